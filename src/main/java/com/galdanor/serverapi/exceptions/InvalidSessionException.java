package com.galdanor.serverapi.exceptions;

/**
 * HTTP 412, or no session can be had: the driver's session is no longer valid (signed in on another device).
 */
public class InvalidSessionException extends ApiException {

    public InvalidSessionException(Throwable cause) {
        super(cause);
    }
}
