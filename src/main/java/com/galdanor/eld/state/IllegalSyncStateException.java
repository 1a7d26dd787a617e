package com.galdanor.eld.state;

/**
 * Signals an illegal sync state
 */
public final class IllegalSyncStateException extends Exception {
    public IllegalSyncStateException(final String s) {
        super(s);
    }
}
