/*
 * Turns the device connection, location permission and pridatra status held by the app's shared
 * services into three LiveData values for the dashboard. The init block sets the device and
 * location values right away. It then collects two combined flows in viewModelScope. One flow
 * recomputes the device state whenever any of six connection, log or subscription sources emits.
 * The other recomputes the location state and derives the pridatra state from it. Both
 * recomputations read the current state back from the services rather than using the emitted
 * values, so emissions act only as triggers, and collection ends when viewModelScope is cancelled.
 */
package com.galdanor.eld.ui.dashboard.eldstatus

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.galdanor.eld.state.AppComponents
import com.galdanor.eld.state.DeviceProviderType
import com.galdanor.eld.state.ELDSystem
import com.galdanor.eld.state.EldState
import com.galdanor.eld.state.location.ReactiveLocationService
import com.galdanor.eld.state.location.ReactiveLocationServiceState
import com.galdanor.eld.ui.common.architecture.BaseViewModel
import pridatra.PridatraStatusInfo
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.asFlow

class EldStatusViewModel : BaseViewModel() {

    /**
     * Every service comes from AppComponents.getInstance(), and each state below is recomputed
     * from these services rather than kept here.
     */
    private val eldState: EldState = AppComponents.getInstance().eldState
    private val autoAgentController = AppComponents.getInstance().autoAgentController
    private val reactiveLocationService = AppComponents.getInstance().reactiveLocationService
    private val driverManager = AppComponents.getInstance().driverManager
    private val vehicleService = AppComponents.getInstance().diagnostics
    private val pridatraManager = AppComponents.getInstance().pridatraManager

    /**
     * Each of these is written only from init and from flows collected in viewModelScope, which
     * runs on the main dispatcher as setting LiveData.value requires.
     */
    private val deviceConnectionState = MutableLiveData<EldStatusInfo.DeviceConnectionState>()
    private val locationServiceState = MutableLiveData<EldStatusInfo.LocationServiceState>()
    private val pridatraState = MutableLiveData<PridatraState>()


    init {
        // Set before any flow collects, because combine emits nothing until every source has
        // emitted once, so observers still get a value if some source stays silent.
        locationServiceState.value = resolveLocationServiceState(reactiveLocationService.gpsState)
        deviceConnectionState.value = resolveDeviceConnectionState()

        viewModelScope.launch {
            // The lambda discards all six values, so once each source has emitted at least once,
            // any later emission from any of them triggers a full recompute.
            combine(
                autoAgentController.getConnectionStateSubject().asFlow(),
                autoAgentController.getVehicleConnectionSubject().asFlow(),
                autoAgentController.getVehicleDataSubject().asFlow(),
                autoAgentController.getConnectingSubject().asFlow(),
                eldState.observeLogInformation().asFlow(),
                vehicleService.observeSubscriptionActive().asFlow()
            ) {
                true
            }.onEach {
                deviceConnectionState.value = resolveDeviceConnectionState()
            }.launchIn(this)

            // The pridatra state depends on the location state, so both are set together from one
            // computed location state to keep them consistent.
            combine(
                reactiveLocationService.gpsStateStream.asFlow(),
                pridatraManager.stateFlow
            ) { _, pridatraState ->
                // The emitted location state only triggers the update; the current state is read again
                val locationServiceState = resolveLocationServiceState(reactiveLocationService.gpsState)
                this@EldStatusViewModel.locationServiceState.value = locationServiceState
                this@EldStatusViewModel.pridatraState.value =
                    PridatraStatusInfo.create(pridatraState, locationServiceState).get()
            }.launchIn(this)
        }

            // Runs once per view model, after the collectors are launched, so the resulting
            // pridatra state change reaches the flow collected above.
            driverManager.currentDriver()?.let { pridatraManager.requestVehicleUpdate(it) }
    }

    fun getDeviceConnectionStateLiveData(): MutableLiveData<EldStatusInfo.DeviceConnectionState> {
        return deviceConnectionState
    }

    fun getPridatraStateLiveData(): MutableLiveData<PridatraState> {
        return pridatraState
    }

    fun getLocationServiceStateLiveData(): MutableLiveData<EldStatusInfo.LocationServiceState> {
        return locationServiceState
    }

