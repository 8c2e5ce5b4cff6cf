/*
 * Implements VideoSubCategoryDao on a RoomDatabase. Three adapters built in the constructor turn
 * VideosSubCategory objects into bound INSERT, DELETE and UPDATE statements, and the query method
 * maps filtered cursor rows back into objects. Each write runs inside a transaction that commits
 * only if the adapter finishes without throwing. The read binds the category argument, reads the
 * cursor, and always closes it and releases the pooled query. Bind positions match the column
 * order written in each SQL string, so the SQL and the bind code must change together.
 */
package com.ixtetra.amritvarsha.database.VideoSubCategory;

import android.database.Cursor;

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

@SuppressWarnings({"unchecked", "deprecation"})
public final class VideoSubCategoryDao_Impl implements VideoSubCategoryDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<VideosSubCategory> __insertionAdapterOfVideosSubCategory;

  private final EntityDeletionOrUpdateAdapter<VideosSubCategory> __deletionAdapterOfVideosSubCategory;

  private final EntityDeletionOrUpdateAdapter<VideosSubCategory> __updateAdapterOfVideosSubCategory;

  public VideoSubCategoryDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfVideosSubCategory = new EntityInsertionAdapter<VideosSubCategory>(__db) {
      @Override
      protected String createQuery() {
        // With OR REPLACE, an existing row with the same id is removed and the new one is written
        // in its place.
        return "INSERT OR REPLACE INTO `VideoSubCategory` (`id`,`is_published`,`video_category_id`,`name`,`slug`) VALUES (?,?,?,?,?)";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, VideosSubCategory value) {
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

        // Integer fields bind as long and the name and slug Strings bind as text. Each null binds
        // SQL NULL, because unboxing a null Integer would throw.
        if (value.getVideosCategoryId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.getVideosCategoryId());
        }

        if (value.getName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getName());
        }

        if (value.getSlug() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getSlug());
        }
      }
    };
    this.__deletionAdapterOfVideosSubCategory = new EntityDeletionOrUpdateAdapter<VideosSubCategory>(__db) {
      @Override
      protected String createQuery() {
        // Only the id is bound, so the other fields of the passed object have no effect on which
        // row is deleted.
        return "DELETE FROM `VideoSubCategory` WHERE `id` = ?";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, VideosSubCategory value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
      }
    };
    this.__updateAdapterOfVideosSubCategory = new EntityDeletionOrUpdateAdapter<VideosSubCategory>(__db) {
      @Override
      protected String createQuery() {
        // With OR ABORT, a constraint failure undoes this statement and throws. The id is both set
        // and used as the WHERE key.
        return "UPDATE OR ABORT `VideoSubCategory` SET `id` = ?,`is_published` = ?,`video_category_id` = ?,`name` = ?,`slug` = ? WHERE `id` = ?";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, VideosSubCategory value) {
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

        if (value.getVideosCategoryId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.getVideosCategoryId());
        }

        if (value.getName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getName());
        }

        if (value.getSlug() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getSlug());
        }

        // Position 6 feeds WHERE id, so an object with a null id updates no row, because NULL
        // never equals NULL in SQL.
        if (value.getId() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, value.getId());
        }
      }
    };
  }

  @Override
  public void insert(final VideosSubCategory videoCategory) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfVideosSubCategory.insert(videoCategory);
      // Marks the commit. If the insert throws, this line is skipped and endTransaction rolls the
      // insert back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert(final List<VideosSubCategory> listOfAllVideoSubCategory) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The whole list goes in inside one transaction, so one failing row rolls back all of them.
      __insertionAdapterOfVideosSubCategory.insert(listOfAllVideoSubCategory);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final VideosSubCategory videoCategory) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfVideosSubCategory.handle(videoCategory);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final VideosSubCategory videoCategory) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // An id with no matching row leaves the table unchanged and raises no error.
      __updateAdapterOfVideosSubCategory.handle(videoCategory);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<VideosSubCategory> getAllVideoSubCategory(final int cat) {
    final String _sql = "SELECT * FROM VideoSubCategory WHERE video_category_id = ? and is_published = 1 ORDER BY id Asc";
    // Acquires a pooled query with one argument slot. cat is bound at position 1, the only
    // placeholder in the SQL.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, cat);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfIsPublished = CursorUtil.getColumnIndexOrThrow(_cursor, "is_published");
      // Column indices are resolved once by name before the loop. A missing column throws
      // IllegalArgumentException.
      final int _cursorIndexOfVideosCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "video_category_id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfSlug = CursorUtil.getColumnIndexOrThrow(_cursor, "slug");
      final List<VideosSubCategory> _result = new ArrayList<VideosSubCategory>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final VideosSubCategory _item;
        final Integer _tmpId;
        // isNull guards each column so that a NULL becomes null rather than a number from getInt.
        // The same check is applied to the String columns.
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
        final Integer _tmpVideosCategoryId;
        if (_cursor.isNull(_cursorIndexOfVideosCategoryId)) {
          _tmpVideosCategoryId = null;
        } else {
          _tmpVideosCategoryId = _cursor.getInt(_cursorIndexOfVideosCategoryId);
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
        _item = new VideosSubCategory(_tmpId,_tmpIsPublished,_tmpVideosCategoryId,_tmpName,_tmpSlug);
        _result.add(_item);
      }
      // The list is empty when no published row has this category.
      return _result;
    } finally {
      // Runs on return or exception. The released query goes back to Room's pool and must not be
      // reused.
      _cursor.close();
      _statement.release();
    }
  }

  // Empty because Integer and String columns need no type converters.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
