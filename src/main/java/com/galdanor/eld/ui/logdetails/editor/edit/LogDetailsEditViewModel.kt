/*
 * Backs a screen for editing the current day's log details, adding VIN input and vehicle-session
 * handling on top of the base view model. At startup it feeds a combined vehicle-status stream
 * into vehicleInfoLiveData and looks up shipments in the current log interval. Whether shipments
 * exist decides whether the VIN field can be edited and whether the CMV number is required. That
 * editable state is later read back as the manual flag when vehicle log rows are written in a
 * single repository transaction. After a save, finishOnSave chooses between posting finishEvent
 * and posting errorLiveData.
 */
package com.galdanor.eld.ui.logdetails.editor.edit

import android.app.Application
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.galdanor.common.utils.OptionalValue
import com.galdanor.common.utils.skipExceptions
import com.galdanor.eld.state.AppComponents as AppContainer
import com.galdanor.eld.state.AutoAgentController
import com.galdanor.eld.state.connectedvehicle.ConnectedVehicleInfoProvider
import com.galdanor.eld.ui.common.architecture.ClearableLiveData
import com.galdanor.eld.ui.common.architecture.ValidatorGroup
import com.galdanor.eld.ui.logdetails.LogDetailsInfo
import com.galdanor.eld.ui.logdetails.editor.LogDetailsBaseViewModel
import info.CompanyInfo
import info.ConnectedVehicleInfo
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.rxSingle
import logging.Logger
import lornedex.TimelineCalculator
import app.eld.model.VehicleLogData as VehicleLogData2
import time.Clock
import validation.PrintableCharsValidator
import validation.RequiredFieldValidator
import validation.VinLengthValidator

/**
 * driverId and companyId go straight to the base class; logId, driverManager, logRepository and
 * autoAgentController used below come from there.
 */
class LogDetailsEditViewModel(driverId: Long, companyId: Long) : LogDetailsBaseViewModel(driverId, companyId) {

    internal val tag = "LogDetailsEditViewModel"

    /**
     * Both dependencies are taken from the app container singleton during construction, so the
     * container must be set up before this view model is created.
     */
    private val connectedVehicleInfoProvider: ConnectedVehicleInfoProvider =
        AppContainer.getInstance().connectedVehicleInfoProvider
    private val application: Application = AppContainer.getInstance().context

    /**
     * The text of this group is read as the VIN by handleVehicleLogData and hasChanges.
     */
    val validatorGroup: ValidatorGroup =
        ValidatorGroup(listOf(PrintableCharsValidator(), VinLengthValidator(2132018280)))

    val vehicleInfoLiveData: MutableLiveData<ConnectedVehicleInfo> = MutableLiveData()
    val companyInfoLiveData: MutableLiveData<CompanyInfo> = MutableLiveData<CompanyInfo>()
    val finishEvent = ClearableLiveData<Unit>()

    /**
     * Read after a save to choose between finishing and reporting an error; only the skip branch
     * in handleVehicleLogData sets it.
     */
    internal var finishOnSave = false

    init {

        // Validation then runs only when validate() is called from isValid, not on each edit.
        validatorGroup.setValidateOnChange(false)

        // Subscribing and observing both happen on the io scheduler, and the subscription is added
        // to disposables so it is disposed together with the others held there.
        connectedVehicleInfoObservable
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .subscribe(LogDetailsEditViewModelClosure(vehicleInfoLiveData)) { e -> Logger.error(tag, e) }
            .addTo(disposables)

        viewModelScope.launch {
            // The shipment lookup covers only the current log interval, computed from the driver's
            // time settings.
            val currentVehicleLogInterval = TimelineCalculator.currentLogInterval(driverManager.timeSettings)

            val shipments = logRepository.alertDao().findShipments(
                driverId,
                companyId,
                currentVehicleLogInterval.start,
                currentVehicleLogInterval.end
            )

            // With shipments present the VIN field is locked and the CMV number becomes required;
            // otherwise the VIN stays editable and the CMV number is optional.
            if (shipments.isNotEmpty()) {
                validatorGroup.editableState.value = false
                cmvNumberInput.setValidators(listOf(PrintableCharsValidator(), RequiredFieldValidator(2132017903)))
            } else {
                validatorGroup.editableState.value = true
                cmvNumberInput.setValidators(listOf(PrintableCharsValidator()))
            }

            // distinctUntilChanged drops repeated driver lists, mapLatest cancels unfinished work
            // when a new list arrives, and launchIn ties collection to this coroutine's scope.
            logRepository.driverDao().observeDrivers(companyId)
                .distinctUntilChanged()
                .mapLatest(LogDetailsEditViewModelClosure3x1(this@LogDetailsEditViewModel))
                .launchIn(this)
        }
    }

