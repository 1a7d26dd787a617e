/*
 * Tracks split sleeper berth rest on top of the cycle tracker. Each interval first goes through
 * the base class and applyInterval, then updates two rest counters: sleeperHours sums sleeper and
 * off-duty time, and drivingHours sums the current run of consecutive sleeper time. Qualifying
 * sleeper periods are stored as save points, and every duty and cycle deduction is forwarded to
 * them. A later sleeper period that pairs with a save point restores state from it, and enough
 * rest resets the cycle or the counters.
 */
package hos.shift

import com.galdanor.hoscalculator.HosEventCode
import hos.calculator2.DateTimeHelper
import hos.calculator2.HosEventSegment
import hos.calculator2.HosLogger
import hos.cycle2.CycleTracker

class SplitSleeperTracker : CycleTracker {

    private val intervals = ArrayList<SleeperSavePoint>()
    private val rules: ShiftRules
    private var sleeperHours: Long = 0
    private var drivingHours: Long = 0
    private var lastCode = HosEventCode.OFF_DUTY

    constructor(rules: ShiftRules) : super(rules) {
        this.rules = rules
    }

    /**
     * Save points are taken through copy() instead of being shared, and the copy has its own list,
     * so adding or removing points in one tracker leaves the other's list unchanged.
     */
    private constructor(src: SplitSleeperTracker) : super(src) {
        rules = src.rules

        intervals.addAll(src.intervals.map { it.copy() })
        sleeperHours = src.sleeperHours
        drivingHours = src.drivingHours
        lastCode = src.lastCode
    }

    override fun addInterval(
        interval: HosEventSegment,
        logger: HosLogger,
        dateTimeHelper: DateTimeHelper
    ) {
        super.addInterval(interval, logger, dateTimeHelper)

        val code = interval.code
        val duration = interval.duration
        val timestamp = interval.start

        applyInterval(interval)

        if (code === HosEventCode.SLEEPING_BERTH) {
            // For example, sleeper 1 followed by sleeper 2 gives drivingHours 3, while sleeper
            // after any other code starts again from that interval's duration.
            if (lastCode === HosEventCode.SLEEPING_BERTH) {
                drivingHours += duration
            } else {
                drivingHours = duration
            }

            sleeperHours += duration
        }

        if (code === HosEventCode.OFF_DUTY) {
            sleeperHours += duration
        }

        if (rules.sleeperEnabled) {
            var splitSavePoint: SleeperSavePoint? = null

            if (code === HosEventCode.SLEEPING_BERTH && drivingHours >= rules.sleeperMin) {
                // Take the last save point that, together with this sleeper period, reaches the split limit
                for (savePoint in intervals) {
                    // There is no break, so the last qualifying point in list order wins; for
                    // example, with sleeperLimit 10, a 2-hour period pairs with a point whose
                    // restDuration is 8 or more.
                    if (drivingHours + savePoint.restDuration() >= rules.sleeperLimit) {
                        splitSavePoint = savePoint
                    }
                }
            }

            if (splitSavePoint != null) {
                restoreFrom(splitSavePoint)

                val iterator = intervals.iterator()
                while (iterator.hasNext()) {
                    val savePoint = iterator.next()
                    // Only points strictly older than the chosen one are dropped; the chosen point
                    // and later ones stay for further pairings.
                    if (savePoint.timestamp() < splitSavePoint.timestamp()) {
                        iterator.remove()
                    }
                }
            }

            // A finished sleeper period long enough for a split becomes a save point
            if (code !== HosEventCode.SLEEPING_BERTH && lastCode === HosEventCode.SLEEPING_BERTH && drivingHours >= rules.sleeperMin) {
                val savePoint = SleeperSavePoint(timestamp, drivingHours,
                    rules.shiftDuration,
                    rules.shiftDuration,
                    rules.driveDuration
                )

                intervals.add(savePoint)
            }
        }

        // This runs after the save point step, so a sleeper period that ends in duty is recorded
        // before the counters below are zeroed.
        if (code === HosEventCode.ON_DUTY || code === HosEventCode.DRIVING) {
            if (code === HosEventCode.DRIVING) {
                deductCycle(duration)
            }

            deductDuty(duration, code === HosEventCode.DRIVING)

            sleeperHours = 0
            drivingHours = 0
        }

        // The restart check takes priority; resetCounters runs only when no restart applies.
        if (rules.hasRestart && sleeperHours >= rules.restartDuration) {
            resetCycle(timestamp)
        } else if (sleeperHours >= rules.combinedLimit) {
            resetCounters()
        }

        lastCode = code
    }

    override fun deductCycle(duration: Long) {
        super.deductCycle(duration)

        for (savePoint in intervals) {
            savePoint.deductOffDuty(duration)
        }
    }

    override fun deductDuty(duration: Long, driving: Boolean) {
        super.deductDuty(duration, driving)

        for (savePoint in intervals) {
            savePoint.deductDriving(duration, driving)
        }
    }

    override fun resetCycle(restTimestamp: Long) {
        sleeperHours = 0

        super.resetCycle(restTimestamp)
    }

    /**
     * Seeds the list with one save point at timestamp 0 built from sleeperLimit, so a sleeper
     * period after the reset has a candidate to pair with. sleeperHours is left as it is, so until
     * duty or a cycle reset zeroes it, each further rest interval reaches combinedLimit again.
     */
    override fun resetCounters() {
        drivingHours = 0
        intervals.clear()
        intervals.add(
            SleeperSavePoint(0, rules.sleeperLimit,
                rules.shiftDuration,
                rules.shiftDuration,
                rules.driveDuration
            )
        )

        super.resetCounters()
    }

    override fun copy(): CycleTracker {
        return SplitSleeperTracker(this)
    }
}
