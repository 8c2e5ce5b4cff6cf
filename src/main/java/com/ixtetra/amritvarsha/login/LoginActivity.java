/*
 * Runs a login screen that checks an email-or-mobile and a password, posts them with device,
 * locale and push-token details to a login endpoint, and on an oauth response stores the user and
 * opens MainActivity. onCreate collects device details and finds the previous user, first in
 * LoginDatabase and then in the older migration store; if that older store shows a logged-in user,
 * MigrateLoginTask logs in without any input. Manual and migrated responses both end in
 * oauthResult, and a device-limit response sends the user to ManageDevices, with onActivityResult
 * retrying the matching flow. mLoginTaskRunning, set through loginOperation, blocks a second
 * manual request while one is in flight.
 */
package com.ixtetra.amritvarsha.login;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.ixtetra.amritvarsha.AmritVarshaApplication;
import com.ixtetra.amritvarsha.R;
import com.ixtetra.amritvarsha.activities.MainActivity;
import com.ixtetra.amritvarsha.database.Playlist.PlaylistRepository;
import com.ixtetra.amritvarsha.database.WatchList.WatchlistRepository;
import com.ixtetra.amritvarsha.database.bookshelf_books.BookShelfBookRepository;
import com.ixtetra.amritvarsha.database.purchased_items.PurchasedItemRepository;
import com.ixtetra.amritvarsha.database.track.TrackRepository;
import com.ixtetra.amritvarsha.download.DownloadManager;
import com.ixtetra.amritvarsha.messaging.FirebaseTokenSharedPref;
import com.ixtetra.amritvarsha.migration.MigrationStatus;
import com.ixtetra.amritvarsha.migration.login.MigrateLogin;
import com.ixtetra.amritvarsha.network.ApiRequests;
import com.ixtetra.amritvarsha.register.RegistrationActivity;
import com.ixtetra.amritvarsha.utils.SharedPrefs;
import com.ixtetra.amritvarsha.utils.Utilities;

import java.lang.ref.WeakReference;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.HashMap;

import okhttp3.FormBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A login screen that offers login via email/password.
 */

public class LoginActivity extends AppCompatActivity{

    private static final String LOG_TAG = "LoginActivity";
    /**
     * Request codes for ManageDevices; onActivityResult uses them to decide whether to retry the
     * manual login (startLogin) or the migrated auto-login (MigrateLoginTask).
     */
    private static final int DEVICE_LIMIT_FLOW_CODE = 1;
    private static final int DEVICE_LIMIT_MIGRATE_LOGIN_FLOW_CODE = 2;

    /**
     * Messages shown in mInvalidEmailPasswordView by attemptLogin, one per validation check; only
     * the first failing check's message appears.
     */
    private static final String EMAIL_REQUIRED_MSG =
            "Please enter your username which is your registered email address or mobile number.";
    private static final String INVALID_EMAIL_MSG =
            "Enter a valid email address or mobile number(without country code)";
    private static final String PASSWORD_REQUIRED_MSG = "Please enter your password";
    private static final String PASSWORD_SHORT_MSG = "Password is too short";

    /**
     * Endpoint for the manual login POST in startLogin; the migrated login goes through
     * MigrateLogin.autoLoginOldUser instead.
     */
    private static final String LOGIN_URL = "https://app.service.example/v-plus/api/auth/login";

    // UI references.
    private EditText mEmailPhoneView;
    private EditText mPasswordView;
    private View mProgressView;
    private ScrollView mPageLayout;
    private Button mEmailSignInButton;
    private TextView mInvalidEmailPasswordView;
    private TextView mRegisterLoginClick;
    private ProgressBar mProgressBar;
    /**
     * True from loginOperation(true) until the response is handled; attemptLogin returns early
     * while it is set, and onActivityResult also clears it when a device-limit flow is cancelled.
     */
    private boolean mLoginTaskRunning = false;
    /**
     * Set in onCreate when either initial data loader reports work, and forwarded to MainActivity
     * as loading_initial_data.
     */
    private boolean mIsInitialLoading = false;

