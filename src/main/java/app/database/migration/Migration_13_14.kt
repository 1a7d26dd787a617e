/*
 * Room migration that moves the schema from version 13 to 14 inside a single transaction opened in
 * migrate. The migration adds a nullable column to Company, creates seven tables with their
 * indexes and foreign keys, then drops VehiclePrefillData, all through raw SQL. EldVehicle is
 * created before PridatraCredential and EldVehicleTransponder, whose foreign keys point at it, and
 * Transponder before the join table. Start, end and any failure are logged under the companion's
 * tag.
 */
package app.database.migration

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import logging.Logger

/**
 * Migration from database version 13 to 14
 *
 * Changes:
 * Company:
 * - add cvor column
 * Photo table
 * EldVehicle table
 * PridatraCredential table
 * Transponder table
 * EldVehicleTransponder table
 * PridatraProgram table
 * BypassRequestNotification table
 *
 * Drop VehiclePrefillData table
 * */
class Migration_13_14 : Migration(13, 14) {

    /**
     * SQLite's ADD COLUMN fails if the column already exists, so rerunning this step on a migrated
     * table throws and rolls back the whole migration.
     */
    private fun addCvorColumn(db: SupportSQLiteDatabase) {
        // Add CVOR column; existing rows get NULL
        db.execSQL("ALTER TABLE `Company` ADD COLUMN `cvor` TEXT")
    }

