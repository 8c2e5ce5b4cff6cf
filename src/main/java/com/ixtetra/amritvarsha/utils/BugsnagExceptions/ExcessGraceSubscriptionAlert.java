/*
 * Checked exception that holds only a caller-supplied message, with no cause.
 */
package com.ixtetra.amritvarsha.utils.BugsnagExceptions;

public class ExcessGraceSubscriptionAlert extends Exception {
    public ExcessGraceSubscriptionAlert(String message) {
        super(message);
    }
}
