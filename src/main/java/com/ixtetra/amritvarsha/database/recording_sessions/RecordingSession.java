/*
 * Room entity and Gson model for one session of a recording, extending Track and exposing it
 * through PlayableVideo. The constructor hands Track the id, title, image name, a short title and
 * the mp3 name, then keeps its own copies of the session fields. The video source is derived from
 * the video_type string, and that source decides whether a YouTube id is exposed. Availability
 * depends only on is_published being 1.
 */
package com.ixtetra.amritvarsha.database.recording_sessions;

import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Index;

import com.google.gson.annotations.SerializedName;
import com.ixtetra.amritvarsha.database.WatchListVideos.WatchListVideo;
import com.ixtetra.amritvarsha.database.track.Track;
import com.ixtetra.amritvarsha.exoplayer.MediaUtils;
import com.ixtetra.amritvarsha.video.PlayableVideo;

/**
 * The event_recording_id index serves the DAO queries that filter or join on the parent recording.
 */
@Entity(tableName = "recording_sessions",
        indices = {@Index(value = {"mp3_name"}),
                @Index(value = {"event_recording_id"})
        })
public class RecordingSession extends Track implements PlayableVideo {
    // Id of the parent row in recordings; the repository uses it to borrow that recording's image
    // when a session arrives without one.
    @ColumnInfo(name = "event_recording_id")
    @SerializedName("event_recording_id")
    private Integer eventRecording_id;

    @ColumnInfo(name = "is_published")
    @SerializedName("is_published")
    private Integer isPublished;

    @ColumnInfo(name = "title")
    @SerializedName("title")
    private String title;

    @ColumnInfo(name = "description")
    @SerializedName("description")
    private String description;

    @ColumnInfo(name = "date")
    @SerializedName("date")
    private String date;

    @ColumnInfo(name = "mp3_name")
    @SerializedName("mp3_name")
    private String mp3Name;

    @ColumnInfo(name = "video_type")
    @SerializedName("video_type")
    private String videoType;

    @ColumnInfo(name = "video_id")
    @SerializedName("video_id")
    private String videoId;

    @ColumnInfo(name = "duration")
    @SerializedName("duration")
    private String duration;


    public RecordingSession(@NonNull Integer id, Integer eventRecording_id, Integer isPublished, String imageName, String title,
                            String description, String date, String mp3Name, String videoType, String videoId, String duration) {
        // The fourth argument is the title up to its first '|', e.g. "Morning Talk|Day 2" gives
        // "Morning Talk"; a title with no '|' passes whole, and a null title passes null.
        super(id, title, imageName, title !=null? title.split("[|]")[0]: null, mp3Name, 2);
        this.eventRecording_id = eventRecording_id;
        this.isPublished = isPublished;
        this.title = title;
        this.description = description;
        this.date = date;
        this.mp3Name = mp3Name;
        this.videoType = videoType;
        this.videoId = videoId;
        this.duration = duration;
    }

    @Override
    @NonNull
    public Integer getId() {
        return id;
    }

    public Integer getEventRecording_id() {
        return eventRecording_id;
    }

    public Integer getIsPublished() {
        return isPublished;
    }

    public String getDate() {
        return date;
    }

    public String getMp3Name() {
        return mp3Name;
    }

    public String getVideoType() {
        return videoType;
    }

    public String getVideoId() {
        return videoId;
    }

    public String getDuration() {
        return duration;
    }

    @Override
    public Integer getVideoKindUniqueId() {
        return getId();
    }

    @Override
    public int getVideoSource() {
        // Maps the stored type string: "yt" gives 1, "vimeo" gives 2, and null or any other value
        // gives 0; the null check must come first because switching on a null String throws.
        if (getVideoType() == null) return 0;
        switch (getVideoType()) {
            case "yt":
                return 1;
            case "vimeo":
                return 2;
            default:
                return 0;
        }
    }

    @Override
    public Uri getVimeoUri() {
        // Builds the stream from the session id, not from videoId.
        return MediaUtils.getStreamUri(2, getId().toString());
    }

    @Override
    public boolean isAudioAvailable() {
        return true;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getDescription() {
        return description;
    }

    @Nullable
    @Override
    public String getYoutubeId() {
        // Returns videoId only for sessions whose type is "yt"; other sources yield null even when
        // videoId is set.
        if (getVideoSource() != 1) return null;
        return getVideoId();
    }

    @Override
    public String getThumbCompleteUrl() {
        return imageName;
    }

    @Override
    public WatchListVideo createWatchlistVideo(int watchlistId) {
        return new WatchListVideo(getThumbCompleteUrl(), getTitle(), watchlistId, null, getId());
    }

    @Override
    public String getTags() {
        return null;
    }

    @Override
    public Track getTrack() {
        // The session is itself a Track, so it returns itself.
        return this;
    }

    @Override
    public int getVideoKind() {
        return 0;
    }

    @Override
    public Integer getViews() {
        return null;
    }

    @Override
    public boolean isAvailable() {
        // Unboxes isPublished, so only 1 counts as available and a null value throws
        // NullPointerException.
        return getIsPublished() == 1;
    }
}
