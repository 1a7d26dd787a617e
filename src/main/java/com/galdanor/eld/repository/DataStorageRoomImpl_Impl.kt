/*
 * Defines and checks the SQLite schema of the app's Room database, and supplies one lazily built
 * data access object for each accessor of DataStorageRoomImpl. Room drives the open through the
 * delegate that createOpenDelegate returns. createAllTables lays down the 57 tables and their
 * indices on a new file, and onPreMigrate runs before migrations. onValidateSchema compares each
 * live table with its expected columns, keys and indices, and onOpen switches on foreign keys
 * before change tracking starts. The same 57 table names appear in dropAllTables, clearAllTables,
 * createInvalidationTracker and onValidateSchema, so a schema change has to touch every one of
 * them.
 */
package com.galdanor.eld.repository

import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.TableInfo
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL

import com.galdanor.eld.repository.room.AbstractRulesDao
import com.galdanor.eld.repository.room.AbstractStateRepository
import com.galdanor.eld.repository.room.AbstractStatesDao
import com.galdanor.eld.repository.room.BaseDeleteByTypesDao
import com.galdanor.eld.repository.room.BaseVolumeUnitRepository
import com.galdanor.eld.repository.room.BypassRequestDaoImpl
import com.galdanor.eld.repository.room.CarConnectionDaoImpl
import com.galdanor.eld.repository.room.ChatDao
import com.galdanor.eld.repository.room.ChatDao_Impl
import com.galdanor.eld.repository.room.CoDriverSessionDao_Impl
import com.galdanor.eld.repository.room.ConnectionSessionDao_Impl
import com.galdanor.eld.repository.room.CountryRepositoryBase
import com.galdanor.eld.repository.room.CurrencyDaoImpl
import com.galdanor.eld.repository.room.CurrencyRepositoryBase
import com.galdanor.eld.repository.room.DatabaseBaseDao
import com.galdanor.eld.repository.room.DriverCompanyDao
import com.galdanor.eld.repository.room.DriverCompanyDao_Impl
import com.galdanor.eld.repository.room.DvirInspectionDao
import com.galdanor.eld.repository.room.DvirInspectionDao_Impl
import com.galdanor.eld.repository.room.EditSuggestionDao
import com.galdanor.eld.repository.room.EditSuggestionDao_Impl
import com.galdanor.eld.repository.room.EldVehicleDao
import com.galdanor.eld.repository.room.EldVehicleDao_Impl
import com.galdanor.eld.repository.room.EventDao
import com.galdanor.eld.repository.room.EventDao_Impl
import com.galdanor.eld.repository.room.FuelReceiptDao
import com.galdanor.eld.repository.room.FuelReceiptDaoImpl
import com.galdanor.eld.repository.room.FuelTypeRoomDao
import com.galdanor.eld.repository.room.GeographicNameDaoImpl
import com.galdanor.eld.repository.room.IftaPointDaoImpl
import com.galdanor.eld.repository.room.JurisdictionDaoImpl
import com.galdanor.eld.repository.room.LicensingStateDaoImpl
import com.galdanor.eld.repository.room.LogDao
import com.galdanor.eld.repository.room.LogDao_Impl
import com.galdanor.eld.repository.room.MotionPositionDao
import com.galdanor.eld.repository.room.NotificationDaoImpl
import com.galdanor.eld.repository.room.PridatraDao
import com.galdanor.eld.repository.room.PridatraDao_Impl
import com.galdanor.eld.repository.room.ReleaseNoteDao
import com.galdanor.eld.repository.room.ReleaseNoteDao_Impl
import com.galdanor.eld.repository.room.RoomConverterBase
import com.galdanor.eld.repository.room.RoomDaoBase
import com.galdanor.eld.repository.room.RoomDatabaseBase
import com.galdanor.eld.repository.room.RoomMigrationBase
import com.galdanor.eld.repository.room.RoomQueryBase
import com.galdanor.eld.repository.room.RoomRulesDao
import com.galdanor.eld.repository.room.RoomTransactionBase
import com.galdanor.eld.repository.room.SessionDaoHolder
import com.galdanor.eld.repository.room.TimezoneRoomDao
import com.galdanor.eld.repository.room.VehicleLocationDao_Impl
import com.galdanor.eld.repository.room.VehicleLogDaoImpl
import com.galdanor.eld.repository.room.VehicleRepositoryBase
import com.galdanor.eld.repository.room.VolumeUnitDao
import com.galdanor.eld.repository.room.ZoneRuleReplacer

import migrations.EarlierAutoMigration
import migrations.LaterAutoMigration

import kotlin.reflect.KClass

/**
 * Each DAO field is a Lazy whose block builds one implementation around this instance, and each
 * accessor override reads that field's value. Fields and accessors are paired by name, but the
 * object behind them comes from the lazy block: for example, annotationDao() returns a
 * VolumeUnitDao. Trace a DAO by its type, not by its name. Apart from these Lazy fields, the class
 * holds no state of its own.
 */
class DataStorageRoomImpl_Impl : DataStorageRoomImpl() {
    /**
     * Holds the VolumeUnitDao behind annotationDao(), exposed only as BaseVolumeUnitRepository.
     * The block runs on the first read of value and passes this database to the constructor.
     * Kotlin's default lazy mode is synchronized, so threads racing on that first read still get
     * one shared instance.
     */
    private val annotationDao: Lazy<BaseVolumeUnitRepository> = lazy { VolumeUnitDao(this) }

    /**
     * configDao() hands out a BypassRequestDaoImpl through this field, typed as RoomDaoBase. It is
     * built once, on first use, and reused for as long as this database object lives.
     */
    private val configDao: Lazy<RoomDaoBase> = lazy { BypassRequestDaoImpl(this) }

    /**
     * ecmDao() is backed by a LogDao_Impl typed as LogDao. No DAO object exists until the first
     * call, so opening the database does not construct it.
     */
    private val ecmDao: Lazy<LogDao> = lazy { LogDao_Impl(this) }

    /**
     * shipmentDao() hands out a ConnectionSessionDao_Impl typed as SessionDaoHolder. The field is
     * a val holding a Lazy, so the DAO behind it cannot be replaced once this object is
     * constructed.
     */
    private val shipmentDao: Lazy<SessionDaoHolder> = lazy { ConnectionSessionDao_Impl(this) }

    /**
     * countryDao() yields a GeographicNameDaoImpl, which callers see only as
     * CountryRepositoryBase.
     */
    private val countryDao: Lazy<CountryRepositoryBase> = lazy { GeographicNameDaoImpl(this) }

    /**
     * routeStopDao() yields a ReleaseNoteDao_Impl typed as ReleaseNoteDao. The field name and the
     * implementation differ, so search by type when tracing it.
     */
    private val routeStopDao: Lazy<ReleaseNoteDao> = lazy { ReleaseNoteDao_Impl(this) }

    /**
     * photoDao() is backed by a JurisdictionDaoImpl exposed as AbstractStateRepository. It is
     * built on first access with this database as its argument.
     */
    private val photoDao: Lazy<AbstractStateRepository> = lazy { JurisdictionDaoImpl(this) }

    /**
     * diagnosticDao() is backed by a VehicleLocationDao_Impl exposed as VehicleRepositoryBase.
     */
    private val diagnosticDao: Lazy<VehicleRepositoryBase> = lazy { VehicleLocationDao_Impl(this) }

    /**
     * fleetDao() is backed by a MotionPositionDao exposed as RoomQueryBase.
     */
    private val fleetDao: Lazy<RoomQueryBase> = lazy { MotionPositionDao(this) }

    /**
     * dvirDao() is backed by DvirInspectionDao_Impl, exposed under its own interface
     * DvirInspectionDao.
     */
    private val dvirDao: Lazy<DvirInspectionDao> = lazy { DvirInspectionDao_Impl(this) }

    /**
     * notesDao() is backed by a FuelTypeRoomDao exposed as BaseDeleteByTypesDao.
     */
    private val notesDao: Lazy<BaseDeleteByTypesDao> = lazy { FuelTypeRoomDao(this) }

    /**
     * certificateDao() is backed by EldVehicleDao_Impl, exposed as EldVehicleDao.
     */
    private val certificateDao: Lazy<EldVehicleDao> = lazy { EldVehicleDao_Impl(this) }

    /**
     * ruleDao() is backed by a RoomRulesDao exposed as AbstractRulesDao.
     */
    private val ruleDao: Lazy<AbstractRulesDao> = lazy { RoomRulesDao(this) }

    /**
     * documentDao() is backed by a FuelReceiptDaoImpl exposed as FuelReceiptDao.
     */
    private val documentDao: Lazy<FuelReceiptDao> = lazy { FuelReceiptDaoImpl(this) }

    /**
     * tagDao() is backed by an IftaPointDaoImpl exposed as RoomConverterBase.
     */
    private val tagDao: Lazy<RoomConverterBase> = lazy { IftaPointDaoImpl(this) }

    /**
     * eventDao() is backed by EventDao_Impl, exposed as EventDao.
     */
    private val eventDao: Lazy<EventDao> = lazy { EventDao_Impl(this) }

    /**
     * routeDao() is backed by a CoDriverSessionDao_Impl exposed as DatabaseBaseDao.
     */
    private val routeDao: Lazy<DatabaseBaseDao> = lazy { CoDriverSessionDao_Impl(this) }

    /**
     * settingsDao() (plural) is backed by a PridatraDao_Impl exposed as PridatraDao. The
     * settingDao field two entries below has an almost identical name but builds a different DAO.
     */
    private val settingsDao: Lazy<PridatraDao> = lazy { PridatraDao_Impl(this) }

    /**
     * attachmentDao() is backed by a CarConnectionDaoImpl exposed as RoomDatabaseBase.
     */
    private val attachmentDao: Lazy<RoomDatabaseBase> = lazy { CarConnectionDaoImpl(this) }

    /**
     * settingDao() (singular) is backed by a LicensingStateDaoImpl exposed as AbstractStatesDao.
     * Keep it apart from settingsDao above.
     */
    private val settingDao: Lazy<AbstractStatesDao> = lazy { LicensingStateDaoImpl(this) }

    /**
     * locationDao() is backed by EditSuggestionDao_Impl, exposed as EditSuggestionDao.
     */
    private val locationDao: Lazy<EditSuggestionDao> = lazy { EditSuggestionDao_Impl(this) }

    /**
     * driverDao() is backed by DriverCompanyDao_Impl, exposed as DriverCompanyDao.
     */
    private val driverDao: Lazy<DriverCompanyDao> = lazy { DriverCompanyDao_Impl(this) }

    /**
     * reportDao() is backed by a CurrencyDaoImpl exposed as CurrencyRepositoryBase.
     */
    private val reportDao: Lazy<CurrencyRepositoryBase> = lazy { CurrencyDaoImpl(this) }

    /**
     * notificationDao() is backed by a NotificationDaoImpl exposed as RoomMigrationBase.
     */
    private val notificationDao: Lazy<RoomMigrationBase> = lazy { NotificationDaoImpl(this) }

    /**
     * logDao() is backed by a VehicleLogDaoImpl exposed as RoomTransactionBase. It is a different
     * object from ecmDao, which holds the LogDao_Impl.
     */
    private val logDao: Lazy<RoomTransactionBase> = lazy { VehicleLogDaoImpl(this) }

    /**
     * Backs getChatDao(), the only accessor here whose name has a get prefix. The instance is a
     * ChatDao_Impl.
     */
    private val chatDao: Lazy<ChatDao> = lazy { ChatDao_Impl(this) }

    /**
     * stateDao() is backed by a TimezoneRoomDao exposed as ZoneRuleReplacer.
     */
    private val stateDao: Lazy<ZoneRuleReplacer> = lazy { TimezoneRoomDao(this) }

    /**
     * The first call runs the lazy block, and later calls return the same VolumeUnitDao. The
     * declared return type BaseVolumeUnitRepository is also this DAO's key in
     * getRequiredTypeConverterClasses, so the two must change together.
     */
    override fun annotationDao(): BaseVolumeUnitRepository = annotationDao.value

    /**
     * Returns the shared BypassRequestDaoImpl. Its type RoomDaoBase is the map key that pairs it
     * with BypassRequestDaoImpl.getMigrations() in getRequiredTypeConverterClasses.
     */
    override fun configDao(): RoomDaoBase = configDao.value

    /**
     * Returns the shared LogDao_Impl. LogDao is the key under which LogDao_Impl.getMigrations() is
     * registered in the converter map.
     */
    override fun ecmDao(): LogDao = ecmDao.value

    /**
     * Returns the shared ConnectionSessionDao_Impl. SessionDaoHolder keys
     * ConnectionSessionDao_Impl.getRequiredConverters() in the converter map.
     */
    override fun shipmentDao(): SessionDaoHolder = shipmentDao.value

    /**
     * Returns the shared GeographicNameDaoImpl. It is registered in the converter map under
     * CountryRepositoryBase.
     */
    override fun countryDao(): CountryRepositoryBase = countryDao.value

    /**
     * Returns the shared ReleaseNoteDao_Impl. ReleaseNoteDao keys its converter list.
     */
    override fun routeStopDao(): ReleaseNoteDao = routeStopDao.value

    /**
     * Returns the shared JurisdictionDaoImpl. AbstractStateRepository keys
     * JurisdictionDaoImpl.getMigrations() in the converter map.
     */
    override fun photoDao(): AbstractStateRepository = photoDao.value

    /**
     * Returns the shared VehicleLocationDao_Impl, registered in the converter map under
     * VehicleRepositoryBase.
     */
    override fun diagnosticDao(): VehicleRepositoryBase = diagnosticDao.value

    /**
     * Returns the shared MotionPositionDao, registered in the converter map under RoomQueryBase.
     */
    override fun fleetDao(): RoomQueryBase = fleetDao.value

    /**
     * Returns the shared DvirInspectionDao_Impl, registered under DvirInspectionDao.
     */
    override fun dvirDao(): DvirInspectionDao = dvirDao.value

    /**
     * Returns the shared FuelTypeRoomDao. Its converter list comes from
     * FuelTypeRoomDao.getTypeConverters() under the key BaseDeleteByTypesDao.
     */
    override fun notesDao(): BaseDeleteByTypesDao = notesDao.value

    /**
     * Returns the shared EldVehicleDao_Impl, registered under EldVehicleDao.
     */
    override fun certificateDao(): EldVehicleDao = certificateDao.value

    /**
     * Returns the shared RoomRulesDao. AbstractRulesDao keys RoomRulesDao.getMigrations() in the
     * converter map.
     */
    override fun ruleDao(): AbstractRulesDao = ruleDao.value

    /**
     * Returns the shared FuelReceiptDaoImpl, registered under FuelReceiptDao with
     * FuelReceiptDaoImpl.getTypeConverters().
     */
    override fun documentDao(): FuelReceiptDao = documentDao.value

    /**
     * Returns the shared IftaPointDaoImpl, registered under RoomConverterBase.
     */
    override fun tagDao(): RoomConverterBase = tagDao.value

    /**
     * Returns the shared EventDao_Impl, registered under EventDao.
     */
    override fun eventDao(): EventDao = eventDao.value

    /**
     * Returns the shared CoDriverSessionDao_Impl, registered under DatabaseBaseDao.
     */
    override fun routeDao(): DatabaseBaseDao = routeDao.value

    /**
     * Returns the shared PridatraDao_Impl. PridatraDao keys PridatraDao_Impl.getMigrations() in
     * the converter map.
     */
    override fun settingsDao(): PridatraDao = settingsDao.value

    /**
     * Returns the shared CarConnectionDaoImpl, registered under RoomDatabaseBase.
     */
    override fun attachmentDao(): RoomDatabaseBase = attachmentDao.value

    /**
     * Returns the shared LicensingStateDaoImpl, registered under AbstractStatesDao.
     */
    override fun settingDao(): AbstractStatesDao = settingDao.value

    /**
     * Returns the shared EditSuggestionDao_Impl, registered under EditSuggestionDao.
     */
    override fun locationDao(): EditSuggestionDao = locationDao.value

    /**
     * Returns the shared DriverCompanyDao_Impl, registered under DriverCompanyDao.
     */
    override fun driverDao(): DriverCompanyDao = driverDao.value

    /**
     * Returns the shared CurrencyDaoImpl, registered under CurrencyRepositoryBase.
     */
    override fun reportDao(): CurrencyRepositoryBase = reportDao.value

    /**
     * Returns the shared NotificationDaoImpl. Its converter-map entry comes from
     * NotificationDaoImpl.getAutoMigrationSpecs() under RoomMigrationBase.
     */
    override fun notificationDao(): RoomMigrationBase = notificationDao.value

    /**
     * Returns the shared VehicleLogDaoImpl, registered under RoomTransactionBase.
     */
    override fun logDao(): RoomTransactionBase = logDao.value

    /**
     * Returns the shared ChatDao_Impl. ChatDao keys ChatDao_Impl.getTypeAdapters() in the
     * converter map.
     */
    override fun getChatDao(): ChatDao = chatDao.value

    /**
     * Returns the shared TimezoneRoomDao, registered under ZoneRuleReplacer with
     * TimezoneRoomDao.getTypeConverters().
     */
    override fun stateDao(): ZoneRuleReplacer = stateDao.value

