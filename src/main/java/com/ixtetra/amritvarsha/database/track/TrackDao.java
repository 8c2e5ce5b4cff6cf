/*
 * Declares the storage operations for tracks. Most methods come in audio, video and recording
 * session triples that read or write download status, uid, progress and start time, or that pause,
 * reset or rectify downloads. Further methods are LiveData queries by ids, status or playlist.
 * TrackRepository chooses the member of each triple from a track's type, so a new type needs a new
 * method in every triple.
 */
package com.ixtetra.amritvarsha.database.track;

import androidx.lifecycle.LiveData;

import java.util.List;

public interface TrackDao {

    LiveData<List<Track>> getAudioTracksForIds(List<Integer> ids);

    LiveData<List<Track>> getVideoTracksForIds(List<Integer> ids);

    LiveData<List<Track>> getSessionTracksForIds(List<Integer> ids);

    /**
     * Takes one id list per type, because an id alone does not identify a track across types.
     */
    LiveData<List<Track>> getAllTracksByIds(List<Integer> audioIds,
                                            List<Integer> videoIds,
                                            List<Integer> sessionIds);

    Integer getAudioDownloadStatus(String downloadUid);

    Integer getVideoDownloadStatus(String downloadUid);

    Integer getRecordingSessionDownloadStatus(String downloadUid);

    void updateAudioDownloadStatus(int id, int newStatus);

    void updateVideoDownloadStatus(int id, int newStatus);

    void updateRecordingSessionDownloadStatus(int id, int newStatus);

    void updateAudioDownloadUid(int id, String newDownloadUid);

    void updateVideoDownloadUid(int id, String newDownloadUid);

    void updateRecordingSessionDownloadUid(int id, String newDownloadUid);

    void updateAudioDownloadProgress(int id, int newDownloadProgress);

    void updateVideoDownloadProgress(int id, int newDownloadProgress);

    void updateRecordingSessionDownloadProgress(int id, int newDownloadProgress);

    void setAudioDownloadStartedAt(int id, long timeNowMs);

    void setVideoDownloadStartedAt(int id, long timeNowMs);

    void setRecordingSessionDownloadStartedAt(int id, long timeNowMs);

    /**
     * The varargs let a single query match several status codes.
     */
    LiveData<List<Track>> getAllTracksByStatus(int... downloadStatuses);

    void pauseAllAudioInTransit();

    void pauseAllVideoInTransit();

    void pauseAllRecordingSessionInTransit();

    void resetAudioDownloadState();

    void resetVideoDownloadState();

    void resetRecordingSessionDownloadState();

    void rectifyStatusIfNeededVideo(String downloadUid);

    void rectifyStatusIfNeededAudio(String downloadUid);

    void rectifyStatusIfNeededRecordingSession(String downloadUid);

    void resetSingleAudioDownloadState(String downloadUid);


    void resetSingleVideoDownloadState(String downloadUid);

    void resetSingleRecordingSessionDownloadState(String downloadUid);

    LiveData<List<Track>> getTracksForPlaylist(final int playlistId);


    List<Track> getTracksForIdsTitles(int[] ids, String[] titles);

}
