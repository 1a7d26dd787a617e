package progress;

/**
 * Told how many bytes of a request body have been sent; total is -1 when unknown.
 */
public interface ProgressListener {
    void onProgress(long bytesSent, long totalBytes);
}
