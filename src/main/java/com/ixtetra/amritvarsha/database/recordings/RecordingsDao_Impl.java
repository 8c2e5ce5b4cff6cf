/*
 * Maps Recording entities to and from the Recording table through Room. The constructor builds
 * three statement adapters: insert-or-replace, update by id and delete by id. The write methods
 * run these inside one transaction per call. The single-row lookups bind their key, read at most
 * the first cursor row, and return null when there is none, closing the cursor and releasing the
 * pooled query in finally. The two list queries return LiveData that re-runs its Callable whenever
 * the Recording table changes, so their query object lives until that Callable is finalized. Every
 * read goes through one private converter that turns the current cursor row into a Recording.
 */
package com.ixtetra.amritvarsha.database.recordings;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Room implementation of RecordingsDao. The interface's SQL names the tables recordings and
 * recording_sessions; the statements here use Recording and RecordingSession, as Database_Impl
 * creates them. The join selects r.* so that session columns of the same name cannot replace the
 * recording's own.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class RecordingsDao_Impl implements RecordingsDao {
  // The database handed to the constructor; every query, transaction and invalidation tracker
  // below comes from it.
  private final RoomDatabase __db;

  // Batch insert adapter used by insert; its fifteen placeholders follow the column list in its
  // SQL.
  private final EntityInsertionAdapter<Recording> __insertionAdapterOfRecording;

  // Update adapter used by update; it binds the fifteen columns and then the id again for the
  // WHERE clause.
  private final EntityDeletionOrUpdateAdapter<Recording> __updateAdapterOfRecording;

  private final EntityDeletionOrUpdateAdapter<Recording> __deletionAdapterOfRecording;

  public RecordingsDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    // OR REPLACE means an incoming row whose id is already stored takes that row's place, so every
    // column ends up with the incoming value, nulls included.
    this.__insertionAdapterOfRecording = new EntityInsertionAdapter<Recording>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "INSERT OR REPLACE INTO `Recording` (`id`,`is_published`,`in_subscription`,`year`,`month`,`name`,`slug`,`start_date`,`end_date`,`duration`,`type`,`city`,`country`,`image`,`unicode_id`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Slot numbers follow the column list in createQuery: 1 is id, 2 is is_published, and so on
      // up to 15 for unicode_id. A null field binds SQL NULL; the three Integer fields bind as
      // long and the rest as text.
      @Override
      protected void bind(@NonNull final SupportSQLiteStatement stmt, @NonNull final Recording value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        if (value.getIs_published() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getIs_published());
        }
        if (value.getIn_subscription() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.getIn_subscription());
        }
        if (value.getYear() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getYear());
        }
        if (value.getMonth() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getMonth());
        }
        if (value.getName() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getName());
        }
        if (value.getSlug() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getSlug());
        }
        if (value.getStart_date() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getStart_date());
        }
        if (value.getEnd_date() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getEnd_date());
        }
        if (value.getDuration() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getDuration());
        }
        if (value.getType() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getType());
        }
        if (value.getCity() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getCity());
        }
        if (value.getCountry() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getCountry());
        }
        if (value.getImage() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getImage());
        }
        if (value.getUnicode_id() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getUnicode_id());
        }
      }
    };
    // OR ABORT makes a constraint failure stop this statement with an exception. The exception
    // then leaves update before setTransactionSuccessful is reached.
    this.__updateAdapterOfRecording = new EntityDeletionOrUpdateAdapter<Recording>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "UPDATE OR ABORT `Recording` SET `id` = ?,`is_published` = ?,`in_subscription` = ?,`year` = ?,`month` = ?,`name` = ?,`slug` = ?,`start_date` = ?,`end_date` = ?,`duration` = ?,`type` = ?,`city` = ?,`country` = ?,`image` = ?,`unicode_id` = ? WHERE `id` = ?";
      }

      // Slot 16 repeats the id for WHERE id = ?, so the row is found by the id it already has and
      // SET id writes that same value back. A null id binds NULL there, and id = NULL matches no
      // row, so nothing changes.
      @Override
      protected void bind(@NonNull final SupportSQLiteStatement stmt, @NonNull final Recording value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        if (value.getIs_published() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getIs_published());
        }
        if (value.getIn_subscription() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.getIn_subscription());
        }
        if (value.getYear() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getYear());
        }
        if (value.getMonth() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getMonth());
        }
        if (value.getName() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getName());
        }
        if (value.getSlug() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getSlug());
        }
        if (value.getStart_date() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getStart_date());
        }
        if (value.getEnd_date() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getEnd_date());
        }
        if (value.getDuration() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getDuration());
        }
        if (value.getType() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getType());
        }
        if (value.getCity() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getCity());
        }
        if (value.getCountry() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getCountry());
        }
        if (value.getImage() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getImage());
        }
        if (value.getUnicode_id() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getUnicode_id());
        }
        if (value.getId() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindLong(16, value.getId());
        }
      }
    };
    // Only the id is bound; no other field of the passed Recording is compared, so any object with
    // that id removes the stored row. A null id binds NULL and deletes nothing.
    this.__deletionAdapterOfRecording = new EntityDeletionOrUpdateAdapter<Recording>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "DELETE FROM `Recording` WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement stmt, @NonNull final Recording value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
      }
    };
  }

  @Override
  public Recording getRecordingById(final int id) {
    final String _sql = "SELECT * FROM Recording WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    // Room throws here if the caller is inside a suspending transaction, where this blocking call
    // is not allowed.
    __db.assertNotSuspendingTransaction();
    // The false argument asks for no in-memory copy, so the cursor stays tied to the database
    // until it is closed in finally.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final Recording _result;
      if (_cursor.moveToFirst()) {
        _result = __entityCursorConverter_comIxtetraAmritvarshaDatabaseRecordingsRecording(_cursor);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Recording getRecordingFromSessionId(final int sessionId) {
    // The inner join yields no row when the session is missing or its event_recording_id matches
    // no recording, and the method then returns null. If several sessions share this id, ORDER BY
    // s.date with LIMIT 1 picks the recording of the earliest-dated one.
    final String _sql = "SELECT r.* FROM Recording r JOIN RecordingSession s ON r.id = s.event_recording_id WHERE s.id = ? ORDER BY s.date LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, sessionId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final Recording _result;
      if (_cursor.moveToFirst()) {
        _result = __entityCursorConverter_comIxtetraAmritvarshaDatabaseRecordingsRecording(_cursor);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Recording getAvailableRecordingById(final int id) {
    // A recording whose in_subscription is 0 or NULL is treated like a missing id and yields null.
    final String _sql = "SELECT * FROM Recording WHERE id = ? AND in_subscription = 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final Recording _result;
      if (_cursor.moveToFirst()) {
        _result = __entityCursorConverter_comIxtetraAmritvarshaDatabaseRecordingsRecording(_cursor);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void insert(final List<Recording> recordingsList) {
    // The whole list goes in one transaction. An exception on any row skips
    // setTransactionSuccessful, so endTransaction rolls back the rows already written. An empty
    // list commits nothing.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfRecording.insert(recordingsList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final Recording recording) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfRecording.handle(recording);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final Recording recording) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfRecording.handle(recording);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public LiveData<List<String>> getAllDistinctYears() {
    // A NULL year still appears once as a null element. Because SQLite sorts NULL below every
    // other value, that element comes last in this descending order.
    final String _sql = "SELECT DISTINCT year FROM Recording ORDER BY year DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The LiveData re-runs call() each time the Recording table is invalidated, reusing this one
    // bound query for every run. That is why the query is released in finalize rather than after
    // the first result. The false argument runs each computation outside a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[] {"Recording"}, false, new Callable<List<String>>() {
      @Override
      @Nullable
      public List<String> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column 0 is the only selected column, year.
          final List<String> _result = new ArrayList<String>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final String _item;
            if (_cursor.isNull(0)) {
              _item = null;
            } else {
              _item = _cursor.getString(0);
            }
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public LiveData<List<Recording>> getRecordingsByYear(final String year) {
    final String _sql = "SELECT * FROM Recording WHERE year = ? ORDER BY month";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null year binds NULL, and year = NULL matches nothing, so the LiveData emits an empty list
    // rather than the rows with no year.
    if (year == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, year);
    }
    return __db.getInvalidationTracker().createLiveData(new String[] {"Recording"}, false, new Callable<List<Recording>>() {
      @Override
      @Nullable
      public List<Recording> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<Recording> _result = new ArrayList<Recording>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final Recording _item;
            _item = __entityCursorConverter_comIxtetraAmritvarshaDatabaseRecordingsRecording(_cursor);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Finds each column by name, so the converter serves both SELECT * and the join's r.*. A column
  // absent from the cursor gives index -1 and, like a NULL value, leaves that field null. Integer
  // fields are read with getInt and the others with getString.
  private Recording __entityCursorConverter_comIxtetraAmritvarshaDatabaseRecordingsRecording(@NonNull final Cursor cursor) {
    final Recording _entity;
    final int _cursorIndexOfId = CursorUtil.getColumnIndex(cursor, "id");
    final int _cursorIndexOfIsPublished = CursorUtil.getColumnIndex(cursor, "is_published");
    final int _cursorIndexOfInSubscription = CursorUtil.getColumnIndex(cursor, "in_subscription");
    final int _cursorIndexOfYear = CursorUtil.getColumnIndex(cursor, "year");
    final int _cursorIndexOfMonth = CursorUtil.getColumnIndex(cursor, "month");
    final int _cursorIndexOfName = CursorUtil.getColumnIndex(cursor, "name");
    final int _cursorIndexOfSlug = CursorUtil.getColumnIndex(cursor, "slug");
    final int _cursorIndexOfStartDate = CursorUtil.getColumnIndex(cursor, "start_date");
    final int _cursorIndexOfEndDate = CursorUtil.getColumnIndex(cursor, "end_date");
    final int _cursorIndexOfDuration = CursorUtil.getColumnIndex(cursor, "duration");
    final int _cursorIndexOfType = CursorUtil.getColumnIndex(cursor, "type");
    final int _cursorIndexOfCity = CursorUtil.getColumnIndex(cursor, "city");
    final int _cursorIndexOfCountry = CursorUtil.getColumnIndex(cursor, "country");
    final int _cursorIndexOfImage = CursorUtil.getColumnIndex(cursor, "image");
    final int _cursorIndexOfUnicodeId = CursorUtil.getColumnIndex(cursor, "unicode_id");
    final Integer _tmpId;
    if (_cursorIndexOfId == -1 || cursor.isNull(_cursorIndexOfId)) {
      _tmpId = null;
    } else {
      _tmpId = cursor.getInt(_cursorIndexOfId);
    }
    final Integer _tmpIsPublished;
    if (_cursorIndexOfIsPublished == -1 || cursor.isNull(_cursorIndexOfIsPublished)) {
      _tmpIsPublished = null;
    } else {
      _tmpIsPublished = cursor.getInt(_cursorIndexOfIsPublished);
    }
    final Integer _tmpInSubscription;
    if (_cursorIndexOfInSubscription == -1 || cursor.isNull(_cursorIndexOfInSubscription)) {
      _tmpInSubscription = null;
    } else {
      _tmpInSubscription = cursor.getInt(_cursorIndexOfInSubscription);
    }
    final String _tmpYear;
    if (_cursorIndexOfYear == -1 || cursor.isNull(_cursorIndexOfYear)) {
      _tmpYear = null;
    } else {
      _tmpYear = cursor.getString(_cursorIndexOfYear);
    }
    final String _tmpMonth;
    if (_cursorIndexOfMonth == -1 || cursor.isNull(_cursorIndexOfMonth)) {
      _tmpMonth = null;
    } else {
      _tmpMonth = cursor.getString(_cursorIndexOfMonth);
    }
    final String _tmpName;
    if (_cursorIndexOfName == -1 || cursor.isNull(_cursorIndexOfName)) {
      _tmpName = null;
    } else {
      _tmpName = cursor.getString(_cursorIndexOfName);
    }
    final String _tmpSlug;
    if (_cursorIndexOfSlug == -1 || cursor.isNull(_cursorIndexOfSlug)) {
      _tmpSlug = null;
    } else {
      _tmpSlug = cursor.getString(_cursorIndexOfSlug);
    }
    final String _tmpStartDate;
    if (_cursorIndexOfStartDate == -1 || cursor.isNull(_cursorIndexOfStartDate)) {
      _tmpStartDate = null;
    } else {
      _tmpStartDate = cursor.getString(_cursorIndexOfStartDate);
    }
    final String _tmpEndDate;
    if (_cursorIndexOfEndDate == -1 || cursor.isNull(_cursorIndexOfEndDate)) {
      _tmpEndDate = null;
    } else {
      _tmpEndDate = cursor.getString(_cursorIndexOfEndDate);
    }
    final String _tmpDuration;
    if (_cursorIndexOfDuration == -1 || cursor.isNull(_cursorIndexOfDuration)) {
      _tmpDuration = null;
    } else {
      _tmpDuration = cursor.getString(_cursorIndexOfDuration);
    }
    final String _tmpType;
    if (_cursorIndexOfType == -1 || cursor.isNull(_cursorIndexOfType)) {
      _tmpType = null;
    } else {
      _tmpType = cursor.getString(_cursorIndexOfType);
    }
    final String _tmpCity;
    if (_cursorIndexOfCity == -1 || cursor.isNull(_cursorIndexOfCity)) {
      _tmpCity = null;
    } else {
      _tmpCity = cursor.getString(_cursorIndexOfCity);
    }
    final String _tmpCountry;
    if (_cursorIndexOfCountry == -1 || cursor.isNull(_cursorIndexOfCountry)) {
      _tmpCountry = null;
    } else {
      _tmpCountry = cursor.getString(_cursorIndexOfCountry);
    }
    final String _tmpImage;
    if (_cursorIndexOfImage == -1 || cursor.isNull(_cursorIndexOfImage)) {
      _tmpImage = null;
    } else {
      _tmpImage = cursor.getString(_cursorIndexOfImage);
    }
    final String _tmpUnicodeId;
    if (_cursorIndexOfUnicodeId == -1 || cursor.isNull(_cursorIndexOfUnicodeId)) {
      _tmpUnicodeId = null;
    } else {
      _tmpUnicodeId = cursor.getString(_cursorIndexOfUnicodeId);
    }
    // The constructor arguments follow the table's column order. Most are Strings, so swapping two
    // would still compile but fill the wrong fields.
    _entity = new Recording(_tmpId,_tmpIsPublished,_tmpInSubscription,_tmpYear,_tmpMonth,_tmpName,_tmpSlug,_tmpStartDate,_tmpEndDate,_tmpDuration,_tmpType,_tmpCity,_tmpCountry,_tmpImage,_tmpUnicodeId);
    return _entity;
  }

  // No type converters are needed because every column maps to Integer or String.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
