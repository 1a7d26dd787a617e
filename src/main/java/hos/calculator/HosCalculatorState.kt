/*
 * Runs one shift and cycle calculation on top of CycleTracker by keeping a list of
 * HosCalculationPoint candidates. addInterval first lets the base class apply the segment and then
 * updates the running rest totals. It feeds the segment to every point, appends any clones and may
 * add a new point after a long enough rest. It then publishes the best split point's figures
 * through the base setters. result merges the base snapshot with the break-based drive limit, and
 * copy copies each point.
 */
package hos.calculator

import com.galdanor.hoscalculator.HosEventCode
import com.galdanor.hoscalculator.BreakAlgorithm
import hos.calculator2.DateTimeHelper
import hos.calculator2.HosEventSegment
import hos.calculator2.HosLogger
import hos.cycle2.CycleSnapshot
import hos.cycle2.CycleTracker
import java.util.ArrayList
import kotlin.math.max
import kotlin.math.min

internal class HosCalculatorState : CycleTracker {

    /**
     * Point ids are the start or end times passed in at creation, which lets dropPointsBefore
     * compare them with a segment start.
     */
    private val points: MutableList<HosCalculationPoint> = ArrayList()
    /**
     * Starting at OFF_DUTY lets a first rest segment extend shiftTime from zero.
     */
    private var lastCode: HosEventCode = HosEventCode.OFF_DUTY
    private val rules3: HosRules

    /**
     * Holds the best point's breakRemaining for result; resetDriveAvailable sets it to
     * breakDuration.
     */
    private var driveAvailable = 0L
    /**
     * shiftTime is the current rest run, sleepTime the current sleeper run, and offDutyTime the
     * largest sleeper run folded in by an off-duty segment.
     */
    private var shiftTime = 0L
    private var driveTime = 0L
    private var sleepTime = 0L
    private var offDutyTime = 0L
    /**
     * breakTaken is set by any work segment and cleared by a full rest reset. The partial-rest
     * point starts from it.
     */
    private var breakTaken = false

    constructor(rules: HosRules) : super(rules) {
        this.rules3 = rules
        resetDriveAvailable()
        points.clear()
    }

    private constructor(calculatorState: HosCalculatorState) : super(calculatorState) {
        rules3 = calculatorState.rules3
        driveAvailable = calculatorState.driveAvailable
        for (point in calculatorState.points) {
            points.add(point.copy())
        }
        shiftTime = calculatorState.shiftTime
        driveTime = calculatorState.driveTime
        sleepTime = calculatorState.sleepTime
        offDutyTime = calculatorState.offDutyTime
        lastCode = calculatorState.lastCode
        breakTaken = calculatorState.breakTaken
    }

    /**
     * Points are collected first and then removed with removeAll, so the list is not changed while
     * it is being iterated.
     */
    private fun dropPointsBefore(logger: PointLogger, pointId: Long) {
        val pointsToRemove = ArrayList<HosCalculationPoint>()
        for (point in points) {
            if (point.getId() < pointId) {
                pointsToRemove.add(point)
            }
        }
        for (point in pointsToRemove) {
            logger.log("drop calc point $point")
        }
        points.removeAll(pointsToRemove)
    }

    private fun resetDriveAvailable() {
        driveAvailable = rules3.breakDuration
    }

