/*
 * Supplies Room with what AppDb leaves abstract. createOpenHelper builds the SQLite helper whose
 * delegate creates all six tables on first open and checks the stored schema hash on later opens.
 * createInvalidationTracker names the same tables, and keyDao hands out one KeyDao_Impl per
 * database object. Room.databaseBuilder in AppDb.open instantiates this class, so each reopen
 * after whileClosed gets a fresh _keyDao.
 */
package com.valvano.matrix.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomMasterTable;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Written by hand in the shape Room's processor gives, since the processor is not run. The tables
 * follow the entities and the SQL of KeyDao_Impl. The identity hash is the MD5 of the DDL below:
 * a database file made with another schema is refused on open.
 */
public final class AppDb_Impl extends AppDb {
  /**
   * Built lazily by keyDao and kept for the life of this database object; volatile so that the
   * unlocked first check sees a fully built instance.
   */
  private volatile KeyDao _keyDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("CREATE TABLE IF NOT EXISTS `KeyModel` (`name` TEXT, `code` BLOB, `rate` INTEGER NOT NULL, `seq` INTEGER NOT NULL, `device_id` INTEGER NOT NULL, `group_id` TEXT, `type` INTEGER NOT NULL, `x` INTEGER NOT NULL, `y` INTEGER NOT NULL, `width` INTEGER NOT NULL, `height` INTEGER NOT NULL, `mac` BLOB, `txname` TEXT, `keyId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `remote` (`name` TEXT NOT NULL, `device_id` TEXT, `mac` BLOB, `uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `keypro` (`name` TEXT NOT NULL, `seq` INTEGER NOT NULL, `proId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
        // The composite key lets a key be linked to the same group only once; a second identical
        // row breaks the constraint.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `keyitem` (`keyId` INTEGER NOT NULL, `proId` INTEGER NOT NULL, PRIMARY KEY(`keyId`, `proId`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `rx2tx` (`rxId` INTEGER NOT NULL, `txId` INTEGER NOT NULL, `rxMac` BLOB, `txMac` BLOB, `groupUid` INTEGER NOT NULL, `groupName` TEXT, `uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `account` (`name` TEXT NOT NULL, `pwd` TEXT NOT NULL, `admin` TEXT NOT NULL, `adminPwd` TEXT NOT NULL, `crc` INTEGER NOT NULL, `uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `version` INTEGER NOT NULL)");
        // Account names are unique, so inserting a second account with a name already present
        // fails on this index.
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_account_name` ON `account` (`name`)");
        _db.execSQL(RoomMasterTable.CREATE_QUERY);
        // This master-table row stores the hash that later opens compare with the identity hash
        // passed to the helper below.
        _db.execSQL(RoomMasterTable.createInsertQuery("becca0ef0a37e98f5d6824258cb0b782"));
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `KeyModel`");
        _db.execSQL("DROP TABLE IF EXISTS `remote`");
        _db.execSQL("DROP TABLE IF EXISTS `keypro`");
        _db.execSQL("DROP TABLE IF EXISTS `keyitem`");
        _db.execSQL("DROP TABLE IF EXISTS `rx2tx`");
        _db.execSQL("DROP TABLE IF EXISTS `account`");
        // mCallbacks are the builder's callbacks; AppDb.open registers none, so these loops do
        // nothing on that path.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Set first so that RoomDatabase holds the open connection before the invalidation tracker
        // and any callbacks run.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }
    }, "becca0ef0a37e98f5d6824258cb0b782", "becca0ef0a37e98f5d6824258cb0b782");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Lists the same six tables created above, so the tracker can watch each one for changes.
    return new InvalidationTracker(this, "KeyModel", "remote", "keypro", "keyitem", "rx2tx", "account");
  }

  @Override
  public void clearAllTables() {
    // Room skips this check when the builder allowed main-thread queries, as AppDb.open does;
    // otherwise a call on the main thread throws.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `KeyModel`");
      _db.execSQL("DELETE FROM `remote`");
      _db.execSQL("DELETE FROM `keypro`");
      _db.execSQL("DELETE FROM `keyitem`");
      _db.execSQL("DELETE FROM `rx2tx`");
      _db.execSQL("DELETE FROM `account`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Runs in finally, after the transaction ends whether it committed or not, and copies the
      // write-ahead log back into the main file.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite refuses VACUUM inside a transaction, so it is skipped while the caller still holds
      // an outer one.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(KeyDao.class, KeyDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public KeyDao keyDao() {
    // Double-checked: the fast path skips locking once _keyDao is set, and the second check inside
    // the lock stops two threads from building two DAOs.
    if (_keyDao != null) {
      return _keyDao;
    }
    synchronized(this) {
      if (_keyDao == null) {
        _keyDao = new KeyDao_Impl(this);
      }
      return _keyDao;
    }
  }
}
