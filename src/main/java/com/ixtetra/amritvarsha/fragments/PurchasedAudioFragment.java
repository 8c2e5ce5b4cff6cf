/*
 * Lists the user's purchased audio tracks and purchased recordings in one RecyclerView, and a tab
 * swaps in the purchased-books screen. Two LiveData streams from the activity-scoped
 * PurchasedItemViewModel feed two lists that PlaylistSongsAdapter shares by reference. Each
 * observer diffs its list, refills it in place and then sends the changes to the adapter, moving
 * recording positions past the audio rows. Row callbacks play, download or open a popup menu for a
 * position in the audio list, and markPlayingTrack forwards the player state to the adapter.
 */
package com.ixtetra.amritvarsha.fragments;

import android.os.Bundle;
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
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListUpdateCallback;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtetra.amritvarsha.R;
import com.ixtetra.amritvarsha.activities.MainActivity;
import com.ixtetra.amritvarsha.adapters.PlaylistSongsAdapter;
import com.ixtetra.amritvarsha.database.Playlist.PlayListViewModel;
import com.ixtetra.amritvarsha.database.PlaylistTracks.PlaylistSongViewModel;
import com.ixtetra.amritvarsha.database.audio.Audio;
import com.ixtetra.amritvarsha.database.purchased_items.PurchasedItemViewModel;
import com.ixtetra.amritvarsha.database.recordings.Recording;
import com.ixtetra.amritvarsha.database.track.Track;
import com.ixtetra.amritvarsha.database.track.TrackRepository;
import com.ixtetra.amritvarsha.diff.DiffTrackCallback;
import com.ixtetra.amritvarsha.download.DownloadManager;
import com.ixtetra.amritvarsha.download.DownloadableUIUpdater;
import com.ixtetra.amritvarsha.exoplayer.MarkPlayingSong;
import com.ixtetra.amritvarsha.utils.AccessControl;
import com.ixtetra.amritvarsha.utils.UtilitiesAudioVideoBook;
import com.ixtetra.amritvarsha.utils.UtilsPlaylist;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

public class PurchasedAudioFragment extends Fragment implements View.OnClickListener, MarkPlayingSong {

    private static final String TAG = "PurchasedAudioFragment";

