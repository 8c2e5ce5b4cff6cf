package com.ixtetra.amritvarsha.database.WatchList;

import androidx.room.Embedded;

/**
 * A watchlist together with the number of its videos, as the watchlists screen lists them.
 */
public class WatchlistTempModel {

    @Embedded
    private final Watchlist watchlist;

    private final Integer videosCount;

    public WatchlistTempModel(Watchlist watchlist, Integer videosCount) {
        this.watchlist = watchlist;
        this.videosCount = videosCount;
    }

    public Watchlist getWatchlist() {
        return watchlist;
    }

    public Integer getId() {
        return watchlist.getId();
    }

    public String getName() {
        return watchlist.getName();
    }

    /**
     * Renames the wrapped watchlist, so an update of getWatchlist() stores the new name.
     */
    public void setName(String name) {
        watchlist.setName(name);
    }

    public String getImage() {
        return watchlist.getImage();
    }

    public Integer getVideosCount() {
        return videosCount;
    }
}
