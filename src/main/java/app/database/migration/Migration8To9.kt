/*
 * Moves schema 8 to 9 by creating the FuelVendorHistory and DrivingSwitchedNotificationEntity
 * tables in one manual transaction. No existing data is read or changed. An exception is logged
 * and rethrown, and the transaction then ends without being marked successful, so neither table is
 * kept.
 */
package app.database.migration

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import logging.Logger

class Migration8To9 : Migration(8, 9) {
    override fun migrate(database: SupportSQLiteDatabase) {
        Logger.info("Migration_8_9", "Start migration")
        database.beginTransaction()
        try {
            createFuelVendorHistoryTable(database)
            createDrivingSwitchedNotificationTable(database)
            database.setTransactionSuccessful()
        } catch (exception: Exception) {
            Logger.error("Migration_8_9", exception)
            throw exception
        } finally {
            database.endTransaction()
        }
        Logger.info("Migration_8_9", "End migration")
    }

    private fun createFuelVendorHistoryTable(db: SupportSQLiteDatabase) {
        db.execSQL(
            """
            CREATE TABLE IF NOT EXISTS `FuelVendorHistory` (
                `key` TEXT NOT NULL, 
                `modifyAt` INTEGER NOT NULL, 
                `fuelVendorName` TEXT NOT NULL, 
                PRIMARY KEY(`key`)
            )
            """.trimIndent()
        )
    }

    /**
     * Rows are keyed by driver, company and _datetime, so there is at most one row per driver in a
     * company for each _datetime value. The driverId and companyId pair must match a
     * DriverInCompany row and is indexed, and deleting that row cascades here.
     */
    private fun createDrivingSwitchedNotificationTable(db: SupportSQLiteDatabase) {
        db.execSQL(
            """
            CREATE TABLE IF NOT EXISTS `DrivingSwitchedNotificationEntity` (
                `driverId` INTEGER NOT NULL, 
                `companyId` INTEGER NOT NULL, 
                `_datetime` INTEGER NOT NULL, 
                `logDate` INTEGER NOT NULL, 
                PRIMARY KEY(`driverId`, `companyId`, `_datetime`), 
                FOREIGN KEY(`driverId`, `companyId`) REFERENCES `DriverInCompany`(`id`, `companyId`) ON UPDATE NO ACTION ON DELETE CASCADE
            )
            """.trimIndent()
        )
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_DrivingSwitchedNotificationEntity_driverId_companyId` ON `DrivingSwitchedNotificationEntity` (`driverId`, `companyId`)")
    }
}
