/*
 * Binds a list of playable videos to RecyclerView rows, each with a banner, title, watch, listen,
 * add-to-playlist and download controls. Most clicks are forwarded to an OnOptionClickListener by
 * adapter position. The listen-pause, download-pause and download-resume clicks act directly on
 * the audio player or the DownloadManager, though each still needs a listener to be set. Playing
 * state is pushed in from outside. markVideoPlaying tracks which row shows a watching indicator,
 * and listen-state marking is handed to a PlayingSongAdapterManager built over the same video
 * list. Download progress reaches rows through per-holder updaters, which ignore callbacks once
 * the holder has been rebound to another video.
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

import androidx.annotation.IntDef;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.ixtetra.amritvarsha.AmritVarshaApplication;
import com.ixtetra.amritvarsha.R;
import com.ixtetra.amritvarsha.database.track.Track;
import com.ixtetra.amritvarsha.database.track.TrackRepository;
import com.ixtetra.amritvarsha.download.DownloadManager;
import com.ixtetra.amritvarsha.download.DownloadableUIUpdater;
import com.ixtetra.amritvarsha.exoplayer.AudioPlayer;
import com.ixtetra.amritvarsha.utils.AccessControl;
import com.ixtetra.amritvarsha.utils.UtilitiesAudioVideoBook;
import com.ixtetra.amritvarsha.video.PlayableVideo;
import com.mikhaellopez.circularprogressbar.CircularProgressBar;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

/**
 * Adapter class represents the videos
 */
