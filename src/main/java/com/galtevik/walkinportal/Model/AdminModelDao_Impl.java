/*
 * Maps AdminModel objects to and from the adminModel table: insert binds the four fields into an
 * INSERT OR REPLACE, deleteAll runs a reusable DELETE, and getAll turns each cursor row back into
 * an AdminModel. insert and deleteAll each run inside a transaction on the shared RoomDatabase.
 * deleteAll and getAll take pooled statements that are handed back once used.
 */
package com.galtevik.walkinportal.Model;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

/**
 * Room DAO implementation for the adminModel table. Every call runs on the caller's thread and
 * blocks until the database work is done.
 */
public class AdminModelDao_Impl implements AdminModelDao {
  private final RoomDatabase __db;

  /**
   * Username is the primary key and the query is INSERT OR REPLACE, so inserting an admin whose
   * username is already stored overwrites that row instead of adding a second one.
   */
  private final EntityInsertionAdapter __insertionAdapterOfAdminModel;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public AdminModelDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfAdminModel = new EntityInsertionAdapter<AdminModel>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `adminModel`(`username`,`token`,`clinic`,`photo`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AdminModel value) {
        // A null username, token or clinic is bound as NULL, which the table's NOT NULL
        // constraints reject, so the insert fails; only photo may be stored as NULL.
        if (value.getUsername() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getUsername());
        }
        if (value.getToken() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getToken());
        }
        if (value.getClinic() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getClinic());
        }
        if (value.getPhoto() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getPhoto());
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE from adminModel";
        return _query;
      }
    };
  }

  @Override
  public void insert(AdminModel adminData) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfAdminModel.insert(adminData);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    // The compiled statement is taken from the shared pool before the transaction and given back
    // in finally, after endTransaction, so it is returned even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public List<AdminModel> getAll() {
    final String _sql = "SELECT * from adminModel";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfUsername = _cursor.getColumnIndexOrThrow("username");
      final int _cursorIndexOfToken = _cursor.getColumnIndexOrThrow("token");
      final int _cursorIndexOfClinic = _cursor.getColumnIndexOrThrow("clinic");
      final int _cursorIndexOfPhoto = _cursor.getColumnIndexOrThrow("photo");
      // The cursor's row count sizes the list up front; an empty table yields an empty list, not
      // null.
      final List<AdminModel> _result = new ArrayList<AdminModel>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final AdminModel _item;
        final String _tmpUsername;
        _tmpUsername = _cursor.getString(_cursorIndexOfUsername);
        final String _tmpToken;
        _tmpToken = _cursor.getString(_cursorIndexOfToken);
        final String _tmpClinic;
        _tmpClinic = _cursor.getString(_cursorIndexOfClinic);
        // The constructor takes only username, token and clinic, so photo, which may be NULL in
        // the table, is set afterwards through its setter.
        _item = new AdminModel(_tmpUsername,_tmpToken,_tmpClinic);
        final String _tmpPhoto;
        _tmpPhoto = _cursor.getString(_cursorIndexOfPhoto);
        _item.setPhoto(_tmpPhoto);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
