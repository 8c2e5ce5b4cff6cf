package com.ixtetra.amritvarsha.login;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.ixtetra.amritvarsha.AmritVarshaApplication;
import com.ixtetra.amritvarsha.JobTest;
import com.ixtetra.amritvarsha.R;
import com.ixtetra.amritvarsha.activities.MainActivity;

import org.robolectric.shadows.ShadowDialog;


import backend.LocalBackend;

/** Helpers of the account job tests: dialogs, stored rows and the requests the stand-in saw. */
public abstract class AccountTest extends JobTest {

    /** Signs in through LoginActivity and returns the MainActivity intent it starts, not yet launched. */
    protected static Intent signInIntent(String emailOrMobile, String password) {
        return waitForStarted(submitSignIn(emailOrMobile, password), MainActivity.class);
    }

    /** Opens LoginActivity, fills it in and presses sign in. */
    protected static Activity submitSignIn(String emailOrMobile, String password) {
        Activity login = launch(LoginActivity.class, new Intent()).get();
        type(login, R.id.email, emailOrMobile);
        type(login, R.id.password, password);
        click(login, R.id.email_sign_in_button);
        return login;
    }

    /** The message of the dialog shown last (the app's own dialog or an AlertDialog), or null. */
    protected static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) {
            return null;
        }
        TextView message = dialog.findViewById(dialog instanceof AlertDialog ? android.R.id.message : R.id.dialog_message);
        return message.getText().toString();
    }

    /** Presses the OK button of the dialog shown last. */
    protected static void pressDialogOk() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        View ok = dialog.findViewById(R.id.ok);
        if (dialog instanceof AlertDialog) {
            ok = ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE);
            if (ok.getVisibility() != View.VISIBLE) {
                ok = ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_NEUTRAL);
            }
        }
        ok.performClick();
        idle();
    }

    /** Types the code into the six boxes of an OTP screen. */
    protected static void enterOtp(Activity activity, String code) {
        int[] boxes = {R.id.editText1, R.id.editText2, R.id.editText3, R.id.editText4, R.id.editText5, R.id.editText6};
        for (int i = 0; i < boxes.length; i++) {
            type(activity, boxes[i], code.substring(i, i + 1));
        }
    }

    /** Rows of a table of the app's database. */
    protected static int rows(String table) {
        try (Cursor cursor = AmritVarshaApplication.db.getOpenHelper().getReadableDatabase()
                .query("SELECT COUNT(*) FROM " + table)) {
            cursor.moveToFirst();
            return cursor.getInt(0);
        }
    }

    /** Whether the stand-in received a request to this path. */
    protected static boolean received(String method, String path) {
        return LocalBackend.requests().stream().anyMatch(r -> r.method.equals(method) && r.path.startsWith(path));
    }
}
