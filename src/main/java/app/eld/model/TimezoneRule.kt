package app.eld.model

/**
 * One daylight saving period of a timezone: between the two transition times the daylight offset
 * applies, otherwise the standard one. Offsets are in minutes.
 */
data class TimezoneRule(
    val id: Long,
    val timezoneId: Long,
    val transitionStartTime: Long,
    val transitionEndTime: Long,
    val standardOffset: Int,
    val daylightOffset: Int
)
