package com.galdanor.eld.repository

import androidx.room.InvalidationTracker
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration

import com.galdanor.eld.repository.room.BypassRequestNotificationDao
import com.galdanor.eld.repository.room.BypassRequestNotificationDao_Impl
import com.galdanor.eld.repository.room.ChatDao
import com.galdanor.eld.repository.room.ChatDao_Impl
import com.galdanor.eld.repository.room.CoDriverSessionDao
import com.galdanor.eld.repository.room.CoDriverSessionDao_Impl
import com.galdanor.eld.repository.room.CompanyAutoAgentDao
import com.galdanor.eld.repository.room.CompanyAutoAgentDao_Impl
import com.galdanor.eld.repository.room.ConnectionSessionDao
import com.galdanor.eld.repository.room.ConnectionSessionDao_Impl
import app.repository.DocumentDao
import com.galdanor.eld.repository.room.DocumentDao_Impl
import com.galdanor.eld.repository.room.DriverCompanyDao
import com.galdanor.eld.repository.room.DriverCompanyDao_Impl
import com.galdanor.eld.repository.room.PridatraDao
import com.galdanor.eld.repository.room.PridatraDao_Impl
import com.galdanor.eld.repository.room.DvirInspectionDao
import com.galdanor.eld.repository.room.DvirInspectionDao_Impl
import com.galdanor.eld.repository.room.EditSuggestionDao
import com.galdanor.eld.repository.room.EditSuggestionDao_Impl
import com.galdanor.eld.repository.room.EldVehicleDao
import com.galdanor.eld.repository.room.EldVehicleDao_Impl
import com.galdanor.eld.repository.room.EventDao
import com.galdanor.eld.repository.room.EventDao_Impl
import com.galdanor.eld.repository.room.FuelReceiptDao
import com.galdanor.eld.repository.room.FuelReceiptDao_Impl
import com.galdanor.eld.repository.room.FuelVendorHistoryDao
import com.galdanor.eld.repository.room.FuelVendorHistoryDao_Impl
import com.galdanor.eld.repository.room.GeographicNameDao
import com.galdanor.eld.repository.room.GeographicNameDao_Impl
import com.galdanor.eld.repository.room.HosRulesDao
import com.galdanor.eld.repository.room.HosRulesDao_Impl
import com.galdanor.eld.repository.room.IftaDao
import com.galdanor.eld.repository.room.IftaDao_Impl
import com.galdanor.eld.repository.room.JurisdictionDao
import com.galdanor.eld.repository.room.JurisdictionDao_Impl
import com.galdanor.eld.repository.room.LicensingStateDao
import com.galdanor.eld.repository.room.LicensingStateDao_Impl
import app.repository.LocationDao
import com.galdanor.eld.repository.room.LocationDao_Impl
import com.galdanor.eld.repository.room.LogDao
import com.galdanor.eld.repository.room.LogDao_Impl
import com.galdanor.eld.repository.room.MotionEntryDao
import com.galdanor.eld.repository.room.MotionEntryDao_Impl
import app.repository.NotificationDao
import com.galdanor.eld.repository.room.NotificationDao_Impl
import app.repository.PhotoDao
import com.galdanor.eld.repository.room.PhotoDao_Impl
import com.galdanor.eld.repository.room.ReleaseNoteDao
import com.galdanor.eld.repository.room.ReleaseNoteDao_Impl
import com.galdanor.eld.repository.room.VehicleLocationDataDao
import com.galdanor.eld.repository.room.VehicleLocationDataDao_Impl
import com.galdanor.eld.repository.room.VehicleLogDataDao
import com.galdanor.eld.repository.room.VehicleLogDataDao_Impl
import com.galdanor.eld.repository.room.VolumeUnitDao
import com.galdanor.eld.repository.room.VolumeUnitDao_Impl

import migrations.EarlierAutoMigration
import migrations.LaterAutoMigration

import kotlin.reflect.KClass

/**
 * Room database implementation that hands out one DAO instance per type and reports the schema's
 * tables, auto-migrations and per-DAO type converters to the Room runtime.
 */
class DataStorageRoomImpl_Impl : DataStorageRoomImpl() {
    private val motionEntryDao: Lazy<MotionEntryDao> = lazy { MotionEntryDao_Impl(this) }

    private val companyAutoAgentDao: Lazy<CompanyAutoAgentDao> = lazy { CompanyAutoAgentDao_Impl(this) }

    private val vehicleLogDataDao: Lazy<VehicleLogDataDao> = lazy { VehicleLogDataDao_Impl(this) }

    private val notificationDao: Lazy<NotificationDao> = lazy { NotificationDao_Impl(this) }

    private val eventDao: Lazy<EventDao> = lazy { EventDao_Impl(this) }

    private val driverCompanyDao: Lazy<DriverCompanyDao> =
        lazy { DriverCompanyDao_Impl(this) }

