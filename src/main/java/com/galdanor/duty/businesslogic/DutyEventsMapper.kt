/*
 * Splits edit events into main duty-status events and special-status events, walking them in
 * start-time order. mapActiveEvents and mapOriginalEvents filter the input and pass it to
 * mapEvents. mapEvents remembers the last main and last special event it emitted, and when a later
 * event starts it rebuilds them with that event's start time and location. Every event type must
 * be 1 or 3, since the status lookups throw on any other type code.
 */
package com.galdanor.duty.businesslogic

import duty.DutyEvent

object DutyEventsMapper {

  private val TAG = "DutyEventsMapper"

  /**
   * Drops deactivated events before mapping.
   */
  fun mapActiveEvents(
          from: List<EventForEdit>,
          pendingEventUIdCounter: Long): Pair<List<DutyEvent>, List<DutyEvent>> {
    val activeList = ArrayList<EventForEdit>()
    for (event in from) {
      if (event.isActive) {
        activeList.add(event)
      }
    }
    return mapEvents(activeList, pendingEventUIdCounter)
  }

  /**
   * Keeps only events from the ORIGINAL source.
   */
  fun mapOriginalEvents(
          from: List<EventForEdit>,
          pendingEventUIdCounter: Long): Pair<List<DutyEvent>, List<DutyEvent>> {
    val originalList = ArrayList<EventForEdit>()
    for (event in from) {
      if (event.isOriginal) {
        originalList.add(event)
      }
    }
    return mapEvents(originalList, pendingEventUIdCounter)
  }

  /**
   * Take change-status code 1 at 100, special code 1 at 200, special code 1 at 250 and
   * change-status code 4 at 300. The result is main events at 100 and 300, the first rebuilt with
   * 300, and one PC special event at 200, also rebuilt with 300; the event at 250 repeats the open
   * status and is dropped.
   */
  fun mapEvents(
          events: List<EventForEdit>,
          pendingEventUIdCounter: Long): Pair<List<DutyEvent>, List<DutyEvent>> {
    var previousMainEvent: DutyEvent? = null
    var currentMainEvent: DutyEvent?
    var previousSpecialEvent: DutyEvent? = null
    var currentSpecialEvent: DutyEvent?
    var previousSpecialStatus: Statuses.SpecialStatus? = null
    var currentSpecialStatus: Statuses.SpecialStatus?
    var specialStatus: Statuses.SpecialStatus? = null
    // sortedWith is stable, so events with equal start times keep their input order.
    val sortedEvents = events.sortedWith(EventStartTimeComparator())
    val mainEvents: MutableList<DutyEvent> = ArrayList()
    val specialEvents: MutableList<DutyEvent> = ArrayList()
    for (eventForEdit in sortedEvents) {
      val dutyStatus = Statuses.getDutyStatus(eventForEdit.type, eventForEdit.code)
      // Special events seen before any main event are dropped. specialStatus is not reset on each
      // pass; it carries over until a main event clears it below.
      if (dutyStatus == null && previousMainEvent != null) {
        specialStatus = Statuses.getSpecialStatus(null, eventForEdit.type,
                eventForEdit.code)
      }
      if (dutyStatus != null) {
        currentMainEvent = DutyEvent(
                eventForEdit.uuid,
                eventForEdit.type,
                eventForEdit.code,
                eventForEdit.startTime,
                pendingEventUIdCounter,
                eventForEdit.comment,
                eventForEdit.startLocation,
                null,
                eventForEdit.source,
                eventForEdit.origin, false)
        // The previous main event and any open special event are rebuilt with this start time and
        // location and stored at their old index. The special one is then cleared together with
        // specialStatus.
        if (previousMainEvent != null) {
          val pos = mainEvents.indexOf(previousMainEvent)
          previousMainEvent = DutyEvent(previousMainEvent, eventForEdit.startTime,
                  eventForEdit.startLocation)
          mainEvents[pos] = previousMainEvent
          if (previousSpecialEvent != null) {
            val specialPos = specialEvents.indexOf(previousSpecialEvent)
            previousSpecialEvent = DutyEvent(previousSpecialEvent!!, eventForEdit.startTime,
                    eventForEdit.startLocation)
            specialEvents[specialPos] = previousSpecialEvent
            previousSpecialEvent = null
            specialStatus = null
          }
        }
        mainEvents.add(currentMainEvent)
        previousMainEvent = currentMainEvent
      }
      // The open special event's code is its resolved status value, so this recovers that status
      // for the duplicate check below.
      if (previousSpecialEvent != null) {
        previousSpecialStatus = Statuses.getSpecialStatus(null,
                previousSpecialEvent.type,
                previousSpecialEvent.code)
      }
      if (specialStatus != null) {
        if (previousSpecialEvent != null && previousSpecialStatus != null &&
                specialStatus.specialStatus == previousSpecialStatus.specialStatus) {
          continue
        }
        currentSpecialStatus = specialStatus
        if (previousMainEvent != null) {
          // The previous main event's endTime fills the slot where main events take
          // pendingEventUIdCounter, and the comment also comes from that main event.
          val duration = previousMainEvent.endTime
          currentSpecialEvent = DutyEvent(
                  eventForEdit.uuid,
                  EventType.SPECIAL_STATUS.code,
                  currentSpecialStatus.specialStatus,
                  eventForEdit.startTime,
                  duration,
                  previousMainEvent.comment,
                  eventForEdit.startLocation,
                  null,
                  eventForEdit.source,
                  eventForEdit.origin, false)
          specialEvents.add(currentSpecialEvent)
          previousSpecialEvent = currentSpecialEvent
        }
      } else if (previousSpecialEvent != null) {
        val pos = specialEvents.indexOf(previousSpecialEvent)
        previousSpecialEvent = DutyEvent(previousSpecialEvent, eventForEdit.startTime,
                eventForEdit.startLocation)
        specialEvents[pos] = previousSpecialEvent
        specialEvents.add(DutyEvent(
                eventForEdit.uuid,
                eventForEdit.type,
                eventForEdit.code,
                eventForEdit.startTime,
                eventForEdit.startTime,
                eventForEdit.comment,
                eventForEdit.startLocation,
                null,
                eventForEdit.source,
                eventForEdit.origin, false))
        previousSpecialEvent = null
      }
    }
    return Pair(mainEvents, specialEvents)
  }
}
