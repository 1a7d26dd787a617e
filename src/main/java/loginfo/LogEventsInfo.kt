package loginfo

import app.eventmodel.EventForDisplay

/**
 * A log's period and time zone with the events that fall in it, oldest first.
 */
data class LogEventsInfo(
    val logStartDate: Long,
    val logEndDate: Long,
    val timezoneId: Long,
    val events: List<EventForDisplay>,
) {
    fun findEventByUuid(uuid: String): EventForDisplay? = events.firstOrNull { it.uuid == uuid }

    fun findEvent(uuid: String): EventForDisplay? = findEventByUuid(uuid)
}
