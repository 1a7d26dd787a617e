/*
 * Unchecked timezone error; because it extends IllegalStateException, callers are not forced to
 * catch it.
 */
package com.galdanor.eld.businesslogic.datetime;

public final class TimezoneException extends IllegalStateException {
    public TimezoneException(String msg) {
        super(msg);
    }
}
