package com.galdanor.ftp.exception;

import java.io.IOException;

/**
 * An FTP transfer step the server refused (login, download, upload).
 */
public final class FtpException extends IOException {
    public FtpException(String message) {
        super(message);
    }
}
