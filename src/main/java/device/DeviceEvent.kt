package device

import app.device.DeviceApi
import com.galdanor.deviceapi.entities.Version

/**
 * What a device provider reports about its device link.
 */
sealed class DeviceEvent {

    object Connecting : DeviceEvent()

    class Connected(val device: DeviceApi, val version: Version) : DeviceEvent()

    object Disconnected : DeviceEvent()

    class StatusChanged(val status: DeviceStatus) : DeviceEvent()
}
