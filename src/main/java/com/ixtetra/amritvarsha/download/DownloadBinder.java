/*
 * Runs the downloads behind the manager. It keeps a register of live DownloadTask objects keyed by
 * downloadable UID and runs them on a fixed-size thread pool. It routes pause, resume, cancel and
 * reset requests to those tasks. If a task is registered, the action goes to the task and is
 * checked against the task's current status. If none is registered, the action is resolved on a
 * background thread against the status stored in the database. Combinations it does not expect
 * call rectifyStatusIfNeeded and post an error toast to the main looper. Each task removes itself
 * from the register through the runnable handed to it at creation. Resuming swaps the paused task
 * for a clone under the same UID.
 */
package com.ixtetra.amritvarsha.download;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.ixtetra.amritvarsha.AmritVarshaApplication;
import com.ixtetra.amritvarsha.database.bookshelf_books.BookShelfBookRepository;
import com.ixtetra.amritvarsha.database.downloads.DownloadsRepository;
import com.ixtetra.amritvarsha.database.track.TrackRepository;
import com.ixtetra.amritvarsha.download.DownloadManager.DownloadAction;
import com.ixtetra.amritvarsha.utils.ToastHandler;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/*
    It enqueues new downloads, updates download state and accesses the register
    of currently running download tasks.
 */
class DownloadBinder {
    private static final String LOG_TAG = "DownloadBinder";

    /**
     * Five threads, from DownloadManager.MAX_PARALLEL_DOWNLOADS.
     */
    private static final int MAX_THREAD_POOL_SIZE = DownloadManager.MAX_PARALLEL_DOWNLOADS;

    private ToastHandler mToastHandler;

    /**
     * Holds the only record of which UIDs have a live task. Every start, resume and action lookup
     * goes through it.
     */
    private final DownloadsRegister mRegister;
    private ThreadPoolExecutor mThreadPoolExecutor;
    private TrackRepository mTrackRepository;
    private BookShelfBookRepository mBookShelfBookRepository;
    private DownloadsRepository mDownloadsRepository;
    private Context mApplicationContext;

    DownloadBinder(Context applicationContext) {
        mApplicationContext = applicationContext;
        mToastHandler = ToastHandler.getInstance();
        mTrackRepository = new TrackRepository();
        mBookShelfBookRepository = new BookShelfBookRepository();
        mDownloadsRepository = new DownloadsRepository(applicationContext);
        mRegister = new DownloadsRegister();
        // Core and maximum sizes are equal and the LinkedBlockingQueue is unbounded. The queue
        // never fills, so the pool never grows past five threads, and extra submitted work waits
        // in the queue.
        mThreadPoolExecutor = new ThreadPoolExecutor( MAX_THREAD_POOL_SIZE, MAX_THREAD_POOL_SIZE, 500L,
                TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>());
        // Lets even core threads exit after 500 ms idle, so the pool holds no threads while
        // nothing is downloading.
        mThreadPoolExecutor.allowCoreThreadTimeOut(true);

    }

    /**
     * A download starts only when no task is registered for the UID and the info's status is NONE.
     * A repeated start, or info that already carries another status, is logged and dropped without
     * notifying the caller.
     */
    void newDownload(DownloadableInfo downloadableInfo, DownloadableUIUpdater downloadableUIUpdater) {
        if(mRegister.getDownload(downloadableInfo.getUID()) != null) {
            Log.e(LOG_TAG, "Task already exists for UID=" + downloadableInfo.getUID() + ". Why was START called?");
            return;
        }

        if(downloadableInfo.getStatus() != DownloadStatus.NONE) {
            Log.e(LOG_TAG, "DownloadableInfo status is not NONE, it is =" + downloadableInfo.getStatus() +
                    " and task also doesn't exist for UID=" + downloadableInfo.getUID() + ". How is this possible? Debug ASAP!");
            return;
        }
        startDownload(downloadableInfo, downloadableUIUpdater);
    }

