/*
 * Gives callers access to HomeTabDao from the app-wide Database without touching Room directly.
 * Inserts are pushed onto a new background thread, a full replacement runs as one transaction on
 * the calling thread, and reads come back as observable LiveData.
 */
package com.ixtetra.amritvarsha.database.home_tabs;

import android.util.Log;

import androidx.lifecycle.LiveData;

import com.ixtetra.amritvarsha.AmritVarshaApplication;
import com.ixtetra.amritvarsha.database.Database;

import java.util.ArrayList;
import java.util.List;

public class HomeTabRepository {
    private final static String TAG = "BannerRepository";
    private HomeTabDao homeTabsDao;

    public HomeTabRepository() {
        Log.d(TAG, "BannerRepository: created");
        Database database = Database.getInstance(AmritVarshaApplication.getContext());
        homeTabsDao = database.homeTabsDao();
    }

    /**
     * Wraps the single tab in a list so it takes the same background path as a bulk insert.
     */
    public void insert(HomeTab homeTabs) {
        List<HomeTab> listOfAllHomeTab = new ArrayList<>();
        listOfAllHomeTab.add(homeTabs);
        insert(listOfAllHomeTab);
    }

    //List Of HomeTabs
    public void insert(final List<HomeTab> listOfAllHomeTab) {
        // Each call starts its own thread and returns at once, so the write may be unfinished when
        // the caller continues, and two calls are not ordered.
        new Thread(() -> homeTabsDao.insert(listOfAllHomeTab)).start();
    }

    /**
     * The delete and the insert share one transaction, so a failed insert rolls the delete back.
     * synchronized keeps two replacements through this instance from interleaving.
     */
    public synchronized void replaceAllWith(final List<HomeTab> allHomeTabs) {
        Database.getInstance(AmritVarshaApplication.getContext()).runInTransaction(() -> {
            homeTabsDao.deleteAll();
            homeTabsDao.insert(allHomeTabs);
        });
    }

    public LiveData<List<HomeTab>> getActiveHomeTabs() {
        return homeTabsDao.getActiveHomeTabs();
    }
}
