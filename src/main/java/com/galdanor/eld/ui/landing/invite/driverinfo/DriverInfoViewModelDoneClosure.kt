/*
 * Suspend function object that looks up the hours-of-service rule for the chosen operating zone,
 * then registers the driver through the fleet API and reports the outcome back to the view model.
 * For the USA a rule is resolved from three picker selections, otherwise a Canada rule from the
 * zone and the cycle picker; only the matching rule id is sent and the other stays null. Loading
 * is switched on before the API call and off in finally. Success sets the confirmation event,
 * while known error types map to a field error, flags or an alert.
 */
package com.galdanor.eld.ui.landing.invite.driverinfo

import android.content.Context
import app.backpress.AppLogger
import app.backpress.NationalNumberHelper
import app.hos.usa.UsaHosRules
import canada.rules.CanadaHosRules
import com.galdanor.eld.R
import com.galdanor.eld.repository.OperatingZone
import com.galdanor.serverapi.entities.ErrorType
import com.galdanor.serverapi.entities.toErrorType
import com.galdanor.serverapi.exceptions.ApiException
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

internal class DriverInfoViewModelDoneClosure(
    private val operatingZone: OperatingZone,
    private val viewModel: DriverInfoViewModel,
    private val selectedStateId: Long?,
    private val selectedHour: Int
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {

        var usaHosRule: UsaHosRules? = null
        var canadaHosRule: CanadaHosRules? = null

        // The rule lookup runs before the try block, so a failing DAO query reaches the caller
        // without changing the loading state.
        if (operatingZone.isUsa()) {

            usaHosRule = viewModel.dataRepository.ruleDao().findZoneRuleByKey(
                viewModel.usaRulesChanger.cycleRulePicker.selectedItemId,
                viewModel.usaRulesChanger.cargoTypePicker.selectedItemId,
                viewModel.usaRulesChanger.restartPicker.selectedItemId
            )
        } else {
            canadaHosRule = viewModel.dataRepository.ruleDao().findZoneRule(
                operatingZone,
                viewModel.canadaRulesChanger.cycleRulePicker.selectedItemId,
            )
        }

        try {
            viewModel.setLoading(true)
            // The !! on selectedStateId throws inside the try, so a null state is handled below
            // like any other failure; the hour value is scaled to milliseconds, e.g. 8 becomes
            // 28,800,000.
            viewModel.eldServer.fleetApi.registerFleetManager(
                viewModel.companyId,
                viewModel.userId,
                viewModel.licenseNumberInput.value,
                viewModel.secondaryNumberInput.value,
                viewModel.driverIdInput.value,
                NationalNumberHelper.toNationalNumber(viewModel.languageInput.value),
                selectedStateId!!,
                operatingZone,
                usaHosRule?.id,
                canadaHosRule?.id,
                // hours to milliseconds
                selectedHour * 1000L * 3600L
            )
            viewModel.confirmationEvent.value = true
        } catch (e: Throwable) {
            // Cancellation is rethrown so the coroutine stops instead of being reported as a
            // registration error.
            if (e is CancellationException) {
                throw e
            }
            AppLogger.get().d("DriverInfoViewModel", "Accept Driver error", e)
            when {
                e.toErrorType() == ErrorType.ELD_LICENSE_NUMBER_ALREADY_EXIST -> {
                    // The error text is passed as a lambda so it is resolved with a Context when
                    // shown.
                    viewModel.driverIdInput.setError { context -> getLicenseNumberExistsText(context) }
                }
                e.toErrorType() == ErrorType.ELD_NOT_INVITED -> {
                    viewModel.canadaEnabled.value = true
                }
                e.toErrorType() == ErrorType.ACCOUNT_ALREADY_EXISTS -> {
                    viewModel.closeDialog.value = true
                }
                e.toErrorType() == ErrorType.INVALID_CYCLE_RULE -> {
                    // A null errorInfo leads to an alert with empty title and message.
                    val errorMessage = (e as ApiException).errorInfo
                    viewModel.alertDialog.value = Pair(errorMessage?.title ?: "", errorMessage?.message ?: "")
                }
                else -> viewModel.showError(e)
            }
        } finally {
            viewModel.setLoading(false)
        }
    }
}

private fun getLicenseNumberExistsText(context: Context): String {
    return context.getString(R.string.error_dot_invitation_already_exists)
}
