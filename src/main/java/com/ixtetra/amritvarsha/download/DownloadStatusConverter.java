/*
 * Turns a stored integer into a DownloadStatus code, rejecting anything outside 0 to 6. Because
 * each code equals its integer, a valid input comes back unchanged.
 */
package com.ixtetra.amritvarsha.download;

public class DownloadStatusConverter {
    public static int toStatus(int val) {
        if(val == 0)
            return DownloadStatus.NONE;
        if(val == 1)
            return DownloadStatus.PENDING;
        if(val == 2)
            return DownloadStatus.DOWNLOADING;
        if(val == 4)
            return DownloadStatus.FAILURE;
        if(val == 3)
            return DownloadStatus.SUCCESS;
        if(val == 5)
            return DownloadStatus.CANCELED;
        if(val == 6)
            return DownloadStatus.PAUSED;
        // For example, 7 or -1 throws an IllegalArgumentException here.
        throw new IllegalArgumentException("Could not recognize DownloadStatus code:" + val);
    }

    /**
     * Only autoboxes the int. It does not check that the value is a valid code.
     */
    public static Integer toInteger(int val) {
        return val;
    }
}
