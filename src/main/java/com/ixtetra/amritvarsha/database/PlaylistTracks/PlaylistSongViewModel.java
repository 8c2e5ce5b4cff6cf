/*
 * Gives the UI layer access to playlist-track writes by forwarding to a PlaylistTracksRepository
 * built in the constructor; insert blocks the calling thread and returns row ids, while
 * deleteTrack returns without waiting for the deletion.
 */
package com.ixtetra.amritvarsha.database.PlaylistTracks;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;

import java.util.ArrayList;
import java.util.List;

public class PlaylistSongViewModel extends AndroidViewModel {
    private PlaylistTracksRepository playlistTracksRepository;
    public PlaylistSongViewModel(Application application) {
        super(application);
        playlistTracksRepository = new PlaylistTracksRepository();
    }

    public List<Long> insert(ArrayList<PlaylistTracks> playlistTracks) {
        return playlistTracksRepository.insert(playlistTracks);
    }

    public void deleteTrack(int audioId, int playlistId, int audioType) {
        playlistTracksRepository.deleteTrack(audioId,playlistId,audioType);
    }
}
