/*
 * Manages the link to a device, called AutoAgent in the logs, and publishes its progress through
 * Rx subjects and a StateFlow. A device provider (Wi-Fi, USB, emulated or stub) is chosen by
 * switchToRealProvider or switchToEmulationProvider and pushed into deviceProviderSubject.
 * connect() switch-maps that subject to the provider's event stream, so each new provider replaces
 * the previous subscription. A Connected event builds a session, starts RSSI updates and runs
 * handleVersion, which checks generation, slave status and protocol numbers against ranges loaded
 * from preferences. Only an exact match goes on to car info and then vehicle stats, and setState
 * clears vehicle data whenever the state leaves CONNECTED.
 */
package com.galdanor.eld.state

import android.content.Context
import android.net.Network
import com.galdanor.appcomponents.connection.TransportType
import com.galdanor.common.utils.OptionalValue
import com.galdanor.deviceapi.DeviceGeneration
import com.galdanor.deviceapi.ProtocolException
import com.galdanor.deviceapi.RequestTimeoutException
import com.galdanor.deviceapi.ResponseFormatException
import com.galdanor.deviceapi.deviceproviders.EmulatedDeviceProvider
import com.galdanor.deviceapi.deviceproviders.RealDeviceProvider
import com.galdanor.deviceapi.deviceproviders.StubDeviceProvider
import com.galdanor.deviceapi.entities.ErrorType
import com.galdanor.deviceapi.entities.VehicleStatus
import com.galdanor.deviceapi.entities.Version
import com.galdanor.eld.R
import com.galdanor.eld.businesslogic.emulation.EmulationModeHelper
import com.galdanor.eld.state.lifecycle.ApplicationLifecycleManager
import com.galdanor.usb_transport.PermissionError
import com.galdanor.usb_transport.UsbDeviceProvider
import device.AppDeviceRegistry
import device.ConnectionInfo
import app.device.DeviceApi as DeviceConnection
import device.DeviceProvider
import device.FileManager
import device.DeviceEvent as DeviceProviderInfo
import device.DeviceUtils
import device.DeviceStatus as ProviderError
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import java.util.HashMap
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.asFlow
import logging.Logger
import model.CarInfo
import app.model.RssiValue
import model.VehicleStats
import app.prefs.PreferenceStore
import app.prefs.getJson
import app.prefs.putJson
import session.ConnectionSession
import sessionimpl.DefaultConnectionSession
import settings.TransportSettings
import app.transport.TransportPriorityHandler

/**
 * eldState records the last device id and firmware, storage persists the device generation,
 * lifecycleManager decides whether reconnect may connect, and networkState supplies the active
 * network for Wi-Fi.
 */
