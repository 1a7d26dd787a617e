package com.galdanor.eld.objectutils.log

import hos.cycle3.DashboardResults

data class LogHosData(
    val totalInShift: Long,
    val totalInCycle: Long,
    val remainingInCycle: Long
) {
    /**
     * Snapshots the time spent in the shift so far, cycle total and cycle remaining from one dashboard result.
     */
    constructor(hos: DashboardResults) : this(
        hos.uiDetailedResult.shiftIndicator.spent,
        hos.cycleCalculationResult.onDutySinceCycleStart,
        hos.dashboardCycle.remaining
    )
}
