package com.ixtetra.amritvarsha.register;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.Spinner;

import com.ixtetra.amritvarsha.AmritVarshaApplication;
import com.ixtetra.amritvarsha.R;
import com.ixtetra.amritvarsha.activities.MainActivity;
import com.ixtetra.amritvarsha.login.AccountTest;
import com.ixtetra.amritvarsha.login.LoginActivity;
import com.ixtetra.amritvarsha.login.LoginDatabase;

import org.junit.Test;

import backend.LocalBackend;

/** Job 6: a new account is registered through email OTP, mobile OTP and a password, and signed in. */
public class RegistrationTest extends AccountTest {

    private static final String NEW_EMAIL = "meera@example.com", NEW_MOBILE = "9123456789";

    @Test
    public void registrationSignsTheNewUserIn() {
        Activity login = launch(LoginActivity.class, new Intent()).get();
        click(login, R.id.signup_instead);
        Activity register = launch(RegistrationActivity.class, waitForStarted(login, RegistrationActivity.class)).get();
        type(register, R.id.registration_input_name, "Meera Shah");
        type(register, R.id.registration_input_email, NEW_EMAIL);
        click(register, R.id.register_button);

        Activity emailOtp = launch(OTPRegistrationActivity.class, waitForStarted(register, OTPRegistrationActivity.class)).get();
        enterOtp(emailOtp, LocalBackend.lastOtp(NEW_EMAIL));
        click(emailOtp, R.id.validate_button);

        Activity mobile = launch(MobileRegistrationActivity.class, waitForStarted(emailOtp, MobileRegistrationActivity.class)).get();
        Spinner codes = mobile.findViewById(R.id.input_mobile_country_code);
        waitFor("the ISD list", () -> codes.getCount() > 1);
        type(mobile, R.id.registration_input_mobile_number, NEW_MOBILE);
        click(mobile, R.id.register_button);

        Activity mobileOtp = launch(OTPRegistrationActivity.class, waitForStarted(mobile, OTPRegistrationActivity.class)).get();
        enterOtp(mobileOtp, LocalBackend.lastOtp(NEW_MOBILE));
        click(mobileOtp, R.id.validate_button);

        Activity password = launch(PasswordRegistrationActivity.class, waitForStarted(mobileOtp, PasswordRegistrationActivity.class)).get();
        type(password, R.id.password1, "Meera@2024");
        type(password, R.id.password2, "Meera@2024");
        click(password, R.id.new_password_submit);
        waitFor("the success dialog", () -> "Registration is successful! You will be logged in now.".equals(dialogText()));
        pressDialogOk();

        waitForStarted(password, MainActivity.class);
        LoginDatabase.Info info = LoginDatabase.getInfo(AmritVarshaApplication.getContext());
        assertEquals(NEW_EMAIL, info.userEmail);
        assertEquals(NEW_MOBILE, info.userMobile);
    }
}
