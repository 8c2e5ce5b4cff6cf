/*
 * Hosts the app's single screen, where fragments are stacked into one frame container and switched
 * by a bottom navigation bar and by a row of home tabs built from database rows. On creation it
 * shows a splash for two seconds and a progress overlay while FetchOperations runs. The runnable
 * handed to fetchAll handles a pending notification intent and, when none was opened, clears the
 * overlay no earlier than the splash end time. Player state arrives through EventBus and is
 * cached, so that fragments implementing MarkPlayingSong can be told the current track when they
 * come back into view. Each resume rebinds the heartbeat service, re-queries subscriptions, and
 * reruns fetching after 12 hours; pause and stop unbind it again.
 */
package com.ixtetra.amritvarsha.activities;

import android.Manifest;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.InAppMessageParams;
import com.android.billingclient.api.InAppMessageResponseListener;
import com.android.billingclient.api.InAppMessageResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.QueryPurchasesParams;
import com.bugsnag.android.Bugsnag;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.gms.common.util.CollectionUtils;
import com.google.android.gms.tasks.Task;
import com.google.android.material.bottomnavigation.BottomNavigationMenuView;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.tabs.TabLayout;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.firebase.FirebaseApp;
import com.google.firebase.messaging.FirebaseMessaging;
import com.ixtetra.amritvarsha.AmritVarshaApplication;
import com.ixtetra.amritvarsha.R;
import com.ixtetra.amritvarsha.database.VideoCategory.VideoCategoryRepository;
import com.ixtetra.amritvarsha.database.audio.Audio;
import com.ixtetra.amritvarsha.database.audio.AudioViewModel;
import com.ixtetra.amritvarsha.database.bookshelf_books.BookShelfBookRepository;
import com.ixtetra.amritvarsha.database.home_tabs.HomeTab;
import com.ixtetra.amritvarsha.database.home_tabs.HomeTabRepository;
import com.ixtetra.amritvarsha.database.live_event.LiveEvent;
import com.ixtetra.amritvarsha.database.live_event.LiveEventRepository;
import com.ixtetra.amritvarsha.database.notification.Notification;
import com.ixtetra.amritvarsha.database.notification.NotificationViewModel;
import com.ixtetra.amritvarsha.database.recording_sessions.RecordingSessionsRepository;
import com.ixtetra.amritvarsha.database.track.Track;
import com.ixtetra.amritvarsha.database.track.TrackRepository;
import com.ixtetra.amritvarsha.download.DownloadManager;
import com.ixtetra.amritvarsha.exoplayer.AudioPlayer;
import com.ixtetra.amritvarsha.exoplayer.MarkPlayingSong;
import com.ixtetra.amritvarsha.exoplayer.Media3AudioPlayerService;
import com.ixtetra.amritvarsha.fragments.AudioFragment;
import com.ixtetra.amritvarsha.fragments.AudioPlayerFragment;
import com.ixtetra.amritvarsha.fragments.BooksFragment;
import com.ixtetra.amritvarsha.fragments.BrowserFragment;
import com.ixtetra.amritvarsha.fragments.CollectionFragment;
import com.ixtetra.amritvarsha.fragments.DisplayMainTitleAndTabs;
import com.ixtetra.amritvarsha.fragments.EventsFragment;
import com.ixtetra.amritvarsha.fragments.PanchangaCalendarFragment;
import com.ixtetra.amritvarsha.fragments.RecordingsFragment;
import com.ixtetra.amritvarsha.fragments.RishiAmritsFragment;
import com.ixtetra.amritvarsha.fragments.SettingsFragment;
import com.ixtetra.amritvarsha.fragments.VideoCategoriesFragment;
import com.ixtetra.amritvarsha.fragments.VideoDetailsFragment;
import com.ixtetra.amritvarsha.fragments.VideosFragment;
import com.ixtetra.amritvarsha.fragments.WebViewFragment;
import com.ixtetra.amritvarsha.login.HeartbeatAPIManager;
import com.ixtetra.amritvarsha.login.HeartbeatService;
import com.ixtetra.amritvarsha.login.LoginDatabase;
import com.ixtetra.amritvarsha.login.LoginUtilities;
import com.ixtetra.amritvarsha.messaging.FirebaseTokenSharedPref;
import com.ixtetra.amritvarsha.messaging.Firestore;
import com.ixtetra.amritvarsha.messaging.NotificationUtilities;
import com.ixtetra.amritvarsha.model.BottomNavCustomView;
import com.ixtetra.amritvarsha.network.ApisHandler;
import com.ixtetra.amritvarsha.network.ConnectivityReceiver;
import com.ixtetra.amritvarsha.network.FetchOperations;
import com.ixtetra.amritvarsha.search.SearchResultFragment;
import com.ixtetra.amritvarsha.utils.AccessControl;
import com.ixtetra.amritvarsha.utils.BillingUtility;
import com.ixtetra.amritvarsha.utils.BugsnagExceptions.BillingClientLogs;
import com.ixtetra.amritvarsha.utils.BugsnagExceptions.NotificationSettingAlert;
import com.ixtetra.amritvarsha.utils.SharedPrefs;
import com.ixtetra.amritvarsha.utils.ToastHandler;
import com.ixtetra.amritvarsha.utils.Utilities;
import com.ixtetra.amritvarsha.utils.UtilitiesAudioVideoBook;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends AppCompatActivity implements ConnectivityReceiver.ConnectivityReceiverListener {
    /**
     * Compared in onResume with the hours since the last fetchAll start, whose timestamp is stored
     * in seconds.
     */
    private static final int MIN_HOURS_GAP_TO_FETCH_OPERATIONS_FROM_RESUME = 12;
    private static final int REQUEST_CODE_PICK_ACCOUNT = 101;
    /**
     * Supplies the latest-audio LiveData that seeds the playing queue and the bottom-bar player
     * icon.
     */
    AudioViewModel audioViewModel;
    private static final String TAG = "MainActivity";
    /**
     * Bundle key under which fragments carry their tab index, where index 0 is the hidden Home
     * tab. loadFragment reads it to show and select the tab row, and onBackPressed gets it back
     * through DisplayMainTitleAndTabs.
     */
    public static final String FLAG_TITLE_AND_TABS_POSITION = "title_and_tabs_position";
    /**
     * Set only while the last fragment passed to loadFragment is an AudioPlayerFragment, so that
     * player events can refresh that screen directly.
     */
    private AudioPlayerFragment fullScreenFragment = null;
    BottomNavCustomView bottomNavigationView;
    private Media3AudioPlayerService mAudioPlayerService = null;
    private DownloadManager mDownloadManager;
    /**
     * Kept so that a later call to loadBottomNavAudio can detach this activity's observers from
     * the previous LiveData before it observes a new one.
     */
    LiveData<List<Audio>> mLatestAudioBottomNavLD = null;
    /**
     * While this is false, the bottom-bar player button plays the queue instead of opening the
     * player screen. It becomes true on the first such tap or on a playing event, and it is reset
     * when playback stops.
     */
    private boolean bottomNavPlayedFirstTime = false;
    private boolean isFullScreenPlayer = false;
    /**
     * Tracks whether the overlay is shown; its methods lock on the activity, the same monitor used
     * by the synchronized methods here.
     */
    private ProgressLoading mProgressLoading = new ProgressLoading();
    private ServiceConnection mHeartbeatServiceConnection;
    private HeartbeatService heartbeatService;
    private boolean heartbeatServiceBound = false;
    private Snackbar snackbar;
    private FrameLayout mFrameLayout;
    private View mProgressOverlay;
    private View mSplashScreen;
    /**
     * Wall-clock time in ms at which the splash is hidden. A request to clear the overlay before
     * this time is postponed until then.
     */
    private long mSplashToEndAtMs;
    private TabLayout mTitleAndTabsLayout;
    private ImageView mHomeButtonTabs;
    private int mSelectedHomeButtonColor;
    private int mUnselectedHomeButtonColor;
    /**
     * True between onPause and onResume. It lets a stop event postpone closing the player screen
     * until the activity is visible again.
     */
    private boolean isPlayerInBackGround = false;
    /**
     * Set when playback stops while the player screen is showing in the background; onResume then
     * performs the back press once.
     */
    private boolean shouldBackPressOnResume = false;
    /**
     * Window in ms. A purchase whose stored timestamp is newer than this is treated as already
     * handled by the purchase-update path.
     */
    private static final int HANDLE_PURCHASE_ON_RESUME_DELAY = 500;
    /**
     * Last event that carried a song and was not a stop. It is replayed to fragments that are
     * shown again, through back navigation or informLastPlayerStateToFragment.
     */
    private Media3AudioPlayerService.PlayerStateChanged mLastPlayerStateChanged = null;
    /**
     * Mirrors the current tint of the home button, so the colour filter is only reapplied when the
     * state actually flips.
     */
    private boolean mHomeButtonSelected = false;
    /**
     * Cleared while a tab is selected from code, so the tab listener does not load a fragment a
     * second time.
     */
    private boolean mIsTabSelectedListenerEnabled = true;
    private View mTitleWithTabs;

    //App Update Elements
    private AppUpdateManager appUpdateManager;
    /**
     * Request code passed to the update flow and checked again in onActivityResult.
     */
    private static final int REQ_CODE_VERSION_UPDATE = 530;
    private InstallStateUpdatedListener installStateUpdatedListener;
    /**
     * Used both as the timeout handed to fetchAll with the overlay runnable and as the delay
     * before recreate after a restart toast.
     */
    private static final int STOP_PROGRESS_TIMEOUT_MS = 4000;
    private static final int STOP_SPLASH_TIMEOUT_MS = 2000;

    private ImageView userSubBadge;
    /**
     * Holds the email, or the mobile number when the email is empty or the literal text "null".
     * Shown in the subscription dialog and sent to Bugsnag.
     */
    private String emailOrPhoneToDisplay;
    private NotificationViewModel mNotificationViewModel;

    /**
     * Request code that links requestPermissions to its result callback.
     */
    private static final int REQUEST_NOTIFICATIONS_PERMISSION_CODE = 1967;

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Runs on a worker thread because receiveNotificationIntent reads the notification from
        // the view model synchronously; its toasts are posted back to the UI thread.
        new Thread(() -> receiveNotificationIntent(intent)).start();
    }

    /**
     * Returns true only when the intent names a stored notification and that notification was
     * cancelled, clicked through and marked read. A missing extra reads as -1 and returns false at
     * once. The overlay runnable in onCreate uses this result to decide whether to clear the
     * overlay itself.
     */
    private boolean receiveNotificationIntent(Intent intent) {
        long notificationIdToStart = intent.getLongExtra("notification_id_to_start", -1);

        if (notificationIdToStart == -1) {
            return false;
        }

        // A null result means the id is not in the local store; the user gets a toast and the
        // method returns false.
        Notification notificationToStart = mNotificationViewModel.getNotification(notificationIdToStart);
        if (notificationToStart == null) {
            runOnUiThread(() -> Toast.makeText(getApplicationContext(), "Error reading notification. Please retry later.", Toast.LENGTH_LONG).show());
            Log.e(TAG, "check hyperlogs why notification bundle is null");
        } else {
            NotificationManager notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
            if (notificationManager == null) {
                runOnUiThread(() -> Toast.makeText(getApplicationContext(), "Error showing notification. Please retry later.", Toast.LENGTH_LONG).show());
                Log.e(TAG, "NotificationManager could not be set. Debug ASAP!");
                Bugsnag.notify(new NotificationSettingAlert("Error showing notification. NotificationManager could not be set."));
                return false;
            } else {
                // Removes the shown system notification, whose int id is the stored Long id
                // narrowed with intValue.
                notificationManager.cancel(notificationToStart.getId().intValue());
            }
            // The click action runs first; the read flag is then set and persisted through the
            // view model, so the stored row reflects that the notification was opened.
            NotificationUtilities.notificationClick(notificationToStart, this);
            notificationToStart.setReadStatus(true);
            mNotificationViewModel.update(notificationToStart);
            return true;
        }

        return false;
    }

    private boolean hasPostNotificationsPermission() {
        // Below API 33 there is no runtime POST_NOTIFICATIONS permission, so the app is treated as
        // allowed to post notifications.
        if (Build.VERSION.SDK_INT < 33) {
            return true;
        }

        return ContextCompat.checkSelfPermission(AmritVarshaApplication.getContext(), Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Called from every onStart. It only asks when the permission is missing, and reaching the
     * request implies API 33 or later.
     */
    private void requestNotificationsPermission() {
        //Check if notifications are allowed
        if (hasPostNotificationsPermission()) {
            Log.d(TAG, "Notifications permission is present.");
            return;
        }
        Log.d(TAG, "Requesting for notifications permission.");
        //Request notifications permission
        requestPermissions(new String[]{Manifest.permission.POST_NOTIFICATIONS}, REQUEST_NOTIFICATIONS_PERMISSION_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only a grant is logged. A denial is not handled here, and the next onStart checks and
        // asks again.
        if (requestCode == REQUEST_NOTIFICATIONS_PERMISSION_CODE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Log.d(TAG, "Notifications permission is now provided.");
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.d(TAG, "onCreate");
        super.onCreate(savedInstanceState);
        // Sets the Bugsnag user before any other setup, so errors reported later in creation carry
        // the device and user identity.
        initialiseBugSnag();

        setContentView(R.layout.activity_main);
        userSubBadge = findViewById(R.id.subscription_badge_home);

        // Must run after userSubBadge is found, because it tints that view and attaches its click
        // listener.
        BadgeStateAndPurchaseFlow();

        //Show splash screen when activity will start and remove it after timer.
        mSplashScreen = findViewById(R.id.splash);
        // Records the splash end time before setProgressLoading is first used, so early requests
        // to clear the overlay are postponed until the splash is gone.
        splashTimer();

        mTitleWithTabs = findViewById(R.id.title_and_hometabs);
        // The tab row stays hidden until BrowserFragment or a fragment with a tab position asks to
        // show it.
        mTitleWithTabs.setVisibility(View.GONE);

        FirebaseApp.initializeApp(this);

        NotificationUtilities.updateNotificationSubscriptionStatus();

        audioViewModel = new ViewModelProvider(this).get(AudioViewModel.class);

        mDownloadManager = DownloadManager.getInstance(getApplicationContext());
        // Transfers left in transit from an earlier run are marked paused off the main thread,
        // since both repositories are written here.
        new Thread(() -> {
            new TrackRepository().pauseAllInTransit();
            new BookShelfBookRepository().pauseAllInTransit();
        }).start();
        // A single connection object is reused: onResume binds with it and onPause or onStop
        // unbind it, and the bound flag prevents a double unbind.
        mHeartbeatServiceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName className,
                                           IBinder service) {
                // We've bound to LocalService, cast the IBinder and get LocalService instance
                HeartbeatService.LocalBinder binder = (HeartbeatService.LocalBinder) service;
                heartbeatService = binder.getService();
                heartbeatServiceBound = true;
                Log.d(TAG, "Setting heartbeat callbacks");
                // These callbacks let the heartbeat service ask this activity to log out or
                // restart. They are cleared before each unbind so the service stops calling into
                // an activity that is not in front.
                heartbeatService.setCallbacks(new HeartbeatAPIManager.ServiceCallbacks() {
                    @Override
                    public void showDialogThenLogout(String alertMsgResponse) {
                        if (mDownloadManager == null) {
                            mDownloadManager = DownloadManager.getInstance(getApplicationContext());
                        }
                        Utilities.showDialogThenLogout(MainActivity.this, alertMsgResponse, mDownloadManager);
                    }

                    @Override
                    public void showDialogThenRestart(String dialogMessage) {
                        // Posted to the main looper because the dialog must be built on the UI
                        // thread and the callback's thread is not guaranteed here.
                        new Handler(Looper.getMainLooper()).post(() -> Utilities.showDialog(MainActivity.this, MainActivity.this::recreate, null, dialogMessage, false, false));
                    }

                    @Override
                    public void showToastThenRestart(String toastMessage) {
                        runOnUiThread(() -> Toast.makeText(MainActivity.this, toastMessage, Toast.LENGTH_LONG).show());
                        // The 4000 ms delay leaves the long toast on screen before the activity is
                        // recreated.
                        new Handler(Looper.getMainLooper()).postDelayed(() -> recreate(), STOP_PROGRESS_TIMEOUT_MS);
                    }
                });
            }

            @Override
            public void onServiceDisconnected(ComponentName arg0) {
                // Only the flag is cleared; heartbeatService keeps its last reference, which the
                // billing callbacks still call.
                heartbeatServiceBound = false;
            }
        };

        // The bind callback stores the service and starts the bottom-bar queue setup once the
        // player is available.
        AudioPlayer.getInstanceWithCallbackOnBind(this::onAudioPlayerServiceBind);

        SharedPrefs sharedPrefs = new SharedPrefs();
        // Screen width is measured once and cached; a stored 0 means it has not been recorded yet.
        if (sharedPrefs.getScreenWidth() == 0) {
            DisplayMetrics metrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metrics);
            sharedPrefs.setScreenWidth(metrics.widthPixels);

        }

        bottomNavigationView = findViewById(R.id.bottom_navigation);
        // Selected before the listener is attached, so this initial selection loads nothing;
        // BrowserFragment is loaded explicitly at the end of onCreate.
        bottomNavigationView.setSelectedItemId(R.id.action_browse);
        bottomNavigationView.setOnNavigationItemSelectedListener(item -> {
            switch (item.getItemId()) {
                case R.id.action_browse:
                    loadFragment(new BrowserFragment());
                    return true;
                case R.id.action_collection:
                    loadFragment(new CollectionFragment());
                    return true;
                case R.id.action_events:
                    loadFragment(new EventsFragment());
                    return true;
                case R.id.action_player:
                    // Handles a bound service with an empty queue. If the service is not bound
                    // yet, this check is skipped and the first-time logic below decides.
                    if (mAudioPlayerService != null && mAudioPlayerService.getCurrentSong() == null) {
                        Toast.makeText(this, "There is no song in playing queue.", Toast.LENGTH_LONG).show();
                        return true;
                    }
                    if (!bottomNavPlayedFirstTime) { // we dont use getCurrentSong == null because it can be null after first time also
                        // if playing latest audios on first time click on bottom nav player button
                        UtilitiesAudioVideoBook.playQueue(this);
                        bottomNavPlayedFirstTime = true;
                    } else {
                        loadFragment(new AudioPlayerFragment());
                    }
                    return true;
                case R.id.action_menu:
                    loadFragment(new SettingsFragment());
                    return true;
            }
            // Ids not listed above return false, so the item is not shown as selected.
            return false;
        });
        // Resizes the icons first; the bar then stays hidden until latest audios or a player event
        // make it visible.
        changeIconSize();
        bottomNavigationView.setVisibility(View.GONE);
        mFrameLayout = findViewById(R.id.frameLayout);
        mProgressOverlay = findViewById(R.id.progress_overlay);

        // Shown at once. It is cleared by the runnable below, and setProgressLoading postpones the
        // clear until the splash has ended.
        setProgressLoading(true); // set when starting fetch operations
        mNotificationViewModel = new ViewModelProvider(this).get(NotificationViewModel.class);
        // Makes the runnable's body run at most once, even if FetchOperations invokes it both on
        // its timeout and on completion.
        final AtomicBoolean stopAttempted = new AtomicBoolean(false);
        Runnable stopProgressLoadingRunnable = () -> {
            if (!stopAttempted.get()) {
                stopAttempted.set(true);
                Log.d(TAG, "Loading is going on, attempting to stop it now.");
                new Thread(() -> {
                    // On a worker thread, the launch intent's notification is opened if there is
                    // one; the overlay is cleared here only when no notification was opened.
                    if (!receiveNotificationIntent(getIntent())) {
                        setProgressLoading(false);
                    }
                }).start();
            } else {
                Log.d(TAG, "Loading has finished, not running the runnable.");
            }
        };

        Intent mainActivityStartIntent = getIntent();
        boolean shouldForceFetchAllOperationsNow = false;
        if (mainActivityStartIntent != null) {
            // The launch intent can force a full fetch through the "loading_initial_data" extra;
            // it defaults to false.
            shouldForceFetchAllOperationsNow = mainActivityStartIntent.getBooleanExtra("loading_initial_data", false);
        }
        FetchOperations.fetchAll(shouldForceFetchAllOperationsNow, stopProgressLoadingRunnable, STOP_PROGRESS_TIMEOUT_MS); // fetch once on app start.
        // A token is requested only when none is stored. The completion listener here only logs
        // failure or success.
        if (TextUtils.isEmpty(FirebaseTokenSharedPref.getInstance().getToken())) {
            //Don't fetch again if token already fetched.
            FirebaseMessaging.getInstance().getToken()
                    .addOnCompleteListener(task -> {
                        if (!task.isSuccessful()) {
                            Log.e(TAG, "getInstanceId failed", task.getException());
                            return;
                        }
                        if (task.getResult() == null) {
                            Log.e(TAG, "task getResult was null");
                            return;
                        }
                        Log.d(TAG, "FCM token received.");
                    });
        }
        mTitleAndTabsLayout = findViewById(R.id.tabs_list);
        // Shared between the tab listener and the LiveData observer. The listener indexes it by
        // selected position minus one, because position 0 is the hidden Home tab.
        List<HomeTab> homeTabs = new ArrayList<>();
        addTabSelectedListener(mTitleAndTabsLayout, homeTabs);

        mSelectedHomeButtonColor = getResources().getColor(R.color.login_blue_text);
        mUnselectedHomeButtonColor = getResources().getColor(R.color.tab_not_selected_color);

        mHomeButtonTabs = findViewById(R.id.home_button_tabs);
        mHomeButtonTabs.setOnClickListener(v -> {
            loadFragment(new BrowserFragment());
        });

        HomeTabRepository homeTabRepository = new HomeTabRepository();
        LiveData<List<HomeTab>> activeTabsLD = homeTabRepository.getActiveHomeTabs();

        // Each emission rebuilds the whole row. The hidden "Home" tab is added first, and being
        // the first tab it is selected; the listener ignores it because its adjusted index is -1.
        // With three database tabs, positions 1 to 3 map to homeTabs 0 to 2.
        activeTabsLD.observe(this, newTabs -> {
            homeTabs.clear();
            homeTabs.addAll(newTabs);
            mTitleAndTabsLayout.removeAllTabs();
            TabLayout.Tab blankTab = mTitleAndTabsLayout.newTab();
            blankTab.setText("Home");
            blankTab.view.setVisibility(View.GONE);
            mTitleAndTabsLayout.addTab(blankTab);
            for (HomeTab tab : newTabs) {
                TabLayout.Tab newTab = mTitleAndTabsLayout.newTab();
                newTab.setText(tab.getName());
                mTitleAndTabsLayout.addTab(newTab);
            }
        });

        ImageView searchButton = findViewById(R.id.search_browser);
        //loading search fragment when search button is clicked.
        searchButton.setOnClickListener(v -> {
            loadFragment(new SearchResultFragment());
        });

        // Nothing is in the frame yet, so this becomes the first back stack entry, named by the
        // class name alone because it has no arguments.
        loadFragment(new BrowserFragment());/*Load this fragment when MainActivity starts*/

        // One-time repair guarded by a shared-preferences flag. The flag is set only after
        // rectifyImageNamesForSessions returns on the worker thread.
        if (!sharedPrefs.areSessionsCorrected()) {
            Log.d(TAG, "Sessions are not corrected, correcting them.");
            new Thread(() -> {
                final RecordingSessionsRepository recordingSessionsRepository = new RecordingSessionsRepository();
                recordingSessionsRepository.rectifyImageNamesForSessions();
                sharedPrefs.setSessionsCorrected();
            }).start();
        }
    }

    /**
     * Hands BillingUtility callbacks that call into the currently bound heartbeat service, then
     * starts the product query and purchase flow for the subscription code.
     */
    public void startSubscriptionPurchaseFlow(Context activityContext) {
        BillingUtility utilityInstance = BillingUtility.getInstance(activityContext);
        utilityInstance.setUtilityMethods(new BillingUtility.UtilityMethods() {
            @Override
            public void runHBHeartbeatAPI() {
                heartbeatService.runHeartbeatAPI();
            }

            @Override
            public void runHBSubscriptionAPI() {
                heartbeatService.runSubscriptionAPI();
            }
        });
        utilityInstance.getAvailableProductsWithFLow(ApisHandler.IN_APP_SUB_CODE, this);
    }

    /**
     * The Bugsnag id is the device id and the user id joined by a dash, for example "abc-17".
     * Without stored login info it falls back to LoginDatabase's static getters.
     */
    private void initialiseBugSnag() {
        LoginDatabase.Info info = LoginDatabase.getInfo(this);
        Log.i(TAG, "User Info: " + info);
        if (Objects.nonNull(info)) {
            String deviceId = LoginUtilities.getDeviceId(MainActivity.this);
            String userId = deviceId + "-" + info.userId;
            emailOrPhoneToDisplay = TextUtils.isEmpty(info.userEmail) || info.userEmail.equals("null") ? info.userMobile : info.userEmail;
            Bugsnag.setUser(userId, emailOrPhoneToDisplay, info.userName);
        } else {
            Bugsnag.setUser(LoginUtilities.getDeviceId(MainActivity.this) + "-" + LoginDatabase.getUserId(), emailOrPhoneToDisplay, LoginDatabase.getName(MainActivity.this));
        }
    }

    /**
     * scrolls to the position and selects the tab at the position, taking care that the tab is set to selcted programmatically
     */
    private void scrollAndSelectTabAtPositionOnlyUI(int tabIndex) {
        // TabLayout dispatches onTabSelected from inside select(), so disabling the listener
        // around the call is enough to keep the tab from reloading a fragment.
        setHomeTabSelectedListenerEnabled(false);
        mTitleAndTabsLayout.scrollTo(tabIndex, 0);

        TabLayout.Tab tab = mTitleAndTabsLayout.getTabAt(tabIndex);
        if (tab != null) {
            tab.select();
        }
        setHomeTabSelectedListenerEnabled(true);
    }

    private void splashTimer() {
        // The no-argument Handler uses the calling thread's looper, which is the main thread here
        // since this runs from onCreate.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mSplashScreen.setVisibility(View.GONE);
            }
        }, STOP_SPLASH_TIMEOUT_MS);
        mSplashToEndAtMs = System.currentTimeMillis() + STOP_SPLASH_TIMEOUT_MS;
    }

    @Override
    protected void onStart() {
        super.onStart();
        ToastHandler.getInstance().setInForeground(true);
        checkForAppUpdate();

        // Registration is skipped when any subscriber for PlayerStateChanged already exists. This
        // activity only unregisters in onDestroy, so a stop and start would otherwise register it
        // twice.
        if (!EventBus.getDefault().hasSubscriberForEvent(Media3AudioPlayerService.PlayerStateChanged.class)) {
            Log.d(TAG, "EventBus registered successfully.");
            EventBus.getDefault().register(this);
        } else {
            Log.d(TAG, "EventBus already registered.");
        }
        requestNotificationsPermission();
    }

    private Fragment getCurrentFragment() {
        // Fragments are added rather than replaced, so several can sit in the frame;
        // findFragmentById returns the most recently added one, which is the one on top.
        return getSupportFragmentManager().findFragmentById(R.id.frameLayout);
    }

    private void onAudioPlayerServiceBind() {
        Log.d(TAG, "Audio player service is now bound.");
        mAudioPlayerService = AudioPlayer.getInstance().getAudioService();
        loadBottomNavAudio();
    }

    /**
     * Seeds the playing queue from the latest audios until the user plays something. The first
     * non-empty list fills the queue, shows the bar and sets the icon, and a repeat of the same
     * list changes nothing. A different list replaces the queue only if the queue still holds just
     * the first tracks, and observation then ends; it also ends once playback has started.
     */
    private void loadBottomNavAudio() {
        Log.d(TAG, "Attempt to load bottom nav.");
        if (mLatestAudioBottomNavLD != null) {
            mLatestAudioBottomNavLD.removeObservers(this); // removing previously registered callbacks with this instance.
        }
        // first get latest audios and load them in the bottom audioBottomNav player
        List<Audio> initialLatestAudios = new ArrayList<>();
        mLatestAudioBottomNavLD = audioViewModel.getLatestAudioBottomNav();
        mLatestAudioBottomNavLD.observe(this, latestAudios -> {// this is to track newly loaded latest audios
            Log.d(TAG, "loadBottomNavAudio observer");
            if (latestAudios.size() == 0) {
                Log.d(TAG, "zero sized audios, returning.");
                return;
            }

            if (bottomNavPlayedFirstTime) {
                Log.d(TAG, "bottom nav has been played, removing observer and returning.");
                mLatestAudioBottomNavLD.removeObservers(this);
                return;
            }

            if (initialLatestAudios.size() == 0) {
                Log.d(TAG, "initial latest audios loading to queue.");
                initialLatestAudios.addAll(latestAudios);
                bottomNavigationView.setVisibility(View.VISIBLE);
                if (mAudioPlayerService != null) {
                    mAudioPlayerService.clearQueue(); // clearing the queue.
                }
                UtilitiesAudioVideoBook.addToPlayingQueue(latestAudios, false); // adding latest audios to the queue.
                setBottomNavPlayerImage(latestAudios.get(0).getImageName());
            } else {
                if (UtilitiesAudioVideoBook.areTracksListsSame(initialLatestAudios, latestAudios)) {
                    Log.d(TAG, "Got same latest audios as initially that were loaded in queue, nothing to do.");
                } else {
                    Log.d(TAG, "Got newer audios than present in non-empty initial latest audios, fetchOperations must have run.");
                    // When the queue holds anything besides the first tracks, it is left as it is;
                    // only the observer is removed below.
                    if (!AudioPlayer.getInstance().areOnlyTheseTracksInPlayingQueue(initialLatestAudios)) {
                        Log.d(TAG, "Some other tracks than the latest ones initially loaded are in queue. User must have added something, removing observer.");
                    } else {
                        Log.d(TAG, "Same initially loaded latest tracks are in queue. Replacing them with newer tracks, removing observer.");
                        bottomNavigationView.setVisibility(View.VISIBLE);
                        if (mAudioPlayerService != null) {
                            mAudioPlayerService.clearQueue(); // clearing the queue.
                        }
                        UtilitiesAudioVideoBook.addToPlayingQueue(latestAudios, false); // adding latest audios to the queue.
                        setBottomNavPlayerImage(latestAudios.get(0).getImageName());
                    }
                    // in any case remove observer after having received initially loaded audios and then subsequently loaded audios which exist in queue or not
                    mLatestAudioBottomNavLD.removeObservers(this);
                }
            }
        });
    }

    /**
     * Synchronized on the activity so the flag is read and written under the same monitor as
     * loadFragment and the player event handler.
     */
    private synchronized void setHomeTabSelectedListenerEnabled(boolean isEnabled) {
        mIsTabSelectedListenerEnabled = isEnabled;
    }

    private synchronized boolean isHomeTabSelectedListenerEnabled() {
        return mIsTabSelectedListenerEnabled;
    }

    /**
     * Applies the tint only on a change. For example, highlight=true while already highlighted
     * does nothing.
     */
    private void setTabsHomeButtonSelected(boolean highlight) {
        if (mHomeButtonSelected && !highlight) {
            mHomeButtonTabs.setColorFilter(mUnselectedHomeButtonColor, PorterDuff.Mode.SRC_IN);
            mHomeButtonSelected = false;
        } else if (!mHomeButtonSelected && highlight) {
            mHomeButtonTabs.setColorFilter(mSelectedHomeButtonColor, PorterDuff.Mode.SRC_IN);
            mHomeButtonSelected = true;
        }
    }

    /**
     * Maps the selected tab to a fragment by the HomeTab page type, compared case-sensitively; an
     * unknown type loads nothing. Each fragment gets the tab position in its arguments, so back
     * navigation can select the same tab again.
     */
    private void addTabSelectedListener(TabLayout tabLayout, List<HomeTab> homeTabs) {
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (!isHomeTabSelectedListenerEnabled()) {
                    return;
                }
                int tabSelectedPosition = tabLayout.getSelectedTabPosition();
                // For example, selected position 2 reads homeTabs[1]; position 0, the hidden Home
                // tab, gives -1 and returns.
                int adjustedTabIndex = tabSelectedPosition - 1;
                if (adjustedTabIndex < 0) {
                    return;
                }
                HomeTab homeTab = homeTabs.get(adjustedTabIndex);
                switch (homeTab.getPageType()) {
                    case "Audio": {
                        AudioFragment audioFragment = new AudioFragment();
                        Bundle bundle = new Bundle();
                        bundle.putInt(FLAG_TITLE_AND_TABS_POSITION, tabLayout.getSelectedTabPosition());
                        audioFragment.setArguments(bundle);
                        loadFragment(audioFragment);
                        break;
                    }
                    case "Video":
                        VideosFragment videosFragment = new VideosFragment();
                        Bundle bundle = new Bundle();
                        bundle.putInt(FLAG_TITLE_AND_TABS_POSITION, tabLayout.getSelectedTabPosition());
                        videosFragment.setArguments(bundle);
                        loadFragment(videosFragment);
                        break;
                    case "Books":
                        BooksFragment booksFragment = new BooksFragment();
                        Bundle bookFragmentBundle = new Bundle();
                        bookFragmentBundle.putInt(FLAG_TITLE_AND_TABS_POSITION, tabLayout.getSelectedTabPosition());
                        booksFragment.setArguments(bookFragmentBundle);
                        loadFragment(booksFragment);
                        break;

                    case "WebLink": {
                        Bundle eventsBundle = new Bundle();
                        eventsBundle.putInt(FLAG_TITLE_AND_TABS_POSITION, tabLayout.getSelectedTabPosition());
                        // A tab named exactly "Live" looks up the active live event on a worker
                        // thread and opens its details. Without an active event the user gets a
                        // toast and nothing loads.
                        if (homeTab.getName().equals("Live")) {
                            new Thread(() -> {
                                LiveEvent liveEvent = new LiveEventRepository().getActiveLiveEvent();
                                if (liveEvent == null) {
                                    runOnUiThread(() -> Toast.makeText(MainActivity.this, "Content not ready yet. Please retry later.", Toast.LENGTH_LONG).show());
                                    return;
                                }
                                eventsBundle.putString("live_id", liveEvent.getLiveId());
                                runOnUiThread(() -> {
                                    VideoDetailsFragment videoDetailsFragment = new VideoDetailsFragment();
                                    videoDetailsFragment.setArguments(eventsBundle);
                                    loadFragment(videoDetailsFragment);
                                });
                            }).start();
                        } else {
                            eventsBundle.putString("event_href", homeTab.getUrl());
                            WebViewFragment webViewFragment = new WebViewFragment();
                            webViewFragment.setArguments(eventsBundle);
                            loadFragment(webViewFragment);
                        }
                        break;
                    }
                    case "RishiAmrit": {
                        RishiAmritsFragment rishiAmritsFragment = new RishiAmritsFragment();
                        Bundle rishiArguments = new Bundle();
                        rishiArguments.putInt(FLAG_TITLE_AND_TABS_POSITION, tabLayout.getSelectedTabPosition());
                        rishiAmritsFragment.setArguments(rishiArguments);
                        loadFragment(rishiAmritsFragment);
                        break;
                    }
                    case "VideoCategory":
                        // The category id comes from the repository off the main thread. The
                        // fragment is built on the UI thread, and a null id shows a toast instead.
                        new Thread(() -> {
                            VideoCategoryRepository videoCategoryRepository = new VideoCategoryRepository(MainActivity.this);
                            Integer videoCategoryId = videoCategoryRepository.getCategoryID(homeTab.getPageSubCategory());
                            runOnUiThread(() -> {
                                if (videoCategoryId == null) {
                                    Toast.makeText(MainActivity.this, "Content not ready yet. Please retry later.", Toast.LENGTH_LONG).show();
                                    return;
                                }

                                Bundle args = new Bundle();
                                args.putInt(FLAG_TITLE_AND_TABS_POSITION, tabLayout.getSelectedTabPosition());
                                args.putInt("cat_id", videoCategoryId);
                                args.putString("title", homeTab.getName());

                                VideoCategoriesFragment videoCategoriesFragment = new VideoCategoriesFragment();
                                videoCategoriesFragment.setArguments(args);
                                loadFragment(videoCategoriesFragment);
                            });
                        }).start();
                        break;
                    case "Recordings": {
                        RecordingsFragment recordingsFragment = new RecordingsFragment();
                        Bundle bundleRecordings = new Bundle();
                        bundleRecordings.putInt(FLAG_TITLE_AND_TABS_POSITION, tabLayout.getSelectedTabPosition());
                        recordingsFragment.setArguments(bundleRecordings);
                        loadFragment(recordingsFragment);
                        break;
                    }
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

        });

    }

    /**
     * Syncs the tab row, the home button and the bottom bar with whichever fragment is on top
     * after the pop. It also replays the last player state and resumes fragments that were paused
     * by hand.
     */
    @Override
    public void onBackPressed() {
        Log.i(TAG, "onBackPressed called");
        setOrientationPortrait();
        // With one entry or fewer, only the first fragment remains, so back does nothing and the
        // activity is not finished.
        if (getSupportFragmentManager().getBackStackEntryCount() <= 1) {
            return;
        }
        super.onBackPressed();
        Fragment currentFragment = getCurrentFragment();
        informPlayerStateToFragmentIfNeeded(mLastPlayerStateChanged, currentFragment);

        // Fragments added under others are not resumed by the fragment manager here, so the
        // pause/resume types get onResume called by hand.
        if (isPauseResumeFragment(currentFragment)) {
            currentFragment.onResume();
        }

        int mainActivityTabPositionFragment = -1;
        if (currentFragment instanceof DisplayMainTitleAndTabs) {
            mainActivityTabPositionFragment = ((DisplayMainTitleAndTabs) currentFragment).getMainActivityTitleTabPosition();
        }
        if (mainActivityTabPositionFragment < 0) {
            mTitleWithTabs.setVisibility(View.GONE);
        } else {
            // Only shown when the overlay is gone. ProgressLoading re-shows the row for
            // DisplayMainTitleAndTabs fragments when loading ends.
            if (!mProgressLoading.isLoading()) {/*Only make the title and tabs visible if progress loading is not visible*/
                mTitleWithTabs.setVisibility(View.VISIBLE);
            }
            scrollAndSelectTabAtPositionOnlyUI(mainActivityTabPositionFragment);
        }
        if (currentFragment instanceof BrowserFragment) {
            setTabsHomeButtonSelected(true);
            bottomNavigationView.setSelectedItemId(R.id.action_browse);
        } else if (currentFragment instanceof EventsFragment || currentFragment instanceof PanchangaCalendarFragment) {
            bottomNavigationView.setSelectedItemId(R.id.action_events);
            setTabsHomeButtonSelected(false);
        } else if (currentFragment instanceof CollectionFragment) {
            bottomNavigationView.setSelectedItemId(R.id.action_collection);
            setTabsHomeButtonSelected(false);
        } else if (currentFragment instanceof SettingsFragment) {
            bottomNavigationView.setSelectedItemId(R.id.action_menu);
            setTabsHomeButtonSelected(false);
        } else {
            setTabsHomeButtonSelected(false);
        }
    }

    @Override
    protected void onStop() {
        Log.i(TAG, "onStop");
        super.onStop();
        ToastHandler.getInstance().setInForeground(false);
        unregisterInstallStateUpdListener();
        // Usually onPause has already unbound; the flag keeps this from unbinding a second time.
        if (heartbeatServiceBound) {
            heartbeatService.setCallbacks(null); // unregister
            unbindService(mHeartbeatServiceConnection);
            heartbeatServiceBound = false;
        }
    }

    @Override
    protected void onDestroy() {
        Log.i(TAG, "onDestroy");
        Log.d(TAG, "EventBus unregistered");
        // Matches the single registration in onStart. The player, listeners and downloads are then
        // shut down together with the activity.
        EventBus.getDefault().unregister(this);
        AudioPlayer.getInstance().destroy();
        Firestore.getInstance().removeListeners();
        mDownloadManager.pauseAllDownloads();
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Intentionally does not call super, so no instance state is saved.
    }

    /**
     * Shows a fragment and keeps one back stack entry per class and argument set. Loading the same
     * class with equal arguments does nothing. Otherwise the tab row and home button are updated
     * first, an existing entry with the same name is popped back to the top, or the fragment is
     * added as a new entry.
     */
    public  synchronized void loadFragment(Fragment fragment) {
        Log.d(TAG, "loadFragment: fragment Id > " + fragment.toString());

        Fragment currentFragment = getCurrentFragment();
        Bundle newFragmentArguments = fragment.getArguments();
        if (currentFragment != null && currentFragment.getClass().getName().equals(fragment.getClass().getName())) {
            Log.d(TAG, "New fragment to load has same classname as current fragment - " + fragment.getClass().getName());
            if (Utilities.areBundlesEqual(currentFragment.getArguments(), newFragmentArguments)) {
                Log.d(TAG, "Bundles of the 2 fragments are also equal, skipping load.");
                return;
            } else {
                Log.d(TAG, "Bundles of the 2 fragments are NOT equal, proceeding with load.");
            }
        }

        // Set on every load, so opening any other fragment clears the full-screen player state.
        isFullScreenPlayer = (fragment instanceof AudioPlayerFragment);
        if (isFullScreenPlayer) {
            fullScreenFragment = (AudioPlayerFragment) fragment;
            bottomNavigationView.setVisibility(View.GONE);
        } else {
            fullScreenFragment = null;
        }

        // The outgoing fragment stays added underneath, so pause/resume types are paused by hand
        // here.
        if (isPauseResumeFragment(currentFragment)) {
            currentFragment.onPause();
        }

        if (fragment instanceof BrowserFragment) {
            setTabsHomeButtonSelected(true);
            // Position 0 is the hidden Home tab, so selecting it leaves no visible tab marked.
            scrollAndSelectTabAtPositionOnlyUI(0);
            if (!mProgressLoading.isLoading()) {/*Only make the title and tabs visible if progress loading is not visible*/
                mTitleWithTabs.setVisibility(View.VISIBLE);
            }
        } else {
            if (newFragmentArguments == null) {
                setTabsHomeButtonSelected(false);
                mTitleWithTabs.setVisibility(View.GONE);
            } else {
                setTabsHomeButtonSelected(false);
                // Arguments without the key read as -1 and hide the row. For example, a bundle
                // with position 3 selects tab 3 and shows the row.
                int tabLayoutTabPosition = newFragmentArguments.getInt(FLAG_TITLE_AND_TABS_POSITION, -1);
                if (tabLayoutTabPosition == -1) {
                    mTitleWithTabs.setVisibility(View.GONE);
                } else {
                    scrollAndSelectTabAtPositionOnlyUI(tabLayoutTabPosition);
                    mTitleWithTabs.setVisibility(View.VISIBLE);
                }
            }
        }


        FragmentManager fragmentManager = getSupportFragmentManager();
        // Setting back stack unique name for each fragment class for a particular instance of the fragment class.
        String backStateName = fragment.getClass().getName() + (newFragmentArguments != null ? newFragmentArguments.toString() : "");
        // Pops every entry above the named one and leaves that entry on top. For example, with
        // Browser, Audio and Settings on the stack, loading AudioFragment with the same arguments
        // drops Settings and shows the existing Audio instance; the new object is discarded.
        boolean fragmentPopped = fragmentManager.popBackStackImmediate(backStateName, 0);

        if (!fragmentPopped) { //fragment not in back stack, create it.
            Log.d(TAG, "Loading new fragment");
            FragmentTransaction ft = fragmentManager.beginTransaction();
            // Added rather than replaced, so views beneath stay alive and back navigation returns
            // to the same instances.
            ft.add(R.id.frameLayout, fragment);
            ft.addToBackStack(backStateName);
            ft.commit();
        } else {
            Log.d(TAG, "Popping old fragment");
        }
        // Applies the commit or pop now, so getCurrentFragment below and later calls see the new
        // top fragment.
        fragmentManager.executePendingTransactions();
        // resume the previous fragment
        if (fragmentPopped) {
            Fragment currentFragmentAfterPop = getCurrentFragment();
            if (isPauseResumeFragment(currentFragmentAfterPop)) {
                Log.d(TAG, "Resuming popped fragment=" + currentFragmentAfterPop.getClass().getName());
                currentFragmentAfterPop.onResume();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.i(TAG, "Pause");
        isPlayerInBackGround = true;
        // The connectivity listener and the heartbeat binding are both dropped while the activity
        // is not in front, and onResume restores both.
        AmritVarshaApplication.getInstance().setConnectivityListener(null);
        if (heartbeatServiceBound) {
            heartbeatService.setCallbacks(null); // unregister
            unbindService(mHeartbeatServiceConnection);
            heartbeatServiceBound = false;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Completes a back press that a stop event postponed while the activity was paused.
        if (shouldBackPressOnResume) {
            onBackPressed();
            shouldBackPressOnResume = false;
        }
        isPlayerInBackGround = false;
        SharedPrefs sharedPrefs = new SharedPrefs();
        long lastFetchAllOperationsTimestamp = sharedPrefs.getLastFetchAllOperationsStartedTs();
        // The stored timestamp is in seconds, hence the times 1000. For example, a fetch that
        // started 13 hours ago gives 13, which is at least 12, so fetchAll runs without forcing
        // and with no overlay timeout.
        long hoursDiff = Utilities.getNumHoursDifference(new Date(), new Date(lastFetchAllOperationsTimestamp * 1000));
        if (hoursDiff >= MIN_HOURS_GAP_TO_FETCH_OPERATIONS_FROM_RESUME) {
            Log.d(TAG, "Running fetch operations since last fetch ran at " + lastFetchAllOperationsTimestamp + " seconds.");
            FetchOperations.fetchAll(false, () -> Log.d(TAG, "All fetch operations finished when calling from onResume."), 0L);
        } else {
            Log.d(TAG, "Resume was called on MainActivity but it's less than " + MIN_HOURS_GAP_TO_FETCH_OPERATIONS_FROM_RESUME + " hours since last fetch ran at " + lastFetchAllOperationsTimestamp + " seconds.");
        }

        Intent intent = new Intent(this, HeartbeatService.class);
        // Bound again on every resume, matching the unbind in onPause; BIND_AUTO_CREATE starts the
        // service if it is not running.
        bindService(intent, mHeartbeatServiceConnection, Context.BIND_AUTO_CREATE);
        queryPurchaseAsync();
        setupInAppMessaging();

        Log.d(TAG, "Setting connectivity listener as MainActivity.");
        AmritVarshaApplication.getInstance().setConnectivityListener(this);
        AmritVarshaApplication.getInstance().registerConnectivityReceiver();
    }

    /**
     * Acknowledges subscription purchases that are in the PURCHASED state but not yet
     * acknowledged. It skips any purchase stored as handled within the last 500 ms. For example, a
     * stored timestamp 200 ms old is skipped, while one 3000 ms old is passed to handlePurchases
     * and reported to Bugsnag.
     */
    public void queryPurchaseAsync() {
        Log.d(TAG, "BillingUtility - Inside queryPurchaseAsync - Subscription Status - " + AccessControl.isSubscriptionActive());
        BillingUtility utilityInstance = BillingUtility.getInstance(this);
        // The callbacks are replaced on each call, so BillingUtility always reaches the heartbeat
        // service through this activity's current reference.
        utilityInstance.setUtilityMethods(new BillingUtility.UtilityMethods() {
            @Override
            public void runHBHeartbeatAPI() {
                heartbeatService.runHeartbeatAPI();
            }

            @Override
            public void runHBSubscriptionAPI() {
                heartbeatService.runSubscriptionAPI();
            }
        });
        BillingClient billingClient = utilityInstance.getBillingClient();
        billingClient.queryPurchasesAsync(
            QueryPurchasesParams.newBuilder()
                    .setProductType(BillingClient.ProductType.SUBS)
                    .build(),
            (billingResult, list) -> {
                Log.i(TAG, "Billing Result : " + billingResult + "\nPurchase List : " + list);
                // A response other than OK only logs, and purchases are left as they are until the
                // next resume.
                if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                    // Handle the error.
                    Log.d(TAG, "on resume playstore response called query purchased async" + billingResult.getResponseCode());
                    return;
                }
                if (CollectionUtils.isEmpty(list)) {
                    Log.d(TAG, "queryPurchaseAsync: no purchases found.");
                } else {
                    Log.d(TAG, "queryPurchaseAsync: " + list.size() + " purchase(s) found.");
                }
                for (Purchase purchase : list) {
                    if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED && !purchase.isAcknowledged()) { /*Proceed for a purchased subscription which still needs to be acknowledged*/
                        SharedPrefs sharedPrefs = new SharedPrefs();
                        long purchaseTimestamp = sharedPrefs.getPurchaseTimestamp(purchase.getOrderId());
                        long withinTime = System.currentTimeMillis() - purchaseTimestamp;
                        if (withinTime < HANDLE_PURCHASE_ON_RESUME_DELAY) {
                            /*This purchase has already been just acknowledged by the callback of purchases updated*/
                        } else {/*Otherwise just ack now*/
                            utilityInstance.handlePurchases(purchase, getApplicationContext());
                            Bugsnag.notify(new BillingClientLogs("Step 3 - On resume of Main Activity just handled purchase. \nOriginal Purchase JSON is: " + purchase.getOriginalJson() + ". \n"));
                        }
                    }
                }
            }
        );
    }

    /**
     * Asks Google Play Billing to show transactional in-app messages. When one reports a changed
     * subscription status, purchases are queried again. Any exception from setup or the callback
     * is logged and reported to Bugsnag rather than thrown.
     */
    private void setupInAppMessaging() {
        // Subscribes to the update for the in-app messages that have been received.
        try {
            InAppMessageParams inAppMessageParams = InAppMessageParams.newBuilder()
                    .addInAppMessageCategoryToShow(InAppMessageParams.InAppMessageCategoryId.TRANSACTIONAL)
                    .build();
            BillingUtility instance = BillingUtility.getInstance(MainActivity.this);
            BillingClient billingClient = instance.getBillingClient();
            billingClient.showInAppMessages(this, inAppMessageParams,
                    new InAppMessageResponseListener() {
                        @Override
                        public void onInAppMessageResponse(InAppMessageResult inAppMessageResult) {
                            try {
                                switch (inAppMessageResult.getResponseCode()) {
                                    case InAppMessageResult.InAppMessageResponseCode.NO_ACTION_NEEDED:
                                        Log.d(TAG, "onInAppMessageResponse: The flow has finished and there is no action needed from developers. " + inAppMessageResult.getResponseCode());
                                        break;
                                    case InAppMessageResult.InAppMessageResponseCode.SUBSCRIPTION_STATUS_UPDATED: {
                                        Log.d(TAG, "onInAppMessageResponse: The subscription status has changed. " + inAppMessageResult.getPurchaseToken());
                                        // Re-query purchases to update the user's subscription status.
                                        queryPurchaseAsync();
                                        break;
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                Log.e(TAG, "Exception occurred while setting up in app messaging : " + e.getMessage());
                                Bugsnag.notify(e);
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "Exception occurred while setting up in app messaging : " + e.getMessage());
            Bugsnag.notify(e);
        }
    }

    /**
     * Lets a fragment ask for the cached player state when it attaches, instead of waiting for the
     * next player event.
     */
    public void informLastPlayerStateToFragment(final Fragment fragment) {
        informPlayerStateToFragmentIfNeeded(mLastPlayerStateChanged, fragment);
    }

    private void informPlayerStateToFragmentIfNeeded(final Media3AudioPlayerService.PlayerStateChanged lastPlayerStateChanged, final Fragment fragment) {
        // Does nothing for fragments that do not implement MarkPlayingSong, or before any event
        // with a song has arrived.
        if (fragment instanceof MarkPlayingSong && lastPlayerStateChanged != null) {
            ((MarkPlayingSong) fragment).markPlayingTrack(lastPlayerStateChanged.getSong(), lastPlayerStateChanged.isPlaying(), lastPlayerStateChanged.isBuffering());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)

    public synchronized void onPlayerStateChangedEvent(Media3AudioPlayerService.PlayerStateChanged playerStateChanged) {
        Log.d(TAG, "player state changed event: " + playerStateChanged.toString());
        Track song = playerStateChanged.getSong();

        runOnUiThread(() -> {
            if (playerStateChanged.isStopped()) { // playback has been stopped, but is it due to pause or stop
                bottomNavPlayedFirstTime = false; // so in case if he wanted to play latest audios later on by clicking bottom navigation player
                if (getCurrentFragment() instanceof AudioPlayerFragment) { // reset the display of audio fragment
                    if (!isPlayerInBackGround) { // if player in foreground
                        onBackPressed();
                    } else {
                        shouldBackPressOnResume = true;
                    }
                }
            } else if (song != null) {
                mLastPlayerStateChanged = playerStateChanged;
                informPlayerStateToFragmentIfNeeded(playerStateChanged, getCurrentFragment());
                // Marks that playback has started, so the latest-audio observer stops seeding the
                // queue and the bar's player button opens the player screen.
                if (!bottomNavPlayedFirstTime && playerStateChanged.isPlaying()) {
                    bottomNavPlayedFirstTime = true;
                }
                if (isFullScreenPlayer) {
                    fullScreenFragment.updatePlayerView(song);
                    bottomNavigationView.setVisibility(View.GONE);
                } else {
                    bottomNavigationView.setVisibility(View.VISIBLE);
                }
                setBottomNavPlayerImage(song.getImageName());
            }
        });
    }

    /**
     * Acts only in landscape: it drops the full-screen window flags, requests portrait and shows
     * the bottom bar again.
     */
    public void setOrientationPortrait() {
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {//fullscreen
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            bottomNavigationView.setVisibility(View.VISIBLE);
        }
    }

    public void setProgressLoading(boolean loading) {
        long currentTimestamp = System.currentTimeMillis();
        // Only a clear is postponed. For example, if the splash ends at T+2000 and false is
        // requested at T+1500, the clear is posted with a 500 ms delay; true is always applied at
        // once.
        if (!loading && mSplashToEndAtMs > currentTimestamp) {
            Log.d(TAG, "Request to set progress Loading to false, but splash has not ended. Will run after ms=" + (mSplashToEndAtMs - currentTimestamp));
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    Log.d(TAG, "setting progress Loading to false now as was waiting for splash to end.");
                    mProgressLoading.setLoading(false);
                }
            }, mSplashToEndAtMs - currentTimestamp);
        } else {
            mProgressLoading.setLoading(loading);
        }
    }

    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        showNetworkConnectionWarning(isConnected);
    }

    private void showNetworkConnectionWarning(boolean isConnected) {
        FrameLayout constraintLayout = findViewById(R.id.frameLayout);

        // Each disconnect creates a new indefinite snackbar in the field. On reconnect, a snackbar
        // that is still shown or queued is switched to a short "back online" message.
        if (!isConnected) { // DISCONNECTED
            snackbar = Snackbar.make(constraintLayout, "Check your internet connection!", Snackbar.LENGTH_INDEFINITE).setAction("OK", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (Objects.nonNull(snackbar)) {
                        snackbar.dismiss();
                        snackbar = null;
                    }
                }
            });
            snackbar.show();
        } else { // CONNECTED
            if (snackbar != null && snackbar.isShownOrQueued()) {
                Log.d(TAG, "snackbar already shown/queued and internet connected - hiding");
                snackbar.setText("We are back online!");
                snackbar.setDuration(Snackbar.LENGTH_SHORT);
                snackbar.show();
            }
        }

        // The top fragment also gets the change if it listens for connectivity.
        Fragment currentFragment = getCurrentFragment();
        if (currentFragment instanceof ConnectivityReceiver.ConnectivityReceiverListener) {
            ((ConnectivityReceiver.ConnectivityReceiverListener) currentFragment).onNetworkConnectionChanged(isConnected);
        }
    }

    public void setTabVisibility(boolean visible) {
        mTitleWithTabs.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setBottomNavVisibility(boolean visible) {
        bottomNavigationView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Replaces the player item's icon with the track artwork. Its title and the bar's icon tint
     * are cleared so the bitmap keeps its own colours. Glide loads a square bitmap as wide as the
     * icon's minimum width, center-cropped with 25 px rounded corners, with a placeholder and an
     * error image.
     */
    private void setBottomNavPlayerImage(String url) {
        MenuItem audioNavPlayItem = bottomNavigationView.getMenu().findItem(R.id.action_player);
        audioNavPlayItem.setTitle(""); // removing title
        bottomNavigationView.setItemIconTintList(null);
        Glide.with(this)
                .asBitmap()
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .error(R.drawable.glide_error_image_square)
                .placeholder(Utilities.getAnimationDrawable(this, R.drawable.animation_placeholder_square))
                .transform(new CenterCrop(), new RoundedCorners(25))
                .apply(RequestOptions.centerCropTransform())
                .into(new CustomTarget<Bitmap>(audioNavPlayItem.getIcon().getMinimumWidth(), audioNavPlayItem.getIcon().getMinimumWidth()) {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        audioNavPlayItem.setIcon(new BitmapDrawable(getResources(), resource));
                    }

                    @Override
                    public void onLoadCleared(Drawable placeholder) {
                    }
                });
    }

    /**
     * Resizes the icon view of every item: the item at index 2, the player, gets 42 dp and the
     * others 24 dp. For example, at density 2.0 that is 84 px and 48 px; item views without an
     * icon view are logged and skipped.
     */
    private void changeIconSize() {
        BottomNavigationMenuView bottomNavigationMenuView = (BottomNavigationMenuView) bottomNavigationView.getChildAt(0);
        for (int i = 0; i < bottomNavigationMenuView.getChildCount(); i++) {
            View iconView = bottomNavigationMenuView.getChildAt(i).findViewById(R.id.navigation_bar_item_icon_view);
            if (Objects.isNull(iconView)) {
                Log.e(TAG, "iconView is null at i= " + i);
                continue;
            }
            ViewGroup.LayoutParams layoutParams = iconView.getLayoutParams();
            DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
            if (i != 2) {/*Applying size changes onto all icons except Audio Player Icon*/
                layoutParams.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, displayMetrics);
                layoutParams.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, displayMetrics);
            } else {/*Applying size changes onto Audio Player Icon*/
                layoutParams.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 42, displayMetrics);
                layoutParams.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 42, displayMetrics);
            }
            iconView.setLayoutParams(layoutParams);
        }

    }

    /**
     * Clears the state loadFragment set for the player screen, so later player events show the bar
     * instead of refreshing a closed screen.
     */
    public void removeFullScreenPlayer() {
        isFullScreenPlayer = false;
        fullScreenFragment = null;
        bottomNavigationView.setVisibility(View.VISIBLE);
    }

    /**
     * The view changes are posted to the UI thread, and mLoading is written inside the posted
     * block, so isLoading reports the last state applied rather than the last one requested.
     */
    private class ProgressLoading {// class to set/get loading
        private boolean mLoading = false;

        private void setLoading(boolean loading) {
            synchronized (MainActivity.this) {
                runOnUiThread(() -> {
                    // Loading hides the frame, the tab row and the bottom bar through saveAndHide,
                    // and animates the overlay in; finishing reverses this and calls reset on the
                    // bar.
                    if (loading) {
                        mFrameLayout.setVisibility(View.GONE);
                        Utilities.animateView(mProgressOverlay, View.VISIBLE, 0.4f, 100);
                        bottomNavigationView.saveAndHide();
                        mTitleWithTabs.setVisibility(View.GONE);
                    } else {
                        if(getCurrentFragment() instanceof DisplayMainTitleAndTabs) {
                            mTitleWithTabs.setVisibility(View.VISIBLE);
                        }
                        mFrameLayout.setVisibility(View.VISIBLE);
                        Utilities.animateView(mProgressOverlay, View.GONE, 0, 100);
                        bottomNavigationView.reset();
                    }
                    mLoading = loading;
                });
            }
        }


        private boolean isLoading() {
            synchronized (MainActivity.this) {
                return mLoading;
            }
        }
    }

    /**
     * These four types are paused and resumed by hand in loadFragment and onBackPressed, because
     * fragments stay added underneath one another.
     */
    private boolean isPauseResumeFragment(Fragment fragment) {
        return fragment instanceof BrowserFragment ||
                fragment instanceof VideosFragment ||
                fragment instanceof VideoDetailsFragment ||
                fragment instanceof WebViewFragment;
    }

    /**
     * A new manager is created on every onStart. A flexible update is preferred, and only then is
     * the install listener registered; otherwise an immediate update starts if allowed. The
     * success callback runs later and reads the listener field after this method has assigned it.
     */
    private void checkForAppUpdate() {
        appUpdateManager = AppUpdateManagerFactory.create(AmritVarshaApplication.getContext());
        Task<AppUpdateInfo> appUpdateInfoTask = appUpdateManager.getAppUpdateInfo();
        appUpdateInfoTask.addOnSuccessListener(appUpdateInfo -> {
            if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE) {
                // update available, checking whether update possible or not
                if (appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)) {
                    appUpdateManager.registerListener(installStateUpdatedListener);
                    startAppUpdateFlexible(appUpdateInfo);
                } else if (appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {
                    startAppUpdateImmediate(appUpdateInfo);
                }
            }
        });
        installStateUpdatedListener = state -> {
            // When the download finishes, a restart prompt is shown; once installed, the listener
            // is removed. Other statuses are ignored.
            switch (state.installStatus()) {
                case InstallStatus.DOWNLOADED:
                    popupSnackbarForCompleteUpdateAndUnregister();
                    break;
                case InstallStatus.INSTALLED:
                    unregisterInstallStateUpdListener();
                    break;
            }
        };
    }

    private void startAppUpdateImmediate(AppUpdateInfo appUpdateInfo) {
        try {
            // The user's answer arrives in onActivityResult under REQ_CODE_VERSION_UPDATE.
            appUpdateManager.startUpdateFlowForResult(appUpdateInfo, AppUpdateType.IMMEDIATE, this, REQ_CODE_VERSION_UPDATE);
        } catch (IntentSender.SendIntentException e) {
            e.printStackTrace();
            Log.e(TAG, "Exception occurred: ", e);
        }
    }

    private void startAppUpdateFlexible(AppUpdateInfo appUpdateInfo) {
        try {
            appUpdateManager.startUpdateFlowForResult(appUpdateInfo, AppUpdateType.FLEXIBLE, this, REQ_CODE_VERSION_UPDATE);
        } catch (IntentSender.SendIntentException e) {
            e.printStackTrace();
            Log.e(TAG, "Exception occurred: ", e);
            // If the flow cannot start, the install listener registered just before is removed
            // again.
            unregisterInstallStateUpdListener();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than OK, a cancel or a failure, stops listening for install progress.
        if (requestCode == REQ_CODE_VERSION_UPDATE && resultCode != RESULT_OK) {
            Log.e(TAG, "nActivityResult: app download failed,activate hyperlogs: " + resultCode);
            unregisterInstallStateUpdListener();
        }
    }

    private void popupSnackbarForCompleteUpdateAndUnregister() {
        Snackbar snackbar = Snackbar.make(findViewById(R.id.frameLayout), getString(R.string.update_downloaded), Snackbar.LENGTH_INDEFINITE);
        // The restart action calls completeUpdate, which installs the downloaded update.
        snackbar.setAction(R.string.restart, view -> appUpdateManager.completeUpdate());
        snackbar.setActionTextColor(getResources().getColor(R.color.red));
        snackbar.show();
        unregisterInstallStateUpdListener();
    }

    private void checkNewAppVersionState() {
        appUpdateManager
            .getAppUpdateInfo()
            .addOnSuccessListener(
                    appUpdateInfo -> {
                        if (appUpdateInfo.installStatus() == InstallStatus.DOWNLOADED)
                            popupSnackbarForCompleteUpdateAndUnregister();
                        if (appUpdateInfo.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS)
                            startAppUpdateImmediate(appUpdateInfo);
                    });
    }

    private void unregisterInstallStateUpdListener() {
        // Guards against the manager or listener not yet being set.
        if (appUpdateManager != null && installStateUpdatedListener != null)
            appUpdateManager.unregisterListener(installStateUpdatedListener);
    }

    /**
     * Tints the subscription badge by current subscription state and wires its click. With an
     * active subscription, a click shows the user id and the subscription end date; otherwise
     * access is switched off on the badge and its children.
     */
    public void BadgeStateAndPurchaseFlow() {
        SharedPrefs sharedPrefs = new SharedPrefs();
        if (!TextUtils.isEmpty(sharedPrefs.getPlaystoreSubscriptionPrice()))
            sharedPrefs.getPlaystoreSubscriptionPrice();

        LoginDatabase.Info loginInfo = LoginDatabase.getInfo(this);
        // Email is used unless it is empty or the literal text "null", in which case the mobile
        // number is shown.
        emailOrPhoneToDisplay = TextUtils.isEmpty(loginInfo.userEmail) || loginInfo.userEmail.equals("null") ? loginInfo.userMobile : loginInfo.userEmail;
        /*Whenever valid subscription will be there, set the color of subscription badge accordingly.*/
        if (AccessControl.isSubscriptionActive()) {
            userSubBadge.setColorFilter(ContextCompat.getColor(this, R.color.notification_read), PorterDuff.Mode.MULTIPLY);
        } else {
            userSubBadge.setColorFilter(ContextCompat.getColor(this, R.color.incorrectshade), PorterDuff.Mode.MULTIPLY);
        }

        userSubBadge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The subscription state is checked again on each click, so a state that changed
                // after onCreate is still respected.
                if (!AccessControl.isSubscriptionActive()) {/*Subscription is not active for the current user*/
                    AccessControl.setAccessForViewWithNestedChildren(userSubBadge, false);
                    return;
                }

                Utilities.showDialog(MainActivity.this, "Id - " + emailOrPhoneToDisplay + "\n" + String.format("%s%s", getString(R.string.subscribed_valid_till), " " + loginInfo.subEndDate));
            }
        });


    }

}
