/*
 * Walks the forgotten-password flow screen by screen. openResetOtp goes from sign-in through
 * ForgotPasswordActivity to the OTP screen, where the last code LocalBackend holds for EMAIL is
 * typed. Then a new password is entered twice, and the success screen leads back to sign-in, where
 * that password must work. A second test checks that the OTP screen's resend link shows its dialog
 * and posts the resend request. Each screen is launched from the intent the previous one started.
 */
package com.ixtetra.amritvarsha.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.ixtetra.amritvarsha.AmritVarshaApplication;
import com.ixtetra.amritvarsha.R;

import org.junit.Test;

import backend.LocalBackend;

/** Job 7: a forgotten password is reset by an OTP and the new one signs in. */
public class PasswordResetTest extends AccountTest {

    @Test
    public void resetPasswordSignsIn() {
        Activity otp = openResetOtp();
        enterOtp(otp, LocalBackend.lastOtp(EMAIL));
        click(otp, R.id.validate_button);

        // The started intent is launched by hand, since Robolectric starts no activity from it.
        Activity newPassword = launch(NewPasswordActivity.class, waitForStarted(otp, NewPasswordActivity.class)).get();
        // Both boxes get the same password, so they match.
        type(newPassword, R.id.password1, "Fresh@2024");
        type(newPassword, R.id.password2, "Fresh@2024");
        click(newPassword, R.id.new_password_submit);

        Activity done = launch(PasswordSuccessful.class, waitForStarted(newPassword, PasswordSuccessful.class)).get();
        click(done, R.id.password_successful_login);
        waitForStarted(done, LoginActivity.class);
        // Signing in with the new password and finding EMAIL stored shows the reset took effect on
        // the server.
        signInIntent(EMAIL, "Fresh@2024");
        assertEquals(EMAIL, LoginDatabase.getInfo(AmritVarshaApplication.getContext()).userEmail);
    }

    @Test
    public void resetOtpScreenOffersResendAndItSendsTheCodeAgain() {
        Activity otp = openResetOtp();
        assertEquals(View.VISIBLE, otp.findViewById(R.id.resend_otp_view).getVisibility());
        click(otp, R.id.resend_otp_view);
        waitFor("the new-OTP dialog", () -> "New OTP has been sent. Please check and verify".equals(dialogText()));
        // received matches by path prefix, so query parameters on the resend request would not
        // stop the match.
        assertTrue(received("POST", "/v-plus/api/auth/register/verify-email/resend-otp"));
    }

    /** Asks for a reset of EMAIL's password from the sign-in screen and returns the OTP screen. */
    private Activity openResetOtp() {
        Activity login = launch(LoginActivity.class, new Intent()).get();
        click(login, R.id.forgot_password);
        Activity forgot = launch(ForgotPasswordActivity.class, waitForStarted(login, ForgotPasswordActivity.class)).get();
        type(forgot, R.id.forgot_password_email_mobile, EMAIL);
        click(forgot, R.id.forgot_password_submit);
        return launch(OTPForgotPasswordActivity.class, waitForStarted(forgot, OTPForgotPasswordActivity.class)).get();
    }
}
