/*
 * Connects to the USB agent through one of two communication services: this app's own, or the one
 * in remoteServicePackage. connect finds the accessory with a UsbHelper fixed at construction,
 * which is the emulator helper when host and port are both set and otherwise the system
 * UsbManager. It then chooses a service from permission and service state, binds it, sends the
 * emulator parameters and checks accessory permission. The chosen service stays in
 * currentConnection, which disconnect, write and both file transfers use.
 */
package com.galdanor.usb_transport

import android.content.Context
import android.content.Intent
import android.hardware.usb.UsbManager
import android.net.Uri
import androidx.core.content.ContextCompat
import transport.AgentConnection
import transport.TransportListener
import com.galdanor.common.utils.FileHelper
import com.galdanor.usb_transport.service.UsbCommunicationService
import kotlinx.coroutines.runBlocking
import io.reactivex.Observable
import logging.Logger
import java.io.File
import java.util.UUID

class UsbServiceTransport(
    private val context: Context,
    srcAppId: String,
    private val remoteServicePackage: String,
    private val emulatorHost: String?,
    private val emulatorPort: Int?,
    private val emulatorServicePackage: String?,
    serviceVersion: Int
) : AgentConnection {
    private val ourPackage = context.packageName
    private val usbHelper: UsbHelper = if (emulatorHost != null && emulatorPort != null) {
        // isEmulatorBinary is true only when this app is itself the emulator service package.
        val isEmulatorBinary = ourPackage == emulatorServicePackage
        EmulatorUsbHelper(isEmulatorBinary)
    } else {
        val usbManager = ContextCompat.getSystemService(context, UsbManager::class.java)
        UsbManagerHelper(usbManager)
    }

    /**
     * ourConnection targets this app's package at the fixed PROTOCOL_VERSION, while
     * remoteConnection targets remoteServicePackage at the caller's serviceVersion and also
     * differs in the boolean flag.
     */
    private val ourConnection = UsbServiceConnection(
        context,
        srcAppId,
        ourPackage,
        false,
        PROTOCOL_VERSION
    )
    private val remoteConnection = UsbServiceConnection(
        context,
        srcAppId,
        remoteServicePackage,
        true,
        serviceVersion
    )
    /**
     * connect reads this, so setListener must run first or the access throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var transportListener: TransportListener
    private var currentConnection: UsbServiceConnection? = null

    override val name: String = "USB"

    override fun setListener(listener: TransportListener) {
        transportListener = listener
    }

    private val isServiceRunning: Boolean
        get() = runCatching {
            UsbCommunicationService.isServiceRunning(context, remoteConnection.servicePackage)
        }.getOrDefault(false)

    override fun connect() = runBlocking {
        Logger.debug(TAG, "connect()")

        val device = usbHelper.findDevice() ?: throw UsbConnectionException("No acceptable accessory found")
        val params = ServiceParameters(emulatorHost, emulatorPort, emulatorServicePackage)

        val selectedConnection: UsbServiceConnection
        val hasPermission = usbHelper.hasPermission(device)
        // With permission, our own enabled service wins, then a running remote service, and
        // otherwise our service is enabled and chosen. For example, with permission held, our
        // service disabled and the remote not running, enableService is called and ourConnection
        // is selected.
        if (hasPermission) {
            val ourServiceEnabled = UsbCommunicationService.isServiceEnabled(context)
            selectedConnection =
                when {
                    ourServiceEnabled -> ourConnection
                    isServiceRunning -> remoteConnection
                    else -> {
                        UsbCommunicationService.enableService(context, "connect", remoteServicePackage)
                        ourConnection
                    }
                }
        } else {
            // We should disable our service if have no permissions
            if (UsbCommunicationService.isServiceEnabled(context)) {
                UsbCommunicationService.disableComponent(context, "connect")
            }
            // Without permission, only an already running remote service can be used; if none
            // runs, the listener gets NotInstalled and connect returns without throwing.
            if (isServiceRunning) {
                selectedConnection = remoteConnection
            } else {
                transportListener.onPermissionError(PermissionError.NotInstalled)
                return@runBlocking
            }
        }

        // If some previous connection to another service exists reset it
        if (selectedConnection != currentConnection) {
            Logger.debug(TAG, "Disconnect from prev service ${currentConnection?.servicePackage}")
            currentConnection?.disconnect()
            currentConnection = null
        }

        // A failed bind throws, and currentConnection is set only after a successful bind.
        if (!selectedConnection.connectToService(transportListener)) {
            throw UsbConnectionException("Can not connect to service ${selectedConnection.servicePackage}")
        } else {
            Logger.debug(TAG, "Connected to ${selectedConnection.servicePackage} service")
        }
        currentConnection = selectedConnection
        val connected = selectedConnection.connect(params)
        // A false result from connect ends quietly, leaving currentConnection set to the bound
        // service.
        if (!connected) {
            return@runBlocking
        }

        val hasPermissionsForCurrAccessory = selectedConnection.hasPermissionForCurrentAccessory()
        if (!hasPermissionsForCurrAccessory) {
            Logger.debug(TAG, "${selectedConnection.servicePackage} do not have permissions")
            transportListener.onPermissionError(PermissionError.Denied)
            return@runBlocking
        }

        Logger.debug(TAG, "try to connect to device via service ${selectedConnection.servicePackage}")
        // At this point the service reports permission, so a service that is still not connected
        // is treated as a failure.
        if (!selectedConnection.isConnected()) {
            throw UsbConnectionException("service.connect return false")
        }
    }

    override fun destroy() {
        Logger.debug(TAG, "destroy()")
    }

    override fun disconnect() {
        Logger.debug(TAG, "disconnect()")
        // currentConnection is kept, so a later connect to the same service skips the reset step.
        currentConnection?.disconnect()
    }

    /**
     * Hands the current service a content URI for the file plus a fresh random UUID as the
     * transfer id, and returns the connection's Observable of Float; with no current connection,
     * the Observable errors instead of the method throwing.
     */
    fun downloadFile(context: Context, targetFileName: String, file: File): Observable<Float> {
        Logger.debug(TAG, "downloadFile($targetFileName ${file.name})")
        val connection = currentConnection ?: return Observable.error(IllegalStateException("Current connection is null"))
        val fileUri: Uri? = FileHelper.getUriForFile(context.packageName, file)
        // Write access is granted to remoteServicePackage only when the connection's isEnabled
        // flag is set, because here the service writes into the local file.
        if (connection.isEnabled) {
            context.grantUriPermission(
                remoteServicePackage,
                fileUri,
                Intent.FLAG_GRANT_WRITE_URI_PERMISSION
            )
        }
        return connection.downloadFile(UUID.randomUUID().toString(), targetFileName, fileUri!!)
    }

    fun uploadFile(context: Context, targetFileName: String, file: File): Observable<Float> {
        Logger.debug(TAG, "uploadFile($targetFileName ${file.name})")
        val connection = currentConnection ?: return Observable.error(IllegalStateException("Current connection is null"))
        val fileUri: Uri? = FileHelper.getUriForFile(context.packageName, file)
        // Same as downloadFile, but with read access, because the service reads the local file
        // for upload.
        if (connection.isEnabled) {
            context.grantUriPermission(
                remoteServicePackage,
                fileUri,
                Intent.FLAG_GRANT_READ_URI_PERMISSION
            )
        }
        return connection.uploadFile(UUID.randomUUID().toString(), targetFileName, fileUri!!)
    }

    /**
     * Sends the message's toString form, and returns false when there is no current connection.
     */
    override fun write(message: Any) = currentConnection?.writeMessage(message.toString()) ?: false

    companion object {
        private const val TAG = "UsbServiceTransport"
        private const val PROTOCOL_VERSION = 3
    }
}
