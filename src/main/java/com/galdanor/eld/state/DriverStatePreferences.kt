/*
 * Stores settings per driver, giving each driver its own private SharedPreferences file named
 * after the driver id. Each public getter and setter maps one fixed key onto a typed private
 * helper, and the helpers open the driver's file on every call. Longs read back as null until
 * first written, and booleans default to false. All writes go through apply, so they are saved in
 * the background.
 */
package com.galdanor.eld.state

import android.content.Context
import android.content.SharedPreferences

/**
 * A driver-related preferences
 */
class DriverStatePreferences(private val context: Context) {

    companion object {
        private const val KEY_SETTINGS_SESSION_UUID = "KEY_SETTINGS_SESSION_UUID"
        private const val KEY_SETTINGS_DEFAULT_CURRENCY = "KEY_SETTINGS_DEFAULT_CURRENCY"
        private const val KEY_SETTINGS_DEFAULT_VOLUME_UNIT = "KEY_SETTINGS_DEFAULT_VOLUME_UNIT"
        private const val KEY_SETTINGS_DW_VEHICLE_SUBSCRIPTION_NOTIFICATION =
            "KEY_SETTINGS_DW_VEHICLE_SUBSCRIPTION_NOTIFICATION"
        private const val KEY_SETTINGS_DVIR_LAST_REFRESH_TIME =
            "KEY_SETTINGS_DVIR_LAST_REFRESH_TIME"
    }

    /**
     * False until enableDwVehicleSubscriptionNotification has been called for this driver.
     */
    fun isDwVehicleSubscriptionNotification(driverId: Long): Boolean {
        return getBoolean(driverId, KEY_SETTINGS_DW_VEHICLE_SUBSCRIPTION_NOTIFICATION)
    }

    fun enableDwVehicleSubscriptionNotification(driverId: Long) {
        putBoolean(driverId, KEY_SETTINGS_DW_VEHICLE_SUBSCRIPTION_NOTIFICATION, true)
    }

    /**
     * Returns null when no session uuid has been stored for this driver.
     */
    fun getSessionUuid(driverId: Long): String? {
        return getString(driverId, KEY_SETTINGS_SESSION_UUID, null)
    }

    fun setSessionUuid(driverId: Long, uuid: String) {
        putString(driverId, KEY_SETTINGS_SESSION_UUID, uuid)
    }

    fun getDefaultCurrency(driverId: Long): Long? {
        return getLong(driverId, KEY_SETTINGS_DEFAULT_CURRENCY)
    }

    fun setDefaultCurrency(driverId: Long, value: Long) {
        putLong(driverId, KEY_SETTINGS_DEFAULT_CURRENCY, value)
    }

    fun getDefaultVolumeUnit(driverId: Long): Long? {
        return getLong(driverId, KEY_SETTINGS_DEFAULT_VOLUME_UNIT)
    }

    fun setDefaultVolumeUnit(driverId: Long, value: Long) {
        putLong(driverId, KEY_SETTINGS_DEFAULT_VOLUME_UNIT, value)
    }

    fun getDvirLastRefreshTime(driverId: Long): Long? {
        return getLong(driverId, KEY_SETTINGS_DVIR_LAST_REFRESH_TIME)
    }

    fun setDvirLastRefreshTime(driverId: Long, value: Long) {
        putLong(driverId, KEY_SETTINGS_DVIR_LAST_REFRESH_TIME, value)
    }

    private fun putBoolean(driverId: Long, key: String, value: Boolean) {
        // apply updates the in-memory values at once and writes to disk asynchronously, so no
        // write error is reported here.
        getPreferences(driverId).edit().putBoolean(key, value).apply()
    }

    private fun getBoolean(driverId: Long, key: String): Boolean {
        return getPreferences(driverId).getBoolean(key, false)
    }

    private fun putString(driverId: Long, key: String, value: String?) {
        getPreferences(driverId).edit().putString(key, value).apply()
    }

    private fun getString(driverId: Long, key: String, defaultValue: String?): String? {
        return getPreferences(driverId).getString(key, defaultValue)
    }

    private fun putLong(driverId: Long, key: String, value: Long) {
        getPreferences(driverId).edit().putLong(key, value).apply()
    }

    /**
     * The contains check tells an unset key from a stored value, so a saved Long.MIN_VALUE is
     * still returned as itself rather than treated as missing.
     */
    private fun getLong(driverId: Long, key: String): Long? {
        val sharedPrefs = getPreferences(driverId)
        if (!sharedPrefs.contains(key)) {
            return null
        }
        return sharedPrefs.getLong(key, Long.MIN_VALUE)
    }

    private fun getPreferences(driverId: Long): SharedPreferences {
        // Driver 42 uses the file driver-state-42, so the settings of different drivers never mix.
        return context.getSharedPreferences("driver-state-$driverId", Context.MODE_PRIVATE)
    }
}
