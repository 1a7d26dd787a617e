/*
 * Backs a screen that edits a duty status within one log segment. It holds the chosen start and
 * end times, the selected status and the log's events, and turns them into graph data and
 * validation errors for the view. Construction seeds the times from the log's bounds and the
 * current time, then subscribes to eventsSubject. The validation handler is built only when events
 * arrive, so the millisecond setters do nothing before that. Each time change clamps the value,
 * keeps start before end, updates sliders and LiveData, revalidates and redraws the graph;
 * subclasses decide whether the opposite bound may move.
 */
package com.galdanor.eld.ui.log.events.editor.complex

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.galdanor.eld.repository.EventType
import com.galdanor.eld.state.AppComponents
import com.galdanor.eld.state.LogId
import com.galdanor.eld.ui.common.Statuses
import com.galdanor.eld.ui.common.architecture.DateTimePickerData
import com.galdanor.eld.ui.common.architecture.ValidatorGroup
import com.galdanor.eld.ui.common.view.loggraph.GraphActiveData
import com.galdanor.eld.ui.common.view.loggraph.LogGraphMapper
import com.galdanor.eld.ui.log.events.editor.EditViewModel
import com.galdanor.eld.ui.log.events.editor.ResultAction
import com.galdanor.eld.ui.log.events.editor.validation.DutyStatusEditorValidation
import com.galdanor.eld.ui.log.events.editor.validation.LocationValidator
import validation.EventEditorData
import app.eventmodel.EventForDisplay
import graph.GraphSegment
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import eventdata.EventPrototype
import loginfo.LogEventsInfo
import logging.Logger
import org.threeten.bp.ZonedDateTime
import time.Clock
import validation.PrintableCharsValidator
import kotlin.math.min

abstract class DutyStatusEditorViewModel(logId: LogId, private val eventUuid: String?) : EditViewModel(logId, eventUuid) {
    /**
     * Collects the status events from the latest value of eventsSubject, keeping their order;
     * before any value arrives the list is empty.
     */
    protected open val drivingEvents: List<EventForDisplay>
        get() {
            val drivings: MutableList<EventForDisplay> = ArrayList()
            val logEventsInfo = eventsSubject.value as LogEventsInfo?
            if (logEventsInfo != null) {
                for (event in logEventsInfo.events) {
                    if (Statuses.isStatusEvent(event.type)) {
                        drivings.add(event)
                    }
                }
            }
            return drivings
        }
    /**
     * The company's terminal time zone, the one the log shows its times in, for every company-time
     * conversion here.
     */
    protected val companyOffset: Long = AppComponents.instance.eldState.company.terminalTimeZoneId
    protected val startTimeData: MutableLiveData<ZonedDateTime> = MutableLiveData<ZonedDateTime>()
    protected val endTimeData: MutableLiveData<ZonedDateTime> = MutableLiveData<ZonedDateTime>()
    /**
     * Validators for the free text that goes with the start; its text is sent as startTimeText,
     * and it is checked on every save.
     */
    val startTimeErrors = ValidatorGroup(
        listOf(
            PrintableCharsValidator(),
            LocationValidator()
        )
    )
    /**
     * Same as startTimeErrors for the end, but on save it is checked only when hasEndLocation
     * returns true.
     */
    val endTimeErrors = ValidatorGroup(
        listOf(
            PrintableCharsValidator(),
            LocationValidator()
        )
    )
    /**
     * Shows the start error from the handler's time check; validateTimes sets or clears it,
     * separately from the text validators above.
     */
    val startTimeError: ValidatorGroup = ValidatorGroup()
    val endTimeError: ValidatorGroup = ValidatorGroup()
    val logEventsInfoData: MutableLiveData<LogEventsInfo?> = MutableLiveData<LogEventsInfo?>()
    val graphData: MutableLiveData<Pair<MutableList<GraphSegment?>?, GraphActiveData?>> =
        MutableLiveData<Pair<MutableList<GraphSegment?>?, GraphActiveData?>>()
    /**
     * Main and sub status as last passed to setStatus, published even when the resulting status is
     * unchanged.
     */
    val statusSelection: MutableLiveData<Pair<Int?, Int?>> = MutableLiveData<Pair<Int?, Int?>>()
    val validationError: MutableLiveData<DutyStatusEditorValidation.Error?> =
        MutableLiveData<DutyStatusEditorValidation.Error?>()
    val editableFlags: MutableLiveData<Pair<Boolean?, Boolean?>?> =
        MutableLiveData<Pair<Boolean?, Boolean?>?>()

    val startSlider: DateTimePickerData
    val endSlider: DateTimePickerData
    protected var eventType: EventType? = null
    protected var statusCode: Int? = null

