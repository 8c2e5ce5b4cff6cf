package com.ixtetra.amritvarsha.fragments;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FirebaseFirestore;
import com.ixtetra.amritvarsha.JobTest;
import com.ixtetra.amritvarsha.R;
import com.ixtetra.amritvarsha.activities.MainActivity;
import com.ixtetra.amritvarsha.database.bookshelf_books.BookShelfBook;
import com.ixtetra.amritvarsha.database.bookshelf_books.BookShelfBookRepository;
import com.ixtetra.amritvarsha.database.product_books.ProductBookRepository;
import com.ixtetra.amritvarsha.migration.MigrationStatus;

import org.junit.Before;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

/**
 * Helpers of the book job tests: the home tabs and list rows, a tap as a
 * finger makes it (so a locked view's touch listener sees it), and the account's Firestore document.
 */
public abstract class BookJobTest extends JobTest {

    /** The Firestore stand-in lives as long as the JVM: each test starts with a new account document. */
    @Before
    public void freshAccountDocument() {
        account().set(new HashMap<>());
        idle();
    }

    protected static DocumentReference account() {
        return FirebaseFirestore.getInstance().collection("subsUsers").document("1001");
    }

    protected static Map<String, Object> accountData() {
        List<Map<String, Object>> data = new ArrayList<>();
        account().get().addOnCompleteListener(task -> data.add(task.getResult().getData()));
        idle();
        return data.get(0);
    }

    /** Taps the home tab with the given name, once the tab strip shows it. */
    protected static void openHomeTab(MainActivity main, String name) {
        TabLayout tabs = main.findViewById(R.id.tabs_list);
        waitFor("tab " + name, () -> tab(tabs, name) != null);
        tap(tab(tabs, name).view);
    }

    /** Waits until a row of the list (not one on its way out) shows the text and returns the row. */
    protected static View waitForRow(Fragment screen, int listId, String text) {
        RecyclerView list = screen.getView().findViewById(listId);
        View[] row = new View[1];
        waitFor("row " + text, () -> (row[0] = row(list, text)) != null);
        return row[0];
    }

    protected static View row(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (list.getChildAdapterPosition(row) != RecyclerView.NO_POSITION && shows(row, text)) return row;
        }
        return null;
    }

    private static boolean shows(View view, String text) {
        if (view instanceof TextView) return text.contentEquals(((TextView) view).getText());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    /** Runs a database read off the main thread, where the app's Room database allows it. */
    protected static <T> T query(Callable<T> read) {
        FutureTask<T> task = new FutureTask<>(read);
        new Thread(task).start();
        try {
            return task.get();
        } catch (InterruptedException | ExecutionException e) {
            throw new AssertionError(e);
        }
    }

    /** Waits until the catalogue's books and e-books are stored: the bundled assets hold older names. */
    protected static void waitForCatalogueBooks(MainActivity main) {
        waitFor("the catalogue's books", () -> MigrationStatus.getStatus(main).keySet()
                .containsAll(Arrays.asList(MigrationStatus.API_GET_PRODUCTBOOKS, MigrationStatus.API_GET_EBOOKS)));
    }

    /** Opens the Books tab, then the detail screen of the book with this id. */
    protected static BookDetailFragment openBook(MainActivity main, int id) throws Exception {
        waitForCatalogueBooks(main);
        openHomeTab(main, "Books");
        String name = query(() -> new ProductBookRepository().getBookByBookId(id).getName());
        tap(waitForRow(waitForScreen(main, BooksFragment.class), R.id.books_list, name).findViewById(R.id.show_details));
        BookDetailFragment detail = waitForScreen(main, BookDetailFragment.class);
        // Its button reads "Add to Bookshelf" before the e-book row has loaded, sooner than a
        // finger could tap it.
        Field ebook = BookDetailFragment.class.getDeclaredField("correspondingEbook");
        ebook.setAccessible(true);
        waitFor("the book's e-book", () -> {
            try {
                return ebook.get(detail) != null;
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        });
        return detail;
    }

    /** From the book's detail screen, taps "Add to Bookshelf" and returns the shelf it opens. */
    protected static BookShelfFragment addToShelf(MainActivity main, int id) throws Exception {
        Button add = openBook(main, id).getView().findViewById(R.id.add_to_bookshelf);
        waitFor("add button", () -> "Add to Bookshelf".contentEquals(add.getText()) && add.isClickable());
        tap(add);
        return waitForScreen(main, BookShelfFragment.class);
    }

    protected static List<BookShelfBook> shelfBooks() {
        return query(() -> new BookShelfBookRepository().getAllBooks());
    }

    /** Waits until the shelf row of the book shows it downloaded, and returns the row. */
    protected static View waitForDownloaded(BookShelfFragment shelf, String name) {
        RecyclerView list = shelf.getView().findViewById(R.id.book_shelf_list);
        waitFor(name + " downloaded", () -> row(list, name) != null && shadowOf(((ImageView) row(list, name)
                .findViewById(R.id.download_btn)).getDrawable()).getCreatedFromResId() == R.mipmap.downloaded_item);
        return row(list, name);
    }

    /** A finger's tap, once the view is on screen: touch listeners see it first, then the view clicks if it may. */
    protected static void tap(View view) {
        assertNotNull(view);
        waitFor("a view on screen", () -> view.isShown() && view.getWidth() > 0);
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
        idle();
    }
}
