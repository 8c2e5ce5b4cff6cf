/*
 * Runs one file download as an AsyncTask in two phases. First, run() marks the item pending and
 * asks ApiRequests for a JSON body whose "url" field holds a signed link. The success callback
 * then starts the task on the given executor, and doInBackground hands that link to DownloadUtil.
 * Each phase moves the shared DownloadableInfo status through changeStatus, which validates the
 * transition, reports it to the item's DB updater and can schedule the unregister runnable on the
 * main thread. Pause and cancel may arrive from other threads, so status checks and the task start
 * happen under this task's monitor, and a phase whose expected status has moved on stops without
 * acting.
 */
package com.ixtetra.amritvarsha.download;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.ixtetra.amritvarsha.AmritVarshaApplication;
import com.ixtetra.amritvarsha.network.ApiRequests;
import com.ixtetra.amritvarsha.utils.ToastHandler;

import java.lang.ref.WeakReference;
import java.util.concurrent.ThreadPoolExecutor;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("SingleStatementInBlock")
class DownloadTask extends AsyncTask<String, Integer, Integer> implements Cloneable {
    private static final String LOG_TAG = "DownloadTask";
    /**
     * Used by changeStatus as the delay before mUnregisterRunnable runs on the main looper.
     */
    private static final long DELAY_UNREGISTER_MS = 2000;
    /**
     * -1 means no size is cached; the value is only stored here and carried over by clone.
     */
    private long mCachedFileSize = -1;
    /**
     * Weak, so holding the task does not keep the updater alive; get() may return null once it is
     * collected.
     */
    private WeakReference<DownloadableUIUpdater> mDownloadableUIUpdater;
    private DownloadableInfo mDownloadableInfo;
    private Runnable mUnregisterRunnable;
    /**
     * Percent last recorded through updateTaskProgress; the caller seeds it so a cloned task
     * starts from the earlier value.
     */
    private int mLastDownloadProgress;

    private ToastHandler mToastHandler = ToastHandler.getInstance();

    DownloadTask(DownloadableInfo downloadableInfo, DownloadableUIUpdater downloadableUIUpdater,
                 Runnable unregisterRunnable, int lastDownloadProgress) {
        this.mDownloadableInfo = downloadableInfo;
        this.mUnregisterRunnable = unregisterRunnable;
        if (null == downloadableUIUpdater) {
            Log.d(LOG_TAG, "uiUpdater passed to DownloadTask is null. Just fyi.");
        }
        // fromStatus is ignored by updateUIUpdater; only the weak reference is replaced.
        updateUIUpdater(downloadableUIUpdater, mDownloadableInfo.getStatus());
        this.mLastDownloadProgress = lastDownloadProgress;
    }

    /**
     * Builds a new task for the given info with the same UI updater, unregister runnable, progress
     * and cached size. A paused item needs this to run again, since this instance cannot be
     * executed twice. The updater is read through the weak reference, so the clone may receive
     * null.
     */
    public DownloadTask clone(final DownloadableInfo downloadableInfo) {
        DownloadTask cloned = new DownloadTask(downloadableInfo, this.mDownloadableUIUpdater.get(),
                this.mUnregisterRunnable, mLastDownloadProgress);
        cloned.setCachedFileSize(this.mCachedFileSize);
        return cloned;
    }

