/*
 * Final registration step: it overrides NewPasswordActivity's startNewPassword to post the chosen
 * password as JSON, together with currency, country code, device and app details, with the
 * intent's request token in the x-req-token header. The reply is handled by the first key found:
 * "error" shows the message, "info" opens PasswordSuccessful, and "oauth" reads the tokens and
 * user, then after an OK dialog stores them through LoginDatabase and opens MainActivity in a
 * fresh task. passwordOperation(true) runs before the post, and every path through the response
 * callback reaches passwordOperation(false) through the callback's own finish helper.
 */
package com.ixtetra.amritvarsha.register;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.WindowManager;

import androidx.appcompat.app.AlertDialog;

import com.ixtetra.amritvarsha.R;
import com.ixtetra.amritvarsha.activities.MainActivity;
import com.ixtetra.amritvarsha.login.LoginActivity;
import com.ixtetra.amritvarsha.login.LoginDatabase;
import com.ixtetra.amritvarsha.login.LoginUtilities;
import com.ixtetra.amritvarsha.login.NewPasswordActivity;
import com.ixtetra.amritvarsha.login.PasswordSuccessful;
import com.ixtetra.amritvarsha.network.ApiRequests;
import com.ixtetra.amritvarsha.utils.SharedPrefs;
import com.ixtetra.amritvarsha.utils.Utilities;

