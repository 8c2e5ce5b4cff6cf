/*
 * Single shared access point to WatchlistDao, built lazily from the application's database. The
 * LiveData getters pass DAO queries through unchanged, so observers re-query when the table
 * changes. checkIfWatchlistExists, insert and deleteAllWatchlists run their SQL synchronously.
 * update and delete are queued on AppThreads and return before the write happens.
 */
package com.ixtetra.amritvarsha.database.WatchList;

import androidx.lifecycle.LiveData;

import com.ixtetra.amritvarsha.AmritVarshaApplication;
import com.ixtetra.amritvarsha.utils.AppThreads;

import java.util.List;

/**
 * One shared instance. Reads and the insert run on the caller's thread; update and delete are
 * handed to AppThreads.
 */
public class WatchlistRepository {
    private static WatchlistRepository instance;

    private WatchlistDao watchlistDao;

    private WatchlistRepository() {
        // AmritVarshaApplication.db must already be set when getInstance is first called.
        watchlistDao = AmritVarshaApplication.db.getWatchListDao();
    }

    /**
     * Synchronized so that two threads calling for the first time at once cannot build two
     * instances.
     */
    public synchronized static WatchlistRepository getInstance() {
        if (instance == null) {
            instance = new WatchlistRepository();
        }
        return instance;
    }

    public LiveData<List<Watchlist>> getAllWatchLists() {
        return watchlistDao.getAllWatchLists();
    }

    public LiveData<List<WatchlistTempModel>> getAllWatchListTempModels() {
        return watchlistDao.getAllWatchListTempModels();
    }

    public LiveData<Watchlist> getWatchListById(int watchlistId) {
        return watchlistDao.getWatchListById(watchlistId);
    }

    public boolean checkIfWatchlistExists(String name) {
        // True when at least one row has exactly this name; the DAO reads only the first match.
        return watchlistDao.getWatchListWithName(name) != null;
    }

    /**
     * Blocks the caller; returns the new row id.
     */
    public long insert(Watchlist watchlist) {
        return watchlistDao.insert(watchlist);
    }

    public void update(Watchlist watchlist) {
        AppThreads.getInstance().execute(() -> watchlistDao.update(watchlist));
    }

    public void delete(int watchlistId) {
        AppThreads.getInstance().execute(() -> watchlistDao.delete(watchlistId));
    }

    /**
     * Blocks the caller.
     */
    public void deleteAllWatchlists() {
        watchlistDao.deleteAll();
    }
}
