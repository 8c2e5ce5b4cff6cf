package com.ixtetra.amritvarsha.fragments;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixtetra.amritvarsha.R;
import com.ixtetra.amritvarsha.activities.MainActivity;

import org.junit.Test;

/** Job 38: browsing the gallery from home: its sections, the event galleries and their pictures. */
public class GalleryTest extends MainScreenJobTest {

    /** Taps the tile of that title in the gallery list on top. */
    private static void tapTile(MainActivity main, String title) {
        tapRow(top(main).getView().findViewById(R.id.gallery_category_list), R.id.title, title, R.id.banner_image);
    }

    /** The number of pictures the image grid on top shows, once loaded. */
    private static int pictures(MainActivity main) {
        ImageGalleryFragment grid = waitForScreen(main, ImageGalleryFragment.class);
        RecyclerView list = grid.getView().findViewById(R.id.gallery_category_list);
        waitFor("the pictures", () -> list.getChildCount() > 0);
        return list.getAdapter().getItemCount();
    }

    @Test
    public void eventGalleryShowsItsPictures() throws Exception {
        serverChanged("ashram/gallery", 1201, 1202, 1203);
        MainActivity main = home().get();
        main.findViewById(R.id.gallery_view).performClick();
        waitForScreen(main, GalleryCategoryFragment.class);
        tapTile(main, "Event");
        tapTile(main, "Guru Purnima 2024");
        assertEquals(2, pictures(main));
    }

    @Test
    public void sectionShowsItsPictures() throws Exception {
        serverChanged("ashram/gallery", 1201, 1202, 1203);
        MainActivity main = home().get();
        main.findViewById(R.id.gallery_view).performClick();
        waitForScreen(main, GalleryCategoryFragment.class);
        tapTile(main, "Ashram");
        assertEquals(1, pictures(main));
    }
}
