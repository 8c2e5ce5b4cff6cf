/*
 * Screen that lists two registered devices from an earlier login response and lets the user pick
 * one for this device to replace. onCreate parses the JSON from the "jsonresponse1" extra and
 * shows both devices. A replace handler reads the chosen device id, and replace_device takes the
 * access token from the same JSON and runs the POST on a worker thread. A 2xx reply with a
 * non-empty body goes back to the launching activity as RESULT_OK under "replacedeviceresult". Any
 * failure shows a toast and finishes without setting a result, so the caller receives
 * RESULT_CANCELED.
 */
package com.ixtetra.amritvarsha.login;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.ixtetra.amritvarsha.R;
import com.ixtetra.amritvarsha.network.NetworkClient;
import com.ixtetra.amritvarsha.utils.SharedPrefs;

import java.io.IOException;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ManageDevices extends AppCompatActivity {

    private static final String LOG_TAG = "ManageDevices";
    private static final String MANAGE_DEVICES_URL = "https://app.vendor.example/v-plus/api/auth/user/device/replace";

    //app version passed in through the launching intent
    private String mAppVersion;
    private String mDeviceId;
    private String mDeviceName;

    /**
     * Whole parsed response, kept so replace_device can read the "oauth" entry later.
     */
    private JSONObject mJsonObject;
    /**
     * First and second entries of the "devices" array. Only their "id", "name", "make" and "model"
     * are read.
     */
    private JSONObject mUserDetail1;
    private JSONObject mUserDetail2;
    /**
     * Taken from "user"."id" and sent as user_id.
     */
    private Integer mUserId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.devices_manage);
        mAppVersion = getIntent().getStringExtra("app_version");
        // ANDROID_ID identifies this device as the new device in the replace request.
        mDeviceId = Settings.System.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        mDeviceName = LoginUtilities.getDeviceName(this);
        String jsonResponse1;
        jsonResponse1 = getIntent().getStringExtra("jsonresponse1");

        try {
            mJsonObject = new JSONObject(jsonResponse1);
            // The "user" value is read as text and then parsed again into its own object.
            String userDetail = mJsonObject.getString("user");
            JSONObject userDetailJsonObject = new JSONObject(userDetail);
            mUserId = userDetailJsonObject.getInt("id");

            JSONArray jsonArray = mJsonObject.getJSONArray("devices");
            // Only the first two entries are used. An array with fewer than two throws
            // JSONException, which ends in failAndFinish.
            mUserDetail1 = jsonArray.getJSONObject(0);
            mUserDetail2 = jsonArray.getJSONObject(1);

            TextView device1 = (TextView) findViewById(R.id.device1_xml);
            String deviceName = mUserDetail1.getString("name");
            // Label is make plus name, or make plus model when the name is empty or the text
            // "null", which getString returns for a JSON null. Make "Acme" with a null name and
            // model "X1" shows "Acme-X1".
            device1.setText(mUserDetail1.getString("make") + "-" + (TextUtils.isEmpty(deviceName) || deviceName.equals("null") ?
                    mUserDetail1.getString("model") : deviceName));
            TextView device2 = (TextView) findViewById(R.id.device2_name);
            deviceName = mUserDetail2.getString("name");
            device2.setText(mUserDetail2.getString("make") + "-" + (TextUtils.isEmpty(deviceName) || deviceName.equals("null") ?
                    mUserDetail2.getString("model") : deviceName));

        } catch (JSONException e) {
            e.printStackTrace();
            Log.e(LOG_TAG, "Exception occurred: ", e);
            failAndFinish();
        }
    }

    /**
     * @param view replace button for device1 selected
     */
    public void replace_device1(View view) {
        // Starts replacing the first listed device. A missing "id" ends the screen through
        // failAndFinish.
        Toast.makeText(ManageDevices.this, "Replacing device1", Toast.LENGTH_SHORT).show();
        String deviceIdtoReplace;
        try {
            deviceIdtoReplace = mUserDetail1.getString("id");
            replace_device(deviceIdtoReplace);
        } catch (JSONException e) {
            e.printStackTrace();
            failAndFinish();
        }
    }

    /**
     * @param view replace button for device2 selected
     */
    public void replace_device2(View view) {
        // Same as replace_device1 but for the second listed device.
        Toast.makeText(ManageDevices.this, "Replacing device2", Toast.LENGTH_SHORT).show();
        String deviceIdtoReplace;
        try {
            deviceIdtoReplace = mUserDetail2.getString("id");
            replace_device(deviceIdtoReplace);
        } catch (JSONException e) {
            e.printStackTrace();
            Log.e(LOG_TAG, "Exception occurred: ", e);
            failAndFinish();
        }
    }

    /**
     * Reads oauth.access_token on the calling thread, then runs the request on a new thread.
     * OkHttp's execute blocks, and Android does not allow network work on the main thread.
     */
    private void replace_device(final String userDetailsId) {
        String finalAccessToken;
        try {
            String oauth = mJsonObject.getString("oauth");
            JSONObject oauthJsonObject = new JSONObject(oauth);
            finalAccessToken = oauthJsonObject.getString("access_token");
        } catch (JSONException e) {
            e.printStackTrace();
            failAndFinish();
            return;
        }

        (new Thread(new Runnable() {
            @Override
            public void run() {
                performReplaceDeviceRequest(userDetailsId, finalAccessToken);
            }
        })).start();
    }

    private void performReplaceDeviceRequest(String userDetailsId, String finalAccessToken) {
        // Uses the three-letter country code. The Play Store currency saved in SharedPrefs wins
        // when present; otherwise "IND" maps to INR, "GBR" to GBP and anything else to USD.
        String countryCode = LoginUtilities.getCountryCode(this, false);
        SharedPrefs sharedPrefs = new SharedPrefs();
        String currency = !TextUtils.isEmpty(sharedPrefs.getPlayStoreCurrency()) ?
                sharedPrefs.getPlayStoreCurrency() : LoginUtilities.getCurrency(countryCode);

        OkHttpClient client = NetworkClient.getOkHttpClient();
        // "build" is sent as a fixed literal. Model, make, platform and OS version come from
        // LoginActivity constants.
        FormBody formBody = new FormBody.Builder()
                .add("old_device_id", userDetailsId)
                .add("new_device_id", mDeviceId)
                .add("version", mAppVersion)
                .add("build", "build")
                .add("new_device_model", LoginActivity.DEVICE_MODEL)
                .add("new_device_make", LoginActivity.DEVICE_BRAND)
                .add("platform", LoginActivity.PLATFORM)
                .add("os_version", LoginActivity.OS_VERSION_CODE)
                .add("new_device_name", mDeviceName)
                .add("new_device_store_currency", currency)
                .add("user_id", String.valueOf(mUserId))
                .build();

        Request.Builder builder = new Request.Builder();
        Request request = builder.url(MANAGE_DEVICES_URL)
                .addHeader("Accept", "application/json")
                .addHeader("Authorization", "Bearer " + finalAccessToken)
                .post(formBody)
                .build();

        try (Response response = client.newCall(request).execute()) {
            if (response.body() == null) {
                Log.d(LOG_TAG, "response from replace-device server call is null");
                failAndFinish();
                return;
            } else {
                // A response body can be read only once, so it is kept in a string for both the
                // empty check and the returned result.
                String responseBody = response.body().string();
                if (TextUtils.isEmpty(responseBody)) {
                    Log.d(LOG_TAG, "empty or null response body  from replace-device server call.");
                    failAndFinish();
                    return;
                } else {
                    // A 401 is only logged here. It then fails the isSuccessful check like any
                    // other non-2xx code.
                    if (response.code() == 401) {
                        Log.d(LOG_TAG, "Unexpectedly response code is 401 on replace-device. Check.");
                    }
                    if (!response.isSuccessful()) {
                        Log.d(LOG_TAG, "failed response code from replace-device server call " +
                                "= " + response.code());
                        failAndFinish();
                        return;
                    } else {
                        Log.d(LOG_TAG, "Success code returned from server is " + response.code());

                        Intent gson = new Intent();
                        gson.putExtra("replacedeviceresult", responseBody);
                        // setResult has to come before finish() for the launching activity to
                        // receive this result.
                        setResult(RESULT_OK, gson);
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            Log.e(LOG_TAG, "Exception occurred: ", e);
            failAndFinish();
        }

        // The failure branches above have already returned through failAndFinish.
        finish();

    }

    /**
     * this function is called on replace-device failure
     */
    private void failAndFinish() {
        // The toast is posted to the UI thread because this also runs on the request thread. No
        // result is set, so the caller sees RESULT_CANCELED.
        Log.d(LOG_TAG, "Failure to replace device.");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(ManageDevices.this, "Failure to replace device. Please retry"
                        + " after some time." , Toast.LENGTH_LONG).show();
            }
        });
        finish();
    }

    /**
     * @param view cancel button pressed by the user
     */
    public void cancel_button(View view) {
        // Leaves without a result, so the caller sees RESULT_CANCELED.
        finish();
    }
}