import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class PasswordRegistrationActivity extends NewPasswordActivity {

    private static final String LOG_TAG = "PasswordRegistration";
    private static final String REQUEST_TOKEN_POST_HEADER = "x-req-token";

    private static final String URL = "https://app.service.example/v-plus/api/auth/register/submit";
    /**
     * Content type of the JSON request body.
     */
    private static final MediaType MEDIA_TYPE_JSON = MediaType.parse("application/json; charset=utf-8");

    String mRequestToken;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mRequestToken = getIntent().getStringExtra("request_token");
    }

    @Override
    protected void startNewPassword(final String password) {
        passwordOperation(true);

        // Currency comes from the Play Store value saved in SharedPrefs if one exists; otherwise
        // it is derived from the country code.
        String countryCode = LoginUtilities.getCountryCode(this, false),
                currency = "";

        SharedPrefs prefs = new SharedPrefs();
        String playStoreCurrency = prefs.getPlayStoreCurrency();
        if (!TextUtils.isEmpty(playStoreCurrency)) {
            currency = playStoreCurrency;
        } else {
            currency = LoginUtilities.getCurrency(countryCode);
        }

        // Stays null only when a JSONException occurs, and that path returns early, so the body
        // below is built from a non-null object.
        JSONObject postJsonBody = null;
        try {
            // "api_version" is sent as a string, converted from the int the helper returns.
            JSONObject deviceJsonObject = new JSONObject()
                    .put("id", LoginUtilities.getDeviceId(this))
                    .put("model", LoginUtilities.getDeviceModel())
                    .put("make", LoginUtilities.getDeviceMake())
                    .put("name", LoginUtilities.getDeviceName(this))
                    .put("os_version", LoginUtilities.getOsVersion())
                    .put("api_version", Integer.toString(LoginUtilities.getApiVersion()))
                    .put("platform", LoginUtilities.getPlatform());

            JSONObject appJsonObject = new JSONObject()
                    .put("version", Utilities.getAppVersion(this))
                    .put("fcm_token", LoginUtilities.getFcmToken());

            postJsonBody = new JSONObject()
                    .put("password", password)
                    .put("currency", currency)
                    .put("country_code", countryCode)
                    .put("device", deviceJsonObject)
                    .put("app", appJsonObject);

        } catch (JSONException e) {
            Log.e(LOG_TAG, "Error setting deviceJsonObject and/or appJsonObject and/or postJsonBody");
            e.printStackTrace();
            // Shows an error and resets the progress state, so the user can submit again without
            // any request having been sent.
            Utilities.showDialog(this, "Error. Please retry in a few minutes.");

            passwordOperation(false);
            return;
        }

        // Create the request body, the post headers, and request
        RequestBody body = RequestBody.create(MEDIA_TYPE_JSON, postJsonBody.toString());

        ApiRequests.APIResponse apiResponse = new ApiRequests.APIResponse() {
            @Override
            public String onSuccess(String output) {
                JSONObject jsonResponse = null;

                try {
                    // An unparseable reply is passed to onError(null), which shows the generic
                    // retry message and resets progress.
                    jsonResponse = new JSONObject(output);
                } catch (JSONException e) {
                    Log.e(LOG_TAG, "Error reading json from server response.");
                    onError(null);
                    return output;
                }

                if (jsonResponse == null) {
                    Log.d(LOG_TAG, "jsonResponse returned from server is null");
                    Utilities.showDialog(PasswordRegistrationActivity.this, "Server error. Please retry after some time.");
                } else {
                    // Keys are checked in the order error, info, oauth; a reply with several of
                    // them is handled by the first match only.
                    if (jsonResponse.has("error")) {
                        try {
                            String errorMessage = jsonResponse.getString("error");
                            Utilities.showDialog(PasswordRegistrationActivity.this, errorMessage);
                            Log.d(LOG_TAG, "response has error. " + jsonResponse.getString("error"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Log.e(LOG_TAG, "Exception occurred: ", e);
                            onError(null);
                            finish();
                            return output;
                        }
                    } else if (jsonResponse.has("info")) {
                        // Registration was successful
                        try {
                            String infoMessage = jsonResponse.getString("info");
                            Log.d(LOG_TAG, infoMessage);

                            Intent intent = new Intent(PasswordRegistrationActivity.this, PasswordSuccessful.class);
                            startActivity(intent);
                            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

                        } catch (JSONException e) {
                            e.printStackTrace();
                            Log.e(LOG_TAG, "Exception occurred: ", e);
                            onError(null);
                        }
                        // The callback's finish helper only resets progress; this screen stays
                        // open behind PasswordSuccessful.
                        finish();
                        return output;
                    } else if (jsonResponse.has("oauth")) {
                        // Server returned login tokens for the new account
                        Log.d(LOG_TAG, "jsonResponse has oauth");
                        // oauthResult shows a dialog and defers all navigation until OK is
                        // pressed.
                        oauthResult(jsonResponse);
                        finish();
                        return output;
                    } else {
                        Log.d(LOG_TAG, "Unexpected error" + jsonResponse);
                        Utilities.showDialog(PasswordRegistrationActivity.this, "Error. Please retry after some time.");
                    }
                }

                // Reached after an "error" reply or an unrecognised one: focus returns to the
                // first password field, the keyboard is hidden, and progress is reset so the user
                // can retry.
                mFocusView = newPassword1;
                mFocusView.requestFocus();
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                finish();
                return output;
            }

            @Override
            public void onError(String error) {
                Log.e(LOG_TAG, "Error in new password." + error);
                if (error == null || TextUtils.isEmpty(error.trim())) {
                    error = "Error. Please retry.";
                }
                Utilities.showDialog(PasswordRegistrationActivity.this, error);
                finish();
            }

            // Inside this callback, every finish() call resolves to this helper and not to
            // Activity.finish, so those calls reset the progress state without closing the
            // activity.
            private void finish() {
                passwordOperation(false);
            }
        };

        ApiRequests.getInstance().startPost(getApplicationContext(), apiResponse, URL,
                body, new HashMap<String, String>() {
                    {
                        put(REQUEST_TOKEN_POST_HEADER, mRequestToken);
                    }
                });
    }

    /**
     * "oauth" and "user" are read as strings and parsed again as objects. If any required field is
     * missing, a JSONException sends the user to LoginActivity instead; has_ra_subscription is
     * false when the key is absent.
     */
    private void oauthResult(final JSONObject json) {
        String name, email, mobile, isd, accessToken, refreshToken;
        int id;
        final boolean hasRaSubscription;

        try {
            String oauth = json.getString("oauth");

            JSONObject oauthJsonResponse = new JSONObject(oauth);
            accessToken = oauthJsonResponse.getString("access_token");
            refreshToken = oauthJsonResponse.getString("refresh_token");

            String user = json.getString("user");
            JSONObject userJsonResponse = new JSONObject(user);
            email = userJsonResponse.getString("email");
            mobile = userJsonResponse.getString("mobile");
            isd = userJsonResponse.getString("isd");
            id = userJsonResponse.getInt("id");
            name = userJsonResponse.getString("name");

            boolean hasSubscriptionKeyFound = json.has("has_ra_subscription");
            hasRaSubscription = hasSubscriptionKeyFound && json.getBoolean("has_ra_subscription");

        } catch (JSONException e) {
            e.printStackTrace();
            Log.e(LOG_TAG, "Error continuing to login. Debug ASAP!");
            String message = "Registration is successful! Please proceed to login.";
            // Here finish() is the activity's own method, so this screen closes after
            // LoginActivity starts.
            showDialogWithCustomOk(message, () -> {
                        Intent intent = new Intent(this, LoginActivity.class);
                        startActivity(intent);
                        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                        finish();
            });
            return;
        }

        String successMessage = "Registration is successful! You will be logged in now.";
        showDialogWithCustomOk(successMessage, () -> {
            // Account data is stored only once OK is pressed, just before MainActivity starts.
            LoginDatabase.store(this, id, name, email, mobile, isd, accessToken, refreshToken, null, null, hasRaSubscription, null);

            // Open main activity in a fresh task
            Intent mainActivityIntent = new Intent(PasswordRegistrationActivity.this, MainActivity.class);
            // NEW_TASK with CLEAR_TASK removes the whole existing task, so Back from MainActivity
            // cannot return into the registration screens.
            mainActivityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            setResult(RESULT_OK, mainActivityIntent);
            startActivity(mainActivityIntent);
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            finish();
        });
    }

    /**
     * The dialog cannot be cancelled, so only OK dismisses it; the runnable runs before the dialog
     * is cancelled.
     */
    private void showDialogWithCustomOk(String message, Runnable afterOkPressed) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(message);
        builder.setCancelable(false);

        builder.setPositiveButton(
                "OK",
                (dialog, id) -> {
                    afterOkPressed.run();
                    dialog.cancel();
                }
        );
        builder.show();
    }

    @Override
    public void onBackPressed() {
        // Same confirm-then-return to RegistrationActivity as the OTP screen, with a slide
        // transition added.
        Utilities.showDialog(this, new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(PasswordRegistrationActivity.this, RegistrationActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        }, null, "This will exit the Registration flow. Do you want to continue?", true, true);
    }
}
