/*
 * Sets up a device where a previous user left an identity, a playlist, a purchased item and a
 * downloaded file, then signs in as EMAIL. Confirming the erase prompt must clear those rows and
 * the file, and MainActivity must wait for the erase to finish. Declining must keep the data and
 * the previous identity, and must log the new session out on the server. Each test depends on
 * previousUser having run first.
 */
package com.ixtetra.amritvarsha.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;

import androidx.sqlite.db.SupportSQLiteDatabase;

import com.ixtetra.amritvarsha.AmritVarshaApplication;
import com.ixtetra.amritvarsha.R;
import com.ixtetra.amritvarsha.activities.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

/** Job 4: a different user signs in on a device that held another user's data. */
public class SwitchAccountTest extends AccountTest {

    /**
     * The prompt is compared whole, so any change to its wording in the app breaks these waits.
     */
    private static final String PROMPT = "Proceeding to login with " + EMAIL
            + " will erase data for previous user ravi@example.com. Do you want to continue?";
    private final Context context = AmritVarshaApplication.getContext();
    private File download;

    /** Ravi used the app on this device and logged out: his identity, rows and a download stay. */
    @Before
    public void previousUser() throws Exception {
        // Stores the previous user's identity with the remaining fields null or false.
        LoginDatabase.store(context, 1002, "Ravi Kumar", "ravi@example.com", "9876501234", "91",
                null, null, null, null, false, null);
        // The doubled quote escapes the apostrophe inside the SQL string literal.
        AmritVarshaApplication.db.getOpenHelper().getWritableDatabase().execSQL(
                "INSERT INTO Playlist (name) VALUES ('Ravi''s chants')");
        AmritVarshaApplication.db.getOpenHelper().getWritableDatabase().execSQL(
                "INSERT INTO PurchasedItem (id, itemId, name, type) VALUES (9, 1004, 'Om Chant', 'audio')");
        download = new File(context.getFilesDir(), "audio/1004.mp3");
        download.getParentFile().mkdirs();
        // createNewFile returns false if the file already exists, so the assert proves this setup
        // created it.
        assertTrue(download.createNewFile());
    }

    @Test
    public void confirmingErasesPreviousUsersData() {
        Activity login = submitSignIn(EMAIL, PASSWORD);
        waitFor("the erase prompt", () -> PROMPT.equals(dialogText()));
        pressDialogOk();
        waitForStarted(login, MainActivity.class);
        // All three must go: both tables empty and the downloaded file deleted.
        waitFor("the previous user's data to go", () -> rows("Playlist") == 0 && rows("PurchasedItem") == 0 && !download.exists());
        assertEquals(EMAIL, LoginDatabase.getInfo(context).userEmail);
    }

    @Test
    public void mainScreenOpensOnlyOnceThePreviousUsersDataIsErased() {
        Activity login = submitSignIn(EMAIL, PASSWORD);
        waitFor("the erase prompt", () -> PROMPT.equals(dialogText()));
        // A transaction held on this thread keeps the erase from ending until it ends.
        SupportSQLiteDatabase db = AmritVarshaApplication.db.getOpenHelper().getWritableDatabase();
        db.beginTransaction();
        pressDialogOk();
        // With the erase held back, MainActivity must not have been started yet.
        assertNull(shadowOf(login).getNextStartedActivity());
        db.endTransaction();
        waitForStarted(login, MainActivity.class);
        // Once MainActivity starts, the playlist row is already gone.
        assertEquals(0, rows("Playlist"));
    }

    @Test
    public void decliningKeepsDataAndEndsTheNewSession() {
        Activity login = submitSignIn(EMAIL, PASSWORD);
        waitFor("the erase prompt", () -> PROMPT.equals(dialogText()));
        // Cancel is pressed on the app's own dialog through its view id, not through
        // pressDialogOk.
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel).performClick();
        // Waiting for the logout request makes sure the decline was handled before the data checks
        // below.
        waitFor("the new session's logout", () -> received("POST", "/v-plus/api/auth/logout"));
        assertNull(shadowOf(login).getNextStartedActivity());
        assertEquals(1, rows("Playlist"));
        assertTrue(download.exists());
        // The stored identity is still the previous user's, not EMAIL's.
        assertEquals("ravi@example.com", LoginDatabase.getInfo(context).userEmail);
    }
}
