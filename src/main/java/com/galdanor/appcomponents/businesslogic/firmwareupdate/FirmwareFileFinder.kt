package com.galdanor.appcomponents.businesslogic.firmwareupdate

import com.galdanor.deviceapi.DeviceGeneration

/**
 * Returns the first entry whose id matches, so later duplicates are never returned; an empty list
 * gives null.
 */
public fun List<FirmwareFileInfo>.findFirmwareFileById(id: Long): FirmwareFileInfo? {
    for (info in this) {
        if (info.id == id) {
            return info
        }
    }
    return null
}

/**
 * Returns the first entry for the generation, in list order; null when none matches.
 */
public fun List<FirmwareFileInfo>.findFirmwareFileByDeviceGeneration(deviceGeneration: DeviceGeneration): FirmwareFileInfo? {
    for (info in this) {
        if (info.deviceGeneration == deviceGeneration) {
            return info
        }
    }
    return null
}
