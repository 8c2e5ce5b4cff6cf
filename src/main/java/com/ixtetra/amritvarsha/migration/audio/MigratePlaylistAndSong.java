/*
 * Copies playlists and their song memberships from the old tables into the new playlist and
 * playlist-track tables. run first maps each old playlist id to a new one, either by reusing a new
 * playlist with the same name or by inserting one, and records one audio id for each inserted
 * playlist that has no thumb. It then groups old playlist songs by audio id and fetches new tracks
 * for all (audio id, title) pairs through Utils.getTracksInBatches. From those tracks it fills in
 * missing thumbs and builds a PlaylistTracks row for each track whose name matches a song title,
 * inserting all rows in one call. The ratio of inserted rows to old playlist songs decides the
 * result recorded under "migration_playlist".
 */
package com.ixtetra.amritvarsha.migration.audio;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.util.SparseIntArray;

import com.ixtetra.amritvarsha.database.PlaylistTracks.PlaylistTracks;
import com.ixtetra.amritvarsha.database.PlaylistTracks.PlaylistTracksDao;
import com.ixtetra.amritvarsha.database.track.Track;
import com.ixtetra.amritvarsha.database.track.TrackDao;
import com.ixtetra.amritvarsha.migration.MigrationStatus;
import com.ixtetra.amritvarsha.migration.Utils;
import com.ixtetra.amritvarsha.migration.database.audio.Playlist;
import com.ixtetra.amritvarsha.migration.database.audio.PlaylistDao;
import com.ixtetra.amritvarsha.migration.database.audio.PlaylistSongExtended;
import com.ixtetra.amritvarsha.migration.database.audio.PlaylistSongsDao;

import java.util.ArrayList;
import java.util.List;

public class MigratePlaylistAndSong {
    private final static String TAG = "MigratePlaylistAndSong";

    /**
     * Minimum percentage of old playlist songs that must produce a new playlist-track row for run
     * to report success.
     */
    private final static int SUCCESS_CRITERION_PERCENTAGE_PLAYLIST_TRACKS_MIGRATED = 75;

