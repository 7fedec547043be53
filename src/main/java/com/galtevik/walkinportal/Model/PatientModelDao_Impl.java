/*
 * Stores and reads PatientModel rows in the patientModel table through a Room database. insert
 * writes one record with INSERT OR REPLACE, deleteAll empties the table, and getAll reads every
 * row back into new PatientModel objects. The insertion adapter and the delete statement are built
 * once in the constructor and reused across calls, and both are tied to the same database handle.
 * Both writes run inside a transaction on that handle. The column order in the insert query must
 * match the bind positions 1 to 22 used when copying fields. Booleans are stored as the integers 1
 * or 0 and turned back into booleans when read.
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

public class PatientModelDao_Impl implements PatientModelDao {
  /**
   * Database handle shared by the query, the insertion adapter and the delete statement; every
   * transaction here begins and ends on it.
   */
  private final RoomDatabase __db;

  /**
   * Reused adapter that holds the insert query and binds a PatientModel's 22 fields to it.
   */
  private final EntityInsertionAdapter __insertionAdapterOfPatientModel;

  /**
   * Reused DELETE statement; deleteAll acquires and releases it around each call.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public PatientModelDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // The adapter's query lists 22 columns with 22 placeholders, and bind fills the placeholders
    // by position, so position 1 is employmentStatus and position 22 is email.
    this.__insertionAdapterOfPatientModel = new EntityInsertionAdapter<PatientModel>(__db) {
      @Override
      public String createQuery() {
        // With INSERT OR REPLACE, SQLite removes a row that breaks a uniqueness constraint and
        // then inserts this one, instead of raising an error.
        return "INSERT OR REPLACE INTO `patientModel`(`employmentStatus`,`ssn`,`phone`,`photo`,`signaturePhoto`,`permitsVoiceMail`,`permitsMedicalDiscussion`,`releaseMedicalInfo`,`acceptsPayment`,`notiflyByText`,`notiflyBymail`,`firstName`,`lastName`,`gender`,`birthdate`,`maritalStatus`,`address1`,`address2`,`city`,`state`,`zip`,`email`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PatientModel value) {
        if (value.getEmploymentStatus() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getEmploymentStatus());
        }
        if (value.getSsn() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getSsn());
        }
        if (value.getPhone() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getPhone());
        }
        if (value.getPhoto() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getPhoto());
        }
        if (value.getSignaturePhoto() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getSignaturePhoto());
        }
        // Positions 6 through 11 hold booleans as integers: true binds 1 and false binds 0. For
        // example, getPermitsVoiceMail returning true puts 1 at position 6.
        final int _tmp;
        _tmp = value.getPermitsVoiceMail() ? 1 : 0;
        stmt.bindLong(6, _tmp);
        final int _tmp_1;
        _tmp_1 = value.getPermitsMedicalDiscussion() ? 1 : 0;
        stmt.bindLong(7, _tmp_1);
        final int _tmp_2;
        _tmp_2 = value.getReleaseMedicalInfo() ? 1 : 0;
        stmt.bindLong(8, _tmp_2);
        final int _tmp_3;
        _tmp_3 = value.getAcceptsPayment() ? 1 : 0;
        stmt.bindLong(9, _tmp_3);
        final int _tmp_4;
        _tmp_4 = value.getNotiflyByText() ? 1 : 0;
        stmt.bindLong(10, _tmp_4);
        final int _tmp_5;
        _tmp_5 = value.getNotiflyByMail() ? 1 : 0;
        stmt.bindLong(11, _tmp_5);
        // The remaining string fields, at positions 12 to 22, use the same null check as the first
        // five.
        if (value.getFirstName() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getFirstName());
        }
        if (value.getLastName() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getLastName());
        }
        if (value.getGender() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getGender());
        }
        if (value.getBirthdate() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getBirthdate());
        }
        if (value.getMaritalStatus() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getMaritalStatus());
        }
        if (value.getAddress1() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getAddress1());
        }
        if (value.getAddress2() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getAddress2());
        }
        if (value.getCity() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getCity());
        }
        if (value.getState() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getState());
        }
        if (value.getZip() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getZip());
        }
        if (value.getEmail() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.getEmail());
        }
      }
    };
    // acquire and release let this compiled statement be shared between deleteAll calls instead of
    // compiling it each time.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // There is no WHERE clause, so every row in patientModel is removed.
        final String _query = "DELETE from patientModel";
        return _query;
      }
    };
  }

  @Override
  public void insert(PatientModel patientModel) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfPatientModel.insert(patientModel);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    // The statement is acquired before the transaction begins and released in finally after
    // endTransaction, so it goes back to the shared holder even when executeUpdateDelete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      // executeUpdateDelete returns the number of rows removed, and that count is not passed on to
      // the caller.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public List<PatientModel> getAll() {
    final String _sql = "SELECT * from patientModel";
    // The argument count is zero because the query has no placeholders.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are looked up by name once, before the loop. getColumnIndexOrThrow throws
      // IllegalArgumentException if a column is absent, so a missing column fails here rather than
      // row by row.
      final int _cursorIndexOfEmploymentStatus = _cursor.getColumnIndexOrThrow("employmentStatus");
      final int _cursorIndexOfSsn = _cursor.getColumnIndexOrThrow("ssn");
      final int _cursorIndexOfPhone = _cursor.getColumnIndexOrThrow("phone");
      final int _cursorIndexOfPhoto = _cursor.getColumnIndexOrThrow("photo");
      final int _cursorIndexOfSignaturePhoto = _cursor.getColumnIndexOrThrow("signaturePhoto");
      final int _cursorIndexOfPermitsVoiceMail = _cursor.getColumnIndexOrThrow("permitsVoiceMail");
      final int _cursorIndexOfPermitsMedicalDiscussion = _cursor.getColumnIndexOrThrow("permitsMedicalDiscussion");
      final int _cursorIndexOfReleaseMedicalInfo = _cursor.getColumnIndexOrThrow("releaseMedicalInfo");
      final int _cursorIndexOfAcceptsPayment = _cursor.getColumnIndexOrThrow("acceptsPayment");
      final int _cursorIndexOfNotiflyByText = _cursor.getColumnIndexOrThrow("notiflyByText");
      // The column is read as "notiflyBymail", the same spelling the insert query writes, and its
      // value goes to setNotiflyByMail.
      final int _cursorIndexOfNotiflyByMail = _cursor.getColumnIndexOrThrow("notiflyBymail");
      final int _cursorIndexOfFirstName = _cursor.getColumnIndexOrThrow("firstName");
      final int _cursorIndexOfLastName = _cursor.getColumnIndexOrThrow("lastName");
      final int _cursorIndexOfGender = _cursor.getColumnIndexOrThrow("gender");
      final int _cursorIndexOfBirthdate = _cursor.getColumnIndexOrThrow("birthdate");
      final int _cursorIndexOfMaritalStatus = _cursor.getColumnIndexOrThrow("maritalStatus");
      final int _cursorIndexOfAddress1 = _cursor.getColumnIndexOrThrow("address1");
      final int _cursorIndexOfAddress2 = _cursor.getColumnIndexOrThrow("address2");
      final int _cursorIndexOfCity = _cursor.getColumnIndexOrThrow("city");
      final int _cursorIndexOfState = _cursor.getColumnIndexOrThrow("state");
      final int _cursorIndexOfZip = _cursor.getColumnIndexOrThrow("zip");
      final int _cursorIndexOfEmail = _cursor.getColumnIndexOrThrow("email");
      // The list is sized to the cursor's row count, so adding items does not have to grow it.
      final List<PatientModel> _result = new ArrayList<PatientModel>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final PatientModel _item;
        _item = new PatientModel();
        // Strings are set as read; getString gives null for SQL NULL, so a field saved as null
        // comes back as null.
        final String _tmpEmploymentStatus;
        _tmpEmploymentStatus = _cursor.getString(_cursorIndexOfEmploymentStatus);
        _item.setEmploymentStatus(_tmpEmploymentStatus);
        final String _tmpSsn;
        _tmpSsn = _cursor.getString(_cursorIndexOfSsn);
        _item.setSsn(_tmpSsn);
        final String _tmpPhone;
        _tmpPhone = _cursor.getString(_cursorIndexOfPhone);
        _item.setPhone(_tmpPhone);
        final String _tmpPhoto;
        _tmpPhoto = _cursor.getString(_cursorIndexOfPhoto);
        _item.setPhoto(_tmpPhoto);
        final String _tmpSignaturePhoto;
        _tmpSignaturePhoto = _cursor.getString(_cursorIndexOfSignaturePhoto);
        _item.setSignaturePhoto(_tmpSignaturePhoto);
        final boolean _tmpPermitsVoiceMail;
        final int _tmp;
        // Any nonzero integer reads back as true. For example, a stored 1 gives true and a stored
        // 0 gives false.
        _tmp = _cursor.getInt(_cursorIndexOfPermitsVoiceMail);
        _tmpPermitsVoiceMail = _tmp != 0;
        _item.setPermitsVoiceMail(_tmpPermitsVoiceMail);
        final boolean _tmpPermitsMedicalDiscussion;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfPermitsMedicalDiscussion);
        _tmpPermitsMedicalDiscussion = _tmp_1 != 0;
        _item.setPermitsMedicalDiscussion(_tmpPermitsMedicalDiscussion);
        final boolean _tmpReleaseMedicalInfo;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfReleaseMedicalInfo);
        _tmpReleaseMedicalInfo = _tmp_2 != 0;
        _item.setReleaseMedicalInfo(_tmpReleaseMedicalInfo);
        final boolean _tmpAcceptsPayment;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfAcceptsPayment);
        _tmpAcceptsPayment = _tmp_3 != 0;
        _item.setAcceptsPayment(_tmpAcceptsPayment);
        final boolean _tmpNotiflyByText;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfNotiflyByText);
        _tmpNotiflyByText = _tmp_4 != 0;
        _item.setNotiflyByText(_tmpNotiflyByText);
        final boolean _tmpNotiflyByMail;
        final int _tmp_5;
        _tmp_5 = _cursor.getInt(_cursorIndexOfNotiflyByMail);
        _tmpNotiflyByMail = _tmp_5 != 0;
        _item.setNotiflyByMail(_tmpNotiflyByMail);
        final String _tmpFirstName;
        _tmpFirstName = _cursor.getString(_cursorIndexOfFirstName);
        _item.setFirstName(_tmpFirstName);
        final String _tmpLastName;
        _tmpLastName = _cursor.getString(_cursorIndexOfLastName);
        _item.setLastName(_tmpLastName);
        final String _tmpGender;
        _tmpGender = _cursor.getString(_cursorIndexOfGender);
        _item.setGender(_tmpGender);
        final String _tmpBirthdate;
        _tmpBirthdate = _cursor.getString(_cursorIndexOfBirthdate);
        _item.setBirthdate(_tmpBirthdate);
        final String _tmpMaritalStatus;
        _tmpMaritalStatus = _cursor.getString(_cursorIndexOfMaritalStatus);
        _item.setMaritalStatus(_tmpMaritalStatus);
        final String _tmpAddress1;
        _tmpAddress1 = _cursor.getString(_cursorIndexOfAddress1);
        _item.setAddress1(_tmpAddress1);
        final String _tmpAddress2;
        _tmpAddress2 = _cursor.getString(_cursorIndexOfAddress2);
        _item.setAddress2(_tmpAddress2);
        final String _tmpCity;
        _tmpCity = _cursor.getString(_cursorIndexOfCity);
        _item.setCity(_tmpCity);
        final String _tmpState;
        _tmpState = _cursor.getString(_cursorIndexOfState);
        _item.setState(_tmpState);
        final String _tmpZip;
        _tmpZip = _cursor.getString(_cursorIndexOfZip);
        _item.setZip(_tmpZip);
        final String _tmpEmail;
        _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
        _item.setEmail(_tmpEmail);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the query object released in finally, whether mapping finishes or
      // throws. The list is returned after both have run.
      _cursor.close();
      _statement.release();
    }
  }
}
