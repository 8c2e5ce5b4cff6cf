/*
 * Signs in with an account at its device limit and captures the ManageDevices screen that
 * LoginActivity starts for a result. It launches that screen, replaces the second listed device,
 * and hands the screen's result back to LoginActivity. LoginActivity must then open MainActivity
 * and store user id 1002.
 */
package com.ixtetra.amritvarsha.login;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import com.ixtetra.amritvarsha.AmritVarshaApplication;
import com.ixtetra.amritvarsha.R;
import com.ixtetra.amritvarsha.activities.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

/** Job 5: an account at its device limit replaces one of its devices with this one. */
public class DeviceLimitTest extends AccountTest {

    @Test
    public void replacingADeviceLetsTheSignInThrough() {
        Activity login = submitSignIn("ravi@example.com", "ravi-pass-2");
        ShadowActivity.IntentForResult[] offered = new ShadowActivity.IntentForResult[1];
        // The one-slot array lets the lambda keep the intent it polled for, since a lambda cannot
        // assign to a local variable.
        waitFor("ManageDevices", () -> (offered[0] = shadowOf(login).getNextStartedActivityForResult()) != null);
        Activity manage = launch(ManageDevices.class, offered[0].intent).get();
        assertEquals("Acme-Ravi's tablet", ((TextView) manage.findViewById(R.id.device1_xml)).getText().toString());
        assertEquals("Acme-Phone X", ((TextView) manage.findViewById(R.id.device2_name)).getText().toString());

        // Replacing finishes ManageDevices with RESULT_OK, which is checked before the result is
        // passed on.
        click(manage, R.id.replace_device2_button);
        waitFor("the replace to finish", manage::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(manage).getResultCode());
        // Robolectric delivers no activity result by itself, so the result is handed back by hand;
        // without it the sign-in would not continue.
        shadowOf(login).receiveResult(offered[0].intent, Activity.RESULT_OK, shadowOf(manage).getResultIntent());

        waitForStarted(login, MainActivity.class);
        assertEquals(1002, LoginDatabase.getInfo(AmritVarshaApplication.getContext()).userId);
    }
}
