package firmwaretasks

import app.eld.tasks.ApplicationRxTask
import com.galdanor.appcomponents.businesslogic.firmwareupdate.FirmwaresData
import com.galdanor.serverapi.eld.EldFirmware

/**
 * Finds the firmware for the last seen devices without a signed-in driver.
 */
class GetFirmwareByVersionTask(
    private val lastAutoAgentV2Id: String?,
    private val lastAutoAgentV3Id: String?,
) : ApplicationRxTask<FirmwaresData>() {
    override val name: String
        get() = "GetFirmwareByVersionTask[$lastAutoAgentV2Id; $lastAutoAgentV3Id]"

    override fun execute(): FirmwaresData =
        EldFirmware.getFirmwareUpdates(null, lastAutoAgentV2Id, lastAutoAgentV3Id)
            .toFirmwaresData(lastAutoAgentV2Id, lastAutoAgentV3Id, null)
}