    private val logDao: Lazy<LogDao> = lazy { LogDao_Impl(this) }

    private val editSuggestionDao: Lazy<EditSuggestionDao> =
        lazy { EditSuggestionDao_Impl(this) }

    private val licensingStateDao: Lazy<LicensingStateDao> = lazy { LicensingStateDao_Impl(this) }

    private val releaseNoteDao: Lazy<ReleaseNoteDao> = lazy { ReleaseNoteDao_Impl(this) }

    private val geographicNameDao: Lazy<GeographicNameDao> = lazy { GeographicNameDao_Impl(this) }

    private val chatDao: Lazy<ChatDao> = lazy { ChatDao_Impl(this) }

    private val vehicleLocationDataDao: Lazy<VehicleLocationDataDao> = lazy { VehicleLocationDataDao_Impl(this) }

    private val hosRulesDao: Lazy<HosRulesDao> = lazy { HosRulesDao_Impl(this) }

    private val locationDao: Lazy<LocationDao> = lazy { LocationDao_Impl(this) }

    private val bypassRequestNotificationDao: Lazy<BypassRequestNotificationDao> =
        lazy { BypassRequestNotificationDao_Impl(this) }

    private val connectionSessionDao: Lazy<ConnectionSessionDao> = lazy { ConnectionSessionDao_Impl(this) }

    private val volumeUnitDao: Lazy<VolumeUnitDao> = lazy { VolumeUnitDao_Impl(this) }

    private val jurisdictionDao: Lazy<JurisdictionDao> = lazy { JurisdictionDao_Impl(this) }

    private val fuelVendorHistoryDao: Lazy<FuelVendorHistoryDao> = lazy { FuelVendorHistoryDao_Impl(this) }

    private val iftaDao: Lazy<IftaDao> = lazy { IftaDao_Impl(this) }

    private val fuelReceiptDao: Lazy<FuelReceiptDao> = lazy { FuelReceiptDao_Impl(this) }

    private val dvirInspectionDao: Lazy<DvirInspectionDao> =
        lazy { DvirInspectionDao_Impl(this) }

    private val photoDao: Lazy<PhotoDao> = lazy { PhotoDao_Impl(this) }

    private val eldVehicleDao: Lazy<EldVehicleDao> = lazy { EldVehicleDao_Impl(this) }

    private val pridatraDao: Lazy<PridatraDao> = lazy { PridatraDao_Impl(this) }

    private val documentDao: Lazy<DocumentDao> = lazy { DocumentDao_Impl(this) }

    /**
     * Every DAO is wrapped in the default synchronized lazy, so each one is built on first use and
     * then reused, and two threads asking at once still share a single instance. Each constructor
     * receives this database, so a DAO never outlives it.
     */
    private val coDriverSessionDaoHolder: Lazy<CoDriverSessionDao> = lazy { CoDriverSessionDao_Impl(this) }

    protected override fun editSuggestionDao(): EditSuggestionDao = editSuggestionDao.value

    protected override fun eldVehicleDao(): EldVehicleDao = eldVehicleDao.value

    protected override fun eventDao(): EventDao = eventDao.value

    protected override fun fuelReceiptDao(): FuelReceiptDao = fuelReceiptDao.value

    protected override fun fuelVendorHistoryDao(): FuelVendorHistoryDao = fuelVendorHistoryDao.value

    protected override fun geographicNameDao(): GeographicNameDao = geographicNameDao.value

    protected override fun hosRulesDao(): HosRulesDao = hosRulesDao.value

    /**
     * The method name does not match what it returns: the override is satisfied by returning the
     * IFTA DAO, so callers of this accessor get an IftaDao.
     */
    protected override fun getRoomConverterBase(): IftaDao = iftaDao.value

    protected override fun jurisdictionDao(): JurisdictionDao = jurisdictionDao.value

    /**
     * The spec map is ignored because both migrations are built with no arguments; this agrees
     * with getRequiredAutoMigrationSpecClasses returning an empty set.
     */
    public override fun createAutoMigrations(
        autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>
    ): List<Migration> {
        val list = mutableListOf<Migration>()
        // The earlier migration is added first and the later one second, so the list keeps the
        // order of the schema steps. When a new auto-migration is added, it is appended to the end
        // of this list.
        list.add(EarlierAutoMigration())
        list.add(LaterAutoMigration())
        return list
    }

    protected override fun licensingStateDao(): LicensingStateDao = licensingStateDao.value

    protected override fun locationDao(): LocationDao = locationDao.value

    protected override fun logDao(): LogDao = logDao.value

