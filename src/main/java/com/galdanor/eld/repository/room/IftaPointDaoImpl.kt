package com.galdanor.eld.repository.room

import androidx.collection.l_2
import androidx.room.RoomDatabase
import androidx.room.RxRoom
import androidx.room.util.appendPlaceholders
import androidx.room.util.getColumnIndex
import androidx.room.util.getColumnIndexOrThrow
import f0.b_2
import f0.d_2
import ifta.model.DriverBase
import ifta.model.DriverDetails2
import ifta.model.IftaDriverData
import ifta.model.IftaDriverInfo
import kotlin.reflect.KClass

class IftaPointDaoImpl(private val database: RoomDatabase) : IftaPointRepositoryBase() {
    private val pointInsertAdapter = IftaPointInsertAdapter()

    private val driverInfoInsertAdapter = IftaDriverInfoInsertAdapter()

    private val pointInsertAbortAdapter = IftaPointInsertAbortAdapter()

    private val pointDeleteAdapter = IftaPointDeleteAdapter()

    private val pointUpdateAdapter = IftaPointUpdateAdapter()

    override fun saveTags(pointList: List<DriverBase>): k5.a_2 {
        // Each point in the list goes through the delete adapter, which matches rows by `id` only,
        // so the other fields of each point are ignored.
        return RxRoom.a.a(database, false, true) { _connection ->
            pointDeleteAdapter.d(_connection, pointList)
        }
    }

    override fun deleteTags(companyId: Long?): k5.a_2 {
        // Only rows whose companyId is still NULL are touched. Rows that already carry a company
        // keep it.
        val _sql = "update IftaPoint set companyId = ? where companyId is null"
        return RxRoom.a.a(database, false, true) { _connection ->
            val _stmt = _connection.O0(_sql)
            try {
                var _argIndex = 1
                // A null companyId is bound as SQL NULL, so the matched rows keep a NULL
                // companyId.
                if (companyId == null) {
                    _stmt.h(_argIndex)
                } else {
                    _stmt.f(
                        _argIndex,
                        companyId,
                    )
                }
                _stmt.G0()
            } finally {
                _stmt.close()
            }
        }
    }

    override suspend fun saveTag(point: DriverBase): Long {
        return androidx.room.util.performSuspending(
            database,
            false,
            true,
            object : Function1<b_2, Long> {
                override fun invoke(_connection: b_2): Long {
                    // Returns the row id SQLite reports for the insert. When driverId is 0,
                    // `nullif` turns it into NULL, so the returned id is a freshly assigned one.
                    return pointInsertAdapter.e(_connection, point)
                }
            },
        )
    }

    override suspend fun updateTags(driverInfos: List<IftaDriverInfo>) {
        return androidx.room.util.performSuspending(
            database,
            false,
            true,
            object : Function1<b_2, Unit> {
                override fun invoke(_connection: b_2) {
                    // Uses INSERT OR REPLACE, so an info whose id already exists overwrites that
                    // row instead of failing.
                    driverInfoInsertAdapter.c(_connection, driverInfos)
                }
            },
        )
    }