    override fun addInterval(interval: HosEventSegment,
                             logger: HosLogger,
                             dateTimeHelper: DateTimeHelper) {
        // The base tracker sees the segment before the best point's figures overwrite its counters
        // through the setters.
        super.addInterval(interval, logger, dateTimeHelper)
        val code = interval.code
        val duration = interval.duration
        val startTime = interval.startTime
        val endTime = startTime + duration

        val pointLogger = PointLogger(logger)

        with(pointLogger) {
            log("")
            log("=============== add interval =============== $code ${TimeFormats.formatTime(startTime)} ${TimeFormats.formatDuration(duration)}")
        }
        // The seed point is split, and the restart branch adds a split point before dropping older
        // ones. This keeps points.first { it.isSplit() } from running out of candidates.
        if (points.isEmpty()) {
            points.add(
                    HosCalculationPoint(
                            startTime,
                            0L,
                            0L,
                            rules3,
                            hasStarted = false,
                            hasSleeperSplit = false,
                            split = true
                    )
            )
        }

        applyInterval(interval)

        // calculate shift time
        if (code == HosEventCode.OFF_DUTY || code == HosEventCode.SLEEPING_BERTH) {
            // Example: 2 h off then 8 h sleeper gives shiftTime 10 h and sleepTime 8 h.
            shiftTime = if (lastCode == HosEventCode.SLEEPING_BERTH || lastCode == HosEventCode.OFF_DUTY) {
                shiftTime + duration
            } else {
                duration
            }
            sleepTime = if (code == HosEventCode.SLEEPING_BERTH) {
                if (lastCode == HosEventCode.SLEEPING_BERTH) {
                    sleepTime + duration
                } else {
                    duration
                }
            } else {
                sleepTime
            }
        }
        // add period to all active points
        val notifyPoints = ArrayList<HosCalculationPoint>()
        // Clones are gathered separately and appended after the loop, so they do not receive this
        // segment a second time.
        for (calculationPoint in points) {
            pointLogger.log("---------------------------")
            pointLogger.log(calculationPoint.toString())
            val clonedPoints = calculationPoint.calculate(interval, logger)
            if (clonedPoints != null) {
                notifyPoints.addAll(clonedPoints)
            }
            pointLogger.log(calculationPoint.toString())
        }
        pointLogger.log("---------------------------")

        // add cloned points
        points.addAll(notifyPoints)

        // reset shift time
        if (code == HosEventCode.DRIVING || code == HosEventCode.ON_DUTY) {
            shiftTime = 0L
            sleepTime = 0L
            offDutyTime = 0L
            breakTaken = true
        } else if (code == HosEventCode.OFF_DUTY) {
            // Example: 8 h sleeper then 1 h off gives offDutyTime 8 h and sleepTime 0.
            offDutyTime = max(sleepTime, offDutyTime)
            sleepTime = 0L
        }

        if (rules3.hasRestart) {
            // A rest run of at least restartDuration resets the cycle in the base class.
            if (shiftTime >= rules3.restartDuration) {
                resetCycle(startTime)
            }
        }
        when {
            // A full rest starts a fresh split point with id endTime and drops every point with an
            // id below startTime. Only the first matching branch runs.
            shiftTime >= rules3.combinedLimit -> {
                breakTaken = false
                val point = HosCalculationPoint(
                        endTime,
                        max(sleepTime, offDutyTime),
                        shiftTime,
                        rules3,
                        hasStarted = false,
                        hasSleeperSplit = true,
                        split = true
                )
                points.add(point)
                pointLogger.log("add new point(restart) $point")
                dropPointsBefore(pointLogger, startTime)
            }
            // A partial rest adds a non-split point holding both halves. It becomes selectable
            // only through a clone created by a later pairing.
            sleepTime >= rules3.sleeperMin || shiftTime >= rules3.restDuration -> {
                val point = HosCalculationPoint(
                        endTime,
                        sleepTime,
                        shiftTime,
                        rules3,
                        breakTaken,
                        hasSleeperSplit = true,
                        split = false
                )
                points.add(point)
                pointLogger.log("add new point(interval) $point")
            }
        }

        // set from best split point
        val bestPoint = points.first { it.isSplit() }
                .let { first ->
                    points.fold(first) { bestMatch, calculationPoint ->
                        if (calculationPoint.isSplit()) {
                            val cycleRemaining = calculationPoint.getCycleRemaining()

                            if (cycleRemaining > bestMatch.getCycleRemaining()) {
                                calculationPoint
                            } else if (cycleRemaining == bestMatch.getCycleRemaining()
                                    && calculationPoint.getAvailableTime() >= bestMatch.getAvailableTime()) {
                                calculationPoint
                            } else {
                                bestMatch
                            }
                        } else {
                            bestMatch
                        }
                    }
                }

        with(bestPoint) {
            setDutyDuration(getDriveAvailable())
            setDrivingDuration(getAvailableTime())
            driveAvailable = getBreakRemaining()
            setCycleDuration(getCycleRemaining())
        }

        // Updated last so the rest totals above compare against the previous segment.
        lastCode = code
    }

    override fun copy(): HosCalculatorState {
        return HosCalculatorState(this)
    }

    override fun result(): CycleSnapshot {
        val tracker = super.result()
        val availableDutyTime = tracker.shiftDuration

        // Example: driveAvailable 120 and shiftDuration 300 give 120. The result is null under
        // BreakAlgorithm.NONE or when the base has no shift duration.
        val driveRemaining = if (rules3.breakAlgorithm == BreakAlgorithm.NONE
                || availableDutyTime == null) null
        else
            min(driveAvailable, availableDutyTime)
        return CycleSnapshot(tracker.cycleDuration,
                tracker.shiftDuration,
                tracker.driveDuration,
                driveRemaining,
                tracker.modified,
                tracker.cycleResult)
    }

    override fun resetCounters() {
        super.resetCounters()
        // Also restores driveAvailable to breakDuration.
        resetDriveAvailable()
    }
}
