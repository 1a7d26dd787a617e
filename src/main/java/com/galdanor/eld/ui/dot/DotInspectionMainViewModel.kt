/*
 * Backs the DOT inspection start screen by watching a record for the current driver's company,
 * validating that record against the driver's operating zone, and posting one-shot events to begin
 * an inspection or send logs. The init coroutine stores each new record in inspectionState, and
 * validate later reads it, so both actions fail validation until the first non-null record
 * arrives. Beginning an inspection in a Canadian zone also requests an auth value from the server
 * and stores it in EldState. onCleared resets that value to null.
 */
package com.galdanor.eld.ui.dot

import androidx.annotation.StringRes
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.galdanor.common.utils.skipExceptions
import com.galdanor.eld.R
import com.galdanor.eld.repository.OperatingZone
import com.galdanor.eld.state.AppComponents
import com.galdanor.eld.state.EldState
import com.galdanor.eld.ui.common.architecture.BaseViewModel
import com.galdanor.eld.ui.common.architecture.ClearableLiveData
import database.EldCertChecker
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.await
import location.LocationFormatter
import app.eld.model.Company2
import livedata.SingleLiveEvent

class DotInspectionMainViewModel : BaseViewModel() {
    private val driverManager = AppComponents.getInstance().driverManager
    private val eldState = AppComponents.getInstance().eldState
    private val inspectionRepository = AppComponents.getInstance().database
    private val eldServer = AppComponents.getInstance().eldServer
    private val autoAgentController = AppComponents.getInstance().autoAgentController
    private val connectedVehicleInfoProvider = AppComponents.getInstance().connectedVehicleInfoProvider

    private val driver = driverManager.currentDriver

    /**
     * Latest record from the observed flow. It stays null until the first emission, and validate
     * returns false while it is null.
     */
    private var inspectionState: Company2? = null

    /**
     * Captured once at construction. By contrast, validate and the init flow read
     * driver.info.operatingZone afresh each time.
     */
    val operatingZone: OperatingZone? = driver?.info?.operatingZone

    val validationMessage = ClearableLiveData<Int>()

    val beginInspectionEvent = SingleLiveEvent<Boolean>()
    val sendLogsEvent = SingleLiveEvent<Boolean>()
    val sendLogsFallbackEvent = SingleLiveEvent<Boolean>()
    val readyState = MutableLiveData<Boolean>()

    init {
        viewModelScope.launch {
            // A missing driver or company id throws inside the launched coroutine, which stops it
            // before observation starts, so readyState is never posted.
            checkNotNull(driver) { "Driver is null" }
            val companyId = eldState.company.id ?: error("Company id is null")
            // filterNotNull drops empty emissions and distinctUntilChanged skips equal consecutive
            // records, so the profile refresh below runs only when the record actually changes.
            inspectionRepository.driverDao().observeDrivers(companyId).filterNotNull().distinctUntilChanged().onEach {
                inspectionState = it
                val operatingZone = driver.info.operatingZone
                val inspection = inspectionState
                // The company does not allow operating in the driver's zone
                if (EldCertChecker.isUsa(operatingZone) && inspection?.operatingInUsa == false ||
                    EldCertChecker.isCanada(operatingZone) && inspection?.operatingInCanada == false
                ) {
                    // If the company does not allow the driver's zone, the driver profile is
                    // refetched and applied through applyDriverData. Any failure is swallowed.
                    skipExceptions {
                        eldServer.authApi.getDriverProfile(driver.infoId).doOnSuccess(driverManager::applyDriverData).await()
                    }
                }
            }.launchIn(this)
            // launchIn starts collection as a child coroutine and returns at once, so readyState
            // is posted without waiting for the first record.
            readyState.postValue(eldState.isEmulation)
        }
    }

    /**
     * Example: the driver's zone is in the USA and the record has operatingInUsa false. validate
     * then posts dot_inspection_error_cross_border_usa, refreshes the driver profile, and returns
     * false.
     */
    private suspend fun validate(): Boolean {
        val driver = driver ?: return false
        val inspectionState = inspectionState ?: return false
        val crossBorder =
            when {
                EldCertChecker.isUsa(driver.info.operatingZone) && !inspectionState.operatingInUsa -> R.string.dot_inspection_error_cross_border_usa
                EldCertChecker.isCanada(driver.info.operatingZone) && !inspectionState.operatingInCanada -> R.string.dot_inspection_error_cross_border_canada
                else -> null
            }
        if (crossBorder != null) {
            validationMessage.postValue(crossBorder)
            skipExceptions {
                eldServer.authApi.getDriverProfile(driver.infoId).doOnSuccess(driverManager::applyDriverData).await()
            }
            return false
        }
        return true
    }

    private suspend fun requestCCMTAAuthValue() {
        // Clearing the value first means a skipped or failed request leaves null rather than a
        // stale value from an earlier request.
        eldState.setAuthValue(null)
        if (driver == null) return
        val connectedVehicleState = connectedVehicleInfoProvider.connectedVehicleState
        val requestLatLng =
                LocationFormatter.format(
                    eldState = eldState,
                    hasVehicleData = autoAgentController.hasVehicleData(),
                    location = connectedVehicleState?.location,
                    isActiveDriver = false,
                    measurementSystem = driverManager.measurementSystem,
                )
        val requestLatitude = requestLatLng.latitude
        val requestLongitude = requestLatLng.longitude
        val requestOdometer = connectedVehicleInfoProvider.engineStatistic.odometerTotal
        val requestEngineHours = connectedVehicleInfoProvider.engineStatistic.engineHourTotal

        // If getEventCode throws, skipExceptions swallows the error and the auth value stays null.
        skipExceptions("DotInspectionMainViewModel") {
            val authValue =
                eldServer.eventApi.getEventCode(
                    driver.infoId,
                    requestLatitude,
                    requestLongitude,
                    requestOdometer,
                    requestEngineHours,
                )
            eldState.setAuthValue(
                EldState.EldAuthValueData(
                    authValue = authValue,
                    requestLatitude = requestLatitude,
                    requestLongitude = requestLongitude,
                    requestOdometer = requestOdometer,
                    requestEngineHours = requestEngineHours,
                ),
            )
        }
    }

    fun onBeginInspectionClick() {
        viewModelScope.launch {
            if (validate()) {
                beginInspectionEvent.postValue(true)
                // The auth request runs after the event is posted, so the inspection screen may
                // open before the value is set. It uses the zone captured at construction.
                operatingZone?.let { operatingZone ->
                    if (EldCertChecker.isCanada(operatingZone)) {
                        requestCCMTAAuthValue()
                    }
                }
            }
        }
    }

    fun onSendLogsClick() {
        viewModelScope.launch {
            if (validate()) {
                // Any zone other than the USA, including a null zone, gets the fallback event.
                if (operatingZone != null && EldCertChecker.isUsa(operatingZone)) {
                    sendLogsEvent.postValue(true)
                } else {
                    sendLogsFallbackEvent.postValue(true)
                }
            }
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Resets the auth value so it does not outlive this screen's view model.
        eldState.setAuthValue(null)
    }
}
