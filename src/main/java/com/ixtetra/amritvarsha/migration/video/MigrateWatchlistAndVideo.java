/*
 * Copies watchlists and their video entries from the old watchlist tables into the new ones, then
 * records whether enough entries made it across. Each old watchlist is matched to a new one by
 * name or inserted, which gives an old-to-new id map. Old watchlist-video rows are then grouped by
 * the (type, id) pair each reports. The referenced videos and recording sessions are loaded from
 * the new tables in one call each, and a new entry is built for every row whose title matches and
 * whose watchlist was mapped. The share of rows migrated, checked against a fixed threshold,
 * decides whether MigrationStatus marks the step done or records a failed attempt.
 */
package com.ixtetra.amritvarsha.migration.video;

import android.content.Context;
import android.util.Log;
import android.util.Pair;
import android.util.SparseArray;
import android.util.SparseIntArray;

import com.ixtetra.amritvarsha.database.WatchListVideos.WatchListVideo;
import com.ixtetra.amritvarsha.database.WatchListVideos.WatchlistVideosDao;
import com.ixtetra.amritvarsha.database.recording_sessions.RecordingSession;
import com.ixtetra.amritvarsha.database.recording_sessions.RecordingSessionsDao;
import com.ixtetra.amritvarsha.database.videos.Video;
import com.ixtetra.amritvarsha.database.videos.VideoDao;
import com.ixtetra.amritvarsha.migration.MigrationStatus;
import com.ixtetra.amritvarsha.migration.database.video.Watchlist;
import com.ixtetra.amritvarsha.migration.database.video.WatchlistDao;
import com.ixtetra.amritvarsha.migration.database.video.WatchlistVideoDao;
import com.ixtetra.amritvarsha.migration.database.video.WatchlistVideoExtended;

import java.util.ArrayList;
import java.util.List;

public class MigrateWatchlistAndVideo {
    private static final String TAG = "MigrateWatchlistAndVdeo";
    /**
     * Percentage of old watchlist-video rows that must become new entries for the migration to
     * count as successful. The check uses >=, so 3 of 4 rows (75%) passes and 2 of 3 (about 66.7%)
     * does not.
     */
    private static final int SUCCESS_CRITERION_PERCENTAGE_WATCHLIST_VIDEOS_MIGRATED = 75;

