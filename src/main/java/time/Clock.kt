package time

import logging.Logger
import org.threeten.bp.DateTimeUtils
import org.threeten.bp.Instant
import org.threeten.bp.LocalDate
import org.threeten.bp.LocalTime
import org.threeten.bp.ZoneId
import org.threeten.bp.ZoneOffset
import org.threeten.bp.ZonedDateTime
import org.threeten.bp.format.DateTimeFormatter
import org.threeten.bp.zone.ZoneRulesProvider
import java.util.Calendar
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit

/**
 * The app's clock and time helpers. Times are epoch milliseconds; a time zone is the id of one of
 * the server's time zones, whose rules are served to threetenbp under the id "CTZ<id>" (see
 * app.mapping.TimezoneMapper).
 */
object Clock {
    private const val TAG = "Clock"

    // Same prefix as TimezoneMapper.TIMEZONE_PREFIX.
    private const val TIMEZONE_PREFIX = "CTZ"

    private val MINUTE = TimeUnit.MINUTES.toMillis(1)
    private val DAY = TimeUnit.DAYS.toMillis(1)

    @JvmStatic
    fun now(): Long = System.currentTimeMillis()

    @JvmStatic
    fun currentTimeMillis(): Long = now()

    /**
     * Drops the seconds and milliseconds: times are shown and edited by the minute, so two times
     * in the same minute count as equal.
     */
    @JvmStatic
    fun normalize(time: Long): Long = time - Math.floorMod(time, MINUTE)

    @JvmStatic
    fun normalizeMillis(time: Long): Long = normalize(time)

    /** Local midnight, in the device's zone, of the day that holds the time. */
    @JvmStatic
    fun startOfDay(time: Long): Long =
        Instant.ofEpochMilli(time).atZone(ZoneId.systemDefault()).toLocalDate()
            .atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli()

    /** Start of the 24-hour period that ends at the time. */
    @JvmStatic
    fun rangeStart(time: Long): Long = time - DAY

    // Each company's terminal time zone (see EldState.setCompany), and the latest company's.
    private val companyZones = ConcurrentHashMap<Long, Long>()
    @Volatile private var companyZone: Long? = null

    @JvmStatic
    fun setCompanyZone(companyId: Long?, timezoneId: Long) {
        if (companyId != null) companyZones[companyId] = timezoneId
        companyZone = timezoneId
    }

    /**
     * A company's id stands for its terminal zone; a value that names no zone with rules, such as a
     * time, for the latest company's terminal zone; with none, UTC.
     */
    @JvmStatic
    fun zoneOf(timezoneId: Long): ZoneId {
        val known = ZoneRulesProvider.getAvailableZoneIds()
        val zoneId = listOfNotNull(companyZones[timezoneId], timezoneId, companyZone).map { TIMEZONE_PREFIX + it }
            .firstOrNull { known.contains(it) }
        return if (zoneId != null) ZoneId.of(zoneId) else ZoneOffset.UTC
    }

    @JvmStatic
    fun toZoneId(timezoneId: Long): ZoneId = zoneOf(timezoneId)

    // The time in a time zone.
    @JvmStatic
    fun companyTimeWithZone(time: Long, timezoneId: Long): ZonedDateTime =
        Instant.ofEpochMilli(time).atZone(zoneOf(timezoneId))

    @JvmStatic
    fun zonedTime(time: Long, timezoneId: Long): ZonedDateTime = companyTimeWithZone(time, timezoneId)

    @JvmStatic
    fun toZonedDateTime(time: Long, timezoneId: Long): ZonedDateTime = companyTimeWithZone(time, timezoneId)

    @JvmStatic
    fun zonedDateTime(time: Long, timezoneId: Long): ZonedDateTime = companyTimeWithZone(time, timezoneId)

    @JvmStatic
    fun min(first: ZonedDateTime, second: ZonedDateTime): ZonedDateTime = if (second.isBefore(first)) second else first

    @JvmStatic
    fun max(first: ZonedDateTime, second: ZonedDateTime): ZonedDateTime = if (second.isAfter(first)) second else first

    /**
     * Puts the picked hour and minute on the event's day in the time zone, and not before the
     * start day.
     */
    @JvmStatic
    fun adjustTime(time: ZonedDateTime, eventTime: ZonedDateTime, timezoneId: Long, startDay: LocalDate): ZonedDateTime {
        val zone = zoneOf(timezoneId)
        val day = eventTime.withZoneSameInstant(zone).toLocalDate()
        return ZonedDateTime.of(if (day.isBefore(startDay)) startDay else day, LocalTime.of(time.hour, time.minute), zone)
    }

