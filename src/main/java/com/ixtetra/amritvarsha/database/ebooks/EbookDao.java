/*
 * Declares reads and writes on the Ebook table. Inserts overwrite any row that has the same id,
 * while update aborts when a constraint is broken.
 */
package com.ixtetra.amritvarsha.database.ebooks;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

@Dao
public interface EbookDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(Ebook ebook);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(List<Ebook> listOfAllEbooks);

    @Delete
    public void delete(Ebook ebook);

    @Update(onConflict = OnConflictStrategy.ABORT)
    public void update(Ebook ebook);

    @Query("SELECT * FROM Ebook ORDER BY id Asc")
    List<Ebook> getAllEbooks();

    /**
     * The repository exposes this count as a way to check whether any e-books are stored.
     */
    @Query("SELECT Count(*) FROM Ebook")
    int getCountOfAllEbooks();

    /**
     * Observable result that re-queries when the Ebook table changes and holds null when no row
     * has this id.
     */
    @Query("SELECT * FROM Ebook WHERE id = :bookId")
    LiveData<Ebook> getBook(Integer bookId);




}
