package hos.cycle3

/**
 * Daily off-duty time that may be deferred to the next day ([limit]), with the driving total
 * the two days must stay within and the off-duty total they must reach, in ms.
 */
class DeferralRules(val limit: Long, val combinedDrivingLimit: Long, val combinedOffDuty: Long)
