/*
 * Moves the schema from version 14 to 15 inside one transaction. Five tables are rebuilt with
 * renamed columns, co-driver rows are turned into a new session table, and two indexes are added.
 * Most rebuilds follow one pattern: create `<name>_temp` with the new schema, let replaceTable
 * copy the rows across and swap the copy in, then recreate the indexes on the final name. Order
 * matters here: Log is rebuilt first because the later VehicleLogData and Document tables
 * reference Log's new `id` column, and the co-driver conversion looks up Log rows by that column.
 */
package app.database.migration

import logging.Logger
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import database.getLong
import database.getString

/**
 * Room runs migrate when it opens a database stored at version 14 while version 15 is expected.
 */
class Migration14To15 : Migration(14, 15) {

    /**
     * The steps run in the order listed, all in one transaction. If any step throws, the exception
     * is logged and not rethrown. setTransactionSuccessful is then skipped, so endTransaction
     * rolls back every step and all tables keep their version 14 shape.
     */
    override fun migrate(database: SupportSQLiteDatabase) {
        Logger.i(TAG, "Start migration")
        database.beginTransaction()
        try {
            // Must run before the VehicleLogData, CoDriverSession and Document steps, which rely
            // on Log having `id` where it had `logDate`.
            rebuildLogTable(database)
            rebuildVehicleLogDataTable(database)
            createCoDriverSessionTable(database)
            rebuildConnectionSessionTable(database)
            rebuildEventTable(database)
            rebuildDocumentTable(database)
            rebuildDrivingSwitchedNotificationEntityTable(database)
            createFuelReceiptIndex(database)
            database.setTransactionSuccessful()
        } catch (e: Exception) {
            Logger.e(TAG, e)
        } finally {
            database.endTransaction()
        }
        Logger.i(TAG, "End migration")
    }

