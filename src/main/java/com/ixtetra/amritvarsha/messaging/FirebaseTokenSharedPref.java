/*
 * Holds the push registration token and four on/off switches (audio, video, book, panchanga) in
 * one private SharedPreferences file. Every method reopens that file through the application
 * context, so the singleton keeps no state of its own and any caller sees the same values. Writes
 * use apply, which returns before the data reaches disk, while delete uses commit, which blocks.
 * Each switch getter defaults to true, so a switch reads as on until it is stored as false and
 * again after the file is cleared.
 */
package com.ixtetra.amritvarsha.messaging;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixtetra.amritvarsha.AmritVarshaApplication;

public class FirebaseTokenSharedPref {

    /**
     * Every method uses this one file name; renaming it would leave earlier values behind in the
     * old file.
     */
    private static final String SHARED_PREF_NAME = "firebase_notification_prefs";

    /**
     * Changing a key string orphans the value stored under the old key, and the getters would fall
     * back to their defaults.
     */
    private static final String KEY_ACCESS_TOKEN = "token";
    private static final String KEY_AUDIO = "key_audio";
    private static final String KEY_VIDEO = "key_video";
    private static final String KEY_BOOK = "key_book";
    private static final String KEY_PANCHANGA = "key_panchanga";


    /**
     * Created on the first getInstance call and never replaced.
     */
    private static FirebaseTokenSharedPref mInstance;

    private FirebaseTokenSharedPref() {

    }

    /**
     * Synchronization keeps concurrent first calls from creating two instances.
     */
    public static synchronized FirebaseTokenSharedPref getInstance() {
        if (mInstance == null) {
            mInstance = new FirebaseTokenSharedPref();
        }
        return mInstance;
    }

    /**
     * Package-private, so code outside this package cannot write the token;
     * FirebaseMessagingService calls it with each new token, overwriting the last.
     */
    void storeToken(String token) {
        SharedPreferences sharedPreferences = AmritVarshaApplication.getContext()
                                                                    .getSharedPreferences(
                                                                            SHARED_PREF_NAME,
                                                                            Context.MODE_PRIVATE
                                                                    );
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(KEY_ACCESS_TOKEN,
                        token
        );
        editor.apply();
    }

    /**
     * putBoolean takes a primitive, so the boxed argument is unboxed and a null value would throw
     * NullPointerException; callers must pass true or false.
     */
    public void storeAudioSwitchSettings(Boolean audioSetting) {
        SharedPreferences sharedPreferences = AmritVarshaApplication.getContext()
                                                                    .getSharedPreferences(
                                                                            SHARED_PREF_NAME,
                                                                            Context.MODE_PRIVATE
                                                                    );
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(KEY_AUDIO,
                         audioSetting
        );
        editor.apply();
    }

    /**
     * Same pattern as the audio switch, stored under the video key, with the same non-null rule.
     */
    public void storeVideoSwitchSettings(Boolean videoSetting) {
        SharedPreferences sharedPreferences = AmritVarshaApplication.getContext()
                                                                    .getSharedPreferences(
                                                                            SHARED_PREF_NAME,
                                                                            Context.MODE_PRIVATE
                                                                    );
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(KEY_VIDEO,
                         videoSetting
        );
        editor.apply();
    }

    /**
     * Same pattern, stored under the book key; a null argument throws on unboxing.
     */
    public void storeBookSwitchSettings(Boolean bookSetting) {
        SharedPreferences sharedPreferences = AmritVarshaApplication.getContext()
                                                                    .getSharedPreferences(
                                                                            SHARED_PREF_NAME,
                                                                            Context.MODE_PRIVATE
                                                                    );
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(KEY_BOOK,
                         bookSetting
        );
        editor.apply();
    }

    /**
     * Same pattern, stored under the panchanga key; a null argument throws on unboxing.
     */
    public void storePanchangaSwitchSettings(Boolean panchangaSetting) {
        SharedPreferences sharedPreferences = AmritVarshaApplication.getContext()
                                                                    .getSharedPreferences(
                                                                            SHARED_PREF_NAME,
                                                                            Context.MODE_PRIVATE
                                                                    );
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(KEY_PANCHANGA,
                         panchangaSetting
        );
        editor.apply();
    }

    /**
     * Removes the token and all four switches at once. Afterwards getToken returns null and every
     * switch getter returns true again.
     */
    public void clearFcbSharedPreferences() {
        SharedPreferences sharedPreferences = AmritVarshaApplication.getContext()
                                                                    .getSharedPreferences(
                                                                            SHARED_PREF_NAME,
                                                                            Context.MODE_PRIVATE
                                                                    );
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.clear();
        editor.apply();
    }



    /**
     * Null until onNewToken has stored a token, and null again after the file is cleared.
     */
    public String getToken() {
        SharedPreferences sharedPreferences = AmritVarshaApplication.getContext()
                                                                    .getSharedPreferences(
                                                                            SHARED_PREF_NAME,
                                                                            Context.MODE_PRIVATE
                                                                    );
        return sharedPreferences.getString(KEY_ACCESS_TOKEN,
                                           null
        );
    }

    /**
     * Defaults to true when nothing is stored, so audio counts as enabled unless turned off.
     */
    public boolean getAudioSwitchSettings() {
        SharedPreferences sharedPreferences = AmritVarshaApplication.getContext()
                                                                    .getSharedPreferences(
                                                                            SHARED_PREF_NAME,
                                                                            Context.MODE_PRIVATE
                                                                    );
        return sharedPreferences.getBoolean(KEY_AUDIO, true);
    }

    /**
     * Defaults to true when the video key is absent.
     */
    public boolean getVideoSwitchSettings() {
        SharedPreferences sharedPreferences = AmritVarshaApplication.getContext()
                                                                    .getSharedPreferences(
                                                                            SHARED_PREF_NAME,
                                                                            Context.MODE_PRIVATE
                                                                    );
        return sharedPreferences.getBoolean(KEY_VIDEO, true);
    }

    /**
     * Defaults to true when the book key is absent.
     */
    public boolean getBookSwitchSettings() {
        SharedPreferences sharedPreferences = AmritVarshaApplication.getContext()
                                                                    .getSharedPreferences(
                                                                            SHARED_PREF_NAME,
                                                                            Context.MODE_PRIVATE
                                                                    );
        return sharedPreferences.getBoolean(KEY_BOOK, true);
    }

    /**
     * Defaults to true when the panchanga key is absent.
     */
    public boolean getPanchangaSwitchSettings() {
        SharedPreferences sharedPreferences = AmritVarshaApplication.getContext()
                                                                    .getSharedPreferences(
                                                                            SHARED_PREF_NAME,
                                                                            Context.MODE_PRIVATE
                                                                    );
        return sharedPreferences.getBoolean(KEY_PANCHANGA, true);
    }

    /**
     * Has the same effect as clearFcbSharedPreferences but writes synchronously with commit, which
     * blocks the calling thread; the boolean result is ignored.
     */
    public void delete() {
        AmritVarshaApplication.getContext()
                .getSharedPreferences(
                        SHARED_PREF_NAME,
                        Context.MODE_PRIVATE
                )
                .edit()
                .clear()
                .commit();
    }
}
