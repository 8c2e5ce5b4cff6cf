/*
 * Shows a category's video subcategories in one list and the videos of the selected subcategory in
 * another, inside MainActivity. onViewCreated reads the arguments, builds both adapters and the
 * per-row option callbacks, then calls loadCategories. loadCategories queries subcategories on a
 * worker thread and returns to the UI thread to auto-select the first one and call loadVideos.
 * loadVideos observes a LiveData of videos, diffs it against the shared videoArrayList and
 * dispatches the changes to the adapter; picking another subcategory repeats this. A cat_id of -3
 * skips subcategories and observes videoViewModel.getLatestVideosList() instead.
 */
package com.ixtetra.amritvarsha.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtetra.amritvarsha.R;
import com.ixtetra.amritvarsha.activities.MainActivity;
import com.ixtetra.amritvarsha.adapters.VideoCategoriesAdapter;
import com.ixtetra.amritvarsha.adapters.VideoOptionsAdapter;
import com.ixtetra.amritvarsha.database.Playlist.PlayListViewModel;
import com.ixtetra.amritvarsha.database.PlaylistTracks.PlaylistSongViewModel;
import com.ixtetra.amritvarsha.database.VideoSubCategory.VideoSubCategoryRepository;
import com.ixtetra.amritvarsha.database.VideoSubCategory.VideosSubCategory;
import com.ixtetra.amritvarsha.database.WatchList.WatchListViewModel;
import com.ixtetra.amritvarsha.database.WatchList.WatchlistRepository;
import com.ixtetra.amritvarsha.database.track.Track;
import com.ixtetra.amritvarsha.database.track.TrackRepository;
import com.ixtetra.amritvarsha.database.videos.Video;
import com.ixtetra.amritvarsha.database.videos.VideoRepository;
import com.ixtetra.amritvarsha.database.videos.VideoViewModel;
import com.ixtetra.amritvarsha.diff.DiffTrackCallback;
import com.ixtetra.amritvarsha.download.DownloadManager;
import com.ixtetra.amritvarsha.download.DownloadableUIUpdater;
import com.ixtetra.amritvarsha.exoplayer.MarkPlayingSong;
import com.ixtetra.amritvarsha.utils.AccessControl;
import com.ixtetra.amritvarsha.utils.UtilitiesAudioVideoBook;
import com.ixtetra.amritvarsha.utils.UtilsPlaylist;
import com.ixtetra.amritvarsha.utils.UtilsWatchlist;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

public class VideoCategoriesFragment extends Fragment implements DisplayMainTitleAndTabs, MarkPlayingSong {
    /**
     * The LiveData observed by the non -3 branch of loadVideos, kept so its observers can be
     * removed before a different subcategory is observed.
     */
    private LiveData<List<Video>> videosFetchedLD;
    private static final String TAG = "VideoCategoriesFragment";
    private VideoCategoriesAdapter videoCategoriesAdapter;
    /**
     * The adapter holds this same list, so it is only cleared and refilled in place and then
     * notified; replacing the reference would detach it from the adapter.
     */
    private ArrayList<VideosSubCategory> videosSubCategoryArrayList = new ArrayList<>();
    private VideoOptionsAdapter mVideosAdapter;
    /**
     * Shared with mVideosAdapter and indexed by the option callbacks and createMenu, so positions
     * from the adapter refer to this list.
     */
    private ArrayList<Video> videoArrayList = new ArrayList<Video>();
    private VideoRepository videoRepository = VideoRepository.getInstance();
    private WatchlistRepository mWatchlistRepository = WatchlistRepository.getInstance();
    private PlayListViewModel playListViewModel;
    private PlaylistSongViewModel playlistSongViewModel;
    private WatchListViewModel mWatchListViewModel;
    private VideoViewModel videoViewModel;
    /**
     * Read from the "cat_id" argument; stays 0 when there are no arguments, and getInt also
     * returns 0 when the key is absent.
     */
    private int cat_id;
    /**
     * The selected subcategory; set by loadCategories and by the selection listener, and passed to
     * VideoDetailsFragment.
     */
    private int subCategory_id;
    private DownloadManager downloadManager;
    private TrackRepository trackRepository;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.video_categories_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Activity-scoped providers, so these view models are shared with other fragments of the
        // same activity; requireNonNull throws if the fragment is not attached.
        videoViewModel = new ViewModelProvider(Objects.requireNonNull(getActivity())).get(VideoViewModel.class);
        mWatchListViewModel = new ViewModelProvider(Objects.requireNonNull(getActivity())).get(WatchListViewModel.class);

        RecyclerView categoryList = view.findViewById(R.id.category_list);
        RecyclerView videosList = view.findViewById(R.id.videos_list);
        // When a tab position is supplied the fragment's own title is hidden; otherwise a
        // non-empty "title" argument replaces the page title.
        if (getMainActivityTitleTabPosition() != -1) {
            view.findViewById(R.id.video_categories_fragment_title).setVisibility(View.GONE);
        } else if (getArguments() != null){
            String title = getArguments().getString("title", null);
            if (!(TextUtils.isEmpty(title))) {
                ((TextView) view.findViewById(R.id.page_title)).setText(title);
            }
        }

