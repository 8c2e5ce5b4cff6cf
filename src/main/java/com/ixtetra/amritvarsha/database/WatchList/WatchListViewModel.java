/*
 * Gives the UI watchlist data by passing every call to the shared WatchlistRepository instance.
 * The LiveData it returns come straight from the DAO queries. Update and delete go to the
 * repository, which queues them off the calling thread.
 */
package com.ixtetra.amritvarsha.database.WatchList;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import java.util.List;

public class WatchListViewModel extends AndroidViewModel {
    private WatchlistRepository watchlistRepository;

    public WatchListViewModel(@NonNull Application application) {
        super(application);
        // Every view model gets the same repository object.
        watchlistRepository = WatchlistRepository.getInstance();
    }

    public LiveData<List<Watchlist>> getAllWatchLists() {
        return watchlistRepository.getAllWatchLists();
    }

    public LiveData<List<WatchlistTempModel>> getAllWatchListTempModels() {
        return watchlistRepository.getAllWatchListTempModels();
    }

    public LiveData<Watchlist> getWatchListById(int watchlistId) {
        return watchlistRepository.getWatchListById(watchlistId);
    }

    public void update(Watchlist watchlist) {
        watchlistRepository.update(watchlist);
    }

    public void delete(Integer watchlistId) {
        watchlistRepository.delete(watchlistId);
    }
}
