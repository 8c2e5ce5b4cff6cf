/*
 * Declares access to the UpcomingEvents table: a batch insert that replaces rows by id, an
 * observed list of published events, a lookup by id and a row count.
 */
package com.ixtetra.amritvarsha.database.upcoming_events;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

@Dao
public interface UpcomingEventDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(List<UpcomingEvent> upcomingEvents);

    /**
     * Published events, soonest first.
     */
    @Query("SELECT * FROM UpcomingEvents WHERE is_published = 1 ORDER BY start_date ASC")
    LiveData<List<UpcomingEvent>> getAllUpcomingEvents();

    /**
     * Returns null when no row has the given id.
     */
    @Query("SELECT * FROM UpcomingEvents WHERE id = :id")
    UpcomingEvent getUpcomingEventById(int id);

    /**
     * Counts every row, whether published or not.
     */
    @Query("SELECT COUNT(*) FROM UpcomingEvents")
    int getCountOfAllUpcomingEvents();
}
