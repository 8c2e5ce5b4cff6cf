/*
 * Writes and reads the LiveEvent table through Room for LiveEventDao. Inserts go through an
 * insertion adapter and the delete through one shared compiled statement; each runs inside its own
 * transaction, which nests when the caller already holds one. The newest row by id is read either
 * once on the calling thread or through the invalidation tracker, which rereads it whenever the
 * LiveEvent table changes. Both reads give null for an empty table.
 */
package com.ixtetra.amritvarsha.database.live_event;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Room implementation of LiveEventDao over the LiveEvent table.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class LiveEventDao_Impl implements LiveEventDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<LiveEvent> __insertionAdapterOfLiveEvent;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public LiveEventDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfLiveEvent = new EntityInsertionAdapter<LiveEvent>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // OR ABORT makes an insert whose id already exists fail with a constraint error and roll
        // back, rather than replace the row.
        return "INSERT OR ABORT INTO `LiveEvent` (`id`,`live_id`,`title`,`enabled`,`thumbnail`,`type`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement stmt, @NonNull final LiveEvent value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        if (value.getLiveId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getLiveId());
        }
        if (value.getTitle() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getTitle());
        }
        // The Boolean is stored as 1, 0 or NULL; the reader turns any nonzero value back into
        // true.
        final Integer _tmp = value.getEnabled() == null ? null : (value.getEnabled() ? 1 : 0);
        if (_tmp == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, _tmp);
        }
        if (value.getThumbnail() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getThumbnail());
        }
        if (value.getType() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getType());
        }
      }
    };
    // One compiled DELETE is kept and handed out through acquire and release, so repeated calls
    // need not compile it again.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM LiveEvent";
        return _query;
      }
    };
  }

  @Override
  public void insert(final LiveEvent liveEvent) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfLiveEvent.insert(liveEvent);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // release in the outer finally hands the statement back even when the delete or the
    // transaction throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    try {
      // Inside runInTransaction, as in the repository's replaceAllWith, this begin and end nest in
      // the outer transaction. The outer transaction alone commits the delete together with the
      // insert that follows it.
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public LiveEvent getActiveLiveEvent() {
    final String _sql = "SELECT * FROM LiveEvent ORDER BY id DESC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final LiveEvent _result;
      // With no row, moveToFirst is false and null is returned.
      if (_cursor.moveToFirst()) {
        _result = __entityCursorConverter_comIxtetraAmritvarshaDatabaseLiveEventLiveEvent(_cursor);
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
  public LiveData<LiveEvent> getActiveLiveEventLD() {
    final String _sql = "SELECT * FROM LiveEvent ORDER BY id DESC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // While observed, this emits null for an empty table and a fresh value after each change to
    // LiveEvent.
    return __db.getInvalidationTracker().createLiveData(new String[] {"LiveEvent"}, false, new Callable<LiveEvent>() {
      @Override
      @Nullable
      public LiveEvent call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final LiveEvent _result;
          if (_cursor.moveToFirst()) {
            _result = __entityCursorConverter_comIxtetraAmritvarshaDatabaseLiveEventLiveEvent(_cursor);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // Only the cursor closes here; the statement is reused on every rerun and released in
          // finalize.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  private LiveEvent __entityCursorConverter_comIxtetraAmritvarshaDatabaseLiveEventLiveEvent(@NonNull final Cursor cursor) {
    final LiveEvent _entity;
    final int _cursorIndexOfId = CursorUtil.getColumnIndex(cursor, "id");
    final int _cursorIndexOfLiveId = CursorUtil.getColumnIndex(cursor, "live_id");
    final int _cursorIndexOfTitle = CursorUtil.getColumnIndex(cursor, "title");
    final int _cursorIndexOfEnabled = CursorUtil.getColumnIndex(cursor, "enabled");
    final int _cursorIndexOfThumbnail = CursorUtil.getColumnIndex(cursor, "thumbnail");
    final int _cursorIndexOfType = CursorUtil.getColumnIndex(cursor, "type");
    final String _tmpLiveId;
    if (_cursorIndexOfLiveId == -1 || cursor.isNull(_cursorIndexOfLiveId)) {
      _tmpLiveId = null;
    } else {
      _tmpLiveId = cursor.getString(_cursorIndexOfLiveId);
    }
    final String _tmpTitle;
    if (_cursorIndexOfTitle == -1 || cursor.isNull(_cursorIndexOfTitle)) {
      _tmpTitle = null;
    } else {
      _tmpTitle = cursor.getString(_cursorIndexOfTitle);
    }
    final Boolean _tmpEnabled;
    if (_cursorIndexOfEnabled == -1 || cursor.isNull(_cursorIndexOfEnabled)) {
      _tmpEnabled = null;
    } else {
      _tmpEnabled = cursor.getInt(_cursorIndexOfEnabled) != 0;
    }
    final String _tmpThumbnail;
    if (_cursorIndexOfThumbnail == -1 || cursor.isNull(_cursorIndexOfThumbnail)) {
      _tmpThumbnail = null;
    } else {
      _tmpThumbnail = cursor.getString(_cursorIndexOfThumbnail);
    }
    final String _tmpType;
    if (_cursorIndexOfType == -1 || cursor.isNull(_cursorIndexOfType)) {
      _tmpType = null;
    } else {
      _tmpType = cursor.getString(_cursorIndexOfType);
    }
    // The constructor takes no id, so the id is set afterwards; without an id column it stays
    // null.
    _entity = new LiveEvent(_tmpLiveId,_tmpTitle,_tmpEnabled,_tmpThumbnail,_tmpType);
    if (_cursorIndexOfId != -1) {
      final Integer _tmpId;
      if (cursor.isNull(_cursorIndexOfId)) {
        _tmpId = null;
      } else {
        _tmpId = cursor.getInt(_cursorIndexOfId);
      }
      _entity.setId(_tmpId);
    }
    return _entity;
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