    /**
     * IF NOT EXISTS keeps a same-named table untouched without checking its columns. The SQL must
     * match the entity definitions exactly, or Room's schema check after migration rejects the
     * database.
     */
    @Suppress("LongMethod")
    private fun createNewTables(db: SupportSQLiteDatabase) {
        // Table Photo
        @Suppress("MaxLineLength")
        db.execSQL("CREATE TABLE IF NOT EXISTS `${"Photo"}` (`uuid` TEXT NOT NULL, `_dateTime` INTEGER NOT NULL, `link` TEXT NOT NULL, PRIMARY KEY(`uuid`))")

        // Table EldVehicle
        @Suppress("MaxLineLength")
        db.execSQL("CREATE TABLE IF NOT EXISTS `${"EldVehicle"}` (`id` INTEGER NOT NULL, `companyId` INTEGER NOT NULL, `fleetManagerProvidedCmvNumber` TEXT, `vin` TEXT NOT NULL, `isUsingCvor` INTEGER NOT NULL, `licensePlateNumber` TEXT, `licensePlateJurisdiction` INTEGER, `photoUuid` TEXT, `dw_isDataRequired` INTEGER NOT NULL, `dw_hasPendingBypassRequest` INTEGER NOT NULL, `dw_subscriptionStatusInPridatra` TEXT NOT NULL, `dw_subscriptionStatusFM` TEXT NOT NULL, `dw_maxProgramVersion` INTEGER, PRIMARY KEY(`id`), FOREIGN KEY(`companyId`) REFERENCES `Company`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
        // Both single-column indexes speed lookups and foreign-key checks on companyId and on vin.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_EldVehicle_companyId` ON `${"EldVehicle"}`  (`companyId`)")
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_EldVehicle_vin` ON `${"EldVehicle"}`  (`vin`)")
        // The unique index allows one vehicle per VIN per company: inserting (1, "ABC") twice
        // fails, while (2, "ABC") succeeds.
        @Suppress("MaxLineLength")
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_EldVehicle_companyId_vin` ON `${"EldVehicle"}` (`companyId`, `vin`)")

        // Table PridatraCredential
        @Suppress("MaxLineLength")
        db.execSQL("CREATE TABLE IF NOT EXISTS `${"PridatraCredential"}` (`companyId` INTEGER NOT NULL, `driverId` INTEGER NOT NULL, `eldVehicleId` INTEGER NOT NULL, `credentialId` TEXT NOT NULL, `credentialToken` TEXT NOT NULL, `expireDateTime` INTEGER NOT NULL, `resellerId` TEXT NOT NULL, `idSuffix` TEXT, PRIMARY KEY(`companyId`, `driverId`, `eldVehicleId`), FOREIGN KEY(`driverId`, `companyId`) REFERENCES `DriverInCompany`(`id`, `companyId`) ON UPDATE NO ACTION ON DELETE CASCADE , FOREIGN KEY(`eldVehicleId`) REFERENCES `EldVehicle`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
        // Because of the composite primary key, each company, driver and vehicle triple holds one
        // credential. The driverId and companyId columns map in order onto DriverInCompany's id
        // and companyId.
        @Suppress("MaxLineLength")
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_PridatraCredential_eldVehicleId` ON `${"PridatraCredential"}`  (`eldVehicleId`)")
        @Suppress("MaxLineLength")
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_PridatraCredential_driverId_companyId` ON `${"PridatraCredential"}`  (`driverId`, `companyId`)")

        // Table Transponder
        @Suppress("MaxLineLength")
        db.execSQL("CREATE TABLE IF NOT EXISTS `${"Transponder"}` (`id` INTEGER NOT NULL, `name` TEXT NOT NULL, `sortOrder` INTEGER NOT NULL, PRIMARY KEY(`id`))")

        // Table EldVehicleTransponder
        @Suppress("MaxLineLength")
        db.execSQL("CREATE TABLE IF NOT EXISTS `${"EldVehicleTransponder"}` (`eldVehicleId` INTEGER NOT NULL, `transponderId` INTEGER NOT NULL, PRIMARY KEY(`eldVehicleId`, `transponderId`), FOREIGN KEY(`eldVehicleId`) REFERENCES `EldVehicle`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE , FOREIGN KEY(`transponderId`) REFERENCES `Transponder`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
        // The two-column primary key blocks duplicate vehicle and transponder pairs. Each
        // foreign-key column also gets its own index.
        @Suppress("MaxLineLength")
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_EldVehicleTransponder_eldVehicleId` ON `${"EldVehicleTransponder"}`  (`eldVehicleId`)")
        @Suppress("MaxLineLength")
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_EldVehicleTransponder_transponderId` ON `${"EldVehicleTransponder"}`  (`transponderId`)")

        // Table PridatraProgram
        @Suppress("MaxLineLength")
        db.execSQL("CREATE TABLE IF NOT EXISTS `${"PridatraProgram"}` (`id` INTEGER NOT NULL, `name` TEXT NOT NULL, `sortOrder` INTEGER NOT NULL, PRIMARY KEY(`id`))")

        // Table BypassRequestNotification
        @Suppress("MaxLineLength")
        db.execSQL("CREATE TABLE IF NOT EXISTS `${"BypassRequestNotification"}` (`id` INTEGER NOT NULL, `driverId` INTEGER NOT NULL, `companyId` INTEGER NOT NULL, `_datetime` INTEGER NOT NULL, `isAccepted` INTEGER NOT NULL, `vin` TEXT NOT NULL, `companyName` TEXT NOT NULL, `isRead` INTEGER NOT NULL, PRIMARY KEY(`id`), FOREIGN KEY(`driverId`, `companyId`) REFERENCES `DriverInCompany`(`id`, `companyId`) ON UPDATE NO ACTION ON DELETE CASCADE )")
        // The vin and companyName columns are plain text copies, not foreign keys, so these rows
        // outlive the vehicles they name.
        @Suppress("MaxLineLength")
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_BypassRequestNotification_driverId_companyId` ON `${"BypassRequestNotification"}` (`driverId`, `companyId`)")
    }

    private fun dropVehiclePrefillTable(db: SupportSQLiteDatabase) {
        // Without IF EXISTS this throws when the table is absent, which rolls back the Company
        // column and the new tables too.
        db.execSQL("DROP TABLE VehiclePrefillData")
    }

    override fun migrate(database: SupportSQLiteDatabase) {
        Logger.i(migrationRepositoryUtilsTag, "Start migration")
        // The transaction makes all three steps commit together or not at all.
        database.beginTransaction()
        try {
            addCvorColumn(database)
            createNewTables(database)
            dropVehiclePrefillTable(database)
            database.setTransactionSuccessful()
        } catch (e: Exception) {
            // An exception here is logged and rethrown. Without setTransactionSuccessful the
            // transaction rolls back, so the database stays at version 13's tables and the failure
            // reaches Room.
            Logger.e(migrationRepositoryUtilsTag, e)
            throw e
        } finally {
            // endTransaction commits only if setTransactionSuccessful ran; otherwise it rolls
            // back.
            database.endTransaction()
        }
        // This is reached only on success, because the catch block rethrows.
        Logger.i(migrationRepositoryUtilsTag, "End migration")
    }

    companion object {
        /**
         * This tag labels every log line this migration writes.
         */
        const val migrationRepositoryUtilsTag = "Migration_13_14"
    }
}
