/*
 * Dashboard screen state for an ELD app: it subscribes to Rx streams from components in
 * ObjectHolder and exposes the results as read-only LiveData views. Every Rx subscription lives in
 * one of two CompositeDisposable sets: subscriptions for the lifetime of the view model, and
 * driverSubscriptions for the hours-of-service timer chain, which is rebuilt each time the driver
 * changes. Most state changes funnel into refreshState, which recomputes editing and restriction
 * flags, the problem list and the bottom panel items. Prompts are queued in promptQueue and handed
 * out one at a time by showNextPrompt. Callbacks are observed on the Android main thread, so the
 * queue and the plain var fields are touched from that thread.
 */
package com.galdanor.eld.ui.dashboard

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import com.galdanor.eld.state.AutoAgentController
import com.galdanor.eld.state.DriverManager
import com.galdanor.eld.state.ELDSystem
import com.galdanor.eld.state.ObjectHolder
import com.galdanor.eld.state.SystemUtils
import com.galdanor.eld.state.location.ReactiveLocationService
import com.galdanor.eld.ui.common.architecture.BaseViewModel
import com.galdanor.eld.ui.common.architecture.SingleLiveEvent
import com.galdanor.eld.ui.dashboard.bottompanel.BottomPanelItem
import com.galdanor.eld.ui.dashboard.bottompanel.BottomPanelModel
import com.galdanor.eld.ui.dashboard.eldstatus.EldStatusInfo
import com.galdanor.hoscalculator.HosResult
import dao.ChatDao
import dao.ReleaseNoteDao
import entity.Driver
import entity.DriverLog
import events.DutyStatus
import events.EventUtils
import hos.HosRulesFactory
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.Observables
import io.reactivex.schedulers.Schedulers
import livedata.LiveEvent
import location.PermissionState
import logging.AppLog
import notifications.DictionaryPickerViewModel
import systemnotifications.Prompt
import timeutils.DateFormatUtils
import java.util.LinkedList
import java.util.concurrent.TimeUnit

class DashboardViewModel : BaseViewModel() {
    /**
     * Declared before _isReadOnly because its initializer calls updateReadOnlyState, which reads
     * driverManager; Kotlin runs property initializers and init blocks in source order.
     */
    private val driverManager = ObjectHolder.getInstance().driverManager

    init {
        // The returned component is not used here
        ObjectHolder.getInstance().accountManager
    }

    private val notificationService = ObjectHolder.getInstance().notificationManager
    private val eldState = ObjectHolder.getInstance().eldState
    private val autoAgentController = ObjectHolder.getInstance().autoAgentController
    private val vehicleStatus = ObjectHolder.getInstance().connectedVehicleInfoProvider
    private val firmwareUpdateManager = ObjectHolder.getInstance().firmwareUpdateManager
    private val reactiveLocationService = ObjectHolder.getInstance().reactiveLocationService
    private val subscriptionManager = ObjectHolder.getInstance().subscriptionManager
    private val dataStorage = ObjectHolder.getInstance().dataStorage

    /**
     * Subscriptions kept until onCleared, including firmware prompt dismiss triggers added later
     * by handleNotifications.
     */
    private val subscriptions = CompositeDisposable()
    /**
     * Holds only the timer chain for the current driver; updateTimers clears it before building a
     * new chain.
     */
    private val driverSubscriptions = CompositeDisposable()

    private val _driverState = MutableLiveData<Driver>()
    private val _driverAvailable = MutableLiveData<Boolean>()
    private val _statusData = MutableLiveData<StatusData>()
    private val _logsPending = MutableLiveData<Boolean>()
    private val _canSwitchDriver = MutableLiveData<Boolean>()
    private val _editingDisabled = MutableLiveData<Boolean>()
    private val _restricted = MutableLiveData<Boolean>()
    private val _noProblems = MutableLiveData<Boolean>()
    private val _hosTimerData = MutableLiveData<TimerData>()
    private val _secondaryTimerData = MutableLiveData<TimerData>()
    private val _driverCertified = MutableLiveData<Boolean>()
    private val bottomPanelStateLiveData = MutableLiveData<List<BottomPanelItem>>()
    private val _loadingIndicator = LiveEvent<Boolean>()
    private val _updatePending = LiveEvent<Boolean>()

