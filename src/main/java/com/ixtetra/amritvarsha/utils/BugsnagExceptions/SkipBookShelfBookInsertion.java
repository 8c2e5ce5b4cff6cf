/*
 * Checked exception that holds only a caller-supplied message, with no cause.
 */
package com.ixtetra.amritvarsha.utils.BugsnagExceptions;

public class SkipBookShelfBookInsertion  extends Exception {
    public SkipBookShelfBookInsertion(String message) {
        super(message);
    }
}
