/*
 * Builds the settings screen. It shows the user's name and contact, the app version, and a
 * subscription block. The block's label, price visibility, message and badge tint come from a
 * three-way check: is the subscription active, is a purchase still unacknowledged, and is a stored
 * store price present. One debounced click handler serves every tappable view and routes to a
 * logout confirmation, to other fragments through MainActivity.loadFragment, to a billing request,
 * to a share chooser or to external web pages. onViewCreated must run before onClick because it
 * sets subscriptionPrice and mDownloadManager, which the handler reads. During logout the fragment
 * shows a progress state and makes the window ignore touches.
 */
package com.ixtetra.amritvarsha.fragments;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.ixtetra.amritvarsha.R;
import com.ixtetra.amritvarsha.activities.MainActivity;
import com.ixtetra.amritvarsha.download.DownloadManager;
import com.ixtetra.amritvarsha.login.LoginDatabase;
import com.ixtetra.amritvarsha.login.Logout;
import com.ixtetra.amritvarsha.network.ApisHandler;
import com.ixtetra.amritvarsha.utils.AccessControl;
import com.ixtetra.amritvarsha.utils.BillingUtility;
import com.ixtetra.amritvarsha.utils.SharedPrefs;
import com.ixtetra.amritvarsha.utils.Utilities;

import java.util.Objects;

/**
 * Registers itself as the click listener for every clickable view it finds, so onClick tells the
 * sources apart only by view id.
 */
