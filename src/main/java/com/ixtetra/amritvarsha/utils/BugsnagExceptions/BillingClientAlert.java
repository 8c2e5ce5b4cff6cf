/*
 * Checked exception that holds only a caller-supplied message, with no cause.
 */
package com.ixtetra.amritvarsha.utils.BugsnagExceptions;

public class BillingClientAlert extends Exception {
    public BillingClientAlert(String message) {
        super(message);
    }
}
