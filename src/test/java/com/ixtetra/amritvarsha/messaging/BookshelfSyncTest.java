package com.ixtetra.amritvarsha.messaging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixtetra.amritvarsha.R;
import com.ixtetra.amritvarsha.activities.MainActivity;
import com.ixtetra.amritvarsha.database.ebooks.Ebook;
import com.ixtetra.amritvarsha.database.ebooks.EbookRepository;
import com.ixtetra.amritvarsha.database.product_books.ProductBook;
import com.ixtetra.amritvarsha.database.product_books.ProductBookRepository;
import com.ixtetra.amritvarsha.fragments.BookJobTest;
import com.ixtetra.amritvarsha.fragments.BookShelfFragment;
import com.ixtetra.amritvarsha.fragments.CollectionFragment;
import com.ixtetra.amritvarsha.network.ApisHandler;
import com.ixtetra.amritvarsha.utils.SharedPrefs;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/** Jobs 26 and 27: the account's Firestore document and the bookshelf. */
public class BookshelfSyncTest extends BookJobTest {

    @Test
    public void signedInUserIsPublishedWithItsSubscriptionStatus() {
        subscribe(EMAIL);
        signIn(EMAIL, PASSWORD);
        waitFor("user id in Firestore", () -> "1001".equals(accountData().get("uid")));
        Map<String, Object> account = accountData();
        assertEquals(true, account.get("subsStatus"));
        for (String list : Arrays.asList("Books", "AudioPlaylists", "PlaylistTracks", "WatchItems", "WatchLists")) {
            assertEquals(list, Collections.emptyList(), account.get(list));
        }
    }

    @Test
    public void shelfAndAccountBooksStayInStep() {
        MainActivity main = signIn(EMAIL, PASSWORD).get();
        tap(main.findViewById(R.id.action_collection));
        tap(waitForScreen(main, CollectionFragment.class).getView().findViewById(R.id.book_shelf));
        BookShelfFragment shelf = waitForScreen(main, BookShelfFragment.class);
        // Once this device has the catalogue's books and has published its account and shelf,
        // another device of the account puts both books on its shelf.
        waitForCatalogueBooks(main);
        waitFor("this device's shelf on the account", () -> "1001".equals(accountData().get("uid"))
                && new SharedPrefs().getIsDeviceBookshelfUploadedOnFirebase());
        Map<String, Object> first = shelfEntry(201), second = shelfEntry(202);
        account().update("Books", Arrays.asList(first, second));
        waitForRow(shelf, R.id.book_shelf_list, (String) first.get("name"));
        waitForRow(shelf, R.id.book_shelf_list, (String) second.get("name"));

        // here the first one is deleted from the shelf
        waitForRow(shelf, R.id.book_shelf_list, (String) first.get("name")).findViewById(R.id.progress_layout).performLongClick();
        ListView menu = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals("Delete", menu.getAdapter().getItem(0).toString());
        ShadowLog.clear();
        menu.performItemClick(null, 0, 0);
        waitFor("first book off the account", () -> accountData().get("Books").equals(Collections.singletonList(second)));
        // The app syncs each snapshot on its own thread: this device's sync of that change is
        // done before the other device changes the books again.
        waitFor("this device's sync of the change", () -> ShadowLog.getLogsForTag("FirestoreBinder").stream()
                .anyMatch(l -> l.msg.equals("bookshelf already update with Firebase")));

        // ... and the other device takes the second one off
        account().update("Books", Collections.emptyList());
        RecyclerView list = shelf.getView().findViewById(R.id.book_shelf_list);
        waitFor("second book gone", () -> row(list, (String) second.get("name")) == null);
        assertNull(row(list, (String) first.get("name")));
    }

    /** A book as the app's shelf writes it to Firestore: its e-book file, name, cover and download path. */
    private static Map<String, Object> shelfEntry(int bookId) {
        ProductBook book = query(() -> new ProductBookRepository().getBookByBookId(bookId));
        String file = null;
        for (Ebook ebook : query(() -> new EbookRepository().getAllEbooks())) {
            if (ebook.getId().equals(book.getDigital_book_id())) file = ebook.getFile();
        }
        Map<String, Object> entry = new HashMap<>();
        entry.put("id", file);
        entry.put("name", book.getName());
        entry.put("image", book.getImageUrl());
        entry.put("offlineFlag", false);
        entry.put("path", ApisHandler.BASE_URL + "v-plus/api/ebook/download/signed-url?id=" + file);
        return entry;
    }
}
