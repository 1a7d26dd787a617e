/*
 * Backs the log-details step of sign-in. It pre-fills the vehicle, shipping document and trailer
 * numbers, saves what the driver enters, and then hands the driver record to the login handler.
 * loadLogDetails reads the current status record and falls back to the stored log information.
 * resolveLogDetails then picks a vehicle number, either by VIN or by the most recently used
 * vehicle. Motion status drives isMoving, which pauses prompts. The login handler is bound in init
 * and unbound in onCleared, and it calls back into this class through LandingCallbacks.
 */
package com.galdanor.eld.ui.landing.logdetails

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.eld.model.Log2 as LogEntry
import com.galdanor.eld.state.EldState
import com.galdanor.eld.state.systemnotifications.SystemNotification
import com.galdanor.eld.ui.common.architecture.pausableBy
import com.galdanor.eld.ui.landing.LandingCallbacks
import com.galdanor.eld.ui.landing.LoginBinder
import com.galdanor.eld.ui.landing.LoginHandler
import com.galdanor.eld.ui.landing.signin.SignInData
import com.galdanor.eld.ui.logdetails.LogDetailsInfo
import com.galdanor.eld.ui.logdetails.editor.LogDetailsBaseViewModel
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.rx2.awaitSingleOrNull
import kotlinx.coroutines.rx2.rxMaybe
import kotlinx.coroutines.rx2.rxSingle
import livedata.SingleLiveEvent
import logging.Logger
import time.Clock
import eld.vehicle.EldVehicle

