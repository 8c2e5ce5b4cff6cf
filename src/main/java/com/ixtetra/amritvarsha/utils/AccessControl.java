/*
 * Decides whether the signed-in user may open each kind of content and applies that decision to
 * views. Most checks start from isSubscriptionActive, which compares the stored subscription end
 * date with today. List checks then fall back to per-item purchase lookups in the purchased-items
 * repository. Track, watchlist and playable-video checks pass recording-session items to
 * isOpenRecordingSessions one at a time, so each such result follows the rules of the session's
 * parent recording. The Accessibility results come back in input order and feed
 * setAccessForViewWithNestedChildren, which greys out, disables or gates a view tree behind a
 * subscribe or purchase prompt.
 */
package com.ixtetra.amritvarsha.utils;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.ixtetra.amritvarsha.activities.MainActivity;
import com.ixtetra.amritvarsha.database.WatchListVideos.WatchListVideo;
import com.ixtetra.amritvarsha.database.bookshelf_books.BookShelfBook;
import com.ixtetra.amritvarsha.database.product_books.ProductBook;
import com.ixtetra.amritvarsha.database.product_books.ProductBookRepository;
import com.ixtetra.amritvarsha.database.purchased_items.PurchasedItemRepository;
import com.ixtetra.amritvarsha.database.recording_sessions.RecordingSession;
import com.ixtetra.amritvarsha.database.recording_sessions.RecordingSessionsRepository;
import com.ixtetra.amritvarsha.database.recordings.Recording;
import com.ixtetra.amritvarsha.database.recordings.RecordingsRepository;
import com.ixtetra.amritvarsha.database.track.Track;
import com.ixtetra.amritvarsha.login.LoginDatabase;
import com.ixtetra.amritvarsha.video.PlayableVideo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class AccessControl {
    private static final String TAG = "AccessControl";

    /**
     * Rishi Amrit Kaal related control:
     *  -Subscription must be active
     *  -Rishi Amrit Subscription (@see{LoginDatabase}) cookie/flag must be true
     */
    public static boolean isOpenRishiAmrits() {
        // Either an active subscription or the stored Rishi Amrit flag is enough; because ||
        // short-circuits, the flag is read only when no subscription is active.
        return isSubscriptionActive() || LoginDatabase.getRishiAmritSubscriptionStatus();
    }

    /**
     * Single Music Tracks related control:
     * -Subscription or purchase needed
     * -Subscription needed
     * -Access based on Recording Sessions related control mentioned below.
     *
     * @note: Its accepted that the ordering of results in the list will be the same as that of
     * the input trackList.
     */
    public static List<Accessibility> isOpenTracks(
            final List<? extends Track> trackList) {
        // An empty input returns an immutable empty list, so callers must not add to the result.
        if (trackList.size() <= 0)
            return Collections.emptyList();
        // Read once before the loop so every track in the call sees the same subscription state
        // and the end date is parsed only once.
        boolean doesSubscriptionExist = isSubscriptionActive();

        List<Accessibility> accessControlResults = new ArrayList<>(trackList.size());
        PurchasedItemRepository purchasedItemRepository = new PurchasedItemRepository();
        RecordingSessionsRepository recordingSessionsRepository = new RecordingSessionsRepository();
        // List must maintain order for downstream processing.
        for (int i = 0; i < trackList.size(); i++) {
            boolean isAccessible = false;
            // Type 0 opens with a subscription or a purchase of that audio, type 1 needs a
            // subscription, and type 2 looks up the recording session whose id equals the track
            // id.
            switch (trackList.get(i).getTrackType()) {
                case 0:
                    if (doesSubscriptionExist ||
                        purchasedItemRepository.getPurchasedAudio(trackList.get(i).getId()) != null) {
                        isAccessible = true;
                    }
                    // Adding at index i is the same as appending here, because exactly i results
                    // already precede it.
                    accessControlResults.add(i, new Accessibility(isAccessible));
                    break;

                case 2:
                    // The session is judged by its recording's rules alone, so a type 2 track
                    // whose recording is outside the subscription gets purchaseOnly true even when
                    // a subscription is active.
                    Accessibility result = isOpenRecordingSessions(Collections.singletonList(
                            recordingSessionsRepository.getSession(trackList.get(i).getId())))
                            .get(0);
                    // Cleared so a track is never greyed out for lacking a session video, unlike
                    // watchlist and playable-video results.
                    result.unavailable = false;
                    accessControlResults.add(result);
                    break;

                case 1:
                    accessControlResults.add(new Accessibility(doesSubscriptionExist));
                    break;

                default:
                    // Any other type stops the whole call with an AssertionError instead of
                    // guessing access.
                    throw new AssertionError("Unhandled track type. Got " + trackList.get(i).getTrackType() +
                            " for track with id=" + trackList.get(i).getId() + " and name=" + trackList.get(i).getName());
            }
        }
        return accessControlResults;
    }

    /**
     * List must be ordered wrt return type.
     */
    public static List<Accessibility> isOpenWatchlistVideos(
            List<WatchListVideo> watchlistVideos) {
        if (watchlistVideos.size() <= 0)
            return Collections.emptyList();

        List<Accessibility> accessControlResults = new ArrayList<>(watchlistVideos.size());
        RecordingSessionsRepository recordingSessionsRepository = new RecordingSessionsRepository();
        // Each entry adds exactly one result, so result i always matches watchlist entry i.
        for (int i = 0; i < watchlistVideos.size(); i++) {
            if (watchlistVideos.get(i).isRecordingSession()) {
                Integer recordingSessionId = watchlistVideos.get(i).getRecordingSessionId();
                // A recording-session entry must carry a session id; a null id throws here instead
                // of failing later inside the session lookup.
                if (recordingSessionId == null)
                    throw new AssertionError("How is recordingSessionId for watchlistVideo with id=" + watchlistVideos.get(i).getId() +
                            " null, even though isRecordingSession returned true? Debug ASAP!");
                accessControlResults.add(isOpenRecordingSessions(
                        Collections.singletonList(
                                recordingSessionsRepository.getSession(recordingSessionId)
                        )
                ).get(0));
            } else {
                if (watchlistVideos.get(i).getVideoId() == null) {
                    throw new AssertionError("How is videoId for watchlistVideo with id=" + watchlistVideos.get(i).getId() +
                            " null, even though isRecordingSession returned false? Debug ASAP!");
                }
                // Plain videos only need a subscription; the video id is checked for null but not
                // otherwise used.
                accessControlResults.add(new Accessibility(isOpenVideos()));
            }
        }
        return accessControlResults;
    }

    /**
     * Isolated function that can handle both SingleMusicTrack and WatchlistVideo.
     * Order of PlayableVideo list is maintained in the result.
     */
    public static List<Accessibility> isOpenPlayableVideos(
            final List<PlayableVideo> playableVideos) {
        if (playableVideos.size() <= 0)
            return Collections.emptyList();
        RecordingSessionsRepository recordingSessionsRepository = new RecordingSessionsRepository();
        List<Accessibility> accessControlResults = new ArrayList<>(playableVideos.size());
        // Each session item makes its own call to isOpenRecordingSessions, so a list of n session
        // videos repeats the recording and purchase lookups n times.
        for (PlayableVideo playableVideo : playableVideos) {
            switch (playableVideo.getVideoKind()) {
                case 0:
                    accessControlResults.add(isOpenRecordingSessions(
                            Collections.singletonList(
                                    recordingSessionsRepository.getSession(playableVideo.getVideoKindUniqueId())
                            )
                    ).get(0));
                    break;
                case 2:
                    // Kind 2 is always open, with no subscription or purchase check.
                    accessControlResults.add(new Accessibility(true));
                    break;
                case 1:
                    accessControlResults.add(new Accessibility(isOpenVideos()));
                    break;
                default:
                    throw new AssertionError("PlayableVideo with id=" + playableVideo.getVideoKindUniqueId() +
                            " is not recognized with type=" + playableVideo.getVideoKind());
            }
        }
        return accessControlResults;
    }

    /**
     * Video access related control:
     * -Subscription must be active
     * -No separate video purchase
     */
    public static boolean isOpenVideos() {
        return isSubscriptionActive();
    }

    /**
     * Access based on full recording and video availability:
     * -Subscription must be active for recordings in subscription, otherwise the recording must be purchased
     * -Sessions without a video are marked unavailable
     */
    public static List<Accessibility> isOpenRecordingSessions(
            List<RecordingSession> recordingSessions) {
        if (recordingSessions.size() <= 0)
            return Collections.emptyList();
        for (RecordingSession recordingSession: recordingSessions) {
            // Compares with intValue so equal ids held in distinct Integer objects still match; a
            // session from another recording throws, because one access decision is computed for
            // the whole list.
            if (recordingSession.getEventRecording_id().intValue() != recordingSessions.get(0).getEventRecording_id().intValue()) {
                throw new AssertionError("All sessions passed for checking access must be of the same Recording!");
            }
        }
        RecordingsRepository recordingsRepository = new RecordingsRepository();
        Recording recording = recordingsRepository.getRecordingById(recordingSessions.get(0).getEventRecording_id());
        // Any in_subscription value other than 1 marks the recording as paid, for example 0 or 2.
        boolean is_paid = recording.getIn_subscription().intValue() != 1;
        // Example: in_subscription 1 with an active subscription gives accessible and not paid;
        // in_subscription 0 ignores the subscription and depends on a purchase record.
        boolean is_accessible = !is_paid && isSubscriptionActive();
        if (!is_accessible) {
            // Also reached for subscription recordings when no subscription is active, so a
            // purchased recording opens either way.
            PurchasedItemRepository purchasedItemRepository = new PurchasedItemRepository();
            if (purchasedItemRepository.getPurchasedRecording(recording.getId()) != null) {
                is_accessible = true;
            }
        }

        List<Accessibility> accessControlResults = new ArrayList<>(recordingSessions.size());
        for (RecordingSession session: recordingSessions) {
            // The literal text "null" counts as missing, just like a real null, for both the video
            // id and the video type.
            boolean is_doesnt_have_video = session.getVideoId() == null ||
                    session.getVideoId().equals("null") ||
                    session.getVideoType() == null ||
                    session.getVideoType().equals("null");
            // purchaseOnly mirrors is_paid, so the prompt asks the user to buy rather than
            // subscribe for recordings outside the subscription.
            accessControlResults.add(new Accessibility(is_accessible, is_paid, is_doesnt_have_video));
        }

        return accessControlResults;
    }

    /**
     * All Bookshelf books related control:
     * -Everything is open with an active subscription
     * -Rishi Amrit access for Rishi Amrit Ki Baat Tithi Calendar
     * -Purchase for physical books.
     */
    public static List<Boolean> isOpenBookShelfBooks(
            final List<BookShelfBook> bookShelfBookList) {
        if (bookShelfBookList.size() <= 0)
            return Collections.emptyList();
        // Both flags are computed once per call; isOpenRishiAmrits checks the subscription again
        // internally.
        boolean doesSubscriptionExist = isSubscriptionActive();
        boolean rishiAmritAccessible = isOpenRishiAmrits();
        List<Boolean> accessControlResults = new ArrayList<>(bookShelfBookList.size());
        PurchasedItemRepository purchasedItemRepository = new PurchasedItemRepository();
        for (BookShelfBook bookShelfBook: bookShelfBookList) {
            if (doesSubscriptionExist)
                accessControlResults.add(true);
            else {
                // Without a subscription: type 0 follows Rishi Amrit access, type 1 needs a
                // purchase of the product book whose e-book file it holds (its bookProductId is the
                // e-book's id), and type 2 stays closed.
                switch (bookShelfBook.getBookType()) {
                    case 0:
                        accessControlResults.add(rishiAmritAccessible);
                        break;
                    case 1:
                        // The e-book file name links the shelf entry to its product book; when no
                        // product book matches, the entry stays closed.
                        ProductBook productBook = new ProductBookRepository().getBookFromEbookFile(bookShelfBook.getFileName());
                        accessControlResults.add(productBook != null
                                && purchasedItemRepository.getPurchasedBook(productBook.getId()) != null);
                        break;
                    case 2:
                        accessControlResults.add(false);
                        break;
                    default:
                        throw new AssertionError("BookshelfBook with id=" + bookShelfBook.getId() +
                                " and name=" + bookShelfBook.getName() + " has not recognized type=" +
                                bookShelfBook.getBookType() + ". Debug ASAP!");
                }
            }
        }
        return accessControlResults;
    }

    /**
     * Product books related control:
     * -Subscription or purchase needed
     */
    public static boolean isOpenProductBook(
            int book_id) {
        // A negative id returns false before the subscription check, so even a subscriber gets
        // false for it; zero passes through.
        if (book_id < 0)
            return false;
        if (isSubscriptionActive())
            return true;
        PurchasedItemRepository purchasedItemRepository = new PurchasedItemRepository();
        return purchasedItemRepository.getPurchasedBook(book_id) != null;
    }

    /**
     * Holds one item's access decision: whether it opens, whether the prompt asks for a purchase
     * instead of a subscription, and whether it is greyed out as unavailable. The fields are
     * package-private and mutable, and isOpenTracks clears unavailable after construction.
     */
    public static class Accessibility {
        boolean isAccessible;
        boolean purchaseOnly; // Shows text for buying instead of subscribing.
        boolean unavailable; // Example, session without a video

        /**
         * @param isAccessible Whether the content can be opened.
         */
        public Accessibility(boolean isAccessible) {
            // The shorter constructors default each omitted flag to false.
            this(isAccessible, false);
        }
        public Accessibility(boolean isAccessible, boolean purchaseOnly) {
            this(isAccessible, purchaseOnly, false);
        }
        public Accessibility(boolean isAccessible, boolean purchaseOnly, boolean unavailable) {
            this.isAccessible = isAccessible;
            this.purchaseOnly = purchaseOnly;
            this.unavailable = unavailable;
        }
        public static Accessibility getDefault() {
            // All three flags false: closed, subscribe prompt, not greyed out.
            return new Accessibility(false, false,false);
        }

        public boolean isAccessible() {
            return isAccessible;
        }

        public boolean isPurchaseOnly() {
            return purchaseOnly;
        }

        public boolean isUnavailable() {
            return unavailable;
        }
    }
    /**
     * The boolean overload leaves purchaseOnly and unavailable false, so a closed view prompts the
     * user to subscribe.
     */
    public static void setAccessForViewWithNestedChildren(View view, boolean is_accessible) {
        setAccessForViewWithNestedChildren(view, new Accessibility(is_accessible));
    }
    public static void setAccessForViewWithNestedChildren(View view, Accessibility accessibility) {
        view.setEnabled(!accessibility.unavailable); // disable irrespective of access when this flag is true.
        // Unavailable views are dimmed to 0.6 alpha; every other case is drawn fully opaque.
        view.setAlpha(accessibility.unavailable ? 0.6f : 1f);
        // Closed views are not clickable, so their own click handlers never run and the touch
        // listener below takes over.
        view.setClickable(!accessibility.unavailable && accessibility.isAccessible);
        if (accessibility.unavailable) {
            // No prompt for unavailable content.
            view.setOnTouchListener(null);
        } else if (!accessibility.isAccessible) {
            // A closed view gets a listener that consumes every touch event and opens the prompt
            // once per gesture, on ACTION_DOWN.
            view.setOnTouchListener(new View.OnTouchListener() {
                @SuppressLint("ClickableViewAccessibility")
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                        Utilities.showDialog(view.getContext(), () -> {
                            // The subscribe path casts the context to MainActivity without a
                            // check, so closed views that need a subscription must belong to a
                            // MainActivity; the purchase path checks the type and shows a toast
                            // otherwise.
                            if (!accessibility.purchaseOnly) {
                                MainActivity mainActivity = ((MainActivity) view.getContext());
                                mainActivity.BadgeStateAndPurchaseFlow();
                                mainActivity.startSubscriptionPurchaseFlow(((MainActivity) view.getContext()));
                            } else {
                                if (view.getContext() instanceof MainActivity)
                                    ((MainActivity) view.getContext())
                                            .startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.storefront.example")));
                                else
                                    Toast.makeText(view.getContext(), "Error while loading subscribe page.", Toast.LENGTH_LONG)
                                            .show();
                            }
                        }, null,
                                !accessibility.purchaseOnly ?
                                        "Please subscribe to access this content. Do you want to subscribe now?" :
                                        "This product needs to be purchased. Do you want to purchase now?", true,
                                true);
                    }
                    // Returning true consumes the event, so the view's own touch handling does not
                    // run for any part of the gesture.
                    return true;
                }
            });
        } else {
            // Accessible views drop any prompt listener left over from an earlier call with a
            // closed state.
            view.setOnTouchListener(null);
        }
        // Applies the same Accessibility object to every descendant depth first, so each child
        // gets its own enabled state, alpha and listener.
        if (view instanceof ViewGroup && ((ViewGroup) view).getChildCount() != 0) {
            ViewGroup viewGroup = (ViewGroup) view;
            int childrenCount = viewGroup.getChildCount();
            View child;
            for (int i = 0; i < childrenCount; i++) {
                child = viewGroup.getChildAt(i);
                setAccessForViewWithNestedChildren(child, accessibility);
            }
        }
    }

    /**
     * Returns false when no end date is stored; otherwise the subscription counts as active while
     * the day difference from the end date to now, as computed by Utilities.getNumDaysDifference,
     * is zero or more.
     */
    public static boolean isSubscriptionActive() {
        String subscriptionEndDateString = LoginDatabase.getSubscriptionEndDate();
        if (TextUtils.isEmpty(subscriptionEndDateString))
            return false;
        return Utilities.getNumDaysDifference(
                Utilities.getDateFromISTString(subscriptionEndDateString),
                new Date()
        ) >= 0;
    }

    /**
     * Returns -1 when the last heartbeat time is missing or cannot be parsed.
     */
    private static int daysSinceHeartbeatRan() {
        String nextHeartbeatRanString = LoginDatabase.getLastHeartbeatRanUnixTs();
        if (TextUtils.isEmpty(nextHeartbeatRanString)) {
            return -1;
        }
        Date nextHeartbeatRanAtDate;
        try {
            // The stored value is Unix seconds, widened to long before multiplying by 1000 so the
            // result cannot overflow int; for example, 2000000000 seconds becomes 2000000000000
            // ms.
            nextHeartbeatRanAtDate = new Date((long) (Integer.parseInt(nextHeartbeatRanString)) * 1000);
        } catch (NumberFormatException nfe) {
            nfe.printStackTrace();
            Log.e(TAG, "Last heatbeat ran string not able to convert to int." + nextHeartbeatRanString + ". Debug ASAP!");
            return -1;
        }
        // The argument order here is now first and heartbeat second, the reverse of the order in
        // isSubscriptionActive.
        return Utilities.getNumDaysDifference(new Date(), nextHeartbeatRanAtDate);
    }
}
