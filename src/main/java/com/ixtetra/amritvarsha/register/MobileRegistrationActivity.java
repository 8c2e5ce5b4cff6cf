/*
 * Collects a mobile number and a country dialing code during registration, posts them with the
 * registration request token, and on success opens the OTP screen. Country codes are fetched from
 * the server into a list that backs the spinner's adapter, and a clickable text view stands in for
 * the spinner's label. Both the keyboard Done action and the button call attemptRegister, which
 * validates locally and hands off to startRegister. The running flag set through registerOperation
 * blocks repeat submissions and, with showProgress, makes the window ignore touches until a
 * request callback clears it. The token from the launching intent is forwarded to the OTP and
 * password screens.
 */
package com.ixtetra.amritvarsha.register;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.ixtetra.amritvarsha.R;
import com.ixtetra.amritvarsha.login.LoginUtilities;
import com.ixtetra.amritvarsha.network.ApiRequests;
import com.ixtetra.amritvarsha.network.ApisHandler;
import com.ixtetra.amritvarsha.utils.Utilities;

import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.FormBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MobileRegistrationActivity extends AppCompatActivity {

    private static final String LOG_TAG = "MobileRegistration";
    /**
     * Endpoint that receives the mobile number, ISD code and ISD country code as form fields.
     */
    private static final String VERIFY_MOBILE = "https://app.registration.example/v-plus/api/auth/register/add-mobile";
    /**
     * Header name under which startRegister sends mRegisterRequestToken.
     */
    private static final String REQUEST_TOKEN_POST_HEADER = "x-req-token";

    private static final String MOBILE_REQUIRED_MSG = "Mobile number is required";
    private static final String INVALID_MOBILE_MSG = "Enter a valid mobile number.";
    private static final String COUNTRY_CODE_REQUIRED_MSG = "Country code is required.";

    /**
     * The adapter is built on this same list, so entries added here reach the spinner once
     * notifyDataSetChanged runs; several checks read an empty list as "codes not available".
     */
    private ArrayList<CountryCode> mCountryCodes = new ArrayList<>();
    private ArrayAdapter<CountryCode> mMobileCountryCodesAdapter;

    /**
     * Taken from the "request_token" extra, so it is null if the launcher did not supply one; it
     * goes out as a header and in the extras of the next screens.
     */
    String mRegisterRequestToken;
    /**
     * True from the start of validation until the post's callback finishes, so a second Done or
     * click in that window is ignored.
     */
    private boolean mRegisterTaskRunning = false;

    private EditText mMobileView;
    private TextView mSkipMobileRegistration, mInvalidFieldView;
    private Spinner mSpinCountryCodes;
    private TextView mSpinCountryCodesTV;
    private ProgressBar mRegisteringProgressBar;
    private Button mVerifyMobileButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LoginUtilities.changStatusBarImageInActivity(this);
        setContentView(R.layout.activity_mobile_registration);

        // Read first because the skip, OTP and post paths all forward this token.
        mRegisterRequestToken = getIntent().getStringExtra("request_token");
        mSkipMobileRegistration = findViewById(R.id.skip_mobile_registration);
        mMobileView = findViewById(R.id.registration_input_mobile_number);
        mInvalidFieldView = findViewById(R.id.invalid_field);
        // The adapter must exist before loadCountryCodes, whose success callback calls
        // notifyDataSetChanged on it.
        mMobileCountryCodesAdapter = new ArrayAdapter<>(this, android.R.layout.simple_dropdown_item_1line, mCountryCodes);
        loadCountryCodes();
        mSpinCountryCodes = findViewById(R.id.input_mobile_country_code);
        mSpinCountryCodes.setAdapter(mMobileCountryCodesAdapter);
        mSpinCountryCodesTV = findViewById(R.id.input_mobile_country_code_tv);
        mSpinCountryCodesTV.setOnClickListener((p) -> {
            // An empty list means the code load failed or has not finished, so there is nothing
            // for the spinner to show.
            if (mCountryCodes.size() == 0) {
                Toast.makeText(getApplicationContext(), "Please check internet connection and retry later. Codes not available.", Toast.LENGTH_LONG).show();
            } else {
                mSpinCountryCodes.performClick();
            }
        });
        mSpinCountryCodes.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                mSpinCountryCodesTV.setError(null);
                // Mirrors the choice on the label; for isdCountryCode "GB" and isdCode "44" it
                // shows "GB +44", and any earlier error on the label is cleared first.
                mSpinCountryCodesTV.setText(mCountryCodes.get(position).toDisplayString());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        mMobileView.setOnEditorActionListener((TextView textView, int id, KeyEvent keyEvent) -> {
            // IME_NULL covers the Enter key of a hardware keyboard as well as the soft keyboard's
            // Done action.
            if (id == EditorInfo.IME_ACTION_DONE || id == EditorInfo.IME_NULL) {
                attemptRegister();
                return true;
            }
            return false;
        });

        mVerifyMobileButton = findViewById(R.id.register_button);
        mVerifyMobileButton.setOnClickListener((p) -> attemptRegister());
        mRegisteringProgressBar = findViewById(R.id.registering_progress_bar);
        // Focusing the label, the number field or the spinner hides the shared validation message.
        mSpinCountryCodesTV.setOnFocusChangeListener((View v, boolean hasFocus) -> {
            if (hasFocus) mInvalidFieldView.setVisibility(View.GONE);
        });
        mMobileView.setOnFocusChangeListener((View v, boolean hasFocus) -> {
            if (hasFocus) mInvalidFieldView.setVisibility(View.GONE);
        });
        mSpinCountryCodes.setOnFocusChangeListener((View v, boolean hasFocus) -> {
            if (hasFocus) mInvalidFieldView.setVisibility(View.GONE);
        });
        // Start with the form shown and touches enabled.
        showProgress(false);
        //keep the soft keyboard hidden when the screen opens
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    private void loadCountryCodes() {
        ApiRequests.APIResponse response = new ApiRequests.APIResponse() {
            @Override
            public String onSuccess(String json) {
                // The index defaults to 0, so the first entry is selected when no match is found;
                // i is declared here so the per-entry catch can log which entry failed.
                int i = 0, indexOfIndiaCode = 0; //default till the time we cannot find actual country code index
                try {
                    JSONArray countriesAndCodes = new JSONArray(json);
                    for (; i < countriesAndCodes.length(); ++i) {
                        try {
                            JSONObject codeAndCountry = countriesAndCodes.getJSONObject(i);
                            // Each entry needs "code", "country_code" and "country"; a missing key
                            // throws a JSONException that the inner catch handles by skipping only
                            // that entry.
                            CountryCode countryCode = new CountryCode(codeAndCountry.getString("code"), codeAndCountry.getString("country_code"), codeAndCountry.getString("country"));
                            // The default selection is the entry whose ISD code is "91" and whose
                            // country code begins with "IN".
                            if (countryCode.getIsdCode().equals("91") && countryCode.getIsdCountryCode().substring(0, 2).equals("IN")) {
                                indexOfIndiaCode = i;
                            }
                            mCountryCodes.add(countryCode);
                        } catch (JSONException ex) {
                            ex.printStackTrace();
                            Log.e(LOG_TAG, "Failure to parse country code number " + i + " in response. Skipping to next.");
                        }
                    }
                } catch (JSONException ex) {
                    // If the whole response is not a JSON array, the failure UI in onError is
                    // shown directly.
                    ex.printStackTrace();
                    Log.e(LOG_TAG, "Failure parse response, it was-" + json);
                    onError(null);
                    return json;
                }
                // Fewer than two parsed entries is treated as a failed load, for example when
                // every entry was skipped.
                if (mCountryCodes.size() < 2) {
                    Log.e(LOG_TAG, "Failure to get country codes out of response, it was-" + json);
                    onError(null);
                    return json;
                }
                mMobileCountryCodesAdapter.notifyDataSetChanged();
                // Selecting a position fires onItemSelected, which fills the label with that code.
                mSpinCountryCodes.setSelection(indexOfIndiaCode);
                return null;
            }

            @Override
            public void onError(String error) {
                Toast.makeText(getApplicationContext(), "Unable to get mobile country codes from server. Check internet connection and retry later.", Toast.LENGTH_LONG).show();
                // Besides network failures, onSuccess calls this itself on parse failure, so this
                // method must tolerate a null error.
                mInvalidFieldView.setText(R.string.codes_not_available);
                mInvalidFieldView.setVisibility(View.VISIBLE);
            }
        };
        ApiRequests.getInstance().startGet(getApplicationContext(), response, ApisHandler.getRegistrationMobileCountryCodesList());
    }

    private synchronized void attemptRegister() {

        mMobileView.clearFocus();

        if (mRegisterTaskRunning) {
            Log.d(LOG_TAG, "Already running a register task.");
            return;
        }

        // The flag and progress UI are set before validation so no second attempt can start while
        // this one runs.
        registerOperation(true);

        //perform client side validations
        Utilities.visibilitySoftKeyboard(this, false);
        mMobileView.setError(null);
        mInvalidFieldView.setVisibility(View.GONE);
        //Check for a valid mobile number, if the user entered one.
        if (TextUtils.isEmpty(mMobileView.getText().toString())) {
            mInvalidFieldView.setText(MOBILE_REQUIRED_MSG);
            mInvalidFieldView.setVisibility(View.VISIBLE);
        } else if (mCountryCodes.size() == 0 || mSpinCountryCodes.getSelectedItemPosition() == -1) {
            mInvalidFieldView.setText(COUNTRY_CODE_REQUIRED_MSG);
            mInvalidFieldView.setVisibility(View.VISIBLE);
        } else if (!LoginUtilities.isMobileValid(
                mMobileView.getText().toString(), mCountryCodes.get(mSpinCountryCodes.getSelectedItemPosition()).getIsdCode(), true)) {
            mInvalidFieldView.setText(INVALID_MOBILE_MSG);
            mInvalidFieldView.setVisibility(View.VISIBLE);
        } else {
            //submit the form
            startRegister();
            return;
        }

        // On any validation failure the keyboard is reopened and the form is restored so the user
        // can correct the input.
        Utilities.visibilitySoftKeyboard(this, true);

        //reset state for register is back to initial
        registerOperation(false);
    }

    private synchronized void startRegister() {

        // Precondition: only attemptRegister calls this, after it has set the running flag.
        if (!mRegisterTaskRunning) {
            throw new AssertionError("Must have started running operation before here");
        }

        registerOperation(true);

        // Repeats the country-code check so that an empty list or a missing selection cannot lead
        // to an index error below.
        if (mCountryCodes.size() == 0 || mSpinCountryCodes.getSelectedItemPosition() == -1) {
            Log.e(LOG_TAG, "Error. How did control reach to register without country code validation? Debug ASAP!");
            Toast.makeText(getApplicationContext(), "Internal error, please retry.", Toast.LENGTH_LONG).show();
            registerOperation(false);
            return;
        }

        final CountryCode selectedCountry = mCountryCodes.get(mSpinCountryCodes.getSelectedItemPosition());
        // The selected entry supplies both the numeric ISD code and its country code, e.g. "44"
        // and "GB".
        FormBody body = new FormBody.Builder()
                .add("mobile", mMobileView.getText().toString())
                .add("isd", selectedCountry.getIsdCode())
                .add("isd_country_code", selectedCountry.getIsdCountryCode())
                .build();

        Log.d(LOG_TAG, "register apply post request body contents - " + body.toString());

        // Send the mobile number to be added to the registration
        ApiRequests.APIResponse response = new ApiRequests.APIResponse() {
            @Override
            public String onSuccess(String json) {
                Log.d(LOG_TAG, "Response from server - " + json);
                Intent registerVerifyMobile = new Intent(MobileRegistrationActivity.this, OTPRegistrationActivity.class);
                // The OTP screen gets the same token plus verify_method "mobile" to know what it
                // is verifying.
                registerVerifyMobile.putExtra("request_token", mRegisterRequestToken);
                registerVerifyMobile.putExtra("verify_method", "mobile");
                startActivity(registerVerifyMobile);
                MobileRegistrationActivity.this.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                // Reset so that coming back to this screen shows the form rather than the spinner.
                registerOperation(false);
                return json;
            }

            @Override
            public void onError(String error) {
                Log.e(LOG_TAG, "Error in register/add-mobile." + error);
                // A null or blank error falls back to a generic message; for example, "  " trims
                // to "" and the user sees "Error. Please retry.".
                String errorMessage = error == null ? null : error.trim();
                if (TextUtils.isEmpty(errorMessage)) errorMessage = "Error. Please retry.";
                else errorMessage = error;
                Utilities.showDialog(MobileRegistrationActivity.this, errorMessage);
                registerOperation(false);
            }
        };

        // The anonymous HashMap subclass fills itself in an instance initializer, so the token
        // goes out under the x-req-token header.
        ApiRequests.getInstance().startPost(getApplicationContext(), response, VERIFY_MOBILE, body, new HashMap<String, String>() {{
            put(REQUEST_TOKEN_POST_HEADER, mRegisterRequestToken);
        }});
    }

    /**
     * Keeps the visible progress state and the running flag in step; every path that ends a
     * register attempt goes through here.
     */
    private void registerOperation(boolean start) {
        showProgress(start);
        mRegisterTaskRunning = start;
    }

    /**
     * Shows the progress UI and hides the register form.
     */
    private void showProgress(final boolean registerInProgress) {
        // Show progress
        if (registerInProgress) {
            mVerifyMobileButton.setVisibility(View.GONE);
            mSkipMobileRegistration.setVisibility(View.GONE);
            mRegisteringProgressBar.setVisibility(View.VISIBLE);
            // FLAG_NOT_TOUCHABLE makes the window ignore all touches while a request runs, and the
            // else branch below clears it again.
            this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        } else {
            mRegisteringProgressBar.setVisibility(View.GONE);
            mVerifyMobileButton.setVisibility(View.VISIBLE);
            mSkipMobileRegistration.setVisibility(View.VISIBLE);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        }
    }

    /**
     * Takes a View so it can act as a click handler; it opens the password step with the token and
     * does not finish this activity.
     */
    public void skipMobileRegistration(View view) {
        Intent registerPassword = new Intent(this, PasswordRegistrationActivity.class);
        registerPassword.putExtra("request_token", mRegisterRequestToken);
        startActivity(registerPassword);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so back alone never closes this screen; the Runnable,
        // when run, reopens RegistrationActivity with CLEAR_TOP, removing any activities above an
        // existing instance.
        Utilities.showDialog(this, new Runnable() {
            @Override
            public void run() {
                Intent backToRegistration = new Intent(MobileRegistrationActivity.this, RegistrationActivity.class);
                backToRegistration.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(backToRegistration);
            }
        }, null, "This will exit the Registration flow. Do you want to continue?", true, true);
    }

    /**
     * Immutable holder for one server entry: numeric ISD code, its country code and the country
     * name.
     */
    private static class CountryCode {

        String isdCode, isdCountryCode, country;

        CountryCode(String isdCode, String isdCountryCode, String country) {
            this.isdCode = isdCode;
            this.isdCountryCode = isdCountryCode;
            this.country = country;
        }

        @Override
        public String toString() {
            // ArrayAdapter shows toString in the dropdown rows, e.g. "Country: +44, GB" for
            // country "Country", code "44" and "GB".
            return String.format("%s: +%s, %s", country, isdCode, isdCountryCode);
        }

        String getIsdCode() {
            return isdCode;
        }

        String getIsdCountryCode() {
            return isdCountryCode;
        }

        String toDisplayString() {
            // Shorter form for the label, e.g. "GB +44".
            return String.format("%s +%s", isdCountryCode, isdCode);
        }
    }
}
