/*
 * Common interface through which videos, recording sessions and live entries are listed, ordered,
 * tracked and played; the utilities copy Video and RecordingSession lists straight into
 * PlayableVideo lists, so both types implement it.
 */
package com.ixtetra.amritvarsha.video;

import android.net.Uri;

import androidx.annotation.IntDef;

import com.ixtetra.amritvarsha.database.WatchListVideos.WatchListVideo;
import com.ixtetra.amritvarsha.database.track.Track;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface PlayableVideo {

    /**
     * Kind codes; ordering in PlayableVideoUtils keys on id plus kind, because an id is unique
     * only within one kind.
     */
    int SESSION = 0;
    int VIDEO = 1;
    int LIVE = 2;

    /**
     * Source codes share values with kind codes (YOUTUBE equals VIDEO), and UNKNOWN is not part of
     * the VideoSource IntDef.
     */
    int YOUTUBE = 1;
    int VIMEO = 2;
    int UNKNOWN = 0;
    String getDescription();
    String getTags();
    String getThumbCompleteUrl();

    @VideoSource
    int getVideoSource();

    String getTitle();
    @VideoKind
    int getVideoKind();
    Track getTrack();
    Integer getVideoKindUniqueId();
    WatchListVideo createWatchlistVideo(int currentPosition);
    String getYoutubeId();
    Uri getVimeoUri();
    Integer getViews();
    boolean isAudioAvailable();
    boolean isAvailable();

    @Retention(RetentionPolicy.SOURCE)
    @IntDef({SESSION, VIDEO, LIVE})
    public @interface VideoKind{
    }

    @Retention(RetentionPolicy.SOURCE)
    @IntDef({YOUTUBE, VIMEO})
    @interface VideoSource {
    }



}
