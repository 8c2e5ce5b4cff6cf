/*
 * Declares the storage operations for RishiAmrit rows: bulk insert and update, lookups by ids and
 * language, slug or PDF file name, distinct years, a row count, and LiveData queries that
 * observers can watch.
 */
package com.ixtetra.amritvarsha.database.rishi_amrits;

import androidx.lifecycle.LiveData;

import java.util.List;

public interface RishiAmritDao {

    void insert(RishiAmrit rishiAmrit);

    List<Long> insert(List<RishiAmrit> rishiAmrits); // Returns the rowId of each item inserted, -1 if it already existed.

    void update(List<RishiAmrit> rishiAmrits);

    void delete(RishiAmrit rishiAmrit);

    LiveData<List<RishiAmrit>> getAllRishiAmritsSortedDescLD(String year, String language);

    LiveData<List<RishiAmrit>> getLatestRishiAmrits();

    LiveData<List<RishiAmrit>> getLatestRishiAmritsLiveData();

    /**
     * RishiAmritRepository calls this with a single id to fetch one stored row.
     */
    List<RishiAmrit> getRishiAmritsFromIds(List<Integer> ids, String language);

    List<String> getDistinctYears(String language);

    int getCountOfAllRishiAmrits();

    List<RishiAmrit> getRishiAmritsFromPdfFileNames(List<String> pdfNames);

    void updateBookShelfId(int bookShelfId, String pdfFileName, int id);

    List<RishiAmrit> getRishiAmritsFromSlug(String slug);

    List<RishiAmrit> getRishiAmritsFromFileName(String pdfFileName);
}
