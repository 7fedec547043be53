/*
 * Builds the SQLite open helper for the patient database, whose patientModel table holds one row
 * per email address, and lazily creates the PatientModelDao_Impl used to reach it. Table creation,
 * the identity-hash stamp in room_master_table and invalidation tracking follow the same sequence
 * as the admin database, but with this database's own hash and the file name taken from the
 * configuration.
 */
package com.galtevik.walkinportal.Model;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomOpenHelper;

/**
 * Room database implementation for PatientDataBase: creates the patientModel table (schema
 * version 1) and hands out its DAO. Room.databaseBuilder finds this class by name.
 */
public class PatientDataBase_Impl extends PatientDataBase {
  private volatile PatientModelDao _patientModelDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // The yes/no permissions are NOT NULL INTEGER columns holding 0 or 1; employment status,
        // ssn, phone and both photos may be NULL, while every other column, email included, is
        // required.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `patientModel` (`employmentStatus` TEXT, `ssn` TEXT, `phone` TEXT, `photo` TEXT, `signaturePhoto` TEXT, `permitsVoiceMail` INTEGER NOT NULL, `permitsMedicalDiscussion` INTEGER NOT NULL, `releaseMedicalInfo` INTEGER NOT NULL, `acceptsPayment` INTEGER NOT NULL, `notiflyByText` INTEGER NOT NULL, `notiflyBymail` INTEGER NOT NULL, `firstName` TEXT NOT NULL, `lastName` TEXT NOT NULL, `gender` TEXT NOT NULL, `birthdate` TEXT NOT NULL, `maritalStatus` TEXT NOT NULL, `address1` TEXT NOT NULL, `address2` TEXT NOT NULL, `city` TEXT NOT NULL, `state` TEXT NOT NULL, `zip` TEXT NOT NULL, `email` TEXT NOT NULL, PRIMARY KEY(`email`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"0d2e058fe180afe0f5026773f07116fc\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `patientModel`");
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
    }, "0d2e058fe180afe0f5026773f07116fc");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Only patientModel is registered, so observers of this database can be told about changes to
    // that table alone.
    return new InvalidationTracker(this, "patientModel");
  }

  @Override
  public void clearAllTables() {
    // Empties patientModel in one transaction; the rows go, but the table and its identity stamp
    // stay, unlike dropAllTables.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `patientModel`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
    }
  }

  @Override
  public PatientModelDao patientModelDao() {
    if (_patientModelDao != null) {
      return _patientModelDao;
    } else {
      // The same double-checked locking as the admin database: a lock plus a second null check, so
      // concurrent first callers share one DAO.
      synchronized(this) {
        if(_patientModelDao == null) {
          _patientModelDao = new PatientModelDao_Impl(this);
        }
        return _patientModelDao;
      }
    }
  }
}
