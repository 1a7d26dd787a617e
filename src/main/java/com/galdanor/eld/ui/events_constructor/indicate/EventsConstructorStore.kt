/*
 * Holds the event-constructor state in one LiveData and rebuilds the display list whenever the
 * editable events change. setEventsInfo runs first: it stores a log's original events, date bounds
 * and timezone, and derives editable duty events from the status events among them. updateEvents
 * later swaps in an edited duty list and keeps those stored values. Both paths go through
 * buildListEvents, which merges originals and duty events, orders them newest first and wraps each
 * one in an EventItem.
 */
package com.galdanor.eld.ui.events_constructor.indicate

import androidx.lifecycle.MutableLiveData
import app.eventmodel.EventForDisplay
import com.galdanor.duty.businesslogic.EventForEdit
import com.galdanor.duty.businesslogic.EventOrigin
import com.galdanor.duty.businesslogic.EventSource
import com.galdanor.eld.repository.EventStatus
import com.galdanor.eld.repository.EventType
import com.galdanor.eld.state.AppComponents
import eventlist.EventItem
import com.galdanor.eld.ui.common.Statuses
import eventutils.buildTimeRanges
import app.mapping.DateTimeUtils
import loginfo.LogEventsInfo

class EventsConstructorStore {
    val eventsLiveData: MutableLiveData<EventsData> =
        MutableLiveData<EventsData>()

    /**
     * Before any update the LiveData is empty, so callers get empty lists and zero dates instead
     * of null.
     */
    private fun currentData(): EventsData {
        return eventsLiveData.value ?: EventsData()
    }

    /**
     * Only the duty events and the derived list change; originals, dates and timezone come from
     * the previous snapshot, so before setEventsInfo they are empty lists and zeros.
     */
    fun updateEvents(updatedList: List<EventForEdit>) {
        val listEvents = EventsHelper.buildListEvents(updatedList, currentData().originalEvents,
                currentData().logEndDate, currentData().timezoneId)
        eventsLiveData.value = EventsData(
                currentData().originalEvents,
                updatedList,
                listEvents,
                currentData().logStartDate,
                currentData().logEndDate,
                currentData().timezoneId
        )
    }

    /**
     * Any source other than ORIGINAL counts, drafts included; an empty list gives false.
     */
    fun hasNonOriginalEvents(): Boolean {
        val dutyEvents = currentData().dutyEvents
        if (dutyEvents.isEmpty()) return false
        for (event in dutyEvents) {
            if (event.source != EventSource.ORIGINAL) {
                return true
            }
        }
        return false
    }

    /**
     * Unlike hasNonOriginalEvents, only DRAFT_MAIN counts here.
     */
    fun hasDraftEvents(): Boolean {
        val dutyEvents = currentData().dutyEvents
        if (dutyEvents.isEmpty()) return false
        for (event in dutyEvents) {
            if (event.source == EventSource.DRAFT_MAIN) {
                return true
            }
        }
        return false
    }

    /**
     * An unknown uuid gives false, so the check uses the same rule as the draft flag on list rows.
     */
    fun canRemoveEvent(eventUuid: String): Boolean {
        val dutyEvent = currentData().dutyEvents.find { e -> e.uuid == eventUuid } ?: return false
        return EventsHelper.isRemovableDraft(dutyEvent)
    }

    /**
     * Duty events start as ORIGINAL, active copies, so hasNonOriginalEvents is false right after
     * this call.
     */
    fun setEventsInfo(info: LogEventsInfo) {
        val originalEvents = info.events
        val dutyEvents = EventsHelper.buildDutyEvents(originalEvents)
        val listEvents = EventsHelper.buildListEvents(dutyEvents, originalEvents, info.logEndDate.toLong(), info.timezoneId)
        eventsLiveData.value = EventsData(
            originalEvents,
            dutyEvents,
            listEvents,
            info.logStartDate.toLong(),
            info.logEndDate.toLong(),
            info.timezoneId)
    }

