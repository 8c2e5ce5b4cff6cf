/*
 * Checks adding a book to the bookshelf from its detail screen, with and without the right to it.
 * A purchased book lands in the shelf database, causes a signed-URL download request for its
 * e-book, and is written to the account's "Books" list in Firestore under its file name. A book
 * neither bought nor covered by a subscription shows a subscribe dialog, keeps the detail screen
 * on top and leaves the shelf empty.
 */
package com.ixtetra.amritvarsha.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.Button;
import android.widget.TextView;

import com.ixtetra.amritvarsha.R;
import com.ixtetra.amritvarsha.activities.MainActivity;
import com.ixtetra.amritvarsha.database.bookshelf_books.BookShelfBook;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;

import backend.LocalBackend;

/** Job 28: browse the books and add one to the bookshelf. */
public class BooksTest extends BookJobTest {

    @Test
    public void purchasedBookGoesOnTheShelfAndTheAccount() throws Exception {
        purchase(EMAIL, "book", 202, "Songs of the Soul"); // no subscription
        MainActivity main = signIn(EMAIL, PASSWORD).get();
        BookShelfFragment shelf = addToShelf(main, 202);
        BookShelfBook book = shelfBooks().get(0);
        waitForRow(shelf, R.id.book_shelf_list, book.getName());
        // The download runs in the background, so the test waits for the backend to log the
        // signed-URL request for e-book 302.
        waitFor("download of the e-book", () -> LocalBackend.requests().stream()
                .anyMatch(r -> r.path.equals("/v-plus/api/ebook/download/signed-url?id=302")));
        // The account document holds exactly one book, keyed by the same file name the shelf row
        // stores.
        List<?> books = (List<?>) accountData().get("Books");
        assertEquals(1, books.size());
        assertEquals(book.getFileName(), ((Map<?, ?>) books.get(0)).get("id"));
    }

    @Test
    public void bookNeitherBoughtNorSubscribedStaysLocked() throws Exception {
        MainActivity main = signIn(EMAIL, PASSWORD).get();
        BookDetailFragment detail = openBook(main, 201);
        Button add = detail.getView().findViewById(R.id.add_to_bookshelf);
        // Unlike addToShelf, this waits only for the label, not for the button to be clickable.
        waitFor("add button", () -> "Add to Bookshelf".contentEquals(add.getText()));
        tap(add);

        TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_message);
        assertTrue(message.getText().toString().startsWith("Please subscribe"));
        // The detail screen stays on top, so the locked tap opened no other screen.
        assertEquals(detail, top(main));
        assertTrue(shelfBooks().isEmpty());
    }
}
