/*
 * Gives app code access to genre rows through the DAO held by the application's static db. Inserts
 * run on a fresh thread and return before the rows are stored, while reads run on the calling
 * thread and block it.
 */
package com.ixtetra.amritvarsha.database.ProductGenre;

import android.util.Log;

import com.ixtetra.amritvarsha.AmritVarshaApplication;

import java.util.ArrayList;
import java.util.List;

public class ProductGenreRepository {

    private ProductGenreDao productGenreDao;

    private static final String LOG_TAG = "ProductGenreRepository";

    public ProductGenreRepository() {
        Log.d(LOG_TAG,"created");
        // db is read once at construction, so it must be assigned before any repository is
        // created, or this call fails on a null reference.
        productGenreDao = AmritVarshaApplication.db.productGenreDao();
    }

    /**
     * One genre is wrapped in a one-element list, so it follows the same background path as a
     * batch.
     */
    public void insert (ProductGenre productGenre) {
        List<ProductGenre> arrayListProductGenre = new ArrayList<>();
        arrayListProductGenre.add(productGenre);
        insert(arrayListProductGenre);
    }

    /**
     * Each call starts a separate thread, so a later batch can be stored before an earlier one; a
     * row found in both ends with whichever batch commits last, because the DAO replaces on
     * conflict.
     */
    public void insert (final List<ProductGenre> allProductGenre) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                Log.d(LOG_TAG, "Inserting product genre in the database." );
                productGenreDao.insert(allProductGenre);
            }
        };
        new Thread(runnable).start();
    }

    public List<ProductGenre> getAllProductGenre () {
        return  productGenreDao.getAllProductGenre();
    }

    public int getCountOfAllProductGenres () {
        return  productGenreDao.getCountOfAllProductGenre();
    }

}
