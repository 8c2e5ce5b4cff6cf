/*
 * Thin repository over RecordingsDao: lookups pass straight through, and insert writes on a
 * background thread.
 */
package com.ixtetra.amritvarsha.database.recordings;

import android.util.Log;

import androidx.lifecycle.LiveData;

import com.ixtetra.amritvarsha.AmritVarshaApplication;

import java.util.List;

public class RecordingsRepository {

    private static final String LOG_TAG = "RecordingsRepository";
    private RecordingsDao recordingsDao;

    public RecordingsRepository() {
        recordingsDao = AmritVarshaApplication.db.recordingsDao();
    }

    /**
     * Synchronous on the calling thread; returns null when no recording has this id.
     */
    public Recording getRecordingById(int id) {
        return recordingsDao.getRecordingById(id);
    }

    public Recording getAvailableRecordingById(int id) {
        return recordingsDao.getAvailableRecordingById(id);
    }

    /**
     * Returns before the write completes; rows with existing ids are replaced whole.
     */
    public void insert(final List<Recording> recordingsList) {
        Runnable r = new Runnable() {
            public void run() {
                Log.d(LOG_TAG, "inserting recordings in database");
                recordingsDao.insert(recordingsList);
            }
        };

        new Thread(r).start();
    }

    /**
     * Room computes the LiveData results and refreshes them when the table changes.
     */
    public LiveData<List<String>> getAllDistinctYears() {
        return recordingsDao.getAllDistinctYears();
    }

    public LiveData<List<Recording>> getListByYear(String year) {
        return recordingsDao.getRecordingsByYear(year);
    }


}
