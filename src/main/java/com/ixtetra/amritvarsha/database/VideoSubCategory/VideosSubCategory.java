/*
 * Holds one VideoSubCategory row: a named and slugged sub-category under a video category, with a
 * publish flag. Gson fills it from JSON keys, and Room writes and reads it by column name through
 * the DAO, rebuilding rows with the constructor.
 */
package com.ixtetra.amritvarsha.database.VideoSubCategory;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.google.gson.annotations.SerializedName;

@Entity(tableName = "VideoSubCategory")
public class VideosSubCategory {

    @PrimaryKey
    @SerializedName("id")
    private Integer id;


    @SerializedName("is_published")
    @ColumnInfo(name = "is_published")
    private Integer isPublished;

    /**
     * The field is named videosCategoryId, but it is stored and parsed as video_category_id, the
     * column the DAO filters on.
     */
    @SerializedName("video_category_id")
    @ColumnInfo(name = "video_category_id")
    private Integer videosCategoryId;

    @SerializedName("name")
    @ColumnInfo(name = "name")
    private String name;

    @SerializedName("slug")
    @ColumnInfo(name = "slug")
    private String slug;

    public VideosSubCategory(Integer id, Integer isPublished, Integer videosCategoryId, String name, String slug) {
        this.id = id;
        this.isPublished = isPublished;
        this.videosCategoryId = videosCategoryId;
        this.name = name;
        this.slug = slug;
    }

    public Integer getId() {
        return id;
    }

    public Integer getIsPublished() {
        return isPublished;
    }

    public Integer getVideosCategoryId() {
        return videosCategoryId;
    }

    public String getName() {
        return name;
    }

    public String getSlug() {
        return slug;
    }
}
