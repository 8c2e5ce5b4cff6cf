/*
 * Declares the single read that returns every row of book_table as Book objects.
 */
package com.ixtetra.amritvarsha.migration.database.book;

import androidx.room.Dao;
import androidx.room.Query;

import java.util.List;

@Dao
public interface BookDao {

    @Query("SELECT * FROM book_table")
    List<Book> getAllBooksList();
}
