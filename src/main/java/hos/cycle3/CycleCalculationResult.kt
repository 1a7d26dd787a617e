/*
 * Carries the cycle-side durations and reset timers that CycleCalculator takes from the snapshot
 * tracker and passes into DashboardResults.
 */
package hos.cycle3

data class CycleCalculationResult(
    val timeWorkedToday: Long,
    val onDutyInWindowToday: Long,
    val onDutyInWindowTomorrow: Long,
    val timeTillOffDuty: Long,
    val onDutyTillOffDuty: Long?,
    val resetWindowTimer: HosIndicatorData,
    val resetCycleTimer: HosIndicatorData,
    val onDutySinceCycleStart: Long,
    val isCycleStarted: Boolean
)
