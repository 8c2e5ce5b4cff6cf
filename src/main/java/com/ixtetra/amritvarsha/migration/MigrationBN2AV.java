package com.ixtetra.amritvarsha.migration;

import android.content.Context;
import android.util.Log;

import com.ixtetra.amritvarsha.database.Database;
import com.ixtetra.amritvarsha.database.bookshelf_books.BookShelfBookRepository;
import com.ixtetra.amritvarsha.migration.audio.MigrateDownloadedSongs;
import com.ixtetra.amritvarsha.migration.audio.MigratePlaylistAndSong;
import com.ixtetra.amritvarsha.migration.book.MigrateBooks;
import com.ixtetra.amritvarsha.migration.database.audio.AudioDatabase;
import com.ixtetra.amritvarsha.migration.database.book.BookDatabase;
import com.ixtetra.amritvarsha.migration.database.video.VideoDatabase;
import com.ixtetra.amritvarsha.migration.video.MigrateWatchlistAndVideo;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Runs the migration of the old audio, video and book databases into {@link Database}.
 * See {@link #run(Context, Database)} for usage.
 */
public class MigrationBN2AV {

    private static final String TAG = "MigrationBN2AV";

    private static boolean doesDatabaseExist(Context appContext, String databaseName) {
        File dbFile = appContext.getDatabasePath(databaseName);
        return dbFile.exists();
    }

    /**
     * Expects lists {@code statusKeys} and {@code migrations} to have same size. In other words, for every
     * value of statusKeys, there's an implementation in migrations which needs to be executed.
     * @param appContext
     * @param oldDatabaseName
     * @param statusKeys
     * @param migrations
     */
    private static void runMigration(
            Context appContext,
            String oldDatabaseName,
            List<String> statusKeys,
            List<Runnable> migrations) {
        // Expects lists to have same size.
        if (statusKeys.size() != migrations.size()) {
            // A mismatch runs nothing and marks nothing, so every key of this database stays
            // pending.
            Log.e(TAG, "Internal error. Sizes of statusKeys and migrations is different! Fix ASAP!");
            return;
        }

        // If old database doesn't exist, just set the migration status as success and return.
        if (!doesDatabaseExist(appContext, oldDatabaseName)) {
            // With no old database there is nothing to move, so its keys are marked done without
            // running anything. Only keys not yet present are written. After this, API completions
            // no longer wait on it.
            Log.d(TAG, "Old " + oldDatabaseName + " database doesn't exist. Setting MigrationStatus as success too.");
            Map<String, ?> status = MigrationStatus.getStatus(appContext);
            for (String statusKey : statusKeys) {
                // Any stored value counts as done, not only true.
                if (status.get(statusKey) == null) {
                    MigrationStatus.markMigrationDone(appContext, statusKey);
                }
            }
            return;
        }

        // Run each migration that is not yet done and whose dependencies are met.
        Map<String, ?> status = MigrationStatus.getStatus(appContext);
        for (int i = 0; i < statusKeys.size(); i++) {
            String statusKey = statusKeys.get(i);
            Runnable migration = migrations.get(i);
            // If migration part of this table was already complete, we can skip it.
            if (status.get(statusKey) != null) {
                Log.d(TAG, "Migration status for " + statusKey + " was success, no migration.");
                continue;
            }

            // This throws InvalidParameterException for a key with no dependency entry, which also
            // stops the remaining keys of this database.
            if (!MigrationStatus.areMigrationDependenciesDone(appContext, statusKey)) {
                Log.d(TAG, "Migration dependencies not met for " + statusKey + " , no migration.");
                continue;
            }

            // We get here only if status of this part isn't done, and all its dependencies are done.
            Log.d(TAG, "Migration status for " + statusKey + " was not success, and all its " +
                    "dependencies have been met, running migration.");
            migration.run();
        }

        // Update migration status, and then check if all values are done
        // If all are done, we can delete old database.

        status = MigrationStatus.getStatus(appContext);
        // Status is re-read because this method never marks a key done after running a migration.
        // A key counts here only if it was recorded during the runs above. SharedPreferences
        // apply() updates memory at once, so those writes are already visible.
        for (String statusKey : statusKeys) {
            if (status.get(statusKey) == null) {
                Log.d(TAG, "Migration " + statusKey + " incomplete, not deleting old DB yet.");
                return;
            }
        }

        Log.d(TAG, "All migrations for database " + oldDatabaseName + " complete, so deleting it.");
        // The old database is deleted only once every key for it is present. A failed delete is
        // only logged. The next run retries it, because all keys are then done and every migration
        // is skipped.
        if (appContext.deleteDatabase(oldDatabaseName)) {
            Log.d(TAG, "Successfully deleted old database - " + oldDatabaseName);
        } else {
            Log.d(TAG, "Failure to delete old database - " + oldDatabaseName);
        }
    }

    /**
     * We expect that applicationContext is an Application Context, rather than Activity/Service etc.
     * @param applicationContext
     * @param newDb
     */
    public static synchronized void run(Context applicationContext, Database newDb) {
        // Playlist, PlaylistSongs and downloaded songs from {@link AudioDatabase}.
        Runnable playlistMigration = () -> {
            // run() is synchronized on the class, so calls from several API completions never
            // migrate at once. Each old database is opened only inside its runnable, so one whose
            // migrations are all skipped is not opened.
            AudioDatabase oldAudioDb = AudioDatabase.getInstance(applicationContext);
            MigratePlaylistAndSong.run(
                    applicationContext,
                    oldAudioDb.playlistDao(),
                    oldAudioDb.playlistSongsDao(),
                    newDb.trackDao(),
                    newDb.playlistDao(),
                    newDb.getPlaylistTracksDao());
        };
        Runnable downloadedSongsMigration = () -> {
            AudioDatabase oldAudioDb = AudioDatabase.getInstance(applicationContext);
            MigrateDownloadedSongs.run(applicationContext, oldAudioDb.audioDao(), newDb.trackDao());
        };
        // Keys and runnables are matched by index, so reordering one list must be mirrored in the
        // other. Keys run in this order, so the playlist migration precedes downloaded songs.
        runMigration(applicationContext, "audio_database", new ArrayList<String>(){{
            add(MigrationStatus.MIGRATION_PLAYLIST); add(MigrationStatus.MIGRATION_DOWNLOADEDSONGS);
        }}, new ArrayList<Runnable>(){{
            add(playlistMigration); add(downloadedSongsMigration);
        }});

        // Watchlist and WatchlistVideos from {@link VideoDatabase}
        Runnable videoMigration = () -> {
            VideoDatabase oldVideoDb = VideoDatabase.getInstance(applicationContext);
            MigrateWatchlistAndVideo.run(
                    applicationContext,
                    oldVideoDb.watchlistDao(),
                    oldVideoDb.watchlistVideoDao(),
                    newDb.videoDao(),
                    newDb.recordingSessionsDao(),
                    newDb.getWatchListDao(),
                    newDb.getWatchListVideosDao());
        };
        runMigration(applicationContext, "video_database", Collections.singletonList(MigrationStatus.MIGRATION_WATCHLIST),
                Collections.singletonList(videoMigration));

        // Books from {@link BookDatabase}.
        Runnable bookMigration = () -> {
            BookDatabase oldBookDb = BookDatabase.getInstance(applicationContext);
            MigrateBooks.run(
                    applicationContext,
                    oldBookDb.bookDao(),
                    newDb.rishiAmritDao(),
                    newDb.productBookDao(),
                    new BookShelfBookRepository());
        };
        runMigration(applicationContext, "book_database",
                Collections.singletonList(MigrationStatus.MIGRATION_BOOKSHELF), Collections.singletonList(bookMigration));
    }
}
