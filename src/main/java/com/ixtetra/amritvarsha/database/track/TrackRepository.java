/*
 * Hides the per-type split of TrackDao behind methods that take a Track or a track type and
 * forward to the audio, video or recording session variant. For an unknown type, each switch logs
 * an error and either does nothing or returns null. Bulk reset, pause and rectify call all three
 * variants one after another. getTracksFromIds splits the requested tracks by type for one
 * combined query, then wraps the result in a MediatorLiveData that re-sorts every emission into
 * the requested order using getHashKey.
 */
package com.ixtetra.amritvarsha.database.track;

import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;

import com.ixtetra.amritvarsha.AmritVarshaApplication;
import com.ixtetra.amritvarsha.database.Database;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TrackRepository {

    private final static String TAG = "TrackRepository";

    private TrackDao trackDao;

    public TrackRepository() {
        // Unlike RishiAmritRepository, this gets its DAO through Database.getInstance with the
        // application context.
        Database db = Database.getInstance(AmritVarshaApplication.getContext());
        trackDao = db.trackDao();
    }

    public void updateDownloadUid(Track track, String downloadUid) {
        switch (track.getTrackType()) {
            case Track.VIDEO:
                // track.getId() is unboxed to int here, so the track must have a non-null id; the
                // same holds for every per-track update below.
                trackDao.updateVideoDownloadUid(track.getId(), downloadUid);
                break;
            case Track.AUDIO:
                trackDao.updateAudioDownloadUid(track.getId(), downloadUid);
                break;
            case Track.RECORDING_SESSION:
                trackDao.updateRecordingSessionDownloadUid(track.getId(), downloadUid);
                break;
            default:
                Log.e(TAG, "Unhandled case of track type, fix ASAP!, got " + track.getTrackType());
        }
    }

    public Integer getDownloadStatus(int trackType, final String uid) {
        // Looks up by download uid instead of by Track, so the caller only needs to supply the
        // type.
        switch (trackType) {
            case Track.VIDEO:
                return trackDao.getVideoDownloadStatus(uid);
            case Track.AUDIO:
                return trackDao.getAudioDownloadStatus(uid);
            case Track.RECORDING_SESSION:
                return trackDao.getRecordingSessionDownloadStatus(uid);
            default:
                Log.e(TAG, "Unhandled case of track type, fix ASAP!, got " + trackType);
                return null;
        }
    }

    /**
     * newStatus is unboxed for the DAO's int parameter, so it must not be null.
     */
    public void updateDownloadStatus(Track track, Integer newStatus) {
        switch (track.getTrackType()) {
            case Track.VIDEO:
                trackDao.updateVideoDownloadStatus(track.getId(), newStatus);
                break;
            case Track.AUDIO:
                trackDao.updateAudioDownloadStatus(track.getId(), newStatus);
                break;
            case Track.RECORDING_SESSION:
                trackDao.updateRecordingSessionDownloadStatus(track.getId(), newStatus);
                break;
            default:
                Log.e(TAG, "Unhandled case of track type, fix ASAP!, got " + track.getTrackType());
        }
    }


    /**
     * newProgress is unboxed in the same way and must not be null.
     */
    public void updateDownloadProgress(Track track, Integer newProgress) {
        switch (track.getTrackType()) {
            case Track.VIDEO:
                trackDao.updateVideoDownloadProgress(track.getId(), newProgress);
                break;
            case Track.AUDIO:
                trackDao.updateAudioDownloadProgress(track.getId(), newProgress);
                break;
            case Track.RECORDING_SESSION:
                trackDao.updateRecordingSessionDownloadProgress(track.getId(), newProgress);
                break;
            default:
                Log.e(TAG, "Unhandled case of track type, fix ASAP!, got " + track.getTrackType());
        }
    }

    public void setDownloadStartedAt(Track track, long timeNowMs) {
        switch (track.getTrackType()) {
            case Track.VIDEO:
                trackDao.setVideoDownloadStartedAt(track.getId(), timeNowMs);
                break;
            case Track.AUDIO:
                trackDao.setAudioDownloadStartedAt(track.getId(), timeNowMs);
                break;
            case Track.RECORDING_SESSION:
                trackDao.setRecordingSessionDownloadStartedAt(track.getId(), timeNowMs);
                break;
            default:
                Log.e(TAG, "Unhandled case of track type, fix ASAP!, got " + track.getTrackType());
        }
    }

    public void resetWholeDownloadState() {
        // Issues three separate DAO calls, one per track type, in this order.
        trackDao.resetAudioDownloadState();
        trackDao.resetVideoDownloadState();
        trackDao.resetRecordingSessionDownloadState();
    }

    public void pauseAllInTransit() {
        // Every type must appear here, because each DAO method pauses only its own type.
        trackDao.pauseAllAudioInTransit();
        trackDao.pauseAllVideoInTransit();
        trackDao.pauseAllRecordingSessionInTransit();
    }

    public void resetSingleTrackDownloadState(int trackType, String downloadUid) {
        switch (trackType) {
            case Track.AUDIO:
                trackDao.resetSingleAudioDownloadState(downloadUid);
                break;
            case Track.VIDEO:
                trackDao.resetSingleVideoDownloadState(downloadUid);
                break;
            case Track.RECORDING_SESSION:
                trackDao.resetSingleRecordingSessionDownloadState(downloadUid);
                break;
            default:
                Log.e(TAG, "Unhandled case. Fix ASAP! track-type=" + trackType);
        }
    }

    public LiveData<List<Track>> getAllTracksByStatus(int... statusCodes) {
        // Returns the DAO's LiveData unchanged, without the re-sorting that getTracksFromIds
        // applies.
        return trackDao.getAllTracksByStatus(statusCodes);
    }

    /* This function should be called for all downloadUid where certainty is low about whether the
       right status was set inside the database.
     */
    public void rectifyDownloadStatusIfNeeded(String downloadableUid) {
        // Sends the uid to all three variants, so the caller does not need to know the track type.
        trackDao.rectifyStatusIfNeededAudio(downloadableUid);
        trackDao.rectifyStatusIfNeededVideo(downloadableUid);
        trackDao.rectifyStatusIfNeededRecordingSession(downloadableUid);
    }


    public LiveData<List<Track>> getTracksFromIds(List<Track> tracksToDownload) {
        // Separate the audio, video and recording session track ids.
        List<Integer> audioIds = new ArrayList<>();
        List<Integer> videoIds = new ArrayList<>();
        List<Integer> sessionIds = new ArrayList<>();

        // Records each requested track's position under its hash key, for example "1:5" -> 0 and
        // "0:5" -> 1. An audio and a video with the same id therefore keep separate positions, and
        // a duplicate track keeps its later index.
        final Map<String, Integer> trackToOrderMap = new HashMap<>();

        for (int i=0; i< tracksToDownload.size(); i++) {
            Track track = tracksToDownload.get(i);
            trackToOrderMap.put(track.getHashKey(), i);
            // A track with any other type still goes into the order map but is never queried.
            switch (track.getTrackType()) {
                case Track.AUDIO:
                    audioIds.add(track.getId());
                    break;
                case Track.VIDEO:
                    videoIds.add(track.getId());
                    break;
                case Track.RECORDING_SESSION:
                    sessionIds.add(track.getId());
                    break;
            }
        }

        // A single query covers all three id lists; the DAO decides the result order, and the
        // mediator below restores the requested order.
        LiveData<List<Track>> allTracks = trackDao.getAllTracksByIds(audioIds, videoIds, sessionIds);
        MediatorLiveData<List<Track>> updatedTracks = new MediatorLiveData<>();

        // Every emission from the source is re-sorted and pushed, including later database
        // changes. The mediator only observes its source while it has an active observer itself.
        updatedTracks.addSource(allTracks, fetchedTracks -> {
            List<Track> sortedTracks = getSortedTracks(fetchedTracks, trackToOrderMap);
            updatedTracks.setValue(sortedTracks);
        });

        return updatedTracks;
    }

    public LiveData<List<Track>> getTracksForPlaylist(int playlistId) {
        return trackDao.getTracksForPlaylist(playlistId);
    }

    // Sorts the fetched tracks by the position stored for each track's hash key in trackToOrderMap.
    private List<Track> getSortedTracks(final List<Track> fetchedTracks,
                                        Map<String, Integer> trackToOrderMap) {
        List<Track> toReturnTracks = new ArrayList<>();
        // A null emission becomes an empty list rather than null.
        if (fetchedTracks != null) {
            toReturnTracks.addAll(fetchedTracks);
        }

        // Without a map the fetched order is returned as it is; getTracksFromIds always passes a
        // map.
        if (trackToOrderMap == null) return toReturnTracks;

        // For example, fetched [VIDEO 5, AUDIO 3] with the map {"0:3" -> 0, "1:5" -> 1} becomes
        // [AUDIO 3, VIDEO 5].
        Collections.sort(toReturnTracks, (track1, track2) -> {
            Integer ord1 = trackToOrderMap.get(track1.getHashKey());
            Integer ord2 = trackToOrderMap.get(track2.getHashKey());

            // A track missing from the map compares as equal to anything and logs an error on
            // every comparison. Where it ends up then depends on which comparisons the sort makes.
            if (ord1 == null || ord2 == null) {
                Log.e(TAG, "Unexpected! Why do tracks " + track1.toString() + " and \n " + track2.toString() + " not exist in order map? Debug ASAP!");
                return 0;
            }

            // Subtraction cannot overflow here, because positions are list indexes, which are
            // small and non-negative.
            return ord1 - ord2;
        });

        return toReturnTracks;
    }

}
