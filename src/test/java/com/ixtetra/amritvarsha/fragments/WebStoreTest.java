package com.ixtetra.amritvarsha.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.util.Base64;
import android.webkit.WebView;

import com.ixtetra.amritvarsha.R;
import com.ixtetra.amritvarsha.activities.MainActivity;
import com.ixtetra.amritvarsha.network.ApisHandler;

import org.json.JSONObject;
import org.junit.Test;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import backend.LocalBackend;

/** Job 31: web pages in WebViewFragment, and a web-store e-book put on the shelf by the page's script. */
public class WebStoreTest extends BookJobTest {

    @Test
    public void pageGetsTheAccountAndItsScriptPutsABookOnTheShelf() throws Exception {
        MainActivity main = signIn(EMAIL, PASSWORD).get();
        main.findViewById(R.id.action_menu).performClick();
        tap(waitForScreen(main, SettingsFragment.class).getView().findViewById(R.id.about_application));
        WebView page = waitForScreen(main, WebViewFragment.class).getView().findViewById(R.id.webview_fragment);
        waitFor("page loaded", () -> shadowOf(page).getLastLoadedUrl() != null);
        Uri loaded = Uri.parse(shadowOf(page).getLastLoadedUrl());
        assertTrue(loaded.toString().startsWith(ApisHandler.LEGAL_URL + "?"));
        assertEquals("1001", new String(Base64.decode(loaded.getQueryParameter("a"), Base64.DEFAULT), StandardCharsets.UTF_8));

        // the store page's script: roid.addBookToShelf(JSON.stringify(book)) for a bought e-book
        String request = ApisHandler.getBookDownloadSignedUrl(302);
        ((WebViewFragment.WebViewJavaScriptInterface) shadowOf(page).getJavascriptInterface("roid"))
                .addBookToShelf(new JSONObject().put("name", "Songs of the Soul").put("image", "songs.jpg")
                        .put("file", "songs-of-the-soul.epub").put("request", request).toString());

        waitForDownloaded(waitForScreen(main, BookShelfFragment.class), "Songs of the Soul");
        assertTrue(new File(main.getFilesDir(), "book/songs-of-the-soul.epub").length() > 0);
        assertTrue(LocalBackend.requests().stream().anyMatch(r -> request.endsWith(r.path)));
        Map<?, ?> onAccount = (Map<?, ?>) ((List<?>) accountData().get("Books")).get(0);
        assertEquals(request, onAccount.get("path"));
    }
}
