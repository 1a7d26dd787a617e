package info

import com.galdanor.eld.state.AutoAgentController
import com.galdanor.eld.state.EldState

/**
 * What the log details screen shows of the connected vehicle. Make, model, year and ECU number
 * stay empty while the device does not report them.
 */
class ConnectedVehicleInfo(
    val make: String?,
    val model: String?,
    val year: Int?,
    val vin: String?,
    val autoAgentId: String?,
    val ecuNumber: String?,
    val ignition: Boolean?,
    val accumulatedMiles: Double?,
    val odometer: Double?,
    val totalEngineHours: Long?,
    val elapsedEngineHours: Long?,
) {
    companion object {
        /**
         * The VIN comes from the vehicle data, else from the connection; distance and engine hours
         * since the connection started are the totals less the values at its start.
         */
        fun create(
            connection: AutoAgentController.ConnectionSnapshot,
            vehicle: AutoAgentController.VehicleSnapshot?,
            statistic: EldState.EngineStatistic,
            engineRunning: Boolean?,
        ): ConnectedVehicleInfo {
            val odometer = statistic.odometerTotal
            val engineHours = statistic.engineHourTotal
            return ConnectedVehicleInfo(
                make = null,
                model = null,
                year = null,
                vin = vehicle?.vin ?: connection.carInfo?.vin,
                autoAgentId = null,
                ecuNumber = null,
                ignition = engineRunning,
                accumulatedMiles = odometer?.let { it - (statistic.odometerStart ?: it) },
                odometer = odometer,
                totalEngineHours = engineHours,
                elapsedEngineHours = engineHours?.let { it - (statistic.engineHourStart ?: it) },
            )
        }
    }
}
