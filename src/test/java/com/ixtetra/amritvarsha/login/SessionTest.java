package com.ixtetra.amritvarsha.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.ixtetra.amritvarsha.AmritVarshaApplication;
import com.ixtetra.amritvarsha.R;
import com.ixtetra.amritvarsha.activities.LaunchActivity;
import com.ixtetra.amritvarsha.activities.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.time.LocalDate;
import java.time.ZoneId;

import backend.LocalBackend;

/** Jobs 8-10: token refresh, the heartbeat and log out, on a signed-in session. */
public class SessionTest extends AccountTest {

    private final Context context = AmritVarshaApplication.getContext();

    @Test
    public void expiredAccessTokenIsRefreshedOnA401() {
        purchase(EMAIL, "audio", 1004, "Om Chant");
        MainActivity main = signIn(EMAIL, PASSWORD).get();
        main.findViewById(R.id.action_collection).performClick();
        waitFor("the purchases fetched at start", () -> rows("PurchasedItem") == 1);
        // Emptied so that only the GET made after the 401 can fill it again; the app keeps a
        // fetch's items only when it ends in a later second than the one before.
        long second = System.currentTimeMillis() / 1000;
        waitFor("the next second", () -> System.currentTimeMillis() / 1000 > second);
        AmritVarshaApplication.db.getOpenHelper().getWritableDatabase().execSQL("DELETE FROM PurchasedItem");
        String expired = LoginDatabase.getAccessToken(context);
        LocalBackend.expireAccessTokens();
        click(main, R.id.purchased_web_items);
        waitFor("the purchases", () -> rows("PurchasedItem") == 1);
        assertNotEquals(expired, LoginDatabase.getAccessToken(context));
    }

    @Test
    public void heartbeatPicksUpANewSubscription() {
        ActivityController<MainActivity> main = signInAfterFirstHeartbeat();
        subscribe(EMAIL);
        leaveAndReturn(main);
        waitFor("the restart toast", () -> ShadowToast.showedToast("Your subscription has started. App will restart."));
        assertEquals(LocalDate.now(ZoneId.of("Asia/Kolkata")).plusYears(1).toString(), LoginDatabase.getSubscriptionEndDate());
    }

    /** A refresh token the server no longer takes: the heartbeat's refresh is refused and the user logged out. */
    @Test
    public void refusedRefreshLogsOutFromTheHeartbeat() {
        ActivityController<MainActivity> main = signInAfterFirstHeartbeat();
        LoginDatabase.setNewTokens(context, LoginDatabase.getAccessToken(context), "revoked-refresh-token");
        LocalBackend.expireAccessTokens();
        leaveAndReturn(main);
        waitFor("the logout dialog", () -> context.getString(R.string.logoutToastMsg).equals(dialogText()));
        pressDialogOk();
        assertEquals(LaunchActivity.class.getName(), shadowOf(main.get()).getNextStartedActivity().getComponent().getClassName());
        assertNull(LoginUtilities.getLoggedInInfo(context));
    }

    @Test
    public void logOutClearsTheStoredSignIn() {
        MainActivity main = signIn(EMAIL, PASSWORD).get();
        main.findViewById(R.id.action_menu).performClick();
        // The settings screen drops clicks in the first second after boot, where Robolectric's clock starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        click(main, R.id.logout);
        waitFor("the confirmation", () -> "Are you sure you want to logout?".equals(dialogText()));
        pressDialogOk();
        waitForStarted(main, LaunchActivity.class);
        assertNull(LoginUtilities.getLoggedInInfo(context));
        Activity launch = launch(LaunchActivity.class, new Intent()).get();
        assertNull(shadowOf(launch).getNextStartedActivity());
    }

    private static ActivityController<MainActivity> signInAfterFirstHeartbeat() {
        ActivityController<MainActivity> main = signIn(EMAIL, PASSWORD);
        waitFor("the first heartbeat", () -> LoginDatabase.getLastHeartbeatRanUnixTs() != null);
        return main;
    }

    /**
     * The user leaves the app and comes back. On a device MainActivity's unbind ends the heartbeat
     * service and its next bind creates a new one, whose heartbeat answers the bound MainActivity.
     */
    private static void leaveAndReturn(ActivityController<MainActivity> main) {
        main.pause().stop();
        Application app = RuntimeEnvironment.getApplication();
        HeartbeatService service = Robolectric.buildService(HeartbeatService.class).get();
        service.onCreate();
        Intent bind = new Intent(app, HeartbeatService.class);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName(app, HeartbeatService.class), service.onBind(bind));
        shadowOf(app).setBindServiceCallsOnServiceConnectedDirectly(true);
        main.start().resume();
    }
}
