/*
 * Saves an emulation-mode serial and VIN pair to preference storage and reads it back. The pair is
 * returned only when both values are non-empty. The helper also wipes driver records from the
 * database.
 */
package com.galdanor.eld.businesslogic.emulation

import app.prefs.PreferenceStore
import com.galdanor.eld.objectutils.entity.driver.EmulationModeData
import database.AppDatabase

object EmulationModeHelper {

    /**
     * Resets the drivers first and then clears them, as two suspending DAO calls in that order.
     */
    suspend fun clearData(appDatabase: AppDatabase) {
        appDatabase.driverDao().resetDrivers()
        appDatabase.driverDao().clearDrivers()
    }

    fun loadSavedData(storage: PreferenceStore): EmulationModeSavedData? {
        val autoAgentSN = storage.get("EmulationMode_AA_SN")
        val vin = storage.get("EmulationMode_VIN")
        // If either key is missing or empty, the result is null, so a half-saved pair is never
        // returned.
        return if (!autoAgentSN.isNullOrEmpty() && !vin.isNullOrEmpty()) {
            EmulationModeSavedData(autoAgentSN, vin)
        } else null
    }

    fun saveData(storage: PreferenceStore, data: EmulationModeData) {
        // Uses the same two keys that loadSavedData reads.
        storage.put("EmulationMode_AA_SN", data.autoAgentSN)
        storage.put("EmulationMode_VIN", data.vin)
    }

    data class EmulationModeSavedData(val autoAgentSN: String, val vin: String)
}
