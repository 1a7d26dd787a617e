package g2

import com.galdanor.serverapi.eld.EldUsers
import driver.DriverData
import task.ApiTask

class GetDriverProfileRequest(driverId: Long) : ApiTask<DriverData>(driverId) {
    override val name: String
        get() = "GetDriverProfileRequest[driver=$taskDriverId]"

    override fun execute(): DriverData = EldUsers.getCurrentDriver(authSession).toDriverData()
}
