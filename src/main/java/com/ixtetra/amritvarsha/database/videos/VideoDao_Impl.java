/*
 * Runs the Video operations on a RoomDatabase. Three adapters built once in the constructor handle
 * insert, update and delete, each inside a transaction. Every read turns cursor rows into Video
 * objects through one shared converter. Blocking reads query, map and release their pooled
 * statement in a finally block. LiveData reads hand a callable to the invalidation tracker, which
 * reruns it whenever a watched table changes and keeps the bound statement until the callable is
 * collected. Category and sub-category filters reach videos through subqueries on
 * VideoCategoryPivot, matching its video_id against Video.id.
 */
package com.ixtetra.amritvarsha.database.videos;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Room implementation of VideoDao over the Video table. The interface's SQL names the tables
 * video_table and video_category_table and the columns category_id, order2 and videoOrder; the
 * statements here use Video, VideoCategory, the video_category_id of VideoCategoryPivot and `order`,
 * as Database_Impl creates them.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class VideoDao_Impl implements VideoDao {
  // Database that every statement and transaction in this class runs on.
  private final RoomDatabase __db;

  // INSERT OR IGNORE adapter: a row that conflicts with a stored row is skipped rather than
  // overwritten.
  private final EntityInsertionAdapter<Video> __insertionAdapterOfVideo;

  // Update adapter keyed on id; each Video passed changes at most the one row with that id.
  private final EntityDeletionOrUpdateAdapter<Video> __updateAdapterOfVideo;

  // Delete adapter that binds only the id, so the other fields of the passed Video have no effect.
  private final EntityDeletionOrUpdateAdapter<Video> __deletionAdapterOfVideo;

  // Builds the three adapters once; their compiled statements are shared by all later calls on
  // this instance.
  public VideoDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfVideo = new EntityInsertionAdapter<Video>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // The column order fixes the placeholder indices 1 to 23 that bind uses. `order` is
        // backquoted because ORDER is an SQL keyword. With OR IGNORE, a conflicting row is left as
        // it was stored.
        return "INSERT OR IGNORE INTO `Video` (`is_published`,`is_audio_track`,`order`,`resource_type`,`vimeo_video_id`,`vimeo_thumbnail_id`,`ytid`,`title`,`description`,`language`,`tags`,`views`,`created_at`,`id`,`name`,`image_name`,`product_name`,`track_file_name`,`track_type`,`download_status`,`download_uid`,`download_progress`,`download_started_at`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement stmt, @NonNull final Video value) {
        if (value.getIsPublished() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getIsPublished());
        }
        if (value.getIsAudioTrack() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getIsAudioTrack());
        }
        if (value.getOrder() == null) {
          stmt.bindNull(3);
        } else {
          // order is a String field, so it is stored and bound as text.
          stmt.bindString(3, value.getOrder());
        }
        if (value.getResourceType() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getResourceType());
        }
        if (value.getVimeoVideoId() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.getVimeoVideoId());
        }
        if (value.getVimeoThumbnailId() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getVimeoThumbnailId());
        }
        if (value.getYtid() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getYtid());
        }
        if (value.getTitle() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getTitle());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getDescription());
        }
        if (value.getLanguage() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getLanguage());
        }
        if (value.getTags() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getTags());
        }
        if (value.getViews() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindLong(12, value.getViews());
        }
        if (value.getCreatedAt() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getCreatedAt());
        }
        if (value.getId() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindLong(14, value.getId());
        }
        if (value.getName() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getName());
        }
        if (value.getImageName() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getImageName());
        }
        if (value.getProductName() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getProductName());
        }
        if (value.getTrackFileName() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getTrackFileName());
        }
        // trackType is a primitive int, so it is bound directly with no null case.
        stmt.bindLong(19, value.getTrackType());
        if (value.getDownloadStatus() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindLong(20, value.getDownloadStatus());
        }
        if (value.getDownloadUid() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getDownloadUid());
        }
        if (value.getDownloadProgress() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindLong(22, value.getDownloadProgress());
        }
        if (value.getDownloadStartedAt() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindLong(23, value.getDownloadStartedAt());
        }
      }
    };
    this.__updateAdapterOfVideo = new EntityDeletionOrUpdateAdapter<Video>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // The SET list repeats all 23 columns, id included, and a 24th placeholder serves the
        // WHERE clause. OR ABORT makes a constraint failure stop the statement and throw, which
        // then rolls back the surrounding transaction.
        return "UPDATE OR ABORT `Video` SET `is_published` = ?,`is_audio_track` = ?,`order` = ?,`resource_type` = ?,`vimeo_video_id` = ?,`vimeo_thumbnail_id` = ?,`ytid` = ?,`title` = ?,`description` = ?,`language` = ?,`tags` = ?,`views` = ?,`created_at` = ?,`id` = ?,`name` = ?,`image_name` = ?,`product_name` = ?,`track_file_name` = ?,`track_type` = ?,`download_status` = ?,`download_uid` = ?,`download_progress` = ?,`download_started_at` = ? WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement stmt, @NonNull final Video value) {
        if (value.getIsPublished() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getIsPublished());
        }
        if (value.getIsAudioTrack() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getIsAudioTrack());
        }
        if (value.getOrder() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getOrder());
        }
        if (value.getResourceType() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getResourceType());
        }
        if (value.getVimeoVideoId() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.getVimeoVideoId());
        }
        if (value.getVimeoThumbnailId() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getVimeoThumbnailId());
        }
        if (value.getYtid() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getYtid());
        }
        if (value.getTitle() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getTitle());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getDescription());
        }
        if (value.getLanguage() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getLanguage());
        }
        if (value.getTags() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getTags());
        }
        if (value.getViews() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindLong(12, value.getViews());
        }
        if (value.getCreatedAt() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getCreatedAt());
        }
        if (value.getId() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindLong(14, value.getId());
        }
        if (value.getName() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getName());
        }
        if (value.getImageName() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getImageName());
        }
        if (value.getProductName() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getProductName());
        }
        if (value.getTrackFileName() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getTrackFileName());
        }
        stmt.bindLong(19, value.getTrackType());
        if (value.getDownloadStatus() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindLong(20, value.getDownloadStatus());
        }
        if (value.getDownloadUid() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getDownloadUid());
        }
        if (value.getDownloadProgress() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindLong(22, value.getDownloadProgress());
        }
        if (value.getDownloadStartedAt() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindLong(23, value.getDownloadStartedAt());
        }
        // Index 24 binds id again, this time for WHERE. A null id makes WHERE id = NULL match no
        // row, so that Video is not updated.
        if (value.getId() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindLong(24, value.getId());
        }
      }
    };
    this.__deletionAdapterOfVideo = new EntityDeletionOrUpdateAdapter<Video>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // A null id binds NULL, and id = NULL matches nothing, so nothing is deleted.
        return "DELETE FROM `Video` WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement stmt, @NonNull final Video value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
      }
    };
  }

  // Inserts one Video inside its own transaction and returns the rowid produced by the insert.
  @Override
  public long insert(final Video video) {
    // Blocking write, refused when called inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // insertAndReturnId gives the new rowid, or -1 when OR IGNORE skipped the row because of a
      // conflict.
      final long _result = __insertionAdapterOfVideo.insertAndReturnId(video);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // Batch insert returning one id per input Video, in input order, with -1 for each skipped row.
  // The whole list commits or rolls back together.
  @Override
  public List<Long> insert(final List<Video> video) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final List<Long> _result = __insertionAdapterOfVideo.insertAndReturnIdsList(video);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // Updates each Video by its id inside a single transaction. A failure on any element rolls back
  // the ones already updated.
  @Override
  public void update(final List<Video> videos) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handleMultiple runs the UPDATE once per Video. The count of changed rows it returns is
      // dropped here.
      __updateAdapterOfVideo.handleMultiple(videos);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Blocking read of every row, newest created_at first. It returns a plain list read once, not an
  // observed one.
  @Override
  public List<Video> getAllVideos(final String sorting) {
    final String _sql = "SELECT * FROM Video ORDER BY created_at DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // An empty table gives an empty list, never null.
      final List<Video> _result = new ArrayList<Video>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Video _item;
        _item = __entityCursorConverter_comIxtetraAmritvarshaDatabaseVideosVideo(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Deletes the row whose id matches the given Video, inside a transaction. A Video with no stored
  // row changes nothing.
  @Override
  public void delete(final Video video) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfVideo.handle(video);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Blocking search of titles restricted to one published state.
  @Override
  public List<Video> getAllVideosUsingKeywords(final String keyword, final int isPublished) {
    // The keyword is wrapped in % on both sides, so it matches anywhere in the title; for example,
    // "gan" matches a title containing "organ". SQLite LIKE ignores ASCII case by default, and a %
    // or _ inside the keyword acts as a wildcard.
    final String _sql = "SELECT * FROM Video WHERE title LIKE '%' || ? || '%' AND is_published = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // A null keyword makes the whole pattern NULL, so LIKE yields NULL and no row is returned.
    if (keyword == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, keyword);
    }
    _argIndex = 2;
    // isPublished is compared exactly, so 1 and 0 select disjoint sets, and rows with NULL match
    // neither.
    _statement.bindLong(_argIndex, isPublished);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<Video> _result = new ArrayList<Video>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Video _item;
        _item = __entityCursorConverter_comIxtetraAmritvarshaDatabaseVideosVideo(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Blocking fetch of the videos whose ids are in the given list.
  @Override
  public List<Video> getVideos(final List<Integer> ids) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM Video WHERE id IN (");
    // One ? per id. A null list still gets one placeholder, bound to NULL below, and id IN (NULL)
    // matches no row.
    final int _inputSize = ids == null ? 1 : ids.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // The statement's argument count must equal the placeholder count; for example, three ids give
    // IN (?,?,?) and three slots.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0 + _inputSize);
    int _argIndex = 1;
    if (ids == null) {
      _statement.bindNull(_argIndex);
    } else {
      // Ids bind in list order from index 1. A null element binds NULL and matches nothing, and a
      // duplicate id still returns its row once. Rows come back in SQLite's scan order, not in
      // list order.
      for (Integer _item : ids) {
        if (_item == null) {
          _statement.bindNull(_argIndex);
        } else {
          _statement.bindLong(_argIndex, _item);
        }
        _argIndex++;
      }
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<Video> _result = new ArrayList<Video>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Video _item;
        _item = __entityCursorConverter_comIxtetraAmritvarshaDatabaseVideosVideo(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Observed videos of one sub-category, highest `order` first.
  @Override
  public LiveData<List<Video>> getSubCategoryVideosLD(final int videoIds) {
    // The int argument videoIds is bound as the video_sub_category_id that the pivot rows are
    // matched against.
    final String _sql = "SELECT * FROM Video WHERE id IN (SELECT video_id FROM VideoCategoryPivot WHERE video_sub_category_id = ?) ORDER BY `order` DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, videoIds);
    // Both Video and VideoCategoryPivot are watched, so a change to either table reruns the query.
    return __db.getInvalidationTracker().createLiveData(new String[] {"Video", "VideoCategoryPivot"}, false, new Callable<List<Video>>() {
      @Override
      @Nullable
      public List<Video> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<Video> _result = new ArrayList<Video>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final Video _item;
            _item = __entityCursorConverter_comIxtetraAmritvarshaDatabaseVideosVideo(_cursor);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Released only once the callable is collected, since each rerun reuses the bound
        // statement.
        _statement.release();
      }
    });
  }

  // Same filter as getSubCategoryVideosLD, but with the lowest `order` first.
  @Override
  public LiveData<List<Video>> getSubCategoryVideosAscLD(final int videoIds) {
    final String _sql = "SELECT * FROM Video WHERE id IN (SELECT video_id FROM VideoCategoryPivot WHERE video_sub_category_id = ?) ORDER BY `order` ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, videoIds);
    return __db.getInvalidationTracker().createLiveData(new String[] {"Video", "VideoCategoryPivot"}, false, new Callable<List<Video>>() {
      @Override
      @Nullable
      public List<Video> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<Video> _result = new ArrayList<Video>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final Video _item;
            _item = __entityCursorConverter_comIxtetraAmritvarshaDatabaseVideosVideo(_cursor);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Observed published videos of one category, capped at limit rows.
  @Override
  public LiveData<List<Video>> getCategoryVideosLD(final int category, final int limit) {
    // There is no ORDER BY, so which rows fall under the limit is left to SQLite. In SQLite a
    // negative limit removes the cap, and 0 returns no rows.
    final String _sql = "SELECT * FROM Video WHERE id IN (SELECT video_id FROM VideoCategoryPivot WHERE video_category_id = ?) AND is_published = 1 LIMIT ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, category);
    _argIndex = 2;
    _statement.bindLong(_argIndex, limit);
    return __db.getInvalidationTracker().createLiveData(new String[] {"Video", "VideoCategoryPivot"}, false, new Callable<List<Video>>() {
      @Override
      @Nullable
      public List<Video> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<Video> _result = new ArrayList<Video>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final Video _item;
            _item = __entityCursorConverter_comIxtetraAmritvarshaDatabaseVideosVideo(_cursor);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Observed published videos of one category whose `order` equals 1, newest created_at first.
  @Override
  public LiveData<List<Video>> getCategoryVideosOrder1LD(final int category) {
    final String _sql = "SELECT * FROM Video WHERE id IN (SELECT video_id FROM VideoCategoryPivot WHERE video_category_id = ?) AND is_published = 1 AND `order` = 1 ORDER BY created_at DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, category);
    return __db.getInvalidationTracker().createLiveData(new String[] {"Video", "VideoCategoryPivot"}, false, new Callable<List<Video>>() {
      @Override
      @Nullable
      public List<Video> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<Video> _result = new ArrayList<Video>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final Video _item;
            _item = __entityCursorConverter_comIxtetraAmritvarshaDatabaseVideosVideo(_cursor);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Blocking lookup of a single video by id.
  @Override
  public Video getCurrentVideo(final int currentVideoId) {
    // IN (?) with one value behaves as id = ?. The method returns the first matching row, or null
    // when none matches.
    final String _sql = "SELECT * FROM Video WHERE id IN (?)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, currentVideoId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final Video _result;
      if (_cursor.moveToFirst()) {
        _result = __entityCursorConverter_comIxtetraAmritvarshaDatabaseVideosVideo(_cursor);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Same rows and order as getAllVideos, but observed: the list is re-read each time the Video
  // table changes.
  @Override
  public LiveData<List<Video>> getLatestVideosLiveData() {
    final String _sql = "SELECT * FROM Video ORDER BY created_at DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return __db.getInvalidationTracker().createLiveData(new String[] {"Video"}, false, new Callable<List<Video>>() {
      @Override
      @Nullable
      public List<Video> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<Video> _result = new ArrayList<Video>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final Video _item;
            _item = __entityCursorConverter_comIxtetraAmritvarshaDatabaseVideosVideo(_cursor);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Observed videos from every category whose name contains categoryName, lowest `order` first.
  @Override
  public LiveData<List<Video>> getVideosByCategory(final String categoryName) {
    // Nested subqueries first collect the category ids whose name matches, then the video ids
    // linked to those categories. A video linked to several matching categories still appears
    // once, because the outer IN only filters Video rows.
    final String _sql = "SELECT * FROM Video WHERE id IN (SELECT video_id FROM VideoCategoryPivot WHERE video_category_id IN (SELECT id FROM VideoCategory WHERE name LIKE '%' || ? || '%')) ORDER BY `order` ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null categoryName makes every LIKE yield NULL, so the LiveData emits an empty list.
    if (categoryName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, categoryName);
    }
    // All three tables are watched, so renaming a category also refreshes the list.
    return __db.getInvalidationTracker().createLiveData(new String[] {"Video","VideoCategoryPivot","VideoCategory"}, false, new Callable<List<Video>>() {
      @Override
      @Nullable
      public List<Video> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<Video> _result = new ArrayList<Video>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final Video _item;
            _item = __entityCursorConverter_comIxtetraAmritvarshaDatabaseVideosVideo(_cursor);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Blocking read of up to 3 other videos from category catId, leaving out videoId itself.
  @Override
  public List<Video> getSubCategoryVideos(final int videoId, final int catId) {
    final String _sql = "SELECT * FROM Video WHERE id IN (SELECT video_id FROM VideoCategoryPivot WHERE video_category_id IN (?)) AND id NOT IN (?) LIMIT 3";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // The binding order follows the SQL, not the method's parameter order: catId fills the first ?
    // and videoId the second.
    _statement.bindLong(_argIndex, catId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, videoId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<Video> _result = new ArrayList<Video>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Video _item;
        _item = __entityCursorConverter_comIxtetraAmritvarshaDatabaseVideosVideo(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Blocking read of one category id linked to the video.
  @Override
  public int getVideoCategory(final int videoId) {
    // If a video has several pivot rows, only the first row the cursor returns is used.
    final String _sql = "SELECT video_category_id FROM VideoCategoryPivot WHERE video_id IN (?)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, videoId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      if (_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        // No link gives 0, which callers cannot tell apart from a real category id of 0.
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Observed videos for a fixed list of ids. The placeholders are built the same way as in
  // getVideos, including one NULL placeholder when the list is null.
  @Override
  public LiveData<List<Video>> getAllVideosByIds(final List<Integer> videoIds) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM Video WHERE id IN (");
    final int _inputSize = videoIds == null ? 1 : videoIds.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0 + _inputSize);
    int _argIndex = 1;
    if (videoIds == null) {
      _statement.bindNull(_argIndex);
    } else {
      for (Integer _item : videoIds) {
        if (_item == null) {
          _statement.bindNull(_argIndex);
        } else {
          _statement.bindLong(_argIndex, _item);
        }
        _argIndex++;
      }
    }
    // Only Video is watched. The bound id list is fixed for the lifetime of this LiveData, so a
    // different list needs a new call.
    return __db.getInvalidationTracker().createLiveData(new String[] {"Video"}, false, new Callable<List<Video>>() {
      @Override
      @Nullable
      public List<Video> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<Video> _result = new ArrayList<Video>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final Video _item;
            _item = __entityCursorConverter_comIxtetraAmritvarshaDatabaseVideosVideo(_cursor);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Maps the current row by column name. The 14 constructor fields become null when their column
  // is missing or NULL. The other nine fields are set through setters only when their column is
  // present, so a narrower SELECT leaves them as the constructor set them.
  private Video __entityCursorConverter_comIxtetraAmritvarshaDatabaseVideosVideo(@NonNull final Cursor cursor) {
    final Video _entity;
    final int _cursorIndexOfIsPublished = CursorUtil.getColumnIndex(cursor, "is_published");
    final int _cursorIndexOfIsAudioTrack = CursorUtil.getColumnIndex(cursor, "is_audio_track");
    final int _cursorIndexOfOrder = CursorUtil.getColumnIndex(cursor, "order");
    final int _cursorIndexOfResourceType = CursorUtil.getColumnIndex(cursor, "resource_type");
    final int _cursorIndexOfVimeoVideoId = CursorUtil.getColumnIndex(cursor, "vimeo_video_id");
    final int _cursorIndexOfVimeoThumbnailId = CursorUtil.getColumnIndex(cursor, "vimeo_thumbnail_id");
    final int _cursorIndexOfYtid = CursorUtil.getColumnIndex(cursor, "ytid");
    final int _cursorIndexOfTitle = CursorUtil.getColumnIndex(cursor, "title");
    final int _cursorIndexOfDescription = CursorUtil.getColumnIndex(cursor, "description");
    final int _cursorIndexOfLanguage = CursorUtil.getColumnIndex(cursor, "language");
    final int _cursorIndexOfTags = CursorUtil.getColumnIndex(cursor, "tags");
    final int _cursorIndexOfViews = CursorUtil.getColumnIndex(cursor, "views");
    final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndex(cursor, "created_at");
    final int _cursorIndexOfId = CursorUtil.getColumnIndex(cursor, "id");
    final int _cursorIndexOfName = CursorUtil.getColumnIndex(cursor, "name");
    final int _cursorIndexOfImageName = CursorUtil.getColumnIndex(cursor, "image_name");
    final int _cursorIndexOfProductName = CursorUtil.getColumnIndex(cursor, "product_name");
    final int _cursorIndexOfTrackFileName = CursorUtil.getColumnIndex(cursor, "track_file_name");
    final int _cursorIndexOfTrackType = CursorUtil.getColumnIndex(cursor, "track_type");
    final int _cursorIndexOfDownloadStatus = CursorUtil.getColumnIndex(cursor, "download_status");
    final int _cursorIndexOfDownloadUid = CursorUtil.getColumnIndex(cursor, "download_uid");
    final int _cursorIndexOfDownloadProgress = CursorUtil.getColumnIndex(cursor, "download_progress");
    final int _cursorIndexOfDownloadStartedAt = CursorUtil.getColumnIndex(cursor, "download_started_at");
    final Integer _tmpId;
    // id is read first because it is the constructor's first argument, even though it is the 14th
    // column in the insert order.
    if (_cursorIndexOfId == -1 || cursor.isNull(_cursorIndexOfId)) {
      _tmpId = null;
    } else {
      _tmpId = cursor.getInt(_cursorIndexOfId);
    }
    final Integer _tmpIsPublished;
    if (_cursorIndexOfIsPublished == -1 || cursor.isNull(_cursorIndexOfIsPublished)) {
      _tmpIsPublished = null;
    } else {
      _tmpIsPublished = cursor.getInt(_cursorIndexOfIsPublished);
    }
    final Integer _tmpIsAudioTrack;
    if (_cursorIndexOfIsAudioTrack == -1 || cursor.isNull(_cursorIndexOfIsAudioTrack)) {
      _tmpIsAudioTrack = null;
    } else {
      _tmpIsAudioTrack = cursor.getInt(_cursorIndexOfIsAudioTrack);
    }
    final String _tmpOrder;
    if (_cursorIndexOfOrder == -1 || cursor.isNull(_cursorIndexOfOrder)) {
      _tmpOrder = null;
    } else {
      _tmpOrder = cursor.getString(_cursorIndexOfOrder);
    }
    final String _tmpResourceType;
    if (_cursorIndexOfResourceType == -1 || cursor.isNull(_cursorIndexOfResourceType)) {
      _tmpResourceType = null;
    } else {
      _tmpResourceType = cursor.getString(_cursorIndexOfResourceType);
    }
    final Integer _tmpVimeoVideoId;
    if (_cursorIndexOfVimeoVideoId == -1 || cursor.isNull(_cursorIndexOfVimeoVideoId)) {
      _tmpVimeoVideoId = null;
    } else {
      _tmpVimeoVideoId = cursor.getInt(_cursorIndexOfVimeoVideoId);
    }
    final String _tmpVimeoThumbnailId;
    if (_cursorIndexOfVimeoThumbnailId == -1 || cursor.isNull(_cursorIndexOfVimeoThumbnailId)) {
      _tmpVimeoThumbnailId = null;
    } else {
      _tmpVimeoThumbnailId = cursor.getString(_cursorIndexOfVimeoThumbnailId);
    }
    final String _tmpYtid;
    if (_cursorIndexOfYtid == -1 || cursor.isNull(_cursorIndexOfYtid)) {
      _tmpYtid = null;
    } else {
      _tmpYtid = cursor.getString(_cursorIndexOfYtid);
    }
    final String _tmpTitle;
    if (_cursorIndexOfTitle == -1 || cursor.isNull(_cursorIndexOfTitle)) {
      _tmpTitle = null;
    } else {
      _tmpTitle = cursor.getString(_cursorIndexOfTitle);
    }
    final String _tmpDescription;
    if (_cursorIndexOfDescription == -1 || cursor.isNull(_cursorIndexOfDescription)) {
      _tmpDescription = null;
    } else {
      _tmpDescription = cursor.getString(_cursorIndexOfDescription);
    }
    final String _tmpLanguage;
    if (_cursorIndexOfLanguage == -1 || cursor.isNull(_cursorIndexOfLanguage)) {
      _tmpLanguage = null;
    } else {
      _tmpLanguage = cursor.getString(_cursorIndexOfLanguage);
    }
    final String _tmpTags;
    if (_cursorIndexOfTags == -1 || cursor.isNull(_cursorIndexOfTags)) {
      _tmpTags = null;
    } else {
      _tmpTags = cursor.getString(_cursorIndexOfTags);
    }
    final Integer _tmpViews;
    if (_cursorIndexOfViews == -1 || cursor.isNull(_cursorIndexOfViews)) {
      _tmpViews = null;
    } else {
      _tmpViews = cursor.getInt(_cursorIndexOfViews);
    }
    final String _tmpCreatedAt;
    if (_cursorIndexOfCreatedAt == -1 || cursor.isNull(_cursorIndexOfCreatedAt)) {
      _tmpCreatedAt = null;
    } else {
      _tmpCreatedAt = cursor.getString(_cursorIndexOfCreatedAt);
    }
    _entity = new Video(_tmpId,_tmpIsPublished,_tmpIsAudioTrack,_tmpOrder,_tmpResourceType,_tmpVimeoVideoId,_tmpVimeoThumbnailId,_tmpYtid,_tmpTitle,_tmpDescription,_tmpLanguage,_tmpTags,_tmpViews,_tmpCreatedAt);
    if (_cursorIndexOfName != -1) {
      final String _tmpName;
      if (cursor.isNull(_cursorIndexOfName)) {
        _tmpName = null;
      } else {
        _tmpName = cursor.getString(_cursorIndexOfName);
      }
      _entity.setName(_tmpName);
    }
    if (_cursorIndexOfImageName != -1) {
      final String _tmpImageName;
      if (cursor.isNull(_cursorIndexOfImageName)) {
        _tmpImageName = null;
      } else {
        _tmpImageName = cursor.getString(_cursorIndexOfImageName);
      }
      _entity.setImageName(_tmpImageName);
    }
    if (_cursorIndexOfProductName != -1) {
      final String _tmpProductName;
      if (cursor.isNull(_cursorIndexOfProductName)) {
        _tmpProductName = null;
      } else {
        _tmpProductName = cursor.getString(_cursorIndexOfProductName);
      }
      _entity.setProductName(_tmpProductName);
    }
    if (_cursorIndexOfTrackFileName != -1) {
      final String _tmpTrackFileName;
      if (cursor.isNull(_cursorIndexOfTrackFileName)) {
        _tmpTrackFileName = null;
      } else {
        _tmpTrackFileName = cursor.getString(_cursorIndexOfTrackFileName);
      }
      _entity.setTrackFileName(_tmpTrackFileName);
    }
    if (_cursorIndexOfTrackType != -1) {
      final int _tmpTrackType;
      // Read with no NULL check, because the field is a primitive int.
      _tmpTrackType = cursor.getInt(_cursorIndexOfTrackType);
      _entity.setTrackType(_tmpTrackType);
    }
    if (_cursorIndexOfDownloadStatus != -1) {
      final Integer _tmpDownloadStatus;
      if (cursor.isNull(_cursorIndexOfDownloadStatus)) {
        _tmpDownloadStatus = null;
      } else {
        _tmpDownloadStatus = cursor.getInt(_cursorIndexOfDownloadStatus);
      }
      _entity.setDownloadStatus(_tmpDownloadStatus);
    }
    if (_cursorIndexOfDownloadUid != -1) {
      final String _tmpDownloadUid;
      if (cursor.isNull(_cursorIndexOfDownloadUid)) {
        _tmpDownloadUid = null;
      } else {
        _tmpDownloadUid = cursor.getString(_cursorIndexOfDownloadUid);
      }
      _entity.setDownloadUid(_tmpDownloadUid);
    }
    if (_cursorIndexOfDownloadProgress != -1) {
      final Integer _tmpDownloadProgress;
      if (cursor.isNull(_cursorIndexOfDownloadProgress)) {
        _tmpDownloadProgress = null;
      } else {
        _tmpDownloadProgress = cursor.getInt(_cursorIndexOfDownloadProgress);
      }
      _entity.setDownloadProgress(_tmpDownloadProgress);
    }
    if (_cursorIndexOfDownloadStartedAt != -1) {
      final Long _tmpDownloadStartedAt;
      if (cursor.isNull(_cursorIndexOfDownloadStartedAt)) {
        _tmpDownloadStartedAt = null;
      } else {
        // Read with getLong so values beyond the int range, which getInt would cut off, are kept.
        _tmpDownloadStartedAt = cursor.getLong(_cursorIndexOfDownloadStartedAt);
      }
      _entity.setDownloadStartedAt(_tmpDownloadStartedAt);
    }
    return _entity;
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    // No type converters are needed, because every field type is mapped inline.
    return Collections.emptyList();
  }
}
