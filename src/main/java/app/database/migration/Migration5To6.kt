/*
 * Moves schema 5 to 6 by replacing VehicleData with VehicleLocationData, which is keyed by vin.
 * Inside a manual transaction it creates the new table, reads all VehicleData rows into a map
 * keyed by vin, inserts one row per vin and drops the old table. Any exception is logged and
 * rethrown. Without setTransactionSuccessful, the transaction ends without keeping the changes.
 */
package app.database.migration

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import database.getDouble
import database.getLongOrNull
import database.getStringOrNull
import logging.Logger

class Migration5To6 : Migration(5, 6) {
    override fun migrate(database: SupportSQLiteDatabase) {
        Logger.info("Migration_5_6", "Start migration")
        database.beginTransaction()
        try {
            database.createLocationDataTable()

            val locationDatas = mutableMapOf<String, ContentValues>()
            val cursor = database.query("select * from VehicleData")
            while (cursor.moveToNext()) {
                // Rows without a vin are skipped, since vin is the NOT NULL primary key of the new
                // table.
                val vin = cursor.getStringOrNull("vin") ?: continue
                val values = ContentValues().apply {
                    put("vin", vin)
                    put("odometer", cursor.getDouble("odometer"))
                    put("startOdometer", cursor.getDouble("startOdometer"))
                    put("lat", cursor.getDouble("lat"))
                    put("lng", cursor.getDouble("lng"))
                    put("locationDescription", cursor.getStringOrNull("locationDescription"))
                    put("locationDateTime", cursor.getLongOrNull("locationDateTime"))
                    put("odometerForLocation", cursor.getDouble("odometerForLocation"))
                }

                // Only the first row read for each vin is kept. If two rows share vin "A", the
                // second is ignored, so the inserts below never repeat a key.
                if (!locationDatas.containsKey(vin)) {
                    locationDatas[vin] = values
                }
            }
            cursor.close()

            locationDatas.values.forEach { values ->
                database.insert(
                    "VehicleLocationData",
                    SQLiteDatabase.CONFLICT_NONE,
                    values
                )
            }

            // The old table is dropped only after the cursor is closed and every row has been
            // inserted.
            database.execSQL("drop table VehicleData")
            database.setTransactionSuccessful()
        } catch (exception: Exception) {
            Logger.error("Migration_5_6", exception)
            throw exception
        } finally {
            database.endTransaction()
        }
        Logger.info("Migration_5_6", "End migration")
    }

    private fun SupportSQLiteDatabase.createLocationDataTable() {
        execSQL(
            """
            CREATE TABLE IF NOT EXISTS `VehicleLocationData` (
                `vin` TEXT NOT NULL, 
                `odometer` REAL, 
                `startOdometer` REAL, 
                `lat` REAL, 
                `lng` REAL, 
                `locationDescription` TEXT, 
                `locationDateTime` INTEGER, 
                `odometerForLocation` REAL, 
                PRIMARY KEY(`vin`)
            )
            """.trimIndent(),
        )
    }
}
