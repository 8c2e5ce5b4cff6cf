/*
 * Checked exception that holds only a caller-supplied message, with no cause.
 */
package com.ixtetra.amritvarsha.utils.BugsnagExceptions;

public class SubscriptionCancellationAlert extends Exception {
    public SubscriptionCancellationAlert(String message) {
        super(message);
    }
}
