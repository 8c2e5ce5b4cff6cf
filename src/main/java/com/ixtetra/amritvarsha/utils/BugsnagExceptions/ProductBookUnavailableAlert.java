/*
 * Checked exception that holds only a caller-supplied message, with no cause.
 */
package com.ixtetra.amritvarsha.utils.BugsnagExceptions;

public class ProductBookUnavailableAlert extends Exception {
    public ProductBookUnavailableAlert(String message) {
        super(message);
    }
}
