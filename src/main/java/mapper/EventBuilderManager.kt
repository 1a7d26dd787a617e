package mapper

import app.eld.model.DriverInCompanyWithInfo
import app.mapping.EventRecordBuilder
import com.galdanor.eld.repository.EventOrigin
import com.galdanor.eld.repository.EventType
import com.galdanor.eld.state.AutoAgentController
import com.galdanor.eld.state.DriverManager
import com.galdanor.eld.state.EldState
import com.galdanor.eld.state.connectedvehicle.ConnectedVehicleInfoProvider

/**
 * Hands out builders of new event records filled from the current ELD state: the driver, the
 * vehicle, its odometer and engine hours and its location. A record without a driver is an
 * unidentified driver's record.
 */
class EventBuilderManager(
    private val eldState: EldState,
    val driverManager: DriverManager,
    private val autoAgentController: AutoAgentController,
    private val connectedVehicleInfoProvider: ConnectedVehicleInfoProvider
) {

    fun createEvent(type: EventType, code: Int, origin: EventOrigin, driver: DriverInCompanyWithInfo?): EventRecordBuilder =
        EventRecordBuilder(eldState, autoAgentController, connectedVehicleInfoProvider, driverManager, type, code, origin, driver)

    /**
     * The record of the signed-in driver with this id, or an unidentified one.
     */
    fun createEvent(type: EventType, code: Int, origin: EventOrigin, driverId: Long?): EventRecordBuilder =
        createEvent(type, code, origin, driverManager.getDriver(driverId))

    fun createBuilder(type: EventType, code: Int, origin: EventOrigin, driverId: Long?): EventRecordBuilder =
        createEvent(type, code, origin, driverId)

    fun createBuilder(type: EventType, code: Int, origin: EventOrigin, driver: DriverInCompanyWithInfo?): EventRecordBuilder =
        createEvent(type, code, origin, driver)

    fun build(type: EventType, code: Int, origin: EventOrigin, driver: DriverInCompanyWithInfo?): EventRecordBuilder =
        createEvent(type, code, origin, driver)

    fun newEvent(type: EventType, code: Int, origin: EventOrigin, driver: DriverInCompanyWithInfo?): EventRecordBuilder =
        createEvent(type, code, origin, driver)

    /**
     * Exempt drivers keep no diagnostics of missing data.
     */
    fun isExemptDriver(driverId: Long?): Boolean =
        driverManager.getDriver(driverId)?.driverInCompany?.isExemptEnabled == true
}
