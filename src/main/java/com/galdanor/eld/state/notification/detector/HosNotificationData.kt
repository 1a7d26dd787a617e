/*
 * Immutable bundle pairing a driver with an optional deferral time and a timezone id.
 */
package com.galdanor.eld.state.notification.detector

import app.eld.model.DriverInCompanyWithInfo

internal data class HosNotificationData(
    val driver: DriverInCompanyWithInfo,
    val requiredOffWithDeferralTime: Long?,
    val timezoneId: Long
)
