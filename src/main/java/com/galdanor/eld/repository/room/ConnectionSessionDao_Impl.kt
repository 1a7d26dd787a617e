/*
 * Stores and reads ConnectionSession rows in the ConnectionSession table through the Room runtime.
 * Two adapters, built once in init, do every write: one inserts with INSERT OR REPLACE and the
 * other deletes by id. Every read binds its own SQL, steps through the rows and rebuilds objects
 * column by column. Writes run through performSuspending as writable transactions, one-shot reads
 * run through performSuspending in read-only mode, and the two observe methods run through
 * createFlow, which runs the query again whenever the ConnectionSession table changes. The writer
 * and every reader encode nullable columns and the 0/1 syncState value the same way.
 */
package com.galdanor.eld.repository.room

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.appendPlaceholders
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow
import app.eld.model.ConnectionSession

/**
 * Implements the SessionDaoHolder members against the RoomDatabase passed in. After init it keeps
 * no mutable state of its own, only the database and the two adapters, all assigned once.
 */
public class ConnectionSessionDao_Impl(
  __db: RoomDatabase,
) : SessionDaoHolder() {
  /**
   * Every method passes this database to performSuspending or createFlow, and those calls supply
   * the connection that each block prepares its statement on.
   */
  private val __db: RoomDatabase

  /**
   * Shared by insertShipment and saveShipments, so single and batch writes use the same SQL text
   * and the same column-to-index binding.
   */
  private val __insertAdapterOfConnectionSession: EntityInsertAdapter<ConnectionSession>

  /**
   * Binds only the id, so a delete matches rows by id alone, whatever values the other fields of
   * the passed object hold.
   */
  private val __deleteAdapterOfConnectionSession: EntityDeleteOrUpdateAdapter<ConnectionSession>
  /**
   * The adapters are created once per instance and reused on every call. Each takes its SQL text
   * from createQuery and fills the placeholders through bind.
   */
  init {
    this.__db = __db
    this.__insertAdapterOfConnectionSession = object : EntityInsertAdapter<ConnectionSession>() {
      override fun createQuery(): String {
        // OR REPLACE means that a new row colliding with an existing row on a primary or unique
        // key replaces that row instead of raising a constraint error. With id bound at index 1,
        // inserting an object whose id is already stored overwrites it. The thirteen placeholders
        // must stay in step with the thirteen bind calls below.
        return "INSERT OR REPLACE INTO `ConnectionSession` (`id`,`driverId`,`companyId`,`sourceAppId`,`vin`,`distanceInPu`,`startOdometer`,`endOdometer`,`startEngineHours`,`endEngineHours`,`creationDateTime`,`lastUpdateDateTime`,`syncState`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)"
      }

      // Binds by 1-based position in the same order as the column list in createQuery. Adding,
      // removing or reordering a column means changing both places, or values land in the wrong
      // columns.
      override fun bind(statement: SQLiteStatement, entity: ConnectionSession) {
        statement.bindText(1, entity.id)
        statement.bindLong(2, entity.driverId)
        statement.bindLong(3, entity.companyId)
        statement.bindText(4, entity.sourceAppId)
        statement.bindText(5, entity.vin)
        statement.bindDouble(6, entity.distanceInPu)
        // The four optional fields are written as SQL NULL when absent, not as 0, so readers can
        // tell a missing odometer or engine-hours value apart from a real zero by calling isNull.
        if (entity.startOdometer == null) {
          statement.bindNull(7)
        } else {
          // The property is read again after the null check above, and the !! depends on it still
          // holding a value at that point.
          statement.bindDouble(7, entity.startOdometer!!)
        }
        if (entity.endOdometer == null) {
          statement.bindNull(8)
        } else {
          statement.bindDouble(8, entity.endOdometer!!)
        }
        if (entity.startEngineHours == null) {
          statement.bindNull(9)
        } else {
          // Engine hours are stored as integers through bindLong, unlike the odometer values,
          // which are stored as doubles.
          statement.bindLong(9, entity.startEngineHours!!)
        }
        if (entity.endEngineHours == null) {
          statement.bindNull(10)
        } else {
          statement.bindLong(10, entity.endEngineHours!!)
        }
        // Both timestamps are stored as plain Long values. The time-window queries compare them
        // numerically, and observeShipment and findShipment sort on lastUpdateDateTime.
        statement.bindLong(11, entity.creationDateTime)
        statement.bindLong(12, entity.lastUpdateDateTime)
        // SQLite has no boolean type, so true is stored as 1 and false as 0. The syncState = 0
        // filter in listByDriver therefore selects rows that were written with syncState false.
        val _tmp: Int = if (entity.syncState) 1 else 0
        statement.bindLong(13, _tmp.toLong())
      }
    }
    // Used only by updateShipment, through handle, which binds the entity and runs this DELETE.
    this.__deleteAdapterOfConnectionSession = object : EntityDeleteOrUpdateAdapter<ConnectionSession>() {
      protected override fun createQuery(): String = "DELETE FROM `ConnectionSession` WHERE `id` = ?"

      // The only placeholder is the id, so an object whose other fields differ from the stored row
      // still deletes that row.
      override fun bind(statement: SQLiteStatement, entity: ConnectionSession) {
        statement.bindText(1, entity.id)
      }
    }

  }

  /**
   * Runs the delete adapter in a writable transaction (read-only false, transaction true), which
   * removes the row whose id equals page.id. Nothing is written afterwards, so after this call
   * that id is absent from the table. If no row has that id, the statement affects zero rows and
   * no error is raised.
   */
  override suspend fun updateShipment(page: ConnectionSession): Unit = performSuspending(__db, false,
      true, { _connection ->
    __deleteAdapterOfConnectionSession.handle(_connection, page)
  })

  /**
   * Writes one object in a writable transaction. Because the adapter uses INSERT OR REPLACE, an
   * existing row with the same id is replaced rather than causing a failure.
   */
  override suspend fun insertShipment(page: ConnectionSession): Unit = performSuspending(__db, false, true, {
      _connection ->
    __insertAdapterOfConnectionSession.insert(_connection, page)
  })

  /**
   * Inserts every element inside one transaction, so a throw part-way through rolls back the rows
   * already inserted in this call. An empty list executes no insert. If the list holds two objects
   * with the same id, the later one replaces the earlier one, and only the later one remains.
   */
  override suspend fun saveShipments(page: List<ConnectionSession>): Unit = performSuspending(__db, false,
      true, { _connection ->
    __insertAdapterOfConnectionSession.insert(_connection, page)
  })

  /**
   * Returns a Flow that emits the newest session for this driver and company, or null when there
   * is none. It emits again after each change to the ConnectionSession table made through this
   * database, so collectors also see deletions, including a fall back to null.
   */
  public override fun observeShipment(
    driverId: Long,
    companyId: Long,
  ): Flow<ConnectionSession?> {
    // ORDER BY lastUpdateDateTime DESC with LIMIT 1 keeps only the most recently updated row. When
    // two rows share the highest lastUpdateDateTime, the SQL does not decide which of them is
    // returned.
    val _sql: String =
        "select * from ConnectionSession where driverId = ? and companyId = ? order by lastUpdateDateTime desc limit 1"
    // The false argument means the block does not run inside a transaction. The table array lists
    // the tables whose changes cause the block to run again and emit a new value.
    return createFlow(__db, false, arrayOf("ConnectionSession"), { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Placeholders are bound in SQL order: index 1 is driverId and index 2 is companyId.
        // Swapping them would silently match a different pair.
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, driverId)
        _argIndex = 2
        _stmt.bindLong(_argIndex, companyId)
        // Column positions are looked up by name because select * returns columns in table order.
        // If a column is missing, getColumnIndexOrThrow throws here, before any row is read.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfDriverId: Int = getColumnIndexOrThrow(_stmt, "driverId")
        val _columnIndexOfCompanyId: Int = getColumnIndexOrThrow(_stmt, "companyId")
        val _columnIndexOfSourceAppId: Int = getColumnIndexOrThrow(_stmt, "sourceAppId")
        val _columnIndexOfVin: Int = getColumnIndexOrThrow(_stmt, "vin")
        val _columnIndexOfDistanceInPu: Int = getColumnIndexOrThrow(_stmt, "distanceInPu")
        val _columnIndexOfStartOdometer: Int = getColumnIndexOrThrow(_stmt, "startOdometer")
        val _columnIndexOfEndOdometer: Int = getColumnIndexOrThrow(_stmt, "endOdometer")
        val _columnIndexOfStartEngineHours: Int = getColumnIndexOrThrow(_stmt, "startEngineHours")
        val _columnIndexOfEndEngineHours: Int = getColumnIndexOrThrow(_stmt, "endEngineHours")
        val _columnIndexOfCreationDateTime: Int = getColumnIndexOrThrow(_stmt, "creationDateTime")
        val _columnIndexOfLastUpdateDateTime: Int = getColumnIndexOrThrow(_stmt, "lastUpdateDateTime")
        val _columnIndexOfSyncState: Int = getColumnIndexOrThrow(_stmt, "syncState")
        // A single step() reads at most the first row. When the result set is empty, step()
        // returns false and the branch sets the result to null.
        val _result: ConnectionSession?
        if (_stmt.step()) {
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpDriverId: Long
          _tmpDriverId = _stmt.getLong(_columnIndexOfDriverId)
          val _tmpCompanyId: Long
          _tmpCompanyId = _stmt.getLong(_columnIndexOfCompanyId)
          val _tmpSourceAppId: String
          _tmpSourceAppId = _stmt.getText(_columnIndexOfSourceAppId)
          val _tmpVin: String
          _tmpVin = _stmt.getText(_columnIndexOfVin)
          val _tmpDistanceInPu: Double
          _tmpDistanceInPu = _stmt.getDouble(_columnIndexOfDistanceInPu)
          // Each nullable column is checked with isNull before it is read, so a stored NULL
          // becomes null in the object instead of 0.0 or 0.
          val _tmpStartOdometer: Double?
          if (_stmt.isNull(_columnIndexOfStartOdometer)) {
            _tmpStartOdometer = null
          } else {
            _tmpStartOdometer = _stmt.getDouble(_columnIndexOfStartOdometer)
          }
          val _tmpEndOdometer: Double?
          if (_stmt.isNull(_columnIndexOfEndOdometer)) {
            _tmpEndOdometer = null
          } else {
            _tmpEndOdometer = _stmt.getDouble(_columnIndexOfEndOdometer)
          }
          val _tmpStartEngineHours: Long?
          if (_stmt.isNull(_columnIndexOfStartEngineHours)) {
            _tmpStartEngineHours = null
          } else {
            _tmpStartEngineHours = _stmt.getLong(_columnIndexOfStartEngineHours)
          }
          val _tmpEndEngineHours: Long?
          if (_stmt.isNull(_columnIndexOfEndEngineHours)) {
            _tmpEndEngineHours = null
          } else {
            _tmpEndEngineHours = _stmt.getLong(_columnIndexOfEndEngineHours)
          }
          val _tmpCreationDateTime: Long
          _tmpCreationDateTime = _stmt.getLong(_columnIndexOfCreationDateTime)
          val _tmpLastUpdateDateTime: Long
          _tmpLastUpdateDateTime = _stmt.getLong(_columnIndexOfLastUpdateDateTime)
          val _tmpSyncState: Boolean
          val _tmp: Int
          // Any stored value other than 0 maps to true. For example, 1 or 2 reads as true, and
          // only 0 reads as false.
          _tmp = _stmt.getLong(_columnIndexOfSyncState).toInt()
          _tmpSyncState = _tmp != 0
          // Arguments are passed by position in the same order as the constructor parameters.
          // Reordering the ConnectionSession constructor would require reordering this call and
          // every matching call below.
          _result = ConnectionSession(_tmpId,_tmpDriverId,_tmpCompanyId,_tmpSourceAppId,_tmpVin,_tmpDistanceInPu,_tmpStartOdometer,_tmpEndOdometer,_tmpStartEngineHours,_tmpEndEngineHours,_tmpCreationDateTime,_tmpLastUpdateDateTime,_tmpSyncState)
        } else {
          _result = null
        }
        // Returning from the createFlow lambda hands this value to the Flow as its next emission.
        return@createFlow _result
      } finally {
        // Closing in finally releases the prepared statement even when a column lookup or a getter
        // throws. The same pattern closes every query in this class.
        _stmt.close()
      }
    })
  }

  /**
   * Returns a Flow of every session of this company and driver that passes the time-window test.
   * It emits an empty list, never null, when nothing matches, and emits again after each change to
   * the table.
   */
  public override fun observeShipments(
    driverId: Long,
    companyId: Long,
    lastUpdateDateTime: Long,
    creationDateTime: Long,
  ): Flow<List<ConnectionSession>> {
    // The four time placeholders are filled from only two arguments; the binding section below
    // shows which argument feeds each placeholder. A row matches if either parenthesised branch is
    // true.
    val _sql: String =
        "select * from ConnectionSession where companyId = ? and driverId = ? and ((creationDateTime < ? and lastUpdateDateTime > ?) or (creationDateTime >= ? and lastUpdateDateTime < ?))"
    return createFlow(__db, false, arrayOf("ConnectionSession"), { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Index 1 is companyId and index 2 is driverId, the reverse of observeShipment. Indexes 3
        // and 6 take the creationDateTime argument, and indexes 4 and 5 take lastUpdateDateTime.
        // Take lastUpdateDateTime = 100 and creationDateTime = 200. A row created at 150 and
        // updated at 120 passes the first branch (150 < 200 and 120 > 100). A row created at 120
        // and updated at 90 fails the first branch but passes the second (120 >= 100 and 90 <
        // 200).
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, companyId)
        _argIndex = 2
        _stmt.bindLong(_argIndex, driverId)
        _argIndex = 3
        _stmt.bindLong(_argIndex, creationDateTime)
        _argIndex = 4
        _stmt.bindLong(_argIndex, lastUpdateDateTime)
        _argIndex = 5
        _stmt.bindLong(_argIndex, lastUpdateDateTime)
        _argIndex = 6
        _stmt.bindLong(_argIndex, creationDateTime)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfDriverId: Int = getColumnIndexOrThrow(_stmt, "driverId")
        val _columnIndexOfCompanyId: Int = getColumnIndexOrThrow(_stmt, "companyId")
        val _columnIndexOfSourceAppId: Int = getColumnIndexOrThrow(_stmt, "sourceAppId")
        val _columnIndexOfVin: Int = getColumnIndexOrThrow(_stmt, "vin")
        val _columnIndexOfDistanceInPu: Int = getColumnIndexOrThrow(_stmt, "distanceInPu")
        val _columnIndexOfStartOdometer: Int = getColumnIndexOrThrow(_stmt, "startOdometer")
        val _columnIndexOfEndOdometer: Int = getColumnIndexOrThrow(_stmt, "endOdometer")
        val _columnIndexOfStartEngineHours: Int = getColumnIndexOrThrow(_stmt, "startEngineHours")
        val _columnIndexOfEndEngineHours: Int = getColumnIndexOrThrow(_stmt, "endEngineHours")
        val _columnIndexOfCreationDateTime: Int = getColumnIndexOrThrow(_stmt, "creationDateTime")
        val _columnIndexOfLastUpdateDateTime: Int = getColumnIndexOrThrow(_stmt, "lastUpdateDateTime")
        val _columnIndexOfSyncState: Int = getColumnIndexOrThrow(_stmt, "syncState")
        // Starts empty and stays empty when no row matches. The list is built fresh on each run,
        // so one emission never shares its list with another.
        val _result: MutableList<ConnectionSession> = mutableListOf()
        // The loop reads every matching row. The SQL has no ORDER BY, so the order of the list is
        // not defined.
        while (_stmt.step()) {
          val _item: ConnectionSession
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpDriverId: Long
          _tmpDriverId = _stmt.getLong(_columnIndexOfDriverId)
          val _tmpCompanyId: Long
          _tmpCompanyId = _stmt.getLong(_columnIndexOfCompanyId)
          val _tmpSourceAppId: String
          _tmpSourceAppId = _stmt.getText(_columnIndexOfSourceAppId)
          val _tmpVin: String
          _tmpVin = _stmt.getText(_columnIndexOfVin)
          val _tmpDistanceInPu: Double
          _tmpDistanceInPu = _stmt.getDouble(_columnIndexOfDistanceInPu)
          val _tmpStartOdometer: Double?
          if (_stmt.isNull(_columnIndexOfStartOdometer)) {
            _tmpStartOdometer = null
          } else {
            _tmpStartOdometer = _stmt.getDouble(_columnIndexOfStartOdometer)
          }
          val _tmpEndOdometer: Double?
          if (_stmt.isNull(_columnIndexOfEndOdometer)) {
            _tmpEndOdometer = null
          } else {
            _tmpEndOdometer = _stmt.getDouble(_columnIndexOfEndOdometer)
          }
          val _tmpStartEngineHours: Long?
          if (_stmt.isNull(_columnIndexOfStartEngineHours)) {
            _tmpStartEngineHours = null
          } else {
            _tmpStartEngineHours = _stmt.getLong(_columnIndexOfStartEngineHours)
          }
          val _tmpEndEngineHours: Long?
          if (_stmt.isNull(_columnIndexOfEndEngineHours)) {
            _tmpEndEngineHours = null
          } else {
            _tmpEndEngineHours = _stmt.getLong(_columnIndexOfEndEngineHours)
          }
          val _tmpCreationDateTime: Long
          _tmpCreationDateTime = _stmt.getLong(_columnIndexOfCreationDateTime)
          val _tmpLastUpdateDateTime: Long
          _tmpLastUpdateDateTime = _stmt.getLong(_columnIndexOfLastUpdateDateTime)
          val _tmpSyncState: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfSyncState).toInt()
          _tmpSyncState = _tmp != 0
          _item = ConnectionSession(_tmpId,_tmpDriverId,_tmpCompanyId,_tmpSourceAppId,_tmpVin,_tmpDistanceInPu,_tmpStartOdometer,_tmpEndOdometer,_tmpStartEngineHours,_tmpEndEngineHours,_tmpCreationDateTime,_tmpLastUpdateDateTime,_tmpSyncState)
          _result.add(_item)
        }
        // The finished list becomes this run's emission. A later table change triggers a full new
        // query, not an incremental update.
        return@createFlow _result
      } finally {
        _stmt.close()
      }
    })
  }

  /**
   * Returns every session stored for this driver and company, in no defined order, as a single
   * snapshot. It does not follow later changes.
   */
  public override suspend fun listShipments(driverId: Long, companyId: Long):
      List<ConnectionSession> {
    val _sql: String = "select * from ConnectionSession where driverId = ? and companyId = ?"
    // Read-only true and transaction false: the query only reads and runs once, with none of the
    // re-running that createFlow provides.
    return performSuspending(__db, true, false, { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, driverId)
        _argIndex = 2
        _stmt.bindLong(_argIndex, companyId)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfDriverId: Int = getColumnIndexOrThrow(_stmt, "driverId")
        val _columnIndexOfCompanyId: Int = getColumnIndexOrThrow(_stmt, "companyId")
        val _columnIndexOfSourceAppId: Int = getColumnIndexOrThrow(_stmt, "sourceAppId")
        val _columnIndexOfVin: Int = getColumnIndexOrThrow(_stmt, "vin")
        val _columnIndexOfDistanceInPu: Int = getColumnIndexOrThrow(_stmt, "distanceInPu")
        val _columnIndexOfStartOdometer: Int = getColumnIndexOrThrow(_stmt, "startOdometer")
        val _columnIndexOfEndOdometer: Int = getColumnIndexOrThrow(_stmt, "endOdometer")
        val _columnIndexOfStartEngineHours: Int = getColumnIndexOrThrow(_stmt, "startEngineHours")
        val _columnIndexOfEndEngineHours: Int = getColumnIndexOrThrow(_stmt, "endEngineHours")
        val _columnIndexOfCreationDateTime: Int = getColumnIndexOrThrow(_stmt, "creationDateTime")
        val _columnIndexOfLastUpdateDateTime: Int = getColumnIndexOrThrow(_stmt, "lastUpdateDateTime")
        val _columnIndexOfSyncState: Int = getColumnIndexOrThrow(_stmt, "syncState")
        val _result: MutableList<ConnectionSession> = mutableListOf()
        while (_stmt.step()) {
          val _item: ConnectionSession
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpDriverId: Long
          _tmpDriverId = _stmt.getLong(_columnIndexOfDriverId)
          val _tmpCompanyId: Long
          _tmpCompanyId = _stmt.getLong(_columnIndexOfCompanyId)
          val _tmpSourceAppId: String
          _tmpSourceAppId = _stmt.getText(_columnIndexOfSourceAppId)
          val _tmpVin: String
          _tmpVin = _stmt.getText(_columnIndexOfVin)
          val _tmpDistanceInPu: Double
          _tmpDistanceInPu = _stmt.getDouble(_columnIndexOfDistanceInPu)
          val _tmpStartOdometer: Double?
          if (_stmt.isNull(_columnIndexOfStartOdometer)) {
            _tmpStartOdometer = null
          } else {
            _tmpStartOdometer = _stmt.getDouble(_columnIndexOfStartOdometer)
          }
          val _tmpEndOdometer: Double?
          if (_stmt.isNull(_columnIndexOfEndOdometer)) {
            _tmpEndOdometer = null
          } else {
            _tmpEndOdometer = _stmt.getDouble(_columnIndexOfEndOdometer)
          }
          val _tmpStartEngineHours: Long?
          if (_stmt.isNull(_columnIndexOfStartEngineHours)) {
            _tmpStartEngineHours = null
          } else {
            _tmpStartEngineHours = _stmt.getLong(_columnIndexOfStartEngineHours)
          }
          val _tmpEndEngineHours: Long?
          if (_stmt.isNull(_columnIndexOfEndEngineHours)) {
            _tmpEndEngineHours = null
          } else {
            _tmpEndEngineHours = _stmt.getLong(_columnIndexOfEndEngineHours)
          }
          val _tmpCreationDateTime: Long
          _tmpCreationDateTime = _stmt.getLong(_columnIndexOfCreationDateTime)
          val _tmpLastUpdateDateTime: Long
          _tmpLastUpdateDateTime = _stmt.getLong(_columnIndexOfLastUpdateDateTime)
          val _tmpSyncState: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfSyncState).toInt()
          _tmpSyncState = _tmp != 0
          _item = ConnectionSession(_tmpId,_tmpDriverId,_tmpCompanyId,_tmpSourceAppId,_tmpVin,_tmpDistanceInPu,_tmpStartOdometer,_tmpEndOdometer,_tmpStartEngineHours,_tmpEndEngineHours,_tmpCreationDateTime,_tmpLastUpdateDateTime,_tmpSyncState)
          _result.add(_item)
        }
        return@performSuspending _result
      } finally {
        _stmt.close()
      }
    })
  }

  /**
   * Filters by companyId and syncState alone, so it returns sessions from every driver of the
   * company whose syncState was stored as 0, meaning they were written with syncState false.
   */
  public override suspend fun listByDriver(companyId: Long): List<ConnectionSession> {
    // syncState = 0 depends on the 1/0 encoding used by the insert adapter. A row stored with any
    // nonzero value is excluded.
    val _sql: String = "select * from ConnectionSession where companyId = ? and syncState = 0"
    return performSuspending(__db, true, false, { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, companyId)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfDriverId: Int = getColumnIndexOrThrow(_stmt, "driverId")
        val _columnIndexOfCompanyId: Int = getColumnIndexOrThrow(_stmt, "companyId")
        val _columnIndexOfSourceAppId: Int = getColumnIndexOrThrow(_stmt, "sourceAppId")
        val _columnIndexOfVin: Int = getColumnIndexOrThrow(_stmt, "vin")
        val _columnIndexOfDistanceInPu: Int = getColumnIndexOrThrow(_stmt, "distanceInPu")
        val _columnIndexOfStartOdometer: Int = getColumnIndexOrThrow(_stmt, "startOdometer")
        val _columnIndexOfEndOdometer: Int = getColumnIndexOrThrow(_stmt, "endOdometer")
        val _columnIndexOfStartEngineHours: Int = getColumnIndexOrThrow(_stmt, "startEngineHours")
        val _columnIndexOfEndEngineHours: Int = getColumnIndexOrThrow(_stmt, "endEngineHours")
        val _columnIndexOfCreationDateTime: Int = getColumnIndexOrThrow(_stmt, "creationDateTime")
        val _columnIndexOfLastUpdateDateTime: Int = getColumnIndexOrThrow(_stmt, "lastUpdateDateTime")
        val _columnIndexOfSyncState: Int = getColumnIndexOrThrow(_stmt, "syncState")
        // Collects rows in whatever order SQLite returns them, because the SQL sets no order.
        val _result: MutableList<ConnectionSession> = mutableListOf()
        while (_stmt.step()) {
          val _item: ConnectionSession
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpDriverId: Long
          _tmpDriverId = _stmt.getLong(_columnIndexOfDriverId)
          val _tmpCompanyId: Long
          _tmpCompanyId = _stmt.getLong(_columnIndexOfCompanyId)
          val _tmpSourceAppId: String
          _tmpSourceAppId = _stmt.getText(_columnIndexOfSourceAppId)
          val _tmpVin: String
          _tmpVin = _stmt.getText(_columnIndexOfVin)
          val _tmpDistanceInPu: Double
          _tmpDistanceInPu = _stmt.getDouble(_columnIndexOfDistanceInPu)
          val _tmpStartOdometer: Double?
          if (_stmt.isNull(_columnIndexOfStartOdometer)) {
            _tmpStartOdometer = null
          } else {
            _tmpStartOdometer = _stmt.getDouble(_columnIndexOfStartOdometer)
          }
          val _tmpEndOdometer: Double?
          if (_stmt.isNull(_columnIndexOfEndOdometer)) {
            _tmpEndOdometer = null
          } else {
            _tmpEndOdometer = _stmt.getDouble(_columnIndexOfEndOdometer)
          }
          val _tmpStartEngineHours: Long?
          if (_stmt.isNull(_columnIndexOfStartEngineHours)) {
            _tmpStartEngineHours = null
          } else {
            _tmpStartEngineHours = _stmt.getLong(_columnIndexOfStartEngineHours)
          }
          val _tmpEndEngineHours: Long?
          if (_stmt.isNull(_columnIndexOfEndEngineHours)) {
            _tmpEndEngineHours = null
          } else {
            _tmpEndEngineHours = _stmt.getLong(_columnIndexOfEndEngineHours)
          }
          val _tmpCreationDateTime: Long
          _tmpCreationDateTime = _stmt.getLong(_columnIndexOfCreationDateTime)
          val _tmpLastUpdateDateTime: Long
          _tmpLastUpdateDateTime = _stmt.getLong(_columnIndexOfLastUpdateDateTime)
          val _tmpSyncState: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfSyncState).toInt()
          _tmpSyncState = _tmp != 0
          _item = ConnectionSession(_tmpId,_tmpDriverId,_tmpCompanyId,_tmpSourceAppId,_tmpVin,_tmpDistanceInPu,_tmpStartOdometer,_tmpEndOdometer,_tmpStartEngineHours,_tmpEndEngineHours,_tmpCreationDateTime,_tmpLastUpdateDateTime,_tmpSyncState)
          _result.add(_item)
        }
        return@performSuspending _result
      } finally {
        _stmt.close()
      }
    })
  }

  /**
   * Returns the stored sessions whose id appears in names. Ids with no row are skipped. A name
   * listed twice still yields its row once, because IN only tests whether the id is in the list.
   */
  public override suspend fun listByNames(names: List<String>): List<ConnectionSession> {
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("select * from ConnectionSession where id in (")
    // The placeholder count is fixed here from the current size of names. The bind loop below then
    // binds each element, and the two counts must match.
    val _inputSize: Int = names.size
    // Appends one ? per element, separated by commas. For example, three names give id in (?,?,?).
    // With an empty list the SQL becomes id in (), which SQLite accepts, and the query returns no
    // rows. A list larger than SQLite's host-parameter limit makes prepare fail.
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")")
    // The SQL text is built outside the lambda, once per call, because its length depends on the
    // size of names.
    val _sql: String = _stringBuilder.toString()
    return performSuspending(__db, true, false, { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // Binds names in list order to placeholders 1 through n, with _argIndex advancing once per
        // element.
        for (_item: String in names) {
          _stmt.bindText(_argIndex, _item)
          _argIndex++
        }
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfDriverId: Int = getColumnIndexOrThrow(_stmt, "driverId")
        val _columnIndexOfCompanyId: Int = getColumnIndexOrThrow(_stmt, "companyId")
        val _columnIndexOfSourceAppId: Int = getColumnIndexOrThrow(_stmt, "sourceAppId")
        val _columnIndexOfVin: Int = getColumnIndexOrThrow(_stmt, "vin")
        val _columnIndexOfDistanceInPu: Int = getColumnIndexOrThrow(_stmt, "distanceInPu")
        val _columnIndexOfStartOdometer: Int = getColumnIndexOrThrow(_stmt, "startOdometer")
        val _columnIndexOfEndOdometer: Int = getColumnIndexOrThrow(_stmt, "endOdometer")
        val _columnIndexOfStartEngineHours: Int = getColumnIndexOrThrow(_stmt, "startEngineHours")
        val _columnIndexOfEndEngineHours: Int = getColumnIndexOrThrow(_stmt, "endEngineHours")
        val _columnIndexOfCreationDateTime: Int = getColumnIndexOrThrow(_stmt, "creationDateTime")
        val _columnIndexOfLastUpdateDateTime: Int = getColumnIndexOrThrow(_stmt, "lastUpdateDateTime")
        val _columnIndexOfSyncState: Int = getColumnIndexOrThrow(_stmt, "syncState")
        val _result: MutableList<ConnectionSession> = mutableListOf()
        while (_stmt.step()) {
          // Named _item_1 so that it does not clash with the loop variable _item used in the bind
          // loop above.
          val _item_1: ConnectionSession
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpDriverId: Long
          _tmpDriverId = _stmt.getLong(_columnIndexOfDriverId)
          val _tmpCompanyId: Long
          _tmpCompanyId = _stmt.getLong(_columnIndexOfCompanyId)
          val _tmpSourceAppId: String
          _tmpSourceAppId = _stmt.getText(_columnIndexOfSourceAppId)
          val _tmpVin: String
          _tmpVin = _stmt.getText(_columnIndexOfVin)
          val _tmpDistanceInPu: Double
          _tmpDistanceInPu = _stmt.getDouble(_columnIndexOfDistanceInPu)
          val _tmpStartOdometer: Double?
          if (_stmt.isNull(_columnIndexOfStartOdometer)) {
            _tmpStartOdometer = null
          } else {
            _tmpStartOdometer = _stmt.getDouble(_columnIndexOfStartOdometer)
          }
          val _tmpEndOdometer: Double?
          if (_stmt.isNull(_columnIndexOfEndOdometer)) {
            _tmpEndOdometer = null
          } else {
            _tmpEndOdometer = _stmt.getDouble(_columnIndexOfEndOdometer)
          }
          val _tmpStartEngineHours: Long?
          if (_stmt.isNull(_columnIndexOfStartEngineHours)) {
            _tmpStartEngineHours = null
          } else {
            _tmpStartEngineHours = _stmt.getLong(_columnIndexOfStartEngineHours)
          }
          val _tmpEndEngineHours: Long?
          if (_stmt.isNull(_columnIndexOfEndEngineHours)) {
            _tmpEndEngineHours = null
          } else {
            _tmpEndEngineHours = _stmt.getLong(_columnIndexOfEndEngineHours)
          }
          val _tmpCreationDateTime: Long
          _tmpCreationDateTime = _stmt.getLong(_columnIndexOfCreationDateTime)
          val _tmpLastUpdateDateTime: Long
          _tmpLastUpdateDateTime = _stmt.getLong(_columnIndexOfLastUpdateDateTime)
          val _tmpSyncState: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfSyncState).toInt()
          _tmpSyncState = _tmp != 0
          _item_1 = ConnectionSession(_tmpId,_tmpDriverId,_tmpCompanyId,_tmpSourceAppId,_tmpVin,_tmpDistanceInPu,_tmpStartOdometer,_tmpEndOdometer,_tmpStartEngineHours,_tmpEndEngineHours,_tmpCreationDateTime,_tmpLastUpdateDateTime,_tmpSyncState)
          _result.add(_item_1)
        }
        // Rows come back in no defined order. They do not follow the order of names, so callers
        // must match results by id.
        return@performSuspending _result
      } finally {
        _stmt.close()
      }
    })
  }

  /**
   * Uses the same SQL and the same argument mapping as observeShipments, but reads once and
   * returns a plain list instead of a Flow.
   */
  public override suspend fun findShipments(
    driverId: Long,
    companyId: Long,
    lastUpdateDateTime: Long,
    creationDateTime: Long,
  ): List<ConnectionSession> {
    // A row matches when either branch holds, with the placeholders filled in the order given by
    // the binds below.
    val _sql: String =
        "select * from ConnectionSession where companyId = ? and driverId = ? and ((creationDateTime < ? and lastUpdateDateTime > ?) or (creationDateTime >= ? and lastUpdateDateTime < ?))"
    return performSuspending(__db, true, false, { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Same mapping as observeShipments: companyId, then driverId, then creationDateTime,
        // lastUpdateDateTime, lastUpdateDateTime, creationDateTime.
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, companyId)
        _argIndex = 2
        _stmt.bindLong(_argIndex, driverId)
        _argIndex = 3
        _stmt.bindLong(_argIndex, creationDateTime)
        _argIndex = 4
        _stmt.bindLong(_argIndex, lastUpdateDateTime)
        _argIndex = 5
        _stmt.bindLong(_argIndex, lastUpdateDateTime)
        _argIndex = 6
        _stmt.bindLong(_argIndex, creationDateTime)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfDriverId: Int = getColumnIndexOrThrow(_stmt, "driverId")
        val _columnIndexOfCompanyId: Int = getColumnIndexOrThrow(_stmt, "companyId")
        val _columnIndexOfSourceAppId: Int = getColumnIndexOrThrow(_stmt, "sourceAppId")
        val _columnIndexOfVin: Int = getColumnIndexOrThrow(_stmt, "vin")
        val _columnIndexOfDistanceInPu: Int = getColumnIndexOrThrow(_stmt, "distanceInPu")
        val _columnIndexOfStartOdometer: Int = getColumnIndexOrThrow(_stmt, "startOdometer")
        val _columnIndexOfEndOdometer: Int = getColumnIndexOrThrow(_stmt, "endOdometer")
        val _columnIndexOfStartEngineHours: Int = getColumnIndexOrThrow(_stmt, "startEngineHours")
        val _columnIndexOfEndEngineHours: Int = getColumnIndexOrThrow(_stmt, "endEngineHours")
        val _columnIndexOfCreationDateTime: Int = getColumnIndexOrThrow(_stmt, "creationDateTime")
        val _columnIndexOfLastUpdateDateTime: Int = getColumnIndexOrThrow(_stmt, "lastUpdateDateTime")
        val _columnIndexOfSyncState: Int = getColumnIndexOrThrow(_stmt, "syncState")
        // The list is empty when nothing matches. The call returns an empty list rather than null.
        val _result: MutableList<ConnectionSession> = mutableListOf()
        while (_stmt.step()) {
          val _item: ConnectionSession
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpDriverId: Long
          _tmpDriverId = _stmt.getLong(_columnIndexOfDriverId)
          val _tmpCompanyId: Long
          _tmpCompanyId = _stmt.getLong(_columnIndexOfCompanyId)
          val _tmpSourceAppId: String
          _tmpSourceAppId = _stmt.getText(_columnIndexOfSourceAppId)
          val _tmpVin: String
          _tmpVin = _stmt.getText(_columnIndexOfVin)
          val _tmpDistanceInPu: Double
          _tmpDistanceInPu = _stmt.getDouble(_columnIndexOfDistanceInPu)
          val _tmpStartOdometer: Double?
          if (_stmt.isNull(_columnIndexOfStartOdometer)) {
            _tmpStartOdometer = null
          } else {
            _tmpStartOdometer = _stmt.getDouble(_columnIndexOfStartOdometer)
          }
          val _tmpEndOdometer: Double?
          if (_stmt.isNull(_columnIndexOfEndOdometer)) {
            _tmpEndOdometer = null
          } else {
            _tmpEndOdometer = _stmt.getDouble(_columnIndexOfEndOdometer)
          }
          val _tmpStartEngineHours: Long?
          if (_stmt.isNull(_columnIndexOfStartEngineHours)) {
            _tmpStartEngineHours = null
          } else {
            _tmpStartEngineHours = _stmt.getLong(_columnIndexOfStartEngineHours)
          }
          val _tmpEndEngineHours: Long?
          if (_stmt.isNull(_columnIndexOfEndEngineHours)) {
            _tmpEndEngineHours = null
          } else {
            _tmpEndEngineHours = _stmt.getLong(_columnIndexOfEndEngineHours)
          }
          val _tmpCreationDateTime: Long
          _tmpCreationDateTime = _stmt.getLong(_columnIndexOfCreationDateTime)
          val _tmpLastUpdateDateTime: Long
          _tmpLastUpdateDateTime = _stmt.getLong(_columnIndexOfLastUpdateDateTime)
          val _tmpSyncState: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfSyncState).toInt()
          _tmpSyncState = _tmp != 0
          _item = ConnectionSession(_tmpId,_tmpDriverId,_tmpCompanyId,_tmpSourceAppId,_tmpVin,_tmpDistanceInPu,_tmpStartOdometer,_tmpEndOdometer,_tmpStartEngineHours,_tmpEndEngineHours,_tmpCreationDateTime,_tmpLastUpdateDateTime,_tmpSyncState)
          _result.add(_item)
        }
        // Returns all collected rows, in no defined order, because this query has no ORDER BY.
        return@performSuspending _result
      } finally {
        _stmt.close()
      }
    })
  }

  /**
   * Returns the most recently updated session that matches this app id, company, driver and VIN
   * and was created at or before timestamp. Returns null when no row qualifies.
   */
  public override suspend fun findShipment(
    sourceAppId: String,
    driverId: Long,
    companyId: Long,
    vin: String,
    timestamp: Long,
  ): ConnectionSession? {
    // The SQL has no LIMIT, so SQLite sorts every match. Only the first row, the one with the
    // highest lastUpdateDateTime, is read below.
    val _sql: String =
        "select * from ConnectionSession where sourceAppId = ? and companyId = ? and driverId = ? and vin = ? and creationDateTime <= ? order by lastUpdateDateTime DESC"
    return performSuspending(__db, true, false, { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // The binding order follows the SQL: sourceAppId, companyId, driverId, vin, then
        // timestamp.
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, sourceAppId)
        _argIndex = 2
        _stmt.bindLong(_argIndex, companyId)
        _argIndex = 3
        _stmt.bindLong(_argIndex, driverId)
        _argIndex = 4
        _stmt.bindText(_argIndex, vin)
        _argIndex = 5
        // The comparison is <=, so with timestamp 500 a row created at 500 qualifies and a row
        // created at 501 does not.
        _stmt.bindLong(_argIndex, timestamp)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfDriverId: Int = getColumnIndexOrThrow(_stmt, "driverId")
        val _columnIndexOfCompanyId: Int = getColumnIndexOrThrow(_stmt, "companyId")
        val _columnIndexOfSourceAppId: Int = getColumnIndexOrThrow(_stmt, "sourceAppId")
        val _columnIndexOfVin: Int = getColumnIndexOrThrow(_stmt, "vin")
        val _columnIndexOfDistanceInPu: Int = getColumnIndexOrThrow(_stmt, "distanceInPu")
        val _columnIndexOfStartOdometer: Int = getColumnIndexOrThrow(_stmt, "startOdometer")
        val _columnIndexOfEndOdometer: Int = getColumnIndexOrThrow(_stmt, "endOdometer")
        val _columnIndexOfStartEngineHours: Int = getColumnIndexOrThrow(_stmt, "startEngineHours")
        val _columnIndexOfEndEngineHours: Int = getColumnIndexOrThrow(_stmt, "endEngineHours")
        val _columnIndexOfCreationDateTime: Int = getColumnIndexOrThrow(_stmt, "creationDateTime")
        val _columnIndexOfLastUpdateDateTime: Int = getColumnIndexOrThrow(_stmt, "lastUpdateDateTime")
        val _columnIndexOfSyncState: Int = getColumnIndexOrThrow(_stmt, "syncState")
        // step() is called only once, so any further rows are left unread before the statement is
        // closed.
        val _result: ConnectionSession?
        if (_stmt.step()) {
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpDriverId: Long
          _tmpDriverId = _stmt.getLong(_columnIndexOfDriverId)
          val _tmpCompanyId: Long
          _tmpCompanyId = _stmt.getLong(_columnIndexOfCompanyId)
          val _tmpSourceAppId: String
          _tmpSourceAppId = _stmt.getText(_columnIndexOfSourceAppId)
          val _tmpVin: String
          _tmpVin = _stmt.getText(_columnIndexOfVin)
          val _tmpDistanceInPu: Double
          _tmpDistanceInPu = _stmt.getDouble(_columnIndexOfDistanceInPu)
          val _tmpStartOdometer: Double?
          if (_stmt.isNull(_columnIndexOfStartOdometer)) {
            _tmpStartOdometer = null
          } else {
            _tmpStartOdometer = _stmt.getDouble(_columnIndexOfStartOdometer)
          }
          val _tmpEndOdometer: Double?
          if (_stmt.isNull(_columnIndexOfEndOdometer)) {
            _tmpEndOdometer = null
          } else {
            _tmpEndOdometer = _stmt.getDouble(_columnIndexOfEndOdometer)
          }
          val _tmpStartEngineHours: Long?
          if (_stmt.isNull(_columnIndexOfStartEngineHours)) {
            _tmpStartEngineHours = null
          } else {
            _tmpStartEngineHours = _stmt.getLong(_columnIndexOfStartEngineHours)
          }
          val _tmpEndEngineHours: Long?
          if (_stmt.isNull(_columnIndexOfEndEngineHours)) {
            _tmpEndEngineHours = null
          } else {
            _tmpEndEngineHours = _stmt.getLong(_columnIndexOfEndEngineHours)
          }
          val _tmpCreationDateTime: Long
          _tmpCreationDateTime = _stmt.getLong(_columnIndexOfCreationDateTime)
          val _tmpLastUpdateDateTime: Long
          _tmpLastUpdateDateTime = _stmt.getLong(_columnIndexOfLastUpdateDateTime)
          val _tmpSyncState: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfSyncState).toInt()
          _tmpSyncState = _tmp != 0
          _result = ConnectionSession(_tmpId,_tmpDriverId,_tmpCompanyId,_tmpSourceAppId,_tmpVin,_tmpDistanceInPu,_tmpStartOdometer,_tmpEndOdometer,_tmpStartEngineHours,_tmpEndEngineHours,_tmpCreationDateTime,_tmpLastUpdateDateTime,_tmpSyncState)
        } else {
          // Reached when no row matches all five conditions.
          _result = null
        }
        // Returns the single mapped row, or null, as the result of the suspending read.
        return@performSuspending _result
      } finally {
        _stmt.close()
      }
    })
  }

  /**
   * Tells the Room runtime that this class needs no type converters: every field is bound with
   * bindText, bindLong or bindDouble, and the Boolean is converted inline.
   */
  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