public class SettingsFragment extends Fragment implements View.OnClickListener {
    private static final String TAG = "SettingsFragment";
    /**
     * Tapping settingsSubscriptionLayout opens SubscriptionFragment. Tapping subscriptionLayout
     * goes straight to the billing request.
     */
    LinearLayout settingsSubscriptionLayout;
    LinearLayout subscriptionLayout;
    TextView versionName, userSubTV;
    /**
     * Holds either the stored store price or the literal "N/A". That text is read back later as
     * the flag for whether a price is known.
     */
    TextView subscriptionPrice;
    TextView subscriptionState;
    TextView settingsSubscriptionState;
    private DownloadManager mDownloadManager;
    /**
     * Records the elapsedRealtime of the last accepted click. Starting at 0 lets the first tap
     * through once the device has been up for more than a second.
     */
    private long mLastClickTime = 0;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_settings, container, false);
    }

    @Override
    public void onViewCreated(@NonNull final View settingsView, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(settingsView, savedInstanceState);

        // requireNonNull throws if the fragment is not attached. info supplies the name, email,
        // mobile number and subscription end date used below.
        LoginDatabase.Info info = LoginDatabase.getInfo(Objects.requireNonNull(getActivity()));
        SharedPrefs sharedPref = new SharedPrefs();

        subscriptionPrice = settingsView.findViewById(R.id.subscription_price);
        subscriptionState = settingsView.findViewById(R.id.subscription_state);
        settingsSubscriptionState = settingsView.findViewById(R.id.settings_subscription_state);
        String subCurrency = "";
        // An empty stored price becomes the "N/A" sentinel, and the checks in the state branch and
        // in onClick compare against it.
        if (!TextUtils.isEmpty(sharedPref.getPlaystoreSubscriptionPrice())) {
            subCurrency = sharedPref.getPlaystoreSubscriptionPrice();
        } else {
            subCurrency = "N/A";
        }
        Log.d(TAG, "sub currency+price" + subCurrency);

        subscriptionPrice.setText(subCurrency);
        TextView userEmailTV = settingsView.findViewById(R.id.settings_user_email);
        ImageView subscriptionBadge = settingsView.findViewById(R.id.subscription_badge);
        ImageView settingsSubscriptionBadge = settingsView.findViewById(R.id.settings_subscription_badge);
        // Falls back to the mobile number when the email is empty or is the literal text "null".
        // For example, userEmail "null" with userName "Asha" shows "Asha, <mobile>".
        final String email_id = TextUtils.isEmpty(info.userEmail) || info.userEmail.equals("null") ? info.userMobile : info.userEmail;
        userEmailTV.setText(String.format("%s, %s", info.userName, email_id));
        userSubTV = settingsView.findViewById(R.id.settings_user_subscription);
        // Active subscription: shows the end date after the subscribed message and tints both
        // badges with the notification_read color.
        if (AccessControl.isSubscriptionActive()) {
            subscriptionState.setText("Amrit Varsha Subscription");
            settingsSubscriptionState.setText("Amrit Varsha Subscription");
            userSubTV.setText(String.format("%s%s", (getActivity()).getString(R.string.subscribed_msg), " " + info.subEndDate));
            subscriptionBadge.setColorFilter(ContextCompat.getColor(getContext(), R.color.notification_read), PorterDuff.Mode.MULTIPLY);
            settingsSubscriptionBadge.setColorFilter(ContextCompat.getColor(getContext(), R.color.notification_read), PorterDuff.Mode.MULTIPLY);
        } else {
            // An unacknowledged purchase is checked before the price, so "Subscription in
            // Progress" shows even when no price is stored.
            if (!sharedPref.getIsAcknowledged()) {
                subscriptionState.setText("Subscription in Progress");
                settingsSubscriptionState.setText("Subscription in Progress");
                subscriptionPrice.setVisibility(View.VISIBLE);
                userSubTV.setText(R.string.pending_subscribed_msg);
                subscriptionBadge.setColorFilter(ContextCompat.getColor(getContext(), R.color.incorrectshade), PorterDuff.Mode.MULTIPLY);
                settingsSubscriptionBadge.setColorFilter(ContextCompat.getColor(getContext(), R.color.incorrectshade), PorterDuff.Mode.MULTIPLY);
            } else if (subscriptionPrice.getText().equals("N/A")) {
                subscriptionState.setText("Subscribe Now");
                settingsSubscriptionState.setText("Subscribe Now");
                subscriptionPrice.setVisibility(View.GONE);
                userSubTV.setText(R.string.pending_playstore_signin);
                subscriptionBadge.setColorFilter(ContextCompat.getColor(getContext(), R.color.incorrectshade), PorterDuff.Mode.MULTIPLY);
                settingsSubscriptionBadge.setColorFilter(ContextCompat.getColor(getContext(), R.color.incorrectshade), PorterDuff.Mode.MULTIPLY);
            } else {
                subscriptionState.setText("Subscribe Now");
                settingsSubscriptionState.setText("Subscribe Now");
                subscriptionPrice.setVisibility(View.VISIBLE);
                userSubTV.setText(R.string.not_subscribed_msg);
                subscriptionBadge.setColorFilter(ContextCompat.getColor(getContext(), R.color.incorrectshade), PorterDuff.Mode.MULTIPLY);
                settingsSubscriptionBadge.setColorFilter(ContextCompat.getColor(getContext(), R.color.incorrectshade), PorterDuff.Mode.MULTIPLY);
            }
        }
        // The shared DownloadManager is built from the application context so it does not hold
        // this fragment's activity. Logout.start receives it later.
        mDownloadManager = DownloadManager.getInstance(Objects.requireNonNull(getContext()).getApplicationContext());

        subscriptionLayout = settingsView.findViewById(R.id.subscription_layout);
        settingsSubscriptionLayout = settingsView.findViewById(R.id.settings_subscription_layout);
        LinearLayout logoutLayout = settingsView.findViewById(R.id.logout);
        LinearLayout notificationSettingsLayout = settingsView.findViewById(R.id.notification_settings);
        LinearLayout aboutApplicationLayout = settingsView.findViewById(R.id.about_application);
        LinearLayout shareAppLayout = settingsView.findViewById(R.id.shareapp);
        ImageView facebookIcon = settingsView.findViewById(R.id.facebook);
        ImageView twitterIcon = settingsView.findViewById(R.id.twitter);
        ImageView youtubeIcon = settingsView.findViewById(R.id.youtube);
        ImageView instagramIcon = settingsView.findViewById(R.id.instagram);
        versionName = settingsView.findViewById(R.id.version_name);
        versionName.setText("Version: " + Utilities.getAppVersion(getContext()));
        subscriptionLayout.setOnClickListener(this);
        settingsSubscriptionLayout.setOnClickListener(this);
        subscriptionPrice.setOnClickListener(this);
        // When active, the direct purchase targets are disabled so taps on them do nothing.
        // settingsSubscriptionLayout stays enabled, so the subscription screen is still reachable.
        if (AccessControl.isSubscriptionActive()) {
            subscriptionPrice.setVisibility(View.GONE);
            subscriptionPrice.setEnabled(false);
            subscriptionLayout.setEnabled(false);
        } else {
            subscriptionPrice.setEnabled(true);
            subscriptionLayout.setEnabled(true);
        }
        logoutLayout.setOnClickListener(this);
        notificationSettingsLayout.setOnClickListener(this);
        aboutApplicationLayout.setOnClickListener(this);
        shareAppLayout.setOnClickListener(this);
        facebookIcon.setOnClickListener(this);
        twitterIcon.setOnClickListener(this);
        youtubeIcon.setOnClickListener(this);
        instagramIcon.setOnClickListener(this);
    }

    /**
     * Despite its name, this sets no currency. It only asks the BillingUtility instance for the
     * product IN_APP_SUB_CODE together with the activity.
     */
    private void setCurrency(Activity activity) {
        BillingUtility billingUtility = BillingUtility.getInstance(activity);
        billingUtility.getAvailableProductsWithFLow(ApisHandler.IN_APP_SUB_CODE, activity);
    }

    @Override
    public void onClick(View clickedView) {
        //prevent multiple clicks
        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
            return;
        }
        // The timestamp moves only on accepted clicks. With taps at 5000, 5600 and 6200 ms, the
        // tap at 5600 is dropped (600 < 1000) and the tap at 6200 passes (1200 since 5000).
        mLastClickTime = SystemClock.elapsedRealtime();
        // Ids not listed fall through and do nothing.
        switch (clickedView.getId()) {
            case R.id.logout:
                showLogoutPopup(clickedView);
                break;
            // The cast requires the host activity to be MainActivity; any other host throws
            // ClassCastException here.
            case R.id.notification_settings:
                ((MainActivity) getActivity()).loadFragment(new NotificationRadioFragment());
                break;
            // This case and subscription_price behave the same. While the price text is the "N/A"
            // sentinel they show a store sign-in toast instead of starting billing.
            case R.id.subscription_layout:
                if (subscriptionPrice.getText() == "N/A") {
                    Toast.makeText(getContext(), R.string.pending_playstore_signin, Toast.LENGTH_LONG).show();
                } else {
                    setCurrency(getActivity());
                }
                break;
            case R.id.subscription_price:
                if (subscriptionPrice.getText() == "N/A") {
                    Toast.makeText(getContext(), R.string.pending_playstore_signin, Toast.LENGTH_LONG).show();
                } else {
                    setCurrency(getActivity());
                }
                break;
            // Opens the full subscription screen whatever the subscription state is.
            case R.id.settings_subscription_layout:
                ((MainActivity) getActivity()).loadFragment(new SubscriptionFragment());
                break;
            case R.id.about_application:
                Log.d(TAG, "Context Called");
                // The URL and title travel under the keys "event_href" and "appbar_title", and the
                // web view fragment must read them with exactly these keys.
                Bundle bundle = new Bundle();
                Fragment webViewFrag = new WebViewFragment();
                bundle.putString("event_href", ApisHandler.LEGAL_URL);
                bundle.putString("appbar_title", "About Application");
                webViewFrag.setArguments(bundle);
                ((MainActivity) getActivity()).loadFragment(webViewFrag);
                break;
            case R.id.shareapp:
                // A plain-text ACTION_SEND wrapped in a chooser, so the user picks which app
                // shares the recommendation.
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                sendIntent.putExtra(Intent.EXTRA_TEXT, "Let me recommend you \nAmrit Varsha App\nhttps://play.google.com/store/apps/details?id=com.ixtetra.amritvarsha\n\n");
                startActivity(Intent.createChooser(sendIntent, "Choose one"));
                break;
            // Each icon opens a fixed web address with ACTION_VIEW. startActivity throws
            // ActivityNotFoundException if no installed app can view it.
            case R.id.facebook:
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/ExamplePage")));
                break;
            case R.id.twitter:
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://twitter.com/ExamplePage")));
                break;
            case R.id.youtube:
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.youtube.com/user/examplechannel")));
                break;
            case R.id.instagram:
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.instagram.com/examplepage")));
                break;
        }
    }

    /**
     * The Runnable given to Utilities.showDialog builds the progress callback and then starts
     * Logout. logoutView is the clicked logout row.
     */
    private void showLogoutPopup(final View logoutView) {
        Utilities.showDialog(Objects.requireNonNull(getContext()), new Runnable() {
            @Override
            public void run() {
                Logout.LogoutUIUpdates logoutUIUpdates = new Logout.LogoutUIUpdates() {
                    @Override
                    public void setLogoutUIItemEnabled(boolean enableLogout) {
                        // Both views are looked up inside the logout row, so they must be children
                        // of R.id.logout in the layout.
                        TextView textLogout = logoutView.findViewById(R.id.logoutText);
                        ProgressBar progressBar = logoutView.findViewById(R.id.progressBarLogout);

                        // true restores the label, hides the spinner and clears
                        // FLAG_NOT_TOUCHABLE. false shows the spinner and sets the flag, so the
                        // whole window ignores touches. Each false call therefore needs a later
                        // true call before the screen responds again.
                        if (enableLogout) {
                            textLogout.setText(Objects.requireNonNull(getContext()).getString(R.string.logout_text));
                            progressBar.setVisibility(View.GONE);
                            // The activity is checked because the callback can arrive after the
                            // fragment has detached.
                            if (getActivity() != null) {
                                getActivity().getWindow().clearFlags(
                                        WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                            }
                        } else {
                            textLogout.setText(Objects.requireNonNull(getContext()).getString(R.string.logout_active_text));
                            progressBar.setVisibility(View.VISIBLE);
                            if (getActivity() != null) {
                                getActivity().getWindow().setFlags(
                                        WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                                        WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                            }
                        }
                    }

                    @Override
                    public void logoutSuccessUIChange() {
                        // Success only logs; this fragment makes no UI change on success.
                        Log.d(TAG, "Logout successful.");
                    }

                    @Override
                    public void logoutFailureUIChange(String errorMessage) {
                        // Builds the failure text. For example, errorMessage "timeout" gives
                        // "Failure to logout. timeout", and an empty or null message gives just
                        // "Failure to logout.". The dialog is skipped if the fragment has no
                        // context.
                        if (getContext() != null) {
                            Utilities.showDialog(getContext(), new StringBuilder()
                                    .append("Failure to logout.")
                                    .append(TextUtils.isEmpty(errorMessage) ? "" : " " + errorMessage).toString());
                        }
                    }
                };

                // Uses the DownloadManager set in onViewCreated.
                Logout.start(Objects.requireNonNull(getContext()), logoutUIUpdates, mDownloadManager);
                Log.d(TAG, "logout");
            }
        }, null, "Are you sure you want to logout?", true, true);
    }
}
