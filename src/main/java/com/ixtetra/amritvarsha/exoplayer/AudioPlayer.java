/*
 * Keeps one process-wide link to Media3AudioPlayerService and forwards playback and queue requests
 * to it. The first instance binds to the service through the application context. The `bound`
 * flag, set in the connection callback, gates every public method: before binding they log, return
 * false, do nothing or throw. Playlist and queue additions filter tracks through AccessControl on
 * a new thread, then switch to the UI thread or post toasts through the main looper. destroy
 * closes, unbinds and clears the singleton, so the next getInstance binds again.
 */
package com.ixtetra.amritvarsha.exoplayer;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;
import android.util.Pair;
import android.widget.Toast;

import androidx.media3.ui.PlayerControlView;

import com.ixtetra.amritvarsha.AmritVarshaApplication;
import com.ixtetra.amritvarsha.activities.MainActivity;
import com.ixtetra.amritvarsha.database.track.Track;
import com.ixtetra.amritvarsha.fragments.AudioPlayerFragment;
import com.ixtetra.amritvarsha.utils.AccessControl;
import com.ixtetra.amritvarsha.utils.ToastHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * AudioPlayer uses {@link Media3AudioPlayerService} and is a singleton class that provides following functions :
 *
 * 1. Constructor having OnBind callback. It is used when some caller wants to call something after audio service is bound
 *
 * 2. Start playing a playlist.
 *
 * 3. Start/Resume playing tracks from queue.
 *
 * 4. Add new tracks to queue without interruption.
 *
 * 5. Check if only the given tracks are in the queue.
 *
 * 6. Attach audio service to playerView
 *
 * 7. Remove a track from queue
 *
 * 8. Close the audio player service
 */
public class AudioPlayer {
    /**
     * volatile so the double-checked locking in both factories sees a fully built instance;
     * destroy resets it to null.
     */
    private static volatile AudioPlayer instance;
    private static String TAG = "AudioPlayer";
    /**
     * Null until onServiceConnected; it is not cleared on disconnect, only `bound` is.
     */
    private Media3AudioPlayerService audioService;
    /**
     * Set true on connection and false on disconnect or destroy; every public method checks it
     * before using audioService.
     */
    private boolean bound = false;
    /**
     * Run on each connection, after the service's audio manager is set up; may be null.
     */
    private Runnable mCallbackOnBind;
    private ToastHandler mToastHandler;

