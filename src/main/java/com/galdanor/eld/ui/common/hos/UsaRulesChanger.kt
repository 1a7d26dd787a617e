/*
 * Coordinates three dependent dictionary pickers for US hours-of-service rules: a cycle rule, a
 * cargo type narrowed by the chosen cycle rule, and a restart rule narrowed by both. The pickers'
 * selected ids are the shared state: loadCargoTypes and loadRestartRules read them to query the
 * rules DAO, so a cycle rule has to be chosen before the lower lists are filtered. initRulesUi
 * restores saved ids, clearRules resets fields, pickers and cached objects together, and
 * isRulesValid runs the validators attached at construction. Database work runs in suspend
 * functions or in coroutines launched on the given scope, mostly wrapped in skipExceptions.
 */
package com.galdanor.eld.ui.common.hos

import android.view.View
import com.galdanor.common.utils.skipExceptions
import com.galdanor.eld.R
import com.galdanor.eld.state.AppComponents
import com.galdanor.eld.ui.common.dictionarypicker.DictionaryItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import dictionary.picker.DictionaryPickerPresenter
import app.repository.OperatingZoneDao
import app.hos.usa.UsaCargoType
import app.hos.usa.UsaCycleRule
import app.hos.usa.UsaRestartRule
import validation.SelectionValidator

