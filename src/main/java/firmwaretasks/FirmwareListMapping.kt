package firmwaretasks

import com.galdanor.appcomponents.businesslogic.firmwareupdate.FirmwareFileInfo
import com.galdanor.appcomponents.businesslogic.firmwareupdate.FirmwaresData
import com.galdanor.deviceapi.DeviceGeneration
import com.galdanor.serverapi.eld.entities.firmware.FirmwareInfo
import com.galdanor.serverapi.eld.entities.firmware.FirmwareList

/**
 * The public and restricted firmware of both device generations; firmware given for one device
 * is tied to that device's id.
 */
internal fun FirmwareList.toFirmwaresData(
    lastAutoAgentV2Id: String?,
    lastAutoAgentV3Id: String?,
    ownerId: Long?,
): FirmwaresData {
    val v2 = autoAgentV2
    val v3 = autoAgentV3
    return FirmwaresData(
        publicFirmwares = listOfNotNull(
            v2?.publicFW?.toFileInfo(DeviceGeneration.SECOND, false, lastAutoAgentV2Id, ownerId),
            v3?.publicFW?.toFileInfo(DeviceGeneration.THIRD, false, lastAutoAgentV3Id, ownerId),
        ),
        restrictedFirmwares = listOfNotNull(
            v2?.restrictedFW?.toFileInfo(DeviceGeneration.SECOND, true, lastAutoAgentV2Id, ownerId),
            v3?.restrictedFW?.toFileInfo(DeviceGeneration.THIRD, true, lastAutoAgentV3Id, ownerId),
        ),
    )
}

private fun FirmwareInfo.toFileInfo(
    generation: DeviceGeneration,
    isRestricted: Boolean,
    autoAgentId: String?,
    ownerId: Long?,
) = FirmwareFileInfo(
    deviceGeneration = generation,
    versionNumberLong = versionNumber,
    privateComments = privateComments,
    releaseNotes = releaseNotes,
    key = key,
    id = id,
    isRestricted = isRestricted,
    restrictedByEmail = isByEmail,
    autoAgentId = if (isByAgentId) autoAgentId else null,
    ownerId = if (isByEmail) ownerId else null,
)
