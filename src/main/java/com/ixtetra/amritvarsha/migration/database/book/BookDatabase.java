/*
 * Opens the book_database Room database, which holds only book_table and maps DownloadStatus
 * values through DownloadStatusConverter.
 */
package com.ixtetra.amritvarsha.migration.database.book;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.TypeConverters;

import com.ixtetra.amritvarsha.migration.database.DownloadStatusConverter;

@Database(entities = {Book.class}, version = 1, exportSchema = true)
@TypeConverters({DownloadStatusConverter.class})
public abstract class BookDatabase extends RoomDatabase {
    public static final String DATABASE_NAME = "book_database";

    private static BookDatabase instance;

    public abstract BookDao bookDao();

    // Synchronized, so concurrent first calls build a single instance. The application context is
    // used, so the singleton keeps no reference to the caller's context, and later calls ignore
    // their argument.
    public static synchronized BookDatabase getInstance(Context context) {
        if (instance == null) {
            instance = Room.databaseBuilder(context.getApplicationContext(),
                    BookDatabase.class, DATABASE_NAME)
                    .build();
        }
        return instance;
    }
}
