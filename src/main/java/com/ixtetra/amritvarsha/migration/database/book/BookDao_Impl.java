/*
 * Implements BookDao by running its SELECT on the RoomDatabase it is given and turning each cursor
 * row into a Book. Column positions are looked up by name once per call. Nullable text columns
 * stay null rather than becoming empty strings. The integer downloadStatus code is mapped through
 * DownloadStatusConverter. The cursor and the pooled query statement are released in a finally
 * block, so a failure while reading still frees both.
 */
package com.ixtetra.amritvarsha.migration.database.book;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.ixtetra.amritvarsha.migration.database.DownloadStatus;
import com.ixtetra.amritvarsha.migration.database.DownloadStatusConverter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class BookDao_Impl implements BookDao {
    // Database that every query runs against; BookDatabase_Impl passes itself in when it first
    // builds this DAO.
    private final RoomDatabase __db;

    public BookDao_Impl(final RoomDatabase __db) {
        this.__db = __db;
    }

    // No converter instance is needed, because the downloadStatus mapping goes through a static
    // call to DownloadStatusConverter.toStatus.
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public List<Book> getAllBooksList() {
        final String _sql = "SELECT * FROM book_table";
        // Borrows a statement with zero bind arguments from Room's pool; release() in the finally
        // block gives it back.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Finds each column by name, so the table's column order does not matter; a missing
            // column throws here before any row is read.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfFile = CursorUtil.getColumnIndexOrThrow(_cursor, "file");
            final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
            final int _cursorIndexOfRequest = CursorUtil.getColumnIndexOrThrow(_cursor, "request");
            final int _cursorIndexOfDownloadStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadStatus");
            // Sized to the row count; an empty table gives an empty list, never null.
            final List<Book> _result = new ArrayList<Book>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final int _tmpId;
                // id is NOT NULL in the schema, so it is read without a null check.
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                final String _tmpName;
                if (_cursor.isNull(_cursorIndexOfName)) {
                    _tmpName = null;
                } else {
                    _tmpName = _cursor.getString(_cursorIndexOfName);
                }
                final String _tmpFile;
                if (_cursor.isNull(_cursorIndexOfFile)) {
                    _tmpFile = null;
                } else {
                    _tmpFile = _cursor.getString(_cursorIndexOfFile);
                }
                final String _tmpImage;
                if (_cursor.isNull(_cursorIndexOfImage)) {
                    _tmpImage = null;
                } else {
                    _tmpImage = _cursor.getString(_cursorIndexOfImage);
                }
                final String _tmpRequest;
                if (_cursor.isNull(_cursorIndexOfRequest)) {
                    _tmpRequest = null;
                } else {
                    _tmpRequest = _cursor.getString(_cursorIndexOfRequest);
                }
                final DownloadStatus _tmpDownloadStatus;
                final Integer _tmp;
                // A NULL status stays null in the Book; only a stored integer is passed to the
                // converter.
                if (_cursor.isNull(_cursorIndexOfDownloadStatus)) {
                    _tmp = null;
                } else {
                    _tmp = _cursor.getInt(_cursorIndexOfDownloadStatus);
                }
                _tmpDownloadStatus = _tmp == null ? null : DownloadStatusConverter.toStatus(_tmp);
                _result.add(new Book(_tmpId, _tmpName, _tmpFile, _tmpImage, _tmpRequest, _tmpDownloadStatus));
            }
            return _result;
        } finally {
            // Both frees sit in finally, so an exception while mapping rows still closes the
            // cursor and returns the statement to the pool.
            _cursor.close();
            _statement.release();
        }
    }
}
