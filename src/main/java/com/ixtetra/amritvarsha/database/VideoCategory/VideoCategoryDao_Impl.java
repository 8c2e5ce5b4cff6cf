/*
 * Implements VideoCategoryDao over a RoomDatabase by binding values into prepared SQL and turning
 * cursor rows back into objects. Writes go through three statement adapters built once in the
 * constructor, and each write wraps its adapter in a transaction that commits only if the adapter
 * returns normally. Synchronous reads take a pooled RoomSQLiteQuery, bind arguments, walk the
 * cursor, and release both in finally. SQL NULL is checked column by column, so it becomes Java
 * null instead of 0. The LiveData query keeps its statement for every re-run and hands the work to
 * Room's invalidation tracker.
 */
package com.ixtetra.amritvarsha.database.VideoCategory;

import android.database.Cursor;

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

@SuppressWarnings({"unchecked", "deprecation"})
public final class VideoCategoryDao_Impl implements VideoCategoryDao {
  // Every adapter, transaction and query in this class goes through this database.
  private final RoomDatabase __db;

  // Builds INSERT OR REPLACE statements, so inserting a category whose id already exists removes
  // the old row and writes the new one.
  private final EntityInsertionAdapter<VideoCategory> __insertionAdapterOfVideoCategory;

  private final EntityDeletionOrUpdateAdapter<VideoCategory> __deletionAdapterOfVideoCategory;

  // Binds five values: the four columns, then the id again for the WHERE clause. The row is found
  // and rewritten by the same id it sets.
  private final EntityDeletionOrUpdateAdapter<VideoCategory> __updateAdapterOfVideoCategory;

