/*
 * Implements the volume unit repository over the VolumeUnit table with prepared SQLite statements.
 * Reads are exposed as RxJava Single or Maybe and run when subscribed. clearVolumeUnits,
 * insertVolumeUnits and persistVolumeUnits run synchronously on the calling thread through
 * performBlocking, each as a write. persistVolumeUnits puts the base class logic inside one write
 * transaction. Each prepared statement is closed in a finally block.
 */
package com.galdanor.eld.repository.room

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.RxRoom
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performBlocking
import androidx.sqlite.SQLiteStatement
import ifta.model.VolumeUnit
import io.reactivex.Maybe
import io.reactivex.Single
import kotlin.reflect.KClass

class VolumeUnitDao(private val database: RoomDatabase) : BaseVolumeUnitRepository() {

    /**
     * Ids are bound as given, with no nullif, so an id of 0 is stored as 0, and OR REPLACE
     * overwrites any row it conflicts with.
     */
    private val insertAdapterOfVolumeUnit: EntityInsertAdapter<VolumeUnit> =
        object : EntityInsertAdapter<VolumeUnit>() {
            override fun createQuery(): String =
                "INSERT OR REPLACE INTO `VolumeUnit` (`id`,`name`,`abbreviation`) VALUES (?,?,?)"

            override fun bind(statement: SQLiteStatement, entity: VolumeUnit) {
                statement.bindLong(1, entity.id)
                statement.bindText(2, entity.name)
                statement.bindText(3, entity.abbreviation)
            }
        }

    override fun listAll(): Single<List<VolumeUnit>> {
        // No ORDER BY, so the list order is whatever SQLite returns.
        val sql = "select * from VolumeUnit"
        return RxRoom.createSingle(database, true, false) { connection ->
            val statement = connection.prepare(sql)
            try {
                val idIndex = getColumnIndexOrThrow(statement, "id")
                val nameIndex = getColumnIndexOrThrow(statement, "name")
                val abbreviationIndex = getColumnIndexOrThrow(statement, "abbreviation")
                val result = mutableListOf<VolumeUnit>()
                while (statement.step()) {
                    val id = statement.getLong(idIndex)
                    val name = statement.getText(nameIndex)
                    val abbreviation = statement.getText(abbreviationIndex)
                    result.add(VolumeUnit(id, name, abbreviation))
                }
                result
            } finally {
                statement.close()
            }
        }
    }

    override fun observeById(id: Long): Maybe<VolumeUnit> {
        val sql = "select * from VolumeUnit where id = ?"
        // Emits at most one unit: a matching row yields a VolumeUnit, while no row yields null,
        // which the Maybe delivers as completion without a value.
        return RxRoom.createMaybe(database, true, false) { connection ->
            val statement = connection.prepare(sql)
            try {
                statement.bindLong(1, id)
                val idIndex = getColumnIndexOrThrow(statement, "id")
                val nameIndex = getColumnIndexOrThrow(statement, "name")
                val abbreviationIndex = getColumnIndexOrThrow(statement, "abbreviation")
                val result: VolumeUnit?
                if (statement.step()) {
                    val unitId = statement.getLong(idIndex)
                    val name = statement.getText(nameIndex)
                    val abbreviation = statement.getText(abbreviationIndex)
                    result = VolumeUnit(unitId, name, abbreviation)
                } else {
                    result = null
                }
                result
            } finally {
                statement.close()
            }
        }
    }

    override fun clearVolumeUnits() {
        val sql = "delete from VolumeUnit"
        // Runs the delete immediately on the caller's thread as a write in a transaction and
        // returns Unit; an empty table makes it a no-op.
        return performBlocking(database, false, true) { connection ->
            val statement = connection.prepare(sql)
            try {
                statement.step()
            } finally {
                statement.close()
            }
        }
    }

    override fun insertVolumeUnits(volumeUnits: Iterable<VolumeUnit>) {
        // Inserts the whole iterable in one blocking write; each element that conflicts with an
        // existing row replaces it.
        return performBlocking(database, false, true) { connection ->
            insertAdapterOfVolumeUnit.insert(connection, volumeUnits)
        }
    }

    // Runs the base implementation inside a write transaction.
    override fun persistVolumeUnits(volumeUnits: Iterable<VolumeUnit>) {
        // If the base implementation throws, the exception propagates and the transaction is not
        // committed.
        return performBlocking(database, false, true) { _ ->
            super.persistVolumeUnits(volumeUnits)
        }
    }

    override fun isEmpty(): Single<Boolean> {
        // The query yields 1 when the table has no rows and 0 otherwise, so the result is true
        // exactly when the table is empty. For example, 3 rows give 0, which maps to false.
        val sql = "select cast(case when count(*) > 0 then 0 else 1 end as BIT) from VolumeUnit"
        return RxRoom.createSingle(database, true, false) { connection ->
            val statement = connection.prepare(sql)
            try {
                val result: Boolean?
                if (statement.step()) {
                    // The column is read as a Long and narrowed to Int; only a NULL value would
                    // leave it null.
                    val value: Int? = if (statement.isNull(0)) null else statement.getLong(0).toInt()
                    // Any non-zero value maps to true, and zero maps to false.
                    result = value?.let { it != 0 }
                } else {
                    // With no row the result is null, but count(*) always returns one row, so this
                    // branch is not expected to run.
                    result = null
                }
                result
            } finally {
                statement.close()
            }
        }
    }

    companion object {
        /**
         * Returns an empty list because the three columns are bound with plain long and text
         * calls.
         */
        fun getRequiredConverters(): List<KClass<*>> = emptyList()
    }
}
