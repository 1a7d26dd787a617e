/*
 * Implements PridatraDao on a RoomDatabase by running each declared query as SQL on a connection
 * the database hands out. Reads run through performSuspending in read-only mode and map columns,
 * found by name, into PridatraProgram or PridatraCredentialEntity. Writes run in writable
 * transactions, and inserts go through two adapters that hold the INSERT OR REPLACE text and bind
 * entity fields by position. observeTrips wraps the credential query in createFlow so that it
 * re-runs on table changes. insertPrograms wraps the parent's delete-then-write body in one
 * suspending transaction.
 */
package com.galdanor.eld.repository.room

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performInTransactionSuspending
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow
import app.pridatra.model.PridatraCredentialEntity
import app.pridatra.model.PridatraProgram

public class PridatraDao_Impl(
  __db: RoomDatabase,
) : PridatraDao() {
  /**
   * Every connection, transaction and table-change flow below comes from this database.
   */
  private val database: RoomDatabase

  private val credentialInsertionAdapter: EntityInsertAdapter<PridatraCredentialEntity>

  private val programInsertionAdapter: EntityInsertAdapter<PridatraProgram>

  /**
   * Placeholder n takes the nth bound field, so the column list in the INSERT and the bind calls
   * must change together.
   */
  private class CredentialInsertAdapter : EntityInsertAdapter<PridatraCredentialEntity>() {
    override fun createQuery(): String =
        """
        INSERT OR REPLACE INTO `PridatraCredential` (`companyId`,`driverId`,`eldVehicleId`,`credentialId`,`credentialToken`,`expireDateTime`,`resellerId`,`idSuffix`) VALUES (?,?,?,?,?,?,?,?)
        """.trimIndent()

    override fun bind(statement: SQLiteStatement, entity: PridatraCredentialEntity) {
      statement.bindLong(1, entity.companyId)
      statement.bindLong(2, entity.driverId)
      statement.bindLong(3, entity.eldVehicleId)
      statement.bindText(4, entity.credentialId)
      statement.bindText(5, entity.credentialToken)
      statement.bindLong(6, entity.expireDateTime)
      statement.bindText(7, entity.resellerId)
      // idSuffix is the only nullable field, so it alone can be bound as NULL; the other text
      // fields are bound directly.
      val _tmpIdSuffix: String? = entity.idSuffix
      if (_tmpIdSuffix == null) {
        statement.bindNull(8)
      } else {
        statement.bindText(8, _tmpIdSuffix)
      }
    }
  }

  /**
   * Same pattern for programs, with three placeholders: id, name, sortOrder.
   */
  private class ProgramInsertAdapter : EntityInsertAdapter<PridatraProgram>() {
    override fun createQuery(): String = """
        INSERT OR REPLACE INTO `PridatraProgram` (`id`,`name`,`sortOrder`) VALUES (?,?,?)
        """.trimIndent()

    override fun bind(statement: SQLiteStatement, entity: PridatraProgram) {
      statement.bindLong(1, entity.id)
      statement.bindText(2, entity.name)
      // sortOrder is an Int and is widened for the integer bind; listTrips narrows it back with
      // toInt().
      statement.bindLong(3, entity.sortOrder.toLong())
    }
  }

  /**
   * Both adapters are built once per DAO instance, and every later insert reuses them.
   */
  init {
    this.database = __db
    this.credentialInsertionAdapter = CredentialInsertAdapter()
    this.programInsertionAdapter = ProgramInsertAdapter()
  }

  public override suspend
      /**
       * The arguments true, false run the block read-only and outside a transaction;
       * getColumnIndexOrThrow fails at once if a named column is absent.
       */
      fun listTrips(): List<PridatraProgram> = performSuspending(database, true, false) { _connection ->
    val _sql: String = "select * from PridatraProgram"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
      val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
      val _columnIndexOfSortOrder: Int = getColumnIndexOrThrow(_stmt, "sortOrder")
      val _result: MutableList<PridatraProgram> = mutableListOf()
      // step() returns false after the last row, so an empty table yields an empty list rather
      // than null.
      while (_stmt.step()) {
        val _item: PridatraProgram
        val _tmpId: Long
        _tmpId = _stmt.getLong(_columnIndexOfId)
        val _tmpName: String
        _tmpName = _stmt.getText(_columnIndexOfName)
        val _tmpSortOrder: Int
        // toInt() keeps only the low 32 bits, so a stored value outside the Int range would come
        // back changed.
        _tmpSortOrder = _stmt.getLong(_columnIndexOfSortOrder).toInt()
        _item = PridatraProgram(_tmpId,_tmpName,_tmpSortOrder)
        _result.add(_item)
      }
      _result
    } finally {
      // Closing in finally releases the statement even when a lookup or read throws.
      _stmt.close()
    }
  }

  public override fun observeTrips(
    companyId: Long,
    driverId: Long,
    eldVehicleId: Long,
  ): Flow<PridatraCredentialEntity?> {
    val _sql: String =
        "select * from PridatraCredential where companyId = ? and driverId = ? and eldVehicleId = ?"
    // Not a one-shot read: the query runs again each time the PridatraCredential table is
    // written, so observers pick up saves and deletes.
    return createFlow(database, false, arrayOf("PridatraCredential")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      // This block runs again on each re-query. Binding follows placeholder order: 1 companyId, 2
      // driverId, 3 eldVehicleId.
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, companyId)
        _argIndex = 2
        _stmt.bindLong(_argIndex, driverId)
        _argIndex = 3
        _stmt.bindLong(_argIndex, eldVehicleId)
        val _columnIndexOfCompanyId: Int = getColumnIndexOrThrow(_stmt, "companyId")
        val _columnIndexOfDriverId: Int = getColumnIndexOrThrow(_stmt, "driverId")
        val _columnIndexOfEldVehicleId: Int = getColumnIndexOrThrow(_stmt, "eldVehicleId")
        val _columnIndexOfCredentialId: Int = getColumnIndexOrThrow(_stmt, "credentialId")
        val _columnIndexOfCredentialToken: Int = getColumnIndexOrThrow(_stmt, "credentialToken")
        val _columnIndexOfExpireDateTime: Int = getColumnIndexOrThrow(_stmt, "expireDateTime")
        val _columnIndexOfResellerId: Int = getColumnIndexOrThrow(_stmt, "resellerId")
        val _columnIndexOfIdSuffix: Int = getColumnIndexOrThrow(_stmt, "idSuffix")
        val _result: PridatraCredentialEntity?
        if (_stmt.step()) {
          val _tmpCompanyId: Long
          _tmpCompanyId = _stmt.getLong(_columnIndexOfCompanyId)
          val _tmpDriverId: Long
          _tmpDriverId = _stmt.getLong(_columnIndexOfDriverId)
          val _tmpEldVehicleId: Long
          _tmpEldVehicleId = _stmt.getLong(_columnIndexOfEldVehicleId)
          val _tmpCredentialId: String
          _tmpCredentialId = _stmt.getText(_columnIndexOfCredentialId)
          val _tmpCredentialToken: String
          _tmpCredentialToken = _stmt.getText(_columnIndexOfCredentialToken)
          val _tmpExpireDateTime: Long
          _tmpExpireDateTime = _stmt.getLong(_columnIndexOfExpireDateTime)
          val _tmpResellerId: String
          _tmpResellerId = _stmt.getText(_columnIndexOfResellerId)
          val _tmpIdSuffix: String?
          if (_stmt.isNull(_columnIndexOfIdSuffix)) {
            _tmpIdSuffix = null
          } else {
            _tmpIdSuffix = _stmt.getText(_columnIndexOfIdSuffix)
          }
          _result = PridatraCredentialEntity(_tmpCompanyId,_tmpDriverId,_tmpEldVehicleId,_tmpCredentialId,_tmpCredentialToken,_tmpExpireDateTime,_tmpResellerId,_tmpIdSuffix)
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun findTrip(
    companyId: Long,
    driverId: Long,
    eldVehicleId: Long,
  ): PridatraCredentialEntity? {
    val _sql: String =
        "select * from PridatraCredential where companyId = ? and driverId = ? and eldVehicleId = ?"
    // This is a one-shot form of the observeTrips query, with the same binding and mapping. It
    // runs once, read-only and outside a transaction, and returns null when step() finds no row.
    return performSuspending(database, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, companyId)
        _argIndex = 2
        _stmt.bindLong(_argIndex, driverId)
        _argIndex = 3
        _stmt.bindLong(_argIndex, eldVehicleId)
        val _columnIndexOfCompanyId: Int = getColumnIndexOrThrow(_stmt, "companyId")
        val _columnIndexOfDriverId: Int = getColumnIndexOrThrow(_stmt, "driverId")
        val _columnIndexOfEldVehicleId: Int = getColumnIndexOrThrow(_stmt, "eldVehicleId")
        val _columnIndexOfCredentialId: Int = getColumnIndexOrThrow(_stmt, "credentialId")
        val _columnIndexOfCredentialToken: Int = getColumnIndexOrThrow(_stmt, "credentialToken")
        val _columnIndexOfExpireDateTime: Int = getColumnIndexOrThrow(_stmt, "expireDateTime")
        val _columnIndexOfResellerId: Int = getColumnIndexOrThrow(_stmt, "resellerId")
        val _columnIndexOfIdSuffix: Int = getColumnIndexOrThrow(_stmt, "idSuffix")
        val _result: PridatraCredentialEntity?
        if (_stmt.step()) {
          val _tmpCompanyId: Long
          _tmpCompanyId = _stmt.getLong(_columnIndexOfCompanyId)
          val _tmpDriverId: Long
          _tmpDriverId = _stmt.getLong(_columnIndexOfDriverId)
          val _tmpEldVehicleId: Long
          _tmpEldVehicleId = _stmt.getLong(_columnIndexOfEldVehicleId)
          val _tmpCredentialId: String
          _tmpCredentialId = _stmt.getText(_columnIndexOfCredentialId)
          val _tmpCredentialToken: String
          _tmpCredentialToken = _stmt.getText(_columnIndexOfCredentialToken)
          val _tmpExpireDateTime: Long
          _tmpExpireDateTime = _stmt.getLong(_columnIndexOfExpireDateTime)
          val _tmpResellerId: String
          _tmpResellerId = _stmt.getText(_columnIndexOfResellerId)
          val _tmpIdSuffix: String?
          if (_stmt.isNull(_columnIndexOfIdSuffix)) {
            _tmpIdSuffix = null
          } else {
            _tmpIdSuffix = _stmt.getText(_columnIndexOfIdSuffix)
          }
          _result = PridatraCredentialEntity(_tmpCompanyId,_tmpDriverId,_tmpEldVehicleId,_tmpCredentialId,_tmpCredentialToken,_tmpExpireDateTime,_tmpResellerId,_tmpIdSuffix)
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun deleteTrip(
    companyId: Long,
    driverId: Long,
    eldVehicleId: Long,
  ): Unit = performSuspending(database, false, true) { _connection ->
    val _sql: String =
        "delete from PridatraCredential where companyId = ? and driverId = ? and eldVehicleId = ?"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      var _argIndex: Int = 1
      _stmt.bindLong(_argIndex, companyId)
      _argIndex = 2
      _stmt.bindLong(_argIndex, driverId)
      _argIndex = 3
      _stmt.bindLong(_argIndex, eldVehicleId)
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  /**
   * With no WHERE clause, every program row is removed; insertPrograms calls this before
   * writePrograms.
   */
  protected override suspend fun deletePrograms(): Unit =
      performSuspending(database, false, true) { _connection ->
    val _sql: String = "delete from PridatraProgram"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  /**
   * The adapter binds the entity and runs its INSERT OR REPLACE inside a writable transaction.
   */
  public override suspend fun saveTrip(entity: PridatraCredentialEntity): Unit =
      performSuspending(database, false, true) { _connection ->
      credentialInsertionAdapter.insert(_connection, entity)
  }

  /**
   * The adapter binds and runs its statement once per list element on this connection; an empty
   * list inserts nothing.
   */
  protected override suspend fun writePrograms(fuelCard: List<PridatraProgram>): Unit =
      performSuspending(database, false, true) { _connection ->
      programInsertionAdapter.insert(_connection, fuelCard)
  }

  /**
   * One transaction spans the parent body, so the delete and the write commit together; if
   * writePrograms throws, the cleared rows are rolled back with it.
   */
  public override suspend fun insertPrograms(programs: List<PridatraProgram>): Unit =
      performInTransactionSuspending(database) {
      // Qualified super runs the abstract class's body; calling insertPrograms plainly would
      // re-enter this override and recurse without end.
      super@PridatraDao_Impl.insertPrograms(programs)
  }

  public companion object {
    /**
     * Returns an empty list, so this DAO contributes no migration classes.
     */
    public fun getMigrations(): List<KClass<*>> = emptyList()
  }
}
