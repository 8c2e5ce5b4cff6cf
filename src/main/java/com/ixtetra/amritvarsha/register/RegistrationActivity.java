/*
 * Collects a name and an email, checks them locally, then posts them as a form to the register
 * endpoint. If the server reply holds both "otp" and "request_token", the token is passed on to
 * OTPRegistrationActivity; replies with "error", "info" or any other content only show a dialog.
 * Both the sign-up button and the Done or Enter key on the email field go through attemptRegister,
 * which hands off to startRegister. The mRegisterTaskRunning flag and the progress spinner are
 * always switched together by registerOperation, so a second submit is refused while a request is
 * in flight.
 */
package com.ixtetra.amritvarsha.register;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.util.Pair;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ixtetra.amritvarsha.R;
import com.ixtetra.amritvarsha.login.LoginActivity;
import com.ixtetra.amritvarsha.login.LoginUtilities;
import com.ixtetra.amritvarsha.network.ApiRequests;
import com.ixtetra.amritvarsha.utils.Utilities;

import okhttp3.FormBody;

import org.json.JSONException;
import org.json.JSONObject;

public class RegistrationActivity extends AppCompatActivity {
    private static final String LOG_TAG = "RegistrationActivity";
    private TextView mInvalidFieldView;
    private EditText mNameView;
    private EditText mEmailView;
    private ProgressBar mRegisteringProgressBar;
    private Button mSignUpButton;
    /**
     * True from the start of validation until the server callback finishes; attemptRegister
     * refuses to run while it is set, and startRegister requires it to be set.
     */
    private boolean mRegisterTaskRunning = false;
    private static final String REGISTER_APPLY_URL = "https://api.appserver.example/v-plus/api/auth/register/apply";
    private static final String NAME_REQUIRED_MSG = "Please enter your name";
    private static final String EMAIL_REQUIRED_MSG = "Email field is required.";
    private static final String INVALID_EMAIL_MSG = "Enter a valid email address.";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LoginUtilities.changStatusBarImageInActivity(this);

        setContentView(R.layout.activity_registration);
        mNameView = (EditText) findViewById(R.id.registration_input_name);
        mEmailView = (EditText) findViewById(R.id.registration_input_email);
        mSignUpButton = (Button) findViewById(R.id.register_button);
        mInvalidFieldView = (TextView) findViewById(R.id.invalid_field);

        mSignUpButton.setOnClickListener(view -> {
            attemptRegister();
        });

        mRegisteringProgressBar = (ProgressBar) findViewById(R.id.registering_progress_bar);
        TextView policyAndTermsView = (TextView) findViewById(R.id.policy_and_terms);
        mEmailView.setOnEditorActionListener((textView, id, keyEvent) -> {
            // Done comes from the soft keyboard and IME_NULL from the Enter key; returning true
            // consumes the key so it is not handled again.
            if (id == EditorInfo.IME_ACTION_DONE || id == EditorInfo.IME_NULL) {
                attemptRegister();
                return true;
            }
            return false;
        });

        policyAndTermsView.setMovementMethod(LinkMovementMethod.getInstance());

        // Focusing either field hides the last validation message; the callbacks' requestFocus on
        // the name field relies on this too.
        mNameView.setOnFocusChangeListener((view, hasFocus) -> {
            if (hasFocus) mInvalidFieldView.setVisibility(View.GONE);
        });

