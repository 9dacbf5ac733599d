/*
 * Implements the write-history DAO on a RoomDatabase. The constructor builds three reusable
 * statement helpers: insert-or-replace, delete by data, and delete all. The coroutine methods run
 * these inside a transaction through CoroutinesRoom.execute. The two reads share the same select:
 * getAll runs it once on the calling thread, while observeAll hands a Callable to the invalidation
 * tracker so the query reruns whenever the writehistory table changes. Each read maps the data and
 * addTime columns of every cursor row to a new WriteHistory.
 */
package cn.galrarex.blehelper.data.local.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import cn.galrarex.blehelper.data.local.entity.WriteHistory;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class WriteHistoryDaoImpl implements WriteHistoryDao {
   /**
    * Every adapter and method shares this database, and all statements and transactions run
    * against it.
    */
   private final RoomDatabase __db;
   private final EntityInsertionAdapter<WriteHistory> __insertionAdapterOfWriteHistory;
   private final EntityDeletionOrUpdateAdapter<WriteHistory> __deletionAdapterOfWriteHistory;
   private final SharedSQLiteStatement __preparedStmtOfClearAll;

   public WriteHistoryDaoImpl(RoomDatabase __db) {
      this.__db = __db;
      // Columns bind by position, with 1 as data and 2 as addTime, matching the column order in
      // the INSERT text.
      this.__insertionAdapterOfWriteHistory = new EntityInsertionAdapter<WriteHistory>(__db) {
         public String createQuery() {
            return "INSERT OR REPLACE INTO `WriteHistory` (`data`,`addTime`) VALUES (?,?)";
         }

         public void bind(SupportSQLiteStatement stmt, WriteHistory value) {
            // A null data value is bound as SQL NULL because bindString does not accept null.
            if (value.getData() == null) {
               stmt.bindNull(1);
            } else {
               stmt.bindString(1, value.getData());
            }

            stmt.bindLong(2, value.getAddTime());
         }
      };
      // Rows are matched on the data column alone, so addTime plays no part in which rows a delete
      // removes.
      this.__deletionAdapterOfWriteHistory = new EntityDeletionOrUpdateAdapter<WriteHistory>(__db) {
         public String createQuery() {
            return "DELETE FROM `WriteHistory` WHERE `data` = ?";
         }

         public void bind(SupportSQLiteStatement stmt, WriteHistory value) {
            if (value.getData() == null) {
               stmt.bindNull(1);
            } else {
               stmt.bindString(1, value.getData());
            }

         }
      };
      this.__preparedStmtOfClearAll = new SharedSQLiteStatement(__db) {
         public String createQuery() {
            String _query = "delete from writehistory";
            return _query;
         }
      };
   }

   @NotNull
   public LiveData<List<WriteHistory>> observeAll() {
      String _sql = "select * from writehistory order by addTime desc";
      final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
      // The false flag marks the query as not run inside a transaction. The Callable runs again
      // each time the tracked table is invalidated while the LiveData is active.
      return __db.getInvalidationTracker().createLiveData(new String[]{"writehistory"}, false, new Callable<List<WriteHistory>>() {
         // The same statement is reused for every rerun, so it is released only when the Callable
         // itself is garbage collected, not after each call.
         protected void finalize() {
            _statement.release();
         }

         public List<WriteHistory> call() throws Exception {
            Cursor _cursor = DBUtil.query(__db, _statement, false, null);

            List<WriteHistory> _result;
            try {
               int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "data");
               int _cursorIndexOfAddTime = CursorUtil.getColumnIndexOrThrow(_cursor, "addTime");
               // getCount presizes the list so that adding every row never has to grow it.
               _result = new ArrayList<>(_cursor.getCount());

               while(_cursor.moveToNext()) {
                  String _tmpData = _cursor.getString(_cursorIndexOfData);
                  long _tmpAddTime = _cursor.getLong(_cursorIndexOfAddTime);
                  WriteHistory _item = new WriteHistory(_tmpData, _tmpAddTime);
                  _result.add(_item);
               }
            } finally {
               _cursor.close();
            }

            return _result;
         }
      });
   }

   @NotNull
   public List<WriteHistory> getAll() {
      String _sql = "select * from writehistory order by addTime desc";
      RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
      // Room rejects this blocking read when the caller is inside a suspending transaction.
      __db.assertNotSuspendingTransaction();
      Cursor _cursor = DBUtil.query(__db, _statement, false, null);

      List<WriteHistory> _result;
      try {
         int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "data");
         int _cursorIndexOfAddTime = CursorUtil.getColumnIndexOrThrow(_cursor, "addTime");
         _result = new ArrayList<>(_cursor.getCount());

         while(_cursor.moveToNext()) {
            String _tmpData = _cursor.getString(_cursorIndexOfData);
            long _tmpAddTime = _cursor.getLong(_cursorIndexOfAddTime);
            WriteHistory _item = new WriteHistory(_tmpData, _tmpAddTime);
            _result.add(_item);
         }
      } finally {
         _cursor.close();
         // Unlike observeAll, this single-use query releases its statement right after the cursor
         // closes, on success or failure.
         _statement.release();
      }

      return _result;
   }

   @Nullable
   public Object delete(@NotNull final WriteHistory history, @NotNull Continuation<? super Unit> continuation) {
      // The true flag routes the work through Room's transaction executor. The continuation
      // resumes with Unit once the Callable returns, or with the exception it throws.
      return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
         @NotNull
         public Unit call() throws Exception {
            __db.beginTransaction();
            try {
               __deletionAdapterOfWriteHistory.handle(history);
               // Marking success before endTransaction commits the delete. If handle throws, this
               // line is skipped and endTransaction rolls the transaction back.
               __db.setTransactionSuccessful();
               return Unit.INSTANCE;
            } finally {
               __db.endTransaction();
            }
         }
      }, continuation);
   }

   @Nullable
   public Object insert(@NotNull final WriteHistory history, @NotNull Continuation<? super Unit> continuation) {
      return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
         @NotNull
         public Unit call() throws Exception {
            __db.beginTransaction();
            try {
               // With the REPLACE adapter, a clashing row is overwritten rather than raising a
               // constraint error.
               __insertionAdapterOfWriteHistory.insert(history);
               __db.setTransactionSuccessful();
               return Unit.INSTANCE;
            } finally {
               __db.endTransaction();
            }
         }
      }, continuation);
   }

   @Nullable
   public Object clearAll(@NotNull Continuation<? super Unit> continuation) {
      return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
         @NotNull
         public Unit call() throws Exception {
            // The shared statement is acquired before the transaction and handed back in the
            // finally block after it ends, so it returns to the pool even when the delete fails.
            SupportSQLiteStatement _stmt = __preparedStmtOfClearAll.acquire();
            __db.beginTransaction();
            try {
               _stmt.executeUpdateDelete();
               __db.setTransactionSuccessful();
               return Unit.INSTANCE;
            } finally {
               __db.endTransaction();
               __preparedStmtOfClearAll.release(_stmt);
            }
         }
      }, continuation);
   }

   @Nullable
   public Object deleteList(@NotNull final List<WriteHistory> histories, @NotNull Continuation<? super Unit> continuation) {
      return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
         @NotNull
         public Unit call() throws Exception {
            __db.beginTransaction();
            try {
               // All rows are deleted in one transaction, so a failure partway rolls back every
               // delete in the list, and an empty list commits with no change.
               __deletionAdapterOfWriteHistory.handleMultiple(histories);
               __db.setTransactionSuccessful();
               return Unit.INSTANCE;
            } finally {
               __db.endTransaction();
            }
         }
      }, continuation);
   }
}
