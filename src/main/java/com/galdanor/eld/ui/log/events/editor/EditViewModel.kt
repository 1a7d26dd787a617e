/*
 * Backs an event editor screen by taking a snapshot of the log's events when it is created, then
 * saving a note-bearing event prototype only after re-checking that log against that snapshot. The
 * init block stores the first loaded LogEventsInfo in eventsSubject. trySave then runs validation,
 * the builder and saveEvent. saveEvent syncs logs, re-reads the log and either stops with a signal
 * (pending edit suggestion, deactivated event, changed events) or sends the prototype to the
 * server, stores and writes the returned events, and emits EXIT. Results reach the screen through
 * the SingleLiveEvent and ClearableLiveData fields, and the loading state is switched on at
 * subscription and off in doFinally.
 */
package com.galdanor.eld.ui.log.events.editor

import app.backpress.AppLogger
import livedata.SingleLiveEvent
import android.text.TextUtils
import database.AppDatabase
import app.eventmodel.EventForDisplay
import eventdata.EventPrototype
import eventdata.EventPrototypesResult
import loginfo.LogEventsInfo
import app.eld.model.Company2
import app.eld.model.DriverInCompanyWithInfo
import app.eld.model.Log2
import app.mapping.DateTimeUtils
import mapper.EventBuilderManager
import app.mapping.LogUtils
import com.galdanor.eld.network.EldServer
import com.galdanor.eld.repository.EventType
import com.galdanor.eld.state.AppComponents
import com.galdanor.eld.state.DriverManager
import com.galdanor.eld.state.EldState
import com.galdanor.eld.state.LogId
import com.galdanor.eld.state.datasync.DataSyncManager
import com.galdanor.eld.state.datasync.EventWriter
import com.galdanor.eld.state.location.ReactiveLocationService
import com.galdanor.eld.state.location.ReactiveLocationServiceState
import com.galdanor.eld.ui.common.architecture.ClearableLiveData
import com.galdanor.eld.ui.common.architecture.FormField
import com.galdanor.eld.ui.common.architecture.BaseViewModel
import lornedex.TimelineSplitRules
import validation.CredentialValidator
import validation.PrintableCharsValidator
import io.reactivex.subjects.BehaviorSubject
import storage.EventStorage
import logging.Logger
import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.CompletableSource
import kotlin.Pair

