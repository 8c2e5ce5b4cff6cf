/*
 * Keeps, for each API key, the Unix-second time of the last call in the "api_timings"
 * SharedPreferences file, and gives it to ApisHandler as a formatted timestamp. setApiTime only
 * moves a key's time forward, rejects times outside a fixed range, and can run a callback when it
 * stores a newer time. resetApiTime sets a key back to 0, and delete clears the whole file. Every
 * read and write goes through getKey and setKeyValue, which are synchronized on the class.
 */
package com.ixtetra.amritvarsha.network;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.ixtetra.amritvarsha.AmritVarshaApplication;
import com.ixtetra.amritvarsha.utils.Utilities;

public class LastApiCalled {

    public static final String EVENT_API = "event_api";
    public static final String EBOOKS_API = "ebooks_api";
    public static final String PURCHASED_ITEMS_API = "purchased_items_api";
    public static final String HOME_TABS_API = "home_tabs_api";
    public static final String BANNER_API = "banner_api";
    public static final String LIVE_VIDEO_API = "live_video_api";
    public static final String VIDEOS_API = "videos_api";
    public static final String RECORDINGS_API = "recordings_api";
    public static final String VIDEOS_CATEGORY_API = "videos_category_api";
    public static final String VIDEOS_CATEGORY_PIVOT_API = "videos_category_pivot_api";
    public static final String VIDEOS_SUB_CATEGORY_API = "videos_sub_category_api";
    public static final String PRODUCTS_GENRE_API = "products_genre_api";
    public static final String PRODUCTS_GENRE_PIVOT_API = "products_genre_pivot_api";
    public static final String PRODUCTS_TRACKS_API = "products_tracks_api";
    public static final String GALLERY_API = "gallery_api";
    public static final String PRODUCTS_TYPES_API = "products_types_api";
    public static final String RISHI_AMRIT_API = "rishi_amrit_api";

    private static final String PREF_NAME = "api_timings";
    private static final String TAG = "LastApiCalled";
    /**
     * 0 is below the lowest time setApiTime accepts, so only a missing key or resetApiTime
     * produces it.
     */
    private static final int DEFAULT_TIME_UNIX_TS = 0;

    /**
     * Package-private overloads; both end in the synchronized three-argument setApiTime, which
     * takes the class lock.
     */
    static void setApiTime(String apiName) {
        setApiTime(apiName, null);
    }

    static void setApiTime(String apiName, Runnable toBeRunWithTs) {
        // Integer division drops the milliseconds, and the int cast holds Unix seconds up to
        // 2147483647.
        int timestampUnixSeconds = (int) (System.currentTimeMillis()/1000L);
        setApiTime(apiName, timestampUnixSeconds, toBeRunWithTs);
    }

    public static synchronized void setApiTime(String apiName, int timestampUnixSecond) {
        setApiTime(apiName, timestampUnixSecond, null);
    }

    /**
     * Writes 0 directly through setKeyValue, bypassing the range check that would reject 0.
     */
    public static synchronized void resetApiTime(final String apiName) {
        Log.d(TAG, "Resetting api time for api=" + apiName);
        setKeyValue(apiName, DEFAULT_TIME_UNIX_TS);
    }

    public static synchronized void setApiTime(final String apiName, int timestampUnixSecond, Runnable toBeRunIfNewerTs) {
        // Only values from 1500000000 to 2100000000 inclusive are accepted. AssertionError is an
        // Error, so catch (Exception) blocks do not stop it.
        if (timestampUnixSecond > 2100000000 || timestampUnixSecond < 1500000000) {
            throw new AssertionError("Timestamp appears to be incorrectly set. Debug ASAP!");
        }
        int key = getKey(apiName);
        // An equal or older time is ignored and the runnable is not run. For example, with
        // 1700000500 stored, a new value of 1700000000 returns here, while 1700000600 is stored
        // and runs the runnable.
        if (key >= timestampUnixSecond) {
            Log.d(TAG, "For api=" + apiName + ", was trying to set timestamp=" + timestampUnixSecond + " but later timestamp already set as " + key);
            return;
        }
        Log.d(TAG, "Setting api time for api=" + apiName + " and time = " + timestampUnixSecond + ". Earlier it was " + key);
        setKeyValue(apiName, timestampUnixSecond);
        if (toBeRunIfNewerTs != null) {
            Log.d(TAG, "Running runnable to be run on newer ts for apiName=" + apiName);
            // Runs on the calling thread while the class lock is still held.
            toBeRunIfNewerTs.run();
        }
    }

    /**
     * Returns the stored seconds for the key, or 0 when the key is absent.
     */
    private static synchronized int getKey(String key) {
        SharedPreferences settings = AmritVarshaApplication.getContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        return settings.getInt(key, DEFAULT_TIME_UNIX_TS);
    }

    private static synchronized void setKeyValue(String key, int value) {
        Log.d(TAG, "Setting key=" + key + " and value = " + value);
        SharedPreferences.Editor editor = AmritVarshaApplication.getContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit();
        editor.putInt(key, value);
        // apply updates the in-memory preferences at once and writes to disk later, so a following
        // getKey already sees the new value.
        editor.apply();
    }

    /**
     * Not synchronized itself, but the read goes through the synchronized getKey.
     */
    static String getApiTime(String apiName) {
        Log.d(TAG, "Call to get api time for api=" + apiName);
        int timestampUnixSecond = getKey(apiName);
        return Utilities.getISTFromUnixTS(timestampUnixSecond);
    }

    public static synchronized void delete() {
        SharedPreferences sharedPreferences=AmritVarshaApplication.getContext().
                getSharedPreferences(PREF_NAME,Context.MODE_PRIVATE);
        // commit, unlike apply in setKeyValue, blocks until the cleared file has been written.
        sharedPreferences.edit().clear().commit();
    }
}
