package com.ixtetra.amritvarsha.migration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import com.ixtetra.amritvarsha.JobTest;
import com.ixtetra.amritvarsha.activities.MainActivity;
import com.ixtetra.amritvarsha.database.Database;
import com.ixtetra.amritvarsha.login.LoginActivity;
import com.ixtetra.amritvarsha.login.LoginDatabase;
import com.ixtetra.amritvarsha.login.ManageDevices;
import com.ixtetra.amritvarsha.migration.database.audio.AudioDatabase;
import com.ixtetra.amritvarsha.migration.database.book.BookDatabase;
import com.ixtetra.amritvarsha.migration.database.video.VideoDatabase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

import backend.LocalBackend;

/** Jobs 3 and 43: a user of the older app, with its login and databases on the device. */
public class OlderAppMigrationTest extends JobTest {

    /**
     * The Robolectric application, used for the older app's preferences and databases as well as
     * the new Database and files directory.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void olderUserIsSignedInOnFirstStart() {
        // No form is filled in: the stored older login alone must get LoginActivity to start
        // MainActivity.
        oldLogin(1001);
        waitForStarted(launch(LoginActivity.class, new Intent()).get(), MainActivity.class);
        assertEquals(1001, LoginDatabase.getInfo(app).userId);
        // findFirst().get() throws if no request was made to the auto-login path, which fails the
        // test; the body is passed as the assertion message.
        LocalBackend.Seen auto = LocalBackend.requests().stream()
                .filter(r -> r.path.equals("/v-plus/api/auth/login/auto")).findFirst().get();
        assertTrue(auto.body, auto.body.contains("user_id=1001") && auto.body.contains("device_id=" + DEVICE_ID));
        // The older end date seeded by oldLogin must no longer be in the older preferences after
        // sign-in.
        assertFalse(app.getSharedPreferences("base_nav_login", 0).contains("sub_end_date"));
    }

    @Test
    public void olderUserAtTheDeviceLimitIsAskedToReplaceADevice() {
        oldLogin(1002);
        waitForStarted(launch(LoginActivity.class, new Intent()).get(), ManageDevices.class);
        // The new login database must hold no signed-in user: getInfo reads 0 for user 1002.
        assertEquals(0, LoginDatabase.getInfo(app).userId);
    }

    @Test
    public void freshInstallMarksEveryMigrationDone() {
        // Nothing from the older app is seeded here, yet the launch alone must record five
        // statuses, all true.
        launch(LoginActivity.class, new Intent());
        assertEquals(5, MigrationStatus.getStatus(app).size());
        assertTrue(MigrationStatus.getStatus(app).values().stream().allMatch(Boolean.TRUE::equals));
    }

    @Test
    public void olderUsersListsDownloadsAndBooksAppear() throws Exception {
        LocalBackend.put("videos", "{\"id\": 406, \"is_published\": 1, \"is_audio_track\": 0, \"order\": \"6\", \"resource_type\": "
                + "\"yt\", \"ytid\": \"oLdTaLk0406\", \"title\": \"Old Talk\", \"description\": \"\", \"language\": \"english\", "
                + "\"tags\": \"talk\", \"views\": 1, \"created_at\": \"2023-05-01 10:00:00\"}");
        oldLogin(1001);
        oldDownloads();
        // Playlist 1 holds track 1005, which oldDownloads puts on the backend as "Old Favourite".
        old(AudioDatabase.getInstance(app).getOpenHelper().getWritableDatabase(),
                "INSERT INTO playlist_table (id, name) VALUES (1, 'Morning Mix')",
                "INSERT INTO playlist_songs_table VALUES (1, 1005)");
        old(VideoDatabase.getInstance(app).getOpenHelper().getWritableDatabase(),
                "INSERT INTO watchlist_table (id, name) VALUES (1, 'Talks')",
                "INSERT INTO watchlist_video_table VALUES (1, 'video_406', 'Old Talk')");
        startAndMigrate();
        // The expected string is the playlist name and the track name that row joins with '|'.
        assertEquals("Morning Mix|Old Favourite", row("SELECT p.name, a.name FROM Playlist p JOIN PlaylistTracks t "
                + "ON t.playlist_id = p.id JOIN Audio a ON a.id = t.track_id"));
        assertEquals("Talks|Old Talk", row("SELECT w.name, v.name FROM WatchList w JOIN WatchListVideo v ON v.watchlist_id = w.id"));
        assertEquals("3", row("SELECT download_status FROM Audio WHERE id = 1005"));
        assertEquals("Course Notes|3", row("SELECT name, download_status FROM BookShelfBook"));
        // The files that oldDownloads wrote at the top of the files directory must now sit under
        // audio/ and book/.
        assertTrue(new File(app.getFilesDir(), "audio/old-1005.mp3").exists());
        assertTrue(new File(app.getFilesDir(), "book/course-notes.pdf").exists());
        assertFalse(app.getDatabasePath("audio_database").exists());
    }

    @Test
    public void aSongOrBookNeverDownloadedLeavesTheDownloadedOnesMigrated() throws Exception {
        oldLogin(1001);
        oldDownloads();
        // This song and this book leave downloadStatus unset, unlike the rows from oldDownloads.
        // They must not stop those rows from migrating as in the test above.
        old(AudioDatabase.getInstance(app).getOpenHelper().getWritableDatabase(),
                "INSERT INTO audio_table (id, file, title) VALUES (1006, 'old-1006.mp3', 'Never Downloaded')");
        old(BookDatabase.getInstance(app).getOpenHelper().getWritableDatabase(),
                "INSERT INTO book_table (id, name, file, request) VALUES (2, 'Unread', 'unread.pdf', 'https://app.webapp.example/course/unread')");
        startAndMigrate();
        assertEquals("3", row("SELECT download_status FROM Audio WHERE id = 1005"));
        assertEquals("Course Notes|3", row("SELECT name, download_status FROM BookShelfBook"));
        assertTrue(new File(app.getFilesDir(), "audio/old-1005.mp3").exists());
    }

    /** The older app's finished downloads of the song "Old Favourite" and the book "Course Notes", with their files. */
    private void oldDownloads() throws Exception {
        LocalBackend.put("product/tracks", "{\"id\": 1005, \"child_sequence\": 3, \"product_id\": 101, \"complete_file_id\": "
                + "\"track-1005.wav\", \"duration\": \"00:20\", \"name\": \"Old Favourite\", \"sample_duration\": \"00:20\", "
                + "\"sample_file_id\": \"\", \"video_file\": \"\"}");
        old(AudioDatabase.getInstance(app).getOpenHelper().getWritableDatabase(),
                "INSERT INTO audio_table (id, file, title, downloadStatus) VALUES (1005, 'old-1005.mp3', 'Old Favourite', 3)");
        old(BookDatabase.getInstance(app).getOpenHelper().getWritableDatabase(),
                "INSERT INTO book_table (id, name, file, request, downloadStatus) VALUES "
                        + "(1, 'Course Notes', 'course-notes.pdf', 'https://app.webapp.example/course/notes', 3)");
        // The content is 200 zero bytes; the tests only check where the files end up.
        Files.write(new File(app.getFilesDir(), "old-1005.mp3").toPath(), new byte[200]);
        Files.write(new File(app.getFilesDir(), "course-notes.pdf").toPath(), new byte[200]);
    }

