/*
 * Keeps track of which row of a RecyclerView adapter holds the track now playing as audio, and
 * draws that row's playing indicator. It is built over exactly one of two lists: plain tracks, or
 * videos whose tracks are read one by one. Every lookup goes through getTracksSize and getTrackAt,
 * so both kinds index rows the same way. markTrackPlaying updates the stored row and notifies the
 * owning adapter for each row whose state changed. The adapter then rebinds, and its bind code
 * calls setImage, which reads the stored row and the shared buffering flag.
 */
package com.ixtetra.amritvarsha.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.CustomViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.ixtetra.amritvarsha.R;
import com.ixtetra.amritvarsha.database.track.Track;
import com.ixtetra.amritvarsha.video.PlayableVideo;

import java.util.List;

/**
 * To handle marking playing in any adapter.
 */
class PlayingSongAdapterManager {

    /**
     * Exactly one of these two lists is non-null, as the constructor enforces.
     */
    private List<? extends Track> mAudioTracksInAdapter;
    private List<PlayableVideo> mPlayableVideosInAdapter;

    private RecyclerView.Adapter<? extends RecyclerView.ViewHolder> mAdapter;
    /**
     * Shared by all rows but read only for the playing row; set on each markTrackPlaying call
     * whose track is found.
     */
    private boolean mIsBuffering = false;
    /**
     * -1 when no row is marked as playing.
     */
    private int mPlayingSongPosition = -1;

    private static final String TAG = "PlayingSongAdapterMgr";

    PlayingSongAdapterManager(
            RecyclerView.Adapter<? extends RecyclerView.ViewHolder> adapter,
            List<? extends Track> tracksInAdapter,
            List<PlayableVideo> videosInAdapter) {
        if ((tracksInAdapter == null && videosInAdapter == null)
                || (tracksInAdapter != null && videosInAdapter != null)) {
            throw new AssertionError("Only 1 of playableVideos and audioTracksInAdapter should be"
                    + " non-null. Fix ASAP!");
        }
        mAdapter = adapter;
        mAudioTracksInAdapter = tracksInAdapter;
        mPlayableVideosInAdapter = videosInAdapter;
    }

    void resetPlayingPosition() {
        mPlayingSongPosition = -1;
    }

    void markTrackPlaying(Track trackPlaying,
                          boolean isPlaying,
                          boolean isBuffering) {
        // Find position of this in the trackAdapterList
        int indexOfTrackPlaying = -1;
        // Ids are compared as int values, not as object references, so equal ids held in distinct
        // objects still match.
        for (int i = 0; i < getTracksSize(); i++) {
            Track track = getTrackAt(i);
            // Videos without a track are skipped.
            if (track != null
                    && trackPlaying.getId().intValue() == track.getId().intValue()) {
                indexOfTrackPlaying = i;
                break;
            }
        }
        if (indexOfTrackPlaying == -1) {
            // The track is not in the list we have. To be safe, let's reset earlier playing one
            if (mPlayingSongPosition != -1) {
                int playingSongPositionToBeReset = mPlayingSongPosition;
                mPlayingSongPosition = -1;
                mAdapter.notifyItemChanged(playingSongPositionToBeReset);
            }
            Log.d(TAG, "Track with id " + trackPlaying.getId() + " is not in list, nothing to do.");
            return;
        }
        mIsBuffering = isBuffering;
        // Example: with row 3 playing and row 5 now starting, the stored row becomes 5 and rows 3
        // and 5 are both notified, so one loses and the other gains the indicator. The same row
        // reported again is notified once, so a buffering change still redraws it.
        if (isPlaying || isBuffering) {
            // Here, code enters only in single scenarios:
            // 1. New to new track.
            // 2. same to same track is notified again.
            if (mPlayingSongPosition == indexOfTrackPlaying) {
                mAdapter.notifyItemChanged(indexOfTrackPlaying);
            } else {
                if (mPlayingSongPosition != -1) {
                    int playingSongPositionToReset = mPlayingSongPosition;
                    mPlayingSongPosition = indexOfTrackPlaying;
                    mAdapter.notifyItemChanged(playingSongPositionToReset);
                    mAdapter.notifyItemChanged(mPlayingSongPosition);
                } else {
                    mPlayingSongPosition = indexOfTrackPlaying;
                    mAdapter.notifyItemChanged(mPlayingSongPosition);
                }
            }
        } else {
            // Paused or stopped: the stored row is cleared whether or not it belongs to the
            // reported track, and only that old row is redrawn.
            if (mPlayingSongPosition == indexOfTrackPlaying) {
                mPlayingSongPosition = -1;
                mAdapter.notifyItemChanged(indexOfTrackPlaying);
            } else if (mPlayingSongPosition != -1) {
                int playingSongPositionToReset = mPlayingSongPosition;
                mPlayingSongPosition = -1;
                mAdapter.notifyItemChanged(playingSongPositionToReset);
            }
        }
    }

