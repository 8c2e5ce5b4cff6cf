/*
 * Declares Room access to the VideoCategory table: replacing inserts, delete and update by id,
 * plain synchronous reads, and one LiveData query that adds a per-category video count taken from
 * VideoCategoryPivot.
 */
package com.ixtetra.amritvarsha.database.VideoCategory;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

@Dao
public interface VideoCategoryDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(VideoCategory videoCategory);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(List<VideoCategory> listOfAllVideoCategory);

    @Delete
    void delete(VideoCategory videoCategory);

    @Update
    void update(VideoCategory videoCategory);

    @Query("SELECT * FROM VideoCategory ORDER BY id Asc")
    List<VideoCategory> getAllVideoCategory();

    @Query("SELECT Count(*) FROM VideoCategory")
    int getCountOfAllVideoCategory();

    @Query("SELECT vc.*, (SELECT Count(*) FROM VideoCategoryPivot WHERE video_category_id = vc.id) as countVideosInCategory FROM VideoCategory vc ORDER BY vc.id ASC")
    LiveData<List<VideoCategoriesModel>> getAllVideoCategories();

    /**
     * LIKE matches ASCII letters case-insensitively and treats % and _ as wildcards. Returns the
     * id of the first matching row, or null when none match.
     */
    @Query("SELECT id FROM VideoCategory WHERE name LIKE :cat")
    Integer getCategoryID(String cat);

    /**
     * Returns null when no category has this id.
     */
    @Query("SELECT * FROM VideoCategory WHERE id = :catId")
    VideoCategory getCategory(int catId);

}
