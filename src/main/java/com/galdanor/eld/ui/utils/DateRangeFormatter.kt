/*
 * Turns timestamps, durations and numeric readings into display strings for ranges and statuses,
 * using date patterns and labels read once from the Context at construction. Single timestamps go
 * through formatDateOrDefault, which can return a fallback label instead of a date. Paired values
 * are each formatted on their own and then joined by formatPair's two-argument template. Hour,
 * number and distance values are handed to MeasurementFormatter, and date rendering to Clock with
 * an explicit time zone.
 */
package com.galdanor.eld.ui.utils

import android.content.Context
import com.galdanor.eld.R
import lornedex.TimelineCalculator
import lornedex.TimelineSplitRules
import org.threeten.bp.format.DateTimeFormatter
import java.math.BigDecimal
import java.math.RoundingMode
import time.Clock

/**
 * Every pattern and label is resolved in the constructor, so an instance keeps the resources of
 * the Context it was built with.
 */
class DateRangeFormatter(private val context: Context) {

  private val startDateFormat: DateTimeFormatter = Clock.getDateFormat(context.getString(R.string.date_format_short))
  private val endDateFormat: DateTimeFormatter = Clock.getDateFormat(context.getString(R.string.date_format_short_month_day))
  private val dateTimeFormat: DateTimeFormatter = Clock.getDateFormat(context.getString(R.string.date_format_month_day_time))
  private val timeFormat: DateTimeFormatter = Clock.getDateFormat(context.getString(R.string.date_format_time_only))

  /**
   * Used as a two-argument template, start name then end name, and filled only by formatRangeText.
   */
  private val rangeFormat: String = context.getString(R.string.driver_name)
  /**
   * Two-argument template shared by every range method through formatPair.
   */
  private val durationRangeFormat: String = context.getString(R.string.formatter_string)

  private val defaultText: String = context.getString(R.string.no_location)
  private val activeText: String = context.getString(R.string.state_active)
  private val inactiveText: String = context.getString(R.string.state_inactive)
  private val unknownText: String = context.resources.getString(R.string.formatter_unknown)

  /**
   * Returns defaultString only when useDefault is set and TimelineCalculator reports timeMillis as
   * the current day start under these rules; otherwise the time is formatted in rules.timeZone.
   */
  private fun formatDateOrDefault(
    formatter: DateTimeFormatter,
    timeMillis: Long,
    rules: TimelineSplitRules,
    useDefault: Boolean,
    defaultString: String,
  ): String =
    if (useDefault && TimelineCalculator.isCurrentDayStart(timeMillis, rules)) {
      defaultString
    } else {
      Clock.formatDate(formatter, timeMillis, rules.timeZone)
    }

  /**
   * Uses the parent rules of timelineSplitRules, not the rules themselves, for both the day-start
   * check and the time zone, and falls back to defaultText.
   */
  fun formatStartDateOrDefault(
    timeMillis: Long,
    timelineSplitRules: TimelineSplitRules,
    useDefault: Boolean,
  ) = formatDateOrDefault(startDateFormat, timeMillis, timelineSplitRules.getParentRules(), useDefault, defaultText)
  
  /**
   * Formats with the short month-day pattern in the given zone and has no fallback label.
   */
  fun formatShortDate(
    timeMillis: Long,
    timeZone: Long
  ): String = Clock.formatDate(endDateFormat, timeMillis, timeZone)


  fun getStatusText(isActive: Boolean) = if (isActive) activeText else inactiveText

  /**
   * Returns null unless both names are present, so callers get no partial range.
   */
  fun formatRangeText(startName: String?, endName: String?): String? =
      if (startName != null && endName != null) {
        String.format(rangeFormat, startName, endName)
      } else {
        null
      }

  /**
   * Unlike formatStartDateOrDefault, checks and formats with timelineSplitRules itself and falls
   * back to unknownText.
   */
  fun formatStartOrUnknown(
    timeMillis: Long,
    timelineSplitRules: TimelineSplitRules,
    useDefault: Boolean,
  ): String = formatDateOrDefault(startDateFormat, timeMillis, timelineSplitRules, useDefault, unknownText)

  fun formatEndOrUnknown(
    timeMillis: Long,
    timelineSplitRules: TimelineSplitRules,
    useDefault: Boolean,
  ): String = formatDateOrDefault(endDateFormat, timeMillis, timelineSplitRules, useDefault, unknownText)

  /**
   * Each bound is converted to decimal hours on its own, e.g. 5,400,000 ms becomes 1.5, before the
   * two are joined.
   */
  fun formatHoursRange(
    beforeMillis: Long,
    afterMillis: Long,
  ): String {
    val hoursBefore = MeasurementFormatter.formatHoursDecimal(context, beforeMillis)
    val hoursAfter = MeasurementFormatter.formatHoursDecimal(context, afterMillis)
    return formatPair(hoursBefore, hoursAfter)
  }

  fun formatDateTimeRange(fromTime: Long, toTime: Long): String =
      Clock.formatDate(dateTimeFormat, fromTime, toTime)

  /**
   * Both ends use the same zone and a time-only pattern, so a range crossing midnight shows no
   * date.
   */
  fun formatTimeRange(fromTime: Long, toTime: Long, timeZone: Long): String {
    val formattedFrom = Clock.formatDate(timeFormat, fromTime, timeZone)
    val formattedTo = Clock.formatDate(timeFormat, toTime, timeZone)
    return formatPair(formattedFrom, formattedTo)
  }

  /**
   * Each value is truncated toward zero before subtracting, so 10.9 to 15.2 gives 15 - 10 = 5
   * rather than 4.3; a negative such as -1.5 becomes -1.
   */
  fun formatDifference(fromValue: Double, toValue: Double): String {
    val normalizedStart = BigDecimal(fromValue).setScale(0, RoundingMode.DOWN)
    val normalizedEnd = BigDecimal(toValue).setScale(0, RoundingMode.DOWN)
    val diff = normalizedEnd.subtract(normalizedStart)
    return MeasurementFormatter.formatNumber(context, diff)
  }

  fun formatDistanceRange(startValue: Double, endValue: Double): String {
    val start = MeasurementFormatter.formatNumber(context, startValue)
    val end = MeasurementFormatter.formatNumber(context, endValue)
    return formatPair(start, end)
  }

  private fun formatPair(from: String, to: String): String =
      String.format(durationRangeFormat, from, to)
}
