/*
 * Final step of a password reset: it takes a reset token and an OTP from the launching intent,
 * checks the two password fields locally, and posts the new password, token and OTP as a form to
 * the reset endpoint. attemptReset checks for empty fields, then LoginUtilities.isPasswordValid,
 * then that both fields match, and only then calls startNewPassword. A running flag and a
 * touch-blocking progress state stop a second submit until the request callback clears them. A
 * JSON reply with "message" opens PasswordSuccessful, and other replies are shown in a dialog.
 * Back asks for confirmation before returning to LoginActivity.
 */
package com.ixtetra.amritvarsha.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.util.Pair;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ixtetra.amritvarsha.R;
import com.ixtetra.amritvarsha.network.ApiRequests;
import com.ixtetra.amritvarsha.utils.Utilities;

import okhttp3.FormBody;

import org.json.JSONException;
import org.json.JSONObject;

public class NewPasswordActivity extends AppCompatActivity {
    private static final String LOG_TAG = "NewPasswordActivity";
    private static final String PASSWORD_REQUIRED_MSG = "Password cannot be empty";
    /**
     * Read from the "resetToken" extra and sent as the "reset_token" form field.
     */
    String reset_token;
    /**
     * Read from the lower-case "otp" extra; it is -1 when the extra is absent, and is then sent as
     * the string "-1".
     */
    int OTP;
    protected EditText newPassword1;
    private EditText newPassword2;
    protected View mFocusView = null;

    private TextView mInvalidFieldView;
    private Button mSubmitButton;
    private View mNewPasswordProgressBar;
    /**
     * Set in passwordOperation(true) and cleared only through the callback's finish or onError, so
     * attemptReset ignores taps while a request is in flight.
     */
    private boolean mNewPasswordTaskRunning = false;
    private static final String URL = "https://app.vplus.example/v-plus/api/auth/password/reset-password";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LoginUtilities.changStatusBarImageInActivity(this);
        setContentView(R.layout.new_password);

        Intent i = getIntent();
        reset_token = i.getStringExtra("resetToken");
        OTP = i.getIntExtra("otp", -1);

        newPassword1 = (EditText) findViewById(R.id.password1);
        newPassword2 = (EditText) findViewById(R.id.password2);
        mInvalidFieldView = (TextView) findViewById(R.id.invalid_new_password);

        mSubmitButton = (Button) findViewById(R.id.new_password_submit);
        // The button and the Done/Enter action on the second field both go through attemptReset,
        // so the running-flag check covers both paths.
        mSubmitButton.setOnClickListener((view) -> attemptReset());
        mNewPasswordProgressBar = (View) findViewById(R.id.password_progress);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        newPassword2.setOnEditorActionListener((view, id, keyEvent) -> {
            // IME_NULL is the id reported for an Enter key press, so a hardware Enter submits as
            // well as the soft-keyboard Done action.
            if (id == EditorInfo.IME_ACTION_DONE || id == EditorInfo.IME_NULL) {
                Utilities.visibilitySoftKeyboard(this, false);
                attemptReset();
                return true;
            }
            return false;
        });

