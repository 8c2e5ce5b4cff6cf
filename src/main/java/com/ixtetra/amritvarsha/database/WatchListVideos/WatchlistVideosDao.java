/*
 * Declares the queries Room runs for watchlist entry rows: ignore-on-conflict inserts, delete by
 * primary key, two reads of one watchlist's entries in id order, and a repair of watchlist images.
 */
package com.ixtetra.amritvarsha.database.WatchListVideos;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

@Dao
public interface WatchlistVideosDao {
    /**
     * For every WatchList whose image contains "/undefined/", copies the image of one of its
     * entries; LIMIT 1 without ORDER BY leaves the choice unspecified, and a watchlist with no
     * entries gets NULL.
     */
    @Query("UPDATE WatchList SET image = ( SELECT image FROM WatchListVideo WHERE watchlist_id = WatchList.id LIMIT 1) WHERE image LIKE '%/undefined/%'")
    void updateWatchlistEmptyImages();

    /**
     * Returns the new row id, or -1 when a conflict causes the row to be ignored.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    long insert(WatchListVideo watchListVideo);

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    void insert(List<WatchListVideo> watchListVideo);

    /**
     * Rows are matched by id alone.
     */
    @Delete
    void delete(WatchListVideo... watchListVideo);

    /**
     * Returns LiveData that re-runs the query after writes to WatchListVideo.
     */
    @Query("SELECT * FROM WatchListVideo WHERE watchlist_id = :watchlistId ORDER BY id ASC")
    LiveData<List<WatchListVideo>> getAllVideosFromWatchlistLD(int watchlistId);

    @Query("SELECT * FROM WatchListVideo WHERE watchlist_id = :watchlistId ORDER BY id ASC")
    List<WatchListVideo> getAllVideosFromWatchlist(int watchlistId);
}
