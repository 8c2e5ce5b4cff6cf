package com.ixtetra.amritvarsha.database.WatchList;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

@Dao
public interface WatchlistDao {
    /**
     * Returns the new row id, or -1 when nothing was inserted.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    long insert(Watchlist watchlist);

    @Update
    void update(Watchlist watchlist);

    /**
     * The watchlist's WatchListVideo rows go with it through their foreign key.
     */
    @Query("DELETE FROM WatchList WHERE id = :watchlistId")
    void delete(int watchlistId);

    @Query("DELETE FROM WatchList")
    void deleteAll();

    @Query("SELECT * FROM WatchList ORDER BY id ASC")
    LiveData<List<Watchlist>> getAllWatchLists();

    @Query("SELECT w.*, (SELECT COUNT(*) FROM WatchListVideo v WHERE v.watchlist_id = w.id) AS videosCount FROM WatchList w ORDER BY w.id ASC")
    LiveData<List<WatchlistTempModel>> getAllWatchListTempModels();

    @Query("SELECT * FROM WatchList WHERE id = :watchlistId")
    LiveData<Watchlist> getWatchListById(int watchlistId);

    /**
     * Returns null when no watchlist has this name.
     */
    @Query("SELECT * FROM WatchList WHERE name = :name LIMIT 1")
    Watchlist getWatchListWithName(String name);
}
