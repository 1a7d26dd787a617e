package app.serverapi.tasks

import app.eld.tasks.ApplicationRxTask
import app.mapping.DriverMapper
import com.galdanor.serverapi.eld.EldCommon
import settings.SettingsData

/**
 * Fetches the states and provinces a license can be issued in.
 */
class GetEldSettingsOperation : ApplicationRxTask<SettingsData>() {
    override val name: String
        get() = "GetEldSettingsOperation"

    override fun execute(): SettingsData =
        SettingsData(EldCommon.getLicensingStates().map { DriverMapper.toLicensingStateInfo(it) })
}
