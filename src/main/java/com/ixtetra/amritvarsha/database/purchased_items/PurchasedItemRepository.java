/*
 * Forwards calls to the PurchasedItemDao from the application database. The LiveData getters are
 * package-private, so they can only be called from this package, such as by
 * PurchasedItemViewModel. replaceAllWith swaps the whole purchase list in one step. Methods that
 * do not return LiveData run on the caller's thread.
 */
package com.ixtetra.amritvarsha.database.purchased_items;

import androidx.lifecycle.LiveData;

import com.ixtetra.amritvarsha.AmritVarshaApplication;
import com.ixtetra.amritvarsha.database.Database;
import com.ixtetra.amritvarsha.database.audio.Audio;
import com.ixtetra.amritvarsha.database.product_books.ProductBook;
import com.ixtetra.amritvarsha.database.recordings.Recording;

import java.util.List;

public class PurchasedItemRepository {

    private static final String LOG_TAG = "PurchasedItemRepo";

    private PurchasedItemDao purchasedItemDao;

    public PurchasedItemRepository() {
        purchasedItemDao = AmritVarshaApplication.db.purchasedItemDao();
    }

    public void insert(final List<PurchasedItem> purchasedItemList) {
        purchasedItemDao.insert(purchasedItemList);
    }

    /**
     * Runs on its own, outside any transaction.
     */
    public void deleteAll() {
        purchasedItemDao.deleteAll();
    }

    LiveData<List<Audio>> getPurchasedAudios() {
        return purchasedItemDao.getPurchasedAudios();
    }

    LiveData<List<Recording>> getPurchasedRecordings() {
        return purchasedItemDao.getPurchasedRecordings();
    }

    LiveData<List<ProductBook>> getPurchasedBooks() {
        return purchasedItemDao.getPurchasedBooks();
    }

    public Audio getPurchasedAudio(int productTrackId) {
        return purchasedItemDao.getPurchasedAudio(productTrackId);
    }

    public ProductBook getPurchasedBook(int productBookId) {
        return purchasedItemDao.getPurchasedBook(productBookId);
    }

    public Recording getPurchasedRecording(int recordingId) {
        return purchasedItemDao.getPurchasedRecording(recordingId);
    }

    /**
     * Synchronized so that two calls on the same repository do not interleave. The transaction
     * makes delete and insert commit together: if the insert throws, the delete is rolled back and
     * the old rows stay. LiveData queries over purchased_item are notified after the commit, so
     * they never see the empty table in between.
     */
    public synchronized void replaceAllWith(List<PurchasedItem> purchasedItemList) {

        Database db = Database.getInstance(AmritVarshaApplication.getContext());

        // Clear and refill the table in a single transaction.
        db.runInTransaction(() -> {
            purchasedItemDao.deleteAll();
            purchasedItemDao.insert(purchasedItemList);
        });
    }
}
