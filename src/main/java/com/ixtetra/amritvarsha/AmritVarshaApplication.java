/*
 * Sets up process-wide state when the app starts. It starts Bugsnag error reporting, keeps this
 * instance in a static field so that static getContext works, creates two notification channels on
 * Android O and later, and opens the shared Database in the static db field. Connectivity updates
 * are opt-in: registerConnectivityReceiver registers one ConnectivityReceiver for the process, and
 * setConnectivityListener picks the single listener it calls. getContext and
 * registerConnectivityReceiver depend on onCreate having run first.
 */
package com.ixtetra.amritvarsha;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Build;
import android.util.Log;

import com.bugsnag.android.Bugsnag;
import com.ixtetra.amritvarsha.database.Database;
import com.ixtetra.amritvarsha.network.ConnectivityReceiver;

public class AmritVarshaApplication extends Application {
    private static final String TAG = "AmritVarshaApplication";

    /**
     * Null until onCreate runs, so getContext before then throws a NullPointerException.
     */
    private static AmritVarshaApplication ourInstance;
    /**
     * Static so that repeated calls to registerConnectivityReceiver share one receiver for the
     * whole process.
     */
    private static ConnectivityReceiver connectivityReceiver;

    /**
     * Stays null until onCreate has called Database.getInstance.
     */
    public static Database db;

    @Override
    public void onCreate() {
        super.onCreate();
        // Started before the other setup steps, so errors thrown by them can be reported.
        Bugsnag.start(this);
        ourInstance = this;

        setupNotificationChannel();

        db = Database.getInstance(this);
    }

    public static AmritVarshaApplication getInstance() {
        return ourInstance;
    }

    public static Context getContext() {
        return ourInstance.getApplicationContext();
    }

    private void setupNotificationChannel() {

        // setup notification channel for app
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Log.d(TAG, "SetupNotificationChannel: Setting up notification channels.");

            // for ExoPlayer notification channel
            NotificationChannel exoPlayerPlaybackChannel = new NotificationChannel(
                    getResources().getString(R.string.NOTIFICATION_CHANNEL_ID_EXOPLAYER_PLAYBACK),
                    getResources().getString(R.string.NOTIFICATION_CHANNEL_NAME_EXOPLAYER_PLAYBACK),
                    NotificationManager.IMPORTANCE_LOW
            );

            exoPlayerPlaybackChannel.setDescription(getResources()
                    .getString(R.string.NOTIFICATION_CHANNEL_DESCRIPTION_EXOPLAYER_PLAYBACK));

            // for general notification channel
            NotificationChannel generalNotificationChannel = new NotificationChannel(
                    getResources().getString(R.string.NOTIFICATION_CHANNEL_ID_GENERAL),
                    getResources().getString(R.string.NOTIFICATION_CHANNEL_NAME_GENERAL),
                    NotificationManager.IMPORTANCE_DEFAULT
            );

            generalNotificationChannel.setDescription(getResources().getString(R.string.NOTIFICATION_CHANNEL_DESCRIPTION_GENERAL));
            generalNotificationChannel.enableLights(true);
            generalNotificationChannel.setLightColor(Color.RED);
            generalNotificationChannel.enableVibration(true);
            // The timings are in milliseconds: wait 100, vibrate 200, then wait 300.
            generalNotificationChannel.setVibrationPattern(new long[] { 100, 200, 300 });

            NotificationManager manager = getSystemService(NotificationManager.class);
            if (manager != null) {
                manager.createNotificationChannel(exoPlayerPlaybackChannel);
                manager.createNotificationChannel(generalNotificationChannel);
            } else {
                Log.e(TAG, "NotificationManager is null, could not set up channels.");
            }

        }

    }

    public void registerConnectivityReceiver() {

        if (connectivityReceiver == null) { // only instantiate it once
            connectivityReceiver = new ConnectivityReceiver();

            // From API 33 the overload that takes flags is used. RECEIVER_EXPORTED lets the
            // receiver get this system broadcast.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                getContext().registerReceiver(
                        connectivityReceiver,
                        new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION),
                        Context.RECEIVER_EXPORTED);
            } else {
                getContext().registerReceiver(
                        connectivityReceiver,
                        new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
            }
        }

    }

    public void setConnectivityListener(ConnectivityReceiver.ConnectivityReceiverListener listener) {
        Log.d(TAG, "Setting connectivity receiver listener.");
        // The listener is a static field, so a new call replaces the previous listener for every
        // receiver.
        ConnectivityReceiver.connectivityReceiverListener = listener;
    }

}
