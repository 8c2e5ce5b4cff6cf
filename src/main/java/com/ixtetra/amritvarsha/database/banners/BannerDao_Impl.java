/*
 * Carries out Banner table reads and writes for BannerDao on one RoomDatabase. Two insert adapters
 * differ only in conflict handling: REPLACE for lists and IGNORE for single banners. Every write
 * runs in its own transaction that rolls back unless it is marked successful. The list queries
 * return LiveData that Room re-runs whenever the Banner table changes, while getCountOfAllBanners
 * reads once on the caller's thread. Every Banner returned goes through one converter that maps
 * columns by name, turns is_published between Boolean and 0 or 1, and passes nine values to the
 * Banner constructor.
 */
package com.ixtetra.amritvarsha.database.banners;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Room implementation of BannerDao over the Banner table. The interface's SQL names the table
 * banners and the columns startDate and endDate; the statements here use Banner, start_date and
 * end_date, as Database_Impl creates them.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class BannerDao_Impl implements BannerDao {
  // All adapters, shared statements and LiveData queries below run against this database and its
  // invalidation tracker.
  private final RoomDatabase __db;

  // Used by insert(List): a banner that conflicts with a stored row, such as one with the same id,
  // replaces that row instead of failing.
  private final EntityInsertionAdapter<Banner> __insertionAdapterOfBanner;

  // Used by insert(Banner): same columns, but a conflicting banner is skipped and the stored row
  // is kept.
  private final EntityInsertionAdapter<Banner> __insertionAdapterOfBanner_1;

  // Update keyed on id; the affected-row count from handle is discarded.
  private final EntityDeletionOrUpdateAdapter<Banner> __updateAdapterOfBanner;

  // Deletes by the banner's id alone; the other fields of the passed Banner are not used.
  private final EntityDeletionOrUpdateAdapter<Banner> __deletionAdapterOfBanner;

  // Compiled DELETE FROM Banner, reused through acquire and release.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public BannerDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfBanner = new EntityInsertionAdapter<Banner>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // Nine columns in table order; bind below fills the placeholders position by position.
        return "INSERT OR REPLACE INTO `Banner` (`id`,`is_published`,`sequence`,`name`,`type`,`image`,`href`,`start_date`,`end_date`) VALUES (?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement stmt, @NonNull final Banner value) {
        // Slots follow the column list in createQuery, so the binding order must change whenever
        // that list does.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        // Boolean to integer: true binds 1, false binds 0, and null binds SQL NULL.
        final Integer _tmp = value.getPublished() == null ? null : (value.getPublished() ? 1 : 0);
        if (_tmp == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, _tmp);
        }
        if (value.getSequence() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.getSequence());
        }
        if (value.getName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getName());
        }
        if (value.getType() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getType());
        }
        if (value.getImage() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getImage());
        }
        if (value.getHref() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getHref());
        }
        // Dates are bound as the strings they are held as, with no parsing or formatting.
        if (value.getStartDate() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getStartDate());
        }
        if (value.getEndDate() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getEndDate());
        }
      }
    };
    this.__insertionAdapterOfBanner_1 = new EntityInsertionAdapter<Banner>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // Binds exactly as the REPLACE adapter does; only the conflict clause differs.
        return "INSERT OR IGNORE INTO `Banner` (`id`,`is_published`,`sequence`,`name`,`type`,`image`,`href`,`start_date`,`end_date`) VALUES (?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement stmt, @NonNull final Banner value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        final Integer _tmp = value.getPublished() == null ? null : (value.getPublished() ? 1 : 0);
        if (_tmp == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, _tmp);
        }
        if (value.getSequence() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.getSequence());
        }
        if (value.getName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getName());
        }
        if (value.getType() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getType());
        }
        if (value.getImage() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getImage());
        }
        if (value.getHref() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getHref());
        }
        if (value.getStartDate() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getStartDate());
        }
        if (value.getEndDate() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getEndDate());
        }
      }
    };
    this.__updateAdapterOfBanner = new EntityDeletionOrUpdateAdapter<Banner>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // Every column, id included, is rewritten, so the whole Banner is written back, not just
        // the fields that changed.
        return "UPDATE OR ABORT `Banner` SET `id` = ?,`is_published` = ?,`sequence` = ?,`name` = ?,`type` = ?,`image` = ?,`href` = ?,`start_date` = ?,`end_date` = ? WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement stmt, @NonNull final Banner value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        final Integer _tmp = value.getPublished() == null ? null : (value.getPublished() ? 1 : 0);
        if (_tmp == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, _tmp);
        }
        if (value.getSequence() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.getSequence());
        }
        if (value.getName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getName());
        }
        if (value.getType() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getType());
        }
        if (value.getImage() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getImage());
        }
        if (value.getHref() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getHref());
        }
        if (value.getStartDate() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getStartDate());
        }
        if (value.getEndDate() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getEndDate());
        }
        // Slot 10 is the WHERE id; a null id matches no row, so nothing is updated.
        if (value.getId() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, value.getId());
        }
      }
    };
    this.__deletionAdapterOfBanner = new EntityDeletionOrUpdateAdapter<Banner>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "DELETE FROM `Banner` WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement stmt, @NonNull final Banner value) {
        // With a null id, WHERE id = NULL matches nothing and no row is deleted.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM Banner";
        return _query;
      }
    };
  }

  @Override
  public void insert(final List<Banner> banners) {
    // Room check that this blocking call is not running inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All banners go in one transaction: if any row throws, none of the list is kept.
      __insertionAdapterOfBanner.insert(banners);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert(final Banner banner) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The single-banner path uses the IGNORE adapter, so inserting a banner that is already
      // stored leaves the stored copy unchanged.
      __insertionAdapterOfBanner_1.insert(banner);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final Banner banner) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Without setTransactionSuccessful, endTransaction rolls the update back, which is what
      // happens when handle throws.
      __updateAdapterOfBanner.handle(banner);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final Banner banner) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Same transaction pattern; the row is removed only if the transaction commits.
      __deletionAdapterOfBanner.handle(banner);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The shared statement is borrowed here and returned in the outer finally, even when the
    // delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public LiveData<List<Banner>> getAllBanners() {
    // Ordered by id, so banners appear in key order whatever their sequence.
    final String _sql = "SELECT * FROM Banner ORDER BY id ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Re-queried whenever Banner changes. Room calls the Callable on its query executor, and each
    // call builds a new list, which is empty when the table is empty.
    return __db.getInvalidationTracker().createLiveData(new String[] {"Banner"}, false, new Callable<List<Banner>>() {
      @Override
      @Nullable
      public List<Banner> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<Banner> _result = new ArrayList<Banner>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final Banner _item;
            _item = __entityCursorConverter_comIxtetraAmritvarshaDatabaseBannersBanner(_cursor);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Returns the query object to Room's pool only once the Callable is garbage-collected.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public LiveData<List<Banner>> getAllBanners(final String currentDate) {
    // The same date is bound to both placeholders, and SQLite compares them as strings. The bounds
    // are strict: a banner whose start_date or end_date equals currentDate is left out.
    final String _sql = "SELECT * FROM Banner WHERE start_date < ? AND end_date > ? ORDER BY id ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // A null date binds NULL to both slots; comparisons with NULL are never true, so the list is
    // always empty.
    if (currentDate == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, currentDate);
    }
    _argIndex = 2;
    if (currentDate == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, currentDate);
    }
    // The date is fixed when this method is called, and later invalidations re-run with the same
    // value, so banners do not drop out as time passes until a new LiveData is requested.
    return __db.getInvalidationTracker().createLiveData(new String[] {"Banner"}, false, new Callable<List<Banner>>() {
      @Override
      @Nullable
      public List<Banner> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<Banner> _result = new ArrayList<Banner>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final Banner _item;
            _item = __entityCursorConverter_comIxtetraAmritvarshaDatabaseBannersBanner(_cursor);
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

  @Override
  public LiveData<List<Banner>> getActiveBanners(final String currentDate) {
    // Same date window as getAllBanners(String), but ordered by sequence. Rows with a NULL
    // sequence sort first, since SQLite places NULLs before other values in ascending order, and
    // ties in sequence come back in no guaranteed order.
    final String _sql = "SELECT * FROM Banner WHERE start_date < ? AND end_date > ? ORDER BY sequence ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (currentDate == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, currentDate);
    }
    _argIndex = 2;
    if (currentDate == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, currentDate);
    }
    return __db.getInvalidationTracker().createLiveData(new String[] {"Banner"}, false, new Callable<List<Banner>>() {
      @Override
      @Nullable
      public List<Banner> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<Banner> _result = new ArrayList<Banner>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final Banner _item;
            _item = __entityCursorConverter_comIxtetraAmritvarshaDatabaseBannersBanner(_cursor);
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

  @Override
  public LiveData<List<Banner>> getActiveBanners() {
    // No date filter: every stored banner is returned, ordered by sequence.
    final String _sql = "SELECT * FROM Banner ORDER BY sequence ASC";
    // Zero arguments, so the pooled query needs no binding.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return __db.getInvalidationTracker().createLiveData(new String[] {"Banner"}, false, new Callable<List<Banner>>() {
      @Override
      @Nullable
      public List<Banner> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<Banner> _result = new ArrayList<Banner>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final Banner _item;
            _item = __entityCursorConverter_comIxtetraAmritvarshaDatabaseBannersBanner(_cursor);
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

  @Override
  public int getCountOfAllBanners() {
    final String _sql = "SELECT COUNT(*) FROM Banner";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Runs synchronously on the caller's thread and releases the statement as soon as the cursor
    // closes.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // COUNT(*) always yields one row, so the 0 fallback only covers an empty cursor; an empty
      // table also reads 0.
      if (_cursor.moveToFirst()) {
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

  @Override
  public LiveData<List<Banner>> getActiveVideoBanners() {
    // Matches the type text exactly, so 'Video' or 'video ' would not be included. There is no
    // date filter and no ORDER BY, so row order is whatever SQLite returns.
    final String _sql = "SELECT * FROM Banner WHERE type = 'video'";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Watches Banner, so a new or changed video banner re-emits the list.
    return __db.getInvalidationTracker().createLiveData(new String[] {"Banner"}, false, new Callable<List<Banner>>() {
      @Override
      @Nullable
      public List<Banner> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<Banner> _result = new ArrayList<Banner>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final Banner _item;
            _item = __entityCursorConverter_comIxtetraAmritvarshaDatabaseBannersBanner(_cursor);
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

  // Looks each column up by name, so a cursor lacking a column yields null for that field rather
  // than failing.
  private Banner __entityCursorConverter_comIxtetraAmritvarshaDatabaseBannersBanner(@NonNull final Cursor cursor) {
    final Banner _entity;
    final int _cursorIndexOfId = CursorUtil.getColumnIndex(cursor, "id");
    final int _cursorIndexOfIsPublished = CursorUtil.getColumnIndex(cursor, "is_published");
    final int _cursorIndexOfSequence = CursorUtil.getColumnIndex(cursor, "sequence");
    final int _cursorIndexOfName = CursorUtil.getColumnIndex(cursor, "name");
    final int _cursorIndexOfType = CursorUtil.getColumnIndex(cursor, "type");
    final int _cursorIndexOfImage = CursorUtil.getColumnIndex(cursor, "image");
    final int _cursorIndexOfHref = CursorUtil.getColumnIndex(cursor, "href");
    final int _cursorIndexOfStartDate = CursorUtil.getColumnIndex(cursor, "start_date");
    final int _cursorIndexOfEndDate = CursorUtil.getColumnIndex(cursor, "end_date");
    final Integer _tmpId;
    // -1 means the cursor has no such column; that and SQL NULL both give a null Integer.
    if (_cursorIndexOfId == -1 || cursor.isNull(_cursorIndexOfId)) {
      _tmpId = null;
    } else {
      _tmpId = cursor.getInt(_cursorIndexOfId);
    }
    // A NULL is_published stays null rather than becoming false, which keeps the three states the
    // binder writes.
    final Boolean _tmpIsPublished;
    if (_cursorIndexOfIsPublished == -1 || cursor.isNull(_cursorIndexOfIsPublished)) {
      _tmpIsPublished = null;
    } else {
      // Any non-zero stored value reads as true; for example, 1 or 2 give true and 0 gives false.
      _tmpIsPublished = cursor.getInt(_cursorIndexOfIsPublished) != 0;
    }
    final Integer _tmpSequence;
    if (_cursorIndexOfSequence == -1 || cursor.isNull(_cursorIndexOfSequence)) {
      _tmpSequence = null;
    } else {
      _tmpSequence = cursor.getInt(_cursorIndexOfSequence);
    }
    final String _tmpName;
    if (_cursorIndexOfName == -1 || cursor.isNull(_cursorIndexOfName)) {
      _tmpName = null;
    } else {
      _tmpName = cursor.getString(_cursorIndexOfName);
    }
    final String _tmpType;
    if (_cursorIndexOfType == -1 || cursor.isNull(_cursorIndexOfType)) {
      _tmpType = null;
    } else {
      _tmpType = cursor.getString(_cursorIndexOfType);
    }
    final String _tmpImage;
    if (_cursorIndexOfImage == -1 || cursor.isNull(_cursorIndexOfImage)) {
      _tmpImage = null;
    } else {
      _tmpImage = cursor.getString(_cursorIndexOfImage);
    }
    final String _tmpHref;
    if (_cursorIndexOfHref == -1 || cursor.isNull(_cursorIndexOfHref)) {
      _tmpHref = null;
    } else {
      _tmpHref = cursor.getString(_cursorIndexOfHref);
    }
    // Dates come back as the stored strings, so any format is left to callers.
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
    // Values are passed in the same order as the columns read above.
    _entity = new Banner(_tmpId,_tmpIsPublished,_tmpSequence,_tmpName,_tmpType,_tmpImage,_tmpHref,_tmpStartDate,_tmpEndDate);
    return _entity;
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    // No type converters are registered, since the Boolean column is handled by the 0/1 mapping
    // above.
    return Collections.emptyList();
  }
}
