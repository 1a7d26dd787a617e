/*
 * Suspend function object that reinitializes the Canada rules UI with the view model's stored
 * Canada cycle rule id.
 */
package com.galdanor.eld.ui.landing.invite.driverinfo

import kotlinx.coroutines.CoroutineScope

internal class DriverInfoViewModelOzPickerOnItemSelectedClosure1x1(
    private val viewModel: DriverInfoViewModel
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.canadaRulesChanger.initRulesUi(viewModel.canadaCycleRuleId)
    }
}
