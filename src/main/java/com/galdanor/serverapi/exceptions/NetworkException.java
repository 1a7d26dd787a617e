package com.galdanor.serverapi.exceptions;

/**
 * The server could not be reached or the exchange broke off (I/O failure).
 */
public class NetworkException extends Exception {

    public NetworkException() {
        super();
    }

    public NetworkException(Throwable cause) {
        super(cause);
    }
}
