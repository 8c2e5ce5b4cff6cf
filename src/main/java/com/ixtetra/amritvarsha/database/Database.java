/*
 * Room database that declares 26 entity classes at schema version 5 and hands out one DAO per data
 * area. getInstance creates a single shared instance on first use, guarded so that concurrent
 * callers cannot build two. The four registered migrations form a chain, so Room can upgrade a
 * file at version 1, 2, 3 or 4 step by step to 5. delete removes the database file by the same
 * name the builder uses.
 */
package com.ixtetra.amritvarsha.database;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.ixtetra.amritvarsha.database.Playlist.Playlist;
import com.ixtetra.amritvarsha.database.Playlist.PlaylistDao;
import com.ixtetra.amritvarsha.database.PlaylistTracks.PlaylistTracks;
import com.ixtetra.amritvarsha.database.PlaylistTracks.PlaylistTracksDao;
import com.ixtetra.amritvarsha.database.ProductAndGenrePivot.ProductAndGenrePivot;
import com.ixtetra.amritvarsha.database.ProductAndGenrePivot.ProductAndGenrePivotDao;
import com.ixtetra.amritvarsha.database.ProductGenre.ProductGenre;
import com.ixtetra.amritvarsha.database.ProductGenre.ProductGenreDao;
import com.ixtetra.amritvarsha.database.Products.Products;
import com.ixtetra.amritvarsha.database.Products.ProductsDao;
import com.ixtetra.amritvarsha.database.VideoCategory.VideoCategory;
import com.ixtetra.amritvarsha.database.VideoCategory.VideoCategoryDao;
import com.ixtetra.amritvarsha.database.VideoCategoryPivot.VideoCategoryPivot;
import com.ixtetra.amritvarsha.database.VideoCategoryPivot.VideoCategoryPivotDao;
import com.ixtetra.amritvarsha.database.VideoSubCategory.VideosSubCategory;
import com.ixtetra.amritvarsha.database.VideoSubCategory.VideoSubCategoryDao;
import com.ixtetra.amritvarsha.database.WatchList.Watchlist;
import com.ixtetra.amritvarsha.database.WatchList.WatchlistDao;
import com.ixtetra.amritvarsha.database.WatchListVideos.WatchListVideo;
import com.ixtetra.amritvarsha.database.WatchListVideos.WatchlistVideosDao;
import com.ixtetra.amritvarsha.database.audio.Audio;
import com.ixtetra.amritvarsha.database.audio.AudioDao;
import com.ixtetra.amritvarsha.database.banners.BannerDao;
import com.ixtetra.amritvarsha.database.banners.Banner;
import com.ixtetra.amritvarsha.database.bookshelf_books.BookShelfBook;
import com.ixtetra.amritvarsha.database.bookshelf_books.BookShelfBookDao;
import com.ixtetra.amritvarsha.database.downloads.DownloadsDao;
import com.ixtetra.amritvarsha.database.ebooks.Ebook;
import com.ixtetra.amritvarsha.database.ebooks.EbookDao;
import com.ixtetra.amritvarsha.database.gallery.Gallery;
import com.ixtetra.amritvarsha.database.gallery.GalleryDao;
import com.ixtetra.amritvarsha.database.home_tabs.HomeTab;
import com.ixtetra.amritvarsha.database.home_tabs.HomeTabDao;
import com.ixtetra.amritvarsha.database.live_event.LiveEvent;
import com.ixtetra.amritvarsha.database.live_event.LiveEventDao;
import com.ixtetra.amritvarsha.database.notification.Notification;
import com.ixtetra.amritvarsha.database.notification.NotificationDao;
import com.ixtetra.amritvarsha.database.product_books.ProductBook;
import com.ixtetra.amritvarsha.database.product_books.ProductBookDao;
import com.ixtetra.amritvarsha.database.product_types.ProductType;
import com.ixtetra.amritvarsha.database.product_types.ProductTypeDao;
import com.ixtetra.amritvarsha.database.purchased_items.PurchasedItem;
import com.ixtetra.amritvarsha.database.purchased_items.PurchasedItemDao;
import com.ixtetra.amritvarsha.database.recording_sessions.RecordingSession;
import com.ixtetra.amritvarsha.database.recording_sessions.RecordingSessionsDao;
import com.ixtetra.amritvarsha.database.recordings.Recording;
import com.ixtetra.amritvarsha.database.recordings.RecordingsDao;
import com.ixtetra.amritvarsha.database.rishi_amrits.RishiAmrit;
import com.ixtetra.amritvarsha.database.rishi_amrits.RishiAmritDao;
import com.ixtetra.amritvarsha.database.track.Track;
import com.ixtetra.amritvarsha.database.track.TrackDao;
import com.ixtetra.amritvarsha.database.upcoming_events.UpcomingEvent;
import com.ixtetra.amritvarsha.database.upcoming_events.UpcomingEventDao;
import com.ixtetra.amritvarsha.database.videos.Video;
import com.ixtetra.amritvarsha.database.videos.VideoDao;
import com.ixtetra.amritvarsha.network.LastApiCalled;

