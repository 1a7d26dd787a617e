/*
 * Drives a screen that edits the duty events of one driver log. It loads the log's LogData for a
 * LogId into an IndicateAdditionalHoursStore, whose state the UI observes, and routes edits and
 * removals back into that store. save turns the edited events into EventPrototypes and syncs and
 * rereads the log. It stops if the log is shared or its duty events differ from the loaded state;
 * otherwise it sends the prototypes, stores the returned events, optionally adds an
 * additional-hours event, and writes everything through EventWriter. Outcomes reach the UI through
 * the live-event fields exposed by the getters, and every subscription is collected in one
 * container that onCleared releases.
 */
package com.galdanor.eld.ui.events_constructor.indicate

import androidx.lifecycle.y_2
import com.galdanor.duty.businesslogic.EventForEdit
import com.galdanor.eld.repository.EventOrigin
import com.galdanor.eld.repository.EventStatus
import com.galdanor.eld.repository.EventType
import com.galdanor.eld.state.EldContext
import com.galdanor.eld.state.LogId
import com.galdanor.eld.state.datasync.EventWriter
import com.galdanor.eld.ui.common.architecture.BaseViewModel
import livedata.SingleLiveEvent
import com.galdanor.eld.ui.log.events.editor.ResultAction
import livedata.SingleLiveEvent as EventLiveData
import app.backpress.AppLogger as Logger
import editing.EditedEvents
import errors.ErrorLog
import eventlogic.LogEvents
import eventlogic.SharedLogs
import k5.i_2
import k5.t_2
import logdata.EventPrototype
import logdata.LogData
import logevents.LogEvent
import logevents.StatusChange
import model.AdditionalHoursData
import model.Driver
import model.Event
import time.Clock
import writing.WriteContext

/**
 * Every load, sync and send in this class uses the LogId passed here.
 */
class IndicateAdditionalHoursViewModel(logId: LogId) : BaseViewModel() {
    private val logId: LogId
    /**
     * Tag attached to every ErrorLog and AppLogger entry written by this class.
     */
    private val tag = "IndicateAdditionalHoursViewModel"

    /**
     * All collaborators come from EldContext.getInstance() during construction, so EldContext must
     * be set up before this view model is created.
     */
    private val driverManager = EldContext.getInstance().getDriverManager()
    private val eldServer = EldContext.getInstance().getEldServer()
    private val dataSyncManager = EldContext.getInstance().getDataSyncManager()
    private val eventDataSource = EldContext.getInstance().getEventDataSource()
    private val logRepository = eventDataSource.getLogRepository()
    private val eldState = EldContext.getInstance().getEldState()
    private val eventSaver = EldContext.getInstance().getEventSaver()
    private val eventBuilder = EldContext.getInstance().getEventBuilder()

    /**
     * Each subscription made here is passed with this container to F5.a_2.a, and onCleared calls
     * e() on it.
     */
    private val disposables = n5.a_2()
    /**
     * Holds the loaded and edited events; stateLiveData below is the state object taken from it
     * once.
     */
    private val eventStore = IndicateAdditionalHoursStore()

    /**
     * Set to true when save finds no changes, when onBack finds no edits, and after acceptLog
     * completes.
     */
    private val saveEnabled = EventLiveData<Boolean>()
    private val stateLiveData = eventStore.getState()
    /**
     * Posted by save when the synced log is shared: the shared log id and whether the current
     * driver is its copilot.
     */
    private val editResult = SingleLiveEvent<Pair<Long?, Boolean>>()
    /**
     * Posted only by acceptLog, with the log id and copilot flag it was given.
     */
    private val saveResult = EventLiveData<Pair<Long?, Boolean>>()
    /**
     * Posted when the save chain ends with ResultAction.EXIT.
     */
    private val exitSignal = EventLiveData<Boolean>()
    /**
     * Posted when the duty events reread after sync differ from those in the loaded state.
     */
    private val noChanges = SingleLiveEvent<Boolean>()
    /**
     * Set by onBack when the store reports unsaved edits.
     */
    private val errorVisible = SingleLiveEvent<Boolean>()
    /**
     * Only publishes the uuid; the actual removal happens in removeEvent.
     */
    private val removedUuid = SingleLiveEvent<String>()

