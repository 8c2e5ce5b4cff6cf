/*
 * Wraps BannerDao for callers, taking the DAO from the app-wide Database with the application
 * context. Inserts run on a new thread, and a full replace runs in one transaction on the caller's
 * thread. Reads return the DAO's LiveData: on API 26 and up the current Asia/Kolkata time is
 * formatted and passed to the date-filtered queries, and older devices fall back to the unfiltered
 * ones.
 */
package com.ixtetra.amritvarsha.database.banners;

import android.content.Context;
import android.util.Log;

import androidx.lifecycle.LiveData;

import com.ixtetra.amritvarsha.AmritVarshaApplication;
import com.ixtetra.amritvarsha.database.Database;

import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

public class BannerRepository {
    private static final String TAG = "BannerRepository";
    private Context applicationContext;
    private BannerDao bannerDao;

    public BannerRepository() {
        this.applicationContext = AmritVarshaApplication.getContext();
        Log.d(TAG, "BannerRepository: created");
        bannerDao = Database.getInstance(applicationContext).bannerDao();
    }

    public void insert(Banner banner) {
        List<Banner> bannerList = new ArrayList<>();
        bannerList.add(banner);
        insert(bannerList);
    }

    public void insert(final List<Banner> allBanners) {

        // Each call starts its own thread and returns at once, so the rows may not be stored yet
        // on return, and concurrent inserts land in no fixed order.
        Thread t = new Thread(() -> bannerDao.insert(allBanners));
        t.start();

    }

    public LiveData<List<Banner>> getAllBannersLiveData() {
        LiveData<List<Banner>> banners;

        // java.time needs API 26, hence the check; the zero-padded pattern makes string order
        // match time order in the DAO's comparison.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            ZonedDateTime current = ZonedDateTime.now(ZoneId.of("Asia/Kolkata"));

            DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
            String currentDate = current.format(formatter);

            banners = bannerDao.getAllBanners(currentDate);
        } else {
            banners = bannerDao.getAllBanners();
        }
        return banners;
    }

    public LiveData<List<Banner>> getActiveBanners() {
        LiveData<List<Banner>> banners;

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            ZonedDateTime current = ZonedDateTime.now(ZoneId.of("Asia/Kolkata"));

            DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
            String currentDate = current.format(formatter);

            banners = bannerDao.getActiveBanners(currentDate);
        } else {
            banners = bannerDao.getActiveBanners();
        }
        return banners;
    }

    public LiveData<List<Banner>> getActiveVideoBanners() {
        return bannerDao.getActiveVideoBanners();
    }

    /**
     * Runs the count query on the calling thread and blocks until it finishes.
     */
    public int getCountOfAllBanners() {
        return bannerDao.getCountOfAllBanners();
    }

    /**
     * synchronized stops two replacements on this repository from interleaving their delete and
     * insert.
     */
    public synchronized void replaceAllWith(List<Banner> allBanners) {
        Database db = Database.getInstance(AmritVarshaApplication.getContext());

        // Delete and insert share one transaction, so readers never see the empty table in
        // between, and a failed insert rolls back the delete.
        db.runInTransaction(() -> {
            bannerDao.deleteAll();
            bannerDao.insert(allBanners);
        });
    }
}
