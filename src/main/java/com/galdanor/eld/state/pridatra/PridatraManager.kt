/*
 * Runs a driving SDK through PridatraSdkManager for the selected driver and vehicle. It also keeps
 * a cached vehicle certificate and per-driver credentials in the local database in step with the
 * server. While at least one driver is logged in, a session scope runs six pipelines. They follow
 * the last connected VIN, pair the vehicle with its stored credentials, start or stop the SDK from
 * that pair plus permissions and connectivity, publish a combined State, raise a one-time
 * subscription notice and refresh vehicle data from the server. SDK callbacks feed back through
 * libraryStateFlow, and vinFlow, the credential pair and libraryStateFlow live on the manager, so
 * their values carry over from one session to the next.
 */
package com.galdanor.eld.state.pridatra

import app.alerts.AlertManager
import alerts.Alert
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import com.pridatra.DriveException
import com.galdanor.common.utils.skipExceptions
import com.galdanor.eld.R
import com.galdanor.eld.network.EldServer
import com.galdanor.eld.repository.entity.notification.CommonNotificationType
import com.galdanor.eld.state.DriverManager
import com.galdanor.eld.state.DriverStatePreferences
import com.galdanor.eld.state.EldState
import com.galdanor.eld.state.NetworkStateSource
import com.galdanor.eld.state.connectedvehicle.ConnectedVehicleInfoProvider
import com.galdanor.eld.state.datasync.DataSyncManager
import com.galdanor.eld.state.pridatra.PridatraSdkManager.DriveManagerParams
import com.galdanor.eld.state.lifecycle.ApplicationLifecycleManager
import com.galdanor.eld.state.location.ReactiveLocationService
import com.galdanor.eld.ui.notification.NotificationsActivity
import com.galdanor.serverapi.entities.ErrorType
import com.galdanor.serverapi.entities.toErrorType
import database.AppDatabase
import app.eld.model.DriverInCompanyWithInfo
import app.pridatra.model.PridatraCredentialEntity
import app.pridatra.model.PridatraEldVehicleInfo as PridatraEldVehicleInfo2
import java.io.File
import java.util.UUID
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.distinctUntilChangedBy
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.asFlow
import kotlinx.coroutines.rx2.await
import kotlinx.coroutines.withContext
import logging.Logger
import notification.entity.CommonNotificationEntity
import app.prefs.PreferenceStore
import common.ErrorReporter
import time.Clock
import eld.vehicle.EldVehicle

/**
 * Implements PridatraSdkListener so that sdkManager, created below with this as listener, reports
 * parameter changes and exceptions back here.
 */