    companion object EventsHelper {
        /**
         * Read once when the companion is initialized, so AppComponents.instance must be ready
         * before this class is first used.
         */
        private val driverManager = AppComponents.instance.driverManager

        private fun isRemovableDraft(dutyEvent: EventForEdit): Boolean {
            return dutyEvent.source == EventSource.DRAFT_MAIN && !dutyEvent.isUnspecifiedSpecialStatus
        }

        private fun buildDutyEvents(originalList: List<EventForDisplay>): List<EventForEdit> {
            val statuses: MutableList<EventForDisplay> = mutableListOf()
            for (log in originalList) {
                if (Statuses.isStatusEvent(log.type)) {
                    statuses.add(log)
                }
            }
            val dutyEvents: MutableList<EventForEdit> = mutableListOf()
            for (log in statuses) {
                dutyEvents.add(EventForEdit(
                        uuid = log.uuid,
                        type = log.type.code,
                        code = log.code,
                        startTime = log.dateTime,
                        startLocation = log.locationDescription,
                        comment = log.comment,
                        source = EventSource.ORIGINAL,
                        origin = EventOrigin.fromCode(log.origin.code),
                        isDeactivated = false,
                ))
            }

            return dutyEvents
        }

        fun buildListEvents(dutyEvents: List<EventForEdit>, originalEvents: List<EventForDisplay>, logEndDate: Long, timezoneId: Long): List<EventItem> {
            val allEvents: MutableList<EventForDisplay> = mutableListOf()
            val listEvents: MutableList<EventItem> = mutableListOf()
            // This set hides deactivated duty events and also the originals that share their
            // uuids.
            val deactivatedUuids = dutyEvents.filter { it.isDeactivated }.map { it.uuid }.toMutableList()

            val unassignedUsataStatuses = originalEvents.filter {
                DateTimeUtils.isChecksumValid(it.checksumUsa)
                        && it.type == EventType.SPECIAL_STATUS
            }
            for (unassignedStatus in unassignedUsataStatuses) {
                deactivatedUuids.add(unassignedStatus.uuid)
            }

            // An original is shown unless its uuid is in the set built above.
            val fromOrigin = originalEvents.filter { !deactivatedUuids.contains(it.uuid) }

            allEvents.addAll(fromOrigin)
            // Adding the shown originals' uuids drops their editable copies below, so an event is
            // not listed twice. Example: originals A, B; duty A, B (deactivated), C; the set {B}
            // shows original A, grows to {B, A}, and only duty C is added, giving A and C.
            fromOrigin.forEach {
                deactivatedUuids.add(it.uuid)
            }
            // Duty-only events are shown as active, driver-made entries in the log's timezone.
            val fromDuty = dutyEvents
                    .filter { !deactivatedUuids.contains(it.uuid) }
                    .map { EventForDisplay(
                                    it.uuid,
                                    it.code,
                                    EventType.fromCode(it.type),
                                    EventStatus.ACTIVE,
                                    it.startTime,
                                    null,
                                    com.galdanor.eld.repository.EventOrigin.DRIVER,
                                    null,
                                    it.startLocation,
                                    null,
                                    null,
                                    null,
                                    it.comment,
                                    true,
                                    null,
                                    null,
                                    null,
                                    timezoneId,
                                    null,
                                    null,
                                    null,
                                    null,
                            )
                    }

            allEvents.addAll(fromDuty)
            allEvents.sortWith(EventOrderComparator())
            // Sorting ascending and then reversing puts the newest event first, so equal-time
            // events that the comparator places first end up below the others.
            allEvents.reverse()

            val draftEvents = dutyEvents
                    .filter { isRemovableDraft(dutyEvent = it) }
                    .map { it.uuid }

            // Ranges are built over the final newest-first list with logEndDate as the bound and
            // are attached to each row by uuid.
            val timeRanges = buildTimeRanges(allEvents, logEndDate)
            for (event in allEvents) {
                listEvents.add(EventItem.LogEntryBuilder(event, driverManager.currentDriver, draftEvents.contains(event.uuid))
                        .withTimeRange(timeRanges[event.uuid])
                        .withEdited(false)
                        .build())
            }
            return listEvents
        }

        // Orders by time; at equal times special statuses with code 0, and status changes before
        // special statuses with a non-zero code, are placed first.
        private class EventOrderComparator()  : Comparator<EventForDisplay> {
            /**
             * Ties that match neither rule return 0, and the stable sort keeps their input order,
             * originals before duty events, until the reverse.
             */
            override fun compare(event1: EventForDisplay, event2: EventForDisplay): Int {
                if (event1.dateTime == event2.dateTime) {
                    if (event1.type == EventType.SPECIAL_STATUS && event1.code == 0) return -1
                    if (event1.type == EventType.CHANGE_STATUS && event2.type == EventType.SPECIAL_STATUS && event2.code != 0) return -1
                }
                return event1.dateTime.compareTo(event2.dateTime)
            }
        }
    }
}
