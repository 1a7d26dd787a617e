package dtc.logs

import app.backpress.AppLogger
import com.galdanor.deviceapi.entities.Version
import com.galdanor.eld.network.EldServer
import com.galdanor.eld.state.AutoAgentController
import com.galdanor.eld.state.DriverManager
import com.galdanor.eld.state.EldState
import com.galdanor.eld.state.NetworkStateSource
import com.galdanor.eld.state.lifecycle.ApplicationLifecycleManager
import com.galdanor.eld.state.support.SupportLogSendManager
import com.galdanor.serverapi.entities.SupportLogsType
import device.CarInfo
import drivers.DriverInfo
import errors.ErrorDialogs
import files.DownloadedFileManager
import java.util.concurrent.atomic.AtomicBoolean
import log.Logger
import logsender.LogRecord
import logsender.LogSender
import app.model.Device
import app.model.DtcVersionHolder
import app.prefs.PreferenceStore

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

    private val disposables: n5.a_2 = n5.a_2()

    init {
        // Starts true so the first move to foreground triggers a sync even without a network
        // event.
        val refreshQueued = AtomicBoolean(true) // refresh as soon as the app is opened

        val triggerNetworkActive = networkState.networkStates
            .s()
            .B { _: String ->
                if (!applicationLifecycleManager.isForeground()) {
                    refreshQueued.set(true)
                }
            }

        val triggerForeground = applicationLifecycleManager.stateStream
            .J { it: ApplicationLifecycleManager.State ->
                val startRefresh = it == ApplicationLifecycleManager.State.FOREGROUND && refreshQueued.getAndSet(false)
                startRefresh
            }


        F5.a_2.a(
            k5.n_2.i(
                triggerNetworkActive,
                driverManager.observeSelectedDriver(),
                triggerForeground,
                { currentNetworkState: String, selectedDriver: DriverManager.DriverState, _: ApplicationLifecycleManager.State ->
                    currentNetworkState == "NetworkState.INTERNET_AVAILABLE" && selectedDriver.driver != null && applicationLifecycleManager.isForeground()
                }
            ).J { it: Boolean -> it }
                .F0(G5.a_2.c())
                .l0(G5.a_2.c())
                .S { _: Boolean ->
                    getDataSource().sync()
                }
                .H(r5.a_2.c) { e: Throwable ->
                    AppLogger.getInstance().logError(
                        getLogTag(),
                        e
                    )
                },
            disposables
        )
        F5.a_2.a(
            k5.n_2.j(
                autoAgentController.getConnectionStateSubject(),
                applicationLifecycleManager.stateStream,
                { aaState: AutoAgentController.ConnectionSnapshot, appState: ApplicationLifecycleManager.State ->
                    aaState.getState() == AutoAgentController.State.CONNECTED && appState == ApplicationLifecycleManager.State.FOREGROUND
                }
            )
                .J { it: Boolean -> it }
                .l0(G5.a_2.c())
                .A0 { _: Boolean -> requestUpdate() },
            disposables
        )
    }

    override fun canUpdate(): Boolean {
        // Updates are blocked in emulation, without a current connected snapshot, or when the app
        // is in background.
        return !eldState.isEmulation() && autoAgentController.getConnectionStateSubject()
            .c1()?.getState() === AutoAgentController.State.CONNECTED && applicationLifecycleManager.isForeground()
    }

    override fun loadDtcVersion(dtcDefinition: Device): k5.t_2<DtcVersionHolder> {
        return autoAgentController.getConnectionSession().getDtcApi().readVersion(dtcDefinition)
    }

    override fun getDeviceVersion(): Version? {
        val state: AutoAgentController.ConnectionSnapshot? = autoAgentController.getConnectionStateSubject()
            .c1()
        // Null until the connection subject has emitted a snapshot.
        return if (state != null) state.getVersion() else null
    }

    override fun getVehicleInfo(): CarInfo? {
        return autoAgentController.getCarInfo()
    }

    override fun loadLogRecord(i: Int): k5.t_2<LogRecord>? {
        val driver: DriverInfo? = driverManager.getSelectedDriver()
        // Without a selected driver no record is requested and null is returned.
        return if (driver != null) server.getTelematicsApi().getLogRecord(driver.getInfoId(), i) else null
    }

    override fun onDtcUpdateFailed(serialNumber: String, logId: Long, attempt: Int) {
        // One key per serial, log id and attempt, e.g. "dtc_logs_send_A1_42_3", so each failed
        // attempt is reported at most once.
        val key: String =
            String.format("dtc_logs_send_%s_%s_%s", serialNumber, logId, attempt)
        val sent: Boolean = storage.getOrDefault(
            key,
            ""
        ).isNotEmpty()
        val driver: DriverInfo? = driverManager.getSelectedDriver()
        val driverId: Long? =
            if (driver != null) driver.getInfoId() else null
        // Checked after the driver lookup so a repeated failure skips the send entirely.
        if (sent) {
            Logger.log(getLogTag(), "This failed log was already sent")
            return
        }
        Logger.log(getLogTag(), "Try to send dtc update error $key")
        val request: k5.a_2 = supportLogSendManager.sendLogsOfType(
            SupportLogsType.DTC_UPDATE_FAILED,
            driverId,
            serialNumber,
            logId
        )
            .J(G5.a_2.c())
            .z(G5.a_2.c())

        // Success marks the key sent; a failure marks it only when unrecoverable, so recoverable
        // errors are retried on the next failed attempt.
        request.H({ storage.put(key, "true") }, { e: Throwable ->
            if (ErrorDialogs.isUnrecoverable(e)) {
                storage.put(key, "true")
            }
            AppLogger.getInstance().logFailure(getLogTag(), e)
        })
    }

    companion object
}
