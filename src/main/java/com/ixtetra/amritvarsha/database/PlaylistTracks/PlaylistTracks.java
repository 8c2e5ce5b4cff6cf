/*
 * Room entity for one row of the PlaylistTracks table, linking a track id and a track type to a
 * playlist id; the DAO's delete matches rows on all three values.
 */
package com.ixtetra.amritvarsha.database.PlaylistTracks;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "PlaylistTracks")
public class PlaylistTracks {
    /**
     * Boxed so a newly built row, whose id is still null, binds NULL and SQLite assigns the key.
     */
    @PrimaryKey(autoGenerate = true)
    private Integer id;
    @ColumnInfo(name = "track_id")
    private int trackId;
    @ColumnInfo(name = "playlist_id")
    private int playlistId;

    @ColumnInfo(name = "track_type")
    private int trackType;

    public PlaylistTracks(int trackId, int playlistId, int trackType) {
        this.trackId = trackId;
        this.playlistId = playlistId;
        this.trackType = trackType;
    }

    public int getTrackId() {
        return trackId;
    }

    public int getPlaylistId() {
        return playlistId;
    }

    public int getTrackType() {
        return trackType;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }
}
