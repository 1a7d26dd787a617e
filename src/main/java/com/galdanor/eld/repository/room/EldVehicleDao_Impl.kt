/*
 * Implements EldVehicleDao on a RoomDatabase. Statement adapters write EldVehicleEntity values to
 * the 13 columns of the EldVehicle table, and the query methods turn rows back into EldVehicle
 * values with their photo and transponders attached. A read runs the vehicle query and collects
 * relation keys from every row. It then fills those keys through fillPhotoMap and
 * fillTransponderMap on the same connection, rewinds, and builds the result. The public write
 * methods wrap the parent class's implementation in a transaction, while each protected method
 * runs a single adapter call or SQL statement.
 */
package com.galdanor.eld.repository.room

import androidx.collection.ArrayMap
import androidx.collection.LongSparseArray
import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.appendPlaceholders
import androidx.room.util.getColumnIndex
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performBlocking
import androidx.room.util.performInTransactionSuspending
import androidx.room.util.performSuspending
import androidx.room.util.recursiveFetchLongSparseArray
import androidx.room.util.recursiveFetchArrayMap
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import com.galdanor.eld.repository.entity.pridatra.PridatraSubscriptionStatus
import app.converter.RepositoryTypeConverter
import app.pridatra.model.PridatraEldVehicleInfo
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow
import app.eld.model.EldPhoto
import eld.vehicle.EldVehicle
import eld.vehicle.EldVehicleEntity
import eld.vehicle.EldVehicleTransponder
import eld.vehicle.Transponder

@Suppress("ktlint")
class EldVehicleDao_Impl(private val db: RoomDatabase) : EldVehicleDao() {
  /**
   * The one converter instance used by both vehicle adapters and both read paths for the
   * subscription status columns. getRequiredConverters returns an empty list because this instance
   * is created here.
   */
  internal val converters = RepositoryTypeConverter()

  /**
   * Writes all 13 EldVehicle columns. With INSERT OR REPLACE, a row that conflicts on a unique
   * constraint is replaced rather than causing a failure.
   */
  private val insertionAdapterOfEldVehicle: EntityInsertAdapter<EldVehicleEntity> = object :
      EntityInsertAdapter<EldVehicleEntity>() {
    protected override fun createQuery(): String = "INSERT OR REPLACE INTO `EldVehicle` (`id`,`companyId`,`fleetManagerProvidedCmvNumber`,`vin`,`isUsingCvor`,`licensePlateNumber`,`licensePlateJurisdiction`,`photoUuid`,`dw_isDataRequired`,`dw_hasPendingBypassRequest`,`dw_subscriptionStatusInPridatra`,`dw_subscriptionStatusFM`,`dw_maxProgramVersion`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)"

    // Binds parameters in the column order of the INSERT, indexed from 1. Nullable Kotlin fields
    // get bindNull, and the embedded pridatraInfo fields fill the dw_ columns 9 through 13.
    protected override fun bind(statement: SQLiteStatement, entity: EldVehicleEntity) {
      statement.bindLong(1, entity.id)
      statement.bindLong(2, entity.companyId)
      val _tmpFleetManagerProvidedCmvNumber: String? = entity.fleetManagerProvidedCmvNumber
      if (_tmpFleetManagerProvidedCmvNumber == null) {
        statement.bindNull(3)
      } else {
        statement.bindText(3, _tmpFleetManagerProvidedCmvNumber)
      }
      statement.bindText(4, entity.vin)
      // Booleans are stored as 1 or 0. The read paths treat any non-zero value as true, so a
      // stored 2 also reads back as true.
      val _tmp: Int = if (entity.isUsingCvor) 1 else 0
      statement.bindLong(5, _tmp.toLong())
      val _tmpLicensePlateNumber: String? = entity.licensePlateNumber
      if (_tmpLicensePlateNumber == null) {
        statement.bindNull(6)
      } else {
        statement.bindText(6, _tmpLicensePlateNumber)
      }
      // The jurisdiction is stored as a nullable integer, so a missing jurisdiction is NULL rather
      // than 0.
      val _tmpLicensePlateJurisdiction: Long? = entity.licensePlateJurisdiction
      if (_tmpLicensePlateJurisdiction == null) {
        statement.bindNull(7)
      } else {
        statement.bindLong(7, _tmpLicensePlateJurisdiction)
      }
      val _tmpPhotoUuid: String? = entity.photoUuid
      if (_tmpPhotoUuid == null) {
        statement.bindNull(8)
      } else {
        statement.bindText(8, _tmpPhotoUuid)
      }
      val _pridatraInfo: PridatraEldVehicleInfo = entity.pridatraInfo
      val _tmp_1: Int = if (_pridatraInfo.isDataRequired) 1 else 0
      statement.bindLong(9, _tmp_1.toLong())
      val _tmp_2: Int = if (_pridatraInfo.hasPendingBypassRequest) 1 else 0
      statement.bindLong(10, _tmp_2.toLong())
      // Both subscription statuses are always written as text through the converter. On read,
      // parsePridatraSubscriptionStatus must accept whatever pridatraStatusToString produces.
      val _tmp_3: String =
          converters.pridatraStatusToString(_pridatraInfo.subscriptionStatusInPridatra)!!
      statement.bindText(11, _tmp_3)
      val _tmp_4: String =
          converters.pridatraStatusToString(_pridatraInfo.subscriptionStatusFM)!!
      statement.bindText(12, _tmp_4)
      // Null means no maximum program version is known, and the read paths turn a NULL back into
      // null.
      val _tmpMaxProgramVersion: Long? = _pridatraInfo.maxProgramVersion
      if (_tmpMaxProgramVersion == null) {
        statement.bindNull(13)
      } else {
        statement.bindLong(13, _tmpMaxProgramVersion)
      }
    }
  }

