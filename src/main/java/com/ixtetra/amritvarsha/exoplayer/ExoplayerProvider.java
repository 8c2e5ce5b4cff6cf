/*
 * Holds one process-wide ExoPlayer set up for music playback. It is created lazily under
 * double-checked locking, and after releasePlayer the next getExoplayer call builds a fresh one.
 */
package com.ixtetra.amritvarsha.exoplayer;

import android.content.Context;

import androidx.media3.common.AudioAttributes;
import androidx.media3.common.C;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector;

class ExoplayerProvider {
    private static volatile ExoPlayer simpleExoplayer;

    /**
     * The context is used only when the player is built.
     */
    static ExoPlayer getExoplayer(Context context) {
        if(simpleExoplayer == null) {
            synchronized (ExoplayerProvider.class){
                if(simpleExoplayer == null) {
                    AudioAttributes audioAttributes = new AudioAttributes.Builder()
                            .setUsage(C.USAGE_MEDIA)
                            .setContentType(C.AUDIO_CONTENT_TYPE_MUSIC)
                            .build();

                    // Passing true lets the player handle audio focus itself. It also pauses when
                    // audio becomes noisy and holds a local wake lock during playback.
                    simpleExoplayer = new ExoPlayer.Builder(context)
                            .setAudioAttributes(audioAttributes, true)
                            .setHandleAudioBecomingNoisy(true)
                            .setWakeMode(C.WAKE_MODE_LOCAL)
                            .setTrackSelector(new DefaultTrackSelector(context))
                            .build();
                }
            }
        }
        return simpleExoplayer;
    }

    /**
     * Stops, then releases; clearing the field lets getExoplayer build a new player.
     */
    static void releasePlayer() {
        if(simpleExoplayer != null) {
            simpleExoplayer.stop();
            simpleExoplayer.release();
            simpleExoplayer = null;
        }
    }

}
