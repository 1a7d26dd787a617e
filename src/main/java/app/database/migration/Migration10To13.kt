package app.database.migration

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.transaction
import app.prefs.PreferenceStore
import logging.Logger
import migration.MigrationHelper

/**
 * Brings a version 10 database to the layout that Migration_13_14 starts from: the per-driver HOS
 * settings give way to the HOS rule tables, companies and drivers gain their operating zone data,
 * events their Canadian fields, and the co-driver, connection and vehicle data of a log get their
 * own tables. DVIR defects gain a severity, so the defect types are downloaded again.
 */
class Migration10To13(private val storage: PreferenceStore) : Migration(10, 13) {

    override fun migrate(database: SupportSQLiteDatabase) {
        Logger.info(TAG, "Start migration")
        database.transaction {
            rebuildCompanyTable(this)
            rebuildDriverInCompanyTable(this)
            alterTables(this)
            createHosRuleTables(this)
            createLogDataTables(this)
            createOtherTables(this)
            execSQL("DROP TABLE IF EXISTS `HOSMatrix`")
        }
        MigrationHelper.setUpdateRequired(storage, true)
        Logger.info(TAG, "End migration")
    }

    // usdot becomes optional and isTrialPeriod goes, so the table is rebuilt; existing companies
    // operate in the USA only.
    private fun rebuildCompanyTable(db: SupportSQLiteDatabase) {
        db.execSQL(
            "CREATE TABLE IF NOT EXISTS `Company_temp` (`id` INTEGER, `name` TEXT NOT NULL, `phone` TEXT," +
                " `email` TEXT NOT NULL, `photoId` INTEGER, `terminalTimeZoneId` INTEGER NOT NULL, `usdot` TEXT," +
                " `subscriptionStatus` TEXT NOT NULL DEFAULT 'Active', `usaCycleRuleId` INTEGER," +
                " `canadaCycleRuleId` INTEGER, `operatingInUsa` INTEGER NOT NULL, `operatingInCanada` INTEGER NOT NULL," +
                " `pr_adr_address` TEXT, `pr_adr_city` TEXT, `pr_adr_stateId` INTEGER, `pr_adr_zipCode` TEXT," +
                " `ht_adr_address` TEXT, `ht_adr_city` TEXT, `ht_adr_stateId` INTEGER, `ht_adr_zipCode` TEXT," +
                " PRIMARY KEY(`id`), FOREIGN KEY(`terminalTimeZoneId`) REFERENCES `Timezone`(`id`)" +
                " ON UPDATE NO ACTION ON DELETE CASCADE )"
        )
        db.execSQL(
            "INSERT INTO `Company_temp` (id, name, phone, email, photoId, terminalTimeZoneId, usdot," +
                " subscriptionStatus, usaCycleRuleId, operatingInUsa, operatingInCanada)" +
                " SELECT id, name, phone, '', photoId, terminalTimeZoneId, usdot, subscriptionStatus," +
                " usaCycleRuleId, 1, 0 FROM `Company`"
        )
        db.execSQL("DROP TABLE `Company`")
        db.execSQL("ALTER TABLE `Company_temp` RENAME TO `Company`")
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_Company_terminalTimeZoneId` ON `Company` (`terminalTimeZoneId`)")
    }

    // The HOS settings move out of the driver's company row into UsaHosRules, which is filled
    // from the server; the rule ids stay empty until then.
    private fun rebuildDriverInCompanyTable(db: SupportSQLiteDatabase) {
        db.execSQL(
            "CREATE TABLE IF NOT EXISTS `DriverInCompany_temp` (`id` INTEGER NOT NULL, `companyId` INTEGER NOT NULL," +
                " `registrationDate` INTEGER NOT NULL, `isExemptEnabled` INTEGER NOT NULL," +
                " `isPersonalUseAuthorized` INTEGER NOT NULL, `isYardMovesAuthorized` INTEGER NOT NULL," +
                " `usaHosRuleId` INTEGER, `canadaHosRuleId` INTEGER, `eldUserName` TEXT NOT NULL," +
                " PRIMARY KEY(`id`, `companyId`), FOREIGN KEY(`id`) REFERENCES `DriverInfo`(`id`)" +
                " ON UPDATE NO ACTION ON DELETE CASCADE , FOREIGN KEY(`companyId`) REFERENCES `Company`(`id`)" +
                " ON UPDATE NO ACTION ON DELETE CASCADE )"
        )
        db.execSQL(
            "INSERT INTO `DriverInCompany_temp` (id, companyId, registrationDate, isExemptEnabled," +
                " isPersonalUseAuthorized, isYardMovesAuthorized, eldUserName) SELECT id, companyId," +
                " registrationDate, isExemptEnabled, isPersonalUseAuthorized, isYardMovesAuthorized," +
                " eldUserName FROM `DriverInCompany`"
        )
        db.execSQL("DROP TABLE `DriverInCompany`")
        db.execSQL("ALTER TABLE `DriverInCompany_temp` RENAME TO `DriverInCompany`")
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_DriverInCompany_companyId` ON `DriverInCompany` (`companyId`)")
    }

