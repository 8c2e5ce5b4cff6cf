/*
 * The public entry point for downloads. It is a lazily created, process-wide singleton that passes
 * every download call to a single DownloadBinder. It also deletes downloaded files and defines the
 * action codes that callers pass in.
 */
package com.ixtetra.amritvarsha.download;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/*
    Thin controller over our download system.
*/
public class DownloadManager {
    /**
     * Also sets the fixed size of the binder's thread pool.
     */
    static final int MAX_PARALLEL_DOWNLOADS = 5;
    static final int DB_PROGRESS_UPDATE_IN_MULTIPLES_OF = 15;

    public static final boolean USE_UI_UPDATER = false;

    private final DownloadBinder mDownloadBinder;

    /**
     * volatile makes a fully built instance visible to other threads in the unlocked first check
     * of getInstance.
     */
    private static volatile DownloadManager sManager;
    private static final String TAG = "DownloadManager";

    /**
     * Uses double-checked locking. The unlocked check avoids taking the lock once the instance
     * exists, and the second check inside the lock stops two threads from each building one. Only
     * the context from the first call is kept.
     */
    public static DownloadManager getInstance(Context applicationContext) {
        if(sManager == null) {
            synchronized (DownloadManager.class) {
                if (sManager == null) {
                    sManager = new DownloadManager(applicationContext);
                }
            }
        }
        return sManager;
    }

    public void newDownload(final DownloadableInfo downloadableInfo, DownloadableUIUpdater downloadableUIUpdater) {
        mDownloadBinder.newDownload(downloadableInfo, downloadableUIUpdater);
    }

    public void updateDownload(final DownloadableInfo downloadableInfo, @DownloadAction.Code int downloadAction) {
        mDownloadBinder.updateDownload(downloadableInfo, downloadAction);
    }

    public void updateTaskUIUpdater(String downloadableUid, DownloadableUIUpdater downloadableUIUpdater, int logFromStatus) {
        mDownloadBinder.updateTaskUIUpdater(downloadableUid, downloadableUIUpdater, logFromStatus);
    }

    public void pauseAllDownloads() {
        mDownloadBinder.pauseAllDownloads();
    }

    public int getTaskProgress(String downloadableUid) {
        return mDownloadBinder.getTaskProgress(downloadableUid);
    }

    /**
     * Deletion runs on a new thread, so the method returns before any file is removed. An empty or
     * null name deletes the whole folder for the file type. Otherwise the folder and the name are
     * joined with "/", so the name "a.mp3" gives "<folder>/a.mp3".
     */
    public void deleteDownloadedFile(final Context context, int downloadFileType, final String absoluteFileName) {
        new Thread(() -> {
            if(TextUtils.isEmpty(absoluteFileName)){
                String folderToDelete = DownloadableInfo.getFolder(downloadFileType);
                Log.d(TAG, "Attempt to delete files in "+folderToDelete);
                DownloadUtil.deleteFile(context, folderToDelete);
            }
            else {
                String fileName = DownloadableInfo.getFolder(downloadFileType)+"/"+absoluteFileName;
                Log.d(TAG, "Attempt to delete file "+fileName);
                DownloadUtil.deleteFile(context, fileName);
            }
        }).start();
    }

    private DownloadManager(Context applicationContext) {
        mDownloadBinder = new DownloadBinder(applicationContext);
    }

    /**
     * Action codes accepted by updateDownload, which DownloadBinder switches on.
     */
    public static class DownloadAction {
        public static final int PAUSE = 0;
        public static final int CANCEL = 1;
        public static final int RESUME = 2;
        public static final int RESET = 3;

        /**
         * SOURCE retention means the allowed values are checked only by lint at build time. Any
         * int still compiles.
         */
        @IntDef({DownloadAction.PAUSE, DownloadAction.CANCEL, DownloadAction.RESUME, DownloadAction.RESET})
        @Retention(RetentionPolicy.SOURCE)
        @interface Code {
        }
    }
}
