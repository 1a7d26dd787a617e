/*
 * Builds the event list produced by a driver's draft duty event and feeds it to both the live
 * graph and the screen result. setLogEventsInfo must run first. It stores the log bounds in
 * graphInitialInfo and logEndDate, and without them trySave and updateGraph do nothing. Both go
 * through buildDraftEvents, which turns the editor's times, locations and note into a DutyEvent
 * and merges it into the original events using DutyEventEditor. trySave publishes the merged list
 * in eventsResult and then reports EXIT. updateGraph posts graph segments together with the
 * active-event data.
 */
package com.galdanor.eld.ui.events_constructor

import androidx.lifecycle.MutableLiveData
import app.eventedit.DutyEventEditor
import com.galdanor.duty.businesslogic.EventForEdit
import com.galdanor.duty.businesslogic.EventOrigin
import com.galdanor.duty.businesslogic.EventSource
import com.galdanor.eld.state.LogId
import com.galdanor.eld.ui.common.Statuses
import com.galdanor.eld.ui.common.view.loggraph.GraphActiveData
import com.galdanor.eld.ui.log.events.editor.ResultAction
import com.galdanor.eld.ui.log.events.editor.complex.DutyStatusEditorViewModel
import duty.DutyEvent
import loggraph.GraphSegments
import loginfo.LogEventsInfo
import time.Clock
import kotlin.math.min
import kotlin.properties.Delegates

abstract class DraftEventViewModel(logId: LogId,
                protected val eventUuid: String?,
                protected val events: List<EventForEdit>) : DutyStatusEditorViewModel(logId, eventUuid){

    /**
     * This is a notNull delegate, so reading it before setLogEventsInfo throws.
     */
    var logEndDate: Long by Delegates.notNull()

    val graphInitialInfo = MutableLiveData<GraphInitialInfo>()

    /**
     * This is read by DraftEventActivity.close and sent back as EXTRA_EVENTS_RESULT.
     */
    val eventsResult = MutableLiveData<ArrayList<EventForEdit>?>()

    override fun trySave() {
        val initialInfo = graphInitialInfo.value

        // The save does nothing if log info has not arrived, validation fails, or either the event
        // type or the status code is unset.
        if (initialInfo != null && validateEditData()) {
            val type = eventType
            if (type != null) {
                val statusCode = statusCode
                if (statusCode != null) {
                    val resultEvents = buildDraftEvents(type.code, statusCode, Clock.currentTimeMillis(), initialInfo.logEndDate)
                    // It is wrapped in a java.util.ArrayList, which is Serializable, so the
                    // activity's cast succeeds.
                    eventsResult.setValue(ArrayList(resultEvents))
                    // eventsResult is set first, so it already holds the built list when EXIT is
                    // reported.
                    resultActions.value = ResultAction.EXIT
                }
            }
        }
    }

    override fun setLogEventsInfo(logEventsInfo: LogEventsInfo) {
        val logStartDate = logEventsInfo.logStartDate
        val logEndDate = logEventsInfo.logEndDate
        // The original events travel with the bounds so the activity can draw the unedited graph.
        graphInitialInfo.setValue(GraphInitialInfo(logStartDate, logEndDate, logEventsInfo.timezoneId, events)
        )
        this.logEndDate = logEventsInfo.logEndDate
    }

    /**
     * The draft is built from the editor's current start and end instants (epoch millis), location
     * texts and note. It is always marked as a DRAFT_MAIN event from the DRIVER origin.
     * calendarTime and logEndDate are passed through to DutyEventEditor unchanged.
     */
    private fun buildDraftEvents(type: Int, statusCode: Int, calendarTime: Long, logEndDate: Long): List<EventForEdit> {
        val stCalDate = startTime.toInstant().toEpochMilli()
        val oldCalDate = endTime.toInstant().toEpochMilli()
        val startCmv = startTimeErrors.text
        val endCmv = endTimeErrors.text
        val note = editData.text
        val draftEvent = DutyEvent(
                eventUuid, // id
                type, // eventType
                statusCode, // eventCode
                stCalDate, // startCalendarDate
                oldCalDate, // endCalendarDate
                note, // note
                startCmv, // startCmv
                endCmv, // endCmv
                EventSource.DRAFT_MAIN, // eventSource
                EventOrigin.DRIVER, // eventOrigin
                false
        )

        // A new draft has no uuid yet and is inserted, an existing one is updated in place
        return if (eventUuid == null) {
            DutyEventEditor.buildEditedEvents(events, draftEvent, calendarTime, logEndDate)
        } else {
            DutyEventEditor.updateEvents(events.toMutableList(), draftEvent, calendarTime, logEndDate)
        }
    }

    override fun updateGraph() {
        val initialInfo = graphInitialInfo.value
        if (initialInfo == null) {
            return
        }

        val type = eventType
        val statusCode = statusCode
        // A change status is tried first, then a special status. EMPTY is the fallback, and it is
        // also used when either the type or the status code is null.
        val dutyStatus = if (type != null && statusCode != null)
            Statuses.changeToDutyStatus(type, statusCode) ?: Statuses.specialToDutyStatus(type, statusCode) ?: Statuses.DutyStatus.EMPTY
        else
            Statuses.DutyStatus.EMPTY

        val specialStatus = Statuses.specialStatusFor(dutyStatus, type, statusCode)
        val calendarTime = Clock.currentTimeMillis()
        val logEndDate: Long = initialInfo.logEndDate
        val activeData = GraphActiveData(eventUuid, dutyStatus, specialStatus, startTime.toInstant().toEpochMilli(), endTime.toInstant().toEpochMilli())
        // EMPTY shows the original events without building a draft. Every null type or status code
        // gives EMPTY, so any other status means both are non-null here.
        val events = when (dutyStatus) {
            Statuses.DutyStatus.EMPTY -> events
            else -> buildDraftEvents(type!!.code, statusCode!!, calendarTime, logEndDate)
        }

        // Segments stop at the earlier of now and the log end. For example, with a log ending at
        // 24:00 and the time now 15:00, drawing stops at 15:00.
        val graphEvents = GraphSegments.toSegments(events, initialInfo.logStartDate, min(calendarTime, logEndDate))
        graphData.setValue(Pair(graphEvents, activeData))
    }
}
