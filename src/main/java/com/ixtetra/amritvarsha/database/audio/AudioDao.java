/*
 * Room reads and writes the tblAudios table through these methods. Both inserts ignore rows whose
 * key already exists, so a stored row is never replaced by an insert. Queries that return LiveData
 * are re-run by Room when the table changes, while the plain ones run once on the calling thread.
 */
package com.ixtetra.amritvarsha.database.audio;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

@Dao
public interface AudioDao {

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    void insert(Audio... audio);

    /**
     * Returns one row id per input item, in input order, with -1 for each item skipped by IGNORE;
     * AudioRepository.upsert relies on this.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    List<Long> insert(List<Audio> audio);

    @Delete
    void delete(Audio audio);

    @Update
    void update(List<Audio> audio);

    @Delete
    void delete(List<Audio> audio);

    @Query("DELETE FROM tblAudios")
    void clear();

    @Query("SELECT * FROM tblAudios ORDER BY productId, publishedAt")
    LiveData<List<Audio>> getAllAudioTracks();

    @Query("SELECT * FROM tblAudios WHERE id = :songId")
    Audio getAudioByAudioId(final int songId);

    @Query("SELECT * FROM tblAudios WHERE productId = :productId ORDER BY childSequence")
    LiveData<List<Audio>> getAudioListByProductId(final int productId);

    /**
     * Only rows with a positive fileSize are listed, ordered by product and then by sequence
     * within it.
     */
    @Query("SELECT * FROM tblAudios WHERE fileSize > 0 ORDER BY productId, childSequence")
    LiveData<List<Audio>> getLatestAudioForBottomNavPlayer();

    @Query("SELECT * FROM tblAudios WHERE id IN (:ids) ORDER BY productId, publishedAt")
    List<Audio> getAllAudiosById(int... ids);

    /**
     * The search text is used as the LIKE pattern unchanged, so callers must add wildcards
     * themselves, for example "%ram%", and one pattern is matched against both columns.
     */
    @Query("SELECT * FROM tblAudios WHERE audioTitle LIKE (:search) OR productName LIKE (:search) ORDER BY productId, publishedAt")
    List<Audio> getAllAudiosByName(String search);

}
