/*
 * Declares the Room operations on VideosSubCategory rows in the VideoSubCategory table. Inserts
 * replace any row with the same id, while delete and update find their row by id.
 */
package com.ixtetra.amritvarsha.database.VideoSubCategory;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

@Dao
public interface VideoSubCategoryDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(VideosSubCategory videoCategory);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(List<VideosSubCategory> listOfAllVideoSubCategory);

    @Delete
    void delete(VideosSubCategory videoCategory);

    @Update
    void update(VideosSubCategory videoCategory);

    /**
     * Returns only rows of category cat whose is_published is exactly 1, sorted by ascending id. A
     * null or 0 flag excludes the row.
     */
    @Query("SELECT * FROM VideoSubCategory WHERE video_category_id = :cat and is_published = 1 ORDER BY id Asc")
    List<VideosSubCategory> getAllVideoSubCategory(int cat);
}
