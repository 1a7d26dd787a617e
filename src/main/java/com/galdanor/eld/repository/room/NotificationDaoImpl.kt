package com.galdanor.eld.repository.room

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.RxRoom
import androidx.room.coroutines.FlowUtil
import androidx.room.util.l_2
import androidx.room.util.performSuspending
import app.converter.RepositoryTypeConverter
import com.galdanor.eld.repository.entity.notification.CommonNotificationType
import f0.d_2
import k5.a_2
import k5.n_2
import kotlinx.coroutines.flow.Flow
import notification.entity.CommonNotificationEntity
import notification.entity.NotificationEntity

@Suppress("UNCHECKED_CAST", "LocalVariableName")
internal class NotificationDaoImpl(
  __db: RoomDatabase,
) : NotificationDao() {
  private val __db: RoomDatabase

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
    // INSERT OR REPLACE with nullif(?, 0): an id of 0 binds as NULL so SQLite assigns a fresh
    // rowid, while a nonzero id overwrites that row.
    this.__commonNotificationEntity_Adapter = object : EntityInsertAdapter<CommonNotificationEntity>() {
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `CommonNotificationEntity` (`id`,`type`,`driverId`,`companyId`,`_datetime`) VALUES (nullif(?, 0),?,?,?,?)"

      protected override fun bind(statement: d_2, entity: CommonNotificationEntity) {
        statement.f(1, entity.id)
        // The type goes through the same converter that findNotification uses for its filter, so
        // stored and queried strings match.
        statement.R(2, __converters.notificationTypeToString(entity.type))
        statement.f(3, entity.driverId)
        statement.f(4, entity.companyId)
        statement.f(5, entity.dateTime)
      }
    }
    // This table has no id column; REPLACE only deduplicates if the table's key covers these
    // columns, so repeated saves may add rows otherwise.
    this.__drivingSwitchedNotificationEntity_Adapter = object : EntityInsertAdapter<NotificationEntity>() {
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `DrivingSwitchedNotificationEntity` (`driverId`,`companyId`,`_datetime`,`logId`) VALUES (?,?,?,?)"

      protected override fun bind(statement: d_2, entity: NotificationEntity) {
        statement.f(1, entity.driverId)
        statement.f(2, entity.companyId)
        statement.f(3, entity.dateTime)
        statement.f(4, entity.logId)
      }
    }
    this.__commonNotificationEntity_DeletionAdapter = object : EntityDeleteOrUpdateAdapter<CommonNotificationEntity>() {
      protected override fun createQuery(): String =
          "DELETE FROM `CommonNotificationEntity` WHERE `id` = ?"

      protected override fun bind(statement: d_2, entity: CommonNotificationEntity) {
        statement.f(1, entity.id)
      }
    }
    // Deletion matches driverId, companyId and _datetime, ignoring logId, so every row sharing
    // those three values is removed together.
    this.__drivingSwitchedNotificationEntity_DeletionAdapter = object : EntityDeleteOrUpdateAdapter<NotificationEntity>() {
      protected override fun createQuery(): String =
          "DELETE FROM `DrivingSwitchedNotificationEntity` WHERE `driverId` = ? AND `companyId` = ? AND `_datetime` = ?"

      protected override fun bind(statement: d_2, entity: NotificationEntity) {
        statement.f(1, entity.driverId)
        statement.f(2, entity.companyId)
        statement.f(3, entity.dateTime)
      }
    }
  }

  /**
   * Despite its name this inserts or replaces; with id 0 it creates a new notification instead of
   * updating one.
   */
  public override suspend fun updateNotification(entity: CommonNotificationEntity): Unit = performSuspending(__db, false, true) { _connection ->
    __commonNotificationEntity_Adapter.d(_connection, entity)
  }

  /**
   * Returns only the newest row by _datetime for that type, driver and company, or null when none
   * exists.
   */
  public override suspend fun findNotification(
    type: CommonNotificationType,
    driverId: Long,
    companyId: Long,
  ): CommonNotificationEntity? {
    val _sql: String =
        "select * from CommonNotificationEntity where type = ? and driverId = ? and companyId = ? order by _datetime DESC limit 1"
    // Runs as a read inside the database's suspending executor; the statement is closed in finally
    // even if mapping throws.
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: d_2 = _connection.O0(_sql)
      try {
        _stmt.R(1, __converters.notificationTypeToString(type))
        _stmt.f(2, driverId)
        _stmt.f(3, companyId)
        // Column positions are looked up by name because select * gives no fixed order.
        val _columnIndexOfId: Int = l_2.d(_stmt, "id")
        val _columnIndexOfType: Int = l_2.d(_stmt, "type")
        val _columnIndexOfDriverId: Int = l_2.d(_stmt, "driverId")
        val _columnIndexOfCompanyId: Int = l_2.d(_stmt, "companyId")
        val _columnIndexOfDateTime: Int = l_2.d(_stmt, "_datetime")
        val _result: CommonNotificationEntity?
        if (_stmt.G0()) {
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpType: CommonNotificationType
          val _tmp: String
          _tmp = _stmt.j0(_columnIndexOfType)
          // A stored type string that no longer maps to an enum value makes this throw and fails
          // the whole query.
          _tmpType = __converters.parseCommonNotificationType(_tmp)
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
        _stmt.close()
      }
    }
  }

  /**
   * The flow re-runs the query whenever CommonNotificationEntity changes, emitting the full list
   * newest first; an empty list means none.
   */
  public override fun observeNotifications(driverId: Long, companyId: Long):
      Flow<List<CommonNotificationEntity>> {
    val _sql: String =
        "select * from CommonNotificationEntity where driverId = ? and companyId = ? order by _datetime DESC"
    return FlowUtil.a(__db, false, arrayOf("CommonNotificationEntity")) { _connection ->
      val _stmt: d_2 = _connection.O0(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.f(_argIndex, driverId)
        _argIndex = 2
        _stmt.f(_argIndex, companyId)
        val _columnIndexOfId: Int = l_2.d(_stmt, "id")
        val _columnIndexOfType: Int = l_2.d(_stmt, "type")
        val _columnIndexOfDriverId: Int = l_2.d(_stmt, "driverId")
        val _columnIndexOfCompanyId: Int = l_2.d(_stmt, "companyId")
        val _columnIndexOfDateTime: Int = l_2.d(_stmt, "_datetime")
        val _result: MutableList<CommonNotificationEntity> = mutableListOf()
        while (_stmt.G0()) {
          val _item: CommonNotificationEntity
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpType: CommonNotificationType
          val _tmp: String
          _tmp = _stmt.j0(_columnIndexOfType)
          _tmpType = __converters.parseCommonNotificationType(_tmp)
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

  /**
   * The Rx stream re-queries on each change to DrivingSwitchedNotificationEntity, newest first.
   */
  public override fun listNotifications(driverId: Long, companyId: Long):
      n_2<List<NotificationEntity>> {
    val _sql: String =
        "select * from DrivingSwitchedNotificationEntity where driverId = ? and companyId = ? order by _datetime DESC"
    return RxRoom.c(__db, false, arrayOf("DrivingSwitchedNotificationEntity")) { _connection ->
      val _stmt: d_2 = _connection.O0(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.f(_argIndex, driverId)
        _argIndex = 2
        _stmt.f(_argIndex, companyId)
        val _columnIndexOfDriverId: Int = l_2.d(_stmt, "driverId")
        val _columnIndexOfCompanyId: Int = l_2.d(_stmt, "companyId")
        val _columnIndexOfDateTime: Int = l_2.d(_stmt, "_datetime")
        val _columnIndexOfLogId: Int = l_2.d(_stmt, "logId")
        val _result: MutableList<NotificationEntity> = mutableListOf()
        while (_stmt.G0()) {
          val _item: NotificationEntity
          val _tmpDriverId: Long
          _tmpDriverId = _stmt.getLong(_columnIndexOfDriverId)
          val _tmpCompanyId: Long
          _tmpCompanyId = _stmt.getLong(_columnIndexOfCompanyId)
          val _tmpDateTime: Long
          _tmpDateTime = _stmt.getLong(_columnIndexOfDateTime)
          val _tmpLogId: Long
          _tmpLogId = _stmt.getLong(_columnIndexOfLogId)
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
   * Deletes by id alone; an entity whose id matches no row completes without error.
   */
  public override fun clearNotification(notificationEntity: CommonNotificationEntity):
      a_2 = RxRoom.createCompletable(__db, false, true) { _connection ->
    __commonNotificationEntity_DeletionAdapter.handle(_connection, notificationEntity)
  }

  /**
   * Completes after the insert or replace is written; nothing happens until the Completable is
   * subscribed.
   */
  public override fun saveNotification(notificationEntity: NotificationEntity): a_2 =
      RxRoom.createCompletable(__db, false, true) { _connection ->
    __drivingSwitchedNotificationEntity_Adapter.d(_connection, notificationEntity)
  }

  /**
   * Same key rule as the deletion adapter: rows differing only in logId are removed together.
   */
  public override suspend fun deleteNotification(entity: NotificationEntity): Unit =
      performSuspending(__db, false, true) { _connection ->
    __drivingSwitchedNotificationEntity_DeletionAdapter.handle(_connection, entity)
  }

  public companion object {
    public fun getAutoMigrationSpecs(): List<d6.b_2<*>> = emptyList()
  }
}
