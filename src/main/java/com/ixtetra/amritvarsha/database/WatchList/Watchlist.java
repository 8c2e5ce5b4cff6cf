package com.ixtetra.amritvarsha.database.WatchList;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A named watchlist. Its videos are the WatchListVideo rows that point at its id.
 */
@Entity(tableName = "WatchList")
public class Watchlist {

    /**
     * Null until Room inserts the row and assigns the id.
     */
    @PrimaryKey(autoGenerate = true)
    private Integer id;

    @NonNull
    private String name;

    private String image;

    public Watchlist(@NonNull String name, String image) {
        this.name = name;
        this.image = image;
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

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
