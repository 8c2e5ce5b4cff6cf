/*
 * Covers the home screen after sign-in. It checks that the synced catalogue fills the dashboard's
 * sections and that the banner pager wraps and advances on its own. Taps on a banner or a tab must
 * open the right fragment. Some tests overwrite Firestore's appConfig documents before sign-in to
 * show a single banner, a live banner or a hidden tab. Another adds products to LocalBackend so
 * the meditation pager is shown to skip an unpublished single. Each test signs in as the seeded
 * account and waits on BrowserFragment before reading its views.
 */
package com.ixtetra.amritvarsha.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.gson.Gson;
import com.ixtetra.amritvarsha.R;
import com.ixtetra.amritvarsha.fragments.AudioDetailsFragment;
import com.ixtetra.amritvarsha.fragments.BooksFragment;
import com.ixtetra.amritvarsha.fragments.BrowserFragment;
import com.ixtetra.amritvarsha.fragments.VideoCategoriesFragment;

import org.junit.Test;

import java.util.List;
import java.util.Map;

import backend.LocalBackend;

/** Job 14: the home dashboard after sign-in, its banners and its Firestore-driven tab strip. */
public class HomeDashboardTest extends MainJobTest {

    @Test
    public void homeShowsTheCatalogueInItsSections() {
        MainActivity main = signIn(EMAIL, PASSWORD).get();
        View home = waitForScreen(main, BrowserFragment.class).requireView();
        ViewPager banners = home.findViewById(R.id.dashboard_view_pager);
        // Latest videos, latest audios, books and the upcoming events, with the banners, the
        // monthly magazine, the chanting pager and the gallery's first image.
        waitFor("the dashboard sections", () -> texts(home).containsAll(List.of(
                "First Talk", "Om Chant", "Wisdom of the Ages", "Guru Purnima Satsang"))
                && banners.getChildCount() > 0
                && ((RecyclerView) home.findViewById(R.id.magazine_list)).getChildCount() > 0
                && ((ViewPager2) home.findViewById(R.id.mantra_chanting_view_pager)).getAdapter().getItemCount() > 0
                && LocalBackend.requests().stream().anyMatch(s -> s.path.startsWith("/gallery/")));
        // Three banners from Firestore, with a copy at each end for the wrap-around.
        assertEquals(5, banners.getAdapter().getCount());
        // The strip holds both the fixed tabs and one, Bhajans, that comes only from the Firestore
        // tab data.
        assertTrue(texts(main.findViewById(R.id.tabs_list)).containsAll(List.of("Audio", "Books", "Bhajans", "Recordings")));
        int shown = banners.getCurrentItem();
        // waitFor advances the main looper's clock by 20 ms on each pass, so the pager's scheduled
        // auto-advance comes due without real waiting.
        waitFor("the banners to advance on their own", () -> banners.getCurrentItem() != shown);
    }

    @Test
    public void aBannerAndTheTabsOpenTheirScreens() {
        MainActivity main = signIn(EMAIL, PASSWORD).get();
        View home = waitForScreen(main, BrowserFragment.class).requireView();
        ViewPager banners = home.findViewById(R.id.dashboard_view_pager);
        // Five pages means the three Firestore banners plus the two wrap-around copies.
        waitFor("the banners", () -> banners.isShown() && banners.getAdapter().getCount() == 5);
        // Index 0 is the copy of the last banner, so index 1 is the first real one. false jumps
        // there without a scroll animation.
        banners.setCurrentItem(1, false);
        tapShownBanner(banners);
        // The first banner (Firestore appConfig/banners) is AudioDetail for album 101.
        assertEquals(101, waitForScreen(main, AudioDetailsFragment.class).requireArguments().getInt("albumProductId"));

        // Back pops the detail fragment and returns to BrowserFragment.
        main.onBackPressed();
        waitForScreen(main, BrowserFragment.class);
        tab(main, "Books").view.performClick();
        waitForScreen(main, BooksFragment.class);
        // A VideoCategory tab finds its category by name in the synced catalogue.
        tab(main, "Bhajans").view.performClick();
        assertEquals(502, waitForScreen(main, VideoCategoriesFragment.class).requireArguments().getInt("cat_id"));
    }

    @Test
    public void aVideoCategoryBannerOpensTheCategoryOfItsHref() {
        // Replaces the banner list with a single VideoCategory banner whose href is a category id.
        FirebaseFirestore.getInstance().collection("appConfig").document("banners").set(json("{data: ["
                + "{id: 1, is_published: true, sequence: 1, name: 'Bhajans', type: 'VideoCategory', image: 'b.jpg',"
                + " href: '502', start_date: '2024-01-01 00:00:00', end_date: '2099-12-31 23:59:59'}]}"));
        MainActivity main = signIn(EMAIL, PASSWORD).get();
        ViewPager banners = waitForScreen(main, BrowserFragment.class).requireView().findViewById(R.id.dashboard_view_pager);
        // A count of one shows that a lone banner gets no wrap-around copies.
        waitFor("the banner", () -> banners.isShown() && banners.getAdapter().getCount() == 1);
        tapShownBanner(banners);
        assertEquals(502, waitForScreen(main, VideoCategoriesFragment.class).requireArguments().getInt("cat_id"));
    }

