/*
 * Backs a driver-log screen: it loads the driver's recent logs, tracks which one is selected, and
 * turns user actions into one-shot events the screen observes. At startup the init block merges
 * two log queries into logsSubject, which derives the sorted logIds and then starts
 * subscribeSelectedLog. subscribeSelectedLog combines several database flows for the selected log
 * date into the display data. Actions such as editing, reassigning, handling documents and sending
 * CSV reports run as RxJava chains in compositeDisposable or as coroutines in viewModelScope, and
 * report results through LiveData. onCleared tears all of these down.
 */
package com.galdanor.eld.ui.log

import actions.DocumentActionListener
import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import database.EldCertChecker
import com.galdanor.eld.network.EldServer
import com.galdanor.eld.objectutils.entity.EventInfo
import com.galdanor.eld.objectutils.log.LogDataHelper
import com.galdanor.eld.repository.EventMalfunctionDiagnosticCode
import com.galdanor.eld.repository.OperatingZone
import com.galdanor.eld.state.AppComponents
import com.galdanor.eld.state.AutoAgentController
import com.galdanor.eld.state.DriverManager
import com.galdanor.eld.state.EldState
import com.galdanor.eld.state.LogId
import com.galdanor.eld.state.connectedvehicle.ConnectedVehicleInfoProvider
import com.galdanor.eld.state.datasync.DataSyncManager
import com.galdanor.eld.ui.assign.Assignment
import com.galdanor.eld.ui.assign.ReassignDriverInfo
import com.galdanor.eld.ui.common.architecture.BaseViewModel
import com.galdanor.eld.ui.common.architecture.ClearableLiveData
import com.galdanor.eld.ui.common.view.photopicker.PhotoPicker
import com.galdanor.eld.ui.documents.DocumentItem
import com.galdanor.eld.ui.log.info.view.LogDisplayData
import com.galdanor.serverapi.entities.ErrorType
import common.ErrorReporter
import livedata.SingleLiveEvent
import app.repository.StatusDao
import database.AppDatabase
import database.ModeUtils
import app.eld.model.Log2 as LogRecord
import app.eld.model.PrevLogData as OperatingZoneRecord
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.BiFunction
import io.reactivex.internal.functions.Functions
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.asFlow
import logging.Logger as AppLog
import org.apache.commons.io.FilenameUtils
import ui.photopicker.PhotoPickerPresenter
import report.ReportHeaderHelper
import app.mapping.LogUtils
import lornedex.TimelineSplitRules as DriverTimeSettings
import timeline.TimelineUtils
import time.Clock
import utils.ErrorUtils
import java.io.File
import java.util.Collections
import java.util.concurrent.CancellationException

