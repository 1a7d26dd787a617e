/*
 * Keeps the event being edited and the nearest later event that bounds it, both taken from the
 * log's active events each time setLogEventsInfo runs. On the first run that finds the event, the
 * event's type, code, start time and start location are copied into the inherited editor state.
 * The end time and end location come from the next event, or from the log end clamped to now when
 * no next event exists. isDataChanged compares the current editor state against these stored
 * events. createEventBuilder adds the original uuid, and adds the next location and time only when
 * a next event exists.
 */
package com.galdanor.eld.ui.events_constructor.edit

import androidx.lifecycle.MutableLiveData
import com.galdanor.duty.businesslogic.EventForEdit
import com.galdanor.eld.repository.EventType
import com.galdanor.eld.state.LogId
import com.galdanor.eld.ui.events_constructor.DraftEventViewModel
import com.galdanor.eld.ui.log.events.editor.EventValueComparator
import com.galdanor.eld.ui.log.events.editor.InitialEventInfo
import eventdata.EventPrototype
import loginfo.LogEventsInfo
import com.galdanor.eld.ui.common.Statuses
import time.Clock
import validation.EventEditorData
import validation.EventEditorDataImpl

class EditDraftEventViewModel : DraftEventViewModel {
    private var logStartDate: Long = 0
    private var clampedLogEndDate: Long = 0
    private var originalEvent: EventForEdit? = null
    private var nextEvent: EventForEdit? = null
    private var previousEvent: EventForEdit? = null

    val eventInfo = MutableLiveData<InitialEventInfo>()

    private val endLocationResult: String?

    constructor(
        logId: LogId, eventUuid: String, events: List<EventForEdit>, endLocationResult: String?
    ) : super(logId, eventUuid, events) {
        this.endLocationResult = endLocationResult

        // Both flags stay false unless setLogEventsInfo finds a special-status event that the
        // current driver is authorized for.
        editableFlags.setValue(Pair(false, false))
    }

    private fun updateNextEvent(eventsInfo: EventNeighbors) {
        val newNextEvent: EventForEdit? = eventsInfo.nextEvent
        // With no later bounding event, the end falls back to the clamped log end, and the end
        // text falls back to the location result passed in at construction.
        if (newNextEvent == null) {
            nextEvent = null
            endTimeData.setValue(Clock.toZonedDateTime(clampedLogEndDate, logId.ownerId))
            endTimeErrors.text = endLocationResult
        } else if (nextEvent == null || newNextEvent.uuid != nextEvent!!.uuid) {
            endTimeData.setValue(
                Clock.toZonedDateTime(newNextEvent.startTime, logId.ownerId)
            )
            endTimeErrors.text = newNextEvent.startLocation
            nextEvent = newNextEvent
        }
    }

    private fun updatePreviousEvent(eventsInfo: EventNeighbors) {
        previousEvent = eventsInfo.previousEvent
    }

    private fun updateOriginalEvent(eventsInfo: EventNeighbors) {
        val newOriginalEvent: EventForEdit? = eventsInfo.originalEvent
        // This applies only the first time an original is found, so later calls to
        // setLogEventsInfo do not overwrite the user's edits to type, code or start.
        if (originalEvent == null && newOriginalEvent != null) {
            eventType = EventType.fromCode(newOriginalEvent.type)
            statusCode = newOriginalEvent.code

            startTimeData.setValue(
                Clock.toZonedDateTime(newOriginalEvent.startTime, logId.ownerId)
            )
            startTimeErrors.text = newOriginalEvent.startLocation

            originalEvent = newOriginalEvent

            // Local copies let the null checks smart-cast the mutable properties.
            val eventType = eventType
            val statusCode = statusCode
            if (eventType != null && statusCode != null) {
                val timestamp = startTime.toInstant().toEpochMilli()
                eventInfo.setValue(
                    InitialEventInfo(
                        timestamp, logId.ownerId, eventType, statusCode
                    )
                )

                // The change-status mapping is tried first and the special-status mapping second;
                // if neither gives a primary status, statusSelection is left unchanged.
                val dutyStatus = Statuses.changeToDutyStatus(eventType, statusCode) ?: Statuses.specialToDutyStatus(eventType, statusCode)
                val statusPrimary = dutyStatus?.dutyStatus
                if (statusPrimary != null) {
                    // Only special statuses carry a secondary value. For example, a special status
                    // with code 2 becomes Pair(primary, 2), while a change status becomes
                    // Pair(primary, 0).
                    val statusSecondary = if (eventType == EventType.SPECIAL_STATUS) statusCode else null
                    val statusSelection = Pair(
                        statusPrimary.toInt(),
                        if (statusSecondary != null) statusSecondary.toInt() else 0
                    )
                    this.statusSelection.setValue(statusSelection)
                }
            }
        }
    }

