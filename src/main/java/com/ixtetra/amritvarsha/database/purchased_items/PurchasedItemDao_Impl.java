/*
 * Stores the user's purchases in the PurchasedItem table and looks up the audio, recording and
 * book rows they point at. Each purchase row carries an itemId and a type string. Every read joins
 * itemId to the target table's id with type fixed to "audio", "recording" or "book", so one itemId
 * can name different items under different types. The three list reads return LiveData that Room
 * reruns when either joined table changes, while the three single lookups and all writes run on
 * the calling thread. Three private converters turn cursor rows into entities by column name and
 * give null for columns the cursor lacks.
 */
package com.ixtetra.amritvarsha.database.purchased_items;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.ixtetra.amritvarsha.database.audio.Audio;
import com.ixtetra.amritvarsha.database.product_books.ProductBook;
import com.ixtetra.amritvarsha.database.recordings.Recording;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Room implementation of PurchasedItemDao. The interface's SQL names the tables purchased_item,
 * audio, recordings and product_book and the columns productTrackId, productBookId, kindle_id and
 * recording_date; the statements here use PurchasedItem.itemId matched against the id of Audio,
 * Recording or ProductBook, and Recording.start_date, as Database_Impl creates them.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class PurchasedItemDao_Impl implements PurchasedItemDao {
  // Database that every statement, transaction and invalidation-tracked query in this class runs
  // against.
  private final RoomDatabase __db;

  // Holds the compiled insert statement and reuses it for both insert overloads, binding each
  // entity in turn.
  private final EntityInsertionAdapter<PurchasedItem> __insertionAdapterOfPurchasedItem;

  // SharedSQLiteStatement hands out its cached compiled statement when it is free and compiles a
  // fresh one otherwise, which is why deleteAll acquires and releases it around each use.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public PurchasedItemDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPurchasedItem = new EntityInsertionAdapter<PurchasedItem>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // OR ABORT means an id that is already stored raises a constraint error instead of
        // replacing the old row, unlike the OR REPLACE used for ProductType.
        return "INSERT OR ABORT INTO `PurchasedItem` (`id`,`itemId`,`name`,`type`) VALUES (?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement stmt, @NonNull final PurchasedItem value) {
        // Placeholders are 1-based and follow the column list above: id, itemId, name, type.
        stmt.bindLong(1, value.getId());
        // A null itemId is stored as NULL, and such a row never matches any join below because
        // NULL compared with an id is never true.
        if (value.getItemId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getItemId());
        }
        if (value.getName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getName());
        }
        // type is what the reads compare against "audio", "recording" or "book"; a row with any
        // other value, or null, is stored but no read here returns it.
        if (value.getType() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getType());
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // No WHERE clause, so purchases of every type are removed together.
        final String _query = "DELETE FROM PurchasedItem";
        return _query;
      }
    };
  }

  @Override
  public void insert(final PurchasedItem purchasedItem) {
    // Room check that this blocking call is not made from inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    // A duplicate id throws inside the try, skipping setTransactionSuccessful, so endTransaction
    // rolls back and the exception reaches the caller.
    try {
      __insertionAdapterOfPurchasedItem.insert(purchasedItem);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert(final List<PurchasedItem> purchasedItemList) {
    // Example: inserting five rows where the third has an id already stored throws on the third,
    // and the two rows written before it are rolled back too. An empty list commits nothing.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfPurchasedItem.insert(purchasedItemList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // Acquired before the transaction opens and released in the outer finally, so the statement
    // goes back to the shared holder even when the delete or the commit throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    try {
      __db.beginTransaction();
      try {
        // The count of deleted rows is discarded.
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
  public LiveData<List<Audio>> getPurchasedAudios() {
    // Only audio with is_published = 1 is listed. Two purchase rows with the same itemId and type
    // "audio" make the same audio appear twice, because the inner join yields one row per match.
    final String _sql = "SELECT Audio.* FROM Audio INNER JOIN PurchasedItem ON PurchasedItem.itemId = Audio.id AND PurchasedItem.type = ? WHERE Audio.is_published = 1 ORDER BY Audio.is_published DESC";
    // One placeholder; the pooled query object taken here is kept for every rerun and given back
    // only in finalize below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    // The type literal is bound as a parameter instead of being written into the SQL text.
    _statement.bindString(1, "audio");
    // The table names tell the invalidation tracker which writes rerun call(): inserting or
    // deleting a purchase, or changing any Audio row, pushes a fresh list to observers. false
    // means the query is not wrapped in a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[] {"Audio","PurchasedItem"}, false, new Callable<List<Audio>>() {
      @Override
      @Nullable
      public List<Audio> call() throws Exception {
        // Runs again for each refresh and reuses the same bound statement, so only the cursor is
        // closed here.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Sized from the row count up front; when nothing matches, the result is an empty list
          // rather than null.
          final List<Audio> _result = new ArrayList<Audio>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final Audio _item;
            _item = __entityCursorConverter_comIxtetraAmritvarshaDatabaseAudioAudio(_cursor);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closed on every run, even when a row fails to convert.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The query object serves every rerun, so it goes back to the pool only when this callable
        // is garbage-collected.
        _statement.release();
      }
    });
  }

  @Override
  public LiveData<List<Recording>> getPurchasedRecordings() {
    // Unlike the audio list, there is no publish filter, so unpublished recordings are included.
    // The newest start_date comes first, ordered by how SQLite compares the stored values, which
    // the converter reads back as strings.
    final String _sql = "SELECT Recording.* FROM Recording INNER JOIN PurchasedItem ON PurchasedItem.itemId = Recording.id AND PurchasedItem.type = ? ORDER BY Recording.start_date DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindString(1, "recording");
    // Writes to Recording or PurchasedItem rerun the query.
    return __db.getInvalidationTracker().createLiveData(new String[] {"Recording","PurchasedItem"}, false, new Callable<List<Recording>>() {
      @Override
      @Nullable
      public List<Recording> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<Recording> _result = new ArrayList<Recording>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final Recording _item;
            _item = __entityCursorConverter_comIxtetraAmritvarshaDatabaseRecordingsRecording(_cursor);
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
  public LiveData<List<ProductBook>> getPurchasedBooks() {
    // No publish filter; books are sorted by name descending, so "Zen" comes before "Art".
    final String _sql = "SELECT ProductBook.* FROM ProductBook INNER JOIN PurchasedItem ON PurchasedItem.itemId = ProductBook.id AND PurchasedItem.type = ? ORDER BY ProductBook.name DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindString(1, "book");
    // Writes to ProductBook or PurchasedItem rerun the query.
    return __db.getInvalidationTracker().createLiveData(new String[] {"ProductBook","PurchasedItem"}, false, new Callable<List<ProductBook>>() {
      @Override
      @Nullable
      public List<ProductBook> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<ProductBook> _result = new ArrayList<ProductBook>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final ProductBook _item;
            _item = __entityCursorConverter_comIxtetraAmritvarshaDatabaseProductBooksProductBook(_cursor);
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
  public Audio getPurchasedAudio(final int productTrackId) {
    // Returns the audio only when a purchase row of type "audio" points at this id, otherwise
    // null. Unlike getPurchasedAudios, there is no is_published filter here.
    final String _sql = "SELECT Audio.* FROM PurchasedItem INNER JOIN Audio ON PurchasedItem.itemId = Audio.id AND PurchasedItem.type = ? WHERE Audio.id = ? ORDER BY Audio.is_published DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    _statement.bindString(1, "audio");
    // The first placeholder already holds the type, so the id goes in the second.
    int _argIndex = 2;
    _statement.bindLong(_argIndex, productTrackId);
    __db.assertNotSuspendingTransaction();
    // Runs synchronously on the calling thread, with no LiveData wrapping.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final Audio _result;
      // Only the first row is read. Duplicate purchase rows for one item all join to the same
      // audio row, so the first is as good as any.
      if (_cursor.moveToFirst()) {
        _result = __entityCursorConverter_comIxtetraAmritvarshaDatabaseAudioAudio(_cursor);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      // Used once, so the query object is released as soon as the cursor is closed, unlike the
      // LiveData reads.
      _statement.release();
    }
  }

  @Override
  public ProductBook getPurchasedBook(final int productBookId) {
    // Null both when the book id does not exist and when it exists but has no purchase row of type
    // "book".
    final String _sql = "SELECT ProductBook.* FROM PurchasedItem INNER JOIN ProductBook ON PurchasedItem.itemId = ProductBook.id AND PurchasedItem.type = ? WHERE ProductBook.id = ? ORDER BY ProductBook.is_published DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    _statement.bindString(1, "book");
    int _argIndex = 2;
    // Bound into the second placeholder, after the type.
    _statement.bindLong(_argIndex, productBookId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final ProductBook _result;
      // Takes the first match and ignores any duplicates.
      if (_cursor.moveToFirst()) {
        _result = __entityCursorConverter_comIxtetraAmritvarshaDatabaseProductBooksProductBook(_cursor);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      // Released right after use, as in getPurchasedAudio.
      _statement.release();
    }
  }

  @Override
  public Recording getPurchasedRecording(final int recordingId) {
    // Same pattern for recordings: null unless a purchase row of type "recording" points at this
    // id.
    final String _sql = "SELECT Recording.* FROM PurchasedItem INNER JOIN Recording ON PurchasedItem.itemId = Recording.id AND PurchasedItem.type = ? WHERE Recording.id = ? ORDER BY Recording.start_date DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    _statement.bindString(1, "recording");
    int _argIndex = 2;
    _statement.bindLong(_argIndex, recordingId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final Recording _result;
      if (_cursor.moveToFirst()) {
        // Takes the first match and ignores any duplicates.
        _result = __entityCursorConverter_comIxtetraAmritvarshaDatabaseRecordingsRecording(_cursor);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      // Released right after use, as in getPurchasedAudio.
      _statement.release();
    }
  }

  // Looks each column up by name, so the column order of Audio.* does not matter. A column the
  // cursor lacks gets index -1, which the checks below turn into null or a skipped setter instead
  // of an error.
  private Audio __entityCursorConverter_comIxtetraAmritvarshaDatabaseAudioAudio(@NonNull final Cursor cursor) {
    final Audio _entity;
    final int _cursorIndexOfChildSequence = CursorUtil.getColumnIndex(cursor, "child_sequence");
    final int _cursorIndexOfProductId = CursorUtil.getColumnIndex(cursor, "product_id");
    final int _cursorIndexOfDuration = CursorUtil.getColumnIndex(cursor, "duration");
    final int _cursorIndexOfSampleDuration = CursorUtil.getColumnIndex(cursor, "sample_duration");
    final int _cursorIndexOfSampleFileId = CursorUtil.getColumnIndex(cursor, "sample_file_id");
    final int _cursorIndexOfVideoFile = CursorUtil.getColumnIndex(cursor, "video_file");
    final int _cursorIndexOfIsPublished = CursorUtil.getColumnIndex(cursor, "is_published");
    final int _cursorIndexOfSingles = CursorUtil.getColumnIndex(cursor, "singles");
    final int _cursorIndexOfLanguageSlug = CursorUtil.getColumnIndex(cursor, "language_slug");
    final int _cursorIndexOfLinkedProduct = CursorUtil.getColumnIndex(cursor, "linked_product");
    final int _cursorIndexOfDescription = CursorUtil.getColumnIndex(cursor, "description");
    final int _cursorIndexOfCompleteUrl = CursorUtil.getColumnIndex(cursor, "complete_url");
    final int _cursorIndexOfProductType = CursorUtil.getColumnIndex(cursor, "product_type");
    final int _cursorIndexOfPublishedAt = CursorUtil.getColumnIndex(cursor, "published_at");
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
    // An index of -1 and an SQL NULL both give null for these boxed values, which all go to the
    // constructor.
    if (_cursorIndexOfId == -1 || cursor.isNull(_cursorIndexOfId)) {
      _tmpId = null;
    } else {
      _tmpId = cursor.getInt(_cursorIndexOfId);
    }
    final Integer _tmpChildSequence;
    if (_cursorIndexOfChildSequence == -1 || cursor.isNull(_cursorIndexOfChildSequence)) {
      _tmpChildSequence = null;
    } else {
      _tmpChildSequence = cursor.getInt(_cursorIndexOfChildSequence);
    }
    final Integer _tmpProductId;
    if (_cursorIndexOfProductId == -1 || cursor.isNull(_cursorIndexOfProductId)) {
      _tmpProductId = null;
    } else {
      _tmpProductId = cursor.getInt(_cursorIndexOfProductId);
    }
    final String _tmpTrackFileName;
    if (_cursorIndexOfTrackFileName == -1 || cursor.isNull(_cursorIndexOfTrackFileName)) {
      _tmpTrackFileName = null;
    } else {
      _tmpTrackFileName = cursor.getString(_cursorIndexOfTrackFileName);
    }
    final String _tmpDuration;
    if (_cursorIndexOfDuration == -1 || cursor.isNull(_cursorIndexOfDuration)) {
      _tmpDuration = null;
    } else {
      _tmpDuration = cursor.getString(_cursorIndexOfDuration);
    }
    final String _tmpName;
    if (_cursorIndexOfName == -1 || cursor.isNull(_cursorIndexOfName)) {
      _tmpName = null;
    } else {
      _tmpName = cursor.getString(_cursorIndexOfName);
    }
    final String _tmpSampleDuration;
    if (_cursorIndexOfSampleDuration == -1 || cursor.isNull(_cursorIndexOfSampleDuration)) {
      _tmpSampleDuration = null;
    } else {
      _tmpSampleDuration = cursor.getString(_cursorIndexOfSampleDuration);
    }
    final String _tmpSampleFileId;
    if (_cursorIndexOfSampleFileId == -1 || cursor.isNull(_cursorIndexOfSampleFileId)) {
      _tmpSampleFileId = null;
    } else {
      _tmpSampleFileId = cursor.getString(_cursorIndexOfSampleFileId);
    }
    final String _tmpVideoFile;
    if (_cursorIndexOfVideoFile == -1 || cursor.isNull(_cursorIndexOfVideoFile)) {
      _tmpVideoFile = null;
    } else {
      _tmpVideoFile = cursor.getString(_cursorIndexOfVideoFile);
    }
    final Integer _tmpIsPublished;
    if (_cursorIndexOfIsPublished == -1 || cursor.isNull(_cursorIndexOfIsPublished)) {
      _tmpIsPublished = null;
    } else {
      _tmpIsPublished = cursor.getInt(_cursorIndexOfIsPublished);
    }
    final Integer _tmpSingles;
    if (_cursorIndexOfSingles == -1 || cursor.isNull(_cursorIndexOfSingles)) {
      _tmpSingles = null;
    } else {
      _tmpSingles = cursor.getInt(_cursorIndexOfSingles);
    }
    final String _tmpImageName;
    if (_cursorIndexOfImageName == -1 || cursor.isNull(_cursorIndexOfImageName)) {
      _tmpImageName = null;
    } else {
      _tmpImageName = cursor.getString(_cursorIndexOfImageName);
    }
    final String _tmpLanguageSlug;
    if (_cursorIndexOfLanguageSlug == -1 || cursor.isNull(_cursorIndexOfLanguageSlug)) {
      _tmpLanguageSlug = null;
    } else {
      _tmpLanguageSlug = cursor.getString(_cursorIndexOfLanguageSlug);
    }
    final String _tmpLinkedProduct;
    if (_cursorIndexOfLinkedProduct == -1 || cursor.isNull(_cursorIndexOfLinkedProduct)) {
      _tmpLinkedProduct = null;
    } else {
      _tmpLinkedProduct = cursor.getString(_cursorIndexOfLinkedProduct);
    }
    final String _tmpProductName;
    if (_cursorIndexOfProductName == -1 || cursor.isNull(_cursorIndexOfProductName)) {
      _tmpProductName = null;
    } else {
      _tmpProductName = cursor.getString(_cursorIndexOfProductName);
    }
    final String _tmpPublishedAt;
    if (_cursorIndexOfPublishedAt == -1 || cursor.isNull(_cursorIndexOfPublishedAt)) {
      _tmpPublishedAt = null;
    } else {
      _tmpPublishedAt = cursor.getString(_cursorIndexOfPublishedAt);
    }
    final String _tmpDescription;
    if (_cursorIndexOfDescription == -1 || cursor.isNull(_cursorIndexOfDescription)) {
      _tmpDescription = null;
    } else {
      _tmpDescription = cursor.getString(_cursorIndexOfDescription);
    }
    final String _tmpCompleteUrl;
    if (_cursorIndexOfCompleteUrl == -1 || cursor.isNull(_cursorIndexOfCompleteUrl)) {
      _tmpCompleteUrl = null;
    } else {
      _tmpCompleteUrl = cursor.getString(_cursorIndexOfCompleteUrl);
    }
    final String _tmpProductType;
    if (_cursorIndexOfProductType == -1 || cursor.isNull(_cursorIndexOfProductType)) {
      _tmpProductType = null;
    } else {
      _tmpProductType = cursor.getString(_cursorIndexOfProductType);
    }
    // The constructor takes 19 values in its own parameter order, which differs from the lookup
    // order above. The other five fields are applied through setters only when their column
    // exists; otherwise the entity keeps whatever the constructor left in them.
    _entity = new Audio(_tmpId,_tmpChildSequence,_tmpProductId,_tmpTrackFileName,_tmpDuration,_tmpName,_tmpSampleDuration,_tmpSampleFileId,_tmpVideoFile,_tmpIsPublished,_tmpSingles,_tmpImageName,_tmpLanguageSlug,_tmpLinkedProduct,_tmpProductName,_tmpPublishedAt,_tmpDescription,_tmpCompleteUrl,_tmpProductType);
    if (_cursorIndexOfTrackType != -1) {
      final int _tmpTrackType;
      // track_type goes into a primitive int, so it is read with getInt without a null check.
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
      // Here null is kept as null, because the download fields are boxed.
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
        // The only field read as a long rather than an int.
        _tmpDownloadStartedAt = cursor.getLong(_cursorIndexOfDownloadStartedAt);
      }
      _entity.setDownloadStartedAt(_tmpDownloadStartedAt);
    }
    return _entity;
  }

  // All 15 columns go through the constructor and there are no setter-only fields, so a column the
  // cursor lacks just gives null.
  private Recording __entityCursorConverter_comIxtetraAmritvarshaDatabaseRecordingsRecording(@NonNull final Cursor cursor) {
    final Recording _entity;
    final int _cursorIndexOfId = CursorUtil.getColumnIndex(cursor, "id");
    final int _cursorIndexOfIsPublished = CursorUtil.getColumnIndex(cursor, "is_published");
    final int _cursorIndexOfInSubscription = CursorUtil.getColumnIndex(cursor, "in_subscription");
    final int _cursorIndexOfYear = CursorUtil.getColumnIndex(cursor, "year");
    final int _cursorIndexOfMonth = CursorUtil.getColumnIndex(cursor, "month");
    final int _cursorIndexOfName = CursorUtil.getColumnIndex(cursor, "name");
    final int _cursorIndexOfSlug = CursorUtil.getColumnIndex(cursor, "slug");
    final int _cursorIndexOfStartDate = CursorUtil.getColumnIndex(cursor, "start_date");
    final int _cursorIndexOfEndDate = CursorUtil.getColumnIndex(cursor, "end_date");
    final int _cursorIndexOfDuration = CursorUtil.getColumnIndex(cursor, "duration");
    final int _cursorIndexOfType = CursorUtil.getColumnIndex(cursor, "type");
    final int _cursorIndexOfCity = CursorUtil.getColumnIndex(cursor, "city");
    final int _cursorIndexOfCountry = CursorUtil.getColumnIndex(cursor, "country");
    final int _cursorIndexOfImage = CursorUtil.getColumnIndex(cursor, "image");
    final int _cursorIndexOfUnicodeId = CursorUtil.getColumnIndex(cursor, "unicode_id");
    final Integer _tmpId;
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
    final Integer _tmpInSubscription;
    if (_cursorIndexOfInSubscription == -1 || cursor.isNull(_cursorIndexOfInSubscription)) {
      _tmpInSubscription = null;
    } else {
      _tmpInSubscription = cursor.getInt(_cursorIndexOfInSubscription);
    }
    final String _tmpYear;
    if (_cursorIndexOfYear == -1 || cursor.isNull(_cursorIndexOfYear)) {
      _tmpYear = null;
    } else {
      _tmpYear = cursor.getString(_cursorIndexOfYear);
    }
    final String _tmpMonth;
    if (_cursorIndexOfMonth == -1 || cursor.isNull(_cursorIndexOfMonth)) {
      _tmpMonth = null;
    } else {
      _tmpMonth = cursor.getString(_cursorIndexOfMonth);
    }
    final String _tmpName;
    if (_cursorIndexOfName == -1 || cursor.isNull(_cursorIndexOfName)) {
      _tmpName = null;
    } else {
      _tmpName = cursor.getString(_cursorIndexOfName);
    }
    final String _tmpSlug;
    if (_cursorIndexOfSlug == -1 || cursor.isNull(_cursorIndexOfSlug)) {
      _tmpSlug = null;
    } else {
      _tmpSlug = cursor.getString(_cursorIndexOfSlug);
    }
    final String _tmpStartDate;
    if (_cursorIndexOfStartDate == -1 || cursor.isNull(_cursorIndexOfStartDate)) {
      _tmpStartDate = null;
    } else {
      // Kept as a String; this is the value getPurchasedRecordings sorts on.
      _tmpStartDate = cursor.getString(_cursorIndexOfStartDate);
    }
    final String _tmpEndDate;
    if (_cursorIndexOfEndDate == -1 || cursor.isNull(_cursorIndexOfEndDate)) {
      _tmpEndDate = null;
    } else {
      _tmpEndDate = cursor.getString(_cursorIndexOfEndDate);
    }
    final String _tmpDuration;
    if (_cursorIndexOfDuration == -1 || cursor.isNull(_cursorIndexOfDuration)) {
      _tmpDuration = null;
    } else {
      _tmpDuration = cursor.getString(_cursorIndexOfDuration);
    }
    final String _tmpType;
    if (_cursorIndexOfType == -1 || cursor.isNull(_cursorIndexOfType)) {
      _tmpType = null;
    } else {
      _tmpType = cursor.getString(_cursorIndexOfType);
    }
    final String _tmpCity;
    if (_cursorIndexOfCity == -1 || cursor.isNull(_cursorIndexOfCity)) {
      _tmpCity = null;
    } else {
      _tmpCity = cursor.getString(_cursorIndexOfCity);
    }
    final String _tmpCountry;
    if (_cursorIndexOfCountry == -1 || cursor.isNull(_cursorIndexOfCountry)) {
      _tmpCountry = null;
    } else {
      _tmpCountry = cursor.getString(_cursorIndexOfCountry);
    }
    final String _tmpImage;
    if (_cursorIndexOfImage == -1 || cursor.isNull(_cursorIndexOfImage)) {
      _tmpImage = null;
    } else {
      _tmpImage = cursor.getString(_cursorIndexOfImage);
    }
    final String _tmpUnicodeId;
    if (_cursorIndexOfUnicodeId == -1 || cursor.isNull(_cursorIndexOfUnicodeId)) {
      _tmpUnicodeId = null;
    } else {
      _tmpUnicodeId = cursor.getString(_cursorIndexOfUnicodeId);
    }
    // Argument order matches the lookup order above.
    _entity = new Recording(_tmpId,_tmpIsPublished,_tmpInSubscription,_tmpYear,_tmpMonth,_tmpName,_tmpSlug,_tmpStartDate,_tmpEndDate,_tmpDuration,_tmpType,_tmpCity,_tmpCountry,_tmpImage,_tmpUnicodeId);
    return _entity;
  }

  // Eleven values go through the constructor. csv_genres, bookshelf_id and pdf_file_name are
  // applied through setters only when the cursor has those columns, so a null stored in any of
  // them still overwrites whatever the constructor set.
  private ProductBook __entityCursorConverter_comIxtetraAmritvarshaDatabaseProductBooksProductBook(@NonNull final Cursor cursor) {
    final ProductBook _entity;
    final int _cursorIndexOfId = CursorUtil.getColumnIndex(cursor, "id");
    final int _cursorIndexOfDigitalBookId = CursorUtil.getColumnIndex(cursor, "digital_book_id");
    final int _cursorIndexOfIsPublished = CursorUtil.getColumnIndex(cursor, "is_published");
    final int _cursorIndexOfNoOfTrackPages = CursorUtil.getColumnIndex(cursor, "no_of_track_pages");
    final int _cursorIndexOfImageName = CursorUtil.getColumnIndex(cursor, "image_name");
    final int _cursorIndexOfLanguageSlug = CursorUtil.getColumnIndex(cursor, "language_slug");
    final int _cursorIndexOfLinkedProduct = CursorUtil.getColumnIndex(cursor, "linked_product");
    final int _cursorIndexOfName = CursorUtil.getColumnIndex(cursor, "name");
    final int _cursorIndexOfDescription = CursorUtil.getColumnIndex(cursor, "description");
    final int _cursorIndexOfCompleteUrl = CursorUtil.getColumnIndex(cursor, "complete_url");
    final int _cursorIndexOfCsvGenres = CursorUtil.getColumnIndex(cursor, "csv_genres");
    final int _cursorIndexOfPublishedAt = CursorUtil.getColumnIndex(cursor, "published_at");
    final int _cursorIndexOfBookshelfId = CursorUtil.getColumnIndex(cursor, "bookshelf_id");
    final int _cursorIndexOfPdfFileName = CursorUtil.getColumnIndex(cursor, "pdf_file_name");
    final Integer _tmpId;
    if (_cursorIndexOfId == -1 || cursor.isNull(_cursorIndexOfId)) {
      _tmpId = null;
    } else {
      _tmpId = cursor.getInt(_cursorIndexOfId);
    }
    final Integer _tmpDigitalBookId;
    if (_cursorIndexOfDigitalBookId == -1 || cursor.isNull(_cursorIndexOfDigitalBookId)) {
      _tmpDigitalBookId = null;
    } else {
      _tmpDigitalBookId = cursor.getInt(_cursorIndexOfDigitalBookId);
    }
    final Integer _tmpIsPublished;
    if (_cursorIndexOfIsPublished == -1 || cursor.isNull(_cursorIndexOfIsPublished)) {
      _tmpIsPublished = null;
    } else {
      _tmpIsPublished = cursor.getInt(_cursorIndexOfIsPublished);
    }
    final Integer _tmpNoOfTrackPages;
    if (_cursorIndexOfNoOfTrackPages == -1 || cursor.isNull(_cursorIndexOfNoOfTrackPages)) {
      _tmpNoOfTrackPages = null;
    } else {
      _tmpNoOfTrackPages = cursor.getInt(_cursorIndexOfNoOfTrackPages);
    }
    final String _tmpImageName;
    if (_cursorIndexOfImageName == -1 || cursor.isNull(_cursorIndexOfImageName)) {
      _tmpImageName = null;
    } else {
      _tmpImageName = cursor.getString(_cursorIndexOfImageName);
    }
    final String _tmpLanguageSlug;
    if (_cursorIndexOfLanguageSlug == -1 || cursor.isNull(_cursorIndexOfLanguageSlug)) {
      _tmpLanguageSlug = null;
    } else {
      _tmpLanguageSlug = cursor.getString(_cursorIndexOfLanguageSlug);
    }
    final String _tmpLinkedProduct;
    if (_cursorIndexOfLinkedProduct == -1 || cursor.isNull(_cursorIndexOfLinkedProduct)) {
      _tmpLinkedProduct = null;
    } else {
      _tmpLinkedProduct = cursor.getString(_cursorIndexOfLinkedProduct);
    }
    final String _tmpName;
    if (_cursorIndexOfName == -1 || cursor.isNull(_cursorIndexOfName)) {
      _tmpName = null;
    } else {
      _tmpName = cursor.getString(_cursorIndexOfName);
    }
    final String _tmpDescription;
    if (_cursorIndexOfDescription == -1 || cursor.isNull(_cursorIndexOfDescription)) {
      _tmpDescription = null;
    } else {
      _tmpDescription = cursor.getString(_cursorIndexOfDescription);
    }
    final String _tmpCompleteUrl;
    if (_cursorIndexOfCompleteUrl == -1 || cursor.isNull(_cursorIndexOfCompleteUrl)) {
      _tmpCompleteUrl = null;
    } else {
      _tmpCompleteUrl = cursor.getString(_cursorIndexOfCompleteUrl);
    }
    final String _tmpPublishedAt;
    if (_cursorIndexOfPublishedAt == -1 || cursor.isNull(_cursorIndexOfPublishedAt)) {
      _tmpPublishedAt = null;
    } else {
      _tmpPublishedAt = cursor.getString(_cursorIndexOfPublishedAt);
    }
    // csv_genres, bookshelf_id and pdf_file_name are looked up above but applied only after
    // construction.
    _entity = new ProductBook(_tmpId,_tmpDigitalBookId,_tmpIsPublished,_tmpNoOfTrackPages,_tmpImageName,_tmpLanguageSlug,_tmpLinkedProduct,_tmpName,_tmpDescription,_tmpCompleteUrl,_tmpPublishedAt);
    if (_cursorIndexOfCsvGenres != -1) {
      final String _tmpCsvGenres;
      if (cursor.isNull(_cursorIndexOfCsvGenres)) {
        _tmpCsvGenres = null;
      } else {
        _tmpCsvGenres = cursor.getString(_cursorIndexOfCsvGenres);
      }
      // Setter name used as it stands on ProductBook.
      _entity.setCsv_genres(_tmpCsvGenres);
    }
    if (_cursorIndexOfBookshelfId != -1) {
      final Integer _tmpBookshelfId;
      if (cursor.isNull(_cursorIndexOfBookshelfId)) {
        _tmpBookshelfId = null;
      } else {
        _tmpBookshelfId = cursor.getInt(_cursorIndexOfBookshelfId);
      }
      _entity.setBookshelfId(_tmpBookshelfId);
    }
    if (_cursorIndexOfPdfFileName != -1) {
      final String _tmpPdfFileName;
      if (cursor.isNull(_cursorIndexOfPdfFileName)) {
        _tmpPdfFileName = null;
      } else {
        _tmpPdfFileName = cursor.getString(_cursorIndexOfPdfFileName);
      }
      _entity.setPdfFileName(_tmpPdfFileName);
    }
    // Fully populated for every column the cursor carried.
    return _entity;
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    // Empty because every column maps directly to Integer, int, Long or String.
    return Collections.emptyList();
  }
}
