/*
 * Shows the sessions of one recording, chosen by the "recording_id" argument, and lets each
 * session be watched, played, downloaded or added to a watchlist, playlist or playing queue. The
 * repository's LiveData feeds a list shared with RecordingSessionsAdapter, and each emission is
 * diffed into that list. When the ids or track types change, a background task on AppThreads
 * recomputes per-session access through AccessControl and swaps the result in on the UI thread.
 * Until that swap, the access controller returns default access and the watchlist menu entry is
 * left out.
 */
package com.ixtetra.amritvarsha.fragments;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtetra.amritvarsha.R;
import com.ixtetra.amritvarsha.activities.MainActivity;
import com.ixtetra.amritvarsha.adapters.RecordingSessionsAdapter;
import com.ixtetra.amritvarsha.database.Playlist.PlayListViewModel;
import com.ixtetra.amritvarsha.database.PlaylistTracks.PlaylistSongViewModel;
import com.ixtetra.amritvarsha.database.WatchList.WatchListViewModel;
import com.ixtetra.amritvarsha.database.WatchList.WatchlistRepository;
import com.ixtetra.amritvarsha.database.recording_sessions.RecordingSession;
import com.ixtetra.amritvarsha.database.recording_sessions.RecordingSessionsRepository;
import com.ixtetra.amritvarsha.database.track.Track;
import com.ixtetra.amritvarsha.database.track.TrackRepository;
import com.ixtetra.amritvarsha.diff.DiffTrackCallback;
import com.ixtetra.amritvarsha.download.DownloadManager;
import com.ixtetra.amritvarsha.download.DownloadableUIUpdater;
import com.ixtetra.amritvarsha.exoplayer.MarkPlayingSong;
import com.ixtetra.amritvarsha.utils.AccessControl;
import com.ixtetra.amritvarsha.utils.AppThreads;
import com.ixtetra.amritvarsha.utils.UtilitiesAudioVideoBook;
import com.ixtetra.amritvarsha.utils.UtilsPlaylist;
import com.ixtetra.amritvarsha.utils.UtilsWatchlist;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

public class RecordingSessionsFragment extends Fragment implements MarkPlayingSong {

