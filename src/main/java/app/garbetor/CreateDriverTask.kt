/*
 * Registers a driver under the given carrier by accepting the carrier's invitation through the
 * server API with the task's session. The server's driver details are built from the constructor
 * values, and the task returns no value.
 */
package app.garbetor

import app.mapping.DriverMapper
import com.galdanor.eld.repository.OperatingZone
import com.galdanor.serverapi.eld.EldInviteThemselves
import com.galdanor.serverapi.eld.entities.invitethemselves.DriverDetails
import task.ApiTask

class CreateDriverTask(
    id: Long,
    private val carrierId: Long,
    private val firstName: String,
    private val lastName: String,
    private val licenseNumber: String,
    private val licenseState: String?,
    private val employeeId: Long,
    private val operatingZone: OperatingZone,
    private val homeTerminalId: Long?,
    private val yardId: Long?,
    private val timeZoneId: Long
) : ApiTask<Unit>(id) {
    override val name get() = "CreateDriverTask"

    override fun execute() {
        createDriver()
    }

    protected fun createDriver() {
        // The arguments must follow the DriverDetails constructor order. Only the operating zone
        // is converted, through DriverMapper; the nullable license state, home terminal and yard
        // ids are passed through as they are.
        val driverDetails = DriverDetails(
            firstName,
            lastName,
            licenseNumber,
            licenseState,
            employeeId,
            DriverMapper.toDriverOperatingZone(operatingZone),
            homeTerminalId,
            yardId,
            timeZoneId
        )

        // authSession is the session inherited from ApiTask.
        EldInviteThemselves.acceptInvitation(authSession, carrierId, driverDetails)
    }
}
