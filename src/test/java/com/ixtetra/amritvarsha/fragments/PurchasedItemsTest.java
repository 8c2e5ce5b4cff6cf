package com.ixtetra.amritvarsha.fragments;

import static org.junit.Assert.assertEquals;

import com.ixtetra.amritvarsha.R;
import com.ixtetra.amritvarsha.activities.MainActivity;
import com.ixtetra.amritvarsha.database.audio.AudioRepository;
import com.ixtetra.amritvarsha.database.product_books.ProductBookRepository;

import org.junit.Test;

/** Job 32: the account's purchases (asha: audio 1004 and book 202), from the purchased-downloads call. */
public class PurchasedItemsTest extends BookJobTest {

    @Test
    public void purchasedAudiosAndBooksAreListedAndOpen() {
        MainActivity main = signIn(EMAIL, PASSWORD).get();
        tap(main.findViewById(R.id.action_collection));
        tap(waitForScreen(main, CollectionFragment.class).getView().findViewById(R.id.purchased_web_items));
        PurchasedAudioFragment audios = waitForScreen(main, PurchasedAudioFragment.class);
        waitForRow(audios, R.id.purchased_audio, query(() -> new AudioRepository().getAudioByAudioId(1004).getName()));

        tap(audios.getView().findViewById(R.id.purchased_book_tab));
        PurchasedBooksFragment books = waitForScreen(main, PurchasedBooksFragment.class);
        String book = query(() -> new ProductBookRepository().getBookByBookId(202).getName());
        tap(waitForRow(books, R.id.purchased_books, book).findViewById(R.id.show_details));
        assertEquals(202, waitForScreen(main, BookDetailFragment.class).getArguments().getInt("book_id"));
    }
}
