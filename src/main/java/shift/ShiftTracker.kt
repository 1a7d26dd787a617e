package shift

import app.hos.dailylog.DailyLimitTracker
import com.galdanor.hoscalculator.HosEventCode
import hos.calculator2.DateTimeHelper
import hos.calculator2.HosEventSegment
import hos.calculator2.HosLogger
import hos.cycle3.CycleRules
import hos.cycle3.HosTimer

/**
 * The shift timers: driving, on-duty and the shift window, which also runs during rest too short
 * to end the shift. Consecutive off-duty and sleeper time reaching the rules' start offset starts
 * a new shift. Under daily rules the daily limits are tracked as well.
 */
class ShiftTracker(private val rules: CycleRules, private val startMillis: Long) {

    var driving: HosTimer = HosTimer(rules.dailyLimit, rules.dailyLimit, 0L)
        private set
    var onDuty: HosTimer = HosTimer(rules.cycleLimit, rules.cycleLimit, 0L)
        private set
    var shift: HosTimer = HosTimer(rules.windowLength, rules.windowLength, 0L)
        private set
    var daily: DailyLimitTracker? = rules.shiftRule?.let { DailyLimitTracker(rules, it, startMillis, false) }
        private set

    private var restDuration = 0L

    constructor(src: ShiftTracker) : this(src.rules, src.startMillis) {
        driving = src.driving.copy()
        onDuty = src.onDuty.copy()
        shift = src.shift.copy()
        daily = src.daily?.let { DailyLimitTracker(it) }
        restDuration = src.restDuration
    }

    fun update(interval: HosEventSegment, dateTimeHelper: DateTimeHelper, logger: HosLogger) {
        daily?.update(interval, dateTimeHelper, logger)

        if (interval.code == HosEventCode.OFF_DUTY || interval.code == HosEventCode.SLEEPING_BERTH) {
            restDuration += interval.duration
            if (restDuration >= rules.startOffset) {
                driving = HosTimer(rules.dailyLimit, rules.dailyLimit, 0L)
                onDuty = HosTimer(rules.cycleLimit, rules.cycleLimit, 0L)
                shift = HosTimer(rules.windowLength, rules.windowLength, 0L)
            } else {
                shift.spend(interval)
            }
        } else {
            restDuration = 0L
            shift.spend(interval)
            onDuty.spend(interval)
            if (interval.code == HosEventCode.DRIVING) {
                driving.addInterval(interval)
            }
        }
    }

    // Only driving takes a timer below zero; other time stops it at zero.
    private fun HosTimer.spend(interval: HosEventSegment) {
        val before = remaining
        addInterval(interval)
        if (remaining < 0L && interval.code != HosEventCode.DRIVING) {
            remaining = minOf(before, 0L)
        }
    }
}
