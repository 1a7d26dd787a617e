package logdata

import app.eld.model.CoDriverSession
import app.eld.model.ConnectionSession
import app.eld.model.Document2
import app.eld.model.LogMappedEntity
import app.eld.model.VehicleLogData

/**
 * One log of the driver as the server holds it, with its documents, vehicle logs and the
 * connection and co-driver sessions.
 */
class LogData(
    val log: LogMappedEntity,
    val documents: List<Document2>,
    val connectionSessions: List<ConnectionSession>,
    val vehicleLogs: List<VehicleLogData>,
    val coDriverSessions: List<CoDriverSession>,
)
