/*
 * Drives the video screens of a signed-in MainActivity at touch level. It covers browsing
 * categories and the latest list, watching a YouTube video and then a related Vimeo stream, and a
 * live event switched on through Firestore. It also creates, renames and deletes watchlists, and
 * lists a video with an empty language. Data is put on LocalBackend or Firestore before sign-in or
 * while a screen is open. Each step then waits with waitFor on shown text, because loading and
 * binding are asynchronous. The helpers find a shown TextView by exact text, climb to its
 * RecyclerView row and deliver real down and up events; choose and chooseInWindow pick from the
 * two kinds of popup menu the screens use.
 */
package com.ixtetra.amritvarsha.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.media3.ui.PlayerView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.SetOptions;
import com.ixtetra.amritvarsha.JobTest;
import com.ixtetra.amritvarsha.R;
import com.ixtetra.amritvarsha.activities.MainActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.Map;

import backend.LocalBackend;

/** Video jobs 22-25, started from a signed-in MainActivity, on a phone-sized screen. */
@Config(qualifiers = "w411dp-h891dp")
public class VideoJobsTest extends JobTest {

    @Test
    public void browseVideosAndCategories() throws Exception {
        // Category 505 and sub-category 555 are linked through pivot 605 to video 404 only, so the
        // category screen must show Silent Mind but not The Silent Hour.
        publishVideos();
        LocalBackend.put("video/categories", "{\"id\": 505, \"is_published\": 1, \"name\": \"Kirtan\", \"slug\": \"kirtan\"}");
        LocalBackend.put("video/sub-categories", "{\"id\": 555, \"is_published\": 1, \"video_category_id\": 505, "
                + "\"name\": \"Evening Kirtan\", \"slug\": \"evening-kirtan\"}");
        LocalBackend.put("video/category-pivot", "{\"id\": 605, \"is_published\": 1, \"video_id\": 404, "
                + "\"video_category_id\": 505, \"video_sub_category_id\": 555}");
        MainActivity main = signIn(EMAIL, PASSWORD).get();
        Fragment videos = openVideos(main);
        // text returns null until a shown view has that exact text, so this wait also covers the
        // sync of the new category.
        waitFor("the new category", () -> text(videos.getView(), "Kirtan") != null);
        tap(text(videos.getView(), "Kirtan"));
        Fragment category = waitForScreen(main, VideoCategoriesFragment.class);
        waitFor("its sub-categories", () -> text(category.getView(), "Evening Kirtan") != null);
        waitFor("the videos of the first", () -> text(category.getView(), "Silent Mind") != null);
        assertNull(text(category.getView(), "The Silent Hour"));
        // Back on the videos screen, the load-all button opens the same category screen class,
        // this time listing all latest videos.
        main.onBackPressed();
        tap(videos.getView().findViewById(R.id.latest_videos_load_all));
        Fragment latest = waitForScreen(main, VideoCategoriesFragment.class);
        waitFor("all latest videos", () -> text(latest.getView(), "The Silent Hour") != null);
        // The account has no subscription: adding a video to a list asks for one.
        tap(row(text(latest.getView(), "Silent Mind")).findViewById(R.id.playlist));
        assertEquals("Please subscribe to access this content. Do you want to subscribe now?",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_message)).getText().toString());
        // The lock leaves the latest list on top instead of opening another screen.
        assertSame(latest, top(main));
    }

    @Test
    public void watchAYouTubeVideoThenARelatedVimeoVideo() throws Exception {
        // The subscription lets the videos play below instead of raising the dialog.
        subscribe(EMAIL);
        publishVideos();
        // Silent Mind is in category 9, whose other videos come first among its related ones.
        LocalBackend.put("videos", "{\"id\": 406, \"is_published\": 1, \"is_audio_track\": 0, \"order\": \"6\", "
                + "\"resource_type\": \"yt\", \"ytid\": \"bHaJaNeVe06\", \"title\": \"Bhajan Evening\", \"description\": \"\", "
                + "\"language\": \"hindi\", \"tags\": \"bhajan\", \"views\": 1, \"created_at\": \"2026-05-01 10:00:00\"}");
        LocalBackend.put("video/category-pivot", "{\"id\": 606, \"is_published\": 1, \"video_id\": 404, \"video_category_id\": 9}");
        LocalBackend.put("video/category-pivot", "{\"id\": 607, \"is_published\": 1, \"video_id\": 406, \"video_category_id\": 9}");
        MainActivity main = signIn(EMAIL, PASSWORD).get();
        Fragment videos = openVideos(main);
        waitFor("the new video", () -> text(videos.getView(), "Silent Mind") != null);
        tap(text(videos.getView(), "Silent Mind"));
        View detail = waitForScreen(main, VideoDetailsFragment.class).getView();
        waitFor("the video's title", () -> text(detail, "Silent Mind") != null);
        // A yt resource is shown in the YouTube view, with the ExoPlayer layout hidden.
        assertTrue(detail.findViewById(R.id.youtube_player_view).isShown());
        assertFalse(detail.findViewById(R.id.exoplayer_layout).isShown());
        tap(detail.findViewById(R.id.share_video));
        // The share tap starts a chooser, and its wrapped intent's text must end with the watch
        // URL built from video 404's ytid.
        Intent share = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("https://www.youtube.com/watch?v=sIlEnTmInD4"));

        RecyclerView related = detail.findViewById(R.id.related_videos_list);
        // A view holder at position 0 exists only once that row is bound, so the check retries
        // until the list has laid it out.
        waitFor("its category's video first", () -> related.findViewHolderForAdapterPosition(0) != null
                && text(related.findViewHolderForAdapterPosition(0).itemView, "Bhajan Evening") != null);
        // The Vimeo video may be off screen, so scrollTo moves the list until its row shows before
        // watch is tapped.
        tap(row(scrollTo(detail.findViewById(R.id.related_videos_list), "The Silent Hour")).findViewById(R.id.watch));
        PlayerView player = detail.findViewById(R.id.exo_video_player);
        waitFor("the stream to play", () -> player.getPlayer() != null && player.getPlayer().isPlaying());
        assertFalse(detail.findViewById(R.id.youtube_player_view).isShown());
        // The Vimeo video's stream is fetched in two steps: a signed-URL request for id 405, then
        // an HLS index under that id.
        assertTrue(LocalBackend.requests().stream().anyMatch(r -> r.path.equals("/v-plus/api/video/library/stream/signed-url?id=405")));
        assertTrue(LocalBackend.requests().stream().anyMatch(r -> r.path.endsWith("/video-library-stream/405/index.m3u8")));
    }

    @Test
    public void watchTheLiveEventFromTheLiveTab() {
        FirebaseFirestore store = FirebaseFirestore.getInstance();
        // Written before sign-in so the app builds its tabs from this one entry, a Live tab of
        // pageType WebLink with tab id 9.
        store.collection("appConfig-android").document("tabsArraydata").set(new Gson().fromJson("{\"tabsData\": [{\"name\": "
                + "\"Live\", \"order\": 1, \"pageContent\": true, \"url\": \"\", \"pageType\": \"WebLink\", "
                + "\"pageSubCategory\": \"\", \"tabId\": 9}]}", Map.class));
        MainActivity main = signIn(EMAIL, PASSWORD).get();
        openTab(main, "Live");
        View event = waitForScreen(main, VideoDetailsFragment.class).getView();
        waitFor("the event's title", () -> text(event, "Morning Satsang") != null);
        // Before the live flag is set, the screen shows this toast and hides the video player
        // view.
        assertEquals("The video is not available now.", ShadowToast.getTextOfLatestToast());
        assertFalse(event.findViewById(R.id.video_player_view).isShown());

        // The event goes live.
        store.collection("appConfig").document("appData").set(Collections.singletonMap("live",
                Collections.singletonMap("enabled", true)), SetOptions.merge());
        // Only the merged live.enabled flag changes, and the screen already open must switch to
        // the YouTube player without being reopened.
        waitFor("the live player", () -> event.findViewById(R.id.youtube_player_view).isShown());
        assertTrue(text(event, "Live archives") != null);
    }

    @Test
    public void manageWatchlists() throws Exception {
        subscribe(EMAIL);
        publishVideos();
        MainActivity main = signIn(EMAIL, PASSWORD).get();
        tap(openVideos(main).getView().findViewById(R.id.latest_videos_load_all));
        View latest = waitForScreen(main, VideoCategoriesFragment.class).getView();
        waitFor("the new video", () -> text(latest, "Silent Mind") != null);
        // Creates the Evening watchlist holding Silent Mind, through the row's playlist button,
        // the popup menu and the create dialog.
        addToNewWatchlist(latest, "Evening");
        waitFor("added", () -> "Added to watchlist: Evening".equals(ShadowToast.getTextOfLatestToast()));
        // A second watchlist of the same name, and the same video again, are refused.
        addToNewWatchlist(latest, "Evening");
        waitFor("name taken", () -> "Watchlist already exists.".equals(ShadowToast.getTextOfLatestToast()));
        tap(row(text(latest, "Silent Mind")).findViewById(R.id.playlist));
        choose("Add to watchlist");
        Dialog pick = ShadowDialog.getLatestDialog();
        // The pick dialog lists the existing watchlists; its row is waited for because it may fill
        // after the dialog shows.
        waitFor("the watchlist to pick", () -> text(pick.getWindow().getDecorView(), "Evening") != null);
        tap(text(pick.getWindow().getDecorView(), "Evening"));
        waitFor("refused", () -> "Already in watchlist: Evening".equals(ShadowToast.getTextOfLatestToast()));

        main.findViewById(R.id.action_collection).performClick();
        tap(waitForScreen(main, CollectionFragment.class).getView().findViewById(R.id.watch_lists));
        View lists = waitForScreen(main, MyWatchListsFragment.class).getView();
        // The summary counts watchlists and videos; after both refusals it must still read one of
        // each.
        waitFor("the watchlist", () -> text(lists, "1 Watchlist 1 Video") != null);
        // A long press opens an AppCompat popup whose items sit in a popup window, so
        // chooseInWindow is used here rather than choose.
        row(text(lists, "Evening")).performLongClick();
        chooseInWindow("Rename");
        Dialog rename = ShadowDialog.getLatestDialog();
        ((EditText) rename.findViewById(R.id.ed_watchlist_playlist_name)).setText("Evening Talks");
        tap(rename.findViewById(R.id.save));
        waitFor("the new name", () -> text(lists, "Evening Talks") != null);

        tap(text(lists, "Evening Talks"));
        View videos = waitForScreen(main, MyWatchListVideosFragment.class).getView();
        waitFor("its video", () -> text(videos, "Silent Mind") != null && text(videos, "Evening Talks") != null);
        tap(row(text(videos, "Silent Mind")).findViewById(R.id.option));
        choose("Delete from watchlist");
        // Removing the only video drops this screen to 0 Videos; the list screen's summary is
        // checked after going back.
        waitFor("the video removed", () -> text(videos, "0 Videos") != null);

        main.onBackPressed();
        waitFor("the emptied watchlist", () -> text(lists, "1 Watchlist 0 Videos") != null);
        row(text(lists, "Evening Talks")).performLongClick();
        chooseInWindow("Delete");
        // Delete asks for confirmation, and its ok button completes it, leaving the empty-state
        // text.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.ok));
        waitFor("no watchlists", () -> text(lists, "No Watchlists") != null);
    }

    @Test
    public void aVideoWithoutALanguageIsListed() throws Exception {
        // Video 407 has an empty language string and must still appear on the videos screen.
        LocalBackend.put("videos", "{\"id\": 407, \"is_published\": 1, \"is_audio_track\": 0, \"order\": \"7\", "
                + "\"resource_type\": \"yt\", \"ytid\": \"qUiEtDaWn07\", \"title\": \"Quiet Dawn\", \"description\": \"\", "
                + "\"language\": \"\", \"tags\": \"dawn\", \"views\": 1, \"created_at\": \"2026-06-03 10:00:00\"}");
        MainActivity main = signIn(EMAIL, PASSWORD).get();
        Fragment videos = openVideos(main);
        waitFor("the new video", () -> text(videos.getView(), "Quiet Dawn") != null);
    }

    /**
     * Opens the add menu on Silent Mind's row, chooses to create a new watchlist and saves it
     * under the given name; the caller checks the outcome through the toast.
     */
    private static void addToNewWatchlist(View list, String name) throws Exception {
        tap(row(text(list, "Silent Mind")).findViewById(R.id.playlist));
        choose("Add to watchlist");
        // The create-new tap replaces the add dialog, so getLatestDialog is read again to reach
        // the name field.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.create_new));
        Dialog create = ShadowDialog.getLatestDialog();
        ((EditText) create.findViewById(R.id.ed_watchlist_name)).setText(name);
        tap(create.findViewById(R.id.save));
    }

    /** Two videos the server has just published, newest first: a YouTube one and a related Vimeo one. */
    private static void publishVideos() throws Exception {
        // Video 404 is the YouTube video, created a day after Vimeo video 405, so it is the newest
        // of the two.
        LocalBackend.put("videos", "{\"id\": 404, \"is_published\": 1, \"is_audio_track\": 0, \"order\": \"4\", "
                + "\"resource_type\": \"yt\", \"ytid\": \"sIlEnTmInD4\", \"title\": \"Silent Mind\", \"description\": \"\", "
                + "\"language\": \"english\", \"tags\": \"silent\", \"views\": 10, \"created_at\": \"2026-06-02 10:00:00\"}");
        LocalBackend.put("videos", "{\"id\": 405, \"is_published\": 1, \"is_audio_track\": 0, \"order\": \"5\", "
                + "\"resource_type\": \"vimeo\", \"vimeo_video_id\": 76979873, \"vimeo_thumbnail_id\": \"452001752\", "
                + "\"ytid\": \"\", \"title\": \"The Silent Hour\", \"description\": \"\", \"language\": \"hindi\", \"tags\": \"hour\", "
                + "\"views\": 5, \"created_at\": \"2026-06-01 10:00:00\"}");
    }

    private static Fragment openVideos(MainActivity main) {
        openTab(main, "Videos");
        return waitForScreen(main, VideosFragment.class);
    }

    /** Picks an item of the popup menu last shown, as a user's tap on it. */
    private static void choose(String title) throws Exception {
        // Works on the popup menu Robolectric recorded last; when no item title matches, the test
        // fails with the title in the message.
        Menu menu = ShadowPopupMenu.getLatestPopupMenu().getMenu();
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            if (title.contentEquals(item.getTitle())) {
                // The MenuItem interface has no click method, so the item's own invoke method is
                // called through reflection.
                item.getClass().getMethod("invoke").invoke(item);
                // idle lets the effects of the pick run before the caller checks them.
                idle();
                return;
            }
        }
        fail("no menu item " + title);
    }

    /** Scrolls the list, as a user looking for the row, until the row with the text shows. */
    private static TextView scrollTo(RecyclerView list, String text) {
        // A one-element array holds the next position because the lambda may capture only
        // effectively final variables.
        int[] next = {0};
        waitFor(text, () -> {
            if (text(list, text) == null && list.getAdapter().getItemCount() > 0) {
                // Moves one position further on each poll and wraps with the modulo: with 5 rows
                // the positions run 0, 1, 2, 3, 4, 0, so the target is never passed for good.
                list.scrollToPosition(next[0]++ % list.getAdapter().getItemCount());
            }
            return text(list, text) != null;
        });
        return text(list, text);
    }

    /** Picks an item of the AppCompat popup menu last shown, which lists its items in a popup window. */
    private static void chooseInWindow(String title) {
        // The application's latest popup window holds the menu items as a ListView in its content
        // view.
        ListView items = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            if (title.contentEquals(((MenuItem) items.getAdapter().getItem(i)).getTitle())) {
                // Clicks position i with a null view, using i as the item id too.
                items.performItemClick(null, i, i);
                idle();
                return;
            }
        }
        fail("no menu item " + title);
    }

    /** The list row that holds the view. */
    private static View row(View view) {
        // The view must sit inside a RecyclerView row; the loop stops at the child directly under
        // the list.
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    private static void openTab(MainActivity main, String name) {
        TabLayout tabs = main.findViewById(R.id.tabs_list);
        // Waits until the tab bar is shown and holds a tab of that name, then selects it and idles
        // so that the tab's screen starts.
        waitFor(name + " tab", () -> tabs.isShown() && tab(tabs, name) != null);
        tab(tabs, name).select();
        idle();
    }

    private static int rows(Fragment fragment, int listId) {
        RecyclerView list = fragment.getView().findViewById(listId);
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /** The shown view under root whose text is the given one, or null. */
    private static TextView text(View root, String text) {
        // Only a shown TextView whose trimmed text equals the given text exactly matches. The
        // depth-first search returns the first match in child order.
        if (root instanceof TextView && root.isShown() && text.equals(((TextView) root).getText().toString().trim())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = text(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * A finger's tap on the view: down and up go to it, and on to the parents while none takes
     * them, so touch listeners (the subscription lock) see it as a user's tap.
     */
    private static void tap(View view) {
        // From the view upward, each ancestor is offered a down event at its own centre until one
        // takes it; the up event then goes only to that same target.
        for (View target = view; target != null; target = (View) target.getParent()) {
            long now = SystemClock.uptimeMillis();
            float x = target.getWidth() / 2f, y = target.getHeight() / 2f;
            if (target.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0))) {
                target.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
                idle();
                return;
            }
        }
        // Reached when no view up to the root accepts the down event.
        fail("nothing took the tap");
    }
}
