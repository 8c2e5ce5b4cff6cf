/*
 * Runs the inner-join query and maps each matching watchlist_video_table row to a
 * WatchlistVideoExtended. Only the video table's own columns are selected, so the cursor holds
 * watchlist_id, video_id and video_title, and the join acts purely as a filter. The statement and
 * cursor are freed in finally.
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
public final class WatchlistVideoDao_Impl implements WatchlistVideoDao {
    private final RoomDatabase __db;

    public WatchlistVideoDao_Impl(final RoomDatabase __db) {
        this.__db = __db;
    }

    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public List<WatchlistVideoExtended> getAllWatchlistsWithVideos() {
        // A video row whose watchlist_id matches no watchlist id is dropped; for example, rows
        // with watchlist_id 5 vanish from the result once watchlist 5 is deleted.
        final String _sql = "SELECT watchlist_video_table.* FROM watchlist_video_table INNER JOIN watchlist_table ON watchlist_video_table.watchlist_id = watchlist_table.id";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Only the three selected columns exist in the cursor; a missing one throws before any
            // row is read.
            final int _cursorIndexOfWatchlistId = CursorUtil.getColumnIndexOrThrow(_cursor, "watchlist_id");
            final int _cursorIndexOfVideoId = CursorUtil.getColumnIndexOrThrow(_cursor, "video_id");
            final int _cursorIndexOfVideoTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "video_title");
            // Sized to the joined row count, so no matches give an empty list.
            final List<WatchlistVideoExtended> _result = new ArrayList<WatchlistVideoExtended>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final long _tmpWatchlistId;
                // Read as a long to match WatchlistVideo's long watchlistId, although Watchlist
                // keeps its id as an int.
                _tmpWatchlistId = _cursor.getLong(_cursorIndexOfWatchlistId);
                final String _tmpVideoId;
                if (_cursor.isNull(_cursorIndexOfVideoId)) {
                    _tmpVideoId = null;
                } else {
                    _tmpVideoId = _cursor.getString(_cursorIndexOfVideoId);
                }
                final String _tmpVideoTitle;
                if (_cursor.isNull(_cursorIndexOfVideoTitle)) {
                    _tmpVideoTitle = null;
                } else {
                    _tmpVideoTitle = _cursor.getString(_cursorIndexOfVideoTitle);
                }
                _result.add(new WatchlistVideoExtended(_tmpWatchlistId, _tmpVideoId, _tmpVideoTitle));
            }
            return _result;
        } finally {
            // Both frees sit in finally, so the statement goes back to the pool even after an
            // exception during mapping.
            _cursor.close();
            _statement.release();
        }
    }
}
