/*
 * Connects a byte transport, implemented by subclasses, to a set of per-app connections keyed by
 * connection id. initConnection creates a PacketParser and feeds it from openTransport's onBytes
 * callback. Each parsed packet is decoded on the io scheduler as a JSON PacketDescription and
 * passed to the AppConnection whose id it names. When the transport reports an error, every
 * registered connection is disconnected and, unless shutdown was called, initConnection runs again
 * after a delay. Calls into connections go through runGuarded, which removes a connection whose
 * call throws AppCommunicationException.
 */
package usb.connection

import android.content.ContentResolver
import android.net.Uri
import android.os.ParcelFileDescriptor
import app.transfer.AppConnection
import app.transfer.PacketParser
import app.transfer.RawPacket
import com.galdanor.usb_transport.drainMap
import com.galdanor.usb_transport.protocol.GsonHolder
import com.galdanor.usb_transport.protocol.CommandType
import com.galdanor.usb_transport.protocol.PacketDescription
import com.galdanor.usb_transport.protocol.ProtocolCommandType
import com.galdanor.usb_transport.service.AppCommunicationException
import com.galdanor.usb_transport.service.FileTransferResult
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import logging.Logger
import java.io.FileInputStream
import java.io.OutputStream
import java.util.Collections
import java.util.HashMap
import java.util.concurrent.TimeUnit

/**
 * Wait before initConnection is re-run after a transport disconnect (5000 ms).
 */
private const val RETRY_DELAY_MS = 5_000

private const val TAG = "UsbBaseConnection"

abstract class UsbBaseConnection {

    /**
     * Set only by shutdown and never cleared here; once set, onError stops scheduling reconnects.
     */
    private var shutdown = false

    /**
     * Synchronized because it is read by the packet consumer on an io thread and changed by
     * callers on other threads.
     */
    private val appConnections = Collections.synchronizedMap(HashMap<String, AppConnection>())

    /**
     * Starts as an already-disposed handle so closeAllConnections can dispose it before
     * initConnection has run; later it holds either the open-transport subscription or the pending
     * reconnect timer.
     */
    private var connectionSubscription: Disposable = Disposables.disposed()

    abstract fun onFatalError(error: Throwable)

    abstract fun writeBytes(data: ByteArray)

    /**
     * Implementations report incoming data through onBytes and a disconnect through onError; an
     * exception thrown here is passed to the emitter and retried after 5 seconds.
     */
    @Throws(Exception::class)
    abstract fun openTransport(
        onConnected: Action,
        onError: Consumer<Throwable>,
        onBytes: Consumer<ByteArray>,
    )

    abstract fun isAvailable(): Boolean

    /**
     * Returns false without registering when the transport is unavailable; a connection with an
     * existing id replaces the old one without closing it, and APP_CONNECTED is sent before
     * onConnected runs.
     */
    fun addConnection(connection: AppConnection): Boolean {
        return if (isAvailable()) {
            Logger.debug(TAG, "$this Add connect appId: ${connection.appType} connectionId: ${connection.connectionId}")
            appConnections[connection.connectionId] = connection
            connection.sendCommand(ProtocolCommandType.APP_CONNECTED)
            runGuarded(connection.connectionId) {
                connection.onConnected()
            }
            true
        } else {
            false
        }
    }

    /**
     * An unknown id is a no-op; a removed connection is closed.
     */
    fun removeConnection(connectionId: String) {
        appConnections.remove(connectionId)?.close()
    }

    /**
     * The flag is set before closing so that a disconnect arriving afterwards does not schedule a
     * reconnect.
     */
    fun shutdown(error: Throwable) {
        Logger.debug(TAG, "$this shutdown")
        shutdown = true
        closeAllConnections(error)
    }

    /**
     * Returns false when no connection with connectionId is registered.
     */
    fun sendMessage(appId: String, connectionId: String, message: String): Boolean {
        val connection = appConnections[connectionId]
        if (connection != null) {
            connection.sendText(message)
            return true
        }
        return false
    }

    /**
     * Opens uri read-only and hands the stream and its statSize to startUpload; an unknown
     * connectionId returns silently, while a null descriptor or an exception reports ERROR to the
     * connection.
     */
    fun uploadFile(contentResolver: ContentResolver, appId: String, connectionId: String, uploadId: String, targetFileName: String, uri: Uri) {
        val connection = appConnections[connectionId] ?: return
        var fileStream: FileInputStream? = null
        try {
            val pfd = contentResolver.openFileDescriptor(uri, "r")
            if (pfd != null) {
                val inputStream = ParcelFileDescriptor.AutoCloseInputStream(pfd)
                connection.startUpload(uploadId, targetFileName, inputStream, pfd.statSize)
                fileStream = inputStream
            }
            // Still null only when openFileDescriptor returned null.
            if (fileStream == null) {
                runGuarded(connectionId) {
                    connection.uploadResult(uploadId, FileTransferResult.ERROR)
                }
            }
        } catch (e: Exception) {
            // fileStream is non-null here only if startUpload returned before the exception, so
            // the stream is closed only once it was handed over.
            Logger.error(TAG, "$connection uploadFile", e)

            // Close the stream
            fileStream?.close()

            runGuarded(connectionId) {
                connection.uploadResult(uploadId, FileTransferResult.ERROR)
            }
        }
    }

