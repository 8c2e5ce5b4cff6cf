/*
 * Sends a periodic heartbeat to the subscription server using the stored access token, then either
 * runs the success callback or schedules a retry. run() lazily creates the Handler, drops any
 * pending runnable and posts a fresh one that calls request(). request() starts at most one
 * AsyncTask at a time, using synchronized accessors for mTask. The task posts the form in the
 * background; onPostExecute then runs the callback if the subscription is already active or the
 * call succeeded, and otherwise reposts the current runnable after ten minutes. cancel() stops
 * both the running task and any pending retry.
 */
package com.ixtetra.amritvarsha.login;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.bugsnag.android.Bugsnag;
import com.ixtetra.amritvarsha.network.NetworkClient;
import com.ixtetra.amritvarsha.utils.AccessControl;
import com.ixtetra.amritvarsha.utils.BugsnagExceptions.BillingClientLogs;
import com.ixtetra.amritvarsha.utils.SharedPrefs;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class SubscriptionAPIManager {

  private static final String LOG_TAG = "SubscriptionAPIManager";

  private static final String SUBSCRIPTION_API_URL =
      "https://iap.example/api/iap/heartbeat";
  /**
   * Delay before retrying after a failed heartbeat: 10 * 60 * 1000 = 600000 ms.
   */
  private static final int SUBSCRIPTION_API_DELAY_MS = 10 * 60 * 1000; // 10 minute delays

  private final Context mContext;
  /**
   * Runs on the main thread from onPostExecute when the subscription is already active or the
   * heartbeat succeeded; it is never run on failure.
   */
  private final Runnable mRunOnSuccess;

  /**
   * This runnable belongs to this instance. The latest run() replaces it, and cancel() and the
   * retry both act on whichever one is current.
   */
  private Runnable mRunnable;
  /**
   * Non-null only while a heartbeat task is in flight; request() refuses to start another until
   * onPostExecute or onCancelled sets it back to null.
   */
  private SubscriptionAPIAsyncTask mTask = null;
  private Handler mHandler = null;
  /**
   * Wall-clock milliseconds at which the last task delivered its result, written in onPostExecute.
   */
  private long mLastRunFinishedTimeMillis = 0L;

  public SubscriptionAPIManager(
      final Context activityContext,
      final Runnable runOnSuccess) {
    mContext = activityContext;
    mRunOnSuccess = runOnSuccess;
  }

  /**
   * Interrupts the in-flight task, whose onCancelled clears mTask so a later run() can start
   * again. It also removes any delayed retry, because retries repost the same mRunnable.
   */
  public void cancel() {
    if (mTask != null) {
      mTask.cancel(true);
    }

    if (mHandler != null && mRunnable != null) {
      mHandler.removeCallbacks(mRunnable);
    }
  }

  /**
   * Removing the previous runnable keeps an earlier post or a scheduled retry from firing
   * alongside the new one. The Handler binds to the looper of the first calling thread, so run()
   * needs a thread with a looper.
   */
  public void run() {
    if (mHandler != null) {
      if (mRunnable != null) {
        mHandler.removeCallbacks(mRunnable);
      }
    } else {
      mHandler = new Handler();
    }

    // Replacing the reference makes the retry in onPostExecute and cancel() act on this newest
    // runnable.
    mRunnable =
        () -> {
          Log.d(LOG_TAG, "Subscription API run.");
          request();
        };

    mHandler.post(mRunnable);
  }

  /**
   * Being synchronized makes the check and the set of mTask atomic. An early return here (task
   * running, or null or empty token) schedules no retry.
   */
  private synchronized void request() {
    final SubscriptionAPIAsyncTask task = getTask();
    if (task != null) {
      Log.d(LOG_TAG, "Already executing a subscription api task. Returning.");
      return;
    }

    final String accessToken = LoginDatabase.getAccessToken(mContext);
    if (TextUtils.isEmpty(accessToken)) {
      Log.d(LOG_TAG, "User is not logged in. Not calling subscription api.");
      return;
    }

    // The token travels as the task's single parameter and is read back as accessToken[0].
    setTask(new SubscriptionAPIAsyncTask());
    getTask().execute(accessToken);
  }

  private synchronized long getLastRunFinishedTimeMillis() {
    return mLastRunFinishedTimeMillis;
  }

  private synchronized void setLastRunFinishedTimeMillis(long lastRunFinishedTimeMillis) {
    mLastRunFinishedTimeMillis = lastRunFinishedTimeMillis;
  }

  private synchronized SubscriptionAPIAsyncTask getTask() {
    return mTask;
  }

  private synchronized void setTask(SubscriptionAPIAsyncTask task) {
    mTask = task;
  }

  private class SubscriptionAPIAsyncTask extends AsyncTask<String, Void, Boolean> {

    @Override
    protected Boolean doInBackground(String... accessToken) {
      String serverResponseLog = "";
      SharedPrefs sharedPrefs = new SharedPrefs();
      FormBody.Builder formBody = new FormBody.Builder();
      if (sharedPrefs.getPlayStoreSubscriptionDump() != null) {
        formBody.add("subscription_dump", sharedPrefs.getPlayStoreSubscriptionDump());
      }
      Request API =
          new Request.Builder()
              .url(SUBSCRIPTION_API_URL)
              .addHeader("Accept", "application/json")
              .addHeader("Authorization", "Bearer " + accessToken[0])
              .post(formBody.build())
              .build();

      OkHttpClient okHttpClient = NetworkClient.getOkHttpClient();

      Response response = null;
      try {
        response = okHttpClient.newCall(API).execute();
        if (response != null) {
          serverResponseLog = "Response code is: " + response.code() + ". \n";

          // Closing right away is fine because only the status code and isSuccessful() are read
          // afterwards, never the body.
          response.close();
        }
      } catch (UnknownHostException | SocketTimeoutException e) {
        e.printStackTrace();
        Log.e(LOG_TAG, "Internet issue.");
        return false;
      } catch (final IOException e) {
        e.printStackTrace();
        return false;
      }
      finally{
        Bugsnag.notify(new BillingClientLogs("Step 4 - Subscription Service Alarm Triggered (every 10 minutes). " + '\n' + serverResponseLog + "Play Store Subscription Dump: " + sharedPrefs.getPlayStoreSubscriptionDump() + ". " + '\n'));
      }
      if (response == null) {
        Log.e(LOG_TAG, "Server response was null. Fix asap!");
        return false;
      }

      int timeout = response.code();
      if (response.isSuccessful()) {
        Log.d(LOG_TAG, "Success code returned from server is " + timeout);
        return true;
      }

      // A 401 does not refresh the token here; it falls through to the ten-minute retry.
      if (timeout == 401) {
        Log.d(
            LOG_TAG,
            "Got 401 on subscription API request. Will wait for token to be refreshed by other"
                + " means.");
        return false;
      }

      Log.e(LOG_TAG, "Unexpected server response code from subscription API. Response code is " + timeout+". Fix ASAP!");
      return false;
    }

    @Override
    protected void onPostExecute(Boolean isSuccess) {
      long currentTimeMillis = System.currentTimeMillis();
      SubscriptionAPIManager.this.setLastRunFinishedTimeMillis(currentTimeMillis);

      // if subscription is already active, just run the success callback.
      if (AccessControl.isSubscriptionActive()) {
        Log.d(LOG_TAG, "subscription already active, not doing anything.");
        mRunOnSuccess.run();
      } else if (isSuccess) {
        Log.d(LOG_TAG, "Was successful, running heartbeat.");
        mRunOnSuccess.run();
      } else {
        // On failure, retry in 10 minutes.
        Log.d(LOG_TAG, "Scheduling another task.");
        // mTask is still set at this point but is cleared on the next line, long before the
        // delayed runnable calls request().
        mHandler.postDelayed(mRunnable, SUBSCRIPTION_API_DELAY_MS);
      }
      setTask(null);
    }

    @Override
    protected void onCancelled() {
      super.onCancelled();

      setTask(null);
    }
  }
}
