/*
 * Stateless helpers that turn distances, durations, numbers, booleans and names into display
 * strings, where missing input becomes the not-applicable string. Number formatting builds a new
 * DecimalFormat per call from a resource pattern with US symbols and RoundingMode.DOWN, so output
 * uses a '.' separator whatever the device locale and drops extra digits instead of rounding.
 * Distance conversion is a plain multiplication by fixed factors. Duration formatting works from
 * whole TimeUnit conversions rather than floating-point arithmetic.
 */
package com.galdanor.eld.ui.utils

import android.content.Context
import com.galdanor.eld.R
import com.galdanor.eld.repository.MeasurementSystem
import app.eld.model.DriverInfo
import java.math.RoundingMode
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale
import java.util.concurrent.TimeUnit
import kotlin.math.abs

object MeasurementFormatter {

  /**
   * Treats the input as imperial; an IMPERIAL target returns it unchanged and a METRIC target
   * multiplies by 1.6093, so 10 becomes 16.093.
   */
  fun convertFromImperial(
    fromImperialDistance: Double,
    targetUnits: MeasurementSystem,
  ): Double {
    return convertDistance(fromImperialDistance, MeasurementSystem.IMPERIAL, targetUnits)
  }

  /**
   * Gives the same result as convertFromImperial through a direct check instead of
   * convertDistance.
   */
  fun toTargetDistance(
    fromImperialDistance: Double,
    targetUnits: MeasurementSystem,
  ): Double {
    return if (targetUnits == MeasurementSystem.METRIC) fromImperialDistance * 1.6093 else fromImperialDistance
  }

  private fun convertDistance(
    distance: Double,
    fromUnits: MeasurementSystem,
    toUnits: MeasurementSystem,
  ): Double {
    if (fromUnits == toUnits) return distance
    // 1.6093 converts miles to kilometres and 0.62137 the reverse; only METRIC is tested, so any
    // other target takes the imperial factor.
    val to = if (toUnits == MeasurementSystem.METRIC) 1.6093 else 0.62137
    return distance * to
  }

  fun formatDecimal(
    context: Context,
    value: String,
  ): String {
    val decimalFormat =
      DecimalFormat(
        context.getString(R.string.decimal_format_1_1_digit),
        DecimalFormatSymbols.getInstance(Locale.US),
      )
    decimalFormat.roundingMode = RoundingMode.DOWN
    return decimalFormat.format(value.toDouble())
  }

  fun formatHoursDecimal(
    context: Context,
    millis: Long?,
  ): String {
    if (millis != null) {
      val decimalFormat =
        DecimalFormat(
          context.getString(R.string.decimal_format_1_digit),
          DecimalFormatSymbols.getInstance(Locale.US),
        )
      decimalFormat.roundingMode = RoundingMode.DOWN
      // Forces at least one fractional digit, so two hours shows as 2.0 rather than 2.
      decimalFormat.minimumFractionDigits = 1
      // Milliseconds in an hour
      val hours = millis.toDouble() / 3.6E6
      return decimalFormat.format(hours)
    }
    return context.getString(R.string.not_applicable)
  }

  fun formatBoolean(
    context: Context,
    value: Boolean?,
  ): String {
    return when (value) {
      true -> context.getString(R.string.yes)
      false -> context.getString(R.string.no)
      else -> context.getString(R.string.not_applicable)
    }
  }

  /**
   * Accepts any Number, including the BigDecimal from DateRangeFormatter.formatDifference, since
   * DecimalFormat.format(Object) handles it.
   */
  fun formatNumber(
    context: Context,
    number: Number?,
  ): String {
    if (number == null) return context.getString(R.string.not_applicable)
    val decimalFormat =
      DecimalFormat(
        context.getString(R.string.decimal_format),
        DecimalFormatSymbols.getInstance(Locale.US),
      )
    decimalFormat.roundingMode = RoundingMode.DOWN
    return decimalFormat.format(number)
  }

