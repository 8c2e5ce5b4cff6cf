/*
 * Builds the home dashboard screen. It inflates one layout and sets up a looping banner pager with
 * page dots, three carousel pagers (chants, meditation and a video category), several horizontal
 * lists, a three-image gallery preview and a flipping strip of upcoming events, and it sends
 * "explore" taps to other screens through MainActivity. Each section owns a final list field that
 * its adapter reads; the matching load method observes a repository LiveData with the view
 * lifecycle as owner, clears and refills that list in place, and notifies the adapter. The looping
 * pagers pad their lists with one end copy on each side and jump silently past a copy once a
 * scroll settles. Banner auto-advance is a self-rescheduling CountDownTimer that shares
 * currentBannerPage with the banner page listener and is stopped in onPause and restarted in
 * onResume.
 */
package com.ixtetra.amritvarsha.fragments;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager2.widget.ViewPager2;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.ixtetra.amritvarsha.R;
import com.ixtetra.amritvarsha.activities.MainActivity;
import com.ixtetra.amritvarsha.adapters.DashboardBooksAdapter;
import com.ixtetra.amritvarsha.adapters.DashboardPagerAdapter;
import com.ixtetra.amritvarsha.adapters.DotsAdapter;
import com.ixtetra.amritvarsha.adapters.GuidedMeditationAdapter;
import com.ixtetra.amritvarsha.adapters.LatestAudiosListAdapter;
import com.ixtetra.amritvarsha.adapters.LatestVideosListAdapter;
import com.ixtetra.amritvarsha.adapters.MantraChantingAdapter;
import com.ixtetra.amritvarsha.adapters.MonthlyMagazineAdapter;
import com.ixtetra.amritvarsha.adapters.VideosPagerAdapter;
import com.ixtetra.amritvarsha.database.Products.Products;
import com.ixtetra.amritvarsha.database.Products.ProductsRepository;
import com.ixtetra.amritvarsha.database.banners.Banner;
import com.ixtetra.amritvarsha.database.banners.BannerRepository;
import com.ixtetra.amritvarsha.database.gallery.GalleryRepository;
import com.ixtetra.amritvarsha.database.product_books.ProductBook;
import com.ixtetra.amritvarsha.database.product_books.ProductBookRepository;
import com.ixtetra.amritvarsha.database.rishi_amrits.RishiAmrit;
import com.ixtetra.amritvarsha.database.rishi_amrits.RishiAmritRepository;
import com.ixtetra.amritvarsha.database.upcoming_events.UpcomingEvent;
import com.ixtetra.amritvarsha.database.upcoming_events.UpcomingEventRepository;
import com.ixtetra.amritvarsha.database.videos.Video;
import com.ixtetra.amritvarsha.database.videos.VideoRepository;
import com.ixtetra.amritvarsha.messaging.Firestore;
import com.ixtetra.amritvarsha.messaging.FirestoreBinder;
import com.ixtetra.amritvarsha.utils.HorizontalMarginItemDecoration;
import com.ixtetra.amritvarsha.utils.SharedPrefs;
import com.ixtetra.amritvarsha.utils.Utilities;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own click listener for the four explore links and the gallery box, and reports its
 * tab position through DisplayMainTitleAndTabs.
 */
