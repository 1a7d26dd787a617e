package com.galdanor.serverapi.exceptions;

/**
 * HTTP 401: the access token was refused.
 */
public class UnauthorizedException extends ApiException {

    public UnauthorizedException(Throwable cause) {
        super(cause);
    }
}
