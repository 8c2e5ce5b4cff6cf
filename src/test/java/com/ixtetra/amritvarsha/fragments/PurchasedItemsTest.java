/*
 * Drives the signed-in app through its purchased-items screens and checks three things against
 * LocalBackend: bought audio and books are listed and open, a bought audio track does not unlock a
 * published book that shares its id, and a recording added to the local purchased-items store
 * joins the audio list. Each test seeds purchases and catalog records on the backend before
 * signIn. It then polls the repositories through query, and the list rows, until the data shows.
 * openPurchasedAudios is the shared way in to the purchases screen. publishBookWithTheAudiosId
 * gives the catalog state for book 1004.
 */
package com.ixtetra.amritvarsha.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixtetra.amritvarsha.R;
import com.ixtetra.amritvarsha.activities.MainActivity;
import com.ixtetra.amritvarsha.database.audio.AudioRepository;
import com.ixtetra.amritvarsha.database.product_books.ProductBookRepository;
import com.ixtetra.amritvarsha.database.purchased_items.PurchasedItem;
import com.ixtetra.amritvarsha.database.purchased_items.PurchasedItemRepository;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import backend.LocalBackend;

/**
 * Job 32: the account's purchases, from the purchased-downloads call. Book 1004 has the id of the
 * audio track bought: a purchase opens only an item of its own kind.
 */
public class PurchasedItemsTest extends BookJobTest {

    @Test
    public void purchasedAudiosAndBooksAreListedAndOpen() throws Exception {
        // The data is seeded before signIn, so it is already on the backend when the signed-in app
        // starts loading.
        publishBookWithTheAudiosId();
        MainActivity main = signIn(EMAIL, PASSWORD).get();
        PurchasedAudioFragment audios = openPurchasedAudios(main);
        // The expected row text is read from the stored audio record for 1004 rather than written
        // out, so this wait also proves that the purchase reached the local store.
        waitForRow(audios, R.id.purchased_audio, query(() -> new AudioRepository().getAudioByAudioId(1004).getName()));

        // The book tab is opened only once book 1004 is in the local book table. Its absence from
        // the purchased books list then comes from the purchase rules, not from a sync still under
        // way.
        waitForBookListed();
        tap(audios.getView().findViewById(R.id.purchased_book_tab));
        PurchasedBooksFragment books = waitForScreen(main, PurchasedBooksFragment.class);
        String book = query(() -> new ProductBookRepository().getBookByBookId(202).getName());
        View row = waitForRow(books, R.id.purchased_books, book);
        // Exactly one book row: bought book 202 is listed, while book 1004, published under the
        // same id as the bought audio, is not.
        assertEquals(1, ((RecyclerView) books.getView().findViewById(R.id.purchased_books)).getAdapter().getItemCount());
        tap(row.findViewById(R.id.show_details));
        // The details button must open the detail screen for the row's own book, passed as the
        // book_id argument.
        assertEquals(202, waitForScreen(main, BookDetailFragment.class).getArguments().getInt("book_id"));
    }

    @Test
    public void audioPurchaseLeavesTheBookWithItsIdLocked() throws Exception {
        publishBookWithTheAudiosId();
        MainActivity main = signIn(EMAIL, PASSWORD).get();
        // Waits until audio 1004 is stored as a purchase, so the lock seen below cannot come from
        // purchases not yet synced.
        waitFor("the purchases stored", () -> query(() -> new PurchasedItemRepository().getPurchasedAudio(1004)) != null);
        waitForBookListed();
        Button add = openBook(main, 1004).getView().findViewById(R.id.add_to_bookshelf);
        // The button text is polled because the detail screen fills it in asynchronously; a tap
        // before it reads Add to Bookshelf would test another state.
        waitFor("add button", () -> "Add to Bookshelf".contentEquals(add.getText()));
        tap(add);

        // The tap must raise the subscribe dialog instead of shelving the book, so the shelf stays
        // empty.
        TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_message);
        assertTrue(message.getText().toString().startsWith("Please subscribe"));
        assertTrue(shelfBooks().isEmpty());
    }

    @Test
    public void aRecordingBoughtAfterTheAudiosShowsBesideThemEachOnce() throws Exception {
        // Two audio purchases are seeded on the backend before sign-in; the recording comes later,
        // written straight into the local store.
        purchase(EMAIL, "audio", 1004, "Om Chant");
        purchase(EMAIL, "audio", 1001, "Gayatri Mantra");
        MainActivity main = signIn(EMAIL, PASSWORD).get();
        PurchasedAudioFragment audios = openPurchasedAudios(main);
        waitForRow(audios, R.id.purchased_audio, "Om Chant");
        waitForRow(audios, R.id.purchased_audio, "Gayatri Mantra");

        // Inserts a purchase of type recording while the purchases screen is open, to check that
        // the shown list picks up a change in the store. The block returns null because only the
        // insert matters.
        query(() -> {
            new PurchasedItemRepository().insert(Collections.singletonList(
                    new PurchasedItem(9702, 702, "Winter Retreat 2023", "recording")));
            return null;
        });
        RecyclerView list = audios.getView().findViewById(R.id.purchased_audio);
        waitForRow(audios, R.id.purchased_audio, "Winter Retreat 2023");
        List<String> shown = new ArrayList<>();
        // Collects the names from the row views currently attached; RecyclerView has children only
        // for laid-out rows, so all three must fit on screen.
        for (int i = 0; i < list.getChildCount(); i++) {
            shown.add(((TextView) list.getChildAt(i).findViewById(R.id.playlist_song_name)).getText().toString());
        }
        // Sorted because the row order is not under test. A name shown twice would give four
        // entries and fail the equality, which is the each-once check.
        Collections.sort(shown);
        assertEquals(Arrays.asList("Gayatri Mantra", "Om Chant", "Winter Retreat 2023"), shown);
    }

    /** Collection → purchased items, as a user opens it. */
    private static PurchasedAudioFragment openPurchasedAudios(MainActivity main) {
        // Each step waits for its fragment before the next findViewById, so every lookup hits a
        // view that has been created.
        tap(main.findViewById(R.id.action_collection));
        tap(waitForScreen(main, CollectionFragment.class).getView().findViewById(R.id.purchased_web_items));
        return waitForScreen(main, PurchasedAudioFragment.class);
    }

    /** asha buys audio track 1004 and book 202; book 1004 "Mantra Handbook" is published, not bought. */
    private static void publishBookWithTheAudiosId() throws Exception {
        purchase(EMAIL, "audio", 1004, "Om Chant");
        purchase(EMAIL, "book", 202, "Songs of the Soul");
        // Product 1004 is a published book linked to ebook 304 and to genre 13, so it enters the
        // catalog with the same numeric id as the bought audio track.
        LocalBackend.put("products", "{id:1004,product_type:'Book',digital_book_id:304,is_published:1,no_of_track_pages:4,"
                + "image_name:'mantra-handbook',language_slug:'english',linked_product:'E-book',name:'Mantra Handbook',"
                + "description:'Mantras.',complete_url:'mantra-handbook',published_at:'2024-03-01 10:00:00'}");
        LocalBackend.put("ebooks", "{id:304,physical_book_id:1004,file:'mantra-handbook.pdf',file_type:'pdf'}");
        LocalBackend.put("product/genre-product", "{id:27,genre_id:13,product_id:1004}");
    }

    private static void waitForBookListed() {
        // Polls the local book table until some book has id 1004.
        waitFor("book 1004 listed", () -> query(() -> new ProductBookRepository().getAllBooks()).stream()
                .anyMatch(book -> book.getId() == 1004));
    }
}
