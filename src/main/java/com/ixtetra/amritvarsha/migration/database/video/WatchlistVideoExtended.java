package com.ixtetra.amritvarsha.migration.database.video;

import android.util.Pair;

import androidx.annotation.NonNull;

/**
 * A watchlist video whose watchlist still exists, with its video_id read as a type and an id.
 */
public class WatchlistVideoExtended extends WatchlistVideo {
    private static final String VIDEO_PREFIX = "video_";
    private static final String SESSION_PREFIX = "session_";

    public WatchlistVideoExtended(long watchlistId, @NonNull String videoId, String videoTitle) {
        super(watchlistId, videoId, videoTitle);
    }

    /**
     * Returns (0, id) for a library video, (1, id) for a recording session, or null when video_id
     * has neither prefix or no number after it.
     */
    public Pair<Integer, Integer> getTrueVideoTypeId() {
        String videoId = getVideoId();
        int type = videoId.startsWith(VIDEO_PREFIX) ? 0 : (videoId.startsWith(SESSION_PREFIX) ? 1 : -1);
        if (type == -1) {
            return null;
        }
        try {
            return new Pair<>(type, Integer.parseInt(videoId.substring(
                    (type == 0 ? VIDEO_PREFIX : SESSION_PREFIX).length())));
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
