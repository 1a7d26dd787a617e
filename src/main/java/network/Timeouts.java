package network;

/**
 * Connect and read timeouts of one request, in milliseconds.
 */
public final class Timeouts {

    private final long connectTimeoutMillis;
    private final long readTimeoutMillis;

    public Timeouts(long connectTimeoutMillis, long readTimeoutMillis) {
        this.connectTimeoutMillis = connectTimeoutMillis;
        this.readTimeoutMillis = readTimeoutMillis;
    }

    public long getConnectTimeoutMillis() {
        return connectTimeoutMillis;
    }

    public long getReadTimeoutMillis() {
        return readTimeoutMillis;
    }
}