    /** Logs a time that falls after the latest allowed time or before the start day. */
    @JvmStatic
    fun checkTimeRange(time: ZonedDateTime, maxTime: ZonedDateTime, timezoneId: Long, startDay: LocalDate) {
        val day = time.withZoneSameInstant(zoneOf(timezoneId)).toLocalDate()
        if (time.isAfter(maxTime) || day.isBefore(startDay)) {
            Logger.warning(TAG, "Time %s is out of range (%s, %s)", time, startDay, maxTime)
        }
    }

    // Formatters from the patterns of the string resources.
    @JvmStatic
    fun getDateFormat(pattern: String): DateTimeFormatter = DateTimeFormatter.ofPattern(pattern, Locale.getDefault())

    @JvmStatic fun formatter(pattern: String): DateTimeFormatter = getDateFormat(pattern)
    @JvmStatic fun createFormatter(pattern: String): DateTimeFormatter = getDateFormat(pattern)
    @JvmStatic fun formatterOf(pattern: String): DateTimeFormatter = getDateFormat(pattern)
    @JvmStatic fun dateFormat(pattern: String): DateTimeFormatter = getDateFormat(pattern)
    @JvmStatic fun dateFormatter(pattern: String): DateTimeFormatter = getDateFormat(pattern)
    @JvmStatic fun getDateFormatter(pattern: String): DateTimeFormatter = getDateFormat(pattern)
    @JvmStatic fun parse(pattern: String): DateTimeFormatter = getDateFormat(pattern)
    @JvmStatic fun parseTimeZone(pattern: String): DateTimeFormatter = getDateFormat(pattern)
    @JvmStatic fun toPattern(pattern: String): DateTimeFormatter = getDateFormat(pattern)

    // A time formatted in a time zone.
    @JvmStatic
    fun format(formatter: DateTimeFormatter, time: Long, timezoneId: Long): String =
        formatter.format(companyTimeWithZone(time, timezoneId))

    @JvmStatic fun formatDate(formatter: DateTimeFormatter, time: Long, timezoneId: Long): String = format(formatter, time, timezoneId)
    @JvmStatic fun formatDateTime(formatter: DateTimeFormatter, time: Long, timezoneId: Long): String = format(formatter, time, timezoneId)
    @JvmStatic fun formatTimestamp(formatter: DateTimeFormatter, time: Long, timezoneId: Long): String = format(formatter, time, timezoneId)
    @JvmStatic fun formatMillis(formatter: DateTimeFormatter, time: Long, timezoneId: Long): String = format(formatter, time, timezoneId)

    /** "start - end" of the interval, in the device's zone. */
    @JvmStatic
    fun formatInterval(formatter: DateTimeFormatter, start: Long, duration: Long): String {
        val zone = ZoneId.systemDefault()
        return formatter.format(Instant.ofEpochMilli(start).atZone(zone)) + " - " +
            formatter.format(Instant.ofEpochMilli(start + duration).atZone(zone))
    }

    @JvmStatic
    fun toCalendar(time: Long): Calendar = Calendar.getInstance().apply { timeInMillis = time }

    @JvmStatic
    fun toCalendar(time: Long, timezoneId: Long): Calendar =
        Calendar.getInstance(DateTimeUtils.toTimeZone(zoneOf(timezoneId))).apply { timeInMillis = time }

    @JvmStatic
    fun calendar(time: Long, timezoneId: Long): Calendar = toCalendar(time, timezoneId)

    /** The time of a date and time in the device's zone; the month counts from 0, as in Calendar. */
    @JvmStatic
    fun toMillis(year: Int, month: Int, day: Int, hour: Int, minute: Int): Long =
        Calendar.getInstance().apply {
            clear()
            set(year, month, day, hour, minute)
        }.timeInMillis

    /** Hours and minutes of the zone's offset from UTC at the time, e.g. (-5, -30). */
    @JvmStatic
    fun timezoneOffsets(time: Long, timezoneId: Long): Pair<Int, Int> {
        val seconds = zoneOf(timezoneId).rules.getOffset(Instant.ofEpochMilli(time)).totalSeconds
        return Pair(seconds / 3600, seconds % 3600 / 60)
    }

    @JvmStatic
    fun getZoneOffsets(time: Long, timezoneId: Long): Pair<Int, Int> = timezoneOffsets(time, timezoneId)
}
