/*
 * Runs JSON HTTP calls off the main thread through OkHttp and reports the outcome to an
 * APIResponse callback. startGet and startPost each wrap one call in a new APIAsyncTask and queue
 * it on one shared thread pool owned by the process-wide singleton. The task performs the request
 * in doInBackground and turns the result into a (success, body) pair. onPostExecute routes that
 * pair to onSuccess or to onError, after prepareErrorMsg pulls readable text from a JSON error
 * body. GET calls carry a bearer token from LoginDatabase and, on a 401, refresh it through Token
 * and retry once; POST calls send only the headers the caller supplies.
 */
package com.ixtetra.amritvarsha.network;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import androidx.annotation.Nullable;

import com.ixtetra.amritvarsha.login.LoginDatabase;
import com.ixtetra.amritvarsha.login.Token;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ApiRequests {

    /**
     * Shared by every task; created once in the private constructor.
     */
    private ThreadPoolExecutor mThreadPoolExecutor;
    private final static String TAG = "ApiRequests";

    /**
     * volatile is needed for the double-checked locking in getInstance(), so a thread that sees a
     * non-null reference also sees the fully built executor.
     */
    private static volatile ApiRequests sApiRequests;

    // The number of concurrent requests is limited to the number of available cores + 2.
    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    /**
     * Example: on a 4-core device this gives 6 threads.
     */
    private static final int MAX_THREAD_POOL_SIZE = CPU_COUNT + 2;

    public static ApiRequests getInstance() {
        // The unsynchronized check skips locking once the instance exists; the inner check stops
        // two racing threads from both building an instance and its pool.
        if (sApiRequests == null) {
            synchronized (ApiRequests.class) {
                if (sApiRequests == null) {
                    sApiRequests = new ApiRequests();
                }
            }
        }

        return sApiRequests;
    }

    public void startGet(Context applicationContext, APIResponse mAPIResponse, String url) {
        Log.d(TAG, "Registering async task for " + url);
        // GET tasks get no body or extra headers; authorization is added later from the stored
        // access token.
        APIAsyncTask mApiAsyncTask = new APIAsyncTask(applicationContext, url, mAPIResponse, false, null, null);

        // Execute requests in a thread pool to respect max concurrent requests.
        mApiAsyncTask.executeOnExecutor(mThreadPoolExecutor);
    }

    public void startPost(Context applicationContext, APIResponse mAPIResponse, String url, RequestBody postBody, @Nullable Map<String, String> extraHeaders) {

        Log.d(TAG,"no of requests - startPost ");
        // POST requests add no Authorization header of their own, so a token must come in
        // extraHeaders if the endpoint needs one.
        APIAsyncTask mApiAsyncTask = new APIAsyncTask(applicationContext, url, mAPIResponse, true, postBody, extraHeaders);


        // Execute requests in a thread pool to respect max concurrent requests.
        mApiAsyncTask.executeOnExecutor(mThreadPoolExecutor);
    }

    private ApiRequests() {
        // Core and maximum size are equal and the queue is unbounded, so the pool never grows past
        // MAX_THREAD_POOL_SIZE threads; further tasks wait in the queue in submission order
        // instead of being rejected.
        mThreadPoolExecutor = new ThreadPoolExecutor(MAX_THREAD_POOL_SIZE, MAX_THREAD_POOL_SIZE, 500, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>());
        mThreadPoolExecutor.allowCoreThreadTimeOut(true); // Allow core threads to die if unused for 500 milliseconds.
    }

    // Helper functions.
    private Response performRequestGet(String url, String access_token){
        Log.d(TAG, "sending get network request to url=" + url);
        Request request = new Request.Builder()
                .url(url)
                .addHeader("Accept","application/json")
                .addHeader("Authorization", "Bearer "+ access_token)
                .get()
                .build();
        OkHttpClient okHttpClient = NetworkClient.getOkHttpClient();
        Response response = null;

        // Any IOException, including no network or a timeout, is swallowed and becomes a null
        // return, which doInBackground treats as a failed call.
        try {
            response = okHttpClient.newCall(request).execute();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return response;
    }

    private Response performRequestPost(String url, RequestBody postBody, @Nullable Map<String, String> extraHeaders) throws UnknownHostException, SocketTimeoutException {
        Log.d(TAG, " no of requests - Perform Request post ");
        Log.d(TAG,"sending post network request to url" + url);

        Request.Builder requestBuilder = new Request.Builder()
                .url(url)
                .addHeader("Accept","application/json")
                .post(postBody);

        // Entries with an empty or null key or a null value are logged and skipped rather than
        // added, so one bad entry does not stop the request.
        if (extraHeaders != null) {
            for (Map.Entry<String, String> extraHeader : extraHeaders.entrySet()) {
                if (!TextUtils.isEmpty(extraHeader.getKey()) && extraHeader.getValue() != null) {
                    requestBuilder.addHeader(extraHeader.getKey(), extraHeader.getValue());
                } else {
                    Log.e(TAG, "Error, an entry in extra headers is null. Please check!");
                }
            }
        }

        Request request = requestBuilder.build();

        OkHttpClient okHttpClient = NetworkClient.getOkHttpClient();
        Response response = null;

        try {
            Log.d(TAG,"no of requests - okhttp execute ");
            response = okHttpClient.newCall(request).execute();
        } catch (UnknownHostException | SocketTimeoutException e) {
            e.printStackTrace();
            throw e;
        } catch (IOException e) {
            e.printStackTrace();
        }

        return response;
    }

    // Callbacks for a request. onEnd() is called after onSuccess() or onError().
    public interface APIResponse {

        // Called on the background thread with the raw response (possibly null).
        default void handleResponse(Response response){

        }
        // Called with the response body when the request succeeds.
        String onSuccess(String responseBody);

        // For use in case of any server-side errors. Let the user know what went wrong.
        // @param Error message, possibly received from the server.
        void onError(String errorResponse);

        // Called once the request has finished, after onSuccess() or onError().
        default void onEnd() {

        }
    }

    private class APIAsyncTask extends AsyncTask<Void, Void, Pair<Boolean, String>> { // Boolean is indicative to return status. String is the response returned from the server.
        private final Context mApplicationContext;
        private final String mUrl;
        private final APIResponse mAPIResponse;
        private final boolean mIsPostRequest;
        /**
         * Null for GET tasks; only read when mIsPostRequest is true.
         */
        private final RequestBody mPostBody;
        private final Map<String, String> mExtraHeaders;

        // Constructor for the class
        APIAsyncTask(Context applicationContext,
                     String url,
                     APIResponse updates,
                     boolean isPostRequest,
                     RequestBody postBody,
                     @Nullable Map<String, String> extraHeaders) {
            this.mApplicationContext = applicationContext;
            this.mUrl = url;
            this.mAPIResponse = updates;
            this.mIsPostRequest = isPostRequest;
            this.mPostBody = postBody;
            this.mExtraHeaders = extraHeaders;

        }

        // Performs the network call and returns the status with the response body.
        @Override
        protected Pair<Boolean, String> doInBackground(Void... urls) {
            Response response = null;
            String accessToken = null;
            Log.d(TAG, " no of requests - Async do in background - URL: " + mUrl);

            // The POST path calls handleResponse in finally, so the callback runs on this
            // background thread even when the request threw and response is still null.
            if (mIsPostRequest) {
                try {
                    response = performRequestPost(mUrl, mPostBody, mExtraHeaders);
                    Log.d(TAG,"Raw Response" + response);
                } catch(UnknownHostException | SocketTimeoutException e) {
                    try {
                        // Putting the message under an "error" key lets prepareErrorMsg return it
                        // as the text passed to onError.
                        return new Pair<>(false, new JSONObject().put("error", "Please check internet connection and retry.").toString());
                    } catch (JSONException ex) {
                        e.printStackTrace();
                    }
                    return null;
                } finally {
                    mAPIResponse.handleResponse(response);
                }
            }
            else {

                // Get access_token from Login Database.
                accessToken = LoginDatabase.getAccessToken(mApplicationContext);
                // handleResponse receives the raw response before its body is read here; an OkHttp
                // body can be read only once, so consuming it in the callback would leave nothing
                // for the code below.
                response = performRequestGet(mUrl, accessToken); // Returns response from the server.
                mAPIResponse.handleResponse(response);
            }

            // A null response, from a swallowed IOException, ends the task with a null pair, and
            // onPostExecute then calls onError(null) with no message.
            if (response == null) {
                Log.e(TAG, "Server response is null");
                return null;
            }

            int code = response.code();

            Log.d(TAG, " Server Response code - " + code);


            if (response.isSuccessful()) {
                Log.d(TAG,"Success code returned from server is " + code);
                try {
                    // Sometimes body can be null.
                    if (response.body() != null) {
                        // string() reads the whole body; the finally below then closes it whether
                        // reading worked or threw.
                        return new Pair<>(true, response.body().string());
                    } else {
                        Log.e(TAG, "response code was OK but body was null, debug asap!");
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    if (response.body() != null) {
                        response.body().close();
                    }
                }
                // Reached when the body was null or reading it failed, so even a successful status
                // ends in onError(null).
                return null;
            } else {
                if (code == 401) {
                    // POST requests are not retried on 401: the server's body, or a fallback JSON
                    // error when there is none, becomes the failure text.
                    if(mIsPostRequest) {
                        Log.d(TAG, "Got 401 on API request.");
                        try {
                            if (response.body() == null) {
                                return new Pair<>(false, new JSONObject().put("error", "Invalid Credentials.").toString());
                            }
                            return new Pair<>(false, response.body().string());
                        } catch (JSONException | IOException e) {
                            e.printStackTrace();
                        }
                        return null;
                    }
                    Log.d(TAG, "Got 401 on API request. Attempting to refresh tokens.");

                    // Try refreshing the token from the server and making the API call again.
                    if (response.body() != null) {
                        // The first response's body is closed before the retry so its connection
                        // is released.
                        response.body().close();
                    }
                    // getNewToken is given the token that was just rejected. Only result code 1
                    // leads to a retry; code 2 cancels the task and any other code fails the call.
                    Token token = Token.getInstance(mApplicationContext);
                    Token.UpdateTokenResponse updateTokenResponse = token.getNewToken(accessToken);
                    if (updateTokenResponse.getCode() == 2) {
                        Log.e(TAG, "Could not update local tokens. Forcing logout.");
                        // After cancel(true) execution falls through to the final return null;
                        // because the task is cancelled, AsyncTask calls onCancelled() instead of
                        // onPostExecute(), so the caller gets neither onError nor onEnd.
                        cancel(true);
                    }
                    else if (updateTokenResponse.getCode() == 1) {
                        Log.d(TAG, "Successfully updated local tokens.");
                        // Update completed. Try making the API call again. Log error on failure.
                        try {
                            // The retry is made once with the refreshed token; a second 401 is
                            // treated like any other failure.
                            response = performRequestGet(mUrl, updateTokenResponse.getAccessToken());
                            if (response == null) {
                                Log.e(TAG, "API call failed again. Server response was null.");
                                return null;
                            }
                            code = response.code();
                            if (response.isSuccessful()) {
                                Log.d(TAG,"Success code returned from server is " + code);
                                // Sometimes body can be null.
                                try (ResponseBody body = response.body()) {
                                    if (body != null) {
                                        return new Pair<>(true, body.string());
                                    }
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                                return null;
                            } else {
                                Log.e(TAG, "API call failed again. Server response code was " + code);
                                // Sometimes body can be null.
                                try (ResponseBody body = response.body()) {
                                    if (body != null) {
                                        return new Pair<>(false, body.string());
                                    }
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                                return null;
                            }
                        } finally {
                            // handleResponse is called a second time here with the retried
                            // response, so a callback can see two responses for one GET.
                            mAPIResponse.handleResponse(response);
                        }
                    }
                    else {
                        Log.e(TAG, "Could not update local tokens. Failing API call.");
                        return null;
                    }
                } else if (code == 404) {
                    Log.d(TAG, "No Data Found");
                    try {
                        // The 404 body becomes the failure text; if reading it throws, control
                        // drops to the return null after this chain.
                        return new Pair<>(false, response.body().string());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    Log.e(TAG, "Failure. Response is " + response);
                    Log.e(TAG, "Failure. Response body is " + response.body());
                     // Sometimes body can be null.
                    try (ResponseBody body = response.body()) {
                        if (body != null) {
                            return new Pair<>(false, body.string());
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    return null;
                }
                return null;
            }
        }

        @Override
        protected void onPostExecute(Pair<Boolean, String> response) {
            // Runs on the main thread once doInBackground returns, unless the task was cancelled.
            if (mAPIResponse == null) {
                Log.d(TAG, "No response set, returning.");
                return;
            }
            if (response == null || !response.first || response.second == null) {
                // A null pair gives onError(null); a failed pair has its body turned into readable
                // text first, e.g. the connectivity pair becomes "Please check internet connection
                // and retry.".
                mAPIResponse.onError(response==null ? null : prepareErrorMsg(response.second));
            } else {
                // Call the apiResponse handler.
                mAPIResponse.onSuccess(response.second);
            }
            // onEnd follows both the success and the error callback, so code that must run after
            // every finished request belongs there.
            mAPIResponse.onEnd();
        }

        @Override
        protected void onCancelled() {
            // Adds nothing to the default: neither onSuccess, onError nor onEnd is called for a
            // cancelled task.
            super.onCancelled();
        }

        // Called from onPostExecute()
        // Method to return back relevant information to client for error handling.
        private String prepareErrorMsg(@Nullable String errorString){
            // Pieces are appended in a fixed order: "message" plus a newline, then every string in
            // each array under "errors", each preceded by a space, then "error". Example:
            // {"message":"Invalid","errors":{"email":["taken","short"]}} gives "Invalid\n taken
            // short".
            StringBuilder errorStringBuilder = new StringBuilder();
            if(errorString != null) {
                try {
                    // A body that is not a JSON object throws here and the method returns an empty
                    // string; a failure further on keeps whatever was already appended.
                    JSONObject errorResponse = new JSONObject(errorString);
                    if (errorResponse.has("message")) {
                        String message = errorResponse.getString("message");
                        Log.e(TAG, "Error message is " + message);
                        errorStringBuilder.append(message).append("\n");
                    }
                    if (errorResponse.has("errors")) {
                        JSONObject errors = errorResponse.getJSONObject("errors");
                        Log.d("responsesss",errors.toString());
                        if (errors.length() > 0) {
                            Iterator<String> keysIterator = errors.keys();
                            while (keysIterator.hasNext()) {
                                // Each value under "errors" must be an array; any other value
                                // throws JSONException and stops collection at that point.
                                JSONArray messageArray = errors.getJSONArray(keysIterator.next());
                                for (int messageIndex = 0; messageIndex < messageArray.length(); messageIndex++) {
                                    errorStringBuilder.append(" ").append(messageArray.getString(messageIndex));
                                }
                            }
                            Log.e(TAG, "Error from server is - " + errorStringBuilder.toString());
                        }
                    }
                    if(errorResponse.has("error")){
                        errorStringBuilder.append(errorResponse.getString("error"));
                    }
                } catch (JSONException e) {
                    Log.e(TAG, "Unable to extract errors from server response body.");
                    e.printStackTrace();
                }
            }
            return errorStringBuilder.toString();
        }
    }
}
