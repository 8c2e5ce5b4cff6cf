/*
 * Moves files from the app's files directory into subfolders, and fetches tracks in batches.
 * createFolder makes or reuses a subfolder of the files directory, and its result can serve as the
 * target folder for renameFileMultipleAttempts, which retries renameFileIfNeeded to move one file
 * there or accept a copy already present. getTracksInBatches splits parallel id and title arrays
 * into groups of twenty for TrackDao queries and joins the results.
 */
package com.ixtetra.amritvarsha.migration;

import android.content.Context;
import android.util.Log;

import com.ixtetra.amritvarsha.database.track.Track;
import com.ixtetra.amritvarsha.database.track.TrackDao;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class Utils {
    private static final int RENAME_MAX_ATTEMPTS = 3;
    private static final String TAG = "MigrationUtils";

    /**
     * Returns the folder under getFilesDir(), or null when the path exists as a non-directory or
     * cannot be made; mkdir makes only the last level, so a nested name needs its parent to exist
     * already.
     */
    public static File createFolder(Context applicationContext, String folder) {
        File newFolder = new File(applicationContext.getFilesDir(), folder);
        if (newFolder.exists()) {
            if (newFolder.isDirectory()) {
                Log.d(TAG, "createDownloadLocalFile folder already exists " + folder);
            } else {
                Log.e(TAG, "createDownloadLocalFile - Error: folder already exists but not as a directory. Fix ASAP!" + folder);
                return null;
            }
        } else {
            if (newFolder.mkdir()) {
                Log.d(TAG, "folder created " + folder);
            } else {
                Log.d(TAG, "could not create folder " + folder);
                return null;
            }
        }
        Log.d(TAG, "createDownloadLocalFile downloadDir=" + newFolder.getAbsolutePath());
        return newFolder;
    }

    /**
     * Returns true if the file {@code oldFileName} in the files dir was successfully moved
     * into {@code downloadDir}, or a file of that name already exists there.
     */
    @SuppressWarnings("BooleanMethodIsAlwaysInverted")
    private static boolean renameFileIfNeeded(
            final Context applicationContext,
            final File downloadDir,
            final String oldFileName) {
        File oldFile = new File(applicationContext.getFilesDir(), oldFileName);
        File newFile = new File(downloadDir, oldFileName);

        // Files are judged by size: a target over 100 bytes counts as present, and a source under
        // 100 bytes counts as absent. For example, a 50-byte source with no target returns false
        // without trying a rename.
        if (newFile.exists() && newFile.length() > 100) {
            if (!oldFile.exists() || oldFile.length() < 100) {
                Log.d(TAG, "New file exists and old doesn't, returning success from renameoperation, for file " + oldFileName);
                Log.d(TAG, "Size of new file was (in Bytes) " + newFile.length());
                return true;
            } else {
                Log.d(TAG, "New and old both files exist. Continuing rename as normal for file " + oldFileName);
            }
        } else if (!oldFile.exists() || oldFile.length() < 100) {
            Log.d(TAG, "Neither new nor old files exist. Returning failure for file " + oldFileName);
            return false;
        }

        Log.d(TAG, "New doesn't but old file exists. Continuing rename as normal for file " + oldFileName);
        Log.d(TAG, "Size of old file was (in Bytes) " + oldFile.length());
        // When both files are present the source is renamed over the target; the result of
        // renameTo alone decides success.
        if (oldFile.renameTo(newFile)) {
            Log.d(TAG, "Success in rename file for file = " + oldFileName);
            return true;
        } else {
            Log.d(TAG, "Failure in rename file for file = " + oldFileName);
            return false;
        }
    }

    public static boolean renameFileMultipleAttempts(
            final Context applicationContext,
            final File downloadDir,
            final String oldFileName) {
        boolean renameStatus = false;
        int attempts = 0;
        // Stops at the first success and returns true; otherwise it tries RENAME_MAX_ATTEMPTS
        // times (three) and returns the last result, false.
        while (attempts < RENAME_MAX_ATTEMPTS) {
            renameStatus = renameFileIfNeeded(applicationContext, downloadDir, oldFileName);
            if (renameStatus) {
                Log.d(TAG, "File rename successful for file " + oldFileName + " in attempt " + (attempts + 1) + "/" + RENAME_MAX_ATTEMPTS);
                ++attempts;
                break;
            }
            ++attempts;
            if (attempts >= RENAME_MAX_ATTEMPTS) {
                Log.e(TAG, "File rename failed for file " + oldFileName + " in all " + RENAME_MAX_ATTEMPTS + " attempts.");
                // attempts now equals the limit, so the loop condition ends the loop here.
                continue;
            }
            Log.e(TAG, "File rename failed for file " + oldFileName + " in attempt " + attempts + "/" + RENAME_MAX_ATTEMPTS);
        }

        return renameStatus;
    }

    /**
     * Returns tracks by querying {@code trackDao.getTracksForIdsTitles} in batches of
     * at most 20 ids and titles each.
     */
    public static List<Track> getTracksInBatches(
            int[] trackIds,
            String[] trackTitles,
            TrackDao trackDao) {
        int maxAllowedRecordInQuery = 20;
        int maxRecordToFetchTillNow = trackIds.length;
        boolean assertionStatus = trackIds.length == trackTitles.length;
        if (!assertionStatus) {
            throw new AssertionError("Sizes of trackIds and trackTitles should be same!");
        }

        // Ceiling division: 45 ids give 45 / 20 = 2 full batches plus 1 for the remaining 5, so 3
        // queries.
        int numberOfBatches = trackIds.length / maxAllowedRecordInQuery +
                ((trackIds.length % maxAllowedRecordInQuery == 0) ? 0 : 1);
        List<Track> result = new ArrayList<>();
        int trackIdsIndex = 0;
        for (int i = 0; i < numberOfBatches; i++) {
            // Each batch array always holds 20 slots; in the last, partial batch the slots past
            // the input keep their defaults, 0 and null, and are passed to the query as they are.
            int[] trackIdsBatch = new int[maxAllowedRecordInQuery];
            String[] trackTitlesBatch = new String[maxAllowedRecordInQuery];
            // trackIdsIndex carries over between batches, so each input pair is copied exactly
            // once and in order.
            for (int j = 0; j < maxAllowedRecordInQuery && trackIdsIndex < maxRecordToFetchTillNow; j++) {
                trackIdsBatch[j] = trackIds[trackIdsIndex];
                trackTitlesBatch[j] = trackTitles[trackIdsIndex];
                ++trackIdsIndex;
            }

            result.addAll(trackDao.getTracksForIdsTitles(trackIdsBatch, trackTitlesBatch));
        }
        return result;
    }
}
