/*
 * Tracks whether WIFI or USB is the current transport and publishes it through a BehaviorSubject
 * that starts at WIFI. When USB is enabled, a poll every five seconds switches the value to USB
 * once a matching accessory is listed. An accessory-detached broadcast switches it back to WIFI.
 * Both of these paths, as well as outside callers, go through setCurrentTransport, which emits
 * only when the value actually changes.
 */
package app.transport

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.hardware.usb.UsbManager
import androidx.core.content.ContextCompat
import logging.Logger
import io.reactivex.Observable
import com.galdanor.appcomponents.connection.TransportType
import com.galdanor.usb_transport.UsbManagerHelper
import io.reactivex.subjects.BehaviorSubject
import java.util.concurrent.TimeUnit

class TransportPriorityHandler(context: Context, private val usbEnabled: Boolean) {
    private val usbManager = ContextCompat.getSystemService(context, UsbManager::class.java)
    /**
     * A new subscriber receives the current value at once. In this class, setCurrentTransport is
     * the only code that writes to it.
     */
    val currentTransport: BehaviorSubject<TransportType> = BehaviorSubject.createDefault(TransportType.WIFI)

    init {
        // When usbEnabled is false, neither the receiver nor the poll is set up. The value then
        // stays WIFI unless a caller changes it.
        if (usbEnabled) {
            context.registerReceiver(object : BroadcastReceiver() {
                override fun onReceive(context: Context, intent: Intent) {
                    Logger.debug(
                        TAG,
                        "usbEventsReceiver. Action: ${intent.action}"
                    )
                    when (intent.action) {
                        UsbManager.ACTION_USB_ACCESSORY_DETACHED -> {
                            // If the value is already WIFI, this call emits nothing and logs
                            // nothing.
                            setCurrentTransport(TransportType.WIFI, "Accessory detached")
                        }

                        else -> {}
                    }
                }
            }, IntentFilter(UsbManager.ACTION_USB_ACCESSORY_DETACHED))

            // If the UsbManager service is unavailable, no poll runs, so USB is never chosen
            // automatically.
            usbManager?.let { manager ->
                val callback: (Long) -> Unit = { ignoreThis ->
                    if (UsbManagerHelper.findGaldanorAccessory(manager.accessoryList) != null) {
                        // The poll only ever moves the value to USB. It does not switch back when
                        // the accessory disappears; only the detach broadcast does that.
                        setCurrentTransport(TransportType.USB, "Accessory found by TransportPriorityHandler check loop")
                    }
                }
                // Checks every 5 seconds whether a USB accessory is attached
                Observable.interval(0, 5, TimeUnit.SECONDS).subscribe { tick -> callback.invoke(tick) }
            }
        }
    }

    fun setCurrentTransport(transportType: TransportType, reason: String) {
        if (transportType == TransportType.USB && !usbEnabled) {
            Logger.debug(TAG, "Usb transport is not supported")
        }

        // For example, with the accessory attached, the first poll tick emits USB. Later ticks
        // find USB already set and emit nothing.
        if (currentTransport.value != transportType) {
            Logger.debug(
                TAG,
                "setCurrentTransport($reason). Old: ${currentTransport.value} new $transportType"
            )
            // This can run on the receiver's main thread or on the interval's computation thread,
            // so subscribers may be called on either one.
            currentTransport.onNext(transportType)
        }
    }

    companion object {
        private const val TAG = "TransportPriorityHandler"
    }
}
