package com.galdanor.eld.state.systemnotifications

/**
 * What happens to a prompt while the vehicle is not stationary.
 */
enum class InMotionAction {
    /** The prompt stays on screen. */
    DO_NOT_CLOSE,

    /** The prompt is hidden and comes back once the vehicle stops. */
    PAUSE_ON_NOT_STATIONARY,

    /** The prompt is dropped. */
    REMOVE_ON_NOT_STATIONARY
}