    /**
     * Same flow as uploadFile, but opens uri in write mode and reports through downloadResult.
     */
    fun downloadFile(contentResolver: ContentResolver, appId: String, connectionId: String, downloadId: String, targetFileName: String, uri: Uri) {
        val connection = appConnections[connectionId] ?: return
        var fileStream: OutputStream? = null
        try {
            val pfd = contentResolver.openFileDescriptor(uri, "w")
            if (pfd != null) {
                val outputStream = ParcelFileDescriptor.AutoCloseOutputStream(pfd)
                connection.startDownload(downloadId, targetFileName, outputStream)
                fileStream = outputStream
            }
            if (fileStream == null) {
                runGuarded(connectionId) {
                    connection.downloadResult(downloadId, FileTransferResult.ERROR)
                }
            }
        } catch (e: Exception) {
            Logger.error(TAG, "$connection downloadFile", e)
            fileStream?.close()
            runGuarded(connectionId) {
                connection.downloadResult(downloadId, FileTransferResult.ERROR)
            }
        }
    }

    fun initConnection(reason: String) {
        Logger.debug(TAG, "initConnection $reason")
        val parser = PacketParser()
        // observeOn moves packet decoding and dispatch off the thread that delivers transport
        // bytes.
        val packets = parser.packets.observeOn(Schedulers.io())
        val messageConsumer = Consumer<RawPacket> { packet ->
            val parsedPacket = try {
                GsonHolder.gson.fromJson(packet.text, PacketDescription::class.java)
            } catch (e: Throwable) {
                Logger.warning(TAG, "$this Parse packet error. packet=${packet.text}; error=$e")
                // Rethrowing makes the subscription call errorConsumer, so one unparsable packet
                // closes all connections and reports a fatal error.
                throw e
            }
            // File chunk payloads are binary data, so only the packet text is logged for them.
            if (parsedPacket.commandType != CommandType.TRANSFER_FILE_CHUNK) {
                Logger.debug(TAG, "<-- ${packet.text}  ${String(packet.bytes, Charsets.UTF_8)}")
            } else {
                Logger.debug(TAG, "<-- ${packet.text}")
            }
            val appConnection = appConnections[parsedPacket.requestData.connectionId]
            if (appConnection != null) {
                runGuarded(appConnection.connectionId) {
                    appConnection.handlePacket(parsedPacket, packet.bytes)
                }
            } else {
                Logger.warning(TAG, "$this Packet for unknown connection. ${parsedPacket.requestData.connectionId}")
            }
        }
        // A stream error is fatal: every connection is closed and onFatalError is called.
        val errorConsumer = Consumer<Throwable> { error ->
            closeAllConnections(error)
        }

        val packetSubscription = packets.subscribe(messageConsumer, errorConsumer)
        connectionSubscription = Completable.create { emitter ->
            try {
                openTransport(
                    onConnected = Action {
                        Logger.debug(TAG, "$this onConnected")
                    },
                    onError = Consumer { th ->
                        Logger.info(TAG, "$this onDisconnected", th)
                        // The old parser's subscription is disposed because the reconnect builds a
                        // new parser.
                        packetSubscription.dispose()
                        // Unlike closeAllConnections, drained connections here only get disconnect
                        // and are not closed.
                        for (connection in appConnections.drainMap()) {
                            Logger.debug(TAG, "$this send onDisconnected to ${connection.connectionId}")
                            connection.disconnect()
                        }
                        if (!shutdown) {
                            Logger.debug(TAG, "$this onDisconnected reconnect")
                            // Storing the timer in connectionSubscription lets a later shutdown
                            // cancel the pending reconnect.
                            connectionSubscription = Completable.timer(RETRY_DELAY_MS.toLong(), TimeUnit.MILLISECONDS)
                                .subscribe {
                                    initConnection("onDisconnected reconnect")
                                }
                        }
                    },
                    onBytes = Consumer { data ->
                        parser.feed(data)
                    }
                )
            } catch (e: Throwable) {
                // Passing the open failure to the emitter triggers retryWhen below.
                emitter.onError(e)
            }
        }.retryWhen { errors ->
            // Retry opening the transport after a delay
            errors.flatMap { error ->
                Logger.debug(TAG, "$this retry $error")
                // Each failure waits 5 seconds and then resubscribes, which calls openTransport
                // again; there is no retry limit.
                Flowable.timer(5L, TimeUnit.SECONDS)
            }
        }.subscribe()
    }

    /**
     * Connections are disconnected and closed first, then the transport or reconnect subscription
     * is disposed, and the subclass is told last through onFatalError.
     */
    private fun closeAllConnections(error: Throwable) {
        for (connection in appConnections.drainMap()) {
            connection.disconnect()
            connection.close()
        }
        connectionSubscription.dispose()
        onFatalError(error)
    }

    /**
     * Only AppCommunicationException is caught; any other exception reaches the caller.
     */
    private fun runGuarded(connectionId: String, action: () -> Unit) {
        try {
            action()
        } catch (e: AppCommunicationException) {
            Logger.error(TAG, "$this Error on service <--> app communication", e)
            removeConnection(connectionId)
        }
    }

}
