/*
 * Stores and reads edit suggestions on Room: DriverEldBatch rows go into the EditSuggestion table,
 * their EventEdition items into EventEdition, and Log rows can be loaded together with the Event
 * and EditSuggestion rows they point to. Each write goes through performBlocking and each read
 * through performSuspending. In both, the lambda receives a connection and prepares a SQLite
 * statement, binds it, steps it and closes it in a finally block. One RepositoryTypeConverter
 * instance is shared by the EventEdition insert adapter and every reader, and it maps enum-like
 * columns to Kotlin values and back. findLinkedRecords is the most involved path: it scans the Log
 * rows once to collect foreign keys into maps, fills those maps through loadEventsByUuids and
 * loadEditSuggestionsById, and then scans the rows again to attach the loaded objects to each
 * Log2.
 */
package com.galdanor.eld.repository.room

import androidx.collection.ArrayMap
import androidx.collection.LongSparseArray
import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.appendPlaceholders
import androidx.room.util.getColumnIndex
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performBlocking
import androidx.room.util.performInTransactionSuspending
import androidx.room.util.performSuspending
import androidx.room.util.recursiveFetchArrayMap
import androidx.room.util.recursiveFetchLongSparseArray
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import com.galdanor.eld.repository.EventEditionType
import com.galdanor.eld.repository.EventLocationStatusCode
import com.galdanor.eld.repository.EventMalfunctionDiagnosticCode
import com.galdanor.eld.repository.EventMalfunctionDiagnosticDescription
import com.galdanor.eld.repository.EventOrigin
import com.galdanor.eld.repository.EventStatus
import com.galdanor.eld.repository.EventType
import com.galdanor.eld.repository.OperatingZone
import com.galdanor.eld.repository.SortPriority
import app.converter.RepositoryTypeConverter
import kotlin.reflect.KClass
import app.eld.model.AhnrInfo
import app.eld.model.DriverEldBatch
import app.eld.model.Event2
import app.eld.model.EventEdition
import app.eld.model.Log2

/**
 * Concrete EditSuggestionDao whose protected overrides carry out the database work. The only state
 * it keeps is the database, the converter and the adapters, all set once at construction and
 * reused by every call.
 */
