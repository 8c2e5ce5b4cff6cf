/*
 * Builds the videos dashboard: a rotating banner pager, a row of video categories, a list of the
 * latest videos and two lists of videos from fixed category names. Data comes from an
 * activity-scoped VideoViewModel whose LiveData streams are observed with the view lifecycle. Each
 * emission is copied into a list held by the fragment that backs one adapter. A self-restarting
 * CountDownTimer advances the banner pager; onPause cancels it and onResume starts it again. Taps
 * on a category, on the latest-videos link or on either suggested-section link open a
 * VideoCategoriesFragment through MainActivity, passing a category id and a title as arguments.
 */
package com.ixtetra.amritvarsha.fragments;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.ixtetra.amritvarsha.R;
import com.ixtetra.amritvarsha.activities.MainActivity;
import com.ixtetra.amritvarsha.adapters.CategoryAdapter;
import com.ixtetra.amritvarsha.adapters.DashboardPagerAdapter;
import com.ixtetra.amritvarsha.adapters.LatestVideosListAdapter;
import com.ixtetra.amritvarsha.database.VideoCategory.VideoCategoriesModel;
import com.ixtetra.amritvarsha.database.VideoCategory.VideoCategoryRepository;
import com.ixtetra.amritvarsha.database.banners.Banner;
import com.ixtetra.amritvarsha.database.videos.Video;
import com.ixtetra.amritvarsha.database.videos.VideoViewModel;
import com.ixtetra.amritvarsha.diff.DiffTrackCallback;
import com.ixtetra.amritvarsha.utils.SharedPrefs;

import java.util.ArrayList;
import java.util.Objects;

/**
 * Acts as the click listener for the three "view all / explore more" links and reports, through
 * DisplayMainTitleAndTabs, whether a host position was passed in its arguments.
 */
public class VideosFragment extends Fragment implements View.OnClickListener, DisplayMainTitleAndTabs {

    /**
     * Each banner stays on screen this long before the pager moves to the next one.
     */
    private static final int BANNER_CHANGE_TIME_MILLIS = 6000;
    private static final String TAG = "VideosFragment";


    RecyclerView categories_list, latest_list, suggested_list, suggested_list2;
    ViewPager dashboard_view_pager;
    TextView latestListViewALL, suggestedCategoryOneExploreMore, suggestedCategoryTwoExploreMore, suggested1_text, suggested2_text;
    CategoryAdapter categoryAdapter;
    LatestVideosListAdapter latestVideosListAdapter, suggested1VideosListAdapter, suggested2VideosListAdapter;
    DashboardPagerAdapter dashboardPagerAdapter;

    /**
     * These lists are handed to the adapters below; the observers change their contents in place
     * and then notify the matching adapter.
     */
    ArrayList<VideoCategoriesModel> categoryArrayList = new ArrayList<>();
    ArrayList<Video> videosArrayList = new ArrayList<>();
    ArrayList<Video> suggested1ArrayList = new ArrayList<>();
    ArrayList<Video> suggested2ArrayList = new ArrayList<>();
    /**
     * Index of the banner page the timer last moved to. It is not reset when the banner list
     * changes; the wrap check in onFinish brings it back into range on the next tick.
     */
    int currentPage = 0;
    /**
     * Null whenever no rotation is pending. Every path that starts a timer cancels the previous
     * one first, so at most one is scheduled.
     */
    CountDownTimer countDownTimer;
    ArrayList<Banner> bannersArray = new ArrayList<>();

