/*
 * Collects the app's log files into zip archives, uploads them to the server and keeps failed
 * uploads for a later retry. The public entry points first ask the agent session to prepare
 * operation logs, then download them from the device into a local directory, zip that directory
 * together with the app, HTTP and target logs, and upload the result. An upload that fails with a
 * network error while retrying is allowed is stored in pendingLogs under its ref# (the note field)
 * and saved as JSON in preferences. Saved entries are read back when the manager is constructed
 * and sent again each time the network source emits the matching state. A finished upload, or a
 * failure that won't be retried, deletes that upload's zip folder and removes its pending entry.
 */
package com.galdanor.eld.state.support

import android.content.Context
import com.galdanor.common.utils.OptionalValue
import com.galdanor.common.utils.ZipUtils
import com.galdanor.common.utils.ZipUtils.ZipFileData
import com.galdanor.eld.network.EldServer
import com.galdanor.eld.state.AutoAgentController
import com.galdanor.eld.state.version
import com.galdanor.eld.state.NetworkStateSource
import com.galdanor.eld.state.pridatra.PridatraManager
import com.galdanor.serverapi.JsonUtils
import com.galdanor.serverapi.entities.SupportLog
import com.galdanor.serverapi.entities.SupportLogsType
import device.FileManager as CarInfo
import device.TargetLogFiles
import app.backpress.AppLogger
import download.DownloadedFileManager
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.SingleEmitter
import io.reactivex.schedulers.Schedulers
import logging.Logger
import app.model.FilePath
import app.model.ItemList
import org.apache.commons.io.FileUtils
import app.prefs.PreferenceStore
import time.Clock
import dialogs.ErrorDialogs
import java.io.File
import java.io.IOException
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.HashMap
import java.util.LinkedHashMap
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.ConcurrentHashMap