        // Must be set before loadCategories runs, since both loading paths branch on cat_id.
        if (getArguments() != null)
            cat_id = getArguments().getInt("cat_id");

        downloadManager = DownloadManager.getInstance(Objects.requireNonNull(getContext()).getApplicationContext());
        trackRepository = new TrackRepository();
        playListViewModel = new ViewModelProvider(Objects.requireNonNull(getActivity())).get(PlayListViewModel.class);
        playlistSongViewModel = new ViewModelProvider(Objects.requireNonNull(getActivity())).get(PlaylistSongViewModel.class);
        categoryList.setAdapter(videoCategoriesAdapter = new VideoCategoriesAdapter(getActivity(), videosSubCategoryArrayList));
        // Read once, so every row gets the same answer regardless of position, and a later change
        // is only picked up when the view is recreated.
        boolean openVideos = AccessControl.isOpenVideos();
        mVideosAdapter = new VideoOptionsAdapter(getContext(), videoArrayList);
        mVideosAdapter.setAccessController(position -> openVideos);
        videosList.setAdapter(mVideosAdapter);
        mVideosAdapter.setOnOptionClicked(new VideoOptionsAdapter.OnOptionClickListener() {
            @Override
            public void onWatchClicked(int position) {
                // Bounds check guards against positions that no longer exist after the list was
                // replaced by a diff update.
                if (videoArrayList.size() > position && position >= 0) {
                    Bundle args = new Bundle();
                    args.putInt("video_id", videoArrayList.get(position).getId());
                    args.putInt("subCategory_id", subCategory_id);
                    args.putString("tags", videoArrayList.get(position).getTags());
                    VideoDetailsFragment videoDetailsFragment = new VideoDetailsFragment();
                    videoDetailsFragment.setArguments(args);
                    ((MainActivity) Objects.requireNonNull(getActivity())).loadFragment(videoDetailsFragment);
                }
            }

            @Override
            public void onListenClicked(int position) {
                if (videoArrayList.size() > position && position >= 0) {
                    // Passes the whole list with the start position rather than a single video.
                    UtilitiesAudioVideoBook.playFromSong(position, videoArrayList, getActivity());

                }
            }

            @Override
            public void onAddClicked(int position, View view) {
                if (videoArrayList.size() > position && position >= 0) {
                    // The popup is anchored to the tapped view and filled by createMenu for that
                    // row.
                    PopupMenu popup = new PopupMenu(getContext(), view);
                    createMenu(popup.getMenu(), position);
                    popup.show();
                }
            }

            @Override
            public void onDownloadClicked(int position, DownloadableUIUpdater downloadableUIUpdater) {
                if (videoArrayList.size() > position && position >= 0)
                    UtilitiesAudioVideoBook.downloadTrack(videoArrayList.get(position), downloadableUIUpdater, trackRepository, downloadManager);
            }
        });

