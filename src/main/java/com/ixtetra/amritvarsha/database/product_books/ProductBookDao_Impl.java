/*
 * Stores and reads ProductBook rows in Room's SQLite layer, implementing ProductBookDao. Writes
 * use statement holders built once in the constructor. Replacing and ignoring insert adapters, a
 * delete adapter and an update adapter bind a book's fourteen fields to positional parameters, and
 * a shared statement moves books to another bookshelf by digital book id; each write runs in its
 * own transaction. Reads acquire a pooled RoomSQLiteQuery, bind arguments, and map each cursor row
 * to a ProductBook or ProductGenre. Blocking reads close the cursor and release the query before
 * returning, while LiveData reads keep the query for reruns until finalization.
 */
package com.ixtetra.amritvarsha.database.product_books;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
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
 * Implements ProductBookDao over one RoomDatabase. Every method uses the same database handle and
 * the same write helpers, which are created once in the constructor and reused on every call, so
 * one instance serves all calls for that database.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class ProductBookDao_Impl implements ProductBookDao {
  // Database handle for every query, the source of transactions for the write methods, and the
  // owner of the invalidation tracker behind the LiveData reads.
  private final RoomDatabase __db;

  // Insert used for a single book. OR REPLACE makes SQLite delete a conflicting row, such as one
  // with the same key, and write the new row in its place, so the call succeeds where a plain
  // insert would fail.
  private final EntityInsertionAdapter<ProductBook> __insertAdapterOfProductBook;

  // Deletes by id only. Every other field of the book passed in is ignored.
  private final EntityDeletionOrUpdateAdapter<ProductBook> __deleteAdapterOfProductBook;

  // Rewrites all fourteen columns of the row whose id matches the book's id. OR ABORT makes a
  // constraint failure stop the statement with an exception instead of skipping or replacing rows.
  private final EntityDeletionOrUpdateAdapter<ProductBook> __updateAdapterOfProductBook;

  // Insert used by insert(List). OR IGNORE skips a conflicting row and keeps the stored one
  // untouched, the opposite of the single-book insert, which replaces it.
  private final EntityInsertionAdapter<ProductBook> __insertionAdapterOfProductBook;

  // Reusable statement for updateBookShelfId. It is acquired and released around each call, so the
  // compiled statement can be reused without two callers sharing bound arguments at once.
  private final SharedSQLiteStatement __preparedStmtOfUpdateBookShelfId;

  // Only builds the statement holders; no SQL runs until a DAO method is called. Each holder
  // supplies its SQL through createQuery, and the bind callbacks fill the placeholders from one
  // entity each time a write method hands them a book.
  public ProductBookDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertAdapterOfProductBook = new EntityInsertionAdapter<ProductBook>(__db) {
      @Override
      protected String createQuery() {
        // The column list and the bind calls below must stay in step: placeholder n receives the
        // nth listed column. Adding or moving a column means editing the SQL and every bind
        // callback in the same order.
        return "INSERT OR REPLACE INTO `ProductBook` (`id`,`digital_book_id`,`is_published`,`no_of_track_pages`,`image_name`,`language_slug`,`linked_product`,`name`,`description`,`complete_url`,`csv_genres`,`published_at`,`bookshelf_id`,`pdf_file_name`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, ProductBook value) {
        // The null test must come first because passing a null Integer to bindLong would unbox it
        // and throw a NullPointerException before anything reaches SQLite.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        if (value.getDigital_book_id() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getDigital_book_id());
        }
        // is_published is stored as an integer. The read queries test it against 1, so a book
        // bound with null, or with any value other than 1, is hidden from every filtered read.
        if (value.getIs_published() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.getIs_published());
        }
        if (value.getNo_of_track_pages() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.getNo_of_track_pages());
        }
        if (value.getImage_name() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getImage_name());
        }
        if (value.getLanguage_slug() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getLanguage_slug());
        }
        if (value.getLinked_product() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getLinked_product());
        }
        if (value.getName() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getName());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getDescription());
        }
        if (value.getComplete_url() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getComplete_url());
        }
        // csv_genres is stored as whatever string the book carries. The genre-joining reads also
        // compute a value under this column name from the pivot table.
        if (value.getCsv_genres() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getCsv_genres());
        }
        // published_at is stored as text. The reads sort by date(published_at), so text that
        // SQLite's date() cannot parse sorts as NULL, which puts it last in the descending orders.
        if (value.getPublished_at() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getPublished_at());
        }
        // bookshelf_id goes to placeholder 13. It is also the column updateBookShelfId rewrites
        // for every book that shares a digital_book_id.
        if (value.getBookshelfId() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindLong(13, value.getBookshelfId());
        }
        // pdf_file_name is stored like the other text columns. getBooksByNameWithFileNames also
        // selects the Ebook file under this column name.
        if (value.getPdfFileName() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getPdfFileName());
        }
      }
    };
    this.__insertionAdapterOfProductBook = new EntityInsertionAdapter<ProductBook>(__db) {
      @Override
      protected String createQuery() {
        // Same fourteen columns as the replacing insert; only the conflict clause differs. The
        // bind callback below therefore repeats the first one field for field.
        return "INSERT OR IGNORE INTO `ProductBook` (`id`,`digital_book_id`,`is_published`,`no_of_track_pages`,`image_name`,`language_slug`,`linked_product`,`name`,`description`,`complete_url`,`csv_genres`,`published_at`,`bookshelf_id`,`pdf_file_name`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, ProductBook value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        if (value.getDigital_book_id() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getDigital_book_id());
        }
        if (value.getIs_published() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.getIs_published());
        }
        if (value.getNo_of_track_pages() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.getNo_of_track_pages());
        }
        if (value.getImage_name() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getImage_name());
        }
        if (value.getLanguage_slug() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getLanguage_slug());
        }
        if (value.getLinked_product() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getLinked_product());
        }
        if (value.getName() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getName());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getDescription());
        }
        if (value.getComplete_url() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getComplete_url());
        }
        if (value.getCsv_genres() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getCsv_genres());
        }
        if (value.getPublished_at() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getPublished_at());
        }
        if (value.getBookshelfId() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindLong(13, value.getBookshelfId());
        }
        if (value.getPdfFileName() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getPdfFileName());
        }
      }
    };
    // The WHERE clause compares id only. A book whose id is null binds NULL, and since `id = NULL`
    // is never true in SQL, nothing is deleted and no error is raised.
    this.__deleteAdapterOfProductBook = new EntityDeletionOrUpdateAdapter<ProductBook>(__db) {
      @Override
      protected String createQuery() {
        return "DELETE FROM `ProductBook` WHERE `id` = ?";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, ProductBook value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
      }
    };
    this.__updateAdapterOfProductBook = new EntityDeletionOrUpdateAdapter<ProductBook>(__db) {
      @Override
      protected String createQuery() {
        // Sets id to itself along with every other column, so this is a full overwrite, not a
        // partial update. A field left null on the book passed in replaces the stored value with
        // NULL.
        return "UPDATE OR ABORT `ProductBook` SET `id` = ?,`digital_book_id` = ?,`is_published` = ?,`no_of_track_pages` = ?,`image_name` = ?,`language_slug` = ?,`linked_product` = ?,`name` = ?,`description` = ?,`complete_url` = ?,`csv_genres` = ?,`published_at` = ?,`bookshelf_id` = ?,`pdf_file_name` = ? WHERE `id` = ?";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, ProductBook value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        if (value.getDigital_book_id() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getDigital_book_id());
        }
        if (value.getIs_published() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.getIs_published());
        }
        if (value.getNo_of_track_pages() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.getNo_of_track_pages());
        }
        if (value.getImage_name() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getImage_name());
        }
        if (value.getLanguage_slug() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getLanguage_slug());
        }
        if (value.getLinked_product() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getLinked_product());
        }
        if (value.getName() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getName());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getDescription());
        }
        if (value.getComplete_url() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getComplete_url());
        }
        if (value.getCsv_genres() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getCsv_genres());
        }
        if (value.getPublished_at() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getPublished_at());
        }
        if (value.getBookshelfId() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindLong(13, value.getBookshelfId());
        }
        if (value.getPdfFileName() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getPdfFileName());
        }
        // Placeholder 15 is the WHERE id. It repeats the value bound to placeholder 1, so the row
        // keeps its id. A null id matches no row, and that book's update changes nothing.
        if (value.getId() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindLong(15, value.getId());
        }
      }
    };
    this.__preparedStmtOfUpdateBookShelfId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Placeholder 1 takes the new shelf and placeholder 2 the digital book id. Every row with
        // that digital_book_id is moved, not only the first.
        final String _query = "UPDATE ProductBook SET bookshelf_id = ? WHERE digital_book_id = ?";
        return _query;
      }
    };
  }

  @Override
  public void insert(final ProductBook products) {
    // Guards against running this blocking transaction inside a suspending Room transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertAdapterOfProductBook.insert(products);
      // Marks success only after the insert returns. An exception skips this line, so the finally
      // block ends the transaction without committing.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Long> insert(final List<ProductBook> productsList) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      List<Long> _result = __insertionAdapterOfProductBook.insertAndReturnIdsList(productsList);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final ProductBook products) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle binds the book's id into the DELETE and executes it.
      __deleteAdapterOfProductBook.handle(products);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final List<ProductBook> products) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfProductBook.handleMultiple(products);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateBookShelfId(final int bookDigitalId, final int bookShelfId) {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired and bound before the transaction starts. The outer finally
    // releases it even if beginTransaction or the update throws, so the shared statement is free
    // for the next caller.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateBookShelfId.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, bookShelfId);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, bookDigitalId);
    try {
      __db.beginTransaction();
      try {
        // The affected-row count is discarded, so a digital id that matches no books is not an
        // error.
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfUpdateBookShelfId.release(_stmt);
    }
  }

  @Override
  public LiveData<List<ProductBook>> getAllLatestBooksLD() {
    final String _sql = "SELECT * FROM ProductBook WHERE is_published = 1 ORDER BY date(published_at) DESC LIMIT 10";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Only ProductBook is observed, and the false flag means a rerun is not wrapped in a
    // transaction. Room runs the callable below on its own executor after each invalidation while
    // the LiveData is active, not on the caller's thread.
    return __db.getInvalidationTracker().createLiveData(new String[]{"ProductBook"}, false, new Callable<List<ProductBook>>() {
      @Override
      public List<ProductBook> call() throws Exception {
        // The same bound _statement is reused on every rerun. Only the cursor is closed here; the
        // statement is released later in finalize.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column indexes are resolved by name once per run. A missing column throws instead of
          // reading the wrong one, so the SELECT * output must contain all fourteen entity
          // columns.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfDigitalBookId = CursorUtil.getColumnIndexOrThrow(_cursor, "digital_book_id");
          final int _cursorIndexOfIsPublished = CursorUtil.getColumnIndexOrThrow(_cursor, "is_published");
          final int _cursorIndexOfNoOfTrackPages = CursorUtil.getColumnIndexOrThrow(_cursor, "no_of_track_pages");
          final int _cursorIndexOfImageName = CursorUtil.getColumnIndexOrThrow(_cursor, "image_name");
          final int _cursorIndexOfLanguageSlug = CursorUtil.getColumnIndexOrThrow(_cursor, "language_slug");
          final int _cursorIndexOfLinkedProduct = CursorUtil.getColumnIndexOrThrow(_cursor, "linked_product");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          final int _cursorIndexOfCompleteUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "complete_url");
          final int _cursorIndexOfCsvGenres = CursorUtil.getColumnIndexOrThrow(_cursor, "csv_genres");
          final int _cursorIndexOfPublishedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "published_at");
          final int _cursorIndexOfBookshelfId = CursorUtil.getColumnIndexOrThrow(_cursor, "bookshelf_id");
          final int _cursorIndexOfPdfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "pdf_file_name");
          // Sizing the list from getCount avoids regrowth. An empty result yields an empty list,
          // never null.
          final List<ProductBook> _result = new ArrayList<ProductBook>(_cursor.getCount());
          // Rows arrive in the query's ORDER BY, so a book's list position reflects how recently
          // it was published.
          while(_cursor.moveToNext()) {
            final ProductBook _item;
            final Integer _tmpId;
            // isNull is checked before getInt because getInt returns 0 for a NULL column. Without
            // the check, a missing id would read back as 0 instead of null.
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getInt(_cursorIndexOfId);
            }
            final Integer _tmpDigital_book_id;
            if (_cursor.isNull(_cursorIndexOfDigitalBookId)) {
              _tmpDigital_book_id = null;
            } else {
              _tmpDigital_book_id = _cursor.getInt(_cursorIndexOfDigitalBookId);
            }
            final Integer _tmpIs_published;
            if (_cursor.isNull(_cursorIndexOfIsPublished)) {
              _tmpIs_published = null;
            } else {
              _tmpIs_published = _cursor.getInt(_cursorIndexOfIsPublished);
            }
            final Integer _tmpNo_of_track_pages;
            if (_cursor.isNull(_cursorIndexOfNoOfTrackPages)) {
              _tmpNo_of_track_pages = null;
            } else {
              _tmpNo_of_track_pages = _cursor.getInt(_cursorIndexOfNoOfTrackPages);
            }
            final String _tmpImage_name;
            if (_cursor.isNull(_cursorIndexOfImageName)) {
              _tmpImage_name = null;
            } else {
              _tmpImage_name = _cursor.getString(_cursorIndexOfImageName);
            }
            final String _tmpLanguage_slug;
            if (_cursor.isNull(_cursorIndexOfLanguageSlug)) {
              _tmpLanguage_slug = null;
            } else {
              _tmpLanguage_slug = _cursor.getString(_cursorIndexOfLanguageSlug);
            }
            final String _tmpLinked_product;
            if (_cursor.isNull(_cursorIndexOfLinkedProduct)) {
              _tmpLinked_product = null;
            } else {
              _tmpLinked_product = _cursor.getString(_cursorIndexOfLinkedProduct);
            }
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            final String _tmpDescription;
            if (_cursor.isNull(_cursorIndexOfDescription)) {
              _tmpDescription = null;
            } else {
              _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            }
            final String _tmpComplete_url;
            if (_cursor.isNull(_cursorIndexOfCompleteUrl)) {
              _tmpComplete_url = null;
            } else {
              _tmpComplete_url = _cursor.getString(_cursorIndexOfCompleteUrl);
            }
            final String _tmpPublished_at;
            if (_cursor.isNull(_cursorIndexOfPublishedAt)) {
              _tmpPublished_at = null;
            } else {
              _tmpPublished_at = _cursor.getString(_cursorIndexOfPublishedAt);
            }
            // The constructor takes eleven values in its own order and skips csv_genres.
            // csv_genres, the bookshelf id and the PDF file name are set afterwards through
            // setters. A field added to the constructor must be added here and in every other
            // mapping block of this class.
            _item = new ProductBook(_tmpId,_tmpDigital_book_id,_tmpIs_published,_tmpNo_of_track_pages,_tmpImage_name,_tmpLanguage_slug,_tmpLinked_product,_tmpName,_tmpDescription,_tmpComplete_url,_tmpPublished_at);
            final String _tmpCsv_genres;
            if (_cursor.isNull(_cursorIndexOfCsvGenres)) {
              _tmpCsv_genres = null;
            } else {
              _tmpCsv_genres = _cursor.getString(_cursorIndexOfCsvGenres);
            }
            _item.setCsv_genres(_tmpCsv_genres);
            final Integer _tmpBookshelfId;
            if (_cursor.isNull(_cursorIndexOfBookshelfId)) {
              _tmpBookshelfId = null;
            } else {
              _tmpBookshelfId = _cursor.getInt(_cursorIndexOfBookshelfId);
            }
            _item.setBookshelfId(_tmpBookshelfId);
            final String _tmpPdfFileName;
            if (_cursor.isNull(_cursorIndexOfPdfFileName)) {
              _tmpPdfFileName = null;
            } else {
              _tmpPdfFileName = _cursor.getString(_cursorIndexOfPdfFileName);
            }
            _item.setPdfFileName(_tmpPdfFileName);
            _result.add(_item);
          }
          // A new list is built on each rerun and emitted as a new LiveData value; earlier values
          // are not changed.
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
  public List<ProductBook> getAllBooksWithGenres() {
    // GROUP BY p.id folds the one row per genre link into one row per book. GROUP_CONCAT with ', '
    // joins the names, so genres Poetry and History give "Poetry, History", in no guaranteed
    // order. The joined names come back in a column named csv_genres.
    final String _sql = "SELECT p.*, GROUP_CONCAT(g.name, ', ') AS csv_genres FROM ProductBook p JOIN ProductGenre g, ProductAndGenrePivot pgp, ProductType t ON p.is_published = 1 AND g.is_published = 1 AND g.product_type_id = t.id AND    t.name = 'Books' AND pgp.product_id = p.id AND g.id = pgp.genre_id GROUP BY p.id ORDER BY date(p.published_at) DESC LIMIT 200";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Unlike the LiveData readers, this runs the query on the calling thread and returns only
    // after every row is mapped.
    __db.assertNotSuspendingTransaction();
    // No cancellation signal is passed, so once started the query runs to completion.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfDigitalBookId = CursorUtil.getColumnIndexOrThrow(_cursor, "digital_book_id");
      final int _cursorIndexOfIsPublished = CursorUtil.getColumnIndexOrThrow(_cursor, "is_published");
      final int _cursorIndexOfNoOfTrackPages = CursorUtil.getColumnIndexOrThrow(_cursor, "no_of_track_pages");
      final int _cursorIndexOfImageName = CursorUtil.getColumnIndexOrThrow(_cursor, "image_name");
      final int _cursorIndexOfLanguageSlug = CursorUtil.getColumnIndexOrThrow(_cursor, "language_slug");
      final int _cursorIndexOfLinkedProduct = CursorUtil.getColumnIndexOrThrow(_cursor, "linked_product");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfCompleteUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "complete_url");
      final int _cursorIndexOfCsvGenres = CursorUtil.getColumnIndexOrThrow(_cursor, "csv_genres");
      final int _cursorIndexOfPublishedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "published_at");
      final int _cursorIndexOfBookshelfId = CursorUtil.getColumnIndexOrThrow(_cursor, "bookshelf_id");
      final int _cursorIndexOfPdfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "pdf_file_name");
      final List<ProductBook> _result = new ArrayList<ProductBook>(_cursor.getCount());
      // Each cursor row becomes one new ProductBook. The loop ends when moveToNext finds no
      // further row, so a query with no matches returns an empty list.
      while(_cursor.moveToNext()) {
        final ProductBook _item;
        final Integer _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getInt(_cursorIndexOfId);
        }
        final Integer _tmpDigital_book_id;
        if (_cursor.isNull(_cursorIndexOfDigitalBookId)) {
          _tmpDigital_book_id = null;
        } else {
          _tmpDigital_book_id = _cursor.getInt(_cursorIndexOfDigitalBookId);
        }
        final Integer _tmpIs_published;
        if (_cursor.isNull(_cursorIndexOfIsPublished)) {
          _tmpIs_published = null;
        } else {
          _tmpIs_published = _cursor.getInt(_cursorIndexOfIsPublished);
        }
        final Integer _tmpNo_of_track_pages;
        if (_cursor.isNull(_cursorIndexOfNoOfTrackPages)) {
          _tmpNo_of_track_pages = null;
        } else {
          _tmpNo_of_track_pages = _cursor.getInt(_cursorIndexOfNoOfTrackPages);
        }
        final String _tmpImage_name;
        if (_cursor.isNull(_cursorIndexOfImageName)) {
          _tmpImage_name = null;
        } else {
          _tmpImage_name = _cursor.getString(_cursorIndexOfImageName);
        }
        final String _tmpLanguage_slug;
        if (_cursor.isNull(_cursorIndexOfLanguageSlug)) {
          _tmpLanguage_slug = null;
        } else {
          _tmpLanguage_slug = _cursor.getString(_cursorIndexOfLanguageSlug);
        }
        final String _tmpLinked_product;
        if (_cursor.isNull(_cursorIndexOfLinkedProduct)) {
          _tmpLinked_product = null;
        } else {
          _tmpLinked_product = _cursor.getString(_cursorIndexOfLinkedProduct);
        }
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final String _tmpDescription;
        if (_cursor.isNull(_cursorIndexOfDescription)) {
          _tmpDescription = null;
        } else {
          _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        }
        final String _tmpComplete_url;
        if (_cursor.isNull(_cursorIndexOfCompleteUrl)) {
          _tmpComplete_url = null;
        } else {
          _tmpComplete_url = _cursor.getString(_cursorIndexOfCompleteUrl);
        }
        final String _tmpPublished_at;
        if (_cursor.isNull(_cursorIndexOfPublishedAt)) {
          _tmpPublished_at = null;
        } else {
          _tmpPublished_at = _cursor.getString(_cursorIndexOfPublishedAt);
        }
        _item = new ProductBook(_tmpId,_tmpDigital_book_id,_tmpIs_published,_tmpNo_of_track_pages,_tmpImage_name,_tmpLanguage_slug,_tmpLinked_product,_tmpName,_tmpDescription,_tmpComplete_url,_tmpPublished_at);
        final String _tmpCsv_genres;
        if (_cursor.isNull(_cursorIndexOfCsvGenres)) {
          _tmpCsv_genres = null;
        } else {
          _tmpCsv_genres = _cursor.getString(_cursorIndexOfCsvGenres);
        }
        _item.setCsv_genres(_tmpCsv_genres);
        final Integer _tmpBookshelfId;
        if (_cursor.isNull(_cursorIndexOfBookshelfId)) {
          _tmpBookshelfId = null;
        } else {
          _tmpBookshelfId = _cursor.getInt(_cursorIndexOfBookshelfId);
        }
        _item.setBookshelfId(_tmpBookshelfId);
        final String _tmpPdfFileName;
        if (_cursor.isNull(_cursorIndexOfPdfFileName)) {
          _tmpPdfFileName = null;
        } else {
          _tmpPdfFileName = _cursor.getString(_cursorIndexOfPdfFileName);
        }
        _item.setPdfFileName(_tmpPdfFileName);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor closes before the pooled query is released, and both steps run even if mapping
      // throws partway through.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<ProductBook> getAllBooks(final String search) {
    // There is no LIMIT, unlike the latest-books query. Every published match is returned, newest
    // first.
    final String _sql = "SELECT * FROM ProductBook WHERE is_published = 1 AND name LIKE ? ORDER BY date(published_at) DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The null branch is needed because bindString rejects a null value.
    if (search == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, search);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfDigitalBookId = CursorUtil.getColumnIndexOrThrow(_cursor, "digital_book_id");
      final int _cursorIndexOfIsPublished = CursorUtil.getColumnIndexOrThrow(_cursor, "is_published");
      final int _cursorIndexOfNoOfTrackPages = CursorUtil.getColumnIndexOrThrow(_cursor, "no_of_track_pages");
      final int _cursorIndexOfImageName = CursorUtil.getColumnIndexOrThrow(_cursor, "image_name");
      final int _cursorIndexOfLanguageSlug = CursorUtil.getColumnIndexOrThrow(_cursor, "language_slug");
      final int _cursorIndexOfLinkedProduct = CursorUtil.getColumnIndexOrThrow(_cursor, "linked_product");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfCompleteUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "complete_url");
      final int _cursorIndexOfCsvGenres = CursorUtil.getColumnIndexOrThrow(_cursor, "csv_genres");
      final int _cursorIndexOfPublishedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "published_at");
      final int _cursorIndexOfBookshelfId = CursorUtil.getColumnIndexOrThrow(_cursor, "bookshelf_id");
      final int _cursorIndexOfPdfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "pdf_file_name");
      final List<ProductBook> _result = new ArrayList<ProductBook>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ProductBook _item;
        final Integer _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getInt(_cursorIndexOfId);
        }
        final Integer _tmpDigital_book_id;
        if (_cursor.isNull(_cursorIndexOfDigitalBookId)) {
          _tmpDigital_book_id = null;
        } else {
          _tmpDigital_book_id = _cursor.getInt(_cursorIndexOfDigitalBookId);
        }
        final Integer _tmpIs_published;
        if (_cursor.isNull(_cursorIndexOfIsPublished)) {
          _tmpIs_published = null;
        } else {
          _tmpIs_published = _cursor.getInt(_cursorIndexOfIsPublished);
        }
        final Integer _tmpNo_of_track_pages;
        if (_cursor.isNull(_cursorIndexOfNoOfTrackPages)) {
          _tmpNo_of_track_pages = null;
        } else {
          _tmpNo_of_track_pages = _cursor.getInt(_cursorIndexOfNoOfTrackPages);
        }
        final String _tmpImage_name;
        if (_cursor.isNull(_cursorIndexOfImageName)) {
          _tmpImage_name = null;
        } else {
          _tmpImage_name = _cursor.getString(_cursorIndexOfImageName);
        }
        final String _tmpLanguage_slug;
        if (_cursor.isNull(_cursorIndexOfLanguageSlug)) {
          _tmpLanguage_slug = null;
        } else {
          _tmpLanguage_slug = _cursor.getString(_cursorIndexOfLanguageSlug);
        }
        final String _tmpLinked_product;
        if (_cursor.isNull(_cursorIndexOfLinkedProduct)) {
          _tmpLinked_product = null;
        } else {
          _tmpLinked_product = _cursor.getString(_cursorIndexOfLinkedProduct);
        }
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final String _tmpDescription;
        if (_cursor.isNull(_cursorIndexOfDescription)) {
          _tmpDescription = null;
        } else {
          _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        }
        final String _tmpComplete_url;
        if (_cursor.isNull(_cursorIndexOfCompleteUrl)) {
          _tmpComplete_url = null;
        } else {
          _tmpComplete_url = _cursor.getString(_cursorIndexOfCompleteUrl);
        }
        final String _tmpPublished_at;
        if (_cursor.isNull(_cursorIndexOfPublishedAt)) {
          _tmpPublished_at = null;
        } else {
          _tmpPublished_at = _cursor.getString(_cursorIndexOfPublishedAt);
        }
        _item = new ProductBook(_tmpId,_tmpDigital_book_id,_tmpIs_published,_tmpNo_of_track_pages,_tmpImage_name,_tmpLanguage_slug,_tmpLinked_product,_tmpName,_tmpDescription,_tmpComplete_url,_tmpPublished_at);
        final String _tmpCsv_genres;
        if (_cursor.isNull(_cursorIndexOfCsvGenres)) {
          _tmpCsv_genres = null;
        } else {
          _tmpCsv_genres = _cursor.getString(_cursorIndexOfCsvGenres);
        }
        _item.setCsv_genres(_tmpCsv_genres);
        final Integer _tmpBookshelfId;
        if (_cursor.isNull(_cursorIndexOfBookshelfId)) {
          _tmpBookshelfId = null;
        } else {
          _tmpBookshelfId = _cursor.getInt(_cursorIndexOfBookshelfId);
        }
        _item.setBookshelfId(_tmpBookshelfId);
        final String _tmpPdfFileName;
        if (_cursor.isNull(_cursorIndexOfPdfFileName)) {
          _tmpPdfFileName = null;
        } else {
          _tmpPdfFileName = _cursor.getString(_cursorIndexOfPdfFileName);
        }
        _item.setPdfFileName(_tmpPdfFileName);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<ProductBook> getBooksByGenre(final int genreId) {
    final String _sql = "SELECT p.*, g.name AS csv_genres FROM ProductBook p JOIN ProductGenre g, ProductAndGenrePivot v ON v.genre_id = ? AND p.is_published = 1 AND g.is_published = 1 AND    p.id = v.product_id AND g.id = v.genre_id ORDER BY date(p.published_at) DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // An unknown or unpublished genreId matches no rows and yields an empty list.
    _statement.bindLong(_argIndex, genreId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfDigitalBookId = CursorUtil.getColumnIndexOrThrow(_cursor, "digital_book_id");
      final int _cursorIndexOfIsPublished = CursorUtil.getColumnIndexOrThrow(_cursor, "is_published");
      final int _cursorIndexOfNoOfTrackPages = CursorUtil.getColumnIndexOrThrow(_cursor, "no_of_track_pages");
      final int _cursorIndexOfImageName = CursorUtil.getColumnIndexOrThrow(_cursor, "image_name");
      final int _cursorIndexOfLanguageSlug = CursorUtil.getColumnIndexOrThrow(_cursor, "language_slug");
      final int _cursorIndexOfLinkedProduct = CursorUtil.getColumnIndexOrThrow(_cursor, "linked_product");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfCompleteUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "complete_url");
      final int _cursorIndexOfCsvGenres = CursorUtil.getColumnIndexOrThrow(_cursor, "csv_genres");
      final int _cursorIndexOfPublishedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "published_at");
      final int _cursorIndexOfBookshelfId = CursorUtil.getColumnIndexOrThrow(_cursor, "bookshelf_id");
      final int _cursorIndexOfPdfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "pdf_file_name");
      final List<ProductBook> _result = new ArrayList<ProductBook>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ProductBook _item;
        final Integer _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getInt(_cursorIndexOfId);
        }
        final Integer _tmpDigital_book_id;
        if (_cursor.isNull(_cursorIndexOfDigitalBookId)) {
          _tmpDigital_book_id = null;
        } else {
          _tmpDigital_book_id = _cursor.getInt(_cursorIndexOfDigitalBookId);
        }
        final Integer _tmpIs_published;
        if (_cursor.isNull(_cursorIndexOfIsPublished)) {
          _tmpIs_published = null;
        } else {
          _tmpIs_published = _cursor.getInt(_cursorIndexOfIsPublished);
        }
        final Integer _tmpNo_of_track_pages;
        if (_cursor.isNull(_cursorIndexOfNoOfTrackPages)) {
          _tmpNo_of_track_pages = null;
        } else {
          _tmpNo_of_track_pages = _cursor.getInt(_cursorIndexOfNoOfTrackPages);
        }
        final String _tmpImage_name;
        if (_cursor.isNull(_cursorIndexOfImageName)) {
          _tmpImage_name = null;
        } else {
          _tmpImage_name = _cursor.getString(_cursorIndexOfImageName);
        }
        final String _tmpLanguage_slug;
        if (_cursor.isNull(_cursorIndexOfLanguageSlug)) {
          _tmpLanguage_slug = null;
        } else {
          _tmpLanguage_slug = _cursor.getString(_cursorIndexOfLanguageSlug);
        }
        final String _tmpLinked_product;
        if (_cursor.isNull(_cursorIndexOfLinkedProduct)) {
          _tmpLinked_product = null;
        } else {
          _tmpLinked_product = _cursor.getString(_cursorIndexOfLinkedProduct);
        }
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final String _tmpDescription;
        if (_cursor.isNull(_cursorIndexOfDescription)) {
          _tmpDescription = null;
        } else {
          _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        }
        final String _tmpComplete_url;
        if (_cursor.isNull(_cursorIndexOfCompleteUrl)) {
          _tmpComplete_url = null;
        } else {
          _tmpComplete_url = _cursor.getString(_cursorIndexOfCompleteUrl);
        }
        final String _tmpPublished_at;
        if (_cursor.isNull(_cursorIndexOfPublishedAt)) {
          _tmpPublished_at = null;
        } else {
          _tmpPublished_at = _cursor.getString(_cursorIndexOfPublishedAt);
        }
        _item = new ProductBook(_tmpId,_tmpDigital_book_id,_tmpIs_published,_tmpNo_of_track_pages,_tmpImage_name,_tmpLanguage_slug,_tmpLinked_product,_tmpName,_tmpDescription,_tmpComplete_url,_tmpPublished_at);
        final String _tmpCsv_genres;
        if (_cursor.isNull(_cursorIndexOfCsvGenres)) {
          _tmpCsv_genres = null;
        } else {
          _tmpCsv_genres = _cursor.getString(_cursorIndexOfCsvGenres);
        }
        _item.setCsv_genres(_tmpCsv_genres);
        final Integer _tmpBookshelfId;
        if (_cursor.isNull(_cursorIndexOfBookshelfId)) {
          _tmpBookshelfId = null;
        } else {
          _tmpBookshelfId = _cursor.getInt(_cursorIndexOfBookshelfId);
        }
        _item.setBookshelfId(_tmpBookshelfId);
        final String _tmpPdfFileName;
        if (_cursor.isNull(_cursorIndexOfPdfFileName)) {
          _tmpPdfFileName = null;
        } else {
          _tmpPdfFileName = _cursor.getString(_cursorIndexOfPdfFileName);
        }
        _item.setPdfFileName(_tmpPdfFileName);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<ProductGenre> getBooksGenres() {
    final String _sql = "SELECT g.* FROM ProductGenre g JOIN ProductType t ON g.product_type_id = t.id AND g.is_published = 1 AND t.name = 'Books' ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Only the five ProductGenre columns are mapped. The g.* projection keeps ProductType
      // columns out of the cursor, so shared names such as id and name cannot clash.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfIsPublished = CursorUtil.getColumnIndexOrThrow(_cursor, "is_published");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfSlug = CursorUtil.getColumnIndexOrThrow(_cursor, "slug");
      final int _cursorIndexOfProductTypeId = CursorUtil.getColumnIndexOrThrow(_cursor, "product_type_id");
      final List<ProductGenre> _result = new ArrayList<ProductGenre>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ProductGenre _item;
        final Integer _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getInt(_cursorIndexOfId);
        }
        final Integer _tmpIs_published;
        if (_cursor.isNull(_cursorIndexOfIsPublished)) {
          _tmpIs_published = null;
        } else {
          _tmpIs_published = _cursor.getInt(_cursorIndexOfIsPublished);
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
        final Integer _tmpProduct_type_id;
        if (_cursor.isNull(_cursorIndexOfProductTypeId)) {
          _tmpProduct_type_id = null;
        } else {
          _tmpProduct_type_id = _cursor.getInt(_cursorIndexOfProductTypeId);
        }
        // ProductGenre receives all five values through its constructor, so no setters follow.
        _item = new ProductGenre(_tmpId,_tmpIs_published,_tmpName,_tmpSlug,_tmpProduct_type_id);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int getCountOfAllLatestBooks() {
    final String _sql = "SELECT Count(*) FROM ProductBook WHERE is_published = 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // COUNT(*) returns exactly one row even for an empty table, with the value 0. The else
      // branch covers only a cursor that has no rows at all.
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
  public LiveData<ProductBook> getBookById(final int bookId) {
    // The inner join with genres means a book that exists but has no published genre produces no
    // row. The LiveData then emits null, just as it does for an unknown or unpublished id. GROUP
    // BY p.id with p.id = ? gives at most one row.
    final String _sql = "SELECT p.*, GROUP_CONCAT(g.name, ', ') AS csv_genres FROM ProductBook p JOIN ProductGenre g, ProductAndGenrePivot v ON p.is_published = 1 AND g.is_published = 1 AND p.id = ? AND    p.id = v.product_id AND g.id = v.genre_id GROUP BY p.id";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // bookId is bound once, when the LiveData is created, so every rerun looks up the same book.
    _statement.bindLong(_argIndex, bookId);
    return __db.getInvalidationTracker().createLiveData(new String[]{"ProductBook","ProductGenre","ProductAndGenrePivot"}, false, new Callable<ProductBook>() {
      @Override
      public ProductBook call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfDigitalBookId = CursorUtil.getColumnIndexOrThrow(_cursor, "digital_book_id");
          final int _cursorIndexOfIsPublished = CursorUtil.getColumnIndexOrThrow(_cursor, "is_published");
          final int _cursorIndexOfNoOfTrackPages = CursorUtil.getColumnIndexOrThrow(_cursor, "no_of_track_pages");
          final int _cursorIndexOfImageName = CursorUtil.getColumnIndexOrThrow(_cursor, "image_name");
          final int _cursorIndexOfLanguageSlug = CursorUtil.getColumnIndexOrThrow(_cursor, "language_slug");
          final int _cursorIndexOfLinkedProduct = CursorUtil.getColumnIndexOrThrow(_cursor, "linked_product");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          final int _cursorIndexOfCompleteUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "complete_url");
          final int _cursorIndexOfCsvGenres = CursorUtil.getColumnIndexOrThrow(_cursor, "csv_genres");
          final int _cursorIndexOfPublishedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "published_at");
          final int _cursorIndexOfBookshelfId = CursorUtil.getColumnIndexOrThrow(_cursor, "bookshelf_id");
          final int _cursorIndexOfPdfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "pdf_file_name");
          final ProductBook _result;
          // Only the first row is read; the grouping leaves no second row.
          if(_cursor.moveToFirst()) {
            final Integer _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getInt(_cursorIndexOfId);
            }
            final Integer _tmpDigital_book_id;
            if (_cursor.isNull(_cursorIndexOfDigitalBookId)) {
              _tmpDigital_book_id = null;
            } else {
              _tmpDigital_book_id = _cursor.getInt(_cursorIndexOfDigitalBookId);
            }
            final Integer _tmpIs_published;
            if (_cursor.isNull(_cursorIndexOfIsPublished)) {
              _tmpIs_published = null;
            } else {
              _tmpIs_published = _cursor.getInt(_cursorIndexOfIsPublished);
            }
            final Integer _tmpNo_of_track_pages;
            if (_cursor.isNull(_cursorIndexOfNoOfTrackPages)) {
              _tmpNo_of_track_pages = null;
            } else {
              _tmpNo_of_track_pages = _cursor.getInt(_cursorIndexOfNoOfTrackPages);
            }
            final String _tmpImage_name;
            if (_cursor.isNull(_cursorIndexOfImageName)) {
              _tmpImage_name = null;
            } else {
              _tmpImage_name = _cursor.getString(_cursorIndexOfImageName);
            }
            final String _tmpLanguage_slug;
            if (_cursor.isNull(_cursorIndexOfLanguageSlug)) {
              _tmpLanguage_slug = null;
            } else {
              _tmpLanguage_slug = _cursor.getString(_cursorIndexOfLanguageSlug);
            }
            final String _tmpLinked_product;
            if (_cursor.isNull(_cursorIndexOfLinkedProduct)) {
              _tmpLinked_product = null;
            } else {
              _tmpLinked_product = _cursor.getString(_cursorIndexOfLinkedProduct);
            }
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            final String _tmpDescription;
            if (_cursor.isNull(_cursorIndexOfDescription)) {
              _tmpDescription = null;
            } else {
              _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            }
            final String _tmpComplete_url;
            if (_cursor.isNull(_cursorIndexOfCompleteUrl)) {
              _tmpComplete_url = null;
            } else {
              _tmpComplete_url = _cursor.getString(_cursorIndexOfCompleteUrl);
            }
            final String _tmpPublished_at;
            if (_cursor.isNull(_cursorIndexOfPublishedAt)) {
              _tmpPublished_at = null;
            } else {
              _tmpPublished_at = _cursor.getString(_cursorIndexOfPublishedAt);
            }
            _result = new ProductBook(_tmpId,_tmpDigital_book_id,_tmpIs_published,_tmpNo_of_track_pages,_tmpImage_name,_tmpLanguage_slug,_tmpLinked_product,_tmpName,_tmpDescription,_tmpComplete_url,_tmpPublished_at);
            final String _tmpCsv_genres;
            if (_cursor.isNull(_cursorIndexOfCsvGenres)) {
              _tmpCsv_genres = null;
            } else {
              _tmpCsv_genres = _cursor.getString(_cursorIndexOfCsvGenres);
            }
            _result.setCsv_genres(_tmpCsv_genres);
            final Integer _tmpBookshelfId;
            if (_cursor.isNull(_cursorIndexOfBookshelfId)) {
              _tmpBookshelfId = null;
            } else {
              _tmpBookshelfId = _cursor.getInt(_cursorIndexOfBookshelfId);
            }
            _result.setBookshelfId(_tmpBookshelfId);
            final String _tmpPdfFileName;
            if (_cursor.isNull(_cursorIndexOfPdfFileName)) {
              _tmpPdfFileName = null;
            } else {
              _tmpPdfFileName = _cursor.getString(_cursorIndexOfPdfFileName);
            }
            _result.setPdfFileName(_tmpPdfFileName);
          } else {
            // null becomes the emitted LiveData value, so observers must handle it.
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Released here rather than after the query, for the same rerun reason as in the other
        // LiveData readers.
        _statement.release();
      }
    });
  }

  @Override
  public ProductBook getBookByBookId(final int book_id) {
    final String _sql = "SELECT * FROM ProductBook WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, book_id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfDigitalBookId = CursorUtil.getColumnIndexOrThrow(_cursor, "digital_book_id");
      final int _cursorIndexOfIsPublished = CursorUtil.getColumnIndexOrThrow(_cursor, "is_published");
      final int _cursorIndexOfNoOfTrackPages = CursorUtil.getColumnIndexOrThrow(_cursor, "no_of_track_pages");
      final int _cursorIndexOfImageName = CursorUtil.getColumnIndexOrThrow(_cursor, "image_name");
      final int _cursorIndexOfLanguageSlug = CursorUtil.getColumnIndexOrThrow(_cursor, "language_slug");
      final int _cursorIndexOfLinkedProduct = CursorUtil.getColumnIndexOrThrow(_cursor, "linked_product");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfCompleteUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "complete_url");
      final int _cursorIndexOfCsvGenres = CursorUtil.getColumnIndexOrThrow(_cursor, "csv_genres");
      final int _cursorIndexOfPublishedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "published_at");
      final int _cursorIndexOfBookshelfId = CursorUtil.getColumnIndexOrThrow(_cursor, "bookshelf_id");
      final int _cursorIndexOfPdfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "pdf_file_name");
      final ProductBook _result;
      // id is compared with `=`, so at most the first matching row is mapped, and a missing id
      // leaves the result null.
      if(_cursor.moveToFirst()) {
        final Integer _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getInt(_cursorIndexOfId);
        }
        final Integer _tmpDigital_book_id;
        if (_cursor.isNull(_cursorIndexOfDigitalBookId)) {
          _tmpDigital_book_id = null;
        } else {
          _tmpDigital_book_id = _cursor.getInt(_cursorIndexOfDigitalBookId);
        }
        final Integer _tmpIs_published;
        if (_cursor.isNull(_cursorIndexOfIsPublished)) {
          _tmpIs_published = null;
        } else {
          _tmpIs_published = _cursor.getInt(_cursorIndexOfIsPublished);
        }
        final Integer _tmpNo_of_track_pages;
        if (_cursor.isNull(_cursorIndexOfNoOfTrackPages)) {
          _tmpNo_of_track_pages = null;
        } else {
          _tmpNo_of_track_pages = _cursor.getInt(_cursorIndexOfNoOfTrackPages);
        }
        final String _tmpImage_name;
        if (_cursor.isNull(_cursorIndexOfImageName)) {
          _tmpImage_name = null;
        } else {
          _tmpImage_name = _cursor.getString(_cursorIndexOfImageName);
        }
        final String _tmpLanguage_slug;
        if (_cursor.isNull(_cursorIndexOfLanguageSlug)) {
          _tmpLanguage_slug = null;
        } else {
          _tmpLanguage_slug = _cursor.getString(_cursorIndexOfLanguageSlug);
        }
        final String _tmpLinked_product;
        if (_cursor.isNull(_cursorIndexOfLinkedProduct)) {
          _tmpLinked_product = null;
        } else {
          _tmpLinked_product = _cursor.getString(_cursorIndexOfLinkedProduct);
        }
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final String _tmpDescription;
        if (_cursor.isNull(_cursorIndexOfDescription)) {
          _tmpDescription = null;
        } else {
          _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        }
        final String _tmpComplete_url;
        if (_cursor.isNull(_cursorIndexOfCompleteUrl)) {
          _tmpComplete_url = null;
        } else {
          _tmpComplete_url = _cursor.getString(_cursorIndexOfCompleteUrl);
        }
        final String _tmpPublished_at;
        if (_cursor.isNull(_cursorIndexOfPublishedAt)) {
          _tmpPublished_at = null;
        } else {
          _tmpPublished_at = _cursor.getString(_cursorIndexOfPublishedAt);
        }
        _result = new ProductBook(_tmpId,_tmpDigital_book_id,_tmpIs_published,_tmpNo_of_track_pages,_tmpImage_name,_tmpLanguage_slug,_tmpLinked_product,_tmpName,_tmpDescription,_tmpComplete_url,_tmpPublished_at);
        final String _tmpCsv_genres;
        if (_cursor.isNull(_cursorIndexOfCsvGenres)) {
          _tmpCsv_genres = null;
        } else {
          _tmpCsv_genres = _cursor.getString(_cursorIndexOfCsvGenres);
        }
        _result.setCsv_genres(_tmpCsv_genres);
        final Integer _tmpBookshelfId;
        if (_cursor.isNull(_cursorIndexOfBookshelfId)) {
          _tmpBookshelfId = null;
        } else {
          _tmpBookshelfId = _cursor.getInt(_cursorIndexOfBookshelfId);
        }
        _result.setBookshelfId(_tmpBookshelfId);
        final String _tmpPdfFileName;
        if (_cursor.isNull(_cursorIndexOfPdfFileName)) {
          _tmpPdfFileName = null;
        } else {
          _tmpPdfFileName = _cursor.getString(_cursorIndexOfPdfFileName);
        }
        _result.setPdfFileName(_tmpPdfFileName);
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
  public LiveData<List<ProductBook>> getRelatedBooks(final int bookId) {
    // Example: book 5 is in genres 1 and 2, book 8 in genres 2 and 3. Book 8 joins only through
    // genre 2, because g.id must equal a fixedGenre id, so it appears once with csv_genres holding
    // only genre 2's name. A book that shares no genre, or a bookId with no genres, gives an empty
    // list.
    final String _sql = "SELECT p.*, GROUP_CONCAT(g.name, ', ') AS csv_genres FROM ProductBook p JOIN ProductGenre g, ProductAndGenrePivot v,      (SELECT g1.id       FROM ProductGenre g1       JOIN ProductBook p1, ProductAndGenrePivot v1      ON g1.id = v1.genre_id AND p1.id = v1.product_id AND p1.id = ?) AS fixedGenre ON p.is_published = 1 AND p.id = v.product_id AND v.genre_id = g.id AND    g.is_published = 1 AND p.id != ? AND g.id = fixedGenre.id GROUP BY p.id ORDER BY date(p.published_at) DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // Both placeholders take bookId: the first feeds the subquery's p1.id = ?, the second the p.id
    // != ? exclusion. Reordering the SQL means rechecking these two binds.
    _statement.bindLong(_argIndex, bookId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, bookId);
    // Watches the same three tables as getBookById, so a change to any book, genre or genre link
    // reruns the whole related-books query.
    return __db.getInvalidationTracker().createLiveData(new String[]{"ProductBook","ProductGenre","ProductAndGenrePivot"}, false, new Callable<List<ProductBook>>() {
      @Override
      public List<ProductBook> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfDigitalBookId = CursorUtil.getColumnIndexOrThrow(_cursor, "digital_book_id");
          final int _cursorIndexOfIsPublished = CursorUtil.getColumnIndexOrThrow(_cursor, "is_published");
          final int _cursorIndexOfNoOfTrackPages = CursorUtil.getColumnIndexOrThrow(_cursor, "no_of_track_pages");
          final int _cursorIndexOfImageName = CursorUtil.getColumnIndexOrThrow(_cursor, "image_name");
          final int _cursorIndexOfLanguageSlug = CursorUtil.getColumnIndexOrThrow(_cursor, "language_slug");
          final int _cursorIndexOfLinkedProduct = CursorUtil.getColumnIndexOrThrow(_cursor, "linked_product");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          final int _cursorIndexOfCompleteUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "complete_url");
          final int _cursorIndexOfCsvGenres = CursorUtil.getColumnIndexOrThrow(_cursor, "csv_genres");
          final int _cursorIndexOfPublishedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "published_at");
          final int _cursorIndexOfBookshelfId = CursorUtil.getColumnIndexOrThrow(_cursor, "bookshelf_id");
          final int _cursorIndexOfPdfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "pdf_file_name");
          final List<ProductBook> _result = new ArrayList<ProductBook>(_cursor.getCount());
          // Each grouped row is one related book. They arrive newest first by date(published_at),
          // with dates that cannot be parsed at the end.
          while(_cursor.moveToNext()) {
            final ProductBook _item;
            final Integer _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getInt(_cursorIndexOfId);
            }
            final Integer _tmpDigital_book_id;
            if (_cursor.isNull(_cursorIndexOfDigitalBookId)) {
              _tmpDigital_book_id = null;
            } else {
              _tmpDigital_book_id = _cursor.getInt(_cursorIndexOfDigitalBookId);
            }
            final Integer _tmpIs_published;
            if (_cursor.isNull(_cursorIndexOfIsPublished)) {
              _tmpIs_published = null;
            } else {
              _tmpIs_published = _cursor.getInt(_cursorIndexOfIsPublished);
            }
            final Integer _tmpNo_of_track_pages;
            if (_cursor.isNull(_cursorIndexOfNoOfTrackPages)) {
              _tmpNo_of_track_pages = null;
            } else {
              _tmpNo_of_track_pages = _cursor.getInt(_cursorIndexOfNoOfTrackPages);
            }
            final String _tmpImage_name;
            if (_cursor.isNull(_cursorIndexOfImageName)) {
              _tmpImage_name = null;
            } else {
              _tmpImage_name = _cursor.getString(_cursorIndexOfImageName);
            }
            final String _tmpLanguage_slug;
            if (_cursor.isNull(_cursorIndexOfLanguageSlug)) {
              _tmpLanguage_slug = null;
            } else {
              _tmpLanguage_slug = _cursor.getString(_cursorIndexOfLanguageSlug);
            }
            final String _tmpLinked_product;
            if (_cursor.isNull(_cursorIndexOfLinkedProduct)) {
              _tmpLinked_product = null;
            } else {
              _tmpLinked_product = _cursor.getString(_cursorIndexOfLinkedProduct);
            }
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            final String _tmpDescription;
            if (_cursor.isNull(_cursorIndexOfDescription)) {
              _tmpDescription = null;
            } else {
              _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            }
            final String _tmpComplete_url;
            if (_cursor.isNull(_cursorIndexOfCompleteUrl)) {
              _tmpComplete_url = null;
            } else {
              _tmpComplete_url = _cursor.getString(_cursorIndexOfCompleteUrl);
            }
            final String _tmpPublished_at;
            if (_cursor.isNull(_cursorIndexOfPublishedAt)) {
              _tmpPublished_at = null;
            } else {
              _tmpPublished_at = _cursor.getString(_cursorIndexOfPublishedAt);
            }
            _item = new ProductBook(_tmpId,_tmpDigital_book_id,_tmpIs_published,_tmpNo_of_track_pages,_tmpImage_name,_tmpLanguage_slug,_tmpLinked_product,_tmpName,_tmpDescription,_tmpComplete_url,_tmpPublished_at);
            final String _tmpCsv_genres;
            if (_cursor.isNull(_cursorIndexOfCsvGenres)) {
              _tmpCsv_genres = null;
            } else {
              _tmpCsv_genres = _cursor.getString(_cursorIndexOfCsvGenres);
            }
            _item.setCsv_genres(_tmpCsv_genres);
            final Integer _tmpBookshelfId;
            if (_cursor.isNull(_cursorIndexOfBookshelfId)) {
              _tmpBookshelfId = null;
            } else {
              _tmpBookshelfId = _cursor.getInt(_cursorIndexOfBookshelfId);
            }
            _item.setBookshelfId(_tmpBookshelfId);
            final String _tmpPdfFileName;
            if (_cursor.isNull(_cursorIndexOfPdfFileName)) {
              _tmpPdfFileName = null;
            } else {
              _tmpPdfFileName = _cursor.getString(_cursorIndexOfPdfFileName);
            }
            _item.setPdfFileName(_tmpPdfFileName);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Keeps the bound query alive across reruns and returns it to the pool only when the
        // callable is collected.
        _statement.release();
      }
    });
  }

  @Override
  public LiveData<ProductGenre> getProductCategory(final int book_id) {
    final String _sql = "SELECT g.* FROM ProductAndGenrePivot v, ProductGenre g WHERE v.product_id = ? AND g.id = v.genre_id";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, book_id);
    // Watches only the pivot and genre tables, the only two tables the query reads. Changes to
    // ProductBook do not trigger a rerun.
    return __db.getInvalidationTracker().createLiveData(new String[]{"ProductAndGenrePivot","ProductGenre"}, false, new Callable<ProductGenre>() {
      @Override
      public ProductGenre call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfIsPublished = CursorUtil.getColumnIndexOrThrow(_cursor, "is_published");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfSlug = CursorUtil.getColumnIndexOrThrow(_cursor, "slug");
          final int _cursorIndexOfProductTypeId = CursorUtil.getColumnIndexOrThrow(_cursor, "product_type_id");
          final ProductGenre _result;
          // moveToFirst returning false means no link exists, and the LiveData then emits null.
          if(_cursor.moveToFirst()) {
            final Integer _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getInt(_cursorIndexOfId);
            }
            final Integer _tmpIs_published;
            if (_cursor.isNull(_cursorIndexOfIsPublished)) {
              _tmpIs_published = null;
            } else {
              _tmpIs_published = _cursor.getInt(_cursorIndexOfIsPublished);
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
            final Integer _tmpProduct_type_id;
            if (_cursor.isNull(_cursorIndexOfProductTypeId)) {
              _tmpProduct_type_id = null;
            } else {
              _tmpProduct_type_id = _cursor.getInt(_cursorIndexOfProductTypeId);
            }
            _result = new ProductGenre(_tmpId,_tmpIs_published,_tmpName,_tmpSlug,_tmpProduct_type_id);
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
        // Same deferred release as the other observed queries: the statement must stay bound for
        // every rerun.
        _statement.release();
      }
    });
  }

  @Override
  public List<ProductBook> getBooksByNameWithFileNames(final List<String> bookNames) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT p.*, e.file AS pdf_file_name FROM ProductBook p JOIN Ebook e ON p.digital_book_id = e.id AND p.name IN (");
    // A null list still gets one placeholder, which is bound to NULL below. `name IN (NULL)` is
    // never true, so the result is empty. For example, ["A", "B"] gives "IN (?,?)" and an argument
    // count of 2.
    final int _inputSize = bookNames == null ? 1 : bookNames.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    // Acquired with the same count as the placeholders just written, so each bind below lands on
    // one of them.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    if (bookNames == null) {
      _statement.bindNull(_argIndex);
    } else {
      // Names bind in list order from placeholder 1 onward, and a null element binds NULL and
      // matches nothing. A repeated name does not repeat results, since IN only tests membership.
      for (String _item : bookNames) {
        if (_item == null) {
          _statement.bindNull(_argIndex);
        } else {
          _statement.bindString(_argIndex, _item);
        }
        _argIndex ++;
      }
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfDigitalBookId = CursorUtil.getColumnIndexOrThrow(_cursor, "digital_book_id");
      final int _cursorIndexOfIsPublished = CursorUtil.getColumnIndexOrThrow(_cursor, "is_published");
      final int _cursorIndexOfNoOfTrackPages = CursorUtil.getColumnIndexOrThrow(_cursor, "no_of_track_pages");
      final int _cursorIndexOfImageName = CursorUtil.getColumnIndexOrThrow(_cursor, "image_name");
      final int _cursorIndexOfLanguageSlug = CursorUtil.getColumnIndexOrThrow(_cursor, "language_slug");
      final int _cursorIndexOfLinkedProduct = CursorUtil.getColumnIndexOrThrow(_cursor, "linked_product");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfCompleteUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "complete_url");
      final int _cursorIndexOfCsvGenres = CursorUtil.getColumnIndexOrThrow(_cursor, "csv_genres");
      final int _cursorIndexOfPublishedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "published_at");
      final int _cursorIndexOfBookshelfId = CursorUtil.getColumnIndexOrThrow(_cursor, "bookshelf_id");
      final int _cursorIndexOfPdfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "pdf_file_name");
      final List<ProductBook> _result = new ArrayList<ProductBook>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ProductBook _item_1;
        final Integer _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getInt(_cursorIndexOfId);
        }
        final Integer _tmpDigital_book_id;
        if (_cursor.isNull(_cursorIndexOfDigitalBookId)) {
          _tmpDigital_book_id = null;
        } else {
          _tmpDigital_book_id = _cursor.getInt(_cursorIndexOfDigitalBookId);
        }
        final Integer _tmpIs_published;
        if (_cursor.isNull(_cursorIndexOfIsPublished)) {
          _tmpIs_published = null;
        } else {
          _tmpIs_published = _cursor.getInt(_cursorIndexOfIsPublished);
        }
        final Integer _tmpNo_of_track_pages;
        if (_cursor.isNull(_cursorIndexOfNoOfTrackPages)) {
          _tmpNo_of_track_pages = null;
        } else {
          _tmpNo_of_track_pages = _cursor.getInt(_cursorIndexOfNoOfTrackPages);
        }
        final String _tmpImage_name;
        if (_cursor.isNull(_cursorIndexOfImageName)) {
          _tmpImage_name = null;
        } else {
          _tmpImage_name = _cursor.getString(_cursorIndexOfImageName);
        }
        final String _tmpLanguage_slug;
        if (_cursor.isNull(_cursorIndexOfLanguageSlug)) {
          _tmpLanguage_slug = null;
        } else {
          _tmpLanguage_slug = _cursor.getString(_cursorIndexOfLanguageSlug);
        }
        final String _tmpLinked_product;
        if (_cursor.isNull(_cursorIndexOfLinkedProduct)) {
          _tmpLinked_product = null;
        } else {
          _tmpLinked_product = _cursor.getString(_cursorIndexOfLinkedProduct);
        }
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final String _tmpDescription;
        if (_cursor.isNull(_cursorIndexOfDescription)) {
          _tmpDescription = null;
        } else {
          _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        }
        final String _tmpComplete_url;
        if (_cursor.isNull(_cursorIndexOfCompleteUrl)) {
          _tmpComplete_url = null;
        } else {
          _tmpComplete_url = _cursor.getString(_cursorIndexOfCompleteUrl);
        }
        final String _tmpPublished_at;
        if (_cursor.isNull(_cursorIndexOfPublishedAt)) {
          _tmpPublished_at = null;
        } else {
          _tmpPublished_at = _cursor.getString(_cursorIndexOfPublishedAt);
        }
        _item_1 = new ProductBook(_tmpId,_tmpDigital_book_id,_tmpIs_published,_tmpNo_of_track_pages,_tmpImage_name,_tmpLanguage_slug,_tmpLinked_product,_tmpName,_tmpDescription,_tmpComplete_url,_tmpPublished_at);
        final String _tmpCsv_genres;
        if (_cursor.isNull(_cursorIndexOfCsvGenres)) {
          _tmpCsv_genres = null;
        } else {
          _tmpCsv_genres = _cursor.getString(_cursorIndexOfCsvGenres);
        }
        _item_1.setCsv_genres(_tmpCsv_genres);
        final Integer _tmpBookshelfId;
        if (_cursor.isNull(_cursorIndexOfBookshelfId)) {
          _tmpBookshelfId = null;
        } else {
          _tmpBookshelfId = _cursor.getInt(_cursorIndexOfBookshelfId);
        }
        _item_1.setBookshelfId(_tmpBookshelfId);
        final String _tmpPdfFileName;
        if (_cursor.isNull(_cursorIndexOfPdfFileName)) {
          _tmpPdfFileName = null;
        } else {
          _tmpPdfFileName = _cursor.getString(_cursorIndexOfPdfFileName);
        }
        _item_1.setPdfFileName(_tmpPdfFileName);
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public ProductBook getBookFromEbookFile(final String file) {
    // Only p.* is selected, so the Ebook table filters rows but none of its columns reach the
    // cursor. pdf_file_name here is the value stored on ProductBook.
    final String _sql = "SELECT p.* FROM ProductBook p JOIN Ebook e ON p.digital_book_id = e.id AND e.file = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (file == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, file);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfDigitalBookId = CursorUtil.getColumnIndexOrThrow(_cursor, "digital_book_id");
      final int _cursorIndexOfIsPublished = CursorUtil.getColumnIndexOrThrow(_cursor, "is_published");
      final int _cursorIndexOfNoOfTrackPages = CursorUtil.getColumnIndexOrThrow(_cursor, "no_of_track_pages");
      final int _cursorIndexOfImageName = CursorUtil.getColumnIndexOrThrow(_cursor, "image_name");
      final int _cursorIndexOfLanguageSlug = CursorUtil.getColumnIndexOrThrow(_cursor, "language_slug");
      final int _cursorIndexOfLinkedProduct = CursorUtil.getColumnIndexOrThrow(_cursor, "linked_product");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfCompleteUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "complete_url");
      final int _cursorIndexOfCsvGenres = CursorUtil.getColumnIndexOrThrow(_cursor, "csv_genres");
      final int _cursorIndexOfPublishedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "published_at");
      final int _cursorIndexOfBookshelfId = CursorUtil.getColumnIndexOrThrow(_cursor, "bookshelf_id");
      final int _cursorIndexOfPdfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "pdf_file_name");
      final ProductBook _result;
      if(_cursor.moveToFirst()) {
        final Integer _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getInt(_cursorIndexOfId);
        }
        final Integer _tmpDigital_book_id;
        if (_cursor.isNull(_cursorIndexOfDigitalBookId)) {
          _tmpDigital_book_id = null;
        } else {
          _tmpDigital_book_id = _cursor.getInt(_cursorIndexOfDigitalBookId);
        }
        final Integer _tmpIs_published;
        if (_cursor.isNull(_cursorIndexOfIsPublished)) {
          _tmpIs_published = null;
        } else {
          _tmpIs_published = _cursor.getInt(_cursorIndexOfIsPublished);
        }
        final Integer _tmpNo_of_track_pages;
        if (_cursor.isNull(_cursorIndexOfNoOfTrackPages)) {
          _tmpNo_of_track_pages = null;
        } else {
          _tmpNo_of_track_pages = _cursor.getInt(_cursorIndexOfNoOfTrackPages);
        }
        final String _tmpImage_name;
        if (_cursor.isNull(_cursorIndexOfImageName)) {
          _tmpImage_name = null;
        } else {
          _tmpImage_name = _cursor.getString(_cursorIndexOfImageName);
        }
        final String _tmpLanguage_slug;
        if (_cursor.isNull(_cursorIndexOfLanguageSlug)) {
          _tmpLanguage_slug = null;
        } else {
          _tmpLanguage_slug = _cursor.getString(_cursorIndexOfLanguageSlug);
        }
        final String _tmpLinked_product;
        if (_cursor.isNull(_cursorIndexOfLinkedProduct)) {
          _tmpLinked_product = null;
        } else {
          _tmpLinked_product = _cursor.getString(_cursorIndexOfLinkedProduct);
        }
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final String _tmpDescription;
        if (_cursor.isNull(_cursorIndexOfDescription)) {
          _tmpDescription = null;
        } else {
          _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        }
        final String _tmpComplete_url;
        if (_cursor.isNull(_cursorIndexOfCompleteUrl)) {
          _tmpComplete_url = null;
        } else {
          _tmpComplete_url = _cursor.getString(_cursorIndexOfCompleteUrl);
        }
        final String _tmpPublished_at;
        if (_cursor.isNull(_cursorIndexOfPublishedAt)) {
          _tmpPublished_at = null;
        } else {
          _tmpPublished_at = _cursor.getString(_cursorIndexOfPublishedAt);
        }
        _result = new ProductBook(_tmpId,_tmpDigital_book_id,_tmpIs_published,_tmpNo_of_track_pages,_tmpImage_name,_tmpLanguage_slug,_tmpLinked_product,_tmpName,_tmpDescription,_tmpComplete_url,_tmpPublished_at);
        final String _tmpCsv_genres;
        if (_cursor.isNull(_cursorIndexOfCsvGenres)) {
          _tmpCsv_genres = null;
        } else {
          _tmpCsv_genres = _cursor.getString(_cursorIndexOfCsvGenres);
        }
        _result.setCsv_genres(_tmpCsv_genres);
        final Integer _tmpBookshelfId;
        if (_cursor.isNull(_cursorIndexOfBookshelfId)) {
          _tmpBookshelfId = null;
        } else {
          _tmpBookshelfId = _cursor.getInt(_cursorIndexOfBookshelfId);
        }
        _result.setBookshelfId(_tmpBookshelfId);
        final String _tmpPdfFileName;
        if (_cursor.isNull(_cursorIndexOfPdfFileName)) {
          _tmpPdfFileName = null;
        } else {
          _tmpPdfFileName = _cursor.getString(_cursorIndexOfPdfFileName);
        }
        _result.setPdfFileName(_tmpPdfFileName);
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
  public ProductBook getBookFromEbookName(final String name) {
    // `=` compares whole strings, unlike the LIKE pattern in getAllBooks, so no wildcards apply.
    final String _sql = "SELECT p.* FROM ProductBook p JOIN Ebook e ON p.digital_book_id = e.id AND p.name = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (name == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, name);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfDigitalBookId = CursorUtil.getColumnIndexOrThrow(_cursor, "digital_book_id");
      final int _cursorIndexOfIsPublished = CursorUtil.getColumnIndexOrThrow(_cursor, "is_published");
      final int _cursorIndexOfNoOfTrackPages = CursorUtil.getColumnIndexOrThrow(_cursor, "no_of_track_pages");
      final int _cursorIndexOfImageName = CursorUtil.getColumnIndexOrThrow(_cursor, "image_name");
      final int _cursorIndexOfLanguageSlug = CursorUtil.getColumnIndexOrThrow(_cursor, "language_slug");
      final int _cursorIndexOfLinkedProduct = CursorUtil.getColumnIndexOrThrow(_cursor, "linked_product");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfCompleteUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "complete_url");
      final int _cursorIndexOfCsvGenres = CursorUtil.getColumnIndexOrThrow(_cursor, "csv_genres");
      final int _cursorIndexOfPublishedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "published_at");
      final int _cursorIndexOfBookshelfId = CursorUtil.getColumnIndexOrThrow(_cursor, "bookshelf_id");
      final int _cursorIndexOfPdfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "pdf_file_name");
      final ProductBook _result;
      if(_cursor.moveToFirst()) {
        final Integer _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getInt(_cursorIndexOfId);
        }
        final Integer _tmpDigital_book_id;
        if (_cursor.isNull(_cursorIndexOfDigitalBookId)) {
          _tmpDigital_book_id = null;
        } else {
          _tmpDigital_book_id = _cursor.getInt(_cursorIndexOfDigitalBookId);
        }
        final Integer _tmpIs_published;
        if (_cursor.isNull(_cursorIndexOfIsPublished)) {
          _tmpIs_published = null;
        } else {
          _tmpIs_published = _cursor.getInt(_cursorIndexOfIsPublished);
        }
        final Integer _tmpNo_of_track_pages;
        if (_cursor.isNull(_cursorIndexOfNoOfTrackPages)) {
          _tmpNo_of_track_pages = null;
        } else {
          _tmpNo_of_track_pages = _cursor.getInt(_cursorIndexOfNoOfTrackPages);
        }
        final String _tmpImage_name;
        if (_cursor.isNull(_cursorIndexOfImageName)) {
          _tmpImage_name = null;
        } else {
          _tmpImage_name = _cursor.getString(_cursorIndexOfImageName);
        }
        final String _tmpLanguage_slug;
        if (_cursor.isNull(_cursorIndexOfLanguageSlug)) {
          _tmpLanguage_slug = null;
        } else {
          _tmpLanguage_slug = _cursor.getString(_cursorIndexOfLanguageSlug);
        }
        final String _tmpLinked_product;
        if (_cursor.isNull(_cursorIndexOfLinkedProduct)) {
          _tmpLinked_product = null;
        } else {
          _tmpLinked_product = _cursor.getString(_cursorIndexOfLinkedProduct);
        }
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final String _tmpDescription;
        if (_cursor.isNull(_cursorIndexOfDescription)) {
          _tmpDescription = null;
        } else {
          _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        }
        final String _tmpComplete_url;
        if (_cursor.isNull(_cursorIndexOfCompleteUrl)) {
          _tmpComplete_url = null;
        } else {
          _tmpComplete_url = _cursor.getString(_cursorIndexOfCompleteUrl);
        }
        final String _tmpPublished_at;
        if (_cursor.isNull(_cursorIndexOfPublishedAt)) {
          _tmpPublished_at = null;
        } else {
          _tmpPublished_at = _cursor.getString(_cursorIndexOfPublishedAt);
        }
        _result = new ProductBook(_tmpId,_tmpDigital_book_id,_tmpIs_published,_tmpNo_of_track_pages,_tmpImage_name,_tmpLanguage_slug,_tmpLinked_product,_tmpName,_tmpDescription,_tmpComplete_url,_tmpPublished_at);
        final String _tmpCsv_genres;
        if (_cursor.isNull(_cursorIndexOfCsvGenres)) {
          _tmpCsv_genres = null;
        } else {
          _tmpCsv_genres = _cursor.getString(_cursorIndexOfCsvGenres);
        }
        _result.setCsv_genres(_tmpCsv_genres);
        final Integer _tmpBookshelfId;
        if (_cursor.isNull(_cursorIndexOfBookshelfId)) {
          _tmpBookshelfId = null;
        } else {
          _tmpBookshelfId = _cursor.getInt(_cursorIndexOfBookshelfId);
        }
        _result.setBookshelfId(_tmpBookshelfId);
        final String _tmpPdfFileName;
        if (_cursor.isNull(_cursorIndexOfPdfFileName)) {
          _tmpPdfFileName = null;
        } else {
          _tmpPdfFileName = _cursor.getString(_cursorIndexOfPdfFileName);
        }
        _result.setPdfFileName(_tmpPdfFileName);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns an empty list: every field is bound with bindLong or bindString and read with getInt
  // or getString, so no type converters take part.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
