/*
 * Implements VideoCategoryPivotDao on a RoomDatabase by binding entity fields to SQL statements
 * and mapping cursor rows back into VideoCategoryPivot objects. The constructor builds one
 * insertion adapter and two delete/update adapters, all sharing the database. Each write method
 * wraps its adapter call in a transaction. Each read acquires a pooled query, walks the cursor,
 * then always closes the cursor and releases the query. Bind positions follow the column order in
 * each SQL string, so the SQL text and the bind methods must change together.
 */
package com.ixtetra.amritvarsha.database.VideoCategoryPivot;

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
public final class VideoCategoryPivotDao_Impl implements VideoCategoryPivotDao {
  // Every adapter, statement and transaction in this class runs on this database.
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<VideoCategoryPivot> __insertionAdapterOfVideoCategoryPivot;

  private final EntityDeletionOrUpdateAdapter<VideoCategoryPivot> __deletionAdapterOfVideoCategoryPivot;

  private final EntityDeletionOrUpdateAdapter<VideoCategoryPivot> __updateAdapterOfVideoCategoryPivot;

  public VideoCategoryPivotDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfVideoCategoryPivot = new EntityInsertionAdapter<VideoCategoryPivot>(__db) {
      @Override
      protected String createQuery() {
        // INSERT OR REPLACE deletes any row whose id already exists and writes the new one, which
        // matches the REPLACE strategy declared on the interface.
        return "INSERT OR REPLACE INTO `VideoCategoryPivot` (`id`,`is_published`,`video_id`,`video_category_id`,`video_sub_category_id`) VALUES (?,?,?,?,?)";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, VideoCategoryPivot value) {
        // Each null field binds SQL NULL instead of being unboxed, because unboxing a null Integer
        // would throw NullPointerException. Positions 1 to 5 follow the column list in the SQL
        // above.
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

        if (value.getVideoId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.getVideoId());
        }

        if (value.getVideoCategoryId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.getVideoCategoryId());
        }

        if (value.getVideoSubCategoryId() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.getVideoSubCategoryId());
        }
      }
    };
    this.__deletionAdapterOfVideoCategoryPivot = new EntityDeletionOrUpdateAdapter<VideoCategoryPivot>(__db) {
      @Override
      protected String createQuery() {
        // Deletes by primary key only. The other fields of the passed object are ignored, and an
        // id with no matching row deletes nothing.
        return "DELETE FROM `VideoCategoryPivot` WHERE `id` = ?";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, VideoCategoryPivot value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
      }
    };
    this.__updateAdapterOfVideoCategoryPivot = new EntityDeletionOrUpdateAdapter<VideoCategoryPivot>(__db) {
      @Override
      protected String createQuery() {
        // With OR ABORT, a constraint failure undoes this statement and throws. The id appears
        // twice, once in SET and once in WHERE.
        return "UPDATE OR ABORT `VideoCategoryPivot` SET `id` = ?,`is_published` = ?,`video_id` = ?,`video_category_id` = ?,`video_sub_category_id` = ? WHERE `id` = ?";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, VideoCategoryPivot value) {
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

        if (value.getVideoId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.getVideoId());
        }

        if (value.getVideoCategoryId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.getVideoCategoryId());
        }

        if (value.getVideoSubCategoryId() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.getVideoSubCategoryId());
        }

        // Position 6 is the WHERE id, so the row updated is the one whose id equals the object's
        // current id. A null id matches no row, because NULL = NULL is not true in SQL.
        if (value.getId() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, value.getId());
        }
      }
    };
  }

  @Override
  public void insert(final VideoCategoryPivot videoCategoryPivot) {
    // Room's check that this blocking call is not being made inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfVideoCategoryPivot.insert(videoCategoryPivot);
      // Success is marked before endTransaction. If the adapter throws, this line is skipped and
      // endTransaction rolls the insert back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert(final List<VideoCategoryPivot> videoCategoryPivotList) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All rows go in within one transaction, so a failure on any row rolls back the whole list.
      // An empty list writes nothing.
      __insertionAdapterOfVideoCategoryPivot.insert(videoCategoryPivotList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final VideoCategoryPivot videoCategoryPivot) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfVideoCategoryPivot.handle(videoCategoryPivot);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final VideoCategoryPivot videoCategoryPivot) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle binds the object and runs the UPDATE. An id with no matching row changes nothing
      // and raises no error.
      __updateAdapterOfVideoCategoryPivot.handle(videoCategoryPivot);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<VideoCategoryPivot> getAllVideoCategoryPivot() {
    final String _sql = "SELECT * FROM VideoCategoryPivot ORDER BY id Asc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indices are looked up once by name before the loop. A missing column throws
      // IllegalArgumentException.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfIsPublished = CursorUtil.getColumnIndexOrThrow(_cursor, "is_published");
      final int _cursorIndexOfVideoId = CursorUtil.getColumnIndexOrThrow(_cursor, "video_id");
      final int _cursorIndexOfVideoCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "video_category_id");
      final int _cursorIndexOfVideoSubCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "video_sub_category_id");
      final List<VideoCategoryPivot> _result = new ArrayList<VideoCategoryPivot>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final VideoCategoryPivot _item;
        final Integer _tmpId;
        // isNull is checked first because getInt cannot return null. Without the check, a NULL
        // column would come back as a number rather than null.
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
        final Integer _tmpVideoId;
        if (_cursor.isNull(_cursorIndexOfVideoId)) {
          _tmpVideoId = null;
        } else {
          _tmpVideoId = _cursor.getInt(_cursorIndexOfVideoId);
        }
        final Integer _tmpVideoCategoryId;
        if (_cursor.isNull(_cursorIndexOfVideoCategoryId)) {
          _tmpVideoCategoryId = null;
        } else {
          _tmpVideoCategoryId = _cursor.getInt(_cursorIndexOfVideoCategoryId);
        }
        final Integer _tmpVideoSubCategoryId;
        if (_cursor.isNull(_cursorIndexOfVideoSubCategoryId)) {
          _tmpVideoSubCategoryId = null;
        } else {
          _tmpVideoSubCategoryId = _cursor.getInt(_cursorIndexOfVideoSubCategoryId);
        }
        _item = new VideoCategoryPivot(_tmpId,_tmpIsPublished,_tmpVideoId,_tmpVideoCategoryId,_tmpVideoSubCategoryId);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Runs on both return and exception. The cursor is closed and the query goes back to Room's
      // pool, so neither may be used afterwards.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int getCountOfAllVideoCategoryPivot() {
    final String _sql = "SELECT Count(*) FROM VideoCategoryPivot";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // COUNT(*) yields one row even for an empty table, so the else branch only guards a cursor
      // with no rows and gives 0.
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

  // Empty because every column maps an Integer to an SQL integer, so no type converters are
  // needed.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
