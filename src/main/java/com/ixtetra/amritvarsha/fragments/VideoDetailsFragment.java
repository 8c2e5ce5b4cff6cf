/*
 * Shows one playable video with its title, description and view count, plays it through either an
 * embedded YouTube player or an ExoPlayer HLS stream, and lists related videos or watchlist
 * entries beneath it. onViewCreated reads the arguments and resolves the starting video on a
 * background thread, then hands it to loadNewPlayableVideo on the UI thread. loadRelatedVideos
 * builds a candidate list on another thread and passes it to loadMoreVideos, which swaps in the
 * LiveData that fills the adapter. The player listeners, menus and click handlers all share
 * mPlayableVideo, mRelatedVideos and mWatchlistVideoIndexCurrentlyPlaying. In watchlist mode the
 * next entry plays when the current one ends; onPause releases ExoPlayer and onResume rebuilds it.
 */
package com.ixtetra.amritvarsha.fragments;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.media3.common.AudioAttributes;
import androidx.media3.common.C;
import androidx.media3.common.MediaItem;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.Player;
import androidx.media3.common.Timeline;
import androidx.media3.common.Tracks;
import androidx.media3.common.util.Util;
import androidx.media3.datasource.DefaultDataSourceFactory;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.hls.HlsMediaSource;
import androidx.media3.exoplayer.source.MediaSource;
import androidx.media3.ui.PlayerView;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.ixtetra.amritvarsha.AmritVarshaApplication;
import com.ixtetra.amritvarsha.R;
import com.ixtetra.amritvarsha.activities.MainActivity;
import com.ixtetra.amritvarsha.adapters.PlayableVideosAdapter;
import com.ixtetra.amritvarsha.database.Playlist.PlayListViewModel;
import com.ixtetra.amritvarsha.database.PlaylistTracks.PlaylistSongViewModel;
import com.ixtetra.amritvarsha.database.WatchList.WatchListViewModel;
import com.ixtetra.amritvarsha.database.WatchList.WatchlistRepository;
import com.ixtetra.amritvarsha.database.WatchListVideos.WatchListVideo;
import com.ixtetra.amritvarsha.database.WatchListVideos.WatchlistVideosRepository;
import com.ixtetra.amritvarsha.database.live_event.LiveEvent;
import com.ixtetra.amritvarsha.database.live_event.LiveEventRepository;
import com.ixtetra.amritvarsha.database.recording_sessions.RecordingSessionsRepository;
import com.ixtetra.amritvarsha.database.track.Track;
import com.ixtetra.amritvarsha.database.track.TrackRepository;
import com.ixtetra.amritvarsha.database.videos.Video;
import com.ixtetra.amritvarsha.database.videos.VideoRepository;
import com.ixtetra.amritvarsha.diff.DiffPlayableVideoCallback;
import com.ixtetra.amritvarsha.download.DownloadManager;
import com.ixtetra.amritvarsha.download.DownloadableUIUpdater;
import com.ixtetra.amritvarsha.exoplayer.MarkPlayingSong;
import com.ixtetra.amritvarsha.exoplayer.StreamDataSource;
import com.ixtetra.amritvarsha.utils.AccessControl;
import com.ixtetra.amritvarsha.utils.AppThreads;
import com.ixtetra.amritvarsha.utils.Utilities;
import com.ixtetra.amritvarsha.utils.UtilitiesAudioVideoBook;
import com.ixtetra.amritvarsha.utils.UtilsPlaylist;
import com.ixtetra.amritvarsha.utils.UtilsWatchlist;
import com.ixtetra.amritvarsha.video.PlayableVideo;
import com.ixtetra.amritvarsha.video.PlayableVideoUtils;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.FullscreenListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.YouTubePlayerListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.options.IFramePlayerOptions;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.TreeSet;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Implements MarkPlayingSong so the host activity can push audio track state into the adapter
 * rows. Implements DisplayMainTitleAndTabs so the activity can learn which title and tab position
 * this screen was opened from.
 */
public class VideoDetailsFragment extends Fragment implements View.OnClickListener, MarkPlayingSong, DisplayMainTitleAndTabs {

    private static final String TAG = "VideoDetailsFragment";
    /**
     * Selectors passed to loadMoreVideos. Each one picks the heading text and the LiveData source
     * for the list under the player. Only LOAD_FOR_TAGGED_VIDEOS makes loadRelatedVideos split the
     * tags into keywords.
     */
    private static final int LOAD_FOR_TAGGED_VIDEOS = 0;
    private static final int LOAD_FOR_WATCHLIST = 1;
    private static final int LOAD_FOR_SCRIPTURE_VIDEO = 2;
    private static final int LOAD_FOR_LIVE_EVENT = 3;
    private static final int LOAD_FOR_RECORDING_SESSION = 4;
    /**
     * Category id passed to getCategoryVideosLD when the live-event archive list is built.
     */
    private static final int LIVE_EVENTS_CATEGORY = 18;
    private PlayerView styledExoPlayerView;
    private ToggleButton expand;
    private TextView videoTitle, viewCount, videoDescription, relatedVideosHeading;
    private ImageView shareVideo;
    private ImageView mAddToListIV;
    private YouTubePlayerView youTubePlayerView;
    private FrameLayout youTubeFullScreenPlayerViewContainer;
    private YouTubePlayer mYoutubePlayer = null;
    /**
     * Accessibility for each related video, in the same order as mRelatedVideos. The adapter's
     * access controller reads it only when both lists have the same non-zero size and otherwise
     * falls back to the default. The whole list is replaced on the UI thread once a background
     * access check finishes.
     */
    private List<AccessControl.Accessibility> mAccessesVideoObjects = new ArrayList<>();
    /**
     * Final list shared by reference with the adapter, so it is changed in place with clear and
     * addAll and never reassigned. In watchlist mode it holds the watchlist videos in their stored
     * order.
     */
    private final List<PlayableVideo> mRelatedVideos = new ArrayList<>();
    /**
     * The video currently shown. It is set by loadNewPlayableVideo and by the live event observer,
     * and read by the menus, the share action and both player listeners.
     */
    private PlayableVideo mPlayableVideo;
    private PlayableVideosAdapter mVideosAdapter;
    private WatchListViewModel mWatchListViewModel;
    private final WatchlistRepository mWatchlistRepository = WatchlistRepository.getInstance();
    /**
     * Non-null only when the fragment was opened with a watchlist_id. It acts as the
     * watchlist-mode flag for auto-advance and for index tracking on clicks. It is assigned on the
     * background loader thread.
     */
    private List<WatchListVideo> mWatchListVideos;
    /**
     * Index into mRelatedVideos of the watchlist entry that is playing. It stays -1 until a
     * watchlist loads. Example with 3 entries: at index 1 an ended video moves it to 2, and at
     * index 2 the check 2 < 2 fails, so playback stops there.
     */
    private int mWatchlistVideoIndexCurrentlyPlaying = -1;
    private PlayListViewModel playListViewModel;
    private PlaylistSongViewModel playlistSongViewModel;


    private ExoPlayer exoPlayer;
    private ImageView fallbackVideoThumb;
    private PlayerEventListener playerEventListener;

