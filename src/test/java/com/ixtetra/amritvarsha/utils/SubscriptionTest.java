package com.ixtetra.amritvarsha.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.android.billingclient.api.Purchase;
import com.ixtetra.amritvarsha.R;
import com.ixtetra.amritvarsha.activities.MainActivity;
import com.ixtetra.amritvarsha.fragments.MainScreenJobTest;
import com.ixtetra.amritvarsha.fragments.SettingsFragment;
import com.ixtetra.amritvarsha.fragments.SubscriptionFragment;
import com.ixtetra.amritvarsha.network.ApisHandler;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import backend.LocalBackend;

/**
 * Jobs 33-35: buying the subscription (no Play Store here, so Play Billing answers unavailable),
 * the subscription report loop, and the purchase check on resume.
 */
public class SubscriptionTest extends MainScreenJobTest {

    private static void touch(View view) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
    }

    private static boolean logged(String message) {
        return ShadowLog.getLogsForTag("BillingUtility").stream().anyMatch(l -> l.msg.equals(message));
    }

    @Test
    public void subscribingFromBadgeEndsUnpaidWithoutPlayStore() {
        MainActivity main = home().get();
        View badge = main.findViewById(R.id.subscription_badge_home);
        badge.performClick();
        assertFalse(badge.isClickable());

        touch(badge);
        TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_message);
        assertEquals("Please subscribe to access this content. Do you want to subscribe now?", message.getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();

        waitFor("billing to answer", () -> logged("trying to reattempt connection to play store service."));
        assertEquals(0, requests("/api/iap/google-play/subscription/acknowledge"));
        assertFalse(AccessControl.isSubscriptionActive());
        badge.performClick();
        assertFalse(badge.isClickable());
    }

    @Test
    public void settingsAndSubscriptionScreenAskToSignInToPlay() {
        MainActivity main = home().get();
        main.findViewById(R.id.action_menu).performClick();
        waitForScreen(main, SettingsFragment.class);
        assertEquals("Subscribe Now", ((TextView) main.findViewById(R.id.subscription_state)).getText().toString());
        String signIn = main.getString(R.string.pending_playstore_signin);
        assertEquals(signIn, ((TextView) main.findViewById(R.id.settings_user_subscription)).getText().toString());

        main.findViewById(R.id.subscription_layout).performClick();
        assertEquals(signIn, ShadowToast.getTextOfLatestToast());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the screen takes one tap a second
        main.findViewById(R.id.settings_subscription_layout).performClick();
        waitForScreen(main, SubscriptionFragment.class);
        ShadowToast.reset();
        main.findViewById(R.id.buy_subscription_layout).performClick();
        assertEquals(signIn, ShadowToast.getTextOfLatestToast());
        assertEquals(0, requests("/api/iap/google-play/subscription/acknowledge"));
    }

    @Test
    public void unverifiedPurchaseIsReportedUntilServerActivatesIt() throws Exception {
        MainActivity main = home().get();
        // What Play hands the app for a paid subscription not yet acknowledged (no Play Store here).
        String json = "{\"orderId\":\"GPA.3301\",\"packageName\":\"com.ixtetra.amritvarsha\",\"productId\":\""
                + ApisHandler.IN_APP_SUB_CODE + "\",\"purchaseTime\":" + System.currentTimeMillis()
                + ",\"purchaseState\":0,\"purchaseToken\":\"token-3301\",\"acknowledged\":false}";
        BillingUtility.getInstance(main).handlePurchases(new Purchase(json, "signature"), main);

        waitFor("the report", () -> requests("/api/iap/heartbeat") == 1);
        assertEquals(1, requests("/api/iap/google-play/subscription/acknowledge"));
        assertEquals("We are processing your request, please check after some time", ShadowToast.getTextOfLatestToast());
        assertTrue(LocalBackend.requests().stream().anyMatch(r -> r.path.equals("/api/iap/heartbeat")
                && r.body.contains("subscription_dump=%7B%22orderId%22%3A%22GPA.3301%22")));
        assertFalse(AccessControl.isSubscriptionActive());
        main.findViewById(R.id.action_menu).performClick();
        waitForScreen(main, SettingsFragment.class);
        assertEquals("Subscription in Progress", ((TextView) main.findViewById(R.id.subscription_state)).getText().toString());

        subscribe(EMAIL);
        waitFor("the report to be repeated", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
            return requests("/api/iap/heartbeat") == 2;
        });
        waitFor("the restart notice", () -> "Your subscription has started. App will restart."
                .equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(AccessControl.isSubscriptionActive());
    }

    @Test
    public void resumeFindsNoPurchasesToAcknowledgeWithoutPlayStore() {
        ActivityController<MainActivity> controller = home();
        ShadowLog.clear();
        controller.pause().resume();
        waitFor("the purchase query", () -> ShadowLog.getLogsForTag("MainActivity").stream()
                .anyMatch(l -> l.msg.startsWith("on resume playstore response called query purchased async")));
        assertEquals(0, requests("/api/iap/google-play/subscription/acknowledge"));
        assertTrue(new SharedPrefs().getIsAcknowledged());
        assertFalse(AccessControl.isSubscriptionActive());
    }
}