  private val insertionAdapterOfEldVehicleTransponder: EntityInsertAdapter<EldVehicleTransponder> =
      EldVehicleTransponderInsertAdapter()

  private val insertionAdapterOfPhoto: EntityInsertAdapter<EldPhoto> = PhotoInsertAdapter()

  private val insertionAdapterOfTransponder: EntityInsertAdapter<Transponder> = TransponderInsertAdapter()

  /**
   * Used only by deleteEldVehicle.
   */
  private val deletionAdapterOfEldVehicle: EntityDeleteOrUpdateAdapter<EldVehicleEntity> = EldVehicleDeleteAdapter()

  /**
   * UPDATE OR ABORT fails the statement on a constraint conflict instead of replacing the row.
   * When no row has the entity's id, nothing changes.
   */
  private val updateAdapterOfEldVehicle: EntityDeleteOrUpdateAdapter<EldVehicleEntity> = object : EntityDeleteOrUpdateAdapter<EldVehicleEntity>() {
    protected override fun createQuery(): String = "UPDATE OR ABORT `EldVehicle` SET `id` = ?,`companyId` = ?,`fleetManagerProvidedCmvNumber` = ?,`vin` = ?,`isUsingCvor` = ?,`licensePlateNumber` = ?,`licensePlateJurisdiction` = ?,`photoUuid` = ?,`dw_isDataRequired` = ?,`dw_hasPendingBypassRequest` = ?,`dw_subscriptionStatusInPridatra` = ?,`dw_subscriptionStatusFM` = ?,`dw_maxProgramVersion` = ? WHERE `id` = ?"

    // Binds the same 13 values as the insert adapter in the same order, plus the WHERE id as
    // parameter 14.
    protected override fun bind(statement: SQLiteStatement, entity: EldVehicleEntity) {
      statement.bindLong(1, entity.id)
      statement.bindLong(2, entity.companyId)
      val _tmpFleetManagerProvidedCmvNumber: String? = entity.fleetManagerProvidedCmvNumber
      if (_tmpFleetManagerProvidedCmvNumber == null) {
        statement.bindNull(3)
      } else {
        statement.bindText(3, _tmpFleetManagerProvidedCmvNumber)
      }
      statement.bindText(4, entity.vin)
      val _tmp: Int = if (entity.isUsingCvor) 1 else 0
      statement.bindLong(5, _tmp.toLong())
      val _tmpLicensePlateNumber: String? = entity.licensePlateNumber
      if (_tmpLicensePlateNumber == null) {
        statement.bindNull(6)
      } else {
        statement.bindText(6, _tmpLicensePlateNumber)
      }
      val _tmpLicensePlateJurisdiction: Long? = entity.licensePlateJurisdiction
      if (_tmpLicensePlateJurisdiction == null) {
        statement.bindNull(7)
      } else {
        statement.bindLong(7, _tmpLicensePlateJurisdiction)
      }
      val _tmpPhotoUuid: String? = entity.photoUuid
      if (_tmpPhotoUuid == null) {
        statement.bindNull(8)
      } else {
        statement.bindText(8, _tmpPhotoUuid)
      }
      val _pridatraInfo: PridatraEldVehicleInfo = entity.pridatraInfo
      val _tmp_1: Int = if (_pridatraInfo.isDataRequired) 1 else 0
      statement.bindLong(9, _tmp_1.toLong())
      val _tmp_2: Int = if (_pridatraInfo.hasPendingBypassRequest) 1 else 0
      statement.bindLong(10, _tmp_2.toLong())
      val _tmp_3: String =
          converters.pridatraStatusToString(_pridatraInfo.subscriptionStatusInPridatra)!!
      statement.bindText(11, _tmp_3)
      val _tmp_4: String =
          converters.pridatraStatusToString(_pridatraInfo.subscriptionStatusFM)!!
      statement.bindText(12, _tmp_4)
      val _tmpMaxProgramVersion: Long? = _pridatraInfo.maxProgramVersion
      if (_tmpMaxProgramVersion == null) {
        statement.bindNull(13)
      } else {
        statement.bindLong(13, _tmpMaxProgramVersion)
      }
      // The id is bound both in SET and in WHERE, so this adapter can never move a row to a
      // different id. Changing an id needs a delete followed by an insert.
      statement.bindLong(14, entity.id)
    }
  }

