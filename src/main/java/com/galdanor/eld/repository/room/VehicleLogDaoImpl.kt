/*
 * Reads and writes VehicleLogData rows in Room through raw SQLite statements, mapping each result
 * row back into the entity column by column. One-shot reads run in performSuspending on a
 * read-only connection with no transaction. Writes run on a writable connection inside a
 * transaction. The observe methods wrap their query in createFlow, so it runs again whenever the
 * VehicleLogData table is invalidated. Every write that stores rows goes through the shared
 * insertionAdapter, which uses INSERT OR REPLACE and stores the two Boolean fields as 1 or 0.
 * Queries that take lists build their SQL with one placeholder per element before opening a
 * connection, then bind the elements in order.
 */
package com.galdanor.eld.repository.room

import androidx.room.util.getColumnIndexOrThrow
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.appendPlaceholders
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow
import app.eld.model.VehicleLogData

/**
 * Every query and write borrows its connection from the given database; besides that the class
 * holds only the insert adapter.
 */
class VehicleLogDaoImpl(private val database: RoomDatabase) : RoomTransactionBase() {
    /**
     * Shared by insert and deleteAll. If a new row clashes with an existing row on the table's
     * primary key or a unique index, SQLite drops the old row and inserts the new one rather than
     * failing, so writing the same entry twice leaves one row holding the later values.
     */
    private val insertionAdapter: EntityInsertAdapter<VehicleLogData> = object : EntityInsertAdapter<VehicleLogData>() {
        protected override fun createQuery(): String {
            // The column order here fixes the 1-based bind positions used in bind below, so adding
            // or reordering a column means changing both together.
            return "INSERT OR REPLACE INTO `VehicleLogData` (`driverId`,`companyId`,`logId`,`vin`,`vehicleId`,`isManual`,`lastUpdateDateTime`,`syncState`) VALUES (?,?,?,?,?,?,?,?)"
        }

        // Binds the entity's eight fields to positions 1 to 8, in the same order as the column
        // list in createQuery.
        protected override fun bind(statement: SQLiteStatement, entity: VehicleLogData) {
            statement.bindLong(1, entity.driverId)
            statement.bindLong(2, entity.companyId)
            statement.bindLong(3, entity.logId)
            statement.bindText(4, entity.vin)
            statement.bindText(5, entity.vehicleId)
            // SQLite has no Boolean type, so true is stored as 1 and false as 0; the readers below
            // turn any non-zero value back into true.
            val tmp: Int = if (entity.isManual) 1 else 0
            statement.bindLong(6, tmp.toLong())
            statement.bindLong(7, entity.lastUpdateDateTime)
            // syncState uses the same 1/0 encoding, which listByParent relies on when it filters
            // on syncState = 0.
            val tmp_4: Int = if (entity.syncState) 1 else 0
            statement.bindLong(8, tmp_4.toLong())
        }
    }

