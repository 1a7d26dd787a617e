package logtasks

import com.galdanor.serverapi.eld.EldLogs
import task.ApiTask

/**
 * Asks for the CCMTA authentication value of these location and vehicle readings.
 */
class GetCcmtaAuthValueTask(
    driverId: Long,
    private val requestLatitude: String?,
    private val requestLongitude: String?,
    private val requestOdometer: Double?,
    private val requestEngineHours: Long?,
) : ApiTask<String>(driverId) {
    override val name: String
        get() = "GetCcmtaAuthValueTask[driver=$taskDriverId]"

    override fun execute(): String =
        EldLogs.getCcmtaAuthValue(
            authSession,
            requestLatitude,
            requestLongitude,
            requestOdometer,
            requestEngineHours
        )
}
