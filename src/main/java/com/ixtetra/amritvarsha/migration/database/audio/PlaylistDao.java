/*
 * Reads every row of playlist_table as Playlist objects, in no set order.
 */
package com.ixtetra.amritvarsha.migration.database.audio;

import androidx.room.Dao;
import androidx.room.Query;

import java.util.List;

@Dao
public interface PlaylistDao {

    @Query("SELECT * FROM playlist_table")
    List<Playlist> getAllPlaylists();
}
