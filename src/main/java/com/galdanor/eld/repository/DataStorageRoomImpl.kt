/*
 * Room-backed implementation of AppDatabase; Room completes it by generating the DAO getters
 * declared abstract here. A few further AppDatabase accessors reuse those generated DAOs under a
 * second interface type, and transactions are delegated to Room's suspending withTransaction
 * helper. Callers get an instance through the companion's create, which returns a cold Single;
 * subscribing builds the database with migrations derived from the PreferenceStore and then emits
 * it. DAO and transaction calls need that emitted instance.
 */
package com.galdanor.eld.repository

import android.content.Context

import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.withTransaction

import app.repository.AnnotationDao
import app.repository.DvirDao
import app.repository.OperatingZoneDao
import app.repository.ShipmentDao

import com.galdanor.eld.repository.room.AbstractRulesDao
import com.galdanor.eld.repository.room.AbstractStateRepository
import com.galdanor.eld.repository.room.AbstractStatesDao
import com.galdanor.eld.repository.room.BaseDeleteByTypesDao
import com.galdanor.eld.repository.room.BaseVolumeUnitRepository
import com.galdanor.eld.repository.room.ChatDao
import com.galdanor.eld.repository.room.CountryRepositoryBase
import com.galdanor.eld.repository.room.CurrencyRepositoryBase
import com.galdanor.eld.repository.room.DatabaseBaseDao
import com.galdanor.eld.repository.room.DriverCompanyDao
import com.galdanor.eld.repository.room.DvirInspectionDao
import com.galdanor.eld.repository.room.EditSuggestionDao
import com.galdanor.eld.repository.room.EldVehicleDao
import com.galdanor.eld.repository.room.EventDao
import com.galdanor.eld.repository.room.FuelReceiptDao
import com.galdanor.eld.repository.room.LogDao
import com.galdanor.eld.repository.room.PridatraDao
import com.galdanor.eld.repository.room.ReleaseNoteDao
import com.galdanor.eld.repository.room.RoomConverterBase
import com.galdanor.eld.repository.room.RoomDaoBase
import com.galdanor.eld.repository.room.RoomDatabaseBase
import com.galdanor.eld.repository.room.RoomMigrationBase
import com.galdanor.eld.repository.room.RoomQueryBase
import com.galdanor.eld.repository.room.RoomTransactionBase
import com.galdanor.eld.repository.room.SessionDaoHolder
import com.galdanor.eld.repository.room.VehicleRepositoryBase
import com.galdanor.eld.repository.room.ZoneRuleReplacer

import database.AppDatabase

import io.reactivex.Single
import io.reactivex.SingleEmitter

import migration.MigrationHelper

import io.reactivex.disposables.CompositeDisposable

import app.prefs.PreferenceStore

/**
 * Abstract so that Room's builder, given this class, instantiates its generated subclass; being a
 * RoomDatabase also lets Room's extension functions apply to it.
 */
abstract class DataStorageRoomImpl : RoomDatabase(), AppDatabase {
    private val stateHolder: CompositeDisposable = CompositeDisposable()

    /**
     * Room implements these getters; each hands out the generated DAO behind one AppDatabase
     * accessor.
     */
    abstract override fun annotationDao(): BaseVolumeUnitRepository
    abstract override fun configDao(): RoomDaoBase
    abstract override fun ecmDao(): LogDao
    abstract override fun shipmentDao(): SessionDaoHolder
    abstract override fun countryDao(): CountryRepositoryBase
    abstract override fun routeStopDao(): ReleaseNoteDao
    abstract override fun photoDao(): AbstractStateRepository
    abstract override fun diagnosticDao(): VehicleRepositoryBase
    abstract override fun fleetDao(): RoomQueryBase
    abstract override fun dvirDao(): DvirInspectionDao
    abstract override fun notesDao(): BaseDeleteByTypesDao
    abstract override fun certificateDao(): EldVehicleDao
    abstract override fun ruleDao(): AbstractRulesDao
    abstract override fun documentDao(): FuelReceiptDao
    abstract override fun tagDao(): RoomConverterBase
    abstract override fun eventDao(): EventDao
    abstract override fun routeDao(): DatabaseBaseDao
    abstract override fun settingsDao(): PridatraDao
    abstract override fun attachmentDao(): RoomDatabaseBase
    abstract override fun settingDao(): AbstractStatesDao
    abstract override fun locationDao(): EditSuggestionDao
    abstract override fun driverDao(): DriverCompanyDao
    abstract override fun reportDao(): CurrencyRepositoryBase
    abstract override fun notificationDao(): RoomMigrationBase
    abstract override fun logDao(): RoomTransactionBase
    abstract override fun getChatDao(): ChatDao
    abstract override fun stateDao(): ZoneRuleReplacer

    // These accessors share their DAO with the one named above them.
    override fun dvirDefectDao(): DvirDao = dvirDao()
    /**
     * This compiles only because the type returned by shipmentDao also implements ShipmentDao; the
     * same holds for the two lines below with AnnotationDao and OperatingZoneDao.
     */
    override fun alertDao(): ShipmentDao = shipmentDao()
    override fun pendingDao(): AnnotationDao = annotationDao()
    override fun operatingZoneDao(): OperatingZoneDao = ruleDao()

    // The cast makes the call resolve to Room's extension instead of this member.
    override suspend fun <R> withTransaction(block: suspend () -> R): R =
        (this as RoomDatabase).withTransaction(block)

    companion object {
        private fun createDatabase(context: Context, storage: PreferenceStore, emitter: SingleEmitter<AppDatabase>) {
            // The migration array is spread into varargs; if no migration path covers the stored
            // schema version, Room fails when the database is first opened rather than here, since
            // build does not open it.
            val builder = Room
                .databaseBuilder(context, DataStorageRoomImpl::class.java, ROOM_DATABASE_NAME)
                .addMigrations(*MigrationHelper.createMigrations(storage))
            // Any exception from the builder or from MigrationHelper escapes this method;
            // Single.create catches it and delivers it through onError instead.
            emitter.onSuccess(builder.build())
        }

        // Cold: nothing is built until subscription, and each subscription builds a new database
        // instance, so subscribing twice yields two separate instances over the same file.
        fun create(context: Context, storage: PreferenceStore): Single<AppDatabase> =
            Single.create { emitter ->
                createDatabase(context, storage, emitter)
            }

        // File name of the SQLite database; changing it makes Room open a new, empty file and
        // leaves existing data in the old one.
        private const val ROOM_DATABASE_NAME = "room-database"
    }
}
