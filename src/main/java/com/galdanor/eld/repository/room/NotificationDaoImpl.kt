/*
 * Reads and writes two notification tables through Room: CommonNotificationEntity rows keyed by
 * id, and DrivingSwitchedNotificationEntity rows matched by driver, company and timestamp. The
 * init block builds one insert adapter and one delete adapter per table, and every DAO method runs
 * one of them, or a hand-bound query, on a connection from the shared database. Writes run as
 * coroutines or as RxJava Completables. Reads return a single newest row, or a Flow or Observable
 * that re-runs its query whenever its table changes. The type column passes through
 * RepositoryTypeConverter in both directions.
 */
package com.galdanor.eld.repository.room

import androidx.room.util.getColumnIndexOrThrow
import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.RxRoom
import androidx.room.coroutines.createFlow
import androidx.room.util.performSuspending
import app.converter.RepositoryTypeConverter
import com.galdanor.eld.repository.entity.notification.CommonNotificationType
import androidx.sqlite.SQLiteStatement
import io.reactivex.Completable
import io.reactivex.Observable
import kotlinx.coroutines.flow.Flow
import notification.entity.CommonNotificationEntity
import notification.entity.NotificationEntity

@Suppress("UNCHECKED_CAST", "LocalVariableName")
internal class NotificationDaoImpl(
  __db: RoomDatabase,
) : RoomMigrationBase() {
  /**
   * The database that every adapter and query runs against; init assigns it from the constructor
   * parameter of the same name.
   */
  private val __db: RoomDatabase

  /**
   * Turns CommonNotificationType into stored text and back; a null result in either direction
   * makes the following !! throw.
   */
  private val __converters: RepositoryTypeConverter = RepositoryTypeConverter()

  private val __commonNotificationEntity_Adapter:
      EntityInsertAdapter<CommonNotificationEntity>

  private val __drivingSwitchedNotificationEntity_Adapter:
      EntityInsertAdapter<NotificationEntity>

  private val __commonNotificationEntity_DeletionAdapter:
      EntityDeleteOrUpdateAdapter<CommonNotificationEntity>

  private val __drivingSwitchedNotificationEntity_DeletionAdapter:
      EntityDeleteOrUpdateAdapter<NotificationEntity>

  init {
    this.__db = __db
    this.__commonNotificationEntity_Adapter = object : EntityInsertAdapter<CommonNotificationEntity>() {
      // nullif(?, 0) binds an id of 0 as NULL so the database assigns a new id. Any other id
      // replaces the row with that id, so id 0 inserts a fresh row and id 7 overwrites row 7.
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `CommonNotificationEntity` (`id`,`type`,`driverId`,`companyId`,`_datetime`) VALUES (nullif(?, 0),?,?,?,?)"

      // Bind positions must follow the column order in createQuery, so reordering one requires
      // reordering the other.
      protected override fun bind(statement: SQLiteStatement, entity: CommonNotificationEntity) {
        statement.bindLong(1, entity.id)
        statement.bindText(2, __converters.notificationTypeToString(entity.type)!!)
        statement.bindLong(3, entity.driverId)
        statement.bindLong(4, entity.companyId)
        statement.bindLong(5, entity.dateTime)
      }
    }
    this.__drivingSwitchedNotificationEntity_Adapter = object : EntityInsertAdapter<NotificationEntity>() {
      // INSERT OR REPLACE overwrites a conflicting row instead of failing, so saving the same
      // notification twice does not raise an error.
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `DrivingSwitchedNotificationEntity` (`driverId`,`companyId`,`_datetime`,`logId`) VALUES (?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: NotificationEntity) {
        statement.bindLong(1, entity.driverId)
        statement.bindLong(2, entity.companyId)
        statement.bindLong(3, entity.dateTime)
        statement.bindLong(4, entity.logId)
      }
    }
    this.__commonNotificationEntity_DeletionAdapter = object : EntityDeleteOrUpdateAdapter<CommonNotificationEntity>() {
      protected override fun createQuery(): String =
          "DELETE FROM `CommonNotificationEntity` WHERE `id` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: CommonNotificationEntity) {
        statement.bindLong(1, entity.id)
      }
    }
    this.__drivingSwitchedNotificationEntity_DeletionAdapter = object : EntityDeleteOrUpdateAdapter<NotificationEntity>() {
      // Rows are matched on driver, company and timestamp but not on logId, so every row sharing
      // those three values is deleted.
      protected override fun createQuery(): String =
          "DELETE FROM `DrivingSwitchedNotificationEntity` WHERE `driverId` = ? AND `companyId` = ? AND `_datetime` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: NotificationEntity) {
        statement.bindLong(1, entity.driverId)
        statement.bindLong(2, entity.companyId)
        statement.bindLong(3, entity.dateTime)
      }
    }
  }

  /**
   * Creates or overwrites the row through the insert-or-replace adapter. The flags request a
   * writable connection inside a transaction.
   */
  public override suspend fun updateNotification(entity: CommonNotificationEntity): Unit = performSuspending(__db, false, true) { _connection ->
    __commonNotificationEntity_Adapter.insert(_connection, entity)
  }

  public override suspend fun findNotification(
    type: CommonNotificationType,
    driverId: Long,
    companyId: Long,
  ): CommonNotificationEntity? {
    // Only the newest matching row is returned, because results are sorted by _datetime descending
    // and limited to one.
    val _sql: String =
        "select * from CommonNotificationEntity where type = ? and driverId = ? and companyId = ? order by _datetime DESC limit 1"
    // Runs on a read-only connection with no transaction.
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // The type must be bound as the same converter text that the insert stored, otherwise no
        // row matches.
        _stmt.bindText(1, __converters.notificationTypeToString(type)!!)
        _stmt.bindLong(2, driverId)
        _stmt.bindLong(3, companyId)
        // Columns are looked up by name in the select * result, and a missing column throws
        // instead of reading the wrong index.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
        val _columnIndexOfDriverId: Int = getColumnIndexOrThrow(_stmt, "driverId")
        val _columnIndexOfCompanyId: Int = getColumnIndexOrThrow(_stmt, "companyId")
        val _columnIndexOfDateTime: Int = getColumnIndexOrThrow(_stmt, "_datetime")
        val _result: CommonNotificationEntity?
        if (_stmt.step()) {
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpType: CommonNotificationType
          val _tmp: String
          _tmp = _stmt.getText(_columnIndexOfType)
          // If the converter cannot turn the stored text into a type and returns null, !! throws.
          _tmpType = __converters.parseCommonNotificationType(_tmp)!!
          val _tmpDriverId: Long
          _tmpDriverId = _stmt.getLong(_columnIndexOfDriverId)
          val _tmpCompanyId: Long
          _tmpCompanyId = _stmt.getLong(_columnIndexOfCompanyId)
          val _tmpDateTime: Long
          _tmpDateTime = _stmt.getLong(_columnIndexOfDateTime)
          _result = CommonNotificationEntity(_tmpId,_tmpType,_tmpDriverId,_tmpCompanyId,_tmpDateTime)
        } else {
          _result = null
        }
        _result
      } finally {
        // Closing in finally releases the statement even when binding or parsing throws.
        _stmt.close()
      }
    }
  }

  public override fun observeNotifications(driverId: Long, companyId: Long):
      Flow<List<CommonNotificationEntity>> {
    val _sql: String =
        "select * from CommonNotificationEntity where driverId = ? and companyId = ? order by _datetime DESC"
    // The Flow re-runs this query and emits a fresh list each time CommonNotificationEntity
    // changes. Rows come newest first.
    return createFlow(__db, false, arrayOf("CommonNotificationEntity")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, driverId)
        _argIndex = 2
        _stmt.bindLong(_argIndex, companyId)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
        val _columnIndexOfDriverId: Int = getColumnIndexOrThrow(_stmt, "driverId")
        val _columnIndexOfCompanyId: Int = getColumnIndexOrThrow(_stmt, "companyId")
        val _columnIndexOfDateTime: Int = getColumnIndexOrThrow(_stmt, "_datetime")
        // An empty list, not null, is emitted when nothing matches.
        val _result: MutableList<CommonNotificationEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: CommonNotificationEntity
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpType: CommonNotificationType
          val _tmp: String
          _tmp = _stmt.getText(_columnIndexOfType)
          _tmpType = __converters.parseCommonNotificationType(_tmp)!!
          val _tmpDriverId: Long
          _tmpDriverId = _stmt.getLong(_columnIndexOfDriverId)
          val _tmpCompanyId: Long
          _tmpCompanyId = _stmt.getLong(_columnIndexOfCompanyId)
          val _tmpDateTime: Long
          _tmpDateTime = _stmt.getLong(_columnIndexOfDateTime)
          _item = CommonNotificationEntity(_tmpId,_tmpType,_tmpDriverId,_tmpCompanyId,_tmpDateTime)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun listNotifications(driverId: Long, companyId: Long):
      Observable<List<NotificationEntity>> {
    val _sql: String =
        "select * from DrivingSwitchedNotificationEntity where driverId = ? and companyId = ? order by _datetime DESC"
    // Same pattern as observeNotifications, but for DrivingSwitchedNotificationEntity and returned
    // as an RxJava Observable.
    return RxRoom.createObservable(__db, false, arrayOf("DrivingSwitchedNotificationEntity")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, driverId)
        _argIndex = 2
        _stmt.bindLong(_argIndex, companyId)
        val _columnIndexOfDriverId: Int = getColumnIndexOrThrow(_stmt, "driverId")
        val _columnIndexOfCompanyId: Int = getColumnIndexOrThrow(_stmt, "companyId")
        val _columnIndexOfDateTime: Int = getColumnIndexOrThrow(_stmt, "_datetime")
        val _columnIndexOfLogId: Int = getColumnIndexOrThrow(_stmt, "logId")
        val _result: MutableList<NotificationEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: NotificationEntity
          val _tmpDriverId: Long
          _tmpDriverId = _stmt.getLong(_columnIndexOfDriverId)
          val _tmpCompanyId: Long
          _tmpCompanyId = _stmt.getLong(_columnIndexOfCompanyId)
          val _tmpDateTime: Long
          _tmpDateTime = _stmt.getLong(_columnIndexOfDateTime)
          val _tmpLogId: Long
          _tmpLogId = _stmt.getLong(_columnIndexOfLogId)
          // The constructor arguments follow the order driverId, companyId, dateTime, logId.
          _item = NotificationEntity(_tmpDriverId,_tmpCompanyId,_tmpDateTime,_tmpLogId)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Deletes by id alone, so the entity's other fields are ignored. The returned Completable does
   * the work once subscribed.
   */
  public override fun clearNotification(notificationEntity: CommonNotificationEntity):
      Completable = RxRoom.createCompletable(__db, false, true) { _connection ->
    __commonNotificationEntity_DeletionAdapter.handle(_connection, notificationEntity)
  }

  /**
   * Inserts through the insert-or-replace adapter inside a writable transaction.
   */
  public override fun saveNotification(notificationEntity: NotificationEntity): Completable =
      RxRoom.createCompletable(__db, false, true) { _connection ->
    __drivingSwitchedNotificationEntity_Adapter.insert(_connection, notificationEntity)
  }

  /**
   * Suspending counterpart of the delete by driver, company and timestamp; it removes every row
   * that matches those three values.
   */
  public override suspend fun deleteNotification(entity: NotificationEntity): Unit =
      performSuspending(__db, false, true) { _connection ->
    __drivingSwitchedNotificationEntity_DeletionAdapter.handle(_connection, entity)
  }

  public companion object {
    /**
     * Returns an empty list because no auto-migration specs are declared.
     */
    public fun getAutoMigrationSpecs(): List<kotlin.reflect.KClass<*>> = emptyList()
  }
}
