/*
 * Backs the dashboard main screen by turning Rx streams from the driver manager, ELD state,
 * vehicle connection, location service and Pridatra manager into LiveData for the fragment. Every
 * subscription is opened in the initializer, added to a CompositeDisposable and released in
 * onCleared. Many of those sources funnel into refreshProblems, which recomputes the edit
 * restriction, drive readiness and the bottom-panel problem list from current state. Firmware
 * notifications go through a FIFO queue, and only one is exposed at a time through
 * currentNotificationData. The fragment's take-over and release actions go back through
 * requestTakeOver and releaseDriver.
 */
package com.galdanor.eld.ui.dashboard.mainscreen

import alerts.TimeTracker
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.distinctUntilChanged
import com.galdanor.eld.state.AppComponents
import com.galdanor.eld.state.AutoAgentController
import com.galdanor.eld.state.ELDSystem
import com.galdanor.eld.state.EldState
import com.galdanor.eld.state.EldStatePreferences
import com.galdanor.eld.state.connectedvehicle.ConnectedVehicleInfoProvider
import com.galdanor.eld.state.pridatra.PridatraManager
import com.galdanor.eld.state.location.ReactiveLocationService
import com.galdanor.eld.state.location.ReactiveLocationServiceState
import com.galdanor.eld.state.systemnotifications.SystemNotification
import com.galdanor.eld.ui.common.architecture.BaseViewModel
import com.galdanor.eld.ui.common.architecture.ClearableLiveData
import com.galdanor.eld.ui.dashboard.bottompanel.BottomPanelProblem
import com.galdanor.eld.ui.dashboard.eldstatus.EldStatusInfo
import com.galdanor.eld.ui.dashboard.mainscreen.DutyStatusView.StatusData
import pridatra.PridatraStatusInfo
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.internal.functions.Functions
import io.reactivex.rxkotlin.Observables
import io.reactivex.rxkotlin.addTo
import kotlinx.coroutines.rx2.asObservable
import livedata.SingleLiveEvent
import app.eld.model.DriverInCompanyWithInfo
import dashboard.panel.TakeOverPanelData
import java.util.LinkedList
import java.util.concurrent.TimeUnit

class DashboardMainFragmentViewModel : BaseViewModel() {
    private val driverManager = AppComponents.instance.driverManager

    private val eldState = AppComponents.instance.eldState
    private val autoAgentController = AppComponents.instance.autoAgentController
    private val connectedVehicleInfoProvider: ConnectedVehicleInfoProvider =
        AppComponents.instance.connectedVehicleInfoProvider
    private val firmwareUpdateManager = AppComponents.instance.firmwareUpdateManager
    private val reactiveLocationService = AppComponents.instance.reactiveLocationService

    private val systemStatus = AppComponents.instance.diagnostics

    private val systemNotificationManager = AppComponents.instance.systemNotificationManager
    private val pridatraManager = AppComponents.instance.pridatraManager
    /**
     * Holds every long-lived subscription opened in init and is cleared only in onCleared.
     */
    private val disposables = CompositeDisposable()
    /**
     * Holds only the subscription to the shown notification's result signal. It is cleared
     * whenever that notification leaves the screen, so an old signal cannot dismiss a later
     * notification.
     */
    private val notificationsDisposables = CompositeDisposable()

    private val dutyStatus = MutableLiveData<StatusData>()
    private val driverSelectedData = MutableLiveData<Boolean>()
    private val canTakeOverData = MutableLiveData<Boolean>()
    private val editRestrictedData = MutableLiveData<Boolean>()
    private val canDriveData = MutableLiveData<Boolean>()
    private val bottomPanelItems = MutableLiveData<List<BottomPanelProblem>>()
    private val firmwareUpdateLoadingEvent = SingleLiveEvent<Boolean>()
    private val updateType = SingleLiveEvent<UpdateType>()
    /**
     * The notification now on screen. A null value means the slot is free and the next queued
     * notification may be shown.
     */
    private val currentNotificationData = ClearableLiveData<SystemNotification>()
    /**
     * FIFO queue of notifications waiting for the current one to be dismissed;
     * showNextNotification removes entries from the front.
     */
    private val pendingNotifications = LinkedList<SystemNotification>()
    private val pagerPositionData = ClearableLiveData<Pair<Int, Int>>()
    private val takeOverPendingData = ClearableLiveData<Boolean>()
    private val takeOverDialogData = ClearableLiveData<TakeOverDialogData>()

