/*
 * Declares Room access to stored notifications: an insert that skips duplicates under the unique
 * index, an update and a delete matched by id, a lookup by id, and the full list as LiveData.
 */
package com.ixtetra.amritvarsha.database.notification;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

@Dao
public interface NotificationDao {
    /**
     * Returns the new row id, or -1 when the same notification is already stored.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    long insert(Notification notification);

    @Update
    void update(Notification notification);

    @Delete
    void delete(Notification notification);

    /**
     * Null when no row has this id.
     */
    @Query("SELECT * FROM Notification WHERE id = :id")
    Notification getNotification(long id);

    /**
     * Oldest first.
     */
    @Query("SELECT * FROM Notification ORDER BY id ASC")
    LiveData<List<Notification>> getAllNotifications();
}
