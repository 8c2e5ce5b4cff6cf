/*
 * Room DAO for bookshelf_books. It mixes LiveData reads for the UI with blocking reads, and the
 * download flow uses its single-column UPDATE queries to change one field by row id.
 */
package com.ixtetra.amritvarsha.database.bookshelf_books;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

@Dao
public interface BookShelfBookDao {
    /**
     * REPLACE returns one row id per book in list order, which the repository relies on to write
     * ids back to the matching books.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    List<Long> insert(List<BookShelfBook> books);

    @Update
    void update(BookShelfBook book);

    @Delete
    void delete(List<BookShelfBook> book);

    @Query("SELECT * FROM bookshelf_books WHERE rishiAmritId = :rishiAmritId;")
    LiveData<BookShelfBook> getRA(int rishiAmritId);

    @Query("UPDATE bookshelf_books SET downloadStatus = :newDownloadStatus WHERE id = :bookshelfBookId")
    void updateDownloadStatus(int bookshelfBookId, int newDownloadStatus);

    @Query("UPDATE bookshelf_books SET downloadUid = :downloadUid WHERE id = :bookshelfBookId")
    void updateDownloadUid(int bookshelfBookId, String downloadUid);

    @Query("UPDATE bookshelf_books SET downloadProgress = :downloadProgress WHERE id = :bookshelfBookId")
    void updateDownloadProgress(int bookshelfBookId, int downloadProgress);

    /**
     * Returns null when no row has that downloadUid, so check the boxed Integer before unboxing
     * it.
     */
    @Query("SELECT downloadStatus FROM bookshelf_books WHERE downloadUid = :downloadUid")
    Integer getDownloadStatus(String downloadUid);

    @Query("SELECT * FROM bookshelf_books ORDER BY id DESC")
    LiveData<List<BookShelfBook>> getAllBooksLD();

    @Query("SELECT * FROM bookshelf_books ORDER BY id DESC")
    List<BookShelfBook> getAllBooks();

    /**
     * Moves every row whose status is IN_TRANSIT to RESUMED in one statement; the constants are
     * joined into the SQL text at compile time.
     */
    @Query("UPDATE bookshelf_books SET downloadStatus = " + BookDownloadStatus.RESUMED + " WHERE downloadStatus = " + BookDownloadStatus.IN_TRANSIT)
    void pauseAllInTransit();
    @Query("DELETE FROM bookshelf_books")
    void deleteAll();

    @Query("DELETE FROM  bookshelf_books WHERE id = :id")
    void deleteBookWithId(int id);

    @Query("SELECT * FROM bookshelf_books WHERE id =:id")
    LiveData<BookShelfBook> getBook(int id);

    @Query("SELECT * FROM bookshelf_books WHERE id =:id")
    BookShelfBook getBookId(String id);

    @Query("SELECT * FROM bookshelf_books WHERE fileName = :fileName")
    BookShelfBook getBookByFileName(String fileName);

    /**
     * uniqueKey has no unique constraint here, so LIMIT 1 returns a single match, and with no
     * ORDER BY which one is not defined.
     */
    @Query("SELECT * FROM bookshelf_books WHERE uniqueKey =:uniqueKey LIMIT 1")
    BookShelfBook getBookByUniqueKey(String uniqueKey);
}
