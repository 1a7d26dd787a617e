/*
 * Reads and writes Currency rows in Room through prepared SQLite statements, mapping the id and
 * name columns to Currency objects. Reads are wrapped as RxJava Single or Maybe through RxRoom
 * with the read-only flag set, while deletes and inserts run synchronously through performBlocking
 * with a writable connection in a transaction. replaceCurrencies hands control back to
 * CurrencyRepositoryBase inside that transaction, so the base version's work commits together.
 * Every statement is closed in a finally block, even when mapping throws.
 */
package com.galdanor.eld.repository.room

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.RxRoom
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performBlocking
import androidx.sqlite.SQLiteStatement
import ifta.model.Currency
import io.reactivex.Maybe
import io.reactivex.Single
import kotlin.reflect.KClass

internal class CurrencyDaoImpl(
    private val database: RoomDatabase
) : CurrencyRepositoryBase() {
    /**
     * One adapter reused for all inserts; it builds the INSERT OR REPLACE statement and binds each
     * Currency in turn.
     */
    private val insertionAdapter: EntityInsertAdapter<Currency> =
        CurrencyInsertAdapter()

    override fun listAll(): Single<List<Currency>> {
        val _sql: String = "select * from Currency"
        return RxRoom.createSingle(
            database,
            true,
            false
        ) { _connection ->
                val _cursor: SQLiteStatement = _connection.prepare(_sql)
                try {
                    // Columns are looked up by name, so the mapping does not depend on the column
                    // order of select *; a missing column throws before any row is read.
                    val _cursorIndexOfCurrencyId: Int = getColumnIndexOrThrow(_cursor, "id")
                    val _cursorIndexOfCurrencyName: Int = getColumnIndexOrThrow(_cursor, "name")
                    val _result: MutableList<Currency> =
                        ArrayList<Currency>()
                    // Each step() moves to the next row; a table with no rows yields an empty
                    // list, which still succeeds.
                    while (_cursor.step()) {
                        val _item: Currency
                        val _tmpCurrencyId: Long
                        _tmpCurrencyId = _cursor.getLong(_cursorIndexOfCurrencyId)
                        val _tmpCurrencyName: String
                        _tmpCurrencyName = _cursor.getText(_cursorIndexOfCurrencyName)
                        _item = Currency(_tmpCurrencyId, _tmpCurrencyName)
                        _result.add(_item)
                    }
                    return@createSingle _result
                } finally {
                    _cursor.close()
                }
            }
    }

    override fun observeById(currencyId: Long): Maybe<Currency> {
        val _sql: String = "select * from Currency where id = ?"
        return RxRoom.createMaybe(database, true, false) { _connection ->
            val _cursor: SQLiteStatement = _connection.prepare(_sql)
            try {
                // SQLite bind parameters start at 1, matching the single ? in the query.
                var _argIndex = 1
                _cursor.bindLong(_argIndex, currencyId)
                val _cursorIndexOfCurrencyId: Int = getColumnIndexOrThrow(_cursor, "id")
                val _cursorIndexOfCurrencyName: Int = getColumnIndexOrThrow(_cursor, "name")
                val _result: Currency?
                if (_cursor.step()) {
                    val _tmpCurrencyId: Long
                    _tmpCurrencyId = _cursor.getLong(_cursorIndexOfCurrencyId)
                    val _tmpCurrencyName: String
                    _tmpCurrencyName = _cursor.getText(_cursorIndexOfCurrencyName)
                    _result = Currency(_tmpCurrencyId, _tmpCurrencyName)
                } else {
                    _result = null
                }
                return@createMaybe _result
            } finally {
                _cursor.close()
            }
        }
    }

    /**
     * Blocks the calling thread until the delete finishes; the false, true arguments ask for a
     * writable connection inside a transaction.
     */
    override fun clearCurrencies() {
        val _sql: String = "delete from Currency"
        performBlocking<Unit>(database, false, true) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                _stmt.step()
            } finally {
                _stmt.close()
            }
        }
    }

    override fun insertCurrencies(currencies: Iterable<Currency>) {
        performBlocking(database, false, true) { _connection ->
            insertionAdapter.insert(_connection, currencies)
        }
    }

    /**
     * Runs the base class's replaceCurrencies inside a write transaction, so its work commits
     * together or not at all.
     */
    override fun replaceCurrencies(currencies: Iterable<Currency>) {
        performBlocking(database, false, true) { _ ->
            super.replaceCurrencies(currencies)
        }
    }

    override fun isEmpty(): Single<Boolean> {
        // Yields 1 when the table has no rows and 0 otherwise: with 3 currencies count(*) is 3,
        // the case gives 0, and the method emits false.
        val _sql: String =
            "select cast(case when count(*) > 0 then 0 else 1 end as BIT) from Currency"
        return RxRoom.createSingle(
            database,
            true,
            false
        ) { _connection ->
                val _cursor: SQLiteStatement = _connection.prepare(_sql)
                try {
                    val _result: Boolean?
                    if (_cursor.step()) {
                        val _tmp: Int?
                        if (_cursor.isNull(0)) {
                            _tmp = null
                        } else {
                            _tmp = _cursor.getLong(0).toInt()
                        }
                        _result = _tmp?.let {  it != 0 }
                    } else {
                        _result = null
                    }
                    return@createSingle _result
                } finally {
                    _cursor.close()
                }
            }
    }
    /**
     * Column order in the INSERT fixes the bind positions: id goes to 1 and name to 2.
     */
    private class CurrencyInsertAdapter : EntityInsertAdapter<Currency>() {
        override fun createQuery(): String =
            "INSERT OR REPLACE INTO `Currency` (`id`,`name`) VALUES (?,?)"


        override fun bind(statement: SQLiteStatement, entity: Currency) {
            statement.bindLong(1, entity.id)
            statement.bindText(2, entity.name)
        }
    }
    companion object {
        /**
         * Returns an empty list of migration classes.
         */
        fun getMigrations(): List<KClass<*>> = listOf<KClass<*>>()
    }
}
