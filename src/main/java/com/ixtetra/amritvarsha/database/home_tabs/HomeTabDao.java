/*
 * Declares the Room operations on the HomeTab table: inserts that replace rows with the same
 * tab_id, single-row update and delete, clearing the table, and an observable read of the visible
 * tabs.
 */
package com.ixtetra.amritvarsha.database.home_tabs;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

@Dao
public interface HomeTabDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(HomeTab homeTabs);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(List<HomeTab> listOfAllHomeTab);

    @Delete
    void delete(HomeTab homeTab);

    @Update
    void update(HomeTab homeTab);

    @Query("DELETE FROM HomeTab")
    void deleteAll();

    /**
     * Drops rows whose page_type contains "Hidden" (SQLite LIKE ignores ASCII case) and also rows
     * with a NULL page_type, because NOT LIKE on NULL is not true; the lowest order comes first.
     */
    @Query("SELECT * FROM HomeTab WHERE page_type NOT Like '%Hidden%'  ORDER BY `order` ASC")
    LiveData<List<HomeTab>> getActiveHomeTabs();
}
