/*
 * Immutable description of one FTP transfer: host, port, remote path, credentials, an optional
 * upload source and an optional progress listener. It is only created through
 * FtpRequestBuilder.build, which fills in defaults. The builder has no port setter, so every built
 * request carries port -1, and FtpClient then connects on the library's default port. Missing
 * credentials become user anonymous with an empty password. FtpClient.download reads everything
 * except the source, while upload also reads the source stream and closes it.
 */
package ftp;

public final class FtpRequest {
    private final Credentials2 credentials;
    private final String host;
    /**
     * Optional; when null, FtpClient installs no progress callback.
     */
    private final TransferProgressListener listener;
    private final int port;
    private final String remotePath;
    /**
     * Used only by FtpClient.upload; download never reads it.
     */
    private final UploadStream source;

    public static class FtpRequestBuilder {
        private Credentials2 credentials;
        private String host;
        private TransferProgressListener listener;
        /**
         * -1 marks no explicit port, and connect checks for exactly this value.
         */
        private int port = -1;
        private String remotePath;
        private UploadStream source;

        public FtpRequest build() {
            // Null credentials are replaced here, so getCredentials never returns null for a built
            // request.
            return new FtpRequest(this.host, this.port, this.remotePath, this.credentials == null ? new Credentials2("anonymous", "") : this.credentials, this.source, this.listener);
        }

        public FtpRequestBuilder setCredentials(Credentials2 credentials) {
            this.credentials = credentials;
            return this;
        }

        public FtpRequestBuilder setRemotePath(String remotePath) {
            this.remotePath = remotePath;
            return this;
        }

        public FtpRequestBuilder setHost(String host) {
            this.host = host;
            return this;
        }

        public FtpRequestBuilder setListener(TransferProgressListener listener) {
            this.listener = listener;
            return this;
        }

        public FtpRequestBuilder setSource(UploadStream source) {
            this.source = source;
            return this;
        }
    }

    private FtpRequest(String host, int port, String remotePath, Credentials2 credentials, UploadStream source, TransferProgressListener listener) {
        this.credentials = credentials;
        this.host = host;
        this.port = port;
        this.remotePath = remotePath;
        this.listener = listener;
        this.source = source;
    }

    public Credentials2 getCredentials() {
        return this.credentials;
    }

    public String getRemotePath() {
        return this.remotePath;
    }

    public String getHost() {
        return this.host;
    }

    public int getPort() {
        return this.port;
    }

    public TransferProgressListener getListener() {
        return this.listener;
    }

    public UploadStream getSource() {
        return this.source;
    }
}
