/*
 * Logs the user out in the background. start() uses a static flag to stop overlapping runs and
 * disables the caller's logout control, then LogoutAsyncTask posts to the server with the stored
 * access token. On a 401 it refreshes the token through Token and retries once. A successful
 * logout runs logoutSuccess, which clears local login data, pauses downloads and stops
 * HeartbeatService; the UI then restarts at LaunchActivity. The flag and the control are reset in
 * onPostExecute or onCancelled, whichever ends the task.
 */
package com.ixtetra.amritvarsha.login;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.ixtetra.amritvarsha.activities.LaunchActivity;
import com.ixtetra.amritvarsha.download.DownloadManager;
import com.ixtetra.amritvarsha.network.NetworkClient;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Class that implements logic for logout
 */

public class Logout {
    private static final String LOG_TAG = "Logout";
    private static final String LOGOUT_URL = "https://app.vendor.example/v-plus/api/auth/logout";
    /**
     * True from start() until the task finishes or is cancelled. While it is true, further start()
     * calls return without doing anything.
     */
    private static boolean sLogoutAsyncTaskRunning = false;

    /**
     * Synchronized on the class so two callers cannot both see the flag as false and launch two
     * tasks.
     */
    public synchronized static void start(final Context context, final LogoutUIUpdates
            logoutUIUpdates, final DownloadManager downloadManager) {
        if (sLogoutAsyncTaskRunning) {
            Log.d(LOG_TAG, "Already running a logout task.");
            return;
        }
        sLogoutAsyncTaskRunning = true;

        logoutUIUpdates.setLogoutUIItemEnabled(false);
        new LogoutAsyncTask(context, logoutUIUpdates, downloadManager).execute();
    }

    /**
     * Called from the task's background thread, so pauseAllDownloads is posted to the main looper
     * instead of being called directly.
     */
    public static void logoutSuccess(Context context, DownloadManager downloadManager) {
        LoginDatabase.logout(context);
        new Handler(Looper.getMainLooper()).post(downloadManager::pauseAllDownloads);

        Intent heartbeatServiceIntent = new Intent(context, HeartbeatService.class);
        context.stopService(heartbeatServiceIntent);
    }

    /**
     * Sends an empty-bodied POST with the token as a Bearer header. Host lookup failures and
     * timeouts are rethrown so the caller can show a connection message, and any other IOException
     * yields null. A non-null response must be closed by the caller.
     */
    static Response performLogoutRequest(final String accessToken) throws UnknownHostException,
            SocketTimeoutException {
        FormBody formBody = new FormBody.Builder().build();
        Request request = new Request.Builder()
                .url(LOGOUT_URL)
                .addHeader("Accept", "application/json")
                .addHeader("Authorization", "Bearer " + accessToken)
                .post(formBody)
                .build();

        OkHttpClient client = NetworkClient.getOkHttpClient();
        try {
            Log.d(LOG_TAG, "Client New Call for Logout");
            return client.newCall(request).execute();
        } catch (UnknownHostException | SocketTimeoutException e) {
            e.printStackTrace();
            Log.e(LOG_TAG, "Exception occurred: ", e);
            throw e;
        } catch (IOException e) {
            e.printStackTrace();
            Log.e(LOG_TAG, "Exception occurred: ", e);
        }
        return null;
    }

    /**
     * The task calls these callbacks on the main thread from onPostExecute and onCancelled.
     * start() also calls setLogoutUIItemEnabled(false).
     */
    public interface LogoutUIUpdates {
        void setLogoutUIItemEnabled(boolean isEnabled);

        void logoutSuccessUIChange();

        void logoutFailureUIChange(String errorMessage);
    }

    /**
     * mLogoutMsg carries a user-facing reason from doInBackground to onPostExecute and stays empty
     * unless a network error occurs.
     */
    private static class LogoutAsyncTask extends AsyncTask<Void, Void, Boolean> {
        private final Context mContext;
        private final LogoutUIUpdates mLogoutUIUpdates;
        private final DownloadManager mDownloadManager;
        private String mLogoutMsg = "";

