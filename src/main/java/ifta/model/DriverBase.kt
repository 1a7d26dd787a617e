/*
 * Open base model holding a driver's identity and IFTA mileage and fuel figures. driverId defaults
 * to 0 and is the only var, so it can be set after construction.
 */
package ifta.model

open class DriverBase(var driverId: Long = 0,
                 val companyId: Long,
                 val averageMpg: Double?,
                 val totalMiles: Double?,
                 val totalFuel: Double?,
                 val firstName: String?,
                 val lastName: String?,
                 val licenseNumber: String?,
                 val licenseState: String?,
                 val homeTerminalId: Long?,
                 val session: IftaDriverData?)
