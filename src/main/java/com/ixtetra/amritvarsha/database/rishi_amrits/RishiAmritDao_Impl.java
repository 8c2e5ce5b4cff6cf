/*
 * Reads and writes RishiAmrit rows through Room, matching rows on both id and language. The
 * constructor prepares four statements: an insert that ignores duplicates, update and delete
 * adapters that match on id plus language, and a shared statement that sets only bookshelf_id.
 * Each write method wraps its statement or batch in a transaction. The blocking reads build or
 * acquire a query, bind it, convert each row with one private converter, and release everything in
 * finally. Three reads instead return LiveData that reruns its query on each change to the
 * RishiAmrit table, and two others grow an IN list to one placeholder per element at call time.
 */
package com.ixtetra.amritvarsha.database.rishi_amrits;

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
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Room implementation of RishiAmritDao over the RishiAmrit table, whose key is (id, language).
 * Inserts skip rows that already exist, so a replaced parent never cascades to the bookshelf. The
 * year of an issue is the first four characters of its issue_date ("yyyy-MM-dd").
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class RishiAmritDao_Impl implements RishiAmritDao {
  private final RoomDatabase __db;

  // Insert adapter shared by both insert overloads; it binds nine columns in the order of its SQL.
  private final EntityInsertionAdapter<RishiAmrit> __insertionAdapterOfRishiAmrit;

  // Update adapter used by update; slots 10 and 11 repeat the key for its WHERE clause.
  private final EntityDeletionOrUpdateAdapter<RishiAmrit> __updateAdapterOfRishiAmrit;

  private final EntityDeletionOrUpdateAdapter<RishiAmrit> __deletionAdapterOfRishiAmrit;

  // Compiled once and reused by updateBookShelfId. Each acquire must be paired with a release so
  // later calls can take the statement again.
  private final SharedSQLiteStatement __preparedStmtOfUpdateBookShelfId;

  public RishiAmritDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    // OR IGNORE leaves a stored row with the same (id, language) untouched, its bookshelf_id
    // included, instead of raising an error.
    this.__insertionAdapterOfRishiAmrit = new EntityInsertionAdapter<RishiAmrit>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "INSERT OR IGNORE INTO `RishiAmrit` (`id`,`is_published`,`titled_image`,`slug`,`month_year`,`issue_date`,`pdf_file_name`,`language`,`bookshelf_id`) VALUES (?,?,?,?,?,?,?,?,?)";
      }

      // Slots follow the column list in createQuery, with bookshelf_id last at slot 9. Any null
      // field binds SQL NULL.
      @Override
      protected void bind(@NonNull final SupportSQLiteStatement stmt, @NonNull final RishiAmrit value) {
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
        if (value.getTitledImage() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getTitledImage());
        }
        if (value.getSlug() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getSlug());
        }
        if (value.getMonthYear() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getMonthYear());
        }
        if (value.getIssueDate() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getIssueDate());
        }
        if (value.getPdfFileName() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getPdfFileName());
        }
        if (value.getLanguage() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getLanguage());
        }
        if (value.getBookshelfId() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, value.getBookshelfId());
        }
      }
    };
    this.__updateAdapterOfRishiAmrit = new EntityDeletionOrUpdateAdapter<RishiAmrit>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // id and language are bound again in slots 10 and 11, so a row is found by its full key
        // and SET writes the same key values back. A null in either key field matches no row.
        return "UPDATE OR ABORT `RishiAmrit` SET `id` = ?,`is_published` = ?,`titled_image` = ?,`slug` = ?,`month_year` = ?,`issue_date` = ?,`pdf_file_name` = ?,`language` = ?,`bookshelf_id` = ? WHERE `id` = ? AND `language` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement stmt, @NonNull final RishiAmrit value) {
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
        if (value.getTitledImage() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getTitledImage());
        }
        if (value.getSlug() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getSlug());
        }
        if (value.getMonthYear() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getMonthYear());
        }
        if (value.getIssueDate() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getIssueDate());
        }
        if (value.getPdfFileName() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getPdfFileName());
        }
        if (value.getLanguage() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getLanguage());
        }
        if (value.getBookshelfId() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, value.getBookshelfId());
        }
        if (value.getId() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, value.getId());
        }
        if (value.getLanguage() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getLanguage());
        }
      }
    };
    this.__deletionAdapterOfRishiAmrit = new EntityDeletionOrUpdateAdapter<RishiAmrit>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // Removes only the row whose id and language both match; the same id in another language
        // stays.
        return "DELETE FROM `RishiAmrit` WHERE `id` = ? AND `language` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement stmt, @NonNull final RishiAmrit value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        if (value.getLanguage() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getLanguage());
        }
      }
    };
    this.__preparedStmtOfUpdateBookShelfId = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Slot 1 is the new bookshelf_id, slot 2 the id and slot 3 the language. updateBookShelfId
        // therefore binds in this order, not in the order of its own parameters.
        final String _query = "UPDATE RishiAmrit SET bookshelf_id = ? WHERE id = ? AND language = ?";
        return _query;
      }
    };
  }

  @Override
  public void insert(final RishiAmrit rishiAmrit) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfRishiAmrit.insert(rishiAmrit);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Long> insert(final List<RishiAmrit> rishiAmrits) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns one row id per input, in list order. For a row that OR IGNORE skipped, Android's
      // insert call reports -1 instead of a row id.
      final List<Long> _result = __insertionAdapterOfRishiAmrit.insertAndReturnIdsList(rishiAmrits);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final List<RishiAmrit> rishiAmrits) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handleMultiple runs the update once per element inside this transaction. An exception on
      // any element skips setTransactionSuccessful and rolls back the earlier ones.
      __updateAdapterOfRishiAmrit.handleMultiple(rishiAmrits);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final RishiAmrit rishiAmrit) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfRishiAmrit.handle(rishiAmrit);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public LiveData<List<RishiAmrit>> getAllRishiAmritsSortedDescLD(final String year, final String language) {
    // For year "2021" and language "en", a row dated "2021-05-01" matches only if is_published is
    // 1. Sorting issue_date text in descending order puts the newest issue first for dates in that
    // format. A null year or language binds NULL and yields an empty list.
    final String _sql = "SELECT * FROM RishiAmrit WHERE substr(issue_date, 1, 4) = ? AND language = ? AND is_published = 1 ORDER BY issue_date DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (year == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, year);
    }
    _argIndex = 2;
    if (language == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, language);
    }
    // The LiveData recomputes on each change to RishiAmrit and keeps this bound query across all
    // those runs. It is released only in finalize.
    return __db.getInvalidationTracker().createLiveData(new String[] {"RishiAmrit"}, false, new Callable<List<RishiAmrit>>() {
      @Override
      @Nullable
      public List<RishiAmrit> call() throws Exception {
        // The cursor is not copied into memory and is closed in finally after every run.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<RishiAmrit> _result = new ArrayList<RishiAmrit>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final RishiAmrit _item;
            _item = __entityCursorConverter_comIxtetraAmritvarshaDatabaseRishiAmritsRishiAmrit(_cursor);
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
  public LiveData<List<RishiAmrit>> getLatestRishiAmrits() {
    // Returns the ten newest published issues across all languages.
    final String _sql = "SELECT * FROM RishiAmrit WHERE is_published = 1 ORDER BY issue_date DESC LIMIT 10";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return __db.getInvalidationTracker().createLiveData(new String[] {"RishiAmrit"}, false, new Callable<List<RishiAmrit>>() {
      @Override
      @Nullable
      public List<RishiAmrit> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<RishiAmrit> _result = new ArrayList<RishiAmrit>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final RishiAmrit _item;
            _item = __entityCursorConverter_comIxtetraAmritvarshaDatabaseRishiAmritsRishiAmrit(_cursor);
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
  public LiveData<List<RishiAmrit>> getLatestRishiAmritsLiveData() {
    // Same query and behaviour as getLatestRishiAmrits; each call builds its own LiveData with its
    // own pooled query.
    final String _sql = "SELECT * FROM RishiAmrit WHERE is_published = 1 ORDER BY issue_date DESC LIMIT 10";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return __db.getInvalidationTracker().createLiveData(new String[] {"RishiAmrit"}, false, new Callable<List<RishiAmrit>>() {
      @Override
      @Nullable
      public List<RishiAmrit> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<RishiAmrit> _result = new ArrayList<RishiAmrit>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final RishiAmrit _item;
            _item = __entityCursorConverter_comIxtetraAmritvarshaDatabaseRishiAmritsRishiAmrit(_cursor);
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
  public List<RishiAmrit> getRishiAmritsFromIds(final List<Integer> ids, final String language) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM RishiAmrit WHERE id IN (");
    // The placeholder count comes from the list size at call time. For ids [3, 7] the SQL becomes
    // id IN (?,?) AND language = ?, with 3 and 7 in slots 1 and 2. A null list still gets one
    // placeholder, bound to NULL, which matches no row.
    final int _inputSize = ids == null ? 1 : ids.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(") AND language = ");
    _stringBuilder.append("?");
    final String _sql = _stringBuilder.toString();
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1 + _inputSize);
    int _argIndex = 1;
    if (ids == null) {
      _statement.bindNull(_argIndex);
    } else {
      for (Integer _item : ids) {
        // A null element binds NULL, which equals no id, so it adds no rows.
        if (_item == null) {
          _statement.bindNull(_argIndex);
        } else {
          _statement.bindLong(_argIndex, _item);
        }
        _argIndex++;
      }
    }
    // Language always takes the slot after the last id: slot 3 for two ids, slot 1 + n for n ids.
    _argIndex = 1 + _inputSize;
    if (language == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, language);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<RishiAmrit> _result = new ArrayList<RishiAmrit>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final RishiAmrit _item;
        _item = __entityCursorConverter_comIxtetraAmritvarshaDatabaseRishiAmritsRishiAmrit(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<String> getDistinctYears(final String language) {
    // Column 0 is the substr expression, not a named column. The query has no ORDER BY, so it does
    // not fix the order of the years. A published row with a NULL issue_date adds one null entry.
    final String _sql = "SELECT DISTINCT substr(issue_date, 1, 4) FROM RishiAmrit WHERE language = ? AND is_published = 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (language == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, language);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<String> _result = new ArrayList<String>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final String _item;
        if (_cursor.isNull(0)) {
          _item = null;
        } else {
          _item = _cursor.getString(0);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int getCountOfAllRishiAmrits() {
    // Counts every row, whatever its language or is_published value. COUNT(*) yields exactly one
    // row, so the 0 fallback is used only if the cursor comes back empty.
    final String _sql = "SELECT COUNT(*) FROM RishiAmrit";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      if (_cursor.moveToFirst()) {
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
  public List<RishiAmrit> getRishiAmritsFromPdfFileNames(final List<String> pdfNames) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM RishiAmrit WHERE pdf_file_name IN (");
    // Uses the same placeholder expansion as getRishiAmritsFromIds but has no language or
    // is_published filter. It returns every row whose file name is in the list, in any language.
    final int _inputSize = pdfNames == null ? 1 : pdfNames.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // The 0 + size count means the list alone fills every slot; a null list still reserves one
    // slot, bound to NULL, and finds nothing.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0 + _inputSize);
    int _argIndex = 1;
    if (pdfNames == null) {
      _statement.bindNull(_argIndex);
    } else {
      for (String _item : pdfNames) {
        if (_item == null) {
          _statement.bindNull(_argIndex);
        } else {
          _statement.bindString(_argIndex, _item);
        }
        _argIndex++;
      }
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<RishiAmrit> _result = new ArrayList<RishiAmrit>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final RishiAmrit _item;
        _item = __entityCursorConverter_comIxtetraAmritvarshaDatabaseRishiAmritsRishiAmrit(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // BookShelfBookRepository passes the Rishi Amrit id, its language and the new shelf row id, in that order.
  @Override
  public void updateBookShelfId(final int rishiAmritId, final String language, final int bookShelfId) {
    __db.assertNotSuspendingTransaction();
    // Binding happens before the transaction begins. The outer finally returns the statement to
    // the shared pool even when the update throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateBookShelfId.acquire();
    int _argIndex = 1;
    // With id 12, language "hi" and shelf 4, the statement runs as SET bookshelf_id = 4 WHERE id =
    // 12 AND language = 'hi'.
    _stmt.bindLong(_argIndex, bookShelfId);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, rishiAmritId);
    _argIndex = 3;
    if (language == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, language);
    }
    try {
      __db.beginTransaction();
      try {
        // The affected-row count is discarded, so an unknown (id, language) pair changes nothing
        // and raises nothing.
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
  public List<RishiAmrit> getRishiAmritsFromSlug(final String slug) {
    // Prefix match: slug "abc" becomes the pattern "abc%". SQLite's LIKE ignores ASCII case, and a
    // '%' or '_' inside the slug also acts as a wildcard. A null slug makes the whole pattern
    // NULL, so no row matches.
    final String _sql = "SELECT * FROM RishiAmrit WHERE slug LIKE ? || '%'";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (slug == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, slug);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<RishiAmrit> _result = new ArrayList<RishiAmrit>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final RishiAmrit _item;
        _item = __entityCursorConverter_comIxtetraAmritvarshaDatabaseRishiAmritsRishiAmrit(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<RishiAmrit> getRishiAmritsFromFileName(final String pdfFileName) {
    // Exact file-name match in any language; more than one row comes back when several languages
    // share a file name.
    final String _sql = "SELECT * FROM RishiAmrit WHERE pdf_file_name = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (pdfFileName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, pdfFileName);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<RishiAmrit> _result = new ArrayList<RishiAmrit>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final RishiAmrit _item;
        _item = __entityCursorConverter_comIxtetraAmritvarshaDatabaseRishiAmritsRishiAmrit(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Finds columns by name, so a missing column (index -1) or a NULL value becomes null. The
  // constructor takes eight values in its own order, which differs from the table's column order.
  // bookshelf_id is not among them and is set afterwards.
  private RishiAmrit __entityCursorConverter_comIxtetraAmritvarshaDatabaseRishiAmritsRishiAmrit(@NonNull final Cursor cursor) {
    final RishiAmrit _entity;
    final int _cursorIndexOfId = CursorUtil.getColumnIndex(cursor, "id");
    final int _cursorIndexOfIsPublished = CursorUtil.getColumnIndex(cursor, "is_published");
    final int _cursorIndexOfTitledImage = CursorUtil.getColumnIndex(cursor, "titled_image");
    final int _cursorIndexOfSlug = CursorUtil.getColumnIndex(cursor, "slug");
    final int _cursorIndexOfMonthYear = CursorUtil.getColumnIndex(cursor, "month_year");
    final int _cursorIndexOfIssueDate = CursorUtil.getColumnIndex(cursor, "issue_date");
    final int _cursorIndexOfPdfFileName = CursorUtil.getColumnIndex(cursor, "pdf_file_name");
    final int _cursorIndexOfLanguage = CursorUtil.getColumnIndex(cursor, "language");
    final int _cursorIndexOfBookshelfId = CursorUtil.getColumnIndex(cursor, "bookshelf_id");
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
    final String _tmpSlug;
    if (_cursorIndexOfSlug == -1 || cursor.isNull(_cursorIndexOfSlug)) {
      _tmpSlug = null;
    } else {
      _tmpSlug = cursor.getString(_cursorIndexOfSlug);
    }
    final String _tmpIssueDate;
    if (_cursorIndexOfIssueDate == -1 || cursor.isNull(_cursorIndexOfIssueDate)) {
      _tmpIssueDate = null;
    } else {
      _tmpIssueDate = cursor.getString(_cursorIndexOfIssueDate);
    }
    final String _tmpLanguage;
    if (_cursorIndexOfLanguage == -1 || cursor.isNull(_cursorIndexOfLanguage)) {
      _tmpLanguage = null;
    } else {
      _tmpLanguage = cursor.getString(_cursorIndexOfLanguage);
    }
    final String _tmpPdfFileName;
    if (_cursorIndexOfPdfFileName == -1 || cursor.isNull(_cursorIndexOfPdfFileName)) {
      _tmpPdfFileName = null;
    } else {
      _tmpPdfFileName = cursor.getString(_cursorIndexOfPdfFileName);
    }
    final String _tmpMonthYear;
    if (_cursorIndexOfMonthYear == -1 || cursor.isNull(_cursorIndexOfMonthYear)) {
      _tmpMonthYear = null;
    } else {
      _tmpMonthYear = cursor.getString(_cursorIndexOfMonthYear);
    }
    final String _tmpTitledImage;
    if (_cursorIndexOfTitledImage == -1 || cursor.isNull(_cursorIndexOfTitledImage)) {
      _tmpTitledImage = null;
    } else {
      _tmpTitledImage = cursor.getString(_cursorIndexOfTitledImage);
    }
    // The argument order is id, is_published, slug, issue_date, language, pdf_file_name,
    // month_year, titled_image. Six of these are Strings, so a swapped pair would compile and fill
    // the wrong fields.
    _entity = new RishiAmrit(_tmpId,_tmpIsPublished,_tmpSlug,_tmpIssueDate,_tmpLanguage,_tmpPdfFileName,_tmpMonthYear,_tmpTitledImage);
    // The setter is called only when the cursor has a bookshelf_id column; otherwise the entity
    // keeps whatever the constructor gave it. A stored NULL sets the field to null explicitly.
    if (_cursorIndexOfBookshelfId != -1) {
      final Integer _tmpBookshelfId;
      if (cursor.isNull(_cursorIndexOfBookshelfId)) {
        _tmpBookshelfId = null;
      } else {
        _tmpBookshelfId = cursor.getInt(_cursorIndexOfBookshelfId);
      }
      _entity.setBookshelfId(_tmpBookshelfId);
    }
    return _entity;
  }

  // No type converters are needed because every column maps to Integer or String.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
