package hos.cycle3

import com.galdanor.hoscalculator.HosEventCode
import com.galdanor.hoscalculator.HosEventCode.DRIVING
import com.galdanor.hoscalculator.HosEventCode.OFF_DUTY
import com.galdanor.hoscalculator.HosEventCode.ON_DUTY
import com.galdanor.hoscalculator.HosEventCode.SLEEPING_BERTH
import com.galdanor.hoscalculator.canada.DeferralAvailabilityStatus
import hos.calculator2.HosEvent
import hos.calculator2.HosLogger
import hos.calculator2.UtcDays
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test

/**
 * South of 60° rules: 13 h driving, 14 h on duty, 16 h shift, 8 h rest; daily 13/14 h and 10 h off
 * with 2 h deferrable; cycle 1 70 h / 7 days with a 36 h reset, cycle 2 120 h / 14 days.
 */
class CanadaRulesTest {
    private val h = 3_600_000L
    private val t0 = 20_000 * 24 * h
    private val logger = object : HosLogger {
        override fun logError(tag: String, error: Throwable) = throw AssertionError(error)
    }

    private fun rules(cycle2: Boolean = false) = CycleRules(
        8 * h, 13 * h, 14 * h, 16 * h, if (cycle2) 72 * h else 36 * h,
        OffDutyInPeriodRule(24 * h, 14),
        if (cycle2) OnDutyInPeriodRule(120 * h, 14) else OnDutyInPeriodRule(70 * h, 7),
        if (cycle2) OnDutySinceOffDutyRule(70 * h, 24 * h) else null,
        ShiftRules(13 * h, 14 * h, 10 * h, 30 * 60_000L, 2 * h),
        DeferralRules(2 * h, 26 * h, 20 * h),
        SleeperBerthRules(true, 2 * h, 10 * h, 16 * h),
        SleeperBerthRules(true, 4 * h, 8 * h, 16 * h)
    )

    private fun at(
        hour: Double,
        events: List<Pair<Double, HosEventCode>>,
        rules: CycleRules = rules(),
        deferrals: Map<Long, Long> = emptyMap()
    ): DashboardResults {
        val time = t0 + (hour * h).toLong()
        val list = listOf(HosEvent(t0 - 400 * h, OFF_DUTY)) +
            events.map { HosEvent(t0 + (it.first * h).toLong(), it.second) }.filter { it.dateTime <= time }
        return rules.createCalculator(UtcDays(deferrals), logger, true).calculate(list, time) as DashboardResults
    }

    private fun assertHours(hours: Double, millis: Long?) = assertEquals(hours, millis!! / h.toDouble(), 1e-9)

    @Test
    fun shiftLimits() {
        val shift = listOf(6.0 to ON_DUTY, 7.0 to DRIVING)
        val r = at(19.5, shift)
        assertHours(0.5, r.dashboardDriving.remaining)
        assertHours(0.5, r.dashboardShift.remaining)
        assertEquals(DeferralAvailabilityStatus.NEGATIVE_SHIFT_TIMERS, at(21.0, shift).deferralData.availabilityStatus)
        // Past the 16-hour shift, rest shorter than 8 h leaves the shift at zero.
        val rest = listOf(2.0 to DRIVING, 8.0 to OFF_DUTY, 9.0 to DRIVING, 16.0 to OFF_DUTY)
        assertHours(0.0, at(23.0, rest).uiDetailedResult.shiftIndicator.remaining)
        assertHours(13.0, at(24.5, rest).dashboardDriving.remaining)
    }

    @Test
    fun dailyLimitsAndDeferral() {
        val days = listOf(1.0 to DRIVING, 8.0 to OFF_DUTY, 16.0 to DRIVING, 23.0 to OFF_DUTY, 31.0 to DRIVING)
        assertEquals(2 * h, at(0.5, days).deferralData.requestedTime)
        assertHours(-0.5, at(22.5, days).uiDetailedResult.dailyDrivingIndicator!!.remaining)
        // 2 h deferred from day 0 to day 1: day 0 allows 15 h driving and needs 8 h off.
        val deferrals = mapOf(t0 to -2 * h, t0 + 24 * h to 2 * h)
        val day0 = at(22.5, days, deferrals = deferrals).uiDetailedResult
        assertHours(1.5, day0.dailyDrivingIndicator!!.remaining)
        assertHours(8.0, day0.dailyOffIndicator!!.total)
        // Day 1 needs 12 h off, 10 h of it in one rest, and the two days drive at most 26 h.
        val day1 = at(31.5, days, deferrals = deferrals)
        assertHours(12.0, day1.uiDetailedResult.dailyOffIndicator!!.total)
        assertHours(11.5, day1.uiDetailedResult.dailyDrivingIndicator!!.remaining)
        assertFalse(day1.deferralData.isCompleted)
        assertHours(10.0, day1.deferralData.requiredOffMillis)
        // Off-duty time of 2 h or more outside the 8 h rest leaves nothing to defer.
        val rest = listOf(2.0 to DRIVING, 8.0 to OFF_DUTY, 9.0 to DRIVING, 16.0 to OFF_DUTY)
        assertEquals(DeferralAvailabilityStatus.NOT_ENOUGH_TIME, at(23.0, rest).deferralData.availabilityStatus)
    }

    @Test
    fun sleeperSplit() {
        val split = listOf(0.0 to DRIVING, 6.0 to SLEEPING_BERTH, 10.0 to DRIVING, 16.0 to SLEEPING_BERTH, 22.0 to DRIVING)
        val r = at(22.5, split)
        assertEquals(DeferralAvailabilityStatus.SPLIT_TIME_ENABLED, r.deferralData.availabilityStatus)
        assertHours(6.5, r.uiDetailedResult.drivingIndicator.remaining)
        assertHours(9.5, r.uiDetailedResult.shiftIndicator.remaining)
    }

    @Test
    fun cycles() {
        val week = (-6..0).flatMap { listOf(it * 24.0 + 6 to ON_DUTY, it * 24.0 + 16 to OFF_DUTY) }
        assertHours(1.0, at(15.0, week).dashboardCycle.remaining)
        assertHours(0.0, at(17.0, week).dashboardCycle.remaining)
        // 36 hours off reset cycle 1.
        val reset = week + (52.0 to ON_DUTY)
        assertHours(20.0, at(51.0, reset).dashboardCycle.remaining)
        assertHours(69.5, at(52.5, reset).dashboardCycle.remaining)
        // Cycle 2: no more than 70 h on duty without 24 h off.
        val fortnight = (-12..0).flatMap { listOf(it * 24.0 + 6 to ON_DUTY, it * 24.0 + 15 to OFF_DUTY) }
        val r = at(10.0, fortnight, rules(cycle2 = true))
        assertHours(-42.0, r.cycleCalculationResult.onDutyTillOffDuty)
        assertHours(-42.0, r.dashboardDriving.remaining)
    }
}
