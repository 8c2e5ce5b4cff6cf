/*
 * Lists tracks with unfinished or running downloads in a RecyclerView, and picks each row's
 * indicator from the track's integer download status. On bind, a row that has a download UID and
 * status 1 or 2 registers a new DownloadableUIUpdater with the DownloadManager singleton, so
 * progress and status callbacks reach that holder. The updater ignores callbacks once the holder
 * has been rebound to another track. Tapping a row either reports a selection or pauses playback,
 * based on the playing state kept in the shared PlayingSongAdapterManager. The pause and resume
 * icons call back into the DownloadManager or the OnOptionClickListener.
 */
package com.ixtetra.amritvarsha.adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixtetra.amritvarsha.R;
import com.ixtetra.amritvarsha.database.track.Track;
import com.ixtetra.amritvarsha.database.track.TrackRepository;
import com.ixtetra.amritvarsha.download.DownloadManager;
import com.ixtetra.amritvarsha.download.DownloadableUIUpdater;
import com.ixtetra.amritvarsha.exoplayer.AudioPlayer;
import com.ixtetra.amritvarsha.utils.UtilitiesAudioVideoBook;
import com.mikhaellopez.circularprogressbar.CircularProgressBar;

import java.util.List;

public class UnfinishedDownloadsAdapter extends RecyclerView.Adapter<UnfinishedDownloadsAdapter.UnfinishedDownloadsHolder> {

    private static final String TAG  = "Unfinished_Adapter";
    Context context;
    /**
     * The same list reference is handed to the PlayingSongAdapterManager, so the adapter and the
     * manager index the same tracks by position.
     */
    private List<Track> unfinishedDownloadedSongs;
    private PlayingSongAdapterManager mPlayingSongAdapterManager;
    private DownloadManager downloadManager;
    private DownloadSelection downloadSelection;
    private TrackRepository mTrackRepository;
    private OnOptionClickListener onOptionClicked;


    public UnfinishedDownloadsAdapter(Context context, List<Track> unfinishedSongsArrayList) {
        this.context = context;
        this.unfinishedDownloadedSongs = unfinishedSongsArrayList;
        downloadManager = DownloadManager.getInstance(context.getApplicationContext());
        mPlayingSongAdapterManager = new PlayingSongAdapterManager(this, unfinishedDownloadedSongs, null);
        mTrackRepository = new TrackRepository();
    }

    /**
     * Playing state is kept in the manager, and isSongPlaying reads it back when a row is tapped.
     */
    public void markTrackPlaying(Track track, boolean isPlaying, boolean isBuffering){
        mPlayingSongAdapterManager.markTrackPlaying(track, isPlaying, isBuffering);
    }


    public  void setOnOptionClickedListener (OnOptionClickListener onOptionClicked){
        this.onOptionClicked = onOptionClicked;
    }


