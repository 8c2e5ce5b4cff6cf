/*
 * Runs the OTP step of registration. The intent's "verify_method" picks the email or mobile verify
 * and resend endpoints, and its "request_token" goes out as the x-req-token header on every post.
 * Six digit fields feed an OTPInput, and submit posts the entered code once it parses as an
 * integer. Verify and resend each keep a running flag so repeat taps are dropped while a post is
 * in flight; during either post the progress bar replaces the buttons and the window ignores
 * touches. After a successful verify, the submit button moves to mobile registration if email was
 * verified, or to password registration otherwise.
 */
package com.ixtetra.amritvarsha.register;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.ixtetra.amritvarsha.R;
import com.ixtetra.amritvarsha.login.LoginUtilities;
import com.ixtetra.amritvarsha.login.OTPInput;
import com.ixtetra.amritvarsha.network.ApiRequests;
import com.ixtetra.amritvarsha.utils.Utilities;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import okhttp3.FormBody;

public class OTPRegistrationActivity extends AppCompatActivity {

    private static final String TAG = "OTPRegistrationActivity";

    /**
     * Verify endpoints; onCreate copies one of these into mVerifyOtpUrl according to the verify
     * method.
     */
    private static final String VERIFY_OTP_URL = "https://app.service.example/v-plus/api/auth/register/verify-email",
            VERIFY_OTP_MOBILE_URL = "https://app.service.example/v-plus/api/auth/register/verify-mobile";
    /**
     * Resend endpoints, chosen the same way into mResendOtpUrl.
     */
    public static final String RESEND_OTP_URL_EMAIL = "https://app.service.example/v-plus/api/auth/register/verify-email/resend-otp",
            RESEND_OTP_URL_MOBILE = "https://app.service.example/v-plus/api/auth/register/verify-mobile/resend-otp";

    /**
     * Header name that carries mRequestToken on both the verify and the resend posts.
     */
    public static final String REQUEST_TOKEN_POST_HEADER = "x-req-token";

    Button mSubmit;
    List<EditText> otpViews;
    TextView mResendOTPTV, mClock;

    private String mVerifyOtpUrl;
    private String mResendOtpUrl;

    String intentVerifyMethod;

    private OTPInput otpInput;
    TextView mVerificationMsgTV;
    private ProgressBar mProgressBar;

    /**
     * Set and cleared only through verifyOperation and resendOperation; verifyOtp and resendOtp
     * return early while their flag is true.
     */
    private boolean mVerifyRunning = false;
    private boolean mResendRunning = false;

    /**
     * A 30,000 ms countdown ticking every 1,000 ms, so the clock label changes about once a second
     * until resend is re-enabled.
     */
    private static final int TIME_TO_DISABLE_RESEND_OTP_MILLIS = 30_000;
    private static final int TIME_INTERVAL_FOR_DISABLE_RESEND_CLOCK = 1000;
    /**
     * True from timer() until the countdown's onFinish; showVerifyProgress reads it so the clock
     * only reappears while the cooldown is still running.
     */
    private boolean mClockRunning = false;
    /**
     * Kept so onDestroy can cancel the countdown.
     */
    private CountDownTimer mCountDownTimer;

    String mRequestToken;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LoginUtilities.changStatusBarImageInActivity(this);

        setContentView(R.layout.otp);

        Intent intent = getIntent();
        mRequestToken = intent.getStringExtra("request_token");
        intentVerifyMethod = intent.getStringExtra("verify_method");

        // Any value other than "email" selects the mobile endpoints here; values other than email
        // or mobile are rejected by the switch further down.
        if (intentVerifyMethod.equals("email")) {
            mVerifyOtpUrl = VERIFY_OTP_URL;
            mResendOtpUrl = RESEND_OTP_URL_EMAIL;
        } else {
            mVerifyOtpUrl = VERIFY_OTP_MOBILE_URL;
            mResendOtpUrl = RESEND_OTP_URL_MOBILE;
        }

        mClock = findViewById(R.id.disable_resend_otp_timer);
        mResendOTPTV = findViewById(R.id.resend_otp_view);
        mProgressBar = findViewById(R.id.verifying_progress_bar);

        mSubmit = findViewById(R.id.validate_button);
        // Submit starts disabled and dimmed; the button is passed to OTPInput below along with the
        // digit fields.
        mSubmit.setEnabled(false);
        mSubmit.setAlpha(.5f);

        // Resend stays disabled for the first 30 seconds the screen is open.
        timer();

