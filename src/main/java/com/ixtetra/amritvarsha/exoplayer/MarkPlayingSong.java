/*
 * Callbacks that report the current track's playing and paused state, or request it.
 */
package com.ixtetra.amritvarsha.exoplayer;

import com.ixtetra.amritvarsha.database.track.Track;

public interface MarkPlayingSong {
    void markPlayingTrack(Track track, boolean playing, boolean isPaused);
    void askLastPlayerState();
}
