/*
 * Abstract base for checked device-agent errors, built from nothing, a message, or a cause.
 */
package com.galdanor.deviceapi;

public abstract class AutoAgentException extends Exception {
    public AutoAgentException() {
    }

    public AutoAgentException(String s) {
        super(s);
    }

    public AutoAgentException(Throwable cause) {
        super(cause);
    }
}
