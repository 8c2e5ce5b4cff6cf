/*
 * Connects to Google Play Billing once per process and manages one subscription product, from the
 * price lookup through purchase to server acknowledgement. getInstance builds the client and
 * starts the connection, and a successful setup queries the product so its currency and formatted
 * price are cached in SharedPrefs. getAvailableProductsWithFLow queries the same product and
 * launches the purchase flow. The purchase listener records a per-order timestamp and passes each
 * purchase to handlePurchases, which posts it to the server. The server callbacks update the
 * acknowledged flag, call the UtilityMethods set through setUtilityMethods, and report to Bugsnag
 * when a purchase is still unacknowledged after five hours.
 */
package com.ixtetra.amritvarsha.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.bugsnag.android.Bugsnag;
import com.google.android.gms.common.util.CollectionUtils;
import com.google.common.collect.ImmutableList;
import com.ixtetra.amritvarsha.AmritVarshaApplication;
import com.ixtetra.amritvarsha.login.LoginDatabase;
import com.ixtetra.amritvarsha.network.ApiRequests;
import com.ixtetra.amritvarsha.network.ApisHandler;
import com.ixtetra.amritvarsha.utils.BugsnagExceptions.BillingClientAlert;
import com.ixtetra.amritvarsha.utils.BugsnagExceptions.BillingClientLogs;
import com.ixtetra.amritvarsha.utils.BugsnagExceptions.SubscriptionCancellationAlert;

import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import okhttp3.FormBody;
import okhttp3.Response;

/**
 * Singleton: the constructor is private, so the client is built and connected only by the first
 * getInstance call while the static instance lives.
 */
public class BillingUtility {
    /**
     * Static and public, so every method here and any caller shares the single client assigned in
     * initBillingClient.
     */
    public static BillingClient billingClient;
    private static final String TAG = "BillingUtility";
    /**
     * 15 * 60 * 1000 = 900,000 ms, the ceiling for the reconnect delay.
     */
    private static final long RECONNECT_TIMER_MAX_TIME_MILLISECONDS = 15 * 60 * 1000L;// 15 minutes
    private final SharedPrefs prefs = new SharedPrefs();
    /**
     * Static delay before the next reconnect attempt, starting at one second; it keeps its value
     * between disconnects and grows after each one.
     */
    private static long reconnectMilliseconds = 1000L;
    private static BillingUtility objBillingUtility;

    private UtilityMethods utilityMethods;
    /**
     * 5 * 60 * 60 * 1000 = 18,000,000 ms; onEnd reports a purchase whose stored timestamp is older
     * than this while the acknowledged flag is still false.
     */
    private static final long BUGSNAG_BILLING_ALERT_DELAY_MILLIS = 5 * 60 * 60 * 1000L; // reporting to Bugsnag if the purchase was not acknowledged since the millis

    private BillingUtility(Context context) {
        initBillingClient(context);
    }

    /**
     * synchronized so two threads calling this for the first time cannot build two clients; the
     * context given on later calls is ignored, because only the first one reaches
     * initBillingClient.
     */
    public static synchronized BillingUtility getInstance(Context context) {
        if (objBillingUtility == null) {
            objBillingUtility = new BillingUtility(context);
        }
        return objBillingUtility;
    }

    /**
     * Until this is set, the server callbacks in handlePurchases only log and skip the heartbeat
     * and subscription calls, so set it before a purchase can complete.
     */
    public void setUtilityMethods(UtilityMethods utilityMethods) {
        this.utilityMethods = utilityMethods;
    }

    public BillingClient getBillingClient() {
        return billingClient;
    }

