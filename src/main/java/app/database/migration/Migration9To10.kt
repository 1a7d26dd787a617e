/*
 * Moves schema 9 to 10 in one manual transaction. It fills a new creator column on EditSuggestion
 * from the driver's eldUserName, adds usaCycleRuleId to Company, and adds metric location and
 * measurement system columns. An exception is logged and rethrown, and none of the steps are kept.
 */
package app.database.migration

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import database.getStringOrNull
import logging.Logger

class Migration9To10 : Migration(9, 10) {
    override fun migrate(database: SupportSQLiteDatabase) {
        Logger.info("Migration_9_10", "Start migration")
        database.beginTransaction()
        try {
            migrateEditSuggestions(database)
            addUsaCycleRuleId(database)
            addMetricLocationDescription(database)
            database.setTransactionSuccessful()
        } catch (exception: Exception) {
            Logger.error("Migration_9_10", exception)
            throw exception
        } finally {
            database.endTransaction()
        }
        Logger.info("Migration_9_10", "End migration")
    }

    private fun migrateEditSuggestions(db: SupportSQLiteDatabase) {
        db.execSQL("ALTER TABLE `EditSuggestion` ADD COLUMN `creatorEldUserId` TEXT NOT NULL DEFAULT \"\"")
        // The left join keeps suggestions with no matching driver. Their eldUserName is null, so
        // they are skipped and keep the column default.
        db.query("SELECT `DriverInCompany`.`eldUserName`, `EditSuggestion`.`id` FROM `EditSuggestion` LEFT JOIN `DriverInCompany` ON `DriverInCompany`.`id` = `EditSuggestion`.`firstDriverId`")
            .use { cursor ->
                while (cursor.moveToNext()) {
                    val suggestionId = cursor.getStringOrNull("id")
                    val driverInCompanyEldUserId = cursor.getStringOrNull("eldUserName")
                    if (!driverInCompanyEldUserId.isNullOrEmpty()) {
                        // The value is written only when both driver ids are set and the first
                        // driver accepted. For example, a suggestion with secondDriverId null
                        // keeps the column default even if its driver has a user name.
                        db.execSQL(
                            "UPDATE `EditSuggestion` SET `creatorEldUserId` = ? WHERE `firstDriverId` IS NOT NULL " +
                                    "AND `secondDriverId` IS NOT NULL AND `firstDriverAccepted` = 1 AND `id` = ?",
                            arrayOf<Any?>(driverInCompanyEldUserId, suggestionId),
                        )
                    }
                }
            }
    }

    private fun addUsaCycleRuleId(db: SupportSQLiteDatabase) {
        db.execSQL("ALTER TABLE `Company` ADD COLUMN `usaCycleRuleId` INTEGER")
    }

    private fun addMetricLocationDescription(db: SupportSQLiteDatabase) {
        db.execSQL("ALTER TABLE VehicleLocationData ADD `metricLocationDescription` TEXT")
        // Existing rows start with a metric description equal to their current description.
        db.execSQL("UPDATE VehicleLocationData SET metricLocationDescription = locationDescription")
        // Existing drivers get 'Imperial' from the default.
        db.execSQL("ALTER TABLE DriverInfo ADD `measurementSystem` TEXT NOT NULL DEFAULT 'Imperial'")
    }
}
