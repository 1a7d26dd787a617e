package hos.cycle3

/**
 * At most [windowStart] ms on duty within a window of [windowDays] days.
 */
class OnDutyInPeriodRule(val windowStart: Long, val windowDays: Long)
