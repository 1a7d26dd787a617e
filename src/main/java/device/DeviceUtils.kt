package device

import app.device.deviceGenerationOf
import com.galdanor.deviceapi.DeviceGeneration
import com.galdanor.deviceapi.entities.Version

/**
 * What a device's version report says about it.
 */
object DeviceUtils {

    @JvmStatic
    fun getDeviceGeneration(version: Version): DeviceGeneration = deviceGenerationOf(version)

    /**
     * The protocol version of the function the device's generation works through (ELD for the
     * third generation, AA for the second), or null when the device does not list it.
     */
    @JvmStatic
    fun getProtocolVersionCode(version: Version): Long? {
        val type = when (getDeviceGeneration(version)) {
            DeviceGeneration.THIRD -> Version.Functionality.Type.ELD
            DeviceGeneration.SECOND -> Version.Functionality.Type.AA
            else -> return null
        }
        return version.functionality?.firstOrNull { it.type == type }?.protocolVersion?.toLong()
    }
}

/** The device generation the version report names. */
val Version.deviceGeneration: DeviceGeneration
    get() = deviceGenerationOf(this)
