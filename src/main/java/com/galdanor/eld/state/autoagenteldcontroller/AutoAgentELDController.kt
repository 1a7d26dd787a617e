/*
 * Watches the connected vehicle's speed and engine state, turns them into a motion status on
 * EldState, and writes automatic ELD events through EventWriter: engine start and stop,
 * intermediate logs, special status events, status changes and the driverless record that closes
 * unidentified driving. Setup waits for EldState's pending completable, then onInit subscribes to
 * the vehicle, lifecycle, event and driver streams. Motion status, the LastDrivingTime kept in
 * memory and in PreferenceStore, and the DrivingTimer are the shared state that these streams read
 * and change. Prompts sent through SystemNotificationManager let the driver confirm or end driving
 * and clear special statuses.
 */
package com.galdanor.eld.state.autoagenteldcontroller

import android.annotation.SuppressLint
import android.content.Context
import android.util.Pair
import androidx.annotation.Keep
import com.galdanor.common.utils.CollectionUtils
import com.galdanor.common.utils.OptionalValue
import com.galdanor.eld.repository.EventOrigin
import com.galdanor.eld.repository.EventType
import com.galdanor.eld.repository.OperatingZone
import com.galdanor.eld.state.AutoAgentController
import com.galdanor.eld.state.DriverManager
import com.galdanor.eld.state.EldState
import com.galdanor.eld.state.EldState.MotionStatus
import com.galdanor.eld.state.EldStatePreferences
import com.galdanor.eld.state.connectedvehicle.ConnectedVehicleInfoProvider
import com.galdanor.eld.state.connectedvehicle.ConnectedVehicleState
import com.galdanor.eld.state.datasync.EventWriter
import com.galdanor.eld.state.lifecycle.ApplicationLifecycleManager
import com.galdanor.eld.state.systemnotifications.InMotionAction
import com.galdanor.eld.state.systemnotifications.NotificationChannel
import com.galdanor.eld.state.systemnotifications.SystemNotification as Prompt
import com.galdanor.eld.state.systemnotifications.SystemNotificationManager
import com.galdanor.eld.ui.utils.MeasurementFormatter as DriverFormatter
import com.galdanor.serverapi.JsonUtils
import database.AppDatabase
import database.EldCertChecker as ZoneRules
import app.eld.model.DriverInCompanyWithInfo as Driver
import app.eld.model.Event2 as EventRecord
import app.mapping.DutyStatus
import mapper.EventBuilderManager
import events.SpecialStatusRules
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import io.reactivex.internal.functions.Functions
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.await
import kotlinx.coroutines.rx2.rxCompletable
import lornedex.TimelineSplitRules as DriverLogSettings
import lornedex.TimelineCalculator as LogDateUtils
import logging.Logger
import actions.ContextAction as PromptAction
import actions.ContextText as PromptTextProvider
import records.LastDrivingRecord
import app.prefs.PreferenceStore
import subscription.SubscriptionManager
import time.Clock as TimeProvider
import events.EventPublisher as EventTracker
import java.util.ArrayList
import java.util.Collections
import java.util.Date
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Members marked internal can be reached from other classes in the module, such as the closure
 * objects that receive this instance.
 */
