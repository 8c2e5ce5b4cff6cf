/*
 * Runs a periodic, authenticated heartbeat request and reconciles the server's answer with the
 * locally stored login data, deciding on each pass whether to log out, restart the app or schedule
 * the next pass. run() posts a Runnable on a Handler, the Runnable calls heartbeat(), and
 * heartbeat() starts a HeartbeatAsyncTask unless one is already in flight or, for a non-forced
 * run, the last run finished under 30 minutes ago. The task's Boolean result means "log out".
 * onPostExecute either stops heartbeating or re-posts the same Runnable after the delay, and then
 * clears the task reference. The in-flight task and the last finish time are shared state, read
 * and written through synchronized accessors, and setCallbacks must be called before a task can
 * reach a logout, restart or dialog branch, since those dereference mServiceCallbacks.
 */
package com.ixtetra.amritvarsha.login;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.bugsnag.android.Bugsnag;
import com.ixtetra.amritvarsha.R;
import com.ixtetra.amritvarsha.network.ApisHandler;
import com.ixtetra.amritvarsha.network.NetworkClient;
import com.ixtetra.amritvarsha.utils.AccessControl;
import com.ixtetra.amritvarsha.utils.BugsnagExceptions.BillingClientLogs;
import com.ixtetra.amritvarsha.utils.BugsnagExceptions.ExcessSubscriptionAlert;
import com.ixtetra.amritvarsha.utils.SharedPrefs;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Manages the actual API call, parses it, and passes information to the listener.
 */
public class HeartbeatAPIManager {
    private static final String LOG_TAG = "HeartbeatManager";

    private static final String HEARTBEAT_URL =
            "https://app.ixtetra.com/v-plus/api/auth/heartbeat";

    /**
     * 1000 * 60 * 30 = 1,800,000 ms; used both as the minimum gap between non-forced runs in
     * heartbeat() and as the delay before onPostExecute re-posts the Runnable.
     */
    private static final int HEARTBEAT_DELAY_MS = 1000 * 60 * 30; // 30 mins
    /**
     * Compared with the whole-day span between the purchase time and the stored end date; since
     * the check is a strict greater-than, only spans of 367 days or more raise the alert.
     */
    private static final int ACTIVE_SUBSCRIPTION_THRESHOLD_DAYS = 366;

    private final Context mContext;
    private ServiceCallbacks mServiceCallbacks;
    /**
     * Invoked when there is no stored access token or when a task result asks for logout; after it
     * runs, nothing in this class re-posts the heartbeat.
     */
    private final Runnable mStopHeartbeatServiceCb;
    /**
     * Non-null while a task is pending or running; heartbeat() refuses to start a second task
     * until onPostExecute or onCancelled sets it back to null.
     */
    private HeartbeatAPIManager.HeartbeatAsyncTask mTask = null;
    private Handler mHandler = null;
    private Runnable mRunnable;
    /**
     * Starts at 0, so the first non-forced run always passes the 30-minute check, because the
     * current time minus 0 is far above 1,800,000.
     */
    private long mLastRunFinishedTimeMillis = 0;

    public HeartbeatAPIManager(Context activityContext, Runnable stopService) {
        mContext = activityContext;
        mStopHeartbeatServiceCb = stopService;
    }

    public void setCallbacks(ServiceCallbacks c) {
        mServiceCallbacks = c;
    }

    /**
     * Cancelling the task with interruption leads to onCancelled instead of onPostExecute, which
     * clears mTask without rescheduling; removing the Runnable drops any delayed pass already
     * queued.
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
     * forceRun is captured by the new Runnable, and onPostExecute re-posts that same Runnable, so
     * the flag keeps applying to every rescheduled pass until run() is called again with a
     * different value.
     */
    public void run(final boolean forceRun) {
        if (mHandler != null) {
            if (mRunnable != null) {
                mHandler.removeCallbacks(mRunnable);
            }
        } else {
            // The no-argument Handler binds to the calling thread's Looper, so the first run()
            // must happen on a Looper thread; heartbeat() then runs there and calls
            // AsyncTask.execute, which Android expects on the main thread.
            mHandler = new Handler();
        }
        // mRunnable belongs to this instance. Replacing it here is why run() and cancel() remove
        // the old one first: a pending copy would otherwise still fire.
        mRunnable = () -> {
            Log.d(LOG_TAG, "HeartBeat Service run.");
            heartbeat(forceRun);
        };
        // Posting instead of calling heartbeat() directly makes the pass run on the handler's
        // thread after whatever that thread is currently doing.
        mHandler.post(mRunnable);
    }

