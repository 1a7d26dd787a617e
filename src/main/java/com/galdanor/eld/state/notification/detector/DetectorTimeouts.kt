package com.galdanor.eld.state.notification.detector

import java.util.concurrent.TimeUnit

/**
 * How early detectors speak up before a limit is reached.
 */
internal object DetectorTimeouts {
    /** A reminder shows from this long before the moment it is about. */
    val defaultWindowMillis: Long = TimeUnit.HOURS.toMillis(1)
}