/** View model for events editing */
abstract class EditViewModel(
    @get:JvmName("logIdValue") protected val logId: LogId,
    private val eventUuid: String?
) : BaseViewModel() {

    private val eventRepository: AppDatabase = AppComponents.instance.database
    private val eldState: EldState = AppComponents.instance.eldState
    private val dataSyncManager: DataSyncManager = AppComponents.instance.dataSyncManager
    @get:JvmName("driverManagerValue") protected val driverManager: DriverManager = AppComponents.instance.driverManager
    private val eldServer: EldServer = AppComponents.instance.eldServer
    private val eventStorage: EventStorage = AppComponents.instance.dataRetention
    private val locationService: ReactiveLocationService = AppComponents.instance.reactiveLocationService
    private val eventDataLoader: EventBuilderManager = AppComponents.instance.reportManager

    /**
     * The note field checks its text with both validators; validateEditData and createEventBuilder
     * both read its text.
     */
    @get:JvmName("editDataValue") val editData = FormField(
        listOf(
            PrintableCharsValidator(),
            CredentialValidator()
        )
    )

    @get:JvmName("resultActionsValue") val resultActions = SingleLiveEvent<ResultAction>()
    @get:JvmName("saveCompletedValue") val saveCompleted = SingleLiveEvent<Pair<Long, Boolean>>()
    @get:JvmName("showWarningValue") val showWarning = ClearableLiveData<Boolean>()
    @get:JvmName("eventDeactivatedValue") val eventDeactivated = ClearableLiveData<Boolean>()
    @get:JvmName("eventsChangedValue") val eventsChanged = ClearableLiveData<Boolean>()
    @get:JvmName("editableStatusValue") val editableStatus = ClearableLiveData<Pair<Long, Boolean>>()
    @get:JvmName("locationErrorsValue") val locationErrors = ClearableLiveData<ReactiveLocationServiceState>()
    @get:JvmName("disposablesValue") protected val disposables = io.reactivex.disposables.CompositeDisposable()
    /**
     * Holds the events snapshot taken at creation. checkEventsAndSave compares fresh events
     * against it and replaces it when they differ.
     */
    @get:JvmName("eventsSubjectValue") protected val eventsSubject: BehaviorSubject<LogEventsInfo> = BehaviorSubject.create()

    init {
        // The snapshot load is added to disposables, so onCleared cancels it if it is still
        // running.
        disposables.add(loadEventsInfo(logId).subscribeOn(io.reactivex.schedulers.Schedulers.io()).subscribe(
            { eventsSubject.onNext(it) },
            { eventsSubject.onError(it) }
        ))
    }

    /**
     * Emits only the first LogEventsInfo for the log's status, because take(1) plus singleOrError
     * turns the observed event stream into a one-shot Single.
     */
    private fun loadEventsInfo(logId: LogId): Single<LogEventsInfo> {
        return eventRepository.ecmDao()
            .observeStatus(logId.driverId, logId.ownerId, logId.logDate)
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .flatMapSingle { DateTimeUtils.observeLogEvents(eventRepository, it).take(1L).singleOrError() }
    }

    fun getEventsChanged(): ClearableLiveData<Boolean> {
        return eventsChanged
    }

    /**
     * Keeps only tracked event types and reduces each to type, code and time, so two lists compare
     * equal by value and in order, regardless of other display fields.
     */
    private fun toEventDataList(events: List<EventForDisplay>): List<EventData> {
        return events.asSequence()
            .filter { DateTimeUtils.isTrackedType(it.type) }
            .map { EventData(it.type, it.code, it.dateTime) }
            .toList()
    }

    fun getSaveCompleted(): SingleLiveEvent<Pair<Long, Boolean>> {
        return saveCompleted
    }

    protected open fun hasNote(): Boolean {
        return !TextUtils.isEmpty(editData.text)
    }

    /**
     * Does nothing when there is no current driver. Otherwise it fetches an edit suggestion for
     * eventTime and reports it.
     */
    fun updateEvent(eventTime: Long, isNew: Boolean) {
        val driver = driverManager.currentDriver ?: return
        val company = eldState.company

        val updateEventsStream = dataSyncManager.loadEditSuggestion(eventTime, driver, company)

        disposables.add(
            updateEventsStream.doOnSubscribe { onSaveStarted(it) }
                .doFinally { onSaveFinished() }
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe({
                    // Only a delivered value leads to saveCompleted and EXIT. A completion with no
                    // value goes to onSaveComplete, and an error goes to onSaveFailure.
                    saveCompleted.setValue(Pair(eventTime, isNew))
                    resultActions.setValue(ResultAction.EXIT)
                }, { onSaveFailure(it) }, { onSaveComplete() })
        )
    }

    // Nothing to do when the update completes without a result.
    private fun onSaveComplete() {
    }

    private fun onSaveFailure(e: Throwable) {
        AppLogger.getInstance().e(TAG, e)
        setError(e)
    }

    protected open fun validateEditData(): Boolean {
        return editData.validate(true)
    }

    protected open fun createEventBuilder(): EventPrototype.Builder? {
        return EventPrototype.Builder().setNote(editData.text)
    }

    /**
     * A non-empty note asks the screen to show a warning. An empty note produces NOTHING, so the
     * screen takes no exit action.
     */
    fun onDoneClicked() {
        if (hasNote()) {
            showWarning.setValue(true)
        } else {
            resultActions.setValue(ResultAction.NOTHING)
        }
    }

    /**
     * Nothing is saved when validation fails or when an override of createEventBuilder returns
     * null.
     */
    open fun trySave() {
        if (validateEditData()) {
            createEventBuilder()?.let { saveEvent(it.build()) }
        }
    }

    private fun saveEvent(eventPrototype: EventPrototype) {
        val driver = driverManager.currentDriver
        val company = eldState.company
        if (driver == null) {
            return
        }

        // Logs for this date are synced before the log status is read, so the checks below work on
        // synced data.
        val pullLogsStream = dataSyncManager.syncLogs(driver, company, logId.logDate, "saveEvent")

        val logStream = eventRepository.ecmDao()
            .observeStatus(logId.driverId, logId.ownerId, logId.logDate)
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.schedulers.Schedulers.io())

        // Only EXIT from this chain changes resultActions. NOTHING outcomes are reported through
        // their own LiveData, and errors are logged and passed to setError.
        pullLogsStream.andThen(logStream.flatMapSingle { log ->
            resolveLogEvents(driver, eventPrototype, log, company)
        }).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .doOnSubscribe { onSaveStarted(it) }
            .doFinally { onSaveFinished() }
            .subscribe({ handleResultAction(it) }, {
                Logger.error(TAG, "Unable to save event", it)
                setError(it)
            })
    }

    private fun resolveLogEvents(
        driver: DriverInCompanyWithInfo,
        eventPrototype: EventPrototype,
        log: Log2,
        company: Company2
    ): SingleSource<ResultAction> {
        // When the log already carries an edit suggestion, nothing is saved. The screen gets the
        // suggestion id and whether it matches the current driver.
        val eldBatch = log.editSuggestion
        if (eldBatch != null) {
            val isEdited = LogUtils.matchesDriver(driver, eldBatch)
            editableStatus.postValue(Pair(eldBatch.id, isEdited))
            return Single.just(ResultAction.NOTHING)
        } else {
            // Reloads events instead of reading eventsSubject, so the comparison in
            // checkEventsAndSave uses the current state.
            return loadEventsInfo(logId).flatMap { eventsInfo -> checkEventsAndSave(driver, eventPrototype, log, company, eventsInfo) }
        }
    }

    private fun checkEventsAndSave(
        driver: DriverInCompanyWithInfo,
        eventPrototype: EventPrototype,
        log: Log2,
        company: Company2,
        eventsInfo: LogEventsInfo
    ): SingleSource<ResultAction> {
        // Applies only when editing an existing event: if its uuid is missing from the fresh
        // events, the save stops and the screen is told the event was deactivated.
        eventUuid?.let { uuid ->
            if (eventsInfo.findEvent(uuid) == null) {
                Logger.info(TAG, "Event with uuid %s was deactivated", eventUuid)
                eventDeactivated.postValue(true)
                return Single.just(ResultAction.NOTHING)
            }
        }

        val beforeEventsList = toEventDataList(eventsInfo.events)
        // Reads the snapshot from init. If that load has not emitted yet, value is null, and the
        // !! throw reaches saveEvent's error handler.
        val afterEventsList = toEventDataList(eventsSubject.value!!.events)

        // For example, if the snapshot has one tracked event at time 1000 and the fresh list adds
        // one at 2000, the lists differ. The snapshot is refreshed, eventsChanged is posted, and
        // the user must save again.
        if (beforeEventsList != afterEventsList) {
            eventsSubject.onNext(eventsInfo)
            eventsChanged.postValue(true)
            return Single.just(ResultAction.NOTHING)
        }

        // On success the chain runs server call, then local storage, then database write, and
        // finally maps completion to EXIT. A failure at any step fails the whole Single.
        return eldServer.logApi.getLogs(
            driver,
            eventPrototype,
            log,
            company
        ).flatMap { combineResult(it) }
            .flatMapCompletable { writeEvents(driver, company, it) }
            .toSingleDefault(ResultAction.EXIT)
    }

    /**
     * Stores the inserted events and then the updated ones, one after the other, and passes the
     * unchanged result on once both finish.
     */
    private fun combineResult(result: EventPrototypesResult): SingleSource<EventPrototypesResult> {
        return io.reactivex.Completable.concat(
            listOf(
                eventStorage.store(result.inserted),
                eventStorage.store(result.updated)
            )
        ).andThen(Single.just(result))
    }

    private fun writeEvents(
        driver: DriverInCompanyWithInfo,
        company: Company2,
        eventPrototypes: EventPrototypesResult
    ): CompletableSource {
        // Writes the server's updated and inserted events to the database for the driver's info
        // id, with split rules built from the driver and company.
        return EventWriter.writeEvents(
            eventRepository,
            eldState,
            eventDataLoader,
            driver.infoId,
            eventPrototypes.updated,
            eventPrototypes.inserted,
            TimelineSplitRules(driver, company)
        )
    }

    private fun onSaveStarted(disposable: io.reactivex.disposables.Disposable?) {
        setLoading(true)
    }

    private fun onSaveFinished() {
        setLoading(false)
    }

    private fun handleResultAction(resultAction: ResultAction) {
        if (resultAction == ResultAction.EXIT) {
            resultActions.setValue(ResultAction.EXIT)
        }
    }

    private fun checkLocationAvailable(): Boolean {
        val state = locationService.gpsState
        if (state.isLocationSetupRequired) {
            locationErrors.setValue(state)
            return false
        }

        return true
    }

    /**
     * Writes the last known location, formatted in the driver's measurement system, into the given
     * field. It does so only when location setup is not required, and otherwise posts the GPS
     * state to locationErrors instead.
     */
    protected fun applyLocation(editData: FormField) {
        if (checkLocationAvailable()) {
            val result = locationService.lastKnownLocation
            if (result != null) {
                // If the location has no logInfo, the field's text is set to null.
                val location = result.logInfo?.format(
                    driverManager.measurementSystem
                )
                editData.text = location
            }
        }
    }

    fun getResultActions(): SingleLiveEvent<ResultAction> {
        return resultActions
    }

    fun getEditData(): FormField {
        return editData
    }

    fun getShowWarning(): ClearableLiveData<Boolean> {
        return showWarning
    }

    protected fun getDisposables(): io.reactivex.disposables.CompositeDisposable {
        return disposables
    }

    protected fun getDriverManager(): DriverManager {
        return driverManager
    }

    fun getEditableStatus(): ClearableLiveData<Pair<Long, Boolean>> {
        return editableStatus
    }

    fun getEventDeactivated(): ClearableLiveData<Boolean> {
        return eventDeactivated
    }

    fun getLocationErrors(): ClearableLiveData<ReactiveLocationServiceState> {
        return locationErrors
    }

    protected fun getEventsSubject(): BehaviorSubject<LogEventsInfo> {
        return eventsSubject
    }

    protected fun getLogId() = logId

    /**
     * Clearing disposables cancels the snapshot load and any pending updateEvent work.
     */
    override fun onCleared() {
        super.onCleared()
        disposables.clear()
    }

    /**
     * Its fields are private but still part of the generated equals, which is what makes
     * toEventDataList results comparable.
     */
    private data class EventData(
        private val type: EventType,
        private val code: Int,
        private val dateTime: Long
    )

    companion object {
        private const val TAG = "EditViewModel"
    }
}
