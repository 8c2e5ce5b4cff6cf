package com.ixtetra.amritvarsha.database.bookshelf_books;

import com.ixtetra.amritvarsha.download.DownloadStatus;

/**
 * Download status codes of bookshelf books, the same numbers as DownloadStatus. A book still
 * downloading when the app starts again is moved to the paused state, from which it is resumed.
 */
public class BookDownloadStatus {
    public static final int IN_TRANSIT = DownloadStatus.DOWNLOADING;
    public static final int RESUMED = DownloadStatus.PAUSED;
}
