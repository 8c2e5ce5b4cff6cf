package com.ixtetra.amritvarsha.database.Playlist;

import androidx.room.Embedded;

/**
 * A playlist together with the number of its tracks, as the playlists screen lists them.
 */
public class PlaylistTempModel {

    @Embedded
    private final Playlist playlist;

    private final Integer trackCount;

    public PlaylistTempModel(Playlist playlist, Integer trackCount) {
        this.playlist = playlist;
        this.trackCount = trackCount;
    }

    public Playlist getPlaylist() {
        return playlist;
    }

    public Integer getId() {
        return playlist.getId();
    }

    public String getName() {
        return playlist.getName();
    }

    /**
     * Renames the wrapped playlist, so an update of getPlaylist() stores the new name.
     */
    public void setName(String name) {
        playlist.setName(name);
    }

    public String getThumb() {
        return playlist.getThumb();
    }

    public Integer getTrackCount() {
        return trackCount;
    }
}
