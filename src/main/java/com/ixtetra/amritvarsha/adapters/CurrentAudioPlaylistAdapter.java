/*
 * Lists the tracks of the current audio playlist. Each row has play/pause, a menu and download
 * controls, and which icons show depends on the track's download status code. Binding picks the
 * icons with setVisibility, reconnects running downloads to the row through a
 * DownloadableUIUpdater, and wires every button either to the OnOptionClickListener or straight to
 * DownloadManager. Play state is delegated to a PlayingSongAdapterManager built over the same
 * track list, which markTrackPlaying updates. An optional AccessController sets each row's access
 * through AccessControl. Until a listener is set, every click handler does nothing.
 */
package com.ixtetra.amritvarsha.adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtetra.amritvarsha.AmritVarshaApplication;
import com.ixtetra.amritvarsha.R;
import com.ixtetra.amritvarsha.database.track.Track;
import com.ixtetra.amritvarsha.database.track.TrackRepository;
import com.ixtetra.amritvarsha.download.DownloadManager;
import com.ixtetra.amritvarsha.download.DownloadableUIUpdater;
import com.ixtetra.amritvarsha.exoplayer.AudioPlayer;
import com.ixtetra.amritvarsha.utils.AccessControl;
import com.ixtetra.amritvarsha.utils.UtilitiesAudioVideoBook;
import com.mikhaellopez.circularprogressbar.CircularProgressBar;

import java.util.List;

public class CurrentAudioPlaylistAdapter extends RecyclerView.Adapter<CurrentAudioPlaylistAdapter.AudiosViewHolder> {
    private static final String TAG = "AudioPlaylistAdapter";

    private Context mContext;

    /**
     * This list is shared by reference with mPlayingSongManager, so both use the same indexes. It
     * is read but never changed here.
     */
    private List<? extends Track> audioTracks;
    private OnOptionClickListener onOptionClicked;

    private PlayingSongAdapterManager mPlayingSongManager;

    private AccessController mAccessController;
    private TrackRepository mTrackRepository;
    private DownloadManager downloadManager;

    public CurrentAudioPlaylistAdapter(Context context, final List<? extends Track> tracks) {
        mContext = context;
        audioTracks = tracks;
        downloadManager = DownloadManager.getInstance(AmritVarshaApplication.getContext());
        // The manager gets this adapter and the same list. setImage and isSongPlaying below ask it
        // about rows by position.
        mPlayingSongManager = new PlayingSongAdapterManager(this, audioTracks, null);
        mTrackRepository = new TrackRepository();
    }

