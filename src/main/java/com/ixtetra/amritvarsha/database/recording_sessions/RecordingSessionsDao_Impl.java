/*
 * Maps RecordingSession rows to and from a Room database. The constructor builds three entity
 * adapters and one shared statement; the adapters bind the entity's getters to the same 19 columns
 * in a fixed order, and the shared statement rewrites image_name from the Recording table.
 * Blocking reads bind their arguments, run the query on the calling thread and release the pooled
 * statement in a finally block. LiveData reads keep their bound statement until the callable is
 * finalized and re-run it whenever the invalidation tracker reports a change to RecordingSession.
 * Each read turns rows into entities through the one private cursor converter, and each write runs
 * inside its own transaction.
 */
package com.ixtetra.amritvarsha.database.recording_sessions;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Room implementation of RecordingSessionsDao. The interface's SQL names the tables
 * recording_sessions and recordings and a session column image; the statements here use
 * RecordingSession, Recording and image_name, as Database_Impl creates them.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class RecordingSessionsDao_Impl implements RecordingSessionsDao {
  // Database shared by every adapter and query here; each blocking method calls
  // assertNotSuspendingTransaction on it before touching the database.
  private final RoomDatabase __db;

  // Built once and reused for each insert. Because the SQL is INSERT OR IGNORE, a row whose key
  // already exists is skipped instead of failing the batch.
  private final EntityInsertionAdapter<RecordingSession> __insertionAdapterOfRecordingSession;

  // Rewrites every column of the row whose id matches. UPDATE OR ABORT makes a constraint
  // violation throw, which leaves the enclosing transaction in update() unmarked, so it rolls
  // back.
  private final EntityDeletionOrUpdateAdapter<RecordingSession> __updateAdapterOfRecordingSession;

  // Matches rows on id alone, so only getId() of the passed entity matters for deletion.
  private final EntityDeletionOrUpdateAdapter<RecordingSession> __deletionAdapterOfRecordingSession;

  // Holds one compiled statement that callers borrow with acquire() and must hand back with
  // release().
  private final SharedSQLiteStatement __preparedStmtOfRectifyImageNamesForSessions;

  public RecordingSessionsDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfRecordingSession = new EntityInsertionAdapter<RecordingSession>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // Placeholder n pairs with bind index n below, so adding or reordering a column means
        // shifting every later index in bind().
        return "INSERT OR IGNORE INTO `RecordingSession` (`event_recording_id`,`is_published`,`title`,`description`,`date`,`mp3_name`,`video_type`,`video_id`,`duration`,`id`,`name`,`image_name`,`product_name`,`track_file_name`,`track_type`,`download_status`,`download_uid`,`download_progress`,`download_started_at`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement stmt, @NonNull final RecordingSession value) {
        // Each boxed getter is checked for null and bound as SQL NULL; binding it through bindLong
        // directly would unbox null and throw NullPointerException.
        if (value.getEventRecording_id() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getEventRecording_id());
        }
        if (value.getIsPublished() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getIsPublished());
        }
        if (value.getTitle() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getTitle());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getDescription());
        }
        if (value.getDate() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getDate());
        }
        if (value.getMp3Name() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getMp3Name());
        }
        if (value.getVideoType() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getVideoType());
        }
        if (value.getVideoId() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getVideoId());
        }
        if (value.getDuration() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getDuration());
        }
        if (value.getId() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, value.getId());
        }
        if (value.getName() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getName());
        }
        if (value.getImageName() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getImageName());
        }
        if (value.getProductName() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getProductName());
        }
        if (value.getTrackFileName() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getTrackFileName());
        }
        // Track type is bound with no null check, so getTrackType() must yield a primitive value
        // here.
        stmt.bindLong(15, value.getTrackType());
        if (value.getDownloadStatus() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindLong(16, value.getDownloadStatus());
        }
        if (value.getDownloadUid() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getDownloadUid());
        }
        if (value.getDownloadProgress() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindLong(18, value.getDownloadProgress());
        }
        if (value.getDownloadStartedAt() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindLong(19, value.getDownloadStartedAt());
        }
      }
    };
    this.__updateAdapterOfRecordingSession = new EntityDeletionOrUpdateAdapter<RecordingSession>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // Twenty placeholders: the 19 SET values in insert order, then the id again for the WHERE
        // clause.
        return "UPDATE OR ABORT `RecordingSession` SET `event_recording_id` = ?,`is_published` = ?,`title` = ?,`description` = ?,`date` = ?,`mp3_name` = ?,`video_type` = ?,`video_id` = ?,`duration` = ?,`id` = ?,`name` = ?,`image_name` = ?,`product_name` = ?,`track_file_name` = ?,`track_type` = ?,`download_status` = ?,`download_uid` = ?,`download_progress` = ?,`download_started_at` = ? WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement stmt, @NonNull final RecordingSession value) {
        if (value.getEventRecording_id() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getEventRecording_id());
        }
        if (value.getIsPublished() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getIsPublished());
        }
        if (value.getTitle() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getTitle());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getDescription());
        }
        if (value.getDate() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getDate());
        }
        if (value.getMp3Name() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getMp3Name());
        }
        if (value.getVideoType() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getVideoType());
        }
        if (value.getVideoId() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getVideoId());
        }
        if (value.getDuration() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getDuration());
        }
        if (value.getId() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, value.getId());
        }
        if (value.getName() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getName());
        }
        if (value.getImageName() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getImageName());
        }
        if (value.getProductName() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getProductName());
        }
        if (value.getTrackFileName() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getTrackFileName());
        }
        stmt.bindLong(15, value.getTrackType());
        if (value.getDownloadStatus() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindLong(16, value.getDownloadStatus());
        }
        if (value.getDownloadUid() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getDownloadUid());
        }
        if (value.getDownloadProgress() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindLong(18, value.getDownloadProgress());
        }
        if (value.getDownloadStartedAt() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindLong(19, value.getDownloadStartedAt());
        }
        // Index 20 reuses getId(), so the SET and WHERE ids are the same and the row keeps its
        // key. A null id binds NULL, and id = NULL is never true in SQL, so nothing is updated.
        if (value.getId() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindLong(20, value.getId());
        }
      }
    };
    this.__deletionAdapterOfRecordingSession = new EntityDeletionOrUpdateAdapter<RecordingSession>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "DELETE FROM `RecordingSession` WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement stmt, @NonNull final RecordingSession value) {
        // A session with a null id binds NULL here and deletes no row, because id = NULL never
        // matches.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
      }
    };
    this.__preparedStmtOfRectifyImageNamesForSessions = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // No WHERE clause, so every session row is rewritten. For a parent Recording whose image
        // is abc, image_name becomes /image/abc.jpg. If no Recording matches event_recording_id or
        // its image is NULL, the subquery yields NULL and the || chain makes image_name NULL.
        final String _query = "UPDATE RecordingSession SET image_name = ('/image/' || (SELECT image FROM Recording WHERE Recording.id = RecordingSession.event_recording_id) || '.jpg')";
        return _query;
      }
    };
  }

  @Override
  public RecordingSession getSession(final int id) {
    final String _sql = "SELECT * FROM RecordingSession WHERE id = ?";
    // The query object comes from a shared pool sized for one argument; the finally block must
    // release it or the pool entry is lost.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    // Fails fast when called while a suspending transaction is open, since this blocking query
    // would run outside it.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final RecordingSession _result;
      // Only the first row is read; when no row has this id the method returns null rather than
      // throwing.
      if (_cursor.moveToFirst()) {
        _result = __entityCursorConverter_comIxtetraAmritvarshaDatabaseRecordingSessionsRecordingSession(_cursor);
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
  public List<RecordingSession> getSessions(final List<Integer> idList) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM RecordingSession WHERE id IN (");
    // A null list still produces one placeholder, bound to NULL below, so id IN (NULL) returns an
    // empty list. An empty list gives IN (), which SQLite accepts and which also returns nothing.
    final int _inputSize = idList == null ? 1 : idList.size();
    // For a list [3, 7] this appends ?,? so the SQL reads id IN (?,?); each element gets its own
    // argument.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(") ORDER BY date");
    final String _sql = _stringBuilder.toString();
    // The argument count passed here must equal the number of placeholders appended above, or
    // binding past it fails.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0 + _inputSize);
    int _argIndex = 1;
    if (idList == null) {
      _statement.bindNull(_argIndex);
    } else {
      for (Integer _item : idList) {
        // A null element binds NULL and matches no row; it still takes a slot so later elements
        // keep their positions.
        if (_item == null) {
          _statement.bindNull(_argIndex);
        } else {
          _statement.bindLong(_argIndex, _item);
        }
        _argIndex++;
      }
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // The cursor's row count presizes the list so appending rows does not need to grow it.
      final List<RecordingSession> _result = new ArrayList<RecordingSession>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final RecordingSession _item;
        _item = __entityCursorConverter_comIxtetraAmritvarshaDatabaseRecordingSessionsRecordingSession(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // All inserts share one transaction: an exception from any row rolls back the whole list. The
  // returned ids follow the order of sessionsList.
  @Override
  public List<Long> insert(final List<RecordingSession> sessionsList) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final List<Long> _result = __insertionAdapterOfRecordingSession.insertAndReturnIdsList(sessionsList);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // handleMultiple runs the UPDATE once per element inside this transaction; an element whose id
  // matches no row changes nothing and raises no error.
  @Override
  public void update(final List<RecordingSession> recordingsList) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfRecordingSession.handleMultiple(recordingsList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // The single delete still runs in a transaction so a failure leaves no partial state.
  @Override
  public void delete(final RecordingSession session) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfRecordingSession.handle(session);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void rectifyImageNamesForSessions() {
    __db.assertNotSuspendingTransaction();
    // The statement is borrowed before the transaction opens and returned in the outer finally, so
    // it goes back to the shared pool even when the update or commit throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfRectifyImageNamesForSessions.acquire();
    try {
      __db.beginTransaction();
      try {
        // The count of changed rows is discarded; callers learn nothing about how many sessions
        // were rewritten.
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfRectifyImageNamesForSessions.release(_stmt);
    }
  }

  @Override
  public LiveData<List<RecordingSession>> getListofSessions(final Integer event_recording_id) {
    final String _sql = "SELECT * FROM RecordingSession WHERE event_recording_id = ? ORDER BY date";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null argument binds NULL, and event_recording_id = NULL is never true, so it yields an
    // empty list rather than the sessions with no event id.
    if (event_recording_id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, event_recording_id);
    }
    // The callable is not run here. It runs when the LiveData becomes active and again after each
    // invalidation of the RecordingSession table. The false flag means the query does not run
    // inside a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[] {"RecordingSession"}, false, new Callable<List<RecordingSession>>() {
      @Override
      @Nullable
      public List<RecordingSession> call() throws Exception {
        // The bound statement is reused on every re-run, so it is not released here; only the
        // cursor is closed after each run.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<RecordingSession> _result = new ArrayList<RecordingSession>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final RecordingSession _item;
            _item = __entityCursorConverter_comIxtetraAmritvarshaDatabaseRecordingSessionsRecordingSession(_cursor);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The pooled statement is released only when the callable is garbage-collected, so it stays
      // held for as long as the LiveData is reachable.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public LiveData<List<RecordingSession>> getRelatedSessions(final int sessionId) {
    // Self-join: s1 is the session with the given id, and s2 is every other session sharing its
    // event_recording_id. With sessions 1, 2 and 3 all under event 5, passing 2 returns 1 and 3
    // sorted by date. If s1's event_recording_id is NULL, the join condition is never true and the
    // list is empty.
    final String _sql = "SELECT s2.* FROM RecordingSession AS s1 JOIN RecordingSession AS s2 ON s1.event_recording_id = s2.event_recording_id WHERE s1.id = ? AND s2.id != s1.id ORDER BY s2.date";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, sessionId);
    // Only RecordingSession is observed; both sides of the join read that table, so any change to
    // it re-runs the query.
    return __db.getInvalidationTracker().createLiveData(new String[] {"RecordingSession"}, false, new Callable<List<RecordingSession>>() {
      @Override
      @Nullable
      public List<RecordingSession> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<RecordingSession> _result = new ArrayList<RecordingSession>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final RecordingSession _item;
            _item = __entityCursorConverter_comIxtetraAmritvarshaDatabaseRecordingSessionsRecordingSession(_cursor);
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
  public LiveData<List<RecordingSession>> getAllSessionsById(final List<Integer> idList) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM RecordingSession WHERE id IN (");
    // The same placeholder logic as getSessions, but the ids are bound once here, so later changes
    // to idList do not alter what the LiveData re-queries.
    final int _inputSize = idList == null ? 1 : idList.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(") ORDER BY date");
    final String _sql = _stringBuilder.toString();
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0 + _inputSize);
    int _argIndex = 1;
    if (idList == null) {
      _statement.bindNull(_argIndex);
    } else {
      for (Integer _item : idList) {
        if (_item == null) {
          _statement.bindNull(_argIndex);
        } else {
          _statement.bindLong(_argIndex, _item);
        }
        _argIndex++;
      }
    }
    return __db.getInvalidationTracker().createLiveData(new String[] {"RecordingSession"}, false, new Callable<List<RecordingSession>>() {
      @Override
      @Nullable
      public List<RecordingSession> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<RecordingSession> _result = new ArrayList<RecordingSession>(_cursor.getCount());
          // Rows arrive sorted by date; date is read as a String, so the ordering is textual.
          while (_cursor.moveToNext()) {
            final RecordingSession _item;
            _item = __entityCursorConverter_comIxtetraAmritvarshaDatabaseRecordingSessionsRecordingSession(_cursor);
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

  // Looks up each column by name, getting -1 for an absent one, so it works for both SELECT * and
  // s2.* projections. Columns passed to the constructor become null when absent or NULL.
  // Setter-only columns are skipped when absent, leaving whatever value the constructor gave.
  private RecordingSession __entityCursorConverter_comIxtetraAmritvarshaDatabaseRecordingSessionsRecordingSession(@NonNull final Cursor cursor) {
    final RecordingSession _entity;
    final int _cursorIndexOfEventRecordingId = CursorUtil.getColumnIndex(cursor, "event_recording_id");
    final int _cursorIndexOfIsPublished = CursorUtil.getColumnIndex(cursor, "is_published");
    final int _cursorIndexOfTitle = CursorUtil.getColumnIndex(cursor, "title");
    final int _cursorIndexOfDescription = CursorUtil.getColumnIndex(cursor, "description");
    final int _cursorIndexOfDate = CursorUtil.getColumnIndex(cursor, "date");
    final int _cursorIndexOfMp3Name = CursorUtil.getColumnIndex(cursor, "mp3_name");
    final int _cursorIndexOfVideoType = CursorUtil.getColumnIndex(cursor, "video_type");
    final int _cursorIndexOfVideoId = CursorUtil.getColumnIndex(cursor, "video_id");
    final int _cursorIndexOfDuration = CursorUtil.getColumnIndex(cursor, "duration");
    final int _cursorIndexOfId = CursorUtil.getColumnIndex(cursor, "id");
    final int _cursorIndexOfName = CursorUtil.getColumnIndex(cursor, "name");
    final int _cursorIndexOfImageName = CursorUtil.getColumnIndex(cursor, "image_name");
    final int _cursorIndexOfProductName = CursorUtil.getColumnIndex(cursor, "product_name");
    final int _cursorIndexOfTrackFileName = CursorUtil.getColumnIndex(cursor, "track_file_name");
    final int _cursorIndexOfTrackType = CursorUtil.getColumnIndex(cursor, "track_type");
    final int _cursorIndexOfDownloadStatus = CursorUtil.getColumnIndex(cursor, "download_status");
    final int _cursorIndexOfDownloadUid = CursorUtil.getColumnIndex(cursor, "download_uid");
    final int _cursorIndexOfDownloadProgress = CursorUtil.getColumnIndex(cursor, "download_progress");
    final int _cursorIndexOfDownloadStartedAt = CursorUtil.getColumnIndex(cursor, "download_started_at");
    final Integer _tmpId;
    // A missing column is treated the same as a NULL value, so the entity gets null instead of the
    // cursor throwing on index -1.
    if (_cursorIndexOfId == -1 || cursor.isNull(_cursorIndexOfId)) {
      _tmpId = null;
    } else {
      _tmpId = cursor.getInt(_cursorIndexOfId);
    }
    final Integer _tmpEventRecordingId;
    if (_cursorIndexOfEventRecordingId == -1 || cursor.isNull(_cursorIndexOfEventRecordingId)) {
      _tmpEventRecordingId = null;
    } else {
      _tmpEventRecordingId = cursor.getInt(_cursorIndexOfEventRecordingId);
    }
    final Integer _tmpIsPublished;
    if (_cursorIndexOfIsPublished == -1 || cursor.isNull(_cursorIndexOfIsPublished)) {
      _tmpIsPublished = null;
    } else {
      _tmpIsPublished = cursor.getInt(_cursorIndexOfIsPublished);
    }
    final String _tmpImageName;
    if (_cursorIndexOfImageName == -1 || cursor.isNull(_cursorIndexOfImageName)) {
      _tmpImageName = null;
    } else {
      _tmpImageName = cursor.getString(_cursorIndexOfImageName);
    }
    final String _tmpTitle;
    if (_cursorIndexOfTitle == -1 || cursor.isNull(_cursorIndexOfTitle)) {
      _tmpTitle = null;
    } else {
      _tmpTitle = cursor.getString(_cursorIndexOfTitle);
    }
    final String _tmpDescription;
    if (_cursorIndexOfDescription == -1 || cursor.isNull(_cursorIndexOfDescription)) {
      _tmpDescription = null;
    } else {
      _tmpDescription = cursor.getString(_cursorIndexOfDescription);
    }
    final String _tmpDate;
    if (_cursorIndexOfDate == -1 || cursor.isNull(_cursorIndexOfDate)) {
      _tmpDate = null;
    } else {
      _tmpDate = cursor.getString(_cursorIndexOfDate);
    }
    final String _tmpMp3Name;
    if (_cursorIndexOfMp3Name == -1 || cursor.isNull(_cursorIndexOfMp3Name)) {
      _tmpMp3Name = null;
    } else {
      _tmpMp3Name = cursor.getString(_cursorIndexOfMp3Name);
    }
    final String _tmpVideoType;
    if (_cursorIndexOfVideoType == -1 || cursor.isNull(_cursorIndexOfVideoType)) {
      _tmpVideoType = null;
    } else {
      _tmpVideoType = cursor.getString(_cursorIndexOfVideoType);
    }
    final String _tmpVideoId;
    if (_cursorIndexOfVideoId == -1 || cursor.isNull(_cursorIndexOfVideoId)) {
      _tmpVideoId = null;
    } else {
      _tmpVideoId = cursor.getString(_cursorIndexOfVideoId);
    }
    final String _tmpDuration;
    if (_cursorIndexOfDuration == -1 || cursor.isNull(_cursorIndexOfDuration)) {
      _tmpDuration = null;
    } else {
      _tmpDuration = cursor.getString(_cursorIndexOfDuration);
    }
    // The constructor takes id, event id, published flag and image name first, which is not the
    // table's column order. Several arguments share a type, so swapping two would compile and
    // silently mix values.
    _entity = new RecordingSession(_tmpId,_tmpEventRecordingId,_tmpIsPublished,_tmpImageName,_tmpTitle,_tmpDescription,_tmpDate,_tmpMp3Name,_tmpVideoType,_tmpVideoId,_tmpDuration);
    // Fields outside the constructor are set only when their column is present in the result.
    if (_cursorIndexOfName != -1) {
      final String _tmpName;
      if (cursor.isNull(_cursorIndexOfName)) {
        _tmpName = null;
      } else {
        _tmpName = cursor.getString(_cursorIndexOfName);
      }
      _entity.setName(_tmpName);
    }
    if (_cursorIndexOfProductName != -1) {
      final String _tmpProductName;
      if (cursor.isNull(_cursorIndexOfProductName)) {
        _tmpProductName = null;
      } else {
        _tmpProductName = cursor.getString(_cursorIndexOfProductName);
      }
      _entity.setProductName(_tmpProductName);
    }
    if (_cursorIndexOfTrackFileName != -1) {
      final String _tmpTrackFileName;
      if (cursor.isNull(_cursorIndexOfTrackFileName)) {
        _tmpTrackFileName = null;
      } else {
        _tmpTrackFileName = cursor.getString(_cursorIndexOfTrackFileName);
      }
      _entity.setTrackFileName(_tmpTrackFileName);
    }
    if (_cursorIndexOfTrackType != -1) {
      final int _tmpTrackType;
      // Track type is read with no NULL check; SQLite returns 0 for a NULL integer, so a NULL
      // stored there comes back as 0.
      _tmpTrackType = cursor.getInt(_cursorIndexOfTrackType);
      _entity.setTrackType(_tmpTrackType);
    }
    if (_cursorIndexOfDownloadStatus != -1) {
      final Integer _tmpDownloadStatus;
      if (cursor.isNull(_cursorIndexOfDownloadStatus)) {
        _tmpDownloadStatus = null;
      } else {
        _tmpDownloadStatus = cursor.getInt(_cursorIndexOfDownloadStatus);
      }
      _entity.setDownloadStatus(_tmpDownloadStatus);
    }
    if (_cursorIndexOfDownloadUid != -1) {
      final String _tmpDownloadUid;
      if (cursor.isNull(_cursorIndexOfDownloadUid)) {
        _tmpDownloadUid = null;
      } else {
        _tmpDownloadUid = cursor.getString(_cursorIndexOfDownloadUid);
      }
      _entity.setDownloadUid(_tmpDownloadUid);
    }
    if (_cursorIndexOfDownloadProgress != -1) {
      final Integer _tmpDownloadProgress;
      if (cursor.isNull(_cursorIndexOfDownloadProgress)) {
        _tmpDownloadProgress = null;
      } else {
        _tmpDownloadProgress = cursor.getInt(_cursorIndexOfDownloadProgress);
      }
      _entity.setDownloadProgress(_tmpDownloadProgress);
    }
    if (_cursorIndexOfDownloadStartedAt != -1) {
      final Long _tmpDownloadStartedAt;
      if (cursor.isNull(_cursorIndexOfDownloadStartedAt)) {
        _tmpDownloadStartedAt = null;
      } else {
        // getLong is used here because the download start value is held as a Long, not an Integer.
        _tmpDownloadStartedAt = cursor.getLong(_cursorIndexOfDownloadStartedAt);
      }
      _entity.setDownloadStartedAt(_tmpDownloadStartedAt);
    }
    return _entity;
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    // No type converters are needed, so the list is empty.
    return Collections.emptyList();
  }
}
