/*
 * Replaces timezone zones and rules through a deferred Completable, and reports whether a count is
 * zero. Subclasses supply the storage steps: status lookup, zone reset, rule save and deletion by
 * id. syncZonesAndRules calls them in a fixed order, so existing rules with the incoming ids are
 * removed before the new ones are saved.
 */
package com.galdanor.eld.repository.room

import io.reactivex.internal.operators.completable.CompletableFromAction
import io.reactivex.Completable
import io.reactivex.Single
import app.eld.model.EldTimezone
import app.eld.model.TimezoneRule
import repository.LogEntry

abstract class ZoneRuleReplacer : LogEntry {
    override fun replaceZonesAndRules(
        zones: List<EldTimezone>,
        rules: List<TimezoneRule>
    ): Completable {
        // CompletableFromAction runs the work only on subscription, and anything the action throws
        // reaches the subscriber as onError.
        return CompletableFromAction(
            { applyZoneRules(this, zones, rules) }
        )
    }

    override fun isEmpty(): Single<Boolean> =
        this.countRemaining().map({ isZero(it) })

    abstract fun countRemaining(): Single<Int>

    protected abstract fun getZoneStatus(zone: EldTimezone): Int

    protected abstract fun resetZone(zone: EldTimezone)

    protected abstract fun saveRules(rules: List<TimezoneRule>)

    protected abstract fun deleteRuleIds(ruleIds: List<Long>)

    // Drops the rules being replaced, resets every zone whose status is 0, then stores the new rules.
    protected open fun syncZonesAndRules(zones: List<EldTimezone>, rules: List<TimezoneRule>) {
        val list = ArrayList<Long>(rules.size)
        val ruleIterator = rules.iterator()
        while (ruleIterator.hasNext()) {
            // Only the ids of the incoming rules are collected, so stored rules with other ids
            // survive the deletion.
            list.add((ruleIterator.next()).id)
        }
        deleteRuleIds(list)

        val zoneIterator = zones.iterator()
        while (zoneIterator.hasNext()) {
            val item = zoneIterator.next()
            // Zones whose status is anything other than 0 are left untouched.
            if (this.getZoneStatus(item) == 0) {
                this.resetZone(item)
            }
        }
        saveRules(rules)

    }

    companion object {
        private fun applyZoneRules(
            p: ZoneRuleReplacer,
            zones: List<EldTimezone>,
            rules: List<TimezoneRule>
        ) {
            // This passes the instance in explicitly, so a subclass override of syncZonesAndRules
            // is the version that runs.
            p.syncZonesAndRules(zones, rules)
        }


        @Suppress("NOTHING_TO_INLINE")
        private inline fun isZero(count: Int): Boolean {
            return count == 0
        }
    }
}
