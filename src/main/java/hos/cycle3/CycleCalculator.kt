/*
 * Turns a stream of log intervals into dashboard driving, shift and cycle timers. addInterval
 * sends every interval to a snapshot tracker. Intervals starting at or after cutoffMillis also go
 * to a shift tracker and to at most one sleeper-berth summary calculator, and resetThreshold is
 * updated before those trackers run. result() builds a DetailedResult from each tracker and keeps
 * the one with more remaining driving, then on-duty, then shift time. It then clips the chosen
 * timers by the cycle's remaining time and picks a deferral status. Until an active interval
 * arrives, result() returns the full rule limits instead.
 */
package hos.cycle3

import app.hos.dailylog.DailyLimitTracker
import com.galdanor.hoscalculator.canada.DailyDrivingLimitationType
import com.galdanor.hoscalculator.canada.DeferralAvailabilityStatus
import com.galdanor.hoscalculator.canada.DrivingLimitationType
import hos.calc.HosSummaryCalculator
import hos.calculator2.CycleRecorder
import hos.calculator2.DateTimeHelper
import hos.calculator2.HosEventSegment
import hos.calculator2.HosLogger
import hos.calculator2.HosResult
import hos.cycle.CycleDay
import hos.cycle.CycleSnapshotResult
import shift.ShiftTracker
import snapshot.CycleSnapshotTracker
import hos.util.IntervalClipper
import java.util.ArrayList

/**
 * Calculates the regular and cycle timers for the driver.
 */
class CycleCalculator : CycleRecorder {

    private val rules: CycleRules
    private val startMillis: Long
    /**
     * Intervals starting at or after this instant are active. They reach the shift and
     * sleeper-berth trackers and end the initial state.
     */
    private val cutoffMillis: Long
    private val shiftTracker: ShiftTracker
    private val snapshotTracker: CycleSnapshotTracker
    /**
     * Set only for single driving when rules.resetRule exists. teamDrivingSb is set likewise for
     * team driving with resetRuleAlt, so at most one of the two is non-null.
     */
    private var singleDrivingSb: HosSummaryCalculator? = null
    private var teamDrivingSb: HosSummaryCalculator? = null
    /**
     * Zero until the first active interval. It gates the daily values in computeDrivingIndicator
     * and computeOnDutyIndicator and clips the daily indicators in buildDetailed.
     */
    private var resetThreshold: Long = 0L

    /**
     * Stays true until addInterval sees an active interval. While it is true, result() returns
     * createInitialResult().
     */
    private var isInitial = true

    constructor(
        rules: CycleRules,
        startMillis: Long,
        cutoffMillis: Long,
        singleDriving: Boolean
    ) : super() {
        this.rules = rules
        this.startMillis = startMillis
        this.cutoffMillis = cutoffMillis

        shiftTracker = ShiftTracker(rules, startMillis)

        snapshotTracker = CycleSnapshotTracker(rules)

        if (singleDriving) {
            this.teamDrivingSb = null
            rules.resetRule?.let { ruleSet: SleeperBerthRules ->
                singleDrivingSb = HosSummaryCalculator(rules, ruleSet, startMillis)
            }
        } else {
            singleDrivingSb = null
            rules.resetRuleAlt?.let { ruleSet: SleeperBerthRules ->
                teamDrivingSb = HosSummaryCalculator(rules, ruleSet, startMillis)
            }
        }
    }

    /**
     * Backs copy(). The rules and time bounds are taken over directly, while each tracker and
     * summary calculator is rebuilt through its own copy constructor from the original's.
     */
    private constructor(original: CycleCalculator) : super() {
        isInitial = original.isInitial
        rules = original.rules
        startMillis = original.startMillis
        cutoffMillis = original.cutoffMillis
        shiftTracker = ShiftTracker(original.shiftTracker)
        snapshotTracker = CycleSnapshotTracker(original.snapshotTracker)
        singleDrivingSb = original.singleDrivingSb?.let { HosSummaryCalculator(it) }
        // The reset threshold is carried over so the copy's results match the original's.
        resetThreshold = original.resetThreshold
        teamDrivingSb = original.teamDrivingSb?.let { HosSummaryCalculator(it) }
    }

