/*
 * Wraps the RishiAmritDao taken from the application's database. upsert inserts a batch, then
 * rewrites only the items that already existed and keeps their stored bookshelf id.
 * getUniqueSortedYears turns the DAO's distinct year strings into a newest-first list cut off at a
 * lowest year. The other methods forward straight to the DAO.
 */
package com.ixtetra.amritvarsha.database.rishi_amrits;

import android.util.Log;

import androidx.lifecycle.LiveData;

import com.ixtetra.amritvarsha.AmritVarshaApplication;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RishiAmritRepository {

    private static final String TAG = "RishiAmritRepository";
    private RishiAmritDao rishiAmritDao;

    public RishiAmritRepository() {
        Log.d(TAG, "RishiAmritRepository: created");
        // The DAO comes from the static db field of AmritVarshaApplication, so that database must
        // be set before a repository is built.
        rishiAmritDao = AmritVarshaApplication.db.rishiAmritDao();
    }

    public void insert(final List<RishiAmrit> allRishiAmrits) {
        Log.d(TAG, "Inserting rishi amrits in the database. Count = " + allRishiAmrits.size());
        rishiAmritDao.insert(allRishiAmrits);
    }

    /*
        Insert new Rishi Amrits and update old Rishi Amrits.
     */
    public void upsert(final List<RishiAmrit> rishiAmritsList) {
        Log.d(TAG, "upserting RishiAmrits in database. Num=" + rishiAmritsList.size());
        // Expects one result per input, in input order, with -1 for items that already existed, so
        // index i of insertResults is matched with index i of rishiAmritsList.
        List<Long> insertResults = rishiAmritDao.insert(rishiAmritsList);
        List<RishiAmrit> preexistingAmrits = new ArrayList<>();
        for (int i=0; i<insertResults.size(); i++) {
            if (insertResults.get(i) == -1L) {
                // Item already existed in the database.
                RishiAmrit newRishiAmrit = rishiAmritsList.get(i);
                // Looks up the stored row by the incoming item's id and language.
                List<RishiAmrit> oldRishiAmrit = rishiAmritDao.getRishiAmritsFromIds(Collections.singletonList(newRishiAmrit.getId()), newRishiAmrit.getLanguage());
                // Without this copy, the update below would write back the null bookshelf id that
                // the constructor sets. A missing row, or more than one match, leaves the incoming
                // value as it is.
                if (oldRishiAmrit != null && oldRishiAmrit.size() == 1 && oldRishiAmrit.get(0).getBookshelfId() != null) {
                    newRishiAmrit.setBookshelfId(oldRishiAmrit.get(0).getBookshelfId());
                }
                preexistingAmrits.add(newRishiAmrit);
            }
        }
        Log.d(TAG, "RishiAmrits in database that were preexisting=" + preexistingAmrits.size() + ". Updating them.");
        // Runs even when nothing pre-existed, in which case the list is empty.
        rishiAmritDao.update(preexistingAmrits);
    }


    /*
        Returns the rishi amrits of the year and language, sorted in DESCENDING order.
     */
    public LiveData<List<RishiAmrit>> getAllSortedDescLD(String year, String language) {
        return rishiAmritDao.getAllRishiAmritsSortedDescLD(year, language);
    }

    public LiveData<List<RishiAmrit>> getLatestRishiAmrits() {
        return rishiAmritDao.getLatestRishiAmrits();
    }

    public LiveData<List<RishiAmrit>> getLatestRishiAmritsLiveData() {
        return rishiAmritDao.getLatestRishiAmritsLiveData();
    }

    public RishiAmrit getRishiAmrit(int rishiAmritId) {
        // Passes the fixed language "bilingual" to the lookup, and returns null when the result is
        // empty.
        List<RishiAmrit> rishiAmritList = rishiAmritDao.getRishiAmritsFromIds(Collections.singletonList(rishiAmritId), "bilingual");
        if (rishiAmritList.size() > 0) return rishiAmritList.get(0);
        else return null;
    }

    public int getCountOfAllRishiAmrits() {
        return rishiAmritDao.getCountOfAllRishiAmrits();
    }

    public List<String> getUniqueSortedYears(String language, int lowestYear) {
        List<String> distinctYears = rishiAmritDao.getDistinctYears(language);
        // Sorts newest first: years 2019, 2021, 2020 become 2021, 2020, 2019 because the
        // comparator returns y2 - y1. Integer.parseInt throws NumberFormatException on any year
        // string that is not a number.
        Collections.sort(distinctYears, (year1, year2) -> {
            int y1 = Integer.parseInt(year1);
            int y2 = Integer.parseInt(year2);
            return y2 - y1;
        });
        List<String> selectedYears = new ArrayList<>();
        // Filtering after the sort keeps the order. The test is inclusive, so with lowestYear 2020
        // the list above becomes 2021, 2020.
        for (String year: distinctYears) {
            if (Integer.parseInt(year) >= lowestYear) {
                selectedYears.add(year);
            }
        }
        return selectedYears;
    }

    public List<RishiAmrit> getRishiAmritsFromSlug(String slugPrefix) {
        return rishiAmritDao.getRishiAmritsFromSlug(slugPrefix);
    }

    public List<RishiAmrit> getRishiAmritsFromFileName(String pdfFileName) {
        return rishiAmritDao.getRishiAmritsFromFileName(pdfFileName);
    }
}
