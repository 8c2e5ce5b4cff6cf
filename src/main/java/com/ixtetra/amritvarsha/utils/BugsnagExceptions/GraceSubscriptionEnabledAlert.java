/*
 * Checked exception that holds only a caller-supplied message, with no cause.
 */
package com.ixtetra.amritvarsha.utils.BugsnagExceptions;

public class GraceSubscriptionEnabledAlert extends Exception {
    public GraceSubscriptionEnabledAlert(String message) {
        super(message);
    }
}