    /**
     * Returns a fresh delegate on each call. The delegate declares no fields, so every override
     * acts only through the connection Room passes in. The 17 passed first is the schema version
     * that RoomOpenDelegate reports, and the two strings after it are its identity values.
     * createAllTables, onValidateSchema and the entity classes named in the validation messages
     * all describe one schema and must change together.
     */
    override fun createOpenDelegate(): RoomOpenDelegate {
        // The first identity string must match the literal inserted into room_master_table in createAllTables().
        // If one changes without the other, a database created here would not match its own stored
        // identity.
        return object : RoomOpenDelegate(17, "acff07c6cf26e2ed349c3a27b5229a77", "ca0f92b21b0d4bcd1366ec27cd56ccf6") {
            /**
             * Lays down the full schema on a new file. Each statement uses IF NOT EXISTS, so
             * tables and indices that already exist keep their rows if this runs again. Some
             * children are created before their parents, such as DriverInCompany before DriverInfo
             * and Company. SQLite accepts that because it resolves foreign keys when rows are
             * written, not when tables are created. The column lists here must stay in step with
             * the expected columns in onValidateSchema.
             */
            override fun createAllTables(connection: SQLiteConnection) {
                // One row per driver and company pair, keyed by (id, companyId), where id refers
                // to DriverInfo.id, so one driver can belong to several companies. Deleting the
                // DriverInfo row or the Company row deletes the pair. The cascade then reaches
                // every table keyed by (driverId, companyId), such as Event, Log, Chat,
                // FuelReceipt and ConnectionSession. usaHosRuleId and canadaHosRuleId are nullable
                // plain integers with no foreign key.
                connection.execSQL("CREATE TABLE IF NOT EXISTS `DriverInCompany` (`id` INTEGER NOT NULL, `companyId` INTEGER NOT NULL, `registrationDate` INTEGER NOT NULL, `isExemptEnabled` INTEGER NOT NULL, `isPersonalUseAuthorized` INTEGER NOT NULL, `isYardMovesAuthorized` INTEGER NOT NULL, `usaHosRuleId` INTEGER, `canadaHosRuleId` INTEGER, `eldUserName` TEXT NOT NULL, PRIMARY KEY(`id`, `companyId`), FOREIGN KEY(`id`) REFERENCES `DriverInfo`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE , FOREIGN KEY(`companyId`) REFERENCES `Company`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
                // The primary key leads with id, so this separate index on companyId is what lets
                // a Company delete or update find its pairs without scanning the table.
                connection.execSQL("CREATE INDEX IF NOT EXISTS `index_DriverInCompany_companyId` ON `DriverInCompany` (`companyId`)")
                // One row per driver, keyed by id. isDemo is the only column with a default, and
                // onValidateSchema expects that default text to read exactly false. No foreign
                // keys are declared here, so licensingStateId and photoId are stored without any
                // check against another table.
                connection.execSQL("CREATE TABLE IF NOT EXISTS `DriverInfo` (`id` INTEGER NOT NULL, `firstName` TEXT, `lastName` TEXT, `email` TEXT NOT NULL, `phone` TEXT, `photoId` INTEGER, `licensingStateId` INTEGER NOT NULL, `licenseNumber` TEXT NOT NULL, `measurementSystem` TEXT NOT NULL, `operatingZone` TEXT NOT NULL, `termsAndConditionsAcceptedVersion` INTEGER NOT NULL, `privacyPolicyAcceptedVersion` INTEGER NOT NULL, `isDemo` INTEGER NOT NULL DEFAULT false, PRIMARY KEY(`id`))")
                // id is INTEGER PRIMARY KEY without NOT NULL, which makes it SQLite's rowid alias:
                // an insert with a null id gets a fresh integer instead of storing null.
                // subscriptionStatus falls back to 'Active' and isDemo to false when an insert
                // leaves them out. terminalTimeZoneId must name an existing Timezone row, and
                // deleting that timezone deletes the company.
                connection.execSQL("CREATE TABLE IF NOT EXISTS `Company` (`id` INTEGER, `name` TEXT NOT NULL, `phone` TEXT, `email` TEXT NOT NULL, `photoId` INTEGER, `terminalTimeZoneId` INTEGER NOT NULL, `usdot` TEXT, `subscriptionStatus` TEXT NOT NULL DEFAULT 'Active', `usaCycleRuleId` INTEGER, `canadaCycleRuleId` INTEGER, `operatingInUsa` INTEGER NOT NULL, `operatingInCanada` INTEGER NOT NULL, `cvor` TEXT, `isDemo` INTEGER NOT NULL DEFAULT false, `pr_adr_address` TEXT, `pr_adr_city` TEXT, `pr_adr_stateId` INTEGER, `pr_adr_zipCode` TEXT, `ht_adr_address` TEXT, `ht_adr_city` TEXT, `ht_adr_stateId` INTEGER, `ht_adr_zipCode` TEXT, PRIMARY KEY(`id`), FOREIGN KEY(`terminalTimeZoneId`) REFERENCES `Timezone`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
                // Lets a delete or update in Timezone find dependent companies through
                // terminalTimeZoneId instead of scanning Company.
                connection.execSQL("CREATE INDEX IF NOT EXISTS `index_Company_terminalTimeZoneId` ON `Company` (`terminalTimeZoneId`)")
                // Keyed by uuid text, so the writer supplies ids rather than SQLite. driverId and
                // companyId may be null. SQLite skips a composite foreign key when any of its
                // child columns is null, so such events are not tied to a driver and outlive any
                // DriverInCompany delete. Events that do name a pair are deleted with it, and
                // every event is deleted with its Timezone row.
                connection.execSQL("CREATE TABLE IF NOT EXISTS `Event` (`uuid` TEXT NOT NULL, `webId` INTEGER, `companyId` INTEGER, `driverId` INTEGER, `sourceAppId` TEXT NOT NULL, `agentId` TEXT, `certificationVersion` INTEGER, `certifiedLogId` INTEGER, `checksumUsa` TEXT, `checksumCanada` TEXT, `cmvNumber` TEXT, `vin` TEXT, `code` INTEGER NOT NULL, `comment` TEXT, `commentOriginator` TEXT, `dataDiagnosticIndicator` INTEGER NOT NULL, `_datetime` INTEGER NOT NULL, `editDateTime` INTEGER, `distanceSinceLastValidCoordinatesUsa` INTEGER, `distanceSinceLastValidCoordinatesCanada` INTEGER, `latitude` TEXT, `longitude` TEXT, `latitudeLongitudeStatus` TEXT, `locationDescription` TEXT, `malfunctionDiagnosticCode` TEXT, `malfunctionIndicator` INTEGER NOT NULL, `malfunctionDiagnosticDescription` TEXT, `odometerStart` REAL, `odometerTotal` REAL, `engineHourStart` INTEGER, `engineHourTotal` INTEGER, `origin` INTEGER NOT NULL, `originator` TEXT, `sequenceId` INTEGER, `shippingDocumentNumber` TEXT, `sortPriority` INTEGER, `status` INTEGER NOT NULL, `syncState` INTEGER NOT NULL, `terminalTimeZoneId` INTEGER NOT NULL, `trailerNumbers` TEXT, `type` INTEGER NOT NULL, `version` INTEGER, `offDutyTimeDeferred` INTEGER, `operatingZone` TEXT NOT NULL, `ahnr_relatedLogId` INTEGER, `ahnr_beginningWorkShift` INTEGER, `ahnr_endWorkShift` INTEGER, `ahnr_loggedInOnDuty` INTEGER, `ahnr_loggedInOffDuty` INTEGER, PRIMARY KEY(`uuid`), FOREIGN KEY(`driverId`, `companyId`) REFERENCES `DriverInCompany`(`id`, `companyId`) ON UPDATE NO ACTION ON DELETE CASCADE , FOREIGN KEY(`terminalTimeZoneId`) REFERENCES `Timezone`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
                // Column order matches the foreign key, so a DriverInCompany delete or a lookup by
                // driver pair can use it.
                connection.execSQL("CREATE INDEX IF NOT EXISTS `index_Event_driverId_companyId` ON `Event` (`driverId`, `companyId`)")
                // Supports the cascade from Timezone on terminalTimeZoneId.
                connection.execSQL("CREATE INDEX IF NOT EXISTS `index_Event_terminalTimeZoneId` ON `Event` (`terminalTimeZoneId`)")
                // Keyed by (id, driverId, companyId), so the same id may repeat under different
                // driver pairs. Deleting an EditSuggestion only clears editSuggestionId and keeps
                // the log. The two Event references are NO ACTION and deferred: inside a
                // transaction a log may name an event uuid written later, and the check runs only
                // at commit, where a missing event makes the commit fail.
                connection.execSQL("CREATE TABLE IF NOT EXISTS `Log` (`id` INTEGER NOT NULL, `driverId` INTEGER NOT NULL, `companyId` INTEGER NOT NULL, `webId` INTEGER, `startDateTime` INTEGER NOT NULL, `endDateTime` INTEGER NOT NULL, `terminalTimeZoneId` INTEGER NOT NULL, `trailerNumbers` TEXT, `shippingDocumentNumber` TEXT, `prevDutyStatusEventId` TEXT, `prevSpecialStatusEventId` TEXT, `editSuggestionId` INTEGER, `isCertified` INTEGER NOT NULL, `certificationVersion` INTEGER, `changeVersion` INTEGER, `isSynced` INTEGER NOT NULL, `syncTimestamp` INTEGER, `logInfoVersion` INTEGER NOT NULL, PRIMARY KEY(`id`, `driverId`, `companyId`), FOREIGN KEY(`driverId`, `companyId`) REFERENCES `DriverInCompany`(`id`, `companyId`) ON UPDATE NO ACTION ON DELETE CASCADE , FOREIGN KEY(`editSuggestionId`) REFERENCES `EditSuggestion`(`id`) ON UPDATE NO ACTION ON DELETE SET NULL , FOREIGN KEY(`terminalTimeZoneId`) REFERENCES `Timezone`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE , FOREIGN KEY(`prevDutyStatusEventId`) REFERENCES `Event`(`uuid`) ON UPDATE NO ACTION ON DELETE NO ACTION DEFERRABLE INITIALLY DEFERRED, FOREIGN KEY(`prevSpecialStatusEventId`) REFERENCES `Event`(`uuid`) ON UPDATE NO ACTION ON DELETE NO ACTION DEFERRABLE INITIALLY DEFERRED)")
                // One index per foreign key column group of Log follows, so deletes in
                // EditSuggestion, DriverInCompany, Timezone and Event can each find referencing
                // logs without a scan.
                connection.execSQL("CREATE INDEX IF NOT EXISTS `index_Log_editSuggestionId` ON `Log` (`editSuggestionId`)")
                connection.execSQL("CREATE INDEX IF NOT EXISTS `index_Log_driverId_companyId` ON `Log` (`driverId`, `companyId`)")
                connection.execSQL("CREATE INDEX IF NOT EXISTS `index_Log_terminalTimeZoneId` ON `Log` (`terminalTimeZoneId`)")
                // prevDutyStatusEventId and prevSpecialStatusEventId each get their own index
                // because each is a separate key into Event. Deleting one event checks both
                // columns.
                connection.execSQL("CREATE INDEX IF NOT EXISTS `index_Log_prevDutyStatusEventId` ON `Log` (`prevDutyStatusEventId`)")
                connection.execSQL("CREATE INDEX IF NOT EXISTS `index_Log_prevSpecialStatusEventId` ON `Log` (`prevSpecialStatusEventId`)")
                // Each document belongs to one log. (driverId, companyId, logId) pairs by position
                // with Log's (driverId, companyId, id), so logId matches Log.id. Deleting the log
                // deletes its documents. id alone is the key, so ids must be unique across all
                // logs, not just within one.
                connection.execSQL("CREATE TABLE IF NOT EXISTS `Document` (`id` INTEGER NOT NULL, `driverId` INTEGER NOT NULL, `companyId` INTEGER NOT NULL, `logId` INTEGER NOT NULL, `name` TEXT NOT NULL, `creationDate` INTEGER NOT NULL, `size` INTEGER NOT NULL, `url` TEXT, PRIMARY KEY(`id`), FOREIGN KEY(`driverId`, `companyId`, `logId`) REFERENCES `Log`(`driverId`, `companyId`, `id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
                // Same column order as the foreign key, so a Log delete can find its documents
                // through this index.
                connection.execSQL("CREATE INDEX IF NOT EXISTS `index_Document_driverId_companyId_logId` ON `Document` (`driverId`, `companyId`, `logId`)")
                // Keyed by id and tied only to Company. firstDriverId and secondDriverId are
                // nullable plain integers. A Company delete removes its suggestions; that in turn
                // sets Log.editSuggestionId to null and deletes the matching EventEdition rows.
                connection.execSQL("CREATE TABLE IF NOT EXISTS `EditSuggestion` (`id` INTEGER NOT NULL, `companyId` INTEGER NOT NULL, `firstDriverId` INTEGER, `secondDriverId` INTEGER, `firstDriverAccepted` INTEGER NOT NULL, `secondDriverAccepted` INTEGER NOT NULL, `creatorName` TEXT, `creatorEldUserId` TEXT NOT NULL, `creationDateTime` INTEGER NOT NULL, PRIMARY KEY(`id`), FOREIGN KEY(`companyId`) REFERENCES `Company`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
                // Serves the cascade from Company on companyId.
                connection.execSQL("CREATE INDEX IF NOT EXISTS `index_EditSuggestion_companyId` ON `EditSuggestion` (`companyId`)")
                // Each chat is owned by a (driverId, companyId) pair that must exist. Deleting the
                // pair deletes the chat and, through ChatMessage's own cascade, its messages.
                // draftText is the only nullable column.
                connection.execSQL("CREATE TABLE IF NOT EXISTS `Chat` (`id` INTEGER NOT NULL, `driverId` INTEGER NOT NULL, `companyId` INTEGER NOT NULL, `draftText` TEXT, `isLoadingFailed` INTEGER NOT NULL, `isFullyPreloaded` INTEGER NOT NULL, `fleetManagerName` TEXT NOT NULL, `fleetManagerEmail` TEXT NOT NULL, PRIMARY KEY(`id`), FOREIGN KEY(`driverId`, `companyId`) REFERENCES `DriverInCompany`(`id`, `companyId`) ON UPDATE NO ACTION ON DELETE CASCADE )")
                // Lets a DriverInCompany delete reach its chats without scanning.
                connection.execSQL("CREATE INDEX IF NOT EXISTS `index_Chat_driverId_companyId` ON `Chat` (`driverId`, `companyId`)")
                // Keyed by localId text. remoteId is nullable and not unique, so two messages may
                // share a remoteId value. Every message needs an existing chatId and is deleted
                // with that chat.
                connection.execSQL("CREATE TABLE IF NOT EXISTS `ChatMessage` (`localId` TEXT NOT NULL, `remoteId` TEXT, `chatId` INTEGER NOT NULL, `isToCustomer` INTEGER NOT NULL, `_timestamp` INTEGER NOT NULL, `text` TEXT NOT NULL, `readState` INTEGER NOT NULL, `sendState` INTEGER NOT NULL, PRIMARY KEY(`localId`), FOREIGN KEY(`chatId`) REFERENCES `Chat`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
                // Serves both the cascade from Chat and lookups of a chat's messages.
                connection.execSQL("CREATE INDEX IF NOT EXISTS `index_ChatMessage_chatId` ON `ChatMessage` (`chatId`)")
                // A lookup table with no foreign keys in or out. No table declares a key to
                // CargoType, so replacing its rows never cascades anywhere.
                connection.execSQL("CREATE TABLE IF NOT EXISTS `CargoType` (`id` INTEGER NOT NULL, `name` TEXT NOT NULL, `description` TEXT, PRIMARY KEY(`id`))")
                // Same id, name and description shape as CargoType. No foreign key points here
                // either.
                connection.execSQL("CREATE TABLE IF NOT EXISTS `RestartRule` (`id` INTEGER NOT NULL, `name` TEXT NOT NULL, `description` TEXT, PRIMARY KEY(`id`))")
                // group is written with backticks because GROUP is an SQL keyword. Any
                // hand-written query that uses this column must quote it the same way.
                connection.execSQL("CREATE TABLE IF NOT EXISTS `LicensingState` (`id` INTEGER NOT NULL, `name` TEXT NOT NULL, `description` TEXT, `group` TEXT NOT NULL, `groupSortOrder` INTEGER NOT NULL, PRIMARY KEY(`id`))")
                // id is AUTOINCREMENT, so SQLite never reuses an id, even after the highest row is
                // deleted. driverId and companyId are nullable: a row with either one null skips
                // the foreign key and stays when drivers are removed. A row with both set is
                // deleted with its pair.
                connection.execSQL("CREATE TABLE IF NOT EXISTS `CarConnection` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `driverId` INTEGER, `companyId` INTEGER, `connectionDate` INTEGER NOT NULL, `autoAgentId` TEXT, `vin` TEXT, `cmvNumber` TEXT, `trailerNumbers` TEXT, FOREIGN KEY(`driverId`, `companyId`) REFERENCES `DriverInCompany`(`id`, `companyId`) ON UPDATE NO ACTION ON DELETE CASCADE )")
                // Serves the cascade from DriverInCompany and lookups by driver pair.
                connection.execSQL("CREATE INDEX IF NOT EXISTS `index_CarConnection_driverId_companyId` ON `CarConnection` (`driverId`, `companyId`)")
                // Lookup rows with NOT NULL isFederal and cycleDayCount. No table declares a
                // foreign key to CycleRule, so its rows can be rewritten without cascades.
                connection.execSQL("CREATE TABLE IF NOT EXISTS `CycleRule` (`id` INTEGER NOT NULL, `name` TEXT NOT NULL, `description` TEXT, `isFederal` INTEGER NOT NULL, `cycleDayCount` INTEGER NOT NULL, PRIMARY KEY(`id`))")
                // The root of the widest cascade: Company, Event, Log and TimezoneRule all
                // reference Timezone with ON DELETE CASCADE. For example, deleting timezone 5
                // deletes each Company whose terminalTimeZoneId is 5, then each DriverInCompany
                // with that companyId, then the Chat, Log, Event and other rows of those pairs.
                connection.execSQL("CREATE TABLE IF NOT EXISTS `Timezone` (`id` INTEGER NOT NULL, `name` TEXT NOT NULL, `description` TEXT, `country` TEXT NOT NULL, PRIMARY KEY(`id`))")
                // Rows are deleted with their Timezone. All six columns are NOT NULL. The schema
                // does not check that transitionStartTime precedes transitionEndTime.
                connection.execSQL("CREATE TABLE IF NOT EXISTS `TimezoneRule` (`id` INTEGER NOT NULL, `timezoneId` INTEGER NOT NULL, `transitionStartTime` INTEGER NOT NULL, `transitionEndTime` INTEGER NOT NULL, `standardOffset` INTEGER NOT NULL, `daylightOffset` INTEGER NOT NULL, PRIMARY KEY(`id`), FOREIGN KEY(`timezoneId`) REFERENCES `Timezone`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
                // Serves the cascade from Timezone on timezoneId.
                connection.execSQL("CREATE INDEX IF NOT EXISTS `index_TimezoneRule_timezoneId` ON `TimezoneRule` (`timezoneId`)")
                // Keyed by (uuid, editSuggestionId): one event uuid can appear under several
                // suggestions, but only once per suggestion. uuid has no foreign key to Event. The
                // existence check on editSuggestionId is deferred to commit, so within a
                // transaction an edition may be written before its suggestion. Deleting the
                // suggestion still deletes its editions.
                connection.execSQL("CREATE TABLE IF NOT EXISTS `EventEdition` (`uuid` TEXT NOT NULL, `editSuggestionId` INTEGER NOT NULL, `type` TEXT NOT NULL, PRIMARY KEY(`uuid`, `editSuggestionId`), FOREIGN KEY(`editSuggestionId`) REFERENCES `EditSuggestion`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE DEFERRABLE INITIALLY DEFERRED)")
                // Serves the cascade from EditSuggestion, since the primary key leads with uuid
                // and cannot help a lookup by editSuggestionId.
                connection.execSQL("CREATE INDEX IF NOT EXISTS `index_EventEdition_editSuggestionId` ON `EventEdition` (`editSuggestionId`)")
                // onValidateSchema lists this index as well, so the live table must have it
                // alongside the primary key.
                connection.execSQL("CREATE INDEX IF NOT EXISTS `index_EventEdition_uuid` ON `EventEdition` (`uuid`)")
                // AUTOINCREMENT ids with every column NOT NULL. There are no foreign keys, so rows
                // are independent of drivers and companies.
                connection.execSQL("CREATE TABLE IF NOT EXISTS `GeographicName` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `stateAlpha` TEXT NOT NULL, `countryName` TEXT NOT NULL, `lat` REAL NOT NULL, `lng` REAL NOT NULL, `isActive` INTEGER NOT NULL, `country` TEXT NOT NULL)")
                // Of the HOS columns, only HOSBreakDuration, HOSBreakRestartDuration,
                // HOSMinSleeperBerth, HOSMinOffDuty and HOSSbRestoreDuration accept null, so an
                // insert must supply every other one. cycleRuleId, cargoTypeId and restartRuleId
                // have no foreign key, so SQLite does not check that those rows exist.
                connection.execSQL("CREATE TABLE IF NOT EXISTS `UsaHosRules` (`id` INTEGER NOT NULL, `cycleRuleId` INTEGER NOT NULL, `cargoTypeId` INTEGER NOT NULL, `restartRuleId` INTEGER NOT NULL, `HOSTypeValue` TEXT NOT NULL, `HOSCycleDuration` INTEGER NOT NULL, `HOSShiftDuration` INTEGER NOT NULL, `HOSDriveDuration` INTEGER NOT NULL, `HOSBreakDuration` INTEGER, `HOSCycleDays` INTEGER NOT NULL, `HOSShiftRestartDuration` INTEGER NOT NULL, `HOSCycleRestartDuration` INTEGER NOT NULL, `HOSBreakRestartDuration` INTEGER, `isHOSCycleRestartEnabled` INTEGER NOT NULL, `breakAlgorithm` TEXT NOT NULL, `isHOSSbEnabled` INTEGER NOT NULL, `HOSMinSleeperBerth` INTEGER, `HOSMinOffDuty` INTEGER, `HOSSbRestoreDuration` INTEGER, `isSbExcludeLesserIntervalFromShift` INTEGER NOT NULL, PRIMARY KEY(`id`))")
                // AUTOINCREMENT ids. endDateTime is the only nullable column, so an entry can be
                // stored with a start and no end.
                connection.execSQL("CREATE TABLE IF NOT EXISTS `MotionEntry` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `vin` TEXT NOT NULL, `startDateTime` INTEGER NOT NULL, `endDateTime` INTEGER)")
                // AUTOINCREMENT ids with all columns NOT NULL. vin is stored per row with no key
                // or index on it.
                connection.execSQL("CREATE TABLE IF NOT EXISTS `PositionEntry` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `vin` TEXT NOT NULL, `odometer` REAL NOT NULL, `locationTime` INTEGER NOT NULL)")
                // One row per vin, which is the primary key. A second plain insert for the same
                // vin conflicts with the first. Every other column is nullable.
                connection.execSQL("CREATE TABLE IF NOT EXISTS `VehicleLocationData` (`vin` TEXT NOT NULL, `odometer` REAL, `startOdometer` REAL, `lat` REAL, `lng` REAL, `locationDescription` TEXT, `metricLocationDescription` TEXT, `locationDateTime` INTEGER, `odometerForLocation` REAL, PRIMARY KEY(`vin`))")
                // Two NOT NULL columns. The id is supplied by the writer, not assigned with
                // AUTOINCREMENT.
                connection.execSQL("CREATE TABLE IF NOT EXISTS `Currency` (`id` INTEGER NOT NULL, `name` TEXT NOT NULL, PRIMARY KEY(`id`))")
                // id alone is the key. uuid is NOT NULL but has no unique constraint. Each receipt
                // needs an existing driver pair and is deleted with it. jurisdictionId,
                // currencyId, volumeUnitId and fuelType are not declared as foreign keys, so
                // SQLite does not check them against their lookup tables.
                connection.execSQL("CREATE TABLE IF NOT EXISTS `FuelReceipt` (`id` INTEGER NOT NULL, `uuid` TEXT NOT NULL, `driverId` INTEGER NOT NULL, `companyId` INTEGER NOT NULL, `purchaseDateTime` INTEGER NOT NULL, `fuelVendor` TEXT NOT NULL, `jurisdictionId` INTEGER NOT NULL, `cmvNumber` TEXT NOT NULL, `autoAgentId` TEXT, `odometer` REAL NOT NULL, `fuelType` INTEGER NOT NULL, `quantity` REAL NOT NULL, `volumeUnitId` INTEGER NOT NULL, `totalCost` REAL NOT NULL, `currencyId` INTEGER NOT NULL, `notes` TEXT, `photoUrl` TEXT NOT NULL, PRIMARY KEY(`id`), FOREIGN KEY(`driverId`, `companyId`) REFERENCES `DriverInCompany`(`id`, `companyId`) ON UPDATE NO ACTION ON DELETE CASCADE )")
                // Serves the cascade from DriverInCompany and lookups by driver pair.
                connection.execSQL("CREATE INDEX IF NOT EXISTS `index_FuelReceipt_driverId_companyId` ON `FuelReceipt` (`driverId`, `companyId`)")
                // Id and name only, both NOT NULL.
                connection.execSQL("CREATE TABLE IF NOT EXISTS `FuelType` (`id` INTEGER NOT NULL, `name` TEXT NOT NULL, PRIMARY KEY(`id`))")
                // Unlike the other lookup tables, description is NOT NULL here, so an insert must
                // supply it.
                connection.execSQL("CREATE TABLE IF NOT EXISTS `Jurisdiction` (`id` INTEGER NOT NULL, `idCountry` INTEGER NOT NULL, `country` TEXT NOT NULL, `name` TEXT NOT NULL, `description` TEXT NOT NULL, PRIMARY KEY(`id`))")
                // name and abbreviation are both NOT NULL.
                connection.execSQL("CREATE TABLE IF NOT EXISTS `VolumeUnit` (`id` INTEGER NOT NULL, `name` TEXT NOT NULL, `abbreviation` TEXT NOT NULL, PRIMARY KEY(`id`))")
                // AUTOINCREMENT ids with no foreign keys, so companyId, active_driverId and
                // active_sessionId are stored unchecked and survive any driver or company delete.
                // IftaDriverInfo.pointId refers to this id.
                connection.execSQL("CREATE TABLE IF NOT EXISTS `IftaPoint` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `dateTime` INTEGER NOT NULL, `latitudeCoordinate` REAL, `longitudeCoordinate` REAL, `odometer` REAL, `cmvNumber` TEXT, `autoAgentId` TEXT, `vin` TEXT, `routeId` TEXT, `companyId` INTEGER, `active_driverId` INTEGER, `active_sessionId` TEXT)")
                // Each row needs an existing IftaPoint and is deleted with it. driverId and
                // sessionId are NOT NULL but not tied to any other table.
                connection.execSQL("CREATE TABLE IF NOT EXISTS `IftaDriverInfo` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `pointId` INTEGER NOT NULL, `driverId` INTEGER NOT NULL, `sessionId` TEXT NOT NULL, FOREIGN KEY(`pointId`) REFERENCES `IftaPoint`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
                // Serves the cascade from IftaPoint on pointId.
                connection.execSQL("CREATE INDEX IF NOT EXISTS `index_IftaDriverInfo_pointId` ON `IftaDriverInfo` (`pointId`)")
                // Keyed by uuid and owned by a Company. Deleting the company deletes the
                // inspection, then its DvirDefectEntity and DvirInspectionNote rows, then the
                // DvirDefectImage rows of those defects. Every reporter_ column is NOT NULL and
                // every reviewer_ and mechanic_ column is nullable, so an inspection can be stored
                // with only the reporter group filled in.
                connection.execSQL("CREATE TABLE IF NOT EXISTS `DvirInspectionEntity` (`uuid` TEXT NOT NULL, `companyId` INTEGER NOT NULL, `inspectionType` TEXT NOT NULL, `dateTime` INTEGER NOT NULL, `cmvNumber` TEXT NOT NULL, `trailerIds` TEXT, `location` TEXT, `autoAgentId` TEXT, `reporterDriverId` INTEGER NOT NULL, `isSynced` INTEGER NOT NULL, `changeVersion` INTEGER, `operatingZone` TEXT NOT NULL, `vehiclePlateNumber` TEXT, `vehiclePlateJurisdiction` TEXT, `trailerPlateNumbers` TEXT, `trailerPlateJurisdictions` TEXT, `odometer` REAL, `odometerMeasurementUnit` TEXT, `completedWithoutMechanicSignature` INTEGER NOT NULL, `reporterDriverName` TEXT NOT NULL, `companyName` TEXT NOT NULL, `reporter_driverId` INTEGER NOT NULL, `reporter_name` TEXT NOT NULL, `reporter_dateTime` INTEGER NOT NULL, `reporter_photoId` TEXT NOT NULL, `reviewer_driverId` INTEGER, `reviewer_name` TEXT, `reviewer_dateTime` INTEGER, `reviewer_photoId` TEXT, `mechanic_name` TEXT, `mechanic_correctiveAction` TEXT, `mechanic_dateTime` INTEGER, `mechanic_photoId` TEXT, PRIMARY KEY(`uuid`), FOREIGN KEY(`companyId`) REFERENCES `Company`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
                // Serves the cascade from Company on companyId.
                connection.execSQL("CREATE INDEX IF NOT EXISTS `index_DvirInspectionEntity_companyId` ON `DvirInspectionEntity` (`companyId`)")
                // Has two cascading parents: deleting either its inspection or its DvirDefectType
                // row deletes the defect. Because DvirDefectType is a parent, reloading that table
                // by deleting rows also removes every defect that referred to them.
                connection.execSQL("CREATE TABLE IF NOT EXISTS `DvirDefectEntity` (`uuid` TEXT NOT NULL, `inspectionId` TEXT NOT NULL, `defectTypeId` INTEGER NOT NULL, `remarks` TEXT, `requireCorrection` INTEGER NOT NULL, `severity` TEXT NOT NULL, PRIMARY KEY(`uuid`), FOREIGN KEY(`inspectionId`) REFERENCES `DvirInspectionEntity`(`uuid`) ON UPDATE NO ACTION ON DELETE CASCADE , FOREIGN KEY(`defectTypeId`) REFERENCES `DvirDefectType`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
                // Serves the cascade from DvirDefectEntity's inspection parent.
                connection.execSQL("CREATE INDEX IF NOT EXISTS `index_DvirDefectEntity_inspectionId` ON `DvirDefectEntity` (`inspectionId`)")
                // Serves the cascade from DvirDefectType.
                connection.execSQL("CREATE INDEX IF NOT EXISTS `index_DvirDefectEntity_defectTypeId` ON `DvirDefectEntity` (`defectTypeId`)")
                // Has no foreign keys, so deleting a defect or an inspection never removes a
                // photo. DvirDefectImage points here, so deleting a photo removes its image links,
                // while deleting a link leaves the photo.
                connection.execSQL("CREATE TABLE IF NOT EXISTS `DvirPhoto` (`uuid` TEXT NOT NULL, `localLink` TEXT, `dateTime` INTEGER NOT NULL, `webLink` TEXT, PRIMARY KEY(`uuid`))")
                // Each note needs an existing inspection and is deleted with it. All columns are
                // NOT NULL.
                connection.execSQL("CREATE TABLE IF NOT EXISTS `DvirInspectionNote` (`uuid` TEXT NOT NULL, `inspectionId` TEXT NOT NULL, `reporterName` TEXT NOT NULL, `reporterRole` TEXT NOT NULL, `dateTime` INTEGER NOT NULL, `note` TEXT NOT NULL, PRIMARY KEY(`uuid`), FOREIGN KEY(`inspectionId`) REFERENCES `DvirInspectionEntity`(`uuid`) ON UPDATE NO ACTION ON DELETE CASCADE )")
                // Serves the cascade from DvirInspectionEntity.
                connection.execSQL("CREATE INDEX IF NOT EXISTS `index_DvirInspectionNote_inspectionId` ON `DvirInspectionNote` (`inspectionId`)")
                // Parent of DvirDefectEntity through defectTypeId, with ON DELETE CASCADE, so
                // deleting a type deletes its defects.
                connection.execSQL("CREATE TABLE IF NOT EXISTS `DvirDefectType` (`id` INTEGER NOT NULL, `name` TEXT NOT NULL, `category` TEXT NOT NULL, `isOther` INTEGER NOT NULL, `sortOrder` INTEGER NOT NULL, PRIMARY KEY(`id`))")
                // A link row with its own AUTOINCREMENT id rather than a key on (defectId,
                // photoId), so nothing stops the same pair from being stored twice. The link goes
                // away when either its photo or its defect is deleted.
                connection.execSQL("CREATE TABLE IF NOT EXISTS `DvirDefectImage` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `defectId` TEXT NOT NULL, `photoId` TEXT NOT NULL, FOREIGN KEY(`photoId`) REFERENCES `DvirPhoto`(`uuid`) ON UPDATE NO ACTION ON DELETE CASCADE , FOREIGN KEY(`defectId`) REFERENCES `DvirDefectEntity`(`uuid`) ON UPDATE NO ACTION ON DELETE CASCADE )")
                // Serves the cascade from DvirPhoto.
                connection.execSQL("CREATE INDEX IF NOT EXISTS `index_DvirDefectImage_photoId` ON `DvirDefectImage` (`photoId`)")
                // Serves the cascade from DvirDefectEntity.
                connection.execSQL("CREATE INDEX IF NOT EXISTS `index_DvirDefectImage_defectId` ON `DvirDefectImage` (`defectId`)")
                // Keyed by createdAt alone, so two entries with the same createdAt value conflict
                // even for different drivers. Entries are deleted with their DriverInfo row, not
                // with a DriverInCompany pair.
                connection.execSQL("CREATE TABLE IF NOT EXISTS `DvirSearchHistoryEntity` (`createdAt` INTEGER NOT NULL, `driverId` INTEGER NOT NULL, `text` TEXT NOT NULL, PRIMARY KEY(`createdAt`), FOREIGN KEY(`driverId`) REFERENCES `DriverInfo`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
                // Serves the cascade from DriverInfo on driverId.
                connection.execSQL("CREATE INDEX IF NOT EXISTS `index_DvirSearchHistoryEntity_driverId` ON `DvirSearchHistoryEntity` (`driverId`)")
                // companyId is both the primary key and the foreign key, so each company holds at
                // most one row, which is deleted with the company.
                connection.execSQL("CREATE TABLE IF NOT EXISTS `DvirLastVehicleDataEntity` (`companyId` INTEGER NOT NULL, `cmvNumber` TEXT NOT NULL, `vehiclePlateNumber` TEXT, `vehiclePlateJurisdiction` TEXT, `trailerPlateNumbers` TEXT, `trailerPlateJurisdictions` TEXT, `trailerIds` TEXT, PRIMARY KEY(`companyId`), FOREIGN KEY(`companyId`) REFERENCES `Company`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
                // Four NOT NULL columns, keyed by id, with no links to other tables.
                connection.execSQL("CREATE TABLE IF NOT EXISTS `ReleaseNote` (`id` INTEGER NOT NULL, `versionName` TEXT NOT NULL, `note` TEXT NOT NULL, `sortOrder` INTEGER NOT NULL, PRIMARY KEY(`id`))")
                // The pair (autoAgentId, companyId) is the key, so the same autoAgentId may belong
                // to several companies but only once each. Rows are deleted with their company.
                connection.execSQL("CREATE TABLE IF NOT EXISTS `CompanyAutoAgent` (`autoAgentId` TEXT NOT NULL, `companyId` INTEGER NOT NULL, PRIMARY KEY(`autoAgentId`, `companyId`), FOREIGN KEY(`companyId`) REFERENCES `Company`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
                // The primary key leads with autoAgentId, so this index on companyId is what
                // serves the cascade from Company.
                connection.execSQL("CREATE INDEX IF NOT EXISTS `index_CompanyAutoAgent_companyId` ON `CompanyAutoAgent` (`companyId`)")
                // Keyed by the TEXT column key. With no foreign keys, clearing drivers or
                // companies leaves these rows in place.
                connection.execSQL("CREATE TABLE IF NOT EXISTS `FuelVendorHistory` (`key` TEXT NOT NULL, `modifyAt` INTEGER NOT NULL, `fuelVendorName` TEXT NOT NULL, PRIMARY KEY(`key`))")
                // Keyed by (driverId, companyId, _datetime), so a pair holds at most one row per
                // timestamp value. logId is a plain integer with no foreign key to Log, so
                // deleting a log leaves the notification, while deleting the driver pair removes
                // it.
                connection.execSQL("CREATE TABLE IF NOT EXISTS `DrivingSwitchedNotificationEntity` (`driverId` INTEGER NOT NULL, `companyId` INTEGER NOT NULL, `_datetime` INTEGER NOT NULL, `logId` INTEGER NOT NULL, PRIMARY KEY(`driverId`, `companyId`, `_datetime`), FOREIGN KEY(`driverId`, `companyId`) REFERENCES `DriverInCompany`(`id`, `companyId`) ON UPDATE NO ACTION ON DELETE CASCADE )")
                // onValidateSchema lists this index, so removing it from the live table would make
                // validation fail, even though the primary key starts with the same two columns.
                connection.execSQL("CREATE INDEX IF NOT EXISTS `index_DrivingSwitchedNotificationEntity_driverId_companyId` ON `DrivingSwitchedNotificationEntity` (`driverId`, `companyId`)")
                // AUTOINCREMENT ids, with each row tied to a driver pair and deleted with it.
                connection.execSQL("CREATE TABLE IF NOT EXISTS `CommonNotificationEntity` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `type` TEXT NOT NULL, `driverId` INTEGER NOT NULL, `companyId` INTEGER NOT NULL, `_datetime` INTEGER NOT NULL, FOREIGN KEY(`driverId`, `companyId`) REFERENCES `DriverInCompany`(`id`, `companyId`) ON UPDATE NO ACTION ON DELETE CASCADE )")
                // Serves the cascade from DriverInCompany and lookups by driver pair.
                connection.execSQL("CREATE INDEX IF NOT EXISTS `index_CommonNotificationEntity_driverId_companyId` ON `CommonNotificationEntity` (`driverId`, `companyId`)")
                // The same id, name and description shape as RestartRule, kept in a separate
                // table.
                connection.execSQL("CREATE TABLE IF NOT EXISTS `CanadaRestartRule` (`id` INTEGER NOT NULL, `name` TEXT NOT NULL, `description` TEXT, PRIMARY KEY(`id`))")
                // Like CycleRule but without isFederal. No foreign key points here.
                connection.execSQL("CREATE TABLE IF NOT EXISTS `CanadaCycleRule` (`id` INTEGER NOT NULL, `name` TEXT NOT NULL, `description` TEXT, `cycleDayCount` INTEGER NOT NULL, PRIMARY KEY(`id`))")
                // Columns with the offDutyInPeriod_, onDutyInPeriod_, singleDrivingSb_ and
                // teamDrivingSb_ prefixes are all NOT NULL, while every onDutySinceOffDuty_,
                // dailyParameters_ and deferralParameters_ column accepts null. cycleRuleId and
                // restartRuleId have no foreign keys, so SQLite does not check them against
                // CanadaCycleRule or CanadaRestartRule.
                connection.execSQL("CREATE TABLE IF NOT EXISTS `CanadaHosRules` (`id` INTEGER NOT NULL, `cycleRuleId` INTEGER NOT NULL, `restartRuleId` INTEGER NOT NULL, `HOSTypeValue` TEXT NOT NULL, `operatingZone` TEXT NOT NULL, `shiftResetInterval` INTEGER NOT NULL, `mandatoryDriving` INTEGER NOT NULL, `mandatoryOnDuty` INTEGER NOT NULL, `mandatoryAnyStatus` INTEGER NOT NULL, `cycleRestartInterval` INTEGER NOT NULL, `offDutyInPeriod_offDutyDuration` INTEGER NOT NULL, `offDutyInPeriod_periodInDays` INTEGER NOT NULL, `onDutyInPeriod_onDutyLimit` INTEGER NOT NULL, `onDutyInPeriod_periodInDays` INTEGER NOT NULL, `onDutySinceOffDuty_offDutyDuration` INTEGER, `onDutySinceOffDuty_onDutyLimit` INTEGER, `singleDrivingSb_hasOnDutyLimit` INTEGER NOT NULL, `singleDrivingSb_minimalSb` INTEGER NOT NULL, `singleDrivingSb_requiredSb` INTEGER NOT NULL, `singleDrivingSb_shiftLimit` INTEGER NOT NULL, `teamDrivingSb_hasOnDutyLimit` INTEGER NOT NULL, `teamDrivingSb_minimalSb` INTEGER NOT NULL, `teamDrivingSb_requiredSb` INTEGER NOT NULL, `teamDrivingSb_shiftLimit` INTEGER NOT NULL, `dailyParameters_dailyDriving` INTEGER, `dailyParameters_dailyOnDuty` INTEGER, `dailyParameters_dailyMinimumOfDuty` INTEGER, `dailyParameters_dailyOffDutyMinimumBlock` INTEGER, `dailyParameters_dailyOffDutySmallInterval` INTEGER, `deferralParameters_limit` INTEGER, `deferralParameters_combinedDrivingLimit` INTEGER, `deferralParameters_combinedOffDuty` INTEGER, PRIMARY KEY(`id`))")
                // Keyed by text id, tied to a driver pair and deleted with it. distanceInPu is NOT
                // NULL, while the start and end odometer and engine-hour columns are nullable, so
                // a session may be stored with any of those readings missing.
                connection.execSQL("CREATE TABLE IF NOT EXISTS `ConnectionSession` (`id` TEXT NOT NULL, `driverId` INTEGER NOT NULL, `companyId` INTEGER NOT NULL, `sourceAppId` TEXT NOT NULL, `vin` TEXT NOT NULL, `distanceInPu` REAL NOT NULL, `startOdometer` REAL, `endOdometer` REAL, `startEngineHours` INTEGER, `endEngineHours` INTEGER, `creationDateTime` INTEGER NOT NULL, `lastUpdateDateTime` INTEGER NOT NULL, `syncState` INTEGER NOT NULL, PRIMARY KEY(`id`), FOREIGN KEY(`driverId`, `companyId`) REFERENCES `DriverInCompany`(`id`, `companyId`) ON UPDATE NO ACTION ON DELETE CASCADE )")
                // A four-column index. A lookup that fixes driverId and companyId can use it and
                // also range over creationDateTime. lastUpdateDateTime only narrows the search
                // once the first three columns are fixed.
                connection.execSQL("CREATE INDEX IF NOT EXISTS `index_ConnectionSession_driverId_companyId_creationDateTime_lastUpdateDateTime` ON `ConnectionSession` (`driverId`, `companyId`, `creationDateTime`, `lastUpdateDateTime`)")
                // Keyed by (driverId, companyId, logId, vin), so one log can list several vehicles
                // but each vin only once. The foreign key reuses the first three key columns
                // against Log, so rows are deleted with their log. No separate index exists; the
                // primary key already starts with those columns.
                connection.execSQL("CREATE TABLE IF NOT EXISTS `VehicleLogData` (`driverId` INTEGER NOT NULL, `companyId` INTEGER NOT NULL, `logId` INTEGER NOT NULL, `vin` TEXT NOT NULL, `vehicleId` TEXT NOT NULL, `isManual` INTEGER NOT NULL, `lastUpdateDateTime` INTEGER NOT NULL, `syncState` INTEGER NOT NULL, PRIMARY KEY(`driverId`, `companyId`, `logId`, `vin`), FOREIGN KEY(`driverId`, `companyId`, `logId`) REFERENCES `Log`(`driverId`, `companyId`, `id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
                // One row per driver pair. deferralEventUuid is nullable. When it names an event,
                // deleting that Event deletes this whole row (CASCADE), not just the reference.
                connection.execSQL("CREATE TABLE IF NOT EXISTS `PrevLogData` (`driverId` INTEGER NOT NULL, `companyId` INTEGER NOT NULL, `date` INTEGER NOT NULL, `operatingZone` TEXT NOT NULL, `canadianCycleCode` INTEGER, `deferralEventUuid` TEXT, PRIMARY KEY(`driverId`, `companyId`), FOREIGN KEY(`driverId`, `companyId`) REFERENCES `DriverInCompany`(`id`, `companyId`) ON UPDATE NO ACTION ON DELETE CASCADE , FOREIGN KEY(`deferralEventUuid`) REFERENCES `Event`(`uuid`) ON UPDATE NO ACTION ON DELETE CASCADE )")
                // Serves the cascade from Event on deferralEventUuid.
                connection.execSQL("CREATE INDEX IF NOT EXISTS `index_PrevLogData_deferralEventUuid` ON `PrevLogData` (`deferralEventUuid`)")
                // Keyed by uuid with no foreign keys in or out. EldVehicle.photoUuid is not
                // declared as a key into this table.
                connection.execSQL("CREATE TABLE IF NOT EXISTS `Photo` (`uuid` TEXT NOT NULL, `_dateTime` INTEGER NOT NULL, `link` TEXT NOT NULL, PRIMARY KEY(`uuid`))")
                // id is the key, and every dw_ column except dw_maxProgramVersion is NOT NULL.
                // Deleting the company deletes the vehicle, and through the vehicle its
                // PridatraCredential and EldVehicleTransponder rows.
                connection.execSQL("CREATE TABLE IF NOT EXISTS `EldVehicle` (`id` INTEGER NOT NULL, `companyId` INTEGER NOT NULL, `fleetManagerProvidedCmvNumber` TEXT, `vin` TEXT NOT NULL, `isUsingCvor` INTEGER NOT NULL, `licensePlateNumber` TEXT, `licensePlateJurisdiction` INTEGER, `photoUuid` TEXT, `dw_isDataRequired` INTEGER NOT NULL, `dw_hasPendingBypassRequest` INTEGER NOT NULL, `dw_subscriptionStatusInPridatra` TEXT NOT NULL, `dw_subscriptionStatusFM` TEXT NOT NULL, `dw_maxProgramVersion` INTEGER, PRIMARY KEY(`id`), FOREIGN KEY(`companyId`) REFERENCES `Company`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
                connection.execSQL("CREATE INDEX IF NOT EXISTS `index_EldVehicle_companyId` ON `EldVehicle` (`companyId`)")
                // A non-unique index on vin alone, so lookups by vin across companies need not
                // scan the table.
                connection.execSQL("CREATE INDEX IF NOT EXISTS `index_EldVehicle_vin` ON `EldVehicle` (`vin`)")
                // The only unique index in the schema. For example, inserting companyId 3 with vin
                // X twice fails with a constraint error, while companyId 3 and companyId 4 may
                // each have vin X.
                connection.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_EldVehicle_companyId_vin` ON `EldVehicle` (`companyId`, `vin`)")
                // Keyed by (companyId, driverId, eldVehicleId), so each trio holds one credential.
                // The foreign key lists driverId before companyId to pair with DriverInCompany's
                // (id, companyId). Deleting the driver pair or the vehicle deletes the credential.
                connection.execSQL("CREATE TABLE IF NOT EXISTS `PridatraCredential` (`companyId` INTEGER NOT NULL, `driverId` INTEGER NOT NULL, `eldVehicleId` INTEGER NOT NULL, `credentialId` TEXT NOT NULL, `credentialToken` TEXT NOT NULL, `expireDateTime` INTEGER NOT NULL, `resellerId` TEXT NOT NULL, `idSuffix` TEXT, PRIMARY KEY(`companyId`, `driverId`, `eldVehicleId`), FOREIGN KEY(`driverId`, `companyId`) REFERENCES `DriverInCompany`(`id`, `companyId`) ON UPDATE NO ACTION ON DELETE CASCADE , FOREIGN KEY(`eldVehicleId`) REFERENCES `EldVehicle`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
                // Serves the cascade from EldVehicle, since the primary key leads with companyId.
                connection.execSQL("CREATE INDEX IF NOT EXISTS `index_PridatraCredential_eldVehicleId` ON `PridatraCredential` (`eldVehicleId`)")
                // Serves the cascade from DriverInCompany in the foreign key's column order.
                connection.execSQL("CREATE INDEX IF NOT EXISTS `index_PridatraCredential_driverId_companyId` ON `PridatraCredential` (`driverId`, `companyId`)")
                // A lookup table keyed by id, with NOT NULL name and sortOrder.
                connection.execSQL("CREATE TABLE IF NOT EXISTS `Transponder` (`id` INTEGER NOT NULL, `name` TEXT NOT NULL, `sortOrder` INTEGER NOT NULL, PRIMARY KEY(`id`))")
                // A join between vehicles and transponders keyed by the pair, so each link exists
                // at most once. Deleting either side deletes the link.
                connection.execSQL("CREATE TABLE IF NOT EXISTS `EldVehicleTransponder` (`eldVehicleId` INTEGER NOT NULL, `transponderId` INTEGER NOT NULL, PRIMARY KEY(`eldVehicleId`, `transponderId`), FOREIGN KEY(`eldVehicleId`) REFERENCES `EldVehicle`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE , FOREIGN KEY(`transponderId`) REFERENCES `Transponder`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
                // Each side of the join gets its own index, so a delete in either parent table can
                // find its links.
                connection.execSQL("CREATE INDEX IF NOT EXISTS `index_EldVehicleTransponder_eldVehicleId` ON `EldVehicleTransponder` (`eldVehicleId`)")
                connection.execSQL("CREATE INDEX IF NOT EXISTS `index_EldVehicleTransponder_transponderId` ON `EldVehicleTransponder` (`transponderId`)")
                // The same shape as Transponder. No foreign key points here.
                connection.execSQL("CREATE TABLE IF NOT EXISTS `PridatraProgram` (`id` INTEGER NOT NULL, `name` TEXT NOT NULL, `sortOrder` INTEGER NOT NULL, PRIMARY KEY(`id`))")
                // id is supplied by the writer, not assigned with AUTOINCREMENT. isAccepted and
                // isRead are NOT NULL integers. Rows are deleted with their driver pair.
                connection.execSQL("CREATE TABLE IF NOT EXISTS `BypassRequestNotification` (`id` INTEGER NOT NULL, `driverId` INTEGER NOT NULL, `companyId` INTEGER NOT NULL, `_datetime` INTEGER NOT NULL, `isAccepted` INTEGER NOT NULL, `vin` TEXT NOT NULL, `companyName` TEXT NOT NULL, `isRead` INTEGER NOT NULL, PRIMARY KEY(`id`), FOREIGN KEY(`driverId`, `companyId`) REFERENCES `DriverInCompany`(`id`, `companyId`) ON UPDATE NO ACTION ON DELETE CASCADE )")
                // Serves the cascade from DriverInCompany.
                connection.execSQL("CREATE INDEX IF NOT EXISTS `index_BypassRequestNotification_driverId_companyId` ON `BypassRequestNotification` (`driverId`, `companyId`)")
                // codriverId is NOT NULL but has no foreign key, so only the deletion of the
                // owning driver pair removes the session. firstName and lastName are the only
                // nullable columns.
                connection.execSQL("CREATE TABLE IF NOT EXISTS `CoDriverSession` (`id` TEXT NOT NULL, `driverId` INTEGER NOT NULL, `companyId` INTEGER NOT NULL, `codriverId` INTEGER NOT NULL, `sourceAppId` TEXT NOT NULL, `creationDateTime` INTEGER NOT NULL, `lastUpdateDateTime` INTEGER NOT NULL, `firstName` TEXT, `lastName` TEXT, `email` TEXT NOT NULL, `eldUserName` TEXT NOT NULL, `syncState` INTEGER NOT NULL, PRIMARY KEY(`id`), FOREIGN KEY(`driverId`, `companyId`) REFERENCES `DriverInCompany`(`id`, `companyId`) ON UPDATE NO ACTION ON DELETE CASCADE )")
                connection.execSQL("CREATE INDEX IF NOT EXISTS `index_CoDriverSession_driverId_companyId` ON `CoDriverSession` (`driverId`, `companyId`)")
                // Keyed by id, with six NOT NULL columns. Rows are deleted with their driver pair.
                connection.execSQL("CREATE TABLE IF NOT EXISTS `ChangeLogStartTime` (`id` INTEGER NOT NULL, `requestDateTime` INTEGER NOT NULL, `driverId` INTEGER NOT NULL, `companyId` INTEGER NOT NULL, `logStartTime` INTEGER NOT NULL, `nearestLogStartDateTime` INTEGER NOT NULL, PRIMARY KEY(`id`), FOREIGN KEY(`driverId`, `companyId`) REFERENCES `DriverInCompany`(`id`, `companyId`) ON UPDATE NO ACTION ON DELETE CASCADE )")
                // Serves the cascade from DriverInCompany.
                connection.execSQL("CREATE INDEX IF NOT EXISTS `index_ChangeLogStartTime_driverId_companyId` ON `ChangeLogStartTime` (`driverId`, `companyId`)")
                // Created outside the entity list. dropAllTables, clearAllTables and
                // onValidateSchema do not name it, so none of them touches it.
                connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
                // INSERT OR REPLACE on a fixed id keeps exactly one row, so running
                // createAllTables again rewrites the stored value instead of adding a second row.
                connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'acff07c6cf26e2ed349c3a27b5229a77')")
            }

            /**
             * Drops the same 57 tables that createAllTables makes, in the same order. IF EXISTS
             * turns a table that is already gone into a no-op rather than an error. SQLite removes
             * each table's indices with it, so no DROP INDEX is needed. room_master_table is not
             * in this list.
             */
            override fun dropAllTables(connection: SQLiteConnection) {
                connection.execSQL("DROP TABLE IF EXISTS `DriverInCompany`")
                connection.execSQL("DROP TABLE IF EXISTS `DriverInfo`")
                connection.execSQL("DROP TABLE IF EXISTS `Company`")
                connection.execSQL("DROP TABLE IF EXISTS `Event`")
                connection.execSQL("DROP TABLE IF EXISTS `Log`")
                connection.execSQL("DROP TABLE IF EXISTS `Document`")
                connection.execSQL("DROP TABLE IF EXISTS `EditSuggestion`")
                connection.execSQL("DROP TABLE IF EXISTS `Chat`")
                connection.execSQL("DROP TABLE IF EXISTS `ChatMessage`")
                connection.execSQL("DROP TABLE IF EXISTS `CargoType`")
                connection.execSQL("DROP TABLE IF EXISTS `RestartRule`")
                connection.execSQL("DROP TABLE IF EXISTS `LicensingState`")
                connection.execSQL("DROP TABLE IF EXISTS `CarConnection`")
                connection.execSQL("DROP TABLE IF EXISTS `CycleRule`")
                connection.execSQL("DROP TABLE IF EXISTS `Timezone`")
                connection.execSQL("DROP TABLE IF EXISTS `TimezoneRule`")
                connection.execSQL("DROP TABLE IF EXISTS `EventEdition`")
                connection.execSQL("DROP TABLE IF EXISTS `GeographicName`")
                connection.execSQL("DROP TABLE IF EXISTS `UsaHosRules`")
                connection.execSQL("DROP TABLE IF EXISTS `MotionEntry`")
                connection.execSQL("DROP TABLE IF EXISTS `PositionEntry`")
                connection.execSQL("DROP TABLE IF EXISTS `VehicleLocationData`")
                connection.execSQL("DROP TABLE IF EXISTS `Currency`")
                connection.execSQL("DROP TABLE IF EXISTS `FuelReceipt`")
                connection.execSQL("DROP TABLE IF EXISTS `FuelType`")
                connection.execSQL("DROP TABLE IF EXISTS `Jurisdiction`")
                connection.execSQL("DROP TABLE IF EXISTS `VolumeUnit`")
                connection.execSQL("DROP TABLE IF EXISTS `IftaPoint`")
                connection.execSQL("DROP TABLE IF EXISTS `IftaDriverInfo`")
                connection.execSQL("DROP TABLE IF EXISTS `DvirInspectionEntity`")
                connection.execSQL("DROP TABLE IF EXISTS `DvirDefectEntity`")
                connection.execSQL("DROP TABLE IF EXISTS `DvirPhoto`")
                connection.execSQL("DROP TABLE IF EXISTS `DvirInspectionNote`")
                connection.execSQL("DROP TABLE IF EXISTS `DvirDefectType`")
                connection.execSQL("DROP TABLE IF EXISTS `DvirDefectImage`")
                connection.execSQL("DROP TABLE IF EXISTS `DvirSearchHistoryEntity`")
                connection.execSQL("DROP TABLE IF EXISTS `DvirLastVehicleDataEntity`")
                connection.execSQL("DROP TABLE IF EXISTS `ReleaseNote`")
                connection.execSQL("DROP TABLE IF EXISTS `CompanyAutoAgent`")
                connection.execSQL("DROP TABLE IF EXISTS `FuelVendorHistory`")
                connection.execSQL("DROP TABLE IF EXISTS `DrivingSwitchedNotificationEntity`")
                connection.execSQL("DROP TABLE IF EXISTS `CommonNotificationEntity`")
                connection.execSQL("DROP TABLE IF EXISTS `CanadaRestartRule`")
                connection.execSQL("DROP TABLE IF EXISTS `CanadaCycleRule`")
                connection.execSQL("DROP TABLE IF EXISTS `CanadaHosRules`")
                connection.execSQL("DROP TABLE IF EXISTS `ConnectionSession`")
                connection.execSQL("DROP TABLE IF EXISTS `VehicleLogData`")
                connection.execSQL("DROP TABLE IF EXISTS `PrevLogData`")
                connection.execSQL("DROP TABLE IF EXISTS `Photo`")
                connection.execSQL("DROP TABLE IF EXISTS `EldVehicle`")
                connection.execSQL("DROP TABLE IF EXISTS `PridatraCredential`")
                connection.execSQL("DROP TABLE IF EXISTS `Transponder`")
                connection.execSQL("DROP TABLE IF EXISTS `EldVehicleTransponder`")
                connection.execSQL("DROP TABLE IF EXISTS `PridatraProgram`")
                connection.execSQL("DROP TABLE IF EXISTS `BypassRequestNotification`")
                connection.execSQL("DROP TABLE IF EXISTS `CoDriverSession`")
                connection.execSQL("DROP TABLE IF EXISTS `ChangeLogStartTime`")
            }

            /**
             * Empty: nothing is seeded after createAllTables, so lookup tables such as Timezone,
             * LicensingState, DvirDefectType and Currency start with no rows on a new file.
             */
            override fun onCreate(connection: SQLiteConnection) {
            }

            /**
             * Turns on foreign key enforcement before the invalidation tracker is set up on it.
             * SQLite leaves foreign keys off per connection by default, so every CASCADE, SET NULL
             * and deferred rule above depends on this line.
             */
            override fun onOpen(connection: SQLiteConnection) {
                connection.execSQL("PRAGMA foreign_keys = ON")
                internalInitInvalidationTracker(connection)
            }

            /**
             * Empty: nothing runs after migrations finish, so any data fix-up that goes with a
             * schema change has to happen inside the migration itself.
             */
            override fun onPostMigrate(connection: SQLiteConnection) {
            }

            /**
             * Forwards the connection to dropFtsSyncTriggers and does nothing else.
             */
            override fun onPreMigrate(connection: SQLiteConnection) {
                dropFtsSyncTriggers(connection)
            }

            /**
             * Checks tables one at a time in createAllTables order. For each table it builds the
             * expected columns, foreign keys and indices, reads the live ones with TableInfo.read,
             * and compares the two with equals. The first mismatch returns a failed result
             * carrying both descriptions, and the tables after it are not checked in that call.
             * Only when all 57 match does control reach the success result at the end.
             */
            override fun onValidateSchema(connection: SQLiteConnection): RoomOpenDelegate.ValidationResult {
                // Column arguments are name, type, notNull, primary key position, default value
                // and origin. The position counts from 1 within the key and is 0 for other
                // columns: id is 1 and companyId is 2, matching PRIMARY KEY(`id`, `companyId`).
                val _columnsDriverInCompany: MutableMap<String, TableInfo.Column> = mutableMapOf()
                _columnsDriverInCompany.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsDriverInCompany.put("companyId", TableInfo.Column("companyId", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsDriverInCompany.put("registrationDate", TableInfo.Column("registrationDate", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsDriverInCompany.put("isExemptEnabled", TableInfo.Column("isExemptEnabled", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsDriverInCompany.put("isPersonalUseAuthorized", TableInfo.Column("isPersonalUseAuthorized", "INTEGER", true, 0, null,
                        TableInfo.CREATED_FROM_ENTITY))
                _columnsDriverInCompany.put("isYardMovesAuthorized", TableInfo.Column("isYardMovesAuthorized", "INTEGER", true, 0, null,
                        TableInfo.CREATED_FROM_ENTITY))
                // usaHosRuleId and canadaHosRuleId are the only nullable columns of
                // DriverInCompany, matching the missing NOT NULL in its CREATE statement.
                _columnsDriverInCompany.put("usaHosRuleId", TableInfo.Column("usaHosRuleId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsDriverInCompany.put("canadaHosRuleId", TableInfo.Column("canadaHosRuleId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsDriverInCompany.put("eldUserName", TableInfo.Column("eldUserName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                val _foreignKeysDriverInCompany: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
                // ForeignKey arguments are parent table, ON DELETE action, ON UPDATE action, child
                // columns and parent columns, in that order. None of them describes DEFERRABLE, so
                // deferral on other tables' keys is not part of this comparison.
                _foreignKeysDriverInCompany.add(TableInfo.ForeignKey("DriverInfo", "CASCADE", "NO ACTION", listOf("id"), listOf("id")))
                _foreignKeysDriverInCompany.add(TableInfo.ForeignKey("Company", "CASCADE", "NO ACTION", listOf("companyId"), listOf("id")))
                val _indicesDriverInCompany: MutableSet<TableInfo.Index> = mutableSetOf()
                // Index arguments are name, unique flag, columns and per-column sort order. ASC
                // matches the CREATE INDEX statement, which gives no order.
                _indicesDriverInCompany.add(TableInfo.Index("index_DriverInCompany_companyId", false, listOf("companyId"), listOf("ASC")))
                val _infoDriverInCompany: TableInfo = TableInfo("DriverInCompany", _columnsDriverInCompany, _foreignKeysDriverInCompany,
                        _indicesDriverInCompany)
                // Reads the live table's columns, foreign keys and indices through this
                // connection. A table that is missing or was altered yields a description that
                // differs from the expected one.
                val _existingDriverInCompany: TableInfo = TableInfo.read(connection, "DriverInCompany")
                if (!_infoDriverInCompany.equals(_existingDriverInCompany)) {
                    // The message names the table, then the entity class in parentheses, then both
                    // descriptions. Returning here skips every table after this one.
                    return RoomOpenDelegate.ValidationResult(false,
                            "DriverInCompany(com.galdanor.eld.repository.entity.DriverInCompanyEntity).\n Expected:\n"
                            + _infoDriverInCompany + "\n Found:\n" + _existingDriverInCompany)
                }
                // DriverInfo: id alone is the key, at position 1. firstName, lastName, phone and
                // photoId are the nullable columns. No foreign keys or indices are expected, and
                // the empty sets still have to match the live table.
                val _columnsDriverInfo: MutableMap<String, TableInfo.Column> = mutableMapOf()
                _columnsDriverInfo.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsDriverInfo.put("firstName", TableInfo.Column("firstName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsDriverInfo.put("lastName", TableInfo.Column("lastName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsDriverInfo.put("email", TableInfo.Column("email", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsDriverInfo.put("phone", TableInfo.Column("phone", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsDriverInfo.put("photoId", TableInfo.Column("photoId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsDriverInfo.put("licensingStateId", TableInfo.Column("licensingStateId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsDriverInfo.put("licenseNumber", TableInfo.Column("licenseNumber", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsDriverInfo.put("measurementSystem", TableInfo.Column("measurementSystem", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsDriverInfo.put("operatingZone", TableInfo.Column("operatingZone", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsDriverInfo.put("termsAndConditionsAcceptedVersion", TableInfo.Column("termsAndConditionsAcceptedVersion", "INTEGER", true, 0, null,
                        TableInfo.CREATED_FROM_ENTITY))
                _columnsDriverInfo.put("privacyPolicyAcceptedVersion", TableInfo.Column("privacyPolicyAcceptedVersion", "INTEGER", true, 0, null,
                        TableInfo.CREATED_FROM_ENTITY))
                // isDemo is the only column here with an expected default. The text false must
                // equal what SQLite reports for the DEFAULT false in the CREATE statement.
                _columnsDriverInfo.put("isDemo", TableInfo.Column("isDemo", "INTEGER", true, 0, "false", TableInfo.CREATED_FROM_ENTITY))
                val _foreignKeysDriverInfo: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
                val _indicesDriverInfo: MutableSet<TableInfo.Index> = mutableSetOf()
                val _infoDriverInfo: TableInfo = TableInfo("DriverInfo", _columnsDriverInfo, _foreignKeysDriverInfo, _indicesDriverInfo)
                val _existingDriverInfo: TableInfo = TableInfo.read(connection, "DriverInfo")
                if (!_infoDriverInfo.equals(_existingDriverInfo)) {
                    return RoomOpenDelegate.ValidationResult(false,
                            "DriverInfo(com.galdanor.eld.repository.entity.DriverInfo).\n Expected:\n" + _infoDriverInfo
                            + "\n Found:\n" + _existingDriverInfo)
                }
                // Company: 22 columns, one foreign key to Timezone and one index are expected.
                val _columnsCompany: MutableMap<String, TableInfo.Column> = mutableMapOf()
                // notNull is false for id because the CREATE statement omits NOT NULL, even though
                // id is the key at position 1.
                _columnsCompany.put("id", TableInfo.Column("id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsCompany.put("name", TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsCompany.put("phone", TableInfo.Column("phone", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsCompany.put("email", TableInfo.Column("email", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsCompany.put("photoId", TableInfo.Column("photoId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsCompany.put("terminalTimeZoneId", TableInfo.Column("terminalTimeZoneId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsCompany.put("usdot", TableInfo.Column("usdot", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                // The expected default keeps its quotes, 'Active', because SQLite reports a
                // default as written in the CREATE statement; the bare word Active would not
                // match.
                _columnsCompany.put("subscriptionStatus", TableInfo.Column("subscriptionStatus", "TEXT", true, 0, "'Active'",
                        TableInfo.CREATED_FROM_ENTITY))
                _columnsCompany.put("usaCycleRuleId", TableInfo.Column("usaCycleRuleId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsCompany.put("canadaCycleRuleId", TableInfo.Column("canadaCycleRuleId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsCompany.put("operatingInUsa", TableInfo.Column("operatingInUsa", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsCompany.put("operatingInCanada", TableInfo.Column("operatingInCanada", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsCompany.put("cvor", TableInfo.Column("cvor", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsCompany.put("isDemo", TableInfo.Column("isDemo", "INTEGER", true, 0, "false", TableInfo.CREATED_FROM_ENTITY))
                // The pr_adr_ and ht_adr_ groups are nullable throughout, so a company can be
                // stored with neither address group filled in.
                _columnsCompany.put("pr_adr_address", TableInfo.Column("pr_adr_address", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsCompany.put("pr_adr_city", TableInfo.Column("pr_adr_city", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsCompany.put("pr_adr_stateId", TableInfo.Column("pr_adr_stateId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsCompany.put("pr_adr_zipCode", TableInfo.Column("pr_adr_zipCode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsCompany.put("ht_adr_address", TableInfo.Column("ht_adr_address", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsCompany.put("ht_adr_city", TableInfo.Column("ht_adr_city", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsCompany.put("ht_adr_stateId", TableInfo.Column("ht_adr_stateId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsCompany.put("ht_adr_zipCode", TableInfo.Column("ht_adr_zipCode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                val _foreignKeysCompany: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
                // The only foreign key of Company: it cascades from Timezone, and it is the link
                // that lets a Timezone delete reach companies.
                _foreignKeysCompany.add(TableInfo.ForeignKey("Timezone", "CASCADE", "NO ACTION", listOf("terminalTimeZoneId"), listOf("id")))
                val _indicesCompany: MutableSet<TableInfo.Index> = mutableSetOf()
                _indicesCompany.add(TableInfo.Index("index_Company_terminalTimeZoneId", false, listOf("terminalTimeZoneId"), listOf("ASC")))
                val _infoCompany: TableInfo = TableInfo("Company", _columnsCompany, _foreignKeysCompany, _indicesCompany)
                val _existingCompany: TableInfo = TableInfo.read(connection, "Company")
                if (!_infoCompany.equals(_existingCompany)) {
                    return RoomOpenDelegate.ValidationResult(false,
                            "Company(com.galdanor.eld.repository.entity.Company).\n Expected:\n" + _infoCompany + "\n Found:\n"
                            + _existingCompany)
                }
                // Event: uuid is the only key column and is TEXT. companyId and driverId are
                // expected to be nullable, which is what lets an event exist without a driver
                // pair.
                val _columnsEvent: MutableMap<String, TableInfo.Column> = mutableMapOf()
                _columnsEvent.put("uuid", TableInfo.Column("uuid", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsEvent.put("webId", TableInfo.Column("webId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsEvent.put("companyId", TableInfo.Column("companyId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsEvent.put("driverId", TableInfo.Column("driverId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsEvent.put("sourceAppId", TableInfo.Column("sourceAppId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsEvent.put("agentId", TableInfo.Column("agentId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsEvent.put("certificationVersion", TableInfo.Column("certificationVersion", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsEvent.put("certifiedLogId", TableInfo.Column("certifiedLogId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsEvent.put("checksumUsa", TableInfo.Column("checksumUsa", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsEvent.put("checksumCanada", TableInfo.Column("checksumCanada", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsEvent.put("cmvNumber", TableInfo.Column("cmvNumber", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsEvent.put("vin", TableInfo.Column("vin", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsEvent.put("code", TableInfo.Column("code", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsEvent.put("comment", TableInfo.Column("comment", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsEvent.put("commentOriginator", TableInfo.Column("commentOriginator", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsEvent.put("dataDiagnosticIndicator", TableInfo.Column("dataDiagnosticIndicator", "INTEGER", true, 0, null,
                        TableInfo.CREATED_FROM_ENTITY))
                _columnsEvent.put("_datetime", TableInfo.Column("_datetime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsEvent.put("editDateTime", TableInfo.Column("editDateTime", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsEvent.put("distanceSinceLastValidCoordinatesUsa", TableInfo.Column("distanceSinceLastValidCoordinatesUsa", "INTEGER", false, 0, null,
                        TableInfo.CREATED_FROM_ENTITY))
                _columnsEvent.put("distanceSinceLastValidCoordinatesCanada", TableInfo.Column("distanceSinceLastValidCoordinatesCanada", "INTEGER", false, 0,
                        null, TableInfo.CREATED_FROM_ENTITY))
                _columnsEvent.put("latitude", TableInfo.Column("latitude", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsEvent.put("longitude", TableInfo.Column("longitude", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsEvent.put("latitudeLongitudeStatus", TableInfo.Column("latitudeLongitudeStatus", "TEXT", false, 0, null,
                        TableInfo.CREATED_FROM_ENTITY))
                _columnsEvent.put("locationDescription", TableInfo.Column("locationDescription", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsEvent.put("malfunctionDiagnosticCode", TableInfo.Column("malfunctionDiagnosticCode", "TEXT", false, 0, null,
                        TableInfo.CREATED_FROM_ENTITY))
                _columnsEvent.put("malfunctionIndicator", TableInfo.Column("malfunctionIndicator", "INTEGER", true, 0, null,
                        TableInfo.CREATED_FROM_ENTITY))
                _columnsEvent.put("malfunctionDiagnosticDescription", TableInfo.Column("malfunctionDiagnosticDescription", "TEXT", false, 0, null,
                        TableInfo.CREATED_FROM_ENTITY))
                _columnsEvent.put("odometerStart", TableInfo.Column("odometerStart", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsEvent.put("odometerTotal", TableInfo.Column("odometerTotal", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsEvent.put("engineHourStart", TableInfo.Column("engineHourStart", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsEvent.put("engineHourTotal", TableInfo.Column("engineHourTotal", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsEvent.put("origin", TableInfo.Column("origin", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsEvent.put("originator", TableInfo.Column("originator", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsEvent.put("sequenceId", TableInfo.Column("sequenceId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsEvent.put("shippingDocumentNumber", TableInfo.Column("shippingDocumentNumber", "TEXT", false, 0, null,
                        TableInfo.CREATED_FROM_ENTITY))
                _columnsEvent.put("sortPriority", TableInfo.Column("sortPriority", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsEvent.put("status", TableInfo.Column("status", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsEvent.put("syncState", TableInfo.Column("syncState", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsEvent.put("terminalTimeZoneId", TableInfo.Column("terminalTimeZoneId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsEvent.put("trailerNumbers", TableInfo.Column("trailerNumbers", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsEvent.put("type", TableInfo.Column("type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsEvent.put("version", TableInfo.Column("version", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsEvent.put("offDutyTimeDeferred", TableInfo.Column("offDutyTimeDeferred", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsEvent.put("operatingZone", TableInfo.Column("operatingZone", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                // Every ahnr_ column is nullable, so an event can be stored with none of them set.
                _columnsEvent.put("ahnr_relatedLogId", TableInfo.Column("ahnr_relatedLogId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsEvent.put("ahnr_beginningWorkShift", TableInfo.Column("ahnr_beginningWorkShift", "INTEGER", false, 0, null,
                        TableInfo.CREATED_FROM_ENTITY))
                _columnsEvent.put("ahnr_endWorkShift", TableInfo.Column("ahnr_endWorkShift", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsEvent.put("ahnr_loggedInOnDuty", TableInfo.Column("ahnr_loggedInOnDuty", "INTEGER", false, 0, null,
                        TableInfo.CREATED_FROM_ENTITY))
                _columnsEvent.put("ahnr_loggedInOffDuty", TableInfo.Column("ahnr_loggedInOffDuty", "INTEGER", false, 0, null,
                        TableInfo.CREATED_FROM_ENTITY))
                val _foreignKeysEvent: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
                // Composite keys pair columns by position: Event.driverId goes with
                // DriverInCompany.id, and Event.companyId with DriverInCompany.companyId.
                _foreignKeysEvent.add(TableInfo.ForeignKey("DriverInCompany", "CASCADE", "NO ACTION", listOf("driverId", "companyId"), listOf("id",
                        "companyId")))
                _foreignKeysEvent.add(TableInfo.ForeignKey("Timezone", "CASCADE", "NO ACTION", listOf("terminalTimeZoneId"), listOf("id")))
                val _indicesEvent: MutableSet<TableInfo.Index> = mutableSetOf()
                _indicesEvent.add(TableInfo.Index("index_Event_driverId_companyId", false, listOf("driverId", "companyId"), listOf("ASC", "ASC")))
                _indicesEvent.add(TableInfo.Index("index_Event_terminalTimeZoneId", false, listOf("terminalTimeZoneId"), listOf("ASC")))
                val _infoEvent: TableInfo = TableInfo("Event", _columnsEvent, _foreignKeysEvent, _indicesEvent)
                val _existingEvent: TableInfo = TableInfo.read(connection, "Event")
                if (!_infoEvent.equals(_existingEvent)) {
                    return RoomOpenDelegate.ValidationResult(false,
                            "Event(com.galdanor.eld.repository.entity.Event).\n Expected:\n" + _infoEvent + "\n Found:\n" + _existingEvent)
                }
                // Log: the key spans three columns, numbered id 1, driverId 2 and companyId 3 to
                // match PRIMARY KEY(`id`, `driverId`, `companyId`).
                val _columnsLog: MutableMap<String, TableInfo.Column> = mutableMapOf()
                _columnsLog.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsLog.put("driverId", TableInfo.Column("driverId", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsLog.put("companyId", TableInfo.Column("companyId", "INTEGER", true, 3, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsLog.put("webId", TableInfo.Column("webId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsLog.put("startDateTime", TableInfo.Column("startDateTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsLog.put("endDateTime", TableInfo.Column("endDateTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsLog.put("terminalTimeZoneId", TableInfo.Column("terminalTimeZoneId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsLog.put("trailerNumbers", TableInfo.Column("trailerNumbers", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsLog.put("shippingDocumentNumber", TableInfo.Column("shippingDocumentNumber", "TEXT", false, 0, null,
                        TableInfo.CREATED_FROM_ENTITY))
                _columnsLog.put("prevDutyStatusEventId", TableInfo.Column("prevDutyStatusEventId", "TEXT", false, 0, null,
                        TableInfo.CREATED_FROM_ENTITY))
                _columnsLog.put("prevSpecialStatusEventId", TableInfo.Column("prevSpecialStatusEventId", "TEXT", false, 0, null,
                        TableInfo.CREATED_FROM_ENTITY))
                _columnsLog.put("editSuggestionId", TableInfo.Column("editSuggestionId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsLog.put("isCertified", TableInfo.Column("isCertified", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsLog.put("certificationVersion", TableInfo.Column("certificationVersion", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsLog.put("changeVersion", TableInfo.Column("changeVersion", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsLog.put("isSynced", TableInfo.Column("isSynced", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsLog.put("syncTimestamp", TableInfo.Column("syncTimestamp", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsLog.put("logInfoVersion", TableInfo.Column("logInfoVersion", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                val _foreignKeysLog: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
                _foreignKeysLog.add(TableInfo.ForeignKey("DriverInCompany", "CASCADE", "NO ACTION", listOf("driverId", "companyId"), listOf("id",
                        "companyId")))
                // The only SET NULL action in this schema. Every other key here is CASCADE or NO
                // ACTION.
                _foreignKeysLog.add(TableInfo.ForeignKey("EditSuggestion", "SET NULL", "NO ACTION", listOf("editSuggestionId"), listOf("id")))
                _foreignKeysLog.add(TableInfo.ForeignKey("Timezone", "CASCADE", "NO ACTION", listOf("terminalTimeZoneId"), listOf("id")))
                // Both Event keys are NO ACTION on delete. The DEFERRABLE INITIALLY DEFERRED
                // clause from the CREATE statement has no counterpart in these arguments.
                _foreignKeysLog.add(TableInfo.ForeignKey("Event", "NO ACTION", "NO ACTION", listOf("prevDutyStatusEventId"), listOf("uuid")))
                _foreignKeysLog.add(TableInfo.ForeignKey("Event", "NO ACTION", "NO ACTION", listOf("prevSpecialStatusEventId"), listOf("uuid")))
                val _indicesLog: MutableSet<TableInfo.Index> = mutableSetOf()
                // Five Log indices are expected, one for each foreign key column group.
                _indicesLog.add(TableInfo.Index("index_Log_editSuggestionId", false, listOf("editSuggestionId"), listOf("ASC")))
                _indicesLog.add(TableInfo.Index("index_Log_driverId_companyId", false, listOf("driverId", "companyId"), listOf("ASC", "ASC")))
                _indicesLog.add(TableInfo.Index("index_Log_terminalTimeZoneId", false, listOf("terminalTimeZoneId"), listOf("ASC")))
                _indicesLog.add(TableInfo.Index("index_Log_prevDutyStatusEventId", false, listOf("prevDutyStatusEventId"), listOf("ASC")))
                _indicesLog.add(TableInfo.Index("index_Log_prevSpecialStatusEventId", false, listOf("prevSpecialStatusEventId"), listOf("ASC")))
                val _infoLog: TableInfo = TableInfo("Log", _columnsLog, _foreignKeysLog, _indicesLog)
                val _existingLog: TableInfo = TableInfo.read(connection, "Log")
                if (!_infoLog.equals(_existingLog)) {
                    return RoomOpenDelegate.ValidationResult(false,
                            "Log(com.galdanor.eld.repository.entity.LogEntity).\n Expected:\n" + _infoLog + "\n Found:\n"
                            + _existingLog)
                }
                // Document: id is the only key column. driverId, companyId and logId are NOT NULL,
                // so every document must name a log.
                val _columnsDocument: MutableMap<String, TableInfo.Column> = mutableMapOf()
                _columnsDocument.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsDocument.put("driverId", TableInfo.Column("driverId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsDocument.put("companyId", TableInfo.Column("companyId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsDocument.put("logId", TableInfo.Column("logId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsDocument.put("name", TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsDocument.put("creationDate", TableInfo.Column("creationDate", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsDocument.put("size", TableInfo.Column("size", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsDocument.put("url", TableInfo.Column("url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                val _foreignKeysDocument: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
                // Child columns (driverId, companyId, logId) pair by position with Log's
                // (driverId, companyId, id).
                _foreignKeysDocument.add(TableInfo.ForeignKey("Log", "CASCADE", "NO ACTION", listOf("driverId", "companyId", "logId"), listOf("driverId",
                        "companyId", "id")))
                val _indicesDocument: MutableSet<TableInfo.Index> = mutableSetOf()
                _indicesDocument.add(TableInfo.Index("index_Document_driverId_companyId_logId", false, listOf("driverId", "companyId", "logId"),
                        listOf("ASC", "ASC", "ASC")))
                val _infoDocument: TableInfo = TableInfo("Document", _columnsDocument, _foreignKeysDocument, _indicesDocument)
                val _existingDocument: TableInfo = TableInfo.read(connection, "Document")
                if (!_infoDocument.equals(_existingDocument)) {
                    return RoomOpenDelegate.ValidationResult(false,
                            "Document(com.galdanor.eld.repository.entity.Document).\n Expected:\n" + _infoDocument + "\n Found:\n"
                            + _existingDocument)
                }
                // EditSuggestion: id at position 1. Only firstDriverId, secondDriverId and
                // creatorName accept null.
                val _columnsEditSuggestion: MutableMap<String, TableInfo.Column> = mutableMapOf()
                _columnsEditSuggestion.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsEditSuggestion.put("companyId", TableInfo.Column("companyId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsEditSuggestion.put("firstDriverId", TableInfo.Column("firstDriverId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsEditSuggestion.put("secondDriverId", TableInfo.Column("secondDriverId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsEditSuggestion.put("firstDriverAccepted", TableInfo.Column("firstDriverAccepted", "INTEGER", true, 0, null,
                        TableInfo.CREATED_FROM_ENTITY))
                _columnsEditSuggestion.put("secondDriverAccepted", TableInfo.Column("secondDriverAccepted", "INTEGER", true, 0, null,
                        TableInfo.CREATED_FROM_ENTITY))
                _columnsEditSuggestion.put("creatorName", TableInfo.Column("creatorName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsEditSuggestion.put("creatorEldUserId", TableInfo.Column("creatorEldUserId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsEditSuggestion.put("creationDateTime", TableInfo.Column("creationDateTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                val _foreignKeysEditSuggestion: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
                _foreignKeysEditSuggestion.add(TableInfo.ForeignKey("Company", "CASCADE", "NO ACTION", listOf("companyId"), listOf("id")))
                val _indicesEditSuggestion: MutableSet<TableInfo.Index> = mutableSetOf()
                _indicesEditSuggestion.add(TableInfo.Index("index_EditSuggestion_companyId", false, listOf("companyId"), listOf("ASC")))
                val _infoEditSuggestion: TableInfo = TableInfo("EditSuggestion", _columnsEditSuggestion, _foreignKeysEditSuggestion,
                        _indicesEditSuggestion)
                val _existingEditSuggestion: TableInfo = TableInfo.read(connection, "EditSuggestion")
                if (!_infoEditSuggestion.equals(_existingEditSuggestion)) {
                    return RoomOpenDelegate.ValidationResult(false,
                            "EditSuggestion(com.galdanor.eld.repository.entity.EditSuggestion).\n Expected:\n" + _infoEditSuggestion
                            + "\n Found:\n" + _existingEditSuggestion)
                }
                // Chat: id at position 1, with draftText as the only nullable column.
                val _columnsChat: MutableMap<String, TableInfo.Column> = mutableMapOf()
                _columnsChat.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsChat.put("driverId", TableInfo.Column("driverId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsChat.put("companyId", TableInfo.Column("companyId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsChat.put("draftText", TableInfo.Column("draftText", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsChat.put("isLoadingFailed", TableInfo.Column("isLoadingFailed", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsChat.put("isFullyPreloaded", TableInfo.Column("isFullyPreloaded", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsChat.put("fleetManagerName", TableInfo.Column("fleetManagerName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsChat.put("fleetManagerEmail", TableInfo.Column("fleetManagerEmail", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                val _foreignKeysChat: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
                _foreignKeysChat.add(TableInfo.ForeignKey("DriverInCompany", "CASCADE", "NO ACTION", listOf("driverId", "companyId"), listOf("id",
                        "companyId")))
                val _indicesChat: MutableSet<TableInfo.Index> = mutableSetOf()
                _indicesChat.add(TableInfo.Index("index_Chat_driverId_companyId", false, listOf("driverId", "companyId"), listOf("ASC", "ASC")))
                val _infoChat: TableInfo = TableInfo("Chat", _columnsChat, _foreignKeysChat, _indicesChat)
                val _existingChat: TableInfo = TableInfo.read(connection, "Chat")
                if (!_infoChat.equals(_existingChat)) {
                    return RoomOpenDelegate.ValidationResult(false,
                            "Chat(com.galdanor.eld.repository.entity.Chat).\n Expected:\n" + _infoChat + "\n Found:\n" + _existingChat)
                }
                // ChatMessage: localId (TEXT) is the key, and remoteId is the only nullable
                // column.
                val _columnsChatMessage: MutableMap<String, TableInfo.Column> = mutableMapOf()
                _columnsChatMessage.put("localId", TableInfo.Column("localId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsChatMessage.put("remoteId", TableInfo.Column("remoteId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsChatMessage.put("chatId", TableInfo.Column("chatId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsChatMessage.put("isToCustomer", TableInfo.Column("isToCustomer", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsChatMessage.put("_timestamp", TableInfo.Column("_timestamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsChatMessage.put("text", TableInfo.Column("text", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsChatMessage.put("readState", TableInfo.Column("readState", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsChatMessage.put("sendState", TableInfo.Column("sendState", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                val _foreignKeysChatMessage: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
                // The cascade from Chat is the only foreign key, so deleting a chat removes its
                // messages.
                _foreignKeysChatMessage.add(TableInfo.ForeignKey("Chat", "CASCADE", "NO ACTION", listOf("chatId"), listOf("id")))
                val _indicesChatMessage: MutableSet<TableInfo.Index> = mutableSetOf()
                _indicesChatMessage.add(TableInfo.Index("index_ChatMessage_chatId", false, listOf("chatId"), listOf("ASC")))
                val _infoChatMessage: TableInfo = TableInfo("ChatMessage", _columnsChatMessage, _foreignKeysChatMessage, _indicesChatMessage)
                val _existingChatMessage: TableInfo = TableInfo.read(connection, "ChatMessage")
                if (!_infoChatMessage.equals(_existingChatMessage)) {
                    return RoomOpenDelegate.ValidationResult(false,
                            "ChatMessage(com.galdanor.eld.repository.entity.ChatMessage).\n Expected:\n" + _infoChatMessage
                            + "\n Found:\n" + _existingChatMessage)
                }
                // CargoType: an id key, a NOT NULL name and a nullable description, with no keys
                // or indices. RestartRule and CanadaRestartRule below expect the same shape.
                val _columnsCargoType: MutableMap<String, TableInfo.Column> = mutableMapOf()
                _columnsCargoType.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsCargoType.put("name", TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsCargoType.put("description", TableInfo.Column("description", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                val _foreignKeysCargoType: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
                val _indicesCargoType: MutableSet<TableInfo.Index> = mutableSetOf()
                val _infoCargoType: TableInfo = TableInfo("CargoType", _columnsCargoType, _foreignKeysCargoType, _indicesCargoType)
                val _existingCargoType: TableInfo = TableInfo.read(connection, "CargoType")
                if (!_infoCargoType.equals(_existingCargoType)) {
                    return RoomOpenDelegate.ValidationResult(false,
                            "CargoType(com.galdanor.eld.repository.entity.hos.usa.UsaCargoType).\n Expected:\n" + _infoCargoType
                            + "\n Found:\n" + _existingCargoType)
                }
                // RestartRule: the same three columns as CargoType. A mismatch here is reported
                // under the UsaRestartRule class name in the message.
                val _columnsRestartRule: MutableMap<String, TableInfo.Column> = mutableMapOf()
                _columnsRestartRule.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsRestartRule.put("name", TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsRestartRule.put("description", TableInfo.Column("description", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                val _foreignKeysRestartRule: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
                val _indicesRestartRule: MutableSet<TableInfo.Index> = mutableSetOf()
                val _infoRestartRule: TableInfo = TableInfo("RestartRule", _columnsRestartRule, _foreignKeysRestartRule, _indicesRestartRule)
                val _existingRestartRule: TableInfo = TableInfo.read(connection, "RestartRule")
                if (!_infoRestartRule.equals(_existingRestartRule)) {
                    return RoomOpenDelegate.ValidationResult(false,
                            "RestartRule(com.galdanor.eld.repository.entity.hos.usa.UsaRestartRule).\n Expected:\n" + _infoRestartRule
                            + "\n Found:\n" + _existingRestartRule)
                }
                // LicensingState: five columns. The name group is a plain string here because this
                // description holds column names, not SQL.
                val _columnsLicensingState: MutableMap<String, TableInfo.Column> = mutableMapOf()
                _columnsLicensingState.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsLicensingState.put("name", TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsLicensingState.put("description", TableInfo.Column("description", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsLicensingState.put("group", TableInfo.Column("group", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsLicensingState.put("groupSortOrder", TableInfo.Column("groupSortOrder", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                val _foreignKeysLicensingState: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
                val _indicesLicensingState: MutableSet<TableInfo.Index> = mutableSetOf()
                val _infoLicensingState: TableInfo = TableInfo("LicensingState", _columnsLicensingState, _foreignKeysLicensingState, _indicesLicensingState)
                val _existingLicensingState: TableInfo = TableInfo.read(connection, "LicensingState")
                if (!_infoLicensingState.equals(_existingLicensingState)) {
                    return RoomOpenDelegate.ValidationResult(false,
                            "LicensingState(com.galdanor.eld.repository.entity.LicensingState).\n Expected:\n" + _infoLicensingState
                            + "\n Found:\n" + _existingLicensingState)
                }
                // CarConnection: only id and connectionDate must be set. driverId, companyId,
                // autoAgentId, vin, cmvNumber and trailerNumbers are all expected to be nullable.
                val _columnsCarConnection: MutableMap<String, TableInfo.Column> = mutableMapOf()
                // No argument carries AUTOINCREMENT, so only id's type, NOT NULL flag and key
                // position are compared.
                _columnsCarConnection.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsCarConnection.put("driverId", TableInfo.Column("driverId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsCarConnection.put("companyId", TableInfo.Column("companyId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsCarConnection.put("connectionDate", TableInfo.Column("connectionDate", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsCarConnection.put("autoAgentId", TableInfo.Column("autoAgentId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsCarConnection.put("vin", TableInfo.Column("vin", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsCarConnection.put("cmvNumber", TableInfo.Column("cmvNumber", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsCarConnection.put("trailerNumbers", TableInfo.Column("trailerNumbers", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                val _foreignKeysCarConnection: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
                _foreignKeysCarConnection.add(TableInfo.ForeignKey("DriverInCompany", "CASCADE", "NO ACTION", listOf("driverId", "companyId"), listOf("id",
                        "companyId")))
                val _indicesCarConnection: MutableSet<TableInfo.Index> = mutableSetOf()
                _indicesCarConnection.add(TableInfo.Index("index_CarConnection_driverId_companyId", false, listOf("driverId", "companyId"),
                        listOf("ASC", "ASC")))
                val _infoCarConnection: TableInfo = TableInfo("CarConnection", _columnsCarConnection, _foreignKeysCarConnection, _indicesCarConnection)
                val _existingCarConnection: TableInfo = TableInfo.read(connection, "CarConnection")
                if (!_infoCarConnection.equals(_existingCarConnection)) {
                    return RoomOpenDelegate.ValidationResult(false,
                            "CarConnection(com.galdanor.eld.repository.entity.CarConnection).\n Expected:\n" + _infoCarConnection
                            + "\n Found:\n" + _existingCarConnection)
                }
                // CycleRule: adds isFederal and cycleDayCount, both NOT NULL, to the id, name and
                // description shape.
                val _columnsCycleRule: MutableMap<String, TableInfo.Column> = mutableMapOf()
                _columnsCycleRule.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsCycleRule.put("name", TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsCycleRule.put("description", TableInfo.Column("description", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsCycleRule.put("isFederal", TableInfo.Column("isFederal", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsCycleRule.put("cycleDayCount", TableInfo.Column("cycleDayCount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                val _foreignKeysCycleRule: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
                val _indicesCycleRule: MutableSet<TableInfo.Index> = mutableSetOf()
                val _infoCycleRule: TableInfo = TableInfo("CycleRule", _columnsCycleRule, _foreignKeysCycleRule, _indicesCycleRule)
                val _existingCycleRule: TableInfo = TableInfo.read(connection, "CycleRule")
                if (!_infoCycleRule.equals(_existingCycleRule)) {
                    return RoomOpenDelegate.ValidationResult(false,
                            "CycleRule(com.galdanor.eld.repository.entity.hos.usa.UsaCycleRule).\n Expected:\n" + _infoCycleRule
                            + "\n Found:\n" + _existingCycleRule)
                }
                // Timezone: four columns, with description as the only nullable one. It declares
                // no keys itself, though four tables point at it.
                val _columnsTimezone: MutableMap<String, TableInfo.Column> = mutableMapOf()
                _columnsTimezone.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsTimezone.put("name", TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsTimezone.put("description", TableInfo.Column("description", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsTimezone.put("country", TableInfo.Column("country", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                val _foreignKeysTimezone: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
                val _indicesTimezone: MutableSet<TableInfo.Index> = mutableSetOf()
                val _infoTimezone: TableInfo = TableInfo("Timezone", _columnsTimezone, _foreignKeysTimezone, _indicesTimezone)
                val _existingTimezone: TableInfo = TableInfo.read(connection, "Timezone")
                if (!_infoTimezone.equals(_existingTimezone)) {
                    return RoomOpenDelegate.ValidationResult(false,
                            "Timezone(com.galdanor.eld.repository.entity.ELDTimezone).\n Expected:\n" + _infoTimezone
                            + "\n Found:\n" + _existingTimezone)
                }
                // TimezoneRule: six NOT NULL columns and one cascading key to Timezone.
                val _columnsTimezoneRule: MutableMap<String, TableInfo.Column> = mutableMapOf()
                _columnsTimezoneRule.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsTimezoneRule.put("timezoneId", TableInfo.Column("timezoneId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsTimezoneRule.put("transitionStartTime", TableInfo.Column("transitionStartTime", "INTEGER", true, 0, null,
                        TableInfo.CREATED_FROM_ENTITY))
                _columnsTimezoneRule.put("transitionEndTime", TableInfo.Column("transitionEndTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsTimezoneRule.put("standardOffset", TableInfo.Column("standardOffset", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsTimezoneRule.put("daylightOffset", TableInfo.Column("daylightOffset", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                val _foreignKeysTimezoneRule: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
                _foreignKeysTimezoneRule.add(TableInfo.ForeignKey("Timezone", "CASCADE", "NO ACTION", listOf("timezoneId"), listOf("id")))
                val _indicesTimezoneRule: MutableSet<TableInfo.Index> = mutableSetOf()
                _indicesTimezoneRule.add(TableInfo.Index("index_TimezoneRule_timezoneId", false, listOf("timezoneId"), listOf("ASC")))
                val _infoTimezoneRule: TableInfo = TableInfo("TimezoneRule", _columnsTimezoneRule, _foreignKeysTimezoneRule, _indicesTimezoneRule)
                val _existingTimezoneRule: TableInfo = TableInfo.read(connection, "TimezoneRule")
                if (!_infoTimezoneRule.equals(_existingTimezoneRule)) {
                    return RoomOpenDelegate.ValidationResult(false,
                            "TimezoneRule(com.galdanor.eld.repository.entity.ELDTimezoneRule).\n Expected:\n" + _infoTimezoneRule
                            + "\n Found:\n" + _existingTimezoneRule)
                }
                // EventEdition: the key is uuid at position 1 and editSuggestionId at 2, matching
                // PRIMARY KEY(`uuid`, `editSuggestionId`).
                val _columnsEventEdition: MutableMap<String, TableInfo.Column> = mutableMapOf()
                _columnsEventEdition.put("uuid", TableInfo.Column("uuid", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsEventEdition.put("editSuggestionId", TableInfo.Column("editSuggestionId", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsEventEdition.put("type", TableInfo.Column("type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                val _foreignKeysEventEdition: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
                // Expected as CASCADE. The deferral written in the CREATE statement is not part of
                // this check.
                _foreignKeysEventEdition.add(TableInfo.ForeignKey("EditSuggestion", "CASCADE", "NO ACTION", listOf("editSuggestionId"), listOf("id")))
                val _indicesEventEdition: MutableSet<TableInfo.Index> = mutableSetOf()
                _indicesEventEdition.add(TableInfo.Index("index_EventEdition_editSuggestionId", false, listOf("editSuggestionId"), listOf("ASC")))
                // Both indices must be present in the live table alongside the primary key, which
                // also begins with uuid.
                _indicesEventEdition.add(TableInfo.Index("index_EventEdition_uuid", false, listOf("uuid"), listOf("ASC")))
                val _infoEventEdition: TableInfo = TableInfo("EventEdition", _columnsEventEdition, _foreignKeysEventEdition, _indicesEventEdition)
                val _existingEventEdition: TableInfo = TableInfo.read(connection, "EventEdition")
                if (!_infoEventEdition.equals(_existingEventEdition)) {
                    return RoomOpenDelegate.ValidationResult(false,
                            "EventEdition(com.galdanor.eld.repository.entity.EventEdition).\n Expected:\n" + _infoEventEdition
                            + "\n Found:\n" + _existingEventEdition)
                }
                // GeographicName: every column is NOT NULL, and lat and lng are REAL.
                val _columnsGeographicName: MutableMap<String, TableInfo.Column> = mutableMapOf()
                _columnsGeographicName.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsGeographicName.put("stateAlpha", TableInfo.Column("stateAlpha", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsGeographicName.put("countryName", TableInfo.Column("countryName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsGeographicName.put("lat", TableInfo.Column("lat", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsGeographicName.put("lng", TableInfo.Column("lng", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsGeographicName.put("isActive", TableInfo.Column("isActive", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsGeographicName.put("country", TableInfo.Column("country", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                val _foreignKeysGeographicName: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
                val _indicesGeographicName: MutableSet<TableInfo.Index> = mutableSetOf()
                val _infoGeographicName: TableInfo = TableInfo("GeographicName", _columnsGeographicName, _foreignKeysGeographicName, _indicesGeographicName)
                val _existingGeographicName: TableInfo = TableInfo.read(connection, "GeographicName")
                if (!_infoGeographicName.equals(_existingGeographicName)) {
                    return RoomOpenDelegate.ValidationResult(false,
                            "GeographicName(com.galdanor.eld.repository.entity.GeographicName).\n Expected:\n" + _infoGeographicName
                            + "\n Found:\n" + _existingGeographicName)
                }
                // UsaHosRules: 20 columns, id as the only key, and no foreign keys or indices. The
                // nullable columns are HOSBreakDuration, HOSBreakRestartDuration,
                // HOSMinSleeperBerth, HOSMinOffDuty and HOSSbRestoreDuration.
                val _columnsUsaHosRules: MutableMap<String, TableInfo.Column> = mutableMapOf()
                _columnsUsaHosRules.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsUsaHosRules.put("cycleRuleId", TableInfo.Column("cycleRuleId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsUsaHosRules.put("cargoTypeId", TableInfo.Column("cargoTypeId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsUsaHosRules.put("restartRuleId", TableInfo.Column("restartRuleId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsUsaHosRules.put("HOSTypeValue", TableInfo.Column("HOSTypeValue", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsUsaHosRules.put("HOSCycleDuration", TableInfo.Column("HOSCycleDuration", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsUsaHosRules.put("HOSShiftDuration", TableInfo.Column("HOSShiftDuration", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsUsaHosRules.put("HOSDriveDuration", TableInfo.Column("HOSDriveDuration", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsUsaHosRules.put("HOSBreakDuration", TableInfo.Column("HOSBreakDuration", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsUsaHosRules.put("HOSCycleDays", TableInfo.Column("HOSCycleDays", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsUsaHosRules.put("HOSShiftRestartDuration", TableInfo.Column("HOSShiftRestartDuration", "INTEGER", true, 0, null,
                        TableInfo.CREATED_FROM_ENTITY))
                _columnsUsaHosRules.put("HOSCycleRestartDuration", TableInfo.Column("HOSCycleRestartDuration", "INTEGER", true, 0, null,
                        TableInfo.CREATED_FROM_ENTITY))
                _columnsUsaHosRules.put("HOSBreakRestartDuration", TableInfo.Column("HOSBreakRestartDuration", "INTEGER", false, 0, null,
                        TableInfo.CREATED_FROM_ENTITY))
                _columnsUsaHosRules.put("isHOSCycleRestartEnabled", TableInfo.Column("isHOSCycleRestartEnabled", "INTEGER", true, 0, null,
                        TableInfo.CREATED_FROM_ENTITY))
                _columnsUsaHosRules.put("breakAlgorithm", TableInfo.Column("breakAlgorithm", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsUsaHosRules.put("isHOSSbEnabled", TableInfo.Column("isHOSSbEnabled", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsUsaHosRules.put("HOSMinSleeperBerth", TableInfo.Column("HOSMinSleeperBerth", "INTEGER", false, 0, null,
                        TableInfo.CREATED_FROM_ENTITY))
                _columnsUsaHosRules.put("HOSMinOffDuty", TableInfo.Column("HOSMinOffDuty", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsUsaHosRules.put("HOSSbRestoreDuration", TableInfo.Column("HOSSbRestoreDuration", "INTEGER", false, 0, null,
                        TableInfo.CREATED_FROM_ENTITY))
                _columnsUsaHosRules.put("isSbExcludeLesserIntervalFromShift", TableInfo.Column("isSbExcludeLesserIntervalFromShift", "INTEGER", true, 0, null,
                        TableInfo.CREATED_FROM_ENTITY))
                val _foreignKeysUsaHosRules: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
                val _indicesUsaHosRules: MutableSet<TableInfo.Index> = mutableSetOf()
                val _infoUsaHosRules: TableInfo = TableInfo("UsaHosRules", _columnsUsaHosRules, _foreignKeysUsaHosRules, _indicesUsaHosRules)
                val _existingUsaHosRules: TableInfo = TableInfo.read(connection, "UsaHosRules")
                if (!_infoUsaHosRules.equals(_existingUsaHosRules)) {
                    return RoomOpenDelegate.ValidationResult(false,
                            "UsaHosRules(com.galdanor.eld.repository.entity.hos.usa.UsaHosRules).\n Expected:\n" + _infoUsaHosRules
                            + "\n Found:\n" + _existingUsaHosRules)
                }
                // MotionEntry: endDateTime is expected to be nullable; the other three columns are
                // NOT NULL.
                val _columnsMotionEntry: MutableMap<String, TableInfo.Column> = mutableMapOf()
                _columnsMotionEntry.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsMotionEntry.put("vin", TableInfo.Column("vin", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsMotionEntry.put("startDateTime", TableInfo.Column("startDateTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsMotionEntry.put("endDateTime", TableInfo.Column("endDateTime", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                val _foreignKeysMotionEntry: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
                val _indicesMotionEntry: MutableSet<TableInfo.Index> = mutableSetOf()
                val _infoMotionEntry: TableInfo = TableInfo("MotionEntry", _columnsMotionEntry, _foreignKeysMotionEntry, _indicesMotionEntry)
                val _existingMotionEntry: TableInfo = TableInfo.read(connection, "MotionEntry")
                if (!_infoMotionEntry.equals(_existingMotionEntry)) {
                    return RoomOpenDelegate.ValidationResult(false,
                            "MotionEntry(com.galdanor.eld.repository.entity.MotionEntry).\n Expected:\n" + _infoMotionEntry
                            + "\n Found:\n" + _existingMotionEntry)
                }
                // PositionEntry: all four columns are NOT NULL, and odometer is REAL.
                val _columnsPositionEntry: MutableMap<String, TableInfo.Column> = mutableMapOf()
                _columnsPositionEntry.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsPositionEntry.put("vin", TableInfo.Column("vin", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsPositionEntry.put("odometer", TableInfo.Column("odometer", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsPositionEntry.put("locationTime", TableInfo.Column("locationTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                val _foreignKeysPositionEntry: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
                val _indicesPositionEntry: MutableSet<TableInfo.Index> = mutableSetOf()
                val _infoPositionEntry: TableInfo = TableInfo("PositionEntry", _columnsPositionEntry, _foreignKeysPositionEntry, _indicesPositionEntry)
                val _existingPositionEntry: TableInfo = TableInfo.read(connection, "PositionEntry")
                if (!_infoPositionEntry.equals(_existingPositionEntry)) {
                    return RoomOpenDelegate.ValidationResult(false,
                            "PositionEntry(com.galdanor.eld.repository.entity.PositionEntry).\n Expected:\n" + _infoPositionEntry
                            + "\n Found:\n" + _existingPositionEntry)
                }
                // VehicleLocationData: vin (TEXT) is the key and every other column is nullable.
                val _columnsVehicleLocationData: MutableMap<String, TableInfo.Column> = mutableMapOf()
                _columnsVehicleLocationData.put("vin", TableInfo.Column("vin", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsVehicleLocationData.put("odometer", TableInfo.Column("odometer", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsVehicleLocationData.put("startOdometer", TableInfo.Column("startOdometer", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsVehicleLocationData.put("lat", TableInfo.Column("lat", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsVehicleLocationData.put("lng", TableInfo.Column("lng", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsVehicleLocationData.put("locationDescription", TableInfo.Column("locationDescription", "TEXT", false, 0, null,
                        TableInfo.CREATED_FROM_ENTITY))
                _columnsVehicleLocationData.put("metricLocationDescription", TableInfo.Column("metricLocationDescription", "TEXT", false, 0, null,
                        TableInfo.CREATED_FROM_ENTITY))
                _columnsVehicleLocationData.put("locationDateTime", TableInfo.Column("locationDateTime", "INTEGER", false, 0, null,
                        TableInfo.CREATED_FROM_ENTITY))
                _columnsVehicleLocationData.put("odometerForLocation", TableInfo.Column("odometerForLocation", "REAL", false, 0, null,
                        TableInfo.CREATED_FROM_ENTITY))
                val _foreignKeysVehicleLocationData: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
                val _indicesVehicleLocationData: MutableSet<TableInfo.Index> = mutableSetOf()
                val _infoVehicleLocationData: TableInfo = TableInfo("VehicleLocationData", _columnsVehicleLocationData, _foreignKeysVehicleLocationData,
                        _indicesVehicleLocationData)
                val _existingVehicleLocationData: TableInfo = TableInfo.read(connection, "VehicleLocationData")
                if (!_infoVehicleLocationData.equals(_existingVehicleLocationData)) {
                    return RoomOpenDelegate.ValidationResult(false,
                            "VehicleLocationData(com.galdanor.eld.repository.entity.VehicleLocationData).\n Expected:\n"
                            + _infoVehicleLocationData + "\n Found:\n" + _existingVehicleLocationData)
                }
                // Currency: two NOT NULL columns, id and name.
                val _columnsCurrency: MutableMap<String, TableInfo.Column> = mutableMapOf()
                _columnsCurrency.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsCurrency.put("name", TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                val _foreignKeysCurrency: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
                val _indicesCurrency: MutableSet<TableInfo.Index> = mutableSetOf()
                val _infoCurrency: TableInfo = TableInfo("Currency", _columnsCurrency, _foreignKeysCurrency, _indicesCurrency)
                val _existingCurrency: TableInfo = TableInfo.read(connection, "Currency")
                if (!_infoCurrency.equals(_existingCurrency)) {
                    return RoomOpenDelegate.ValidationResult(false,
                            "Currency(com.galdanor.eld.repository.entity.ifta.Currency).\n Expected:\n" + _infoCurrency
                            + "\n Found:\n" + _existingCurrency)
                }
                // FuelReceipt: 17 columns with id as the key. Only autoAgentId and notes accept
                // null.
                val _columnsFuelReceipt: MutableMap<String, TableInfo.Column> = mutableMapOf()
                _columnsFuelReceipt.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsFuelReceipt.put("uuid", TableInfo.Column("uuid", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsFuelReceipt.put("driverId", TableInfo.Column("driverId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsFuelReceipt.put("companyId", TableInfo.Column("companyId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsFuelReceipt.put("purchaseDateTime", TableInfo.Column("purchaseDateTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsFuelReceipt.put("fuelVendor", TableInfo.Column("fuelVendor", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsFuelReceipt.put("jurisdictionId", TableInfo.Column("jurisdictionId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsFuelReceipt.put("cmvNumber", TableInfo.Column("cmvNumber", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsFuelReceipt.put("autoAgentId", TableInfo.Column("autoAgentId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsFuelReceipt.put("odometer", TableInfo.Column("odometer", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsFuelReceipt.put("fuelType", TableInfo.Column("fuelType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsFuelReceipt.put("quantity", TableInfo.Column("quantity", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsFuelReceipt.put("volumeUnitId", TableInfo.Column("volumeUnitId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsFuelReceipt.put("totalCost", TableInfo.Column("totalCost", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsFuelReceipt.put("currencyId", TableInfo.Column("currencyId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsFuelReceipt.put("notes", TableInfo.Column("notes", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsFuelReceipt.put("photoUrl", TableInfo.Column("photoUrl", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                val _foreignKeysFuelReceipt: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
                _foreignKeysFuelReceipt.add(TableInfo.ForeignKey("DriverInCompany", "CASCADE", "NO ACTION", listOf("driverId", "companyId"), listOf("id",
                        "companyId")))
                val _indicesFuelReceipt: MutableSet<TableInfo.Index> = mutableSetOf()
                _indicesFuelReceipt.add(TableInfo.Index("index_FuelReceipt_driverId_companyId", false, listOf("driverId", "companyId"),
                        listOf("ASC", "ASC")))
                val _infoFuelReceipt: TableInfo = TableInfo("FuelReceipt", _columnsFuelReceipt, _foreignKeysFuelReceipt, _indicesFuelReceipt)
                val _existingFuelReceipt: TableInfo = TableInfo.read(connection, "FuelReceipt")
                if (!_infoFuelReceipt.equals(_existingFuelReceipt)) {
                    return RoomOpenDelegate.ValidationResult(false,
                            "FuelReceipt(com.galdanor.eld.repository.entity.ifta.FuelReceipt).\n Expected:\n" + _infoFuelReceipt
                            + "\n Found:\n" + _existingFuelReceipt)
                }
                // FuelType: id and name, both NOT NULL.
                val _columnsFuelType: MutableMap<String, TableInfo.Column> = mutableMapOf()
                _columnsFuelType.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsFuelType.put("name", TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                val _foreignKeysFuelType: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
                val _indicesFuelType: MutableSet<TableInfo.Index> = mutableSetOf()
                val _infoFuelType: TableInfo = TableInfo("FuelType", _columnsFuelType, _foreignKeysFuelType, _indicesFuelType)
                val _existingFuelType: TableInfo = TableInfo.read(connection, "FuelType")
                if (!_infoFuelType.equals(_existingFuelType)) {
                    return RoomOpenDelegate.ValidationResult(false,
                            "FuelType(com.galdanor.eld.repository.entity.ifta.FuelType).\n Expected:\n" + _infoFuelType
                            + "\n Found:\n" + _existingFuelType)
                }
                // Jurisdiction: unlike the other lookup tables, description is expected to be NOT
                // NULL.
                val _columnsJurisdiction: MutableMap<String, TableInfo.Column> = mutableMapOf()
                _columnsJurisdiction.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsJurisdiction.put("idCountry", TableInfo.Column("idCountry", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsJurisdiction.put("country", TableInfo.Column("country", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsJurisdiction.put("name", TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsJurisdiction.put("description", TableInfo.Column("description", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                val _foreignKeysJurisdiction: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
                val _indicesJurisdiction: MutableSet<TableInfo.Index> = mutableSetOf()
                val _infoJurisdiction: TableInfo = TableInfo("Jurisdiction", _columnsJurisdiction, _foreignKeysJurisdiction, _indicesJurisdiction)
                val _existingJurisdiction: TableInfo = TableInfo.read(connection, "Jurisdiction")
                if (!_infoJurisdiction.equals(_existingJurisdiction)) {
                    return RoomOpenDelegate.ValidationResult(false,
                            "Jurisdiction(com.galdanor.eld.repository.entity.ifta.Jurisdiction).\n Expected:\n" + _infoJurisdiction
                            + "\n Found:\n" + _existingJurisdiction)
                }
                // VolumeUnit: name and abbreviation are both NOT NULL.
                val _columnsVolumeUnit: MutableMap<String, TableInfo.Column> = mutableMapOf()
                _columnsVolumeUnit.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsVolumeUnit.put("name", TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsVolumeUnit.put("abbreviation", TableInfo.Column("abbreviation", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                val _foreignKeysVolumeUnit: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
                val _indicesVolumeUnit: MutableSet<TableInfo.Index> = mutableSetOf()
                val _infoVolumeUnit: TableInfo = TableInfo("VolumeUnit", _columnsVolumeUnit, _foreignKeysVolumeUnit, _indicesVolumeUnit)
                val _existingVolumeUnit: TableInfo = TableInfo.read(connection, "VolumeUnit")
                if (!_infoVolumeUnit.equals(_existingVolumeUnit)) {
                    return RoomOpenDelegate.ValidationResult(false,
                            "VolumeUnit(com.galdanor.eld.repository.entity.ifta.VolumeUnit).\n Expected:\n" + _infoVolumeUnit
                            + "\n Found:\n" + _existingVolumeUnit)
                }
                // IftaPoint: only id and dateTime are NOT NULL. The coordinates, odometer, the
                // active_ pair and the other text columns may all be null.
                val _columnsIftaPoint: MutableMap<String, TableInfo.Column> = mutableMapOf()
                _columnsIftaPoint.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsIftaPoint.put("dateTime", TableInfo.Column("dateTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsIftaPoint.put("latitudeCoordinate", TableInfo.Column("latitudeCoordinate", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsIftaPoint.put("longitudeCoordinate", TableInfo.Column("longitudeCoordinate", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsIftaPoint.put("odometer", TableInfo.Column("odometer", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsIftaPoint.put("cmvNumber", TableInfo.Column("cmvNumber", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsIftaPoint.put("autoAgentId", TableInfo.Column("autoAgentId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsIftaPoint.put("vin", TableInfo.Column("vin", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsIftaPoint.put("routeId", TableInfo.Column("routeId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsIftaPoint.put("companyId", TableInfo.Column("companyId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsIftaPoint.put("active_driverId", TableInfo.Column("active_driverId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsIftaPoint.put("active_sessionId", TableInfo.Column("active_sessionId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                val _foreignKeysIftaPoint: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
                val _indicesIftaPoint: MutableSet<TableInfo.Index> = mutableSetOf()
                val _infoIftaPoint: TableInfo = TableInfo("IftaPoint", _columnsIftaPoint, _foreignKeysIftaPoint, _indicesIftaPoint)
                val _existingIftaPoint: TableInfo = TableInfo.read(connection, "IftaPoint")
                if (!_infoIftaPoint.equals(_existingIftaPoint)) {
                    return RoomOpenDelegate.ValidationResult(false,
                            "IftaPoint(com.galdanor.eld.repository.entity.ifta.IftaPoint).\n Expected:\n" + _infoIftaPoint
                            + "\n Found:\n" + _existingIftaPoint)
                }
                // IftaDriverInfo: all four columns are NOT NULL, and sessionId is TEXT.
                val _columnsIftaDriverInfo: MutableMap<String, TableInfo.Column> = mutableMapOf()
                _columnsIftaDriverInfo.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsIftaDriverInfo.put("pointId", TableInfo.Column("pointId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsIftaDriverInfo.put("driverId", TableInfo.Column("driverId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsIftaDriverInfo.put("sessionId", TableInfo.Column("sessionId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                val _foreignKeysIftaDriverInfo: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
                _foreignKeysIftaDriverInfo.add(TableInfo.ForeignKey("IftaPoint", "CASCADE", "NO ACTION", listOf("pointId"), listOf("id")))
                val _indicesIftaDriverInfo: MutableSet<TableInfo.Index> = mutableSetOf()
                _indicesIftaDriverInfo.add(TableInfo.Index("index_IftaDriverInfo_pointId", false, listOf("pointId"), listOf("ASC")))
                val _infoIftaDriverInfo: TableInfo = TableInfo("IftaDriverInfo", _columnsIftaDriverInfo, _foreignKeysIftaDriverInfo,
                        _indicesIftaDriverInfo)
                val _existingIftaDriverInfo: TableInfo = TableInfo.read(connection, "IftaDriverInfo")
                if (!_infoIftaDriverInfo.equals(_existingIftaDriverInfo)) {
                    return RoomOpenDelegate.ValidationResult(false,
                            "IftaDriverInfo(com.galdanor.eld.repository.entity.ifta.IftaDriverInfo).\n Expected:\n" + _infoIftaDriverInfo
                            + "\n Found:\n" + _existingIftaDriverInfo)
                }
                // DvirInspectionEntity: uuid is the key. The reporter_ columns are NOT NULL, and
                // the reviewer_ and mechanic_ columns are nullable, as in its CREATE statement.
                val _columnsDvirInspectionEntity: MutableMap<String, TableInfo.Column> = mutableMapOf()
                _columnsDvirInspectionEntity.put("uuid", TableInfo.Column("uuid", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsDvirInspectionEntity.put("companyId", TableInfo.Column("companyId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsDvirInspectionEntity.put("inspectionType", TableInfo.Column("inspectionType", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsDvirInspectionEntity.put("dateTime", TableInfo.Column("dateTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsDvirInspectionEntity.put("cmvNumber", TableInfo.Column("cmvNumber", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsDvirInspectionEntity.put("trailerIds", TableInfo.Column("trailerIds", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsDvirInspectionEntity.put("location", TableInfo.Column("location", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsDvirInspectionEntity.put("autoAgentId", TableInfo.Column("autoAgentId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsDvirInspectionEntity.put("reporterDriverId", TableInfo.Column("reporterDriverId", "INTEGER", true, 0, null,
                        TableInfo.CREATED_FROM_ENTITY))
                _columnsDvirInspectionEntity.put("isSynced", TableInfo.Column("isSynced", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsDvirInspectionEntity.put("changeVersion", TableInfo.Column("changeVersion", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsDvirInspectionEntity.put("operatingZone", TableInfo.Column("operatingZone", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsDvirInspectionEntity.put("vehiclePlateNumber", TableInfo.Column("vehiclePlateNumber", "TEXT", false, 0, null,
                        TableInfo.CREATED_FROM_ENTITY))
                _columnsDvirInspectionEntity.put("vehiclePlateJurisdiction", TableInfo.Column("vehiclePlateJurisdiction", "TEXT", false, 0, null,
                        TableInfo.CREATED_FROM_ENTITY))
                _columnsDvirInspectionEntity.put("trailerPlateNumbers", TableInfo.Column("trailerPlateNumbers", "TEXT", false, 0, null,
                        TableInfo.CREATED_FROM_ENTITY))
                _columnsDvirInspectionEntity.put("trailerPlateJurisdictions", TableInfo.Column("trailerPlateJurisdictions", "TEXT", false, 0, null,
                        TableInfo.CREATED_FROM_ENTITY))
                _columnsDvirInspectionEntity.put("odometer", TableInfo.Column("odometer", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsDvirInspectionEntity.put("odometerMeasurementUnit", TableInfo.Column("odometerMeasurementUnit", "TEXT", false, 0, null,
                        TableInfo.CREATED_FROM_ENTITY))
                // completedWithoutMechanicSignature is NOT NULL, even though every mechanic_
                // column is nullable.
                _columnsDvirInspectionEntity.put("completedWithoutMechanicSignature", TableInfo.Column("completedWithoutMechanicSignature", "INTEGER", true,
                        0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsDvirInspectionEntity.put("reporterDriverName", TableInfo.Column("reporterDriverName", "TEXT", true, 0, null,
                        TableInfo.CREATED_FROM_ENTITY))
                _columnsDvirInspectionEntity.put("companyName", TableInfo.Column("companyName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsDvirInspectionEntity.put("reporter_driverId", TableInfo.Column("reporter_driverId", "INTEGER", true, 0, null,
                        TableInfo.CREATED_FROM_ENTITY))
                _columnsDvirInspectionEntity.put("reporter_name", TableInfo.Column("reporter_name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsDvirInspectionEntity.put("reporter_dateTime", TableInfo.Column("reporter_dateTime", "INTEGER", true, 0, null,
                        TableInfo.CREATED_FROM_ENTITY))
                _columnsDvirInspectionEntity.put("reporter_photoId", TableInfo.Column("reporter_photoId", "TEXT", true, 0, null,
                        TableInfo.CREATED_FROM_ENTITY))
                _columnsDvirInspectionEntity.put("reviewer_driverId", TableInfo.Column("reviewer_driverId", "INTEGER", false, 0, null,
                        TableInfo.CREATED_FROM_ENTITY))
                _columnsDvirInspectionEntity.put("reviewer_name", TableInfo.Column("reviewer_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsDvirInspectionEntity.put("reviewer_dateTime", TableInfo.Column("reviewer_dateTime", "INTEGER", false, 0, null,
                        TableInfo.CREATED_FROM_ENTITY))
                _columnsDvirInspectionEntity.put("reviewer_photoId", TableInfo.Column("reviewer_photoId", "TEXT", false, 0, null,
                        TableInfo.CREATED_FROM_ENTITY))
                _columnsDvirInspectionEntity.put("mechanic_name", TableInfo.Column("mechanic_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsDvirInspectionEntity.put("mechanic_correctiveAction", TableInfo.Column("mechanic_correctiveAction", "TEXT", false, 0, null,
                        TableInfo.CREATED_FROM_ENTITY))
                _columnsDvirInspectionEntity.put("mechanic_dateTime", TableInfo.Column("mechanic_dateTime", "INTEGER", false, 0, null,
                        TableInfo.CREATED_FROM_ENTITY))
                _columnsDvirInspectionEntity.put("mechanic_photoId", TableInfo.Column("mechanic_photoId", "TEXT", false, 0, null,
                        TableInfo.CREATED_FROM_ENTITY))
                val _foreignKeysDvirInspectionEntity: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
                _foreignKeysDvirInspectionEntity.add(TableInfo.ForeignKey("Company", "CASCADE", "NO ACTION", listOf("companyId"), listOf("id")))
                val _indicesDvirInspectionEntity: MutableSet<TableInfo.Index> = mutableSetOf()
                _indicesDvirInspectionEntity.add(TableInfo.Index("index_DvirInspectionEntity_companyId", false, listOf("companyId"), listOf("ASC")))
                val _infoDvirInspectionEntity: TableInfo = TableInfo("DvirInspectionEntity", _columnsDvirInspectionEntity,
                        _foreignKeysDvirInspectionEntity, _indicesDvirInspectionEntity)
                val _existingDvirInspectionEntity: TableInfo = TableInfo.read(connection, "DvirInspectionEntity")
                if (!_infoDvirInspectionEntity.equals(_existingDvirInspectionEntity)) {
                    return RoomOpenDelegate.ValidationResult(false,
                            "DvirInspectionEntity(com.galdanor.eld.repository.entity.dvir.DvirInspectionEntity).\n Expected:\n"
                            + _infoDvirInspectionEntity + "\n Found:\n" + _existingDvirInspectionEntity)
                }
                // DvirDefectEntity: two cascading keys, one to the inspection and one to the
                // defect type, each with its own index.
                val _columnsDvirDefectEntity: MutableMap<String, TableInfo.Column> = mutableMapOf()
                _columnsDvirDefectEntity.put("uuid", TableInfo.Column("uuid", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsDvirDefectEntity.put("inspectionId", TableInfo.Column("inspectionId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsDvirDefectEntity.put("defectTypeId", TableInfo.Column("defectTypeId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsDvirDefectEntity.put("remarks", TableInfo.Column("remarks", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsDvirDefectEntity.put("requireCorrection", TableInfo.Column("requireCorrection", "INTEGER", true, 0, null,
                        TableInfo.CREATED_FROM_ENTITY))
                _columnsDvirDefectEntity.put("severity", TableInfo.Column("severity", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                val _foreignKeysDvirDefectEntity: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
                _foreignKeysDvirDefectEntity.add(TableInfo.ForeignKey("DvirInspectionEntity", "CASCADE", "NO ACTION", listOf("inspectionId"),
                        listOf("uuid")))
                _foreignKeysDvirDefectEntity.add(TableInfo.ForeignKey("DvirDefectType", "CASCADE", "NO ACTION", listOf("defectTypeId"), listOf("id")))
                val _indicesDvirDefectEntity: MutableSet<TableInfo.Index> = mutableSetOf()
                _indicesDvirDefectEntity.add(TableInfo.Index("index_DvirDefectEntity_inspectionId", false, listOf("inspectionId"), listOf("ASC")))
                _indicesDvirDefectEntity.add(TableInfo.Index("index_DvirDefectEntity_defectTypeId", false, listOf("defectTypeId"), listOf("ASC")))
                val _infoDvirDefectEntity: TableInfo = TableInfo("DvirDefectEntity", _columnsDvirDefectEntity, _foreignKeysDvirDefectEntity,
                        _indicesDvirDefectEntity)
                val _existingDvirDefectEntity: TableInfo = TableInfo.read(connection, "DvirDefectEntity")
                if (!_infoDvirDefectEntity.equals(_existingDvirDefectEntity)) {
                    return RoomOpenDelegate.ValidationResult(false,
                            "DvirDefectEntity(com.galdanor.eld.repository.entity.dvir.DvirDefectEntity).\n Expected:\n"
                            + _infoDvirDefectEntity + "\n Found:\n" + _existingDvirDefectEntity)
                }
                // DvirPhoto: uuid is the key. localLink and webLink are both nullable, so a photo
                // row may have either link or neither.
                val _columnsDvirPhoto: MutableMap<String, TableInfo.Column> = mutableMapOf()
                _columnsDvirPhoto.put("uuid", TableInfo.Column("uuid", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsDvirPhoto.put("localLink", TableInfo.Column("localLink", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsDvirPhoto.put("dateTime", TableInfo.Column("dateTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsDvirPhoto.put("webLink", TableInfo.Column("webLink", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                val _foreignKeysDvirPhoto: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
                val _indicesDvirPhoto: MutableSet<TableInfo.Index> = mutableSetOf()
                val _infoDvirPhoto: TableInfo = TableInfo("DvirPhoto", _columnsDvirPhoto, _foreignKeysDvirPhoto, _indicesDvirPhoto)
                val _existingDvirPhoto: TableInfo = TableInfo.read(connection, "DvirPhoto")
                if (!_infoDvirPhoto.equals(_existingDvirPhoto)) {
                    return RoomOpenDelegate.ValidationResult(false,
                            "DvirPhoto(com.galdanor.eld.repository.entity.dvir.DvirPhoto).\n Expected:\n" + _infoDvirPhoto
                            + "\n Found:\n" + _existingDvirPhoto)
                }
                // DvirInspectionNote: all six columns are NOT NULL.
                val _columnsDvirInspectionNote: MutableMap<String, TableInfo.Column> = mutableMapOf()
                _columnsDvirInspectionNote.put("uuid", TableInfo.Column("uuid", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsDvirInspectionNote.put("inspectionId", TableInfo.Column("inspectionId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsDvirInspectionNote.put("reporterName", TableInfo.Column("reporterName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsDvirInspectionNote.put("reporterRole", TableInfo.Column("reporterRole", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsDvirInspectionNote.put("dateTime", TableInfo.Column("dateTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsDvirInspectionNote.put("note", TableInfo.Column("note", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                val _foreignKeysDvirInspectionNote: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
                _foreignKeysDvirInspectionNote.add(TableInfo.ForeignKey("DvirInspectionEntity", "CASCADE", "NO ACTION", listOf("inspectionId"),
                        listOf("uuid")))
                val _indicesDvirInspectionNote: MutableSet<TableInfo.Index> = mutableSetOf()
                _indicesDvirInspectionNote.add(TableInfo.Index("index_DvirInspectionNote_inspectionId", false, listOf("inspectionId"), listOf("ASC")))
                val _infoDvirInspectionNote: TableInfo = TableInfo("DvirInspectionNote", _columnsDvirInspectionNote, _foreignKeysDvirInspectionNote,
                        _indicesDvirInspectionNote)
                val _existingDvirInspectionNote: TableInfo = TableInfo.read(connection, "DvirInspectionNote")
                if (!_infoDvirInspectionNote.equals(_existingDvirInspectionNote)) {
                    return RoomOpenDelegate.ValidationResult(false,
                            "DvirInspectionNote(com.galdanor.eld.repository.entity.dvir.DvirInspectionNote).\n Expected:\n"
                            + _infoDvirInspectionNote + "\n Found:\n" + _existingDvirInspectionNote)
                }
                // DvirDefectType: isOther and sortOrder are NOT NULL integers alongside name and
                // category.
                val _columnsDvirDefectType: MutableMap<String, TableInfo.Column> = mutableMapOf()
                _columnsDvirDefectType.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsDvirDefectType.put("name", TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsDvirDefectType.put("category", TableInfo.Column("category", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsDvirDefectType.put("isOther", TableInfo.Column("isOther", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsDvirDefectType.put("sortOrder", TableInfo.Column("sortOrder", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                val _foreignKeysDvirDefectType: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
                val _indicesDvirDefectType: MutableSet<TableInfo.Index> = mutableSetOf()
                val _infoDvirDefectType: TableInfo = TableInfo("DvirDefectType", _columnsDvirDefectType, _foreignKeysDvirDefectType, _indicesDvirDefectType)
                val _existingDvirDefectType: TableInfo = TableInfo.read(connection, "DvirDefectType")
                if (!_infoDvirDefectType.equals(_existingDvirDefectType)) {
                    return RoomOpenDelegate.ValidationResult(false,
                            "DvirDefectType(com.galdanor.eld.repository.entity.dvir.DvirDefectType).\n Expected:\n" + _infoDvirDefectType
                            + "\n Found:\n" + _existingDvirDefectType)
                }
                // DvirDefectImage: id alone is the key. defectId and photoId are NOT NULL TEXT,
                // and each has a cascading key and an index.
                val _columnsDvirDefectImage: MutableMap<String, TableInfo.Column> = mutableMapOf()
                _columnsDvirDefectImage.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsDvirDefectImage.put("defectId", TableInfo.Column("defectId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsDvirDefectImage.put("photoId", TableInfo.Column("photoId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                val _foreignKeysDvirDefectImage: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
                _foreignKeysDvirDefectImage.add(TableInfo.ForeignKey("DvirPhoto", "CASCADE", "NO ACTION", listOf("photoId"), listOf("uuid")))
                _foreignKeysDvirDefectImage.add(TableInfo.ForeignKey("DvirDefectEntity", "CASCADE", "NO ACTION", listOf("defectId"), listOf("uuid")))
                val _indicesDvirDefectImage: MutableSet<TableInfo.Index> = mutableSetOf()
                _indicesDvirDefectImage.add(TableInfo.Index("index_DvirDefectImage_photoId", false, listOf("photoId"), listOf("ASC")))
                _indicesDvirDefectImage.add(TableInfo.Index("index_DvirDefectImage_defectId", false, listOf("defectId"), listOf("ASC")))
                val _infoDvirDefectImage: TableInfo = TableInfo("DvirDefectImage", _columnsDvirDefectImage, _foreignKeysDvirDefectImage,
                        _indicesDvirDefectImage)
                val _existingDvirDefectImage: TableInfo = TableInfo.read(connection, "DvirDefectImage")
                if (!_infoDvirDefectImage.equals(_existingDvirDefectImage)) {
                    return RoomOpenDelegate.ValidationResult(false,
                            "DvirDefectImage(com.galdanor.eld.repository.entity.dvir.DvirDefectImage).\n Expected:\n"
                            + _infoDvirDefectImage + "\n Found:\n" + _existingDvirDefectImage)
                }
                // DvirSearchHistoryEntity: createdAt is the key at position 1. The foreign key
                // goes to DriverInfo, not to DriverInCompany.
                val _columnsDvirSearchHistoryEntity: MutableMap<String, TableInfo.Column> = mutableMapOf()
                _columnsDvirSearchHistoryEntity.put("createdAt", TableInfo.Column("createdAt", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsDvirSearchHistoryEntity.put("driverId", TableInfo.Column("driverId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsDvirSearchHistoryEntity.put("text", TableInfo.Column("text", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                val _foreignKeysDvirSearchHistoryEntity: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
                _foreignKeysDvirSearchHistoryEntity.add(TableInfo.ForeignKey("DriverInfo", "CASCADE", "NO ACTION", listOf("driverId"), listOf("id")))
                val _indicesDvirSearchHistoryEntity: MutableSet<TableInfo.Index> = mutableSetOf()
                _indicesDvirSearchHistoryEntity.add(TableInfo.Index("index_DvirSearchHistoryEntity_driverId", false, listOf("driverId"), listOf("ASC")))
                val _infoDvirSearchHistoryEntity: TableInfo = TableInfo("DvirSearchHistoryEntity", _columnsDvirSearchHistoryEntity,
                        _foreignKeysDvirSearchHistoryEntity, _indicesDvirSearchHistoryEntity)
                val _existingDvirSearchHistoryEntity: TableInfo = TableInfo.read(connection, "DvirSearchHistoryEntity")
                if (!_infoDvirSearchHistoryEntity.equals(_existingDvirSearchHistoryEntity)) {
                    return RoomOpenDelegate.ValidationResult(false,
                            "DvirSearchHistoryEntity(com.galdanor.eld.repository.entity.dvir.DvirSearchHistoryEntity).\n Expected:\n"
                            + _infoDvirSearchHistoryEntity + "\n Found:\n" + _existingDvirSearchHistoryEntity)
                }
                // DvirLastVehicleDataEntity: companyId is both the key and the only foreign key.
                // No separate index is expected, since the primary key is on the same column.
                val _columnsDvirLastVehicleDataEntity: MutableMap<String, TableInfo.Column> = mutableMapOf()
                _columnsDvirLastVehicleDataEntity.put("companyId", TableInfo.Column("companyId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsDvirLastVehicleDataEntity.put("cmvNumber", TableInfo.Column("cmvNumber", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsDvirLastVehicleDataEntity.put("vehiclePlateNumber", TableInfo.Column("vehiclePlateNumber", "TEXT", false, 0, null,
                        TableInfo.CREATED_FROM_ENTITY))
                _columnsDvirLastVehicleDataEntity.put("vehiclePlateJurisdiction", TableInfo.Column("vehiclePlateJurisdiction", "TEXT", false, 0, null,
                        TableInfo.CREATED_FROM_ENTITY))
                _columnsDvirLastVehicleDataEntity.put("trailerPlateNumbers", TableInfo.Column("trailerPlateNumbers", "TEXT", false, 0, null,
                        TableInfo.CREATED_FROM_ENTITY))
                _columnsDvirLastVehicleDataEntity.put("trailerPlateJurisdictions", TableInfo.Column("trailerPlateJurisdictions", "TEXT", false, 0, null,
                        TableInfo.CREATED_FROM_ENTITY))
                _columnsDvirLastVehicleDataEntity.put("trailerIds", TableInfo.Column("trailerIds", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                val _foreignKeysDvirLastVehicleDataEntity: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
                _foreignKeysDvirLastVehicleDataEntity.add(TableInfo.ForeignKey("Company", "CASCADE", "NO ACTION", listOf("companyId"), listOf("id")))
                val _indicesDvirLastVehicleDataEntity: MutableSet<TableInfo.Index> = mutableSetOf()
                val _infoDvirLastVehicleDataEntity: TableInfo = TableInfo("DvirLastVehicleDataEntity", _columnsDvirLastVehicleDataEntity,
                        _foreignKeysDvirLastVehicleDataEntity, _indicesDvirLastVehicleDataEntity)
                val _existingDvirLastVehicleDataEntity: TableInfo = TableInfo.read(connection, "DvirLastVehicleDataEntity")
                if (!_infoDvirLastVehicleDataEntity.equals(_existingDvirLastVehicleDataEntity)) {
                    return RoomOpenDelegate.ValidationResult(false,
                            "DvirLastVehicleDataEntity(com.galdanor.eld.repository.entity.dvir.DvirLastVehicleDataEntity).\n Expected:\n"
                            + _infoDvirLastVehicleDataEntity + "\n Found:\n" + _existingDvirLastVehicleDataEntity)
                }
                // ReleaseNote: four NOT NULL columns.
                val _columnsReleaseNote: MutableMap<String, TableInfo.Column> = mutableMapOf()
                _columnsReleaseNote.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsReleaseNote.put("versionName", TableInfo.Column("versionName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsReleaseNote.put("note", TableInfo.Column("note", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsReleaseNote.put("sortOrder", TableInfo.Column("sortOrder", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                val _foreignKeysReleaseNote: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
                val _indicesReleaseNote: MutableSet<TableInfo.Index> = mutableSetOf()
                val _infoReleaseNote: TableInfo = TableInfo("ReleaseNote", _columnsReleaseNote, _foreignKeysReleaseNote, _indicesReleaseNote)
                val _existingReleaseNote: TableInfo = TableInfo.read(connection, "ReleaseNote")
                if (!_infoReleaseNote.equals(_existingReleaseNote)) {
                    return RoomOpenDelegate.ValidationResult(false,
                            "ReleaseNote(com.galdanor.eld.repository.entity.ReleaseNote).\n Expected:\n" + _infoReleaseNote
                            + "\n Found:\n" + _existingReleaseNote)
                }
                // CompanyAutoAgent: autoAgentId at position 1 and companyId at position 2.
                val _columnsCompanyAutoAgent: MutableMap<String, TableInfo.Column> = mutableMapOf()
                _columnsCompanyAutoAgent.put("autoAgentId", TableInfo.Column("autoAgentId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsCompanyAutoAgent.put("companyId", TableInfo.Column("companyId", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY))
                val _foreignKeysCompanyAutoAgent: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
                _foreignKeysCompanyAutoAgent.add(TableInfo.ForeignKey("Company", "CASCADE", "NO ACTION", listOf("companyId"), listOf("id")))
                val _indicesCompanyAutoAgent: MutableSet<TableInfo.Index> = mutableSetOf()
                _indicesCompanyAutoAgent.add(TableInfo.Index("index_CompanyAutoAgent_companyId", false, listOf("companyId"), listOf("ASC")))
                val _infoCompanyAutoAgent: TableInfo = TableInfo("CompanyAutoAgent", _columnsCompanyAutoAgent, _foreignKeysCompanyAutoAgent,
                        _indicesCompanyAutoAgent)
                val _existingCompanyAutoAgent: TableInfo = TableInfo.read(connection, "CompanyAutoAgent")
                if (!_infoCompanyAutoAgent.equals(_existingCompanyAutoAgent)) {
                    return RoomOpenDelegate.ValidationResult(false,
                            "CompanyAutoAgent(com.galdanor.eld.repository.entity.subscription.CompanyAutoAgent).\n Expected:\n"
                            + _infoCompanyAutoAgent + "\n Found:\n" + _existingCompanyAutoAgent)
                }
                // FuelVendorHistory: the key is the TEXT column named key, and there are no
                // references to other tables.
                val _columnsFuelVendorHistory: MutableMap<String, TableInfo.Column> = mutableMapOf()
                _columnsFuelVendorHistory.put("key", TableInfo.Column("key", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsFuelVendorHistory.put("modifyAt", TableInfo.Column("modifyAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsFuelVendorHistory.put("fuelVendorName", TableInfo.Column("fuelVendorName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                val _foreignKeysFuelVendorHistory: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
                val _indicesFuelVendorHistory: MutableSet<TableInfo.Index> = mutableSetOf()
                val _infoFuelVendorHistory: TableInfo = TableInfo("FuelVendorHistory", _columnsFuelVendorHistory, _foreignKeysFuelVendorHistory,
                        _indicesFuelVendorHistory)
                val _existingFuelVendorHistory: TableInfo = TableInfo.read(connection, "FuelVendorHistory")
                if (!_infoFuelVendorHistory.equals(_existingFuelVendorHistory)) {
                    return RoomOpenDelegate.ValidationResult(false,
                            "FuelVendorHistory(com.galdanor.eld.repository.entity.ifta.FuelVendorHistory).\n Expected:\n"
                            + _infoFuelVendorHistory + "\n Found:\n" + _existingFuelVendorHistory)
                }
                // DrivingSwitchedNotificationEntity: driverId 1, companyId 2 and _datetime 3 form
                // the key, and logId sits outside it at position 0.
                val _columnsDrivingSwitched: MutableMap<String, TableInfo.Column> = mutableMapOf()
                _columnsDrivingSwitched.put("driverId", TableInfo.Column("driverId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsDrivingSwitched.put("companyId", TableInfo.Column("companyId", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsDrivingSwitched.put("_datetime", TableInfo.Column("_datetime", "INTEGER", true, 3, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsDrivingSwitched.put("logId", TableInfo.Column("logId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                val _foreignKeysDrivingSwitched: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
                _foreignKeysDrivingSwitched.add(TableInfo.ForeignKey("DriverInCompany", "CASCADE", "NO ACTION", listOf("driverId", "companyId"), listOf("id",
                        "companyId")))
                val _indicesDrivingSwitched: MutableSet<TableInfo.Index> = mutableSetOf()
                _indicesDrivingSwitched.add(TableInfo.Index("index_DrivingSwitchedNotificationEntity_driverId_companyId", false, listOf("driverId",
                        "companyId"), listOf("ASC", "ASC")))
                val _infoDrivingSwitched: TableInfo = TableInfo("DrivingSwitchedNotificationEntity", _columnsDrivingSwitched, _foreignKeysDrivingSwitched,
                        _indicesDrivingSwitched)
                val _existingDrivingSwitched: TableInfo = TableInfo.read(connection, "DrivingSwitchedNotificationEntity")
                if (!_infoDrivingSwitched.equals(_existingDrivingSwitched)) {
                    return RoomOpenDelegate.ValidationResult(false,
                            "DrivingSwitchedNotificationEntity(com.galdanor.eld.repository.entity.notification.DrivingSwitchedNotificationEntity).\n Expected:\n"
                            + _infoDrivingSwitched + "\n Found:\n" + _existingDrivingSwitched)
                }
                // CommonNotificationEntity: id alone is the key. type, driverId, companyId and
                // _datetime are NOT NULL.
                val _columnsCommonNotification: MutableMap<String, TableInfo.Column> = mutableMapOf()
                _columnsCommonNotification.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsCommonNotification.put("type", TableInfo.Column("type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsCommonNotification.put("driverId", TableInfo.Column("driverId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsCommonNotification.put("companyId", TableInfo.Column("companyId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsCommonNotification.put("_datetime", TableInfo.Column("_datetime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                val _foreignKeysCommonNotification: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
                _foreignKeysCommonNotification.add(TableInfo.ForeignKey("DriverInCompany", "CASCADE", "NO ACTION", listOf("driverId", "companyId"), listOf("id",
                        "companyId")))
                val _indicesCommonNotification: MutableSet<TableInfo.Index> = mutableSetOf()
                _indicesCommonNotification.add(TableInfo.Index("index_CommonNotificationEntity_driverId_companyId", false, listOf("driverId", "companyId"),
                        listOf("ASC", "ASC")))
                val _infoCommonNotification: TableInfo = TableInfo("CommonNotificationEntity", _columnsCommonNotification, _foreignKeysCommonNotification,
                        _indicesCommonNotification)
                val _existingCommonNotification: TableInfo = TableInfo.read(connection, "CommonNotificationEntity")
                if (!_infoCommonNotification.equals(_existingCommonNotification)) {
                    return RoomOpenDelegate.ValidationResult(false,
                            "CommonNotificationEntity(com.galdanor.eld.repository.entity.notification.CommonNotificationEntity).\n Expected:\n"
                            + _infoCommonNotification + "\n Found:\n" + _existingCommonNotification)
                }
                // CanadaRestartRule: id, name and a nullable description, with no keys or indices.
                val _columnsCanadaRestartRule: MutableMap<String, TableInfo.Column> = mutableMapOf()
                _columnsCanadaRestartRule.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsCanadaRestartRule.put("name", TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsCanadaRestartRule.put("description", TableInfo.Column("description", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                val _foreignKeysCanadaRestartRule: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
                val _indicesCanadaRestartRule: MutableSet<TableInfo.Index> = mutableSetOf()
                val _infoCanadaRestartRule: TableInfo = TableInfo("CanadaRestartRule", _columnsCanadaRestartRule, _foreignKeysCanadaRestartRule,
                        _indicesCanadaRestartRule)
                val _existingCanadaRestartRule: TableInfo = TableInfo.read(connection, "CanadaRestartRule")
                if (!_infoCanadaRestartRule.equals(_existingCanadaRestartRule)) {
                    return RoomOpenDelegate.ValidationResult(false,
                            "CanadaRestartRule(com.galdanor.eld.repository.entity.hos.canada.CanadaRestartRule).\n Expected:\n"
                            + _infoCanadaRestartRule + "\n Found:\n" + _existingCanadaRestartRule)
                }
                // CanadaCycleRule: like CycleRule but without isFederal.
                val _columnsCanadaCycleRule: MutableMap<String, TableInfo.Column> = mutableMapOf()
                _columnsCanadaCycleRule.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsCanadaCycleRule.put("name", TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsCanadaCycleRule.put("description", TableInfo.Column("description", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsCanadaCycleRule.put("cycleDayCount", TableInfo.Column("cycleDayCount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                val _foreignKeysCanadaCycleRule: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
                val _indicesCanadaCycleRule: MutableSet<TableInfo.Index> = mutableSetOf()
                val _infoCanadaCycleRule: TableInfo = TableInfo("CanadaCycleRule", _columnsCanadaCycleRule, _foreignKeysCanadaCycleRule,
                        _indicesCanadaCycleRule)
                val _existingCanadaCycleRule: TableInfo = TableInfo.read(connection, "CanadaCycleRule")
                if (!_infoCanadaCycleRule.equals(_existingCanadaCycleRule)) {
                    return RoomOpenDelegate.ValidationResult(false,
                            "CanadaCycleRule(com.galdanor.eld.repository.entity.hos.canada.CanadaCycleRule).\n Expected:\n"
                            + _infoCanadaCycleRule + "\n Found:\n" + _existingCanadaCycleRule)
                }
                // CanadaHosRules: 32 columns with id as the only key. The nullable ones are the
                // onDutySinceOffDuty_, dailyParameters_ and deferralParameters_ columns.
                val _columnsCanadaHosRules: MutableMap<String, TableInfo.Column> = mutableMapOf()
                _columnsCanadaHosRules.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsCanadaHosRules.put("cycleRuleId", TableInfo.Column("cycleRuleId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsCanadaHosRules.put("restartRuleId", TableInfo.Column("restartRuleId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsCanadaHosRules.put("HOSTypeValue", TableInfo.Column("HOSTypeValue", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsCanadaHosRules.put("operatingZone", TableInfo.Column("operatingZone", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsCanadaHosRules.put("shiftResetInterval", TableInfo.Column("shiftResetInterval", "INTEGER", true, 0, null,
                        TableInfo.CREATED_FROM_ENTITY))
                _columnsCanadaHosRules.put("mandatoryDriving", TableInfo.Column("mandatoryDriving", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsCanadaHosRules.put("mandatoryOnDuty", TableInfo.Column("mandatoryOnDuty", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsCanadaHosRules.put("mandatoryAnyStatus", TableInfo.Column("mandatoryAnyStatus", "INTEGER", true, 0, null,
                        TableInfo.CREATED_FROM_ENTITY))
                _columnsCanadaHosRules.put("cycleRestartInterval", TableInfo.Column("cycleRestartInterval", "INTEGER", true, 0, null,
                        TableInfo.CREATED_FROM_ENTITY))
                _columnsCanadaHosRules.put("offDutyInPeriod_offDutyDuration", TableInfo.Column("offDutyInPeriod_offDutyDuration", "INTEGER", true, 0, null,
                        TableInfo.CREATED_FROM_ENTITY))
                _columnsCanadaHosRules.put("offDutyInPeriod_periodInDays", TableInfo.Column("offDutyInPeriod_periodInDays", "INTEGER", true, 0, null,
                        TableInfo.CREATED_FROM_ENTITY))
                _columnsCanadaHosRules.put("onDutyInPeriod_onDutyLimit", TableInfo.Column("onDutyInPeriod_onDutyLimit", "INTEGER", true, 0, null,
                        TableInfo.CREATED_FROM_ENTITY))
                _columnsCanadaHosRules.put("onDutyInPeriod_periodInDays", TableInfo.Column("onDutyInPeriod_periodInDays", "INTEGER", true, 0, null,
                        TableInfo.CREATED_FROM_ENTITY))
                _columnsCanadaHosRules.put("onDutySinceOffDuty_offDutyDuration", TableInfo.Column("onDutySinceOffDuty_offDutyDuration", "INTEGER", false, 0,
                        null, TableInfo.CREATED_FROM_ENTITY))
                _columnsCanadaHosRules.put("onDutySinceOffDuty_onDutyLimit", TableInfo.Column("onDutySinceOffDuty_onDutyLimit", "INTEGER", false, 0, null,
                        TableInfo.CREATED_FROM_ENTITY))
                _columnsCanadaHosRules.put("singleDrivingSb_hasOnDutyLimit", TableInfo.Column("singleDrivingSb_hasOnDutyLimit", "INTEGER", true, 0, null,
                        TableInfo.CREATED_FROM_ENTITY))
                _columnsCanadaHosRules.put("singleDrivingSb_minimalSb", TableInfo.Column("singleDrivingSb_minimalSb", "INTEGER", true, 0, null,
                        TableInfo.CREATED_FROM_ENTITY))
                _columnsCanadaHosRules.put("singleDrivingSb_requiredSb", TableInfo.Column("singleDrivingSb_requiredSb", "INTEGER", true, 0, null,
                        TableInfo.CREATED_FROM_ENTITY))
                _columnsCanadaHosRules.put("singleDrivingSb_shiftLimit", TableInfo.Column("singleDrivingSb_shiftLimit", "INTEGER", true, 0, null,
                        TableInfo.CREATED_FROM_ENTITY))
                _columnsCanadaHosRules.put("teamDrivingSb_hasOnDutyLimit", TableInfo.Column("teamDrivingSb_hasOnDutyLimit", "INTEGER", true, 0, null,
                        TableInfo.CREATED_FROM_ENTITY))
                _columnsCanadaHosRules.put("teamDrivingSb_minimalSb", TableInfo.Column("teamDrivingSb_minimalSb", "INTEGER", true, 0, null,
                        TableInfo.CREATED_FROM_ENTITY))
                _columnsCanadaHosRules.put("teamDrivingSb_requiredSb", TableInfo.Column("teamDrivingSb_requiredSb", "INTEGER", true, 0, null,
                        TableInfo.CREATED_FROM_ENTITY))
                _columnsCanadaHosRules.put("teamDrivingSb_shiftLimit", TableInfo.Column("teamDrivingSb_shiftLimit", "INTEGER", true, 0, null,
                        TableInfo.CREATED_FROM_ENTITY))
                _columnsCanadaHosRules.put("dailyParameters_dailyDriving", TableInfo.Column("dailyParameters_dailyDriving", "INTEGER", false, 0, null,
                        TableInfo.CREATED_FROM_ENTITY))
                _columnsCanadaHosRules.put("dailyParameters_dailyOnDuty", TableInfo.Column("dailyParameters_dailyOnDuty", "INTEGER", false, 0, null,
                        TableInfo.CREATED_FROM_ENTITY))
                _columnsCanadaHosRules.put("dailyParameters_dailyMinimumOfDuty", TableInfo.Column("dailyParameters_dailyMinimumOfDuty", "INTEGER", false, 0,
                        null, TableInfo.CREATED_FROM_ENTITY))
                _columnsCanadaHosRules.put("dailyParameters_dailyOffDutyMinimumBlock", TableInfo.Column("dailyParameters_dailyOffDutyMinimumBlock",
                        "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsCanadaHosRules.put("dailyParameters_dailyOffDutySmallInterval", TableInfo.Column("dailyParameters_dailyOffDutySmallInterval",
                        "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsCanadaHosRules.put("deferralParameters_limit", TableInfo.Column("deferralParameters_limit", "INTEGER", false, 0, null,
                        TableInfo.CREATED_FROM_ENTITY))
                _columnsCanadaHosRules.put("deferralParameters_combinedDrivingLimit", TableInfo.Column("deferralParameters_combinedDrivingLimit",
                        "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsCanadaHosRules.put("deferralParameters_combinedOffDuty", TableInfo.Column("deferralParameters_combinedOffDuty", "INTEGER", false, 0,
                        null, TableInfo.CREATED_FROM_ENTITY))
                val _foreignKeysCanadaHosRules: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
                val _indicesCanadaHosRules: MutableSet<TableInfo.Index> = mutableSetOf()
                val _infoCanadaHosRules: TableInfo = TableInfo("CanadaHosRules", _columnsCanadaHosRules, _foreignKeysCanadaHosRules, _indicesCanadaHosRules)
                val _existingCanadaHosRules: TableInfo = TableInfo.read(connection, "CanadaHosRules")
                if (!_infoCanadaHosRules.equals(_existingCanadaHosRules)) {
                    return RoomOpenDelegate.ValidationResult(false,
                            "CanadaHosRules(com.galdanor.eld.repository.entity.hos.canada.CanadaHosRules).\n Expected:\n"
                            + _infoCanadaHosRules + "\n Found:\n" + _existingCanadaHosRules)
                }
                // ConnectionSession: id (TEXT) is the key. The start and end odometer and
                // engine-hour columns are nullable, while distanceInPu is NOT NULL.
                val _columnsConnectionSession: MutableMap<String, TableInfo.Column> = mutableMapOf()
                _columnsConnectionSession.put("id", TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsConnectionSession.put("driverId", TableInfo.Column("driverId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsConnectionSession.put("companyId", TableInfo.Column("companyId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsConnectionSession.put("sourceAppId", TableInfo.Column("sourceAppId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsConnectionSession.put("vin", TableInfo.Column("vin", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsConnectionSession.put("distanceInPu", TableInfo.Column("distanceInPu", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsConnectionSession.put("startOdometer", TableInfo.Column("startOdometer", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsConnectionSession.put("endOdometer", TableInfo.Column("endOdometer", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsConnectionSession.put("startEngineHours", TableInfo.Column("startEngineHours", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsConnectionSession.put("endEngineHours", TableInfo.Column("endEngineHours", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsConnectionSession.put("creationDateTime", TableInfo.Column("creationDateTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsConnectionSession.put("lastUpdateDateTime", TableInfo.Column("lastUpdateDateTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsConnectionSession.put("syncState", TableInfo.Column("syncState", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                val _foreignKeysConnectionSession: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
                _foreignKeysConnectionSession.add(TableInfo.ForeignKey("DriverInCompany", "CASCADE", "NO ACTION", listOf("driverId", "companyId"), listOf("id",
                        "companyId")))
                val _indicesConnectionSession: MutableSet<TableInfo.Index> = mutableSetOf()
                // The index columns are a list, so their order takes part in the comparison as
                // well as in lookups.
                _indicesConnectionSession.add(TableInfo.Index("index_ConnectionSession_driverId_companyId_creationDateTime_lastUpdateDateTime", false,
                        listOf("driverId", "companyId", "creationDateTime", "lastUpdateDateTime"), listOf("ASC", "ASC", "ASC", "ASC")))
                val _infoConnectionSession: TableInfo = TableInfo("ConnectionSession", _columnsConnectionSession, _foreignKeysConnectionSession,
                        _indicesConnectionSession)
                val _existingConnectionSession: TableInfo = TableInfo.read(connection, "ConnectionSession")
                if (!_infoConnectionSession.equals(_existingConnectionSession)) {
                    return RoomOpenDelegate.ValidationResult(false,
                            "ConnectionSession(com.galdanor.eld.repository.entity.ConnectionSession).\n Expected:\n"
                            + _infoConnectionSession + "\n Found:\n" + _existingConnectionSession)
                }
                // VehicleLogData: a four-column key with positions driverId 1, companyId 2, logId
                // 3 and vin 4. No index is expected.
                val _columnsVehicleLogData: MutableMap<String, TableInfo.Column> = mutableMapOf()
                _columnsVehicleLogData.put("driverId", TableInfo.Column("driverId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsVehicleLogData.put("companyId", TableInfo.Column("companyId", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsVehicleLogData.put("logId", TableInfo.Column("logId", "INTEGER", true, 3, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsVehicleLogData.put("vin", TableInfo.Column("vin", "TEXT", true, 4, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsVehicleLogData.put("vehicleId", TableInfo.Column("vehicleId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsVehicleLogData.put("isManual", TableInfo.Column("isManual", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsVehicleLogData.put("lastUpdateDateTime", TableInfo.Column("lastUpdateDateTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsVehicleLogData.put("syncState", TableInfo.Column("syncState", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                val _foreignKeysVehicleLogData: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
                _foreignKeysVehicleLogData.add(TableInfo.ForeignKey("Log", "CASCADE", "NO ACTION", listOf("driverId", "companyId", "logId"), listOf("driverId",
                        "companyId", "id")))
                val _indicesVehicleLogData: MutableSet<TableInfo.Index> = mutableSetOf()
                val _infoVehicleLogData: TableInfo = TableInfo("VehicleLogData", _columnsVehicleLogData, _foreignKeysVehicleLogData, _indicesVehicleLogData)
                val _existingVehicleLogData: TableInfo = TableInfo.read(connection, "VehicleLogData")
                if (!_infoVehicleLogData.equals(_existingVehicleLogData)) {
                    return RoomOpenDelegate.ValidationResult(false,
                            "VehicleLogData(com.galdanor.eld.repository.entity.VehicleLogData).\n Expected:\n" + _infoVehicleLogData
                            + "\n Found:\n" + _existingVehicleLogData)
                }
                // PrevLogData: the key is driverId 1 and companyId 2. canadianCycleCode and
                // deferralEventUuid are nullable.
                val _columnsPrevLogData: MutableMap<String, TableInfo.Column> = mutableMapOf()
                _columnsPrevLogData.put("driverId", TableInfo.Column("driverId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsPrevLogData.put("companyId", TableInfo.Column("companyId", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsPrevLogData.put("date", TableInfo.Column("date", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsPrevLogData.put("operatingZone", TableInfo.Column("operatingZone", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsPrevLogData.put("canadianCycleCode", TableInfo.Column("canadianCycleCode", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsPrevLogData.put("deferralEventUuid", TableInfo.Column("deferralEventUuid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                val _foreignKeysPrevLogData: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
                _foreignKeysPrevLogData.add(TableInfo.ForeignKey("DriverInCompany", "CASCADE", "NO ACTION", listOf("driverId", "companyId"), listOf("id",
                        "companyId")))
                // The Event key here is CASCADE, unlike Log's NO ACTION keys to the same table.
                _foreignKeysPrevLogData.add(TableInfo.ForeignKey("Event", "CASCADE", "NO ACTION", listOf("deferralEventUuid"), listOf("uuid")))
                val _indicesPrevLogData: MutableSet<TableInfo.Index> = mutableSetOf()
                _indicesPrevLogData.add(TableInfo.Index("index_PrevLogData_deferralEventUuid", false, listOf("deferralEventUuid"), listOf("ASC")))
                val _infoPrevLogData: TableInfo = TableInfo("PrevLogData", _columnsPrevLogData, _foreignKeysPrevLogData, _indicesPrevLogData)
                val _existingPrevLogData: TableInfo = TableInfo.read(connection, "PrevLogData")
                if (!_infoPrevLogData.equals(_existingPrevLogData)) {
                    return RoomOpenDelegate.ValidationResult(false,
                            "PrevLogData(com.galdanor.eld.repository.entity.PrevLogData).\n Expected:\n" + _infoPrevLogData
                            + "\n Found:\n" + _existingPrevLogData)
                }
                // Photo: three NOT NULL columns keyed by uuid.
                val _columnsPhoto: MutableMap<String, TableInfo.Column> = mutableMapOf()
                _columnsPhoto.put("uuid", TableInfo.Column("uuid", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsPhoto.put("_dateTime", TableInfo.Column("_dateTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsPhoto.put("link", TableInfo.Column("link", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                val _foreignKeysPhoto: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
                val _indicesPhoto: MutableSet<TableInfo.Index> = mutableSetOf()
                val _infoPhoto: TableInfo = TableInfo("Photo", _columnsPhoto, _foreignKeysPhoto, _indicesPhoto)
                val _existingPhoto: TableInfo = TableInfo.read(connection, "Photo")
                if (!_infoPhoto.equals(_existingPhoto)) {
                    return RoomOpenDelegate.ValidationResult(false,
                            "Photo(com.galdanor.eld.repository.entity.EldPhoto).\n Expected:\n" + _infoPhoto + "\n Found:\n"
                            + _existingPhoto)
                }
                // EldVehicle: id is the key, four dw_ columns are NOT NULL, and
                // dw_maxProgramVersion is nullable.
                val _columnsEldVehicle: MutableMap<String, TableInfo.Column> = mutableMapOf()
                _columnsEldVehicle.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsEldVehicle.put("companyId", TableInfo.Column("companyId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsEldVehicle.put("fleetManagerProvidedCmvNumber", TableInfo.Column("fleetManagerProvidedCmvNumber", "TEXT", false, 0, null,
                        TableInfo.CREATED_FROM_ENTITY))
                _columnsEldVehicle.put("vin", TableInfo.Column("vin", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsEldVehicle.put("isUsingCvor", TableInfo.Column("isUsingCvor", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsEldVehicle.put("licensePlateNumber", TableInfo.Column("licensePlateNumber", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsEldVehicle.put("licensePlateJurisdiction", TableInfo.Column("licensePlateJurisdiction", "INTEGER", false, 0, null,
                        TableInfo.CREATED_FROM_ENTITY))
                _columnsEldVehicle.put("photoUuid", TableInfo.Column("photoUuid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsEldVehicle.put("dw_isDataRequired", TableInfo.Column("dw_isDataRequired", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsEldVehicle.put("dw_hasPendingBypassRequest", TableInfo.Column("dw_hasPendingBypassRequest", "INTEGER", true, 0, null,
                        TableInfo.CREATED_FROM_ENTITY))
                _columnsEldVehicle.put("dw_subscriptionStatusInPridatra", TableInfo.Column("dw_subscriptionStatusInPridatra", "TEXT", true, 0, null,
                        TableInfo.CREATED_FROM_ENTITY))
                _columnsEldVehicle.put("dw_subscriptionStatusFM", TableInfo.Column("dw_subscriptionStatusFM", "TEXT", true, 0, null,
                        TableInfo.CREATED_FROM_ENTITY))
                _columnsEldVehicle.put("dw_maxProgramVersion", TableInfo.Column("dw_maxProgramVersion", "INTEGER", false, 0, null,
                        TableInfo.CREATED_FROM_ENTITY))
                val _foreignKeysEldVehicle: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
                _foreignKeysEldVehicle.add(TableInfo.ForeignKey("Company", "CASCADE", "NO ACTION", listOf("companyId"), listOf("id")))
                val _indicesEldVehicle: MutableSet<TableInfo.Index> = mutableSetOf()
                _indicesEldVehicle.add(TableInfo.Index("index_EldVehicle_companyId", false, listOf("companyId"), listOf("ASC")))
                _indicesEldVehicle.add(TableInfo.Index("index_EldVehicle_vin", false, listOf("vin"), listOf("ASC")))
                // true marks the only unique index checked here. A live index created without
                // UNIQUE would not match.
                _indicesEldVehicle.add(TableInfo.Index("index_EldVehicle_companyId_vin", true, listOf("companyId", "vin"), listOf("ASC", "ASC")))
                val _infoEldVehicle: TableInfo = TableInfo("EldVehicle", _columnsEldVehicle, _foreignKeysEldVehicle, _indicesEldVehicle)
                val _existingEldVehicle: TableInfo = TableInfo.read(connection, "EldVehicle")
                if (!_infoEldVehicle.equals(_existingEldVehicle)) {
                    return RoomOpenDelegate.ValidationResult(false,
                            "EldVehicle(com.galdanor.eld.repository.entity.eldVehicle.EldVehicleEntity).\n Expected:\n"
                            + _infoEldVehicle + "\n Found:\n" + _existingEldVehicle)
                }
                // PridatraCredential: companyId 1, driverId 2 and eldVehicleId 3 form the key.
                // idSuffix is the only nullable column.
                val _columnsPridatraCredential: MutableMap<String, TableInfo.Column> = mutableMapOf()
                _columnsPridatraCredential.put("companyId", TableInfo.Column("companyId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsPridatraCredential.put("driverId", TableInfo.Column("driverId", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsPridatraCredential.put("eldVehicleId", TableInfo.Column("eldVehicleId", "INTEGER", true, 3, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsPridatraCredential.put("credentialId", TableInfo.Column("credentialId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsPridatraCredential.put("credentialToken", TableInfo.Column("credentialToken", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsPridatraCredential.put("expireDateTime", TableInfo.Column("expireDateTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsPridatraCredential.put("resellerId", TableInfo.Column("resellerId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsPridatraCredential.put("idSuffix", TableInfo.Column("idSuffix", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                val _foreignKeysPridatraCredential: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
                // The child columns are listed driverId then companyId, so they pair with
                // DriverInCompany's id and companyId.
                _foreignKeysPridatraCredential.add(TableInfo.ForeignKey("DriverInCompany", "CASCADE", "NO ACTION", listOf("driverId", "companyId"), listOf("id",
                        "companyId")))
                _foreignKeysPridatraCredential.add(TableInfo.ForeignKey("EldVehicle", "CASCADE", "NO ACTION", listOf("eldVehicleId"), listOf("id")))
                val _indicesPridatraCredential: MutableSet<TableInfo.Index> = mutableSetOf()
                _indicesPridatraCredential.add(TableInfo.Index("index_PridatraCredential_eldVehicleId", false, listOf("eldVehicleId"), listOf("ASC")))
                _indicesPridatraCredential.add(TableInfo.Index("index_PridatraCredential_driverId_companyId", false, listOf("driverId", "companyId"),
                        listOf("ASC", "ASC")))
                val _infoPridatraCredential: TableInfo = TableInfo("PridatraCredential", _columnsPridatraCredential, _foreignKeysPridatraCredential,
                        _indicesPridatraCredential)
                val _existingPridatraCredential: TableInfo = TableInfo.read(connection, "PridatraCredential")
                if (!_infoPridatraCredential.equals(_existingPridatraCredential)) {
                    return RoomOpenDelegate.ValidationResult(false,
                            "PridatraCredential(com.galdanor.eld.repository.entity.pridatra.PridatraCredentialEntity).\n Expected:\n"
                            + _infoPridatraCredential + "\n Found:\n" + _existingPridatraCredential)
                }
                // Transponder: id, name and sortOrder, all NOT NULL.
                val _columnsTransponder: MutableMap<String, TableInfo.Column> = mutableMapOf()
                _columnsTransponder.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsTransponder.put("name", TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsTransponder.put("sortOrder", TableInfo.Column("sortOrder", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                val _foreignKeysTransponder: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
                val _indicesTransponder: MutableSet<TableInfo.Index> = mutableSetOf()
                val _infoTransponder: TableInfo = TableInfo("Transponder", _columnsTransponder, _foreignKeysTransponder, _indicesTransponder)
                val _existingTransponder: TableInfo = TableInfo.read(connection, "Transponder")
                if (!_infoTransponder.equals(_existingTransponder)) {
                    return RoomOpenDelegate.ValidationResult(false,
                            "Transponder(com.galdanor.eld.repository.entity.eldVehicle.Transponder).\n Expected:\n"
                            + _infoTransponder + "\n Found:\n" + _existingTransponder)
                }
                // EldVehicleTransponder: eldVehicleId 1 and transponderId 2 form the key, and each
                // also has its own index and cascading key.
                val _columnsEldVehicleTransponder: MutableMap<String, TableInfo.Column> = mutableMapOf()
                _columnsEldVehicleTransponder.put("eldVehicleId", TableInfo.Column("eldVehicleId", "INTEGER", true, 1, null,
                        TableInfo.CREATED_FROM_ENTITY))
                _columnsEldVehicleTransponder.put("transponderId", TableInfo.Column("transponderId", "INTEGER", true, 2, null,
                        TableInfo.CREATED_FROM_ENTITY))
                val _foreignKeysEldVehicleTransponder: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
                _foreignKeysEldVehicleTransponder.add(TableInfo.ForeignKey("EldVehicle", "CASCADE", "NO ACTION", listOf("eldVehicleId"), listOf("id")))
                _foreignKeysEldVehicleTransponder.add(TableInfo.ForeignKey("Transponder", "CASCADE", "NO ACTION", listOf("transponderId"), listOf("id")))
                val _indicesEldVehicleTransponder: MutableSet<TableInfo.Index> = mutableSetOf()
                _indicesEldVehicleTransponder.add(TableInfo.Index("index_EldVehicleTransponder_eldVehicleId", false, listOf("eldVehicleId"), listOf("ASC")))
                _indicesEldVehicleTransponder.add(TableInfo.Index("index_EldVehicleTransponder_transponderId", false, listOf("transponderId"), listOf("ASC")))
                val _infoEldVehicleTransponder: TableInfo = TableInfo("EldVehicleTransponder", _columnsEldVehicleTransponder,
                        _foreignKeysEldVehicleTransponder, _indicesEldVehicleTransponder)
                val _existingEldVehicleTransponder: TableInfo = TableInfo.read(connection, "EldVehicleTransponder")
                if (!_infoEldVehicleTransponder.equals(_existingEldVehicleTransponder)) {
                    return RoomOpenDelegate.ValidationResult(false,
                            "EldVehicleTransponder(com.galdanor.eld.repository.entity.eldVehicle.EldVehicleTransponderCrossRef).\n Expected:\n"
                            + _infoEldVehicleTransponder + "\n Found:\n" + _existingEldVehicleTransponder)
                }
                // PridatraProgram: the same shape as Transponder.
                val _columnsPridatraProgram: MutableMap<String, TableInfo.Column> = mutableMapOf()
                _columnsPridatraProgram.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsPridatraProgram.put("name", TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsPridatraProgram.put("sortOrder", TableInfo.Column("sortOrder", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                val _foreignKeysPridatraProgram: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
                val _indicesPridatraProgram: MutableSet<TableInfo.Index> = mutableSetOf()
                val _infoPridatraProgram: TableInfo = TableInfo("PridatraProgram", _columnsPridatraProgram, _foreignKeysPridatraProgram,
                        _indicesPridatraProgram)
                val _existingPridatraProgram: TableInfo = TableInfo.read(connection, "PridatraProgram")
                if (!_infoPridatraProgram.equals(_existingPridatraProgram)) {
                    return RoomOpenDelegate.ValidationResult(false,
                            "PridatraProgram(com.galdanor.eld.repository.entity.pridatra.PridatraProgram).\n Expected:\n"
                            + _infoPridatraProgram + "\n Found:\n" + _existingPridatraProgram)
                }
                // BypassRequestNotification: all eight columns are NOT NULL, with id alone as the
                // key.
                val _columnsBypassRequest: MutableMap<String, TableInfo.Column> = mutableMapOf()
                _columnsBypassRequest.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsBypassRequest.put("driverId", TableInfo.Column("driverId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsBypassRequest.put("companyId", TableInfo.Column("companyId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsBypassRequest.put("_datetime", TableInfo.Column("_datetime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsBypassRequest.put("isAccepted", TableInfo.Column("isAccepted", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsBypassRequest.put("vin", TableInfo.Column("vin", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsBypassRequest.put("companyName", TableInfo.Column("companyName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsBypassRequest.put("isRead", TableInfo.Column("isRead", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                val _foreignKeysBypassRequest: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
                _foreignKeysBypassRequest.add(TableInfo.ForeignKey("DriverInCompany", "CASCADE", "NO ACTION", listOf("driverId", "companyId"), listOf("id",
                        "companyId")))
                val _indicesBypassRequest: MutableSet<TableInfo.Index> = mutableSetOf()
                _indicesBypassRequest.add(TableInfo.Index("index_BypassRequestNotification_driverId_companyId", false, listOf("driverId", "companyId"),
                        listOf("ASC", "ASC")))
                val _infoBypassRequest: TableInfo = TableInfo("BypassRequestNotification", _columnsBypassRequest, _foreignKeysBypassRequest,
                        _indicesBypassRequest)
                val _existingBypassRequest: TableInfo = TableInfo.read(connection, "BypassRequestNotification")
                if (!_infoBypassRequest.equals(_existingBypassRequest)) {
                    return RoomOpenDelegate.ValidationResult(false,
                            "BypassRequestNotification(com.galdanor.eld.repository.entity.notification.BypassRequestNotificationEntity).\n Expected:\n"
                            + _infoBypassRequest + "\n Found:\n" + _existingBypassRequest)
                }
                // CoDriverSession: firstName and lastName are the only nullable columns.
                // codriverId is NOT NULL but has no foreign key.
                val _columnsCoDriverSession: MutableMap<String, TableInfo.Column> = mutableMapOf()
                _columnsCoDriverSession.put("id", TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsCoDriverSession.put("driverId", TableInfo.Column("driverId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsCoDriverSession.put("companyId", TableInfo.Column("companyId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsCoDriverSession.put("codriverId", TableInfo.Column("codriverId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsCoDriverSession.put("sourceAppId", TableInfo.Column("sourceAppId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsCoDriverSession.put("creationDateTime", TableInfo.Column("creationDateTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsCoDriverSession.put("lastUpdateDateTime", TableInfo.Column("lastUpdateDateTime", "INTEGER", true, 0, null,
                        TableInfo.CREATED_FROM_ENTITY))
                _columnsCoDriverSession.put("firstName", TableInfo.Column("firstName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsCoDriverSession.put("lastName", TableInfo.Column("lastName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsCoDriverSession.put("email", TableInfo.Column("email", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsCoDriverSession.put("eldUserName", TableInfo.Column("eldUserName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsCoDriverSession.put("syncState", TableInfo.Column("syncState", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                val _foreignKeysCoDriverSession: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
                _foreignKeysCoDriverSession.add(TableInfo.ForeignKey("DriverInCompany", "CASCADE", "NO ACTION", listOf("driverId", "companyId"), listOf("id",
                        "companyId")))
                val _indicesCoDriverSession: MutableSet<TableInfo.Index> = mutableSetOf()
                _indicesCoDriverSession.add(TableInfo.Index("index_CoDriverSession_driverId_companyId", false, listOf("driverId", "companyId"),
                        listOf("ASC", "ASC")))
                val _infoCoDriverSession: TableInfo = TableInfo("CoDriverSession", _columnsCoDriverSession, _foreignKeysCoDriverSession,
                        _indicesCoDriverSession)
                val _existingCoDriverSession: TableInfo = TableInfo.read(connection, "CoDriverSession")
                if (!_infoCoDriverSession.equals(_existingCoDriverSession)) {
                    return RoomOpenDelegate.ValidationResult(false,
                            "CoDriverSession(com.galdanor.eld.repository.entity.CoDriverSession).\n Expected:\n" + _infoCoDriverSession
                            + "\n Found:\n" + _existingCoDriverSession)
                }
                // ChangeLogStartTime: six NOT NULL columns with id as the key.
                val _columnsChangeLogStartTime: MutableMap<String, TableInfo.Column> = mutableMapOf()
                _columnsChangeLogStartTime.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsChangeLogStartTime.put("requestDateTime", TableInfo.Column("requestDateTime", "INTEGER", true, 0, null,
                        TableInfo.CREATED_FROM_ENTITY))
                _columnsChangeLogStartTime.put("driverId", TableInfo.Column("driverId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsChangeLogStartTime.put("companyId", TableInfo.Column("companyId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsChangeLogStartTime.put("logStartTime", TableInfo.Column("logStartTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsChangeLogStartTime.put("nearestLogStartDateTime", TableInfo.Column("nearestLogStartDateTime", "INTEGER", true, 0, null,
                        TableInfo.CREATED_FROM_ENTITY))
                val _foreignKeysChangeLogStartTime: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
                _foreignKeysChangeLogStartTime.add(TableInfo.ForeignKey("DriverInCompany", "CASCADE", "NO ACTION", listOf("driverId", "companyId"),
                        listOf("id", "companyId")))
                val _indicesChangeLogStartTime: MutableSet<TableInfo.Index> = mutableSetOf()
                _indicesChangeLogStartTime.add(TableInfo.Index("index_ChangeLogStartTime_driverId_companyId", false, listOf("driverId", "companyId"),
                        listOf("ASC", "ASC")))
                val _infoChangeLogStartTime: TableInfo = TableInfo("ChangeLogStartTime", _columnsChangeLogStartTime, _foreignKeysChangeLogStartTime,
                        _indicesChangeLogStartTime)
                val _existingChangeLogStartTime: TableInfo = TableInfo.read(connection, "ChangeLogStartTime")
                if (!_infoChangeLogStartTime.equals(_existingChangeLogStartTime)) {
                    return RoomOpenDelegate.ValidationResult(false,
                            "ChangeLogStartTime(com.galdanor.eld.repository.entity.ChangeLogStartTime).\n Expected:\n"
                            + _infoChangeLogStartTime + "\n Found:\n" + _existingChangeLogStartTime)
                }
                // Reached only when all 57 tables matched, so no message is needed.
                return RoomOpenDelegate.ValidationResult(true, null)
            }
        }
    }

    /**
     * Returns a new list on each call, with EarlierAutoMigration first and LaterAutoMigration
     * second. Both are built with no arguments, which fits getRequiredAutoMigrationSpecClasses
     * asking for no spec classes.
     */
    public override fun createAutoMigrations(
        autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>
    ): List<Migration> {
        val list = mutableListOf<Migration>()
        list.add(EarlierAutoMigration())
        list.add(LaterAutoMigration())
        return list
    }

    /**
     * Empties every table in one transaction, with the foreign key checks deferred to its end.
     */
    override fun clearAllTables() {
        // The 57 names repeat createAllTables in the same order, so a table left off this list
        // would keep its rows after a clear. room_master_table is not listed, so its stored row
        // survives.
        super.performClear(true, "DriverInCompany", "DriverInfo", "Company", "Event", "Log",
            "Document", "EditSuggestion", "Chat", "ChatMessage", "CargoType", "RestartRule", "LicensingState",
            "CarConnection", "CycleRule", "Timezone", "TimezoneRule", "EventEdition", "GeographicName",
            "UsaHosRules", "MotionEntry", "PositionEntry", "VehicleLocationData", "Currency", "FuelReceipt",
            "FuelType", "Jurisdiction", "VolumeUnit", "IftaPoint", "IftaDriverInfo", "DvirInspectionEntity",
            "DvirDefectEntity", "DvirPhoto", "DvirInspectionNote", "DvirDefectType", "DvirDefectImage",
            "DvirSearchHistoryEntity", "DvirLastVehicleDataEntity", "ReleaseNote", "CompanyAutoAgent",
            "FuelVendorHistory", "DrivingSwitchedNotificationEntity", "CommonNotificationEntity",
            "CanadaRestartRule", "CanadaCycleRule", "CanadaHosRules", "ConnectionSession", "VehicleLogData",
            "PrevLogData", "Photo", "EldVehicle", "PridatraCredential", "Transponder", "EldVehicleTransponder",
            "PridatraProgram", "BypassRequestNotification", "CoDriverSession", "ChangeLogStartTime")
    }

    /**
     * Registers every entity table by name, so queries observing a table can be told when it
     * changes.
     */
    protected override fun createInvalidationTracker(): InvalidationTracker {
        // Empty: no table is tracked under another table's name.
        val shadowTablesMap = mutableMapOf<String, String>()
        // Empty, since the schema defines no views that would need mapping to their underlying
        // tables.
        val viewTables = mutableMapOf<String, Set<String>>()
        // Only tables named here can be observed through the tracker. The list matches the 57
        // tables in createAllTables, in the same order.
        return InvalidationTracker(this, shadowTablesMap, viewTables, "DriverInCompany", "DriverInfo", "Company", "Event", "Log",
            "Document", "EditSuggestion", "Chat", "ChatMessage", "CargoType", "RestartRule", "LicensingState",
            "CarConnection", "CycleRule", "Timezone", "TimezoneRule", "EventEdition", "GeographicName",
            "UsaHosRules", "MotionEntry", "PositionEntry", "VehicleLocationData", "Currency", "FuelReceipt",
            "FuelType", "Jurisdiction", "VolumeUnit", "IftaPoint", "IftaDriverInfo", "DvirInspectionEntity",
            "DvirDefectEntity", "DvirPhoto", "DvirInspectionNote", "DvirDefectType", "DvirDefectImage",
            "DvirSearchHistoryEntity", "DvirLastVehicleDataEntity", "ReleaseNote", "CompanyAutoAgent",
            "FuelVendorHistory", "DrivingSwitchedNotificationEntity", "CommonNotificationEntity",
            "CanadaRestartRule", "CanadaCycleRule", "CanadaHosRules", "ConnectionSession", "VehicleLogData",
            "PrevLogData", "Photo", "EldVehicle", "PridatraCredential", "Transponder", "EldVehicleTransponder",
            "PridatraProgram", "BypassRequestNotification", "CoDriverSession", "ChangeLogStartTime")
    }

    /**
     * A new, empty LinkedHashSet on each call, meaning no AutoMigrationSpec class has to be
     * supplied when the database is built.
     */
    public override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> = LinkedHashSet()

    // Maps each DAO to the type converters its implementation needs.
    protected override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
        // Rebuilt on each call. Each key is the declared return type of one DAO accessor above,
        // not the implementation class that accessor builds.
        val typeConvertersMap = mutableMapOf<KClass<*>, List<KClass<*>>>()
        // Each value comes from a static call on the implementation class. The method names vary
        // (getRequiredConverters, getMigrations, getTypeConverters, getAutoMigrationSpecs,
        // getTypeAdapters), but each call has to return List<KClass<*>> to fit the map.
        typeConvertersMap.put(BaseVolumeUnitRepository::class, VolumeUnitDao.getRequiredConverters())
        // Pairs RoomDaoBase, the type configDao() returns, with the list from
        // BypassRequestDaoImpl.getMigrations().
        typeConvertersMap.put(RoomDaoBase::class, BypassRequestDaoImpl.getMigrations())
        typeConvertersMap.put(LogDao::class, LogDao_Impl.getMigrations())
        typeConvertersMap.put(SessionDaoHolder::class, ConnectionSessionDao_Impl.getRequiredConverters())
        typeConvertersMap.put(CountryRepositoryBase::class, GeographicNameDaoImpl.getRequiredConverters())
        typeConvertersMap.put(ReleaseNoteDao::class, ReleaseNoteDao_Impl.getRequiredConverters())
        typeConvertersMap.put(AbstractStateRepository::class, JurisdictionDaoImpl.getMigrations())
        typeConvertersMap.put(VehicleRepositoryBase::class, VehicleLocationDao_Impl.getMigrations())
        typeConvertersMap.put(RoomQueryBase::class, MotionPositionDao.getRequiredConverters())
        typeConvertersMap.put(DvirInspectionDao::class, DvirInspectionDao_Impl.getRequiredConverters())
        // BaseDeleteByTypesDao is the notesDao() type, and FuelTypeRoomDao is the class its lazy
        // block builds.
        typeConvertersMap.put(BaseDeleteByTypesDao::class, FuelTypeRoomDao.getTypeConverters())
        typeConvertersMap.put(EldVehicleDao::class, EldVehicleDao_Impl.getRequiredConverters())
        typeConvertersMap.put(AbstractRulesDao::class, RoomRulesDao.getMigrations())
        typeConvertersMap.put(FuelReceiptDao::class, FuelReceiptDaoImpl.getTypeConverters())
        typeConvertersMap.put(RoomConverterBase::class, IftaPointDaoImpl.getRequiredConverters())
        typeConvertersMap.put(EventDao::class, EventDao_Impl.getRequiredConverters())
        typeConvertersMap.put(DatabaseBaseDao::class, CoDriverSessionDao_Impl.getRequiredConverters())
        typeConvertersMap.put(PridatraDao::class, PridatraDao_Impl.getMigrations())
        typeConvertersMap.put(RoomDatabaseBase::class, CarConnectionDaoImpl.getMigrations())
        typeConvertersMap.put(AbstractStatesDao::class, LicensingStateDaoImpl.getMigrations())
        typeConvertersMap.put(EditSuggestionDao::class, EditSuggestionDao_Impl.getRequiredConverters())
        typeConvertersMap.put(DriverCompanyDao::class, DriverCompanyDao_Impl.getRequiredConverters())
        typeConvertersMap.put(CurrencyRepositoryBase::class, CurrencyDaoImpl.getMigrations())
        // RoomMigrationBase, the notificationDao() type, takes its list from
        // NotificationDaoImpl.getAutoMigrationSpecs().
        typeConvertersMap.put(RoomMigrationBase::class, NotificationDaoImpl.getAutoMigrationSpecs())
        typeConvertersMap.put(RoomTransactionBase::class, VehicleLogDaoImpl.getMigrations())
        typeConvertersMap.put(ChatDao::class, ChatDao_Impl.getTypeAdapters())
        typeConvertersMap.put(ZoneRuleReplacer::class, TimezoneRoomDao.getTypeConverters())
        // When the database is built, Room looks for a supplied converter instance for each class
        // listed here. A listed class with no matching instance stops the build with an error.
        return typeConvertersMap
    }
}
