/*
 * Suspend function object that, when run, has canadaRulesChanger initialise its rules UI from the
 * model's canadaRuleId as read at that moment.
 */
package com.galdanor.eld.ui.settings.eld.hos.edit

import kotlinx.coroutines.CoroutineScope

internal class HOSRulesEditViewModelOzPickerOnItemSelectedClosure1x1(private val model: HOSRulesEditViewModel)
    : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        model.canadaRulesChanger.initRulesUi(model.canadaRuleId)
    }
}