    init {
        // switchMap drops the previous driver's inner stream when another non-null driver arrives.
        // combineLatest emits nothing until the tick, company status, speed and motion status have
        // each emitted once. Speed falls back to 0f when the vehicle data or its stats are null.
        disposables.add(
            driverManager.observeDriverState()
                .filter { driverWrapper -> driverWrapper.driver != null }
                .map { driverWrapper -> driverWrapper.driver }
                .switchMap { driver ->
                    Observable.combineLatest(
                        Observable.interval(0, 1, TimeUnit.SECONDS),
                        driverManager.observeDriverInCompany(driver.infoId),
                        autoAgentController.getVehicleDataSubject().map { it.value?.vehicleStats?.speed ?: 0f },
                        eldState.observeMotionStatus()
                    ) { number, status, speed, motionStatus ->
                        val movingCriteria = eldState.motionStatus == EldState.MotionStatus.STATIONARY ||
                            !isDriverAssigned() || !EldStatePreferences.isDisableUiWhileMotion()
                        // interval(0, 1s) emits 0 at once, so the first StatusData gets false here
                        // and every later tick gets true. The moving flag reads
                        // eldState.motionStatus directly and holds when stationary, when
                        // isDriverAssigned (which checks the co-driver) is false, or when the
                        // disable-while-moving preference is off.
                        StatusData(
                            number != 0L, status, speed, motionStatus, driverManager.measurementSystem,
                            movingCriteria
                        )
                    }
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(DashboardMainFragmentViewModelClosure4(dutyStatus), Throwable::printStackTrace)
        )

        // Any change in these sources refreshes the problem indicators
        disposables.add(
            Observable.mergeArray<Any>(
                driverManager.observeDrivers(),
                driverManager.observeActiveDutyStatus(),
                driverManager.observeCoDriverDutyStatus(),
                autoAgentController.getConnectionStateSubject(),
                autoAgentController.getVehicleConnectionSubject(),
                connectedVehicleInfoProvider.resolveVehicleInfo(),
                eldState.observeLogInformation(),
                reactiveLocationService.gpsStateStream,
                systemStatus.observeEnabled(),
                eldState.observeMotionStatus(),
                driverManager.observeDriverState(),
                pridatraManager.stateFlow.asObservable()
            )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ refreshProblems() }, Throwable::printStackTrace)
        )

        // True while the Optional active driver is present.
        disposables.add(
            driverManager.observeActiveDriver()
                .map { it.isPresent }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(DashboardMainFragmentViewModelClosure9(driverSelectedData), Throwable::printStackTrace)
        )

        // Take-over is offered only while the Optional co-driver is present.
        disposables.add(
            driverManager.observeCoDriver()
                .map { it.isPresent }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(DashboardMainFragmentViewModelClosure12(canTakeOverData), Throwable::printStackTrace)
        )

        // Only the first builder of a non-empty list becomes a notification. An empty list
        // withdraws any firmware notification, whether queued or shown.
        disposables.add(
            TimeTracker(
                firmwareUpdateManager,
                eldState,
                driverManager
            ).observe()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { list ->
                    if (list.isNotEmpty()) {
                        val builder = list[0]
                        // The dismiss action is attached before build(). It frees the slot, drops
                        // the result subscription and advances the queue.
                        builder.setOnDismiss {
                            currentNotificationData.value = null
                            notificationsDisposables.clear()
                            showNextNotification()
                        }
                        val notification = builder.build()
                        val dismissSignal = notification.onResult
                        // onResult may be null. When it is set, any emission dismisses every
                        // FIRMWARE_UPDATE notification, whether queued or shown.
                        if (dismissSignal != null) {
                            dismissSignal.observeOn(AndroidSchedulers.mainThread())
                                .subscribe { dismissNotificationsByType("FIRMWARE_UPDATE") }
                                .addTo(notificationsDisposables)
                        }
                        // The notification is queued first. showNextNotification only displays it
                        // if no other notification is already on screen.
                        pendingNotifications.add(notification)
                        showNextNotification()
                    } else {
                        dismissNotificationsByType("FIRMWARE_UPDATE")
                    }
                }
        )

