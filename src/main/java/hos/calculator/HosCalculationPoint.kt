/*
 * Tracks one candidate starting point for hours-of-service counting: remaining drive and duty
 * time, the break countdown, cycle drive time, and the current off-duty and sleeper streaks.
 * calculate takes one event segment and updates these counters in place. It can also return clones
 * of this point when the current rest block, paired with the block recorded at creation
 * (sleeperSplit, offDutySplit), reaches rules.combinedLimit. The secondary constructor copies
 * every counter. copy keeps the timestamp, while cloneWithNewId draws a fresh one. The owning
 * state reads the getters after each segment.
 */
package hos.calculator

import com.galdanor.hoscalculator.HosEventCode
import com.galdanor.hoscalculator.BreakAlgorithm
import hos.calculator2.HosEventSegment
import hos.calculator2.HosLogger
import hos.common.Holder
import java.util.ArrayList
import kotlin.math.max
import kotlin.math.min

/**
 * sleeperSplit and offDutySplit are the sleeper and off-duty lengths given at creation, which
 * calculate pairs with a later rest block. id stays the same across clones.
 */
internal class HosCalculationPoint(
    private val id: Long,
    private val sleeperSplit: Long,
    private val offDutySplit: Long,
    private val rules: HosRules,
    private var hasStarted: Boolean,
    private var hasSleeperSplit: Boolean,
    private var split: Boolean,
    private val timestamp: Long = IdSequence.next().also { IdSequence.set(it + 1) }
) : Holder<HosCalculationPoint> {

    // driveRemaining falls with every segment once the point has started and can go below zero.
    // driveLimit follows it but only driving can push it below zero.
    private var driveRemaining = rules.shiftDuration
    private var driveLimit = driveRemaining

    private var breakRemaining: Long = rules.breakDuration
    // cycleRemaining starts at driveDuration and is reduced only by driving.
    private var cycleRemaining: Long = rules.driveDuration

    // offDutyTime and offDutyAccum measure the current run of off-duty and sleeper segments.
    // offDutyAccum is also reduced when a sleeper block is credited back.
    private var offDutyTime: Long = 0L
    private var offDutyAccum: Long = 0L
    // Grows for every segment that does not reset the break; once it reaches cycleLength, the
    // break countdown is refilled.
    private var onDutyBreakTime: Long = 0L

    private var sleeperTime: Long = 0L
    // lastCode is null before the first segment, so the first rest segment always starts fresh
    // streaks.
    private var lastCode: HosEventCode? = null
    private var cloneEndTime: Long? = null

    // Every counter is carried over, so the new point continues from exactly this state.
    protected constructor(point: HosCalculationPoint, nextTimestamp: Long) : this(
        point.id,
        point.sleeperSplit,
        point.offDutySplit,
        point.rules,
        point.hasStarted,
        point.hasSleeperSplit,
        point.split,
        nextTimestamp
    ) {
        driveRemaining = point.driveRemaining
        driveLimit = point.driveLimit

        breakRemaining = point.breakRemaining
        cycleRemaining = point.cycleRemaining

        offDutyTime = point.offDutyTime
        offDutyAccum = point.offDutyAccum
        onDutyBreakTime = point.onDutyBreakTime

        sleeperTime = point.sleeperTime

        lastCode = point.lastCode
        cloneEndTime = point.cloneEndTime
    }

    // Keeps the same timestamp. HosCalculatorState uses copy when duplicating its point list.
    override fun copy(): HosCalculationPoint {
        return HosCalculationPoint(this, timestamp)
    }

    // Returns only the split clones made for this segment, or an empty list if none were made.
    // This point itself is changed in place.
    fun calculate(interval: HosEventSegment, logger: HosLogger): List<HosCalculationPoint> {
        val calculatedPoints: MutableList<HosCalculationPoint> = ArrayList()
        val code = interval.code
        val duration = interval.duration
        val startTime = interval.startTime

        // Captured before this segment changes sleeperTime, so the credit at the sleeper-reset
        // step refers to the block that just ended.
        val sleeperResetDriverTime = sleeperTime
        val pointLogger = PointLogger(logger)

        // Example: under BY_DRIVING, a 30-minute on-duty segment adds 30 here. Under BY_ON_DUTY,
        // the same segment adds nothing.
        if (code != HosEventCode.DRIVING && !(code == HosEventCode.ON_DUTY && rules.breakAlgorithm == BreakAlgorithm.BY_ON_DUTY)) {
            onDutyBreakTime += duration
        }

        if (code == HosEventCode.OFF_DUTY || code == HosEventCode.SLEEPING_BERTH) {
            if (hasStarted) {
                consumeDriveTime(duration, false)
            }

            // Off duty followed by sleeper continues one streak. Example: 2 h off then 3 h sleeper
            // gives offDutyTime 5 h but sleeperTime 3 h.
            val sameCode = lastCode == HosEventCode.SLEEPING_BERTH || lastCode == HosEventCode.OFF_DUTY
            offDutyTime = if (sameCode) (offDutyTime + duration) else duration
            offDutyAccum = if (sameCode) (offDutyAccum + duration) else duration

            sleeperTime = if (code == HosEventCode.SLEEPING_BERTH)
                (if (lastCode == HosEventCode.SLEEPING_BERTH) (sleeperTime + duration) else duration)
            else
                0L

            // There are two pairings: the current sleeper block with the stored off-duty block,
            // and the current off-duty run with the stored sleeper block. Both can fire and return
            // two clones.
            if (hasSleeperSplit) {
                if (sleeperTime >= rules.sleeperMin && offDutySplit >= rules.restDuration) {
                    if (sleeperTime + offDutySplit >= rules.combinedLimit) {
                        // Example: with sleeperMin 7 h, restDuration 2 h and combinedLimit 10 h,
                        // an 8 h sleeper block after a stored 3 h off-duty block qualifies.
                        val point: HosCalculationPoint = cloneWithNewId()

                        if (point.hasStarted) {
                            point.addDriving(sleeperTime)
                        }

                        // Cleared streaks start the clone on a fresh shift. split true makes it
                        // selectable as best point, and hasSleeperSplit false stops it pairing
                        // again.
                        point.offDutyTime = 0
                        point.offDutyAccum = 0
                        point.sleeperTime = 0

                        point.split = true
                        point.hasSleeperSplit = false
                        point.cloneEndTime = startTime + duration
                        point.breakRemaining = rules.breakDuration

                        pointLogger.log("clone(off + sb) $point")
                        calculatedPoints.add(point)
                    }
                }

                if (sleeperSplit >= rules.sleeperMin
                    && offDutyTime >= rules.restDuration
                    && offDutyTime + sleeperSplit >= rules.combinedLimit
                ) {
                    val point: HosCalculationPoint = cloneWithNewId()

                    // Here the off-duty run is credited only when exemptionEnabled is set, and
                    // offDutyAccum is used rather than offDutyTime.
                    if (point.hasStarted && rules.exemptionEnabled) {
                        point.addDriving(offDutyAccum)
                    }

                    point.offDutyTime = 0
                    point.offDutyAccum = 0
                    point.sleeperTime = 0

                    point.split = true
                    point.hasSleeperSplit = false
                    point.cloneEndTime = startTime + duration
                    point.breakRemaining = rules.breakDuration

                    pointLogger.log("clone(sb + off) $point")
                    calculatedPoints.add(point)
                }
            }
        }

        // A sleeper block of at least sleeperMin that has just ended is credited back to drive
        // time and subtracted from offDutyAccum.
        if (code != HosEventCode.SLEEPING_BERTH && sleeperResetDriverTime >= rules.sleeperMin) {
            if (hasStarted) {
                addDriving(sleeperResetDriverTime)
                offDutyAccum -= sleeperResetDriverTime
            }
        }
        if (code == HosEventCode.DRIVING || code == HosEventCode.ON_DUTY) {
            // Once started, later rest segments also consume drive time and update the break
            // countdown.
            hasStarted = true

            if (code == HosEventCode.DRIVING) {
                cycleRemaining -= duration
            }
            // counters
            if (rules.breakAlgorithm == BreakAlgorithm.BY_ON_DUTY
                || code == HosEventCode.DRIVING
            ) {
                onDutyBreakTime = 0
            }
            // Only driving can push driveLimit below zero.
            consumeDriveTime(duration, code == HosEventCode.DRIVING)
            offDutyAccum = 0

            offDutyTime = 0
            sleeperTime = 0
        }
        // break reset
        if (hasStarted) {
            updateBreak(duration, code == HosEventCode.DRIVING)
        }

        // A work segment has just zeroed onDutyBreakTime, so only a long enough non-working
        // stretch can reach this refill.
        if (onDutyBreakTime >= rules.cycleLength) {
            breakRemaining = rules.breakDuration
        }

        // updated at this method end!!!
        lastCode = code
        return calculatedPoints
    }

    // Under BY_DRIVING only driving counts. Otherwise every segment after the start counts.
    // Example: 30 remaining with 45 of driving gives -15, but 45 off duty gives 0. Once the value
    // is at or below zero, only driving changes it.
    private fun updateBreak(interval: Long, isDriving: Boolean) {
        if (isDriving || rules.breakAlgorithm != BreakAlgorithm.BY_DRIVING) {
            if (breakRemaining <= 0) {
                // break remaining becomes "negative" if needed, otherwise it is left at 0
                if (isDriving) {
                    breakRemaining -= interval
                }
            } else {
                breakRemaining -= interval
                if (breakRemaining < 0 && !isDriving) {
                    breakRemaining = 0
                }
            }
        }
    }

    // Example: driveLimit 60 with 90 of rest becomes 0, while 90 of driving makes it -30.
    // driveRemaining always drops by the full interval.
    fun consumeDriveTime(interval: Long, isDriving: Boolean) {
        driveRemaining -= interval
        if (driveLimit <= 0) {
            // drive limit becomes "negative" if needed, otherwise it is left at 0
            if (isDriving) {
                driveLimit -= interval
            }
        } else {
            driveLimit -= interval
            if (driveLimit < 0 && !isDriving) {
                driveLimit = 0
            }
        }
    }

    // Capped at shiftDuration. driveLimit only rises with it and never falls here.
    private fun addDriving(duration: Long) {
        // Example: driveRemaining 600, a credit of 300 and shiftDuration 840 give 840.
        driveRemaining = min(driveRemaining + duration, rules.shiftDuration)
        if (driveRemaining > driveLimit) {
            driveLimit = driveRemaining
        }
    }

    // The clone shares this id, so dropPointsBefore removes parent and clones together.
    fun cloneWithNewId(): HosCalculationPoint {
        val nextTimestamp = IdSequence.next().apply { IdSequence.set(this + 1) }
        val point = HosCalculationPoint(this, nextTimestamp)
        return point
    }

    fun getBreakRemaining(): Long {
        return breakRemaining
    }

    fun getCycleRemaining(): Long {
        return cycleRemaining
    }

    // An ongoing sleeper block of at least sleeperMin already counts as drive time, capped at
    // shiftDuration.
    fun getDriveAvailable(): Long {
        // Example: sleeperTime 480 at or above sleeperMin and driveRemaining 200 give min(680,
        // shiftDuration).
        val sessionBreakAvailableTime = if (sleeperTime >= rules.sleeperMin) sleeperTime else 0L
        return min(driveRemaining + sessionBreakAvailableTime, rules.shiftDuration)
    }

    fun getAvailableTime(): Long {
        // driveLimit can exceed the drive figure because rest stops lowering it at zero.
        return max(driveLimit, getDriveAvailable())
    }

    fun getId(): Long {
        return id
    }

    fun isSplit(): Boolean {
        return split
    }

    override fun toString(): String {
        return ""
    }
}
