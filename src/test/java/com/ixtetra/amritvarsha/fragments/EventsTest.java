/*
 * Checks the event details sheet reached from the Events screen of the bottom navigation.
 * openDetails makes the backend report two events as changed so the app's sync takes them, taps
 * "Know more" on the named event's row, and waits until the bottom sheet fragment has a view
 * showing that name. One test reads every field of an event held at a venue; the other checks that
 * an online event hides its venue and shows an email contact.
 */
package com.ixtetra.amritvarsha.fragments;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixtetra.amritvarsha.R;
import com.ixtetra.amritvarsha.activities.MainActivity;

import org.junit.Test;

/** Job 36: the upcoming events and an event's details sheet. */
public class EventsTest extends MainScreenJobTest {

    /** Opens Events from the bottom navigation and taps "Know more" on the event of that name. */
    private static View openDetails(String name) throws Exception {
        // Events 1101 and 1102 are served as changed now, so the sync takes them whatever date the
        // bundled data has.
        serverChanged("ashram-events", 1101, 1102);
        MainActivity main = home().get();
        main.findViewById(R.id.action_events).performClick();
        waitForScreen(main, EventsFragment.class);
        tapRow(main.findViewById(R.id.events_list), R.id.event_title, name, R.id.know_more);
        waitFor("the details sheet", () -> main.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof BottomSheetEventDetailsFragment && f.getView() != null));
        // The sheet is the first BottomSheetEventDetailsFragment among the fragments; the wait
        // above ensures it exists and has a view.
        View sheet = main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof BottomSheetEventDetailsFragment).findFirst().get().getView();
        // The sheet fills its fields after it appears, so the name is awaited before any field is
        // read.
        waitFor("the event's details", () -> name.contentEquals(text(sheet, R.id.event_name)));
        return sheet;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    @Test
    public void eventDetailsShowDateVenueAndContact() throws Exception {
        View sheet = openDetails("Guru Purnima Satsang");
        // The date shows the day, a line break, then the short month name.
        assertEquals("20\nJul", text(sheet, R.id.event_date));
        // The city is shown in the view whose id is spelled event_descritpiton.
        assertEquals("Rishikesh", text(sheet, R.id.event_descritpiton));
        assertEquals("Ashram Hall", text(sheet, R.id.event_description_final));
        assertEquals("20 - 21 July", text(sheet, R.id.event_from_to));
        assertEquals("6 PM", text(sheet, R.id.event_time));
        assertEquals("+91 98765 00000", text(sheet, R.id.event_contact));
        assertEquals("Open to all.", text(sheet, R.id.event_note));
    }

    @Test
    public void onlineEventHidesTheVenue() throws Exception {
        // For this event both the venue heading and the venue text are GONE, and the contact is an
        // email address instead of a phone number.
        View sheet = openDetails("Online Meditation Week");
        assertEquals(View.GONE, sheet.findViewById(R.id.event_address_title).getVisibility());
        assertEquals(View.GONE, sheet.findViewById(R.id.event_description_final).getVisibility());
        assertEquals("events@example.com", text(sheet, R.id.event_contact));
    }
}
