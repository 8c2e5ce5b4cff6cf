/*
 * Checked exception that holds only a caller-supplied message, with no cause.
 */
package com.ixtetra.amritvarsha.utils.BugsnagExceptions;

public class ExcessSubscriptionAlert extends Exception {
    public ExcessSubscriptionAlert(String message) {
        super(message);
    }
}
