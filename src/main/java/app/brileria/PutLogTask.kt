/*
 * Sends a driver's log bundle to the server in one request and reports which logs the server
 * rejected. execute converts every log entry, the connection sessions and the co-driver sessions
 * to server objects through the mappers. It calls EldLogs.putLogs with the inherited authSession
 * and copies each returned invalid entry into InvalidLog. The driver's infoId, not driverId, is
 * what goes to the ApiTask constructor.
 */
package app.brileria

import app.eld.model.DriverInCompanyWithInfo
import logdata.LogBundle
import app.mapping.CoDriverSessionMapper
import app.mapping.ConnectionSessionMapper
import app.mapping.LogMapper
import app.mapping.VehicleLogMapper
import task.ApiTask
import com.galdanor.serverapi.eld.EldLogs
import com.galdanor.serverapi.eld.entities.LogDataPutServerObject
import com.galdanor.serverapi.eld.entities.LogsDataPutServerObject
import com.galdanor.serverapi.exceptions.NetworkException

class PutLogTask(
    driver: DriverInCompanyWithInfo,
    private val driverId: Long,
    private val data: LogBundle
) : ApiTask<PutLogTask.Result>(driver.infoId) {

    /**
     * Identifies one log the server rejected by company, driver and log id, copied field for field
     * from the server reply.
     */
    data class InvalidLog(
        val companyId: Long,
        val driverId: Long,
        val logId: Long
    )

    data class Result(
        val invalidLogs: List<InvalidLog>
    )

    /**
     * Combines the inherited taskDriverId with the bundle's hash code.
     */
    override val name: String get() = "PutLogTask[driverId=$taskDriverId; dataHash=${data.hashCode()}]"

    @Throws(NetworkException::class)
    public override fun execute(): Result {
        val invalidLogs = EldLogs.putLogs(
            authSession,
            LogsDataPutServerObject(
                data.logs.map { logEntry ->
                    LogDataPutServerObject(
                        logId = logEntry.logId,
                        companyId = logEntry.companyId,
                        driverId = logEntry.driverId,
                        logStartDateTime = logEntry.startDateTime,
                        logEndDateTime = logEntry.endDateTime,
                        log = logEntry.log?.let { LogMapper.toServer(it) },
                        vehiclesData = VehicleLogMapper.toServer(logEntry.vehicleLogs)
                    )
                },
                connectionSessions = ConnectionSessionMapper.toServer(data.connectionSessions),
                coDriversSessions = data.coDriverSessions.map { CoDriverSessionMapper.toServer(it) }
            )
        )
        return Result(
            invalidLogs.map { invalidLog ->
                InvalidLog(
                    invalidLog.companyId,
                    invalidLog.driverId,
                    invalidLog.logId
                )
            }
        )
    }
}
