/*
 * Turns this app's active status-change events from a recent log window into per-day lists of
 * items that can be assigned to the current driver. The init block starts collecting the event
 * stream when the view model is created and rebuilds uiData on every distinct emission until
 * viewModelScope is cancelled. assignEvent works apart from that stream: it pairs one shown item
 * with the current driver and company and posts them as a one-shot assignmentData event.
 */
package com.galdanor.eld.ui.unidentifiedevents

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.galdanor.eld.objectutils.entity.EventInfo
import com.galdanor.eld.repository.EventStatus
import com.galdanor.eld.repository.EventType
import com.galdanor.eld.state.AppComponents
import com.galdanor.eld.ui.assign.Assignment
import com.galdanor.eld.ui.assign.ReassignDriverInfo
import com.galdanor.eld.ui.common.architecture.BaseViewModel
import com.galdanor.eld.utils.TimeRange
import eventlist.EventItem
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import livedata.SingleLiveEvent
import lornedex.TimelineCalculator
import lornedex.TimelineSplitRules

class UnidentifiedEventsViewModel : BaseViewModel() {

    private val database = AppComponents.getInstance().database
    private val eldState = AppComponents.getInstance().eldState
    private val eventRepository = database.eventDao()
    private val driverManager = AppComponents.getInstance().driverManager
    /**
     * A single-shot event, so a pending assignment is delivered once and is not replayed to a new
     * observer.
     */
    val assignmentData = SingleLiveEvent<AssignmentData?>()
    val uiData = MutableLiveData<UiData>()

    fun assignEvent(eventItem: EventItem) {
        val currentDriverInfo = driverManager.getCurrentDriverInfo()
        val companyId = eldState.company.id
        // With no current driver or no company id nothing is posted, so the caller gets no signal.
        if (currentDriverInfo != null && companyId != null) {
            assignmentData.value = AssignmentData(
                eventItem.eventInfo, Assignment(
                    companyId,
                    null,
                    listOf(
                        ReassignDriverInfo(
                            currentDriverInfo.infoId,
                            currentDriverInfo.info.firstName,
                            currentDriverInfo.info.lastName
                        )
                    )
                )
            )
        }
    }

    init {
        viewModelScope.launch {
            // Only ACTIVE events whose sourceAppId equals this app's id pass. distinctUntilChanged
            // skips regrouping when the filtered list equals the previous one. The window start
            // comes from TimelineCalculator, using the driver's split rules and 14.
            eventRepository.observeEventsByTrip(
                eldState.company.id!!,
                TimelineCalculator.logStartAfterDays(
                    driverManager.getTimelineSplitRules(),
                    14
                )
            )
                .map { events ->
                    events.filter { event -> event.status == EventStatus.ACTIVE }
                        .filter { event ->
                            event.sourceAppId == eldState.getApplicationId()
                        }
                }
                .distinctUntilChanged()
                .onEach { events ->
                    // Walked newest first, so startTimeLine holds the time of the status that followed
                    val curr = events.reversed().filter {
                        it.type == EventType.CHANGE_STATUS
                    }
                    // Stays null until a sequence 1, 3 or 4 event has been seen, so the newest
                    // sequence 3 event gets an open-ended duration.
                    var startTimeLine: Long? = null
                    // Keyed by day start. A HashMap keeps no key order, so whoever reads uiData
                    // must apply any display order.
                    val items = HashMap<Long, MutableList<EventItem>>()
                    val sessionInfo = eldState.createSessionInfo()
                    // Example: a seq 3 event at 100, seq 1 at 200 and seq 3 at 300 arrive as 100,
                    // 200, 300. Walked as 300, 200, 100, the 300 item gets the range 300..null and
                    // the 100 item gets 100..200. Events with any other sequence number leave
                    // startTimeLine unchanged.
                    curr.forEach {
                        val dayStart = TimelineCalculator.dayStartMillisFor(it.timestamp, sessionInfo)
                        if (it.sequenceNumber == 1) {
                            startTimeLine = it.timestamp
                        }

                        if (it.sequenceNumber == 3) {
                            val log = EventInfo(it)
                            log.duration = TimeRange(it.timestamp, startTimeLine)
                            items.getOrPut(dayStart) { ArrayList() }
                                .add(
                                    EventItem(
                                        eventInfo = log,
                                        isSelected = false,
                                        eldEvent = it.webId,
                                        system = driverManager.getMeasurementSystem(),
                                        showPassSign = true
                                    )
                                )

                            startTimeLine = it.timestamp
                        }

                        if (it.sequenceNumber == 4) {
                            startTimeLine = it.timestamp
                        }
                    }
                    // Replaces the whole map each time, and posts an empty map when no sequence 3
                    // events remain. It runs in viewModelScope on the main dispatcher, where
                    // LiveData.value may be set.
                    uiData.value = UiData(items, sessionInfo)
                }
                .launchIn(this)
        }
    }

    data class AssignmentData(
        val eventInfo: EventInfo,
        val assignment: Assignment
    )

    /**
     * companyDateRules carries the session info used to compute the day keys, so the screen can
     * read them the same way.
     */
    data class UiData(
        val logEventItems: Map<Long, List<EventItem>>,
        val companyDateRules: TimelineSplitRules
    )
}