    SharedPrefs prefs;
    /**
     * Title passed to the category screen when the latest-videos link is tapped.
     */
    String latestVideos;
    String firstSuggestedCategoryName;
    String secondSuggestedCategoryName;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_videos, container, false);
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A position in the arguments means this fragment's own title bar is hidden; with no
        // arguments or no such key it stays visible.
        if (getMainActivityTitleTabPosition() != -1) {
            RelativeLayout videos_title = view.findViewById(R.id.fragment_videos_title);
            videos_title.setVisibility(View.GONE);
        }
        // Scoped to the activity, so the same VideoViewModel instance is shared with other
        // fragments of that activity.
        VideoViewModel videoViewModel = new ViewModelProvider(Objects.requireNonNull(getActivity())).get(VideoViewModel.class);
        latest_list = view.findViewById(R.id.latest_list);
        latestListViewALL = view.findViewById(R.id.latest_videos_load_all);
        suggestedCategoryOneExploreMore = view.findViewById(R.id.suggested_1);
        suggestedCategoryTwoExploreMore = view.findViewById(R.id.suggested_2);
        categories_list = view.findViewById(R.id.categories_list);
        suggested_list = view.findViewById(R.id.suggested_list);
        suggested_list2 = view.findViewById(R.id.suggested_list2);
        suggested1_text = view.findViewById(R.id.suggested1_text);
        suggested2_text = view.findViewById(R.id.suggested2_text);
        dashboard_view_pager = view.findViewById(R.id.dashboard_view_pager);
        prefs = new SharedPrefs();
        TabLayout mTabLayout = view.findViewById(R.id.tab_layout);

        categoryAdapter = new CategoryAdapter(getContext(), categoryArrayList);
        latestVideosListAdapter = new LatestVideosListAdapter(getContext(), videosArrayList, true);
        suggested1VideosListAdapter = new LatestVideosListAdapter(getContext(), suggested1ArrayList, true);
        suggested2VideosListAdapter = new LatestVideosListAdapter(getContext(), suggested2ArrayList, true);

        // Banner pager height follows a 16:9 ratio of the screen width
        RelativeLayout.LayoutParams latest_list_params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                (int) (prefs.getScreenWidth() * .5625));
        // With a 1080 px wide screen the pager is 1080 * 0.5625 = 607.5, truncated by the cast to
        // 607 px high.
        dashboard_view_pager.setLayoutParams(latest_list_params);
        // Passing true lets the tab indicators refresh when the pager's adapter or page count
        // changes, which matters because each banner emission installs a new adapter.
        mTabLayout.setupWithViewPager(dashboard_view_pager, true);
        latest_list.setAdapter(latestVideosListAdapter);
        suggested_list.setAdapter(suggested1VideosListAdapter);
        suggested_list2.setAdapter(suggested2VideosListAdapter);
        categories_list.setAdapter(categoryAdapter);

        // All three links go to onClick, which picks the action by view id.
        latestListViewALL.setOnClickListener(this);
        suggestedCategoryOneExploreMore.setOnClickListener(this);
        suggestedCategoryTwoExploreMore.setOnClickListener(this);

        categoryAdapter.setOnCategoryClickedListener(new CategoryAdapter.OnCategoryClicked() {
            @Override
            public void OnDetailsButtonClicked(int pos) {
                Bundle args = new Bundle();
                // pos indexes categoryArrayList, which the category observer keeps the same as the
                // adapter's data.
                args.putInt("cat_id", categoryArrayList.get(pos).getId());
                args.putString("title", categoryArrayList.get(pos).getName());
                Log.d(TAG, "Loading Video Category page for " + categoryArrayList.get(pos).getName() + "with id" + categoryArrayList.get(pos).getId());
                VideoCategoriesFragment videoCategoriesFragment = new VideoCategoriesFragment();
                videoCategoriesFragment.setArguments(args);
                ((MainActivity) Objects.requireNonNull(getActivity())).loadFragment(videoCategoriesFragment);
            }
        });

        // Each emission replaces the banner list and installs a fresh adapter, then restarts the
        // timer so a new banner count takes effect. With zero or one banner no rotation runs.
        videoViewModel.getActiveVideoBanners().observe(getViewLifecycleOwner(), activeBanners -> {
            bannersArray.clear();
            bannersArray.addAll(activeBanners);
            dashboardPagerAdapter = new DashboardPagerAdapter(getContext(), bannersArray);
            dashboard_view_pager.setAdapter(dashboardPagerAdapter);
            updatePager();
        });

        latestVideos = "Latest Videos";
        videoViewModel.getLatestVideosList().observe(getViewLifecycleOwner(), latestVideosList -> {
            Log.d(TAG, "videoViewModel > getLatestVideosLiveData > latestVideosList count = " + latestVideosList.size());
            // An empty emission is ignored, so videos already shown stay on screen instead of
            // being cleared.
            if (latestVideosList.size() > 0) {
                // The diff is computed from the old list contents, so it must run before the list
                // is cleared and refilled. It is dispatched afterwards so the adapter reads the
                // new items when it rebinds. The second argument enables move detection.
                final DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new DiffTrackCallback(videosArrayList, latestVideosList, true), true);
                videosArrayList.clear();
                videosArrayList.addAll(latestVideosList);
                diffResult.dispatchUpdatesTo(latestVideosListAdapter);
            } else {
                Log.d(TAG, "latestVideosList is empty");
            }
        });

        // Categories are refreshed with a full notifyDataSetChanged rather than a diff, and an
        // empty emission does clear the row, unlike the video lists.
        videoViewModel.getAllVideoCategories().observe(getViewLifecycleOwner(), videoCategories -> {
            categoryArrayList.clear();
            categoryArrayList.addAll(videoCategories);
            categoryAdapter.notifyDataSetChanged();
        });

        // Fixed category name queried directly; its heading is set, in upper case, only once the
        // category has at least one video.
        firstSuggestedCategoryName = "Yoga, Yog Nidra & Pranayama";
        videoViewModel.getVideosByCategoryName(firstSuggestedCategoryName).observe(getViewLifecycleOwner(), firstSuggestedCategoryList -> {
            Log.d(TAG, "videoViewModel > getVideosByCategoryNameLiveData > firstSuggestedCategoryList count = " + firstSuggestedCategoryList.size());
            if (firstSuggestedCategoryList.size() > 0) {
                // Until this runs the heading keeps whatever text the layout gives it, and the
                // explore-more lookup in onClick reads this heading text.
                suggested1_text.setText(firstSuggestedCategoryName.toUpperCase());
                final DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new DiffTrackCallback(suggested1ArrayList, firstSuggestedCategoryList, true), true);
                suggested1ArrayList.clear();
                suggested1ArrayList.addAll(firstSuggestedCategoryList);
                diffResult.dispatchUpdatesTo(suggested1VideosListAdapter);
            } else {
                Log.d(TAG, "firstSuggestedCategoryList is empty");
            }
        });

        // Second fixed category, handled exactly like the first one.
        secondSuggestedCategoryName = "Gurbani Vyakhya";
        videoViewModel.getVideosByCategoryName(secondSuggestedCategoryName).observe(getViewLifecycleOwner(), secondSuggestedCategoryList -> {
            Log.d(TAG, "videoViewModel > getVideosByCategoryNameLiveData > secondSuggestedCategoryList count = " + secondSuggestedCategoryList.size());
            if (secondSuggestedCategoryList.size() > 0) {
                suggested2_text.setText(secondSuggestedCategoryName.toUpperCase());
                final DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new DiffTrackCallback(suggested2ArrayList, secondSuggestedCategoryList, true), true);
                suggested2ArrayList.clear();
                suggested2ArrayList.addAll(secondSuggestedCategoryList);
                diffResult.dispatchUpdatesTo(suggested2VideosListAdapter);
            } else {
                Log.d(TAG, "secondSuggestedCategoryList is empty");
            }
        });

    }

    // Restarts the timer that advances the banner pager; only runs with more than one banner
    private void updatePager() {
        // Cancelling first keeps a banner reload or onResume from leaving two timers running at
        // the same time.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        if (bannersArray.size() > 1) {
            // The tick interval equals the total time, so onTick has no work to do and onFinish
            // fires once after six seconds.
            countDownTimer = new CountDownTimer(BANNER_CHANGE_TIME_MILLIS, BANNER_CHANGE_TIME_MILLIS) {

                @Override
                public void onTick(long l) {

                }

                @Override
                public void onFinish() {
                    // With 3 banners the pages go 0, 1, 2, then 3 >= 3 wraps to 0, so the rotation
                    // loops forever.
                    currentPage++;
                    if (currentPage >= bannersArray.size()) {
                        currentPage = 0;
                    }
                    dashboard_view_pager.setCurrentItem(currentPage, true);
                    // Calling updatePager again schedules the next step, which chains the
                    // single-shot timers into a repeating rotation.
                    updatePager();
                }
            };
            countDownTimer.start();
        } else {
            Log.d(TAG, "Not starting banner timer as banners size=" + bannersArray.size());
        }

    }

    @Override
    public void onClick(View view) {
        // Each case builds the arguments on a worker thread and then loads the new fragment on the
        // UI thread, since fragment changes must happen there.
        switch (view.getId()) {
            case R.id.latest_videos_load_all:
                final Runnable runnable = () -> {
                    // This fixed id is passed as the category id for the latest-videos screen,
                    // together with the "Latest Videos" title.
                    int category_id = -3;
                    getActivity().runOnUiThread(() -> {
                        Bundle args = new Bundle();
                        args.putInt("cat_id", category_id);
                        args.putString("title", latestVideos);
                        VideoCategoriesFragment videoCategoriesFragment = new VideoCategoriesFragment();
                        videoCategoriesFragment.setArguments(args);
                        ((MainActivity) getActivity()).loadFragment(videoCategoriesFragment);
                    });
                };
                Thread thread = new Thread(runnable);
                thread.start();
                break;

            case R.id.suggested_1:
                final Runnable runnable2 = () -> {
                    VideoCategoryRepository videoCategoryRepository = new VideoCategoryRepository(getContext());
                    // Looks up the category id for the text currently shown in the section
                    // heading, then passes that id with the unmodified category name as the title.
                    Integer category_id = videoCategoryRepository.getCategoryID(suggested1_text.getText().toString());
                    getActivity().runOnUiThread(() -> {
                        Bundle args = new Bundle();
                        args.putInt("cat_id", category_id);
                        args.putString("title", firstSuggestedCategoryName);
                        VideoCategoriesFragment videoCategoriesFragment = new VideoCategoriesFragment();
                        videoCategoriesFragment.setArguments(args);
                        ((MainActivity) getActivity()).loadFragment(videoCategoriesFragment);
                    });
                };
                Thread thread2 = new Thread(runnable2);
                thread2.start();
                break;

            case R.id.suggested_2:
                final Runnable runnable3 = () -> {
                    VideoCategoryRepository videoCategoryRepository = new VideoCategoryRepository(getContext());
                    // Same lookup for the second section, keyed by its heading text.
                    Integer category_id = videoCategoryRepository.getCategoryID(suggested2_text.getText().toString());
                    getActivity().runOnUiThread(() -> {
                        Bundle args = new Bundle();
                        args.putInt("cat_id", category_id);
                        args.putString("title", secondSuggestedCategoryName);
                        VideoCategoriesFragment videoCategoriesFragment = new VideoCategoriesFragment();
                        videoCategoriesFragment.setArguments(args);
                        ((MainActivity) getActivity()).loadFragment(videoCategoriesFragment);
                    });
                };
                Thread thread3 = new Thread(runnable3);
                thread3.start();
                break;
        }
    }

    @Override
    public int getMainActivityTitleTabPosition() {
        // Returns -1 both when there are no arguments and when the key is absent; onViewCreated
        // treats -1 as "keep the title bar".
        Bundle args = getArguments();
        if (args == null) {
            return -1;
        }
        return args.getInt("title_and_tabs_position", -1);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarts rotation only after banners have loaded; updatePager itself still requires more
        // than one banner.
        if (bannersArray.size() > 0) {
            updatePager();
        }
    }

    @Override
    public void onPause() {
        // Stops the pager from being advanced while the fragment is paused; onResume starts a
        // fresh timer from the current page index.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        // Only logs here; observers registered with getViewLifecycleOwner are removed by the
        // framework when the view is destroyed.
        Log.d(TAG, "onDestroyView");
        super.onDestroyView();
    }
}
