package com.ixtetra.amritvarsha.migration.database.video;

import androidx.room.Dao;
import androidx.room.Query;

import java.util.List;

@Dao
public interface WatchlistVideoDao {

    /**
     * Videos of watchlists that no longer exist are left out by the inner join.
     */
    @Query("SELECT watchlist_video_table.* FROM watchlist_video_table INNER JOIN watchlist_table"
            + " ON watchlist_video_table.watchlist_id = watchlist_table.id")
    List<WatchlistVideoExtended> getAllWatchlistsWithVideos();
}
