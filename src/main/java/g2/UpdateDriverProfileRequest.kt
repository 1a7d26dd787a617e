package g2

import app.mapping.DriverMapper
import com.galdanor.eld.repository.MeasurementSystem
import com.galdanor.serverapi.eld.EldUsers
import driver.DriverData
import task.ApiTask

/**
 * Saves the driver's profile in the company and gives the driver as the server then has it.
 */
class UpdateDriverProfileRequest(
    driverId: Long,
    private val companyId: Long,
    private val firstName: String?,
    private val lastName: String?,
    private val phone: String?,
    private val licenseNumber: String?,
    private val licenseState: Long?,
    private val measurementSystem: MeasurementSystem?,
) : ApiTask<DriverData>(driverId) {
    override val name: String
        get() = "UpdateDriverProfileRequest[driver=$taskDriverId]"

    override fun execute(): DriverData =
        EldUsers.updateDriver(
            authSession,
            companyId,
            firstName,
            lastName,
            phone,
            licenseNumber,
            licenseState!!,
            measurementSystem?.let { DriverMapper.toDriverMeasurementSystem(it) }
        ).toDriverData()
}
