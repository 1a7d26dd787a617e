package app.mapping

import com.galdanor.eld.state.DriverManager
import com.galdanor.eld.state.EldState

/**
 * How an event's driver stands when the event is recorded.
 */
object LogFormatter {

    /**
     * Whether the driver is the one at the wheel.
     */
    @JvmStatic
    fun isDriverActive(driverManager: DriverManager, driverId: Long?): Boolean =
        driverId != null && driverManager.activeDriver?.infoId == driverId

    /**
     * Whether the driver has left regular duty for personal conveyance, whose events carry a
     * reduced-precision location and no odometer or engine hours.
     */
    @JvmStatic
    fun isDriverJumpedOut(eldState: EldState, driverManager: DriverManager, driverId: Long?): Boolean =
        driverId != null && driverManager.getDriverStatus(driverId).isPersonalConveyance
}