    /**
     * With no registered task, RESET resets the stored track state directly, and every other
     * action is resolved from the database. With a registered task, each action is allowed only
     * from certain task statuses and is otherwise just logged.
     */
    void updateDownload(final DownloadableInfo downloadableInfo, int downloadAction) {
        DownloadTask task = mRegister.getDownload(downloadableInfo.getUID());

        if(task == null) {
            switch(downloadAction) {
                case DownloadAction.RESET:
                    resetDownloadState(downloadableInfo);
                    break;
                default:
                    // The database read and any status write happen on a new thread, not on the
                    // caller's thread.
                    new Thread(() -> {
                        updateDownloadBasedOnDatabaseStatus(downloadableInfo, downloadAction);
                    }).start();
                    return;
            }
            return;
        }

        switch (downloadAction) {
            case DownloadAction.PAUSE:
                // A task already at SUCCESS or FAILURE has most likely finished between the
                // request and this check, so the request is only logged at debug level.
                if(task.getDownloadStatus() == DownloadStatus.SUCCESS ||
                        task.getDownloadStatus() == DownloadStatus.FAILURE) {
                    Log.d(LOG_TAG, "May be a race condition. Task is incompatible for going to PAUSED for UID=" + downloadableInfo.getUID() +
                            ". Status=" + task.getDownloadStatus());
                }
                else if(task.getDownloadStatus() == DownloadStatus.DOWNLOADING ||
                        task.getDownloadStatus() == DownloadStatus.PENDING) {
                    Log.d(LOG_TAG, "Pausing download for uid=" + downloadableInfo.getUID());
                    task.pauseDownload();
                }
                else {
                    Log.e(LOG_TAG, "Task is incompatible for going to PAUSED for UID=" + downloadableInfo.getUID() +
                            ". Status=" + task.getDownloadStatus());
                }
                break;
            case DownloadAction.RESUME:
                if(task.getDownloadStatus() == DownloadStatus.PAUSED) {
                    Log.d(LOG_TAG, "Resuming download for uid=" + downloadableInfo.getUID());
                    resumeDownload(task, downloadableInfo);
                }else {
                    Log.e(LOG_TAG, "Task is incompatible for going to RESUME for UID=" + downloadableInfo.getUID() +
                            ". Status=" + task.getDownloadStatus());
                }
                break;
            case DownloadAction.CANCEL:
                if(task.getDownloadStatus() == DownloadStatus.DOWNLOADING ||
                        task.getDownloadStatus() == DownloadStatus.PAUSED ||
                        task.getDownloadStatus() == DownloadStatus.PENDING) {
                    Log.d(LOG_TAG, "Canceling download for uid=" + downloadableInfo.getUID());
                    // Allowed from DOWNLOADING, PAUSED or PENDING. The false argument sets a plain
                    // cancel apart from the reset path below, which passes true.
                    task.cancelDownload(false);
                }else {
                    Log.e(LOG_TAG, "Task in state=" + task.getDownloadStatus()+ " for UID=" + downloadableInfo.getUID() +
                            ". Can't be canceled.");
                }
                break;
            case DownloadAction.RESET:
                Log.d(LOG_TAG, "Resetting download for uid=" + downloadableInfo.getUID());

                Log.d(LOG_TAG, "Reset: Canceling download for uid=" + downloadableInfo.getUID());
                // The task is cancelled first and its stored state is reset afterwards. For a book
                // (null track type), resetDownloadState throws an AssertionError after the cancel
                // has already been issued.
                task.cancelDownload(true);

                Log.d(LOG_TAG, "Reset: Setting download state for uid=" + downloadableInfo.getUID());
                resetDownloadState(downloadableInfo);
                break;
            default:
                Log.e(LOG_TAG, "Unknown action passed=" + downloadAction);
        }
    }

