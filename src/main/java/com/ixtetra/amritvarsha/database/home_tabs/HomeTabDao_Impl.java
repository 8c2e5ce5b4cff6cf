/*
 * Implements HomeTabDao on a RoomDatabase, with one statement adapter per write kind plus a shared
 * DELETE statement, all built once in the constructor. Each write method checks its calling
 * context, opens a transaction, runs its statement and marks success, with endTransaction in
 * finally so a failure rolls back. The bind methods copy HomeTab getters into positional SQL
 * parameters and store the Boolean pageContent as 1, 0 or NULL. getActiveHomeTabs returns LiveData
 * that reruns its query and rebuilds HomeTab objects whenever the HomeTab table is invalidated
 * while it is observed.
 */
package com.ixtetra.amritvarsha.database.home_tabs;

import android.database.Cursor;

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

@SuppressWarnings({"unchecked", "deprecation"})
public final class HomeTabDao_Impl implements HomeTabDao {
  // Shared by every adapter and method; transactions on it nest, so these methods can also run
  // inside a caller's runInTransaction.
  private final RoomDatabase __db;

  // Used by both insert overloads.
  private final EntityInsertionAdapter<HomeTab> __insertionAdapterOfHomeTab;

  private final EntityDeletionOrUpdateAdapter<HomeTab> __deletionAdapterOfHomeTab;

  private final EntityDeletionOrUpdateAdapter<HomeTab> __updateAdapterOfHomeTab;