  /**
   * Used by the blocking updateTransponder, which returns the count of affected rows.
   */
  private val updateAdapterOfTransponder: EntityDeleteOrUpdateAdapter<Transponder> = TransponderUpdateAdapter()

  // Loads the photos for the uuid keys of the map; large maps are processed in chunks.
  private fun fillPhotoMap(_connection: SQLiteConnection, _tmpMap: ArrayMap<String, EldPhoto?>) {
    // The keys are photo uuids collected by a read method, with null placeholder values. After the
    // call, uuids that match a Photo row map to an EldPhoto, and all others stay null.
    val _keySet: Set<String> = _tmpMap.keys
    // With no photo uuids among the vehicle rows, there is nothing to query, and an empty IN list
    // is never built.
    if (_keySet.isEmpty()) {
      return
    }
    // Above 999 keys, recursiveFetchArrayMap splits the map into smaller maps and calls this
    // method again on each. A single IN list therefore never gets more than 999 placeholders,
    // while results still land in the caller's map.
    if (_tmpMap.size > 999) {
      recursiveFetchArrayMap(_tmpMap, false) { _tmpInnerMap ->
        this@EldVehicleDao_Impl.fillPhotoMap(_connection, _tmpInnerMap)
      }
      return
    }
    // One placeholder per key. For example, three uuids give "IN (?,?,?)", and they are bound in
    // key-set iteration order starting at index 1.
    val _sql: String = buildString {
      append("SELECT `uuid`,`_dateTime`,`link` FROM `Photo` WHERE `uuid` IN (")
      appendPlaceholders(this, _keySet.size)
      append(")")
    }
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    var _argIndex: Int = 1
    for (_item: String in _keySet) {
      _stmt.bindText(_argIndex, _item)
      _argIndex++
    }
    try {
      // If the result has no uuid column, the method returns early and leaves every value null,
      // but the finally block still closes the statement.
      val _itemKeyIndex: Int = getColumnIndex(_stmt, "uuid")
      if (_itemKeyIndex == -1) {
        return
      }
      while (_stmt.step()) {
        val _tmpKey: String = _stmt.getText(_itemKeyIndex)
        // Only uuids already in the map are written. The query never adds new entries, so the
        // caller's key set stays exactly the one it built.
        if (_tmpMap.containsKey(_tmpKey)) {
          val _tmpUuid: String
          _tmpUuid = _stmt.getText(0)
          val _tmp_date_time: Long
          _tmp_date_time = _stmt.getLong(1)
          val _tmpLink: String
          _tmpLink = _stmt.getText(2)
          val _tmpValue: EldPhoto?
          _tmpValue = EldPhoto(_tmpUuid, _tmp_date_time, _tmpLink)
          _tmpMap.put(_tmpKey, _tmpValue)
        }
      }
    } finally {
      _stmt.close()
    }
  }

