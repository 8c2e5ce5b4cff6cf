/*
 * Keeps one process-wide instance whose foreground flag gates every toast made through it. Callers
 * build an AliveToast with makeText, and it appears only if show runs while the flag is true. Each
 * shown toast is recorded in a shared list. When the flag is turned off, every recorded toast is
 * cancelled and the list is emptied, so the flag must be kept in step with the activity's
 * visibility.
 */
package com.ixtetra.amritvarsha.utils;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

public class ToastHandler {
    /**
     * Class to handle showing/hiding Toasts for the app based on foreground state of the MainActivity
     * Only those toasts will be triggered which are shown while foreground state is true
     */

    private static final String TAG = "ToastHandler";

    /**
     * Created lazily inside the synchronized getInstance, so concurrent first calls still get one
     * instance.
     */
    private static ToastHandler sInstance;
    private boolean isInForeground = false;
    /**
     * Grows by one for each shown toast and is emptied only when the foreground flag is set to
     * false.
     */
    private List<AliveToast> mAliveToasts = new ArrayList<>();

    public static synchronized ToastHandler getInstance() {
        if (sInstance == null) {
            sInstance = new ToastHandler();
        }
        return sInstance;
    }
    private ToastHandler() {

    }

    public void setInForeground(boolean inForeground) {
        Log.d(TAG, "Setting foreground status for ToastHandler to " + inForeground);
        isInForeground = inForeground;
        if (!isInForeground) {
            // Cancel any visible toasts and clear all records.
            Log.d(TAG, "Cancelling toasts.");
            // Cancels from the newest toast to the oldest before the list is cleared.
            for (int i = mAliveToasts.size() - 1; i >= 0; i--) {
                mAliveToasts.get(i).cancel();
            }
            mAliveToasts.clear();
        }
    }

    /**
     * Only wraps the toast; nothing is displayed until show is called on the result.
     */
    public AliveToast makeText (Context context, CharSequence text, @ToastLength int duration) {
        return new AliveToast(Toast.makeText(context, text, duration));
    }

    /**
     * Inner class, so each wrapper reads the owning handler's flag and list directly.
     */
    public class AliveToast {
        private Toast mToast;

        private AliveToast (Toast toast) {
            mToast = toast;
        }

        public void show() {
            if (!isInForeground) {
                Log.d(TAG, "Not showing toast- " + this.toString() + " -because MainActivity is not in foreground.");
                return;
            }
            mToast.show();
            // Recorded only after a successful show, so a toast skipped in the background is never
            // added to the list.
            mAliveToasts.add(this);
        }

        private void cancel() {
            mToast.cancel();
        }
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface ToastLength { }
}