    /**
     * Rebuilt on each events emission by the subclass; the millisecond setters check
     * isInitialized, so slider input before the first emission is ignored.
     */
    private lateinit var validationHandler: EventEditorData

    private var logStartTime: ZonedDateTime

    private val logEndTime: ZonedDateTime

    init {
        this.startSlider = DateTimePickerData(
            companyOffset,
            listOf(PrintableCharsValidator()),
            listOf(PrintableCharsValidator())
        )
        this.endSlider = DateTimePickerData(
            companyOffset,
            listOf(PrintableCharsValidator()),
            listOf(PrintableCharsValidator())
        )
        this.logStartTime =
            Clock.companyTimeWithZone(logId.segmentStart, companyOffset)
        this.logEndTime =
            Clock.companyTimeWithZone(logId.segmentEnd, companyOffset)
        updateSliderValue(startSlider, logStartTime)
        startTimeData.setValue(logStartTime)
        val startHour = logStartTime.hour
        // The end defaults to one hour after the log start; at 23h it wraps to midnight of the log end day
        val end = if (startHour == 23) logEndTime.withHour(0) else logStartTime.withHour(startHour + 1)
        updateSliderValue(endSlider, end)
        endTimeData.setValue(end)
        // Caps the default end at the normalized current time when the log reaches the present,
        // e.g. start 08:00, default end 09:00, now 08:40 gives end 08:40.
        val currentTime =
            Clock.companyTimeWithZone(min(maxEndMillis, logId.segmentEnd), companyOffset)
        if (currentTime.isBefore(getEndTime())) {
            updateSliderValue(this.endSlider, currentTime)
            endTimeData.setValue(currentTime)
        }
        // Events are loaded on the io scheduler and handled on the main thread, where LiveData
        // setValue may be called; a failure is logged and the result action becomes NOTHING.
        disposables.add(
            eventsSubject.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe({ logEventsInfo: LogEventsInfo ->
                    setLogEventsInfo(logEventsInfo)
                    // Order matters: setLogEventsInfo stores the events that updateGraph reads,
                    // and the handler must exist before validateTimes calls it.
                    validationHandler = createValidationHandler()
                    updateGraph()
                    validateTimes(getStartTime(), getEndTime())
                }, { throwable: Throwable ->
                    Logger.error("DutyStatusEditorViewModel", throwable)
                    resultActions.setValue(ResultAction.NOTHING)
                }, {})
        )
    }

    /**
     * The non-null assertion holds because init sets both time values before the subscription or
     * any setter can read them.
     */
    protected fun getStartTime(): ZonedDateTime {
        return startTimeData.getValue()!!
    }

    protected fun getEndTime(): ZonedDateTime {
        return endTimeData.getValue()!!
    }

    val endTimeLiveData: LiveData<ZonedDateTime>
        get() = endTimeData

    val startTimeLiveData: LiveData<ZonedDateTime>
        get() = startTimeData

    @get:JvmName("startTimeValue")
    protected val startTime: ZonedDateTime
        get() = getStartTime()

    @get:JvmName("endTimeValue")
    protected val endTime: ZonedDateTime
        get() = getEndTime()

    /**
     * Current clock time passed through Clock.normalizeMillis; neither the start nor the end may
     * pass it.
     */
    private val maxEndMillis: Long
        get() = Clock.normalizeMillis(Clock.currentTimeMillis())

    /**
     * Maps the pair to an event type and code: setStatus(3, 0) gives CHANGE_STATUS with code 3,
     * while setStatus(3, 5) gives SPECIAL_STATUS with code 5.
     */
    open fun setStatus(mainStatus: Int, subStatus: Int) {
        validationError.setValue(null)
        statusSelection.setValue(Pair<Int?, Int?>(mainStatus, subStatus))

        val tempEventType =
            if (subStatus == 0) EventType.CHANGE_STATUS else EventType.SPECIAL_STATUS
        val tempStatusCode =
            if (tempEventType == EventType.CHANGE_STATUS) mainStatus else subStatus
        // An unchanged status skips the graph redraw, though the error and the selection were
        // already reset above.
        if (tempEventType == eventType && statusCode == tempStatusCode) {
            return
        }

        eventType = tempEventType
        statusCode = tempStatusCode

        updateGraph()
    }

    fun setEndTimeMillis(millis: Long) {
        // Skips input before the handler exists, and input equal to the current end, so an
        // unchanged value triggers no update.
        if (this::validationHandler.isInitialized && millis != getEndTime().toInstant().toEpochMilli()) {
            setEndTime(clampTime(millis, logEndTime, getEndTime()))
        }
    }

    fun setEndTime(zEndTime: ZonedDateTime) {
        // Caps the end at the current time, so the edited status cannot end in the future.
        val zonedDateTime = Clock.min(zEndTime, Clock.companyTimeWithZone(maxEndMillis, companyOffset))

        applyEndTimeInternal(zonedDateTime)
    }

