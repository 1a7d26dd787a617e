package snapshot

import com.galdanor.hoscalculator.HosEventCode
import hos.calculator2.DateTimeHelper
import hos.calculator2.HosEventSegment
import hos.calculator2.HosLogger
import hos.cycle.CycleSnapshotResult
import hos.cycle.CycleTracker
import hos.cycle3.CycleCalculationResult
import hos.cycle3.CycleRules
import hos.cycle3.HosIndicatorData

/**
 * The cycle timers: on-duty time in the cycle window, the consecutive off-duty time due in every
 * period, on-duty time since the last such rest, and the rest toward a cycle reset.
 */
class CycleSnapshotTracker {
    private val rules: CycleRules
    private val cycleTracker: CycleTracker
    private var restDuration = 0L
    private var timeTillOffDuty: Long
    private var onDutySinceOffDuty = 0L
    private var currentDay: Long? = null
    private var workedToday = 0L

    constructor(rules: CycleRules) {
        this.rules = rules
        cycleTracker = CycleTracker(
            rules.onDutyInPeriodRule.windowStart,
            rules.onDutyInPeriodRule.windowDays,
            rules.restDuration
        )
        timeTillOffDuty = periodLength()
    }

    constructor(src: CycleSnapshotTracker) {
        rules = src.rules
        cycleTracker = CycleTracker(src.cycleTracker)
        restDuration = src.restDuration
        timeTillOffDuty = src.timeTillOffDuty
        onDutySinceOffDuty = src.onDutySinceOffDuty
        currentDay = src.currentDay
        workedToday = src.workedToday
    }

    private fun periodLength() = rules.offDutyInPeriodRule.days * 24 * 60 * 60 * 1000

    /**
     * Intervals before the cycle window ([isActive] false) count toward the rests and the period
     * as well as those inside it.
     */
    fun update(interval: HosEventSegment, dateTimeHelper: DateTimeHelper, logger: HosLogger, isActive: Boolean) {
        cycleTracker.addInterval(interval, logger)
        if (currentDay != interval.startTime) {
            currentDay = interval.startTime
            workedToday = 0L
        }

        if (interval.code == HosEventCode.OFF_DUTY || interval.code == HosEventCode.SLEEPING_BERTH) {
            restDuration += interval.duration
            // Once the rest is long enough the period counts from its end, so the next rest is
            // due one period less the rest later.
            timeTillOffDuty = if (restDuration >= rules.offDutyInPeriodRule.limit) {
                periodLength() - rules.offDutyInPeriodRule.limit
            } else {
                timeTillOffDuty - interval.duration
            }
            rules.cycleRule?.let {
                if (restDuration >= it.offDutyDuration) {
                    onDutySinceOffDuty = 0L
                }
            }
        } else {
            restDuration = 0L
            timeTillOffDuty -= interval.duration
            onDutySinceOffDuty += interval.duration
            workedToday += interval.duration
        }

        // An interval reaching the next day start opens that day.
        if (interval.endTime != interval.startTime) {
            currentDay = interval.endTime
            workedToday = 0L
        }
    }

    private fun restIndicator(limit: Long) =
        HosIndicatorData(limit, minOf(restDuration, limit), 0L, maxOf(limit - restDuration, 0L))

    val calculationResult: CycleCalculationResult
        get() = CycleCalculationResult(
            workedToday,
            cycleTracker.getTodayStart(),
            cycleTracker.getTomorrowStart(),
            timeTillOffDuty,
            rules.cycleRule?.let { it.cycleStart - onDutySinceOffDuty },
            restIndicator(rules.offDutyInPeriodRule.limit),
            restIndicator(rules.restDuration),
            cycleTracker.onDutyTotal,
            cycleTracker.onDutyTotal > 0L
        )

    val cycleSnapshot: CycleSnapshotResult
        get() = cycleTracker.snapshot()
}
