/*
 * Displays one row per video with a thumbnail, a title and watch, listen, add-to-playlist and
 * download controls, and reports taps to an OnOptionClickListener that the host registers. For
 * each bind, onBindViewHolder shows the controls that match the video's numeric download status
 * and applies the optional AccessController's open or closed state. It also hands running
 * downloads a DownloadableUIUpdater tied to the holder, so progress and status callbacks redraw
 * the row. The listen icon and its toggle are shared with a PlayingSongAdapterManager that holds
 * the same video list. Pause and resume go straight to the DownloadManager singleton through
 * UtilitiesAudioVideoBook.getDownloadableInfo.
 */
package com.ixtetra.amritvarsha.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.ixtetra.amritvarsha.AmritVarshaApplication;
import com.ixtetra.amritvarsha.R;
import com.ixtetra.amritvarsha.database.track.Track;
import com.ixtetra.amritvarsha.database.track.TrackRepository;
import com.ixtetra.amritvarsha.database.videos.Video;
import com.ixtetra.amritvarsha.download.DownloadManager;
import com.ixtetra.amritvarsha.download.DownloadableUIUpdater;
import com.ixtetra.amritvarsha.exoplayer.AudioPlayer;
import com.ixtetra.amritvarsha.utils.AccessControl;
import com.ixtetra.amritvarsha.utils.UtilitiesAudioVideoBook;
import com.mikhaellopez.circularprogressbar.CircularProgressBar;

import java.util.ArrayList;

public class VideoOptionsAdapter extends RecyclerView.Adapter<VideoOptionsAdapter.CategoryViewHolder> {
    Context context;
    private DownloadManager downloadManager;
    private PlayingSongAdapterManager mPlayingSongAdapterManager;
    private static final String TAG = "VideoOptionsAdapter";

    private ArrayList<Video> mVideos;

    private OnOptionClickListener onOptionClicked;

    private AccessController mAccessController;

    private TrackRepository mTrackRepository;

    public VideoOptionsAdapter(Context context, ArrayList<Video> mVideos) {
        this.context = context;
        this.mVideos = mVideos;
        // The download manager comes from the application context, not the adapter's context.
        downloadManager = DownloadManager.getInstance(AmritVarshaApplication.getContext());
        // The manager gets this adapter and the same list object, so its positions match the
        // adapter's positions.
        mPlayingSongAdapterManager = new PlayingSongAdapterManager(this, mVideos, null);
        mTrackRepository = new TrackRepository();
    }

