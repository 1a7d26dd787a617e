/*
 * Loads one log's details on an IO coroutine, seeds two validated form fields from the stored
 * shipping document and trailer numbers, and publishes the log info, documents and co-driver
 * sessions as LiveData. After the first load it keeps observing vehicle log data for the log's
 * interval and rebuilds the connection entries on each emission. Saving validates both fields,
 * then writes them either through the live state logic, when the log starts at the current
 * interval, or into the stored status record followed by a driver log sync. savedSignal brackets
 * the save so isBusy can ignore repeated clicks.
 */
package com.galdanor.eld.ui.log.info.edit

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.galdanor.common.utils.skipExceptions
import com.galdanor.eld.state.AutoAgentController
import com.galdanor.eld.state.DriverManager
import com.galdanor.eld.state.AppComponents as EldComponent
import com.galdanor.eld.state.EldState
import com.galdanor.eld.state.EldStateLogic
import com.galdanor.eld.state.LogId
import com.galdanor.eld.state.connectedvehicle.ConnectedVehicleInfoProvider
import com.galdanor.eld.state.datasync.DataSyncManager
import com.galdanor.eld.ui.common.architecture.BaseViewModel
import com.galdanor.eld.ui.common.architecture.ClearableLiveData
import com.galdanor.eld.ui.common.architecture.FormField
import com.galdanor.eld.ui.documents.DocumentItem
import com.galdanor.eld.ui.log.ConnectionLogEntry
import com.galdanor.eld.ui.log.info.view.CoDriverData
import com.galdanor.eld.ui.log.info.view.LogInfoData
import database.AppDatabase
import app.eld.model.DriverInCompanyWithInfo
import app.eld.model.VehicleLogData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import livedata.SingleLiveEvent
import logging.Logger
import app.mapping.LogUtils
import lornedex.TimelineCalculator
import lornedex.TimelineSplitRules
import validation.PrintableCharsValidator
import validation.WordCountValidator

/**
 * logId supplies the driver id, owner id, log date and start time used by every load, query and
 * save below.
 */
class LogInfoEditViewModel(val logId: LogId) : BaseViewModel() {
    private val tag = "LogInfoEditViewModel"
    private val eldStateLogic: EldStateLogic
    private val logsRepository: AppDatabase
    private val eldState: EldState
    private val autoAgentController: AutoAgentController
    private val connectedVehicleInfoProvider: ConnectedVehicleInfoProvider
    private val driverManager: DriverManager
    private val dataSyncManager: DataSyncManager
    /**
     * Chooses in saveChanges whether a finished save posts discardEvent (true) or saveEvent
     * (false); it starts as false.
     */
    private var isEdited = false

    private val _viewState = MutableLiveData<LogInfoData>()
    private val _logEntries = MutableLiveData<List<CoDriverData>>()
    private val _documents = MutableLiveData<List<DocumentItem>>()
    private val _saveEvent = SingleLiveEvent<Unit>()
    private val _discardEvent = ClearableLiveData<Unit>()
    private val _confirmDiscardEvent = ClearableLiveData<Unit>()

    val logEntries: LiveData<List<CoDriverData>> get() = _logEntries
    val documents: LiveData<List<DocumentItem>> get() = _documents
    val saveEvent: LiveData<Unit> get() = _saveEvent
    val confirmDiscardEvent: ClearableLiveData<Unit> get() = _confirmDiscardEvent
    val discardEvent: ClearableLiveData<Unit> get() = _discardEvent

    /**
     * Both form fields are checked by isValid through validate(true) before any save runs.
     */
    val shippingDocumentNumber = FormField(
        listOf(
            PrintableCharsValidator(),
            MaxLengthPattern()
        )
    )
    val trailerNumbers = FormField(
        listOf(
            PrintableCharsValidator(),
            WordCountValidator()
        )
    )

    /**
     * savedSignal is updated with postValue, so isBusy turns true only once the main thread
     * handles that post, not at the instant a save starts.
     */
    val isBusy: Boolean get() = savedSignal.value == true

    val hasChanges: Boolean
        get() {
            // Guards getLogInfo, whose non-null assertion would throw before the first load has
            // set the view state.
            if (_viewState.value == null) return false
            val currentShippingDocumentNumber = shippingDocumentNumber.value
            val currentTrailerNumbers = trailerNumbers.value
            // Stored nulls compare as "", so a null trailer list with an empty field counts as
            // unchanged, while a field holding "T1" counts as a change.
            val logShippingDocumentNumber = getLogInfo().log.shippingDocumentNumber ?: ""
            val logTrailerNumbers = getLogInfo().log.trailerNumbers ?: ""
            return currentShippingDocumentNumber != logShippingDocumentNumber ||
                    currentTrailerNumbers != logTrailerNumbers
        }

    val viewState: LiveData<LogInfoData>
        get() = _viewState

    /** True while the changes are being saved. */
    val savedSignal = MutableLiveData(false)

    private fun setSaving(saving: Boolean) {
        savedSignal.postValue(saving)
    }

