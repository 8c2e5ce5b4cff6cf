package com.ixtetra.amritvarsha.database.gallery;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.io.Serializable;

/**
 * One gallery image. Images of the section "event" are grouped by their event name; images of any
 * other section are grouped by the section.
 */
@Entity(tableName = "Gallery")
public class Gallery implements Serializable {

    @PrimaryKey
    private int id;

    @ColumnInfo(name = "is_published")
    private Integer isPublished;

    private String image;

    private String section;

    @ColumnInfo(name = "event_name")
    private String eventName;

    public Gallery(int id, Integer isPublished, String image, String section, String eventName) {
        this.id = id;
        this.isPublished = isPublished;
        this.image = image;
        this.section = section;
        this.eventName = eventName;
    }

    public int getId() {
        return id;
    }

    public Integer getIsPublished() {
        return isPublished;
    }

    public String getImage() {
        return image;
    }

    public String getSection() {
        return section;
    }

    public String getEventName() {
        return eventName;
    }
}
