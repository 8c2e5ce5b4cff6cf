/*
 * Sets the active network through Robolectric's ConnectivityManager shadow and sends the
 * connectivity broadcast, then waits for MainActivity's offline and online Snackbar texts.
 */
package com.ixtetra.amritvarsha.activities;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;


import org.junit.Test;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;


/** Job 13: losing and regaining the network, as Android reports it, shows MainActivity's two Snackbars. */
public class ConnectivityTest extends MainJobTest {

    @Test
    public void losingAndRegainingTheNetworkShowsTheSnackbars() throws Exception {
        MainActivity main = signIn(EMAIL, PASSWORD).get();
        View window = main.getWindow().getDecorView();
        ShadowConnectivityManager network = shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE));

        // A null active network is how Android reports that no network is connected.
        network.setActiveNetworkInfo(null);
        // Changing the shadow alone notifies nobody; the broadcast makes the app's receiver read
        // the new state.
        main.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        waitFor("the offline Snackbar", () -> texts(window).contains("Check your internet connection!"));

        // A connected Wi-Fi network, so the same receiver now sees the device back online.
        network.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        main.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        waitFor("the online Snackbar", () -> texts(window).contains("We are back online!"));
    }
}
