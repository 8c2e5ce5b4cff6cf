/*
 * Routes a tapped notification to the screen that shows its content, keeps the device's push topic
 * subscriptions in step with saved switch settings, and attaches a downloaded image to a built
 * notification. notificationClick maps the notification's data type to a NotificationClick holding
 * three steps: a repository check for whether the item is stored, the fragment load that shows it,
 * and the set of fetch operations that can bring it in. The availability check runs on a worker
 * thread; if the item is present it loads at once, otherwise FetchOperations runs those operations
 * and the check is repeated when the fetch signals an end, with one more retry after a short
 * pause. The progress indicator on MainActivity is switched on before the background check and
 * switched off on each path that finishes.
 */
package com.ixtetra.amritvarsha.messaging;

import android.app.NotificationManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;
import androidx.fragment.app.FragmentManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.firebase.messaging.FirebaseMessaging;
import com.ixtetra.amritvarsha.AmritVarshaApplication;
import com.ixtetra.amritvarsha.R;
import com.ixtetra.amritvarsha.activities.MainActivity;
import com.ixtetra.amritvarsha.database.Products.ProductsRepository;
import com.ixtetra.amritvarsha.database.VideoCategory.VideoCategoryRepository;
import com.ixtetra.amritvarsha.database.gallery.GalleryRepository;
import com.ixtetra.amritvarsha.database.live_event.LiveEvent;
import com.ixtetra.amritvarsha.database.live_event.LiveEventRepository;
import com.ixtetra.amritvarsha.database.notification.Notification;
import com.ixtetra.amritvarsha.database.product_books.ProductBookRepository;
import com.ixtetra.amritvarsha.database.recordings.RecordingsRepository;
import com.ixtetra.amritvarsha.database.rishi_amrits.RishiAmritRepository;
import com.ixtetra.amritvarsha.database.upcoming_events.UpcomingEventRepository;
import com.ixtetra.amritvarsha.database.videos.VideoRepository;
import com.ixtetra.amritvarsha.fragments.AudioDetailsFragment;
import com.ixtetra.amritvarsha.fragments.BookDetailFragment;
import com.ixtetra.amritvarsha.fragments.BottomSheetEventDetailsFragment;
import com.ixtetra.amritvarsha.fragments.BrowserFragment;
import com.ixtetra.amritvarsha.fragments.ImageGalleryFragment;
import com.ixtetra.amritvarsha.fragments.RecordingSessionsFragment;
import com.ixtetra.amritvarsha.fragments.RishiAmritsFragment;
import com.ixtetra.amritvarsha.fragments.VideoCategoriesFragment;
import com.ixtetra.amritvarsha.fragments.VideoDetailsFragment;
import com.ixtetra.amritvarsha.fragments.WebViewFragment;
import com.ixtetra.amritvarsha.network.FetchOperations;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Static helpers only; the class keeps no state of its own beyond its string constants.
 */
public class NotificationUtilities {
    /**
     * The NOTIFICATION_MESSAGE_ values are compared with Notification.getDataType() in the switch
     * of notificationClick, so a type must match exactly, case included, or it falls to the
     * default branch that opens the browser screen.
     */
    public static final String NOTIFICATION_MESSAGE_AUDIODETAIL = "AudioDetail";
    public static final String NOTIFICATION_MESSAGE_VIDEODETAIL = "VideoDetails";
    public static final String NOTIFICATION_MESSAGE_BOOKDETAIL = "BookDetail";
    public static final String NOTIFICATION_MESSAGE_RISHIAMRIT = "RishiAmrit";
    public static final String NOTIFICATION_MESSAGE_RECORDINGDETAIL = "RecordingDetails";
    public static final String NOTIFICATION_MESSAGE_EVENTS = "Events";
    public static final String NOTIFICATION_MESSAGE_GALLERYEVENTS = "GalleryEvents";
    public static final String NOTIFICATION_MESSAGE_VIDEOCATEGORY = "VideoCategory";
    public static final String NOTIFICATION_MESSAGE_WEBLINK = "WebLink";
    public static final String NOTIFICATION_ID_KEY_INTENT = "notification_id_to_start";
    /**
     * Topic that updateNotificationSubscriptionStatus subscribes to on every call, whatever the
     * switch settings say.
     */
    private static final String NOTIFICATION_TOPIC_ALL = "All";
    /**
     * Substituted when a notification carries no data type, so it takes the same branch as any
     * unknown type.
     */
    private static final String NOTIFICATION_FALLBACK = "Fallback";
    private static final String TAG = "NotificationUtilities";
    /**
     * The NOTIFICATION_TOPIC_ values are topic names passed to FirebaseMessaging, each one
     * subscribed or unsubscribed according to its own saved switch.
     */
    public static final  String NOTIFICATION_TOPIC_PANCHANGA = "panchanga";

