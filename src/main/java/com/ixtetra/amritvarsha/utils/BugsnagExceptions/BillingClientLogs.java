/*
 * Checked exception that holds only a caller-supplied message, with no cause.
 */
package com.ixtetra.amritvarsha.utils.BugsnagExceptions;

public class BillingClientLogs extends Exception {
    public BillingClientLogs(String message) {
        super(message);
    }
}