    @NonNull
    @Override
    public AudiosViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_current_audio_playlist, parent, false);
        return new AudiosViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final AudiosViewHolder holder, final int position) {

        // The track is stored on the holder so that an updater made for this binding can later
        // tell whether the holder has been recycled to another track.
        holder.boundTrack = audioTracks.get(position);
        holder.setVisibility(audioTracks.get(position).getDownloadStatus());
        // Without a controller, the row keeps whatever access state its views already had, which
        // may be a state set for a previous track.
        if (mAccessController != null) {
            holder.setEnabled(mAccessController.isSongOpen(position));
        }
        // The uid is captured at bind time. The pause, resume and cancel handlers below use this
        // uid even though they look up the track by the holder's current position.
        final String downloadUid = audioTracks.get(position).getDownloadUid();
        if (downloadUid != null) {
            // Status 2 or 1: download still in progress
            if (audioTracks.get(position).getDownloadStatus() == 2
                    || audioTracks.get(position).getDownloadStatus() == 1) {
                // Points the running task's progress callbacks at this holder, so progress shows
                // again after the row is recreated or recycled. The track's current status is
                // passed along.
                downloadManager.updateTaskUIUpdater(downloadUid, getDownloadUiUpdater(holder), audioTracks.get(position).getDownloadStatus());
            }
        }

        holder.option.setOnClickListener((view) -> {
            if (onOptionClicked != null) {
                onOptionClicked.onOptionSelected(holder.getAdapterPosition(), view);
            }
        });
        mPlayingSongManager.setImage(mContext, holder.play_button, position, false, R.drawable.play_3x);
        // The play button hands off to the title's handler, so both share one play/pause decision.
        holder.play_button.setOnClickListener(view -> {
            holder.song_title.performClick();
        });
        holder.song_title.setOnClickListener(view -> {
            if (onOptionClicked != null) {
                // Tapping the row that is already playing pauses it through the global audio
                // service instead of restarting it. Tapping any other row asks the listener to
                // play that track.
                if (!mPlayingSongManager.isSongPlaying(holder.getAdapterPosition())) {
                    onOptionClicked.onPlaySong(holder.getAdapterPosition());
                } else {
                    AudioPlayer.getInstance().getAudioService().pauseSong();
                }
            }
        });
        // The updater built here lets the listener's download report progress straight to this
        // row.
        holder.download.setOnClickListener((view) -> {
            if (onOptionClicked != null) {
                onOptionClicked.onDownloadSong(holder.getAdapterPosition(),
                        getDownloadUiUpdater(holder));
            }
        });
        // A tap on the ring does the same thing as a tap on its pause control.
        holder.progressBar.setOnClickListener((view) -> {
            holder.progressBarPause.performClick();
        });
        holder.progressBarPause.setOnClickListener((view) -> {
            if (onOptionClicked != null) {
                // A holder removed from the adapter reports NO_POSITION. Returning here avoids
                // indexing the list with -1.
                int songPosition = holder.getAdapterPosition();
                if (songPosition == RecyclerView.NO_POSITION) {
                    return;
                }
                if (downloadUid == null) {
                    Log.e(TAG, "How was pause shown for a song not having downloadable uid? song id = " + audioTracks.get(songPosition).getId());
                } else {
                    // Sends update code 0, along with the track's downloadable info built through
                    // the repository.
                    downloadManager.updateDownload(UtilitiesAudioVideoBook.getDownloadableInfo(audioTracks.get(songPosition),
                            downloadUid, mTrackRepository), 0);
                }
            }

        });
        holder.unfinishedDownload.setOnClickListener(view -> {
            if (onOptionClicked != null) {
                int songPosition = holder.getAdapterPosition();
                if (songPosition == RecyclerView.NO_POSITION) {
                    return;
                }
                if (downloadUid == null) {
                    Log.e(TAG, "How was resume shown for a song not having downloadable uid? song id = " + audioTracks.get(songPosition).getId());
                } else {
                    // Status 6 is resumed in place with update code 2. Statuses 4 and 5 are
                    // started again through the listener, the same way the download button starts
                    // a download. Any other status is only logged.
                    if (audioTracks.get(songPosition).getDownloadStatus() == 6) {
                        downloadManager.updateDownload(UtilitiesAudioVideoBook.getDownloadableInfo(audioTracks.get(songPosition),
                                downloadUid, mTrackRepository), 2);
                    } else if (audioTracks.get(songPosition).getDownloadStatus() == 5 ||
                            audioTracks.get(songPosition).getDownloadStatus() == 4) {
                        onOptionClicked.onDownloadSong(songPosition, getDownloadUiUpdater(holder));
                    } else {
                        Log.e(TAG, "How was unfinished shown for a song not having expected download status? song id = " + audioTracks.get(songPosition).getId());
                    }
                }
            }
        });
        holder.cancelDownload.setOnClickListener((view) -> {
            if (onOptionClicked != null) {
                int songPosition = holder.getAdapterPosition();
                if (songPosition == RecyclerView.NO_POSITION) {
                    return;
                }
                if (downloadUid == null) {
                    Log.e(TAG, "How was cancel shown for a song not having downloadable uid? song id = " + audioTracks.get(songPosition).getId());
                } else {
                    // Sends update code 1 for the same downloadable info.
                    downloadManager.updateDownload(UtilitiesAudioVideoBook.getDownloadableInfo(audioTracks.get(songPosition),
                            downloadUid, mTrackRepository), 1);
                }
            }
        });
        holder.song_title.setText(audioTracks.get(position).getName());
        // This runs after setVisibility, so for statuses 1 and 2 the stored progress replaces the
        // placeholder value of 2. For example, a track at 40 shows 40, and one at 0 shows 0.
        int progress = audioTracks.get(position).getDownloadProgress();
        holder.progressBar.setProgressWithAnimation(progress, 0L);
    }

    @Override
    public int getItemCount() {
        return audioTracks.size();
    }

    @Override
    public void onViewAttachedToWindow(@NonNull AudiosViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        Log.d(TAG, "attached currentAudiosAdapter to window");
    }

    /**
     * A holder is reused for many tracks. boundTrack records which one it shows now.
     */
    static class AudiosViewHolder extends RecyclerView.ViewHolder {
        ConstraintLayout totalLayout;
        ImageView play_button;
        TextView song_title;

        CircularProgressBar progressBar;
        ImageView progressBarPause;

        ImageView download;
        ImageView downloaded;
        ImageView unfinishedDownload;
        ImageView cancelDownload;

        ImageView option;
        Track boundTrack;

        AudiosViewHolder(@NonNull View itemView) {
            super(itemView);

            totalLayout = itemView.findViewById(R.id.total_layout);
            play_button = itemView.findViewById(R.id.play_song);
            song_title = itemView.findViewById(R.id.song_title);
            progressBar = itemView.findViewById(R.id.progressbar_circular);
            progressBarPause = itemView.findViewById(R.id.progressbar_pause);

            download = itemView.findViewById(R.id.download_song);
            option = itemView.findViewById(R.id.option);
            cancelDownload = itemView.findViewById(R.id.cancel_download);
            downloaded = itemView.findViewById(R.id.song_downloaded);
            unfinishedDownload = itemView.findViewById(R.id.unfinished_download);

            // Selecting the title is what lets a marquee-ellipsized TextView scroll.
            song_title.setSelected(true);
        }

        void setEnabled(AccessControl.Accessibility accessibility) {
            AccessControl.setAccessForViewWithNestedChildren(totalLayout, accessibility);
        }

        /**
         * Play, menu and title are always shown first. The switch then hides all status views
         * except the one for the given code. Codes outside 0–6 leave the status views as an
         * earlier binding left them.
         */
        void setVisibility(int downloadStatus) {
            play_button.setVisibility(View.VISIBLE);
            option.setVisibility(View.VISIBLE);
            song_title.setVisibility(View.VISIBLE);

            // Status 0 shows the download button, 1 and 2 show the progress ring with its pause
            // control, 3 shows the downloaded mark, and 4, 5 and 6 show the unfinished mark that
            // the resume handler acts on.
            switch (downloadStatus) {
                case 0:
                    progressBar.setVisibility(View.GONE);
                    progressBarPause.setVisibility(View.GONE);
                    downloaded.setVisibility(View.GONE);
                    unfinishedDownload.setVisibility(View.GONE);

                    download.setVisibility(View.VISIBLE);
                    break;
                case 1:
                case 2:
                    downloaded.setVisibility(View.GONE);
                    unfinishedDownload.setVisibility(View.GONE);
                    download.setVisibility(View.GONE);

                    progressBar.setVisibility(View.VISIBLE);
                    // Small initial progress until real updates arrive
                    progressBar.setProgressWithAnimation(2, 0L);
                    progressBarPause.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    progressBarPause.setVisibility(View.GONE);
                    download.setVisibility(View.GONE);
                    progressBar.setVisibility(View.GONE);
                    unfinishedDownload.setVisibility(View.GONE);

                    downloaded.setVisibility(View.VISIBLE);
                    break;
                case 4:
                case 5:
                    downloaded.setVisibility(View.GONE);
                    progressBarPause.setVisibility(View.GONE);
                    download.setVisibility(View.GONE);
                    progressBar.setVisibility(View.GONE);

                    unfinishedDownload.setVisibility(View.VISIBLE);
                    break;
                case 6:
                    downloaded.setVisibility(View.GONE);
                    progressBar.setVisibility(View.GONE);
                    progressBarPause.setVisibility(View.GONE);
                    download.setVisibility(View.GONE);

                    unfinishedDownload.setVisibility(View.VISIBLE);
                    break;
            }
        }
    }

    /**
     * Positions passed to these callbacks are adapter positions read when the view is tapped.
     */
    public interface OnOptionClickListener {
        void onOptionSelected(int position, View view);

        void onPlaySong(int position);

        void onDownloadSong(final int position, final DownloadableUIUpdater downloadableUIUpdater);
    }

    /**
     * Forwarded to the manager, which holds the play state that setImage and the title's
     * play/pause choice read.
     */
    public void markTrackPlaying(Track track, boolean isPlaying, boolean isBuffering) {
        mPlayingSongManager.markTrackPlaying(track, isPlaying, isBuffering);
    }

    public void setOnOptionClicked(OnOptionClickListener listener) {
        this.onOptionClicked = listener;
    }

    /**
     * Asked once per position on every bind. The returned Accessibility is applied to the whole
     * row and its nested children.
     */
    public interface AccessController {
        AccessControl.Accessibility isSongOpen(int position);
    }

    public void setAccessController(AccessController controller) {
        this.mAccessController = controller;
    }


    /**
     * Static, so callers can get an updater for any holder; other holder types get null. The
     * updater captures the track bound when it is created. Both callbacks return early once the
     * holder shows a different track, so a download from a recycled row cannot change another
     * song's views.
     */
    public static DownloadableUIUpdater getDownloadUiUpdater(RecyclerView.ViewHolder holder) {
        if (!(holder instanceof AudiosViewHolder)) {
            return null;
        }
        final AudiosViewHolder finalHolder = (AudiosViewHolder) holder;
        final Track track = finalHolder.boundTrack;
        return new DownloadableUIUpdater() {
            @Override
            public void onProgressUpdated(int percentage) {
                if (finalHolder.boundTrack != track) {
                    return;
                }
                finalHolder.progressBar.setProgressWithAnimation(percentage, 0L);
            }

            @Override
            public void onStatusChange(int downloadStatus) {
                if (finalHolder.boundTrack != track) {
                    return;
                }
                // Only status 4 changes icons here, switching the row to the unfinished mark.
                // Other statuses leave the icons alone until the next bind.
                if (downloadStatus == 4) {
                    finalHolder.setVisibility(4);
                }
            }
        };
    }
}
