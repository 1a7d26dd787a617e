package duty

import com.galdanor.duty.businesslogic.EventOrigin
import com.galdanor.duty.businesslogic.EventSource
import com.galdanor.duty.businesslogic.EventType

/**
 * One duty period built from the edited events: it runs from startTime to endTime and is closed
 * once the event that ends it has stamped its end time and location.
 */
class DutyEvent(val uuid: String?,
                val type: Int,
                val code: Int,
                val startTime: Long,
                val endTime: Long,
                val comment: String?,
                val startLocation: String?,
                val endLocation: String?,
                val source: EventSource,
                val origin: EventOrigin,
                val isClosed: Boolean) {

  constructor(
          event: DutyEvent,
          endTime: Long,
          endLocation: String?) : this(event.uuid, event.type, event.code, event.startTime, endTime,
          event.comment, event.startLocation, endLocation, event.source, event.origin, true)

  val isChangeStatus: Boolean
    get() = type == EventType.CHANGE_STATUS.code

  val isSpecialStatus: Boolean
    get() = type == EventType.SPECIAL_STATUS.code

  val isUnspecifiedSpecialStatus: Boolean
    get() = isSpecialStatus && code == 0

  /**
   * A special status naming PC or YM stands on a duty status of its own.
   */
  val hasStatus: Boolean
    get() = isSpecialStatus && code != 0

  val isOriginal: Boolean
    get() = source == EventSource.ORIGINAL

  val isEdited: Boolean
    get() = !isOriginal

  val isEditable: Boolean
    get() = !isOriginal
}
