/*
 * Checked exception that holds only a caller-supplied message, with no cause.
 */
package com.ixtetra.amritvarsha.utils.BugsnagExceptions;

public class NotificationSettingAlert extends Exception {
    public NotificationSettingAlert(String message) {
        super(message);
    }
}
