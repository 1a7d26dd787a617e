package com.galdanor.eld.repository.room

import androidx.room.RoomDatabase
import androidx.room.RxRoom
import androidx.room.f_2
import androidx.room.util.a_2
import androidx.room.util.l_2
import ifta.model.FuelType2
import d6.b_2
import f0.d_2
import k5.i_2
import k5.t_2

/**
 * Room DAO for the FuelType table; writes run in a transaction through a_2.c.
 */
class FuelTypeRoomDao(private val database: RoomDatabase) : BaseDeleteByTypesDao() {
    private val fuelTypeInsertionAdapter: f_2<FuelType2>

    init {
        fuelTypeInsertionAdapter = object : f_2<FuelType2>() {
            // REPLACE means saving a fuel type with an existing id overwrites its name.
            override fun b(): String = "INSERT OR REPLACE INTO `FuelType` (`id`,`name`) VALUES (?,?)"

            override fun a(statement: d_2, entity: FuelType2) {
                statement.f(1, entity.fuelTypeId)
                statement.R(2, entity.fuelTypeName)
            }
        }
    }

    /**
     * Emits null when no FuelType has the given id.
     */
    override fun observeNote(id: Long): i_2<FuelType2?> {
        return RxRoom.a.b(database, true, false) { _connection ->
            val _sql: String = "select * from FuelType where id = ?"
            val _stmt: d_2 = _connection.O0(_sql)
            try {
                val _argIndex: Int = 1
                _stmt.f(_argIndex, id)
                // Column indexes are looked up by name, so the result does not depend on column
                // order in the table.
                val _cursorIndexOfId: Int = l_2.d(_stmt, "id")
                val _cursorIndexOfFuelTypeName: Int = l_2.d(_stmt, "name")
                val _result: FuelType2?
                if (_stmt.G0()) {
                    val _tmpFuelTypeId: Long
                    _tmpFuelTypeId = _stmt.getLong(_cursorIndexOfId)
                    val _tmpFuelTypeName: String
                    _tmpFuelTypeName = _stmt.j0(_cursorIndexOfFuelTypeName)
                    _result = FuelType2(_tmpFuelTypeId,_tmpFuelTypeName)
                } else {
                    _result = null
                }
                _result
            } finally {
                _stmt.close()
            }
        }
    }

    override fun listNotes(): t_2<List<FuelType2>> {
        return RxRoom.a.d(database, true, false) { _connection ->
            val _sql: String = "select * from FuelType"
            val _stmt: d_2 = _connection.O0(_sql)
            try {
                val _cursorIndexOfId: Int = l_2.d(_stmt, "id")
                val _cursorIndexOfFuelTypeName: Int = l_2.d(_stmt, "name")
                val _result: MutableList<FuelType2> = mutableListOf<FuelType2>()
                while (_stmt.G0()) {
                    val _item: FuelType2
                    val _tmpFuelTypeId: Long
                    _tmpFuelTypeId = _stmt.getLong(_cursorIndexOfId)
                    val _tmpFuelTypeName: String
                    _tmpFuelTypeName = _stmt.j0(_cursorIndexOfFuelTypeName)
                    _item = FuelType2(_tmpFuelTypeId,_tmpFuelTypeName)
                    _result.add(_item)
                }
                _result
            } finally {
                _stmt.close()
            }
        }
    }

    override fun clearTypes() {
        a_2.c(database, false, true) { _connection ->
            val _sql: String = "delete from FuelType"
            val _stmt: d_2 = _connection.O0(_sql)
            try {
                _stmt.G0()
            } finally {
                _stmt.close()
            }
            Unit
        }
    }

    /**
     * Despite the name, this inserts or replaces the given types through the insertion adapter; it
     * does not delete them.
     */
    override fun deleteByTypes(types: Iterable<FuelType2>) {
        a_2.c(database, false, true) {
            fuelTypeInsertionAdapter.c(it, types)
            Unit
        }
    }

    override fun deleteTypes(types: Iterable<FuelType2>) {
        a_2.c(database, false, true) {
            // Runs the inherited implementation inside one transaction so its steps commit or roll
            // back together.
            super.deleteTypes(types)
        }
    }

    override fun isEmpty(): t_2<Boolean?> {
        return RxRoom.a.d(database, true, false) { _connection ->
            val _sql: String = "select cast(case when count(*) > 0 then 0 else 1 end as BIT) from FuelType"
            val _stmt: d_2 = _connection.O0(_sql)
            try {
                val _result: Boolean?
                if (_stmt.G0()) {
                    val _tmpDb: Int?
                    if (_stmt.isNull(0)) {
                        _tmpDb = null
                    } else {
                        _tmpDb = _stmt.getLong(0).toInt()
                    }
                    val _tmp: Int? = _tmpDb
                    // Nonzero maps to true; a NULL column value gives null instead of false.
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
        fun getTypeConverters(): List<b_2<*>> {
            return emptyList<b_2<*>>()
        }
    }
}
