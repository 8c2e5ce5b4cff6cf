package com.ixtetra.amritvarsha.database.live_event;

import androidx.lifecycle.LiveData;

import com.ixtetra.amritvarsha.AmritVarshaApplication;

public class LiveEventRepository {
    private LiveEventDao liveEventDao;

    public LiveEventRepository() {
        liveEventDao = AmritVarshaApplication.db.liveEventDao();
    }

    /**
     * Blocks the caller; null when no event is stored.
     */
    public LiveEvent getActiveLiveEvent() {
        return liveEventDao.getActiveLiveEvent();
    }

    public LiveData<LiveEvent> getActiveLiveEventLD() {
        return liveEventDao.getActiveLiveEventLD();
    }

    /**
     * Blocks the caller. Observers see the old event or the new one, never an empty table.
     */
    public synchronized void replaceAllWith(LiveEvent liveEvent) {
        AmritVarshaApplication.db.runInTransaction(() -> {
            liveEventDao.deleteAll();
            liveEventDao.insert(liveEvent);
        });
    }
}
