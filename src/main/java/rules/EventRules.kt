package rules

import com.galdanor.eld.repository.EventLocationStatusCode
import com.galdanor.eld.repository.EventType

/**
 * What an event's details show about its location.
 */
class EventRules private constructor() {

    /**
     * A duty status whose location the driver typed in is marked as modified.
     */
    fun needsEditIcon(type: EventType, status: EventLocationStatusCode?, location: String?): Boolean =
        (type == EventType.CHANGE_STATUS || type == EventType.SPECIAL_STATUS || type == EventType.INTERMEDIATE_LOG) &&
            status == EventLocationStatusCode.MANUAL && !location.isNullOrEmpty()

    companion object {
        @JvmStatic
        val instance = EventRules()
    }
}
