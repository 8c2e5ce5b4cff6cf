/*
 * Wraps the upcoming-events DAO from the shared Database so callers can store events and read them
 * back as LiveData, a single row or a count. Only the single-event insert moves work to the
 * AppThreads executor; every other method calls the DAO on the caller's thread.
 */
package com.ixtetra.amritvarsha.database.upcoming_events;

import android.content.Context;
import android.util.Log;

import androidx.lifecycle.LiveData;

import com.ixtetra.amritvarsha.database.Database;
import com.ixtetra.amritvarsha.utils.AppThreads;

import java.util.ArrayList;
import java.util.List;

public class UpcomingEventRepository {
    private static final String TAG = "UpcomingEventRepository";
    private UpcomingEventDao upcomingEventDao;

    public UpcomingEventRepository(Context application) {
        Log.d(TAG, "UpcomingEventRepository: created");
        Database db = Database.getInstance(application);
        upcomingEventDao = db.upcomingEventDao();
    }

    /**
     * Wraps the event in a one-item list and queues the list overload on AppThreads, so this
     * method returns before the event is stored.
     */
    public void insert(UpcomingEvent upcomingEvent) {
        List<UpcomingEvent> list = new ArrayList<>();
        list.add(upcomingEvent);

        Runnable r = () -> insert(list);
        AppThreads.getInstance().execute(r);
    }

    /**
     * Insert upcoming events in the database.
     */
    public void insert(final List<UpcomingEvent> upcomingEvents) {
        Log.d(TAG, "Inserting upcoming events in the database.");
        // Runs the DAO insert on whatever thread calls this; the single-event overload reaches it
        // from a background task.
        upcomingEventDao.insert(upcomingEvents);
    }

    public LiveData<List<UpcomingEvent>> getUpcomingEventsLiveData() {
        return upcomingEventDao.getAllUpcomingEvents();
    }

    public LiveData<List<UpcomingEvent>> getUpcomingEvents() {
        return upcomingEventDao.getAllUpcomingEvents();
    }

    public UpcomingEvent getUpcomingEventById(int event_id) {
        return upcomingEventDao.getUpcomingEventById(event_id);
    }

    public int getCountOfAllUpcomingEvents() {
        return upcomingEventDao.getCountOfAllUpcomingEvents();
    }
}
