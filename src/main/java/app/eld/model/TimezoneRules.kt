/*
 * Pairs a timezone with its rules; timezoneId throws until timezone is assigned.
 */
package app.eld.model

class TimezoneRules {
    lateinit var timezone: EldTimezone
    lateinit var rules: List<TimezoneRule>
    val timezoneId: Long
        get() = timezone.id
}
