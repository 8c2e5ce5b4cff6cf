/*
 * Stores small app settings and flags in one private SharedPreferences file, opened through the
 * application context each time an instance is built. Android returns the same preferences object
 * for the same name, so separate instances see one another's writes. Each setter opens an editor
 * and calls apply, so the value is readable at once while the disk write happens in the
 * background. Each getter supplies a fixed default when its key is absent. delete is the only
 * synchronous write, and it removes every key at once.
 */
package com.ixtetra.amritvarsha.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixtetra.amritvarsha.AmritVarshaApplication;

public class SharedPrefs {

    private static final String PREF_NAME = "amrit_varsha";
    /**
     * Prefix for one long entry per order; orderId "X1" is stored under "purchase_order_id-X1", so
     * any number of orders can be kept side by side.
     */
    private static final String PURCHASE_ORDER_ID_PREFIX = "purchase_order_id-";
    private static final String IS_SUBSCRIPTION_ACKNOWLEDGED = "is_subscription_acknowledged";
    private static final String IS_BOOKSHELF_UPLOADED_ON_FIREBASE = "is_bookshelf_uploaded_on_firebase";
    private static final String PLAYSTORE_CURRENCY = "playstore_currency";
    private static final String PLAYSTORE_SUBSCRIPTION_PRICE = "playstore_subscription_price";
    private static final String SCREEN_HEIGHT = "screen_height";
    private static final String SCREEN_WIDTH = "screen_width";
    private static final String SUBSCRIPTION_DUMP = "subscription_dump";
    private static final String INITIAL_DATA_LOADED = "initial_data_loaded";
    private static final String INT_TO_STRING_FORMAT_VIDEOS_LOADED = "int_to_string_format_videos_loaded";
    private static final String FETCH_ALL_OPERATIONS_STARTED_UNIX_TS = "fetch_all_operations_unix_ts";
    private static final String ARE_SESSIONS_CORRECTED = "are_sessions_corrected";

    private final SharedPreferences sharedPreferences;

    public SharedPrefs() {
        // Uses the application context rather than a caller's context, so an instance can be built
        // anywhere without holding an activity.
        sharedPreferences = AmritVarshaApplication.getContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public void setScreenHight(int screenHeight) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(SCREEN_HEIGHT, screenHeight);
        editor.apply();
    }

    /**
     * A null timeStamp would fail when it is unboxed for putLong.
     */
    public void setPurchaseTimeStamp(String orderId, Long timeStamp) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putLong(PURCHASE_ORDER_ID_PREFIX + orderId, timeStamp);
        editor.apply();
    }

    public void setIsAcknowledged(boolean isSubscribed) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(IS_SUBSCRIPTION_ACKNOWLEDGED, isSubscribed);
        editor.apply();
    }

    public void setIsDeviceBookshelfUploadedOnFirebase(boolean isDeviceBookshelfUploadedOnFirebase) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(IS_BOOKSHELF_UPLOADED_ON_FIREBASE, isDeviceBookshelfUploadedOnFirebase);
        editor.apply();
    }

    public Long getPurchaseTimestamp(String orderId) {
        // Returns 0 for an order that was never stored, so 0 also means no record.
        return sharedPreferences.getLong(PURCHASE_ORDER_ID_PREFIX + orderId, 0);
    }

    public boolean getIsAcknowledged() {
        // Defaults to true, so a fresh install or a cleared store reads as acknowledged until
        // setIsAcknowledged(false) is written.
        return sharedPreferences.getBoolean(IS_SUBSCRIPTION_ACKNOWLEDGED, true);
    }

    public boolean getIsDeviceBookshelfUploadedOnFirebase() {
        return sharedPreferences.getBoolean(IS_BOOKSHELF_UPLOADED_ON_FIREBASE, false);
    }


    /**
     * Both strings go through one editor and one apply, so the currency and the price are stored
     * together in a single write.
     */
    public void setPlayStoreCurrency(String playStoreCurrency, String playStoreSubscriptionPrice) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(PLAYSTORE_CURRENCY, playStoreCurrency);
        editor.putString(PLAYSTORE_SUBSCRIPTION_PRICE, playStoreSubscriptionPrice);
        editor.apply();
    }

    public void setPlayStoreSubscriptionDump(String playStoreSubscriptionDump){
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(SUBSCRIPTION_DUMP, playStoreSubscriptionDump);
        editor.apply();
    }

    public String getPlayStoreSubscriptionDump (){
        // An empty string is returned both when nothing was stored and when an empty dump was
        // stored; callers cannot tell these apart.
        return sharedPreferences.getString(SUBSCRIPTION_DUMP, "");
    }

    public String getPlayStoreCurrency() {
        return sharedPreferences.getString(PLAYSTORE_CURRENCY, "");
    }

    public String getPlaystoreSubscriptionPrice() {
        return sharedPreferences.getString(PLAYSTORE_SUBSCRIPTION_PRICE, "");
    }

    public int getScreenHight() {
        // Returns 0 when setScreenHight was never called, so callers must treat 0 as unknown.
        return sharedPreferences.getInt(SCREEN_HEIGHT, 0);
    }

    public void setScreenWidth(int screenWidth) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(SCREEN_WIDTH, screenWidth);
        editor.apply();
    }

    public int getScreenWidth() {
        return sharedPreferences.getInt(SCREEN_WIDTH, 0);
    }

    public boolean isInitialDataLoaded() {
        return sharedPreferences.getBoolean(INITIAL_DATA_LOADED, false);
    }

    public void markInitialDataLoaded(boolean b) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(INITIAL_DATA_LOADED, b);
        editor.apply();
    }

    public boolean isIntToStringFormatVideosLoaded() {
        return sharedPreferences.getBoolean(INT_TO_STRING_FORMAT_VIDEOS_LOADED, false);
    }

    public void markIntToStringFormatVideosLoaded(boolean b) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(INT_TO_STRING_FORMAT_VIDEOS_LOADED, b);
        editor.apply();
    }

    public long getLastFetchAllOperationsStartedTs() {
        return sharedPreferences.getLong(FETCH_ALL_OPERATIONS_STARTED_UNIX_TS, 0);
    }

    /**
     * Stores whole seconds since the epoch, not milliseconds; for example 5,999 ms becomes 5 after
     * integer division.
     */
    public void setFetchAllOperationsStartedTs() {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putLong(FETCH_ALL_OPERATIONS_STARTED_UNIX_TS, System.currentTimeMillis() / 1000);
        editor.apply();
    }

    /**
     * Can only set the flag to true; delete is the only call here that makes areSessionsCorrected
     * return false again.
     */
    public void setSessionsCorrected() {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(ARE_SESSIONS_CORRECTED, true);
        editor.apply();
    }

    public boolean areSessionsCorrected() {
        return sharedPreferences.getBoolean(ARE_SESSIONS_CORRECTED, false);
    }

    public void delete() {
        // commit writes synchronously on the calling thread and wipes every key, including
        // purchase timestamps and the screen size.
        sharedPreferences.edit().clear().commit();
    }

}
