/*
 * Holds one downloadable item's identity, storage location and status, and enforces the status
 * state machine that DownloadTask drives. setStatus checks VALID_STATUS_TRANSITIONS unless forced,
 * and getStatus shares its lock so status written on a download thread is seen by other threads.
 * File types map to storage folder names and, for AUDIO, VIDEO and RECORDING_SESSION, to track
 * type numbers in both directions.
 */
package com.ixtetra.amritvarsha.download;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

@SuppressWarnings("ALL")
public class DownloadableInfo {
    private static final String LOG_TAG = "DownloadableInfo";
    // file type relates to the downloaded content and its folder in storage
    public static final int AUDIO = 0;
    public static final int VIDEO = 1;
    public static final int RECORDING_SESSION = 2;
    public static final int BOOK = 3;
    // if update above ensure annotation below updated
    @IntDef({AUDIO, VIDEO, RECORDING_SESSION, BOOK})
    @Retention(RetentionPolicy.SOURCE)
    @interface FileType {
    }

    /**
     * Folder names per file type; getFolder falls back to "misc" for any type missing here.
     */
    private static final HashMap<Integer, String> fileTypeName = new HashMap<Integer, String>() {{
        put(AUDIO, "audio");
        put(VIDEO, "video");
        put(BOOK, "book");
        put(RECORDING_SESSION, "recordingsession");
    }};

    /**
     * Keys are current statuses and values the statuses each may move to. 3, 4 and 5 are absent,
     * so setStatus refuses to leave them without force. From 6 the only ways out are back to 1 or
     * ending at 5.
     */
    private static final HashMap<Integer, Set<Integer>> VALID_STATUS_TRANSITIONS = new HashMap<Integer, Set<Integer>>() {{
        // valid transitions below; terminal states have no entry
        Integer fromState = 0;
        Set<Integer> possibleStates = new HashSet<>(
                Collections.singletonList(1));
        put(fromState, possibleStates);

        Integer pending = 1;
        possibleStates = new HashSet<>(Arrays.asList(
                6, 5, 2,
                4));
        put(pending, possibleStates);

        Integer downloading = 2;
        possibleStates = new HashSet<>(
                Arrays.asList(3, 4,
                        6, 5));
        put(downloading, possibleStates);

        Integer paused = 6;
        possibleStates = new HashSet<>(Arrays.asList(
                5, 1));
        put(paused, possibleStates);
    }};

    private String mUID;
    private String mFileName;// no path just file name to be created. path will be [fileType folder]/[file name]
    private String mFileTitle;// for user display. no logic will operate on this
    private String mURL;
    @FileType
    private int mFileType;// extendable category. each fileType will have its own folder. so same name can exist in two types.
    private DownloadableDBUpdater mDownloadableDBUpdater;
    private int mStatus;

    public DownloadableInfo(String UID, String fileName, String fileTitle, String url,
                            DownloadableDBUpdater dBUpdater, @FileType int fileType) {
        // a random UID is used when none is given
        mUID = TextUtils.isEmpty(UID) ? UUID.randomUUID().toString() : UID;
        mFileName = fileName;
        mFileTitle = fileTitle;
        mURL = url;
        mDownloadableDBUpdater = dBUpdater;
        // Every item starts at 0, whose only valid next status is 1, the value DownloadTask.run
        // sets.
        mStatus = 0;
        mFileType = fileType;
    }

    public String getUID() {
        return mUID;
    }

    String getFileName() {
        return mFileName;
    }

    String getFileTitle() {
        return mFileTitle;
    }

    String getURL() {
        return mURL;
    }

    public void setURL(String url) {
        this.mURL = url;
    }

    DownloadableDBUpdater getDownloadableDBUpdater() {
        return mDownloadableDBUpdater;
    }

    /**
     * Synchronized with setStatus so a status written on one thread is visible to readers on
     * another.
     */
    public synchronized int getStatus() {
        return mStatus;
    }

    @FileType
    int getFileType() {
        return mFileType;
    }

    /**
     * Inverse of getFileType(int) for the three track kinds. BOOK has no track type and gets null,
     * so unboxing the result for a BOOK item throws NullPointerException.
     */
    Integer getTrackType() {
        switch (mFileType) {
            case DownloadableInfo.AUDIO:
                return 0;
            case DownloadableInfo.VIDEO:
                return 1;
            case DownloadableInfo.RECORDING_SESSION:
                return 2;
            default:
                return null;
        }
    }

    /**
     * For example, VIDEO (1) gives "video", while an int outside the map logs an error and gives
     * "misc".
     */
    public static String getFolder(@FileType int fileType) {
        String folderName = fileTypeName.get(fileType);
        if (null != folderName) {
            return folderName;
        }
        Log.e(LOG_TAG, "Update hashmap ASAP for fileType=" + fileType);
        return "misc";
    }

    /**
     * Any track type other than 0, 1 or 2 throws AssertionError instead of returning a default.
     */
    @FileType
    public static int getFileType(int trackType) {
        @FileType int fileType;
        switch (trackType) {
            case 1:
                fileType = DownloadableInfo.VIDEO;
                break;
            case 0:
                fileType = DownloadableInfo.AUDIO;
                break;
            case 2:
                fileType = DownloadableInfo.RECORDING_SESSION;
                break;
            default:
                throw new AssertionError("Unhandled file type for track type=" + trackType);
        }
        return fileType;
    }

    /**
     * Force skips the table entirely; DownloadTask uses it to move a refused item to 4. Without
     * force, a missing entry marks a terminal state and returns false, as does a target not listed
     * for the current state; on false the status stays unchanged.
     */
    synchronized boolean setStatus(int newStatus, boolean forceSetNewStatus) {
        if (forceSetNewStatus) {
            Log.d(LOG_TAG, "Using force to change status from " + this.mStatus + " to " + newStatus);
            this.mStatus = newStatus;
            return true;
        }
        Set<Integer> possibleStates = VALID_STATUS_TRANSITIONS.get(this.mStatus);
        if (possibleStates == null || possibleStates.isEmpty()) {
            Log.e(LOG_TAG, "Cannot go from terminal state=" + this.mStatus + " to another state=" + newStatus);
            return false;
        }
        if (!possibleStates.contains(newStatus)) {
            Log.e(LOG_TAG, "Cannot go from state=" + this.mStatus + " to state=" + newStatus);
            return false;
        }
        this.mStatus = newStatus;
        return true;
    }

    /**
     * DownloadTask calls the InUI variant on the main thread and the InBG variants otherwise;
     * progress is reported only through BG.
     */
    public interface DownloadableDBUpdater {
        void updateOnStatusChangedInUI(int newStatus);

        void updateOnStatusChangedInBG(int newStatus);

        void updateOnProgressChangedInBG(int lastDownloadProgress);
    }
}