    override fun observeTags(companyId: Long, limit: Int): k5.t_2<List<DriverDetails2>> {
        val _sql = "select * from IftaPoint where companyId = ? order by dateTime asc limit ?"
        // The arguments mark this as a read that runs in a transaction. The infos loaded by the
        // second query therefore come from the same snapshot as the points.
        return RxRoom.a.d(database, true, true) { _connection ->
            val _stmt = _connection.O0(_sql)
            try {
                var _argIndex = 1
                _stmt.f(_argIndex, companyId)
                _argIndex = 2
                // The limit is bound as a long because the statement only binds 64-bit integers.
                _stmt.f(_argIndex, limit.toLong())
                val _columnIndexOfDatetime: Int = getColumnIndexOrThrow(_stmt, "id")
                val _columnIndexOfDatetime_1: Int = getColumnIndexOrThrow(_stmt, "dateTime")
                val _columnIndexOfLatitudecoordinate: Int = getColumnIndexOrThrow(_stmt, "latitudeCoordinate")
                val _columnIndexOfAverageviolationlevel: Int = getColumnIndexOrThrow(_stmt, "longitudeCoordinate")
                val _columnIndexOfTemperature: Int = getColumnIndexOrThrow(_stmt, "odometer")
                val _columnIndexOfPressure: Int = getColumnIndexOrThrow(_stmt, "cmvNumber")
                val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "autoAgentId")
                val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "vin")
                val _columnIndexOfDescription: Int = getColumnIndexOrThrow(_stmt, "routeId")
                val _columnIndexOfAddress: Int = getColumnIndexOrThrow(_stmt, "companyId")
                val _columnIndexOfContact: Int = getColumnIndexOrThrow(_stmt, "active_driverId")
                val _columnIndexOfPhone: Int = getColumnIndexOrThrow(_stmt, "active_sessionId")

                // First pass collects the point ids whose driver infos are loaded before the rows are built.
                val detailsMap = l_2<MutableList<IftaDriverInfo>>()
                // The first pass only records point ids. Each id gets an empty list, so a point
                // without driver infos still ends up with an empty list rather than a missing
                // entry.
                while (_stmt.G0()) {
                    val _tmpKey_ = _stmt.getLong(_columnIndexOfDatetime)
                    if (!detailsMap.d(_tmpKey_)) {
                        detailsMap.i(_tmpKey_, mutableListOf())
                    }
                }

                // Rewinds the cursor so the same rows can be read again after the infos are
                // loaded. Without this, the second loop would see no rows.
                _stmt.reset()
                // Infos must be filled in before the second pass, because that pass hands the
                // lists straight to each item.
                loadDriverInfos(_connection, detailsMap)

                val _result = mutableListOf<DriverDetails2>()

                while (_stmt.G0()) {
                    val _tmpDateTime: Long
                    _tmpDateTime = _stmt.getLong(_columnIndexOfDatetime_1)
                    val _tmpLatitude: Double?
                    if (_stmt.isNull(_columnIndexOfLatitudecoordinate)) {
                        _tmpLatitude = null
                    } else {
                        _tmpLatitude = _stmt.getDouble(_columnIndexOfLatitudecoordinate)
                    }
                    val _tmpLongitude: Double?
                    if (_stmt.isNull(_columnIndexOfAverageviolationlevel)) {
                        _tmpLongitude = null
                    } else {
                        _tmpLongitude = _stmt.getDouble(_columnIndexOfAverageviolationlevel)
                    }
                    val _tmpOdometer: Double?
                    if (_stmt.isNull(_columnIndexOfTemperature)) {
                        _tmpOdometer = null
                    } else {
                        _tmpOdometer = _stmt.getDouble(_columnIndexOfTemperature)
                    }
                    val _tmpCmvNumber: String?
                    if (_stmt.isNull(_columnIndexOfPressure)) {
                        _tmpCmvNumber = null
                    } else {
                        _tmpCmvNumber = _stmt.j0(_columnIndexOfPressure)
                    }
                    val _tmpAutoAgentId: String?
                    if (_stmt.isNull(_columnIndexOfId)) {
                        _tmpAutoAgentId = null
                    } else {
                        _tmpAutoAgentId = _stmt.j0(_columnIndexOfId)
                    }
                    val _tmpVin: String?
                    if (_stmt.isNull(_columnIndexOfName)) {
                        _tmpVin = null
                    } else {
                        _tmpVin = _stmt.j0(_columnIndexOfName)
                    }
                    val _tmpRouteId: String?
                    if (_stmt.isNull(_columnIndexOfDescription)) {
                        _tmpRouteId = null
                    } else {
                        _tmpRouteId = _stmt.j0(_columnIndexOfDescription)
                    }
                    val _tmpCompanyId: Long?
                    if (_stmt.isNull(_columnIndexOfAddress)) {
                        _tmpCompanyId = null
                    } else {
                        _tmpCompanyId = _stmt.getLong(_columnIndexOfAddress)
                    }
                    val empty: IftaDriverData?
                    if (_stmt.isNull(_columnIndexOfContact) && _stmt.isNull(_columnIndexOfPhone)) {
                        empty = null
                    } else {
                        val activeSession = IftaDriverData(
                            _stmt.getLong(_columnIndexOfContact),
                            _stmt.j0(_columnIndexOfPhone),
                        )
                        empty = activeSession
                    }

                    // This can't fail for rows read here, because the first pass added a key for
                    // every id in the same result set.
                    val coDrivers = checkNotNull(
                        detailsMap.e(_stmt.getLong(_columnIndexOfDatetime)),
                    )
                    val _tmpLocalItem = DriverDetails2(
                        dateTime = _tmpDateTime,
                        latitudeCoordinate = _tmpLatitude,
                        longitudeCoordinate = _tmpLongitude,
                        odometer = _tmpOdometer,
                        cmvNumber = _tmpCmvNumber,
                        autoAgentId = _tmpAutoAgentId,
                        vin = _tmpVin,
                        routeId = _tmpRouteId,
                        companyId = _tmpCompanyId,
                        session = empty,
                    )
                    // The row's `id` column is copied into driverId. The insert adapters bind
                    // driverId back into `id`, so the round trip keeps the key.
                    _tmpLocalItem.driverId = _stmt.getLong(_columnIndexOfDatetime)
                    _tmpLocalItem.coDrivers = coDrivers
                    _result.add(_tmpLocalItem)
                }
                _result
            } finally {
                _stmt.close()
            }
        }
    }

    private fun loadDriverInfos(_connection: b_2, map: l_2<MutableList<IftaDriverInfo>>) {
        // An empty map issues no query, which also avoids building an `IN ()` clause with no
        // placeholders.
        if (map.g()) {
        } else if (map.n() > 999) {
            // Large key sets are fetched in chunks.
            androidx.room.util.h_2.b(map, true) { chunk ->
                loadDriverInfos(_connection, chunk)
            }
        } else {
            val stringBuilder = StringBuilder()
            stringBuilder.append("SELECT `id`,`pointId`,`driverId`,`sessionId` FROM `IftaDriverInfo` WHERE `pointId` IN (")
            val _inputSize = map.n()
            // One placeholder per key. For example, 3 keys produce `IN (?,?,?)`, bound in the
            // map's key order starting at index 1.
            appendPlaceholders(stringBuilder, _inputSize)
            stringBuilder.append(")")
            val _sql = stringBuilder.toString()
            val _stmt = _connection.O0(_sql)
            var _argIndex = 1
            val _keyCount = map.n()
            for (i in 0 until _keyCount) {
                val _item = map.h(i)
                _stmt.f(_argIndex, _item)
                _argIndex++
            }
            try {
                val _itemKeyIndex = getColumnIndex(_stmt, "pointId")
                // If the result has no `pointId` column, nothing can be matched, so every list
                // stays empty.
                if (_itemKeyIndex == -1) {
                    return
                }

                while (_stmt.G0()) {
                    val _tmpKey = _stmt.getLong(_itemKeyIndex)
                    val _values = map.e(_tmpKey)
                    // Infos whose pointId is not a requested key are skipped rather than creating
                    // new entries.
                    if (_values != null) {
                        val _item_1: IftaDriverInfo
                        val _tmpId: Long
                        // Fixed indexes 0 to 3 follow the explicit column order in the SELECT
                        // above. Changing that column list means changing these indexes too.
                        _tmpId = _stmt.getLong(0)
                        val _tmpPointId: Long
                        _tmpPointId = _stmt.getLong(1)
                        val _tmpDriverId: Long
                        _tmpDriverId = _stmt.getLong(2)
                        val _tmpSessionId: String
                        _tmpSessionId = _stmt.j0(3)
                        _item_1 = IftaDriverInfo(_tmpId, _tmpPointId, _tmpDriverId, _tmpSessionId)
                        _values.add(_item_1)
                    }
                }
            } finally {
                _stmt.close()
            }
        }
    }

    class IftaPointInsertAdapter : androidx.room.f_2<DriverBase>() {
        override fun b(): String {
            // `nullif(?, 0)` stores NULL when the bound id is 0, so SQLite assigns a new rowid. On
            // a conflict, OR REPLACE deletes the old row and inserts the new one.
            return "INSERT OR REPLACE INTO `IftaPoint` (`id`,`dateTime`,`latitudeCoordinate`,`longitudeCoordinate`,`odometer`,`cmvNumber`,`autoAgentId`,`vin`,`routeId`,`companyId`,`active_driverId`,`active_sessionId`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?)"
        }

        override fun a(statement: d_2, entity: DriverBase) {
            // Parameters bind by position, so this order must follow the column list in the SQL
            // exactly.
            statement.f(1, entity.driverId)
            statement.f(2, entity.companyId)
            val averageMpg = entity.averageMpg
            if (averageMpg == null) {
                statement.h(3)
            } else {
                statement.c(3, averageMpg)
            }
            val totalMiles = entity.totalMiles
            if (totalMiles == null) {
                statement.h(4)
            } else {
                statement.c(4, totalMiles)
            }
            val totalFuel = entity.totalFuel
            if (totalFuel == null) {
                statement.h(5)
            } else {
                statement.c(5, totalFuel)
            }
            val firstName = entity.firstName
            if (firstName == null) {
                statement.h(6)
            } else {
                statement.R(6, firstName)
            }
            val lastName = entity.lastName
            if (lastName == null) {
                statement.h(7)
            } else {
                statement.R(7, lastName)
            }
            val licenseNumber = entity.licenseNumber
            if (licenseNumber == null) {
                statement.h(8)
            } else {
                statement.R(8, licenseNumber)
            }
            val licenseState = entity.licenseState
            if (licenseState == null) {
                statement.h(9)
            } else {
                statement.R(9, licenseState)
            }
            val homeTerminalId = entity.homeTerminalId
            if (homeTerminalId == null) {
                statement.h(10)
            } else {
                statement.f(10, homeTerminalId)
            }
            val session = entity.session
            // Both session columns are written together: either both are set or both are NULL.
            if (session != null) {
                statement.f(11, session.driverId)
                statement.R(12, session.sessionId)
            } else {
                statement.h(11)
                statement.h(12)
            }
        }
    }

    class IftaDriverInfoInsertAdapter : androidx.room.f_2<IftaDriverInfo>() {
        override fun b(): String {
            return "INSERT OR REPLACE INTO `IftaDriverInfo` (`id`,`pointId`,`driverId`,`sessionId`) VALUES (nullif(?, 0),?,?,?)"
        }

        override fun a(statement: d_2, entity: IftaDriverInfo) {
            statement.f(1, entity.id)
            statement.f(2, entity.pointId)
            statement.f(3, entity.driverId)
            statement.R(4, entity.sessionId)
        }
    }

    class IftaPointInsertAbortAdapter : androidx.room.f_2<DriverBase>() {
        override fun b(): String {
            // Same binding as the replace adapter, but a conflicting id makes the insert fail
            // instead of overwriting the row.
            return "INSERT OR ABORT INTO `IftaPoint` (`id`,`dateTime`,`latitudeCoordinate`,`longitudeCoordinate`,`odometer`,`cmvNumber`,`autoAgentId`,`vin`,`routeId`,`companyId`,`active_driverId`,`active_sessionId`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?)"
        }

        override fun a(statement: d_2, entity: DriverBase) {
            statement.f(1, entity.driverId)
            statement.f(2, entity.companyId)
            val averageMpg = entity.averageMpg
            if (averageMpg == null) {
                statement.h(3)
            } else {
                statement.c(3, averageMpg)
            }
            val totalMiles = entity.totalMiles
            if (totalMiles == null) {
                statement.h(4)
            } else {
                statement.c(4, totalMiles)
            }
            val totalFuel = entity.totalFuel
            if (totalFuel == null) {
                statement.h(5)
            } else {
                statement.c(5, totalFuel)
            }
            val firstName = entity.firstName
            if (firstName == null) {
                statement.h(6)
            } else {
                statement.R(6, firstName)
            }
            val lastName = entity.lastName
            if (lastName == null) {
                statement.h(7)
            } else {
                statement.R(7, lastName)
            }
            val licenseNumber = entity.licenseNumber
            if (licenseNumber == null) {
                statement.h(8)
            } else {
                statement.R(8, licenseNumber)
            }
            val licenseState = entity.licenseState
            if (licenseState == null) {
                statement.h(9)
            } else {
                statement.R(9, licenseState)
            }
            val homeTerminalId = entity.homeTerminalId
            if (homeTerminalId == null) {
                statement.h(10)
            } else {
                statement.f(10, homeTerminalId)
            }
            val session = entity.session
            if (session != null) {
                statement.f(11, session.driverId)
                statement.R(12, session.sessionId)
            } else {
                statement.h(11)
                statement.h(12)
            }
        }
    }

    class IftaPointDeleteAdapter : androidx.room.e_2<DriverBase>() {
        override fun b(): String {
            return "DELETE FROM `IftaPoint` WHERE `id` = ?"
        }

        override fun a(statement: d_2, entity: DriverBase) {
            statement.f(1, entity.driverId)
        }
    }

    class IftaPointUpdateAdapter : androidx.room.e_2<DriverBase>() {
        override fun b(): String {
            // Parameter 13 is the WHERE key. Parameters 1 to 12 set the columns, including `id`
            // itself.
            return "UPDATE OR ABORT `IftaPoint` SET `id` = ?,`dateTime` = ?,`latitudeCoordinate` = ?,`longitudeCoordinate` = ?,`odometer` = ?,`cmvNumber` = ?,`autoAgentId` = ?,`vin` = ?,`routeId` = ?,`companyId` = ?,`active_driverId` = ?,`active_sessionId` = ? WHERE `id` = ?"
        }

        override fun a(statement: d_2, entity: DriverBase) {
            statement.f(1, entity.driverId)
            statement.f(2, entity.companyId)
            val averageMpg = entity.averageMpg
            if (averageMpg == null) {
                statement.h(3)
            } else {
                statement.c(3, averageMpg)
            }
            val totalMiles = entity.totalMiles
            if (totalMiles == null) {
                statement.h(4)
            } else {
                statement.c(4, totalMiles)
            }
            val totalFuel = entity.totalFuel
            if (totalFuel == null) {
                statement.h(5)
            } else {
                statement.c(5, totalFuel)
            }
            val firstName = entity.firstName
            if (firstName == null) {
                statement.h(6)
            } else {
                statement.R(6, firstName)
            }
            val lastName = entity.lastName
            if (lastName == null) {
                statement.h(7)
            } else {
                statement.R(7, lastName)
            }
            val licenseNumber = entity.licenseNumber
            if (licenseNumber == null) {
                statement.h(8)
            } else {
                statement.R(8, licenseNumber)
            }
            val licenseState = entity.licenseState
            if (licenseState == null) {
                statement.h(9)
            } else {
                statement.R(9, licenseState)
            }
            val homeTerminalId = entity.homeTerminalId
            if (homeTerminalId == null) {
                statement.h(10)
            } else {
                statement.f(10, homeTerminalId)
            }
            val session = entity.session
            if (session != null) {
                statement.f(11, session.driverId)
                statement.R(12, session.sessionId)
            } else {
                statement.h(11)
                statement.h(12)
            }
            // The same driverId is bound as both the new `id` and the match key, so the update
            // never changes a row's key.
            statement.f(13, entity.driverId)
        }
    }

    companion object {
        fun getRequiredConverters(): List<KClass<*>> {
            return emptyList()
        }
    }
}
