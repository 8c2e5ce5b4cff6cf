package com.ixtetra.amritvarsha.migration.database.video;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "watchlist_table")
public class Watchlist {
    /**
     * An id of 0 on insert lets SQLite assign the next id; reads keep the stored value.
     */
    @PrimaryKey(autoGenerate = true)
    private int id;

    private String name;

    private String thumb;

    public Watchlist(int id, String name, String thumb) {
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
