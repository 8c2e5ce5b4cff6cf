package com.ixtetra.amritvarsha.exoplayer;

import android.net.Uri;

import androidx.annotation.IntDef;

import com.ixtetra.amritvarsha.network.ApisHandler;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class MediaUtils {
    private static final String TAG = "MediaUtils";

    public static final int VIDEO = 0; // when user wishes to stream video songs
    public static final int AUDIO = 1; // when user wishes to stream audio songs
    public static final int SESSION_VIDEO = 2; // when user wishes to stream session videos
    public static final int AUDIO_FROM_VIDEO = 3; // when user wishes to stream audio songs from Video songs table
    public static final int AUDIO_FROM_SESSION = 4; // when user wishes to stream audio songs from Video session songs table

    /**
     * SOURCE retention makes the check lint-only. Any int still compiles, and unknown values reach
     * the default branch at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({VIDEO, AUDIO, SESSION_VIDEO, AUDIO_FROM_VIDEO, AUDIO_FROM_SESSION})
    @interface MediaType {}

    /**
     * Builds the base stream URL plus songId, and only the base is trimmed. Example: base "S/ "
     * with songId "42" gives "S/42". Throws AssertionError for values outside MediaType.
     */
    public static Uri getStreamUri(@MediaType int mediaType, final String songId) {
        String songUri;
        switch (mediaType) {
            case VIDEO:
                songUri = ApisHandler.getVideoStream().trim() + songId;
                break;
            case AUDIO:
                songUri = ApisHandler.getAlbumStream().trim() + songId;
                break;
            case SESSION_VIDEO:
                songUri = ApisHandler.getVideoRecordingStream().trim() + songId;
                break;
            case AUDIO_FROM_VIDEO:
                songUri = ApisHandler.getAudioLibraryStream().trim() + songId;
                break;
            case AUDIO_FROM_SESSION:
                songUri = ApisHandler.getAudioRecordingStream().trim() + songId;
                break;
            default:
                throw new AssertionError("Unrecognized media type=" + mediaType + " with id=" + songId);

        }
        return Uri.parse(songUri);
    }
}
