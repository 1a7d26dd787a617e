/*
 * Stores IftaPoint rows, which DriverBase and DriverDetails2 objects map onto, and their
 * IftaDriverInfo child rows. Entity writes go through adapter classes, each giving one SQL
 * statement and binding an entity to its placeholders in fixed column order. Rx methods run
 * through RxRoom and the suspend ones through performSuspending, and the write methods ask for a
 * writable connection in a transaction. observeTags reads a company's points in two passes: it
 * gathers their ids, has loadDriverInfos fill the matching IftaDriverInfo rows with one IN query
 * per chunk of ids, then builds each DriverDetails2 and attaches its rows as coDrivers.
 */
package com.galdanor.eld.repository.room

import androidx.room.util.recursiveFetchLongSparseArray
import androidx.collection.LongSparseArray
import androidx.room.RoomDatabase
import androidx.room.RxRoom
import androidx.room.util.appendPlaceholders
import androidx.room.util.getColumnIndex
import androidx.room.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import ifta.model.DriverBase
import ifta.model.DriverDetails2
import ifta.model.IftaDriverData
import ifta.model.IftaDriverInfo
import kotlin.reflect.KClass

class IftaPointDaoImpl(private val database: RoomDatabase) : RoomConverterBase() {
    private val pointInsertAdapter = IftaPointInsertAdapter()

    private val driverInfoInsertAdapter = IftaDriverInfoInsertAdapter()

    private val pointInsertAbortAdapter = IftaPointInsertAbortAdapter()

    private val pointDeleteAdapter = IftaPointDeleteAdapter()

    private val pointUpdateAdapter = IftaPointUpdateAdapter()

    /**
     * Each point in the list is deleted, matched by its driverId against the id column, all in one
     * transaction; an empty list deletes nothing.
     */
    override fun saveTags(pointList: List<DriverBase>): io.reactivex.Completable {
        return RxRoom.createCompletable(database, false, true) { _connection ->
            pointDeleteAdapter.handleMultiple(_connection, pointList)
        }
    }

    override fun deleteTags(companyId: Long?): io.reactivex.Completable {
        // Only rows whose companyId is still NULL are touched; passing null binds NULL, so those
        // rows keep NULL and nothing changes in effect.
        val _sql = "update IftaPoint set companyId = ? where companyId is null"
        return RxRoom.createCompletable(database, false, true) { _connection ->
            val _stmt = _connection.prepare(_sql)
            try {
                var _argIndex = 1
                if (companyId == null) {
                    _stmt.bindNull(_argIndex)
                } else {
                    _stmt.bindLong(
                        _argIndex,
                        companyId,
                    )
                }
                _stmt.step()
            } finally {
                _stmt.close()
            }
        }
    }

    /**
     * Returns the rowid SQLite gives the new or replacing row; a point whose driverId is 0 reaches
     * nullif as 0, so SQLite assigns the id.
     */
    override suspend fun saveTag(point: DriverBase): Long {
        return androidx.room.util.performSuspending(
            database,
            false,
            true,
            object : Function1<SQLiteConnection, Long> {
                override fun invoke(_connection: SQLiteConnection): Long {
                    return pointInsertAdapter.insertAndReturnId(_connection, point)
                }
            },
        )
    }

    /**
     * Inserts every driver info with INSERT OR REPLACE in one transaction, so an info that
     * conflicts with a stored row replaces it rather than failing.
     */
    override suspend fun updateTags(driverInfos: List<IftaDriverInfo>) {
        return androidx.room.util.performSuspending(
            database,
            false,
            true,
            object : Function1<SQLiteConnection, Unit> {
                override fun invoke(_connection: SQLiteConnection) {
                    driverInfoInsertAdapter.insert(_connection, driverInfos)
                }
            },
        )
    }

