package com.ixtetra.amritvarsha.database.videos;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

/**
 * This is a DAO interface
 */

@Dao
public interface VideoDao {

    /* This anotation @Insert inserts a single video objects into the database */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    long insert(Video video);

    /* This anotation @Insert inserts a multiple video objects into the database */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    List<Long> insert(List<Video> video);

    /**
     * Rows are matched by primary key. upsert uses this for rows that the IGNORE insert skipped,
     * which that insert reports with -1.
     */
    @Update
    void update(List<Video> videos);

    /* This anotation @Query executes sql query to get all the videos in DECREASING order. */
    @Query("Select * from video_table ORDER BY created_at DESC")
    List<Video> getAllVideos(String sorting);

    /* The anotation @Delete is used to delete a video object from database */
    @Delete
    void delete(Video video);

    /* This Anotation executes query on database to get all the videos whose title contains the keyword */
    @Query("Select * from video_table where title LIKE '%' || :keyword || '%' AND is_published = :isPublished ")
    List<Video> getAllVideosUsingKeywords(String keyword, int isPublished);


    /* This anotation executes a query to get the video according to ids that passed to it.
     * ids param in queries represents the list of ids of the videos */
    @Query("Select * from video_table where id in (:ids)")
    List<Video> getVideos(List<Integer> ids);

    /**
     * videoIds is a sub-category id: the result is the videos linked to it in VideoCategoryPivot.
     * The ASC query below works the same way.
     */
    @Query("Select * from video_table where id in(:videoIds) ORDER BY order2 DESC")
    LiveData<List<Video>> getSubCategoryVideosLD(int videoIds);

    @Query("Select * from video_table where id in(:videoIds) ORDER BY order2 ASC")
    LiveData<List<Video>> getSubCategoryVideosAscLD(int videoIds);

    /* This anotation executes query of getting up to 'limit' published videos with live data of videos */
    @Query("Select * from video_table where category_id in(:category) AND is_published = 1 LIMIT :limit")
    LiveData<List<Video>> getCategoryVideosLD(int category, int limit);

    /* This anotation executes query of getting all the videos which having order 1 */
    // TODO: Why are we sorting categories videos by LATEST video.
    @Query("Select * from video_table where category_id in(:category) AND is_published = 1 AND videoOrder = 1 ORDER BY created_at DESC")
    LiveData<List<Video>> getCategoryVideosOrder1LD(int category);

    /* This anotation executes a query and gets the only video by using its id field */
    @Query("Select * from video_table where id in(:currentVideoId) ")
    Video getCurrentVideo(int currentVideoId);

    /* This anotation executes a query of sorting videos in DECREASING order and get live data of it. */
    // TODO: We should use a different mechanism for sorting Lastest Videos
    @Query("Select * from video_table ORDER BY created_at DESC")
    LiveData<List<Video>> getLatestVideosLiveData();

    /* This Anotation executes query on database to get the videos of the matching categories sorted in increasing order */
    @Query("Select * from video_table where category_id IN (SELECT id FROM video_category_table where name LIKE '%' || :categoryName || '%' ) ORDER BY videoOrder ASC")
    LiveData<List<Video>> getVideosByCategory(String categoryName);

    /**
     * The result is up to three videos of category catId, excluding the video videoId.
     */
    @Query("Select * from video_table where category_id IN (:catId) AND id NOT IN (:videoId) LIMIT 3")
    List<Video> getSubCategoryVideos(int videoId, int catId);


    @Query("Select category_id from video_table where id in (:videoId)")
    int getVideoCategory(int videoId);

    /**
     * An empty id list produces an empty result.
     */
    @Query("Select * from video_table where id in (:videoIds)")
    LiveData<List<Video>> getAllVideosByIds(List<Integer> videoIds);
}
