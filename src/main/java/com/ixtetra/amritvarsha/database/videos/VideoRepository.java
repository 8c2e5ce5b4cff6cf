/*
 * Serves as the single app-wide access point to the video DAO, created lazily from the application
 * instance. Writes through insert are queued on AppThreads, while upsert and every read returning
 * a plain list, row or count call the DAO on the caller's thread. upsert merges incoming rows with
 * stored download state so a refresh does not wipe it.
 */
package com.ixtetra.amritvarsha.database.videos;

import android.app.Application;
import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.ixtetra.amritvarsha.AmritVarshaApplication;
import com.ixtetra.amritvarsha.database.Database;
import com.ixtetra.amritvarsha.utils.AppThreads;

import java.util.ArrayList;
import java.util.List;

public class VideoRepository {
    private static final String TAG = "VideoRepository";

    private VideoDao videoDao;
    private static MutableLiveData<Boolean> isProcessing = new MutableLiveData<>();
    private static MutableLiveData<Boolean> isYoutubeVideo = new MutableLiveData<>();
    private static VideoRepository instance;

    private VideoRepository(Application application) {
        Log.d(TAG, "VideoRepository created");
        Database db = Database.getInstance(application.getApplicationContext());
        videoDao = db.videoDao();
        // postValue delivers the value later on the main thread, so these flags read null until
        // that runs.
        isProcessing.postValue(false);
        isYoutubeVideo.postValue(true);
    }

    /**
     * synchronized ensures concurrent first calls create only one instance; the application is
     * fetched on every call but only used the first time.
     */
    public synchronized static VideoRepository getInstance() {
        AmritVarshaApplication application = AmritVarshaApplication.getInstance();
        if (instance == null) {
            instance =  new VideoRepository(application);
        }
        return instance;
    }

    public void insert(Video video) {
        List<Video> list = new ArrayList<>();
        list.add(video);
        // Queues the list overload, which queues the DAO insert again, so a single video passes
        // through two executor tasks before it is written.
        Runnable r = () -> insert(list);
        AppThreads.getInstance().execute(r);
    }
    /**
     * Insert videos in the database.
     */
    public void insert(final List<Video> allVideos) {
        Log.d(TAG, "Inserting videos in the database.");
        // With IGNORE, videos whose rows already exist are skipped rather than replaced; upsert is
        // the path that overwrites them.
        Runnable r = () -> videoDao.insert(allVideos);
        AppThreads.getInstance().execute(r);
    }

    public void upsert(final List<Video> videosList) {
        Log.d(TAG, "upserting Videos in database. Num="+videosList.size());
        // The DAO returns one row id per input, in input order, with -1 for rows skipped by
        // IGNORE, so index i pairs each result with videosList.get(i). For ids 5, 6 and 7 where
        // only 6 existed, the result is like [r, -1, r'] and only video 6 goes on to the update.
        List<Long> list = videoDao.insert(videosList);
        List<Video> videoList = new ArrayList<Video>();

        for (int i = 0; i < list.size(); i++) {
            if( list.get(i) == -1) {
                Video video = videosList.get(i);
                // Copies the stored download progress (if above 0), status (if not 0) and uid (if
                // not null) onto the incoming video, so the update below does not reset them to
                // the incoming values.
                Video followingVideo = getCurrentVideo(video.getId());

                if (followingVideo.getDownloadProgress() > 0) {
                    video.setDownloadProgress(followingVideo.getDownloadProgress());
                }

                if (followingVideo.getDownloadStatus() != 0) {
                    video.setDownloadStatus(followingVideo.getDownloadStatus());
                }

                if (followingVideo.getDownloadUid() != null) {
                    video.setDownloadUid(followingVideo.getDownloadUid());
                }
                videoList.add(video);
            }
        }
        Log.d(TAG, "Videos in database that were preexisting="+videoList.size()+". Updating them.");
        videoDao.update(videoList);
    }

    /*  Method that would call the sql query using
                DAO interface*/
    public List<Video> getAllVideos(String search) {
        // Searches titles for the keyword and keeps only published videos.
        return videoDao.getAllVideosUsingKeywords(search, 1);
    }

    public LiveData<List<Video>> getCategoryVideosLD(int category, int limit) {
        return videoDao.getCategoryVideosLD(category, limit);
    }

    public LiveData<List<Video>> getCategoryVideosOrder1LD(int category) {
        return videoDao.getCategoryVideosOrder1LD(category);
    }

    /*  Returns the sub category videos, in
            ascending order when asked for
     */
    public LiveData<List<Video>> getSubCategoryVideosLD(int videoIds, boolean isAscendingOrder) {
        // Both branches select the same rows by order2 and differ only in sort direction.
        if(isAscendingOrder){
            return videoDao.getSubCategoryVideosAscLD(videoIds);
        }
        return videoDao.getSubCategoryVideosLD(videoIds);
    }

    public Video getCurrentVideo(int videoId) {
        return videoDao.getCurrentVideo(videoId);
    }

    public LiveData<List<Video>> getLatestVideosLiveData() {
        return videoDao.getLatestVideosLiveData();
    }

    public LiveData<List<Video>> getVideosByCategoryNameLiveData(String categoryName) {
        return videoDao.getVideosByCategory(categoryName);
    }

    public List<Video> getAllVideosUsingKeywords(String keyword, int isPublished) {
        return videoDao.getAllVideosUsingKeywords(keyword, isPublished);
    }

    public LiveData<List<Video>> getAllVideosById(List<Integer> categoryId) {
        // The list is matched against video ids in the DAO query, whatever the parameter name.
        return videoDao.getAllVideosByIds(categoryId);
    }

    public List<Video> getSubCategoryVideos(int videoId, int catId) {
        return videoDao.getSubCategoryVideos(videoId, catId);
    }

    public int  getVideoCategory(int videoId) {
        return videoDao.getVideoCategory(videoId);
    }
}
