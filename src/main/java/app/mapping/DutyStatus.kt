package app.mapping

import app.eld.model.Event2
import com.galdanor.eld.repository.EventType

/**
 * A driver's duty status as the latest active events give it: the duty status (CHANGE_STATUS
 * code 1 off duty, 2 sleeper berth, 3 driving, 4 on duty) and the special status on top of it
 * (SPECIAL_STATUS code 1 personal conveyance, 2 yard moves, 0 cleared).
 */
class DutyStatus(
    val driverId: Long?,
    val changeStatusEvent: Event2?,
    val specialStatusEvent: Event2?
) {
    val dutyStatus: Int?
        get() = changeStatusEvent?.code

    /** A cleared special status (code 0) is none. */
    val specialStatus: Int?
        get() = specialStatusEvent?.code?.takeIf { it != 0 }

    val statusCode: Int?
        get() = dutyStatus

    fun statusCode(): Int? = dutyStatus

    fun subStatusCode(): Int? = specialStatus

    val startTime: Long?
        get() = changeStatusEvent?.datetime

    val specialStatusStartTime: Long?
        get() = specialStatusEvent?.takeIf { it.code != 0 }?.datetime

    /**
     * The later of the two events, the one that set the status last.
     */
    val event: Event2?
        get() = listOfNotNull(changeStatusEvent, specialStatusEvent).maxByOrNull { it.datetime }

    val eventType: EventType?
        get() = event?.type

    val code: Int?
        get() = event?.code

    val isDriving: Boolean
        get() = dutyStatus == DRIVING

    val isOnDuty: Boolean
        get() = dutyStatus == DRIVING || dutyStatus == ON_DUTY

    val isPersonalConveyance: Boolean
        get() = specialStatus == PERSONAL_CONVEYANCE

    val isPersonalUse: Boolean
        get() = isPersonalConveyance

    val isYardMove: Boolean
        get() = specialStatus == YARD_MOVES

    val isYardMoves: Boolean
        get() = isYardMove

    /**
     * A driving driver may not be interrupted: no alerts, no take-over.
     */
    val isBlocked: Boolean
        get() = isDriving

    val isLocked: Boolean
        get() = isDriving

    override fun equals(other: Any?): Boolean =
        other is DutyStatus && other.driverId == driverId && other.dutyStatus == dutyStatus &&
            other.specialStatus == specialStatus && other.startTime == startTime &&
            other.specialStatusStartTime == specialStatusStartTime

    override fun hashCode(): Int = listOf(driverId, dutyStatus, specialStatus, startTime, specialStatusStartTime).hashCode()

    /**
     * Whether two duty status events put the driver in different statuses.
     */
    class Comparison(private val changed: Boolean) {
        fun isChanged(): Boolean = changed
    }

    companion object {
        const val OFF_DUTY = 1
        const val SLEEPER_BERTH = 2
        const val DRIVING = 3
        const val ON_DUTY = 4
        const val PERSONAL_CONVEYANCE = 1
        const val YARD_MOVES = 2

        @JvmStatic
        fun fromEvents(changeStatusEvent: Event2?, specialStatusEvent: Event2?): DutyStatus =
            DutyStatus(changeStatusEvent?.driverId ?: specialStatusEvent?.driverId, changeStatusEvent, specialStatusEvent)

        @JvmStatic
        fun create(changeStatusEvent: Event2?, specialStatusEvent: Event2?): DutyStatus =
            fromEvents(changeStatusEvent, specialStatusEvent)

        @JvmStatic
        fun compare(first: Event2?, second: Event2?): Comparison =
            Comparison(first?.type != second?.type || first?.code != second?.code)
    }
}