    /**
     * Returns the row whose company, driver, log and vin all match exactly, or null when there is
     * none; at most one row is read.
     */
    override suspend fun findOne(
        driverId: Long,
        companyId: Long,
        logId: Long,
        vin: String
    ): VehicleLogData? {
        // Runs the block on a read-only connection without a transaction, suspending the caller
        // until the block returns its value.
        return performSuspending(
            database,
            true,
            false
        ) { _connection: SQLiteConnection ->
            val _sql: String =
                "select * from VehicleLogData where companyId = ? and driverId = ? and logId = ? and vin = ? order by logId desc"
            // Prepared on each call and closed in the finally below, so the statement is released
            // even if binding or reading throws.
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                // Positions follow the placeholder order in the SQL, which puts companyId first
                // and driverId second, the reverse of the parameter list.
                var _argIndex: Int = 1
                _stmt.bindLong(_argIndex, companyId)
                _argIndex = 2
                _stmt.bindLong(_argIndex, driverId)
                _argIndex = 3
                _stmt.bindLong(_argIndex, logId)
                _argIndex = 4
                _stmt.bindText(_argIndex, vin)
                // Indices are looked up by name in the result set, so the column order of select *
                // does not matter; if the table lacks a column this throws instead of reading the
                // wrong field.
                val _columnIndexOfDriverId: Int = getColumnIndexOrThrow(_stmt, "driverId")
                val _columnIndexOfCompanyId: Int = getColumnIndexOrThrow(_stmt, "companyId")
                val _columnIndexOfLogId: Int = getColumnIndexOrThrow(_stmt, "logId")
                val _columnIndexOfVin: Int = getColumnIndexOrThrow(_stmt, "vin")
                val _columnIndexOfVehicleId: Int = getColumnIndexOrThrow(_stmt, "vehicleId")
                val _columnIndexOfIsManual: Int = getColumnIndexOrThrow(_stmt, "isManual")
                val _columnIndexOfLastUpdateDateTime: Int =
                    getColumnIndexOrThrow(_stmt, "lastUpdateDateTime")
                val _columnIndexOfSyncState: Int = getColumnIndexOrThrow(_stmt, "syncState")
                val _result: VehicleLogData?
                if (_stmt.step()) {
                    // step() has just moved to the first result row, and only that row is read;
                    // any further matches are ignored.
                    val _tmpDriverId: Long
                    _tmpDriverId = _stmt.getLong(_columnIndexOfDriverId)
                    val _tmpCompanyId: Long
                    _tmpCompanyId = _stmt.getLong(_columnIndexOfCompanyId)
                    val _tmpLogId: Long
                    _tmpLogId = _stmt.getLong(_columnIndexOfLogId)
                    val _tmpVin: String
                    _tmpVin = _stmt.getText(_columnIndexOfVin)
                    val _tmpVehicleId: String
                    _tmpVehicleId = _stmt.getText(_columnIndexOfVehicleId)
                    val _tmpIsManual: Boolean
                    val _tmp: Int
                    // Any non-zero stored value reads as true; only 0 gives false.
                    _tmp = _stmt.getLong(_columnIndexOfIsManual).toInt()
                    _tmpIsManual = _tmp != 0
                    val _tmpLastUpdateDateTime: Long
                    _tmpLastUpdateDateTime = _stmt.getLong(_columnIndexOfLastUpdateDateTime)
                    val _tmpSyncState: Boolean
                    val _tmp_1: Int
                    _tmp_1 = _stmt.getLong(_columnIndexOfSyncState).toInt()
                    _tmpSyncState = _tmp_1 != 0
                    _result = VehicleLogData(
                        _tmpDriverId, _tmpCompanyId, _tmpLogId,
                        _tmpVin, _tmpVehicleId, _tmpIsManual, _tmpLastUpdateDateTime, _tmpSyncState
                    )
                } else {
                    // When no row matches, the method returns null rather than throwing.
                    _result = null
                }
                _result
            } finally {
                // Runs after the result has been computed as well as on failure, so no statement
                // stays open on the connection.
                _stmt.close()
            }
        }
    }

    /**
     * Returns each distinct vin recorded for this driver under the company in logs whose logId is
     * equal to or greater than the given one. The query fixes no order, and the list is empty when
     * nothing matches.
     */
    override suspend fun findIdsByRange(
        driverId: Long,
        companyId: Long,
        logId: Long
    ): List<String> {
        return performSuspending(
            database,
            true,
            false
        ) { _connection: SQLiteConnection ->
            val _sql: String =
                "select distinct vin from VehicleLogData where companyId = ? and driverId = ? and logId >= ?"
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                var _argIndex: Int = 1
                _stmt.bindLong(_argIndex, companyId)
                _argIndex = 2
                _stmt.bindLong(_argIndex, driverId)
                _argIndex = 3
                _stmt.bindLong(_argIndex, logId)
                // Filled once per result row until step() returns false.
                val _result: MutableList<String> = ArrayList()
                while (_stmt.step()) {
                    val _item: String
                    // The query selects only vin, so it is always result column 0.
                    _item = _stmt.getText(0)
                    _result.add(_item)
                }
                _result
            } finally {
                _stmt.close()
            }
        }
    }

    /**
     * Deletes rows: for the given company, driver and exact logId, it removes every row with
     * isManual = 1 whose vin is not in vins. Non-manual rows and rows whose vin is listed are
     * kept.
     */
    override suspend fun updateStatuses(
        driverId: Long,
        companyId: Long,
        logId: Long,
        vins: List<String>
    ) {
        // The SQL is built before a connection is taken because its placeholder count depends on
        // vins.size; with two vins the tail reads "vin not in (?,?)".
        val _stringBuilder: java.lang.StringBuilder = StringBuilder()
        _stringBuilder.append("delete from VehicleLogData where companyId = ")
        _stringBuilder.append("?")
        _stringBuilder.append(" and driverId = ")
        _stringBuilder.append("?")
        _stringBuilder.append(" and logId = ")
        _stringBuilder.append("?")
        _stringBuilder.append(" and isManual = 1 and vin not in (")
        val _inputSize: Int = vins.size
        // With an empty vins list nothing is appended, giving "not in ()". SQLite treats that as
        // true, so every manual row for that log is deleted.
        appendPlaceholders(_stringBuilder, _inputSize)
        _stringBuilder.append(")")
        val _sql: String = _stringBuilder.toString()
        // Runs on a writable connection inside a transaction.
        return performSuspending(
            database,
            false,
            true
        ) { _connection: SQLiteConnection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                // The three scalar keys take positions 1 to 3, in the order companyId, driverId,
                // logId, as the SQL text lays them out.
                var _argIndex: Int = 1
                _stmt.bindLong(_argIndex, companyId)
                _argIndex = 2
                _stmt.bindLong(_argIndex, driverId)
                _argIndex = 3
                _stmt.bindLong(_argIndex, logId)
                // The vins follow from position 4 onward; for vins ["A", "B"] they bind at 4 and
                // 5, matching the two placeholders appended above.
                _argIndex = 4
                for (_item in vins) {
                    _stmt.bindText(_argIndex, _item)
                    _argIndex++
                }

                // A single step executes the delete; it produces no rows to read.
                _stmt.step()
            } finally {
                _stmt.close()
            }
        }
    }

    override suspend fun insert(log: VehicleLogData) {
      // Writes one entry in a write transaction; a clashing existing row is replaced by the
      // adapter's INSERT OR REPLACE.
      performSuspending(database,false,true)  { _connection: SQLiteConnection ->
          insertionAdapter.insert(_connection, log)
      }
    }

    /**
     * Emits the non-manual row with the highest logId for this driver, company and vin, or null
     * when there is none, and emits again each time the VehicleLogData table changes.
     */
    override fun observeByKey(
        driverId: Long,
        companyId: Long,
        vin: String
    ): Flow<VehicleLogData?> {
        // The false argument means the query does not run inside a transaction; the table name
        // array tells Room which invalidations trigger a re-query.
        return createFlow(
            database,
            false,
            arrayOf("VehicleLogData")
        ) { _connection: SQLiteConnection ->
            val _sql: String =
                "select * from VehicleLogData where driverId = ? and companyId = ? and vin = ? and isManual = 0 order by logId desc limit 1"
            // A fresh statement is prepared and closed for each emission, because the block runs
            // again on every table change.
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                // The order here is driverId, companyId, vin, unlike findOne and observeRange,
                // which bind companyId first.
                var _argIndex: Int = 1
                _stmt.bindLong(_argIndex, driverId)
                _argIndex = 2
                _stmt.bindLong(_argIndex, companyId)
                _argIndex = 3
                _stmt.bindText(_argIndex, vin)
                // The column indices are looked up again on each emission, since the statement is
                // new each time.
                val _columnIndexOfDriverId: Int = getColumnIndexOrThrow(_stmt, "driverId")
                val _columnIndexOfCompanyId: Int = getColumnIndexOrThrow(_stmt, "companyId")
                val _columnIndexOfLogId: Int = getColumnIndexOrThrow(_stmt, "logId")
                val _columnIndexOfVin: Int = getColumnIndexOrThrow(_stmt, "vin")
                val _columnIndexOfVehicleId: Int = getColumnIndexOrThrow(_stmt, "vehicleId")
                val _columnIndexOfIsManual: Int = getColumnIndexOrThrow(_stmt, "isManual")
                val _columnIndexOfLastUpdateDateTime: Int =
                    getColumnIndexOrThrow(_stmt, "lastUpdateDateTime")
                val _columnIndexOfSyncState: Int = getColumnIndexOrThrow(_stmt, "syncState")
                val _result: VehicleLogData?
                if (_stmt.step()) {
                    // Because of "order by logId desc limit 1", the first row is the latest one:
                    // if non-manual rows exist with logIds 5 and 9, the row with 9 is emitted.
                    val _tmpDriverId: Long
                    _tmpDriverId = _stmt.getLong(_columnIndexOfDriverId)
                    val _tmpCompanyId: Long
                    _tmpCompanyId = _stmt.getLong(_columnIndexOfCompanyId)
                    val _tmpLogId: Long
                    _tmpLogId = _stmt.getLong(_columnIndexOfLogId)
                    val _tmpVin: String
                    _tmpVin = _stmt.getText(_columnIndexOfVin)
                    val _tmpVehicleId: String
                    _tmpVehicleId = _stmt.getText(_columnIndexOfVehicleId)
                    val _tmpIsManual: Boolean
                    val _tmp: Int
                    // Decoded the same way as in findOne: 0 gives false, anything else gives true.
                    _tmp = _stmt.getLong(_columnIndexOfIsManual).toInt()
                    _tmpIsManual = _tmp != 0
                    val _tmpLastUpdateDateTime: Long
                    _tmpLastUpdateDateTime = _stmt.getLong(_columnIndexOfLastUpdateDateTime)
                    val _tmpSyncState: Boolean
                    val _tmp_1: Int
                    _tmp_1 = _stmt.getLong(_columnIndexOfSyncState).toInt()
                    _tmpSyncState = _tmp_1 != 0
                    _result = VehicleLogData(
                        _tmpDriverId, _tmpCompanyId, _tmpLogId,
                        _tmpVin, _tmpVehicleId, _tmpIsManual, _tmpLastUpdateDateTime, _tmpSyncState
                    )
                } else {
                    // A null emission tells collectors that no matching non-manual row exists yet,
                    // or that it has been removed.
                    _result = null
                }
                _result
            } finally {
                _stmt.close()
            }
        }
    }

    override suspend fun findByKey(
        driverId: Long,
        companyId: Long,
        vin: String
    ): VehicleLogData? {
        // Runs once on a read-only connection, with no transaction and no re-query on later
        // changes.
        return performSuspending(
            database,
            true,
            false
        ) { _connection: SQLiteConnection ->
            val _sql: String =
                "select * from VehicleLogData where driverId = ? and companyId = ? and vin = ? order by logId desc limit 1"
            // The query has no isManual filter, so manual and non-manual rows compete for the
            // highest logId.
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                var _argIndex: Int = 1
                _stmt.bindLong(_argIndex, driverId)
                _argIndex = 2
                _stmt.bindLong(_argIndex, companyId)
                _argIndex = 3
                _stmt.bindText(_argIndex, vin)
                // A missing column throws here before any row is read.
                val _columnIndexOfDriverId: Int = getColumnIndexOrThrow(_stmt, "driverId")
                val _columnIndexOfCompanyId: Int = getColumnIndexOrThrow(_stmt, "companyId")
                val _columnIndexOfLogId: Int = getColumnIndexOrThrow(_stmt, "logId")
                val _columnIndexOfVin: Int = getColumnIndexOrThrow(_stmt, "vin")
                val _columnIndexOfVehicleId: Int = getColumnIndexOrThrow(_stmt, "vehicleId")
                val _columnIndexOfIsManual: Int = getColumnIndexOrThrow(_stmt, "isManual")
                val _columnIndexOfLastUpdateDateTime: Int =
                    getColumnIndexOrThrow(_stmt, "lastUpdateDateTime")
                val _columnIndexOfSyncState: Int = getColumnIndexOrThrow(_stmt, "syncState")
                val _result: VehicleLogData?
                if (_stmt.step()) {
                    // With logIds 3 (manual) and 4 (non-manual) for the same vin, the row with 4
                    // is returned; observeByKey would also pick it, but if 4 were manual only
                    // findByKey would return it.
                    val _tmpDriverId: Long
                    _tmpDriverId = _stmt.getLong(_columnIndexOfDriverId)
                    val _tmpCompanyId: Long
                    _tmpCompanyId = _stmt.getLong(_columnIndexOfCompanyId)
                    val _tmpLogId: Long
                    _tmpLogId = _stmt.getLong(_columnIndexOfLogId)
                    val _tmpVin: String
                    _tmpVin = _stmt.getText(_columnIndexOfVin)
                    val _tmpVehicleId: String
                    _tmpVehicleId = _stmt.getText(_columnIndexOfVehicleId)
                    val _tmpIsManual: Boolean
                    val _tmp: Int
                    _tmp = _stmt.getLong(_columnIndexOfIsManual).toInt()
                    _tmpIsManual = _tmp != 0
                    val _tmpLastUpdateDateTime: Long
                    _tmpLastUpdateDateTime = _stmt.getLong(_columnIndexOfLastUpdateDateTime)
                    val _tmpSyncState: Boolean
                    val _tmp_1: Int
                    _tmp_1 = _stmt.getLong(_columnIndexOfSyncState).toInt()
                    _tmpSyncState = _tmp_1 != 0
                    _result = VehicleLogData(
                        _tmpDriverId, _tmpCompanyId, _tmpLogId,
                        _tmpVin, _tmpVehicleId, _tmpIsManual, _tmpLastUpdateDateTime, _tmpSyncState
                    )
                } else {
                    // No row for this driver, company and vin gives null.
                    _result = null
                }
                _result
            } finally {
                _stmt.close()
            }
        }
    }

    /**
     * Emits every row for this company, driver and exact logId, re-querying on each VehicleLogData
     * change, and emits an empty list when none match. All returned rows share the same logId, so
     * the query does not fix their order within the list.
     */
    override fun observeRange(
        driverId: Long,
        companyId: Long,
        logId: Long
    ): Flow<List<VehicleLogData>> {
        return createFlow(
            database,
            false,
            arrayOf("VehicleLogData")
        ) { _connection: SQLiteConnection ->
            val _sql: String =
                "select * from VehicleLogData where companyId = ? and driverId = ? and logId = ? order by logId desc"
            // Prepared for this emission only and closed in the finally below.
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                // Binds companyId first and driverId second, as the SQL lays them out.
                var _argIndex: Int = 1
                _stmt.bindLong(_argIndex, companyId)
                _argIndex = 2
                _stmt.bindLong(_argIndex, driverId)
                _argIndex = 3
                _stmt.bindLong(_argIndex, logId)
                // These lookups happen once per emission, before the loop, so each row reuses the
                // same indices.
                val _columnIndexOfDriverId: Int = getColumnIndexOrThrow(_stmt, "driverId")
                val _columnIndexOfCompanyId: Int = getColumnIndexOrThrow(_stmt, "companyId")
                val _columnIndexOfLogId: Int = getColumnIndexOrThrow(_stmt, "logId")
                val _columnIndexOfVin: Int = getColumnIndexOrThrow(_stmt, "vin")
                val _columnIndexOfVehicleId: Int = getColumnIndexOrThrow(_stmt, "vehicleId")
                val _columnIndexOfIsManual: Int = getColumnIndexOrThrow(_stmt, "isManual")
                val _columnIndexOfLastUpdateDateTime: Int =
                    getColumnIndexOrThrow(_stmt, "lastUpdateDateTime")
                val _columnIndexOfSyncState: Int = getColumnIndexOrThrow(_stmt, "syncState")
                // A new list is built for every emission, so collectors never see a list that
                // changes under them.
                val _result: MutableList<VehicleLogData> = ArrayList()
                // The loop keeps stepping until step() returns false, mapping each row with the
                // same decoding as the single-row readers.
                while (_stmt.step()) {
                    val _item: VehicleLogData
                    val _tmpDriverId: Long
                    _tmpDriverId = _stmt.getLong(_columnIndexOfDriverId)
                    val _tmpCompanyId: Long
                    _tmpCompanyId = _stmt.getLong(_columnIndexOfCompanyId)
                    val _tmpLogId: Long
                    _tmpLogId = _stmt.getLong(_columnIndexOfLogId)
                    val _tmpVin: String
                    _tmpVin = _stmt.getText(_columnIndexOfVin)
                    val _tmpVehicleId: String
                    _tmpVehicleId = _stmt.getText(_columnIndexOfVehicleId)
                    val _tmpIsManual: Boolean
                    val _tmp: Int
                    _tmp = _stmt.getLong(_columnIndexOfIsManual).toInt()
                    _tmpIsManual = _tmp != 0
                    val _tmpLastUpdateDateTime: Long
                    _tmpLastUpdateDateTime = _stmt.getLong(_columnIndexOfLastUpdateDateTime)
                    val _tmpSyncState: Boolean
                    val _tmp_1: Int
                    _tmp_1 = _stmt.getLong(_columnIndexOfSyncState).toInt()
                    _tmpSyncState = _tmp_1 != 0
                    _item = VehicleLogData(
                        _tmpDriverId, _tmpCompanyId, _tmpLogId,
                        _tmpVin, _tmpVehicleId, _tmpIsManual, _tmpLastUpdateDateTime, _tmpSyncState
                    )
                    // Rows are added in the order SQLite returns them.
                    _result.add(_item)
                }
                _result
            } finally {
                _stmt.close()
            }
        }
    }

    override suspend fun listByParent(companyId: Long): List<VehicleLogData> {
        // One-shot read on a read-only connection without a transaction.
        return performSuspending(
            database,
            true,
            false
        ) { _connection: SQLiteConnection ->
            val _sql: String =
                "select * from VehicleLogData where companyId = ? and syncState = 0"
            // The rows are filtered by company and syncState only, so rows from every driver and
            // every log are included.
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                // Only one placeholder exists, so the index is fixed at 1.
                val _argIndex: Int = 1
                _stmt.bindLong(_argIndex, companyId)
                // A schema without any of these columns makes the call throw before any row is
                // read.
                val _columnIndexOfDriverId: Int = getColumnIndexOrThrow(_stmt, "driverId")
                val _columnIndexOfCompanyId: Int = getColumnIndexOrThrow(_stmt, "companyId")
                val _columnIndexOfLogId: Int = getColumnIndexOrThrow(_stmt, "logId")
                val _columnIndexOfVin: Int = getColumnIndexOrThrow(_stmt, "vin")
                val _columnIndexOfVehicleId: Int = getColumnIndexOrThrow(_stmt, "vehicleId")
                val _columnIndexOfIsManual: Int = getColumnIndexOrThrow(_stmt, "isManual")
                val _columnIndexOfLastUpdateDateTime: Int =
                    getColumnIndexOrThrow(_stmt, "lastUpdateDateTime")
                val _columnIndexOfSyncState: Int = getColumnIndexOrThrow(_stmt, "syncState")
                // The list is empty when every row of the company has syncState stored as
                // non-zero.
                val _result: MutableList<VehicleLogData> = ArrayList()
                while (_stmt.step()) {
                    val _item: VehicleLogData
                    val _tmpDriverId: Long
                    _tmpDriverId = _stmt.getLong(_columnIndexOfDriverId)
                    val _tmpCompanyId: Long
                    _tmpCompanyId = _stmt.getLong(_columnIndexOfCompanyId)
                    val _tmpLogId: Long
                    _tmpLogId = _stmt.getLong(_columnIndexOfLogId)
                    val _tmpVin: String
                    _tmpVin = _stmt.getText(_columnIndexOfVin)
                    val _tmpVehicleId: String
                    _tmpVehicleId = _stmt.getText(_columnIndexOfVehicleId)
                    val _tmpIsManual: Boolean
                    val _tmp: Int
                    _tmp = _stmt.getLong(_columnIndexOfIsManual).toInt()
                    _tmpIsManual = _tmp != 0
                    val _tmpLastUpdateDateTime: Long
                    _tmpLastUpdateDateTime = _stmt.getLong(_columnIndexOfLastUpdateDateTime)
                    val _tmpSyncState: Boolean
                    val _tmp_1: Int
                    // Every row returned here has this value stored as 0, so _tmpSyncState is
                    // false for each of them.
                    _tmp_1 = _stmt.getLong(_columnIndexOfSyncState).toInt()
                    _tmpSyncState = _tmp_1 != 0
                    _item = VehicleLogData(
                        _tmpDriverId, _tmpCompanyId, _tmpLogId,
                        _tmpVin, _tmpVehicleId, _tmpIsManual, _tmpLastUpdateDateTime, _tmpSyncState
                    )
                    _result.add(_item)
                }
                _result
            } finally {
                _stmt.close()
            }
        }
    }

    /**
     * This writes rather than deletes: each entry in log goes through the insert-or-replace
     * adapter, all in one write transaction. An empty list writes nothing.
     */
    override suspend fun deleteAll(log: List<VehicleLogData>) {
       performSuspending(database,false,true)  { _connection: SQLiteConnection ->
           insertionAdapter.insert(_connection, log)
       }
    }

    override suspend fun listRecent(companyId: Long, logId: Long): List<VehicleLogData> {
        // One-shot read on a read-only connection without a transaction.
        return performSuspending(
            database,
            true,
            false
        ) { _connection: SQLiteConnection ->
            val _sql: String =
                "select * from VehicleLogData where companyId  =? and logId >= ?"
            // The rows are filtered by company and a lower bound on logId only, so every driver's
            // rows at or above that logId come back, in no order set by the query.
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                // companyId binds at 1 and the logId bound at 2.
                var _argIndex: Int = 1
                _stmt.bindLong(_argIndex, companyId)
                _argIndex = 2
                _stmt.bindLong(_argIndex, logId)
                // The same name-based lookups as the other readers, so select * column order is
                // irrelevant.
                val _columnIndexOfDriverId: Int = getColumnIndexOrThrow(_stmt, "driverId")
                val _columnIndexOfCompanyId: Int = getColumnIndexOrThrow(_stmt, "companyId")
                val _columnIndexOfLogId: Int = getColumnIndexOrThrow(_stmt, "logId")
                val _columnIndexOfVin: Int = getColumnIndexOrThrow(_stmt, "vin")
                val _columnIndexOfVehicleId: Int = getColumnIndexOrThrow(_stmt, "vehicleId")
                val _columnIndexOfIsManual: Int = getColumnIndexOrThrow(_stmt, "isManual")
                val _columnIndexOfLastUpdateDateTime: Int =
                    getColumnIndexOrThrow(_stmt, "lastUpdateDateTime")
                val _columnIndexOfSyncState: Int = getColumnIndexOrThrow(_stmt, "syncState")
                // The list is empty when no row of the company has a logId equal to or greater
                // than the given one.
                val _result: MutableList<VehicleLogData> = ArrayList()
                while (_stmt.step()) {
                    val _item: VehicleLogData
                    val _tmpDriverId: Long
                    _tmpDriverId = _stmt.getLong(_columnIndexOfDriverId)
                    val _tmpCompanyId: Long
                    _tmpCompanyId = _stmt.getLong(_columnIndexOfCompanyId)
                    val _tmpLogId: Long
                    _tmpLogId = _stmt.getLong(_columnIndexOfLogId)
                    val _tmpVin: String
                    _tmpVin = _stmt.getText(_columnIndexOfVin)
                    val _tmpVehicleId: String
                    _tmpVehicleId = _stmt.getText(_columnIndexOfVehicleId)
                    val _tmpIsManual: Boolean
                    val _tmp: Int
                    _tmp = _stmt.getLong(_columnIndexOfIsManual).toInt()
                    _tmpIsManual = _tmp != 0
                    val _tmpLastUpdateDateTime: Long
                    _tmpLastUpdateDateTime = _stmt.getLong(_columnIndexOfLastUpdateDateTime)
                    val _tmpSyncState: Boolean
                    val _tmp_1: Int
                    _tmp_1 = _stmt.getLong(_columnIndexOfSyncState).toInt()
                    _tmpSyncState = _tmp_1 != 0
                    _item = VehicleLogData(
                        _tmpDriverId, _tmpCompanyId, _tmpLogId,
                        _tmpVin, _tmpVehicleId, _tmpIsManual, _tmpLastUpdateDateTime, _tmpSyncState
                    )
                    _result.add(_item)
                }
                _result
            } finally {
                _stmt.close()
            }
        }
    }

    /**
     * Flow form of findByKey: emits the highest-logId row for this driver, company and vin, manual
     * or not, or null, and emits again on every VehicleLogData change.
     */
    override fun observeLatest(
        driverId: Long,
        companyId: Long,
        vin: String
    ): Flow<VehicleLogData?> {
        // Not run in a transaction; the block runs again whenever Room invalidates the
        // VehicleLogData table.
        return createFlow(
            database,
            false,
            arrayOf("VehicleLogData")
        ) { _connection: SQLiteConnection ->
            val _sql: String =
                "select * from VehicleLogData where driverId = ? and companyId = ? and vin = ? order by logId desc limit 1"
            // Prepared and closed for each emission.
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                // Bound in the order driverId, companyId, vin, as in findByKey.
                var _argIndex: Int = 1
                _stmt.bindLong(_argIndex, driverId)
                _argIndex = 2
                _stmt.bindLong(_argIndex, companyId)
                _argIndex = 3
                _stmt.bindText(_argIndex, vin)
                // The column indices are resolved on each emission.
                val _columnIndexOfDriverId: Int = getColumnIndexOrThrow(_stmt, "driverId")
                val _columnIndexOfCompanyId: Int = getColumnIndexOrThrow(_stmt, "companyId")
                val _columnIndexOfLogId: Int = getColumnIndexOrThrow(_stmt, "logId")
                val _columnIndexOfVin: Int = getColumnIndexOrThrow(_stmt, "vin")
                val _columnIndexOfVehicleId: Int = getColumnIndexOrThrow(_stmt, "vehicleId")
                val _columnIndexOfIsManual: Int = getColumnIndexOrThrow(_stmt, "isManual")
                val _columnIndexOfLastUpdateDateTime: Int =
                    getColumnIndexOrThrow(_stmt, "lastUpdateDateTime")
                val _columnIndexOfSyncState: Int = getColumnIndexOrThrow(_stmt, "syncState")
                val _result: VehicleLogData?
                if (_stmt.step()) {
                    // Only the first row is read, which "limit 1" after "order by logId desc"
                    // makes the one with the highest logId.
                    val _tmpDriverId: Long
                    _tmpDriverId = _stmt.getLong(_columnIndexOfDriverId)
                    val _tmpCompanyId: Long
                    _tmpCompanyId = _stmt.getLong(_columnIndexOfCompanyId)
                    val _tmpLogId: Long
                    _tmpLogId = _stmt.getLong(_columnIndexOfLogId)
                    val _tmpVin: String
                    _tmpVin = _stmt.getText(_columnIndexOfVin)
                    val _tmpVehicleId: String
                    _tmpVehicleId = _stmt.getText(_columnIndexOfVehicleId)
                    val _tmpIsManual: Boolean
                    val _tmp: Int
                    _tmp = _stmt.getLong(_columnIndexOfIsManual).toInt()
                    _tmpIsManual = _tmp != 0
                    val _tmpLastUpdateDateTime: Long
                    _tmpLastUpdateDateTime = _stmt.getLong(_columnIndexOfLastUpdateDateTime)
                    val _tmpSyncState: Boolean
                    val _tmp_1: Int
                    _tmp_1 = _stmt.getLong(_columnIndexOfSyncState).toInt()
                    _tmpSyncState = _tmp_1 != 0
                    _result = VehicleLogData(
                        _tmpDriverId, _tmpCompanyId, _tmpLogId,
                        _tmpVin, _tmpVehicleId, _tmpIsManual, _tmpLastUpdateDateTime, _tmpSyncState
                    )
                } else {
                    // null is emitted while no row exists for this driver, company and vin.
                    _result = null
                }
                _result
            } finally {
                _stmt.close()
            }
        }
    }

    /**
     * Matches rows whose logId, driverId and companyId each appear somewhere in their own list.
     * The lists are not paired by position, so logIds [1, 2] with driverIds [7, 8] also return a
     * row with logId 1 and driverId 8.
     */
    override suspend fun listByIds(
        logIds: List<Long>,
        driverIds: List<Long>,
        companyIds: List<Long>
    ): List<VehicleLogData> {
        // The SQL is assembled first so that each IN clause gets one placeholder per element;
        // sizes 2, 1 and 3 give "logId in (?,?) and driverId in (?) and companyId in (?,?,?)".
        val _stringBuilder: java.lang.StringBuilder = StringBuilder()
        _stringBuilder.append("select * from VehicleLogData where logId in (")
        val _inputSize: Int = logIds.size
        // An empty list yields "in ()", which SQLite treats as false, so the whole query then
        // returns no rows.
        appendPlaceholders(_stringBuilder, _inputSize)
        _stringBuilder.append(") and driverId in (")
        val _inputSize_1: Int = driverIds.size
        appendPlaceholders(_stringBuilder, _inputSize_1)
        _stringBuilder.append(") and companyId in (")
        val _inputSize_2: Int = companyIds.size
        appendPlaceholders(_stringBuilder, _inputSize_2)
        _stringBuilder.append(")")
        // The finished SQL is captured by the lambda below and prepared on the read connection.
        val _sql: String = _stringBuilder.toString()
        // One-shot read on a read-only connection without a transaction.
        return performSuspending(
            database,
            true,
            false
        ) { _connection: SQLiteConnection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            // The statement is closed in the finally block even if binding or reading fails.
            try {
                // Continuing the example, the two logIds bind at positions 1 and 2.
                var _argIndex: Int = 1
                for (_item: Long in logIds) {
                    _stmt.bindLong(_argIndex, _item)
                    _argIndex++
                }

                // driverIds start right after the logIds; with 2 logIds that is position 3. The
                // loop above already leaves the index there, and this line sets it explicitly.
                _argIndex = logIds.size + 1
                for (_item_1: Long in driverIds) {
                    _stmt.bindLong(_argIndex, _item_1)
                    _argIndex++
                }
                // companyIds start after both earlier lists; with 2 and 1 elements that is
                // position 4, running to 6.
                _argIndex = logIds.size + 1 + driverIds.size
                for (_item_2: Long in companyIds) {
                    _stmt.bindLong(_argIndex, _item_2)
                    _argIndex++
                }
                // The column indices are resolved only after every argument is bound.
                val _columnIndexOfDriverId: Int = getColumnIndexOrThrow(_stmt, "driverId")
                val _columnIndexOfCompanyId: Int = getColumnIndexOrThrow(_stmt, "companyId")
                val _columnIndexOfLogId: Int = getColumnIndexOrThrow(_stmt, "logId")
                val _columnIndexOfVin: Int = getColumnIndexOrThrow(_stmt, "vin")
                val _columnIndexOfVehicleId: Int = getColumnIndexOrThrow(_stmt, "vehicleId")
                val _columnIndexOfIsManual: Int = getColumnIndexOrThrow(_stmt, "isManual")
                val _columnIndexOfLastUpdateDateTime: Int =
                    getColumnIndexOrThrow(_stmt, "lastUpdateDateTime")
                val _columnIndexOfSyncState: Int = getColumnIndexOrThrow(_stmt, "syncState")
                // Any combination of the listed values that exists in the table contributes a row,
                // so the result can hold more rows than any single input list.
                val _result: MutableList<VehicleLogData> = ArrayList()
                // Each row is decoded the same way as in the single-row readers.
                while (_stmt.step()) {
                    val _item_3: VehicleLogData
                    val _tmpDriverId: Long
                    _tmpDriverId = _stmt.getLong(_columnIndexOfDriverId)
                    val _tmpCompanyId: Long
                    _tmpCompanyId = _stmt.getLong(_columnIndexOfCompanyId)
                    val _tmpLogId: Long
                    _tmpLogId = _stmt.getLong(_columnIndexOfLogId)
                    val _tmpVin: String
                    _tmpVin = _stmt.getText(_columnIndexOfVin)
                    val _tmpVehicleId: String
                    _tmpVehicleId = _stmt.getText(_columnIndexOfVehicleId)
                    val _tmpIsManual: Boolean
                    val _tmp: Int
                    _tmp = _stmt.getLong(_columnIndexOfIsManual).toInt()
                    _tmpIsManual = _tmp != 0
                    val _tmpLastUpdateDateTime: Long
                    _tmpLastUpdateDateTime = _stmt.getLong(_columnIndexOfLastUpdateDateTime)
                    val _tmpSyncState: Boolean
                    val _tmp_1: Int
                    _tmp_1 = _stmt.getLong(_columnIndexOfSyncState).toInt()
                    _tmpSyncState = _tmp_1 != 0
                    _item_3 = VehicleLogData(
                        _tmpDriverId, _tmpCompanyId, _tmpLogId,
                        _tmpVin, _tmpVehicleId, _tmpIsManual, _tmpLastUpdateDateTime, _tmpSyncState
                    )
                    // Rows are added in SQLite's order; the query sets no ordering.
                    _result.add(_item_3)
                }
                _result
            } finally {
                _stmt.close()
            }
        }
    }

    override fun observeCount(driverId: Long, companyId: Long): Flow<VehicleLogData?> {
        // Not run in a transaction; the query runs again on every VehicleLogData invalidation.
        return createFlow(
            database,
            false,
            arrayOf("VehicleLogData")
        ) { _connection: SQLiteConnection ->
            val _sql: String =
                "select * from VehicleLogData where driverId = ? and companyId = ? and isManual = 1 order by logId desc limit 1"
            // Emits the manual row with the highest logId for this driver and company, whatever
            // its vin, or null when there is none. It returns a row, not a count.
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                // Only two placeholders are used: driverId at 1 and companyId at 2.
                var _argIndex: Int = 1
                _stmt.bindLong(_argIndex, driverId)
                _argIndex = 2
                _stmt.bindLong(_argIndex, companyId)
                // A new statement on each emission means these indices are looked up each time.
                val _columnIndexOfDriverId: Int = getColumnIndexOrThrow(_stmt, "driverId")
                val _columnIndexOfCompanyId: Int = getColumnIndexOrThrow(_stmt, "companyId")
                val _columnIndexOfLogId: Int = getColumnIndexOrThrow(_stmt, "logId")
                val _columnIndexOfVin: Int = getColumnIndexOrThrow(_stmt, "vin")
                val _columnIndexOfVehicleId: Int = getColumnIndexOrThrow(_stmt, "vehicleId")
                val _columnIndexOfIsManual: Int = getColumnIndexOrThrow(_stmt, "isManual")
                val _columnIndexOfLastUpdateDateTime: Int =
                    getColumnIndexOrThrow(_stmt, "lastUpdateDateTime")
                val _columnIndexOfSyncState: Int = getColumnIndexOrThrow(_stmt, "syncState")
                val _result: VehicleLogData?
                if (_stmt.step()) {
                    // With manual rows at logIds 2 and 6 under different vins, the row with 6 is
                    // emitted.
                    val _tmpDriverId: Long
                    _tmpDriverId = _stmt.getLong(_columnIndexOfDriverId)
                    val _tmpCompanyId: Long
                    _tmpCompanyId = _stmt.getLong(_columnIndexOfCompanyId)
                    val _tmpLogId: Long
                    _tmpLogId = _stmt.getLong(_columnIndexOfLogId)
                    val _tmpVin: String
                    _tmpVin = _stmt.getText(_columnIndexOfVin)
                    val _tmpVehicleId: String
                    _tmpVehicleId = _stmt.getText(_columnIndexOfVehicleId)
                    val _tmpIsManual: Boolean
                    val _tmp: Int
                    _tmp = _stmt.getLong(_columnIndexOfIsManual).toInt()
                    _tmpIsManual = _tmp != 0
                    val _tmpLastUpdateDateTime: Long
                    _tmpLastUpdateDateTime = _stmt.getLong(_columnIndexOfLastUpdateDateTime)
                    val _tmpSyncState: Boolean
                    val _tmp_1: Int
                    _tmp_1 = _stmt.getLong(_columnIndexOfSyncState).toInt()
                    _tmpSyncState = _tmp_1 != 0
                    _result = VehicleLogData(
                        _tmpDriverId, _tmpCompanyId, _tmpLogId,
                        _tmpVin, _tmpVehicleId, _tmpIsManual, _tmpLastUpdateDateTime, _tmpSyncState
                    )
                } else {
                    // null is emitted while this driver has no manual row under the company.
                    _result = null
                }
                _result
            } finally {
                _stmt.close()
            }
        }
    }

    override suspend fun findVersion(
        driverId: Long,
        companyId: Long,
        vin: String,
        logId: Long
    ): VehicleLogData? {
        // One-shot read on a read-only connection without a transaction.
        return performSuspending(
            database,
            true,
            false
        ) { _connection: SQLiteConnection ->
            val _sql: String =
                "select * from VehicleLogData where driverId = ? and companyId = ? and vin = ? and logId = ? order by logId desc limit 1"
            // Returns the row matching driver, company, vin and logId exactly, or null. "limit 1"
            // means only the first match is read if several match.
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                // Here driverId binds first, then companyId, then vin.
                var _argIndex: Int = 1
                _stmt.bindLong(_argIndex, driverId)
                _argIndex = 2
                _stmt.bindLong(_argIndex, companyId)
                _argIndex = 3
                _stmt.bindText(_argIndex, vin)
                _argIndex = 4
                // logId binds last, at position 4, after the vin text at 3.
                _stmt.bindLong(_argIndex, logId)
                // These indices are resolved after binding, in the same way as in the other
                // readers.
                val _columnIndexOfDriverId: Int = getColumnIndexOrThrow(_stmt, "driverId")
                val _columnIndexOfCompanyId: Int = getColumnIndexOrThrow(_stmt, "companyId")
                val _columnIndexOfLogId: Int = getColumnIndexOrThrow(_stmt, "logId")
                val _columnIndexOfVin: Int = getColumnIndexOrThrow(_stmt, "vin")
                val _columnIndexOfVehicleId: Int = getColumnIndexOrThrow(_stmt, "vehicleId")
                val _columnIndexOfIsManual: Int = getColumnIndexOrThrow(_stmt, "isManual")
                val _columnIndexOfLastUpdateDateTime: Int =
                    getColumnIndexOrThrow(_stmt, "lastUpdateDateTime")
                val _columnIndexOfSyncState: Int = getColumnIndexOrThrow(_stmt, "syncState")
                // Stays null when step() finds no row.
                val _result: VehicleLogData?
                if (_stmt.step()) {
                    val _tmpDriverId: Long
                    _tmpDriverId = _stmt.getLong(_columnIndexOfDriverId)
                    val _tmpCompanyId: Long
                    _tmpCompanyId = _stmt.getLong(_columnIndexOfCompanyId)
                    val _tmpLogId: Long
                    _tmpLogId = _stmt.getLong(_columnIndexOfLogId)
                    val _tmpVin: String
                    _tmpVin = _stmt.getText(_columnIndexOfVin)
                    val _tmpVehicleId: String
                    _tmpVehicleId = _stmt.getText(_columnIndexOfVehicleId)
                    val _tmpIsManual: Boolean
                    val _tmp: Int
                    _tmp = _stmt.getLong(_columnIndexOfIsManual).toInt()
                    _tmpIsManual = _tmp != 0
                    val _tmpLastUpdateDateTime: Long
                    _tmpLastUpdateDateTime = _stmt.getLong(_columnIndexOfLastUpdateDateTime)
                    val _tmpSyncState: Boolean
                    val _tmp_1: Int
                    _tmp_1 = _stmt.getLong(_columnIndexOfSyncState).toInt()
                    _tmpSyncState = _tmp_1 != 0
                    _result = VehicleLogData(
                        _tmpDriverId, _tmpCompanyId, _tmpLogId,
                        _tmpVin, _tmpVehicleId, _tmpIsManual, _tmpLastUpdateDateTime, _tmpSyncState
                    )
                } else {
                    // No exact match for all four values yields null.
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
         * Returns an empty list, so this class supplies no migration classes.
         */
        fun getMigrations(): List<KClass<*>> {
            return emptyList()
        }
    }
}
