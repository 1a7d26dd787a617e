/*
 * Asks the server to send a log to a driver in one EldLogs.sendDriverLog call, passing the
 * location, odometer, engine hours, diagnostic and malfunction codes and the PDF flag as given.
 */
package app.brileria

import task.ApiTask
import com.galdanor.serverapi.eld.EldLogs
import com.galdanor.serverapi.exceptions.NetworkException

class SendLogToDriverTask(
    logId: Long,
    private val companyId: Long,
    private val driverId: Long,
    private val requestLatitude: String,
    private val requestLongitude: String,
    private val requestLocationDescription: String,
    private val odometer: Double?,
    private val engineHours: Long?,
    private val sendAsPdf: Boolean,
    private val dataDiagnosticCodes: List<String>,
    private val malfunctionCodes: List<String>,
    private val ccmtaEldId: String

) : ApiTask<Boolean>(logId) {

    override val name: String get() = "SendLogToDriverTask[driver=$taskDriverId]"

    @Throws(NetworkException::class)
    override fun execute(): Boolean {
        // Arguments are positional and three adjacent Strings share one type, so their order must
        // match sendDriverLog's parameters or values land in the wrong field without a compile
        // error.
        EldLogs.sendDriverLog(
            authSession,
            companyId,
            driverId,
            requestLatitude,
            requestLongitude,
            requestLocationDescription,
            odometer,
            engineHours,
            sendAsPdf,
            dataDiagnosticCodes,
            malfunctionCodes,
            ccmtaEldId
        )
        // True whenever the call returns; failures reach callers only as exceptions.
        return true
    }
}
