/*
 * Checks the Rishi Amrit magazine screen with and without a subscription. Without one, the newest
 * issue's button shows the subscribe dialog, keeps the magazines screen on top and leaves the
 * shelf empty. A subscriber's tap instead moves to the bookshelf, downloads the issue's PDF into
 * the app's files, and keeps that shelf row unchanged through a later Firestore snapshot.
 * openMagazines is the shared route in: it waits for the bilingual issue before any language tab
 * is picked. The before and after hooks set and clear a system property for the spinner selection
 * around each test.
 */
package com.ixtetra.amritvarsha.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.ixtetra.amritvarsha.R;
import com.ixtetra.amritvarsha.activities.MainActivity;
import com.ixtetra.amritvarsha.database.bookshelf_books.BookShelfBook;
import com.ixtetra.amritvarsha.database.rishi_amrits.RishiAmritRepository;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.util.List;

import backend.LocalBackend;

/** Job 30: the Rishi Amrit magazines, open to subscribers only. */
public class RishiAmritTest extends BookJobTest {

    /** Robolectric's spinner calls its listener on every setSelection; a device's only when the selection changes. */
    @Before
    public void realSpinnerSelection() {
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
    }

    @After
    public void fakeSpinnerSelection() {
        // Cleared after each test so the property does not carry over into other tests run in the
        // same JVM.
        System.clearProperty("robolectric.useRealSpinnerSelection");
    }

    @Test
    public void newestMagazineIsLockedWithoutSubscription() throws Exception {
        MainActivity main = signIn(EMAIL, PASSWORD).get();
        // Bilingual is the tab shown first, so this big box button belongs to the newest bilingual
        // issue.
        tap(openMagazines(main, "Bilingual").findViewById(R.id.idRishiAmritBigBoxButton));

        TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_message);
        assertTrue(message.getText().toString().startsWith("Please subscribe"));
        // The lock keeps the user on the magazines screen instead of opening the shelf.
        assertTrue(top(main) instanceof RishiAmritsFragment);
        assertTrue(shelfBooks().isEmpty());
    }

    @Test
    public void subscriberPutsTheNewIssueOnTheShelfAndGetsIt() throws Exception {
        // Adds issue 903, dated January 2026, on the backend so that once synced it is the newest
        // issue.
        LocalBackend.put("ra", "{\"id\": 903, \"is_published\": 1, \"slug\": \"rishi-amrit-january-2026\","
                + " \"issue_date\": \"2026-01-01 00:00:00\"}");
        subscribe(EMAIL);
        MainActivity main = signIn(EMAIL, PASSWORD).get();
        // Waiting on the local store first means the spinner and big box below are checked against
        // data already present.
        waitFor("new issue synced", () -> !query(() -> new RishiAmritRepository()
                .getRishiAmritsFromSlug("rishi-amrit-january-2026")).isEmpty());
        View magazines = openMagazines(main, "Gujarati");
        Spinner years = magazines.findViewById(R.id.year_spinner);
        // Position 0 must already be 2026, the year of the new issue, before it is selected.
        waitFor("2026 in the years", () -> years.getCount() > 0 && "2026".equals(years.getItemAtPosition(0)));
        years.setSelection(0);
        TextView issue = magazines.findViewById(R.id.idRishiAmritBigBoxMonthYear);
        waitFor("the new issue first", () -> "January 2026".contentEquals(issue.getText()));
        tap(magazines.findViewById(R.id.idRishiAmritBigBoxButton));

        BookShelfFragment shelf = waitForScreen(main, BookShelfFragment.class);
        waitForDownloaded(shelf, "January 2026");
        // The issue's file must be stored under the book folder of the app's files. The signed URL
        // must be asked for with id 903 and the Gujarati language.
        assertTrue(new File(main.getFilesDir(), "book/rag-01-2026.pdf").length() > 0);
        assertTrue(LocalBackend.requests().stream()
                .anyMatch(r -> r.path.equals("/v-plus/api/ra/download/signed-url?id=903&language=gujarati")));
    }

    /** A bilingual issue's shelf row is found by its Firebase id, not its file name: a further snapshot keeps it. */
    @Test
    public void subscriberKeepsABilingualIssueOnTheShelf() throws Exception {
        subscribe(EMAIL);
        MainActivity main = signIn(EMAIL, PASSWORD).get();
        View magazines = openMagazines(main, "Bilingual");
        String issue = ((TextView) magazines.findViewById(R.id.idRishiAmritBigBoxMonthYear)).getText().toString();
        tap(magazines.findViewById(R.id.idRishiAmritBigBoxButton));
        BookShelfFragment shelf = waitForScreen(main, BookShelfFragment.class);
        waitForDownloaded(shelf, issue);
        // This single shelf row, taken after the download, gives the id and download status to
        // compare with after the snapshot.
        BookShelfBook book = shelfBooks().get(0);
        assertTrue(new File(main.getFilesDir(), "book/" + book.getFileName()).length() > 0);

        // Clearing the log first means the wait below sees only messages logged after the account
        // update.
        ShadowLog.clear();
        account().update("changedOnAnotherDevice", System.currentTimeMillis()); // a further snapshot
        // This log line signals that the binder handled the new snapshot and found the shelf
        // already matching Firebase.
        waitFor("the snapshot", () -> ShadowLog.getLogsForTag("FirestoreBinder").stream()
                .anyMatch(l -> l.msg.equals("bookshelf already update with Firebase")));
        List<BookShelfBook> books = shelfBooks();
        // Still one row with the same id and status: the snapshot neither duplicated nor reset the
        // shelf entry.
        assertEquals(1, books.size());
        assertEquals(book.getId(), books.get(0).getId());
        assertEquals(book.getDownloadStatus(), books.get(0).getDownloadStatus());
    }

    /** Opens the Rishi Amrit home tab, waits for its newest bilingual issue, then takes the language tab. */
    private static View openMagazines(MainActivity main, String language) {
        openHomeTab(main, "Rishi Amrit");
        View magazines = waitForScreen(main, RishiAmritsFragment.class).getView();
        TextView shownLanguage = magazines.findViewById(R.id.idRishiAmritBigBoxLanguage);
        waitFor("bilingual issue", () -> "Bilingual".contentEquals(shownLanguage.getText()));
        // Only Gujarati needs a switch: tab index 1 is tapped and must show Gujarati. Any other
        // language value leaves the bilingual tab in place.
        if (language.equals("Gujarati")) {
            tap(((TabLayout) magazines.findViewById(R.id.idLanguageTabs)).getTabAt(1).view);
            waitFor("gujarati issue", () -> "Gujarati".contentEquals(shownLanguage.getText()));
        }
        return magazines;
    }
}
