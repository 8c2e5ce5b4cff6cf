/*
 * Describes one row of video_table that Gson fills from JSON keys and Room stores, and that plays
 * through the PlayableVideo contract on top of the inherited Track fields. The resource type
 * string drives behaviour: "yt" selects the YouTube id and thumbnail, "vimeo" selects the Vimeo
 * thumbnail id, and any other value gives source 0, for which the thumbnail lookup throws.
 * Equality uses only the id, while natural ordering uses created_at so newer videos sort first.
 */
package com.ixtetra.amritvarsha.database.videos;

import static androidx.room.ForeignKey.CASCADE;

import android.net.Uri;
import android.util.Log;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.ForeignKey;

import com.google.gson.annotations.SerializedName;
import com.ixtetra.amritvarsha.database.VideoCategory.VideoCategoriesModel;
import com.ixtetra.amritvarsha.database.WatchListVideos.WatchListVideo;
import com.ixtetra.amritvarsha.database.track.Track;
import com.ixtetra.amritvarsha.exoplayer.MediaUtils;
import com.ixtetra.amritvarsha.utils.Utilities;
import com.ixtetra.amritvarsha.video.PlayableVideo;

import org.jetbrains.annotations.NotNull;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Each row's category_id must match a category_id in the category table; deleting that category
 * deletes its videos through the CASCADE rule.
 */
@Entity(tableName = "video_table",
        foreignKeys = { @ForeignKey(entity = VideoCategoriesModel.class,
                parentColumns = "category_id",
                childColumns = "category_id",
                onDelete = CASCADE) })
public class Video extends Track implements PlayableVideo, Comparable {

    /**
     * 			"id": 5,
     * 			"category_id": 1,
     * 			"is_published": 1,
     * 			"vimeo_video_id": 263803238,
     * 			"vimeo_thumbnail_id": "043a686ce2",
     * 			"is_audio_track": 1,
     * 			"audio_clips": [
     * 				{
     * 					"audio_clip_id": 35,
     * 					"mega_folder_link": null,
     * 					"video_id": 5,
     * 					"title": "Satyam.mp3",
     * 					"created_at": "2020-06-01 20:25:42"
     *                        },
     * 				{
     * 					"audio_clip_id": 36,
     * 					"mega_folder_link": null,
     * 					"video_id": 5,
     * 					"title": "Satyam.mp3",
     * 					"created_at": "2020-06-01 20:26:13"
     *                        }
     * 			],
     * 			"order": "1",
     * 			"subtitle_links": [],
     * 			"resource_type": "vimeo",
     * 			"ytid": "ogKMS6h2r1s",
     * 			"title": "Guru kripa-Aahar Vihar hi nahin vichar bhi",
     * 			"description": "<p>Guru Kripa | Aahar Vihar Hi Nahi Vichar Bhi | Discourse: 55 | Nadiad, Gujarat | 04.12.2017</p>",
     * 			"language": "Hindi",
     * 			"tags": "[]",
     * 			"views": 7,
     * 			"created_at": "2018-05-21 15:39:00"
     */

    @SerializedName("is_published")
    @ColumnInfo(name = "is_published")
    private Integer isPublished;

    // The JSON key order is stored in the column videoOrder, so SQL such as the category queries
    // must filter and sort on videoOrder, not order.
    @SerializedName("order")
    @ColumnInfo(name = "videoOrder")
    private String order;

    @SerializedName("resource_type")
    @ColumnInfo(name = "resource_type")
    private String resourceType;

    @SerializedName("vimeo_video_id")
    @ColumnInfo(name = "vimeo_video_id")
    private Integer vimeoVideoId;

    @SerializedName("vimeo_thumbnail_id")
    @ColumnInfo(name = "vimeo_thumbnail_id")
    private String vimeoThumbnailId;

    @SerializedName("ytid")
    @ColumnInfo(name = "ytid")
    private String ytid;

    @SerializedName("title")
    @ColumnInfo(name = "title")
    private String title;

    @SerializedName("description")
    @ColumnInfo(name = "description")
    private String description;

    @SerializedName("language")
    @ColumnInfo(name = "language")
    private String language;

    @SerializedName("tags")
    @ColumnInfo(name = "tags")
    private String tags;

    @SerializedName("views")
    @ColumnInfo(name = "views")
    private Integer views;

    @SerializedName("created_at")
    @ColumnInfo(name = "created_at")
    private String createdAt;

    @SerializedName("is_audio_track")
    @ColumnInfo(name = "is_audio_track")
    private Integer isAudioTrack;

    // The superclass gets the id, the title three times and a final 1; the thumbnail image name is
    // then derived from the resource type.
    public Video(Integer id, Integer isPublished, Integer isAudioTrack, String videoOrder, String resourceType, Integer vimeoVideoId, String vimeoThumbnailId, String ytid, String title, String description, String language, String tags, Integer views, String createdAt) {
        super(id, title, null, title, title, 1);
        try {
            // A resourceType of "yt" builds the thumbnail from the YouTube id; any other value,
            // including unknown types, uses the Vimeo thumbnail id. Only NumberFormatException is
            // caught, and then imageName keeps whatever the superclass set.
            this.imageName = resourceType.equals("yt") ? Utilities.getThumbFromYtid(ytid) : Utilities.getThumbFromVimeo(vimeoThumbnailId.toString());
        } catch (NumberFormatException e) {
            e.printStackTrace();
            Log.e("Video", "Exception occurred: ", e);
        }
        // id is an inherited Track field, assigned again here after the superclass call.
        this.id = id;
        this.isPublished = isPublished;
        this.isAudioTrack = isAudioTrack;
        this.order = videoOrder;
        this.resourceType = resourceType;
        this.vimeoVideoId = vimeoVideoId;
        this.vimeoThumbnailId = vimeoThumbnailId;
        this.ytid = ytid;
        this.title = title;
        this.description = description;
        this.language = language;
        this.tags = tags;
        this.views = views;
        this.createdAt = createdAt;
    }
    @NotNull
    @Override
    public Integer getId() {
        return id;
    }

