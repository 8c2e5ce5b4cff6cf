/*
 * Shows a purchase screen: the stored price with "/year", a state label and a badge tint picked by
 * the same three-way check used in settings (active, unacknowledged purchase, price present), plus
 * a link to a manage-subscription web page. Tapping the price button or its layout starts the
 * billing request, or shows a sign-in toast while no price is known. Unlike the settings screen,
 * clicks are not debounced.
 */
package com.ixtetra.amritvarsha.fragments;

import android.app.Activity;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.ixtetra.amritvarsha.R;
import com.ixtetra.amritvarsha.activities.MainActivity;
import com.ixtetra.amritvarsha.login.LoginDatabase;
import com.ixtetra.amritvarsha.network.ApisHandler;
import com.ixtetra.amritvarsha.utils.AccessControl;
import com.ixtetra.amritvarsha.utils.BillingUtility;
import com.ixtetra.amritvarsha.utils.SharedPrefs;

import java.util.Objects;

public class SubscriptionFragment extends Fragment implements View.OnClickListener {
    private static final String TAG = "SubscriptionFragment";
    /**
     * A Button whose text is either "<price>/year" or the "N/A" sentinel that onClick compares
     * against.
     */
    Button subscriptionPrice;
    LinearLayout subscriptionLayout;
    TextView subscriptionState;
    TextView manageSubscription;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.buy_subscription, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View subsView, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(subsView, savedInstanceState);

        // The result is discarded, but requireNonNull still throws if the fragment is not
        // attached.
        LoginDatabase.getInfo(Objects.requireNonNull(getActivity()));
        SharedPrefs sharedPref = new SharedPrefs();

        subscriptionPrice = subsView.findViewById(R.id.buy_subscription_price);
        subscriptionState = subsView.findViewById(R.id.buy_subscription_state);
        String subCurrency = "";
        // For example, a stored "₹999" becomes "₹999/year". "N/A" gets no suffix, so the sentinel
        // comparisons below still match it.
        if (!TextUtils.isEmpty(sharedPref.getPlaystoreSubscriptionPrice())) {
            subCurrency = sharedPref.getPlaystoreSubscriptionPrice() + "/year";
        } else {
            subCurrency = "N/A";
        }
        Log.d(TAG, "sub currency+price" + subCurrency);

        subscriptionPrice.setText(subCurrency);
        ImageView subscriptionBadge = subsView.findViewById(R.id.buy_subscription_badge);

        // Badge tints: logintext when active, incorrectshade when the purchase is pending or no
        // price is known, red when a price is offered.
        if (AccessControl.isSubscriptionActive()) {
            subscriptionState.setText("Subscribed");
            subscriptionBadge.setColorFilter(ContextCompat.getColor(getContext(), R.color.logintext), PorterDuff.Mode.MULTIPLY);
        } else {
            // A pending, unacknowledged purchase takes precedence over a missing price, so the
            // price stays visible (possibly showing "N/A").
            if (sharedPref.getIsAcknowledged() == false){
                subscriptionState.setText("Subscription in Progress");
                subscriptionPrice.setVisibility(View.VISIBLE);
                subscriptionBadge.setColorFilter(ContextCompat.getColor(getContext(), R.color.incorrectshade), PorterDuff.Mode.MULTIPLY);
            } else if (subscriptionPrice.getText().equals("N/A")) {
                subscriptionState.setText("Subscribe Now");
                subscriptionPrice.setVisibility(View.GONE);
                subscriptionBadge.setColorFilter(ContextCompat.getColor(getContext(), R.color.incorrectshade), PorterDuff.Mode.MULTIPLY);
            } else {
                subscriptionState.setText("Subscribe Now");
                subscriptionPrice.setVisibility(View.VISIBLE);
                subscriptionBadge.setColorFilter(ContextCompat.getColor(getContext(), R.color.red), PorterDuff.Mode.MULTIPLY);
            }
        }

        subscriptionLayout = subsView.findViewById(R.id.buy_subscription_layout);
        subscriptionLayout.setOnClickListener(this);
        subscriptionPrice.setOnClickListener(this);
        // When active, both purchase targets are disabled and the button is hidden. The manage
        // link stays enabled.
        if (AccessControl.isSubscriptionActive()) {
            subscriptionPrice.setVisibility(View.GONE);
            subscriptionPrice.setEnabled(false);
            subscriptionLayout.setEnabled(false);
        } else {
            subscriptionPrice.setEnabled(true);
            subscriptionLayout.setEnabled(true);
        }
        manageSubscription = subsView.findViewById(R.id.manage_subscription_link);
        manageSubscription.setOnClickListener(this);
        TextView free_tier_benefits = subsView.findViewById(R.id.free_tier_benefits);
        TextView premium_tier_benefits = subsView.findViewById(R.id.premium_tier_benefits);
    }

    /**
     * Does not set a currency; it asks the BillingUtility instance for the product IN_APP_SUB_CODE
     * together with the activity.
     */
    private void setCurrency(Activity activity) {
        BillingUtility billingUtility = BillingUtility.getInstance(activity);
        billingUtility.getAvailableProductsWithFLow(ApisHandler.IN_APP_SUB_CODE, activity);
    }

    @Override
    public void onClick(View clickedView) {
        // There is no time filter here, so each tap that reaches a purchase case calls setCurrency
        // again.
        switch (clickedView.getId()) {
            case R.id.buy_subscription_layout:
                // While the price is the "N/A" sentinel, the user gets a sign-in toast instead of
                // the billing request.
                if (subscriptionPrice.getText() == "N/A") {
                    Toast.makeText(getContext(), R.string.pending_playstore_signin, Toast.LENGTH_LONG ).show();
                } else {
                    setCurrency(getActivity());
                }
                break;
            // Opens the web view at REFUND_CANCEL_URL. The same "event_href" and "appbar_title"
            // keys carry the address and the title.
            case R.id.manage_subscription_link:
                Log.d(TAG, "Context Called");
                Bundle bundle = new Bundle();
                Fragment webViewFrag = new WebViewFragment();
                bundle.putString("event_href", ApisHandler.REFUND_CANCEL_URL);
                bundle.putString("appbar_title", "Manage Subscription");
                webViewFrag.setArguments(bundle);
                ((MainActivity) getActivity()).loadFragment(webViewFrag);
                break;
            case R.id.buy_subscription_price:
                if (subscriptionPrice.getText() == "N/A") {
                    Toast.makeText(getContext(), R.string.pending_playstore_signin, Toast.LENGTH_LONG ).show();
                } else {
                    setCurrency(getActivity());
                }
                break;
        }
    }
}
