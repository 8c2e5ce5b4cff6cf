/*
 * Room database holding the audio, playlist and playlist-song tables at schema version 5, with
 * converters for download status and loop values. A single instance is built lazily by getInstance
 * and then reused. Upgrades from versions 3 and 4 run the two registered migrations in order.
 */
package com.ixtetra.amritvarsha.migration.database.audio;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.TypeConverters;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.ixtetra.amritvarsha.migration.database.DownloadStatusConverter;

@Database(entities = {Audio.class, Playlist.class, Playlist_Songs.class}, version = 5, exportSchema = true)
@TypeConverters({DownloadStatusConverter.class, LoopConverter.class})
public abstract class AudioDatabase extends RoomDatabase {
    public static final String DATABASE_NAME = "audio_database";

    // Shared instance, written only inside the synchronized getInstance.
    private static AudioDatabase instance;

    // Version 4 made no schema change, so this step only lets Room advance the version number.
    private static final Migration MIGRATION_3_4 = new Migration(3, 4) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            // no schema changes
        }
    };

    private static final Migration MIGRATION_4_5 = new Migration(4, 5) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            // Adds in_downloads as a nullable integer; rows present before the upgrade get NULL
            // there, which the DAO reads as a null Boolean.
            database.execSQL("ALTER TABLE audio_table "
                    + " ADD COLUMN in_downloads INTEGER");
        }
    };

    public abstract AudioDao audioDao();

    public abstract PlaylistDao playlistDao();

    public abstract PlaylistSongsDao playlistSongsDao();

    // Synchronized so concurrent first calls build only one database; the application context is
    // passed so the instance holds no shorter-lived context.
    public static synchronized AudioDatabase getInstance(Context context) {
        if (instance == null) {
            instance = Room.databaseBuilder(context.getApplicationContext(),
                    AudioDatabase.class, DATABASE_NAME)
                    .addMigrations(MIGRATION_3_4, MIGRATION_4_5)
                    .build();
        }
        return instance;
    }

}
