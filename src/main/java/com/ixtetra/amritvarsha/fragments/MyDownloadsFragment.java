/*
 * Lists completed downloads, keeps a track count label in step with them, and lets each row be
 * played, queued, added to a playlist or removed. Tracks come from TrackRepository as live data;
 * each emission refills the list handed to the adapter, updates the count and, when tracks exist,
 * asks MainActivity for the last player state, passing this fragment as the MarkPlayingSong
 * receiver. The playlist view models come from the activity scope, so other fragments of that
 * activity get the same instances.
 */
package com.ixtetra.amritvarsha.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtetra.amritvarsha.R;
import com.ixtetra.amritvarsha.activities.MainActivity;
import com.ixtetra.amritvarsha.adapters.MyDownloadsAdapter;
import com.ixtetra.amritvarsha.database.Playlist.PlayListViewModel;
import com.ixtetra.amritvarsha.database.PlaylistTracks.PlaylistSongViewModel;
import com.ixtetra.amritvarsha.database.track.Track;
import com.ixtetra.amritvarsha.database.track.TrackRepository;
import com.ixtetra.amritvarsha.download.DownloadManager;
import com.ixtetra.amritvarsha.exoplayer.MarkPlayingSong;
import com.ixtetra.amritvarsha.utils.UtilitiesAudioVideoBook;
import com.ixtetra.amritvarsha.utils.UtilsPlaylist;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

public class MyDownloadsFragment extends Fragment  implements MarkPlayingSong {

    private PlaylistSongViewModel playlistSongViewModel;
    private PlayListViewModel playListViewModel;
    private static final String TAG = "MyDownloadsFragment";

    private TextView countDownloadedSongs;

    /**
     * Created anew in each onViewCreated and passed to the adapter; after that it is only cleared
     * and refilled, never replaced, so menu and click positions index the rows the adapter last
     * showed.
     */
    private List<Track> downloadedTracksArrayList;
    private MyDownloadsAdapter myDownloadsAdapter;

    private TrackRepository trackRepository;

    private DownloadManager downloadManager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_my_downloads, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        downloadedTracksArrayList = new ArrayList<>();

        /* Initialize Download Manager */
        if (getContext() != null) {
            // Left null when no context is attached; the remove action passes this field on as is.
            downloadManager = DownloadManager.getInstance(getContext().getApplicationContext());
        }

        // Initialize trackRepository
        trackRepository = new TrackRepository();

        RecyclerView myDownloadsList = view.findViewById(R.id.my_downloads_list);

        // Initialize adapter
        myDownloadsAdapter = new MyDownloadsAdapter(getContext(), downloadedTracksArrayList);
        // Assign adapter to View
        myDownloadsList.setAdapter(myDownloadsAdapter);

        countDownloadedSongs = view.findViewById(R.id.count_downloads);

        // requireNonNull throws if the fragment has no activity at this point; otherwise the
        // activity scope lets these view models outlive this view.
        playListViewModel = new ViewModelProvider(Objects.requireNonNull(getActivity())).get(PlayListViewModel.class);
        playlistSongViewModel = new ViewModelProvider(Objects.requireNonNull(getActivity())).get(PlaylistSongViewModel.class);

        /* Get track list; status 3 marks completed downloads */
        LiveData<List<Track>> downloadedTracksLiveData = trackRepository.getAllTracksByStatus(3);


        downloadedTracksLiveData.observe(getViewLifecycleOwner(), tracks -> {

            // One track gives "1 Track ", while zero or several give the plural, e.g. "0 Tracks "
            // or "5 Tracks ".
            String trackCountMsg = tracks.size() + ((tracks.size() == 1) ? " Track " : " Tracks ");
            countDownloadedSongs.setText(trackCountMsg);

            /* Build downloaded tracks array list */
            downloadedTracksArrayList.clear();
            downloadedTracksArrayList.addAll(tracks);

            myDownloadsAdapter.notifyDataSetChanged();

            // The player state is requested only when there are rows to mark, and again on every
            // later emission that has any.
            if (tracks.size() > 0) {
                askLastPlayerState();
            }
        });


        myDownloadsAdapter.setOnOptionClicked((position, view1) -> {
            PopupMenu popupMenu = new PopupMenu(getContext(), view1);
            Menu menu = popupMenu.getMenu();
            // Position is captured when the menu opens, but the playlist action indexes the list
            // when clicked. A list update in between can point it at another track or past the end.
            createMenu(menu, position);
            popupMenu.show();
        });

        /* Register for click events */
        myDownloadsAdapter.setDownloadSelection(position -> UtilitiesAudioVideoBook.playFromSong(position, downloadedTracksArrayList, getActivity()));
    }

    private void createMenu(Menu menu, final int position) {
        MenuItem item;
        // The track is captured when the menu is built, so the queue and remove actions act on
        // that track even if the list changes before the tap.
        final Track track = downloadedTracksArrayList.get(position);
        item = menu.add(getString(R.string.add_to_playing_queue));
        // Returning false leaves the click unconsumed, so the menu's default handling still runs
        // after each action.
        item.setOnMenuItemClickListener((item1) -> {
            UtilitiesAudioVideoBook.addToPlayingQueue(Collections.singletonList(track),true);
            return false;
        });

        item = menu.add(getString(R.string.add_to_playlist));
        item.setOnMenuItemClickListener((item2) ->{
            UtilsPlaylist.addToPlaylistDialog(getContext(), playListViewModel, playlistSongViewModel, getViewLifecycleOwner(), downloadedTracksArrayList, position, TAG);
            return false;
        });

        item = menu.add(getString(R.string.remove_track));
        item.setOnMenuItemClickListener((item3) -> {
            UtilitiesAudioVideoBook.deleteTrack(track, downloadManager, trackRepository);
            return false;
        });
    }

    @Override
    public void markPlayingTrack(final Track file, final boolean isPlaying, final boolean isBuffering) {
        // Called through the MarkPlayingSong contract; the adapter alone decides how a row shows
        // the playing and buffering flags.
        myDownloadsAdapter.markTrackPlaying(file, isPlaying, isBuffering);
    }

    @Override
    public void askLastPlayerState() {
        // Nothing is requested when the fragment is detached and getActivity returns null.
        MainActivity mainActivity = (MainActivity)getActivity();
        if (mainActivity != null)
            mainActivity.informLastPlayerStateToFragment(this);
    }

}