    /**
     * Both maps are left empty because there are no FTS shadow tables and no views, so a change to
     * a table only invalidates observers of that same table.
     */
    protected override fun createInvalidationTracker(): InvalidationTracker {
        val shadowTablesMap = mutableMapOf<String, String>()
        val viewTables = mutableMapOf<String, Set<String>>()
        // These names must match the schema's table names exactly. If a table is missing from this
        // list, a query that reads it will not be re-run when that table changes, and an observer
        // watching it would go stale. The list has 58 tables, which is more than the number of
        // DAOs, since one DAO can cover several tables (for example, the Dvir tables).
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

    protected override fun motionEntryDao(): MotionEntryDao = motionEntryDao.value

    protected override fun notificationDao(): NotificationDao = notificationDao.value

    protected override fun photoDao(): PhotoDao = photoDao.value

    protected override fun releaseNoteDao(): ReleaseNoteDao = releaseNoteDao.value

    /**
     * This accessor hands back the vehicle location data DAO despite its name, and the same kind
     * of name mismatch applies to getRoomTransactionBase below, which returns the vehicle log data
     * DAO.
     */
    protected override fun getVehicleRepositoryBase(): VehicleLocationDataDao = vehicleLocationDataDao.value

    protected override fun getRoomTransactionBase(): VehicleLogDataDao = vehicleLogDataDao.value

    protected override fun volumeUnitDao(): VolumeUnitDao = volumeUnitDao.value

    /**
     * An empty set means that neither auto-migration requires a user-supplied AutoMigrationSpec at
     * build time.
     */
    public override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> = LinkedHashSet()

    // Maps each DAO to the type converters its implementation needs.
    protected override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
        // Each key is a DAO interface, and its value lists the converter classes that the matching
        // _Impl reads from the database's converter registry. Any DAO left out of this map would
        // have no converters checked for it. Each DAO appears once, so no entry overwrites
        // another.
        val typeConvertersMap = mutableMapOf<KClass<*>, List<KClass<*>>>()
        typeConvertersMap.put(MotionEntryDao::class, MotionEntryDao_Impl.getRequiredConverters())
        typeConvertersMap.put(CompanyAutoAgentDao::class, CompanyAutoAgentDao_Impl.getRequiredConverters())
        typeConvertersMap.put(VehicleLogDataDao::class, VehicleLogDataDao_Impl.getRequiredConverters())
        typeConvertersMap.put(NotificationDao::class, NotificationDao_Impl.getRequiredConverters())
        typeConvertersMap.put(EventDao::class, EventDao_Impl.getRequiredConverters())
        typeConvertersMap.put(DriverCompanyDao::class, DriverCompanyDao_Impl.getRequiredConverters())
        typeConvertersMap.put(LogDao::class, LogDao_Impl.getRequiredConverters())
        typeConvertersMap.put(EditSuggestionDao::class, EditSuggestionDao_Impl.getRequiredConverters())
        typeConvertersMap.put(LicensingStateDao::class, LicensingStateDao_Impl.getRequiredConverters())
        typeConvertersMap.put(ReleaseNoteDao::class, ReleaseNoteDao_Impl.getRequiredConverters())
        typeConvertersMap.put(GeographicNameDao::class, GeographicNameDao_Impl.getRequiredConverters())
        typeConvertersMap.put(ChatDao::class, ChatDao_Impl.getRequiredConverters())
        typeConvertersMap.put(VehicleLocationDataDao::class, VehicleLocationDataDao_Impl.getRequiredConverters())
        typeConvertersMap.put(HosRulesDao::class, HosRulesDao_Impl.getRequiredConverters())
        typeConvertersMap.put(LocationDao::class, LocationDao_Impl.getRequiredConverters())
        typeConvertersMap.put(BypassRequestNotificationDao::class, BypassRequestNotificationDao_Impl.getRequiredConverters())
        typeConvertersMap.put(ConnectionSessionDao::class, ConnectionSessionDao_Impl.getRequiredConverters())
        typeConvertersMap.put(VolumeUnitDao::class, VolumeUnitDao_Impl.getRequiredConverters())
        typeConvertersMap.put(JurisdictionDao::class, JurisdictionDao_Impl.getRequiredConverters())
        typeConvertersMap.put(FuelVendorHistoryDao::class, FuelVendorHistoryDao_Impl.getRequiredConverters())
        typeConvertersMap.put(IftaDao::class, IftaDao_Impl.getRequiredConverters())
        typeConvertersMap.put(FuelReceiptDao::class, FuelReceiptDao_Impl.getRequiredConverters())
        typeConvertersMap.put(DvirInspectionDao::class, DvirInspectionDao_Impl.getRequiredConverters())
        typeConvertersMap.put(PhotoDao::class, PhotoDao_Impl.getRequiredConverters())
        typeConvertersMap.put(EldVehicleDao::class, EldVehicleDao_Impl.getRequiredConverters())
        typeConvertersMap.put(PridatraDao::class, PridatraDao_Impl.getRequiredConverters())
        typeConvertersMap.put(DocumentDao::class, DocumentDao_Impl.getRequiredConverters())
        typeConvertersMap.put(CoDriverSessionDao::class, CoDriverSessionDao_Impl.getRequiredConverters())
        return typeConvertersMap
    }
}
