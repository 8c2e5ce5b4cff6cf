/*
 * Implements EbookDao on a RoomDatabase. Each write binds an Ebook's fields into a fixed SQL
 * statement through an adapter and runs inside its own transaction. List and count reads map
 * cursor rows back into Ebook objects on the caller's thread. getBook returns LiveData that reruns
 * the same bound query whenever the Ebook table is invalidated.
 */
package com.ixtetra.amritvarsha.database.ebooks;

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
public final class EbookDao_Impl implements EbookDao {
  private final RoomDatabase __db;

  // The statement uses INSERT OR REPLACE, so inserting an existing id deletes the old row and
  // writes the new one.
  private final EntityInsertionAdapter<Ebook> __insertionAdapterOfEbook;

  private final EntityDeletionOrUpdateAdapter<Ebook> __deletionAdapterOfEbook;

  // The UPDATE uses OR ABORT, so a constraint violation throws and the surrounding transaction
  // rolls back.
  private final EntityDeletionOrUpdateAdapter<Ebook> __updateAdapterOfEbook;

  public EbookDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfEbook = new EntityInsertionAdapter<Ebook>(__db) {
      @Override
      protected String createQuery() {
        return "INSERT OR REPLACE INTO `Ebook` (`id`,`physical_book_id`,`file`,`file_type`) VALUES (?,?,?,?)";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, Ebook value) {
        // Each nullable field is bound as SQL NULL when absent, because bindLong and bindString
        // need a non-null value.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        if (value.getPhysicalBookId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getPhysicalBookId());
        }
        if (value.getFile() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getFile());
        }
        if (value.getFileType() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getFileType());
        }
      }
    };
    this.__deletionAdapterOfEbook = new EntityDeletionOrUpdateAdapter<Ebook>(__db) {
      @Override
      protected String createQuery() {
        return "DELETE FROM `Ebook` WHERE `id` = ?";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, Ebook value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
      }
    };
    this.__updateAdapterOfEbook = new EntityDeletionOrUpdateAdapter<Ebook>(__db) {
      @Override
      protected String createQuery() {
        // The id is bound twice, as the new value at slot 1 and as the WHERE key at slot 5, so the
        // row keeps its id.
        return "UPDATE OR ABORT `Ebook` SET `id` = ?,`physical_book_id` = ?,`file` = ?,`file_type` = ? WHERE `id` = ?";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, Ebook value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        if (value.getPhysicalBookId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getPhysicalBookId());
        }
        if (value.getFile() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getFile());
        }
        if (value.getFileType() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getFileType());
        }
        if (value.getId() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.getId());
        }
      }
    };
  }

  @Override
  public void insert(final Ebook ebook) {
    // Throws if called from inside a suspending transaction, where this blocking call could
    // deadlock.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfEbook.insert(ebook);
      // If the insert throws, this line is skipped and endTransaction rolls the work back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert(final List<Ebook> listOfAllEbooks) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All list items are written in one transaction, so a failure partway through leaves none of
      // them stored.
      __insertionAdapterOfEbook.insert(listOfAllEbooks);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final Ebook ebook) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Deletes by id only; an Ebook whose id matches no row affects zero rows and raises no
      // error.
      __deletionAdapterOfEbook.handle(ebook);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final Ebook ebook) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The count of updated rows is discarded, so an id with no row passes silently.
      __updateAdapterOfEbook.handle(ebook);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Ebook> getAllEbooks() {
    final String _sql = "SELECT * FROM Ebook ORDER BY id Asc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Fails with an exception if the result set lacks a column that Ebook needs.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfPhysicalBookId = CursorUtil.getColumnIndexOrThrow(_cursor, "physical_book_id");
      final int _cursorIndexOfFile = CursorUtil.getColumnIndexOrThrow(_cursor, "file");
      final int _cursorIndexOfFileType = CursorUtil.getColumnIndexOrThrow(_cursor, "file_type");
      // Presized to the row count; an empty table yields an empty list, never null.
      final List<Ebook> _result = new ArrayList<Ebook>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Ebook _item;
        final Integer _tmpId;
        // isNull is checked first because getInt returns 0 for a NULL cell, which would be
        // indistinguishable from a real 0.
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getInt(_cursorIndexOfId);
        }
        final Integer _tmpPhysicalBookId;
        if (_cursor.isNull(_cursorIndexOfPhysicalBookId)) {
          _tmpPhysicalBookId = null;
        } else {
          _tmpPhysicalBookId = _cursor.getInt(_cursorIndexOfPhysicalBookId);
        }
        final String _tmpFile;
        if (_cursor.isNull(_cursorIndexOfFile)) {
          _tmpFile = null;
        } else {
          _tmpFile = _cursor.getString(_cursorIndexOfFile);
        }
        final String _tmpFileType;
        if (_cursor.isNull(_cursorIndexOfFileType)) {
          _tmpFileType = null;
        } else {
          _tmpFileType = _cursor.getString(_cursorIndexOfFileType);
        }
        _item = new Ebook(_tmpId,_tmpPhysicalBookId,_tmpFile,_tmpFileType);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled statement returned on both normal return and
      // exceptions.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int getCountOfAllEbooks() {
    final String _sql = "SELECT Count(*) FROM Ebook";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // COUNT(*) always returns one row, so the 0 fallback applies only if the cursor is empty.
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
  public LiveData<Ebook> getBook(final Integer bookId) {
    final String _sql = "SELECT * FROM Ebook WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null bookId binds NULL, and id = NULL matches no row, so the LiveData then holds null.
    if (bookId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, bookId);
    }
    // Watches only the Ebook table; after any change there, the callable reruns and the LiveData
    // receives a fresh value.
    return __db.getInvalidationTracker().createLiveData(new String[]{"Ebook"}, false, new Callable<Ebook>() {
      @Override
      public Ebook call() throws Exception {
        // The same bound statement serves every rerun, so only the cursor is closed here.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfPhysicalBookId = CursorUtil.getColumnIndexOrThrow(_cursor, "physical_book_id");
          final int _cursorIndexOfFile = CursorUtil.getColumnIndexOrThrow(_cursor, "file");
          final int _cursorIndexOfFileType = CursorUtil.getColumnIndexOrThrow(_cursor, "file_type");
          final Ebook _result;
          // At most one row can match because id is the primary key; no row gives null.
          if (_cursor.moveToFirst()) {
            final Integer _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getInt(_cursorIndexOfId);
            }
            final Integer _tmpPhysicalBookId;
            if (_cursor.isNull(_cursorIndexOfPhysicalBookId)) {
              _tmpPhysicalBookId = null;
            } else {
              _tmpPhysicalBookId = _cursor.getInt(_cursorIndexOfPhysicalBookId);
            }
            final String _tmpFile;
            if (_cursor.isNull(_cursorIndexOfFile)) {
              _tmpFile = null;
            } else {
              _tmpFile = _cursor.getString(_cursorIndexOfFile);
            }
            final String _tmpFileType;
            if (_cursor.isNull(_cursorIndexOfFileType)) {
              _tmpFileType = null;
            } else {
              _tmpFileType = _cursor.getString(_cursorIndexOfFileType);
            }
            _result = new Ebook(_tmpId,_tmpPhysicalBookId,_tmpFile,_tmpFileType);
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
        // The statement is released only when this callable is garbage-collected, since each
        // invalidation may run the query again.
        _statement.release();
      }
    });
  }

  // No type converters are needed because every column is an Integer or a String.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