        // Focusing either field hides the last validation message, so the message only stays
        // visible until the user starts correcting it.
        newPassword1.setOnFocusChangeListener((view, b) -> {
            if (b) {
                mInvalidFieldView.setVisibility(View.GONE);
            }
        });
        newPassword2.setOnFocusChangeListener((view, b) -> {
            if (b) {
                mInvalidFieldView.setVisibility(View.GONE);
            }
        });
        CheckBox cb = (CheckBox) findViewById(R.id.cb_show_pwd);
        // Checked shows both fields as plain text; unchecked masks both again, so the two fields
        // always share one visibility state.
        cb.setOnCheckedChangeListener((view, isChecked) -> {
            if (!isChecked) {
                newPassword1.setTransformationMethod(PasswordTransformationMethod.getInstance());
                newPassword2.setTransformationMethod(PasswordTransformationMethod.getInstance());
            } else {
                newPassword1.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                newPassword2.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            }
        });
        // Starts in the idle state: submit visible, progress hidden, and any touch-blocking window
        // flag cleared.
        showProgress(false);
    }

    /**
     * Runs the checks in a fixed order and shows only the first failure in mInvalidFieldView; only
     * a fully valid pair reaches startNewPassword.
     */
    private void attemptReset() {
        if (mNewPasswordTaskRunning) {
            Log.d(LOG_TAG, "Already running new password task.");
            return;
        }
        // Reset errors.
        newPassword1.setError(null);
        // Store values at the time of the new password attempt.
        String password1 = newPassword1.getText().toString();
        String password2 = newPassword2.getText().toString();
        mFocusView = null;

        if (TextUtils.isEmpty(password1)) {
            mInvalidFieldView.setText(PASSWORD_REQUIRED_MSG);
            mInvalidFieldView.setVisibility(View.VISIBLE);
        } else if (TextUtils.isEmpty(password2)) {
            mInvalidFieldView.setText(PASSWORD_REQUIRED_MSG);
            mInvalidFieldView.setVisibility(View.VISIBLE);
        } else {
            // first holds a Boolean for validity and second holds the message to show when
            // invalid; only password1 is checked against the rules.
            Pair result = LoginUtilities.isPasswordValid(password1);
            if (!(Boolean) result.first) {
                mInvalidFieldView.setText((CharSequence) result.second);
                mInvalidFieldView.setVisibility(View.VISIBLE);
            } else if (!password1.equals(password2)) {
                mInvalidFieldView.setText(R.string.error_mismatch_passwords);
                mInvalidFieldView.setVisibility(View.VISIBLE);
            } else {
                startNewPassword(password2);
                return;
            }
        }
        // Reached only on a validation failure; the success path returns early and leaves input
        // mode to the request flow.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    /**
     * Locks the UI, builds a callback that interprets the server JSON, and posts the form; every
     * exit path of the callback ends in its own finish or onError so the lock is released.
     */
    protected void startNewPassword(final String reEnter_passwd) {
        passwordOperation(true);
        mNewPasswordTaskRunning = true;
        final ApiRequests.APIResponse callback = new ApiRequests.APIResponse() {
            @Override
            public String onSuccess(String response) {
                JSONObject jsonResponse = null;
                try {
                    // A reply that is not valid JSON goes to onError(null), which shows the
                    // generic retry dialog and unlocks the form.
                    jsonResponse = new JSONObject(response);
                } catch (JSONException e) {
                    Log.e(LOG_TAG, "Error reading json from server response.");
                    onError(null);
                    return response;
                }
                if (jsonResponse == null) {
                    Log.d(LOG_TAG, "jsonResponse returned from server is null");
                    Utilities.showDialog(NewPasswordActivity.this,
                            "Unknown server error. Please retry after some time.");

                } else if (jsonResponse.has("error")) {
                    try {
                        String error = jsonResponse.getString("error");
                        Utilities.showDialog(NewPasswordActivity.this, error);
                        Log.d(LOG_TAG, "response has error. " + jsonResponse.getString("error"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Log.e(LOG_TAG, "Exception occurred: ", e);
                        onError(null);
                        finish();
                        return response;
                    }
                } else if (jsonResponse.has("message")) {
                    try {
                        Log.d(LOG_TAG, jsonResponse.getString("message"));
                        // A "message" key marks success; the next screen is opened and the
                        // callback returns before the focus handling below.
                        Intent intent = new Intent(NewPasswordActivity.this, PasswordSuccessful.class);
                        startActivity(intent);
                        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Log.e(LOG_TAG, "Exception occurred: ", e);
                        onError(null);
                        finish();
                        return response;
                    }
                    /* Successful end of the flow. */
                    finish();
                    return response;
                } else {
                    Log.d(LOG_TAG, "Unexpected error" + jsonResponse);
                    Utilities.showDialog(NewPasswordActivity.this, "Unknown error. Please retry after some time.");
                }
                // Reached for "error" and unrecognised replies: focus goes back to the first
                // password field so the user can retry.
                mFocusView = newPassword1;
                mFocusView.requestFocus();
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                finish();
                return response;
            }

            @Override
            public void onError(String response) {
                Log.e(LOG_TAG, "Error in new password.");
                // A null or whitespace-only reply gets a generic message; otherwise the untrimmed
                // reply is shown as is.
                String newResponse = response == null ? null : response.trim();
                if (TextUtils.isEmpty(newResponse)) {
                    Utilities.showDialog(NewPasswordActivity.this, "Error. Please retry.");
                } else {
                    Utilities.showDialog(NewPasswordActivity.this, response);
                }
                finish();
            }

            // This private finish shadows Activity.finish inside the callback, so each finish()
            // call here only hides the progress and clears the running flag; the activity itself
            // is not closed.
            private void finish() {
                passwordOperation(false);
                mNewPasswordTaskRunning = false;
            }
        };
        // Field names must match what the reset endpoint expects; the OTP is sent in decimal text
        // form.
        FormBody formBody = new FormBody.Builder()
                .add("new_password", reEnter_passwd)
                .add("reset_token", reset_token)
                .add("otp", Integer.toString(OTP))
                .build();
        // No extra headers are passed; the result arrives through the callback's onSuccess or
        // onError.
        ApiRequests.getInstance().startPost(getApplicationContext(), callback, URL, formBody, null);
    }

    /**
     * Keeps the progress UI and the running flag in step so they cannot disagree.
     */
    protected void passwordOperation(boolean show) {
        showProgress(show);
        mNewPasswordTaskRunning = show;
    }

    /**
     * Shows the progress UI and hides the new_password form.
     */
    private void showProgress(final boolean show) {
        // Idle state: submit shown, spinner hidden but still taking layout space, and touches
        // allowed again.
        if (!show) {
            mSubmitButton.setVisibility(View.VISIBLE);
            mNewPasswordProgressBar.setVisibility(View.INVISIBLE);
            /* Clears screen touch blocking overlay */
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            return;
        }
        mSubmitButton.setVisibility(View.GONE);
        mNewPasswordProgressBar.setVisibility(View.VISIBLE);
        /* Refuse touch inputs on screen
         * ! Clears with clearFlags(FLAG_NOT_TOUCHABLE) */
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }

    @Override
    public void onBackPressed() {
        // The confirmation Runnable opens LoginActivity with CLEAR_TOP and NEW_TASK; default back
        // handling is not called, so back alone never closes this screen.
        Utilities.showDialog(this, new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(NewPasswordActivity.this, LoginActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                        Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        }, null, "This will exit the Forgot-Password flow. Do you want to continue?", true, true);
    }
}
