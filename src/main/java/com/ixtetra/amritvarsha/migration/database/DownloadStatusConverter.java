/*
 * Room type converters that store a DownloadStatus as its integer code and turn a stored code back
 * into the matching constant.
 */
package com.ixtetra.amritvarsha.migration.database;

import androidx.room.TypeConverter;

public class DownloadStatusConverter {
    /**
     * Compares against each constant's code in turn; a code outside 0 to 6, e.g. 7, throws
     * IllegalArgumentException, which ends the whole query that is reading it.
     */
    @TypeConverter
    public static DownloadStatus toStatus(int status) {
        if (status == DownloadStatus.None.getCode()) {
            return DownloadStatus.None;
        } else if (status == DownloadStatus.Pending.getCode()) {
            return DownloadStatus.Pending;
        } else if (status == DownloadStatus.Downloading.getCode()) {
            return DownloadStatus.Downloading;
        } else if (status == DownloadStatus.Finished.getCode()) {
            return DownloadStatus.Finished;
        } else if (status == DownloadStatus.Failed.getCode()) {
            return DownloadStatus.Failed;
        } else if (status == DownloadStatus.Canceled.getCode()) {
            return DownloadStatus.Canceled;
        } else if (status == DownloadStatus.Paused.getCode()) {
            return DownloadStatus.Paused;
        } else {
            throw new IllegalArgumentException("Could not recognize DownloadStatus code:" + status);
        }
    }

    /**
     * Returns the code boxed; the argument must not be null, since getCode is called on it
     * directly.
     */
    @TypeConverter
    public static Integer toInteger(DownloadStatus downloadStatus) {
        return downloadStatus.getCode();
    }
}
