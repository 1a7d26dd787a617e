/*
 * Moves DriverInCompany from schema 1 to 2 by replacing the `isHOSBreakEnabled` flag with a text
 * `breakAlgorithm` column. The column is added and filled from the flag first. The table is then
 * rebuilt without the flag by copying it into `DriverInCompany_temp`, dropping the old table and
 * renaming the copy.
 */
package app.database.migration

import logging.Logger
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

class Migration1To2 : Migration(1, 2) {

    override fun migrate(database: SupportSQLiteDatabase) {
        Logger.i(TAG, "Start migration")
        database.beginTransaction()
        try {
            // The DEFAULT gives existing rows 'None', which lets SQLite add a NOT NULL column to a
            // table that already holds rows.
            database.execSQL(
                "ALTER TABLE `DriverInCompany`" +
                    " ADD `breakAlgorithm` TEXT NOT NULL DEFAULT 'None'"
            )

            // A flag of 0 maps to 'None' and any other value to 'ByDriving'. For example, 1 gives
            // 'ByDriving', and NULL also falls to ELSE because NULL = 0 is not true.
            database.execSQL(
                "UPDATE `DriverInCompany` SET `breakAlgorithm` = CASE WHEN" +
                    " `isHOSBreakEnabled` = 0 THEN 'None' ELSE 'ByDriving' END"
            )

            // The new schema lists every old column except `isHOSBreakEnabled`, so the copy below
            // is what removes that column.
            database.execSQL(
                "CREATE TABLE IF NOT EXISTS `DriverInCompany_temp` (" +
                    "`id` INTEGER NOT NULL, " +
                    "`companyId` INTEGER NOT NULL, " +
                    "`registrationDate` INTEGER NOT NULL, " +
                    "`isExemptEnabled` INTEGER NOT NULL, " +
                    "`isPersonalUseAuthorized` INTEGER NOT NULL, " +
                    "`isYardMovesAuthorized` INTEGER NOT NULL, " +
                    "`HOSCargoId` INTEGER NOT NULL, " +
                    "`HOSCycleRuleId` INTEGER NOT NULL, " +
                    "`HOSRestartId` INTEGER NOT NULL, " +
                    "`HOSTypeValue` TEXT NOT NULL, " +
                    "`HOSCycleDuration` INTEGER, " +
                    "`HOSShiftDuration` INTEGER, " +
                    "`HOSDriveDuration` INTEGER, " +
                    "`HOSBreakDuration` INTEGER, " +
                    "`HOSCycleDays` INTEGER, " +
                    "`HOSShiftRestartDuration` INTEGER, " +
                    "`HOSCycleRestartDuration` INTEGER, " +
                    "`HOSBreakRestartDuration` INTEGER, " +
                    "`isHOSCycleRestartEnabled` INTEGER NOT NULL, " +
                    "`breakAlgorithm` TEXT NOT NULL DEFAULT 'None', " +
                    "`isHOSSbEnabled` INTEGER NOT NULL, " +
                    "`HOSMinSleeperBerth` INTEGER, " +
                    "`HOSMinOffDuty` INTEGER, " +
                    "`HOSSbRestoreDuration` INTEGER, " +
                    "PRIMARY KEY(`id`, `companyId`), " +
                    "FOREIGN KEY(`id`) REFERENCES `DriverInfo`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE , " +
                    "FOREIGN KEY(`companyId`) REFERENCES `Company`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE " +
                    ")"
            )

            // Must run after the UPDATE above so the copied `breakAlgorithm` values are already
            // derived from the flag.
            database.execSQL(
                "INSERT INTO `DriverInCompany_temp`(" +
                    "id, companyId, registrationDate, isExemptEnabled, " +
                    "isPersonalUseAuthorized, isYardMovesAuthorized, HOSCargoId, " +
                    "HOSCycleRuleId, HOSRestartId, HOSTypeValue, HOSCycleDuration, " +
                    "HOSShiftDuration, HOSDriveDuration, HOSBreakDuration, HOSCycleDays, " +
                    "HOSShiftRestartDuration, HOSCycleRestartDuration, HOSBreakRestartDuration, " +
                    "isHOSCycleRestartEnabled, breakAlgorithm, " +
                    "isHOSSbEnabled, HOSMinSleeperBerth, HOSMinOffDuty, HOSSbRestoreDuration" +
                    ") SELECT " +
                    "id, companyId, registrationDate, isExemptEnabled, " +
                    "isPersonalUseAuthorized, isYardMovesAuthorized, HOSCargoId, " +
                    "HOSCycleRuleId, HOSRestartId, HOSTypeValue, HOSCycleDuration, " +
                    "HOSShiftDuration, HOSDriveDuration, HOSBreakDuration, HOSCycleDays, " +
                    "HOSShiftRestartDuration, HOSCycleRestartDuration, HOSBreakRestartDuration," +
                    " isHOSCycleRestartEnabled, breakAlgorithm, " +
                    "isHOSSbEnabled, HOSMinSleeperBerth, HOSMinOffDuty, HOSSbRestoreDuration " +
                    "FROM `DriverInCompany`"
            )

            // The drop comes before the rename so the name `DriverInCompany` is free.
            database.execSQL("DROP TABLE `DriverInCompany`")

            database.execSQL("ALTER TABLE `DriverInCompany_temp` RENAME TO `DriverInCompany`")

            // Dropping the old table also removed its index, so the index is recreated on the
            // renamed table.
            database.execSQL("CREATE INDEX IF NOT EXISTS `index_DriverInCompany_companyId` ON `DriverInCompany` (`companyId`)")

            // There is no catch, so if any statement throws, this is skipped. endTransaction then
            // rolls back every step, and the exception reaches the caller.
            database.setTransactionSuccessful()
        } finally {
            database.endTransaction()
        }
        Logger.i(TAG, "End migration")
    }

    companion object {
        /**
         * Tag passed to both Logger calls in this migration.
         */
        private const val TAG = "Migration_1_2"
    }
}
