/*
 * Gives the rest of the app watchlist entry operations by forwarding each call to the DAO taken
 * from the shared Database. Nothing here switches threads, so insert, delete and
 * getAllVideosFromWatchlist block their caller. Only the LiveData read does its work off the
 * calling thread.
 */
package com.ixtetra.amritvarsha.database.WatchListVideos;

import android.content.Context;

import androidx.lifecycle.LiveData;

import com.ixtetra.amritvarsha.database.Database;

import java.util.List;

// This class is exposed to the app to access the watchlist videos
public class WatchlistVideosRepository {
    private WatchlistVideosDao watchlistVideosDao;

    private static final String LOG_TAG = "WatchlistVideosRepository";

    // Constructor
    public WatchlistVideosRepository(Context context) {
        Database db = Database.getInstance(context);
        // The DAO is fetched once and reused for every later call.
        watchlistVideosDao = db.getWatchListVideosDao();
    }

    /**
     * Matches by id, so an entity that was never inserted deletes nothing.
     */
    public void delete(final WatchListVideo watchListVideo) {
        this.watchlistVideosDao.delete(watchListVideo);
    }

    /**
     * Returns -1 instead of throwing when the same item is already in that watchlist.
     */
    public long insert(final WatchListVideo watchListVideo) {
        return this.watchlistVideosDao.insert(watchListVideo);
    }

   /**
    * The query runs when the LiveData is observed and runs again after changes to the entry table.
    */
   public LiveData<List<WatchListVideo>> getAllVideosFromWatchlistLD(int watchlistId) {
        return this.watchlistVideosDao.getAllVideosFromWatchlistLD(watchlistId);
   }

   /**
    * Returns the watchlist's entries sorted by ascending id; an unknown watchlist gives an empty
    * list.
    */
   public List<WatchListVideo> getAllVideosFromWatchlist(int watchlistId) {
        return this.watchlistVideosDao.getAllVideosFromWatchlist(watchlistId);
   }
}
