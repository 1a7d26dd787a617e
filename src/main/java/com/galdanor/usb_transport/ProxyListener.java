/*
 * Binder interface of the USB service's callbacks to a client app, in the form the aidl tool
 * generates for:
 *
 * interface ProxyListener {
 *     void onConnected(String connectionId);
 *     void onMessageSent(String connectionId, String message);
 *     void onMessageReceived(String connectionId, String message);
 *     void onDisconnected(String connectionId);
 *     void onUploadProgress(String connectionId, String uploadId, long bytesTransferred, long totalBytes);
 *     void onDownloadProgress(String connectionId, String downloadId, long bytesTransferred, long totalBytes);
 *     void onUploadFinished(String connectionId, String uploadId, String result);
 *     void onDownloadFinished(String connectionId, String downloadId, String result);
 * }
 */
package com.galdanor.usb_transport;

public interface ProxyListener extends android.os.IInterface {

    abstract class Stub extends android.os.Binder implements ProxyListener {
        private static final String DESCRIPTOR = "com.galdanor.usb_transport.ProxyListener";

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static ProxyListener asInterface(android.os.IBinder obj) {
            if (obj == null) {
                return null;
            }
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof ProxyListener) {
                return (ProxyListener) iin;
            }
            return new Proxy(obj);
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags)
                throws android.os.RemoteException {
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            if (code < TRANSACTION_onConnected || code > TRANSACTION_onDownloadFinished) {
                return super.onTransact(code, data, reply, flags);
            }
            data.enforceInterface(DESCRIPTOR);
            String connectionId = data.readString();
            switch (code) {
                case TRANSACTION_onConnected:
                    this.onConnected(connectionId);
                    break;
                case TRANSACTION_onMessageSent:
                    this.onMessageSent(connectionId, data.readString());
                    break;
                case TRANSACTION_onMessageReceived:
                    this.onMessageReceived(connectionId, data.readString());
                    break;
                case TRANSACTION_onDisconnected:
                    this.onDisconnected(connectionId);
                    break;
                case TRANSACTION_onUploadProgress: {
                    String uploadId = data.readString();
                    long bytesTransferred = data.readLong();
                    this.onUploadProgress(connectionId, uploadId, bytesTransferred, data.readLong());
                    break;
                }
                case TRANSACTION_onDownloadProgress: {
                    String downloadId = data.readString();
                    long bytesTransferred = data.readLong();
                    this.onDownloadProgress(connectionId, downloadId, bytesTransferred, data.readLong());
                    break;
                }
                case TRANSACTION_onUploadFinished: {
                    String uploadId = data.readString();
                    this.onUploadFinished(connectionId, uploadId, data.readString());
                    break;
                }
                default: {
                    String downloadId = data.readString();
                    this.onDownloadFinished(connectionId, downloadId, data.readString());
                    break;
                }
            }
            reply.writeNoException();
            return true;
        }

        private static class Proxy implements ProxyListener {
            private final android.os.IBinder mRemote;

            Proxy(android.os.IBinder remote) {
                mRemote = remote;
            }

            @Override
            public android.os.IBinder asBinder() {
                return mRemote;
            }

            private void call(int code, android.os.Parcel data) throws android.os.RemoteException {
                android.os.Parcel reply = android.os.Parcel.obtain();
                try {
                    mRemote.transact(code, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            private android.os.Parcel start(String connectionId) {
                android.os.Parcel data = android.os.Parcel.obtain();
                data.writeInterfaceToken(DESCRIPTOR);
                data.writeString(connectionId);
                return data;
            }

            @Override
            public void onConnected(String connectionId) throws android.os.RemoteException {
                call(TRANSACTION_onConnected, start(connectionId));
            }

            @Override
            public void onMessageSent(String connectionId, String message) throws android.os.RemoteException {
                android.os.Parcel data = start(connectionId);
                data.writeString(message);
                call(TRANSACTION_onMessageSent, data);
            }

            @Override
            public void onMessageReceived(String connectionId, String message) throws android.os.RemoteException {
                android.os.Parcel data = start(connectionId);
                data.writeString(message);
                call(TRANSACTION_onMessageReceived, data);
            }

            @Override
            public void onDisconnected(String connectionId) throws android.os.RemoteException {
                call(TRANSACTION_onDisconnected, start(connectionId));
            }

            @Override
            public void onUploadProgress(String connectionId, String uploadId, long bytesTransferred, long totalBytes)
                    throws android.os.RemoteException {
                android.os.Parcel data = start(connectionId);
                data.writeString(uploadId);
                data.writeLong(bytesTransferred);
                data.writeLong(totalBytes);
                call(TRANSACTION_onUploadProgress, data);
            }

            @Override
            public void onDownloadProgress(String connectionId, String downloadId, long bytesTransferred, long totalBytes)
                    throws android.os.RemoteException {
                android.os.Parcel data = start(connectionId);
                data.writeString(downloadId);
                data.writeLong(bytesTransferred);
                data.writeLong(totalBytes);
                call(TRANSACTION_onDownloadProgress, data);
            }

            @Override
            public void onUploadFinished(String connectionId, String uploadId, String result)
                    throws android.os.RemoteException {
                android.os.Parcel data = start(connectionId);
                data.writeString(uploadId);
                data.writeString(result);
                call(TRANSACTION_onUploadFinished, data);
            }

            @Override
            public void onDownloadFinished(String connectionId, String downloadId, String result)
                    throws android.os.RemoteException {
                android.os.Parcel data = start(connectionId);
                data.writeString(downloadId);
                data.writeString(result);
                call(TRANSACTION_onDownloadFinished, data);
            }
        }

        static final int TRANSACTION_onConnected = android.os.IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_onMessageSent = android.os.IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_onMessageReceived = android.os.IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_onDisconnected = android.os.IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_onUploadProgress = android.os.IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_onDownloadProgress = android.os.IBinder.FIRST_CALL_TRANSACTION + 5;
        static final int TRANSACTION_onUploadFinished = android.os.IBinder.FIRST_CALL_TRANSACTION + 6;
        static final int TRANSACTION_onDownloadFinished = android.os.IBinder.FIRST_CALL_TRANSACTION + 7;
    }

    void onConnected(String connectionId) throws android.os.RemoteException;

    void onMessageSent(String connectionId, String message) throws android.os.RemoteException;

    void onMessageReceived(String connectionId, String message) throws android.os.RemoteException;

    void onDisconnected(String connectionId) throws android.os.RemoteException;

    void onUploadProgress(String connectionId, String uploadId, long bytesTransferred, long totalBytes)
            throws android.os.RemoteException;

    void onDownloadProgress(String connectionId, String downloadId, long bytesTransferred, long totalBytes)
            throws android.os.RemoteException;

    void onUploadFinished(String connectionId, String uploadId, String result) throws android.os.RemoteException;

    void onDownloadFinished(String connectionId, String downloadId, String result) throws android.os.RemoteException;
}
