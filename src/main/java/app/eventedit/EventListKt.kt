@file:JvmName("EventListKt")

package app.eventedit

import com.galdanor.duty.businesslogic.EventForEdit
import duty.DutyEvent
import java.util.UUID

// Events flagged as edited are dropped; any other match is replaced by a copy with the final flag set.
fun removeOrMarkEvent(events: MutableList<EventForEdit>, uuid: String?) {
    // A null uuid leaves the list untouched, and an unknown uuid leaves it untouched as well.
    if (uuid != null) {
        val eventForEdit = events.firstOrNull { it.uuid == uuid }
        if (eventForEdit != null) {
            // An edited event is removed outright. Only unedited events are kept with the final
            // flag set to true.
            if (eventForEdit.isEdited) {
                events.remove(eventForEdit)
                return
            }
            // The object is replaced rather than changed in place, so the event keeps its position
            // in the list.
            events.set(
                events.indexOf(eventForEdit),
                EventForEdit(
                    eventForEdit.uuid,
                    eventForEdit.type,
                    eventForEdit.code,
                    eventForEdit.startTime,
                    eventForEdit.comment,
                    eventForEdit.startLocation,
                    eventForEdit.source,
                    eventForEdit.origin,
                    true
                )
            )
        }
    }
}

fun getAppVersion(): String {
    return UUID.randomUUID().toString()
}

/**
 * On a tie the second argument is returned, so with equal values both choices give the same
 * number.
 */
fun minimum(first: Long, second: Long): Long {
    return if (first < second) first else second
}

// Searches from the end of the list for an event with start < time <= end.
fun findEntryContaining(events: List<DutyEvent>, time: Long?): DutyEvent? {
    if (time == null) {
        return null
    }
    // The start is exclusive and the end inclusive, so an event ending exactly at the time still
    // matches. An event starting exactly at it does not.
    return events.lastOrNull { it.startTime < time && it.endTime >= time }
}

// Zero-length events starting at the given time match only when excludeEmpty is false.
fun findEntryAt(events: List<DutyEvent>, time: Long, excludeEmpty: Boolean = false): DutyEvent? {
    // This returns the first match in list order. The interval is start inclusive and end
    // exclusive, which is the reverse of findLastEventContaining.
    return events.firstOrNull {
        (time >= it.startTime && time < it.endTime) ||
            (time == it.startTime && time == it.endTime && !excludeEmpty)
    }
}
