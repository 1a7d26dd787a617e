/*
 * Stores and reads driver log data on a Room database: Log rows with the Event and EditSuggestion
 * rows they point to, Document rows, and Event rows written through an inline insert adapter. Each
 * method prepares one SQL statement on a connection supplied by performBlocking,
 * performSuspending, RxRoom or createFlow. It binds arguments by 1-based index, reads columns by
 * name and closes the statement in a finally block. Every read that returns Log2 walks its
 * statement twice: the first pass collects each row's foreign keys, batched IN queries fill lookup
 * maps, and after a reset the second pass builds each Log2 and attaches the looked-up objects.
 * These reads run in a transaction, so both passes and the lookups see the same data. The
 * Observable and Flow reads watch the Log, Event and EditSuggestion tables, so a write to any of
 * them re-runs the whole read.
 */
package com.galdanor.eld.repository.room

import androidx.collection.ArrayMap
import androidx.collection.LongSparseArray
import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.RxRoom
import androidx.room.coroutines.createFlow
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
import com.galdanor.eld.repository.EventLocationStatusCode
import com.galdanor.eld.repository.EventMalfunctionDiagnosticCode
import com.galdanor.eld.repository.EventMalfunctionDiagnosticDescription
import com.galdanor.eld.repository.EventOrigin
import com.galdanor.eld.repository.EventStatus
import com.galdanor.eld.repository.EventType
import com.galdanor.eld.repository.OperatingZone
import com.galdanor.eld.repository.SortPriority
import app.converter.RepositoryTypeConverter
import io.reactivex.Completable
import kotlinx.coroutines.flow.Flow
import app.eld.model.AhnrInfo
import app.eld.model.Document2
import app.eld.model.DriverEldBatch
import app.eld.model.Event2
import app.eld.model.EventDraft
import app.eld.model.Log2
import app.eld.model.LogMappedEntity

/**
 * Takes the database in its constructor and builds all five adapters in init, so they exist before
 * any DAO method can run. Apart from those adapters and the converter, the instance keeps no
 * state: each query method here prepares, uses and closes its own statement inside the connection
 * callback it is given.
 */
