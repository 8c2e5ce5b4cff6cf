/*
 * AudioViewModel builds its own AudioRepository and keeps the all-tracks LiveData taken at
 * construction. Operations by song id or product id first fetch the rows through the repository's
 * blocking lookups and then pass them on for insert or delete. Deletes finish in the background
 * after the call returns.
 */
package com.ixtetra.amritvarsha.database.audio;

import android.app.Application;
import android.util.Log;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import java.util.List;

/** AudioViewModel gives access to the audio tracks stored in the Room database
 * through AudioRepository.
 */
public class AudioViewModel extends AndroidViewModel {
    private static final String TAG = "AudioViewModel";
    private LiveData<List<Audio>> allAudios;
    private AudioRepository audioRepository;

    public AudioViewModel(Application application)
    {
        super(application);
        Log.d(TAG, "AudioViewModel created");
        audioRepository = new AudioRepository();
        // Fetched once, so getAllAudios always hands out the same LiveData.
        allAudios = audioRepository.getAudioPlaylist();
    }

    public void insert(Audio... audio) {
        audioRepository.insert(audio);
    }

    public void insertAudioBySongId(int songId) {
        // Blocks until the lookup finishes, then inserts the result, which IGNORE skips if the id
        // already exists.
        audioRepository.insert(audioRepository.getAudioByAudioId(songId));
    }

    public void insertAudioListByPlaylist(List<Audio> audioList) {
        audioRepository.insert(audioList);
    }

    public void insertAudioListByProductId(int productId) {
        Log.d(TAG, "insertAudioListByProductId: " + productId);
        List<Audio> audioList = audioRepository.getAudioListByProductId(productId);
        // A null list, from a failed or not yet loaded lookup, is skipped rather than passed on.
        if (audioList != null) {
            audioRepository.insert(audioList);
        }
    }

    public void deleteAudioBySongId(int songId) {
        // The lookup blocks the caller, while the delete itself runs later on a background task.
        audioRepository.delete(audioRepository.getAudioByAudioId(songId));
    }

    public void deleteAudioListByProductId(int productId) {
        List<Audio> audioList = audioRepository.getAudioListByProductId(productId);
        if (audioList != null) {
            audioRepository.delete(audioList);
        }
    }

    public void deleteAudioListByPlaylist(List<Audio> audioList) {
        audioRepository.delete(audioList);
    }

    public void clear() {
        audioRepository.clear();
    }

    public LiveData<List<Audio>> getAllAudios() {
        return allAudios;
    }

    // Get a single audio by its id
    public Audio getAudio(int songId) {
        return audioRepository.getAudioByAudioId(songId);
    }

    /**
     * Returns a plain per-product list from a blocking call, not the LiveData that getAllAudios
     * gives.
     */
    public List<Audio> getAudioPlaylist(int productId) { return audioRepository.getAudioListByProductId(productId); }

    public LiveData<List<Audio>> getLatestAudioBottomNav() {
        return audioRepository.getLatestAudioForBottomNav();
    }



}
