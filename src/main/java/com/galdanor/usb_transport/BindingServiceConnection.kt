/*
 * Bridges Android service-binding callbacks to a suspended coroutine. The first successful
 * connection wraps the binder in a UsbConnectionHandler and resumes the continuation with it. A
 * null binding that arrives before that resumes the continuation with an exception instead. Later
 * death, disconnect or null-binding callbacks unbind once and clear the owning
 * UsbServiceConnection's shared currentService, but only if it still holds the handler this
 * binding created.
 */
package com.galdanor.usb_transport

import android.content.ComponentName
import android.content.Context
import android.os.IBinder
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CancellableContinuation
import logging.Logger
import transport.TransportListener

internal class BindingServiceConnection(
  private val context: Context,
  private val connection: UsbServiceConnection,
  private val transportListener: TransportListener,
  private val continuation: CancellableContinuation<UsbConnectionHandler>
) : UsbServiceConnection.UnbindableServiceConnection {

  /**
   * Holds the handler this binding created; finishBinding takes it out with getAndSet, so a second
   * teardown callback finds null and only logs.
   */
  private val currentBinding = AtomicReference<UsbConnectionHandler?>()
  private val unbound = AtomicBoolean(false)
  /**
   * Whichever of onServiceConnected or onNullBinding sets this first is the one that resumes the
   * continuation, so it is resumed at most once.
   */
  private val connected = AtomicBoolean(false)

  private fun finishBinding(reason: String) {
    currentBinding.getAndSet(null)?.let { current ->
      if (connection.currentService.compareAndSet(current, null)) {
        current.finishCurrentConnection("(${connection.servicePackage}) $reason")
      } else {
        Logger.debug(
          connection.tag,
          "(${connection.servicePackage}) $reason(wrong current service(${connection.currentService} $current))"
        )
      }
    } ?: Logger.debug(connection.tag, "$reason called while createdService is null")
  }

  override fun onBindingDied(name: ComponentName?) {
    unbind()
    finishBinding("onBindingDied")
  }

  override fun onNullBinding(name: ComponentName?) {
    unbind()
    // With no handler yet, the service answered null before any connection, so the waiting caller
    // is failed rather than a connection finished.
    if (currentBinding.get() == null) {
      if (connected.compareAndSet(false, true)) {
        Logger.warn(connection.tag, "onNullBinding")
        continuation.resumeWithException(
          UsbConnectionException("bindService(${connection.servicePackage}) onNullBinding called")
        )
      } else {
        Logger.debug(connection.tag, "(${connection.servicePackage}) onNullBinding(not active)")
      }
    } else {
      finishBinding("onNullBinding")
    }
  }

  override fun onServiceConnected(name: ComponentName, service: IBinder) {
    if (connected.compareAndSet(false, true)) {
      Logger.debug(connection.tag, "(${connection.servicePackage}) onServiceConnected")
      UsbConnectionHandler(
        this,
        transportListener,
        connection.servicePackage,
        UsbService.Stub.asInterface(service),
        connection.appId
      ).apply {
        currentBinding.set(this)
      }.run {
        continuation.resume(
          this
        )
      }
    } else {
      Logger.debug(connection.tag, "(${connection.servicePackage}) onServiceConnected(not active)")
    }
  }

  override fun onServiceDisconnected(name: ComponentName?) {
    unbind()
    finishBinding("onServiceDisconnected")
  }

  override fun unbind() {
    // Several callbacks and the owner may all call unbind; the flag lets unbindService run only on
    // the first call.
    if (unbound.compareAndSet(false, true)) {
      context.unbindService(this)
    }
  }

}
