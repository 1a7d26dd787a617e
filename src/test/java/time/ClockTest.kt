package time

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.threeten.bp.ZoneId
import org.threeten.bp.ZonedDateTime
import java.util.TimeZone

class ClockTest {
    private val defaultZone = TimeZone.getDefault()

    @After
    fun restoreZone() {
        TimeZone.setDefault(defaultZone)
    }

    private fun millis(text: String) = ZonedDateTime.parse(text).toInstant().toEpochMilli()

    @Test
    fun dayArithmetic() {
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"))
        // The day the clocks go forward is 23 hours long; it still starts at local midnight.
        assertEquals(
            millis("2024-03-10T00:00-05:00[America/New_York]"),
            Clock.startOfDay(millis("2024-03-10T15:30-04:00[America/New_York]"))
        )
        assertEquals(
            millis("2024-03-09T15:30Z"),
            Clock.rangeStart(millis("2024-03-10T15:30Z"))
        )
    }

    @Test
    fun timesInTheSameMinuteAreEqual() {
        assertEquals(Clock.normalize(millis("2024-05-01T08:15:00Z")), Clock.normalize(millis("2024-05-01T08:15:59.999Z")))
        assertFalse(Clock.normalize(millis("2024-05-01T08:15:59Z")) == Clock.normalize(millis("2024-05-01T08:16:00Z")))
    }

    @Test
    fun zoneWithoutRulesFormatsInUtc() {
        assertEquals(ZoneId.of("Z"), Clock.zoneOf(0).normalized())
        assertEquals("2024-05-01 08:15", Clock.format(Clock.getDateFormat("yyyy-MM-dd HH:mm"), millis("2024-05-01T08:15Z"), 0))
    }
}