    /**
     * Starts from the shift-tracker result and switches to sbResult only when sbResult has more
     * remaining time on the first criterion that differs: driving, then on-duty, then shift. A
     * null sbResult, or ties or nulls on all three criteria, keep eldResult. For example, driving
     * of 3h against 5h picks sbResult without looking at on-duty time.
     */
    private fun combineLimits(
        eldResult: DetailedResult,
        sbResult: DetailedResult?
    ): DetailedResult {
        var result: DetailedResult = eldResult

        if (sbResult != null) {
            val driving1 = result.computeDrivingIndicator().remaining
            val driving2 = sbResult.computeDrivingIndicator().remaining
            val pick: DetailedResult? = pickLower(result, sbResult, driving1, driving2)
            if (pick != null) {
                result = pick
            } else {
                val onDuty1 = result.computeOnDutyIndicator().remaining
                val onDuty2 = sbResult.computeOnDutyIndicator().remaining
                val pick2 = pickLower(result, sbResult, onDuty1, onDuty2)
                if (pick2 != null) {
                    result = pick2
                } else {
                    val shift1 = result.shiftIndicator.remaining
                    val shift2 = sbResult.shiftIndicator.remaining
                    val pick3 = pickLower(result, sbResult, shift1, shift2)
                    if (pick3 != null) {
                        result = pick3
                    }
                }
            }
        }

        return result
    }

    /**
     * Builds a driving indicator with spent and extra set to zero. Its remaining is driving
     * remaining clipped with daily driving remaining, and the daily value counts only when it is
     * below resetThreshold, so a daily 9h with a threshold of 6h is ignored.
     */
    private fun DetailedResult.computeDrivingIndicator(): HosIndicatorData {
        val dailyDrivingLimit: Long? =
            dailyDrivingIndicator?.takeIf { it.remaining < resetThreshold }?.remaining
        val driving = IntervalClipper.clip(drivingIndicator.remaining, dailyDrivingLimit)
        return HosIndicatorData(drivingIndicator.total, 0, 0, driving)
    }

    /**
     * Works like computeDrivingIndicator for on-duty time. The total clips the shift and on-duty
     * totals, and the remaining clips shift, on-duty and daily on remaining, again ignoring the
     * daily value unless it is below resetThreshold.
     */
    private fun DetailedResult.computeOnDutyIndicator(): HosIndicatorData {
        val onDutyLimit = dailyOnIndicator?.takeIf { it.remaining < resetThreshold }?.remaining
        return HosIndicatorData(
            IntervalClipper.clip(shiftIndicator.total, onDutyIndicator?.total),
            0,
            0,
            IntervalClipper.clip(
                shiftIndicator.remaining,
                onDutyIndicator?.remaining,
                onDutyLimit
            )
        )
    }

