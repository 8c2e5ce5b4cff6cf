/*
 * Receives connectivity broadcasts, works out whether the active network is connected or
 * connecting, and passes that boolean to the one listener held in the static
 * connectivityReceiverListener field. If no listener is set, the update is logged and dropped.
 */
package com.ixtetra.amritvarsha.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.ixtetra.amritvarsha.AmritVarshaApplication;

public class ConnectivityReceiver
        extends BroadcastReceiver {

    private static final String TAG = "ConnectivityReceiver";
    /**
     * Static, so it is shared by every receiver instance; whichever listener was assigned last
     * gets the updates.
     */
    public static ConnectivityReceiverListener connectivityReceiverListener;

    public ConnectivityReceiver() {
        super();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Uses the application context rather than the context passed in to get the
        // ConnectivityManager.
        ConnectivityManager cm = (ConnectivityManager) AmritVarshaApplication.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // A null active network counts as disconnected, while a network that is still connecting
        // counts as connected.
        boolean isConnected = activeNetwork != null
                && activeNetwork.isConnectedOrConnecting();

        Log.d(TAG, "connectivity update:" + isConnected);

        if (connectivityReceiverListener != null) {
            Log.d(TAG, "sending connectivity update:" + isConnected);
            connectivityReceiverListener.onNetworkConnectionChanged(isConnected);
        } else {
            Log.d(TAG, "receiver not set yet, no update to send.");
        }
    }

    public interface ConnectivityReceiverListener {
        void onNetworkConnectionChanged(boolean isConnected);
    }
}
