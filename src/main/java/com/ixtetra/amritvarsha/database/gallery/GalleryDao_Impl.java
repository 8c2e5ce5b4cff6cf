/*
 * Runs GalleryDao's queries on the Gallery table through Room. Each read takes a pooled
 * RoomSQLiteQuery, runs it with DBUtil.query, turns every row into a Gallery with the one private
 * converter, then closes the cursor and releases the statement in a finally block. The four list
 * reads run once on the calling thread. getHomeGallery instead hands its query to the invalidation
 * tracker, which reruns it whenever the Gallery table changes. Writes go through a single
 * insertion adapter built in the constructor, inside a transaction.
 */
package com.ixtetra.amritvarsha.database.gallery;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Room implementation of GalleryDao over the Gallery table.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class GalleryDao_Impl implements GalleryDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<Gallery> __insertionAdapterOfGallery;

  public GalleryDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfGallery = new EntityInsertionAdapter<Gallery>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // OR REPLACE deletes a row whose id already exists and writes it again with the new
        // values, so inserting a downloaded list a second time updates rows instead of failing.
        return "INSERT OR REPLACE INTO `Gallery` (`id`,`is_published`,`image`,`section`,`event_name`) VALUES (?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement stmt, @NonNull final Gallery value) {
        // The id is bound with no null check, so the id each Gallery carries becomes the row's key
        // as given.
        stmt.bindLong(1, value.getId());
        if (value.getIsPublished() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getIsPublished());
        }
        if (value.getImage() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getImage());
        }
        if (value.getSection() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getSection());
        }
        if (value.getEventName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getEventName());
        }
      }
    };
  }

  @Override
  public void insert(final List<Gallery> galleries) {
    __db.assertNotSuspendingTransaction();
    // The whole list is written in one transaction. If any row throws, setTransactionSuccessful is
    // skipped and endTransaction rolls back every row of the list.
    __db.beginTransaction();
    try {
      __insertionAdapterOfGallery.insert(galleries);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Gallery> getGallery() {
    // The subquery keeps one id per section, the lowest among published rows. For example,
    // published ids 2 and 7 in section x and 5 in section y give ids 2 and 5, returned in that
    // order. An unpublished row is never picked, even with a lower id.
    final String _sql = "SELECT * FROM Gallery WHERE id IN (SELECT MIN(id) FROM Gallery WHERE is_published = 1 GROUP BY section) ORDER BY id ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // false asks for no copy of the cursor, and null gives no cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Sized to the row count; an empty result gives an empty list, never null.
      final List<Gallery> _result = new ArrayList<Gallery>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Gallery _item;
        _item = __entityCursorConverter_comIxtetraAmritvarshaDatabaseGalleryGallery(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Gallery> getEventGallery() {
    // LIKE without wildcards compares the whole string, and in SQLite it ignores ASCII case, so
    // sections 'event' and 'Event' both match. Rows are grouped by event_name: published ids 3 and
    // 5 of one event and 4 of another give rows 3 and 4. Rows with no event name form a single
    // group.
    final String _sql = "SELECT * FROM Gallery WHERE id IN (SELECT MIN(id) FROM Gallery WHERE is_published = 1 AND section LIKE 'event' GROUP BY event_name) ORDER BY id ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<Gallery> _result = new ArrayList<Gallery>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Gallery _item;
        _item = __entityCursorConverter_comIxtetraAmritvarshaDatabaseGalleryGallery(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Gallery> getEventImages(final String eventName) {
    final String _sql = "SELECT * FROM Gallery WHERE is_published = 1 AND section LIKE 'event' AND event_name = ? ORDER BY id ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null name binds NULL, and event_name = NULL is never true in SQL, so the result is an
    // empty list.
    if (eventName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, eventName);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<Gallery> _result = new ArrayList<Gallery>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Gallery _item;
        _item = __entityCursorConverter_comIxtetraAmritvarshaDatabaseGalleryGallery(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Gallery> getSectionImages(final String section) {
    // Unlike the event queries, this one compares with =, which is case-sensitive, so the section
    // must match exactly.
    final String _sql = "SELECT * FROM Gallery WHERE is_published = 1 AND section = ? ORDER BY id ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (section == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, section);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<Gallery> _result = new ArrayList<Gallery>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Gallery _item;
        _item = __entityCursorConverter_comIxtetraAmritvarshaDatabaseGalleryGallery(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LiveData<List<Gallery>> getHomeGallery() {
    // Highest ids first, at most three rows; fewer published rows give a shorter list.
    final String _sql = "SELECT * FROM Gallery WHERE is_published = 1 ORDER BY id DESC LIMIT 3";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // While the LiveData is observed, the tracker reruns the callable whenever the Gallery table
    // changes. false means the query is not wrapped in a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[] {"Gallery"}, false, new Callable<List<Gallery>>() {
      @Override
      @Nullable
      public List<Gallery> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<Gallery> _result = new ArrayList<Gallery>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final Gallery _item;
            _item = __entityCursorConverter_comIxtetraAmritvarshaDatabaseGalleryGallery(_cursor);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The statement goes back to the pool only when the callable is garbage collected, because
        // every rerun needs it.
        _statement.release();
      }
    });
  }

  // Maps the cursor's current row to a Gallery. Column positions are looked up by name on each
  // call, and getColumnIndex gives -1 for a column the query did not select.
  private Gallery __entityCursorConverter_comIxtetraAmritvarshaDatabaseGalleryGallery(@NonNull final Cursor cursor) {
    final Gallery _entity;
    final int _cursorIndexOfId = CursorUtil.getColumnIndex(cursor, "id");
    final int _cursorIndexOfIsPublished = CursorUtil.getColumnIndex(cursor, "is_published");
    final int _cursorIndexOfImage = CursorUtil.getColumnIndex(cursor, "image");
    final int _cursorIndexOfSection = CursorUtil.getColumnIndex(cursor, "section");
    final int _cursorIndexOfEventName = CursorUtil.getColumnIndex(cursor, "event_name");
    final int _tmpId;
    // A missing id column gives 0, not null, because the id is an int.
    if (_cursorIndexOfId == -1) {
      _tmpId = 0;
    } else {
      _tmpId = cursor.getInt(_cursorIndexOfId);
    }
    final Integer _tmpIsPublished;
    if (_cursorIndexOfIsPublished == -1 || cursor.isNull(_cursorIndexOfIsPublished)) {
      _tmpIsPublished = null;
    } else {
      _tmpIsPublished = cursor.getInt(_cursorIndexOfIsPublished);
    }
    final String _tmpImage;
    if (_cursorIndexOfImage == -1 || cursor.isNull(_cursorIndexOfImage)) {
      _tmpImage = null;
    } else {
      _tmpImage = cursor.getString(_cursorIndexOfImage);
    }
    final String _tmpSection;
    if (_cursorIndexOfSection == -1 || cursor.isNull(_cursorIndexOfSection)) {
      _tmpSection = null;
    } else {
      _tmpSection = cursor.getString(_cursorIndexOfSection);
    }
    final String _tmpEventName;
    if (_cursorIndexOfEventName == -1 || cursor.isNull(_cursorIndexOfEventName)) {
      _tmpEventName = null;
    } else {
      _tmpEventName = cursor.getString(_cursorIndexOfEventName);
    }
    _entity = new Gallery(_tmpId,_tmpIsPublished,_tmpImage,_tmpSection,_tmpEventName);
    return _entity;
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    // Gallery needs no type converters, so the list is empty.
    return Collections.emptyList();
  }
}
