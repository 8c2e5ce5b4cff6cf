/*
 * Validation runs in attemptForgotPassword, which hands the trimmed input to startForgotPassword.
 * That method posts the input as the form field "email_mobile", and its callback parses the JSON
 * reply to either show a dialog or open the OTP screen. The busy state lives in
 * mForgotPasswordTaskRunning and is set only through forgotPasswordOperation: true just before the
 * post, and false on each path of both onSuccess and onError, so the button returns after every
 * attempt.
 */
package com.ixtetra.amritvarsha.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ixtetra.amritvarsha.R;
import com.ixtetra.amritvarsha.network.ApiRequests;
import com.ixtetra.amritvarsha.utils.Utilities;

import okhttp3.FormBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks the server for a password reset of a registered email or mobile number. The server answers
 * with the OTP it sent and a reset token, and OTPForgotPasswordActivity takes over from there.
 */
public class ForgotPasswordActivity extends AppCompatActivity {
    private static final String LOG_TAG = "ForgotPasswordActivity";
    private static final String FORGOT_PASSWORD_URL = "https://app.vplus.example/v-plus/api/auth/password/forgot-password";
    private static final String EMAIL_REQUIRED_MSG = "Please enter your registered email address or mobile number.";
    private static final String INVALID_EMAIL_MSG = "Enter a valid email address or mobile number(without country code)";
    private EditText mEmailMobileView;
    private TextView mInvalidFieldView;
    private Button mSubmitButton;
    private ProgressBar mProgressBar;
    /**
     * Guards against a second submit while a request is in flight; read only by
     * attemptForgotPassword.
     */
    private boolean mForgotPasswordTaskRunning = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LoginUtilities.changStatusBarImageInActivity(this);
        setContentView(R.layout.activity_forgot_password);
        mEmailMobileView = findViewById(R.id.forgot_password_email_mobile);
        mInvalidFieldView = findViewById(R.id.forgot_password_invalid_field);
        mSubmitButton = findViewById(R.id.forgot_password_submit);
        mProgressBar = findViewById(R.id.forgot_password_progress);
        mSubmitButton.setOnClickListener(view -> attemptForgotPassword());
        mEmailMobileView.setOnFocusChangeListener((view, hasFocus) -> {
            if (hasFocus) mInvalidFieldView.setVisibility(View.GONE);
        });
        // Starts in the idle state: button shown, spinner hidden, touches enabled.
        forgotPasswordOperation(false);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    private void attemptForgotPassword() {
        // Clearing focus here means the next tap into the field fires the focus listener above and
        // hides any old error text.
        mEmailMobileView.clearFocus();
        // Backs up the touch block in forgotPasswordOperation by ignoring clicks while a request
        // is still open.
        if (mForgotPasswordTaskRunning) {
            Log.d(LOG_TAG, "Already running a forgot password task.");
            return;
        }
        mInvalidFieldView.setVisibility(View.GONE);
        final String emailMobile = mEmailMobileView.getText().toString().trim();
        if (TextUtils.isEmpty(emailMobile)) {
            mInvalidFieldView.setText(EMAIL_REQUIRED_MSG);
            mInvalidFieldView.setVisibility(View.VISIBLE);
        } else if (!LoginUtilities.isEmailValid(emailMobile) &&
                !LoginUtilities.isMobileValid(emailMobile, null, false)) {
            mInvalidFieldView.setText(INVALID_EMAIL_MSG);
            mInvalidFieldView.setVisibility(View.VISIBLE);
        } else {
            Utilities.visibilitySoftKeyboard(this, false);
            startForgotPassword(emailMobile);
        }
    }

    /**
     * The OTP goes to the address that was entered, so an email address verifies by email and a
     * mobile number by mobile.
     */
    private void startForgotPassword(final String emailMobile) {
        forgotPasswordOperation(true);
        // Only inputs that passed validation reach this point, so anything that fails isEmailValid
        // is taken to be a mobile number.
        final String verifyMethod = LoginUtilities.isEmailValid(emailMobile) ? "email" : "mobile";
        ApiRequests.APIResponse callback = new ApiRequests.APIResponse() {
            @Override
            public String onSuccess(String responseBody) {
                try {
                    JSONObject jsonResponse = new JSONObject(responseBody);
                    // The keys are checked in this order, so a reply carrying "error" together
                    // with "otp" shows the error dialog and does not open the OTP screen.
                    if (jsonResponse.has("error")) {
                        Utilities.showDialog(ForgotPasswordActivity.this, jsonResponse.getString("error"));
                    } else if (jsonResponse.has("info")) {
                        Utilities.showDialog(ForgotPasswordActivity.this, jsonResponse.getString("info"));
                    } else if (jsonResponse.has("otp") && jsonResponse.has("reset_token")) {
                        Intent intent = new Intent(ForgotPasswordActivity.this, OTPForgotPasswordActivity.class);
                        // getInt throws JSONException when "otp" cannot be read as a number, which
                        // lands in the catch below and shows the server error dialog.
                        intent.putExtra("OTP", jsonResponse.getInt("otp"));
                        intent.putExtra("resetToken", jsonResponse.getString("reset_token"));
                        intent.putExtra("verify_method", verifyMethod);
                        startActivity(intent);
                        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                    } else {
                        Log.d(LOG_TAG, "Unexpected response " + jsonResponse);
                        Utilities.showDialog(ForgotPasswordActivity.this, "Server error. Please retry after some time.");
                    }
                } catch (JSONException e) {
                    Log.e(LOG_TAG, "Error reading json from server response.", e);
                    Utilities.showDialog(ForgotPasswordActivity.this, "Server error. Please retry after some time.");
                }
                // Runs after every branch, including the one that starts the OTP screen, so the
                // button and touches are back if the user returns here.
                forgotPasswordOperation(false);
                return responseBody;
            }

            @Override
            public void onError(String exception) {
                Log.e(LOG_TAG, "Error in forgot-password." + exception);
                // A null or whitespace-only message shows "Error. Please retry."; any other
                // message is shown as received.
                Utilities.showDialog(ForgotPasswordActivity.this, TextUtils.isEmpty(exception == null ? null : exception.trim()) ? "Error. Please retry." : exception);
                forgotPasswordOperation(false);
            }
        };
        FormBody form = new FormBody.Builder()
                .add("email_mobile", emailMobile)
                .build();
        ApiRequests.getInstance().startPost(getApplicationContext(), callback, FORGOT_PASSWORD_URL, form, null);
    }

    /**
     * Shows the spinner in place of the button and blocks touches while the request runs.
     */
    private void forgotPasswordOperation(boolean isStart) {
        // All visibility and touch state follows from this one flag, so calling it with false is
        // what re-enables the screen.
        mForgotPasswordTaskRunning = isStart;
        mSubmitButton.setVisibility(isStart ? View.GONE : View.VISIBLE);
        mProgressBar.setVisibility(isStart ? View.VISIBLE : View.GONE);
        if (isStart) {
            // FLAG_NOT_TOUCHABLE on the window drops all touch input to this activity until
            // clearFlags removes it.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        }
    }
}
