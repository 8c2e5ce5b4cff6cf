/*
 * Serves as both the Room row of the VideoCategory table and the Gson target for category JSON.
 * Gson maps the JSON keys id, is_published, name and slug onto the fields below.
 */
package com.ixtetra.amritvarsha.database.VideoCategory;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.google.gson.annotations.SerializedName;

@Entity(tableName = "VideoCategory")
public class VideoCategory {

    /**
     * Primary key. REPLACE inserts overwrite the category that has the same id.
     */
    @PrimaryKey
    @SerializedName("id")
    @NonNull
    private Integer id;

    @SerializedName("is_published")
    private Integer isPublished;

    @SerializedName("name")
    private String name;

    @SerializedName("slug")
    private String slug;


    public VideoCategory(Integer id, Integer isPublished, String name, String slug) {
        this.id = id;
        this.isPublished = isPublished;
        this.name = name;
        this.slug = slug;
    }

    public Integer getId() {
        return id;
    }

    public Integer getIsPublished() {
        return isPublished;
    }

    public String getName() {
        return name;
    }

    public String getSlug() {
        return slug;
    }
}
