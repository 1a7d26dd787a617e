/*
 * Converts server timezone data into local EldTimezone and TimezoneRule records, which are
 * returned together in one TimezoneResult. Each server entry yields one timezone plus one rule per
 * offset. Every rule carries its parent's terminalTimeZoneId, which links the two lists.
 * timezoneId builds a prefixed string key from such an id.
 */
package app.mapping

import app.eld.model.EldTimezone
import app.eld.model.TimezoneRule
import com.galdanor.eld.repository.Country
import com.galdanor.serverapi.eld.entities.TimezonesData.TimezoneData
import com.galdanor.serverapi.eld.entities.TimezonesData.TimezoneOffset
import com.galdanor.serverapi.eld.entities.Country as ServerCountry

object TimezoneMapper {

  const val TIMEZONE_PREFIX = "CTZ"

  class TimezoneResult(
    val timezones: List<EldTimezone>,
    val rules: List<TimezoneRule>
  )

  @JvmStatic
  fun fromServer(apiData: List<TimezoneData>): TimezoneResult {
    val timezones: MutableList<EldTimezone> = mutableListOf()
    val rules: MutableList<TimezoneRule> = mutableListOf()
    /**
     * Timezones keep the input order, and rules are appended group by group in the same order; an
     * empty input gives two empty lists.
     */
    apiData.forEach { data ->
      timezones.add(data.toTimezone())
      rules.addAll(data.toRules())
    }
    return TimezoneResult(timezones, rules)
  }

  private fun TimezoneData.toTimezone(): EldTimezone =
    EldTimezone(
      id = terminalTimeZoneId,
      name = nameUnix,
      description = description,
      country = country.toCountry()
    )

  @JvmStatic
  fun timezoneId(timezoneId: Long): String =
    "$TIMEZONE_PREFIX$timezoneId"

  private fun TimezoneData.toRules(): List<TimezoneRule> {
    val rules = mutableListOf<TimezoneRule>()
    timeZoneOffsets.forEach { offset ->
      rules.add(offset.toRule(terminalTimeZoneId))
    }
    return rules
  }

  /**
   * Offsets are copied as total minutes, and daylight transition start and end pass through
   * unchanged.
   */
  private fun TimezoneOffset.toRule(timezoneId: Long): TimezoneRule =
    TimezoneRule(
      id = id,
      timezoneId = timezoneId,
      transitionStartTime = daylightTransitionStart,
      transitionEndTime = daylightTransitionEnd,
      standardOffset = standardOffsetTotalMinutes,
      daylightOffset = daylightOffsetTotalMinutes
    )

  private fun ServerCountry.toCountry(): Country =
    when (this) {
      ServerCountry.USA -> Country.USA
      ServerCountry.CANADA -> Country.CANADA
      ServerCountry.MEXICO -> Country.MEXICO
    }
}