    private fun applyEndTimeInternal(zonedDateTime: ZonedDateTime) {
        var zonedDateTime = zonedDateTime
        // An end at or before the start either pulls the start back, e.g. start 10:00 and end
        // 09:30 gives start 09:29, or is pushed to one minute after the start, giving 10:01.
        if (!zonedDateTime.isAfter(getStartTime())) {
            if (canMoveStartBack()) {
                val newStartTime = zonedDateTime.minusMinutes(1)
                updateStartTime(newStartTime)
            } else {
                zonedDateTime = getStartTime().plusMinutes(1)
            }
        }

        // Keeps the end at least one minute after the log start and pins the start to the log
        // start.
        if (!zonedDateTime.isAfter(logStartTime)) {
            zonedDateTime = logStartTime.plusMinutes(1)
            updateStartTime(logStartTime)
        }
        updateEndTime(zonedDateTime)
        validateTimes(getStartTime(), zonedDateTime)
        updateGraph()
    }

    fun setStartTimeMillis(millis: Long) {
        // Skips input before the handler exists, and input equal to the current start.
        if (this::validationHandler.isInitialized && millis != getStartTime().toInstant().toEpochMilli()) {
            setStartTime(clampTime(millis, logStartTime, getStartTime()))
        }
    }

    fun setStartTime(zStartTime: ZonedDateTime) {
        var zonedDateTime = zStartTime
        val maxEndTime = Clock.companyTimeWithZone(this.maxEndMillis, companyOffset)
        // minTime is the latest allowed start: one minute before now, never earlier than the log
        // start; with now at 14:00, a picked 14:30 becomes 13:59.
        val minTime = Clock.max(logStartTime, maxEndTime.minusMinutes(1))
        zonedDateTime = if (!zonedDateTime.isBefore(minTime)) minTime else zonedDateTime
        applyStartTimeInternal(zonedDateTime)
    }

    private fun applyStartTimeInternal(zonedDateTime: ZonedDateTime) {
        var zonedDateTime = zonedDateTime
        // A start at or after the end either pushes the end to one minute later or is set back to
        // one minute before the end, never before the log start.
        if (!zonedDateTime.isBefore(getEndTime())) {
            if (canMoveEndForward()) {
                val newEndTime = zonedDateTime.plusMinutes(1)
                updateEndTime(newEndTime)
            } else {
                zonedDateTime =
                    Clock.max(getEndTime().minusMinutes(1), logStartTime)
            }
        }

        // A start in the log's last minute is held at that minute and the end set to the log end,
        // e.g. 23:59 to midnight.
        if (!zonedDateTime.isBefore(logEndTime.minusMinutes(1))) {
            zonedDateTime = logEndTime.minusMinutes(1)
            updateEndTime(logEndTime)
        }
        updateStartTime(zonedDateTime)
        validateTimes(zonedDateTime, getEndTime())
        updateGraph()
    }

    /**
     * Keeps the slider and the LiveData in step; every start change made here goes through this
     * method.
     */
    protected fun updateStartTime(startTime: ZonedDateTime) {
        updateSliderValue(this.startSlider, startTime)
        startTimeData.setValue(startTime)
    }

    protected fun updateEndTime(endTime: ZonedDateTime) {
        updateSliderValue(this.endSlider, endTime)
        endTimeData.setValue(endTime)
    }

    private fun updateSliderValue(slider: DateTimePickerData, time: ZonedDateTime) {
        slider.setSelectedTime(time.toInstant().toEpochMilli())
    }

    protected open fun setLogEventsInfo(logEventsInfo: LogEventsInfo) {
        logEventsInfoData.setValue(logEventsInfo)
    }

    // Puts the picked hour and minute on the log start day, moving to the next day if that is not after the log start
    private fun clampTime(millis: Long, minTime: ZonedDateTime, maxTime: ZonedDateTime): ZonedDateTime {
        // Only the hour and minute of the picked millis are kept; the date comes from the log
        // start.
        var time = Clock.companyTimeWithZone(millis, companyOffset)
        val hours = time.hour
        val minutes = time.minute
        time = logStartTime.withHour(hours).withMinute(minutes)
        val adjustedStartTime = time.toInstant().toEpochMilli()
        // With a log starting at midnight, picking 00:00 moves to the next day's midnight; if that
        // is the segment end, the fallback below applies.
        if (adjustedStartTime <= logId.segmentStart) {
            time = time.plusDays(1)
        }

        val latestEndTime = time.toInstant().toEpochMilli()
        // A time that reaches the segment end falls back to minTime, which is logEndTime for the
        // end and logStartTime for the start.
        val result = if (latestEndTime < logId.segmentEnd) time else minTime
        Clock.checkTimeRange(result, maxTime, companyOffset, logStartTime.toLocalDate())
        return result
    }

