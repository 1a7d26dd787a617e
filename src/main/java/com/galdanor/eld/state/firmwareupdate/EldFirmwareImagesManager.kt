/*
 * Extends the shared firmware image manager with server lookups keyed by the current driver and by
 * the serial last seen for each device generation. The constructor reads the last connected
 * version and the second- and third-generation serials from the preference store into fields.
 * saveConnectedVersion rewrites both the fields and the store, so later loadFirmwaresData calls
 * send the newest serials. loadFirmwareData passes the saved version's generation to the base
 * class download.
 */
package com.galdanor.eld.state.firmwareupdate

import android.content.Context
import com.galdanor.appcomponents.businesslogic.firmwareupdate.DownloadFirmwareResult
import com.galdanor.appcomponents.businesslogic.firmwareupdate.FirmwareImagesManager
import com.galdanor.appcomponents.businesslogic.firmwareupdate.FirmwaresData
import com.galdanor.deviceapi.DeviceGeneration
import com.galdanor.deviceapi.entities.Version
import com.galdanor.eld.network.EldServer
import com.galdanor.eld.state.DriverManager
import device.deviceGeneration
import download.DownloadedFileManager
import app.prefs.PreferenceStore
import app.prefs.getJson
import app.prefs.putJson

class EldFirmwareImagesManager(
    context: Context,
    private val storage: PreferenceStore,
    downloadedFileManager: DownloadedFileManager,
    private val driverManager: DriverManager,
    private val server: EldServer
) : FirmwareImagesManager(context, storage, downloadedFileManager) {
    /**
     * This stays null until a version is saved, and loadFirmwareData then passes a null
     * generation.
     */
    private var lastConnectedVersion: Version? = storage.getJson(PREF_KEY_LAST_CONNECTED_VERSION, Version::class.java)
    private var lastAAV2Id: String? = storage.get(PREF_KEY_LAST_AA_V2_ID)
    private var lastAAV3Id: String? = storage.get(PREF_KEY_LAST_AA_V3_ID)

    override fun getCurrentOwnerId(): Long? = driverManager.currentDriver?.infoId

    override suspend fun loadFirmwaresData(): FirmwaresData {
        val currentDriver = driverManager.currentDriver
        if (currentDriver != null) {
            // If there is no current driver, or this lookup returns null, the code falls back to
            // the version lookup with the same serials, and either serial may be null.
            val data = server.firmwareApi.getFirmwareForVehicle(currentDriver, lastAAV2Id, lastAAV3Id)
            if (data != null) return data
        }
        return server.firmwareApi.getFirmwareByVersion(lastAAV2Id, lastAAV3Id)
    }

    override suspend fun downloadFirmware(id: Long): DownloadFirmwareResult {
        return server.firmwareApi.getFirmwareStatus(id)
    }

    /*Load app firmware data*/
    suspend fun loadFirmwareData() {
        downloadFirmwaresForGeneration(lastConnectedVersion?.deviceGeneration)
    }

    fun saveConnectedVersion(version: Version) {
        lastConnectedVersion = version
        storage.putJson(PREF_KEY_LAST_CONNECTED_VERSION, version)

        // Only second- and third-generation devices update a serial. For any other generation the
        // version is still saved, and both serials stay unchanged.
        when (version.deviceGeneration) {
            DeviceGeneration.SECOND -> {
                lastAAV2Id = version.targetSN
                storage.put(PREF_KEY_LAST_AA_V2_ID, lastAAV2Id)
            }
            DeviceGeneration.THIRD -> {
                lastAAV3Id = version.targetSN
                storage.put(PREF_KEY_LAST_AA_V3_ID, lastAAV3Id)
            }
            else -> Unit
        }
    }

    companion object {
        private const val PREF_KEY_LAST_CONNECTED_VERSION = "LastConnectedAA"
        private const val PREF_KEY_LAST_AA_V2_ID = "LastAAV2Id"
        private const val PREF_KEY_LAST_AA_V3_ID = "LastAAV3Id"
    }
}
