package hos.calculator;

import static com.galdanor.hoscalculator.HosEventCode.DRIVING;
import static com.galdanor.hoscalculator.HosEventCode.OFF_DUTY;
import static com.galdanor.hoscalculator.HosEventCode.ON_DUTY;
import static com.galdanor.hoscalculator.HosEventCode.SLEEPING_BERTH;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.galdanor.hoscalculator.BreakAlgorithm;
import com.galdanor.hoscalculator.HosEventCode;
import hos.calculator2.HosEvent;
import hos.calculator2.HosLogger;
import hos.calculator2.UtcDays;
import hos.cycle2.CycleSnapshot;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import org.junit.Test;

/** Property-carrying rules: 11 h driving, 14 h shift, 30 min break after 8 h driving, 70 h / 8 days. */
public class UsaHosRulesTest {
    private static final long H = 3_600_000L;
    private static final long T0 = 20_000 * 24 * H;
    private static final HosLogger LOGGER = (tag, error) -> { throw new AssertionError(error); };

    private final HosRules rules = new HosRules(70 * H, 14 * H, 11 * H, 8, 7 * H, 10 * H, 34 * H, true, true,
            8 * H, 2 * H, H / 2, BreakAlgorithm.BY_DRIVING, true);

    /** Events as (hour from T0, code) pairs after ten days off; like the state core, only those up to the time count. */
    private CycleSnapshot at(double hour, Object... events) {
        long time = T0 + (long) (hour * H);
        List<HosEvent> list = new ArrayList<>();
        list.add(new HosEvent(T0 - 240 * H, OFF_DUTY));
        for (int i = 0; i < events.length; i += 2) {
            long eventTime = T0 + (long) (((Number) events[i]).doubleValue() * H);
            if (eventTime <= time) list.add(new HosEvent(eventTime, (HosEventCode) events[i + 1]));
        }
        return (CycleSnapshot) rules.createCalculator(new UtcDays(Collections.emptyMap()), LOGGER, false).calculate(list, time);
    }

    private static void assertHours(double hours, Long millis) {
        assertEquals(hours, millis / (double) H, 1e-9);
    }

    @Test
    public void drivingAndShiftLimits() {
        CycleSnapshot s = at(17.5, 6, ON_DUTY, 7, DRIVING);
        assertHours(0.5, s.getDriveDuration());
        assertHours(2.5, s.getShiftDuration());
        assertHours(58.5, s.getCycleDuration());
        // Driving past 11 hours shows the overrun; driving past the 14-hour shift as well.
        assertHours(-1, at(19, 6, ON_DUTY, 7, DRIVING).getDriveDuration());
        assertHours(-1, at(21, 6, ON_DUTY, 7, DRIVING).getShiftDuration());
    }

    @Test
    public void thirtyMinuteBreak() {
        assertHours(7.5, at(11, 6, DRIVING, 10, OFF_DUTY, 10.5, DRIVING).getBreakDuration());
        // A 15-minute stop does not count as the break.
        assertHours(3.25, at(11, 6, DRIVING, 10, OFF_DUTY, 10.25, DRIVING).getBreakDuration());
    }

    @Test
    public void restsAndSleeperSplit() {
        // After the shift has run out, rest does not take it below zero; 10 hours off restore it.
        Object[] day = {6, DRIVING, 16, OFF_DUTY, 26, DRIVING};
        assertHours(0, at(25.5, day).getShiftDuration());
        assertHours(13.5, at(26.5, day).getShiftDuration());
        // 7 h sleeper plus 3 h off: counted again from the end of the sleeper period.
        CycleSnapshot s = at(20.5, 0, DRIVING, 5, SLEEPING_BERTH, 12, DRIVING, 17, OFF_DUTY, 20, DRIVING);
        assertHours(5.5, s.getDriveDuration());
        assertHours(8.5, s.getShiftDuration());
    }

    @Test
    public void cycleRecapAndRestart() {
        List<Object> days = new ArrayList<>();
        for (int d = -7; d <= 0; d++) {
            Collections.addAll(days, d * 24 + 6, ON_DUTY, d * 24 + 15, OFF_DUTY);
        }
        CycleSnapshot s = at(14, days.toArray());
        assertHours(0, s.getCycleDuration());
        assertHours(-1, s.getCycleResult().getOnDutyInWindowToday());
        assertHours(8, s.getCycleResult().getOnDutyInWindowTomorrow());
        // The next day the first day of the eight drops out of the window.
        assertHours(7, at(30, days.toArray()).getCycleDuration());
        // 34 hours off restart the cycle.
        Collections.addAll(days, 49, ON_DUTY);
        assertHours(16, at(48.5, days.toArray()).getCycleDuration());
        s = at(49.5, days.toArray());
        assertHours(69.5, s.getCycleDuration());
        assertHours(0.5, s.getCycleResult().getWorked());
    }
}
