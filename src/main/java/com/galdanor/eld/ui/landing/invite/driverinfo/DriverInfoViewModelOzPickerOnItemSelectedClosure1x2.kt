/*
 * Suspend function object that reinitializes the USA rules UI from the view model's stored cycle
 * rule, exemption and short-haul ids.
 */
package com.galdanor.eld.ui.landing.invite.driverinfo

import kotlinx.coroutines.CoroutineScope

internal class DriverInfoViewModelOzPickerOnItemSelectedClosure1x2(
    private val viewModel: DriverInfoViewModel
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.usaRulesChanger.initRulesUi(viewModel.usaCycleRuleId, viewModel.usaExemptionId, viewModel.usaShortHaulId)
    }
}
