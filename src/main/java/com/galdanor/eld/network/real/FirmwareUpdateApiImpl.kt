/*
 * Implements FirmwareApi as thin suspend wrappers. Each method builds one firmware task from its
 * arguments and returns whatever NetworkOperationHelper.runSuspended yields for it, and the class
 * keeps no state of its own.
 */
package com.galdanor.eld.network.real

import app.eld.model.DriverInCompanyWithInfo
import com.galdanor.appcomponents.businesslogic.firmwareupdate.DownloadFirmwareResult
import com.galdanor.appcomponents.businesslogic.firmwareupdate.FirmwaresData
import com.galdanor.eld.network.FirmwareApi
import firmwaretasks.GetFirmwareByVersionTask
import firmwaretasks.GetFirmwareForVehicleTask
import firmwaretasks.GetFirmwareStatusTask

class FirmwareUpdateApiImpl(
    private val networkOperationHelper: NetworkOperationHelper
) : FirmwareApi {
    override suspend fun getFirmwareByVersion(
        lastAutoAgentV2Id: String?,
        lastAutoAgentV3Id: String?
    ): FirmwaresData {
        return networkOperationHelper.runSuspended(
            GetFirmwareByVersionTask(lastAutoAgentV2Id, lastAutoAgentV3Id)
        )
    }

    /**
     * Same shape as getFirmwareByVersion, but the task also receives the driver record alongside
     * both nullable agent ids.
     */
    override suspend fun getFirmwareForVehicle(
        driver: DriverInCompanyWithInfo,
        lastAutoAgentV2Id: String?,
        lastAutoAgentV3Id: String?
    ): FirmwaresData {
        return networkOperationHelper.runSuspended(
            GetFirmwareForVehicleTask(driver, lastAutoAgentV2Id, lastAutoAgentV3Id)
        )
    }

    /**
     * Returns a DownloadFirmwareResult rather than FirmwaresData, keyed only by the firmware id.
     */
    override suspend fun getFirmwareStatus(firmwareId: Long): DownloadFirmwareResult {
        return networkOperationHelper.runSuspended(GetFirmwareStatusTask(firmwareId))
    }
}
