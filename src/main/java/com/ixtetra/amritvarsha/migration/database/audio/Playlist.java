/*
 * One row of playlist_table: an id, a name and an optional image. It has no setters, so its fields
 * stay as built.
 */
package com.ixtetra.amritvarsha.migration.database.audio;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "playlist_table")
public class Playlist {
    /**
     * With autoGenerate, an id of 0 on insert lets SQLite choose the next id.
     */
    @PrimaryKey(autoGenerate = true)
    private int id;

    private String name;

    /**
     * Null or empty when the playlist has no image.
     */
    private String thumb;

    public Playlist(int id, String name, String thumb) {
        this.id = id;
        this.name = name;
        this.thumb = thumb;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getThumb() {
        return thumb;
    }
}
