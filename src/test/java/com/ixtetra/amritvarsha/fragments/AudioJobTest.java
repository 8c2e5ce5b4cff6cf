package com.ixtetra.amritvarsha.fragments;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.ixtetra.amritvarsha.JobTest;
import com.ixtetra.amritvarsha.R;
import com.ixtetra.amritvarsha.activities.MainActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import backend.LocalBackend;

/**
 * Base of the audio job tests (jobs 16-21): a signed-in MainActivity on a tall screen, the
 * catalogue items a test browses published on the backend stand-in, and taps given as touches to
 * the window, so locked views answer as they do to a finger.
 */
@Config(qualifiers = "w400dp-h1000dp")
public abstract class AudioJobTest extends JobTest {

    protected ActivityController<MainActivity> controller;
    protected MainActivity main;

    protected MainActivity signInMain() {
        return started(signIn(EMAIL, PASSWORD));
    }

    /** Opens MainActivity again, as a tap on the launcher does for the signed-in user. */
    protected MainActivity reopenMain() {
        return started(launchMain(new Intent(main, MainActivity.class)));
    }

    /** Waits until the splash and the loading overlay, which take every touch, are gone. */
    private MainActivity started(ActivityController<MainActivity> started) {
        controller = started;
        main = started.get();
        waitFor("the main screen", () -> !main.findViewById(R.id.splash).isShown()
                && !main.findViewById(R.id.progress_overlay).isShown());
        return main;
    }

    /**
     * Publishes items of the stand-in's catalogue again, changed now, so the sign-in sync brings
     * them whatever the first-run seed already holds.
     */
    protected static void publish(String kind, int... ids) throws Exception {
        JSONArray items = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/backend/catalogue.json"))))
                .getJSONObject("catalogue").getJSONArray(kind);
        for (int i = 0; i < items.length(); i++) {
            for (int id : ids) {
                if (items.getJSONObject(i).getInt("id") == id) LocalBackend.put(kind, items.getJSONObject(i).toString());
            }
        }
    }

    /**
     * The album the audio tests browse: genre "Mantras" holding "Om Chant" (catalogue product 103)
     * with its track "Om Chant", which asha buys here, and a second track she did not; and the
     * catalogue's CD, whose tracks the bottom navigation's player offers until the user plays.
     */
    protected static void publishAlbum() throws Exception {
        purchase(EMAIL, "audio", 1004, "Om Chant");
        LocalBackend.put("product/genres", "{id:14,is_published:1,name:'Mantras',slug:'mantras',product_type_id:1}");
        LocalBackend.put("product/genre-product", "{id:26,genre_id:14,product_id:103}");
        publish("products", 101, 103);
        publish("product/tracks", 1001, 1002, 1004);
        LocalBackend.put("product/tracks", "{id:1005,child_sequence:2,product_id:103,complete_file_id:'track-1005.wav',"
                + "duration:'00:20',name:'Om Chant Long',sample_duration:'00:20',sample_file_id:'',video_file:''}");
    }

    /**
     * Signs in, opens the home tab "Audio", the genre "Mantras" and its album "Om Chant", and waits
     * for both of its tracks (the album may show the seed's tracks before the sync).
     */
    protected MainActivity openAlbum() {
        signInMain();
        return browseToAlbum();
    }

    protected MainActivity browseToAlbum() {
        browseToGenre();
        tap(text(R.id.audio_list, "Om Chant"));
        waitFor("the album", () -> fragment() instanceof AudioDetailsFragment);
        text(R.id.album_tracks, "Om Chant Long");
        return main;
    }

    protected void browseToGenre() {
        openTab("Audio");
        // All albums load first; a genre tapped meanwhile would load into the same list at once.
        text(R.id.audio_list, "Om Chant");
        RecyclerView genres = fragment().getView().findViewById(R.id.category_list);
        waitFor("the genre Mantras", () -> {
            for (int i = 0; i < genres.getAdapter().getItemCount(); i++) {
                genres.scrollToPosition(i);
                idle();
                if (find(genres, "Mantras") != null) return true;
            }
            return false;
        });
        tap(text(R.id.category_list, "Mantras"));
    }

