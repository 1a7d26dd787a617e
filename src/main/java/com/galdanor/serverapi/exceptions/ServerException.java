package com.galdanor.serverapi.exceptions;

/**
 * HTTP 500 or above.
 */
public class ServerException extends ApiException {

    public ServerException(Throwable cause) {
        super(cause);
    }
}
