/*
 * Gives read and write access to the download and listing data of three tables, Audio, Video and
 * RecordingSession, which share the same ten track columns. Each write method runs one prepared
 * UPDATE. The UPDATE is built once in the constructor and follows the same steps on every call:
 * acquire, bind, run inside a transaction, then release. Read methods build their SQL text, often
 * with one placeholder per input item, and bind arguments in the same order the placeholders
 * appear. They then either run the query at once or wrap it in LiveData, which the invalidation
 * tracker re-runs whenever a listed table changes. Every reader turns a cursor row into a Track
 * through its six-argument constructor and then four download setters.
 */
package com.ixtetra.amritvarsha.database.track;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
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
 * Holds the database and one reusable write statement per UPDATE. The constructor sets every
 * field, and the final modifier stops any of them from being reassigned.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class TrackDao_Impl implements TrackDao {
  // Every statement and query in this class runs against this database. It also supplies the
  // transaction calls and the invalidation tracker that the LiveData readers rely on.
  private final RoomDatabase __db;

  // The three table-wide reset statements in this group have no WHERE clause, so each one rewrites
  // the download columns of every row in its table.
  private final SharedSQLiteStatement __preparedStmtOfResetAudioDownloadState;

  private final SharedSQLiteStatement __preparedStmtOfResetVideoDownloadState;

  private final SharedSQLiteStatement __preparedStmtOfResetRecordingSessionDownloadState;

  // The pause statements change the status of rows in status 1 or 2 and leave all other rows
  // alone.
  private final SharedSQLiteStatement __preparedStmtOfPauseAllAudioInTransit;

  private final SharedSQLiteStatement __preparedStmtOfPauseAllVideoInTransit;

  private final SharedSQLiteStatement __preparedStmtOfPauseAllRecordingSessionInTransit;

  // The single reset statements pick their rows by download_uid, not by id.
  private final SharedSQLiteStatement __preparedStmtOfResetSingleAudioDownloadState;

  private final SharedSQLiteStatement __preparedStmtOfResetSingleVideoDownloadState;

  private final SharedSQLiteStatement __preparedStmtOfResetSingleRecordingSessionDownloadState;

  // The status, uid, progress and started-at statements that follow all pick a row by id, and each
  // one writes a single column.
  private final SharedSQLiteStatement __preparedStmtOfUpdateAudioDownloadStatus;

  private final SharedSQLiteStatement __preparedStmtOfUpdateVideoDownloadStatus;

  private final SharedSQLiteStatement __preparedStmtOfUpdateRecordingSessionDownloadStatus;

  private final SharedSQLiteStatement __preparedStmtOfUpdateAudioDownloadUid;

  private final SharedSQLiteStatement __preparedStmtOfUpdateVideoDownloadUid;

  private final SharedSQLiteStatement __preparedStmtOfUpdateRecordingSessionDownloadUid;

  private final SharedSQLiteStatement __preparedStmtOfUpdateAudioDownloadProgress;

  private final SharedSQLiteStatement __preparedStmtOfUpdateVideoDownloadProgress;

  private final SharedSQLiteStatement __preparedStmtOfUpdateRecordingSessionDownloadProgress;

  private final SharedSQLiteStatement __preparedStmtOfSetAudioDownloadStartedAt;

  private final SharedSQLiteStatement __preparedStmtOfSetVideoDownloadStartedAt;

  private final SharedSQLiteStatement __preparedStmtOfSetRecordingSessionDownloadStartedAt;

  // The rectify statements pick rows by download_uid and change their status only when the current
  // status is in a fixed set.
  private final SharedSQLiteStatement __preparedStmtOfRectifyStatusIfNeededAudio;

  private final SharedSQLiteStatement __preparedStmtOfRectifyStatusIfNeededVideo;

  private final SharedSQLiteStatement __preparedStmtOfRectifyStatusIfNeededRecordingSession;

  // Only the SQL text is given here, through createQuery. SharedSQLiteStatement compiles that text
  // against the database the first time the statement is acquired, so creating this object does no
  // database work yet.
  public TrackDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__preparedStmtOfResetAudioDownloadState = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Sets the same four values on every Audio row. For example, a table of 5 rows has all 5
        // rows set to status 0, progress 0, and NULL uid and start time.
        final String _query = "UPDATE Audio SET download_status = 0, download_uid = null, download_progress = 0, download_started_at = null";
        return _query;
      }
    };
    this.__preparedStmtOfResetVideoDownloadState = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE Video SET download_status = 0, download_uid = null, download_progress = 0, download_started_at = null";
        return _query;
      }
    };
    this.__preparedStmtOfResetRecordingSessionDownloadState = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE RecordingSession SET download_status = 0, download_uid = null, download_progress = 0, download_started_at = null";
        return _query;
      }
    };
    this.__preparedStmtOfPauseAllAudioInTransit = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Only rows whose status is 1 or 2 move to 6. A row already in 6 no longer matches, so a
        // second run right after the first changes nothing.
        final String _query = "UPDATE Audio SET download_status = 6 WHERE download_status = 1 OR download_status = 2";
        return _query;
      }
    };
    this.__preparedStmtOfPauseAllVideoInTransit = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE Video SET download_status = 6 WHERE download_status = 1 OR download_status = 2";
        return _query;
      }
    };
    this.__preparedStmtOfPauseAllRecordingSessionInTransit = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE RecordingSession SET download_status = 6 WHERE download_status = 1 OR download_status = 2";
        return _query;
      }
    };
    this.__preparedStmtOfResetSingleAudioDownloadState = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Clears the same four columns as the table-wide reset, but only where download_uid equals
        // the bound value. A NULL argument matches no row, because = NULL is never true in SQL.
        final String _query = "UPDATE Audio SET download_status = 0, download_uid = null, download_progress = 0, download_started_at = NULL WHERE download_uid = ?";
        return _query;
      }
    };
    this.__preparedStmtOfResetSingleVideoDownloadState = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE Video SET download_status = 0, download_uid = null, download_progress = 0, download_started_at = NULL WHERE download_uid = ?";
        return _query;
      }
    };
    this.__preparedStmtOfResetSingleRecordingSessionDownloadState = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE RecordingSession SET download_status = 0, download_uid = null, download_progress = 0, download_started_at = NULL WHERE download_uid = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateAudioDownloadStatus = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The first placeholder is the new status and the second is the row id. The methods below
        // must bind their arguments in that order.
        final String _query = "UPDATE Audio SET download_status = ? WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateVideoDownloadStatus = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE Video SET download_status = ? WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateRecordingSessionDownloadStatus = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE RecordingSession SET download_status = ? WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateAudioDownloadUid = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Any string or NULL can be written here, and NULL clears the uid of that row.
        final String _query = "UPDATE Audio SET download_uid = ? WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateVideoDownloadUid = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE Video SET download_uid = ? WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateRecordingSessionDownloadUid = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE RecordingSession SET download_uid = ? WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateAudioDownloadProgress = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The SQL does no range check on progress, so any int the caller passes is stored as it
        // is.
        final String _query = "UPDATE Audio SET download_progress = ? WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateVideoDownloadProgress = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE Video SET download_progress = ? WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateRecordingSessionDownloadProgress = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE RecordingSession SET download_progress = ? WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfSetAudioDownloadStartedAt = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The start time is stored as a 64-bit integer in the row chosen by id.
        final String _query = "UPDATE Audio SET download_started_at = ? WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfSetVideoDownloadStartedAt = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE Video SET download_started_at = ? WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfSetRecordingSessionDownloadStartedAt = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE RecordingSession SET download_started_at = ? WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfRectifyStatusIfNeededAudio = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // A row keyed by uid whose status is 1, 2 or 6 becomes 4. For example, a row in status 2
        // becomes 4, while a row in status 0 or 4 is left unchanged.
        final String _query = "UPDATE Audio SET download_status = 4 WHERE download_uid = ? AND download_status IN (1, 2, 6)";
        return _query;
      }
    };
    this.__preparedStmtOfRectifyStatusIfNeededVideo = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE Video SET download_status = 4 WHERE download_uid = ? AND download_status IN (1, 2, 6)";
        return _query;
      }
    };
    this.__preparedStmtOfRectifyStatusIfNeededRecordingSession = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE RecordingSession SET download_status = 4 WHERE download_uid = ? AND download_status IN (1, 2, 6)";
        return _query;
      }
    };
  }

  // Every write method below uses the same steps as this one: assert, acquire, bind, begin,
  // execute, mark successful, end, release. The number of changed rows returned by
  // executeUpdateDelete is thrown away, so a caller cannot tell whether any row matched.
  @Override
  public void resetAudioDownloadState() {
    // Throws if the calling thread is already inside a Room suspending transaction, before any
    // statement is taken.
    __db.assertNotSuspendingTransaction();
    // Takes the shared compiled statement. If another call is holding it, SharedSQLiteStatement
    // hands out a new one instead.
    final SupportSQLiteStatement _stmt = __preparedStmtOfResetAudioDownloadState.acquire();
    try {
      // The update commits only because setTransactionSuccessful runs before endTransaction. If
      // executeUpdateDelete throws, that call is skipped and endTransaction rolls the change back.
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      // Runs in the outer finally block, so the statement goes back for reuse even when the update
      // or the transaction fails.
      __preparedStmtOfResetAudioDownloadState.release(_stmt);
    }
  }

  // Works the same way as the Audio reset, but only on the Video table. Rows in the other two
  // tables keep their download state.
  @Override
  public void resetVideoDownloadState() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfResetVideoDownloadState.acquire();
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfResetVideoDownloadState.release(_stmt);
    }
  }

  // Works the same way as the Audio reset, but only on the RecordingSession table.
  @Override
  public void resetRecordingSessionDownloadState() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfResetRecordingSessionDownloadState.acquire();
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfResetRecordingSessionDownloadState.release(_stmt);
    }
  }

  // Moves Audio rows in status 1 or 2 to status 6 within a single transaction. Rows in any other
  // status stay as they are.
  @Override
  public void pauseAllAudioInTransit() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfPauseAllAudioInTransit.acquire();
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfPauseAllAudioInTransit.release(_stmt);
    }
  }

  // Does the same status move as the Audio pause, but only on Video rows.
  @Override
  public void pauseAllVideoInTransit() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfPauseAllVideoInTransit.acquire();
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfPauseAllVideoInTransit.release(_stmt);
    }
  }

  // Does the same status move as the Audio pause, but only on RecordingSession rows.
  @Override
  public void pauseAllRecordingSessionInTransit() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfPauseAllRecordingSessionInTransit.acquire();
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfPauseAllRecordingSessionInTransit.release(_stmt);
    }
  }

  // Resets the Audio rows that carry this uid. If the uid is null, or no row carries it, the
  // update changes nothing and gives no error.
  @Override
  public void resetSingleAudioDownloadState(String downloadUid) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfResetSingleAudioDownloadState.acquire();
    // SQLite numbers placeholders from 1, so index 1 is the single uid placeholder.
    int _argIndex = 1;
    // A null uid is bound as SQL NULL instead of being passed to bindString.
    if (downloadUid == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, downloadUid);
    }
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfResetSingleAudioDownloadState.release(_stmt);
    }
  }

  // Resets the Video rows that carry this uid. A null or unknown uid leaves the table unchanged.
  @Override
  public void resetSingleVideoDownloadState(String downloadUid) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfResetSingleVideoDownloadState.acquire();
    int _argIndex = 1;
    if (downloadUid == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, downloadUid);
    }
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfResetSingleVideoDownloadState.release(_stmt);
    }
  }

  // Resets the RecordingSession rows that carry this uid. A null or unknown uid leaves the table
  // unchanged.
  @Override
  public void resetSingleRecordingSessionDownloadState(String downloadUid) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfResetSingleRecordingSessionDownloadState.acquire();
    int _argIndex = 1;
    if (downloadUid == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, downloadUid);
    }
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfResetSingleRecordingSessionDownloadState.release(_stmt);
    }
  }

  // The parameters come in as id and then status, but they are bound as status and then id,
  // because that is the placeholder order in the SQL. For example, (7, 3) runs "SET
  // download_status = 3 WHERE id = 7". Swapping the bind order would write the id as the status.
  @Override
  public void updateAudioDownloadStatus(int audioId, int newStatus) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateAudioDownloadStatus.acquire();
    int _argIndex = 1;
    // bindLong widens the int status, and SQLite stores it as an integer.
    _stmt.bindLong(_argIndex, newStatus);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, audioId);
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfUpdateAudioDownloadStatus.release(_stmt);
    }
  }

  // Works the same way as the Audio status update but targets Video. An id with no matching row
  // changes nothing.
  @Override
  public void updateVideoDownloadStatus(int videoId, int newStatus) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateVideoDownloadStatus.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, newStatus);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, videoId);
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfUpdateVideoDownloadStatus.release(_stmt);
    }
  }

  // Works the same way as the Audio status update but targets RecordingSession, keyed by session
  // id.
  @Override
  public void updateRecordingSessionDownloadStatus(int sessionId, int newStatus) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateRecordingSessionDownloadStatus.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, newStatus);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, sessionId);
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfUpdateRecordingSessionDownloadStatus.release(_stmt);
    }
  }

  // Binds the uid first and the id second, matching the SQL. A null uid writes NULL, which later
  // stops uid-keyed lookups such as getAudioDownloadStatus from finding this row.
  @Override
  public void updateAudioDownloadUid(int id, String downloadUid) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateAudioDownloadUid.acquire();
    int _argIndex = 1;
    if (downloadUid == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, downloadUid);
    }
    _argIndex = 2;
    _stmt.bindLong(_argIndex, id);
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfUpdateAudioDownloadUid.release(_stmt);
    }
  }

  // Sets or clears the Video uid for one id, with the same binding rules as the Audio version.
  @Override
  public void updateVideoDownloadUid(int id, String downloadUid) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateVideoDownloadUid.acquire();
    int _argIndex = 1;
    if (downloadUid == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, downloadUid);
    }
    _argIndex = 2;
    _stmt.bindLong(_argIndex, id);
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfUpdateVideoDownloadUid.release(_stmt);
    }
  }

  // Sets or clears the RecordingSession uid for one id, with the same binding rules as the Audio
  // version.
  @Override
  public void updateRecordingSessionDownloadUid(int id, String downloadUid) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateRecordingSessionDownloadUid.acquire();
    int _argIndex = 1;
    if (downloadUid == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, downloadUid);
    }
    _argIndex = 2;
    _stmt.bindLong(_argIndex, id);
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfUpdateRecordingSessionDownloadUid.release(_stmt);
    }
  }

  // Binds progress first and the id second. For example, (12, 40) runs "SET download_progress = 40
  // WHERE id = 12". An id with no matching row changes nothing and raises no error.
  @Override
  public void updateAudioDownloadProgress(int audioId, int newProgress) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateAudioDownloadProgress.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, newProgress);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, audioId);
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfUpdateAudioDownloadProgress.release(_stmt);
    }
  }

  // Writes the progress of one Video row, with arguments bound as progress then id.
  @Override
  public void updateVideoDownloadProgress(int videoId, int newProgress) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateVideoDownloadProgress.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, newProgress);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, videoId);
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfUpdateVideoDownloadProgress.release(_stmt);
    }
  }

  // Writes the progress of one RecordingSession row, with arguments bound as progress then id.
  @Override
  public void updateRecordingSessionDownloadProgress(int sessionId, int newProgress) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateRecordingSessionDownloadProgress.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, newProgress);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, sessionId);
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfUpdateRecordingSessionDownloadProgress.release(_stmt);
    }
  }

  // The long start time goes to placeholder 1 and the int id to placeholder 2, both through
  // bindLong. There is no way to write NULL here; only the table-wide and single resets set this
  // column to NULL.
  @Override
  public void setAudioDownloadStartedAt(int audioId, long downloadStartedAt) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfSetAudioDownloadStartedAt.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, downloadStartedAt);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, audioId);
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfSetAudioDownloadStartedAt.release(_stmt);
    }
  }

  // Writes the start time of one Video row, with arguments in the same order as the Audio version.
  @Override
  public void setVideoDownloadStartedAt(int videoId, long downloadStartedAt) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfSetVideoDownloadStartedAt.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, downloadStartedAt);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, videoId);
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfSetVideoDownloadStartedAt.release(_stmt);
    }
  }

  // Writes the start time of one RecordingSession row, with arguments in the same order as the
  // Audio version.
  @Override
  public void setRecordingSessionDownloadStartedAt(int sessionId, long downloadStartedAt) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfSetRecordingSessionDownloadStartedAt.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, downloadStartedAt);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, sessionId);
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfSetRecordingSessionDownloadStartedAt.release(_stmt);
    }
  }

  // Runs the Audio rectify statement for one uid. Rows with that uid in a status other than 1, 2
  // or 6 are left alone, and a null uid matches no row.
  @Override
  public void rectifyStatusIfNeededAudio(String downloadUid) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfRectifyStatusIfNeededAudio.acquire();
    int _argIndex = 1;
    if (downloadUid == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, downloadUid);
    }
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfRectifyStatusIfNeededAudio.release(_stmt);
    }
  }

  // Applies the same status check and change to Video rows that carry this uid.
  @Override
  public void rectifyStatusIfNeededVideo(String downloadUid) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfRectifyStatusIfNeededVideo.acquire();
    int _argIndex = 1;
    if (downloadUid == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, downloadUid);
    }
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfRectifyStatusIfNeededVideo.release(_stmt);
    }
  }

  // Applies the same status check and change to RecordingSession rows that carry this uid.
  @Override
  public void rectifyStatusIfNeededRecordingSession(String downloadUid) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfRectifyStatusIfNeededRecordingSession.acquire();
    int _argIndex = 1;
    if (downloadUid == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, downloadUid);
    }
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfRectifyStatusIfNeededRecordingSession.release(_stmt);
    }
  }

  // Builds an IN list with one placeholder per id. For example, ids [3, 5, 9] produce "id IN
  // (?,?,?)" with arguments at indexes 1 to 3. The query and its bound values are fixed here, and
  // every later re-run of the LiveData reuses them.
  @Override
  public LiveData<List<Track>> getAudioTracksForIds(List<Integer> trackIds) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM Audio WHERE id IN (");
    // A null list still gets one placeholder, which is then bound to NULL. Because "id IN (NULL)"
    // matches no row, the LiveData emits an empty list.
    final int _inputSize = trackIds == null ? 1 : trackIds.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    // Besides matching the ids, the rows must have track_type 0, and they are returned in
    // ascending id order.
    _stringBuilder.append(") AND track_type = 0 ORDER BY id ASC");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    // Takes a pooled query object that has room for exactly _argCount bound arguments.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    if (trackIds == null) {
      _statement.bindNull(_argIndex);
    } else {
      for (Integer _item : trackIds) {
        // A null entry in the list is bound as NULL, which no id equals, so it adds no rows.
        if (_item == null) {
          _statement.bindNull(_argIndex);
        } else {
          _statement.bindLong(_argIndex, _item);
        }
        _argIndex++;
      }
    }
    // While the LiveData is observed, it runs the callable off the main thread and runs it again
    // each time the Audio table is invalidated. The false argument means the query is not wrapped
    // in a transaction.
    return __db.getInvalidationTracker().<List<Track>>createLiveData(new String[]{"Audio"}, false, new Callable<List<Track>>() {
      @Override
      public List<Track> call() throws Exception {
        // Each run opens a new cursor on the same bound statement, so every emission reflects the
        // current contents of the table.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // SELECT * returns columns in table order, so each column position is looked up by name.
          // The lookup throws if a column is missing.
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
          // The list is pre-sized to the row count so that adding rows never grows the backing
          // array.
          final List<Track> _result = new ArrayList<Track>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final Track _item;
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
            final int _tmpTrackType;
            // Track type goes into a primitive int and is read without the null check used for the
            // other columns.
            _tmpTrackType = _cursor.getInt(_cursorIndexOfTrackType);
            // The constructor takes the first six columns, and the four download columns are set
            // afterwards through setters.
            _item = new Track(_tmpId,_tmpName,_tmpImageName,_tmpProductName,_tmpTrackFileName,_tmpTrackType);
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
          // The cursor is closed after each run, but the statement is kept so the next
          // invalidation can run it again.
          _cursor.close();
        }
      }

      // The pooled query is released only when this callable is finalized, because every re-run of
      // the LiveData needs the same bound statement.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Reads Video rows for the given ids, with the same placeholder, null and ordering rules as the
  // Audio version.
  @Override
  public LiveData<List<Track>> getVideoTracksForIds(List<Integer> trackIds) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM Video WHERE id IN (");
    final int _inputSize = trackIds == null ? 1 : trackIds.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    // Filters on track_type 1, in place of the value 0 used by the Audio query.
    _stringBuilder.append(") AND track_type = 1 ORDER BY id ASC");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    if (trackIds == null) {
      _statement.bindNull(_argIndex);
    } else {
      for (Integer _item : trackIds) {
        if (_item == null) {
          _statement.bindNull(_argIndex);
        } else {
          _statement.bindLong(_argIndex, _item);
        }
        _argIndex++;
      }
    }
    // Only invalidations of the Video table trigger a re-run. Changes to Audio or RecordingSession
    // do not refresh this LiveData.
    return __db.getInvalidationTracker().<List<Track>>createLiveData(new String[]{"Video"}, false, new Callable<List<Track>>() {
      @Override
      public List<Track> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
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
          final List<Track> _result = new ArrayList<Track>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final Track _item;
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
            final int _tmpTrackType;
            _tmpTrackType = _cursor.getInt(_cursorIndexOfTrackType);
            _item = new Track(_tmpId,_tmpName,_tmpImageName,_tmpProductName,_tmpTrackFileName,_tmpTrackType);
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

  // Reads RecordingSession rows for the given ids, with the same placeholder, null and ordering
  // rules as the Audio version.
  @Override
  public LiveData<List<Track>> getSessionTracksForIds(List<Integer> trackIds) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM RecordingSession WHERE id IN (");
    final int _inputSize = trackIds == null ? 1 : trackIds.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    // Filters on track_type 2.
    _stringBuilder.append(") AND track_type = 2 ORDER BY id ASC");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    if (trackIds == null) {
      _statement.bindNull(_argIndex);
    } else {
      for (Integer _item : trackIds) {
        if (_item == null) {
          _statement.bindNull(_argIndex);
        } else {
          _statement.bindLong(_argIndex, _item);
        }
        _argIndex++;
      }
    }
    // Only invalidations of the RecordingSession table trigger a re-run.
    return __db.getInvalidationTracker().<List<Track>>createLiveData(new String[]{"RecordingSession"}, false, new Callable<List<Track>>() {
      @Override
      public List<Track> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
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
          final List<Track> _result = new ArrayList<Track>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final Track _item;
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
            final int _tmpTrackType;
            _tmpTrackType = _cursor.getInt(_cursorIndexOfTrackType);
            _item = new Track(_tmpId,_tmpName,_tmpImageName,_tmpProductName,_tmpTrackFileName,_tmpTrackType);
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

  // Takes three independent id lists, one per table, and merges the matches with UNION into one
  // list. For example, audio [1, 2], video null and session [4] need 2 + 1 + 1 = 4 arguments:
  // audio ids at 1 and 2, NULL at 3, and session id 4 at index 4.
  @Override
  public LiveData<List<Track>> getAllTracksByIds(List<Integer> audioIds, List<Integer> videoIds,
      List<Integer> sessionIds) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // All three SELECTs list the same ten columns in the same order, because UNION lines columns
    // up by position. The reader below depends on exactly this order.
    _stringBuilder.append("SELECT id, name, image_name, product_name, track_file_name, track_type, download_status, download_progress, download_uid, download_started_at FROM Audio WHERE  id IN (");
    final int _inputSize = audioIds == null ? 1 : audioIds.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(") ");
    // UNION drops a row only if it equals another row in all ten columns. An Audio row and a Video
    // row with the same id but any differing column both stay in the result.
    _stringBuilder.append(" UNION SELECT id, name, image_name, product_name, track_file_name, track_type, download_status, download_progress, download_uid, download_started_at FROM Video WHERE  id IN (");
    final int _inputSize_1 = videoIds == null ? 1 : videoIds.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize_1);
    _stringBuilder.append(") ");
    _stringBuilder.append(" UNION SELECT id, name, image_name, product_name, track_file_name, track_type, download_status, download_progress, download_uid, download_started_at FROM RecordingSession WHERE  id IN (");
    final int _inputSize_2 = sessionIds == null ? 1 : sessionIds.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize_2);
    _stringBuilder.append(") ");
    final String _sql = _stringBuilder.toString();
    // The total argument count is the sum of the three group sizes, where each null list counts as
    // 1.
    final int _argCount = 0 + _inputSize + _inputSize_1 + _inputSize_2;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    if (audioIds == null) {
      _statement.bindNull(_argIndex);
    } else {
      for (Integer _item : audioIds) {
        if (_item == null) {
          _statement.bindNull(_argIndex);
        } else {
          _statement.bindLong(_argIndex, _item);
        }
        _argIndex++;
      }
    }
    // The start of the video group is computed from the sizes instead of continuing from the audio
    // loop. With a null audio list, index 1 is bound but never advanced, and this reset still
    // moves to index 2.
    _argIndex = 1 + _inputSize;
    if (videoIds == null) {
      _statement.bindNull(_argIndex);
    } else {
      for (Integer _item_1 : videoIds) {
        if (_item_1 == null) {
          _statement.bindNull(_argIndex);
        } else {
          _statement.bindLong(_argIndex, _item_1);
        }
        _argIndex++;
      }
    }
    // The session group starts right after the audio and video placeholders, at index 1 +
    // _inputSize + _inputSize_1.
    _argIndex = 1 + _inputSize + _inputSize_1;
    if (sessionIds == null) {
      _statement.bindNull(_argIndex);
    } else {
      for (Integer _item_2 : sessionIds) {
        if (_item_2 == null) {
          _statement.bindNull(_argIndex);
        } else {
          _statement.bindLong(_argIndex, _item_2);
        }
        _argIndex++;
      }
    }
    // A change to any of the three tables re-runs the query with the same bound ids.
    return __db.getInvalidationTracker().<List<Track>>createLiveData(new String[]{"Audio","Video","RecordingSession"}, false, new Callable<List<Track>>() {
      @Override
      public List<Track> call() throws Exception {
        // The SQL has no ORDER BY, so rows come back in whatever order SQLite produces for the
        // UNION.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<Track> _result = new ArrayList<Track>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final Track _item;
            final Integer _tmpId;
            // Columns are read by position 0 to 9, following the SELECT list. Progress is at 7 and
            // uid at 8, so any change to the SELECT list has to be matched in these indexes.
            if (_cursor.isNull(0)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getInt(0);
            }
            final String _tmpName;
            if (_cursor.isNull(1)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(1);
            }
            final String _tmpImageName;
            if (_cursor.isNull(2)) {
              _tmpImageName = null;
            } else {
              _tmpImageName = _cursor.getString(2);
            }
            final String _tmpProductName;
            if (_cursor.isNull(3)) {
              _tmpProductName = null;
            } else {
              _tmpProductName = _cursor.getString(3);
            }
            final String _tmpTrackFileName;
            if (_cursor.isNull(4)) {
              _tmpTrackFileName = null;
            } else {
              _tmpTrackFileName = _cursor.getString(4);
            }
            final int _tmpTrackType;
            _tmpTrackType = _cursor.getInt(5);
            _item = new Track(_tmpId,_tmpName,_tmpImageName,_tmpProductName,_tmpTrackFileName,_tmpTrackType);
            final Integer _tmpDownloadStatus;
            if (_cursor.isNull(6)) {
              _tmpDownloadStatus = null;
            } else {
              _tmpDownloadStatus = _cursor.getInt(6);
            }
            _item.setDownloadStatus(_tmpDownloadStatus);
            final Integer _tmpDownloadProgress;
            if (_cursor.isNull(7)) {
              _tmpDownloadProgress = null;
            } else {
              _tmpDownloadProgress = _cursor.getInt(7);
            }
            _item.setDownloadProgress(_tmpDownloadProgress);
            final String _tmpDownloadUid;
            if (_cursor.isNull(8)) {
              _tmpDownloadUid = null;
            } else {
              _tmpDownloadUid = _cursor.getString(8);
            }
            _item.setDownloadUid(_tmpDownloadUid);
            final Long _tmpDownloadStartedAt;
            if (_cursor.isNull(9)) {
              _tmpDownloadStartedAt = null;
            } else {
              _tmpDownloadStartedAt = _cursor.getLong(9);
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

  // Joins each table with PlaylistTracks on track id and the matching track_type, and binds the
  // same playlist id to all three placeholders. The PlaylistTracks row id is returned as
  // playlist_order and used only for sorting. For example, entries with ids 10 (audio 3), 11
  // (video 3) and 12 (audio 3) give three Tracks in the order 10, 11, 12. Audio 3 appears twice
  // because playlist_order makes its two rows different.
  @Override
  public LiveData<List<Track>> getTracksForPlaylist(int playlistId) {
    final String _sql = "SELECT a.id, a.name, a.image_name, a.product_name, a.track_file_name, a.track_type, a.download_status, a.download_progress, a.download_uid, a.download_started_at, p.id AS playlist_order FROM Audio a JOIN PlaylistTracks p ON a.id = p.track_id AND p.track_type=0 AND playlist_id = ?  UNION SELECT v.id, v.name, v.image_name, v.product_name, v.track_file_name, v.track_type, v.download_status, v.download_progress, v.download_uid, v.download_started_at, p2.id AS playlist_order FROM Video v JOIN PlaylistTracks p2 ON v.id = p2.track_id AND p2.track_type=1 AND p2.playlist_id = ? UNION SELECT r.id, r.name, r.image_name, r.product_name, r.track_file_name, r.track_type, r.download_status, r.download_progress, r.download_uid, r.download_started_at, p3.id AS playlist_order FROM RecordingSession r JOIN PlaylistTracks p3 ON r.id = p3.track_id AND p3.track_type=2 AND p3.playlist_id = ?  ORDER BY playlist_order ASC";
    // The SQL has three placeholders, one in each branch of the UNION, so the query is sized for 3
    // arguments.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, playlistId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, playlistId);
    _argIndex = 3;
    _statement.bindLong(_argIndex, playlistId);
    // PlaylistTracks is also observed, so adding, removing or reordering playlist entries re-emits
    // the list.
    return __db.getInvalidationTracker().<List<Track>>createLiveData(new String[]{"Audio","PlaylistTracks","Video","RecordingSession"}, false, new Callable<List<Track>>() {
      @Override
      public List<Track> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<Track> _result = new ArrayList<Track>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final Track _item;
            final Integer _tmpId;
            // Only columns 0 to 9 are read. Column 10, playlist_order, shapes the row order but is
            // not stored in Track.
            if (_cursor.isNull(0)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getInt(0);
            }
            final String _tmpName;
            if (_cursor.isNull(1)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(1);
            }
            final String _tmpImageName;
            if (_cursor.isNull(2)) {
              _tmpImageName = null;
            } else {
              _tmpImageName = _cursor.getString(2);
            }
            final String _tmpProductName;
            if (_cursor.isNull(3)) {
              _tmpProductName = null;
            } else {
              _tmpProductName = _cursor.getString(3);
            }
            final String _tmpTrackFileName;
            if (_cursor.isNull(4)) {
              _tmpTrackFileName = null;
            } else {
              _tmpTrackFileName = _cursor.getString(4);
            }
            final int _tmpTrackType;
            _tmpTrackType = _cursor.getInt(5);
            _item = new Track(_tmpId,_tmpName,_tmpImageName,_tmpProductName,_tmpTrackFileName,_tmpTrackType);
            final Integer _tmpDownloadStatus;
            if (_cursor.isNull(6)) {
              _tmpDownloadStatus = null;
            } else {
              _tmpDownloadStatus = _cursor.getInt(6);
            }
            _item.setDownloadStatus(_tmpDownloadStatus);
            final Integer _tmpDownloadProgress;
            if (_cursor.isNull(7)) {
              _tmpDownloadProgress = null;
            } else {
              _tmpDownloadProgress = _cursor.getInt(7);
            }
            _item.setDownloadProgress(_tmpDownloadProgress);
            final String _tmpDownloadUid;
            if (_cursor.isNull(8)) {
              _tmpDownloadUid = null;
            } else {
              _tmpDownloadUid = _cursor.getString(8);
            }
            _item.setDownloadUid(_tmpDownloadUid);
            final Long _tmpDownloadStartedAt;
            if (_cursor.isNull(9)) {
              _tmpDownloadStartedAt = null;
            } else {
              _tmpDownloadStartedAt = _cursor.getLong(9);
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

  // Binds the same status values into all three IN lists. For example, statuses (1, 2) need 6
  // arguments, with 1 and 2 at indexes 1–2, again at 3–4 and again at 5–6.
  @Override
  public LiveData<List<Track>> getAllTracksByStatus(int... downloadStatus) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT id, name, image_name, product_name, track_file_name, track_type, download_status, download_progress, download_uid, download_started_at FROM Audio WHERE  download_status IN (");
    // A null array gives one NULL placeholder per table, so no row matches. Calling the method
    // with no arguments passes an empty array of length 0.
    final int _inputSize = downloadStatus == null ? 1 : downloadStatus.length;
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(") ");
    _stringBuilder.append(" UNION SELECT id, name, image_name, product_name, track_file_name, track_type, download_status, download_progress, download_uid, download_started_at FROM Video WHERE  download_status IN (");
    final int _inputSize_1 = downloadStatus == null ? 1 : downloadStatus.length;
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize_1);
    _stringBuilder.append(") ");
    _stringBuilder.append(" UNION SELECT id, name, image_name, product_name, track_file_name, track_type, download_status, download_progress, download_uid, download_started_at FROM RecordingSession WHERE  download_status IN (");
    final int _inputSize_2 = downloadStatus == null ? 1 : downloadStatus.length;
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize_2);
    _stringBuilder.append(") ");
    // This ORDER BY sorts the whole UNION result. SQLite puts NULL values first in ascending
    // order, so tracks with no start time come first.
    _stringBuilder.append(" ORDER BY download_started_at ASC");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize + _inputSize_1 + _inputSize_2;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    if (downloadStatus == null) {
      _statement.bindNull(_argIndex);
    } else {
      // The values are primitive ints, so no per-item null check is needed, unlike the Integer
      // lists.
      for (int _item : downloadStatus) {
        _statement.bindLong(_argIndex, _item);
        _argIndex++;
      }
    }
    // The second group of placeholders starts right after the first, at index 1 + _inputSize.
    _argIndex = 1 + _inputSize;
    if (downloadStatus == null) {
      _statement.bindNull(_argIndex);
    } else {
      for (int _item_1 : downloadStatus) {
        _statement.bindLong(_argIndex, _item_1);
        _argIndex++;
      }
    }
    // The third group of placeholders starts after the first two, at index 1 + _inputSize +
    // _inputSize_1.
    _argIndex = 1 + _inputSize + _inputSize_1;
    if (downloadStatus == null) {
      _statement.bindNull(_argIndex);
    } else {
      for (int _item_2 : downloadStatus) {
        _statement.bindLong(_argIndex, _item_2);
        _argIndex++;
      }
    }
    // A change to any of the three tables re-runs the query with the same status values.
    return __db.getInvalidationTracker().<List<Track>>createLiveData(new String[]{"Audio","Video","RecordingSession"}, false, new Callable<List<Track>>() {
      @Override
      public List<Track> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<Track> _result = new ArrayList<Track>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final Track _item;
            final Integer _tmpId;
            if (_cursor.isNull(0)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getInt(0);
            }
            final String _tmpName;
            if (_cursor.isNull(1)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(1);
            }
            final String _tmpImageName;
            if (_cursor.isNull(2)) {
              _tmpImageName = null;
            } else {
              _tmpImageName = _cursor.getString(2);
            }
            final String _tmpProductName;
            if (_cursor.isNull(3)) {
              _tmpProductName = null;
            } else {
              _tmpProductName = _cursor.getString(3);
            }
            final String _tmpTrackFileName;
            if (_cursor.isNull(4)) {
              _tmpTrackFileName = null;
            } else {
              _tmpTrackFileName = _cursor.getString(4);
            }
            final int _tmpTrackType;
            _tmpTrackType = _cursor.getInt(5);
            _item = new Track(_tmpId,_tmpName,_tmpImageName,_tmpProductName,_tmpTrackFileName,_tmpTrackType);
            final Integer _tmpDownloadStatus;
            if (_cursor.isNull(6)) {
              _tmpDownloadStatus = null;
            } else {
              _tmpDownloadStatus = _cursor.getInt(6);
            }
            _item.setDownloadStatus(_tmpDownloadStatus);
            final Integer _tmpDownloadProgress;
            if (_cursor.isNull(7)) {
              _tmpDownloadProgress = null;
            } else {
              _tmpDownloadProgress = _cursor.getInt(7);
            }
            _item.setDownloadProgress(_tmpDownloadProgress);
            final String _tmpDownloadUid;
            if (_cursor.isNull(8)) {
              _tmpDownloadUid = null;
            } else {
              _tmpDownloadUid = _cursor.getString(8);
            }
            _item.setDownloadUid(_tmpDownloadUid);
            final Long _tmpDownloadStartedAt;
            if (_cursor.isNull(9)) {
              _tmpDownloadStartedAt = null;
            } else {
              _tmpDownloadStartedAt = _cursor.getLong(9);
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

  // Returns a list at once instead of LiveData, running the query on the calling thread. For each
  // table, a row must have its id in trackIds and its name in trackNames. The two arrays are
  // treated as separate sets, not as pairs, so ids [1, 2] with names ["A", "B"] also return a row
  // with id 1 named "B".
  @Override
  public List<Track> getTracksForIdsTitles(int[] trackIds, String[] trackNames) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT id, name, image_name, product_name, track_file_name, track_type, download_status, download_progress, download_uid, download_started_at ");
    _stringBuilder.append(" FROM Audio WHERE id IN (");
    final int _inputSize = trackIds == null ? 1 : trackIds.length;
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(") AND name IN (");
    final int _inputSize_1 = trackNames == null ? 1 : trackNames.length;
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize_1);
    _stringBuilder.append(") ");
    _stringBuilder.append(" UNION SELECT id, name, image_name, product_name, track_file_name, track_type, download_status, download_progress, download_uid, download_started_at ");
    _stringBuilder.append(" FROM Video WHERE id IN (");
    final int _inputSize_2 = trackIds == null ? 1 : trackIds.length;
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize_2);
    _stringBuilder.append(") AND name IN (");
    final int _inputSize_3 = trackNames == null ? 1 : trackNames.length;
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize_3);
    _stringBuilder.append(") ");
    _stringBuilder.append(" UNION SELECT id, name, image_name, product_name, track_file_name, track_type, download_status, download_progress, download_uid, download_started_at ");
    _stringBuilder.append(" FROM RecordingSession WHERE id IN (");
    final int _inputSize_4 = trackIds == null ? 1 : trackIds.length;
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize_4);
    _stringBuilder.append(") AND name IN (");
    final int _inputSize_5 = trackNames == null ? 1 : trackNames.length;
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize_5);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // There are six placeholder groups in the order ids, names, ids, names, ids, names. For
    // example, 2 ids and 3 names give 2 + 3 + 2 + 3 + 2 + 3 = 15 arguments.
    final int _argCount = 0 + _inputSize + _inputSize_1 + _inputSize_2 + _inputSize_3 + _inputSize_4 + _inputSize_5;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    if (trackIds == null) {
      _statement.bindNull(_argIndex);
    } else {
      for (int _item : trackIds) {
        _statement.bindLong(_argIndex, _item);
        _argIndex++;
      }
    }
    // With 2 ids and 3 names, the groups start at 1, 3, 6, 8, 11 and 13. Here the first names
    // group starts at index 3.
    _argIndex = 1 + _inputSize;
    if (trackNames == null) {
      _statement.bindNull(_argIndex);
    } else {
      // A null name in the array is bound as NULL, which no name equals.
      for (String _item_1 : trackNames) {
        if (_item_1 == null) {
          _statement.bindNull(_argIndex);
        } else {
          _statement.bindString(_argIndex, _item_1);
        }
        _argIndex++;
      }
    }
    // The second id group starts here, at index 6 in the 2-id, 3-name example.
    _argIndex = 1 + _inputSize + _inputSize_1;
    if (trackIds == null) {
      _statement.bindNull(_argIndex);
    } else {
      for (int _item_2 : trackIds) {
        _statement.bindLong(_argIndex, _item_2);
        _argIndex++;
      }
    }
    // The second names group starts here, at index 8 in the 2-id, 3-name example.
    _argIndex = 1 + _inputSize + _inputSize_1 + _inputSize_2;
    if (trackNames == null) {
      _statement.bindNull(_argIndex);
    } else {
      for (String _item_3 : trackNames) {
        if (_item_3 == null) {
          _statement.bindNull(_argIndex);
        } else {
          _statement.bindString(_argIndex, _item_3);
        }
        _argIndex++;
      }
    }
    // The third id group starts here, at index 11 in the 2-id, 3-name example.
    _argIndex = 1 + _inputSize + _inputSize_1 + _inputSize_2 + _inputSize_3;
    if (trackIds == null) {
      _statement.bindNull(_argIndex);
    } else {
      for (int _item_4 : trackIds) {
        _statement.bindLong(_argIndex, _item_4);
        _argIndex++;
      }
    }
    // The last names group starts here, at index 13 in the 2-id, 3-name example, and runs to the
    // final argument.
    _argIndex = 1 + _inputSize + _inputSize_1 + _inputSize_2 + _inputSize_3 + _inputSize_4;
    if (trackNames == null) {
      _statement.bindNull(_argIndex);
    } else {
      for (String _item_5 : trackNames) {
        if (_item_5 == null) {
          _statement.bindNull(_argIndex);
        } else {
          _statement.bindString(_argIndex, _item_5);
        }
        _argIndex++;
      }
    }
    // The suspending-transaction check runs only after all binding is done, right before the query
    // runs on this thread.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<Track> _result = new ArrayList<Track>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Track _item_6;
        final Integer _tmpId;
        if (_cursor.isNull(0)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getInt(0);
        }
        final String _tmpName;
        if (_cursor.isNull(1)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(1);
        }
        final String _tmpImageName;
        if (_cursor.isNull(2)) {
          _tmpImageName = null;
        } else {
          _tmpImageName = _cursor.getString(2);
        }
        final String _tmpProductName;
        if (_cursor.isNull(3)) {
          _tmpProductName = null;
        } else {
          _tmpProductName = _cursor.getString(3);
        }
        final String _tmpTrackFileName;
        if (_cursor.isNull(4)) {
          _tmpTrackFileName = null;
        } else {
          _tmpTrackFileName = _cursor.getString(4);
        }
        final int _tmpTrackType;
        _tmpTrackType = _cursor.getInt(5);
        // Row mapping follows the same ten-column positional layout as the UNION readers above.
        _item_6 = new Track(_tmpId,_tmpName,_tmpImageName,_tmpProductName,_tmpTrackFileName,_tmpTrackType);
        final Integer _tmpDownloadStatus;
        if (_cursor.isNull(6)) {
          _tmpDownloadStatus = null;
        } else {
          _tmpDownloadStatus = _cursor.getInt(6);
        }
        _item_6.setDownloadStatus(_tmpDownloadStatus);
        final Integer _tmpDownloadProgress;
        if (_cursor.isNull(7)) {
          _tmpDownloadProgress = null;
        } else {
          _tmpDownloadProgress = _cursor.getInt(7);
        }
        _item_6.setDownloadProgress(_tmpDownloadProgress);
        final String _tmpDownloadUid;
        if (_cursor.isNull(8)) {
          _tmpDownloadUid = null;
        } else {
          _tmpDownloadUid = _cursor.getString(8);
        }
        _item_6.setDownloadUid(_tmpDownloadUid);
        final Long _tmpDownloadStartedAt;
        if (_cursor.isNull(9)) {
          _tmpDownloadStartedAt = null;
        } else {
          _tmpDownloadStartedAt = _cursor.getLong(9);
        }
        _item_6.setDownloadStartedAt(_tmpDownloadStartedAt);
        _result.add(_item_6);
      }
      return _result;
    } finally {
      // The cursor and the statement are both released here, because this query runs once and is
      // never re-run.
      _cursor.close();
      _statement.release();
    }
  }

  // Returns the status from the first Audio row that carries the uid. The result is null when no
  // row matches, when the stored status is NULL, or when the uid is null, and callers cannot tell
  // these cases apart. If several rows share the uid, there is no ORDER BY to decide which one
  // comes first.
  @Override
  public Integer getAudioDownloadStatus(String downloadUid) {
    final String _sql = "SELECT download_status FROM Audio WHERE download_uid = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (downloadUid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, downloadUid);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final Integer _result;
      // moveToFirst returns false on an empty result, which leads to the null return.
      if (_cursor.moveToFirst()) {
        if (_cursor.isNull(0)) {
          _result = null;
        } else {
          _result = _cursor.getInt(0);
        }
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Looks up the Video status by uid, with the same null and first-row rules as the Audio version.
  @Override
  public Integer getVideoDownloadStatus(String downloadUid) {
    final String _sql = "SELECT download_status FROM Video WHERE download_uid = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (downloadUid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, downloadUid);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final Integer _result;
      if (_cursor.moveToFirst()) {
        if (_cursor.isNull(0)) {
          _result = null;
        } else {
          _result = _cursor.getInt(0);
        }
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Looks up the RecordingSession status by uid, with the same null and first-row rules as the
  // Audio version.
  @Override
  public Integer getRecordingSessionDownloadStatus(String downloadUid) {
    final String _sql = "SELECT download_status FROM RecordingSession WHERE download_uid = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (downloadUid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, downloadUid);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final Integer _result;
      if (_cursor.moveToFirst()) {
        if (_cursor.isNull(0)) {
          _result = null;
        } else {
          _result = _cursor.getInt(0);
        }
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns an empty list because every column maps directly to int, Integer, Long or String, so
  // no type converter classes are needed.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