    /**
     * Set through setRemark and used in save only for the prototype whose time equals the state's
     * date.
     */
    private var remark: String? = null

    //region init
    init {
        this.logId = logId

        // Loads the log once at construction and puts it in the store; a failure is logged and
        // shown, and the store stays empty.
        val disposable = loadLogData(logId)
            .M(G5.a_2.c())
            .E(G5.a_2.c())
            .K(
                { data -> eventStore.setLogData(data) },
                { error ->
                    ErrorLog.log(tag, error)
                    showError(error)
                }
            )
        F5.a_2.a(disposable, disposables)
    }
    //endregion

    //region model
    private fun loadLogData(id: LogId): t_2<LogData> {
        // Finds the log by driver, terminal and date, then turns it into LogData through
        // LogEvents.observeLogData; save reuses this loader to reread events after the sync.
        return logRepository.getLog(id.getDriverId(), id.getTerminalId(), id.getDate())
            .m { log -> LogEvents.observeLogData(eventDataSource, log).L0(1L).v0() }
    }

    /**
     * Keeps only duty-status events and reduces each to type, code and time, so uuid, status,
     * remark and other fields are ignored in the comparison.
     */
    private fun areEventsChanged(
        originExist: List<LogEvent>,
        originDraft: List<LogEvent>
    ): Boolean {
        val existEvents = originExist
            .filter { event -> LogEvents.isDutyStatus(event.getType()) }
            .map { event -> EventData(event.getType(), event.getCode(), event.getDateTime()) }

        val draftEvents = originDraft
            .filter { event -> LogEvents.isDutyStatus(event.getType()) }
            .map { event -> EventData(event.getType(), event.getCode(), event.getDateTime()) }

        // Data-class lists compare element by element in order, so the same events in a different
        // order, or one extra event, count as changed.
        return existEvents != draftEvents
    }

