/*
 * A suspend function object that, when flagged, matches the changer's cargo type against freshly
 * loaded cargo types and then re-applies the restart rule by its current id.
 */
package com.galdanor.eld.ui.common.hos

/**
 * Refreshes the cargo type (when requested) and the restart rule shown by the changer.
 */
internal class UsaRulesChangerUpdateRulesUiClosure2(
    private val needUpdateCargoTypes: Boolean,
    private val changer: UsaRulesChanger
) : suspend () -> Unit {
    override suspend fun invoke() {
        if (needUpdateCargoTypes) {
            val availableCargoTypes = changer.loadCargoTypesFor()
            // If the cargo type is null or missing from the loaded list, the form field and the
            // picker selection are left as they were.
            availableCargoTypes.find { cargoType ->
                cargoType.id == changer.cargoType?.id
            }?.let { currentCargoType ->
                changer.cargoTypeData.editData.setValue(
                    HosDisplayNames.getDisplayName(currentCargoType)
                )
                changer.cargoTypePicker.selectedItemId = currentCargoType.id
            }
        }
        // This runs even when the flag is off, and passes null if no restart rule is set.
        changer.updateRestartRuleFor(changer.restartRule?.id)
    }
}
