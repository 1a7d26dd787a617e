/*
 * Moves the database from schema 2 to 3 in one transaction, running an Ifta step and then a Dvir
 * step on the same handle. The Ifta step builds IftaPoint and IftaDriverInfo, copies qualifying
 * Point rows into them, drops Point and empties FuelType. The Dvir step creates the inspection,
 * defect, photo, note, defect type, defect image and search history tables with their indexes, and
 * copies no data. If either step throws, the transaction is not marked successful and none of the
 * changes stay. Progress is logged at the start and end of the whole migration and of each step.
 */
package app.database.migration

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.transaction
import database.getDouble
import database.getLong
import database.getLongOrNull
import database.getStringOrNull
import logging.Logger

class Migration2To3 : Migration(2, 3) {
    override fun migrate(database: SupportSQLiteDatabase) {
        Logger.info("Migration_2_3", "Start migration")
        // The transaction extension marks success only if the block returns normally, so an
        // exception from either step rolls everything back and Point is never dropped without its
        // rows having been copied.
        database.transaction {
            database.migrateIftaTables()
            database.migrateDvirTables()
        }
        Logger.info("Migration_2_3", "End migration")
    }

    /**
     * Both Ifta tables are created before the copy loop, because each IftaDriverInfo row written
     * there points at the id of an IftaPoint row inserted just before it.
     */
    private fun SupportSQLiteDatabase.migrateIftaTables() {
        Logger.info("Migration_2_3", "Start Ifta migration")
        execSQL(
            """
            CREATE TABLE IF NOT EXISTS `IftaPoint` (
                `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,
                `dateTime` INTEGER NOT NULL,
                `latitudeCoordinate` REAL,
                `longitudeCoordinate` REAL,
                `odometer` REAL,
                `cmvNumber` TEXT,
                `vin` TEXT,
                `routeId` TEXT,
                `companyId` INTEGER,
                `active_driverId` INTEGER,
                `active_sessionId` TEXT
            )
            """.trimIndent(),
        )
        // Holds extra drivers for a point. Deleting an IftaPoint row cascades to its
        // IftaDriverInfo rows, and the index on pointId serves that link.
        execSQL(
            """
            CREATE TABLE IF NOT EXISTS `IftaDriverInfo` (
                `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,
                `pointId` INTEGER NOT NULL,
                `driverId` INTEGER NOT NULL,
                `sessionId` TEXT NOT NULL,
                FOREIGN KEY(`pointId`) REFERENCES `IftaPoint`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE
            )
            """.trimIndent(),
        )
        execSQL("CREATE INDEX IF NOT EXISTS `index_IftaDriverInfo_pointId` ON `IftaDriverInfo` (`pointId`)")
        // Reads every column of every Point row, and each row becomes at most one IftaPoint row
        // plus at most one IftaDriverInfo row.
        val cursor = query("select * from Point")
        while (cursor.moveToNext()) {
            val dateTime = cursor.getLong("dateTime")
            val latitudeCoordinate = cursor.getDouble("latitudeCoordinate")
            val longitudeCoordinate = cursor.getDouble("longitudeCoordinate")
            val odometer = cursor.getDouble("odometer")
            val cmvNumber = cursor.getStringOrNull("cmvNumber")
            val vin = cursor.getStringOrNull("vin")
            val routeId = cursor.getStringOrNull("routeId")
            val driverId = cursor.getLongOrNull("driverId")
            val coDriverId = cursor.getLongOrNull("coDriverId")
            val companyId = cursor.getLongOrNull("companyId")
            // A row is copied only if it has a driver or a route, and rows with both null are lost
            // when Point is dropped. For example, driverId null with routeId "R1" is copied, while
            // driverId null with routeId null is not.
            val isActiveHours = driverId != null || routeId != null
            if (isActiveHours) {
                val values = ContentValues().apply {
                    put("dateTime", dateTime)
                    put("latitudeCoordinate", latitudeCoordinate)
                    put("longitudeCoordinate", longitudeCoordinate)
                    put("odometer", odometer)
                    put("cmvNumber", cmvNumber)
                    put("vin", vin)
                    put("routeId", routeId)
                    put("companyId", companyId)
                    // The active_ columns are filled only when a driver is known, each time with
                    // the same fixed session id string. For a route-only row they stay NULL.
                    if (driverId != null) {
                        put("active_driverId", driverId)
                        put("active_sessionId", "00000000-0000-0000-0000-000000000000")
                    }
                }
                // The new IftaPoint row id is kept so the co-driver row can reference it through
                // pointId.
                val pointId = insert(
                    "IftaPoint",
                    SQLiteDatabase.CONFLICT_NONE,
                    values,
                )
                // A co-driver is stored only when the point insert returned a row id other than -1
                // and the source row had one. For example, driverId 5 with coDriverId 7 gives an
                // IftaPoint row with active_driverId 5, plus an IftaDriverInfo row with driverId 7
                // and that point's id.
                if (pointId != -1L && coDriverId != null) {
                    val coDriverValues = ContentValues().apply {
                        put("pointId", pointId)
                        put("driverId", coDriverId)
                        put("sessionId", "00000000-0000-0000-0000-000000000000")
                    }
                    insert("IftaDriverInfo", SQLiteDatabase.CONFLICT_NONE, coDriverValues)
                }
            }
        }
        cursor.close()
        // Point is dropped only after the whole cursor has been read and closed, so every
        // qualifying row has already been copied.
        execSQL("DROP TABLE `Point`")
        // Removes all FuelType rows but keeps the table itself.
        execSQL("DELETE FROM `FuelType`")
        Logger.info("Migration_2_3", "End Ifta migration")
    }

