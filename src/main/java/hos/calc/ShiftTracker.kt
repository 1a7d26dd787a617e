/*
 * Tracks driving time, optional on-duty time and candidate shift windows from one starting point,
 * opening a window after each long enough sleeper-berth run. processInterval takes segments in
 * turn: it snapshots the sleeper timer before a run begins and feeds all timers. It then opens a
 * window whose shift timer starts from that snapshot, so the sleeper run is left out of it.
 * longestShiftTimer reports the window that has consumed the most time.
 */
package hos.calc

import com.galdanor.hoscalculator.HosEventCode
import hos.calculator2.HosEventSegment
import hos.cycle3.CycleRules
import hos.cycle3.HosTimer
import hos.cycle3.SleeperBerthRules

class ShiftTracker(
    private val sbRules: SleeperBerthRules,
    private val rules: CycleRules,
    private val startMillis: Long,
    private val sleeperTolerance: Long
) {

    private class ShiftWindow(val start: Long, val breakDuration: Long, var shiftTimer: HosTimer) {
        /**
         * The timer is copied, so a copied tracker's windows advance independently of the source.
         */
        constructor(src: ShiftWindow) : this(src.start, src.breakDuration, src.shiftTimer.copy())
    }

    var drivingTimer: HosTimer = HosTimer(rules.dailyLimit, rules.dailyLimit, 0L)
        private set
    var onDutyTimer = if (sbRules.isEnabled) HosTimer(rules.cycleLimit, rules.cycleLimit, 0L) else null
        private set

    private val shiftWindows = mutableListOf<ShiftWindow>()
    private var sleeperDuration = 0L
    private var sleeperTimer = HosTimer(sbRules.sleeperLimit, sbRules.sleeperLimit, 0L)
    private var shiftStartTimer = HosTimer(sbRules.sleeperLimit, sbRules.sleeperLimit, 0L)

    constructor(src: ShiftTracker) : this(src.sbRules, src.rules, src.startMillis, src.sleeperTolerance) {
        onDutyTimer = src.onDutyTimer?.copy()
        drivingTimer = src.drivingTimer.copy()
        sleeperDuration = src.sleeperDuration
        sleeperTimer = src.sleeperTimer.copy()
        shiftStartTimer = src.shiftStartTimer.copy()
        src.shiftWindows.mapTo(shiftWindows) { ShiftWindow(it) }
    }

    fun processInterval(interval: HosEventSegment) {
        // Remember the sleeper timer state as it was before the current sleeper period started
        if (sleeperDuration == 0L) {
            shiftStartTimer = sleeperTimer.copy()
        }
        if (interval.code == HosEventCode.SLEEPING_BERTH) {
            sleeperDuration += interval.duration
        }

        sleeperTimer.addInterval(interval)
        shiftWindows.forEach { it.shiftTimer.addInterval(interval) }

        if (interval.code == HosEventCode.SLEEPING_BERTH) {
            // The run alone and the run plus the tolerance carried in from before this tracker
            // must both meet the limits; e.g. with minWindow 10h and tolerance 3h, a 7h run
            // qualifies if minDuration is at most 7h. Each further segment of a qualifying run
            // adds another window.
            if (sleeperDuration >= sbRules.minDuration && sleeperDuration + sleeperTolerance >= sbRules.minWindow) {
                shiftWindows.add(
                    ShiftWindow(interval.start + interval.duration, sleeperDuration, shiftStartTimer.copy())
                )
            }
        } else {
            // Any non-sleeper segment ends the run; off-duty time reaches only sleeperTimer and
            // the windows.
            sleeperDuration = 0L
            if (interval.code == HosEventCode.DRIVING || interval.code == HosEventCode.ON_DUTY) {
                onDutyTimer?.addInterval(interval)
            }
            if (interval.code == HosEventCode.DRIVING) {
                drivingTimer.addInterval(interval)
            }
        }
    }

    /**
     * Null until a window exists; otherwise the timer with the largest elapsed, ties broken by
     * smaller remaining, keeping the earliest window on a full tie.
     */
    val longestShiftTimer: HosTimer?
        get() = shiftWindows.firstOrNull()?.shiftTimer?.let { shift ->
            shiftWindows.mapNotNull { it.shiftTimer }.fold(shift) { acc, value ->
                when {
                    value.elapsed > acc.elapsed -> value
                    value.elapsed == acc.elapsed && value.remaining < acc.remaining -> value
                    else -> acc
                }
            }
        }
}
