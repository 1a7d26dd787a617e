package hos.cycle3

/**
 * At least [limit] ms of consecutive off-duty time within every [days] days.
 */
class OffDutyInPeriodRule(val limit: Long, val days: Long)
