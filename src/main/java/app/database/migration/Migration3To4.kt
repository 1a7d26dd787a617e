/*
 * Moves schema 3 to 4 by creating the ReleaseNote table, keyed by id and holding a version name,
 * note text and sort order. This single statement runs without an explicit transaction.
 */
package app.database.migration

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import logging.Logger

class Migration3To4 : Migration(3, 4) {
    override fun migrate(database: SupportSQLiteDatabase) {
        Logger.info("Migration_3_4", "Start migration")
        database.run {
            execSQL(
                """
                CREATE TABLE IF NOT EXISTS `ReleaseNote` (
                    `id` INTEGER NOT NULL,
                    `versionName` TEXT NOT NULL,
                    `note` TEXT NOT NULL, 
                    `sortOrder` INTEGER NOT NULL,
                    PRIMARY KEY(`id`)
                )
                """.trimIndent(),
            )
        }
        Logger.info("Migration_3_4", "End migration")
    }
}
