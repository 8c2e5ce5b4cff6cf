/*
 * Declares the Room operations on VideoCategoryPivot rows. Inserts replace any row that has the
 * same id, while delete and update find their row by id.
 */
package com.ixtetra.amritvarsha.database.VideoCategoryPivot;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

@Dao
public interface VideoCategoryPivotDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(VideoCategoryPivot videoCategoryPivot);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(List<VideoCategoryPivot> videoCategoryPivotList);

    @Delete
    void delete(VideoCategoryPivot videoCategoryPivot);

    @Update
    void update(VideoCategoryPivot videoCategoryPivot);

    /**
     * Returns every row, published or not, sorted by ascending id. An empty table gives an empty
     * list.
     */
    @Query("SELECT * FROM VideoCategoryPivot ORDER BY id Asc")
    List<VideoCategoryPivot> getAllVideoCategoryPivot();

    @Query("SELECT Count(*) FROM VideoCategoryPivot")
    int getCountOfAllVideoCategoryPivot();
}
