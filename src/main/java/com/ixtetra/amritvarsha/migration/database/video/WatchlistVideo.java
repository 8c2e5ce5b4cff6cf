package com.ixtetra.amritvarsha.migration.database.video;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;

/**
 * One row per video in a watchlist. video_id is "video_" or "session_" followed by the id of a
 * library video or of a recording session, e.g. "video_12" or "session_7".
 */
@Entity(tableName = "watchlist_video_table", primaryKeys = {"watchlist_id", "video_id"})
public class WatchlistVideo {
    @ColumnInfo(name = "watchlist_id")
    private long watchlistId;

    @NonNull
    @ColumnInfo(name = "video_id")
    private String videoId;

    @ColumnInfo(name = "video_title")
    private String videoTitle;

    public WatchlistVideo(long watchlistId, @NonNull String videoId, String videoTitle) {
        this.watchlistId = watchlistId;
        this.videoId = videoId;
        this.videoTitle = videoTitle;
    }

    public long getWatchlistId() {
        return watchlistId;
    }

    @NonNull
    public String getVideoId() {
        return videoId;
    }

    public String getVideoTitle() {
        return videoTitle;
    }
}
