/*
 * Repository between callers and the session table, which also reads recordings to fill in missing
 * images. insert writes on a new thread and returns at once, while upsert and the lookups run on
 * the calling thread. upsert first gives image-less sessions their parent recording's image, then
 * inserts with conflicts ignored, then updates the rows that already existed while keeping their
 * stored image and download fields.
 */
package com.ixtetra.amritvarsha.database.recording_sessions;

import android.text.TextUtils;
import android.util.Log;

import androidx.lifecycle.LiveData;

import com.ixtetra.amritvarsha.AmritVarshaApplication;
import com.ixtetra.amritvarsha.database.recordings.Recording;
import com.ixtetra.amritvarsha.database.recordings.RecordingsDao;
import com.ixtetra.amritvarsha.utils.Utilities;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class RecordingSessionsRepository {

    private static final String LOG_TAG = "RecordingSessionsRepo";
    private RecordingSessionsDao recordingSessionsDao;
    private RecordingsDao recordingsDao;

    public RecordingSessionsRepository() {
        Log.d(LOG_TAG, "RecordingSessionsRepository: created");
        recordingsDao = AmritVarshaApplication.db.recordingsDao();
        recordingSessionsDao = AmritVarshaApplication.db.recordingSessionsDao();
    }

    /**
     * Fire-and-forget: starts a new thread per call and returns before the write finishes;
     * existing sessions are left untouched because the DAO ignores conflicts.
     */
    public void insert(final List<RecordingSession> sessionsList) {
        Runnable r = () -> {
            Log.d(LOG_TAG, "inserting recordingSessions in database");
            recordingSessionsDao.insert(sessionsList);
        };

        new Thread(r).start();
    }

    /**
     * Mutates the passed sessions in place before writing them.
     */
    public void upsert(final List<RecordingSession> sessionsList) {
        Log.d(LOG_TAG, "upserting recordingSessions in database. Num=" + sessionsList.size());

            if (sessionsList.size() > 0) {
                // Groups list indexes by parent recording so each recording is read once, e.g.
                // image-less sessions at indexes 0 and 3 under recording 7 give {7: [0, 3]}.
                Map<Integer, List<Integer>> sessionsIndexesWithoutEventImage = new HashMap<>();
                for (int i = 0; i < sessionsList.size(); i++) {
                    if (TextUtils.isEmpty(sessionsList.get(i).getImageName())) {
                        // Unboxed into an int, so a null parent id throws here.
                        int event_recording_id = sessionsList.get(i).getEventRecording_id();
                        if (sessionsIndexesWithoutEventImage.containsKey(event_recording_id)) {
                            Objects.requireNonNull(sessionsIndexesWithoutEventImage.get(event_recording_id)).add(i);
                        } else {
                            List<Integer> indexList = new ArrayList<>();
                            indexList.add(i);
                            sessionsIndexesWithoutEventImage.put(event_recording_id, indexList);
                        }
                    }
                }

                if (sessionsIndexesWithoutEventImage.size() > 0) {
                    Log.d(LOG_TAG, "populating sessionsList with recording image from local as not found from network.");
                    for (Map.Entry<Integer, List<Integer>> pair : sessionsIndexesWithoutEventImage.entrySet()) {
                        // The parent recording must already be stored, since the result is used
                        // without a null check.
                        Recording recording = recordingsDao.getRecordingById(pair.getKey());
                        String image = recording.getImage();
                        for (Integer i : pair.getValue()) {
                            sessionsList.get(i).setImageName(
                                    Utilities.getImageUrlFromName(image)
                            );
                        }
                    }
                }
            }

            List<Long> results = recordingSessionsDao.insert(sessionsList);

            // sessions that already existed keep their stored image and download state
            List<RecordingSession> resultsToBeUpdated = new ArrayList<>();
            for (int i = 0; i < results.size(); i++) {
                // results lines up with sessionsList index by index, so -1 at i means
                // sessionsList.get(i) was not inserted.
                if (results.get(i) == -1) {
                    RecordingSession newSession = sessionsList.get(i);
                    RecordingSession existingSession = getSession(newSession.getId());
                    // A stored value wins only when it differs from the default: a non-null image
                    // or uid, progress above 0, or a nonzero status; e.g. stored progress 40 with
                    // incoming 0 is written back as 40.
                    if (existingSession.getImageName() != null)
                        newSession.setImageName(existingSession.getImageName());
                    if (existingSession.getDownloadProgress() > 0)
                        newSession.setDownloadProgress(existingSession.getDownloadProgress());
                    if (existingSession.getDownloadStatus() != 0)
                        newSession.setDownloadStatus(existingSession.getDownloadStatus());
                    if (existingSession.getDownloadUid() != null)
                        newSession.setDownloadUid(existingSession.getDownloadUid());
                    resultsToBeUpdated.add(newSession);
                }
            }
            Log.d(LOG_TAG, "recordingSessions in database that were preexisting=" + resultsToBeUpdated.size() + ". Updating them.");
            recordingSessionsDao.update(resultsToBeUpdated);
    }

    /**
     * Synchronous read; returns null when no session has this id.
     */
    public RecordingSession getSession(int id) {
        return recordingSessionsDao.getSession(id);
    }

    public LiveData<List<RecordingSession>> getSessions(int event_recording_id) {
        return recordingSessionsDao.getListofSessions(event_recording_id);
    }

    public LiveData<List<RecordingSession>> getRelatedSessions(int session_id) {
        return recordingSessionsDao.getRelatedSessions(session_id);
    }

    public LiveData<List<RecordingSession>> getAllSessionsById(List<Integer> sessionIds) {
        return recordingSessionsDao.getAllSessionsById(sessionIds);
    }

    /**
     * Runs the bulk image rewrite on the calling thread.
     */
    public void rectifyImageNamesForSessions() {
        recordingSessionsDao.rectifyImageNamesForSessions();
    }
}
