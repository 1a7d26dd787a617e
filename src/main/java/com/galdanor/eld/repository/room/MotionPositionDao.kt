/*
 * Stores and reads the MotionEntry and PositionEntry tables through prepared SQLite statements
 * wrapped in RxJava Single and Completable values. Reads map each row column by column into a
 * model object. Writes either run one delete statement or go through one of two insert adapters
 * that replace conflicting rows. Every operation prepares its own statement and closes it in a
 * finally block, so a failing step still releases it.
 */
package com.galdanor.eld.repository.room

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.RxRoom
import androidx.room.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteStatement
import io.reactivex.Completable
import io.reactivex.Single
import kotlin.reflect.KClass
import app.eld.model.MotionEntry
import app.eld.model.PositionEntry

class MotionPositionDao(private val database: RoomDatabase) : RoomQueryBase() {

    /**
     * nullif(?, 0) stores an id of 0 as NULL instead of 0. Any other id is inserted as given, and
     * OR REPLACE overwrites a row it conflicts with.
     */
    private val insertAdapterOfPositionEntry: EntityInsertAdapter<PositionEntry> =
        object : EntityInsertAdapter<PositionEntry>() {
            override fun createQuery(): String =
                "INSERT OR REPLACE INTO `PositionEntry` (`id`,`vin`,`odometer`,`locationTime`) VALUES (nullif(?, 0),?,?,?)"

            override fun bind(statement: SQLiteStatement, entity: PositionEntry) {
                statement.bindLong(1, entity.id)
                statement.bindText(2, entity.vin)
                statement.bindDouble(3, entity.odometer)
                statement.bindLong(4, entity.locationTime)
            }
        }

    /**
     * Uses the same id rule as the position adapter, with an optional fourth column for
     * endDateTime.
     */
    private val insertAdapterOfMotionEntry: EntityInsertAdapter<MotionEntry> =
        object : EntityInsertAdapter<MotionEntry>() {
            override fun createQuery(): String =
                "INSERT OR REPLACE INTO `MotionEntry` (`id`,`vin`,`startDateTime`,`endDateTime`) VALUES (nullif(?, 0),?,?,?)"

            override fun bind(statement: SQLiteStatement, entity: MotionEntry) {
                statement.bindLong(1, entity.id)
                statement.bindText(2, entity.vin)
                statement.bindLong(3, entity.startDateTime)
                // A null endDateTime is bound as SQL NULL and the method returns early. For
                // example, an entry with endDateTime null stores NULL in column 4 rather than 0.
                val endDateTime = entity.endDateTime
                if (endDateTime == null) {
                    statement.bindNull(4)
                    return
                }
                statement.bindLong(4, endDateTime)
            }
        }

    override fun listVehicles(): Single<List<MotionEntry>> {
        // SQLite sorts NULL before any value in ascending order, so entries with no endDateTime
        // come first.
        val sql = "select * from MotionEntry order by endDateTime asc"
        // The flags mark the query as read-only and run outside a transaction.
        return RxRoom.createSingle(database, true, false) { connection ->
            val statement = connection.prepare(sql)
            try {
                // Indexes are resolved by name once, before stepping, so a missing column throws
                // before any row is read.
                val idIndex = getColumnIndexOrThrow(statement, "id")
                val vinIndex = getColumnIndexOrThrow(statement, "vin")
                val startDateTimeIndex = getColumnIndexOrThrow(statement, "startDateTime")
                val endDateTimeIndex = getColumnIndexOrThrow(statement, "endDateTime")
                val result = mutableListOf<MotionEntry>()
                while (statement.step()) {
                    val id = statement.getLong(idIndex)
                    val vin = statement.getText(vinIndex)
                    val startDateTime = statement.getLong(startDateTimeIndex)
                    // isNull is checked first because getLong cannot return null for a NULL
                    // column.
                    val endDateTime: Long? =
                        if (statement.isNull(endDateTimeIndex)) null else statement.getLong(endDateTimeIndex)
                    result.add(MotionEntry(id, vin, startDateTime, endDateTime))
                }
                result
            } finally {
                statement.close()
            }
        }
    }

    override fun deleteVehicle(endDateTime: Long): Completable {
        val sql = "delete from MotionEntry where endDateTime < ?"
        // Runs as a write inside a transaction. It removes every MotionEntry whose endDateTime is
        // strictly earlier than the argument: 1000 removes 999 but keeps 1000. Rows with NULL
        // endDateTime never match the comparison.
        return RxRoom.createCompletable(database, false, true) { connection ->
            val statement = connection.prepare(sql)
            try {
                statement.bindLong(1, endDateTime)
                statement.step()
            } finally {
                statement.close()
            }
        }
    }

    override fun updateVehicleName(locationTime: Long, vin: String): Completable {
        // Touches PositionEntry only: it deletes rows for this one vin whose locationTime is
        // strictly earlier. Rows of other vins, and rows at exactly locationTime, stay.
        val sql = "delete from PositionEntry where locationTime < ? and vin = ?"
        return RxRoom.createCompletable(database, false, true) { connection ->
            val statement = connection.prepare(sql)
            try {
                statement.bindLong(1, locationTime)
                statement.bindText(2, vin)
                statement.step()
            } finally {
                statement.close()
            }
        }
    }

    override fun saveFleet(positionEntry: PositionEntry): Completable {
        // Writes through the replacing position adapter, so an id of 0 goes in as NULL.
        return RxRoom.createCompletable(database, false, true) { connection ->
            insertAdapterOfPositionEntry.insert(connection, positionEntry)
        }
    }

    override fun saveVehicle(motionEntry: MotionEntry): Completable {
        // Writes through the replacing motion adapter, so an id of 0 goes in as NULL and a null
        // endDateTime as NULL.
        return RxRoom.createCompletable(database, false, true) { connection ->
            insertAdapterOfMotionEntry.insert(connection, motionEntry)
        }
    }

    override fun listFleets(): Single<List<PositionEntry>> {
        // Positions come back in order of locationTime, oldest first, read with the same
        // per-column pattern as listVehicles.
        val sql = "select * from PositionEntry order by locationTime asc"
        return RxRoom.createSingle(database, true, false) { connection ->
            val statement = connection.prepare(sql)
            try {
                val idIndex = getColumnIndexOrThrow(statement, "id")
                val vinIndex = getColumnIndexOrThrow(statement, "vin")
                val odometerIndex = getColumnIndexOrThrow(statement, "odometer")
                val locationTimeIndex = getColumnIndexOrThrow(statement, "locationTime")
                val result = mutableListOf<PositionEntry>()
                while (statement.step()) {
                    val id = statement.getLong(idIndex)
                    val vin = statement.getText(vinIndex)
                    val odometer = statement.getDouble(odometerIndex)
                    val locationTime = statement.getLong(locationTimeIndex)
                    result.add(PositionEntry(id, vin, odometer, locationTime))
                }
                result
            } finally {
                statement.close()
            }
        }
    }

    companion object {
        /**
         * Returns an empty list because every column shown is bound with a plain long, double or
         * text call.
         */
        fun getRequiredConverters(): List<KClass<*>> = emptyList()
    }
}
