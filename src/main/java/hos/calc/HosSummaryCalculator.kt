/*
 * Feeds duty-status segments into one ShiftTracker per long enough sleeper-berth run and keeps the
 * preferred driving, on-duty and shift summary across those trackers. Each addInterval call
 * updates the optional split-sleeper DailyLimitTracker with the raw segment. It then may
 * reclassify the segment, updates the running sleeper total that opens new trackers, advances
 * every tracker and recomputes result. Sleeper time accumulates across consecutive calls, and the
 * copy constructor duplicates trackers so a copy advances apart from its source.
 */
package hos.calc

import app.hos.dailylog.DailyLimitTracker
import com.galdanor.hoscalculator.HosEventCode
import hos.calculator2.DateTimeHelper
import hos.calculator2.HosEventSegment
import hos.calculator2.HosLogger
import hos.calculator2.TimeInterval
import hos.cycle3.CycleRules
import hos.cycle3.HosTimer
import hos.cycle3.SleeperBerthRules

class HosSummaryCalculator(
    private val rules: CycleRules,
    private val sbRules: SleeperBerthRules,
    private val startMillis: Long
) {

    data class Result(val driving: HosTimer, val on: HosTimer?, val shift: HosTimer)

    private val shiftTrackers = mutableListOf<ShiftTracker>()
    private var sleepingDuration = 0L
    var result: Result? = null
        private set
    var splitSleeperCalculator: DailyLimitTracker? = rules.shiftRule?.let {
        DailyLimitTracker(rules, it, startMillis, true)
    }
        private set

    constructor(src: HosSummaryCalculator) : this(src.rules, src.sbRules, src.startMillis) {
        sleepingDuration = src.sleepingDuration
        result = src.result
        shiftTrackers.clear()
        shiftTrackers.addAll(src.shiftTrackers.map { ShiftTracker(it) })
        splitSleeperCalculator = src.splitSleeperCalculator?.let { DailyLimitTracker(it) }
    }

    private fun selectPreferred(a: Result, b: Result, c: Long?, d: Long?): Result? {
        return if (c != null && d != null && c != d) {
            if (d >= c) a else b
        } else {
            null
        }
    }

    /**
     * Prefers the result with more driving elapsed, then more on-duty elapsed, then more shift
     * elapsed. A tie or a null on-duty value moves to the next check, and a full tie keeps b; e.g.
     * driving 3h in a and 5h in b returns b.
     */
    private fun selectPreferred(a: Result, b: Result): Result {
        return selectPreferred(b, a, a.driving.elapsed, b.driving.elapsed)
            ?: selectPreferred(b, a, a.on?.elapsed, b.on?.elapsed)
            ?: selectPreferred(b, a, a.shift.elapsed, b.shift.elapsed)
            ?: b
    }


    fun addInterval(interval: HosEventSegment, dateTimeHelper: DateTimeHelper, logger: HosLogger) {
        splitSleeperCalculator?.update(interval, dateTimeHelper, logger)

        // A sleeper segment starting where deferralDuration is negative counts as off-duty, so it
        // neither adds sleeper time nor opens a tracker here.
        val event = if (dateTimeHelper.deferralDuration(interval.start) < 0L
            && interval.code == HosEventCode.SLEEPING_BERTH
        ) {
            HosEventSegment(HosEventCode.OFF_DUTY, TimeInterval(interval.start, interval.duration),
                startTime = interval.startTime, endTime = interval.endTime)
        } else {
            interval
        }

        if (event.code == HosEventCode.SLEEPING_BERTH) {
            sleepingDuration += event.duration
        } else {
            // A non-sleeper segment closes the sleeper run; a run of at least minDuration starts a
            // tracker at this segment, with the run length as its tolerance.
            if (sleepingDuration >= sbRules.minDuration) {
                shiftTrackers.add(ShiftTracker(sbRules, rules, event.start, sleepingDuration))
            }
            sleepingDuration = 0L
        }

        shiftTrackers.forEach { it.processInterval(event) }
        result = shiftTrackers.mapNotNull {  tracker ->
            tracker.longestShiftTimer?.let { Result(tracker.drivingTimer, tracker.onDutyTimer, it) }
        }.reduceOrNull { acc, value -> selectPreferred(acc, value) }
    }

}