@Suppress("ALL")
class EditSuggestionDao_Impl(
  __db: RoomDatabase
) : EditSuggestionDao() {
  /**
   * Database that every operation runs against. performBlocking and performSuspending take it to
   * obtain a connection and to open a transaction when asked.
   */
  private val __db: RoomDatabase

  /**
   * Adapter for inserting DriverEldBatch rows. In this class it is used only by insertEntity.
   */
  private val __insertionAdapterOfEditSuggestion: EntityInsertAdapter<DriverEldBatch>

  /**
   * Single converter shared by the EventEdition insert adapter and all row readers below, so
   * values are written and parsed with the same mapping.
   */
  private val __converters: RepositoryTypeConverter = RepositoryTypeConverter()

  /**
   * Adapter for EventEdition rows. In this class it is used only by insertSuggestionItems.
   */
  private val __insertionAdapterOfEventEdition: EntityInsertAdapter<EventEdition>

  /**
   * Adapter for updating DriverEldBatch rows. In this class it is used only by updateEntity.
   */
  private val __updateAdapterOfEditSuggestion: EntityDeleteOrUpdateAdapter<DriverEldBatch>
  /**
   * Builds every adapter once, so each insert or update reuses the same adapter object instead of
   * creating a new one per call.
   */
  init {
    this.__db = __db
    this.__insertionAdapterOfEditSuggestion = EditSuggestionInsertAdapter()
    this.__insertionAdapterOfEventEdition = object : EntityInsertAdapter<EventEdition>() {
      // Three positional placeholders, filled in bind as 1 = uuid, 2 = editSuggestionId, 3 = type.
      // With OR REPLACE, a row that conflicts with a uniqueness rule is replaced instead of
      // causing an error.
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `EventEdition` (`uuid`,`editSuggestionId`,`type`) VALUES (?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: EventEdition) {
        // Binding indexes start at 1 and must follow the column order in the INSERT text above.
        // Reordering either one alone would put values into the wrong columns.
        statement.bindText(1, entity.uuid)
        statement.bindLong(2, entity.editSuggestionId)
        // The converter turns the edition type into text. A null result is stored as SQL NULL
        // instead of an empty string.
        val _tmp: String? = __converters.editionTypeToString(entity.type)
        if (_tmp == null) {
          statement.bindNull(3)
        } else {
          statement.bindText(3, _tmp)
        }
      }
    }
    this.__updateAdapterOfEditSuggestion = EditSuggestionUpdateAdapter()
  }

  /**
   * Runs as a write (read-only false) inside a transaction and blocks the calling thread until it
   * finishes. The value returned by the adapter's insert is not passed on.
   */
  protected override fun insertEntity(es: DriverEldBatch) {
    performBlocking(__db, false, true) { _connection ->
      __insertionAdapterOfEditSuggestion.insert(_connection, es)
    }
  }

  /**
   * Wraps the base class's insertInternal in one suspending transaction. Every database call it
   * makes with oldList and data then commits together, or rolls back together if one of them
   * throws.
   */
  protected override suspend fun insertInternal(
    oldList: List<Long>,
    data: List<DriverEldBatch>,
  ) {
    performInTransactionSuspending(__db) {
      super@EditSuggestionDao_Impl.insertInternal(oldList, data)
    }
  }

  /**
   * Inserts the whole list on one connection within a single transaction, binding and stepping
   * each EventEdition in turn through the shared INSERT OR REPLACE statement.
   */
  protected override fun insertSuggestionItems(data: List<EventEdition>) {
    performBlocking(__db, false, true) { _connection ->
      __insertionAdapterOfEventEdition.insert(_connection, data)
    }
  }

  /**
   * Returns the count that the update adapter's handle reports for this entity. A caller can read
   * 0 as "no row matched".
   */
  protected override fun updateEntity(es: DriverEldBatch): Int = performBlocking(__db, false, true) { _connection ->
      val _result: Int = __updateAdapterOfEditSuggestion.handle(_connection, es)
      _result
    }

  /**
   * Read-only and outside a transaction. Returns the first row matching the id, or null when none
   * exists.
   */
  protected override suspend fun findEditSuggestion(id: Long): DriverEldBatch? {
    val _sql: String = "select * from EditSuggestion where id = ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, id)
        // SELECT * leaves column order up to the table, so each position is looked up by name.
        // getColumnIndexOrThrow throws if a column is missing instead of letting the read silently
        // use a wrong index.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt,
            "id")
        val _columnIndexOfCompanyId: Int = getColumnIndexOrThrow(_stmt,
            "companyId")
        val _columnIndexOfFirstDriverId: Int = getColumnIndexOrThrow(_stmt,
            "firstDriverId")
        val _columnIndexOfSecondDriverId: Int = getColumnIndexOrThrow(_stmt,
            "secondDriverId")
        val _columnIndexOfFirstDriverAccepted: Int = getColumnIndexOrThrow(_stmt,
            "firstDriverAccepted")
        val _columnIndexOfSecondDriverAccepted: Int = getColumnIndexOrThrow(_stmt,
            "secondDriverAccepted")
        val _columnIndexOfCreatorName: Int = getColumnIndexOrThrow(_stmt,
            "creatorName")
        val _columnIndexOfCreatorEldUserId: Int = getColumnIndexOrThrow(_stmt,
            "creatorEldUserId")
        val _columnIndexOfCreationDateTime: Int = getColumnIndexOrThrow(_stmt,
            "creationDateTime")
        val _result: DriverEldBatch?
        if (_stmt.step()) {
          // The nullable driver ids are checked with isNull first, because getLong on NULL would
          // yield 0. Accepted flags are stored as integers and anything non-zero means true, so
          // both 1 and 2 give true. creatorEldUserId and creationDateTime are read with no null
          // check.
          _result = DriverEldBatch(_stmt.getLong(_columnIndexOfId), _stmt.getLong(_columnIndexOfCompanyId),
              if (_stmt.isNull(_columnIndexOfFirstDriverId)) null else _stmt.getLong(_columnIndexOfFirstDriverId),
              if (_stmt.isNull(_columnIndexOfSecondDriverId)) null else _stmt.getLong(_columnIndexOfSecondDriverId),
              _stmt.getLong(_columnIndexOfFirstDriverAccepted).toInt() != 0,
              _stmt.getLong(_columnIndexOfSecondDriverAccepted).toInt() != 0,
              if (_stmt.isNull(_columnIndexOfCreatorName)) null else _stmt.getText(_columnIndexOfCreatorName),
              _stmt.getText(_columnIndexOfCreatorEldUserId),
          _stmt.getLong(_columnIndexOfCreationDateTime))
        } else {
          // No matching row gives null instead of an exception.
          _result = null
        }
        _result
      } finally {
        // The statement is closed in finally, so it is released both on normal return and when a
        // column lookup or conversion throws.
        _stmt.close()
      }
    }
  }

  /**
   * Read-only, with no transaction. Returns every EventEdition whose editSuggestionId equals id,
   * in the order SQLite returns them, or an empty list when none match.
   */
  protected override suspend fun findSuggestionItems(id: Long): List<EventEdition> {
    val _sql: String = "select * from EventEdition where editSuggestionId = ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, id)
        val _columnIndexOfUuid: Int = getColumnIndexOrThrow(_stmt, "uuid")
        val _columnIndexOfEditSuggestionId: Int = getColumnIndexOrThrow(_stmt,
            "editSuggestionId")
        val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
        // A fresh list per call. It stays empty when the first step finds no row.
        val _result: MutableList<EventEdition> = mutableListOf()
        while (_stmt.step()) {
          val _item: EventEdition
          val _tmpUuid: String
          _tmpUuid = _stmt.getText(_columnIndexOfUuid)
          val _tmpEditSuggestionId: Long
          _tmpEditSuggestionId = _stmt.getLong(_columnIndexOfEditSuggestionId)
          // The type text may be NULL in the table, but the converter's result must not be.
          val _tmpType: String?
          if (_stmt.isNull(_columnIndexOfType)) {
            _tmpType = null
          } else {
            _tmpType = _stmt.getText(_columnIndexOfType)
          }
          val _tmp: EventEditionType?
          _tmp = __converters.parseEventEditionType(_tmpType)
          // If the converter cannot produce a type (for example the column is NULL), error()
          // throws IllegalStateException. That single row makes the whole read fail, and no
          // partial list is returned.
          if (_tmp == null) {
            error("Expected NON-NULL 'com.galdanor.eld.repository.EventEditionType', but it was NULL.")
          }
          _item = EventEdition(_tmpUuid, _tmpEditSuggestionId, _tmp)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Write inside a transaction. The SQL gets one placeholder per id, so [4, 9, 12] becomes "in
   * (?,?,?)" with 4, 9 and 12 bound at positions 1 to 3. Ids that match no row are simply ignored.
   */
  protected override suspend fun deleteByIds(list: List<Long>) {
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("delete from EditSuggestion where id in (")
    val _inputSize: Int = list.size
    // The placeholder count must equal the number of values bound in the loop below, since binding
    // beyond the last placeholder would fail.
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")")
    val _sql: String = _stringBuilder.toString()
    performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        for (_item: Long in list) {
          _stmt.bindLong(_argIndex, _item)
          _argIndex++
        }
        // A DELETE returns no rows, so a single step runs it.
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Runs in a read transaction, so the Log scan and the follow-up Event and EditSuggestion queries
   * all see the same committed data. Returns Log2 objects with prevDutyStatusEvent,
   * prevSpecialStatusEvent and editSuggestion filled in when the referenced rows exist.
   */
  protected override suspend fun findLinkedRecords(id: Long): List<Log2> {
    val _sql: String = "select * from Log where editSuggestionId = ?"
    return performSuspending(__db, true, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, id)
        // Column positions are looked up by name because SELECT * does not fix the column order. A
        // missing column throws before any row is read.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt,
            "id")
        val _columnIndexOfDriverId: Int = getColumnIndexOrThrow(_stmt,
            "driverId")
        val _columnIndexOfCompanyId: Int = getColumnIndexOrThrow(_stmt,
            "companyId")
        val _columnIndexOfWebId: Int = getColumnIndexOrThrow(_stmt,
            "webId")
        val _columnIndexOfStartDateTime: Int = getColumnIndexOrThrow(_stmt,
            "startDateTime")
        val _columnIndexOfEndDateTime: Int = getColumnIndexOrThrow(_stmt,
            "endDateTime")
        val _columnIndexOfTerminalTimeZoneId: Int = getColumnIndexOrThrow(_stmt,
            "terminalTimeZoneId")
        val _columnIndexOfTrailerNumbers: Int = getColumnIndexOrThrow(_stmt,
            "trailerNumbers")
        val _columnIndexOfShippingDocumentNumber: Int = getColumnIndexOrThrow(_stmt,
            "shippingDocumentNumber")
        val _columnIndexOfPrevDutyStatusEventId: Int = getColumnIndexOrThrow(_stmt,
            "prevDutyStatusEventId")
        val _columnIndexOfPrevSpecialStatusEventId: Int = getColumnIndexOrThrow(_stmt,
            "prevSpecialStatusEventId")
        val _columnIndexOfEditSuggestionId: Int = getColumnIndexOrThrow(_stmt,
            "editSuggestionId")
        val _columnIndexOfIsCertified: Int = getColumnIndexOrThrow(_stmt,
            "isCertified")
        val _columnIndexOfCertificationVersion: Int = getColumnIndexOrThrow(_stmt,
            "certificationVersion")
        val _columnIndexOfChangeVersion: Int = getColumnIndexOrThrow(_stmt,
            "changeVersion")
        val _columnIndexOfIsSynced: Int = getColumnIndexOrThrow(_stmt,
            "isSynced")
        val _columnIndexOfSyncTimestamp: Int = getColumnIndexOrThrow(_stmt,
            "syncTimestamp")
        val _columnIndexOfLogInfoVersion: Int = getColumnIndexOrThrow(_stmt,
            "logInfoVersion")
        // Lookup maps start with null values that are filled in later. Duty-status and
        // special-status event keys are kept in separate maps, so each relation is loaded and
        // looked up on its own.
        val _tempDependentEventsUuid: ArrayMap<String, Event2?> = ArrayMap<String, Event2?>()
        val _tempDependentEventsUuid_1: ArrayMap<String, Event2?> = ArrayMap<String, Event2?>()
        // Suggestion ids are Long, so a LongSparseArray holds them without boxing each key into a
        // map entry.
        val _tempRelatedSuggestionsId: LongSparseArray<DriverEldBatch?> = LongSparseArray<DriverEldBatch?>()
        // First pass: collects only the foreign keys. Log2 objects are built in the second pass,
        // once the related rows are loaded.
        while (_stmt.step()) {
          val _tmpPrevDutyStatusEventId: String?
          if (_stmt.isNull(_columnIndexOfPrevDutyStatusEventId)) {
            _tmpPrevDutyStatusEventId = null
          } else {
            _tmpPrevDutyStatusEventId = _stmt.getText(_columnIndexOfPrevDutyStatusEventId)
          }
          if (_tmpPrevDutyStatusEventId != null) {
            // Using a map collapses duplicate keys. If three logs share the event uuid "a", "a" is
            // stored once, queried once, and the same Event2 object is later attached to all
            // three.
            _tempDependentEventsUuid.put(_tmpPrevDutyStatusEventId, null)
          }
          val _tmpPrevSpecialStatusEventId: String?
          if (_stmt.isNull(_columnIndexOfPrevSpecialStatusEventId)) {
            _tmpPrevSpecialStatusEventId = null
          } else {
            _tmpPrevSpecialStatusEventId = _stmt.getText(_columnIndexOfPrevSpecialStatusEventId)
          }
          if (_tmpPrevSpecialStatusEventId != null) {
            _tempDependentEventsUuid_1.put(_tmpPrevSpecialStatusEventId, null)
          }
          val _tmpEditSuggestionId: Long?
          if (_stmt.isNull(_columnIndexOfEditSuggestionId)) {
            _tmpEditSuggestionId = null
          } else {
            _tmpEditSuggestionId = _stmt.getLong(_columnIndexOfEditSuggestionId)
          }
          if (_tmpEditSuggestionId != null) {
            _tempRelatedSuggestionsId.put(_tmpEditSuggestionId, null)
          }
        }
        // Rewinds the statement so the same rows can be stepped again. Under SQLite's reset rules
        // the bound id stays in place, so nothing needs to be bound again.
        _stmt.reset()
        // Fills each map in place on this same connection and inside the open transaction. This
        // must happen before the second pass, which only reads from the maps.
        loadEventsByUuids(_connection, _tempDependentEventsUuid)
        loadEventsByUuids(_connection, _tempDependentEventsUuid_1)
        loadEditSuggestionsById(_connection, _tempRelatedSuggestionsId)
        val _result: MutableList<Log2> = mutableListOf()
        // Second pass: builds one Log2 per row, in the same order as the first pass.
        while (_stmt.step()) {
          val _item: Log2
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpDriverId: Long
          _tmpDriverId = _stmt.getLong(_columnIndexOfDriverId)
          val _tmpCompanyId: Long
          _tmpCompanyId = _stmt.getLong(_columnIndexOfCompanyId)
          val _tmpWebId: Long?
          if (_stmt.isNull(_columnIndexOfWebId)) {
            _tmpWebId = null
          } else {
            _tmpWebId = _stmt.getLong(_columnIndexOfWebId)
          }
          val _tmpStartDateTime: Long
          _tmpStartDateTime = _stmt.getLong(_columnIndexOfStartDateTime)
          val _tmpEndDateTime: Long
          _tmpEndDateTime = _stmt.getLong(_columnIndexOfEndDateTime)
          val _tmpTerminalTimeZoneId: Long
          _tmpTerminalTimeZoneId = _stmt.getLong(_columnIndexOfTerminalTimeZoneId)
          val _tmpTrailerNumbers: String?
          if (_stmt.isNull(_columnIndexOfTrailerNumbers)) {
            _tmpTrailerNumbers = null
          } else {
            _tmpTrailerNumbers = _stmt.getText(_columnIndexOfTrailerNumbers)
          }
          val _tmpShippingDocumentNumber: String?
          if (_stmt.isNull(_columnIndexOfShippingDocumentNumber)) {
            _tmpShippingDocumentNumber = null
          } else {
            _tmpShippingDocumentNumber = _stmt.getText(_columnIndexOfShippingDocumentNumber)
          }
          // The reference ids are read again for the Log2 constructor, independently of the keys
          // used for the lookups below.
          val _tmpPrevDutyStatusEventId_1: String?
          if (_stmt.isNull(_columnIndexOfPrevDutyStatusEventId)) {
            _tmpPrevDutyStatusEventId_1 = null
          } else {
            _tmpPrevDutyStatusEventId_1 = _stmt.getText(_columnIndexOfPrevDutyStatusEventId)
          }
          val _tmpPrevSpecialStatusEventId_1: String?
          if (_stmt.isNull(_columnIndexOfPrevSpecialStatusEventId)) {
            _tmpPrevSpecialStatusEventId_1 = null
          } else {
            _tmpPrevSpecialStatusEventId_1 = _stmt.getText(_columnIndexOfPrevSpecialStatusEventId)
          }
          val _tmpEditSuggestionId_1: Long?
          if (_stmt.isNull(_columnIndexOfEditSuggestionId)) {
            _tmpEditSuggestionId_1 = null
          } else {
            _tmpEditSuggestionId_1 = _stmt.getLong(_columnIndexOfEditSuggestionId)
          }
          val _tmpIsCertified: Boolean
          // Integer flags turn into Boolean by comparison with zero, so only 0 gives false.
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsCertified).toInt()
          _tmpIsCertified = _tmp != 0
          val _tmpCertificationVersion: Long?
          if (_stmt.isNull(_columnIndexOfCertificationVersion)) {
            _tmpCertificationVersion = null
          } else {
            _tmpCertificationVersion = _stmt.getLong(_columnIndexOfCertificationVersion)
          }
          val _tmpChangeVersion: Long?
          if (_stmt.isNull(_columnIndexOfChangeVersion)) {
            _tmpChangeVersion = null
          } else {
            _tmpChangeVersion = _stmt.getLong(_columnIndexOfChangeVersion)
          }
          val _tmpIsSynced: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfIsSynced).toInt()
          _tmpIsSynced = _tmp_1 != 0
          val _tmpSyncTimestamp: Long?
          if (_stmt.isNull(_columnIndexOfSyncTimestamp)) {
            _tmpSyncTimestamp = null
          } else {
            _tmpSyncTimestamp = _stmt.getLong(_columnIndexOfSyncTimestamp)
          }
          val _tmpLogInfoVersion: Long
          _tmpLogInfoVersion = _stmt.getLong(_columnIndexOfLogInfoVersion)
          val _tmpDependentEvents: Event2?
          val _key: String?
          _key = if (_stmt.isNull(_columnIndexOfPrevDutyStatusEventId)) {
            null
          } else {
            _stmt.getText(_columnIndexOfPrevDutyStatusEventId)
          }
          // A null key, or a key with no matching Event row, leaves the relation null. In the
          // second case the map still holds the null placeholder from the first pass.
          _tmpDependentEvents = if (_key != null) {
      _tempDependentEventsUuid.get(_key)
    } else {
      null
    }
          val _tmpDependentEvents_1: Event2?
          val _key_1: String?
          _key_1 = if (_stmt.isNull(_columnIndexOfPrevSpecialStatusEventId)) {
            null
          } else {
            _stmt.getText(_columnIndexOfPrevSpecialStatusEventId)
          }
          _tmpDependentEvents_1 = if (_key_1 != null) {
      _tempDependentEventsUuid_1.get(_key_1)
    } else {
      null
    }
          // Suggestion lookup works the same way as the event lookups, but is keyed by the Long
          // editSuggestionId.
          val _tmpSuggestion: DriverEldBatch?
          val _key_2: Long?
          _key_2 = if (_stmt.isNull(_columnIndexOfEditSuggestionId)) {
            null
          } else {
            _stmt.getLong(_columnIndexOfEditSuggestionId)
          }
          _tmpSuggestion = if (_key_2 != null) {
      _tempRelatedSuggestionsId.get(_key_2)
    } else {
      null
    }
          // The constructor takes only the column values. The three related objects are set on the
          // item right after it is built.
          _item = Log2(_tmpId, _tmpDriverId, _tmpCompanyId, _tmpWebId, _tmpStartDateTime, _tmpEndDateTime,
              _tmpTerminalTimeZoneId, _tmpTrailerNumbers, _tmpShippingDocumentNumber, _tmpPrevDutyStatusEventId_1,
              _tmpPrevSpecialStatusEventId_1, _tmpEditSuggestionId_1, _tmpIsCertified, _tmpCertificationVersion,
              _tmpChangeVersion, _tmpIsSynced, _tmpSyncTimestamp, _tmpLogInfoVersion)
          // Assigned after construction, so any of these properties stays null when the referenced
          // row is absent.
          _item.prevDutyStatusEvent = _tmpDependentEvents
          _item.prevSpecialStatusEvent = _tmpDependentEvents_1
          _item.editSuggestion = _tmpSuggestion
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Replaces the null values in _map with Event2 objects read from the Event table for those
   * uuids. Keys with no matching row keep their null value. The map is both the input and the
   * output.
   */
  private fun loadEventsByUuids(_connection: SQLiteConnection,
      _map: ArrayMap<String, Event2?>) {
    val _keys: Set<String> = _map.keys
    // An empty map needs no query, which also avoids building an IN list with no values.
    if (_keys.isEmpty()) {
      return
    }
    // A map with more than 999 keys is split by recursiveFetchArrayMap into smaller maps. This
    // method runs again on each part, so a single statement never gets more than 999 placeholders.
    if (_map.size > 999) {
      recursiveFetchArrayMap(_map, false) { _tmpMap ->
        loadEventsByUuids(_connection, _tmpMap)
      }
      return
    }
    val _stringBuilder: StringBuilder = StringBuilder()
    // The explicit column list fixes the position of every column, and the hard-coded indexes 0 to
    // 48 below rely on this exact order. Adding or moving a column here means renumbering them.
    _stringBuilder.append("SELECT `uuid`,`webId`,`companyId`,`driverId`,`sourceAppId`,`agentId`,`certificationVersion`,`certifiedLogId`,`checksumUsa`,`checksumCanada`,`cmvNumber`,`vin`,`code`,`comment`,`commentOriginator`,`dataDiagnosticIndicator`,`_datetime`,`editDateTime`,`distanceSinceLastValidCoordinatesUsa`,`distanceSinceLastValidCoordinatesCanada`,`latitude`,`longitude`,`latitudeLongitudeStatus`,`locationDescription`,`malfunctionDiagnosticCode`,`malfunctionIndicator`,`malfunctionDiagnosticDescription`,`odometerStart`,`odometerTotal`,`engineHourStart`,`engineHourTotal`,`origin`,`originator`,`sequenceId`,`shippingDocumentNumber`,`sortPriority`,`status`,`syncState`,`terminalTimeZoneId`,`trailerNumbers`,`type`,`version`,`offDutyTimeDeferred`,`operatingZone`,`ahnr_relatedLogId`,`ahnr_beginningWorkShift`,`ahnr_endWorkShift`,`ahnr_loggedInOnDuty`,`ahnr_loggedInOffDuty` FROM `Event` WHERE `uuid` IN (")
    val _inputSize: Int = _keys.size
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")")
    val _sql: String = _stringBuilder.toString()
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    var _argIndex: Int = 1
    // Binds the uuids in the map's key order, one for each placeholder appended above.
    for (_item: String in _keys) {
      _stmt.bindText(_argIndex, _item)
      _argIndex++
    }
    try {
      // Finds the key column by name. If it is somehow absent (-1), the method returns early and
      // every map value stays null.
      val _itemKeyIndex: Int = getColumnIndex(_stmt, "uuid")
      if (_itemKeyIndex == -1) {
        return
      }
      // Fixed indexes that match the SELECT list above, so no lookup by name is needed for the
      // other columns.
      val _columnIndexOfUuid: Int = 0
      val _columnIndexOfWebId: Int = 1
      val _columnIndexOfCompanyId: Int = 2
      val _columnIndexOfDriverId: Int = 3
      val _columnIndexOfSourceAppId: Int = 4
      val _columnIndexOfAgentId: Int = 5
      val _columnIndexOfCertificationVersion: Int = 6
      val _columnIndexOfCertifiedLogId: Int = 7
      val _columnIndexOfChecksumUsa: Int = 8
      val _columnIndexOfChecksumCanada: Int = 9
      val _columnIndexOfCmvNumber: Int = 10
      val _columnIndexOfVin: Int = 11
      val _columnIndexOfCode: Int = 12
      val _columnIndexOfComment: Int = 13
      val _columnIndexOfCommentOriginator: Int = 14
      val _columnIndexOfDataDiagnosticIndicator: Int = 15
      val _columnIndexOfDatetime: Int = 16
      val _columnIndexOfEditDateTime: Int = 17
      val _columnIndexOfDistanceSinceLastValidCoordinatesUsa: Int = 18
      val _columnIndexOfDistanceSinceLastValidCoordinatesCanada: Int = 19
      val _columnIndexOfLatitude: Int = 20
      val _columnIndexOfLongitude: Int = 21
      val _columnIndexOfLatitudeLongitudeStatus: Int = 22
      val _columnIndexOfLocationDescription: Int = 23
      val _columnIndexOfMalfunctionDiagnosticCode: Int = 24
      val _columnIndexOfMalfunctionIndicator: Int = 25
      val _columnIndexOfMalfunctionDiagnosticDescription: Int = 26
      val _columnIndexOfOdometerStart: Int = 27
      val _columnIndexOfOdometerTotal: Int = 28
      val _columnIndexOfEngineHourStart: Int = 29
      val _columnIndexOfEngineHourTotal: Int = 30
      val _columnIndexOfOrigin: Int = 31
      val _columnIndexOfOriginator: Int = 32
      val _columnIndexOfSequenceId: Int = 33
      val _columnIndexOfShippingDocumentNumber: Int = 34
      val _columnIndexOfSortPriority: Int = 35
      val _columnIndexOfStatus: Int = 36
      val _columnIndexOfSyncState: Int = 37
      val _columnIndexOfTerminalTimeZoneId: Int = 38
      val _columnIndexOfTrailerNumbers: Int = 39
      val _columnIndexOfType: Int = 40
      val _columnIndexOfVersion: Int = 41
      val _columnIndexOfOffDutyTimeDeferred: Int = 42
      val _columnIndexOfOperatingZone: Int = 43
      val _columnIndexOfAhnrRelatedLogId: Int = 44
      val _columnIndexOfAhnrBeginningWorkShift: Int = 45
      val _columnIndexOfAhnrEndWorkShift: Int = 46
      val _columnIndexOfAhnrLoggedInOnDuty: Int = 47
      val _columnIndexOfAhnrLoggedInOffDuty: Int = 48
      while (_stmt.step()) {
        val _key: String
        _key = _stmt.getText(_itemKeyIndex)
        // Only rows whose uuid is a requested key are built, so nothing outside the map is added.
        if (_map.containsKey(_key)) {
          val _item_1: Event2
          val _tmpUuid: String
          _tmpUuid = _stmt.getText(_columnIndexOfUuid)
          val _tmpWebId: Long?
          if (_stmt.isNull(_columnIndexOfWebId)) {
            _tmpWebId = null
          } else {
            _tmpWebId = _stmt.getLong(_columnIndexOfWebId)
          }
          val _tmpCompanyId: Long?
          if (_stmt.isNull(_columnIndexOfCompanyId)) {
            _tmpCompanyId = null
          } else {
            _tmpCompanyId = _stmt.getLong(_columnIndexOfCompanyId)
          }
          val _tmpDriverId: Long?
          if (_stmt.isNull(_columnIndexOfDriverId)) {
            _tmpDriverId = null
          } else {
            _tmpDriverId = _stmt.getLong(_columnIndexOfDriverId)
          }
          val _tmpSourceAppId: String
          _tmpSourceAppId = _stmt.getText(_columnIndexOfSourceAppId)
          val _tmpAgentId: String?
          if (_stmt.isNull(_columnIndexOfAgentId)) {
            _tmpAgentId = null
          } else {
            _tmpAgentId = _stmt.getText(_columnIndexOfAgentId)
          }
          val _tmpCertificationVersion: Long?
          if (_stmt.isNull(_columnIndexOfCertificationVersion)) {
            _tmpCertificationVersion = null
          } else {
            _tmpCertificationVersion = _stmt.getLong(_columnIndexOfCertificationVersion)
          }
          val _tmpCertifiedLogId: Long?
          if (_stmt.isNull(_columnIndexOfCertifiedLogId)) {
            _tmpCertifiedLogId = null
          } else {
            _tmpCertifiedLogId = _stmt.getLong(_columnIndexOfCertifiedLogId)
          }
          val _tmpChecksumUsa: String?
          if (_stmt.isNull(_columnIndexOfChecksumUsa)) {
            _tmpChecksumUsa = null
          } else {
            _tmpChecksumUsa = _stmt.getText(_columnIndexOfChecksumUsa)
          }
          val _tmpChecksumCanada: String?
          if (_stmt.isNull(_columnIndexOfChecksumCanada)) {
            _tmpChecksumCanada = null
          } else {
            _tmpChecksumCanada = _stmt.getText(_columnIndexOfChecksumCanada)
          }
          val _tmpCmvNumber: String?
          if (_stmt.isNull(_columnIndexOfCmvNumber)) {
            _tmpCmvNumber = null
          } else {
            _tmpCmvNumber = _stmt.getText(_columnIndexOfCmvNumber)
          }
          val _tmpVin: String?
          if (_stmt.isNull(_columnIndexOfVin)) {
            _tmpVin = null
          } else {
            _tmpVin = _stmt.getText(_columnIndexOfVin)
          }
          val _tmpCode: Int
          // code is read as an integer with no null check, so a NULL in that column would become
          // 0.
          _tmpCode = _stmt.getLong(_columnIndexOfCode).toInt()
          val _tmpComment: String?
          if (_stmt.isNull(_columnIndexOfComment)) {
            _tmpComment = null
          } else {
            _tmpComment = _stmt.getText(_columnIndexOfComment)
          }
          val _tmpCommentOriginator: String?
          if (_stmt.isNull(_columnIndexOfCommentOriginator)) {
            _tmpCommentOriginator = null
          } else {
            _tmpCommentOriginator = _stmt.getText(_columnIndexOfCommentOriginator)
          }
          val _tmpDataDiagnosticIndicator: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfDataDiagnosticIndicator).toInt()
          _tmpDataDiagnosticIndicator = _tmp != 0
          val _tmpDatetime: Long
          _tmpDatetime = _stmt.getLong(_columnIndexOfDatetime)
          val _tmpEditDateTime: Long?
          if (_stmt.isNull(_columnIndexOfEditDateTime)) {
            _tmpEditDateTime = null
          } else {
            _tmpEditDateTime = _stmt.getLong(_columnIndexOfEditDateTime)
          }
          val _tmpDistanceSinceLastValidCoordinatesUsa: Int?
          if (_stmt.isNull(_columnIndexOfDistanceSinceLastValidCoordinatesUsa)) {
            _tmpDistanceSinceLastValidCoordinatesUsa = null
          } else {
            _tmpDistanceSinceLastValidCoordinatesUsa = _stmt.getLong(_columnIndexOfDistanceSinceLastValidCoordinatesUsa).toInt()
          }
          val _tmpDistanceSinceLastValidCoordinatesCanada: Int?
          if (_stmt.isNull(_columnIndexOfDistanceSinceLastValidCoordinatesCanada)) {
            _tmpDistanceSinceLastValidCoordinatesCanada = null
          } else {
            _tmpDistanceSinceLastValidCoordinatesCanada = _stmt.getLong(_columnIndexOfDistanceSinceLastValidCoordinatesCanada).toInt()
          }
          val _tmpLatitude: String?
          if (_stmt.isNull(_columnIndexOfLatitude)) {
            _tmpLatitude = null
          } else {
            _tmpLatitude = _stmt.getText(_columnIndexOfLatitude)
          }
          val _tmpLongitude: String?
          if (_stmt.isNull(_columnIndexOfLongitude)) {
            _tmpLongitude = null
          } else {
            _tmpLongitude = _stmt.getText(_columnIndexOfLongitude)
          }
          val _tmpLatitudeLongitudeStatus: EventLocationStatusCode?
          val _tmpLatitudeLongitudeStatus_1: String?
          if (_stmt.isNull(_columnIndexOfLatitudeLongitudeStatus)) {
            _tmpLatitudeLongitudeStatus_1 = null
          } else {
            _tmpLatitudeLongitudeStatus_1 = _stmt.getText(_columnIndexOfLatitudeLongitudeStatus)
          }
          // The location status is stored as text, and the converter's result may be null, which
          // is passed on as a null status.
          _tmpLatitudeLongitudeStatus = __converters.parseEventLocationStatusCode(_tmpLatitudeLongitudeStatus_1)
          val _tmpLocationDescription: String?
          if (_stmt.isNull(_columnIndexOfLocationDescription)) {
            _tmpLocationDescription = null
          } else {
            _tmpLocationDescription = _stmt.getText(_columnIndexOfLocationDescription)
          }
          val _tmpMalfunctionDiagnosticCode: EventMalfunctionDiagnosticCode?
          val _tmpMalfunctionDiagnosticCode_1: String?
          if (_stmt.isNull(_columnIndexOfMalfunctionDiagnosticCode)) {
            _tmpMalfunctionDiagnosticCode_1 = null
          } else {
            _tmpMalfunctionDiagnosticCode_1 = _stmt.getText(_columnIndexOfMalfunctionDiagnosticCode)
          }
          _tmpMalfunctionDiagnosticCode = __converters.parseEventMalfunctionDiagnosticCode(_tmpMalfunctionDiagnosticCode_1)
          val _tmpMalfunctionIndicator: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfMalfunctionIndicator).toInt()
          _tmpMalfunctionIndicator = _tmp_1 != 0
          val _tmpMalfunctionDiagnosticDescription: EventMalfunctionDiagnosticDescription?
          val _tmpMalfunctionDiagnosticDescription_1: String?
          if (_stmt.isNull(_columnIndexOfMalfunctionDiagnosticDescription)) {
            _tmpMalfunctionDiagnosticDescription_1 = null
          } else {
            _tmpMalfunctionDiagnosticDescription_1 = _stmt.getText(_columnIndexOfMalfunctionDiagnosticDescription)
          }
          _tmpMalfunctionDiagnosticDescription = __converters.parseEventMalfunctionDiagnosticDescription(_tmpMalfunctionDiagnosticDescription_1)
          val _tmpOdometerStart: Double?
          if (_stmt.isNull(_columnIndexOfOdometerStart)) {
            _tmpOdometerStart = null
          } else {
            _tmpOdometerStart = _stmt.getDouble(_columnIndexOfOdometerStart)
          }
          val _tmpOdometerTotal: Double?
          if (_stmt.isNull(_columnIndexOfOdometerTotal)) {
            _tmpOdometerTotal = null
          } else {
            _tmpOdometerTotal = _stmt.getDouble(_columnIndexOfOdometerTotal)
          }
          val _tmpEngineHourStart: Long?
          if (_stmt.isNull(_columnIndexOfEngineHourStart)) {
            _tmpEngineHourStart = null
          } else {
            _tmpEngineHourStart = _stmt.getLong(_columnIndexOfEngineHourStart)
          }
          val _tmpEngineHourTotal: Long?
          if (_stmt.isNull(_columnIndexOfEngineHourTotal)) {
            _tmpEngineHourTotal = null
          } else {
            _tmpEngineHourTotal = _stmt.getLong(_columnIndexOfEngineHourTotal)
          }
          // Origin, sort priority, status and type are stored as integers, read as Int? and then
          // mapped by their converters, each of which may return null.
          val _tmpOrigin: EventOrigin?
          val _tmpOrigin_1: Int?
          if (_stmt.isNull(_columnIndexOfOrigin)) {
            _tmpOrigin_1 = null
          } else {
            _tmpOrigin_1 = _stmt.getLong(_columnIndexOfOrigin).toInt()
          }
          _tmpOrigin = __converters.parseEventOrigin(_tmpOrigin_1)
          val _tmpOriginator: String?
          if (_stmt.isNull(_columnIndexOfOriginator)) {
            _tmpOriginator = null
          } else {
            _tmpOriginator = _stmt.getText(_columnIndexOfOriginator)
          }
          val _tmpSequenceId: Long?
          if (_stmt.isNull(_columnIndexOfSequenceId)) {
            _tmpSequenceId = null
          } else {
            _tmpSequenceId = _stmt.getLong(_columnIndexOfSequenceId)
          }
          val _tmpShippingDocumentNumber: String?
          if (_stmt.isNull(_columnIndexOfShippingDocumentNumber)) {
            _tmpShippingDocumentNumber = null
          } else {
            _tmpShippingDocumentNumber = _stmt.getText(_columnIndexOfShippingDocumentNumber)
          }
          val _tmpSortPriority: SortPriority?
          val _tmpSortPriority_1: Int?
          if (_stmt.isNull(_columnIndexOfSortPriority)) {
            _tmpSortPriority_1 = null
          } else {
            _tmpSortPriority_1 = _stmt.getLong(_columnIndexOfSortPriority).toInt()
          }
          _tmpSortPriority = __converters.parseSortPriority(_tmpSortPriority_1)
          val _tmpStatus: EventStatus?
          val _tmpStatus_1: Int?
          if (_stmt.isNull(_columnIndexOfStatus)) {
            _tmpStatus_1 = null
          } else {
            _tmpStatus_1 = _stmt.getLong(_columnIndexOfStatus).toInt()
          }
          _tmpStatus = __converters.parseEventStatus(_tmpStatus_1)
          val _tmpSyncState: Boolean
          val _tmp_2: Int
          _tmp_2 = _stmt.getLong(_columnIndexOfSyncState).toInt()
          // syncState is an integer flag. As with the other flags, any non-zero value means true.
          _tmpSyncState = _tmp_2 != 0
          val _tmpTerminalTimeZoneId: Long
          _tmpTerminalTimeZoneId = _stmt.getLong(_columnIndexOfTerminalTimeZoneId)
          val _tmpTrailerNumbers: String?
          if (_stmt.isNull(_columnIndexOfTrailerNumbers)) {
            _tmpTrailerNumbers = null
          } else {
            _tmpTrailerNumbers = _stmt.getText(_columnIndexOfTrailerNumbers)
          }
          val _tmpType: EventType?
          val _tmpType_1: Int?
          if (_stmt.isNull(_columnIndexOfType)) {
            _tmpType_1 = null
          } else {
            _tmpType_1 = _stmt.getLong(_columnIndexOfType).toInt()
          }
          _tmpType = __converters.parseEventType(_tmpType_1)
          val _tmpVersion: Long?
          if (_stmt.isNull(_columnIndexOfVersion)) {
            _tmpVersion = null
          } else {
            _tmpVersion = _stmt.getLong(_columnIndexOfVersion)
          }
          val _tmpOffDutyTimeDeferred: Long?
          if (_stmt.isNull(_columnIndexOfOffDutyTimeDeferred)) {
            _tmpOffDutyTimeDeferred = null
          } else {
            _tmpOffDutyTimeDeferred = _stmt.getLong(_columnIndexOfOffDutyTimeDeferred)
          }
          val _tmpOperatingZone: OperatingZone
          // operatingZone is read as non-null text, and the converter's result is asserted
          // non-null with !!, which throws NullPointerException if parsing yields null.
          val _tmpOperatingZone_1: String
          _tmpOperatingZone_1 = _stmt.getText(_columnIndexOfOperatingZone)
          _tmpOperatingZone = __converters.parseOperatingZone(_tmpOperatingZone_1)!!
          // The embedded AhnrInfo is null only when all five ahnr columns are NULL. If any one of
          // them holds a value, the object is built, and the NULL ones among them read as 0
          // through getLong.
          val _tmpAhnr: AhnrInfo?
          if (_stmt.isNull(_columnIndexOfAhnrRelatedLogId) && _stmt.isNull(_columnIndexOfAhnrBeginningWorkShift) && _stmt.isNull(_columnIndexOfAhnrEndWorkShift) && _stmt.isNull(_columnIndexOfAhnrLoggedInOnDuty) && _stmt.isNull(_columnIndexOfAhnrLoggedInOffDuty)) {
            _tmpAhnr = null
          } else {
            val _tmpRelatedLogId: Long
            _tmpRelatedLogId = _stmt.getLong(_columnIndexOfAhnrRelatedLogId)
            val _tmpBeginningWorkShift: Long
            _tmpBeginningWorkShift = _stmt.getLong(_columnIndexOfAhnrBeginningWorkShift)
            val _tmpEndWorkShift: Long
            _tmpEndWorkShift = _stmt.getLong(_columnIndexOfAhnrEndWorkShift)
            val _tmpLoggedInOnDuty: Long
            _tmpLoggedInOnDuty = _stmt.getLong(_columnIndexOfAhnrLoggedInOnDuty)
            val _tmpLoggedInOffDuty: Long
            _tmpLoggedInOffDuty = _stmt.getLong(_columnIndexOfAhnrLoggedInOffDuty)
            _tmpAhnr = AhnrInfo(_tmpRelatedLogId, _tmpBeginningWorkShift, _tmpEndWorkShift, _tmpLoggedInOnDuty,
                _tmpLoggedInOffDuty)
          }
          // The argument order must match Event2's constructor. Note that the ahnr object comes
          // before the operating zone here, unlike the column order.
          _item_1 = Event2(_tmpUuid, _tmpWebId, _tmpCompanyId, _tmpDriverId, _tmpSourceAppId, _tmpAgentId,
              _tmpCertificationVersion, _tmpCertifiedLogId, _tmpChecksumUsa, _tmpChecksumCanada, _tmpCmvNumber,
              _tmpVin, _tmpCode, _tmpComment, _tmpCommentOriginator, _tmpDataDiagnosticIndicator, _tmpDatetime,
              _tmpEditDateTime, _tmpDistanceSinceLastValidCoordinatesUsa, _tmpDistanceSinceLastValidCoordinatesCanada,
              _tmpLatitude, _tmpLongitude, _tmpLatitudeLongitudeStatus, _tmpLocationDescription,
              _tmpMalfunctionDiagnosticCode, _tmpMalfunctionIndicator, _tmpMalfunctionDiagnosticDescription,
              _tmpOdometerStart, _tmpOdometerTotal, _tmpEngineHourStart, _tmpEngineHourTotal, _tmpOrigin, _tmpOriginator,
              _tmpSequenceId, _tmpShippingDocumentNumber, _tmpSortPriority, _tmpStatus, _tmpSyncState,
              _tmpTerminalTimeZoneId, _tmpTrailerNumbers, _tmpType, _tmpVersion, _tmpOffDutyTimeDeferred,
              _tmpAhnr, _tmpOperatingZone)
          // Overwrites the null placeholder for this key with the loaded event, which
          // findLinkedRecords then reads in its second pass.
          _map.put(_key, _item_1)
        }
      }
    } finally {
      _stmt.close()
    }
  }

  /**
   * Same pattern as loadEventsByUuids, but for EditSuggestion rows keyed by Long id in a
   * LongSparseArray. Ids with no matching row keep their null value.
   */
  private fun loadEditSuggestionsById(_connection: SQLiteConnection,
      _map: LongSparseArray<DriverEldBatch?>) {
    if (_map.isEmpty()) {
      return
    }
    // More than 999 ids are split by recursiveFetchLongSparseArray, with this method handling each
    // part.
    if (_map.size() > 999) {
      recursiveFetchLongSparseArray(_map, false) { _tmpMap ->
        loadEditSuggestionsById(_connection, _tmpMap)
      }
      return
    }
    val _stringBuilder: StringBuilder = StringBuilder()
    // Explicit columns in a fixed order. The indexes 0 to 8 below depend on it.
    _stringBuilder.append("SELECT `id`,`companyId`,`firstDriverId`,`secondDriverId`,`firstDriverAccepted`,`secondDriverAccepted`,`creatorName`,`creatorEldUserId`,`creationDateTime` FROM `EditSuggestion` WHERE `id` IN (")
    val _inputSize: Int = _map.size()
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")")
    val _sql: String = _stringBuilder.toString()
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    var _argIndex: Int = 1
    // Keys are bound by index in the sparse array's own key order. Their count equals the number
    // of placeholders appended from _map.size().
    val _limit: Int = _map.size()
    for (_i in 0 until _limit) {
      val _item: Long = _map.keyAt(_i)
      _stmt.bindLong(_argIndex, _item)
      _argIndex++
    }
    try {
      // If the id column cannot be found, the method returns early and all values stay null.
      val _itemKeyIndex: Int = getColumnIndex(_stmt, "id")
      if (_itemKeyIndex == -1) {
        return
      }
      val _columnIndexOfId: Int = 0
      val _columnIndexOfCompanyId: Int = 1
      val _columnIndexOfFirstDriverId: Int = 2
      val _columnIndexOfSecondDriverId: Int = 3
      val _columnIndexOfFirstDriverAccepted: Int = 4
      val _columnIndexOfSecondDriverAccepted: Int = 5
      val _columnIndexOfCreatorName: Int = 6
      val _columnIndexOfCreatorEldUserId: Int = 7
      val _columnIndexOfCreationDateTime: Int = 8
      while (_stmt.step()) {
        val _key: Long
        _key = _stmt.getLong(_itemKeyIndex)
        // Rows are kept only for requested ids, and each one replaces its placeholder through put.
        if (_map.containsKey(_key)) {
          val _item_1: DriverEldBatch
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpCompanyId: Long
          _tmpCompanyId = _stmt.getLong(_columnIndexOfCompanyId)
          val _tmpFirstDriverId: Long?
          if (_stmt.isNull(_columnIndexOfFirstDriverId)) {
            _tmpFirstDriverId = null
          } else {
            _tmpFirstDriverId = _stmt.getLong(_columnIndexOfFirstDriverId)
          }
          val _tmpSecondDriverId: Long?
          if (_stmt.isNull(_columnIndexOfSecondDriverId)) {
            _tmpSecondDriverId = null
          } else {
            _tmpSecondDriverId = _stmt.getLong(_columnIndexOfSecondDriverId)
          }
          val _tmpFirstDriverAccepted: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfFirstDriverAccepted).toInt()
          // Accepted flags follow the same rule as in findEditSuggestion, where any non-zero
          // integer is true.
          _tmpFirstDriverAccepted = _tmp != 0
          val _tmpSecondDriverAccepted: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfSecondDriverAccepted).toInt()
          _tmpSecondDriverAccepted = _tmp_1 != 0
          val _tmpCreatorName: String?
          if (_stmt.isNull(_columnIndexOfCreatorName)) {
            _tmpCreatorName = null
          } else {
            _tmpCreatorName = _stmt.getText(_columnIndexOfCreatorName)
          }
          // creatorEldUserId and creationDateTime are read as non-null, with no isNull check.
          val _tmpCreatorEldUserId: String
          _tmpCreatorEldUserId = _stmt.getText(_columnIndexOfCreatorEldUserId)
          val _tmpCreationDateTime: Long
          _tmpCreationDateTime = _stmt.getLong(_columnIndexOfCreationDateTime)
          _item_1 = DriverEldBatch(_tmpId, _tmpCompanyId, _tmpFirstDriverId, _tmpSecondDriverId,
              _tmpFirstDriverAccepted, _tmpSecondDriverAccepted, _tmpCreatorName, _tmpCreatorEldUserId,
              _tmpCreationDateTime)
          _map.put(_key, _item_1)
        }
      }
    } finally {
      _stmt.close()
    }
  }

  /**
   * Reports no converter classes that must be supplied from outside, because this class creates
   * its own RepositoryTypeConverter.
   */
  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
