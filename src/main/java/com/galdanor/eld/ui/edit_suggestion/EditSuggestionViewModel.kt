/*
 * Loads an edit suggestion by id, keeps the logs that belong to the active driver, reads their
 * events and builds two side-by-side views: the current log (left) and the log with the suggested
 * editions applied (right). Results and one-shot UI signals leave through LiveData fields; loading
 * starts in init, and retry repeats it. A chosen action becomes a server Single, which runTask
 * awaits in viewModelScope; success requests a sync and dismisses the screen. Each side's event
 * list is reversed before its time ranges are computed, and the end of a status entry is taken
 * from a status at a lower index of that reversed list, with the log end as the fallback.
 */
package com.galdanor.eld.ui.edit_suggestion

import android.util.Pair
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.galdanor.common.utils.CollectionUtils
import com.galdanor.eld.repository.EventEditionType
import com.galdanor.eld.repository.EventStatus
import com.galdanor.eld.repository.EventType
import com.galdanor.eld.state.AppComponents
import com.galdanor.eld.ui.common.architecture.BaseViewModel
import com.galdanor.eld.ui.common.architecture.ClearableLiveData
import com.galdanor.eld.utils.TimeRange
import com.galdanor.serverapi.entities.ErrorType
import com.galdanor.serverapi.entities.toErrorType
import eventlist.EventItem
import app.eventmodel.EventForDisplay
import io.reactivex.Single
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.await
import kotlinx.coroutines.rx2.awaitFirst
import io.reactivex.schedulers.Schedulers
import logging.Logger
import loginfo.LogEventsInfo
import graph.GraphDelegate.GraphItem
import app.mapping.DateTimeUtils
import app.mapping.LogUtils
import app.eld.model.DriverInCompanyWithInfo
import app.eld.model.Event2
import app.eld.model.EventEdition
import app.eld.model.Log2
import time.Clock
import validation.EventValidator
import java.util.concurrent.CancellationException

/**
 * View model for an edit suggestion: loads the current and suggested logs and performs the chosen action.
 */
