/*
 * Moves finished downloads recorded in the old audio table into per-type download folders and
 * marks the matching new track rows as downloaded. run reads every old audio row and makes sure
 * three folders exist. For each Finished row it looks up a track by id and title, renames the file
 * into the folder picked by the track type, and writes progress, status and a fresh uid for that
 * type. It counts finished rows against migrated ones and reports the outcome through
 * setMigrationResult under the "migration_downloadedsongs" key.
 */
package com.ixtetra.amritvarsha.migration.audio;

import android.content.Context;
import android.util.Log;

import com.ixtetra.amritvarsha.database.track.Track;
import com.ixtetra.amritvarsha.database.track.TrackDao;
import com.ixtetra.amritvarsha.download.DownloadableInfo;
import com.ixtetra.amritvarsha.migration.MigrationStatus;
import com.ixtetra.amritvarsha.migration.Utils;
import com.ixtetra.amritvarsha.migration.database.DownloadStatus;
import com.ixtetra.amritvarsha.migration.database.audio.Audio;
import com.ixtetra.amritvarsha.migration.database.audio.AudioDao;

import java.io.File;
import java.util.List;
import java.util.UUID;

public class MigrateDownloadedSongs {
    private final static String TAG = "MigrateDownloadedSongs";

    /**
     * Minimum share of Finished audios that must be migrated for run to report success; the
     * comparison is >= on a float, so exactly 75 percent passes.
     */
    private final static int SUCCESS_CRITERION_PERCENTAGE_SONGS_MIGRATED = 75;

    public static void run(Context applicationContext, AudioDao oldAudioDao, TrackDao newTrackDao) {
        Log.d(TAG, "Running migration for Downloaded Songs.");

        List<Audio> audios = oldAudioDao.getAllAudios();
        Log.d(TAG, "number of audios read from old Audio tables=" + audios.size());
        // An empty old table is reported as success without touching any folder or track row.
        if (audios.size() == 0) {
            // Nothing to migrate
            setMigrationResult(applicationContext, true);
            return;
        }

        // Create folders if not already there and get File objects.
        File audioFolder = Utils.createFolder(applicationContext, DownloadableInfo.getFolder(0));
        // Folder indexes 0, 1 and 2 line up with the track types 0, 1 and 2 that later choose both
        // the parent folder and the set of update calls.
        File videoFolder = Utils.createFolder(applicationContext, DownloadableInfo.getFolder(1));
        File recordingSesssionFolder = Utils.createFolder(applicationContext, DownloadableInfo.getFolder(2));
        // If any folder could not be created, no file is moved and the whole run is reported as
        // failed.
        if (audioFolder == null || videoFolder == null || recordingSesssionFolder == null) {
            Log.d(TAG, "Failure to create one or more intermediate folders.");
            setMigrationResult(applicationContext, false);
            return;
        }

        int totalNumberOfDownloadedSongs = 0;
        int numberOfSuccessfullyMigratedSongs = 0;
        // Map previous File name to a new File name, done by fetching the corresponding tracks_new and then getting new types etc.
        for (Audio audio : audios) {
            // Rows in any other status are skipped entirely and do not count toward the
            // denominator of the percentage.
            if (audio.getDownloadStatus() != DownloadStatus.Finished) {
                continue;
            }
            Log.d(TAG, "Download status for song was Finished with id=" + audio.getId());
            ++totalNumberOfDownloadedSongs;

            // Several tracks with the same id and title are tolerated; the first one is used.
            List<Track> tracks = newTrackDao.getTracksForIdsTitles(new int[]{audio.getId()}, new String[]{audio.getTitle()});
            // A Finished audio with no matching track stays counted in
            // totalNumberOfDownloadedSongs, so it lowers the success percentage.
            if (tracks.size() == 0) {
                Log.d(TAG, "No track found for old audio id " + audio.getId() + ". Skipping to next audio.");
                continue;
            }
            if (tracks.size() > 1) {
                Log.e(TAG, "More than one track found for old audio id " + audio.getId()
                        + " and title=" + audio.getTitle() + ". Taking the first one.");
            }
            Track track = tracks.get(0);

            // Actually move files
            File parentFolder = track.getTrackType() == 0 ? audioFolder
                    : ((track.getTrackType() == 1) ? videoFolder : recordingSesssionFolder);
            // Any track type other than 0 or 1 sends the file to the recording session folder.
            boolean res = Utils.renameFileMultipleAttempts(applicationContext, parentFolder, audio.getFile());
            // A failed rename skips the database updates, and the song counts as not migrated.
            if (!res) {
                continue;
            }
            // Update sqlite
            switch (track.getTrackType()) {
                case 0:
                    // Each branch writes progress 100, status code 3 and a new random uid for the
                    // download slot matching the track type.
                    newTrackDao.updateAudioDownloadProgress(track.getId(), 100);
                    newTrackDao.updateAudioDownloadStatus(track.getId(), 3);
                    newTrackDao.updateAudioDownloadUid(track.getId(), UUID.randomUUID().toString());
                    break;
                case 1:
                    newTrackDao.updateVideoDownloadProgress(track.getId(), 100);
                    newTrackDao.updateVideoDownloadStatus(track.getId(), 3);
                    newTrackDao.updateVideoDownloadUid(track.getId(), UUID.randomUUID().toString());
                    break;
                case 2:
                    newTrackDao.updateRecordingSessionDownloadProgress(track.getId(), 100);
                    newTrackDao.updateRecordingSessionDownloadStatus(track.getId(), 3);
                    newTrackDao.updateRecordingSessionDownloadUid(track.getId(), UUID.randomUUID().toString());
                    break;
                // The success counter is incremented after the switch, so a track that reaches
                // this branch still counts as migrated even though no row was updated.
                default:
                    Log.e(TAG, "Unhandled case of track type, fix ASAP!, got " + track.getTrackType());
                    break;
            }
            Log.d(TAG, "Updated download stats for old audio id " + audio.getId());
            ++numberOfSuccessfullyMigratedSongs;
        }
        // Based on number of songs migrated, decide success/failure
        float percentage = (totalNumberOfDownloadedSongs == 0 ? 1.0f : ((float) numberOfSuccessfullyMigratedSongs) / totalNumberOfDownloadedSongs) * 100;
        Log.d(TAG, "Number of downloded songs successfully migrated = "
                + numberOfSuccessfullyMigratedSongs + "/" + totalNumberOfDownloadedSongs + " = " + percentage + "%.");
        if (percentage >= SUCCESS_CRITERION_PERCENTAGE_SONGS_MIGRATED) {
            Log.d(TAG, "Percentage migrated is greater than success criterion. Migration  is therefore successful.");
            setMigrationResult(applicationContext, true);
        } else {
            Log.d(TAG, "Percentage migrated is less than success criterion. Migration is therefore not successful.");
            setMigrationResult(applicationContext, false);
        }
    }

    /**
     * On failure the "maybe mark done" variant is called, so what happens to the key is decided
     * inside MigrationStatus.
     */
    private static void setMigrationResult(Context applicationContext, boolean success) {
        if (success) {
            Log.d(TAG, "Migration for Downloaded Songs successful.");
            MigrationStatus.markMigrationDone(applicationContext, "migration_downloadedsongs");
        } else {
            Log.d(TAG, "Migration for Downloaded Songs failed.");
            MigrationStatus.markMigrationFailedAttemptAndMaybeMarkDone(applicationContext, "migration_downloadedsongs");
        }
    }
}
