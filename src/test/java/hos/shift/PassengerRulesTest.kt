package hos.shift

import com.galdanor.hoscalculator.HosEventCode
import com.galdanor.hoscalculator.HosEventCode.DRIVING
import com.galdanor.hoscalculator.HosEventCode.OFF_DUTY
import com.galdanor.hoscalculator.HosEventCode.ON_DUTY
import com.galdanor.hoscalculator.HosEventCode.SLEEPING_BERTH
import hos.calculator2.HosEvent
import hos.calculator2.HosLogger
import hos.calculator2.UtcDays
import hos.cycle2.CycleSnapshot
import org.junit.Assert.assertEquals
import org.junit.Test

/** Passenger-carrying rules: 10 h driving, 15 h on duty, 8 h rest, 8 h sleeper split in 2 h or longer parts. */
class PassengerRulesTest {
    private val h = 3_600_000L
    private val t0 = 20_000 * 24 * h
    private val rules = ShiftRules(70 * h, 15 * h, 10 * h, 8, 2 * h, 8 * h, 34 * h, true, true, 8 * h)
    private val logger = object : HosLogger {
        override fun logError(tag: String, error: Throwable) = throw AssertionError(error)
    }

    private fun at(hour: Double, vararg events: Pair<Double, HosEventCode>): CycleSnapshot {
        val time = t0 + (hour * h).toLong()
        val list = listOf(HosEvent(t0 - 72 * h, OFF_DUTY)) +
            events.map { HosEvent(t0 + (it.first * h).toLong(), it.second) }.filter { it.dateTime <= time }
        return rules.createCalculator(UtcDays(emptyMap()), logger, false).calculate(list, time) as CycleSnapshot
    }

    private fun assertHours(hours: Double, millis: Long?) = assertEquals(hours, millis!! / h.toDouble(), 1e-9)

    @Test
    fun onDutyLimitsRestAndSleeperSplit() {
        // Off-duty time inside the shift does not count toward the 15 hours.
        val shift = arrayOf(6.0 to ON_DUTY, 7.0 to DRIVING, 12.0 to OFF_DUTY, 14.0 to DRIVING)
        assertHours(5.5, at(17.5, *shift).shiftDuration)
        assertHours(-0.5, at(19.5, *shift).driveDuration)
        // 8 hours off start a new shift.
        assertHours(9.5, at(14.5, 0.0 to DRIVING, 6.0 to OFF_DUTY, 14.0 to DRIVING).driveDuration)
        // 3 h and 5 h in the sleeper berth: counted again from the end of the first period.
        val split = arrayOf(0.0 to DRIVING, 6.0 to SLEEPING_BERTH, 9.0 to DRIVING, 13.0 to SLEEPING_BERTH, 18.0 to DRIVING)
        assertHours(0.0, at(17.5, *split).driveDuration)
        assertHours(5.5, at(18.5, *split).driveDuration)
        assertHours(10.5, at(18.5, *split).shiftDuration)
    }
}
