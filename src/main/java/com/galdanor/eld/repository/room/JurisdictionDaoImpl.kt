/*
 * Stores and loads Jurisdiction rows in Room, each with an id, a country id, a country text, a
 * name and a description. listPhotos and observePhoto read through RxRoom into a Single list and a
 * Maybe item, mapping columns by name, and isEmpty turns a row count into a Boolean. clearStates
 * and insertStates block the calling thread on a writable connection in a transaction, and
 * replaceStatesNow runs the AbstractStateRepository version of itself inside such a transaction.
 * Every prepared statement is closed in finally, so a mapping exception does not leave it open.
 */
package com.galdanor.eld.repository.room

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.RxRoom
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performBlocking
import androidx.sqlite.SQLiteStatement
import ifta.model.Jurisdiction
import io.reactivex.Maybe
import io.reactivex.Single
import kotlin.reflect.KClass

internal class JurisdictionDaoImpl(
    private val database: RoomDatabase
) : AbstractStateRepository() {
    /**
     * Created once per DAO and reused; each insert call prepares the INSERT OR REPLACE statement
     * and binds every Jurisdiction from the Iterable.
     */
    private val insertionAdapter: EntityInsertAdapter<Jurisdiction> =
        JurisdictionInsertAdapter()

    override fun listPhotos(): Single<List<Jurisdiction>> {
        val _sql: String = "select * from Jurisdiction"
        // The lambda runs when the Single is subscribed, not when listPhotos is called, with the
        // read-only flag true and the transaction flag false.
        return RxRoom.createSingle(
            database,
            true,
            false
        ) { _connection ->
                val _cursor: SQLiteStatement = _connection.prepare(_sql)
                try {
                    // Indexes are resolved once before the loop rather than per row;
                    // getColumnIndexOrThrow fails if a column such as idCountry is absent from the
                    // result.
                    val _cursorIndexOfJurisdictionId: Int = getColumnIndexOrThrow(_cursor, "id")
                    val _cursorIndexOfCountryId: Int =
                        getColumnIndexOrThrow(_cursor, "idCountry")
                    val _cursorIndexOfCountry: Int = getColumnIndexOrThrow(_cursor, "country")
                    val _cursorIndexOfName: Int = getColumnIndexOrThrow(_cursor, "name")
                    val _cursorIndexOfDescription: Int = getColumnIndexOrThrow(_cursor,
                            "description")
                    val _result: MutableList<Jurisdiction> =
                        ArrayList<Jurisdiction>()
                    // Rows are added in the order SQLite returns them; the query has no ORDER BY,
                    // so that order is not fixed by the query.
                    while (_cursor.step()) {
                        val _item: Jurisdiction
                        val _tmpJurisdictionId: Long
                        _tmpJurisdictionId = _cursor.getLong(_cursorIndexOfJurisdictionId)
                        val _tmpCountryId: Long
                        _tmpCountryId = _cursor.getLong(_cursorIndexOfCountryId)
                        val _tmpCountry: String
                        _tmpCountry = _cursor.getText(_cursorIndexOfCountry)
                        val _tmpName: String
                        _tmpName = _cursor.getText(_cursorIndexOfName)
                        val _tmpDescription: String
                        _tmpDescription = _cursor.getText(_cursorIndexOfDescription)
                        // Arguments go in the same order the columns were read: id, idCountry,
                        // country, name, description.
                        _item = Jurisdiction(_tmpJurisdictionId, _tmpCountryId, _tmpCountry,
                                _tmpName, _tmpDescription)
                        _result.add(_item)
                    }
                    return@createSingle _result
                } finally {
                    _cursor.close()
                }
            }
    }

    override fun observePhoto(id: Long): Maybe<Jurisdiction> {
        val _sql: String = "select * from Jurisdiction where id = ?"
        return RxRoom.createMaybe(database, true, false) { _connection ->
            val _cursor: SQLiteStatement = _connection.prepare(_sql)
            try {
                // Bind position 1 fills the lone ? in the WHERE clause with id.
                var _argIndex = 1
                _cursor.bindLong(_argIndex, id)
                val _cursorIndexOfJurisdictionId: Int = getColumnIndexOrThrow(_cursor, "id")
                val _cursorIndexOfCountryId: Int =
                    getColumnIndexOrThrow(_cursor, "idCountry")
                val _cursorIndexOfCountry: Int = getColumnIndexOrThrow(_cursor, "country")
                val _cursorIndexOfName: Int = getColumnIndexOrThrow(_cursor, "name")
                val _cursorIndexOfDescription: Int = getColumnIndexOrThrow(_cursor, "description")
                val _result: Jurisdiction?
                if (_cursor.step()) {
                    val _tmpJurisdictionId: Long
                    _tmpJurisdictionId = _cursor.getLong(_cursorIndexOfJurisdictionId)
                    val _tmpCountryId: Long
                    _tmpCountryId = _cursor.getLong(_cursorIndexOfCountryId)
                    val _tmpCountry: String
                    _tmpCountry = _cursor.getText(_cursorIndexOfCountry)
                    val _tmpName: String
                    _tmpName = _cursor.getText(_cursorIndexOfName)
                    val _tmpDescription: String
                    _tmpDescription = _cursor.getText(_cursorIndexOfDescription)
                    _result = Jurisdiction(_tmpJurisdictionId, _tmpCountryId, _tmpCountry,
                            _tmpName, _tmpDescription)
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
     * Deletes all Jurisdiction rows right away and blocks; unlike the reads it is not wrapped in
     * an Rx type, so the caller decides the thread.
     */
    override fun clearStates() {
        val _sql: String = "delete from Jurisdiction"
        performBlocking<Unit>(database, false, true) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                _stmt.step()
            } finally {
                _stmt.close()
            }
        }
    }

    /**
     * Each Jurisdiction is written by INSERT OR REPLACE, so an id already in the table, or
     * repeated in the Iterable, ends with the last values bound.
     */
    override fun insertStates(states: Iterable<Jurisdiction>) {
        performBlocking(database, false, true) { _connection ->
            insertionAdapter.insert(_connection, states)
        }
    }

    /**
     * The base replaceStatesNow runs with a writable connection inside one transaction, so its
     * steps commit together.
     */
    override fun replaceStatesNow(states: Iterable<Jurisdiction>) {
        performBlocking(database, false, true) { _ ->
            super.replaceStatesNow(states)
        }
    }

    override fun isEmpty(): Single<Boolean> {
        // Yields 1 for an empty table and 0 otherwise; for example 13 rows give count(*) 13, the
        // case gives 0, and the Single emits false.
        val _sql: String =
            "select cast(case when count(*) > 0 then 0 else 1 end as BIT) from Jurisdiction"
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
                        // Nonzero maps to true, so the inverted case in the query makes true mean
                        // empty.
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
    private class JurisdictionInsertAdapter : EntityInsertAdapter<Jurisdiction>()
    {
        override fun createQuery(): String =
            "INSERT OR REPLACE INTO `Jurisdiction` (`id`,`idCountry`,`country`,`name`,`description`) VALUES (?,?,?,?,?)"


        /**
         * Positions 1 to 5 follow the column list in createQuery; reordering one without the other
         * would write values into the wrong columns.
         */
        override fun bind(statement: SQLiteStatement, entity: Jurisdiction) {
            statement.bindLong(1, entity.id)
            statement.bindLong(2, entity.idCountry)
            statement.bindText(3, entity.country)
            statement.bindText(4, entity.name)
            statement.bindText(5, entity.description)
        }
    }
    companion object {
        /**
         * No migration classes are listed, so the list is empty.
         */
        fun getMigrations(): List<KClass<*>> = listOf<KClass<*>>()
    }
}
