package app.transfer

import android.os.RemoteException
import com.galdanor.usb_transport.ProxyListener
import com.galdanor.usb_transport.protocol.AppType
import com.galdanor.usb_transport.protocol.CommandType
import com.galdanor.usb_transport.protocol.GsonHolder
import com.galdanor.usb_transport.protocol.LogInfoData
import com.galdanor.usb_transport.protocol.PacketDescription
import com.galdanor.usb_transport.protocol.ProtocolCommandType
import com.galdanor.usb_transport.service.AppCommunicationException
import com.galdanor.usb_transport.service.FileTransferResult
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import java.io.InputStream
import java.io.OutputStream
import java.util.concurrent.TimeUnit
import logging.Logger
import usb.connection.UsbBaseConnection

/**
 * One app's session on the USB link: its messages and file transfers go to the device in packets
 * tagged with the connection id, and what the device sends back goes to the app's listener.
 */
class AppConnection(
    val appType: AppType,
    val connectionId: String,
    private val proxyListener: ProxyListener,
    private val connection: UsbBaseConnection
) : TransferListener {

    private val fileTransferManager = FileTransferManager(appType, connectionId, this)

    /**
     * Closes the transfers that stopped answering.
     */
    private val timeoutSubscription: Disposable = Observable.interval(TIMEOUT_CHECK_SECONDS, TimeUnit.SECONDS)
        .subscribe(
            { fileTransferManager.removeTimedOutTransfers().forEach(::send) },
            { Logger.error(TAG, "$connectionId transfer timeout check", it) }
        )

    fun sendCommand(command: ProtocolCommandType) {
        send(TransferCommand(PacketDescription(CommandType.PROTOCOL_COMMAND, LogInfoData.ProtocolCommandData(appType, connectionId, command))))
    }

    /**
     * Sends an app message to the device and tells the app it went out.
     */
    fun sendText(message: String) {
        send(
            TransferCommand(
                PacketDescription(CommandType.APP_COMMAND, LogInfoData.AppRequestData(appType, connectionId)),
                message.toByteArray(Charsets.UTF_8)
            )
        )
        proxyListener.onMessageSent(connectionId, message)
    }

    fun onConnected() = notifyApp { proxyListener.onConnected(connectionId) }

    fun disconnect() {
        try {
            proxyListener.onDisconnected(connectionId)
        } catch (e: RemoteException) {
            Logger.warning(TAG, "$connectionId onDisconnected", e)
        }
    }

    fun close() {
        timeoutSubscription.dispose()
    }

    fun startUpload(uploadId: String, targetFileName: String, src: InputStream, fileSize: Long) {
        fileTransferManager.startUpload(uploadId, targetFileName, src, fileSize)?.let(::send)
    }

    fun startDownload(downloadId: String, targetFileName: String, target: OutputStream) {
        fileTransferManager.startDownload(downloadId, targetFileName, target)?.let(::send)
    }

    fun uploadResult(uploadId: String, result: FileTransferResult) =
        notifyApp { proxyListener.onUploadFinished(connectionId, uploadId, result.aidlName) }

    fun downloadResult(downloadId: String, result: FileTransferResult) =
        notifyApp { proxyListener.onDownloadFinished(connectionId, downloadId, result.aidlName) }

    /**
     * App messages go to the app; file transfer packets to the transfer manager, whose answer is
     * sent back to the device.
     */
    fun handlePacket(packet: PacketDescription, payload: ByteArray) {
        if (packet.commandType == CommandType.APP_COMMAND) {
            notifyApp { proxyListener.onMessageReceived(connectionId, String(payload, Charsets.UTF_8)) }
        } else {
            fileTransferManager.handlePacket(packet, payload)?.let(::send)
        }
    }

    override fun onProgress(file: String, progress: Long, length: Long) =
        notifyApp { proxyListener.onUploadProgress(connectionId, file, progress, length) }

    override fun onSuccess(file: String, result: FileTransferResult) = downloadResult(file, result)

    override fun onFailure(file: String, result: FileTransferResult) = uploadResult(file, result)

    /**
     * A frame is "<description length> <payload length> " followed by the description JSON and
     * the payload bytes.
     */
    private fun send(command: TransferCommand) {
        val description = GsonHolder.gson.toJson(command.packetDescription).toByteArray(Charsets.UTF_8)
        val header = "${description.size} ${command.payload.size} ".toByteArray(Charsets.UTF_8)
        connection.writeBytes(header + description + command.payload)
    }

    private fun notifyApp(call: () -> Unit) {
        try {
            call()
        } catch (e: RemoteException) {
            throw AppCommunicationException("App $connectionId is not reachable", e)
        }
    }

    override fun toString(): String = "AppConnection($appType $connectionId)"

    companion object {
        private const val TAG = "AppConnection"
        private const val TIMEOUT_CHECK_SECONDS = 5L
    }
}
