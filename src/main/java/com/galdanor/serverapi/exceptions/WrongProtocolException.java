package com.galdanor.serverapi.exceptions;

/**
 * The server no longer accepts this app's protocol version (error wrong_protocol): an update is required.
 */
public class WrongProtocolException extends ApiException {

    public WrongProtocolException(Throwable cause) {
        super(cause);
    }
}
