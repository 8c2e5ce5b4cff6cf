/*
 * Binds a list of recording sessions to rows that show a title, a Glide thumbnail, access state, a
 * listen icon and a set of download icons, one of which is visible per download status. Taps on
 * watch, listen, add and download go to a RecordingSessionOptionClickListener. Pause and status-6
 * resume of downloads go straight to the DownloadManager singleton, and pausing the session
 * already playing goes to AudioPlayer. The session list is shared with a PlayingSongAdapterManager
 * that draws the listen icon and answers which row is playing. For rows at status 1 or 2, a
 * per-holder DownloadableUIUpdater is handed to the DownloadManager so progress reaches the row,
 * and it ignores updates once the holder shows another session.
 */
package com.ixtetra.amritvarsha.adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.ixtetra.amritvarsha.AmritVarshaApplication;
import com.ixtetra.amritvarsha.R;
import com.ixtetra.amritvarsha.database.recording_sessions.RecordingSession;
import com.ixtetra.amritvarsha.database.track.Track;
import com.ixtetra.amritvarsha.database.track.TrackRepository;
import com.ixtetra.amritvarsha.download.DownloadManager;
import com.ixtetra.amritvarsha.download.DownloadableUIUpdater;
import com.ixtetra.amritvarsha.exoplayer.AudioPlayer;
import com.ixtetra.amritvarsha.utils.AccessControl;
import com.ixtetra.amritvarsha.utils.UtilitiesAudioVideoBook;
import com.mikhaellopez.circularprogressbar.CircularProgressBar;

import java.util.ArrayList;

public class RecordingSessionsAdapter extends RecyclerView.Adapter<RecordingSessionsAdapter.RecordingSessionsViewHolder> {
    Context context;

    private static final String TAG = "RecordingSessionAdapter";
    /**
     * Obtained with the application context. Binding registers holder updaters with it, and pause
     * and resume taps send it update calls.
     */
    private DownloadManager downloadManager;
    /**
     * Built over the same list reference as this adapter, so both see the same sessions at the
     * same positions.
     */
    private PlayingSongAdapterManager mPlayingSongAdapterManager;
    /**
     * Optional; while null, binding skips the access step and rows keep whatever enabled state
     * they last had.
     */
    private AccessController mAccessController;
    /**
     * Passed to UtilitiesAudioVideoBook.getDownloadableInfo when building the download info for
     * pause and resume.
     */
    private TrackRepository mTrackRepository;
    /**
     * Null until set; every tap handler checks it and does nothing while it is null.
     */
    private RecordingSessionOptionClickListener recordingSessionOptionClickListener;

    private ArrayList<RecordingSession> recordingSessionsArray;

    /**
     * Row views for one session; boundSession records which session the row shows now, so
     * callbacks created for an earlier bind can tell they are stale.
     */
    static class RecordingSessionsViewHolder extends RecyclerView.ViewHolder {
        LinearLayout totalLayout;
        TextView listing;
        ImageView recording_session_thumb, listenLayoutImage, watchLayout, playlistLayout,download, downloaded, unfinishedDownload, progressBarPause;
        CircularProgressBar progressBar;
        RecordingSession boundSession;

        RecordingSessionsViewHolder(View recordingSessionsView) {
            super(recordingSessionsView);
            totalLayout = recordingSessionsView.findViewById(R.id.session_layout);
            listing = recordingSessionsView.findViewById(R.id.title_sessions);
            recording_session_thumb = recordingSessionsView.findViewById(R.id.recording_session_thumb);
            watchLayout = recordingSessionsView.findViewById(R.id.watch_recording_session);
            listenLayoutImage = recordingSessionsView.findViewById(R.id.listen_recording_session_image);
            playlistLayout = recordingSessionsView.findViewById(R.id.add_to_playlist_recording_session);
            download = recordingSessionsView.findViewById(R.id.download);
            downloaded = recordingSessionsView.findViewById(R.id.downloaded);
            unfinishedDownload = recordingSessionsView.findViewById(R.id.unfinished_download);
            progressBar = recordingSessionsView.findViewById(R.id.progressbar_circular);
            progressBarPause = recordingSessionsView.findViewById(R.id.progressbar_pause);
        }

        /**
         * The outer layout receives its own Accessibility built from the same two flags, while the
         * thumbnail and watch icon are given the passed instance itself.
         */
        void setEnabled(AccessControl.Accessibility accessibility) {
            final AccessControl.Accessibility accessibilityCustom = new AccessControl.Accessibility(accessibility.isAccessible(), accessibility.isPurchaseOnly());
            AccessControl.setAccessForViewWithNestedChildren(totalLayout, accessibilityCustom);
            AccessControl.setAccessForViewWithNestedChildren(recording_session_thumb, accessibility);
            AccessControl.setAccessForViewWithNestedChildren(watchLayout, accessibility);
        }

