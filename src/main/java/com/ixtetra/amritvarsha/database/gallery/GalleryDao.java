package com.ixtetra.amritvarsha.database.gallery;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

@Dao
public interface GalleryDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(List<Gallery> galleries);

    /**
     * One published image per section, the one with the lowest id.
     */
    @Query("SELECT * FROM Gallery WHERE id IN (SELECT MIN(id) FROM Gallery WHERE is_published = 1 GROUP BY section) ORDER BY id ASC")
    List<Gallery> getGallery();

    /**
     * One published image per event of the section "event", the one with the lowest id.
     */
    @Query("SELECT * FROM Gallery WHERE id IN (SELECT MIN(id) FROM Gallery WHERE is_published = 1 AND section LIKE 'event' GROUP BY event_name) ORDER BY id ASC")
    List<Gallery> getEventGallery();

    @Query("SELECT * FROM Gallery WHERE is_published = 1 AND section LIKE 'event' AND event_name = :eventName ORDER BY id ASC")
    List<Gallery> getEventImages(String eventName);

    @Query("SELECT * FROM Gallery WHERE is_published = 1 AND section = :section ORDER BY id ASC")
    List<Gallery> getSectionImages(String section);

    /**
     * The three newest published images.
     */
    @Query("SELECT * FROM Gallery WHERE is_published = 1 ORDER BY id DESC LIMIT 3")
    LiveData<List<Gallery>> getHomeGallery();
}
