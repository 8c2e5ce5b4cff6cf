/*
 * Opens the settings screen from the home activity and checks what it shows and where its items
 * lead. It shows the account line and the version. Share opens a chooser with the store link, the
 * Facebook item opens a view intent, and the about item opens a web view on the legal URL. It also
 * checks that no Play update flow was started. Items are clicked through a local tap helper that
 * moves the main looper's clock on between clicks.
 */
package com.ixtetra.amritvarsha.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.ixtetra.amritvarsha.R;
import com.ixtetra.amritvarsha.activities.MainActivity;
import com.ixtetra.amritvarsha.network.ApisHandler;

import org.junit.Test;

import java.time.Duration;

/** Job 42: the settings screen, its about, share and social items, and the Play update check. */
public class SettingsTest extends MainScreenJobTest {

    private static void tap(MainActivity main, int id) {
        // A plain performClick by view id on the activity; no touch events are dispatched.
        main.findViewById(id).performClick();
        // The screen takes one tap a second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void settingsShowTheAccountAndOpenTheirItems() throws Exception {
        MainActivity main = home().get();
        // The update check of onStart found no Play Store: no update flow was started.
        assertNull(shadowOf(main).getLastIntentSenderRequest());
        main.findViewById(R.id.action_menu).performClick();
        waitForScreen(main, SettingsFragment.class);
        assertEquals("Asha Devi, asha@example.com", ((TextView) main.findViewById(R.id.settings_user_email)).getText().toString());
        // The expected version text is built from the installed package info, so the check follows
        // whatever versionName the build sets.
        String version = main.getPackageManager().getPackageInfo(main.getPackageName(), 0).versionName;
        assertEquals("Version: " + version, ((TextView) main.findViewById(R.id.version_name)).getText().toString());

        // Earlier launches are cleared so that getNextStartedActivity returns the chooser started
        // by the share tap.
        shadowOf(main).clearNextStartedActivities();
        tap(main, R.id.shareapp);
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The real share intent travels inside the chooser as its EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("Amrit Varsha", share.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)
                .contains("https://play.google.com/store/apps/details?id=com.ixtetra.amritvarsha"));

        tap(main, R.id.facebook);
        Intent facebook = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, facebook.getAction());
        assertEquals("www.facebook.com", facebook.getData().getHost());

        tap(main, R.id.about_application);
        WebViewFragment about = waitForScreen(main, WebViewFragment.class);
        // The about item hands the web view its URL and title as arguments, which are checked here
        // instead of page content.
        assertEquals(ApisHandler.LEGAL_URL, about.getArguments().getString("event_href"));
        assertEquals("About Application", about.getArguments().getString("appbar_title"));
    }
}