class LogDetailsLogInViewModel(
    private val signInData: SignInData,
) : LogDetailsBaseViewModel(signInData.driverId, signInData.companyId), LandingCallbacks {

    private val driverId = signInData.driverId
    private val loginRequired = SingleLiveEvent<Boolean>()
    private val promptData = MutableLiveData<SystemNotification>()
    private val isMoving = MutableLiveData<Boolean>()
    /**
     * The handler gets this view model as its LandingCallbacks, so its progress, prompt and
     * refresh calls arrive in the overrides at the end of the class.
     */
    private val loginHandler: LoginBinder = LoginHandler(driverId, this, viewModelScope)

    init {
        loginHandler.bind()
        // Every status except STATIONARY counts as moving. The result is observed on the main
        // thread because setMovingState assigns LiveData.value directly.
        eldState.observeMotionStatus()
            .map { it != EldState.MotionStatus.STATIONARY }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(::setMovingState, ::logMotionError)
            .addTo(disposables)
    }

    private fun setMovingState(b: Boolean) {
        isMoving.value = b
    }

    private fun logMotionError(it: Throwable) {
        Logger.error(it)
    }

    /**
     * Loads the vehicle number, shipping document and trailer numbers for the current log.
     */
    override fun loadLogDetails(): Single<LogDetailsInfo> {
        // The stored log supplies the fallback vehicle number (cmvNumber, or empty if null) and
        // the fallback shipping and trailer values.
        val log = eldState.loadLogInformation(driverId)
        val defaultVehicleId = log.cmvNumber.orEmpty()
        // If the status lookup at the current time completes empty, the default info is used:
        // empty vehicle fields plus the log's shipping document and trailer numbers.
        return logRepository.ecmDao().observeStatusRecord(driverId, companyId, Clock.now())
            .map { logEntry -> createInfoFromLog(logEntry) }
            .toSingle(LogDetailsInfo("", "", log.shippingDocumentNumber, log.trailerNumbers))
            .flatMap { resolveLogDetails(defaultVehicleId, it) }
    }

    /**
     * Uses the vehicle known for the emulated or connected VIN, otherwise the last used vehicle.
     */
    private fun resolveLogDetails(
        defaultVehicleId: String,
        logDetailsInfo: LogDetailsInfo,
    ) : Single<LogDetailsInfo> {
        // An emulation VIN takes precedence over the connected vehicle's VIN.
        val vin = signInData.emulationModeData?.vin
            ?: autoAgentController.vehicleDataSubject.value?.value?.vin

        // With no usable VIN, the most recently updated vehicle known to the repository is chosen
        // instead.
        return if (vin.isNullOrEmpty()) {
            rxSingle {
                val lastEvent = logRepository.eventDao().observeEvent(driverId, companyId, Clock.now()).awaitSingleOrNull()
                val eventVehicle = lastEvent?.let { event ->
                    logRepository.logDao().findByKey(driverId, companyId, event.vin.orEmpty())
                }
                // lastVehicle is the first value emitted by the flow. When both vehicles have the
                // same lastUpdateDateTime, the event's vehicle is kept, because only a strictly
                // later lastVehicle replaces it.
                val lastVehicle = logRepository.logDao().observeCount(driverId, companyId).first()
                // The more recent of both vehicles wins
                val vehicle = if (eventVehicle == null ||
                    lastVehicle != null && lastVehicle.lastUpdateDateTime > eventVehicle.lastUpdateDateTime
                ) lastVehicle else eventVehicle
                val vehicleId = vehicle?.vehicleId
                // A null or empty vehicle id falls back to the log's cmvNumber.
                if (vehicleId.isNullOrEmpty()) defaultVehicleId else vehicleId
            }.map { lastVehicleId ->
                createInfoWithLastVehicleId(logDetailsInfo, lastVehicleId)
            }
        } else {
            // The certificate for this company and VIN supplies the fleet-manager CMV number,
            // which is preferred over every other source.
            val logDetailsWithVIN = rxMaybe {
                logRepository.certificateDao().findCertificate(companyId, vin)
            }.map { eldVehicle ->
                createInfoFromData(logDetailsInfo, eldVehicle)
            }
            // Fallback: the vehicle id stored for this VIN. If there is none, the log's cmvNumber
            // is used.
            val logDetailsWithLastVehicleId = rxMaybe {
                logRepository.logDao().findByKey(driverId, companyId, vin)
            }
                .map { vehicleData -> vehicleData.vehicleId }
                .toSingle(defaultVehicleId)
                .map { vehicleId -> createInfoWithVehicleId(logDetailsInfo, vehicleId) }
            // rxMaybe blocks run only when subscribed, so the stored-vehicle query runs only if
            // the certificate lookup completes empty.
            logDetailsWithVIN.switchIfEmpty(logDetailsWithLastVehicleId)
        }
    }


    /**
     * Each builder leaves the first field empty and copies shipping and trailer numbers from the
     * incoming info; only the vehicle field differs.
     */
    private fun createInfoFromData(logDetailsInfo: LogDetailsInfo, eldVehicle: EldVehicle) = LogDetailsInfo(
        "",
        eldVehicle.fleetManagerProvidedCmvNumber,
        logDetailsInfo.shippingDocumentNumber,
        logDetailsInfo.trailerNumbers
    )

    private fun createInfoWithVehicleId(
        logDetailsInfo: LogDetailsInfo,
        vehicleId: String
    ) = LogDetailsInfo(
        "",
        vehicleId,
        logDetailsInfo.shippingDocumentNumber,
        logDetailsInfo.trailerNumbers
    )

    private fun createInfoWithLastVehicleId(
        logDetailsInfo: LogDetailsInfo,
        lastVehicleId: String
    ) = LogDetailsInfo(
        "",
        lastVehicleId,
        logDetailsInfo.shippingDocumentNumber,
        logDetailsInfo.trailerNumbers
    )

    /**
     * Both leading fields stay empty here; resolveLogDetails fills in the vehicle field
     * afterwards.
     */
    private fun createInfoFromLog(logEntry: LogEntry) = LogDetailsInfo(
        "",
        "",
        logEntry.shippingDocumentNumber,
        logEntry.trailerNumbers
    )

    val loginRequiredLiveData: LiveData<Boolean>
        get() = loginRequired

    val isInEmulationMode: Boolean
        get() = signInData.emulationModeData != null

    /**
     * The value is read from the handler at access time and is not observable.
     */
    val isLoggedInLiveData: Boolean
        get() = loginHandler.hasCompany()

    /**
     * Each read calls pausableBy again on promptData and isMoving.
     */
    val promptLiveData: LiveData<SystemNotification>
        get() = promptData.pausableBy(isMoving)

    override fun saveLogDetails(
        cmvNumber: String,
        shippingId: String,
        trailerIds: String
    ) {
        val carInfo = autoAgentController.getVehicleData()?.carInfo
        // VIN precedence: emulation VIN, then the connected car's VIN, then the VIN in the stored
        // log information.
        var vin = if (signInData.emulationModeData != null) {
            signInData.emulationModeData.vin
        } else {
            if (carInfo != null) carInfo.vin else eldState.loadLogInformation(driverId).vin
        }

        // The save completes first and then the driver lookup runs. Success passes the driver to
        // login, an error goes to handleUpdateError, and an empty result goes to
        // handleDriverNotFound. Loading is set on subscribe and is not cleared here on success.
        disposables.add(
            eldStateLogic.updateLogDetailsAsync(vin, cmvNumber, shippingId, trailerIds)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .andThen(logRepository.driverDao().observeDriverById(driverId))
                .doOnSubscribe { loading -> markLoading(loading) }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(loginHandler::login, ::handleUpdateError, ::handleDriverNotFound)
        )
    }

    /**
     * The subscription argument is ignored; it only marks loading.
     */
    private fun markLoading(loading: Any?) {
        setLoading(true)
    }

    private fun handleUpdateError(throwable: Throwable) {
        Logger.error("LogDetailsLogInViewModel", throwable)
        setLoading(false)
    }

    private fun handleDriverNotFound() {
        Logger.warn("LogDetailsLogInViewModel", "Unable to find driver with id in database %s", driverId)
        // Signals the UI through the shared error flag before loading is cleared.
        errorLiveData.value = true
        setLoading(false)
    }

    override fun showProgress() {
        setLoading(true)
    }

    override fun hideProgress() {
        setLoading(false)
    }

    override fun showPrompt(prompt: SystemNotification) {
        // postValue lets the handler report prompts from any thread.
        promptData.postValue(prompt)
    }

    override fun refreshPrompts() {
        // Emits a single-shot event telling the screen that login is required.
        loginRequired.postValue(true)
    }

    override fun onCleared() {
        super.onCleared()
        // Pairs with bind() in init, so the handler is released with the view model.
        loginHandler.unbind()
    }
}
