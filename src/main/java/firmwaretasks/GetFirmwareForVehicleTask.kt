package firmwaretasks

import app.eld.model.DriverInCompanyWithInfo
import com.galdanor.appcomponents.businesslogic.firmwareupdate.FirmwaresData
import com.galdanor.serverapi.eld.EldFirmware
import task.ApiTask

/**
 * Finds the firmware for the last seen devices as the driver may get it.
 */
class GetFirmwareForVehicleTask(
    driver: DriverInCompanyWithInfo,
    private val lastAutoAgentV2Id: String?,
    private val lastAutoAgentV3Id: String?,
) : ApiTask<FirmwaresData>(driver.infoId) {
    override val name: String
        get() = "GetFirmwareForVehicleTask[driver=$taskDriverId]"

    override fun execute(): FirmwaresData =
        EldFirmware.getFirmwareUpdates(authSession, lastAutoAgentV2Id, lastAutoAgentV3Id)
            .toFirmwaresData(lastAutoAgentV2Id, lastAutoAgentV3Id, taskDriverId)
}
