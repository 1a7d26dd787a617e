/*
 * Keeps a stored catalogue of public and restricted firmware images per device generation,
 * downloads their files and hands them out for device updates. The catalogue is read from
 * PreferenceStore as JSON on construction and written back after every change. refreshFirmwareInfo
 * replaces it with data loaded by the subclass, merged with the old entries, and deletes the files
 * of entries that dropped out. Subclasses supply the owner id, the remote catalogue and the
 * download itself, and each downloaded file is kept in DownloadedFileManager storage under the
 * image id. Catalogue changes and file moves go through one lock, and helpers that hold it can
 * call each other.
 */
package com.galdanor.appcomponents.businesslogic.firmwareupdate

import android.content.Context
import app.device.deviceGenerationOf
import download.DownloadedFileManager
import logging.Logger
import app.prefs.PreferenceStore
import app.prefs.getJsonOrDefault
import app.prefs.putJson
import com.galdanor.deviceapi.DeviceGeneration
import com.galdanor.deviceapi.entities.Version
import java.io.File
import java.io.IOException
import org.apache.commons.io.FileUtils

abstract class FirmwareImagesManager(
    private val context: Context,
    private val storage: PreferenceStore,
    private val downloadedFileManager: DownloadedFileManager
) {
    /**
     * Monitor for firmwaresData and the id-named files; synchronized is reentrant, so locked
     * helpers such as updateFirmwaresData can call saveFirmwaresData while already holding it.
     */
    private val lock = Any()
    /**
     * Restored from the last saved JSON, or two empty lists on first start; replaced as a whole by
     * updateFirmwaresData and edited in place by updateFirmwareInfoById.
     */
    private var firmwaresData = storage.getJsonOrDefault(
        KEY_DOWNLOADED_FIRMWARE_INFO_V3,
        FirmwaresData::class.java,
        FirmwaresData(
            publicFirmwares = ArrayList(),
            restrictedFirmwares = ArrayList()
        )
    )

    /**
     * The returned file is moved into storage with File.renameTo, so it must be a file that rename
     * can move.
     */
    protected abstract suspend fun downloadFirmware(id: Long): DownloadFirmwareResult

    protected abstract fun getCurrentOwnerId(): Long?

    protected abstract suspend fun loadFirmwaresData(): FirmwaresData

    /**
     * The owner id is passed to the merge, which drops the current owner's restricted entries that
     * the new data no longer lists.
     */
    suspend fun refreshFirmwareInfo() {
        val ownerId = getCurrentOwnerId()
        val data = loadFirmwaresData()
        removeOutdatedFirmware(data, ownerId)
    }

    /**
     * A null generation downloads nothing; otherwise the public entry and then the restricted
     * entry for that generation are fetched in turn, each skipped when its file is already
     * present.
     */
    suspend fun downloadFirmwaresForGeneration(deviceGeneration: DeviceGeneration?) {
        if (deviceGeneration == null) {
            return
        }

        findFirmwareFileByDeviceGeneration(firmwaresData.publicFirmwares, deviceGeneration)?.let {
            checkAndDownloadFirmware(it)
        }

        findFirmwareFileByDeviceGeneration(
            firmwaresData.restrictedFirmwares,
            deviceGeneration
        )?.let {
            checkAndDownloadFirmware(it)
        }
    }

    /**
     * Restricted wins when its ownerId equals the current owner and either restrictedByEmail is
     * set or targetSN equals its autoAgentId. Example: owner 10, restricted entry with owner 10
     * and autoAgentId "A1", targetSN "A1" gives that entry if downloaded, else null with no
     * fallback to public; with targetSN "B2" the public entry is returned if downloaded.
     */
    fun getFirmwareForVersion(version: Version?): FirmwareFileInfo? {
        if (version == null) {
            return null
        }

        val deviceGeneration = deviceGenerationOf(version)

        synchronized(lock) {
            // Despite its name this holds the entry from the public list.
            val privateFirmware = findFirmwareFileByDeviceGeneration(
                firmwaresData.publicFirmwares,
                deviceGeneration
            )
            val restrictedFirmware = findFirmwareFileByDeviceGeneration(
                firmwaresData.restrictedFirmwares, deviceGeneration
            )
            return if (restrictedFirmware != null && isFirmwareAllowedForOwner(
                    restrictedFirmware,
                    version.targetSN,
                    getCurrentOwnerId()
                )
            ) {
                if (isFileAlreadyDownloaded(restrictedFirmware)) {
                    restrictedFirmware
                } else {
                    null
                }
            } else {
                if (privateFirmware != null && isFileAlreadyDownloaded(privateFirmware)) {
                    privateFirmware
                } else {
                    null
                }
            }
        }
    }

    /**
     * Copies the stored image into the app cache under the same file name, reusing a copy already
     * there; any failure is logged and gives null.
     */
    fun copyFirmwareToCache(fileInfo: FirmwareFileInfo): File? {
        synchronized(lock) {
            try {
                val firmwareFile = downloadedFileManager.getStorage().getFile(
                    fileInfo.id.toString()
                )
                val cacheFile = File(context.cacheDir, firmwareFile.name)
                if (!cacheFile.exists()) {
                    try {
                        FileUtils.copyFile(firmwareFile, cacheFile)
                    } catch (copyError: Throwable) {
                        // Deletes a partial copy so the exists check above does not return a
                        // truncated file next time.
                        cacheFile.delete()
                        throw copyError
                    }
                }
                return cacheFile
            } catch (throwable: Throwable) {
                Logger.info(TAG, "Get firmware for update error $throwable")
            }
            return null
        }
    }

    /**
     * The download runs outside the lock because a suspend call cannot sit inside synchronized;
     * only the rename and the catalogue update are locked.
     */
    private suspend fun checkAndDownloadFirmware(
        firmwareFileInfo: FirmwareFileInfo
    ) {
        if (isFileAlreadyDownloaded(firmwareFileInfo)) {
            return
        }

        logFirmwareEvent("Firmware download start", firmwareFileInfo)

        val result = downloadFirmware(firmwareFileInfo.id)

        synchronized(lock) {
            logFirmwareEvent("Firmware download finished", firmwareFileInfo)
            val oldFile = result.file
            val newFile = downloadedFileManager.getStorage()
                .getFile(
                    firmwareFileInfo.id.toString()
                )
            // A failed rename throws out of this method and leaves the catalogue entry unchanged.
            if (!oldFile.renameTo(newFile)) {
                throw Exception(String.format("Rename firmware from %s to %s failure", oldFile, newFile))
            }
            // Applies the result to every entry with this id in both lists, then saves the
            // catalogue.
            updateFirmwareInfoById(firmwareFileInfo.id) { firmwareFileInfo2: FirmwareFileInfo ->
                applyDownloadResult(
                    result,
                    firmwareFileInfo2
                )
            }
        }
    }

    private fun applyDownloadResult(result: DownloadFirmwareResult, info: FirmwareFileInfo) {
        // Records the downloaded file's extension on the entry together with the fixed values
        // passed here.
        info.setDownloadData(result.extension, 0, false, true)
    }

    /**
     * True only when the entry is flagged downloaded and its id-named file still exists; an
     * IOException from the storage lookup counts as not downloaded.
     */
    private fun isFileAlreadyDownloaded(firmwareFileInfo: FirmwareFileInfo): Boolean {
        return try {
            firmwareFileInfo.isDownloaded && downloadedFileManager.getStorage().getFile(
                firmwareFileInfo.id.toString()
            )
                .exists()
        } catch (ex: IOException) {
            Logger.error(TAG, "isFileAlreadyDownloaded error", ex)
            false
        }
    }

    private fun isFirmwareAllowedForOwner(
        firmwareFileInfo: FirmwareFileInfo,
        deviceAutoAgentId: String?,
        currentOwnerId: Long?
    ): Boolean {
        return currentOwnerId == firmwareFileInfo.ownerId &&
            (firmwareFileInfo.restrictedByEmail || deviceAutoAgentId == firmwareFileInfo.autoAgentId)
    }

    private fun logFirmwareEvent(message: String, fileInfo: FirmwareFileInfo) {
        Logger.info(TAG, "$message Firmware info: id:${fileInfo.id} version:${fileInfo.versionNumberLong}")
    }

    private fun saveFirmwaresData() = synchronized(lock) {
        storage.putJson(KEY_DOWNLOADED_FIRMWARE_INFO_V3, firmwaresData)
    }

    /**
     * Merges the given data into the catalogue, deletes the files of outdated entries and then
     * stores the merged lists. A delete error on one file is logged and the loop goes on with the
     * rest.
     */
    private fun removeOutdatedFirmware(firmwaresData: FirmwaresData, ownerId: Long?) =
        synchronized(lock) {
            val mergeResult = mergeFirmwareLists(this.firmwaresData, firmwaresData, ownerId)
            for (info in mergeResult.outdatedFirmwares) {
                try {
                    logFirmwareEvent("removeFirmwareFile", info)
                    val fileToDelete = downloadedFileManager.getStorage().getFile(info.id.toString())
                    if (fileToDelete.exists()) {
                        Logger.info(TAG, "delete file %s", fileToDelete.path)
                        fileToDelete.delete()
                    }
                } catch (ex: IOException) {
                    Logger.error(TAG, "removeFirmwareFile error", ex)
                }
            }
            updateFirmwaresData(
                FirmwaresData(
                    publicFirmwares = mergeResult.publicResult,
                    restrictedFirmwares = mergeResult.restrictedResult
                )
            )
        }

    private fun updateFirmwaresData(data: FirmwaresData) = synchronized(lock) {
        firmwaresData = data
        saveFirmwaresData()
    }

    private fun updateFirmwareInfoById(
        id: Long,
        action: (FirmwareFileInfo) -> Unit
    ) = synchronized(lock) {
        findFirmwareFileById(firmwaresData.publicFirmwares, id)?.let(action)
        findFirmwareFileById(firmwaresData.restrictedFirmwares, id)?.let(action)
        // Saves even when no entry matched the id.
        saveFirmwaresData()
    }

    data class FirmwareListMergeResult(
        val publicResult: List<FirmwareFileInfo>,
        val restrictedResult: List<FirmwareFileInfo>,
        val outdatedFirmwares: List<FirmwareFileInfo>
    )

    companion object {

        /**
         * Only these generations survive a merge; entries for any other generation are left out of
         * both result lists.
         */
        private val deviceGenerations = listOf(
            DeviceGeneration.FIRST,
            DeviceGeneration.SECOND,
            DeviceGeneration.THIRD
        )

        /**
         * Builds the new catalogue from the new data, passing each new entry the old entry with
         * the same id through updateWithOldData, or null if there is none.
         */
        private fun mergeFirmwareLists(
            oldFirmwaresData: FirmwaresData,
            newFirmwaresData: FirmwaresData,
            currentOwnerId: Long?
        ): FirmwareListMergeResult {
            val oldPublicFirmwares = oldFirmwaresData.publicFirmwares
            val oldRestrictedFirmwares = oldFirmwaresData.restrictedFirmwares

            val publicResult = ArrayList<FirmwareFileInfo>()
            val restrictedResult = ArrayList<FirmwareFileInfo>()

            for (generation in deviceGenerations) {
                val newPublicFirmware =
                    findFirmwareFileByDeviceGeneration(newFirmwaresData.publicFirmwares, generation)
                if (newPublicFirmware != null) {
                    val oldFirmware = findFirmwareFileById(oldPublicFirmwares, newPublicFirmware.id)
                    newPublicFirmware.updateWithOldData(oldFirmware)
                    publicResult.add(newPublicFirmware)
                }
            }

            // Example with current owner 10: if the new data has no SECOND restricted entry, an
            // old SECOND entry with owner 20 is kept and one with owner 10 is dropped.
            deviceGenerations
                .map { generation ->
                    val newRestrictedFirmware = findFirmwareFileByDeviceGeneration(
                        newFirmwaresData.restrictedFirmwares,
                        generation
                    )
                    val firmware = if (newRestrictedFirmware != null) {
                        val oldFirmware = findFirmwareFileById(
                            oldRestrictedFirmwares,
                            newRestrictedFirmware.id
                        )
                        newRestrictedFirmware.updateWithOldData(oldFirmware)
                    } else {
                        // Old restricted firmware of the current owner is dropped when the new data no longer has it
                        val oldFirmware = findFirmwareFileByDeviceGeneration(
                            oldRestrictedFirmwares,
                            generation
                        )
                        // With no old entry the result is null in both branches, so nothing is
                        // added.
                        if (oldFirmware?.ownerId != currentOwnerId) {
                            oldFirmware
                        } else {
                            null
                        }
                    }
                    firmware?.let {
                        restrictedResult.add(it)
                    }
                }

            // Ids of every kept entry, including old restricted entries kept for other owners, so
            // their files are not deleted.
            val allNewFirmwareIds = publicResult.map { it.id }.toMutableSet()
            allNewFirmwareIds.addAll(restrictedResult.map { it.id }.toMutableSet())

            // Example: an old public entry with id 5 that is downloaded, replaced by id 7 for the
            // same generation, becomes outdated and its file is deleted; entries never downloaded
            // are not listed.
            val outdatedFirmwares = oldPublicFirmwares
                .filter { oldFirmware ->
                    oldFirmware.isDownloaded && !allNewFirmwareIds.contains(oldFirmware.id)
                }
                .toMutableList()

            outdatedFirmwares.addAll(
                oldRestrictedFirmwares
                    .filter { oldFirmware ->
                        oldFirmware.isDownloaded && !allNewFirmwareIds.contains(oldFirmware.id)
                    }
                    .toMutableList()
            )

            return FirmwareListMergeResult(publicResult, restrictedResult, outdatedFirmwares)
        }

        /**
         * Read at construction and written by saveFirmwaresData; changing it loses the saved
         * catalogue.
         */
        private const val KEY_DOWNLOADED_FIRMWARE_INFO_V3 = "KEY_DOWNLOADED_FIRMWARE_INFO_V3"

        private const val TAG = "FirmwareUpdateManager"
    }
}
