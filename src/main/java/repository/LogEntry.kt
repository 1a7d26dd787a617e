package repository

import app.eld.model.EldTimezone
import app.eld.model.TimezoneRule
import app.eld.model.TimezoneRules
import io.reactivex.Completable
import io.reactivex.Single

/**
 * The timezones the server knows, each with its daylight saving rules.
 */
interface LogEntry {
    fun replaceZonesAndRules(zones: List<EldTimezone>, rules: List<TimezoneRule>): Completable

    fun isEmpty(): Single<Boolean>

    suspend fun getAllTimezones(): List<EldTimezone>

    fun observeTimezones(): Single<List<TimezoneRules>>
}
