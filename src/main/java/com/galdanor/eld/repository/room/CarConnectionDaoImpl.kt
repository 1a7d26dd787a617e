/*
 * Keeps CarConnection rows per company in Room, with a null companyId treated as its own group
 * rather than matching nothing. Each public suspend method hands a private execute helper to
 * performSuspending, which is writable and transactional for deletes and saves and read-only
 * without a transaction for the list. Every company filter binds companyId twice, once for
 * "companyId = ?" and once for "? is null", so the helpers must bind in that order. Nullable
 * entity fields become SQL NULL on insert and are read back as null by checking isNull before
 * reading each value.
 */
package com.galdanor.eld.repository.room

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import kotlin.reflect.KClass
import app.eld.model.CarConnection

class CarConnectionDaoImpl(private val __db: RoomDatabase) : RoomDatabaseBase() {
    private val __insertionAdapterOfCarConnection: EntityInsertAdapter<CarConnection>

    init {
        __insertionAdapterOfCarConnection = CarConnectionInsertionAdapter()
    }

    /**
     * Deletes rows of one company whose connectionDate is at or before the given value. With
     * connectionDate 1000 and companyId 7, rows of company 7 dated 1000 or earlier go and rows
     * dated 1001 stay.
     */
    override suspend fun updateParent(connectionDate: Long, companyId: Long?) =
        performSuspending(
            __db,
            false,
            true,
        ) { connection ->
            executeDeleteOlderThan(
                "delete from CarConnection where connectionDate <= ? and (companyId = ? or (? is null and companyId is null))",
                connectionDate,
                companyId,
                connection,
            )
        }

    /**
     * Read-only and outside a transaction; returns a one-time list, empty when the company has no
     * rows.
     */
    override suspend fun listByParent(companyId: Long?) =
        performSuspending(__db, true, false) { connection ->
            executeQueryByCompany(
                "select * from CarConnection where companyId = ? or (? is null and companyId is null)",
                companyId,
                connection,
            )
        }

    /**
     * Removes only rows of the given company whose cmvNumber is NULL or the empty-string literal;
     * rows with a cmvNumber are kept.
     */
    override suspend fun deleteByParent(companyId: Long?) =
        performSuspending(
            __db,
            false,
            true,
        ) { connection ->
            executeDeleteInvalidByCompany(
                "delete from CarConnection where (cmvNumber is NULL or cmvNumber = \"\") and (companyId = ? or (? is null and companyId is null))",
                companyId,
                connection,
            )
        }

    /**
     * All rows are written in one transaction, so an exception from any insert leaves none of them
     * stored.
     */
    override suspend fun saveAll(cars: Iterable<CarConnection>) =
        performSuspending(
            __db,
            false,
            true,
        ) { connection ->
            executeInsertAll(cars, connection)
        }

    private class CarConnectionInsertionAdapter : EntityInsertAdapter<CarConnection>() {
        /**
         * nullif turns an id of 0 into NULL. If id is an INTEGER PRIMARY KEY, SQLite then assigns
         * a new key instead of storing 0, and any other id replaces the row that already has it.
         */
        protected override fun createQuery(): String =
            "INSERT OR REPLACE INTO `CarConnection` (`id`,`driverId`,`companyId`,`connectionDate`,`autoAgentId`,`vin`,`cmvNumber`,`trailerNumbers`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)"

        protected override fun bind(
            statement: SQLiteStatement,
            entity: CarConnection,
        ) {
            statement.bindLong(1, entity.id)
            val _tmpDriverId = entity.driverId
            // Each nullable field is bound with bindNull when absent, so the column stores SQL
            // NULL rather than a default value.
            if (_tmpDriverId == null) {
                statement.bindNull(2)
            } else {
                statement.bindLong(2, _tmpDriverId)
            }
            val _tmpCompanyId = entity.companyId
            if (_tmpCompanyId == null) {
                statement.bindNull(3)
            } else {
                statement.bindLong(3, _tmpCompanyId)
            }
            statement.bindLong(4, entity.connectionDate)
            val _tmpAutoAgentId = entity.autoAgentId
            if (_tmpAutoAgentId == null) {
                statement.bindNull(5)
            } else {
                statement.bindText(5, _tmpAutoAgentId)
            }
            val _tmpVin = entity.vin
            if (_tmpVin == null) {
                statement.bindNull(6)
            } else {
                statement.bindText(6, _tmpVin)
            }
            val _tmpCmvNumber = entity.cmvNumber
            if (_tmpCmvNumber == null) {
                statement.bindNull(7)
            } else {
                statement.bindText(7, _tmpCmvNumber)
            }
            val _tmpTrailerNumbers = entity.trailerNumbers
            if (_tmpTrailerNumbers == null) {
                statement.bindNull(8)
            } else {
                statement.bindText(8, _tmpTrailerNumbers)
            }
        }
    }

    public companion object {
        public fun getMigrations(): List<KClass<*>> {
            return emptyList()
        }
    }

