package hos.cycle3

import com.galdanor.hoscalculator.canada.DeferralAvailabilityStatus

/**
 * Off-duty deferral for the current day: whether it is available and how much time may be
 * deferred ([requestedTime]); while a deferral is in effect, whether the off-duty time it
 * requires has been taken and how long that is ([requiredOffMillis]).
 */
data class LogInfoData(
    val availabilityStatus: DeferralAvailabilityStatus,
    val requestedTime: Long = 0L,
    val isCompleted: Boolean = true,
    val requiredOffMillis: Long = 0L
)
