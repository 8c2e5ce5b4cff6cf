/*
 * Shows the landing screen and sends the user on from it. A left swipe on the root layout, or
 * getStarted, opens the login screen with a slide animation. A stored login instead opens the main
 * screen at once and closes this one. Before either path, the crash reporter is given a device
 * identity and the billing singleton is created. The extra handed to the main screen is true when
 * either of two data checks reports a load is needed.
 */
package com.ixtetra.amritvarsha.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.bugsnag.android.Bugsnag;
import com.ixtetra.amritvarsha.AmritVarshaApplication;
import com.ixtetra.amritvarsha.R;
import com.ixtetra.amritvarsha.login.LoginActivity;
import com.ixtetra.amritvarsha.login.LoginUtilities;
import com.ixtetra.amritvarsha.utils.BillingUtility;
import com.ixtetra.amritvarsha.utils.Utilities;

public class LaunchActivity extends AppCompatActivity {

    private final String TAG = "LaunchActivity";
    ConstraintLayout constraintLayout;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.launch_first);
        // This runs before the login check because no account user exists yet. Crash reports from
        // the launch path then still carry a device id, model and manufacturer.
        initialiseBugsnagBeforeLogin();
        setCurrency();
        constraintLayout = findViewById(R.id.landing1);

        // The swipe opens login but does not finish this activity, so back from login returns to
        // the landing screen.
        constraintLayout.setOnTouchListener(new OnSwipeTouchListener(LaunchActivity.this) {
            public void onSwipeLeft() {
                Intent intent=new Intent(LaunchActivity.this, LoginActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });

        // With a stored login the landing screen is skipped. finish() removes it from the back
        // stack, so back from the main screen does not come here.
        if (LoginUtilities.getLoggedInInfo(AmritVarshaApplication.getContext()) != null) {
            final Intent intent = new Intent(getBaseContext(), MainActivity.class);
            // The || short-circuits: when the initial-data check returns true, the video-format
            // check is not called.
            boolean shouldLoadDataAfterSignIn = Utilities.loadInitialDataIfNeeded(AmritVarshaApplication.getContext()) || Utilities.loadIntToStringFormatVideosIfNeeded(AmritVarshaApplication.getContext());
            intent.putExtra("loading_initial_data", shouldLoadDataAfterSignIn);
            startActivity(intent);
            finish();
        }


    }

    private void initialiseBugsnagBeforeLogin(){
        Bugsnag.setUser(LoginUtilities.getDeviceId(this), android.os.Build.MODEL, android.os.Build.MANUFACTURER);
    }

    /**
     * This is the same navigation as the left swipe, with the same transition, and it also leaves
     * this activity on the stack.
     */
    public void getStarted(View view) {
        Intent intent = new Intent(LaunchActivity.this, LoginActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finishAfterTransition();
    }



    /**
     * The returned instance is discarded, so the call matters only for whatever getInstance does
     * when invoked with this activity.
     */
    private void setCurrency(){
        BillingUtility.getInstance(LaunchActivity.this);
    }
}
