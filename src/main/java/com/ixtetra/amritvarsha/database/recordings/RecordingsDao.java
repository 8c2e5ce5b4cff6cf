/*
 * Room queries over recordings: lookups by id or by session, inserts that replace whole rows, and
 * LiveData lists for browsing by year.
 */
package com.ixtetra.amritvarsha.database.recordings;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

@Dao
public interface RecordingsDao {

    @Query("select * from recordings where id = :id")
    Recording getRecordingById(int id);

    /**
     * Finds the parent recording of a session by joining on event_recording_id; limit 1 keeps only
     * the earliest-dated match.
     */
    @Query("select * from recordings r " +
                "join recording_sessions s on r.id = s.event_recording_id " +
                "where s.id = :sessionId " +
                "order by s.date " +
                "limit 1")
    Recording getRecordingFromSessionId(int sessionId);

    @Query("select * from recordings where id = :id and in_subscription = 1")
    Recording getAvailableRecordingById(int id);

    /**
     * REPLACE deletes and rewrites any existing row with the same id, unlike the sessions DAO,
     * which ignores conflicts.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(List<Recording> recordingsList);

    @Update
    void update(Recording recording);

    @Delete
    void delete(Recording recording);

    @Query("select distinct year from recordings order by year desc")
    LiveData<List<String>> getAllDistinctYears();

    @Query("select * from recordings where year = :year order by month")
    LiveData<List<Recording>> getRecordingsByYear(String year);

}
