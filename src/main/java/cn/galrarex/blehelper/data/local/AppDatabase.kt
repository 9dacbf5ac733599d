/*
 * Declares the Room database with one table, WriteHistory, at schema version 1, and registers
 * Converters so Room can map the listed column types.
 */
package cn.galrarex.blehelper.data.local

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import cn.galrarex.blehelper.data.local.converter.Converters
import cn.galrarex.blehelper.data.local.dao.WriteHistoryDao
import cn.galrarex.blehelper.data.local.entity.WriteHistory

@Database(entities = [WriteHistory::class], version = 1, exportSchema = false)
@TypeConverters(Converters::class)
abstract class AppDatabase : RoomDatabase() {
    abstract fun getWriteHistoryDao(): WriteHistoryDao
}
