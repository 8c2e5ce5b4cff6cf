/*
 * Runs both PlaylistSongsDao queries the same way: acquire a pooled statement, bind any argument,
 * read the cursor, then release both in finally. getOneAudioForPlaylist yields one audio id for a
 * playlist. getAllPlaylistSongs turns each joined row into a PlaylistSongExtended that carries the
 * audio title.
 */
package com.ixtetra.amritvarsha.migration.database.audio;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class PlaylistSongsDao_Impl implements PlaylistSongsDao {
    private final RoomDatabase __db;

    public PlaylistSongsDao_Impl(final RoomDatabase __db) {
        this.__db = __db;
    }

    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public int getOneAudioForPlaylist(final int playlistId) {
        final String _sql = "SELECT audio_id FROM playlist_songs_table WHERE playlist_id = ? LIMIT 1";
        // One bind slot, for the playlist id.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // SQLite numbers bind parameters from 1.
        _statement.bindLong(_argIndex, playlistId);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _result;
            // With no row, whether the playlist has no songs or does not exist, the result is 0,
            // the same value an audio with id 0 would give.
            if (_cursor.moveToFirst()) {
                // Which song comes back is not fixed, because the query has LIMIT 1 and no ORDER
                // BY.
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
    public List<PlaylistSongExtended> getAllPlaylistSongs() {
        final String _sql = "SELECT playlist_songs_table.playlist_id, playlist_songs_table.audio_id, audio_table.title FROM playlist_songs_table INNER JOIN audio_table ON playlist_songs_table.audio_id = audio_table.id";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // The columns are read by their position in the SELECT list.
            final int _cursorIndexOfPlaylistId = 0;
            final int _cursorIndexOfAudioId = 1;
            final int _cursorIndexOfTitle = 2;
            // One entry per joined row. For example, a playlist of three songs, one of whose audio
            // rows was deleted, adds two entries.
            final List<PlaylistSongExtended> _result = new ArrayList<PlaylistSongExtended>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final int _tmpPlaylistId;
                _tmpPlaylistId = _cursor.getInt(_cursorIndexOfPlaylistId);
                final int _tmpAudioId;
                _tmpAudioId = _cursor.getInt(_cursorIndexOfAudioId);
                final String _tmpTitle;
                // title may be NULL in audio_table, so a song can come back with a null title.
                if (_cursor.isNull(_cursorIndexOfTitle)) {
                    _tmpTitle = null;
                } else {
                    _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                }
                _result.add(new PlaylistSongExtended(_tmpPlaylistId, _tmpAudioId, _tmpTitle));
            }
            return _result;
        } finally {
            // Runs even if reading a row throws, so the cursor is always closed and the statement
            // goes back to the pool.
            _cursor.close();
            _statement.release();
        }
    }
}