    //data to send to server
    private String mEmailMobile;
    private String mPassword;
    private String mDeviceId;
    private String mDeviceName;
    private String mAppVersion;
    /**
     * Computed once when the class loads and shared by the startLogin form and the
     * MigrateLoginTask map.
     */
    static final String DEVICE_BRAND = LoginUtilities.getDeviceMake();
    static final String DEVICE_MODEL = LoginUtilities.getDeviceModel();
    static final String OS_VERSION_CODE = LoginUtilities.getOsVersion();
    static final String PLATFORM = LoginUtilities.getPlatform();
    private String mCountryCode;
    private String mStoreCurrency;
    /**
     * Last known user, from LoginDatabase or the migration store; oauthResult compares its userId
     * with the id in a successful response to decide whether the old user's data must be erased
     * first.
     */
    private LoginUtilities.User mPreviousUser;

    //firebase token
    private String mFcmToken;
    private FirebaseTokenSharedPref mFireBaseSharedPrefInstance;
    /**
     * -1 means no notification to open; any other value is passed on to MainActivity after login.
     */
    private long mNotificationIdToStart = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LoginUtilities.changStatusBarImageInActivity(this);
        setContentView(R.layout.activity_login);

        mRegisterLoginClick = findViewById(R.id.signup_instead);

        // Set up the login form.
        mFireBaseSharedPrefInstance = FirebaseTokenSharedPref.getInstance();
        mAppVersion = Utilities.getAppVersion(this);
        mInvalidEmailPasswordView = findViewById(R.id.invalid_email_password);
        mDeviceId = LoginUtilities.getDeviceId(LoginActivity.this);
        mDeviceName = LoginUtilities.getDeviceName(LoginActivity.this);
        mProgressBar = findViewById(R.id.login_progress);
        mEmailPhoneView = findViewById(R.id.email);

        mPasswordView = findViewById(R.id.password);
        // Pressing done on the password keyboard, or an IME_NULL action such as a hardware enter,
        // hides the keyboard and runs the same validation as the sign-in button; returning true
        // consumes the event.
        mPasswordView.setOnEditorActionListener((textView, id, keyEvent) -> {
            if (id == EditorInfo.IME_ACTION_DONE || id == EditorInfo.IME_NULL) {
                Utilities.visibilitySoftKeyboard(LoginActivity.this, false);
                attemptLogin();
                return true;
            }
            return false;
        });

        // Country code and store currency go with both login flows; a non-empty stored Play Store
        // currency wins, otherwise the currency is derived from the country code.
        mCountryCode = LoginUtilities.getCountryCode(this, false);
        SharedPrefs sharedPrefs = new SharedPrefs();
        mStoreCurrency = !TextUtils.isEmpty(sharedPrefs.getPlayStoreCurrency()) ? sharedPrefs.getPlayStoreCurrency() :
                LoginUtilities.getCurrency(mCountryCode);

        //get firebase token
        mFcmToken = mFireBaseSharedPrefInstance.getToken();

        mEmailSignInButton = findViewById(R.id.email_sign_in_button);
        mEmailSignInButton.setOnClickListener(view -> attemptLogin());

        LoginDatabase.Info prevUserInfo =
            LoginDatabase.getInfo(AmritVarshaApplication.getContext());
        // isLoggedIn is true only when LoginDatabase holds a non-empty access token for the stored
        // user.
        mPreviousUser = new LoginUtilities.User(prevUserInfo.userId, prevUserInfo.userName,
                prevUserInfo.userEmail, prevUserInfo.userMobile, prevUserInfo.userMobileIsd,
                !TextUtils.isEmpty(prevUserInfo.accessToken));
        // A userId of 0 means LoginDatabase has no user, so the older migration store is checked
        // instead.
        if (mPreviousUser.userId == 0) {
            //load old userId info
            LoginUtilities.User oldUserIdLogin = MigrateLogin.getOldUserIdLogin();
            if (oldUserIdLogin != null) {
                mPreviousUser = oldUserIdLogin;
                if (oldUserIdLogin.isLoggedIn) {
                    Log.d(LOG_TAG, "User is logged in from base_nav "
                            + "with id=" + mPreviousUser.userId + ". Trying to auto-login.");
                    // The overlay and page layout are looked up only here because setProgressBar,
                    // which uses them, is called only from MigrateLoginTask.
                    mProgressView = findViewById(R.id.progress_overlay);
                    mPageLayout = findViewById(R.id.login_page);

                    new MigrateLoginTask(this).execute();
                } else {
                    Log.d(LOG_TAG, "No user currently logged in. Last user logged in was from " +
                            "base_nav with userId=" + mPreviousUser.userId);
                }
            } else {
                Log.d(LOG_TAG,
                        "No user ever logged in from either base_nav or amrit_varsha.");

                //mark all migrations done if this is first time installation w/o migration
                MigrationStatus.markAllMigrationsDone(getApplicationContext());
            }
        } else {
            Log.d(LOG_TAG,
                    "No user currently logged in. Last user logged in was from amrit_varsha with " +
                            "userId=" + mPreviousUser.userId);
        }

