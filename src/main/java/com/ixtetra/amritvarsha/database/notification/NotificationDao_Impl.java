/*
 * Backs NotificationDao with Room over the Notification table. Three adapters built once in the
 * constructor hold the insert, update and delete statements. Each write method wraps its adapter
 * call in its own transaction, so a statement that throws leaves the table as it was. Reads bind
 * an id or nothing, walk the cursor, and build Notification objects through one private converter,
 * which routes values back through the Notification constructor. The full list is served as
 * LiveData that the invalidation tracker refreshes whenever the table changes.
 */
package com.ixtetra.amritvarsha.database.notification;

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
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Room implementation of NotificationDao over the Notification table. `current_date` stays quoted,
 * since unquoted CURRENT_DATE is the SQLite keyword.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class NotificationDao_Impl implements NotificationDao {
  private final RoomDatabase __db;

  // Used only by insert; its IGNORE clause is what turns a repeated message into a skipped row.
  private final EntityInsertionAdapter<Notification> __insertionAdapterOfNotification;

  // Update and delete use the same adapter type, and both match rows by id alone.
  private final EntityDeletionOrUpdateAdapter<Notification> __updateAdapterOfNotification;

  private final EntityDeletionOrUpdateAdapter<Notification> __deletionAdapterOfNotification;

  public NotificationDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfNotification = new EntityInsertionAdapter<Notification>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // OR IGNORE applies when the unique index already holds the same title, description, link,
        // image, type, data id, category and date. SQLite then skips the row without an error, and
        // insertAndReturnId reports -1 instead of a rowid.
        return "INSERT OR IGNORE INTO `Notification` (`id`,`title`,`notification_description`,`page_link`,`notification_image`,`data_type`,`data_id`,`data_category`,`read_status`,`current_date`) VALUES (?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement stmt, @NonNull final Notification value) {
        // A new notification has a null id, bound as NULL, which lets SQLite assign the next
        // rowid.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        if (value.getTitle() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getTitle());
        }
        if (value.getNotificationDescription() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getNotificationDescription());
        }
        if (value.getPageLink() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getPageLink());
        }
        if (value.getNotificationImage() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getNotificationImage());
        }
        if (value.getDataType() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getDataType());
        }
        if (value.getDataId() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getDataId());
        }
        if (value.getDataCategory() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getDataCategory());
        }
        // read_status is written as 1, 0 or NULL; the reader maps any nonzero value back to true.
        final Integer _tmp = value.getReadStatus() == null ? null : (value.getReadStatus() ? 1 : 0);
        if (_tmp == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, _tmp);
        }
        if (value.getCurrentDate() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getCurrentDate());
        }
      }
    };
    this.__updateAdapterOfNotification = new EntityDeletionOrUpdateAdapter<Notification>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // Every column is rewritten from the object, id included, and the eleventh placeholder
        // picks the row by its id. OR ABORT makes a change that duplicates another row under the
        // unique index throw and roll back.
        return "UPDATE OR ABORT `Notification` SET `id` = ?,`title` = ?,`notification_description` = ?,`page_link` = ?,`notification_image` = ?,`data_type` = ?,`data_id` = ?,`data_category` = ?,`read_status` = ?,`current_date` = ? WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement stmt, @NonNull final Notification value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        if (value.getTitle() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getTitle());
        }
        if (value.getNotificationDescription() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getNotificationDescription());
        }
        if (value.getPageLink() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getPageLink());
        }
        if (value.getNotificationImage() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getNotificationImage());
        }
        if (value.getDataType() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getDataType());
        }
        if (value.getDataId() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getDataId());
        }
        if (value.getDataCategory() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getDataCategory());
        }
        final Integer _tmp = value.getReadStatus() == null ? null : (value.getReadStatus() ? 1 : 0);
        if (_tmp == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, _tmp);
        }
        if (value.getCurrentDate() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getCurrentDate());
        }
        // Binds the WHERE id. A null id matches no row, because id = NULL is never true, so
        // nothing is updated.
        if (value.getId() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, value.getId());
        }
      }
    };
    this.__deletionAdapterOfNotification = new EntityDeletionOrUpdateAdapter<Notification>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // Only the id matters here; the other fields of the object passed in are ignored, and a
        // null id deletes nothing.
        return "DELETE FROM `Notification` WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement stmt, @NonNull final Notification value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
      }
    };
  }

  @Override
  public long insert(final Notification notification) {
    // Guards against being called inside a suspending transaction; the call blocks its thread.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The id is read before setTransactionSuccessful, and endTransaction in the finally commits
      // it. A repeat of a message already stored returns -1 and leaves the table unchanged.
      final long _result = __insertionAdapterOfNotification.insertAndReturnId(notification);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final Notification notification) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle returns the number of rows changed, which this void method drops, so an unmatched
      // id is not an error.
      __updateAdapterOfNotification.handle(notification);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final Notification notification) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfNotification.handle(notification);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Notification getNotification(final long id) {
    // id is the primary key, so at most one row matches.
    final String _sql = "SELECT * FROM Notification WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final Notification _result;
      if (_cursor.moveToFirst()) {
        _result = __entityCursorConverter_comIxtetraAmritvarshaDatabaseNotificationNotification(_cursor);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LiveData<List<Notification>> getAllNotifications() {
    final String _sql = "SELECT * FROM Notification ORDER BY id ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // While observed, the query reruns whenever Notification changes, so inserts, updates and
    // deletes all push a new list.
    return __db.getInvalidationTracker().createLiveData(new String[] {"Notification"}, false, new Callable<List<Notification>>() {
      @Override
      @Nullable
      public List<Notification> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Sized to the row count; an empty table gives an empty list, not null.
          final List<Notification> _result = new ArrayList<Notification>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final Notification _item;
            _item = __entityCursorConverter_comIxtetraAmritvarshaDatabaseNotificationNotification(_cursor);
            _result.add(_item);
          }
          return _result;
        } finally {
          // The statement stays open for reruns and is released in finalize.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Turns the current row into a Notification, looking up each column by name and treating a
  // missing column the same as NULL.
  private Notification __entityCursorConverter_comIxtetraAmritvarshaDatabaseNotificationNotification(@NonNull final Cursor cursor) {
    final Notification _entity;
    final int _cursorIndexOfId = CursorUtil.getColumnIndex(cursor, "id");
    final int _cursorIndexOfTitle = CursorUtil.getColumnIndex(cursor, "title");
    final int _cursorIndexOfNotificationDescription = CursorUtil.getColumnIndex(cursor, "notification_description");
    final int _cursorIndexOfPageLink = CursorUtil.getColumnIndex(cursor, "page_link");
    final int _cursorIndexOfNotificationImage = CursorUtil.getColumnIndex(cursor, "notification_image");
    final int _cursorIndexOfDataType = CursorUtil.getColumnIndex(cursor, "data_type");
    final int _cursorIndexOfDataId = CursorUtil.getColumnIndex(cursor, "data_id");
    final int _cursorIndexOfDataCategory = CursorUtil.getColumnIndex(cursor, "data_category");
    final int _cursorIndexOfReadStatus = CursorUtil.getColumnIndex(cursor, "read_status");
    final int _cursorIndexOfCurrentDate = CursorUtil.getColumnIndex(cursor, "current_date");
    final String _tmpTitle;
    if (_cursorIndexOfTitle == -1 || cursor.isNull(_cursorIndexOfTitle)) {
      _tmpTitle = null;
    } else {
      _tmpTitle = cursor.getString(_cursorIndexOfTitle);
    }
    final String _tmpNotificationDescription;
    if (_cursorIndexOfNotificationDescription == -1 || cursor.isNull(_cursorIndexOfNotificationDescription)) {
      _tmpNotificationDescription = null;
    } else {
      _tmpNotificationDescription = cursor.getString(_cursorIndexOfNotificationDescription);
    }
    final String _tmpPageLink;
    if (_cursorIndexOfPageLink == -1 || cursor.isNull(_cursorIndexOfPageLink)) {
      _tmpPageLink = null;
    } else {
      _tmpPageLink = cursor.getString(_cursorIndexOfPageLink);
    }
    final String _tmpNotificationImage;
    if (_cursorIndexOfNotificationImage == -1 || cursor.isNull(_cursorIndexOfNotificationImage)) {
      _tmpNotificationImage = null;
    } else {
      _tmpNotificationImage = cursor.getString(_cursorIndexOfNotificationImage);
    }
    final String _tmpDataType;
    if (_cursorIndexOfDataType == -1 || cursor.isNull(_cursorIndexOfDataType)) {
      _tmpDataType = null;
    } else {
      _tmpDataType = cursor.getString(_cursorIndexOfDataType);
    }
    final String _tmpDataId;
    if (_cursorIndexOfDataId == -1 || cursor.isNull(_cursorIndexOfDataId)) {
      _tmpDataId = null;
    } else {
      _tmpDataId = cursor.getString(_cursorIndexOfDataId);
    }
    final String _tmpDataCategory;
    if (_cursorIndexOfDataCategory == -1 || cursor.isNull(_cursorIndexOfDataCategory)) {
      _tmpDataCategory = null;
    } else {
      _tmpDataCategory = cursor.getString(_cursorIndexOfDataCategory);
    }
    final Boolean _tmpReadStatus;
    if (_cursorIndexOfReadStatus == -1 || cursor.isNull(_cursorIndexOfReadStatus)) {
      _tmpReadStatus = null;
    } else {
      _tmpReadStatus = cursor.getInt(_cursorIndexOfReadStatus) != 0;
    }
    final String _tmpCurrentDate;
    if (_cursorIndexOfCurrentDate == -1 || cursor.isNull(_cursorIndexOfCurrentDate)) {
      _tmpCurrentDate = null;
    } else {
      _tmpCurrentDate = cursor.getString(_cursorIndexOfCurrentDate);
    }
    // Values pass back through the constructor, so a NULL in any of the seven text columns comes
    // back as an empty string, while read status and date can still be null.
    _entity = new Notification(_tmpTitle,_tmpNotificationDescription,_tmpPageLink,_tmpNotificationImage,_tmpDataType,_tmpDataId,_tmpDataCategory,_tmpReadStatus,_tmpCurrentDate);
    // The id is set after construction because the constructor takes none; getLong matches the
    // Long field.
    if (_cursorIndexOfId != -1) {
      final Long _tmpId;
      if (cursor.isNull(_cursorIndexOfId)) {
        _tmpId = null;
      } else {
        _tmpId = cursor.getLong(_cursorIndexOfId);
      }
      _entity.setId(_tmpId);
    }
    return _entity;
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    // No type converters are needed, so the list is empty.
    return Collections.emptyList();
  }
}