    /**
     * The limiting timer is the smallest remaining among driving, on-duty and shift. Strict
     * comparisons mean a tie keeps the earlier one, so driving 5h, on 3h and shift 4h give
     * BY_ON_DUTY. Only the driving indicator carries the chosen amount; the on-duty and shift
     * indicators keep their own remaining.
     */
    private fun buildDetailed(
        driving: HosTimer,
        on: HosTimer?,
        shift: HosTimer,
        daily: DailyLimitTracker?,
        resetThreshold: Long
    ): DetailedResult {
        var type = DrivingLimitationType.NONE
        var resultAmount = driving.remaining
        if (on != null && on.remaining < resultAmount) {
            type = DrivingLimitationType.BY_ON_DUTY
            resultAmount = on.remaining
        }
        if (shift.remaining < resultAmount) {
            type = DrivingLimitationType.BY_SHIFT
            resultAmount = shift.remaining
        }
        // The daily indicators are attached only when a daily tracker exists; otherwise the plain
        // result is returned.
        if (daily != null) {
            daily.getResult().let { dailyResult ->
                val dailyOff = IndicatorFactory.create(dailyResult.dailyOff, dailyResult.dailyOff.remaining)
                val dailyOnClipped = IntervalClipper.clip(resetThreshold, dailyResult.dailyOn.remaining)
                val dailyOn = IndicatorFactory.create(dailyResult.dailyOn, dailyOnClipped)
                var dailyDrivingAmount: HosIndicatorData
                var dailyDrivingType = DailyDrivingLimitationType.NONE
                // A non-negative daily driving remaining is clipped by resetThreshold and then
                // limited by daily on-duty remaining, floored at zero. If the clipped driving is
                // 4h and daily on is 2h, the result is BY_ON_DUTY with 2h. A negative remaining is
                // kept unchanged, with type NONE.
                if (dailyResult.dailyDriving.remaining >= 0) {
                    val driving = IntervalClipper.clip(dailyResult.dailyDriving.remaining, resetThreshold)
                    val dailyAmount = maxOf(dailyResult.dailyOn.remaining, 0L)
                    if (driving > dailyAmount) {
                        dailyDrivingType = DailyDrivingLimitationType.BY_ON_DUTY
                        dailyDrivingAmount = IndicatorFactory.create(dailyResult.dailyDriving, dailyAmount)
                    } else {
                        dailyDrivingAmount = IndicatorFactory.create(dailyResult.dailyDriving, driving)
                    }
                } else {
                    dailyDrivingAmount =
                        IndicatorFactory.create(dailyResult.dailyDriving, dailyResult.dailyDriving.remaining)
                }
                return DetailedResult(
                    type,
                    IndicatorFactory.create(driving, resultAmount),
                    on?.let { IndicatorFactory.create(on, on.remaining) },
                    IndicatorFactory.create(shift, shift.remaining),
                    dailyDrivingType,
                    dailyDrivingAmount,
                    dailyOn,
                    dailyOff
                )
            }
        }
        return DetailedResult(
            type,
            IndicatorFactory.create(driving, resultAmount),
            on?.let { IndicatorFactory.create(on, on.remaining) },
            IndicatorFactory.create(shift, shift.remaining)
        )
    }

    private fun buildShiftDetailed(): DetailedResult {
        return buildDetailed(
            shiftTracker.driving,
            shiftTracker.onDuty,
            shiftTracker.shift,
            shiftTracker.daily,
            resetThreshold
        )
    }

    /**
     * Returns null when there is no summary calculator or its result is null. The calculator's
     * splitSleeperCalculator takes the place of the daily tracker.
     */
    private fun buildSummaryDetailed(summaryCalculator: HosSummaryCalculator?): DetailedResult? {
        return summaryCalculator?.result?.let { result ->
            buildDetailed(
                result.driving, result.on, result.shift, summaryCalculator.splitSleeperCalculator, resetThreshold
            )
        }
    }

