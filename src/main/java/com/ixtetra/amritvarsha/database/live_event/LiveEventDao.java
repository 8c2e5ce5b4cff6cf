/*
 * Declares Room access to the LiveEvent table: a plain insert, a delete of every row, and the
 * newest row by id, read either once or as LiveData that refreshes on change.
 */
package com.ixtetra.amritvarsha.database.live_event;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

@Dao
public interface LiveEventDao {
    @Insert
    void insert(LiveEvent liveEvent);

    @Query("DELETE FROM LiveEvent")
    void deleteAll();

    /**
     * The stored event, enabled or not; null when there is none.
     */
    @Query("SELECT * FROM LiveEvent ORDER BY id DESC LIMIT 1")
    LiveEvent getActiveLiveEvent();

    @Query("SELECT * FROM LiveEvent ORDER BY id DESC LIMIT 1")
    LiveData<LiveEvent> getActiveLiveEventLD();
}