        // Order matters: index 0 is the first digit and is the field refocused after any error.
        otpViews = new ArrayList<EditText>() {
            {
                add((EditText) findViewById(R.id.editText1));
                add((EditText) findViewById(R.id.editText2));
                add((EditText) findViewById(R.id.editText3));
                add((EditText) findViewById(R.id.editText4));
                add((EditText) findViewById(R.id.editText5));
                add((EditText) findViewById(R.id.editText6));
            }
        };
        // Focusing the first field shows the soft keyboard, so each requestFocus on it (here and
        // after errors) brings the keyboard up.
        otpViews.get(0).setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) Utilities.visibilitySoftKeyboard(this, true);
        });
        otpViews.get(0).requestFocus();

        otpInput = new OTPInput(otpViews, mSubmit);

        mVerificationMsgTV = findViewById(R.id.otp_verification_msg);

        if (TextUtils.isEmpty(intentVerifyMethod)) {
            throw new AssertionError("Intent verify method not passed. Fix ASAP!");
        }
        switch (intentVerifyMethod) {
            case "email":
                mVerificationMsgTV.setText(R.string.enter_otp_verify_email);
                break;
            case "mobile":
                mVerificationMsgTV.setText(R.string.enter_otp_verify_mobile);
                break;
            default:
                throw new AssertionError("Intent verify method should be email or mobile. Fix ASAP!");
        }

        mSubmit.setOnClickListener(view -> {
            // Check the entered OTP is numeric
            try {
                // parseInt only validates. For example, "012345" parses to 12345 but the unchanged
                // string is what gets posted, so leading zeros survive; empty or non-digit input
                // throws and shows the toast.
                Integer.parseInt(otpInput.getValue());
                Log.d("otp number", otpInput.toString());
            } catch (NumberFormatException e) {
                Toast.makeText(this, "Please enter valid OTP inputs.", Toast.LENGTH_SHORT).show();
                otpViews.get(0).requestFocus();
                return;
            }
            verifyOtp(otpInput.getValue());
        });

        mResendOTPTV.setVisibility(View.VISIBLE);
        mResendOTPTV.setOnClickListener(view -> resendOtp());

        // Both calls with false put the widgets in their idle state: progress bar hidden, submit
        // and resend visible, and touches allowed again.
        showVerifyProgress(false);
        showResendProgress(false);
    }

    /**
     * Posts an empty form to the resend endpoint with the token header. The flag is set before the
     * post and reset only in onEnd, and `synchronized` together with the flag keeps overlapping
     * taps from starting a second request.
     */
    private synchronized void resendOtp() {
        if (mResendRunning) {
            Log.d(TAG, "Already running a resend operation. Returning.");
            return;
        }
        resendOperation(true);

        // On completion of sending the post
        ApiRequests.APIResponse apiResponse = new ApiRequests.APIResponse() {
            @Override
            public String onSuccess(String output) {
                Utilities.showDialog(OTPRegistrationActivity.this, "New OTP has been sent. Please check and verify");
                return output;
            }

            @Override
            public void onError(String error) {
                Log.e(TAG, "Error in resend otp.");

                otpViews.get(0).requestFocus();

                // A null or blank error is replaced with a generic message, so the dialog never
                // shows empty text.
                if (error == null || TextUtils.isEmpty(error.trim())) {
                    error = "Error. Please retry.";
                }
                Utilities.showDialog(OTPRegistrationActivity.this, error);
            }

            // The only place the resend flag is cleared; it also restarts the 30 second cooldown
            // so resend is disabled again right after each attempt.
            @Override
            public void onEnd() {
                resendOperation(false);
                timer();
            }
        };
        FormBody formBody = new FormBody.Builder().build();
        ApiRequests.getInstance().startPost(getApplicationContext(), apiResponse, mResendOtpUrl,
                formBody, new HashMap<String, String>() {
                    {
                        put(REQUEST_TOKEN_POST_HEADER, mRequestToken);
                    }
                });
    }

    /**
     * Sends the code as the "otp" form field. Unlike resend, the running flag is reset inside
     * onSuccess and onError rather than in an end callback.
     */
    private synchronized void verifyOtp(final String enteredOtp) {
        if (mVerifyRunning) {
            Log.d(TAG, "Already running a verify operation. Returning.");
            return;
        }
        verifyOperation(true);

        FormBody formBody = new FormBody.Builder()
                .add("otp", enteredOtp)
                .build();

        // On completion of sending the post
        ApiRequests.APIResponse apiResponse = new ApiRequests.APIResponse() {
            @Override
            public String onSuccess(String output) {
                Log.d(TAG, "Response from server - " + output);

                // Clears the flag and restores the idle widgets before the screen switches to its
                // verified state.
                verifyOperation(false);
                // OTP verification was successful!
                mVerificationMsgTV.setText(R.string.otp_verification_successful_proceed);

                // Disables resend and every digit field so the verified code can no longer be
                // changed or resent.
                LoginUtilities.setEnabledTV(mResendOTPTV, false);
                for (EditText e : otpViews) {
                    LoginUtilities.setEnabledTV(e, false);
                }
                mSubmit.setText(R.string.proceed);
                // Replaces the submit handler: the button now moves forward in the flow, passing
                // the same request token to the next screen.
                mSubmit.setOnClickListener(view -> {
                    if (intentVerifyMethod.equals("email")) {
                        Intent intent = new Intent(OTPRegistrationActivity.this, MobileRegistrationActivity.class);
                        intent.putExtra("request_token", mRequestToken);
                        startActivity(intent);

                        // activity transition
                        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                    } else {
                        Intent intent = new Intent(OTPRegistrationActivity.this, PasswordRegistrationActivity.class);
                        intent.putExtra("request_token", mRequestToken);
                        startActivity(intent);
                    }
                });
                Toast.makeText(getApplicationContext(), "OTP verification successful", Toast.LENGTH_LONG).show();
                // Fires the new handler at once, so the user moves on without tapping Proceed; the
                // button stays in Proceed mode if they come back to this screen.
                mSubmit.performClick();
                return output;
            }

            @Override
            public void onError(String error) {
                Log.e(TAG, "Error in verify otp." + error);

                otpViews.get(0).requestFocus();

                if (error == null || TextUtils.isEmpty(error.trim())) {
                    error = "Error. Please retry.";
                }
                Utilities.showDialog(OTPRegistrationActivity.this, error);
                // Reset last, after the error dialog is shown and the first field is refocused.
                verifyOperation(false);
            }
        };

        ApiRequests.getInstance().startPost(getApplicationContext(), apiResponse, mVerifyOtpUrl,
                formBody, new HashMap<String, String>() {
                    {
                        put(REQUEST_TOKEN_POST_HEADER, mRequestToken);
                    }
                });
    }

    /**
     * Keeps the progress widgets and the running flag changing together.
     */
    private void verifyOperation(boolean start) {
        showVerifyProgress(start);
        mVerifyRunning = start;
    }

    /**
     * Resend counterpart of verifyOperation.
     */
    private void resendOperation(boolean start) {
        showResendProgress(start);
        mResendRunning = start;
    }

    /**
     * While busy, FLAG_NOT_TOUCHABLE stops the window taking touches. When idle, the clock is
     * shown only if the cooldown has not finished yet.
     */
    private void showVerifyProgress(final boolean verifyInProgress) {
        if (!verifyInProgress) {
            mProgressBar.setVisibility(View.GONE);
            mSubmit.setVisibility(View.VISIBLE);
            mResendOTPTV.setVisibility(View.VISIBLE);
            mClock.setVisibility(mClockRunning ? View.VISIBLE : View.INVISIBLE);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        } else {
            mProgressBar.setVisibility(View.VISIBLE);
            mSubmit.setVisibility(View.INVISIBLE);
            mResendOTPTV.setVisibility(View.INVISIBLE);
            mClock.setVisibility(View.INVISIBLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        }
    }

    /**
     * Its idle branch shows the clock without checking mClockRunning; after a resend, onEnd calls
     * timer() right away, so a countdown is running again.
     */
    private void showResendProgress(final boolean resendInProgress) {
        if (!resendInProgress) {
            mResendOTPTV.setText(R.string.resend_otp);
            mProgressBar.setVisibility(View.INVISIBLE);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            mSubmit.setVisibility(View.VISIBLE);
            mResendOTPTV.setVisibility(View.VISIBLE);
            mClock.setVisibility(View.VISIBLE);
        } else {
            mResendOTPTV.setText(R.string.resending_otp);
            mProgressBar.setVisibility(View.VISIBLE);
            mSubmit.setVisibility(View.INVISIBLE);
            mResendOTPTV.setVisibility(View.INVISIBLE);
            mClock.setVisibility(View.INVISIBLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        }
    }

    /**
     * Disables resend, shows the clock, ticks every second, and re-enables resend in onFinish.
     * Each call creates a new timer and stores it in mCountDownTimer.
     */
    private void timer() {
        LoginUtilities.setEnabledTV(mResendOTPTV, false);
        mClockRunning = true;
        mClock.setVisibility(View.VISIBLE);
        mCountDownTimer = new CountDownTimer(TIME_TO_DISABLE_RESEND_OTP_MILLIS,
                TIME_INTERVAL_FOR_DISABLE_RESEND_CLOCK) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Whole seconds left, zero-padded: 12,400 ms remaining becomes 12 through integer
                // division and shows as "00:12".
                mClock.setText(String.format(Locale.ENGLISH, "00:%02d", millisUntilFinished / 1000));
            }

            @Override
            public void onFinish() {
                mClockRunning = false;
                mClock.setVisibility(View.INVISIBLE);
                LoginUtilities.setEnabledTV(mResendOTPTV, true);
            }
        }.start();
    }

    @Override
    protected void onDestroy() {
        // Cancels the countdown so no tick or finish callback changes views after the activity is
        // destroyed.
        if (mCountDownTimer != null)
            mCountDownTimer.cancel();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Asks for confirmation; on confirm, RegistrationActivity opens with CLEAR_TOP, which
        // removes the activities above it in the task.
        Utilities.showDialog(this, new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(OTPRegistrationActivity.this, RegistrationActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        }, null, "This will exit the Registration flow. Do you want to continue?", true, true);
    }
}