    private fun executeDeleteOlderThan(
        sql: String,
        connectionDate: Long,
        companyId: Long?,
        connection: SQLiteConnection,
    ) {
        val statement = connection.prepare(sql)
        try {
            var i = 1

            statement.bindLong(i++, connectionDate)
            // companyId fills two placeholders. With companyId 7, "companyId = 7" matches and "7
            // is null" is false. With null, "companyId = NULL" is never true but "NULL is null"
            // is, so only rows whose companyId is NULL match.
            if (companyId == null) {
                statement.bindNull(i++)
            } else {
                statement.bindLong(i++, companyId)
            }
            // The second binding feeds the "? is null" test and must come after the first so the
            // positions stay aligned.
            if (companyId == null) {
                statement.bindNull(i++)
            } else {
                statement.bindLong(i++, companyId)
            }
            statement.step()
        } finally {
            statement.close()
        }
    }

    private fun executeQueryByCompany(
        sql: String,
        companyId: Long?,
        connection: SQLiteConnection,
    ): List<CarConnection> {
        val statement = connection.prepare(sql)
        try {
            var i = 1

            if (companyId == null) {
                statement.bindNull(i++)
            } else {
                statement.bindLong(i++, companyId)
            }
            if (companyId == null) {
                statement.bindNull(i++)
            } else {
                statement.bindLong(i++, companyId)
            }
            // Positions are resolved once by name; if the result lacks any of these columns, the
            // call throws before reading.
            val _columnIndexOfId = getColumnIndexOrThrow(statement, "id")
            val _columnIndexOfDriverId = getColumnIndexOrThrow(statement, "driverId")
            val _columnIndexOfCompanyId = getColumnIndexOrThrow(statement, "companyId")
            val _columnIndexOfConnectionDate = getColumnIndexOrThrow(statement, "connectionDate")
            val _columnIndexOfAutoAgentId = getColumnIndexOrThrow(statement, "autoAgentId")
            val _columnIndexOfVin = getColumnIndexOrThrow(statement, "vin")
            val _columnIndexOfCmvNumber = getColumnIndexOrThrow(statement, "cmvNumber")
            val _columnIndexOfTrailerNumbers = getColumnIndexOrThrow(statement, "trailerNumbers")
            val _result = ArrayList<CarConnection>()
            while (statement.step()) {
                val _item: CarConnection
                val _tmpId: Long
                _tmpId = statement.getLong(_columnIndexOfId)
                val _tmpDriverId: Long?
                if (statement.isNull(_columnIndexOfDriverId)) {
                    _tmpDriverId = null
                } else {
                    _tmpDriverId = statement.getLong(_columnIndexOfDriverId)
                }
                val _tmpCompanyId: Long?
                if (statement.isNull(_columnIndexOfCompanyId)) {
                    _tmpCompanyId = null
                } else {
                    _tmpCompanyId = statement.getLong(_columnIndexOfCompanyId)
                }
                val _tmpConnectionDate: Long
                _tmpConnectionDate = statement.getLong(_columnIndexOfConnectionDate)
                val _tmpAutoAgentId: String?
                if (statement.isNull(_columnIndexOfAutoAgentId)) {
                    _tmpAutoAgentId = null
                } else {
                    _tmpAutoAgentId = statement.getText(_columnIndexOfAutoAgentId)
                }
                val _tmpVin: String?
                if (statement.isNull(_columnIndexOfVin)) {
                    _tmpVin = null
                } else {
                    _tmpVin = statement.getText(_columnIndexOfVin)
                }
                val _tmpCmvNumber: String?
                if (statement.isNull(_columnIndexOfCmvNumber)) {
                    _tmpCmvNumber = null
                } else {
                    _tmpCmvNumber = statement.getText(_columnIndexOfCmvNumber)
                }
                val _tmpTrailerNumbers: String?
                if (statement.isNull(_columnIndexOfTrailerNumbers)) {
                    _tmpTrailerNumbers = null
                } else {
                    _tmpTrailerNumbers = statement.getText(_columnIndexOfTrailerNumbers)
                }
                _item =
                    CarConnection(
                        _tmpId,
                        _tmpDriverId,
                        _tmpCompanyId,
                        _tmpConnectionDate,
                        _tmpAutoAgentId,
                        _tmpVin,
                        _tmpCmvNumber,
                        _tmpTrailerNumbers,
                    )
                _result.add(_item)
            }
            return _result
        } finally {
            // The statement is closed even if a read or bind throws, and the list is returned only
            // after a full pass.
            statement.close()
        }
    }

    private fun executeDeleteInvalidByCompany(
        sql: String,
        companyId: Long?,
        connection: SQLiteConnection,
    ) {
        val statement = connection.prepare(sql)
        try {
            var i = 1

            if (companyId == null) {
                statement.bindNull(i++)
            } else {
                statement.bindLong(i++, companyId)
            }
            if (companyId == null) {
                statement.bindNull(i++)
            } else {
                statement.bindLong(i++, companyId)
            }
            // Binding matches executeDeleteOlderThan without the date; one step performs the
            // delete.
            statement.step()
        } finally {
            statement.close()
        }
    }

    private fun executeInsertAll(
        cars: Iterable<CarConnection>,
        connection: SQLiteConnection,
    ) {
        // The adapter runs its insert for each element of cars on this connection; an empty
        // iterable inserts nothing.
        __insertionAdapterOfCarConnection.insert(connection, cars)
    }
}
