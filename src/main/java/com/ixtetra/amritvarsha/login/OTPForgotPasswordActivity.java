/*
 * OTP screen of the forgot-password flow: it gets the expected OTP, a reset token and a
 * verify_method from the intent, and compares the six entered digits locally with that OTP. On a
 * match the submit button is relabelled, its listener is swapped to open NewPasswordActivity with
 * the token and OTP, and it is clicked at once. Resend posts an empty form, with the token in an
 * x-req-token header, to an email or mobile endpoint chosen by verify_method. On success a
 * 30-second countdown keeps the resend link disabled. A flag and a touch-blocking progress state
 * keep resend requests from overlapping.
 */
package com.ixtetra.amritvarsha.login;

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
import com.ixtetra.amritvarsha.network.ApiRequests;
import com.ixtetra.amritvarsha.utils.Utilities;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.FormBody;

public class OTPForgotPasswordActivity extends AppCompatActivity {

    /**
     * Read from the upper-case "OTP" extra, or -1 when absent; it is forwarded under the
     * lower-case "otp" key.
     */
    int OTP;
    String resetToken;
    Button mSubmit;
    TextView mResendOTPTV;
    TextView mClock;
    private List<EditText> mOtpViews;
    private String mResendOtpUrl;
    private static final String TAG = "OTPForgotPassword";
    private ProgressBar mProgressBar;
    /**
     * Guards resendOtp against overlapping requests; it is changed only through resendOperation.
     */
    private boolean mResendRunning = false;
    private OTPInput otpInput;
    /**
     * Held so onDestroy can cancel a countdown that is still running.
     */
    private CountDownTimer mCountDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LoginUtilities.changStatusBarImageInActivity(this);
        setContentView(R.layout.otp);
        mClock = findViewById(R.id.disable_resend_otp_timer);
        mResendOTPTV = findViewById(R.id.resend_otp_view);
        mProgressBar = findViewById(R.id.verifying_progress_bar);
        mResendOTPTV.setVisibility(View.VISIBLE);
        mClock.setVisibility(View.GONE);
        mResendOTPTV.setOnClickListener((view)-> resendOtp());

