/*
 * Carries out each PlaylistDao call on the shared RoomDatabase. Writes go through adapters or
 * shared statements that the constructor builds once, and each write runs inside its own
 * transaction. getPlaylist builds a fresh query on every call and reads once on the caller's
 * thread. The two list reads instead return LiveData that reruns a kept query whenever a table it
 * watches changes. All reads map rows through one Playlist cursor converter, which the track-count
 * converter also reuses for the embedded columns.
 */
package com.ixtetra.amritvarsha.database.Playlist;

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
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Room implementation of PlaylistDao over the Playlist table.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class PlaylistDao_Impl implements PlaylistDao {
  // The database every statement here runs on; its invalidation tracker drives the two LiveData
  // reads.
  private final RoomDatabase __db;

  // Built once and reused by every insert call; the order of its bind calls must match the column
  // list in its SQL.
  private final EntityInsertionAdapter<Playlist> __insertionAdapterOfPlaylist;

  private final EntityDeletionOrUpdateAdapter<Playlist> __updateAdapterOfPlaylist;

  // Each shared statement is reused across calls; every method that takes one with acquire hands
  // it back with release.
  private final SharedSQLiteStatement __preparedStmtOfDelete;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  private final SharedSQLiteStatement __preparedStmtOfUpdatePlaylistThumb;

  public PlaylistDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPlaylist = new EntityInsertionAdapter<Playlist>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // OR IGNORE means a row that hits a constraint, such as an id already in use, leaves the
        // table unchanged instead of raising an error. A null id is bound as NULL, and SQLite then
        // assigns the next rowid.
        return "INSERT OR IGNORE INTO `Playlist` (`id`,`name`,`thumb`) VALUES (?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement stmt, @NonNull final Playlist value) {
        // Slots 1 to 3 follow the column order of the INSERT; a playlist that has not been
        // inserted yet has a null id.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        if (value.getThumb() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getThumb());
        }
      }
    };
    this.__updateAdapterOfPlaylist = new EntityDeletionOrUpdateAdapter<Playlist>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // Sets every column, id included, on the row whose id equals the playlist's own id. A
        // playlist whose id is null therefore matches no row, because NULL never compares equal.
        return "UPDATE OR ABORT `Playlist` SET `id` = ?,`name` = ?,`thumb` = ? WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement stmt, @NonNull final Playlist value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        if (value.getThumb() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getThumb());
        }
        // Slot 4 is the WHERE id, bound from the same getter as slot 1, so the SET of id never
        // changes it.
        if (value.getId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.getId());
        }
      }
    };
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM Playlist WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM Playlist";
        return _query;
      }
    };
    this.__preparedStmtOfUpdatePlaylistThumb = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "UPDATE Playlist SET thumb = ? WHERE id = ?";
        return _query;
      }
    };
  }

  @Override
  public long insert(final Playlist playlist) {
    // Throws when the calling thread is inside a Room suspending transaction; every blocking
    // method here starts with this check.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The id is only returned here, not written back onto the playlist;
      // PlaylistRepository.insert does that step.
      final long _result = __insertionAdapterOfPlaylist.insertAndReturnId(playlist);
      // Without this mark, endTransaction rolls the work back, which is exactly what happens when
      // the adapter throws.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final Playlist playlist) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle runs the UPDATE once and returns the number of changed rows. That count is dropped,
      // so updating a playlist that is not stored passes silently.
      __updateAdapterOfPlaylist.handle(playlist);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final int playlistId) {
    __db.assertNotSuspendingTransaction();
    // The same statement object may serve several calls, so the id is bound again on each call
    // before it runs.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, playlistId);
    try {
      // The transaction opens inside the outer try, so the statement is released even when
      // beginTransaction or the delete throws.
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      // Pairs with the acquire above; without it the shared statement would stay marked as in use.
      __preparedStmtOfDelete.release(_stmt);
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    try {
      __db.beginTransaction();
      try {
        // Removes every Playlist row in a single statement.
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
  public LiveData<List<Playlist>> getAllPlaylists() {
    final String _sql = "SELECT * FROM Playlist ORDER BY id ASC";
    // The query takes no arguments, so this one statement serves every rerun of the callable. It
    // is released only in finalize.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // While the LiveData has active observers, Room reruns call() on a background executor after
    // each change to the Playlist table. The false means the query is not wrapped in a
    // transaction.
    return __db.getInvalidationTracker().createLiveData(new String[] {"Playlist"}, false, new Callable<List<Playlist>>() {
      @Override
      @Nullable
      public List<Playlist> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // An empty table gives an empty list, never null.
          final List<Playlist> _result = new ArrayList<Playlist>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final Playlist _item;
            _item = __entityCursorConverter_comIxtetraAmritvarshaDatabasePlaylistPlaylist(_cursor);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The statement is released only once the callable is garbage collected, because every
        // rerun before that reuses _statement.
        _statement.release();
      }
    });
  }

  @Override
  public LiveData<List<PlaylistTempModel>> getAllPlaylistTempModels() {
    final String _sql = "SELECT p.*, (SELECT COUNT(*) FROM PlaylistTracks t WHERE t.playlist_id = p.id) AS trackCount FROM Playlist p ORDER BY p.id ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // PlaylistTracks is watched as well, so adding or removing a track refreshes the counts even
    // when no Playlist row changes.
    return __db.getInvalidationTracker().createLiveData(new String[] {"PlaylistTracks","Playlist"}, false, new Callable<List<PlaylistTempModel>>() {
      @Override
      @Nullable
      public List<PlaylistTempModel> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<PlaylistTempModel> _result = new ArrayList<PlaylistTempModel>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final PlaylistTempModel _item;
            _item = __entityCursorConverter_comIxtetraAmritvarshaDatabasePlaylistPlaylistTempModel(_cursor);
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
  public Playlist getPlaylist(final String name) {
    final String _sql = "SELECT * FROM Playlist WHERE name = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null name is bound as NULL, and name = NULL is never true, so the method returns null.
    if (name == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, name);
    }
    __db.assertNotSuspendingTransaction();
    // Runs on the caller's thread, unlike the two LiveData reads.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final Playlist _result;
      // LIMIT 1 leaves at most one row. When several playlists share a name, the query does not
      // fix which of them comes back.
      if (_cursor.moveToFirst()) {
        _result = __entityCursorConverter_comIxtetraAmritvarshaDatabasePlaylistPlaylist(_cursor);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      // This statement serves a single call, so it is released at once instead of in a finalize.
      _statement.release();
    }
  }

  @Override
  public void updatePlaylistThumb(final int playlistId, final String thumb) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdatePlaylistThumb.acquire();
    int _argIndex = 1;
    // The thumb goes into slot 1 and the id into slot 2, in the order of the ? marks in the SQL. A
    // null thumb clears the column.
    if (thumb == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, thumb);
    }
    _argIndex = 2;
    _stmt.bindLong(_argIndex, playlistId);
    try {
      __db.beginTransaction();
      try {
        // An id that matches no row changes nothing and raises no error.
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfUpdatePlaylistThumb.release(_stmt);
    }
  }

  private Playlist __entityCursorConverter_comIxtetraAmritvarshaDatabasePlaylistPlaylist(@NonNull final Cursor cursor) {
    final Playlist _entity;
    // getColumnIndex gives -1 for a column the query did not return, and each field treats that
    // the same as NULL.
    final int _cursorIndexOfId = CursorUtil.getColumnIndex(cursor, "id");
    final int _cursorIndexOfName = CursorUtil.getColumnIndex(cursor, "name");
    final int _cursorIndexOfThumb = CursorUtil.getColumnIndex(cursor, "thumb");
    final String _tmpName;
    if (_cursorIndexOfName == -1 || cursor.isNull(_cursorIndexOfName)) {
      _tmpName = null;
    } else {
      _tmpName = cursor.getString(_cursorIndexOfName);
    }
    final String _tmpThumb;
    if (_cursorIndexOfThumb == -1 || cursor.isNull(_cursorIndexOfThumb)) {
      _tmpThumb = null;
    } else {
      _tmpThumb = cursor.getString(_cursorIndexOfThumb);
    }
    // Trace: a row with id 3, name Morning and thumb NULL becomes Playlist(Morning, null), and its
    // id is then set to 3.
    _entity = new Playlist(_tmpName,_tmpThumb);
    // The id is set after construction because the constructor takes only name and thumb. When the
    // id column is absent, the id stays null.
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

  private PlaylistTempModel __entityCursorConverter_comIxtetraAmritvarshaDatabasePlaylistPlaylistTempModel(@NonNull final Cursor cursor) {
    final PlaylistTempModel _entity;
    final int _cursorIndexOfTrackCount = CursorUtil.getColumnIndex(cursor, "trackCount");
    // The embedded Playlist is read from the p.* columns of the same cursor row.
    final Playlist _tmpPlaylist = __entityCursorConverter_comIxtetraAmritvarshaDatabasePlaylistPlaylist(cursor);
    final Integer _tmpTrackCount;
    // COUNT(*) gives 0, not NULL, for a playlist with no tracks, so the count is null only when
    // the column is missing.
    if (_cursorIndexOfTrackCount == -1 || cursor.isNull(_cursorIndexOfTrackCount)) {
      _tmpTrackCount = null;
    } else {
      _tmpTrackCount = cursor.getInt(_cursorIndexOfTrackCount);
    }
    _entity = new PlaylistTempModel(_tmpPlaylist,_tmpTrackCount);
    return _entity;
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    // Room asks this for the type converter classes the DAO needs. The list is empty because every
    // column maps to an Integer or a String.
    return Collections.emptyList();
  }
}