    private val _updateRequired = LiveEvent<UpdateType>()
    private val _takeOverDialog = SingleLiveEvent<TakeOverDialogData>()
    private val _currentPrompt = SingleLiveEvent<Prompt>()
    /**
     * FIFO of prompts waiting to be shown; showNextPrompt polls from the head only when no prompt
     * is current.
     */
    private val promptQueue = LinkedList<Prompt>()
    private val _remainingTime = SingleLiveEvent<Pair<Int, Int>>()

    /**
     * Last value from eldState.connectionChanges; false until the first emission, which makes the
     * construction-time read-only check assume no ELD connection.
     */
    private var eldConnected = false
    /**
     * Computed during construction while eldConnected is still false; later refreshState calls
     * rewrite it inside updateReadOnlyState.
     */
    private var _isReadOnly = updateReadOnlyState()

    val driverCertified: LiveData<Boolean>
        get() = _driverCertified

    val remainingTime: LiveData<Pair<Int, Int>>
        get() = _remainingTime

    val isReadOnly: Boolean
        get() = _isReadOnly

    val logsPending: LiveData<Boolean>
        get() = _logsPending

    val secondaryTimerData: LiveData<TimerData>
        get() = _secondaryTimerData

    val driverAvailable: LiveData<Boolean>
        get() = _driverAvailable

    val prompt: LiveData<Prompt>
        get() = _currentPrompt

    val updateRequired: LiveData<UpdateType>
        get() = _updateRequired

    val updatePending: LiveData<Boolean>
        get() = _updatePending

    val takeOverDialog: LiveData<TakeOverDialogData>
        get() = _takeOverDialog

    val statusData: LiveData<StatusData>
        get() = _statusData

    val restricted: LiveData<Boolean>
        get() = _restricted

    val hosTimerData: LiveData<TimerData>
        get() = _hosTimerData

    val loadingIndicator: LiveData<Boolean>
        get() = _loadingIndicator

    /**
     * The getter runs on every read, so each access wraps bottomPanelStateLiveData in a new
     * distinctUntilChanged LiveData; an observer should keep the instance it got.
     */
    val bottomPanelState: LiveData<List<BottomPanelItem>>
        get() = Transformations.distinctUntilChanged(bottomPanelStateLiveData)

    val noProblems: LiveData<Boolean>
        get() = _noProblems

    val editingDisabled: LiveData<Boolean>
        get() = _editingDisabled

    val canSwitchDriver: LiveData<Boolean>
        get() = _canSwitchDriver

    val driverState: LiveData<Driver>
        get() = _driverState

