/*
 * Stores one watchlist entry as a Room row that refers to either a video or a recording session,
 * never both and never neither. The constructor enforces that choice and builds uniqueKey from the
 * watchlist id and the two ids. A unique index on that key, together with the DAO's
 * ignore-on-conflict inserts, makes a second insert of the same item into the same watchlist a
 * no-op. setWatchlistId rebuilds the key so it keeps matching the fields.
 */
package com.ixtetra.amritvarsha.database.WatchListVideos;

import androidx.annotation.Nullable;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Index;
import androidx.room.PrimaryKey;

/**
 * The unique index on unique_key is what lets an IGNORE insert silently skip a duplicate entry.
 */
@Entity(tableName = "WatchListVideo", indices = { @Index(value = {"unique_key"}, unique = true) })
public class WatchListVideo {
    // Stays null until the row is saved; a null id is bound as NULL, so SQLite assigns a new one.
    @PrimaryKey(autoGenerate = true)
    private Integer id;

    @Nullable
    private String image;

    @Nullable
    private String name;

    @ColumnInfo(name = "watchlist_id")
    private int watchListId;

    @ColumnInfo(name = "video_id")
    @Nullable
    private Integer videoId;

    @ColumnInfo(name = "recording_session_id")
    @Nullable
    private Integer recordingSessionId;

    @ColumnInfo(name = "unique_key")
    @Nullable
    private String uniqueKey;

    public WatchListVideo(@Nullable String image,
                          @Nullable String name,
                          int watchListId,
                          @Nullable Integer videoId,
                          @Nullable Integer recordingSessionId) {

        // Exactly one of the two ids must be set; this also runs for every row read back by the
        // DAO.
        if(videoId != null && recordingSessionId != null) {
            throw new UnsupportedOperationException("Both videoId and recordingSessionId cannot be nonnull for a watchlist video.");
        }

        if(videoId == null && recordingSessionId == null) {
            throw new UnsupportedOperationException("Both videoId and recordingSessionId cannot be null for a watchlist video.");
        }

        // Example: watchlist 3 with video 17 gives "3.17.", and with session 17 gives "3..17", so
        // a video and a session with the same number do not collide.
        uniqueKey = generateUniqueKey(watchListId, videoId, recordingSessionId);
        this.image = image;
        this.name = name;
        this.watchListId = watchListId;
        this.videoId = videoId;
        this.recordingSessionId = recordingSessionId;
    }

    // Because the constructor requires exactly one id, false here means videoId is set.
    public boolean isRecordingSession() { return recordingSessionId != null; }

    public Integer getId()  {
        return id;
    }

    public String getImage()  {
        return image;
    }

    public String getName() {
        return name;
    }

    public int getWatchListId() {
        return watchListId;
    }

    @Nullable
    public Integer getVideoId() {
        return videoId;
    }

    @Nullable
    public Integer getRecordingSessionId() {
        return recordingSessionId;
    }

    public void setId(Integer id) { this.id = id; }

    // Used when loading a row to restore the stored key; it is not checked against the other
    // fields.
    public void setUniqueKey(String uniqueKey) {
        this.uniqueKey = uniqueKey;
    }

    public String getUniqueKey() { return this.uniqueKey; }

    private String generateUniqueKey(int watchListId, @Nullable Integer videoId, @Nullable Integer recordingSessionId) {
        return "" + watchListId + "." + (videoId == null ? "" : videoId) + "." + (recordingSessionId == null ? "" : recordingSessionId);
    }

    // Rebuilds the key for the new watchlist, e.g. "3.17." becomes "8.17." when moved to watchlist
    // 8.
    public void setWatchlistId(int watchlistId) {
        this.watchListId = watchlistId;
        this.uniqueKey = generateUniqueKey(watchlistId, this.videoId, this.recordingSessionId);
    }
}
