/*
 * Linear scans over firmware file lists, each returning the first entry in list order that
 * matches, or null for an empty list or no match.
 */
package com.galdanor.appcomponents.businesslogic.firmwareupdate

import com.galdanor.deviceapi.DeviceGeneration

public fun findFirmwareFileById(list: List<FirmwareFileInfo>, id: Long): FirmwareFileInfo? {
    for (info in list) {
        if (info.id == id) {
            return info
        }
    }
    return null
}

public fun findFirmwareFileByDeviceGeneration(list: List<FirmwareFileInfo>, deviceGeneration: DeviceGeneration): FirmwareFileInfo? {
    for (info in list) {
        if (info.deviceGeneration == deviceGeneration) {
            return info
        }
    }
    return null
}
