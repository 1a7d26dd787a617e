/*
 * Reads and writes LicensingState rows in the Room database, and builds a PrevLogData from a
 * driver's operating zone and cycle rules. Reads run through performSuspending or
 * RxRoom.createMaybe, with the read-only flag set and no transaction. Writes run through
 * performBlocking, with the read-only flag cleared and a transaction opened. Every read turns rows
 * into LicensingState objects by looking up column names, so the column order of select * does not
 * matter. Inserts go through one reused adapter, and replaceStates hands its work to the base
 * class inside the write transaction.
 */
package com.galdanor.eld.repository.room

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.RxRoom
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performBlocking
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import io.reactivex.Maybe
import kotlin.reflect.KClass
import app.eld.model.LicensingState
import app.eld.model.PrevLogData
import app.converter.RepositoryTypeConverter
import com.galdanor.eld.ui.utils.EventResources

class LicensingStateDaoImpl(private val db: RoomDatabase) : AbstractStatesDao() {
    /**
     * Created once and reused for every insertStates call, so the INSERT OR REPLACE statement text
     * is built by a single adapter.
     */
    private val __insertionAdapterOfLicensingState = LicensingStateInsertAdapter()

    /**
     * A missing id makes queryById return null, and the Maybe then completes without a value
     * instead of emitting one.
     */
    override fun observeSetting(id: Long): Maybe<LicensingState> {
        return RxRoom.createMaybe(db, true, false) { connection ->
            connection.queryById(sql = "select * from LicensingState where id = ?", id = id)
        }
    }

    override suspend fun findSetting(id: Long): LicensingState? {
        return performSuspending(db, true, false) { _connection ->
            _connection.queryByIdNullable(sql = "select * from LicensingState where id = ?", id = id)
        }
    }

    override suspend fun listSettings(): List<LicensingState> {
        return performSuspending(db, true, false) { _connection ->
            _connection.queryAll(sql = "select * from LicensingState")
        }
    }

    /**
     * The first placeholder sits in the join to DriverInCompany and the second in the where
     * clause, so companyId is bound first. The left joins still return a row when the driver has
     * no entry in that company or no rule chain; only a missing DriverInfo row gives no row, and
     * then null.
     */
    override suspend fun findPrevLogData(driverId: Long, companyId: Long): PrevLogData? {
        // The profile keeps no date or deferral: the date is 0 and the deferral null. Outside the
        // USA the cycle is the one of the driver's Canada rules in that company.
        return performSuspending(db, true, false) { _connection ->
            _connection.prepare("select i.operatingZone, c.cycleDayCount from DriverInfo i" +
                " left join DriverInCompany d on d.id = i.id and d.companyId = ?" +
                " left join CanadaHosRules h on h.id = d.canadaHosRuleId" +
                " left join CanadaCycleRule c on c.id = h.cycleRuleId where i.id = ?").use { _stmt ->
                _stmt.bindLong(1, companyId)
                _stmt.bindLong(2, driverId)
                // Only the first row is read.
                if (_stmt.step()) {
                    // If the converter returns null for the stored zone, the !! throws and the
                    // whole read fails.
                    val _tmpOperatingZone = RepositoryTypeConverter().parseOperatingZone(_stmt.getText(0))!!
                    // Example: a zone that is not the USA with cycleDayCount 7 gives
                    // mapCycleCode(7). The same zone with a null count, because the join chain is
                    // missing, gives a null cycle.
                    val _tmpCycle = if (_tmpOperatingZone.isUsa() || _stmt.isNull(1)) null
                        else EventResources.mapCycleCode(_stmt.getLong(1).toInt())
                    PrevLogData(driverId, companyId, 0L, _tmpOperatingZone, _tmpCycle, null)
                } else {
                    null
                }
            }
        }
    }

    /**
     * Uses a single delete with no where clause, inside a write transaction. An empty table is not
     * an error.
     */
    override fun clearStates() {
        performBlocking(db, false, true) { _connection ->
            _connection.deleteAllRows(sql = "delete from LicensingState")
        }
    }

    /**
     * The adapter uses INSERT OR REPLACE, so a state whose id already exists overwrites the stored
     * row instead of failing. An empty list writes nothing.
     */
    override fun insertStates(states: List<LicensingState>) {
        performBlocking(db, false, true) { _connection ->
            _connection.insertRows(list = states)
        }
    }

    override fun replaceStates(states: List<LicensingState>) {
        performBlocking(db, false, true) { _connection ->
            _connection.replaceRows(states = states)
        }
    }

    private fun SQLiteConnection.insertRows(list: List<LicensingState>) {
        __insertionAdapterOfLicensingState.insert(this, list)
    }

    /**
     * getColumnIndexOrThrow throws if the result lacks any of the five columns. Only the first
     * matching row is mapped, and no row gives null.
     */
    private fun SQLiteConnection.queryById(sql: String, id: Long): LicensingState? {
        return prepare(sql).use { _stmt ->
            _stmt.bindLong(1, id)
            val _columnIndexOfId = getColumnIndexOrThrow(_stmt, "id")
            val _columnIndexOfName = getColumnIndexOrThrow(_stmt, "name")
            val _columnIndexOfDescription = getColumnIndexOrThrow(_stmt, "description")
            val _columnIndexOfGroup = getColumnIndexOrThrow(_stmt, "group")
            val _columnIndexOfGroupSortOrder = getColumnIndexOrThrow(_stmt, "groupSortOrder")
            val _result: LicensingState?
            if (_stmt.step()) {
                val _tmpId: Long
                _tmpId = _stmt.getLong(_columnIndexOfId)
                val _tmpName: String
                _tmpName = _stmt.getText(_columnIndexOfName)
                val _tmpDescription: String?
                if (_stmt.isNull(_columnIndexOfDescription)) {
                    _tmpDescription = null
                } else {
                    _tmpDescription = _stmt.getText(_columnIndexOfDescription)
                }
                val _tmpGroup: String
                _tmpGroup = _stmt.getText(_columnIndexOfGroup)
                val _tmpGroupSortOrder: Long
                _tmpGroupSortOrder = _stmt.getLong(_columnIndexOfGroupSortOrder)
                _result = LicensingState(_tmpId,_tmpName,_tmpDescription,_tmpGroup,_tmpGroupSortOrder)
            } else {
                _result = null
            }
            _result
        }
    }

