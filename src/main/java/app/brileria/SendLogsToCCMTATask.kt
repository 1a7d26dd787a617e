/*
 * Has the server send a driver's logs through one EldLogs.sendCcmtaLog call. The target address is
 * required, while the recipient, location, odometer and engine hours may be null.
 */
package app.brileria

import task.ApiTask
import com.galdanor.serverapi.eld.EldLogs
import com.galdanor.serverapi.exceptions.NetworkException

class SendLogsToCCMTATask(
    logId: Long,
    private val driverId: Long,
    private val targetEmail: String,
    private val recipientEmail: String?,
    private val requestLatitude: String?,
    private val requestLongitude: String?,
    private val requestLocationDescription: String?,
    private val odometer: Double?,
    private val engineHours: Long?,
    private val sendAsPdf: Boolean,
    private val dataDiagnosticCodes: List<String>,
    private val malfunctionCodes: List<String>,
    private val ccmtaEldId: String
) : ApiTask<Boolean>(logId) {

    override val name: String get() = "SendLogsToCCMTATask[driver=$taskDriverId]"

    @Throws(NetworkException::class)
    override fun execute(): Boolean {
        // Nullable values are forwarded as null unchanged; the four adjacent String? arguments are
        // positional, so reordering them still compiles but swaps fields.
        EldLogs.sendCcmtaLog(
            authSession,
            driverId,
            targetEmail,
            recipientEmail,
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
        // Fixed true; a failed send throws instead of returning false.
        return true
    }
}
