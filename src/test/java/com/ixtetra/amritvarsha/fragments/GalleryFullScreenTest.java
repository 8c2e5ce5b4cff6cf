/*
 * Follows the gallery from the home screen to one picture shown full screen and back. The Event
 * tile opens a list of event galleries, Guru Purnima 2024 opens its two-picture grid, and a tap on
 * the second picture opens a full-screen pager. The shown page must read "2/2", and its close
 * button must return to the very grid fragment left behind.
 */
package com.ixtetra.amritvarsha.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ixtetra.amritvarsha.R;
import com.ixtetra.amritvarsha.activities.MainActivity;
import com.ixtetra.amritvarsha.activities.MainJobTest;

import org.junit.Test;

/** Job 38 with issue 5: from the home gallery to an event's pictures, one of them full screen, and back. */
public class GalleryFullScreenTest extends MainJobTest {

    @Test
    public void aTappedPictureOpensFullScreenAndCloseReturns() {
        MainActivity main = signIn(EMAIL, PASSWORD).get();
        waitForScreen(main, BrowserFragment.class).requireView().findViewById(R.id.gallery_view).performClick();
        row(list(waitForScreen(main, GalleryCategoryFragment.class)), "Event").findViewById(R.id.banner_image).performClick();
        // The event galleries; the stand-in's "Guru Purnima 2024" has two pictures.
        waitFor("the event list", () -> top(main).getArguments() != null);
        // The event galleries reuse GalleryCategoryFragment, so this finds the screen on top once
        // it carries arguments.
        row(list(waitForScreen(main, GalleryCategoryFragment.class)), "Guru Purnima 2024").findViewById(R.id.banner_image).performClick();
        ImageGalleryFragment gallery = waitForScreen(main, ImageGalleryFragment.class);
        RecyclerView pictures = list(gallery);
        waitFor("two pictures", () -> pictures.getChildCount() == 2);
        // The second picture (index 1) is tapped, so the pager should open on item 1.
        pictures.getChildAt(1).findViewById(R.id.banner_image).performClick();

        ViewPager pager = waitForScreen(main, FullScreenViewFragment.class).requireView().findViewById(R.id.full_screen_view_pager);
        // Two pages laid out and item 1 current mean the pager has settled on the tapped picture.
        waitFor("the picture", () -> pager.getCurrentItem() == 1 && pager.getChildCount() == 2);
        // Child order need not follow page order, so the page in view is the child whose left edge
        // equals the pager's scroll offset.
        View shown = pager.getChildAt(0).getLeft() == pager.getScrollX() ? pager.getChildAt(0) : pager.getChildAt(1);
        assertTrue(texts(shown).contains("2/2"));
        // performClick returns true only when the close button has a click listener.
        assertTrue(shown.findViewById(R.id.btnClose).performClick());
        // The same ImageGalleryFragment instance returns, so closing popped the full-screen view
        // instead of building a new grid.
        assertEquals(gallery, waitForScreen(main, ImageGalleryFragment.class));
    }

    /**
     * Category lists and the picture grid share the gallery_category_list id.
     */
    private static RecyclerView list(androidx.fragment.app.Fragment fragment) {
        return fragment.requireView().findViewById(R.id.gallery_category_list);
    }
}
