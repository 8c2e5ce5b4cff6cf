package com.ixtetra.amritvarsha.utils;

import android.os.Handler;
import android.util.Log;

import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * This is a Class to be used to run a condition check repeatedly , until the condition is true ,
 * until the timeout has elapsed.
 * */
public class ConditionChecker {

    private Condition mCondition; // Condition to be checked
    private Runnable mEndTask; // Task to run when the check is finished, due to timeout or success.
    private boolean mHasEnded = false; // Useful in preventing the instance from running again if it has already ended.
    private static final String TAG = "ConditionChecker";
    private int mDelayBetweenChecksMs;
    private int mTimeoutMillis;

    /**
     * The delay is in milliseconds between the end of one check and the start of the next. The
     * timeout is in milliseconds from run().
     */
    public ConditionChecker(final Condition condition, final Runnable endTask, int delayBetweenChecksMs, int timeoutMillis) {
        this.mCondition = condition;
        this.mEndTask = endTask;
        this.mDelayBetweenChecksMs = delayBetweenChecksMs;
        this.mTimeoutMillis = timeoutMillis;
    }

    /**
     * Must be called on a thread with a Looper, since the timeout uses new Handler().
     */
    public void run() {

        if (hasEnded()) {
            Log.d(TAG, "Already ended, cannot run.");
            return;
        }

        // Setup some time gap between the condition check-ups.
        ScheduledThreadPoolExecutor service = new ScheduledThreadPoolExecutor(1);
        // The first check runs immediately (initial delay 0). Later checks run
        // mDelayBetweenChecksMs after the previous one finishes, on the executor's single thread.
        service.scheduleWithFixedDelay(
                () -> {
                    if (mCondition.isConditionTrue()) {
                        Log.d(TAG, "Condition is true, ending the checker.");
                        end(); // End the Checker;
                        service.shutdown(); // Stop the service from running the mCondition again.
                    } else {
                        Log.d(TAG, "Condition still not true, will run the checker again.");
                    }
                },
                0,
                mDelayBetweenChecksMs,
                TimeUnit.MILLISECONDS
        );

        // Stop the checking , once the timeout limit is reached.
        Handler handler = new Handler();
        // Still fires after a success; end() is then a no-op and shutdownNow on a stopped executor
        // has no effect.
        handler.postDelayed(
                () -> {
                    Log.d(TAG, "Running timeout on condition checker.");
                    service.shutdownNow();
                    end();
                },
                mTimeoutMillis
        );
    }

    private synchronized boolean hasEnded() {
        // Maintain synchronization to ensure that mHasEnded value is thread safe.
        return mHasEnded;
    }

    /**
     * Both success and timeout call this, so the end task runs at most once.
     */
    private synchronized void end() {
        // Maintain synchronization to ensure that mHasEnded value is thread safe
        // and the end task is started only once.
        if(mHasEnded) {
            Log.d(TAG, "Already ended the Checker, nothing to do.");
            return;
        }
        mHasEnded = true;

        // Run the end task on a new thread.
        Thread t = new Thread(() -> {
            mEndTask.run();
        });
        t.start();
    }

    /** Condition checked repeatedly by the checker. */
    public interface Condition {
        boolean isConditionTrue();
    }
}
