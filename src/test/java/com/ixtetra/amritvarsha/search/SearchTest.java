package com.ixtetra.amritvarsha.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.ixtetra.amritvarsha.R;
import com.ixtetra.amritvarsha.activities.MainActivity;
import com.ixtetra.amritvarsha.activities.MainJobTest;
import com.ixtetra.amritvarsha.fragments.BookDetailFragment;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.util.List;

/** Job 15: the local search over the synced catalogue, its section headers and its category filter. */
@Config(qualifiers = "w400dp-h1000dp")
public class SearchTest extends MainJobTest {

    @Test
    public void searchShowsResultsUnderHeadersFiltersAndOpensTheTappedItem() {
        MainActivity main = signIn(EMAIL, PASSWORD).get();
        click(main, R.id.search_browser);
        SearchResultFragment search = waitForScreen(main, SearchResultFragment.class);
        RecyclerView results = search.requireView().findViewById(R.id.search_result_recycler_view);
        // "The Art of Listening" comes only from the stand-in's catalogue.
        waitFor("the synced catalogue", () -> count("SELECT * FROM Video WHERE id = 401") == 1);
        type(main, R.id.search_text, "th");
        row(results, "The Art of Listening");
        List<String> rows = texts(results);
        // Each section's records under its header: Audio, then Video, then Books.
        int video = rows.indexOf("Video"), books = rows.indexOf("Books");
        assertEquals(rows.toString(), "Audio", rows.get(0));
        assertTrue(rows.toString(), 1 < video && video < rows.indexOf("The Art of Listening")
                && rows.indexOf("The Art of Listening") < books && books < rows.indexOf("Wisdom of the Ages"));

        TabLayout filter = search.requireView().findViewById(R.id.search_category_filter);
        filter.getTabAt(3).view.performClick();
        waitFor("only books", () -> texts(results).indexOf("Books") == 0 && !texts(results).contains("The Art of Listening"));
        row(results, "Wisdom of the Ages").findViewById(R.id.search_item_layout).performClick();
        assertEquals(201, waitForScreen(main, BookDetailFragment.class).requireArguments().getInt("book_id"));

        // Only what matches shows, under its own header.
        main.onBackPressed();
        waitForScreen(main, SearchResultFragment.class);
        filter.getTabAt(0).view.performClick();
        type(main, R.id.search_text, "Gayatri");
        waitFor("the one match", () -> texts(results).equals(List.of("Audio", "Gayatri Mantra")));
    }
}
