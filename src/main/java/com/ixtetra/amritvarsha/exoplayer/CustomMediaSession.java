/*
 * Lazily builds one Media3 MediaSession around an ExoPlayer with the application context and
 * returns it on every later request.
 */
package com.ixtetra.amritvarsha.exoplayer;

import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.session.MediaSession;

import com.ixtetra.amritvarsha.AmritVarshaApplication;

public class CustomMediaSession {
    private static final String TAG = "MediaSessions";

    private static CustomMediaSession instance;
    private final MediaSession mediaSession;

    private CustomMediaSession(ExoPlayer simpleExoPlayer) {
        mediaSession = new MediaSession.Builder(AmritVarshaApplication.getContext(), simpleExoPlayer).build();
    }

    /**
     * The player argument matters only on the first call; later calls return the existing session
     * whatever player is passed. The method is not synchronized.
     */
    public static CustomMediaSession getInstance(ExoPlayer simpleExoPlayer) {
        if (instance == null) {
            instance = new CustomMediaSession(simpleExoPlayer);
        }
        return instance;
    }

    public MediaSession getMediaSession() {
        return mediaSession;
    }
}
