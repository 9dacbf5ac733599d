/*
 * Lazily builds a single Room database and a single WriteHistoryDataSource over its DAO, then
 * returns that same data source on every later getDataSource call.
 */
package cn.galrarex.blehelper.data.local

import android.content.Context
import androidx.room.Room
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import cn.galrarex.blehelper.data.local.source.WriteHistoryDataSource

/**
 * 为DataSource提供实例对象
 *
 * 每一个DataSource的实例对象的创建，
 * 都需要使用Context初始化db相关信息
 */
object DataSourceManager {

    private var dataSource: WriteHistoryDataSource? = null

    private var database: AppDatabase? = null

    // 数据库迁移逻辑
    private val MIGRATION_1_2 = object : Migration(1, 2) {
        override fun migrate(database: SupportSQLiteDatabase) {
        }
    }

    /**
     * Reuses the cached database; only the first access builds it from the application context and
     * stores it.
     */
    private val Context.database: AppDatabase
        get() = this@DataSourceManager.database ?: buildDatabase(this)

    private fun buildDatabase(context: Context): AppDatabase {

        val db = Room
            .databaseBuilder(context.applicationContext, AppDatabase::class.java, "blexie.db")
            .addMigrations(MIGRATION_1_2)
            .build()

        database = db
        return db
    }

    fun getDataSource(context: Context): WriteHistoryDataSource {
        // Locking on the object keeps concurrent first callers from creating two data sources or
        // two databases.
        synchronized(this) {
            if (dataSource == null) {
                dataSource = WriteHistoryDataSource(context.database.getWriteHistoryDao())
            }
            return dataSource!!
        }
    }

}
