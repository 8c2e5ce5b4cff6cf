package com.ixtetra.amritvarsha.database.Playlist;

import androidx.lifecycle.LiveData;

import com.ixtetra.amritvarsha.AmritVarshaApplication;
import com.ixtetra.amritvarsha.utils.AppThreads;

import java.util.List;

/**
 * Reads and the insert run on the caller's thread; update and delete are handed to AppThreads, so
 * they may be called from the main thread.
 */
public class PlaylistRepository {
    private PlaylistDao playlistDao;

    public PlaylistRepository() {
        playlistDao = AmritVarshaApplication.db.playlistDao();
    }

    public LiveData<List<Playlist>> getAllPlaylists() {
        return playlistDao.getAllPlaylists();
    }

    public LiveData<List<PlaylistTempModel>> getAllPlaylistTempModels() {
        return playlistDao.getAllPlaylistTempModels();
    }

    public boolean checkIfPlaylistExists(String name) {
        return playlistDao.getPlaylist(name) != null;
    }

    /**
     * Blocks the caller. The new id is also set on the playlist, so it can be linked to its tracks
     * right away.
     */
    public long insert(Playlist playlist) {
        long playlistId = playlistDao.insert(playlist);
        playlist.setId((int) playlistId);
        return playlistId;
    }

    public void update(Playlist playlist) {
        AppThreads.getInstance().execute(() -> playlistDao.update(playlist));
    }

    public void delete(int playlistId) {
        AppThreads.getInstance().execute(() -> playlistDao.delete(playlistId));
    }

    /**
     * Blocks the caller.
     */
    public void deleteAllPlaylists() {
        playlistDao.deleteAll();
    }
}
