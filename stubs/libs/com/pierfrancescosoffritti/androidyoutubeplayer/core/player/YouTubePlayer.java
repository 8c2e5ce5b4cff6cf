// Stand-in, written for this app: the served android-youtube-player 12.1.2 interface plus the one member
// that the app's customised build of that library had, disableYoutubePlayerUselessViews(). It only
// affects how the web player page is drawn, so here it does nothing.
package com.pierfrancescosoffritti.androidyoutubeplayer.core.player;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.YouTubePlayerListener;

public interface YouTubePlayer {
    void loadVideo(String videoId, float startSeconds);
    void cueVideo(String videoId, float startSeconds);
    void play();
    void pause();
    void nextVideo();
    void previousVideo();
    void playVideoAt(int index);
    void setLoop(boolean loop);
    void setShuffle(boolean shuffle);
    void mute();
    void unMute();
    void isMutedAsync(BooleanProvider callback);
    void setVolume(int volumePercent);
    void seekTo(float time);
    void setPlaybackRate(PlayerConstants.PlaybackRate playbackRate);
    void toggleFullscreen();
    boolean addListener(YouTubePlayerListener listener);
    boolean removeListener(YouTubePlayerListener listener);

    default void disableYoutubePlayerUselessViews() {
    }
}
