/*
 * Reads and writes GeographicName rows through a RoomDatabase, each call returning an RxJava
 * Completable or Single that runs its SQL on a connection only when subscribed. Writes ask for a
 * writable connection inside a transaction, while the bounding-box query asks for a read-only one
 * without. Country values are turned to and from the text in the country column by
 * countryConverter, and isActive is stored as 1 or 0.
 */
package com.galdanor.eld.repository.room

import app.converter.RepositoryTypeConverter
import app.eld.model.GeographicName
import androidx.room.RoomDatabase
import androidx.room.RxRoom
import androidx.room.util.getColumnIndexOrThrow
import com.galdanor.eld.repository.Country
import androidx.sqlite.SQLiteStatement
import kotlin.reflect.KClass

class GeographicNameDaoImpl(private val database: RoomDatabase) : CountryRepositoryBase() {
    /**
     * The nullif(?, 0) turns an id of 0 into NULL, so SQLite assigns a new id for that row; any
     * other id is inserted as given, and a row it conflicts with is replaced instead of failing
     * the insert.
     */
    private val insertAdapter = object : androidx.room.EntityInsertAdapter<GeographicName>() {
        override fun createQuery(): String {
            return "INSERT OR REPLACE INTO `GeographicName` (`id`,`stateAlpha`,`countryName`,`lat`,`lng`,`isActive`,`country`) VALUES (nullif(?, 0),?,?,?,?,?,?)"
        }

        override fun bind(statement: SQLiteStatement, entity: GeographicName) {
            // id is an Int, widened here. Reading it back with `toInt()` keeps the value only
            // while it fits in an Int.
            statement.bindLong(1, entity.id.toLong())
            statement.bindText(2, entity.stateAlpha)
            statement.bindText(3, entity.countryName)
            statement.bindDouble(4, entity.lat)
            statement.bindDouble(5, entity.lng)
            val _tmp = if (entity.isActive) 1 else 0
            statement.bindLong(6, _tmp.toLong())
            // The converter must give non-null text for every country: a null throws
            // NullPointerException and the Completable from saveCountries fails.
            statement.bindText(7, countryConverter.countryToString(entity.country)!!)
        }
    }

    /**
     * Declared after insertAdapter yet ready in time, because bind reads it only when an insert
     * runs, after construction has finished.
     */
    private val countryConverter: RepositoryTypeConverter = RepositoryTypeConverter()

    override fun saveCountries(names: Iterable<GeographicName>): io.reactivex.Completable {
        // All names go through one prepared statement on a writable connection inside a single
        // transaction; an empty Iterable writes nothing and completes.
        return RxRoom.createCompletable(database, false, true) { _connection -> insertAdapter.insert(_connection, names) }
    }

