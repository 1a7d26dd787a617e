package app.mapping

import com.galdanor.eld.repository.EventType
import com.galdanor.eld.repository.OperatingZone
import com.galdanor.eld.state.DriverManager
import com.galdanor.eld.state.EldState
import lornedex.TimelineCalculator
import lornedex.TimelineSplitRules

/**
 * Predicates on events and their drivers.
 */
object DateTimeUtils {

    /**
     * Whether the signed-in driver with this id is exempt from ELD rules in the current company.
     */
    @JvmStatic
    fun isDriverExempt(eldState: EldState, driverManager: DriverManager, driverId: Long?): Boolean =
        driverManager.getDriver(driverId)?.driverInCompany?.isExemptEnabled == true

    /**
     * Whether the event that set the duty status was recorded in the given operating zone.
     */
    @JvmStatic
    fun isInOperatingZone(zone: OperatingZone, dutyStatus: DutyStatus): Boolean =
        dutyStatus.event?.operatingZone == zone

    /**
     * The id of the log an event belongs to: a certification names the log it certifies, every
     * other event lies in the log whose interval holds its time.
     */
    @JvmStatic
    fun getLogIdForEvent(type: EventType, certifiedLogId: Long?, dateTime: Long, timelineSplitRules: TimelineSplitRules): Long =
        if (type == EventType.CERTIFICATION && certifiedLogId != null) certifiedLogId
        else TimelineCalculator.computeLogInterval(dateTime, timelineSplitRules).logId
}