    /**
     * Does all its work synchronously and keeps every intermediate result in local collections, so
     * nothing carries over between calls. The old DAOs are only read. The new watchlist and
     * watchlist-video DAOs are written, and the new video and session DAOs are only read, to look
     * up names and images.
     */
    public static void run(Context applicationContext, WatchlistDao oldWLDao,
                           WatchlistVideoDao oldVideosInWLDao, VideoDao newVideoDao,
                           RecordingSessionsDao newSessionDao,
                           com.ixtetra.amritvarsha.database.WatchList.WatchlistDao newWLDao,
                           WatchlistVideosDao newVideosInWLDao){
        Log.d(TAG, "Running migration for Watchlist and Video.");
        // get list of all watchlists
        List<Watchlist> oldWLs = oldWLDao.getAllWatchlists();
        // With no old watchlists there are no entries to move, so success is recorded straight
        // away and the new tables are left untouched.
        if (oldWLs.size() ==0 ){
            Log.d(TAG,"No watchlists to migrate.");
            setMigrationResult(applicationContext, true);
            return;
        }
        Log.d(TAG,"Number of watchlists to migrate = "+oldWLs.size());
        // for each of those, create a new watchlist unless a watchlist of that name exists already
        SparseIntArray oldWlIdToNewWlIdMap = new SparseIntArray();
        for (Watchlist oldWL:oldWLs){
            // The name is the merge key: an old watchlist whose name already exists in the new
            // table is mapped onto that row instead of being inserted again.
            com.ixtetra.amritvarsha.database.WatchList.Watchlist newWL = newWLDao.getWatchListWithName(oldWL.getName());
            if ( newWL != null){
                Log.d(TAG,"Found new existing watchlist with name "+oldWL.getName());
                oldWlIdToNewWlIdMap.put(oldWL.getId(),newWL.getId());
                continue;
            }
            newWL = new com.ixtetra.amritvarsha.database.WatchList.Watchlist(oldWL.getName(),
                    oldWL.getThumb());
            // The DAO returns the inserted row id as a long. It is narrowed to int and stored on
            // the object, so the map records the real new id.
            newWL.setId((int)newWLDao.insert(newWL));
            oldWlIdToNewWlIdMap.put(oldWL.getId(),newWL.getId());
        }
        Log.d(TAG,"Created new watchlists.");

        // get all (watchlist)x(videos)
        List<WatchlistVideoExtended> oldWLVideos = oldVideosInWLDao.getAllWatchlistsWithVideos();
        Log.d(TAG,"Number of watchlist-videos to migrate = "+oldWLVideos.size());

        // for each of those (watchlist)x(videos)
        // * get trueVideoId and trueVideoType
        // * if not found, log a meaningful message and skip to next
        // * now put in a map with key as trueVideoId
        SparseArray<List<WatchlistVideoExtended>> trueIdToRawWLVEList = new SparseArray<>();
        SparseArray<List<WatchlistVideoExtended>> trueIdToRawSessionWLVEList = new SparseArray<>();
        // Ids to load from the new tables are added once per old row, so an id shared by two rows
        // appears twice.
        List<Integer> oldVideosToFetch = new ArrayList<>();
        List<Integer> oldSessionsToFetch = new ArrayList<>();
        // Type 0 ids are fetched from videos and type 1 ids from recording sessions. Any other
        // type is grouped in neither map and never fetched, so its rows are never migrated.
        for (WatchlistVideoExtended oldWLVideo:oldWLVideos){
            // Either a (type, id) pair or null. A null row is logged and skipped, but it still
            // counts in the denominator of the migrated share.
            Pair<Integer, Integer> trueVideoTypeId = oldWLVideo.getTrueVideoTypeId();
            if (trueVideoTypeId ==null){
                Log.d(TAG,"Could not read true video id and type for watchlistid="+
                        oldWLVideo.getWatchlistId()+" and video title = "+oldWLVideo.getVideoTitle()+
                        ". Skipping to next video.");
                continue;
            }
            // For an unrecognised type, a throwaway SparseArray is picked so the grouping below
            // runs without a special case; its contents are then simply discarded.
            SparseArray<List<WatchlistVideoExtended>> typeMap = trueVideoTypeId.first == 0 ?
                    trueIdToRawWLVEList : (trueVideoTypeId.first == 1 ?
                    trueIdToRawSessionWLVEList : new SparseArray<List<WatchlistVideoExtended>>());
            // The first row for an id starts a one-element list; later rows for the same id are
            // appended to it.
            if(typeMap.get(trueVideoTypeId.second,null) !=null){
                typeMap.get(trueVideoTypeId.second).add(oldWLVideo);
            } else {
                typeMap.put(trueVideoTypeId.second, new ArrayList<WatchlistVideoExtended>(){{add(oldWLVideo);}});
            }
            if(trueVideoTypeId.first == 0){
                oldVideosToFetch.add(trueVideoTypeId.second);
            } else if(trueVideoTypeId.first == 1){
                oldSessionsToFetch.add(trueVideoTypeId.second);
            } else {
                Log.e(TAG,"Logic error, type of video not recognized, it was "+trueVideoTypeId.first);
            }
        }

        // get videos and sessions that we need to add
        List<Video> allVideos = newVideoDao.getVideos(oldVideosToFetch);
        List<RecordingSession> allSessions = newSessionDao.getSessions(oldSessionsToFetch);

        // for all those videos and sessions, check names and create WatchListVideos for the new table
        List<WatchListVideo> newWLVideo = new ArrayList<>();
        for (Video video:allVideos){
            // A null here means the lookup returned an id that no grouped row asked for.
            List<WatchlistVideoExtended> oldVideoWLList = trueIdToRawWLVEList.get(video.getId(),null);
            if(oldVideoWLList ==null){
                Log.e(TAG,"Internal error. No WLVE found for trueVideoId="+video.getId());
                continue;
            }
            // Every old row pointing at this video is checked. Its stored title must equal the
            // video's name exactly (String.equals is case-sensitive), and its watchlist must have
            // a new id. A row failing either check is skipped and lowers the migrated share.
            for(WatchlistVideoExtended oldVideoWL:oldVideoWLList){
                // basic check
                if(!video.getName().equals(oldVideoWL.getVideoTitle())){
                    Log.e(TAG,"Name of video = "+video.getName()+" doesn't match wlve title = "
                            +oldVideoWL.getVideoTitle()+", skipping to next.");
                    continue;
                }
                // -1 comes back only when the old watchlist id was never put in the map, for
                // example when a row refers to a watchlist not returned by getAllWatchlists.
                if(oldWlIdToNewWlIdMap.get((int)oldVideoWL.getWatchlistId(),-1)== -1){
                    Log.e(TAG,"Internal error. No new watchlist id found for old watchlist id = "+
                            oldVideoWL.getWatchlistId());
                    continue;
                }
                // The new entry takes the video's own image and name, the mapped watchlist id and
                // the video id, with no session id. The 0 default is never used, because the -1
                // check above has already passed.
                newWLVideo.add(new WatchListVideo(video.getImageName(), video.getName(),
                        oldWlIdToNewWlIdMap.get((int)oldVideoWL.getWatchlistId(),0),
                        video.getId(), null));
            }
        }
        // Uses the same grouping lookup and checks as the video loop, but the entry carries the
        // session id and leaves the video id null.
        for (RecordingSession session:allSessions){
            List<WatchlistVideoExtended> oldVideoWLList = trueIdToRawSessionWLVEList.get(session.getId(),null);
            if(oldVideoWLList ==null){
                Log.e(TAG,"Internal error. No WLVE found for trueVideoId="+session.getId());
                continue;
            }
            for(WatchlistVideoExtended oldVideoWL:oldVideoWLList){
                // basic check
                if(!session.getName().equals(oldVideoWL.getVideoTitle())){
                    Log.e(TAG,"Name of video = "+session.getName()+" doesn't match wlve title = "
                            +oldVideoWL.getVideoTitle()+", skipping to next.");
                    continue;
                }
                if(oldWlIdToNewWlIdMap.get((int)oldVideoWL.getWatchlistId(),-1)== -1){
                    Log.e(TAG,"Internal error. No new watchlist id found for old watchlist id = "+
                            oldVideoWL.getWatchlistId());
                    continue;
                }
                newWLVideo.add(new WatchListVideo(session.getImageName(), session.getName(),
                        oldWlIdToNewWlIdMap.get((int)oldVideoWL.getWatchlistId(),0),
                        null, session.getId()));
            }
        }

        // load all new watchlist videos into new database
        newVideosInWLDao.insert(newWLVideo);
        // update images for watchlists that have none
        newVideosInWLDao.updateWatchlistEmptyImages();
        // check how many migrated compared success criterion
        float percentageMigrated = (oldWLVideos.size()==0 ?
                1f:
                ((float)newWLVideo.size()/(float)oldWLVideos.size()))*100;
        // By this point all built entries have gone to the new table in a single insert call. The
        // share counts every old row, including those skipped for an unreadable or unknown type, a
        // missing video or session, or a mismatched title. Example: 8 entries from 10 old rows
        // gives 80%. An empty old table gives 1 × 100 = 100% rather than a division by zero.
        Log.d(TAG,"Number of watchlist-videos successfully migrated = "+newWLVideo.size()
                +"/"+oldWLVideos.size()+" = "+percentageMigrated+"%.");
        // Exactly 75% counts as success.
        if(percentageMigrated >= SUCCESS_CRITERION_PERCENTAGE_WATCHLIST_VIDEOS_MIGRATED){
            Log.d(TAG,"Percentage migrated is greater than success criterion. Migration "
                +" is therefore successful.");
            setMigrationResult(applicationContext, true);
        } else {
            Log.d(TAG,"Percentage migrated is less than success criterion. Migration "
                    +"is therefore not successful.");
            setMigrationResult(applicationContext, false);
        }
    }

    /**
     * Both outcomes are recorded under the same "migration_watchlist" key. Success marks the step
     * done. Failure goes through markMigrationFailedAttemptAndMaybeMarkDone, whose own rules
     * decide whether the step is also marked done.
     */
    private static void setMigrationResult(Context applicationContext, boolean success){
        if (success){
            Log.d(TAG,"Migration for Watchlist and Video successful.");
            MigrationStatus.markMigrationDone(applicationContext,
                    "migration_watchlist");
        } else {
            Log.d(TAG,"Migration for Watchlist and Video failed.");
            MigrationStatus.markMigrationFailedAttemptAndMaybeMarkDone(applicationContext,
                    "migration_watchlist");
        }
    }
}
