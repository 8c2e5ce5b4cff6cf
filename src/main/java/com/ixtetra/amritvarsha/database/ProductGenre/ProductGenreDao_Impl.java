/*
 * Runs the genre DAO on Room. The constructor prepares an insert-or-replace adapter, a
 * delete-by-id adapter and an update-by-id adapter over the five columns. Each write wraps one
 * adapter call in its own transaction, so a thrown exception rolls that write back. The reads run
 * fixed SQL and map each cursor row to a ProductGenre, turning NULL columns into null fields, and
 * always close the cursor and release the query in finally.
 */
package com.ixtetra.amritvarsha.database.ProductGenre;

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
public final class ProductGenreDao_Impl implements ProductGenreDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<ProductGenre> __insertionAdapterOfProductGenre;

  private final EntityDeletionOrUpdateAdapter<ProductGenre> __deletionAdapterOfProductGenre;

  private final EntityDeletionOrUpdateAdapter<ProductGenre> __updateAdapterOfProductGenre;

  public ProductGenreDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // bind fills parameters 1 to 5 in the column order of the INSERT text; the Integer fields use
    // bindLong and the two text fields use bindString.
    this.__insertionAdapterOfProductGenre = new EntityInsertionAdapter<ProductGenre>(__db) {
      @Override
      protected String createQuery() {
        // A clash on a primary key or unique constraint deletes the stored row and inserts this
        // one, so fetching the same genres again overwrites them instead of failing.
        return "INSERT OR REPLACE INTO `ProductGenre` (`id`,`is_published`,`name`,`slug`,`product_type_id`) VALUES (?,?,?,?,?)";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, ProductGenre value) {
        // Every nullable field is tested first, because handing a null Integer to bindLong would
        // unbox it and throw, and bindString is not given null here.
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
        if (value.getProductTypeId() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.getProductTypeId());
        }
      }
    };
    this.__deletionAdapterOfProductGenre = new EntityDeletionOrUpdateAdapter<ProductGenre>(__db) {
      @Override
      protected String createQuery() {
        // The row is matched on id only, so the other fields of the argument may be stale; a null
        // id matches no row, since id = NULL is never true.
        return "DELETE FROM `ProductGenre` WHERE `id` = ?";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, ProductGenre value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
      }
    };
    this.__updateAdapterOfProductGenre = new EntityDeletionOrUpdateAdapter<ProductGenre>(__db) {
      @Override
      protected String createQuery() {
        // Six parameters: 1 to 5 are the new values, and 6 picks the row by the same getId, so the
        // row keeps its id. OR ABORT throws on a constraint clash and undoes only this statement.
        return "UPDATE OR ABORT `ProductGenre` SET `id` = ?,`is_published` = ?,`name` = ?,`slug` = ?,`product_type_id` = ? WHERE `id` = ?";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, ProductGenre value) {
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
        if (value.getProductTypeId() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.getProductTypeId());
        }
        // The WHERE id is bound last, matching the sixth placeholder; with a null id the update
        // touches no row.
        if (value.getId() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, value.getId());
        }
      }
    };
  }

  @Override
  public void insert(final ProductGenre productGenre) {
    __db.assertNotSuspendingTransaction();
    // Opening the transaction after the suspending-transaction check and closing it in finally
    // ensures a failed insert is rolled back, not left half applied.
    __db.beginTransaction();
    try {
      __insertionAdapterOfProductGenre.insert(productGenre);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert(final List<ProductGenre> allProductGenre) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // A batch of any size commits as one unit: if one row fails, none of the list is stored.
      __insertionAdapterOfProductGenre.insert(allProductGenre);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final ProductGenre productGenre) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The affected-row count from handle is ignored, so deleting a row that is not stored passes
      // silently.
      __deletionAdapterOfProductGenre.handle(productGenre);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final ProductGenre productGenre) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // As with delete, a missing row is not reported; a constraint clash throws and the finally
      // block rolls back.
      __updateAdapterOfProductGenre.handle(productGenre);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<ProductGenre> getAllProductGenre() {
    // Ordering by id ascending gives a stable listing; columns are then located by name, so extra
    // table columns would not shift the mapping.
    final String _sql = "SELECT * FROM ProductGenre ORDER BY id Asc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Each lookup throws if the column is absent, so a schema without one of these five columns
      // fails here rather than reading wrong data.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfIsPublished = CursorUtil.getColumnIndexOrThrow(_cursor, "is_published");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfSlug = CursorUtil.getColumnIndexOrThrow(_cursor, "slug");
      final int _cursorIndexOfProductTypeId = CursorUtil.getColumnIndexOrThrow(_cursor, "product_type_id");
      // The capacity equals the cursor's row count, for example 12 rows gives an ArrayList sized
      // for 12.
      final List<ProductGenre> _result = new ArrayList<ProductGenre>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ProductGenre _item;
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
        // Text columns get the same NULL check as the numbers, so a NULL name or slug becomes
        // null, not an empty string.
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
        final Integer _tmpProductTypeId;
        if (_cursor.isNull(_cursorIndexOfProductTypeId)) {
          _tmpProductTypeId = null;
        } else {
          _tmpProductTypeId = _cursor.getInt(_cursorIndexOfProductTypeId);
        }
        // Values go to the constructor in its declared order: id, published flag, name, slug,
        // product type id.
        _item = new ProductGenre(_tmpId,_tmpIsPublished,_tmpName,_tmpSlug,_tmpProductTypeId);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Runs even when mapping throws, so the cursor is closed and the pooled query is released
      // for reuse.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int getCountOfAllProductGenre() {
    final String _sql = "SELECT Count(*) FROM ProductGenre";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // COUNT(*) returns exactly one row, so the first branch normally runs; 0 is used only when
      // the cursor holds no row at all.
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

  // No type converters, since all five fields are Integer or String.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
