/*
 * Manages one connection to an external USB service package. connectToService starts the service,
 * binds to it and suspends for up to 30 seconds until BindingServiceConnection delivers a
 * UsbConnectionHandler, which is kept in currentService. Most other methods forward to that
 * handler and clear currentService when a call throws, so the next connectToService binds again.
 * BindingServiceConnection also clears currentService when the binding dies or disconnects.
 * connect returns false unless a handler is present.
 */
package com.galdanor.usb_transport

import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.net.Uri
import io.reactivex.Observable
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.withTimeout
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine
import logging.Logger
import transport.TransportListener

internal class UsbServiceConnection(
    private val context: Context,
    val appId: String,
    val servicePackage: String,
    val isEnabled: Boolean,
    private val serviceVersion: Int,
) {

  /**
   * The post-increment gives the first instance the tag "UsbServiceConn 0", the next
   * "UsbServiceConn 1", and so on.
   */
  internal val tag = "UsbServiceConn ${instanceCount++}"

  internal val currentService = AtomicReference<UsbConnectionHandler?>()

  suspend fun connectToService(transportListener: TransportListener): Boolean {
    if (currentService.get() != null) {
      Logger.debug(tag, "connect to existing service ($servicePackage)")
      return true
    } else {
      Logger.debug(tag, "start service ($servicePackage)")
      val intent = Intent().apply {
        action = "com.galdanor.usb.SERVICE_ACTION"
        `package` = servicePackage
      }
      try {
        // The service is started first because bindService below passes flags 0, without
        // BIND_AUTO_CREATE, so binding alone would not create it.
        context.startForegroundService(intent)

        // A bind failure or the 30-second timeout is caught and logged, not rethrown, and the
        // method then returns false.
        currentService.set(bindServiceAndWait(context, transportListener, intent))
      } catch (ex: Exception) {
        Logger.error(tag, "($servicePackage) connect error", ex)
      }
    }
    return currentService.get() != null
  }

  fun isConnected(): Boolean {
    return try {
      // With no handler this returns false; if the handler throws, the connection is dropped and
      // the error rethrown, so the next connectToService rebinds.
      currentService.get()?.connect() ?: false
    } catch (ex: Throwable) {
      Logger.debug(tag, "connect error $ex")
      currentService.set(null)
      throw ex
    }
  }

  fun disconnect() {
    Logger.debug(tag, "($servicePackage) disconnect")
    try {
      currentService.get()?.disconnect()
      // Both paths end in finishCurrentConnection, so currentService is null after disconnect
      // whether or not the handler threw.
      finishCurrentConnection("disconnect")
    } catch (ex: Throwable) {
      finishCurrentConnection("disconnect error $ex")
      throw ex
    }
  }

  fun uploadFile(
    uploadId: String,
    targetFileName: String,
    uri: Uri
  ): Observable<Float> {
    try {
      // No handler gives an error Observable rather than an exception; a throw from the handler
      // finishes the connection and is also turned into an error Observable.
      return currentService.get()?.uploadFile(uploadId, targetFileName, uri)
          ?: Observable.error(UsbConnectionException("No current connection"))
    } catch (ex: Throwable) {
      finishCurrentConnection("uploadFile error $ex")
      return Observable.error(
        UsbConnectionException("Exception on usbBinder.uploadFile")
      )
    }
  }

  fun downloadFile(
    downloadId: String,
    targetFileName: String,
    uri: Uri
  ): Observable<Float> {
    try {
      return currentService.get()?.downloadFile(downloadId, targetFileName, uri)
          ?: Observable.error(UsbConnectionException("No current connection"))
    } catch (ex: Throwable) {
      finishCurrentConnection("downloadFile error $ex")
      return Observable.error(
        UsbConnectionException("Exception on usbBinder.downloadFile")
      )
    }
  }

  fun writeMessage(message: String): Boolean {
    return try {
      // Returns false both with no handler and when sending throws; a throw also drops the
      // connection.
      currentService.get()?.sendMessage(message) ?: false
    } catch (ex: Throwable) {
      finishCurrentConnection("write error $ex")
      false
    }
  }

  @Throws(UsbConnectionException::class)
  fun hasPermissionForCurrentAccessory(): Boolean {
    try {
      // The null-handler exception is thrown inside the try, so it is caught and replaced by the
      // generic exception, and finishCurrentConnection only logs because currentService is already
      // null.
      return currentService.get()?.isServiceReady()
          ?: throw UsbConnectionException(
            "Try to call currentService.hasPermissionForCurrentAccessory on null"
          )
    } catch (ex: Throwable) {
      finishCurrentConnection("hasPermissionForCurrentAccessory error $ex")
      throw UsbConnectionException(
        "Exception on usbBinder.hasPermissionForCurrentAccessory"
      )
    }
  }

  fun connect(serviceParameters: ServiceParameters): Boolean {
    // A failed version check or a missing handler returns false and skips prepareConnection.
    val result = currentService.get()?.checkServiceVersion(serviceVersion) ?: false
    if (result) {
      currentService.get()?.let { usbService ->
        usbService.prepareConnection(
          context.packageName,
          serviceParameters.emulatorHost != null && serviceParameters.emulatorPort != null,
          serviceParameters.emulatorServicePackage.orEmpty(),
          serviceParameters.emulatorHost.orEmpty(),
          serviceParameters.emulatorPort?.toInt() ?: 0
        )
      }
    }
    return result
  }

  /**
   * A [ServiceConnection] that can unbind itself from the context it was bound with.
   */
  internal interface UnbindableServiceConnection : ServiceConnection {
    fun unbind()
  }

  private suspend fun bindServiceAndWait(
    context: Context,
    transportListener: TransportListener,
    intent: Intent
  ): UsbConnectionHandler = withTimeout(30000L) {
    // If the timeout fires, this coroutine is cancelled and TimeoutCancellationException
    // propagates to connectToService, which catches it.
    suspendCancellableCoroutine { cont ->
      Logger.debug(tag, "($servicePackage) bindServiceAndWait")
      val binding =
        BindingServiceConnection(context, this@UsbServiceConnection, transportListener, cont)

      if (context.bindService(intent, binding, 0)) {
        Logger.debug(tag, "($servicePackage) bindService return true")
      } else {
        Logger.debug(tag, "($servicePackage) bindService return false")
        // Releases the rejected binding through its once-only guard before failing the caller.
        binding.unbind()
        cont.resumeWithException(
          UsbConnectionException("bindService($servicePackage) return false")
        )
      }
    }

  }

  private fun finishCurrentConnection(reason: String) {
    Logger.debug(tag, "finishCurrentConnection with reason: $reason")
    // getAndSet ensures that a given handler is finished by only one caller, even when several
    // failures race.
    val current = currentService.getAndSet(null)
    current?.finishCurrentConnection(reason)
  }

  companion object {
    private var instanceCount = 0
  }
}
