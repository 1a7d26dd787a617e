/*
 * Builds an EventDetailsViewModel.LogData snapshot from one log's LogEventsInfo, as a suspend
 * function object. A single pass over the events keeps the driver events, finds the selected event
 * by matching its uuid against the view model's eventId, and picks the uuid of the event that
 * follows it. The event DAO is then queried for both events to build their display details. The
 * view model's ELD state and driver manager supply the zone and split rules.
 */
package com.galdanor.eld.ui.log.events.details

import app.eld.model.Log2
import app.eventmodel.EventForDisplay
import loginfo.LogEventsInfo
import app.mapping.DateTimeUtils
import com.galdanor.eld.repository.EventType

internal class EventDetailsViewModelClosure2x1(
    private val model: EventDetailsViewModel,
    private val log: Log2
) : suspend (LogEventsInfo) -> EventDetailsViewModel.LogData {

    override suspend fun invoke(eventsInfo: LogEventsInfo): EventDetailsViewModel.LogData {
        val eventList = ArrayList<EventForDisplay>()
        var selectedEvent: EventForDisplay? = null
        var nextEvent: String? = null
        for (event in eventsInfo.events) {
            if (DateTimeUtils.isDriverEvent(event.type)) {
                eventList.add(event)
                // Only the first driver event after the selected one can become next. It must also
                // be CHANGE_STATUS when the selected event is CHANGE_STATUS; any driver event
                // qualifies after a SPECIAL_STATUS. For [A change selected, B special, C change],
                // B is skipped and C is next.
                if (selectedEvent != null && nextEvent == null) {
                    if (selectedEvent.type == EventType.CHANGE_STATUS &&
                        event.type == EventType.CHANGE_STATUS
                    ) {
                        nextEvent = event.uuid
                    } else if (selectedEvent.type == EventType.SPECIAL_STATUS) {
                        nextEvent = event.uuid
                    }
                }
            }
            // Checked after the next-event test, so an event is never its own next; the match
            // ignores the driver-event filter, and with repeated uuids the last one wins.
            if (event.uuid == model.eventId) {
                selectedEvent = event
            }
        }
        val detailsEvent: EventDetailsForDisplay? = if (selectedEvent != null) {
            val isEdited = DateTimeUtils.isEditedEvent(selectedEvent.checksumUsa)
            val eventUuid = selectedEvent.uuid
            val dbEvent = model.repository.eventDao().findEventByKey(eventUuid)
            if (dbEvent != null) {
                // Unedited events are shown from the database row; edited ones use the entry in
                // eventsInfo with the row's cmvNumber, and a missing entry throws
                // IllegalStateException.
                if (!isEdited) {
                    EventDetailsForDisplay(dbEvent)
                } else {
                    val editEntry =
                        eventsInfo.findEventByUuid(eventUuid)
                            ?: throw IllegalStateException()
                    EventDetailsForDisplay(editEntry, dbEvent.cmvNumber)
                }
            } else null
        } else null
        // Null when there is no next uuid or no database row for it.
        val nextDetailsEvent: EventDetailsForDisplay? = if (nextEvent != null) {
            model.repository.eventDao().findEventByKey(nextEvent)?.let { EventDetailsForDisplay(it) }
        } else null
        return EventDetailsViewModel.LogData(
            model.eldState.operatingZone,
            log,
            eventList,
            detailsEvent,
            nextDetailsEvent,
            model.driverManager.timelineSplitRules
        )
    }
}