    /**
     * Creates the Dvir tables and indexes only; no existing rows are read or changed.
     */
    private fun SupportSQLiteDatabase.migrateDvirTables() {
        Logger.info("Migration_2_3", "Start Dvir migration")
        // Keyed by the text uuid. companyId must match a Company row, and deleting that company
        // removes its inspections.
        execSQL(
            """
            CREATE TABLE IF NOT EXISTS `DvirInspectionEntity` (
                `uuid` TEXT NOT NULL, 
                `companyId` INTEGER NOT NULL, 
                `inspectionType` TEXT NOT NULL, 
                `dateTime` INTEGER NOT NULL,
                `cmvNumber` TEXT NOT NULL, 
                `trailerIds` TEXT, 
                `location` TEXT, 
                `reporterDriverId` INTEGER NOT NULL, 
                `isSynced` INTEGER NOT NULL,
                `changeVersion` INTEGER, 
                `reporter_driverId` INTEGER NOT NULL, 
                `reporter_name` TEXT NOT NULL, 
                `reporter_dateTime` INTEGER NOT NULL,
                `reporter_photoId` TEXT NOT NULL, 
                `reviewer_driverId` INTEGER, 
                `reviewer_name` TEXT, 
                `reviewer_dateTime` INTEGER,
                `reviewer_photoId` TEXT, 
                `mechanic_name` TEXT, 
                `mechanic_correctiveAction` TEXT, 
                `mechanic_dateTime` INTEGER,
                `mechanic_photoId` TEXT,
                PRIMARY KEY(`uuid`), 
                FOREIGN KEY(`companyId`) REFERENCES `Company`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE 
            )
            """.trimIndent(),
        )
        execSQL("CREATE INDEX IF NOT EXISTS `index_DvirInspectionEntity_companyId` ON `DvirInspectionEntity` (`companyId`)")
        // SQLite checks foreign keys only when rows are written, so this table can name
        // DvirDefectType before that table is created further down. Deleting an inspection or a
        // defect type cascades to its defects.
        execSQL(
            """
            CREATE TABLE IF NOT EXISTS `DvirDefectEntity` (
                `uuid` TEXT NOT NULL, 
                `inspectionId` TEXT NOT NULL, 
                `defectTypeId` INTEGER NOT NULL, 
                `remarks` TEXT, 
                `requireCorrection` INTEGER NOT NULL, 
                PRIMARY KEY(`uuid`), 
                FOREIGN KEY(`inspectionId`) REFERENCES `DvirInspectionEntity`(`uuid`) ON UPDATE NO ACTION ON DELETE CASCADE , 
                FOREIGN KEY(`defectTypeId`) REFERENCES `DvirDefectType`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE 
            )
            """.trimIndent()
        )
        execSQL("CREATE INDEX IF NOT EXISTS `index_DvirDefectEntity_inspectionId` ON `DvirDefectEntity` (`inspectionId`)")
        execSQL("CREATE INDEX IF NOT EXISTS `index_DvirDefectEntity_defectTypeId` ON `DvirDefectEntity` (`defectTypeId`)")
        execSQL(
            """
            CREATE TABLE IF NOT EXISTS `DvirPhoto` (
                `uuid` TEXT NOT NULL, 
                `localLink` TEXT, 
                `dateTime` INTEGER NOT NULL, 
                `webLink` TEXT, 
                PRIMARY KEY(`uuid`)
            )
            """.trimIndent()
        )
        execSQL(
            """
            CREATE TABLE IF NOT EXISTS `DvirInspectionNote` (
                `uuid` TEXT NOT NULL, 
                `inspectionId` TEXT NOT NULL, 
                `reporterName` TEXT NOT NULL, 
                `reporterRole` TEXT NOT NULL, 
                `dateTime` INTEGER NOT NULL,
                `note` TEXT NOT NULL, 
                PRIMARY KEY(`uuid`), 
                FOREIGN KEY(`inspectionId`) REFERENCES `DvirInspectionEntity`(`uuid`) ON UPDATE NO ACTION ON DELETE CASCADE 
            )
            """.trimIndent()
        )
        execSQL("CREATE INDEX IF NOT EXISTS `index_DvirInspectionNote_inspectionId` ON `DvirInspectionNote` (`inspectionId`)")
        execSQL(
            """
            CREATE TABLE IF NOT EXISTS `DvirDefectType` (
                `id` INTEGER NOT NULL, 
                `name` TEXT NOT NULL,
                `category` TEXT NOT NULL, 
                `isOther` INTEGER NOT NULL, 
                `sortOrder` INTEGER NOT NULL, 
                PRIMARY KEY(`id`)
            )
            """.trimIndent()
        )
        // Links defects to photos under its own autoincrement id, and removing either the photo or
        // the defect deletes the link row.
        execSQL(
            """
            CREATE TABLE IF NOT EXISTS `DvirDefectImage` (
                `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, 
                `defectId` TEXT NOT NULL, 
                `photoId` TEXT NOT NULL, 
                FOREIGN KEY(`photoId`) REFERENCES `DvirPhoto`(`uuid`) ON UPDATE NO ACTION ON DELETE CASCADE , 
                FOREIGN KEY(`defectId`) REFERENCES `DvirDefectEntity`(`uuid`) ON UPDATE NO ACTION ON DELETE CASCADE 
            )
            """.trimIndent()
        )
        execSQL("CREATE INDEX IF NOT EXISTS `index_DvirDefectImage_photoId` ON `DvirDefectImage` (`photoId`)")
        execSQL("CREATE INDEX IF NOT EXISTS `index_DvirDefectImage_defectId` ON `DvirDefectImage` (`defectId`)")
        // createdAt alone is the primary key, so two search entries with the same createdAt value
        // cannot both be stored, even for different drivers.
        execSQL(
            """
            CREATE TABLE IF NOT EXISTS `DvirSearchHistoryEntity` (
                `createdAt` INTEGER NOT NULL, 
                `driverId` INTEGER NOT NULL, 
                `text` TEXT NOT NULL, 
                PRIMARY KEY(`createdAt`), 
                FOREIGN KEY(`driverId`) REFERENCES `DriverInfo`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE 
            )
            """.trimIndent()
        )
        execSQL("CREATE INDEX IF NOT EXISTS `index_DvirSearchHistoryEntity_driverId` ON `DvirSearchHistoryEntity` (`driverId`)")
        Logger.info("Migration_2_3", "End Dvir migration")
    }
}
