/*
 * Room queries over recording_sessions: single and batch lookups, list queries sorted by date,
 * conflict-ignoring inserts, and a bulk rewrite of every session's image from its parent
 * recording.
 */
package com.ixtetra.amritvarsha.database.recording_sessions;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

@Dao
public interface RecordingSessionsDao {

    @Query("select * from recording_sessions where id = :id")
    RecordingSession getSession(int id);

    @Query("select * from recording_sessions where id in (:idList) order by date")
    List<RecordingSession> getSessions(List<Integer> idList);

    /**
     * Returns one row id per input, in input order, with -1 for each session whose key already
     * exists; the repository's upsert turns those into updates.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    List<Long> insert(List<RecordingSession> sessionsList);

    @Update
    void update(List<RecordingSession> recordingsList);

    @Delete
    void delete(RecordingSession session);

    /**
     * Touches every row: image becomes '/image/' plus the parent recording's image plus '.jpg',
     * e.g. "abc" gives "/image/abc.jpg"; with no matching recording the subquery is NULL, and so
     * is the result.
     */
    @Query("update recording_sessions " +
            "set image=('/image/'||(select image from recordings where recordings.id = recording_sessions.event_recording_id)||'.jpg')")
    void rectifyImageNamesForSessions();

    @Query("select * from recording_sessions " +
            "where event_recording_id = :event_recording_id order by date")
    LiveData<List<RecordingSession>> getListofSessions(Integer event_recording_id);

    /**
     * Self-join that finds the other sessions of the same recording as the given one, excluding
     * the given session itself.
     */
    @Query("select s2.* " +
                "from recording_sessions as s1 join recording_sessions as s2 on s1.event_recording_id = s2.event_recording_id " +
                "where s1.id = :sessionId and s2.id != s1.id " +
                "order by s2.date")
    LiveData<List<RecordingSession>> getRelatedSessions(int sessionId);

    @Query("select * from recording_sessions where id in (:idList) order by date")
    LiveData<List<RecordingSession>> getAllSessionsById(List<Integer> idList);
}
