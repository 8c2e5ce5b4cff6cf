/*
 * Signs in through the login screen and checks the outcome. On success, MainActivity opens and the
 * user is stored. The tokens then stored must appear in no log message. A wrong password shows the
 * server's error dialog, starts nothing and stores no sign-in.
 */
package com.ixtetra.amritvarsha.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.ixtetra.amritvarsha.AmritVarshaApplication;
import com.ixtetra.amritvarsha.R;
import com.ixtetra.amritvarsha.activities.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

/** Job 2: sign in with email or mobile and password. */
public class SignInTest extends AccountTest {

    @Test
    public void signInStoresUserAndOpensMain() {
        MainActivity main = signIn(EMAIL, PASSWORD).get();
        assertNotNull(main);
        LoginDatabase.Info info = LoginDatabase.getInfo(AmritVarshaApplication.getContext());
        assertEquals(EMAIL, info.userEmail);
        assertNotNull(LoginUtilities.getLoggedInInfo(AmritVarshaApplication.getContext()));
    }

    @Test
    public void signInWritesNoTokenToTheLog() {
        signIn(EMAIL, PASSWORD);
        Context context = AmritVarshaApplication.getContext();
        // The tokens are read after sign-in so every log line written during it can be searched
        // for them.
        String access = LoginDatabase.getAccessToken(context), refresh = LoginDatabase.getRefreshToken(context);
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            // The log line itself is the failure message, which shows where a token leaked.
            assertFalse(item.msg, item.msg.contains(access) || item.msg.contains(refresh));
        }
    }

    @Test
    public void wrongPasswordShowsServerError() {
        Activity login = launch(LoginActivity.class, new Intent()).get();
        type(login, R.id.email, EMAIL);
        type(login, R.id.password, "not-the-password");
        click(login, R.id.email_sign_in_button);
        waitFor("the error dialog", () -> "Invalid Credentials.".equals(dialogText()));
        // Nothing was started, so the user stays on the login screen.
        assertNull(shadowOf(login).getNextStartedActivity());
        assertNull(LoginUtilities.getLoggedInInfo(AmritVarshaApplication.getContext()));
    }
}