    /**
     * The purchase listener captures this context, and handlePurchases later uses it to read login
     * data and send the request.
     */
    private void initBillingClient(Context context) {
        // The billing library calls this after a purchase flow or a purchase change; only an OK
        // code with a non-null list is processed, and every other code is only logged, toasted for
        // some codes, and reported, with no retry.
        PurchasesUpdatedListener purchasesUpdatedListener = (billingResult, purchases) -> {
            if (billingResult == null) {
                Log.e(TAG, "onPurchasesUpdated: null BillingResult");
                return;
            }

            int responseCode = billingResult.getResponseCode();
            String debugMessage = billingResult.getDebugMessage();
            Log.d(TAG, String.format("onPurchasesUpdated: %s %s", responseCode, debugMessage));

            Log.d(TAG, "Billing Result : " + billingResult + "\nPurchase List : " + purchases);

            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
                // The timestamp is stored before handlePurchases for every purchase, including
                // ones handlePurchases then skips, so onEnd measures the five hours from this
                // moment.
                for (Purchase purchase : purchases) {
                    Log.i(TAG, "Got status OK for Purchase: " + purchase);
                    // Store the timestamp on the current time of notifying success to play store.
                    prefs.setPurchaseTimeStamp(purchase.getOrderId(), System.currentTimeMillis());
                    //Here add call for payment API to grant user entitlement
                    handlePurchases(purchase, context);
                }

                // Shown once after the loop, whatever the number or state of the purchases, and
                // even when the list is empty.
                Toast.makeText(AmritVarshaApplication.getContext(), "Your Request Is Being Processed...", Toast.LENGTH_LONG).show();
            } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
                // USER_CANCELED shows the user nothing and is only reported.
                Log.d(TAG, "User cancelled subscription purchase flow: " + billingResult.getResponseCode());
                // Handle an error caused by a user cancelling the purchase flow.
                // User did not proceed to the payment.
                Bugsnag.notify(new SubscriptionCancellationAlert("Billing result response code is: USER_CANCELED. \n "
                        + "Billing result is : " + billingResult.toString() + "\n"
                        + ". User started the subscription flow, but did not proceed to the payment. \n"));
            } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.DEVELOPER_ERROR) {
                // DEVELOPER_ERROR gets a toast and the same kind of cancellation report.
                Toast.makeText(AmritVarshaApplication.getContext(), "Purchase Flow Cancelled", Toast.LENGTH_LONG).show();
                Log.d(TAG, "Just cancelled the subscription purchase flow: " + billingResult.getResponseCode());
                Bugsnag.notify(new SubscriptionCancellationAlert("Billing result response code is: DEVELOPER_ERROR. "
                        + "Billing result is : " + billingResult + "\n"
                        + ". Just cancelled the subscription purchase flow. \n"));
            } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
                // ITEM_ALREADY_OWNED tells the user to try later; nothing here re-reads owned
                // purchases.
                Toast.makeText(AmritVarshaApplication.getContext(), "Validating your purchase, try after some time", Toast.LENGTH_LONG).show();
                Log.d(TAG, "Just cancelled the subscription purchase flow: " + billingResult.getResponseCode());
                Bugsnag.notify(new SubscriptionCancellationAlert("Billing result response code is: ITEM_ALREADY_OWNED. "
                        + "Billing result is : " + billingResult + "\n"
                        + ". User's payment did not succeed. \n"));
            } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.NETWORK_ERROR
                    || billingResult.getResponseCode() == BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE
                    || billingResult.getResponseCode() == BillingClient.BillingResponseCode.SERVICE_DISCONNECTED) {
                // The three connectivity codes share one message and one report, which includes
                // the numeric code.
                Toast.makeText(AmritVarshaApplication.getContext(), "Please check internet connection and retry later.", Toast.LENGTH_LONG).show();
                Log.d(TAG, "Just cancelled the subscription purchase flow: " + billingResult.getResponseCode());
                Bugsnag.notify(new SubscriptionCancellationAlert("Billing result response code is: " + billingResult.getResponseCode() + " "
                        + "Billing result is : " + billingResult + "\n"
                        + ". Just cancelled the subscription purchase flow. \n"));
            } else {
                // Any remaining code, such as ERROR or BILLING_UNAVAILABLE, is only logged and
                // reported.
                Log.d(TAG, "Subscription purchase flow cancelled: " + billingResult.getResponseCode());
                Bugsnag.notify(new SubscriptionCancellationAlert("Billing result response code is: " + billingResult.getResponseCode() + ". \n "
                        + "Billing result is : " + billingResult + "\n"));
            }
        };
        // Assigned to the static field, so getBillingClient and the query methods below use this
        // client.
        billingClient = BillingClient.newBuilder( context )
                .setListener(purchasesUpdatedListener)
                .enablePendingPurchases()
                .build();
        // Connecting is asynchronous, so a query made before setup finishes can fail with
        // SERVICE_DISCONNECTED, a case getAvailableProductsWithFLow handles by reconnecting.
        startBillingClientConnection(billingClient);
    }

    /**
     * Implemented by the caller: runHBHeartbeatAPI runs after the server accepts a purchase, and
     * runHBSubscriptionAPI runs after a server error while no subscription is active.
     */
    public interface UtilityMethods {
        public void runHBSubscriptionAPI();
        public void runHBHeartbeatAPI();
    }

    /**
     * Called at start-up, by the reconnect timer, and when a purchase query reports
     * SERVICE_DISCONNECTED.
     */
    public void startBillingClientConnection(BillingClient billingClient) {
        //start connection
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                Log.d(TAG, "onBillingSetupFinished");
                Log.d(TAG, "billingResult.getResponseCode()=" + billingResult.getResponseCode());
                Log.d(TAG, "billingResult.debugMessage=" + billingResult.getDebugMessage());
                // Only OK triggers the price query; any other setup result is just logged, and
                // this branch schedules no retry.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    getAvailableProducts(ApisHandler.IN_APP_SUB_CODE);
                    Log.d(TAG, "get currency process started");
                }
            }

            // A lost connection schedules a delayed reconnect rather than reconnecting at once.
            @Override
            public void onBillingServiceDisconnected() {
                Log.d(TAG, "onBillingServiceDisconnected");
                retryBillingServiceConnectionWithExponentialBackoff();
            }

            private void retryBillingServiceConnectionWithExponentialBackoff() {
                Log.d(TAG, "retryBillingServiceConnectionWithExponentialBackoff");
                // The no-argument Handler binds to the looper of the current thread, so that
                // thread must have one.
                Handler handler = new Handler();
                // The attempt waits the current delay, starting at one second, and the delay is
                // then raised for the next disconnect.
                handler.postDelayed(
                        () -> startBillingClientConnection(billingClient),
                        reconnectMilliseconds);
                reconnectMilliseconds *= 2;
                // min caps the grown value, so the delay never exceeds 900,000 ms however many
                // disconnects occur.
                reconnectMilliseconds =
                        Math.min(reconnectMilliseconds * 2, RECONNECT_TIMER_MAX_TIME_MILLISECONDS);
            }
        });
    }

    /**
     * Only a PURCHASED purchase is sent to the server; PENDING and other states only show a
     * message, and nothing at all happens while a subscription is already active.
     */
    public void handlePurchases(Purchase purchase, Context context) {

        // With an active subscription there is no server call; an unacknowledged purchase is only
        // reported to Bugsnag, and the method returns.
        if (AccessControl.isSubscriptionActive()) {
            Log.d(TAG, "subscription already active, no acknowledgement required, money will be returned");
            if (Objects.nonNull(purchase)) {
                if (!purchase.isAcknowledged()) {
                    // Notifying via bugsnag in case user already has an active subscription and got another unacknowledged purchase
                    Bugsnag.notify(new BillingClientLogs("Error - Subscription already active. \n"
                            + "Got another unacknowledged purchase JSON is: " + purchase.getOriginalJson() + ". \n"));
                }
            }
            return;
        }

        LoginDatabase.Info info = LoginDatabase.getInfo(context);
        // The email is used unless it is empty or the literal text "null"; for example, userEmail
        // stored as "null" sends userMobile instead.
        String emailOrMobile = !TextUtils.isEmpty(info.userEmail) && !info.userEmail.equals("null") ? info.userEmail : info.userMobile;

        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {

            /*Save data to sharedPref, if we face any issue*/
            prefs.setPlayStoreSubscriptionDump(purchase.getOriginalJson());

            /*NEW BUGSNAG LOG*/
            Bugsnag.notify(new BillingClientLogs("Step 1 - Payment made to Google. \n"
                    + "Original Purchase JSON is: " + purchase.getOriginalJson() + ". \n"));

            // Request body//
            FormBody requestBody = new FormBody.Builder()
                    .add("user_id", String.valueOf(LoginDatabase.getUserId()))
                    .add("email_mobile", emailOrMobile)
                    .add("item_id", ApisHandler.IN_APP_SUB_CODE)
                    .add("purchase_token", purchase.getPurchaseToken())
                    .add("subscription_dump", purchase.getOriginalJson())
                    .build();
            // Callbacks for the acknowledgement request; they capture purchase and prefs for the
            // reports and the flag.
            ApiRequests.APIResponse apiResponse = new ApiRequests.APIResponse() {
                @Override
                public String onSuccess(String responseString) {
                    // The acknowledged flag copies AccessControl.isSubscriptionActive() at this
                    // moment; responseString itself is not read.
                    prefs.setIsAcknowledged(AccessControl.isSubscriptionActive());
                    if (Objects.isNull(utilityMethods)) {
                        Log.d(TAG, "utility methods are not set!");
                    } else {
                        utilityMethods.runHBHeartbeatAPI();
                        Log.d(TAG, "running heart beat api");
                    }
                    Log.d(TAG, "TASK Complete");
                    // The response string is not used, and null is returned.
                    return null;
                }

                @Override
                public void onError(String error) {
                    // The error path sets the flag by the same rule, so an already active
                    // subscription still counts as acknowledged.
                    prefs.setIsAcknowledged(AccessControl.isSubscriptionActive());

                    Log.e(TAG, "Error in register/apply." + error);

                    if (Objects.isNull(utilityMethods)) {
                        Log.d(TAG, "utility methods are not set!");
                    } else {
                        // The subscription call runs only while no subscription is active, so an
                        // active user is not asked to subscribe again.
                        if (!AccessControl.isSubscriptionActive()) {
                            utilityMethods.runHBSubscriptionAPI();
                            Log.d(TAG, "running heart beat subscription api only if subscription was not active");
                        }
                    }
                    // The user sees a generic wait message whatever the error text.
                    Toast.makeText(AmritVarshaApplication.getContext(), "We are processing your request, please check after some time", Toast.LENGTH_LONG).show();
                }

                @Override
                public void onEnd() {
                    // Reads the flag written in onSuccess or onError, and alerts only when it is
                    // false.
                    if (!prefs.getIsAcknowledged()) { // If not already acknowledged
                        long alertTime = BUGSNAG_BILLING_ALERT_DELAY_MILLIS;
                        long currentTime = System.currentTimeMillis();
                        // Example: with a timestamp stored at t and this check at t + 18,000,001
                        // ms, the difference exceeds 18,000,000 and the alert is sent; at t + 1000
                        // nothing happens.
                        if((currentTime - prefs.getPurchaseTimestamp(purchase.getOrderId())) > alertTime) { // If 5 hours have passed since the purchase was not acknowledged.
                            // Stays null when Bugsnag has no user, so the alert text then reads
                            // "null".
                            String userID = null;
                            if(Objects.nonNull(Bugsnag.getUser())) {
                                userID = Bugsnag.getUser().getId();
                            }

                            // Notifying that the purchase has not been acknowledged since the time set in 'alertTime'
                            Bugsnag.notify(new BillingClientAlert("Purchase has not been acknowledged since last 5 hours for user id: " + userID + ". \n"
                                            + "Original Purchase JSON is: " + purchase.getOriginalJson() + ". \n"
                                            + " Purchase Timestamp is: " + prefs.getPurchaseTimestamp(purchase.getOrderId()) + ". \n"
                            ));
                        }
                    }
                }

                @Override
                public void handleResponse(Response response) {
                    // Both branches log Step 2; a null response or a non-success code counts as a
                    // server error.
                    if (response != null && response.isSuccessful()) {
                        /*NEW BUGSNAG LOG*/
                        Bugsnag.notify(new BillingClientLogs("Step 2 - Confirmation Received from Server. \n"
                                        + "Response code is: " + response.code() + ". \n"
                        + "Original Purchase JSON is: " + purchase.getOriginalJson() + ". \n"));

                    } else {
                        // The response code is added only when a response object exists.
                        String errorMessage = "";
                        if(response != null) {
                            errorMessage = "Response code is: " + response.code() + ". \n";
                        }
                        /*NEW BUGSNAG LOG*/
                        Bugsnag.notify(new BillingClientLogs("Step 2 - Error Received from Server. \n"
                                + errorMessage
                                + "Original Purchase JSON is: " + purchase.getOriginalJson() + ". \n"));
                    }
                }
            };
            //Send data to server function//
            String url = "https://billing.example/api/iap/google-play/subscription/acknowledge";
            // The header map is built per request with the bearer token stored for this context.
            final HashMap<String, String> header = new HashMap<String, String>() {{
                put("Authorization", "Bearer " + LoginDatabase.getAccessToken(context));
                put("Accept", "application/json");
            }};
            Log.i(TAG, "Sending the purchase information to server for acknowledgement. \n Purchase Information: " + purchase.getOriginalJson());
            // The form sends the user id, email or mobile, product code, purchase token and raw
            // purchase JSON, and the outcome arrives through apiResponse.
            ApiRequests.getInstance().startPost(context, apiResponse, url, requestBody, header);
        } else if (purchase.getPurchaseState() == Purchase.PurchaseState.PENDING) {
            // A PENDING purchase sends and stores nothing.
            Toast.makeText(AmritVarshaApplication.getContext(), "We are processing your purchase, please check in some time", Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(AmritVarshaApplication.getContext(), "Your Purchase is still unspecified", Toast.LENGTH_LONG).show();
        }
    }


//Build the query for the subscription product//
    public QueryProductDetailsParams getQueryProductDetailsParams(String productId) {
        // Requests exactly one product of type SUBS; the same query serves the price cache and the
        // purchase flow.
        return QueryProductDetailsParams.newBuilder()
                .setProductList(
                        ImmutableList.of(
                                QueryProductDetailsParams.Product.newBuilder()
                                        .setProductId(productId)
                                        .setProductType(BillingClient.ProductType.SUBS)
                                        .build()))
                .build();
    }

    /**
     * Runs after a successful connection to cache the display currency and price; the result
     * arrives asynchronously and is only stored, never returned.
     */
    public void getAvailableProducts(String productId ) {
        QueryProductDetailsParams queryProductDetailsParams = getQueryProductDetailsParams(productId);
        billingClient.queryProductDetailsAsync(queryProductDetailsParams, (billingResult, prodDetailsList) -> {
            Log.d(TAG, "billingResult.getResponseCode()=" + billingResult.getResponseCode());
            Log.d(TAG, "product details" + prodDetailsList.toString());

            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                // An empty or null list logs the Play Console hint and leaves any previously
                // cached price unchanged.
                if (CollectionUtils.isEmpty(prodDetailsList)) {
                    Log.e(TAG, "onProductDetailsResponse: Expected at least 1 product, " +
                            "Found null or empty prodDetailsList. " +
                            "Check to see if the Products you requested are correctly " +
                            "published in the Google Play Console."
                    );
                    return;
                }

                // Takes the first product, its first offer, and the first pricing phase of that
                // offer, so the cached values are whichever phase is listed first.
                String priceCurrencyCode = prodDetailsList.get(0).getSubscriptionOfferDetails().get(0).getPricingPhases().getPricingPhaseList().get(0).getPriceCurrencyCode();
                String formattedPrice = prodDetailsList.get(0).getSubscriptionOfferDetails().get(0).getPricingPhases().getPricingPhaseList().get(0).getFormattedPrice();

                // Stores the code and the display string together, for example "INR" and a
                // localized string such as "₹99.00".
                prefs.setPlayStoreCurrency(priceCurrencyCode, formattedPrice);

                Log.d(TAG, ""+ priceCurrencyCode +" Price - " + formattedPrice);
            } else {
                // Any failure is only logged; there is no reconnect or retry in this path.
                Log.e(TAG, "onProductDetailsResponse: " + billingResult.getResponseCode() + " , " + billingResult.getDebugMessage());
            }
        });

    }

    /**
     * Starts a purchase: it refuses when a subscription is active, otherwise it queries the
     * product and, on success, opens the purchase flow.
     */
    public void getAvailableProductsWithFLow(String productId, Activity activity) {
        if (AccessControl.isSubscriptionActive()) {
            Toast.makeText(AmritVarshaApplication.getContext(), "You are already a Subscribed User", Toast.LENGTH_LONG).show();
            return;
        }

        QueryProductDetailsParams queryProductDetailsParams = getQueryProductDetailsParams(productId);
        billingClient.queryProductDetailsAsync(queryProductDetailsParams, (billingResult, prodDetailsList) -> {
            Log.d(TAG, "billingResult.getResponseCode()=" + billingResult.getResponseCode());
            Log.d(TAG, "product details" + prodDetailsList.toString());

            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE) {
                // The toast is posted to the activity's UI thread, so it can show even when this
                // callback is not on that thread.
                activity.runOnUiThread(() ->
                        Toast.makeText(AmritVarshaApplication.getContext(), "Service unavailable, please check your Internet Connection", Toast.LENGTH_LONG).show());
                Log.d(TAG, "billing response code is 2, service unavailable, check internet");
            } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                if (CollectionUtils.isEmpty(prodDetailsList)) {
                    Log.e(TAG, "onProductDetailsResponse: Expected at least 1 product, " +
                            "Found null prodDetailsList. " +
                            "Check to see if the Products you requested are correctly " +
                            "published in the Google Play Console."
                    );
                    Log.d(TAG, "prodDetailsList is null or empty. Returning.");
                    return;
                }
                // Only an OK result with at least one product reaches the purchase flow.
                getAvailableFlow(prodDetailsList, activity);
            } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.SERVICE_DISCONNECTED) {
                Log.d(TAG, "trying to reattempt connection to play store service.");
                // Reconnects, but this query is not repeated; the user has to start the purchase
                // again.
                startBillingClientConnection(billingClient);
            } else {
                // Other codes are only logged, and the user gets no message.
                Log.e(TAG, "getAvailableProductsWithFLow.onProductDetailsResponse: " + billingResult.getResponseCode() + " , " + billingResult.getDebugMessage());
            }
        });

    }

    /**
     * Uses the first product and the offer token of its first offer, which the SUBS type requires.
     */
    private void getAvailableFlow(List<ProductDetails> prodDetailsList, Activity activity) {
        ImmutableList productDetailsParamsList =
                ImmutableList.of(BillingFlowParams.ProductDetailsParams.newBuilder()
                        // retrieve a value for "productDetails" by calling queryProductDetailsAsync()
                        .setProductDetails(prodDetailsList.get(0))
                        // For One-time products, "setOfferToken" method shouldn't be called.
                        // For subscriptions, to get an offer token, call ProductDetails.subscriptionOfferDetails()
                        // for a list of offers that are available to the user
                        .setOfferToken(prodDetailsList.get(0).getSubscriptionOfferDetails().get(0).getOfferToken())
                        .build()
                );

        // Launch the billing flow
        BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(productDetailsParamsList)
                .build();

        // The returned BillingResult is ignored; the outcome of the flow arrives in the listener
        // set in initBillingClient.
        billingClient.launchBillingFlow(activity, billingFlowParams);
    }

}
