package cn.galrarex.blehelper.data.local;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import cn.galrarex.blehelper.data.local.dao.WriteHistoryDao;
import cn.galrarex.blehelper.data.local.dao.WriteHistoryDaoImpl;

/**
 * The AppDatabase that Room.databaseBuilder loads by name: schema version 1 with the single
 * WriteHistory table, written by hand in the style of WriteHistoryDaoImpl.
 */
public final class AppDatabase_Impl extends AppDatabase {
   private volatile WriteHistoryDao _writeHistoryDao;

   @Override
   protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
      // RoomOpenHelper stores the identity hash in room_master_table and checks it on every open.
      final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
         @Override
         public void createAllTables(SupportSQLiteDatabase _db) {
            _db.execSQL("CREATE TABLE IF NOT EXISTS `WriteHistory` (`data` TEXT NOT NULL, `addTime` INTEGER NOT NULL, PRIMARY KEY(`data`))");
         }

         @Override
         public void dropAllTables(SupportSQLiteDatabase _db) {
            _db.execSQL("DROP TABLE IF EXISTS `WriteHistory`");
         }

         @Override
         protected void onCreate(SupportSQLiteDatabase _db) {
         }

         @Override
         public void onOpen(SupportSQLiteDatabase _db) {
            mDatabase = _db;
            internalInitInvalidationTracker(_db);
         }
      }, "writehistory-v1");
      final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
              .name(configuration.name)
              .callback(_openCallback)
              .build();
      return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
   }

   @Override
   protected InvalidationTracker createInvalidationTracker() {
      return new InvalidationTracker(this, "WriteHistory");
   }

   @Override
   public void clearAllTables() {
      super.assertNotMainThread();
      runInTransaction(new Runnable() {
         public void run() {
            getOpenHelper().getWritableDatabase().execSQL("DELETE FROM `WriteHistory`");
         }
      });
   }

   @Override
   public WriteHistoryDao getWriteHistoryDao() {
      // Created once, on first use.
      if (_writeHistoryDao != null) {
         return _writeHistoryDao;
      }
      synchronized (this) {
         if (_writeHistoryDao == null) {
            _writeHistoryDao = new WriteHistoryDaoImpl(this);
         }
         return _writeHistoryDao;
      }
   }
}