    /**
     * Builds the latest set of active CHANGE_STATUS events from the reread log plus the server's
     * results, then splits the span from log start to the clipped end into additional and
     * non-additional time.
     */
    private fun createAdditionalHoursEvent(
        eldId: Driver,
        id: LogId,
        events: List<LogEvent>,
        insertedEvents: List<Event>,
        updatedEvents: List<Event>
    ): Event? {
        // Keyed by uuid so a later source replaces an earlier entry for the same event; insertion
        // order does not matter because the values are sorted by time below.
        val listOfUuid = LinkedHashMap<String, StatusChange>()

        for (event in events) {
            if (event.getType() == EventType.CHANGE_STATUS && event.getStatus() == EventStatus.ACTIVE) {
                listOfUuid[event.getUuid()] =
                    StatusChange(event.getUuid(), event.getCode(), event.getType(), event.getDateTime())
            }
        }

        // An updated status that is no longer ACTIVE is removed, so a status the server
        // deactivated leaves the timeline.
        for (event in updatedEvents) {
            if (event.getType() == EventType.CHANGE_STATUS) {
                if (event.getStatus() == EventStatus.ACTIVE) {
                    listOfUuid[event.getUuid()] =
                        StatusChange(event.getUuid(), event.getCode(), event.getType(), event.getDateTime())
                } else {
                    listOfUuid.remove(event.getUuid())
                }
            }
        }

        // Inserted events are applied last and win over any earlier entry with the same uuid.
        for (event in insertedEvents) {
            if (event.getType() == EventType.CHANGE_STATUS && event.getStatus() == EventStatus.ACTIVE) {
                listOfUuid[event.getUuid()] =
                    StatusChange(event.getUuid(), event.getCode(), event.getType(), event.getDateTime())
            }
        }

        // With no active status changes there is nothing to measure and no event is built.
        if (listOfUuid.isEmpty()) {
            return null
        }

        var prevDateTime = id.getStartTime()
        // The end is capped at the current time, so the part of the log after now is not counted.
        val endDateTime = minOf(id.getEndTime(), Clock.now())
        var addHoursTime = 0L
        var nonAddHoursTime = 0L
        // The period before the first status and after a status with code 1 or 2 counts as non-additional time
        var isOffDuty = true
        // Example: start 0, end 1000, code 3 at 100, code 1 at 400 gives 0–100 non-additional
        // (100), 100–400 additional (300), 400–1000 non-additional (600).
        for (event in listOfUuid.values.sortedWith(compareBy { it.getDateTime() })) {
            val duration = event.getDateTime() - prevDateTime
            // A status dated at or before prevDateTime adds nothing, so statuses earlier than the
            // log start do not produce negative time.
            if (duration > 0L) {
                if (isOffDuty) {
                    nonAddHoursTime += duration
                } else {
                    addHoursTime += duration
                }
            }
            // maxOf keeps prevDateTime from moving back before the log start when a status is
            // dated earlier.
            prevDateTime = maxOf(prevDateTime, event.getDateTime())
            isOffDuty = event.getCode() == 1 || event.getCode() == 2
        }
        // The tail after the last status uses that status's kind; if the capped end is before the
        // last status, nothing is added.
        val duration = endDateTime - prevDateTime
        if (duration > 0L) {
            if (isOffDuty) {
                nonAddHoursTime += duration
            } else {
                addHoursTime += duration
            }
        }

        // The event carries the log's full start and end times, while the two totals use the end
        // capped at the current time.
        return eventBuilder.create(EventType.ADDITIONAL_HOURS_NOT_RECORDED, 1, EventOrigin.AUTOMATIC, eldId)
            .additionalHours(AdditionalHoursData(id.getDate(), id.getStartTime(), id.getEndTime(), addHoursTime, nonAddHoursTime))
            .build()
    }
    //endregion

    //region lifecycle
    override fun onCleared() {
        super.onCleared()
        // Releases every subscription collected by this view model.
        disposables.e()
    }
    //endregion

