/*
 * Diffs two track lists for RecyclerView's DiffUtil. Tracks are identified by id plus track type.
 * Content equality also compares download uid, status and progress unless the constructor asks for
 * an id-only comparison.
 */
package com.ixtetra.amritvarsha.diff;

import androidx.recyclerview.widget.DiffUtil;

import com.ixtetra.amritvarsha.database.track.Track;

import java.util.List;

public class DiffTrackCallback extends DiffUtil.Callback {

    /**
     * The wildcard types let lists of any Track subtype be compared without copying them into
     * List<Track>.
     */
    private List<? extends Track> oldTracks;
    private List<? extends Track> newtracks;
    private boolean mCompareOnlyId;

    public DiffTrackCallback(final List<? extends Track> oldTracks, final List<? extends Track> newtracks, boolean compareOnlyIds) {
        this.oldTracks = oldTracks;
        this.newtracks = newtracks;
        this.mCompareOnlyId = compareOnlyIds;
    }

    @Override
    public int getOldListSize() {
        return oldTracks.size();
    }

    @Override
    public int getNewListSize() {
        return newtracks.size();
    }

    @Override
    public boolean areItemsTheSame(final int oldItemPosition, final int newItemPosition) {
        // Both parts must match. Tracks of different types that share a numeric id are different
        // items, and intValue compares the boxed ids by value.
        return oldTracks.get(oldItemPosition).getId().intValue() == newtracks.get(newItemPosition).getId().intValue() &&
                oldTracks.get(oldItemPosition).getTrackType() == newtracks.get(newItemPosition).getTrackType();
    }

    @Override
    public boolean areContentsTheSame(final int oldItemPosition, final int newItemPosition) {
        final Track oldTrack = oldTracks.get(oldItemPosition);
        final Track newTrack = newtracks.get(newItemPosition);

        boolean idEq = areItemsTheSame(oldItemPosition,newItemPosition);

        // The id-only mode skips the download fields, so rows rebind only when items move, appear
        // or disappear.
        if(mCompareOnlyId) {
            return idEq;
        }
        // Two null download uids count as equal. Otherwise the new uid must be non-null and equal
        // to the old one, and status and progress must also be equal.
        return idEq && ((newTrack.getDownloadUid() == null && oldTrack.getDownloadUid() == null) ||
                    (newTrack.getDownloadUid() != null && newTrack.getDownloadUid().equals(oldTrack.getDownloadUid())))
                    && (newTrack.getDownloadStatus().equals(oldTrack.getDownloadStatus()))
                    && (newTrack.getDownloadProgress().equals(oldTrack.getDownloadProgress()));
    }
}