    protected void openTab(String name) {
        TabLayout tabs = main.findViewById(R.id.tabs_list);
        if (!tabs.isShown()) tap(main.findViewById(R.id.action_browse));
        waitFor("the home tab " + name, () -> {
            for (int i = 0; i < tabs.getTabCount(); i++) {
                if (name.contentEquals(tabs.getTabAt(i).getText())) {
                    tabs.scrollTo(tabs.getTabAt(i).view.getLeft(), 0);
                    idle();
                    tap(tabs.getTabAt(i).view);
                    return true;
                }
            }
            return false;
        });
    }

    /** Opens a row of the bottom navigation's Collection screen. */
    protected void openCollection(int row) {
        View collection = main.findViewById(R.id.action_collection);
        waitFor("the bottom navigation", collection::isShown);
        tap(collection);
        waitFor("the collection", () -> fragment() instanceof CollectionFragment);
        tap(fragment().getView().findViewById(row));
    }

    protected Fragment fragment() {
        return top(main);
    }

    /** Waits for a shown text inside the view with the given id on the top screen and returns it. */
    protected TextView text(int in, String text) {
        TextView[] found = new TextView[1];
        waitFor("'" + text + "' shown", () -> fragment().getView() != null
                && (found[0] = find(fragment().getView().findViewById(in), text)) != null);
        return found[0];
    }

    protected static TextView find(View view, String text) {
        if (view == null || !view.isShown()) return null;
        if (view instanceof TextView && ((TextView) view).getText().toString().trim().equals(text)) return (TextView) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /** Waits until the list row showing the text is open to the account and returns it. */
    protected View openRow(int list, String text) {
        View[] found = new View[1];
        waitFor("'" + text + "' open", () -> (found[0] = row(text(list, text))).isClickable());
        return found[0];
    }

    /** The list row that holds the view. */
    protected static View row(View inRow) {
        while (!(inRow.getParent() instanceof RecyclerView)) inRow = (View) inRow.getParent();
        return inRow;
    }

    protected static void tap(View view) {
        press(view, 0);
    }

    /** A finger pressed on the view's centre for holdMs and lifted, given to the view's window. */
    protected static void press(View view, long holdMs) {
        assertNotNull(view);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(holdMs));
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        // A list item's click follows the pressed state's short delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** A finger drawn across the view from its left edge to its right edge. */
    protected static void swipe(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float y = at[1] + view.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        View root = view.getRootView();
        root.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, at[0] + 10, y, 0));
        for (int step = 1; step <= 10; step++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            root.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE,
                    at[0] + 10 + step * view.getWidth() / 10f, y, 0));
        }
        root.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, at[0] + view.getWidth(), y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
    }

    /** Picks the item with the given title in the popup menu on screen. */
    protected static void choose(String title) {
        TextView[] item = new TextView[1];
        waitFor("the menu item " + title, () -> {
            try {
                Object windows = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null);
                Field roots = windows.getClass().getDeclaredField("mViews");
                roots.setAccessible(true);
                List<?> views = new ArrayList<>((List<?>) roots.get(windows));
                for (int i = views.size() - 1; i >= 0 && item[0] == null; i--) item[0] = find((View) views.get(i), title);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
            return item[0] != null;
        });
        // The popup's list takes the tap as its item click (a touch on the popup window is not
        // turned into one under Robolectric).
        View itemRow = item[0];
        while (!(itemRow.getParent() instanceof AbsListView)) itemRow = (View) itemRow.getParent();
        AbsListView list = (AbsListView) itemRow.getParent();
        list.performItemClick(itemRow, list.getPositionForView(itemRow), 0);
        idle();
    }

    protected static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }
}
