package migrations

import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL
import app.database.migration.AutoMigrationSpec16To17

/**
 * Version 16 to 17: drivers and companies can be demo ones; existing rows are not.
 */
class LaterAutoMigration : Migration(16, 17) {
    private val callback: AutoMigrationSpec = AutoMigrationSpec16To17()

    override fun migrate(connection: SQLiteConnection) {
        connection.execSQL("ALTER TABLE `DriverInfo` ADD COLUMN `isDemo` INTEGER NOT NULL DEFAULT false")
        connection.execSQL("ALTER TABLE `Company` ADD COLUMN `isDemo` INTEGER NOT NULL DEFAULT false")
        callback.onPostMigrate(connection)
    }
}