/**
 * Any change to these entity classes' columns needs a higher version and a matching Migration;
 * otherwise Room fails when opening an existing file whose schema no longer matches.
 */
@androidx.room.Database(entities = {
        RishiAmrit.class,
        Ebook.class,
        UpcomingEvent.class,
        Recording.class,
        RecordingSession.class,
        Audio.class,
        Products.class,
        Gallery.class,
        WatchListVideo.class,
        Watchlist.class,
        ProductAndGenrePivot.class,
        ProductGenre.class,
        Playlist.class,
        Video.class,
        PlaylistTracks.class,
        Banner.class,
        HomeTab.class,
        PurchasedItem.class,
        ProductBook.class,
        ProductType.class,
        Notification.class,
        BookShelfBook.class,
        LiveEvent.class,
        VideoCategory.class,
        VideosSubCategory.class,
        VideoCategoryPivot.class,
        }, version = 5)
public abstract class Database extends RoomDatabase
{
    private static final String LOG_TAG = "Database";
    // Shared by the builder and delete(), so both always act on the same file.
    private static final String DB_NAME = "amrit_varsha_db";

    // volatile makes the instance written inside the lock fully visible to threads that read it in
    // the unlocked first check.
    private static volatile Database instance;

    // Room generates the implementation behind each abstract DAO method when it compiles the
    // database class.
    public abstract VideoDao videoDao();

    public abstract RishiAmritDao rishiAmritDao();

    public abstract BookShelfBookDao bookShelfBookDao();

    public abstract EbookDao ebookDao();

    public abstract UpcomingEventDao upcomingEventDao();

    public abstract RecordingsDao recordingsDao();

    public abstract RecordingSessionsDao recordingSessionsDao();

    public abstract AudioDao audioDao();

    public abstract LiveEventDao liveEventDao();

    public abstract ProductsDao productsDao();

    public abstract NotificationDao notificationDao();

    public abstract GalleryDao galleryDao();

    public abstract WatchlistVideosDao getWatchListVideosDao();

    public abstract WatchlistDao getWatchListDao();

    public abstract ProductAndGenrePivotDao productAndGenrePivotDao();

    public abstract ProductGenreDao productGenreDao();

    public abstract PlaylistTracksDao getPlaylistTracksDao();

    public abstract PlaylistDao playlistDao();

    public abstract BannerDao bannerDao();

    public abstract DownloadsDao downloadsDao();

    public abstract PurchasedItemDao purchasedItemDao();

    public abstract ProductBookDao productBookDao();

    public abstract ProductTypeDao productTypeDao();

    public abstract HomeTabDao homeTabsDao();

    public abstract VideoCategoryPivotDao videoCategoryPivotDao();

    public abstract VideoCategoryDao videoCategoryDao();

    public abstract VideoSubCategoryDao videoSubCategoryDao();

    public abstract TrackDao trackDao();

    public static Database getInstance(Context _context)
    {
        // The outer check skips locking once the instance exists. The inner check stops a second
        // thread that waited on the lock from building another instance.
        if (instance == null)
        {
            synchronized (Database.class)
            {
                if(instance == null) {
                    // build() does not open the file. The file is opened, and any needed
                    // migrations run, on the first database access.
                    instance = Room.databaseBuilder(_context, Database.class, DB_NAME)
                            .addCallback(onCreateCallback)
                            .addMigrations(MIGRATION_1_2, MIGRATION_2_3,MIGRATION_3_4,MIGRATION_4_5)
                            .build();
                }
            }

        }
        return instance;
    }

