/*
 * Checked exception that holds only a caller-supplied message, with no cause.
 */
package com.ixtetra.amritvarsha.utils.BugsnagExceptions;

public class FirebaseToBookshelfSyncFailedAlert extends Exception {
    public FirebaseToBookshelfSyncFailedAlert(String message) {
        super(message);
    }
}
