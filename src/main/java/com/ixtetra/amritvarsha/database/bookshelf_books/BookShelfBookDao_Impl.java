/*
 * Reads and writes the bookshelf book rows in the BookShelfBook table for a Room database, and
 * turns cursor rows back into BookShelfBook objects. The constructor builds the insert, update and
 * delete adapters and the shared single-column update statements once; the DAO methods then bind
 * parameters, run them inside a transaction, and release the shared statement. The LiveData
 * queries hand a Callable to Room's invalidation tracker, which re-runs the SELECT whenever the
 * BookShelfBook table changes. Every read, whether it returns one book or a list, goes through the
 * same private cursor converter. The blocking methods must run off a suspending transaction, and
 * each one checks this first.
 */
package com.ixtetra.amritvarsha.database.bookshelf_books;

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
 * Room implementation of BookShelfBookDao over the BookShelfBook table. The interface's SQL names
 * the table bookshelf_books and camelCase columns; the statements here use BookShelfBook and the
 * snake_case columns that Database_Impl creates. pauseAllInTransit moves status
 * BookDownloadStatus.IN_TRANSIT (2) to BookDownloadStatus.RESUMED (6).
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class BookShelfBookDao_Impl implements BookShelfBookDao {
  // Database that every adapter, shared statement, transaction and query in this DAO runs against.
  private final RoomDatabase __db;

  // Built once in the constructor and reused by insert; each call binds one book at a time into
  // the cached INSERT statement.
  private final EntityInsertionAdapter<BookShelfBook> __insertionAdapterOfBookShelfBook;

  // Used only by update; it matches the row by the book's id.
  private final EntityDeletionOrUpdateAdapter<BookShelfBook> __updateAdapterOfBookShelfBook;

  // Used only by delete; it removes rows by id alone, so no other field of the passed books
  // matters.
  private final EntityDeletionOrUpdateAdapter<BookShelfBook> __deletionAdapterOfBookShelfBook;

  // Each SharedSQLiteStatement holds one compiled statement that Room hands out through acquire
  // and takes back through release. The methods that use them must always release in a finally
  // block so the statement can be reused.
  private final SharedSQLiteStatement __preparedStmtOfUpdateDownloadStatus;

  private final SharedSQLiteStatement __preparedStmtOfUpdateDownloadUid;

  private final SharedSQLiteStatement __preparedStmtOfUpdateDownloadProgress;

  private final SharedSQLiteStatement __preparedStmtOfPauseAllInTransit;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  private final SharedSQLiteStatement __preparedStmtOfDeleteBookWithId;

  // All statements are created here but compiled lazily by Room on first use, so building the DAO
  // runs no SQL.
  public BookShelfBookDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfBookShelfBook = new EntityInsertionAdapter<BookShelfBook>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // On a conflict, such as an id that already exists, OR REPLACE deletes the old row and
        // writes this one. Re-inserting a book therefore overwrites every column, including
        // download state, rather than failing.
        return "INSERT OR REPLACE INTO `BookShelfBook` (`id`,`rishi_amrit_id`,`book_product_id`,`language`,`name`,`image`,`download_status`,`download_uid`,`download_progress`,`created_at`,`file_name`,`download_url`,`book_type`,`unique_key`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Parameter positions 1 to 14 follow the column order in the INSERT above; changing either
      // one without the other would write values into the wrong columns. Each nullable field binds
      // SQL NULL when its getter returns null.
      @Override
      protected void bind(@NonNull final SupportSQLiteStatement stmt, @NonNull final BookShelfBook value) {
        // A null id binds NULL, so SQLite can assign the key; the assigned value comes back in the
        // list from insertAndReturnIdsList.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        if (value.getRishiAmritId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getRishiAmritId());
        }
        if (value.getBookProductId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.getBookProductId());
        }
        if (value.getLanguage() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getLanguage());
        }
        if (value.getName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getName());
        }
        if (value.getImage() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getImage());
        }
        if (value.getDownloadStatus() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, value.getDownloadStatus());
        }
        if (value.getDownloadUid() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getDownloadUid());
        }
        if (value.getDownloadProgress() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, value.getDownloadProgress());
        }
        if (value.getCreatedAt() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, value.getCreatedAt());
        }
        if (value.getFileName() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getFileName());
        }
        if (value.getDownloadUrl() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getDownloadUrl());
        }
        // getBookType is bound without a null check, unlike its neighbours, because the converter
        // treats book_type as a plain int that defaults to 0.
        stmt.bindLong(13, value.getBookType());
        if (value.getUniqueKey() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getUniqueKey());
        }
      }
    };
    // With OR ABORT, a constraint violation cancels the statement and throws, and the enclosing
    // transaction in update is then rolled back.
    this.__updateAdapterOfBookShelfBook = new EntityDeletionOrUpdateAdapter<BookShelfBook>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // The id is both written (position 1) and matched (position 15), so this can only rewrite
        // an existing row and never moves a book to another id.
        return "UPDATE OR ABORT `BookShelfBook` SET `id` = ?,`rishi_amrit_id` = ?,`book_product_id` = ?,`language` = ?,`name` = ?,`image` = ?,`download_status` = ?,`download_uid` = ?,`download_progress` = ?,`created_at` = ?,`file_name` = ?,`download_url` = ?,`book_type` = ?,`unique_key` = ? WHERE `id` = ?";
      }

      // Positions 1 to 14 repeat the insert binding; the extra position 15 feeds the WHERE clause.
      @Override
      protected void bind(@NonNull final SupportSQLiteStatement stmt, @NonNull final BookShelfBook value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        if (value.getRishiAmritId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getRishiAmritId());
        }
        if (value.getBookProductId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.getBookProductId());
        }
        if (value.getLanguage() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getLanguage());
        }
        if (value.getName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getName());
        }
        if (value.getImage() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getImage());
        }
        if (value.getDownloadStatus() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, value.getDownloadStatus());
        }
        if (value.getDownloadUid() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getDownloadUid());
        }
        if (value.getDownloadProgress() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, value.getDownloadProgress());
        }
        if (value.getCreatedAt() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, value.getCreatedAt());
        }
        if (value.getFileName() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getFileName());
        }
        if (value.getDownloadUrl() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getDownloadUrl());
        }
        stmt.bindLong(13, value.getBookType());
        if (value.getUniqueKey() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getUniqueKey());
        }
        // For a book with id 5, both position 1 and position 15 get 5. A null id makes the WHERE
        // read id = NULL, which matches no row, so the update silently changes nothing.
        if (value.getId() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindLong(15, value.getId());
        }
      }
    };
    // A book whose id is null matches no row and is skipped without error.
    this.__deletionAdapterOfBookShelfBook = new EntityDeletionOrUpdateAdapter<BookShelfBook>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "DELETE FROM `BookShelfBook` WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement stmt, @NonNull final BookShelfBook value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
      }
    };
    // Binds the new status first and the row id second, matching the order of the ? marks in the
    // SQL below.
    this.__preparedStmtOfUpdateDownloadStatus = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "UPDATE BookShelfBook SET download_status = ? WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateDownloadUid = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "UPDATE BookShelfBook SET download_uid = ? WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateDownloadProgress = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "UPDATE BookShelfBook SET download_progress = ? WHERE id = ?";
        return _query;
      }
    };
    // Takes no parameters, so both numbers are fixed in the SQL text. A row whose status is NULL
    // or any value other than 2 is left alone.
    this.__preparedStmtOfPauseAllInTransit = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "UPDATE BookShelfBook SET download_status = 6 WHERE download_status = 2";
        return _query;
      }
    };
    // Removes every row in one statement; the table itself remains.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM BookShelfBook";
        return _query;
      }
    };
    // A missing id deletes nothing and raises no error.
    this.__preparedStmtOfDeleteBookWithId = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM BookShelfBook WHERE id = ?";
        return _query;
      }
    };
  }

  // Writes all books in one transaction, so either the whole list is stored or, if an insert
  // throws, none of it is. The returned row ids follow the input order: three books give three
  // ids. An empty list commits nothing and returns an empty list.
  @Override
  public List<Long> insert(final List<BookShelfBook> books) {
    // Room throws here if called from inside a coroutine-based transaction, where a blocking call
    // could deadlock.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final List<Long> _result = __insertionAdapterOfBookShelfBook.insertAndReturnIdsList(books);
      // Marks the work for commit; endTransaction in the finally block commits only when this ran,
      // and rolls back after any exception.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // Runs the single UPDATE in its own transaction. The number of rows changed is discarded, so a
  // book absent from the table goes unnoticed.
  @Override
  public void update(final BookShelfBook book) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfBookShelfBook.handle(book);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Deletes every listed book inside one transaction, one DELETE per element, so a failure
  // part-way undoes the earlier deletes.
  @Override
  public void delete(final List<BookShelfBook> book) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfBookShelfBook.handleMultiple(book);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Looks up by rishi_amrit_id rather than by id. If several rows share the value, the first row
  // the cursor returns is used; if none match, the LiveData emits null.
  @Override
  public LiveData<BookShelfBook> getRA(final int rishiAmritId) {
    final String _sql = "SELECT * FROM BookShelfBook WHERE rishi_amrit_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, rishiAmritId);
    // The LiveData observes only the BookShelfBook table. Any write to it, even to an unrelated
    // row, re-runs the Callable and may emit again. The false flag means the query is not wrapped
    // in a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[] {"BookShelfBook"}, false, new Callable<BookShelfBook>() {
      @Override
      @Nullable
      public BookShelfBook call() throws Exception {
        // The bound statement is reused on every re-run, so it must stay alive as long as this
        // Callable; for that reason it is released in finalize instead of after each query.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final BookShelfBook _result;
          // Only the first row is read; any further matching rows are ignored.
          if (_cursor.moveToFirst()) {
            _result = __entityCursorConverter_comIxtetraAmritvarshaDatabaseBookshelfBooksBookShelfBook(_cursor);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Returns the query object to Room's pool when the Callable is garbage collected, which
      // happens after the LiveData is no longer referenced.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Writes the raw status number without checking it against any set of known codes.
  @Override
  public void updateDownloadStatus(final int bookshelfBookId, final int newDownloadStatus) {
    __db.assertNotSuspendingTransaction();
    // Acquire hands out the cached compiled statement; the outer finally gives it back even when
    // the update throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateDownloadStatus.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, newDownloadStatus);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, bookshelfBookId);
    // The transaction sits inside the acquire/release pair, so a rollback still returns the
    // statement to Room.
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfUpdateDownloadStatus.release(_stmt);
    }
  }

  // A null downloadUid clears the column to NULL rather than being skipped.
  @Override
  public void updateDownloadUid(final int bookshelfBookId, final String downloadUid) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateDownloadUid.acquire();
    int _argIndex = 1;
    if (downloadUid == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, downloadUid);
    }
    _argIndex = 2;
    _stmt.bindLong(_argIndex, bookshelfBookId);
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfUpdateDownloadUid.release(_stmt);
    }
  }

  // Stores the progress number as given; no range such as 0 to 100 is enforced here.
  @Override
  public void updateDownloadProgress(final int bookshelfBookId, final int downloadProgress) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateDownloadProgress.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, downloadProgress);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, bookshelfBookId);
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfUpdateDownloadProgress.release(_stmt);
    }
  }

  // Blocking lookup by download_uid that returns only the status column. It returns null both when
  // no row matches and when the matching row's status is NULL, so callers cannot tell these apart.
  @Override
  public Integer getDownloadStatus(final String downloadUid) {
    final String _sql = "SELECT download_status FROM BookShelfBook WHERE download_uid = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null downloadUid becomes download_uid = NULL, which SQL never treats as true, so the
    // result is always null in that case.
    if (downloadUid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, downloadUid);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final Integer _result;
      // Without an ORDER BY, if two rows share a download_uid, which one's status comes back is up
      // to SQLite.
      if (_cursor.moveToFirst()) {
        if (_cursor.isNull(0)) {
          _result = null;
        } else {
          _result = _cursor.getInt(0);
        }
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Same query as getAllBooks, but observed: the list is rebuilt and re-emitted after each change
  // to the table.
  @Override
  public LiveData<List<BookShelfBook>> getAllBooksLD() {
    // ORDER BY id DESC puts the highest id first; with ids 1, 2 and 3 the list comes back as 3, 2,
    // 1.
    final String _sql = "SELECT * FROM BookShelfBook ORDER BY id DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return __db.getInvalidationTracker().createLiveData(new String[] {"BookShelfBook"}, false, new Callable<List<BookShelfBook>>() {
      @Override
      @Nullable
      public List<BookShelfBook> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // getCount only sizes the list up front. An empty table yields an empty list, not null.
          final List<BookShelfBook> _result = new ArrayList<BookShelfBook>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final BookShelfBook _item;
            _item = __entityCursorConverter_comIxtetraAmritvarshaDatabaseBookshelfBooksBookShelfBook(_cursor);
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

  // Blocking snapshot of all books, newest id first. The statement is released right away here
  // because there is no later re-run.
  @Override
  public List<BookShelfBook> getAllBooks() {
    final String _sql = "SELECT * FROM BookShelfBook ORDER BY id DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<BookShelfBook> _result = new ArrayList<BookShelfBook>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final BookShelfBook _item;
        _item = __entityCursorConverter_comIxtetraAmritvarshaDatabaseBookshelfBooksBookShelfBook(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Runs the fixed status rewrite in a transaction so that every matching row changes together or
  // none does.
  @Override
  public void pauseAllInTransit() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfPauseAllInTransit.acquire();
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfPauseAllInTransit.release(_stmt);
    }
  }

  // Clears every book row in one transaction; observers of getAllBooksLD then receive an empty
  // list.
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

  // Deletes by id alone; an id with no row changes nothing.
  @Override
  public void deleteBookWithId(final int id) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteBookWithId.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, id);
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfDeleteBookWithId.release(_stmt);
    }
  }

  // Observed lookup by primary id; it emits null whenever no row has that id, including after the
  // book is deleted.
  @Override
  public LiveData<BookShelfBook> getBook(final int id) {
    final String _sql = "SELECT * FROM BookShelfBook WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    return __db.getInvalidationTracker().createLiveData(new String[] {"BookShelfBook"}, false, new Callable<BookShelfBook>() {
      @Override
      @Nullable
      public BookShelfBook call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final BookShelfBook _result;
          if (_cursor.moveToFirst()) {
            _result = __entityCursorConverter_comIxtetraAmritvarshaDatabaseBookshelfBooksBookShelfBook(_cursor);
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

  // Blocking lookup by id that takes the id as a String and binds it as text. A null id binds NULL
  // and so returns null.
  @Override
  public BookShelfBook getBookId(final String id) {
    final String _sql = "SELECT * FROM BookShelfBook WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final BookShelfBook _result;
      if (_cursor.moveToFirst()) {
        _result = __entityCursorConverter_comIxtetraAmritvarshaDatabaseBookshelfBooksBookShelfBook(_cursor);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns the first row with this file name, or null. There is no LIMIT, so any further matches
  // are read past and dropped.
  @Override
  public BookShelfBook getBookByFileName(final String fileName) {
    final String _sql = "SELECT * FROM BookShelfBook WHERE file_name = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (fileName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, fileName);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final BookShelfBook _result;
      if (_cursor.moveToFirst()) {
        _result = __entityCursorConverter_comIxtetraAmritvarshaDatabaseBookshelfBooksBookShelfBook(_cursor);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // LIMIT 1 stops the query at the first match. A null key compares against NULL, matches nothing,
  // and returns null.
  @Override
  public BookShelfBook getBookByUniqueKey(final String uniqueKey) {
    final String _sql = "SELECT * FROM BookShelfBook WHERE unique_key = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (uniqueKey == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, uniqueKey);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final BookShelfBook _result;
      if (_cursor.moveToFirst()) {
        _result = __entityCursorConverter_comIxtetraAmritvarshaDatabaseBookshelfBooksBookShelfBook(_cursor);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Builds one BookShelfBook from the cursor's current row; the caller has already moved the
  // cursor. Each column is looked up by name, so it works for SELECT * in any column order and for
  // queries that return only some columns.
  private BookShelfBook __entityCursorConverter_comIxtetraAmritvarshaDatabaseBookshelfBooksBookShelfBook(@NonNull final Cursor cursor) {
    final BookShelfBook _entity;
    // CursorUtil.getColumnIndex returns -1 when the cursor has no column of that name. Every read
    // below checks for -1 before touching the cursor.
    final int _cursorIndexOfId = CursorUtil.getColumnIndex(cursor, "id");
    final int _cursorIndexOfRishiAmritId = CursorUtil.getColumnIndex(cursor, "rishi_amrit_id");
    final int _cursorIndexOfBookProductId = CursorUtil.getColumnIndex(cursor, "book_product_id");
    final int _cursorIndexOfLanguage = CursorUtil.getColumnIndex(cursor, "language");
    final int _cursorIndexOfName = CursorUtil.getColumnIndex(cursor, "name");
    final int _cursorIndexOfImage = CursorUtil.getColumnIndex(cursor, "image");
    final int _cursorIndexOfDownloadStatus = CursorUtil.getColumnIndex(cursor, "download_status");
    final int _cursorIndexOfDownloadUid = CursorUtil.getColumnIndex(cursor, "download_uid");
    final int _cursorIndexOfDownloadProgress = CursorUtil.getColumnIndex(cursor, "download_progress");
    final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndex(cursor, "created_at");
    final int _cursorIndexOfFileName = CursorUtil.getColumnIndex(cursor, "file_name");
    final int _cursorIndexOfDownloadUrl = CursorUtil.getColumnIndex(cursor, "download_url");
    final int _cursorIndexOfBookType = CursorUtil.getColumnIndex(cursor, "book_type");
    final int _cursorIndexOfUniqueKey = CursorUtil.getColumnIndex(cursor, "unique_key");
    // book_type and download_status are passed to the constructor as plain ints. They fall back to
    // 0 when the column is absent, and they are read without an isNull check.
    final int _tmpBookType;
    if (_cursorIndexOfBookType == -1) {
      _tmpBookType = 0;
    } else {
      _tmpBookType = cursor.getInt(_cursorIndexOfBookType);
    }
    final Integer _tmpRishiAmritId;
    // Nullable Integer and String fields become null when the column is either missing or NULL.
    if (_cursorIndexOfRishiAmritId == -1 || cursor.isNull(_cursorIndexOfRishiAmritId)) {
      _tmpRishiAmritId = null;
    } else {
      _tmpRishiAmritId = cursor.getInt(_cursorIndexOfRishiAmritId);
    }
    final Integer _tmpBookProductId;
    if (_cursorIndexOfBookProductId == -1 || cursor.isNull(_cursorIndexOfBookProductId)) {
      _tmpBookProductId = null;
    } else {
      _tmpBookProductId = cursor.getInt(_cursorIndexOfBookProductId);
    }
    final String _tmpLanguage;
    if (_cursorIndexOfLanguage == -1 || cursor.isNull(_cursorIndexOfLanguage)) {
      _tmpLanguage = null;
    } else {
      _tmpLanguage = cursor.getString(_cursorIndexOfLanguage);
    }
    final String _tmpName;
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
    final int _tmpDownloadStatus;
    if (_cursorIndexOfDownloadStatus == -1) {
      _tmpDownloadStatus = 0;
    } else {
      _tmpDownloadStatus = cursor.getInt(_cursorIndexOfDownloadStatus);
    }
    final String _tmpFileName;
    if (_cursorIndexOfFileName == -1 || cursor.isNull(_cursorIndexOfFileName)) {
      _tmpFileName = null;
    } else {
      _tmpFileName = cursor.getString(_cursorIndexOfFileName);
    }
    final String _tmpDownloadUrl;
    if (_cursorIndexOfDownloadUrl == -1 || cursor.isNull(_cursorIndexOfDownloadUrl)) {
      _tmpDownloadUrl = null;
    } else {
      _tmpDownloadUrl = cursor.getString(_cursorIndexOfDownloadUrl);
    }
    // The constructor takes nine values; id, download_uid, download_progress, created_at and
    // unique_key are not among them and are set afterwards through setters.
    _entity = new BookShelfBook(_tmpBookType,_tmpRishiAmritId,_tmpBookProductId,_tmpLanguage,_tmpName,_tmpImage,_tmpDownloadStatus,_tmpFileName,_tmpDownloadUrl);
    // When a column is absent, its setter is skipped, so the field keeps whatever value the
    // constructor gave it rather than being set to null.
    if (_cursorIndexOfId != -1) {
      final Integer _tmpId;
      if (cursor.isNull(_cursorIndexOfId)) {
        _tmpId = null;
      } else {
        _tmpId = cursor.getInt(_cursorIndexOfId);
      }
      _entity.setId(_tmpId);
    }
    if (_cursorIndexOfDownloadUid != -1) {
      final String _tmpDownloadUid;
      if (cursor.isNull(_cursorIndexOfDownloadUid)) {
        _tmpDownloadUid = null;
      } else {
        _tmpDownloadUid = cursor.getString(_cursorIndexOfDownloadUid);
      }
      _entity.setDownloadUid(_tmpDownloadUid);
    }
    if (_cursorIndexOfDownloadProgress != -1) {
      final Integer _tmpDownloadProgress;
      if (cursor.isNull(_cursorIndexOfDownloadProgress)) {
        _tmpDownloadProgress = null;
      } else {
        _tmpDownloadProgress = cursor.getInt(_cursorIndexOfDownloadProgress);
      }
      _entity.setDownloadProgress(_tmpDownloadProgress);
    }
    // created_at is read as a Long, unlike the other numeric columns, which are read as ints.
    if (_cursorIndexOfCreatedAt != -1) {
      final Long _tmpCreatedAt;
      if (cursor.isNull(_cursorIndexOfCreatedAt)) {
        _tmpCreatedAt = null;
      } else {
        _tmpCreatedAt = cursor.getLong(_cursorIndexOfCreatedAt);
      }
      _entity.setCreatedAt(_tmpCreatedAt);
    }
    if (_cursorIndexOfUniqueKey != -1) {
      final String _tmpUniqueKey;
      if (cursor.isNull(_cursorIndexOfUniqueKey)) {
        _tmpUniqueKey = null;
      } else {
        _tmpUniqueKey = cursor.getString(_cursorIndexOfUniqueKey);
      }
      _entity.setUniqueKey(_tmpUniqueKey);
    }
    return _entity;
  }

  // Returns an empty list: every column maps to a String, Integer, Long or int directly, so this
  // DAO uses no Room type converters.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
