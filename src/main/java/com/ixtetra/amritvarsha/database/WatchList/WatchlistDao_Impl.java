/*
 * Runs the WatchList SQL behind each DAO method against one RoomDatabase. Writes go through
 * adapters or shared statements built once in the constructor, and each runs in its own
 * transaction that commits only once setTransactionSuccessful is reached. The LiveData queries
 * hand Room's invalidation tracker a Callable that re-runs the query whenever a listed table
 * changes, while getWatchListWithName queries once and returns directly. Two private converters
 * turn cursor rows into Watchlist and WatchlistTempModel objects, and the second reuses the first.
 */
package com.ixtetra.amritvarsha.database.WatchList;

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
 * Room implementation of WatchlistDao over the WatchList table.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class WatchlistDao_Impl implements WatchlistDao {
  // Every statement, transaction and invalidation tracker here belongs to this database.
  private final RoomDatabase __db;

  // Binds id, name and image into an INSERT OR IGNORE, so a row that would clash is skipped rather
  // than raising an error.
  private final EntityInsertionAdapter<Watchlist> __insertionAdapterOfWatchlist;

  // Update keyed on id; handle returns the number of rows changed, and update discards it.
  private final EntityDeletionOrUpdateAdapter<Watchlist> __updateAdapterOfWatchlist;

  // Compiled delete-by-id statement, reused across calls through acquire and release.
  private final SharedSQLiteStatement __preparedStmtOfDelete;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public WatchlistDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfWatchlist = new EntityInsertionAdapter<Watchlist>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "INSERT OR IGNORE INTO `WatchList` (`id`,`name`,`image`) VALUES (?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement stmt, @NonNull final Watchlist value) {
        // A null id binds SQL NULL, which with the autoGenerate key makes SQLite assign a fresh
        // id.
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
        if (value.getImage() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getImage());
        }
      }
    };
    this.__updateAdapterOfWatchlist = new EntityDeletionOrUpdateAdapter<Watchlist>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // The id is both set and matched, so the row keeps its key and only name and image really
        // change.
        return "UPDATE OR ABORT `WatchList` SET `id` = ?,`name` = ?,`image` = ? WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement stmt, @NonNull final Watchlist value) {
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
        if (value.getImage() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getImage());
        }
        // Slot 4 feeds WHERE id = ?; with a null id that comparison is never true, so an unsaved
        // Watchlist updates no row.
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
        final String _query = "DELETE FROM WatchList WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM WatchList";
        return _query;
      }
    };
  }

  @Override
  public long insert(final Watchlist watchlist) {
    // Room check that this blocking call is not made from inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returning inside try still runs endTransaction, which commits because success was marked
      // first.
      final long _result = __insertionAdapterOfWatchlist.insertAndReturnId(watchlist);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final Watchlist watchlist) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // If the update throws, endTransaction runs without the success mark and rolls the change
      // back.
      __updateAdapterOfWatchlist.handle(watchlist);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final int watchlistId) {
    __db.assertNotSuspendingTransaction();
    // Acquire borrows the shared compiled statement, and the id is bound before the transaction
    // begins.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, watchlistId);
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      // Release in the outer finally returns the statement for reuse even when the delete throws.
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
  public LiveData<List<Watchlist>> getAllWatchLists() {
    final String _sql = "SELECT * FROM WatchList ORDER BY id ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Watches only WatchList, so the list is re-read after any insert, update or delete on that
    // table. Room calls the Callable on its query executor, and each call builds a fresh list,
    // which is empty when there are no rows.
    return __db.getInvalidationTracker().createLiveData(new String[] {"WatchList"}, false, new Callable<List<Watchlist>>() {
      @Override
      @Nullable
      public List<Watchlist> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<Watchlist> _result = new ArrayList<Watchlist>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final Watchlist _item;
            _item = __entityCursorConverter_comIxtetraAmritvarshaDatabaseWatchListWatchlist(_cursor);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The query object lives as long as the Callable and goes back to Room's pool only when the
      // Callable is garbage-collected.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public LiveData<List<WatchlistTempModel>> getAllWatchListTempModels() {
    final String _sql = "SELECT w.*, (SELECT COUNT(*) FROM WatchListVideo v WHERE v.watchlist_id = w.id) AS videosCount FROM WatchList w ORDER BY w.id ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Also tracks WatchListVideo, because adding or removing a video changes videosCount even when
    // WatchList itself is untouched.
    return __db.getInvalidationTracker().createLiveData(new String[] {"WatchListVideo","WatchList"}, false, new Callable<List<WatchlistTempModel>>() {
      @Override
      @Nullable
      public List<WatchlistTempModel> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<WatchlistTempModel> _result = new ArrayList<WatchlistTempModel>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final WatchlistTempModel _item;
            _item = __entityCursorConverter_comIxtetraAmritvarshaDatabaseWatchListWatchlistTempModel(_cursor);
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
  public LiveData<Watchlist> getWatchListById(final int watchlistId) {
    final String _sql = "SELECT * FROM WatchList WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The id is bound once here, so each re-run of the Callable reads the same watchlist.
    _statement.bindLong(_argIndex, watchlistId);
    return __db.getInvalidationTracker().createLiveData(new String[] {"WatchList"}, false, new Callable<Watchlist>() {
      @Override
      @Nullable
      public Watchlist call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Watchlist _result;
          // When no row matches, for example after the watchlist was deleted, the LiveData emits
          // null.
          if (_cursor.moveToFirst()) {
            _result = __entityCursorConverter_comIxtetraAmritvarshaDatabaseWatchListWatchlist(_cursor);
          } else {
            _result = null;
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
  public Watchlist getWatchListWithName(final String name) {
    final String _sql = "SELECT * FROM WatchList WHERE name = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null name binds NULL; name = NULL is never true in SQL, so the result is null.
    if (name == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, name);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final Watchlist _result;
      if (_cursor.moveToFirst()) {
        _result = __entityCursorConverter_comIxtetraAmritvarshaDatabaseWatchListWatchlist(_cursor);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      // Unlike the LiveData queries, this statement is released right after its single use.
      _statement.release();
    }
  }

  // Columns are found by name, so this works on any cursor holding them, including the joined one
  // from getAllWatchListTempModels.
  private Watchlist __entityCursorConverter_comIxtetraAmritvarshaDatabaseWatchListWatchlist(@NonNull final Cursor cursor) {
    final Watchlist _entity;
    final int _cursorIndexOfId = CursorUtil.getColumnIndex(cursor, "id");
    final int _cursorIndexOfName = CursorUtil.getColumnIndex(cursor, "name");
    final int _cursorIndexOfImage = CursorUtil.getColumnIndex(cursor, "image");
    final String _tmpName;
    // -1 means the cursor lacks the column; both that and SQL NULL give null.
    if (_cursorIndexOfName == -1 || cursor.isNull(_cursorIndexOfName)) {
      _tmpName = null;
    } else {
      _tmpName = cursor.getString(_cursorIndexOfName);
    }
    final String _tmpImage;
    if (_cursorIndexOfImage == -1 || cursor.isNull(_cursorIndexOfImage)) {
      _tmpImage = null;
    } else {
      _tmpImage = cursor.getString(_cursorIndexOfImage);
    }
    _entity = new Watchlist(_tmpName,_tmpImage);
    // The id is set after construction because the Watchlist constructor takes only name and
    // image; without an id column the entity keeps a null id.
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

  // Example: a watchlist with three WatchListVideo rows becomes a WatchlistTempModel wrapping that
  // Watchlist with videosCount 3, and one with no videos gets 0 from COUNT(*).
  private WatchlistTempModel __entityCursorConverter_comIxtetraAmritvarshaDatabaseWatchListWatchlistTempModel(@NonNull final Cursor cursor) {
    final WatchlistTempModel _entity;
    final int _cursorIndexOfVideosCount = CursorUtil.getColumnIndex(cursor, "videosCount");
    // The w.* columns share the row with videosCount, so the plain Watchlist converter reads the
    // same cursor position.
    final Watchlist _tmpWatchlist = __entityCursorConverter_comIxtetraAmritvarshaDatabaseWatchListWatchlist(cursor);
    final Integer _tmpVideosCount;
    if (_cursorIndexOfVideosCount == -1 || cursor.isNull(_cursorIndexOfVideosCount)) {
      _tmpVideosCount = null;
    } else {
      _tmpVideosCount = cursor.getInt(_cursorIndexOfVideosCount);
    }
    _entity = new WatchlistTempModel(_tmpWatchlist,_tmpVideosCount);
    return _entity;
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    // No type converters are needed, since every column maps to an Integer or a String.
    return Collections.emptyList();
  }
}