    /**
     * Maps a row exactly like queryById and is the variant used by the suspending findSetting.
     */
    private fun SQLiteConnection.queryByIdNullable(sql: String, id: Long): LicensingState? {
        return prepare(sql).use { _stmt ->
            _stmt.bindLong(1, id)
            val _columnIndexOfId = getColumnIndexOrThrow(_stmt, "id")
            val _columnIndexOfName = getColumnIndexOrThrow(_stmt, "name")
            val _columnIndexOfDescription = getColumnIndexOrThrow(_stmt, "description")
            val _columnIndexOfGroup = getColumnIndexOrThrow(_stmt, "group")
            val _columnIndexOfGroupSortOrder = getColumnIndexOrThrow(_stmt, "groupSortOrder")
            val _result: LicensingState?
            if (_stmt.step()) {
                val _tmpId: Long
                _tmpId = _stmt.getLong(_columnIndexOfId)
                val _tmpName: String
                _tmpName = _stmt.getText(_columnIndexOfName)
                val _tmpDescription: String?
                if (_stmt.isNull(_columnIndexOfDescription)) {
                    _tmpDescription = null
                } else {
                    _tmpDescription = _stmt.getText(_columnIndexOfDescription)
                }
                val _tmpGroup: String
                _tmpGroup = _stmt.getText(_columnIndexOfGroup)
                val _tmpGroupSortOrder: Long
                _tmpGroupSortOrder = _stmt.getLong(_columnIndexOfGroupSortOrder)
                _result = LicensingState(_tmpId,_tmpName,_tmpDescription,_tmpGroup,_tmpGroupSortOrder)
            } else {
                _result = null
            }
            _result
        }
    }

    /**
     * Builds one LicensingState per row, in the order SQLite returns them. An empty table gives an
     * empty list, not null.
     */
    private fun SQLiteConnection.queryAll(sql: String): List<LicensingState> {
        return prepare(sql).use { _stmt ->
            val _columnIndexOfId = getColumnIndexOrThrow(_stmt, "id")
            val _columnIndexOfName = getColumnIndexOrThrow(_stmt, "name")
            val _columnIndexOfDescription = getColumnIndexOrThrow(_stmt, "description")
            val _columnIndexOfGroup = getColumnIndexOrThrow(_stmt, "group")
            val _columnIndexOfGroupSortOrder = getColumnIndexOrThrow(_stmt, "groupSortOrder")
            val _result: MutableList<LicensingState> = mutableListOf()
            while (_stmt.step()) {
                val _item: LicensingState
                val _tmpId: Long
                _tmpId = _stmt.getLong(_columnIndexOfId)
                val _tmpName: String
                _tmpName = _stmt.getText(_columnIndexOfName)
                val _tmpDescription: String?
                if (_stmt.isNull(_columnIndexOfDescription)) {
                    _tmpDescription = null
                } else {
                    _tmpDescription = _stmt.getText(_columnIndexOfDescription)
                }
                val _tmpGroup: String
                _tmpGroup = _stmt.getText(_columnIndexOfGroup)
                val _tmpGroupSortOrder: Long
                _tmpGroupSortOrder = _stmt.getLong(_columnIndexOfGroupSortOrder)
                _item = LicensingState(_tmpId,_tmpName,_tmpDescription,_tmpGroup,_tmpGroupSortOrder)
                _result.add(_item)
            }
            _result
        }
    }

    // Runs the base class implementation inside the write transaction.
    private fun SQLiteConnection.replaceRows(states: List<LicensingState>) {
        super.replaceStates(states)
    }

    /**
     * A delete returns no rows, so one step runs the whole statement.
     */
    private fun SQLiteConnection.deleteAllRows(sql: String) {
        prepare(sql).use { _stmt ->
            _stmt.step()
        }
    }

    /**
     * Placeholders 1 to 5 follow the column list in createQuery. bind must keep that same order,
     * or values land in the wrong columns.
     */
    private class LicensingStateInsertAdapter : EntityInsertAdapter<LicensingState>() {
        protected override fun createQuery(): String =
            "INSERT OR REPLACE INTO `LicensingState` (`id`,`name`,`description`,`group`,`groupSortOrder`) VALUES (?,?,?,?,?)"

        protected override fun bind(statement: SQLiteStatement, entity: LicensingState) {
            statement.bindLong(1, entity.id)
            statement.bindText(2, entity.name)
            val _tmpDescription: String? = entity.description
            // A null description is stored as SQL NULL, which the readers' isNull check turns back
            // into null.
            if (_tmpDescription == null) {
                statement.bindNull(3)
            } else {
                statement.bindText(3, _tmpDescription)
            }
            statement.bindText(4, entity.group)
            statement.bindLong(5, entity.groupSortOrder)
        }
    }

    companion object {
        /**
         * Returns an empty list, so this DAO declares no migration classes.
         */
        fun getMigrations(): List<KClass<*>> = listOf()
    }
}