        // The || short-circuits: when loadInitialDataIfNeeded returns true, the int-to-string
        // video loader is not called in this pass.
        mIsInitialLoading = Utilities.loadInitialDataIfNeeded(getApplicationContext()) ||
            Utilities.loadIntToStringFormatVideosIfNeeded(getApplicationContext());
        Intent intent = getIntent();
        if (intent != null) {
            // Set when the activity is opened from a notification; the user is told to log in
            // first and the id is kept for MainActivity.
            mNotificationIdToStart = intent.getLongExtra("notification_id_to_start", -1);
            if (mNotificationIdToStart != -1) {
                Toast.makeText(getApplicationContext(), "Please login first.", Toast.LENGTH_LONG)
                        .show();
            }
        }

        // Keep the soft keyboard hidden until the user taps on an input field.
        getWindow().setSoftInputMode(WindowManager
                .LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        CheckBox showPassword = findViewById(R.id.cb_show_pwd);
        // Unchecked masks the password with dots, checked shows it as plain text, without changing
        // the text itself.
        showPassword.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (!isChecked) {
                //Hide Password
                mPasswordView.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }else{
                //Show Password
                mPasswordView.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            }
        });

        // Focusing either input hides the previous error message so a stale error does not stay on
        // screen while the user edits.
        mEmailPhoneView.setOnFocusChangeListener((view, hasFocus) -> {
            if (hasFocus) {
                mInvalidEmailPasswordView.setVisibility(View.GONE);
            }
        });

        mPasswordView.setOnFocusChangeListener((view, hasFocus) -> {
            if (hasFocus) {
                mInvalidEmailPasswordView.setVisibility(View.GONE);
            }
        });

        // Puts the form in its idle state: sign-in label shown, progress bar hidden, touches
        // accepted.
        showProgress(false);
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    /**
     * Attempts to sign in the account specified by the login form.
     * If there are form errors (invalid email, missing fields, etc.), the
     * errors are presented and no actual login attempt is made.
     */
    private void attemptLogin() {
        // Focus is cleared from both fields so a later tap refocuses them, which runs the focus
        // listeners that hide the error text.
        mEmailPhoneView.clearFocus();
        mPasswordView.clearFocus();

        // Ignores taps and enter presses while a request or device-limit flow is already in
        // progress.
        if (mLoginTaskRunning) {
            Log.d(LOG_TAG, "Already running a login task.");
            return;
        }
        // Reset errors.
        mEmailPhoneView.setError(null);
        mPasswordView.setError(null);
        mInvalidEmailPasswordView.setVisibility(View.GONE);

        mPassword = mPasswordView.getText().toString();
        mEmailMobile = mEmailPhoneView.getText().toString();

        // Checks run in order and stop at the first failure; the username passes if it is a valid
        // email or a valid mobile, and the password needs at least 4 characters, so "abc" shows
        // PASSWORD_SHORT_MSG while "abcd" goes on to startLogin.
        if (TextUtils.isEmpty(mEmailMobile)) {
            mInvalidEmailPasswordView.setText(EMAIL_REQUIRED_MSG);
            mInvalidEmailPasswordView.setVisibility(View.VISIBLE);
        } else if (!LoginUtilities.isEmailValid(mEmailMobile) &&
                !LoginUtilities.isMobileValid(mEmailMobile, null, false)) {
                mInvalidEmailPasswordView.setText(INVALID_EMAIL_MSG);
                mInvalidEmailPasswordView.setVisibility(View.VISIBLE);
        } else if (TextUtils.isEmpty(mPassword)) {
            mInvalidEmailPasswordView.setText(PASSWORD_REQUIRED_MSG);
            mInvalidEmailPasswordView.setVisibility(View.VISIBLE);
        } else if (mPassword.length() < 4) {
            mInvalidEmailPasswordView.setText(PASSWORD_SHORT_MSG);
            mInvalidEmailPasswordView.setVisibility(View.VISIBLE);
        } else {
            // There was no error; perform the actual login attempt.
            startLogin();
            // Returning here means the keyboard mode below is reset only when validation failed.
            return;
        }

        //keeping the soft keyboard hidden
        getWindow().setSoftInputMode(WindowManager
                .LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }
    /**
     * Opens the Forgot password activity
     */
    public void forgotPassword(View v){
        startActivity(new Intent(this, ForgotPasswordActivity.class));
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    /**
     * Erases the previous user's local data: notification switches back on, watchlists, playlists,
     * downloaded files, track download state, bookshelf and purchased items. It is run on a worker
     * thread from oauthResult's clear path, before the new user is stored.
     */
    private void clearPreviousUserData() {
        Log.d(LOG_TAG, "Clearing previous user's data.");
        Log.d(LOG_TAG, "Clearing notification settings.");
        resetNotificationsSettings();
        Log.d(LOG_TAG, "Clearing watchlist.");
        WatchlistRepository.getInstance().deleteAllWatchlists();
        Log.d(LOG_TAG, "Clearing playlist.");
        new PlaylistRepository().deleteAllPlaylists();
        DownloadManager downloadManager = DownloadManager.getInstance(
                getApplicationContext());
        // deleteDownloadedFile is called once for each value 0 through 3; the track download state
        // is reset after the first three calls and the bookshelf is cleared before the last.
        downloadManager.deleteDownloadedFile(getApplicationContext(), 0, null);
        downloadManager.deleteDownloadedFile(getApplicationContext(), 1, null);
        downloadManager.deleteDownloadedFile(getApplicationContext(), 2, null);
        new TrackRepository().resetWholeDownloadState();
        Log.d(LOG_TAG, "Clearing bookshelf.");
        new BookShelfBookRepository().deleteAll();
        downloadManager.deleteDownloadedFile(getApplicationContext(), 3, null);
        Log.d(LOG_TAG, "Clearing Purchased Items.");
        new PurchasedItemRepository().deleteAll();
    }

    private void startLogin() {
        // The busy flag and progress UI are set before the request so further taps are ignored
        // until finishResponse runs.
        loginOperation(true);//show progress bar

        FormBody.Builder formBody = new FormBody.Builder().add("device_id", mDeviceId);
        formBody.add("device_make", DEVICE_BRAND).add("device_model", DEVICE_MODEL)
                .add("device_name", mDeviceName);
        formBody.add("email_mobile", mEmailMobile).add("country_code", mCountryCode)
                .add("os_version", OS_VERSION_CODE)
                .add("password", mPassword).add("platform", PLATFORM)
                .add("store_currency", mStoreCurrency)
                .add("version", mAppVersion);
        // fcm_token is sent only when a token is stored; otherwise the field is left out of the
        // form.
        if(!TextUtils.isEmpty(mFcmToken)){
            formBody.add("fcm_token", !TextUtils.isEmpty(mFcmToken) ? mFcmToken : "");
        }

        FormBody formbody = formBody.build();
        // Builds a mask for the log: new char[n] holds n '\0' characters, and replace turns each
        // into '*', so a 7-character password logs as "*******".
        String password = new String(new char[mPassword.length()]).replace("\0","*");
        Log.d(LOG_TAG, "formBody contents device_id: " + mDeviceId+"\ndevice_make: " + DEVICE_BRAND+
                "\ndevice_model: "+DEVICE_MODEL+"\ndevice_name: "+ mDeviceName +
                "\nemail_mobile: " +mEmailMobile+"\nos_version: "+OS_VERSION_CODE+
                "\npassword: "+password+"\nplatform: "+PLATFORM+
                "\nstore_currency: "+mStoreCurrency+"\nversion: "+mAppVersion
                +"\nfcm_token: " + mFcmToken);

        // onSuccess parses the body and checks keys in order: error, info, device_limit_reached,
        // oauth; anything else is shown as a server error.
        ApiRequests.APIResponse listener = new ApiRequests.APIResponse() {
            @Override
            public String onSuccess(String response) {
                Log.d(LOG_TAG, "no of requests - response-onSuccess");
                JSONObject jsonresponse = null;

                try {
                    // A body that is not JSON is handled by onError, which shows a dialog and
                    // resets the busy state.
                    jsonresponse = new JSONObject(response);
                } catch (JSONException e) {
                    Log.e(LOG_TAG, "Error reading json from server response.");
                    onError("Internal error, please retry.");
                    return response;
                }

                boolean hasError = false;
                if(jsonresponse == null){
                    Log.d(LOG_TAG,"jsonResponse returned from server is null");
                    Utilities.showDialog(LoginActivity.this,"Server error. Please retry after some time.");
                    hasError = true;
                }else if (jsonresponse.has("error")) {
                    try {
                        String error = jsonresponse.getString("error");
                        Utilities.showDialog(LoginActivity.this, "Error:" + error);
                        hasError = true;
                        Log.d(LOG_TAG, "response has error. " + jsonresponse.getString("error"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Log.e(LOG_TAG, "Exception occurred: ", e);
                        onError("Internal error, please retry.");
                    }
                } else if (jsonresponse.has("info")) {
                    try {
                        String info = jsonresponse.getString("info");
                        Utilities.showDialog(LoginActivity.this, info);
                        hasError = true;
                        Log.d(LOG_TAG, "response has info. " + jsonresponse.getString("info"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Log.e(LOG_TAG, "Exception occurred: ", e);
                        onError("Internal error, please retry.");
                    }
                }else {
                    try {
                        // On a device limit the form is reset first, then ManageDevices gets the
                        // full response and app version; its result comes back under
                        // DEVICE_LIMIT_FLOW_CODE.
                        if (jsonresponse.has("device_limit_reached") && jsonresponse.getBoolean("device_limit_reached")) {
                            Intent intent = new Intent(LoginActivity.this, ManageDevices.class);
                            intent.putExtra("jsonresponse1", jsonresponse.toString());
                            intent.putExtra("app_version", mAppVersion);
                            finishResponse();
                            startActivityForResult(intent, DEVICE_LIMIT_FLOW_CODE);
                            return response;
                        } else if (jsonresponse.has("oauth")) {
                            Log.d(LOG_TAG, "jsonResponse has oauth");
                            // oauthResult may open a confirmation dialog instead of logging in at
                            // once, and the form returns to idle while it is open.
                            oauthResult(jsonresponse, false);
                            finishResponse();
                            return response;
                        } else{
                            Log.d(LOG_TAG,"Unexpected error" +jsonresponse);
                            Utilities.showDialog(LoginActivity.this,"Server error. Please retry after some time.");
                            hasError = true;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Log.e(LOG_TAG, "Exception occurred: ", e);
                        onError("Internal error, please retry.");
                    }
                }
                // Failures focus the email field but keep the soft keyboard hidden.
                if(hasError){
                    mEmailPhoneView.requestFocus();
                    //We want to focus on the email field on the UI. But we don't want the soft
                    // keyboard to pop up.
                    getWindow().setSoftInputMode(WindowManager
                            .LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                }
                finishResponse();
                return response;
            }
            @Override
            public void onError(String message) {
                Log.d(LOG_TAG, "no of requests - response on error-" + message);
                Log.e(LOG_TAG, "Error in login call.");
                // A null, empty or whitespace-only message is replaced by a generic one, so "  "
                // shows "Error. Please retry."
                Utilities.showDialog(LoginActivity.this,
                        TextUtils.isEmpty(message == null ? null : message.trim()) ? "Error. Please retry." :
                                message);
                finishResponse();
            }

            void finishResponse() {
                loginOperation(false); //hides progress bar
            }
        };

        // The request goes through the shared ApiRequests instance, and the outcome reaches the
        // listener above through onSuccess or onError.
        ApiRequests.getInstance().startPost(getApplicationContext(), listener, LOGIN_URL,
                formbody, null);
    }

    /**
     * Assume caller will ensure whether a task needs to be started or killed.
     */
    protected void loginOperation(boolean status) {
        // Keeps the progress UI and the busy flag in step; callers must pair true with a later
        // false.
        showProgress(status);
        mLoginTaskRunning = status;
    }
    /**
     * Shows the progress UI and hides the login form.
     */
    private void showProgress(final boolean show) {
        //starts progress bar when true
        if(!show) {
            mEmailSignInButton.setText(R.string.action_sign_in);
            mProgressBar.setVisibility(View.INVISIBLE);
            mEmailSignInButton.setVisibility(View.VISIBLE);
            mRegisterLoginClick.setVisibility(View.VISIBLE);
            // While busy the window is marked FLAG_NOT_TOUCHABLE, so no view receives touches;
            // clearing the flag here makes the form usable again.
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        }else{
            mEmailSignInButton.setText(R.string.action_signing_in);
            mProgressBar.setVisibility(View.VISIBLE);
            mEmailSignInButton.setVisibility(View.INVISIBLE);
            mRegisterLoginClick.setVisibility(View.INVISIBLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        }
    }
    /**
     * Does everything after a successful login response
     * @param jsonresponse: full JSON response from server
     * @param oldUserLogin: flag set to true if user login is from a base_nav user
     */
    private void oauthResult(final JSONObject jsonresponse, boolean oldUserLogin) {
        try {
            Log.d(LOG_TAG, "jsonresponse received");

            // "oauth" and "user" are read as JSON strings and parsed again as nested objects; any
            // missing required key throws JSONException and lands in the catch below.
            String oauth = jsonresponse.getString("oauth");
            JSONObject oauth_data = new JSONObject(oauth);
            final String accessToken = oauth_data.getString("access_token");
            String refreshToken = oauth_data.getString("refresh_token");

            String userjson = jsonresponse.getString("user");
            JSONObject userjson_data = new JSONObject(userjson);
            final int userId = userjson_data.getInt("id");
            String email = userjson_data.getString("email");
            final String loginEmail = email;
            String mobile = userjson_data.getString("mobile");
            String mobileIsd = userjson_data.getString("isd");

            String name = userjson_data.getString("name");
            boolean hasActiveSubscription = jsonresponse.getBoolean("has_active_subscription");
            // has_active_subscription is required, while has_ra_subscription is optional and
            // counts as false when absent.
            boolean hasRaSubscription = jsonresponse.has("has_ra_subscription") &&
                    jsonresponse.getBoolean("has_ra_subscription");
            String startDate;
            String endDate;

            Log.d(LOG_TAG, "subscription status:" + hasActiveSubscription);
            // Subscription dates are read only for an active subscription that comes with a
            // "subscription" object; in every other case both stay null.
            if(hasActiveSubscription){
                if(jsonresponse.has("subscription")) {
                    String subscription = jsonresponse.getString("subscription");
                    JSONObject subscription_data = new JSONObject(subscription);
                    startDate = subscription_data.getString("start_date");
                    endDate = subscription_data.getString("end_date");
                }else{
                    Log.e(LOG_TAG, "subscription is active but server response doesn't have" +
                            "the key subscription. Debug with server ASAP!");
                    startDate = null;
                    endDate = null;
                }
            } else {
                startDate = null;
                endDate = null;
            }

            // Clears any old subscription migration data, stores the new user and tokens, and
            // starts MainActivity in a fresh task so Back does not return to this login screen.
            Runnable loginTask = () -> {
                MigrateLogin.clearOldUserSubscriptionDataIfExists();
                LoginDatabase.store(LoginActivity.this, userId, name, loginEmail,
                        mobile, mobileIsd, accessToken, refreshToken, startDate,
                        endDate, hasRaSubscription, null);

                Intent mainActivity = new Intent(LoginActivity.this, MainActivity.class);
                if (mNotificationIdToStart != -1) {
                    mainActivity.putExtra("notification_id_to_start",
                            mNotificationIdToStart);
                }
                mainActivity.putExtra("loading_initial_data", mIsInitialLoading);
                mainActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent
                        .FLAG_ACTIVITY_NEW_TASK);
                startActivity(mainActivity);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            };

            // Only a different, non-zero previous user triggers the confirmation; a repeat login
            // by the same user, or a first login, runs loginTask at once and keeps existing data.
            if (mPreviousUser != null && mPreviousUser.userId != 0 &&
                    mPreviousUser.userId != userId) {
                Runnable loginClearTask = () -> {
                    // Clearing runs on its own thread, and loginTask waits for it to finish
                    // before storing the new user and starting MainActivity.
                    new Thread(() -> {
                        clearPreviousUserData();
                        //mark all migrations done after clearing previous user data
                        MigrationStatus.markAllMigrationsDone(getApplicationContext());
                        // loginTask is posted back to the UI thread because it starts an activity
                        // and applies a transition.
                        runOnUiThread(loginTask);
                    }).start();
                };
                Runnable logoutTask = () -> {
                    // Log out the session just created for the new user, keeping the previous user's data.
                    new Thread(() -> {
                        // try-with-resources closes the logout response; only host and timeout
                        // errors are caught, and the outcome is just logged.
                        try (Response response =
                                     Logout.performLogoutRequest(accessToken)) {
                            if (response == null) {
                                Log.w(LOG_TAG, "LogoutResponse was null.");
                            } else {
                                Log.w(LOG_TAG, "Response code from logout request was " +
                                        response.code());
                            }
                        } catch (UnknownHostException | SocketTimeoutException e) {
                            Log.e(LOG_TAG, "Internet error while logging out.");
                            e.printStackTrace();
                        }
                    }).start();

                    // Focus returns to the email field so the user can enter other credentials.
                    mEmailPhoneView.requestFocus();
                };
                // Each user is named by email unless it is empty or the literal text "null", in
                // which case the mobile number is used; an email "null" with mobile 9876543210
                // shows 9876543210.
                Utilities.showDialog(this, loginClearTask, logoutTask,
                        "Proceeding to login with " + (TextUtils.isEmpty(email)
                                || email.equals("null") ? mobile : email) +
                                " will erase data for " + "previous user " +
                                (TextUtils.isEmpty(mPreviousUser.email) ||
                                        mPreviousUser.email.equals("null") ?
                                        mPreviousUser.mobile : mPreviousUser.email) +
                                ". Do you want to continue?", true
                        , true);
            } else {
                loginTask.run();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // A parse failure during the migrated login asks for manual credentials, and a manual
            // login shows a retry message.
            Utilities.showDialog(this, oldUserLogin ? "Please enter credentials to login." :
                    "Login failed. Please retry after some time."
            );
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On OK the login is sent again with the mEmailMobile and mPassword kept from the first
        // attempt; otherwise a toast is shown and the busy flag is cleared so the user can try
        // again.
        if (requestCode == DEVICE_LIMIT_FLOW_CODE) {
            if (resultCode == RESULT_OK) {
                startLogin();
            } else {
                Toast.makeText(LoginActivity.this, "Login failed. Please retry after some time."
                        , Toast.LENGTH_LONG).show();
                mLoginTaskRunning = false;
            }
        } else if (requestCode == DEVICE_LIMIT_MIGRATE_LOGIN_FLOW_CODE) {
            if (resultCode == RESULT_OK) {
                //Try migrating login again.
                new MigrateLoginTask(this).execute();
            } else {
                Toast.makeText(this, "Please enter credentials to login.", Toast.LENGTH_LONG)
                        .show();
                mLoginTaskRunning = false;
            }
        }
    }

    public void signupInstead(View view) {
        startActivity(new Intent(this, RegistrationActivity.class));
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    /**
     * Resets all notification settings to true.
     *
     */
    private void resetNotificationsSettings(){
        // Sets all four notification switches back to on for the next user.
        mFireBaseSharedPrefInstance.storePanchangaSwitchSettings(true);
        mFireBaseSharedPrefInstance.storeAudioSwitchSettings(true);
        mFireBaseSharedPrefInstance.storeVideoSwitchSettings(true);
        mFireBaseSharedPrefInstance.storeBookSwitchSettings(true);
    }

    private void setProgressBar(boolean status) {
        if (status) {
            // The overlay is shown and the whole login page hidden, so the form cannot be edited
            // while the migrated login runs.
            Utilities.animateView(mProgressView, View.VISIBLE, 0.4f, 100);
            //hiding main_page while showing progress bar
            mPageLayout.setVisibility(View.GONE);
        } else {
            Utilities.animateView(mProgressView, View.GONE, 0f, 100);
            mPageLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Logs in a user carried over from the older store without credentials. onPreExecute shows the
     * overlay, doInBackground calls autoLoginOldUser with device details, and onPostExecute routes
     * the response to ManageDevices, oauthResult or a manual-login prompt. A WeakReference is used
     * so the task does not keep a closed activity alive.
     */
    private static class MigrateLoginTask extends AsyncTask<Void, Void, JSONObject> {

        private WeakReference<LoginActivity> mLoginActivityWeakReference;

        public MigrateLoginTask(LoginActivity loginActivity) {
            mLoginActivityWeakReference = new WeakReference<>(loginActivity);
        }

        @Override
        protected void onPreExecute() {
            if (mLoginActivityWeakReference.get() != null) {
                //to prevent form from being editable
                mLoginActivityWeakReference.get().setProgressBar(true);
            }
        }

        @Override
        protected JSONObject doInBackground(Void... voids) {
            // The double-brace map is an anonymous HashMap subclass filled from the activity's
            // fields when the task runs; unlike startLogin, fcm_token is always sent, as an empty
            // string when no token is stored.
            return MigrateLogin.autoLoginOldUser(new HashMap<String, String>() {{
                put("device_id", mLoginActivityWeakReference.get().mDeviceId);
                put("device_model", DEVICE_MODEL);
                put("device_make", DEVICE_BRAND);
                put("device_name", mLoginActivityWeakReference.get().mDeviceName);
                put("os_version", OS_VERSION_CODE);
                put("platform", PLATFORM);
                put("version", mLoginActivityWeakReference.get().mAppVersion);
                put("store_currency", mLoginActivityWeakReference.get().mStoreCurrency);
                put("country_code", mLoginActivityWeakReference.get().mCountryCode);
                put("fcm_token", TextUtils.isEmpty(mLoginActivityWeakReference.get().mFcmToken) ?
                        "" : mLoginActivityWeakReference.get().mFcmToken);
            }});
        }

        @Override
        protected void onPostExecute(JSONObject jsonResponse) {
            super.onPostExecute(jsonResponse);
            try {
                // A null response counts as a failure, so the user is asked to enter credentials.
                boolean hasError = jsonResponse == null;
                if (jsonResponse != null) {
                    try {
                        // On a device limit the task returns early; the finally block still hides
                        // the overlay, and ManageDevices reports back under
                        // DEVICE_LIMIT_MIGRATE_LOGIN_FLOW_CODE.
                        if (jsonResponse.has("device_limit_reached") &&
                                jsonResponse.getBoolean("device_limit_reached")) {
                            Log.d(LOG_TAG, "JsonResponse has device limit reached.");
                            Intent intent = new Intent(mLoginActivityWeakReference.get(),
                                    ManageDevices.class);
                            intent.putExtra("jsonresponse1", jsonResponse.toString());
                            intent.putExtra("app_version",
                                    mLoginActivityWeakReference.get().mAppVersion);
                            if (mLoginActivityWeakReference.get() != null) {
                                mLoginActivityWeakReference.get().startActivityForResult(intent,
                                        LoginActivity.DEVICE_LIMIT_MIGRATE_LOGIN_FLOW_CODE);
                            }
                            return;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Log.e(LOG_TAG, "Exception occurred: ", e);
                        hasError = true;
                    }
                    // A response without "oauth" cannot be turned into a login, so it is also
                    // treated as a failure.
                    if (!jsonResponse.has("oauth")) {
                        Log.d(LOG_TAG, "jsonResponse does not have oauth" +
                                jsonResponse.toString());
                        hasError = true;
                    }
                }
                // If the activity is gone nothing is shown, and the finally block skips the
                // overlay as well.
                if (mLoginActivityWeakReference.get() == null) {
                    Log.d(LOG_TAG, "login activity is null.");
                    return;
                }

                if (hasError) {
                    Utilities.showDialog(mLoginActivityWeakReference.get(),
                            "Please enter credentials to login.");
                } else {
                    // Passing true makes a parse failure in oauthResult ask for manual credentials
                    // instead of a retry.
                    mLoginActivityWeakReference.get().oauthResult(jsonResponse, true);
                }
            } finally {
                // Runs on every exit path, including the early returns, so the overlay is hidden
                // whenever the activity still exists.
                if (mLoginActivityWeakReference.get() != null) {
                    mLoginActivityWeakReference.get().setProgressBar(false);
                }
            }
        }
    }
}