    private fun alterTables(db: SupportSQLiteDatabase) {
        db.execSQL("ALTER TABLE `DriverInfo` ADD COLUMN `operatingZone` TEXT NOT NULL DEFAULT 'USA'")
        // The single checksum and distance of an event are the USA ones.
        listOf(
            "`sourceAppId` TEXT NOT NULL DEFAULT ''", "`checksumUsa` TEXT", "`checksumCanada` TEXT",
            "`editDateTime` INTEGER", "`distanceSinceLastValidCoordinatesUsa` INTEGER",
            "`distanceSinceLastValidCoordinatesCanada` INTEGER", "`offDutyTimeDeferred` INTEGER",
            "`operatingZone` TEXT NOT NULL DEFAULT 'USA'", "`ahnr_relatedLogDate` INTEGER",
            "`ahnr_beginningWorkShift` INTEGER", "`ahnr_endWorkShift` INTEGER", "`ahnr_loggedInOnDuty` INTEGER",
            "`ahnr_loggedInOffDuty` INTEGER"
        ).forEach { db.execSQL("ALTER TABLE `Event` ADD COLUMN $it") }
        db.execSQL(
            "UPDATE `Event` SET `checksumUsa` = `checksum`," +
                " `distanceSinceLastValidCoordinatesUsa` = `distanceSinceLastValidCoordinates`"
        )
        listOf(
            "`autoAgentId` TEXT", "`operatingZone` TEXT NOT NULL DEFAULT 'USA'", "`vehiclePlateNumber` TEXT",
            "`vehiclePlateJurisdiction` TEXT", "`trailerPlateNumbers` TEXT", "`trailerPlateJurisdictions` TEXT",
            "`odometer` REAL", "`odometerMeasurementUnit` TEXT",
            "`completedWithoutMechanicSignature` INTEGER NOT NULL DEFAULT 0",
            "`reporterDriverName` TEXT NOT NULL DEFAULT ''", "`companyName` TEXT NOT NULL DEFAULT ''"
        ).forEach { db.execSQL("ALTER TABLE `DvirInspectionEntity` ADD COLUMN $it") }
        // A defect that has to be corrected is a major one.
        db.execSQL("ALTER TABLE `DvirDefectEntity` ADD COLUMN `severity` TEXT NOT NULL DEFAULT 'Minor'")
        db.execSQL("UPDATE `DvirDefectEntity` SET `severity` = 'Major' WHERE `requireCorrection` = 1")
        db.execSQL("ALTER TABLE `LicensingState` ADD COLUMN `group` TEXT NOT NULL DEFAULT ''")
        db.execSQL("ALTER TABLE `LicensingState` ADD COLUMN `groupSortOrder` INTEGER NOT NULL DEFAULT 0")
        db.execSQL("ALTER TABLE `GeographicName` ADD COLUMN `country` TEXT NOT NULL DEFAULT 'USA'")
        db.execSQL("ALTER TABLE `Timezone` ADD COLUMN `country` TEXT NOT NULL DEFAULT 'USA'")
        db.execSQL("ALTER TABLE `FuelReceipt` ADD COLUMN `autoAgentId` TEXT")
        db.execSQL("ALTER TABLE `IftaPoint` ADD COLUMN `autoAgentId` TEXT")
    }