    public static void run(Context applicationContext, PlaylistDao oldPlaylistDao, PlaylistSongsDao oldPlaylistSongsDao, TrackDao newTrackDao,
                           com.ixtetra.amritvarsha.database.Playlist.PlaylistDao newPlaylistDao, PlaylistTracksDao newPlaylistTracksDao) {
        Log.d(TAG, "Running migration for Playlist and Song.");

        List<Playlist> oldPlaylists = oldPlaylistDao.getAllPlaylists();
        // With no playlists, the songs table is never read and the run is reported as success.
        if (oldPlaylists.size() == 0) {
            Log.d(TAG, "No playlists to migrate.");
            setMigrationResult(applicationContext, true);
            return;

        }
        Log.d(TAG, "Number of playlists to migrate = " + oldPlaylists.size());

        // Create all required playlists, i.e. with a condition that one with same name doesn't exist already
        // We will also need to maintain a map of these for later use..
        // Map<old_playlist_id, new_playlist_id>
        // Also mark the audios which will be used to set the playlist thumb for null playlist thumb ones.
        SparseIntArray audioIdToOldPlaylistId = new SparseIntArray();
        // Every old playlist id gets an entry here, either reused or newly inserted; later lookups
        // use -1 as the absent marker.
        SparseIntArray oldToNewPlaylistIds = new SparseIntArray();
        for (Playlist oldPlaylist : oldPlaylists) {
            com.ixtetra.amritvarsha.database.Playlist.Playlist newExistingPlaylist = newPlaylistDao.getPlaylist(oldPlaylist.getName());
            // A reused playlist keeps its existing thumb and is not registered for a thumb update.
            if (newExistingPlaylist != null) {
                Log.d(TAG, "Found new existing playlist with name " + oldPlaylist.getName());
                oldToNewPlaylistIds.put(oldPlaylist.getId(), newExistingPlaylist.getId());
                continue;
            }

            // The map is keyed by audio id, so if two thumbless playlists yield the same audio id,
            // only the later playlist keeps the entry and gets a thumb.
            if (TextUtils.isEmpty(oldPlaylist.getThumb())) {
                int audioIdTheShouldBeAssociatedWithThisPlaylist = oldPlaylistSongsDao.getOneAudioForPlaylist(oldPlaylist.getId());
                // WARNING: No checking of return value, not checking for existence of audio id.. Be aware
                audioIdToOldPlaylistId.put(audioIdTheShouldBeAssociatedWithThisPlaylist, oldPlaylist.getId());
            }
            com.ixtetra.amritvarsha.database.Playlist.Playlist playlistToInsert = new com.ixtetra.amritvarsha.database.Playlist.Playlist(oldPlaylist.getName(), oldPlaylist.getThumb());
            // insert returns the new row id as a long; it is narrowed to int so it can be stored
            // in the SparseIntArray mapping.
            playlistToInsert.setId((int) newPlaylistDao.insert(playlistToInsert));
            oldToNewPlaylistIds.put(oldPlaylist.getId(), playlistToInsert.getId());
        }
        Log.d(TAG, "Created new playlists.");


        // All required playlists have been successfully created.
        // For every audio id, fetch the matching new tracks and add those whose name matches the
        // old playlist song's title to the corresponding new playlists.
        // Map<audio_id, list of pse>
        // need corresponding list of pses also for computing number of old playlist-tracks migrated
        List<PlaylistSongExtended> pses = oldPlaylistSongsDao.getAllPlaylistSongs();
        Log.d(TAG, "Number of playlist-songs to migrate = " + pses.size());
        // Groups playlist-song rows by audio id, because one audio can belong to several playlists
        // and each membership needs its own row.
        SparseArray<List<PlaylistSongExtended>> audioIdPses = new SparseArray<>();
        // Parallel arrays where index c pairs an audio id with its title, one entry per
        // playlist-song row, including repeated audio ids.
        int[] finaAudioIds = new int[pses.size()];
        String[] finalTitles = new String[pses.size()];
        int c = 0;
        for (PlaylistSongExtended pse : pses) {
            List<PlaylistSongExtended> pseList = audioIdPses.get(pse.getAudioId(), null);
            if (pseList != null) {
                pseList.add(pse);
            } else {
                // The anonymous ArrayList subclass uses an instance initializer to create a list
                // that already holds this first pse.
                audioIdPses.put(pse.getAudioId(), new ArrayList<PlaylistSongExtended>(){{add(pse);}});
            }
            finaAudioIds[c] = pse.getAudioId();
            finalTitles[c] = pse.getTitle();
            ++c;
        }
        List<Track> fetchedTracks = Utils.getTracksInBatches(finaAudioIds, finalTitles, newTrackDao);
        // A size mismatch is only logged; the percentage computed below is what decides the
        // outcome.
        if (fetchedTracks.size() != pses.size()) {
            Log.d(TAG, "Size of new tracks fetched =" + fetchedTracks.size() + " and old playlist songs are " + pses.size());
        } else {
            Log.d(TAG, "Size of new tracks fetched =" + fetchedTracks.size() + " and old playlist songs are equal");
        }
        List<PlaylistTracks> playlistTracks = new ArrayList<>();
        for (Track fetchedTrack : fetchedTracks) {
            // Set playlist thumb if required
            {
                // The track id is used as the old audio id here, matching how the tracks were
                // fetched. The entry is deleted after the update, so only the first fetched track
                // with that id sets the thumb, and later tracks sharing the id cannot overwrite
                // it.
                int oldPlaylistId = audioIdToOldPlaylistId.get(fetchedTrack.getId(), -1);
                if (oldPlaylistId != -1) {
                    int newPlaylistId = oldToNewPlaylistIds.get(oldPlaylistId, -1);
                    if (newPlaylistId != -1) {
                        newPlaylistDao.updatePlaylistThumb(newPlaylistId, fetchedTrack.getImageName());
                        audioIdToOldPlaylistId.delete(fetchedTrack.getId());
                    } else {
                        Log.e(TAG, "How was no new playlist id found for old playlistid=" + oldPlaylistId + "? Something is wrong. Debug ASAP!");
                    }
                }
            }

            // Set playlist tracks.
            List<PlaylistSongExtended> psesForThisTrack = audioIdPses.get(fetchedTrack.getId(), null);
            // A null here means the fetched track's id matches no playlist-song audio id.
            if (psesForThisTrack == null) {
                Log.e(TAG, "Internal logic error. No pses found for track with id " + fetchedTrack.getId()
                        + " and track_type=" + fetchedTrack.getTrackType() + ". Skipping to next track.");
                continue;
            }
            for (PlaylistSongExtended pseForThisTrack : psesForThisTrack) {
                // Every pse grouped under this id is checked against the track's name with
                // case-sensitive equals, so a track only joins the playlists whose song title
                // equals its name exactly.
                if (!fetchedTrack.getName().equals(pseForThisTrack.getTitle())) {
                    Log.d(TAG, "Fetched track with id=" + fetchedTrack.getId() + " and track_type=" + fetchedTrack.getTrackType() + " doesn't contain desired title " + pseForThisTrack.getTitle() + ". Skipping to next track.");
                    continue;
                }

                int newPlaylistId = oldToNewPlaylistIds.get(pseForThisTrack.getPlaylistId(), -1);
                if (newPlaylistId == -1) {
                    Log.e(TAG, "Internal error. No newplaylist id found for oldplaylist id=" + pseForThisTrack.getPlaylistId());
                    continue;
                }
                // If several fetched tracks share an id and a name, each one adds its own row for
                // the same song. The numerator can then exceed pses.size().
                playlistTracks.add(new PlaylistTracks(fetchedTrack.getId(), newPlaylistId, fetchedTrack.getTrackType()));

            }
        }
        // All rows are inserted in a single call after the loop, including when the list is empty.
        newPlaylistTracksDao.insert(playlistTracks);

        // Based on number of songs migrated, decide success/failure
        float percentage = (pses.size() == 0 ? 1.0f : ((float) playlistTracks.size()) / pses.size()) * 100;
        Log.d(TAG, "Number of tracks successfully migrated to playlists = "
                + playlistTracks.size() + "/" + pses.size() + " = " + percentage + "%.");
        if (percentage >= SUCCESS_CRITERION_PERCENTAGE_PLAYLIST_TRACKS_MIGRATED) {
            Log.d(TAG, "Percentage migrated is greater than success criterion. Migration  is therefore successful.");
            setMigrationResult(applicationContext, true);
        } else {
            Log.d(TAG, "Percentage migrated is less than success criterion. Migration is therefore not successful.");
            setMigrationResult(applicationContext, false);
        }
    }

    /**
     * Same pattern as the downloaded-songs migration, but recorded under the "migration_playlist"
     * key.
     */
    private static void setMigrationResult(Context applicationContext, boolean success) {
        if (success) {
            Log.d(TAG, "Migration for Playlist and Song successful.");
            MigrationStatus.markMigrationDone(applicationContext, "migration_playlist");
        } else {
            Log.d(TAG, "Migration for Playlist and Song failed.");
            MigrationStatus.markMigrationFailedAttemptAndMaybeMarkDone(applicationContext, "migration_playlist");
        }
    }
}
