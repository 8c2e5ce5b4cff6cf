package com.ixtetra.amritvarsha.migration.database.audio;

import androidx.room.Dao;
import androidx.room.Query;

import java.util.List;

@Dao
public interface PlaylistSongsDao {

    /**
     * Returns 0 when the playlist has no songs.
     */
    @Query("SELECT audio_id FROM playlist_songs_table WHERE playlist_id = :playlistId LIMIT 1")
    int getOneAudioForPlaylist(int playlistId);

    /**
     * Songs whose audio is no longer in audio_table are left out by the inner join.
     */
    @Query("SELECT playlist_songs_table.playlist_id, playlist_songs_table.audio_id, audio_table.title"
            + " FROM playlist_songs_table INNER JOIN audio_table"
            + " ON playlist_songs_table.audio_id = audio_table.id")
    List<PlaylistSongExtended> getAllPlaylistSongs();
}