        // Only true values pass the filter, so this path never sets the loading event to false.
        disposables.add(
            firmwareUpdateManager.updateAvailable
                .filter { update -> update }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(DashboardMainFragmentViewModelClosure16(firmwareUpdateLoadingEvent))
        )

        // Requests the loading indicator at once when the ELD is already enabled, without waiting
        // for an update signal.
        if (eldState.isEnabled) {
            firmwareUpdateLoadingEvent.value = true
        }

        // Runs only for CONNECTED_INVALID_PROTOCOL while the active driver is unlocked. The when
        // takes the first match, so an application update wins over a firmware update when both
        // are present. If neither is present, nothing is set. Errors are dropped by the empty
        // consumer.
        disposables.add(
            autoAgentController.getConnectionStateSubject()
                .filter { autoAgentState -> autoAgentState.state == AutoAgentController.State.CONNECTED_INVALID_PROTOCOL }
                .filter { !driverManager.activeDriverStatus.isLocked }
                .map { collectProblems() }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ problems ->
                    when {
                        problems.contains(ELDSystem.Problem.UPDATE_REQUIRED_APPLICATION) -> updateType.value =
                            UpdateType.APP
                        problems.contains(ELDSystem.Problem.UPDATE_REQUIRED_FIRMWARE) -> updateType.value =
                            UpdateType.FIRMWARE
                    }
                }, Functions.emptyConsumer())
        )

        // Recomputes readiness after both streams have emitted once and again on every later
        // emission. refreshProblems also writes canDriveData.
        disposables.add(
            Observables.combineLatest(
                reactiveLocationService.gpsStateStream,
                eldState.observeLogInformation()
            )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ canDriveData.value = isReadyToDrive() }, Throwable::printStackTrace)
        )

        // Forwards prompts left on the driver manager to the system notification manager. The list
        // is cleared afterwards so the same prompts are not sent a second time.
        driverManager.pendingNotifications.forEach {
            systemNotificationManager.sendPrompt(it)
        }
        driverManager.pendingNotifications.clear()

        // Shows anything the subscriptions above queued synchronously. With an empty queue, poll
        // returns null and the slot stays empty.
        showNextNotification()
    }

    /**
     * Each read of this getter wraps bottomPanelItems in a new distinct LiveData, so an observer
     * should read it once and keep that instance.
     */
    val bottomPanelProblems: LiveData<List<BottomPanelProblem>>
        get() = bottomPanelItems.distinctUntilChanged()

    val isEditRestricted: LiveData<Boolean>
        get() = editRestrictedData

    val canTakeOver: LiveData<Boolean>
        get() = canTakeOverData

    val canDrive: LiveData<Boolean>
        get() = canDriveData

    val pagerPosition: ClearableLiveData<Pair<Int, Int>>
        get() = pagerPositionData

    val dutyStatusData: MutableLiveData<StatusData>
        get() = dutyStatus

    val takeOverPending: ClearableLiveData<Boolean>
        get() = takeOverPendingData

    val takeOverDialog: ClearableLiveData<TakeOverDialogData>
        get() = takeOverDialogData

    val driverSelected: LiveData<Boolean>
        get() = driverSelectedData

    val currentNotification: LiveData<SystemNotification>
        get() = currentNotificationData

    val showFirmwareUpdate: LiveData<UpdateType>
        get() = updateType

    val showFirmwareUpdateLoading: LiveData<Boolean>
        get() = firmwareUpdateLoadingEvent

    // Keeps only the problems that currently need to be shown
    private fun filterProblems(vararg problems: BottomPanelProblem?): List<BottomPanelProblem> =
        problems.mapNotNull { problem ->
            when (problem) {
                is BottomPanelProblem.GpsProblem ->
                    if (problem.gpsState == EldStatusInfo.LocationServiceState.ENABLED) null else problem
                is BottomPanelProblem.VehicleProblem ->
                    if (!problem.showConnectionProblem) null else problem
                is BottomPanelProblem.PridatraProblem -> problem
                is BottomPanelProblem.TakeOverProblem ->
                    if (problem.data.coDriver == null) null else problem
                // The Pridatra entry can be null when the state maps to no problem, so the vararg
                // accepts nullable values and they are dropped here.
                null -> null
            }
        }

    /**
     * Returns null when the Pridatra state has no bottom-panel problem; isReadyToDrive and
     * refreshProblems rely on that.
     */
    private fun PridatraManager.State.findPridatraStatus(): BottomPanelProblem.PridatraProblem? =
        PridatraStatusInfo.create(this).bottomPanelProblem

    /**
     * Permission checks run from broadest to narrowest, and the provider state counts only once
     * all permissions are held. Example: coarse yes, precise no, background yes gives
     * NO_PRECISE_GPS. Any provider state other than NO_SERVICE or GPS_REQUIRED maps to ENABLED,
     * which filterProblems then hides.
     */
    private fun locationStateOf(locationState: ReactiveLocationServiceState): EldStatusInfo.LocationServiceState {
        val hasPreciseGpsPermission = locationState.hasGpsPrecisionPermission
        val hasBackgroundGpsPermission = locationState.hasBackgroundGpsPermission
        if (!locationState.hasCoarseGpsPrecisionPermission) return EldStatusInfo.LocationServiceState.NO_PERMISSION
        if (!hasPreciseGpsPermission && !hasBackgroundGpsPermission) {
            return EldStatusInfo.LocationServiceState.NO_PRECISE_NO_BACKGROUND_GPS_PERMISSION
        }
        if (!hasBackgroundGpsPermission) return EldStatusInfo.LocationServiceState.FOREGROUND_ONLY_PERMISSION
        if (!hasPreciseGpsPermission) return EldStatusInfo.LocationServiceState.NO_PRECISE_GPS
        return when (locationState.gpsProviderState) {
            ReactiveLocationService.GpsProviderState.NO_SERVICE -> EldStatusInfo.LocationServiceState.NO_SERVICE
            ReactiveLocationService.GpsProviderState.GPS_REQUIRED -> EldStatusInfo.LocationServiceState.GPS_REQUIRED
            else -> EldStatusInfo.LocationServiceState.ENABLED
        }
    }

    /**
     * Evaluated fresh on every call from current component state. refreshProblems, isReadyToDrive
     * and the invalid-protocol stream each get their own snapshot.
     */
    private fun collectProblems(): List<ELDSystem.Problem> {
        val problems: List<ELDSystem.Problem> = ELDSystem.collectProblems(
            eldState,
            autoAgentController,
            driverManager,
            reactiveLocationService,
            systemStatus
        )
        return problems
    }

    /**
     * Checks the co-driver, not the active driver.
     */
    private fun isDriverAssigned(): Boolean {
        val driverManager = driverManager
        return driverManager.isAssigned(driverManager.coDriver)
    }

    private fun checkEditRestricted(): Boolean {
        // && binds tighter than ||, so this reads as (stationary and unlocked) or co-driver not
        // assigned or preference off. Example: in motion, co-driver assigned and preference on
        // gives false.
        return eldState.motionStatus == EldState.MotionStatus.STATIONARY
                && !driverManager.activeDriverStatus.isLocked || !isDriverAssigned() || !EldStatePreferences.isDisableUiWhileMotion()
    }

    /**
     * Ready only when the ELD reports no problems and Pridatra has no bottom-panel problem.
     */
    private fun isReadyToDrive(): Boolean {
        return collectProblems().isEmpty() &&
                pridatraManager.stateFlow.value.findPridatraStatus() == null
    }

    private fun showNextNotification() {
        // Keeps one notification on screen at a time. Later ones wait in the queue until the slot
        // is set to null.
        if (currentNotificationData.value != null) return
        val notification = pendingNotifications.poll()
        currentNotificationData.value = notification
    }

    private fun dismissNotificationsByType(type: String) {
        // Notifications are matched by comparing their id with the type string.
        pendingNotifications.removeAll { it.id == type }
        val notification = currentNotificationData.value
        // The shown notification is replaced only if it has that type. Its result subscription is
        // dropped before the next notification takes the slot.
        if (notification?.id == type) {
            currentNotificationData.value = null
            notificationsDisposables.clear()
            showNextNotification()
        }
    }

    /**
     * Called on the main thread for each merged source emission. It reads current state rather
     * than the emitted value, so the kind of change does not matter.
     */
    private fun refreshProblems() {
        val editRestricted = checkEditRestricted()
        editRestrictedData.value = editRestricted
        canDriveData.value = isReadyToDrive()
        val problems = collectProblems()
        val activeDriver = driverManager.activeDriver
        // First logged-in driver other than the active one
        val otherDriver = driverManager.loggedInDrivers.firstOrNull {
            !(activeDriver != null && it.infoId == activeDriver.infoId)
        }
        val coDriver = driverManager.coDriver
        val panelData = TakeOverPanelData(
            activeDriver,
            driverManager.activeDriverStatus,
            otherDriver,
            driverManager.getDriverStatus(otherDriver?.infoId),
            coDriver?.infoId == otherDriver?.infoId
        )
        // Only the first collected problem decides. Example: if the list starts with a problem not
        // named here, the result is false even when a later entry is named.
        val isEldProblem = when (problems.firstOrNull()) {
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
            ELDSystem.Problem.USB_NO_PERMISSION,
            ELDSystem.Problem.USB_REMOTE_SERVICE_OUTDATED,
            ELDSystem.Problem.USB_REMOTE_SERVICE_UNSUPPORTED,
            ELDSystem.Problem.MALFORMED_VEHICLE_DATA -> true
            else -> false
        }
        val locationState = locationStateOf(reactiveLocationService.gpsState)
        val pridatraProblem = pridatraManager.stateFlow.value.findPridatraStatus()
        // The panel keeps the order GPS, vehicle, Pridatra, take-over for the entries that survive
        // filterProblems.
        bottomPanelItems.postValue(
            filterProblems(
                BottomPanelProblem.GpsProblem(locationState),
                BottomPanelProblem.VehicleProblem(isEldProblem),
                pridatraProblem,
                BottomPanelProblem.TakeOverProblem(panelData)
            )
        )
    }

    fun releaseDriver() {
        // Take-over is skipped while the active driver's status is locked.
        if (!driverManager.activeDriverStatus.isLocked) {
            driverManager.takeOver()
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Clears both containers so no stream or notification result callback keeps writing after
        // the ViewModel is gone.
        disposables.clear()
        notificationsDisposables.clear()
    }

    fun requestTakeOver() {
        val activeDriver = driverManager.activeDriver
        val coDriver = driverManager.coDriver

        // The locked check comes first, so a locked driver gets IN_MOTION even while stationary.
        // Both checks are skipped when there is no active driver.
        if (activeDriver != null && (driverManager.activeDriverStatus.isLocked || eldState.motionStatus == EldState.MotionStatus.IN_MOTION)) {
            takeOverDialogData.value =
                TakeOverDialogData(activeDriver, TakeOverNotAvailableReason.IN_MOTION)
            return
        }

        // Reached only when the driver is unlocked and the motion status is not IN_MOTION.
        if (activeDriver != null && eldState.motionStatus == EldState.MotionStatus.NOT_STATIONARY) {
            takeOverDialogData.value = TakeOverDialogData(
                activeDriver,
                TakeOverNotAvailableReason.NOT_STATIONARY
            )
            return
        }

        // Without a co-driver the request silently does nothing.
        if (coDriver != null) {
            takeOverPendingData.value = true
        }
    }

    /**
     * Data for the take-over refusal dialog: the driver it concerns and why take-over is not
     * available.
     */
    class TakeOverDialogData(val driver: DriverInCompanyWithInfo, val reason: TakeOverNotAvailableReason) {
        /**
         * Two instances are equal when both driver and reason match. hashCode uses the same two
         * fields, so equal instances hash alike.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is TakeOverDialogData) return false
            if (driver != other.driver) return false
            if (reason != other.reason) return false
            return true
        }

        override fun hashCode(): Int {
            return driver.hashCode() * 31 + reason.hashCode()
        }

        override fun toString(): String {
            return "TakeOverDialogData(driver=$driver, reason=$reason)"
        }
    }

    /**
     * IN_MOTION also covers a locked active driver, as requestTakeOver shows.
     */
    enum class TakeOverNotAvailableReason {
        IN_MOTION,
        NOT_STATIONARY
    }

    /**
     * Chosen by the invalid-protocol stream: APP when an application update is required, otherwise
     * FIRMWARE when a firmware update is required.
     */
    enum class UpdateType {
        FIRMWARE,
        APP
    }
}
