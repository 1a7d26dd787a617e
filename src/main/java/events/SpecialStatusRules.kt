package events

import app.mapping.DutyStatus
import com.galdanor.eld.repository.OperatingZone

/**
 * When a special driving status ends by itself.
 */
object SpecialStatusRules {

    /**
     * Starting the engine ends personal conveyance everywhere, and yard moves in Canada; a US yard
     * move is handled on its own.
     */
    @JvmStatic
    fun isClearRequired(zone: OperatingZone, status: DutyStatus): Boolean =
        status.isPersonalConveyance || (status.isYardMove && zone.isCanada())
}