  // Adds the linked transponders to the list of each vehicle id key; large maps are processed in chunks.
  private fun fillTransponderMap(_connection: SQLiteConnection,
      _tmpMap: LongSparseArray<MutableList<Transponder>>) {
    // Each key is a vehicle id whose value is a list created empty by the read method. Vehicles
    // without junction rows keep their empty list, so a lookup never gives null for a collected
    // id.
    if (_tmpMap.isEmpty()) {
      return
    }
    // Chunks large maps the same way as fillPhotoMap. Each chunk appends its transponders to the
    // list objects held by the caller's map.
    if (_tmpMap.size() > 999) {
      recursiveFetchLongSparseArray(_tmpMap, true) { _tmpInnerMap ->
        this@EldVehicleDao_Impl.fillTransponderMap(_connection, _tmpInnerMap)
      }
      return
    }
    val _sql: String = buildString {
      // The junction's eldVehicleId is selected as column 3 so each joined row can be routed to
      // its vehicle's list. There is no ORDER BY, so list order follows whatever order SQLite
      // returns.
      append("SELECT `Transponder`.`id` AS `id`,`Transponder`.`name` AS `name`,`Transponder`.`sortOrder` AS `sortOrder`,_junction.`eldVehicleId` FROM `EldVehicleTransponder` AS _junction INNER JOIN `Transponder` ON (_junction.`transponderId` = `Transponder`.`id`) WHERE _junction.`eldVehicleId` IN (")
      val _inputSize: Int = _tmpMap.size()
      appendPlaceholders(this, _inputSize)
      append(")")
    }
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    val _size: Int = _tmpMap.size()
    var _argIndex: Int = 1
    // LongSparseArray keys are read by position, from 0 to size-1, and bound as parameters 1 to
    // size.
    for (_i: Int in 0 until _size) {
      val _item: Long = _tmpMap.keyAt(_i)
      _stmt.bindLong(_argIndex, _item)
      _argIndex++
    }
    try {
      while (_stmt.step()) {
        val _tmpKey: Long = _stmt.getLong(3)
        val _tmpIndex: MutableList<Transponder>? = _tmpMap.get(_tmpKey)
        // A row whose vehicle id is not a key is skipped. A transponder linked to several
        // collected vehicles is added to each of their lists as a separate object.
        if (_tmpIndex != null) {
          val _item_1: Transponder
          val _tmpId: Long
          _tmpId = _stmt.getLong(0)
          val _tmpName: String
          _tmpName = _stmt.getText(1)
          val _tmpSortOrder: Int
          // The stored sortOrder is narrowed to Int, so values outside the Int range wrap. For
          // example, 4294967297 becomes 1.
          _tmpSortOrder = _stmt.getLong(2).toInt()
          _item_1 = Transponder(_tmpId, _tmpName, _tmpSortOrder)
          _tmpIndex.add(_item_1)
        }
      }
    } finally {
      _stmt.close()
    }
  }

