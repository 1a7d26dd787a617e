package g2

import app.eld.tasks.ApplicationRxTask
import app.mapping.DriverMapper
import com.galdanor.eld.objectutils.entity.driver.EmulationModeData
import com.galdanor.serverapi.eld.EldUsers

/**
 * Gets the demo account and its emulated device, for the company and driver when given.
 */
class GetDemoUserRequest(
    private val companyId: Long?,
    private val driverId: Long?,
) : ApplicationRxTask<EmulationModeData>() {
    override val name: String
        get() = "GetDemoUserRequest"

    override fun execute(): EmulationModeData =
        DriverMapper.toEmulationModeData(EldUsers.getEmulationData(companyId, driverId))
}
