/*
 * Stores and reads VehicleLocationData rows in the VehicleLocationData table of a Room database,
 * as the concrete implementation of VehicleRepositoryBase. Every method runs its work through
 * Room's performBlocking: lookups pass (isReadOnly = true, inTransaction = false) and writes pass
 * (false, true). The two entity adapters are built once in init and reused for the life of the
 * object. saveVehicle uses the insert adapter and updateLocation uses the update adapter, while
 * the other writes prepare their own SQL. createVehicleIfAbsent and updateVehicleOdometer run the
 * base class's own code inside a single blocking write call.
 */
package com.galdanor.eld.repository.room

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performBlocking
import androidx.sqlite.SQLiteStatement

import kotlin.reflect.KClass

import app.eld.model.VehicleLocationData

/**
 * The constructor parameter has the same name as the field below, so init has to assign this.__db
 * explicitly to keep the field from being read before it is set.
 */
@Suppress("UNCHECKED_CAST", "LocalVariableName")
public class VehicleLocationDao_Impl(
  __db: RoomDatabase,
) : VehicleRepositoryBase() {
  /**
   * The database that each method passes to performBlocking, which takes a connection from it for
   * the duration of the block.
   */
  private val __db: RoomDatabase

  /**
   * Bound from all nine properties of the entity. Because the statement is INSERT OR REPLACE, a
   * row that clashes with a table constraint replaces the existing row instead of throwing.
   */
  private val __insertAdapterOfVehicleLocationData: EntityInsertAdapter<VehicleLocationData>

  /**
   * Writes all nine columns of the row whose vin matches the entity's vin. The statement therefore
   * has ten parameters: nine SET values and one WHERE value.
   */
  private val __updateAdapterOfVehicleLocationData: EntityDeleteOrUpdateAdapter<VehicleLocationData>

  init {
    this.__db = __db
    this.__insertAdapterOfVehicleLocationData = object : EntityInsertAdapter<VehicleLocationData>() {
      // Parameters are positional, so the column order in this list must stay in step with the
      // bind indices 1 to 9 below.
      override fun createQuery(): String =
          "INSERT OR REPLACE INTO `VehicleLocationData` (`vin`,`odometer`,`startOdometer`,`lat`,`lng`,`locationDescription`,`metricLocationDescription`,`locationDateTime`,`odometerForLocation`) VALUES (?,?,?,?,?,?,?,?,?)"

      // vin is bound directly because it is non-null. Each nullable property is bound as SQL NULL
      // when it is null, otherwise as its value. For example, an entity with odometer = null and
      // lat = 45.2 binds NULL at 2 and 45.2 at 4.
      override fun bind(statement: SQLiteStatement, entity: VehicleLocationData) {
        statement.bindText(1, entity.vin)
        if (entity.odometer == null) {
          statement.bindNull(2)
        } else {
          statement.bindDouble(2, entity.odometer!!)
        }
        if (entity.startOdometer == null) {
          statement.bindNull(3)
        } else {
          statement.bindDouble(3, entity.startOdometer!!)
        }
        if (entity.lat == null) {
          statement.bindNull(4)
        } else {
          statement.bindDouble(4, entity.lat!!)
        }
        if (entity.lng == null) {
          statement.bindNull(5)
        } else {
          statement.bindDouble(5, entity.lng!!)
        }
        if (entity.locationDescription == null) {
          statement.bindNull(6)
        } else {
          statement.bindText(6, entity.locationDescription!!)
        }
        if (entity.metricLocationDescription == null) {
          statement.bindNull(7)
        } else {
          statement.bindText(7, entity.metricLocationDescription!!)
        }
        if (entity.locationDateTime == null) {
          statement.bindNull(8)
        } else {
          // locationDateTime is a Long, so it is stored as an SQLite integer, unlike the
          // double-valued columns around it.
          statement.bindLong(8, entity.locationDateTime!!)
        }
        if (entity.odometerForLocation == null) {
          statement.bindNull(9)
        } else {
          statement.bindDouble(9, entity.odometerForLocation!!)
        }
      }
    }
    this.__updateAdapterOfVehicleLocationData = object : EntityDeleteOrUpdateAdapter<VehicleLocationData>() {
      // With OR ABORT, a constraint violation stops the statement and undoes its changes, and the
      // error is raised to the caller.
      override fun createQuery(): String =
          "UPDATE OR ABORT `VehicleLocationData` SET `vin` = ?,`odometer` = ?,`startOdometer` = ?,`lat` = ?,`lng` = ?,`locationDescription` = ?,`metricLocationDescription` = ?,`locationDateTime` = ?,`odometerForLocation` = ? WHERE `vin` = ?"

      override fun bind(statement: SQLiteStatement, entity: VehicleLocationData) {
        statement.bindText(1, entity.vin)
        if (entity.odometer == null) {
          statement.bindNull(2)
        } else {
          statement.bindDouble(2, entity.odometer!!)
        }
        if (entity.startOdometer == null) {
          statement.bindNull(3)
        } else {
          statement.bindDouble(3, entity.startOdometer!!)
        }
        if (entity.lat == null) {
          statement.bindNull(4)
        } else {
          statement.bindDouble(4, entity.lat!!)
        }
        if (entity.lng == null) {
          statement.bindNull(5)
        } else {
          statement.bindDouble(5, entity.lng!!)
        }
        if (entity.locationDescription == null) {
          statement.bindNull(6)
        } else {
          statement.bindText(6, entity.locationDescription!!)
        }
        if (entity.metricLocationDescription == null) {
          statement.bindNull(7)
        } else {
          statement.bindText(7, entity.metricLocationDescription!!)
        }
        if (entity.locationDateTime == null) {
          statement.bindNull(8)
        } else {
          statement.bindLong(8, entity.locationDateTime!!)
        }
        if (entity.odometerForLocation == null) {
          statement.bindNull(9)
        } else {
          statement.bindDouble(9, entity.odometerForLocation!!)
        }
        // The WHERE parameter is the same vin that was written at index 1. An update can therefore
        // locate a row by its vin but can never move the row to a different vin.
        statement.bindText(10, entity.vin)
      }
    }
  }

  /**
   * The SQL has no WHERE clause, so both description columns are overwritten in every row of the
   * table, not in one vehicle's row.
   */
  public override fun updateLocationDescription(locationDescription: String,
      metricLocationDescription: String): Unit = performBlocking(__db, false, true) { _connection ->
    val _sql: String = "update VehicleLocationData set locationDescription = ?, metricLocationDescription = ?"
    // use closes the prepared statement even if step throws. A single step is enough to run an
    // UPDATE.
    _connection.prepare(_sql).use { _stmt ->
      var _argIndex: Int = 1
      _stmt.bindText(_argIndex, locationDescription)
      _argIndex = 2
      _stmt.bindText(_argIndex, metricLocationDescription)
      _stmt.step()
    }
  }

  /**
   * Like updateLocationDescription, this has no WHERE clause and touches every row.
   * odometerForLocation = odometer copies each row's current odometer value: a row with odometer
   * 1200.5 ends up with odometerForLocation 1200.5 alongside the new coordinates.
   */
  public override fun updateLocationDetails(
    lat: Double,
    lng: Double,
    locationDateTime: Long,
    locationDescription: String,
    metricLocationDescription: String,
  ): Unit = performBlocking(__db, false, true) { _connection ->
    val _sql: String = "update VehicleLocationData set lat = ?, lng = ?, locationDateTime = ?, odometerForLocation = odometer, locationDescription = ?, metricLocationDescription = ?"
    _connection.prepare(_sql).use { _stmt ->
      var _argIndex: Int = 1
      _stmt.bindDouble(_argIndex, lat)
      _argIndex = 2
      _stmt.bindDouble(_argIndex, lng)
      _argIndex = 3
      _stmt.bindLong(_argIndex, locationDateTime)
      _argIndex = 4
      _stmt.bindText(_argIndex, locationDescription)
      _argIndex = 5
      _stmt.bindText(_argIndex, metricLocationDescription)
      _stmt.step()
    }
  }

  /**
   * If no row has locationData.vin, the UPDATE matches zero rows and nothing changes; no insert
   * happens.
   */
  public override fun updateLocation(locationData: VehicleLocationData): Unit =
      performBlocking(__db, false, true) { _connection ->
    __updateAdapterOfVehicleLocationData.handle(_connection, locationData)
  }

  /**
   * Runs read-only and outside a transaction. Column positions are looked up by name because the
   * query uses select *. getColumnIndexOrThrow fails at once if the table lacks any expected
   * column.
   */
  public override fun getLocationByVin(vin: String): VehicleLocationData? =
      performBlocking(__db, true, false) { _connection ->
    val _sql: String = "select * from VehicleLocationData where vin = ?"
    _connection.prepare(_sql).use { _stmt ->
      var _argIndex: Int = 1
      _stmt.bindText(_argIndex, vin)
      val _columnIndexOfVin: Int = getColumnIndexOrThrow(_stmt, "vin")
      val _columnIndexOfOdometer: Int = getColumnIndexOrThrow(_stmt, "odometer")
      val _columnIndexOfStartOdometer: Int = getColumnIndexOrThrow(_stmt, "startOdometer")
      val _columnIndexOfLat: Int = getColumnIndexOrThrow(_stmt, "lat")
      val _columnIndexOfLng: Int = getColumnIndexOrThrow(_stmt, "lng")
      val _columnIndexOfLocationDescription: Int = getColumnIndexOrThrow(_stmt, "locationDescription")
      val _columnIndexOfMetricLocationDescription: Int = getColumnIndexOrThrow(_stmt, "metricLocationDescription")
      val _columnIndexOfLocationDateTime: Int = getColumnIndexOrThrow(_stmt, "locationDateTime")
      val _columnIndexOfOdometerForLocation: Int = getColumnIndexOrThrow(_stmt, "odometerForLocation")
      val _result: VehicleLocationData?
      if (_stmt.step()) {
        val _tmpVin: String
        // vin is read without a null check, matching the non-null String vin of the entity.
        _tmpVin = _stmt.getText(_columnIndexOfVin)
        val _tmpOdometer: Double?
        if (_stmt.isNull(_columnIndexOfOdometer)) {
          _tmpOdometer = null
        } else {
          _tmpOdometer = _stmt.getDouble(_columnIndexOfOdometer)
        }
        val _tmpStartOdometer: Double?
        if (_stmt.isNull(_columnIndexOfStartOdometer)) {
          _tmpStartOdometer = null
        } else {
          _tmpStartOdometer = _stmt.getDouble(_columnIndexOfStartOdometer)
        }
        val _tmpLat: Double?
        if (_stmt.isNull(_columnIndexOfLat)) {
          _tmpLat = null
        } else {
          _tmpLat = _stmt.getDouble(_columnIndexOfLat)
        }
        val _tmpLng: Double?
        if (_stmt.isNull(_columnIndexOfLng)) {
          _tmpLng = null
        } else {
          _tmpLng = _stmt.getDouble(_columnIndexOfLng)
        }
        val _tmpLocationDescription: String?
        if (_stmt.isNull(_columnIndexOfLocationDescription)) {
          _tmpLocationDescription = null
        } else {
          _tmpLocationDescription = _stmt.getText(_columnIndexOfLocationDescription)
        }
        val _tmpMetricLocationDescription: String?
        if (_stmt.isNull(_columnIndexOfMetricLocationDescription)) {
          _tmpMetricLocationDescription = null
        } else {
          _tmpMetricLocationDescription = _stmt.getText(_columnIndexOfMetricLocationDescription)
        }
        val _tmpLocationDateTime: Long?
        if (_stmt.isNull(_columnIndexOfLocationDateTime)) {
          _tmpLocationDateTime = null
        } else {
          _tmpLocationDateTime = _stmt.getLong(_columnIndexOfLocationDateTime)
        }
        val _tmpOdometerForLocation: Double?
        if (_stmt.isNull(_columnIndexOfOdometerForLocation)) {
          _tmpOdometerForLocation = null
        } else {
          _tmpOdometerForLocation = _stmt.getDouble(_columnIndexOfOdometerForLocation)
        }
        // Arguments are positional and must follow the constructor's parameter order, which is the
        // same order as the columns in the insert adapter.
        _result = VehicleLocationData(_tmpVin,_tmpOdometer,_tmpStartOdometer,_tmpLat,_tmpLng,_tmpLocationDescription,_tmpMetricLocationDescription,_tmpLocationDateTime,_tmpOdometerForLocation)
      } else {
        _result = null
      }
      _result
    }
  }

  // Runs the base implementation inside a write transaction.
  protected override fun createVehicleIfAbsent(vin: String): Unit = performBlocking(__db, false, true) {
      // The block ignores its connection. The base code runs on the calling thread while this call
      // holds the write transaction, so the transaction covers whatever that code does.
      super@VehicleLocationDao_Impl.createVehicleIfAbsent(vin)
  }

  /**
   * Same query and row mapping as getLocationByVin: the first row for vin, or null. It is
   * protected so that only subclasses and the base class reach it.
   */
  protected override fun findVehicle(vin: String): VehicleLocationData? =
      performBlocking(__db, true, false) { _connection ->
    val _sql: String = "select * from VehicleLocationData where vin = ?"
    _connection.prepare(_sql).use { _stmt ->
      var _argIndex: Int = 1
      _stmt.bindText(_argIndex, vin)
      val _columnIndexOfVin: Int = getColumnIndexOrThrow(_stmt, "vin")
      val _columnIndexOfOdometer: Int = getColumnIndexOrThrow(_stmt, "odometer")
      val _columnIndexOfStartOdometer: Int = getColumnIndexOrThrow(_stmt, "startOdometer")
      val _columnIndexOfLat: Int = getColumnIndexOrThrow(_stmt, "lat")
      val _columnIndexOfLng: Int = getColumnIndexOrThrow(_stmt, "lng")
      val _columnIndexOfLocationDescription: Int = getColumnIndexOrThrow(_stmt, "locationDescription")
      val _columnIndexOfMetricLocationDescription: Int = getColumnIndexOrThrow(_stmt, "metricLocationDescription")
      val _columnIndexOfLocationDateTime: Int = getColumnIndexOrThrow(_stmt, "locationDateTime")
      val _columnIndexOfOdometerForLocation: Int = getColumnIndexOrThrow(_stmt, "odometerForLocation")
      val _result: VehicleLocationData?
      if (_stmt.step()) {
        val _tmpVin: String
        _tmpVin = _stmt.getText(_columnIndexOfVin)
        val _tmpOdometer: Double?
        if (_stmt.isNull(_columnIndexOfOdometer)) {
          _tmpOdometer = null
        } else {
          _tmpOdometer = _stmt.getDouble(_columnIndexOfOdometer)
        }
        val _tmpStartOdometer: Double?
        if (_stmt.isNull(_columnIndexOfStartOdometer)) {
          _tmpStartOdometer = null
        } else {
          _tmpStartOdometer = _stmt.getDouble(_columnIndexOfStartOdometer)
        }
        val _tmpLat: Double?
        if (_stmt.isNull(_columnIndexOfLat)) {
          _tmpLat = null
        } else {
          _tmpLat = _stmt.getDouble(_columnIndexOfLat)
        }
        val _tmpLng: Double?
        if (_stmt.isNull(_columnIndexOfLng)) {
          _tmpLng = null
        } else {
          _tmpLng = _stmt.getDouble(_columnIndexOfLng)
        }
        val _tmpLocationDescription: String?
        if (_stmt.isNull(_columnIndexOfLocationDescription)) {
          _tmpLocationDescription = null
        } else {
          _tmpLocationDescription = _stmt.getText(_columnIndexOfLocationDescription)
        }
        val _tmpMetricLocationDescription: String?
        if (_stmt.isNull(_columnIndexOfMetricLocationDescription)) {
          _tmpMetricLocationDescription = null
        } else {
          _tmpMetricLocationDescription = _stmt.getText(_columnIndexOfMetricLocationDescription)
        }
        val _tmpLocationDateTime: Long?
        if (_stmt.isNull(_columnIndexOfLocationDateTime)) {
          _tmpLocationDateTime = null
        } else {
          _tmpLocationDateTime = _stmt.getLong(_columnIndexOfLocationDateTime)
        }
        val _tmpOdometerForLocation: Double?
        if (_stmt.isNull(_columnIndexOfOdometerForLocation)) {
          _tmpOdometerForLocation = null
        } else {
          _tmpOdometerForLocation = _stmt.getDouble(_columnIndexOfOdometerForLocation)
        }
        _result = VehicleLocationData(_tmpVin,_tmpOdometer,_tmpStartOdometer,_tmpLat,_tmpLng,_tmpLocationDescription,_tmpMetricLocationDescription,_tmpLocationDateTime,_tmpOdometerForLocation)
      } else {
        _result = null
      }
      _result
    }
  }

  /**
   * Goes through the INSERT OR REPLACE adapter. Saving an entity whose row conflicts with an
   * existing one replaces that row as a whole, including any columns that are null in the entity.
   */
  protected override fun saveVehicle(locationData: VehicleLocationData): Unit =
      performBlocking(__db, false, true) { _connection ->
    __insertAdapterOfVehicleLocationData.insert(_connection, locationData)
  }

  /**
   * The SQL parameter order differs from this method's parameter order: vin comes first here but
   * is bound last, at index 3. A vin with no row leaves the table unchanged.
   */
  protected override fun saveVehicleReading(
    startOdometer: Double,
    odometer: Double,
    vin: String,
  ): Unit = performBlocking(__db, false, true) { _connection ->
    val _sql: String = "update VehicleLocationData set startOdometer = ?, odometer = ? where vin = ?"
    _connection.prepare(_sql).use { _stmt ->
      var _argIndex: Int = 1
      _stmt.bindDouble(_argIndex, startOdometer)
      _argIndex = 2
      _stmt.bindDouble(_argIndex, odometer)
      _argIndex = 3
      _stmt.bindText(_argIndex, vin)
      _stmt.step()
    }
  }

  // Runs the base implementation inside a write transaction.
  protected override fun updateVehicleOdometer(vin: String, odometer: Double): VehicleLocationData? =
      performBlocking(__db, false, true) {
      // Whatever the base returns, possibly null, passes out of performBlocking unchanged as this
      // method's result.
      super@VehicleLocationDao_Impl.updateVehicleOdometer(vin, odometer)
  }

  /**
   * getMigrations returns an empty list, so this class reports no migration classes.
   */
  public companion object {
    public fun getMigrations(): List<KClass<*>> = listOf()
  }
}
