/*
 * Wraps the PlaylistTracksDao from the application's shared database: insert runs on the calling
 * thread, while deleteTrack hands the delete to a new thread.
 */
package com.ixtetra.amritvarsha.database.PlaylistTracks;

import com.ixtetra.amritvarsha.AmritVarshaApplication;

import java.util.ArrayList;
import java.util.List;

public class PlaylistTracksRepository {
    private PlaylistTracksDao playlistTracksDao;
    private static final String LOG_TAG = "PlaylistRepository";

    PlaylistTracksRepository(){
        playlistTracksDao = AmritVarshaApplication.db.getPlaylistTracksDao();
    }

    public List<Long> insert(ArrayList<PlaylistTracks> playlistTracks) {
      return  playlistTracksDao.insert(playlistTracks);
    }

    void deleteTrack(int audioId,int playlistId,int audioType){
        // A new thread is started on each call and never joined, so callers cannot wait for the
        // delete or see it fail.
        Runnable myRunnable = () -> playlistTracksDao.deleteTrack(audioId, playlistId, audioType);
        Thread thread = new Thread(myRunnable);
        thread.start();
    }
}
