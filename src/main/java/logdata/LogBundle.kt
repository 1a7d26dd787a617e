package logdata

import app.eld.model.CoDriverSession
import app.eld.model.ConnectionSession
import app.eld.model.Log2
import app.eld.model.VehicleLogData

/**
 * One upload of log data: the changed logs with their vehicle logs, and the connection and
 * co-driver sessions.
 */
class LogBundle(
    val logs: List<Entry>,
    val connectionSessions: List<ConnectionSession>,
    val coDriverSessions: List<CoDriverSession>,
) {
    class Entry(
        val logId: Long,
        val companyId: Long,
        val driverId: Long,
        val startDateTime: Long,
        val endDateTime: Long,
        val log: Log2?,
        val vehicleLogs: List<VehicleLogData>,
    )
}