    private LinearLayout mVideoPlayerView, mExoPlayerView;
    /**
     * Rebuilt on every ExoPlayer setup and cleared on release. buildExoPlayerMediaSource reads it,
     * so initializeExoPlayer assigns it before building the source.
     */
    private StreamDataSource.StreamDataSourceFactory mStreamDataSourceFactory;
    /**
     * Read by both back-key handlers and by the ExoPlayer fullscreen button to decide whether to
     * enter or leave fullscreen.
     */
    private boolean fullscreenExoplayer;
    private boolean fullscreenYouTubePlayer;
    private final VideoRepository videoRepository = VideoRepository.getInstance();
    private final RecordingSessionsRepository recordingSessionsRepository = new RecordingSessionsRepository();
    private TrackRepository trackRepository;
    private Activity activity;
    private DownloadManager downloadManager;
    private String tags;
    /**
     * Current source feeding the related list. Its observers are removed before it is replaced, so
     * only one source writes into mRelatedVideos at a time.
     */
    private LiveData<List<PlayableVideo>> mRelatedVideosLD;
    /**
     * Observed only while a kind 2 video is current. loadNewPlayableVideo drops it whenever a new
     * video is loaded.
     */
    private LiveData<LiveEvent> mLiveEventLiveData;
    private PlayerView.FullscreenButtonClickListener mExoplayerFullscreenButtonClickListener;
    /**
     * Saved by releaseExoplayer and used by initializeExoPlayer as the seek target, so a pause and
     * resume continue from the same point. loadNewPlayableVideo resets it to 0 so each new video
     * starts from its beginning.
     */
    private long playbackPosition = 0L;
    /**
     * The first onResume skips rebuilding ExoPlayer because loadNewPlayableVideo sets it up. Later
     * resumes rebuild the player that onPause released.
     */
    private boolean resumeCalledOnce = false;
    private FullscreenListener mYouTubePlayerFullScreenListener;
    private YouTubePlayerListener mYouTubePlayerListener;
    private boolean mFragmentIsPaused = false; // Keeps track if fragment is actually paused
    private boolean
            mPlayingVimeoNow =
            false; // Required, because vimeo uses exoplayer, which is setup after youtube player, and if it auto plays, it should be paused
    /**
     * Set when a related video is clicked while tabs were showing. From then on
     * wereTabsVisibleInitially returns false, so fullscreen changes no longer touch the tabs that
     * the click hid.
     */
    private boolean mRelatedVideoClicked = false;

