package app.database.migration

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.transaction
import logging.Logger

class Migration6To7 : Migration(6, 7) {
    override fun migrate(database: SupportSQLiteDatabase) {
        Logger.info("Migration_6_7", "Start migration")
        database.transaction {
            updateDriverEldUserName(this)
            updateLogsCoDriverEldUserName(this)
        }
        Logger.info("Migration_6_7", "End migration")
    }

    private fun updateDriverEldUserName(db: SupportSQLiteDatabase) {
        Logger.info("Migration_6_7", "Start Driver migration")
        // The column is added with an empty-string default, which satisfies NOT NULL for the
        // existing rows.
        db.execSQL("ALTER TABLE `DriverInCompany` ADD COLUMN `eldUserName` TEXT NOT NULL DEFAULT \"\"")
        // Copies each driver's email in as the user name, matching on id. If a driver has no
        // matching DriverInfo row, the subquery gives NULL, and an empty string is stored in the
        // NOT NULL column instead.
        db.execSQL("UPDATE `DriverInCompany` SET `eldUserName` = COALESCE((SELECT `email` FROM `DriverInfo` WHERE `DriverInCompany`.`id` = `DriverInfo`.`id`), '')")
        Logger.info("Migration_6_7", "End Driver migration")
    }

    private fun updateLogsCoDriverEldUserName(db: SupportSQLiteDatabase) {
        Logger.info("Migration_6_7", "Start Logs migration")
        db.execSQL("ALTER TABLE `Log` ADD COLUMN `coDriverEldUserName` TEXT")
        // Existing logs take their user name straight from coDriverEmail. A null email stays null,
        // which this column allows.
        db.execSQL("UPDATE `Log` SET `coDriverEldUserName` = `coDriverEmail`")
        Logger.info("Migration_6_7", "End Logs migration")
    }
}
