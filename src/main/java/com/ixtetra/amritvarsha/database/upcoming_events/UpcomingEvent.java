/*
 * Holds one row of the UpcomingEvents table, with sixteen columns that are set once through the
 * constructor and read back through getters. There are no setters, so an instance does not change
 * after it is built. The DAO implementation builds instances through this constructor when it
 * reads rows, and reads every field through the getters when it writes them, binding NULL for any
 * absent object value.
 */
package com.ixtetra.amritvarsha.database.upcoming_events;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * An event from the events list. Dates are "yyyy-MM-dd" text.
 */
@Entity(tableName = "UpcomingEvents")
public class UpcomingEvent {

    /**
     * Primary key. Inserts use REPLACE, so a second event with the same id overwrites the stored
     * row instead of adding a new one.
     */
    @PrimaryKey
    private int id;

    private String name;

    private String image;

    private String place;

    @ColumnInfo(name = "from_to")
    private String fromTo;

    @ColumnInfo(name = "start_date")
    private String startDate;

    @ColumnInfo(name = "end_date")
    private String endDate;

    private String region;

    @ColumnInfo(name = "google_direction")
    private String googleDirection;

    /**
     * Only rows holding exactly 1 here appear in the published-events list. A null or any other
     * number keeps the event out of that list.
     */
    @ColumnInfo(name = "is_published")
    private Integer isPublished;

    private String venue;

    private String time;

    private String contact;

    private String note;

    private String country;

    /**
     * Stored as an integer: true becomes 1, false becomes 0, and null stays NULL. When the row is
     * read back, any nonzero value becomes true.
     */
    @ColumnInfo(name = "is_online")
    private Boolean isOnline;

    /**
     * Arguments are filled by position when rows are read. Most parameters are Strings, so
     * swapping two of them would go unnoticed until the values show up in the wrong fields.
     */
    public UpcomingEvent(int id, String name, String image, String place, String fromTo, String startDate,
                         String endDate, String region, String googleDirection, Integer isPublished, String venue,
                         String time, String contact, String note, String country, Boolean isOnline) {
        this.id = id;
        this.name = name;
        this.image = image;
        this.place = place;
        this.fromTo = fromTo;
        this.startDate = startDate;
        this.endDate = endDate;
        this.region = region;
        this.googleDirection = googleDirection;
        this.isPublished = isPublished;
        this.venue = venue;
        this.time = time;
        this.contact = contact;
        this.note = note;
        this.country = country;
        this.isOnline = isOnline;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public String getPlace() {
        return place;
    }

    public String getFromTo() {
        return fromTo;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getRegion() {
        return region;
    }

    public String getGoogleDirection() {
        return googleDirection;
    }

    public Integer getIsPublished() {
        return isPublished;
    }

    public String getVenue() {
        return venue;
    }

    public String getTime() {
        return time;
    }

    public String getContact() {
        return contact;
    }

    public String getNote() {
        return note;
    }

    public String getCountry() {
        return country;
    }

    public Boolean getIs_online() {
        return isOnline;
    }
}