    override fun observeTags(companyId: Long, limit: Int): io.reactivex.Single<List<DriverDetails2>> {
        // A negative limit means no upper bound in SQLite, so -1 returns every point of the
        // company, ordered by the dateTime column ascending.
        val _sql = "select * from IftaPoint where companyId = ? order by dateTime asc limit ?"
        // Read-only but inside a transaction, so the point query and the IftaDriverInfo query in
        // loadDriverInfos see the same data and every id found in the first pass is still there in
        // the second.
        return RxRoom.createSingle(database, true, true) { _connection ->
            val _stmt = _connection.prepare(_sql)
            try {
                var _argIndex = 1
                _stmt.bindLong(_argIndex, companyId)
                _argIndex = 2
                _stmt.bindLong(_argIndex, limit.toLong())
                // Indexes are found by column name before any step; each variable holds the column
                // in its string, e.g. _columnIndexOfDatetime holds id and _columnIndexOfDatetime_1
                // holds dateTime, so match them by the string.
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
                val detailsMap = LongSparseArray<MutableList<IftaDriverInfo>>()
                while (_stmt.step()) {
                    val _tmpKey_ = _stmt.getLong(_columnIndexOfDatetime)
                    // A point id seen twice gets one list, so its driver infos are loaded once and
                    // the same list is handed to every row with that id.
                    if (!detailsMap.containsKey(_tmpKey_)) {
                        detailsMap.put(_tmpKey_, mutableListOf())
                    }
                }

                // reset rewinds the statement for the second pass while keeping the bound
                // companyId and limit, so the same rows are read again.
                _stmt.reset()
                // This runs between the passes so that each list in detailsMap is filled before
                // the second pass hands it out as coDrivers.
                loadDriverInfos(_connection, detailsMap)

                val _result = mutableListOf<DriverDetails2>()

                while (_stmt.step()) {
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
                        _tmpCmvNumber = _stmt.getText(_columnIndexOfPressure)
                    }
                    val _tmpAutoAgentId: String?
                    if (_stmt.isNull(_columnIndexOfId)) {
                        _tmpAutoAgentId = null
                    } else {
                        _tmpAutoAgentId = _stmt.getText(_columnIndexOfId)
                    }
                    val _tmpVin: String?
                    if (_stmt.isNull(_columnIndexOfName)) {
                        _tmpVin = null
                    } else {
                        _tmpVin = _stmt.getText(_columnIndexOfName)
                    }
                    val _tmpRouteId: String?
                    if (_stmt.isNull(_columnIndexOfDescription)) {
                        _tmpRouteId = null
                    } else {
                        _tmpRouteId = _stmt.getText(_columnIndexOfDescription)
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
                            _stmt.getText(_columnIndexOfPhone),
                        )
                        empty = activeSession
                    }

                    // Every id here was added to detailsMap in the first pass, so the lookup finds
                    // a list, which is empty when the point has no driver infos.
                    val coDrivers = checkNotNull(
                        detailsMap.get(_stmt.getLong(_columnIndexOfDatetime)),
                    )
                    // Each column lands in the property below it: dateTime goes to companyId,
                    // latitudeCoordinate to averageMpg, longitudeCoordinate to totalMiles,
                    // odometer to totalFuel, cmvNumber to firstName, autoAgentId to lastName, vin
                    // to licenseNumber, routeId to licenseState and companyId to homeTerminalId,
                    // mirroring what the insert adapter binds.
                    val _tmpLocalItem = DriverDetails2(
                        companyId = _tmpDateTime,
                        averageMpg = _tmpLatitude,
                        totalMiles = _tmpLongitude,
                        totalFuel = _tmpOdometer,
                        firstName = _tmpCmvNumber,
                        lastName = _tmpAutoAgentId,
                        licenseNumber = _tmpVin,
                        licenseState = _tmpRouteId,
                        homeTerminalId = _tmpCompanyId,
                        session = empty,
                    )
                    // The id column becomes driverId, the same property the adapters bind back to
                    // id.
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

    /**
     * Fills each list in map with the IftaDriverInfo rows whose pointId is that list's key; an
     * empty map runs no query.
     */
    private fun loadDriverInfos(_connection: SQLiteConnection, map: LongSparseArray<MutableList<IftaDriverInfo>>) {
        if (map.isEmpty()) {
        } else if (map.size() > 999) {
            // Large key sets are fetched in chunks.
            recursiveFetchLongSparseArray(map, true) { chunk ->
                loadDriverInfos(_connection, chunk)
            }
        } else {
            val stringBuilder = StringBuilder()
            stringBuilder.append("SELECT `id`,`pointId`,`driverId`,`sessionId` FROM `IftaDriverInfo` WHERE `pointId` IN (")
            val _inputSize = map.size()
            // One placeholder per key, e.g. three keys give IN (?,?,?) and are bound to parameters
            // 1, 2 and 3 in keyAt order.
            appendPlaceholders(stringBuilder, _inputSize)
            stringBuilder.append(")")
            val _sql = stringBuilder.toString()
            val _stmt = _connection.prepare(_sql)
            var _argIndex = 1
            val _keyCount = map.size()
            for (i in 0 until _keyCount) {
                val _item = map.keyAt(i)
                _stmt.bindLong(_argIndex, _item)
                _argIndex++
            }
            try {
                val _itemKeyIndex = getColumnIndex(_stmt, "pointId")
                // Without a pointId column no row can be matched to a key, so the lists are left
                // as they are; the return sits inside try, so finally still closes the statement.
                if (_itemKeyIndex == -1) {
                    return
                }

                while (_stmt.step()) {
                    val _tmpKey = _stmt.getLong(_itemKeyIndex)
                    val _values = map.get(_tmpKey)
                    if (_values != null) {
                        val _item_1: IftaDriverInfo
                        val _tmpId: Long
                        // Columns are read by position, which follows the SELECT list: id,
                        // pointId, driverId, sessionId.
                        _tmpId = _stmt.getLong(0)
                        val _tmpPointId: Long
                        _tmpPointId = _stmt.getLong(1)
                        val _tmpDriverId: Long
                        _tmpDriverId = _stmt.getLong(2)
                        val _tmpSessionId: String
                        _tmpSessionId = _stmt.getText(3)
                        _item_1 = IftaDriverInfo(_tmpId, _tmpPointId, _tmpDriverId, _tmpSessionId)
                        _values.add(_item_1)
                    }
                }
            } finally {
                _stmt.close()
            }
        }
    }

    /**
     * Inserts or replaces one IftaPoint row from a DriverBase: driverId goes to id, where nullif
     * makes 0 mean a new SQLite-assigned id, companyId goes to dateTime, and the rest follow the
     * column list in order; a conflicting row is replaced instead of failing.
     */
    class IftaPointInsertAdapter : androidx.room.EntityInsertAdapter<DriverBase>() {
        override fun createQuery(): String {
            return "INSERT OR REPLACE INTO `IftaPoint` (`id`,`dateTime`,`latitudeCoordinate`,`longitudeCoordinate`,`odometer`,`cmvNumber`,`autoAgentId`,`vin`,`routeId`,`companyId`,`active_driverId`,`active_sessionId`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?)"
        }

        override fun bind(statement: SQLiteStatement, entity: DriverBase) {
            statement.bindLong(1, entity.driverId)
            statement.bindLong(2, entity.companyId)
            val averageMpg = entity.averageMpg
            // Each nullable property binds NULL when absent, so the column stores NULL and
            // observeTags reads it back as null.
            if (averageMpg == null) {
                statement.bindNull(3)
            } else {
                statement.bindDouble(3, averageMpg)
            }
            val totalMiles = entity.totalMiles
            if (totalMiles == null) {
                statement.bindNull(4)
            } else {
                statement.bindDouble(4, totalMiles)
            }
            val totalFuel = entity.totalFuel
            if (totalFuel == null) {
                statement.bindNull(5)
            } else {
                statement.bindDouble(5, totalFuel)
            }
            val firstName = entity.firstName
            if (firstName == null) {
                statement.bindNull(6)
            } else {
                statement.bindText(6, firstName)
            }
            val lastName = entity.lastName
            if (lastName == null) {
                statement.bindNull(7)
            } else {
                statement.bindText(7, lastName)
            }
            val licenseNumber = entity.licenseNumber
            if (licenseNumber == null) {
                statement.bindNull(8)
            } else {
                statement.bindText(8, licenseNumber)
            }
            val licenseState = entity.licenseState
            if (licenseState == null) {
                statement.bindNull(9)
            } else {
                statement.bindText(9, licenseState)
            }
            val homeTerminalId = entity.homeTerminalId
            if (homeTerminalId == null) {
                statement.bindNull(10)
            } else {
                statement.bindLong(10, homeTerminalId)
            }
            val session = entity.session
            // The session fills two columns together: when present, they get its driverId and
            // sessionId; when absent, both are NULL, which observeTags reads back as a null
            // session.
            if (session != null) {
                statement.bindLong(11, session.driverId)
                statement.bindText(12, session.sessionId)
            } else {
                statement.bindNull(11)
                statement.bindNull(12)
            }
        }
    }

    /**
     * Inserts or replaces IftaDriverInfo rows; an id of 0 becomes NULL through nullif so SQLite
     * assigns the id, while any other id is stored as given.
     */
    class IftaDriverInfoInsertAdapter : androidx.room.EntityInsertAdapter<IftaDriverInfo>() {
        override fun createQuery(): String {
            return "INSERT OR REPLACE INTO `IftaDriverInfo` (`id`,`pointId`,`driverId`,`sessionId`) VALUES (nullif(?, 0),?,?,?)"
        }

        override fun bind(statement: SQLiteStatement, entity: IftaDriverInfo) {
            statement.bindLong(1, entity.id)
            statement.bindLong(2, entity.pointId)
            statement.bindLong(3, entity.driverId)
            statement.bindText(4, entity.sessionId)
        }
    }

    /**
     * Binds exactly as IftaPointInsertAdapter, but OR ABORT makes a conflicting insert fail with a
     * constraint error and undo that statement instead of replacing the stored row.
     */
    class IftaPointInsertAbortAdapter : androidx.room.EntityInsertAdapter<DriverBase>() {
        override fun createQuery(): String {
            return "INSERT OR ABORT INTO `IftaPoint` (`id`,`dateTime`,`latitudeCoordinate`,`longitudeCoordinate`,`odometer`,`cmvNumber`,`autoAgentId`,`vin`,`routeId`,`companyId`,`active_driverId`,`active_sessionId`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?)"
        }

        override fun bind(statement: SQLiteStatement, entity: DriverBase) {
            statement.bindLong(1, entity.driverId)
            statement.bindLong(2, entity.companyId)
            val averageMpg = entity.averageMpg
            if (averageMpg == null) {
                statement.bindNull(3)
            } else {
                statement.bindDouble(3, averageMpg)
            }
            val totalMiles = entity.totalMiles
            if (totalMiles == null) {
                statement.bindNull(4)
            } else {
                statement.bindDouble(4, totalMiles)
            }
            val totalFuel = entity.totalFuel
            if (totalFuel == null) {
                statement.bindNull(5)
            } else {
                statement.bindDouble(5, totalFuel)
            }
            val firstName = entity.firstName
            if (firstName == null) {
                statement.bindNull(6)
            } else {
                statement.bindText(6, firstName)
            }
            val lastName = entity.lastName
            if (lastName == null) {
                statement.bindNull(7)
            } else {
                statement.bindText(7, lastName)
            }
            val licenseNumber = entity.licenseNumber
            if (licenseNumber == null) {
                statement.bindNull(8)
            } else {
                statement.bindText(8, licenseNumber)
            }
            val licenseState = entity.licenseState
            if (licenseState == null) {
                statement.bindNull(9)
            } else {
                statement.bindText(9, licenseState)
            }
            val homeTerminalId = entity.homeTerminalId
            if (homeTerminalId == null) {
                statement.bindNull(10)
            } else {
                statement.bindLong(10, homeTerminalId)
            }
            val session = entity.session
            if (session != null) {
                statement.bindLong(11, session.driverId)
                statement.bindText(12, session.sessionId)
            } else {
                statement.bindNull(11)
                statement.bindNull(12)
            }
        }
    }

    /**
     * Deletes by the id column, matched against driverId; a driverId with no row deletes nothing.
     */
    class IftaPointDeleteAdapter : androidx.room.EntityDeleteOrUpdateAdapter<DriverBase>() {
        override fun createQuery(): String {
            return "DELETE FROM `IftaPoint` WHERE `id` = ?"
        }

        override fun bind(statement: SQLiteStatement, entity: DriverBase) {
            statement.bindLong(1, entity.driverId)
        }
    }

    /**
     * Overwrites all twelve columns of the row whose id equals driverId, binding them as the
     * insert adapters do; OR ABORT fails the statement on a constraint conflict instead of
     * replacing.
     */
    class IftaPointUpdateAdapter : androidx.room.EntityDeleteOrUpdateAdapter<DriverBase>() {
        override fun createQuery(): String {
            return "UPDATE OR ABORT `IftaPoint` SET `id` = ?,`dateTime` = ?,`latitudeCoordinate` = ?,`longitudeCoordinate` = ?,`odometer` = ?,`cmvNumber` = ?,`autoAgentId` = ?,`vin` = ?,`routeId` = ?,`companyId` = ?,`active_driverId` = ?,`active_sessionId` = ? WHERE `id` = ?"
        }

        override fun bind(statement: SQLiteStatement, entity: DriverBase) {
            statement.bindLong(1, entity.driverId)
            statement.bindLong(2, entity.companyId)
            val averageMpg = entity.averageMpg
            if (averageMpg == null) {
                statement.bindNull(3)
            } else {
                statement.bindDouble(3, averageMpg)
            }
            val totalMiles = entity.totalMiles
            if (totalMiles == null) {
                statement.bindNull(4)
            } else {
                statement.bindDouble(4, totalMiles)
            }
            val totalFuel = entity.totalFuel
            if (totalFuel == null) {
                statement.bindNull(5)
            } else {
                statement.bindDouble(5, totalFuel)
            }
            val firstName = entity.firstName
            if (firstName == null) {
                statement.bindNull(6)
            } else {
                statement.bindText(6, firstName)
            }
            val lastName = entity.lastName
            if (lastName == null) {
                statement.bindNull(7)
            } else {
                statement.bindText(7, lastName)
            }
            val licenseNumber = entity.licenseNumber
            if (licenseNumber == null) {
                statement.bindNull(8)
            } else {
                statement.bindText(8, licenseNumber)
            }
            val licenseState = entity.licenseState
            if (licenseState == null) {
                statement.bindNull(9)
            } else {
                statement.bindText(9, licenseState)
            }
            val homeTerminalId = entity.homeTerminalId
            if (homeTerminalId == null) {
                statement.bindNull(10)
            } else {
                statement.bindLong(10, homeTerminalId)
            }
            val session = entity.session
            if (session != null) {
                statement.bindLong(11, session.driverId)
                statement.bindText(12, session.sessionId)
            } else {
                statement.bindNull(11)
                statement.bindNull(12)
            }
            // The thirteenth parameter is the WHERE id, bound from driverId like the first, so the
            // row keeps its id; e.g. driverId 7 rewrites the row with id 7 and sets its id to 7
            // again.
            statement.bindLong(13, entity.driverId)
        }
    }

    companion object {
        /**
         * No type converters are required, so the list is always empty.
         */
        fun getRequiredConverters(): List<KClass<*>> {
            return emptyList()
        }
    }
}
