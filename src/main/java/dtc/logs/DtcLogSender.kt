/*
 * Log sender for "eld" that sets up two sync triggers in its constructor and keeps both
 * subscriptions in one CompositeDisposable. One resyncs the data source when the app is
 * foregrounded with internet and a selected driver. The other requests an update whenever the
 * device connection is CONNECTED while the app is in the foreground. The overrides read versions
 * and vehicle info from the auto agent connection and log records from the server. Failed DTC
 * updates are reported to support at most once per serial, log and attempt.
 */
package dtc.logs

import app.backpress.AppLogger
import com.galdanor.deviceapi.entities.DTCDefinition
import com.galdanor.deviceapi.entities.Version
import com.galdanor.eld.network.EldServer
import com.galdanor.eld.state.AutoAgentController
import com.galdanor.eld.state.DriverManager
import com.galdanor.eld.state.EldState
import com.galdanor.eld.state.NetworkStateSource
import com.galdanor.eld.state.lifecycle.ApplicationLifecycleManager
import com.galdanor.eld.state.support.SupportLogSendManager
import com.galdanor.serverapi.entities.SupportLogsType
import app.eld.model.DriverInCompanyWithInfo
import device.FileManager
import dialogs.ErrorDialogs
import download.DownloadedFileManager
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.internal.functions.Functions
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.atomic.AtomicBoolean
import logging.Logger
import logsender.LogSender
import app.model.DtcVersionHolder
import app.prefs.PreferenceStore
import telematics.TelematicsData

class DtcLogSender(
    private val eldState: EldState,
    networkState: NetworkStateSource,
    private val autoAgentController: AutoAgentController,
    private val driverManager: DriverManager,
    private val server: EldServer,
    downloadedFileManager: DownloadedFileManager,
    private val applicationLifecycleManager: ApplicationLifecycleManager,
    private val supportLogSendManager: SupportLogSendManager,
    private val storage: PreferenceStore
) : LogSender(storage, downloadedFileManager, "eld") {

    private val disposables = CompositeDisposable()

    init {
        // Starts true so the first FOREGROUND emission passes the filter below. After that it is
        // re-armed only by a network change seen while in the background.
        val refreshQueued = AtomicBoolean(true) // refresh as soon as the app is opened

        // distinctUntilChanged drops repeated states, so only a real change of network state can
        // re-arm the refresh.
        val triggerNetworkActive = networkState.networkStates
            .distinctUntilChanged()
            .doOnNext { _: String ->
                if (!applicationLifecycleManager.isForeground()) {
                    refreshQueued.set(true)
                }
            }

        val triggerForeground = applicationLifecycleManager.stateStream
            .filter { it: ApplicationLifecycleManager.State ->
                val startRefresh = it == ApplicationLifecycleManager.State.FOREGROUND && refreshQueued.getAndSet(false)
                startRefresh
            }


        // combineLatest stays silent until the foreground trigger has passed once. After that, any
        // new network state or driver selection re-evaluates the condition, so a sync can also
        // start while the app is already in the foreground.
        Observable.combineLatest(
                triggerNetworkActive,
                driverManager.observeSelectedDriver(),
                triggerForeground,
                { currentNetworkState: String, selectedDriver: DriverManager.DriverState, _: ApplicationLifecycleManager.State ->
                    currentNetworkState == "NetworkState.INTERNET_AVAILABLE" && selectedDriver.driver != null && applicationLifecycleManager.isForeground()
                }
            ).filter { it: Boolean -> it }
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .switchMapCompletable { _: Boolean ->
                    getDataSource().sync()
                }
                .subscribe(Functions.EMPTY_ACTION) { e: Throwable ->
                    AppLogger.getInstance().logError(
                        getLogTag(),
                        e
                    )
                }
            .addTo(disposables)
        // Emits on every change of either source, so each reconnect, or each return to the
        // foreground while connected, calls requestUpdate again.
        Observable.combineLatest(
                autoAgentController.getConnectionStateSubject(),
                applicationLifecycleManager.stateStream,
                { aaState: AutoAgentController.ConnectionSnapshot, appState: ApplicationLifecycleManager.State ->
                    aaState.state == AutoAgentController.State.CONNECTED && appState == ApplicationLifecycleManager.State.FOREGROUND
                }
            )
                .filter { it: Boolean -> it }
                .observeOn(Schedulers.io())
                .subscribe { _: Boolean -> requestUpdate() }
                .addTo(disposables)
    }

    /**
     * False in emulation, when no connection snapshot exists yet, or when the app is in the
     * background.
     */
    override fun canUpdate(): Boolean {
        return !eldState.isEmulation && autoAgentController.getConnectionStateSubject()
            .value?.state === AutoAgentController.State.CONNECTED && applicationLifecycleManager.isForeground()
    }

    override fun loadDtcVersion(dtcDefinition: DTCDefinition): Single<DtcVersionHolder> {
        return autoAgentController.getConnectionSession().getDtcApi().readVersion(dtcDefinition)
    }

    override fun getDeviceVersion(): Version? {
        val state: AutoAgentController.ConnectionSnapshot? = autoAgentController.getConnectionStateSubject()
            .value
        return if (state != null) state.version else null
    }

    override fun getVehicleInfo(): FileManager? {
        return autoAgentController.getCarInfo()
    }

    override fun loadLogRecord(i: Int): Single<TelematicsData>? {
        val driver: DriverInCompanyWithInfo? = driverManager.getSelectedDriver()
        // Returns null instead of a Single when no driver is selected; otherwise the record is
        // fetched by the driver's infoId and index i.
        return if (driver != null) server.getTelematicsApi().getLogRecord(driver.infoId, i) else null
    }

    override fun onDtcUpdateFailed(serialNumber: String, logId: Long, attempt: Int) {
        // Example: serial A1, logId 7 and attempt 2 give the key dtc_logs_send_A1_7_2, so each
        // attempt is reported separately.
        val key: String =
            String.format("dtc_logs_send_%s_%s_%s", serialNumber, logId, attempt)
        // Any non-empty stored value marks this key as already reported.
        val sent: Boolean = storage.getOrDefault(
            key,
            ""
        ).isNotEmpty()
        val driver: DriverInCompanyWithInfo? = driverManager.getSelectedDriver()
        val driverId: Long? =
            if (driver != null) driver.infoId else null
        if (sent) {
            Logger.log(getLogTag(), "This failed log was already sent")
            return
        }
        Logger.log(getLogTag(), "Try to send dtc update error $key")
        val request: Completable = supportLogSendManager.sendLogsOfType(
            SupportLogsType.DTC_UPDATE_FAILED,
            driverId,
            serialNumber,
            logId
        )
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())

        // On success the key is stored. On error it is stored only if the error is unrecoverable,
        // so a recoverable failure can be reported again by a later call with the same arguments.
        request.subscribe({ storage.put(key, "true") }, { e: Throwable ->
            if (ErrorDialogs.isUnrecoverable(e)) {
                storage.put(key, "true")
            }
            AppLogger.getInstance().logFailure(getLogTag(), e)
        })
    }

    companion object
}
