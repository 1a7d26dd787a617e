package eventlist

import app.eld.model.DriverInCompanyWithInfo
import app.eventmodel.EventForDisplay
import app.ui.diff.DiffItem
import com.galdanor.eld.objectutils.entity.EventInfo
import com.galdanor.eld.repository.EventEditionType
import com.galdanor.eld.repository.MeasurementSystem
import com.galdanor.eld.state.AppComponents
import com.galdanor.eld.utils.TimeRange
import items.ListItem

/**
 * One event row of an events list. The row shows the event's name and icon, its time, how long
 * the status lasted, its location, comment and VIN, and the odometer and engine hours that the
 * builder picked for the event's type, in the given time zone or else the company's terminal zone.
 */
class EventItem(
    val eventInfo: EventInfo,
    val isSelected: Boolean = false,
    val eldEvent: Long? = null,
    val system: MeasurementSystem? = null,
    val showPassSign: Boolean = false,
    val odometer: Double? = null,
    val engineHours: Long? = null,
    val terminalTimeZoneId: Long = AppComponents.getInstance().eldState.company.terminalTimeZoneId,
    val isEdited: Boolean = false,
    val isRemovable: Boolean = false,
    val isCompact: Boolean = true,
    val editType: EventEditionType? = null,
    val isDetailed: Boolean = false,
    val isMissingDataHighlighted: Boolean = false,
    val isEditable: Boolean = true,
) : ListItem, DiffItem {

    val uuid: String get() = eventInfo.uuid

    val timestamp: Long get() = eventInfo.time

    override fun isSameItem(other: DiffItem): Boolean = other is EventItem && uuid == other.uuid

    override fun isSameContent(other: DiffItem): Boolean =
        other is EventItem && uuid == other.uuid && timestamp == other.timestamp &&
            eventInfo.duration == other.eventInfo.duration && isSelected == other.isSelected &&
            eventInfo.location == other.eventInfo.location && eventInfo.comment == other.eventInfo.comment &&
            odometer == other.odometer && engineHours == other.engineHours && editType == other.editType

    /**
     * Builds the row of an event as the logs show it.
     */
    class LogEntryBuilder private constructor(
        private val event: EventForDisplay,
        private val system: MeasurementSystem?,
        private val removable: Boolean,
    ) {
        private var odometer: Double? = null
        private var engineHours: Long? = null
        private var timeRange: TimeRange? = null
        private var edited = false
        private var compact = true
        private var editType: EventEditionType? = null
        private var detailed = false
        private var missingDataHighlighted = false
        private var editable = true

        constructor(event: EventForDisplay, timelineSplitRules: lornedex.TimelineSplitRules) :
            this(event, timelineSplitRules.driver?.measurementSystem, false)

        constructor(event: EventForDisplay, driver: DriverInCompanyWithInfo?, removable: Boolean) :
            this(event, driver?.measurementSystem, removable)

        constructor(event: EventForDisplay, system: MeasurementSystem?) : this(event, system, false)

        fun withOdometerStart(value: Double?) = apply { odometer = value }

        fun withOdometerTotal(value: Double?) = apply { odometer = value }

        fun withEngineHoursStart(value: Long?) = apply { engineHours = value }

        fun withEngineHoursTotal(value: Long?) = apply { engineHours = value }

        fun withTimeRange(range: TimeRange?) = apply { timeRange = range }

        fun setTimeRange(range: TimeRange?) = withTimeRange(range)

        fun withEdited(value: Boolean) = apply { edited = value }

        fun setCompact(value: Boolean) = apply { compact = value }

        fun setEditType(value: EventEditionType?) = apply { editType = value }

        fun setDetail(value: Boolean) = apply { detailed = value }

        /** A list of events that lack data shows every row as one to fix. */
        fun highlightMissingData(value: Boolean) = apply { missingDataHighlighted = value }

        fun allowEditing(value: Boolean) = apply { editable = value }

        fun build(): EventItem {
            val info = EventInfo(
                event.uuid, event.type, event.code, event.dateTime, event.syncState, event.origin,
                event.locationDescription, timeRange, event.vin, event.comment,
                event.malfunctionDiagnosticCode, event.malfunctionDiagnosticDescription
            )
            return EventItem(
                eventInfo = info,
                system = system,
                odometer = odometer ?: event.odometerStart ?: event.odometerTotal,
                engineHours = engineHours ?: event.engineHourStart ?: event.engineHourTotal,
                terminalTimeZoneId = event.terminalTimeZoneId,
                isEdited = edited,
                isRemovable = removable,
                isCompact = compact,
                editType = editType,
                isDetailed = detailed,
                isMissingDataHighlighted = missingDataHighlighted,
                isEditable = editable,
            )
        }
    }
}