    /**
     * Reports a change when the end text differs from the next event's start location, or when the
     * end time in epoch millis differs from the next event's start; with no next event it reports
     * false.
     */
    private fun isNextEventChanged(): Boolean {
        val nextEvent = nextEvent
        if (nextEvent != null) {
            return EventValueComparator.areStringsDifferent(
                nextEvent.startLocation,
                endTimeErrors.text
            )
                    || EventValueComparator.areLongsDifferent(
                nextEvent.startTime, endTime.toInstant().toEpochMilli()
            )
        }
        return false
    }

    private fun isOriginalEventChanged(): Boolean {
        val originalEvent = originalEvent
        if (originalEvent != null) {
            // Any difference in type code, status code, start millis, or the start text against
            // the original's start location counts as a change.
            if (originalEvent.type != eventType?.code || originalEvent.code != statusCode
                || EventValueComparator.areLongsDifferent(originalEvent.startTime, startTime.toInstant().toEpochMilli())
                || EventValueComparator.areStringsDifferent(originalEvent.startLocation, startTimeErrors.text)
            ) {
                return true
            }
        }
        return false
    }

    /**
     * Scans in list order. Before the match, the last change-status event is kept as previous, and
     * special statuses are skipped. After the match, a change-status original pairs only with the
     * next change-status event, a special-status original pairs with the first change-status or
     * special-status event, and any other kind gets no next event. For example, [A change, B
     * special, C edited special, D special] gives previous A and next D.
     */
    private fun findNeighborEvents(events: List<EventForEdit>, eventUuid: String?): EventNeighbors {
        var previousEvent: EventForEdit? = null
        // the event chosen for editing
        var originalEvent: EventForEdit? = null

        // the first matching event after the original one
        var nextEvent: EventForEdit? = null

        for (event in events) {
            if (originalEvent == null) {
                if (event.uuid != eventUuid) {
                    if (event.isChangeStatus) {
                        previousEvent = event
                    }
                } else {
                    originalEvent = event
                }
            } else {
                val hasNext: Boolean
                if (originalEvent.isChangeStatus) {
                    hasNext = event.isChangeStatus
                } else if (originalEvent.isSpecialStatus) {
                    hasNext = event.isChangeStatus || event.isSpecialStatus
                } else {
                    hasNext = false
                }

                if (hasNext) {
                    nextEvent = event
                    break
                }
            }
        }

        return EventNeighbors(previousEvent, originalEvent, nextEvent)
    }

    private class EventNeighbors {
        val previousEvent: EventForEdit?

        /** Null when no event has the edited uuid */
        val originalEvent: EventForEdit?

        /** Null when no matching event follows the original one */
        val nextEvent: EventForEdit?

        constructor(
            previousEvent: EventForEdit?, originalEvent: EventForEdit?, nextEvent: EventForEdit?
        ) {
            this.previousEvent = previousEvent
            this.originalEvent = originalEvent
            this.nextEvent = nextEvent
        }

