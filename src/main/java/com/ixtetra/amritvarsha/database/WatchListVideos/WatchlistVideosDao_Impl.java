/*
 * Implements the watchlist entry DAO on a RoomDatabase. The constructor builds an insert adapter,
 * a delete adapter and a shared update statement. Each write is wrapped in its own transaction.
 * Both reads turn cursor rows back into entities the same way: they call the validating
 * constructor, then set id and unique_key through setters. The LiveData read keeps its bound query
 * alive and re-runs it whenever the invalidation tracker reports a change to WatchListVideo. The
 * plain read runs once on the caller's thread.
 */
package com.ixtetra.amritvarsha.database.WatchListVideos;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings("unchecked")
public final class WatchlistVideosDao_Impl implements WatchlistVideosDao {
  /**
   * Every statement and transaction in this class runs against this database.
   */
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<WatchListVideo> __insertionAdapterOfWatchListVideo;

  private final EntityDeletionOrUpdateAdapter<WatchListVideo> __deletionAdapterOfWatchListVideo;

  /**
   * A single reusable statement; each call pairs acquire with release so it can be handed out
   * again.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateWatchlistEmptyImages;

  public WatchlistVideosDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfWatchListVideo = new EntityInsertionAdapter<WatchListVideo>(__db) {
      @Override
      protected String createQuery() {
        // Column order here fixes the bind indices 1 to 7 used below; OR IGNORE skips the row on
        // any constraint conflict instead of throwing.
        return "INSERT OR IGNORE INTO `WatchListVideo` (`id`,`image`,`name`,`watchlist_id`,`video_id`,`recording_session_id`,`unique_key`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, WatchListVideo value) {
        // A null id binds NULL, which makes SQLite allocate the primary key.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        if (value.getImage() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getImage());
        }
        if (value.getName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getName());
        }
        // watchListId is a primitive int, so it is always bound and never NULL.
        stmt.bindLong(4, value.getWatchListId());
        if (value.getVideoId() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.getVideoId());
        }
        if (value.getRecordingSessionId() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, value.getRecordingSessionId());
        }
        // The constructor always sets a key, so NULL only appears after setUniqueKey(null); NULL
        // keys do not collide in a SQLite unique index.
        if (value.getUniqueKey() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getUniqueKey());
        }
      }
    };
    this.__deletionAdapterOfWatchListVideo = new EntityDeletionOrUpdateAdapter<WatchListVideo>(__db) {
      @Override
      protected String createQuery() {
        // Deletion uses only the primary key; the other fields of the passed entity are ignored.
        return "DELETE FROM `WatchListVideo` WHERE `id` = ?";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, WatchListVideo value) {
        // An entity that was never saved binds NULL, and "id = NULL" matches no row, so nothing is
        // deleted.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
      }
    };
    this.__preparedStmtOfUpdateWatchlistEmptyImages = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE WatchList SET image = ( SELECT image FROM WatchListVideo WHERE watchlist_id = WatchList.id LIMIT 1) WHERE image LIKE '%/undefined/%'";
        return _query;
      }
    };
  }

  @Override
  public long insert(final WatchListVideo watchListVideo) {
    __db.assertNotSuspendingTransaction();
    // The insert only commits if setTransactionSuccessful runs; if the insert throws,
    // endTransaction in finally rolls it back.
    __db.beginTransaction();
    try {
      // Yields the new row id, or -1 when OR IGNORE skipped the row.
      long _result = __insertionAdapterOfWatchListVideo.insertAndReturnId(watchListVideo);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert(final List<WatchListVideo> watchListVideo) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All elements go in one transaction; conflicting ones are skipped, the rest are kept.
      __insertionAdapterOfWatchListVideo.insert(watchListVideo);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final WatchListVideo... watchListVideo) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Deletes each given entity by id inside one transaction; an empty array deletes nothing but
      // still commits.
      __deletionAdapterOfWatchListVideo.handleMultiple(watchListVideo);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateWatchlistEmptyImages() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired outside the transaction and released in the outer finally, so it
    // goes back to the pool even if the update or the commit throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateWatchlistEmptyImages.acquire();
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfUpdateWatchlistEmptyImages.release(_stmt);
    }
  }

  @Override
  public LiveData<List<WatchListVideo>> getAllVideosFromWatchlistLD(final int watchlistId) {
    // Same SQL as the DAO query, with the named parameter replaced by a positional one.
    final String _sql = "SELECT * FROM WatchListVideo WHERE watchlist_id = ? ORDER BY id ASC";
    // The bound query must outlive this method because the LiveData re-runs it, so it is released
    // in finalize rather than in a finally block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, watchlistId);
    // Passing the WatchListVideo table name makes the tracker re-run call after any write to that
    // table; false means the query is not run inside a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"WatchListVideo"}, false, new Callable<List<WatchListVideo>>() {
      @Override
      public List<WatchListVideo> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are looked up once per run; a missing column throws before any row is
          // read.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfWatchListId = CursorUtil.getColumnIndexOrThrow(_cursor, "watchlist_id");
          final int _cursorIndexOfVideoId = CursorUtil.getColumnIndexOrThrow(_cursor, "video_id");
          final int _cursorIndexOfRecordingSessionId = CursorUtil.getColumnIndexOrThrow(_cursor, "recording_session_id");
          final int _cursorIndexOfUniqueKey = CursorUtil.getColumnIndexOrThrow(_cursor, "unique_key");
          // The list is pre-sized to the number of rows in the cursor.
          final List<WatchListVideo> _result = new ArrayList<WatchListVideo>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final String _tmpImage;
            if (_cursor.isNull(_cursorIndexOfImage)) {
              _tmpImage = null;
            } else {
              _tmpImage = _cursor.getString(_cursorIndexOfImage);
            }
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            final int _tmpWatchListId;
            // watchlist_id is read without a NULL check because the field it fills is a primitive
            // int.
            _tmpWatchListId = _cursor.getInt(_cursorIndexOfWatchListId);
            final Integer _tmpVideoId;
            if (_cursor.isNull(_cursorIndexOfVideoId)) {
              _tmpVideoId = null;
            } else {
              _tmpVideoId = _cursor.getInt(_cursorIndexOfVideoId);
            }
            final Integer _tmpRecordingSessionId;
            if (_cursor.isNull(_cursorIndexOfRecordingSessionId)) {
              _tmpRecordingSessionId = null;
            } else {
              _tmpRecordingSessionId = _cursor.getInt(_cursorIndexOfRecordingSessionId);
            }
            // If a stored row has both or neither of video_id and recording_session_id, the
            // constructor throws and the whole query fails.
            final WatchListVideo _item = new WatchListVideo(_tmpImage,_tmpName,_tmpWatchListId,_tmpVideoId,_tmpRecordingSessionId);
            final Integer _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getInt(_cursorIndexOfId);
            }
            // id and unique_key are not constructor arguments, so they are set afterwards; the
            // stored key replaces the one the constructor just derived.
            _item.setId(_tmpId);
            final String _tmpUniqueKey;
            if (_cursor.isNull(_cursorIndexOfUniqueKey)) {
              _tmpUniqueKey = null;
            } else {
              _tmpUniqueKey = _cursor.getString(_cursorIndexOfUniqueKey);
            }
            _item.setUniqueKey(_tmpUniqueKey);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Only the cursor is closed here, because the query is reused by later runs.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Returns the query to the pool once the callable is garbage collected.
        _statement.release();
      }
    });
  }

  @Override
  public List<WatchListVideo> getAllVideosFromWatchlist(final int watchlistId) {
    final String _sql = "SELECT * FROM WatchListVideo WHERE watchlist_id = ? ORDER BY id ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, watchlistId);
    // Unlike the LiveData path, this read runs right away on the calling thread.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfWatchListId = CursorUtil.getColumnIndexOrThrow(_cursor, "watchlist_id");
      final int _cursorIndexOfVideoId = CursorUtil.getColumnIndexOrThrow(_cursor, "video_id");
      final int _cursorIndexOfRecordingSessionId = CursorUtil.getColumnIndexOrThrow(_cursor, "recording_session_id");
      final int _cursorIndexOfUniqueKey = CursorUtil.getColumnIndexOrThrow(_cursor, "unique_key");
      final List<WatchListVideo> _result = new ArrayList<WatchListVideo>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final String _tmpImage;
        if (_cursor.isNull(_cursorIndexOfImage)) {
          _tmpImage = null;
        } else {
          _tmpImage = _cursor.getString(_cursorIndexOfImage);
        }
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final int _tmpWatchListId;
        _tmpWatchListId = _cursor.getInt(_cursorIndexOfWatchListId);
        final Integer _tmpVideoId;
        if (_cursor.isNull(_cursorIndexOfVideoId)) {
          _tmpVideoId = null;
        } else {
          _tmpVideoId = _cursor.getInt(_cursorIndexOfVideoId);
        }
        final Integer _tmpRecordingSessionId;
        if (_cursor.isNull(_cursorIndexOfRecordingSessionId)) {
          _tmpRecordingSessionId = null;
        } else {
          _tmpRecordingSessionId = _cursor.getInt(_cursorIndexOfRecordingSessionId);
        }
        // As in the LiveData path, this throws for a row that breaks the one-id rule.
        final WatchListVideo _item = new WatchListVideo(_tmpImage,_tmpName,_tmpWatchListId,_tmpVideoId,_tmpRecordingSessionId);
        final Integer _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getInt(_cursorIndexOfId);
        }
        _item.setId(_tmpId);
        final String _tmpUniqueKey;
        if (_cursor.isNull(_cursorIndexOfUniqueKey)) {
          _tmpUniqueKey = null;
        } else {
          _tmpUniqueKey = _cursor.getString(_cursorIndexOfUniqueKey);
        }
        _item.setUniqueKey(_tmpUniqueKey);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // Here the query is released right after the cursor closes, because nothing reuses it.
      _statement.release();
    }
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
