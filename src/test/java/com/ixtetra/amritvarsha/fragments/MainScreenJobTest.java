package com.ixtetra.amritvarsha.fragments;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixtetra.amritvarsha.JobTest;
import com.ixtetra.amritvarsha.R;
import com.ixtetra.amritvarsha.activities.MainActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.android.controller.ActivityController;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import backend.LocalBackend;

/** Helpers of the job tests that start from the signed-in main screen. */
public abstract class MainScreenJobTest extends JobTest {

    /** Signs in and waits until the main screen has loaded its catalogue and shows home. */
    protected static ActivityController<MainActivity> home() {
        ActivityController<MainActivity> controller = signIn(EMAIL, PASSWORD);
        waitFor("home", () -> controller.get().findViewById(R.id.frameLayout).getVisibility() == View.VISIBLE);
        return controller;
    }

    /**
     * Scrolls the list to each row in turn and taps the view {@code target} of the first row whose
     * text view {@code label} reads {@code text}.
     */
    protected static void tapRow(RecyclerView list, int label, String text, int target) {
        // Only idles the main looper, so the app's clock stands still while the rows arrive.
        for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end; ) {
            for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++) {
                list.scrollToPosition(i);
                idle();
                RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
                if (holder != null && text.contentEquals(((TextView) holder.itemView.findViewById(label)).getText())) {
                    holder.itemView.findViewById(target).performClick();
                    return;
                }
            }
            idle();
        }
        throw new AssertionError("no row " + text);
    }

    /**
     * The server changes these items of a catalogue list (stubs/backend/catalogue.json) now, so the
     * app's next sync takes them whatever date its bundled data has.
     */
    protected static void serverChanged(String kind, int... ids) throws Exception {
        JSONArray items = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/backend/catalogue.json")),
                StandardCharsets.UTF_8)).getJSONObject("catalogue").getJSONArray(kind);
        for (int i = 0; i < items.length(); i++) {
            for (int id : ids) {
                if (items.getJSONObject(i).getInt("id") == id) LocalBackend.put(kind, items.getJSONObject(i).toString());
            }
        }
    }

    /** How many requests to the path (with its query) the backend stand-in received. */
    protected static long requests(String path) {
        return LocalBackend.requests().stream().filter(r -> r.path.equals(path)).count();
    }
}
