/*
 * Writes VideoCategoryPivot rows through the DAO that Database supplies at construction. Each
 * insert runs on a new background thread, so the caller does not block.
 */
package com.ixtetra.amritvarsha.database.VideoCategoryPivot;

import android.content.Context;
import android.util.Log;

import com.ixtetra.amritvarsha.database.Database;

import java.util.ArrayList;
import java.util.List;

public class VideoCategoryPivotRepository {

    private VideoCategoryPivotDao videoCategoryPivotDao;
    private static final String LOG_TAG = "VideoCategoryPivotRepo";

    public VideoCategoryPivotRepository(Context context) {
        Log.d(LOG_TAG, "VideoCategoryPivotRepository: created");
        this.videoCategoryPivotDao = Database.getInstance(context).videoCategoryPivotDao();
    }

    /**
     * Wraps the single row in a one-element list so that both overloads share the threaded path.
     */
    public void insert(VideoCategoryPivot videoCategoryPivot) {
        List<VideoCategoryPivot> videoCategoryPivotArrayList = new ArrayList<>();
        videoCategoryPivotArrayList.add(videoCategoryPivot);
        insert(videoCategoryPivotArrayList);
    }

    public void insert(final List<VideoCategoryPivot> allVideoCategoryPivotSingleList) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                Log.d(LOG_TAG, "inserting videogenre all data");
                videoCategoryPivotDao.insert(allVideoCategoryPivotSingleList);
            }
        };
        // A new thread is started per call and the method returns at once. The caller gets no
        // completion signal and no error, and concurrent calls may finish in any order.
        Thread thread = new Thread(runnable);
        thread.start();
    }
}