    /**
     * Phase one sets status 1 and requests the signed link asynchronously; the AsyncTask itself is
     * started later in the callback.
     */
    public synchronized void run(ThreadPoolExecutor downloadExecutor) {
        changeStatus(1, false);

        //Fetch signed url for the item
        ApiRequests.APIResponse downloadCallback = new ApiRequests.APIResponse() {
            @Override
            public String onSuccess(String signedUrlResponse) {
                String signedUrl = null;
                //parse json response
                try {
                    JSONObject jObj = new JSONObject(signedUrlResponse);
                    signedUrl = jObj.getString("url");
                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.e(LOG_TAG, "Failure to get signed url, response was-" + signedUrlResponse);
                    // A body without a "url" string is handled like a request error: error toast
                    // and status 4, which also schedules unregistering.
                    onError(null);
                    return signedUrlResponse;
                }
                // Pause or cancel may change the status while the request is in flight. Checking
                // and starting under the same lock that pauseDownload and cancelDownload hold
                // means the task starts only if the item is still pending (1).
                synchronized (DownloadTask.this) {
                    if (mDownloadableInfo.getStatus() != 1) {
                        Log.d(LOG_TAG, "status was not pending so not starting download. Status was "
                                + DownloadStatus.getStatusName(mDownloadableInfo.getStatus()));
                        return signedUrlResponse;
                    }
                    Log.d(LOG_TAG, "status was pending so starting download for " +
                            "DownloadTask with object id=" + DownloadTask.this.hashCode());
                    // The signed link becomes url[0] in doInBackground; onPreExecute runs before
                    // the background work and moves the status to 2.
                    DownloadTask.this.executeOnExecutor(downloadExecutor, signedUrl);
                }
                return signedUrlResponse;
            }

            @Override
            public void onError(String errorMessage) {
                mToastHandler.makeText(AmritVarshaApplication.getContext(),
                        "Error downloading: " + mDownloadableInfo.getFileTitle(), Toast.LENGTH_SHORT)
                        .show();
                // Status 4 with unregister; from 1 the transition table accepts this directly.
                changeStatus(4, true);
            }
        };
        ApiRequests.getInstance().startGet(AmritVarshaApplication.getContext(), downloadCallback,
                mDownloadableInfo.getURL());
    }

    String getDownloadableUID() {
        return this.mDownloadableInfo.getUID();
    }

    int getDownloadStatus() {
        return mDownloadableInfo.getStatus();
    }

    boolean isDownloadCanceled() {
        // Also true after pauseDownload, because cancel(false) there sets the AsyncTask cancelled
        // flag even though the status is 6.
        return isCancelled() || getDownloadStatus() == 5;
    }

    boolean isDownloadPaused() {
        return getDownloadStatus() == 6;
    }

    /**
     * Refuses in 3, 4 or 5, which have no outgoing transitions. Otherwise cancel(true) may
     * interrupt the running download thread. With doNotUpdateStatus the task stops but the status
     * and registration stay untouched; without it, status 5 is set and unregister is scheduled.
     */
    synchronized void cancelDownload(boolean doNotUpdateStatus) {
        int downloadStatus = mDownloadableInfo.getStatus();
        if (downloadStatus == 3 || downloadStatus == 4 ||
                downloadStatus == 5) {
            Log.d(LOG_TAG, "Can't cancel, in terminal state=" + DownloadStatus.getStatusName(downloadStatus));
            return;
        } else {
            cancel(true);
        }
        if (doNotUpdateStatus) {
            Log.d(LOG_TAG, "Have stopped download task. Returning without updating status.");
            return;
        }
        changeStatus(5, true);
    }

    /**
     * Sets status 4 and schedules unregister, then deletes the partial file at [type folder]/[file
     * name], the same path doInBackground gives DownloadUtil.
     */
    private synchronized void recordFailure() {
        changeStatus(4, true);
        String folder = DownloadableInfo.getFolder(this.mDownloadableInfo.getFileType());
        DownloadUtil.deleteFile(AmritVarshaApplication.getContext(),
                folder + "/" + this.mDownloadableInfo.getFileName());
    }

    /**
     * In the transition table, 6 is reachable only from 1 or 2. No unregister is scheduled because
     * 6 may later go back to 1.
     */
    synchronized void pauseDownload() {
        int downloadStatus = mDownloadableInfo.getStatus();
        if (downloadStatus == 3 || downloadStatus == 4 ||
                downloadStatus == 5 || downloadStatus == 6) {
            Log.d(LOG_TAG, "Can't pause, in paused-terminal state=" + DownloadStatus.getStatusName(downloadStatus));
            return;
        } else {
            this.cancel(false);
        }
        changeStatus(6, false);
    }

