/*
 * Builds the SQLite open helper for the admin database, whose one table, adminModel, holds rows
 * keyed by username, and lazily creates the AdminModelDao_Impl that reads and writes it. When the
 * file is first created, the delegate runs the CREATE statements and stamps room_master_table with
 * an identity hash, which Room checks against the hash given to RoomOpenHelper on each open.
 * onOpen then keeps the database and starts the invalidation tracker, so changes to adminModel can
 * be reported to observers.
 */
package com.galtevik.walkinportal.Model;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomOpenHelper;

/**
 * Room database implementation for AdminDataBase: creates the adminModel table (schema
 * version 1) and hands out its DAO. Room.databaseBuilder finds this class by name.
 */
public class AdminDataBase_Impl extends AdminDataBase {
  private volatile AdminModelDao _adminModelDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Version 1 and the hash passed after the delegate must agree with what createAllTables
    // stores; a file stamped with a different hash fails Room's integrity check when opened.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("CREATE TABLE IF NOT EXISTS `adminModel` (`username` TEXT NOT NULL, `token` TEXT NOT NULL, `clinic` TEXT NOT NULL, `photo` TEXT, PRIMARY KEY(`username`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"8ab360238b1ae5d1e62f6a9718a86fa1\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `adminModel`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
      }
    }, "8ab360238b1ae5d1e62f6a9718a86fa1");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    return new InvalidationTracker(this, "adminModel");
  }

  @Override
  public void clearAllTables() {
    // Room throws here when called on the main thread, unless the database was built to allow
    // main-thread queries, so clearing belongs on a background thread.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `adminModel`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
    }
  }

  @Override
  public AdminModelDao adminModelDao() {
    if (_adminModelDao != null) {
      return _adminModelDao;
    } else {
      // Double-checked locking: the volatile field makes a DAO built by one thread visible to the
      // others, and the second null check under the lock stops two racing first callers from each
      // building one.
      synchronized(this) {
        if(_adminModelDao == null) {
          _adminModelDao = new AdminModelDao_Impl(this);
        }
        return _adminModelDao;
      }
    }
  }
}
