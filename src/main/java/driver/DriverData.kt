package driver

import app.eld.model.Company2
import app.eld.model.DriverInCompany2
import app.eld.model.DriverInfo

/**
 * A driver as the server sends it: the driver's own data, the companies the driver works for and
 * the driver's membership in each of them.
 */
data class DriverData(
    val info: DriverInfo,
    val companies: List<Company2>,
    val driverInCompanies: List<DriverInCompany2>,
)
