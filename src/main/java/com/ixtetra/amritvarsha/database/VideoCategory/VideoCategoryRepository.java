/*
 * Wraps VideoCategoryDao from Database.getInstance. Each write is sent to a new background thread,
 * while reads run synchronously on the caller's thread and LiveData reads are loaded by Room once
 * observed.
 */
package com.ixtetra.amritvarsha.database.VideoCategory;

import android.content.Context;
import android.util.Log;

import androidx.lifecycle.LiveData;

import com.ixtetra.amritvarsha.database.Database;

import java.util.ArrayList;
import java.util.List;

public class VideoCategoryRepository {

    private final static String LOG_TAG = "VideoCategoryRepository";

    private VideoCategoryDao videoCategoryDao;

    public VideoCategoryRepository(Context context) {
        Log.d(LOG_TAG, "VideoSubCategoryRepository: created");
        this.videoCategoryDao = Database.getInstance(context).videoCategoryDao();
    }

    /**
     * Wraps the single category in a one-item list, so it takes the same background insert path as
     * a full list.
     */
    public void insert(VideoCategory videoCategory) {
        List<VideoCategory> tempList = new ArrayList<>();
        tempList.add(videoCategory);
        insert(tempList);
    }

    /**
     * Starts a fresh thread per call and returns at once, giving the caller no completion signal
     * or error. Two calls may finish in either order, and a read made right after may not yet see
     * the new rows.
     */
    public void insert(final List<VideoCategory> allVideoCategoryList) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                Log.d(LOG_TAG, "inserting videogenre all data");
                videoCategoryDao.insert(allVideoCategoryList);
            }
        };
        new Thread(runnable).start();
    }

    public List<VideoCategory> getAllVideoCategory(){
        return videoCategoryDao.getAllVideoCategory();
    }

    public LiveData<List<VideoCategoriesModel>> getAllVideoCategories(){
        return videoCategoryDao.getAllVideoCategories();
    }

    public Integer getCategoryID(String cat){
        return videoCategoryDao.getCategoryID(cat);
    }

    public VideoCategory getCategory(int catId){
        return videoCategoryDao.getCategory(catId);
    }

    public int getCountOfAllVideoCategory(){
        return videoCategoryDao.getCountOfAllVideoCategory();
    }

}