    /**
     * Source-only marker on the loadMoreVideos type parameter, which takes one of the LOAD_FOR_
     * constants.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface LoadMoreVideosType {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        return inflater.inflate(R.layout.video_detail, container, false);
    }

    @Override
    public void onViewCreated(@NonNull final View rootView, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);
        activity = getActivity();
        // The root view takes focus so its key listener receives back presses for leaving
        // fullscreen.
        rootView.setFocusableInTouchMode(true);
        rootView.requestFocus();

        String liveEventId = null;
        boolean appearanceOfLiveVideo = false;
        int watchlistId = -1;
        int videoId = -1;
        int recordingSessionId = -1;
        
        // Recognised arguments are live_id, watchlist_id, video_id, recording_session_id and tags.
        // A watchlist_id takes precedence over all the others.
        if (getArguments() != null) {
            liveEventId = getArguments().getString("live_id", null);
            appearanceOfLiveVideo = liveEventId != null;
            watchlistId = getArguments().getInt("watchlist_id", -1);
            videoId = getArguments().getInt("video_id", -1);
            recordingSessionId = getArguments().getInt("recording_session_id", -1);
            tags = getArguments().getString("tags", "");

            // The ids are checked only without a watchlist. When none is set, a toast is shown and
            // the screen is popped. When all three are set, the session id is dropped. With any
            // two set, the if-else chains below already prefer video_id, then the session, then
            // the live event.
            if (watchlistId == -1) {
                // Not called with a watchlist
                if (videoId == -1 && recordingSessionId == -1 && liveEventId == null) {
                    Log.e(TAG,
                          "None of video_id, recording_session_id or liveEventId were passed into VideoDetailsFragment. Fix ASAP!");
                    Toast.makeText(AmritVarshaApplication.getContext(),
                                   "Internal error, unable to play the video.",
                                   Toast.LENGTH_LONG).show();
                    requireActivity().getSupportFragmentManager().popBackStack();
                } else if (videoId != -1 && recordingSessionId != -1 && liveEventId != null) {
                    Log.e(TAG,
                          "All video_id, recording_session_id and live_event_id were passed into VideoDetailsFragment, taking only video_id. Fix ASAP!");
                    recordingSessionId = -1;
                }
            }
        }

        trackRepository = new TrackRepository();

        downloadManager = DownloadManager.getInstance(requireContext().getApplicationContext());

        // These view models are scoped to the activity, so the playlist and watchlist dialogs
        // share their state with other screens.
        playListViewModel = new ViewModelProvider(requireActivity()).get(PlayListViewModel.class);
        playlistSongViewModel = new ViewModelProvider(requireActivity()).get(PlaylistSongViewModel.class);


        mWatchListViewModel = new ViewModelProvider(requireActivity()).get(WatchListViewModel.class);

        RecyclerView relatedVideosList = rootView.findViewById(R.id.related_videos_list);
        mVideosAdapter = new PlayableVideosAdapter(getContext(), mRelatedVideos);
        // The adapter asks this controller for each row's lock state. While the access list is
        // being recomputed its size differs from the video list, so every row gets the default.
        mVideosAdapter.setAccessController(new PlayableVideosAdapter.AccessController() {
            @Override
            public AccessControl.Accessibility isVideoOpen(int position) {
                if (mRelatedVideos.size() != 0 &&
                    mRelatedVideos.size() == mAccessesVideoObjects.size()) {
                    return mAccessesVideoObjects.get(position);
                } else {
                    return AccessControl.Accessibility.getDefault();
                }
            }
        });

        relatedVideosList.setAdapter(mVideosAdapter);

        styledExoPlayerView = rootView.findViewById(R.id.exo_video_player);
        expand = rootView.findViewById(R.id.expand);
        videoTitle = rootView.findViewById(R.id.title);
        viewCount = rootView.findViewById(R.id.view_count);
        shareVideo = rootView.findViewById(R.id.share_video);
        videoDescription = rootView.findViewById(R.id.details);
        youTubePlayerView = rootView.findViewById(R.id.youtube_player_view);
        youTubeFullScreenPlayerViewContainer =
                rootView.findViewById(R.id.youtube_full_screen_view_container);
        mAddToListIV = rootView.findViewById(R.id.add_to_list);
        relatedVideosHeading = rootView.findViewById(R.id.related_videos_heading);
        fallbackVideoThumb = rootView.findViewById(R.id.fallback_exoVideo);
        mVideoPlayerView = rootView.findViewById(R.id.video_player_view);
        mExoPlayerView = rootView.findViewById(R.id.exoplayer_layout);

        // The toggle only shows or hides the description. Whether the toggle itself is visible is
        // decided per video in loadNewPlayableVideo.
        expand.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (expand.isChecked()) {
                videoDescription.setVisibility(View.VISIBLE);
            } else {
                videoDescription.setVisibility(View.GONE);
            }
        });

        // The YouTube listeners are registered before the loader thread starts.
        // loadNewPlayableVideo reaches the player through getYouTubePlayerWhenReady, so it works
        // even if the player is not ready yet.
        addYoutubeListeners();
        // Effectively final copies of the parsed ids for the loader lambda.
        final int finalWatchlistId = watchlistId;
        int finalVideoId = videoId;
        int finalRecordingSessionId = recordingSessionId;
        String finalLiveEventId = liveEventId;

        // Repository lookups run off the main thread. The source is chosen in this order:
        // watchlist, then video_id, then recording session, then the active live event. Only the
        // final result is posted back to the UI thread.
        Thread thread = new Thread(() -> {
            PlayableVideo currentVideo;
            if (finalWatchlistId == -1) {
                if (finalVideoId != -1) {
                    currentVideo = videoRepository.getCurrentVideo(finalVideoId);
                } else if (finalRecordingSessionId != -1) {
                    currentVideo = recordingSessionsRepository.getSession(finalRecordingSessionId);
                } else if (finalLiveEventId != null) {
                    // For a live event the live_id value itself is not used; whichever live event
                    // is currently active is loaded.
                    currentVideo = new LiveEventRepository().getActiveLiveEvent();
                } else {
                    throw new InternalError(
                            "Unexpectedly both video and recordingsession passed are null");
                }
            } else {
                WatchlistVideosRepository watchlistVideosRepository = new WatchlistVideosRepository(
                        AmritVarshaApplication.getContext());
                mWatchListVideos =
                        watchlistVideosRepository.getAllVideosFromWatchlist(finalWatchlistId);
                // An empty or missing watchlist shows an error toast and leaves the screen without
                // loading anything.
                if (mWatchListVideos == null || mWatchListVideos.size() == 0) {
                    Log.e(TAG,
                          "No videos in watchlist with id=" +
                          finalWatchlistId +
                          " passed to VideoDetailsFragment. Fix ASAP!");
                    Activity hostActivity = getActivity();
                    if (hostActivity == null) {
                        return;
                    }
                    hostActivity.runOnUiThread(() -> {
                        Toast.makeText(AmritVarshaApplication.getContext(),
                                       "Internal error, unable to play the watchlist.",
                                       Toast.LENGTH_LONG).show();
                    });
                    ((MainActivity) hostActivity).getSupportFragmentManager().popBackStack();
                    return;
                }

                // All watchlist videos have either vid or sid nonnull
                if (mWatchListVideos.get(0).getVideoId() != null) {
                    currentVideo = videoRepository.getCurrentVideo(mWatchListVideos.get(0)
                                                                           .getVideoId());
                } else if (mWatchListVideos.get(0).getRecordingSessionId() != null) {
                    currentVideo = recordingSessionsRepository.getSession(mWatchListVideos.get(0)
                                                                                  .getRecordingSessionId());
                } else {
                    throw new AssertionError("Video with watchlist video id=" +
                                             mWatchListVideos.get(0).getId() +
                                             " has both videoId and sessionId as null. Fix ASAP!");
                }

                // Playback starts with the first video of the watchlist.
                mWatchlistVideoIndexCurrentlyPlaying = 0;
                List<PlayableVideo> watchlistVideos = new ArrayList<>();

                // Every entry is resolved in order, so list positions match
                // mWatchlistVideoIndexCurrentlyPlaying. An entry with no video id is treated as a
                // recording session.
                for (WatchListVideo video : mWatchListVideos) {
                    if (video.getVideoId() != null) {
                        watchlistVideos.add(videoRepository.getCurrentVideo(video.getVideoId()));
                    } else {
                        watchlistVideos.add(recordingSessionsRepository.getSession(video.getRecordingSessionId()));
                    }
                }


                // The watchlist itself fills the list below the player, with the watchlist
                // heading. The -1 id is not read for this type.
                loadMoreVideos(LOAD_FOR_WATCHLIST, watchlistVideos, -1);
            }
            final PlayableVideo video = currentVideo;

            // getActivity returns null if the fragment was detached while the thread ran. In that
            // case nothing is posted.
            Activity hostActivity = getActivity();
            if (hostActivity == null) {
                return;
            }
            hostActivity.runOnUiThread(() -> {
                // A null result from the repository leaves the player area as it is and only shows
                // a toast.
                if (video == null) {
                    Toast.makeText(AmritVarshaApplication.getContext(),
                                   "Internal error, unable to play the video.",
                                   Toast.LENGTH_LONG).show();
                } else {
                    loadNewPlayableVideo(video);
                }
            });
        });

        thread.start();

        // Back on key down leaves fullscreen instead of leaving the screen. onResume later
        // replaces this listener with one that reacts on key up.
        rootView.setOnKeyListener((v, keyCode, event) -> {
            if ((keyCode == KeyEvent.KEYCODE_BACK)) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (fullscreenExoplayer) {
                        closeFullscreenDialog();
                        return true;
                    } else if (fullscreenYouTubePlayer) {
                        if (getActivity() != null) {
                            setVisibilityBottomNavAndTab(true);
                        }

                        fullscreenYouTubePlayer = false;
                        return true;
                    }
                }
            }
            return false;
        });

        // Related loading is started here for the three non-watchlist cases. The watchlist case is
        // handled inside the loader thread. The live case passes -1 because it reads a category
        // list rather than looking up an id.
        if (videoId != -1) {
            loadRelatedVideos(videoId, tags, LOAD_FOR_TAGGED_VIDEOS);
        } else if (recordingSessionId != -1) {
            loadRelatedVideos(recordingSessionId, tags, LOAD_FOR_RECORDING_SESSION);
        } else if (appearanceOfLiveVideo) {
            loadRelatedVideos(-1, tags, LOAD_FOR_LIVE_EVENT);
        }

        mVideosAdapter.setOnOptionClicked(new PlayableVideosAdapter.OnOptionClickListener() {
            @Override
            public void onWatchClicked(int clickedPos) {
                Log.d(TAG, "onWatchClicked: Clicked on position = " + clickedPos);

                // Rejects positions that are no longer valid after the list was replaced.
                if (mRelatedVideos.size() <= clickedPos || clickedPos < 0) {
                    return;
                }

                // A video counts as already playing when both its kind and its kind-specific
                // unique id match the current video.
                if (mRelatedVideos.get(clickedPos).getVideoKind() ==
                    mPlayableVideo.getVideoKind() && mRelatedVideos.get(clickedPos)
                                                                   .getVideoKindUniqueId()
                                                                   .equals(mPlayableVideo.getVideoKindUniqueId())) {
                    Toast.makeText(AmritVarshaApplication.getContext(),
                                   "This video is already playing.",
                                   Toast.LENGTH_SHORT).show();
                    return;
                }

                // The first related click hides the tabs and records it, so later fullscreen
                // toggles leave the tabs alone.
                if (wereTabsVisibleInitially()) {
                    ((MainActivity) requireActivity()).setTabVisibility(false);
                    mRelatedVideoClicked = true;
                }

                if (exoPlayer != null) {
                    exoPlayer.setPlayWhenReady(true);
                }
                // Loads the clicked video, then scrolls the list back to its top.
                loadNewPlayableVideo(mRelatedVideos.get(clickedPos));
                relatedVideosList.scrollToPosition(0);
                String tags =  mRelatedVideos.get(clickedPos).getTags();

                if (mWatchListVideos != null) {
                    // The watchlist is already listed, only the playing index changes.
                    mWatchlistVideoIndexCurrentlyPlaying = clickedPos;
                }
                else if (mRelatedVideos.get(clickedPos).getVideoKind() == 1 &&
                           tags != null) {
                    // Outside watchlist mode, only kind 1 videos with tags rebuild the related
                    // list around themselves. For other kinds the current list stays.
                    loadRelatedVideos(mRelatedVideos.get(clickedPos).getVideoKindUniqueId(),
                                      tags,
                                      LOAD_FOR_TAGGED_VIDEOS);
                }
            }

            @Override
            public void onListenClicked(int position) {
                if (mRelatedVideos.size() <= position || position < 0) {
                    return;
                }

                // The tracks of the whole related list are passed with the clicked position, so
                // the audio queue starts at that row.
                UtilitiesAudioVideoBook.playFromSong(position,
                                                     PlayableVideoUtils.getTracks(mRelatedVideos),
                                                     getActivity());
            }

            @Override
            public void onAddClicked(int position, View view) {
                if (mRelatedVideos.size() <= position || position < 0) {
                    return;
                }

                // The popup is anchored to the row's button and filled by createMenu for that row.
                PopupMenu menu_more = new PopupMenu(getContext(), view);

                createMenu(menu_more.getMenu(), position);
                menu_more.show();
            }

            @Override
            public void onDownloadClicked(int position,
                                          DownloadableUIUpdater downloadableUIUpdater) {
                if (mRelatedVideos.size() <= position || position < 0) {
                    return;
                }
                videoDescription.setText(mPlayableVideo.getDescription() != null &&
                                         !mPlayableVideo.getDescription().equals("null") ?
                                         Utilities.htmlToString(mPlayableVideo.getDescription()) :
                                         "");
                // Only rows with a track start a download. The row's updater is passed along so
                // the row can reflect the download.
                Track track = mRelatedVideos.get(position).getTrack();
                if (track != null) {
                    UtilitiesAudioVideoBook.downloadTrack(track,
                                                          downloadableUIUpdater,
                                                          trackRepository,
                                                          downloadManager);
                }
            }
        });

        // Both views are handled by onClick through their ids.
        mAddToListIV.setOnClickListener(this);
        shareVideo.setOnClickListener(this);

        fullscreenExoplayer = false;
    }

    /**
     * Position -1 means the video playing now; any other value is an index into mRelatedVideos.
     * The watchlist item is always added. The playlist and queue items are added only when the
     * target has audio.
     */
    private void createMenu(Menu menu, final int position) {
        menu.add(R.string.add_to_watchlist).setOnMenuItemClickListener(item -> {
            if (position == -1) {
                UtilsWatchlist.addToWatchlistDialog(getContext(),
                                                    mWatchListViewModel,
                                                    mWatchlistRepository,
                                                    getViewLifecycleOwner(),
                                                    mPlayableVideo);
            } else {
                UtilsWatchlist.addToWatchlistDialog(getContext(),
                                                    mWatchListViewModel,
                                                    mWatchlistRepository,
                                                    getViewLifecycleOwner(),
                                                    mRelatedVideos.get(position));
            }
            // Returning false leaves the click unconsumed for any further menu handling.
            return false;
        });

        if ((position == -1) ? mPlayableVideo.isAudioAvailable() : mRelatedVideos.get(position)
                                                                                 .isAudioAvailable()) {

            menu.add(R.string.add_to_playlist).setOnMenuItemClickListener(item -> {
                if (position == -1) {

                    // The current video is passed as a one-track list at index 0. A related video
                    // is passed with the whole related track list and its position.
                    UtilsPlaylist.addToPlaylistDialog(getContext(),
                                                      playListViewModel,
                                                      playlistSongViewModel,
                                                      getViewLifecycleOwner(),
                                                      Collections.singletonList(mPlayableVideo.getTrack()),
                                                      0,
                                                      TAG);
                } else {
                    UtilsPlaylist.addToPlaylistDialog(getContext(),
                                                      playListViewModel,
                                                      playlistSongViewModel,
                                                      getViewLifecycleOwner(),
                                                      PlayableVideoUtils.getTracks(mRelatedVideos),
                                                      position,
                                                      TAG);
                }
                return false;
            });
            menu.add(R.string.add_to_playing_queue).setOnMenuItemClickListener(item -> {
                if (position == -1) {
                    // The add_to_list button can be tapped before the loader thread has set a
                    // current video. This check turns that case into a toast.
                    if (mPlayableVideo == null) {
                        Log.e(TAG,
                              "How is add to playing queue called for null mPlayableVideo. Debug ASAP!");
                        Toast.makeText(AmritVarshaApplication.getContext(),
                                       "Error. Please refresh and retry.",
                                       Toast.LENGTH_SHORT).show();
                    } else {
                        UtilitiesAudioVideoBook.addToPlayingQueue(Collections.singletonList(mPlayableVideo.getTrack()),
                                                                  true);
                    }
                } else {
                    // Only the chosen row's track is queued, not the whole related list.
                    UtilitiesAudioVideoBook.addToPlayingQueue(Collections.singletonList(mRelatedVideos.get(
                            position).getTrack()),
                                                              true);
                }
                return false;
            });
        }
    }

