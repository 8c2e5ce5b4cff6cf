package com.ixtetra.amritvarsha.database.Playlist;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

@Dao
public interface PlaylistDao {
    /**
     * Returns the new row id, or -1 when nothing was inserted.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    long insert(Playlist playlist);

    @Update
    void update(Playlist playlist);

    /**
     * The playlist's PlaylistTracks rows go with it through their foreign key.
     */
    @Query("DELETE FROM Playlist WHERE id = :playlistId")
    void delete(int playlistId);

    @Query("DELETE FROM Playlist")
    void deleteAll();

    @Query("SELECT * FROM Playlist ORDER BY id ASC")
    LiveData<List<Playlist>> getAllPlaylists();

    @Query("SELECT p.*, (SELECT COUNT(*) FROM PlaylistTracks t WHERE t.playlist_id = p.id) AS trackCount FROM Playlist p ORDER BY p.id ASC")
    LiveData<List<PlaylistTempModel>> getAllPlaylistTempModels();

    /**
     * Returns null when no playlist has this name.
     */
    @Query("SELECT * FROM Playlist WHERE name = :name LIMIT 1")
    Playlist getPlaylist(String name);

    @Query("UPDATE Playlist SET thumb = :thumb WHERE id = :playlistId")
    void updatePlaylistThumb(int playlistId, String thumb);
}
