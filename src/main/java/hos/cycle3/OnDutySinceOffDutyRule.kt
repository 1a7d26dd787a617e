package hos.cycle3

/**
 * At most [cycleStart] ms on duty before [offDutyDuration] ms of consecutive off-duty time.
 */
class OnDutySinceOffDutyRule(val cycleStart: Long, val offDutyDuration: Long)
