/*
 * Holds one LiveData for each content section: banners, upcoming events, latest videos, audios and
 * books, chant and meditation audio, rishi amrits, gallery images and scripture videos. The
 * constructor asks each repository once for its LiveData and keeps only those references. Every
 * getter therefore returns the same instance for the ViewModel's life, and observers that
 * re-attach after a configuration change see the same streams instead of new queries.
 */
package com.ixtetra.amritvarsha.viewmodels;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import com.ixtetra.amritvarsha.AmritVarshaApplication;
import com.ixtetra.amritvarsha.database.Products.Products;
import com.ixtetra.amritvarsha.database.Products.ProductsRepository;
import com.ixtetra.amritvarsha.database.audio.AudioRepository;
import com.ixtetra.amritvarsha.database.banners.Banner;
import com.ixtetra.amritvarsha.database.banners.BannerRepository;
import com.ixtetra.amritvarsha.database.gallery.Gallery;
import com.ixtetra.amritvarsha.database.gallery.GalleryRepository;
import com.ixtetra.amritvarsha.database.product_books.ProductBook;
import com.ixtetra.amritvarsha.database.product_books.ProductBookRepository;
import com.ixtetra.amritvarsha.database.rishi_amrits.RishiAmrit;
import com.ixtetra.amritvarsha.database.rishi_amrits.RishiAmritRepository;
import com.ixtetra.amritvarsha.database.upcoming_events.UpcomingEvent;
import com.ixtetra.amritvarsha.database.upcoming_events.UpcomingEventRepository;
import com.ixtetra.amritvarsha.database.videos.Video;
import com.ixtetra.amritvarsha.database.videos.VideoRepository;

import java.util.List;

public class BrowserViewModel extends AndroidViewModel {

    private static final String TAG = "BannersViewModel";
    private LiveData<List<Banner>> bannerList;
    private LiveData<List<Video>> latestVideosList;
    private LiveData<List<UpcomingEvent>> upcomingEventList;
    private LiveData<List<Products>> latestAudiosList;
    private LiveData<List<ProductBook>> latestBooksList;
    private LiveData<List<Products>> mantraChantsList;
    private LiveData<List<Products>> meditationList;
    private LiveData<List<RishiAmrit>> rishiAmritList;
    private LiveData<List<Gallery>> galleryImageList;
    private LiveData<List<Video>> scripturesVideosList;

    /**
     * Repositories are created as locals and dropped after construction; only the LiveData they
     * return stays reachable through the fields. The context comes from
     * AmritVarshaApplication.getContext, not from the application argument.
     */
    public BrowserViewModel(Application application) {
        super(application);
        Log.d(TAG, "BannersViewModel created");
        VideoRepository videoRepository = VideoRepository.getInstance();
        Context context = AmritVarshaApplication.getContext();
        BannerRepository bannerRepository = new BannerRepository();
        UpcomingEventRepository upcomingEventRepository = new UpcomingEventRepository(context);
        new AudioRepository();
        ProductBookRepository productBookRepository = new ProductBookRepository();
        // One ProductsRepository feeds three fields: latest audios, chants and meditation.
        ProductsRepository productsRepository = new ProductsRepository(context);
        RishiAmritRepository rishiAmritRepository = new RishiAmritRepository();
        GalleryRepository galleryRepository = new GalleryRepository(context);

        bannerList = bannerRepository.getAllBannersLiveData();
        upcomingEventList = upcomingEventRepository.getUpcomingEventsLiveData();
        latestVideosList = videoRepository.getLatestVideosLiveData();
        latestAudiosList = productsRepository.getAllLatestAudioLiveData();
        latestBooksList = productBookRepository.getAllLatestBooksLiveData();
        mantraChantsList = productsRepository.getChantsAudiosGenreLiveData();
        meditationList = productsRepository.getMeditationAudiosGenreLiveData();
        rishiAmritList = rishiAmritRepository.getLatestRishiAmritsLiveData();
        galleryImageList = galleryRepository.getHomeGalleryLiveData();
        // This section is selected by the literal category name scriptures, so it fills only if
        // stored videos carry a category matching that name.
        scripturesVideosList = videoRepository.getVideosByCategoryNameLiveData("scriptures");
    }

    /**
     * Getters do no work and return the field set in the constructor, so repeated calls give the
     * same LiveData.
     */
    public LiveData<List<Banner>> getBanners() {
        return bannerList;
    }

    public LiveData<List<Video>> getLatestVideosList() {
        return latestVideosList;
    }

    public LiveData<List<UpcomingEvent>> getUpcomingEventList() {
        return upcomingEventList;
    }

    public LiveData<List<Products>> getLatestAudiosList() {
        return latestAudiosList;
    }

    public LiveData<List<ProductBook>> getLatestBooksList() {
        return latestBooksList;
    }

    public LiveData<List<Products>> getMantraChants() {
        return mantraChantsList;
    }

    public LiveData<List<Products>> getMeditationList() {
        return meditationList;
    }

    public LiveData<List<RishiAmrit>> getRishiAmrit() {
        return rishiAmritList;
    }

    public LiveData<List<Gallery>> getGalleryImages() {
        return galleryImageList;
    }

    public LiveData<List<Video>> getScripturesVideos() {
        return scripturesVideosList;
    }

}
