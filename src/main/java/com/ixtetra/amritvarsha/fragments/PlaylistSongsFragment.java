/*
 * Shows the tracks of one playlist, chosen by the "playlist_id" and "playlist_name" fragment
 * arguments, and lets the user play, download, queue or remove them. onViewCreated hands
 * mTracksInPlaylist to the adapter and observes the playlist's tracks from TrackRepository. On
 * each change it diffs the old list against the new one into the adapter, then refreshes the
 * header, the track count and the button visibility. When the track identities change, it
 * recomputes per-track access on a background thread before enabling the play-all and download-all
 * buttons again. The adapter reads that access through an AccessController, and player state comes
 * back through the MarkPlayingSong callbacks, with askLastPlayerState asking MainActivity for it.
 */
package com.ixtetra.amritvarsha.fragments;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtetra.amritvarsha.R;
import com.ixtetra.amritvarsha.activities.MainActivity;
import com.ixtetra.amritvarsha.adapters.CurrentAudioPlaylistAdapter;
import com.ixtetra.amritvarsha.adapters.PlaylistSongsAdapter;
import com.ixtetra.amritvarsha.database.Playlist.PlayListViewModel;
import com.ixtetra.amritvarsha.database.PlaylistTracks.PlaylistSongViewModel;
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

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

