package com.galdanor.serverapi.exceptions;

/**
 * A downloaded file does not match the checksum the server gave for it.
 */
public class ChecksumException extends ApiException {

    public ChecksumException(Throwable cause) {
        super(cause);
    }
}