    // Room calls onCreate only when the file is created fresh, not when an existing file is
    // upgraded through the migrations.
    private static RoomDatabase.Callback onCreateCallback = new Callback() {
        @Override
        public void onCreate(@NonNull SupportSQLiteDatabase db) {
            super.onCreate(db);
            Log.d(LOG_TAG, "Database created.");
        }
    };

    public void delete(Context _context)
    {
        Log.d(LOG_TAG, "Deleting database.");
        // Removes the file named DB_NAME through the context.
        _context.deleteDatabase(DB_NAME);
    }

    //create a migration object to migrate the database from version 1 to version 2
    private static final Migration MIGRATION_1_2 = new Migration(1, 2) {
        // IF NOT EXISTS makes this a no-op when the table is already there. The column list must
        // match the LiveEvent entity, because Room checks every table after migrating and throws
        // on a mismatch.
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            //creates the table for the LiveEvent entity
            database.execSQL("CREATE TABLE IF NOT EXISTS `LiveEvent` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `live_id` TEXT, `title` TEXT, `enabled` INTEGER, `thumbnail` TEXT, `type` TEXT)");
        }
    };

    //create a migration object to migrate the database from version 2 to version 3
    private static final Migration MIGRATION_2_3 = new Migration(2, 3) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            // Existing rows take the DEFAULT, so each receives 0 in the new column.
            database.execSQL("ALTER TABLE UpcomingEvents ADD COLUMN is_online INTEGER DEFAULT 0");
        }
    };

    //create a migration object to migrate the database from version 3 to version 4
    private static final Migration MIGRATION_3_4 = new Migration(3, 4) {
        // Because the table is dropped, every Video row stored before the upgrade is lost and must
        // be fetched again. The CREATE statement must match the Video entity exactly to pass
        // Room's schema check.
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            //the video table is dropped and created again with the new columns

            //dropping table
            database.execSQL("DROP TABLE IF EXISTS `Video`");
            //creating table
            database.execSQL("CREATE TABLE IF NOT EXISTS `Video` (`id` INTEGER NOT NULL, `name` TEXT, `image_name` TEXT, `product_name` TEXT, `track_file_name` TEXT, `track_type` INTEGER NOT NULL, `download_status` INTEGER, `download_uid` TEXT, `download_progress` INTEGER, `download_started_at` INTEGER, `is_published` INTEGER, `is_audio_track` INTEGER, `order` TEXT, `resource_type` TEXT, `vimeo_video_id` INTEGER, `vimeo_thumbnail_id` TEXT, `ytid` TEXT, `title` TEXT, `description` TEXT, `language` TEXT, `tags` TEXT, `views` INTEGER, `created_at` TEXT, PRIMARY KEY(`id`))");

            //resetting the last api called time for videos_api so the videos are fetched again
            LastApiCalled.resetApiTime("videos_api");
        }
    };

    // Changes data only, not the schema. The query deletes a "bilingual" row when the first four
    // characters of issue_date, read as an integer, exceed 2024. It also deletes the row when they
    // equal 2024 and the integer read from position 6 onward exceeds 3. So a year part of 2025 is
    // enough on its own, while a year part of 2024 also needs a month part above 3.
    private static final Migration MIGRATION_4_5 = new Migration(4, 5) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase db) {
            Log.d(LOG_TAG, "Performing db migration 4 to 5.");

            //delete bilingual entries with an issue date after March 2024
            String deletionQuery = "DELETE FROM `RishiAmrit` WHERE language = \"bilingual\" AND (CAST(SUBSTR(issue_date, 1, 4) AS INTEGER) > 2024 OR (CAST(SUBSTR(issue_date, 1, 4) AS INTEGER) = 2024 AND CAST(SUBSTR(issue_date, 6, 7) AS INTEGER) > 3 ))";
            // Logs the full SQL text before running it, so the executed filter can be checked in
            // the log.
            Log.d(LOG_TAG, "About to run the query:- "+deletionQuery);
            db.execSQL(deletionQuery);

        }
    };

}