    /**
     * Synchronized together with the accessors below, so the in-flight check and the setHBTask
     * call cannot interleave with another heartbeat() call on the same instance.
     */
    private synchronized void heartbeat(boolean forceRun) {
        if (getHBTask() != null) {
            // app might be closed, etc. but aync tasks not cancelled etc.
            Log.d(LOG_TAG, "Already executing a heartbeat task. Returning.");
            return;
        } else {
            if (!forceRun) {
                // Example: if the last run finished 10 minutes ago, diff is 600,000, which is
                // below 1,800,000, so the pass returns without posting anything.
                long diff = System.currentTimeMillis() - getLastRunFinishedTimeMillis();
                if (diff < HEARTBEAT_DELAY_MS) {
                    Log.d(LOG_TAG,
                            String.format("Skipping heartbeat because last run was just %.2f minutes ago",
                                    diff/(1000*60d)));
                    return;
                }
            }
        }

        // Read on every pass, so a logout done elsewhere is noticed here before any request is
        // made.
        String accessToken = LoginDatabase.getAccessToken(mContext);
        if (TextUtils.isEmpty(accessToken)) {
            // should not happen
            Log.d(LOG_TAG, "User is not logged in. Stopping service.");
            mStopHeartbeatServiceCb.run();
            return;
        }
        // The task is stored before execute() so that any heartbeat() call from now on sees it and
        // returns early.
        setHBTask(new HeartbeatAsyncTask());
        getHBTask().execute(accessToken);
    }

    synchronized private long getLastRunFinishedTimeMillis() {
        return mLastRunFinishedTimeMillis;
    }

    synchronized private void setLastRunFinishedTimeMillis(long value) {
        mLastRunFinishedTimeMillis = value;
    }

    synchronized private HeartbeatAsyncTask getHBTask() {
        return mTask;
    }

    synchronized private void setHBTask(HeartbeatAsyncTask task) {
        mTask = task;
    }

