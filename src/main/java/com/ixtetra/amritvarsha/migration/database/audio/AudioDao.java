/*
 * Room query interface that reads every row of audio_table as Audio objects.
 */
package com.ixtetra.amritvarsha.migration.database.audio;

import androidx.room.Dao;
import androidx.room.Query;

import java.util.List;

@Dao
public interface AudioDao {

    @Query("SELECT * FROM audio_table")
    List<Audio> getAllAudios();
}