        mEmailView.setOnFocusChangeListener((view, hasFocus) -> {
            if (hasFocus) mInvalidFieldView.setVisibility(View.GONE);
        });
        // Starts in the idle state: button shown, spinner hidden and the window touchable.
        showProgress(false);
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

    }
    /**
     * Shows only the first failed check, in order: empty name, invalid name, empty email, invalid
     * email. When all checks pass, the flag stays set and startRegister takes over.
     */
    private synchronized void attemptRegister() {
        mEmailView.clearFocus();
        mNameView.clearFocus();
        if (mRegisterTaskRunning) {
            Log.d(LOG_TAG, "Already running a login task.");
            return;
        }

        // Set before validating so that a quick second tap is refused and so that startRegister's
        // assertion holds.
        registerOperation(true);

        Utilities.visibilitySoftKeyboard(RegistrationActivity.this, false);

        mEmailView.setError(null);
        mNameView.setError(null);
        mInvalidFieldView.setVisibility(View.GONE);

        Pair<Boolean, String> result;

        if (TextUtils.isEmpty(mNameView.getText())) {
            mInvalidFieldView.setText(NAME_REQUIRED_MSG);
            mInvalidFieldView.setVisibility(View.VISIBLE);
        } else if (!(result = LoginUtilities.isUsernameValid(mNameView.getText().toString())).first) {
            mInvalidFieldView.setText(result.second);
            mInvalidFieldView.setVisibility(View.VISIBLE);
        }else if (TextUtils.isEmpty(mEmailView.getText().toString())) {
            mInvalidFieldView.setText(EMAIL_REQUIRED_MSG);
            mInvalidFieldView.setVisibility(View.VISIBLE);
        } else if (!LoginUtilities.isEmailValid(mEmailView.getText().toString())) {
            mInvalidFieldView.setText(INVALID_EMAIL_MSG);
            mInvalidFieldView.setVisibility(View.VISIBLE);
        } else {
            // now send an otp
            startRegister();

            // Returning skips the reset below; the network callbacks clear the flag and the
            // spinner when the reply arrives.
            return;
        }

        // Only reached when validation failed: the keyboard comes back and the form is usable
        // again.
        Utilities.visibilitySoftKeyboard(RegistrationActivity.this, true);
        registerOperation(false);
    }

    private synchronized void startRegister() {
        if (!mRegisterTaskRunning) {
            // Fails fast if called without attemptRegister having set the flag first.
            throw new AssertionError("Must have started running operation before here");
        }

        registerOperation(true);

        FormBody form = new FormBody.Builder()
                .add("name", mNameView.getText().toString())
                .add("email", mEmailView.getText().toString())
                .build();

        // Handles the reply: text that cannot be parsed as JSON goes to onError. Otherwise the
        // keys are checked in order "error", "info", then "otp" with "request_token", so a reply
        // holding both "error" and "otp" is treated as an error.
        ApiRequests.APIResponse mLoginResponse = new ApiRequests.APIResponse() {
            @Override
            public String onSuccess(String responseBody) {
                JSONObject jsonResponse = null;
                try {
                    jsonResponse = new JSONObject(responseBody);
                } catch (JSONException e) {
                    Log.e(LOG_TAG, "Error reading json from server response.");
                    // onError(null) shows the generic retry text and resets the form.
                    onError(null);
                    return responseBody;
                }

                if (jsonResponse == null) {
                    Log.d(LOG_TAG, "jsonResponse returned from server is null");
                    Utilities.showDialog(RegistrationActivity.this, "Server error. Please retry after some time.");
                    mNameView.requestFocus();
                } else if (jsonResponse.has("error")) {
                    String text;
                    try {
                        text = jsonResponse.getString("error");
                        Utilities.showDialog(RegistrationActivity.this, text);
                        Log.d(LOG_TAG, "response has error. " + jsonResponse.getString("error"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Log.e(LOG_TAG, "Exception occurred: ", e);
                        onError(null);
                        registerOperation(false);
                        return responseBody;
                    }
                    mNameView.requestFocus();
                } else if (jsonResponse.has("info")) {
                    boolean didShowDialog = false;
                    String text;
                    try {
                        text = jsonResponse.getString("info");

                        Utilities.showDialog(RegistrationActivity.this, text);
                        didShowDialog = true;
                        Log.d(LOG_TAG, "response has info. " + jsonResponse.getString("info"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Log.e(LOG_TAG, "Exception occurred: ", e);
                        onError(null);
                        // Only reset here when no dialog was shown; once a dialog is up, handling
                        // goes on to the common reset at the end.
                        if (!didShowDialog) {
                            registerOperation(false);
                            return responseBody;
                        }
                    }
                    mNameView.requestFocus();
                } else if (jsonResponse.has("otp") && jsonResponse.has("request_token")) {
                    // got request token
                    Log.d(LOG_TAG, "jsonResponse has otp and request token");

                    try {
                        Intent intent = new Intent(RegistrationActivity.this,
                                OTPRegistrationActivity.class);

                        intent.putExtra("request_token", jsonResponse.getString("request_token"));
                        // Sends the fixed value "email" with the token.
                        intent.putExtra("verify_method", "email");

                        startActivity(intent);
                        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                        // Resets before returning from the OTP screen, so the button is usable if
                        // the user comes back.
                        registerOperation(false);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Log.e(LOG_TAG, "Exception occurred: ", e);

                        onError(null);
                    }
                } else {
                    Log.d(LOG_TAG, "Unexpected error" + jsonResponse);
                    Utilities.showDialog(RegistrationActivity.this, "Server error. Please retry after some time.");
                    mNameView.requestFocus();
                }

                // Common exit for every branch that does not return early: the spinner is hidden
                // and the flag cleared.
                registerOperation(false);
                return responseBody;
            }

            @Override
            public void onError(String exception) {
                Log.e(LOG_TAG, "Error in register/apply." + exception);
                mNameView.requestFocus();
                // A null message, or one that is empty after trimming, becomes "Error. Please
                // retry."; for example "  " shows the generic text, while " timeout" is shown
                // untrimmed.
                Utilities.showDialog(RegistrationActivity.this, TextUtils.isEmpty(exception == null? null : exception.trim()) ? "Error. Please retry." : exception);
                registerOperation(false);
            }
        };

        // The server reply is delivered to mLoginResponse, which clears the flag in every outcome.
        ApiRequests.getInstance().startPost(getApplicationContext(), mLoginResponse, REGISTER_APPLY_URL, form, null);
    }

    /**
     * Keeps the visible spinner and the running flag in step, so the UI never shows idle while a
     * request is marked as running.
     */
    private void registerOperation(boolean isStart) {
        showProgress(isStart);
        mRegisterTaskRunning = isStart;
    }


    /**
     * Toggles between the progress spinner and the sign-up button.
     */

    private void showProgress(final boolean show) {
        if (!show) {

            mSignUpButton.setText(R.string.action_sign_up);
            // hide spinner and show the form
            mRegisteringProgressBar.setVisibility(View.GONE);
            mSignUpButton.setVisibility(View.VISIBLE);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        } else {
            mSignUpButton.setText(R.string.registering_text);
            // show progress spinner, and hide the form
            mSignUpButton.setVisibility(View.GONE);
            mRegisteringProgressBar.setVisibility(View.VISIBLE);
            // FLAG_NOT_TOUCHABLE makes the whole window ignore touches while the request runs; the
            // idle branch clears it again.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        }
    }

    /**
     * The View parameter gives the signature Android needs for a click handler named in a layout.
     * This activity is not finished, so back returns to it.
     */
    public void loginInstead(View view) {
        Intent intent = new Intent(RegistrationActivity.this, LoginActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }
}
