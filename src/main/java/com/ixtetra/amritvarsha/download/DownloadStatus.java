/*
 * Defines the integer codes 0 to 6 for download states, a lookup of their display names, and an
 * IntDef annotation that limits parameters to those codes.
 */
package com.ixtetra.amritvarsha.download;

import android.util.Log;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.HashMap;
import java.util.Map;

public class DownloadStatus {
    public static final int NONE = 0;
    public static final int PENDING = 1;
    public static final int DOWNLOADING = 2;
    public static final int SUCCESS = 3;
    public static final int FAILURE = 4;
    public static final int CANCELED = 5;
    /**
     * PAUSED is the only status from which DownloadBinder will resume a task.
     */
    public static final int PAUSED = 6; // can be resumed

    // Display names for the status codes.
    private static final Map<Integer, String> statusNames = new HashMap<Integer, String>() {{
        // Double-brace initialisation fills the map inside an anonymous HashMap subclass when the
        // class loads.
        put(NONE, "None"); put(PENDING, "Pending"); put(DOWNLOADING, "Downloading"); put(SUCCESS, "Success");
        put(FAILURE, "Failure"); put(CANCELED, "Canceled"); put(PAUSED, "Paused");
    }};

    /**
     * A code with no entry in the map is logged and shown as "Unknown", so the method never
     * returns null.
     */
    public static String getStatusName(@Code int status) {
        String statusName = statusNames.get(status);
        if(statusName == null) {
            Log.e(TAG, "Some code is not in map, debug ASAP!");
            statusName = "Unknown";
        }
        return statusName;
    }

    @IntDef({NONE, PENDING, DOWNLOADING, SUCCESS, FAILURE, CANCELED, PAUSED})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Code {}

    private static final String TAG = "DownloadStatus";
}
