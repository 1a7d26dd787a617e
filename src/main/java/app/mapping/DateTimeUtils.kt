package app.mapping

import app.eventmodel.EventForDisplay
import com.galdanor.eld.repository.EventLocationStatusCode
import com.galdanor.eld.repository.EventOrigin
import com.galdanor.eld.repository.EventType
import com.galdanor.eld.ui.common.Statuses
import com.galdanor.eld.repository.OperatingZone
import com.galdanor.eld.state.DriverManager
import com.galdanor.eld.state.EldState
import app.eld.model.Log2
import database.AppDatabase
import io.reactivex.Observable
import loginfo.LogEventsInfo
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
     * Whether the driver is in yard move, set by an event recorded in the given operating zone.
     */
    @JvmStatic
    fun isInOperatingZone(zone: OperatingZone, dutyStatus: DutyStatus): Boolean =
        dutyStatus.isYardMove && dutyStatus.event?.operatingZone == zone

    /**
     * The id of the log an event belongs to: a certification names the log it certifies, every
     * other event lies in the log whose interval holds its time.
     */
    @JvmStatic
    fun getLogIdForEvent(type: EventType, certifiedLogId: Long?, dateTime: Long, timelineSplitRules: TimelineSplitRules): Long =
        if (type == EventType.CERTIFICATION && certifiedLogId != null) certifiedLogId
        else TimelineCalculator.computeLogInterval(dateTime, timelineSplitRules).logId

    /**
     * Whether events of this type are recorded without a location: only duty status, intermediate,
     * special driving, engine and operating zone events carry one.
     */
    @JvmStatic
    fun hasNoLocation(type: EventType): Boolean = when (type) {
        EventType.CHANGE_STATUS, EventType.INTERMEDIATE_LOG, EventType.SPECIAL_STATUS, EventType.ENGINE,
        EventType.OZ_CHANGED -> false
        else -> true
    }

    /**
     * The events that belong to the log: a certification counts for the log it certifies, so those
     * of other logs are left out; every other event stays.
     */
    @JvmStatic
    fun filterForLog(events: List<EventForDisplay>, log: Log2): List<EventForDisplay> =
        events.filter { it.type != EventType.CERTIFICATION || it.certifiedLogId == null || it.certifiedLogId == log.id }

    /**
     * Whether the US checksum is left empty, the mark the event lists test special statuses by.
     */
    @JvmStatic
    fun isChecksumValid(checksum: String?): Boolean = checksum.isNullOrEmpty()

    /** Whether the time lies between the two bounds, both included. */
    @JvmStatic
    fun isWithinRange(time: Long, from: Long, to: Long): Boolean = time in from..to

    fun isBetween(time: Long, from: Long, to: Long): Boolean = time in from..to

    /**
     * The log's period with its active events, again whenever they change.
     */
    @JvmStatic
    fun observeLogEvents(database: AppDatabase, log: Log2): Observable<LogEventsInfo> =
        database.eventDao()
            .observeDiagnosticCodes(log.driverId, log.companyId, 0, log.startDateTime, log.endDateTime)
            .map { LogEventsInfo(log.startDateTime, log.endDateTime, log.terminalTimeZoneId, it) }

    /**
     * Whether events of this type make up the duty status record, so that a change to them by
     * someone else makes an open edit stale.
     */
    @JvmStatic
    fun isTrackedType(type: EventType): Boolean = Statuses.isStatusEvent(type)

    /**
     * Whether the events of this type are the driver's own duty status record.
     */
    @JvmStatic
    fun isDriverEvent(type: EventType): Boolean = Statuses.isStatusEvent(type)

    /**
     * A driving status the device recorded by itself: its status and time stay as recorded.
     */
    @JvmStatic
    fun isProtectedEvent(type: EventType, code: Int, origin: EventOrigin): Boolean =
        type == EventType.CHANGE_STATUS && code == DutyStatus.DRIVING && origin == EventOrigin.AUTOMATIC

    /**
     * Whether the event's location was taken by the device rather than typed in.
     */
    @JvmStatic
    fun hasLocationFix(status: EventLocationStatusCode?): Boolean = status == EventLocationStatusCode.AUTOMATIC

    /**
     * An event carries its check value once it was recorded; an edit the server has not taken yet
     * has none.
     */
    @JvmStatic
    fun isEditedEvent(checksum: String?): Boolean = checksum.isNullOrEmpty()

    @JvmStatic
    fun isCertified(checksum: String?): Boolean = !checksum.isNullOrEmpty()
}
