package com.ixtetra.amritvarsha.migration.database.audio;

import androidx.room.ColumnInfo;
import androidx.room.Entity;

/**
 * One row per audio in a playlist. An audio appears at most once in a playlist.
 */
@Entity(tableName = "playlist_songs_table", primaryKeys = {"playlist_id", "audio_id"})
public class Playlist_Songs {
    @ColumnInfo(name = "playlist_id")
    private int playlistId;

    @ColumnInfo(name = "audio_id")
    private int audioId;

    public Playlist_Songs(int playlistId, int audioId) {
        this.playlistId = playlistId;
        this.audioId = audioId;
    }

    public int getPlaylistId() {
        return playlistId;
    }

    public int getAudioId() {
        return audioId;
    }
}