    //region delegate
    public fun save(save_confirm: Boolean) {
        // Returns silently until the store has a loaded state.
        val dataState = eventStore.getState().e()?.getEditedEvents() ?: return
        val date = eventStore.getState().e()?.getDate() ?: return

        // Without changes nothing is sent; saveEnabled is set as if the save finished.
        if (!eventStore.hasChanges()) {
            saveEnabled.setValue(true)
            return
        }

        // The earlier of the current time and the state's date is passed to
        // EditedEvents.toPrototypes.
        val nowLong = minOf(Clock.now(), date)
        val stateAfter = t_2.x { EditedEvents.toPrototypes(dataState, nowLong) }
            .M(G5.a_2.c())
            .E(G5.a_2.c())
            .A { drafts ->
                drafts.map { draft ->
                    var remark = draft.getRemark()
                    // Only the draft dated exactly at the state's date gets the screen remark,
                    // even when that remark is null; all others keep their own.
                    if (draft.getDateTime() == date) {
                        remark = this.remark
                    }
                    // Copies every other field of the draft unchanged into the prototype.
                    EventPrototype.Builder()
                        .type(EventType.fromCode(draft.getTypeCode()))
                        .code(draft.getCode())
                        .origin(draft.getOrigin())
                        .status(draft.getStatus())
                        .dateTime(draft.getDateTime())
                        .remark(remark)
                        .location(draft.getLocation())
                        .build()
                }
            }
            .t savePrototypes@{ prototypes ->
                val eldId = driverManager.getCurrentDriver()
                    ?: return@savePrototypes t_2.z(ResultAction.NOTHING)
                // The same session supplies the sync, the device id and the WriteContext.
                val session = eldState.getSession()
                // The log is read from the repository after the sync, and that copy's id and
                // version go into sendPrototypes.
                dataSyncManager.syncLog(eldId, session, logId.getDate(), "saveBulkPrototypes")
                    .d(logRepository.getLog(logId.getDriverId(), logId.getTerminalId(), logId.getDate()))
                    .k onLogLoaded@{ log ->
                        val sharedLog = log.getSharedLog()
                        // A shared log is not edited here: the UI gets the shared log id and
                        // copilot flag and the chain ends with NOTHING, so no exit is posted.
                        if (sharedLog != null) {
                            val copilot = SharedLogs.isCopilot(eldId.getId(), sharedLog)
                            editResult.postValue(Pair(sharedLog.getId(), copilot))
                            return@onLogLoaded i_2.p(ResultAction.NOTHING)
                        }
                        // Rereads the log's events after the sync to compare them with the loaded
                        // state.
                        loadLogData(logId)
                            .A { it.getEvents() }
                            .t sendPrototypes@{ currentEvents ->
                                val state = eventStore.getState().e()
                                // If the reread duty events differ from the loaded ones, the UI is
                                // told and nothing is sent.
                                if (areEventsChanged(state?.getEvents() ?: emptyList(), currentEvents)) {
                                    noChanges.postValue(true)
                                    return@sendPrototypes t_2.z(ResultAction.NOTHING)
                                }
                                // The log must have a version and the session a device id, or the
                                // !! assertions throw.
                                eldServer.getEventsApi()
                                    .sendPrototypes(
                                        eldId,
                                        prototypes,
                                        log.getId(),
                                        log.getVersion()!!,
                                        session.getDeviceId()!!,
                                        session.getDeviceInfo()
                                    )
                                    .t { result ->
                                        val completables = ArrayList<k5.a_2>()
                                        // Inserted and updated events are both saved locally, and
                                        // then the server result is passed on unchanged.
                                        completables.add(eventSaver.saveEvents(result.getInsertedEvents()).y())
                                        completables.add(eventSaver.saveEvents(result.getUpdatedEvents()).y())
                                        k5.a_2.i(completables).f(t_2.z(result))
                                    }
                                    .u { result ->
                                        val events = ArrayList<Event>()
                                        // Only inserted events, plus the optional additional-hours
                                        // event, go in as new events; updated events are passed to
                                        // writeEvents separately.
                                        events.addAll(result.getInsertedEvents())
                                        // The additional-hours event is added only when the caller
                                        // confirmed it.
                                        if (save_confirm) {
                                            // Uses the reread events together with the server's
                                            // inserted and updated events, so the totals reflect
                                            // the log after this save.
                                            val additionalHoursEvent = createAdditionalHoursEvent(
                                                eldId,
                                                logId,
                                                currentEvents,
                                                result.getInsertedEvents(),
                                                result.getUpdatedEvents()
                                            )
                                            if (additionalHoursEvent != null) {
                                                events.add(additionalHoursEvent)
                                            }
                                        }
                                        EventWriter.writeEvents(
                                            eventDataSource,
                                            eldState,
                                            eventBuilder,
                                            eldId.getId(),
                                            result.getUpdatedEvents(),
                                            events,
                                            WriteContext(eldId, session)
                                        )
                                    }
                                    .f(t_2.z(ResultAction.EXIT))
                            }
                            .S()
                    }
                    .B(ResultAction.EXIT)
            }
            .o { setProgress(true) }
            .l { setProgress(false) }
            .K(
                { action ->
                    if (action == ResultAction.EXIT) {
                        // ResultAction.NOTHING posts no exit, since those paths post their own
                        // signal or stop silently.
                        exitSignal.postValue(true)
                    }
                },
                { error ->
                    ErrorLog.log(tag, error)
                    // Any failure in the chain is logged and shown.
                    showError(error)
                }
            )
        F5.a_2.a(stateAfter, disposables)
    }

