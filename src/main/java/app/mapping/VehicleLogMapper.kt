/*
 * Converts lists of vehicle-log records between the server entity and the local VehicleLogData
 * model. Records read from the server get a fixed true as their final argument, and the server
 * form does not carry that value back.
 */
package app.mapping

import app.eld.model.VehicleLogData
import com.galdanor.eld.objectutils.ObjectMappingException

class VehicleLogMapper {

  companion object {
    @Throws(ObjectMappingException::class)
    fun fromServer(objList: List<com.galdanor.serverapi.eld.entities.VehicleLogData>): List<VehicleLogData> =
      safeMap {
        // Every field is asserted non-null with !!, so any missing value throws inside safeMap.
        objList.map { obj ->
          VehicleLogData(
            obj.driverId!!,
            obj.companyId!!,
            obj.logId!!,
            obj.vin!!,
            obj.vehicleId!!,
            obj.isManual!!,
            obj.lastUpdateDateTime!!, true
          )
        }
      }

    fun toServer(objList: List<VehicleLogData>): List<com.galdanor.serverapi.eld.entities.VehicleLogData> =
      objList.map { obj ->
        com.galdanor.serverapi.eld.entities.VehicleLogData(obj.driverId, obj.companyId, obj.logId, obj.vin, obj.vehicleId, obj.isManual, obj.lastUpdateDateTime)
      }
  }
}
