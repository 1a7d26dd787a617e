/*
 * Runs one FTP download or upload per call over a given Android Network, using Apache Commons
 * Net's FTPClient. Each public method goes through connect, login and prepareTransfer, then the
 * transfer, and in finally calls logout and disconnect. The connected and loggedIn flags let
 * connect and login skip work that is already done. prepareTransfer refuses to run unless both
 * flags are set. Progress, when a listener is given, reaches it through a CopyStreamListener
 * installed just before the transfer.
 */
package ftp;

import android.net.Network;

import com.galdanor.ftp.exception.FtpException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.io.CopyStreamEvent;
import org.apache.commons.net.io.CopyStreamListener;
import org.apache.commons.net.io.Util;

public final class FtpClient {

    private final FTPClient ftpClient;
    private boolean connected;
    private boolean loggedIn;

    /**
     * Every socket comes from the network's factory, so traffic goes over that network. Connect
     * and default timeouts are 10 seconds.
     */
    public FtpClient(Network network) {
        this.ftpClient = new FTPClient();
        this.ftpClient.setSocketFactory(network.getSocketFactory());
        this.ftpClient.setConnectTimeout(10000);
        this.ftpClient.setDefaultTimeout(10000);
    }

    private void connect(String host, int port) throws IOException {
        if (!this.connected) {
            // -1 is the FtpRequest builder's default port, so the library's standard FTP port is
            // used.
            if (port == -1) {
                this.ftpClient.connect(host);
            } else {
                this.ftpClient.connect(host, port);
            }
            // The socket timeout is set only after connecting because it applies to the open
            // control socket.
            this.ftpClient.setSoTimeout(10000);
            this.connected = true;
        }
    }

    private void disconnect() throws IOException {
        if (this.connected) {
            this.ftpClient.disconnect();
        }
    }

    /**
     * On failure loggedIn stays false and FtpException is thrown. The logout in the caller's
     * finally is then skipped, but disconnect still runs.
     */
    private void login(Credentials2 credentials) throws IOException {
        if (!this.loggedIn) {
            boolean success = this.ftpClient.login(credentials.getUsername(), credentials.getPassword());
            this.loggedIn = success;
            if (!success) {
                throw new FtpException("Login failed");
            }
        }
    }

    private void logout() throws IOException {
        if (this.loggedIn) {
            this.ftpClient.logout();
        }
    }

    /**
     * Sets a 30-second data timeout, passive mode, file type 2 and 10240-byte socket buffers. It
     * throws FtpException unless both connect and login have succeeded.
     */
    private void prepareTransfer(TransferProgressListener listener, long expectedStreamLength) throws IOException {
        if (this.connected && this.loggedIn) {
            this.ftpClient.setDataTimeout(30000);
            this.ftpClient.enterLocalPassiveMode();
            this.ftpClient.setFileType(2);
            this.ftpClient.setSendDataSocketBufferSize(10240);
            this.ftpClient.setReceieveDataSocketBufferSize(10240);
            if (listener != null) {
                this.ftpClient.setCopyStreamListener(new CopyStreamListener() {
                    @Override
                    public void bytesTransferred(CopyStreamEvent event) {
                    }

                    @Override
                    public void bytesTransferred(long totalBytesTransferred, int bytesTransferred, long streamSize) {
                        // 0 means the caller doesn't know the length, so the library's streamSize
                        // is passed on. Otherwise the caller's length is used as the total.
                        // download passes 0, while upload passes the source's available().
                        if (expectedStreamLength == 0) {
                            listener.bytesTransferred(totalBytesTransferred, bytesTransferred, streamSize);
                        } else {
                            listener.bytesTransferred(totalBytesTransferred, bytesTransferred, expectedStreamLength);
                        }
                    }
                });
                return;
            }
            return;
        }
        throw new FtpException("Need to connect and login first");
    }

    /**
     * The whole file is buffered in memory. A false result from retrieveFile becomes FtpException.
     * The returned DownloadedBytes closes the buffer when toBytes is called.
     */
    public DownloadedBytes download(FtpRequest request) throws IOException {
        try {
            connect(request.getHost(), request.getPort());
            login(request.getCredentials());
            prepareTransfer(request.getListener(), 0);
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            if (this.ftpClient.retrieveFile(request.getRemotePath(), stream)) {
                DownloadedBytes downloadedBytes = new DownloadedBytes(stream);
                return downloadedBytes;
            }
            throw new FtpException("Download file error");
        } finally {
            logout();
            disconnect();
        }
    }

    public void upload(FtpRequest request) throws IOException {
        try {
            connect(request.getHost(), request.getPort());
            login(request.getCredentials());
            prepareTransfer(request.getListener(), request.getSource().getStream().available());
            boolean success = request.getSource() != null ? this.ftpClient.storeFile(request.getRemotePath(), request.getSource().getStream()) : false;
            if (!success) {
                throw new FtpException("Upload file error");
            }
        } finally {
            // The source stream is closed quietly whether the store succeeded or threw, before
            // logout and disconnect.
            if (request.getSource() != null) {
                Util.closeQuietly(request.getSource().getStream());
            }
            logout();
            disconnect();
        }
    }
}