    /**
     * Clicks the page currently on screen: after idle() has laid the pager out, that page is the
     * child whose left edge equals the pager's scroll offset. If no child matches, nothing is
     * clicked, and the caller's wait for a screen then times out.
     */
    private static void tapShownBanner(ViewPager banners) {
        idle();
        for (int i = 0; i < banners.getChildCount(); i++) {
            if (banners.getChildAt(i).getLeft() == banners.getScrollX()) {
                assertTrue(banners.getChildAt(i).performClick());
                return;
            }
        }
    }

    @Test
    public void aLiveBannerShowsAloneAndHiddenTabsDoNotShow() {
        FirebaseFirestore firestore = FirebaseFirestore.getInstance();
        // One ordinary banner and one live WebLink banner; the live one is expected to push the
        // other out.
        firestore.collection("appConfig").document("banners").set(json("{data: ["
                + "{id: 1, is_published: true, sequence: 1, name: 'Morning Chants', type: 'AudioDetail', image: 'a.jpg',"
                + " href: '101', start_date: '2024-01-01 00:00:00', end_date: '2099-12-31 23:59:59'},"
                + "{id: 4, is_published: true, sequence: 2, name: 'Live', type: 'WebLink', image: 'live.jpg',"
                + " href: '/video/live', start_date: '2024-01-01 00:00:00', end_date: '2099-12-31 23:59:59'}]}"));
        // Store has pageType WebLinkHidden and must be left out of the strip.
        firestore.collection("appConfig-android").document("tabsArraydata").set(json("{tabsData: ["
                + "{name: 'Audio', order: 1, pageContent: true, url: '', pageType: 'Audio', pageSubCategory: '', tabId: 1},"
                + "{name: 'Store', order: 2, pageContent: true, url: '', pageType: 'WebLinkHidden', pageSubCategory: '', tabId: 2}]}"));
        MainActivity main = signIn(EMAIL, PASSWORD).get();
        ViewPager banners = waitForScreen(main, BrowserFragment.class).requireView().findViewById(R.id.dashboard_view_pager);
        waitFor("the live banner alone", () -> banners.getAdapter().getCount() == 1);
        // Home comes first, before the tabs from Firestore.
        waitFor("the tabs but the hidden one", () -> texts(main.findViewById(R.id.tabs_list)).equals(List.of("Home", "Audio")));
    }

    @Test
    public void anUnpublishedMeditationIsNotOffered() throws Exception {
        // Two meditation singles (genre 12): 106 unpublished, 107 published.
        for (int published = 0; published <= 1; published++) {
            // With published 0 then 1 this writes product 106, unpublished, and product 107,
            // published.
            LocalBackend.put("products", "{id:" + (106 + published) + ",product_type:'single',is_published:" + published
                    + ",singles:1,image_name:'om-chant',language_slug:'sanskrit',linked_product:'',name:'Meditation "
                    + published + "',description:'',video_file:'',complete_url:'om-chant',published_at:'2024-04-01 10:00:00'}");
            // Pivot rows 36 and 37 put both products in genre 12, the meditation genre.
            LocalBackend.put("product/genre-product", "{id:" + (36 + published) + ",genre_id:12,product_id:" + (106 + published) + "}");
        }
        MainActivity main = signIn(EMAIL, PASSWORD).get();
        ViewPager2 meditations = waitForScreen(main, BrowserFragment.class).requireView().findViewById(R.id.guided_meditation_view_pager);
        waitFor("the published meditation", () -> meditations.isShown() && meditations.getAdapter().getItemCount() > 0);
        // Only product 107 may be offered, so the pager holds exactly one page.
        assertEquals(1, meditations.getAdapter().getItemCount());
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> json(String json) {
        // Gson reads these lenient literals with unquoted keys and single quotes, and it turns
        // every number into a Double in the map.
        return new Gson().fromJson(json, Map.class);
    }

    private static TabLayout.Tab tab(MainActivity main, String name) {
        TabLayout tabs = main.findViewById(R.id.tabs_list);
        waitFor("tab " + name, () -> texts(tabs).contains(name));
        // This loop has no bound; it ends because the wait above has already seen the name among
        // the strip's texts.
        for (int i = 0; ; i++) {
            if (name.contentEquals(tabs.getTabAt(i).getText())) {
                return tabs.getTabAt(i);
            }
        }
    }
}
