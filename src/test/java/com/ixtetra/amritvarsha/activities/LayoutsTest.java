/*
 * Checks two things in the app running under Robolectric. First, every layout file under
 * src/main/res/layout inflates with the application's manifest theme; each file name is mapped to
 * its generated R.layout field by reflection. Second, MainActivity's bottom navigation lists its
 * five items in a fixed order, and its selection follows the back stack. The second test drives a
 * signed-in activity through the helpers inherited from MainJobTest and JobTest.
 */
package com.ixtetra.amritvarsha.activities;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.LayoutInflater;
import android.view.Menu;
import android.widget.FrameLayout;

import androidx.appcompat.view.ContextThemeWrapper;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.ixtetra.amritvarsha.R;
import com.ixtetra.amritvarsha.fragments.EventsFragment;
import com.ixtetra.amritvarsha.fragments.SettingsFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** Issue 6: every layout of the app inflates in the app's theme; MainActivity's bottom navigation. */
public class LayoutsTest extends MainJobTest {

    @Test
    public void everyLayoutInflatesInTheAppTheme() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Wrapping the application in ContextThemeWrapper with the manifest theme id lets theme
        // attributes in the layouts resolve as they would in the app.
        LayoutInflater inflater = LayoutInflater.from(new ContextThemeWrapper(app, app.getApplicationInfo().theme));
        // The path is relative to the working directory, so the test must run from the module
        // root; otherwise list() returns null and the loop throws NullPointerException.
        for (String file : new File("src/main/res/layout").list()) {
            // A file named row.xml becomes the field row. A file with no such field fails with
            // NoSuchFieldException.
            int id = R.layout.class.getField(file.replace(".xml", "")).getInt(null);
            try {
                // The FrameLayout parent gives the root its layout params, and attachToRoot false
                // leaves the root detached.
                inflater.inflate(id, new FrameLayout(inflater.getContext()), false);
            } catch (RuntimeException e) {
                // The file name goes into the failure, so the report shows which layout broke,
                // with the original exception as cause.
                throw new AssertionError(file, e);
            }
        }
    }

    @Test
    public void mainShowsItsBottomNavigationWhoseMenuItemFollowsBack() {
        MainActivity main = signIn(EMAIL, PASSWORD).get();
        BottomNavigationView navigation = main.findViewById(R.id.bottom_navigation);
        waitFor("the bottom navigation", navigation::isShown);
        Menu menu = navigation.getMenu();
        List<Integer> items = new ArrayList<>();
        for (int i = 0; i < menu.size(); i++) {
            items.add(menu.getItem(i).getItemId());
        }
        assertEquals(List.of(R.id.action_browse, R.id.action_collection, R.id.action_player, R.id.action_events,
                R.id.action_menu), items);

        // Back from Events to Settings selects Menu again.
        click(main, R.id.action_menu);
        waitForScreen(main, SettingsFragment.class);
        click(main, R.id.action_events);
        waitForScreen(main, EventsFragment.class);
        // Back pops Events. The final assert checks that the selected item moved back with it
        // rather than staying on Events.
        main.onBackPressed();
        waitForScreen(main, SettingsFragment.class);
        assertEquals(R.id.action_menu, navigation.getSelectedItemId());
    }
}
