/*
 * Wraps the pivot DAO from the shared Database instance. Inserts run on a new thread and return at
 * once, so a read issued right after an insert may not yet see its rows. Reads go straight to the
 * DAO and block whichever thread calls them.
 */
package com.ixtetra.amritvarsha.database.ProductAndGenrePivot;

import android.content.Context;
import android.util.Log;

import com.ixtetra.amritvarsha.database.Database;

import java.util.ArrayList;
import java.util.List;

public class ProductAndGenrePivotRepository {

    private static final String LOG_TAG = "Prod_GenrePivotRepo";

    private ProductAndGenrePivotDao productAndGenrePivotDao;

    public ProductAndGenrePivotRepository (Context context) {
        Log.d(LOG_TAG,"Prod_GenrePivotRepo");
        productAndGenrePivotDao = Database.getInstance(context).productAndGenrePivotDao();
    }

    /**
     * Wraps the single row in a list, so single and batch inserts take the same threaded path.
     */
    public void insert (ProductAndGenrePivot productAndGenrePivot) {
        List<ProductAndGenrePivot> productAndGenrePivotArrayList = new ArrayList<>();
        productAndGenrePivotArrayList.add(productAndGenrePivot);
        insert(productAndGenrePivotArrayList);
    }

    /**
     * Each call starts its own thread, so two calls give no order between their batches; each
     * batch still commits or fails as one DAO transaction.
     */
    public void insert (final List<ProductAndGenrePivot> allProductAndGenrePivot) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                Log.d(LOG_TAG, "Inserting product genre in the database." );
                productAndGenrePivotDao.insert(allProductAndGenrePivot);
            }
        };
        new Thread(runnable).start();
    }

    public List<ProductAndGenrePivot> getAllProductAndGenrePivot () {
        return  productAndGenrePivotDao.getAllProductAndGenrePivot();
    }

    public int getCountOfAllProductAndGenrePivot () {
        return  productAndGenrePivotDao.getCountOfAllProductAndGenrePivot();
    }



}