    /**
     * Only the first problem from ELDSystem.collectProblems is used, so that list's order sets
     * priority: for [VEHICLE_CONNECTING, NO_CONNECTION] the result is VEHICLE_CONNECTING. An empty
     * list gives OK_USB when the provider type is USB and OK_WIFI otherwise.
     */
    private fun resolveDeviceConnectionState(): EldStatusInfo.DeviceConnectionState {
        val problem = ELDSystem.collectProblems(
            eldState,
            autoAgentController,
            driverManager,
            reactiveLocationService,
            vehicleService
        ).getOrNull(0) ?: return if (autoAgentController.providerType == DeviceProviderType.USB) {
            EldStatusInfo.DeviceConnectionState.OK_USB
        } else {
            EldStatusInfo.DeviceConnectionState.OK_WIFI
        }

        return when (problem) {
            ELDSystem.Problem.NO_CONNECTION -> EldStatusInfo.DeviceConnectionState.NO_CONNECTION
            ELDSystem.Problem.UNKNOWN_VEHICLE -> EldStatusInfo.DeviceConnectionState.UNKNOWN_VEHICLE
            ELDSystem.Problem.UPDATE_REQUIRED_APPLICATION -> EldStatusInfo.DeviceConnectionState.UPDATE_REQUIRED_APPLICATION
            ELDSystem.Problem.UPDATE_REQUIRED_FIRMWARE -> EldStatusInfo.DeviceConnectionState.UPDATE_REQUIRED_FIRMWARE
            ELDSystem.Problem.UPDATE_LOG_DETAILS_REQUIRED -> EldStatusInfo.DeviceConnectionState.UPDATE_LOG_DETAILS_REQUIRED
            ELDSystem.Problem.CONNECTION_SLAVE -> EldStatusInfo.DeviceConnectionState.CONNECTION_SLAVE
            ELDSystem.Problem.UNSUPPORTED_DEVICE -> EldStatusInfo.DeviceConnectionState.UNSUPPORTED_DEVICE
            ELDSystem.Problem.VEHICLE_CONNECTING -> EldStatusInfo.DeviceConnectionState.VEHICLE_CONNECTING
            ELDSystem.Problem.VEHICLE_NOT_SUPPORTED -> EldStatusInfo.DeviceConnectionState.VEHICLE_NOT_SUPPORTED
            ELDSystem.Problem.SUBSCRIPTION_NOT_ACTIVE -> EldStatusInfo.DeviceConnectionState.SUBSCRIPTION_INACTIVE
            ELDSystem.Problem.USB_NO_PERMISSION -> EldStatusInfo.DeviceConnectionState.USB_NO_PERMISSION
            // Both remote service problems map to one UI state.
            ELDSystem.Problem.USB_REMOTE_SERVICE_OUTDATED,
            ELDSystem.Problem.USB_REMOTE_SERVICE_UNSUPPORTED -> EldStatusInfo.DeviceConnectionState.USB_WRONG_REMOTE_SERVICE
            ELDSystem.Problem.MALFORMED_VEHICLE_DATA -> EldStatusInfo.DeviceConnectionState.MALFORMED_VEHICLE_DATA
            else -> if (autoAgentController.providerType == DeviceProviderType.USB) {
                EldStatusInfo.DeviceConnectionState.OK_USB
            } else {
                EldStatusInfo.DeviceConnectionState.OK_WIFI
            }
        }
    }

    /**
     * The checks are ordered. A missing coarse permission wins over everything, then missing
     * background and precise permission together, then each of those alone. The provider state is
     * consulted only when all three permissions are granted. Example: coarse granted, background
     * denied and precise granted gives FOREGROUND_ONLY_PERMISSION.
     */
    private fun resolveLocationServiceState(locationServiceState: ReactiveLocationServiceState): EldStatusInfo.LocationServiceState {
        val hasPermission = locationServiceState.hasBackgroundGpsPermission
        val hasErrorAssets = locationServiceState.hasGpsPrecisionPermission
        val hasIOS = locationServiceState.hasCoarseGpsPrecisionPermission

        return when {
            !hasIOS -> EldStatusInfo.LocationServiceState.NO_PERMISSION
            !hasPermission && !hasErrorAssets -> EldStatusInfo.LocationServiceState.NO_PRECISE_NO_BACKGROUND_GPS_PERMISSION
            !hasPermission -> EldStatusInfo.LocationServiceState.FOREGROUND_ONLY_PERMISSION
            !hasErrorAssets -> EldStatusInfo.LocationServiceState.NO_PRECISE_GPS
            else -> when (locationServiceState.gpsProviderState) {
                ReactiveLocationService.GpsProviderState.NO_SERVICE -> EldStatusInfo.LocationServiceState.NO_SERVICE
                ReactiveLocationService.GpsProviderState.GPS_REQUIRED -> EldStatusInfo.LocationServiceState.GPS_REQUIRED
                else -> EldStatusInfo.LocationServiceState.ENABLED
            }
        }
    }
}
