/*
 * Connects to a real agent over the given Android Network. The device talks through an
 * AgentConnector to the host and port with the given timeouts, while file transfers go through an
 * FtpManager to the same host on port 19. observeEvents reuses the base reconnecting stream and
 * updates the FtpManager from each connection.
 */
package com.galdanor.deviceapi.deviceproviders

import android.net.Network
import com.galdanor.deviceapi.realdevice.AutoAgentDevice
import com.galdanor.deviceapi.realdevice.FtpManager
import app.raldalin.AgentConnector
import app.device.BaseDevice
import device.DeviceEvent
import device.FileManager
import io.reactivex.Observable

/**
 * Device provider to work with AA through AgentConnector
  */
class RealDeviceProvider(
    network: Network,
    currentHost: String,
    port: Int,
    connectTimeout: Long,
    responseTimeout: Long
) : AbstractDeviceProvider() {

    override val currentDevice: BaseDevice =
        AutoAgentDevice(AgentConnector(currentHost, port, network), connectTimeout, responseTimeout)

    private val deviceFileManager: FtpManager =
        FtpManager(network, currentHost, 19)

    override fun observeEvents(): Observable<DeviceEvent> {
        return super.observeEvents()
            .doOnNext { event ->
                if (event is DeviceEvent.Connected) {
                    // This runs on every Connected event, reconnects included, and before
                    // downstream observers receive the event. The file manager thus always matches
                    // the protocol version of the latest connection.
                    deviceFileManager.updateCredentials(event.device.getProtocolVersion())
                }
            }
    }

    override fun clear() {
        currentDevice.destroy()
    }

    /**
     * The same FtpManager instance is returned on every read, so its updated credentials persist
     * between calls.
     */
    override val fileManager: FileManager get() = deviceFileManager

}
