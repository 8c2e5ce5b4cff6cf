/*
 * Stores and reads Audio rows in the Audio table of a Room database as the implementation of
 * AudioDao. The constructor builds three reusable write statements: insert-or-ignore, delete by
 * id, and full-row update by id. It also builds one shared statement that empties the table. Each
 * write method runs inside its own transaction on the calling thread. Reads come in two forms:
 * one-shot queries that run at once and release their statement straight away, and LiveData
 * queries that the invalidation tracker re-runs when a watched table changes. Every read turns
 * cursor rows into Audio objects with the same column-by-column mapping.
 */
package com.ixtetra.amritvarsha.database.audio;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * All fields are final and set once in the constructor, and no state is kept between calls. Each
 * method acquires and releases its own statements, cursors and transactions, so no call depends on
 * an earlier call having been made.
 */
public final class AudioDao_Impl implements AudioDao {
  /**
   * Database that every adapter, query and invalidation tracker below is bound to. Writes made
   * through the adapters on this instance are the changes the LiveData queries created here react
   * to.
   */
  private final RoomDatabase __db;

  /**
   * Insert adapter shared by both insert overloads. It compiles its INSERT OR IGNORE statement
   * once and rebinds it for every Audio passed in, instead of building new SQL per row.
   */
  private final EntityInsertionAdapter<Audio> __insertionAdapterOfAudio;

  /**
   * Delete adapter keyed on id alone. Every other field of the Audio passed in is ignored when
   * deciding which row goes.
   */
  private final EntityDeletionOrUpdateAdapter<Audio> __deletionAdapterOfAudio;

  /**
   * Update adapter that rewrites all 24 columns of the row whose id equals the object's id. Fields
   * not changed by the caller are written back exactly as the object holds them.
   */
  private final EntityDeletionOrUpdateAdapter<Audio> __updateAdapterOfAudio;

  /**
   * Shared statement behind clear(). It is acquired and released around each call so that the
   * compiled DELETE can be reused by later calls.
   */
  private final SharedSQLiteStatement __preparedStmtOfClear;

