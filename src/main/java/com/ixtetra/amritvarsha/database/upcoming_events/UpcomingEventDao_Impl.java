/*
 * Carries out the four UpcomingEvents operations on a RoomDatabase. Writes go through one reusable
 * insertion adapter inside a transaction. Reads run their SQL through DBUtil.query and turn each
 * cursor row into an UpcomingEvent through one shared converter. Blocking reads take a pooled
 * RoomSQLiteQuery and release it in a finally block. The LiveData read keeps its statement until
 * the callable is collected, because the invalidation tracker reruns that same query each time the
 * table changes.
 */
package com.ixtetra.amritvarsha.database.upcoming_events;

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
 * Room implementation of UpcomingEventDao over the UpcomingEvents table.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class UpcomingEventDao_Impl implements UpcomingEventDao {
  // Database that every statement runs on. It also owns the transaction that the write path opens
  // and closes.
  private final RoomDatabase __db;

  // Holds the INSERT OR REPLACE statement and its binding logic. It is created once here and
  // reused by every insert call, so the SQL text is compiled only once.
  private final EntityInsertionAdapter<UpcomingEvent> __insertionAdapterOfUpcomingEvent;

  // Only wires up the database and builds the insertion adapter; no SQL runs until a DAO method is
  // called.
  public UpcomingEventDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfUpcomingEvent = new EntityInsertionAdapter<UpcomingEvent>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // The column order here fixes the placeholder indices that bind uses: id is 1, name is 2,
        // and so on up to is_online at 16. REPLACE removes any row with the same id before
        // inserting the new one.
        return "INSERT OR REPLACE INTO `UpcomingEvents` (`id`,`name`,`image`,`place`,`from_to`,`start_date`,`end_date`,`region`,`google_direction`,`is_published`,`venue`,`time`,`contact`,`note`,`country`,`is_online`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement stmt, @NonNull final UpcomingEvent value) {
        // id is a primitive int, so it is bound without a null check. Every other field is an
        // object and binds NULL when absent.
        stmt.bindLong(1, value.getId());
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        if (value.getImage() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getImage());
        }
        if (value.getPlace() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getPlace());
        }
        if (value.getFromTo() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getFromTo());
        }
        if (value.getStartDate() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getStartDate());
        }
        if (value.getEndDate() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getEndDate());
        }
        if (value.getRegion() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getRegion());
        }
        if (value.getGoogleDirection() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getGoogleDirection());
        }
        // isPublished is bound as an integer, so the list query's is_published = 1 test compares
        // numbers, not text.
        if (value.getIsPublished() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, value.getIsPublished());
        }
        if (value.getVenue() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getVenue());
        }
        if (value.getTime() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getTime());
        }
        if (value.getContact() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getContact());
        }
        if (value.getNote() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getNote());
        }
        if (value.getCountry() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getCountry());
        }
        // Converts Boolean to integer: true gives 1, false gives 0, and null stays null so index
        // 16 gets NULL.
        final Integer _tmp = value.getIs_online() == null ? null : (value.getIs_online() ? 1 : 0);
        if (_tmp == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindLong(16, _tmp);
        }
      }
    };
  }

  @Override
  public void insert(final List<UpcomingEvent> upcomingEvents) {
    // Throws if called inside a suspending transaction, because this method blocks the thread it
    // runs on.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The adapter binds and executes the same compiled statement once per element, in list
      // order.
      __insertionAdapterOfUpcomingEvent.insert(upcomingEvents);
      __db.setTransactionSuccessful();
    } finally {
      // Runs on success and failure alike. If setTransactionSuccessful was never reached, every
      // row of the batch is rolled back, so a failure on the third row also undoes the first two.
      __db.endTransaction();
    }
  }

  @Override
  public LiveData<List<UpcomingEvent>> getAllUpcomingEvents() {
    final String _sql = "SELECT * FROM UpcomingEvents WHERE is_published = 1 ORDER BY start_date ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Watches only UpcomingEvents; the false argument means the query is not wrapped in a
    // transaction.
    return __db.getInvalidationTracker().createLiveData(new String[] {"UpcomingEvents"}, false, new Callable<List<UpcomingEvent>>() {
      @Override
      @Nullable
      public List<UpcomingEvent> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Sized from the cursor's row count, so the list never has to grow while rows are added.
          final List<UpcomingEvent> _result = new ArrayList<UpcomingEvent>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final UpcomingEvent _item;
            _item = __entityCursorConverter_comIxtetraAmritvarshaDatabaseUpcomingEventsUpcomingEvent(_cursor);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The statement is released only when this callable is garbage collected, because every
        // rerun of call() reuses the same bound query. Releasing it inside call() would break
        // later reruns.
        _statement.release();
      }
    });
  }

  @Override
  public UpcomingEvent getUpcomingEventById(final int id) {
    final String _sql = "SELECT * FROM UpcomingEvents WHERE id = ?";
    // Takes a pooled statement with one argument slot. The finally block must release it exactly
    // once, after the cursor is closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final UpcomingEvent _result;
      // id is the primary key, so at most one row matches. An empty cursor makes the method return
      // null.
      if (_cursor.moveToFirst()) {
        _result = __entityCursorConverter_comIxtetraAmritvarshaDatabaseUpcomingEventsUpcomingEvent(_cursor);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      // Returns the statement to the pool; it must not be used after this point.
      _statement.release();
    }
  }

  @Override
  public int getCountOfAllUpcomingEvents() {
    final String _sql = "SELECT COUNT(*) FROM UpcomingEvents";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      if (_cursor.moveToFirst()) {
        // COUNT(*) yields exactly one row, so the 0 fallback only covers an empty cursor.
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Maps the cursor's current row to an UpcomingEvent by column name, so any SELECT * column order
  // works. A column missing from the cursor gives index -1, and its field falls back to null, or
  // to 0 for id.
  private UpcomingEvent __entityCursorConverter_comIxtetraAmritvarshaDatabaseUpcomingEventsUpcomingEvent(@NonNull final Cursor cursor) {
    final UpcomingEvent _entity;
    final int _cursorIndexOfId = CursorUtil.getColumnIndex(cursor, "id");
    final int _cursorIndexOfName = CursorUtil.getColumnIndex(cursor, "name");
    final int _cursorIndexOfImage = CursorUtil.getColumnIndex(cursor, "image");
    final int _cursorIndexOfPlace = CursorUtil.getColumnIndex(cursor, "place");
    final int _cursorIndexOfFromTo = CursorUtil.getColumnIndex(cursor, "from_to");
    final int _cursorIndexOfStartDate = CursorUtil.getColumnIndex(cursor, "start_date");
    final int _cursorIndexOfEndDate = CursorUtil.getColumnIndex(cursor, "end_date");
    final int _cursorIndexOfRegion = CursorUtil.getColumnIndex(cursor, "region");
    final int _cursorIndexOfGoogleDirection = CursorUtil.getColumnIndex(cursor, "google_direction");
    final int _cursorIndexOfIsPublished = CursorUtil.getColumnIndex(cursor, "is_published");
    final int _cursorIndexOfVenue = CursorUtil.getColumnIndex(cursor, "venue");
    final int _cursorIndexOfTime = CursorUtil.getColumnIndex(cursor, "time");
    final int _cursorIndexOfContact = CursorUtil.getColumnIndex(cursor, "contact");
    final int _cursorIndexOfNote = CursorUtil.getColumnIndex(cursor, "note");
    final int _cursorIndexOfCountry = CursorUtil.getColumnIndex(cursor, "country");
    final int _cursorIndexOfIsOnline = CursorUtil.getColumnIndex(cursor, "is_online");
    final int _tmpId;
    // id is primitive, so a missing column gives 0 rather than null.
    if (_cursorIndexOfId == -1) {
      _tmpId = 0;
    } else {
      _tmpId = cursor.getInt(_cursorIndexOfId);
    }
    final String _tmpName;
    if (_cursorIndexOfName == -1 || cursor.isNull(_cursorIndexOfName)) {
      _tmpName = null;
    } else {
      _tmpName = cursor.getString(_cursorIndexOfName);
    }
    final String _tmpImage;
    if (_cursorIndexOfImage == -1 || cursor.isNull(_cursorIndexOfImage)) {
      _tmpImage = null;
    } else {
      _tmpImage = cursor.getString(_cursorIndexOfImage);
    }
    final String _tmpPlace;
    if (_cursorIndexOfPlace == -1 || cursor.isNull(_cursorIndexOfPlace)) {
      _tmpPlace = null;
    } else {
      _tmpPlace = cursor.getString(_cursorIndexOfPlace);
    }
    final String _tmpFromTo;
    if (_cursorIndexOfFromTo == -1 || cursor.isNull(_cursorIndexOfFromTo)) {
      _tmpFromTo = null;
    } else {
      _tmpFromTo = cursor.getString(_cursorIndexOfFromTo);
    }
    final String _tmpStartDate;
    if (_cursorIndexOfStartDate == -1 || cursor.isNull(_cursorIndexOfStartDate)) {
      _tmpStartDate = null;
    } else {
      _tmpStartDate = cursor.getString(_cursorIndexOfStartDate);
    }
    final String _tmpEndDate;
    if (_cursorIndexOfEndDate == -1 || cursor.isNull(_cursorIndexOfEndDate)) {
      _tmpEndDate = null;
    } else {
      _tmpEndDate = cursor.getString(_cursorIndexOfEndDate);
    }
    final String _tmpRegion;
    if (_cursorIndexOfRegion == -1 || cursor.isNull(_cursorIndexOfRegion)) {
      _tmpRegion = null;
    } else {
      _tmpRegion = cursor.getString(_cursorIndexOfRegion);
    }
    final String _tmpGoogleDirection;
    if (_cursorIndexOfGoogleDirection == -1 || cursor.isNull(_cursorIndexOfGoogleDirection)) {
      _tmpGoogleDirection = null;
    } else {
      _tmpGoogleDirection = cursor.getString(_cursorIndexOfGoogleDirection);
    }
    final Integer _tmpIsPublished;
    if (_cursorIndexOfIsPublished == -1 || cursor.isNull(_cursorIndexOfIsPublished)) {
      _tmpIsPublished = null;
    } else {
      _tmpIsPublished = cursor.getInt(_cursorIndexOfIsPublished);
    }
    final String _tmpVenue;
    if (_cursorIndexOfVenue == -1 || cursor.isNull(_cursorIndexOfVenue)) {
      _tmpVenue = null;
    } else {
      _tmpVenue = cursor.getString(_cursorIndexOfVenue);
    }
    final String _tmpTime;
    if (_cursorIndexOfTime == -1 || cursor.isNull(_cursorIndexOfTime)) {
      _tmpTime = null;
    } else {
      _tmpTime = cursor.getString(_cursorIndexOfTime);
    }
    final String _tmpContact;
    if (_cursorIndexOfContact == -1 || cursor.isNull(_cursorIndexOfContact)) {
      _tmpContact = null;
    } else {
      _tmpContact = cursor.getString(_cursorIndexOfContact);
    }
    final String _tmpNote;
    if (_cursorIndexOfNote == -1 || cursor.isNull(_cursorIndexOfNote)) {
      _tmpNote = null;
    } else {
      _tmpNote = cursor.getString(_cursorIndexOfNote);
    }
    final String _tmpCountry;
    if (_cursorIndexOfCountry == -1 || cursor.isNull(_cursorIndexOfCountry)) {
      _tmpCountry = null;
    } else {
      _tmpCountry = cursor.getString(_cursorIndexOfCountry);
    }
    final Boolean _tmpIsOnline;
    if (_cursorIndexOfIsOnline == -1 || cursor.isNull(_cursorIndexOfIsOnline)) {
      _tmpIsOnline = null;
    } else {
      // Any nonzero stored value reads as true. For example, both 1 and 2 give true; only 0 gives
      // false.
      _tmpIsOnline = cursor.getInt(_cursorIndexOfIsOnline) != 0;
    }
    // Arguments are passed by position and must follow the constructor's parameter order.
    _entity = new UpcomingEvent(_tmpId,_tmpName,_tmpImage,_tmpPlace,_tmpFromTo,_tmpStartDate,_tmpEndDate,_tmpRegion,_tmpGoogleDirection,_tmpIsPublished,_tmpVenue,_tmpTime,_tmpContact,_tmpNote,_tmpCountry,_tmpIsOnline);
    return _entity;
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    // No type converters are needed, because Boolean and Integer are mapped inline in the binding
    // and reading code.
    return Collections.emptyList();
  }
}
