package com.ixtetra.amritvarsha.database.purchased_items;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import com.ixtetra.amritvarsha.database.audio.Audio;
import com.ixtetra.amritvarsha.database.product_books.ProductBook;
import com.ixtetra.amritvarsha.database.recordings.Recording;

import java.util.List;

/**
 * An AndroidViewModel that exposes the purchased audios, recordings and books as LiveData. Each
 * getter asks the repository for its query on the first call and keeps the result in a field.
 * Later calls, for example from a view recreated after a configuration change, get the same
 * LiveData and do not start a new query. A null field means that list has not been requested yet.
 */
public class PurchasedItemViewModel extends AndroidViewModel {
    private static final String TAG = "PurchasedItemViewModel";

    private PurchasedItemRepository purchasedItemRepository;

    private LiveData<List<Audio>> allPurchasedAudios = null;
    private LiveData<List<Recording>> allPurchasedRecordings = null;
    private LiveData<List<ProductBook>> allPurchasedBooks = null;


    public PurchasedItemViewModel(@NonNull Application application) {
        super(application);
        purchasedItemRepository = new PurchasedItemRepository();
    }

    /**
     * The cache is not synchronized, so the getters are expected to be called on one thread;
     * concurrent first calls could each create a query.
     */
    public LiveData<List<Audio>> getAllPurchasedAudio() {
        if (allPurchasedAudios != null)
            return allPurchasedAudios;

        allPurchasedAudios = purchasedItemRepository.getPurchasedAudios();
        return allPurchasedAudios;
    }


    public LiveData<List<Recording>> getAllPurchasedRecordings() {
        if (allPurchasedRecordings != null)
            return allPurchasedRecordings;

        allPurchasedRecordings = purchasedItemRepository.getPurchasedRecordings();
        return allPurchasedRecordings;
    }

    public LiveData<List<ProductBook>> getAllPurchasedBook() {
        if (allPurchasedBooks != null)
            return allPurchasedBooks;

        allPurchasedBooks = purchasedItemRepository.getPurchasedBooks();
        return allPurchasedBooks;
    }
}