    /**
     * Used while no active interval has arrived. Every indicator is full and taken from the rule
     * limits, with no configuration results, ALLOWED deferral and an empty snapshot.
     */
    private fun createInitialResult(): HosResult {
        // The daily indicators stay null when rules.shiftRule is null.
        val dailyDrivingLimit: Long? = rules.shiftRule?.dayLength
        val dailyOnLimit: Long? = rules.shiftRule?.dailyOnLimit
        val dailyOffLimit: Long? = rules.shiftRule?.dayStartOffset

        // Falls back to the on-duty window start when no cycle rule exists.
        val cycleStart: Long = rules.cycleRule?.cycleStart ?: rules.onDutyInPeriodRule.windowStart
        // Converts the off-duty period's day count to milliseconds, so 2 days give 172,800,000.
        val offDutyDuration = rules.offDutyInPeriodRule.days * 24 * 60 * 60 * 1000
        val onDutyTillOffDuty: Long? = rules.cycleRule?.cycleStart

        return DashboardResults(
            dashboardDriving = indicatorOf(rules.dailyLimit),
            dashboardShift = indicatorOf(
                IntervalClipper.clip(
                    rules.windowLength,
                    rules.cycleLimit,
                    rules.shiftRule?.dailyOnLimit
                )
            ),
            dashboardCycle = indicatorOf(cycleStart),
            cycleCalculationResult = CycleCalculationResult(
                0,
                rules.onDutyInPeriodRule.windowStart,
                rules.onDutyInPeriodRule.windowStart,
                offDutyDuration,
                onDutyTillOffDuty,
                indicatorOf(rules.offDutyInPeriodRule.limit),
                indicatorOf(rules.restDuration),
                0,
                false
            ),
            uiDetailedResult             = DetailedResult(
                DrivingLimitationType.NONE,
                indicatorOf(rules.dailyLimit),
                indicatorOf(rules.cycleLimit),
                indicatorOf(rules.windowLength),
                DailyDrivingLimitationType.NONE,
                dailyDrivingIndicator = indicatorOrNull(dailyDrivingLimit),
                dailyOnIndicator = indicatorOrNull(dailyOnLimit),
                dailyOffIndicator = indicatorOrNull(dailyOffLimit),
            ),
            allConfigurationsResults = null,
            deferralData = LogInfoData(DeferralAvailabilityStatus.ALLOWED),
            cycleSnapshotResult = CycleSnapshotResult(
                rules.onDutyInPeriodRule.windowDays,
                ArrayList<CycleDay>(),
                rules.onDutyInPeriodRule.windowStart,
                rules.onDutyInPeriodRule.windowStart,
                0
            )
        )
    }

    /**
     * Order matters here. resetThreshold is refreshed before the trackers run, and result() reads
     * it afterwards. An interval starting before cutoffMillis reaches only the snapshot tracker,
     * with isActive = false.
     */
    override fun addInterval(
        interval: HosEventSegment,
        logger: HosLogger,
        dateTimeHelper: DateTimeHelper
    ) {
        val intervalAfterStart = interval.startTime >= cutoffMillis
        if (intervalAfterStart) {
            // For the threshold expression below: if dayStartPlusDays returns 86,400,000, start is
            // 36,000,000 and duration is 7,200,000, the threshold is 43,200,000, which is 12h.
            isInitial = false
            // The threshold is the time from the interval's end to the end of its day, and is
            // recomputed on every active interval.
            resetThreshold = dateTimeHelper.dayStartPlusDays(interval.endTime, 1) -
                    interval.start -
                    interval.duration

            shiftTracker.update(interval, dateTimeHelper, logger)

            singleDrivingSb?.addInterval(interval, dateTimeHelper, logger)
            teamDrivingSb?.addInterval(interval, dateTimeHelper, logger)
        }

        snapshotTracker.update(
            interval,
            dateTimeHelper,
            logger,
            isActive = intervalAfterStart
        )
    }