class SupportLogSendManager(
    private val context: Context,
    private val server: EldServer,
    private val autoAgentController: AutoAgentController,
    networkState: NetworkStateSource,
    private val downloadedFileManager: DownloadedFileManager,
    private val storage: PreferenceStore,
    private val pridatraManager: PridatraManager,
    private val dbName: String,
) {
    /**
     * Pending uploads keyed by ref#, so a second failure of the same upload overwrites its entry
     * instead of adding a duplicate. It is a concurrent map because io-thread callbacks change it
     * while sendPendingLogs iterates over its values.
     */
    private val pendingLogs: MutableMap<String, SupportLogInfo> = ConcurrentHashMap()

    /**
     * Sends every pending entry at once, each allowed to retry, so a network failure puts the
     * entry back into pendingLogs. Any error is logged and swallowed, so the merged Completable
     * always completes and the network subscription in init stays alive for the next retry.
     */
    private fun sendPendingLogs(): Completable =
        Completable.merge(
            pendingLogs
                .values
                .map { sendLogs(supportLogInfo = it, retryOnError = true) }
        )
            .onErrorComplete { throwable -> logUnsentError(throwable) }
            .subscribeOn(Schedulers.io())

    init {
        // Saved entries are loaded before the network subscription starts, so the first matching
        // network state already sees uploads left over from earlier runs.
        loadPendingLogs()

        // Retry the postponed logs once the internet becomes available
        networkState
            .networkStates
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .filter { state -> state == "NetworkState.INTERNET_AVAILABLE" && pendingLogs.isNotEmpty() }
            .flatMapCompletable { sendPendingLogs() }
            .subscribe(
                { Logger.info(TAG, "All unloaded logs were sent") },
                { throwable -> Logger.error(TAG, throwable) }
            )
    }

    /**
     * A non-null driverId selects the driver upload endpoint; otherwise the general support log
     * endpoint is used.
     */
    private fun sendLogs(supportLogInfo: SupportLogInfo, retryOnError: Boolean): Completable {
        val logApiRequest =
            if (supportLogInfo.driverId != null) {
                server.fileApi.uploadDriverSupportLogs(supportLogInfo)
            } else {
                server.fileApi.uploadSupportLogs(supportLogInfo)
            }
        // The response body is dropped, so only success or failure matters. observeOn moves the
        // completion and error handlers, which delete files and write preferences, onto the io
        // scheduler. doOnError only observes the error, so it still reaches the caller after
        // handleSendError has run.
        return logApiRequest
            .ignoreElement()
            .doOnSubscribe { logSendStarted(supportLogInfo) }
            .observeOn(Schedulers.io())
            .doOnComplete { logSendCompleted(supportLogInfo) }
            .doOnError { handleSendError(retryOnError, supportLogInfo, it) }
    }

    private fun logSendStarted(supportLogInfo: SupportLogInfo) {
        Logger.info(
            TAG,
            String.format(
                "Sending log with ref#: %s and driver %s started",
                supportLogInfo.note,
                supportLogInfo.driverId
            )
        )
    }

    private fun logSendCompleted(supportLogInfo: SupportLogInfo) {
        Logger.info(
            TAG,
            String.format("Support logs with ref#: %s were sent", supportLogInfo.note)
        )
        // The zip folder is deleted only after a successful upload, so a pending entry never
        // points at a folder that was already removed.
        FileUtils.deleteDirectory(supportLogInfo.logFolder)
        pendingLogs.remove(supportLogInfo.note)
        savePendingLogs()
    }

    /**
     * Only a network error with retryOnError set keeps the upload. Any other error, or any error
     * from an internal log send, deletes the zip folder and drops the entry for good.
     */
    private fun handleSendError(
        retryOnError: Boolean,
        supportLogInfo: SupportLogInfo,
        throwable: Throwable
    ) {
        if (ErrorDialogs.isNetworkError(throwable) && retryOnError) {
            Logger.info(
                TAG,
                String.format(
                    "Support logs sending with ref#: %s were postponed because of exception %s",
                    supportLogInfo.note,
                    throwable.message,
                )
            )
            // Saving right after the put lets the entry survive a process restart before the
            // network comes back.
            pendingLogs[supportLogInfo.note] = supportLogInfo
            savePendingLogs()
        } else {
            FileUtils.deleteDirectory(supportLogInfo.logFolder)
            // The preferences are rewritten only when an entry was actually removed, so a failure
            // of an upload that was never pending writes nothing.
            if (pendingLogs.remove(supportLogInfo.note) != null) {
                savePendingLogs()
            }
        }
    }

    /**
     * Returning true tells onErrorComplete to swallow every error.
     */
    private fun logUnsentError(throwable: Throwable): Boolean {
        AppLogger.getInstance().warn(TAG, "Some of unloaded logs were not sent", throwable)
        return true
    }

    /**
     * Any exception from reading or parsing is logged, and pendingLogs keeps only what was already
     * in it.
     */
    private fun loadPendingLogs() {
        try {
            val logs =
                JsonUtils.parseList(storage.getOrDefault(PENDING_OPERATIONS_KEY, ""), SupportLogInfo::class.java)
            // Building the map first dedupes saved entries by ref#, and a later entry with the
            // same note replaces an earlier one.
            val logById: MutableMap<String, SupportLogInfo> = LinkedHashMap()
            for (log in logs) {
                logById[log.note] = log
            }
            pendingLogs.putAll(logById)
        } catch (e: Exception) {
            Logger.exception(TAG, e)
        }
    }

    /**
     * Prepares and downloads operation logs, zips everything with agent-prefixed names and the
     * ref# as the folder name, then uploads once with no retry. If the download fails, the
     * observation zip is skipped and the result can only be ONLY_APP_LOGS.
     */
    fun getPreparationStatus(
        refNumber: String,
        appInstallTime: Long?
    ): Single<LogPreparationStatus> = prepareOperationLogs()
        .flatMap(::downloadAfterPrepare)
        .flatMap { createLogsWithDefault(refNumber, appInstallTime, it) }
        .flatMap { sendInternalLogs(refNumber, this, it) }

    /**
     * Prepare failures never reach the caller: the error is logged and turned into an empty
     * OptionalValue, which downloadAfterPrepare treats as nothing to download.
     */
    private fun prepareOperationLogs(): Single<OptionalValue<ItemList>> =
        autoAgentController.eldSession
            .operationLogs()
            .prepare()
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .doOnSubscribe { Logger.info(TAG, "Start preparing operation logs.") }
            .map { operationLogList ->
                Logger.info(TAG, "Operation logs prepared")
                OptionalValue.of(operationLogList)
            }
            .doOnError { prepareLogsError(it) }
            .onErrorReturnItem(OptionalValue.empty())

    /**
     * Marks the info as an internal log send with refNumber as its note. A network failure here is
     * not stored for retry and reaches the subscriber of getPreparationStatus.
     */
    private fun sendInternalLogs(
        refNumber: String,
        supportLogSendManager: SupportLogSendManager,
        logInfo: SupportLogInfo,
    ): Single<LogPreparationStatus> {

        // The status is decided from the built zip list, before sending: FULL when any log file's
        // name passes this check against LOG_TYPE_AAOBSERVATION.
        val anyOrNull = logInfo.logFiles.any { LOG_TYPE_AAOBSERVATION.contains(it.name) }

        logInfo.logType = SupportLogsType.SEND_INTERNAL_LOGS
        logInfo.note = refNumber

        return supportLogSendManager.sendLogs(logInfo, retryOnError = false)
            .andThen(
                Single.just(
                    if (anyOrNull) {
                        LogPreparationStatus.FULL
                    } else {
                        LogPreparationStatus.ONLY_APP_LOGS
                    }
                )
            )
    }

    /**
     * Returns true only when every prepared file was downloaded. An empty item list completes at
     * once and also gives true. It returns false when preparation failed, when there is no car
     * info, or when any download fails; in that last case the directory is cleared so partial
     * files are not zipped.
     */
    private fun downloadAfterPrepare(logFiles: OptionalValue<ItemList>): Single<Boolean> {
        val carInfo = autoAgentController.getCarInfo()
        return if (logFiles.isPresent && carInfo != null) {
            Observable.fromIterable(logFiles.get().items)
                .flatMapCompletable { operationLog -> downloadFile(carInfo, operationLog) }
                .doOnSubscribe {
                    Logger.info(TAG, "Downloading prepared operation logs.")
                    // The download directory is cleared before the first download, so files from
                    // an earlier run are never mixed into the new archive.
                    downloadedFileManager.operationLogsDirectory.clear()
                }
                .doOnError { error: Throwable ->
                    Logger.error(TAG, "Error downloading prepared operation logs.", error)
                    downloadedFileManager.operationLogsDirectory.clear()
                }
                .toSingle { true }
                .onErrorReturn { false }
        } else {
            Logger.info(TAG, "Skip downloading prepared operation logs (empty).")
            Single.just(false)
        }
    }

    /**
     * An item with a null path is skipped and counts as downloaded. Otherwise the file is saved
     * under its last path segment inside the operation logs directory, so "/a/op.log" and
     * "/b/op.log" would both write the same local op.log.
     */
    private fun downloadFile(
        carInfo: CarInfo,
        operationLog: FilePath
    ): Completable {
        val path = operationLog.path
        var downloadDirectory =
            if (path != null) File(path) else return Completable.complete()
        downloadDirectory =
            File(
                downloadedFileManager.operationLogsDirectory.getFile(downloadDirectory.name)
                    .absolutePath
            )
        Logger.info(TAG, "Download file $path -> $downloadDirectory")
        return carInfo.download(downloadDirectory, path)
            .ignoreElements()
    }

    private fun prepareLogsError(t: Throwable) {
        Logger.error(TAG, "Couldn't prepare operation logs.", t)
    }

    private fun createLogsWithDefault(
        s: String,
        l: Long?,
        needAAObservation: Boolean,
    ): Single<SupportLogInfo> {
        // needAll is true, so every zip name is prefixed with the given string.
        return createSupportLogs(s, true, needAAObservation, l)
    }

    private fun createLogsWithoutObservation(
        s: String,
        l: Long?,
        needAAObservation: Boolean,
    ): Single<SupportLogInfo> {
        // needAll is false, so zip names carry no prefix. The observation flag is still passed
        // through unchanged.
        return createSupportLogs(s, false, needAAObservation, l)
    }

    /**
     * The IOExceptions thrown inside Single.create are delivered by RxJava as onError. All work
     * runs on whichever thread subscribes, which is io for both public entry points because of the
     * earlier observeOn calls.
     */
    private fun createSupportLogs(
        agentID: String,
        needAll: Boolean,
        needAAObservation: Boolean,
        appInstallTime: Long?
    ): Single<SupportLogInfo> {
        return Single.create { emitter: SingleEmitter<SupportLogInfo> ->
            val zipFiles: MutableList<SupportLog> = ArrayList()
            val directory = context.getExternalFilesDir(null)
            if (directory == null) {
                throw IOException("Unable to get external files directory")
            }

            // The output folder is <external files dir>/logsforsend/<agentID>, so each ref# gets
            // its own folder. That folder is later saved as logFolder and deleted once the upload
            // ends.
            val zipPathTemplate =
                String.format(Locale.US, "%s/%s/%s", directory.absolutePath, ZIPPED_FOLDER_NAME, agentID)
            val folder = File(zipPathTemplate)
            if (!folder.exists() && !folder.mkdirs()) {
                throw IOException(String.format("Unable to create %s", folder))
            }

            // The folder is emptied first, so a rerun with the same agentID replaces older zips
            // instead of piling them up.
            var files: ArrayList<ZipFileData>
            var zipPath: String
            var zippedFiles: File?
            FileUtils.cleanDirectory(folder)

            zipPath = folder.absolutePath + "/allLog"
            files = ArrayList(Logger.getLogs().map { ZipFileData(it) })
            // Only regular files from this directory are added, each passed to ZipFileData with
            // "pridatra"; subdirectories are ignored, and a directory that can't be listed just
            // adds nothing.
            val pridatraDirectoryContent = File(pridatraManager.logDirectory).listFiles()
            if (pridatraDirectoryContent != null) {
                val pridatraFiles =
                    pridatraDirectoryContent.filter { !it.isDirectory }.map { ZipFileData(it, "pridatra") }
                files.addAll(pridatraFiles)
            }
            zippedFiles = ZipUtils.zipFiles(files, zipPath)
            // When zipping returns null, that log group is left out and the remaining groups are
            // still built.
            if (zippedFiles != null) {
                val zipName = buildZipName(agentID, "allLogs", needAll)
                val allLogs = SupportLog(LOG_TYPE_ALL, zipName, zippedFiles)
                zipFiles.add(allLogs)
            }

            zipPath = folder.absolutePath + "/webLog"
            files = ArrayList(Logger.getLogs("HTTP").map { ZipFileData(it) })
            zippedFiles = ZipUtils.zipFiles(files, zipPath)
            if (zippedFiles != null) {
                val zipName = buildZipName(agentID, "webLogs", needAll)
                val webLogs = SupportLog(LOG_TYPE_WEB, zipName, zippedFiles)
                zipFiles.add(webLogs)
            }

            zipPath = folder.absolutePath + "/targetLog"
            files = ArrayList(TargetLogFiles.files().map { ZipFileData(it) })
            zippedFiles = ZipUtils.zipFiles(files, zipPath)
            if (zippedFiles != null) {
                val zipName = buildZipName(agentID, "targetLogs", needAll)
                val targetLogs = SupportLog(LOG_TYPE_TARGET, zipName, zippedFiles)
                zipFiles.add(targetLogs)
            }

            if (needAAObservation) {
                // Any failure while collecting the observation logs is logged and only drops that
                // zip, so the other archives are still sent.
                try {
                    val operationLogFiles: List<File> = downloadedFileManager.operationLogsDirectory.allFiles
                    if (operationLogFiles.isNotEmpty()) {
                        zipPath = folder.absolutePath + "/AAobservationLog"
                        files = ArrayList(operationLogFiles.map { ZipFileData(it) })
                        zippedFiles = ZipUtils.zipFiles(files, zipPath)
                        if (zippedFiles != null) {
                            val zipName = buildZipName(agentID, "AAobservationLogs", needAll)
                            val targetLogs = SupportLog(LOG_TYPE_AAOBSERVATION, zipName, zippedFiles)
                            zipFiles.add(targetLogs)
                        } else {
                            Logger.info(TAG, "Unable to prepare operation log files(packing problem)")
                        }
                    } else {
                        Logger.info(TAG, "Unable to prepare operation log files(directory is empty)")
                    }
                } catch (e: Exception) {
                    Logger.error(TAG, "Unable to get operation log files", e)
                }
            }
            // A disposed subscriber gets nothing, but the zips stay on disk until the next run for
            // this agentID cleans the folder.
            if (!emitter.isDisposed) {
                emitter.onSuccess(
                    SupportLogInfo(
                        autoAgentController.version,
                        autoAgentController.getSerialNumber(),
                        zipFiles,
                        folder,
                        appInstallTime
                    )
                )
            }
        }
    }

    fun sendLogsOfType(
        logType: SupportLogsType,
        installTime: Long?,
        agentID: String?,
        firmwareVersion: Long,
        newFirmwareVersion: Long? = null
    ): Completable {
        // The current time serves as the ref# of the sent logs
        val demoOfRefNumber = Clock.now().toString()
        // The timestamp string is both the zip folder name and the upload note. Because of this,
        // two calls within the same clock tick would share a folder and overwrite each other's
        // pending entry.
        return prepareOperationLogs()
            .flatMap(::downloadAfterPrepare)
            .flatMap { createLogsWithoutObservation(demoOfRefNumber, installTime, it) }
            .flatMapCompletable {
                buildSendInfo(
                    logType,
                    agentID,
                    firmwareVersion,
                    newFirmwareVersion,
                    demoOfRefNumber,
                    this,
                    it
                )
            }
    }

    /**
     * Fills in the upload fields and sends with retry enabled, so network failures become pending
     * entries.
     */
    private fun buildSendInfo(
        logType: SupportLogsType,
        agentID: String?,
        firmwareVersion: Long,
        newFirmwareVersion: Long?,
        note: String,
        supportLogSendManager: SupportLogSendManager,
        logInfo: SupportLogInfo,
    ): Completable {

        logInfo.logType = logType
        logInfo.agentID = agentID
        logInfo.firmwareVersion = firmwareVersion
        // A null newFirmwareVersion leaves any existing value on the info unchanged.
        newFirmwareVersion?.let { logInfo.newFirmwareVersion = it }
        logInfo.note = note

        return supportLogSendManager.sendLogs(logInfo, retryOnError = true)
    }

    companion object {

        private const val TAG = "SupportLogSendManager"
        private const val ZIPPED_FOLDER_NAME = "logsforsend"
        private const val LOG_TYPE_ALL = "allLog"
        private const val LOG_TYPE_WEB = "webLog"
        private const val LOG_TYPE_TARGET = "targetLog"
        private const val LOG_TYPE_AAOBSERVATION = "AAobservationLog"
        private const val PENDING_OPERATIONS_KEY = "offline_operations"
        /**
         * Shared formatter for zip name timestamps; the companion init sets it to GMT before any
         * name is built.
         */
        private val sDateFormat: DateFormat =
            SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
        init {
            sDateFormat.timeZone = TimeZone.getTimeZone("GMT")
        }

        // The ref# prefixes the zip name only when isAll is set
        private fun buildZipName(agentID: String?, logName: String?, isAll: Boolean): String =
            if (isAll) {
                // With isAll the name is "<agentID>_<logName> <GMT timestamp>.zip". Otherwise it
                // is "<logName> <GMT timestamp>.zip", so the agent part is dropped and not the
                // ref# as such.
                String.format(
                    Locale.US,
                    "%s_%s %s.zip",
                    agentID,
                    logName,
                    sDateFormat.format(Date())
                )
            } else {
                String.format(
                    Locale.US,
                    "%s %s.zip",
                    logName,
                    sDateFormat.format(Date())
                )
            }
    }

    /**
     * Serializes writes from the io-thread callbacks. pendingLogs itself is a concurrent map and is
     * not guarded by this lock.
     */
    @Synchronized
    private fun savePendingLogs() {
        // The whole current set is serialized again on every call, so the stored JSON always
        // matches pendingLogs after each add or remove. This JSON is what loadPendingLogs reads at
        // the next construction.
        val json = com.galdanor.serverapi.JsonUtils.toJson(pendingLogs.values)
        storage.put(PENDING_OPERATIONS_KEY, json)
    }
}
