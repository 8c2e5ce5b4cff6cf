/*
 * Checked exception that holds only a caller-supplied message, with no cause.
 */
package com.ixtetra.amritvarsha.utils.BugsnagExceptions;

public class DigitalBookIdUnavailableAlert extends Exception {
    public DigitalBookIdUnavailableAlert(String message) {
        super(message);
    }
}