    private fun createHosRuleTables(db: SupportSQLiteDatabase) {
        db.execSQL("CREATE TABLE IF NOT EXISTS `UsaHosRules` (`id` INTEGER NOT NULL, `cycleRuleId` INTEGER NOT NULL, `cargoTypeId` INTEGER NOT NULL, `restartRuleId` INTEGER NOT NULL, `HOSTypeValue` TEXT NOT NULL, `HOSCycleDuration` INTEGER NOT NULL, `HOSShiftDuration` INTEGER NOT NULL, `HOSDriveDuration` INTEGER NOT NULL, `HOSBreakDuration` INTEGER, `HOSCycleDays` INTEGER NOT NULL, `HOSShiftRestartDuration` INTEGER NOT NULL, `HOSCycleRestartDuration` INTEGER NOT NULL, `HOSBreakRestartDuration` INTEGER, `isHOSCycleRestartEnabled` INTEGER NOT NULL, `breakAlgorithm` TEXT NOT NULL, `isHOSSbEnabled` INTEGER NOT NULL, `HOSMinSleeperBerth` INTEGER, `HOSMinOffDuty` INTEGER, `HOSSbRestoreDuration` INTEGER, `isSbExcludeLesserIntervalFromShift` INTEGER NOT NULL, PRIMARY KEY(`id`))")
        db.execSQL("CREATE TABLE IF NOT EXISTS `CanadaRestartRule` (`id` INTEGER NOT NULL, `name` TEXT NOT NULL, `description` TEXT, PRIMARY KEY(`id`))")
        db.execSQL("CREATE TABLE IF NOT EXISTS `CanadaCycleRule` (`id` INTEGER NOT NULL, `name` TEXT NOT NULL, `description` TEXT, `cycleDayCount` INTEGER NOT NULL, PRIMARY KEY(`id`))")
        db.execSQL("CREATE TABLE IF NOT EXISTS `CanadaHosRules` (`id` INTEGER NOT NULL, `cycleRuleId` INTEGER NOT NULL, `restartRuleId` INTEGER NOT NULL, `HOSTypeValue` TEXT NOT NULL, `operatingZone` TEXT NOT NULL, `shiftResetInterval` INTEGER NOT NULL, `mandatoryDriving` INTEGER NOT NULL, `mandatoryOnDuty` INTEGER NOT NULL, `mandatoryAnyStatus` INTEGER NOT NULL, `cycleRestartInterval` INTEGER NOT NULL, `offDutyInPeriod_offDutyDuration` INTEGER NOT NULL, `offDutyInPeriod_periodInDays` INTEGER NOT NULL, `onDutyInPeriod_onDutyLimit` INTEGER NOT NULL, `onDutyInPeriod_periodInDays` INTEGER NOT NULL, `onDutySinceOffDuty_offDutyDuration` INTEGER, `onDutySinceOffDuty_onDutyLimit` INTEGER, `singleDrivingSb_hasOnDutyLimit` INTEGER NOT NULL, `singleDrivingSb_minimalSb` INTEGER NOT NULL, `singleDrivingSb_requiredSb` INTEGER NOT NULL, `singleDrivingSb_shiftLimit` INTEGER NOT NULL, `teamDrivingSb_hasOnDutyLimit` INTEGER NOT NULL, `teamDrivingSb_minimalSb` INTEGER NOT NULL, `teamDrivingSb_requiredSb` INTEGER NOT NULL, `teamDrivingSb_shiftLimit` INTEGER NOT NULL, `dailyParameters_dailyDriving` INTEGER, `dailyParameters_dailyOnDuty` INTEGER, `dailyParameters_dailyMinimumOfDuty` INTEGER, `dailyParameters_dailyOffDutyMinimumBlock` INTEGER, `dailyParameters_dailyOffDutySmallInterval` INTEGER, `deferralParameters_limit` INTEGER, `deferralParameters_combinedDrivingLimit` INTEGER, `deferralParameters_combinedOffDuty` INTEGER, PRIMARY KEY(`id`))")
    }

