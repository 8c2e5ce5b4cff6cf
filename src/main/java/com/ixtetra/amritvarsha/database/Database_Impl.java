/*
 * Defines the app's SQLite database for Room. It holds the SQL that builds 26 tables with their
 * indexes and foreign keys, the expected shape of each table for checking an existing file, and
 * one lazily created implementation for each of 28 DAO interfaces. Room's open helper drives the
 * lifecycle: createAllTables on a new file, dropAllTables on a destructive rebuild,
 * onValidateSchema after migrations, and onOpen on every connection, which turns on foreign-key
 * enforcement before any DAO runs. The table list is repeated in createAllTables, dropAllTables,
 * onValidateSchema, createInvalidationTracker and clearAllTables, and all five copies have to name
 * the same tables. DAO accessors share one lock on this object and cache their instances in
 * volatile fields.
 */
package com.ixtetra.amritvarsha.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.ixtetra.amritvarsha.database.Playlist.PlaylistDao;
import com.ixtetra.amritvarsha.database.Playlist.PlaylistDao_Impl;
import com.ixtetra.amritvarsha.database.PlaylistTracks.PlaylistTracksDao;
import com.ixtetra.amritvarsha.database.PlaylistTracks.PlaylistTracksDao_Impl;
import com.ixtetra.amritvarsha.database.ProductAndGenrePivot.ProductAndGenrePivotDao;
import com.ixtetra.amritvarsha.database.ProductAndGenrePivot.ProductAndGenrePivotDao_Impl;
import com.ixtetra.amritvarsha.database.ProductGenre.ProductGenreDao;
import com.ixtetra.amritvarsha.database.ProductGenre.ProductGenreDao_Impl;
import com.ixtetra.amritvarsha.database.Products.ProductsDao;
import com.ixtetra.amritvarsha.database.Products.ProductsDao_Impl;
import com.ixtetra.amritvarsha.database.VideoCategory.VideoCategoryDao;
import com.ixtetra.amritvarsha.database.VideoCategory.VideoCategoryDao_Impl;
import com.ixtetra.amritvarsha.database.VideoCategoryPivot.VideoCategoryPivotDao;
import com.ixtetra.amritvarsha.database.VideoCategoryPivot.VideoCategoryPivotDao_Impl;
import com.ixtetra.amritvarsha.database.VideoSubCategory.VideoSubCategoryDao;
import com.ixtetra.amritvarsha.database.VideoSubCategory.VideoSubCategoryDao_Impl;
import com.ixtetra.amritvarsha.database.WatchList.WatchlistDao;
import com.ixtetra.amritvarsha.database.WatchList.WatchlistDao_Impl;
import com.ixtetra.amritvarsha.database.WatchListVideos.WatchlistVideosDao;
import com.ixtetra.amritvarsha.database.WatchListVideos.WatchlistVideosDao_Impl;
import com.ixtetra.amritvarsha.database.audio.AudioDao;
import com.ixtetra.amritvarsha.database.audio.AudioDao_Impl;
import com.ixtetra.amritvarsha.database.banners.BannerDao;
import com.ixtetra.amritvarsha.database.banners.BannerDao_Impl;
import com.ixtetra.amritvarsha.database.bookshelf_books.BookShelfBookDao;
import com.ixtetra.amritvarsha.database.bookshelf_books.BookShelfBookDao_Impl;
import com.ixtetra.amritvarsha.database.downloads.DownloadsDao;
import com.ixtetra.amritvarsha.database.downloads.DownloadsDao_Impl;
import com.ixtetra.amritvarsha.database.ebooks.EbookDao;
import com.ixtetra.amritvarsha.database.ebooks.EbookDao_Impl;
import com.ixtetra.amritvarsha.database.gallery.GalleryDao;
import com.ixtetra.amritvarsha.database.gallery.GalleryDao_Impl;
import com.ixtetra.amritvarsha.database.home_tabs.HomeTabDao;
import com.ixtetra.amritvarsha.database.home_tabs.HomeTabDao_Impl;
import com.ixtetra.amritvarsha.database.live_event.LiveEventDao;
import com.ixtetra.amritvarsha.database.live_event.LiveEventDao_Impl;
import com.ixtetra.amritvarsha.database.notification.NotificationDao;
import com.ixtetra.amritvarsha.database.notification.NotificationDao_Impl;
import com.ixtetra.amritvarsha.database.product_books.ProductBookDao;
import com.ixtetra.amritvarsha.database.product_books.ProductBookDao_Impl;
import com.ixtetra.amritvarsha.database.product_types.ProductTypeDao;
import com.ixtetra.amritvarsha.database.product_types.ProductTypeDao_Impl;
import com.ixtetra.amritvarsha.database.purchased_items.PurchasedItemDao;
import com.ixtetra.amritvarsha.database.purchased_items.PurchasedItemDao_Impl;
import com.ixtetra.amritvarsha.database.recording_sessions.RecordingSessionsDao;
import com.ixtetra.amritvarsha.database.recording_sessions.RecordingSessionsDao_Impl;
import com.ixtetra.amritvarsha.database.recordings.RecordingsDao;
import com.ixtetra.amritvarsha.database.recordings.RecordingsDao_Impl;
import com.ixtetra.amritvarsha.database.rishi_amrits.RishiAmritDao;
import com.ixtetra.amritvarsha.database.rishi_amrits.RishiAmritDao_Impl;
import com.ixtetra.amritvarsha.database.track.TrackDao;
import com.ixtetra.amritvarsha.database.track.TrackDao_Impl;
import com.ixtetra.amritvarsha.database.upcoming_events.UpcomingEventDao;
import com.ixtetra.amritvarsha.database.upcoming_events.UpcomingEventDao_Impl;
import com.ixtetra.amritvarsha.database.videos.VideoDao;
import com.ixtetra.amritvarsha.database.videos.VideoDao_Impl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Implements the abstract DAO accessors declared by Database and the Room hooks that build, check
 * and empty the schema. The annotation silences unchecked-cast and deprecation warnings for the
 * whole class.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class Database_Impl extends Database {
  // Every DAO field starts null and is filled on the first call to its accessor, here audioDao(),
  // and then never replaced. The volatile modifier lets a thread that reads the field outside the
  // lock see either null or a fully constructed instance, never a half-built one. The fields that
  // follow use the same pattern, each with its own accessor.
  private volatile AudioDao _audioDao;

  private volatile BannerDao _bannerDao;

  private volatile BookShelfBookDao _bookShelfBookDao;

  private volatile DownloadsDao _downloadsDao;

  private volatile EbookDao _ebookDao;

  private volatile GalleryDao _galleryDao;

  private volatile HomeTabDao _homeTabDao;

  private volatile LiveEventDao _liveEventDao;

  private volatile NotificationDao _notificationDao;

  private volatile PlaylistDao _playlistDao;

  private volatile PlaylistTracksDao _playlistTracksDao;

  private volatile ProductsDao _productsDao;

  private volatile ProductAndGenrePivotDao _productAndGenrePivotDao;

  private volatile ProductBookDao _productBookDao;

  private volatile ProductGenreDao _productGenreDao;

  private volatile ProductTypeDao _productTypeDao;

  private volatile PurchasedItemDao _purchasedItemDao;

  private volatile RecordingsDao _recordingsDao;

  private volatile RecordingSessionsDao _recordingSessionsDao;

  private volatile RishiAmritDao _rishiAmritDao;

  private volatile TrackDao _trackDao;

  private volatile UpcomingEventDao _upcomingEventDao;

  private volatile VideoDao _videoDao;

  private volatile VideoCategoryDao _videoCategoryDao;

  private volatile VideoCategoryPivotDao _videoCategoryPivotDao;

  private volatile VideoSubCategoryDao _videoSubCategoryDao;

  private volatile WatchlistDao _watchlistDao;

  private volatile WatchlistVideosDao _watchlistVideosDao;

  // Returns the helper through which Room opens the file. Nothing is opened here: the callback
  // built below runs only when a connection is first requested, for example by getWritableDatabase
  // in clearAllTables or by a DAO query.
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
    // The delegate is created with schema version 5, and RoomOpenHelper receives it together with
    // two hash strings. The first string is the same literal that createAllTables writes into
    // room_master_table. On each open Room compares the stored hash with these strings and rejects
    // a file whose hash matches neither. The version, the hash and the table definitions below
    // therefore have to change together.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(5) {
      // Runs on a brand-new file and again right after dropAllTables during a destructive rebuild.
      // IF NOT EXISTS makes each statement do nothing when the object already exists. Some tables
      // declare foreign keys to tables created later, such as BookShelfBook referring to
      // RishiAmrit and ProductBook. SQLite allows this because a parent table is only looked up
      // when child rows are written.
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Only id and track_type are NOT NULL in Audio. The columns from id through
        // download_started_at form the same trailing block as in RecordingSession and Video, so a
        // change to that block shows up in three tables and in their three validation blocks.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Audio` (`child_sequence` INTEGER, `product_id` INTEGER, `duration` TEXT, `sample_duration` TEXT, `sample_file_id` TEXT, `video_file` TEXT, `is_published` INTEGER, `singles` INTEGER, `language_slug` TEXT, `linked_product` TEXT, `description` TEXT, `complete_url` TEXT, `product_type` TEXT, `published_at` TEXT, `id` INTEGER NOT NULL, `name` TEXT, `image_name` TEXT, `product_name` TEXT, `track_file_name` TEXT, `track_type` INTEGER NOT NULL, `download_status` INTEGER, `download_uid` TEXT, `download_progress` INTEGER, `download_started_at` INTEGER, PRIMARY KEY(`id`))");
        // Only id and sequence are required in Banner. start_date and end_date are TEXT, so any
        // comparison or ORDER BY on them is a string comparison, not a date comparison.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Banner` (`id` INTEGER NOT NULL, `is_published` INTEGER, `sequence` INTEGER NOT NULL, `name` TEXT, `type` TEXT, `image` TEXT, `href` TEXT, `start_date` TEXT, `end_date` TEXT, PRIMARY KEY(`id`))");
        // BookShelfBook has two parents. The pair (rishi_amrit_id, language) must match
        // RishiAmrit's composite primary key (id, language), and book_product_id must match a
        // ProductBook.digital_book_id. Both keys cascade on delete and on update, so removing or
        // re-keying a parent removes or rewrites the shelf row. A foreign key with a NULL child
        // column is not checked, so a row with rishi_amrit_id NULL needs no RishiAmrit parent.
        // AUTOINCREMENT means ids of deleted rows are not handed out again.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `BookShelfBook` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `rishi_amrit_id` INTEGER, `book_product_id` INTEGER, `language` TEXT NOT NULL, `name` TEXT, `image` TEXT, `download_status` INTEGER, `download_uid` TEXT, `download_progress` INTEGER, `created_at` INTEGER, `file_name` TEXT NOT NULL, `download_url` TEXT NOT NULL, `book_type` INTEGER NOT NULL, `unique_key` TEXT NOT NULL, FOREIGN KEY(`rishi_amrit_id`, `language`) REFERENCES `RishiAmrit`(`id`, `language`) ON UPDATE CASCADE ON DELETE CASCADE , FOREIGN KEY(`book_product_id`) REFERENCES `ProductBook`(`digital_book_id`) ON UPDATE CASCADE ON DELETE CASCADE )");
        // These two indexes cover the child sides of BookShelfBook's foreign keys. Without them,
        // every delete or key update in RishiAmrit or ProductBook would make SQLite scan this
        // table to find the rows to cascade.
        _db.execSQL("CREATE INDEX IF NOT EXISTS `rishi_amrit_index` ON `BookShelfBook` (`rishi_amrit_id`, `language`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `book_product_index` ON `BookShelfBook` (`book_product_id`)");
        // unique_key must be distinct across all shelf rows. A second insert with the same key
        // violates this index, and what happens then depends on the conflict strategy of the DAO
        // method that inserts.
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `unique_key_bookshelf_books_index` ON `BookShelfBook` (`unique_key`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Ebook` (`id` INTEGER NOT NULL, `physical_book_id` INTEGER, `file` TEXT, `file_type` TEXT, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Gallery` (`id` INTEGER NOT NULL, `is_published` INTEGER, `image` TEXT, `section` TEXT, `event_name` TEXT, PRIMARY KEY(`id`))");
        // `order` is backtick-quoted because ORDER is an SQL keyword, and any hand-written query
        // on HomeTab must quote it the same way. Here it is a NOT NULL INTEGER, so sorting by it
        // is numeric.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `HomeTab` (`tab_id` INTEGER NOT NULL, `name` TEXT, `page_sub_category` TEXT, `page_type` TEXT, `url` TEXT, `page_content` INTEGER, `order` INTEGER NOT NULL, PRIMARY KEY(`tab_id`))");
        // LiveEvent gets its id from AUTOINCREMENT. live_id is a separate, nullable TEXT column
        // with no uniqueness rule, so the same live_id may appear in several rows.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `LiveEvent` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `live_id` TEXT, `title` TEXT, `enabled` INTEGER, `thumbnail` TEXT, `type` TEXT)");
        // `current_date` must stay quoted. Unquoted, CURRENT_DATE is SQLite's keyword for today's
        // date, so a query would read the clock instead of this column.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Notification` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `title` TEXT, `notification_description` TEXT, `page_link` TEXT, `notification_image` TEXT, `data_type` TEXT, `data_id` TEXT, `data_category` TEXT, `read_status` INTEGER, `current_date` TEXT)");
        // The unique index spans the eight content columns, so inserting the same notification
        // twice collides. SQLite treats NULLs as distinct in a unique index, so two rows that
        // match everywhere but both have page_link NULL are both accepted. id and read_status are
        // not in the index, so changing read status never causes a clash.
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `notification_fields_unique_index` ON `Notification` (`title`, `notification_description`, `page_link`, `notification_image`, `data_type`, `data_id`, `data_category`, `current_date`)");
        // Playlist has an auto-incremented id and a required name. Its id is the parent key of
        // PlaylistTracks.playlist_id.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Playlist` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `name` TEXT NOT NULL, `thumb` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `PlaylistTracks` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `track_id` INTEGER NOT NULL, `playlist_id` INTEGER NOT NULL, `track_type` INTEGER NOT NULL, FOREIGN KEY(`playlist_id`) REFERENCES `Playlist`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `trackId_in_playlist_tracks_index` ON `PlaylistTracks` (`track_id`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `playlist_id_in_playlist_tracks_index` ON `PlaylistTracks` (`playlist_id`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `track_type_in_playlist_tracks_index` ON `PlaylistTracks` (`track_type`)");
        // The unique key is (playlist_id, track_id, track_type), in that column order despite the
        // index name. Rows (3, 7, 1) and (3, 7, 2) can both exist in playlist 3, but inserting (3,
        // 7, 1) a second time violates the index. All three columns are NOT NULL, so the rule that
        // NULLs are distinct never lets a duplicate through here.
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `trackId_and_playlistId_and_trackType_index` ON `PlaylistTracks` (`playlist_id`, `track_id`, `track_type`)");
        // Products has no foreign keys. csv_genres stores genres as text in the row itself, while
        // ProductAndGenrePivot below holds genre-to-product pairs. Nothing in the schema keeps the
        // two in agreement.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Products` (`id` INTEGER NOT NULL, `is_published` INTEGER, `singles` INTEGER, `image_name` TEXT, `language_slug` TEXT, `linked_product` TEXT, `name` TEXT, `description` TEXT, `video_file` TEXT, `complete_url` TEXT, `product_type` TEXT, `csv_genres` TEXT, `published_at` TEXT, PRIMARY KEY(`id`))");
        // ProductAndGenrePivot pairs a genre_id with a product_id without foreign keys or indexes,
        // so pairs that point at missing rows are accepted, and lookups by either column scan the
        // table.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ProductAndGenrePivot` (`id` INTEGER NOT NULL, `genre_id` INTEGER, `product_id` INTEGER, PRIMARY KEY(`id`))");
        // ProductBook and BookShelfBook refer to each other. Here, bookshelf_id points at
        // BookShelfBook.id with ON DELETE SET NULL. There, book_product_id points at
        // digital_book_id with CASCADE. Deleting a BookShelfBook row keeps the product but clears
        // its bookshelf_id. Deleting a ProductBook row deletes every shelf row whose
        // book_product_id equals its digital_book_id.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ProductBook` (`id` INTEGER NOT NULL, `digital_book_id` INTEGER, `is_published` INTEGER, `no_of_track_pages` INTEGER, `image_name` TEXT, `language_slug` TEXT, `linked_product` TEXT, `name` TEXT, `description` TEXT, `complete_url` TEXT, `csv_genres` TEXT, `published_at` TEXT, `bookshelf_id` INTEGER, `pdf_file_name` TEXT, PRIMARY KEY(`id`), FOREIGN KEY(`bookshelf_id`) REFERENCES `BookShelfBook`(`id`) ON UPDATE NO ACTION ON DELETE SET NULL )");
        // With a unique index on bookshelf_id, each shelf row can be linked from at most one
        // product. Any number of products may have bookshelf_id NULL, since NULLs never collide in
        // a unique index.
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `bookshelf_id_products_index` ON `ProductBook` (`bookshelf_id`)");
        // This unique index is what allows digital_book_id to serve as a foreign-key parent for
        // BookShelfBook. SQLite requires the parent columns to be a primary key or to have a
        // unique index, and otherwise reports a foreign key mismatch when rows are written.
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `digital_book_id_products_index` ON `ProductBook` (`digital_book_id`)");
        // ProductGenre carries a product_type_id with no foreign key to ProductType, so a genre
        // can name a type id that has no row.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ProductGenre` (`id` INTEGER NOT NULL, `is_published` INTEGER, `name` TEXT, `slug` TEXT, `product_type_id` INTEGER, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ProductType` (`id` INTEGER NOT NULL, `name` TEXT, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `PurchasedItem` (`id` INTEGER NOT NULL, `itemId` INTEGER, `name` TEXT, `type` TEXT, PRIMARY KEY(`id`))");
        // Recording has no foreign keys. year, month and the date columns are TEXT, so range
        // filters on them compare strings.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Recording` (`id` INTEGER NOT NULL, `is_published` INTEGER, `in_subscription` INTEGER, `year` TEXT, `month` TEXT, `name` TEXT, `slug` TEXT, `start_date` TEXT, `end_date` TEXT, `duration` TEXT, `type` TEXT, `city` TEXT, `country` TEXT, `image` TEXT, `unicode_id` TEXT, PRIMARY KEY(`id`))");
        // RecordingSession ends with the same id, track and download block as Audio and Video. Its
        // id is also the parent key for WatchListVideo.recording_session_id, so deleting a session
        // cascades into watch lists.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `RecordingSession` (`event_recording_id` INTEGER, `is_published` INTEGER, `title` TEXT, `description` TEXT, `date` TEXT, `mp3_name` TEXT, `video_type` TEXT, `video_id` TEXT, `duration` TEXT, `id` INTEGER NOT NULL, `name` TEXT, `image_name` TEXT, `product_name` TEXT, `track_file_name` TEXT, `track_type` INTEGER NOT NULL, `download_status` INTEGER, `download_uid` TEXT, `download_progress` INTEGER, `download_started_at` INTEGER, PRIMARY KEY(`id`))");
        // RishiAmrit's key is the pair (id, language), so (12, 'en') and (12, 'hi') are two
        // separate rows. For that reason BookShelfBook must reference both columns. bookshelf_id
        // points back at BookShelfBook with ON DELETE SET NULL, so removing a shelf row keeps the
        // issue and clears the link.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `RishiAmrit` (`id` INTEGER NOT NULL, `is_published` INTEGER, `titled_image` TEXT, `slug` TEXT, `month_year` TEXT, `issue_date` TEXT, `pdf_file_name` TEXT, `language` TEXT NOT NULL, `bookshelf_id` INTEGER, PRIMARY KEY(`id`, `language`), FOREIGN KEY(`bookshelf_id`) REFERENCES `BookShelfBook`(`id`) ON UPDATE NO ACTION ON DELETE SET NULL )");
        // Unique on bookshelf_id: a shelf row can be linked from at most one RishiAmrit row, while
        // any number of rows may leave it NULL.
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `bookshelf_id_index` ON `RishiAmrit` (`bookshelf_id`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `UpcomingEvents` (`id` INTEGER NOT NULL, `name` TEXT, `image` TEXT, `place` TEXT, `from_to` TEXT, `start_date` TEXT, `end_date` TEXT, `region` TEXT, `google_direction` TEXT, `is_published` INTEGER, `venue` TEXT, `time` TEXT, `contact` TEXT, `note` TEXT, `country` TEXT, `is_online` INTEGER, PRIMARY KEY(`id`))");
        // Video's `order` column is TEXT, not INTEGER as in HomeTab, so sorting by it is textual:
        // '10' sorts before '9'. The column needs backtick quoting in every query. id is the
        // parent key for WatchListVideo.video_id.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Video` (`is_published` INTEGER, `is_audio_track` INTEGER, `order` TEXT, `resource_type` TEXT, `vimeo_video_id` INTEGER, `vimeo_thumbnail_id` TEXT, `ytid` TEXT, `title` TEXT, `description` TEXT, `language` TEXT, `tags` TEXT, `views` INTEGER, `created_at` TEXT, `id` INTEGER NOT NULL, `name` TEXT, `image_name` TEXT, `product_name` TEXT, `track_file_name` TEXT, `track_type` INTEGER NOT NULL, `download_status` INTEGER, `download_uid` TEXT, `download_progress` INTEGER, `download_started_at` INTEGER, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `VideoCategory` (`id` INTEGER NOT NULL, `is_published` INTEGER, `name` TEXT, `slug` TEXT, PRIMARY KEY(`id`))");
        // VideoCategoryPivot ties a video to a category and a sub-category by plain INTEGER ids,
        // without foreign keys, so none of the three ids is checked against its table.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `VideoCategoryPivot` (`id` INTEGER NOT NULL, `is_published` INTEGER, `video_id` INTEGER, `video_category_id` INTEGER, `video_sub_category_id` INTEGER, PRIMARY KEY(`id`))");
        // VideoSubCategory records its parent category in video_category_id, again without a
        // foreign key, so removing a category leaves its sub-categories in place.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `VideoSubCategory` (`id` INTEGER NOT NULL, `is_published` INTEGER, `video_category_id` INTEGER, `name` TEXT, `slug` TEXT, PRIMARY KEY(`id`))");
        // WatchList has the same shape as Playlist (auto-incremented id, required name, optional
        // image), and its id is the parent key for WatchListVideo.watchlist_id.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `WatchList` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `name` TEXT NOT NULL, `image` TEXT)");
        // WatchListVideo has three cascading parents. Deleting a WatchList, a Video or a
        // RecordingSession deletes the entries that point at it. video_id and recording_session_id
        // are nullable, and a NULL key is not checked, so an entry may refer to only one of the
        // two. watchlist_id is NOT NULL, so every entry must belong to an existing watch list.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `WatchListVideo` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `image` TEXT, `name` TEXT NOT NULL, `watchlist_id` INTEGER NOT NULL, `video_id` INTEGER, `recording_session_id` INTEGER, `unique_key` TEXT NOT NULL, FOREIGN KEY(`watchlist_id`) REFERENCES `WatchList`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE , FOREIGN KEY(`video_id`) REFERENCES `Video`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE , FOREIGN KEY(`recording_session_id`) REFERENCES `RecordingSession`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // These three indexes cover the child columns of WatchListVideo's foreign keys. Each
        // cascade from WatchList, Video or RecordingSession then finds the rows to delete through
        // an index rather than a full scan.
        _db.execSQL("CREATE INDEX IF NOT EXISTS `watchlist_id_in_watchlist_videos_index` ON `WatchListVideo` (`watchlist_id`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `video_id_in_watchlist_videos_index` ON `WatchListVideo` (`video_id`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `recording_session_id_in_watchlist_videos_index` ON `WatchListVideo` (`recording_session_id`)");
        // unique_key is unique across all watch-list entries, so adding an entry whose key already
        // exists violates this index.
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `unique_key_watchlist_video_index` ON `WatchListVideo` (`unique_key`)");
        // Room keeps the schema identity hash in room_master_table. The table is created here and
        // is not part of any of the 26 entity tables.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE on the fixed id leaves a single row, even when this runs again after a
        // destructive rebuild. The hash literal is identical to the first string passed to
        // RoomOpenHelper, and Room compares the two when the file is opened.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'adf26ca286baeb7ab5a18fae8fce3b3f')");
      }

      // Runs only when Room rebuilds destructively, meaning no migration path covers the version
      // change and destructive fallback was enabled on the builder. It discards every row of all
      // 26 tables, and Room then calls createAllTables. room_master_table is not dropped here. Its
      // single row is rewritten by the INSERT OR REPLACE at the end of createAllTables.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `Audio`");
        _db.execSQL("DROP TABLE IF EXISTS `Banner`");
        _db.execSQL("DROP TABLE IF EXISTS `BookShelfBook`");
        _db.execSQL("DROP TABLE IF EXISTS `Ebook`");
        _db.execSQL("DROP TABLE IF EXISTS `Gallery`");
        _db.execSQL("DROP TABLE IF EXISTS `HomeTab`");
        _db.execSQL("DROP TABLE IF EXISTS `LiveEvent`");
        _db.execSQL("DROP TABLE IF EXISTS `Notification`");
        _db.execSQL("DROP TABLE IF EXISTS `Playlist`");
        _db.execSQL("DROP TABLE IF EXISTS `PlaylistTracks`");
        _db.execSQL("DROP TABLE IF EXISTS `Products`");
        _db.execSQL("DROP TABLE IF EXISTS `ProductAndGenrePivot`");
        _db.execSQL("DROP TABLE IF EXISTS `ProductBook`");
        _db.execSQL("DROP TABLE IF EXISTS `ProductGenre`");
        _db.execSQL("DROP TABLE IF EXISTS `ProductType`");
        _db.execSQL("DROP TABLE IF EXISTS `PurchasedItem`");
        _db.execSQL("DROP TABLE IF EXISTS `Recording`");
        _db.execSQL("DROP TABLE IF EXISTS `RecordingSession`");
        _db.execSQL("DROP TABLE IF EXISTS `RishiAmrit`");
        _db.execSQL("DROP TABLE IF EXISTS `UpcomingEvents`");
        _db.execSQL("DROP TABLE IF EXISTS `Video`");
        _db.execSQL("DROP TABLE IF EXISTS `VideoCategory`");
        _db.execSQL("DROP TABLE IF EXISTS `VideoCategoryPivot`");
        _db.execSQL("DROP TABLE IF EXISTS `VideoSubCategory`");
        _db.execSQL("DROP TABLE IF EXISTS `WatchList`");
        _db.execSQL("DROP TABLE IF EXISTS `WatchListVideo`");
        // mCallbacks is null when the builder was given no callbacks. Callbacks are told about the
        // destructive step after the tables are gone and before createAllTables recreates them, so
        // they see an empty schema at that moment.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      // Called after createAllTables on a fresh file. It only forwards to the builder's callbacks,
      // in the order they were added, and does nothing when none were registered.
      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      // Runs each time a connection is opened, after any creation or migration. The order matters:
      // the connection is stored first, then foreign keys are enabled and invalidation tracking is
      // set up, and only then do user callbacks run.
      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Stores the connection so RoomDatabase methods such as beginTransaction and query use it.
        // It is assigned first, so a callback that queries through the database already finds it
        // set.
        mDatabase = _db;
        _db.execSQL("PRAGMA foreign_keys = ON");
        // Prepares the invalidation tracker on this connection. Later writes to the tables named
        // in createInvalidationTracker are then recorded and reported to observers of those
        // tables.
        internalInitInvalidationTracker(_db);
        // Callbacks run last, so they already run with foreign keys enforced and change tracking
        // active.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // Runs before Room applies migrations. It removes Room's full-text-search content-sync
      // triggers so migrations can alter tables without them firing. This schema declares no
      // full-text tables, as the empty shadow-table map in createInvalidationTracker also shows.
      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // The initial capacity, 24, equals the number of Audio columns. The map's order does not
        // matter: columns are compared by name, so expected and actual columns may be listed in
        // different orders.
        final HashMap<String, TableInfo.Column> _columnsAudio = new HashMap<String, TableInfo.Column>(24);
        // TableInfo.Column takes the name, the declared type, whether the column is NOT NULL, its
        // 1-based position in the primary key (0 for columns not in the key), a default value, and
        // where the definition came from. Here child_sequence is nullable and not part of the key.
        _columnsAudio.put("child_sequence", new TableInfo.Column("child_sequence", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAudio.put("product_id", new TableInfo.Column("product_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAudio.put("duration", new TableInfo.Column("duration", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAudio.put("sample_duration", new TableInfo.Column("sample_duration", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAudio.put("sample_file_id", new TableInfo.Column("sample_file_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAudio.put("video_file", new TableInfo.Column("video_file", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAudio.put("is_published", new TableInfo.Column("is_published", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAudio.put("singles", new TableInfo.Column("singles", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAudio.put("language_slug", new TableInfo.Column("language_slug", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAudio.put("linked_product", new TableInfo.Column("linked_product", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAudio.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAudio.put("complete_url", new TableInfo.Column("complete_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAudio.put("product_type", new TableInfo.Column("product_type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAudio.put("published_at", new TableInfo.Column("published_at", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Position 1 marks id as the first and only primary-key column of Audio, and notNull true
        // matches the NOT NULL in its CREATE statement.
        _columnsAudio.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAudio.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAudio.put("image_name", new TableInfo.Column("image_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAudio.put("product_name", new TableInfo.Column("product_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAudio.put("track_file_name", new TableInfo.Column("track_file_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAudio.put("track_type", new TableInfo.Column("track_type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAudio.put("download_status", new TableInfo.Column("download_status", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAudio.put("download_uid", new TableInfo.Column("download_uid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAudio.put("download_progress", new TableInfo.Column("download_progress", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAudio.put("download_started_at", new TableInfo.Column("download_started_at", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Empty sets declare that Audio has no foreign keys and no indexes. Because indexes take
        // part in the comparison, an index present in the file but not listed here counts as a
        // mismatch.
        final HashSet<TableInfo.ForeignKey> _foreignKeysAudio = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAudio = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAudio = new TableInfo("Audio", _columnsAudio, _foreignKeysAudio, _indicesAudio);
        // Reading a table that does not exist yields a TableInfo with no columns, so a missing
        // table fails the equality check below just like a table with wrong columns.
        final TableInfo _existingAudio = TableInfo.read(_db, "Audio");
        if (! _infoAudio.equals(_existingAudio)) {
          // The message names the table and its entity class, then prints the expected and the
          // found definitions. For example, if a migrated file's Banner lacked sequence, the
          // Banner block would return with both column sets printed, and none of the later tables
          // would be checked.
          return new RoomOpenHelper.ValidationResult(false, "Audio(com.ixtetra.amritvarsha.database.audio.Audio).\n"
                  + " Expected:\n" + _infoAudio + "\n"
                  + " Found:\n" + _existingAudio);
        }
        final HashMap<String, TableInfo.Column> _columnsBanner = new HashMap<String, TableInfo.Column>(9);
        _columnsBanner.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBanner.put("is_published", new TableInfo.Column("is_published", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // sequence is the only non-key column of Banner marked NOT NULL, matching its CREATE
        // statement. A file where sequence allows NULL would fail validation even if every other
        // column matched.
        _columnsBanner.put("sequence", new TableInfo.Column("sequence", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBanner.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBanner.put("type", new TableInfo.Column("type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBanner.put("image", new TableInfo.Column("image", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBanner.put("href", new TableInfo.Column("href", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBanner.put("start_date", new TableInfo.Column("start_date", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBanner.put("end_date", new TableInfo.Column("end_date", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysBanner = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesBanner = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoBanner = new TableInfo("Banner", _columnsBanner, _foreignKeysBanner, _indicesBanner);
        final TableInfo _existingBanner = TableInfo.read(_db, "Banner");
        if (! _infoBanner.equals(_existingBanner)) {
          return new RoomOpenHelper.ValidationResult(false, "Banner(com.ixtetra.amritvarsha.database.banners.Banner).\n"
                  + " Expected:\n" + _infoBanner + "\n"
                  + " Found:\n" + _existingBanner);
        }
        final HashMap<String, TableInfo.Column> _columnsBookShelfBook = new HashMap<String, TableInfo.Column>(14);
        // Although id is BookShelfBook's primary key, notNull is false. A column declared INTEGER
        // PRIMARY KEY AUTOINCREMENT without NOT NULL is reported with notnull 0 by table_info. The
        // same holds for LiveEvent, Notification, Playlist, PlaylistTracks, WatchList and
        // WatchListVideo. Writing true here would reject files that createAllTables itself
        // produced.
        _columnsBookShelfBook.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBookShelfBook.put("rishi_amrit_id", new TableInfo.Column("rishi_amrit_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBookShelfBook.put("book_product_id", new TableInfo.Column("book_product_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBookShelfBook.put("language", new TableInfo.Column("language", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBookShelfBook.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBookShelfBook.put("image", new TableInfo.Column("image", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBookShelfBook.put("download_status", new TableInfo.Column("download_status", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBookShelfBook.put("download_uid", new TableInfo.Column("download_uid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBookShelfBook.put("download_progress", new TableInfo.Column("download_progress", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBookShelfBook.put("created_at", new TableInfo.Column("created_at", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBookShelfBook.put("file_name", new TableInfo.Column("file_name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBookShelfBook.put("download_url", new TableInfo.Column("download_url", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBookShelfBook.put("book_type", new TableInfo.Column("book_type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBookShelfBook.put("unique_key", new TableInfo.Column("unique_key", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysBookShelfBook = new HashSet<TableInfo.ForeignKey>(2);
        // ForeignKey takes the parent table, the ON DELETE action, the ON UPDATE action, the child
        // columns and the parent columns, paired by position. Here rishi_amrit_id pairs with id
        // and language with language, and both actions are CASCADE.
        _foreignKeysBookShelfBook.add(new TableInfo.ForeignKey("RishiAmrit", "CASCADE", "CASCADE", Arrays.asList("rishi_amrit_id", "language"), Arrays.asList("id", "language")));
        // The parent column here is digital_book_id, not ProductBook's primary key id. The
        // comparison includes the column names, so changing which ProductBook column is referenced
        // would fail validation.
        _foreignKeysBookShelfBook.add(new TableInfo.ForeignKey("ProductBook", "CASCADE", "CASCADE", Arrays.asList("book_product_id"), Arrays.asList("digital_book_id")));
        final HashSet<TableInfo.Index> _indicesBookShelfBook = new HashSet<TableInfo.Index>(3);
        // TableInfo.Index takes the index name, whether it is unique, its columns in order, and
        // one sort order per column. Only unique_key_bookshelf_books_index has the uniqueness flag
        // set.
        _indicesBookShelfBook.add(new TableInfo.Index("rishi_amrit_index", false, Arrays.asList("rishi_amrit_id", "language"), Arrays.asList("ASC", "ASC")));
        _indicesBookShelfBook.add(new TableInfo.Index("book_product_index", false, Arrays.asList("book_product_id"), Arrays.asList("ASC")));
        _indicesBookShelfBook.add(new TableInfo.Index("unique_key_bookshelf_books_index", true, Arrays.asList("unique_key"), Arrays.asList("ASC")));
        final TableInfo _infoBookShelfBook = new TableInfo("BookShelfBook", _columnsBookShelfBook, _foreignKeysBookShelfBook, _indicesBookShelfBook);
        final TableInfo _existingBookShelfBook = TableInfo.read(_db, "BookShelfBook");
        if (! _infoBookShelfBook.equals(_existingBookShelfBook)) {
          return new RoomOpenHelper.ValidationResult(false, "BookShelfBook(com.ixtetra.amritvarsha.database.bookshelf_books.BookShelfBook).\n"
                  + " Expected:\n" + _infoBookShelfBook + "\n"
                  + " Found:\n" + _existingBookShelfBook);
        }
        final HashMap<String, TableInfo.Column> _columnsEbook = new HashMap<String, TableInfo.Column>(4);
        _columnsEbook.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEbook.put("physical_book_id", new TableInfo.Column("physical_book_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEbook.put("file", new TableInfo.Column("file", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEbook.put("file_type", new TableInfo.Column("file_type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysEbook = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesEbook = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoEbook = new TableInfo("Ebook", _columnsEbook, _foreignKeysEbook, _indicesEbook);
        final TableInfo _existingEbook = TableInfo.read(_db, "Ebook");
        if (! _infoEbook.equals(_existingEbook)) {
          return new RoomOpenHelper.ValidationResult(false, "Ebook(com.ixtetra.amritvarsha.database.ebooks.Ebook).\n"
                  + " Expected:\n" + _infoEbook + "\n"
                  + " Found:\n" + _existingEbook);
        }
        final HashMap<String, TableInfo.Column> _columnsGallery = new HashMap<String, TableInfo.Column>(5);
        _columnsGallery.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGallery.put("is_published", new TableInfo.Column("is_published", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGallery.put("image", new TableInfo.Column("image", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGallery.put("section", new TableInfo.Column("section", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGallery.put("event_name", new TableInfo.Column("event_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysGallery = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesGallery = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoGallery = new TableInfo("Gallery", _columnsGallery, _foreignKeysGallery, _indicesGallery);
        final TableInfo _existingGallery = TableInfo.read(_db, "Gallery");
        if (! _infoGallery.equals(_existingGallery)) {
          return new RoomOpenHelper.ValidationResult(false, "Gallery(com.ixtetra.amritvarsha.database.gallery.Gallery).\n"
                  + " Expected:\n" + _infoGallery + "\n"
                  + " Found:\n" + _existingGallery);
        }
        // HomeTab's primary key is tab_id, not id. The key "order" appears unquoted here because
        // it is only a map key and a column name, not SQL.
        final HashMap<String, TableInfo.Column> _columnsHomeTab = new HashMap<String, TableInfo.Column>(7);
        _columnsHomeTab.put("tab_id", new TableInfo.Column("tab_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHomeTab.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHomeTab.put("page_sub_category", new TableInfo.Column("page_sub_category", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHomeTab.put("page_type", new TableInfo.Column("page_type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHomeTab.put("url", new TableInfo.Column("url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHomeTab.put("page_content", new TableInfo.Column("page_content", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHomeTab.put("order", new TableInfo.Column("order", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysHomeTab = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesHomeTab = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoHomeTab = new TableInfo("HomeTab", _columnsHomeTab, _foreignKeysHomeTab, _indicesHomeTab);
        final TableInfo _existingHomeTab = TableInfo.read(_db, "HomeTab");
        if (! _infoHomeTab.equals(_existingHomeTab)) {
          return new RoomOpenHelper.ValidationResult(false, "HomeTab(com.ixtetra.amritvarsha.database.home_tabs.HomeTab).\n"
                  + " Expected:\n" + _infoHomeTab + "\n"
                  + " Found:\n" + _existingHomeTab);
        }
        final HashMap<String, TableInfo.Column> _columnsLiveEvent = new HashMap<String, TableInfo.Column>(6);
        _columnsLiveEvent.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLiveEvent.put("live_id", new TableInfo.Column("live_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLiveEvent.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLiveEvent.put("enabled", new TableInfo.Column("enabled", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLiveEvent.put("thumbnail", new TableInfo.Column("thumbnail", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLiveEvent.put("type", new TableInfo.Column("type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysLiveEvent = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesLiveEvent = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoLiveEvent = new TableInfo("LiveEvent", _columnsLiveEvent, _foreignKeysLiveEvent, _indicesLiveEvent);
        final TableInfo _existingLiveEvent = TableInfo.read(_db, "LiveEvent");
        if (! _infoLiveEvent.equals(_existingLiveEvent)) {
          return new RoomOpenHelper.ValidationResult(false, "LiveEvent(com.ixtetra.amritvarsha.database.live_event.LiveEvent).\n"
                  + " Expected:\n" + _infoLiveEvent + "\n"
                  + " Found:\n" + _existingLiveEvent);
        }
        // Notification's ten columns are all nullable apart from the automatically assigned id.
        // Its only index, the eight-column unique one, is declared below.
        final HashMap<String, TableInfo.Column> _columnsNotification = new HashMap<String, TableInfo.Column>(10);
        _columnsNotification.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotification.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotification.put("notification_description", new TableInfo.Column("notification_description", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotification.put("page_link", new TableInfo.Column("page_link", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotification.put("notification_image", new TableInfo.Column("notification_image", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotification.put("data_type", new TableInfo.Column("data_type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotification.put("data_id", new TableInfo.Column("data_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotification.put("data_category", new TableInfo.Column("data_category", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotification.put("read_status", new TableInfo.Column("read_status", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotification.put("current_date", new TableInfo.Column("current_date", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysNotification = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesNotification = new HashSet<TableInfo.Index>(1);
        // The eight columns are listed in the same order as in the CREATE INDEX statement, each
        // ascending. A file whose index lists them in another order or lacks the unique flag
        // counts as a mismatch.
        _indicesNotification.add(new TableInfo.Index("notification_fields_unique_index", true, Arrays.asList("title", "notification_description", "page_link", "notification_image", "data_type", "data_id", "data_category", "current_date"), Arrays.asList("ASC", "ASC", "ASC", "ASC", "ASC", "ASC", "ASC", "ASC")));
        final TableInfo _infoNotification = new TableInfo("Notification", _columnsNotification, _foreignKeysNotification, _indicesNotification);
        final TableInfo _existingNotification = TableInfo.read(_db, "Notification");
        if (! _infoNotification.equals(_existingNotification)) {
          return new RoomOpenHelper.ValidationResult(false, "Notification(com.ixtetra.amritvarsha.database.notification.Notification).\n"
                  + " Expected:\n" + _infoNotification + "\n"
                  + " Found:\n" + _existingNotification);
        }
        final HashMap<String, TableInfo.Column> _columnsPlaylist = new HashMap<String, TableInfo.Column>(3);
        _columnsPlaylist.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        // Playlist's name is required, matching the NOT NULL in its CREATE statement, while id,
        // which SQLite assigns, is reported as nullable.
        _columnsPlaylist.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlaylist.put("thumb", new TableInfo.Column("thumb", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPlaylist = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPlaylist = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPlaylist = new TableInfo("Playlist", _columnsPlaylist, _foreignKeysPlaylist, _indicesPlaylist);
        final TableInfo _existingPlaylist = TableInfo.read(_db, "Playlist");
        if (! _infoPlaylist.equals(_existingPlaylist)) {
          return new RoomOpenHelper.ValidationResult(false, "Playlist(com.ixtetra.amritvarsha.database.Playlist.Playlist).\n"
                  + " Expected:\n" + _infoPlaylist + "\n"
                  + " Found:\n" + _existingPlaylist);
        }
        final HashMap<String, TableInfo.Column> _columnsPlaylistTracks = new HashMap<String, TableInfo.Column>(4);
        _columnsPlaylistTracks.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlaylistTracks.put("track_id", new TableInfo.Column("track_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlaylistTracks.put("playlist_id", new TableInfo.Column("playlist_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlaylistTracks.put("track_type", new TableInfo.Column("track_type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPlaylistTracks = new HashSet<TableInfo.ForeignKey>(1);
        // The actions come in the order ON DELETE then ON UPDATE, the reverse of the SQL text,
        // which writes ON UPDATE NO ACTION first. So CASCADE here is the delete rule and NO ACTION
        // the update rule.
        _foreignKeysPlaylistTracks.add(new TableInfo.ForeignKey("Playlist", "CASCADE", "NO ACTION", Arrays.asList("playlist_id"), Arrays.asList("id")));
        final HashSet<TableInfo.Index> _indicesPlaylistTracks = new HashSet<TableInfo.Index>(4);
        _indicesPlaylistTracks.add(new TableInfo.Index("trackId_in_playlist_tracks_index", false, Arrays.asList("track_id"), Arrays.asList("ASC")));
        _indicesPlaylistTracks.add(new TableInfo.Index("playlist_id_in_playlist_tracks_index", false, Arrays.asList("playlist_id"), Arrays.asList("ASC")));
        _indicesPlaylistTracks.add(new TableInfo.Index("track_type_in_playlist_tracks_index", false, Arrays.asList("track_type"), Arrays.asList("ASC")));
        // The column list (playlist_id, track_id, track_type) must follow the order in the CREATE
        // INDEX statement, not the order suggested by the index name. Index comparison includes
        // column order.
        _indicesPlaylistTracks.add(new TableInfo.Index("trackId_and_playlistId_and_trackType_index", true, Arrays.asList("playlist_id", "track_id", "track_type"), Arrays.asList("ASC", "ASC", "ASC")));
        final TableInfo _infoPlaylistTracks = new TableInfo("PlaylistTracks", _columnsPlaylistTracks, _foreignKeysPlaylistTracks, _indicesPlaylistTracks);
        final TableInfo _existingPlaylistTracks = TableInfo.read(_db, "PlaylistTracks");
        if (! _infoPlaylistTracks.equals(_existingPlaylistTracks)) {
          return new RoomOpenHelper.ValidationResult(false, "PlaylistTracks(com.ixtetra.amritvarsha.database.PlaylistTracks.PlaylistTracks).\n"
                  + " Expected:\n" + _infoPlaylistTracks + "\n"
                  + " Found:\n" + _existingPlaylistTracks);
        }
        // Products is checked on columns alone: it declares no foreign keys and no indexes, so its
        // two empty sets must match empty ones in the file.
        final HashMap<String, TableInfo.Column> _columnsProducts = new HashMap<String, TableInfo.Column>(13);
        _columnsProducts.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProducts.put("is_published", new TableInfo.Column("is_published", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProducts.put("singles", new TableInfo.Column("singles", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProducts.put("image_name", new TableInfo.Column("image_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProducts.put("language_slug", new TableInfo.Column("language_slug", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProducts.put("linked_product", new TableInfo.Column("linked_product", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProducts.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProducts.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProducts.put("video_file", new TableInfo.Column("video_file", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProducts.put("complete_url", new TableInfo.Column("complete_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProducts.put("product_type", new TableInfo.Column("product_type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProducts.put("csv_genres", new TableInfo.Column("csv_genres", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProducts.put("published_at", new TableInfo.Column("published_at", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysProducts = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesProducts = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoProducts = new TableInfo("Products", _columnsProducts, _foreignKeysProducts, _indicesProducts);
        final TableInfo _existingProducts = TableInfo.read(_db, "Products");
        if (! _infoProducts.equals(_existingProducts)) {
          return new RoomOpenHelper.ValidationResult(false, "Products(com.ixtetra.amritvarsha.database.Products.Products).\n"
                  + " Expected:\n" + _infoProducts + "\n"
                  + " Found:\n" + _existingProducts);
        }
        final HashMap<String, TableInfo.Column> _columnsProductAndGenrePivot = new HashMap<String, TableInfo.Column>(3);
        _columnsProductAndGenrePivot.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductAndGenrePivot.put("genre_id", new TableInfo.Column("genre_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductAndGenrePivot.put("product_id", new TableInfo.Column("product_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysProductAndGenrePivot = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesProductAndGenrePivot = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoProductAndGenrePivot = new TableInfo("ProductAndGenrePivot", _columnsProductAndGenrePivot, _foreignKeysProductAndGenrePivot, _indicesProductAndGenrePivot);
        final TableInfo _existingProductAndGenrePivot = TableInfo.read(_db, "ProductAndGenrePivot");
        if (! _infoProductAndGenrePivot.equals(_existingProductAndGenrePivot)) {
          return new RoomOpenHelper.ValidationResult(false, "ProductAndGenrePivot(com.ixtetra.amritvarsha.database.ProductAndGenrePivot.ProductAndGenrePivot).\n"
                  + " Expected:\n" + _infoProductAndGenrePivot + "\n"
                  + " Found:\n" + _existingProductAndGenrePivot);
        }
        // ProductBook has 14 columns. The two declarations after the column map, one outgoing
        // foreign key and two unique indexes, are what tie it to BookShelfBook in both directions.
        final HashMap<String, TableInfo.Column> _columnsProductBook = new HashMap<String, TableInfo.Column>(14);
        _columnsProductBook.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductBook.put("digital_book_id", new TableInfo.Column("digital_book_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductBook.put("is_published", new TableInfo.Column("is_published", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductBook.put("no_of_track_pages", new TableInfo.Column("no_of_track_pages", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductBook.put("image_name", new TableInfo.Column("image_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductBook.put("language_slug", new TableInfo.Column("language_slug", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductBook.put("linked_product", new TableInfo.Column("linked_product", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductBook.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductBook.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductBook.put("complete_url", new TableInfo.Column("complete_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductBook.put("csv_genres", new TableInfo.Column("csv_genres", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductBook.put("published_at", new TableInfo.Column("published_at", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductBook.put("bookshelf_id", new TableInfo.Column("bookshelf_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductBook.put("pdf_file_name", new TableInfo.Column("pdf_file_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysProductBook = new HashSet<TableInfo.ForeignKey>(1);
        // ON DELETE is SET NULL and ON UPDATE is NO ACTION, matching the CREATE statement's ON
        // UPDATE NO ACTION ON DELETE SET NULL.
        _foreignKeysProductBook.add(new TableInfo.ForeignKey("BookShelfBook", "SET NULL", "NO ACTION", Arrays.asList("bookshelf_id"), Arrays.asList("id")));
        final HashSet<TableInfo.Index> _indicesProductBook = new HashSet<TableInfo.Index>(2);
        _indicesProductBook.add(new TableInfo.Index("bookshelf_id_products_index", true, Arrays.asList("bookshelf_id"), Arrays.asList("ASC")));
        // digital_book_id must be found here as a unique index. It is the index that makes the
        // column valid as BookShelfBook's foreign-key parent.
        _indicesProductBook.add(new TableInfo.Index("digital_book_id_products_index", true, Arrays.asList("digital_book_id"), Arrays.asList("ASC")));
        final TableInfo _infoProductBook = new TableInfo("ProductBook", _columnsProductBook, _foreignKeysProductBook, _indicesProductBook);
        final TableInfo _existingProductBook = TableInfo.read(_db, "ProductBook");
        if (! _infoProductBook.equals(_existingProductBook)) {
          return new RoomOpenHelper.ValidationResult(false, "ProductBook(com.ixtetra.amritvarsha.database.product_books.ProductBook).\n"
                  + " Expected:\n" + _infoProductBook + "\n"
                  + " Found:\n" + _existingProductBook);
        }
        final HashMap<String, TableInfo.Column> _columnsProductGenre = new HashMap<String, TableInfo.Column>(5);
        _columnsProductGenre.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductGenre.put("is_published", new TableInfo.Column("is_published", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductGenre.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductGenre.put("slug", new TableInfo.Column("slug", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductGenre.put("product_type_id", new TableInfo.Column("product_type_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysProductGenre = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesProductGenre = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoProductGenre = new TableInfo("ProductGenre", _columnsProductGenre, _foreignKeysProductGenre, _indicesProductGenre);
        final TableInfo _existingProductGenre = TableInfo.read(_db, "ProductGenre");
        if (! _infoProductGenre.equals(_existingProductGenre)) {
          return new RoomOpenHelper.ValidationResult(false, "ProductGenre(com.ixtetra.amritvarsha.database.ProductGenre.ProductGenre).\n"
                  + " Expected:\n" + _infoProductGenre + "\n"
                  + " Found:\n" + _existingProductGenre);
        }
        final HashMap<String, TableInfo.Column> _columnsProductType = new HashMap<String, TableInfo.Column>(2);
        _columnsProductType.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductType.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysProductType = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesProductType = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoProductType = new TableInfo("ProductType", _columnsProductType, _foreignKeysProductType, _indicesProductType);
        final TableInfo _existingProductType = TableInfo.read(_db, "ProductType");
        if (! _infoProductType.equals(_existingProductType)) {
          return new RoomOpenHelper.ValidationResult(false, "ProductType(com.ixtetra.amritvarsha.database.product_types.ProductType).\n"
                  + " Expected:\n" + _infoProductType + "\n"
                  + " Found:\n" + _existingProductType);
        }
        final HashMap<String, TableInfo.Column> _columnsPurchasedItem = new HashMap<String, TableInfo.Column>(4);
        _columnsPurchasedItem.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPurchasedItem.put("itemId", new TableInfo.Column("itemId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPurchasedItem.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPurchasedItem.put("type", new TableInfo.Column("type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPurchasedItem = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPurchasedItem = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPurchasedItem = new TableInfo("PurchasedItem", _columnsPurchasedItem, _foreignKeysPurchasedItem, _indicesPurchasedItem);
        final TableInfo _existingPurchasedItem = TableInfo.read(_db, "PurchasedItem");
        if (! _infoPurchasedItem.equals(_existingPurchasedItem)) {
          return new RoomOpenHelper.ValidationResult(false, "PurchasedItem(com.ixtetra.amritvarsha.database.purchased_items.PurchasedItem).\n"
                  + " Expected:\n" + _infoPurchasedItem + "\n"
                  + " Found:\n" + _existingPurchasedItem);
        }
        // Recording has 15 columns, all nullable apart from id, and no foreign keys or indexes to
        // compare.
        final HashMap<String, TableInfo.Column> _columnsRecording = new HashMap<String, TableInfo.Column>(15);
        _columnsRecording.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecording.put("is_published", new TableInfo.Column("is_published", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecording.put("in_subscription", new TableInfo.Column("in_subscription", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecording.put("year", new TableInfo.Column("year", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecording.put("month", new TableInfo.Column("month", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecording.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecording.put("slug", new TableInfo.Column("slug", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecording.put("start_date", new TableInfo.Column("start_date", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecording.put("end_date", new TableInfo.Column("end_date", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecording.put("duration", new TableInfo.Column("duration", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecording.put("type", new TableInfo.Column("type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecording.put("city", new TableInfo.Column("city", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecording.put("country", new TableInfo.Column("country", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecording.put("image", new TableInfo.Column("image", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecording.put("unicode_id", new TableInfo.Column("unicode_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysRecording = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesRecording = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoRecording = new TableInfo("Recording", _columnsRecording, _foreignKeysRecording, _indicesRecording);
        final TableInfo _existingRecording = TableInfo.read(_db, "Recording");
        if (! _infoRecording.equals(_existingRecording)) {
          return new RoomOpenHelper.ValidationResult(false, "Recording(com.ixtetra.amritvarsha.database.recordings.Recording).\n"
                  + " Expected:\n" + _infoRecording + "\n"
                  + " Found:\n" + _existingRecording);
        }
        // RecordingSession has no foreign keys of its own, even though WatchListVideo references
        // its id. Only the child side declares a foreign key, so only WatchListVideo's block lists
        // that relationship.
        final HashMap<String, TableInfo.Column> _columnsRecordingSession = new HashMap<String, TableInfo.Column>(19);
        _columnsRecordingSession.put("event_recording_id", new TableInfo.Column("event_recording_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecordingSession.put("is_published", new TableInfo.Column("is_published", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecordingSession.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecordingSession.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecordingSession.put("date", new TableInfo.Column("date", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecordingSession.put("mp3_name", new TableInfo.Column("mp3_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecordingSession.put("video_type", new TableInfo.Column("video_type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecordingSession.put("video_id", new TableInfo.Column("video_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecordingSession.put("duration", new TableInfo.Column("duration", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecordingSession.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecordingSession.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecordingSession.put("image_name", new TableInfo.Column("image_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecordingSession.put("product_name", new TableInfo.Column("product_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecordingSession.put("track_file_name", new TableInfo.Column("track_file_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecordingSession.put("track_type", new TableInfo.Column("track_type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecordingSession.put("download_status", new TableInfo.Column("download_status", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecordingSession.put("download_uid", new TableInfo.Column("download_uid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecordingSession.put("download_progress", new TableInfo.Column("download_progress", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecordingSession.put("download_started_at", new TableInfo.Column("download_started_at", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysRecordingSession = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesRecordingSession = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoRecordingSession = new TableInfo("RecordingSession", _columnsRecordingSession, _foreignKeysRecordingSession, _indicesRecordingSession);
        final TableInfo _existingRecordingSession = TableInfo.read(_db, "RecordingSession");
        if (! _infoRecordingSession.equals(_existingRecordingSession)) {
          return new RoomOpenHelper.ValidationResult(false, "RecordingSession(com.ixtetra.amritvarsha.database.recording_sessions.RecordingSession).\n"
                  + " Expected:\n" + _infoRecordingSession + "\n"
                  + " Found:\n" + _existingRecordingSession);
        }
        final HashMap<String, TableInfo.Column> _columnsRishiAmrit = new HashMap<String, TableInfo.Column>(9);
        // id is position 1 of RishiAmrit's composite key, and language below is position 2. Both
        // positions must match the PRIMARY KEY(`id`, `language`) order for validation to pass.
        _columnsRishiAmrit.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRishiAmrit.put("is_published", new TableInfo.Column("is_published", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRishiAmrit.put("titled_image", new TableInfo.Column("titled_image", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRishiAmrit.put("slug", new TableInfo.Column("slug", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRishiAmrit.put("month_year", new TableInfo.Column("month_year", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRishiAmrit.put("issue_date", new TableInfo.Column("issue_date", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRishiAmrit.put("pdf_file_name", new TableInfo.Column("pdf_file_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // language is position 2 of the key and NOT NULL. It is also the second column of the pair
        // that BookShelfBook's foreign key matches against.
        _columnsRishiAmrit.put("language", new TableInfo.Column("language", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRishiAmrit.put("bookshelf_id", new TableInfo.Column("bookshelf_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysRishiAmrit = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysRishiAmrit.add(new TableInfo.ForeignKey("BookShelfBook", "SET NULL", "NO ACTION", Arrays.asList("bookshelf_id"), Arrays.asList("id")));
        final HashSet<TableInfo.Index> _indicesRishiAmrit = new HashSet<TableInfo.Index>(1);
        _indicesRishiAmrit.add(new TableInfo.Index("bookshelf_id_index", true, Arrays.asList("bookshelf_id"), Arrays.asList("ASC")));
        final TableInfo _infoRishiAmrit = new TableInfo("RishiAmrit", _columnsRishiAmrit, _foreignKeysRishiAmrit, _indicesRishiAmrit);
        final TableInfo _existingRishiAmrit = TableInfo.read(_db, "RishiAmrit");
        if (! _infoRishiAmrit.equals(_existingRishiAmrit)) {
          return new RoomOpenHelper.ValidationResult(false, "RishiAmrit(com.ixtetra.amritvarsha.database.rishi_amrits.RishiAmrit).\n"
                  + " Expected:\n" + _infoRishiAmrit + "\n"
                  + " Found:\n" + _existingRishiAmrit);
        }
        // UpcomingEvents has 16 columns, all nullable apart from id, with no relationships to
        // check.
        final HashMap<String, TableInfo.Column> _columnsUpcomingEvents = new HashMap<String, TableInfo.Column>(16);
        _columnsUpcomingEvents.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUpcomingEvents.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUpcomingEvents.put("image", new TableInfo.Column("image", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUpcomingEvents.put("place", new TableInfo.Column("place", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUpcomingEvents.put("from_to", new TableInfo.Column("from_to", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUpcomingEvents.put("start_date", new TableInfo.Column("start_date", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUpcomingEvents.put("end_date", new TableInfo.Column("end_date", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUpcomingEvents.put("region", new TableInfo.Column("region", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUpcomingEvents.put("google_direction", new TableInfo.Column("google_direction", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUpcomingEvents.put("is_published", new TableInfo.Column("is_published", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUpcomingEvents.put("venue", new TableInfo.Column("venue", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUpcomingEvents.put("time", new TableInfo.Column("time", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUpcomingEvents.put("contact", new TableInfo.Column("contact", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUpcomingEvents.put("note", new TableInfo.Column("note", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUpcomingEvents.put("country", new TableInfo.Column("country", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUpcomingEvents.put("is_online", new TableInfo.Column("is_online", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUpcomingEvents = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUpcomingEvents = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUpcomingEvents = new TableInfo("UpcomingEvents", _columnsUpcomingEvents, _foreignKeysUpcomingEvents, _indicesUpcomingEvents);
        final TableInfo _existingUpcomingEvents = TableInfo.read(_db, "UpcomingEvents");
        if (! _infoUpcomingEvents.equals(_existingUpcomingEvents)) {
          return new RoomOpenHelper.ValidationResult(false, "UpcomingEvents(com.ixtetra.amritvarsha.database.upcoming_events.UpcomingEvent).\n"
                  + " Expected:\n" + _infoUpcomingEvents + "\n"
                  + " Found:\n" + _existingUpcomingEvents);
        }
        // The capacity of 23 matches Video's column count, including the shared id, track and
        // download block.
        final HashMap<String, TableInfo.Column> _columnsVideo = new HashMap<String, TableInfo.Column>(23);
        _columnsVideo.put("is_published", new TableInfo.Column("is_published", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVideo.put("is_audio_track", new TableInfo.Column("is_audio_track", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // `order` is expected as TEXT here, while HomeTab's `order` is INTEGER. Changing either
        // type changes its affinity and fails validation.
        _columnsVideo.put("order", new TableInfo.Column("order", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVideo.put("resource_type", new TableInfo.Column("resource_type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVideo.put("vimeo_video_id", new TableInfo.Column("vimeo_video_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVideo.put("vimeo_thumbnail_id", new TableInfo.Column("vimeo_thumbnail_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVideo.put("ytid", new TableInfo.Column("ytid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVideo.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVideo.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVideo.put("language", new TableInfo.Column("language", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVideo.put("tags", new TableInfo.Column("tags", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVideo.put("views", new TableInfo.Column("views", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVideo.put("created_at", new TableInfo.Column("created_at", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVideo.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVideo.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVideo.put("image_name", new TableInfo.Column("image_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVideo.put("product_name", new TableInfo.Column("product_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVideo.put("track_file_name", new TableInfo.Column("track_file_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVideo.put("track_type", new TableInfo.Column("track_type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVideo.put("download_status", new TableInfo.Column("download_status", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVideo.put("download_uid", new TableInfo.Column("download_uid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVideo.put("download_progress", new TableInfo.Column("download_progress", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVideo.put("download_started_at", new TableInfo.Column("download_started_at", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysVideo = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesVideo = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoVideo = new TableInfo("Video", _columnsVideo, _foreignKeysVideo, _indicesVideo);
        final TableInfo _existingVideo = TableInfo.read(_db, "Video");
        if (! _infoVideo.equals(_existingVideo)) {
          return new RoomOpenHelper.ValidationResult(false, "Video(com.ixtetra.amritvarsha.database.videos.Video).\n"
                  + " Expected:\n" + _infoVideo + "\n"
                  + " Found:\n" + _existingVideo);
        }
        final HashMap<String, TableInfo.Column> _columnsVideoCategory = new HashMap<String, TableInfo.Column>(4);
        _columnsVideoCategory.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVideoCategory.put("is_published", new TableInfo.Column("is_published", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVideoCategory.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVideoCategory.put("slug", new TableInfo.Column("slug", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysVideoCategory = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesVideoCategory = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoVideoCategory = new TableInfo("VideoCategory", _columnsVideoCategory, _foreignKeysVideoCategory, _indicesVideoCategory);
        final TableInfo _existingVideoCategory = TableInfo.read(_db, "VideoCategory");
        if (! _infoVideoCategory.equals(_existingVideoCategory)) {
          return new RoomOpenHelper.ValidationResult(false, "VideoCategory(com.ixtetra.amritvarsha.database.VideoCategory.VideoCategory).\n"
                  + " Expected:\n" + _infoVideoCategory + "\n"
                  + " Found:\n" + _existingVideoCategory);
        }
        // VideoCategoryPivot is checked on columns only: its three link ids are plain nullable
        // INTEGERs without foreign keys or indexes.
        final HashMap<String, TableInfo.Column> _columnsVideoCategoryPivot = new HashMap<String, TableInfo.Column>(5);
        _columnsVideoCategoryPivot.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVideoCategoryPivot.put("is_published", new TableInfo.Column("is_published", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVideoCategoryPivot.put("video_id", new TableInfo.Column("video_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVideoCategoryPivot.put("video_category_id", new TableInfo.Column("video_category_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVideoCategoryPivot.put("video_sub_category_id", new TableInfo.Column("video_sub_category_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysVideoCategoryPivot = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesVideoCategoryPivot = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoVideoCategoryPivot = new TableInfo("VideoCategoryPivot", _columnsVideoCategoryPivot, _foreignKeysVideoCategoryPivot, _indicesVideoCategoryPivot);
        final TableInfo _existingVideoCategoryPivot = TableInfo.read(_db, "VideoCategoryPivot");
        if (! _infoVideoCategoryPivot.equals(_existingVideoCategoryPivot)) {
          return new RoomOpenHelper.ValidationResult(false, "VideoCategoryPivot(com.ixtetra.amritvarsha.database.VideoCategoryPivot.VideoCategoryPivot).\n"
                  + " Expected:\n" + _infoVideoCategoryPivot + "\n"
                  + " Found:\n" + _existingVideoCategoryPivot);
        }
        final HashMap<String, TableInfo.Column> _columnsVideoSubCategory = new HashMap<String, TableInfo.Column>(5);
        _columnsVideoSubCategory.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVideoSubCategory.put("is_published", new TableInfo.Column("is_published", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVideoSubCategory.put("video_category_id", new TableInfo.Column("video_category_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVideoSubCategory.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVideoSubCategory.put("slug", new TableInfo.Column("slug", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysVideoSubCategory = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesVideoSubCategory = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoVideoSubCategory = new TableInfo("VideoSubCategory", _columnsVideoSubCategory, _foreignKeysVideoSubCategory, _indicesVideoSubCategory);
        final TableInfo _existingVideoSubCategory = TableInfo.read(_db, "VideoSubCategory");
        if (! _infoVideoSubCategory.equals(_existingVideoSubCategory)) {
          return new RoomOpenHelper.ValidationResult(false, "VideoSubCategory(com.ixtetra.amritvarsha.database.VideoSubCategory.VideosSubCategory).\n"
                  + " Expected:\n" + _infoVideoSubCategory + "\n"
                  + " Found:\n" + _existingVideoSubCategory);
        }
        // WatchList mirrors Playlist: SQLite-assigned id reported as nullable, required name,
        // optional image.
        final HashMap<String, TableInfo.Column> _columnsWatchList = new HashMap<String, TableInfo.Column>(3);
        _columnsWatchList.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWatchList.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWatchList.put("image", new TableInfo.Column("image", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysWatchList = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesWatchList = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoWatchList = new TableInfo("WatchList", _columnsWatchList, _foreignKeysWatchList, _indicesWatchList);
        final TableInfo _existingWatchList = TableInfo.read(_db, "WatchList");
        if (! _infoWatchList.equals(_existingWatchList)) {
          return new RoomOpenHelper.ValidationResult(false, "WatchList(com.ixtetra.amritvarsha.database.WatchList.Watchlist).\n"
                  + " Expected:\n" + _infoWatchList + "\n"
                  + " Found:\n" + _existingWatchList);
        }
        final HashMap<String, TableInfo.Column> _columnsWatchListVideo = new HashMap<String, TableInfo.Column>(7);
        _columnsWatchListVideo.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWatchListVideo.put("image", new TableInfo.Column("image", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWatchListVideo.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWatchListVideo.put("watchlist_id", new TableInfo.Column("watchlist_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWatchListVideo.put("video_id", new TableInfo.Column("video_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWatchListVideo.put("recording_session_id", new TableInfo.Column("recording_session_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWatchListVideo.put("unique_key", new TableInfo.Column("unique_key", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Capacity 3 for WatchListVideo's three foreign keys, each ON DELETE CASCADE and ON UPDATE
        // NO ACTION, in the argument order described above.
        final HashSet<TableInfo.ForeignKey> _foreignKeysWatchListVideo = new HashSet<TableInfo.ForeignKey>(3);
        _foreignKeysWatchListVideo.add(new TableInfo.ForeignKey("WatchList", "CASCADE", "NO ACTION", Arrays.asList("watchlist_id"), Arrays.asList("id")));
        _foreignKeysWatchListVideo.add(new TableInfo.ForeignKey("Video", "CASCADE", "NO ACTION", Arrays.asList("video_id"), Arrays.asList("id")));
        _foreignKeysWatchListVideo.add(new TableInfo.ForeignKey("RecordingSession", "CASCADE", "NO ACTION", Arrays.asList("recording_session_id"), Arrays.asList("id")));
        final HashSet<TableInfo.Index> _indicesWatchListVideo = new HashSet<TableInfo.Index>(4);
        _indicesWatchListVideo.add(new TableInfo.Index("watchlist_id_in_watchlist_videos_index", false, Arrays.asList("watchlist_id"), Arrays.asList("ASC")));
        _indicesWatchListVideo.add(new TableInfo.Index("video_id_in_watchlist_videos_index", false, Arrays.asList("video_id"), Arrays.asList("ASC")));
        _indicesWatchListVideo.add(new TableInfo.Index("recording_session_id_in_watchlist_videos_index", false, Arrays.asList("recording_session_id"), Arrays.asList("ASC")));
        // unique_key_watchlist_video_index is the only unique index of the four, and all four must
        // exist in the file for WatchListVideo to match.
        _indicesWatchListVideo.add(new TableInfo.Index("unique_key_watchlist_video_index", true, Arrays.asList("unique_key"), Arrays.asList("ASC")));
        final TableInfo _infoWatchListVideo = new TableInfo("WatchListVideo", _columnsWatchListVideo, _foreignKeysWatchListVideo, _indicesWatchListVideo);
        final TableInfo _existingWatchListVideo = TableInfo.read(_db, "WatchListVideo");
        if (! _infoWatchListVideo.equals(_existingWatchListVideo)) {
          return new RoomOpenHelper.ValidationResult(false, "WatchListVideo(com.ixtetra.amritvarsha.database.WatchListVideos.WatchListVideo).\n"
                  + " Expected:\n" + _infoWatchListVideo + "\n"
                  + " Found:\n" + _existingWatchListVideo);
        }
        // Reached only when all 26 tables matched. A valid result lets Room go on to store the
        // identity hash, if needed, and finish opening.
        return new RoomOpenHelper.ValidationResult(true, null);
      }

      // Runs after migrations. It is empty because onPreMigrate removed no full-text triggers that
      // would need restoring.
      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }
    }, "adf26ca286baeb7ab5a18fae8fce3b3f", "4beb25a8029394600d8c0f036e3c713a");
    // The file name comes from the builder configuration. Android's open helper treats a null name
    // as an in-memory database, which is gone once closed.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context)
        .name(config.name)
        .callback(_openCallback)
        .build();
    // The factory also comes from the builder configuration. RoomDatabase keeps the returned
    // helper and opens connections through it only on demand.
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  // Builds the tracker that tells observers which tables changed after a write.
  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Both maps are empty because the schema has no full-text shadow tables and no views. The
    // names must be exactly the 26 table names, since observers can only be notified about writes
    // to tables listed here.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "Audio","Banner","BookShelfBook","Ebook","Gallery","HomeTab","LiveEvent","Notification","Playlist","PlaylistTracks","Products","ProductAndGenrePivot","ProductBook","ProductGenre","ProductType","PurchasedItem","Recording","RecordingSession","RishiAmrit","UpcomingEvents","Video","VideoCategory","VideoCategoryPivot","VideoSubCategory","WatchList","WatchListVideo");
  }

  // Deletes every row from all 26 tables in one transaction, keeping the tables, indexes and
  // room_master_table. It then shrinks the file when no outer transaction is open.
  @Override
  public void clearAllTables() {
    // Throws when called on the main thread, unless the builder allowed main-thread queries.
    super.assertNotMainThread();
    // Getting the writable database may itself create, migrate or validate the file on first use,
    // so this call can run the whole open-helper lifecycle above.
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Uses Room's beginTransaction rather than the connection's, so Room's own transaction
      // bookkeeping and invalidation tracking see the transaction.
      super.beginTransaction();
      // Foreign-key checks are put off until commit. The deletes run in the fixed list order, not
      // parent before child, and a child row briefly pointing at an already deleted parent does
      // not abort the transaction. By commit every table is empty, so no check can fail.
      _db.execSQL("PRAGMA defer_foreign_keys = TRUE");
      _db.execSQL("DELETE FROM `Audio`");
      _db.execSQL("DELETE FROM `Banner`");
      _db.execSQL("DELETE FROM `BookShelfBook`");
      _db.execSQL("DELETE FROM `Ebook`");
      _db.execSQL("DELETE FROM `Gallery`");
      _db.execSQL("DELETE FROM `HomeTab`");
      _db.execSQL("DELETE FROM `LiveEvent`");
      _db.execSQL("DELETE FROM `Notification`");
      _db.execSQL("DELETE FROM `Playlist`");
      _db.execSQL("DELETE FROM `PlaylistTracks`");
      _db.execSQL("DELETE FROM `Products`");
      _db.execSQL("DELETE FROM `ProductAndGenrePivot`");
      _db.execSQL("DELETE FROM `ProductBook`");
      _db.execSQL("DELETE FROM `ProductGenre`");
      _db.execSQL("DELETE FROM `ProductType`");
      _db.execSQL("DELETE FROM `PurchasedItem`");
      _db.execSQL("DELETE FROM `Recording`");
      _db.execSQL("DELETE FROM `RecordingSession`");
      _db.execSQL("DELETE FROM `RishiAmrit`");
      _db.execSQL("DELETE FROM `UpcomingEvents`");
      _db.execSQL("DELETE FROM `Video`");
      _db.execSQL("DELETE FROM `VideoCategory`");
      _db.execSQL("DELETE FROM `VideoCategoryPivot`");
      _db.execSQL("DELETE FROM `VideoSubCategory`");
      _db.execSQL("DELETE FROM `WatchList`");
      _db.execSQL("DELETE FROM `WatchListVideo`");
      // Marks the transaction as successful only after all 26 deletes have run. If any delete
      // throws, this line is skipped and the finally block rolls everything back.
      super.setTransactionSuccessful();
    } finally {
      // Commits when marked successful and rolls back otherwise. A failure midway therefore leaves
      // every table as it was before the call.
      super.endTransaction();
      // A full checkpoint copies pages from the write-ahead log into the main file. The returned
      // cursor is closed at once because only the side effect is needed.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction. If clearAllTables was called within an outer
      // transaction, ending the inner one still leaves a transaction open, so the file is not
      // compacted.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  // Maps each DAO interface to the type-converter classes its implementation reports needing. Room
  // checks these against the converter instances supplied to the builder when it starts. All 28
  // DAOs are listed, including those that may report none.
  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(AudioDao.class, AudioDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(BannerDao.class, BannerDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(BookShelfBookDao.class, BookShelfBookDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(DownloadsDao.class, DownloadsDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(EbookDao.class, EbookDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(GalleryDao.class, GalleryDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(HomeTabDao.class, HomeTabDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(LiveEventDao.class, LiveEventDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(NotificationDao.class, NotificationDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(PlaylistDao.class, PlaylistDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(PlaylistTracksDao.class, PlaylistTracksDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(ProductsDao.class, ProductsDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(ProductAndGenrePivotDao.class, ProductAndGenrePivotDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(ProductBookDao.class, ProductBookDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(ProductGenreDao.class, ProductGenreDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(ProductTypeDao.class, ProductTypeDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(PurchasedItemDao.class, PurchasedItemDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(RecordingsDao.class, RecordingsDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(RecordingSessionsDao.class, RecordingSessionsDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(RishiAmritDao.class, RishiAmritDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(TrackDao.class, TrackDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(UpcomingEventDao.class, UpcomingEventDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(VideoDao.class, VideoDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(VideoCategoryDao.class, VideoCategoryDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(VideoCategoryPivotDao.class, VideoCategoryPivotDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(VideoSubCategoryDao.class, VideoSubCategoryDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(WatchlistDao.class, WatchlistDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(WatchlistVideosDao.class, WatchlistVideosDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  // Returns an empty set: no auto-migration specs are required.
  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  // Returns an empty list, so any version change relies on migrations added to the builder or on
  // destructive fallback through dropAllTables.
  @Override
  public List<Migration> getAutoMigrations(
      Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    final List<Migration> _autoMigrations = new ArrayList<Migration>();
    return _autoMigrations;
  }

  // Returns the one AudioDao for this database, creating it on first use. The same double-checked
  // pattern is repeated in every accessor below.
  @Override
  public AudioDao audioDao() {
    // Fast path: once the field is set, callers return without taking the lock. The volatile read
    // guarantees the instance they get is fully built.
    if (_audioDao != null) {
      return _audioDao;
    } else {
      // Every accessor locks this same object, so the first-time creation of one DAO briefly
      // blocks the first-time creation of any other. Calls after creation never reach the lock.
      synchronized(this) {
        // Checks again under the lock. Two threads can both see null on the fast path, and without
        // this check the second would replace the first thread's instance.
        if(_audioDao == null) {
          _audioDao = new AudioDao_Impl(this);
        }
        // Returns from inside the lock, so a thread that lost the race gets the instance stored by
        // the winner, not a second one.
        return _audioDao;
      }
    }
  }

  @Override
  public BannerDao bannerDao() {
    if (_bannerDao != null) {
      return _bannerDao;
    } else {
      synchronized(this) {
        if(_bannerDao == null) {
          _bannerDao = new BannerDao_Impl(this);
        }
        return _bannerDao;
      }
    }
  }

  @Override
  public BookShelfBookDao bookShelfBookDao() {
    if (_bookShelfBookDao != null) {
      return _bookShelfBookDao;
    } else {
      synchronized(this) {
        if(_bookShelfBookDao == null) {
          _bookShelfBookDao = new BookShelfBookDao_Impl(this);
        }
        return _bookShelfBookDao;
      }
    }
  }

  @Override
  public DownloadsDao downloadsDao() {
    if (_downloadsDao != null) {
      return _downloadsDao;
    } else {
      synchronized(this) {
        if(_downloadsDao == null) {
          _downloadsDao = new DownloadsDao_Impl(this);
        }
        return _downloadsDao;
      }
    }
  }

  @Override
  public EbookDao ebookDao() {
    if (_ebookDao != null) {
      return _ebookDao;
    } else {
      synchronized(this) {
        if(_ebookDao == null) {
          _ebookDao = new EbookDao_Impl(this);
        }
        return _ebookDao;
      }
    }
  }

  @Override
  public GalleryDao galleryDao() {
    if (_galleryDao != null) {
      return _galleryDao;
    } else {
      synchronized(this) {
        if(_galleryDao == null) {
          _galleryDao = new GalleryDao_Impl(this);
        }
        return _galleryDao;
      }
    }
  }

  @Override
  public HomeTabDao homeTabsDao() {
    if (_homeTabDao != null) {
      return _homeTabDao;
    } else {
      synchronized(this) {
        if(_homeTabDao == null) {
          _homeTabDao = new HomeTabDao_Impl(this);
        }
        return _homeTabDao;
      }
    }
  }

  @Override
  public LiveEventDao liveEventDao() {
    if (_liveEventDao != null) {
      return _liveEventDao;
    } else {
      synchronized(this) {
        if(_liveEventDao == null) {
          _liveEventDao = new LiveEventDao_Impl(this);
        }
        return _liveEventDao;
      }
    }
  }

  @Override
  public NotificationDao notificationDao() {
    if (_notificationDao != null) {
      return _notificationDao;
    } else {
      synchronized(this) {
        if(_notificationDao == null) {
          _notificationDao = new NotificationDao_Impl(this);
        }
        return _notificationDao;
      }
    }
  }

  @Override
  public PlaylistDao playlistDao() {
    if (_playlistDao != null) {
      return _playlistDao;
    } else {
      synchronized(this) {
        if(_playlistDao == null) {
          _playlistDao = new PlaylistDao_Impl(this);
        }
        return _playlistDao;
      }
    }
  }

  @Override
  public PlaylistTracksDao getPlaylistTracksDao() {
    if (_playlistTracksDao != null) {
      return _playlistTracksDao;
    } else {
      synchronized(this) {
        if(_playlistTracksDao == null) {
          _playlistTracksDao = new PlaylistTracksDao_Impl(this);
        }
        return _playlistTracksDao;
      }
    }
  }

  @Override
  public ProductsDao productsDao() {
    if (_productsDao != null) {
      return _productsDao;
    } else {
      synchronized(this) {
        if(_productsDao == null) {
          _productsDao = new ProductsDao_Impl(this);
        }
        return _productsDao;
      }
    }
  }

  @Override
  public ProductAndGenrePivotDao productAndGenrePivotDao() {
    if (_productAndGenrePivotDao != null) {
      return _productAndGenrePivotDao;
    } else {
      synchronized(this) {
        if(_productAndGenrePivotDao == null) {
          _productAndGenrePivotDao = new ProductAndGenrePivotDao_Impl(this);
        }
        return _productAndGenrePivotDao;
      }
    }
  }

  @Override
  public ProductBookDao productBookDao() {
    if (_productBookDao != null) {
      return _productBookDao;
    } else {
      synchronized(this) {
        if(_productBookDao == null) {
          _productBookDao = new ProductBookDao_Impl(this);
        }
        return _productBookDao;
      }
    }
  }

  @Override
  public ProductGenreDao productGenreDao() {
    if (_productGenreDao != null) {
      return _productGenreDao;
    } else {
      synchronized(this) {
        if(_productGenreDao == null) {
          _productGenreDao = new ProductGenreDao_Impl(this);
        }
        return _productGenreDao;
      }
    }
  }

  @Override
  public ProductTypeDao productTypeDao() {
    if (_productTypeDao != null) {
      return _productTypeDao;
    } else {
      synchronized(this) {
        if(_productTypeDao == null) {
          _productTypeDao = new ProductTypeDao_Impl(this);
        }
        return _productTypeDao;
      }
    }
  }

  @Override
  public PurchasedItemDao purchasedItemDao() {
    if (_purchasedItemDao != null) {
      return _purchasedItemDao;
    } else {
      synchronized(this) {
        if(_purchasedItemDao == null) {
          _purchasedItemDao = new PurchasedItemDao_Impl(this);
        }
        return _purchasedItemDao;
      }
    }
  }

  @Override
  public RecordingsDao recordingsDao() {
    if (_recordingsDao != null) {
      return _recordingsDao;
    } else {
      synchronized(this) {
        if(_recordingsDao == null) {
          _recordingsDao = new RecordingsDao_Impl(this);
        }
        return _recordingsDao;
      }
    }
  }

  @Override
  public RecordingSessionsDao recordingSessionsDao() {
    if (_recordingSessionsDao != null) {
      return _recordingSessionsDao;
    } else {
      synchronized(this) {
        if(_recordingSessionsDao == null) {
          _recordingSessionsDao = new RecordingSessionsDao_Impl(this);
        }
        return _recordingSessionsDao;
      }
    }
  }

  @Override
  public RishiAmritDao rishiAmritDao() {
    if (_rishiAmritDao != null) {
      return _rishiAmritDao;
    } else {
      synchronized(this) {
        if(_rishiAmritDao == null) {
          _rishiAmritDao = new RishiAmritDao_Impl(this);
        }
        return _rishiAmritDao;
      }
    }
  }

  @Override
  public TrackDao trackDao() {
    if (_trackDao != null) {
      return _trackDao;
    } else {
      synchronized(this) {
        if(_trackDao == null) {
          _trackDao = new TrackDao_Impl(this);
        }
        return _trackDao;
      }
    }
  }

  @Override
  public UpcomingEventDao upcomingEventDao() {
    if (_upcomingEventDao != null) {
      return _upcomingEventDao;
    } else {
      synchronized(this) {
        if(_upcomingEventDao == null) {
          _upcomingEventDao = new UpcomingEventDao_Impl(this);
        }
        return _upcomingEventDao;
      }
    }
  }

  @Override
  public VideoDao videoDao() {
    if (_videoDao != null) {
      return _videoDao;
    } else {
      synchronized(this) {
        if(_videoDao == null) {
          _videoDao = new VideoDao_Impl(this);
        }
        return _videoDao;
      }
    }
  }

  @Override
  public VideoCategoryDao videoCategoryDao() {
    if (_videoCategoryDao != null) {
      return _videoCategoryDao;
    } else {
      synchronized(this) {
        if(_videoCategoryDao == null) {
          _videoCategoryDao = new VideoCategoryDao_Impl(this);
        }
        return _videoCategoryDao;
      }
    }
  }

  @Override
  public VideoCategoryPivotDao videoCategoryPivotDao() {
    if (_videoCategoryPivotDao != null) {
      return _videoCategoryPivotDao;
    } else {
      synchronized(this) {
        if(_videoCategoryPivotDao == null) {
          _videoCategoryPivotDao = new VideoCategoryPivotDao_Impl(this);
        }
        return _videoCategoryPivotDao;
      }
    }
  }

  @Override
  public VideoSubCategoryDao videoSubCategoryDao() {
    if (_videoSubCategoryDao != null) {
      return _videoSubCategoryDao;
    } else {
      synchronized(this) {
        if(_videoSubCategoryDao == null) {
          _videoSubCategoryDao = new VideoSubCategoryDao_Impl(this);
        }
        return _videoSubCategoryDao;
      }
    }
  }

  @Override
  public WatchlistDao getWatchListDao() {
    if (_watchlistDao != null) {
      return _watchlistDao;
    } else {
      synchronized(this) {
        if(_watchlistDao == null) {
          _watchlistDao = new WatchlistDao_Impl(this);
        }
        return _watchlistDao;
      }
    }
  }

  // Last of the 28 accessors. Like the others, it creates its implementation at most once for the
  // life of this database object and passes this database to it.
  @Override
  public WatchlistVideosDao getWatchListVideosDao() {
    if (_watchlistVideosDao != null) {
      return _watchlistVideosDao;
    } else {
      synchronized(this) {
        if(_watchlistVideosDao == null) {
          _watchlistVideosDao = new WatchlistVideosDao_Impl(this);
        }
        return _watchlistVideosDao;
      }
    }
  }
}
