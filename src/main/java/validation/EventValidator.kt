package validation

import com.galdanor.eld.repository.EventLocationStatusCode
import com.galdanor.eld.repository.EventType

/**
 * Which events the driver can edit: a duty status, unless its location could not be recorded.
 */
class EventValidator private constructor() {

    fun isEditable(type: EventType, status: EventLocationStatusCode?, location: String?): Boolean =
        type == EventType.CHANGE_STATUS && status != EventLocationStatusCode.MALFUNCTION

    companion object {
        @JvmStatic
        val instance = EventValidator()
    }
}
