/*
 * Implements AudioDao over a RoomDatabase by running the select directly and mapping each cursor
 * row into an Audio. Column positions are resolved once by name before the loop, each nullable
 * column is read only after an isNull check, and the integer columns for in_downloads and
 * downloadStatus become a Boolean and a DownloadStatus. The cursor and pooled statement are
 * released in a finally block whether mapping finishes or throws.
 */
package com.ixtetra.amritvarsha.migration.database.audio;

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
public final class AudioDao_Impl implements AudioDao {
    private final RoomDatabase __db;

    public AudioDao_Impl(final RoomDatabase __db) {
        this.__db = __db;
    }

    // Returns an empty list; DownloadStatusConverter is called statically here rather than
    // supplied as an instance.
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public List<Audio> getAllAudios() {
        final String _sql = "SELECT * FROM audio_table";
        // Taken from Room's statement pool with zero bind arguments and handed back by release in
        // the finally block.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // Throws if the call is made inside a suspending transaction, where this blocking read is
        // not allowed.
        __db.assertNotSuspendingTransaction();
        // Runs without the cursor-copy option and with no cancellation signal.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // getColumnIndexOrThrow throws when a column is absent, so every listed column,
            // including in_downloads added at version 5, must exist in the opened schema.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
            final int _cursorIndexOfFile = CursorUtil.getColumnIndexOrThrow(_cursor, "file");
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
            final int _cursorIndexOfAlbum = CursorUtil.getColumnIndexOrThrow(_cursor, "album");
            final int _cursorIndexOfThumb = CursorUtil.getColumnIndexOrThrow(_cursor, "thumb");
            final int _cursorIndexOfInDownloads = CursorUtil.getColumnIndexOrThrow(_cursor, "in_downloads");
            final int _cursorIndexOfResource = CursorUtil.getColumnIndexOrThrow(_cursor, "resource");
            final int _cursorIndexOfSigned = CursorUtil.getColumnIndexOrThrow(_cursor, "signed");
            final int _cursorIndexOfRequestStream = CursorUtil.getColumnIndexOrThrow(_cursor, "requestStream");
            final int _cursorIndexOfRequestDownload = CursorUtil.getColumnIndexOrThrow(_cursor, "requestDownload");
            final int _cursorIndexOfDownloadStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadStatus");
            // Presized to the row count so adding rows never resizes the list.
            final List<Audio> _result = new ArrayList<Audio>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final Audio _item;
                final int _tmpId;
                // Read directly because the primitive id has no null state.
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                final String _tmpUid;
                if (_cursor.isNull(_cursorIndexOfUid)) {
                    _tmpUid = null;
                } else {
                    _tmpUid = _cursor.getString(_cursorIndexOfUid);
                }
                final String _tmpFile;
                if (_cursor.isNull(_cursorIndexOfFile)) {
                    _tmpFile = null;
                } else {
                    _tmpFile = _cursor.getString(_cursorIndexOfFile);
                }
                final String _tmpTitle;
                if (_cursor.isNull(_cursorIndexOfTitle)) {
                    _tmpTitle = null;
                } else {
                    _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                }
                final String _tmpAlbum;
                if (_cursor.isNull(_cursorIndexOfAlbum)) {
                    _tmpAlbum = null;
                } else {
                    _tmpAlbum = _cursor.getString(_cursorIndexOfAlbum);
                }
                final String _tmpThumb;
                if (_cursor.isNull(_cursorIndexOfThumb)) {
                    _tmpThumb = null;
                } else {
                    _tmpThumb = _cursor.getString(_cursorIndexOfThumb);
                }
                // A stored NULL stays null; 0 becomes false and any other integer true, so 1 and 2
                // both read as true.
                final Boolean _tmpIn_downloads;
                final Integer _tmp;
                if (_cursor.isNull(_cursorIndexOfInDownloads)) {
                    _tmp = null;
                } else {
                    _tmp = _cursor.getInt(_cursorIndexOfInDownloads);
                }
                if (_tmp == null) {
                    _tmpIn_downloads = null;
                } else {
                    _tmpIn_downloads = _tmp != 0;
                }
                final String _tmpResource;
                if (_cursor.isNull(_cursorIndexOfResource)) {
                    _tmpResource = null;
                } else {
                    _tmpResource = _cursor.getString(_cursorIndexOfResource);
                }
                final String _tmpSigned;
                if (_cursor.isNull(_cursorIndexOfSigned)) {
                    _tmpSigned = null;
                } else {
                    _tmpSigned = _cursor.getString(_cursorIndexOfSigned);
                }
                final String _tmpRequestStream;
                if (_cursor.isNull(_cursorIndexOfRequestStream)) {
                    _tmpRequestStream = null;
                } else {
                    _tmpRequestStream = _cursor.getString(_cursorIndexOfRequestStream);
                }
                final String _tmpRequestDownload;
                if (_cursor.isNull(_cursorIndexOfRequestDownload)) {
                    _tmpRequestDownload = null;
                } else {
                    _tmpRequestDownload = _cursor.getString(_cursorIndexOfRequestDownload);
                }
                final DownloadStatus _tmpDownloadStatus;
                final Integer _tmp_1;
                if (_cursor.isNull(_cursorIndexOfDownloadStatus)) {
                    _tmp_1 = null;
                } else {
                    _tmp_1 = _cursor.getInt(_cursorIndexOfDownloadStatus);
                }
                // A NULL column gives a null status; any other code goes through the converter,
                // which throws for unknown codes and ends the whole call.
                _tmpDownloadStatus = _tmp_1 == null ? null : DownloadStatusConverter.toStatus(_tmp_1);
                // Arguments follow the constructor's order, with resource before signed.
                _item = new Audio(_tmpId,_tmpUid,_tmpFile,_tmpTitle,_tmpAlbum,_tmpThumb,_tmpIn_downloads,_tmpResource,_tmpSigned,_tmpRequestStream,_tmpRequestDownload,_tmpDownloadStatus);
                _result.add(_item);
            }
            return _result;
        } finally {
            // Runs on both return and exception, closing the cursor and returning the statement to
            // the pool.
            _cursor.close();
            _statement.release();
        }
    }
}
