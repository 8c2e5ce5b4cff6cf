/*
 * Clears stale download state for one item in both the track store and the bookshelf books, using
 * the shared database instance.
 */
package com.ixtetra.amritvarsha.database.downloads;

import android.content.Context;

import com.ixtetra.amritvarsha.database.Database;
import com.ixtetra.amritvarsha.database.track.TrackRepository;

public class DownloadsRepository {
    private static final String LOG_TAG = DownloadsRepository.class.getSimpleName();
    private DownloadsDao downloadsDao;
    private TrackRepository trackRepository;



    public DownloadsRepository(Context application) {

        Database.getInstance(application);
        downloadsDao = Database.getInstance(application).downloadsDao();
        trackRepository = new TrackRepository();
    }

    /**
     * Runs the track repository's correction first, then nulls user_progress on BookShelfBook rows
     * whose audio_file_location equals uid, so uid is used as both kinds of key.
     */
    public void rectifyStatusIfNeeded(String uid){
        trackRepository.rectifyDownloadStatusIfNeeded(uid);
        downloadsDao.rectifyStatusIfNeededBooks(uid);
    }

}