    /**
     * Renames `logDate` to `id` in Log. The primary key becomes (`id`, `driverId`, `companyId`),
     * and each row keeps its old `logDate` value as its `id`.
     */
    private fun rebuildLogTable(database: SupportSQLiteDatabase) {
        val tableName = "Log"
        val tempTableName = "${tableName}_temp"
        // The two references to Event are DEFERRABLE INITIALLY DEFERRED, so SQLite checks them
        // when the transaction commits rather than after each statement.
        database.execSQL(
            "CREATE TABLE IF NOT EXISTS $tempTableName" +
                " (`id` INTEGER NOT NULL, `driverId` INTEGER NOT NULL, `companyId` INTEGER NOT NULL," +
                " `webId` INTEGER, `startDateTime` INTEGER NOT NULL, `endDateTime` INTEGER NOT NULL," +
                " `terminalTimeZoneId` INTEGER NOT NULL, `trailerNumbers` TEXT," +
                " `shippingDocumentNumber` TEXT, `prevDutyStatusEventId` TEXT," +
                " `prevSpecialStatusEventId` TEXT, `editSuggestionId` INTEGER," +
                " `isCertified` INTEGER NOT NULL, `certificationVersion` INTEGER," +
                " `changeVersion` INTEGER, `isSynced` INTEGER NOT NULL, `syncTimestamp` INTEGER," +
                " `logInfoVersion` INTEGER NOT NULL," +
                " PRIMARY KEY(`id`, `driverId`, `companyId`)," +
                " FOREIGN KEY(`driverId`, `companyId`)" +
                " REFERENCES `DriverInCompany`(`id`, `companyId`)" +
                " ON UPDATE NO ACTION ON DELETE CASCADE ," +
                " FOREIGN KEY(`editSuggestionId`) REFERENCES `EditSuggestion`(`id`)" +
                " ON UPDATE NO ACTION ON DELETE SET NULL ," +
                " FOREIGN KEY(`terminalTimeZoneId`) REFERENCES `Timezone`(`id`)" +
                " ON UPDATE NO ACTION ON DELETE CASCADE ," +
                " FOREIGN KEY(`prevDutyStatusEventId`) REFERENCES `Event`(`uuid`)" +
                " ON UPDATE NO ACTION ON DELETE NO ACTION DEFERRABLE INITIALLY DEFERRED," +
                " FOREIGN KEY(`prevSpecialStatusEventId`) REFERENCES `Event`(`uuid`)" +
                " ON UPDATE NO ACTION ON DELETE NO ACTION DEFERRABLE INITIALLY DEFERRED)"
        )
        // The lists pair up by position, so `logDate` from the old table fills `id` in the new
        // one. The other 17 columns keep their names.
        replaceTable(
            database = database,
            table = tableName,
            tempTable = tempTableName,
            selectColumns = "logDate, driverId, companyId, webId, startDateTime," +
                " endDateTime, terminalTimeZoneId, trailerNumbers, shippingDocumentNumber," +
                " prevDutyStatusEventId, prevSpecialStatusEventId, editSuggestionId," +
                " isCertified, certificationVersion, changeVersion, isSynced," +
                " syncTimestamp, logInfoVersion",
            insertColumns = "id, driverId, companyId, webId, startDateTime, endDateTime," +
                " terminalTimeZoneId, trailerNumbers, shippingDocumentNumber," +
                " prevDutyStatusEventId, prevSpecialStatusEventId, editSuggestionId," +
                " isCertified, certificationVersion, changeVersion, isSynced," +
                " syncTimestamp, logInfoVersion"
        )
        // Indexes are created after the swap so they attach to the final table. Dropping the old
        // table also removed its indexes, which frees these names for reuse.
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_Log_editSuggestionId` ON `$tableName` (`editSuggestionId`)")
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_Log_driverId_companyId` ON `$tableName` (`driverId`, `companyId`)")
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_Log_terminalTimeZoneId` ON `$tableName` (`terminalTimeZoneId`)")
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_Log_prevDutyStatusEventId` ON `$tableName` (`prevDutyStatusEventId`)")
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_Log_prevSpecialStatusEventId` ON `$tableName` (`prevSpecialStatusEventId`)")
    }

    /**
     * Renames `logDate` to `logId` and `lastUpdateTime` to `lastUpdateDateTime`. The new foreign
     * key on (`driverId`, `companyId`, `logId`) follows Log's rebuilt columns (`driverId`,
     * `companyId`, `id`) in the same order.
     */
    private fun rebuildVehicleLogDataTable(database: SupportSQLiteDatabase) {
        val tableName = "VehicleLogData"
        val tempTableName = "${tableName}_temp"
        database.execSQL(
            "CREATE TABLE IF NOT EXISTS $tempTableName" +
                " (`driverId` INTEGER NOT NULL, `companyId` INTEGER NOT NULL," +
                " `logId` INTEGER NOT NULL, `vin` TEXT NOT NULL," +
                " `vehicleId` TEXT NOT NULL, `isManual` INTEGER NOT NULL," +
                " `lastUpdateDateTime` INTEGER NOT NULL, `syncState` INTEGER NOT NULL," +
                " PRIMARY KEY(`driverId`, `companyId`, `logId`, `vin`)," +
                " FOREIGN KEY(`driverId`, `companyId`, `logId`)" +
                " REFERENCES `Log`(`driverId`, `companyId`, `id`)" +
                " ON UPDATE NO ACTION ON DELETE CASCADE )"
        )
        replaceTable(
            database = database,
            table = tableName,
            tempTable = tempTableName,
            selectColumns = "driverId, companyId, logDate, vin, vehicleId," +
                " isManual, lastUpdateTime, syncState",
            insertColumns = "driverId, companyId, logId, vin, vehicleId," +
                " isManual, lastUpdateDateTime, syncState"
        )
    }

    /**
     * Converts CoDriverLogData rows into CoDriverSession rows and then drops CoDriverLogData. Any
     * row the loop below skips does not survive that drop.
     */
    private fun createCoDriverSessionTable(database: SupportSQLiteDatabase) {
        database.execSQL(
            "CREATE TABLE IF NOT EXISTS `CoDriverSession` (`id` TEXT NOT NULL," +
                " `driverId` INTEGER NOT NULL, `companyId` INTEGER NOT NULL," +
                " `codriverId` INTEGER NOT NULL, `sourceAppId` TEXT NOT NULL," +
                " `creationDateTime` INTEGER NOT NULL, `lastUpdateDateTime` INTEGER NOT NULL," +
                " `firstName` TEXT, `lastName` TEXT, `email` TEXT NOT NULL," +
                " `eldUserName` TEXT NOT NULL, `syncState` INTEGER NOT NULL," +
                " PRIMARY KEY(`id`)," +
                " FOREIGN KEY(`driverId`, `companyId`)" +
                " REFERENCES `DriverInCompany`(`id`, `companyId`)" +
                " ON UPDATE NO ACTION ON DELETE CASCADE )"
        )
        database.execSQL(
            "CREATE INDEX IF NOT EXISTS `index_CoDriverSession_driverId_companyId`" +
                " ON `CoDriverSession` (`driverId`, `companyId`)"
        )

        // Each old co-driver row becomes a session only if its log still exists
        database.query("SELECT * FROM `CoDriverLogData`").use { coDriverLogData ->
            while (coDriverLogData.moveToNext()) {
                // The old `logDriverId` becomes the session's `driverId`, and the old row's own
                // `id` becomes `codriverId`.
                val logDriverId = coDriverLogData.getLong("logDriverId")
                val codriverId = coDriverLogData.getLong("id")
                val companyId = coDriverLogData.getLong("companyId")
                val logDate = coDriverLogData.getLong("logDate")
                // This lookup works only after rebuildLogTable, since it matches the old `logDate`
                // against Log's `id`. All three values are Longs, so the built SQL contains only
                // numbers.
                val logCursor = database.query(
                    "SELECT * FROM `Log` where id = $logDate" +
                        " and driverId = $logDriverId and companyId = $companyId"
                )

                // `use` closes this per-row cursor on every pass through the loop, whether or not
                // a Log row matched.
                logCursor.use { log ->
                    if (log.moveToNext()) {

                        val coDriverSession = ContentValues().apply {
                            // The id joins four values with underscores. For example, companyId 7,
                            // logDriverId 42, codriverId 9 and logDate 1500 give "7_42_9_1500".
                            put("id", "${companyId}_${logDriverId}_${codriverId}_$logDate")
                            put("driverId", logDriverId)
                            put("companyId", companyId)
                            put("codriverId", codriverId)
                            // Every converted row gets `sourceAppId` "migration" and `syncState`
                            // 0.
                            put("sourceAppId", "migration")
                            // creationDateTime comes from the matched Log row's startDateTime,
                            // while lastUpdateDateTime keeps the old row's lastUpdateTime.
                            put("creationDateTime", log.getLong("startDateTime"))
                            put("lastUpdateDateTime", coDriverLogData.getLong("lastUpdateTime"))
                            put("firstName", coDriverLogData.getString("firstName"))
                            put("lastName", coDriverLogData.getString("lastName"))
                            put("email", coDriverLogData.getString("email"))
                            put("eldUserName", coDriverLogData.getString("eldUserName"))
                            put("syncState", 0)
                        }
                        // CONFLICT_NONE adds no ON CONFLICT clause, so a duplicate `id` is handled
                        // as a plain INSERT conflict.
                        database.insert("CoDriverSession", SQLiteDatabase.CONFLICT_NONE, coDriverSession)
                    }
                }
            }
        }
        // Runs only after the outer loop has finished and `use` has closed its cursor.
        database.execSQL("DROP table `CoDriverLogData`")
    }

    /**
     * Renames `creatorAppId` to `sourceAppId` and `lastUpdateTime` to `lastUpdateDateTime`. Every
     * other column keeps its name and position.
     */
    private fun rebuildConnectionSessionTable(database: SupportSQLiteDatabase) {
        val tableName = "ConnectionSession"
        val tempTableName = "${tableName}_temp"
        database.execSQL(
            "CREATE TABLE IF NOT EXISTS $tempTableName (`id` TEXT NOT NULL, `driverId` INTEGER NOT NULL," +
                " `companyId` INTEGER NOT NULL, `sourceAppId` TEXT NOT NULL, `vin` TEXT NOT NULL," +
                " `distanceInPu` REAL NOT NULL, `startOdometer` REAL, `endOdometer` REAL," +
                " `startEngineHours` INTEGER, `endEngineHours` INTEGER," +
                " `creationDateTime` INTEGER NOT NULL, `lastUpdateDateTime` INTEGER NOT NULL," +
                " `syncState` INTEGER NOT NULL, PRIMARY KEY(`id`), FOREIGN KEY(`driverId`, `companyId`)" +
                " REFERENCES `DriverInCompany`(`id`, `companyId`) ON UPDATE NO ACTION ON DELETE CASCADE)"
        )
        replaceTable(
            database = database,
            table = tableName,
            tempTable = tempTableName,
            selectColumns = "id, driverId, companyId, creatorAppId, vin, distanceInPu, startOdometer, endOdometer," +
                " startEngineHours, endEngineHours, creationDateTime, lastUpdateTime, syncState",
            insertColumns = "id, driverId, companyId, sourceAppId, vin, distanceInPu, startOdometer, endOdometer," +
                " startEngineHours, endEngineHours, creationDateTime, lastUpdateDateTime, syncState"
        )
        database.execSQL(
            "CREATE INDEX IF NOT EXISTS `index_ConnectionSession_driverId_companyId_creationDateTime_lastUpdateDateTime`" +
                " ON `$tableName` (`driverId`, `companyId`, `creationDateTime`, `lastUpdateDateTime`)"
        )
    }

    /**
     * Renames `certifiedRecordDate` to `certifiedLogId` and `ahnr_relatedLogDate` to
     * `ahnr_relatedLogId`. Here `companyId` and `driverId` stay nullable even though they form a
     * foreign key.
     */
    private fun rebuildEventTable(database: SupportSQLiteDatabase) {
        val tableName = "Event"
        val tempTableName = "${tableName}_temp"
        database.execSQL(
            "CREATE TABLE IF NOT EXISTS $tempTableName (`uuid` TEXT NOT NULL, `webId` INTEGER," +
                " `companyId` INTEGER, `driverId` INTEGER, `sourceAppId` TEXT NOT NULL," +
                " `agentId` TEXT, `certificationVersion` INTEGER, `certifiedLogId` INTEGER," +
                " `checksumUsa` TEXT, `checksumCanada` TEXT," +
                " `cmvNumber` TEXT, `vin` TEXT, `code` INTEGER NOT NULL, `comment` TEXT," +
                " `commentOriginator` TEXT, `dataDiagnosticIndicator` INTEGER NOT NULL," +
                " `_datetime` INTEGER NOT NULL, `editDateTime` INTEGER," +
                " `distanceSinceLastValidCoordinatesUsa` INTEGER," +
                " `distanceSinceLastValidCoordinatesCanada` INTEGER," +
                " `latitude` TEXT, `longitude` TEXT," +
                " `latitudeLongitudeStatus` TEXT," +
                " `locationDescription` TEXT," +
                " `malfunctionDiagnosticCode` TEXT," +
                " `malfunctionIndicator` INTEGER NOT NULL," +
                " `malfunctionDiagnosticDescription` TEXT," +
                " `odometerStart` REAL, `odometerTotal` REAL," +
                " `engineHourStart` INTEGER, `engineHourTotal` INTEGER," +
                " `origin` INTEGER NOT NULL, `originator` TEXT," +
                " `sequenceId` INTEGER, `shippingDocumentNumber` TEXT," +
                " `sortPriority` INTEGER, `status` INTEGER NOT NULL," +
                " `syncState` INTEGER NOT NULL, `terminalTimeZoneId` INTEGER NOT NULL," +
                " `trailerNumbers` TEXT, `type` INTEGER NOT NULL, `version` INTEGER," +
                " `offDutyTimeDeferred` INTEGER, `operatingZone` TEXT NOT NULL," +
                " `ahnr_relatedLogId` INTEGER," +
                " `ahnr_beginningWorkShift` INTEGER, `ahnr_endWorkShift` INTEGER," +
                " `ahnr_loggedInOnDuty` INTEGER, `ahnr_loggedInOffDuty` INTEGER," +
                " PRIMARY KEY(`uuid`), FOREIGN KEY(`driverId`, `companyId`)" +
                " REFERENCES `DriverInCompany`(`id`, `companyId`)" +
                " ON UPDATE NO ACTION ON DELETE CASCADE , FOREIGN KEY(`terminalTimeZoneId`)" +
                " REFERENCES `Timezone`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )"
        )
        // Both lists end with `operatingZone`, although the new table declares it before the
        // `ahnr_` columns. INSERT matches insertColumns to the table by name, so only the two
        // lists must line up with each other.
        replaceTable(
            database = database,
            table = tableName,
            tempTable = tempTableName,
            selectColumns = "uuid, webId, companyId, driverId, sourceAppId, agentId, certificationVersion," +
                " certifiedRecordDate, checksumUsa, checksumCanada, cmvNumber, vin, code, comment," +
                " commentOriginator, dataDiagnosticIndicator, _datetime, editDateTime," +
                " distanceSinceLastValidCoordinatesUsa, distanceSinceLastValidCoordinatesCanada," +
                " latitude, longitude, latitudeLongitudeStatus," +
                " locationDescription, malfunctionDiagnosticCode," +
                " malfunctionIndicator, malfunctionDiagnosticDescription," +
                " odometerStart, odometerTotal, engineHourStart," +
                " engineHourTotal, origin, originator, sequenceId," +
                " shippingDocumentNumber, sortPriority, status, syncState," +
                " terminalTimeZoneId, trailerNumbers, type, version," +
                " offDutyTimeDeferred, ahnr_relatedLogDate," +
                " ahnr_beginningWorkShift, ahnr_endWorkShift," +
                " ahnr_loggedInOnDuty, ahnr_loggedInOffDuty, operatingZone",
            insertColumns = "uuid, webId, companyId, driverId, sourceAppId, agentId, certificationVersion," +
                " certifiedLogId, checksumUsa, checksumCanada, cmvNumber, vin, code, comment," +
                " commentOriginator, dataDiagnosticIndicator, _datetime, editDateTime," +
                " distanceSinceLastValidCoordinatesUsa, distanceSinceLastValidCoordinatesCanada," +
                " latitude, longitude, latitudeLongitudeStatus," +
                " locationDescription, malfunctionDiagnosticCode," +
                " malfunctionIndicator, malfunctionDiagnosticDescription," +
                " odometerStart, odometerTotal, engineHourStart," +
                " engineHourTotal, origin, originator, sequenceId," +
                " shippingDocumentNumber, sortPriority, status, syncState," +
                " terminalTimeZoneId, trailerNumbers, type, version," +
                " offDutyTimeDeferred, ahnr_relatedLogId," +
                " ahnr_beginningWorkShift, ahnr_endWorkShift," +
                " ahnr_loggedInOnDuty, ahnr_loggedInOffDuty, operatingZone"
        )
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_Event_driverId_companyId` ON `$tableName` (`driverId`, `companyId`)")
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_Event_terminalTimeZoneId` ON `$tableName` (`terminalTimeZoneId`)")
    }

    /**
     * Renames `logDate` to `logId` and `storageImageUrl` to `url`. Each document is linked to its
     * Log row through (`driverId`, `companyId`, `logId`), so deleting a log deletes its documents.
     */
    private fun rebuildDocumentTable(database: SupportSQLiteDatabase) {
        val tableName = "Document"
        val tempTableName = "${tableName}_temp"
        database.execSQL(
            "CREATE TABLE IF NOT EXISTS $tempTableName (`id` INTEGER NOT NULL," +
                " `driverId` INTEGER NOT NULL, `companyId` INTEGER NOT NULL, `logId` INTEGER NOT NULL," +
                " `name` TEXT NOT NULL, `creationDate` INTEGER NOT NULL, `size` INTEGER NOT NULL," +
                " `url` TEXT, PRIMARY KEY(`id`)," +
                " FOREIGN KEY(`driverId`, `companyId`, `logId`)" +
                " REFERENCES `Log`(`driverId`, `companyId`, `id`)" +
                " ON UPDATE NO ACTION ON DELETE CASCADE )"
        )
        replaceTable(
            database = database,
            table = tableName,
            tempTable = tempTableName,
            selectColumns = "id, driverId, companyId, logDate, name, creationDate," +
                " size, storageImageUrl",
            insertColumns = "id, driverId, companyId, logId, name, creationDate," +
                " size, url"
        )
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_Document_driverId_companyId_logId` ON `$tableName` (`driverId`, `companyId`, `logId`)")
    }

