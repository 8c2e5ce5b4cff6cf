/*
 * Reads book and audio lists for the downloads screens from the BookShelfBook and Audio tables,
 * and clears a book's progress by its file location.
 */
package com.ixtetra.amritvarsha.database.downloads;

import androidx.room.Dao;
import androidx.room.Query;

import com.ixtetra.amritvarsha.database.audio.Audio;
import com.ixtetra.amritvarsha.database.bookshelf_books.BookShelfBook;

import java.util.List;

@Dao
public interface DownloadsDao {


    /**
     * Books with a progress value whose audio_file_location matches no Audio row, so books already
     * covered by audio are left out; lowest progress first.
     */
    @Query("Select * from BookShelfBook WHERE user_progress Not Null AND NOT EXISTS (SELECT * from Audio where Audio.audio_file_location = BookShelfBook.audio_file_location) ORDER BY user_progress Asc")
    List<BookShelfBook> getAllUnfinishedBooks();

    /**
     * Only rows flagged is_downloaded = 1, with no filter on progress.
     */
    @Query("Select * from BookShelfBook where BookShelfBook.is_downloaded= 1 ORDER BY user_progress Asc")
    List<BookShelfBook> getAllFinishedBooks();

    @Query("Select * from Audio WHERE user_progress Not Null ORDER BY user_progress Asc")
    List<Audio> getAllUnfinishedAudio();

    @Query("Select * from Audio where Audio.is_downloaded= 1 ORDER BY user_progress Asc")
    List<Audio> getAllFinishedAudio();

    /**
     * Sets progress to null on every book row with this location; a location that matches no row
     * changes nothing.
     */
    @Query("UPDATE BookShelfBook SET user_progress = null WHERE audio_file_location = :audioFileLocation")
    void rectifyStatusIfNeededBooks(final String audioFileLocation);

}
