/*
 * Validates the inspection-send form, then submits the driver, company, email, comment, location,
 * engine totals and current diagnostic and malfunction codes through the server's event API.
 * onSendClicked runs both FormField validations. It then either calls sendLogs at once or, when
 * the vehicle is not CONNECTED, sets disconnectedWarning so the screen can ask first and call
 * sendLogs itself. sendLogs reads the driver, company, location and engine figures synchronously.
 * It then syncs the driver in a coroutine, collects codes and submits, toggling loading and ending
 * with either sendCompleted or an error.
 */
package com.galdanor.eld.ui.dot.send.ccmta

import androidx.lifecycle.viewModelScope
import com.galdanor.eld.R
import com.galdanor.eld.repository.EventMalfunctionDiagnosticCode
import com.galdanor.eld.state.AppComponents
import com.galdanor.eld.state.AutoAgentController
import com.galdanor.eld.ui.common.architecture.BaseViewModel
import com.galdanor.eld.ui.common.architecture.ClearableLiveData
import com.galdanor.eld.ui.common.architecture.FormField
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch
import location.LocationFormatter
import app.backpress.AppLogger
import validation.FormatValidator
import validation.PrintableCharsValidator
import validation.RequiredFieldValidator

class DotInspectionSendCcmtaViewModel : BaseViewModel() {
    private val autoAgentController = AppComponents.getInstance().autoAgentController
    private val eldServer = AppComponents.getInstance().eldServer
    private val dataSyncManager = AppComponents.getInstance().dataSyncManager
    private val driverManager = AppComponents.getInstance().driverManager
    private val eldState = AppComponents.getInstance().eldState
    private val connectedVehicleInfoProvider = AppComponents.getInstance().connectedVehicleInfoProvider

    /**
     * Set to true to request the warning dialog; nothing here resets it to false.
     */
    val disconnectedWarning = ClearableLiveData<Boolean>()
    val sendCompleted = ClearableLiveData<Boolean>()

    val emailValidators = FormField(listOf(RequiredFieldValidator(R.string.dot_inspection_send_email_hint), FormatValidator()))
    val commentValidators = FormField(listOf(PrintableCharsValidator()))

    private fun isVehicleConnected(): Boolean {
        // Only the CONNECTED state counts as connected; any other state, or a null subject value,
        // is treated as disconnected.
        return this.autoAgentController.vehicleConnectionSubject.value == AutoAgentController.VehicleConnectionState.CONNECTED
    }

    private fun isFormValid(): Boolean {
        // Because && short-circuits, the comment field is validated only when the email field
        // passes.
        return emailValidators.validate() && commentValidators.validate()
    }

    /**
     * When validation fails, nothing is sent and no warning is raised.
     */
    fun onSendClicked() {
        if (isFormValid()) {
            if (isVehicleConnected()) {
                sendLogs()
            } else {
                disconnectedWarning.value = true
            }
        }
    }

    fun sendLogs() {
        // A missing driver or company id ends the send silently: no loading, error or completion
        // event is raised.
        val driver = this.driverManager.currentDriver()
        if (driver == null) {
            return
        }
        val companyId = this.eldState.company.id
        if (companyId == null) {
            return
        }
        // Location, odometer and engine hours are captured when sendLogs is called, before the
        // coroutine and the driver sync run, so the submitted figures reflect that moment.
        val locationData =
            LocationFormatter.format(
                this.eldState,
                this.autoAgentController.hasVehicleData(),
                connectedVehicleInfoProvider.currentState()?.location,
                false,
                this.driverManager.measurementSystem
            )
        val odometer = this.connectedVehicleInfoProvider.engineStatistics().odometerTotal
        val engineHours = this.connectedVehicleInfoProvider.engineStatistics().engineHourTotal

        viewModelScope.launch {
            try {
                setLoading(true)
                // The driver sync must finish before the submit; if it throws, nothing is
                // submitted and the catch block reports the error.
                this@DotInspectionSendCcmtaViewModel.dataSyncManager.syncDriver(driver, "send dot logs")

                val engineCodes = ArrayList<String>()
                val malfunctionCodes = ArrayList<String>()
                var hasUnidentifiedDrivingData = false
                // Every data diagnostic code goes into engineCodes, and an unidentified driving
                // data diagnostic also sets the flag. Example: diagnostics [A,
                // UNIDENTIFIED_DRIVING_DATA_DIAGNOSTIC] give two codes and a true flag. A null
                // subject value leaves the list empty and the flag false.
                this@DotInspectionSendCcmtaViewModel.eldState.getDataDiagnosticsSubject().value?.let { diag ->
                    for (diagnostic in diag) {
                        engineCodes.add(diagnostic.code.code)
                        if (diagnostic.code == EventMalfunctionDiagnosticCode.UNIDENTIFIED_DRIVING_DATA_DIAGNOSTIC) {
                            hasUnidentifiedDrivingData = true
                        }
                    }
                }
                this@DotInspectionSendCcmtaViewModel.eldState.getMalfunctionsSubject().value?.let { mal ->
                    for (malfunction in mal) {
                        malfunctionCodes.add(malfunction.code.code)
                    }
                }

                this@DotInspectionSendCcmtaViewModel.eldServer.eventApi.submitEvent(
                    driver.infoId,
                    companyId,
                    emailValidators.value,
                    commentValidators.value,
                    locationData.latitude,
                    locationData.longitude,
                    locationData.locationDescription,
                    odometer,
                    engineHours,
                    hasUnidentifiedDrivingData,
                    engineCodes,
                    malfunctionCodes,
                    this@DotInspectionSendCcmtaViewModel.eldState.getCanadaEldIdentifier()
                )

                // postValue hands completion to the activity's observer, which shows the success
                // dialog and finishes the screen on OK.
                sendCompleted.postValue(true)
            } catch (e: Throwable) {
                // Cancellation is rethrown so a cleared scope ends the coroutine without being
                // reported as an error; the finally block still clears loading.
                if (e is CancellationException) {
                    throw e
                }
                AppLogger.get().e("DotInspectionSendCcmtaViewModel", e)
                setLoading(false)
                setError(e)
            } finally {
                setLoading(false)
            }
        }
    }
}
