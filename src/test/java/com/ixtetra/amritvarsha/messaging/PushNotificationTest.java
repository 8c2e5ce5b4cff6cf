/*
 * Feeds data messages to the app's FirebaseMessagingService as FCM would and checks what follows.
 * Each message is stored as a Notification row and posted through NotificationManager, and the tap
 * intent carries the row id under notification_id_to_start. The tap opens MainActivity for a
 * signed-in user and LoginActivity otherwise, and a failing or absent picture still leaves a
 * notification. Delivering the same message twice posts twice but stores one row, and a new token
 * ends up in FirebaseTokenSharedPref.
 */
package com.ixtetra.amritvarsha.messaging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import com.google.firebase.messaging.RemoteMessage;
import com.ixtetra.amritvarsha.AmritVarshaApplication;
import com.ixtetra.amritvarsha.R;
import com.ixtetra.amritvarsha.activities.MainActivity;
import com.ixtetra.amritvarsha.database.notification.NotificationRepository;
import com.ixtetra.amritvarsha.fragments.MainScreenJobTest;
import com.ixtetra.amritvarsha.login.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.CompletableFuture;

/** Job 39: a push message delivered to the app's messaging service, and a new FCM token. */
public class PushNotificationTest extends MainScreenJobTest {

    /** Delivers a data message, as FCM does, to a fresh instance of the app's messaging service. */
    static void deliver(String... data) {
        // The builder takes the recipient address; the message's content is only the data pairs
        // added next.
        RemoteMessage.Builder message = new RemoteMessage.Builder("sender@fcm.googleapis.com");
        // data is read as key, value pairs; an odd count throws ArrayIndexOutOfBoundsException on
        // the last key.
        for (int i = 0; i < data.length; i += 2) message.addData(data[i], data[i + 1]);
        // A new service is built and created for each delivery, and onMessageReceived is called on
        // it directly.
        Robolectric.buildService(FirebaseMessagingService.class).create().get().onMessageReceived(message.build());
    }

    /** The one notification the app shows, once posted. */
    static Notification shown(Context context) {
        NotificationManager manager = context.getSystemService(NotificationManager.class);
        // The post may come after onMessageReceived returns, so the count is polled; exactly one
        // is required, so this helper suits only single-message tests.
        waitFor("the notification", () -> shadowOf(manager).size() == 1);
        return shadowOf(manager).getAllNotifications().get(0);
    }

    @Test
    public void messageIsStoredAndShownOnTheGeneralChannel() throws Exception {
        MainActivity main = home().get();
        deliver("title", "Guru Purnima", "notification_description", "Join the satsang",
                "attachment-url", "https://assets.app.example/gallery/guru-purnima.jpg",
                "dataType", "Events", "dataId", "1101");

        Notification notification = shown(main);
        // The message is posted on the general channel, whatever its dataType.
        assertEquals(main.getString(R.string.NOTIFICATION_CHANNEL_ID_GENERAL), notification.getChannelId());
        assertEquals("Guru Purnima", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Join the satsang", notification.extras.getString(Notification.EXTRA_TEXT));
        // The saved intent is the one wrapped in the PendingIntent, so its target and extras can
        // be read.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
        // -1 is the default when the extra is absent, so a missing id would leave the lookup below
        // without a matching row.
        long id = tap.getLongExtra("notification_id_to_start", -1);
        com.ixtetra.amritvarsha.database.notification.Notification stored =
                CompletableFuture.supplyAsync(() -> new NotificationRepository().getNotification(id)).get();
        assertEquals("Guru Purnima", stored.getTitle());
        assertEquals("Events", stored.getDataType());
        assertEquals("1101", stored.getDataId());

        // A second notification has its own tap: each opens its own row.
        deliver("title", "New album: Kirtan Sandhya", "attachment-url", "https://assets.app.example/gallery/album.jpg",
                "dataType", "AudioDetail", "dataId", "103");
        NotificationManager manager = main.getSystemService(NotificationManager.class);
        // The first notification stays posted, so the count must reach two.
        waitFor("the second notification", () -> shadowOf(manager).size() == 2);
        for (Notification each : shadowOf(manager).getAllNotifications()) {
            // Each tap's row id must lead to the row with that notification's title, which shows
            // that the two taps point at different rows.
            long row = shadowOf(each.contentIntent).getSavedIntent().getLongExtra("notification_id_to_start", -1);
            assertEquals(each.extras.getString(Notification.EXTRA_TITLE), CompletableFuture.supplyAsync(
                    () -> new NotificationRepository().getNotification(row).getTitle()).get());
        }
    }

    @Test
    public void signedOutUserGetsTheNotificationEvenWhenItsPictureFails() {
        // No sign-in comes first, and the picture URL points at a file expected to fail to load.
        deliver("title", "Satsang tonight", "attachment-url", "https://assets.app.example/gallery/missing.gif",
                "dataType", "WebLink", "pageLink", "https://app.example/satsang");
        Notification notification = shown(RuntimeEnvironment.getApplication());
        assertEquals("Satsang tonight", notification.extras.getString(Notification.EXTRA_TITLE));
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        // For a signed-out user the tap opens LoginActivity, yet the row id is still carried.
        assertEquals(LoginActivity.class.getName(), tap.getComponent().getClassName());
        // A positive id shows the row was stored despite the picture failing.
        assertTrue(tap.getLongExtra("notification_id_to_start", -1) > 0);
    }

    @Test
    public void messageWithoutAPictureIsShownToo() {
        // No attachment-url is given, so nothing has to be fetched before the notification is
        // posted.
        deliver("title", "Ekadashi today", "notification_description", "Fast and chant",
                "dataType", "WebLink", "pageLink", "https://app.example/ekadashi");
        Notification notification = shown(RuntimeEnvironment.getApplication());
        assertEquals("Ekadashi today", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Fast and chant", notification.extras.getString(Notification.EXTRA_TEXT));
    }

    @Test
    public void theSameMessageDeliveredTwiceIsStoredOnce() {
        deliver("title", "Ekadashi today", "dataType", "WebLink");
        deliver("title", "Ekadashi today", "dataType", "WebLink");
        NotificationManager manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        // Both deliveries post, so waiting for two ensures the second was handled before the rows
        // are counted.
        waitFor("both deliveries", () -> shadowOf(manager).size() == 2);
        try (Cursor rows = AmritVarshaApplication.db.getOpenHelper().getReadableDatabase()
                .query("SELECT COUNT(*) FROM Notification")) {
            rows.moveToFirst();
            // The two identical messages leave only one stored row.
            assertEquals(1, rows.getInt(0));
        }
    }

    @Test
    public void newTokenIsKept() {
        // onNewToken is called on a created service, and the token must then be readable from
        // FirebaseTokenSharedPref.
        Robolectric.buildService(FirebaseMessagingService.class).create().get().onNewToken("fcm-token-39");
        assertEquals("fcm-token-39", FirebaseTokenSharedPref.getInstance().getToken());
    }
}
