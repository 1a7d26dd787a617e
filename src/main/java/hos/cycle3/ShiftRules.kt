package hos.cycle3

/**
 * Daily limits, in ms: driving ([dayLength]) and on-duty time per day, the off-duty time a day
 * needs ([dayStartOffset]), the shortest off-duty block that counts toward it, and the off-duty
 * time beyond the consecutive rest that may be deferred ([deferralLimit]).
 */
class ShiftRules(
    val dayLength: Long,
    val dailyOnLimit: Long,
    val dayStartOffset: Long,
    val offDutyMinimum: Long,
    val deferralLimit: Long
)
