/*
 * Runs the pivot DAO on a Room database. The constructor builds three statement adapters
 * (insert-or-replace, delete by id, update by id), and each write method runs one adapter inside
 * its own transaction. The two reads run a fixed query and, in finally, close the cursor and
 * release the pooled query. Nullable Integer fields are bound as NULL or as a long, and read back
 * as null or as an int.
 */
package com.ixtetra.amritvarsha.database.ProductAndGenrePivot;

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
public final class ProductAndGenrePivotDao_Impl implements ProductAndGenrePivotDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<ProductAndGenrePivot> __insertionAdapterOfProductAndGenrePivot;

  private final EntityDeletionOrUpdateAdapter<ProductAndGenrePivot> __deletionAdapterOfProductAndGenrePivot;

  private final EntityDeletionOrUpdateAdapter<ProductAndGenrePivot> __updateAdapterOfProductAndGenrePivot;

  public ProductAndGenrePivotDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Binds parameters 1 to 3 in the column order of the INSERT text, so changing the order there
    // needs the same change in bind.
    this.__insertionAdapterOfProductAndGenrePivot = new EntityInsertionAdapter<ProductAndGenrePivot>(__db) {
      @Override
      protected String createQuery() {
        // A clash on a primary key or unique constraint replaces the stored row instead of
        // throwing, so re-inserting a clashing row overwrites it.
        return "INSERT OR REPLACE INTO `ProductAndGenrePivot` (`id`,`genre_id`,`product_id`) VALUES (?,?,?)";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, ProductAndGenrePivot value) {
        // A null field is bound as NULL; passing it to bindLong would unbox null and throw.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        if (value.getGenreId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getGenreId());
        }
        if (value.getProductId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.getProductId());
        }
      }
    };
    // Deletes by id alone; a null id binds NULL, and because id = NULL is never true in SQL,
    // nothing is deleted.
    this.__deletionAdapterOfProductAndGenrePivot = new EntityDeletionOrUpdateAdapter<ProductAndGenrePivot>(__db) {
      @Override
      protected String createQuery() {
        return "DELETE FROM `ProductAndGenrePivot` WHERE `id` = ?";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, ProductAndGenrePivot value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
      }
    };
    this.__updateAdapterOfProductAndGenrePivot = new EntityDeletionOrUpdateAdapter<ProductAndGenrePivot>(__db) {
      @Override
      protected String createQuery() {
        // Parameters 1 to 3 set the new values and parameter 4 selects the row, and both ids come
        // from the same getId, so an update cannot move a row to a new id. With a null id no row
        // matches. OR ABORT makes a constraint clash throw and leaves the row unchanged.
        return "UPDATE OR ABORT `ProductAndGenrePivot` SET `id` = ?,`genre_id` = ?,`product_id` = ? WHERE `id` = ?";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, ProductAndGenrePivot value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        if (value.getGenreId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getGenreId());
        }
        if (value.getProductId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.getProductId());
        }
        if (value.getId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.getId());
        }
      }
    };
  }

  @Override
  public void insert(final ProductAndGenrePivot productAndGenrePivot) {
    __db.assertNotSuspendingTransaction();
    // If the adapter throws, setTransactionSuccessful is skipped and endTransaction rolls the
    // insert back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfProductAndGenrePivot.insert(productAndGenrePivot);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert(final List<ProductAndGenrePivot> productAndGenrePivotList) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The whole list goes in under one transaction, so a failure on any row rolls back the
      // entire batch; an empty list commits nothing.
      __insertionAdapterOfProductAndGenrePivot.insert(productAndGenrePivotList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final ProductAndGenrePivot productAndGenrePivot) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle returns the number of rows changed, and the count is dropped here, so the caller
      // gets no sign when no row matched.
      __deletionAdapterOfProductAndGenrePivot.handle(productAndGenrePivot);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final ProductAndGenrePivot productAndGenrePivot) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfProductAndGenrePivot.handle(productAndGenrePivot);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<ProductAndGenrePivot> getAllProductAndGenrePivot() {
    // Rows come back in ascending id order; with SELECT * the columns are found by name below, not
    // by position.
    final String _sql = "SELECT * FROM ProductAndGenrePivot ORDER BY id Asc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfGenreId = CursorUtil.getColumnIndexOrThrow(_cursor, "genre_id");
      final int _cursorIndexOfProductId = CursorUtil.getColumnIndexOrThrow(_cursor, "product_id");
      // Presizes the list to the row count, so adding the rows never has to grow it.
      final List<ProductAndGenrePivot> _result = new ArrayList<ProductAndGenrePivot>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ProductAndGenrePivot _item;
        final Integer _tmpId;
        // getInt cannot return null, so a NULL column is checked first and mapped to null instead
        // of a number.
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getInt(_cursorIndexOfId);
        }
        final Integer _tmpGenreId;
        if (_cursor.isNull(_cursorIndexOfGenreId)) {
          _tmpGenreId = null;
        } else {
          _tmpGenreId = _cursor.getInt(_cursorIndexOfGenreId);
        }
        final Integer _tmpProductId;
        if (_cursor.isNull(_cursorIndexOfProductId)) {
          _tmpProductId = null;
        } else {
          _tmpProductId = _cursor.getInt(_cursorIndexOfProductId);
        }
        _item = new ProductAndGenrePivot(_tmpId,_tmpGenreId,_tmpProductId);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the pooled query run even when reading throws, so neither
      // is left open.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int getCountOfAllProductAndGenrePivot() {
    final String _sql = "SELECT Count(*) FROM ProductAndGenrePivot";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // COUNT(*) gives one row even for an empty table, so an empty table yields 0 from the query
      // itself; the else branch covers only a cursor with no row.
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

  // Empty, since every column is an Integer and needs no type converter.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