  // Prepared once and reused by deleteAll through acquire and release, rather than being
  // recompiled on each call.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public HomeTabDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfHomeTab = new EntityInsertionAdapter<HomeTab>(__db) {
      @Override
      protected String createQuery() {
        // OR REPLACE removes any row with the same tab_id before inserting. The column list fixes
        // the bind positions 1 to 7 used below.
        return "INSERT OR REPLACE INTO `HomeTab` (`tab_id`,`name`,`page_sub_category`,`page_type`,`url`,`page_content`,`order`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, HomeTab value) {
        // Every nullable getter gets an explicit bindNull branch, because bindString and bindLong
        // need non-null values.
        if (value.getTabId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getTabId());
        }
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        if (value.getPageSubCategory() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getPageSubCategory());
        }
        if (value.getPageType() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getPageType());
        }
        if (value.getUrl() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getUrl());
        }
        // Converts the Boolean to an integer: true becomes 1, false becomes 0, and null is bound
        // as NULL. For example, pageContent false is stored as 0.
        final Integer _tmp;
        if (value.getPageContent() == null) {
          _tmp = null;
        } else {
          _tmp = value.getPageContent() ? 1 : 0;
        }
        if (_tmp == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, _tmp);
        }
        // order is a primitive int, so it is bound without a null check.
        stmt.bindLong(7, value.getOrder());
      }
    };
    this.__deletionAdapterOfHomeTab = new EntityDeletionOrUpdateAdapter<HomeTab>(__db) {
      @Override
      protected String createQuery() {
        // Matches only on tab_id; the other fields of the passed HomeTab are ignored. A null id
        // binds NULL, and `= NULL` matches no row.
        return "DELETE FROM `HomeTab` WHERE `tab_id` = ?";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, HomeTab value) {
        if (value.getTabId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getTabId());
        }
      }
    };
    this.__updateAdapterOfHomeTab = new EntityDeletionOrUpdateAdapter<HomeTab>(__db) {
      @Override
      protected String createQuery() {
        // OR ABORT turns a constraint failure into an exception that aborts the statement.
        // Positions 1 to 7 set the values, and position 8 selects the row by the same tabId, so
        // the key itself never changes.
        return "UPDATE OR ABORT `HomeTab` SET `tab_id` = ?,`name` = ?,`page_sub_category` = ?,`page_type` = ?,`url` = ?,`page_content` = ?,`order` = ? WHERE `tab_id` = ?";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, HomeTab value) {
        if (value.getTabId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getTabId());
        }
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        if (value.getPageSubCategory() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getPageSubCategory());
        }
        if (value.getPageType() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getPageType());
        }
        if (value.getUrl() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getUrl());
        }
        final Integer _tmp;
        if (value.getPageContent() == null) {
          _tmp = null;
        } else {
          _tmp = value.getPageContent() ? 1 : 0;
        }
        if (_tmp == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, _tmp);
        }
        stmt.bindLong(7, value.getOrder());
        // This is the WHERE key, bound from the same getter as position 1.
        if (value.getTabId() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, value.getTabId());
        }
      }
    };
    // Takes no parameters, so nothing is bound before it runs.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM HomeTab";
        return _query;
      }
    };
  }

  @Override
  public void insert(final HomeTab homeTabs) {
    // This Room check rejects the blocking call when it is made from a suspending transaction's
    // context; every method here begins with it.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // setTransactionSuccessful is reached only if the insert returns. On an exception the
      // transaction stays unmarked, and endTransaction rolls it back.
      __insertionAdapterOfHomeTab.insert(homeTabs);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert(final List<HomeTab> listOfAllHomeTab) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All elements are written in one transaction, so either every row is stored or, on an
      // exception, none is. An empty list changes nothing.
      __insertionAdapterOfHomeTab.insert(listOfAllHomeTab);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final HomeTab homeTab) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Binds and runs the DELETE for this object's tab_id. A missing id deletes nothing and is
      // not an error.
      __deletionAdapterOfHomeTab.handle(homeTab);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final HomeTab homeTab) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Runs the UPDATE keyed on tab_id. A HomeTab with no stored row updates nothing and is not
      // inserted.
      __updateAdapterOfHomeTab.handle(homeTab);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction and released in the outer finally, so it is
    // returned even when the delete or the commit fails.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    try {
      __db.beginTransaction();
      try {
        // Removes every row; the returned count of affected rows is not used.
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
  public LiveData<List<HomeTab>> getActiveHomeTabs() {
    final String _sql = "SELECT * FROM HomeTab WHERE page_type NOT Like '%Hidden%'  ORDER BY `order` ASC";
    // Zero bind arguments, since the query has no parameters.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Observes only the HomeTab table. The false flag means each recomputation runs the callable
    // without its own transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"HomeTab"}, false, new Callable<List<HomeTab>>() {
      @Override
      public List<HomeTab> call() throws Exception {
        // The query runs on every recomputation, and the cursor is closed in finally even if a
        // column lookup throws.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Columns are looked up by name on each run, so the column order of SELECT * does not
          // matter; a missing column throws.
          final int _cursorIndexOfTabId = CursorUtil.getColumnIndexOrThrow(_cursor, "tab_id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfPageSubCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "page_sub_category");
          final int _cursorIndexOfPageType = CursorUtil.getColumnIndexOrThrow(_cursor, "page_type");
          final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
          final int _cursorIndexOfPageContent = CursorUtil.getColumnIndexOrThrow(_cursor, "page_content");
          final int _cursorIndexOfOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "order");
          // Sized to the row count up front; an empty table yields an empty list, not null.
          final List<HomeTab> _result = new ArrayList<HomeTab>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final HomeTab _item;
            final Integer _tmpTabId;
            if (_cursor.isNull(_cursorIndexOfTabId)) {
              _tmpTabId = null;
            } else {
              _tmpTabId = _cursor.getInt(_cursorIndexOfTabId);
            }
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            final String _tmpPageSubCategory;
            if (_cursor.isNull(_cursorIndexOfPageSubCategory)) {
              _tmpPageSubCategory = null;
            } else {
              _tmpPageSubCategory = _cursor.getString(_cursorIndexOfPageSubCategory);
            }
            final String _tmpPageType;
            if (_cursor.isNull(_cursorIndexOfPageType)) {
              _tmpPageType = null;
            } else {
              _tmpPageType = _cursor.getString(_cursorIndexOfPageType);
            }
            final String _tmpUrl;
            if (_cursor.isNull(_cursorIndexOfUrl)) {
              _tmpUrl = null;
            } else {
              _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
            }
            final Boolean _tmpPageContent;
            final Integer _tmp;
            if (_cursor.isNull(_cursorIndexOfPageContent)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(_cursorIndexOfPageContent);
            }
            // Converts back to Boolean: NULL stays null, 0 becomes false and any other value
            // becomes true, so a stored 2 reads as true.
            _tmpPageContent = _tmp == null ? null : _tmp != 0;
            final int _tmpOrder;
            // Read without a null check, matching the entity's primitive int.
            _tmpOrder = _cursor.getInt(_cursorIndexOfOrder);
            // Arguments follow the constructor's parameter order, not the column order.
            _item = new HomeTab(_tmpName,_tmpOrder,_tmpPageContent,_tmpUrl,_tmpPageType,_tmpPageSubCategory,_tmpTabId);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Returns the pooled query object when the callable is garbage collected, because the
      // LiveData may rerun the query for as long as it lives.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Every column maps to a primitive, a String or a Boolean handled inline, so no type converters
  // are listed.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
