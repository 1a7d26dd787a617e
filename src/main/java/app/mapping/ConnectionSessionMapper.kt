/*
 * Converts whole lists of connection sessions between the server entity and the local
 * ConnectionSession model, from a companion object so callers use it like a static utility.
 * Reading from the server sets syncState = true on each session, and writing back sends the same
 * twelve values without that state.
 */
package app.mapping

import app.eld.model.ConnectionSession
import com.galdanor.eld.objectutils.ObjectMappingException
import com.galdanor.serverapi.eld.entities.ConnectionSessionServerObject

class ConnectionSessionMapper {
  companion object {
    @Throws(ObjectMappingException::class)
    fun fromServer(objList: List<ConnectionSessionServerObject>): List<ConnectionSession> =
      safeMap {
        // Each !! makes a required server field fail fast: a null raises NullPointerException
        // inside safeMap. The odometer and engine-hour values are passed through without that
        // check.
        objList.map { obj ->
          ConnectionSession(
            obj.id!!,
            obj.driverId!!,
            obj.companyId!!,
            obj.sourceAppId!!,
            obj.vin!!,
            obj.distanceInPersonalUseMiles!!,
            obj.startOdometerMiles,
            obj.endOdometerMiles,
            obj.startEngineHours,
            obj.endEngineHours,
            obj.creationDateTime!!,
            obj.lastUpdateDateTime!!,
            syncState = true
          )
        }
      }

    /**
     * distanceInPu fills the server's personal-use distance position, so the positional order here
     * must follow the server constructor.
     */
    fun toServer(objList: List<ConnectionSession>): List<ConnectionSessionServerObject> =
      objList.map { obj ->
        ConnectionSessionServerObject(
          obj.id,
          obj.driverId,
          obj.companyId,
          obj.sourceAppId,
          obj.vin,
          obj.distanceInPu,
          obj.startOdometer,
          obj.endOdometer,
          obj.startEngineHours,
          obj.endEngineHours,
          obj.creationDateTime,
          obj.lastUpdateDateTime
        )
      }
  }
}