@SuppressLint("CheckResult")
class AutoAgentELDController(
    private val context: Context,
    internal val dataStorage: AppDatabase,
    private val applicationLifecycleManager: ApplicationLifecycleManager,
    internal val eldState: EldState,
    private val autoAgentController: AutoAgentController,
    internal val driverManager: DriverManager,
    private val systemNotificationManager: SystemNotificationManager,
    private val eventBuilderManager: EventBuilderManager,
    internal val connectedVehicleInfoProvider: ConnectedVehicleInfoProvider,
    private val secureStorage: PreferenceStore,
    private val subscriptionManager: SubscriptionManager
) {
    /**
     * Null when no pending driving confirmation exists. It is mirrored under the
     * "LAST_DRIVING_DATA_KEY_v2" preference, restored in initDriverManager, set by
     * saveDrivingStart and nulled by clearDrivingTime.
     */
    private var lastDrivingTime: LastDrivingTime? = null
    /**
     * Guards the replacement of connectionDisposable so two callers of startConnection cannot
     * leave an older still-driving timer running.
     */
    private val lock = Any()
    /**
     * Holds the pending stationary timer. A finished timer stays in the composite until the next
     * clear, so onSpeedChanged arms a new one only after speed has risen or input was lost.
     */
    private val disposables = CompositeDisposable()
    /**
     * Interval in milliseconds (default 3600000, that is 60 minutes). createIntermediateEvents
     * requires this much time since the base time, and restartIntermediateTimer adds it to that
     * base. The value is never null because the subject starts with a default.
     */
    internal val lastEventTime: BehaviorSubject<Long> = BehaviorSubject.createDefault(3600000L)
    /**
     * Tracks the range of driverless status events. Every access is inside
     * synchronized(drivingTimer) because it is fed from the computation scheduler and read by
     * finishUnidentifiedDriving on other threads.
     */
    private val drivingTimer: DrivingTimer = DrivingTimerImpl()
    /**
     * True while the clear-special-status prompt is open. The positive action claims it with
     * compareAndSet, so only one special status event is saved per prompt.
     */
    internal val unidentifiedPromptActive = AtomicBoolean(false)
    /**
     * Starts already disposed so the first dispose() in disposeConnection does nothing.
     */
    private var connectionDisposable: Disposable = Disposables.disposed()
    /**
     * Starts already disposed, so stopIntermediateTimer can run before any timer was started.
     */
    private var intermediateDisposable: Disposable = Disposables.disposed()
    /**
     * Holds the periodic refresh of the last driving data. It is cleared whenever that data is
     * dropped or no driver is selected.
     */
    private val motionDisposables = CompositeDisposable()
    /**
     * Holds the per-driver subscriptions made in subscribeDriverEvents. onDriverChanged clears it
     * before rebuilding, so subscriptions do not pile up across driver changes.
     */
    private val vehicleDisposables = CompositeDisposable()
    /**
     * Shares this controller's collaborators. It is given its own vehicle observation in
     * observeVehicle and the yard-move checks from onSpeedChanged.
     */
    internal val canadaController =
        AutoAgentEldControllerCanada(
            driverManager,
            dataStorage,
            eldState,
            context,
            eventBuilderManager
        )
    /**
     * The yard-move checks and the in-motion transaction are launched here on the IO dispatcher.
     */
    private val scope = CoroutineScope(Dispatchers.IO + Job())

    /**
     * No stream is observed until EldState's pending work completes, so every handler can read
     * EldState values.
     */
    init {
        eldState.awaitPendingCompletable().subscribe {
            onInit()
        }
    }

    /**
     * Vehicle streams start first. The unidentified driving range is then written, blocking,
     * before the lifecycle and event subscriptions can feed or close the driving timer again.
     */
    private fun onInit() {
        // Errors from this block are swallowed by onErrorComplete, so a failure does not reach the
        // global Rx error handler.
        rxCompletable(block = AutoAgentELDControllerClosure1x1(this)).onErrorComplete().subscribe()
        observeVehicle()
        // Blocks the thread that completed EldState's pending work until any leftover range is
        // saved.
        finishUnidentifiedDriving().blockingAwait()
        initLifecycle()
        initDriverManager()
        // The connection is requested only when drivers are active. onLifecycle requests it again
        // on every FOREGROUND.
        if (driverManager.getActiveDrivers().isNotEmpty()) {
            autoAgentController.setConnectionRequired(true, "init")
        }
    }

    /**
     * These subscriptions are not stored, so they stay active for the controller's lifetime. Each
     * handler runs on the computation scheduler.
     */
    private fun initLifecycle() {
        applicationLifecycleManager.getStateStream()
            .observeOn(Schedulers.computation())
            .subscribe({ appState ->
                onLifecycle(appState)
            }, { throwable ->
                Logger.logError(throwable)
            })
        // Each emission carries the full event list, which is replayed through the driving timer.
        dataStorage.eventDao().observeAllEvents()
            .observeOn(Schedulers.computation())
            .subscribe({ events ->
                onEventsSaved(events)
            }, { throwable ->
                Logger.logError(throwable)
            })
        driverManager.getDriverStatusStream()
            .observeOn(Schedulers.computation())
            .subscribe({ onDriverStatus(it) }, { throwable ->
                Logger.logError(throwable)
            })
    }

    /**
     * BACKGROUND drops the connection request and then closes the range. BACKGROUND_KEEP_ALIVE
     * keeps the connection and only closes the range. FOREGROUND asks for the connection only
     * after the range is saved; if saving fails, it only logs.
     */
    private fun onLifecycle(appState: ApplicationLifecycleManager.State) {
        when (appState) {
            ApplicationLifecycleManager.State.BACKGROUND -> {
                autoAgentController.setConnectionRequired(false, "BACKGROUND")
                finishUnidentifiedDriving().subscribe(Functions.EMPTY_ACTION, { throwable ->
                    Logger.logError(throwable)
                })
            }

            ApplicationLifecycleManager.State.BACKGROUND_KEEP_ALIVE ->
                finishUnidentifiedDriving().subscribe(Functions.EMPTY_ACTION, { throwable ->
                    Logger.logError(throwable)
                })

            ApplicationLifecycleManager.State.FOREGROUND ->
                finishUnidentifiedDriving().subscribe({
                    autoAgentController.setConnectionRequired(true, "FOREGROUND")
                }, { throwable ->
                    Logger.logError(throwable)
                })
        }
    }

    /**
     * Events are handled in list order, so the timer ends in the state set by the last driverless
     * status event in the list.
     */
    private fun onEventsSaved(events: List<EventRecord>) {
        events.forEach { updateDrivingTimer(it) }
    }

    /**
     * A driving status while the vehicle is not IN_MOTION arms the 5-minute still-driving timer.
     * Driving while IN_MOTION does nothing here. A non-driving status removes the prompt only when
     * no driver is selected.
     */
    private fun onDriverStatus(driverStatus: DutyStatus) {
        if (driverStatus.isDriving && eldState.motionStatus != MotionStatus.IN_MOTION) {
            startConnection()
        } else if (driverManager.getCurrentDriver() == null) {
            systemNotificationManager.removePrompts("STILL_DRIVING_PROMPT_ID")
        }
    }

    /**
     * switchMap drops the previous vehicle's speed stream when a new vehicle value arrives. The
     * subscription flag is passed on as isConnected. With no vehicle or no serial number, an empty
     * speed paired with true is emitted, which onSpeedChanged treats as stationary.
     */
    private fun observeVehicle() {
        connectedVehicleInfoProvider.getVehicleData()
            .observeOn(Schedulers.io())
            .switchMap<Pair<OptionalValue<Float>, Boolean>> { vehicleInfoOptional ->
                val serialNumber = autoAgentController.getSerialNumber()
                if (vehicleInfoOptional.isPresent && serialNumber != null) {
                    subscriptionManager.observeSubscriptionActive().switchMap { isActive ->
                        vehicleInfoOptional.get().observeSpeed().map { speed ->
                            Pair.create(OptionalValue.of(speed), isActive)
                        }
                    }
                } else {
                    Observable.just(Pair.create(OptionalValue.empty<Float>(), true))
                }
            }
            .subscribe({ pair ->
                onSpeedChanged(pair.first, pair.second)
            }, { throwable ->
                Logger.logWarning(throwable)
            })
        // No distinctUntilChanged is applied, so every present engine state emission calls
        // onEngineOn or onEngineOff again.
        connectedVehicleInfoProvider.getVehicleData()
            .switchMap<OptionalValue<Boolean>> { opt ->
                if (opt.isPresent) {
                    opt.get().observeEngineState().map { OptionalValue.of(it) }
                } else {
                    Observable.just(OptionalValue.empty())
                }
            }
            .filter { it.isPresent }
            .map { it.get() }
            .observeOn(Schedulers.io())
            .subscribe({ isEngineOn ->
                if (isEngineOn) {
                    onEngineOn()
                } else {
                    onEngineOff()
                }
            }, { throwable ->
                Logger.error("AutoAgentELDController", throwable)
            })
        canadaController.observeVehicle()
    }

    /**
     * Speed below 0.31 arms the stationary timer. Speed from 0.31 up to the zone threshold sets
     * NOT_STATIONARY unless the status is already IN_MOTION. Speed at or above the threshold sets
     * IN_MOTION. With a threshold of 8, speed 5 after speed 10 stays IN_MOTION, and speed 0.2 then
     * leads to STATIONARY once the timer ends.
     */
    private fun onSpeedChanged(speedValue: OptionalValue<Float>, isConnected: Boolean) {
        val speed = speedValue.getValue()
        if (speed != null && isConnected) {
            // The threshold depends on the current operating zone, so a zone change moves the
            // IN_MOTION boundary.
            val drivingSpeedLimit = eldState.operatingZone.getDrivingSpeedThreshold()
            if (speed >= 0.31f && speed < drivingSpeedLimit &&
                eldState.motionStatus != MotionStatus.IN_MOTION
            ) {
                setMotionStatus(MotionStatus.NOT_STATIONARY)
            }
            if (speed >= drivingSpeedLimit) {
                setMotionStatus(MotionStatus.IN_MOTION)
            }
            if (speed < 0.31f) {
                // Only one pending stationary timer at a time
                if (disposables.size() == 0) {
                    disposables.add(
                        Observable.timer(
                            eldState.motionStatus.timeOut,
                            TimeUnit.MILLISECONDS
                        ).subscribe({
                            setMotionStatus(MotionStatus.STATIONARY)
                        }, { throwable ->
                            Logger.logError(throwable)
                        })
                    )
                }
            } else {
                // Any reading at or above 0.31 cancels the pending stationary timer.
                disposables.clear()
            }
            // Runs on every valid reading while in the Canada zone, each in its own coroutine.
            if (ZoneRules.isCanada(eldState.operatingZone)) {
                scope.launch {
                    canadaController.checkYardMoves(speed)
                }
            }
            return
        }
        // A missing speed or an inactive subscription sets STATIONARY at once, without waiting for
        // a timer.
        disposables.clear()
        setMotionStatus(MotionStatus.STATIONARY)
    }

    /**
     * Writes and logs only on an actual change, so repeated readings do not set the same status
     * again.
     */
    private fun setMotionStatus(motionStatus: MotionStatus) {
        if (eldState.motionStatus != motionStatus) {
            Logger.info("AutoAgentELDController", "Change motion status to %s", motionStatus)
            eldState.setMotionStatus(motionStatus)
        }
    }

    /**
     * Reads the current driver and status once. It adds an engine start unless isDriverChanged,
     * appends any special status events and saves them grouped by driver. isEngineStartedAfter
     * reads the stored engine time before this call overwrites it, so it compares against the
     * previous engine event.
     */
    private fun onEngineOn() {
        getCurrentDriverStatusPair()
            .flatMapCompletable { driverStatus ->
                val events = ArrayList<EventRecord>()
                if (!isDriverChanged(driverStatus.driverId())) {
                    events.add(createEngineStart(driverStatus.driver()))
                }
                getSpecialStatusEvents(driverStatus)
                    .map<List<EventRecord>> { specialEvents ->
                        events.addAll(specialEvents)
                        events
                    }
                    .defaultIfEmpty(events)
                    .toSingle()
                    .flatMapCompletable { saveEventsCompletable(it) }
            }
            .doOnComplete {
                // The stored time is updated only after every event is saved.
                secureStorage.put("LAST_ENGINE_EVENT_TIME", TimeProvider.currentTimeMillis().toString())
            }
            .subscribe(Functions.EMPTY_ACTION, { throwable ->
                Logger.error("AutoAgentELDController", throwable)
            })
    }

    /**
     * The stop event is saved asynchronously. The engine time is stored at once, without waiting
     * for the save to succeed.
     */
    private fun onEngineOff() {
        val driver = driverManager.getCurrentDriver()
        if (!isDriverChanged(driver?.infoId)) {
            saveEventAsync(createEngineStop(driverManager.getCurrentDriver()))
        }
        secureStorage.put("LAST_ENGINE_EVENT_TIME", TimeProvider.currentTimeMillis().toString())
    }

    /**
     * Uses only the first emission of each stream. If a stream completes without emitting,
     * singleOrError fails and onEngineOn logs the error.
     */
    private fun getCurrentDriverStatusPair(): Single<DriverStatusPair> =
        driverManager.observeDriverChanges().take(1L).singleOrError().flatMap { driverState ->
            driverManager.observeDriverStatus(driverState.driver?.infoId).take(1L).singleOrError()
                .map { status -> DriverStatusPair(status, driverState.driver) }
        }

    /**
     * Returns an empty list unless the status is personal conveyance or yard move. It returns an
     * empty Maybe when the stored engine time is not later than the special status start. For a
     * USA yard move where no clear is required, it returns a special status event, plus a status
     * change event when IN_MOTION.
     */
    private fun getSpecialStatusEvents(driverStatus: DriverStatusPair): Maybe<List<EventRecord>> {
        if (!driverStatus.status().isPersonalConveyance && !driverStatus.status().isYardMove) {
            return Maybe.just(emptyList())
        }
        val driver = driverStatus.driver()
        // A null start time counts as 0, so any stored engine time above 0 passes.
        return isEngineStartedAfter(driver, driverStatus.status().specialStatusStartTime ?: 0L)
            .filter { it }
            .flatMap { _ ->
                val events = ArrayList<EventRecord>()
                if (SpecialStatusRules.isClearRequired(eldState.operatingZone, driverStatus.status())) {
                    // Picks the message resource by whether the status is personal conveyance or
                    // yard move.
                    val messageRes = if (driverStatus.status().isPersonalConveyance) 2132017311 else 2132017315
                    if (eldState.motionStatus != MotionStatus.IN_MOTION) {
                        // compareAndSet succeeds only while the flag is still true, so a second
                        // tap or a tap after dismiss saves nothing.
                        val clearAction = PromptAction { _ ->
                            if (unidentifiedPromptActive.compareAndSet(true, false)) {
                                Single.fromCallable { createSpecialStatus(driverStatus.driver()) }
                                    .flatMapCompletable { event -> saveEvent(event) }
                                    .observeOn(Schedulers.computation())
                                    .subscribe(Functions.EMPTY_ACTION, { throwable ->
                                        Logger.logError(throwable)
                                    })
                            }
                        }
                        // Set before the prompt is sent so the positive action can claim it.
                        unidentifiedPromptActive.set(true)
                        val dismissAction = PromptAction { _ ->
                            unidentifiedPromptActive.set(false)
                        }
                        val titleProvider = PromptTextProvider { context ->
                            context.getString(2132017260, context.getString(messageRes))
                        }
                        val messageProvider = PromptTextProvider { context ->
                            context.getString(2132017259, context.getString(messageRes))
                        }
                        // The prompt is sticky and is paused while the vehicle is not stationary,
                        // as set by PAUSE_ON_NOT_STATIONARY.
                        systemNotificationManager.sendPrompt(
                            Prompt(
                                id = "CLEAR_SPECIAL_STATUS_PROMPT_ID",
                                titleText = titleProvider,
                                messageText = messageProvider,
                                positiveRes = 2132017421,
                                positiveCallback = clearAction,
                                negativeRes = 2132017465,
                                negativeCallback = dismissAction,
                                channel = NotificationChannel.DUTY_STATUS,
                                isSticky = true,
                                inMotionBehavior = InMotionAction.PAUSE_ON_NOT_STATIONARY
                            )
                        )
                    } else {
                        // When the vehicle is already IN_MOTION, no prompt is shown. Both events
                        // join the batch that onEngineOn saves.
                        events.add(createSpecialStatus(driverStatus.driver()))
                        events.add(createChangeStatus(driverStatus.driver()))
                    }
                }
                if (driverStatus.status().isYardMove && ZoneRules.isUsa(eldState.operatingZone)) {
                    events.add(createSpecialStatus(driverStatus.driver()))
                    if (eldState.motionStatus == MotionStatus.IN_MOTION) {
                        events.add(createChangeStatus(driverStatus.driver()))
                    }
                }
                Maybe.just<List<EventRecord>>(events)
            }
    }

    /**
     * Compares the stored engine time, kept as a millisecond string, with the given time. A
     * missing value counts as 0. A non-numeric value makes toLong throw, which ends onEngineOn's
     * chain in its error handler.
     */
    private fun isEngineStartedAfter(driver: Driver?, time: Long): Single<Boolean> {
        if (driver == null) {
            return Single.just(false)
        }
        eldState.companyId
        val lastEngineEventTime = secureStorage.get("LAST_ENGINE_EVENT_TIME")
        return Single.just((lastEngineEventTime?.toLong() ?: 0L) > time)
    }

    /**
     * Any read or parse failure leaves lastDrivingTime null. Every later driver change rebuilds
     * the per-driver subscriptions.
     */
    private fun initDriverManager() {
        try {
            lastDrivingTime = JsonUtils.parseObject(
                secureStorage.get("LAST_DRIVING_DATA_KEY_v2"),
                LastDrivingTime::class.java
            )
        } catch (e: Throwable) {
            // Stored data may be missing or unreadable
        }
        driverManager.observeDriverChanges().subscribe {
            onDriverChanged(it)
        }
    }

    /**
     * Stored driving data is dropped when it has no driver id or belongs to another driver. The
     * refresh is added only if data remains. Without a driver, the confirmation prompt and the
     * refresh are removed. Either way, the subscriptions are recreated.
     */
    private fun onDriverChanged(driverState: DriverManager.DriverState) {
        vehicleDisposables.clear()
        val driver = driverState.driver
        if (driver != null) {
            val lastDrivingTime = lastDrivingTime
            if (lastDrivingTime != null) {
                val driverId = lastDrivingTime.getEventPrototype().driverId
                if (driverId == null || driverId != driver.infoId) {
                    clearDrivingTime()
                }
            }
            observeCurrentDriver()
        } else {
            systemNotificationManager.removePrompts("LAST_DRIVING_UPDATE_ID")
            stopObservingCurrentDriver()
        }
        subscribeDriverEvents()
    }

    /**
     * Adds three subscriptions: a driving-time check on each FOREGROUND, onEvent for every saved
     * event, and the motion handlers that drive the still-driving and intermediate timers.
     */
    private fun subscribeDriverEvents() {
        vehicleDisposables.add(
            applicationLifecycleManager.getStateStream().subscribe({ state ->
                if (state == ApplicationLifecycleManager.State.FOREGROUND) {
                    checkLastDrivingTime()
                }
            }, { throwable ->
                Logger.logError(throwable)
            })
        )
        vehicleDisposables.add(
            dataStorage.eventDao().observeAllEvents()
                .observeOn(Schedulers.computation())
                .subscribe({ events ->
                    for (event in events) {
                        onEvent(event)
                    }
                }, { throwable ->
                    Logger.logError(throwable)
                })
        )
        vehicleDisposables.add(
            eldState.observeMotionStatus()
                .observeOn(Schedulers.computation())
                .subscribe({ status ->
                    if (status == MotionStatus.IN_MOTION) {
                        onVehicleInMotion()
                    } else {
                        onVehicleNotInMotion()
                    }
                }, { throwable ->
                    Logger.logError(throwable)
                })
        )
    }

    /**
     * Writes the stored prototype event only if the driver's latest status event is still the one
     * recorded and 6 minutes have passed since the last confirmation. Example: last confirmed at
     * 1,000,000 ms gives 1,360,000. If the check runs at 1,400,000, the event is dated 1,360,000.
     */
    private fun checkLastDrivingTime() {
        val lastDrivingTime = lastDrivingTime ?: return
        val driver = driverManager.getCurrentDriver()
        val companyId = eldState.companyId
        if (driver != null && companyId != null) {
            dataStorage.eventDao().observeEventByType(companyId, driver.infoId, EventType.CHANGE_STATUS)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .flatMapCompletable { lastEvent ->
                    // Driving not confirmed for 6 minutes after the last confirmation
                    val confirmationTime = lastDrivingTime.getLastConfirmedTime() + 360000L
                    if (lastEvent.uuid == lastDrivingTime.getEventUuid() && confirmationTime < Date().time) {
                        val state = eldState
                        val zone = state.operatingZone
                        val terminalTimeZoneId = eldState.company.terminalTimeZoneId
                        // Each write takes a new sequence id from the preferences.
                        val sequenceId = EldStatePreferences.nextEventSequenceId()
                        val event = lastDrivingTime.createEventFromPrototype(
                            state,
                            zone,
                            terminalTimeZoneId,
                            confirmationTime,
                            sequenceId.toLong(),
                            false
                        )
                        EventTracker.get().post(event)
                        // The record is used only in the log message below.
                        val record = LastDrivingRecord(
                            driver.infoId,
                            companyId,
                            confirmationTime,
                            LogDateUtils.dayStartMillisFor(
                                confirmationTime,
                                DriverLogSettings(driver, eldState.company)
                            )
                        )
                        // Cleared before the save, so a later FOREGROUND does not write the event
                        // again even if this save fails.
                        clearDrivingTime()
                        saveEvent(event).doOnComplete { Logger.info("AutoAgentELDController", "Driving confirmed: %s", record) }
                    } else {
                        Completable.complete()
                    }
                }
                .subscribe(Functions.EMPTY_ACTION, { throwable ->
                    Logger.warning("AutoAgentELDController", "checkLastDrivingTime", throwable)
                })
        }
    }

    /**
     * Only status events with a driver count here; driverless ones feed the driving timer. Code 3
     * starts new driving data. Any other code from the driver in the stored prototype drops the
     * data. Every event of every emitted list passes through here.
     */
    private fun onEvent(event: EventRecord) {
        if (event.driverId != null && event.type == EventType.CHANGE_STATUS) {
            if (event.code == 3) {
                saveDrivingStart(event)
                return
            }
            val lastDrivingTime = lastDrivingTime
            if (lastDrivingTime != null && lastDrivingTime.getEventPrototype().driverId == event.driverId) {
                clearDrivingTime()
            }
        }
    }

    /**
     * Returns with the data cleared when no driver is selected. Otherwise the new data takes the
     * current time as its last confirmation and is persisted as JSON before the refresh starts.
     */
    private fun saveDrivingStart(event: EventRecord) {
        clearDrivingTime()
        val driver = driverManager.getCurrentDriver() ?: return
        val time = LastDrivingTime(event.uuid, driver, eventBuilderManager)
        lastDrivingTime = time
        secureStorage.put("LAST_DRIVING_DATA_KEY_v2", JsonUtils.toJson(time))
        observeCurrentDriver()
    }

    /**
     * The refresh is disposed first so it cannot persist the data again after it is nulled.
     */
    private fun clearDrivingTime() {
        motionDisposables.clear()
        lastDrivingTime = null
        secureStorage.put("LAST_DRIVING_DATA_KEY_v2", null)
    }

    /**
     * Nothing is subscribed when no data is stored. interval starts at 0, so entering IN_MOTION
     * refreshes at once. Leaving IN_MOTION switches to never() and stops the updates.
     */
    private fun observeCurrentDriver() {
        if (lastDrivingTime != null) {
            // Refresh the stored driving data every 10 seconds while moving
            motionDisposables.add(
                eldState.observeMotionStatus()
                    .switchMap { status ->
                        if (status == MotionStatus.IN_MOTION) {
                            Observable.interval(0L, 10000L, TimeUnit.MILLISECONDS)
                        } else {
                            Observable.never<Long>()
                        }
                    }
                    .subscribe({
                        updateLastDrivingTime()
                    }, { throwable ->
                        Logger.logError(throwable)
                    })
            )
        }
    }

    private fun stopObservingCurrentDriver() {
        motionDisposables.clear()
    }

    /**
     * Resets the confirmation time and rebuilds the prototype from the current driver. This pushes
     * back the 6-minute deadline in checkLastDrivingTime. Nothing changes when there is no data or
     * no driver.
     */
    private fun updateLastDrivingTime() {
        val lastDrivingTime = lastDrivingTime
        if (lastDrivingTime != null) {
            val driver = driverManager.getCurrentDriver()
            if (driver != null) {
                lastDrivingTime.updateData(driver, eventBuilderManager)
                secureStorage.put("LAST_DRIVING_DATA_KEY_v2", JsonUtils.toJson(lastDrivingTime))
            }
        }
    }

    /**
     * Only driverless status events count. Code 3 starts the timer at the event time; any other
     * code stops and clears the range.
     */
    private fun updateDrivingTimer(event: EventRecord) {
        synchronized(drivingTimer) {
            if (event.driverId == null && event.type == EventType.CHANGE_STATUS) {
                if (event.code == 3) {
                    drivingTimer.start(event.datetime)
                } else {
                    drivingTimer.stop()
                    drivingTimer.clear()
                }
            }
        }
    }

    /**
     * Writes one driverless, driver-origin status event at the range end, and only when both ends
     * are above 0. It blocks on the save while holding the timer lock. If the save fails, the
     * range is kept for the next call and the error goes to the subscriber.
     */
    private fun finishUnidentifiedDriving(): Completable =
        Completable.fromAction {
            synchronized(drivingTimer) {
                drivingTimer.stop()
                val range = drivingTimer.range
                if ((range.endTime ?: 0L) > 0L && range.startTime > 0L) {
                    saveEvent(createDriverChange(range.endTime!!)).blockingAwait()
                    drivingTimer.clear()
                    Logger.info(
                        "AutoAgentELDController",
                        "Successfully created ON_DUTY event for Unidentified Driving with start %s and end %s",
                        range.startTime,
                        range.endTime
                    )
                }
            }
        }

    /**
     * Replaces any pending timer. The prompt appears 300000 ms, that is 5 minutes, after the last
     * call.
     */
    private fun startConnection() {
        synchronized(lock) {
            disposeConnection()
            connectionDisposable = timer(300000L).subscribe({
                showStillDrivingPrompt()
            }, { throwable ->
                Logger.error("AutoAgentELDController", throwable)
            })
        }
    }

    private fun disposeConnection() {
        synchronized(lock) {
            connectionDisposable.dispose()
        }
    }

    /**
     * Returns without a prompt when the driver is no longer driving. The negative button refreshes
     * the driving data and re-arms the 5-minute timer. The positive button, and the 60-second
     * timeout, save an on-duty event unless the vehicle is IN_MOTION.
     */
    private fun showStillDrivingPrompt() {
        if (!driverManager.getCurrentDriverStatus().isDriving) {
            return
        }
        val driver = driverManager.getCurrentDriver()
        val stillDrivingAction = PromptAction { _ ->
            updateLastDrivingTime()
            startConnection()
        }
        val onDutyAction = PromptAction { _ ->
            if (eldState.motionStatus != MotionStatus.IN_MOTION) {
                saveEventAsync(createOnDutyEvent(driver))
            }
        }
        // The message names the driver when one is selected and uses a generic text otherwise.
        val messageProvider = if (driver != null) {
            PromptTextProvider { context ->
                context.getString(2132017263, DriverFormatter.formatDriverName(context, driver.info))
            }
        } else {
            PromptTextProvider { context -> context.getString(2132017265) }
        }
        systemNotificationManager.sendPrompt(
            Prompt.Builder("STILL_DRIVING_PROMPT_ID")
                .setNegativeRes(2132017465)
                .setNegativeCallback(stillDrivingAction)
                .setPositiveRes(2132017421)
                .setPositiveCallback(onDutyAction)
                .setChannel(NotificationChannel.DUTY_STATUS)
                .setTimeout(TimeProvider.currentTimeMillis() + 60000L, onDutyAction)
                .setInMotionBehavior(InMotionAction.PAUSE_ON_NOT_STATIONARY)
                .setPersistent(true)
                .setTitleRes(2132017264)
                .setMessageText(messageProvider)
                .build() as Prompt
        )
    }

    /**
     * Cancels the still-driving timer because the vehicle is moving.
     */
    private fun onVehicleInMotion() {
        disposeConnection()
        scope.launch {
            // The intermediate logs are read before the transaction opens; the status event that
            // it writes changes neither the last intermediate log nor the statuses held in memory.
            val eventsInfo = createIntermediateEvents().await()
            dataStorage.withTransaction(AutoAgentELDControllerOnVehicleInMotionClosure1x1(this@AutoAgentELDController, eventsInfo))
        }
    }

    /**
     * Re-arms the still-driving timer only while the current status is driving. The intermediate
     * timer stops in every case.
     */
    private fun onVehicleNotInMotion() {
        if (driverManager.getCurrentDriverStatus().isDriving) {
            startConnection()
        }
        stopIntermediateTimer()
    }

    @Synchronized
    private fun stopIntermediateTimer() {
        intermediateDisposable.dispose()
    }

    /**
     * Does nothing unless IN_MOTION. The first source waits for the delay, then saves intermediate
     * logs and emits their base time. Each driver source emits the start time of that driver's
     * next distinct status event. amb keeps the first source to emit. The next delay is that time
     * plus the interval minus now: a status change at 2,000,000 with interval 3,600,000 and now
     * 2,000,000 gives 3,600,000.
     */
    @Synchronized
    internal fun restartIntermediateTimer(delay: Long) {
        if (eldState.motionStatus == MotionStatus.IN_MOTION) {
            stopIntermediateTimer()
            Logger.info("AutoAgentELDController", "Intermediate location timer restarted for " + delay + "ms")
            val sources = ArrayList<Single<Long>>()
            sources.add(
                timer(delay).andThen(createIntermediateEvents()).flatMap { eventsInfo ->
                    saveEventsCompletable(eventsInfo.events).toSingleDefault(eventsInfo.time)
                }
            )
            for (driver in getDriverList()) {
                // Emits the start time of the next duty status change of this driver
                sources.add(
                    driverManager.observeDriverStatus(driver?.infoId)
                        .filter { status -> status.eventType == EventType.CHANGE_STATUS }
                        .distinctUntilChanged { status, status2 ->
                            status.code == status2.code &&
                                status.startTime == status2.startTime &&
                                status.eventType == status2.eventType
                        }
                        .skip(1L)
                        .map { status -> status.startTime ?: 0L }
                        .first(0L)
                )
            }
            // The callback calls this synchronized method again from the computation thread,
            // replacing the timer it came from.
            intermediateDisposable = Single.amb(sources)
                .observeOn(Schedulers.computation())
                .map { time -> time + lastEventTime.value!! - TimeProvider.currentTimeMillis() }
                .subscribe({ nextDelay ->
                    restartIntermediateTimer(nextDelay)
                }, { throwable ->
                    Logger.logError(throwable)
                })
        }
    }

    /**
     * For each driver, the base time is the later of the status start and the last intermediate
     * log, or the status start (0 if null) when no log exists. The largest of these is used. Logs
     * are built only if now minus that base is at least the interval: base 1,000,000, interval
     * 3,600,000 and now 4,700,000 qualify. Events are returned, not saved.
     */
    internal fun createIntermediateEvents(): Single<EventsInfo> =
        getDriverStatuses()
            .flatMapObservable { source -> Observable.fromIterable(source) }
            .flatMapSingle { driverStatus ->
                dataStorage.eventDao().observeEventByType(
                    eldState.companyId,
                    driverStatus.driverId(),
                    EventType.INTERMEDIATE_LOG
                )
                    .subscribeOn(Schedulers.io())
                    .map { event ->
                        val startTime = driverStatus.status().startTime
                        if (startTime != null) Math.max(startTime, event.datetime) else event.datetime
                    }
                    .toSingle(driverStatus.status().startTime ?: 0L)
            }
            .toList()
            .map { times -> Collections.max(times) }
            .map { time ->
                val now = TimeProvider.currentTimeMillis()
                val events = ArrayList<EventRecord>()
                var lastTime = time
                if (now - time >= lastEventTime.value!!) {
                    for (driver in getDriverList()) {
                        if (!isDriverChanged(driver?.infoId)) {
                            val event = createIntermediateLog(driver)
                            events.add(event)
                            lastTime = Math.max(event.datetime, lastTime)
                        }
                    }
                }
                EventsInfo(events, lastTime)
            }

    /**
     * fromCallable defers reading the statuses until subscription.
     */
    private fun getDriverStatuses(): Single<List<DriverStatusPair>> =
        Single.fromCallable { observeDrivers() }

    private fun observeDrivers(): List<DriverStatusPair> {
        return getDriverList().map { driver ->
            DriverStatusPair(
                driverManager.getDriverStatus(driver?.infoId),
                driver
            )
        }
    }

    /**
     * With no active drivers, it returns a single null entry, so events are built for no driver.
     */
    private fun getDriverList(): MutableList<Driver?> =
        ArrayList<Driver?>(driverManager.getActiveDrivers()).apply {
            if (isEmpty()) {
                add(null)
            }
        }

    /**
     * True only in the Canada zone while the driver is in personal conveyance. Engine and
     * intermediate events are then skipped for that driver.
     */
    private fun isDriverChanged(driverId: Long?): Boolean {
        return ZoneRules.isCanada(eldState.operatingZone) &&
            driverManager.getDriverStatus(driverId).isPersonalConveyance
    }

    /**
     * These builders differ only in event type and code. The codes are passed as they stand to
     * EventBuilderManager.
     */
    internal fun createSpecialStatus(driver: Driver?): EventRecord {
        return eventBuilderManager.build(
            EventType.SPECIAL_STATUS,
            0,
            EventOrigin.AUTOMATIC,
            driver,
        ).build()
    }

    internal fun createChangeStatus(driver: Driver?): EventRecord {
        return eventBuilderManager.build(
            EventType.CHANGE_STATUS,
            3,
            EventOrigin.AUTOMATIC,
            driver,
        ).build()
    }

    private fun createIntermediateLog(driver: Driver?): EventRecord {
        return eventBuilderManager.build(
            EventType.INTERMEDIATE_LOG,
            1,
            EventOrigin.AUTOMATIC,
            driver,
        ).build()
    }

    private fun createOnDutyEvent(driver: Driver?): EventRecord =
        eventBuilderManager.build(
            EventType.CHANGE_STATUS,
            4,
            EventOrigin.AUTOMATIC,
            driver
        ).build()

    private fun createEngineStart(driver: Driver?): EventRecord =
        eventBuilderManager.build(
            EventType.ENGINE,
            1,
            EventOrigin.AUTOMATIC,
            driver
        ).build()

    private fun createEngineStop(driver: Driver?): EventRecord =
        eventBuilderManager.build(
            EventType.ENGINE,
            3,
            EventOrigin.AUTOMATIC,
            driver
        ).build()

    /**
     * Unlike the other builders, it uses driver origin and no driver, and sets the event time
     * explicitly.
     */
    private fun createDriverChange(time: Long): EventRecord {
        return eventBuilderManager.build(
            EventType.CHANGE_STATUS,
            4,
            EventOrigin.DRIVER,
            null,
        ).setDateTime(time).build()
    }

    /**
     * Fire-and-forget. A failure is logged twice, once by saveEvent's doOnError and once by this
     * subscriber.
     */
    private fun saveEventAsync(event: EventRecord) {
        saveEvent(event)
            .observeOn(Schedulers.computation())
            .subscribe(Functions.EMPTY_ACTION, { throwable ->
                Logger.error("AutoAgentELDController", throwable)
            })
    }

    /**
     * Maybe.fromCallable defers the write until subscription. The event is never null, so the
     * write always runs.
     */
    private fun saveEvent(event: EventRecord): Completable =
        Maybe.fromCallable { event }
            .flatMapCompletable { eventToCreate ->
                EventWriter.createRealtimeEvent(dataStorage, eldState, eventBuilderManager, eventToCreate)
                    .doOnComplete { logSaved(eventToCreate) }
                    .doOnError { throwable -> Logger.error("AutoAgentELDController", throwable) }
            }

    /**
     * Events are grouped by driver id, with null for driverless events, and each group is one
     * EventWriter batch. concat writes the groups one after another and stops at the first
     * failure.
     */
    private fun saveEventsCompletable(events: List<EventRecord>): Completable {
        val driverIdToEventsMap = CollectionUtils.groupBy(events, EventRecord::driverId)
        val completables = ArrayList<Completable>()
        for ((driverId, driverEvents) in driverIdToEventsMap) {
            completables.add(
                EventWriter.createRealtimeEvents(dataStorage, eldState, eventBuilderManager, driverEvents, driverId)
                    .doOnComplete {
                        for (event in driverEvents) {
                            logSaved(event)
                        }
                    }
                    .doOnError { throwable -> Logger.error("AutoAgentELDController", throwable) }
            )
        }
        return Completable.concat(completables)
    }

    /**
     * Rethrows after logging, so the caller sees the failure and later groups are not written.
     */
    internal suspend fun saveEvents(driverEvents: List<EventRecord>) {
        val driverIdToEventsMap = CollectionUtils.groupBy(driverEvents, EventRecord::driverId)
        for ((driverId, events) in driverIdToEventsMap) {
            try {
                EventWriter.createRealtimeEventsSuspended(
                    dataStorage,
                    eldState,
                    eventBuilderManager,
                    events,
                    driverId,
                    false
                )
                for (event in events) {
                    logSaved(event)
                }
            } catch (e: Throwable) {
                Logger.error("AutoAgentELDController", e)
                throw e
            }
        }
    }

    /**
     * Combines the driver's status and special status events found for the current time into one
     * DutyStatus.
     */
    internal suspend fun getDriverStatus(driverId: Long?, companyId: Long?): DutyStatus {
        val eventDao = dataStorage.eventDao()
        val time = TimeProvider.currentTimeMillis()
        val changeStatus = eventDao.findEventByType(driverId, companyId, time, EventType.CHANGE_STATUS)
        val specialStatus = eventDao.findEventByType(driverId, companyId, time, EventType.SPECIAL_STATUS)
        return DutyStatus.create(changeStatus, specialStatus)
    }

    /**
     * The events to save, with the time that restartIntermediateTimer uses as the base for the
     * next delay.
     */
    internal class EventsInfo(
        val events: List<EventRecord>,
        val time: Long
    )

    /**
     * Caches the driver id so the callers that group and look up events by id do not repeat the
     * null check.
     */
    private class DriverStatusPair(private val status: DutyStatus, private val driver: Driver?) {
        private val driverId = driver?.infoId

        fun driver(): Driver? {
            return driver
        }

        fun driverId(): Long? {
            return driverId
        }

        fun status(): DutyStatus {
            return status
        }
    }

    @Keep
    private class LastDrivingTime(
        private val eventUuid: String,
        driver: Driver,
        eventBuilderManager: EventBuilderManager
    ) {
        /**
         * Zero only until init calls updateData.
         */
        private var lastConfirmedTime: Long = 0
        private lateinit var eventPrototype: LastDrivingEvent

        init {
            updateData(driver, eventBuilderManager)
        }

        /**
         * Copies the prototype's fields and reuses its uuid. It passes dateTime in both date
         * positions and takes the application id, sequence id, autoRecorded flag, terminal time
         * zone and operating zone from the caller.
         */
        fun createEventFromPrototype(
            eldState: EldState,
            operatingZone: OperatingZone,
            terminalTimeZoneId: Long,
            dateTime: Long,
            sequenceId: Long,
            autoRecorded: Boolean
        ): EventRecord =
            EventRecord(
                eventPrototype.uuid,
                null,
                eventPrototype.companyId,
                eventPrototype.driverId,
                eldState.getApplicationId(),
                eventPrototype.agentId,
                null,
                null,
                null,
                null,
                eventPrototype.cmvNumber,
                eventPrototype.vin,
                eventPrototype.code,
                null,
                null,
                eventPrototype.dataDiagnosticIndicator,
                dateTime,
                dateTime,
                eventPrototype.distanceSinceLastValidCoordinatesUsa,
                eventPrototype.distanceSinceLastValidCoordinatesCanada,
                eventPrototype.latitude,
                eventPrototype.longitude,
                eventPrototype.latitudeLongitudeStatus,
                eventPrototype.locationDescription,
                eventPrototype.malfunctionDiagnosticCode,
                eventPrototype.malfunctionIndicator,
                eventPrototype.malfunctionDiagnosticDescription,
                eventPrototype.odometerStart,
                eventPrototype.odometerTotal,
                eventPrototype.engineHourStart,
                eventPrototype.engineHourTotal,
                eventPrototype.origin,
                eventPrototype.originator,
                sequenceId,
                eventPrototype.shippingDocumentNumber,
                eventPrototype.sortPriority,
                eventPrototype.status,
                autoRecorded,
                terminalTimeZoneId,
                eventPrototype.trailerNumbers,
                eventPrototype.type,
                null,
                null,
                null,
                operatingZone
            )

        fun getEventPrototype(): LastDrivingEvent {
            return eventPrototype
        }

        fun getEventUuid(): String {
            return eventUuid
        }

        fun getLastConfirmedTime(): Long {
            return lastConfirmedTime
        }

        /**
         * Each call records the current time and builds a new prototype, so the saved event
         * reflects the latest refresh.
         */
        fun updateData(driver: Driver, eventBuilderManager: EventBuilderManager) {
            lastConfirmedTime = Date().time
            eventPrototype = createPrototypeEvent(driver, eventBuilderManager)
        }

        private fun createPrototypeEvent(
            driver: Driver,
            eventBuilderManager: EventBuilderManager
        ): LastDrivingEvent {
            return LastDrivingEvent(
                eventBuilderManager.build(
                    EventType.CHANGE_STATUS,
                    4,
                    EventOrigin.AUTOMATIC,
                    driver
                ).build()
            )
        }
    }

    companion object {
        /**
         * The delay is in milliseconds on the IO scheduler. It is used for both the still-driving
         * timer and the intermediate timer.
         */
        internal fun timer(delay: Long): Completable =
            Completable.timer(delay, TimeUnit.MILLISECONDS, Schedulers.io())

        /**
         * Called only after a write completes, so each line reports a saved event.
         */
        internal fun logSaved(event: EventRecord) {
            Logger.info(
                "AutoAgentELDController",
                "Successfully saved automatic event with type %s, code %s and dateTime %s",
                event.type.toString(),
                event.code,
                event.datetime
            )
        }
    }
}
