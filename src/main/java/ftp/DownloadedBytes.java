/*
 * Holds the in-memory buffer filled by FtpClient.download until the caller takes the bytes out.
 */
package ftp;

import java.io.ByteArrayOutputStream;

import org.apache.commons.net.io.Util;

public final class DownloadedBytes {
    private final ByteArrayOutputStream stream;

    DownloadedBytes(ByteArrayOutputStream stream) {
        this.stream = stream;
    }

    /**
     * Copies the buffer contents, then closes the stream quietly even if the copy throws.
     */
    public byte[] toBytes() {
        try {
            return this.stream.toByteArray();
        } finally {
            Util.closeQuietly(this.stream);
        }
    }
}