    @Override
    public UnfinishedDownloadsAdapter.UnfinishedDownloadsHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_unfinished_downloads, viewGroup, false);
        UnfinishedDownloadsHolder unfinishedDownloadsHolder = new UnfinishedDownloadsHolder(view);

        return unfinishedDownloadsHolder;
    }


    @Override
    public void onBindViewHolder(final UnfinishedDownloadsAdapter.UnfinishedDownloadsHolder holder, int position) {
        // Set before the updater is built, because the updater captures this track and compares it
        // by identity to detect recycling.
        holder.boundTrack = unfinishedDownloadedSongs.get(position);
        holder.setVisibility(unfinishedDownloadedSongs.get(position).getDownloadStatus());
        String downloadUid = unfinishedDownloadedSongs.get(position).getDownloadUid();
        // Only statuses 1 and 2 with a non-null UID get live updates. A row with status 6, for
        // example, shows the resume icon and only the stored progress.
        if(downloadUid != null
                && (unfinishedDownloadedSongs.get(position).getDownloadStatus() == 2
                || unfinishedDownloadedSongs.get(position).getDownloadStatus() == 1)){
            downloadManager.updateTaskUIUpdater(downloadUid,
                    getDownloadUiUpdater(holder), unfinishedDownloadedSongs.get(position).getDownloadStatus());
        }

        holder.unfinishedSongName.setText(unfinishedDownloadedSongs.get(position).getName());
        // The thumbnail is loaded through the shared manager, using the same position index as the
        // track list.
        mPlayingSongAdapterManager.setImage(context, holder.unfinishedSongImage, position, true, -1);

        // The position is read at click time, not taken from the bind parameter, because items may
        // have moved since binding. Nothing happens unless a DownloadSelection has been set.
        holder.totalLayout.setOnClickListener(v -> {
            int position1 = holder.getAdapterPosition();
            if (downloadSelection != null) {
                if (!mPlayingSongAdapterManager.isSongPlaying(position1)) {
                    downloadSelection.onDownloadSelected(position1);
                } else {
                    // A tap on a row whose song is already playing pauses the shared player
                    // instead of reselecting it.
                    AudioPlayer.getInstance().getAudioService().pauseSong();
                }
            }
        });

        // The ring forwards to the pause icon, so both share one handler.
        holder.progressBar.setOnClickListener(v -> {
            holder.progressBarPause.performClick();
        });

        // This runs only when an OnOptionClickListener is set, even though the pause goes straight
        // to the DownloadManager.
        holder.progressBarPause.setOnClickListener(view -> {
            if (onOptionClicked != null ) {
                int position1 = holder.getAdapterPosition();
                if (position1 == RecyclerView.NO_POSITION) {
                    return;
                }
                // The UID was captured when the row was bound, not re-read from the track at click
                // time.
                if(downloadUid == null){
                    Log.e("why pause", "if no UID foruid"+unfinishedDownloadedSongs.get(position1).getId());
                    return;
                }
                // Sends the track's downloadable info with the value 0 to the DownloadManager.
                downloadManager.updateDownload(UtilitiesAudioVideoBook.getDownloadableInfo(unfinishedDownloadedSongs.get(position1),
                        downloadUid, mTrackRepository), 0);
            }
        });

        holder.unfinishedDownload.setOnClickListener(view -> {
            if (onOptionClicked != null) {
                int position1 = holder.getAdapterPosition();
                if (position1 == RecyclerView.NO_POSITION) {
                    return;
                }
                Track song = unfinishedDownloadedSongs.get(position1);
                if(downloadUid == null){
                    Log.e("why resume", "if no uiduid"+song.getId());
                    return;
                }
                // Status 6 asks the DownloadManager to update the existing download with the value
                // 2. Status 4 or 5 hands the listener a new updater tied to this holder, so it can
                // start the download. Any other status is only logged.
                if(song.getDownloadStatus() == 6){
                    downloadManager.updateDownload(UtilitiesAudioVideoBook
                                    .getDownloadableInfo(song, downloadUid, mTrackRepository),
                            2);
                } else if(song.getDownloadStatus() == 4
                    || song.getDownloadStatus() == 5 ){
                    onOptionClicked.onDownloadSong(position1, getDownloadUiUpdater(holder));
                } else {
                    Log.e(TAG,"How was unfinished shown for a song not having expected download status? "
                            +"song id = "+song.getId());
                }
            }
        });

        // The stored progress is applied with zero animation time, replacing the seed of 2 that
        // setVisibility puts on statuses 1 and 2. Live callbacks then move it further.
        int progress = unfinishedDownloadedSongs.get(position).getDownloadProgress();
        holder.progressBar.setProgressWithAnimation(progress, (long) 0);
    }

    @Override
    public int getItemCount() {
        return unfinishedDownloadedSongs.size();
    }

    /**
     * Returns null for any holder that is not an UnfinishedDownloadsHolder. Each callback first
     * checks that the holder still has the track it had when the updater was made. For example, if
     * a recycled holder moves from track A to track B, A's late progress is dropped and cannot
     * overwrite B's ring.
     */
    private static DownloadableUIUpdater getDownloadUiUpdater(RecyclerView.ViewHolder holder){

        if(!(holder instanceof  UnfinishedDownloadsHolder)){
            return null;
        }

        final UnfinishedDownloadsHolder finalHolder = (UnfinishedDownloadsHolder) holder;
        final Track track = finalHolder.boundTrack;
        return new DownloadableUIUpdater() {
            @Override
            public void onStatusChange(int newStatus) {
                if(finalHolder.boundTrack != track){
                    return;
                }
                // Only status 4 changes the row, switching it to the resume icon. Other reported
                // statuses leave the row as it is.
                if(newStatus == 4){
                    finalHolder.setVisibility(4);
                }
            }

            @Override
            public void onProgressUpdated(int newProgress) {
                if(finalHolder.boundTrack != track){
                    return;
                }
                finalHolder.progressBar.setProgressWithAnimation(newProgress, (long) 0);
            }

        };
    }


    public void setDownloadSelection(DownloadSelection downloadSelection) {
        this.downloadSelection = downloadSelection;
    }

    /**
     * Holds the row's views plus boundTrack, the track most recently bound to it, which the
     * updaters compare against.
     */
    static class UnfinishedDownloadsHolder extends RecyclerView.ViewHolder {

        ImageView unfinishedSongImage;
        TextView unfinishedSongName;
        CircularProgressBar progressBar;
        ImageView progressBarPause, option, downloaded, unfinishedDownload;
        RelativeLayout totalLayout;
        Track boundTrack;

        UnfinishedDownloadsHolder(View itemView) {
            super(itemView);
            unfinishedSongImage = itemView.findViewById(R.id.unfinished_thumbnail);
            unfinishedSongName = itemView.findViewById(R.id.unfinished_audio_name);
            progressBar =  itemView.findViewById(R.id.progressbar_circular);
            progressBarPause =  itemView.findViewById(R.id.progressbar_pause);
            option = itemView.findViewById(R.id.option);
            downloaded = itemView.findViewById(R.id.song_downloaded);
            unfinishedDownload = itemView.findViewById(R.id.unfinished_download);
            totalLayout = itemView.findViewById(R.id.total_layout);
        }

        // Shows the indicator matching the track's download status code
        void setVisibility( int downloadStatus){
            // Any status outside 0 to 6 matches no case, so a recycled row keeps whatever
            // visibility it showed before.
            switch (downloadStatus) {
                case 0:
                    progressBar.setVisibility(View.GONE);
                    progressBarPause.setVisibility(View.GONE);
                    downloaded.setVisibility(View.GONE);
                    unfinishedDownload.setVisibility(View.GONE);
                    break;
                case 1:
                case 2:
                    downloaded.setVisibility(View.GONE);
                    unfinishedDownload.setVisibility(View.GONE);
                    progressBar.setVisibility(View.VISIBLE);
                    // Seeds the ring at 2 with no animation. onBindViewHolder then replaces it
                    // with the stored progress.
                    progressBar.setProgressWithAnimation(2, (long) 0);
                    progressBarPause.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    progressBarPause.setVisibility(View.GONE);
                    progressBar.setVisibility(View.GONE);
                    unfinishedDownload.setVisibility(View.GONE);
                    downloaded.setVisibility(View.VISIBLE);
                    break;
                case 4:
                case 5:
                    downloaded.setVisibility(View.GONE);
                    progressBarPause.setVisibility(View.GONE);
                    progressBar.setVisibility(View.GONE);
                    unfinishedDownload.setVisibility(View.VISIBLE);
                    break;
                case 6:
                    downloaded.setVisibility(View.GONE);
                    progressBar.setVisibility(View.GONE);
                    progressBarPause.setVisibility(View.GONE);
                    unfinishedDownload.setVisibility(View.VISIBLE);
                    break;
            }
        }


    }


    /**
     * Receives the adapter position of the tapped row, not a track id.
     */
    public interface DownloadSelection {
        void onDownloadSelected(int position);
    }

    /**
     * The updater passed in is already bound to the tapped row, so the caller can attach it to the
     * new download.
     */
    public interface OnOptionClickListener {
        void onDownloadSong(int position, DownloadableUIUpdater downloadUiUpdater);
    }

}