        /**
         * Equality and the 31-based hash both use all three fields, so equal neighbor sets hash
         * alike.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is EventNeighbors) {
                return false
            }

            if (previousEvent != other.previousEvent) {
                return false
            }
            if (originalEvent != other.originalEvent) {
                return false
            }
            if (nextEvent != other.nextEvent) {
                return false
            }

            return true
        }

        override fun hashCode(): Int {
            var result = if (previousEvent != null) previousEvent.hashCode() else 0
            result = 31 * result + (if (originalEvent != null) originalEvent.hashCode() else 0)
            result = 31 * result + (if (nextEvent != null) nextEvent.hashCode() else 0)
            return result
        }

        override fun toString(): String {
            return ("InitialEvents(previous=" + previousEvent
                    + ", original=" + originalEvent
                    + ", next=" + nextEvent + ")")
        }
    }


    /**
     * Validation is built from drivingEvents alone.
     */
    override fun createValidationHandler(): EventEditorData = EventEditorDataImpl(drivingEvents, null, null)

    override fun isDataChanged(): Boolean {
        return isOriginalEventChanged() || isNextEventChanged()
    }

    /**
     * The edited event's bounds are never restricted in either direction here.
     */
    override fun canMoveEndForward(): Boolean {
        return true
    }

    override fun canMoveStartBack(): Boolean {
        return true
    }

    override fun setLogEventsInfo(logEventsInfo: LogEventsInfo) {
        super.setLogEventsInfo(logEventsInfo)

        this.logStartDate = logEventsInfo.logStartDate
        val logEndDate = logEventsInfo.logEndDate
        val now = Clock.now()
        // Clamping keeps the end out of the future. For example, a log ending at 24:00 while now
        // is 15:00 gives 15:00.
        this.clampedLogEndDate = kotlin.math.min(logEndDate, now)

        // Inactive events are dropped before the search, so they can be neither neighbors nor the
        // edited event.
        val eventsToFind =
            events.filter { it.isActive }
        // An empty string is passed when there is no event uuid, so no uuid can match. In that
        // case there is no original event and none of its fields are set.
        val neigbors = findNeighborEvents(eventsToFind, eventUuid ?: "")

        // The start update must follow updateOriginalEvent, because startTime holds the original's
        // start only after that call.
        updatePreviousEvent(neigbors)
        updateOriginalEvent(neigbors)
        updateNextEvent(neigbors)

        updateStartTime(startTime)
        // nextEvent here is the field that updateNextEvent has just refreshed.
        if (nextEvent != null) {
            updateEndTime(endTime)
        } else {
            // This branch uses the clamped log end that updateNextEvent set.
            updateEndTime(Clock.toZonedDateTime(clampedLogEndDate, logId.ownerId))
        }

        // The flags change only for a special-status event with a known driver; otherwise they
        // keep their previous value.
        val driverInCompany = driverManager.currentDriver?.driverInCompany
        if (driverInCompany != null && eventType == EventType.SPECIAL_STATUS) {
            // Status code 1 is gated by the personal-use authorization and code 2 by the
            // yard-moves authorization; any other code yields (false, false).
            val isPersonalAuthorized = statusCode == 1 && driverInCompany.isPersonalUseAuthorized
            val isYardMovesAuthorized = statusCode == 2 && driverInCompany.isYardMovesAuthorized
            editableFlags.setValue(Pair(isPersonalAuthorized, isYardMovesAuthorized))
        }
    }

    /**
     * Returns null when the base builder is null or no original event was found, so no event can
     * be built without the uuid being edited.
     */
    override fun createEventBuilder(): EventPrototype.Builder? {
        val builder = super.createEventBuilder()
        val originalEvent = originalEvent

        if (builder != null && originalEvent != null) {
            return builder
                .setUuid(originalEvent.uuid)
                .setNextLocation(if ((nextEvent != null)) endTimeErrors.text else null)
                .setNextDateTime(if ((nextEvent != null)) endTime.toInstant().toEpochMilli() else null)
        }

        return null
    }
}
