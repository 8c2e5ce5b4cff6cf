/*
 * Declares the read of every watchlist_table row, in no specified order, as Watchlist objects.
 */
package com.ixtetra.amritvarsha.migration.database.video;

import androidx.room.Dao;
import androidx.room.Query;

import java.util.List;

@Dao
public interface WatchlistDao {

    @Query("SELECT * FROM watchlist_table")
    List<Watchlist> getAllWatchlists();
}
