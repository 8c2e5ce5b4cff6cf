/*
 * Room entity and Gson model for a recording, the parent of recording sessions. Each field uses
 * the same name for its column and its JSON key. The object is read-only after construction, with
 * a constructor taking every field and only getters. The (year, month) index backs the queries
 * that list recordings by year.
 */
package com.ixtetra.amritvarsha.database.recordings;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Index;
import androidx.room.PrimaryKey;

import com.google.gson.annotations.SerializedName;

@Entity(tableName = "recordings",
        indices = {@Index(value = {"year", "month"})
        })
public class Recording {
    // Primary key; recording_sessions.event_recording_id points at it.
    @PrimaryKey
    @ColumnInfo(name = "id")
    @SerializedName("id")
    private Integer id;

    @ColumnInfo(name = "is_published")
    @SerializedName("is_published")
    private Integer is_published;

    // Only rows with value 1 are returned by the DAO's available-recording lookup.
    @ColumnInfo(name = "in_subscription")
    @SerializedName("in_subscription")
    private Integer in_subscription;

    // year and month are text columns, so sorting is textual: unpadded months would order "10"
    // before "2".
    @ColumnInfo(name = "year")
    @SerializedName("year")
    private String year;

    @ColumnInfo(name = "month")
    @SerializedName("month")
    private String month;

    @ColumnInfo(name = "name")
    @SerializedName("name")
    private String name;

    @ColumnInfo(name = "slug")
    @SerializedName("slug")
    private String slug;

    // start_date and end_date are kept as text, unparsed.
    @ColumnInfo(name = "start_date")
    @SerializedName("start_date")
    private String start_date;

    @ColumnInfo(name = "end_date")
    @SerializedName("end_date")
    private String end_date;

    @ColumnInfo(name = "duration")
    @SerializedName("duration")
    private String duration;

    @ColumnInfo(name = "type")
    @SerializedName("type")
    private String type;

    @ColumnInfo(name = "city")
    @SerializedName("city")
    private String city;

    @ColumnInfo(name = "country")
    @SerializedName("country")
    private String country;

    // Bare image name: the sessions query wraps it as '/image/<image>.jpg', and the sessions
    // repository passes it through Utilities.getImageUrlFromName.
    @ColumnInfo(name = "image")
    @SerializedName("image")
    private String image;

    @ColumnInfo(name = "unicode_id")
    @SerializedName("unicode_id")
    private String unicode_id;

    // Room builds rows through this constructor, matching each parameter to the field of the same
    // name, because the class has no setters.
    public Recording(Integer id, Integer is_published, Integer in_subscription, String year, String month,
                     String name, String slug, String start_date, String end_date, String duration,
                     String type, String city, String country, String image, String unicode_id) {
        this.id = id;
        this.is_published = is_published;
        this.in_subscription = in_subscription;
        this.year = year;
        this.month = month;
        this.name = name;
        this.slug = slug;
        this.start_date = start_date;
        this.end_date = end_date;
        this.duration = duration;
        this.type = type;
        this.city = city;
        this.country = country;
        this.image = image;
        this.unicode_id = unicode_id;
    }

    public Integer getId() {
        return id;
    }

    public Integer getIs_published() {
        return is_published;
    }

    public Integer getIn_subscription() {
        return in_subscription;
    }

    public String getYear() {
        return year;
    }

    public String getMonth() {
        return month;
    }

    public String getName() {
        return name;
    }

    public String getSlug() { return slug; }

    public String getStart_date() {
        return start_date;
    }

    public String getEnd_date() {
        return end_date;
    }

    public String getDuration() {
        return duration;
    }

    public String getType() {
        return type;
    }

    public String getCity() {
        return city;
    }

    public String getCountry() {
        return country;
    }

    public String getImage() {
        return image;
    }

    public String getUnicode_id() { return unicode_id; }
}
