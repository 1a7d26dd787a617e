/*
 * Decides whether a newer firmware image applies to the connected auto agent, publishes that as a
 * boolean stream, and manages a postponed update that persists across restarts. After the pending
 * ELD state completes, it loads the postponed record and reacts to three streams: connection
 * snapshots, lifecycle plus driver state, and driver state alone. Each of these leads to
 * checkForUpdates or processAutoAgentState. processAutoAgentState compares the cached image
 * version with the device's server version, clears or keeps the postponed record, and emits
 * availability. A kept postponement arms a one-shot wait that fires the installation signal once
 * the driver is off duty-driving and the vehicle is stationary.
 */
package com.galdanor.eld.state.firmwareupdate

import android.annotation.SuppressLint
import android.content.Context
import com.galdanor.appcomponents.businesslogic.firmwareupdate.FirmwareFileInfo
import com.galdanor.common.utils.skipExceptions
import com.galdanor.deviceapi.entities.VehicleStatus
import com.galdanor.eld.network.EldServer
import com.galdanor.eld.state.AutoAgentController
import com.galdanor.eld.state.DriverManager
import com.galdanor.eld.state.EldState
import com.galdanor.eld.state.EldStatePreferences
import com.galdanor.eld.state.lifecycle.ApplicationLifecycleManager
import com.galdanor.serverapi.JsonUtils
import download.DownloadedFileManager
import io.reactivex.Observable
import io.reactivex.disposables.Disposables
import io.reactivex.functions.BiFunction
import io.reactivex.subjects.BehaviorSubject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.asFlow
import kotlinx.coroutines.rx2.await
import logging.Logger
import app.mapping.DutyStatus
import app.prefs.PreferenceStore
import app.prefs.getJson
import app.prefs.putJson
import com.galdanor.eld.state.protocolState
import com.galdanor.eld.state.version
import relay.SignalRelay
import java.io.File

