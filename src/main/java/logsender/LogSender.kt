package logsender

import app.model.DtcVersionHolder
import app.prefs.PreferenceStore
import com.galdanor.deviceapi.entities.DTCDefinition
import com.galdanor.deviceapi.entities.Version
import device.FileManager
import download.DownloadedFileManager
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import java.util.concurrent.atomic.AtomicBoolean
import logging.Logger
import telematics.TelematicsData

/**
 * Keeps the newest DTC definitions from the server and installs them on the connected device when
 * the device has an older version: the file is uploaded, then the device is told to take it.
 */
abstract class LogSender(
    private val storage: PreferenceStore,
    private val downloadedFileManager: DownloadedFileManager,
    private val name: String
) {
    private val dataSource = DataSource()

    private val updating = AtomicBoolean(false)

    /**
     * Install attempts per device serial number and definitions version.
     */
    private val attempts = HashMap<String, Int>()

    private val versionKey = "${name}_dtc_definitions_version"

    fun getLogTag(): String = "DtcLogSender_$name"

    fun getDataSource(): DataSource = dataSource

    protected abstract fun canUpdate(): Boolean

    /**
     * Has the device take the uploaded definitions and returns the version the device then has.
     */
    protected abstract fun loadDtcVersion(dtcDefinition: DTCDefinition): Single<DtcVersionHolder>

    protected abstract fun getDeviceVersion(): Version?

    /**
     * File transfer of the connected device; null when no device is connected.
     */
    protected abstract fun getVehicleInfo(): FileManager?

    /**
     * The server's definitions when newer than the given version; null when they cannot be asked
     * for now.
     */
    protected abstract fun loadLogRecord(i: Int): Single<TelematicsData>?

    protected abstract fun onDtcUpdateFailed(serialNumber: String, logId: Long, attempt: Int)

    private fun storedVersion(): Int = storage.getOrDefault(versionKey, "0").toIntOrNull() ?: 0

    private fun definitionFile() = downloadedFileManager.getStorage().getFile("${name}_dtc_definitions")

    /**
     * Installs the stored definitions when the connected device has an older version; one install
     * runs at a time.
     */
    fun requestUpdate() {
        val deviceVersion = getDeviceVersion() ?: return
        val fileManager = getVehicleInfo() ?: return
        val version = storedVersion()
        if (!canUpdate() || version <= deviceVersion.dtcVersion || !updating.compareAndSet(false, true)) {
            return
        }
        val serialNumber = deviceVersion.targetSN
        val attempt = synchronized(attempts) {
            val key = "${serialNumber}_$version"
            ((attempts[key] ?: 0) + 1).also { attempts[key] = it }
        }
        Logger.info(getLogTag(), "Install DTC definitions $version on $serialNumber, attempt $attempt")
        val file = definitionFile()
        val remoteName = "/Incoming/${file.name}"
        Observable.defer { fileManager.upload(file, remoteName) }
            .ignoreElements()
            .andThen(loadDtcVersion(DTCDefinition(remoteName, version, file)))
            .doFinally { updating.set(false) }
            .subscribe(
                { installed ->
                    if (installed.dtcVersion != version) {
                        onDtcUpdateFailed(serialNumber, version.toLong(), attempt)
                    }
                },
                { error ->
                    Logger.error(getLogTag(), "DTC definitions install error", error)
                    onDtcUpdateFailed(serialNumber, version.toLong(), attempt)
                }
            )
    }

    inner class DataSource {

        /**
         * Downloads the server's definitions when they are newer than the stored ones, then
         * offers them to the device.
         */
        fun sync(): Completable = Completable.defer {
            val request = loadLogRecord(storedVersion()) ?: return@defer Completable.complete()
            request.flatMapCompletable { data ->
                Completable.fromAction {
                    if (data.version > storedVersion()) {
                        data.file.copyTo(definitionFile(), overwrite = true)
                        storage.put(versionKey, data.version.toString())
                        Logger.info(getLogTag(), "DTC definitions ${data.version} downloaded")
                        requestUpdate()
                    }
                }
            }
        }
    }
}