    /**
     * Binding is asynchronous, so `bound` stays false until onServiceConnected fires;
     * BIND_AUTO_CREATE creates the service if it is not running.
     */
    private AudioPlayer(Runnable callbackOnBind) {
        mCallbackOnBind = callbackOnBind;
        mToastHandler = ToastHandler.getInstance();
        // Start and bind to media player service
        Intent serviceIntent = new Intent(AmritVarshaApplication.getContext(), Media3AudioPlayerService.class);
        // Bind the service to get instance
        AmritVarshaApplication.getContext().bindService(serviceIntent, connection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Creates the instance with no bind callback.
     */
    public static AudioPlayer getInstance() {
        if (instance == null) {
            synchronized (AudioPlayer.class) {
                if (instance == null)
                    instance = new AudioPlayer(null);
            }
        }
        return instance;
    }

    /**
     * The callback is stored only if this call creates the instance; if one already exists it is
     * returned and the callback is never run.
     */
    public static AudioPlayer getInstanceWithCallbackOnBind(Runnable callbackOnBind) {
        if (instance == null) {
            synchronized (AudioPlayer.class) {
                if (instance == null)
                    instance = new AudioPlayer(callbackOnBind);
            }
        }
        return instance;
    }

    public Media3AudioPlayerService getAudioService() {
        return audioService;
    }

    /**
     * Rejects calls before binding or with a start position outside [0, size). If the service is
     * paused on the start track it just resumes; otherwise filtering runs on a new thread.
     */
    public void playTracks(final List<? extends Track> tracksList, final int startPosition, final Activity activity) {
        if(!bound || tracksList.size() <= 0 || startPosition >= tracksList.size() || startPosition < 0){
            Log.e(TAG, "Trying to play a playlist when audio service is not bound yet: " + tracksList.size());
            return;
        }
        if (audioService.isPausedOnSong(tracksList.get(startPosition))) {
            audioService.resumePlayer();
        } else {
            Log.d(TAG, "Playing playlist having " + tracksList.size() + " songs.");
            new Thread(() -> {
                // startMustBeAccessible is true, so a locked start track aborts the whole request
                // with a toast.
                Pair<Integer, List<Track>> result = getAccessibleTracks(tracksList, startPosition, true, true);
                if(result == null)
                    return;
                int accessibleStartPosition = result.first;
                List<Track> accessibleTracksList = result.second;
                // Playback and the fragment load happen only with an activity, which is cast to
                // MainActivity; with null the filtered list is computed and dropped.
                if (activity != null){
                    activity.runOnUiThread(() -> {
                        audioService.play(accessibleTracksList, accessibleStartPosition);
                        ((MainActivity)activity).loadFragment(new AudioPlayerFragment());
                    });
                }
            }).start();
        }
    }

    /**
     * Unlike playTracks, this throws when unbound and does no access filtering; position goes to
     * the service unchanged.
     */
    public void playTrackInQueue(Track track, int position){
        if(!bound)
            throw new UnsupportedOperationException("Trying to play an existing track when audio service is not bound yet! Debug ASAP! ");
        if (audioService.isPausedOnSong(track)) {
            audioService.resumePlayer();
        } else {
            audioService.playTrackInQueue(track, position);
        }
    }

    /**
     * Plays the service's existing queue on the caller's thread.
     */
    public void playQueue(Activity activity){
        if(!bound){
            Log.e(TAG, "Trying to play from queue when service is not bound yet! Debug ASAP!");
            return;
        }
        audioService.playQueue();
        if(activity != null){
            ((MainActivity)activity).loadFragment(new AudioPlayerFragment());
        }
    }

    /**
     * Filters from index 0 with startMustBeAccessible false, so locked tracks are dropped
     * silently, including the first one. Toasts are posted to the main looper because this work
     * runs on a worker thread.
     */
    public void addToPlayingQueue(final List<? extends Track> tracksList, boolean showToast) {
        if(!bound){
            Log.e(TAG, "Trying to add songs when audio service is not bound yet.");
            if(showToast)
                mToastHandler.makeText(AmritVarshaApplication.getContext(), "Could not add songs to playing queue. Please retry after some time.", Toast.LENGTH_LONG).show();
            return;
        }
        new Thread(() -> {
            Pair<Integer, List<Track>> result = getAccessibleTracks(tracksList, 0, showToast, false);
            if(result == null)return;
            List<Track> accessibleTracksList = result.second;
            // If no track survives filtering, nothing is added and no toast is shown.
            if(accessibleTracksList.size() > 0) {
                boolean isAdded = audioService.addToQueue(accessibleTracksList);
                // A false result from addToQueue is reported as the songs already being queued.
                if(isAdded){
                    Log.d(TAG, "Added new songs to playing queue.");
                    if(showToast)
                        new Handler(Looper.getMainLooper()).post(() -> mToastHandler.makeText(AmritVarshaApplication.getContext(), "Added songs to playing queue.", Toast.LENGTH_LONG).show());
                }else{
                    Log.d(TAG, "Songs are already in playing queue.");
                    if(showToast)
                        new Handler(Looper.getMainLooper()).post(() -> mToastHandler.makeText(AmritVarshaApplication.getContext(), "Songs are already in playing queue.", Toast.LENGTH_LONG).show());
                }
            }
        }).start();
    }

    /**
     * Returns false rather than throwing before binding.
     */
    public boolean areOnlyTheseTracksInPlayingQueue(final List<? extends Track> tracks){
        if(!bound) {
            return false;
        }
        return audioService.areOnlyTheseTracksInPlayingQueue(tracks);
    }

    /**
     * Throws AssertionError when unbound.
     */
    public boolean removeFromPlayingQueue(final Track track){
        if(!bound)
            throw new AssertionError("How was remove called if audio player service is not bound yet? Debug ASAP!");
        return audioService.removeFromQueue(track);
    }

    /**
     * Returns the start index within the filtered list together with the filtered tracks, or null.
     * Example: A,B,C,D with B locked and start 2 (C) gives [A,C,D] and start 1. If the start track
     * is locked and not required, the start keeps its original value. For example, start 1 (B)
     * gives [A,C,D] with start 1.
     */
    private Pair<Integer, List<Track>> getAccessibleTracks(List<? extends Track> tracksList, int startPosition, boolean showToast, boolean startMustBeAccessible) {
        List<AccessControl.Accessibility> accesses = AccessControl.isOpenTracks(tracksList);
        // Indices of accesses and tracksList are paired, so both lists must have one entry per
        // track in the same order.
        if(accesses.size() != tracksList.size()){
            throw new AssertionError("Sizes for accesses list and tracks list are not same when playing tracks. They are " + accesses.size() + " and " + tracksList.size() + ". Debug ASAP!");
        }
        List<Track> accessibleTracksList = new ArrayList<>();
        int accessibleStartPosition = startPosition;
        for(int ii = 0; ii< accesses.size(); ii++) {
            if(accesses.get(ii).isAccessible()){
                accessibleTracksList.add(tracksList.get(ii));
                // Index of the track just appended to the filtered list.
                if(ii == startPosition)
                    accessibleStartPosition = accessibleTracksList.size() - 1;
            }else if(ii == startPosition) {
                if(startMustBeAccessible) {
                    if(showToast)
                        new Handler(Looper.getMainLooper()).post(() -> mToastHandler.makeText(AmritVarshaApplication.getContext(), "Can't play.", Toast.LENGTH_LONG).show());
                    Log.e(TAG, "How was list sent to play when starting song was not accessible. Debug ASAP!");
                    return null;
                }
            }
        }
        // This tests the access list's size, so it fires only for an empty input. An input whose
        // tracks are all locked returns an empty filtered list instead.
        if(accesses.size() == 0){
            if(showToast)
                new Handler(Looper.getMainLooper()).post(() -> mToastHandler.makeText(AmritVarshaApplication.getContext(), "No song is accessible. Can't play.", Toast.LENGTH_LONG).show());
            Log.e(TAG, "How was list sent to play when no song was accessible. Debug ASAP!");
            return null;
        }
        return new Pair<>(accessibleStartPosition, accessibleTracksList);
    }

    /**
     * Attach to a playerView
     * @param playerView - the PlayerView to attach as UI
     */
    public void attachPlayerViewToPlayer(PlayerControlView playerView) {
        Log.d(TAG, "AttachPlayerViewToPlayer: " + playerView.toString());
        if(bound) {
            // Before binding, the view is left unchanged.
            playerView.setPlayer(audioService.getPlayer());
            playerView.show();
            playerView.requestFocus();
        }else{
            Log.d(TAG, "AttachPlayerViewToPlayer: Unable to attach to playerView since service is not bound.");
        }
    }

    // Service connection for binding to audio service
    private ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            Log.d(TAG, "Audio Service Connected");
            // The cast assumes the binder comes from Media3AudioPlayerService in this process.
            Media3AudioPlayerService.Media3AudioPlayerBinder binder = (Media3AudioPlayerService.Media3AudioPlayerBinder) service;
            audioService = binder.getService();
            // `bound` is set before the callback runs, so the callback can use the public methods.
            bound = true;
            audioService.setupAudioManager();
            if(mCallbackOnBind != null) {
                mCallbackOnBind.run();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Log.d(TAG, "Audio Service Disconnected");
            // Calls are refused until the service connects again.
            bound = false;
        }
    };

    /**
     * Destroy all components
     */
    public void destroy() {
        Log.i(TAG, "destroy");
        // close runs first, while `bound` is still true, because close checks it.
        close();
        if (bound) {
            // Unbinding, destroying and clearing the singleton happen only when bound; otherwise
            // the instance stays.
            AmritVarshaApplication.getContext().unbindService(connection);
            if (audioService != null)
                audioService.onDestroy();
            bound = false;
            // The next getInstance builds a new AudioPlayer and binds again.
            instance = null;
        }
    }

    /**
     * Closes the audio service
     */
    public void close() {
        // Does nothing before binding.
        if (bound && audioService != null)
            audioService.close();
    }
}