    /** Starts the app as after an update and waits until the four data migrations have run. */
    private void startAndMigrate() {
        // launchMain starts the MainActivity intent that LoginActivity issued.
        launchMain(waitForStarted(launch(LoginActivity.class, new Intent()).get(), MainActivity.class));
        // Waits until exactly four status keys start with "migration_".
        waitFor("the migrations", () -> MigrationStatus.getStatus(app).keySet().stream()
                .filter(k -> k.startsWith("migration_")).count() == 4);
    }

    private String row(String sql) {
        try (Cursor cursor = Database.getInstance(app).getOpenHelper().getReadableDatabase().query(sql)) {
            // Fails with the query as its message if the query returns no row.
            assertTrue(sql, cursor.moveToFirst());
            // Each column is read with getString, so numbers come back as text: download_status is
            // compared with "3".
            StringBuilder row = new StringBuilder(cursor.getString(0));
            for (int i = 1; i < cursor.getColumnCount(); i++) {
                row.append('|').append(cursor.getString(i));
            }
            return row.toString();
        }
    }

    private void oldLogin(int userId) {
        // commit writes at once, so the preferences are stored before the launch that follows
        // reads them.
        app.getSharedPreferences("base_nav_login", 0).edit().putInt("user_id", userId)
                .putString("access_token", "old-token").putString("sub_end_date", "2020-01-01").commit();
    }

    /**
     * Runs each statement in the order given on the older database passed in.
     */
    private static void old(androidx.sqlite.db.SupportSQLiteDatabase db, String... inserts) {
        for (String insert : inserts) {
            db.execSQL(insert);
        }
    }
}
