/*
 * Requests an FMCSA log transfer for a driver through one EldLogs.sendFmcsaLog call. It passes the
 * protocol type string and output file comment unchecked, with location, odometer and engine hours
 * optional.
 */
package app.brileria

import task.ApiTask
import com.galdanor.serverapi.eld.EldLogs
import com.galdanor.serverapi.exceptions.NetworkException

class SendLogsToFMCSATask(
    logId: Long,
    private val driverId: Long,
    private val sendProtocolType: String,
    private val outputFileComment: String,
    private val requestLatitude: String?,
    private val requestLongitude: String?,
    private val odometer: Double?,
    private val engineHours: Long?
) : ApiTask<Boolean>(logId) {

    override val name: String get() = "SendLogsToFMCSATask[driver=$taskDriverId]"

    @Throws(NetworkException::class)
    public override fun execute(): Boolean {
        EldLogs.sendFmcsaLog(
            authSession,
            driverId,
            sendProtocolType,
            outputFileComment,
            requestLatitude,
            requestLongitude,
            odometer,
            engineHours
        )
        // Returns true only after the call completes; errors propagate as NetworkException.
        return true
    }
}
