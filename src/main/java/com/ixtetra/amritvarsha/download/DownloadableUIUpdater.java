/*
 * Callback pair through which a download's status changes and progress reach UI code.
 */
package com.ixtetra.amritvarsha.download;

public interface DownloadableUIUpdater {
    void onStatusChange(int newStatus);

    void onProgressUpdated(int newProgress);
}
