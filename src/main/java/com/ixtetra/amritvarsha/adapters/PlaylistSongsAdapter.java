/*
 * Binds a playlist's tracks, followed by an optional list of purchased recordings, into
 * RecyclerView rows. Track rows choose their visible download controls from the track's download
 * status. While a download is under way, a track row hooks a DownloadableUIUpdater into the
 * DownloadManager. Taps on a track row go either to a PlaylistSongOptionListener or straight to
 * the DownloadManager. Recording rows hide every download control and open a
 * RecordingSessionsFragment. Playing-state images come from a PlayingSongAdapterManager built over
 * the same track list, and markTrackPlaying keeps it current.
 */
package com.ixtetra.amritvarsha.adapters;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.ixtetra.amritvarsha.AmritVarshaApplication;
import com.ixtetra.amritvarsha.R;
import com.ixtetra.amritvarsha.activities.MainActivity;
import com.ixtetra.amritvarsha.database.recordings.Recording;
import com.ixtetra.amritvarsha.database.track.Track;
import com.ixtetra.amritvarsha.database.track.TrackRepository;
import com.ixtetra.amritvarsha.download.DownloadManager;
import com.ixtetra.amritvarsha.download.DownloadableUIUpdater;
import com.ixtetra.amritvarsha.exoplayer.AudioPlayer;
import com.ixtetra.amritvarsha.fragments.RecordingSessionsFragment;
import com.ixtetra.amritvarsha.utils.AccessControl;
import com.ixtetra.amritvarsha.utils.UtilitiesAudioVideoBook;
import com.mikhaellopez.circularprogressbar.CircularProgressBar;

import java.util.List;
import java.util.Objects;

public class PlaylistSongsAdapter extends RecyclerView.Adapter<PlaylistSongsAdapter.PlaylistViewHolder> {

    private String TAG = "PlaylistSongAdapter";

    Context context;
    /**
     * Held by reference and also handed to mPlayingSongManager, so adapter positions below the
     * track count index both directly.
     */
    private List<? extends Track> playlistSongs;
    /**
     * May be null. When non-empty, its entries occupy the positions after the last track, offset
     * by the track count.
     */
    private List<Recording> mOptionalPurchasedRecordings;
    private AccessController mAccessController;
    private PlayingSongAdapterManager mPlayingSongManager;
    private PlaylistSongOptionListener playlistSongOptionListener;
    private DownloadManager downloadManager;

    /**
     * Passed along to the download manager with each download request
     */
    private TrackRepository mTrackRepository;

    /**
     * Asked with the raw adapter position on every bind, before the track/recording split, so
     * recording rows are gated too; the answer is applied to the whole row and its nested
     * children.
     */
    public interface AccessController {
        AccessControl.Accessibility isSongOpen(int index);
    }


    /**
     * The playing-song manager gets the same track list as this adapter, so the positions passed
     * to setImage and isSongPlaying match row positions.
     */
    public PlaylistSongsAdapter(Context context, final List<? extends Track> tracksList,
                                final List<Recording> optionalPurchasedRecordings) {
        this.context = context;
        this.playlistSongs = tracksList;
        this.mOptionalPurchasedRecordings = optionalPurchasedRecordings;
        downloadManager = DownloadManager.getInstance(context.getApplicationContext());
        mPlayingSongManager = new PlayingSongAdapterManager(this, tracksList, null);
        mTrackRepository = new TrackRepository();
    }