    /**
     * The book and audio topic names equal the matching message type strings, but the video topic
     * "VideoDetail" differs from the message type "VideoDetails"; topics and message types are
     * used in separate methods and are not compared with each other.
     */
    public static final  String NOTIFICATION_TOPIC_BOOKDETAIL = "BookDetail";
    public static final  String NOTIFICATION_TOPIC_VIDEODETAIL = "VideoDetail";
    public static final  String NOTIFICATION_TOPIC_AUDIODETAIL = "AudioDetail";



    /**
     * Returns quickly and never blocks on the repositories; any screen change happens later on the
     * UI thread. It returns early without starting a thread when a numeric id cannot be parsed or
     * a web link is missing, and in both cases the progress indicator is cleared.
     */
    public static void notificationClick(Notification notification, final MainActivity mainActivity) {
        NotificationClick click;
        String dataType = notification.getDataType();
        // Switching on a null String throws NullPointerException, so a null or empty type is
        // replaced before the switch and ends in the branch that opens BrowserFragment.
        if (TextUtils.isEmpty(dataType)) {
            Log.e(TAG, "Empty notification data type, can't open.");
            dataType = NOTIFICATION_FALLBACK;
        }
        switch (dataType) {
            // Each numeric branch parses the data id first. For a non-numeric id such as "12a"
            // this branch shows "Notification for AudioDetail not available now, but will be
            // available soon", clears progress and returns before any fetch is tried.
            case NOTIFICATION_MESSAGE_AUDIODETAIL: {
                final int finalId;
                try {
                    // Integer.parseInt throws NumberFormatException for a null id as well, so a
                    // missing id takes the same early return.
                    finalId = Integer.parseInt(notification.getDataId());
                } catch (NumberFormatException e) {
                    NotificationUtilities.showToastMessage(notification.getDataType());
                    mainActivity.setProgressLoading(false);
                    return;
                }
                // The anonymous handler captures finalId and mainActivity; the numeric branches
                // below all follow this shape and differ only in repository, fragment, argument
                // key and fetch set.
                click = new NotificationClick() {
                    @Override
                    public boolean isDataAvailable() {
                        // A new repository is built on every call, and isDataAvailable can run up
                        // to three times for one tap: the first check, the check after the fetch,
                        // and the check after the pause.
                        ProductsRepository repo = new ProductsRepository(mainActivity.getApplicationContext());
                        return repo.getAudioAlbumDetailsByProductId(finalId) != null;
                    }

                    @Override
                    public void loadAsset() {
                        // The fragment receives the product id under the argument key
                        // "albumProductId".
                        AudioDetailsFragment audioDetailsFragment = new AudioDetailsFragment();
                        Bundle b = new Bundle();
                        b.putInt("albumProductId", finalId);
                        audioDetailsFragment.setArguments(b);
                        mainActivity.loadFragment(audioDetailsFragment);
                    }

                    @Override
                    public Set<Integer> operationsToFetch() {
                        // These ids are passed to FetchOperations.fetch only when the first
                        // availability check fails; the set is a HashSet, so their order here
                        // carries no meaning.
                        return new HashSet<Integer>() {{
                            add(8);
                            add(9);
                            add(10);
                            add(6);
                            add(7);
                        }};
                    }
                };
                break;
            }
            case NOTIFICATION_MESSAGE_BOOKDETAIL: {
                final int finalId;
                try {
                    finalId = Integer.parseInt(notification.getDataId());
                } catch (NumberFormatException e) {
                    NotificationUtilities.showToastMessage(notification.getDataType());
                    mainActivity.setProgressLoading(false);
                    return;
                }
                click = new NotificationClick() {
                    @Override
                    public boolean isDataAvailable() {
                        // Availability is decided by looking the book up by its book id.
                        ProductBookRepository repository= new ProductBookRepository();
                        return repository.getBookByBookId(finalId)!= null;
                    }

                    @Override
                    public void loadAsset() {
                        Bundle b3 = new Bundle();
                        b3.putInt("book_id",finalId);
                        BookDetailFragment bookDetailFragment = new BookDetailFragment();
                        bookDetailFragment.setArguments(b3);
                        mainActivity.loadFragment(bookDetailFragment);
                    }

                    @Override
                    public Set<Integer> operationsToFetch() {
                        // The same operation ids as the audio branch except 9.
                        return new HashSet<Integer>() {{
                            add(8);
                            add(10);
                            add(6);
                            add(7);
                        }};
                    }
                };
                break;
            }
            case NOTIFICATION_MESSAGE_RISHIAMRIT: {
                final int finalId;
                try {
                    finalId = Integer.parseInt(notification.getDataId());
                } catch (NumberFormatException e) {
                    NotificationUtilities.showToastMessage(notification.getDataType());
                    mainActivity.setProgressLoading(false);
                    return;
                }
                click = new NotificationClick() {
                    @Override
                    public boolean isDataAvailable() {
                        // The id only decides whether the screen opens: loadAsset below starts the
                        // list fragment without passing the id on.
                        RishiAmritRepository repo = new RishiAmritRepository();
                        return repo.getRishiAmrit(finalId) != null;
                    }

                    @Override
                    public void loadAsset() {
                        // Opened with no arguments, so the list is shown rather than the single
                        // item the notification named.
                        RishiAmritsFragment rishiAmritsFragment = new RishiAmritsFragment();
                        mainActivity.loadFragment(rishiAmritsFragment);
                    }

                    @Override
                    public Set<Integer> operationsToFetch() {
                        return new HashSet<Integer>() {{
                            add(14);
                        }};
                    }
                };
                break;
            }
            case NOTIFICATION_MESSAGE_VIDEODETAIL: {
                final int finalId;
                try {
                    finalId = Integer.parseInt(notification.getDataId());
                } catch (NumberFormatException e) {
                    NotificationUtilities.showToastMessage(notification.getDataType());
                    mainActivity.setProgressLoading(false);
                    return;
                }
                click = new NotificationClick() {
                    @Override
                    public boolean isDataAvailable() {
                        // Unlike the other branches, the repository here comes from the shared
                        // getInstance rather than being constructed on each check.
                        VideoRepository repo = VideoRepository.getInstance();
                        return repo.getCurrentVideo(finalId) != null;
                    }

                    @Override
                    public void loadAsset() {
                        Bundle bundle = new Bundle();
                        bundle.putInt("video_id", finalId);

                        VideoDetailsFragment videoDetailsFragment = new VideoDetailsFragment();
                        videoDetailsFragment.setArguments(bundle);
                        mainActivity.loadFragment(videoDetailsFragment);
                    }

                    @Override
                    public Set<Integer> operationsToFetch() {
                        // The same four operation ids as the video category branch.
                        return new HashSet<Integer>() {{
                            add(16);
                            add(15);
                            add(18);
                            add(17);
                        }};
                    }
                };
                break;
            }
            case NOTIFICATION_MESSAGE_RECORDINGDETAIL: {
                final int finalId;
                try {
                    finalId = Integer.parseInt(notification.getDataId());
                } catch (NumberFormatException e) {
                    NotificationUtilities.showToastMessage(notification.getDataType());
                    mainActivity.setProgressLoading(false);
                    return;
                }
                click = new NotificationClick() {
                    @Override
                    public boolean isDataAvailable() {
                        RecordingsRepository repository = new RecordingsRepository();
                        // Availability is decided by looking the recording up by its id; the
                        // fragment receives it under "recording_id".
                        return repository.getAvailableRecordingById(finalId) != null;
                    }

                    @Override
                    public void loadAsset() {
                        Bundle b1 = new Bundle();
                        b1.putInt("recording_id", finalId);
                        RecordingSessionsFragment recordingSessionsFragment = new RecordingSessionsFragment();
                        recordingSessionsFragment.setArguments(b1);
                        mainActivity.loadFragment(recordingSessionsFragment);
                    }

                    @Override
                    public Set<Integer> operationsToFetch() {
                        return new HashSet<Integer>() {{
                            add(13);
                            add(12);
                        }};
                    }
                };
                break;
            }
            case NOTIFICATION_MESSAGE_EVENTS: {
                final int finalId;
                try {
                    finalId = Integer.parseInt(notification.getDataId());
                } catch (NumberFormatException e) {
                    NotificationUtilities.showToastMessage(notification.getDataType());
                    mainActivity.setProgressLoading(false);
                    return;
                }
                click = new NotificationClick() {
                    @Override
                    public boolean isDataAvailable() {
                        UpcomingEventRepository repository = new UpcomingEventRepository(mainActivity.getApplicationContext());
                        return repository.getUpcomingEventById(finalId) != null;
                    }

                    @Override
                    public void loadAsset() {
                        // Events are shown as a bottom sheet over the current screen through the
                        // fragment manager, not through loadFragment. getTag() on a fragment that
                        // has not been added yet returns null, so the sheet is shown without a
                        // tag.
                        FragmentManager fm = mainActivity.getSupportFragmentManager();
                        Bundle args = new Bundle();
                        args.putInt("event_id", finalId);

                        BottomSheetEventDetailsFragment eventDetailsFragment = new BottomSheetEventDetailsFragment();
                        eventDetailsFragment.setArguments(args);
                        eventDetailsFragment.show(fm, eventDetailsFragment.getTag());
                    }

                    @Override
                    public Set<Integer> operationsToFetch() {
                        return new HashSet<Integer>() {{
                            add(2);
                        }};
                    }
                };
                break;
            }
            // Only the numeric id decides availability; the category text from the notification is
            // passed to the fragment as its title and may be null.
            case NOTIFICATION_MESSAGE_VIDEOCATEGORY: {
                final int finalId;
                try {
                    finalId = Integer.parseInt(notification.getDataId());
                } catch (NumberFormatException e) {
                    NotificationUtilities.showToastMessage(notification.getDataType());
                    mainActivity.setProgressLoading(false);
                    return;
                }
                click = new NotificationClick() {
                    @Override
                    public boolean isDataAvailable() {
                        VideoCategoryRepository repository = new VideoCategoryRepository(mainActivity.getApplicationContext());
                        return repository.getCategory(finalId) != null;
                    }

                    @Override
                    public void loadAsset() {
                        Bundle b2 = new Bundle();
                        b2.putInt("cat_id", finalId);
                        b2.putString("title", notification.getDataCategory());
                        VideoCategoriesFragment videoCategoriesFragment = new VideoCategoriesFragment();
                        videoCategoriesFragment.setArguments(b2);

                        mainActivity.loadFragment(videoCategoriesFragment);
                    }

                    @Override
                    public Set<Integer> operationsToFetch() {
                        return new HashSet<Integer>() {{
                            add(16);
                            add(15);
                            add(18);
                            add(17);
                        }};
                    }
                };
                break;
            }
            case NOTIFICATION_MESSAGE_GALLERYEVENTS: {
                // Gallery content is keyed by the category name instead of a numeric id, so there
                // is no parse step and no early return here.
                final String name = notification.getDataCategory();
                click = new NotificationClick() {
                    @Override
                    public boolean isDataAvailable() {
                        GalleryRepository repository = new GalleryRepository(mainActivity.getApplicationContext());
                        // Counts as available when either image list for that name is non-empty,
                        // for example zero event images but three images in the full list.
                        return repository.getEventImages(name).size() > 0 || repository.getAllImages(name).size() > 0;
                    }

                    @Override
                    public void loadAsset() {
                        ImageGalleryFragment imageGalleryFragment = new ImageGalleryFragment();
                        Bundle b3 = new Bundle();
                        b3.putBoolean("sub_event", true);
                        b3.putString("name", name);
                        imageGalleryFragment.setArguments(b3);
                        mainActivity.loadFragment(imageGalleryFragment);
                    }

                    @Override
                    public Set<Integer> operationsToFetch() {
                        return new HashSet<Integer>() {{
                            add(3);
                        }};
                    }
                };
                break;
            }
            // A link that is empty, null or the literal text "null" gets the toast and an early
            // return. For example, a link of "null" shows "Notification for WebLink not available
            // now, but will be available soon".
            case NOTIFICATION_MESSAGE_WEBLINK:
                if (TextUtils.isEmpty(notification.getPageLink()) || notification.getPageLink().equals("null")) {
                    showToastMessage(notification.getDataType());
                    mainActivity.setProgressLoading(false);
                    return;
                }
                // This handler always reports its data as available and has an empty fetch set, so
                // loadAsset runs straight after the first check.
                click = new NotificationClick() {
                    @Override
                    public void loadAsset() {
                        Bundle bundle = new Bundle();
                        // For a live event the page link is not used, although it had to be
                        // non-empty to reach this point. loadAsset runs on the UI thread, so the
                        // repository read gets its own thread, and the fragment is then loaded
                        // back on the UI thread.
                        if (notification.isForLiveEvent()) {
                            new Thread(() -> {
                                LiveEvent activeLiveEvent = new LiveEventRepository().getActiveLiveEvent();
                                // With no active live event the user gets a long toast and nothing
                                // is loaded; progress was already cleared before loadAsset was
                                // called.
                                if (activeLiveEvent == null) {
                                    mainActivity.runOnUiThread(() -> Toast.makeText(mainActivity,
                                            "Content not ready yet. Please retry later.", Toast.LENGTH_LONG).show());
                                    return;
                                }
                                bundle.putString("live_id", activeLiveEvent.getLiveId());

                                mainActivity.runOnUiThread(() -> {
                                    VideoDetailsFragment videoDetailsFragment = new VideoDetailsFragment();
                                    videoDetailsFragment.setArguments(bundle);
                                    mainActivity.loadFragment(videoDetailsFragment);
                                });
                            }).start();
                        } else {
                            // Any other link is passed to WebViewFragment unchanged under
                            // "event_href".
                            bundle.putString("event_href", notification.getPageLink());
                            WebViewFragment webViewFragment = new WebViewFragment();
                            webViewFragment.setArguments(bundle);
                            mainActivity.loadFragment(webViewFragment);
                        }
                    }

                    @Override
                    public Set<Integer> operationsToFetch() {
                        return Collections.emptySet();
                    }

                    @Override
                    public boolean isDataAvailable() {
                        return true;
                    }
                };
                break;
            // Both the substituted type and any unmatched type open BrowserFragment, with nothing
            // to check or fetch.
            case NOTIFICATION_FALLBACK:
            default:
                click = new NotificationClick() {
                    @Override
                    public void loadAsset() {
                        mainActivity.loadFragment(new BrowserFragment());
                    }

                    @Override
                    public Set<Integer> operationsToFetch() {
                        return Collections.emptySet();
                    }

                    @Override
                    public boolean isDataAvailable() {
                        return true;
                    }
                };
                break;
        }

        mainActivity.setProgressLoading(true);   // show progress bar until operation is in progress.
        // now just invoke this operation based on data availability
        final NotificationClick n = click;
        // The first availability check runs here, on a worker thread, not on the caller's thread.
        new Thread(() -> {
            if (n.isDataAvailable()) {
                Log.d(TAG, "Data is available for notification, loading now.");
                // On this path progress is hidden before loadAsset; on the paths after a fetch,
                // loadAsset runs first and progress is hidden after it.
                mainActivity.runOnUiThread(() -> {
                    mainActivity.setProgressLoading(false);
                    n.loadAsset();
                });
            } else {
                Log.d(TAG, "Data is NOT available for notification, fetching now.");
                // The fetch callback checks availability again on a new thread, so the repository
                // reads stay off the UI thread whichever thread delivers the callback. The set
                // returned by operationsToFetch is passed as it stands. The fetch can call back
                // twice, from its timeout and from the last operation's end; only the first acts.
                final AtomicBoolean endHandled = new AtomicBoolean(false);
                // The ids come from the handler's operationsToFetch, and the callback starts a new
                // thread each time it fires; 10000L is the timeout value handed to the fetch.
                FetchOperations.fetch(n.operationsToFetch(), () -> (new Thread(() -> {
                    // getAndSet returns the previous value, so only the first caller sees false
                    // and continues. If the timeout fires first and the last operation ends
                    // afterwards, that second callback sees true and returns at once.
                    if (endHandled.getAndSet(true))
                        return;
                    // operation ended, check if data now available
                    if (!n.isDataAvailable()) {
                        // Only one retry is made, so one tap performs at most three availability
                        // checks.
                        Log.d(TAG, "Data not available even after fetch ended. Will wait and retry once in case database hasn't registered the fetch.");
                        // wait for 300ms
                        try {
                            // If the sleep is interrupted, the stack trace is printed and the
                            // second check still runs straight away.
                            Thread.sleep(300);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        // When the item is still missing, progress is cleared and a long toast
                        // asks the user to try again; nothing retries on its own after this point.
                        if (!n.isDataAvailable()) {
                            Log.d(TAG, "Data not available even after wait.");
                            mainActivity.setProgressLoading(false);
                            mainActivity.runOnUiThread(() -> Toast.makeText(mainActivity.getApplicationContext(),
                                    "Data not ready yet, please retry later. Reopen the app if still doesn't work.", Toast.LENGTH_LONG).show());
                        } else {
                            Log.d(TAG, "The wait bore fruit, data is now available.");
                            // loadAsset and hiding the progress indicator both run on the UI
                            // thread, in that order.
                            mainActivity.runOnUiThread(() -> {
                                n.loadAsset();
                                mainActivity.setProgressLoading(false);
                            });
                        }
                    } else {
                        Log.d(TAG, "Data is available NOW for notification, loading now.");
                        mainActivity.runOnUiThread(() -> {
                            n.loadAsset();
                            mainActivity.setProgressLoading(false);
                        });
                    }
                })).start(), 10000L);
            }

        }).start();
    }

    /**
     * Subscribes to the general topic, then for each of four switch settings subscribes when the
     * switch is on and unsubscribes when it is off, so one call brings all four topics in line
     * with the saved settings. The FirebaseMessaging calls return Tasks whose results are not
     * checked here, so the method can return before the subscriptions complete.
     */
    public static void updateNotificationSubscriptionStatus() {
        FirebaseMessaging.getInstance().subscribeToTopic(NOTIFICATION_TOPIC_ALL);
        // check for individual topics
        FirebaseTokenSharedPref sharedPreferences = FirebaseTokenSharedPref.getInstance();
        // Unsubscribing when the switch is off removes a subscription left over from an earlier
        // call made while the switch was on.
        if (sharedPreferences.getAudioSwitchSettings()) {
            FirebaseMessaging.getInstance().subscribeToTopic(NOTIFICATION_TOPIC_AUDIODETAIL);
        } else {
            FirebaseMessaging.getInstance().unsubscribeFromTopic(NOTIFICATION_TOPIC_AUDIODETAIL);
        }

        if (sharedPreferences.getVideoSwitchSettings()) {
            FirebaseMessaging.getInstance().subscribeToTopic(NOTIFICATION_TOPIC_VIDEODETAIL);
        } else {
            FirebaseMessaging.getInstance().unsubscribeFromTopic(NOTIFICATION_TOPIC_VIDEODETAIL);
        }

        if  (sharedPreferences.getBookSwitchSettings()){
            FirebaseMessaging.getInstance().subscribeToTopic(NOTIFICATION_TOPIC_BOOKDETAIL);
        }else{
            FirebaseMessaging.getInstance().unsubscribeFromTopic(NOTIFICATION_TOPIC_BOOKDETAIL);
        }

        if  (sharedPreferences.getPanchangaSwitchSettings()){
            FirebaseMessaging.getInstance().subscribeToTopic(NOTIFICATION_TOPIC_PANCHANGA);
        } else{
            FirebaseMessaging.getInstance().unsubscribeFromTopic(NOTIFICATION_TOPIC_PANCHANGA);
        }
    }

    /**
     * Posts the toast to the main looper so it can be called from any thread. The text names the
     * data type, for example "Notification for Events not available now, but will be available
     * soon", and an error is logged with the same type.
     */
    private static void showToastMessage(String type) {
        new Handler(Looper.getMainLooper()).post(() ->
                Toast.makeText(AmritVarshaApplication.getContext(),
                        "Notification for " + type + " not available now, but will be available soon",
                        Toast.LENGTH_SHORT).show());
        Log.e(TAG, "Activate HyperLogs as " + type + " - null");
    }

    /**
     * Loads fallbackImage as a bitmap through Glide, caching it on disk, centre-cropping it and
     * rounding its corners by 25. The notification is posted only from the callbacks, so it
     * appears after this method has returned. The Long id is narrowed with intValue, so
     * 4294967297L is posted as id 1.
     */
    static void setLargeIcon(String fallbackImage, Long notificationNo, NotificationCompat.Builder builder, NotificationManager notificationManager) {
        Glide.with(AmritVarshaApplication.getContext())
                .asBitmap()
                .load(fallbackImage)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .error(R.drawable.audio_fallback)
                .transform(new CenterCrop(), new RoundedCorners(25))
                .into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        // The loaded bitmap becomes both the big picture and the large icon;
                        // bigLargeIcon(null) hides the large icon while the notification is
                        // expanded, so the expanded view shows only the picture.
                        builder.setStyle(new NotificationCompat.BigPictureStyle().bigPicture(resource).bigLargeIcon((Bitmap) null)).setLargeIcon(resource);
                        notificationManager.notify(notificationNo.intValue(), builder.build());

                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable drawable) {
                        super.onLoadFailed(drawable);
                        Log.e(TAG, "Activate HyperLogs as notification image is - null");
                        // Glide passes the error drawable set above, audio_fallback, to
                        // onLoadFailed, and its bitmap fills both slots so the notification is
                        // still posted.
                        builder.setStyle(new NotificationCompat.BigPictureStyle().bigPicture(((BitmapDrawable) drawable).getBitmap()).bigLargeIcon((Bitmap) null))
                                .setLargeIcon(((BitmapDrawable) drawable).getBitmap());
                        notificationManager.notify(notificationNo.intValue(), builder.build());
                        // Setting the large icon again after notify affects only later builds from
                        // this builder, not the notification already posted.
                        builder.setLargeIcon(((BitmapDrawable) drawable).getBitmap());
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {
                        // the bitmap is only handed to the notification, nothing to release here
                    }
                });
    }

    /**
     * notificationClick calls isDataAvailable from background threads, possibly several times, and
     * always calls loadAsset on the UI thread; operationsToFetch is read only when the first
     * availability check fails.
     */
    private interface NotificationClick {
        Set<Integer> operationsToFetch();
        boolean isDataAvailable();
        void loadAsset();
    }
}
