/*
 * Implements PlaylistTracksDao over a RoomDatabase, building one reusable insertion adapter and
 * one shared delete statement in the constructor. Writes run synchronously inside a transaction on
 * the calling thread. The two reads return LiveData whose callable re-runs the bound query
 * whenever the invalidation tracker reports a change to the listed tables. Each read acquires a
 * pooled RoomSQLiteQuery once per call and hands it back only from finalize, so the same bound
 * statement serves every refresh of that LiveData.
 */
package com.ixtetra.amritvarsha.database.PlaylistTracks;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.ixtetra.amritvarsha.database.audio.Audio;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class PlaylistTracksDao_Impl implements PlaylistTracksDao {
  // Every statement and transaction here goes through this database; it is supplied once and never
  // replaced.
  private final RoomDatabase __db;

  // Compiles the INSERT once and binds each entity in turn; only insert uses it.
  private final EntityInsertionAdapter<PlaylistTracks> __insertionAdapterOfPlaylistTracks;

  // Pooled DELETE statement; each acquire in deleteTrack must be matched by a release, which its
  // finally block ensures.
  private final SharedSQLiteStatement __preparedStmtOfDeleteTrack;

  public PlaylistTracksDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPlaylistTracks = new EntityInsertionAdapter<PlaylistTracks>(__db) {
      @Override
      protected String createQuery() {
        // The id column is listed so that an explicit id can be kept; OR IGNORE skips a
        // conflicting row instead of aborting the whole batch.
        return "INSERT OR IGNORE INTO `PlaylistTracks` (`id`,`track_id`,`playlist_id`,`track_type`) VALUES (?,?,?,?)";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, PlaylistTracks value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        // Indices 2 to 4 follow the column order in createQuery; each int widens to long for
        // bindLong.
        stmt.bindLong(2, value.getTrackId());
        stmt.bindLong(3, value.getPlaylistId());
        stmt.bindLong(4, value.getTrackType());
      }
    };
    this.__preparedStmtOfDeleteTrack = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Matches on all three columns, so one call removes every duplicate row with the same
        // track, playlist and type, and leaves rows of other track types.
        final String _query = "DELETE FROM PlaylistTracks WHERE track_id=? AND playlist_id=? AND track_type=?";
        return _query;
      }
    };
  }

  // Runs on the caller's thread and blocks until the whole list is committed.
  @Override
  public List<Long> insert(final List<PlaylistTracks> playlistTracksList) {
    // Room's guard against starting a blocking transaction while a suspending one is open on this
    // thread.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns one id per input element, in input order, and a skipped row yields -1, so three
      // rows with the second ignored could come back as [41, -1, 42]; an empty list gives an empty
      // result.
      final List<Long> _result = __insertionAdapterOfPlaylistTracks.insertAndReturnIdsList(playlistTracksList);
      // Without this mark endTransaction rolls back, so an exception on any row undoes the rows
      // already inserted in this batch.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      // Always ends the transaction, committing if it was marked successful and rolling back
      // otherwise.
      __db.endTransaction();
    }
  }

  @Override
  public void deleteTrack(final int trackId, final int playlistId, final int trackType) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteTrack.acquire();
    // Placeholders are bound in the order of the SQL: track_id, playlist_id, track_type.
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, trackId);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, playlistId);
    _argIndex = 3;
    _stmt.bindLong(_argIndex, trackType);
    // Binding happens before this try, and the outer finally returns the statement to the pool
    // even if the delete or the transaction throws.
    try {
      __db.beginTransaction();
      try {
        // Deletes zero or more rows; the count is dropped, so deleting a track that is not there
        // has no visible effect.
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfDeleteTrack.release(_stmt);
    }
  }

  // Returns at once; the query runs later, when the LiveData is observed.
  @Override
  public LiveData<List<Audio>> getSongsForPlaylist(final int playlistId) {
    // Because of the IN subquery, each Audio row appears at most once, even if the playlist lists
    // its id several times; track_type is not part of the match.
    final String _sql = "SELECT * from Audio WHERE  id IN (SELECT playlistTracks.track_id from PlaylistTracks WHERE playlistTracks.playlist_id=?)";
    // Pooled query sized for one argument; it stays bound to this playlistId for as long as the
    // LiveData lives.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, playlistId);
    // Both tables are watched because a change to either a playlist row or an Audio row can change
    // the result; false means the query is not wrapped in a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"Audio","PlaylistTracks"}, false, new Callable<List<Audio>>() {
      @Override
      public List<Audio> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Indices are looked up by name on each run, so column order in the Audio table does not
          // matter, but a missing column throws.
          final int _cursorIndexOfChildSequence = CursorUtil.getColumnIndexOrThrow(_cursor, "child_sequence");
          final int _cursorIndexOfProductId = CursorUtil.getColumnIndexOrThrow(_cursor, "product_id");
          final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
          final int _cursorIndexOfSampleDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "sample_duration");
          final int _cursorIndexOfSampleFileId = CursorUtil.getColumnIndexOrThrow(_cursor, "sample_file_id");
          final int _cursorIndexOfVideoFile = CursorUtil.getColumnIndexOrThrow(_cursor, "video_file");
          final int _cursorIndexOfIsPublished = CursorUtil.getColumnIndexOrThrow(_cursor, "is_published");
          final int _cursorIndexOfSingles = CursorUtil.getColumnIndexOrThrow(_cursor, "singles");
          final int _cursorIndexOfLanguageSlug = CursorUtil.getColumnIndexOrThrow(_cursor, "language_slug");
          final int _cursorIndexOfLinkedProduct = CursorUtil.getColumnIndexOrThrow(_cursor, "linked_product");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          final int _cursorIndexOfCompleteUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "complete_url");
          final int _cursorIndexOfProductType = CursorUtil.getColumnIndexOrThrow(_cursor, "product_type");
          final int _cursorIndexOfPublishedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "published_at");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfImageName = CursorUtil.getColumnIndexOrThrow(_cursor, "image_name");
          final int _cursorIndexOfProductName = CursorUtil.getColumnIndexOrThrow(_cursor, "product_name");
          final int _cursorIndexOfTrackFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "track_file_name");
          final int _cursorIndexOfTrackType = CursorUtil.getColumnIndexOrThrow(_cursor, "track_type");
          final int _cursorIndexOfDownloadStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "download_status");
          final int _cursorIndexOfDownloadUid = CursorUtil.getColumnIndexOrThrow(_cursor, "download_uid");
          final int _cursorIndexOfDownloadProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "download_progress");
          final int _cursorIndexOfDownloadStartedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "download_started_at");
          // The cursor count only presizes the list; an empty playlist or an unknown playlistId
          // yields an empty list, not null.
          final List<Audio> _result = new ArrayList<Audio>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Audio _item;
            // Each nullable column is checked with isNull first, since getInt and getString cannot
            // produce a null Integer.
            final Integer _tmpChildSequence;
            if (_cursor.isNull(_cursorIndexOfChildSequence)) {
              _tmpChildSequence = null;
            } else {
              _tmpChildSequence = _cursor.getInt(_cursorIndexOfChildSequence);
            }
            final Integer _tmpProductId;
            if (_cursor.isNull(_cursorIndexOfProductId)) {
              _tmpProductId = null;
            } else {
              _tmpProductId = _cursor.getInt(_cursorIndexOfProductId);
            }
            final String _tmpDuration;
            if (_cursor.isNull(_cursorIndexOfDuration)) {
              _tmpDuration = null;
            } else {
              _tmpDuration = _cursor.getString(_cursorIndexOfDuration);
            }
            final String _tmpSampleDuration;
            if (_cursor.isNull(_cursorIndexOfSampleDuration)) {
              _tmpSampleDuration = null;
            } else {
              _tmpSampleDuration = _cursor.getString(_cursorIndexOfSampleDuration);
            }
            final String _tmpSampleFileId;
            if (_cursor.isNull(_cursorIndexOfSampleFileId)) {
              _tmpSampleFileId = null;
            } else {
              _tmpSampleFileId = _cursor.getString(_cursorIndexOfSampleFileId);
            }
            final String _tmpVideoFile;
            if (_cursor.isNull(_cursorIndexOfVideoFile)) {
              _tmpVideoFile = null;
            } else {
              _tmpVideoFile = _cursor.getString(_cursorIndexOfVideoFile);
            }
            final Integer _tmpIsPublished;
            if (_cursor.isNull(_cursorIndexOfIsPublished)) {
              _tmpIsPublished = null;
            } else {
              _tmpIsPublished = _cursor.getInt(_cursorIndexOfIsPublished);
            }
            final Integer _tmpSingles;
            if (_cursor.isNull(_cursorIndexOfSingles)) {
              _tmpSingles = null;
            } else {
              _tmpSingles = _cursor.getInt(_cursorIndexOfSingles);
            }
            final String _tmpLanguageSlug;
            if (_cursor.isNull(_cursorIndexOfLanguageSlug)) {
              _tmpLanguageSlug = null;
            } else {
              _tmpLanguageSlug = _cursor.getString(_cursorIndexOfLanguageSlug);
            }
            final String _tmpLinkedProduct;
            if (_cursor.isNull(_cursorIndexOfLinkedProduct)) {
              _tmpLinkedProduct = null;
            } else {
              _tmpLinkedProduct = _cursor.getString(_cursorIndexOfLinkedProduct);
            }
            final String _tmpDescription;
            if (_cursor.isNull(_cursorIndexOfDescription)) {
              _tmpDescription = null;
            } else {
              _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            }
            final String _tmpCompleteUrl;
            if (_cursor.isNull(_cursorIndexOfCompleteUrl)) {
              _tmpCompleteUrl = null;
            } else {
              _tmpCompleteUrl = _cursor.getString(_cursorIndexOfCompleteUrl);
            }
            final String _tmpProductType;
            if (_cursor.isNull(_cursorIndexOfProductType)) {
              _tmpProductType = null;
            } else {
              _tmpProductType = _cursor.getString(_cursorIndexOfProductType);
            }
            final String _tmpPublishedAt;
            if (_cursor.isNull(_cursorIndexOfPublishedAt)) {
              _tmpPublishedAt = null;
            } else {
              _tmpPublishedAt = _cursor.getString(_cursorIndexOfPublishedAt);
            }
            final Integer _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getInt(_cursorIndexOfId);
            }
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            final String _tmpImageName;
            if (_cursor.isNull(_cursorIndexOfImageName)) {
              _tmpImageName = null;
            } else {
              _tmpImageName = _cursor.getString(_cursorIndexOfImageName);
            }
            final String _tmpProductName;
            if (_cursor.isNull(_cursorIndexOfProductName)) {
              _tmpProductName = null;
            } else {
              _tmpProductName = _cursor.getString(_cursorIndexOfProductName);
            }
            final String _tmpTrackFileName;
            if (_cursor.isNull(_cursorIndexOfTrackFileName)) {
              _tmpTrackFileName = null;
            } else {
              _tmpTrackFileName = _cursor.getString(_cursorIndexOfTrackFileName);
            }
            // Only these columns go through the constructor, in its parameter order with id first;
            // the track type and download fields are filled in by setters below.
            _item = new Audio(_tmpId,_tmpChildSequence,_tmpProductId,_tmpTrackFileName,_tmpDuration,_tmpName,_tmpSampleDuration,_tmpSampleFileId,_tmpVideoFile,_tmpIsPublished,_tmpSingles,_tmpImageName,_tmpLanguageSlug,_tmpLinkedProduct,_tmpProductName,_tmpPublishedAt,_tmpDescription,_tmpCompleteUrl,_tmpProductType);
            final int _tmpTrackType;
            // Read as a primitive with no null check, unlike the other columns.
            _tmpTrackType = _cursor.getInt(_cursorIndexOfTrackType);
            _item.setTrackType(_tmpTrackType);
            final Integer _tmpDownloadStatus;
            if (_cursor.isNull(_cursorIndexOfDownloadStatus)) {
              _tmpDownloadStatus = null;
            } else {
              _tmpDownloadStatus = _cursor.getInt(_cursorIndexOfDownloadStatus);
            }
            _item.setDownloadStatus(_tmpDownloadStatus);
            final String _tmpDownloadUid;
            if (_cursor.isNull(_cursorIndexOfDownloadUid)) {
              _tmpDownloadUid = null;
            } else {
              _tmpDownloadUid = _cursor.getString(_cursorIndexOfDownloadUid);
            }
            _item.setDownloadUid(_tmpDownloadUid);
            final Integer _tmpDownloadProgress;
            if (_cursor.isNull(_cursorIndexOfDownloadProgress)) {
              _tmpDownloadProgress = null;
            } else {
              _tmpDownloadProgress = _cursor.getInt(_cursorIndexOfDownloadProgress);
            }
            _item.setDownloadProgress(_tmpDownloadProgress);
            final Long _tmpDownloadStartedAt;
            if (_cursor.isNull(_cursorIndexOfDownloadStartedAt)) {
              _tmpDownloadStartedAt = null;
            } else {
              _tmpDownloadStartedAt = _cursor.getLong(_cursorIndexOfDownloadStartedAt);
            }
            _item.setDownloadStartedAt(_tmpDownloadStartedAt);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closes the cursor on both success and exception; the pooled statement itself is kept
          // for the next refresh.
          _cursor.close();
        }
      }

      // Returns the pooled query only when this callable, and so the LiveData holding it, is
      // garbage collected.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public LiveData<Integer> getAllSongsCountInPlaylists(final int downloadStatus) {
    // Joins every PlaylistTracks row to its Audio row, and DISTINCT counts a track once even if it
    // is in several playlists: with track 5 in playlists 1 and 2 and track 7 in playlist 2, both
    // with the given status, the result is 2.
    final String _sql = "SELECT COUNT(DISTINCT playlistTracks.track_id) FROM playlistTracks, Audio as audio WHERE playlistTracks.track_id = audio.id AND audio.download_status=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, downloadStatus);
    // Watches both tables, since a new playlist row or a changed download_status alters the count.
    return __db.getInvalidationTracker().createLiveData(new String[]{"playlistTracks","Audio"}, false, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Integer _result;
          // An aggregate without GROUP BY yields exactly one row, so this branch is taken and the
          // count is returned, which is zero when nothing matches.
          if(_cursor.moveToFirst()) {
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
        }
      }

      // Releases the pooled query in the same way as getSongsForPlaylist.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // No type converters are needed, because every bound or read column is an integer or a string.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
