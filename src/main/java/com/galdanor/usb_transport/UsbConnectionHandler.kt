/*
 * Bridges a TransportListener to a bound UsbService binder for one app id, tracking a single
 * current connection id at a time. connect assigns a fresh random id and registers proxyListener,
 * whose callbacks are forwarded only when their id matches the current one. Each upload or
 * download is a BehaviorSubject of progress stored in a synchronized map under its transfer id.
 * Progress callbacks push fractions, finish callbacks remove and terminate the subject, and a
 * disconnect fails whatever is still pending. sendMessage, uploadFile and downloadFile need a
 * current id, so connect must come first; otherwise they return false or an error observable.
 */
package com.galdanor.usb_transport

import transport.TransportListener
import android.net.Uri
import android.os.RemoteException
import com.galdanor.usb_transport.service.FileTransferResult
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.Subject
import logging.Logger
import java.util.Collections
import java.util.UUID

internal class UsbConnectionHandler(
    private val serviceConnectionListener: UsbServiceConnection.UnbindableServiceConnection,
    private val transportListener: TransportListener,
    private val servicePackage: String,
    private val binder: UsbService,
    private val appId: String
) {
    /**
     * Set by connect and cleared by finishCurrentConnection; while null, sending and transfers
     * fail at once without reaching the binder.
     */
    private var currentConnectionId: String? = null
    /**
     * Touched from caller threads and from binder callback threads; Collections.synchronizedMap
     * locks on the wrapper itself, the same monitor drainMap takes.
     */
    private val uploadsMap = Collections.synchronizedMap(hashMapOf<String, Subject<Float>>())
    private val downloadsMap = Collections.synchronizedMap(hashMapOf<String, Subject<Float>>())

    /**
     * Each map is drained before its subjects are notified, so every pending subject gets one
     * onError and later callbacks for those ids find nothing to update.
     */
    private fun failPendingTransfers() {
        downloadsMap.drainMap().forEach {
            it.onError(UsbConnectionException("Disconnected"))
        }
        uploadsMap.drainMap().forEach {
            it.onError(UsbConnectionException("Disconnected"))
        }
    }

    /**
     * Ready means the service holds permission for the attached accessory; binder failures surface
     * as RemoteException.
     */
    @Throws(RemoteException::class)
    fun isServiceReady() = binder.hasPermissionForCurrentAccessory()

    @Throws(RemoteException::class)
    fun sendMessage(message: String): Boolean {
        // The field is read once so the null check and the binder call use the same id.
        val connectionId = currentConnectionId
        return if (connectionId != null) {
            return binder.sendMessage(appId, connectionId, message)
        } else {
            false
        }
    }

    @Throws(RemoteException::class)
    fun uploadFile(
        uploadId: String,
        targetFileName: String,
        uri: Uri):
        Observable<Float> {
        // The subject starts at 0.0 so a subscriber sees progress at once, and it is stored before
        // the binder call so early progress or finish callbacks find it; without an id the binder
        // is never called.
        return currentConnectionId?.let { connectionId ->
            BehaviorSubject.createDefault(0.0f).also {
                uploadsMap[uploadId] = it
                binder.uploadFile(appId, connectionId, uploadId, targetFileName, uri)
            }
        } ?: Observable.error<Float>(UsbConnectionException("No current connection"))
    }

    @Throws(RemoteException::class)
    fun downloadFile(
        downloadId: String,
        targetFileName: String,
        uri: Uri):
            Observable<Float>
    {
        return currentConnectionId?.let { connectionId ->
            BehaviorSubject.createDefault(0.0f).also {
                downloadsMap[downloadId] = it
                binder.downloadFile(appId, connectionId, downloadId, targetFileName, uri)
            }
        } ?: Observable.error<Float>(UsbConnectionException("No current connection"))
    }

    // Callbacks for connections other than the current one are only logged
    private val proxyListener = object : ProxyListener.Stub() {
        // Reads the handler's field at each call, so a callback is compared with the id current
        // when it arrives.
        private fun currentConnectionId() = currentConnectionId

        override fun onConnected(connectionId: String) {
            if (connectionId == currentConnectionId()) {
                Logger.info(TAG, "USBProxyListener.Stub -> onConnected")
                transportListener.onConnected()
            } else {
                Logger.warning(
                    TAG,
                    "USBProxyListener.Stub -> onConnected for wrong connectionId(current ${currentConnectionId()} received $connectionId)"
                )
            }
        }

        override fun onMessageSent(connectionId: String, message: String?) {
            if (connectionId == currentConnectionId()) {
                transportListener.onMessageSent(message)
            } else {
                Logger.warning(
                    TAG,
                    "USBProxyListener.Stub -> onMessageSent for wrong connectionId(current ${currentConnectionId()} received $connectionId): $message"
                )
            }
        }

        override fun onMessageReceived(connectionId: String, message: String?) {
            if (connectionId == currentConnectionId()) {
                transportListener.onMessageReceived(message)
            } else {
                Logger.warning(
                    TAG,
                    "USBProxyListener.Stub -> onMessageReceived for wrong connectionId(current ${currentConnectionId()} received $connectionId): $message"
                )
            }
        }

        override fun onDisconnected(connectionId: String) {
            if (connectionId == currentConnectionId()) {
                Logger.info(TAG, "USBProxyListener.Stub -> onDisconnected")
                // Goes through finishCurrentConnection, which fails pending transfers and notifies
                // the listener before clearing the id.
                finishCurrentConnection("onDisconnected call")
            } else {
                Logger.warning(
                    TAG,
                    "USBProxyListener.Stub -> onDisconnected for wrong connectionId(current ${currentConnectionId()} received $connectionId)"
                )
            }
        }

        override fun onUploadProgress(
            connectionId: String,
            uploadId: String,
            bytesTransferred: Long,
            totalBytes: Long
        ) {
            if (connectionId == currentConnectionId()) {
                // Progress as a fraction, e.g. 256 of 1024 bytes gives 0.25; a totalBytes of 0
                // yields NaN or Infinity from float division rather than an exception. Unknown
                // upload ids are ignored.
                uploadsMap[uploadId]?.onNext(bytesTransferred.toFloat() / totalBytes.toFloat())
            } else {
                Logger.warning(
                    TAG,
                    "USBProxyListener.Stub -> onUploadProgress for wrong connectionId(current ${currentConnectionId()} received $connectionId)"
                )
            }
        }

        override fun onDownloadProgress(
            connectionId: String,
            downloadId: String,
            bytesTransferred: Long,
            totalBytes: Long
        ) {
            if (connectionId == currentConnectionId()) {
                downloadsMap[downloadId]?.onNext(bytesTransferred.toFloat() / totalBytes.toFloat())
            } else {
                Logger.warning(
                    TAG,
                    "USBProxyListener.Stub -> onDownloadProgress for wrong connectionId(current ${currentConnectionId()} received $connectionId)"
                )
            }
        }

        override fun onUploadFinished(connectionId: String, uploadId: String, result: String) {
            if (connectionId == currentConnectionId()) {
                // Removing first ensures the subject is terminated once and later progress for
                // this id is ignored; a result matching neither aidlName drops the entry without
                // completing or failing the subject.
                uploadsMap.remove(uploadId)?.apply {
                    when (result) {
                        FileTransferResult.FINISHED.aidlName -> onComplete()
                        FileTransferResult.ERROR.aidlName -> onError(UsbConnectionException("Upload file error"))
                    }
                }
            } else {
                Logger.warning(
                    TAG,
                    "USBProxyListener.Stub -> onUploadFinished for wrong connectionId(current ${currentConnectionId()} received $connectionId)"
                )
            }
        }

        override fun onDownloadFinished(connectionId: String, downloadId: String, result: String) {
            if (connectionId == currentConnectionId()) {
                downloadsMap.remove(downloadId)?.apply {
                    when (result) {
                        FileTransferResult.FINISHED.aidlName -> onComplete()
                        FileTransferResult.ERROR.aidlName -> onError(UsbConnectionException("Download file error"))
                    }
                }
            } else {
                Logger.warning(
                    TAG,
                    "USBProxyListener.Stub -> onDownloadFinished for wrong connectionId(current ${currentConnectionId()} received $connectionId)"
                )
            }
        }
    }

    fun prepareConnection(
        clientPackage: String,
        useEmulator: Boolean,
        emulatorServicePackage: String,
        emulationHost: String,
        emulatorPort: Int
    ) {
        Logger.info(
            TAG,
            "prepareConnection. clientPackage = $clientPackage; useEmulator = $useEmulator; " +
                    "emulatorServicePackage = $emulatorServicePackage; emulatorHost = $emulationHost; " +
                    "emulatorPort = $emulatorPort"
        )
        binder.prepareConnection(
            clientPackage,
            useEmulator,
            emulatorServicePackage,
            emulationHost,
            emulatorPort
        )
    }

    /**
     * Only an exact match returns true: with expected 4, a service version of 3 reports Outdated
     * and 5 reports NewProtocol, both returning false.
     */
    fun checkServiceVersion(actualVersion: Int): Boolean {
        val serviceVersion = binder.version
        return when {
            serviceVersion == actualVersion -> true
            serviceVersion < actualVersion -> {
                transportListener.onPermissionError(PermissionError.Outdated)
                false
            }
            else -> {
                transportListener.onPermissionError(PermissionError.NewProtocol)
                false
            }
        }
    }

    fun connect(): Boolean {
        // A new UUID per connect means callbacks still arriving for an earlier connection no
        // longer match and are only logged.
        currentConnectionId = UUID.randomUUID().toString()
        return currentConnectionId?.let { binder.connect(appId, it, proxyListener) } ?: false
    }

    fun disconnect() {
        Logger.info(TAG, "($servicePackage) disconnect")
        // Without a current id no transfer is failed and the binder is not told, but both maps are
        // still cleared and the service is unbound.
        currentConnectionId?.let {
            failPendingTransfers()
            binder.disconnect(appId, it)
        }
        uploadsMap.clear()
        downloadsMap.clear()
        serviceConnectionListener.unbind()
    }

    fun finishCurrentConnection(reason: String) {
        val connectionId = currentConnectionId
        // A later call after the id has been cleared does nothing.
        if (connectionId != null) {
            Logger.info(
                TAG,
                "finishCurrentConnection($connectionId) with reason: $reason"
            )
            failPendingTransfers()
            transportListener.onDisconnected(UsbConnectionException(reason))
            // Cleared last, and only if the listener has not connected again, so
            // failPendingTransfers and the listener run while the id still identifies the
            // finished connection.
            if (currentConnectionId == connectionId) currentConnectionId = null
        }
    }

    companion object {
        private const val TAG = "UsbBoundedService"
    }
}
