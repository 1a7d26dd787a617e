package g2

import com.galdanor.serverapi.eld.EldUsers
import com.galdanor.serverapi.eld.entities.ChangeLogStartTimeRequest
import driver.DriverData
import task.ApiTask

/**
 * Changes the time of day the driver's logs start at, as of now.
 */
class ChangeLogStartTimeRequest2(
    driverId: Long,
    private val companyId: Long,
    private val logStartTime: Long,
) : ApiTask<DriverData>(driverId) {
    override val name: String
        get() = "ChangeLogStartTimeRequest[driver=$taskDriverId]"

    override fun execute(): DriverData =
        EldUsers.changeLogStartTime(
            authSession,
            ChangeLogStartTimeRequest(companyId, System.currentTimeMillis(), logStartTime)
        ).toDriverData()
}
