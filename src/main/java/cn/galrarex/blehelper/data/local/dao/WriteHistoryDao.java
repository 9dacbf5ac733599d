/*
 * Declares the Room data access for the writehistory table. Each write method takes a Continuation
 * and returns Object, so callers use it from coroutines. getAll blocks and returns a list, while
 * observeAll returns LiveData that refreshes as the table changes. Both reads order rows by
 * addTime descending, newest first.
 */
package cn.galrarex.blehelper.data.local.dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import cn.galrarex.blehelper.data.local.entity.WriteHistory;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Dao
public interface WriteHistoryDao {
    @Delete
    @Nullable
    Object delete(@NotNull WriteHistory history, @NotNull Continuation<? super Unit> continuation);

    @Delete
    @Nullable
    Object deleteList(@NotNull List<WriteHistory> histories, @NotNull Continuation<? super Unit> continuation);

    /**
     * REPLACE means that inserting a row whose key clashes with an existing one overwrites that
     * row instead of failing.
     */
    @Insert(
            onConflict = OnConflictStrategy.REPLACE
    )
    @Nullable
    Object insert(@NotNull WriteHistory history, @NotNull Continuation<? super Unit> continuation);

    @Query("select * from writehistory order by addTime desc")
    @NotNull
    List<WriteHistory> getAll();

    @NotNull
    @Query("select * from writehistory order by addTime desc")
    LiveData<List<WriteHistory>> observeAll();

    @Query("delete from writehistory")
    @Nullable
    Object clearAll(@NotNull Continuation<? super Unit> continuation);
}