    @NonNull
    @Override
    public PlaylistViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.playlist_song_items, parent, false);
        return new PlaylistViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull PlaylistViewHolder holder, final int position) {
        if (mAccessController != null) {
            holder.setEnabled(mAccessController.isSongOpen(position));
        }

        // With 5 tracks and 2 recordings, position 6 is not below 5, so it binds recording index 6
        // - 5 = 1; position 7 would need a third recording and fails the assertion instead.
        if (position >= playlistSongs.size()) {
            // optional purchased recordings are added to the end
            // see if this position comes after tracks, and then if there are any recordings at all
            if (mOptionalPurchasedRecordings == null
                    || mOptionalPurchasedRecordings.size() <= (position - playlistSongs.size())) {
                throw new AssertionError("onBind saw index greater than sizes" +
                        " of playlistSongs and optional recordings");
            }
            onBindViewHolderForOptionalRecordings(holder, position - playlistSongs.size());
            // nothing below applies to optional purchased recordings
            return;
        }

        // boundTrack is set before any updater is made so that updaters created here, or earlier
        // ones still held by the DownloadManager for this recycled holder, can tell which track
        // the holder now shows.
        holder.boundTrack = playlistSongs.get(position);
        // A holder last used for a recording row still carries that row's session-opening
        // listener, so it is cleared before reuse for a track.
        holder.play_layout.setOnClickListener(null);
        holder.setVisibility(playlistSongs.get(position).getDownloadStatus());
        // Read once per bind; every click lambda below uses this captured value rather than
        // re-reading the track.
        final String downloadUid = playlistSongs.get(position).getDownloadUid();

        // For statuses 1 and 2 a fresh updater for this holder is handed to the DownloadManager,
        // so progress and status callbacks reach the row that now shows this track.
        if (downloadUid != null && (playlistSongs.get(position).getDownloadStatus() == 2
                || playlistSongs.get(position).getDownloadStatus() == 1)) {  // download status is started, so let's get hooked
            downloadManager.updateTaskUIUpdater(downloadUid, getDownloadUiUpdater(holder),
                    playlistSongs.get(position).getDownloadStatus());
        }

        holder.songName.setText(playlistSongs.get(position).getName());
        // The playing or idle image for this position is drawn by the playing-song manager, which
        // tracks the current playing and buffering state.
        mPlayingSongManager.setImage(context, holder.image, position, true, -1);

        holder.image.setOnClickListener(view -> holder.songName.performClick());

        // If the manager reports this row's track as playing, a tap pauses through the audio
        // service; otherwise the listener is told the row was selected. Nothing happens when no
        // listener is set.
        holder.songName.setOnClickListener(view -> {
            if (playlistSongOptionListener != null) {
                if (!mPlayingSongManager.isSongPlaying(holder.getAdapterPosition()))
                    playlistSongOptionListener.onPlaylistSongSelected(holder.getAdapterPosition());
                else
                    AudioPlayer.getInstance().getAudioService().pauseSong();
            }
        });


        // A new download is started by the listener, which also receives an updater tied to this
        // holder and its current track.
        holder.download.setOnClickListener(view -> {
            if (playlistSongOptionListener != null)
                playlistSongOptionListener.onDownloadSong(holder.getAdapterPosition(),
                        getDownloadUiUpdater(holder));
        });

        holder.progressBar.setOnClickListener(view -> holder.progressBarPause.performClick());

        // The pause control calls updateDownload with code 0 for this track's download info.
        holder.progressBarPause.setOnClickListener(view -> {
            if (playlistSongOptionListener != null) {
                int pos = holder.getAdapterPosition();
                // The holder may no longer map to a row, for example during a removal, so the tap
                // is dropped rather than indexing the list with -1.
                if (pos == RecyclerView.NO_POSITION) return;
                if (downloadUid != null) {
                    downloadManager.updateDownload(UtilitiesAudioVideoBook.getDownloadableInfo(
                            playlistSongs.get(pos),
                            downloadUid, mTrackRepository), 0);
                } else {
                    Log.e(TAG, "How was pause shown for a song not having downloadable uid?"
                            + " song id = " + playlistSongs.get(pos).getId());
                }
            }
        });

        // This control is shown for statuses 4, 5 and 6. Status 6 calls updateDownload with code
        // 2, while 4 and 5 start over through the listener, the same way the download button does.
        holder.unfinishedDownload.setOnClickListener(view -> {
            if (playlistSongOptionListener != null) {
                int pos = holder.getAdapterPosition();
                if (pos == RecyclerView.NO_POSITION) return;
                if (downloadUid != null) {
                    if (playlistSongs.get(pos).getDownloadStatus() == 6) {
                        downloadManager.updateDownload(UtilitiesAudioVideoBook.getDownloadableInfo(
                                playlistSongs.get(pos),
                                downloadUid, mTrackRepository), 2);
                    }
                    else if(playlistSongs.get(pos).getDownloadStatus() == 5
                            || playlistSongs.get(pos).getDownloadStatus() == 4){

                            playlistSongOptionListener.onDownloadSong(pos, getDownloadUiUpdater(holder));
                    }
                    else {
                        Log.e(TAG, "How was unfinished shown for a song not having expected " +
                                "download status? song id = " + playlistSongs.get(pos).getId());
                    }
                }
                else {
                    Log.e(TAG, "How was resume shown for a song not having downloadable uid?"
                            + " song id = " + playlistSongs.get(pos).getId());
                }

            }
        });

        // Cancel calls updateDownload with code 1 for this track's download info.
        holder.cancelDownload.setOnClickListener(view -> {
            if (playlistSongOptionListener != null) {
                int pos = holder.getAdapterPosition();
                if (pos == RecyclerView.NO_POSITION) return;
                if (downloadUid != null) {
                    downloadManager.updateDownload(UtilitiesAudioVideoBook.getDownloadableInfo(
                            playlistSongs.get(pos),
                            downloadUid, mTrackRepository), 1);
                }
                else {
                    Log.e(TAG, "How was cancel shown for a song not having downloadable uid?"
                            + " song id = " + playlistSongs.get(pos).getId());
                }
            }
        });


        holder.option.setOnClickListener(view -> {
            if (playlistSongOptionListener != null)
                playlistSongOptionListener.onOptionSelected(holder.getAdapterPosition(), view);

        });

        // Runs after setVisibility, which sets the bar to 2 for statuses 1 and 2, so the stored
        // progress is what the row finally shows.
        int currentProgress = playlistSongs.get(position).getDownloadProgress();
        holder.progressBar.setProgressWithAnimation(currentProgress, 0L);

    }


    /**
     * Recording rows carry no download state. They show the store image and name, and a tap opens
     * the recording's sessions.
     */
    private void onBindViewHolderForOptionalRecordings(@NonNull PlaylistViewHolder holder,
                                                       final int positionInOptionalRecordings) {
        // Cleared so that any updater still tied to this holder from an earlier track bind fails
        // its identity check and leaves the row alone.
        holder.boundTrack = null;
        // The image URL is built from the recording's image field. The result is disk-cached,
        // shows a placeholder thumbnail while loading and falls back to an error drawable.
        Glide.with(AmritVarshaApplication.getContext())
                .load("https://assets.app.example/images/store/"
                        + Objects.requireNonNull(mOptionalPurchasedRecordings)
                        .get(positionInOptionalRecordings).getImage()
                        + "-1x.jpg")
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .error(R.drawable.glide_error_image_square)
                .thumbnail(Glide.with(AmritVarshaApplication.getContext())
                        .load(R.drawable.placeholder_square))
                .into(holder.image);

        // Every download and option control is hidden, because recordings have none of these
        // actions.
        holder.progressBar.setVisibility(View.GONE);
        holder.progressBarPause.setVisibility(View.GONE);
        holder.downloaded.setVisibility(View.GONE);
        holder.cancelDownload.setVisibility(View.GONE);
        holder.unfinishedDownload.setVisibility(View.GONE);
        holder.download.setVisibility(View.GONE);
        holder.option.setVisibility(View.GONE);

        // Image and name taps both forward to play_layout, so only one listener has to decide what
        // a recording tap does.
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.play_layout.performClick();
            }
        });

        holder.songName.setText(mOptionalPurchasedRecordings.get(positionInOptionalRecordings).getName());
        holder.songName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.play_layout.performClick();
            }
        });

        // Opens RecordingSessionsFragment with the recording's id under "recording_id". The cast
        // requires the adapter's context to be a MainActivity.
        holder.play_layout.setOnClickListener(v -> {
//open sessions and pass this recording_id
            Bundle bundle = new Bundle();
            bundle.putInt("recording_id", mOptionalPurchasedRecordings.get(positionInOptionalRecordings).getId());
            RecordingSessionsFragment fragment = new RecordingSessionsFragment();
            fragment.setArguments(bundle);
            ((MainActivity) context).loadFragment(fragment);
        });
    }


    public void setAccessController(AccessController accessController) {
        this.mAccessController = accessController;
    }


    /**
     * Recordings add rows only when the list is non-null and non-empty. For example, 5 tracks plus
     * 2 recordings give 7 rows, and 5 tracks with a null or empty list give 5.
     */
    @Override
    public int getItemCount() {
        if (mOptionalPurchasedRecordings != null && mOptionalPurchasedRecordings.size() > 0) {
            return mOptionalPurchasedRecordings.size() + playlistSongs.size();
        }
        return playlistSongs.size();
    }


    /** Callback for when a track starts or stops playing */
    public void markTrackPlaying(Track track, boolean isPlaying, boolean isBuffering) {
        mPlayingSongManager.markTrackPlaying(track, isPlaying, isBuffering);
    }


    /**
     * Sets the callbacks for song selection, options and downloads
     */
    public void setPlaylistSongOptionListener(PlaylistSongOptionListener listener) {
        this.playlistSongOptionListener = listener;
    }


    /**
     * Holds the row's views plus boundTrack, which is the track currently shown or null for a
     * recording row; download updaters compare against it by reference.
     */
    static class PlaylistViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout play_layout;
        TextView songName;
        ImageView image;
        CircularProgressBar progressBar;
        ImageView download;
        ImageView progressBarPause;
        ImageView option;
        LinearLayout total_layout;
        ImageView cancelDownload;
        ImageView downloaded;
        ImageView unfinishedDownload;
        Track boundTrack;

        PlaylistViewHolder(View view) {
            super(view);
            total_layout = view.findViewById(R.id.playlist_song_item_total_layout);
            play_layout = view.findViewById(R.id.play_layout);
            songName = view.findViewById(R.id.playlist_song_name);
            image = view.findViewById(R.id.song_image);
            progressBar = view.findViewById(R.id.progressbar_circular);
            progressBarPause = view.findViewById(R.id.progressbar_pause);
            download = view.findViewById(R.id.download_song);
            option = view.findViewById(R.id.option);
            cancelDownload = view.findViewById(R.id.cancel_download);
            downloaded = view.findViewById(R.id.song_downloaded);
            unfinishedDownload = view.findViewById(R.id.unfinished_download);
        }

        /**
         * Applies the accessibility to total_layout and everything nested inside it, so every
         * control in the row follows it.
         */
        void setEnabled(AccessControl.Accessibility accessibility) {
            AccessControl.setAccessForViewWithNestedChildren(total_layout, accessibility);
        }


        /**
         * Each handled status, 0 through 6, shows one set of controls and keeps the option button
         * visible. Any other value matches no case and leaves the visibilities from the previous
         * bind in place.
         */
        void setVisibility(int downloadStatus) {
            switch (downloadStatus) {
                case 0:
                    progressBar.setVisibility(View.GONE);
                    progressBarPause.setVisibility(View.GONE);
                    downloaded.setVisibility(View.GONE);
                    unfinishedDownload.setVisibility(View.GONE);
                    download.setVisibility(View.VISIBLE);
                    option.setVisibility(View.VISIBLE);
                    break;

                case 1:
                case 2: {
                    downloaded.setVisibility(View.GONE);
                    unfinishedDownload.setVisibility(View.GONE);
                    download.setVisibility(View.GONE);
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgressWithAnimation(2,(long)0);
                    progressBarPause.setVisibility(View.VISIBLE);
                    option.setVisibility(View.VISIBLE);
                    break;
                }

                case 3:
                    progressBarPause.setVisibility(View.GONE);
                    download.setVisibility(View.GONE);
                    progressBar.setVisibility(View.GONE);
                    unfinishedDownload.setVisibility(View.GONE);
                    downloaded.setVisibility(View.VISIBLE);
                    option.setVisibility(View.VISIBLE);
                    break;

                // Statuses 4 and 5 share the unfinished-download layout with 6. The unfinished
                // control's click handler is what treats them differently.
                case 4:
                case 5:
                    downloaded.setVisibility(View.GONE);
                    progressBarPause.setVisibility(View.GONE);
                    download.setVisibility(View.GONE);
                    progressBar.setVisibility(View.GONE);
                    unfinishedDownload.setVisibility(View.VISIBLE);
                    option.setVisibility(View.VISIBLE);
                    break;
                case 6:
                    downloaded.setVisibility(View.GONE);
                    progressBar.setVisibility(View.GONE);
                    progressBarPause.setVisibility(View.GONE);
                    download.setVisibility(View.GONE);
                    unfinishedDownload.setVisibility(View.VISIBLE);
                    option.setVisibility(View.VISIBLE);
                    break;

            }
        }

    }

    /**
     * Receives adapter positions as reported by the holder at tap time.
     */
    public interface PlaylistSongOptionListener {
        void onPlaylistSongSelected(int adapterPos);

        void onOptionSelected(int adapterPos, View view);

        void onDownloadSong(int adapterPos, DownloadableUIUpdater updater);
    }


    /**
     * Returns null for any holder that is not a PlaylistViewHolder. Otherwise it snapshots the
     * holder's boundTrack, and each callback first checks by reference that the holder still shows
     * that track. If the holder has been rebound to another track or to a recording, the callback
     * does nothing.
     */
    private static DownloadableUIUpdater getDownloadUiUpdater(RecyclerView.ViewHolder holder) {
        if (!(holder instanceof PlaylistViewHolder))
            return null;
        final PlaylistViewHolder finalHolder = (PlaylistViewHolder) holder;
        final Track track = finalHolder.boundTrack;

        return new DownloadableUIUpdater() {
            @Override
            public void onStatusChange(int newStatus) {
                if (finalHolder.boundTrack != track) return;
                // Only status 4 changes the views here, switching to the unfinished-download
                // layout. Every other status reported through this updater is ignored.
                if (newStatus == 4) {
                    finalHolder.setVisibility(4);
                }
            }

            @Override
            public void onProgressUpdated(int newProgress) {
                if (finalHolder.boundTrack != track) return;
                finalHolder.progressBar.setProgressWithAnimation(newProgress, 0L);
            }
        };
    }
}
