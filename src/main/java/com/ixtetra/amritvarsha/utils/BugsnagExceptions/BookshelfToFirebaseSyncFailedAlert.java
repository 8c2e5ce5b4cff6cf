/*
 * Checked exception that holds only a caller-supplied message, with no cause.
 */
package com.ixtetra.amritvarsha.utils.BugsnagExceptions;

public class BookshelfToFirebaseSyncFailedAlert extends Exception {
    public BookshelfToFirebaseSyncFailedAlert(String message) {
        super(message);
    }
}
