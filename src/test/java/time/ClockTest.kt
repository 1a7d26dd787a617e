package time

import app.eld.model.EldTimezone
import app.eld.model.TimezoneRule
import app.eld.model.TimezoneRules
import com.galdanor.eld.repository.Country
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.threeten.bp.ZoneId
import org.threeten.bp.ZonedDateTime
import org.threeten.bp.zone.ZoneRulesProvider
import statehooks.StoredStatesHook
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
    fun companyIdOrValueNamingNoZoneFormatsInTheCompanysTerminalZone() {
        assertEquals(ZoneId.of("Z"), Clock.zoneOf(0).normalized())
        assertEquals("2024-05-01 08:15", Clock.format(Clock.getDateFormat("yyyy-MM-dd HH:mm"), millis("2024-05-01T08:15Z"), 0))
        // Zone 1, five hours behind UTC, served as the server's zones are, with the unknown zone 0;
        // zone 1 is company 2's terminal zone.
        ZoneRulesProvider.registerProvider(StoredStatesHook(listOf(TimezoneRules().apply {
            timezone = EldTimezone(1, "America/New_York", null, Country.USA)
            rules = listOf(TimezoneRule(1, 1, 0, 0, -300, -300))
        }, TimezoneRules().apply {
            timezone = EldTimezone(0, "Unknown", null, Country.USA)
            rules = emptyList()
        })))
        Clock.setCompanyZone(2, 1)
        val evening = millis("2024-12-13T21:04:49-05:00")
        // The company's id and a time passed as the zone read as zone 1; the unknown zone stays UTC.
        for (zone in listOf(2L, evening, 1L)) {
            assertEquals("2024-12-13 21:04", Clock.format(Clock.getDateFormat("yyyy-MM-dd HH:mm"), evening, zone))
        }
        assertEquals("2024-12-14 02:04", Clock.format(Clock.getDateFormat("yyyy-MM-dd HH:mm"), evening, 0))
    }
}
