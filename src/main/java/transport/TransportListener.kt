package transport

import device.DeviceStatus

/**
 * Events of an AgentConnection.
 */
interface TransportListener {

    fun onConnected()

    fun onMessageReceived(message: String?)

    fun onMessageSent(message: Any?)

    fun onDisconnected(e: Throwable)

    /**
     * The link is up but cannot be used, e.g. the USB permission is missing.
     */
    fun onPermissionError(error: DeviceStatus)
}
