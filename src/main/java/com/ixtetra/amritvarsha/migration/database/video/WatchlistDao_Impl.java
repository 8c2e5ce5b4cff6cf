/*
 * Runs the watchlist SELECT on the given database and builds one Watchlist per cursor row, keeping
 * a NULL name or thumb as null. The pooled statement and the cursor are freed in a finally block,
 * whether or not mapping succeeds.
 */
package com.ixtetra.amritvarsha.migration.database.video;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class WatchlistDao_Impl implements WatchlistDao {
    private final RoomDatabase __db;

    public WatchlistDao_Impl(final RoomDatabase __db) {
        this.__db = __db;
    }

    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public List<Watchlist> getAllWatchlists() {
        final String _sql = "SELECT * FROM watchlist_table";
        // Borrowed from Room's statement pool with no bind arguments; it is released in the
        // finally block.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Column positions are found by name once; a missing column throws before any row is
            // mapped.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfThumb = CursorUtil.getColumnIndexOrThrow(_cursor, "thumb");
            // Sized to the row count, so an empty table yields an empty list.
            final List<Watchlist> _result = new ArrayList<Watchlist>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final int _tmpId;
                // id is NOT NULL, so no null check is needed.
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                final String _tmpName;
                if (_cursor.isNull(_cursorIndexOfName)) {
                    _tmpName = null;
                } else {
                    _tmpName = _cursor.getString(_cursorIndexOfName);
                }
                final String _tmpThumb;
                if (_cursor.isNull(_cursorIndexOfThumb)) {
                    _tmpThumb = null;
                } else {
                    _tmpThumb = _cursor.getString(_cursorIndexOfThumb);
                }
                _result.add(new Watchlist(_tmpId, _tmpName, _tmpThumb));
            }
            return _result;
        } finally {
            // Closing here, not after the loop, frees the cursor and statement even when the
            // constructor or a read throws.
            _cursor.close();
            _statement.release();
        }
    }
}
