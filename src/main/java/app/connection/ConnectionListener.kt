package app.connection

import android.os.Handler
import app.device.DeviceApi
import com.galdanor.deviceapi.entities.Version
import device.DeviceStatus

/**
 * Receives the connection changes of a device.
 */
abstract class ConnectionListener {

    /**
     * Handler the callbacks are posted to; null calls them on the thread that produced them.
     */
    open fun getHandler(): Handler? = null

    abstract fun onConnected(device: DeviceApi, version: Version)

    abstract fun onDisconnected(device: DeviceApi, throwable: Throwable)

    abstract fun onStatusChanged(status: DeviceStatus)
}
