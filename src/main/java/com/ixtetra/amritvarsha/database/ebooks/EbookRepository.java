/*
 * Forwards e-book storage calls to the EbookDao taken from the application-wide database. List
 * inserts, full reads and counts run synchronously, so the caller picks the thread; getBook
 * returns LiveData.
 */
package com.ixtetra.amritvarsha.database.ebooks;

import android.util.Log;

import androidx.lifecycle.LiveData;

import com.ixtetra.amritvarsha.AmritVarshaApplication;

import java.util.List;

public class EbookRepository {

    private final EbookDao ebookDao;
    private static final String LOG_TAG = EbookRepository.class.getSimpleName();


    /**
     * Reads AmritVarshaApplication.db at construction, so that field must already be set.
     */
    public EbookRepository() {

        Log.d(LOG_TAG, "BannerRepository: created");
        ebookDao = AmritVarshaApplication.db.ebookDao();
    }


    public void insert(final List<Ebook> allEbooks) {
        Log.d(LOG_TAG, "Inserting ebooks in the database.");
        // Rows with an existing id are replaced, in one transaction.
        ebookDao.insert(allEbooks);
    }

    public List<Ebook> getAllEbooks(){
        return ebookDao.getAllEbooks();
    }

    public LiveData<Ebook> getBook(Integer id){
        return ebookDao.getBook(id);
    }

    public int getCountOfAllEbookDaos(){
        return ebookDao.getCountOfAllEbooks();
    }
}