    /**
     * With setPlayingOverBackgroundImage false only the foreground image is set: the animation
     * when this row plays, otherwise nonPlayingResId, which must then be positive or an
     * IllegalArgumentException is thrown.
     */
    void setImage(Context context,
                  ImageView imageView,
                  int positionInList,
                  boolean setPlayingOverBackgroundImage,
                  @DrawableRes int nonPlayingResId) {
        // Note that either background or image view will be set, nothing mixed.
        if (!setPlayingOverBackgroundImage) {
            if (isSongPlaying(positionInList)) { // Show dynamic gif.
                imageView.setImageResource(mIsBuffering ?
                        R.drawable.progress_buffering_speed_increase
                        : R.drawable.equalizer_gif);
            } else {
                if (nonPlayingResId > 0) { // Show as usual.
                    imageView.setImageResource(nonPlayingResId);
                } else {
                    throw new IllegalArgumentException("nonPlayingResId param should be greater"
                            + " than 0 if setPlayingOverBackgroundImage is false. Fix ASAP!");
                }
            }
        } else {
            // This mode reads the track at positionInList and loads its image name as the URL, so
            // that row must have a track.
            String url = getTrackAt(positionInList).getImageName();
            if (isSongPlaying(positionInList)) {
                // Playing: the loaded cover becomes the background and the animation is drawn over
                // it, both set only once the image is ready.
                Glide
                        .with(context)
                        .load(url)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .error(R.drawable.glide_error_image_square)
                        .thumbnail(
                                Glide.with(context)
                                        .load(R.drawable.placeholder_square)
                        )
                        .into(new CustomViewTarget<ImageView, Drawable>(imageView) {
                            @Override
                            public void onResourceReady(@NonNull Drawable resource,
                                                        @Nullable Transition<? super Drawable> transition) {
                                imageView.setBackground(resource);
                                imageView.setImageResource(mIsBuffering ?
                                        R.drawable.progress_buffering_speed_increase
                                        : R.drawable.equalizer_gif);
                            }

                            @Override
                            protected void onResourceCleared(@Nullable Drawable placeholder) {
                            }

                            @Override
                            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                            }
                        });
            } else {
                // Clears a background left from an earlier playing state before the cover is
                // loaded as the plain image.
                imageView.setBackgroundColor(
                        imageView.getResources().getColor(android.R.color.transparent));
                Glide
                        .with(context)
                        .load(url)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .error(R.drawable.glide_error_image_square)
                        .thumbnail(
                                Glide.with(context)
                                        .load(R.drawable.placeholder_square)
                        )
                        .into(imageView);
            }
        }
    }

    boolean isSongPlaying(int position) {
        // Out-of-range positions count as not playing instead of throwing.
        if (getTracksSize() <= position) {
            return false;
        }
        return mPlayingSongPosition != -1 && mPlayingSongPosition == position;
    }

    private Track getTrackAt(int position) {
        // Positions at or past the end throw an AssertionError; for a video list the result is
        // that video's track, which may be null.
        if (getTracksSize() <= position) {
            throw new AssertionError("size of tracks=" + getTracksSize() + " whereas"
                    + " position asked =" + position + ". Fix ASAP!");
        }
        return mAudioTracksInAdapter == null ?
                mPlayableVideosInAdapter.get(position).getTrack()
                : mAudioTracksInAdapter.get(position);
    }

    /**
     * A video list counts every video, including those without a track, so positions line up with
     * adapter rows.
     */
    private int getTracksSize() {
        return mAudioTracksInAdapter == null ?
                mPlayableVideosInAdapter.size()
                : mAudioTracksInAdapter.size();
    }
}