    // The co-driver of a log moves into its own table; Migration14To15 turns those rows into
    // co-driver sessions.
    private fun createLogDataTables(db: SupportSQLiteDatabase) {
        db.execSQL(
            "CREATE TABLE IF NOT EXISTS `CoDriverLogData` (`id` INTEGER NOT NULL, `logDriverId` INTEGER NOT NULL," +
                " `companyId` INTEGER NOT NULL, `logDate` INTEGER NOT NULL, `lastUpdateTime` INTEGER NOT NULL," +
                " `firstName` TEXT, `lastName` TEXT, `email` TEXT NOT NULL, `eldUserName` TEXT NOT NULL," +
                " PRIMARY KEY(`id`, `logDriverId`, `companyId`, `logDate`))"
        )
        db.execSQL(
            "INSERT INTO `CoDriverLogData` (id, logDriverId, companyId, logDate, lastUpdateTime, firstName," +
                " lastName, email, eldUserName) SELECT coDriverId, driverId, companyId, logDate," +
                " ifnull(syncTimestamp, startDateTime), coDriverFirstName, coDriverLastName, ifnull(coDriverEmail, '')," +
                " ifnull(coDriverEldUserName, '') FROM `Log` WHERE coDriverId IS NOT NULL"
        )
        db.execSQL(
            "CREATE TABLE IF NOT EXISTS `VehicleLogData` (`driverId` INTEGER NOT NULL, `companyId` INTEGER NOT NULL," +
                " `logDate` INTEGER NOT NULL, `vin` TEXT NOT NULL, `vehicleId` TEXT NOT NULL, `isManual` INTEGER NOT NULL," +
                " `lastUpdateTime` INTEGER NOT NULL, `syncState` INTEGER NOT NULL," +
                " PRIMARY KEY(`driverId`, `companyId`, `logDate`, `vin`), FOREIGN KEY(`driverId`, `companyId`, `logDate`)" +
                " REFERENCES `Log`(`driverId`, `companyId`, `logDate`) ON UPDATE NO ACTION ON DELETE CASCADE )"
        )
        db.execSQL(
            "CREATE TABLE IF NOT EXISTS `ConnectionSession` (`id` TEXT NOT NULL, `driverId` INTEGER NOT NULL," +
                " `companyId` INTEGER NOT NULL, `creatorAppId` TEXT NOT NULL, `vin` TEXT NOT NULL," +
                " `distanceInPu` REAL NOT NULL, `startOdometer` REAL, `endOdometer` REAL, `startEngineHours` INTEGER," +
                " `endEngineHours` INTEGER, `creationDateTime` INTEGER NOT NULL, `lastUpdateTime` INTEGER NOT NULL," +
                " `syncState` INTEGER NOT NULL, PRIMARY KEY(`id`), FOREIGN KEY(`driverId`, `companyId`)" +
                " REFERENCES `DriverInCompany`(`id`, `companyId`) ON UPDATE NO ACTION ON DELETE CASCADE )"
        )
        db.execSQL("CREATE TABLE IF NOT EXISTS `PrevLogData` (`driverId` INTEGER NOT NULL, `companyId` INTEGER NOT NULL, `date` INTEGER NOT NULL, `operatingZone` TEXT NOT NULL, `canadianCycleCode` INTEGER, `deferralEventUuid` TEXT, PRIMARY KEY(`driverId`, `companyId`), FOREIGN KEY(`driverId`, `companyId`) REFERENCES `DriverInCompany`(`id`, `companyId`) ON UPDATE NO ACTION ON DELETE CASCADE , FOREIGN KEY(`deferralEventUuid`) REFERENCES `Event`(`uuid`) ON UPDATE NO ACTION ON DELETE CASCADE )")
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_PrevLogData_deferralEventUuid` ON `PrevLogData` (`deferralEventUuid`)")
    }

    private fun createOtherTables(db: SupportSQLiteDatabase) {
        db.execSQL("CREATE TABLE IF NOT EXISTS `CommonNotificationEntity` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `type` TEXT NOT NULL, `driverId` INTEGER NOT NULL, `companyId` INTEGER NOT NULL, `_datetime` INTEGER NOT NULL, FOREIGN KEY(`driverId`, `companyId`) REFERENCES `DriverInCompany`(`id`, `companyId`) ON UPDATE NO ACTION ON DELETE CASCADE )")
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_CommonNotificationEntity_driverId_companyId` ON `CommonNotificationEntity` (`driverId`, `companyId`)")
        db.execSQL("CREATE TABLE IF NOT EXISTS `DvirLastVehicleDataEntity` (`companyId` INTEGER NOT NULL, `cmvNumber` TEXT NOT NULL, `vehiclePlateNumber` TEXT, `vehiclePlateJurisdiction` TEXT, `trailerPlateNumbers` TEXT, `trailerPlateJurisdictions` TEXT, `trailerIds` TEXT, PRIMARY KEY(`companyId`), FOREIGN KEY(`companyId`) REFERENCES `Company`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
    }

    companion object {
        private const val TAG = "Migration_10_13"
    }
}
