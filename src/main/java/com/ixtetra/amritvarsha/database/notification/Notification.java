/*
 * Holds one stored push message as a Room entity. The constructor settles every field up front,
 * and only id and read status can change after that. This keeps the values in the unique index
 * fixed for the life of the object. read_status is outside that index, so marking a message read
 * and updating it never collides with another row.
 */
package com.ixtetra.amritvarsha.database.notification;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Index;
import androidx.room.PrimaryKey;

/**
 * A received push message. The same message, equal in every field but id and read status, is
 * stored only once.
 */
@Entity(tableName = "Notification",
        indices = {@Index(value = {"title", "notification_description", "page_link", "notification_image",
                "data_type", "data_id", "data_category", "current_date"},
                name = "notification_fields_unique_index", unique = true)})
public class Notification {

    // Null until the row is inserted: a null id binds as NULL, SQLite assigns the next rowid, and
    // the DAO's reader sets it back through setId.
    @PrimaryKey(autoGenerate = true)
    private Long id;

    private String title;

    @ColumnInfo(name = "notification_description")
    private String notificationDescription;

    @ColumnInfo(name = "page_link")
    private String pageLink;

    @ColumnInfo(name = "notification_image")
    private String notificationImage;

    @ColumnInfo(name = "data_type")
    private String dataType;

    @ColumnInfo(name = "data_id")
    private String dataId;

    @ColumnInfo(name = "data_category")
    private String dataCategory;

    // Stored as NULL, 1 or 0 for null, false and true.
    @ColumnInfo(name = "read_status")
    private Boolean readStatus;

    // Kept exactly as passed; unlike the text fields it is not turned into an empty string.
    @ColumnInfo(name = "current_date")
    private String currentDate;

    public Notification(String title, String notificationDescription, String pageLink, String notificationImage,
                        String dataType, String dataId, String dataCategory, Boolean readStatus, String currentDate) {
        // A missing field is kept as "", not NULL: SQLite counts NULLs as distinct in the unique
        // index, so the same message without an image, link or id would be stored again.
        this.title = title == null ? "" : title;
        this.notificationDescription = notificationDescription == null ? "" : notificationDescription;
        this.pageLink = pageLink == null ? "" : pageLink;
        this.notificationImage = notificationImage == null ? "" : notificationImage;
        this.dataType = dataType == null ? "" : dataType;
        this.dataId = dataId == null ? "" : dataId;
        this.dataCategory = dataCategory == null ? "" : dataCategory;
        this.readStatus = readStatus;
        this.currentDate = currentDate;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public String getNotificationDescription() {
        return notificationDescription;
    }

    public String getPageLink() {
        return pageLink;
    }

    public String getNotificationImage() {
        return notificationImage;
    }

    public String getDataType() {
        return dataType;
    }

    public String getDataId() {
        return dataId;
    }

    public String getDataCategory() {
        return dataCategory;
    }

    public Boolean getReadStatus() {
        return readStatus;
    }

    // Along with setId, the only setter, so every field in the unique index is fixed once the
    // object is built.
    public void setReadStatus(Boolean readStatus) {
        this.readStatus = readStatus;
    }

    public String getCurrentDate() {
        return currentDate;
    }

    /**
     * A WebLink whose page is the live video, as banners recognise it by "/video/live".
     */
    public boolean isForLiveEvent() {
        // Both tests are case-sensitive: dataType "WebLink" with page link "/video/live/today"
        // gives true, while "weblink" or "/Video/Live" gives false.
        return "WebLink".equals(dataType) && pageLink != null && pageLink.contains("/video/live");
    }

    @Override
    public String toString() {
        return "Notification{" +
                "id=" + id +
                ", title='" + title + '\'' +
                ", notificationDescription='" + notificationDescription + '\'' +
                ", pageLink='" + pageLink + '\'' +
                ", notificationImage='" + notificationImage + '\'' +
                ", dataType='" + dataType + '\'' +
                ", dataId='" + dataId + '\'' +
                ", dataCategory='" + dataCategory + '\'' +
                ", readStatus=" + readStatus +
                ", currentDate='" + currentDate + '\'' +
                '}';
    }
}
