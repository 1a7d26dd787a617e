/*
 * Tracks on-duty use of a cycle allowance over entries fed through addInterval. Each segment lands
 * in the entry that starts at its start time. Duty adds to that entry and clips every entry's
 * remaining time, while off-duty time accumulates until restartThreshold resets all remaining time
 * and the duty total. A new entry then opens at the segment's end for the next segment, and the
 * getters and snapshot read only the last daysCount entries.
 */
package hos.cycle

import com.galdanor.hoscalculator.HosEventCode
import hos.calculator2.HosEventSegment
import hos.calculator2.HosLogger
import hos.util.IntervalClipper

class CycleTracker {
    private val days = ArrayList<DayData>()

    private val cycleStart: Long
    private val daysCount: Long
    private val restartThreshold: Long
    private var dutySinceRestart: Long
    private var onDutyInWindow = 0L
    var onDutyTotal = 0L
        private set

    fun addInterval(interval: HosEventSegment, logger: HosLogger) {
        var latest = days.lastOrNull()
        if (latest == null || latest.dayStart != interval.startTime) {
            // Reused when the previous call already added an entry at this start; otherwise a
            // fresh entry begins with the full cycleStart allowance.
            latest = DayData(interval.startTime, cycleStart, 0).also { days.add(it) }
        }

        // Duty time uses up the remaining cycle time; off-duty time counts toward a restart
        var restartAfterThisInterval = false
        when (interval.code) {
            HosEventCode.DRIVING, HosEventCode.ON_DUTY -> {
                latest.onDutyTime += interval.duration
                days.forEach { it.remainingOnDutyTime = IntervalClipper.clip(it.remainingOnDutyTime, interval) }
                dutySinceRestart = 0
                onDutyInWindow = 0
                onDutyTotal += interval.duration
            }

            else -> {
                // Both counters grow here and any duty zeroes them: with a 34 h threshold,
                // off-duty of 20 h then 14 h reaches it on the second call, but duty in between
                // starts the count over.
                dutySinceRestart += interval.duration
                onDutyInWindow += interval.duration
                if (dutySinceRestart >= restartThreshold) {
                    days.forEach { it.remainingOnDutyTime = cycleStart }
                    onDutyTotal = 0L
                }
                restartAfterThisInterval = onDutyInWindow >= restartThreshold
            }
        }

        if (restartAfterThisInterval) {
            latest.hasRestart = true
        }

        if (latest.dayStart != interval.endTime) {
            // The restart flag stays on an entry only if it has duty time; otherwise the new entry
            // at the interval's end carries it.
            if (latest.onDutyTime == 0L) {
                latest.hasRestart = false
            }
            days.add(DayData(interval.endTime, cycleStart, 0, restartAfterThisInterval))
        }
    }

    // Remaining on-duty time of the day at the given index (negative index clamps to 0),
    // or the initial value when there is no such day
    private fun dayStartAt(i: Int): Long {
        val index = maxOf(i, 0)
        return when {
            days.size > index -> days[index].remainingOnDutyTime
            else -> cycleStart
        }
    }

    fun getTodayStart(): Long {
        // With 10 entries and daysCount 8 this reads entry 2; with fewer entries than daysCount
        // the index clamps to the first entry.
        return dayStartAt(days.size - daysCount.toInt())
    }

    fun getTomorrowStart(): Long {
        return dayStartAt(days.size - daysCount.toInt() + 1)
    }

    fun snapshot(): CycleSnapshotResult {
        val daysData = ArrayList<CycleDay>()
        // Goes from oldest to newest of the last daysCount entries, skipping negative indices, so
        // 3 entries with daysCount 5 give all 3.
        for (i in daysCount downTo 1) {
            val index = days.size - i
            if (index >= 0) {
                val data = days[index.toInt()]
                daysData.add(CycleDay(data.dayStart, data.onDutyTime, data.hasRestart))
            }
        }
        return CycleSnapshotResult(
            this.daysCount,
            daysData,
            getTodayStart(),
            getTomorrowStart(),
            this.onDutyTotal
        )
    }

    constructor(
        cycleStart: Long,
        daysCount: Long,
        restartThreshold: Long
    ) {
        this.cycleStart = cycleStart
        this.daysCount = daysCount
        this.restartThreshold = restartThreshold
        // Starting at the threshold means an off-duty interval before any duty passes the reset
        // check at once.
        this.dutySinceRestart = restartThreshold
    }

    constructor(src: CycleTracker) {
        this.cycleStart = src.cycleStart
        this.daysCount = src.daysCount
        this.restartThreshold = src.restartThreshold
        this.dutySinceRestart = src.dutySinceRestart
        this.onDutyInWindow = src.onDutyInWindow
        this.onDutyTotal = src.onDutyTotal
        // Entries are copied so that addInterval on either tracker leaves the other's days
        // unchanged.
        days.addAll(src.days.map { it.copy() })
    }
}