    /**
     * Takes the access token as its only parameter; a true result means the user should be logged
     * out, and false means keep heartbeating.
     */
    private class HeartbeatAsyncTask extends AsyncTask<String, Void, Boolean> {
        @Override
        protected Boolean doInBackground(String... params) {
            // Returning false here still makes onPostExecute reschedule the next pass.
            if (params.length <= 0 || TextUtils.isEmpty(params[0])) {
                // should not happen
                Log.e(LOG_TAG, "Access token not passed to HeartbeatAsyncTask correctly. "
                        + "Coding error. Fix ASAP!");
                return false;
            }

            final String accessToken = params[0];
            SharedPrefs sharedPrefs = new SharedPrefs();

            // use the stored Play Store currency if present, else derive it from the country code
            String countryCode = LoginUtilities.getCountryCode(mContext, false);
            // The stored store currency wins when it is non-empty; otherwise the currency is
            // derived from the country code read just above.
            String currency = !TextUtils.isEmpty(sharedPrefs.getPlayStoreCurrency()) ?
                    sharedPrefs.getPlayStoreCurrency() :
                    LoginUtilities.getCurrency(countryCode);
            FormBody formBody = new FormBody.Builder()
                    .add("store_currency", currency)
                    .build();
            Request request = new Request.Builder()
                    .url(HEARTBEAT_URL)
                    .addHeader("Accept", "application/json")
                    .addHeader("Authorization", "Bearer " + accessToken)
                    .post(formBody)
                    .build();
            final OkHttpClient client = NetworkClient.getOkHttpClient();
            Response response = null;
            // Host-lookup and timeout failures return at once, while any other IOException leaves
            // response null and is caught by the null check below; both paths return false, so the
            // next pass is still scheduled.
            try {
                response = client.newCall(request).execute();
            } catch (UnknownHostException | SocketTimeoutException e) {
                e.printStackTrace();
                Log.e(LOG_TAG, "Internet issue.");
                return false;
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (response == null) {
                Log.e(LOG_TAG, "Server response was null. Fix asap!");
                return false;
            }

            final int code = response.code();
            // Only this branch parses the body; the 401 branch and the catch-all branch close the
            // response themselves.
            if (response.isSuccessful()) { //code = 2xx
                Log.d(LOG_TAG, "Success code returned from server is " + code);
                if (response.body() != null) {
                    final String responseStr;
                    try {
                        responseStr = response.body().string();
                    } catch (IOException e) {
                        Log.e(LOG_TAG, "Failure to read response body from server, fix ASAP!");
                        e.printStackTrace();
                        return false;
                    }

                    try {
                        JSONObject serverResponseJSON = new JSONObject(responseStr);

                        // Check devices
                        final JSONArray devices = serverResponseJSON.getJSONArray("devices");
                        // The device counts as registered only if some entry's "id" equals this
                        // device's id exactly; an empty "devices" array therefore leads to logout.
                        final String deviceId = LoginUtilities.getDeviceId(mContext);
                        boolean deviceExists = false;
                        for (int i = 0; i < devices.length(); ++i) {
                            final JSONObject device = devices.getJSONObject(i);
                            if (device.getString("id").equals(deviceId)) {
                                deviceExists = true;
                                break;
                            }
                        }
                        // A missing "devices" key or a missing "id" field does not land here: it
                        // throws JSONException, which returns false and keeps the session.
                        if (!deviceExists) {
                            Log.d(LOG_TAG, "This device is not in the list of devices " +
                                    "registered at server. Logging out.");
                            return true;
                        }

                        // Check user
                        final LoginDatabase.Info storedInfo = LoginDatabase.getInfo(mContext);
                        // The "user" value is read as a string and parsed a second time into its
                        // own JSONObject.
                        final String userStr = serverResponseJSON.getString("user");
                        final JSONObject userJSON = new JSONObject(userStr);
                        final int id = userJSON.getInt("id");
                        // A different numeric user id means the stored session is not this server
                        // account, so the task asks for logout and stores nothing.
                        if (id != storedInfo.userId) {
                            // user id does not match that what we have with us -> logout
                            Log.e(LOG_TAG, "user id DOESN'T match that is stored locally. "
                                    + "One=" + id + " , other=" + storedInfo.userId
                                    + ". Logging out.");
                            return true;
                        } else {
                            Log.d(LOG_TAG, "user id matches that is stored locally.");
                        }

                        // If user id matches, we won't log out. But we'll still update
                        // subscription info if needed.

                        // Subscription dates stay empty unless the server sends them.
                        String subStartDate = null;
                        // These stay null unless the response has a "subscription" key, and they
                        // are passed to LoginDatabase.store either way.
                        String subEndDate = null;

                        // Check username
                        String username = userJSON.getString("name");
                        // "name" is required here: if it is absent, JSONException ends the task
                        // with false before anything is stored; the server value is always the one
                        // stored.
                        if (!username.equals(storedInfo.userName)) {
                            Log.d(LOG_TAG, "username DOESN'T match that is stored locally. "
                                    + "One=" + username + " , other=" + storedInfo.userName
                                    + ". Will update.");
                        } else {
                            Log.d(LOG_TAG, "username matches that is stored locally.");
                        }

                        // Check useremail
                        String useremail = storedInfo.userEmail;
                        // Email, mobile and isd are optional keys: when one is missing, the stored
                        // value is carried forward unchanged into the store call below.
                        if (!userJSON.has("email")) {
                            // email key is sometimes absent, keep the stored value.
                            Log.e(LOG_TAG, "No string for email present, " +
                                    "it should always be present. Debug ASAP!");
                        } else {
                            useremail = userJSON.getString("email");
                            if (!useremail.equals(storedInfo.userEmail)) {
                                Log.d(LOG_TAG, "useremail DOESN'T match that is stored locally. "
                                        + "One is " + useremail + " and other is " +
                                        storedInfo.userEmail + ". Will update.");
                            } else {
                                Log.d(LOG_TAG, "useremail matches that is stored locally.");
                            }
                        }

                        // Check mobile
                        String usermobile = storedInfo.userMobile;
                        if (!userJSON.has("mobile")) {
                            Log.d(LOG_TAG, "No string for mobile present");
                        } else {
                            usermobile = userJSON.getString("mobile");
                            if (!usermobile.equals(storedInfo.userMobile)) {
                                Log.d(LOG_TAG,
                                        "usermobile DOESN'T match that is stored locally. "
                                        + "One is " + usermobile + " and other is " +
                                        storedInfo.userMobile + ". Will update.");
                            } else {
                                Log.d(LOG_TAG, "usermobile matches that is stored locally.");
                            }
                        }

                        // Check mobileIsd
                        String usermobileIsd = storedInfo.userMobileIsd;
                        if (!userJSON.has("isd")) {
                            Log.d(LOG_TAG, "No string for mobileIsd present");
                        } else {
                            usermobileIsd = userJSON.getString("isd");
                            if (!usermobileIsd.equals(storedInfo.userMobileIsd)) {
                                Log.d(LOG_TAG,
                                        "usermobileIsd DOESN'T match that is stored locally. "
                                        + "One is " + usermobileIsd + " and other is " +
                                        storedInfo.userMobileIsd  + ". Will update.");
                            } else {
                                Log.d(LOG_TAG, "usermobileIsd matches that is stored locally.");
                            }
                        }

                        // Check subscription
                        final boolean wasActive = AccessControl.isSubscriptionActive();
                        if (serverResponseJSON.has("subscription")) {
                            final String subscriptionStr =
                                    serverResponseJSON.getString("subscription");
                            JSONObject subscriptionJSON = new JSONObject(subscriptionStr);
                            subStartDate = subscriptionJSON.getString("start_date");
                            subEndDate = subscriptionJSON.getString("end_date");
                            // This comparison only chooses whether to log; the server dates are
                            // stored whether or not they differ.
                            if (!subStartDate.equals(storedInfo.subStartDate)
                                    || !subEndDate.equals(storedInfo.subEndDate)) {
                                Log.d(LOG_TAG, "Updating subscription dates. Earlier were:"
                                        + storedInfo.subStartDate + " and " + storedInfo.subEndDate
                                        + " and now are " + subStartDate + " and " + subEndDate);
                            }
                        }

                        // Check rishi amrit subscription
                        boolean isRishiAmritSubscriptionActive =
                                storedInfo.isRishiAmritSubscriptionActive;
                        // Stays false when the key is absent, and the stored flag is then written
                        // back unchanged.
                        boolean isRishiSubscriptionChanged = false;
                        if (serverResponseJSON.has("has_ra_subscription")) {
                            boolean rishiFromServer =
                                    serverResponseJSON.getBoolean("has_ra_subscription");
                            isRishiSubscriptionChanged =
                                    (isRishiAmritSubscriptionActive != rishiFromServer);
                            isRishiAmritSubscriptionActive = rishiFromServer;
                        }

                        // Store updated information locally
                        long millisUTC = System.currentTimeMillis();
                        // The user id and both tokens are passed through from storedInfo; the last
                        // argument is the current time in whole seconds, e.g. 1,700,000,000,123 ms
                        // becomes "1700000000".
                        LoginDatabase.store(
                                mContext,
                                storedInfo.userId,
                                username,
                                useremail,
                                usermobile,
                                usermobileIsd,
                                storedInfo.accessToken,
                                storedInfo.refreshToken,
                                subStartDate,
                                subEndDate,
                                isRishiAmritSubscriptionActive,
                                Long.toString(millisUTC/1000)
                        );

                        // Restart the app if the subscription status changed with this update
                        final boolean isActive = AccessControl.isSubscriptionActive();
                        // A change in the main subscription takes priority; the
                        // has_ra_subscription branch below runs only when the main subscription is
                        // inactive and unchanged.
                        if (wasActive != isActive) {
                            Log.d(LOG_TAG, "Heartbeat noticed subscription status change. "
                                    + "Acting.");
                            if (isActive) {
                                // Only the started case is reported to Bugsnag; an expiry just
                                // shows the message.
                                Bugsnag.notify(new BillingClientLogs("Subscription has started. \n"));
                            }
                            final String toastMsg =
                                    isActive ?
                                            "Your subscription has started. App will restart." :
                                            "Your subscription has expired. App will restart.";
                            // App might still be in foreground showing content when subscription
                            // changes. App needs to be restarted to get new subscription state
                            // under action.
                            mServiceCallbacks.showToastThenRestart(toastMsg);
                        } else if (!isActive && isRishiSubscriptionChanged) {
                            Log.d(LOG_TAG, "Heartbeat noticed rishi amrit subscription " +
                                    "status change. Acting.");
                            String msg =
                                    isRishiAmritSubscriptionActive ?
                                            "Your Rishi Amrit subscription has started. " +
                                                    "App will restart." :
                                            "Your Rishi Amrit subscription has expired. " +
                                                    "App will restart.";
                            mServiceCallbacks.showDialogThenRestart(msg);
                        }

                        // If all ok, update heartbeat timestamp
                        long unixTimestamp = millisUTC/1000;
                        // Reached only after the store succeeded, including when a restart was
                        // just requested; early returns and exceptions above leave the heartbeat
                        // timestamp as it was.
                        LoginDatabase.updateHeartbeatTS(mContext, Long.toString(unixTimestamp));
                        Log.d(LOG_TAG, "Successful heartbeat at unix ts=" + unixTimestamp);

                        // The acknowledged flag is only ever set to true here; an inactive
                        // subscription leaves it unchanged.
                        if (AccessControl.isSubscriptionActive()) {
                            Log.d(LOG_TAG, "Heartbeat noticed subscription is active.");
                            // mark the purchase as acknowledged
                            sharedPrefs.setIsAcknowledged(true);
                        } else {
                            Log.d(LOG_TAG, "Heartbeat noticed subscription is NOT active.");
                        }

                        // logging subscriptions > 1 yr
                        if (!TextUtils.isEmpty(sharedPrefs.getPlayStoreSubscriptionDump())) {
                            // Runs only when a stored purchase dump exists; the end date is parsed
                            // from "yyyy-MM-dd" in the default time zone, so it maps to midnight
                            // local time.
                            final String stdFormat = "yyyy-MM-dd";
                            SimpleDateFormat sdf =
                                    new SimpleDateFormat(stdFormat, Locale.ENGLISH);

                            JSONObject playStoreData =
                                    new JSONObject(sharedPrefs.getPlayStoreSubscriptionDump());
                            final String purchaseTime =
                                    playStoreData.getString("purchaseTime");
                            final String productId =
                                    playStoreData.getString("productId");
                            Date subscriptionStartDate = null;
                            if (!TextUtils.isEmpty(purchaseTime)) {
                                // purchaseTime is read as epoch milliseconds.
                                subscriptionStartDate = new Date(Long.parseLong(purchaseTime));
                            }
                            Date subscriptionEndDate = null;
                            if (!TextUtils.isEmpty(storedInfo.subEndDate)) {
                                // This uses the end date read before this response was stored; a
                                // ParseException ends the task with false, although the profile
                                // and subscription data are already stored by then.
                                subscriptionEndDate = sdf.parse(storedInfo.subEndDate);
                            }

                            // The span is checked only for the single product id held by
                            // ApisHandler.IN_APP_SUB_CODE and only when both dates are known.
                            if (Objects.nonNull(subscriptionStartDate)
                                    && Objects.nonNull(subscriptionEndDate)
                                    && !TextUtils.isEmpty(productId)
                                    && ApisHandler.IN_APP_SUB_CODE.equals(productId)) {
                                // log
                                long difference =
                                        subscriptionEndDate.getTime() -
                                                subscriptionStartDate.getTime();
                                // Math.abs makes the span positive even if the end date is before
                                // the purchase, and convert truncates to whole days: 366.9 days
                                // gives 366 and raises no alert, while 367.2 days gives 367 and
                                // does.
                                long differenceDays =
                                        TimeUnit.DAYS.convert(
                                                Math.abs(difference),
                                                TimeUnit.MILLISECONDS);
                                if (differenceDays > ACTIVE_SUBSCRIPTION_THRESHOLD_DAYS) {
                                    Bugsnag.notify(new ExcessSubscriptionAlert(
                                            "Subscription start date is "
                                                    + sdf.format(subscriptionStartDate) +
                                                    " and end date is " +
                                                    sdf.format(subscriptionEndDate) +
                                                    ". \n Total subscription period in days is: "
                                                    + differenceDays +
                                                    ". \n User info is: " +
                                                    userStr + ". \n"));
                                }
                            }
                        }
                    } catch (JSONException e) {
                        // Any missing or mistyped key in the parsed body lands here; false keeps
                        // the session and reschedules the next pass.
                        Log.e(LOG_TAG, "JsonException - reading response from server, " +
                                "fix ASAP!");
                        e.printStackTrace();
                        return false;
                    } catch (ParseException e) {
                        Log.e(LOG_TAG, "ParseException - while parsing the subscription " +
                                "end date, fix ASAP!");
                        e.printStackTrace();
                        return false;
                    }
                } else {
                    // Falls through to the final return false, so the next pass is still
                    // scheduled.
                    Log.e(LOG_TAG, "Code returned was OK but body of response was null, " +
                            "Fix asap!");
                }
            } else if (code == 401) {
                // The 401 response is closed before the synchronous token refresh so it does not
                // stay open during the second request.
                response.close();
                Log.d(LOG_TAG, "Got 401 on heartbeat request. Attempting to refresh token.");
                Token token = Token.getInstance(mContext.getApplicationContext());
                // Code 2 leads to logout and code 1 only refreshes the stored tokens; in both the
                // success and the failure case the task returns false, so the heartbeat is retried
                // on the next scheduled pass, 30 minutes later.
                Token.UpdateTokenResponse tokenCode = token.getNewToken(accessToken);
                if (tokenCode.getCode() == 2) { // unauthorized
                    Log.d(LOG_TAG, "Attempt to refresh token returned 401. Logging out.");
                    return true;
                } else if (tokenCode.getCode() == 1) { // success
                    Log.d(LOG_TAG, "Successfully updated local tokens. Will run " +
                            "heartbeat the next time.");
                } else {
                    Log.e(LOG_TAG, "Could not update local tokens. Failure, fix ASAP!");
                }
            } else {
                // Any status other than 2xx or 401 is only logged and closed; the session is kept
                // and the next pass is scheduled.
                response.close();
                Log.e(LOG_TAG, "Unexpected server response code from heartbeat. "
                        + "Response code is " + code + ". Fix ASAP!");
            }
            // Every path that reaches here keeps the session, so onPostExecute re-posts the
            // Runnable.
            return false;
        }

        @Override
        protected void onPostExecute(Boolean shouldLogout) {
            // Recorded for every finished task, success or not, so a non-forced run() within 30
            // minutes of any completion is skipped.
            long lastRunFinishedTimeMillis = System.currentTimeMillis();
            setLastRunFinishedTimeMillis(lastRunFinishedTimeMillis);
            if (shouldLogout) {
                Log.d(LOG_TAG, "Attempting logout.");
                // Read again because another logout flow may have cleared the token while the
                // request was running; the dialog is shown only if a token is still stored.
                String currentAccessToken = LoginDatabase.getAccessToken(mContext);
                if (TextUtils.isEmpty(currentAccessToken)) {
                    Log.d(LOG_TAG, "Already logged out.");
                } else {
                    // this will take care of a single device being logged out by a
                    // different logout flow and this flow happens to be running just then
                    mServiceCallbacks.showDialogThenLogout(
                            mContext.getString((R.string.logoutToastMsg))
                    );
                }
                // Runs whether or not the dialog was shown, and no Runnable is re-posted, so
                // heartbeating ends here until run() is called again.
                mStopHeartbeatServiceCb.run();
            } else {
                // mHandler is non-null here because a task is only started from the Runnable that
                // run() posted on it.
                mHandler.postDelayed(mRunnable, HEARTBEAT_DELAY_MS);
            }
            // Cleared last so that the next heartbeat() can start a new task; onPostExecute and
            // heartbeat() both run on the main thread, so neither interrupts the other.
            setHBTask(null);
        }

        @Override
        protected void onCancelled() {
            // After a cancel, onPostExecute is not called, so the finish time stays as it was and
            // nothing is rescheduled.
            super.onCancelled();
            setHBTask(null);
        }
    }

    /**
     * Set through setCallbacks; showDialogThenLogout is called from onPostExecute on the main
     * thread, while the two restart methods are called from the background thread.
     */
    public interface ServiceCallbacks {
        void showDialogThenLogout(final String toastMsg);
        void showDialogThenRestart(String toastMsg);
        void showToastThenRestart(String toastMsg);
    }
}