    long getCachedFileSize() {
        return mCachedFileSize;
    }

    void setCachedFileSize(long cachedFileSize) {
        this.mCachedFileSize = cachedFileSize;
    }

    int getLastDownloadProgress() {
        return mLastDownloadProgress;
    }

    /**
     * Stores every value but persists only multiples of 15. For example, 0, 15, 30, 45, 60, 75 and
     * 90 reach the DB updater, while 50 and 100 do not.
     */
    private void setLastDownloadProgress(int lastDownloadProgress) {
        this.mLastDownloadProgress = lastDownloadProgress;
        int UPDATE_ON_X_PERCENT = 15;
        if (lastDownloadProgress % UPDATE_ON_X_PERCENT == 0
                && this.mDownloadableInfo.getDownloadableDBUpdater() != null) {
            this.mDownloadableInfo.getDownloadableDBUpdater().
                    updateOnProgressChangedInBG(lastDownloadProgress);
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        changeStatus(2, false);
    }

    @Override
    protected Integer doInBackground(String... url) {
        // pauseDownload or cancelDownload may have run between onPreExecute and here; -1 matches
        // no branch in onPostExecute, so nothing is shown.
        if (getDownloadStatus() != 2) {
            // somehow user requested action in between
            return -1;
        }
        if (TextUtils.isEmpty(url[0])) {
            Log.e(LOG_TAG, "Got empty URL as the signed url. Why?");
            changeStatus(4, true);
            // Returns failure code 2 directly so onPostExecute shows the error toast;
            // recordFailure is skipped because DownloadUtil was never called.
            return 2;
        }
        Context context = AmritVarshaApplication.getContext();
        // Blocks on this background thread; the returned code, not a status, selects the handling
        // below.
        int dlStatus = DownloadUtil.downloadFileFromUrl(context, this,
                DownloadableInfo.getFolder(this.mDownloadableInfo.getFileType()),
                this.mDownloadableInfo.getFileName(), url[0]);
        // result codes of DownloadUtil, not download statuses
        switch (dlStatus) {
            case 1: // downloaded
                changeStatus(3, true);
                break;
            case 2: // failed
                recordFailure();
                break;
            case 3: // user action already handled the status
                Log.d(LOG_TAG, "Returned code=" + dlStatus
                        + " from DownloadUtil of file.Already actioned on user-action so nothing to do now.");
                break;
            case 4: // clean up the partial file
                // Unlike case 2, the status is left as it is here.
                DownloadUtil.deleteFile(AmritVarshaApplication.getContext(),
                        DownloadableInfo.getFolder(this.mDownloadableInfo.getFileType()) + "/"
                                + this.mDownloadableInfo.getFileName());
                break;
            default:
                // Any other code from DownloadUtil is thrown as an error on the background thread.
                throw new UnknownError("DownloadTask/onPostExecute/Internal Error!");
        }
        // The raw DownloadUtil code reaches onPostExecute; AsyncTask calls onCancelled instead if
        // the task was cancelled.
        return dlStatus;
    }

    @Override
    protected void onProgressUpdate(Integer... progress) {
        super.onProgressUpdate(progress);
    }

    @Override
    protected void onPostExecute(Integer responseCode) {
        // Only codes 1 and 2 show a toast; -1, 3 and 4 are silent.
        if (responseCode == 2) {
            mToastHandler.makeText(AmritVarshaApplication.getContext(),
                    "Error downloading: " + mDownloadableInfo.getFileTitle(), Toast.LENGTH_SHORT).show();
        } else if (responseCode == 1) {
            mToastHandler.makeText(AmritVarshaApplication.getContext(),
                    "Successfully downloaded: " + mDownloadableInfo.getFileTitle(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * onProgressUpdate adds nothing to the base class, so the published value reaches no UI
     * updater here.
     */
    void updateTaskProgress(Integer downloadProgress) {
        setLastDownloadProgress(downloadProgress); // to keep in task/db
        publishProgress(downloadProgress);
    }

    synchronized void updateUIUpdater(
            DownloadableUIUpdater downloadableUIUpdater, int fromStatus) {
        this.mDownloadableUIUpdater = new WeakReference<>(downloadableUIUpdater);
    }

    private void notifyStatusChange(int status) {
        mDownloadableUIUpdater.get().onStatusChange(status);
    }

    /**
     * The delayed unregister is posted before the transition is checked. A refusal while in 3 or 5
     * returns before any DB update. Any other refusal cancels the task, forces status 4, runs the
     * unregister at once and reports 4 instead of the requested status.
     */
    private synchronized void changeStatus(int newStatus, boolean unRegister) {
        if (unRegister) {
            // The handler below uses the main looper, which is always looping, so the unregister runs.
            if (Looper.myLooper() == null) {
                Looper.prepare();
            }
            // The main looper runs the unregister on the main thread DELAY_UNREGISTER_MS later,
            // whichever thread changed the status.
            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(() -> mUnregisterRunnable.run(), DELAY_UNREGISTER_MS);
        }

        // For example, pending 1 to downloading 2 is accepted, while paused 6 to 2 is refused
        // because 6 only leads to 1 or 5.
        boolean retVal = mDownloadableInfo.setStatus(newStatus, false);
        if (!retVal) {
            if (mDownloadableInfo.getStatus() == 3
                    || mDownloadableInfo.getStatus() == 5) {
                Log.d(LOG_TAG, "Did not change status. Already well in terminal state.");
                return;
            }
            Log.e(LOG_TAG, "Something is wrong. Could not change status from " +
                    DownloadStatus.getStatusName(this.mDownloadableInfo.getStatus()) +
                    " to " + DownloadStatus.getStatusName(newStatus) + ". Canceling task.");
            cancel(true);
            newStatus = 4;
            mDownloadableInfo.setStatus(newStatus, true);// force
            mUnregisterRunnable.run();
        }
        Looper looper = Looper.getMainLooper();
        DownloadableInfo.DownloadableDBUpdater downloadableDBUpdater = mDownloadableInfo.getDownloadableDBUpdater();
        if (null != downloadableDBUpdater) {
            // The UI variant is used on the main thread and the BG variant on any other thread.
            if (looper.getThread() == Thread.currentThread()) {
                downloadableDBUpdater.updateOnStatusChangedInUI(newStatus);
            } else {
                downloadableDBUpdater.updateOnStatusChangedInBG(newStatus);
            }
        } else {
            Log.d(LOG_TAG, "DBUpdater was null. Could not update DB for download for UID="
                    + mDownloadableInfo.getUID() + " while setting status=" + DownloadStatus.getStatusName(newStatus));

        }
        Boolean USE_UI_UPDATER_TO_UPDATE_UI = false;
        if (USE_UI_UPDATER_TO_UPDATE_UI) {
            if (looper.getThread() == Thread.currentThread()) {
                notifyStatusOnMainThread(newStatus);
            } else {
                Log.d(LOG_TAG, "Inside else where the current thread is NOT the MainThread. APPLYING STATUS CHANGE ON MAIN THREAD");
                final int finalStatus = newStatus;
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(() -> {
                    notifyStatusOnMainThread(finalStatus);
                });
            }
        } else {
            Log.d(LOG_TAG, "Not using UiUpdater as set in DownloadManager flag.");
        }
    }

    /**
     * Null-checked under this task's monitor because the weak reference may have been cleared.
     */
    private void notifyStatusOnMainThread(int newStatus) {
        synchronized (this) {
            if (mDownloadableUIUpdater.get() != null) {
                mDownloadableUIUpdater.get().onStatusChange(newStatus);
            } else {
                Log.d(LOG_TAG, "UIUpdater was null in post to main thread. Could not update UI for download for UID="
                        + mDownloadableInfo.getUID() + " while setting status=" + DownloadStatus.getStatusName(newStatus));
            }
        }
    }
}
