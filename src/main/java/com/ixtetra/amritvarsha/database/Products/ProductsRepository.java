/*
 * Passes each call straight to ProductsDao, taken from the application-wide database held in
 * AmritVarshaApplication.db. Nothing here moves work to another thread. The list and single-row
 * reads and both writes run on whichever thread calls them, while LiveData results are loaded by
 * Room once they are observed.
 */
package com.ixtetra.amritvarsha.database.Products;

import android.content.Context;
import android.util.Log;

import androidx.lifecycle.LiveData;

import com.ixtetra.amritvarsha.AmritVarshaApplication;
import com.ixtetra.amritvarsha.database.ProductGenre.ProductGenre;

import java.util.List;

public class ProductsRepository {

    private final static String LOG_TAG = "ProductsRepository";

    private ProductsDao productsDao;

    public ProductsRepository(Context context) {
        Log.d(LOG_TAG, "created");
        productsDao = AmritVarshaApplication.db.productsDao();
    }

    /**
     * Runs on the caller's thread as one Room insert of the whole list. A product whose id already
     * exists is replaced, not duplicated.
     */
    public void insert(final List<Products> allProducts) {
        Log.d(LOG_TAG, "Inserting products in the database.");
        productsDao.insert(allProducts);
    }

    public void update(Products products) {
        productsDao.update(products);
    }

    public List<Products> getAllAudio(String language) {
        return productsDao.getAllAudio(language);
    }

    public LiveData<List<Products>> getAllLatestAudioLiveData() {
        return productsDao.getAllLatestAudioLD();
    }

    public List<Products> getAllAudiosListWithGenres() {
        return productsDao.getAllAudiosWithGenres();
    }

    public LiveData<List<Products>> getChantsAudiosGenreLiveData() {
        return productsDao.getChantsAudiosGenre();
    }

    public List<Products> getAudiosByGenre(int genre) {
        return productsDao.getAudiosByGenre(genre);
    }

    public LiveData<List<Products>> getMeditationAudiosGenreLiveData() {
        return productsDao.getMeditationAudiosGenre();
    }

    public LiveData<List<Products>> getRelatedAudios(int albumProductId) {
        return productsDao.getRelatedAudios(albumProductId);
    }

    public LiveData<Products> getAlbumDetailsByProductId(int audio_id) {
        return productsDao.getAlbumDetailsByProductId(audio_id);
    }

    /**
     * Returns null when no row has this id. The LiveData variant above instead emits null to its
     * observers.
     */
    public Products getAudioAlbumDetailsByProductId(int productId) {
        return productsDao.getAudioAlbumDetailsByProductId(productId);
    }

    public List<ProductGenre> getAudiosCategories() {
        return productsDao.getAudiosCategories();
    }

    /**
     * The result follows table order, not the order of productIds.
     */
    public List<Products> getCertainAudios(final List<Integer> productIds){
        return productsDao.getCertainAudios(productIds);
    }

}