    init {
        // Dependencies must be assigned before the coroutine below starts, because the load and
        // the observation read them.
        eldStateLogic = EldComponent.getInstance().eldStateLogic
        logsRepository = EldComponent.getInstance().database
        eldState = EldComponent.getInstance().eldState
        autoAgentController = EldComponent.getInstance().autoAgentController
        connectedVehicleInfoProvider = EldComponent.getInstance().connectedVehicleInfoProvider
        driverManager = EldComponent.getInstance().driverManager
        dataSyncManager = EldComponent.getInstance().dataSyncManager

        viewModelScope.launch(Dispatchers.IO) {
            skipExceptions(tag = tag) {
                // If loading returns null nothing is published and no observation starts, so
                // viewState stays null and hasChanges stays false.
                val logInfo = LogInfoData.load(
                    logId,
                    logsRepository,
                    eldState,
                    driverManager,
                    autoAgentController
                ) ?: return@skipExceptions
                withContext(Dispatchers.Main) {
                    // Fields are filled before _viewState is set, so once hasChanges can see a
                    // loaded log the fields already hold its stored values rather than defaults.
                    shippingDocumentNumber.setValue(logInfo.log.shippingDocumentNumber ?: "")
                    trailerNumbers.setValue(logInfo.log.trailerNumbers ?: "")
                }
                withContext(Dispatchers.Main) { _viewState.value = logInfo.info }
                // Documents and co-driver lists are posted from the IO thread, so observers
                // receive them asynchronously after the view state.
                _documents.postValue(logInfo.documents)
                _logEntries.postValue(
                    logInfo.coDriverSessions
                        .sortedByDescending { it.lastUpdateDateTime }
                        .map { CoDriverData(it) }
                )
                // The interval provides the id for the observed range and the start and end for
                // the shipment query.
                val logInterval = logInfo.logInterval
                // Rebuilds the connection log whenever the vehicle log data changes
                logsRepository.logDao().observeRange(logId.driverId, logId.ownerId, logInterval.logId)
                    .onEach { vehicleLogData: List<VehicleLogData> ->
                        val statusRecordList = logsRepository.alertDao().findShipments(
                            logId.driverId,
                            logId.ownerId,
                            logInterval.start,
                            logInterval.end
                        )
                        val entries = ConnectionLogEntry.createEntries(statusRecordList, vehicleLogData)
                        val currentLogInfo = _viewState.value
                        // Posting only when the entries differ avoids redundant view updates; the
                        // view state is set on the main thread before collection starts, so
                        // _viewState.value is already present for the first emission.
                        if (currentLogInfo != null && currentLogInfo.connectionEntries != entries) {
                            _viewState.postValue(LogInfoData.withConnectionEntries(currentLogInfo, entries))
                        }
                    }
                    .launchIn(this@launch)
            }
        }
    }

    /**
     * A busy save ignores the click, pending edits raise confirmDiscardEvent, and only an
     * unchanged form emits saveEvent.
     */
    fun onSaveClicked() {
        if (isBusy) {
            return
        }
        if (hasChanges) {
            _confirmDiscardEvent.value = Unit
            return
        }
        _saveEvent.value = Unit
    }

    fun saveChanges() {
        // Validation runs on the caller's thread; invalid input launches nothing and leaves
        // savedSignal untouched.
        if (!isValid()) {
            return
        }
        viewModelScope.launch(Dispatchers.IO) {
            setSaving(true)
            try {
                // Any exception is logged and skips the outcome event, while finally always clears
                // savedSignal.
                applyLogChanges(logId = logId)
                if (isEdited) {
                    discardEvent.postValue(Unit)
                } else {
                    _saveEvent.postValue(Unit)
                }
            } catch (e: Exception) {
                Logger.error(tag, e)
            } finally {
                setSaving(false)
            }
        }
    }

    private suspend fun applyLogChanges(logId: LogId) {
        // With no current driver this returns normally, so saveChanges still posts its outcome
        // event although nothing was written.
        val driver = driverManager.currentDriver ?: return
        val shippingDocumentNumber = shippingDocumentNumber.value
        val trailerNumbers = trailerNumbers.value
        // A log starting at the current interval's start is the active one, so it is updated
        // through the state logic and the database write and sync are skipped.
        if (logId.startTime == getEngineHours(driver = driver)) {
            eldStateLogic.updateLogDetails(
                organizationName = eldState.vin.orEmpty(),
                shippingId = shippingDocumentNumber,
                trailerIds = trailerNumbers,
            )
            return
        }
        // If no status record exists for the date, the transaction writes nothing, but the sync
        // below still runs.
        logsRepository.withTransaction {
            val log = logsRepository.ecmDao().findStatusRecord(
                logId.driverId,
                logId.ownerId,
                logId.logDate
            ) ?: return@withTransaction
            log.shippingDocumentNumber = shippingDocumentNumber
            log.trailerNumbers = trailerNumbers
            // Marked as updated before saving so the changed record carries its update state into
            // the sync.
            LogUtils.markUpdated(log)
            logsRepository.ecmDao().saveStatus(log)
        }
        val reason = "Update log details"
        // Sync failures are logged with the reason and swallowed, so the caller still treats the
        // save as successful.
        skipExceptions(
            tag = tag,
            message = "sync failed (sync reason: $reason)"
        ) {
            dataSyncManager.syncDriverLogs(
                driver = driver,
                company = eldState.company,
                reason = reason
            )
        }
    }

    private fun getEngineHours(driver: DriverInCompanyWithInfo): Long {
        // Returns the start time of the current log interval computed from the split rules for
        // this driver and company.
        return TimelineCalculator.currentLogInterval(
            TimelineSplitRules(driver, eldState.company)
        ).start
    }

    private fun getLogInfo(): LogInfoData {
        // Only called from hasChanges after its null check.
        return _viewState.value!!
    }

    private fun isValid(): Boolean {
        // && short-circuits, so when the shipping document number fails, trailerNumbers is not
        // validated in that call.
        return shippingDocumentNumber.validate(true) && trailerNumbers.validate(true)
    }
}
