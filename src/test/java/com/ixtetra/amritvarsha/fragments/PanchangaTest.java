/*
 * Checks the panchanga calendar: finding a city through the search field, then choosing a date and
 * time. With no city chosen yet, the panchanga tab of Events opens the city search. Picking a
 * suggestion opens the calendar, whose web view loads a page with the city's id, coordinates, name
 * and time zone in its query. A date and time chosen in the pickers are added to the page's query
 * and shown in the header. Two more tests cover a name with no match and a name set in one go.
 */
package com.ixtetra.amritvarsha.fragments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.AutoCompleteTextView;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import com.ixtetra.amritvarsha.R;
import com.ixtetra.amritvarsha.activities.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** Job 37: the panchanga calendar for a city found through the city search, and a chosen date. */
public class PanchangaTest extends MainScreenJobTest {

    /** Opens the panchanga tab of Events; with no city chosen yet it opens the city search. */
    private static AutoCompleteTextView openCitySearch(MainActivity main) {
        main.findViewById(R.id.action_events).performClick();
        waitForScreen(main, EventsFragment.class);
        // The panchanga tab is inside Events, so Events opens first.
        main.findViewById(R.id.panchanga).performClick();
        waitForScreen(main, PanchangaGetCityFragment.class);
        return main.findViewById(R.id.search_city);
    }

    private static Uri loaded(MainActivity main) {
        // The Robolectric shadow of the web view records the last URL it was asked to load, which
        // is parsed here to read its query.
        return Uri.parse(shadowOf((WebView) main.findViewById(R.id.panchanga_webview)).getLastLoadedUrl());
    }

    @Test
    public void chosenCityAndDateMakeThePanchangaPage() {
        MainActivity main = home().get();
        AutoCompleteTextView city = openCitySearch(main);
        // Two letters are enough for the search to offer suggestions.
        city.setText("Ri");
        waitFor("the suggestions", () -> city.getAdapter().getCount() > 0);
        assertEquals("Rishikesh, Uttarakhand", city.getAdapter().getItem(0));
        city.showDropDown();
        // The suggestion list is the field's private mPopup, read by reflection so a row can be
        // clicked as a finger would.
        ListPopupWindow suggestions = ReflectionHelpers.getField(city, "mPopup");
        waitFor("the dropdown", () -> suggestions.getListView().getChildCount() > 0);
        suggestions.getListView().performItemClick(suggestions.getListView().getChildAt(0), 0, 0);

        waitForScreen(main, PanchangaCalendarFragment.class);
        // The calendar header adds ", IN" after the name the suggestion showed.
        assertEquals("Rishikesh, Uttarakhand, IN", ((TextView) main.findViewById(R.id.city_state)).getText().toString());
        Uri page = loaded(main);
        assertEquals("appsdata.example", page.getHost());
        assertEquals("/panchangam/av_panchanga_with_chart.php", page.getPath());
        assertEquals("1", page.getQueryParameter("city_id"));
        assertEquals("30.0869", page.getQueryParameter("latitude"));
        assertEquals("78.2676", page.getQueryParameter("longitude"));
        assertEquals("Rishikesh", page.getQueryParameter("city"));
        assertEquals("5.5", page.getQueryParameter("timezone"));

        main.findViewById(R.id.dateheader).performClick();
        DatePickerDialog datePicker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months start at 0, so 6 is July and the page's date reads 2031-07-20.
        datePicker.updateDate(2031, 6, 20);
        datePicker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // Confirming the date opens a time picker, so the query is checked only after both are
        // confirmed.
        TimePickerDialog timePicker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        timePicker.updateTime(18, 5);
        timePicker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("2031-07-20", loaded(main).getQueryParameter("date"));
        // Minutes are not zero-padded: 18:05 is sent as "18:5".
        assertEquals("18:5", loaded(main).getQueryParameter("time"));
        // The header shows the date as day, month and year with hyphens.
        assertEquals("20-07-2031", ((TextView) main.findViewById(R.id.dateheader)).getText().toString());
    }

    @Test
    public void unknownCityIsNotRecognized() {
        MainActivity main = home().get();
        AutoCompleteTextView city = openCitySearch(main);
        // No city matches "Zq": the status text shows the not-recognized message and the
        // suggestion list stays empty.
        city.setText("Zq");
        TextView status = main.findViewById(R.id.status_text);
        waitFor("the search", () -> main.getString(R.string.city_not_recognized).contentEquals(status.getText()));
        assertEquals(0, city.getAdapter().getCount());
    }

    @Test
    public void cityTypedInOneGoIsSearched() {
        MainActivity main = home().get();
        AutoCompleteTextView city = openCitySearch(main);
        // The whole name set at once still starts a search and finds the same first suggestion.
        city.setText("Rish");
        waitFor("the suggestions", () -> city.getAdapter().getCount() > 0);
        assertEquals("Rishikesh, Uttarakhand", city.getAdapter().getItem(0));
    }
}
