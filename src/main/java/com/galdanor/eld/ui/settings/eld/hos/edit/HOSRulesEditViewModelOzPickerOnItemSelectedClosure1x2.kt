/*
 * Suspend function object that, when run, has usaRulesChanger initialise its rules UI with the
 * model's current primary, secondary and tertiary USA rule ids.
 */
package com.galdanor.eld.ui.settings.eld.hos.edit

import kotlinx.coroutines.CoroutineScope

internal class HOSRulesEditViewModelOzPickerOnItemSelectedClosure1x2(private val model: HOSRulesEditViewModel)
    : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        model.usaRulesChanger.initRulesUi(model.usaPrimaryRuleId, model.usaSecondaryRuleId, model.usaTertiaryRuleId)
    }
}