public class BrowserFragment extends Fragment implements View.OnClickListener, DisplayMainTitleAndTabs {
    private final static String TAG = "BrowserFragment";
    /**
     * Delay between automatic banner moves. It is passed as both the total time and the tick
     * interval of the timer, so each timer does its work only in onFinish, once.
     */
    private static final int BANNER_CHANGE_TIME_MILLIS = 6000;
    /**
     * Each of these lists is created once and passed by reference to an adapter in onViewCreated,
     * so the loaders mutate them in place instead of replacing them. Because the instance is
     * retained, the same lists outlive a recreated view.
     */
    private final ArrayList<Video> videosArrayList = new ArrayList<>();
    private final ArrayList<Banner> bannersArray = new ArrayList<>();
    private final ArrayList<Video> ancientVideosList = new ArrayList<>();
    private final ArrayList<RishiAmrit> rishiAmritArrayList = new ArrayList<>();
    private final ArrayList<ProductBook> booksArrayList = new ArrayList<>();
    private final ArrayList<Products> audiosArrayList = new ArrayList<>();
    private final ArrayList<Products> chantsArrayList = new ArrayList<>();
    private final ArrayList<Products> meditationArrayList = new ArrayList<>();
    private ViewPager dashboardBannerViewPager;
    private ViewPager2 mantraChantingViewPager;
    private ViewPager2 guidedMeditationViewPager;
    private ViewPager2 ancientPagerView;
    private DashboardPagerAdapter dashboardBannerPagerAdapter;
    private LatestVideosListAdapter latestVideosListAdapter;
    private DashboardBooksAdapter viewPagerBooksAdapter;
    private MonthlyMagazineAdapter monthlyMagazineAdapter;
    /**
     * Null whenever no auto-advance is running. updateBannerPager and onPause cancel and null it
     * before doing anything else, so at most one timer is referenced at a time.
     */
    private CountDownTimer countDownTimerBannerUpdate;
    private DotsAdapter dotsAdapter;
    /**
     * Index into bannersArray, padding copies included, of the page on screen. The banner page
     * listener writes it and the timer advances it, so after a manual swipe the next automatic
     * move continues from the swiped-to page.
     */
    private int currentBannerPage = 0;
    private FirestoreBinder firestoreBinder;
    private LatestAudiosListAdapter latestAudiosListAdapter;
    private MantraChantingAdapter mantraPagerAdapter;
    private GuidedMeditationAdapter guidedMeditationAdapter;
    private VideosPagerAdapter ancientVideosPagerAdapter;
    private ImageView mainGallery;
    private ImageView childGallery1;
    private ImageView childGallery2;
    private ViewFlipper viewFlipper;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retain this fragment across configuration changes.
        setRetainInstance(true);
        firestoreBinder = FirestoreBinder.getInstance(getContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_browser, container, false);

    }

    /**
     * Adapters are created and attached before any loader runs because every loader callback
     * notifies one of these adapters or moves one of these pagers.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Update the user ID in the device to firestore
        Firestore.getInstance().updateUserIdInFireBase();
        RecyclerView latestVideosList = view.findViewById(R.id.latest_videos_list);
        RecyclerView latestBooksList = view.findViewById(R.id.latest_books_list);
        RecyclerView latestAudiosList = view.findViewById(R.id.latest_audios_list);

        viewFlipper = view.findViewById(R.id.viewFlipper);
        mainGallery = view.findViewById(R.id.main_gallery);
        childGallery1 = view.findViewById(R.id.child_gallery_1);
        childGallery2 = view.findViewById(R.id.child_gallery_2);

        RecyclerView magazineList = view.findViewById(R.id.magazine_list);

        dashboardBannerViewPager = view.findViewById(R.id.dashboard_view_pager);
        mantraChantingViewPager = view.findViewById(R.id.mantra_chanting_view_pager);
        guidedMeditationViewPager = view.findViewById(R.id.guided_meditation_view_pager);
        ancientPagerView = view.findViewById(R.id.ancient_pager_view);

        LinearLayout galleryView = view.findViewById(R.id.gallery_view);
        TextView exploreVideos = view.findViewById(R.id.explore_videos);
        TextView exploreAudios = view.findViewById(R.id.explore_audios);
        TextView exploreBooks = view.findViewById(R.id.explore_books);
        TextView exploreEvents = view.findViewById(R.id.explore_events);

        // Listeners
        galleryView.setOnClickListener(this);
        exploreVideos.setOnClickListener(this);
        exploreAudios.setOnClickListener(this);
        exploreBooks.setOnClickListener(this);
        exploreEvents.setOnClickListener(this);

        // Tablayout
        RecyclerView tabLayout = view.findViewById(R.id.tab_layout);

        // Adapters
        dashboardBannerPagerAdapter = new DashboardPagerAdapter(getContext(), bannersArray);
        // Every adapter is constructed with the fragment's own list field, which the loaders later
        // clear and refill before calling notifyDataSetChanged.
        latestVideosListAdapter = new LatestVideosListAdapter(getContext(), videosArrayList, false);
        latestAudiosListAdapter = new LatestAudiosListAdapter(getContext(), audiosArrayList);
        viewPagerBooksAdapter = new DashboardBooksAdapter(getContext(), booksArrayList);
        monthlyMagazineAdapter = new MonthlyMagazineAdapter(getContext(), rishiAmritArrayList);
        mantraPagerAdapter = new MantraChantingAdapter(getContext(), chantsArrayList);
        guidedMeditationAdapter = new GuidedMeditationAdapter(getContext(), meditationArrayList);
        ancientVideosPagerAdapter = new VideosPagerAdapter(getContext(), ancientVideosList);

        // Banner
        dashboardBannerViewPager.setAdapter(dashboardBannerPagerAdapter);

        // attaching adapters to the view pagers
        mantraChantingViewPager.setAdapter(mantraPagerAdapter);
        guidedMeditationViewPager.setAdapter(guidedMeditationAdapter);
        // ancient scriptures
        ancientPagerView.setAdapter(ancientVideosPagerAdapter);

        // setting orientation
        mantraChantingViewPager.setOrientation(ViewPager2.ORIENTATION_HORIZONTAL);
        guidedMeditationViewPager.setOrientation(ViewPager2.ORIENTATION_HORIZONTAL);
        // ancient scriptures
        ancientPagerView.setOrientation(ViewPager2.ORIENTATION_HORIZONTAL);

        // offscreen page limit
        mantraChantingViewPager.setOffscreenPageLimit(1);
        // Keeping one page laid out on each side, as with the other two pagers, gives the page
        // transformers below neighbouring pages to draw as peeking cards.
        guidedMeditationViewPager.setOffscreenPageLimit(1);
        // ancient scriptures
        ancientPagerView.setOffscreenPageLimit(1);

        // convert dp to pixels
        final float mantraPageWidth = getResources().getDimension(R.dimen.viewpager_mantra_chanting_visibility)
                +
                getResources().getDimension(R.dimen.viewpager_mantra_chanting_horizontal_margin);

        // Each page is pulled toward the centre by the visible width plus margin per unit of
        // offset and shrunk by 30% per unit. For the page just right of centre (position 1) that
        // is a shift of -mantraPageWidth and a scale of 0.7, so a slice of it stays in view beside
        // the current card.
        mantraChantingViewPager.setPageTransformer((page, position) -> {
            page.setTranslationX(-mantraPageWidth * position);
            page.setScaleX(1f - Math.abs(position) * 0.3f);
            page.setScaleY(1f - Math.abs(position) * 0.3f);
        });

        // convert dp to pixels
        final float guidedPageWidth = getResources().getDimension(R.dimen.viewpager_guided_meditation_visibility)
                +
                getResources().getDimension(R.dimen.viewpager_guided_meditation_horizontal_margin);

        // Same scheme as the chant pager, but shrinking 25% per unit of offset, so a neighbour at
        // position 1 or -1 is drawn at 0.75 scale.
        guidedMeditationViewPager.setPageTransformer((page, position) -> {
            page.setTranslationX(-guidedPageWidth * position);
            page.setScaleX(1f - Math.abs(position) * 0.25f);
            page.setScaleY(1f - Math.abs(position) * 0.25f);
        });

        final float ancientPageWidth = getResources().getDimension(R.dimen.viewpager_ancient_scriptures_visibility)
                + getResources().getDimension(R.dimen.viewpager_ancient_scriptures_horizontal_margin);
        // The ancient video pager uses the same 25% shrink, offset by its own visibility dimen
        // plus margin dimen.
        ancientPagerView.setPageTransformer((page, position) -> {
            page.setTranslationX(-ancientPageWidth * position);
            page.setScaleX(1f - Math.abs(position) * 0.25f);
            page.setScaleY(1f - Math.abs(position) * 0.25f);
        });

        // adding margin decorations to the view pagers
        mantraChantingViewPager.addItemDecoration(new HorizontalMarginItemDecoration(requireContext(), R.dimen.viewpager_mantra_chanting_horizontal_margin));
        // The decoration margin is the same dimen that was added into guidedPageWidth, so the
        // translation and the spacing between cards use one value.
        guidedMeditationViewPager.addItemDecoration(new HorizontalMarginItemDecoration(getContext(), R.dimen.viewpager_guided_meditation_horizontal_margin));
        ancientPagerView.addItemDecoration(new HorizontalMarginItemDecoration(getContext(), R.dimen.viewpager_ancient_scriptures_horizontal_margin));

        // looping implementation done here
        mantraChantingViewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
                if (state == ViewPager2.SCROLL_STATE_IDLE) {
                    // The count read from the pager includes the two padding copies that
                    // loadMantraChanting adds.
                    final int itemCount = mantraChantingViewPager.getAdapter().getItemCount();
                    // Fewer than ten chants are shown without end copies, so there is nothing to jump over.
                    if (itemCount < 12) {
                        return;
                    }
                    // Trace for ten chants: the list becomes [c9, c0 … c9, c0] with 12 items.
                    // Settling on index 11 (the copy of c0) jumps to index 1, the real c0.
                    // Settling on index 0 (the copy of c9) jumps to index 10, the real c9. The
                    // check runs only on SCROLL_STATE_IDLE, so the copy is what the user sees
                    // during the swipe itself.
                    if (mantraChantingViewPager.getCurrentItem() == itemCount - 1) { // last item is currently visible, then move to 2nd item
                        // Passing false skips the smooth scroll, so the move from a copy to the
                        // real item is not animated.
                        mantraChantingViewPager.setCurrentItem(1, false);
                    } else if (mantraChantingViewPager.getCurrentItem() == 0) { // first item is currently visible, then move to 2nd last item
                        mantraChantingViewPager.setCurrentItem(itemCount - 2, false);
                    }
                }
            }
        });

        guidedMeditationViewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
                if (state == ViewPager2.SCROLL_STATE_IDLE) {
                    // Mirrors the chant pager. Its count includes the two copies added by
                    // loadMeditation, so with ten meditation items there are 12 pages and the
                    // jumps go to index 1 and index 10.
                    final int itemCount = guidedMeditationViewPager.getAdapter().getItemCount();
                    // Fewer than ten items are shown without end copies, so there is nothing to jump over.
                    if (itemCount < 12) {
                        return;
                    }
                    if (guidedMeditationViewPager.getCurrentItem() == itemCount - 1) { // last item is currently visible, then move to 2nd item
                        guidedMeditationViewPager.setCurrentItem(1, false);
                    } else if (guidedMeditationViewPager.getCurrentItem() == 0) { // first item is currently visible, then move to 2nd last item
                        guidedMeditationViewPager.setCurrentItem(itemCount - 2, false);
                    }
                }
            }
        });

        ancientPagerView.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
                if (state == ViewPager2.SCROLL_STATE_IDLE) {
                    // The count includes the end copies that loadAncientVideos adds once it has
                    // three or more videos. With three videos the pages are [v2, v0, v1, v2, v0];
                    // settling on index 4 jumps to 1, and settling on index 0 jumps to 3.
                    final int itemCount = ancientPagerView.getAdapter().getItemCount();
                    if (ancientPagerView.getCurrentItem() == itemCount - 1) { // last item is currently visible, then move to 2nd item
                        ancientPagerView.setCurrentItem(1, false);
                    } else if (ancientPagerView.getCurrentItem() == 0) { // first item is currently visible, then move to 2nd last item
                        ancientPagerView.setCurrentItem(itemCount - 2, false);
                    }
                }
            }
        });

        // Home > banner image
        final SharedPrefs sharedPrefs = new SharedPrefs();
        // The banner height is 0.5625 (nine sixteenths) of the screen width stored in SharedPrefs.
        // For example, a width of 1080 gives (int) 607.5 = 607 pixels.
        final RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (sharedPrefs.getScreenWidth() * 0.5625));
        dashboardBannerViewPager.setLayoutParams(layoutParams);

        // Built from the pager adapter's count at this point, before any banners have arrived;
        // loadBanners later passes the real banner count through notifyCountChanged.
        dotsAdapter = new DotsAdapter(getContext(), dashboardBannerPagerAdapter.getCount() - 1);
        tabLayout.setAdapter(dotsAdapter);
        // Raises the dots list above its siblings so it draws over the banner images.
        tabLayout.bringToFront();

        // Keeps the dots, the timer and the loop jumps in step with the banner pager. In the
        // padded list, pages 0 and count-1 are copies of the last and first banner.
        dashboardBannerViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                currentBannerPage = position;
                // Restarting the current timer on every selection makes the six-second wait count
                // from the latest page change, whether it came from a swipe or from the timer.
                if (countDownTimerBannerUpdate != null)
                    countDownTimerBannerUpdate.start();
                // With three banners the padded list has five pages. Landing on index 4 (the copy
                // of the first) lights dot 0 and, 300 ms later, jumps without animation to index
                // 1. Landing on index 0 (the copy of the last) lights dot 5 - 3 = 2 and jumps to
                // index 3.
                if (currentBannerPage == (dashboardBannerPagerAdapter.getCount() - 1)) {
                    dotsAdapter.setSelectedPosition(0);
                    new Handler().postDelayed(() -> dashboardBannerViewPager.setCurrentItem(1, false), 300);
                } else if (currentBannerPage == 0) {
                    dotsAdapter.setSelectedPosition(dashboardBannerPagerAdapter.getCount() - 3);
                    new Handler().postDelayed(() -> dashboardBannerViewPager.setCurrentItem(dashboardBannerPagerAdapter.getCount() - 2, false), 300);
                } else {
                    // Pages between the two copies pass their raw pager index to the dots adapter.
                    dotsAdapter.setSelectedPosition(position);
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // These four lists have no looping; they show whatever their loaders put into the shared
        // lists.
        latestVideosList.setAdapter(latestVideosListAdapter);
        latestAudiosList.setAdapter(latestAudiosListAdapter);
        latestBooksList.setAdapter(viewPagerBooksAdapter);
        magazineList.setAdapter(monthlyMagazineAdapter);

        // loading videos
        loadVideos();

        // loading banners
        loadBanners();
        // loading chanting
        loadMantraChanting();
        // loading meditation
        loadMeditation();

        // load products
        loadProducts();
        // Event
        loadUpcomingEvents(view);
        // Load Rishi Amrits
        loadRishiAmrit();

        // gallery images
        loadGalleryImages();
        // loading ancient videos
        loadAncientVideos();

        firestoreBinder.accessFireBase();
    }

    /**
     * Fills up to three gallery slots from the home gallery LiveData: image 0 goes to the large
     * view, and images 1 and 2 go to the two small ones. Each URL is a fixed gallery prefix plus
     * the image name. A slot with no matching image keeps whatever it last showed, and the context
     * check skips the update once the fragment has no context. Glide caches on disk with
     * DiskCacheStrategy.ALL, shows a square placeholder as the thumbnail, and shows a square error
     * image when loading fails.
     */
    private void loadGalleryImages() {
        GalleryRepository galleryRepository = new GalleryRepository(getContext());

        galleryRepository.getHomeGalleryLiveData().observe(getViewLifecycleOwner(), images -> {
            // Check if the context of the fragment is null, then return
            if (getContext() == null)
                return;

            // Main Gallery
            if (images.size() > 0)
                Glide.with(getContext())
                        .load("https://assets.app.example/gallery/" + images.get(0).getImage())
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .error(R.drawable.glide_error_image_square)
                        .thumbnail(Glide.with(getContext()).load(R.drawable.placeholder_square))
                        .into(mainGallery);

            // Child Gallery 1
            if (images.size() > 1)
                Glide.with(getContext())
                        .load("https://assets.app.example/gallery/" + images.get(1).getImage())
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .error(R.drawable.glide_error_image_square)
                        .thumbnail(Glide.with(getContext()).load(R.drawable.placeholder_square))
                        .into(childGallery1);

            // Child Gallery 2
            if (images.size() > 2)
                Glide.with(getContext())
                        .load("https://assets.app.example/gallery/" + images.get(2).getImage())
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .error(R.drawable.glide_error_image_square)
                        .thumbnail(Glide.with(getContext()).load(R.drawable.placeholder_square))
                        .into(childGallery2);
        });
    }

    private void loadBanners() {
        final BannerRepository bannerRepository = new BannerRepository();
        LiveData<List<Banner>> bannersList = bannerRepository.getActiveBanners();

        bannersList.observe(getViewLifecycleOwner(), banners -> {
            // clearing all items
            bannersArray.clear();

            // Banners whose name equals "Live" exactly (case-sensitive) take over. If at least one
            // exists, only those are shown and every other active banner is dropped for this
            // delivery.
            final ArrayList<Banner> liveBanners = new ArrayList<>();
            for (int i = 0; i < banners.size(); i++) {
                if (banners.get(i).getName().equals("Live"))
                    liveBanners.add(banners.get(i));
            }
            if (liveBanners.size() != 0) {
                // clearing all banners
                banners.clear();
                // banner with live name is displayed
                banners = liveBanners;
            }

            // Zero or one banner gets no padding and no auto-advance. The adapter is set again so
            // the pager rebuilds with the new count, and a single banner is shown at index 0.
            if (banners.size() <= 1) {
                bannersArray.addAll(banners);
                dotsAdapter.notifyCountChanged(banners.size());
                dashboardBannerPagerAdapter.notifyDataSetChanged();
                dashboardBannerViewPager.setAdapter(dashboardBannerPagerAdapter);
                if (banners.size() == 1) {
                    dashboardBannerViewPager.setCurrentItem(0);
                }
            } else {
                // Two or more banners are wrapped with copies: for [A, B, C], bannersArray becomes
                // [C, A, B, C, A]. The pager then starts at index 1, so A is the first real page
                // shown.
                bannersArray.add(banners.get(banners.size() - 1)); // Add last banner to the first
                bannersArray.addAll(banners);
                bannersArray.add(banners.get(0)); // Add first banner to the last

                // The dots receive the real banner count, not the padded size.
                dotsAdapter.notifyCountChanged(banners.size());
                dashboardBannerPagerAdapter.notifyDataSetChanged();
                dashboardBannerViewPager.setCurrentItem(1);
            }

            // Restarts the auto-advance for the new list. With zero or one banner, this only
            // cancels any old timer.
            updateBannerPager();
        });
    }

    /**
     * Rebuilds the event flipper from scratch on each delivery, with one inflated card per event.
     * When the list is empty, the whole upcoming-events block is hidden and flipping is not
     * restarted; otherwise the block is made visible again.
     */
    private void loadUpcomingEvents(final View viewBrowser) {
        final UpcomingEventRepository upcomingEventRepository = new UpcomingEventRepository(getContext());
        LiveData<List<UpcomingEvent>> upcomingEventsLD = upcomingEventRepository.getUpcomingEvents();

        upcomingEventsLD.observe(getViewLifecycleOwner(), events -> {
            // Clearing the old cards first keeps cards from an earlier delivery from piling up
            // alongside the new ones.
            viewFlipper.removeAllViews();

            final LinearLayout upcomingEventLayout = viewBrowser.findViewById(R.id.upcoming_events_browser);

            if (events.size() == 0) {
                Log.d(TAG, "No events scheduled.");
                upcomingEventLayout.setVisibility(View.GONE);
                return;
            }

            upcomingEventLayout.setVisibility(View.VISIBLE);

            // Iterate through the remote list
            for (final UpcomingEvent event : events) {
                final View child = View.inflate(getContext(), R.layout.upcoming_events_layout, null);

                TextView date = child.findViewById(R.id.event_date);
                TextView name = child.findViewById(R.id.event_title);
                TextView description = child.findViewById(R.id.event_description);

                // The start date is split on "-". The third field is printed as the day, and the
                // second is parsed as an integer month for Utilities.getMonth, so the string needs
                // at least three dash-separated parts with a numeric second part.
                date.setText(event.getStartDate().split("-")[2] + "\n" + Utilities.getMonth(Integer.parseInt(event.getStartDate().split("-")[1])));
                name.setText(event.getName());
                // Online events hide the place line; other events show the place in it.
                if (event.getIs_online())
                    description.setVisibility(View.GONE);
                else
                    description.setText(event.getPlace());

                // Each card opens the event details bottom sheet with that event's id under
                // "event_id". The sheet is shown only while the fragment has an activity.
                child.setOnClickListener(v -> {
                    final Bundle bundle = new Bundle();
                    bundle.putInt("event_id", event.getId());
                    BottomSheetEventDetailsFragment bottomSheetEventDetailsFragment = new BottomSheetEventDetailsFragment();
                    bottomSheetEventDetailsFragment.setArguments(bundle);
                    if (getActivity() != null)
                        bottomSheetEventDetailsFragment.show(getActivity().getSupportFragmentManager(), bottomSheetEventDetailsFragment.getTag());
                });

                viewFlipper.addView(child);
            }

            // Cycles through the cards, showing each one for 3000 ms.
            viewFlipper.setAutoStart(true);
            viewFlipper.setFlipInterval(3000);
            viewFlipper.startFlipping();
        });
    }

    /**
     * Registers two independent observers: latest books feed the books list, and latest audios
     * from ProductsRepository feed the audios list.
     */
    private void loadProducts() {
        ProductBookRepository productBookRepository = new ProductBookRepository();
        LiveData<List<ProductBook>> allLatestBooks = productBookRepository.getAllLatestBooks();

        allLatestBooks.observe(getViewLifecycleOwner(), books -> {
            // clearing all items
            booksArrayList.clear();

            booksArrayList.addAll(books);
            viewPagerBooksAdapter.notifyDataSetChanged();
        });

        ProductsRepository allLatestAudioLiveData = new ProductsRepository(getContext());
        LiveData<List<Products>> allLatestAudioLiveData1 = allLatestAudioLiveData.getAllLatestAudioLiveData();

        allLatestAudioLiveData1.observe(getViewLifecycleOwner(), audios -> {
            // clearing all items
            audiosArrayList.clear();

            audiosArrayList.addAll(audios);
            latestAudiosListAdapter.notifyDataSetChanged();
        });
    }

    /**
     * Feeds the chant carousel. The list is refilled in place, and once there are at least ten
     * chants, a copy of the tenth is put in front and a copy of the first is put at the end. The
     * pager is then moved without animation to index 1, the first real chant. Fewer than ten
     * chants are shown as they are, which matches the itemCount < 12 guard in the chant page
     * callback.
     */
    private void loadMantraChanting() {
        ProductsRepository productsRepository = new ProductsRepository(getContext());
        LiveData<List<Products>> chantsAudiosGenreLiveData = productsRepository.getChantsAudiosGenreLiveData();

        chantsAudiosGenreLiveData.observe(getViewLifecycleOwner(), chants -> {
            // clearing all items
            chantsArrayList.clear();
            chantsArrayList.addAll(chants);

            if (chantsArrayList.size() < 10) {
                mantraPagerAdapter.notifyDataSetChanged();
                return;
            }

            // Add the first product at the last
            chantsArrayList.add(chants.get(0));
            // Add the tenth product at the first position
            chantsArrayList.add(0, chants.get(9));

            mantraPagerAdapter.notifyDataSetChanged();

            mantraChantingViewPager.setCurrentItem(1, false);
        });
    }

    /**
     * Feeds the meditation carousel with the same padding scheme as the chants: at ten or more
     * items, the tenth is copied to the front and the first to the end, then the pager starts at
     * index 1.
     */
    private void loadMeditation() {
        ProductsRepository productsRepository = new ProductsRepository(getContext());
        LiveData<List<Products>> meditationAudiosGenreLiveData = productsRepository.getMeditationAudiosGenreLiveData();

        meditationAudiosGenreLiveData.observe(getViewLifecycleOwner(), meditationList -> {
            // clearing all items
            meditationArrayList.clear();
            meditationArrayList.addAll(meditationList);

            if (meditationArrayList.size() < 10) {
                guidedMeditationAdapter.notifyDataSetChanged();
                return;
            }

            // Add the first product at the last
            meditationArrayList.add(meditationList.get(0));
            // Add the tenth product at the first position
            meditationArrayList.add(0, meditationList.get(9));

            guidedMeditationAdapter.notifyDataSetChanged();

            guidedMeditationViewPager.setCurrentItem(1, false);
        });
    }

    /**
     * Feeds the ancient video carousel from the category video list observed with argument 9. At
     * three or more videos, the last is copied to the front and the first to the end, then the
     * pager starts at index 1; below three, no copies are added.
     */
    private void loadAncientVideos() {
        VideoRepository videoRepository = VideoRepository.getInstance();

        videoRepository.getCategoryVideosOrder1LD(9).observe(getViewLifecycleOwner(), videos1 -> {
            // clearing all items
            ancientVideosList.clear();
            ancientVideosList.addAll(videos1);

            if (ancientVideosList.size() < 3) {
                ancientVideosPagerAdapter.notifyDataSetChanged();
                return;
            }

            // Add the first product at the last
            ancientVideosList.add(videos1.get(0));
            // Add the last product at the first position
            ancientVideosList.add(0, videos1.get(videos1.size() - 1));

            ancientVideosPagerAdapter.notifyDataSetChanged();

            ancientPagerView.setCurrentItem(1, false);
        });
    }

    /**
     * Refreshes the latest videos list whenever the repository's LiveData emits.
     */
    private void loadVideos() {
        final VideoRepository videoRepository = VideoRepository.getInstance();

        final LiveData<List<Video>> liveData = videoRepository.getLatestVideosLiveData();

        // The lambda parameter shares the field's name, so the field has to be reached through
        // this.
        liveData.observe(getViewLifecycleOwner(), videosArrayList -> {
            // clearing all items
            this.videosArrayList.clear();
            this.videosArrayList.addAll(videosArrayList);
            latestVideosListAdapter.notifyDataSetChanged();
        });
    }

    /**
     * Refreshes the magazine list from the latest Rishi Amrit entries, replacing the previous
     * contents on each delivery.
     */
    private void loadRishiAmrit() {
        final RishiAmritRepository rishiAmritRepository = new RishiAmritRepository();
        LiveData<List<RishiAmrit>> liveData = rishiAmritRepository.getLatestRishiAmrits();
        liveData.observe(getViewLifecycleOwner(), rishiAmrit -> {
            // clearing all items
            rishiAmritArrayList.clear();
            rishiAmritArrayList.addAll(rishiAmrit);

            monthlyMagazineAdapter.notifyDataSetChanged();
        });
    }

    /**
     * Cancelling and dropping the timer here stops the banner from advancing while the fragment is
     * paused; onResume builds a fresh timer.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (countDownTimerBannerUpdate != null) {
            countDownTimerBannerUpdate.cancel();
            countDownTimerBannerUpdate = null;
        }
    }

    /**
     * Restarts auto-advance only once banners have loaded; updateBannerPager itself declines to
     * run a timer unless more than one banner page exists.
     */
    @Override
    public void onResume() {
        super.onResume();

        // update the banner pager
        if (bannersArray.size() > 0)
            updateBannerPager();
    }

    /**
     * Replaces any running timer with a new one-shot 6000 ms timer whenever bannersArray holds
     * more than one page. Its onFinish moves one page ahead and calls this method again, so the
     * chain continues until onPause or the next banner delivery cancels it.
     */
    private void updateBannerPager() {
        if (countDownTimerBannerUpdate != null) {
            countDownTimerBannerUpdate.cancel();
            countDownTimerBannerUpdate = null;
        }

        // Start the timer only when number of banners greater than 1
        if (bannersArray.size() > 1) {
            countDownTimerBannerUpdate = new CountDownTimer(BANNER_CHANGE_TIME_MILLIS, BANNER_CHANGE_TIME_MILLIS) {
                @Override
                public void onTick(long millisUntilFinished) {
                }

                @Override
                public void onFinish() {
                    // Trace with three banners (five padded pages): from index 3, the next finish
                    // moves to 4, the copy of the first banner, and the page listener then jumps
                    // to index 1. The reset to 0 happens only if the index reaches the padded size
                    // of 5.
                    currentBannerPage++;
                    if (currentBannerPage >= bannersArray.size()) {
                        // Return to first page
                        currentBannerPage = 0;
                    }
                    // The smooth scroll makes the page listener fire, which updates the dots and
                    // performs any loop jump.
                    dashboardBannerViewPager.setCurrentItem(currentBannerPage, true);

                    updateBannerPager();
                }
            }.start();
        } else {
            Log.d(TAG, "Not starting banner timer as banners size=" + bannersArray.size());
        }
    }

    /**
     * Sends taps to other screens through MainActivity.loadFragment. The cast requires the host
     * activity to be a MainActivity, and requireActivity throws if the fragment is not attached.
     */
    @Override
    public void onClick(final View view) {

        switch (view.getId()) {
            case R.id.explore_videos:
                // navigating to videos fragment
                ((MainActivity) requireActivity()).loadFragment(new VideosFragment());
                break;
            case R.id.explore_audios:
                // navigating to audios fragment
                ((MainActivity) requireActivity()).loadFragment(new AudioFragment());
                break;
            case R.id.explore_books:
                // navigating to books fragment
                ((MainActivity) requireActivity()).loadFragment(new BooksFragment());
                break;
            case R.id.gallery_view:
                // navigating to gallery fragment
                ((MainActivity) requireActivity()).loadFragment(new GalleryCategoryFragment());
                break;
            case R.id.explore_events:
                ((MainActivity) requireActivity()).loadFragment(new EventsFragment());
                break;
            // This case shows the details sheet with no arguments bundle, unlike the per-event
            // cards built in loadUpcomingEvents, which pass "event_id".
            case R.id.event_layout:
                BottomSheetEventDetailsFragment bottomSheetEventDetailsFragment = new BottomSheetEventDetailsFragment();
                bottomSheetEventDetailsFragment.show(requireActivity().getSupportFragmentManager(), bottomSheetEventDetailsFragment.getTag());
                break;
        }
    }

    /**
     * Reports tab index 0 to the host through DisplayMainTitleAndTabs.
     */
    @Override
    public int getMainActivityTitleTabPosition() {
        return 0;
    }
}
