package fueltasks

import com.galdanor.serverapi.eld.EldInternalRecords
import com.galdanor.serverapi.eld.entities.ifta.IftaDriverInfo
import com.galdanor.serverapi.eld.entities.ifta.Point
import ifta.model.DriverDetails2
import task.ApiTask

/**
 * Uploads the recorded IFTA location points, each with the driver and co-drivers it was recorded
 * for.
 */
class AssignVehiclesTask(driverId: Long, private val points: List<DriverDetails2>) : ApiTask<Boolean>(driverId) {
    override val name: String
        get() = "UploadIftaPointsTask[driver=$taskDriverId]"

    override fun execute(): Boolean {
        EldInternalRecords.uploadInternalRecords(authSession, points.map {
            Point(
                it.companyId,
                it.averageMpg,
                it.totalMiles,
                it.totalFuel,
                it.firstName,
                it.lastName,
                it.licenseNumber,
                it.licenseState,
                it.session?.let { session -> IftaDriverInfo(session.driverId, session.sessionId) },
                it.coDrivers.map { coDriver -> IftaDriverInfo(coDriver.driverId, coDriver.sessionId) }
            )
        })
        return true
    }
}