class LogViewModel(selectedLogId: LogId, savedStateHandle: SavedStateHandle) : BaseViewModel(),
    DocumentActionListener {
    /**
     * Holds the coroutine running the current selected-log pipeline, so a new subscription can
     * cancel the old one before starting.
     */
    private var selectedLogJob: Job? = null
    /**
     * Assigned only by refreshSnapshotTime when a current driver exists; reading it before that,
     * or when there is no driver, throws UninitializedPropertyAccessException.
     */
    lateinit var snapshotTimeData: SnapshotTimeData
    /**
     * Mutable, because selectLog replaces it; every query and posted event reads the value current
     * at that moment.
     */
    internal var selectedLogId: LogId = selectedLogId
    internal val database: AppDatabase = AppComponents.instance.database
    internal val eldState: EldState = AppComponents.instance.eldState
    internal val dataSyncManager: DataSyncManager = AppComponents.instance.dataSyncManager
    internal val eldServer: EldServer = AppComponents.instance.eldServer
    internal val autoAgentController: AutoAgentController = AppComponents.instance.autoAgentController
    internal val connectedVehicleInfoProvider: ConnectedVehicleInfoProvider =
        AppComponents.instance.connectedVehicleInfoProvider
    internal val driverManager: DriverManager = AppComponents.instance.driverManager
    internal val logDao: StatusDao = database.ecmDao()
    internal val compositeDisposable = CompositeDisposable()
    val logNotFound = SingleLiveEvent<Boolean>()
    val photoSourceRequested = ClearableLiveData<Boolean>()
    private val reviseDocument = SingleLiveEvent<ReviseDocumentData>()
    private val renameDocument = SingleLiveEvent<RenameDocumentData>()
    private val editLog = SingleLiveEvent<LogId>()
    private val editLogRestricted = SingleLiveEvent<LogId>()
    private val openEditSuggestion = SingleLiveEvent<OpenEditSuggestionData>()
    private val exportLog = SingleLiveEvent<LogId>()
    val certifyLog = SingleLiveEvent<LogId>()
    private val openEvent = SingleLiveEvent<OpenEventData>()
    private val openReassign = SingleLiveEvent<OpenReassignData>()
    private val createDocument = SingleLiveEvent<CreateDocumentData>()
    val deleteDocumentRequest = ClearableLiveData<DocumentItem>()
    val editSuggestionOwner = ClearableLiveData<Boolean>()
    val csvReportSent = ClearableLiveData<Boolean>()
    val errorMessage = ClearableLiveData<Pair<Int, Int>>()
    val infoRequested = ClearableLiveData<Boolean>()
    /**
     * Being a BehaviorSubject, it replays the latest merged log list to the id-mapping
     * subscription even if that subscribes after the list arrives.
     */
    internal val logsSubject: BehaviorSubject<List<LogRecord>> = BehaviorSubject.create()
    val logIds = MutableLiveData<List<LogId>>()
    val logDisplayData = MutableLiveData<LogDisplayData>()
    /**
     * Receives the stored log that selectLog emits after syncing the newly chosen date.
     */
    val selectedLog = SingleLiveEvent<LogRecord>()
    /**
     * Errors from the picker go to showError, message pairs go straight to errorMessage, and the
     * boolean callback is ignored; the saved state handle lets the presenter keep its state across
     * process recreation.
     */
    val photoPicker = PhotoPickerPresenter(
        LogViewModelPhotoPickerClosure(this),
        { throwable: Throwable -> showError(throwable) },
        { message: Pair<Int, Int> -> errorMessage.value = message },
        { _: Boolean -> },
        savedStateHandle = savedStateHandle
    )
    /**
     * Orders log ids by logDate only, ascending, so ids with equal dates compare as equal.
     */
    internal val logIdComparator: (LogId, LogId) -> Int = { logId1, logId2 ->
        logId1.logDate.compareTo(logId2.logDate)
    }

    init {
        // Runs on viewModelScope's main dispatcher, and refreshSnapshotTime runs before any stream
        // is built, so snapshotTimeData is set first when a driver exists.
        viewModelScope.launch {
            refreshSnapshotTime()
            // Only the first combined emission of the trip logs (14 days back) and the driver's
            // pending logs is taken; a failure or empty result marks the log as not found.
            compositeDisposable.add(
                Observable.combineLatest(
                    logDao.observeStatusesByTrip(
                        selectedLogId.driverId,
                        selectedLogId.accountId,
                        TimelineUtils.getLogDateDaysAgo(driverManager.timeSettings, 14)
                    ),
                    logDao.listStatusesByDriver(selectedLogId.driverId, selectedLogId.accountId),
                    BiFunction<List<LogRecord>, List<LogRecord>, List<LogRecord>> { logs, pendingLogs ->
                        mergeLogs(logs, pendingLogs)
                    }
                )
                    .firstOrError()
                    .subscribeOn(Schedulers.io())
                    .subscribe({ logs -> logsSubject.onNext(logs) }) { throwable ->
                        AppLog.warn(throwable)
                        // postValue is used because this callback runs off the main thread, on the
                        // io scheduler.
                        logNotFound.postValue(true)
                    }
            )
            // Each emitted log list becomes a sorted id list, and each emission restarts the
            // selected-log pipeline.
            compositeDisposable.add(
                logsSubject
                    .map { logs ->
                        val ids = ArrayList<LogId>()
                        var containsSelected = false
                        for (log in logs) {
                            val id = LogId(log)
                            ids.add(id)
                            // Uses a non-short-circuit boolean or, so every log is still mapped to
                            // an id after the selected one is found.
                            containsSelected = containsSelected or (id == this@LogViewModel.selectedLogId)
                        }
                        // the selected log is no longer among the loaded logs
                        if (!containsSelected) {
                            logNotFound.postValue(true)
                        }
                        // Sorts in place with logIdComparator, so the ids are published oldest
                        // date first.
                        Collections.sort(ids, logIdComparator)
                        ids
                    }
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ ids ->
                        logIds.postValue(ids)
                        // Runs after every id list, and cancels and rebuilds the selected-log
                        // pipeline each time.
                        subscribeSelectedLog()
                    }) { throwable ->
                        AppLog.error("LogViewModel", throwable)
                        // Mapping or sorting errors surface to the user, while a missing selected
                        // log only triggers logNotFound.
                        showError(throwable)
                    }
            )
        }
    }

    //region LiveData
    val csvReportSentLive: ClearableLiveData<Boolean>
        get() = csvReportSent

    /**
     * These read-only getters expose the private single-shot events, so only this class can post
     * to them.
     */
    val editLogLive: LiveData<LogId>
        get() = editLog

    val createDocumentLive: LiveData<CreateDocumentData>
        get() = createDocument

    val exportLogLive: LiveData<LogId>
        get() = exportLog

    val openEditSuggestionLive: LiveData<OpenEditSuggestionData>
        get() = openEditSuggestion

    val openEventLive: LiveData<OpenEventData>
        get() = openEvent

    val editLogRestrictedLive: LiveData<LogId>
        get() = editLogRestricted

    val openReassignLive: LiveData<OpenReassignData>
        get() = openReassign

    val renameDocumentLive: LiveData<RenameDocumentData>
        get() = renameDocument

    val reviseDocumentLive: LiveData<ReviseDocumentData>
        get() = reviseDocument
    //endregion

    fun getCurrentLogId(): LogId {
        // Returns whatever selectLog set last, not necessarily the id passed to the constructor.
        return selectedLogId
    }

    fun getTimeSettings(): DriverTimeSettings {
        return driverManager.timeSettings
    }

    fun isRestrictedMode(): Boolean {
        // Reads the current mode value once rather than observing it, so callers get a snapshot at
        // call time.
        return ModeUtils.isRestricted(eldState.getApplicationModeFlow().value)
    }

    internal fun refreshSnapshotTime() {
        // Without a current driver the snapshot is left untouched, which may mean it is never
        // initialized.
        val driver = driverManager.currentDriver
        if (driver != null) {
            // The snapshot covers the longest cycle of the operating zone: 14 days in Canada, 8 in the USA.
            val cycleDays = if (EldCertChecker.isCanada(eldState.operatingZone)) 14L else 8L
            val timeSettings = DriverTimeSettings(driver, eldState.company)
            // With a 14-day cycle the snapshot starts at the cycle start 13 days before now, and
            // with 8 days it starts 7 days before now.
            val snapshotTime = getSnapshotTime(timeSettings, cycleDays)
            snapshotTimeData = SnapshotTimeData(snapshotTime, timeSettings)
        }
    }

    // Combines two log lists, keeping the first record for each uuid
    internal fun mergeLogs(logs: List<LogRecord>, pendingLogs: List<LogRecord>): List<LogRecord> {
        // Ids seen so far; HashSet.add returns false for a repeat, which is how duplicates are
        // skipped.
        val uuids = HashSet<Long>()
        val result = ArrayList<LogRecord>(logs.size + pendingLogs.size)
        // Trip logs are walked first, so with logs [A(id 1)] and pending [A'(id 1), B(id 2)] the
        // result is [A, B].
        for (list in listOf(logs, pendingLogs)) {
            for (log in list) {
                if (uuids.add(log.id)) {
                    result.add(log)
                }
            }
        }
        // Capacity is the sum of both sizes; the result keeps input order and is never larger.
        return result
    }

    /**
     * Shipments are bounded by the range start and end and log records by its date; each source
     * drops unchanged repeats, so the closure only re-runs on real changes.
     */
    internal fun observeConnectionEntries(range: TimelineUtils.TimeRange): Flow<List<ConnectionLogEntry>> {
        return combine(
            database.alertDao()
                .observeShipments(selectedLogId.driverId, selectedLogId.accountId, range.start, range.end)
                .distinctUntilChanged(),
            database.logDao()
                .observeRange(selectedLogId.driverId, selectedLogId.accountId, range.date)
                .distinctUntilChanged(),
            LogViewModelObserveConnectionEntriesClosure()
        )
    }

    internal fun onPhotoPicked(file: File) {
        // The suggested document name is the file's base name, so "/tmp/scan.jpg" becomes "scan".
        createDocument.postValue(CreateDocumentData(selectedLogId, file, FilenameUtils.getBaseName(file.path)))
    }

    private fun getSnapshotTime(timeSettings: DriverTimeSettings, cycleDays: Long): Long {
        // Subtracts one because the current day counts as part of the cycle.
        return TimelineUtils.getCycleStart(Clock.now(), timeSettings, cycleDays.toInt() - 1)
    }

    /**
     * Only turns loading on; whoever calls it must clear it through setLoading(false).
     */
    internal fun showLoading() = setLoading(true)

    fun onEventClicked(uuid: String, logId: LogId, editable: Boolean) {
        // Only forwards the tap; whether the event may be edited is decided by the caller.
        openEvent.postValue(OpenEventData(uuid, logId, editable))
    }

    fun selectLog(selectedLogId: LogId) {
        // Updates the id before any lookup, so later actions target the new log even if no driver
        // is found.
        this.selectedLogId = selectedLogId
        // Looks up the driver who owns the log, not the current driver; an unknown driver means no
        // sync and no emission.
        val driver = driverManager.getDriver(selectedLogId.driverId)
        if (driver != null) {
            // Syncs that date from the server first, then emits the stored log for it, so the
            // screen sees synced data.
            dataSyncManager.syncLogs(driver, eldState.company, selectedLogId.logDate, "open log")
                .andThen(logDao.observeStatus(selectedLogId.driverId, selectedLogId.accountId, selectedLogId.logDate))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ log -> selectedLog.postValue(log) }) { throwable ->
                    AppLog.warn(throwable)
                }
        }
    }

    fun onEditLogClicked() {
        // Nothing happens without a current driver, because suggestion ownership is checked
        // against that driver.
        val driver = driverManager.currentDriver ?: return
        compositeDisposable.add(
            logDao.observeStatus(selectedLogId.driverId, selectedLogId.accountId, selectedLogId.logDate)
                .subscribeOn(Schedulers.io())
                .filter { log -> log.editSuggestion != null }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { log ->
                        editSuggestionOwner.postValue(
                            LogUtils.matchesDriver(driver, log.editSuggestion!!)
                        )
                    },
                    { throwable -> AppLog.error("LogViewModel", throwable) },
                    {
                        // The completion branch, reached when the filter drops a log without an
                        // edit suggestion, opens the editor in restricted or normal form depending
                        // on the current mode.
                        if (isRestrictedMode()) {
                            editLogRestricted.postValue(selectedLogId)
                        } else {
                            editLog.postValue(selectedLogId)
                        }
                    }
                )
        )
    }

    /**
     * Acts only when the displayed log matches the given id; with no display data or a different
     * log the request is ignored.
     */
    fun onEventReassignRequested(eventInfo: EventInfo, logId: LogId) {
        val driver = driverManager.currentDriver
        if (driver != null) {
            val log = logDisplayData.value?.log
            if (log != null && LogId(log) == logId) {
                val suggestion = log.editSuggestion
                if (suggestion == null) {
                    // Co-drivers come from the current display data; when none are loaded the
                    // assignment gets an empty list.
                    val coDrivers = logDisplayData.value?.coDrivers?.map { coDriver ->
                        ReassignDriverInfo(coDriver.codriverId, coDriver.firstName, coDriver.lastName)
                    }
                    openReassign.postValue(
                        OpenReassignData(
                            eventInfo,
                            Assignment(log.companyId, log.driverId, coDrivers ?: emptyList()),
                            logId
                        )
                    )
                    // Returns here so the ownership flag is posted only when a suggestion blocks
                    // the reassignment.
                    return
                }
                // Posts whether the current driver made the pending suggestion, so the screen can
                // explain why reassignment is blocked.
                editSuggestionOwner.postValue(LogUtils.matchesDriver(driver, suggestion))
            }
        }
    }

    /**
     * Loads the log's pending edit suggestion from the server, with the loading indicator shown
     * for the whole chain.
     */
    fun onEditSuggestionClicked() {
        val driver = driverManager.currentDriver ?: return
        compositeDisposable.add(
            logDao.observeStatus(selectedLogId.driverId, selectedLogId.accountId, selectedLogId.logDate)
                .subscribeOn(Schedulers.io())
                .filter { log -> log.editSuggestion != null }
                .flatMap { log ->
                    dataSyncManager.loadEditSuggestion(log.editSuggestion!!.id, driver, eldState.company)
                }
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { setLoading(true) }
                .doFinally { setLoading(false) }
                .subscribe(
                    { suggestion ->
                        val createdByDriver = LogUtils.matchesDriver(driver, suggestion!!)
                        // Passes the suggestion id with a flag telling whether the current driver
                        // created it, so the screen can choose owner or reviewer actions.
                        openEditSuggestion.postValue(OpenEditSuggestionData(suggestion.id, createdByDriver))
                    },
                    { throwable ->
                        ErrorReporter.getInstance().report("LogViewModel", throwable)
                        // Unlike other failures here, this error goes to the error reporter as
                        // well as the user.
                        showError(throwable)
                    },
                    {
                        // the suggestion no longer exists on the server, sync the log again
                        compositeDisposable.add(
                            dataSyncManager.syncLogs(
                                driver,
                                eldState.company,
                                selectedLogId.logDate,
                                "edit suggestion was removed"
                            )
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .doOnSubscribe { setLoading(true) }
                                .doFinally { setLoading(false) }
                                .subscribe(Functions.EMPTY_ACTION) { throwable -> AppLog.warn(throwable) }
                        )
                    }
                )
        )
    }

    /**
     * Deletes on the server first, then clears the local rows keyed by the document id; when the
     * server deletion fails with any error other than not-found, the local rows stay.
     */
    fun deleteDocument(document: DocumentItem) {
        compositeDisposable.add(
            eldServer.logApi.deleteDocument(selectedLogId.driverId, document.id)
                .onErrorResumeNext { throwable: Throwable ->
                    // a document already missing on the server counts as deleted
                    if (ErrorUtils.hasErrorType(throwable, ErrorType.NOT_FOUND)) {
                        // Turns a not-found error into success, so the local cleanup still runs.
                        Single.just(true)
                    } else {
                        Single.error<Boolean>(throwable)
                    }
                }
                .flatMapCompletable { _: Boolean ->
                    logDao.clearStatuses(document.id).subscribeOn(Schedulers.io())
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { setLoading(true) }
                .doFinally { setLoading(false) }
                .subscribe(Functions.EMPTY_ACTION) { throwable ->
                    AppLog.error("LogViewModel", throwable)
                    // Any server or database failure is shown; the loading indicator is cleared by
                    // doFinally either way.
                    showError(throwable)
                }
        )
    }

    /**
     * Splits the name into base and extension so the rename dialog edits only the base.
     */
    override fun onRenameDocument(document: DocumentItem) {
        renameDocument.postValue(
            RenameDocumentData(
                selectedLogId,
                document.id,
                document.nameWithoutExtension,
                document.extension
            )
        )
    }

    fun requestCertify() {
        // Only posts the current id; certification itself is left to the observer.
        certifyLog.postValue(selectedLogId)
    }

    override fun onReviseDocument(document: DocumentItem) {
        // The true flag is passed to every revision request made from this handler.
        reviseDocument.postValue(ReviseDocumentData(selectedLogId, document.id, document.nameWithoutExtension, true))
    }

    fun requestExport() {
        exportLog.postValue(selectedLogId)
    }

    override fun onDeleteDocument(document: DocumentItem) {
        // Only asks the screen to confirm; the deletion runs when deleteDocument is called.
        deleteDocumentRequest.postValue(document)
    }

    override fun onAddDocument(context: Context) {
        // When neither camera nor gallery can be used, a fixed message pair is shown instead of
        // offering a source.
        if (!PhotoPicker.canUseCamera(context) && !PhotoPicker.canUseGallery(context)) {
            // Uses setValue rather than postValue, so this must run on the main thread.
            errorMessage.value = Pair(2132017882, 2132017881)
            return
        }
        photoSourceRequested.postValue(true)
    }

    /**
     * Sends a CSV report for the selected log date with device, engine and diagnostic details
     * attached.
     */
    fun sendCsvReport() {
        val driver = driverManager.currentDriver ?: return
        // Returns silently when there is no current driver or the company has no id.
        val companyId = eldState.company.id ?: return
        viewModelScope.launch {
            try {
                setLoading(true)
                // Driver data is synced before the report is built, and a sync failure aborts the
                // send through the catch block.
                dataSyncManager.syncDriverData(driver, "send csv report")
                val logDate = selectedLogId.logDate
                // A null connectionRequired value counts as false, and the VIN is null when no
                // vehicle is connected.
                val header = ReportHeaderHelper.build(
                    ReportHeaderHelper.collect(
                        eldState,
                        autoAgentController.connectionRequired.value == true,
                        connectedVehicleInfoProvider.connectedVehicle?.vehicleInfo?.vin,
                        false,
                        driverManager.currentDriver
                    )
                )
                val odometer = connectedVehicleInfoProvider.engineStatistic.odometerTotal
                val engineHours = connectedVehicleInfoProvider.engineStatistic.engineHourTotal
                val diagnostics = ArrayList<String>()
                val malfunctions = ArrayList<String>()
                val dataDiagnostics = eldState.getDataDiagnosticsSubject().value
                // True only when an active data diagnostic has the unidentified-driving code; for
                // example, diagnostics with that code and one other give two codes and true.
                val hasUnidentifiedDriving = if (dataDiagnostics != null) {
                    for (diagnostic in dataDiagnostics) {
                        diagnostics.add(diagnostic.code.code)
                    }
                    dataDiagnostics.firstOrNull { diagnostic ->
                        diagnostic.code == EventMalfunctionDiagnosticCode.UNIDENTIFIED_DRIVING_DATA_DIAGNOSTIC
                    } != null
                } else {
                    false
                }
                // Malfunction codes are collected the same way; a null subject value leaves the
                // list empty.
                val activeMalfunctions = eldState.getMalfunctionsSubject().value
                if (activeMalfunctions != null) {
                    for (malfunction in activeMalfunctions) {
                        malfunctions.add(malfunction.code.code)
                    }
                }
                eldServer.eventApi.sendCsvReport(
                    driver.infoId,
                    companyId,
                    logDate,
                    header.deviceName,
                    header.deviceModel,
                    header.osVersion,
                    odometer,
                    engineHours,
                    hasUnidentifiedDriving,
                    diagnostics,
                    malfunctions,
                    eldState.getCanadaEldIdentifier()
                )
                // Posted only after the server call returns without throwing.
                csvReportSent.postValue(true)
            } catch (e: Throwable) {
                // Cancellation is rethrown so a cleared ViewModel is not reported as an error.
                if (e is CancellationException) {
                    throw e
                }
                ErrorReporter.getInstance().report("LogViewModel", e)
                showError(e)
            } finally {
                // Runs on success, error and cancellation, so loading never stays on.
                setLoading(false)
            }
        }
    }

    fun requestInfo() {
        infoRequested.value = true
    }

    /**
     * Builds the display pipeline for the id selected at launch; changing selectedLogId later has
     * no effect until this is called again.
     */
    fun subscribeSelectedLog() {
        // Cancelling first keeps a single pipeline alive, so outdated data for a previous log
        // cannot reach the screen.
        selectedLogJob?.cancel()
        // Runs on Dispatchers.Default because several database reads below happen directly in this
        // coroutine.
        selectedLogJob = viewModelScope.launch(Dispatchers.Default) {
            val logFlow = logDao.observeStatusBatch(selectedLogId.driverId, selectedLogId.accountId, selectedLogId.logDate)
                .asFlow()
                .distinctUntilChanged()
                .onEach(LogViewModelSubscribeSelectedLogLogObservableClosure1x1(this@LogViewModel))
            val logs = LogViewModelSubscribeSelectedLogInvokeSuspendInlinedMapClosure1x1(
                LogViewModelSubscribeSelectedLogInvokeSuspendInlinedFilterClosure1x1(logFlow)
            )
            // Log events for the same date, with unchanged repeats dropped so combine does not
            // re-run needlessly.
            val logEvents = logDao.listStatuses(
                selectedLogId.driverId,
                selectedLogId.accountId,
                selectedLogId.logDate
            )
                .asFlow()
                .distinctUntilChanged()
            // Settings and co-drivers are read once per launch, not observed, so changes show only
            // after the pipeline restarts.
            val drivers = database.settingDao().listSettings()
            val timeSettings = driverManager.timeSettings
            val logRange = TimelineUtils.getLogRange(selectedLogId.startTime, timeSettings)
            val logConnections = observeConnectionEntries(logRange)
            // Connections for the current range are tracked alongside those of the selected log's
            // range.
            val currentRange = TimelineUtils.getCurrentRange(timeSettings)
            val currentConnections = LogViewModelSubscribeSelectedLogInvokeSuspendInlinedMapClosure1x2(
                observeConnectionEntries(currentRange)
            )
            // Co-drivers in the log's time span are sorted, then deduplicated by id, keeping the
            // first after sorting.
            val coDrivers = database.routeDao()
                .listInRange(
                    selectedLogId.accountId,
                    selectedLogId.driverId,
                    selectedLogId.startTime,
                    selectedLogId.segmentEnd
                )
                .sortedWith(CoDriverComparator())
                .distinctBy { coDriver -> coDriver.id }
            val logBounds = TimelineUtils.getLogBounds(selectedLogId.logDate, timeSettings)
            val oldestLogDate = TimelineUtils.getLogDateDaysAgo(timeSettings, 14)
            // Takes the earlier of the log start and the date 14 days ago; for a log 20 days old
            // the period starts at that log, and for one 3 days old it starts 14 days back.
            val periodStart = if (logBounds.first >= oldestLogDate) oldestLogDate else logBounds.first
            // Without a stored record a USA record starting at periodStart is used, so the zone
            // and cycle lookups always receive one.
            val zoneRecord = database.operatingZoneDao().getRecord(selectedLogId.driverId, selectedLogId.accountId)
                ?: OperatingZoneRecord(
                    selectedLogId.driverId,
                    selectedLogId.accountId,
                    periodStart,
                    OperatingZone.USA,
                    null,
                    null
                )
            // The zone and the Canadian cycle code are computed once per launch from the same
            // period and record.
            val operatingZone = LogDataHelper.getOperatingZone(
                selectedLogId.driverId,
                selectedLogId.accountId,
                periodStart,
                logBounds.second,
                oldestLogDate,
                zoneRecord,
                database
            )
            val cycleIndex = LogDataHelper.getCanadianCycleCode(
                selectedLogId.driverId,
                selectedLogId.accountId,
                periodStart,
                logBounds.second,
                oldestLogDate,
                zoneRecord,
                database
            )
            // Events from periodStart to the end of the selected log feed the fifth flow of
            // combine.
            val periodEvents = database.eventDao()
                .observeEventsInRange(selectedLogId.driverId, selectedLogId.accountId, periodStart, logBounds.second)
                .distinctUntilChanged()
            // Emits again whenever any of the five flows changes; launchIn(this) ties the
            // collection to selectedLogJob, so cancelling the job stops it.
            combine(
                logs,
                logEvents,
                logConnections,
                currentConnections,
                LogViewModelSubscribeSelectedLogInvokeSuspendInlinedMapClosure1x3(
                    periodEvents,
                    this@LogViewModel,
                    zoneRecord,
                    logBounds,
                    oldestLogDate,
                    timeSettings
                ),
                LogViewModelSubscribeSelectedLogClosure1x1(
                    drivers,
                    coDrivers,
                    operatingZone,
                    this@LogViewModel,
                    cycleIndex
                )
            )
                .onEach(LogViewModelSubscribeSelectedLogClosure1x2(this@LogViewModel))
                .launchIn(this)
        }
    }

    override fun onCleared() {
        // Releases the picker, disposes every Rx chain added to compositeDisposable and cancels
        // the selected-log coroutine.
        photoPicker.release()
        compositeDisposable.dispose()
        selectedLogJob?.cancel()
    }
}
