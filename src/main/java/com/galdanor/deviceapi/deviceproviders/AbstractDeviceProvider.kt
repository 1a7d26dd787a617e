/*
 * Turns a device's connection callbacks into a stream of DeviceEvent values, with automatic
 * reconnection. Subscribing emits Connecting and connects currentDevice with a listener that
 * forwards connected, disconnected and status callbacks as events. Each status change starts a
 * RECONNECT_PERIOD_IN_SEC timer that replaces any pending one; when the timer fires, connect runs
 * again on the same emitter. Disposing the subscription clears allowReconnect, cancels the pending
 * timer and disconnects the device. The listener callbacks, the timer callbacks and the cancel
 * path all share allowReconnect and retryDisposable.
 */
package com.galdanor.deviceapi.deviceproviders

import com.galdanor.deviceapi.entities.Version
import app.connection.ConnectionListener
import app.device.BaseDevice
import app.device.DeviceApi
import device.DeviceEvent
import device.DeviceProvider
import device.DeviceStatus
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import logging.Logger
import java.util.concurrent.TimeUnit

/**
 * Abstract implementation to connect  device and observe for events
 */
abstract class AbstractDeviceProvider : DeviceProvider {

    /**
     * Current loaded device
     */
    abstract val currentDevice: BaseDevice

    /**
     * The timer reads this flag on RxJava's computation scheduler, while connect and
     * disconnectWithoutReconnect write it elsewhere, so it is volatile to make cancellation
     * visible there.
     */
    @Volatile
    private var allowReconnect = true

    /**
     * Disposable of current reconnection task
     */
    private var retryDisposable: Disposable = Disposables.disposed()

    /**
     * Each subscription gets its own emitter and connect call. The stream never completes or
     * errors by itself and ends only when disposed.
     */
    override fun observeEvents(): Observable<DeviceEvent> {
        // The cancellable is registered before anything is emitted, so a disposal during the first
        // onNext or during connect still tears down the device.
        return Observable.create { emitter ->
            emitter.setCancellable { disconnectWithoutReconnect() }
            emitter.onNext(DeviceEvent.Connecting)
            connect(emitter)
        }
    }

    private fun connect(emitter: ObservableEmitter<DeviceEvent>) {
        // This resets the flag on every connect, including retries. A fresh subscription after an
        // earlier cancel can therefore reconnect again.
        allowReconnect = true
        // Every call starts the device with a new listener, which replaces the earlier one.
        currentDevice.connect(object : ConnectionListener() {

            override fun onConnected(device: DeviceApi, version: Version) {
                emitter.onNext(DeviceEvent.Connected(device, version))
            }

            override fun onDisconnected(device: DeviceApi, throwable: Throwable) {
                emitter.onNext(DeviceEvent.Disconnected)
            }

            // A retry is scheduled for every status change, whatever the status. For example, with
            // changes 2 s apart the first timer is disposed, and the retry fires 5 s after the
            // later change.
            override fun onStatusChanged(status: DeviceStatus) {
                emitter.onNext(DeviceEvent.StatusChanged(status))

                // Retry the connection after a delay unless it was cancelled meanwhile
                val disposable = Completable.timer(RECONNECT_PERIOD_IN_SEC, TimeUnit.SECONDS)
                    .subscribe(
                        {
                            // The flag is checked again when the timer fires, because
                            // disconnectWithoutReconnect may have run after the timer was
                            // scheduled.
                            if (allowReconnect) {
                                Logger.debug(LOG_TAG, "Try reconnect by timeout")
                                connect(emitter)
                            } else {
                                Logger.debug(LOG_TAG, "Reconnect by timeout not allowed")
                            }
                        },
                        { e -> Logger.error(LOG_TAG, "reconnect error", e) }
                    )
                // The new timer is subscribed first and the old one disposed after, which keeps at
                // most one pending retry.
                retryDisposable.dispose()
                retryDisposable = disposable
            }
        })
    }

    /**
     * The order matters. Clearing the flag first makes any timer that fires from now on only log;
     * the pending timer is then cancelled; the device is disconnected last.
     */
    private fun disconnectWithoutReconnect() {
        allowReconnect = false
        retryDisposable.dispose()
        currentDevice.disconnect()
    }

    companion object {
        private const val LOG_TAG = "Auto Agent"
        /**
         * This is the delay in seconds between a status change and the retry of connect.
         */
        private const val RECONNECT_PERIOD_IN_SEC = 5L
    }

}
