/*
 * Checks that a book added to the shelf is downloaded into the app's files, opens in its reader,
 * and reopens where the reader left it. Each test gets access to a book, signs in, adds it through
 * addToShelf, then taps the downloaded shelf row. The reader keeps its place in the
 * "book_last_read_page" preferences under the book's file name: as a JSON string for the epub and
 * as a page index for the PDF.
 */
package com.ixtetra.amritvarsha.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import com.ixtetra.amritvarsha.R;
import com.ixtetra.amritvarsha.activities.MainActivity;
import com.ixtetra.amritvarsha.database.bookshelf_books.BookShelfBook;

import org.json.JSONObject;
import org.junit.Test;

import java.io.File;

/** Job 29: the shelf downloads a book from its signed URL, opens it, and keeps where the reader was. */
public class BookReadingTest extends BookJobTest {

    @Test
    public void purchasedEpubOpensInTheReaderWhereItWasLeft() throws Exception {
        // Book 202 is reachable only through this purchase, since the account has no subscription.
        purchase(EMAIL, "book", 202, "Songs of the Soul"); // no subscription
        MainActivity main = signIn(EMAIL, PASSWORD).get();
        BookShelfFragment shelf = addToShelf(main, 202);
        BookShelfBook book = shelfBooks().get(0);
        // Tapping the row's progress area of a downloaded book opens it; the file must already sit
        // under files/book with some bytes.
        tap(waitForDownloaded(shelf, book.getName()).findViewById(R.id.progress_layout));
        assertTrue(new File(main.getFilesDir(), "book/" + book.getFileName()).length() > 0);

        SharedPreferences lastRead = main.getSharedPreferences("book_last_read_page", 0);
        // The reader saves its position after it opens, so the key is awaited rather than read at
        // once.
        waitFor("read position", () -> lastRead.contains(book.getFileName()));
        String position = lastRead.getString(book.getFileName(), null);
        assertTrue(position.contains("c1.xhtml"));
        // The position carries its save time in "created"; once the clock has moved past it, any
        // save made on reopening would carry a later time and make the final string differ, so
        // equality shows the reopened reader wrote no new position.
        long taken = new JSONObject(position).getLong("created");
        waitFor("a later moment", () -> System.currentTimeMillis() > taken);
        tap(waitForDownloaded(shelf, book.getName()).findViewById(R.id.progress_layout));
        assertEquals(position, lastRead.getString(book.getFileName(), null));
    }

    @Test
    public void pdfOpensAtTheLastPageRead() throws Exception {
        subscribe(EMAIL);
        MainActivity main = signIn(EMAIL, PASSWORD).get();
        BookShelfFragment shelf = addToShelf(main, 201);
        BookShelfBook book = shelfBooks().get(0);
        tap(waitForDownloaded(shelf, book.getName()).findViewById(R.id.progress_layout));
        waitForScreen(main, PdfReadFragment.class);
        SharedPreferences lastRead = main.getSharedPreferences("book_last_read_page", 0);
        // On its first opening the PDF reader saves page 0.
        waitFor("page saved", () -> lastRead.getInt(book.getFileName(), -1) == 0);

        main.onBackPressed();
        shelf = waitForScreen(main, BookShelfFragment.class);
        // Page indexes start at 0, so 2 is the third page; commit writes it before the next tap.
        lastRead.edit().putInt(book.getFileName(), 2).commit(); // the reader turned to the third page
        tap(waitForDownloaded(shelf, book.getName()).findViewById(R.id.progress_layout));
        waitForScreen(main, PdfReadFragment.class);
        // Still 2 after reopening, so the reader opened at the stored page instead of resetting it
        // to 0.
        assertEquals(2, lastRead.getInt(book.getFileName(), -1));
    }
}