        /**
         * Shows one download icon for the given status: 0 the download button, 1 or 2 the progress
         * ring with its pause icon, 3 the downloaded mark, and 4, 5 or 6 the unfinished icon.
         * There is no default branch, so any other status leaves the icons as an earlier bind left
         * them on a recycled row.
         */
        void setVisibility(int downloadStatus) {
            listing.setVisibility(View.VISIBLE);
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
                    // Sets the ring to 2 with zero animation time; onBindViewHolder sets the
                    // stored progress afterwards, so on bind this value is replaced.
                    progressBar.setProgressWithAnimation(2, (long) 0);
                    progressBarPause.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    progressBarPause.setVisibility(View.GONE);
                    progressBar.setVisibility(View.GONE);
                    download.setVisibility(View.GONE);
                    unfinishedDownload.setVisibility(View.GONE);
                    downloaded.setVisibility(View.VISIBLE);
                    break;
                case 4:
                case 5:
                    downloaded.setVisibility(View.GONE);
                    download.setVisibility(View.GONE);
                    progressBarPause.setVisibility(View.GONE);
                    progressBar.setVisibility(View.GONE);
                    unfinishedDownload.setVisibility(View.VISIBLE);
                    break;
                case 6:
                    downloaded.setVisibility(View.GONE);
                    progressBar.setVisibility(View.GONE);
                    progressBarPause.setVisibility(View.GONE);
                    download.setVisibility(View.GONE);
                    unfinishedDownload.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * The list is kept by reference and the same reference goes to PlayingSongAdapterManager;
     * getItemCount treats a null list as empty.
     */
    public RecordingSessionsAdapter(Context ctx, ArrayList<RecordingSession> recordingSessionsArray1) {
        context = ctx;
        recordingSessionsArray = recordingSessionsArray1;
        downloadManager = DownloadManager.getInstance(AmritVarshaApplication.getContext());
        mPlayingSongAdapterManager = new PlayingSongAdapterManager(this, recordingSessionsArray, null);
        mTrackRepository = new TrackRepository();
    }


    @Override
    public RecordingSessionsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recording_sessions_adapter, parent, false);
        return new RecordingSessionsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecordingSessionsViewHolder holder, int position) { //position: holder's position in the array/list

        // Must be set before getDownloadUiUpdater runs below, because the updater captures this
        // session and drops callbacks once boundSession changes.
        holder.boundSession = recordingSessionsArray.get(position);
        holder.listing.setText(recordingSessionsArray.get(position).getTitle());
        if (mAccessController != null) {
            holder.setEnabled(mAccessController.isSessionOpen(position));
        }

        holder.setVisibility(recordingSessionsArray.get(position).getDownloadStatus());

        final String downloadUid = recordingSessionsArray.get(position).getDownloadUid();
        // Only rows with a download uid and status 1 or 2 get a fresh updater, so the
        // DownloadManager's progress for that task reaches this holder from now on.
        if (downloadUid != null && (recordingSessionsArray.get(position).getDownloadStatus() == 2 || recordingSessionsArray.get(position).getDownloadStatus() == 1)) {
            downloadManager.updateTaskUIUpdater(downloadUid, getDownloadUiUpdater(holder), recordingSessionsArray.get(position).getDownloadStatus());
        }

        Glide.with(AmritVarshaApplication.getContext()).load(recordingSessionsArray.get(position).getImageName())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .error(R.drawable.glide_error_image_square)
                .thumbnail(Glide.with(AmritVarshaApplication.getContext()).load(R.drawable.placeholder_square))
                .into(holder.recording_session_thumb);

        // Tapping the thumbnail runs the watch icon's click handler.
        holder.recording_session_thumb.setOnClickListener(v -> {
            holder.watchLayout.performClick();
        });

        holder.watchLayout.setOnClickListener(v -> {
            // Handlers read getAdapterPosition at tap time, not the bound position, so taps refer
            // to the row's current place in the list.
            if (recordingSessionOptionClickListener != null)
                recordingSessionOptionClickListener.onWatchClicked(holder.getAdapterPosition());
        });

        mPlayingSongAdapterManager.setImage(context,holder.listenLayoutImage,position,false,R.drawable.ic_baseline_headset_24);
        // If PlayingSongAdapterManager reports this row as playing, the tap pauses playback
        // directly; otherwise the listener decides what to play.
        holder.listenLayoutImage.setOnClickListener(v -> {
            if (recordingSessionOptionClickListener != null) {
                // current session is already playing
                if (mPlayingSongAdapterManager.isSongPlaying(holder.getAdapterPosition()))
                    AudioPlayer.getInstance().getAudioService().pauseSong();
                else
                    recordingSessionOptionClickListener.onListenClicked(holder.getAdapterPosition());
            }
        });

        holder.playlistLayout.setOnClickListener(v -> {
            if (recordingSessionOptionClickListener != null)
                recordingSessionOptionClickListener.onAddClicked(holder.getAdapterPosition(), v);
        });

        holder.download.setOnClickListener(v -> {
            if (recordingSessionOptionClickListener != null)
                recordingSessionOptionClickListener.onDownloadClicked(holder.getAdapterPosition(), getDownloadUiUpdater(holder));
        });
        // Tapping the ring runs the pause icon's click handler.
        holder.progressBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.progressBarPause.performClick();
            }
        });

        // Sends the download info with value 0 to the DownloadManager, using the downloadUid
        // captured when this holder was bound; a tap while the holder has NO_POSITION is ignored.
        holder.progressBarPause.setOnClickListener(v -> {
            if (recordingSessionOptionClickListener != null) {
                int adapterpos = holder.getAdapterPosition();
                if (adapterpos == RecyclerView.NO_POSITION) return;
                if (downloadUid == null) {
                    Log.e(TAG, "How was pause shown for a song not having downloadable uid? song id = " + recordingSessionsArray.get(adapterpos).getId());
                    return;
                }
                downloadManager.updateDownload(UtilitiesAudioVideoBook.getDownloadableInfo(recordingSessionsArray.get(adapterpos), downloadUid, mTrackRepository), 0);
            }

        });

        // The resume path depends on the session's status at tap time. Status 6 sends the download
        // info with value 2 to the DownloadManager. Status 4 or 5 restarts through the listener's
        // onDownloadClicked with a fresh updater. For example, a row at status 5 calls
        // onDownloadClicked(adapterpos, updater). Any other status only logs an error.
        holder.unfinishedDownload.setOnClickListener(v -> {
            if (recordingSessionOptionClickListener != null) {
                int adapterpos = holder.getAdapterPosition();
                if (adapterpos == RecyclerView.NO_POSITION) return;
                if (downloadUid == null) {
                    Log.e(TAG, "How was resume shown for a song not having downloadable uid? song id = " + recordingSessionsArray.get(adapterpos).getId());
                    return;
                }
                if (recordingSessionsArray.get(adapterpos).getDownloadStatus() == 6) {
                    downloadManager.updateDownload(UtilitiesAudioVideoBook.getDownloadableInfo(recordingSessionsArray.get(adapterpos), downloadUid, mTrackRepository), 2);
                }
                else if (recordingSessionsArray.get(adapterpos).getDownloadStatus() == 5 || recordingSessionsArray.get(adapterpos).getDownloadStatus() == 4) {
                    recordingSessionOptionClickListener.onDownloadClicked(adapterpos, getDownloadUiUpdater(holder));
                }
                else
                    Log.e(TAG, "How was unfinished shown for a song not having expected download status? song id = " + recordingSessionsArray.get(adapterpos).getId());
            }
        });


        // Applied last, so it replaces the value 2 that setVisibility set for statuses 1 and 2.
        int progress = recordingSessionsArray.get(position).getDownloadProgress();

        holder.progressBar.setProgressWithAnimation(progress, (long) 0);

    }


    @Override
    public int getItemCount() {
        return (recordingSessionsArray == null) ? 0 : recordingSessionsArray.size();
    }

    /**
     * Affects only rows bound after this call; rows already on screen change once they are
     * rebound.
     */
    public void setAccessController(AccessController controller) {
        mAccessController = controller;
    }

    /**
     * Passes the track and its playing and buffering flags to PlayingSongAdapterManager.
     */
    public void markTrackPlaying(Track track, boolean isPlaying, boolean isBuffering) {
        mPlayingSongAdapterManager.markTrackPlaying(track, isPlaying , isBuffering);
    }

    /**
     * Each callback gets the adapter position at tap time; onDownloadClicked also receives an
     * updater tied to the tapped row.
     */
    public interface RecordingSessionOptionClickListener {
        void onWatchClicked(int position);
        void onListenClicked(int position);
        void onAddClicked(int position, View view);
        void onDownloadClicked(int position, DownloadableUIUpdater downloadableUIUpdater);
    }

    public void setRecordingSessionOptionClickListener(
            RecordingSessionOptionClickListener newRecordingSessionOptionClickListener) {
        recordingSessionOptionClickListener = newRecordingSessionOptionClickListener;
    }

    /**
     * Returns null for any other holder type. The updater keeps the holder and the session it
     * shows now, and drops updates once the holder is bound to another session.
     */
    private static DownloadableUIUpdater getDownloadUiUpdater(RecyclerView.ViewHolder holder) {
        if (!(holder instanceof RecordingSessionsViewHolder))
            return null;
        final RecordingSessionsViewHolder finalHolder = (RecordingSessionsViewHolder) holder;
        final RecordingSession session = finalHolder.boundSession;

        // Worked case: a holder bound to session A yields an updater that captures A. After the
        // holder is recycled, boundSession is B, so both callbacks return without touching the
        // views. onStatusChange acts only on status 4, switching the row to the unfinished icon,
        // and ignores every other status.
        return new DownloadableUIUpdater() {
            @Override
            public void onStatusChange(int status) {
                if (finalHolder.boundSession != session) return;
                if (status == 4)
                    finalHolder.setVisibility(4);
            }

            @Override
            public void onProgressUpdated(int progress) {
                if (finalHolder.boundSession != session) return;
                finalHolder.progressBar.setProgressWithAnimation(progress, (long) 0);
            }
        };
    }


    /**
     * Gives a row's accessibility by its position; consulted on every bind while set.
     */
    public interface AccessController {
        AccessControl.Accessibility isSessionOpen(int position);
    }
}
