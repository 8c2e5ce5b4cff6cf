/*
 * Supplies the concrete VideoDatabase for Room: the version 1 schema of the two watchlist tables,
 * its validation against an existing file, change tracking and bulk delete. createOpenHelper hands
 * a RoomOpenHelper.Delegate to the SQLite helper factory. Room then calls createAllTables on a new
 * file, onValidateSchema on an existing one, and onOpen each time the file opens. Each DAO is
 * created on first request and reused, with its own volatile field and double-checked locking on
 * this instance.
 */
package com.ixtetra.amritvarsha.migration.database.video;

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

@SuppressWarnings({"unchecked", "deprecation"})
public final class VideoDatabase_Impl extends VideoDatabase {
  // Volatile, so a DAO built under the lock is read safely on the lock-free path of
  // watchlistDao().
  private volatile WatchlistDao _watchlistDao;

  // Kept apart from _watchlistDao, so each DAO is created independently, at most once.
  private volatile WatchlistVideoDao _watchlistVideoDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // AUTOINCREMENT keeps SQLite from reusing the id of a deleted watchlist for a new one.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `watchlist_table` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT, `thumb` TEXT)");
        // The composite key lets a video appear once per watchlist but in several watchlists. No
        // foreign key ties watchlist_id to watchlist_table, so rows can outlive their watchlist.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `watchlist_video_table` (`watchlist_id` INTEGER NOT NULL, `video_id` TEXT NOT NULL, `video_title` TEXT, PRIMARY KEY(`watchlist_id`, `video_id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Stores the schema identity hash that later opens compare with the one passed to
        // RoomOpenHelper.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '5c526a4c009bdc5fa690d1a3095afbb8')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Both tables are dropped before any callback hears of the destructive migration.
        _db.execSQL("DROP TABLE IF EXISTS `watchlist_table`");
        _db.execSQL("DROP TABLE IF EXISTS `watchlist_video_table`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Keeps the connection in the base class and sets up change tracking before the registered
        // onOpen callbacks run.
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
        final HashMap<String, TableInfo.Column> _columnsWatchlistTable = new HashMap<String, TableInfo.Column>(3);
        // id is the NOT NULL primary key at position 1; name and thumb are nullable with no
        // default.
        _columnsWatchlistTable.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWatchlistTable.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWatchlistTable.put("thumb", new TableInfo.Column("thumb", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final TableInfo _infoWatchlistTable = new TableInfo("watchlist_table", _columnsWatchlistTable, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
        final TableInfo _existingWatchlistTable = TableInfo.read(_db, "watchlist_table");
        // Validation stops at the first table that differs, so watchlist_video_table is checked
        // only when watchlist_table matches.
        if (! _infoWatchlistTable.equals(_existingWatchlistTable)) {
          return new RoomOpenHelper.ValidationResult(false, "watchlist_table(com.ixtetra.amritvarsha.migration.database.video.Watchlist).\n"
                  + " Expected:\n" + _infoWatchlistTable + "\n"
                  + " Found:\n" + _existingWatchlistTable);
        }
        final HashMap<String, TableInfo.Column> _columnsWatchlistVideoTable = new HashMap<String, TableInfo.Column>(3);
        // Key positions 1 and 2 fix the order of the composite primary key as watchlist_id, then
        // video_id; both are NOT NULL, while video_title is nullable.
        _columnsWatchlistVideoTable.put("watchlist_id", new TableInfo.Column("watchlist_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWatchlistVideoTable.put("video_id", new TableInfo.Column("video_id", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWatchlistVideoTable.put("video_title", new TableInfo.Column("video_title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final TableInfo _infoWatchlistVideoTable = new TableInfo("watchlist_video_table", _columnsWatchlistVideoTable, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
        final TableInfo _existingWatchlistVideoTable = TableInfo.read(_db, "watchlist_video_table");
        // Any difference in columns, keys, foreign keys or indices fails; the message prints the
        // expected and found shapes.
        if (! _infoWatchlistVideoTable.equals(_existingWatchlistVideoTable)) {
          return new RoomOpenHelper.ValidationResult(false, "watchlist_video_table(com.ixtetra.amritvarsha.migration.database.video.WatchlistVideo).\n"
                  + " Expected:\n" + _infoWatchlistVideoTable + "\n"
                  + " Found:\n" + _existingWatchlistVideoTable);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }
    }, "5c526a4c009bdc5fa690d1a3095afbb8");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context)
        .name(config.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Both tables are watched, so observers are told when a write changes either one.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "watchlist_table","watchlist_video_table");
  }

  @Override
  public void clearAllTables() {
    // Throws on the main thread, because the deletes, checkpoint and VACUUM all block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Both deletes share one transaction, so either both tables are emptied or, if one throws,
      // neither is.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `watchlist_table`");
      _db.execSQL("DELETE FROM `watchlist_video_table`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // The checkpoint runs after the commit, moving WAL pages into the main file. VACUUM then
      // compacts it, but only when no outer transaction is still open, since VACUUM fails inside
      // one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Neither DAO needs converter instances; each contributes an empty list.
    _typeConvertersMap.put(WatchlistDao.class, WatchlistDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(WatchlistVideoDao.class, WatchlistVideoDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public WatchlistDao watchlistDao() {
    // Lock-free fast path; the repeated null check inside synchronized stops two threads from each
    // building a DAO.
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

  @Override
  public WatchlistVideoDao watchlistVideoDao() {
    // Same lazy pattern as watchlistDao, so each DAO is built at most once.
    if (_watchlistVideoDao != null) {
      return _watchlistVideoDao;
    } else {
      synchronized(this) {
        if(_watchlistVideoDao == null) {
          _watchlistVideoDao = new WatchlistVideoDao_Impl(this);
        }
        return _watchlistVideoDao;
      }
    }
  }
}
