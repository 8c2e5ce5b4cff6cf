package com.ixtetra.amritvarsha.migration.database.audio;

/**
 * A playlist song together with the title of its audio from audio_table.
 */
public class PlaylistSongExtended extends Playlist_Songs {
    private String title;

    public PlaylistSongExtended(int playlistId, int audioId, String title) {
        super(playlistId, audioId);
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