    /**
     * Runs on a background thread. It picks the repository by the kind of download: the track
     * repository when a track type is set, the bookshelf repository when the file type is 3, and
     * otherwise an error. A null stored status, or a status/action pair it does not handle, makes
     * it call rectifyStatusIfNeeded and post a numbered error toast.
     */
    private void updateDownloadBasedOnDatabaseStatus(final DownloadableInfo downloadableInfo, int downloadAction) {
        Integer status;
        if(downloadableInfo.getTrackType() != null) {
            status = mTrackRepository.getDownloadStatus(downloadableInfo.getTrackType(), downloadableInfo.getUID());

            if(status == null) {
                String logString = "Unexpected case where status in db was null and action requested was "+downloadAction
                        +". Running query to rectify status for uid="+downloadableInfo.getUID();
                Log.d(LOG_TAG, logString);
                mDownloadsRepository.rectifyStatusIfNeeded(downloadableInfo.getUID());

                new Handler(Looper.getMainLooper()).post(() -> mToastHandler.makeText(AmritVarshaApplication.getContext(), "Internal download error 1, please retry.", Toast.LENGTH_LONG).show());
                return;
            }
        } else if (downloadableInfo.getFileType() == 3) {
            // A cancel for file type 3 with no live task returns at once. There is no database
            // read and no toast.
            if(downloadAction == DownloadAction.CANCEL) return;

            status = mBookShelfBookRepository.getDownloadStatus(downloadableInfo.getUID());
            if(status == null) {
                String logString = "Unexpected case where status in db was null and action requested was "+downloadAction
                        +". Running query to rectify status for uid="+downloadableInfo.getUID();
                Log.d(LOG_TAG, logString);

                mDownloadsRepository.rectifyStatusIfNeeded(downloadableInfo.getUID());
                new Handler(Looper.getMainLooper()).post(() ->
                        mToastHandler.makeText(AmritVarshaApplication.getContext(), "Internal download error 2, please retry.", Toast.LENGTH_LONG).show());
                return;
            }
        }
        else {
            String logString = "Unhandled file type, got "+downloadableInfo.getFileType()+" and action requested was "+downloadAction
                    +". Running query to rectify status for uid="+downloadableInfo.getUID();
            Log.e(LOG_TAG, logString);

            mDownloadsRepository.rectifyStatusIfNeeded(downloadableInfo.getUID());
            new Handler(Looper.getMainLooper()).post(() ->
                    mToastHandler.makeText(AmritVarshaApplication.getContext(), "Internal download error 3, please retry", Toast.LENGTH_LONG).show());
            return;
        }

        // status is non-null here because each null case returned earlier, so unboxing it for
        // comparison cannot throw. The start is posted to the main looper, and the register is
        // checked again there so that a task registered in the meantime is not started twice. No
        // UI updater is attached to a task started this way.
        if((status == DownloadStatus.PAUSED) && downloadAction == DownloadAction.RESUME) {
            Log.d(LOG_TAG, "Starting a new download for downloadUid=" + downloadableInfo.getUID() + " which was paused and requested action was RESUME");
            new Handler(Looper.getMainLooper()).post(() -> {
                if(mRegister.getDownload(downloadableInfo.getUID()) == null) {
                    startDownload(downloadableInfo, null);
                } else {
                    Log.d(LOG_TAG, "Task already exists for UID=" + downloadableInfo.getUID() + ". Skipping duplicate RESUME start.");
                }
            });
        }
        else if((status == DownloadStatus.DOWNLOADING || status == DownloadStatus.PENDING) &&
                downloadAction == DownloadAction.PAUSE) {
            // Mark paused
            DownloadableInfo.DownloadableDBUpdater dbUpdater = downloadableInfo.getDownloadableDBUpdater();
            if(dbUpdater != null) {
                dbUpdater.updateOnStatusChangedInBG(DownloadStatus.PAUSED);
            }else {
                Log.e(LOG_TAG, "DBUpdater is null, how to update status now. Debug ASAP!. Running query to rectify status for uid="+downloadableInfo.getUID());
                mDownloadsRepository.rectifyStatusIfNeeded(downloadableInfo.getUID());
                new Handler(Looper.getMainLooper()).post(() -> mToastHandler.makeText(AmritVarshaApplication.getContext(), "Internal download error 4, please retry", Toast.LENGTH_LONG).show());
            }
        }
        else if(downloadAction == DownloadAction.CANCEL) {
            // Mark Canceled
            DownloadableInfo.DownloadableDBUpdater dbUpdater = downloadableInfo.getDownloadableDBUpdater();
            if(dbUpdater != null) {
                dbUpdater.updateOnStatusChangedInBG(DownloadStatus.CANCELED);
            }else {
                Log.e(LOG_TAG, "DBUpdater is null, how to update status now. Debug ASAP!. Running query to rectify status for uid="+downloadableInfo.getUID());
                mDownloadsRepository.rectifyStatusIfNeeded(downloadableInfo.getUID());
                new Handler(Looper.getMainLooper()).post(() -> mToastHandler.makeText(AmritVarshaApplication.getContext(), "Internal download error 5, please retry", Toast.LENGTH_LONG).show());
            }
        }
        else {
            // For example, a stored status of PAUSED with action PAUSE, or DOWNLOADING with action
            // RESUME, lands here and gets error toast 6.
            String logString = "Unexpected case where status in db was "+status+" and action requested was "+downloadAction
                    +". Running query to rectify status for uid="+downloadableInfo.getUID();
            Log.d(LOG_TAG, logString);
            mDownloadsRepository.rectifyStatusIfNeeded(downloadableInfo.getUID());
            new Handler(Looper.getMainLooper()).post(() -> mToastHandler.makeText(mApplicationContext, "Internal download error 6, please retry", Toast.LENGTH_LONG).show());
        }
    }

