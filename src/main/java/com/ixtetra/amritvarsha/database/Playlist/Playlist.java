package com.ixtetra.amritvarsha.database.Playlist;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A named playlist. Its tracks are the PlaylistTracks rows that point at its id.
 */
@Entity(tableName = "Playlist")
public class Playlist {

    /**
     * Null until Room inserts the row and assigns the id.
     */
    @PrimaryKey(autoGenerate = true)
    private Integer id;

    @NonNull
    private String name;

    private String thumb;

    public Playlist(@NonNull String name, String thumb) {
        this.name = name;
        this.thumb = thumb;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    @NonNull
    public String getName() {
        return name;
    }

    public void setName(@NonNull String name) {
        this.name = name;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }
}