class EditSuggestionViewModel(
    val suggestionId: Long
) : BaseViewModel() {
    /**
     * Every service below is read once from this instance when the view model is constructed.
     */
    private val components = AppComponents.instance

    private val repository = components.database

    private val driverManager = components.driverManager

    private val dataSyncManager = components.dataSyncManager

    private val eldServer = components.eldServer

    /**
     * Captured once; when null, init dismisses at once, and retry, runTask and performAction do
     * nothing.
     */
    private val currentDriver = driverManager.activeDriver

    /**
     * Posted once per successful load as a pair of (graph, list entries) for the left side and for
     * the right side.
     */
    val logDataResult = MutableLiveData<LogData>()

    /**
     * The second value is null when the suggestion has a single matching log, as computeTimeRange
     * returns.
     */
    val timeRange = MutableLiveData<Pair<Long, Long?>>()

    val dismissed = MutableLiveData<Boolean>()

    /**
     * runTask uses this as a busy flag, but loadEditSuggestion also writes the
     * LogUtils.matchesDriver result here, and optionsMenuVisible returns this same field.
     */
    val loading = MutableLiveData<Boolean>(false)

    /**
     * The ClearableLiveData fields are one-shot signals; alert, removed and error are posted only
     * by the trigger methods, and invalid only by loading when an event time is out of range.
     */
    val alertEvent = ClearableLiveData<Boolean>()

    val removedEvent = ClearableLiveData<Boolean>()

    val errorEvent = ClearableLiveData<Boolean>()

    val invalidEvent = ClearableLiveData<Boolean>()

    /**
     * Stays 0 until a load passes validation, then holds the first matching log's terminal time
     * zone id.
     */
    var timeZoneId: Long = 0

    /** Whether the driver made this suggestion, which decides the options the menu offers. */
    val optionsMenuVisible: LiveData<Boolean> get() = loading

    /**
     * Repeats the whole load, so every LiveData result is posted again.
     */
    fun retry() {
        currentDriver?.let { loadEditSuggestion(it) }
    }

    /**
     * Loading starts as soon as the view model is created; there is no separate start call.
     */
    init {
        if (currentDriver == null) {
            dismissed.postValue(true)
        } else {
            loadEditSuggestion(currentDriver)
        }
    }

    /**
     * await subscribes to the Single inside viewModelScope, so clearing the view model cancels the
     * wait.
     */
    private fun runTask(task: Single<Boolean>) {
        if (currentDriver == null) {
            return
        }
        viewModelScope.launch {
            try {
                // Set before awaiting and reset in the finally block, so loading returns to false
                // on success, failure and cancellation alike.
                setLoading(true)
                try {
                    task.await()
                    // The sync is requested before dismissal, so the server change can reach local
                    // storage after the screen closes.
                    dataSyncManager.requestSync("edit suggestion action completed")
                    dismissed.postValue(true)
                } catch (t: Throwable) {
                    // Coroutine cancellation is rethrown so that leaving the screen is not
                    // reported as an error.
                    if (t is CancellationException) {
                        throw t
                    }
                    // A business-logic error still requests a sync, with a reason saying the
                    // suggestion was removed, before the error is handed to setError.
                    if (t.toErrorType() == ErrorType.BUSINESS_LOGIC_ERROR) {
                        dataSyncManager.requestSync("edit suggestion was removed")
                    }
                    setError(t)
                }
            } finally {
                setLoading(false)
            }
        }
    }

    /**
     * Find the previous (considering that current events is backward sorted) status event and returns its time.
     */
    private fun findPreviousStatusTime(
        orderedEvents: List<EventForDisplay>,
        editionsList: List<EventEdition>,
        currentEvent: EventForDisplay,
        defaultTime: Long?,
        searchForUpdated: Boolean
    ): Long? {
        // indexOf compares with equals; when currentEvent is not in the list the index is -1, the
        // loop does not run and defaultTime is returned.
        val currentEventIndex = orderedEvents.indexOf(currentEvent)
        // Example: for [A status at 500, B non-status at 400, C status at 200] and current C, B is
        // skipped and A's 500 is returned when searchForUpdated is false.
        for (index in currentEventIndex - 1 downTo 0) {
            val prevStatusEvent = orderedEvents[index]
            if (prevStatusEvent.type != EventType.CHANGE_STATUS) {
                continue
            }
            if (!searchForUpdated) {
                return prevStatusEvent.dateTime
            }
            // An event with no edition counts at once; in the example, A without an edition still
            // gives 500, while A with a DELETED edition is passed over.
            val edition = editionsList.firstOrNull { it.uuid == prevStatusEvent.uuid }
                ?: return prevStatusEvent.dateTime
            // Status events that are not added or edited, or share the current event's time, are skipped
            if ((edition.type == EventEditionType.ADDED || edition.type == EventEditionType.EDITED)
                && prevStatusEvent.dateTime != currentEvent.dateTime
            ) {
                return prevStatusEvent.dateTime
            }
        }
        // Used when no qualifying status precedes the current entry; this value can itself be
        // null.
        return defaultTime
    }

    private fun loadEditSuggestion(driver: DriverInCompanyWithInfo) {
        viewModelScope.launch {
            try {
                // A null result means the suggestion no longer exists locally, so the screen is
                // closed rather than showing an error.
                val editSuggestion =
                    repository.locationDao().findLocation(suggestionId)
                if (editSuggestion == null) {
                    Logger.info(
                        TAG, "Edit Suggestion $suggestionId was removed"
                    )
                    dismissed.setValue(true)
                    return@launch
                }
                // Only logs whose driverId equals the driver's infoId are kept; if none match, the
                // later logs[0] throws and the catch below dismisses the screen.
                val logs: MutableList<Log2> = ArrayList()
                for (log in editSuggestion.items) {
                    if (log.driverId == driver.infoId) {
                        logs.add(log)
                    }
                }
                // Sorting by id fixes which log is logs[0], the one that fetchEvents, validation
                // and timeZoneId rely on.
                logs.sortBy {
                    it.id
                }
                val events = fetchEvents(logs)
                val data = EditSuggestionData(editSuggestion, logs, events)
                // An out-of-range event stops the load before timeZoneId, the time range or any
                // log data is set.
                if (!isEventTimesValid(data)) {
                    invalidEvent.postValue(true)
                    return@launch
                }
                timeZoneId = data.logs[0].terminalTimeZoneId

                // The display range uses forDisplay true, while fetchEvents queries with a range
                // computed with false.
                timeRange.setValue(computeTimeRange(data.logs, true))
                loading.setValue(LogUtils.matchesDriver(driver, editSuggestion))
                // The two sides are built one after the other; each performs its own event lookup
                // for the log end.
                val suggestionLeft = buildLogData(data, false)
                val suggestionRight = buildLogData(data, true)
                logDataResult.postValue(
                    LogData(suggestionLeft, suggestionRight)
                )
            } catch (t: Throwable) {
                // Any other failure, including a query error or an empty log list, is logged and
                // closes the screen.
                if (t is CancellationException) {
                    throw t
                }
                Logger.error(TAG, t)

                dismissed.setValue(true)
            }
        }
    }

    private fun requestAction(
        action: EditSuggestionAction,
        driver: DriverInCompanyWithInfo,
        locationId: Long
    ): Single<Boolean> {
        // The when covers all three actions; each passes the driver and the suggestion id to the
        // matching dutyApi call.
        return when (action) {
            EditSuggestionAction.ACCEPT -> eldServer.dutyApi.accept(driver, locationId)
            EditSuggestionAction.REJECT -> eldServer.dutyApi.reject(driver, locationId)
            EditSuggestionAction.CANCEL -> eldServer.dutyApi.cancel(driver, locationId)
        }
    }

    /**
     * Adds edition of deleted type for the status event that should be deleted
     * Performs addition only if a {@link EventStatus.INACTIVE_REQUESTED} event corresponds to an
     * {@link EventEditionType.ADDED} or {@link EventEditionType.EDITED} edition
     * for the same {@link EventForDisplay#uuid}, and a {@link EventStatus.ACTIVE} event also corresponds to the same time.
     */
    private fun addDeletionEdits(
        originalEvents: List<EventForDisplay>,
        locationId: Long,
        startTime: Long,
        editionsList: MutableList<EventEdition>,
        suggestionRight: Boolean
    ): List<EventEdition> {
        // The list passed in is changed in place and returned, so a deletion added here stays in
        // the suggestion's entries.
        if (!suggestionRight) {
            // Do not add edits for left
            return editionsList
        }

        // Suggested status event at the start time
        var addedSuggestedEvent: EventForDisplay? = null
        // Only whether a match exists matters; when several events match, the last one is kept.
        for (originalEvent in originalEvents) {
            if (originalEvent.dateTime != startTime) {
                continue
            }
            val isSuggestedEvent = originalEvent.type == EventType.CHANGE_STATUS &&
                    originalEvent.status == EventStatus.INACTIVE_REQUESTED &&
                    editionsList.any {
                        it.uuid == originalEvent.uuid &&
                                (it.type == EventEditionType.ADDED
                                || it.type == EventEditionType.EDITED)
                    }
            if (isSuggestedEvent) {
                addedSuggestedEvent = originalEvent
            }
        }
        if (addedSuggestedEvent == null) {
            // No suggested status event at the start time, so nothing is marked as deleted
            return editionsList
        } else {
            // Mark the first ACTIVE status event at the same time as deleted, unless it already is
            for (originalEvent in originalEvents) {
                if (originalEvent.dateTime != startTime
                    || originalEvent.type != EventType.CHANGE_STATUS
                    || originalEvent.status != EventStatus.ACTIVE
                ) {
                    continue
                }
                // An ACTIVE event that is already marked is skipped and the next one at the same
                // time is tried, so at most one DELETED edition is added per call.
                val alreadyDeleted = editionsList.any {
                    it.uuid == originalEvent.uuid &&
                    (it.type == EventEditionType.DELETED
                    || it.type == EventEditionType.DELETED_ON_EDIT)
                }
                if (!alreadyDeleted) {
                    // Add deletion edit for original event being replaced by suggested event
                    editionsList.add(
                        EventEdition(
                            originalEvent.uuid,
                            locationId,
                            EventEditionType.DELETED
                        )
                    )
                    break
                }
            }
            return editionsList
        }
    }

    private suspend fun fetchEvents(logs: List<Log2>): EditSuggestionEvents {
        // The query uses the driver, company and id of the first log only.
        val log = logs[0]
        val timeRange = computeTimeRange(logs, false)
        val minTime = timeRange.first
        // A single-log suggestion gives a null end, so that log's own endTime bounds the query.
        val maxTime = timeRange.second ?: log.endTime
        // awaitFirst takes the first emission of the observed query, run on the io scheduler; this
        // list becomes the left side.
        val currentEventsSource = repository.eventDao().observeDiagnosticCodes(
            log.driverId, log.companyId, log.id, minTime, maxTime
        ).subscribeOn(Schedulers.io()).awaitFirst()
        val currentEvents = DateTimeUtils.filterForLog(currentEventsSource, log)
        // This second query over the same range becomes the right side; both lists are trimmed by
        // DateTimeUtils.filterForLog.
        val allEventsSource = repository.eventDao().listDiagnosticCodes(
            log.driverId, log.companyId, log.id, minTime, maxTime
        )
        val allEvents = DateTimeUtils.filterForLog(allEventsSource, log)
        return EditSuggestionEvents(currentEvents, allEvents)
    }

    /**
     * Returns the log with the greatest startTime among the active driver's logs; ties keep the
     * earlier log, and with no active driver logs[0] is returned unchanged.
     */
    private fun findLatestEvent(logs: List<Log2>): Log2 {
        var latest = logs[0]
        val infoId = driverManager.activeDriver ?: return latest
        for (log in logs) {
            if (log.startTime > latest.startTime && log.driverId == infoId.infoId) {
                latest = log
            }
        }
        return latest
    }

    private suspend fun buildLogData(
        data: EditSuggestionData,
        suggestionRight: Boolean
    ): Pair<GraphItem, List<EventItem>> {
        val suggestion = data.editSuggestion
        val events = data.events
        // The left side shows current events as they are; the right side shows all events with the
        // editions applied.
        val source = if (suggestionRight) events.allEvents else events.currentEvents
        // Called with all suggestion items, not only the logs filtered for the driver.
        val userLog = findLatestEvent(suggestion.items)
        // The event found at one millisecond before the log end provides the end time while the
        // log is still running.
        val nextUserLogEvent: Event2? = repository.eventDao()
            .findEvent(userLog.driverId, userLog.companyId, userLog.endTime - 1)
        var userLogEndTime = nextUserLogEvent?.timestamp
        // Example: with endTime 1000, at now 900 the found event's timestamp (or null) is used;
        // from 1000 on, 1000 is used.
        if (Clock.now() >= userLog.endTime) {
            userLogEndTime = userLog.endTime
        }
        val timeRange = LogUtils.findTimeRange(suggestion.items, false)
        val logEvents: MutableList<EventForDisplay> = ArrayList()
        val editionEvents: MutableList<EventForDisplay> = ArrayList()
        val mappedEvents: MutableList<EventItem> = ArrayList()
        // May append a DELETED edition for the ACTIVE status that the suggested status replaces.
        val editions = addDeletionEdits(
            source, suggestion.id, timeRange.first, suggestion.entries, suggestionRight
        )
        // associateBy keeps the last edition for a uuid when several share it.
        val eventEditsMap = editions.associateBy { it.uuid }
        if (suggestionRight) {
            for (event in source) {
                // A non-ACTIVE event starts hidden; any edition except DELETED_ON_EDIT shows it,
                // and DELETED_ON_EDIT hides it. Example: an INACTIVE_REQUESTED event with an ADDED
                // edition is shown, while an ACTIVE event with DELETED_ON_EDIT stays only in
                // editionEvents.
                var isDeleted = event.status != EventStatus.ACTIVE
                if (!isDeleted) {
                    editionEvents.add(event)
                }
                val edition = eventEditsMap[event.uuid]
                if (edition != null) {
                    when (edition.type) {
                        EventEditionType.DELETED_ON_EDIT -> isDeleted = true
                        else -> isDeleted = false
                    }
                }
                if (!isDeleted) {
                    logEvents.add(event)
                }
            }
        } else {
            logEvents.addAll(source)
        }
        if (logEvents.isEmpty()) {
            Pair.create(
                GraphItem(
                    LogEventsInfo(
                        timeRange.first,
                        timeRange.second,
                        userLog.terminalTimeZoneId,
                        emptyList()
                    )
                ),
                emptyList<EventItem>()
            )
        }
        val displayEvents: MutableList<EventForDisplay> = ArrayList()
        // The graph drops events with a DELETED edition, while the list below keeps them and marks
        // them with their edit type.
        if (suggestionRight) {
            for (logEvent in logEvents) {
                val edition = eventEditsMap[logEvent.uuid]
                val isDeleted = edition != null && edition.type == EventEditionType.DELETED
                if (!isDeleted) {
                    displayEvents.add(logEvent)
                }
            }
        } else {
            displayEvents.addAll(logEvents)
        }
        // displayEvents is a separate list filled before this reversal, so the graph keeps the
        // source order while both lists for the entries are reversed.
        logEvents.reverse()
        editionEvents.reverse()
        for (logEvent in logEvents) {
            val edition = eventEditsMap[logEvent.uuid]
            val entry = EventItem.LogEntryBuilder(logEvent, driverManager.measurementSystem)
                .setCompact(false)
            // Special-status events with a valid checksum are left out of the list but still
            // appear in the graph.
            if (DateTimeUtils.isChecksumValid(logEvent.checksumUsa)
                && logEvent.type == EventType.SPECIAL_STATUS
            ) {
                continue
            }
            if (suggestionRight && edition != null) {
                entry.setEditType(edition.type)
            }
            var logEntryTimeRange: TimeRange? = null
            if (logEvent.type == EventType.CHANGE_STATUS) {
                // The detail flag is set only when the validator allows editing and the checksum
                // is not valid.
                entry.setDetail(
                    EventValidator.instance
                        .isEditable(
                            logEvent.type,
                            logEvent.latitudeLongitudeStatus,
                            logEvent.locationDescription
                        ) && !DateTimeUtils.isChecksumValid(logEvent.checksumUsa)
                )
                var previousDate: Long? = null
                val editedEvent = editionEvents.firstOrNull {
                    it.uuid == logEvent.uuid
                }
                if (suggestionRight && edition != null) {
                    val editType = edition.type
                    // A deleted entry takes its end from the ACTIVE-only list without edition
                    // filtering, so it ends at its ACTIVE neighbour's time.
                    if (editType == EventEditionType.DELETED && editedEvent != null) {
                        previousDate = findPreviousStatusTime(
                            editionEvents,
                            editions,
                            editedEvent,
                            userLogEndTime,
                            false
                        )
                    }
                }
                // Runs when no deleted-entry lookup happened or it gave null; edition filtering
                // applies only on the right side.
                if (previousDate == null) {
                    previousDate = findPreviousStatusTime(
                        logEvents,
                        editions,
                        logEvent,
                        userLogEndTime,
                        suggestionRight
                    )
                }
                logEntryTimeRange = TimeRange(logEvent.dateTime, previousDate)
            }
            // Entries that are not status changes get a null time range.
            entry.setTimeRange(logEntryTimeRange)
            mappedEvents.add(entry.build())
        }
        return Pair.create(
            GraphItem(
                LogEventsInfo(
                    timeRange.first,
                    timeRange.second,
                    userLog.terminalTimeZoneId,
                    displayEvents
                )
            ),
            mappedEvents
        )
    }

    /**
     * One log gives its start and a null end; more logs take both values from
     * LogUtils.findTimeRange.
     */
    private fun computeTimeRange(logs: List<Log2>, forDisplay: Boolean): Pair<Long, Long?> {
        var timeRangeStart: Long
        var timeRangeEnd: Long? = null
        if (logs.size == 1) {
            timeRangeStart = logs[0].startTime
        } else {
            val timeRange = LogUtils.findTimeRange(logs, forDisplay)
            timeRangeStart = timeRange.first
            timeRangeEnd = timeRange.second
        }
        return Pair.create(timeRangeStart, timeRangeEnd)
    }

    // Status events must lie between the start of the first log and now
    private fun isEventTimesValid(data: EditSuggestionData): Boolean {
        // Every event is checked instead of stopping at the first failure, so each bad event is
        // logged.
        var success = true
        val logTime = data.logs[0].startTime
        val now = Clock.now()
        for (originalEvent in data.events.allEvents) {
            if (originalEvent.type != EventType.CHANGE_STATUS
                && originalEvent.type != EventType.SPECIAL_STATUS) {
                continue
            }
            if (!DateTimeUtils.isWithinRange(originalEvent.dateTime, logTime, now)) {
                Logger.warn(
                    TAG, "Event %s (edit suggestion %d) has incorrect dateTime " +
                            "%d (startTime %d, endTime %d)", originalEvent.uuid, data.editSuggestion.id,
                    originalEvent.dateTime, logTime, now
                )
                success = false
            }
        }
        return success
    }

    fun performAction(action: EditSuggestionAction) {
        // With no active driver, no request is made and nothing is signalled.
        val response = requestAction(action, currentDriver ?: return, suggestionId)
        runTask(response)
    }

    fun dismiss() {
        dismissed.postValue(true)
    }

    /**
     * The trigger methods use postValue, so they may be called from any thread.
     */
    fun triggerAlert() {
        alertEvent.postValue(true)
    }

    fun triggerError() {
        errorEvent.postValue(true)
    }

    fun triggerRemoved() {
        removedEvent.postValue(true)
    }

    companion object {
        private const val TAG = "EditSuggestionViewModel"
    }
}
