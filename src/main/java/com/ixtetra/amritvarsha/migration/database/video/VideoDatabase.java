/*
 * Opens the video_database Room database, which holds watchlist_table and watchlist_video_table,
 * and hands out one DAO for each table.
 */
package com.ixtetra.amritvarsha.migration.database.video;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

@Database(entities = {Watchlist.class, WatchlistVideo.class}, version = 1, exportSchema = true)
public abstract class VideoDatabase extends RoomDatabase {
    public static final String DATABASE_NAME = "video_database";

    private static VideoDatabase instance;

    public abstract WatchlistDao watchlistDao();

    public abstract WatchlistVideoDao watchlistVideoDao();

    // A synchronized singleton built lazily from the application context; later calls ignore their
    // context. No migrations are registered on the builder.
    public static synchronized VideoDatabase getInstance(Context context) {
        if (instance == null) {
            instance = Room.databaseBuilder(context.getApplicationContext(),
                    VideoDatabase.class, DATABASE_NAME)
                    .build();
        }
        return instance;
    }
}
