package com.ixtetra.amritvarsha.database.live_event;

import android.net.Uri;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.ixtetra.amritvarsha.database.WatchListVideos.WatchListVideo;
import com.ixtetra.amritvarsha.database.track.Track;
import com.ixtetra.amritvarsha.exoplayer.MediaUtils;
import com.ixtetra.amritvarsha.video.PlayableVideo;

/**
 * The live event published in Firestore. The table holds at most this one row, replaced whenever
 * the published event changes. type names the player the same way a session's video_type does.
 */
@Entity(tableName = "LiveEvent")
public class LiveEvent implements PlayableVideo {

    @PrimaryKey(autoGenerate = true)
    private Integer id;

    @ColumnInfo(name = "live_id")
    private String liveId;

    private String title;

    private Boolean enabled;

    private String thumbnail;

    private String type;

    public LiveEvent(String liveId, String title, Boolean enabled, String thumbnail, String type) {
        this.liveId = liveId;
        this.title = title;
        this.enabled = enabled;
        this.thumbnail = thumbnail;
        this.type = type;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getLiveId() {
        return liveId;
    }

    @Override
    public String getTitle() {
        return title;
    }

    public Boolean getEnabled() {
        return enabled;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getType() {
        return type;
    }

    @Override
    public String getDescription() {
        return null;
    }

    @Override
    public String getTags() {
        return null;
    }

    @Override
    public String getThumbCompleteUrl() {
        return thumbnail;
    }

    // "yt" is 1 and "vimeo" is 2, as for recording sessions; any other value is 0.
    @Override
    public int getVideoSource() {
        if ("yt".equals(type)) return YOUTUBE;
        if ("vimeo".equals(type)) return VIMEO;
        return UNKNOWN;
    }

    @Override
    public int getVideoKind() {
        return LIVE;
    }

    // A live event is not a downloadable or queueable track.
    @Override
    public Track getTrack() {
        return null;
    }

    @Override
    public Integer getVideoKindUniqueId() {
        return getId();
    }

    // Live events are never added to a watchlist; the video screen hides that option for them.
    @Override
    public WatchListVideo createWatchlistVideo(int currentPosition) {
        return null;
    }

    @Override
    public String getYoutubeId() {
        return getVideoSource() == YOUTUBE ? liveId : null;
    }

    @Override
    public Uri getVimeoUri() {
        return MediaUtils.getStreamUri(MediaUtils.VIDEO, liveId);
    }

    @Override
    public Integer getViews() {
        return null;
    }

    @Override
    public boolean isAudioAvailable() {
        return false;
    }

    @Override
    public boolean isAvailable() {
        return Boolean.TRUE.equals(enabled);
    }

    @Override
    public String toString() {
        return "LiveEvent{" +
                "id=" + id +
                ", liveId='" + liveId + '\'' +
                ", title='" + title + '\'' +
                ", enabled=" + enabled +
                ", thumbnail='" + thumbnail + '\'' +
                ", type='" + type + '\'' +
                '}';
    }
}
