/*
 * Gives UI screens one lifecycle-aware holder for video lists, active video banners and video
 * categories, delegating each request to its repository. The latest-videos LiveData is fetched
 * once at construction and returned on every call, while the other getters ask the repository
 * afresh each time.
 */
package com.ixtetra.amritvarsha.database.videos;

import android.app.Application;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import com.ixtetra.amritvarsha.database.VideoCategory.VideoCategoriesModel;
import com.ixtetra.amritvarsha.database.VideoCategory.VideoCategoryRepository;
import com.ixtetra.amritvarsha.database.banners.Banner;
import com.ixtetra.amritvarsha.database.banners.BannerRepository;

import java.util.List;

public class VideoViewModel extends AndroidViewModel {
    private static final String TAG = "VideoViewModel";
    private final VideoRepository videoRepository;
    private final BannerRepository bannerRepository;
    private final VideoCategoryRepository videoCategoryRepository;
    private final LiveData<List<Video>> latestVideosList;

    public VideoViewModel(@NonNull Application application) {
        super(application);
        Log.d(TAG, "VideoViewModel created");
        // VideoRepository is a process-wide singleton, while the banner and category repositories
        // are new for each view model.
        videoRepository = VideoRepository.getInstance();
        bannerRepository = new BannerRepository();
        videoCategoryRepository = new VideoCategoryRepository(application.getApplicationContext());
        // Fetched once so every observer of getLatestVideosList shares the same LiveData.
        latestVideosList = videoRepository.getLatestVideosLiveData();
    }

    public void insert(Video video) {
        // Returns at once; the write runs later on the AppThreads executor.
        videoRepository.insert(video);
    }
    public void insert(List<Video> video) {
        videoRepository.insert(video);
    }

    public LiveData<List<Banner>> getActiveVideoBanners() {
        return bannerRepository.getActiveVideoBanners();
    }

    public LiveData<List<Video>> getLatestVideosList() {
        return latestVideosList;
    }

    public LiveData<List<VideoCategoriesModel>> getAllVideoCategories() {
        return videoCategoryRepository.getAllVideoCategories();
    }

    public LiveData<List<Video>> getVideosByCategoryName(String categoryName) {
        return videoRepository.getVideosByCategoryNameLiveData(categoryName);
    }
}