    private static final String TAG = "RecordingSessionsFrgmnt";
    private RecordingSessionsAdapter recordingSessionsAdapter;
    /**
     * The adapter shares this list by reference, so it is refilled in place rather than
     * reassigned.
     */
    private ArrayList<RecordingSession> recordingSessionsArray = new ArrayList<>();
    private RecordingSessionsRepository recordingSessionsRepository;
    private WatchListViewModel mWatchListViewModel;
    private PlaylistSongViewModel playlistSongViewModel;
    private PlayListViewModel playListViewModel;
    private DownloadManager downloadManager;
    private TrackRepository trackRepository;
    private WatchlistRepository mWatchlistRepository = WatchlistRepository.getInstance();
    /**
     * Holds one entry per session, in session order; it is replaced as a whole and never edited
     * here, so a reader sees the old list, an empty one or a complete new one.
     */
    private List<AccessControl.Accessibility> mAccessesSessionObjects = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.recording_sessions, container, false);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recordingSessionsRepository = new RecordingSessionsRepository();
        // The id stays 0 when no arguments were given, and the sessions are then requested for id
        // 0.
        int recordingId = 0;
        if (getArguments() != null) {
            recordingId = getArguments().getInt("recording_id");
        } else {
            Log.e(TAG, "arguments not passed to RecordingSessionsFragment! Fix ASAP!");
        }
        downloadManager = DownloadManager.getInstance(Objects.requireNonNull(getContext()).getApplicationContext());
        trackRepository = new TrackRepository();
        playListViewModel = new ViewModelProvider(Objects.requireNonNull(getActivity())).get(PlayListViewModel.class);
        playlistSongViewModel = new ViewModelProvider(Objects.requireNonNull(getActivity())).get(PlaylistSongViewModel.class);
        mWatchListViewModel = new ViewModelProvider(Objects.requireNonNull(getActivity())).get(WatchListViewModel.class);
        RecyclerView recordingSession = view.findViewById(R.id.recording_session);
        recordingSessionsAdapter = new RecordingSessionsAdapter(getContext(), recordingSessionsArray);
        recordingSession.setAdapter(recordingSessionsAdapter);
        loadRecordingSessions(recordingId);
        recordingSessionsAdapter.setAccessController(position -> {
            //Until the access list matches the session list, fall back to the default access
            if (recordingSessionsArray.size() == 0 ||
            recordingSessionsArray.size() != mAccessesSessionObjects.size()) {
                // For example, after the sessions go from 3 to 4, the access list is reset to
                // empty, 4 != 0, so every row gets the default until the 4 new entries arrive.
                return AccessControl.Accessibility.getDefault();
            }
            return mAccessesSessionObjects.get(position);
        });
        recordingSessionsAdapter.setRecordingSessionOptionClickListener(new RecordingSessionsAdapter.RecordingSessionOptionClickListener() {
            @Override
            public void onWatchClicked(int position) {
                Bundle bundle = new Bundle();
                // Opens the video details for that session by its id, casting the context to
                // MainActivity to load the fragment.
                bundle.putInt("recording_session_id", recordingSessionsArray.get(position).getId());

                VideoDetailsFragment videoDetailsFragment = new VideoDetailsFragment();
                videoDetailsFragment.setArguments(bundle);

                ((MainActivity) Objects.requireNonNull(getContext())).loadFragment(videoDetailsFragment);
            }

            @Override
            public void onListenClicked(int position) {
                // Playback starts from the tapped position within the whole session list.
                UtilitiesAudioVideoBook.playFromSong(position, recordingSessionsArray, getActivity());
            }

            @Override
            public void onAddClicked(int position, View view) {
                PopupMenu popupMenu = new PopupMenu(getContext(), view);
                createMenu(popupMenu.getMenu(), position);
                popupMenu.show();
            }

            @Override
            public void onDownloadClicked(int position, DownloadableUIUpdater uiUpdater) {
                // Downloads the tapped session as a track, using the shared repository and
                // download manager.
                UtilitiesAudioVideoBook
                        .downloadTrack(recordingSessionsArray.get(position), uiUpdater, trackRepository, downloadManager);
            }
        });
    }

    /**
     * The watchlist entry appears only when access for this position is already known and is not
     * unavailable; the playlist and queue entries are always added.
     */
    private void createMenu(Menu menu, final int clickedPosition) {
        if (mAccessesSessionObjects.size() > clickedPosition
                && !mAccessesSessionObjects.get(clickedPosition).isUnavailable()) {
            menu.add(R.string.add_to_watchlist).setOnMenuItemClickListener(menuItem -> {
                UtilsWatchlist.addToWatchlistDialog(getContext(), mWatchListViewModel, mWatchlistRepository,
                        getViewLifecycleOwner(), recordingSessionsArray.get(clickedPosition));
                return false;
            });
        }

        menu.add(R.string.add_to_playlist)
                .setOnMenuItemClickListener(item -> {
                    UtilsPlaylist.addToPlaylistDialog(getContext(), playListViewModel, playlistSongViewModel,
                            getViewLifecycleOwner(), recordingSessionsArray, clickedPosition, TAG);
                    return false;
                });
        menu.add(R.string.add_to_playing_queue).setOnMenuItemClickListener(menuItem -> {
            // Queues only the tapped session.
            UtilitiesAudioVideoBook.addToPlayingQueue(Collections.singletonList(
                    recordingSessionsArray.get(clickedPosition)
            ), true);
            return false;
        });

    }

    /**
     * Returns true only when both lists are non-null, have the same length and match position by
     * position on id and track type; for example, ids [1,2] against [2,1] differ, so a reorder
     * alone triggers a new access computation.
     */
    private boolean areSessionsListsSame(List<RecordingSession> original, List<RecordingSession> updated) {
        if (original == null || updated == null) {
            return false;
        }
        if (original.size() != updated.size()) {
            return false;
        }
        for (int i = 0; i < original.size(); i++) {
            // intValue compares the boxed ids by value rather than by reference.
            if (original.get(i).getId().intValue() != updated.get(i).getId().intValue()
            || original.get(i).getTrackType() != updated.get(i).getTrackType()) {
                return false;
            }
        }
        return true;
    }

    private void loadRecordingSessions(final Integer recordingId) {
        recordingSessionsRepository.getSessions(recordingId).observe(getViewLifecycleOwner(), updatedSessions -> {
            // Access is recomputed only when the sessions' identity or order changed, not on every
            // emission.
            if (!areSessionsListsSame(recordingSessionsArray, updatedSessions)) {
                // The list is reset at once on the UI thread, so the access controller falls back
                // to default until the new list lands instead of pairing old accesses with new
                // sessions.
                mAccessesSessionObjects = new ArrayList<>();
                AppThreads.getInstance().execute(() -> {
                    // The lambda's this is the fragment, so computations started by back-to-back
                    // emissions run one at a time.
                    synchronized (this) {
                        // The new access list is built here and only handed to the UI thread
                        // once complete, so rows never read a partial list.
                        final List<AccessControl.Accessibility> accesses =
                                AccessControl.isOpenRecordingSessions(updatedSessions);
                        // These 2 must be equal otherwise incorrect results will be shown.
                        if (accesses.size() != updatedSessions.size()) {
                            throw new AssertionError("Sizes of access list and session list are unequal - " +
                                    accesses.size() + " and " + updatedSessions.size() +
                                    ". Debug ASAP!");
                        }
                        // If the fragment has been detached, the computed list is dropped.
                        if (getActivity() != null) {
                            getActivity().runOnUiThread(() -> {
                                mAccessesSessionObjects = accesses;
                                // A full rebind is needed because any row's access may have
                                // changed, and the position diff below does not report that.
                                recordingSessionsAdapter.notifyDataSetChanged();
                            });
                        } //else cant do anything!
                    }
                });
            }
            // The diff is computed before the refill because the callback reads the old list; move
            // detection is off here, so a reorder arrives as removals and insertions.
            DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(
                    new DiffTrackCallback(recordingSessionsArray, updatedSessions, false), false);
            recordingSessionsArray.clear();
            recordingSessionsArray.addAll(updatedSessions);

            diffResult.dispatchUpdatesTo(recordingSessionsAdapter);
            // The player state is requested only when there are rows to mark.
            if (updatedSessions.size() > 0) {
                askLastPlayerState();
            }
        });
    }

    @Override
    public void markPlayingTrack(Track track, boolean isPlaying, boolean isBuffering) {
        // Forwards the current track and its playing and buffering flags to the adapter.
        recordingSessionsAdapter.markTrackPlaying(track, isPlaying, isBuffering);
    }

    @Override
    public void askLastPlayerState() {
        // Skipped when the fragment is detached from its activity.
        MainActivity mainActivity = (MainActivity) getActivity();
        if (mainActivity != null) {
            mainActivity.informLastPlayerStateToFragment(this);
        }
    }
}
