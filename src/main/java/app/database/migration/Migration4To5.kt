/*
 * Moves schema 4 to 5 by adding a NOT NULL flag column to DriverInCompany inside a transaction.
 * The default of 0 fills the column for every existing row.
 */
package app.database.migration

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.transaction
import logging.Logger

class Migration4To5 : Migration(4, 5) {
    override fun migrate(database: SupportSQLiteDatabase) {
        Logger.info("Migration_4_5", "Start migration")
        database.transaction {
            execSQL("ALTER TABLE `DriverInCompany` ADD `isSbExcludeLesserIntervalFromShift` INTEGER NOT NULL DEFAULT 0")
        }
        Logger.info("Migration_4_5", "End migration")
    }
}
