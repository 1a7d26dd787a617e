package app.model

import com.galdanor.deviceapi.entities.PidState

/**
 * Description of one vehicle parameter (PID) the device can read.
 */
sealed class PidProfile(val id: Int?) {

    /**
     * A parameter the vehicle supports, with its state and current value.
     */
    class Found(
        id: Int?,
        val name: String?,
        val type: PidState?,
        val value: UnitValue?
    ) : PidProfile(id)
}
