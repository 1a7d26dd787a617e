package migrations

import androidx.room.migration.Migration
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL

/**
 * Version 15 to 16: adds the log start time changes of a driver in a company.
 */
class EarlierAutoMigration : Migration(15, 16) {
    override fun migrate(connection: SQLiteConnection) {
        connection.execSQL("CREATE TABLE IF NOT EXISTS `ChangeLogStartTime` (`id` INTEGER NOT NULL, `requestDateTime` INTEGER NOT NULL, `driverId` INTEGER NOT NULL, `companyId` INTEGER NOT NULL, `logStartTime` INTEGER NOT NULL, `nearestLogStartDateTime` INTEGER NOT NULL, PRIMARY KEY(`id`), FOREIGN KEY(`driverId`, `companyId`) REFERENCES `DriverInCompany`(`id`, `companyId`) ON UPDATE NO ACTION ON DELETE CASCADE )")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_ChangeLogStartTime_driverId_companyId` ON `ChangeLogStartTime` (`driverId`, `companyId`)")
    }
}
