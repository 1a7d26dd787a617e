/*
 * Edits one duty status event in a log together with the start of the status change that follows
 * it. setLogEventsInfo finds the previous, original and next CHANGE_STATUS events around the
 * edited uuid. It fills the start and end times and location texts from them, then sets validity
 * flags from three error getters. Each getter returns a string resource id, or 0 when that move is
 * allowed. The show methods post a title and message pair to errorMessage only for a non-zero
 * error. Change detection, the validation handler and the event builder all compare against or
 * copy from the stored original and next events.
 */
package com.galdanor.eld.ui.log.events.editor.complex.edit

import androidx.annotation.StringRes
import androidx.lifecycle.MutableLiveData
import com.galdanor.eld.R
import com.galdanor.eld.repository.EventType
import com.galdanor.eld.state.LogId
import com.galdanor.eld.ui.common.architecture.ClearableLiveData
import com.galdanor.eld.ui.log.events.editor.EventValueComparator
import com.galdanor.eld.ui.log.events.editor.InitialEventInfo
import com.galdanor.eld.ui.log.events.editor.complex.DutyStatusEditorViewModel
import app.eventmodel.EventForDisplay
import app.mapping.DateTimeUtils
import com.galdanor.eld.ui.common.Statuses
import eventdata.EventPrototype
import loginfo.LogEventsInfo
import time.Clock
import validation.EventEditorData
import validation.EventEditorDataImpl

