package eventdata

import com.galdanor.eld.repository.EventType

/**
 * An event the driver adds or edits, as sent to the server to get the resulting events back.
 * startUuid is the edited event; an end time and location are only set when a later event closes
 * the edited period.
 */
class EventPrototype(
    val startUuid: String,
    val type: EventType,
    val code: Int,
    val startTime: Long,
    val endTime: Long?,
    val startLocation: String,
    val endLocation: String?,
    val comment: String
) {
    class Builder {
        private var uuid: String = ""
        private var type: EventType? = null
        private var code: Int = 0
        private var startTime: Long? = null
        private var endTime: Long? = null
        private var startLocation: String = ""
        private var endLocation: String? = null
        private var comment: String = ""

        fun setNote(note: String?) = apply { comment = note.orEmpty() }

        fun setUuid(uuid: String) = apply { this.uuid = uuid }

        fun setType(type: EventType) = apply { this.type = type }

        fun setCode(code: Int) = apply { this.code = code }

        fun setDateTime(dateTime: Long?) = apply { startTime = dateTime }

        // The location of the event's start.
        fun setComment(location: String?) = apply { startLocation = location.orEmpty() }

        // The end of the edited period, where the next status starts.
        fun setNextLocation(location: String?) = apply { endLocation = location }

        fun setNextDateTime(time: Long?) = apply { endTime = time }

        fun eventType(type: EventType?) = apply { this.type = type }

        fun statusCode(code: Int?) = apply { this.code = code ?: 0 }

        fun startTime(time: Long) = apply { startTime = time }

        fun endTime(time: Long) = apply { endTime = time }

        fun startTimeText(location: String?) = apply { startLocation = location.orEmpty() }

        fun endTimeText(location: String?) = apply { endLocation = location }

        fun build(): EventPrototype = EventPrototype(
            uuid, checkNotNull(type) { "No event type" }, code, checkNotNull(startTime) { "No start time" },
            endTime, startLocation, endLocation, comment
        )
    }
}