  public VideoCategoryDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfVideoCategory = new EntityInsertionAdapter<VideoCategory>(__db) {
      @Override
      protected String createQuery() {
        return "INSERT OR REPLACE INTO `VideoCategory` (`id`,`is_published`,`name`,`slug`) VALUES (?,?,?,?)";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, VideoCategory value) {
        // Each nullable field binds NULL explicitly, because passing a null Integer to bindLong
        // would throw on unboxing.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        if (value.getIsPublished() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getIsPublished());
        }
        if (value.getName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getName());
        }
        if (value.getSlug() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getSlug());
        }
      }
    };
    // Deletes by primary key only, so only the id of the passed object matters.
    this.__deletionAdapterOfVideoCategory = new EntityDeletionOrUpdateAdapter<VideoCategory>(__db) {
      @Override
      protected String createQuery() {
        return "DELETE FROM `VideoCategory` WHERE `id` = ?";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, VideoCategory value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
      }
    };
    this.__updateAdapterOfVideoCategory = new EntityDeletionOrUpdateAdapter<VideoCategory>(__db) {
      @Override
      protected String createQuery() {
        // OR ABORT makes a constraint conflict fail this statement and undo its changes. When no
        // row has that id, nothing changes and no error is raised.
        return "UPDATE OR ABORT `VideoCategory` SET `id` = ?,`is_published` = ?,`name` = ?,`slug` = ? WHERE `id` = ?";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, VideoCategory value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        if (value.getIsPublished() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getIsPublished());
        }
        if (value.getName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getName());
        }
        if (value.getSlug() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getSlug());
        }
        // The fifth placeholder is the WHERE id, bound from the same getter as the first.
        if (value.getId() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.getId());
        }
      }
    };
  }

  @Override
  public void insert(final VideoCategory videoCategory) {
    // Room check that throws while a suspending transaction is open, because this blocking call
    // cannot take part in it.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfVideoCategory.insert(videoCategory);
      // Marked successful only after the adapter returns. If insert throws, endTransaction in
      // finally rolls the write back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert(final List<VideoCategory> listOfAllVideoCategory) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The whole list is written in one transaction, so a failure on any item leaves none of the
      // list written.
      __insertionAdapterOfVideoCategory.insert(listOfAllVideoCategory);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final VideoCategory videoCategory) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Binds the id and runs the DELETE. A category with no matching row deletes nothing.
      __deletionAdapterOfVideoCategory.handle(videoCategory);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final VideoCategory videoCategory) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfVideoCategory.handle(videoCategory);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<VideoCategory> getAllVideoCategory() {
    final String _sql = "SELECT * FROM VideoCategory ORDER BY id Asc";
    // Takes a zero-argument statement from Room's pool. It must be released in finally so the pool
    // can reuse it.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // Reads the cursor directly rather than copying it, with no cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Looks up each column position by name once, before the loop. A missing column throws
      // instead of silently reading the wrong field.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfIsPublished = CursorUtil.getColumnIndexOrThrow(_cursor, "is_published");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfSlug = CursorUtil.getColumnIndexOrThrow(_cursor, "slug");
      // Presized to the row count, so the list does not grow while it fills.
      final List<VideoCategory> _result = new ArrayList<VideoCategory>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final VideoCategory _item;
        final Integer _tmpId;
        // isNull is checked first because getInt returns 0 for NULL, which would make a missing id
        // look like id 0.
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getInt(_cursorIndexOfId);
        }
        final Integer _tmpIsPublished;
        if (_cursor.isNull(_cursorIndexOfIsPublished)) {
          _tmpIsPublished = null;
        } else {
          _tmpIsPublished = _cursor.getInt(_cursorIndexOfIsPublished);
        }
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final String _tmpSlug;
        if (_cursor.isNull(_cursorIndexOfSlug)) {
          _tmpSlug = null;
        } else {
          _tmpSlug = _cursor.getString(_cursorIndexOfSlug);
        }
        // Passes the values to the four-argument constructor in the order id, is_published, name,
        // slug.
        _item = new VideoCategory(_tmpId,_tmpIsPublished,_tmpName,_tmpSlug);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int getCountOfAllVideoCategory() {
    final String _sql = "SELECT Count(*) FROM VideoCategory";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // COUNT(*) without GROUP BY always yields exactly one row. The 0 fallback covers only a
      // cursor that has no rows at all.
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LiveData<List<VideoCategoriesModel>> getAllVideoCategories() {
    final String _sql = "SELECT vc.*, (SELECT Count(*) FROM VideoCategoryPivot WHERE video_category_id = vc.id) as countVideosInCategory FROM VideoCategory vc ORDER BY vc.id ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // While the LiveData is active, Room re-runs call on a background executor whenever
    // VideoCategoryPivot or VideoCategory changes, so counts refresh after writes to either table.
    // The false argument means the query is not run inside a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"VideoCategoryPivot","VideoCategory"}, false, new Callable<List<VideoCategoriesModel>>() {
      @Override
      public List<VideoCategoriesModel> call() throws Exception {
        // The cursor is opened and closed on each run, while the statement stays bound for the
        // next run.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfIsPublished = CursorUtil.getColumnIndexOrThrow(_cursor, "is_published");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfSlug = CursorUtil.getColumnIndexOrThrow(_cursor, "slug");
          // Reads the alias produced by the subquery. A category with no pivot rows gets 0, since
          // COUNT returns 0 rather than NULL.
          final int _cursorIndexOfCountVideosInCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "countVideosInCategory");
          final List<VideoCategoriesModel> _result = new ArrayList<VideoCategoriesModel>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final VideoCategoriesModel _item;
            final Integer _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getInt(_cursorIndexOfId);
            }
            final Integer _tmpIsPublished;
            if (_cursor.isNull(_cursorIndexOfIsPublished)) {
              _tmpIsPublished = null;
            } else {
              _tmpIsPublished = _cursor.getInt(_cursorIndexOfIsPublished);
            }
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            final String _tmpSlug;
            if (_cursor.isNull(_cursorIndexOfSlug)) {
              _tmpSlug = null;
            } else {
              _tmpSlug = _cursor.getString(_cursorIndexOfSlug);
            }
            final Integer _tmpCountVideosInCategory;
            if (_cursor.isNull(_cursorIndexOfCountVideosInCategory)) {
              _tmpCountVideosInCategory = null;
            } else {
              _tmpCountVideosInCategory = _cursor.getInt(_cursorIndexOfCountVideosInCategory);
            }
            _item = new VideoCategoriesModel(_tmpId,_tmpIsPublished,_tmpName,_tmpSlug,_tmpCountVideosInCategory);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The statement is released only when the callable is garbage collected, because every
      // re-run of call still needs it.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Integer getCategoryID(final String cat) {
    final String _sql = "SELECT id FROM VideoCategory WHERE name LIKE ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null name binds NULL. LIKE NULL is never true, so no row is found and the method returns
    // null.
    if (cat == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, cat);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final Integer _result;
      // Only the first matching row counts. With rows Music and Musical, the pattern Music%
      // returns whichever id the cursor yields first.
      if(_cursor.moveToFirst()) {
        final Integer _tmp;
        // Column 0 is id. A NULL id and an empty result both end as null.
        if (_cursor.isNull(0)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(0);
        }
        _result = _tmp;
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
  public VideoCategory getCategory(final int catId) {
    final String _sql = "SELECT * FROM VideoCategory WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The int argument binds as long with no null branch, since a primitive cannot be null.
    _statement.bindLong(_argIndex, catId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfIsPublished = CursorUtil.getColumnIndexOrThrow(_cursor, "is_published");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfSlug = CursorUtil.getColumnIndexOrThrow(_cursor, "slug");
      final VideoCategory _result;
      // Reads only the first row; id is the primary key, so at most one row matches. When no row
      // matches, the method returns null.
      if(_cursor.moveToFirst()) {
        final Integer _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getInt(_cursorIndexOfId);
        }
        final Integer _tmpIsPublished;
        if (_cursor.isNull(_cursorIndexOfIsPublished)) {
          _tmpIsPublished = null;
        } else {
          _tmpIsPublished = _cursor.getInt(_cursorIndexOfIsPublished);
        }
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final String _tmpSlug;
        if (_cursor.isNull(_cursorIndexOfSlug)) {
          _tmpSlug = null;
        } else {
          _tmpSlug = _cursor.getString(_cursorIndexOfSlug);
        }
        _result = new VideoCategory(_tmpId,_tmpIsPublished,_tmpName,_tmpSlug);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Reports that this DAO needs no type converters, since every column maps to Integer or String.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
