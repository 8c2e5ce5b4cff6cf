/*
 * Drives the About screen's WebView. Robolectric's WebView runs no script, so the test calls the
 * "roid" JavaScript interface directly to do what the store page would. The first test checks that
 * the loaded URL carries the account in its query. It then adds a purchased e-book and follows it
 * to a downloaded shelf row, a saved file, a request seen by LocalBackend, an entry in the
 * account's Books, and a subscribe prompt on tap. The second test adds an e-book that was not
 * bought and expects a failure toast, a shelf row and no file.
 */
package com.ixtetra.amritvarsha.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.util.Base64;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.ixtetra.amritvarsha.R;
import com.ixtetra.amritvarsha.activities.MainActivity;
import com.ixtetra.amritvarsha.network.ApisHandler;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import backend.LocalBackend;

/**
 * Job 31: web pages in WebViewFragment, and web-store e-books put on the shelf by the page's script
 * (Robolectric's WebView runs no script: the test calls the object the app gives the page as "roid").
 */
public class WebStoreTest extends BookJobTest {

    @Test
    public void pageGetsTheAccountAndItsScriptPutsABookOnTheShelf() throws Exception {
        // The purchase is recorded before sign-in, so the later download request is for a book the
        // account owns; refusedDownloadIsReported skips this step.
        purchase(EMAIL, "book", 202, "Songs of the Soul");
        MainActivity main = signIn(EMAIL, PASSWORD).get();
        WebView page = openAboutPage(main);
        // Loading happens asynchronously, so the shadow is polled until it has recorded a URL.
        waitFor("page loaded", () -> shadowOf(page).getLastLoadedUrl() != null);
        Uri loaded = Uri.parse(shadowOf(page).getLastLoadedUrl());
        assertTrue(loaded.toString().startsWith(ApisHandler.LEGAL_URL + "?"));
        // The "a" parameter is Base64 text that must decode as UTF-8 to 1001, the id
        // BookshelfSyncTest sees published for EMAIL.
        assertEquals("1001", new String(Base64.decode(loaded.getQueryParameter("a"), Base64.DEFAULT), StandardCharsets.UTF_8));

        String request = ApisHandler.getBookDownloadSignedUrl(302); // the e-book of book 202
        addBookToShelf(page, "Songs of the Soul", "songs-of-the-soul.epub", request);
        // The script's call must switch the app to the bookshelf, and the book's row is returned
        // once it shows as downloaded.
        View row = waitForDownloaded(waitForScreen(main, BookShelfFragment.class), "Songs of the Soul");
        // The file is saved under files/book with the name passed as "file".
        assertTrue(new File(main.getFilesDir(), "book/songs-of-the-soul.epub").length() > 0);
        // The full request URL must end with a path LocalBackend received, so the download really
        // went to the server.
        assertTrue(LocalBackend.requests().stream().anyMatch(r -> request.endsWith(r.path)));
        // The account's first book entry keeps the request as its path.
        Map<?, ?> onAccount = (Map<?, ?>) ((List<?>) accountData().get("Books")).get(0);
        assertEquals(request, onAccount.get("path"));
        // web-store books on the shelf open to subscribers only
        tap(row.findViewById(R.id.progress_layout));
        // Tapping the row opens the app's own dialog instead of the reader, and its text must ask
        // the user to subscribe.
        TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_message);
        assertTrue(message.getText().toString().startsWith("Please subscribe"));
    }

    @Test
    public void refusedDownloadIsReported() throws Exception {
        // No purchase is recorded, so the server refuses the download.
        MainActivity main = signIn(EMAIL, PASSWORD).get();
        // an e-book asha has not bought: the server refuses its download
        addBookToShelf(openAboutPage(main), "Wisdom", "wisdom.pdf", ApisHandler.getBookDownloadSignedUrl(301));
        BookShelfFragment shelf = waitForScreen(main, BookShelfFragment.class);
        // The refusal is reported only by a toast that names the book.
        waitFor("failure reported", () -> "Error downloading: Wisdom".equals(ShadowToast.getTextOfLatestToast()));
        // The row stays on the shelf even though the download failed, and no file is written.
        waitForRow(shelf, R.id.book_shelf_list, "Wisdom");
        assertFalse(new File(main.getFilesDir(), "book/wisdom.pdf").exists());
    }

    /** Menu, then "About application". */
    private static WebView openAboutPage(MainActivity main) {
        // Opens Menu, then the About item in settings, and returns the WebView inside
        // WebViewFragment.
        tap(main.findViewById(R.id.action_menu));
        tap(waitForScreen(main, SettingsFragment.class).getView().findViewById(R.id.about_application));
        return waitForScreen(main, WebViewFragment.class).getView().findViewById(R.id.webview_fragment);
    }

    /** What the store page's script does: roid.addBookToShelf(JSON.stringify(book)). */
    private static void addBookToShelf(WebView page, String name, String file, String request) throws Exception {
        ((WebViewFragment.WebViewJavaScriptInterface) shadowOf(page).getJavascriptInterface("roid")).addBookToShelf(
                new JSONObject().put("name", name).put("image", "cover.jpg").put("file", file).put("request", request).toString());
    }
}
