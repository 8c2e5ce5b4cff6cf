/*
 * Stores and reads the login session as named keys in one SharedPreferences file, reached only
 * through static methods. store writes the whole session at sign-in, setNewTokens and
 * updateHeartbeatTS change single keys after that, and logout removes the session keys. getInfo
 * and the getters read the keys back and give 0, null or false for a key that is absent. Every
 * write ends in apply, so it goes to disk in the background while later reads in the same process
 * already see the new values.
 */
package com.ixtetra.amritvarsha.login;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixtetra.amritvarsha.AmritVarshaApplication;

/**
 * Keeps the signed-in user, the tokens, the subscription dates, the Rishi Amrit flag and the last
 * heartbeat time in one private preferences file. Logout clears the session but keeps the user's
 * identity, so the next sign-in can tell whether a different user is logging in.
 */
public class LoginDatabase {

    /**
     * These are the key names in the file. Renaming one leaves the value stored under the old name
     * unread, so an existing session would look empty.
     */
    private static final String PREF_NAME = "login_database";
    private static final String USER_ID = "user_id";
    private static final String USER_NAME = "user_name";
    private static final String USER_EMAIL = "user_email";
    private static final String USER_MOBILE = "user_mobile";
    private static final String USER_MOBILE_ISD = "user_mobile_isd";
    private static final String ACCESS_TOKEN = "access_token";
    private static final String REFRESH_TOKEN = "refresh_token";
    private static final String SUB_START_DATE = "sub_start_date";
    private static final String SUB_END_DATE = "sub_end_date";
    private static final String HAS_RA_SUBSCRIPTION = "has_ra_subscription";
    private static final String LAST_HEARTBEAT_RAN_UNIX_TS = "last_heartbeat_ran_unix_ts";

    /**
     * A plain snapshot filled by getInfo. Changing its fields writes nothing back.
     */
    public static class Info {
        public int userId;
        public String userName;
        public String userEmail;
        public String userMobile;
        public String userMobileIsd;
        public String accessToken;
        public String refreshToken;
        public String subStartDate;
        public String subEndDate;
        public boolean isRishiAmritSubscriptionActive;
    }

    /**
     * Going through the application context means each caller, whether an activity or a service,
     * gets the same preferences file.
     */
    private static SharedPreferences getPrefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Never null. With nothing stored the user id is 0 and the strings are null.
     */
    public static Info getInfo(Context context) {
        SharedPreferences prefs = getPrefs(context);
        Info info = new Info();
        // 0 is also the default here, so a stored id of 0 and a missing user look the same.
        info.userId = prefs.getInt(USER_ID, 0);
        info.userName = prefs.getString(USER_NAME, null);
        info.userEmail = prefs.getString(USER_EMAIL, null);
        info.userMobile = prefs.getString(USER_MOBILE, null);
        info.userMobileIsd = prefs.getString(USER_MOBILE_ISD, null);
        info.accessToken = prefs.getString(ACCESS_TOKEN, null);
        info.refreshToken = prefs.getString(REFRESH_TOKEN, null);
        info.subStartDate = prefs.getString(SUB_START_DATE, null);
        info.subEndDate = prefs.getString(SUB_END_DATE, null);
        // The last heartbeat time is not part of Info. It can only be read through
        // getLastHeartbeatRanUnixTs.
        info.isRishiAmritSubscriptionActive = prefs.getBoolean(HAS_RA_SUBSCRIPTION, false);
        return info;
    }

    /**
     * Replaces every stored value. A null date or timestamp removes the stored one.
     */
    public static void store(Context context, int userId, String name, String email, String mobile,
                             String isd, String accessToken, String refreshToken,
                             String subStartDate, String subEndDate, boolean hasRaSubscription,
                             String lastHeartbeatUnixTs) {
        // All keys go through one editor, so they are applied together and a reader never sees the
        // old user's fields mixed with the new user's.
        getPrefs(context).edit()
                .putInt(USER_ID, userId)
                .putString(USER_NAME, name)
                .putString(USER_EMAIL, email)
                .putString(USER_MOBILE, mobile)
                .putString(USER_MOBILE_ISD, isd)
                .putString(ACCESS_TOKEN, accessToken)
                .putString(REFRESH_TOKEN, refreshToken)
                .putString(SUB_START_DATE, subStartDate)
                .putString(SUB_END_DATE, subEndDate)
                .putBoolean(HAS_RA_SUBSCRIPTION, hasRaSubscription)
                .putString(LAST_HEARTBEAT_RAN_UNIX_TS, lastHeartbeatUnixTs)
                .apply();
    }

    /**
     * Used after a token refresh. The user, subscription and heartbeat keys are left as they are.
     */
    public static void setNewTokens(Context context, String accessToken, String refreshToken) {
        getPrefs(context).edit()
                .putString(ACCESS_TOKEN, accessToken)
                .putString(REFRESH_TOKEN, refreshToken)
                .apply();
    }

    /**
     * The timestamp is stored as the string it is given. Nothing here checks that it is a number.
     */
    public static void updateHeartbeatTS(Context context, String lastHeartbeatUnixTs) {
        getPrefs(context).edit().putString(LAST_HEARTBEAT_RAN_UNIX_TS, lastHeartbeatUnixTs).apply();
    }

    /**
     * Removes the tokens and the subscription state. The user id, name, email and mobile stay, as
     * the previous user that LoginActivity compares the next sign-in with.
     */
    public static void logout(Context context) {
        // After this, getAccessToken returns null, while getUserId and getName still return the
        // previous user's values.
        getPrefs(context).edit()
                .remove(ACCESS_TOKEN)
                .remove(REFRESH_TOKEN)
                .remove(SUB_START_DATE)
                .remove(SUB_END_DATE)
                .remove(HAS_RA_SUBSCRIPTION)
                .remove(LAST_HEARTBEAT_RAN_UNIX_TS)
                .apply();
    }

    /**
     * Null before any sign-in and after logout.
     */
    public static String getAccessToken(Context context) {
        return getPrefs(context).getString(ACCESS_TOKEN, null);
    }

    public static String getRefreshToken(Context context) {
        return getPrefs(context).getString(REFRESH_TOKEN, null);
    }

    public static String getName(Context context) {
        return getPrefs(context).getString(USER_NAME, null);
    }

    /**
     * This getter and the three below take no context and read through
     * AmritVarshaApplication.getContext(). They work from code that holds no context, provided
     * that application context is available.
     */
    public static int getUserId() {
        return getPrefs(AmritVarshaApplication.getContext()).getInt(USER_ID, 0);
    }

    /**
     * False both when the flag was stored as false and when it is absent, as after logout.
     */
    public static boolean getRishiAmritSubscriptionStatus() {
        return getPrefs(AmritVarshaApplication.getContext()).getBoolean(HAS_RA_SUBSCRIPTION, false);
    }

    public static String getSubscriptionEndDate() {
        return getPrefs(AmritVarshaApplication.getContext()).getString(SUB_END_DATE, null);
    }

    /**
     * Null after logout, and before the first store or updateHeartbeatTS.
     */
    public static String getLastHeartbeatRanUnixTs() {
        return getPrefs(AmritVarshaApplication.getContext())
                .getString(LAST_HEARTBEAT_RAN_UNIX_TS, null);
    }
}