    private PurchasedItemViewModel mPurchasedItemViewModel;
    /**
     * The adapter holds this same list instance, so it is changed in place with clear and addAll,
     * never reassigned; a new list would leave the adapter showing the old rows.
     */
    private List<Audio> mPurchasedAudiosList = new ArrayList<>();
    private PlaylistSongsAdapter mPurchasedAudioAdapter;
    /**
     * The adapter shares this list like the audio list, and its rows come after all audio rows in
     * the adapter's positions.
     */
    private List<Recording> mPurchasedRecordingsList = new ArrayList<>();
    private PlaylistSongViewModel playlistSongViewModel;
    private PlayListViewModel playListViewModel;
    private TextView mPurchasedAudioMessage;
    private TrackRepository trackRepository;
    private DownloadManager downloadManager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_purchased_audio, container, false);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The view model is scoped to the activity, so the purchased-books fragment gets the same
        // instance when both are hosted by the same activity.
        mPurchasedItemViewModel = new ViewModelProvider(Objects.requireNonNull(getActivity())).get(PurchasedItemViewModel.class);
        RecyclerView purchasedAudios = view.findViewById(R.id.purchased_audio);
        mPurchasedAudioMessage = view.findViewById(R.id.purchased_audio_message);
        // The adapter is built over the two shared lists before any data arrives, so it starts
        // empty until the observers in loadPurchasedAudios fill it.
        mPurchasedAudioAdapter = new PlaylistSongsAdapter(getContext(), mPurchasedAudiosList, mPurchasedRecordingsList);
        mPurchasedAudioAdapter.setAccessController(new PlaylistSongsAdapter.AccessController() {
            @Override
            public AccessControl.Accessibility isSongOpen(int position) {
                /*
                 This Fragment is only for showing Purchased Audios
                 If this screen can be reached then its definitely purchased. Hence always Openly accessible
                 * */
                return new AccessControl.Accessibility(true);
            }
        });
        trackRepository = new TrackRepository();
        downloadManager = DownloadManager.getInstance(Objects.requireNonNull(getContext()).getApplicationContext());
        playListViewModel = new ViewModelProvider(Objects.requireNonNull(getActivity())).get(PlayListViewModel.class);
        playlistSongViewModel = new ViewModelProvider(Objects.requireNonNull(getActivity())).get(PlaylistSongViewModel.class);
        mPurchasedAudioAdapter.setPlaylistSongOptionListener(new PlaylistSongsAdapter.PlaylistSongOptionListener() {
            @Override
            public void onPlaylistSongSelected(int position) {
                // The adapter position is used directly as an index into the audio list, so
                // playback starts from that track within the purchased audios.
                UtilitiesAudioVideoBook.playFromSong(position, mPurchasedAudiosList, getActivity());
            }

            @Override
            public void onDownloadSong(int position, DownloadableUIUpdater downloadableUIUpdater) {
                // Indexing works as it does for play, so the position must fall inside the audio
                // list.
                Audio clickedSong = mPurchasedAudiosList.get(position);
                Log.d(TAG, "Downloading Song : " + clickedSong.getName() + " audio id : " + clickedSong.getId());
                UtilitiesAudioVideoBook
                        .downloadTrack(clickedSong, downloadableUIUpdater, trackRepository, downloadManager);
            }

            @Override
            public void onOptionSelected(int position, View view) {
                PopupMenu menu = new PopupMenu(getContext(), view);
                // The menu is rebuilt on each tap so that its items capture this row's position.
                createMenu(menu.getMenu(), position);
                menu.show();
            }
        });
        purchasedAudios.setAdapter(mPurchasedAudioAdapter);
        TextView purchasedBooksTab = view.findViewById(R.id.purchased_book_tab);
        purchasedBooksTab.setOnClickListener(this);
        loadPurchasedAudios();
    }

    /**
     * Both items capture clickedPosition when the menu is built but read the audio list only when
     * tapped, so they act on whatever track sits at that index at that moment.
     */
    private void createMenu(Menu menu, final int clickedPosition) {
        menu.add(getString(R.string.add_to_playing_queue))
                .setOnMenuItemClickListener(item -> {
                    // This queues just the one track, and returning false leaves the click
                    // unconsumed.
                    UtilitiesAudioVideoBook.addToPlayingQueue(Collections.singletonList(
                            mPurchasedAudiosList.get(clickedPosition)
                    ), true);
                    return false;
                });
        menu.add(getString(R.string.add_to_playlist))
                .setOnMenuItemClickListener(item -> {
                    // The helper gets the whole audio list and the index rather than a single
                    // track.
                    UtilsPlaylist.addToPlaylistDialog(getContext(), playListViewModel,
                            playlistSongViewModel, getViewLifecycleOwner(), mPurchasedAudiosList,
                            clickedPosition, TAG);
                    Log.d(TAG, "position" + clickedPosition);
                    return false;
                });
    }

    @Override
    public void onClick(View view) {
        // The tab swap goes through MainActivity.loadFragment, and requireNonNull throws if the
        // fragment is detached when the click lands.
        if (view.getId() == R.id.purchased_book_tab) {
            ((MainActivity) Objects.requireNonNull(getActivity())).loadFragment(new PurchasedBooksFragment());
        }
    }

    /**
     * Both observers are tied to the view lifecycle, so they stop with the view and are registered
     * again whenever the view is recreated.
     */
    private void loadPurchasedAudios() {
        mPurchasedItemViewModel.getAllPurchasedAudio().observe(getViewLifecycleOwner(), purchasedAudios -> {
            // The diff must run before the list is cleared, because the callback reads the old
            // contents straight from mPurchasedAudiosList; move detection is on.
            DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(
                    new DiffTrackCallback(mPurchasedAudiosList, purchasedAudios, false), true);
            mPurchasedAudiosList.clear();
            mPurchasedAudiosList.addAll(purchasedAudios);

            // The empty message needs both sources to be empty, and each observer checks the other
            // list's current contents, so the observer that fires last decides; for example, no
            // audios but two recordings hides it.
            if (purchasedAudios.size() == 0 && mPurchasedRecordingsList.size() == 0) {
                if (getContext() != null) {
                    mPurchasedAudioMessage.setText(getContext().getString(R.string.no_purchased_items_msg));
                }
                mPurchasedAudioMessage.setVisibility(View.VISIBLE);
            } else {
                mPurchasedAudioMessage.setVisibility(View.GONE);
                // The player state is requested only when rows exist, so that a playing track can
                // be marked in them.
                askLastPlayerState();
            }

            // Updates are dispatched after the refill so that rebinding reads the new data; audio
            // rows start at position 0, so they need no offset.
            diffResult.dispatchUpdatesTo(mPurchasedAudioAdapter);
        });
        mPurchasedItemViewModel.getAllPurchasedRecordings().observe(getViewLifecycleOwner(), purchasedRecordings -> {
            DiffUtil.DiffResult diffResult =
                    DiffUtil.calculateDiff(new DiffUtil.Callback() {
                        @Override
                        public int getOldListSize() {
                            return mPurchasedRecordingsList.size();
                        }

                        @Override
                        public int getNewListSize() {
                            return purchasedRecordings.size();
                        }

                        @Override
                        public boolean areItemsTheSame(int oldPosition, int newPosition) {
                            return mPurchasedRecordingsList.get(oldPosition).getId()
                                    .equals(purchasedRecordings.get(newPosition).getId());
                        }

                        @Override
                        public boolean areContentsTheSame(int oldPosition, int newPosition) {
                            // Contents count as equal whenever the ids match, so a recording whose
                            // other fields change keeps its row and gets no change notification.
                            return areItemsTheSame(oldPosition, newPosition);
                        }
                    }, true);
            mPurchasedRecordingsList.clear();
            mPurchasedRecordingsList.addAll(purchasedRecordings);

            if (purchasedRecordings.size() == 0 && mPurchasedAudiosList.size() == 0) {
                if (getContext() != null) {
                    mPurchasedAudioMessage.setText(getContext().getString(R.string.no_purchased_items_msg));
                }
                mPurchasedAudioMessage.setVisibility(View.VISIBLE);
            } else {
                mPurchasedAudioMessage.setVisibility(View.GONE);
            }
            // The adapter shows the recordings after the tracks, so their updates are moved past them.
            final int offset = mPurchasedAudiosList.size();
            diffResult.dispatchUpdatesTo(new ListUpdateCallback() {
                @Override
                public void onInserted(int position, int count) {
                    mPurchasedAudioAdapter.notifyItemRangeInserted(offset + position, count);
                }

                @Override
                public void onRemoved(int position, int count) {
                    mPurchasedAudioAdapter.notifyItemRangeRemoved(offset + position, count);
                }

                @Override
                public void onMoved(int fromPosition, int toPosition) {
                    mPurchasedAudioAdapter.notifyItemMoved(offset + fromPosition, offset + toPosition);
                }

                @Override
                public void onChanged(int position, int count, @Nullable Object payload) {
                    mPurchasedAudioAdapter.notifyItemRangeChanged(offset + position, count, payload);
                }
            });
        });
    }

    @Override
    public void markPlayingTrack(Track track, boolean isPlaying, boolean isBuffering) {
        // Forwards the current track and its playing and buffering flags to the adapter, which
        // marks the matching row.
        mPurchasedAudioAdapter.markTrackPlaying(track, isPlaying, isBuffering);
    }

    @Override
    public void askLastPlayerState() {
        // Returns without asking when the fragment is no longer attached to an activity.
        MainActivity mainActivity = (MainActivity) getActivity();
        if (mainActivity != null) {
            mainActivity.informLastPlayerStateToFragment(this);
        }
    }
}