    /**
     * Folds the two summary results into the shift result through combineLimits, shift result
     * first. A sleeper-berth result therefore replaces it only by having more remaining time.
     */
    override fun result(): HosResult {
        if (isInitial) {
            return createInitialResult()
        }
        val detailedResults = buildShiftDetailed()
        val detailedSingleResults = buildSummaryDetailed(singleDrivingSb)
        val detailedTeamResults = buildSummaryDetailed(teamDrivingSb)
        val driversResult = combineLimits(combineLimits(detailedResults, detailedSingleResults), detailedTeamResults)
        val driving = driversResult.computeDrivingIndicator()

        val cycleCalculationResult = snapshotTracker.calculationResult

        val onDutyTillOffDuty = cycleCalculationResult.onDutyTillOffDuty
        // Cycle remaining clips today's on-duty window time with the time till off duty, and clips
        // it further with onDutyTillOffDuty when the snapshot provides one.
        val timeTillOffDutyTmp =
            IntervalClipper.clip(cycleCalculationResult.onDutyInWindowToday, cycleCalculationResult.timeTillOffDuty)
        val timeTillOffDutyT = if (onDutyTillOffDuty != null) IntervalClipper.clip(
            timeTillOffDutyTmp, onDutyTillOffDuty
        ) else timeTillOffDutyTmp

        val cycle = HosIndicatorData(
            IntervalClipper.clip(
                rules.onDutyInPeriodRule.windowStart,
                rules.cycleRule?.cycleStart
            ), 0, 0, timeTillOffDutyT
        )
        // Dashboard driving and shift remaining are both capped by the cycle's remaining time
        // through the same clip.
        val regularIndicator = HosIndicatorData(
            driving.total,
            0,
            driving.extra,
            IntervalClipper.clip(driving.remaining, cycle.remaining)
        )
        val eldOnDutyIndicator = driversResult.computeOnDutyIndicator()
        val shift = HosIndicatorData(
            eldOnDutyIndicator.total,
            eldOnDutyIndicator.spent,
            eldOnDutyIndicator.extra,
            IntervalClipper.clip(eldOnDutyIndicator.remaining, cycle.remaining)
        )

        val dailyResult = shiftTracker.daily?.getResult()
        // The first matching branch wins. The checks run in this order: no daily tracker, then a
        // sleeper-berth result chosen over the shift result (the two compare unequal), then any
        // negative shift-tracker timer. Only when none match is the daily tracker's own deferral
        // data used.
        val deferralData: LogInfoData = when {
            dailyResult == null -> {
                LogInfoData(DeferralAvailabilityStatus.NOT_APPLICABLE)
            }
            driversResult != detailedResults -> {
                LogInfoData(DeferralAvailabilityStatus.SPLIT_TIME_ENABLED)
            }
            shiftTracker.driving.remaining < 0 ||
                shiftTracker.onDuty.remaining < 0 ||
                shiftTracker.shift.remaining < 0 -> {
                LogInfoData(DeferralAvailabilityStatus.NEGATIVE_SHIFT_TIMERS)
            }
            else -> {
                dailyResult.deferralData
            }
        }

        // Keeps every configuration's result next to the chosen one. The summary entries are null
        // when their calculator is absent.
        val allConfigurationsResults = AllConfigurationsResults(
            detailedResults,
            detailedSingleResults,
            detailedTeamResults
        )

        val cycleSnapshot = snapshotTracker.cycleSnapshot

        return DashboardResults(
            dashboardDriving = regularIndicator,
            dashboardShift = shift,
            dashboardCycle = cycle,
            cycleCalculationResult = cycleCalculationResult,
            uiDetailedResult = driversResult,
            allConfigurationsResults = allConfigurationsResults,
            deferralData = deferralData,
            cycleSnapshotResult = cycleSnapshot
        )
    }

    /**
     * Delegates to the private copy constructor, which also carries isInitial and resetThreshold.
     */
    override fun copy(): CycleRecorder {
        return CycleCalculator(this)
    }

    companion object {
        private fun indicatorOf(value: Long): HosIndicatorData {
            // Builds a full, unspent indicator: total and remaining equal the value, nothing spent.
            return HosIndicatorData(value, 0L, 0L, value)
        }

        private fun indicatorOrNull(value: Long?): HosIndicatorData? {
            return value?.let { HosIndicatorData(it, 0L, 0L, it) }
        }

        /**
         * Returns the result with the larger amount, despite the name. It returns null when either
         * amount is null or both are equal, so combineLimits moves on to its next criterion. For
         * example, 4h and 6h return result2.
         */
        private fun pickLower(
            result1: DetailedResult,
            result2: DetailedResult,
            amount1: Long?,
            amount2: Long?
        ): DetailedResult? {
            if (amount1 == null || amount2 == null || amount1 == amount2) {
                return null
            }
            return if (amount1 > amount2) result1 else result2
        }
    }
}
