/*
 * Declares the Room queries on the PlaylistTracks table: a bulk insert, a delete by track,
 * playlist and type, the Audio rows of one playlist, and a count of distinct playlisted tracks by
 * download status, the last two as observable LiveData.
 */
package com.ixtetra.amritvarsha.database.PlaylistTracks;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.ixtetra.amritvarsha.database.audio.Audio;

import java.util.List;

@Dao
public interface PlaylistTracksDao {
    /**
     * The entity declares no unique index, so a conflict arises only from a repeated explicit id,
     * and such a row is skipped.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    List<Long> insert(List<PlaylistTracks> playlistTracksList);

    @Query("DELETE FROM PlaylistTracks WHERE track_id=:trackId AND playlist_id=:playlistId AND track_type=:trackType")
    void deleteTrack( int trackId,int playlistId, int trackType);

    @Query("SELECT * from Audio WHERE  id IN " +
            "(SELECT playlistTracks.track_id from PlaylistTracks WHERE playlistTracks.playlist_id=:playlistId)")
    LiveData<List<Audio>> getSongsForPlaylist(final int playlistId);

    @Query("SELECT COUNT(DISTINCT playlistTracks.track_id) FROM playlistTracks, Audio as audio WHERE playlistTracks.track_id = audio.id AND audio.download_status=:downloadStatus")
    LiveData<Integer> getAllSongsCountInPlaylists(int downloadStatus);
}
