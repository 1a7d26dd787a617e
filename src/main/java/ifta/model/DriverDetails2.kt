/*
 * Extends DriverBase with a co-driver list and always passes 0 as driverId to the base
 * constructor, so any real id must be assigned afterwards through the inherited var.
 */
package ifta.model

class DriverDetails2(companyId: Long,
                    averageMpg: Double?,
                    totalMiles: Double?,
                    totalFuel: Double?,
                    firstName: String?,
                    lastName: String?,
                    licenseNumber: String?,
                    licenseState: String?,
                    homeTerminalId: Long?,
                    session: IftaDriverData?) : DriverBase(0, companyId,
                                                         averageMpg,
                                                         totalMiles,
                                                         totalFuel,
                                                         firstName,
                                                         lastName,
                                                         licenseNumber,
                                                         licenseState,
                                                         homeTerminalId,
                                                         session) {

    /**
     * Reading coDrivers before it is assigned throws UninitializedPropertyAccessException, so
     * whoever builds the object must set the list first.
     */
    lateinit var coDrivers: List<IftaDriverInfo>
}
