package com.ixtetra.amritvarsha.database.gallery;

import android.content.Context;

import androidx.lifecycle.LiveData;

import com.ixtetra.amritvarsha.database.Database;

import java.util.List;

/**
 * Every call but the LiveData one blocks its caller, so callers stay off the main thread.
 */
public class GalleryRepository {
    private GalleryDao galleryDao;

    public GalleryRepository(Context context) {
        galleryDao = Database.getInstance(context).galleryDao();
    }

    public void insert(List<Gallery> galleries) {
        galleryDao.insert(galleries);
    }

    /**
     * One image for each section.
     */
    public List<Gallery> getGallery() {
        return galleryDao.getGallery();
    }

    /**
     * One image for each event.
     */
    public List<Gallery> getEventGallery() {
        return galleryDao.getEventGallery();
    }

    public List<Gallery> getEventImages(String eventName) {
        return galleryDao.getEventImages(eventName);
    }

    /**
     * All images of the section with this name.
     */
    public List<Gallery> getAllImages(String section) {
        return galleryDao.getSectionImages(section);
    }

    public LiveData<List<Gallery>> getHomeGalleryLiveData() {
        return galleryDao.getHomeGallery();
    }
}
