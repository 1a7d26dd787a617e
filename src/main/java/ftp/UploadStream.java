/*
 * Wraps the input stream that FtpClient.upload sends and closes after each attempt.
 */
package ftp;

import java.io.InputStream;

public final class UploadStream {
    private final InputStream stream;

    public UploadStream(InputStream stream) {
        this.stream = stream;
    }

    public InputStream getStream() {
        return this.stream;
    }
}