        // Keeping this list ordered is very important.
        mOtpViews = new ArrayList<EditText>() {{
            // List index sets both the focus order and the order in which OTPInput.getValue joins
            // digits, so swapping two entries would reorder the entered code.
            add((EditText) findViewById(R.id.editText1));
            add((EditText) findViewById(R.id.editText2));
            add((EditText) findViewById(R.id.editText3));
            add((EditText) findViewById(R.id.editText4));
            add((EditText) findViewById(R.id.editText5));
            add((EditText) findViewById(R.id.editText6));
        }};
        // Requesting focus on the first box below fires this listener, so the keyboard opens as
        // soon as the screen appears.
        mOtpViews.get(0).setOnFocusChangeListener((view, hasFocus) -> {
            if(hasFocus) Utilities.visibilitySoftKeyboard(OTPForgotPasswordActivity.this, true);
        });
        mOtpViews.get(0).requestFocus();
        mSubmit = (Button) findViewById(R.id.validate_button);
        // Disabled and dimmed until OTPInput sees every box filled.
        mSubmit.setEnabled(false);
        mSubmit.setAlpha(0.5f);
        otpInput = new OTPInput(mOtpViews, mSubmit);
        final Intent intent = getIntent();
        OTP = intent.getIntExtra("OTP", -1);
        resetToken = intent.getStringExtra("resetToken");
        final TextView instructionTV =  findViewById(R.id.otp_verification_msg);
        final String verifyMethod = intent.getStringExtra("verify_method");
        // Only "email" and "mobile" are accepted; any other value throws AssertionError, so
        // onCreate never finishes with no resend URL set.
        if(verifyMethod.equals("email")){
            instructionTV.setText(R.string.enter_otp_verify_email);
            mResendOtpUrl = "https://app.vplus.example/v-plus/api/auth/register/verify-email/resend-otp";
        }
        else if(verifyMethod.equals("mobile")) {
            instructionTV.setText(R.string.enter_otp_verify_mobile);
            mResendOtpUrl = "https://app.vplus.example/v-plus/api/auth/register/verify-mobile/resend-otp";
        }
        else
            throw new AssertionError("Wrong verify_method passed - " + verifyMethod);
        mSubmit.setOnClickListener((view)->{
            int OTPin;
            try {
                // Digits are joined and parsed as one number: boxes 0,1,2,3,4,5 give "012345",
                // which parses to 12345, so leading zeros do not affect the match; text that is
                // not a valid int goes to the catch.
                OTPin = Integer.parseInt(otpInput.getValue());
            }
            catch(NumberFormatException n){
                Toast.makeText(OTPForgotPasswordActivity.this, "Please enter valid OTP inputs.", Toast.LENGTH_SHORT).show();
                mOtpViews.get(0).requestFocus();
                return;
            }
            // Verification is a local integer comparison against the value from the intent; no
            // request is made here.
            if(OTP==OTPin){
                Toast.makeText(OTPForgotPasswordActivity.this, "OTP verification successful.", Toast.LENGTH_LONG).show();
                instructionTV.setText(R.string.otp_verification_successful_proceed);
                mSubmit.setText(R.string.proceed);
                // Replaces the verify listener so any later tap goes straight to the new-password
                // screen instead of checking the OTP again.
                mSubmit.setOnClickListener((view0)->{
                    Intent intent1 = new Intent(this, NewPasswordActivity.class);
                    intent1.putExtra("resetToken", resetToken);
                    intent1.putExtra("otp", OTP);
                    startActivity(intent1);
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                });
                // Locks the boxes so the verified code cannot be edited afterwards.
                for(EditText e: mOtpViews)
                    LoginUtilities.setEnabledTV(e, false);
                // Fires the new listener at once, so the user moves on without a second tap.
                mSubmit.performClick();
            }
            else
                Toast.makeText(OTPForgotPasswordActivity.this, "Invalid OTP, enter again", Toast.LENGTH_SHORT).show();
        });
    }

    /**
     * synchronized plus the flag keeps a second resend from starting until the first callback
     * calls resendOperation(false).
     */
    private synchronized void resendOtp() {
        if(mResendRunning){
            Log.d(TAG, "Already running a resend operation. Returning.");
            return;
        }
        resendOperation(true);
        final ApiRequests.APIResponse callback = new ApiRequests.APIResponse() {
            @Override
            public String onSuccess(String response) {
                // timer disables the resend link through setEnabledTV before
                // resendOperation(false) makes it visible again, so the countdown holds off
                // another resend.
                timer();
                Utilities.showDialog(OTPForgotPasswordActivity.this, "New OTP has been sent. Please check and verify");
                resendOperation(false);
                return response;
            }

            @Override
            public void onError(String response) {
                Log.e(TAG, "Error in resend otp.");
                mOtpViews.get(0).requestFocus();
                String errorText = response == null ? null : response.trim();
                if (TextUtils.isEmpty(errorText))
                    Utilities.showDialog(OTPForgotPasswordActivity.this, "Error. Please retry.");
                else
                    Utilities.showDialog(OTPForgotPasswordActivity.this, response);
                // An error does not start the countdown, so resend can be tried again at once.
                resendOperation(false);
            }
        };
        // The body is empty; the reset token travels only in the x-req-token header.
        FormBody emptyFormBody = new FormBody.Builder().build();
        Map<String, String> headersMap = new HashMap<String, String>(){{put("x-req-token", resetToken);}};
        ApiRequests.getInstance().startPost(this.getApplicationContext(), callback, mResendOtpUrl, emptyFormBody, headersMap);
    }

    private void resendOperation(boolean show) {
        showResendProgress(show);
        mResendRunning = show;
    }

    /**
     * While a resend is in flight, both submit and the resend link are hidden and window touches
     * are refused; the idle branch restores all of them.
     */
    private void showResendProgress(final boolean show) {
        if (!show) {
            mResendOTPTV.setText(R.string.resend_otp);
            mProgressBar.setVisibility(View.INVISIBLE);
            /* Clears screen touch blocking overlay */
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            mSubmit.setVisibility(View.VISIBLE);
            mResendOTPTV.setVisibility(View.VISIBLE);
            return;
        }
        mResendOTPTV.setText(R.string.resending_otp);
        mProgressBar.setVisibility(View.VISIBLE);
        mSubmit.setVisibility(View.INVISIBLE);
        mResendOTPTV.setVisibility(View.INVISIBLE);
        /* Refuse touch inputs on screen
         * ! Clears with clearFlags(FLAG_NOT_TOUCHABLE) */
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }

    private void timer() {
        LoginUtilities.setEnabledTV(mResendOTPTV, false);
        mClock.setVisibility(View.VISIBLE);
        // Runs 30 s with 1 s ticks; with 29,400 ms left, 29400/1000 = 29 gives "00:29". The fixed
        // "00:" prefix relies on the total staying under a minute.
        mCountDownTimer = new CountDownTimer(30 * 1000, 1000) {
            @Override
            public void onTick(long milUntilFinished) {
                mClock.setText(String.format(Locale.ENGLISH, "00:%02d", milUntilFinished / 1000));
            }

            @Override
            public void onFinish() {
                // INVISIBLE keeps the clock's layout space after the first countdown, unlike the
                // GONE set in onCreate.
                mClock.setVisibility(View.INVISIBLE);
                LoginUtilities.setEnabledTV(mResendOTPTV, true);
            }
        };
        mCountDownTimer.start();
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops the ticks from updating views after the activity is destroyed.
        if (mCountDownTimer != null)
            mCountDownTimer.cancel();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Same exit confirmation as the new-password screen; back alone does not leave this
        // screen.
        Utilities.showDialog(this, new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(OTPForgotPasswordActivity.this, LoginActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                        Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        }, null, "This will exit the Forgot-Password flow. Do you want to continue?", true, true);
    }
}
