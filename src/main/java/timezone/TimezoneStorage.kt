package timezone

import app.eld.model.EldTimezone
import app.eld.model.TimezoneRule
import app.eld.model.TimezoneRules
import database.AppDatabase
import io.reactivex.Completable
import org.threeten.bp.zone.ZoneRulesProvider
import statehooks.StoredStatesHook

/**
 * Stores the server's time zones with their daylight saving rules and makes the zones not yet
 * known to threetenbp available at once.
 */
object TimezoneStorage {

    fun saveTimezones(database: AppDatabase, timezones: List<EldTimezone>, rules: List<TimezoneRule>): Completable =
        database.stateDao().replaceZonesAndRules(timezones, rules)
            .andThen(Completable.fromAction {
                val known = ZoneRulesProvider.getAvailableZoneIds()
                val fresh = timezones.filter { !known.contains(app.mapping.TimezoneMapper.timezoneId(it.id)) }.map { zone ->
                    TimezoneRules().apply {
                        timezone = zone
                        this.rules = rules.filter { it.timezoneId == zone.id }
                    }
                }
                if (fresh.isNotEmpty()) ZoneRulesProvider.registerProvider(StoredStatesHook(fresh))
            })
}
