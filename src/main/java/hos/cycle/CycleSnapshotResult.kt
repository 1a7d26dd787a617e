/*
 * Snapshot of CycleTracker: recent entries, today's and tomorrow's remaining time, and duty total.
 */
package hos.cycle

data class CycleSnapshotResult(
    val daysCount: Long,
    val daysData: List<CycleDay>,
    val onDutyInWindowToday: Long,
    val onDutyInWindowTomorrow: Long,
    val worked: Long
)
