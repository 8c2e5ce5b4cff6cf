/*
 * Room entity for the banners table that also serves as the Gson model for banner JSON, so one
 * instance can go from a network response straight into the database. The SerializedName keys set
 * the JSON names, while Room takes column names from the field names. That is why the DAO's
 * queries use startDate and endDate rather than start_date and end_date.
 */
package com.ixtetra.amritvarsha.database.banners;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.google.gson.annotations.SerializedName;

@Entity(tableName = "banners")
public class Banner {

    @PrimaryKey
    @SerializedName("id")
    private Integer id;

    @SerializedName("is_published")
    private Boolean isPublished;

    @SerializedName("sequence")
    private Integer sequence;

    @SerializedName("name")
    private String name;

    @SerializedName("type")
    private String type;

    @SerializedName("image")
    private String image;

    @SerializedName("href")
    private String href;

    /**
     * Start and end dates are stored as text, and the DAO compares them as strings against a
     * yyyy-MM-dd HH:mm:ss timestamp, which orders by time only when these values use the same
     * zero-padded layout.
     */
    @SerializedName("start_date")
    private String startDate;

    @SerializedName("end_date")
    private String endDate;

    public Banner(Integer id, Boolean isPublished, Integer sequence, String name, String type, String image, String href, String startDate, String endDate) {
        this.id = id;
        this.isPublished = isPublished;
        this.sequence = sequence;
        this.name = name;
        this.type = type;
        this.image = image;
        this.href = href;
        this.startDate = startDate;
        this.endDate = endDate;
    }

    public Integer getId() {
        return id;
    }

    public Boolean getPublished() {
        return isPublished;
    }

    public Integer getSequence() {
        return sequence;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public String getImage() {
        return image;
    }

    public String getHref() {
        return href;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    @Override
    public String toString() {
        return "Banner{" +
                "id=" + id +
                ", isPublished=" + isPublished +
                ", sequence=" + sequence +
                ", name='" + name + '\'' +
                ", type='" + type + '\'' +
                ", image='" + image + '\'' +
                ", href='" + href + '\'' +
                ", startDate='" + startDate + '\'' +
                ", endDate='" + endDate + '\'' +
                '}';
    }
}
