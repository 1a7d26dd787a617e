/*
 * Timeout error under AutoAgentException that can only be built with a message.
 */
package com.galdanor.deviceapi;

public final class RequestTimeoutException extends AutoAgentException {
    public RequestTimeoutException(String s) {
        super(s);
    }
}
