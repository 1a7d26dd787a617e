package com.galdanor.eld.repository

import android.content.Context

import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.withTransaction

import com.galdanor.eld.repository.room.AlertDao
import com.galdanor.eld.repository.room.CacheDao
import com.galdanor.eld.repository.room.ChatDao
import com.galdanor.eld.repository.room.DiagnosticDao
import com.galdanor.eld.repository.room.DriverCompanyDao
import com.galdanor.eld.repository.room.PridatraDao
import com.galdanor.eld.repository.room.DvirInspectionDao
import com.galdanor.eld.repository.room.EcmDao
import com.galdanor.eld.repository.room.EditSuggestionDao
import com.galdanor.eld.repository.room.EldVehicleDao
import com.galdanor.eld.repository.room.EventDao
import app.repository.LocationDao
import com.galdanor.eld.repository.room.LogDao
import com.galdanor.eld.repository.room.PendingDao
import app.repository.PhotoDao
import app.repository.ReportDao
import app.repository.RouteDao
import com.galdanor.eld.repository.room.RuleDao
import com.galdanor.eld.repository.room.SendQueueDao
import com.galdanor.eld.repository.room.SessionDao
import app.repository.SettingDao
import com.galdanor.eld.repository.room.StateDao
import app.repository.StatusDao
import com.galdanor.eld.repository.room.SyncDao
import com.galdanor.eld.repository.room.TimeDao
import com.galdanor.eld.repository.room.TrackingDao
import app.repository.TripDao
import com.galdanor.eld.repository.room.UserDao

import database.AppDatabase

import k5.t_2
import k5.u_2

import migration.MigrationHelper

import n5.a_2

import app.prefs.PreferenceStore

import storage.AlertStorage
import storage.CacheStorage
import storage.ChatStorage
import storage.DiagnosticStorage
import storage.DriverCompanyStorage
import storage.DrivewyzeStorage
import storage.DvirInspectionStorage
import storage.EcmStorage
import storage.EditSuggestionStorage
import storage.EldVehicleStorage
import storage.EventStorage
import storage.LocationStorage
import storage.LogStorage
import storage.PendingStorage
import storage.PhotoStorage
import storage.ReportStorage
import storage.RouteStorage
import storage.RuleStorage
import storage.SendQueueStorage
import storage.SessionStorage
import storage.SettingStorage
import storage.StateStorage
import storage.StatusStorage
import storage.SyncStorage
import storage.TimeStorage
import storage.TrackingStorage
import storage.TripStorage
import storage.UserStorage

/**
 * Room generates the concrete subclass; each storage accessor hands out the matching generated
 * DAO, so every DAO must implement its storage interface.
 */
abstract class DataStorageRoomImpl : RoomDatabase(), AppDatabase {
    /**
     * Created once per database instance and kept for its lifetime.
     */
    private val stateHolder: a_2 = a_2()