class PridatraManager(
    private val context: Context,
    private val eldState: EldState,
    private val storage: PreferenceStore,
    private val driverManager: DriverManager,
    private val networkState: NetworkStateSource,
    private val lifecycleManager: ApplicationLifecycleManager,
    private val connectedVehicleInfoProvider: ConnectedVehicleInfoProvider,
    private val dataStorage: AppDatabase,
    private val driverSettingsManager: DriverStatePreferences,
    private val alertManager: AlertManager,
    private val eldServer: EldServer,
    private val dataSyncManager: DataSyncManager
) : PridatraSdkManager.PridatraSdkListener {

    /**
     * Long-lived scope on the IO dispatcher; the SupervisorJob keeps one failed child from
     * cancelling the others, and each session scope is created as a child of its Job.
     */
    private val scope: CoroutineScope = CoroutineScope(Dispatchers.IO + SupervisorJob())
    /**
     * Holds the current session's scope, or null while no driver is logged in; getAndSet swaps in
     * the new value and returns the old one for cancelling in one atomic step.
     */
    private val scopeRef = AtomicReference<CoroutineScope>()

    /**
     * Recomputed on each read as the dw_logs folder under the app's private files directory; it is
     * handed to sdkManager at construction.
     */
    val logDirectory: String
        get() = File(context.filesDir.path, LOG_DIRECTORY).path

    /**
     * Declared after logDirectory because its initializer reads that getter.
     */
    private val sdkManager = PridatraSdkManager(this, context, logDirectory)

    /**
     * Seeded from the value persisted under KEY_SESSION_VIN, so the last vehicle is known before
     * any connection event; null means no VIN has been seen.
     */
    private val vinFlow = MutableStateFlow(loadSavedVin())
    /**
     * Written only by startCredentialsAndVehicleObserving and read by the SDK and status
     * pipelines.
     */
    private val credentialsAndVehicleFlow = MutableStateFlow(CredentialsAndVehicle(null, null))
    /**
     * SDK lifecycle plus the last error; changed only through setLifecycleState.
     */
    private val libraryStateFlow = MutableStateFlow(
        LibraryState(
            libraryState = PridatraLifecycleState.NOT_STARTED,
            libraryError = PridatraLibraryError.NONE
        )
    )

    /**
     * Its initial value reads vinFlow and libraryStateFlow, so those must be declared above it.
     * pridatraInfo and credentialsExist stay empty until the status pipeline first publishes.
     */
    val stateFlow = MutableStateFlow(
        State(
            dwVinExist = vinFlow.value != null,
            pridatraInfo = null,
            credentialsExist = false,
            libraryState = libraryStateFlow.value,
            isDeviceSupported = canDrawOverApps(context),
            canDrawOverApps = hasOverlayPermission(context)
        )
    )

    init {
        // Runs on scope so construction returns at once; nothing is observed until eldState's
        // pending completable finishes.
        scope.launch {
            eldState.awaitPendingCompletable().await()

            // Reacts only to changes in whether any driver is logged in, so a session starts when
            // the list goes from empty to non-empty and ends when it empties again.
            driverManager.observeLoggedInDrivers()
                .asFlow()
                .map { it.isNotEmpty() }
                .distinctUntilChanged()
                .onEach { show ->
                    if (show) {
                        // Every session gets its own child scope so that it can be cancelled as a whole.
                        val sessionScope = CoroutineScope(scope.coroutineContext + Job(scope.coroutineContext[Job]))
                        // Any earlier session still stored here is cancelled before the new
                        // pipelines launch, so two sessions never run side by side.
                        scopeRef.getAndSet(sessionScope)?.cancel()
                        // The pipelines share data only through this class's StateFlows, which
                        // hand their current value to each new collector, so they do not rely on
                        // launch order.
                        startCredentialsAndVehicleObserving(sessionScope)
                        startObserveLastConnectedVehicle(sessionScope)
                        startSdkLogic(sessionScope)
                        startStatusUpdateLogic(sessionScope)
                        startVehicleNotificationLogic(sessionScope)
                        startVehicleUpdateLogic(sessionScope)
                    } else {
                        // Cancels the session pipelines; the StateFlows keep their last values and
                        // nothing here calls sdkManager.stop.
                        scopeRef.getAndSet(null)?.cancel()
                    }
                }.launchIn(scope)
        }
    }

    /**
     * Reads sdkManager directly rather than libraryStateFlow.
     */
    fun isStarted() = sdkManager.isStarted

    /**
     * vinFlow always has a value, so this returns null at once when no VIN is known; otherwise it
     * waits for the first certificate emitted for that VIN.
     */
    suspend fun getCurrentVehicle(): EldVehicle? = observeVehicle().firstOrNull()

    /**
     * flatMapLatest drops the previous DAO query whenever the VIN changes; a missing companyId is
     * queried as 0L.
     */
    fun observeVehicle(): Flow<EldVehicle?> {
        return vinFlow
            .flatMapLatest { vin ->
                if (vin == null) flowOf(null) else dataStorage.certificateDao().observeCertificates(eldState.companyId ?: 0L, vin)
            }
            .distinctUntilChanged()
    }

    /**
     * Launched on the long-lived scope, so it runs even without an active session; the Boolean
     * from updateVehicle is discarded.
     */
    fun requestVehicleUpdate(driver: DriverInCompanyWithInfo) {
        scope.launch {
            skipExceptions(TAG) {
                requestVehicleUpdateInternal(driver)
            }
        }
    }

    /**
     * Ignored unless sdkManager reports itself started.
     */
    fun notifyDashboardOpened() {
        if (isStarted()) {
            sdkManager.showScreen("dashboard", "dashboard")
        }
    }

    /**
     * Returns false with no network call when the driver, its companyId or the current VIN is
     * missing. Otherwise it returns true after reloadVehicleData finishes, and anything that
     * method rethrows reaches the caller.
     */
    suspend fun updateVehicle(
        driver: DriverInCompanyWithInfo?,
        forceCredentialsUpdate: Boolean = false
    ): Boolean {
        driver ?: return false

        val company = driver.companyId ?: return false
        val vin = vinFlow.value ?: return false

        reloadVehicleData(
            driver = driver,
            companyId = company,
            vin = vin,
            forceCredentialsUpdate = forceCredentialsUpdate
        )

        return true
    }

    /**
     * Only IDENTITY_READY with ready = true has an effect: it moves to STARTED and resets the
     * error to NONE, the one path that clears an earlier error. Other parameters, and ready =
     * false, change nothing.
     */
    override fun onParamChanged(prop: DriveManagerParams, ready: Boolean) {
        when (prop) {
            DriveManagerParams.IDENTITY_READY -> {
                if (ready) {
                    setLifecycleState(PridatraLifecycleState.STARTED, PridatraLibraryError.NONE)
                }
            }
            DriveManagerParams.READY,
            DriveManagerParams.STARTED,
            DriveManagerParams.BYPASS_READY,
            DriveManagerParams.LOC_ACCURACY -> {
            }
        }
    }

    /**
     * Handled on the long-lived scope rather than a session scope, so the error is recorded even
     * after the session ends.
     */
    override fun onException(ex: DriveException) {
        scope.launch {
            handleDriveException(ex)
        }
    }

    private fun loadSavedVin(): String? {
        return storage.get(KEY_SESSION_VIN)
    }

    private fun saveVin(vin: String) {
        storage.put(KEY_SESSION_VIN, vin)
    }

    /**
     * Updates memory and storage together so the VIN survives a restart.
     */
    private fun updateVin(vin: String) {
        vinFlow.value = vin
        saveVin(vin)
    }

    /**
     * An expiry time equal to now already counts as expired.
     */
    private fun isExpired(credentials: PridatraCredentialEntity): Boolean {
        return credentials.expireDateTime <= Clock.now()
    }

    /**
     * A null error keeps the previous one. For example, after INTERNET_REQUIRED,
     * setLifecycleState(STARTING) yields STARTING with INTERNET_REQUIRED still set.
     */
    private fun setLifecycleState(
        state: PridatraLifecycleState,
        error: PridatraLibraryError? = null
    ) {
        libraryStateFlow.value = LibraryState(state, error ?: libraryStateFlow.value.libraryError)
    }

    private fun logCredentials(pridatraCredentials: PridatraCredentialEntity, message: String) {
        Logger.debug(
            TAG,
            "$message(driver = ${pridatraCredentials.driverId} " +
                "vehicle = ${pridatraCredentials.eldVehicleId} " +
                "expireDateTime = ${pridatraCredentials.expireDateTime})"
        )
    }

    private suspend fun handleDriveException(ex: DriveException) {
        onDriveExceptionHandled(ex)
    }

    /**
     * paramName is optional, and both values are resolved to enum constants before matching. Every
     * branch ends in NOT_STARTED. The error is INTERNET_REQUIRED only for BYPASS_FAIL_REASON with
     * INTERNET_REQUIRED or DEVICE_OFFLINE, and INTERNAL for every other pairing, including a null
     * name or type.
     */
    private suspend fun onDriveExceptionHandled(ex: DriveException) {
        val driveParamName = ex.paramName?.getValue(DriveException.Name::class.java)
        val pridatraExceptionType = ex.type.getValue(DriveException.Type::class.java)

        when (driveParamName) {
            DriveException.Name.BYPASS_FAIL_REASON -> {
                when (pridatraExceptionType) {
                    DriveException.Type.CONFIG_ISSUE -> {
                        setLifecycleState(
                            PridatraLifecycleState.NOT_STARTED,
                            PridatraLibraryError.INTERNAL
                        )
                    }
                    DriveException.Type.INTERNET_REQUIRED -> {
                        setLifecycleState(
                            PridatraLifecycleState.NOT_STARTED,
                            PridatraLibraryError.INTERNET_REQUIRED
                        )
                    }
                    // An offline device is reported the same way as a missing internet connection.
                    DriveException.Type.DEVICE_OFFLINE -> {
                        setLifecycleState(
                            PridatraLifecycleState.NOT_STARTED,
                            PridatraLibraryError.INTERNET_REQUIRED
                        )
                    }
                    // Constants and null are listed by name rather than grouped under else.
                    DriveException.Type.DEVICE_ISSUE,
                    DriveException.Type.DATA_REQUIRED,
                    DriveException.Type.DATA_FORMAT,
                    DriveException.Type.NOT_FOUND,
                    DriveException.Type.CHECKSUM_MISMATCH,
                    null,
                    DriveException.Type.INTERNET_NOT_REQUIRED,
                    DriveException.Type.RESOURCE_ISSUE,
                    DriveException.Type.IDENTITY_ISSUE,
                    DriveException.Type.PARAMETER_MISMATCH,
                    DriveException.Type.SDK_FAIL -> {
                         setLifecycleState(
                            PridatraLifecycleState.NOT_STARTED,
                            PridatraLibraryError.INTERNAL
                        )
                    }
                }
            }
            null,
            DriveException.Name.PARAM_READY,
            DriveException.Name.ZIP_PARSER_FAIL,
            DriveException.Name.LOG_PROVIDER_FAIL,
            DriveException.Name.GPS_PROVIDER_FAIL,
            DriveException.Name.VALIDATION_FAILED,
            DriveException.Name.DATA_FAIL_REASON,
            DriveException.Name.CPM_PROVIDER_FAIL,
            DriveException.Name.DATA_PROVIDER_FAIL,
            DriveException.Name.CACHE_MGR_FAIL,
            DriveException.Name.WRONG_PLATFORM -> {
                setLifecycleState(
                    PridatraLifecycleState.NOT_STARTED,
                    PridatraLibraryError.INTERNAL
                )
            }
        }
    }

    /**
     * Credentials are looked up only when the vehicle, the driver and its companyId are all
     * present. Otherwise the pair carries null credentials but keeps the vehicle, so later
     * pipelines still see which vehicle is known.
     */
    private fun startCredentialsAndVehicleObserving(scope: CoroutineScope) {
        val vehicleFlow = observeVehicle()
        val driverFlow = driverManager.observeSelectedDriver()
            .asFlow()
            .map { state -> state.driver }

        combine(vehicleFlow, driverFlow) { vehicle, driver ->
            vehicle to driver
        }
            .flatMapLatest { (vehicle, driver) ->
                val companyId = driver?.companyId
                if (vehicle != null && driver != null && companyId != null) {
                    // Switches to the trip row keyed by company, driver infoId and vehicle id
                    // whenever the vehicle or the driver changes.
                    dataStorage.settingsDao().observeTrips(companyId, driver.infoId, vehicle.id)
                        .map { credential ->
                            CredentialsAndVehicle(credentials = credential, vehicle = vehicle)
                        }
                } else {
                    // Equal pairs are dropped below by data class equality, so an identical pair
                    // does not re-run the SDK pipeline.
                    flowOf(CredentialsAndVehicle(credentials = null, vehicle = vehicle))
                }
            }
            .distinctUntilChanged()
            .onEach { credentialsAndVehicle ->
                credentialsAndVehicleFlow.value = credentialsAndVehicle
            }
            .launchIn(scope)
    }

    /**
     * Only the first component of each connection record is used. Null or empty VINs are ignored,
     * so the last known VIN and its vehicle stay in place when none is reported.
     */
    private fun startObserveLastConnectedVehicle(scope: CoroutineScope) {
        connectedVehicleInfoProvider.observeLastConnectedVehicle()
            .asFlow()
            .map { (vin) -> vin }
            .distinctUntilChanged()
            .onEach { vin ->
                if (!vin.isNullOrEmpty()) {
                    updateVin(vin)
                }
            }.launchIn(scope)
    }

    /**
     * Reads overlay and location permission afresh on every call.
     */
    private fun canStartSdk(state: ApplicationLifecycleManager.State): Boolean {
        return hasOverlayPermission(context) &&
               ReactiveLocationService.hasLocationPermission(context, false)
    }

    /**
     * Re-evaluates whenever the vehicle/credential pair changes, canStartSdk's answer changes, or
     * internet becomes available.
     */
    private fun startSdkLogic(scope: CoroutineScope) {
        // A lifecycle event passes only when canStartSdk gives a different answer than for the
        // previous event, for example after the overlay permission is granted.
        val lifecycleFlow = lifecycleManager.stateStream.asFlow().distinctUntilChangedBy { state -> canStartSdk(state) }
        // onStart(true) lets combine emit before any network event arrives. Each later
        // INTERNET_AVAILABLE re-runs the checks and calls sdkManager.start again with the same
        // credentials.
        val networkObserve = networkState.networkStates.asFlow()
            .filter { it == "NetworkState.INTERNET_AVAILABLE" }
            .map { true }
            .onStart { emit(true) }

        combine(credentialsAndVehicleFlow, lifecycleFlow, networkObserve) { credentialsAndVehicle, _, _ ->
            credentialsAndVehicle
        }
            .onEach { credentialsAndVehicle ->
                val vehicle = credentialsAndVehicle.vehicle
                val credentials = credentialsAndVehicle.credentials
                // Missing credentials, a missing vehicle or an unsubscribed vehicle stop the SDK
                // and set NOT_STARTED, keeping the previous error.
                if (credentials == null ||
                    vehicle == null ||
                    !PridatraStatusChecks.isSubscribed(vehicle)
                ) {
                    setLifecycleState(PridatraLifecycleState.NOT_STARTED)
                    sdkManager.stop("Not allowed state")
                    return@onEach
                }

                // Expired credentials stop the SDK and clear the persisted VIN; the trip row is
                // not removed here.
                if (isExpired(credentials)) {
                    setLifecycleState(PridatraLifecycleState.NOT_STARTED)
                    sdkManager.stop("Expired token")
                    skipExceptions(TAG) {
                        removeExpiredCredentials()
                    }
                    return@onEach
                }

                val driverId = driverManager.getSelectedDriver()?.infoId

                Logger.debug(
                    TAG,
                    "Starting for " + "driver=" + "$driverId" +
                        ", vin=${vehicle.vin}" +
                        ", eldVehicleId=${vehicle.id}"
                )

                // STARTING is set before the start call; STARTED follows only when the SDK reports
                // IDENTITY_READY through onParamChanged.
                setLifecycleState(PridatraLifecycleState.STARTING)

                try {
                    // sdkManager.start is invoked on the main thread.
                    withContext(Dispatchers.Main) {
                        startSdkInternal(credentials)
                    }
                } catch (e: Throwable) {
                    Logger.error(TAG, "pridatra start error", e)
                    setLifecycleState(PridatraLifecycleState.NOT_STARTED, PridatraLibraryError.INTERNAL)
                    skipExceptions(TAG) {
                        onStartFailed()
                    }
                }
            }.launchIn(scope)
    }

    private fun startSdkInternal(credentials: PridatraCredentialEntity) {
        sdkManager.start(credentials)
    }

    /**
     * Writes an empty string over the persisted VIN; vinFlow keeps its current value.
     */
    private fun removeExpiredCredentials() {
        storage.put(KEY_SESSION_VIN, "")
    }

    private fun onStartFailed() {
        sdkManager.stop("Start failed")
    }

    /**
     * Rebuilds stateFlow whenever the VIN, the pair or libraryStateFlow changes, reading the
     * permission fields again each time. Lifecycle events are filtered to those where canStartSdk
     * holds, so combine publishes nothing until at least one such event has arrived.
     */
    private fun startStatusUpdateLogic(scope: CoroutineScope) {
        val lifecycleFlow = lifecycleManager.stateStream.asFlow().filter { state ->
            canStartSdk(state)
        }

        combine(
            vinFlow,
            credentialsAndVehicleFlow,
            lifecycleFlow,
            libraryStateFlow
        ) { vin, credentialsAndVehicle, _, libraryState ->
            val vehicle = credentialsAndVehicle.vehicle
            stateFlow.value = State(
                dwVinExist = vin != null,
                pridatraInfo = vehicle?.pridatraInfo,
                credentialsExist = credentialsAndVehicle.credentials != null,
                libraryState = libraryState,
                isDeviceSupported = canDrawOverApps(context),
                canDrawOverApps = hasOverlayPermission(context)
            )
            Logger.debug(TAG, "State = ${stateFlow.value}")
            credentialsAndVehicle
        }.launchIn(scope)
    }

    /**
     * Raises the subscription notice at most once per driver, tracked by a flag in
     * driverSettingsManager. mapLatest cancels a pending wait when the driver changes, and a null
     * driver does nothing.
     */
    private fun startVehicleNotificationLogic(scope: CoroutineScope) {
        driverManager.observeDriverState()
            .asFlow()
            .map { state -> state.driver }
            .distinctUntilChanged()
            .mapLatest { driverInfo ->
                if (driverInfo == null) {
                    return@mapLatest
                }

                // Waits until a vehicle is known.
                observeVehicle()
                    .filter { it != null }
                    .first()

                val driverId = driverInfo.infoId
                // companyId must be set by this point; the !! throws otherwise.
                val companyId = eldState.companyId!!

                // A set flag means this driver has already been given the notice.
                if (driverSettingsManager.isDwVehicleSubscriptionNotification(driverId)) {
                    return@mapLatest
                }

                // Stores a notification row, then sets the flag for the driver and for the
                // findCoDriver result held in vehicle. The co-driver then also skips at the flag
                // check above.
                dataStorage.notificationDao().updateNotification(
                    CommonNotificationEntity(
                        type = CommonNotificationType.PRIDATRA_VEHICLE_SUBSCRIPTION,
                        driverId = driverId,
                        companyId = companyId,
                        dateTime = Clock.now()
                    )
                )

                driverSettingsManager.enableDwVehicleSubscriptionNotification(driverId)

                val vehicle = driverManager.findCoDriver(driverId)
                if (vehicle != null) {
                    driverSettingsManager.enableDwVehicleSubscriptionNotification(vehicle.infoId)
                }

                val intent = Intent(
                    context,
                    NotificationsActivity::class.java
                ).apply {
                    // SINGLE_TOP with CLEAR_TOP reuses an existing NotificationsActivity and
                    // closes the activities above it instead of stacking a new copy.
                    flags = Intent.FLAG_ACTIVITY_SINGLE_TOP or
                        Intent.FLAG_ACTIVITY_CLEAR_TOP
                }

                // A random request code keeps each PendingIntent distinct from earlier ones;
                // FLAG_ONE_SHOT lets it fire once and FLAG_IMMUTABLE stops the receiver altering
                // it.
                val pendingIntent = PendingIntent.getActivity(
                    context,
                    UUID.randomUUID().hashCode(),
                    intent,
                    PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_IMMUTABLE
                )

                val alert = Alert.NotificationBuilder()
                    .title(R.string.notification_type_dwv)
                    .icon(2)
                    .pendingIntent(pendingIntent)
                    .build()
                alertManager.addAlert(alert)
            }
            .launchIn(scope)
    }

    /**
     * Refreshes the vehicle for the selected driver from the server once a VIN is known and
     * internet is reported, and again whenever any of the three emits. Unlike startSdkLogic, the
     * network flow has no onStart value, so nothing runs before the first INTERNET_AVAILABLE
     * event.
     */
    private fun startVehicleUpdateLogic(scope: CoroutineScope) {
        // This local shadows the property; only non-null, changed VINs pass.
        val vinFlow = this.vinFlow.filter { it != null }.distinctUntilChanged()
        val driverFlow = driverManager.observeSelectedDriver().asFlow()
            .map { state -> state.driver }

        combine(
            driverFlow,
            vinFlow,
            networkState.networkStates.asFlow().filter { it == "NetworkState.INTERNET_AVAILABLE" }
        ) { driver, _, _ ->
            driver
        }
            .onEach { driver ->
                skipExceptions(TAG) {
                    // The driver may be null here, in which case updateVehicle returns false.
                    updateVehicle(driver, false)
                }
            }
            .launchIn(scope)
    }

    private suspend fun requestVehicleUpdateInternal(driver: DriverInCompanyWithInfo) {
        updateVehicle(driver, forceCredentialsUpdate = false)
    }

    /**
     * Fetches the certificate for the VIN, decides which credentials to keep, and writes both in
     * one transaction. allowRetry limits the VEHICLE_NOT_FOUND retry to one extra attempt.
     */
    private suspend fun reloadVehicleData(
        driver: DriverInCompanyWithInfo,
        companyId: Long,
        vin: String,
        forceCredentialsUpdate: Boolean = false,
        allowRetry: Boolean = true
    ) {
        // Read before the request so that a changed server copy can be detected, and so the cached
        // entry can be removed if the server no longer knows the vehicle.
        val oldVehicle = dataStorage.certificateDao().findCertificate(
            companyId,
            vin
        )

        try {
            val vehicle = eldServer.certificateApi.getCertificate(
                driverId = driver.infoId,
                company = companyId,
                vin = vin
            )
            val oldCredentials =
                dataStorage.settingsDao().findTrip(companyId, driver.infoId, vehicle.id)

            // With force, the old credentials are never reused: the start value is null and only
            // the server can supply new ones.
            var resultCredentials = if (forceCredentialsUpdate) null else oldCredentials

            // Credentials are requested only for a subscribed vehicle that has none stored,
            // differs from the cached certificate, or is forced. Example: a subscribed, unchanged
            // vehicle with stored credentials and force false makes no request and keeps the old
            // credentials.
            if (!PridatraStatusChecks.isSubscribed(vehicle)) {
                resultCredentials = null
            } else if (oldCredentials == null || vehicle != oldVehicle || forceCredentialsUpdate) {
                Logger.debug(
                    TAG,
                    "Request credentials for driver = ${driver.infoId} vehicle = ${vehicle.id} " +
                        "${oldCredentials == null} ${vehicle != oldVehicle} $forceCredentialsUpdate"
                )

                // Errors from this request are caught here and never reach the outer catch.
                resultCredentials = try {
                    eldServer.hosApi.getHosSummary(driver.infoId, companyId, vehicle.id)
                } catch (e: Throwable) {
                    ErrorReporter.getInstance().report(TAG, e)
                    // These three errors drop the credentials. Any other error keeps the start
                    // value: the old credentials without force, or null with force.
                    when (e.toErrorType()) {
                        ErrorType.VEHICLE_NOT_FOUND,
                        ErrorType.VEHICLE_DATA_REQUIRED,
                        ErrorType.VEHICLE_HAS_NO_SUBSCRIPTION -> {
                            null
                        }
                        else -> {
                            resultCredentials
                        }
                    }
                }
            }

            // The certificate and the credential change are committed together.
            dataStorage.withTransaction {
                dataStorage.certificateDao().saveCertificate(vehicle)
                // With no result the trip row is deleted, and a log line is written only if a row
                // existed.
                if (resultCredentials == null) {
                    if (oldCredentials != null) {
                        logCredentials(oldCredentials, "Remove credentials")
                    }
                    dataStorage.settingsDao().deleteTrip(companyId, driver.infoId, vehicle.id)
                } else if (oldCredentials != resultCredentials) {
                    // Credentials that differ from the stored ones are saved unless already
                    // expired; expired ones cause the row to be deleted.
                    val credentials: PridatraCredentialEntity = resultCredentials
                    if (!isExpired(credentials)) {
                        logCredentials(credentials, "New credentials received")
                        dataStorage.settingsDao().saveTrip(credentials)
                    } else {
                        logCredentials(credentials, "Expired  credentials received")
                        dataStorage.settingsDao().deleteTrip(companyId, driver.infoId, vehicle.id)
                    }
                } else if (forceCredentialsUpdate) {
                    // Reached only with force when the server returned exactly the stored
                    // credentials; those credentials are deleted rather than kept.
                    val credentials: PridatraCredentialEntity = resultCredentials
                    logCredentials(credentials, "Remove credentials(same credentials received with force flag)")
                    dataStorage.settingsDao().deleteTrip(companyId, driver.infoId, vehicle.id)
                }
            }
        } catch (e: Throwable) {
            // Reached when fetching the certificate, looking up the stored credentials or running
            // the transaction fails.
            ErrorReporter.getInstance().report(TAG, e)

            val oldVehicleId = oldVehicle?.id
            // With force, the credentials for the previously cached vehicle id are dropped even
            // though the reload failed.
            if (forceCredentialsUpdate && oldVehicleId != null) {
                dataStorage.settingsDao().deleteTrip(companyId, driver.infoId, oldVehicleId)
            }

            // VEHICLE_NOT_FOUND removes the cached certificate, tells dataSyncManager, and tries
            // once more with allowRetry false. A second failure, or any other error type, is
            // rethrown to the caller.
            when (e.toErrorType()) {
                ErrorType.VEHICLE_NOT_FOUND -> {
                    oldVehicle?.let { oldVehicle ->
                        dataStorage.certificateDao().removeCertificate(oldVehicle)
                    }
                    dataSyncManager.onVehicleNotFound(
                        driver,
                        eldState.company,
                        "Vehicle $vin not found on server"
                    )
                    if (allowRetry) {
                        reloadVehicleData(
                            driver = driver,
                            companyId = companyId,
                            vin = vin,
                            forceCredentialsUpdate = forceCredentialsUpdate,
                            allowRetry = false
                        )
                    } else {
                        throw e
                    }
                }
                else -> {
                    throw e
                }
            }
        }
    }

    /**
     * Equality of this data class is what distinctUntilChanged compares in the credential
     * pipeline.
     */
    private data class CredentialsAndVehicle(
        val credentials: PridatraCredentialEntity?,
        val vehicle: EldVehicle?
    )

    /**
     * Snapshot exposed through stateFlow; dwVinExist and credentialsExist report only presence,
     * not validity or expiry.
     */
    data class State(
        val dwVinExist: Boolean,
        val pridatraInfo: PridatraEldVehicleInfo2?,
        val credentialsExist: Boolean,
        val libraryState: LibraryState,
        val isDeviceSupported: Boolean,
        val canDrawOverApps: Boolean
    )

    data class LibraryState(
        val libraryState: PridatraLifecycleState,
        val libraryError: PridatraLibraryError
    )

    /**
     * STARTING is set before each start attempt, STARTED only from onParamChanged on
     * IDENTITY_READY, and NOT_STARTED on every stop and error.
     */
    enum class PridatraLifecycleState {
        NOT_STARTED,
        STARTING,
        STARTED
    }

    /**
     * NONE is restored only when the state reaches STARTED; INTERNET_REQUIRED covers both missing
     * and offline connectivity as the SDK reports them.
     */
    enum class PridatraLibraryError {
        NONE,
        INTERNET_REQUIRED,
        INTERNAL,
    }

    companion object {

        private const val TAG = "PridatraManager"
        private const val LOG_DIRECTORY = "dw_logs"
        /**
         * Key under which the last VIN persists across restarts.
         */
        private const val KEY_SESSION_VIN = "KEY_DW_SESSION_VIN"

        /**
         * True when the overlay permission is already granted or a settings screen for granting it
         * resolves for this package.
         */
        @JvmStatic
        fun canDrawOverApps(context: Context): Boolean {
            val intent = Intent(
                Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.parse("package:${context.packageName}")
            )
            return hasOverlayPermission(context) || intent.resolveActivity(context.packageManager) != null
        }

        @JvmStatic
        fun hasOverlayPermission(context: Context): Boolean {
            return Settings.canDrawOverlays(context)
        }
    }
}
