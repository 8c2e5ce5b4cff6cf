/*
 * Checks how the app fills its Room tables: the first-run load from bundled assets, a later
 * install that only reloads videos, and syncs against LocalBackend. Table contents are read with
 * count() queries, and the sync is watched through the video-filter requests that LocalBackend
 * records in order. The first sync is expected to ask from the assets' timestamp, and the next one
 * from the time that sync stored. A last-sync time twelve hours old must cause a new sync on
 * resume.
 */
package com.ixtetra.amritvarsha.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.content.Intent;

import com.ixtetra.amritvarsha.login.LoginActivity;
import com.ixtetra.amritvarsha.utils.Utilities;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.List;
import java.util.stream.Collectors;

import backend.LocalBackend;

/** Jobs 11 and 12: first-run seeding from the bundled assets, then the catalogue sync against the stand-in. */
public class CatalogueSyncTest extends MainJobTest {

    /** The timestamp of the bundled assets, as the app sends it (IST). */
    private static final String ASSETS_TS = "timestamp=2024-01-01%2005:30:00";

    @Test
    public void firstRunSeedsEveryTableFromTheAssets() {
        // Opening LoginActivity is enough to start the first-run load; no sign-in is needed.
        launch(LoginActivity.class, new Intent());
        String[] tables = {"ProductType", "ProductGenre", "ProductAndGenrePivot", "Banner", "HomeTab", "Audio",
                "VideoCategory", "VideoCategoryPivot", "UpcomingEvents", "VideoSubCategory", "Recording",
                "RecordingSession", "Products", "ProductBook", "Video", "RishiAmrit", "Gallery", "Ebook"};
        // The load runs in the background, so each table is waited for in turn rather than checked
        // once.
        for (String table : tables) {
            waitFor(table + " rows", () -> count("SELECT * FROM " + table) > 0);
        }
        assertEquals(1, count("SELECT * FROM Video WHERE id = 501"));
    }

    @Test
    public void anInstallSeededBeforeLoadsOnlyTheVideosInTheirNewFormat() {
        // commit() writes the flag synchronously, so the app already sees it as an earlier install
        // when it starts.
        RuntimeEnvironment.getApplication().getSharedPreferences("amrit_varsha", Context.MODE_PRIVATE).edit()
                .putBoolean("initial_data_loaded", true).commit();
        launch(LoginActivity.class, new Intent());
        waitFor("the videos", () -> count("SELECT * FROM Video WHERE id = 501") == 1);
        // Banner stays empty: with the flag set, only the video table is loaded again.
        assertEquals(0, count("SELECT * FROM Banner"));
    }

    /** The time a sync asks from is on a 24-hour clock: half past midnight is not half past noon. */
    @Test
    public void syncTimeIsSentOnA24HourClock() {
        // 1704049200 is 19:00 UTC, and adding 5h30 gives 00:30 IST on the next day. A 12-hour
        // format would print 12:30 instead.
        assertEquals("2024-01-01 00:30:00", Utilities.getISTFromUnixTS(1704049200));
    }

    @Test
    public void syncFillsTablesAndASecondSyncTakesOnlyWhatChanged() throws Exception {
        // The purchase is recorded before sign-in, so the first sync already brings it into
        // PurchasedItem.
        purchase(EMAIL, "audio", 1004, "Om Chant");
        signIn(EMAIL, PASSWORD);
        // Rows only the stand-in's catalogue and Firestore hold, and its version of a type the assets hold already.
        String[] synced = {"Video WHERE id = 403", "Products WHERE id = 103", "ProductBook WHERE id = 202",
                "Audio WHERE id = 1004", "ProductType WHERE id = 1 AND name = 'Audios'", "ProductGenre WHERE id = 13",
                "ProductAndGenrePivot WHERE id = 25", "Recording WHERE id = 702", "RecordingSession WHERE id = 803",
                "UpcomingEvents WHERE id = 1102", "Gallery WHERE id = 1203", "RishiAmrit WHERE id = 902",
                "Ebook WHERE id = 302", "VideoCategory WHERE id = 502", "VideoCategoryPivot WHERE id = 603",
                "VideoSubCategory WHERE id = 551", "PurchasedItem", "HomeTab WHERE name = 'Bhajans'",
                "Banner WHERE name = 'Rishi Amrit'", "LiveEvent"};
        for (String rows : synced) {
            waitFor(rows, () -> count("SELECT * FROM " + rows) > 0);
        }
        // Stripping everything up to the '?' leaves only the query, so exactly one request, asking
        // from the assets' time, is expected.
        assertEquals(List.of(ASSETS_TS), videoRequests().stream().map(p -> p.replaceAll(".*\\?", "")).collect(Collectors.toList()));

        // Replaces video 402 with a new title and a later created_at, so that only a sync asking
        // from the stored time picks it up.
        LocalBackend.put("videos", "{\"id\": 402, \"is_published\": 1, \"is_audio_track\": 0, \"order\": \"2\", "
                + "\"resource_type\": \"yt\", \"vimeo_video_id\": null, \"vimeo_thumbnail_id\": null, \"ytid\": \"kJiHgFeDcBa\", "
                + "\"title\": \"Evening Aarti (new recording)\", \"description\": \"\", \"language\": \"hindi\", "
                + "\"tags\": \"aarti\", \"views\": 0, \"created_at\": \"2024-02-15 10:00:00\"}");
        // LaunchActivity stands in for a cold start; it hands over to MainActivity, whose launch
        // triggers the second sync.
        LaunchActivity launch = launch(LaunchActivity.class, new Intent()).get();
        launchMain(waitForStarted(launch, MainActivity.class));
        waitFor("the changed video", () -> count("SELECT * FROM Video WHERE title = 'Evening Aarti (new recording)'") == 1);
        List<String> requests = videoRequests();
        assertEquals(2, requests.size());
        assertNotEquals(requests.get(0), requests.get(1));
        // The second sync asks from the time the first one stored, no longer from the assets' time.
        LocalDate since = LocalDate.parse(requests.get(1).replaceAll(".*timestamp=(\\d{4}-\\d\\d-\\d\\d).*", "$1"));
        // The stored date may be a day behind today's IST date near midnight, so only a date older
        // than yesterday fails.
        assertFalse(requests.get(1), since.isBefore(LocalDate.now(ZoneId.of("Asia/Kolkata")).minusDays(1)));
    }

    @Test
    public void resumingTwelveHoursAfterTheLastSyncSyncsAgain() {
        ActivityController<MainActivity> main = signIn(EMAIL, PASSWORD);
        waitFor("the first sync", () -> videoRequests().size() == 1);
        // The time is stored in seconds; now minus 12 × 3600 puts the last sync exactly twelve
        // hours back.
        RuntimeEnvironment.getApplication().getSharedPreferences("amrit_varsha", Context.MODE_PRIVATE).edit()
                .putLong("fetch_all_operations_unix_ts", System.currentTimeMillis() / 1000 - 12 * 3600).commit();
        // The pause and resume make MainActivity check the stored sync time again.
        main.pause().resume();
        waitFor("a sync on resume", () -> videoRequests().size() == 2);
    }

    /**
     * Video-filter requests in the order they were made; each sync sends exactly one.
     */
    private static List<String> videoRequests() {
        return LocalBackend.requests().stream().map(s -> s.path)
                .filter(p -> p.startsWith("/v-plus/api/videos/filter-by/ts")).collect(Collectors.toList());
    }
}
