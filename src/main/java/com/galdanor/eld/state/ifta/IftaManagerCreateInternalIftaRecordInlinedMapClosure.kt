package com.galdanor.eld.state.ifta

import com.galdanor.common.utils.OptionalValue
import com.galdanor.deviceapi.entities.VehicleStatus
import com.galdanor.eld.state.connectedvehicle.ConnectedVehicleState
import java.util.UUID
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Maps each connected vehicle state to a record key; a vehicle in normal status
 * gets a fresh engine cycle id, anything else gets an empty key.
 */
class IftaManagerCreateInternalIftaRecordInlinedMapClosure(
  private val source: Flow<OptionalValue<ConnectedVehicleState>>
) : Flow<IftaManager.RecordKey> {

  override suspend fun collect(collector: FlowCollector<IftaManager.RecordKey>) {
    source
      .collect { connectedVehicleStateOpt ->
        val recordKey =
          if (connectedVehicleStateOpt.isPresent &&
              connectedVehicleStateOpt.get().vehicleInfo.carInfo.vehicleStatus ==
                VehicleStatus.NORMAL) {
            // The engine cycle id is random for every emission, so two NORMAL states in a row
            // yield two different keys and never compare equal.
            IftaManager.RecordKey(
              vehicleId = connectedVehicleStateOpt.get().vehicleInfo.vin,
              engineCycleId = UUID.randomUUID().toString())
          } else {
            // Absent state and any non-NORMAL status both collapse to the same all-null key.
            IftaManager.RecordKey(null, null)
          }
        collector.emit(recordKey)
      }
  }
}