    override fun findCountriesInBounds(
        latMin: Double,
        lngMin: Double,
        latMax: Double,
        lngMax: Double,
    ): io.reactivex.Single<List<GeographicName>> {
        // BETWEEN includes both ends, so with latMin 40.0 and latMax 41.0 a row at lat 40.0
        // matches; if a min is above its max, no row matches.
        val _sql = "select * from GeographicName where (lat between ? and ?) and (lng between ? and ?)"
        return RxRoom.createSingle(database, true, false) { _connection ->
            val _stmt = _connection.prepare(_sql)
            try {
                var _argIndex = 1
                // The bind order is min then max for each axis, as CountryDao declares them.
                _stmt.bindDouble(_argIndex, latMin)
                _argIndex = 2
                _stmt.bindDouble(_argIndex, latMax)
                _argIndex = 3
                _stmt.bindDouble(_argIndex, lngMin)
                _argIndex = 4
                _stmt.bindDouble(_argIndex, lngMax)
                // Each index is looked up by column name once, before the loop, and
                // getColumnIndexOrThrow throws if the result lacks that column; each variable
                // holds the column in its string, e.g. _columnIndexOfDatetime holds id and
                // _columnIndexOfId holds country.
                val _columnIndexOfDatetime: Int = getColumnIndexOrThrow(_stmt, "id")
                val _columnIndexOfDatetime_1: Int = getColumnIndexOrThrow(_stmt, "stateAlpha")
                val _columnIndexOfLatitudecoordinate: Int = getColumnIndexOrThrow(_stmt, "countryName")
                val _columnIndexOfAverageviolationlevel: Int = getColumnIndexOrThrow(_stmt, "lat")
                val _columnIndexOfTemperature: Int = getColumnIndexOrThrow(_stmt, "lng")
                val _columnIndexOfPressure: Int = getColumnIndexOrThrow(_stmt, "isActive")
                val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "country")

                val _result = mutableListOf<GeographicName>()

                while (_stmt.step()) {
                    val _item: GeographicName
                    val _tmpGeoId: Int
                    val _tmp: Int
                    _tmp = _stmt.getLong(_columnIndexOfDatetime).toInt()
                    _tmpGeoId = _tmp
                    val _tmpStateAlpha: String
                    _tmpStateAlpha = _stmt.getText(_columnIndexOfDatetime_1)
                    val _tmpCountryName: String
                    _tmpCountryName = _stmt.getText(_columnIndexOfLatitudecoordinate)
                    val _tmpLat: Double
                    _tmpLat = _stmt.getDouble(_columnIndexOfAverageviolationlevel)
                    val _tmpLng: Double
                    _tmpLng = _stmt.getDouble(_columnIndexOfTemperature)
                    val _tmpIsActive: Boolean
                    val _tmp_1: Int
                    _tmp_1 = _stmt.getLong(_columnIndexOfPressure).toInt()
                    // Any non-zero stored value reads back as true, matching the 1 or 0 that bind
                    // writes.
                    _tmpIsActive = _tmp_1 != 0
                    val _tmpCountry: Country
                    val _tmp_2: String
                    _tmp_2 = _stmt.getText(_columnIndexOfId)
                    // A null from parseCountry throws here and fails the Single instead of
                    // producing a row without a country.
                    _tmpCountry = countryConverter.parseCountry(_tmp_2)!!
                    _item = GeographicName(
                        id = _tmpGeoId,
                        stateAlpha = _tmpStateAlpha,
                        countryName = _tmpCountryName,
                        lat = _tmpLat,
                        lng = _tmpLng,
                        isActive = _tmpIsActive,
                        country = _tmpCountry,
                    )
                    _result.add(_item)
                }
                // The SQL has no ORDER BY, so the list order is whatever SQLite returns; no
                // matching row gives an empty list.
                _result
            } finally {
                _stmt.close()
            }
        }
    }

    override fun notifyCountry(country: Country): io.reactivex.Completable {
        // Every row of the country gets isActive 1; rows already active stay the same, and a
        // country with no rows completes without error.
        val _sql = "update GeographicName set isActive = 1 where country = ?"
        return RxRoom.createCompletable(database, false, true) { _connection ->
            val _stmt = _connection.prepare(_sql)
            try {
                var _argIndex = 1
                _stmt.bindText(
                    _argIndex,
                    countryConverter.countryToString(country)!!,
                )
                _stmt.step()
            } finally {
                _stmt.close()
            }
        }
    }

    override fun persistCountry(country: Country, isActive: Boolean): io.reactivex.Completable {
        // Only rows matching both the country and the flag are removed: with isActive false, 0 is
        // bound and only that country's inactive rows are deleted.
        val _sql = "delete from GeographicName where country = ? and isActive = ?"
        return RxRoom.createCompletable(database, false, true) { _connection ->
            val _stmt = _connection.prepare(_sql)
            try {
                var _argIndex = 1
                _stmt.bindText(
                    _argIndex,
                    countryConverter.countryToString(country)!!,
                )
                _argIndex = 2
                val _tmp = if (isActive) 1 else 0
                _stmt.bindLong(_argIndex, _tmp.toLong())
                _stmt.step()
            } finally {
                _stmt.close()
            }
        }
    }

    companion object {
        fun getRequiredConverters(): List<KClass<*>> {
            return emptyList()
        }
    }
}
