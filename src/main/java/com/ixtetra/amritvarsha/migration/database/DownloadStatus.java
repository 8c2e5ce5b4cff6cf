/*
 * Download states with fixed integer codes 0 to 6, used as stored database values.
 */
package com.ixtetra.amritvarsha.migration.database;

public enum DownloadStatus {
    None(0), Pending(1), Downloading(2), Finished(3), Failed(4), Canceled(5), Paused(6);
    private int code;

    private DownloadStatus(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
