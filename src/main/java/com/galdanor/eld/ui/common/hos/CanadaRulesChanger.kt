/*
 * Lets the user pick a Canadian HOS cycle rule and shows the restart rule that goes with it. The
 * picker loads rules from the rule DAO, sorted by id, and allows a pick only if
 * onCycleRuleSelected approves it. A pick, or a stored rule loaded through initRulesUi, shows the
 * restart field. That field's value comes from two lookups keyed by operatingZone and the picked
 * id. The restart field starts disabled and hidden.
 */
package com.galdanor.eld.ui.common.hos

import android.view.View
import com.galdanor.common.utils.skipExceptions
import com.galdanor.eld.R
import com.galdanor.eld.repository.OperatingZone
import com.galdanor.eld.state.AppComponents
import com.galdanor.eld.ui.common.dictionarypicker.DictionaryItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import dictionary.picker.DictionaryPickerPresenter
import canada.rules.CanadaCycleRule
import canada.rules.CanadaRestartRule
import validation.SelectionValidator

class CanadaRulesChanger(
    private val scope: CoroutineScope,
    private val cycleRuleData: HosRulesChangerData,
    private val restartData: HosRulesChangerData,
    private val onCycleRuleInit: (CanadaCycleRule) -> Unit = {},
    private val onCycleRuleSelected: (CanadaCycleRule) -> Boolean = { false }
) {
    // Written only when getRestartRule finds a restart rule, and cleared by reset; a lookup that
    // finds nothing keeps the old id.
    var restartRuleId: Long? = null

    // Read only by getRestartRule, so a new zone affects later restart lookups, not the picker's
    // list.
    var operatingZone: OperatingZone = OperatingZone.CANADA_SOUTH

    // Name the invitation screens read; set once cycleRulePicker exists.
    val cycleRulePresenter: DictionaryPickerPresenter
        get() = cycleRulePicker

    private val repository = AppComponents.instance.database.ruleDao()

    val cycleRulePicker = object : DictionaryPickerPresenter() {
        // Keeps the last loaded rules so a picked id can be mapped back to its rule; an id missing
        // here is never selectable.
        private val items = ArrayList<CanadaCycleRule>()

        override fun rebuildSections() {
            scope.launch {
                skipExceptions(LOG_TAG, "Could not get cycle rules.") {
                    val cycles = repository.listZoneKeys()
                    // Clearing first keeps repeated rebuilds from piling up duplicate rules.
                    items.clear()
                    items.addAll(cycles)
                    val displayNames = cycles.map { cycle ->
                        DictionaryItem(cycle.id, HosDisplayNames.getDisplayName(cycle))
                    }.sortedWith { itemA, itemB -> itemA.id.compareTo(itemB.id) }
                    publishSingleSection(displayNames)
                }
            }
        }

        override fun isItemSelectable(item: DictionaryItem): Boolean {
            val cycle = items.firstOrNull { it.id == item.id }
            return cycle != null && onCycleRuleSelected(cycle)
        }

        override fun onItemSelected(item: DictionaryItem) {
            // The field is shown at once, while its text arrives later from the coroutine.
            restartData.editData.visibility = View.VISIBLE

            scope.launch {
                skipExceptions(LOG_TAG, "Could not get restart rule.") {
                    restartData.editData.setValue(HosDisplayNames.getDisplayName(getRestartRule()))
                }
            }
        }
    }

    init {
        cycleRuleData.editData.addValidator(
            SelectionValidator(cycleRulePicker, R.string.hos_validation_cycle)
        )

        // The restart field is display-only and stays hidden until a cycle rule is picked or
        // loaded.
        restartData.editData.isEnabled = false
        restartData.editData.visibility = View.GONE
    }

    private suspend fun loadCycleRule(cycleRuleId: Long?): CanadaCycleRule? =
        cycleRuleId?.let { repository.findZoneRuleConfig(cycleRuleId) }

    private suspend fun getRestartRule(): CanadaRestartRule? {
        // The cycle rule is found for the zone and picked id, then its restartRuleId gives the
        // restart config.
        val cycleRuleId = cycleRulePicker.selectedItemId ?: return null
        return repository.findZoneRule(operatingZone, cycleRuleId)?.let { cycleRule ->
            repository.findZoneConfig(cycleRule.restartRuleId)?.also { restartRule ->
                restartRuleId = restartRule.id
            }
        }
    }

    fun reset() {
        cycleRuleData.editData.value = null
        restartData.editData.value = null

        cycleRulePicker.selectedItemId = null
        restartRuleId = null

        restartData.editData.visibility = View.GONE
    }

    fun hideRestartButton() {
        restartData.editData.visibility = View.GONE
    }

    suspend fun initRulesUi(cycleRuleId: Long?) {
        skipExceptions(LOG_TAG, "Could not get cycle rule.") {
            // A null id or an unknown rule leaves the UI untouched.
            loadCycleRule(cycleRuleId)?.also { cycleRule ->
                onCycleRuleInit(cycleRule)

                restartData.editData.visibility = View.VISIBLE
                // This is set before getRestartRule, which reads the picked id.
                cycleRulePicker.selectedItemId = cycleRule.id

                cycleRuleData.editData.setValue(HosDisplayNames.getDisplayName(cycleRule))
                restartData.editData.setValue(HosDisplayNames.getDisplayName(getRestartRule()))
            }
        }
    }

    fun canChangeCycleRule(): Boolean =
        !cycleRuleData.needValidate || cycleRuleData.editData.validate(true)

    companion object {
        private const val LOG_TAG = "CanadaRulesChanger"
    }
}
