package com.galdanor.eld.ui.log.events.editor

import O0.f_2
import O0.j_2
import android.text.TextUtils
import database.AppDatabase
import app.eventmodel.EventForDisplay
import mapping.EventPrototype
import mapping.EventPrototypesResult
import mapping.LogEventsInfo
import model.Company2
import app.eld.model.DriverInCompanyWithInfo
import app.eld.model.Log2
import app.mapping.DateTimeUtils
import utils.EventBuilderManager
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
import k5.t_2
import k5.x_2
import k5.e_2
import kotlin.Pair

/** View model for events editing */
abstract class EditViewModel(
    private val logId: LogId,
    private val eventUuid: String?
) : BaseViewModel() {

    private val eventRepository: AppDatabase = AppComponents.instance.database
    private val eldState: EldState = AppComponents.instance.eldState
    private val dataSyncManager: DataSyncManager = AppComponents.instance.dataSyncManager
    private val driverManager: DriverManager = AppComponents.instance.driverManager
    private val eldServer: EldServer = AppComponents.instance.eldServer
    private val eventStorage: EventStorage = AppComponents.instance.dataRetention
    private val locationService: ReactiveLocationService = AppComponents.instance.reactiveLocationService
    private val eventDataLoader: EventBuilderManager = AppComponents.instance.reportManager

    private val editData = FormField(
        listOf(
            PrintableCharsValidator(),
            CredentialValidator()
        )
    )

    private val resultActions = j_2<ResultAction>()
    private val saveCompleted = j_2<Pair<Long, Boolean>>()
    private val showWarning = ClearableLiveData<Boolean>()
    private val eventDeactivated = ClearableLiveData<Boolean>()
    private val eventsChanged = ClearableLiveData<Boolean>()
    private val editableStatus = ClearableLiveData<Pair<Long, Boolean>>()
    private val locationErrors = ClearableLiveData<ReactiveLocationServiceState>()
    private val disposables = n5.a_2()
    private val eventsSubject: BehaviorSubject<LogEventsInfo> = BehaviorSubject.create()

    /**
     * Fills eventsSubject once at creation with the baseline used for the change check in
     * checkEventsAndSave. A load error is passed on to the subject.
     */
    init {
        disposables.c(loadEventsInfo(logId).M(G5.a_2.c()).K(
            { eventsSubject.onNext(it) },
            { eventsSubject.onError(it) }
        ))
    }

    /**
     * Only the first emission of the log's event stream is taken, which turns the observation into
     * a single snapshot.
     */
    private fun loadEventsInfo(logId: LogId): t_2<LogEventsInfo> {
        return eventRepository.logDao()
            .findLog(logId.driverId, logId.companyId, logId.date)
            .v(G5.a_2.c())
            .m { DateTimeUtils.observeLogEvents(eventRepository, it).L0(1L).v0() }
    }

    fun getEventsChanged(): ClearableLiveData<Boolean> {
        return eventsChanged
    }

    /**
     * Non-tracked event types are left out, so changes to them never count as a concurrent
     * modification.
     */
    private fun toEventDataList(events: List<EventForDisplay>): List<EventData> {
        return events.asSequence()
            .filter { DateTimeUtils.isTrackedType(it.type) }
            .map { EventData(it.type, it.code, it.dateTime) }
            .toList()
    }

    fun getSaveCompleted(): j_2<Pair<Long, Boolean>> {
        return saveCompleted
    }

    protected open fun hasNote(): Boolean {
        return !TextUtils.isEmpty(editData.text)
    }

    fun updateEvent(eventTime: Long, isNew: Boolean) {
        // With no current driver, nothing is saved and no result is posted.
        val driver = driverManager.currentDriver ?: return
        val company = eldState.currentCompany

        val updateEventsStream = dataSyncManager.updateEvents(eventTime, driver, company)

        disposables.c(
            updateEventsStream.g { onSaveStarted(it) }
                .f { onSaveFinished() }
                .r(m5.a_2.a())
                .t({
                    // saveCompleted is posted before EXIT so observers get the event time and the
                    // new flag before the screen closes.
                    saveCompleted.o(Pair(eventTime, isNew))
                    resultActions.o(ResultAction.EXIT)
                }, { onSaveFailure(it) }, { onSaveComplete() })
        )
    }

    // Nothing to do when the update completes without a result.
    private fun onSaveComplete() {
    }

    private fun onSaveFailure(e: Throwable) {
        f_2.g().e(TAG, e)
        setError(e)
    }

    protected open fun validateEditData(): Boolean {
        return editData.validate(true)
    }

    protected open fun createEventBuilder(): EventPrototype.Builder? {
        return EventPrototype.Builder().setNote(editData.text)
    }

    /**
     * A non-empty note raises the warning and does not close the editor. Without a note,
     * resultActions gets NOTHING.
     */
    fun onDoneClicked() {
        if (hasNote()) {
            showWarning.o(true)
        } else {
            resultActions.o(ResultAction.NOTHING)
        }
    }

    /**
     * Nothing is saved when validation fails or when a subclass returns a null builder.
     */
    open fun trySave() {
        if (validateEditData()) {
            createEventBuilder()?.let { saveEvent(it.build()) }
        }
    }

    private fun saveEvent(eventPrototype: EventPrototype) {
        val driver = driverManager.currentDriver
        val company = eldState.currentCompany
        if (driver == null) {
            return
        }

        val pullLogsStream = dataSyncManager.pullLogs(driver, company, logId.date, "saveEvent")

        val logStream = eventRepository.logDao()
            .findLog(logId.driverId, logId.companyId, logId.date)
            .v(G5.a_2.c())
            .r(G5.a_2.c())

        // The log is read only after pullLogs completes, so the batch and event checks below see
        // server state rather than a stale local copy.
        pullLogsStream.f(logStream.m { log ->
            resolveLogEvents(driver, eventPrototype, log, company)
        }).E(m5.a_2.a())
            .o { onSaveStarted(it) }
            .l { onSaveFinished() }
            .K({ handleResultAction(it) }, {
                Logger.error(TAG, "Unable to save event", it)
                setError(it)
            })
    }

    private fun resolveLogEvents(
        driver: DriverInCompanyWithInfo,
        eventPrototype: EventPrototype,
        log: Log2,
        company: Company2
    ): x_2<ResultAction> {
        val eldBatch = log.eldBatch
        // A log that carries an eldBatch is not edited here. Only its batch id and whether this
        // driver edited it are published, and the save ends with NOTHING.
        if (eldBatch != null) {
            val isEdited = LogUtils.isEditedBy(driver.driverId, eldBatch)
            editableStatus.m(Pair(eldBatch.id, isEdited))
            return t_2.z(ResultAction.NOTHING)
        } else {
            return loadEventsInfo(logId).t { eventsInfo -> checkEventsAndSave(driver, eventPrototype, log, company, eventsInfo) }
        }
    }

    private fun checkEventsAndSave(
        driver: DriverInCompanyWithInfo,
        eventPrototype: EventPrototype,
        log: Log2,
        company: Company2,
        eventsInfo: LogEventsInfo
    ): x_2<ResultAction> {
        // An edit of an existing event is dropped when that uuid is no longer among the log's
        // events. New events pass a null uuid and skip this check.
        eventUuid?.let { uuid ->
            if (eventsInfo.findEvent(uuid) == null) {
                Logger.info(TAG, "Event with uuid %s was deactivated", eventUuid)
                eventDeactivated.m(true)
                return t_2.z(ResultAction.NOTHING)
            }
        }

        val beforeEventsList = toEventDataList(eventsInfo.events)
        // eventsSubject holds the events as first loaded in init. A save started before that load
        // has emitted, or after it failed, has no value here, and the !! throws.
        val afterEventsList = toEventDataList(eventsSubject.value!!.events)

        // Only type, code and dateTime of tracked events are compared, because EventData keeps
        // nothing else. A change to any of those since the editor opened cancels the save and
        // republishes the fresh events instead of overwriting them.
        if (beforeEventsList != afterEventsList) {
            eventsSubject.onNext(eventsInfo)
            eventsChanged.m(true)
            return t_2.z(ResultAction.NOTHING)
        }

        // Server results are stored in eventStorage first and then written to the local database.
        // Only when both steps complete does the stream yield EXIT.
        return eldServer.eventsApi.editEvent(
            driver,
            eventPrototype,
            log,
            company
        ).t { combineResult(it) }
            .u { writeEvents(driver, company, it) }
            .P(ResultAction.EXIT)
    }

    /**
     * Both store calls run before the original result is passed on, so writeEvents gets the same
     * inserted and updated lists that were stored.
     */
    private fun combineResult(result: EventPrototypesResult): x_2<EventPrototypesResult> {
        return k5.a_2.i(
            listOf(
                eventStorage.store(result.insertedEvents).y(),
                eventStorage.store(result.updatedEvents).y()
            )
        ).f(t_2.z(result))
    }

    private fun writeEvents(
        driver: DriverInCompanyWithInfo,
        company: Company2,
        eventPrototypes: EventPrototypesResult
    ): e_2 {
        return EventWriter.writeEvents(
            eventRepository,
            eldState,
            eventDataLoader,
            driver.driverId,
            eventPrototypes.updatedEvents,
            eventPrototypes.insertedEvents,
            TimelineSplitRules(driver, company)
        )
    }

    private fun onSaveStarted(disposable: n5.b_2?) {
        showSaving(true)
    }

    private fun onSaveFinished() {
        showSaving(false)
    }

    private fun handleResultAction(resultAction: ResultAction) {
        if (resultAction == ResultAction.EXIT) {
            resultActions.o(ResultAction.EXIT)
        }
    }

    /**
     * A location error is published to locationErrors, and the field is left untouched.
     */
    private fun checkLocationAvailable(): Boolean {
        val state = locationService.state
        if (state.hasError()) {
            locationErrors.o(state)
            return false
        }

        return true
    }

    protected fun applyLocation(editData: FormField) {
        if (checkLocationAvailable()) {
            val result = locationService.lastResult
            // With no last result, the field keeps its current text.
            if (result != null) {
                val location = result.location.format(
                    driverManager.unitSystem
                )
                editData.text = location
            }
        }
    }

    fun getResultActions(): j_2<ResultAction> {
        return resultActions
    }

    fun getEditData(): FormField {
        return editData
    }

    fun getShowWarning(): ClearableLiveData<Boolean> {
        return showWarning
    }

    protected fun getDisposables(): n5.a_2 {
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

    override fun onCleared() {
        super.onCleared()
        // Disposes the initial load and any update still in flight when the view model is cleared.
        disposables.e()
    }

    /**
     * Equality covers only these three fields. It is what decides whether the event list changed.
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
