/*
 * Carries out ProductsDao against the shared RoomDatabase. Writes go through three adapters built
 * once in the constructor, and each call is wrapped in its own transaction. Reads work in one of
 * two ways. Some run once on the caller's thread and release their statement straight away. Others
 * return LiveData whose callable reruns a kept statement after any change to the tables it lists.
 * Every product read ends in one cursor converter that finds columns by name, so queries selecting
 * * and p.* share it; the genre list has a converter of its own.
 */
package com.ixtetra.amritvarsha.database.Products;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.ixtetra.amritvarsha.database.ProductGenre.ProductGenre;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Room implementation of ProductsDao over the Products table. The interface's SQL names the table
 * products, a table product_genre and the column publishedAt; the statements here use Products,
 * ProductAndGenrePivot joined to ProductGenre (a genre given by name is matched on its slug, one given
 * by number on its id) and published_at. Joins select p.* so that joined columns of the same name
 * cannot replace the product's own.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class ProductsDao_Impl implements ProductsDao {
  // Shared by every method; its invalidation tracker feeds the LiveData reads.
  private final RoomDatabase __db;

  // Built once and reused by both insert overloads; the order of its bind calls must follow the 13
  // columns named in its SQL.
  private final EntityInsertionAdapter<Products> __insertionAdapterOfProducts;

  // Deletes by id alone; no other field of the passed product is read.
  private final EntityDeletionOrUpdateAdapter<Products> __deletionAdapterOfProducts;

  // Rewrites all 13 columns of the row that has the product's id.
  private final EntityDeletionOrUpdateAdapter<Products> __updateAdapterOfProducts;

  public ProductsDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfProducts = new EntityInsertionAdapter<Products>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // OR REPLACE means that inserting a product whose id is already stored replaces the old
        // row as a whole. Every column, csv_genres included, then takes the new value, or NULL
        // where the new field is null. A null id is bound as NULL.
        return "INSERT OR REPLACE INTO `Products` (`id`,`is_published`,`singles`,`image_name`,`language_slug`,`linked_product`,`name`,`description`,`video_file`,`complete_url`,`product_type`,`csv_genres`,`published_at`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement stmt, @NonNull final Products value) {
        // Slots 1 to 13 follow the column list, and every null field is bound as NULL rather than
        // skipped, so slot numbers never shift.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        // is_published and singles are numbers bound as longs; the other eleven columns are bound
        // as strings.
        if (value.getIs_published() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getIs_published());
        }
        if (value.getSingles() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.getSingles());
        }
        if (value.getImageName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getImageName());
        }
        if (value.getLanguageSlug() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getLanguageSlug());
        }
        if (value.getLinked_product() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getLinked_product());
        }
        if (value.getName() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getName());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getDescription());
        }
        if (value.getVideo_file() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getVideo_file());
        }
        if (value.getComplete_url() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getComplete_url());
        }
        if (value.getProduct_type() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getProduct_type());
        }
        if (value.getCsvGenres() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getCsvGenres());
        }
        if (value.getPublishedAt() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getPublishedAt());
        }
      }
    };
    this.__deletionAdapterOfProducts = new EntityDeletionOrUpdateAdapter<Products>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // A product with a null id matches no row, because id = NULL is never true.
        return "DELETE FROM `Products` WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement stmt, @NonNull final Products value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
      }
    };
    this.__updateAdapterOfProducts = new EntityDeletionOrUpdateAdapter<Products>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // Slots 1 to 13 set the columns and slot 14 selects the row. Both the first and last slots
        // come from getId, so an update cannot move a row to a new id.
        return "UPDATE OR ABORT `Products` SET `id` = ?,`is_published` = ?,`singles` = ?,`image_name` = ?,`language_slug` = ?,`linked_product` = ?,`name` = ?,`description` = ?,`video_file` = ?,`complete_url` = ?,`product_type` = ?,`csv_genres` = ?,`published_at` = ? WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement stmt, @NonNull final Products value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        if (value.getIs_published() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getIs_published());
        }
        if (value.getSingles() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.getSingles());
        }
        if (value.getImageName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getImageName());
        }
        if (value.getLanguageSlug() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getLanguageSlug());
        }
        if (value.getLinked_product() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getLinked_product());
        }
        if (value.getName() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getName());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getDescription());
        }
        if (value.getVideo_file() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getVideo_file());
        }
        if (value.getComplete_url() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getComplete_url());
        }
        if (value.getProduct_type() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getProduct_type());
        }
        if (value.getCsvGenres() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getCsvGenres());
        }
        if (value.getPublishedAt() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getPublishedAt());
        }
        // Slot 14 is the WHERE id.
        if (value.getId() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindLong(14, value.getId());
        }
      }
    };
  }

  @Override
  public void insert(final Products product) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Runs the INSERT OR REPLACE once, in its own transaction.
      __insertionAdapterOfProducts.insert(product);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert(final List<Products> products) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The whole list goes in under one transaction. If any row throws, setTransactionSuccessful
      // is never reached, and endTransaction rolls back every row inserted before it.
      __insertionAdapterOfProducts.insert(products);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final Products products) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Removes the row with this product's id; a missing row is not an error.
      __deletionAdapterOfProducts.handle(products);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final Products products) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle's count of changed rows is dropped, so updating a product that is not stored does
      // nothing and raises no error.
      __updateAdapterOfProducts.handle(products);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Products> getAllAudio(final String language) {
    // Returns only published singles. The language argument is used as a LIKE pattern, so % and _
    // inside it act as wildcards. SQLite's default LIKE ignores case for ASCII letters, so en also
    // matches EN.
    final String _sql = "SELECT * FROM Products WHERE language_slug LIKE ? AND product_type = 'single' AND is_published = 1 ORDER BY published_at DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null language makes the LIKE evaluate to NULL, so no rows come back.
    if (language == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, language);
    }
    __db.assertNotSuspendingTransaction();
    // A blocking read on the caller's thread; the finally below closes the cursor and then
    // releases the statement.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // When nothing matches, the result is an empty list, not null.
      final List<Products> _result = new ArrayList<Products>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Products _item;
        _item = __entityCursorConverter_comIxtetraAmritvarshaDatabaseProductsProducts(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LiveData<List<Products>> getAllLatestAudioLD() {
    // published_at is bound and read as a string, so DESC orders by text. The order is by date
    // only when the stored strings sort that way. LIMIT 10 keeps the ten that sort highest.
    final String _sql = "SELECT * FROM Products WHERE product_type = 'single' AND is_published = 1 ORDER BY published_at DESC LIMIT 10";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Only Products is watched, the one table this query reads; false leaves each rerun outside a
    // transaction.
    return __db.getInvalidationTracker().createLiveData(new String[] {"Products"}, false, new Callable<List<Products>>() {
      @Override
      @Nullable
      public List<Products> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<Products> _result = new ArrayList<Products>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final Products _item;
            _item = __entityCursorConverter_comIxtetraAmritvarshaDatabaseProductsProducts(_cursor);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The statement lives as long as the callable, which reruns it after each change to
        // Products.
        _statement.release();
      }
    });
  }

  @Override
  public List<Products> getAllAudiosWithGenres() {
    // The LEFT JOINs keep a product that has no genre link. GROUP BY p.id folds a product's genre
    // rows back into one row, and GROUP_CONCAT joins their names with a comma and a space, in an
    // order SQLite does not fix. For a product with no genre every g.name is NULL, and
    // GROUP_CONCAT then gives NULL. Trace: a product linked to the genres Chants and Meditation
    // comes out as one row whose computed csv_genres holds both names, for example Chants,
    // Meditation.
    final String _sql = "SELECT p.*, GROUP_CONCAT(g.name, ', ') AS csv_genres FROM Products p LEFT JOIN ProductAndGenrePivot pg ON p.id = pg.product_id LEFT JOIN ProductGenre g ON g.id = pg.genre_id WHERE p.product_type = 'single' AND p.is_published = 1 GROUP BY p.id ORDER BY p.published_at DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Runs once on the caller's thread, so a later change to genre links does not refresh a list
    // already returned.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<Products> _result = new ArrayList<Products>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Products _item;
        _item = __entityCursorConverter_comIxtetraAmritvarshaDatabaseProductsProducts(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LiveData<List<Products>> getChantsAudiosGenre() {
    // The INNER JOINs keep only products linked to the genre whose slug is chants. Only p.* is
    // selected, so each row maps to a plain product. Rows are newest first by the text of
    // published_at, and there are at most ten.
    final String _sql = "SELECT p.* FROM Products AS p INNER JOIN ProductAndGenrePivot AS pg ON p.id = pg.product_id INNER JOIN ProductGenre AS g ON g.id = pg.genre_id WHERE p.product_type = 'single' AND g.slug = 'chants' AND p.is_published = 1 ORDER BY p.published_at DESC LIMIT 10";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // All three joined tables are watched. Linking or unlinking a product, or changing a genre's
    // slug, reruns the query as well as any change to a product.
    return __db.getInvalidationTracker().createLiveData(new String[] {"Products","ProductAndGenrePivot","ProductGenre"}, false, new Callable<List<Products>>() {
      @Override
      @Nullable
      public List<Products> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<Products> _result = new ArrayList<Products>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final Products _item;
            _item = __entityCursorConverter_comIxtetraAmritvarshaDatabaseProductsProducts(_cursor);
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
  public List<Products> getAudiosByGenre(final int genre) {
    // Compares the pivot's genre_id with the number given without reading ProductGenre, so a
    // genre_id with no ProductGenre row still finds the products linked to it.
    final String _sql = "SELECT p.* FROM Products AS p INNER JOIN ProductAndGenrePivot AS pg ON p.id = pg.product_id WHERE p.product_type = 'single' AND pg.genre_id = ? AND p.is_published = 1 ORDER BY p.published_at DESC LIMIT 10";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // genre is a primitive int, so there is no null case to bind.
    _statement.bindLong(_argIndex, genre);
    __db.assertNotSuspendingTransaction();
    // A blocking read on the caller's thread; unlike the slug-based genre reads, this one does not
    // track later changes.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<Products> _result = new ArrayList<Products>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Products _item;
        _item = __entityCursorConverter_comIxtetraAmritvarshaDatabaseProductsProducts(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LiveData<List<Products>> getMeditationAudiosGenre() {
    // The same query as the chants list, but with the slug meditation.
    final String _sql = "SELECT p.* FROM Products AS p INNER JOIN ProductAndGenrePivot AS pg ON p.id = pg.product_id INNER JOIN ProductGenre AS g ON g.id = pg.genre_id WHERE p.product_type = 'single' AND g.slug = 'meditation' AND p.is_published = 1 ORDER BY p.published_at DESC LIMIT 10";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Watches the same three tables as the chants list, for the same reason.
    return __db.getInvalidationTracker().createLiveData(new String[] {"Products","ProductAndGenrePivot","ProductGenre"}, false, new Callable<List<Products>>() {
      @Override
      @Nullable
      public List<Products> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<Products> _result = new ArrayList<Products>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final Products _item;
            _item = __entityCursorConverter_comIxtetraAmritvarshaDatabaseProductsProducts(_cursor);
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
  public LiveData<List<Products>> getRelatedAudios(final int albumProductId) {
    // Lists at most two published singles whose linked_product equals the given id, taking the
    // lowest ids first.
    final String _sql = "SELECT * FROM Products WHERE linked_product = ? AND product_type = 'single' AND is_published = 1 ORDER BY id ASC LIMIT 2";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, albumProductId);
    return __db.getInvalidationTracker().createLiveData(new String[] {"Products"}, false, new Callable<List<Products>>() {
      @Override
      @Nullable
      public List<Products> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<Products> _result = new ArrayList<Products>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final Products _item;
            _item = __entityCursorConverter_comIxtetraAmritvarshaDatabaseProductsProducts(_cursor);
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
  public LiveData<Products> getAlbumDetailsByProductId(final int audio_id) {
    // The LiveData form of the lookup below. When no product has this id it emits null, and it
    // emits again after any change to Products.
    final String _sql = "SELECT * FROM Products WHERE id = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, audio_id);
    return __db.getInvalidationTracker().createLiveData(new String[] {"Products"}, false, new Callable<Products>() {
      @Override
      @Nullable
      public Products call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Products _result;
          // moveToFirst is false on an empty result, which gives the null.
          if (_cursor.moveToFirst()) {
            _result = __entityCursorConverter_comIxtetraAmritvarshaDatabaseProductsProducts(_cursor);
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
  public Products getAudioAlbumDetailsByProductId(final int productId) {
    // Runs the same query as getAlbumDetailsByProductId, but only once and on the caller's thread;
    // it returns null when the id matches no row.
    final String _sql = "SELECT * FROM Products WHERE id = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, productId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final Products _result;
      if (_cursor.moveToFirst()) {
        _result = __entityCursorConverter_comIxtetraAmritvarshaDatabaseProductsProducts(_cursor);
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
  public List<ProductGenre> getAudiosCategories() {
    // Lists each genre that at least one stored product is linked to; GROUP BY g.id folds the rows
    // of a genre that has many products into one. Neither product_type nor is_published is
    // checked, and with no ORDER BY the order of the genres is not fixed.
    final String _sql = "SELECT g.* FROM Products AS v JOIN ProductAndGenrePivot AS pg ON pg.product_id = v.id JOIN ProductGenre AS g ON g.id = pg.genre_id GROUP BY g.id";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<ProductGenre> _result = new ArrayList<ProductGenre>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final ProductGenre _item;
        // Uses the genre converter, because g.* returns the ProductGenre columns.
        _item = __entityCursorConverter_comIxtetraAmritvarshaDatabaseProductGenreProductGenre(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Products> getCertainAudios(final List<Integer> productIds) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM Products WHERE id IN (");
    // One ? is written for each id. A null list still gets a single placeholder, bound to NULL
    // below, so the query stays valid and returns nothing. An empty list gives IN (), which SQLite
    // accepts and which matches no row.
    final int _inputSize = productIds == null ? 1 : productIds.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // The argument count is the number of placeholders just written, so it always matches the SQL.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0 + _inputSize);
    int _argIndex = 1;
    if (productIds == null) {
      _statement.bindNull(_argIndex);
    } else {
      // Trace: the ids [5, null, 9] build IN (?,?,?) and bind 5, NULL and 9. Only rows 5 and 9 can
      // match, since NULL never equals an id. Rows come back in SQLite's order rather than the
      // list's, and a repeated id yields its row only once.
      for (Integer _item : productIds) {
        if (_item == null) {
          _statement.bindNull(_argIndex);
        } else {
          _statement.bindLong(_argIndex, _item);
        }
        // Advances even for a null entry, so each id keeps its own slot.
        _argIndex++;
      }
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<Products> _result = new ArrayList<Products>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Products _item;
        _item = __entityCursorConverter_comIxtetraAmritvarshaDatabaseProductsProducts(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  private Products __entityCursorConverter_comIxtetraAmritvarshaDatabaseProductsProducts(@NonNull final Cursor cursor) {
    final Products _entity;
    // Columns are found by name, so this works for SELECT * and SELECT p.* alike; a column the
    // query did not return gives -1, and its field is read as null.
    final int _cursorIndexOfId = CursorUtil.getColumnIndex(cursor, "id");
    final int _cursorIndexOfIsPublished = CursorUtil.getColumnIndex(cursor, "is_published");
    final int _cursorIndexOfSingles = CursorUtil.getColumnIndex(cursor, "singles");
    final int _cursorIndexOfImageName = CursorUtil.getColumnIndex(cursor, "image_name");
    final int _cursorIndexOfLanguageSlug = CursorUtil.getColumnIndex(cursor, "language_slug");
    final int _cursorIndexOfLinkedProduct = CursorUtil.getColumnIndex(cursor, "linked_product");
    final int _cursorIndexOfName = CursorUtil.getColumnIndex(cursor, "name");
    final int _cursorIndexOfDescription = CursorUtil.getColumnIndex(cursor, "description");
    final int _cursorIndexOfVideoFile = CursorUtil.getColumnIndex(cursor, "video_file");
    final int _cursorIndexOfCompleteUrl = CursorUtil.getColumnIndex(cursor, "complete_url");
    final int _cursorIndexOfProductType = CursorUtil.getColumnIndex(cursor, "product_type");
    final int _cursorIndexOfCsvGenres = CursorUtil.getColumnIndex(cursor, "csv_genres");
    final int _cursorIndexOfPublishedAt = CursorUtil.getColumnIndex(cursor, "published_at");
    final Integer _tmpId;
    if (_cursorIndexOfId == -1 || cursor.isNull(_cursorIndexOfId)) {
      _tmpId = null;
    } else {
      _tmpId = cursor.getInt(_cursorIndexOfId);
    }
    final Integer _tmpIsPublished;
    if (_cursorIndexOfIsPublished == -1 || cursor.isNull(_cursorIndexOfIsPublished)) {
      _tmpIsPublished = null;
    } else {
      _tmpIsPublished = cursor.getInt(_cursorIndexOfIsPublished);
    }
    final Integer _tmpSingles;
    if (_cursorIndexOfSingles == -1 || cursor.isNull(_cursorIndexOfSingles)) {
      _tmpSingles = null;
    } else {
      _tmpSingles = cursor.getInt(_cursorIndexOfSingles);
    }
    final String _tmpImageName;
    if (_cursorIndexOfImageName == -1 || cursor.isNull(_cursorIndexOfImageName)) {
      _tmpImageName = null;
    } else {
      _tmpImageName = cursor.getString(_cursorIndexOfImageName);
    }
    final String _tmpLanguageSlug;
    if (_cursorIndexOfLanguageSlug == -1 || cursor.isNull(_cursorIndexOfLanguageSlug)) {
      _tmpLanguageSlug = null;
    } else {
      _tmpLanguageSlug = cursor.getString(_cursorIndexOfLanguageSlug);
    }
    final String _tmpLinkedProduct;
    if (_cursorIndexOfLinkedProduct == -1 || cursor.isNull(_cursorIndexOfLinkedProduct)) {
      _tmpLinkedProduct = null;
    } else {
      _tmpLinkedProduct = cursor.getString(_cursorIndexOfLinkedProduct);
    }
    final String _tmpName;
    if (_cursorIndexOfName == -1 || cursor.isNull(_cursorIndexOfName)) {
      _tmpName = null;
    } else {
      _tmpName = cursor.getString(_cursorIndexOfName);
    }
    final String _tmpDescription;
    if (_cursorIndexOfDescription == -1 || cursor.isNull(_cursorIndexOfDescription)) {
      _tmpDescription = null;
    } else {
      _tmpDescription = cursor.getString(_cursorIndexOfDescription);
    }
    final String _tmpVideoFile;
    if (_cursorIndexOfVideoFile == -1 || cursor.isNull(_cursorIndexOfVideoFile)) {
      _tmpVideoFile = null;
    } else {
      _tmpVideoFile = cursor.getString(_cursorIndexOfVideoFile);
    }
    final String _tmpCompleteUrl;
    if (_cursorIndexOfCompleteUrl == -1 || cursor.isNull(_cursorIndexOfCompleteUrl)) {
      _tmpCompleteUrl = null;
    } else {
      _tmpCompleteUrl = cursor.getString(_cursorIndexOfCompleteUrl);
    }
    final String _tmpProductType;
    if (_cursorIndexOfProductType == -1 || cursor.isNull(_cursorIndexOfProductType)) {
      _tmpProductType = null;
    } else {
      _tmpProductType = cursor.getString(_cursorIndexOfProductType);
    }
    final String _tmpPublishedAt;
    if (_cursorIndexOfPublishedAt == -1 || cursor.isNull(_cursorIndexOfPublishedAt)) {
      _tmpPublishedAt = null;
    } else {
      _tmpPublishedAt = cursor.getString(_cursorIndexOfPublishedAt);
    }
    // The constructor takes twelve of the thirteen columns; csv_genres is applied afterwards
    // through its setter.
    _entity = new Products(_tmpId,_tmpIsPublished,_tmpSingles,_tmpImageName,_tmpLanguageSlug,_tmpLinkedProduct,_tmpName,_tmpDescription,_tmpVideoFile,_tmpCompleteUrl,_tmpProductType,_tmpPublishedAt);
    // csv_genres is set only when the query returned that column; otherwise the field keeps
    // whatever the constructor left there.
    if (_cursorIndexOfCsvGenres != -1) {
      final String _tmpCsvGenres;
      if (cursor.isNull(_cursorIndexOfCsvGenres)) {
        _tmpCsvGenres = null;
      } else {
        _tmpCsvGenres = cursor.getString(_cursorIndexOfCsvGenres);
      }
      _entity.setCsvGenres(_tmpCsvGenres);
    }
    return _entity;
  }

  // Maps one ProductGenre row by column name, in the same way as the product converter.
  private ProductGenre __entityCursorConverter_comIxtetraAmritvarshaDatabaseProductGenreProductGenre(@NonNull final Cursor cursor) {
    final ProductGenre _entity;
    final int _cursorIndexOfId = CursorUtil.getColumnIndex(cursor, "id");
    final int _cursorIndexOfIsPublished = CursorUtil.getColumnIndex(cursor, "is_published");
    final int _cursorIndexOfName = CursorUtil.getColumnIndex(cursor, "name");
    final int _cursorIndexOfSlug = CursorUtil.getColumnIndex(cursor, "slug");
    final int _cursorIndexOfProductTypeId = CursorUtil.getColumnIndex(cursor, "product_type_id");
    final Integer _tmpId;
    if (_cursorIndexOfId == -1 || cursor.isNull(_cursorIndexOfId)) {
      _tmpId = null;
    } else {
      _tmpId = cursor.getInt(_cursorIndexOfId);
    }
    final Integer _tmpIsPublished;
    if (_cursorIndexOfIsPublished == -1 || cursor.isNull(_cursorIndexOfIsPublished)) {
      _tmpIsPublished = null;
    } else {
      _tmpIsPublished = cursor.getInt(_cursorIndexOfIsPublished);
    }
    final String _tmpName;
    if (_cursorIndexOfName == -1 || cursor.isNull(_cursorIndexOfName)) {
      _tmpName = null;
    } else {
      _tmpName = cursor.getString(_cursorIndexOfName);
    }
    final String _tmpSlug;
    if (_cursorIndexOfSlug == -1 || cursor.isNull(_cursorIndexOfSlug)) {
      _tmpSlug = null;
    } else {
      _tmpSlug = cursor.getString(_cursorIndexOfSlug);
    }
    // product_type_id is a primitive int, so it has no null branch. A missing column gives 0;
    // otherwise the value is read with getInt.
    final int _tmpProductTypeId;
    if (_cursorIndexOfProductTypeId == -1) {
      _tmpProductTypeId = 0;
    } else {
      _tmpProductTypeId = cursor.getInt(_cursorIndexOfProductTypeId);
    }
    _entity = new ProductGenre(_tmpId,_tmpIsPublished,_tmpName,_tmpSlug,_tmpProductTypeId);
    return _entity;
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    // Room asks this for the type converter classes the DAO relies on. The list is empty because
    // every column maps to an Integer, an int or a String.
    return Collections.emptyList();
  }
}