    /**
     * Takes one snapshot of the day's sessions and decides whether to insert a new VehicleLogData
     * row for the entered VIN, with different rules for manual and automatic mode.
     */
    internal suspend fun handleVehicleLogData(vehicleId: String) {
        val logDate = TimelineCalculator.currentLogInterval(driverManager.timeSettings).start
        val vin = validatorGroup.text
        // A null editable state counts as manual; it is false only when shipments were found at
        // startup.
        var isManual = validatorGroup.editableState.value ?: true

        logRepository.withTransaction {
            // first() reads one emission of the observed range instead of collecting it.
            val sessions = logRepository.logDao().observeRange(logId, companyId, logDate).first()
            if (isManual) {
                val hasAuto = sessions.any { !it.isManual }
                val session = sessions.firstOrNull { it.vin == vin }
                // True only when nothing exists yet and both VIN and vehicle id are empty, so
                // there is nothing to record.
                val skipSaving: Boolean = sessions.isEmpty() && vin.isEmpty() && vehicleId.isEmpty()
                if (session == null && hasAuto) {
                    //An automatic session is present for the day but none with this vin, skip saving.
                    finishOnSave = true
                    return@withTransaction
                }
                if (!skipSaving) {
                    //The session is manual in case there is no automatic session with the same vin.
                    isManual = !(session != null && !session.isManual)
                    // Example: vehicleId "" with a matching automatic session uses the driver's
                    // cmvNumber (or "" if null); vehicleId "" in manual mode stays "".
                    val newVehicleId = vehicleId.ifEmpty {
                        //Take the driver vehicle id in case the session is automatic.
                        if (!isManual) driverManager.cmvNumber.orEmpty() else ""
                    }
                    //In case the vehicle ids are different, insert a new session.
                    if (session?.vehicleId != newVehicleId) {
                        // When no session matched, session?.vehicleId is null and never equals
                        // newVehicleId, so a row is always inserted.
                        logRepository.logDao().insert(
                            VehicleLogData2(
                                logId,
                                companyId,
                                logDate,
                                vin,
                                newVehicleId,
                                isManual,
                                Clock.now(),
                                false
                            )
                        )
                        // Refreshes statuses for this VIN after the new row is written.
                        logRepository.logDao().updateStatuses(logId, companyId, logDate, listOf(vin))
                    }
                }
            } else {
                //The session is automatic. If vehicle ids are different, insert the new session.
                val session1 = sessions.firstOrNull { it.vin == vin }
                // In automatic mode a row is inserted only for an existing session with this VIN
                // whose vehicle id differs; without a match nothing is inserted here.
                if (session1 != null && session1.vehicleId != vehicleId) {
                    logRepository.logDao().insert(
                        VehicleLogData2(
                            logId,
                            companyId,
                            logDate,
                            vin,
                            vehicleId,
                            false,
                            Clock.now(),
                            false
                        )
                    )
                }

                // Without a driver for logId the remaining steps are skipped, but the insert above
                // stays part of the transaction.
                val driver = driverManager.getDriver(logId) ?: return@withTransaction
                val activeSession = autoAgentController.hasVehicleData()

                // Only while the auto agent reports vehicle data is the record keyed by the
                // driver's infoId also compared and replaced.
                if (activeSession) {
                    val newSession = logRepository.logDao().findVersion(driver.infoId, companyId, vin, logDate)
                    if (newSession != null && newSession.vehicleId != vehicleId) {
                        logRepository.logDao().insert(
                            VehicleLogData2(
                                driver.infoId,
                                companyId,
                                logDate,
                                vin,
                                vehicleId,
                                false,
                                Clock.now(),
                                false
                            )
                        )
                    }
                }
            }
        }
    }

    /**
     * The base result is passed into a coroutine through rxSingle, so the outer Single emits
     * whatever that block returns.
     */
    override fun loadLogDetails(): Single<LogDetailsInfo> {
        return super.loadLogDetails().flatMap { logDetailsInfo ->
            rxSingle(block = LogDetailsEditViewModelGetLogDetailsInfoClosure1x1(this, logDetailsInfo))
        }
    }

    private val connectedVehicleInfoObservable: Observable<ConnectedVehicleInfo>
        get() {
            val engineStatisticsObservable = connectedVehicleInfoProvider.observeEngineStatistic()

            // Each optional vehicle is turned into its engineRunning stream wrapped in
            // OptionalValue; with no vehicle, a single empty value is emitted.
            val ignitionStatusObservable = connectedVehicleInfoProvider.observeConnectedVehicle().flatMap { opt ->
                if (opt.isPresent) {
                    opt.get().engineRunning.map { OptionalValue.of(it) }
                } else {
                    Observable.just(OptionalValue.empty<Boolean>())
                }
            }

            // combineLatest emits nothing until all four sources have emitted once, then emits
            // again on each change from any of them.
            return Observable.combineLatest(
                autoAgentController.connectionStateSubject,
                autoAgentController.vehicleDataSubject,
                engineStatisticsObservable,
                ignitionStatusObservable,
                { state, currentVehicleInfo, engineStatistic, ignitionStatus ->
                    ConnectedVehicleInfo.create(
                        state, currentVehicleInfo.value as AutoAgentController.VehicleSnapshot?,
                        engineStatistic, ignitionStatus.value
                    )
                }
            )
        }

    override fun hasChanges(): Boolean {
        // Falls back to an empty VIN when details are not loaded, so any typed VIN then counts as
        // a change.
        val vin = logDetailsLiveData.value?.vin.orEmpty()
        val newVin = validatorGroup.text
        return super.hasChanges() || vin != newVin
    }

    override fun saveLogDetails(cmvNumber: String, shippingId: String, trailerIds: String) {
        // Runs on the IO dispatcher; setLoading(false) is reached after skipExceptions returns.
        viewModelScope.launch(Dispatchers.IO) {
            setLoading(true)
            skipExceptions(
                tag,
                block = LogDetailsEditViewModelUpdateLogDetailsClosure1x1(
                    this@LogDetailsEditViewModel,
                    cmvNumber,
                    shippingId,
                    trailerIds
                )
            )
            setLoading(false)
            // When finishOnSave is false, the error flag is posted instead of finishing.
            if (finishOnSave) {
                finishEvent.postValue(Unit)
            } else {
                errorLiveData.postValue(true)
            }
        }
    }

    override fun isValid(): Boolean {
        // Because of short-circuiting, the VIN validators run only when the base checks pass.
        return super.isValid() && validatorGroup.validate()
    }
}
