/*
 * Gives access to VideosSubCategory rows through the DAO that Database supplies. Each insert runs
 * on a new background thread, while reads run on the calling thread. The single-row insert reuses
 * the list path.
 */
package com.ixtetra.amritvarsha.database.VideoSubCategory;

import android.content.Context;
import android.util.Log;

import com.ixtetra.amritvarsha.database.Database;

import java.util.ArrayList;
import java.util.List;

public class VideoSubCategoryRepository {

    private VideoSubCategoryDao videoCategoryDao;
    private static final String LOG_TAG = "VideoCategoryRepository";

    public VideoSubCategoryRepository(Context context) {
        Log.d(LOG_TAG, "VideoSubCategoryRepository: created");
        this.videoCategoryDao = Database.getInstance(context).videoSubCategoryDao();
    }

    public void insert(VideosSubCategory videosSubCategory) {
        List<VideosSubCategory> videosSubCategoryList = new ArrayList<>();
        videosSubCategoryList.add(videosSubCategory);
        insert(videosSubCategoryList);
    }

    public void insert(final List<VideosSubCategory> allVideoCategoryList) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                Log.d(LOG_TAG, "inserting videogenre all data");
                videoCategoryDao.insert(allVideoCategoryList);
            }
        };
        // Starts the thread and returns at once, so the caller gets no completion signal. An
        // exception ends only that thread.
        Thread thread = new Thread(runnable);
        thread.start();
    }

    /**
     * Blocks the caller until the query finishes, and returns only the published sub-categories of
     * cat.
     */
    public List<VideosSubCategory> getAllVideoSubCategory(int cat) {
        return videoCategoryDao.getAllVideoSubCategory(cat);
    }

}
