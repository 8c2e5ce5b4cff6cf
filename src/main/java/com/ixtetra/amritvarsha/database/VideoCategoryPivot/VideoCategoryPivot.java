/*
 * Holds one VideoCategoryPivot row that links a video to a category and a sub-category, along with
 * a publish flag. Gson fills it from JSON keys, and Room writes and reads it through the DAO.
 * Every field is a boxed Integer, so any field may be null and is then stored as SQL NULL.
 */
package com.ixtetra.amritvarsha.database.VideoCategoryPivot;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.google.gson.annotations.SerializedName;

@Entity(tableName = "VideoCategoryPivot")
public class VideoCategoryPivot {

    @PrimaryKey
    private Integer id;

    @ColumnInfo(name = "is_published")
    @SerializedName("is_published")
    private Integer isPublished;

    @ColumnInfo(name = "video_id")
    @SerializedName("video_id")
    private Integer videoId;

    @ColumnInfo(name = "video_category_id")
    @SerializedName("video_category_id")
    private Integer videoCategoryId;

    @ColumnInfo(name = "video_sub_category_id")
    @SerializedName("video_sub_category_id")
    private Integer videoSubCategoryId;

    public VideoCategoryPivot(Integer id, Integer isPublished, Integer videoId, Integer videoCategoryId, Integer videoSubCategoryId) {
        this.id = id;
        this.isPublished = isPublished;
        this.videoId = videoId;
        this.videoCategoryId = videoCategoryId;
        this.videoSubCategoryId = videoSubCategoryId;
    }

    public Integer getId() {
        return id;
    }

    public Integer getIsPublished() {
        return isPublished;
    }

    public Integer getVideoId() {
        return videoId;
    }

    public Integer getVideoCategoryId() {
        return videoCategoryId;
    }

    public Integer getVideoSubCategoryId() {
        return videoSubCategoryId;
    }
}