class UsaRulesChanger(
    internal val scope: CoroutineScope,
    internal val cycleRuleData: HosRulesChangerData,
    internal val cargoTypeData: HosRulesChangerData,
    internal val restartData: HosRulesChangerData,
    internal val onCycleRuleInit: (UsaCycleRule) -> Unit = {},
    internal val onCycleRuleSelected: (UsaCycleRule) -> Boolean = { false },
) {
    // Resolved once from the AppComponents singleton when the changer is constructed.
    internal val rulesRepository: OperatingZoneDao =
        AppComponents.getInstance().database.ruleDao()

    // These hold the loaded objects behind the current cargo and restart picker ids; clearRules
    // resets both to null.
    internal var cargoType: UsaCargoType? = null
    internal var restartRule: UsaRestartRule? = null

    val cycleRulePicker: DictionaryPickerPresenter = UsaRulesChangerCycleRulePickerClosure(this)

    val cargoTypePicker: DictionaryPickerPresenter = CargoTypePicker()
    val restartPicker: DictionaryPickerPresenter = UsaRulesChangerRestartPickerClosure(this)

    var selectedRuleId: Long? = null

    // Names the invitation screens read.
    val cycleRulePresenter: DictionaryPickerPresenter
        get() = cycleRulePicker

    val cargoTypePresenter: DictionaryPickerPresenter
        get() = cargoTypePicker

    val restartPresenter: DictionaryPickerPresenter
        get() = restartPicker

    // Each field is bound to its own picker's selection for isRulesValid, and the restart field
    // starts hidden until a cargo type is known.
    init {
        cycleRuleData.editData.addValidator(
            SelectionValidator(cycleRulePicker, R.string.HosRuleNotSelected)
        )
        cargoTypeData.editData.addValidator(
            SelectionValidator(cargoTypePicker, R.string.HosCargoTypeNotSelected)
        )
        restartData.editData.addValidator(
            SelectionValidator(restartPicker, R.string.HosRestartRuleNotSelected)
        )
        restartData.editData.setVisibility(View.GONE)
    }

    // A null id returns null without touching the database.
    internal suspend fun loadCycleRule(ruleId: Long?): UsaCycleRule? {
        return ruleId?.let { rulesRepository.findZoneConfigById(it) }
    }

    internal suspend fun loadCargoType(cargoTypeId: Long?): UsaCargoType? {
        return cargoTypeId?.let { rulesRepository.findZoneRuleById(it) }
    }

    suspend fun initRulesUi(cycleRuleId: Long?, cargoTypeId: Long?, restartRuleId: Long?) {
        skipExceptions("UsaRulesChanger", "Could not init rules ui.") {
            // If the cycle rule id is null or not found, nothing is filled in, so a saved cargo
            // type or restart rule is never restored without its cycle rule.
            val cycleRule = loadCycleRule(cycleRuleId) ?: return@skipExceptions

            // The callback runs before the cycle field and picker are populated.
            this.onCycleRuleInit(cycleRule)

            cycleRuleData.editData.setValue(HosDisplayNames.getDisplayName(cycleRule))
            cycleRulePicker.selectedItemId = cycleRule.id

            // The cargo picker id must be set before updateRestartRule, because loadRestartRules
            // reads it to filter by both ids.
            val cargoType = loadCargoType(cargoTypeId)
            if (cargoType != null) {
                cargoTypeData.editData.setValue(HosDisplayNames.getDisplayName(cargoType))
                cargoTypePicker.selectedItemId = cargoType.id
                this.cargoType = cargoType
                restartData.editData.setVisibility(View.VISIBLE)
                updateRestartRule(restartRuleId)
            }
        }
    }

    fun hideRestartRule() {
        restartData.editData.setVisibility(View.GONE)
    }

    // Fields are checked in order cycle, cargo, restart and the first failure returns; a field
    // with needValidate false is skipped.
    fun isRulesValid(): Boolean {
        if (cycleRuleData.needValidate && !cycleRuleData.editData.validate(true)) {
            return false
        }

        if (cargoTypeData.needValidate && !cargoTypeData.editData.validate(true)) {
            return false
        }

        if (restartData.needValidate && !restartData.editData.validate(true)) {
            return false
        }

        return true
    }

    // selectedRuleId is left unchanged here.
    fun clearRules() {
        cycleRuleData.editData.setValue(null)
        cargoTypeData.editData.setValue(null)
        restartData.editData.setValue(null)

        cycleRulePicker.selectedItemId = null
        cargoTypePicker.selectedItemId = null
        restartPicker.selectedItemId = null

        restartData.editData.setVisibility(View.GONE)

        this.cargoType = null
        this.restartRule = null
    }

    // With no cycle rule selected, every cargo type is listed unfiltered.
    internal suspend fun loadCargoTypes(): List<UsaCargoType> {
        val cycleRuleId = cycleRulePicker.selectedItemId
        return cycleRuleId?.let {
            rulesRepository.listZonesByTrip(it)
        } ?: rulesRepository.listZoneRules()
    }

    // Without a cycle rule the result is empty; with only a cycle rule, the list is filtered by
    // that id alone.
    internal suspend fun loadRestartRules(): List<UsaRestartRule> {
        val cargoTypeId = cargoTypePicker.selectedItemId
        val cycleRuleId = cycleRulePicker.selectedItemId
        return cycleRuleId?.let {
            if (cargoTypeId != null) {
                rulesRepository.listZonesInRange(it, cargoTypeId)
            } else {
                rulesRepository.listZonesByParent(it)
            }
        } ?: emptyList()
    }

    private fun arePickersSelected(): Boolean {
        return cycleRulePicker.selectedItemId != null &&
                cargoTypePicker.selectedItemId != null
    }

    // For ids [4, 7] and restartRuleId 7, rule 7 is selected and the field stays enabled. For [4]
    // and a null id, rule 4 is chosen and the field is disabled. For [4, 7] and id 9, nothing is
    // selected and the field stays enabled.
    internal suspend fun updateRestartRule(restartRuleId: Long?) {
        val rules = loadRestartRules()
        val count = rules.size
        // A single available rule is preselected and cannot be changed
        val restartRule = rules.find { it.id == restartRuleId }
            ?: if (count == 1) rules.single() else null

        this.restartPicker.selectedItemId = restartRule?.id
        this.restartData.editData.setValue(HosDisplayNames.getDisplayName(restartRule))
        // A single-item list disables the field even when the saved id matched it.
        this.restartData.editData.setEnabled(count != 1)
        this.restartRule = restartRule
    }

    // The restart field is only shown here, never hidden, so hiding is left to hideRestartRule and
    // clearRules.
    internal suspend fun updateRulesUi(needUpdateCargoTypes: Boolean) {
        if (arePickersSelected()) {
            this.restartData.editData.setVisibility(View.VISIBLE)
        }

        skipExceptions(
            "UsaRulesChanger",
            "Could not update rules ui.",
            UsaRulesChangerUpdateRulesUiClosure2(needUpdateCargoTypes, this)
        )
    }

    // Names the picker closures call.
    internal suspend fun loadRestartRulesFor(): List<UsaRestartRule> = loadRestartRules()

    internal suspend fun loadCargoTypesFor(): List<UsaCargoType> = loadCargoTypes()

    internal suspend fun updateRestartRuleFor(restartRuleId: Long?) = updateRestartRule(restartRuleId)

    // Caches the last loaded cargo types so a picked item's id can be mapped back to its object.
    private inner class CargoTypePicker : DictionaryPickerPresenter() {

        private val cargoTypes = ArrayList<UsaCargoType>()

        override fun onItemSelected(item: DictionaryItem) {
            // An id missing from the cache keeps the previous cargoType, but the UI is still
            // refreshed without reloading cargo types.
            val cargoType = cargoTypes.find { it.id == item.id }
            if (cargoType != null) {
                this@UsaRulesChanger.cargoType = cargoType
            }
            scope.launch {
                updateRulesUi(false)
            }
        }

        override fun rebuildSections() {
            scope.launch {
                skipExceptions("UsaRulesChanger", "Could not get cargo rules.") {
                    val cargoTypes = loadCargoTypes()
                    // The cache is replaced before publishing, so selections always match the list
                    // currently shown.
                    this@CargoTypePicker.cargoTypes.clear()
                    this@CargoTypePicker.cargoTypes.addAll(cargoTypes)
                    // Items are sorted by id, not by display name.
                    val items = cargoTypes.map {
                        DictionaryItem(
                            id = it.id,
                            name = HosDisplayNames.getDisplayName(it)
                        )
                    }.sortedBy { it.id }
                    publishSingleSection(items)
                }
            }
        }
    }
}