public class PlayableVideosAdapter extends
        RecyclerView.Adapter<PlayableVideosAdapter.PlayableVideoViewHolder> {
    private static final String TAG = "VideoOptionsAdapter";

    /**
     * Source-retained int annotation, so lint flags any watching state other than the three
     * constants below; it has no effect at run time.
     */
    @IntDef({NOT_PLAYING, BUFFERING, PLAYING})
    @Retention(RetentionPolicy.SOURCE)
    public @interface WatchingStateToShow {
    }

    /**
     * Watching states passed to markVideoPlaying: PLAYING shows the equalizer animation on the
     * playing row's watch icon, BUFFERING the buffering animation, and NOT_PLAYING the plain video
     * icon.
     */
    public static final int NOT_PLAYING = 0;
    public static final int BUFFERING = 1;
    public static final int PLAYING = 2;
    /**
     * Used as the Glide request context for every image load in onBindViewHolder.
     */
    Context context;
    /**
     * The same list object is handed to PlayingSongAdapterManager, so both index identical rows.
     */
    private List<PlayableVideo> mVideos;

    /**
     * Optional; when unset, onBindViewHolder never calls setEnabled, so row controls keep whatever
     * enabled state they already had.
     */
    private AccessController mAccessController;
    private OnOptionClickListener onOptionClicked;
    private DownloadManager downloadManager;
    /**
     * Last video passed to markVideoPlaying; onBindViewHolder compares each row against it by kind
     * and unique id.
     */
    private PlayableVideo mVideoPlaying = null;
    /**
     * Row index of mVideoPlaying, or -1 when nothing is marked or the video is not in this list;
     * onBindViewHolder also stores it when it binds the matching row.
     */
    private int mVideoPlayingPosition = -1;
    /**
     * Indicator shown on the playing row's watch icon; it changes only through markVideoPlaying.
     */
    @WatchingStateToShow
    private int mCurrentWatchingState = NOT_PLAYING;
    /**
     * Passed to UtilitiesAudioVideoBook.getDownloadableInfo when a download is paused or resumed
     * from a row.
     */
    private TrackRepository mTrackRepository;

    /**
     * Holds which row's track is playing as audio and draws the listen icon; markTrackPlaying and
     * resetPlayingPosition delegate to it.
     */
    private PlayingSongAdapterManager mPlayingSongAdapterManager;

    public PlayableVideosAdapter(Context context, List<PlayableVideo> videos) {
        this.context = context;
        mVideos = videos;
        // Used to attach row updaters to running download tasks and to pause or resume downloads
        // from row clicks.
        downloadManager = DownloadManager.getInstance(AmritVarshaApplication.getContext());

        // The tracks list is null, so the manager reads each row's track from the videos; passing
        // both lists or neither would throw an AssertionError.
        mPlayingSongAdapterManager = new PlayingSongAdapterManager(this, null, videos);
        mTrackRepository = new TrackRepository();
    }

    @Override
    public PlayableVideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without attaching to parent; RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.detail_video_item, parent, false);
        return new PlayableVideoViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PlayableVideoViewHolder holder, final int position) {
        final PlayableVideo video = mVideos.get(position);
        // Storing the bound video lets download updaters created for this holder detect that it
        // has since been recycled for another video.
        holder.boundVideo = video;
        Track track = video.getTrack();

        if (mAccessController != null) {
            // This will be null if accessibility should be done from activity for which
            // this list is being shown.
            holder.setEnabled(mAccessController.isVideoOpen(position), video.isAudioAvailable());
        }

        // A video without a track is drawn with status 0, which shows only the download button.
        holder.setVisibility(track == null ? 0 :
                track.getDownloadStatus());
        holder.title.setText(video.getTitle());
        String downloadUid = track == null ? null: track.getDownloadUid();
        if (track != null && downloadUid != null) {
            // Only statuses 1 and 2 get a live updater, so a recycled holder re-attaches to an
            // ongoing task and keeps receiving progress; other statuses rely on the stored
            // progress set at the end of this method.
            if (track.getDownloadStatus() == 2
                    || track.getDownloadStatus() == 1
            ) {
                downloadManager.updateTaskUIUpdater(downloadUid, getDownloadUiUpdater(holder),
                        track.getDownloadStatus());

            }
        }
        // The thumbnail is cached on disk, shows the landscape placeholder while loading and the
        // landscape error image on failure.
        Glide.with(context)
                .load(video.getThumbCompleteUrl())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .error(R.drawable.glide_error_image_landscape)
                .thumbnail(
                        Glide.with(context)
                                .load(R.drawable.placeholder_landscape)
                )
                .fitCenter()
                .into(holder.bannerImage);
        // A row counts as playing when it matches mVideoPlaying by kind and unique id, not by
        // object identity; its index is stored so markVideoPlaying can later notify that row.
        if (mVideoPlaying != null && mVideoPlaying.getVideoKind() == mVideos.get(position).getVideoKind()
        && mVideoPlaying.getVideoKindUniqueId().equals(mVideos.get(position).getVideoKindUniqueId())) {
            mVideoPlayingPosition = position;
            // Example: with mCurrentWatchingState BUFFERING the buffering animation is chosen; if
            // that drawable fails to load, the plain video icon is shown instead.
            Integer drawableResForComponent =
                    mCurrentWatchingState == PLAYING
                            ? R.drawable.equalizer_gif
                            : mCurrentWatchingState == BUFFERING ?
                            R.drawable.progress_buffering_speed_increase
                            : R.drawable.ic_baseline_ondemand_video_24;
            Glide.with(context)
                    .load(drawableResForComponent)
                    .error(R.drawable.ic_baseline_ondemand_video_24)
                    .into(holder.watch);
        } else {
            // Other rows always reset the icon, since a recycled holder may still show the
            // animation from a different row.
            Glide.with(context)
                    .load(R.drawable.ic_baseline_ondemand_video_24)
                    .into(holder.watch);
        }

        // Banner clicks reuse the watch listener, so both routes behave the same.
        holder.bannerImage.setOnClickListener((view) -> {
            holder.watch.performClick();
        });

        holder.watch.setOnClickListener((view) -> {
            if (onOptionClicked != null) {
                // Reads the holder's current adapter position rather than the bound one, because
                // the row may have moved since binding.
                onOptionClicked.onWatchClicked(holder.getAdapterPosition());
            }
        });

        holder.addToPlaylist.setOnClickListener((view) -> {
            if (onOptionClicked != null) {
                onOptionClicked.onAddClicked(holder.getAdapterPosition(), view);
            }
        });

        // Draws the listen icon: the equalizer or buffering animation when this row's track is
        // playing, otherwise the headset icon.
        mPlayingSongAdapterManager.setImage(context, holder.listenImage, position,
                false, R.drawable.ic_baseline_headset_24);
        holder.listenImage.setOnClickListener((view) -> {
            if (onOptionClicked != null) {
                // The playing check is made at click time, so a tap on the playing row pauses
                // audio instead of starting it again.
                boolean isPlaying = mPlayingSongAdapterManager.isSongPlaying(
                        holder.getAdapterPosition());
                if (isPlaying) {
                    // Pause the track..
                    AudioPlayer.getInstance().getAudioService().pauseSong();
                } else {
                    onOptionClicked.onListenClicked(
                            holder.getAdapterPosition());
                }
            }
        });

        holder.download.setOnClickListener((view) -> {
            if (onOptionClicked != null) {
                // The updater passed along is tied to this holder and its bound video, so progress
                // shows on this row until it is recycled.
                onOptionClicked.onDownloadClicked(
                        holder.getAdapterPosition(),
                        getDownloadUiUpdater(holder));
            }
        });

        holder.progressBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // What is the purpose of below call?
                // On the first click, pause action should get called. When this view is being
                // shown, pause should be called with id of that track.
                // Instead of getting id not from storage, case the holder.progressBarPause
                // and call performClick there.
                holder.progressBarPause.performClick();
            }
        });

        holder.progressBarPause.setOnClickListener((view) -> {
            int adapterPosition = holder.getAdapterPosition();
            // A click can arrive after the row was removed, when the position is NO_POSITION; such
            // clicks are ignored.
            if (adapterPosition == RecyclerView.NO_POSITION) {
                return;
            }
            Track clickedTrack = mVideos.get(adapterPosition).getTrack();
            String clickedTrackDownloadUid =
                    clickedTrack == null ? null : clickedTrack.getDownloadUid();
            if (onOptionClicked != null) {
                if (clickedTrack == null) {
                    // This should never happen when a click is registered! Just saying.
                    return;
                }
                if (clickedTrackDownloadUid == null) {
                    Log.e(TAG, "How was pause shown for a song not having downloadable uid?"
                            + " song id = "
                            + mVideos.get(adapterPosition).getVideoKindUniqueId());
                    return;
                }
                // The second argument here is 0, while the unfinished-download handler passes 2
                // for a track with status 6.
                downloadManager.updateDownload(
                        UtilitiesAudioVideoBook.getDownloadableInfo(clickedTrack,
                                clickedTrackDownloadUid, mTrackRepository),
                        0);
            }
        });

        holder.unfinishedDownload.setOnClickListener((view) -> {
            int adapterPosition = holder.getAdapterPosition();
            if (adapterPosition == RecyclerView.NO_POSITION) {
                return;
            }
            Track clickedTrack = mVideos.get(adapterPosition).getTrack();
            String clickedTrackDownloadUid =
                    clickedTrack == null ? null : clickedTrack.getDownloadUid();
            if (onOptionClicked != null) {
                if (clickedTrack == null) {
                    // This should never happen when a click is registered! Just saying.
                    return;
                }
                if (clickedTrackDownloadUid == null) {
                    Log.e(TAG, "How was resume shown for a song not having downloadable uid?"
                            + " song id = "
                            + mVideos.get(adapterPosition).getVideoKindUniqueId());
                    return;
                }
                // Statuses 4, 5 and 6 show the same unfinished icon, so the branch comes from the
                // track's stored status. Status 6 updates the existing download with 2, while
                // statuses 4 and 5 start again through the listener, as if download had been
                // tapped.
                if (clickedTrack.getDownloadStatus() == 6) {
                    downloadManager.updateDownload(
                            UtilitiesAudioVideoBook.getDownloadableInfo(clickedTrack,
                                    clickedTrackDownloadUid, mTrackRepository),
                            2);
                } else if (clickedTrack.getDownloadStatus() == 5
                        || clickedTrack.getDownloadStatus() == 4) {
                    onOptionClicked.onDownloadClicked(
                            adapterPosition,
                            getDownloadUiUpdater(holder));
                } else {
                    Log.e(TAG, "How was unfinished shown for a song not having expected"
                            + " download status?"
                            + " song id = "
                            + mVideos.get(adapterPosition).getVideoKindUniqueId());
                }
            }
        });

        if (track != null
        ) {
            // NOTE: Need to update progressBar on any download status change, because when paused,
            // we have to show current progress.
            int progress = track.getDownloadProgress();
            // Applies the stored progress with zero animation duration; it runs after
            // setVisibility, so it replaces the start value set there for statuses 1 and 2.
            holder.progressBar.setProgressWithAnimation(progress, Long.valueOf(0));
        }
    }

    @Override
    public int getItemCount() {
        return mVideos.size();
    }



    /**
     * Only clears the manager's stored row; no row is notified, so callers must refresh the
     * adapter themselves if listen icons have to change.
     */
    public void resetPlayingPosition() {
        mPlayingSongAdapterManager.resetPlayingPosition();
    }

    public void markTrackPlaying(Track trackPlaying,
                                 boolean isPlaying,
                                 boolean isBuffering) {
        // The manager finds the track's row by id and notifies each row whose listen icon changes.
        mPlayingSongAdapterManager.markTrackPlaying(trackPlaying, isPlaying, isBuffering);
    }

    public void markVideoPlaying(PlayableVideo videoPlaying,
                                 @WatchingStateToShow int watchingState) {
        // Skips all work when the same video is already at the stored row in the same state; a new
        // state or a different video goes on to redraw rows.
        if (mVideoPlayingPosition > -1 && mVideoPlayingPosition < getItemCount()
                && videoPlaying.getVideoKind() ==
                mVideos.get(mVideoPlayingPosition).getVideoKind()
                && mVideos.get(mVideoPlayingPosition).getVideoKindUniqueId()
                .equals(videoPlaying.getVideoKindUniqueId())
                && mCurrentWatchingState == watchingState) {
            // Everything same.. nothing to change
            Log.d(TAG, "Same video at position=" + mVideoPlayingPosition
                    + " is in same watching state. Nothing to be changed in Adapter.");
            return;
        }
        // The state is stored before notifying, so rows rebound afterwards read the new value.
        mCurrentWatchingState = watchingState;
        // Notify for the position which was playing, to reset it
        if (mVideoPlayingPosition > -1 && mVideoPlayingPosition < getItemCount()) {
            notifyItemChanged(mVideoPlayingPosition);
        }
        // Find the position of the given `videoPlaying` and set it in mVideoPlayingPosition
        int matchingIndex = -1;
        // Linear search by kind and unique id, where the first match wins. Example: with row 2
        // marked and the new video at row 7, rows 2 and 7 are notified and 7 is stored.
        for (int i = 0; i < getItemCount(); i++) {
            if (videoPlaying.getVideoKind() == mVideos.get(i).getVideoKind()
            && videoPlaying.getVideoKindUniqueId()
                    .equals(mVideos.get(i).getVideoKindUniqueId())) {
                matchingIndex = i;
                break;
            }
        }
        if (matchingIndex > -1 && matchingIndex < getItemCount()) {
            mVideoPlayingPosition = matchingIndex;
            notifyItemChanged(mVideoPlayingPosition);
        } else {
            // Not in this list: the old row was already redrawn, and -1 stops later calls from
            // notifying it again; mVideoPlaying is still saved, so a later bind can match it.
            mVideoPlayingPosition = -1;
        }
        mVideoPlaying = videoPlaying;
    }


    /**
     * Read only during binding; rows bound before this call keep their earlier enabled state until
     * they are rebound.
     */
    public void setAccessController(AccessController accessController) {
        mAccessController = accessController;
    }

    /**
     * Without a listener, every row control ignores clicks, including download pause and resume,
     * since each handler checks for it first.
     */
    public void setOnOptionClicked(OnOptionClickListener clickListener) {
        onOptionClicked = clickListener;
    }

    /**
     * Holds one row's views and the video bound to it; visibility of the five download views is
     * driven entirely by setVisibility.
     */
    static class PlayableVideoViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        ImageView listenImage;
        ImageView watch;
        ImageView addToPlaylist;
        ImageView download;
        LinearLayout totalLayout;

        ImageView downloaded;
        ImageView unfinishedDownload;
        CircularProgressBar progressBar;
        ImageView progressBarPause;
        ImageView bannerImage;
        /**
         * Set on every bind and compared by identity in download updaters, to drop callbacks meant
         * for an earlier binding.
         */
        PlayableVideo boundVideo;

        PlayableVideoViewHolder(View itemView) {
            super(itemView);
            this.totalLayout = itemView.findViewById(R.id.video_item);
            this.title = itemView.findViewById(R.id.title);
            this.bannerImage = itemView.findViewById(R.id.banner_image);
            this.watch = itemView.findViewById(R.id.watch);
            this.listenImage = itemView.findViewById(R.id.listen_image);
            this.addToPlaylist = itemView.findViewById(R.id.playlist);
            this.download = itemView.findViewById(R.id.download);
            // The selected state is what lets a TextView with marquee ellipsizing scroll a long
            // title.
            title.setSelected(true);

            this.downloaded = itemView.findViewById(R.id.downloaded);
            this.unfinishedDownload = itemView.findViewById(R.id.unfinished_download);
            this.progressBar = itemView.findViewById(R.id.progressbar_circular);
            this.progressBarPause = itemView.findViewById(R.id.progressbar_pause);
        }

        /**
         * Listen and download keep the row's accessible flag but also carry the missing-audio
         * flag; every download-state view takes the row's accessibility as given, while banner,
         * title and watch are always enabled.
         */
        void setEnabled(AccessControl.Accessibility videoOpen, boolean isAudioAvailable) {
            // Listen is greyed out when the video has no audio.
            AccessControl.setAccessForViewWithNestedChildren(listenImage,
                    new AccessControl.Accessibility(videoOpen.isAccessible(),
                            false, !isAudioAvailable));
            // For playlist the accessibility is passed as-is.
            AccessControl.setAccessForViewWithNestedChildren(addToPlaylist, videoOpen);
            // Download is greyed out as well when the video has no audio.
            AccessControl.setAccessForViewWithNestedChildren(download,
                    new AccessControl.Accessibility(videoOpen.isAccessible(),
                            false, !isAudioAvailable));
            // Progress is for video being downloaded which may be either open or closed.
            AccessControl.setAccessForViewWithNestedChildren(progressBarPause, videoOpen);
            AccessControl.setAccessForViewWithNestedChildren(progressBar, videoOpen);
            // Downloaded for video being downloaded which may be either open or closed.
            AccessControl.setAccessForViewWithNestedChildren(downloaded, videoOpen);
            // Unfinished Download should be possible to retry for video being downloaded which
            // may be either open or closed.
            AccessControl.setAccessForViewWithNestedChildren(unfinishedDownload, videoOpen);

            // Banner and text are anyways available even for closed kinds. Still setting them as
            // enabled so that user can click on text as well.
            AccessControl.setAccessForViewWithNestedChildren(bannerImage, true);
            AccessControl.setAccessForViewWithNestedChildren(title, true);
            // Setting true for access of watch so that user can click and learn what this means.
            AccessControl.setAccessForViewWithNestedChildren(watch, true);
        }

        void setVisibility(int downloadStatus) {
            title.setVisibility(View.VISIBLE);
            // Each status sets all five download views explicitly because holders are recycled; a
            // value outside 0 to 6 changes none of them and leaves whatever the previous binding
            // showed.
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
                    // A start value only; onBindViewHolder overwrites it with the track's stored
                    // progress right after this call.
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
                case 4: // Let user give one more click on retry!
                case 5:
                    downloaded.setVisibility(View.GONE);
                    progressBarPause.setVisibility(View.GONE);
                    download.setVisibility(View.GONE);
                    progressBar.setVisibility(View.GONE);
                    unfinishedDownload.setVisibility(View.VISIBLE);
                    break;
                // Shows the same views as statuses 4 and 5; the unfinished-download click handler
                // tells them apart by the track's status.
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
     * Positions come from getAdapterPosition at click time; only the retry path through unfinished
     * download filters out RecyclerView.NO_POSITION before calling in.
     */
    public interface OnOptionClickListener {
        void onWatchClicked(int adapterPosition);

        void onListenClicked(int adapterPosition);

        void onAddClicked(int adapterPosition, View v);

        void onDownloadClicked(int adapterPosition,
                               DownloadableUIUpdater downloadableUIUpdater);
    }

    public interface AccessController {
        /**
         * @return An instance of Accessibility for the video at the given index. Shouldn't
         * be null.
         */
        AccessControl.Accessibility isVideoOpen(int index);
    }

    /**
     * Builds an updater bound to the holder and to the video it shows right now; a holder of any
     * other type yields null.
     */
    private static DownloadableUIUpdater getDownloadUiUpdater(RecyclerView.ViewHolder holder) {
        if (!(holder instanceof PlayableVideoViewHolder)) {
            return null;
        }
        PlayableVideoViewHolder finalHolder = (PlayableVideoViewHolder) holder;
        PlayableVideo video = finalHolder.boundVideo;
        return new DownloadableUIUpdater() {
            @Override
            public void onStatusChange(int status) {
                // Once the holder has been rebound to another video the identity check fails and
                // the callback is dropped, so one download's progress never lands on another row.
                if (finalHolder.boundVideo != video) {
                    return;
                }
                // Only status 4 changes the row here, switching it to the unfinished icon; other
                // status changes show up at the next rebind.
                if (status == 4) {
                    finalHolder.setVisibility(4);
                }
            }

            @Override
            public void onProgressUpdated(int progress) {
                if (finalHolder.boundVideo != video) {
                    return;
                }
                finalHolder.progressBar.setProgressWithAnimation(progress, Long.valueOf(0));
            }
        };
    }

}
