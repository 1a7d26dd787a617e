package com.galdanor.eld.network.real

import app.eld.model.DriverInCompanyWithInfo
import com.galdanor.appcomponents.businesslogic.firmwareupdate.DownloadFirmwareResult
import com.galdanor.appcomponents.businesslogic.firmwareupdate.FirmwaresData
import com.galdanor.eld.network.EldServer
import firmwaretasks.GetFirmwareByVersionTask
import firmwaretasks.GetFirmwareForVehicleTask
import firmwaretasks.GetFirmwareStatusTask

/**
 * Each method builds one firmware task and runs it through runSuspended, never through the
 * runOrAttach variants used by the other APIs here.
 */
class FirmwareUpdateApiImpl(
    private val networkOperationHelper: NetworkOperationHelper
) : EldServer.FirmwareApi {
    override suspend fun getLastFirmwareVersion(
        version: String,
        platform: String
    ): FirmwaresData {
        return networkOperationHelper.runSuspended(
            GetFirmwareByVersionTask(version = version, platform = platform)
        )
    }

    /**
     * Same as getLastFirmwareVersion, but GetFirmwareForVehicleTask also receives the driver along
     * with version and platform.
     */
    override suspend fun getLastDriverFirmwareVersion(
        driver: DriverInCompanyWithInfo,
        version: String,
        platform: String
    ): FirmwaresData {
        return networkOperationHelper.runSuspended(
            GetFirmwareForVehicleTask(driver = driver, version = version, platform = platform)
        )
    }

    /**
     * Returns the result of GetFirmwareStatusTask for the given id as a DownloadFirmwareResult.
     */
    override suspend fun downloadFirmware(firmwareId: Long): DownloadFirmwareResult {
        return networkOperationHelper.runSuspended(GetFirmwareStatusTask(id = firmwareId))
    }
}