        LogoutAsyncTask(final Context context, final LogoutUIUpdates logoutUIUpdates, final
        DownloadManager downloadManager) {
            mContext = context;
            mLogoutUIUpdates = logoutUIUpdates;
            mDownloadManager = downloadManager;
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            String accessToken = LoginDatabase.getAccessToken(mContext);
            if (TextUtils.isEmpty(accessToken)) {
                Log.d(LOG_TAG, "Already logged out, nothing to log out any more.");
                // Cancelling makes AsyncTask call onCancelled instead of onPostExecute. The
                // control is re-enabled, but no failure message is shown.
                cancel(true);
                return false;
            }
            int responseCode;
            // try-with-resources closes the response. The status code is copied out first because
            // it is handled after the response is closed.
            try (Response logoutResponse = performLogoutRequest(accessToken)) {
                if (logoutResponse == null) {
                    return false;
                }
                responseCode = logoutResponse.code();
            } catch (UnknownHostException | SocketTimeoutException e) {
                e.printStackTrace();
                Log.e(LOG_TAG, "Exception occurred: ", e);
                mLogoutMsg = "Please check internet connection and retry.";
                return false;
            }
            // 204 No Content is the only status treated as success, both here and on the retry.
            if (responseCode == 204) {
                logoutSuccess(mContext, mDownloadManager);
                return true;
            } else if (responseCode == 401) {
                Log.d(LOG_TAG, "Got 401 on logout request. Attempting to refresh tokens.");
                Token.UpdateTokenResponse updateTokenResponse = Token.getInstance(mContext
                        .getApplicationContext()).getNewToken(accessToken);
                // Code 2 from the refresh is handled like a completed logout, so local cleanup
                // runs. Code 1 means new tokens were stored, and the logout is retried once with
                // the new access token. Any other code fails.
                if (updateTokenResponse.getCode() == 2) {
                    logoutSuccess(mContext, mDownloadManager);
                    return true;
                }else if (updateTokenResponse.getCode() == 1) {
                    Log.d(LOG_TAG, "Successfully updated local tokens.");
                    if (TextUtils.isEmpty(updateTokenResponse.getAccessToken())) {
                        throw new AssertionError("UpdateTokenResponse code was success "
                                + "but access token was null. Fix ASAP!");
                    }
                    try (Response logoutResponse2 = performLogoutRequest
                            (updateTokenResponse.getAccessToken())) {
                        if (logoutResponse2 == null) {
                            Log.d(LOG_TAG, "Logout failed again. Server response was "
                                    + "null.");
                        } else {
                            int responseCode2 = logoutResponse2.code();
                            if (responseCode2 == 204) {
                                logoutSuccess(mContext, mDownloadManager);
                                return true;
                            } else {
                                Log.d(LOG_TAG, "Logout failed again. Server response " +
                                        "code was " + responseCode2);
                            }
                        }
                    } catch (UnknownHostException | SocketTimeoutException e) {
                        e.printStackTrace();
                        Log.e(LOG_TAG, "Exception occurred: ", e);
                        mLogoutMsg = "Please check internet connection and retry.";
                        return false;
                    }
                } else {
                    Log.d(LOG_TAG, "Could not update local tokens. Failing logout.");
                }
            } else {
                Log.d(LOG_TAG, "Failure to logout. Response code is " + responseCode);
            }
            // Non-network failures leave mLogoutMsg empty, so logoutFailureUIChange gets an empty
            // string.
            return false;
        }

        @Override
        protected void onPostExecute(Boolean isSuccessful) {
            if (isSuccessful) {
                mLogoutUIUpdates.logoutSuccessUIChange();
                Intent launchActivityIntent = new Intent(mContext, LaunchActivity.class);
                // NEW_TASK allows starting from a non-Activity context. CLEAR_TASK removes the
                // logged-in screens so Back cannot return to them.
                launchActivityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent
                        .FLAG_ACTIVITY_CLEAR_TASK);
                mContext.startActivity(launchActivityIntent);
            } else {
                Log.d(LOG_TAG, "Failure to logout.");
                mLogoutUIUpdates.logoutFailureUIChange(mLogoutMsg);
            }
            // Runs on success and on failure, so another logout can start later.
            mLogoutUIUpdates.setLogoutUIItemEnabled(true);
            sLogoutAsyncTaskRunning = false;
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            mLogoutUIUpdates.setLogoutUIItemEnabled(true);
            sLogoutAsyncTaskRunning = false;
        }
    }
}
