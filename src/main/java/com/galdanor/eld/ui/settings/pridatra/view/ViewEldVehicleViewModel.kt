/*
 * Maps the current driver's vehicle, combined with the ELD state's VIN stream, into uiData, and
 * gates the edit and make-request clicks on that data. A pending bypass request turns a click into
 * a blocked signal. Otherwise navigation fires at once if the manager already holds a current
 * vehicle, or after a successful sync that drives the base class loading and error hooks. Nothing
 * is observed unless vehicleId and eldId are both non-null.
 */
package com.galdanor.eld.ui.settings.pridatra.view

import android.app.Application
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.galdanor.eld.state.AppComponents
import com.galdanor.eld.state.DriverManager
import com.galdanor.eld.state.EldState
import com.galdanor.eld.state.pridatra.PridatraManager
import com.galdanor.eld.ui.common.architecture.BaseViewModel
import com.galdanor.eld.ui.common.architecture.ClearableLiveData
import com.galdanor.eld.ui.utils.TransponderUtils
import database.AppDatabase
import livedata.SingleLiveEvent
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.asFlow
import model.formatLicensingState
import eld.vehicle.EldVehicle

/**
 * Shows the vehicle selected for the current driver, and routes edit and bypass-request actions
 * once that vehicle is known to the Pridatra manager.
 */
internal class ViewEldVehicleViewModel : BaseViewModel() {
    private val application: Application
    private val vehicleRepository: AppDatabase
    private val vehicleId: Long?
    private val eldId: Long?
    private val driverManager: DriverManager
    private val eldState: EldState
    private val pridatraManager: PridatraManager

    /**
     * Null means neither a vehicle nor a VIN is known; a non-null value with null eldVehicleUiData
     * means only a VIN is known.
     */
    val uiData = MutableLiveData<UiData?>()
    val requestSent = ClearableLiveData<Boolean>()

    /**
     * These two are set instead of navigating when the shown vehicle has a pending bypass request.
     */
    val makeRequestBlocked = ClearableLiveData<Boolean>()
    val editBlocked = ClearableLiveData<Boolean>()

    val editNavigation = SingleLiveEvent<Unit>()
    val makeRequestNavigation = SingleLiveEvent<Unit>()

    init {
        val components = AppComponents.instance
        driverManager = components.driverManager
        eldState = components.eldState
        vehicleRepository = components.database
        application = components.context
        pridatraManager = components.pridatraManager

        vehicleId = driverManager.currentDriver?.infoId
        eldId = eldState.company.id

        if (vehicleId != null && eldId != null) {
            // combine emits only after both streams have produced a value, then again whenever
            // either one changes, so the screen refreshes on both vehicle and VIN updates.
            pridatraManager.observeVehicle().combine(eldState.getVinSubject().asFlow()) { vehicle, vin ->
                vehicle to vin
            }.onEach { (vehicle, optionalVin) ->
                handleVehicle(vehicle, optionalVin.value)
            }.launchIn(viewModelScope)

            driverManager.currentDriver?.let { pridatraManager.requestVehicleUpdate(it) }
        }
    }

    private suspend fun handleVehicle(vehicle: EldVehicle?, vin: String?) {
        if (vehicle != null) {
            // A vehicle without a plate jurisdiction is looked up as -1.
            val setting = vehicleRepository.settingDao().findSetting(vehicle.licensePlateJurisdiction ?: -1L)

            // The VIN shown here is the vehicle's own, not the subject's; CVOR appears only when
            // the vehicle uses it, and the jurisdiction is null when no setting matches.
            uiData.value = UiData(
                vin = vehicle.vin,
                eldVehicleUiData = EldVehicleUiData(
                    fleetManagerCmvNumber = vehicle.fleetManagerProvidedCmvNumber,
                    cvor = if (vehicle.isUsingCvor) eldState.company.cvor else null,
                    licensePlateNumber = vehicle.licensePlateNumber,
                    licensePlateJurisdiction = setting?.let { formatLicensingState(it, application) },
                    transponder = TransponderUtils.joinTransponderNames(vehicle.transpondersList),
                    photo = vehicle.photo?.link,
                    requestStatusUi = vehicle.pridatraInfo.subscriptionStatusInPridatra,
                    isDataRequired = vehicle.pridatraInfo.isDataRequired,
                    hasPendingBypassRequest = vehicle.pridatraInfo.hasPendingBypassRequest
                )
            )
        } else if(vin != null) {
            // There is no vehicle yet, so only the VIN from the ELD state is shown.
            uiData.value = UiData(vin, null)
        } else {
            uiData.value = null
        }
    }

    private fun hasPendingBypassRequest(): Boolean {
        // False when uiData or its vehicle details are null, so clicks are not blocked before data
        // arrives.
        return uiData.value?.eldVehicleUiData?.hasPendingBypassRequest == true
    }

    fun hasVin(): Boolean {
        return uiData.value?.vin != null
    }

    fun onEditClick() {
        if (hasPendingBypassRequest()) {
            editBlocked.value = true
            return
        }
        viewModelScope.launch {
            val action = {
                editNavigation.setValue(Unit)
            }

            // Navigates immediately when the manager already has a vehicle; otherwise it syncs
            // first and navigates only if the update succeeds.
            if (pridatraManager.getCurrentVehicle() != null) {
                action()
            } else {
                syncVehicle(action)
            }
        }
    }

    fun onMakeRequestClick() {
        if (hasPendingBypassRequest()) {
            makeRequestBlocked.value = true
            return
        }
        viewModelScope.launch {
            val action = {
                makeRequestNavigation.setValue(Unit)
            }

            if (pridatraManager.getCurrentVehicle() != null) {
                action()
            } else {
                syncVehicle(action)
            }
        }
    }

    /**
     * Runs action only when updateVehicle returns true; a false result ends with no navigation and
     * no error.
     */
    private suspend fun syncVehicle(action: () -> Unit) {
        try {
            setLoading(true)
            val isSuccessful = pridatraManager.updateVehicle(driverManager.currentDriver)
            if (isSuccessful) {
                action()
            }
        } catch (e: Throwable) {
            // Cancellation is rethrown so the coroutine ends as cancelled instead of being
            // reported through setError.
            if (e is CancellationException) {
                throw e
            }
            setError(e)
        } finally {
            // Cleared in finally so the loading state ends on success, failure and cancellation
            // alike.
            setLoading(false)
        }
    }

    fun onRequestSent() {
        requestSent.value = true
    }
}