    /**
     * Renames `logDate` to `logId`. The primary key stays on driver, company and `_datetime`, and
     * unlike in Document, `logId` has no foreign key to Log here.
     */
    private fun rebuildDrivingSwitchedNotificationEntityTable(database: SupportSQLiteDatabase) {
        val tableName = "DrivingSwitchedNotificationEntity"
        val tempTableName = "${tableName}_temp"
        database.execSQL(
            "CREATE TABLE IF NOT EXISTS $tempTableName" +
                " (`driverId` INTEGER NOT NULL, `companyId` INTEGER NOT NULL," +
                " `_datetime` INTEGER NOT NULL, `logId` INTEGER NOT NULL," +
                " PRIMARY KEY(`driverId`, `companyId`, `_datetime`)," +
                " FOREIGN KEY(`driverId`, `companyId`) REFERENCES `DriverInCompany`(`id`, `companyId`)" +
                " ON UPDATE NO ACTION ON DELETE CASCADE )"
        )
        replaceTable(
            database = database,
            table = tableName,
            tempTable = tempTableName,
            selectColumns = "driverId, companyId, _datetime, logDate",
            insertColumns = "driverId, companyId, _datetime, logId"
        )
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_DrivingSwitchedNotificationEntity_driverId_companyId` ON `$tableName` (`driverId`, `companyId`)")
    }

    /**
     * Only adds an index and leaves FuelReceipt's rows untouched. IF NOT EXISTS makes this step do
     * nothing when the index already exists.
     */
    private fun createFuelReceiptIndex(database: SupportSQLiteDatabase) {
        database.execSQL(
            "CREATE INDEX IF NOT EXISTS `index_FuelReceipt_driverId_companyId`" +
                " ON `FuelReceipt` (`driverId`, `companyId`)"
        )
    }

    // Copies the old rows into the rebuilt table, then swaps the tables
    private fun replaceTable(
        database: SupportSQLiteDatabase,
        table: String,
        tempTable: String,
        selectColumns: String,
        insertColumns: String
    ) {
        // INSERT…SELECT pairs the columns by position, so both lists need the same count and
        // order: the nth select column feeds the nth insert column. A NOT NULL or key violation in
        // the copied data throws here, before the old table is dropped.
        database.execSQL("INSERT INTO $tempTable ($insertColumns) SELECT $selectColumns FROM $table")
        // The drop must come before the rename, because the final name has to be free.
        database.execSQL("DROP TABLE $table")
        database.execSQL("ALTER TABLE $tempTable RENAME TO $table")
    }

    companion object {
        /**
         * Tag passed to every Logger call in this migration.
         */
        private const val TAG = "Migration_14_15"
    }
}
