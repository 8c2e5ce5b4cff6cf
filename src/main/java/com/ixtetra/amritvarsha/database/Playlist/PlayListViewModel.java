/*
 * Gives screens access to playlists by passing each call straight to a PlaylistRepository that it
 * creates once, when the ViewModel is built. The two LiveData getters return the repository's
 * observable queries unchanged. update and delete return before the row changes, because the
 * repository runs them on AppThreads.
 */
package com.ixtetra.amritvarsha.database.Playlist;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import java.util.List;

public class PlayListViewModel extends AndroidViewModel {
    private PlaylistRepository playlistRepository;

    public PlayListViewModel(@NonNull Application application) {
        super(application);
        playlistRepository = new PlaylistRepository();
    }

    public LiveData<List<Playlist>> getAllPlaylists() {
        return playlistRepository.getAllPlaylists();
    }

    public LiveData<List<PlaylistTempModel>> getAllPlaylistModelDao() {
        return playlistRepository.getAllPlaylistTempModels();
    }

    /**
     * Blocks the calling thread.
     */
    public boolean checkIfPlaylistExists(String name) {
        return playlistRepository.checkIfPlaylistExists(name);
    }

    /**
     * Blocks the calling thread; returns the new id, which is also set on the playlist.
     */
    public long insert(Playlist playlist) {
        return playlistRepository.insert(playlist);
    }

    public void update(Playlist playlist) {
        playlistRepository.update(playlist);
    }

    /**
     * A null playlistId throws a NullPointerException here, because it is unboxed to the
     * repository's int parameter.
     */
    public void delete(Integer playlistId) {
        playlistRepository.delete(playlistId);
    }
}
