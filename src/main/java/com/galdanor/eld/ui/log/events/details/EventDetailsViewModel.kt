/*
 * A view model for one event of one driver's daily log, keyed by logId and eventId. On creation it
 * observes the status batch for the log's driver, owner and date on the Rx IO scheduler and turns
 * it into a coroutine flow. That flow is mapped through closures into LogData snapshots. Each
 * snapshot either finishes the screen or sets editable and is posted to logData. onEdit and
 * openEditSuggestion are user actions that run in viewModelScope. They share the database, ELD
 * state, driver manager and sync manager taken from AppComponents at construction.
 */
package com.galdanor.eld.ui.log.events.details

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.backpress.AppLogger
import kotlinx.coroutines.Dispatchers
import app.eld.model.Log2
import app.eventmodel.EventForDisplay
import app.mapping.DateTimeUtils
import app.mapping.LogUtils
import time.Clock
import com.galdanor.common.utils.skipExceptions
import com.galdanor.eld.repository.EventType
import com.galdanor.eld.repository.MeasurementSystem
import com.galdanor.eld.repository.OperatingZone
import com.galdanor.eld.state.AppComponents
import com.galdanor.eld.state.LogId
import com.galdanor.eld.ui.common.architecture.BaseViewModel
import com.galdanor.eld.ui.common.architecture.ClearableLiveData
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.asFlow
import lornedex.TimelineSplitRules
import java.util.concurrent.CancellationException
import kotlin.math.min

class EventDetailsViewModel(
    internal val logId: LogId,
    internal val eventId: String
) : BaseViewModel() {

    /**
     * One snapshot for the screen; a null selectedEvent means the event with eventId was not found
     * in the latest batch.
     */
    data class LogData(
        val operatingZone: OperatingZone,
        val log: Log2,
        val events: List<EventForDisplay>,
        val selectedEvent: EventDetailsForDisplay?,
        val nextEvent: EventDetailsForDisplay?,
        val timelineSplitRules: TimelineSplitRules
    )

    internal val repository = AppComponents.getInstance().database
    internal val eldState = AppComponents.getInstance().eldState
    internal val driverManager = AppComponents.getInstance().driverManager
    internal val dataSyncManager = AppComponents.getInstance().dataSyncManager

    /**
     * Recomputed on every snapshot in init; true only for CHANGE_STATUS events that DateTimeUtils
     * does not report as protected.
     */
    internal var editable: Boolean = false

    val measurementSystem: MeasurementSystem
        get() = driverManager.measurementSystem

    val logData: MutableLiveData<LogData> = MutableLiveData()
    val finishEvent: ClearableLiveData<Boolean> = ClearableLiveData()

    val messageEvent: ClearableLiveData<Boolean> = ClearableLiveData()

    val editSuggestionResult: MutableLiveData<Pair<Long, Boolean>> = MutableLiveData()
    val saving: MutableLiveData<Boolean> = MutableLiveData()
    val editEnabled: MutableLiveData<Boolean> = MutableLiveData()
    val dismissEvent: MutableLiveData<Boolean> = MutableLiveData()

    init {
        // load data from database
        val logs = repository.ecmDao().observeStatusBatch(logId.driverId, logId.ownerId, logId.logDate)
            .subscribeOn(Schedulers.io())
            .asFlow()
        // transformLatest cancels the transform still running for an older batch when a newer one
        // arrives, so only the newest batch produces a snapshot.
        EventDetailsViewModelSpecialInlinedMapClosure(logs)
            .transformLatest(EventDetailsViewModelSpecialInlinedFlatMapLatestClosure(this))
            .onEach {
                // The selected event is gone from the log, for example after a sync, so observers
                // are told to close the screen.
                if (it.selectedEvent == null) {
                    finishEvent.postValue(true)
                } else {
                    editable = it.selectedEvent.type == EventType.CHANGE_STATUS &&
                            !DateTimeUtils.isProtectedEvent(
                                it.selectedEvent.type,
                                it.selectedEvent.code,
                                it.selectedEvent.origin
                            )
                    // postValue works from any thread; if several posts land before the main
                    // thread runs, observers see only the last one.
                    logData.postValue(it)
                }
            }
            .launchIn(viewModelScope)
    }

    /**
     * Gives the earlier of the log end and the given event's time, e.g. endTime 1000 and dateTime
     * 800 give 800; with no event it gives endTime once the clock has passed it (now 1200 gives
     * 1000), else null while the log is still open (now 900).
     */
    fun resolveEndTime(log: Log2, detailsForDisplay: EventDetailsForDisplay?): Long? {
        return if (detailsForDisplay != null) {
            min(log.endTime, detailsForDisplay.dateTime)
        } else if (Clock.now() >= log.endTime) {
            log.endTime
        } else {
            null
        }
    }

    fun onEdit() {
        // On the main thread: the closure sets saving, editEnabled and messageEvent.
        viewModelScope.launch {
            skipExceptions(
                "EventDetailsViewModel",
                block = EventDetailsViewModelOnEditClosure1x1(this@EventDetailsViewModel)
            )
        }
    }

    fun openEditSuggestion() {
        // With no current driver nothing runs, and the loading state is never touched.
        val currentDriver = driverManager.currentDriver ?: return
        viewModelScope.launch(Dispatchers.IO) {
            setLoading(true)
            try {
                val log = repository.ecmDao().findStatusRecord(
                    logId.driverId,
                    logId.ownerId,
                    logId.logDate
                )
                val info = log?.editSuggestion
                // The log has no edit suggestion on record, so driver logs are synced with a
                // reason string instead of opening one.
                if (info == null) {
                    dataSyncManager.syncDriverLogs(
                        currentDriver,
                        eldState.company,
                        "edit suggestion was removed"
                    )
                } else {
                    val eldBatch = dataSyncManager.findEditSuggestion(
                        info.id,
                        currentDriver,
                        eldState.company
                    )
                    // When no batch is found, nothing is posted and only the loading flag is
                    // reset.
                    if (eldBatch != null) {
                        val isMatch = LogUtils.matchesEditTime(
                            currentDriver.infoId,
                            eldBatch
                        )
                        // Posts the batch id with whether LogUtils says it matches the current
                        // driver's edit time.
                        editSuggestionResult.postValue(Pair(eldBatch.id, isMatch))
                    }
                }
            } catch (e: Throwable) {
                // Cancellation of the coroutine is neither logged nor shown as an error.
                if (e !is CancellationException) {
                    AppLogger.getInstance().e("EventDetailsViewModel", e)
                    setError(e)
                }
            } finally {
                // Runs on success, error and cancellation, so the loading flag is always cleared.
                setLoading(false)
            }
        }
    }

    companion object
}
