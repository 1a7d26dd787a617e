/*
 * Gathers everything result() produces: the dashboard driving, shift and cycle indicators, the
 * cycle figures, the chosen detailed result, the deferral status and the snapshot.
 * allConfigurationsResults is null in the initial state.
 */
package hos.cycle3

import hos.calculator2.HosResult
import hos.cycle.CycleSnapshotResult

class DashboardResults(
    val dashboardDriving: HosIndicatorData,
    val dashboardShift: HosIndicatorData,
    val dashboardCycle: HosIndicatorData,
    val cycleCalculationResult: CycleCalculationResult,
    val uiDetailedResult: DetailedResult,
    private val allConfigurationsResults: AllConfigurationsResults?,
    val deferralData: LogInfoData,
    val cycleSnapshotResult: CycleSnapshotResult
) : HosResult