    /**
     * Wires the embedded player. A state listener keeps the rows and the watchlist in step, the
     * player is initialized by hand with fixed options, a fullscreen listener swaps the view into
     * a full-size container, and long presses on the player are swallowed.
     */
    private void addYoutubeListeners() {
        mYouTubePlayerListener = new AbstractYouTubePlayerListener() {
            @Override
            public void onReady(@NonNull YouTubePlayer youTubePlayer) {
                Log.d(TAG, "addYoutubeListener: onReady");
                // The player reference is null until this callback runs. Code that must act
                // earlier goes through getYouTubePlayerWhenReady instead.
                mYoutubePlayer = youTubePlayer;
                mYoutubePlayer.disableYoutubePlayerUselessViews();
            }

            @Override
            public void onStateChange(@NonNull YouTubePlayer youTubePlayer, @NonNull PlayerConstants.PlayerState state) {
                Log.d(TAG, "addYoutubeListener: onStateChange");
                super.onStateChange(youTubePlayer, state);
                // Mirrors the player state onto the row of the current video, if that video is in
                // the list.
                if (mVideosAdapter != null) {
                    // 2: playing, 1: buffering, 0: not playing
                    if (state == PlayerConstants.PlayerState.PLAYING) {
                        mVideosAdapter.markVideoPlaying(mPlayableVideo, 2);
                    } else if (state == PlayerConstants.PlayerState.BUFFERING) {
                        mVideosAdapter.markVideoPlaying(mPlayableVideo, 1);
                    } else {
                        mVideosAdapter.markVideoPlaying(mPlayableVideo, 0);
                    }
                }

                if (mPlayingVimeoNow ||
                    (state == PlayerConstants.PlayerState.PLAYING && mFragmentIsPaused)) {
                    // This case states, we were playing the youtube player now,
                    // so we pause it and rely on exoplayer.
                    // Also, if the fragment was paused for some reason, and then resumed
                    // The playing state was the one upon resuming
                    mYoutubePlayer.pause();
                    return;
                }

                // Auto-advance in watchlist mode. Example with 4 entries: at index 2, an ended
                // video moves to index 3. At index 3 the check 3 < 3 fails and playback stops.
                if (state == PlayerConstants.PlayerState.ENDED &&
                    mWatchListVideos != null &&
                    mWatchlistVideoIndexCurrentlyPlaying < mRelatedVideos.size() - 1) {

                    mWatchlistVideoIndexCurrentlyPlaying++;
                    loadNewPlayableVideo(mRelatedVideos.get(mWatchlistVideoIndexCurrentlyPlaying));
                }
            }
        };

        // Automatic initialization is off so that the explicit initialize call below sets up the
        // player with these options.
        youTubePlayerView.setEnableAutomaticInitialization(false);
        // With autoplay on, cued videos can start by themselves. That is why the state listener
        // pauses the player when ExoPlayer is in use or the fragment is paused.
        IFramePlayerOptions options = new IFramePlayerOptions.Builder().autoplay(1)
                                                                       .controls(1)
                                                                       .rel(0)
                                                                       .fullscreen(1)
                                                                       .ivLoadPolicy(1)
                                                                       .ccLoadPolicy(0)
                                                                       .build();
        youTubePlayerView.initialize(mYouTubePlayerListener, options);
        youTubePlayerView.addYouTubePlayerListener(mYouTubePlayerListener);
        // The view follows the fragment view's lifecycle.
        getViewLifecycleOwner().getLifecycle().addObserver(youTubePlayerView);

        // Entering fullscreen moves the library's fullscreen view into the overlay container,
        // stretches the player area, hides the navigation, turns the screen to landscape and sets
        // the window fullscreen flag. Exiting undoes each step.
        mYouTubePlayerFullScreenListener = new FullscreenListener() {
            @Override
            public void onExitFullscreen() {
                fullscreenYouTubePlayer = false;
                youTubePlayerView.setVisibility(View.VISIBLE);
                youTubeFullScreenPlayerViewContainer.setVisibility(View.GONE);
                youTubeFullScreenPlayerViewContainer.removeAllViews();

                // Restores the normal inline size: full width, with height wrapping the player.
                LinearLayout.LayoutParams layoutParams =
                        (LinearLayout.LayoutParams) mVideoPlayerView.getLayoutParams();
                layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
                layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                mVideoPlayerView.setLayoutParams(layoutParams);

                setVisibilityBottomNavAndTab(true);

                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }

            @Override
            public void onEnterFullscreen(@NonNull View fullscreenView,
                                          @NonNull Function0<Unit> exitFullscreen) {
                fullscreenYouTubePlayer = true;
                youTubePlayerView.setVisibility(View.GONE);
                youTubeFullScreenPlayerViewContainer.setVisibility(View.VISIBLE);
                youTubeFullScreenPlayerViewContainer.addView(fullscreenView);

                LinearLayout.LayoutParams layoutParams =
                        (LinearLayout.LayoutParams) mVideoPlayerView.getLayoutParams();
                layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
                layoutParams.height = LinearLayout.LayoutParams.MATCH_PARENT;
                mVideoPlayerView.setLayoutParams(layoutParams);

                setVisibilityBottomNavAndTab(false);
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                getActivity().getWindow()
                             .setFlags(0x00000400, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        };
        youTubePlayerView.addFullscreenListener(mYouTubePlayerFullScreenListener);

        // Consume long clicks on the youtube player
        View.OnLongClickListener onLongClickListener = new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        };
        youTubePlayerView.setOnLongClickListener(onLongClickListener);
    }

    /**
     * Shared entry point for showing a video. It stops the previous playback, resets the saved
     * position, swaps the live observer, fills the header, checks access for the list button and
     * then picks the YouTube or ExoPlayer route by source. It is also called by both player
     * listeners for watchlist auto-advance.
     */
    private void loadNewPlayableVideo(PlayableVideo newPlayableVideo) {
        Log.d(TAG, "loadNewPlayableVideo");

        // pausePlayer releases ExoPlayer when one exists, so a fresh player is built for each
        // non-YouTube video.
        pausePlayer();
        playbackPosition = 0;

        // Drops the previous live observer so live updates cannot replace a video that is not
        // live.
        if (mLiveEventLiveData != null) {
            mLiveEventLiveData.removeObservers(getViewLifecycleOwner());
            mLiveEventLiveData = null;
        }
        mPlayableVideo = newPlayableVideo;

        // For a kind 2 video, the active live event is watched. A change of id or of enabled state
        // reloads the screen with the new event. That reload removes this observer and registers a
        // new one. Example: enabled turning true while isAvailable was false causes a reload, so
        // playback starts.
        if (newPlayableVideo.getVideoKind() == 2) {
            mLiveEventLiveData = new LiveEventRepository().getActiveLiveEventLD();
            mLiveEventLiveData.observe(getViewLifecycleOwner(), new Observer<LiveEvent>() {
                @Override
                public void onChanged(LiveEvent liveEvent) {
                    if (mPlayableVideo.getVideoKind() != 2) {
                        Log.e(TAG,
                              "Unexpected case. " +
                              "Why was live data not unregistered when non live video was loaded?" +
                              " Debug ASAP!");
                        return;
                    }
                    if (!mPlayableVideo.getVideoKindUniqueId().equals(liveEvent.getId()) ||
                        mPlayableVideo.isAvailable() != liveEvent.getEnabled()) {
                        mPlayableVideo = liveEvent;
                        loadNewPlayableVideo(liveEvent);
                    }
                    // The title and thumbnail are refreshed on every emission, even when nothing
                    // was reloaded.
                    videoTitle.setText(liveEvent.getTitle());
                    Glide.with(getContext())
                         .load(mPlayableVideo.getThumbCompleteUrl())
                         .diskCacheStrategy(DiskCacheStrategy.ALL)
                         .error(R.drawable.glide_error_image_landscape)
                         .thumbnail(Glide.with(getContext()).load(R.drawable.placeholder_landscape))
                         .into(fallbackVideoThumb);
                }
            });
        }

        // The access check for the add-to-list button runs on a background thread for available
        // videos that are not live. Otherwise the button is hidden with INVISIBLE, which keeps its
        // layout space.
        if (mPlayableVideo.getVideoKind() != 2 &&
            mPlayableVideo.isAvailable()) {
            Thread thread = new Thread(() -> {
                List<AccessControl.Accessibility>
                        temp = AccessControl.isOpenPlayableVideos(Collections.singletonList(
                        mPlayableVideo));
                if (temp.size() != 1) {
                    throw new AssertionError(
                            "Size of accessibilities not 1 for VideoDetail! Fix ASAP!");
                }
                AccessControl.Accessibility accessibility = temp.get(0);
                if (getActivity() != null) {
                    getActivity().runOnUiThread(() -> {
                        mAddToListIV.setVisibility(View.VISIBLE);
                        AccessControl.setAccessForViewWithNestedChildren(mAddToListIV,
                                                                         accessibility);
                    });
                }
            });
            thread.start();
        } else {
            mAddToListIV.setVisibility(View.INVISIBLE);
        }

        // A literal "null" string counts as missing, for the title and for the description below.
        videoTitle.setText(mPlayableVideo.getTitle() != null && !mPlayableVideo.getTitle()
                                                                              .equals("null") ?
                           mPlayableVideo.getTitle() : "");

        videoDescription.setText(mPlayableVideo.getDescription() != null &&
                                 !mPlayableVideo.getDescription()
                                                .equals("null") ?
                                 Utilities.htmlToString(mPlayableVideo.getDescription()) : "");
        Integer views = mPlayableVideo.getViews();
        expand.setVisibility(mPlayableVideo.getDescription() != null &&
                             !mPlayableVideo.getDescription()
                                            .equals("null") ? View.VISIBLE : View.GONE);
        // A null or zero view count leaves the text empty. Any other count is formatted by
        // convertThousandToKthousand with " Views" appended.
        viewCount.setText(views != null && views != 0 ?
                          Utilities.convertThousandToKthousand(String.valueOf(views)) + " Views" :
                          "");

        // For an unavailable video the whole player area is hidden and the method returns. The
        // previous playback was already stopped above.
        if (!mPlayableVideo.isAvailable()) {
            Toast.makeText(getContext(), "The video is not available now.", Toast.LENGTH_LONG)
                 .show();
            mVideoPlayerView.setVisibility(View.GONE);
            return;
        }

        mVideoPlayerView.setVisibility(View.VISIBLE);
        // Source 1 uses the YouTube view. Source 2 and any unknown source both go the ExoPlayer
        // HLS route.
        if (mPlayableVideo.getVideoSource() == 1) {
            Log.d(TAG, "loadNewPlayableVideo: source is youtube");
            // Cleared so the YouTube state listener no longer pauses the player.
            mPlayingVimeoNow = false;
            shareVideo.setVisibility(View.VISIBLE);
            youTubePlayerView.setVisibility(View.VISIBLE);
            mExoPlayerView.setVisibility(View.GONE);
            fallbackVideoThumb.setVisibility(View.GONE);
            mExoPlayerView.invalidate();

            // When the player is already ready the video is cued at once. loadVideo below then
            // runs through getYouTubePlayerWhenReady, which also covers a player that is not ready
            // yet.
            if (mYoutubePlayer != null && mPlayableVideo.getYoutubeId() != null) {
                mYoutubePlayer.cueVideo(mPlayableVideo.getYoutubeId(), 0);
                mYoutubePlayer.disableYoutubePlayerUselessViews();
            }

            final String youtubeId = mPlayableVideo.getYoutubeId();

            if (TextUtils.isEmpty(youtubeId)) {
                Log.e(TAG,
                      "Got empty ytid for video even though its source was youtube, for video " +
                      "id=" +
                      mPlayableVideo.getVideoKindUniqueId() +
                      " and type is " +
                      mPlayableVideo.getVideoKind() +
                      ". " +
                      "Debug ASAP!");
                Toast.makeText(AmritVarshaApplication.getContext(),
                               "Can't play, please retry after some time.",
                               Toast.LENGTH_LONG).show();
                return;
            }
            youTubePlayerView.getYouTubePlayerWhenReady(youTubePlayer -> youTubePlayer.loadVideo(
                    Objects.requireNonNull(youtubeId),
                    0));

        } else {
            Log.d(TAG, "loadNewPlayableVideo: source is vimeo");
            // While this flag is set, the YouTube state listener pauses any playback it reports,
            // for example autoplay of an earlier cue.
            mPlayingVimeoNow = true;
            if (mYoutubePlayer != null) {
                Log.d(TAG, "loadNewPlayableVideo: pausing youtubeplayer");
                mYoutubePlayer.pause();
            }
            if (mPlayableVideo.getVideoSource() == 2) {
                Log.d(TAG, "Vimeo mPlayableVideo");
            } else {
                Log.d(TAG, "Unknown type mPlayableVideo, trying vimeo way");
            }
            mExoPlayerView.setVisibility(View.VISIBLE);
            youTubePlayerView.setVisibility(View.GONE);
            shareVideo.setVisibility(View.INVISIBLE);

            // An empty stream URI shows the fallback thumbnail instead of a player.
            if (!TextUtils.isEmpty(mPlayableVideo.getVimeoUri().toString()) &&
                mPlayableVideo.isAvailable()) {
                mExoPlayerView.setVisibility(View.VISIBLE);
                fallbackVideoThumb.setVisibility(View.GONE);
                // This builds a new player only because pausePlayer above released the old one.
                // initializeExoPlayer does nothing while a player exists.
                initializeExoPlayer();
            } else {
                mExoPlayerView.setVisibility(View.GONE);
                fallbackVideoThumb.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void markPlayingTrack(Track track, boolean isPlaying, boolean isBuffering) {
        // Called by the host activity, which forwards audio track state to the matching adapter
        // row.
        mVideosAdapter.markTrackPlaying(track, isPlaying, isBuffering);
    }

    @Override
    public void askLastPlayerState() {
        // Clears the adapter's playing marker and hands this fragment to
        // MainActivity.informLastPlayerStateToFragment, so the activity can report the current
        // track state again.
        MainActivity activity = ((MainActivity) this.getActivity());
        if (activity != null) {
            mVideosAdapter.resetPlayingPosition();
            activity.informLastPlayerStateToFragment(this);
        }
    }

    /**
     * Stretches the ExoPlayer container to fill the screen, sets the fullscreen flag read by the
     * back handlers, hides the navigation and switches to landscape.
     */
    private void openFullscreenDialog() {
        if (activity != null) {
            LinearLayout.LayoutParams layoutParams =
                    (LinearLayout.LayoutParams) mExoPlayerView.getLayoutParams();
            layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
            layoutParams.height = LinearLayout.LayoutParams.MATCH_PARENT;
            mExoPlayerView.setLayoutParams(layoutParams);
            fullscreenExoplayer = true;

            setVisibilityBottomNavAndTab(false);

            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            getActivity().getWindow()
                         .setFlags(0x00000400, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    private void closeFullscreenDialog() {
        if (activity != null) {
            LinearLayout.LayoutParams layoutParams =
                    (LinearLayout.LayoutParams) mExoPlayerView.getLayoutParams();
            layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
            // Restores a fixed 200 dp height converted to pixels. For example, a density of 2.0
            // gives 400 px and 2.75 gives 550 px.
            final float scale = activity.getResources().getDisplayMetrics().density;
            int height = (int) (scale * 200.0f);
            layoutParams.height = height;
            mExoPlayerView.setLayoutParams(layoutParams);
            fullscreenExoplayer = false;

            setVisibilityBottomNavAndTab(true);

            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /**
     * Does nothing while a player exists or once the fragment has no context. Otherwise it builds
     * the player, wraps the default data source in StreamDataSourceFactory, prepares the HLS
     * source, seeks to playbackPosition and starts playback, then binds the player to the view and
     * the fullscreen button.
     */
    private void initializeExoPlayer() {
        if (exoPlayer == null && getContext() != null) {
            Log.d(TAG, "Setting up exo player.");
            playerEventListener = new PlayerEventListener();
            exoPlayer = new ExoPlayer.Builder(getContext()).build();
            exoPlayer.addListener(playerEventListener);
            // Playback pauses when the audio output becomes noisy, such as when headphones are
            // unplugged. The true flag on setAudioAttributes lets the player manage audio focus.
            exoPlayer.setHandleAudioBecomingNoisy(true);
            AudioAttributes audioAttributes = new AudioAttributes.Builder().setUsage(
                                                                                   C.USAGE_MEDIA)
                                                                           .setContentType(C.AUDIO_CONTENT_TYPE_MOVIE)
                                                                           .build();
            exoPlayer.setAudioAttributes(audioAttributes, true);

            DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(
                    requireContext(),
                    Util.getUserAgent(getContext().getApplicationContext(),
                                      "AmritVarsha"));

            mStreamDataSourceFactory =
                    new StreamDataSource.StreamDataSourceFactory(dataSourceFactory);

            MediaSource videoSource = buildExoPlayerMediaSource();
            // Prepares with position and state reset before seeking, so the seek to the saved
            // position is what takes effect.
            exoPlayer.prepare(videoSource, true, false);
            exoPlayer.seekTo(playbackPosition);
            exoPlayer.setPlayWhenReady(true);

            styledExoPlayerView.setPlayer(exoPlayer);
            styledExoPlayerView.setActivated(true);
            styledExoPlayerView.setVisibility(View.VISIBLE);

            // Toggles on the fragment's own fullscreenExoplayer flag and ignores the value the
            // view passes in.
            mExoplayerFullscreenButtonClickListener = new PlayerView.FullscreenButtonClickListener() {
                @Override
                public void onFullscreenButtonClick(boolean isFullScreen) {
                    if (fullscreenExoplayer) {
                        closeFullscreenDialog();
                    } else {
                        openFullscreenDialog();
                    }
                }
            };
            styledExoPlayerView.setFullscreenButtonClickListener(
                    mExoplayerFullscreenButtonClickListener);
        }
    }

    private MediaSource buildExoPlayerMediaSource() {
        // Chunkless preparation lets HLS prepare from playlist information without first loading
        // media segments.
        return new HlsMediaSource.Factory(mStreamDataSourceFactory).setAllowChunklessPreparation(
                                                                           true)
                                                                   .createMediaSource(
                                                                           MediaItem.fromUri(
                                                                                   mPlayableVideo.getVimeoUri()));
    }

    @Override
    public void onClick(View v) {
        // add_to_list opens the menu for the current video using position -1. share_video builds a
        // YouTube watch link from the current video's YouTube id; the button is visible only for
        // YouTube-sourced videos.
        if (v.getId() == R.id.add_to_list) {
            PopupMenu menu_more = new PopupMenu(getContext(), v);
            createMenu(menu_more.getMenu(), -1);
            menu_more.show();
        } else if (v.getId() == R.id.share_video) {
            String
                    videoUrl =
                    "https://www.youtube.com/watch?v=" + mPlayableVideo.getYoutubeId();
            Intent sendIntent = new Intent(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
            String shareBody = "Let me recommend you " +
                               "\n" +
                               "Amrit Varsha Video" +
                               "\n" +
                               videoUrl;
            sendIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
            startActivity(Intent.createChooser(sendIntent, "Choose one"));

        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // onDestroyView normally runs first and already clears both listeners, so these branches
        // usually find them null.
        if (mYouTubePlayerFullScreenListener != null) {
            youTubePlayerView.removeFullscreenListener(mYouTubePlayerFullScreenListener);
            mYouTubePlayerFullScreenListener = null;
        }

        if (mYouTubePlayerListener != null) {
            youTubePlayerView.removeYouTubePlayerListener(mYouTubePlayerListener);
            mYouTubePlayerListener = null;
        }

        youTubePlayerView.release();
    }

    /**
     * Returns the index of the video with videoIdToBeSearched in the videos list.
     *
     * @param videoIdToBeSearched the videoId to be searched in the videos list.
     * @param videos              the video list which has to be searched.
     * @return the index of the video with videoIdToBeSearched in the videos list if present,
     * otherwise -1.
     */

    private int getPositionInList(int videoIdToBeSearched, List<Video> videos) {
        // Linear scan that returns the first matching index, or -1 when the id is absent.
        for (int i = 0; i < videos.size(); i++) {
            if (videos.get(i).getId() == videoIdToBeSearched) {
                return i;
            }
        }

        return -1;
    }

    /**
     * Cap on keyword-based related videos. It is also passed as the limit for the live archive
     * list.
     */
    private static final int MAX_RELATED_VIDEOS_TO_SHOW = 30;

    /**
     * Builds related candidates on a new thread. For tagged videos in the sub category, nearby
     * videos in that sub category come first. Then keyword matches are added until the cap is
     * reached, and the combined list goes to loadMoreVideos.
     */
    private void loadRelatedVideos(final int videoOrSessionId,
                                   final String tags,
                                   final int loadMoreVideosType) {
        Log.d(TAG, "relatedVideosListBuilder count for keyword Target" + tags);
        String[] singleKeyword = null;

        if (loadMoreVideosType == LOAD_FOR_TAGGED_VIDEOS) {
            // Only tagged loads split the comma-separated tags into keywords. For other types the
            // keyword loop below is skipped.
            singleKeyword = tags.split(",");
        }
        final String[] finalSingleKeyword = singleKeyword;

        Runnable runnable = () -> {
            // A TreeSet orders and deduplicates videos across keywords using Video's compareTo.
            Set<Video> relatedVideosSet = new TreeSet<>();

            boolean
                    isSubCategory =
                    (LOAD_FOR_TAGGED_VIDEOS == loadMoreVideosType &&
                     videoRepository.getVideoCategory(videoOrSessionId) ==
                     9);

            List<Video> relatedVideosList = new ArrayList<>();
            if (isSubCategory) {
                // Neighbours of the current video in its sub category come first
                final List<Video>
                        allSubCategoryVideos =
                        videoRepository.getSubCategoryVideos(videoOrSessionId, 9);
                final int
                        positionOfCurrentVideo =
                        getPositionInList(videoOrSessionId, allSubCategoryVideos);
                // Takes up to three following videos and one preceding one. Example: size 10,
                // position 8 gives 10-8=2, so index 9 is added; then 2 > 2 fails, and position > 0
                // adds index 7. With position -1 (not found), indexes 0, 1 and 2 are added.
                if (allSubCategoryVideos.size() - positionOfCurrentVideo > 1) {
                    relatedVideosList.add(allSubCategoryVideos.get(positionOfCurrentVideo + 1));
                }
                if (allSubCategoryVideos.size() - positionOfCurrentVideo > 2) {
                    relatedVideosList.add(allSubCategoryVideos.get(positionOfCurrentVideo + 2));
                }
                if (allSubCategoryVideos.size() - positionOfCurrentVideo > 3) {
                    relatedVideosList.add(allSubCategoryVideos.get(positionOfCurrentVideo + 3));
                }
                if (positionOfCurrentVideo > 0) {
                    relatedVideosList.add(allSubCategoryVideos.get(positionOfCurrentVideo - 1));
                }
            }

            if (finalSingleKeyword != null) {
                for (String keyword : finalSingleKeyword) {
                    List<Video>
                            keywordVideos =
                            new ArrayList<>(videoRepository.getAllVideosUsingKeywords(keyword,
                                                                                      1));
                    Log.d(TAG,
                          "Adding " +
                          keywordVideos.size() +
                          " videos from tag " +
                          keyword +
                          " to relatedVideosSet");
                    relatedVideosSet.addAll(keywordVideos);
                    // The cap is checked only after a keyword's whole batch is added, so the set
                    // can exceed it. For example, 25 plus 12 new gives 37, and then the loop
                    // stops.
                    if (relatedVideosSet.size() >= MAX_RELATED_VIDEOS_TO_SHOW) {
                        Log.d(TAG,
                              "Maximum size for related videos reached at " +
                              relatedVideosSet.size());
                        break;
                    }
                }
            }

            // Sub-category neighbours come first, followed by keyword matches in set order.
            List<PlayableVideo> relatedVideosFinalList = new ArrayList<>(relatedVideosList);
            relatedVideosFinalList.addAll(relatedVideosSet);
            // Sub-category loads are reported as scripture loads. Either way the heading is the
            // same.
            loadMoreVideos(isSubCategory ? LOAD_FOR_SCRIPTURE_VIDEO : loadMoreVideosType,
                           relatedVideosFinalList,
                           videoOrSessionId);
        };
        (new Thread(runnable)).start();
    }

    /**
     * Runs on the UI thread and replaces the source of the related list, detaching the old one
     * first. Every emission of the new source recomputes accesses if the content changed, diffs
     * against the current list, updates the adapter, and asks for the last player state when the
     * list is not empty.
     */
    private void loadMoreVideos(final @LoadMoreVideosType int loadMoreVideosType,
                                final List<PlayableVideo> moreVideos,
                                int videoId) {
        Activity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(() -> {
                if (mRelatedVideosLD != null) {
                    mRelatedVideosLD.removeObservers(getViewLifecycleOwner());
                }

                switch (loadMoreVideosType) {
                    case LOAD_FOR_TAGGED_VIDEOS:
                        relatedVideosHeading.setText(R.string.related_videos);
                        // Tagged, scripture and watchlist loads all map the given videos through
                        // getVideosFromIdsLD. Live loads read the live-events category, and
                        // session loads read sessions related to videoId.
                        mRelatedVideosLD = PlayableVideoUtils.getVideosFromIdsLD(moreVideos);
                        break;

                    case LOAD_FOR_SCRIPTURE_VIDEO:
                        relatedVideosHeading.setText(R.string.related_videos);
                        mRelatedVideosLD = PlayableVideoUtils.getVideosFromIdsLD(moreVideos);
                        break;
                    case LOAD_FOR_WATCHLIST:
                        relatedVideosHeading.setText(R.string.videos_in_watchlist);
                        mRelatedVideosLD = PlayableVideoUtils.getVideosFromIdsLD(moreVideos);
                        break;
                    case LOAD_FOR_LIVE_EVENT:
                        relatedVideosHeading.setText(R.string.live_archives);
                        mRelatedVideosLD = PlayableVideoUtils.getPlayableVideosLDFromVideos(
                                videoRepository.getCategoryVideosLD(LIVE_EVENTS_CATEGORY,
                                                                    MAX_RELATED_VIDEOS_TO_SHOW));
                        break;
                    case LOAD_FOR_RECORDING_SESSION:
                        relatedVideosHeading.setText(R.string.related_videos);
                        mRelatedVideosLD =
                                PlayableVideoUtils.getPlayableVideosLDFromSessions(recordingSessionsRepository.getRelatedSessions(
                        videoId));
                        break;
                    default:
                        throw new AssertionError("Unhandled case of load related videos = " +
                                                 loadMoreVideosType +
                                                 ". Fix ASAP!");
                }

                mRelatedVideosLD.observe(getViewLifecycleOwner(), relatedVideos -> {
                    // Accesses are recomputed only when the content differs. The list is reset at
                    // once, so until the result arrives the sizes differ and the adapter shows
                    // default access. The lock is on the fragment, because this inside a lambda is
                    // the enclosing instance, so concurrent checks run one at a time.
                    if (!PlayableVideoUtils.areVideosListsSame(mRelatedVideos, relatedVideos)) {
                        mAccessesVideoObjects = new ArrayList<>();
                        AppThreads.getInstance().execute(() -> {
                            synchronized (this) {
                                List<AccessControl.Accessibility> accesses =
                                        AccessControl.isOpenPlayableVideos(relatedVideos);
                                if (accesses.size() != relatedVideos.size()) {
                                    throw new AssertionError(
                                            "Sizes of access list and video list are unequal - " +
                                            accesses.size() +
                                            " and " +
                                            relatedVideos.size() +
                                            ". Debug ASAP!");
                                }
                                if (getActivity() != null) {
                                    getActivity().runOnUiThread(() -> {
                                        mAccessesVideoObjects.clear();
                                        mAccessesVideoObjects = accesses;
                                        mVideosAdapter.notifyDataSetChanged();
                                    });
                                }
                            }
                        });
                    }
                    // The diff is computed against the old contents before they are replaced, with
                    // move detection on. Then it is applied to the adapter.
                    DiffUtil.DiffResult
                            diffResult =
                            DiffUtil.calculateDiff(new DiffPlayableVideoCallback(mRelatedVideos,
                                                                                 relatedVideos,
                                                                                 false), true);
                    mRelatedVideos.clear();
                    mRelatedVideos.addAll(relatedVideos);
                    diffResult.dispatchUpdatesTo(mVideosAdapter);
                    // After a non-empty update the activity is asked to report player state again,
                    // so the playing row is marked in the new list.
                    if (relatedVideos.size() > 0) {
                        askLastPlayerState();
                    }
                });
            });
        }
    }

    /**
     * Saves the current position before releasing. The listener is removed before stop, so stop
     * and release trigger no state callbacks such as watchlist auto-advance. The factory is
     * cleared so the next setup builds a new one.
     */
    private void releaseExoplayer() {
        if (exoPlayer != null) {
            Log.d(TAG, "Releasing Exoplayer");
            styledExoPlayerView.setKeepScreenOn(false);
            playbackPosition = exoPlayer.getCurrentPosition();
            exoPlayer.removeListener(playerEventListener);
            exoPlayer.stop();
            exoPlayer.release();
            exoPlayer = null;
            mStreamDataSourceFactory = null;
        }
    }

    @Override
    public void onDestroyView() {
        Log.d(TAG, "onDestroyView");

        // Unhooks the YouTube listeners, releases and empties the player view, and drops the
        // player reference, so pausePlayer no longer calls a released player.
        super.onDestroyView();

        if (mYouTubePlayerFullScreenListener != null) {
            youTubePlayerView.removeFullscreenListener(mYouTubePlayerFullScreenListener);
            mYouTubePlayerFullScreenListener = null;
        }

        if (mYouTubePlayerListener != null) {
            youTubePlayerView.removeYouTubePlayerListener(mYouTubePlayerListener);
            mYouTubePlayerListener = null;
        }

        youTubePlayerView.release();
        youTubePlayerView.removeAllViews();

        mYoutubePlayer = null;
    }

    @Override
    public void onDestroy() {
        Log.d(TAG, "onDestroy");

        // Clears the keep-screen-on flag that onResume adds.
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onDestroy();
    }

    /**
     * ExoPlayer is released rather than paused, and its position is kept in playbackPosition. The
     * YouTube player is only paused. ExoPlayer is checked first, so only one of the two is handled
     * per call.
     */
    private void pausePlayer() {
        if (exoPlayer != null) {
            releaseExoplayer();
        } else if (mYoutubePlayer != null) {
            mYoutubePlayer.pause();
        }
    }

    @Override
    public void onPause() {
        Log.d(TAG, "onPause");
        super.onPause();
        Log.d(TAG, "Pausing video");
        // Read by both player listeners to stop playback that starts while the fragment is in the
        // background.
        mFragmentIsPaused = true;
        pausePlayer();
        requireActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public void onResume() {
        Log.d(TAG, "onResume");
        super.onResume();

        mFragmentIsPaused = false;

        // On later resumes, non-YouTube videos get a rebuilt player at the saved position, with
        // autostart turned off.
        if (resumeCalledOnce) {
            if (mPlayableVideo != null &&
                mPlayableVideo.getVideoSource() != 1) {
                // Exoplayer
                initializeExoPlayer();
                exoPlayer.setPlayWhenReady(false); // Explicitly ask to not autostart
            }
        }

        requireView().setFocusableInTouchMode(true);
        getView().requestFocus();
        // Replaces the listener from onViewCreated and acts on key up. Leaving YouTube fullscreen
        // goes through toggleFullscreen, which reaches onExitFullscreen.
        getView().setOnKeyListener((v, keyCode, event) -> {
            if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                if (fullscreenExoplayer) {
                    closeFullscreenDialog();
                    setVisibilityBottomNavAndTab(true);
                    return true;
                } else if (fullscreenYouTubePlayer) {
                    mYoutubePlayer.toggleFullscreen();
                    setVisibilityBottomNavAndTab(true);
                    fullscreenYouTubePlayer = false;
                    return true;
                }
            }
            return false;
        });

        // Cleared again in onPause and onDestroy.
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        resumeCalledOnce = true;
    }

    /**
     * The tabs are toggled only when the screen was opened from a tab position and no related
     * video has been clicked. The bottom navigation is always toggled.
     */
    private void setVisibilityBottomNavAndTab(boolean visibility) {
        if (wereTabsVisibleInitially()) {
            ((MainActivity) requireActivity()).setTabVisibility(visibility);
        }

        ((MainActivity) requireActivity()).setBottomNavVisibility(visibility);
    }

    private boolean wereTabsVisibleInitially() {
        // Example: with title_and_tabs_position 2 and no related click this is true. With -1, or
        // after a related click, it is false.
        return getMainActivityTitleTabPosition() > -1 && !mRelatedVideoClicked;
    }

    @Override
    public int getMainActivityTitleTabPosition() {
        // Without arguments, or without the key, -1 is returned, meaning no title or tab position.
        if (getArguments() == null) {
            return -1;
        } else {
            return getArguments().getInt("title_and_tabs_position", -1);
        }
    }

    /**
     * Only state changes and playing changes do anything here; the other callbacks just log.
     */
    private class PlayerEventListener implements Player.Listener {
        @Override
        public void onTimelineChanged(Timeline timeline, int reason) {
            Log.d(TAG, "onTimelineChanged: ");
        }

        @Override
        public void onTracksChanged(Tracks tracks) {
            Log.d(TAG, "onTracksChanged: ");
        }

        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            Log.d(TAG, "onPlayerStateChanged: " + playbackState);
            if (mVideosAdapter != null) {
                // 2: playing, 1: buffering, 0: not playing
                if (playbackState == Player.STATE_READY && playWhenReady) {
                    mVideosAdapter.markVideoPlaying(mPlayableVideo, 2);
                } else if (playbackState == Player.STATE_BUFFERING) {
                    mVideosAdapter.markVideoPlaying(mPlayableVideo, 1);
                } else {
                    mVideosAdapter.markVideoPlaying(mPlayableVideo, 0);
                }
            }

            // Same watchlist auto-advance as the YouTube listener. The return skips the
            // keep-screen-on update, because loadNewPlayableVideo has already released this
            // player.
            if (playbackState == Player.STATE_ENDED &&
                mWatchListVideos != null &&
                mWatchlistVideoIndexCurrentlyPlaying < mRelatedVideos.size() - 1) {

                mWatchlistVideoIndexCurrentlyPlaying++;
                loadNewPlayableVideo(mRelatedVideos.get(mWatchlistVideoIndexCurrentlyPlaying));
                return;
            }

            // The screen stays on only while the player is ready or buffering with playWhenReady
            // set.
            if (playbackState == Player.STATE_IDLE || playbackState == Player.STATE_ENDED ||
                !playWhenReady) {
                styledExoPlayerView.setKeepScreenOn(false);
            } else {
                // Player is playing.
                styledExoPlayerView.setKeepScreenOn(true);
            }
        }

        @Override
        public void onIsPlayingChanged(boolean isPlaying) {
            Log.d(TAG, "onIsPlayingChanged: ");

            // Playback that starts while the fragment is paused releases the player through
            // pausePlayer. onResume rebuilds it later.
            if (isPlaying && mFragmentIsPaused) {
                pausePlayer();
            }
        }

        @Override
        public void onPlayerError(PlaybackException error) {
            Log.d(TAG, "onPlayerError: ");
        }

        @Override
        public void onPositionDiscontinuity(int reason) {
            Log.d(TAG, "onPositionDiscontinuity: ");
        }
    }
}
