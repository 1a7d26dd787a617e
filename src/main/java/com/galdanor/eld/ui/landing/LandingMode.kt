package com.galdanor.eld.ui.landing

/** Who signs in on a landing screen: the driver, or a co-driver joining the signed-in driver. */
enum class LandingMode {
    DRIVER,
    CO_DRIVER,
}
