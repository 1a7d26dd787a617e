package com.galdanor.eld.state.support

/**
 * What a support log send carried: the device's observation logs with the app's (FULL), or the
 * app's logs alone when the device's could not be had.
 */
enum class LogPreparationStatus {
    FULL,
    ONLY_APP_LOGS
}
