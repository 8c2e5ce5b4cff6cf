package com.ixtetra.amritvarsha.migration.login;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.ixtetra.amritvarsha.AmritVarshaApplication;
import com.ixtetra.amritvarsha.login.LoginUtilities;
import com.ixtetra.amritvarsha.network.NetworkClient;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Reads the user that the older base_nav app kept in its preferences file, and signs that user in
 * here with the base_nav access token instead of a password.
 */
public class MigrateLogin {
    private static final String TAG = "MigrateLogin";
    private static final String AUTO_LOGIN_URL = "https://app.service.example/v-plus/api/auth/login/auto";

    private static final String OLD_LOGIN_PREF_NAME = "base_nav_login";
    private static final String KEY_USER_ID = "user_id";
    private static final String KEY_NAME = "name";
    private static final String KEY_EMAIL = "email";
    private static final String KEY_MOBILE = "mobile";
    private static final String KEY_ISD = "isd";
    private static final String KEY_ACCESS_TOKEN = "access_token";
    private static final String KEY_SUB_START_DATE = "sub_start_date";
    private static final String KEY_SUB_END_DATE = "sub_end_date";

    private static SharedPreferences getOldLoginPrefs() {
        return AmritVarshaApplication.getContext()
                .getSharedPreferences(OLD_LOGIN_PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Returns null when no user ever signed in to base_nav. The user counts as logged in while an
     * access token is stored; base_nav kept the user id after a logout.
     */
    public static LoginUtilities.User getOldUserIdLogin() {
        SharedPreferences prefs = getOldLoginPrefs();
        int userId = prefs.getInt(KEY_USER_ID, 0);
        if (userId == 0) {
            return null;
        }
        return new LoginUtilities.User(userId, prefs.getString(KEY_NAME, null),
                prefs.getString(KEY_EMAIL, null), prefs.getString(KEY_MOBILE, null),
                prefs.getString(KEY_ISD, null),
                !TextUtils.isEmpty(prefs.getString(KEY_ACCESS_TOKEN, null)));
    }

    /**
     * Posts the device fields with the base_nav user id, authorised by the base_nav access token.
     * Returns the response JSON, which is read like the login response, or null on any failure.
     */
    public static JSONObject autoLoginOldUser(HashMap<String, String> params) {
        SharedPreferences prefs = getOldLoginPrefs();
        FormBody.Builder formBody = new FormBody.Builder()
                .add(KEY_USER_ID, String.valueOf(prefs.getInt(KEY_USER_ID, 0)));
        for (Map.Entry<String, String> param : params.entrySet()) {
            formBody.add(param.getKey(), param.getValue());
        }
        Request request = new Request.Builder()
                .url(AUTO_LOGIN_URL)
                .addHeader("Accept", "application/json")
                .addHeader("Authorization", "Bearer " + prefs.getString(KEY_ACCESS_TOKEN, null))
                .post(formBody.build())
                .build();
        try (Response response = NetworkClient.getOkHttpClient().newCall(request).execute()) {
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) {
                Log.d(TAG, "Auto-login failed with response code " + response.code());
                return null;
            }
            return new JSONObject(body.string());
        } catch (IOException | JSONException e) {
            Log.e(TAG, "Exception occurred: ", e);
            return null;
        }
    }

    /**
     * Removes the subscription dates base_nav kept for its user, so that only the dates stored at
     * this login count.
     */
    public static void clearOldUserSubscriptionDataIfExists() {
        SharedPreferences prefs = getOldLoginPrefs();
        if (prefs.contains(KEY_SUB_START_DATE) || prefs.contains(KEY_SUB_END_DATE)) {
            Log.d(TAG, "Clearing old user's subscription data.");
            prefs.edit().remove(KEY_SUB_START_DATE).remove(KEY_SUB_END_DATE).apply();
        }
    }
}