    public fun requestRemoveEvent(uuid: String) {
        removedUuid.setValue(uuid)
    }

    public fun setRemark(value: String?) {
        // Kept only in memory until save applies it.
        this.remark = value
    }

    public fun updateEvents(updatedEvents: ArrayList<EventForEdit>) {
        // Failures here are only logged, unlike removeEvent, which also shows them.
        val disposable = k5.a_2.t { eventStore.update(updatedEvents) }
            .J(G5.a_2.c())
            .H(
                {},
                { error -> ErrorLog.log(tag, error) }
            )
        F5.a_2.a(disposable, disposables)
    }

    public fun removeEvent(uuid: String) {
        // Ignored until the store has a loaded state.
        val state = eventStore.getState().e() ?: return
        // EditedEvents.removeEvent gets the edited events, the uuid, the current time and the
        // log's date, and the store is replaced with its result.
        val disposable = t_2.x { EditedEvents.removeEvent(state.getEditedEvents(), uuid, Clock.now(), state.getDate()) }
            .M(G5.a_2.c())
            .E(G5.a_2.c())
            .K(
                { events -> eventStore.update(events) },
                { error ->
                    ErrorLog.log(tag, error)
                    showError(error)
                }
            )
        F5.a_2.a(disposable, disposables)
    }

    public fun getSaveEnabled(): EventLiveData<Boolean> {
        return saveEnabled
    }

    public fun getExitSignal(): EventLiveData<Boolean> {
        return exitSignal
    }

    public fun getRemovedUuid(): SingleLiveEvent<String> {
        return removedUuid
    }

    public fun getErrorVisible(): SingleLiveEvent<Boolean> {
        return errorVisible
    }

    public fun getEditResult(): SingleLiveEvent<Pair<Long?, Boolean>> {
        return editResult
    }

    /**
     * Returns the state LiveData taken from eventStore at construction.
     */
    public fun getState(): y_2<IndicateAdditionalHoursState> {
        return stateLiveData
    }

    public fun getRemark(): String? {
        return remark
    }

    public fun getNoChanges(): SingleLiveEvent<Boolean> {
        return noChanges
    }

    public fun getSaveResult(): EventLiveData<Pair<Long?, Boolean>> {
        return saveResult
    }

    public fun canEditEvent(eventUuid: String): Boolean {
        // The store decides which events may be edited.
        return eventStore.canEdit(eventUuid)
    }

    public fun onBack() {
        // Unsaved edits show the error prompt; otherwise saveEnabled is set as when nothing needs
        // saving.
        if (eventStore.isEdited()) {
            errorVisible.setValue(true)
        } else {
            saveEnabled.setValue(true)
        }
    }

    fun acceptLog(logId: Long, copilotLog: Boolean) {
        // Does nothing when no driver is current.
        val eldId = driverManager.getCurrentDriver() ?: return

        // Loads the shared log for the current driver and session and shows progress while it
        // runs.
        val disposable = dataSyncManager.loadSharedLog(logId, eldId, eldState.getSession())
            .v(G5.a_2.c())
            .r(G5.a_2.c())
            .g {
                setProgress(true)
            }
            .f {
                setProgress(false)
            }
            .t(
                {
                    // On success the UI gets the given log id and copilot flag, not values read
                    // from the loaded log.
                    saveResult.postValue(Pair(logId, copilotLog))
                    saveEnabled.postValue(true)
                },
                { error ->
                    Logger.getInstance().error(tag, error)
                    // Unlike the other handlers, this error goes to AppLogger rather than ErrorLog
                    // before being shown.
                    showError(error)
                },
                {}
            )
        F5.a_2.a(disposable, disposables)
    }
    //endregion

    private data class EventData(
        val type: EventType,
        val code: Int,
        val dateTime: Long
    )
}
