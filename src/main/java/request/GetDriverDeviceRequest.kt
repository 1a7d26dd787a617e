package request

import app.eld.model.DriverInCompanyWithInfo
import com.galdanor.serverapi.eld.EldUsers
import task.ApiTask

/**
 * Asks whether the company changed the driver's yard moves or personal use permission.
 */
class GetDriverDeviceRequest(
    driver: DriverInCompanyWithInfo,
    private val companyId: Long,
) : ApiTask<GetDriverDeviceRequest.DriverDevice>(driver.infoId) {
    override val name: String
        get() = "GetDriverDeviceRequest[driver=$taskDriverId]"

    override fun execute(): DriverDevice {
        val change = EldUsers.getSpecialStatusConditionChange(authSession, companyId)
        return DriverDevice(change.isYardMovesChanged, change.isAuthorizedPersonalUseChanged)
    }

    class DriverDevice(
        private val yardMovesChanged: Boolean,
        private val personalUseChanged: Boolean,
    ) {
        fun hasDeviceAlert() = yardMovesChanged

        fun hasEldAlert() = personalUseChanged
    }
}
