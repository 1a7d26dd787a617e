package app.device

import com.galdanor.deviceapi.DeviceGeneration
import com.galdanor.deviceapi.entities.Version

/**
 * The hardware generation a device reports through its functionality list: an ELD function marks
 * the third generation, an AA function the second, and a device without the list is of the first.
 * A function this app does not know gives UNKNOWN.
 */
fun deviceGenerationOf(version: Version): DeviceGeneration {
    val types = version.functionality?.map { it.type } ?: return DeviceGeneration.FIRST
    return when {
        types.contains(null) -> DeviceGeneration.UNKNOWN
        types.contains(Version.Functionality.Type.ELD) -> DeviceGeneration.THIRD
        types.contains(Version.Functionality.Type.AA) -> DeviceGeneration.SECOND
        else -> DeviceGeneration.FIRST
    }
}