public class PlaylistSongsFragment extends Fragment implements View.OnClickListener, MarkPlayingSong {
    private TextView playlistName;
    private TextView countSpecificPlaylist;
    private PlaylistSongViewModel playlistSongViewModel;
    private PlayListViewModel playListViewModel;
    private PlaylistSongsAdapter mPlaylistSongsAdapter;
    private Integer mPlaylistId;
    private DownloadManager downloadManager;
    private RecyclerView playlistListRV;
    private String playlistBundleName;
    private TrackRepository trackRepository;
    /**
     * Always replaced as a whole list, never changed in place, by the observer and the worker
     * thread; volatile makes each new list visible across threads, and readers copy the reference
     * once before using it.
     */
    private volatile List<AccessControl.Accessibility> mAccessesTracksInPlaylist = new ArrayList<>();
    /**
     * The adapter holds this same instance from construction, so it is cleared and refilled in
     * place; reassigning it would leave the adapter showing a stale list.
     */
    private ArrayList<Track> mTracksInPlaylist = new ArrayList<>();
    private String TAG = "PlaylistSongs";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate
                (R.layout.fragment_playlist_songs, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final Context context = getContext();
        // Without a context nothing is wired up: no adapter, no observer and no button listeners,
        // so the view stays empty.
        if (context == null) {
            return;
        }
        playlistListRV = view.findViewById(R.id.playlist_list_songs);
        countSpecificPlaylist = view.findViewById(R.id.count_specific_playlist);

        // getInt yields 0 if the key is absent, so a missing argument queries playlist 0 rather
        // than failing.
        mPlaylistId = getArguments().getInt("playlist_id");
        playlistBundleName = getArguments().getString("playlist_name");
        mPlaylistSongsAdapter = new PlaylistSongsAdapter(getContext(), mTracksInPlaylist, null);
        mPlaylistSongsAdapter.setAccessController(new PlaylistSongsAdapter.AccessController() {
            @Override
            public AccessControl.Accessibility isSongOpen(int index) {
                List<AccessControl.Accessibility> accesses = mAccessesTracksInPlaylist;
                // Until the worker has finished, the access list is empty or sized for an older
                // track list. For example, with 3 tracks and 0 accesses every row gets the
                // default, so an index is only looked up when both sizes match.
                if (mTracksInPlaylist.size()== 0 || mTracksInPlaylist.size() != accesses.size()) {
                    return AccessControl.Accessibility.getDefault();
                }
                return accesses.get(index);
            }
        });
        playlistListRV.setAdapter(mPlaylistSongsAdapter);
        playlistName = view.findViewById(R.id.playlist_songs_header);
        Button downloadButton = view.findViewById(R.id.button_playlist_download_all_songs);
        Button playButton = view.findViewById(R.id.button_playlist_play_all_songs);

        downloadManager = DownloadManager.getInstance(context.getApplicationContext());

        // Both view models are scoped to the activity, so this fragment shares the same instances
        // with any other fragment of that activity that asks for them.
        playListViewModel = new ViewModelProvider(Objects.requireNonNull(getActivity())).get(PlayListViewModel.class);
        playlistSongViewModel = new ViewModelProvider(Objects.requireNonNull(getActivity())).get(PlaylistSongViewModel.class);

        trackRepository = new TrackRepository();

        // Observing with the view lifecycle owner stops updates once this fragment's view is
        // destroyed.
        trackRepository.getTracksForPlaylist(mPlaylistId).observe(getViewLifecycleOwner(), new Observer<List<Track>>() {
            @Override
            public void onChanged(final List<Track> tracksInPlaylist) {
                // Runs before mTracksInPlaylist is refilled, so it compares the old list with the
                // new one. Changes that keep every id and track type in place, such as a new
                // download status, skip the costly access check.
                if (!areTracksListsSame(mTracksInPlaylist, tracksInPlaylist)) {
                    // The buttons are disabled and the access list is emptied first, so the rows
                    // fall back to the default access while the new check runs.
                    AccessControl.setAccessForViewWithNestedChildren(downloadButton, false);
                    AccessControl.setAccessForViewWithNestedChildren(playButton, false);
                    mAccessesTracksInPlaylist = new ArrayList<>();
                    AppThreads.getInstance().execute(new Runnable(){
                        @Override
                        public void run() {
                            // Locking on the fragment keeps overlapping workers from quick
                            // successive changes from running at the same time.
                            synchronized (PlaylistSongsFragment.this) {
                                mAccessesTracksInPlaylist = AccessControl.isOpenTracks(tracksInPlaylist);
                                // Access entries are matched to rows by index, so unequal sizes
                                // would shift every row's access.
                                if (mAccessesTracksInPlaylist.size() != tracksInPlaylist.size()) {
                                    throw new AssertionError("Sizes of access list and songs list are unequal - " + mAccessesTracksInPlaylist.size() + " and " + tracksInPlaylist.size() + ". Debug ASAP!");
                                }

                                // Both buttons are enabled only if every track is accessible; an
                                // empty list leaves this true.
                                boolean clickPermitted = true;
                                for (int index = 0; index < mAccessesTracksInPlaylist.size(); ++index) {
                                    if (!mAccessesTracksInPlaylist.get(index).isAccessible()) {
                                        clickPermitted = false;
                                        break;
                                    }
                                }
                                final boolean newClickPermitted = clickPermitted;
                                // The activity may be gone by the time the background check ends;
                                // then the buttons stay disabled.
                                if (getActivity() != null) {
                                    getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            AccessControl.setAccessForViewWithNestedChildren(downloadButton, newClickPermitted);
                                            AccessControl.setAccessForViewWithNestedChildren(playButton, newClickPermitted);
                                            // Rebinds every row so each one picks up its entry
                                            // from the new access list.
                                            mPlaylistSongsAdapter.notifyDataSetChanged();
                                        }
                                    });
                                }
                            }
                        }
                    });
                }
                // The diff must be computed before the clear below, because the callback reads
                // mTracksInPlaylist as the old list.
                DiffUtil.DiffResult diffResult  = DiffUtil.calculateDiff(new DiffTrackCallback(mTracksInPlaylist, tracksInPlaylist, false), true);
                mTracksInPlaylist.clear();
                mTracksInPlaylist.addAll(tracksInPlaylist);
                if (tracksInPlaylist.size() > 0) {
                    playlistName.setText(playlistBundleName);
                    downloadButton.setVisibility(View.VISIBLE);
                    playButton.setVisibility(View.VISIBLE);
                } else {
                    playlistName.setText(R.string.playlist_is_empty);
                    downloadButton.setVisibility(View.GONE);
                    playButton.setVisibility(View.GONE);
                }
                // Gives "1 Track " for one track and "0 Tracks " or "4 Tracks " otherwise.
                String setText = mTracksInPlaylist.size() + (mTracksInPlaylist.size() == 1 ? " Track " : " Tracks ");
                countSpecificPlaylist.setText(setText);
                // Dispatched only after the list is refilled, so the adapter rebinds against the
                // new contents.
                diffResult.dispatchUpdatesTo(mPlaylistSongsAdapter);
                // re-mark the track currently known to the player
                if (tracksInPlaylist.size() > 0) {
                    askLastPlayerState();
                }
            }
        });

        mPlaylistSongsAdapter.setPlaylistSongOptionListener(new PlaylistSongsAdapter.PlaylistSongOptionListener() {
            @Override
            public void onPlaylistSongSelected(int songPosition) {
                // Positions from the adapter index straight into mTracksInPlaylist.
                UtilitiesAudioVideoBook.playFromSong(songPosition, mTracksInPlaylist, getActivity());
            }

            @Override
            public void onDownloadSong(int songPosition, DownloadableUIUpdater iDownloadableUIUpdater) {
                Log.d(TAG, "Downloading Song : " + mTracksInPlaylist.get(songPosition).getName() + " audio id : "
                        + mTracksInPlaylist.get(songPosition).getId());
                UtilitiesAudioVideoBook.downloadTrack(mTracksInPlaylist.get(songPosition), iDownloadableUIUpdater, trackRepository, downloadManager);
            }

            @Override
            public void onOptionSelected(int songPosition, View view) {
                // The menu is anchored to the row's own view, so it opens next to the tapped song.
                PopupMenu popupMenu = new PopupMenu(getContext(), view);
                createMenu(popupMenu.getMenu(), songPosition);
                popupMenu.show();
            }
        });
        playButton.setOnClickListener(this);
        downloadButton.setOnClickListener(this);
    }

    /**
     * Equal only when both lists are non-null and match position by position on id and track type.
     * The same tracks in a new order therefore count as different.
     */
    private boolean areTracksListsSame(List<Track> tracks1, List<Track> tracks2) {
        if (tracks1 == null || tracks2 == null) {
            return false;
        }
        if (tracks1.size() != tracks2.size()) {
            return false;
        }
        for (int index = 0; index < tracks1.size(); index++) {
            // The ids are unboxed with intValue so that two equal Integer objects compare as equal
            // instead of by reference.
            if (tracks1.get(index).getId().intValue() != tracks2.get(index).getId().intValue() || tracks1.get(index).getTrackType() != tracks2.get(index).getTrackType()) {
                return false;
            }
        }
        return true;
    }

    /**
     * The menu is built each time it opens, and its listeners capture songPosition as it was at
     * that moment.
     */
    private void createMenu(Menu menu, final int songPosition) {

        MenuItem addToPlayingQueue = menu.add(getString(R.string.add_to_playing_queue));
        addToPlayingQueue.setOnMenuItemClickListener(item -> {
            UtilitiesAudioVideoBook.addToPlayingQueue(Collections.singletonList(mTracksInPlaylist.get(songPosition)), true);
            return true;
        });

        MenuItem addToPlaylist = menu.add(getString(R.string.add_to_playlist));
        addToPlaylist.setOnMenuItemClickListener(menuItem -> {
            UtilsPlaylist.addToPlaylistDialog(getContext(), playListViewModel,
                    playlistSongViewModel, getViewLifecycleOwner(), mTracksInPlaylist, songPosition, TAG);
            return true;
        });

        MenuItem deleteFromPlaylist = menu.add(getString(R.string.delete_from_playlist));
        deleteFromPlaylist.setOnMenuItemClickListener(menuItem -> {
            // Keeps the get below from failing if the list was emptied while the menu was open.
            if (mTracksInPlaylist.size() == 0) {
                Log.e(TAG, "mTracksInPlaylist size is 0, how was delete called. Debug ASAP!");
                return true;
            }
            // The row is removed through the database; the observer then delivers the shorter list
            // and the diff removes the row from view.
            playlistSongViewModel.deleteTrack(mTracksInPlaylist.get(songPosition).getId(), mPlaylistId,
                    mTracksInPlaylist.get(songPosition).getTrackType());
            return true;
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.button_playlist_download_all_songs:
                if (mTracksInPlaylist.size() < 1) {
                    Toast.makeText(getContext(), "Nothing to download.", Toast.LENGTH_LONG).show();
                    break;
                }
                for (Track track : mTracksInPlaylist) {
                    if (track.getDownloadStatus() == 3
                            || track.getDownloadStatus() == 1
                            || track.getDownloadStatus() == 2) {
                        Log.d(TAG, "Skipping download for track=" + track.getName() + " with downloadStatus=" + track.getDownloadStatus());
                        continue;
                    }
                    // status 6: paused download, resume it
                    if (track.getDownloadStatus() == 6) {
                        if (TextUtils.isEmpty(track.getDownloadUid())) {
                            Log.d(TAG, "How is downloaduid empty for audio with status paused and name=" + track.getName());
                            continue;
                        }
                        downloadManager.updateDownload(UtilitiesAudioVideoBook.getDownloadableInfo(track, track.getDownloadUid(), trackRepository), 2);
                        continue;
                    }
                    // findViewHolderForAdapterPosition returns null for rows that are not
                    // currently laid out, so off-screen tracks get whatever updater that null
                    // produces.
                    UtilitiesAudioVideoBook.downloadTrack(track, CurrentAudioPlaylistAdapter.getDownloadUiUpdater(playlistListRV.findViewHolderForAdapterPosition(mTracksInPlaylist.indexOf(track))), trackRepository, downloadManager);
                }
                break;
            case R.id.button_playlist_play_all_songs:
                if (mTracksInPlaylist.size() < 1) {
                    Toast.makeText(getContext(), "Nothing to Play.", Toast.LENGTH_LONG).show();
                    break;
                }
                // Play-all is a play from the first track, index 0.
                UtilitiesAudioVideoBook.playFromSong(0, mTracksInPlaylist, getActivity());
        }
    }

    @Override
    public void markPlayingTrack(Track track, boolean isPlaying, boolean isBuffering) {
        mPlaylistSongsAdapter.markTrackPlaying(track, isPlaying, isBuffering);
    }

    @Override
    public void askLastPlayerState() {
        // The cast assumes the host is MainActivity; with no activity attached the request is
        // dropped.
        MainActivity mainActivity = (MainActivity) getActivity();
        if (mainActivity != null) {
            mainActivity.informLastPlayerStateToFragment(this);
        }
    }
}
