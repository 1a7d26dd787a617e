/*
 * Shows the USA cycle rules in a dictionary picker that belongs to a UsaRulesChanger.
 * rebuildSections loads the zones from the changer's repository on the changer's scope, caches
 * them and publishes one section sorted by id. isItemSelectable looks the item up in that cache
 * and leaves the decision to the changer. onItemSelected refreshes the rules UI, including cargo
 * types, but only when a cargo type is already picked.
 */
package com.galdanor.eld.ui.common.hos

import com.galdanor.common.utils.skipExceptions
import app.hos.usa.UsaCycleRule
import app.hos.usa.isSevenDayCycle
import com.galdanor.eld.ui.common.dictionarypicker.DictionaryItem
import dictionary.picker.DictionaryPickerPresenter
import kotlinx.coroutines.launch

class UsaRulesChangerCycleRulePickerClosure internal constructor(
    private val changer: UsaRulesChanger
) : DictionaryPickerPresenter() {

    private val cycleRules = mutableListOf<UsaCycleRule>()

    override fun onItemSelected(item: DictionaryItem) {
        if (changer.cargoTypePicker.selectedItemId != null) {
            changer.scope.launch {
                changer.updateRulesUi(needUpdateCargoTypes = true)
            }
        }
    }

    override fun isItemSelectable(item: DictionaryItem): Boolean {
        // An id missing from the cache is never selectable. This covers every item until the first
        // rebuild has finished.
        val cycleRule = cycleRules.find { rule -> rule.id == item.id } ?: return false
        return changer.onCycleRuleSelected(cycleRule)
    }

    override fun rebuildSections() {
        changer.scope.launch {
            // If loading fails, the error is swallowed before the cache is cleared, so the
            // previous rules and section stay in place.
            skipExceptions("UsaRulesChanger", "Could not get cycle rules.") {
                val cycleRules = changer.rulesRepository.listZones()
                val currentCycleRule = cycleRules.find { rule -> rule.id == changer.selectedRuleId }
                // The cache keeps every loaded rule, including those filtered out below.
                this@UsaRulesChangerCycleRulePickerClosure.cycleRules.clear()
                this@UsaRulesChangerCycleRulePickerClosure.cycleRules.addAll(cycleRules)
                // A seven-day cycle may only be switched to another seven-day cycle
                val selectableItems = cycleRules
                    .filter {
                        // If the current rule is a seven-day cycle, only seven-day rules are
                        // offered. If no current rule matches, or it is not seven-day, every rule
                        // is offered.
                        if (currentCycleRule != null && currentCycleRule.isSevenDayCycle) {
                            it.isSevenDayCycle
                        } else {
                            true
                        }
                    }
                    .map { DictionaryItem(it.id, HosDisplayNames.getDisplayName(it)) }
                    .sortedBy { it.id }

                publishSingleSection(selectableItems)
            }
        }
    }
}
