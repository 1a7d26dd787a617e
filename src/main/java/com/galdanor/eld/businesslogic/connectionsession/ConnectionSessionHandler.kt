/*
 * Tracks a driver's connection to a vehicle as a stored session, either extending the latest
 * matching session or starting a new one, and merges sessions received from the web into local
 * storage. handleConnectionSession chooses between updateSession and createSession inside a
 * database transaction. All writes go through the alertDao of the shared AppDatabase. saveSessions
 * uses its own transaction and writes the merged batch in one call.
 */
package com.galdanor.eld.businesslogic.connectionsession

import app.eld.model.ConnectionSession
import app.eld.model.DriverInCompanyWithInfo
import com.galdanor.eld.state.DriverManager
import com.galdanor.eld.state.EldState
import database.AppDatabase
import logging.Logger
import lornedex.TimelineCalculator
import lornedex.TimelineSplitRules
import java.util.UUID

class ConnectionSessionHandler(
  private val dataStorage: AppDatabase,
  private val sourceAppId: String
) {
  companion object {
    /**
     * A driver can connect only if the manager knows the driver and the driver is not exempt from
     * the ELD rules.
     */
    fun canConnect(driver: DriverInCompanyWithInfo, driverManager: DriverManager): Boolean {
      if (!driverManager.hasDriver(driver)) {
        return false
      }
      // A driver with no driverInCompany record passes this check, since a null flag is not equal
      // to true.
      return driver.driverInCompany?.isExemptEnabled != true
    }
  }

  /**
   * A new session starts with zero distance in PU and with start and end odometer and engine hours
   * all set to the current reading, so later updates measure from here; the id is a random UUID
   * and syncState starts false.
   */
  private suspend fun createSession(sourceAppId: String, driverId: Long, companyId: Long, creationDateTime: Long, lastUpdateDateTime: Long, vin: String, engineStatistic: EldState.EngineStatistic) {
    val connectionSession = ConnectionSession(UUID.randomUUID().toString(), driverId, companyId, sourceAppId, vin, 0.0, engineStatistic.odometerTotal, engineStatistic.odometerTotal, engineStatistic.engineHourTotal, engineStatistic.engineHourTotal, creationDateTime, lastUpdateDateTime, false)
    Logger.log("ConnectionSessionHandler", "Create $connectionSession")
    dataStorage.alertDao().insertShipment(connectionSession)
  }

  private suspend fun updateSession(connectionSession: ConnectionSession, timestamp: Long, engineStatistic: EldState.EngineStatistic, isActiveDriverInPu: Boolean) {
    val odometer = engineStatistic.odometerTotal
    val cSODometer = connectionSession.endOdometer
    var dIPu = connectionSession.distanceInPu
    // Distance accrues only when both readings exist and differ; for example, a stored end of 1000
    // and a reading of 1012 adds 12.
    if (isActiveDriverInPu && odometer != null && cSODometer != null && odometer != cSODometer) {
      // A reading below the last one is counted from zero
      dIPu = if (odometer > cSODometer) dIPu + odometer - cSODometer else dIPu + odometer
    }

    // The id, start values and creation time are kept, the end readings are replaced by the
    // current ones even when they are null, and syncState is cleared so the change counts as
    // unsynced; a null end odometer stops accumulation on the next update.
    val connectionSession2 = ConnectionSession(connectionSession.id, connectionSession.driverId, connectionSession.companyId, connectionSession.sourceAppId, connectionSession.vin, dIPu, connectionSession.startOdometer, engineStatistic.odometerTotal, connectionSession.startEngineHours, engineStatistic.engineHourTotal, connectionSession.creationDateTime, timestamp, false)
    dataStorage.alertDao().insertShipment(connectionSession2)
  }

  /**
   * Returns true when a new session was created and false when an existing one was extended.
   */
  suspend fun handleConnectionSession(driverId: Long, companyId: Long, time: Long, vin: String, engineStatistic: EldState.EngineStatistic, isActiveDriverInPu: Boolean, timelineSplitRules: TimelineSplitRules): Boolean {
    return dataStorage.withTransaction {
      val sessionByVinBy12h = dataStorage.alertDao().findShipment(sourceAppId, driverId, companyId, vin, time)
      val sessionByVinAndTimestamp = TimelineCalculator.computeLogInterval(time, timelineSplitRules)
      // An existing session is continued only if it was updated within the last hour and lies in the same log interval
      val sessionBy = if (sessionByVinBy12h == null) {
        null
      } else {
        val sessionByVinAndTimestamp1 = TimelineCalculator.computeLogInterval(sessionByVinBy12h.creationDateTime, timelineSplitRules)
        val i = time - sessionByVinBy12h.lastUpdateDateTime
        // The gap is in milliseconds: a last update at 10:00:00 and a time of 10:59:59 give
        // 3,599,000 and continue the session, while exactly 11:00:00 gives 3,600,000 and starts a
        // new one; a time earlier than the last update also passes this test.
        if (!(i >= 3600000L) && sessionByVinAndTimestamp1 == sessionByVinAndTimestamp) {
          sessionByVinBy12h
        }else {
          null
        }
      }

      if (sessionBy != null) {
        updateSession(sessionBy, time, engineStatistic, isActiveDriverInPu)
        return@withTransaction false
      } else {
        createSession(sourceAppId, driverId, companyId, time, time, vin, engineStatistic)
        return@withTransaction true
      }
    }
  }

  suspend fun saveSessions(webSessions: List<ConnectionSession>) {
    dataStorage.withTransaction {
      // associateBy keeps the last session for a repeated id, so duplicates in the input collapse
      // to one write.
      val map1 = webSessions.associateBy { obj: ConnectionSession -> obj.id }
      val list = webSessions.map { obj: ConnectionSession -> obj.id }
      val listByNames = dataStorage.alertDao().listByNames(list)
      val map2 = listByNames.associateBy { obj: ConnectionSession -> obj.id }
      val arrayList: MutableList<ConnectionSession> = ArrayList()
      for ((key, webSession) in map1) {
        val connectionSession = map2[key]
        // When the session is unknown locally, the web session is stored as it is and marked
        // synced, which sets syncState on the caller's object.
        if (connectionSession == null) {
          webSession.syncState = true
          arrayList.add(webSession)
        } else if (connectionSession.sourceAppId == webSession.sourceAppId) {
          // Same source app: a local copy that is strictly newer or already synced is left
          // untouched; otherwise the local content is kept and re-saved with syncState true.
          if (connectionSession.lastUpdateDateTime > webSession.lastUpdateDateTime || connectionSession.syncState) {
          } else {
            arrayList.add(
              ConnectionSession(
                connectionSession.id,
                connectionSession.driverId,
                connectionSession.companyId,
                connectionSession.sourceAppId,
                connectionSession.vin,
                connectionSession.distanceInPu,
                connectionSession.startOdometer,
                connectionSession.endOdometer,
                connectionSession.startEngineHours,
                connectionSession.endEngineHours,
                connectionSession.creationDateTime,
                connectionSession.lastUpdateDateTime,
                true
              )
            )
          }
        } else {
          // From another source app, the web session replaces the local one and is marked synced.
          webSession.syncState = true
          arrayList.add(webSession)
        }
      }
      // Skipped sessions are absent from this list.
      dataStorage.alertDao().saveShipments(arrayList)
    }
  }
}
