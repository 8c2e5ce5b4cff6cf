/*
 * Implements AudioDatabase on top of Room. createOpenHelper builds the SQLite open helper, whose
 * delegate creates the three tables in a new file, checks the tables of an existing file against
 * the expected columns, and passes create, open and destructive-migration events on to the
 * registered callbacks. Each DAO accessor hands out one lazily created instance bound to this
 * database. The invalidation tracker watches the same three tables, so queries observing them
 * learn of changes. clearAllTables empties every table in one transaction and then compacts the
 * file.
 */
package com.ixtetra.amritvarsha.migration.database.audio;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Opens audio_database at version 5. A file at version 3 or 4 is first brought up by the
 * migrations in AudioDatabase.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AudioDatabase_Impl extends AudioDatabase {
  // Volatile, so the first check in the accessor, which takes no lock, sees an instance fully
  // published by another thread's synchronized block.
  private volatile AudioDao _audioDao;

  private volatile PlaylistDao _playlistDao;

  private volatile PlaylistSongsDao _playlistSongsDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
    // RoomOpenHelper compares version 5 with the version stored in the file to decide whether to
    // create the file, migrate it or simply open it.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(5) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // The columns here must match onValidateSchema exactly. Audio id is a plain integer key
        // without AUTOINCREMENT, so audio rows keep the ids the caller supplies, while playlist
        // ids are generated.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `audio_table` (`id` INTEGER NOT NULL, `uid` TEXT, `file` TEXT, `title` TEXT, `album` TEXT, `thumb` TEXT, `in_downloads` INTEGER, `signed` TEXT, `resource` TEXT, `requestStream` TEXT, `requestDownload` TEXT, `downloadStatus` INTEGER, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `playlist_table` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT, `thumb` TEXT)");
        // The composite key lets one audio sit in many playlists but only once in each; inserting
        // the same pair twice breaks the key. With no foreign keys, a row can point at audio or a
        // playlist that no longer exists.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `playlist_songs_table` (`playlist_id` INTEGER NOT NULL, `audio_id` INTEGER NOT NULL, PRIMARY KEY(`playlist_id`, `audio_id`))");
        // room_master_table holds the identity hash. On open, RoomOpenHelper compares it with the
        // hash passed to it, so a file written with a different schema is detected.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '5383755a1d9cb34ee171b7c4c67d3182')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Runs when Room falls back to recreating the file. Every stored audio, playlist and
        // playlist song is lost, and only then are the callbacks told.
        _db.execSQL("DROP TABLE IF EXISTS `audio_table`");
        _db.execSQL("DROP TABLE IF EXISTS `playlist_table`");
        _db.execSQL("DROP TABLE IF EXISTS `playlist_songs_table`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        // Called only for a newly created file, after createAllTables.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase is set before the tracker is started, because the tracker and the DAOs run
        // their statements through this database.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Each table is rebuilt from its expected column list and compared with what
        // TableInfo.read finds in the file. The first mismatch returns a failed result that names
        // the entity and shows both versions, and Room then refuses to open the file. For example,
        // a migrated audio_table without downloadStatus has a different column map and fails here.
        final HashMap<String, TableInfo.Column> _columnsAudioTable = new HashMap<String, TableInfo.Column>(12);
        // The arguments are the name, the type, whether the column is not null, and its place in
        // the primary key, where 0 means it is not part of the key. id is the only column of
        // audio_table required to be non-null.
        _columnsAudioTable.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAudioTable.put("uid", new TableInfo.Column("uid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAudioTable.put("file", new TableInfo.Column("file", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAudioTable.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAudioTable.put("album", new TableInfo.Column("album", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAudioTable.put("thumb", new TableInfo.Column("thumb", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAudioTable.put("in_downloads", new TableInfo.Column("in_downloads", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAudioTable.put("signed", new TableInfo.Column("signed", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAudioTable.put("resource", new TableInfo.Column("resource", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAudioTable.put("requestStream", new TableInfo.Column("requestStream", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAudioTable.put("requestDownload", new TableInfo.Column("requestDownload", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAudioTable.put("downloadStatus", new TableInfo.Column("downloadStatus", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // The foreign key and index sets are empty, so a file whose table has gained any index or
        // foreign key also fails validation.
        final TableInfo _infoAudioTable = new TableInfo("audio_table", _columnsAudioTable, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
        final TableInfo _existingAudioTable = TableInfo.read(_db, "audio_table");
        if (! _infoAudioTable.equals(_existingAudioTable)) {
          return new RoomOpenHelper.ValidationResult(false, "audio_table(com.ixtetra.amritvarsha.migration.database.audio.Audio).\n"
                  + " Expected:\n" + _infoAudioTable + "\n"
                  + " Found:\n" + _existingAudioTable);
        }
        final HashMap<String, TableInfo.Column> _columnsPlaylistTable = new HashMap<String, TableInfo.Column>(3);
        _columnsPlaylistTable.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlaylistTable.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlaylistTable.put("thumb", new TableInfo.Column("thumb", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final TableInfo _infoPlaylistTable = new TableInfo("playlist_table", _columnsPlaylistTable, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
        final TableInfo _existingPlaylistTable = TableInfo.read(_db, "playlist_table");
        if (! _infoPlaylistTable.equals(_existingPlaylistTable)) {
          return new RoomOpenHelper.ValidationResult(false, "playlist_table(com.ixtetra.amritvarsha.migration.database.audio.Playlist).\n"
                  + " Expected:\n" + _infoPlaylistTable + "\n"
                  + " Found:\n" + _existingPlaylistTable);
        }
        // Key positions 1 and 2 give the order of the composite key, with playlist_id first.
        final HashMap<String, TableInfo.Column> _columnsPlaylistSongsTable = new HashMap<String, TableInfo.Column>(2);
        _columnsPlaylistSongsTable.put("playlist_id", new TableInfo.Column("playlist_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlaylistSongsTable.put("audio_id", new TableInfo.Column("audio_id", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        final TableInfo _infoPlaylistSongsTable = new TableInfo("playlist_songs_table", _columnsPlaylistSongsTable, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
        final TableInfo _existingPlaylistSongsTable = TableInfo.read(_db, "playlist_songs_table");
        if (! _infoPlaylistSongsTable.equals(_existingPlaylistSongsTable)) {
          return new RoomOpenHelper.ValidationResult(false, "playlist_songs_table(com.ixtetra.amritvarsha.migration.database.audio.Playlist_Songs).\n"
                  + " Expected:\n" + _infoPlaylistSongsTable + "\n"
                  + " Found:\n" + _existingPlaylistSongsTable);
        }
        // Reached only when all three tables match.
        return new RoomOpenHelper.ValidationResult(true, null);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }
    }, "5383755a1d9cb34ee171b7c4c67d3182");
    // The helper takes its file name from the builder's configuration, and the factory in that
    // configuration decides how SQLite is opened.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context)
        .name(config.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // There are no shadow tables or views, so the tracker watches only the three table names
    // listed.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "audio_table","playlist_table","playlist_songs_table");
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread, unless main-thread queries were allowed in the
    // builder.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All three deletes run in one transaction, so a failure part way rolls back and leaves
      // every row in place.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `audio_table`");
      _db.execSQL("DELETE FROM `playlist_table`");
      _db.execSQL("DELETE FROM `playlist_songs_table`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Because it sits in finally, this runs even when the deletes failed. The checkpoint moves
      // write-ahead log pages into the main file before VACUUM rebuilds the file to give space
      // back.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction, so it is skipped while an outer transaction is
      // still open.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Maps each DAO to the converters it needs. PlaylistDao_Impl and PlaylistSongsDao_Impl each
    // report an empty list.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(AudioDao.class, AudioDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(PlaylistDao.class, PlaylistDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(PlaylistSongsDao.class, PlaylistSongsDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public AudioDao audioDao() {
    // Double-checked locking: once the instance exists, the fast path skips the lock, and the
    // second check inside the lock stops two threads from each creating one. The other two
    // accessors work the same way.
    if (_audioDao != null) {
      return _audioDao;
    } else {
      synchronized(this) {
        if(_audioDao == null) {
          _audioDao = new AudioDao_Impl(this);
        }
        return _audioDao;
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
  public PlaylistSongsDao playlistSongsDao() {
    if (_playlistSongsDao != null) {
      return _playlistSongsDao;
    } else {
      synchronized(this) {
        if(_playlistSongsDao == null) {
          _playlistSongsDao = new PlaylistSongsDao_Impl(this);
        }
        return _playlistSongsDao;
      }
    }
  }
}
