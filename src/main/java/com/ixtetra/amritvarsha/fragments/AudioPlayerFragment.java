/*
 * Shows a full-screen audio player: a control view attached to the shared AudioPlayer, a header
 * with the current track's title, album and artwork, and a list of the playing queue.
 * loadPlayingQueue reads the queue from the Media3 audio service, observes the matching rows from
 * TrackRepository, diffs them into the adapter and then asks MainActivity for the last player
 * state, which comes back through markPlayingTrack. Per-track accessibility is computed on a
 * background thread into a list kept parallel to the queue, which the adapter reads by index. Row
 * actions play, download, remove from the queue or add a track to a playlist.
 */
package com.ixtetra.amritvarsha.fragments;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.media3.ui.PlayerControlView;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.ixtetra.amritvarsha.R;
import com.ixtetra.amritvarsha.activities.MainActivity;
import com.ixtetra.amritvarsha.adapters.CurrentAudioPlaylistAdapter;
import com.ixtetra.amritvarsha.database.Playlist.PlayListViewModel;
import com.ixtetra.amritvarsha.database.PlaylistTracks.PlaylistSongViewModel;
import com.ixtetra.amritvarsha.database.track.Track;
import com.ixtetra.amritvarsha.database.track.TrackRepository;
import com.ixtetra.amritvarsha.diff.DiffTrackCallback;
import com.ixtetra.amritvarsha.download.DownloadManager;
import com.ixtetra.amritvarsha.download.DownloadableUIUpdater;
import com.ixtetra.amritvarsha.exoplayer.AudioPlayer;
import com.ixtetra.amritvarsha.exoplayer.MarkPlayingSong;
import com.ixtetra.amritvarsha.exoplayer.Media3AudioPlayerService;
import com.ixtetra.amritvarsha.utils.AccessControl;
import com.ixtetra.amritvarsha.utils.AppThreads;
import com.ixtetra.amritvarsha.utils.Utilities;
import com.ixtetra.amritvarsha.utils.UtilitiesAudioVideoBook;
import com.ixtetra.amritvarsha.utils.UtilsPlaylist;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class AudioPlayerFragment extends Fragment implements View.OnClickListener, MarkPlayingSong {

    private static final String TAG = "AudioPlayerFragment";

    /**
     * Query currently driving the queue list; it is replaced on each load, and the old one's
     * observers are removed first so only one result set writes into nowPlayingPlaylist.
     */
    private LiveData<List<Track>> mPlayingTracksLD;
    /**
     * Backing list for the adapter; it is cleared and refilled in place on each query result
     * rather than reassigned.
     */
    private List<Track> nowPlayingPlaylist = new ArrayList<>();
    /**
     * Accessibility per queue entry, matched by index to nowPlayingPlaylist; it counts as valid
     * only while both lists have the same size.
     */
    private List<AccessControl.Accessibility> mAccessesForTracks = new ArrayList<>();

    private TextView songTitle, songAlbum;
    private ProgressBar mBuffering;
    private ImageView songThumbnail;
    private PlayerControlView mFullscreenExoplayer;
    private CurrentAudioPlaylistAdapter currentAudioPlaylistAdapter;
    private PlaylistSongViewModel playlistSongViewModel;
    private PlayListViewModel playListViewModel;
    private DownloadManager downloadManager;
    private TrackRepository trackRepository;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.player_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The repository and download manager must exist before loadPlayingQueue and the download
        // callback run below.
        trackRepository = new TrackRepository();

        if (getContext() != null)
            downloadManager = DownloadManager.getInstance(getContext().getApplicationContext());

        // View models are scoped to the activity.
        playListViewModel = new ViewModelProvider(requireActivity()).get(PlayListViewModel.class);
        playlistSongViewModel = new ViewModelProvider(requireActivity()).get(PlaylistSongViewModel.class);

        RecyclerView nowPlayingRecycler = view.findViewById(R.id.now_playing);
        nowPlayingRecycler.setVisibility(View.VISIBLE);

        //Initializing adapter for Now playing playlist.
        currentAudioPlaylistAdapter = new CurrentAudioPlaylistAdapter(getContext(), nowPlayingPlaylist);
        nowPlayingRecycler.setAdapter(currentAudioPlaylistAdapter);
        // Called after setAdapter, since the observer dispatches diff updates into the adapter.
        loadPlayingQueue();

        currentAudioPlaylistAdapter.setAccessController(new CurrentAudioPlaylistAdapter.AccessController() {
            @Override
            public AccessControl.Accessibility isSongOpen(int position) {
                // While the background access check is still running, mAccessesForTracks is empty
                // or stale, so every row gets the default; e.g. a 5-track queue with 0 accesses
                // shows defaults until the UI thread installs the 5 computed entries.
                if (nowPlayingPlaylist.size() == 0 ||
                        nowPlayingPlaylist.size() != mAccessesForTracks.size()) {
                    return AccessControl.Accessibility.getDefault();
                } else {
                    return mAccessesForTracks.get(position);
                }
            }
        });

        currentAudioPlaylistAdapter.setOnOptionClicked(new CurrentAudioPlaylistAdapter.OnOptionClickListener() {
            @Override
            public void onPlaySong(int index) {
                // Starts the tapped entry, then refreshes the header from the service's current
                // song.
                UtilitiesAudioVideoBook.playTrackInQueue(nowPlayingPlaylist.get(index), index);
                setPlayerInfo(getContext());
            }

            @Override
            public void onDownloadSong(int position, DownloadableUIUpdater downloadableUIUpdater) {
                Log.d(TAG, "Downloading Song : " + nowPlayingPlaylist.get(position).getName() + " audio id : " + nowPlayingPlaylist.get(position).getId());
                UtilitiesAudioVideoBook.downloadTrack(nowPlayingPlaylist.get(position), downloadableUIUpdater, trackRepository, downloadManager);
            }

            @Override
            public void onOptionSelected(int position, View view) {
                // The popup is anchored to the tapped row's option view, and its items act on this
                // position.
                PopupMenu popupMenu = new PopupMenu(getContext(), view);
                createMenu(popupMenu.getMenu(), position);
                popupMenu.show();
            }
        });

        ImageView backButton = view.findViewById(R.id.exo_full_screen_back_button);
        backButton.setOnClickListener(this);

        songTitle = view.findViewById(R.id.exo_player_full_screen_track_title);
        songAlbum = view.findViewById(R.id.exo_player_full_screen_album_name);
        songThumbnail = view.findViewById(R.id.song_thumbnail);

        songTitle.setSelected(true);
        songAlbum.setSelected(true);


        mFullscreenExoplayer = view.findViewById(R.id.exo_player_full_screen_player_view);
        mBuffering = view.findViewById(R.id.exoplayer_buffering);

        // Binds these full-screen controls to the shared player; onDestroyView unbinds them by
        // setting the player to null.
        AudioPlayer.getInstance().attachPlayerViewToPlayer(mFullscreenExoplayer);

        // Posts a PlayerVisibility event carrying false on the default EventBus for its
        // subscribers.
        EventBus.getDefault().post(new PlayerVisibility(false));
        // Fills the header if the service already has a current song; otherwise it stays blank
        // until updatePlayerView is called.
        setPlayerInfo(getContext());
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.exo_full_screen_back_button) {
            Log.i(TAG, "Exoplayer back button pressed.");
            requireActivity().onBackPressed();
        }
    }

    /**
     * Equal only when both lists are non-null, the same length, and match position by position on
     * id and track type; the same tracks in another order, or id 7 with type 0 against id 7 with
     * type 1, count as different.
     */
    private boolean areTracksListsSame(List<Track> songs1, List<Track> songs2) {
        if (songs1 == null || songs2 == null)
            return false;

        if (songs1.size() != songs2.size())
            return false;

        for (int i = 0; i < songs1.size(); i++) {
            // intValue() compares the numbers rather than the boxed objects' identity.
            if (songs1.get(i).getId().intValue() != songs2.get(i).getId().intValue() ||
                    songs1.get(i).getTrackType() != songs2.get(i).getTrackType())
                return false;
        }
        return true;
    }

    /**
     * A null service or null queue leaves the list as it is. Each call swaps in a new observed
     * query, so calling it again after the queue changes, as the remove menu item does, reloads
     * the list.
     */
    public void loadPlayingQueue() {
        Media3AudioPlayerService audioService = AudioPlayer.getInstance().getAudioService();
        if (audioService == null) {
            Log.d(TAG, "audio service is null, no queue to load for AudioPlayerFragment.");
            return;
        }

        List<Track> ids = audioService.getCurrentSongsList();
        if (ids != null) {
            if (mPlayingTracksLD != null)
                mPlayingTracksLD.removeObservers(getViewLifecycleOwner());

            mPlayingTracksLD = trackRepository.getTracksFromIds(ids);
            // Observation is tied to the view lifecycle, so results stop arriving once the view is
            // destroyed.
            mPlayingTracksLD.observe(getViewLifecycleOwner(), tracks -> {
                // Access check runs in the background; the adapter is refreshed once it finishes.
                if (!areTracksListsSame(nowPlayingPlaylist, tracks)) {
                    mAccessesForTracks = new ArrayList<>();
                    AppThreads.getInstance().execute(() -> {
                        // Locks on the fragment so overlapping background checks run one at a
                        // time.
                        synchronized (this) {
                            List<AccessControl.Accessibility> accesses = AccessControl.isOpenTracks(tracks);
                            // The adapter reads accesses by queue index, so a mismatch in length
                            // would misalign rows; the check throws instead of storing such a
                            // list.
                            if (accesses.size() != tracks.size()) {
                                throw new AssertionError("Sizes of access list and songs list are unequal - " +
                                        accesses.size() + " and " + tracks.size() + ". Debug ASAP!");
                            }

                            // A detached fragment has no activity, and the result is then
                            // discarded.
                            if (getActivity() != null)
                                getActivity().runOnUiThread(() -> {
                                    mAccessesForTracks.clear();
                                    mAccessesForTracks = accesses;
                                    currentAudioPlaylistAdapter.notifyDataSetChanged();
                                });
                        }
                    });
                }

                // The diff is computed against the old contents before they are cleared;
                // detectMoves is true so reordered tracks are sent as moves.
                DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new DiffTrackCallback(nowPlayingPlaylist, tracks, false), true);

                nowPlayingPlaylist.clear();
                nowPlayingPlaylist.addAll(tracks);
                diffResult.dispatchUpdatesTo(currentAudioPlaylistAdapter);

                // The last player state is requested only once rows exist, so the playing marker
                // has a row to land on.
                if (nowPlayingPlaylist.size() > 0) {
                    Log.d(TAG, "Asking last player state.");
                    askLastPlayerState();
                }
            });
        }
    }

    @Override
    public void onResume() {
        Log.i(TAG, "onResume called");

        super.onResume();
        // Shows the transport controls each time the fragment resumes.
        mFullscreenExoplayer.show();
    }

    @Override
    public void onDestroyView() {
        Log.i(TAG, "onDestroyView called");

        super.onDestroyView();
        // Detaches the control view from the shared player so it does not keep the destroyed view.
        mFullscreenExoplayer.setPlayer(null);
        ((MainActivity) getActivity()).removeFullScreenPlayer();
    }

    @Override
    public void onDestroy() {
        Log.i(TAG, "onDestroy called");

        super.onDestroy();
    }

    private void setPlayerInfo(Context context) {
        // Tapping the artwork brings the control view back after it hides.
        songThumbnail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mFullscreenExoplayer.show();
            }
        });

        Media3AudioPlayerService audioService = AudioPlayer.getInstance().getAudioService();
        if (audioService == null)
            return;

        Track currentSong = audioService.getCurrentSong();
        if (currentSong == null)
            return;

        songTitle.setText(currentSong.getName());
        songAlbum.setText(currentSong.getProductName());

        // Track types 0 and 2 use square error and placeholder images; every other type uses
        // landscape ones.
        Glide.with(context)
                .asBitmap()
                .load(currentSong.getImageName3x())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .error((
                        ( (currentSong.getTrackType() == 2) ||
                                (currentSong.getTrackType() == 0) )
                                ? R.drawable.glide_error_image_square
                                : R.drawable.glide_error_image_landscape

                ))
                .placeholder(
                        Utilities.getAnimationDrawable(
                                requireActivity(),
                                (
                                        ( (currentSong.getTrackType() == 2) ||
                                                (currentSong.getTrackType() == 0) )
                                                ? R.drawable.animation_placeholder_square
                                                : R.drawable.animation_placeholder_landscape

                                )
                        )
                )
                .into(songThumbnail);
    }

    /**
     * Called from outside to refresh the header for a given track; does nothing before
     * onViewCreated has found the header views.
     */
    public void updatePlayerView(final Track song) {
        if (songTitle == null || songAlbum == null || songThumbnail == null) {
            Log.d(TAG, "Could not update player view as some elements not ready yet.");
            return;
        }
        songTitle.setText(song.getName());
        songAlbum.setText(song.getProductName());

        // Types 0 and 2 get square drawables and type 1 landscape ones; any other type updates
        // only the text and leaves the thumbnail unchanged.
        if (getContext() != null) {
            switch (song.getTrackType()) {
                case 0:
                case 2:
                    Glide.with(getContext())
                            .asBitmap()
                            .load(song.getImageName3x())
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .error(R.drawable.glide_error_image_square)
                            .placeholder(
                                    Utilities.getAnimationDrawable(
                                            requireActivity(),
                                            R.drawable.animation_placeholder_square
                                    )
                            )
                            .into(songThumbnail);
                    break;
                case 1:
                    Glide.with(getContext())
                            .asBitmap()
                            .load(song.getImageName3x())
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .error(R.drawable.glide_error_image_landscape)
                            .placeholder(
                                    Utilities.getAnimationDrawable(
                                            requireActivity(),
                                            R.drawable.animation_placeholder_landscape
                                    )
                            )
                            .into(songThumbnail);
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Creates popup dialogue box menu for audio player fragment options list.
     *
     * @param menu     Specific options dialogue menu for audio player
     * @param position current position of audio list
     */
    private void createMenu(Menu menu, final int position) {
        // The remove action reloads the queue only when removal reports success; returning false
        // leaves the click unconsumed.
        MenuItem changePosition = menu.add(getString(R.string.remove_from_playing_queue));
        changePosition.setOnMenuItemClickListener(item -> {
            if (UtilitiesAudioVideoBook.removeFromPlayingQueue(nowPlayingPlaylist.get(position)))
                loadPlayingQueue();
            return false;
        });

        MenuItem addToPlaylist = menu.add(getString(R.string.add_to_playlist));
        addToPlaylist.setOnMenuItemClickListener(item -> {
            // Passes the whole queue and the row position so the dialog can pick out the chosen
            // track.
            UtilsPlaylist.addToPlaylistDialog(getContext(), playListViewModel, playlistSongViewModel, getViewLifecycleOwner(), nowPlayingPlaylist, position, TAG);
            return false;
        });
    }

    /**
     * View to mark currently playing track.
     *
     * @param track       current playing track object.
     * @param isPlaying   true when player is playing.
     * @param isBuffering true when player is buffering; shows the buffering indicator.
     */
    @Override
    public void markPlayingTrack(Track track, boolean isPlaying, boolean isBuffering) {
        // The adapter can still be null before onViewCreated, in which case only the buffering
        // indicator is updated.
        if (currentAudioPlaylistAdapter != null)
            currentAudioPlaylistAdapter.markTrackPlaying(track, isPlaying, isBuffering);
        else
            Log.d(TAG, "Skipping markPlayingTrack update for fragment as audio adapter is null.");

        // The buffering indicator is removed from layout (GONE) rather than hidden whenever the
        // player is not buffering.
        int visibility = isBuffering ? View.VISIBLE : View.GONE;
        mBuffering.setVisibility(visibility);
    }

    @Override
    public void askLastPlayerState() {
        // MainActivity answers by calling back into this fragment with the last known state; with
        // no attached activity the request is dropped.
        MainActivity activity = (MainActivity) getActivity();
        if (activity == null)
            return;
        activity.informLastPlayerStateToFragment(this);
    }

    /**
     * Event payload posted on EventBus that carries a single visibility flag.
     */
    public static class PlayerVisibility {
        boolean visibility;

        public PlayerVisibility(boolean visibility) {
            this.visibility = visibility;
        }

        public boolean isVisibility() {
            return visibility;
        }
    }
}