  fun formatDuration(
    durationMillis: Long,
    duplicateFractionalSecond: Boolean = true,
    minHoursFormatLength: Int = 0,
  ): String {
    val result = StringBuilder()
    // The sign is written once at the start; every later part is taken as an absolute value.
    if (durationMillis < 0) {
      result.append("-")
    }
    var hours: Long = abs(TimeUnit.HOURS.convert(durationMillis, TimeUnit.MILLISECONDS))
    var min: Long =
      abs(TimeUnit.MINUTES.convert(durationMillis, TimeUnit.MILLISECONDS)) -
        TimeUnit.MINUTES.convert(hours, TimeUnit.HOURS)
    // Whole seconds left after whole minutes; sub-second remainders are ignored, so 60,500 ms
    // leaves 0 and does not round up.
    val fractionSeconds: Long =
      abs(
        TimeUnit.SECONDS.convert(durationMillis, TimeUnit.MILLISECONDS) -
          TimeUnit.SECONDS.convert(
            TimeUnit.MINUTES.convert(durationMillis, TimeUnit.MILLISECONDS),
            TimeUnit.MINUTES,
          ),
      )
    // A leftover second rounds the minute up when duplicateFractionalSecond is set: 3,599,500 ms
    // gives 0 h, 59 min, 59 s, so min becomes 60 and the carry makes it 1:00; -90,000 ms gives
    // -0:02.
    if (fractionSeconds > 0 && duplicateFractionalSecond) {
      min += 1
    }
    // Carry a rounded-up full hour
    if (min >= 60) {
      min -= 60
      hours += 1
    }
    // Pads hours with zeros to the requested width, e.g. width 3 turns 5 into 005; 0 means no
    // padding.
    if (minHoursFormatLength != 0) {
      result.append(String.format("%0" + minHoursFormatLength + "d", hours))
    } else {
      result.append(hours)
    }
    result.append(":")
    // Keeps minutes at two digits, so 7 prints as 07.
    if (min < 10) result.append(0)
    return result.append(min).toString()
  }

  fun formatHoursMinutes(
    context: Context,
    millis: Long?,
  ): String {
    if (millis != null) {
      // Truncates: 5,400,000 ms gives 1 hour and 90 - 60 = 30 minutes, and leftover seconds are
      // dropped.
      val hours = TimeUnit.MILLISECONDS.toHours(millis)
      val minutes =
        TimeUnit.MILLISECONDS.toMinutes(millis) -
          TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millis))
      return context.getString(R.string.hours_minutes_format, hours, minutes)
    }
    return context.getString(R.string.not_applicable)
  }

  @JvmStatic
  fun getStringOrDash(
    context: Context,
    value: String?,
  ): String {
    return value ?: context.getString(R.string.not_applicable)
  }

  @JvmStatic
  fun getInitial(
    firstName: String?,
    email: String?,
  ): String {
    // Takes the first UTF-16 unit of the first name, else of the email; returns an empty string
    // when both are null or empty.
    if (!firstName.isNullOrEmpty()) {
      return firstName.substring(0, 1)
    } else if (!email.isNullOrEmpty()) {
      return email.substring(0, 1)
    }
    return ""
  }

  @JvmStatic
  fun formatDriverName(
    context: Context,
    info: DriverInfo?,
  ): String {
    // A present record with null names still formats, each missing part becoming an empty string.
    if (info == null) return context.getString(R.string.not_applicable)
    val firstName: String? = info.firstName
    val lastName: String? = info.lastName
    return context.getString(R.string.driver_name, firstName ?: "", lastName ?: "")
  }

  fun formatNameAndCode(
    context: Context,
    name: String?,
    count: String?,
    code: Int?,
  ): String {
    // Any null or empty text or a null code gives the not-applicable string; a code of 0 still
    // counts as present.
    return if (name.isNullOrEmpty() || count.isNullOrEmpty() || code == null) {
      context.getString(R.string.not_applicable)
    } else {
      context.getString(R.string.name_count_code, name, count, code)
    }
  }

  fun formatNamePair(
    context: Context,
    firstValue: String?,
    secondValue: String?,
  ): String {
    // Both values must be non-empty; the pair is filled into the two-argument driver_name
    // template.
    return if (firstValue.isNullOrEmpty() || secondValue.isNullOrEmpty()) {
      context.getString(R.string.not_applicable)
    } else {
      context.getString(R.string.driver_name, firstValue, secondValue)
    }
  }
}
