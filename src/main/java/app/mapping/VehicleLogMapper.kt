package app.mapping

import app.eld.model.VehicleLogData2
import com.galdanor.eld.objectutils.ObjectMappingException
import com.galdanor.serverapi.eld.entities.VehicleLogData

class VehicleLogMapper {

  companion object {
    /**
     * Any null required field fails the whole list, not just that item.
     */
    @Throws(ObjectMappingException::class)
    fun fromServer(objList: List<VehicleLogData>): List<VehicleLogData2> =
      safeMap {
        objList.map { obj ->
          VehicleLogData2(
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

    /**
     * The local flag set on import is not sent back.
     */
    fun toServer(objList: List<VehicleLogData2>): List<VehicleLogData> =
      objList.map { obj ->
        VehicleLogData(obj.driverId, obj.companyId, obj.logId, obj.vin, obj.vehicleId, obj.isManual, obj.lastUpdateDateTime)
      }
  }
}
