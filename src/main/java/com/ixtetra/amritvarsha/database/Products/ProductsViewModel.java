/*
 * Gives UI code lifecycle-aware access to one album's product row and to its related singles. It
 * keeps one ProductsRepository for the ViewModel's whole life, so the same LiveData survive
 * configuration changes.
 */
package com.ixtetra.amritvarsha.database.Products;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import java.util.List;

public class ProductsViewModel extends AndroidViewModel {

    private ProductsRepository productsRepository;

    /**
     * Uses the application context, so the repository holds no reference to an Activity.
     */
    public ProductsViewModel(@NonNull Application application) {
        super(application);
        productsRepository = new ProductsRepository(application.getApplicationContext());
    }

    public LiveData<Products> getAlbumDetailsByProductId(int albumProductId) {
        return productsRepository.getAlbumDetailsByProductId(albumProductId);
    }

    public LiveData<List<Products>> getRelatedAudios(int albumProductId) {
        return productsRepository.getRelatedAudios(albumProductId);
    }
}
