/*
 * Diffs two lists of playable videos for RecyclerView's DiffUtil. A video is identified by the
 * pair of its kind-unique id and its kind. Content equality adds the download uid, status and
 * progress of the attached tracks, but only when the constructor's flag allows it and both videos
 * carry a track.
 */
package com.ixtetra.amritvarsha.diff;

import androidx.recyclerview.widget.DiffUtil;

import com.ixtetra.amritvarsha.database.track.Track;
import com.ixtetra.amritvarsha.video.PlayableVideo;

import java.util.List;

public class DiffPlayableVideoCallback extends DiffUtil.Callback {

    private List<PlayableVideo> oldVideos;
    private List<PlayableVideo> newVideos;
    /**
     * When true, areContentsTheSame returns the identity result alone, so download changes never
     * trigger a rebind.
     */
    private boolean mCompareOnlyId;

    public DiffPlayableVideoCallback(final List<PlayableVideo> oldVideos, final List<PlayableVideo> newVideos, boolean compareOnlyIds) {
        this.oldVideos = oldVideos;
        this.newVideos = newVideos;
        this.mCompareOnlyId = compareOnlyIds;
    }

    @Override
    public int getOldListSize() {
        return oldVideos.size();
    }

    @Override
    public int getNewListSize() {
        return newVideos.size();
    }

    @Override
    public boolean areItemsTheSame(final int oldItemPosition, final int newItemPosition) {
        // intValue unboxes both ids so they are compared by value rather than by Integer
        // reference. A match needs the kind to be equal as well, so equal ids of different kinds
        // stay distinct items.
        return oldVideos.get(oldItemPosition).getVideoKindUniqueId().intValue() == newVideos.get(newItemPosition).getVideoKindUniqueId().intValue() &&
                oldVideos.get(oldItemPosition).getVideoKind() == newVideos.get(newItemPosition).getVideoKind();
    }

    @Override
    public boolean areContentsTheSame(final int oldItemPosition, final int newItemPosition) {
        final PlayableVideo oldVideo = oldVideos.get(oldItemPosition);
        final PlayableVideo newVideo = newVideos.get(newItemPosition);

        // Content equality starts from identity, so two videos can never be the same in content
        // while being different items.
        boolean idEq = areItemsTheSame(oldItemPosition,newItemPosition);

        Track oldTrack = oldVideo.getTrack();
        Track newTrack = newVideo.getTrack();

        // Download state is only compared when both videos carry a track.
        if(!mCompareOnlyId && newTrack != null && oldTrack != null) {
            idEq = idEq && ((newTrack.getDownloadUid() == null && oldTrack.getDownloadUid() == null) ||
                    (newTrack.getDownloadUid() != null && newTrack.getDownloadUid().equals(oldTrack.getDownloadUid())))
                    && (newTrack.getDownloadStatus().equals(oldTrack.getDownloadStatus()))
                    && (newTrack.getDownloadProgress().equals(oldTrack.getDownloadProgress()));
        }
        // Reached unchanged when only ids are compared or when either track is null. For example,
        // an old video with a track and a new one without a track is reported unchanged if the ids
        // match.
        return idEq;
    }
}
