package mapping

import app.mapping.DutyStatus
import com.galdanor.eld.repository.EventOrigin
import com.galdanor.eld.repository.EventType

/**
 * What of an event's record is fixed by how it was made.
 */
object LogFormatter {

    /**
     * A driving status the device recorded by itself: its status and time stay as recorded, only
     * its missing details can be filled in.
     */
    @JvmStatic
    fun isComplete(type: EventType, code: Int, origin: EventOrigin): Boolean =
        type == EventType.CHANGE_STATUS && code == DutyStatus.DRIVING && origin == EventOrigin.AUTOMATIC
}
