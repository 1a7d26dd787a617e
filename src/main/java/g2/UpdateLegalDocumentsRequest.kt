package g2

import com.galdanor.serverapi.eld.EldUsers
import driver.DriverData
import task.ApiTask

/**
 * Accepts the given versions of the terms and the privacy policy for the driver.
 */
class UpdateLegalDocumentsRequest(
    driverId: Long,
    private val termsVersion: Int,
    private val privacyVersion: Int,
) : ApiTask<DriverData>(driverId) {
    override val name: String
        get() = "UpdateLegalDocumentsRequest[driver=$taskDriverId]"

    override fun execute(): DriverData =
        EldUsers.getDriverHours(authSession, termsVersion, privacyVersion).toDriverData()
}