    override fun sessionStorage(): SessionStorage = getSessionDao()
    override fun chatStorage(): ChatStorage = getChatDao()
    override fun timeStorage(): TimeStorage = getTimeDao()
    override fun settingStorage(): SettingStorage = getSettingDao()
    override fun diagnosticStorage(): DiagnosticStorage = getDiagnosticDao()
    override fun driverCompanyStorage(): DriverCompanyStorage = getDriverCompanyDao()
    override fun pridatraStorage(): DrivewyzeStorage = getPridatraDao()
    override fun locationStorage(): LocationStorage = getLocationDao()
    override fun dvirInspectionStorage(): DvirInspectionStorage = getDvirInspectionDao()
    override fun editSuggestionStorage(): EditSuggestionStorage = getEditSuggestionDao()
    override fun eldVehicleStorage(): EldVehicleStorage = getEldVehicleDao()
    override fun eventStorage(): EventStorage = getEventDao()
    override fun trackingStorage(): TrackingStorage = getTrackingDao()
    override fun userStorage(): UserStorage = getUserDao()
    override fun reportStorage(): ReportStorage = getReportDao()
    override fun stateStorage(): StateStorage = getStateDao()
    override fun routeStorage(): RouteStorage = getRouteDao()
    override fun photoStorage(): PhotoStorage = getPhotoDao()
    override fun cacheStorage(): CacheStorage = getCacheDao()
    override fun statusStorage(): StatusStorage = getStatusDao()
    override fun logStorage(): LogStorage = getLogDao()
    override fun pendingStorage(): PendingStorage = getPendingDao()
    override fun syncStorage(): SyncStorage = getSyncDao()
    override fun ecmStorage(): EcmStorage = getEcmDao()
    override fun alertStorage(): AlertStorage = getAlertDao()
    override fun ruleStorage(): RuleStorage = getRuleDao()
    override fun tripStorage(): TripStorage = getTripDao()
    override fun sendQueueStorage(): SendQueueStorage = getSendQueueDao()
    /**
     * Room implements these abstract getters; they stay protected so callers see only the storage
     * interfaces.
     */
    protected abstract fun getSessionDao(): SessionDao
    protected abstract fun getChatDao(): ChatDao
    protected abstract fun getTimeDao(): TimeDao
    protected abstract fun getSettingDao(): SettingDao
    protected abstract fun getDiagnosticDao(): DiagnosticDao
    protected abstract fun getDriverCompanyDao(): DriverCompanyDao
    protected abstract fun getPridatraDao(): PridatraDao
    protected abstract fun getLocationDao(): LocationDao
    protected abstract fun getDvirInspectionDao(): DvirInspectionDao
    protected abstract fun getEditSuggestionDao(): EditSuggestionDao
    protected abstract fun getEldVehicleDao(): EldVehicleDao
    protected abstract fun getEventDao(): EventDao
    protected abstract fun getTrackingDao(): TrackingDao
    protected abstract fun getUserDao(): UserDao
    protected abstract fun getReportDao(): ReportDao
    protected abstract fun getStateDao(): StateDao
    protected abstract fun getRouteDao(): RouteDao
    protected abstract fun getPhotoDao(): PhotoDao
    protected abstract fun getCacheDao(): CacheDao
    protected abstract fun getStatusDao(): StatusDao
    protected abstract fun getLogDao(): LogDao
    protected abstract fun getPendingDao(): PendingDao
    protected abstract fun getSyncDao(): SyncDao
    protected abstract fun getEcmDao(): EcmDao
    protected abstract fun getAlertDao(): AlertDao
    protected abstract fun getRuleDao(): RuleDao
    protected abstract fun getTripDao(): TripDao
    protected abstract fun getSendQueueDao(): SendQueueDao

    // The cast makes the call resolve to Room's extension instead of this member.
    override suspend fun <R> withTransaction(block: suspend () -> R): R =
        (this as RoomDatabase).withTransaction(block)

    companion object {
        // Migrations are built from the preference store, so the stored preferences can change
        // which migrations get registered. Building the database does not open it; the file is
        // opened on first access.
        private fun createDatabase(context: Context, storage: PreferenceStore, emitter: u_2<AppDatabase>) {
            val builder = Room
                .databaseBuilder(context, DataStorageRoomImpl::class.java, ROOM_DATABASE_NAME)
                .addMigrations(*MigrationHelper.createMigrations(storage))
            // Emits the built instance to the single subscriber; a failure in the builder or
            // migration setup escapes this method rather than reaching onSuccess.
            emitter.onSuccess(builder.build())
        }

        // Deferred: nothing is built until the returned value is subscribed, and each subscription
        // builds a new database instance.
        fun create(context: Context, storage: PreferenceStore): t_2<AppDatabase> =
            t_2.k { emitter ->
                createDatabase(context, storage, emitter)
            }

        // Changing this name points Room at a different file, leaving the existing data behind.
        private const val ROOM_DATABASE_NAME = "room-database"
    }
}