class EditEventViewModel(
    logId: LogId,
    private val eventUuid: String,
) : DutyStatusEditorViewModel(logId, eventUuid) {

    /**
     * logEndDate is capped at the current time when set, while logStartDate is kept as given.
     */
    private var logStartDate = 0L
    private var logEndDate = 0L

    /**
     * True when no next status change exists and the log's uncapped end lies in the future.
     */
    private var isLogEmpty = false

    private var originalEvent: EventForDisplay? = null
    private var nextEvent: EventForDisplay? = null
    private var previousEvent: EventForDisplay? = null

    val eventUpdates = MutableLiveData<InitialEventInfo>()
    val errorMessage = ClearableLiveData<Pair<Int, Int>>()

    /**
     * Returns 0 only when the log is not empty, both the next and original events exist, and
     * neither of them is a protected event with a location fix. For example, a protected next
     * event with no fix still yields 0.
     */
    private val startTimeError2: Int get() = when {
        isLogEmpty -> R.string.error_log_is_empty
        else -> {
            val next = nextEvent ?: return R.string.event_conflict_no_room

            val nextNotCreateStatus = next.let { DateTimeUtils.isProtectedEvent(it.type, it.code, it.origin) }
            val origNotCreateStatus = originalEvent?.let { DateTimeUtils.isProtectedEvent(it.type, it.code, it.origin) }
            val nextFix = next.let { DateTimeUtils.hasLocationFix(it.latitudeLongitudeStatus) }
            val origFix = originalEvent?.let { DateTimeUtils.hasLocationFix(it.latitudeLongitudeStatus) }

            when {
                originalEvent == null -> R.string.event_conflict_start_not_synced
                origNotCreateStatus == true && origFix == true -> R.string.event_conflict_start_not_synced
                nextNotCreateStatus == true && nextFix == true -> R.string.event_conflict_start_not_synced
                else -> 0
            }
        }
    }

    /**
     * With no next event this reports no changes; otherwise any protected original or next event,
     * or a missing original, blocks moving the end.
     */
    private val endTimeError2: Int get() = when {
        isLogEmpty -> R.string.error_end_time_log_is_empty
        else -> {
            val next = nextEvent ?: return R.string.event_conflict_no_changes

            val nextNotCreateStatus = DateTimeUtils.isProtectedEvent(next.type, next.code, next.origin)
            val origNotCreateStatus: Boolean? = originalEvent?.let { DateTimeUtils.isProtectedEvent(it.type, it.code, it.origin) }

            when {
                originalEvent == null || origNotCreateStatus == true || nextNotCreateStatus == true -> R.string.event_conflict_end_not_synced
                else -> 0
            }
        }
    }

    /**
     * The start cannot move back if the original is missing or already sits exactly at
     * logStartDate, or if it or the previous event is protected.
     */
    private val logStartError: Int get() = when (originalEvent?.dateTime) {
        null, logStartDate -> R.string.error_reach_the_log_start
        else -> {
            val previous = previousEvent?.let { DateTimeUtils.isProtectedEvent(it.type, it.code, it.origin) }
            val current = originalEvent?.let { DateTimeUtils.isProtectedEvent(it.type, it.code, it.origin) }
            when {
                current == true || previous == true -> R.string.error_does_not_move_previous_status_back
                else -> 0
            }
        }
    }

    init {
        editableFlags.setValue(false to false)
    }

    /**
     * With no next event the end falls back to the capped log end and the location text is
     * cleared. A next event with the same uuid as the stored one returns early, so repeated calls
     * leave the current end time and text untouched.
     */
    private fun applyNextEvent(initialEvents: InitialEvents) {
        val newNextEvent = initialEvents.next
        if (newNextEvent == null) {
            this.nextEvent = null
            endTimeData.setValue(Clock.toZonedDateTime(logEndDate, companyOffset))
            endTimeErrors.setText(null)
            return
        }
        if (nextEvent != null && nextEvent?.uuid == newNextEvent.uuid) {
            return
        }
        endTimeData.setValue(Clock.toZonedDateTime(newNextEvent.dateTime, companyOffset))
        endTimeErrors.setText(newNextEvent.locationDescription)
        nextEvent = newNextEvent
    }

    /**
     * Runs its body only the first time an original is found; later calls leave the edited start
     * values alone. If the change lookup gives no duty status, the special lookup is tried, and if
     * neither does, statusSelection is not set. Only SPECIAL_STATUS events carry their status code
     * in the selection; others carry 0.
     */
    private fun applyOriginalEvent(initialEvents: InitialEvents) {
        val updatedOriginal = initialEvents.original
        if (originalEvent == null && updatedOriginal != null) {
            eventType = updatedOriginal.type
            statusCode = updatedOriginal.code
            startTimeData.setValue(Clock.toZonedDateTime(updatedOriginal.dateTime, companyOffset))
            startTimeErrors.setText(updatedOriginal.locationDescription)
            originalEvent = updatedOriginal

            val eventType = eventType ?: return
            val statusCode = statusCode ?: return
            eventUpdates.setValue(InitialEventInfo(startTime.toInstant().toEpochMilli(), companyOffset, eventType, statusCode))
            val eventCode = Statuses.changeToDutyStatus(eventType, statusCode) ?: Statuses.specialToDutyStatus(eventType, statusCode)
            val selection = eventCode?.dutyStatus ?: return

            statusSelection.setValue(selection to (if (eventType == EventType.SPECIAL_STATUS) statusCode else 0))
        }
    }

    private fun applyPreviousEvent(initialEvents: InitialEvents) {
        previousEvent = initialEvents.previous
    }

    private fun isStartTimeValid(): Boolean {
        return startTimeError2 == 0
    }

    override fun hasEndLocation() = nextEvent != null

    override fun canMoveEndForward() = endTimeError2 == 0

    override fun canMoveStartBack() = logStartError == 0

    /**
     * False when there is no next event, so a log with no following status change only compares
     * the original event.
     */
    private fun hasNextEventChanges(): Boolean {
        val nextEvent = nextEvent ?: return false
        return EventValueComparator.areStringsDifferent(nextEvent.locationDescription, endTimeErrors.getText())
                || EventValueComparator.areLongsDifferent(nextEvent.dateTime, endTime.toInstant().toEpochMilli())
    }

    private fun hasOriginalEventChanges(): Boolean {
        val event = originalEvent ?: return false
        // if status code is changed, then we have changes
        return event.type != eventType || statusCode == null || event.code != statusCode
                || EventValueComparator.areLongsDifferent(event.dateTime, startTime.toInstant().toEpochMilli())
                || EventValueComparator.areStringsDifferent(event.locationDescription, startTimeErrors.getText())
    }

    override fun setLogEventsInfo(logEventsInfo: LogEventsInfo) {
        super.setLogEventsInfo(logEventsInfo)

        val isLogInFuture = logEventsInfo.logEndDate > Clock.currentTimeMillis()
        logStartDate = logEventsInfo.logStartDate.toLong()
        logEndDate = logEventsInfo.logEndDate.coerceAtMost(Clock.currentTimeMillis())

        // The three apply steps must run before isLogEmpty and the validity flags, because the
        // error getters read previousEvent, originalEvent and nextEvent.
        val initialEvents = drivingEvents.findInitialEvents(eventUuid)
        applyPreviousEvent(initialEvents)
        applyOriginalEvent(initialEvents)
        applyNextEvent(initialEvents)

        // Example: a log ending tomorrow with no later status change is empty, while one already
        // ended is not.
        isLogEmpty = initialEvents.next == null && isLogInFuture

        startTimeError.validity().setValue(canMoveStartBack())
        updateStartTime(startTime)

        // endTimeErrors validity follows the start time check, and the activity uses it to choose
        // the end location icon.
        endTimeErrors.validity().setValue(isStartTimeValid())

        endTimeError.validity().setValue(canMoveEndForward())
        if (nextEvent != null) {
            updateEndTime(endTime)
        } else if (isLogEmpty) {
            endTimeError.error()
                .setValue(R.string.end_time_log_is_empty)
        } else {
            // Here isLogInFuture is false, so the uncapped logEndDate already equals the capped
            // one.
            updateEndTime(Clock.toZonedDateTime(logEventsInfo.logEndDate, companyOffset))
        }

        if (!isStartTimeValid()) {
            endTimeErrors.error().setValue(R.string.error_overlap)
        }
    }

    /**
     * Returns null whenever no original event was found, even if the base builder exists. Next
     * location and time are set only when a next event exists and are null otherwise.
     */
    override fun createEventBuilder(): EventPrototype.Builder? {
        val builder = super.createEventBuilder()
        return originalEvent?.let { event ->
            builder
                ?.setUuid(event.uuid)
                ?.setNextLocation(if (nextEvent != null) endTimeErrors.getText() else null)
                ?.setNextDateTime(if (nextEvent != null) endTime.toInstant().toEpochMilli() else null)
        }
    }

    override fun createValidationHandler(): EventEditorData =
        EventEditorDataImpl(drivingEvents, originalEvent, nextEvent)

    override fun isDataChanged() = hasOriginalEventChanges() || hasNextEventChanges()

    /**
     * Scans in list order: previous is the last CHANGE_STATUS before the uuid match and next is
     * the first CHANGE_STATUS after it. For example, [A change, B other, X target, C other, D
     * change] gives A, X and D. If the uuid is absent, original and next are null and previous is
     * the list's last CHANGE_STATUS.
     */
    private fun List<EventForDisplay>.findInitialEvents(parentEventUuid: String): InitialEvents {
        var original: EventForDisplay? = null
        var previous: EventForDisplay? = null
        var next: EventForDisplay? = null
        for (event in this) {
            if (original == null) {
                if (event.uuid == parentEventUuid) {
                    original = event
                } else if (event.type == EventType.CHANGE_STATUS) {
                    previous = event
                }
            } else {
                if (event.type == EventType.CHANGE_STATUS) {
                    next = event
                    break
                }
            }
        }
        return InitialEvents(previous, original, next)
    }

    private fun postError(@StringRes titleId: Int, @StringRes messageId: Int) {
        errorMessage.setValue(titleId to messageId)
    }

    fun showStartTimeError() {
        startTimeError2.takeIf { it != 0 }?.let {
            postError(R.string.unable_to_change_status, it)
        }
    }

    fun showEndTimeError() {
        endTimeError2.takeIf { it != 0 }?.let {
            postError(R.string.unable_to_change_end_time, it)
        }
    }

    fun showLogStartError() {
        logStartError.takeIf { it != 0 }?.let {
            postError(R.string.unable_to_change_start_time, it)
        }
    }

    private data class InitialEvents(
        val previous: EventForDisplay?,
        val original: EventForDisplay?,
        val next: EventForDisplay?
    )
}