  /**
   * Emits the vehicle that matches companyId and vin, or null. The query runs again whenever any
   * of the four listed tables changes, so photo and transponder edits also cause a new emission.
   */
  public override fun observeCertificates(companyId: Long, vin: String): Flow<EldVehicle?> {
    val _sql: String = "select * from EldVehicle where companyId = ? and vin = ?"
    // The second argument makes each run happen in a transaction, so the relation queries see the
    // same data as the vehicle query.
    return createFlow(db, true, arrayOf("Photo", "EldVehicleTransponder", "Transponder",
        "EldVehicle")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // companyId goes to parameter 1 and vin to parameter 2, matching the order of the ? marks
        // in the SQL.
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, companyId)
        _argIndex = 2
        _stmt.bindText(_argIndex, vin)
        // getColumnIndexOrThrow fails the run if the select * result lacks a column, for example
        // after a schema change that renamed it.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfCompanyId: Int = getColumnIndexOrThrow(_stmt, "companyId")
        val _columnIndexOfFleetManagerProvidedCmvNumber: Int = getColumnIndexOrThrow(_stmt,
            "fleetManagerProvidedCmvNumber")
        val _columnIndexOfVin: Int = getColumnIndexOrThrow(_stmt, "vin")
        val _columnIndexOfIsUsingCvor: Int = getColumnIndexOrThrow(_stmt, "isUsingCvor")
        val _columnIndexOfLicensePlateNumber: Int = getColumnIndexOrThrow(_stmt, "licensePlateNumber")
        val _columnIndexOfLicensePlateJurisdiction: Int = getColumnIndexOrThrow(_stmt, "licensePlateJurisdiction")
        val _columnIndexOfPhotoUuid: Int = getColumnIndexOrThrow(_stmt, "photoUuid")
        val _columnIndexOfIsDataRequired: Int = getColumnIndexOrThrow(_stmt, "dw_isDataRequired")
        val _columnIndexOfHasPendingBypassRequest: Int = getColumnIndexOrThrow(_stmt,
            "dw_hasPendingBypassRequest")
        val _columnIndexOfSubscriptionStatusInPridatra: Int = getColumnIndexOrThrow(_stmt,
            "dw_subscriptionStatusInPridatra")
        val _columnIndexOfSubscriptionStatusFM: Int = getColumnIndexOrThrow(_stmt, "dw_subscriptionStatusFM")
        val _columnIndexOfMaxProgramVersion: Int = getColumnIndexOrThrow(_stmt, "dw_maxProgramVersion")
        val _collectionphoto: ArrayMap<String, EldPhoto?> = ArrayMap<String, EldPhoto?>()
        val _collectiontransponders: LongSparseArray<MutableList<Transponder>> = LongSparseArray<MutableList<Transponder>>()
        // First pass collects the relation keys, the second one builds the result.
        while (_stmt.step()) {
          val _tmpKey: String?
          if (_stmt.isNull(_columnIndexOfPhotoUuid)) {
            _tmpKey = null
          } else {
            _tmpKey = _stmt.getText(_columnIndexOfPhotoUuid)
          }
          if (_tmpKey != null) {
            _collectionphoto.put(_tmpKey, null)
          }
          val _tmpKey_1: Long
          _tmpKey_1 = _stmt.getLong(_columnIndexOfId)
          // If the query matches several rows with the same id, they share one list, which avoids
          // duplicate transponders from separate lists.
          if (!_collectiontransponders.containsKey(_tmpKey_1)) {
            _collectiontransponders.put(_tmpKey_1, mutableListOf())
          }
        }
        // reset rewinds the statement but keeps its bindings, so the next step rereads the first
        // matching row. The relation maps must be filled before that row is built.
        _stmt.reset()
        fillPhotoMap(_connection, _collectionphoto)
        fillTransponderMap(_connection, _collectiontransponders)
        val _result: EldVehicle?
        if (_stmt.step()) {
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpCompanyId: Long
          _tmpCompanyId = _stmt.getLong(_columnIndexOfCompanyId)
          val _tmpFleetManagerProvidedCmvNumber: String?
          if (_stmt.isNull(_columnIndexOfFleetManagerProvidedCmvNumber)) {
            _tmpFleetManagerProvidedCmvNumber = null
          } else {
            _tmpFleetManagerProvidedCmvNumber =
                _stmt.getText(_columnIndexOfFleetManagerProvidedCmvNumber)
          }
          val _tmpVin: String
          _tmpVin = _stmt.getText(_columnIndexOfVin)
          val _tmpIsUsingCvor: Boolean
          val _tmp: Int
          // The stored integer is narrowed to Int before the non-zero test.
          _tmp = _stmt.getLong(_columnIndexOfIsUsingCvor).toInt()
          _tmpIsUsingCvor = _tmp != 0
          val _tmpLicensePlateNumber: String?
          if (_stmt.isNull(_columnIndexOfLicensePlateNumber)) {
            _tmpLicensePlateNumber = null
          } else {
            _tmpLicensePlateNumber = _stmt.getText(_columnIndexOfLicensePlateNumber)
          }
          val _tmpLicensePlateJurisdiction: Long?
          if (_stmt.isNull(_columnIndexOfLicensePlateJurisdiction)) {
            _tmpLicensePlateJurisdiction = null
          } else {
            _tmpLicensePlateJurisdiction = _stmt.getLong(_columnIndexOfLicensePlateJurisdiction)
          }
          val _tmpPhotoUuid: String?
          if (_stmt.isNull(_columnIndexOfPhotoUuid)) {
            _tmpPhotoUuid = null
          } else {
            _tmpPhotoUuid = _stmt.getText(_columnIndexOfPhotoUuid)
          }
          val _tmp_1: Boolean
          val _tmp_2: Int
          _tmp_2 = _stmt.getLong(_columnIndexOfIsDataRequired).toInt()
          _tmp_1 = _tmp_2 != 0
          val _tmp_3: Boolean
          val _tmp_4: Int
          _tmp_4 = _stmt.getLong(_columnIndexOfHasPendingBypassRequest).toInt()
          _tmp_3 = _tmp_4 != 0
          val _tmpSubscriptionStatusInPridatra: PridatraSubscriptionStatus
          val _tmp_5: String
          _tmp_5 = _stmt.getText(_columnIndexOfSubscriptionStatusInPridatra)
          _tmpSubscriptionStatusInPridatra =
              converters.parsePridatraSubscriptionStatus(_tmp_5)!!
          val _tmpSubscriptionStatusFM: PridatraSubscriptionStatus
          val _tmp_6: String
          _tmp_6 = _stmt.getText(_columnIndexOfSubscriptionStatusFM)
          _tmpSubscriptionStatusFM = converters.parsePridatraSubscriptionStatus(_tmp_6)!!
          val _tmpMaxProgramVersion: Long?
          if (_stmt.isNull(_columnIndexOfMaxProgramVersion)) {
            _tmpMaxProgramVersion = null
          } else {
            _tmpMaxProgramVersion = _stmt.getLong(_columnIndexOfMaxProgramVersion)
          }
          val _pridatraInfo: PridatraEldVehicleInfo = PridatraEldVehicleInfo(_tmp_1, _tmp_3,
              _tmpSubscriptionStatusInPridatra, _tmpSubscriptionStatusFM, _tmpMaxProgramVersion)
          val _photo: EldPhoto?
          _photo = if (_tmpPhotoUuid != null) {
            _collectionphoto.get(_tmpPhotoUuid)
          } else {
            null
          }
          val _transponders: MutableList<Transponder>?
          val _tmpKey_2: Long
          _tmpKey_2 = _stmt.getLong(_columnIndexOfId)
          _transponders = _collectiontransponders.get(_tmpKey_2)
          // The first pass put a list for every id it saw, so this only fails if the second pass
          // reads an id the first pass did not collect.
          if (_transponders == null) {
            error("Required value was null.")
          }
          val _tmp_7: EldVehicle
          // The arguments follow the constructor's positional order. _tmp_1 is isDataRequired and
          // _tmp_3 is hasPendingBypassRequest, both wrapped in _pridatraInfo.
          _tmp_7 = EldVehicle(_tmpId, _tmpCompanyId, _tmpFleetManagerProvidedCmvNumber, _tmpVin,
              _tmpIsUsingCvor, _tmpLicensePlateNumber, _tmpLicensePlateJurisdiction, _tmpPhotoUuid,
              _pridatraInfo, _photo, _transponders)
          _result = _tmp_7
        } else {
          _result = null
        }
        // Returns from the lambda with null or a vehicle, and the finally block then closes the
        // statement.
        return@createFlow _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * A one-shot version of observeCertificates with the same two-pass read, row mapping and null
   * result when nothing matches. It does not react to later table changes.
   */
  public override suspend fun findCertificate(companyId: Long, vin: String): EldVehicle? {
    val _sql: String = "select * from EldVehicle where companyId = ? and vin = ?"
    // The read-only flag and the transaction flag are both true. The photo and transponder queries
    // therefore run on this connection inside the same transaction as the vehicle query.
    return performSuspending(db, true, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, companyId)
        _argIndex = 2
        _stmt.bindText(_argIndex, vin)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfCompanyId: Int = getColumnIndexOrThrow(_stmt, "companyId")
        val _columnIndexOfFleetManagerProvidedCmvNumber: Int = getColumnIndexOrThrow(_stmt,
            "fleetManagerProvidedCmvNumber")
        val _columnIndexOfVin: Int = getColumnIndexOrThrow(_stmt, "vin")
        val _columnIndexOfIsUsingCvor: Int = getColumnIndexOrThrow(_stmt, "isUsingCvor")
        val _columnIndexOfLicensePlateNumber: Int = getColumnIndexOrThrow(_stmt, "licensePlateNumber")
        val _columnIndexOfLicensePlateJurisdiction: Int = getColumnIndexOrThrow(_stmt, "licensePlateJurisdiction")
        val _columnIndexOfPhotoUuid: Int = getColumnIndexOrThrow(_stmt, "photoUuid")
        val _columnIndexOfIsDataRequired: Int = getColumnIndexOrThrow(_stmt, "dw_isDataRequired")
        val _columnIndexOfHasPendingBypassRequest: Int = getColumnIndexOrThrow(_stmt,
            "dw_hasPendingBypassRequest")
        val _columnIndexOfSubscriptionStatusInPridatra: Int = getColumnIndexOrThrow(_stmt,
            "dw_subscriptionStatusInPridatra")
        val _columnIndexOfSubscriptionStatusFM: Int = getColumnIndexOrThrow(_stmt, "dw_subscriptionStatusFM")
        val _columnIndexOfMaxProgramVersion: Int = getColumnIndexOrThrow(_stmt, "dw_maxProgramVersion")
        // Filled in the first pass with every photo uuid and vehicle id among the matching rows,
        // before any result is built.
        val _collectionphoto: ArrayMap<String, EldPhoto?> = ArrayMap<String, EldPhoto?>()
        val _collectiontransponders: LongSparseArray<MutableList<Transponder>> = LongSparseArray<MutableList<Transponder>>()
        // First pass collects the relation keys, the second one builds the result.
        while (_stmt.step()) {
          val _tmpKey: String?
          if (_stmt.isNull(_columnIndexOfPhotoUuid)) {
            _tmpKey = null
          } else {
            _tmpKey = _stmt.getText(_columnIndexOfPhotoUuid)
          }
          if (_tmpKey != null) {
            _collectionphoto.put(_tmpKey, null)
          }
          val _tmpKey_1: Long
          _tmpKey_1 = _stmt.getLong(_columnIndexOfId)
          if (!_collectiontransponders.containsKey(_tmpKey_1)) {
            _collectiontransponders.put(_tmpKey_1, mutableListOf())
          }
        }
        // Without this reset, the statement would already be past its last row and the step below
        // would return false, which would make the result null.
        _stmt.reset()
        fillPhotoMap(_connection, _collectionphoto)
        fillTransponderMap(_connection, _collectiontransponders)
        val _result: EldVehicle?
        if (_stmt.step()) {
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpCompanyId: Long
          _tmpCompanyId = _stmt.getLong(_columnIndexOfCompanyId)
          val _tmpFleetManagerProvidedCmvNumber: String?
          if (_stmt.isNull(_columnIndexOfFleetManagerProvidedCmvNumber)) {
            _tmpFleetManagerProvidedCmvNumber = null
          } else {
            _tmpFleetManagerProvidedCmvNumber =
                _stmt.getText(_columnIndexOfFleetManagerProvidedCmvNumber)
          }
          val _tmpVin: String
          _tmpVin = _stmt.getText(_columnIndexOfVin)
          val _tmpIsUsingCvor: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsUsingCvor).toInt()
          _tmpIsUsingCvor = _tmp != 0
          val _tmpLicensePlateNumber: String?
          if (_stmt.isNull(_columnIndexOfLicensePlateNumber)) {
            _tmpLicensePlateNumber = null
          } else {
            _tmpLicensePlateNumber = _stmt.getText(_columnIndexOfLicensePlateNumber)
          }
          val _tmpLicensePlateJurisdiction: Long?
          if (_stmt.isNull(_columnIndexOfLicensePlateJurisdiction)) {
            _tmpLicensePlateJurisdiction = null
          } else {
            _tmpLicensePlateJurisdiction = _stmt.getLong(_columnIndexOfLicensePlateJurisdiction)
          }
          val _tmpPhotoUuid: String?
          if (_stmt.isNull(_columnIndexOfPhotoUuid)) {
            _tmpPhotoUuid = null
          } else {
            _tmpPhotoUuid = _stmt.getText(_columnIndexOfPhotoUuid)
          }
          val _tmp_1: Boolean
          val _tmp_2: Int
          _tmp_2 = _stmt.getLong(_columnIndexOfIsDataRequired).toInt()
          _tmp_1 = _tmp_2 != 0
          val _tmp_3: Boolean
          val _tmp_4: Int
          _tmp_4 = _stmt.getLong(_columnIndexOfHasPendingBypassRequest).toInt()
          _tmp_3 = _tmp_4 != 0
          val _tmpSubscriptionStatusInPridatra: PridatraSubscriptionStatus
          val _tmp_5: String
          _tmp_5 = _stmt.getText(_columnIndexOfSubscriptionStatusInPridatra)
          _tmpSubscriptionStatusInPridatra =
              converters.parsePridatraSubscriptionStatus(_tmp_5)!!
          val _tmpSubscriptionStatusFM: PridatraSubscriptionStatus
          val _tmp_6: String
          _tmp_6 = _stmt.getText(_columnIndexOfSubscriptionStatusFM)
          _tmpSubscriptionStatusFM = converters.parsePridatraSubscriptionStatus(_tmp_6)!!
          val _tmpMaxProgramVersion: Long?
          if (_stmt.isNull(_columnIndexOfMaxProgramVersion)) {
            _tmpMaxProgramVersion = null
          } else {
            _tmpMaxProgramVersion = _stmt.getLong(_columnIndexOfMaxProgramVersion)
          }
          val _pridatraInfo: PridatraEldVehicleInfo = PridatraEldVehicleInfo(_tmp_1, _tmp_3,
              _tmpSubscriptionStatusInPridatra, _tmpSubscriptionStatusFM, _tmpMaxProgramVersion)
          val _photo: EldPhoto?
          _photo = if (_tmpPhotoUuid != null) {
            _collectionphoto.get(_tmpPhotoUuid)
          } else {
            null
          }
          val _transponders: MutableList<Transponder>?
          val _tmpKey_2: Long
          _tmpKey_2 = _stmt.getLong(_columnIndexOfId)
          _transponders = _collectiontransponders.get(_tmpKey_2)
          // This can only fail if the vehicle id was not collected in the first pass.
          if (_transponders == null) {
            error("Required value was null.")
          }
          val _tmp_7: EldVehicle
          _tmp_7 = EldVehicle(_tmpId, _tmpCompanyId, _tmpFleetManagerProvidedCmvNumber, _tmpVin,
              _tmpIsUsingCvor, _tmpLicensePlateNumber, _tmpLicensePlateJurisdiction, _tmpPhotoUuid,
              _pridatraInfo, _photo, _transponders)
          _result = _tmp_7
        } else {
          _result = null
        }
        return@performSuspending _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Returns every Transponder row with no filter or ordering, or an empty list when the table is
   * empty.
   */
  public override suspend fun listCertificates(): List<Transponder> {
    val _sql: String = "select * from transponder"
    // A read-only call outside a transaction, because it is a single query with no relations to
    // keep in step.
    return performSuspending(db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfSortOrder: Int = getColumnIndexOrThrow(_stmt, "sortOrder")
        val _result: MutableList<Transponder> = mutableListOf()
        while (_stmt.step()) {
          val _item: Transponder
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpSortOrder: Int
          _tmpSortOrder = _stmt.getLong(_columnIndexOfSortOrder).toInt()
          _item = Transponder(_tmpId, _tmpName, _tmpSortOrder)
          _result.add(_item)
        }
        return@performSuspending _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Runs the parent implementation inside one transaction, so every write it makes through this
   * DAO commits together or rolls back if it throws.
   */
  public override suspend fun insertEldVehicle(eldVehicle: EldVehicle) {
    performInTransactionSuspending(db) {
      super.insertEldVehicle(eldVehicle)
    }
  }

  /**
   * The parent class's removal runs in one transaction, so a failure part way through leaves no
   * partial deletion behind.
   */
  public override suspend fun removeEldVehicle(eldVehicle: EldVehicle) {
    performInTransactionSuspending(db) {
      super.removeEldVehicle(eldVehicle)
    }
  }

  /**
   * Every transponder write made by the parent class commits as a whole or not at all.
   */
  public override suspend fun insertTransponders(transponders: List<Transponder>) {
    performInTransactionSuspending(db) {
      super.insertTransponders(transponders)
    }
  }

  /**
   * Writes a single vehicle row through the INSERT OR REPLACE adapter. The false and true flags
   * mark the call as a write inside a transaction.
   */
  protected override suspend fun insertVehicleRecord(vehicle: EldVehicleEntity) {
    performSuspending(db, false, true) { _connection ->
      this@EldVehicleDao_Impl.insertionAdapterOfEldVehicle.insert(_connection, vehicle)
    }
  }

  /**
   * The adapter inserts each element of the list in turn. An empty list runs no statements.
   */
  protected override suspend fun insertEldVehicleTransponders(list: List<EldVehicleTransponder>) {
    performSuspending(db, false, true) { _connection ->
      this@EldVehicleDao_Impl.insertionAdapterOfEldVehicleTransponder.insert(_connection, list)
    }
  }

  /**
   * Stores one photo through its adapter. The parent class decides when this runs in relation to
   * the vehicle's photoUuid.
   */
  protected override suspend fun insertPhoto(photo: EldPhoto) : Unit {
    performSuspending(db, false, true) { _connection ->
      this@EldVehicleDao_Impl.insertionAdapterOfPhoto.insert(_connection, photo)
    }
  }

  protected override suspend fun insertTransponder(transponder: Transponder): Unit {
    performSuspending(db, false, true) { _connection ->
      this@EldVehicleDao_Impl.insertionAdapterOfTransponder.insert(_connection, transponder)
    }
  }

  /**
   * Deletes through the deletion adapter, which picks the row from fields of the entity.
   */
  protected override suspend fun deleteEldVehicle(eldVehicleEntity: EldVehicleEntity) {
    performSuspending(db, false, true) { _connection ->
      this@EldVehicleDao_Impl.deletionAdapterOfEldVehicle.handle(_connection, eldVehicleEntity)
    }
  }

  /**
   * The affected-row count from handle is discarded, so a missing id goes unnoticed by the caller.
   */
  protected override suspend fun updateEldVehicle(vehicle: EldVehicleEntity) {
    performSuspending(db, false, true) { _connection ->
      this@EldVehicleDao_Impl.updateAdapterOfEldVehicle.handle(_connection, vehicle)
    }
  }

  /**
   * Not a suspend function, so it blocks the calling thread until the update finishes. It returns
   * the number of rows that handle reports as changed, which is 0 when no transponder matched.
   */
  protected override fun updateTransponder(transponder: Transponder): Int {
    val _result: Int = performBlocking(db, false, true) { _connection ->
      this@EldVehicleDao_Impl.updateAdapterOfTransponder.handle(_connection, transponder)
    }
    return _result
  }

  /**
   * Removes every junction row for the vehicle. It affects neither the Transponder rows nor the
   * vehicle itself, and an id with no links changes nothing.
   */
  protected override suspend fun deleteTransponderLinks(eldVehicleId: Long) {
    val _sql: String = "delete from EldVehicleTransponder where eldVehicleId = ?"
    return performSuspending(db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, eldVehicleId)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Despite its name, this deletes the Photo row whose uuid matches. No vehicle row is touched, so
   * any photoUuid pointing at the removed uuid stays in place.
   */
  protected override suspend fun deleteEldVehicleByName(photoUuid: String) {
    val _sql: String = "delete from Photo where uuid = ?"
    return performSuspending(db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, photoUuid)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Deletes every transponder whose id is not in the given list, so the list acts as the set of
   * ids to keep. For example, with rows 1, 2 and 3 and the list [2], rows 1 and 3 are removed.
   */
  protected override suspend fun deleteTransponders(transponders: List<Long>) {
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("delete from transponder where id not in (")
    val _inputSize: Int = transponders.size
    // One placeholder per listed id, with no chunking, so the number of ids is bounded by SQLite's
    // limit on bound parameters.
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")")
    val _sql: String = _stringBuilder.toString()
    return performSuspending(db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // Ids are bound in list order starting at 1. A duplicate id simply appears twice in the
        // NOT IN list.
        for (_item: Long in transponders) {
          _stmt.bindLong(_argIndex, _item)
          _argIndex++
        }
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public companion object {
    /**
     * Empty, because the only converter this class uses is created in the class itself.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