    /**
     * Subclass hooks: whether the opposite bound may move when the two times collide, and the
     * handler used for time and status checks.
     */
    protected abstract fun canMoveEndForward(): Boolean
    protected abstract fun canMoveStartBack(): Boolean
    protected abstract fun createValidationHandler(): EventEditorData

    /**
     * Redraws only after events have been stored; the edited span is passed as active data with
     * this event's uuid.
     */
    protected open fun updateGraph() {
        val logEventsInfo = logEventsInfoData.getValue()
        if (logEventsInfo == null) {
            return
        }
        val type = eventType
        val code = statusCode
        val currentStatus: Statuses.DutyStatus
        // Without a type or code the status is EMPTY; otherwise the change mapping is tried first,
        // then the special mapping, then EMPTY.
        currentStatus = if (type == null || code == null) {
            Statuses.DutyStatus.EMPTY
        } else Statuses.changeToDutyStatus(type, code)
        ?: Statuses.specialToDutyStatus(
            type,
            code
        ) ?: Statuses.DutyStatus.EMPTY

        val specialStatus =
            Statuses.specialStatusFor(currentStatus, eventType, statusCode)
        val now = Clock.currentTimeMillis()
        // The graph ends at the earlier of now and the log end, so it never reaches past the
        // present.
        val activeGraphEnd = min(now, logEventsInfo.logEndDate.toLong())
        val activeData = GraphActiveData(
            eventUuid,
            currentStatus,
            specialStatus,
            getStartTime().toInstant().toEpochMilli(), getEndTime().toInstant().toEpochMilli()
        )
        val segments = LogGraphMapper.mapEventsWithCurrent(
            logEventsInfo.events,
            logEventsInfo.logStartDate.toLong(),
            activeGraphEnd,
            activeData
        )
        graphData.setValue(Pair<MutableList<GraphSegment?>?, GraphActiveData?>(segments.toMutableList(), activeData))
    }

    /**
     * Publishes the handler's status error, or null, and returns true only when there is none.
     */
    private fun validateStatus(type: EventType?, code: Int?): Boolean {
        validationError.setValue(validationHandler.validateStatus(type, code))
        return validationError.getValue() == null
    }

    /**
     * Routes the handler's start and end errors into the two error groups, clearing whichever has
     * none, and returns true only when both are absent.
     */
    private fun validateTimes(startTime: ZonedDateTime, endTime: ZonedDateTime): Boolean {
        val startMillis = startTime.toInstant().toEpochMilli()
        val endMillis = endTime.toInstant().toEpochMilli()
        val result = validationHandler.validateTimes(startMillis, endMillis)
        val endError = result.endError
        if (endError != null) {
            endTimeError.setError(endError.producer)
        } else {
            endTimeError.clearError()
        }
        val startError = result.startError
        if (startError != null) {
            startTimeError.setError(startError.producer)
        } else {
            startTimeError.clearError()
        }

        return result.startError == null && result.endError == null
    }

    protected override fun validateEditData(): Boolean {
        // Uses the non-short-circuit and, so every check runs and shows its errors even after an
        // earlier one fails.
        return (validateTimes(getStartTime(), getEndTime())
                and validateStatus(eventType, statusCode)
                and startTimeErrors.validate(true) and (!hasEndLocation() || endTimeErrors.validate(
            true
        ))) and super.validateEditData()
    }

    /** Whether the status has an end whose location is sent: a status with no next one has none. */
    protected open fun hasEndLocation(): Boolean = true

    /**
     * Adds the edited status, both times as epoch millis and the two text values to the base
     * builder; a null base builder gives null.
     */
    protected override fun createEventBuilder(): EventPrototype.Builder? {
        val builder: EventPrototype.Builder? = super.createEventBuilder()
        if (builder == null) {
            return null
        }
        return builder.eventType(eventType)
            .statusCode(statusCode)
            .startTime(getStartTime().toInstant().toEpochMilli())
            .endTime(getEndTime().toInstant().toEpochMilli())
            .startTimeText(startTimeErrors.text)
            .endTimeText(endTimeErrors.text)
    }

    /**
     * A changed status or time also counts as having a note, in addition to the base rule.
     */
    protected override fun hasNote(): Boolean {
        return super.hasNote() || isDataChanged()
    }

    protected abstract fun isDataChanged(): Boolean

    /**
     * Clears only the end text validators, not the time error in endTimeError.
     */
    fun clearEndTimeErrors() {
        this.endTimeErrors.clearError()
    }

    /**
     * Clears only the start text validators, not the time error in startTimeError.
     */
    fun clearStartTimeErrors() {
        this.startTimeErrors.clearError()
    }
}
