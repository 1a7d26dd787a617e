/*
 * Response-format error under AutoAgentException, built from a message or from the Throwable that
 * caused it.
 */
package com.galdanor.deviceapi;

public final class ResponseFormatException extends AutoAgentException {
    public ResponseFormatException(String s) {
        super(s);
    }

    public ResponseFormatException(Throwable cause) {
        super(cause);
    }
}
