/*
 * A Room DAO over purchased_item, whose rows point at bought items through productTrackId or
 * productBookId. Each read joins that table with audio, recordings or product_book and returns the
 * bought entities, not the purchase rows. The single-item lookups return null when no purchase row
 * matches, and the list queries return LiveData that updates when the joined tables change. The
 * inserts use Room's default ABORT strategy, so a row that clashes with a stored key makes the
 * insert fail.
 */
package com.ixtetra.amritvarsha.database.purchased_items;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import com.ixtetra.amritvarsha.database.audio.Audio;
import com.ixtetra.amritvarsha.database.product_books.ProductBook;
import com.ixtetra.amritvarsha.database.recordings.Recording;

import java.util.List;

@Dao
public interface PurchasedItemDao {
    @Insert
    void insert(PurchasedItem purchasedItem);

    @Insert
    void insert(List<PurchasedItem> purchasedItemList);

    @Query("DELETE FROM purchased_item")
    void deleteAll();

    /**
     * Audio and recordings share productTrackId, matched against their kindle_id. Only published
     * audio is returned.
     */
    @Query("SELECT audio.* from audio INNER JOIN purchased_item ON purchased_item.productTrackId = audio.kindle_id WHERE audio.is_published = 1 ORDER BY is_published DESC")
    LiveData<List<Audio>> getPurchasedAudios();

    /**
     * Newest recording_date first.
     */
    @Query("SELECT recordings.* from recordings INNER JOIN purchased_item ON purchased_item.productTrackId = recordings.kindle_id ORDER BY recording_date DESC")
    LiveData<List<Recording>> getPurchasedRecordings();

    /**
     * Sorted by book name in descending order, Z before A.
     */
    @Query("SELECT product_book.* from product_book INNER JOIN purchased_item ON purchased_item.productBookId = product_book.id ORDER BY name DESC")
    LiveData<List<ProductBook>> getPurchasedBooks();

    /**
     * A non-null result means this track has both a purchase row and a matching audio row.
     */
    @Query("SELECT audio.* FROM purchased_item INNER JOIN audio ON purchased_item.productTrackId = audio.kindle_id WHERE audio.kindle_id = :productTrackId ORDER BY is_published DESC")
    Audio getPurchasedAudio(int productTrackId);

    @Query("SELECT product_book.* FROM purchased_item INNER JOIN product_book ON purchased_item.productBookId = product_book.id WHERE product_book.id = :productBookId ORDER BY is_published DESC")
    ProductBook getPurchasedBook(int productBookId);

    @Query("SELECT recordings.* FROM purchased_item INNER JOIN recordings ON purchased_item.productTrackId = recordings.kindle_id WHERE recordings.kindle_id = :recordingId ORDER BY recording_date DESC")
    Recording getPurchasedRecording(int recordingId);
}
