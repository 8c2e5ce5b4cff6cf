/*
 * Lists tracks whose stored status is 1, 2, 4 or 6, observed from TrackRepository for as long as
 * the view lives. Each emission updates a count label and applies a DiffUtil result to the
 * adapter's backing list. An option tap runs downloadTrack for that row, a row selection starts
 * playback from that position, and a swipe asks for confirmation before deleting. MainActivity
 * pushes player state back through markPlayingTrack, and the fragment asks for it whenever the
 * list is non-empty.
 */
package com.ixtetra.amritvarsha.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtetra.amritvarsha.R;
import com.ixtetra.amritvarsha.activities.MainActivity;
import com.ixtetra.amritvarsha.adapters.UnfinishedDownloadsAdapter;
import com.ixtetra.amritvarsha.database.track.Track;
import com.ixtetra.amritvarsha.database.track.TrackRepository;
import com.ixtetra.amritvarsha.diff.DiffTrackCallback;
import com.ixtetra.amritvarsha.download.DownloadManager;
import com.ixtetra.amritvarsha.exoplayer.MarkPlayingSong;
import com.ixtetra.amritvarsha.utils.Utilities;
import com.ixtetra.amritvarsha.utils.UtilitiesAudioVideoBook;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class UnfinishedDownloadsFragment extends Fragment implements MarkPlayingSong {

    /**
     * This same list object is passed to the adapter. The observer replaces its contents in place
     * rather than assigning a new list.
     */
    private List<Track> unfinishedSongsArrayList = new ArrayList<>();
    private UnfinishedDownloadsAdapter unfinishedDownloadsAdapter;
    private TrackRepository trackRepository;
    private DownloadManager downloadManager;
    private TextView countUnfinishedSongs;
    /**
     * Cached for the swipe confirmation dialog, which is built inside the touch-helper callback.
     */
    private Context mContext;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_unfinished_downloads, container, false);
    }

    @Override
    public void onViewCreated(@NonNull final View unfinishedDownloadsView, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(unfinishedDownloadsView, savedInstanceState);

        mContext = getContext();

        RecyclerView rvUnfinishedDownloads = unfinishedDownloadsView.findViewById(R.id.my_unfinished_downloads_list);
        unfinishedDownloadsAdapter = new UnfinishedDownloadsAdapter(Objects.requireNonNull(getContext()), unfinishedSongsArrayList);
        rvUnfinishedDownloads.setAdapter(unfinishedDownloadsAdapter);

        countUnfinishedSongs = unfinishedDownloadsView.findViewById(R.id.count_unfinished_downloads);

        trackRepository = new TrackRepository();
        downloadManager = DownloadManager.getInstance(getContext().getApplicationContext());
        // The status values are passed as they stand. Observing with the view lifecycle owner
        // stops updates once the view is destroyed.
        trackRepository.getAllTracksByStatus(1, 2, 4, 6).observe(getViewLifecycleOwner(), tracks -> {
            // The suffix depends on the count: 0 gives "0 Tracks ", 1 gives "1 Track ", 3 gives "3
            // Tracks ".
            String trackCount = new StringBuilder().append(tracks.size()).append(tracks.size() != 1 ? " Tracks " : " Track ").toString();
            countUnfinishedSongs.setText(trackCount);

            // The diff must be computed before the list is cleared because it reads the old
            // contents. The order is calculate, replace, then dispatch, so the adapter sees the
            // new list when the updates arrive.
            DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new DiffTrackCallback(unfinishedSongsArrayList, tracks, false));
            unfinishedSongsArrayList.clear();
            unfinishedSongsArrayList.addAll(tracks);
            diffResult.dispatchUpdatesTo(unfinishedDownloadsAdapter);

            // Player state is requested only when rows exist for the adapter to mark.
            if (tracks.size() > 0) {
                askLastPlayerState();
            }
        });

        // position indexes the current backing list, so it must be valid for the latest emission.
        unfinishedDownloadsAdapter.setOnOptionClickedListener((position, downloadInfoLive) -> {
            UtilitiesAudioVideoBook.downloadTrack(unfinishedSongsArrayList.get(position), downloadInfoLive, trackRepository, downloadManager);
        });

        unfinishedDownloadsAdapter.setDownloadSelection(new UnfinishedDownloadsAdapter.DownloadSelection() {
            @Override
            public void onDownloadSelected(int position) {
                UtilitiesAudioVideoBook.playFromSong(position, unfinishedSongsArrayList, getActivity());
            }
        });

        // Swipes in either direction are accepted; dragging is disabled because onMove returns
        // false.
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(new ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.RIGHT | ItemTouchHelper.LEFT) {
            @Override
            public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
                return false;
            }

            @Override
            public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
                // The track is captured before the dialog opens, so deletion targets the swiped
                // row. notifyItemChanged rebinds the row so it slides back. It disappears only
                // when the observed data drops it.
                Track removeTrack = unfinishedSongsArrayList.get(viewHolder.getAdapterPosition());
                Utilities.showDialog(mContext, () -> UtilitiesAudioVideoBook.deleteTrack(removeTrack, downloadManager, trackRepository), null, "Do you wish to delete this track?", true, true);
                unfinishedDownloadsAdapter.notifyItemChanged(viewHolder.getAdapterPosition());
            }
        });
        itemTouchHelper.attachToRecyclerView(rvUnfinishedDownloads);
    }

    @Override
    public void markPlayingTrack(Track selectedTrack, boolean isPlaying, boolean isBuffering) {
        // Uses the adapter, so this must be called only after onViewCreated has run.
        unfinishedDownloadsAdapter.markTrackPlaying(selectedTrack, isPlaying, isBuffering);
    }

    @Override
    public void askLastPlayerState() {
        // getActivity is null when the fragment is detached, and then no state is requested.
        MainActivity mainActivity = (MainActivity) getActivity();
        if (mainActivity != null)
            mainActivity.informLastPlayerStateToFragment(this);
    }
}
