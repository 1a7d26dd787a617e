package statehooks

import app.eld.model.TimezoneRule
import app.eld.model.TimezoneRules
import app.mapping.TimezoneMapper
import org.threeten.bp.LocalDateTime
import org.threeten.bp.ZoneOffset
import org.threeten.bp.zone.ZoneOffsetTransition
import org.threeten.bp.zone.ZoneRules
import org.threeten.bp.zone.ZoneRulesException
import org.threeten.bp.zone.ZoneRulesProvider
import java.util.NavigableMap
import java.util.TreeMap

/**
 * Serves the server's time zones stored in the database to threetenbp under the ids
 * "CTZ<id>": each zone keeps its standard offset and switches to its daylight offset within each
 * of its daylight periods.
 */
class StoredStatesHook(timezones: List<TimezoneRules>) : ZoneRulesProvider() {

    private val zones: Map<String, ZoneRules> =
        timezones.associate { TimezoneMapper.timezoneId(it.timezoneId) to toZoneRules(it.rules) }

    override fun provideZoneIds(): MutableSet<String> = zones.keys.toMutableSet()

    override fun provideRules(zoneId: String, forCaching: Boolean): ZoneRules =
        zones[zoneId] ?: throw ZoneRulesException("Unknown time-zone ID: $zoneId")

    override fun provideVersions(zoneId: String): NavigableMap<String, ZoneRules> =
        TreeMap(mapOf(VERSION to provideRules(zoneId, false)))

    companion object {
        private const val VERSION = "server"

        private fun offset(minutes: Int): ZoneOffset = ZoneOffset.ofTotalSeconds(minutes * 60)

        private fun transition(time: Long, before: ZoneOffset, after: ZoneOffset): ZoneOffsetTransition =
            ZoneOffsetTransition.of(LocalDateTime.ofEpochSecond(time / 1000, 0, before), before, after)

        private fun toZoneRules(rules: List<TimezoneRule>): ZoneRules {
            val sorted = rules.sortedBy { it.transitionStartTime }
            val standard = offset(sorted.firstOrNull()?.standardOffset ?: 0)
            val transitions = ArrayList<ZoneOffsetTransition>()
            for (rule in sorted) {
                val ruleStandard = offset(rule.standardOffset)
                val daylight = offset(rule.daylightOffset)
                if (daylight == ruleStandard || rule.transitionEndTime <= rule.transitionStartTime) continue
                transitions.add(transition(rule.transitionStartTime, ruleStandard, daylight))
                transitions.add(transition(rule.transitionEndTime, daylight, ruleStandard))
            }
            return ZoneRules.of(standard, standard, emptyList(), transitions, emptyList())
        }
    }
}