@Suppress(names = ["ClassName", "REDUNDANT_PROJECTION", "RemoveRedundantQualifierName", "UNNECESSARY_NOT_NULL_ASSERTION", "UNCHECKED_CAST"])
public class LogDao_Impl(
  __db: RoomDatabase,
) : LogDao() {
  /**
   * Database handed as the first argument to every performSuspending, performBlocking, RxRoom and
   * createFlow call; those helpers, not this class, choose the connection and open any transaction
   * the flags ask for.
   */
  private val db: RoomDatabase

  /**
   * One converter serves both directions. Event2 enums are turned into stored strings or codes in
   * the inline bind, and Event rows are parsed back in __fetchRelationshipEventAsEvent2. Each pair
   * of methods must round-trip, for example originToCode on write and parseEventOrigin on read.
   */
  private val __converters: RepositoryTypeConverter = RepositoryTypeConverter()

  /**
   * Writes a whole list of Document2 in one call; insertDocuments is its only user.
   */
  private val __documentInsertAdapter: EntityInsertAdapter<Document2>

  /**
   * Writes one EventDraft into the Log table for insertLog; the rows it writes are the ones
   * getLogEntityById reads back as EventDraft.
   */
  private val __logInsertAdapter: EntityInsertAdapter<EventDraft>

  /**
   * Event2 insert adapter, built inline in init because its bind code reaches into __converters of
   * this instance.
   */
  private val __eventInsertAdapter: EntityInsertAdapter<Event2>

  /**
   * Used only by deleteLog(object); the count of deleted rows that handle returns is dropped
   * there.
   */
  private val __logDeleteAdapter: EntityDeleteOrUpdateAdapter<EventDraft>

  /**
   * Used only by updateLogCount, which passes on the row count that handle returns.
   */
  private val __logUpdateAdapter: EntityDeleteOrUpdateAdapter<EventDraft>

  /**
   * Runs after the __converters initializer, because Kotlin runs property initializers and init
   * blocks in source order. The inline Event adapter reads __converters only when bind is called
   * at insert time, never during construction.
   */
  init {
    this.db = __db
    this.__documentInsertAdapter = DocumentInsertAdapter()
    this.__logInsertAdapter = LogInsertAdapter()
    // createQuery names 49 columns, and bind fills the 49 placeholders in exactly that order.
    // Adding, removing or reordering a column means changing the column list and every bind index
    // after it together; a mismatch silently writes values into the wrong columns.
    this.__eventInsertAdapter = object : EntityInsertAdapter<Event2>() {
      // OR REPLACE means that when the new row breaks a uniqueness constraint of Event, SQLite
      // deletes the conflicting row and writes this one, so inserting an Event2 whose key already
      // exists overwrites it instead of throwing.
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `Event` (`uuid`,`webId`,`companyId`,`driverId`,`sourceAppId`,`agentId`,`certificationVersion`,`certifiedLogId`,`checksumUsa`,`checksumCanada`,`cmvNumber`,`vin`,`code`,`comment`,`commentOriginator`,`dataDiagnosticIndicator`,`_datetime`,`editDateTime`,`distanceSinceLastValidCoordinatesUsa`,`distanceSinceLastValidCoordinatesCanada`,`latitude`,`longitude`,`latitudeLongitudeStatus`,`locationDescription`,`malfunctionDiagnosticCode`,`malfunctionIndicator`,`malfunctionDiagnosticDescription`,`odometerStart`,`odometerTotal`,`engineHourStart`,`engineHourTotal`,`origin`,`originator`,`sequenceId`,`shippingDocumentNumber`,`sortPriority`,`status`,`syncState`,`terminalTimeZoneId`,`trailerNumbers`,`type`,`version`,`offDutyTimeDeferred`,`operatingZone`,`ahnr_relatedLogId`,`ahnr_beginningWorkShift`,`ahnr_endWorkShift`,`ahnr_loggedInOnDuty`,`ahnr_loggedInOffDuty`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

      // Each nullable field takes the same shape: read it once into a local, then bind SQL NULL
      // when it is null or the typed value otherwise. Booleans become 1 or 0, Int fields are
      // widened to Long, and enum fields go through __converters, where a null result also binds
      // NULL.
      protected override fun bind(statement: SQLiteStatement, entity: Event2) {
        // uuid is bound as non-null text; it is the value the relation lookup matches against when
        // a Log row names this event in prevDutyStatusEventId or prevSpecialStatusEventId.
        statement.bindText(1, entity.uuid)
        val _tmpWebId: Long? = entity.webId
        if (_tmpWebId == null) {
          statement.bindNull(2)
        } else {
          statement.bindLong(2, _tmpWebId)
        }
        val _tmpCompanyId: Long? = entity.companyId
        if (_tmpCompanyId == null) {
          statement.bindNull(3)
        } else {
          statement.bindLong(3, _tmpCompanyId)
        }
        val _tmpDriverId: Long? = entity.driverId
        if (_tmpDriverId == null) {
          statement.bindNull(4)
        } else {
          statement.bindLong(4, _tmpDriverId)
        }
        statement.bindText(5, entity.sourceAppId)
        val _tmpAgentId: String? = entity.agentId
        if (_tmpAgentId == null) {
          statement.bindNull(6)
        } else {
          statement.bindText(6, _tmpAgentId)
        }
        val _tmpCertificationVersion: Long? = entity.certificationVersion
        if (_tmpCertificationVersion == null) {
          statement.bindNull(7)
        } else {
          statement.bindLong(7, _tmpCertificationVersion)
        }
        val _tmpCertifiedLogId: Long? = entity.certifiedLogId
        if (_tmpCertifiedLogId == null) {
          statement.bindNull(8)
        } else {
          statement.bindLong(8, _tmpCertifiedLogId)
        }
        val _tmpChecksumUsa: String? = entity.checksumUsa
        if (_tmpChecksumUsa == null) {
          statement.bindNull(9)
        } else {
          statement.bindText(9, _tmpChecksumUsa)
        }
        val _tmpChecksumCanada: String? = entity.checksumCanada
        if (_tmpChecksumCanada == null) {
          statement.bindNull(10)
        } else {
          statement.bindText(10, _tmpChecksumCanada)
        }
        val _tmpCmvNumber: String? = entity.cmvNumber
        if (_tmpCmvNumber == null) {
          statement.bindNull(11)
        } else {
          statement.bindText(11, _tmpCmvNumber)
        }
        val _tmpVin: String? = entity.vin
        if (_tmpVin == null) {
          statement.bindNull(12)
        } else {
          statement.bindText(12, _tmpVin)
        }
        // code is an Int stored as an SQLite integer; the read side narrows it back with toInt, so
        // any value that fits an Int round-trips unchanged.
        statement.bindLong(13, entity.code.toLong())
        val _tmpComment: String? = entity.comment
        if (_tmpComment == null) {
          statement.bindNull(14)
        } else {
          statement.bindText(14, _tmpComment)
        }
        val _tmpCommentOriginator: String? = entity.commentOriginator
        if (_tmpCommentOriginator == null) {
          statement.bindNull(15)
        } else {
          statement.bindText(15, _tmpCommentOriginator)
        }
        // Stored as 1 or 0. The read side treats any non-zero value as true, so a row edited by
        // hand to hold 2 still reads back as true.
        val _tmp: Int = if (entity.dataDiagnosticIndicator) 1 else 0
        statement.bindLong(16, _tmp.toLong())
        // The Kotlin field datetime goes to the column named _datetime at index 17; the relation
        // reader expects it at zero-based column 16 of its SELECT.
        statement.bindLong(17, entity.datetime)
        val _tmpEditDateTime: Long? = entity.editDateTime
        if (_tmpEditDateTime == null) {
          statement.bindNull(18)
        } else {
          statement.bindLong(18, _tmpEditDateTime)
        }
        // Both distance fields are Int in Event2 and integers in the table; reading narrows them
        // back with toInt, so only values inside the Int range survive unchanged.
        val _tmpDistanceUsa: Int? = entity.distanceSinceLastValidCoordinatesUsa
        if (_tmpDistanceUsa == null) {
          statement.bindNull(19)
        } else {
          statement.bindLong(19, _tmpDistanceUsa.toLong())
        }
        val _tmpDistanceCanada: Int? = entity.distanceSinceLastValidCoordinatesCanada
        if (_tmpDistanceCanada == null) {
          statement.bindNull(20)
        } else {
          statement.bindLong(20, _tmpDistanceCanada.toLong())
        }
        val _tmpLatitude: String? = entity.latitude
        if (_tmpLatitude == null) {
          statement.bindNull(21)
        } else {
          statement.bindText(21, _tmpLatitude)
        }
        val _tmpLongitude: String? = entity.longitude
        if (_tmpLongitude == null) {
          statement.bindNull(22)
        } else {
          statement.bindText(22, _tmpLongitude)
        }
        // The converter turns the enum into its stored string. When either the field or the
        // converter result is null, the column gets NULL, and parseEventLocationStatusCode then
        // receives null on the way back.
        val _tmpLocationStatusCode: EventLocationStatusCode? = entity.latitudeLongitudeStatus
        val _tmp_1: String? = this@LogDao_Impl.__converters.locationStatusCodeToString(_tmpLocationStatusCode)
        if (_tmp_1 == null) {
          statement.bindNull(23)
        } else {
          statement.bindText(23, _tmp_1)
        }
        val _tmpLocationDescription: String? = entity.locationDescription
        if (_tmpLocationDescription == null) {
          statement.bindNull(24)
        } else {
          statement.bindText(24, _tmpLocationDescription)
        }
        // Same conversion scheme as the location status. The stored string must be one that
        // parseEventMalfunctionDiagnosticCode can turn back into the enum when the event is read
        // as a relation.
        val _tmpMalfunctionDiagnosticCode: EventMalfunctionDiagnosticCode? =
            entity.malfunctionDiagnosticCode
        val _tmp_2: String? =
            this@LogDao_Impl.__converters.malfunctionCodeToString(_tmpMalfunctionDiagnosticCode)
        if (_tmp_2 == null) {
          statement.bindNull(25)
        } else {
          statement.bindText(25, _tmp_2)
        }
        // malfunctionIndicator is non-null, so it always binds 1 or 0 and never NULL.
        val _tmp_3: Int = if (entity.malfunctionIndicator) 1 else 0
        statement.bindLong(26, _tmp_3.toLong())
        val _tmpMalfunctionDescription: EventMalfunctionDiagnosticDescription? =
            entity.malfunctionDiagnosticDescription
        val _tmp_4: String? =
            this@LogDao_Impl.__converters.malfunctionDescriptionToString(_tmpMalfunctionDescription)
        if (_tmp_4 == null) {
          statement.bindNull(27)
        } else {
          statement.bindText(27, _tmp_4)
        }
        // Odometer values are bound as doubles and read back with getDouble, so fractional
        // distances are kept.
        val _tmpOdometerStart: Double? = entity.odometerStart
        if (_tmpOdometerStart == null) {
          statement.bindNull(28)
        } else {
          statement.bindDouble(28, _tmpOdometerStart)
        }
        val _tmpOdometerTotal: Double? = entity.odometerTotal
        if (_tmpOdometerTotal == null) {
          statement.bindNull(29)
        } else {
          statement.bindDouble(29, _tmpOdometerTotal)
        }
        val _tmpEngineHourStart: Long? = entity.engineHourStart
        if (_tmpEngineHourStart == null) {
          statement.bindNull(30)
        } else {
          statement.bindLong(30, _tmpEngineHourStart)
        }
        val _tmpEngineHourTotal: Long? = entity.engineHourTotal
        if (_tmpEngineHourTotal == null) {
          statement.bindNull(31)
        } else {
          statement.bindLong(31, _tmpEngineHourTotal)
        }
        // origin becomes an integer code, or NULL when the converter returns null. On read,
        // parseEventOrigin must still produce a non-null EventOrigin, because that local is
        // declared non-null there.
        val _tmp_5: Int? = this@LogDao_Impl.__converters.originToCode(entity.origin)
        if (_tmp_5 == null) {
          statement.bindNull(32)
        } else {
          statement.bindLong(32, _tmp_5.toLong())
        }
        val _tmpOriginator: String? = entity.originator
        if (_tmpOriginator == null) {
          statement.bindNull(33)
        } else {
          statement.bindText(33, _tmpOriginator)
        }
        val _tmpSequenceId: Long? = entity.sequenceId
        if (_tmpSequenceId == null) {
          statement.bindNull(34)
        } else {
          statement.bindLong(34, _tmpSequenceId)
        }
        val _tmpShippingDocumentNumber: String? = entity.shippingDocumentNumber
        if (_tmpShippingDocumentNumber == null) {
          statement.bindNull(35)
        } else {
          statement.bindText(35, _tmpShippingDocumentNumber)
        }
        // sortPriority can be null here, but on read parseSortPriority must return a non-null
        // SortPriority for whatever integer or NULL is stored.
        val _tmpSortPriority: SortPriority? = entity.sortPriority
        val _tmp_6: Int? = this@LogDao_Impl.__converters.sortPriorityToValue(_tmpSortPriority)
        if (_tmp_6 == null) {
          statement.bindNull(36)
        } else {
          statement.bindLong(36, _tmp_6.toLong())
        }
        // Status is stored as an integer code; parseEventStatus must turn it, or NULL, back into a
        // non-null EventStatus on read.
        val _tmp_7: Int? = this@LogDao_Impl.__converters.eventStatusToCode(entity.status)
        if (_tmp_7 == null) {
          statement.bindNull(37)
        } else {
          statement.bindLong(37, _tmp_7.toLong())
        }
        // syncState is a non-null Boolean stored as 1 or 0 in the syncState column.
        val _tmp_8: Int = if (entity.syncState) 1 else 0
        statement.bindLong(38, _tmp_8.toLong())
        // terminalTimeZoneId is non-null and bound directly as a long.
        statement.bindLong(39, entity.terminalTimeZoneId)
        val _tmpTrailerNumbers: String? = entity.trailerNumbers
        if (_tmpTrailerNumbers == null) {
          statement.bindNull(40)
        } else {
          statement.bindText(40, _tmpTrailerNumbers)
        }
        // type is stored as an integer code or NULL; the read side keeps it nullable as
        // EventType?.
        val _tmp_9: Int? = this@LogDao_Impl.__converters.eventTypeToCode(entity.type)
        if (_tmp_9 == null) {
          statement.bindNull(41)
        } else {
          statement.bindLong(41, _tmp_9.toLong())
        }
        val _tmpVersion: Long? = entity.version
        if (_tmpVersion == null) {
          statement.bindNull(42)
        } else {
          statement.bindLong(42, _tmpVersion)
        }
        val _tmpOffDutyTimeDeferred: Long? = entity.offDutyTimeDeferred
        if (_tmpOffDutyTimeDeferred == null) {
          statement.bindNull(43)
        } else {
          statement.bindLong(43, _tmpOffDutyTimeDeferred)
        }
        // The !! makes a null converter result throw NullPointerException inside bind, so the
        // insert fails instead of writing NULL into operatingZone, which the read side also
        // unwraps with !!.
        val _tmp_10: String = this@LogDao_Impl.__converters.operatingZoneToString(entity.operatingZone)!!
        statement.bindText(44, _tmp_10)
        // The five ahnr columns are written as one group: all five hold values when ahnr is
        // present, and all five are NULL when it is absent. The reader rebuilds AhnrInfo as null
        // only when all five columns are NULL.
        val _tmpAhnr: AhnrInfo? = entity.ahnr
        if (_tmpAhnr != null) {
          statement.bindLong(45, _tmpAhnr.relatedLogId)
          statement.bindLong(46, _tmpAhnr.beginningWorkShift)
          statement.bindLong(47, _tmpAhnr.endWorkShift)
          statement.bindLong(48, _tmpAhnr.loggedInOnDuty)
          statement.bindLong(49, _tmpAhnr.loggedInOffDuty)
        } else {
          statement.bindNull(45)
          statement.bindNull(46)
          statement.bindNull(47)
          statement.bindNull(48)
          statement.bindNull(49)
        }
      }
    }
    this.__logDeleteAdapter = LogDeleteAdapter()
    this.__logUpdateAdapter = LogUpdateAdapter()
  }

  /**
   * Writable connection inside a transaction. The caller suspends until the row is written, and
   * any exception from bind, such as a null operating zone, propagates out of this call.
   */
  protected override suspend fun insertEvent(`item`: Event2): Unit = performSuspending(db, false, true) { _connection ->
    __eventInsertAdapter.insert(_connection, `item`)
  }

  /**
   * Blocks the calling thread on a read-only connection without a transaction. It returns the
   * first row matching all three keys as an EventDraft, or null when none matches. Unlike the Log2
   * reads, it attaches no related rows.
   */
  protected override fun getLogEntityById(
    driverId: Long,
    companyId: Long,
    id: Long,
  ): EventDraft? {
    val _sql: String = "select * from Log where driverId = ? and companyId = ? and id = ?"
    return performBlocking(db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, driverId)
        _argIndex = 2
        _stmt.bindLong(_argIndex, companyId)
        _argIndex = 3
        _stmt.bindLong(_argIndex, id)
        // Columns are looked up by name, so the SELECT * order of the Log table does not matter.
        // The lookup throws when a column is absent, for example if the table lacks
        // logInfoVersion.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfDriverId: Int = getColumnIndexOrThrow(_stmt, "driverId")
        val _columnIndexOfCompanyId: Int = getColumnIndexOrThrow(_stmt, "companyId")
        val _columnIndexOfWebId: Int = getColumnIndexOrThrow(_stmt, "webId")
        val _columnIndexOfStartDateTime: Int = getColumnIndexOrThrow(_stmt, "startDateTime")
        val _columnIndexOfEndDateTime: Int = getColumnIndexOrThrow(_stmt, "endDateTime")
        val _columnIndexOfTerminalTimeZoneId: Int = getColumnIndexOrThrow(_stmt, "terminalTimeZoneId")
        val _columnIndexOfTrailerNumbers: Int = getColumnIndexOrThrow(_stmt, "trailerNumbers")
        val _columnIndexOfShippingDocumentNumber: Int = getColumnIndexOrThrow(_stmt, "shippingDocumentNumber")
        val _columnIndexOfPrevDutyStatusEventId: Int = getColumnIndexOrThrow(_stmt, "prevDutyStatusEventId")
        val _columnIndexOfPrevSpecialStatusEventId: Int = getColumnIndexOrThrow(_stmt, "prevSpecialStatusEventId")
        val _columnIndexOfEditSuggestionId: Int = getColumnIndexOrThrow(_stmt, "editSuggestionId")
        val _columnIndexOfIsCertified: Int = getColumnIndexOrThrow(_stmt, "isCertified")
        val _columnIndexOfCertificationVersion: Int = getColumnIndexOrThrow(_stmt, "certificationVersion")
        val _columnIndexOfChangeVersion: Int = getColumnIndexOrThrow(_stmt, "changeVersion")
        val _columnIndexOfIsSynced: Int = getColumnIndexOrThrow(_stmt, "isSynced")
        val _columnIndexOfSyncTimestamp: Int = getColumnIndexOrThrow(_stmt, "syncTimestamp")
        val _columnIndexOfLogInfoVersion: Int = getColumnIndexOrThrow(_stmt, "logInfoVersion")
        val _result: EventDraft?
        if (_stmt.step()) {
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
          val _tmpPrevDutyStatusEventId: String?
          if (_stmt.isNull(_columnIndexOfPrevDutyStatusEventId)) {
            _tmpPrevDutyStatusEventId = null
          } else {
            _tmpPrevDutyStatusEventId = _stmt.getText(_columnIndexOfPrevDutyStatusEventId)
          }
          val _tmpPrevSpecialStatusEventId: String?
          if (_stmt.isNull(_columnIndexOfPrevSpecialStatusEventId)) {
            _tmpPrevSpecialStatusEventId = null
          } else {
            _tmpPrevSpecialStatusEventId = _stmt.getText(_columnIndexOfPrevSpecialStatusEventId)
          }
          val _tmpEditSuggestionId: Long?
          if (_stmt.isNull(_columnIndexOfEditSuggestionId)) {
            _tmpEditSuggestionId = null
          } else {
            _tmpEditSuggestionId = _stmt.getLong(_columnIndexOfEditSuggestionId)
          }
          val _tmpIsCertified: Boolean
          val _tmp: Int
          // Booleans are stored as integers; any non-zero value becomes true.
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
          // EventDraft is built positionally with 18 arguments, so this order must follow the
          // constructor parameters exactly. Swapping two Long columns such as startDateTime and
          // endDateTime would compile and corrupt the result.
          _result = EventDraft(_tmpId,_tmpDriverId,_tmpCompanyId,_tmpWebId,_tmpStartDateTime,_tmpEndDateTime,_tmpTerminalTimeZoneId,_tmpTrailerNumbers,_tmpShippingDocumentNumber,_tmpPrevDutyStatusEventId,_tmpPrevSpecialStatusEventId,_tmpEditSuggestionId,_tmpIsCertified,_tmpCertificationVersion,_tmpChangeVersion,_tmpIsSynced,_tmpSyncTimestamp,_tmpLogInfoVersion)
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
   * Each subscription reads once on a read-only connection inside a transaction. The transaction
   * covers the Log query and the Event and EditSuggestion lookups, so they see one consistent
   * state. The Maybe emits the Log2, or completes empty when no row matches, and it does not
   * re-run on later table changes.
   */
  protected override fun observeLogById(
    driverId: Long,
    companyId: Long,
    id: Long,
  ): io.reactivex.Maybe<Log2> {
    val _sql: String = "select * from Log where driverId = ? and companyId = ? and id = ?"
    return RxRoom.createMaybe(db, true, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, driverId)
        _argIndex = 2
        _stmt.bindLong(_argIndex, companyId)
        _argIndex = 3
        _stmt.bindLong(_argIndex, id)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfDriverId: Int = getColumnIndexOrThrow(_stmt, "driverId")
        val _columnIndexOfCompanyId: Int = getColumnIndexOrThrow(_stmt, "companyId")
        val _columnIndexOfWebId: Int = getColumnIndexOrThrow(_stmt, "webId")
        val _columnIndexOfStartDateTime: Int = getColumnIndexOrThrow(_stmt, "startDateTime")
        val _columnIndexOfEndDateTime: Int = getColumnIndexOrThrow(_stmt, "endDateTime")
        val _columnIndexOfTerminalTimeZoneId: Int = getColumnIndexOrThrow(_stmt, "terminalTimeZoneId")
        val _columnIndexOfTrailerNumbers: Int = getColumnIndexOrThrow(_stmt, "trailerNumbers")
        val _columnIndexOfShippingDocumentNumber: Int = getColumnIndexOrThrow(_stmt, "shippingDocumentNumber")
        val _columnIndexOfPrevDutyStatusEventId: Int = getColumnIndexOrThrow(_stmt, "prevDutyStatusEventId")
        val _columnIndexOfPrevSpecialStatusEventId: Int = getColumnIndexOrThrow(_stmt, "prevSpecialStatusEventId")
        val _columnIndexOfEditSuggestionId: Int = getColumnIndexOrThrow(_stmt, "editSuggestionId")
        val _columnIndexOfIsCertified: Int = getColumnIndexOrThrow(_stmt, "isCertified")
        val _columnIndexOfCertificationVersion: Int = getColumnIndexOrThrow(_stmt, "certificationVersion")
        val _columnIndexOfChangeVersion: Int = getColumnIndexOrThrow(_stmt, "changeVersion")
        val _columnIndexOfIsSynced: Int = getColumnIndexOrThrow(_stmt, "isSynced")
        val _columnIndexOfSyncTimestamp: Int = getColumnIndexOrThrow(_stmt, "syncTimestamp")
        val _columnIndexOfLogInfoVersion: Int = getColumnIndexOrThrow(_stmt, "logInfoVersion")
        // These maps start with keys mapped to null. The fetch helpers replace each null with the
        // matching row, and a key with no matching row keeps null, which later becomes a null
        // relation on the Log2.
        val _collectionPrevDutyStatusEvent: ArrayMap<String, Event2?> = ArrayMap<String, Event2?>()
        val _collectionPrevSpecialStatusEvent: ArrayMap<String, Event2?> = ArrayMap<String, Event2?>()
        val _collectionEditSuggestion: LongSparseArray<DriverEldBatch?> = LongSparseArray<DriverEldBatch?>()
        // The first pass walks every matching row and only collects keys; ArrayMap and
        // LongSparseArray drop duplicates, so two rows naming the same event cause one lookup.
        while (_stmt.step()) {
          val _tmpKey: String?
          if (_stmt.isNull(_columnIndexOfPrevDutyStatusEventId)) {
            _tmpKey = null
          } else {
            _tmpKey = _stmt.getText(_columnIndexOfPrevDutyStatusEventId)
          }
          if (_tmpKey != null) {
            _collectionPrevDutyStatusEvent.put(_tmpKey, null)
          }
          val _tmpKey_1: String?
          if (_stmt.isNull(_columnIndexOfPrevSpecialStatusEventId)) {
            _tmpKey_1 = null
          } else {
            _tmpKey_1 = _stmt.getText(_columnIndexOfPrevSpecialStatusEventId)
          }
          if (_tmpKey_1 != null) {
            _collectionPrevSpecialStatusEvent.put(_tmpKey_1, null)
          }
          val _tmpKey_2: Long?
          if (_stmt.isNull(_columnIndexOfEditSuggestionId)) {
            _tmpKey_2 = null
          } else {
            _tmpKey_2 = _stmt.getLong(_columnIndexOfEditSuggestionId)
          }
          if (_tmpKey_2 != null) {
            _collectionEditSuggestion.put(_tmpKey_2, null)
          }
        }
        // reset rewinds the statement to before its first row, keeping the bound driverId,
        // companyId and id, so the next step re-runs the same query from the start.
        _stmt.reset()
        // The lookups must run after the key pass and before the build pass. Skipping them leaves
        // every relation null, and running them later would attach nothing because the Log2
        // objects would already be built.
        __fetchRelationshipEventAsEvent2(_connection, _collectionPrevDutyStatusEvent)
        __fetchRelationshipEventAsEvent2(_connection, _collectionPrevSpecialStatusEvent)
        __fetchRelationshipEditSuggestionAsDriverEldBatch(_connection, _collectionEditSuggestion)
        val _result: Log2?
        if (_stmt.step()) {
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
          val _tmpPrevDutyStatusEventId: String?
          if (_stmt.isNull(_columnIndexOfPrevDutyStatusEventId)) {
            _tmpPrevDutyStatusEventId = null
          } else {
            _tmpPrevDutyStatusEventId = _stmt.getText(_columnIndexOfPrevDutyStatusEventId)
          }
          val _tmpPrevSpecialStatusEventId: String?
          if (_stmt.isNull(_columnIndexOfPrevSpecialStatusEventId)) {
            _tmpPrevSpecialStatusEventId = null
          } else {
            _tmpPrevSpecialStatusEventId = _stmt.getText(_columnIndexOfPrevSpecialStatusEventId)
          }
          val _tmpEditSuggestionId: Long?
          if (_stmt.isNull(_columnIndexOfEditSuggestionId)) {
            _tmpEditSuggestionId = null
          } else {
            _tmpEditSuggestionId = _stmt.getLong(_columnIndexOfEditSuggestionId)
          }
          val _tmpIsCertified: Boolean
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
          val _tmpKey_3: String?
          if (_stmt.isNull(_columnIndexOfPrevDutyStatusEventId)) {
            _tmpKey_3 = null
          } else {
            _tmpKey_3 = _stmt.getText(_columnIndexOfPrevDutyStatusEventId)
          }
          val _tmpPrevDutyStatusEvent: Event2?
          if (_tmpKey_3 != null) {
            // A key that is present but had no Event row still maps to null, so
            // prevDutyStatusEvent is null both when the id column is NULL and when it names a
            // missing event.
            _tmpPrevDutyStatusEvent = _collectionPrevDutyStatusEvent.get(_tmpKey_3)
          } else {
            _tmpPrevDutyStatusEvent = null
          }
          val _tmpKey_4: String?
          if (_stmt.isNull(_columnIndexOfPrevSpecialStatusEventId)) {
            _tmpKey_4 = null
          } else {
            _tmpKey_4 = _stmt.getText(_columnIndexOfPrevSpecialStatusEventId)
          }
          val _tmpPrevSpecialStatusEvent: Event2?
          if (_tmpKey_4 != null) {
            _tmpPrevSpecialStatusEvent = _collectionPrevSpecialStatusEvent.get(_tmpKey_4)
          } else {
            _tmpPrevSpecialStatusEvent = null
          }
          val _tmpKey_5: Long?
          if (_stmt.isNull(_columnIndexOfEditSuggestionId)) {
            _tmpKey_5 = null
          } else {
            _tmpKey_5 = _stmt.getLong(_columnIndexOfEditSuggestionId)
          }
          val _tmpEditSuggestion: DriverEldBatch?
          if (_tmpKey_5 != null) {
            _tmpEditSuggestion = _collectionEditSuggestion.get(_tmpKey_5)
          } else {
            _tmpEditSuggestion = null
          }
          _result = Log2(_tmpId,_tmpDriverId,_tmpCompanyId,_tmpWebId,_tmpStartDateTime,_tmpEndDateTime,_tmpTerminalTimeZoneId,_tmpTrailerNumbers,_tmpShippingDocumentNumber,_tmpPrevDutyStatusEventId,_tmpPrevSpecialStatusEventId,_tmpEditSuggestionId,_tmpIsCertified,_tmpCertificationVersion,_tmpChangeVersion,_tmpIsSynced,_tmpSyncTimestamp,_tmpLogInfoVersion)
          // The three relations are set as properties after construction, because the Log2
          // constructor takes only the 18 column values.
          _result.prevDutyStatusEvent = _tmpPrevDutyStatusEvent
          _result.prevSpecialStatusEvent = _tmpPrevSpecialStatusEvent
          _result.editSuggestion = _tmpEditSuggestion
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
   * Reads the newest log, by id, among this driver's logs that start at or before the given time.
   * With logs id 4 (start 100), 7 (start 300) and 9 (start 500), a startDateTime of 350 yields log
   * 7, and 50 yields an empty Maybe.
   */
  protected override fun observeLatestLog(
    driverId: Long,
    companyId: Long,
    startDateTime: Long,
  ): io.reactivex.Maybe<Log2> {
    // limit 1 after order by id desc keeps only the highest id; startDateTime decides which rows
    // qualify, not which one wins.
    val _sql: String = "select * from Log where driverId = ? and companyId = ? and startDateTime <= ? order by id desc limit 1"
    return RxRoom.createMaybe(db, true, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, driverId)
        _argIndex = 2
        _stmt.bindLong(_argIndex, companyId)
        _argIndex = 3
        _stmt.bindLong(_argIndex, startDateTime)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfDriverId: Int = getColumnIndexOrThrow(_stmt, "driverId")
        val _columnIndexOfCompanyId: Int = getColumnIndexOrThrow(_stmt, "companyId")
        val _columnIndexOfWebId: Int = getColumnIndexOrThrow(_stmt, "webId")
        val _columnIndexOfStartDateTime: Int = getColumnIndexOrThrow(_stmt, "startDateTime")
        val _columnIndexOfEndDateTime: Int = getColumnIndexOrThrow(_stmt, "endDateTime")
        val _columnIndexOfTerminalTimeZoneId: Int = getColumnIndexOrThrow(_stmt, "terminalTimeZoneId")
        val _columnIndexOfTrailerNumbers: Int = getColumnIndexOrThrow(_stmt, "trailerNumbers")
        val _columnIndexOfShippingDocumentNumber: Int = getColumnIndexOrThrow(_stmt, "shippingDocumentNumber")
        val _columnIndexOfPrevDutyStatusEventId: Int = getColumnIndexOrThrow(_stmt, "prevDutyStatusEventId")
        val _columnIndexOfPrevSpecialStatusEventId: Int = getColumnIndexOrThrow(_stmt, "prevSpecialStatusEventId")
        val _columnIndexOfEditSuggestionId: Int = getColumnIndexOrThrow(_stmt, "editSuggestionId")
        val _columnIndexOfIsCertified: Int = getColumnIndexOrThrow(_stmt, "isCertified")
        val _columnIndexOfCertificationVersion: Int = getColumnIndexOrThrow(_stmt, "certificationVersion")
        val _columnIndexOfChangeVersion: Int = getColumnIndexOrThrow(_stmt, "changeVersion")
        val _columnIndexOfIsSynced: Int = getColumnIndexOrThrow(_stmt, "isSynced")
        val _columnIndexOfSyncTimestamp: Int = getColumnIndexOrThrow(_stmt, "syncTimestamp")
        val _columnIndexOfLogInfoVersion: Int = getColumnIndexOrThrow(_stmt, "logInfoVersion")
        val _collectionPrevDutyStatusEvent: ArrayMap<String, Event2?> = ArrayMap<String, Event2?>()
        val _collectionPrevSpecialStatusEvent: ArrayMap<String, Event2?> = ArrayMap<String, Event2?>()
        val _collectionEditSuggestion: LongSparseArray<DriverEldBatch?> = LongSparseArray<DriverEldBatch?>()
        while (_stmt.step()) {
          val _tmpKey: String?
          if (_stmt.isNull(_columnIndexOfPrevDutyStatusEventId)) {
            _tmpKey = null
          } else {
            _tmpKey = _stmt.getText(_columnIndexOfPrevDutyStatusEventId)
          }
          if (_tmpKey != null) {
            _collectionPrevDutyStatusEvent.put(_tmpKey, null)
          }
          val _tmpKey_1: String?
          if (_stmt.isNull(_columnIndexOfPrevSpecialStatusEventId)) {
            _tmpKey_1 = null
          } else {
            _tmpKey_1 = _stmt.getText(_columnIndexOfPrevSpecialStatusEventId)
          }
          if (_tmpKey_1 != null) {
            _collectionPrevSpecialStatusEvent.put(_tmpKey_1, null)
          }
          val _tmpKey_2: Long?
          if (_stmt.isNull(_columnIndexOfEditSuggestionId)) {
            _tmpKey_2 = null
          } else {
            _tmpKey_2 = _stmt.getLong(_columnIndexOfEditSuggestionId)
          }
          if (_tmpKey_2 != null) {
            _collectionEditSuggestion.put(_tmpKey_2, null)
          }
        }
        _stmt.reset()
        __fetchRelationshipEventAsEvent2(_connection, _collectionPrevDutyStatusEvent)
        __fetchRelationshipEventAsEvent2(_connection, _collectionPrevSpecialStatusEvent)
        // EditSuggestion rows are keyed by a Long id, so they go through the LongSparseArray
        // fetcher rather than the ArrayMap one used for events.
        __fetchRelationshipEditSuggestionAsDriverEldBatch(_connection, _collectionEditSuggestion)
        val _result: Log2?
        if (_stmt.step()) {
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
          val _tmpPrevDutyStatusEventId: String?
          if (_stmt.isNull(_columnIndexOfPrevDutyStatusEventId)) {
            _tmpPrevDutyStatusEventId = null
          } else {
            _tmpPrevDutyStatusEventId = _stmt.getText(_columnIndexOfPrevDutyStatusEventId)
          }
          val _tmpPrevSpecialStatusEventId: String?
          if (_stmt.isNull(_columnIndexOfPrevSpecialStatusEventId)) {
            _tmpPrevSpecialStatusEventId = null
          } else {
            _tmpPrevSpecialStatusEventId = _stmt.getText(_columnIndexOfPrevSpecialStatusEventId)
          }
          val _tmpEditSuggestionId: Long?
          if (_stmt.isNull(_columnIndexOfEditSuggestionId)) {
            _tmpEditSuggestionId = null
          } else {
            _tmpEditSuggestionId = _stmt.getLong(_columnIndexOfEditSuggestionId)
          }
          val _tmpIsCertified: Boolean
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
          val _tmpKey_3: String?
          if (_stmt.isNull(_columnIndexOfPrevDutyStatusEventId)) {
            _tmpKey_3 = null
          } else {
            _tmpKey_3 = _stmt.getText(_columnIndexOfPrevDutyStatusEventId)
          }
          val _tmpPrevDutyStatusEvent: Event2?
          if (_tmpKey_3 != null) {
            _tmpPrevDutyStatusEvent = _collectionPrevDutyStatusEvent.get(_tmpKey_3)
          } else {
            _tmpPrevDutyStatusEvent = null
          }
          val _tmpKey_4: String?
          if (_stmt.isNull(_columnIndexOfPrevSpecialStatusEventId)) {
            _tmpKey_4 = null
          } else {
            _tmpKey_4 = _stmt.getText(_columnIndexOfPrevSpecialStatusEventId)
          }
          val _tmpPrevSpecialStatusEvent: Event2?
          if (_tmpKey_4 != null) {
            _tmpPrevSpecialStatusEvent = _collectionPrevSpecialStatusEvent.get(_tmpKey_4)
          } else {
            _tmpPrevSpecialStatusEvent = null
          }
          val _tmpKey_5: Long?
          if (_stmt.isNull(_columnIndexOfEditSuggestionId)) {
            _tmpKey_5 = null
          } else {
            _tmpKey_5 = _stmt.getLong(_columnIndexOfEditSuggestionId)
          }
          val _tmpEditSuggestion: DriverEldBatch?
          if (_tmpKey_5 != null) {
            _tmpEditSuggestion = _collectionEditSuggestion.get(_tmpKey_5)
          } else {
            _tmpEditSuggestion = null
          }
          // Same positional construction as the other Log2 reads; the relation properties are set
          // right after it.
          _result = Log2(_tmpId,_tmpDriverId,_tmpCompanyId,_tmpWebId,_tmpStartDateTime,_tmpEndDateTime,_tmpTerminalTimeZoneId,_tmpTrailerNumbers,_tmpShippingDocumentNumber,_tmpPrevDutyStatusEventId,_tmpPrevSpecialStatusEventId,_tmpEditSuggestionId,_tmpIsCertified,_tmpCertificationVersion,_tmpChangeVersion,_tmpIsSynced,_tmpSyncTimestamp,_tmpLogInfoVersion)
          _result.prevDutyStatusEvent = _tmpPrevDutyStatusEvent
          _result.prevSpecialStatusEvent = _tmpPrevSpecialStatusEvent
          _result.editSuggestion = _tmpEditSuggestion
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
   * Suspending version of the single-log read: read-only and inside a transaction, so the Log row
   * and its Event and EditSuggestion lookups come from one consistent state. It returns null when
   * no row matches.
   */
  public override suspend fun getLogById(
    driverId: Long,
    companyId: Long,
    id: Long,
  ): Log2? {
    // Matches on all three keys; if several rows matched, only the first one stepped to would be
    // returned.
    val _sql: String = "select * from Log where driverId = ? and companyId = ? and id = ?"
    return performSuspending(db, true, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, driverId)
        _argIndex = 2
        _stmt.bindLong(_argIndex, companyId)
        _argIndex = 3
        _stmt.bindLong(_argIndex, id)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfDriverId: Int = getColumnIndexOrThrow(_stmt, "driverId")
        val _columnIndexOfCompanyId: Int = getColumnIndexOrThrow(_stmt, "companyId")
        val _columnIndexOfWebId: Int = getColumnIndexOrThrow(_stmt, "webId")
        val _columnIndexOfStartDateTime: Int = getColumnIndexOrThrow(_stmt, "startDateTime")
        val _columnIndexOfEndDateTime: Int = getColumnIndexOrThrow(_stmt, "endDateTime")
        val _columnIndexOfTerminalTimeZoneId: Int = getColumnIndexOrThrow(_stmt, "terminalTimeZoneId")
        val _columnIndexOfTrailerNumbers: Int = getColumnIndexOrThrow(_stmt, "trailerNumbers")
        val _columnIndexOfShippingDocumentNumber: Int = getColumnIndexOrThrow(_stmt, "shippingDocumentNumber")
        val _columnIndexOfPrevDutyStatusEventId: Int = getColumnIndexOrThrow(_stmt, "prevDutyStatusEventId")
        val _columnIndexOfPrevSpecialStatusEventId: Int = getColumnIndexOrThrow(_stmt, "prevSpecialStatusEventId")
        val _columnIndexOfEditSuggestionId: Int = getColumnIndexOrThrow(_stmt, "editSuggestionId")
        val _columnIndexOfIsCertified: Int = getColumnIndexOrThrow(_stmt, "isCertified")
        val _columnIndexOfCertificationVersion: Int = getColumnIndexOrThrow(_stmt, "certificationVersion")
        val _columnIndexOfChangeVersion: Int = getColumnIndexOrThrow(_stmt, "changeVersion")
        val _columnIndexOfIsSynced: Int = getColumnIndexOrThrow(_stmt, "isSynced")
        val _columnIndexOfSyncTimestamp: Int = getColumnIndexOrThrow(_stmt, "syncTimestamp")
        val _columnIndexOfLogInfoVersion: Int = getColumnIndexOrThrow(_stmt, "logInfoVersion")
        val _collectionPrevDutyStatusEvent: ArrayMap<String, Event2?> = ArrayMap<String, Event2?>()
        val _collectionPrevSpecialStatusEvent: ArrayMap<String, Event2?> = ArrayMap<String, Event2?>()
        val _collectionEditSuggestion: LongSparseArray<DriverEldBatch?> = LongSparseArray<DriverEldBatch?>()
        while (_stmt.step()) {
          val _tmpKey: String?
          if (_stmt.isNull(_columnIndexOfPrevDutyStatusEventId)) {
            _tmpKey = null
          } else {
            _tmpKey = _stmt.getText(_columnIndexOfPrevDutyStatusEventId)
          }
          if (_tmpKey != null) {
            _collectionPrevDutyStatusEvent.put(_tmpKey, null)
          }
          val _tmpKey_1: String?
          if (_stmt.isNull(_columnIndexOfPrevSpecialStatusEventId)) {
            _tmpKey_1 = null
          } else {
            _tmpKey_1 = _stmt.getText(_columnIndexOfPrevSpecialStatusEventId)
          }
          if (_tmpKey_1 != null) {
            _collectionPrevSpecialStatusEvent.put(_tmpKey_1, null)
          }
          val _tmpKey_2: Long?
          if (_stmt.isNull(_columnIndexOfEditSuggestionId)) {
            _tmpKey_2 = null
          } else {
            _tmpKey_2 = _stmt.getLong(_columnIndexOfEditSuggestionId)
          }
          if (_tmpKey_2 != null) {
            _collectionEditSuggestion.put(_tmpKey_2, null)
          }
        }
        _stmt.reset()
        __fetchRelationshipEventAsEvent2(_connection, _collectionPrevDutyStatusEvent)
        __fetchRelationshipEventAsEvent2(_connection, _collectionPrevSpecialStatusEvent)
        __fetchRelationshipEditSuggestionAsDriverEldBatch(_connection, _collectionEditSuggestion)
        val _result: Log2?
        if (_stmt.step()) {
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
          val _tmpPrevDutyStatusEventId: String?
          if (_stmt.isNull(_columnIndexOfPrevDutyStatusEventId)) {
            _tmpPrevDutyStatusEventId = null
          } else {
            _tmpPrevDutyStatusEventId = _stmt.getText(_columnIndexOfPrevDutyStatusEventId)
          }
          val _tmpPrevSpecialStatusEventId: String?
          if (_stmt.isNull(_columnIndexOfPrevSpecialStatusEventId)) {
            _tmpPrevSpecialStatusEventId = null
          } else {
            _tmpPrevSpecialStatusEventId = _stmt.getText(_columnIndexOfPrevSpecialStatusEventId)
          }
          val _tmpEditSuggestionId: Long?
          if (_stmt.isNull(_columnIndexOfEditSuggestionId)) {
            _tmpEditSuggestionId = null
          } else {
            _tmpEditSuggestionId = _stmt.getLong(_columnIndexOfEditSuggestionId)
          }
          val _tmpIsCertified: Boolean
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
          val _tmpKey_3: String?
          if (_stmt.isNull(_columnIndexOfPrevDutyStatusEventId)) {
            _tmpKey_3 = null
          } else {
            _tmpKey_3 = _stmt.getText(_columnIndexOfPrevDutyStatusEventId)
          }
          val _tmpPrevDutyStatusEvent: Event2?
          if (_tmpKey_3 != null) {
            _tmpPrevDutyStatusEvent = _collectionPrevDutyStatusEvent.get(_tmpKey_3)
          } else {
            _tmpPrevDutyStatusEvent = null
          }
          val _tmpKey_4: String?
          if (_stmt.isNull(_columnIndexOfPrevSpecialStatusEventId)) {
            _tmpKey_4 = null
          } else {
            _tmpKey_4 = _stmt.getText(_columnIndexOfPrevSpecialStatusEventId)
          }
          val _tmpPrevSpecialStatusEvent: Event2?
          if (_tmpKey_4 != null) {
            _tmpPrevSpecialStatusEvent = _collectionPrevSpecialStatusEvent.get(_tmpKey_4)
          } else {
            _tmpPrevSpecialStatusEvent = null
          }
          val _tmpKey_5: Long?
          if (_stmt.isNull(_columnIndexOfEditSuggestionId)) {
            _tmpKey_5 = null
          } else {
            _tmpKey_5 = _stmt.getLong(_columnIndexOfEditSuggestionId)
          }
          val _tmpEditSuggestion: DriverEldBatch?
          if (_tmpKey_5 != null) {
            _tmpEditSuggestion = _collectionEditSuggestion.get(_tmpKey_5)
          } else {
            _tmpEditSuggestion = null
          }
          _result = Log2(_tmpId,_tmpDriverId,_tmpCompanyId,_tmpWebId,_tmpStartDateTime,_tmpEndDateTime,_tmpTerminalTimeZoneId,_tmpTrailerNumbers,_tmpShippingDocumentNumber,_tmpPrevDutyStatusEventId,_tmpPrevSpecialStatusEventId,_tmpEditSuggestionId,_tmpIsCertified,_tmpCertificationVersion,_tmpChangeVersion,_tmpIsSynced,_tmpSyncTimestamp,_tmpLogInfoVersion)
          _result.prevDutyStatusEvent = _tmpPrevDutyStatusEvent
          _result.prevSpecialStatusEvent = _tmpPrevSpecialStatusEvent
          _result.editSuggestion = _tmpEditSuggestion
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
   * Emits the full list of this driver's logs in this company when subscribed, and again each time
   * Log, Event or EditSuggestion is written. A write to any Event row re-runs the whole read, even
   * when no listed log refers to that event.
   */
  protected override fun observeLogs(driverId: Long, companyId: Long): io.reactivex.Observable<List<Log2>> {
    // There is no order by, so the list order is whatever SQLite returns and can change between
    // emissions.
    val _sql: String = "select * from Log where driverId = ? and companyId = ?"
    return RxRoom.createObservable(db, true, arrayOf("Event","EditSuggestion","Log")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, driverId)
        _argIndex = 2
        _stmt.bindLong(_argIndex, companyId)
        // The shared reader consumes the bound statement in both passes; this lambda keeps
        // ownership and closes it in finally.
        __readLogsWithRelations(_connection, _stmt)
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Observes logs ending strictly after endDateTime, newest id first. With endDateTime 1000, a log
   * ending at 1000 is left out and one ending at 1001 is included. The list re-emits on writes to
   * Log, Event or EditSuggestion.
   */
  protected override fun observeLogsAfterEnd(
    driverId: Long,
    companyId: Long,
    endDateTime: Long,
  ): io.reactivex.Observable<List<Log2>> {
    val _sql: String = "select * from Log where driverId = ? and companyId = ? and endDateTime > ? order by id desc"
    return RxRoom.createObservable(db, true, arrayOf("Event","EditSuggestion","Log")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, driverId)
        _argIndex = 2
        _stmt.bindLong(_argIndex, companyId)
        _argIndex = 3
        _stmt.bindLong(_argIndex, endDateTime)
        __readLogsWithRelations(_connection, _stmt)
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Adds uncertified logs regardless of end time. With endDateTime 1000, a certified log ending at
   * 900 is excluded, while an uncertified one ending at 900 is included because isCertified = 0
   * matches.
   */
  protected override fun observeLogsAfterEndOrUncertified(
    driverId: Long,
    companyId: Long,
    endDateTime: Long,
  ): io.reactivex.Observable<List<Log2>> {
    // The parentheses matter: without them, and binds tighter than or, and every uncertified log
    // of any driver or company would match.
    val _sql: String = "select * from Log where driverId = ? and companyId = ? and (endDateTime > ? or isCertified = 0) order by id desc"
    return RxRoom.createObservable(db, true, arrayOf("Event","EditSuggestion","Log")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, driverId)
        _argIndex = 2
        _stmt.bindLong(_argIndex, companyId)
        _argIndex = 3
        _stmt.bindLong(_argIndex, endDateTime)
        __readLogsWithRelations(_connection, _stmt)
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Writable, transactional insert of one EventDraft through the log insert adapter; the adapter's
   * query decides what happens on a key conflict.
   */
  protected override suspend fun insertLog(`item`: EventDraft): Unit = performSuspending(db, false, true) { _connection ->
    __logInsertAdapter.insert(_connection, `item`)
  }

  /**
   * Flow counterpart of observeLogsAfterEnd with the same SQL and watched tables. Collection
   * starts the first read, and each later write to Log, Event or EditSuggestion produces a new
   * list.
   */
  public override fun observeLogsAfterEndFlow(
    driverId: Long,
    companyId: Long,
    endDateTime: Long,
  ): Flow<List<Log2>> {
    val _sql: String = "select * from Log where driverId = ? and companyId = ? and endDateTime > ? order by id desc"
    return createFlow(db, true, arrayOf("Event","EditSuggestion","Log")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, driverId)
        _argIndex = 2
        _stmt.bindLong(_argIndex, companyId)
        _argIndex = 3
        _stmt.bindLong(_argIndex, endDateTime)
        __readLogsWithRelations(_connection, _stmt)
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Always emits a list of zero or one Log2. Unlike the Maybe in observeLogById, it keeps watching
   * the tables and emits an empty list when the row disappears.
   */
  protected override fun observeLogByIdLimitOne(
    driverId: Long,
    companyId: Long,
    id: Long,
  ): io.reactivex.Observable<List<Log2>> {
    val _sql: String = "select * from Log where driverId = ? and companyId = ? and id = ? limit 1"
    return RxRoom.createObservable(db, true, arrayOf("Event","EditSuggestion","Log")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, driverId)
        _argIndex = 2
        _stmt.bindLong(_argIndex, companyId)
        _argIndex = 3
        _stmt.bindLong(_argIndex, id)
        __readLogsWithRelations(_connection, _stmt)
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Observes only logs with isCertified = 0, newest id first. A certified log leaves the list on
   * the next emission after updateLogCertified or updateLogChangeVersion sets the flag to 1.
   */
  protected override fun observeUncertifiedLogs(
    driverId: Long,
    companyId: Long,
  ): io.reactivex.Observable<List<Log2>> {
    val _sql: String = "select * from Log where driverId = ? and companyId = ? and isCertified = 0 order by id desc"
    return RxRoom.createObservable(db, true, arrayOf("Event","EditSuggestion","Log")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, driverId)
        _argIndex = 2
        _stmt.bindLong(_argIndex, companyId)
        __readLogsWithRelations(_connection, _stmt)
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * One-shot suspending read of every log for the driver and company, with relations, in a
   * read-only transaction; the list order is not fixed because the SQL has no order by.
   */
  public override suspend fun getLogs(driverId: Long, companyId: Long): List<Log2> {
    val _sql: String = "select * from Log where driverId = ? and companyId = ?"
    return performSuspending(db, true, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, driverId)
        _argIndex = 2
        _stmt.bindLong(_argIndex, companyId)
        __readLogsWithRelations(_connection, _stmt)
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Filters by company only, so unsynced logs of every driver in that company are returned. A log
   * counts as unsynced when its isSynced column holds 0.
   */
  public override suspend fun getUnsyncedLogs(companyId: Long): List<Log2> {
    val _sql: String = "select * from Log where companyId = ? and isSynced = 0"
    return performSuspending(db, true, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, companyId)
        __readLogsWithRelations(_connection, _stmt)
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * The SQL is built per call because the number of placeholders depends on the list size. Three
   * webIds give "webId in (?,?,?)", with driverId bound at index 1 and the webIds at indices 2 to
   * 4. An empty list gives "in ()", which SQLite accepts and which matches no row.
   */
  public override suspend fun getLogsByWebIds(driverId: Long, webIds: List<Long>): List<Log2> {
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("select * from Log where driverId = ")
    _stringBuilder.append("?")
    _stringBuilder.append(" and webId in (")
    val _inputSize: Int = webIds.size
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")")
    val _sql: String = _stringBuilder.toString()
    return performSuspending(db, true, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, driverId)
        _argIndex = 2
        // Binding follows list order starting at index 2; a repeated webId binds twice but matches
        // each row only once.
        for (_item: Long in webIds) {
          _stmt.bindLong(_argIndex, _item)
          _argIndex++
        }
        __readLogsWithRelations(_connection, _stmt)
      } finally {
        _stmt.close()
      }
    }
  }

  // Reads every row of a "select * from Log" statement into logs with their related events and edit suggestion.
  private fun __readLogsWithRelations(_connection: SQLiteConnection, _stmt: SQLiteStatement): List<Log2> {
    // Indices are resolved once by name and reused for every row in both passes; the statement
    // must come from a select * on Log, or a missing column throws here before any row is read.
    val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
    val _columnIndexOfDriverId: Int = getColumnIndexOrThrow(_stmt, "driverId")
    val _columnIndexOfCompanyId: Int = getColumnIndexOrThrow(_stmt, "companyId")
    val _columnIndexOfWebId: Int = getColumnIndexOrThrow(_stmt, "webId")
    val _columnIndexOfStartDateTime: Int = getColumnIndexOrThrow(_stmt, "startDateTime")
    val _columnIndexOfEndDateTime: Int = getColumnIndexOrThrow(_stmt, "endDateTime")
    val _columnIndexOfTerminalTimeZoneId: Int = getColumnIndexOrThrow(_stmt, "terminalTimeZoneId")
    val _columnIndexOfTrailerNumbers: Int = getColumnIndexOrThrow(_stmt, "trailerNumbers")
    val _columnIndexOfShippingDocumentNumber: Int = getColumnIndexOrThrow(_stmt, "shippingDocumentNumber")
    val _columnIndexOfPrevDutyStatusEventId: Int = getColumnIndexOrThrow(_stmt, "prevDutyStatusEventId")
    val _columnIndexOfPrevSpecialStatusEventId: Int = getColumnIndexOrThrow(_stmt, "prevSpecialStatusEventId")
    val _columnIndexOfEditSuggestionId: Int = getColumnIndexOrThrow(_stmt, "editSuggestionId")
    val _columnIndexOfIsCertified: Int = getColumnIndexOrThrow(_stmt, "isCertified")
    val _columnIndexOfCertificationVersion: Int = getColumnIndexOrThrow(_stmt, "certificationVersion")
    val _columnIndexOfChangeVersion: Int = getColumnIndexOrThrow(_stmt, "changeVersion")
    val _columnIndexOfIsSynced: Int = getColumnIndexOrThrow(_stmt, "isSynced")
    val _columnIndexOfSyncTimestamp: Int = getColumnIndexOrThrow(_stmt, "syncTimestamp")
    val _columnIndexOfLogInfoVersion: Int = getColumnIndexOrThrow(_stmt, "logInfoVersion")
    // One map per relation: the two Event maps are filled separately, so a log whose duty and
    // special ids name the same event causes that event to be read twice, once into each map.
    val _collectionPrevDutyStatusEvent: ArrayMap<String, Event2?> = ArrayMap<String, Event2?>()
    val _collectionPrevSpecialStatusEvent: ArrayMap<String, Event2?> = ArrayMap<String, Event2?>()
    val _collectionEditSuggestion: LongSparseArray<DriverEldBatch?> = LongSparseArray<DriverEldBatch?>()
    // Key pass example: row A has prevDutyStatusEventId "e1" and editSuggestionId 5, and row B has
    // "e1" and NULL. The duty map becomes {e1=null} and the edit map {5=null}, and the special map
    // stays empty, so its lookup runs no query.
    while (_stmt.step()) {
      val _tmpKey: String?
      if (_stmt.isNull(_columnIndexOfPrevDutyStatusEventId)) {
        _tmpKey = null
      } else {
        _tmpKey = _stmt.getText(_columnIndexOfPrevDutyStatusEventId)
      }
      if (_tmpKey != null) {
        _collectionPrevDutyStatusEvent.put(_tmpKey, null)
      }
      val _tmpKey_1: String?
      if (_stmt.isNull(_columnIndexOfPrevSpecialStatusEventId)) {
        _tmpKey_1 = null
      } else {
        _tmpKey_1 = _stmt.getText(_columnIndexOfPrevSpecialStatusEventId)
      }
      if (_tmpKey_1 != null) {
        _collectionPrevSpecialStatusEvent.put(_tmpKey_1, null)
      }
      val _tmpKey_2: Long?
      if (_stmt.isNull(_columnIndexOfEditSuggestionId)) {
        _tmpKey_2 = null
      } else {
        _tmpKey_2 = _stmt.getLong(_columnIndexOfEditSuggestionId)
      }
      if (_tmpKey_2 != null) {
        _collectionEditSuggestion.put(_tmpKey_2, null)
      }
    }
    // Rewinds to the first row with the caller's bindings intact, so the build pass sees the same
    // rows as the key pass. Inside the caller's transaction, no write can slip between the two
    // passes.
    _stmt.reset()
    __fetchRelationshipEventAsEvent2(_connection, _collectionPrevDutyStatusEvent)
    __fetchRelationshipEventAsEvent2(_connection, _collectionPrevSpecialStatusEvent)
    __fetchRelationshipEditSuggestionAsDriverEldBatch(_connection, _collectionEditSuggestion)
    // Result order is the statement's row order, so any order by in the caller's SQL carries
    // through to the list.
    val _result: MutableList<Log2> = mutableListOf<Log2>()
    // Build pass: every row becomes one Log2, and an empty result set yields an empty list rather
    // than null.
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
      val _tmpPrevDutyStatusEventId: String?
      if (_stmt.isNull(_columnIndexOfPrevDutyStatusEventId)) {
        _tmpPrevDutyStatusEventId = null
      } else {
        _tmpPrevDutyStatusEventId = _stmt.getText(_columnIndexOfPrevDutyStatusEventId)
      }
      val _tmpPrevSpecialStatusEventId: String?
      if (_stmt.isNull(_columnIndexOfPrevSpecialStatusEventId)) {
        _tmpPrevSpecialStatusEventId = null
      } else {
        _tmpPrevSpecialStatusEventId = _stmt.getText(_columnIndexOfPrevSpecialStatusEventId)
      }
      val _tmpEditSuggestionId: Long?
      if (_stmt.isNull(_columnIndexOfEditSuggestionId)) {
        _tmpEditSuggestionId = null
      } else {
        _tmpEditSuggestionId = _stmt.getLong(_columnIndexOfEditSuggestionId)
      }
      val _tmpIsCertified: Boolean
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
      val _tmpKey_3: String?
      if (_stmt.isNull(_columnIndexOfPrevDutyStatusEventId)) {
        _tmpKey_3 = null
      } else {
        _tmpKey_3 = _stmt.getText(_columnIndexOfPrevDutyStatusEventId)
      }
      val _tmpPrevDutyStatusEvent: Event2?
      if (_tmpKey_3 != null) {
        _tmpPrevDutyStatusEvent = _collectionPrevDutyStatusEvent.get(_tmpKey_3)
      } else {
        _tmpPrevDutyStatusEvent = null
      }
      val _tmpKey_4: String?
      if (_stmt.isNull(_columnIndexOfPrevSpecialStatusEventId)) {
        _tmpKey_4 = null
      } else {
        _tmpKey_4 = _stmt.getText(_columnIndexOfPrevSpecialStatusEventId)
      }
      val _tmpPrevSpecialStatusEvent: Event2?
      if (_tmpKey_4 != null) {
        _tmpPrevSpecialStatusEvent = _collectionPrevSpecialStatusEvent.get(_tmpKey_4)
      } else {
        _tmpPrevSpecialStatusEvent = null
      }
      val _tmpKey_5: Long?
      if (_stmt.isNull(_columnIndexOfEditSuggestionId)) {
        _tmpKey_5 = null
      } else {
        _tmpKey_5 = _stmt.getLong(_columnIndexOfEditSuggestionId)
      }
      val _tmpEditSuggestion: DriverEldBatch?
      if (_tmpKey_5 != null) {
        _tmpEditSuggestion = _collectionEditSuggestion.get(_tmpKey_5)
      } else {
        _tmpEditSuggestion = null
      }
      // The constructor takes the 18 column values in declaration order; the relations are set as
      // properties right after.
      _item = Log2(_tmpId,_tmpDriverId,_tmpCompanyId,_tmpWebId,_tmpStartDateTime,_tmpEndDateTime,_tmpTerminalTimeZoneId,_tmpTrailerNumbers,_tmpShippingDocumentNumber,_tmpPrevDutyStatusEventId,_tmpPrevSpecialStatusEventId,_tmpEditSuggestionId,_tmpIsCertified,_tmpCertificationVersion,_tmpChangeVersion,_tmpIsSynced,_tmpSyncTimestamp,_tmpLogInfoVersion)
      _item.prevDutyStatusEvent = _tmpPrevDutyStatusEvent
      _item.prevSpecialStatusEvent = _tmpPrevSpecialStatusEvent
      _item.editSuggestion = _tmpEditSuggestion
      _result.add(_item)
    }
    return _result
  }

  /**
   * Writable and transactional. Deleting a row that does not match all three keys changes nothing
   * and raises no error.
   */
  public override suspend fun deleteLog(
    driverId: Long,
    companyId: Long,
    id: Long,
  ): Unit {
    val _sql: String = "delete from Log where driverId = ? and companyId = ? and id = ?"
    return performSuspending(db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, driverId)
        _argIndex = 2
        _stmt.bindLong(_argIndex, companyId)
        _argIndex = 3
        _stmt.bindLong(_argIndex, id)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun updateLogCertified(
    driverId: Long,
    companyId: Long,
    id: Long,
    isCertified: Boolean,
  ): Unit {
    // Changes only isCertified; the Boolean is bound as 1 or 0 at index 1, and the three key
    // columns follow at indices 2 to 4.
    val _sql: String = "update Log set isCertified = ? where driverId = ? and companyId = ? and id =?"
    return performSuspending(db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      val _tmp: Int = if (isCertified) 1 else 0
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, _tmp.toLong())
        _argIndex = 2
        _stmt.bindLong(_argIndex, driverId)
        _argIndex = 3
        _stmt.bindLong(_argIndex, companyId)
        _argIndex = 4
        _stmt.bindLong(_argIndex, id)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Writes the three columns in one statement. A null changeVersion or certificationVersion is
   * bound as NULL and clears the stored value rather than leaving it as it was. For example,
   * passing (null, 3, true) sets changeVersion to NULL, certificationVersion to 3 and isCertified
   * to 1.
   */
  public override suspend fun updateLogChangeVersion(
    driverId: Long,
    companyId: Long,
    id: Long,
    changeVersion: Long?,
    certificationVersion: Long?,
    isCertified: Boolean,
  ): Unit {
    val _sql: String = "update Log set changeVersion = ?, certificationVersion = ?, isCertified = ? where driverId = ? and companyId = ? and id =?"
    return performSuspending(db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        if (changeVersion == null) {
          _stmt.bindNull(_argIndex)
        } else {
          _stmt.bindLong(_argIndex, changeVersion)
        }
        _argIndex = 2
        if (certificationVersion == null) {
          _stmt.bindNull(_argIndex)
        } else {
          _stmt.bindLong(_argIndex, certificationVersion)
        }
        _argIndex = 3
        val _tmp: Int = if (isCertified) 1 else 0
        _stmt.bindLong(_argIndex, _tmp.toLong())
        _argIndex = 4
        _stmt.bindLong(_argIndex, driverId)
        _argIndex = 5
        _stmt.bindLong(_argIndex, companyId)
        _argIndex = 6
        _stmt.bindLong(_argIndex, id)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Runs the update adapter in a write transaction and returns its row count; a log whose key
   * matches no row yields 0 and no exception.
   */
  protected override suspend fun updateLogCount(log: EventDraft): Int = performSuspending(db, false, true) { _connection ->
    __logUpdateAdapter.handle(_connection, log)
  }

  /**
   * Single-table read, so it runs read-only without a transaction. It emits the document or
   * completes empty, and it does not re-run when the Document table changes.
   */
  public override fun observeDocumentById(id: Long): io.reactivex.Maybe<Document2> {
    val _sql: String = "select * from Document where id = ?"
    return RxRoom.createMaybe(db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, id)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfDriverId: Int = getColumnIndexOrThrow(_stmt, "driverId")
        val _columnIndexOfCompanyId: Int = getColumnIndexOrThrow(_stmt, "companyId")
        val _columnIndexOfLogId: Int = getColumnIndexOrThrow(_stmt, "logId")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfCreationDate: Int = getColumnIndexOrThrow(_stmt, "creationDate")
        val _columnIndexOfSize: Int = getColumnIndexOrThrow(_stmt, "size")
        val _columnIndexOfUrl: Int = getColumnIndexOrThrow(_stmt, "url")
        val _result: Document2?
        if (_stmt.step()) {
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpDriverId: Long
          _tmpDriverId = _stmt.getLong(_columnIndexOfDriverId)
          val _tmpCompanyId: Long
          _tmpCompanyId = _stmt.getLong(_columnIndexOfCompanyId)
          val _tmpLogId: Long
          _tmpLogId = _stmt.getLong(_columnIndexOfLogId)
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpCreationDate: Long
          _tmpCreationDate = _stmt.getLong(_columnIndexOfCreationDate)
          val _tmpSize: Long
          _tmpSize = _stmt.getLong(_columnIndexOfSize)
          val _tmpUrl: String?
          if (_stmt.isNull(_columnIndexOfUrl)) {
            _tmpUrl = null
          } else {
            _tmpUrl = _stmt.getText(_columnIndexOfUrl)
          }
          _result = Document2(_tmpId,_tmpDriverId,_tmpCompanyId,_tmpLogId,_tmpName,_tmpCreationDate,_tmpSize,_tmpUrl)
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
   * Watches only the Document table and runs without a transaction, since it reads one table; each
   * insert, delete or rename in Document produces a fresh list for this driver, company and log.
   */
  public override fun observeDocumentsByLog(
    driverId: Long,
    companyId: Long,
    logId: Long,
  ): io.reactivex.Observable<List<Document2>> {
    val _sql: String = "select * from Document where driverId = ? and companyId = ? and logId = ?"
    return RxRoom.createObservable(db, false, arrayOf("Document")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, driverId)
        _argIndex = 2
        _stmt.bindLong(_argIndex, companyId)
        _argIndex = 3
        _stmt.bindLong(_argIndex, logId)
        __readDocuments(_stmt)
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * One-shot read-only read without a transaction; it returns an empty list when the log has no
   * documents.
   */
  public override suspend fun getDocumentsByLog(
    driverId: Long,
    companyId: Long,
    logId: Long,
  ): List<Document2> {
    val _sql: String = "select * from Document where driverId = ? and companyId = ? and logId = ?"
    return performSuspending(db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, driverId)
        _argIndex = 2
        _stmt.bindLong(_argIndex, companyId)
        _argIndex = 3
        _stmt.bindLong(_argIndex, logId)
        __readDocuments(_stmt)
      } finally {
        _stmt.close()
      }
    }
  }

  // Reads every row of a "select * from Document" statement.
  private fun __readDocuments(_stmt: SQLiteStatement): List<Document2> {
    // Expects a bound select * on Document and reads from the statement's current position to the
    // end; it neither resets nor closes it, so the caller must close it.
    val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
    val _columnIndexOfDriverId: Int = getColumnIndexOrThrow(_stmt, "driverId")
    val _columnIndexOfCompanyId: Int = getColumnIndexOrThrow(_stmt, "companyId")
    val _columnIndexOfLogId: Int = getColumnIndexOrThrow(_stmt, "logId")
    val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
    val _columnIndexOfCreationDate: Int = getColumnIndexOrThrow(_stmt, "creationDate")
    val _columnIndexOfSize: Int = getColumnIndexOrThrow(_stmt, "size")
    val _columnIndexOfUrl: Int = getColumnIndexOrThrow(_stmt, "url")
    val _result: MutableList<Document2> = mutableListOf<Document2>()
    while (_stmt.step()) {
      val _item: Document2
      val _tmpId: Long
      _tmpId = _stmt.getLong(_columnIndexOfId)
      val _tmpDriverId: Long
      _tmpDriverId = _stmt.getLong(_columnIndexOfDriverId)
      val _tmpCompanyId: Long
      _tmpCompanyId = _stmt.getLong(_columnIndexOfCompanyId)
      val _tmpLogId: Long
      _tmpLogId = _stmt.getLong(_columnIndexOfLogId)
      val _tmpName: String
      // name is read as non-null text, while url alone may be NULL and maps to a null property.
      _tmpName = _stmt.getText(_columnIndexOfName)
      val _tmpCreationDate: Long
      _tmpCreationDate = _stmt.getLong(_columnIndexOfCreationDate)
      val _tmpSize: Long
      _tmpSize = _stmt.getLong(_columnIndexOfSize)
      val _tmpUrl: String?
      if (_stmt.isNull(_columnIndexOfUrl)) {
        _tmpUrl = null
      } else {
        _tmpUrl = _stmt.getText(_columnIndexOfUrl)
      }
      _item = Document2(_tmpId,_tmpDriverId,_tmpCompanyId,_tmpLogId,_tmpName,_tmpCreationDate,_tmpSize,_tmpUrl)
      _result.add(_item)
    }
    return _result
  }

  /**
   * The whole list is written on one connection inside one transaction, so an exception part way
   * through leaves none of the documents written.
   */
  public override suspend fun insertDocuments(documents: List<Document2>): Unit = performSuspending(db, false, true) { _connection ->
    __documentInsertAdapter.insert(_connection, documents)
  }

  /**
   * Runs when subscribed, in a write transaction, and completes after the delete; a missing id
   * still completes normally.
   */
  public override fun deleteDocument(id: Long): Completable {
    val _sql: String = "delete from Document where id = ?"
    return RxRoom.createCompletable(db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, id)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Keeps the listed documents of one log and deletes the rest of that log. Documents 3, 5 and 8
   * with ids [3, 8] leave 3 and 8 and delete 5. An empty list produces "not in ()", which SQLite
   * treats as true for every row, so every document of that driver, company and log is deleted.
   */
  public override suspend fun deleteDocumentsNotIn(
    driverId: Long,
    companyId: Long,
    logId: Long,
    ids: List<Long>,
  ): Unit {
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("delete from Document where driverId = ")
    _stringBuilder.append("?")
    _stringBuilder.append(" and companyId = ")
    _stringBuilder.append("?")
    _stringBuilder.append(" and logId = ")
    _stringBuilder.append("?")
    _stringBuilder.append(" and id not in (")
    val _inputSize: Int = ids.size
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")")
    val _sql: String = _stringBuilder.toString()
    return performSuspending(db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, driverId)
        _argIndex = 2
        _stmt.bindLong(_argIndex, companyId)
        _argIndex = 3
        _stmt.bindLong(_argIndex, logId)
        // The three fixed keys take indices 1 to 3, so the id list starts at index 4, matching the
        // order in which the placeholders were appended.
        _argIndex = 4
        for (_item: Long in ids) {
          _stmt.bindLong(_argIndex, _item)
          _argIndex++
        }
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun updateDocumentName(
    id: Long,
    name: String,
  ): Completable {
    // The SQL names the table in lower case; SQLite table names are case-insensitive, so this
    // updates the Document table.
    val _sql: String = "update document set name = ? where id = ?"
    return RxRoom.createCompletable(db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, name)
        _argIndex = 2
        _stmt.bindLong(_argIndex, id)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Deletes through the log delete adapter inside a write transaction; the adapter's count of
   * deleted rows is discarded.
   */
  public override suspend fun deleteLog(`object`: EventDraft) {
    performSuspending(db, false, true) { _connection ->
      __logDeleteAdapter.handle(_connection, `object`)
    }
  }

  /**
   * Replaces each null value in the map with the Event2 whose uuid equals the key; keys with no
   * Event row keep null. The caller owns the map, and this method writes only to the values of
   * keys already in it.
   */
  private fun __fetchRelationshipEventAsEvent2(_connection: SQLiteConnection, _map: ArrayMap<String, Event2?>) {
    val _keySet: Set<String> = _map.keys
    // No keys means no query at all; this is the common case when every log has NULL in the id
    // column being fetched.
    if (_keySet.isEmpty()) {
      return
    }
    // Past 999 keys, recursiveFetchArrayMap splits the map into chunks of at most 999, calls this
    // method on each chunk and copies the results back. For example, 2500 keys become three
    // queries of 999, 999 and 502.
    if (_map.size > 999) {
      recursiveFetchArrayMap(_map, false) { _tmpMap ->
        __fetchRelationshipEventAsEvent2(_connection, _tmpMap)
      }
      return
    }
    val _stringBuilder: StringBuilder = StringBuilder()
    // The columns are named explicitly instead of using *, so their zero-based positions 0 to 48
    // are fixed and match the getText, getLong and getDouble indices used below.
    _stringBuilder.append("SELECT `uuid`,`webId`,`companyId`,`driverId`,`sourceAppId`,`agentId`,`certificationVersion`,`certifiedLogId`,`checksumUsa`,`checksumCanada`,`cmvNumber`,`vin`,`code`,`comment`,`commentOriginator`,`dataDiagnosticIndicator`,`_datetime`,`editDateTime`,`distanceSinceLastValidCoordinatesUsa`,`distanceSinceLastValidCoordinatesCanada`,`latitude`,`longitude`,`latitudeLongitudeStatus`,`locationDescription`,`malfunctionDiagnosticCode`,`malfunctionIndicator`,`malfunctionDiagnosticDescription`,`odometerStart`,`odometerTotal`,`engineHourStart`,`engineHourTotal`,`origin`,`originator`,`sequenceId`,`shippingDocumentNumber`,`sortPriority`,`status`,`syncState`,`terminalTimeZoneId`,`trailerNumbers`,`type`,`version`,`offDutyTimeDeferred`,`operatingZone`,`ahnr_relatedLogId`,`ahnr_beginningWorkShift`,`ahnr_endWorkShift`,`ahnr_loggedInOnDuty`,`ahnr_loggedInOffDuty` FROM `Event` WHERE `uuid` IN (")
    val _inputSize: Int = _keySet.size
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")")
    val _sql: String = _stringBuilder.toString()
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    var _argIndex: Int = 1
    // Binding follows the key set's iteration order; the IN list does not care about order, and
    // rows are matched back by uuid, not by position.
    for (_item: String in _keySet) {
      _stmt.bindText(_argIndex, _item)
      _argIndex++
    }
    try {
      // When uuid is not among the result columns, the method returns with every value still null;
      // the finally below still closes the statement on that path.
      val _itemKeyIndex: Int = getColumnIndex(_stmt, "uuid")
      if (_itemKeyIndex == -1) {
        return
      }
      while (_stmt.step()) {
        val _tmpKey: String
        _tmpKey = _stmt.getText(_itemKeyIndex)
        // Every returned row should match a key in the IN list; the check only guards against
        // writing a value for a key the caller never asked for.
        if (_map.containsKey(_tmpKey)) {
          val _item_1: Event2
          val _tmpUuid: String
          _tmpUuid = _stmt.getText(0)
          val _tmpWebId: Long?
          if (_stmt.isNull(1)) {
            _tmpWebId = null
          } else {
            _tmpWebId = _stmt.getLong(1)
          }
          val _tmpCompanyId: Long?
          if (_stmt.isNull(2)) {
            _tmpCompanyId = null
          } else {
            _tmpCompanyId = _stmt.getLong(2)
          }
          val _tmpDriverId: Long?
          if (_stmt.isNull(3)) {
            _tmpDriverId = null
          } else {
            _tmpDriverId = _stmt.getLong(3)
          }
          val _tmpSourceAppId: String
          _tmpSourceAppId = _stmt.getText(4)
          val _tmpAgentId: String?
          if (_stmt.isNull(5)) {
            _tmpAgentId = null
          } else {
            _tmpAgentId = _stmt.getText(5)
          }
          val _tmpCertificationVersion: Long?
          if (_stmt.isNull(6)) {
            _tmpCertificationVersion = null
          } else {
            _tmpCertificationVersion = _stmt.getLong(6)
          }
          val _tmpCertifiedLogId: Long?
          if (_stmt.isNull(7)) {
            _tmpCertifiedLogId = null
          } else {
            _tmpCertifiedLogId = _stmt.getLong(7)
          }
          val _tmpChecksumUsa: String?
          if (_stmt.isNull(8)) {
            _tmpChecksumUsa = null
          } else {
            _tmpChecksumUsa = _stmt.getText(8)
          }
          val _tmpChecksumCanada: String?
          if (_stmt.isNull(9)) {
            _tmpChecksumCanada = null
          } else {
            _tmpChecksumCanada = _stmt.getText(9)
          }
          val _tmpCmvNumber: String?
          if (_stmt.isNull(10)) {
            _tmpCmvNumber = null
          } else {
            _tmpCmvNumber = _stmt.getText(10)
          }
          val _tmpVin: String?
          if (_stmt.isNull(11)) {
            _tmpVin = null
          } else {
            _tmpVin = _stmt.getText(11)
          }
          val _tmpCode: Int
          // The stored integer is narrowed to Int, mirroring the widening done when code was
          // bound.
          _tmpCode = _stmt.getLong(12).toInt()
          val _tmpComment: String?
          if (_stmt.isNull(13)) {
            _tmpComment = null
          } else {
            _tmpComment = _stmt.getText(13)
          }
          val _tmpCommentOriginator: String?
          if (_stmt.isNull(14)) {
            _tmpCommentOriginator = null
          } else {
            _tmpCommentOriginator = _stmt.getText(14)
          }
          val _tmpDataDiagnosticIndicator: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(15).toInt()
          _tmpDataDiagnosticIndicator = _tmp != 0
          val _tmpDatetime: Long
          _tmpDatetime = _stmt.getLong(16)
          val _tmpEditDateTime: Long?
          if (_stmt.isNull(17)) {
            _tmpEditDateTime = null
          } else {
            _tmpEditDateTime = _stmt.getLong(17)
          }
          val _tmpDistanceSinceLastValidCoordinatesUsa: Int?
          if (_stmt.isNull(18)) {
            _tmpDistanceSinceLastValidCoordinatesUsa = null
          } else {
            _tmpDistanceSinceLastValidCoordinatesUsa = _stmt.getLong(18).toInt()
          }
          val _tmpDistanceSinceLastValidCoordinatesCanada: Int?
          if (_stmt.isNull(19)) {
            _tmpDistanceSinceLastValidCoordinatesCanada = null
          } else {
            _tmpDistanceSinceLastValidCoordinatesCanada = _stmt.getLong(19).toInt()
          }
          val _tmpLatitude: String?
          if (_stmt.isNull(20)) {
            _tmpLatitude = null
          } else {
            _tmpLatitude = _stmt.getText(20)
          }
          val _tmpLongitude: String?
          if (_stmt.isNull(21)) {
            _tmpLongitude = null
          } else {
            _tmpLongitude = _stmt.getText(21)
          }
          val _tmp_1: String?
          if (_stmt.isNull(22)) {
            _tmp_1 = null
          } else {
            _tmp_1 = _stmt.getText(22)
          }
          // Whatever the stored string, or null, the converter decides the enum value; an
          // unrecognised string becomes whatever parseEventLocationStatusCode returns for it.
          val _tmpLatitudeLongitudeStatus: EventLocationStatusCode?
          _tmpLatitudeLongitudeStatus = __converters.parseEventLocationStatusCode(_tmp_1)
          val _tmpLocationDescription: String?
          if (_stmt.isNull(23)) {
            _tmpLocationDescription = null
          } else {
            _tmpLocationDescription = _stmt.getText(23)
          }
          val _tmp_2: String?
          if (_stmt.isNull(24)) {
            _tmp_2 = null
          } else {
            _tmp_2 = _stmt.getText(24)
          }
          val _tmpMalfunctionDiagnosticCode: EventMalfunctionDiagnosticCode?
          _tmpMalfunctionDiagnosticCode = __converters.parseEventMalfunctionDiagnosticCode(_tmp_2)
          val _tmpMalfunctionIndicator: Boolean
          val _tmp_3: Int
          _tmp_3 = _stmt.getLong(25).toInt()
          _tmpMalfunctionIndicator = _tmp_3 != 0
          val _tmp_4: String?
          if (_stmt.isNull(26)) {
            _tmp_4 = null
          } else {
            _tmp_4 = _stmt.getText(26)
          }
          val _tmpMalfunctionDiagnosticDescription: EventMalfunctionDiagnosticDescription?
              = __converters.parseEventMalfunctionDiagnosticDescription(_tmp_4)
          val _tmpOdometerStart: Double?
          if (_stmt.isNull(27)) {
            _tmpOdometerStart = null
          } else {
            _tmpOdometerStart = _stmt.getDouble(27)
          }
          val _tmpOdometerTotal: Double?
          if (_stmt.isNull(28)) {
            _tmpOdometerTotal = null
          } else {
            _tmpOdometerTotal = _stmt.getDouble(28)
          }
          val _tmpEngineHourStart: Long?
          if (_stmt.isNull(29)) {
            _tmpEngineHourStart = null
          } else {
            _tmpEngineHourStart = _stmt.getLong(29)
          }
          val _tmpEngineHourTotal: Long?
          if (_stmt.isNull(30)) {
            _tmpEngineHourTotal = null
          } else {
            _tmpEngineHourTotal = _stmt.getLong(30)
          }
          val _tmp_5: Int?
          if (_stmt.isNull(31)) {
            _tmp_5 = null
          } else {
            _tmp_5 = _stmt.getLong(31).toInt()
          }
          val _tmpOrigin: EventOrigin
          // parseEventOrigin must return a non-null EventOrigin even when the column is NULL,
          // because _tmpOrigin is declared non-null.
          _tmpOrigin = __converters.parseEventOrigin(_tmp_5)
          val _tmpOriginator: String?
          if (_stmt.isNull(32)) {
            _tmpOriginator = null
          } else {
            _tmpOriginator = _stmt.getText(32)
          }
          val _tmpSequenceId: Long?
          if (_stmt.isNull(33)) {
            _tmpSequenceId = null
          } else {
            _tmpSequenceId = _stmt.getLong(33)
          }
          val _tmpShippingDocumentNumber: String?
          if (_stmt.isNull(34)) {
            _tmpShippingDocumentNumber = null
          } else {
            _tmpShippingDocumentNumber = _stmt.getText(34)
          }
          val _tmp_6: Int?
          if (_stmt.isNull(35)) {
            _tmp_6 = null
          } else {
            _tmp_6 = _stmt.getLong(35).toInt()
          }
          val _tmpSortPriority: SortPriority
          _tmpSortPriority = __converters.parseSortPriority(_tmp_6)
          val _tmp_7: Int?
          if (_stmt.isNull(36)) {
            _tmp_7 = null
          } else {
            _tmp_7 = _stmt.getLong(36).toInt()
          }
          val _tmpStatus: EventStatus
          _tmpStatus = __converters.parseEventStatus(_tmp_7)
          val _tmpSyncState: Boolean
          val _tmp_8: Int
          _tmp_8 = _stmt.getLong(37).toInt()
          _tmpSyncState = _tmp_8 != 0
          val _tmpTerminalTimeZoneId: Long
          _tmpTerminalTimeZoneId = _stmt.getLong(38)
          val _tmpTrailerNumbers: String?
          if (_stmt.isNull(39)) {
            _tmpTrailerNumbers = null
          } else {
            _tmpTrailerNumbers = _stmt.getText(39)
          }
          val _tmp_9: Int?
          if (_stmt.isNull(40)) {
            _tmp_9 = null
          } else {
            _tmp_9 = _stmt.getLong(40).toInt()
          }
          val _tmpType: EventType?
          _tmpType = __converters.parseEventType(_tmp_9)
          val _tmpVersion: Long?
          if (_stmt.isNull(41)) {
            _tmpVersion = null
          } else {
            _tmpVersion = _stmt.getLong(41)
          }
          val _tmpOffDutyTimeDeferred: Long?
          if (_stmt.isNull(42)) {
            _tmpOffDutyTimeDeferred = null
          } else {
            _tmpOffDutyTimeDeferred = _stmt.getLong(42)
          }
          val _tmp_10: String
          _tmp_10 = _stmt.getText(43)
          val _tmpOperatingZone: OperatingZone
          // The !! throws NullPointerException when the converter cannot produce an OperatingZone,
          // which aborts the whole Log read that triggered this lookup.
          _tmpOperatingZone = __converters.parseOperatingZone(_tmp_10)!!
          // AhnrInfo is null only when all five ahnr columns are NULL. If at least one holds a
          // value, all five are read with getLong, and SQLite returns 0 for any NULL among them.
          val _tmpAhnr: AhnrInfo?
          if (_stmt.isNull(44) && _stmt.isNull(45) && _stmt.isNull(46) && _stmt.isNull(47) &&
              _stmt.isNull(48)) {
            _tmpAhnr = null
          } else {
            val _tmpRelatedLogId: Long
            _tmpRelatedLogId = _stmt.getLong(44)
            val _tmpBeginningWorkShift: Long
            _tmpBeginningWorkShift = _stmt.getLong(45)
            val _tmpEndWorkShift: Long
            _tmpEndWorkShift = _stmt.getLong(46)
            val _tmpLoggedInOnDuty: Long
            _tmpLoggedInOnDuty = _stmt.getLong(47)
            val _tmpLoggedInOffDuty: Long
            _tmpLoggedInOffDuty = _stmt.getLong(48)
            _tmpAhnr = AhnrInfo(_tmpRelatedLogId,_tmpBeginningWorkShift,_tmpEndWorkShift,_tmpLoggedInOnDuty,_tmpLoggedInOffDuty)
          }
          // The arguments follow the Event2 constructor, which takes _tmpAhnr before
          // _tmpOperatingZone, the reverse of their order in the SELECT.
          _item_1 = Event2(_tmpUuid,_tmpWebId,_tmpCompanyId,_tmpDriverId,_tmpSourceAppId,
              _tmpAgentId,_tmpCertificationVersion,_tmpCertifiedLogId,_tmpChecksumUsa,
              _tmpChecksumCanada,_tmpCmvNumber,_tmpVin,_tmpCode,_tmpComment,_tmpCommentOriginator,
              _tmpDataDiagnosticIndicator,_tmpDatetime,_tmpEditDateTime,_tmpDistanceSinceLastValidCoordinatesUsa,
              _tmpDistanceSinceLastValidCoordinatesCanada,_tmpLatitude,_tmpLongitude,
              _tmpLatitudeLongitudeStatus,_tmpLocationDescription,_tmpMalfunctionDiagnosticCode,
              _tmpMalfunctionIndicator,_tmpMalfunctionDiagnosticDescription,_tmpOdometerStart,
              _tmpOdometerTotal,_tmpEngineHourStart,_tmpEngineHourTotal,_tmpOrigin,
              _tmpOriginator,_tmpSequenceId,_tmpShippingDocumentNumber,_tmpSortPriority,
              _tmpStatus,_tmpSyncState,_tmpTerminalTimeZoneId,_tmpTrailerNumbers,_tmpType,
              _tmpVersion,_tmpOffDutyTimeDeferred,_tmpAhnr,_tmpOperatingZone)
          // Overwrites the null placeholder for this uuid; for a key that appeared in several Log
          // rows, the single Event2 is shared by all of them.
          _map.put(_tmpKey, _item_1)
        }
      }
    } finally {
      _stmt.close()
    }
  }

  /**
   * Same fill-in scheme as the Event fetcher, keyed by EditSuggestion.id: each null value becomes
   * the DriverEldBatch with that id, and ids without a row stay null.
   */
  private fun __fetchRelationshipEditSuggestionAsDriverEldBatch(_connection: SQLiteConnection, _map: LongSparseArray<DriverEldBatch?>) {
    if (_map.isEmpty()) {
      return
    }
    // Past 999 ids, recursiveFetchLongSparseArray splits the work into chunks of at most 999 and
    // merges each chunk's results back, so 1200 ids run as two queries of 999 and 201.
    if (_map.size() > 999) {
      recursiveFetchLongSparseArray(_map, false) { _tmpMap ->
        __fetchRelationshipEditSuggestionAsDriverEldBatch(_connection, _tmpMap)
      }
      return
    }
    val _stringBuilder: StringBuilder = StringBuilder()
    // Nine named columns fix the positions 0 to 8 read below; id sits at position 0 and is also
    // found by name as the match key.
    _stringBuilder.append("SELECT `id`,`companyId`,`firstDriverId`,`secondDriverId`,`firstDriverAccepted`,`secondDriverAccepted`,`creatorName`,`creatorEldUserId`,`creationDateTime` FROM `EditSuggestion` WHERE `id` IN (")
    val _inputSize: Int = _map.size()
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")")
    val _sql: String = _stringBuilder.toString()
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    var _argIndex: Int = 1
    val _mapSize: Int = _map.size()
    // LongSparseArray keeps its keys sorted, so ids are bound in ascending order via keyAt;
    // _mapSize equals the placeholder count appended above.
    for (_index in 0 until _mapSize) {
      val _item: Long = _map.keyAt(_index)
      _stmt.bindLong(_argIndex, _item)
      _argIndex++
    }
    try {
      // No id column means no value can be matched, so the map stays all null; the finally block
      // still closes the statement.
      val _itemKeyIndex: Int = getColumnIndex(_stmt, "id")
      if (_itemKeyIndex == -1) {
        return
      }
      while (_stmt.step()) {
        val _tmpKey: Long
        _tmpKey = _stmt.getLong(_itemKeyIndex)
        if (_map.containsKey(_tmpKey)) {
          val _item_1: DriverEldBatch
          val _tmpId: Long
          _tmpId = _stmt.getLong(0)
          val _tmpCompanyId: Long
          _tmpCompanyId = _stmt.getLong(1)
          val _tmpFirstDriverId: Long?
          if (_stmt.isNull(2)) {
            _tmpFirstDriverId = null
          } else {
            _tmpFirstDriverId = _stmt.getLong(2)
          }
          val _tmpSecondDriverId: Long?
          if (_stmt.isNull(3)) {
            _tmpSecondDriverId = null
          } else {
            _tmpSecondDriverId = _stmt.getLong(3)
          }
          val _tmpFirstDriverAccepted: Boolean
          val _tmp: Int
          // Both acceptance flags are stored as integers; any non-zero value reads as true.
          _tmp = _stmt.getLong(4).toInt()
          _tmpFirstDriverAccepted = _tmp != 0
          val _tmpSecondDriverAccepted: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(5).toInt()
          _tmpSecondDriverAccepted = _tmp_1 != 0
          val _tmpCreatorName: String?
          if (_stmt.isNull(6)) {
            _tmpCreatorName = null
          } else {
            _tmpCreatorName = _stmt.getText(6)
          }
          val _tmpCreatorEldUserId: String
          // creatorEldUserId is read as non-null text, while creatorName and both driver ids may
          // be NULL.
          _tmpCreatorEldUserId = _stmt.getText(7)
          val _tmpCreationDateTime: Long
          _tmpCreationDateTime = _stmt.getLong(8)
          _item_1 = DriverEldBatch(_tmpId,_tmpCompanyId,_tmpFirstDriverId,_tmpSecondDriverId,
              _tmpFirstDriverAccepted,_tmpSecondDriverAccepted,_tmpCreatorName,_tmpCreatorEldUserId,
              _tmpCreationDateTime)
          // Replaces the placeholder; several logs naming the same edit suggestion all receive
          // this one DriverEldBatch instance.
          _map.put(_tmpKey, _item_1)
        }
      }
    } finally {
      _stmt.close()
    }
  }

  /**
   * Runs the base class upsert inside one transaction, so every DAO write it makes commits
   * together or is rolled back together if it throws.
   */
  public override suspend fun upsertLogMapped(log: LogMappedEntity): Unit = performInTransactionSuspending(db) {
    super.upsertLogMapped(log)
  }

  /**
   * Same transactional wrapping, and it returns the Log2 that the base class produces, after the
   * transaction ends.
   */
  protected override suspend fun upsertLogSync(log: Log2): Log2 = performInTransactionSuspending(db) {
    super.upsertLogSync(log)
  }

  public override suspend fun updateLogEditSuggestion(
    webId: Long,
    editSuggestionId: Long,
  ): Unit {
    // Matches on webId alone, so every Log row with that webId gets the new editSuggestionId,
    // whatever its driver or company.
    val _sql: String = "update Log set editSuggestionId = ? where webId = ?"
    return performSuspending(db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, editSuggestionId)
        _argIndex = 2
        _stmt.bindLong(_argIndex, webId)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Wraps the base class loop over logEsMap in one transaction, so either all the edit suggestion
   * updates are applied or, on an exception, none are.
   */
  protected override suspend fun updateLogsEditSuggestionInternal(logEsMap: Map<Long, Long>): Unit = performInTransactionSuspending(db) {
    super.updateLogsEditSuggestionInternal(logEsMap)
  }

  public companion object {
    /**
     * Always returns an empty list.
     */
    public fun getMigrations(): List<kotlin.reflect.KClass<*>> = emptyList()
  }
}
