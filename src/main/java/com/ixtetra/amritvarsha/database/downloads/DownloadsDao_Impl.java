/*
 * Reads download state from the BookShelfBook and Audio tables through Room and clears a book's
 * stored progress by its download id. Each list query acquires a RoomSQLiteQuery with no bound
 * arguments, runs it through DBUtil and turns every cursor row into an entity with one of the two
 * private converters. The cursor and statement are released in a finally block. The single write
 * reuses one SharedSQLiteStatement built in the constructor, binds the id and runs it inside a
 * transaction. Every public query and the write first check that the caller is not inside a
 * suspending transaction.
 */
package com.ixtetra.amritvarsha.database.downloads;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.ixtetra.amritvarsha.database.audio.Audio;
import com.ixtetra.amritvarsha.database.bookshelf_books.BookShelfBook;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Room implementation of DownloadsDao. The interface's SQL names the columns user_progress,
 * audio_file_location and is_downloaded, which Database_Impl does not create; the statements here
 * use download_progress, download_uid and download_status = 3 (DownloadStatus.SUCCESS) in their
 * place. Cleared progress is -1, which the bookshelf reads as no stored progress.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class DownloadsDao_Impl implements DownloadsDao {
  // The database that every query and the shared update run against; it is supplied once at
  // construction and never replaced.
  private final RoomDatabase __db;

  // Compiled once and reused across calls to rectifyStatusIfNeededBooks: acquire hands out the
  // statement, and release hands it back so the next call can reuse it.
  private final SharedSQLiteStatement __preparedStmtOfRectifyStatusIfNeededBooks;

  public DownloadsDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    // The anonymous subclass only supplies the SQL text, which has one placeholder that
    // rectifyStatusIfNeededBooks binds at position 1.
    this.__preparedStmtOfRectifyStatusIfNeededBooks = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Setting progress to -1 takes the book out of getAllUnfinishedBooks, which skips -1. The
        // download_status column is left unchanged.
        final String _query = "UPDATE BookShelfBook SET download_progress = -1 WHERE download_uid = ?";
        return _query;
      }
    };
  }

  @Override
  public List<BookShelfBook> getAllUnfinishedBooks() {
    // A book counts as unfinished when its progress holds a value other than -1 and no Audio row
    // shares its download_uid. Example: a book with progress 40 and uid "a" is dropped once an
    // Audio row with uid "a" exists. A book whose download_uid is NULL never matches an Audio row,
    // so progress alone decides whether it is kept. Rows come back least advanced first.
    final String _sql = "SELECT * FROM BookShelfBook WHERE download_progress NOT NULL AND download_progress != -1 AND NOT EXISTS (SELECT * FROM Audio WHERE Audio.download_uid = BookShelfBook.download_uid) ORDER BY download_progress ASC";
    // Zero arguments, because the SQL has no placeholders to bind.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Room fails fast here if this blocking query is made from inside a suspending (coroutine)
    // transaction.
    __db.assertNotSuspendingTransaction();
    // false keeps the cursor as returned instead of copying it into memory, and null means the
    // query cannot be cancelled.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // The list is presized to the row count. A query that matches nothing yields an empty list,
      // never null.
      final List<BookShelfBook> _result = new ArrayList<BookShelfBook>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final BookShelfBook _item;
        _item = __entityCursorConverter_comIxtetraAmritvarshaDatabaseBookshelfBooksBookShelfBook(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing in finally frees the cursor even if converting a row throws. Releasing the
      // statement afterwards returns it to Room's pool.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<BookShelfBook> getAllFinishedBooks() {
    // Selects on download_status alone; progress only sets the order, and rows whose progress is
    // NULL are still returned.
    final String _sql = "SELECT * FROM BookShelfBook WHERE BookShelfBook.download_status = 3 ORDER BY download_progress ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<BookShelfBook> _result = new ArrayList<BookShelfBook>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final BookShelfBook _item;
        _item = __entityCursorConverter_comIxtetraAmritvarshaDatabaseBookshelfBooksBookShelfBook(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Audio> getAllUnfinishedAudio() {
    // Unlike the book query, this tests neither download_status nor -1, so any Audio row whose
    // download_progress holds a value is returned, including -1.
    final String _sql = "SELECT * FROM Audio WHERE download_progress NOT NULL ORDER BY download_progress ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<Audio> _result = new ArrayList<Audio>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Audio _item;
        _item = __entityCursorConverter_comIxtetraAmritvarshaDatabaseAudioAudio(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Audio> getAllFinishedAudio() {
    // Uses the same status value 3 that getAllFinishedBooks uses for books, ordered by progress.
    final String _sql = "SELECT * FROM Audio WHERE Audio.download_status = 3 ORDER BY download_progress ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<Audio> _result = new ArrayList<Audio>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Audio _item;
        _item = __entityCursorConverter_comIxtetraAmritvarshaDatabaseAudioAudio(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // The argument is matched against download_uid, whatever its name says. Every book sharing that
  // uid has its progress set to -1, so a uid held by several books resets all of them.
  @Override
  public void rectifyStatusIfNeededBooks(final String audioFileLocation) {
    // This makes the same suspending-transaction check as the queries, done before the shared
    // statement is taken.
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfRectifyStatusIfNeededBooks.acquire();
    int _argIndex = 1;
    // A null argument is bound as SQL NULL. Because "download_uid = NULL" is never true, that call
    // updates no rows and does not fail.
    if (audioFileLocation == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, audioFileLocation);
    }
    try {
      // The update runs in its own transaction. setTransactionSuccessful must come before
      // endTransaction, or endTransaction rolls the change back.
      __db.beginTransaction();
      try {
        // The count of changed rows is ignored, so zero matches is not treated as an error.
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      // The statement goes back to the shared holder even when the update throws; otherwise later
      // calls would find it still checked out.
      __preparedStmtOfRectifyStatusIfNeededBooks.release(_stmt);
    }
  }

  // Columns are located by name, not position, so the converter copes with SELECT * in any column
  // order. A column missing from the cursor has index -1, and the field then gets null, or 0 for
  // primitives. Nine values go through the constructor. id, download_uid, download_progress,
  // created_at and unique_key are set afterwards only when their column is present, and otherwise
  // keep whatever BookShelfBook's constructor leaves them.
  private BookShelfBook __entityCursorConverter_comIxtetraAmritvarshaDatabaseBookshelfBooksBookShelfBook(@NonNull final Cursor cursor) {
    final BookShelfBook _entity;
    final int _cursorIndexOfId = CursorUtil.getColumnIndex(cursor, "id");
    final int _cursorIndexOfRishiAmritId = CursorUtil.getColumnIndex(cursor, "rishi_amrit_id");
    final int _cursorIndexOfBookProductId = CursorUtil.getColumnIndex(cursor, "book_product_id");
    final int _cursorIndexOfLanguage = CursorUtil.getColumnIndex(cursor, "language");
    final int _cursorIndexOfName = CursorUtil.getColumnIndex(cursor, "name");
    final int _cursorIndexOfImage = CursorUtil.getColumnIndex(cursor, "image");
    final int _cursorIndexOfDownloadStatus = CursorUtil.getColumnIndex(cursor, "download_status");
    final int _cursorIndexOfDownloadUid = CursorUtil.getColumnIndex(cursor, "download_uid");
    final int _cursorIndexOfDownloadProgress = CursorUtil.getColumnIndex(cursor, "download_progress");
    final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndex(cursor, "created_at");
    final int _cursorIndexOfFileName = CursorUtil.getColumnIndex(cursor, "file_name");
    final int _cursorIndexOfDownloadUrl = CursorUtil.getColumnIndex(cursor, "download_url");
    final int _cursorIndexOfBookType = CursorUtil.getColumnIndex(cursor, "book_type");
    final int _cursorIndexOfUniqueKey = CursorUtil.getColumnIndex(cursor, "unique_key");
    // book_type is a primitive: a missing column gives 0. There is no isNull check, so a stored
    // NULL is left to Cursor.getInt.
    final int _tmpBookType;
    if (_cursorIndexOfBookType == -1) {
      _tmpBookType = 0;
    } else {
      _tmpBookType = cursor.getInt(_cursorIndexOfBookType);
    }
    final Integer _tmpRishiAmritId;
    // For the nullable boxed and String fields, a missing column and a stored NULL both become
    // null, so the entity cannot tell them apart.
    if (_cursorIndexOfRishiAmritId == -1 || cursor.isNull(_cursorIndexOfRishiAmritId)) {
      _tmpRishiAmritId = null;
    } else {
      _tmpRishiAmritId = cursor.getInt(_cursorIndexOfRishiAmritId);
    }
    final Integer _tmpBookProductId;
    if (_cursorIndexOfBookProductId == -1 || cursor.isNull(_cursorIndexOfBookProductId)) {
      _tmpBookProductId = null;
    } else {
      _tmpBookProductId = cursor.getInt(_cursorIndexOfBookProductId);
    }
    final String _tmpLanguage;
    if (_cursorIndexOfLanguage == -1 || cursor.isNull(_cursorIndexOfLanguage)) {
      _tmpLanguage = null;
    } else {
      _tmpLanguage = cursor.getString(_cursorIndexOfLanguage);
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
    final int _tmpDownloadStatus;
    // download_status is a primitive int here, so a missing column reads as 0. The queries above
    // compare it with 3.
    if (_cursorIndexOfDownloadStatus == -1) {
      _tmpDownloadStatus = 0;
    } else {
      _tmpDownloadStatus = cursor.getInt(_cursorIndexOfDownloadStatus);
    }
    final String _tmpFileName;
    if (_cursorIndexOfFileName == -1 || cursor.isNull(_cursorIndexOfFileName)) {
      _tmpFileName = null;
    } else {
      _tmpFileName = cursor.getString(_cursorIndexOfFileName);
    }
    final String _tmpDownloadUrl;
    if (_cursorIndexOfDownloadUrl == -1 || cursor.isNull(_cursorIndexOfDownloadUrl)) {
      _tmpDownloadUrl = null;
    } else {
      _tmpDownloadUrl = cursor.getString(_cursorIndexOfDownloadUrl);
    }
    // Arguments are positional and must follow BookShelfBook's constructor order. Swapping two of
    // the String values would still compile but put data in the wrong fields.
    _entity = new BookShelfBook(_tmpBookType,_tmpRishiAmritId,_tmpBookProductId,_tmpLanguage,_tmpName,_tmpImage,_tmpDownloadStatus,_tmpFileName,_tmpDownloadUrl);
    if (_cursorIndexOfId != -1) {
      final Integer _tmpId;
      if (cursor.isNull(_cursorIndexOfId)) {
        _tmpId = null;
      } else {
        _tmpId = cursor.getInt(_cursorIndexOfId);
      }
      _entity.setId(_tmpId);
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
      // NULL progress stays null here, which is distinct from the -1 written by
      // rectifyStatusIfNeededBooks: the unfinished-book query skips both, for different reasons.
      if (cursor.isNull(_cursorIndexOfDownloadProgress)) {
        _tmpDownloadProgress = null;
      } else {
        _tmpDownloadProgress = cursor.getInt(_cursorIndexOfDownloadProgress);
      }
      _entity.setDownloadProgress(_tmpDownloadProgress);
    }
    if (_cursorIndexOfCreatedAt != -1) {
      final Long _tmpCreatedAt;
      if (cursor.isNull(_cursorIndexOfCreatedAt)) {
        _tmpCreatedAt = null;
      } else {
        // created_at is read as a 64-bit long, so values beyond the int range are kept whole.
        _tmpCreatedAt = cursor.getLong(_cursorIndexOfCreatedAt);
      }
      _entity.setCreatedAt(_tmpCreatedAt);
    }
    if (_cursorIndexOfUniqueKey != -1) {
      final String _tmpUniqueKey;
      if (cursor.isNull(_cursorIndexOfUniqueKey)) {
        _tmpUniqueKey = null;
      } else {
        _tmpUniqueKey = cursor.getString(_cursorIndexOfUniqueKey);
      }
      _entity.setUniqueKey(_tmpUniqueKey);
    }
    return _entity;
  }

  // Maps one cursor row to an Audio in the same name-based way as the book converter. Here
  // nineteen values go through the constructor, starting with id. track_type, download_status,
  // download_uid, download_progress and download_started_at are set afterwards, and only when
  // their column is present.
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
    // duration and sample_duration are read as text, not numbers, and passed on unchanged.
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
    // Like the book constructor call, this depends on argument order: the nineteen values must
    // line up with Audio's constructor parameters.
    _entity = new Audio(_tmpId,_tmpChildSequence,_tmpProductId,_tmpTrackFileName,_tmpDuration,_tmpName,_tmpSampleDuration,_tmpSampleFileId,_tmpVideoFile,_tmpIsPublished,_tmpSingles,_tmpImageName,_tmpLanguageSlug,_tmpLinkedProduct,_tmpProductName,_tmpPublishedAt,_tmpDescription,_tmpCompleteUrl,_tmpProductType);
    if (_cursorIndexOfTrackType != -1) {
      final int _tmpTrackType;
      // track_type is read without an isNull check, as a primitive int. A missing column skips the
      // setter, so Audio's own default stays.
      _tmpTrackType = cursor.getInt(_cursorIndexOfTrackType);
      _entity.setTrackType(_tmpTrackType);
    }
    if (_cursorIndexOfDownloadStatus != -1) {
      final Integer _tmpDownloadStatus;
      // Unlike the book's primitive status, Audio's download_status is boxed, so a stored NULL
      // reaches the entity as null rather than 0.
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
        // download_started_at is read as a long, in the same way as the book's created_at.
        _tmpDownloadStartedAt = cursor.getLong(_cursorIndexOfDownloadStartedAt);
      }
      _entity.setDownloadStartedAt(_tmpDownloadStartedAt);
    }
    return _entity;
  }

  // Every mapped column is a primitive, boxed number or String, so no type converters are needed
  // and the list is empty.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
