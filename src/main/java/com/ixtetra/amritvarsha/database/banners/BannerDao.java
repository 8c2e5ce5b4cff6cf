/*
 * Room DAO for the banners table: reads the UI observes come back as LiveData, while writes and
 * the row count run as blocking calls.
 */
package com.ixtetra.amritvarsha.database.banners;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

@Dao
public interface BannerDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(List<Banner> banners);

    /**
     * IGNORE keeps the stored row when the id already exists, unlike the list insert above, which
     * replaces it.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    void insert(Banner banner);

    @Update
    void update(Banner banner);

    @Delete
    void delete(Banner banner);

    @Query("DELETE FROM banners")
    void deleteAll();

    @Query("SELECT * FROM banners ORDER BY id ASC")
    LiveData<List<Banner>> getAllBanners();

    /**
     * Both bounds are strict, so a banner whose startDate or endDate equals currentDate exactly is
     * left out; this variant orders by id, getActiveBanners(String) by sequence.
     */
    @Query("SELECT * FROM banners WHERE startDate < :currentDate AND endDate > :currentDate ORDER BY id ASC")
    LiveData<List<Banner>> getAllBanners(String currentDate);

    @Query("SELECT * FROM banners WHERE startDate < :currentDate AND endDate > :currentDate ORDER BY sequence ASC")
    LiveData<List<Banner>> getActiveBanners(String currentDate);

    /**
     * This overload applies no date filter and returns every banner by sequence.
     */
    @Query("SELECT * FROM banners ORDER BY sequence ASC")
    LiveData<List<Banner>> getActiveBanners();

    @Query("SELECT COUNT(*) FROM banners")
    int getCountOfAllBanners();

    @Query("SELECT * FROM banners WHERE type = 'video'")
    LiveData<List<Banner>> getActiveVideoBanners();
}