        // The worker thread posts its result to the UI thread, so that callback runs after
        // onViewCreated returns and the listener below is already set.
        loadCategories();
        videoCategoriesAdapter.setOnSubCategorySelectionListener(subCategory_id -> {
            // Skips reloading when the already selected subcategory is tapped again, including the
            // one auto-selected by loadCategories.
            if (this.subCategory_id != subCategory_id) {
                this.subCategory_id = subCategory_id;
                Log.d(TAG,"cat---"+cat_id+"subcat---"+subCategory_id);
                loadVideos(subCategory_id);
            }
        });
    }

    /**
     * Builds the row popup: the watchlist entry is always added, the playlist and queue entries
     * only for videos with audio; each listener returns false so the item click is not marked as
     * consumed.
     */
    private void createMenu(Menu menu, final int position) {
        menu.add(R.string.add_to_watchlist).setOnMenuItemClickListener(item -> {
            UtilsWatchlist.addToWatchlistDialog(getContext(), mWatchListViewModel, mWatchlistRepository, getViewLifecycleOwner(), videoArrayList.get(position));
            return false;
        });
        if (videoArrayList.get(position).isAudioAvailable()) {
            menu.add(R.string.add_to_playlist).setOnMenuItemClickListener(item -> {
                UtilsPlaylist.addToPlaylistDialog(getContext(), playListViewModel, playlistSongViewModel, getViewLifecycleOwner(), videoArrayList, position, "VideoCategoriesFragment");
                return false;
            });
            menu.add(R.string.add_to_playing_queue).setOnMenuItemClickListener(item -> {
                UtilitiesAudioVideoBook.addToPlayingQueue(Collections.singletonList(videoArrayList.get(position)), true);
                return false;
            });
        }
    }

    private void loadVideos(int sub_cat_id) {
        if (sub_cat_id == -3) {
            FragmentActivity activity = getActivity();
            if (activity == null)
                return;
            // Needed because for cat_id -3 this runs on the worker thread started by
            // loadCategories, and observing LiveData requires the main thread.
            activity.runOnUiThread(() -> {
                // A null view means it was destroyed before this ran; getViewLifecycleOwner would
                // throw in that state.
                if (getView() == null)
                    return;
                    videoViewModel.getLatestVideosList().observe(getViewLifecycleOwner(),
                            videoTrackList -> {
                                Log.d(TAG, "videoViewModel > getLatestVideosLiveData > latestVideosList count = " + videoTrackList.size());
                                // An empty result is only logged, so the previously shown videos
                                // stay on screen.
                                if (videoTrackList.size() > 0) {
                                    // The diff must be computed before clearing, because the
                                    // callback is given videoArrayList itself as the old list.
                                    DiffUtil.DiffResult diffUtilResult = DiffUtil.calculateDiff(new DiffTrackCallback(videoArrayList, videoTrackList, false), true);
                                    videoArrayList.clear();
                                    videoArrayList.addAll(videoTrackList);
                                    diffUtilResult.dispatchUpdatesTo(mVideosAdapter);
                                } else {
                                    Log.d(TAG, "latestVideosList is empty");
                                }
                            }
                    );
            });
        } else {
            // Drops the observer of the previous subcategory so its later emissions cannot
            // overwrite the new list.
            if (videosFetchedLD != null)
                videosFetchedLD.removeObservers(getViewLifecycleOwner());

            // Positive ids load that subcategory; otherwise the whole category is loaded, e.g. no
            // subcategories found gives -1 and getCategoryVideosLD(cat_id, -1).
            videosFetchedLD = ((sub_cat_id > 0) ? videoRepository.getSubCategoryVideosLD(sub_cat_id, cat_id == 9) : videoRepository.getCategoryVideosLD(cat_id, -1));
            videosFetchedLD.observe(getViewLifecycleOwner(), (Observer<List>) videoList -> {
                // Unlike the -3 branch, an empty result is applied here and clears the list.
                DiffUtil.DiffResult diffUtilResult = DiffUtil.calculateDiff(new DiffTrackCallback(videoArrayList, videoList, false), true);
                videoArrayList.clear();
                videoArrayList.addAll(videoList);
                diffUtilResult.dispatchUpdatesTo(mVideosAdapter);
                // Re-requests the player state so the playing marker matches the newly loaded
                // rows.
                if (videoList.size() > 0)
                    askLastPlayerState();
            });
        }
    }

    private void loadCategories() {
        // The subcategory query runs on a new thread started for each call, and only the UI update
        // is posted back.
        Runnable runnable = () -> {
            // For -3 the subcategory list stays empty and videos load directly.
            if (cat_id == -3) {
                loadVideos(cat_id);
            } else {
                List<VideosSubCategory> videoSubCategoryList;
                VideoSubCategoryRepository videoSubCategoryRepository = new VideoSubCategoryRepository(getContext());
                videoSubCategoryList = videoSubCategoryRepository.getAllVideoSubCategory(cat_id);
                Log.d(TAG, "Cat" + cat_id);
                FragmentActivity activity = getActivity();
                // Checked after the query because the fragment may have detached while it ran.
                if (activity == null)
                    return;
                activity.runOnUiThread(() -> {
                    if (getView() == null)
                        return;
                    // Refilled on the UI thread because the adapter reads this list while drawing.
                    videosSubCategoryArrayList.clear();
                    videosSubCategoryArrayList.addAll(videoSubCategoryList);
                    if (videosSubCategoryArrayList.size() > 0) {
                        videoCategoriesAdapter.notifyDataSetChanged();
                        // Auto-selects the first subcategory by setting the field directly, so the
                        // listener later reloads only on a real change.
                        subCategory_id = videosSubCategoryArrayList.get(0).getId();
                        Log.d(TAG, "cat" + cat_id + "subcat" + subCategory_id);
                        loadVideos(subCategory_id);
                    } else {
                        // With no subcategories, -1 makes loadVideos fall back to the whole
                        // category.
                        subCategory_id = -1;
                        Log.d(TAG, "cat" + cat_id + "subcat" + -1);
                        loadVideos(subCategory_id);
                    }

                });
            }

        };
        Thread thread = new Thread(runnable);
        thread.start();
    }

    @Override
    public void markPlayingTrack(Track currentTrack, boolean playing, boolean isBuffering) {
        mVideosAdapter.markTrackPlaying(currentTrack, playing, isBuffering);
    }

    @Override
    public void askLastPlayerState() {
        MainActivity mainActivity = ((MainActivity) getActivity());
        if(mainActivity != null){
            // Clears the adapter's current marker first, then passes this fragment to MainActivity
            // so it can report the last player state.
            mVideosAdapter.resetPlayingPosition();
            mainActivity.informLastPlayerStateToFragment(this);
        }
    }

    @Override
    public int getMainActivityTitleTabPosition() {
        // -1 means no tab position, also returned when the key is absent; onViewCreated uses it to
        // decide whether to show the title.
        if (getArguments() == null)
            return -1;
        return getArguments().getInt("title_and_tabs_position", -1);
    }
}