@SuppressLint("CheckResult")
class FirmwareUpdateManager(
    context: Context,
    private val driverManager: DriverManager,
    applicationLifecycleManager: ApplicationLifecycleManager,
    private val eldState: EldState,
    server: EldServer,
    private val autoAgentController: AutoAgentController,
    downloadedFileManager: DownloadedFileManager,
    private val secureStorage: PreferenceStore
) {
    companion object {
        private const val TAG = "FirmwareUpdateManager"
        private const val PREFERENCE_KEY = "PostponedFirmwareInfo_V2"
    }

    /**
     * SupervisorJob keeps one failing collector from cancelling the other collectors launched in
     * init.
     */
    private val scope = CoroutineScope(Dispatchers.Default + SupervisorJob())

    private val imagesManager: EldFirmwareImagesManager
    /**
     * Read once at construction, so later preference changes are not seen by this instance.
     */
    private val firmwareUpdateEnabled = EldStatePreferences.isFirmwareUpdateEnabled()

    /**
     * In-memory copy of the record stored under PREFERENCE_KEY; savePostponedInfo keeps both in
     * step.
     */
    private var postponedInfo: PostponedFirmwareInfo? = null

    private val updateAvailableSubject: BehaviorSubject<Boolean> = BehaviorSubject.createDefault(false)
    private val firmwareUpdateInstallationSignal = SignalRelay.createWithSize<Boolean>(1)

    /**
     * Starts already disposed, so the first dispose() before arming a wait does nothing.
     */
    private var updateSubscription = Disposables.disposed()

    init {
        imagesManager = EldFirmwareImagesManager(context, secureStorage, downloadedFileManager, driverManager, server)

        scope.launch {
            // Waiting here ensures eldState is ready before the postponed record is read and
            // before any snapshot is processed.
            eldState.awaitPendingCompletable().await()
            postponedInfo = secureStorage.getJson(PREFERENCE_KEY, PostponedFirmwareInfo::class.java)
            Logger.debug(TAG, "Postponed firmware update: $postponedInfo")
            autoAgentController.connectionStateSubject.asFlow()
                .onEach {
                    processAutoAgentState(it)
                    // Snapshots without a version are still evaluated above but skip saving the
                    // version and refreshing.
                    val version = it.version ?: return@onEach
                    if (it.state == AutoAgentController.State.CONNECTED ||
                        it.state == AutoAgentController.State.CONNECTED_INVALID_PROTOCOL ||
                        it.state == AutoAgentController.State.CONNECTED_SLAVE
                    ) {
                        imagesManager.saveConnectedVersion(version)
                        checkForUpdates()
                    }
                }
                .launchIn(this)

            // Re-checks for updates on each combined lifecycle and driver-state pair that
            // FirmwareUpdateManagerInvokeSuspendInlinedFilterClosure1x1 lets through.
            FirmwareUpdateManagerInvokeSuspendInlinedFilterClosure1x1(
                applicationLifecycleManager.stateStream.asFlow()
                    .combine(
                        driverManager.observeDriverState().asFlow()
                    ) { a, b -> a to b }
            )
                .onEach { checkForUpdates() }
                .launchIn(this)

            FirmwareUpdateManagerInvokeSuspendInlinedFilterClosure1x2(
                driverManager.observeDriverState()
                    .asFlow(),
                this@FirmwareUpdateManager
            )
                .onEach(FirmwareUpdateManagerClosure1x6(this@FirmwareUpdateManager))
                .launchIn(this)
        }
    }

    /**
     * The subject is created with a default of false, so the value is never null here.
     */
    val currentAvailability: Boolean
        get() = updateAvailableSubject.value!!

    val isFirmwareUpdateEnabled: Boolean
        get() = firmwareUpdateEnabled

    val hasPostponedUpdate: Boolean
        get() = postponedInfo != null

    val updateAvailable: Observable<Boolean>
        get() = updateAvailableSubject

    val installationSignalStream: Observable<Boolean>
        get() = firmwareUpdateInstallationSignal

    val currentFirmwareInfo: FirmwareFileInfo?
        get() = imagesManager.getFirmwareForVersion(
            autoAgentController.version
        )

    fun getImageFile(info: FirmwareFileInfo): File {
        // A null result from the cache copy becomes a FileNotFoundException naming the requested
        // image.
        return imagesManager.copyFirmwareToCache(info) ?: throw java.io.FileNotFoundException(info.toString())
    }

    /** Remembers that the update to the current firmware was postponed for the connected device */
    fun postponeUpdate() {
        // Nothing is saved when no image matches the current version or no device serial is known.
        val info = currentFirmwareInfo ?: return
        // The device serial number becomes autoAgentId, so the postponement only applies to this
        // device.
        val version = autoAgentController.connectionStateSubject.value?.version?.targetSN ?: return
        savePostponedInfo(
            PostponedFirmwareInfo(
                autoAgentId = version,
                publicFirmwareVersion = info.versionNumberLong
            )
        )
        Logger.debug(TAG, "postpone update: $postponedInfo for $version")
    }

    suspend fun checkForUpdates() {
        val oldInfo = currentFirmwareInfo
        // Refresh or load failures are swallowed, so the comparison below uses whatever image info
        // is cached.
        skipExceptions(TAG) {
            imagesManager.refreshFirmwareInfo()
            imagesManager.loadFirmwareData()
        }
        val newInfo = currentFirmwareInfo
        // Re-evaluates only when an image appears or its id changes; an unchanged id leaves
        // availability as it was.
        if (newInfo != null && (oldInfo == null || newInfo.id != oldInfo.id)) {
            val state = autoAgentController.connectionStateSubject.value!!
            processAutoAgentState(state)
        }
    }

    private fun savePostponedInfo(info: PostponedFirmwareInfo?) {
        postponedInfo = info
        // A null info is written too, which is how clearPostponedInfo removes the stored record.
        secureStorage.putJson(PREFERENCE_KEY, info)
    }

    internal fun dispatchAutoAgentState() = processAutoAgentState(autoAgentController.getConnectionStateSubject().value!!)

    fun clearPostponedInfo() {
        savePostponedInfo(null)
    }

    private fun processAutoAgentState(state: AutoAgentController.ConnectionSnapshot) {
        val version = state.version
        val carInfo = state.carInfo
        val connectionState = state.state
        val protocolState = autoAgentController.protocolState
        val newVersion = currentFirmwareInfo
        var isUpdateAvailable = false

        // Every condition must hold: real device, connected with a usable protocol, vehicle status
        // acceptable or unknown, and both versions known; otherwise availability stays false.
        if (!eldState.isEmulation
            && (connectionState == AutoAgentController.State.CONNECTED || connectionState == AutoAgentController.State.CONNECTED_INVALID_PROTOCOL)
            && (protocolState == AutoAgentController.ProtocolState.NEED_UPDATE_AUTO_AGENT_PROTOCOL || protocolState == AutoAgentController.ProtocolState.NO_NEED_UPDATE)
            && (carInfo == null || carInfo.vehicleStatus == VehicleStatus.NORMAL ||
                    carInfo.vehicleStatus == VehicleStatus.UNKNOWN ||
                    carInfo.vehicleStatus == VehicleStatus.RECOVERY)
            && newVersion != null && version != null
        ) {
            val publicVersion = newVersion.versionNumberLong
            val serverVersion = version.serverVersion
            // Restricted images apply on any mismatch, so public 5 against server 7 is an update;
            // other images need a higher number, so 5 against 7 is not.
            isUpdateAvailable = if (newVersion.isRestricted) {
                publicVersion != serverVersion
            } else {
                publicVersion > serverVersion
            }

            val savedPostponedInfo = postponedInfo
            if (savedPostponedInfo != null) {
                // The postponement is dropped when there is no update, updates are disabled,
                // eldState.isEnabled is true, the device differs, or a different image version has
                // arrived since postponing.
                if (!isUpdateAvailable || !firmwareUpdateEnabled || eldState.isEnabled ||
                    version.targetSN != savedPostponedInfo.autoAgentId ||
                    savedPostponedInfo.publicFirmwareVersion != newVersion.versionNumberLong
                ) {
                    clearPostponedInfo()
                } else {
                    // Disposing first keeps only one pending wait, even when snapshots arrive
                    // repeatedly.
                    updateSubscription.dispose()
                    // Signal the installation once the driver is neither driving nor in yard move and the vehicle stands still
                    updateSubscription = Observable.combineLatest(
                        driverManager.observeDriverStatus(),
                        eldState.observeMotionStatus(),
                        BiFunction<DutyStatus, EldState.MotionStatus, Boolean> { driverStatus, motionStatus ->
                            (driverStatus.isDriving || driverStatus.isYardMove) || motionStatus != EldState.MotionStatus.STATIONARY
                        }
                    )
                        .distinctUntilChanged()
                        .filter { !it }
                        .firstElement()
                        .subscribe({ firmwareUpdateInstallationSignal.accept(true) }, { })
                }
            }
        }
        // Emitted on every call, so a failed check turns a previously true availability back to
        // false.
        updateAvailableSubject.onNext(isUpdateAvailable)
    }

    /**
     * Holds the device serial and the image version the user postponed; toString feeds the debug
     * logs.
     */
    private class PostponedFirmwareInfo(val autoAgentId: String, val publicFirmwareVersion: Long) {
        override fun toString(): String {
            return "PostponedFirmwareInfo{" +
                    "autoAgentId='" + autoAgentId + '\'' +
                    ", publicFirmwareVersion='" + publicFirmwareVersion + '\'' +
                    '}'
        }
    }

}