    public Integer getIsPublished() {
        return isPublished;
    }

    public String getOrder() {
        return order;
    }

    public String getResourceType() {
        return resourceType;
    }

    public Integer getVimeoVideoId() {
        return vimeoVideoId;
    }

    public String getVimeoThumbnailId() {
        return vimeoThumbnailId;
    }


    public String getLanguage() {
        return language;
    }


    public String getCreatedAt() {
        return createdAt;
    }


    @NotNull
    @Override
    public String toString() {
        return "Video{" + super.toString() +
                ", isPublished=" + isPublished +
                ", isAudioTrack=" + isAudioTrack +
                ", order='" + order + '\'' +
                ", resourceType='" + resourceType + '\'' +
                ", vimeoVideoId=" + vimeoVideoId +
                ", vimeoThumbnailId=" + vimeoThumbnailId +
                ", ytid='" + ytid + '\'' +
                ", title='" + title + '\'' +
                ", description='" + description + '\'' +
                ", language='" + language + '\'' +
                ", tags='" + tags + '\'' +
                ", views=" + views +
                ", createdAt='" + createdAt + '\'' +
                '}';
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof Video)) {
            return false;
        }
        Video other = (Video) obj;
        // Two videos are equal when their ids match, whatever their other fields; both ids must be
        // non-null because intValue is called on them.
        return (this.getId().intValue() == other.getId().intValue());
    }

    /* Newer videos come first */
    @Override
    public int compareTo(Object o) {
        // A non-Video argument always ranks this video after it.
        if (!(o instanceof Video)) {
            return 1;
        }
        Video anotherVideo = (Video) o;
        // A new formatter per call parses created_at as "yyyy-MM-dd HH:mm:ss" in the default
        // locale.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        try {
            Date thisVideoDate = sdf.parse(getCreatedAt());
            Date otherVideoDate = sdf.parse(anotherVideo.getCreatedAt());
            if (otherVideoDate != null) {
                // Comparing the other date to this one reverses the usual order: if this video was
                // created a day after the other, the result is negative, so this one sorts first.
                return otherVideoDate.compareTo(thisVideoDate);
            }
        } catch (ParseException e) {
            e.printStackTrace();
            Log.e("compareTo", "Exception occurred: ", e);
        }
        // A date that fails to parse, or an other date that parses to null, makes the two videos
        // compare as equal.
        return 0;
    }

    public Integer getIsAudioTrack() {
        return isAudioTrack;
    }

    public String getYtid() {
        return ytid;
    }

  /* Implementation of Playable Video*/

    @NotNull
    @Override
    public Integer getVideoKindUniqueId() {
        return getId();
    }

    /* 1 = YouTube, 2 = Vimeo, 0 = unknown */
    @Override
    public int getVideoSource() {
        // Matching is exact and case-sensitive, so "YT" or "Vimeo" fall through to 0.
        switch (getResourceType()) {
            case "yt":
                return 1;
            case "vimeo":
                return 2;
        }
        return 0;
    }

    @Override
    public boolean isAudioAvailable() {
        // True only when is_audio_track holds exactly 1; any other number means no audio.
        return isAudioTrack.equals(1);
    }

    @Override
    public Uri getVimeoUri() {
        // The stream URI is built from the row id, not from vimeoVideoId, with 0 as the first
        // argument to MediaUtils.getStreamUri.
        return MediaUtils.getStreamUri(0, getId().toString());
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getDescription() {
        return description;
    }

    @Override
    public Integer getViews() {
        return views;
    }

    @Override
    public String getYoutubeId() {
        // Returns the YouTube id only for source 1, so Vimeo and unknown videos give null even
        // when ytid is filled.
        if(getVideoSource() != 1) {
            return null;
        }
        return ytid;
    }

    @Override
    public String getThumbCompleteUrl() {
        // Unlike the constructor, which uses the Vimeo thumbnail for any type other than "yt",
        // this throws AssertionError for source 0.
        if(getVideoSource() == 1) {
            return Utilities.getThumbFromYtid(getYoutubeId());
        } else if(getVideoSource() == 2) {
            return Utilities.getThumbFromVimeo(getVimeoThumbnailId());
        }
        throw new AssertionError("Unknown source="+getVideoSource());
    }

    @Override
    public WatchListVideo createWatchlistVideo(int watchlistId) {
        // Copies the thumbnail URL, title and id into a watch-list entry for the given list;
        // because it calls getThumbCompleteUrl, a video of unknown source throws here too.
        return new WatchListVideo(getThumbCompleteUrl(), getTitle(), watchlistId, getId(), null);
    }

    @Override
    public String getTags() {
        return tags;
    }

    @Override
    public Track getTrack() {
        // A Video already is a Track, so it returns itself.
        return this;
    }

    @Override
    public int getVideoKind() {
        return 1;
    }

    @Override
    public boolean isAvailable() {
        // Published means is_published equals 1; the Integer is unboxed, so the column must not be
        // null.
        return getIsPublished() == 1;
    }
}
