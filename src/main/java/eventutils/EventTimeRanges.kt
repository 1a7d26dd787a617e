package eventutils

import app.eventmodel.EventForDisplay
import com.galdanor.eld.repository.EventType
import com.galdanor.eld.utils.TimeRange

/**
 * The time range of each duty status change, by uuid: events come newest first, so each status
 * lasts until the status that followed it, and the newest one until logEndDate.
 */
fun buildTimeRanges(events: List<EventForDisplay>, logEndDate: Long): Map<String, TimeRange> {
    val ranges = HashMap<String, TimeRange>()
    var statusEnd = logEndDate
    for (event in events) {
        if (event.type == EventType.CHANGE_STATUS) {
            ranges[event.uuid] = TimeRange(event.dateTime, statusEnd)
            statusEnd = event.dateTime
        }
    }
    return ranges
}
