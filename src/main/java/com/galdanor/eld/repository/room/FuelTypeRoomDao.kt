/*
 * Reads and writes FuelType rows through Room for an RxJava-based DAO contract. RxRoom wraps each
 * read in a Maybe or Single that runs its query on a read-only connection when it is subscribed.
 * Each write goes through performBlocking as a write transaction on the calling thread. The
 * row-storing write reuses one REPLACE insert adapter built in init, so saving a type whose id
 * already exists overwrites that row.
 */
package com.galdanor.eld.repository.room

import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performBlocking
import androidx.room.RoomDatabase
import androidx.room.RxRoom
import androidx.room.EntityInsertAdapter
import ifta.model.FuelType
import kotlin.reflect.KClass
import androidx.sqlite.SQLiteStatement
import io.reactivex.Maybe
import io.reactivex.Single

/**
 * Room DAO for the FuelType table; writes run in a transaction through performBlocking.
 */
class FuelTypeRoomDao(private val database: RoomDatabase) : BaseDeleteByTypesDao() {
    /**
     * Built once in init and shared by every insert call; its SQL binds id and then name.
     */
    private val fuelTypeInsertionAdapter: EntityInsertAdapter<FuelType>

    init {
        fuelTypeInsertionAdapter = object : EntityInsertAdapter<FuelType>() {
            override fun createQuery(): String = "INSERT OR REPLACE INTO `FuelType` (`id`,`name`) VALUES (?,?)"

            override fun bind(statement: SQLiteStatement, entity: FuelType) {
                statement.bindLong(1, entity.id)
                statement.bindText(2, entity.name)
            }
        }
    }

    /**
     * The block returns null when no row matches, which createMaybe reports as an empty completion
     * instead of a value.
     */
    override fun observeNote(id: Long): Maybe<FuelType> {
        return RxRoom.createMaybe(database, true, false) { _connection ->
            val _sql: String = "select * from FuelType where id = ?"
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                val _argIndex: Int = 1
                _stmt.bindLong(_argIndex, id)
                // getColumnIndexOrThrow fails fast if select * no longer returns an id or name
                // column, for example after a schema change.
                val _cursorIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
                val _cursorIndexOfFuelTypeName: Int = getColumnIndexOrThrow(_stmt, "name")
                val _result: FuelType?
                if (_stmt.step()) {
                    val _tmpFuelTypeId: Long
                    _tmpFuelTypeId = _stmt.getLong(_cursorIndexOfId)
                    val _tmpFuelTypeName: String
                    _tmpFuelTypeName = _stmt.getText(_cursorIndexOfFuelTypeName)
                    _result = FuelType(_tmpFuelTypeId,_tmpFuelTypeName)
                } else {
                    _result = null
                }
                _result
            } finally {
                _stmt.close()
            }
        }
    }

    /**
     * Returns every FuelType row in the order SQLite yields them, because the query has no ORDER
     * BY; an empty table gives an empty list.
     */
    override fun listNotes(): Single<List<FuelType>> {
        return RxRoom.createSingle(database, true, false) { _connection ->
            val _sql: String = "select * from FuelType"
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                val _cursorIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
                val _cursorIndexOfFuelTypeName: Int = getColumnIndexOrThrow(_stmt, "name")
                val _result: MutableList<FuelType> = mutableListOf<FuelType>()
                while (_stmt.step()) {
                    val _item: FuelType
                    val _tmpFuelTypeId: Long
                    _tmpFuelTypeId = _stmt.getLong(_cursorIndexOfId)
                    val _tmpFuelTypeName: String
                    _tmpFuelTypeName = _stmt.getText(_cursorIndexOfFuelTypeName)
                    _item = FuelType(_tmpFuelTypeId,_tmpFuelTypeName)
                    _result.add(_item)
                }
                _result
            } finally {
                _stmt.close()
            }
        }
    }

    /**
     * Removes all FuelType rows in a single write transaction; step runs the DELETE once, and its
     * affected-row count is not returned.
     */
    override fun clearTypes() {
        performBlocking(database, false, true) { _connection ->
            val _sql: String = "delete from FuelType"
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                _stmt.step()
            } finally {
                _stmt.close()
            }
            Unit
        }
    }

    /**
     * Stores the given types with the REPLACE adapter inside one transaction, so a failure
     * part-way rolls back the rows already written; an empty Iterable writes nothing.
     */
    override fun deleteByTypes(types: Iterable<FuelType>) {
        performBlocking(database, false, true) {
            fuelTypeInsertionAdapter.insert(it, types)
            Unit
        }
    }

    /**
     * Wraps the base-class deleteTypes in a write transaction opened here.
     */
    override fun deleteTypes(types: Iterable<FuelType>) {
        performBlocking(database, false, true) {
            super.deleteTypes(types)
        }
    }

    /**
     * Emits true when the table has no rows. The query yields 1 for a count of 0 and 0 otherwise,
     * and any non-zero value maps to true; for example, 3 rows give 0 and so false.
     */
    override fun isEmpty(): Single<Boolean> {
        return RxRoom.createSingle(database, true, false) { _connection ->
            val _sql: String = "select cast(case when count(*) > 0 then 0 else 1 end as BIT) from FuelType"
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                val _result: Boolean?
                if (_stmt.step()) {
                    val _tmpDb: Int?
                    if (_stmt.isNull(0)) {
                        _tmpDb = null
                    } else {
                        _tmpDb = _stmt.getLong(0).toInt()
                    }
                    val _tmp: Int? = _tmpDb
                    _result = _tmp?.let{it != 0}
                } else {
                    _result = null
                }
                _result
            } finally {
                _stmt.close()
            }
        }
    }

    companion object {
        /**
         * Declares no type-converter classes, because the FuelType columns are a Long and a String
         * bound directly.
         */
        fun getTypeConverters(): List<KClass<*>> {
            return emptyList<KClass<*>>()
        }
    }
}