    /**
     * The track-type check runs on the caller's thread, so the AssertionError for books reaches
     * the caller. The repository reset then runs on a new thread, and the method returns before it
     * finishes.
     */
    private void resetDownloadState(final DownloadableInfo downloadableInfo) {
        if(downloadableInfo.getTrackType() == null) {
            throw new AssertionError("Not supported reset for books. Fix ASAP!");
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                mTrackRepository.resetSingleTrackDownloadState(downloadableInfo.getTrackType(), downloadableInfo.getUID());
            }
        }).start();
    }

    /**
     * Swaps the UI updater of a live task, passing logFromStatus through unchanged. A UID with no
     * registered task is logged and ignored.
     */
    void updateTaskUIUpdater(String downloadableUid, DownloadableUIUpdater downloadableUIUpdater, int logFromStatus) {
        DownloadTask task = mRegister.getDownload(downloadableUid);

        if(task == null) {
            Log.e(LOG_TAG, "Call to update UIUpdater on non-existent task with downloadableUid="+downloadableUid);
            return;
        }

        task.updateUIUpdater(downloadableUIUpdater, logFromStatus);
    }

    /**
     * Pauses only the tasks that are DOWNLOADING or PENDING. The toast appears only if at least
     * one such task exists.
     */
    void pauseAllDownloads() {
        Set<Map.Entry<String, DownloadTask>> allActiveDownloadRecords = mRegister.getActiveEntries();
        if(allActiveDownloadRecords.size() <= 0) {
            Log.d(LOG_TAG, "No active downloads to pause.");
            return;
        }

        mToastHandler.makeText(mApplicationContext, "Paused active downloads", Toast.LENGTH_SHORT).show();

        for(Map.Entry<String, DownloadTask> record : allActiveDownloadRecords) {
            Log.d(LOG_TAG, "Pausing async task with uid = "+ record.getKey());
            record.getValue().pauseDownload();
        }
    }

    /**
     * Returns -1 when no task is registered for the UID, and otherwise the task's last progress
     * value.
     */
    int getTaskProgress(String downloadableUid) {
        DownloadTask task = mRegister.getDownload(downloadableUid);

        if(task == null) {
            Log.e(LOG_TAG, "Call to get progress on non-existent task with downloadableUid="+downloadableUid);
            return -1;
        }

        return task.getLastDownloadProgress();
    }

    private void startDownload(DownloadableInfo downloadableInfo, DownloadableUIUpdater downloadableUIUpdater) {
        // Captures the UID so the task can remove its own register entry.
        class UnregisterTaskRunnable implements Runnable {
            private String mUid;

            UnregisterTaskRunnable(String uid) {
                mUid = uid;
            }

            @Override
            public void run() {
                mRegister.unregisterDownload(mUid);
            }
        }

        final DownloadTask newDownloadTask = new DownloadTask(
                downloadableInfo, downloadableUIUpdater, new UnregisterTaskRunnable(downloadableInfo.getUID()), 0);
        // The task is registered before run, so a newDownload for the same UID arriving during
        // startup is refused as a duplicate.
        mRegister.registerDownload(downloadableInfo.getUID(), newDownloadTask);
        newDownloadTask.run(mThreadPoolExecutor);
    }

    private void resumeDownload(DownloadTask previousTask, DownloadableInfo downloadableInfo) {
        // The clone gets the latest info, and it replaces the paused task in the register under
        // the same UID before it is submitted to the pool.
        DownloadTask newTask = previousTask.clone(downloadableInfo);
        Log.d(LOG_TAG, "prevous task had id="+previousTask.hashCode()+" and new task has "+newTask.hashCode());

        mRegister.reRegisterDownload(previousTask.getDownloadableUID(), newTask);
        newTask.run(mThreadPoolExecutor);
    }

    /**
     * Maps each downloadable UID to at most one DownloadTask. It uses a ConcurrentHashMap because
     * the register is read and changed from the main thread, pool threads and the background
     * threads started above.
     */
    private static class DownloadsRegister {

        /*
        returns an empty set when no download tasks are active.
         */
        private Set<Map.Entry<String, DownloadTask>> getActiveEntries() {
            // The matches are copied into a new HashMap, so the caller loops over a snapshot that
            // later register changes do not affect.
            Map<String, DownloadTask> activeDownloadTasks = new HashMap<>();
            for(Map.Entry<String, DownloadTask> record : mDownloads.entrySet()) {
                if(record.getValue().getDownloadStatus() == DownloadStatus.DOWNLOADING ||
                        record.getValue().getDownloadStatus() == DownloadStatus.PENDING)
                    activeDownloadTasks.put(record.getKey(), record.getValue());
            }
            return activeDownloadTasks.entrySet();
        }

        private final Map<String, DownloadTask> mDownloads = new ConcurrentHashMap<>();

        private void registerDownload(String downloadableUID, DownloadTask newDownloadTask) {
            mDownloads.put(downloadableUID, newDownloadTask);
        }

        private void unregisterDownload(String downloadableUID) {
            mDownloads.remove(downloadableUID);
        }

        /**
         * Marked synchronized, but it locks only against other reRegister calls. The plain
         * register and unregister methods do not take the lock.
         */
        private synchronized void reRegisterDownload(String downloadableUID, DownloadTask newDownloadTask) {
            mDownloads.remove(downloadableUID);
            registerDownload(downloadableUID, newDownloadTask);
        }

        private DownloadTask getDownload(String uid) {
            return mDownloads.get(uid);
        }
    }

}