    /**
     * Runs after every property above is initialized, so all holders and composites already exist
     * when the streams are subscribed.
     */
    init {
        // Each new active driver replaces the previous timer stream through switchMap, so status
        // data follows only the latest driver; wrappers without a driver are dropped.
        subscriptions.add(
            driverManager.activeDriverChanges()
                .filter { isDriverPresent(it) }
                .map { unwrapDriver(it) }
                .switchMap { createTimerStream(it) }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(_statusData::n, AppLog::onWarning),
        )

        // The null filter comes first, so the !! in unwrapDriverOrThrow cannot fail on these
        // items.
        subscriptions.add(
            driverManager.driverChanges()
                .filter { hasDriverWrapper(it) }
                .map { unwrapDriverOrThrow(it) }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ onDriverChanged(it) }, AppLog::onError),
        )

        // Any emission from any of the nine sources triggers a full refreshState; the emitted
        // value itself is ignored by onStateChanged.
        subscriptions.add(
            Observable.mergeArray(
                driverManager.driverDataChanges(),
                driverManager.driverSyncChanges(),
                driverManager.driverStatusChanges(),
                autoAgentController.statusChanges(),
                autoAgentController.problemChanges(),
                vehicleStatus.vehicleChanges(),
                eldState.stateChanges(),
                reactiveLocationService.locationServiceState(),
                subscriptionManager.subscriptionChanges(),
            ).observeOn(AndroidSchedulers.mainThread())
                .subscribe({ onStateChanged(it) }, AppLog::onError),
        )

        // distinctUntilChanged means _driverAvailable is only touched when the list flips between
        // empty and non-empty.
        subscriptions.add(
            notificationService.notifications()
                .subscribeOn(Schedulers.io())
                .map { it.isNotEmpty() }
                .distinctUntilChanged()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(_driverAvailable::n, AppLog::onWarning),
        )

        // Only emptiness of the malfunction collection matters: any malfunction yields true for
        // _logsPending.
        subscriptions.add(
            eldState.malfunctionChanges()
                .map { it.isNotEmpty() }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(_logsPending::n, AppLog::onError),
        )

        // Same emptiness mapping for data diagnostics, here driving _canSwitchDriver.
        subscriptions.add(
            eldState.dataDiagnosticsChanges()
                .map { it.isNotEmpty() }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(_canSwitchDriver::n, AppLog::onError),
        )

        // Code for firmware state subscription
        subscriptions.add(
            DictionaryPickerViewModel(firmwareUpdateManager, eldState, driverManager).notifications()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { handleNotifications(it) },
        )

        // The filter passes only true values, so this stream can never report that an update is no
        // longer pending.
        val updateSource =
            firmwareUpdateManager.updateAvailableChanges()
                .filter { unboxUpdate(it) }
                .observeOn(AndroidSchedulers.mainThread())

        subscriptions.add(updateSource.subscribe(_updatePending::n))

        // Covers an update that was already pending before the subscription above could see it.
        if (eldState.isUpdatePending) {
            _updatePending.n(true)
        }

        // Requires both an invalid-protocol connection and no logged-in driver; the status itself
        // is then discarded and the problem list recomputed from scratch.
        subscriptions.add(
            autoAgentController.statusChanges()
                .filter { isInvalidProtocol(it) }
                .filter { isNotLoggedIn(it) }
                .map { getProblemsForAutoAgent(it) }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ updateRequiredState(it) }, t7.a_2.c()),
        )

        subscriptions.add(
            eldState.connectionChanges()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ onConnectionChanged(it) }, AppLog::onError),
        )

        // combineLatest waits until both sources have emitted once; after that either source
        // re-evaluates the no-problems flag.
        subscriptions.add(
            Observables.combineLatest(reactiveLocationService.locationServiceState(), eldState.stateChanges())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ onLocationStateChanged(it) }, AppLog::onError),
        )

        // Pending prompt builders get a dismiss callback that advances the queue, so dismissing
        // one prompt shows the next.
        for (builder in driverManager.pendingPrompts()) {
            promptQueue.add(
                builder
                    .onDismiss { onPromptCleared() }
                    .build(),
            )
        }
        // Cleared after copying so the same builders are not queued a second time.
        driverManager.pendingPrompts().clear()
        showNextPrompt()
    }

    /**
     * Called from connection, driver and general state changes; it recomputes everything from
     * current component state instead of from the triggering value.
     */
    private fun refreshState() {
        val readOnly = updateReadOnlyState()
        // Stricter than the read-only rule: a missing ELD connection marks the dashboard
        // restricted even when a driver is logged in.
        val malfunctionPresent = !eldConnected || !isDriverValid() || !SystemUtils.isOperational()
        _editingDisabled.n(readOnly)
        _restricted.n(malfunctionPresent)
        _noProblems.n(hasNoProblems())

        _loadingIndicator.n(true)

        // The problem list is evaluated again here, after hasNoProblems evaluated it once above.
        val problems = getEldProblems2()

        val currentDriver = driverManager.currentDriver()
        // Picks the first driver that is not the current one; with drivers A and B and current A
        // this gives B, and with no current driver it gives A; with only A current it is null.
        val nextDriver =
            driverManager.allDrivers()
                .firstOrNull { currentDriver == null || it.id != currentDriver.id }
        val drivingTimer = driverManager.driverTimeline(nextDriver?.id)
        val nextDriverId = driverManager.nextDriver()?.id
        // The last argument is true when the manager's next driver is the chosen one, and also
        // when both ids are null.
        val driverModel = BottomPanelModel(currentDriver, driverManager.authorizationState, nextDriver, drivingTimer, nextDriverId == nextDriver?.id)

        // Only the first problem in the list decides visibility; a list whose head is not one of
        // these values stays hidden even if a listed problem appears later.
        val problemVisible =
            when (problems.firstOrNull()) {
                ELDSystem.Problem.NO_CONNECTION,
                ELDSystem.Problem.UNKNOWN_VEHICLE,
                ELDSystem.Problem.UPDATE_REQUIRED_APPLICATION,
                ELDSystem.Problem.UPDATE_REQUIRED_FIRMWARE,
                ELDSystem.Problem.UPDATE_LOG_DETAILS_REQUIRED,
                ELDSystem.Problem.CONNECTION_SLAVE,
                ELDSystem.Problem.UNSUPPORTED_DEVICE,
                ELDSystem.Problem.VEHICLE_CONNECTING,
                ELDSystem.Problem.VEHICLE_NOT_SUPPORTED,
                ELDSystem.Problem.SUBSCRIPTION_NOT_ACTIVE,
                -> true

                else -> false
            }

        val serviceState = resolveLocationServiceState(reactiveLocationService.reactiveLocationServiceState)

        // Items are filtered in the fixed order location, problem, driver, and the result may be
        // an empty list.
        bottomPanelStateLiveData.l(
            filterBottomPanelItems(
                BottomPanelItem.LocationItem(serviceState),
                BottomPanelItem.ProblemItem(problemVisible),
                BottomPanelItem.DriverItem(driverModel),
            ),
        )
    }

    /**
     * Single entry point for the shared problem computation; refreshState, hasNoProblems and
     * getProblemsForAutoAgent all depend on it.
     */
    private fun getEldProblems2(): List<ELDSystem.Problem> =
        ELDSystem.getEldProblems(
            eldState,
            autoAgentController,
            driverManager,
            reactiveLocationService,
            subscriptionManager,
        )

    /**
     * Ticks start at zero and repeat each second; switchMap drops the previous inner stream on
     * every tick and subscribes to the duty status and speed streams again.
     */
    private fun createTimerStream(driver: Driver): Observable<StatusData> {
        return Observable.interval(0, 1, TimeUnit.SECONDS)
            .switchMap {
                createDriverStatusStream(driver, it)
            }
    }

    /**
     * combineLatest emits nothing until both the duty status and the speed stream have produced a
     * value; the tick argument is unused.
     */
    private fun createDriverStatusStream(driver: Driver, it: Long): Observable<StatusData> {
        return Observable.combineLatest(
            driverManager.dutyStatusStream(driver.id),
            vehicleStatus.speedChanges(),
        ) { status, speed ->
            createStatusData(status, speed)
        }
    }

    private fun createStatusData(
        status: DutyStatus,
        speed: Float,
    ): StatusData {
        return StatusData(status, speed)
    }

    /**
     * Checks run in priority order: no permission first, then missing precise and background
     * together, then missing background alone, then missing precise alone, and only with full
     * permission is the GPS provider state consulted. Example: permission granted, precise true,
     * background false gives FOREGROUND_ONLY_PERMISSION.
     */
    private fun resolveLocationServiceState(locationServiceState: PermissionState): EldStatusInfo.LocationServiceState {
        val permissionBackground = locationServiceState.isBackground()
        val permissionPrecise = locationServiceState.isPrecise()
        return if (!locationServiceState.hasPermission()) {
            EldStatusInfo.LocationServiceState.NO_PERMISSION
        } else if (!permissionPrecise && !permissionBackground) {
            EldStatusInfo.LocationServiceState.NO_PRECISE_NO_BACKGROUND_GPS_PERMISSION
        } else if (!permissionBackground) {
            EldStatusInfo.LocationServiceState.FOREGROUND_ONLY_PERMISSION
        } else if (!permissionPrecise) {
            EldStatusInfo.LocationServiceState.NO_PRECISE_GPS
        } else {
            // Any provider state other than NO_SERVICE or GPS_REQUIRED counts as ENABLED, which
            // filterBottomPanelItems then hides.
            when (locationServiceState.gpsProviderState()) {
                ReactiveLocationService.GpsProviderState.NO_SERVICE -> EldStatusInfo.LocationServiceState.NO_SERVICE
                ReactiveLocationService.GpsProviderState.GPS_REQUIRED -> EldStatusInfo.LocationServiceState.GPS_REQUIRED
                else -> EldStatusInfo.LocationServiceState.ENABLED
            }
        }
    }

    private fun isInvalidProtocol(autoAgentState: AutoAgentController.AutoAgentStatus): Boolean {
        return autoAgentState.state == AutoAgentController.State.CONNECTED_INVALID_PROTOCOL
    }

    /**
     * The status argument is ignored; the check reads the driver manager's authorization state.
     */
    private fun isNotLoggedIn(it: AutoAgentController.AutoAgentStatus): Boolean {
        return !driverManager.authorizationState.isLoggedIn()
    }

    /**
     * The status argument is ignored; the full problem list is recomputed.
     */
    private fun getProblemsForAutoAgent(it: AutoAgentController.AutoAgentStatus): List<ELDSystem.Problem> {
        return getEldProblems2()
    }

    private fun onConnectionChanged(b1: Boolean) {
        eldConnected = b1
        refreshState()
    }

    /**
     * The combined pair is ignored; only the no-problems flag is recomputed, not the rest of
     * refreshState.
     */
    private fun onLocationStateChanged(pair: Pair<Any, Any>) {
        _noProblems.n(hasNoProblems())
    }

    private fun isDriverValid(): Boolean {
        return driverManager.isValidDriver(driverManager.nextDriver())
    }

    private fun isDriverPresent(driverWrapper: DriverManager.DriverWrapper): Boolean {
        return driverWrapper.driver != null
    }

    /**
     * Same null check as isDriverPresent, used by the driverChanges stream.
     */
    private fun hasDriverWrapper(driverWrapper: DriverManager.DriverWrapper): Boolean {
        return driverWrapper.driver != null
    }

    private fun unwrapDriver(driverWrapper: DriverManager.DriverWrapper): Driver {
        return driverWrapper.driver
    }

    private fun unwrapDriverOrThrow(driverWrapper: DriverManager.DriverWrapper): Driver {
        return driverWrapper.driver!!
    }

    /**
     * Certification falls back to false when the driver has no profile; refreshState runs before
     * the HOS timers are rebuilt.
     */
    private fun onDriverChanged(driver: Driver) {
        _driverState.n(driver)
        val authorizationRequired = driver.profile
        _driverCertified.n(authorizationRequired?.isCertified ?: false)
        refreshState()
        updateTimers(driver)
    }

    private fun hasNoProblems(): Boolean {
        return getEldProblems2().isEmpty()
    }

    /**
     * Also writes _isReadOnly, so isReadOnly reflects the most recent refreshState.
     */
    private fun updateReadOnlyState(): Boolean {
        // Example: ELD disconnected but driver logged in, valid and system operational gives
        // false; disconnected and not logged in gives true regardless of the other checks.
        val readOnly = (!eldConnected && !driverManager.authorizationState.isLoggedIn()) || !isDriverValid() || !SystemUtils.isOperational()
        _isReadOnly = readOnly
        return readOnly
    }

    private fun onStateChanged(o1: Any) {
        refreshState()
    }

    /**
     * A DRIVING dialog for the current driver needs a login or an ELD connection; otherwise a
     * CONFIRM dialog is offered for the next driver, and with neither driver nothing happens.
     */
    fun takeOver() {
        val driver = driverManager.currentDriver()
        val driver2 = driverManager.nextDriver()
        if (driver != null && (driverManager.authorizationState.isLoggedIn() || eldConnected)) {
            _takeOverDialog.n(TakeOverDialogData(driver, TakeOverType.DRIVING) { _takeOverDialog.call() })
        } else if (driver2 != null) {
            _takeOverDialog.n(TakeOverDialogData(driver2, TakeOverType.CONFIRM) { _takeOverDialog.call() })
        }
    }

    /**
     * Clearing first stops the previous driver's chain so two timer chains never run together.
     * When no HOS rules exist for the driver, no new chain starts.
     */
    private fun updateTimers(driver: Driver) {
        driverSubscriptions.clear()
        val hosRules = HosRulesFactory.create(driver)
        if (hosRules != null) {
            val tz = DateFormatUtils.toZone(eldState.currentCompany.terminalTimeZoneId).id
            val calculator = HosCalculatorHolder(hosRules, tz)
            // The secondary timer data carries the rule limits, while hosTimerData later carries
            // computed durations.
            _secondaryTimerData.n(
                TimerData(
                    hosRules.driveLimit,
                    hosRules.cycleLimit,
                    hosRules.shiftLimit,
                    hosRules.breakLimit,
                ),
            )
            val eventRepository = dataStorage.jobDao
            val logRepository = dataStorage.sessionDao
            // Time ticks load the driver's logs, the newest status and time are extracted, and
            // distinctUntilChanged prevents an unchanged status from restarting the event load and
            // calculator.
            driverSubscriptions.add(
                EventUtils.timeTicks(eldState)
                    .filter { hasDriverId(driver, it) }
                    .switchMap { loadDriverLogs(driver, logRepository, it) }
                    .filter { it.isNotEmpty() }
                    .map(::extractLogStatus)
                    .distinctUntilChanged()
                    .switchMap { loadDriverEvents(eventRepository, driver, calculator, it) }
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(::postTimerData, ::logError),
            )
        }
    }

    /**
     * first() cannot fail here because empty lists are filtered out upstream; the pair is the duty
     * status code and the log time.
     */
    private fun extractLogStatus(logs: List<DriverLog>) =
        logs.first().let { Pair(DutyStatus.of(it.status, null).code, it.dateTime) }

    private fun logError(e1: Throwable) {
        AppLog.log("DashboardViewModel", e1)
    }

    private fun postTimerData(h: HosResult) {
        _hosTimerData.n(TimerData(h.driveDuration, h.cycleDuration, h.shiftDuration, h.breakDuration))
    }

    /**
     * The tick value is ignored; drivers without a logbook id produce no log loads.
     */
    private fun hasDriverId(
        driver: Driver,
        it: Long,
    ) = driver.logbookId != null

    /**
     * Runs the event query on the io scheduler; each new event list restarts the calculation
     * through switchMap.
     */
    private fun loadDriverEvents(
        eventRepository: ChatDao,
        driver: Driver,
        calculator: HosCalculatorHolder,
        statusCodeDateTimePair: Pair<Any, Any>,
    ) = eventRepository.eventsSince(driver.id, eldState.currentCompany.id, EventUtils.sourceOf(eldState))
        .subscribeOn(Schedulers.io())
        .switchMap { calculateHosTimers(calculator, statusCodeDateTimePair, it) }

    /**
     * A null logbook id yields an empty list, which the isNotEmpty filter downstream discards.
     */
    private fun loadDriverLogs(
        driver: Driver,
        logRepository: ReleaseNoteDao,
        sinceTime: Long,
    ): Observable<List<DriverLog>> = driver.logbookId?.let { logRepository.logsSince(driver.id, it, sinceTime) }
        ?: Observable.just(emptyList())

    private fun unboxUpdate(update: Boolean): Boolean {
        return update
    }

    /**
     * Only the first item is used and it is cast to Prompt, so a non-Prompt first element throws.
     * An empty list removes the firmware update prompt instead.
     */
    private fun handleNotifications(list: List<Any>) {
        if (list.isNotEmpty()) {
            val firstPrompt = list[0] as Prompt
            val dismissTrigger = firstPrompt.dismissTrigger
            if (dismissTrigger != null) {
                // This subscription joins the view-model-wide set, so each handled notification
                // with a trigger adds one that lasts until onCleared.
                subscriptions.add(dismissTrigger.observeOn(AndroidSchedulers.mainThread()).subscribe { dismissFirmwarePrompt() })
            }
            val updateAvailable = Prompt.Builder(firstPrompt)
            updateAvailable.onDismiss { onPromptDismissed() }
            promptQueue.add(updateAvailable.build())
            showNextPrompt()
        } else {
            removePrompt("FIRMWARE_UPDATE")
        }
    }

    /**
     * The shared calculator is loaded once with the events, the current time, the status code and
     * its time; after that it is recalculated every two seconds on the io scheduler, starting
     * immediately.
     */
    private fun calculateHosTimers(
        calculator: HosCalculatorHolder,
        statusCodeDateTimePair: Pair<Any, Any>,
        events: List<Any>,
    ): Observable<HosResult> {
        calculator.load(
            events,
            DateFormatUtils.now(),
            statusCodeDateTimePair.first as Int?,
            statusCodeDateTimePair.second as Long?,
        )
        return Observable.interval(0, 2, TimeUnit.SECONDS, Schedulers.io())
            .map { calculateHosSnapshot(calculator, it) }
    }

    /**
     * The tick is unused; each snapshot is computed from the current time.
     */
    private fun calculateHosSnapshot(
        calculator: HosCalculatorHolder,
        it: Long,
    ): HosResult {
        val result = calculator.calculate(DateFormatUtils.now())
        return result
    }

    /**
     * The app update wins when both update problems are present; with neither, no value is set.
     */
    private fun updateRequiredState(list: List<ELDSystem.Problem>) {
        if (list.contains(ELDSystem.Problem.UPDATE_REQUIRED_APPLICATION)) {
            _updateRequired.n(UpdateType.APP)
        } else if (list.contains(ELDSystem.Problem.UPDATE_REQUIRED_FIRMWARE)) {
            _updateRequired.n(UpdateType.FIRMWARE)
        }
        return
    }

    /**
     * Location items show only when location is not fully enabled, problem items only when
     * visible, and driver items only when a driver is set.
     */
    private fun filterBottomPanelItems(vararg items: BottomPanelItem): List<BottomPanelItem> {
        return items.mapNotNull { item ->
            when (item) {
                is BottomPanelItem.LocationItem -> {
                    item.takeIf { it.state != EldStatusInfo.LocationServiceState.ENABLED }
                }
                is BottomPanelItem.ProblemItem -> {
                    item.takeIf { it.visible }
                }
                is BottomPanelItem.DriverItem -> {
                    item.takeIf { it.model.driver != null }
                }
            }
        }
    }

    /**
     * Both composites are cleared so no stream outlives the view model.
     */
    override fun onCleared() {
        super.onCleared()
        subscriptions.clear()
        driverSubscriptions.clear()
    }

    /**
     * Queued matches are removed before the queue advances, so showNextPrompt cannot pick a
     * removed prompt.
     */
    private fun removePrompt(id: String) {
        promptQueue.removeAll(DashboardViewModelRemovePromptClosure(id))
        if (_currentPrompt.e()?.id == id) {
            _currentPrompt.n(null)
            showNextPrompt()
        }
    }

    private fun dismissFirmwarePrompt() {
        removePrompt("FIRMWARE_UPDATE")
    }

    /**
     * Same effect as onPromptCleared: the current prompt is cleared and the queue advances.
     */
    private fun onPromptDismissed() {
        _currentPrompt.n(null)
        showNextPrompt()
    }

    private fun onPromptCleared() {
        _currentPrompt.n(null)
        showNextPrompt()
    }

    /**
     * Returns early while a prompt is current, keeping one prompt on screen at a time; an empty
     * queue polls null and leaves the current prompt empty.
     */
    private fun showNextPrompt() {
        if (_currentPrompt.e() != null) {
            return
        }
        promptQueue.poll()?.let {
            _currentPrompt.n(it)
        }
    }

    /**
     * Login is requested only when the authorization state says no driver is logged in.
     */
    fun ensureLoggedIn() {
        if (!driverManager.authorizationState.isLoggedIn()) {
            driverManager.login()
        }
    }

    enum class UpdateType {
        FIRMWARE,
        APP,
    }

    enum class TakeOverType {
        DRIVING,
        CONFIRM,
    }

    /**
     * dismissAction is built in takeOver and acts on the same dialog event holder that carried
     * this data.
     */
    data class TakeOverDialogData(
        val driver: Driver,
        val type: TakeOverType,
        val dismissAction: () -> Unit,
    )

    /**
     * Durations are nullable; animated defaults to false and neither postTimerData nor
     * updateTimers sets it.
     */
    data class TimerData(
        val driveDuration: Long?,
        val cycleDuration: Long?,
        val shiftDuration: Long?,
        val breakDuration: Long?,
        val animated: Boolean = false,
    )

    /**
     * Built from the latest duty status and speed by createStatusData.
     */
    data class StatusData(
        val dutyStatus: DutyStatus,
        val speed: Float,
    )
}
