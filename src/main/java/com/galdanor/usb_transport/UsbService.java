/*
 * Binder interface of the USB communication service, in the form the aidl tool generates for:
 *
 * interface UsbService {
 *     int getVersion();
 *     boolean hasPermissionForCurrentAccessory();
 *     boolean sendMessage(String appId, String connectionId, String message);
 *     boolean connect(String appId, String connectionId, ProxyListener proxyListener);
 *     void disconnect(String appId, String connectionId);
 *     void uploadFile(String appId, String connectionId, String uploadId, String targetFileName, in Uri uri);
 *     void downloadFile(String appId, String connectionId, String downloadId, String targetFileName, in Uri uri);
 *     void prepareConnection(String clientPackage, boolean isEmulator, String emulatorServicePackage,
 *             String emulationHost, int emulatorPort);
 * }
 */
package com.galdanor.usb_transport;

import android.net.Uri;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public interface UsbService extends android.os.IInterface {

    abstract class Stub extends android.os.Binder implements UsbService {
        private static final String DESCRIPTOR = "com.galdanor.usb_transport.UsbService";

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static UsbService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof UsbService) {
                return (UsbService) iin;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_getVersion: {
                    data.enforceInterface(DESCRIPTOR);
                    int result = this.getVersion();
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_hasPermissionForCurrentAccessory: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean result = this.hasPermissionForCurrentAccessory();
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_sendMessage: {
                    data.enforceInterface(DESCRIPTOR);
                    String appId = data.readString();
                    String connectionId = data.readString();
                    boolean result = this.sendMessage(appId, connectionId, data.readString());
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_connect: {
                    data.enforceInterface(DESCRIPTOR);
                    String appId = data.readString();
                    String connectionId = data.readString();
                    ProxyListener listener = ProxyListener.Stub.asInterface(data.readStrongBinder());
                    boolean result = this.connect(appId, connectionId, listener);
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_disconnect: {
                    data.enforceInterface(DESCRIPTOR);
                    String appId = data.readString();
                    this.disconnect(appId, data.readString());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_uploadFile:
                case TRANSACTION_downloadFile: {
                    data.enforceInterface(DESCRIPTOR);
                    String appId = data.readString();
                    String connectionId = data.readString();
                    String transferId = data.readString();
                    String targetFileName = data.readString();
                    Uri uri = data.readInt() != 0 ? Uri.CREATOR.createFromParcel(data) : null;
                    if (code == TRANSACTION_uploadFile) {
                        this.uploadFile(appId, connectionId, transferId, targetFileName, uri);
                    } else {
                        this.downloadFile(appId, connectionId, transferId, targetFileName, uri);
                    }
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_prepareConnection: {
                    data.enforceInterface(DESCRIPTOR);
                    String clientPackage = data.readString();
                    boolean isEmulator = data.readInt() != 0;
                    String emulatorServicePackage = data.readString();
                    String emulationHost = data.readString();
                    this.prepareConnection(clientPackage, isEmulator, emulatorServicePackage, emulationHost, data.readInt());
                    reply.writeNoException();
                    return true;
                }
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements UsbService {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            private Parcel call(int code, Parcel data) throws RemoteException {
                Parcel reply = Parcel.obtain();
                try {
                    mRemote.transact(code, data, reply, 0);
                    reply.readException();
                    return reply;
                } catch (RemoteException | RuntimeException e) {
                    reply.recycle();
                    throw e;
                } finally {
                    data.recycle();
                }
            }

            private static Parcel start() {
                Parcel data = Parcel.obtain();
                data.writeInterfaceToken(DESCRIPTOR);
                return data;
            }

            private static int readInt(Parcel reply) {
                try {
                    return reply.readInt();
                } finally {
                    reply.recycle();
                }
            }

            @Override
            public int getVersion() throws RemoteException {
                return readInt(call(TRANSACTION_getVersion, start()));
            }

            @Override
            public boolean hasPermissionForCurrentAccessory() throws RemoteException {
                return readInt(call(TRANSACTION_hasPermissionForCurrentAccessory, start())) != 0;
            }

            @Override
            public boolean sendMessage(String appId, String connectionId, String message) throws RemoteException {
                Parcel data = start();
                data.writeString(appId);
                data.writeString(connectionId);
                data.writeString(message);
                return readInt(call(TRANSACTION_sendMessage, data)) != 0;
            }

            @Override
            public boolean connect(String appId, String connectionId, ProxyListener proxyListener) throws RemoteException {
                Parcel data = start();
                data.writeString(appId);
                data.writeString(connectionId);
                data.writeStrongBinder(proxyListener != null ? proxyListener.asBinder() : null);
                return readInt(call(TRANSACTION_connect, data)) != 0;
            }

            @Override
            public void disconnect(String appId, String connectionId) throws RemoteException {
                Parcel data = start();
                data.writeString(appId);
                data.writeString(connectionId);
                call(TRANSACTION_disconnect, data).recycle();
            }

            private void transfer(int code, String appId, String connectionId, String transferId, String targetFileName,
                                  Uri uri) throws RemoteException {
                Parcel data = start();
                data.writeString(appId);
                data.writeString(connectionId);
                data.writeString(transferId);
                data.writeString(targetFileName);
                if (uri != null) {
                    data.writeInt(1);
                    uri.writeToParcel(data, 0);
                } else {
                    data.writeInt(0);
                }
                call(code, data).recycle();
            }

            @Override
            public void uploadFile(String appId, String connectionId, String uploadId, String targetFileName, Uri uri)
                    throws RemoteException {
                transfer(TRANSACTION_uploadFile, appId, connectionId, uploadId, targetFileName, uri);
            }

            @Override
            public void downloadFile(String appId, String connectionId, String downloadId, String targetFileName, Uri uri)
                    throws RemoteException {
                transfer(TRANSACTION_downloadFile, appId, connectionId, downloadId, targetFileName, uri);
            }

            @Override
            public void prepareConnection(String clientPackage, boolean isEmulator, String emulatorServicePackage,
                                          String emulationHost, int emulatorPort) throws RemoteException {
                Parcel data = start();
                data.writeString(clientPackage);
                data.writeInt(isEmulator ? 1 : 0);
                data.writeString(emulatorServicePackage);
                data.writeString(emulationHost);
                data.writeInt(emulatorPort);
                call(TRANSACTION_prepareConnection, data).recycle();
            }
        }

        static final int TRANSACTION_getVersion = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_hasPermissionForCurrentAccessory = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_sendMessage = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_connect = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_disconnect = IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_uploadFile = IBinder.FIRST_CALL_TRANSACTION + 5;
        static final int TRANSACTION_downloadFile = IBinder.FIRST_CALL_TRANSACTION + 6;
        static final int TRANSACTION_prepareConnection = IBinder.FIRST_CALL_TRANSACTION + 7;
    }

    int getVersion() throws RemoteException;

    boolean hasPermissionForCurrentAccessory() throws RemoteException;

    boolean sendMessage(String appId, String connectionId, String message) throws RemoteException;

    boolean connect(String appId, String connectionId, ProxyListener proxyListener) throws RemoteException;

    void disconnect(String appId, String connectionId) throws RemoteException;

    void uploadFile(String appId, String connectionId, String uploadId, String targetFileName, Uri uri)
            throws RemoteException;

    void downloadFile(String appId, String connectionId, String downloadId, String targetFileName, Uri uri)
            throws RemoteException;

    void prepareConnection(String clientPackage, boolean isEmulator, String emulatorServicePackage,
                           String emulationHost, int emulatorPort) throws RemoteException;
}
