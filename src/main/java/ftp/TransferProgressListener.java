/*
 * Progress callback that FtpClient feeds during a transfer with running totals.
 */
package ftp;

public interface TransferProgressListener {
    /**
     * streamSize is the caller-supplied length when known, otherwise the library's value.
     */
    void bytesTransferred(long totalBytesTransferred, int bytesTransferred, long streamSize);
}