    @NonNull
    @Override
    public VideoOptionsAdapter.CategoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View Itemview = LayoutInflater.from(parent.getContext()).inflate(R.layout.detail_video_item, parent, false);
        return new VideoOptionsAdapter.CategoryViewHolder(Itemview);
    }

    @Override
    public void onBindViewHolder(@NonNull VideoOptionsAdapter.CategoryViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        final Video video = mVideos.get(position);
        // This must happen before any getDownloadUiUpdater call below, because each updater
        // captures boundVideo when it is created and compares against it later.
        holder.boundVideo = video;

        // With no controller set, setEnabled is skipped, so the row's views keep whatever access
        // state they already had.
        if (mAccessController != null) {
            holder.setEnabled(mAccessController.isVideoOpen(position), video.isAudioAvailable());
        }
        holder.setVisibility(mVideos.get(position).getDownloadStatus());
        holder.title.setText(video.getTitle());

        // Captured once per bind, so the pause and unfinished listeners below use the uid of the
        // video bound at this time.
        final String downloadUid = mVideos.get(position).getDownloadUid();
        // Only statuses 1 and 2 get an updater here, the two statuses that setVisibility draws
        // with the progress bar and pause button.
        if (downloadUid != null && (mVideos.get(position).getDownloadStatus() == 2
                || mVideos.get(position).getDownloadStatus() == 1)) {
            // Re-registers the task's updater with this holder, so progress for an ongoing
            // download reaches the row now showing it.
            downloadManager.updateTaskUIUpdater(downloadUid, getDownloadUiUpdater(holder), mVideos.get(position).getDownloadStatus());
        }
        Glide.with(context)
                .load(video.getThumbCompleteUrl())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .error(R.drawable.glide_error_image_landscape)
                .thumbnail(Glide.with(context).load(R.drawable.placeholder_landscape))
                .fitCenter()
                .into(holder.bannerImage);

        // Tapping the banner runs the watch listener, so both views share one click path.
        holder.bannerImage.setOnClickListener(v -> {
            holder.watch.performClick();
        });

        //  A. Watch button listener
        holder.watch.setOnClickListener(view -> {
            if (onOptionClicked != null) {
                // The position is read at click time, not taken from the bind-time position, so it
                // follows moves and removals in the list.
                onOptionClicked.onWatchClicked(holder.getAdapterPosition());
            }
        });


        //  B. Add to playlist button listener
        holder.addToPlaylist.setOnClickListener(view -> {
            if (onOptionClicked != null) {
                onOptionClicked.onAddClicked(holder.getAdapterPosition(), view);
            }
        });

        // C. Listen image listener
        mPlayingSongAdapterManager.setImage(context, holder.listenImage, position, false, R.drawable.ic_baseline_headset_24);
        holder.listenImage.setOnClickListener(view -> {
            if (onOptionClicked != null) {
                // Acts as a toggle: if this row's track is playing, the shared audio service
                // pauses it; otherwise the listener is asked to start listening.
                if (mPlayingSongAdapterManager.isSongPlaying(holder.getAdapterPosition())) {
                    AudioPlayer.getInstance().getAudioService().pauseSong();
                } else {
                    onOptionClicked.onListenClicked(holder.getAdapterPosition());
                }
            }
        });

        //  D. Download listener
        holder.download.setOnClickListener(view -> {
            if (onOptionClicked != null) {
                // A fresh updater is passed so the listener can wire the new download's callbacks
                // to this row.
                onOptionClicked.onDownloadClicked(holder.getAdapterPosition(), getDownloadUiUpdater(holder));
            }
        });

        // E. progress bar clicked- set onclick to pause button
        holder.progressBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the ring acts the same as tapping the pause icon on it.
                holder.progressBarPause.performClick();
            }
        });

        // F. progress bar pause listener
        holder.progressBarPause.setOnClickListener(view -> {
            if (onOptionClicked != null) {
                // Returns early when the holder is no longer attached to an adapter position.
                if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) return;
                if (downloadUid == null) {
                    Log.e(TAG, "How was pause shown for a song not having downloadable uid? song id = " + mVideos.get(holder.getAdapterPosition()).getId());
                    return;
                }

                // Sends the video's downloadable info with 0 as the new status.
                downloadManager.updateDownload(UtilitiesAudioVideoBook.getDownloadableInfo(mVideos.get(holder.getAdapterPosition()),
                        downloadUid, mTrackRepository), 0);
            }
        });

        // G. unfinished download listener
        holder.unfinishedDownload.setOnClickListener(view -> {
            if (onOptionClicked != null) {
                int adapterPosition = holder.getAdapterPosition();
                if (adapterPosition == RecyclerView.NO_POSITION) return;
                if (downloadUid == null) {
                    Log.e(TAG, "How was resume shown for a song not having downloadable uid? song id = " + mVideos.get(adapterPosition).getId());
                    return;
                }

                // Status 6 is sent back to the download manager with 2. Statuses 4 and 5 start
                // over through the listener, as with a fresh download. For example, a row with
                // status 5 calls onDownloadClicked with a new updater.
                if (mVideos.get(adapterPosition).getDownloadStatus() == 6) {
                    downloadManager.updateDownload(UtilitiesAudioVideoBook.getDownloadableInfo(mVideos.get(adapterPosition),
                            downloadUid, mTrackRepository), 2);
                } else if (mVideos.get(adapterPosition).getDownloadStatus() == 5
                        || mVideos.get(adapterPosition).getDownloadStatus() == 4) {
                    onOptionClicked.onDownloadClicked(adapterPosition, getDownloadUiUpdater(holder));
                } else {
                    Log.e(TAG, "How was unfinished shown for a song not having expected download status? song id = " + mVideos.get(adapterPosition).getId());
                }
            }
        });

        // This runs after setVisibility, so for statuses 1 and 2 it replaces the placeholder value
        // of 2 that setVisibility set.
        int percent = mVideos.get(position).getDownloadProgress();

        // A zero duration sets the ring at once with no visible animation.
        holder.progressBar.setProgressWithAnimation(percent, Long.valueOf(0));
    }


    @Override
    public int getItemCount() {
        return mVideos.size();
    }

    public void resetPlayingPosition() {
        mPlayingSongAdapterManager.resetPlayingPosition();
    }

    public void markTrackPlaying(Track track, boolean playing, boolean canChange) {
        mPlayingSongAdapterManager.markTrackPlaying(track, playing, canChange);
    }


    public void setAccessController(AccessController accessController) {
        mAccessController = accessController;
    }

    public void setOnOptionClicked(OnOptionClickListener onOptionClicked) {
        this.onOptionClicked = onOptionClicked;
    }

    /**
     * Holds the views of one row and the video last bound to it.
     */
    static class CategoryViewHolder extends RecyclerView.ViewHolder {

        ImageView bannerImage, addToPlaylist, listenImage, download, watch, unfinishedDownload, downloaded, progressBarPause;
        TextView title;
        LinearLayout totalLayout;
        CircularProgressBar progressBar;
        /**
         * Compared by reference in the updaters, so an equal but separate Video object counts as a
         * different video.
         */
        Video boundVideo;

        CategoryViewHolder(@NonNull View itemView) {
            super(itemView);

            totalLayout = itemView.findViewById(R.id.video_item);
            title = itemView.findViewById(R.id.title);
            bannerImage = itemView.findViewById(R.id.banner_image);
            watch = itemView.findViewById(R.id.watch);
            listenImage = itemView.findViewById(R.id.listen_image);
            addToPlaylist = itemView.findViewById(R.id.playlist);
            download = itemView.findViewById(R.id.download);
            // A selected TextView can scroll as a marquee when its layout asks for that.
            title.setSelected(true);
            downloaded = itemView.findViewById(R.id.downloaded);
            unfinishedDownload = itemView.findViewById(R.id.unfinished_download);
            progressBar = itemView.findViewById(R.id.progressbar_circular);
            progressBarPause = itemView.findViewById(R.id.progressbar_pause);

        }

        /**
         * Listen and download take the third Accessibility flag when the video has no audio.
         * Add-to-playlist and every download-state view follow only the open flag. Banner, title
         * and watch are always made accessible, so watching stays reachable even when the video is
         * closed.
         */
        void setEnabled(boolean isContentOpen, boolean isAudioAvailable) {
            AccessControl.setAccessForViewWithNestedChildren(listenImage,
                    new AccessControl.Accessibility(isContentOpen, false, !isAudioAvailable));
            AccessControl.setAccessForViewWithNestedChildren(addToPlaylist, isContentOpen);
            AccessControl.setAccessForViewWithNestedChildren(download,
                    new AccessControl.Accessibility(isContentOpen, false, !isAudioAvailable));
            AccessControl.setAccessForViewWithNestedChildren(progressBarPause, isContentOpen);
            AccessControl.setAccessForViewWithNestedChildren(progressBar, isContentOpen);
            AccessControl.setAccessForViewWithNestedChildren(downloaded, isContentOpen);
            AccessControl.setAccessForViewWithNestedChildren(unfinishedDownload, isContentOpen);

            AccessControl.setAccessForViewWithNestedChildren(bannerImage, true);
            AccessControl.setAccessForViewWithNestedChildren(title, true);
            AccessControl.setAccessForViewWithNestedChildren(watch, true);
        }


        /**
         * Each handled status shows exactly one control group: 0 shows download, 1 or 2 shows the
         * ring with pause, 3 shows downloaded, and 4, 5 or 6 show unfinished. Any other value has
         * no case, so only the title is changed.
         */
        void setVisibility(int downloadStatus) {
            title.setVisibility(View.VISIBLE);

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
                    // A small starting value drawn until the real progress is applied;
                    // onBindViewHolder overwrites it right after.
                    progressBar.setProgressWithAnimation(2, Long.valueOf(0));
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
     * Asked once per bind with the adapter position to decide whether that video's controls are
     * open.
     */
    public interface AccessController {
        boolean isVideoOpen(int position);
    }

    /**
     * Every position passed in comes from getAdapterPosition at the moment of the click.
     */
    public interface OnOptionClickListener {
        public void onWatchClicked(int position);

        public void onListenClicked(int position);

        public void onAddClicked(int position, View anchorView);

        /**
         * The updater passed here only redraws the holder while it still shows the same video.
         */
        public void onDownloadClicked(int position, DownloadableUIUpdater downloadUIUpdater);
    }


    /**
     * Returns null for any other holder type. The updater holds the holder and the video it shows
     * now, and drops updates once the holder is bound to another video.
     */
    private static DownloadableUIUpdater getDownloadUiUpdater(final RecyclerView.ViewHolder viewHolder) {
        if (!(viewHolder instanceof VideoOptionsAdapter.CategoryViewHolder)) return null;
        final VideoOptionsAdapter.CategoryViewHolder finalHolder = (VideoOptionsAdapter.CategoryViewHolder) viewHolder;
        final Video video = finalHolder.boundVideo;
        return new DownloadableUIUpdater() {
            @Override
            public void onStatusChange(int newStatus) {
                // Drops the call if the holder has been recycled for another video since the
                // updater was made.
                if (finalHolder.boundVideo != video) return;
                // Only status 4 is acted on here; every other status change leaves the row as it
                // is.
                if (newStatus == 4) {
                    finalHolder.setVisibility(4);
                }
            }

            @Override
            public void onProgressUpdated(int updatedProgress) {
                if (finalHolder.boundVideo != video) return;
                finalHolder.progressBar.setProgressWithAnimation(updatedProgress, Long.valueOf(0));
            }
        };
    }
}