  /**
   * Only prepares the adapters here. Their SQL text comes from createQuery when each statement is
   * first acquired, so constructing this object touches no table.
   */
  public AudioDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfAudio = new EntityInsertionAdapter<Audio>(__db) {
      @Override
      protected String createQuery() {
        // The 24 columns and placeholders line up one to one with the bind indexes below: column k
        // takes placeholder k, so adding or moving a column means changing both lists together. OR
        // IGNORE skips a row that would break a uniqueness or other constraint instead of raising.
        // Re-inserting a row that clashes with a stored one therefore keeps the stored version,
        // download columns included, rather than overwriting it.
        return "INSERT OR IGNORE INTO `Audio` (`child_sequence`,`product_id`,`duration`,`sample_duration`,`sample_file_id`,`video_file`,`is_published`,`singles`,`language_slug`,`linked_product`,`description`,`complete_url`,`product_type`,`published_at`,`id`,`name`,`image_name`,`product_name`,`track_file_name`,`track_type`,`download_status`,`download_uid`,`download_progress`,`download_started_at`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, Audio value) {
        // Each nullable getter is tested before binding, because bindLong and bindString need a
        // real value. A null field becomes SQL NULL instead of failing the insert. Whole-number
        // fields go through bindLong and text fields through bindString, which fixes the storage
        // class each column receives.
        if (value.getChildSequence() == null) {
          stmt.bindNull(1);
        } else {
          // The boxed Integer is widened to long for bindLong. For example, a child sequence of 3
          // is bound as 3L at placeholder 1.
          stmt.bindLong(1, value.getChildSequence());
        }
        if (value.getProductId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getProductId());
        }
        if (value.getDuration() == null) {
          stmt.bindNull(3);
        } else {
          // Duration is written as text, not as a number. Any SQL ordering on it would compare
          // strings, where '10' sorts before '9'.
          stmt.bindString(3, value.getDuration());
        }
        if (value.getSampleDuration() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getSampleDuration());
        }
        if (value.getSampleFileId() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getSampleFileId());
        }
        if (value.getVideoFile() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getVideoFile());
        }
        if (value.getIsPublished() == null) {
          stmt.bindNull(7);
        } else {
          // is_published is stored as a number. Two read queries filter on is_published = 1, so
          // only a value of exactly 1 makes a track visible to getAllAudioTracks and
          // getAllAudiosByName.
          stmt.bindLong(7, value.getIsPublished());
        }
        if (value.getSingles() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, value.getSingles());
        }
        if (value.getLanguageSlug() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getLanguageSlug());
        }
        if (value.getLinkedProduct() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getLinkedProduct());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getDescription());
        }
        if (value.getCompleteUrl() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getCompleteUrl());
        }
        if (value.getProductType() == null) {
          stmt.bindNull(13);
        } else {
          // product_type is matched against the literal 'CD' by two read queries. Any other stored
          // value, null included, keeps a track out of those results.
          stmt.bindString(13, value.getProductType());
        }
        if (value.getPublishedAt() == null) {
          stmt.bindNull(14);
        } else {
          // published_at is stored as text and sorted through SQLite's date(). A value date()
          // cannot parse yields NULL, which sorts after every dated row in the descending orders
          // used below.
          stmt.bindString(14, value.getPublishedAt());
        }
        if (value.getId() == null) {
          stmt.bindNull(15);
        } else {
          // id is written at placeholder 15 like any other column. Nothing in this adapter
          // produces an id, so the value the caller set is what gets bound.
          stmt.bindLong(15, value.getId());
        }
        if (value.getName() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getName());
        }
        if (value.getImageName() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getImageName());
        }
        if (value.getProductName() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getProductName());
        }
        if (value.getTrackFileName() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getTrackFileName());
        }
        // trackType is bound with no null test, so a number is always written for it. The read
        // side matches this by reading it with getInt and no isNull check.
        stmt.bindLong(20, value.getTrackType());
        if (value.getDownloadStatus() == null) {
          stmt.bindNull(21);
        } else {
          // Download status, uid, progress and start time take placeholders 21 to 24. An insert
          // writes them for a new row, but under OR IGNORE a later insert of a clashing row leaves
          // the stored download values unchanged.
          stmt.bindLong(21, value.getDownloadStatus());
        }
        if (value.getDownloadUid() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.getDownloadUid());
        }
        if (value.getDownloadProgress() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindLong(23, value.getDownloadProgress());
        }
        if (value.getDownloadStartedAt() == null) {
          stmt.bindNull(24);
        } else {
          // The start time is bound as a long, and it is the one column read back with getLong. A
          // value above 2147483647 therefore comes back unchanged after a round trip.
          stmt.bindLong(24, value.getDownloadStartedAt());
        }
      }
    };
    this.__deletionAdapterOfAudio = new EntityDeletionOrUpdateAdapter<Audio>(__db) {
      @Override
      protected String createQuery() {
        // The row is matched on id alone. An Audio whose other fields differ from the stored row
        // still deletes it.
        return "DELETE FROM `Audio` WHERE `id` = ?";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, Audio value) {
        // A null id binds NULL, and id = NULL is never true in SQL. Deleting an Audio without an
        // id removes nothing and raises no error.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
      }
    };
    this.__updateAdapterOfAudio = new EntityDeletionOrUpdateAdapter<Audio>(__db) {
      @Override
      protected String createQuery() {
        // Sets all 24 columns, then finds the row through the id bound at placeholder 25.
        // Placeholders 15 and 25 both take getId(), so the id is rewritten to its current value
        // and cannot be changed through this adapter. OR ABORT makes a constraint violation throw
        // and undo this statement. Inside update() that exception also skips
        // setTransactionSuccessful, so the whole batch rolls back.
        return "UPDATE OR ABORT `Audio` SET `child_sequence` = ?,`product_id` = ?,`duration` = ?,`sample_duration` = ?,`sample_file_id` = ?,`video_file` = ?,`is_published` = ?,`singles` = ?,`language_slug` = ?,`linked_product` = ?,`description` = ?,`complete_url` = ?,`product_type` = ?,`published_at` = ?,`id` = ?,`name` = ?,`image_name` = ?,`product_name` = ?,`track_file_name` = ?,`track_type` = ?,`download_status` = ?,`download_uid` = ?,`download_progress` = ?,`download_started_at` = ? WHERE `id` = ?";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, Audio value) {
        // Placeholders 1 to 24 are bound in the same order as in the insert adapter. The two bind
        // blocks and the SET list have to be kept in step whenever a column changes.
        if (value.getChildSequence() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getChildSequence());
        }
        if (value.getProductId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getProductId());
        }
        if (value.getDuration() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getDuration());
        }
        if (value.getSampleDuration() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getSampleDuration());
        }
        if (value.getSampleFileId() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getSampleFileId());
        }
        if (value.getVideoFile() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getVideoFile());
        }
        if (value.getIsPublished() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, value.getIsPublished());
        }
        if (value.getSingles() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, value.getSingles());
        }
        if (value.getLanguageSlug() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getLanguageSlug());
        }
        if (value.getLinkedProduct() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getLinkedProduct());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getDescription());
        }
        if (value.getCompleteUrl() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getCompleteUrl());
        }
        if (value.getProductType() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getProductType());
        }
        if (value.getPublishedAt() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getPublishedAt());
        }
        if (value.getId() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindLong(15, value.getId());
        }
        if (value.getName() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getName());
        }
        if (value.getImageName() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getImageName());
        }
        if (value.getProductName() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getProductName());
        }
        if (value.getTrackFileName() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getTrackFileName());
        }
        // Every update also overwrites trackType and the four download columns. The object passed
        // in must carry current download values, otherwise the stored ones are replaced by
        // whatever it holds.
        stmt.bindLong(20, value.getTrackType());
        if (value.getDownloadStatus() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindLong(21, value.getDownloadStatus());
        }
        if (value.getDownloadUid() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.getDownloadUid());
        }
        if (value.getDownloadProgress() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindLong(23, value.getDownloadProgress());
        }
        if (value.getDownloadStartedAt() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindLong(24, value.getDownloadStartedAt());
        }
        // Placeholder 25 feeds the WHERE clause. A null id matches no row here, so the update does
        // nothing for that object and raises no error.
        if (value.getId() == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindLong(25, value.getId());
        }
      }
    };
    this.__preparedStmtOfClear = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Has no WHERE clause, so every Audio row is removed, whatever its download state.
        final String _query = "DELETE FROM Audio";
        return _query;
      }
    };
  }

  @Override
  public void insert(final Audio... audio) {
    // Room throws here if the call comes from a context that carries a suspending transaction. The
    // check runs before beginTransaction so that a failure leaves no transaction open.
    __db.assertNotSuspendingTransaction();
    // beginTransaction sits before the try, so the finally only ends a transaction that was
    // actually started. All rows passed in are written in one transaction rather than one per row.
    __db.beginTransaction();
    try {
      // Rows skipped by OR IGNORE do not throw, so a batch that is partly made of clashing rows
      // still commits its new rows. An empty array opens and commits an empty transaction.
      __insertionAdapterOfAudio.insert(audio);
      // Reached only if every row was handled. If the insert throws, this line is skipped and
      // endTransaction in the finally rolls the batch back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Long> insert(final List<Audio> listOfAllAudios) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns one row id per input element, in input order. SQLite reports -1 for an element
      // that OR IGNORE skipped, so inserting [new, clashing, new] gives something like [41, -1,
      // 42]. Callers can use this to tell which rows were really stored.
      List<Long> _result = __insertionAdapterOfAudio.insertAndReturnIdsList(listOfAllAudios);
      __db.setTransactionSuccessful();
      // The result is returned from inside the try, so it reaches the caller only after the
      // transaction was marked successful and endTransaction has run.
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final Audio audio) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle runs the id-keyed DELETE once. The count of affected rows it returns is dropped
      // here, so callers cannot tell whether a matching row existed.
      __deletionAdapterOfAudio.handle(audio);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final List<Audio> listAudio) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handleMultiple binds and runs the DELETE once per element inside the one transaction.
      // Elements with a null id, or with an id no row has, are passed over without error.
      __deletionAdapterOfAudio.handleMultiple(listAudio);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final List<Audio> audio) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Each element is updated by its own id inside one transaction. An OR ABORT failure on any
      // element also rolls back the elements already updated in this call.
      __updateAdapterOfAudio.handleMultiple(audio);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void clear() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction and released in the outer finally. It
    // therefore goes back to its shared slot even when the delete or endTransaction throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfClear.acquire();
    try {
      __db.beginTransaction();
      try {
        // executeUpdateDelete returns the number of rows removed. That count is not passed on, so
        // clear() gives no sign of whether the table held anything.
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfClear.release(_stmt);
    }
  }

  @Override
  public LiveData<List<Audio>> getAllAudioTracks() {
    // Returns at most 10 rows: tracks with is_published = 1 and product_type 'CD', newest day
    // first. date() drops the time of day, so tracks published on the same day tie and this query
    // does not fix their order among themselves. Rows whose date cannot be parsed come last.
    final String _sql = "SELECT * FROM Audio WHERE is_published = 1 AND product_type = 'CD' ORDER BY date(published_at) DESC LIMIT 10";
    // Has no bind arguments, so the statement is acquired with a count of 0 and reused unchanged
    // on every re-run of the LiveData.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Watches only the Audio table. Any write to Audio, download-progress updates included, makes
    // the query run again while the LiveData has active observers. The false argument means the
    // query is not wrapped in a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"Audio"}, false, new Callable<List<Audio>>() {
      @Override
      public List<Audio> call() throws Exception {
        // The query runs without a cancellation signal. The cursor is closed in the finally even
        // if mapping throws, but the statement is kept for later runs.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are looked up by name once per run, before the loop.
          // getColumnIndexOrThrow fails the run if any of the 24 columns is missing from the
          // result, instead of reading the wrong column.
          final int _cursorIndexOfChildSequence = CursorUtil.getColumnIndexOrThrow(_cursor, "child_sequence");
          final int _cursorIndexOfProductId = CursorUtil.getColumnIndexOrThrow(_cursor, "product_id");
          final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
          final int _cursorIndexOfSampleDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "sample_duration");
          final int _cursorIndexOfSampleFileId = CursorUtil.getColumnIndexOrThrow(_cursor, "sample_file_id");
          final int _cursorIndexOfVideoFile = CursorUtil.getColumnIndexOrThrow(_cursor, "video_file");
          final int _cursorIndexOfIsPublished = CursorUtil.getColumnIndexOrThrow(_cursor, "is_published");
          final int _cursorIndexOfSingles = CursorUtil.getColumnIndexOrThrow(_cursor, "singles");
          final int _cursorIndexOfLanguageSlug = CursorUtil.getColumnIndexOrThrow(_cursor, "language_slug");
          final int _cursorIndexOfLinkedProduct = CursorUtil.getColumnIndexOrThrow(_cursor, "linked_product");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          final int _cursorIndexOfCompleteUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "complete_url");
          final int _cursorIndexOfProductType = CursorUtil.getColumnIndexOrThrow(_cursor, "product_type");
          final int _cursorIndexOfPublishedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "published_at");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfImageName = CursorUtil.getColumnIndexOrThrow(_cursor, "image_name");
          final int _cursorIndexOfProductName = CursorUtil.getColumnIndexOrThrow(_cursor, "product_name");
          final int _cursorIndexOfTrackFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "track_file_name");
          final int _cursorIndexOfTrackType = CursorUtil.getColumnIndexOrThrow(_cursor, "track_type");
          final int _cursorIndexOfDownloadStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "download_status");
          final int _cursorIndexOfDownloadUid = CursorUtil.getColumnIndexOrThrow(_cursor, "download_uid");
          final int _cursorIndexOfDownloadProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "download_progress");
          final int _cursorIndexOfDownloadStartedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "download_started_at");
          // Sized from getCount so the list never grows while rows are added. With LIMIT 10 it
          // never holds more than ten items.
          final List<Audio> _result = new ArrayList<Audio>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Audio _item;
            final Integer _tmpChildSequence;
            // Each nullable column is tested with isNull before it is read, because getInt has no
            // way to report a missing value. A NULL child_sequence therefore stays null on the
            // Audio instead of turning into a number.
            if (_cursor.isNull(_cursorIndexOfChildSequence)) {
              _tmpChildSequence = null;
            } else {
              _tmpChildSequence = _cursor.getInt(_cursorIndexOfChildSequence);
            }
            final Integer _tmpProductId;
            if (_cursor.isNull(_cursorIndexOfProductId)) {
              _tmpProductId = null;
            } else {
              _tmpProductId = _cursor.getInt(_cursorIndexOfProductId);
            }
            final String _tmpDuration;
            if (_cursor.isNull(_cursorIndexOfDuration)) {
              _tmpDuration = null;
            } else {
              _tmpDuration = _cursor.getString(_cursorIndexOfDuration);
            }
            final String _tmpSampleDuration;
            if (_cursor.isNull(_cursorIndexOfSampleDuration)) {
              _tmpSampleDuration = null;
            } else {
              _tmpSampleDuration = _cursor.getString(_cursorIndexOfSampleDuration);
            }
            final String _tmpSampleFileId;
            if (_cursor.isNull(_cursorIndexOfSampleFileId)) {
              _tmpSampleFileId = null;
            } else {
              _tmpSampleFileId = _cursor.getString(_cursorIndexOfSampleFileId);
            }
            final String _tmpVideoFile;
            if (_cursor.isNull(_cursorIndexOfVideoFile)) {
              _tmpVideoFile = null;
            } else {
              _tmpVideoFile = _cursor.getString(_cursorIndexOfVideoFile);
            }
            final Integer _tmpIsPublished;
            // is_published comes back as a nullable Integer even though the WHERE clause has
            // already required it to be 1. The same mapping is shared with queries that do not
            // filter on it.
            if (_cursor.isNull(_cursorIndexOfIsPublished)) {
              _tmpIsPublished = null;
            } else {
              _tmpIsPublished = _cursor.getInt(_cursorIndexOfIsPublished);
            }
            final Integer _tmpSingles;
            if (_cursor.isNull(_cursorIndexOfSingles)) {
              _tmpSingles = null;
            } else {
              _tmpSingles = _cursor.getInt(_cursorIndexOfSingles);
            }
            final String _tmpLanguageSlug;
            if (_cursor.isNull(_cursorIndexOfLanguageSlug)) {
              _tmpLanguageSlug = null;
            } else {
              _tmpLanguageSlug = _cursor.getString(_cursorIndexOfLanguageSlug);
            }
            final String _tmpLinkedProduct;
            if (_cursor.isNull(_cursorIndexOfLinkedProduct)) {
              _tmpLinkedProduct = null;
            } else {
              _tmpLinkedProduct = _cursor.getString(_cursorIndexOfLinkedProduct);
            }
            final String _tmpDescription;
            if (_cursor.isNull(_cursorIndexOfDescription)) {
              _tmpDescription = null;
            } else {
              _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            }
            final String _tmpCompleteUrl;
            if (_cursor.isNull(_cursorIndexOfCompleteUrl)) {
              _tmpCompleteUrl = null;
            } else {
              _tmpCompleteUrl = _cursor.getString(_cursorIndexOfCompleteUrl);
            }
            final String _tmpProductType;
            if (_cursor.isNull(_cursorIndexOfProductType)) {
              _tmpProductType = null;
            } else {
              _tmpProductType = _cursor.getString(_cursorIndexOfProductType);
            }
            final String _tmpPublishedAt;
            if (_cursor.isNull(_cursorIndexOfPublishedAt)) {
              _tmpPublishedAt = null;
            } else {
              _tmpPublishedAt = _cursor.getString(_cursorIndexOfPublishedAt);
            }
            final Integer _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getInt(_cursorIndexOfId);
            }
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            final String _tmpImageName;
            if (_cursor.isNull(_cursorIndexOfImageName)) {
              _tmpImageName = null;
            } else {
              _tmpImageName = _cursor.getString(_cursorIndexOfImageName);
            }
            final String _tmpProductName;
            if (_cursor.isNull(_cursorIndexOfProductName)) {
              _tmpProductName = null;
            } else {
              _tmpProductName = _cursor.getString(_cursorIndexOfProductName);
            }
            final String _tmpTrackFileName;
            if (_cursor.isNull(_cursorIndexOfTrackFileName)) {
              _tmpTrackFileName = null;
            } else {
              _tmpTrackFileName = _cursor.getString(_cursorIndexOfTrackFileName);
            }
            // Constructor arguments follow the Audio constructor's order, not the column order: id
            // comes first, track file name fourth and product type last. Nineteen values pass
            // through the constructor, and trackType plus the four download values are set
            // afterwards. Changing that constructor or those setters means updating this line and
            // its five other copies together.
            _item = new Audio(_tmpId,_tmpChildSequence,_tmpProductId,_tmpTrackFileName,_tmpDuration,_tmpName,_tmpSampleDuration,_tmpSampleFileId,_tmpVideoFile,_tmpIsPublished,_tmpSingles,_tmpImageName,_tmpLanguageSlug,_tmpLinkedProduct,_tmpProductName,_tmpPublishedAt,_tmpDescription,_tmpCompleteUrl,_tmpProductType);
            final int _tmpTrackType;
            // trackType is read with getInt and no isNull test, matching the insert side, which
            // always binds a number for it.
            _tmpTrackType = _cursor.getInt(_cursorIndexOfTrackType);
            _item.setTrackType(_tmpTrackType);
            final Integer _tmpDownloadStatus;
            if (_cursor.isNull(_cursorIndexOfDownloadStatus)) {
              _tmpDownloadStatus = null;
            } else {
              _tmpDownloadStatus = _cursor.getInt(_cursorIndexOfDownloadStatus);
            }
            _item.setDownloadStatus(_tmpDownloadStatus);
            final String _tmpDownloadUid;
            if (_cursor.isNull(_cursorIndexOfDownloadUid)) {
              _tmpDownloadUid = null;
            } else {
              _tmpDownloadUid = _cursor.getString(_cursorIndexOfDownloadUid);
            }
            _item.setDownloadUid(_tmpDownloadUid);
            final Integer _tmpDownloadProgress;
            if (_cursor.isNull(_cursorIndexOfDownloadProgress)) {
              _tmpDownloadProgress = null;
            } else {
              _tmpDownloadProgress = _cursor.getInt(_cursorIndexOfDownloadProgress);
            }
            _item.setDownloadProgress(_tmpDownloadProgress);
            final Long _tmpDownloadStartedAt;
            if (_cursor.isNull(_cursorIndexOfDownloadStartedAt)) {
              _tmpDownloadStartedAt = null;
            } else {
              // Read with getLong into a Long, unlike the other numeric columns, so stored values
              // beyond the int range are not cut down.
              _tmpDownloadStartedAt = _cursor.getLong(_cursorIndexOfDownloadStartedAt);
            }
            _item.setDownloadStartedAt(_tmpDownloadStartedAt);
            _result.add(_item);
          }
          // An empty result gives an empty list, never null, so observers receive an empty list
          // when no track matches.
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The statement is released only when this callable is finalized. The LiveData may call
        // call() many times over its life and needs the same bound statement each time. Releasing
        // it after the first run would hand it back to the shared pool while it is still in use.
        _statement.release();
      }
    });
  }

  @Override
  public Audio getAudioByAudioId(final int id) {
    // Looks up one track by id and runs straight away on the calling thread, returning a plain
    // object rather than a LiveData.
    final String _sql = "SELECT * from Audio WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The int id is bound at position 1, widened to long. For example, id 17 binds as 17L.
    _statement.bindLong(_argIndex, id);
    // The check runs after binding but before the query, so a call from a suspending-transaction
    // context fails before any cursor is opened.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfChildSequence = CursorUtil.getColumnIndexOrThrow(_cursor, "child_sequence");
      final int _cursorIndexOfProductId = CursorUtil.getColumnIndexOrThrow(_cursor, "product_id");
      final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
      final int _cursorIndexOfSampleDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "sample_duration");
      final int _cursorIndexOfSampleFileId = CursorUtil.getColumnIndexOrThrow(_cursor, "sample_file_id");
      final int _cursorIndexOfVideoFile = CursorUtil.getColumnIndexOrThrow(_cursor, "video_file");
      final int _cursorIndexOfIsPublished = CursorUtil.getColumnIndexOrThrow(_cursor, "is_published");
      final int _cursorIndexOfSingles = CursorUtil.getColumnIndexOrThrow(_cursor, "singles");
      final int _cursorIndexOfLanguageSlug = CursorUtil.getColumnIndexOrThrow(_cursor, "language_slug");
      final int _cursorIndexOfLinkedProduct = CursorUtil.getColumnIndexOrThrow(_cursor, "linked_product");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfCompleteUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "complete_url");
      final int _cursorIndexOfProductType = CursorUtil.getColumnIndexOrThrow(_cursor, "product_type");
      final int _cursorIndexOfPublishedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "published_at");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfImageName = CursorUtil.getColumnIndexOrThrow(_cursor, "image_name");
      final int _cursorIndexOfProductName = CursorUtil.getColumnIndexOrThrow(_cursor, "product_name");
      final int _cursorIndexOfTrackFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "track_file_name");
      final int _cursorIndexOfTrackType = CursorUtil.getColumnIndexOrThrow(_cursor, "track_type");
      final int _cursorIndexOfDownloadStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "download_status");
      final int _cursorIndexOfDownloadUid = CursorUtil.getColumnIndexOrThrow(_cursor, "download_uid");
      final int _cursorIndexOfDownloadProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "download_progress");
      final int _cursorIndexOfDownloadStartedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "download_started_at");
      final Audio _result;
      // Only the first row is mapped. When no row has this id the method returns null, so callers
      // must handle a null result.
      if(_cursor.moveToFirst()) {
        final Integer _tmpChildSequence;
        if (_cursor.isNull(_cursorIndexOfChildSequence)) {
          _tmpChildSequence = null;
        } else {
          _tmpChildSequence = _cursor.getInt(_cursorIndexOfChildSequence);
        }
        final Integer _tmpProductId;
        if (_cursor.isNull(_cursorIndexOfProductId)) {
          _tmpProductId = null;
        } else {
          _tmpProductId = _cursor.getInt(_cursorIndexOfProductId);
        }
        final String _tmpDuration;
        if (_cursor.isNull(_cursorIndexOfDuration)) {
          _tmpDuration = null;
        } else {
          _tmpDuration = _cursor.getString(_cursorIndexOfDuration);
        }
        final String _tmpSampleDuration;
        if (_cursor.isNull(_cursorIndexOfSampleDuration)) {
          _tmpSampleDuration = null;
        } else {
          _tmpSampleDuration = _cursor.getString(_cursorIndexOfSampleDuration);
        }
        final String _tmpSampleFileId;
        if (_cursor.isNull(_cursorIndexOfSampleFileId)) {
          _tmpSampleFileId = null;
        } else {
          _tmpSampleFileId = _cursor.getString(_cursorIndexOfSampleFileId);
        }
        final String _tmpVideoFile;
        if (_cursor.isNull(_cursorIndexOfVideoFile)) {
          _tmpVideoFile = null;
        } else {
          _tmpVideoFile = _cursor.getString(_cursorIndexOfVideoFile);
        }
        final Integer _tmpIsPublished;
        if (_cursor.isNull(_cursorIndexOfIsPublished)) {
          _tmpIsPublished = null;
        } else {
          _tmpIsPublished = _cursor.getInt(_cursorIndexOfIsPublished);
        }
        final Integer _tmpSingles;
        if (_cursor.isNull(_cursorIndexOfSingles)) {
          _tmpSingles = null;
        } else {
          _tmpSingles = _cursor.getInt(_cursorIndexOfSingles);
        }
        final String _tmpLanguageSlug;
        if (_cursor.isNull(_cursorIndexOfLanguageSlug)) {
          _tmpLanguageSlug = null;
        } else {
          _tmpLanguageSlug = _cursor.getString(_cursorIndexOfLanguageSlug);
        }
        final String _tmpLinkedProduct;
        if (_cursor.isNull(_cursorIndexOfLinkedProduct)) {
          _tmpLinkedProduct = null;
        } else {
          _tmpLinkedProduct = _cursor.getString(_cursorIndexOfLinkedProduct);
        }
        final String _tmpDescription;
        if (_cursor.isNull(_cursorIndexOfDescription)) {
          _tmpDescription = null;
        } else {
          _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        }
        final String _tmpCompleteUrl;
        if (_cursor.isNull(_cursorIndexOfCompleteUrl)) {
          _tmpCompleteUrl = null;
        } else {
          _tmpCompleteUrl = _cursor.getString(_cursorIndexOfCompleteUrl);
        }
        final String _tmpProductType;
        if (_cursor.isNull(_cursorIndexOfProductType)) {
          _tmpProductType = null;
        } else {
          _tmpProductType = _cursor.getString(_cursorIndexOfProductType);
        }
        final String _tmpPublishedAt;
        if (_cursor.isNull(_cursorIndexOfPublishedAt)) {
          _tmpPublishedAt = null;
        } else {
          _tmpPublishedAt = _cursor.getString(_cursorIndexOfPublishedAt);
        }
        final Integer _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getInt(_cursorIndexOfId);
        }
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final String _tmpImageName;
        if (_cursor.isNull(_cursorIndexOfImageName)) {
          _tmpImageName = null;
        } else {
          _tmpImageName = _cursor.getString(_cursorIndexOfImageName);
        }
        final String _tmpProductName;
        if (_cursor.isNull(_cursorIndexOfProductName)) {
          _tmpProductName = null;
        } else {
          _tmpProductName = _cursor.getString(_cursorIndexOfProductName);
        }
        final String _tmpTrackFileName;
        if (_cursor.isNull(_cursorIndexOfTrackFileName)) {
          _tmpTrackFileName = null;
        } else {
          _tmpTrackFileName = _cursor.getString(_cursorIndexOfTrackFileName);
        }
        _result = new Audio(_tmpId,_tmpChildSequence,_tmpProductId,_tmpTrackFileName,_tmpDuration,_tmpName,_tmpSampleDuration,_tmpSampleFileId,_tmpVideoFile,_tmpIsPublished,_tmpSingles,_tmpImageName,_tmpLanguageSlug,_tmpLinkedProduct,_tmpProductName,_tmpPublishedAt,_tmpDescription,_tmpCompleteUrl,_tmpProductType);
        final int _tmpTrackType;
        _tmpTrackType = _cursor.getInt(_cursorIndexOfTrackType);
        _result.setTrackType(_tmpTrackType);
        final Integer _tmpDownloadStatus;
        if (_cursor.isNull(_cursorIndexOfDownloadStatus)) {
          _tmpDownloadStatus = null;
        } else {
          _tmpDownloadStatus = _cursor.getInt(_cursorIndexOfDownloadStatus);
        }
        _result.setDownloadStatus(_tmpDownloadStatus);
        final String _tmpDownloadUid;
        if (_cursor.isNull(_cursorIndexOfDownloadUid)) {
          _tmpDownloadUid = null;
        } else {
          _tmpDownloadUid = _cursor.getString(_cursorIndexOfDownloadUid);
        }
        _result.setDownloadUid(_tmpDownloadUid);
        final Integer _tmpDownloadProgress;
        if (_cursor.isNull(_cursorIndexOfDownloadProgress)) {
          _tmpDownloadProgress = null;
        } else {
          _tmpDownloadProgress = _cursor.getInt(_cursorIndexOfDownloadProgress);
        }
        _result.setDownloadProgress(_tmpDownloadProgress);
        final Long _tmpDownloadStartedAt;
        if (_cursor.isNull(_cursorIndexOfDownloadStartedAt)) {
          _tmpDownloadStartedAt = null;
        } else {
          _tmpDownloadStartedAt = _cursor.getLong(_cursorIndexOfDownloadStartedAt);
        }
        _result.setDownloadStartedAt(_tmpDownloadStartedAt);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      // This query runs once, so the cursor is closed and the statement released together,
      // returning the statement to the shared pool straight away.
      _statement.release();
    }
  }

  @Override
  public LiveData<List<Audio>> getAudioListByProductId(final int albumProductId) {
    // Returns every track of one product in child_sequence order, with no LIMIT. SQLite sorts NULL
    // before any number in ascending order, so tracks with no sequence come first. For example,
    // sequences 2, null and 1 come back as null, 1, 2.
    final String _sql = "SELECT * from Audio WHERE product_id = ? ORDER BY child_sequence ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The product id is bound once, when the LiveData is created. Every re-run reuses it, so
    // watching a different product needs a new call and a new LiveData.
    _statement.bindLong(_argIndex, albumProductId);
    // Only Audio is watched, because this query reads no other table. Any change to Audio re-runs
    // it, even a change to another product's tracks.
    return __db.getInvalidationTracker().createLiveData(new String[]{"Audio"}, false, new Callable<List<Audio>>() {
      @Override
      public List<Audio> call() throws Exception {
        // Each run opens a fresh cursor on the same bound statement. Only the cursor is closed in
        // the finally, because the statement is needed for later runs.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfChildSequence = CursorUtil.getColumnIndexOrThrow(_cursor, "child_sequence");
          final int _cursorIndexOfProductId = CursorUtil.getColumnIndexOrThrow(_cursor, "product_id");
          final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
          final int _cursorIndexOfSampleDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "sample_duration");
          final int _cursorIndexOfSampleFileId = CursorUtil.getColumnIndexOrThrow(_cursor, "sample_file_id");
          final int _cursorIndexOfVideoFile = CursorUtil.getColumnIndexOrThrow(_cursor, "video_file");
          final int _cursorIndexOfIsPublished = CursorUtil.getColumnIndexOrThrow(_cursor, "is_published");
          final int _cursorIndexOfSingles = CursorUtil.getColumnIndexOrThrow(_cursor, "singles");
          final int _cursorIndexOfLanguageSlug = CursorUtil.getColumnIndexOrThrow(_cursor, "language_slug");
          final int _cursorIndexOfLinkedProduct = CursorUtil.getColumnIndexOrThrow(_cursor, "linked_product");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          final int _cursorIndexOfCompleteUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "complete_url");
          final int _cursorIndexOfProductType = CursorUtil.getColumnIndexOrThrow(_cursor, "product_type");
          final int _cursorIndexOfPublishedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "published_at");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfImageName = CursorUtil.getColumnIndexOrThrow(_cursor, "image_name");
          final int _cursorIndexOfProductName = CursorUtil.getColumnIndexOrThrow(_cursor, "product_name");
          final int _cursorIndexOfTrackFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "track_file_name");
          final int _cursorIndexOfTrackType = CursorUtil.getColumnIndexOrThrow(_cursor, "track_type");
          final int _cursorIndexOfDownloadStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "download_status");
          final int _cursorIndexOfDownloadUid = CursorUtil.getColumnIndexOrThrow(_cursor, "download_uid");
          final int _cursorIndexOfDownloadProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "download_progress");
          final int _cursorIndexOfDownloadStartedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "download_started_at");
          // The list holds every track of the product, since no LIMIT applies. It is empty when
          // the product id matches no row.
          final List<Audio> _result = new ArrayList<Audio>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Audio _item;
            final Integer _tmpChildSequence;
            if (_cursor.isNull(_cursorIndexOfChildSequence)) {
              _tmpChildSequence = null;
            } else {
              _tmpChildSequence = _cursor.getInt(_cursorIndexOfChildSequence);
            }
            final Integer _tmpProductId;
            if (_cursor.isNull(_cursorIndexOfProductId)) {
              _tmpProductId = null;
            } else {
              _tmpProductId = _cursor.getInt(_cursorIndexOfProductId);
            }
            final String _tmpDuration;
            if (_cursor.isNull(_cursorIndexOfDuration)) {
              _tmpDuration = null;
            } else {
              _tmpDuration = _cursor.getString(_cursorIndexOfDuration);
            }
            final String _tmpSampleDuration;
            if (_cursor.isNull(_cursorIndexOfSampleDuration)) {
              _tmpSampleDuration = null;
            } else {
              _tmpSampleDuration = _cursor.getString(_cursorIndexOfSampleDuration);
            }
            final String _tmpSampleFileId;
            if (_cursor.isNull(_cursorIndexOfSampleFileId)) {
              _tmpSampleFileId = null;
            } else {
              _tmpSampleFileId = _cursor.getString(_cursorIndexOfSampleFileId);
            }
            final String _tmpVideoFile;
            if (_cursor.isNull(_cursorIndexOfVideoFile)) {
              _tmpVideoFile = null;
            } else {
              _tmpVideoFile = _cursor.getString(_cursorIndexOfVideoFile);
            }
            final Integer _tmpIsPublished;
            if (_cursor.isNull(_cursorIndexOfIsPublished)) {
              _tmpIsPublished = null;
            } else {
              _tmpIsPublished = _cursor.getInt(_cursorIndexOfIsPublished);
            }
            final Integer _tmpSingles;
            if (_cursor.isNull(_cursorIndexOfSingles)) {
              _tmpSingles = null;
            } else {
              _tmpSingles = _cursor.getInt(_cursorIndexOfSingles);
            }
            final String _tmpLanguageSlug;
            if (_cursor.isNull(_cursorIndexOfLanguageSlug)) {
              _tmpLanguageSlug = null;
            } else {
              _tmpLanguageSlug = _cursor.getString(_cursorIndexOfLanguageSlug);
            }
            final String _tmpLinkedProduct;
            if (_cursor.isNull(_cursorIndexOfLinkedProduct)) {
              _tmpLinkedProduct = null;
            } else {
              _tmpLinkedProduct = _cursor.getString(_cursorIndexOfLinkedProduct);
            }
            final String _tmpDescription;
            if (_cursor.isNull(_cursorIndexOfDescription)) {
              _tmpDescription = null;
            } else {
              _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            }
            final String _tmpCompleteUrl;
            if (_cursor.isNull(_cursorIndexOfCompleteUrl)) {
              _tmpCompleteUrl = null;
            } else {
              _tmpCompleteUrl = _cursor.getString(_cursorIndexOfCompleteUrl);
            }
            final String _tmpProductType;
            if (_cursor.isNull(_cursorIndexOfProductType)) {
              _tmpProductType = null;
            } else {
              _tmpProductType = _cursor.getString(_cursorIndexOfProductType);
            }
            final String _tmpPublishedAt;
            if (_cursor.isNull(_cursorIndexOfPublishedAt)) {
              _tmpPublishedAt = null;
            } else {
              _tmpPublishedAt = _cursor.getString(_cursorIndexOfPublishedAt);
            }
            final Integer _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getInt(_cursorIndexOfId);
            }
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            final String _tmpImageName;
            if (_cursor.isNull(_cursorIndexOfImageName)) {
              _tmpImageName = null;
            } else {
              _tmpImageName = _cursor.getString(_cursorIndexOfImageName);
            }
            final String _tmpProductName;
            if (_cursor.isNull(_cursorIndexOfProductName)) {
              _tmpProductName = null;
            } else {
              _tmpProductName = _cursor.getString(_cursorIndexOfProductName);
            }
            final String _tmpTrackFileName;
            if (_cursor.isNull(_cursorIndexOfTrackFileName)) {
              _tmpTrackFileName = null;
            } else {
              _tmpTrackFileName = _cursor.getString(_cursorIndexOfTrackFileName);
            }
            // Same mapping as the other readers. Tracks in this list carry their download fields,
            // so a change in download progress reaches observers through a full re-run of the
            // query.
            _item = new Audio(_tmpId,_tmpChildSequence,_tmpProductId,_tmpTrackFileName,_tmpDuration,_tmpName,_tmpSampleDuration,_tmpSampleFileId,_tmpVideoFile,_tmpIsPublished,_tmpSingles,_tmpImageName,_tmpLanguageSlug,_tmpLinkedProduct,_tmpProductName,_tmpPublishedAt,_tmpDescription,_tmpCompleteUrl,_tmpProductType);
            final int _tmpTrackType;
            _tmpTrackType = _cursor.getInt(_cursorIndexOfTrackType);
            _item.setTrackType(_tmpTrackType);
            final Integer _tmpDownloadStatus;
            if (_cursor.isNull(_cursorIndexOfDownloadStatus)) {
              _tmpDownloadStatus = null;
            } else {
              _tmpDownloadStatus = _cursor.getInt(_cursorIndexOfDownloadStatus);
            }
            _item.setDownloadStatus(_tmpDownloadStatus);
            final String _tmpDownloadUid;
            if (_cursor.isNull(_cursorIndexOfDownloadUid)) {
              _tmpDownloadUid = null;
            } else {
              _tmpDownloadUid = _cursor.getString(_cursorIndexOfDownloadUid);
            }
            _item.setDownloadUid(_tmpDownloadUid);
            final Integer _tmpDownloadProgress;
            if (_cursor.isNull(_cursorIndexOfDownloadProgress)) {
              _tmpDownloadProgress = null;
            } else {
              _tmpDownloadProgress = _cursor.getInt(_cursorIndexOfDownloadProgress);
            }
            _item.setDownloadProgress(_tmpDownloadProgress);
            final Long _tmpDownloadStartedAt;
            if (_cursor.isNull(_cursorIndexOfDownloadStartedAt)) {
              _tmpDownloadStartedAt = null;
            } else {
              _tmpDownloadStartedAt = _cursor.getLong(_cursorIndexOfDownloadStartedAt);
            }
            _item.setDownloadStartedAt(_tmpDownloadStartedAt);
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
  public List<Audio> getAllAudiosById(final int... audioIds) {
    // The IN list is built at call time because its length depends on the argument. For example,
    // ids {5, 9, 12} give 'id IN (?,?,?)' with an argument count of 3.
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM Audio WHERE id IN (");
    // A null array still gets one placeholder, which is bound to NULL below. id IN (NULL) matches
    // nothing, so a null argument returns an empty list rather than throwing.
    final int _inputSize = audioIds == null ? 1 : audioIds.length;
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    // Results come back in child_sequence order, not in the order the ids were passed. A repeated
    // id still yields its row once, because IN only tests membership.
    _stringBuilder.append(") ORDER BY child_sequence ASC");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    // The statement is sized to exactly the number of placeholders. A very large array can exceed
    // SQLite's limit on host parameters, which makes the query fail.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    if (audioIds == null) {
      _statement.bindNull(_argIndex);
    } else {
      // Ids are bound in array order starting at position 1. For example, {5, 9, 12} binds 5 at 1,
      // 9 at 2 and 12 at 3, leaving _argIndex at 4.
      for (int _item : audioIds) {
        _statement.bindLong(_argIndex, _item);
        _argIndex++;
      }
    }
    __db.assertNotSuspendingTransaction();
    // Runs on the calling thread. The cursor and the statement are both released in the finally,
    // because the statement is never reused.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfChildSequence = CursorUtil.getColumnIndexOrThrow(_cursor, "child_sequence");
      final int _cursorIndexOfProductId = CursorUtil.getColumnIndexOrThrow(_cursor, "product_id");
      final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
      final int _cursorIndexOfSampleDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "sample_duration");
      final int _cursorIndexOfSampleFileId = CursorUtil.getColumnIndexOrThrow(_cursor, "sample_file_id");
      final int _cursorIndexOfVideoFile = CursorUtil.getColumnIndexOrThrow(_cursor, "video_file");
      final int _cursorIndexOfIsPublished = CursorUtil.getColumnIndexOrThrow(_cursor, "is_published");
      final int _cursorIndexOfSingles = CursorUtil.getColumnIndexOrThrow(_cursor, "singles");
      final int _cursorIndexOfLanguageSlug = CursorUtil.getColumnIndexOrThrow(_cursor, "language_slug");
      final int _cursorIndexOfLinkedProduct = CursorUtil.getColumnIndexOrThrow(_cursor, "linked_product");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfCompleteUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "complete_url");
      final int _cursorIndexOfProductType = CursorUtil.getColumnIndexOrThrow(_cursor, "product_type");
      final int _cursorIndexOfPublishedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "published_at");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfImageName = CursorUtil.getColumnIndexOrThrow(_cursor, "image_name");
      final int _cursorIndexOfProductName = CursorUtil.getColumnIndexOrThrow(_cursor, "product_name");
      final int _cursorIndexOfTrackFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "track_file_name");
      final int _cursorIndexOfTrackType = CursorUtil.getColumnIndexOrThrow(_cursor, "track_type");
      final int _cursorIndexOfDownloadStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "download_status");
      final int _cursorIndexOfDownloadUid = CursorUtil.getColumnIndexOrThrow(_cursor, "download_uid");
      final int _cursorIndexOfDownloadProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "download_progress");
      final int _cursorIndexOfDownloadStartedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "download_started_at");
      // The list can be shorter than the array of ids, because ids that no row has produce no
      // entry.
      final List<Audio> _result = new ArrayList<Audio>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Audio _item_1;
        final Integer _tmpChildSequence;
        if (_cursor.isNull(_cursorIndexOfChildSequence)) {
          _tmpChildSequence = null;
        } else {
          _tmpChildSequence = _cursor.getInt(_cursorIndexOfChildSequence);
        }
        final Integer _tmpProductId;
        if (_cursor.isNull(_cursorIndexOfProductId)) {
          _tmpProductId = null;
        } else {
          _tmpProductId = _cursor.getInt(_cursorIndexOfProductId);
        }
        final String _tmpDuration;
        if (_cursor.isNull(_cursorIndexOfDuration)) {
          _tmpDuration = null;
        } else {
          _tmpDuration = _cursor.getString(_cursorIndexOfDuration);
        }
        final String _tmpSampleDuration;
        if (_cursor.isNull(_cursorIndexOfSampleDuration)) {
          _tmpSampleDuration = null;
        } else {
          _tmpSampleDuration = _cursor.getString(_cursorIndexOfSampleDuration);
        }
        final String _tmpSampleFileId;
        if (_cursor.isNull(_cursorIndexOfSampleFileId)) {
          _tmpSampleFileId = null;
        } else {
          _tmpSampleFileId = _cursor.getString(_cursorIndexOfSampleFileId);
        }
        final String _tmpVideoFile;
        if (_cursor.isNull(_cursorIndexOfVideoFile)) {
          _tmpVideoFile = null;
        } else {
          _tmpVideoFile = _cursor.getString(_cursorIndexOfVideoFile);
        }
        final Integer _tmpIsPublished;
        if (_cursor.isNull(_cursorIndexOfIsPublished)) {
          _tmpIsPublished = null;
        } else {
          _tmpIsPublished = _cursor.getInt(_cursorIndexOfIsPublished);
        }
        final Integer _tmpSingles;
        if (_cursor.isNull(_cursorIndexOfSingles)) {
          _tmpSingles = null;
        } else {
          _tmpSingles = _cursor.getInt(_cursorIndexOfSingles);
        }
        final String _tmpLanguageSlug;
        if (_cursor.isNull(_cursorIndexOfLanguageSlug)) {
          _tmpLanguageSlug = null;
        } else {
          _tmpLanguageSlug = _cursor.getString(_cursorIndexOfLanguageSlug);
        }
        final String _tmpLinkedProduct;
        if (_cursor.isNull(_cursorIndexOfLinkedProduct)) {
          _tmpLinkedProduct = null;
        } else {
          _tmpLinkedProduct = _cursor.getString(_cursorIndexOfLinkedProduct);
        }
        final String _tmpDescription;
        if (_cursor.isNull(_cursorIndexOfDescription)) {
          _tmpDescription = null;
        } else {
          _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        }
        final String _tmpCompleteUrl;
        if (_cursor.isNull(_cursorIndexOfCompleteUrl)) {
          _tmpCompleteUrl = null;
        } else {
          _tmpCompleteUrl = _cursor.getString(_cursorIndexOfCompleteUrl);
        }
        final String _tmpProductType;
        if (_cursor.isNull(_cursorIndexOfProductType)) {
          _tmpProductType = null;
        } else {
          _tmpProductType = _cursor.getString(_cursorIndexOfProductType);
        }
        final String _tmpPublishedAt;
        if (_cursor.isNull(_cursorIndexOfPublishedAt)) {
          _tmpPublishedAt = null;
        } else {
          _tmpPublishedAt = _cursor.getString(_cursorIndexOfPublishedAt);
        }
        final Integer _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getInt(_cursorIndexOfId);
        }
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final String _tmpImageName;
        if (_cursor.isNull(_cursorIndexOfImageName)) {
          _tmpImageName = null;
        } else {
          _tmpImageName = _cursor.getString(_cursorIndexOfImageName);
        }
        final String _tmpProductName;
        if (_cursor.isNull(_cursorIndexOfProductName)) {
          _tmpProductName = null;
        } else {
          _tmpProductName = _cursor.getString(_cursorIndexOfProductName);
        }
        final String _tmpTrackFileName;
        if (_cursor.isNull(_cursorIndexOfTrackFileName)) {
          _tmpTrackFileName = null;
        } else {
          _tmpTrackFileName = _cursor.getString(_cursorIndexOfTrackFileName);
        }
        _item_1 = new Audio(_tmpId,_tmpChildSequence,_tmpProductId,_tmpTrackFileName,_tmpDuration,_tmpName,_tmpSampleDuration,_tmpSampleFileId,_tmpVideoFile,_tmpIsPublished,_tmpSingles,_tmpImageName,_tmpLanguageSlug,_tmpLinkedProduct,_tmpProductName,_tmpPublishedAt,_tmpDescription,_tmpCompleteUrl,_tmpProductType);
        final int _tmpTrackType;
        _tmpTrackType = _cursor.getInt(_cursorIndexOfTrackType);
        _item_1.setTrackType(_tmpTrackType);
        final Integer _tmpDownloadStatus;
        if (_cursor.isNull(_cursorIndexOfDownloadStatus)) {
          _tmpDownloadStatus = null;
        } else {
          _tmpDownloadStatus = _cursor.getInt(_cursorIndexOfDownloadStatus);
        }
        _item_1.setDownloadStatus(_tmpDownloadStatus);
        final String _tmpDownloadUid;
        if (_cursor.isNull(_cursorIndexOfDownloadUid)) {
          _tmpDownloadUid = null;
        } else {
          _tmpDownloadUid = _cursor.getString(_cursorIndexOfDownloadUid);
        }
        _item_1.setDownloadUid(_tmpDownloadUid);
        final Integer _tmpDownloadProgress;
        if (_cursor.isNull(_cursorIndexOfDownloadProgress)) {
          _tmpDownloadProgress = null;
        } else {
          _tmpDownloadProgress = _cursor.getInt(_cursorIndexOfDownloadProgress);
        }
        _item_1.setDownloadProgress(_tmpDownloadProgress);
        final Long _tmpDownloadStartedAt;
        if (_cursor.isNull(_cursorIndexOfDownloadStartedAt)) {
          _tmpDownloadStartedAt = null;
        } else {
          _tmpDownloadStartedAt = _cursor.getLong(_cursorIndexOfDownloadStartedAt);
        }
        _item_1.setDownloadStartedAt(_tmpDownloadStartedAt);
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Audio> getAllAudiosByName(final String search) {
    // search is used as the LIKE pattern exactly as given, so the caller supplies any wildcards.
    // '%ram%' finds names containing ram, while 'ram' matches only that exact name, ignoring ASCII
    // case under SQLite's default LIKE. A % or _ typed by a user also acts as a wildcard. Results
    // are published CD tracks, newest day first, with no limit on the number of rows.
    final String _sql = "SELECT * FROM Audio WHERE is_published = 1 AND product_type = 'CD' AND name LIKE ? ORDER BY date(published_at) DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null search binds NULL, and name LIKE NULL is never true, so the result is an empty list.
    if (search == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, search);
    }
    __db.assertNotSuspendingTransaction();
    // A one-shot query on the calling thread. The result is not observed, so later writes do not
    // refresh a list that was already returned.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfChildSequence = CursorUtil.getColumnIndexOrThrow(_cursor, "child_sequence");
      final int _cursorIndexOfProductId = CursorUtil.getColumnIndexOrThrow(_cursor, "product_id");
      final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
      final int _cursorIndexOfSampleDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "sample_duration");
      final int _cursorIndexOfSampleFileId = CursorUtil.getColumnIndexOrThrow(_cursor, "sample_file_id");
      final int _cursorIndexOfVideoFile = CursorUtil.getColumnIndexOrThrow(_cursor, "video_file");
      final int _cursorIndexOfIsPublished = CursorUtil.getColumnIndexOrThrow(_cursor, "is_published");
      final int _cursorIndexOfSingles = CursorUtil.getColumnIndexOrThrow(_cursor, "singles");
      final int _cursorIndexOfLanguageSlug = CursorUtil.getColumnIndexOrThrow(_cursor, "language_slug");
      final int _cursorIndexOfLinkedProduct = CursorUtil.getColumnIndexOrThrow(_cursor, "linked_product");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfCompleteUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "complete_url");
      final int _cursorIndexOfProductType = CursorUtil.getColumnIndexOrThrow(_cursor, "product_type");
      final int _cursorIndexOfPublishedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "published_at");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfImageName = CursorUtil.getColumnIndexOrThrow(_cursor, "image_name");
      final int _cursorIndexOfProductName = CursorUtil.getColumnIndexOrThrow(_cursor, "product_name");
      final int _cursorIndexOfTrackFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "track_file_name");
      final int _cursorIndexOfTrackType = CursorUtil.getColumnIndexOrThrow(_cursor, "track_type");
      final int _cursorIndexOfDownloadStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "download_status");
      final int _cursorIndexOfDownloadUid = CursorUtil.getColumnIndexOrThrow(_cursor, "download_uid");
      final int _cursorIndexOfDownloadProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "download_progress");
      final int _cursorIndexOfDownloadStartedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "download_started_at");
      // Pre-sized to the full match count, which has no upper bound here because the query has no
      // LIMIT.
      final List<Audio> _result = new ArrayList<Audio>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Audio _item;
        final Integer _tmpChildSequence;
        if (_cursor.isNull(_cursorIndexOfChildSequence)) {
          _tmpChildSequence = null;
        } else {
          _tmpChildSequence = _cursor.getInt(_cursorIndexOfChildSequence);
        }
        final Integer _tmpProductId;
        if (_cursor.isNull(_cursorIndexOfProductId)) {
          _tmpProductId = null;
        } else {
          _tmpProductId = _cursor.getInt(_cursorIndexOfProductId);
        }
        final String _tmpDuration;
        if (_cursor.isNull(_cursorIndexOfDuration)) {
          _tmpDuration = null;
        } else {
          _tmpDuration = _cursor.getString(_cursorIndexOfDuration);
        }
        final String _tmpSampleDuration;
        if (_cursor.isNull(_cursorIndexOfSampleDuration)) {
          _tmpSampleDuration = null;
        } else {
          _tmpSampleDuration = _cursor.getString(_cursorIndexOfSampleDuration);
        }
        final String _tmpSampleFileId;
        if (_cursor.isNull(_cursorIndexOfSampleFileId)) {
          _tmpSampleFileId = null;
        } else {
          _tmpSampleFileId = _cursor.getString(_cursorIndexOfSampleFileId);
        }
        final String _tmpVideoFile;
        if (_cursor.isNull(_cursorIndexOfVideoFile)) {
          _tmpVideoFile = null;
        } else {
          _tmpVideoFile = _cursor.getString(_cursorIndexOfVideoFile);
        }
        final Integer _tmpIsPublished;
        if (_cursor.isNull(_cursorIndexOfIsPublished)) {
          _tmpIsPublished = null;
        } else {
          _tmpIsPublished = _cursor.getInt(_cursorIndexOfIsPublished);
        }
        final Integer _tmpSingles;
        if (_cursor.isNull(_cursorIndexOfSingles)) {
          _tmpSingles = null;
        } else {
          _tmpSingles = _cursor.getInt(_cursorIndexOfSingles);
        }
        final String _tmpLanguageSlug;
        if (_cursor.isNull(_cursorIndexOfLanguageSlug)) {
          _tmpLanguageSlug = null;
        } else {
          _tmpLanguageSlug = _cursor.getString(_cursorIndexOfLanguageSlug);
        }
        final String _tmpLinkedProduct;
        if (_cursor.isNull(_cursorIndexOfLinkedProduct)) {
          _tmpLinkedProduct = null;
        } else {
          _tmpLinkedProduct = _cursor.getString(_cursorIndexOfLinkedProduct);
        }
        final String _tmpDescription;
        if (_cursor.isNull(_cursorIndexOfDescription)) {
          _tmpDescription = null;
        } else {
          _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        }
        final String _tmpCompleteUrl;
        if (_cursor.isNull(_cursorIndexOfCompleteUrl)) {
          _tmpCompleteUrl = null;
        } else {
          _tmpCompleteUrl = _cursor.getString(_cursorIndexOfCompleteUrl);
        }
        final String _tmpProductType;
        if (_cursor.isNull(_cursorIndexOfProductType)) {
          _tmpProductType = null;
        } else {
          _tmpProductType = _cursor.getString(_cursorIndexOfProductType);
        }
        final String _tmpPublishedAt;
        if (_cursor.isNull(_cursorIndexOfPublishedAt)) {
          _tmpPublishedAt = null;
        } else {
          _tmpPublishedAt = _cursor.getString(_cursorIndexOfPublishedAt);
        }
        final Integer _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getInt(_cursorIndexOfId);
        }
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final String _tmpImageName;
        if (_cursor.isNull(_cursorIndexOfImageName)) {
          _tmpImageName = null;
        } else {
          _tmpImageName = _cursor.getString(_cursorIndexOfImageName);
        }
        final String _tmpProductName;
        if (_cursor.isNull(_cursorIndexOfProductName)) {
          _tmpProductName = null;
        } else {
          _tmpProductName = _cursor.getString(_cursorIndexOfProductName);
        }
        final String _tmpTrackFileName;
        if (_cursor.isNull(_cursorIndexOfTrackFileName)) {
          _tmpTrackFileName = null;
        } else {
          _tmpTrackFileName = _cursor.getString(_cursorIndexOfTrackFileName);
        }
        // Search results are full Audio objects with their download fields set, the same as every
        // other reader returns.
        _item = new Audio(_tmpId,_tmpChildSequence,_tmpProductId,_tmpTrackFileName,_tmpDuration,_tmpName,_tmpSampleDuration,_tmpSampleFileId,_tmpVideoFile,_tmpIsPublished,_tmpSingles,_tmpImageName,_tmpLanguageSlug,_tmpLinkedProduct,_tmpProductName,_tmpPublishedAt,_tmpDescription,_tmpCompleteUrl,_tmpProductType);
        final int _tmpTrackType;
        _tmpTrackType = _cursor.getInt(_cursorIndexOfTrackType);
        _item.setTrackType(_tmpTrackType);
        final Integer _tmpDownloadStatus;
        if (_cursor.isNull(_cursorIndexOfDownloadStatus)) {
          _tmpDownloadStatus = null;
        } else {
          _tmpDownloadStatus = _cursor.getInt(_cursorIndexOfDownloadStatus);
        }
        _item.setDownloadStatus(_tmpDownloadStatus);
        final String _tmpDownloadUid;
        if (_cursor.isNull(_cursorIndexOfDownloadUid)) {
          _tmpDownloadUid = null;
        } else {
          _tmpDownloadUid = _cursor.getString(_cursorIndexOfDownloadUid);
        }
        _item.setDownloadUid(_tmpDownloadUid);
        final Integer _tmpDownloadProgress;
        if (_cursor.isNull(_cursorIndexOfDownloadProgress)) {
          _tmpDownloadProgress = null;
        } else {
          _tmpDownloadProgress = _cursor.getInt(_cursorIndexOfDownloadProgress);
        }
        _item.setDownloadProgress(_tmpDownloadProgress);
        final Long _tmpDownloadStartedAt;
        if (_cursor.isNull(_cursorIndexOfDownloadStartedAt)) {
          _tmpDownloadStartedAt = null;
        } else {
          _tmpDownloadStartedAt = _cursor.getLong(_cursorIndexOfDownloadStartedAt);
        }
        _item.setDownloadStartedAt(_tmpDownloadStartedAt);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LiveData<List<Audio>> getLatestAudioForBottomNavPlayer() {
    // The inner query picks the id of the single newest published CD in Products, comparing
    // published_at by day with LIMIT 1. The outer query returns that product's tracks in
    // child_sequence order. If Products has no published CD, the list is empty. Tracks are
    // filtered by product only, so unpublished tracks of that product are included. When products
    // tie on the same day, this query does not fix which one wins.
    final String _sql = "SELECT * FROM Audio WHERE product_id IN (  SELECT id   FROM Products   WHERE is_published = 1 AND product_type = 'CD'   ORDER BY date(published_at) DESC   LIMIT 1) ORDER BY child_sequence ASC";
    // No bind arguments, so the statement is acquired with a count of 0 and kept for every re-run.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Watches both Audio and Products, because the result depends on both. Publishing a newer CD
    // product changes which tracks are returned even when Audio itself is untouched.
    return __db.getInvalidationTracker().createLiveData(new String[]{"Audio","Products"}, false, new Callable<List<Audio>>() {
      @Override
      public List<Audio> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfChildSequence = CursorUtil.getColumnIndexOrThrow(_cursor, "child_sequence");
          final int _cursorIndexOfProductId = CursorUtil.getColumnIndexOrThrow(_cursor, "product_id");
          final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
          final int _cursorIndexOfSampleDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "sample_duration");
          final int _cursorIndexOfSampleFileId = CursorUtil.getColumnIndexOrThrow(_cursor, "sample_file_id");
          final int _cursorIndexOfVideoFile = CursorUtil.getColumnIndexOrThrow(_cursor, "video_file");
          final int _cursorIndexOfIsPublished = CursorUtil.getColumnIndexOrThrow(_cursor, "is_published");
          final int _cursorIndexOfSingles = CursorUtil.getColumnIndexOrThrow(_cursor, "singles");
          final int _cursorIndexOfLanguageSlug = CursorUtil.getColumnIndexOrThrow(_cursor, "language_slug");
          final int _cursorIndexOfLinkedProduct = CursorUtil.getColumnIndexOrThrow(_cursor, "linked_product");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          final int _cursorIndexOfCompleteUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "complete_url");
          final int _cursorIndexOfProductType = CursorUtil.getColumnIndexOrThrow(_cursor, "product_type");
          final int _cursorIndexOfPublishedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "published_at");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfImageName = CursorUtil.getColumnIndexOrThrow(_cursor, "image_name");
          final int _cursorIndexOfProductName = CursorUtil.getColumnIndexOrThrow(_cursor, "product_name");
          final int _cursorIndexOfTrackFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "track_file_name");
          final int _cursorIndexOfTrackType = CursorUtil.getColumnIndexOrThrow(_cursor, "track_type");
          final int _cursorIndexOfDownloadStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "download_status");
          final int _cursorIndexOfDownloadUid = CursorUtil.getColumnIndexOrThrow(_cursor, "download_uid");
          final int _cursorIndexOfDownloadProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "download_progress");
          final int _cursorIndexOfDownloadStartedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "download_started_at");
          // The list holds all tracks of one product, or none, because the inner query yields at
          // most one product id.
          final List<Audio> _result = new ArrayList<Audio>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Audio _item;
            final Integer _tmpChildSequence;
            if (_cursor.isNull(_cursorIndexOfChildSequence)) {
              _tmpChildSequence = null;
            } else {
              _tmpChildSequence = _cursor.getInt(_cursorIndexOfChildSequence);
            }
            final Integer _tmpProductId;
            if (_cursor.isNull(_cursorIndexOfProductId)) {
              _tmpProductId = null;
            } else {
              _tmpProductId = _cursor.getInt(_cursorIndexOfProductId);
            }
            final String _tmpDuration;
            if (_cursor.isNull(_cursorIndexOfDuration)) {
              _tmpDuration = null;
            } else {
              _tmpDuration = _cursor.getString(_cursorIndexOfDuration);
            }
            final String _tmpSampleDuration;
            if (_cursor.isNull(_cursorIndexOfSampleDuration)) {
              _tmpSampleDuration = null;
            } else {
              _tmpSampleDuration = _cursor.getString(_cursorIndexOfSampleDuration);
            }
            final String _tmpSampleFileId;
            if (_cursor.isNull(_cursorIndexOfSampleFileId)) {
              _tmpSampleFileId = null;
            } else {
              _tmpSampleFileId = _cursor.getString(_cursorIndexOfSampleFileId);
            }
            final String _tmpVideoFile;
            if (_cursor.isNull(_cursorIndexOfVideoFile)) {
              _tmpVideoFile = null;
            } else {
              _tmpVideoFile = _cursor.getString(_cursorIndexOfVideoFile);
            }
            final Integer _tmpIsPublished;
            if (_cursor.isNull(_cursorIndexOfIsPublished)) {
              _tmpIsPublished = null;
            } else {
              _tmpIsPublished = _cursor.getInt(_cursorIndexOfIsPublished);
            }
            final Integer _tmpSingles;
            if (_cursor.isNull(_cursorIndexOfSingles)) {
              _tmpSingles = null;
            } else {
              _tmpSingles = _cursor.getInt(_cursorIndexOfSingles);
            }
            final String _tmpLanguageSlug;
            if (_cursor.isNull(_cursorIndexOfLanguageSlug)) {
              _tmpLanguageSlug = null;
            } else {
              _tmpLanguageSlug = _cursor.getString(_cursorIndexOfLanguageSlug);
            }
            final String _tmpLinkedProduct;
            if (_cursor.isNull(_cursorIndexOfLinkedProduct)) {
              _tmpLinkedProduct = null;
            } else {
              _tmpLinkedProduct = _cursor.getString(_cursorIndexOfLinkedProduct);
            }
            final String _tmpDescription;
            if (_cursor.isNull(_cursorIndexOfDescription)) {
              _tmpDescription = null;
            } else {
              _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            }
            final String _tmpCompleteUrl;
            if (_cursor.isNull(_cursorIndexOfCompleteUrl)) {
              _tmpCompleteUrl = null;
            } else {
              _tmpCompleteUrl = _cursor.getString(_cursorIndexOfCompleteUrl);
            }
            final String _tmpProductType;
            if (_cursor.isNull(_cursorIndexOfProductType)) {
              _tmpProductType = null;
            } else {
              _tmpProductType = _cursor.getString(_cursorIndexOfProductType);
            }
            final String _tmpPublishedAt;
            if (_cursor.isNull(_cursorIndexOfPublishedAt)) {
              _tmpPublishedAt = null;
            } else {
              _tmpPublishedAt = _cursor.getString(_cursorIndexOfPublishedAt);
            }
            final Integer _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getInt(_cursorIndexOfId);
            }
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            final String _tmpImageName;
            if (_cursor.isNull(_cursorIndexOfImageName)) {
              _tmpImageName = null;
            } else {
              _tmpImageName = _cursor.getString(_cursorIndexOfImageName);
            }
            final String _tmpProductName;
            if (_cursor.isNull(_cursorIndexOfProductName)) {
              _tmpProductName = null;
            } else {
              _tmpProductName = _cursor.getString(_cursorIndexOfProductName);
            }
            final String _tmpTrackFileName;
            if (_cursor.isNull(_cursorIndexOfTrackFileName)) {
              _tmpTrackFileName = null;
            } else {
              _tmpTrackFileName = _cursor.getString(_cursorIndexOfTrackFileName);
            }
            // Same mapping as the other readers, so each track carries its current download
            // columns along with the product it belongs to.
            _item = new Audio(_tmpId,_tmpChildSequence,_tmpProductId,_tmpTrackFileName,_tmpDuration,_tmpName,_tmpSampleDuration,_tmpSampleFileId,_tmpVideoFile,_tmpIsPublished,_tmpSingles,_tmpImageName,_tmpLanguageSlug,_tmpLinkedProduct,_tmpProductName,_tmpPublishedAt,_tmpDescription,_tmpCompleteUrl,_tmpProductType);
            final int _tmpTrackType;
            _tmpTrackType = _cursor.getInt(_cursorIndexOfTrackType);
            _item.setTrackType(_tmpTrackType);
            final Integer _tmpDownloadStatus;
            if (_cursor.isNull(_cursorIndexOfDownloadStatus)) {
              _tmpDownloadStatus = null;
            } else {
              _tmpDownloadStatus = _cursor.getInt(_cursorIndexOfDownloadStatus);
            }
            _item.setDownloadStatus(_tmpDownloadStatus);
            final String _tmpDownloadUid;
            if (_cursor.isNull(_cursorIndexOfDownloadUid)) {
              _tmpDownloadUid = null;
            } else {
              _tmpDownloadUid = _cursor.getString(_cursorIndexOfDownloadUid);
            }
            _item.setDownloadUid(_tmpDownloadUid);
            final Integer _tmpDownloadProgress;
            if (_cursor.isNull(_cursorIndexOfDownloadProgress)) {
              _tmpDownloadProgress = null;
            } else {
              _tmpDownloadProgress = _cursor.getInt(_cursorIndexOfDownloadProgress);
            }
            _item.setDownloadProgress(_tmpDownloadProgress);
            final Long _tmpDownloadStartedAt;
            if (_cursor.isNull(_cursorIndexOfDownloadStartedAt)) {
              _tmpDownloadStartedAt = null;
            } else {
              _tmpDownloadStartedAt = _cursor.getLong(_cursorIndexOfDownloadStartedAt);
            }
            _item.setDownloadStartedAt(_tmpDownloadStartedAt);
            _result.add(_item);
          }
          // An empty list, not null, is returned when no product qualifies or the chosen product
          // has no tracks.
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // As with the other observed queries, the statement is released only when the callable is
        // finalized, because each refresh reuses it.
        _statement.release();
      }
    });
  }

  /**
   * Empty because every column maps straight to String, Integer, Long or int. No type converters
   * are needed to read or write Audio.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