class AutoAgentController(
    private val context: Context,
    internal val eldState: EldState,
    private val networkState: NetworkStateSource,
    private val lifecycleManager: ApplicationLifecycleManager,
    private val storage: PreferenceStore
) : DisposingBase() {
    /**
     * Result of getProtocolState: NEED_UPDATE_APP when the device is newer than expected or its
     * generation is unknown, NEED_UPDATE_AUTO_AGENT_PROTOCOL when it is older.
     */
    enum class ProtocolState {
        NEED_UPDATE_AUTO_AGENT_PROTOCOL,
        NEED_UPDATE_APP,
        NO_NEED_UPDATE,
        UNDEFINED
    }

    /**
     * Published connection state; setState keeps car info and vehicle data only for CONNECTED, and
     * the ERROR_USB_* values come from provider StatusChanged events.
     */
    enum class State {
        CONNECTED,
        CONNECTED_INVALID_PROTOCOL,
        CONNECTING,
        CONNECTED_SLAVE,
        UNSUPPORTED_DEVICE,
        ERROR_USB_NO_PERMISSION,
        ERROR_USB_REMOTE_SERVICE_UNSUPPORTED,
        ERROR_USB_REMOTE_SERVICE_OUTDATED,
        DISCONNECTED
    }

    /**
     * Progress of vehicle stats: CONNECTING when the stats chain starts, CONNECTED on the first
     * valid stats, NOT_SUPPORTED or MALFORMED_DATA from specific errors, NOT_CONNECTED after any
     * reset.
     */
    enum class VehicleConnectionState {
        NOT_CONNECTED,
        CONNECTING,
        CONNECTED,
        NOT_SUPPORTED,
        MALFORMED_DATA
    }

    /**
     * Built by publishState from the current fields, so carInfo and version are null whenever they
     * had been cleared.
     */
    class ConnectionSnapshot(
        val state: State,
        val carInfo: CarInfo?,
        val version: Version?
    )

    /**
     * Pairs the car info that started the stats chain with stats that passed isVehicleStatsValid.
     */
    class VehicleSnapshot(val carInfo: CarInfo, val vehicleStats: VehicleStats) {

        /**
         * Taken from carInfo when the snapshot is built.
         */
        val vin: String? = carInfo.vin
    }

    /**
     * Tags each event with the provider that emitted it, so onProviderInfo can derive the
     * transport type for ConnectionInfo.
     */
    private class ProviderInfo(
        val provider: DeviceProvider,
        val deviceProviderInfo: DeviceProviderInfo
    )

    /**
     * Holds one expected pair, not a span: majorVersion is compared with version.protocolVersion
     * and minorVersion with the code from DeviceUtils.getProtocolVersionCode.
     */
    private class ProtocolRange(val majorVersion: Long, val minorVersion: Long)

    /**
     * Last state given to setState; comparing against it stops duplicate states from being
     * republished.
     */
    private var state: State = State.DISCONNECTED
    /**
     * Starts as DISCONNECTED with no car info or version; new subscribers get the latest snapshot
     * replayed.
     */
    @JvmField val connectionStateSubject: BehaviorSubject<ConnectionSnapshot> =
        BehaviorSubject.createDefault(
            ConnectionSnapshot(state, null, null)
        )

    /**
     * Stays empty until the first valid vehicle stats arrive, and is emptied on every
     * non-CONNECTED state.
     */
    @JvmField val vehicleDataSubject: BehaviorSubject<OptionalValue<VehicleSnapshot>> = BehaviorSubject.createDefault(
        OptionalValue.empty<VehicleSnapshot>()
    )

    @JvmField val vehicleConnectionSubject: BehaviorSubject<VehicleConnectionState> = BehaviorSubject.createDefault(
        VehicleConnectionState.NOT_CONNECTED
    )

    /**
     * Set from car info responses and cleared by resetConnection and by any non-CONNECTED
     * setState.
     */
    private var carInfo: CarInfo? = null

    /**
     * Set by handleVersion before any checks, so getProtocolState and snapshots see it even when
     * the protocol is rejected.
     */
    private var version: Version? = null
    private var serialNumber: String? = null

    /**
     * Restored from storage in init and afterwards updated only through setDeviceGeneration.
     */
    private val deviceGenerationFlow: MutableStateFlow<DeviceGeneration?> = MutableStateFlow(null)

    /**
     * Filled in initProtocolRanges for SECOND and THIRD only.
     */
    private val protocolRanges: HashMap<DeviceGeneration, ProtocolRange> = HashMap()

    /**
     * Starts with a session holding no device and no connection info; resetConnection restores
     * that and onAutoAgentConnected replaces it.
     */
    private val connectionSessionSubject: BehaviorSubject<ConnectionSession> = BehaviorSubject.createDefault(
        DefaultConnectionSession(
            null, null
        )
    )

    /**
     * True while startConnection's car info request is pending; cleared by its result, its error,
     * a reset or a new connection.
     */
    private val connecting = BehaviorSubject.createDefault(false)

    private val rssiSubject: BehaviorSubject<OptionalValue<RssiValue>> = BehaviorSubject.createDefault(
        OptionalValue.empty<RssiValue>()
    )

    /**
     * The subject is created with a default value, so the value is present here.
     */
    val eldSession: ConnectionSession
        get() = connectionSessionSubject.value!!

    /**
     * Has no default, so connect's switchMap waits for the first provider and, on a later connect,
     * picks up the latest one again.
     */
    private val deviceProviderSubject = BehaviorSubject.create<DeviceProvider>()
    /**
     * Starting as disposed makes the first dispose() in connect a no-op.
     */
    private var connectSubscription: Disposable = Disposables.disposed()
    /**
     * Starting as disposed makes the first dispose() in the switch methods a no-op.
     */
    private var transportSubscription: Disposable = Disposables.disposed()
    private var wifiSubscription: Disposable = Disposables.disposed()
    /**
     * Holds the car info refresh and vehicle stats chains; setState clears it on every
     * non-CONNECTED state so they stop with the connection.
     */
    private val deviceDisposables = CompositeDisposable()
    /**
     * Holds the RSSI subscription of the connected device; cleared by resetConnection.
     */
    private val rssiDisposables = CompositeDisposable()

    /**
     * Observed in init through distinctUntilChanged, so repeated equal values reach the handler
     * only once.
     */
    internal val connectionRequired = BehaviorSubject.create<Boolean>()

    /**
     * The USB-enabled setting is read once, when the controller is built.
     */
    private val transportSelector = TransportPriorityHandler(context, TransportSettings.getInstance().isUsbEnabled)

    /**
     * UNKNOWN before any provider is set and for the stub provider.
     */
    val providerType: DeviceProviderType
        get() = getProviderType(deviceProviderSubject.value)

    fun getVersion(): Version? = version

    fun getConnectionStateSubject(): BehaviorSubject<ConnectionSnapshot> = connectionStateSubject

    fun getVehicleDataSubject(): BehaviorSubject<OptionalValue<VehicleSnapshot>> = vehicleDataSubject

    fun getVehicleConnectionSubject(): BehaviorSubject<VehicleConnectionState> = vehicleConnectionSubject

    /**
     * False when the subject holds no value or an empty optional.
     */
    fun hasVehicleData(): Boolean = vehicleDataSubject.value?.isPresent ?: false

    fun getVehicleData(): VehicleSnapshot? = vehicleDataSubject.value?.value

    /**
     * The subject has a default value, so the value is present here.
     */
    fun getVehicleConnectionState(): VehicleConnectionState = vehicleConnectionSubject.value!!

    fun getConnectionSessionSubject(): BehaviorSubject<ConnectionSession> = connectionSessionSubject

    fun getConnectionSession(): ConnectionSession = eldSession

    /** The file transfers of the device link now in use, or null before one is chosen. */
    fun getCarInfo(): FileManager? = deviceProviderSubject.value?.fileManager

    fun getConnectingSubject(): BehaviorSubject<Boolean> = connecting

    fun getRssiSubject(): BehaviorSubject<OptionalValue<RssiValue>> = rssiSubject

    fun getDeviceGenerationFlow(): MutableStateFlow<DeviceGeneration?> = deviceGenerationFlow

    /**
     * Example with an expected range of (5, 2): protocol 6 gives NEED_UPDATE_APP, 4 gives
     * NEED_UPDATE_AUTO_AGENT_PROTOCOL, 5 with code 3 gives NEED_UPDATE_APP, and 5 with code 2
     * gives NO_NEED_UPDATE.
     */
    fun getProtocolState(): ProtocolState {
        val version = version ?: return ProtocolState.UNDEFINED
        val deviceGeneration = DeviceUtils.getDeviceGeneration(version)
        if (deviceGeneration == DeviceGeneration.UNKNOWN) {
            return ProtocolState.NEED_UPDATE_APP
        } else if (deviceGeneration != DeviceGeneration.SECOND &&
            deviceGeneration != DeviceGeneration.THIRD
        ) {
            // Generations other than SECOND and THIRD have no expected range to compare against.
            return ProtocolState.UNDEFINED
        } else {
            // init fills both generations; with the (0, 0) default, any positive protocol version
            // would report NEED_UPDATE_APP.
            val range = protocolRanges[deviceGeneration] ?: ProtocolRange(0, 0)
            if (version.protocolVersion > range.majorVersion) {
                return ProtocolState.NEED_UPDATE_APP
            }

            if (version.protocolVersion < range.majorVersion) {
                return ProtocolState.NEED_UPDATE_AUTO_AGENT_PROTOCOL
            }
            // Without a version code the minor part cannot be compared.
            val versionCode = DeviceUtils.getProtocolVersionCode(version) ?: return ProtocolState.UNDEFINED
            if (versionCode > range.minorVersion) {
                return ProtocolState.NEED_UPDATE_APP
            }

            return if (versionCode < range.minorVersion) {
                ProtocolState.NEED_UPDATE_AUTO_AGENT_PROTOCOL
            } else {
                return ProtocolState.NO_NEED_UPDATE
            }
        }
    }

    fun getSerialNumber(): String? = serialNumber

    /**
     * Real and emulated providers both count as WIFI; the stub provider and null fall through to
     * UNKNOWN.
     */
    private fun getProviderType(provider: DeviceProvider?): DeviceProviderType {
        return when (provider) {
            is RealDeviceProvider, is EmulatedDeviceProvider -> DeviceProviderType.WIFI
            is UsbDeviceProvider -> DeviceProviderType.USB
            else -> DeviceProviderType.UNKNOWN
        }
    }

    /**
     * Ignored while the USB emulator is on; otherwise it makes USB the current transport, which
     * switchTransport follows if switchToRealProvider subscribed. It reconnects only when the last
     * attempt ended in ERROR_USB_NO_PERMISSION.
     */
    fun onAccessoryAttached() {
        if (!EldStatePreferences.isUsbEmulatorEnabled()) {
            Logger.d(TAG, "onAccessoryAttached")
            transportSelector.setCurrentTransport(TransportType.USB, "Accessory attached")
            connectionStateSubject.value?.let {
                if (it.state == State.ERROR_USB_NO_PERMISSION) {
                    reconnect("onAccessoryAttached")
                }
            }
        }
    }

    /**
     * Connects only in the FOREGROUND or BACKGROUND_KEEP_ALIVE lifecycle states; in any other
     * state it only logs the reason.
     */
    fun reconnect(reason: String) {
        val currentState = lifecycleManager.stateStream.value
        if (currentState == ApplicationLifecycleManager.State.FOREGROUND ||
            currentState == ApplicationLifecycleManager.State.BACKGROUND_KEEP_ALIVE
        ) {
            connect(reason)
        } else {
            Logger.d(TAG, "Reconnect reason = $reason")
        }
    }

    /**
     * Disposing first runs onConnectionDisposed on a live subscription, so state resets before the
     * new chain starts. switchMap then drops the previous provider's event stream each time a new
     * provider is emitted.
     */
    internal fun connect(reason: String) {
        Logger.d(TAG, "Connect reason = $reason")
        disposeConnection()
        connectSubscription = deviceProviderSubject
            .switchMap(::connectToProvider)
            .doOnDispose(::onConnectionDisposed)
            .subscribe(::onProviderInfo)
    }

    /**
     * Disposing a live connect subscription triggers onConnectionDisposed and with it a full
     * reset.
     */
    internal fun disposeConnection() {
        connectSubscription.dispose()
    }

    private fun onConnectionDisposed() {
        Logger.d(TAG, "Current connection disposed")
        resetConnection()
    }

    /**
     * Uses whatever session is current; results are delivered on the main thread, success going to
     * onCarInfoConnected and failure only clearing the connecting flag.
     */
    fun startConnection() {
        setConnecting(true)
        eldSession.deviceApi().carInfo()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(::onCarInfoConnected, ::onConnectError)
    }

    fun setConnectionRequired(required: Boolean, reason: String) {
        Logger.d(TAG, "setConnectionRequired $required $reason")
        connectionRequired.onNext(required)
    }

    /**
     * The old provider is cleared before the new one is emitted, after which connect's switchMap
     * moves to the new provider's events.
     */
    private fun setCurrentDeviceProvider(provider: DeviceProvider, reason: String) {
        Logger.d(TAG, "setCurrentDeviceProvider(${getProviderType(provider)}) $reason")
        deviceProviderSubject.value?.clear()
        deviceProviderSubject.onNext(provider)
    }

    /**
     * Connecting sets CONNECTING, Disconnected resets everything, Connected sets up a session and
     * checks the version, and StatusChanged maps USB permission problems to error states. Any
     * other event is only logged.
     */
    private fun onProviderInfo(providerInfo: ProviderInfo) {
        when (val deviceProviderInfo: DeviceProviderInfo = providerInfo.deviceProviderInfo) {
            is DeviceProviderInfo.Connecting -> setState(State.CONNECTING)
            is DeviceProviderInfo.Disconnected -> resetConnection()
            is DeviceProviderInfo.Connected -> {
                val session: DeviceConnection = deviceProviderInfo.device
                val connectionInfo: ConnectionInfo = ConnectionInfo(getProviderType(providerInfo.provider))
                val version: Version = deviceProviderInfo.version
                onAutoAgentConnected(session, connectionInfo, version)
            }

            is DeviceProviderInfo.StatusChanged -> {
                Logger.d(TAG, "AA connected with problem %s", deviceProviderInfo.toString())
                val error: ProviderError = deviceProviderInfo.status
                // NotInstalled and Denied both become ERROR_USB_NO_PERMISSION, the state
                // onAccessoryAttached reacts to; any other status leaves the state unchanged.
                val state: State? = when (error) {
                    is PermissionError.Outdated -> {
                        State.ERROR_USB_REMOTE_SERVICE_OUTDATED
                    }

                    is PermissionError.NewProtocol -> {
                        State.ERROR_USB_REMOTE_SERVICE_UNSUPPORTED
                    }

                    is PermissionError.NotInstalled,
                    is PermissionError.Denied -> {
                        State.ERROR_USB_NO_PERMISSION
                    }

                    else -> null
                }
                if (state != null) {
                    setState(state)
                } else {
                    Logger.w(TAG, "Unsupported problem")
                }
            }

            else -> {
                Logger.d(TAG, "Unsupported device state %s", deviceProviderInfo)
            }
        }
    }

    /**
     * Resets before subscribing so the session, version and RSSI of the previous provider do not
     * carry over to the new one.
     */
    private fun connectToProvider(provider: DeviceProvider): Observable<ProviderInfo> {
        Logger.d(TAG, "Connect to device provider(${getProviderType(provider)})")
        resetConnection()
        return provider.observeEvents().map { deviceProviderInfo ->
            ProviderInfo(
                provider,
                deviceProviderInfo
            )
        }
    }

    /**
     * The flow and storage stay in step; a null generation is passed to putJson as well.
     */
    fun setDeviceGeneration(deviceGeneration: DeviceGeneration?) {
        deviceGenerationFlow.value = deviceGeneration
        storage.putJson(
            PREF_KEY_AA_GENERATION,
            deviceGeneration
        )
    }

    /**
     * Reached only after handleVersion finds an exact protocol match. The subscription joins
     * deviceDisposables, so leaving CONNECTED cancels it.
     */
    private fun subscribeEldConnectionToCarInfo() {
        eldSession.deviceApi().refreshCarInfo()
            .observeOn(Schedulers.io())
            .subscribe(::onCarInfoReceived, ::onCarInfoError)
            .also {
                deviceDisposables.add(it)
            }
    }

    /**
     * doOnError sits before the validation step, so only request errors are logged there, while
     * validation failures still trigger a retry. retryWithBackoff never emits an error, so the
     * request repeats until the chain is disposed, for example by setState.
     */
    private fun getVehicleStats(): Single<VehicleStats> {
        Logger.d(TAG, "getVehicleStats")
        return eldSession.vehicleApi().vehicleStats()
            .subscribeOn(Schedulers.io())
            .doOnError(::onVehicleStatsRetry)
            .flatMap(::validateVehicleStats)
            .retryWhen(::retryWithBackoff)
    }

    /**
     * carInfo is stored before setState so the published CONNECTED snapshot includes it.
     */
    private fun onCarInfoReceived(carInfoValue: CarInfo) {
        Logger.d(TAG, "Car info: status = %s; vin = %s", carInfoValue.vehicleStatus, carInfoValue.vin)
        carInfo = carInfoValue
        setState(State.CONNECTED)
        subscribeVehicleStats(carInfoValue)
    }

    /**
     * Stats are fetched only for NORMAL vehicle status. prepareVehicleStats must complete, with
     * retries, before the first stats request, and the result is handled once per subscription.
     */
    private fun subscribeVehicleStats(carInfo: CarInfo) {
        if (carInfo.vehicleStatus == VehicleStatus.NORMAL) {
            vehicleConnectionSubject.onNext(VehicleConnectionState.CONNECTING)
            observeVehicleStats()
                .andThen(getVehicleStats())
                .subscribe(
                    { vehicleStatsValue: VehicleStats -> onVehicleStatsReceived(carInfo, vehicleStatsValue) },
                    ::onVehicleStatsError
                )
                .also {
                    deviceDisposables.add(it)
                }
        }
    }

    /**
     * Vehicle data is published before the CONNECTED vehicle state, so observers of that state can
     * read it.
     */
    private fun onVehicleStatsReceived(carInfo: CarInfo, vehicleStatsValue: VehicleStats) {
        setVehicleData(VehicleSnapshot(carInfo, vehicleStatsValue))
        vehicleConnectionSubject.onNext(VehicleConnectionState.CONNECTED)
    }

    /**
     * getRetryDelay passes ELD_VEHICLE_NOT_SUPPORTED through to here, where it sets NOT_SUPPORTED;
     * other errors are only logged and leave the vehicle state as it was.
     */
    private fun onVehicleStatsError(error: Throwable) {
        if (error is ProtocolException &&
            error.error.type == ErrorType.ELD_VEHICLE_NOT_SUPPORTED
        ) {
            Logger.d(
                TAG,
                "startObserveVehicleStats/getVehicleStats " +
                    "return ELD_VEHICLE_NOT_SUPPORTED"
            )
            vehicleConnectionSubject.onNext(VehicleConnectionState.NOT_SUPPORTED)
        } else {
            Logger.e(TAG, "startObserveVehicleStats/getVehicleStats error", error)
        }
    }

    /**
     * A timeout reconnects, subject to the lifecycle check in reconnect; a format error marks the
     * vehicle data as malformed; other errors are only logged.
     */
    private fun onCarInfoError(t: Throwable) {
        when (t) {
            is RequestTimeoutException -> {
                Logger.e(TAG, "Get car info error. Reconnect to AutoAgent.", t)
                reconnect("updateCarInfo")
            }
            is ResponseFormatException -> {
                vehicleConnectionSubject.onNext(VehicleConnectionState.MALFORMED_DATA)
                Logger.e(TAG, "Get car info malformed data error.", t)
            }
            else -> Logger.e(TAG, "Get car info error.", t)
        }
    }

    /**
     * Retried every 5 seconds through getRetryDelay until it succeeds or the vehicle is reported
     * as not supported.
     */
    private fun observeVehicleStats(): Completable = eldSession.vehicleApi().prepareVehicleStats()
        .subscribeOn(Schedulers.io())
        .retryWhen(::retryVehicleStatsErrors)

    /**
     * A failed check becomes an error so that retryWhen in getVehicleStats requests the stats
     * again.
     */
    private fun validateVehicleStats(vehicleStats: VehicleStats): SingleSource<VehicleStats> {
        return if (isVehicleStatsValid(vehicleStats)) {
            Single.just(vehicleStats)
        } else {
            Single.error(IllegalStateException("Vehicle stats validation exception"))
        }
    }

    /**
     * All six readings must be present; one missing value fails the whole sample.
     */
    private fun isVehicleStatsValid(vehicleStats: VehicleStats): Boolean {
        return vehicleStats.totalDistance != null &&
            vehicleStats.speed != null &&
            vehicleStats.rpm != null &&
            vehicleStats.fuelLevel != null &&
            vehicleStats.engineRunMillis != null &&
            vehicleStats.voltage != null
    }

    /**
     * Only logs; the delay before the retry comes from retryWithBackoff.
     */
    private fun onVehicleStatsRetry(t: Throwable) {
        when (t) {
            is RequestTimeoutException -> {
                Logger.d(TAG, "Get vehicle stats timeout. Retry")
            }
            else -> {
                Logger.e(TAG, "Get vehicle stats error. Retry", t)
            }
        }
    }

    /**
     * Every non-CONNECTED call clears subscriptions, vehicle data and car info, even when the
     * state is unchanged, but a snapshot is published only on a change. Calling it with
     * DISCONNECTED twice clears twice and emits once.
     */
    private fun setState(connectionState: State) {
        if (connectionState != State.CONNECTED) {
            deviceDisposables.clear()
            setVehicleData(null)
            carInfo = null
            vehicleConnectionSubject.onNext(VehicleConnectionState.NOT_CONNECTED)
        }
        if (state !== connectionState) {
            state = connectionState
            publishState()
        }
    }

    private fun setVehicleData(vehicleData: VehicleSnapshot?) {
        vehicleDataSubject.onNext(OptionalValue.ofNullable(vehicleData))
    }

    private fun setConnecting(isConnecting: Boolean) {
        connecting.onNext(isConnecting)
    }

    /**
     * Fields are cleared before setState so the DISCONNECTED snapshot carries no car info or
     * version; if the state was already DISCONNECTED, nothing is republished.
     */
    private fun resetConnection() {
        setConnecting(false)
        connectionSessionSubject.onNext(DefaultConnectionSession(null, null))
        carInfo = null
        version = null
        serialNumber = null
        rssiDisposables.clear()
        rssiSubject.onNext(OptionalValue.empty())
        vehicleConnectionSubject.onNext(VehicleConnectionState.NOT_CONNECTED)
        setState(State.DISCONNECTED)
    }

    /**
     * Publishes a session for the new device, then starts RSSI updates, then checks the version;
     * connecting is cleared only after that check.
     */
    private fun onAutoAgentConnected(
        eldSession: DeviceConnection,
        connectionInfo: ConnectionInfo,
        version: Version
    ) {
        Logger.d(
            TAG,
            "Connected. %s; %s; %d; %d; %d; %b",
            version.targetSN,
            version.status,
            version.serverVersion,
            version.protocolVersion,
            version.dtcVersion,
            version.isSecurity
        )
        version.functionality?.forEach {
            Logger.d(
                TAG,
                "%s %d",
                it.type,
                it.protocolVersion
            )
        }

        val lastSession = DefaultConnectionSession(
            eldSession,
            connectionInfo
        )
        connectionSessionSubject.onNext(lastSession)
        // Clears the previous device's RSSI before the new device reports any value.
        rssiSubject.onNext(OptionalValue.empty())

        lastSession.deviceApi().rssi().subscribe { rssiValue: RssiValue ->
            updateRssi(
                rssiValue
            )
        }.also { rssiDisposables.add(it) }

        handleVersion(version)
        setConnecting(false)
    }

    /**
     * Emits only when the value differs from the current one, so two equal readings in a row give
     * a single emission.
     */
    private fun updateRssi(rssiValue: RssiValue) {
        val current = rssiSubject.value
        if (rssiValue != current?.value) {
            rssiSubject.onNext(OptionalValue.of(rssiValue))
        }
    }

    /**
     * Checks in order: missing version, unknown generation, unsupported generation, slave status,
     * then an exact match of both protocol numbers. With a range of (5, 2), protocol 5 with code 2
     * goes on to car info, while code 1 or protocol 4 gives CONNECTED_INVALID_PROTOCOL.
     */
    private fun handleVersion(version: Version?) {
        this.version = version
        if (version == null) {
            setState(State.CONNECTED_INVALID_PROTOCOL)
            return
        }
        val deviceGeneration = DeviceUtils.getDeviceGeneration(version)
        // The generation is stored even when it turns out UNKNOWN or unsupported.
        setDeviceGeneration(deviceGeneration)
        if (deviceGeneration == DeviceGeneration.UNKNOWN) {
            setState(State.CONNECTED_INVALID_PROTOCOL)
            return
        }
        if (deviceGeneration != DeviceGeneration.SECOND &&
            deviceGeneration != DeviceGeneration.THIRD
        ) {
            setState(State.UNSUPPORTED_DEVICE)
            return
        }
        // The serial number, registry entry and last ids are recorded for SECOND and THIRD devices
        // only, including slaves.
        serialNumber = version.targetSN
        AppDeviceRegistry.register(version.targetSN, deviceGeneration)
        eldState.setLastAutoAgentId(version.targetSN)
        eldState.setLastFirmwareId(version.serverVersion)

        val range = protocolRanges[deviceGeneration]
        // A slave is reported before any protocol comparison and never reaches car info.
        if (version.status == Version.Status.SLAVE) {
            setState(State.CONNECTED_SLAVE)
            return
        }
        if (range != null) {
            if (version.protocolVersion == range.majorVersion) {
                val versionCode = DeviceUtils.getProtocolVersionCode(version)
                if (versionCode != null) {
                    val minorVersion = protocolRanges[deviceGeneration]?.minorVersion
                    if (versionCode == minorVersion) {
                        subscribeEldConnectionToCarInfo()
                    } else {
                        setState(State.CONNECTED_INVALID_PROTOCOL)
                    }
                } else {
                    // A missing version code is treated as an unsupported device, not as a
                    // protocol mismatch.
                    setState(State.UNSUPPORTED_DEVICE)
                }
            } else {
                setState(State.CONNECTED_INVALID_PROTOCOL)
            }
        } else {
            setState(State.CONNECTED_INVALID_PROTOCOL)
        }
    }

    /**
     * Restores the saved generation and loads protocol ranges before anything connects. The mode
     * and connectionRequired observers start only after eldState.awaitPendingCleared returns.
     */
    init {
        deviceGenerationFlow.value = storage.getJson(
            PREF_KEY_AA_GENERATION,
            DeviceGeneration::class.java
        )
        initProtocolRanges()
        AppDeviceRegistry.init()
        scope.launch {
            eldState.awaitPendingCleared()
            eldState.getApplicationModeFlow()
                .onEach(AutoAgentControllerClosure1x1(this@AutoAgentController))
                .launchIn(this)
            connectionRequired
                .distinctUntilChanged()
                .asFlow()
                .onEach(AutoAgentControllerClosure1x2(this@AutoAgentController))
                .launchIn(this)
        }
    }

    /**
     * Reads the current preference values once; it is called only from init, so later preference
     * changes are not picked up here.
     */
    private fun initProtocolRanges() {
        protocolRanges[DeviceGeneration.SECOND] =
            ProtocolRange(EldStatePreferences.protocolVersion.current().toLong(), EldStatePreferences.aaProtocolVersion.current().toLong())
        protocolRanges[DeviceGeneration.THIRD] = ProtocolRange(
            EldStatePreferences.protocolVersionThirdGen.current().toLong(),
            EldStatePreferences.eldProtocolVersionThirdGen.current().toLong()
        )
    }

    /**
     * Stops following the previous transport and network first. Without the USB emulator it
     * follows transportSelector on the io scheduler; with it, a USB provider is built from the
     * emulator's address and service settings.
     */
    fun switchToRealProvider() {
        transportSubscription.dispose()
        wifiSubscription.dispose()
        Logger.d(
            TAG,
            "switchToRealProvider. %d %d",
            EldStatePreferences.getDefaultTimeout(),
            EldStatePreferences.getKeepaliveInterval()
        )
        if (!EldStatePreferences.isUsbEmulatorEnabled()) {
            transportSubscription = transportSelector.currentTransport
                .observeOn(Schedulers.io())
                .subscribe(::switchTransport)
        } else {
            val timeout = context
                .getString(R.string.tablet_not_connected_message)
            setCurrentDeviceProvider(
                UsbDeviceProvider(
                    context,
                    "ELD",
                    timeout,
                    EldStatePreferences.getDefaultTimeout(),
                    EldStatePreferences.getKeepaliveInterval(),
                    EldStatePreferences.getUsbEmulatorIp(),
                    EldStatePreferences.getUsbEmulatorPort(),
                    EldStatePreferences.getUsbEmulatorPackageWithPermission(),
                    EldStatePreferences.getUsbEmulatorRequiredServiceVersion()
                ),
                "switch to usb emulator"
            )
        }
    }

    /**
     * Disposing the network subscription first keeps network changes from replacing a USB
     * provider. Wi-Fi builds a provider per active-network emission, while USB builds one at once.
     */
    private fun switchTransport(transportType: TransportType) {
        wifiSubscription.dispose()
        if (transportType == TransportType.WIFI) {
            wifiSubscription = networkState.activeNetwork
                .subscribe(::switchToWifi)
        } else if (transportType == TransportType.USB) {
            val timeout = context.getString(R.string.tablet_not_connected_message)
            setCurrentDeviceProvider(
                UsbDeviceProvider(
                    context,
                    "ELD",
                    timeout,
                    EldStatePreferences.getDefaultTimeout(),
                    EldStatePreferences.getKeepaliveInterval(),
                    null,
                    null,
                    null,
                    3
                ),
                "switch to usb"
            )
        } else {
            val transportTypeString = transportType.toString()
            Logger.w(TAG, "Unsupported transport type %s", transportTypeString)
        }
    }

    /**
     * Each present network yields a new RealDeviceProvider built from the current preferences. An
     * absent network yields a stub, which clears the old provider and, through connectToProvider,
     * resets the connection.
     */
    private fun switchToWifi(network: OptionalValue<Network>) {
        if (network.isPresent) {
            val net: Network = network.get()
            val aaIp: String = EldStatePreferences.getAaIp()
            val aaPort: Int = EldStatePreferences.getAaPort()
            val timeout = EldStatePreferences.getDefaultTimeout()
            val keepAlive = EldStatePreferences.getKeepaliveInterval()
            setCurrentDeviceProvider(
                RealDeviceProvider(net, aaIp, aaPort, timeout, keepAlive),
                "switch to wifi"
            )
        } else {
            setCurrentDeviceProvider(com.galdanor.deviceapi.deviceproviders.StubDeviceProvider(), "no wi-fi network")
        }
    }

    /**
     * Only clears the connecting flag; the error is not recorded.
     */
    private fun onConnectError(throwable: Throwable) {
        setConnecting(false)
    }

    /**
     * Sets the state directly instead of through setState, so device subscriptions are kept and a
     * snapshot is published even if the state was already CONNECTED.
     */
    private fun onCarInfoConnected(carInfo: CarInfo) {
        logCarInfo(carInfo)
        this.carInfo = carInfo
        state = State.CONNECTED
        publishState()
        setConnecting(false)
        subscribeVehicleStats(carInfo)
    }

    private fun logCarInfo(carInfo: CarInfo) {
        val status: VehicleStatus? = carInfo.vehicleStatus
        val vin = carInfo.vin
        Logger.d(
            TAG,
            "Car info: status = %s; vin = %s",
            status,
            vin
        )
    }

    fun getConnectionInfo(): ConnectionInfo = this.eldSession.connectionInfo()

    /**
     * Publishes whatever state, carInfo and version hold at this moment.
     */
    private fun publishState() {
        connectionStateSubject.onNext(
            ConnectionSnapshot(
                state,
                carInfo,
                version
            )
        )
    }

    // An unsupported vehicle ends the retries; any other error is retried after 5 seconds.
    private fun getRetryDelay(e: Throwable): Flowable<Long> {
        if (e is ProtocolException) {
            if (e.error.type == ErrorType.ELD_VEHICLE_NOT_SUPPORTED) {
                Logger.d(TAG, "Get vehicle stats timeout. Retry")
                // Flowable.error ends retryWhen and hands the exception to onVehicleStatsError.
                return Flowable.error(e)
            }
        }

        return Flowable.timer(5, TimeUnit.SECONDS)
    }

    /**
     * Each error maps to one delay timer, and the timer's emission resubscribes
     * prepareVehicleStats.
     */
    private fun retryVehicleStatsErrors(flowable: Flowable<Throwable>): Flowable<Long> {
        return flowable.flatMap(::getRetryDelay)
    }

    // The first retry waits 3 seconds, every later one 5 seconds.
    private fun retryWithBackoff(flowable: Flowable<Throwable>): Flowable<Long> {
        // retryWhen calls this once per subscription, so each new stats chain starts with the
        // 3-second delay again.
        val isFirstRetry = AtomicBoolean(true)
        return flowable.flatMap { _: Throwable ->
            val delay = if (isFirstRetry.getAndSet(false)) 3 else 5
            Logger.d(TAG, "getVehicleStats with delay %d", delay)
            Flowable.timer(delay.toLong(), TimeUnit.SECONDS)
        }
    }

    /**
     * Stops real transport selection, then uses saved emulation data for the device serial number
     * and VIN, or a stub provider when nothing is saved.
     */
    internal fun switchToEmulationProvider() {
        transportSubscription.dispose()
        wifiSubscription.dispose()

        val savedData: EmulationModeHelper.EmulationModeSavedData? = EmulationModeHelper.loadSavedData(storage)
        val emulator = if (savedData != null) {
            val emulationState = "mocks/eld_emulator_state.json"
            EmulatedDeviceProvider(emulationState, savedData.autoAgentSN, savedData.vin)
        } else {
            Logger.d(TAG, "switchToEmulationProvider. No saved data for emulator.")
            StubDeviceProvider()
        }
        setCurrentDeviceProvider(emulator, "switch to emulation mode")
    }

    companion object {
        private const val TAG = "AutoAgentController"
        /**
         * Key under which the device generation is stored as JSON.
         */
        private const val PREF_KEY_AA_GENERATION = "lastAAGeneration"
    }
}
