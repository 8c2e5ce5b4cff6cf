/*
 * Obtains fresh access tokens from the refresh endpoint and shares the latest result through a
 * process-wide singleton. getNewToken is synchronized, so concurrent callers holding an expired
 * token queue up. The first one refreshes over the network; later ones whose expired token differs
 * from the cached successful token get that cached response without another request.
 * updateAccessToken reads the refresh token from LoginDatabase, posts it, and stores both returned
 * tokens. It maps the outcome to FORCE_LOGOUT (no refresh token, or 401), FAILURE (other errors)
 * or SUCCESS with the new token.
 */
package com.ixtetra.amritvarsha.login;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.ixtetra.amritvarsha.network.NetworkClient;

import java.io.IOException;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class Token {

  private static final String TAG = "AccessToken";
  private static final String REFRESH_ACCESS_TOKEN_URL = "https://app.example/v-plus/api/auth/refresh";
  /**
   * volatile lets the double-checked locking in getInstance publish a fully constructed instance
   * to other threads.
   */
  private static volatile Token sToken;

  /**
   * Only the context from the first getInstance call is kept; contexts passed to later calls are
   * ignored.
   */
  private Context mApplicationContext;

  /**
   * The last result of updateAccessToken, failures included; only a SUCCESS entry is ever reused.
   */
  private UpdateTokenResponse mLatestUpdateTokenResponse = null;

  private Token(final Context applicationContext) {
    mApplicationContext = applicationContext;
  }

  public static Token getInstance(final Context context) {
    if (sToken == null) {
      synchronized (Token.class) {
        if (sToken == null) {
          sToken = new Token(context);
        }
      }
    }

    return sToken;
  }

  /**
   * Makes a request to the server to get a new access token. If some other thread (ex background
   * task) using Token obtained previous tokens successfully, the response to that message is
   * returned. Otherwise a request to the server is made and its response returned.
   *
   * <p>null is never returned.
   */
  public final synchronized UpdateTokenResponse getNewToken(final String expiredAccessToken) {
    // Example: callers A and B both hold expired token X, and A refreshes it to Y. When B then
    // passes X, the cached Y differs, so Y is returned with no request. Passing Y once it expires
    // matches the cache and forces a new refresh, as does a null argument.
    if (expiredAccessToken != null
        && mLatestUpdateTokenResponse != null
        && mLatestUpdateTokenResponse.getCode() == UpdateTokenResponse.SUCCESS
        && mLatestUpdateTokenResponse.getAccessToken() != null && !mLatestUpdateTokenResponse
        .getAccessToken()
        .equals(expiredAccessToken)) {
      final String updateTokenResponseToken = mLatestUpdateTokenResponse.getAccessToken();
      // Only the first and last 10 characters of each token are logged.
      String latestTokenDebugString =
          updateTokenResponseToken.substring(0, 10)
              + "*"
              + updateTokenResponseToken.substring(updateTokenResponseToken.length() - 10);

      Log.d(
          TAG,
          "Query with expiredToken(first 10 * last 10)="
              + expiredAccessToken.substring(0, 10)
              + "*"
              + expiredAccessToken.substring(expiredAccessToken.length() - 10)
              + ". Latest update token response being returned with value(first 10 * last 10)="
              + latestTokenDebugString);

      return mLatestUpdateTokenResponse;
    }

    // The result is cached even on FAILURE or FORCE_LOGOUT, but the next call refreshes again
    // because only SUCCESS is reused.
    return mLatestUpdateTokenResponse = updateAccessToken();
  }

  private UpdateTokenResponse updateAccessToken() {
    String refreshToken = LoginDatabase.getRefreshToken(mApplicationContext);

    if (TextUtils.isEmpty(refreshToken)) {
      Log.d(
          TAG,
          "No refresh token exists currently. Can't get new access token. Logging out so that"
              + " refresh token may be fetched again. Debug ASAP!");
      return new UpdateTokenResponse(UpdateTokenResponse.FORCE_LOGOUT);
    }
    Log.d(
        TAG,
        "Attempting to refresh token with current token first 10="
            + refreshToken.substring(0, 10));

    // Prepare the Request Body
    FormBody formBody = new FormBody.Builder()
            .add("refresh_token", refreshToken)
            .build();

    // Prepare the Request
    Request request =
        new Request.Builder()
            .url(REFRESH_ACCESS_TOKEN_URL)
            .addHeader("Accept", "application/json")
            .post(formBody)
            .build();

    OkHttpClient okHttpClient = NetworkClient.getOkHttpClient();

    // try-with-resources closes the response on every return path, including when parsing throws.
    try (Response response = okHttpClient.newCall(request).execute()) {

      // Checking 401 before isSuccessful separates a rejected refresh token (FORCE_LOGOUT) from
      // other non-2xx codes (FAILURE).
      if (response.code() == 401) {
        Log.d(
            TAG,
            "Got 401 in refresh-token. isAlreadyLoggedOut="
                + TextUtils.isEmpty(LoginDatabase.getAccessToken(mApplicationContext)));

        return new UpdateTokenResponse(UpdateTokenResponse.FORCE_LOGOUT);
      }
      if (!response.isSuccessful()) {
        Log.d(TAG, "Did not return success code from server. Code is " + response.code());
        return new UpdateTokenResponse(UpdateTokenResponse.FAILURE);
      }

      Log.d(TAG, "Success code returned from server is " + response.code());
      if (response.body() != null) {
        String finalResponse = response.body().string();
        // getString throws JSONException if access_token or refresh_token is missing; the catch
        // below turns that into FAILURE, and no tokens are saved.
        JSONObject tempResult = new JSONObject(finalResponse);
        String newAccessToken = tempResult.getString("access_token");

        LoginDatabase.setNewTokens(mApplicationContext, newAccessToken, tempResult.getString("refresh_token"));
        return new UpdateTokenResponse(UpdateTokenResponse.SUCCESS, newAccessToken);
      } else {
        Log.d(TAG, "response body from server was null.");
        return new UpdateTokenResponse(UpdateTokenResponse.FAILURE);
      }
    } catch (final IOException | JSONException e) {
      e.printStackTrace();
      Log.e(TAG, "Exception occurred: ", e);
      return new UpdateTokenResponse(UpdateTokenResponse.FAILURE);
    }
  }

  /**
   * Pairs a result code with the new token, which is set only for SUCCESS.
   */
  public static class UpdateTokenResponse {

    /**
     * Source-retention marker for the int code parameters; nothing checks the values at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface Code {}

    /** Any error except {@link #FORCE_LOGOUT} occured. */
    public static final int FAILURE = 0;
    /** Token was fetched successfully */
    public static final int SUCCESS = 1;
    /** Refresh token would no longer work; user needs to log out and log back in to get it. */
    public static final int FORCE_LOGOUT = 2;

    private String accessToken;
    private int code;

    /**
     * This constructor and the next enforce that SUCCESS always carries a token; choosing the
     * wrong one throws AssertionError.
     */
    UpdateTokenResponse(@Code int code) {
      if (code == SUCCESS) {
        throw new AssertionError("accessToken not set even though success");
      }
      this.code = code;
    }

    UpdateTokenResponse(@Code int code, String accessToken) {
      if (code != SUCCESS) {
        throw new AssertionError("code is not success and wrong constructor called.");
      }
      this.code = code;
      this.accessToken = accessToken;
    }

    public int getCode() {
      return code;
    }

    public String getAccessToken() {
      return accessToken;
    }
  }
}
