/*
 * Adapts and merges lists of PlayableVideo. getVideosFromIdsLD splits an input list by kind,
 * reloads videos and sessions from their repositories by id, and keeps live entries exactly as
 * passed in. It then merges the two repository LiveData results in a MediatorLiveData that
 * re-sorts into input order on every emission. That order comes from one map built per call and
 * keyed by getUniqueKey, and the comparator reads the map through the same key function that built
 * it.
 */
package com.ixtetra.amritvarsha.video;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.Observer;

import com.ixtetra.amritvarsha.database.recording_sessions.RecordingSession;
import com.ixtetra.amritvarsha.database.recording_sessions.RecordingSessionsRepository;
import com.ixtetra.amritvarsha.database.track.Track;
import com.ixtetra.amritvarsha.database.videos.Video;
import com.ixtetra.amritvarsha.database.videos.VideoRepository;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PlayableVideoUtils {


    /**
     * Maps one-to-one in the same order, so index i of the result is the track of input i; a null
     * track is added as it is.
     */
    public static List<Track> getTracks(final List<PlayableVideo> playableVideos) {
        List<Track> tracks = new ArrayList<>();
        for (PlayableVideo playableVideo : playableVideos) {
            tracks.add(playableVideo.getTrack());
        }
        return tracks;
    }

    /**
     * Lists match only when both are non-null, equal in size, and agree at every index on both
     * unique id and kind; the same entries in a different order give false, and two null lists
     * also give false.
     */
    public static boolean areVideosListsSame(List<PlayableVideo> oldList, List<PlayableVideo> newList) {
        if(oldList==null || newList == null) {
            return  false;
        } else if(oldList.size() != newList.size()) {
            return false;
        } else {
            for (int i = 0; i < oldList.size(); i++) {
                // The id is a boxed Integer and is compared with equals, while the kind is a
                // primitive int compared with !=.
                if (!oldList.get(i).getVideoKindUniqueId().equals(newList.get(i).getVideoKindUniqueId())
                        || oldList.get(i).getVideoKind()!= newList.get(i).getVideoKind()
                )
                    return false;
            }
            return true;
        }
    }
    /**
     * Each emission is copied into a fresh ArrayList typed as PlayableVideo, because a List<Video>
     * cannot be assigned to List<PlayableVideo> directly.
     */
    public static LiveData<List<PlayableVideo>> getPlayableVideosLDFromVideos(final LiveData<List<Video>> videosLD) {
        final MediatorLiveData<List<PlayableVideo>> playableVideos = new MediatorLiveData<>();
        playableVideos.addSource(videosLD, new Observer<List<Video>>() {
            @Override
            public void onChanged(List<Video> videos) {
                playableVideos.setValue(new ArrayList<PlayableVideo>(videos));
            }
        });
        return playableVideos;
    }

    /**
     * Same adapter as the Video version, applied to recording sessions.
     */
    public static LiveData<List<PlayableVideo>> getPlayableVideosLDFromSessions(final LiveData<List<RecordingSession>> sessionsLD) {
        final MediatorLiveData<List<PlayableVideo>> playableVideos = new MediatorLiveData<>();
        playableVideos.addSource(sessionsLD, new Observer<List<RecordingSession>>() {
            @Override
            public void onChanged(List<RecordingSession> videos) {
                playableVideos.setValue(new ArrayList<PlayableVideo>(videos));
            }
        });
        return playableVideos;
    }

    /**
     * The result emits nothing until at least one repository LiveData emits, and the mediator
     * observes its sources only while it has active observers.
     */
    public static LiveData<List<PlayableVideo>> getVideosFromIdsLD(final List<PlayableVideo> inputVideos) {
        List<Integer> videoIds = new ArrayList<>(inputVideos.size());
        List<Integer> sessionIds = new ArrayList<>(inputVideos.size());
        final List<PlayableVideo> vimeoVideos = new ArrayList<>(inputVideos.size());
        // Maps the key of each distinct entry to the position where it first appears; for input
        // [VIDEO 5, SESSION 5, VIDEO 5] the keys 5-|-1 and 5-|-0 get 0 and 1, the repeated VIDEO 5
        // is skipped, and count ends at 2.
        Map<String, Integer> videoIdTypeToOrderMap = new HashMap<>(inputVideos.size());
        int count = 0;
        for (PlayableVideo playableVideo : inputVideos) {
            switch (playableVideo.getVideoKind()) {
                case PlayableVideo.VIDEO:
                    videoIds.add(playableVideo.getVideoKindUniqueId());
                    break;
                case PlayableVideo.SESSION:
                    sessionIds.add(playableVideo.getVideoKindUniqueId());
                    break;
                // Live entries are not reloaded; the passed objects are merged back unchanged on
                // every emission.
                case PlayableVideo.LIVE:
                    vimeoVideos.add(playableVideo);
                    break;
                default:
                    // Any kind outside the three constants ends the call before any repository is
                    // queried.
                    throw new AssertionError("Unsupported type of playableVideo, id="+ playableVideo.getVideoKindUniqueId()+", type="+ playableVideo.getVideoKind());
            }
            // Only the first occurrence of a key sets its order, so duplicates share one slot and
            // count equals the number of distinct keys.
            if (!videoIdTypeToOrderMap.containsKey(getUniqueKey(playableVideo))) {
                videoIdTypeToOrderMap.put(getUniqueKey(playableVideo), count);
                count++;
            }
        }
        // Both queries are started up front with the id lists gathered above; a kind with no
        // entries still passes its empty list.
        LiveData<List<Video>> videosList = VideoRepository.getInstance().getAllVideosById(videoIds);
        LiveData<List<RecordingSession>> sessions = new RecordingSessionsRepository().getAllSessionsById(sessionIds);

        final MediatorLiveData<List<PlayableVideo>> mediatorLiveData = new MediatorLiveData();
        mediatorLiveData.addSource(videosList, new Observer<List<Video>>() {
            @Override
            public void onChanged(List<Video> videos) {
                // Runs when the video query emits; a session list that has not arrived yet counts
                // as empty, so the first emission may lack sessions, and a complete list follows
                // once sessions emit.
                int newSize = videos.size() +
                        (sessions.getValue() == null ? 0 : sessions.getValue().size())
                        + vimeoVideos.size();
                List<PlayableVideo> mergedVideoSessions = new ArrayList<>(newSize);
                mergedVideoSessions.addAll(videos);
                // The order of these addAll calls does not decide the result, since
                // getSortedVideos reorders everything by the first-appearance map.
                mergedVideoSessions.addAll(vimeoVideos);
                if(sessions.getValue() != null) {
                    mergedVideoSessions.addAll(sessions.getValue());
                }
                List<PlayableVideo> sortedVideos = getSortedVideos(mergedVideoSessions, videoIdTypeToOrderMap);
                mediatorLiveData.setValue(sortedVideos);
            }
        });
        // Mirror of the video observer; here sessions is the emitted list, shadowing the outer
        // LiveData of the same name, and it is combined with the latest video list or with none if
        // videos have not emitted yet.
        mediatorLiveData.addSource(sessions, new Observer<List<RecordingSession>>() {
            @Override
            public void onChanged(List<RecordingSession> sessions) {
                int newSize = sessions.size() +
                        (videosList.getValue() == null ? 0 : videosList.getValue().size())
                        + vimeoVideos.size();
                List<PlayableVideo> mergedVideoSessions = new ArrayList<>(newSize);
                mergedVideoSessions.addAll(sessions);
                mergedVideoSessions.addAll(vimeoVideos);
                if(videosList.getValue() != null) {
                    mergedVideoSessions.addAll(videosList.getValue());
                }
                List<PlayableVideo> sortedVideos = getSortedVideos(mergedVideoSessions, videoIdTypeToOrderMap);
                mediatorLiveData.setValue(sortedVideos);

            }
        });
        return mediatorLiveData;
    }

    /**
     * Returns sorted videos in same order as inputVideos list
     * videoIdTypeToOrderMap should have mapping of videoId to their index/order in inputVideos
     */

    private static List<PlayableVideo> getSortedVideos(final List<PlayableVideo> videos, Map<String, Integer> videoIdTypeToOrderMap) {
        // Sorts a copy so the merged list passed in is left unchanged; with a null map the copy is
        // returned in merge order.
        List<PlayableVideo> sortedVideos = new ArrayList<>(videos);
        if (videoIdTypeToOrderMap != null) {
            Collections.sort(sortedVideos, new Comparator<PlayableVideo>() {
                @Override
                public int compare(PlayableVideo video1, PlayableVideo video2) {
                    Integer order1 = videoIdTypeToOrderMap.get(getUniqueKey(video1));
                    Integer order2 = videoIdTypeToOrderMap.get(getUniqueKey(video2));
                    // The smaller first-appearance index sorts first; Collections.sort is stable,
                    // so entries that share a key, such as a live entry listed twice, keep their
                    // merged order.
                    return order1 - order2;
                }
            });
        }
        return sortedVideos;
    }

    /**
     * Generates string from videoId and videoKind so as to be easily comparable. Because videoId is some kind of primary key. For example, Video and session
     * has same ids that might add wrong ordering elements. So videoKind can distinguish between both PlaybleVideo type
     */
    private static String getUniqueKey(final PlayableVideo playableVideo) {
        // The key depends only on the unique id and the kind, so two objects with the same id and
        // kind count as one entry for ordering.
        return  playableVideo.getVideoKindUniqueId() + "-|-" + playableVideo.getVideoKind();
    }

}
