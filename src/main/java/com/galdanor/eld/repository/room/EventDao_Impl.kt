package com.galdanor.eld.repository.room

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.RxRoom
import androidx.room.coroutines.createFlow
import androidx.room.util.appendPlaceholders
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import app.converter.RepositoryTypeConverter
import app.eld.model.AhnrInfo
import app.eld.model.Event2
import app.eventmodel.DbCleanEvent
import app.eventmodel.DotInspectionCanadianEventForDisplay
import app.eventmodel.EventForDisplay
import app.eventmodel.EventForHos
import app.eventmodel.EventWithTypeCode
import app.eventmodel.MalfunctionEvent
import com.galdanor.eld.repository.EventMalfunctionDiagnosticCode
import com.galdanor.eld.repository.EventMalfunctionDiagnosticDescription
import com.galdanor.eld.repository.EventType
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import kotlinx.coroutines.flow.Flow
import kotlin.reflect.KClass

/**
 * The events of the drivers' logs. Every query reads whole Event rows; the display forms are built
 * from them. Unless a query says otherwise, an event belongs to a driver in a company, a time is
 * the event's date time, and the events come oldest first.
 */
class EventDao_Impl(private val database: RoomDatabase) : EventDao() {
    private val converters: RepositoryTypeConverter = RepositoryTypeConverter()

    // REPLACE means inserting an event with an existing uuid overwrites that row.
    private val insertAdapterOfEvent: EntityInsertAdapter<Event2> = object : EntityInsertAdapter<Event2>() {
        override fun createQuery(): String =
            "INSERT OR REPLACE INTO `Event` (`uuid`,`webId`,`companyId`,`driverId`,`sourceAppId`,`agentId`,`certificationVersion`,`certifiedLogId`,`checksumUsa`,`checksumCanada`,`cmvNumber`,`vin`,`code`,`comment`,`commentOriginator`,`dataDiagnosticIndicator`,`_datetime`,`editDateTime`,`distanceSinceLastValidCoordinatesUsa`,`distanceSinceLastValidCoordinatesCanada`,`latitude`,`longitude`,`latitudeLongitudeStatus`,`locationDescription`,`malfunctionDiagnosticCode`,`malfunctionIndicator`,`malfunctionDiagnosticDescription`,`odometerStart`,`odometerTotal`,`engineHourStart`,`engineHourTotal`,`origin`,`originator`,`sequenceId`,`shippingDocumentNumber`,`sortPriority`,`status`,`syncState`,`terminalTimeZoneId`,`trailerNumbers`,`type`,`version`,`offDutyTimeDeferred`,`operatingZone`,`ahnr_relatedLogId`,`ahnr_beginningWorkShift`,`ahnr_endWorkShift`,`ahnr_loggedInOnDuty`,`ahnr_loggedInOffDuty`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

        override fun bind(statement: SQLiteStatement, entity: Event2) {
            bindArguments(
                statement,
                entity.uuid, entity.webId, entity.companyId, entity.driverId, entity.sourceAppId, entity.agentId,
                entity.certificationVersion, entity.certifiedLogId, entity.checksumUsa, entity.checksumCanada,
                entity.cmvNumber, entity.vin, entity.code.toLong(), entity.comment, entity.commentOriginator,
                entity.dataDiagnosticIndicator, entity.datetime, entity.editDateTime,
                entity.distanceSinceLastValidCoordinatesUsa?.toLong(),
                entity.distanceSinceLastValidCoordinatesCanada?.toLong(), entity.latitude, entity.longitude,
                converters.locationStatusCodeToString(entity.latitudeLongitudeStatus), entity.locationDescription,
                converters.malfunctionCodeToString(entity.malfunctionDiagnosticCode), entity.malfunctionIndicator,
                converters.malfunctionDescriptionToString(entity.malfunctionDiagnosticDescription),
                entity.odometerStart, entity.odometerTotal, entity.engineHourStart, entity.engineHourTotal,
                converters.originToCode(entity.origin)?.toLong(), entity.originator, entity.sequenceId,
                entity.shippingDocumentNumber, converters.sortPriorityToValue(entity.sortPriority)?.toLong(),
                converters.eventStatusToCode(entity.status)?.toLong(), entity.syncState, entity.terminalTimeZoneId,
                entity.trailerNumbers, converters.eventTypeToCode(entity.type)?.toLong(), entity.version,
                entity.offDutyTimeDeferred, converters.operatingZoneToString(entity.operatingZone),
                entity.ahnr?.relatedLogId, entity.ahnr?.beginningWorkShift, entity.ahnr?.endWorkShift,
                entity.ahnr?.loggedInOnDuty, entity.ahnr?.loggedInOffDuty
            )
        }
    }

    override suspend fun insertEvents(events: List<Event2>) {
        performSuspending(database, false, true) { connection -> insertAdapterOfEvent.insert(connection, events) }
    }

    /**
     * The events not yet sent to the server.
     */
    override fun selectAllEvents(): Observable<List<Event2>> =
        observe("select * from Event where syncState = 0 order by _datetime")

    override fun selectEventsByType(recordOwnerId: Long, eventRecordOrigin: Long?, eventType: EventType): Observable<List<Event2>> =
        observe(
            "select * from Event where driverId = ? and (companyId = ? or (? is null and companyId is null)) and type = ? and status = 1 order by _datetime desc",
            recordOwnerId, eventRecordOrigin, eventRecordOrigin, eventType.code.toLong()
        )

    override fun selectEventsByAppType(diagnosticLogRequestId: String, eventRecordOrigin: Long?, eventType: EventType): Observable<List<Event2>> =
        observe(
            "select * from Event where sourceAppId = ? and (driverId = ? or (? is null and driverId is null)) and type = ? and status = 1 order by _datetime desc",
            diagnosticLogRequestId, eventRecordOrigin, eventRecordOrigin, eventType.code.toLong()
        )

    override fun selectMalfunctionEvents(
        recordOwnerId: Long,
        eventRecordOrigin: Long?,
        malfunctionDiagnosticCode: EventMalfunctionDiagnosticCode?,
        malfunctionDiagnosticDescription: EventMalfunctionDiagnosticDescription?,
        limit: Long
    ): Observable<List<EventWithTypeCode>> =
        observe(
            "select * from Event where (companyId = ? or (? is null and companyId is null)) and malfunctionDiagnosticCode = ? and malfunctionDiagnosticDescription = ? and _datetime >= ? order by _datetime desc, rowid desc",
            eventRecordOrigin, eventRecordOrigin, converters.malfunctionCodeToString(malfunctionDiagnosticCode),
            converters.malfunctionDescriptionToString(malfunctionDiagnosticDescription), limit
        ).map { events -> events.filter { it.driverId == null || it.driverId == recordOwnerId }.map { it.withTypeCode() } }

    override suspend fun queryReceipts(
        diagnosticLogRequestId: Long?,
        eventRecordDateTime: Long,
        eventRecordStart: Long,
        recordIds: List<String>
    ): List<DotInspectionCanadianEventForDisplay> =
        eventsWithUuids(diagnosticLogRequestId, eventRecordDateTime, eventRecordStart, recordIds).map { it.forCanadianInspection() }

    override suspend fun queryReceiptsWithIds(
        diagnosticLogRequestId: Long?,
        eventRecordDateTime: Long,
        eventRecordStart: Long,
        recordIds: List<String>
    ): List<EventForDisplay> =
        eventsWithUuids(diagnosticLogRequestId, eventRecordDateTime, eventRecordStart, recordIds).map { it.forDisplay() }

    // The listed events of the driver between the two times.
    private suspend fun eventsWithUuids(driverId: Long?, from: Long, to: Long, uuids: List<String>): List<Event2> {
        val sql = StringBuilder("select * from Event where (driverId = ? or ? is null) and _datetime >= ? and _datetime <= ? and uuid in (")
        appendPlaceholders(sql, uuids.size)
        sql.append(") order by _datetime")
        return list(sql.toString(), driverId, driverId, from, to, *uuids.toTypedArray())
    }

    /**
     * The active events of one type, between the two times.
     */
    override suspend fun findEvents(driverId: Long, companyId: Long, type: Int, fromDateTime: Long, toDateTime: Long): List<Event2> =
        list(
            "select * from Event where driverId = ? and companyId = ? and type = ? and _datetime >= ? and _datetime <= ? and status = 1 order by _datetime",
            driverId, companyId, type.toLong(), fromDateTime, toDateTime
        )

    override fun observeEventTypes(driverId: Long, companyId: Long, fromDateTime: Long, types: Array<EventType>): Observable<List<EventForDisplay>> =
        observeTypes(driverId, companyId, fromDateTime, types)

    override fun observeEventTypesList(driverId: Long, companyId: Long, fromDateTime: Long, vararg eventTypes: EventType): Observable<List<EventForDisplay>> =
        observeTypes(driverId, companyId, fromDateTime, eventTypes)

    // The events of the given types since the time.
    private fun observeTypes(driverId: Long, companyId: Long, fromDateTime: Long, types: Array<out EventType>): Observable<List<EventForDisplay>> {
        val sql = StringBuilder("select * from Event where driverId = ? and companyId = ? and _datetime >= ? and type in (")
        appendPlaceholders(sql, types.size)
        sql.append(") order by _datetime")
        return observe(sql.toString(), driverId, companyId, fromDateTime, *types.map { it.code.toLong() }.toTypedArray())
            .map { events -> events.map { it.forDisplay() } }
    }

    /**
     * The events certified in the log.
     */
    override fun observeEvents(logId: Long?): Flow<List<Event2>> =
        flow("select * from Event where certifiedLogId = ? order by _datetime", logId)

    override suspend fun deleteEvents(events: Iterable<Event2>) = deleteEventsByKeys(events.map { it.uuid })

    /**
     * The last event at or before the time.
     */
    override fun observeEvent(driverId: Long, companyId: Long, dateTime: Long): Maybe<Event2> =
        maybe("select * from Event where driverId = ? and companyId = ? and _datetime <= ? order by _datetime desc limit 1", driverId, companyId, dateTime)

    /**
     * The diagnostic and malfunction events of the company since the time; a null driver means the
     * unidentified ones.
     */
    override fun observeDiagnostics(companyId: Long, driver: Long?, fromDateTime: Long): Observable<List<MalfunctionEvent>> =
        observe(
            "select * from Event where companyId = ? and (driverId = ? or (? is null and driverId is null)) and type = ? and _datetime >= ? order by _datetime",
            companyId, driver, driver, EventType.DIAGNOSTIC.code.toLong(), fromDateTime
        ).map { events -> events.map { it.malfunction() } }

    /**
     * The first active duty status event after the time.
     */
    override suspend fun findEvent(driverId: Long, companyId: Long, dateTime: Long): Event2? =
        list(
            "select * from Event where driverId = ? and companyId = ? and type = ? and status = 1 and _datetime > ? order by _datetime limit 1",
            driverId, companyId, EventType.CHANGE_STATUS.code.toLong(), dateTime
        ).firstOrNull()

    /**
     * The VINs of the vehicles the driver drove between the two times.
     */
    override suspend fun listEventKeys(driverId: Long, companyId: Long, fromDateTime: Long, toDateTime: Long): List<String> =
        list(
            "select * from Event where driverId = ? and companyId = ? and _datetime >= ? and _datetime <= ? and vin is not null order by _datetime",
            driverId, companyId, fromDateTime, toDateTime
        ).mapNotNull { it.vin }.distinct()

    override suspend fun deleteByKey(eventKey: String) {
        execute("delete from Event where uuid = ?", eventKey)
    }

    /**
     * The latest events of the type recorded for the VIN, a null driver meaning the unidentified
     * ones.
     */
    override fun listEventsByFilter(vin: String, driverId: Long?, fromDateTime: Long, type: EventType, limit: Int): Observable<List<Event2>> =
        observe(
            "select * from Event where vin = ? and (driverId = ? or (? is null and driverId is null)) and _datetime >= ? and type = ? order by _datetime desc limit ?",
            vin, driverId, driverId, fromDateTime, type.code.toLong(), limit.toLong()
        )

    override suspend fun listDiagnostics(driverId: Long, companyId: Long): List<DbCleanEvent> =
        list("select * from Event where driverId = ? and companyId = ? order by _datetime", driverId, companyId)
            .map { DbCleanEvent(it.uuid, it.type, it.syncState, it.datetime, it.certifiedLogId) }

    /**
     * The latest malfunction or diagnostic event with the code and description since the time.
     */
    override suspend fun findMalfunction(
        companyId: Long?,
        driverId: Long?,
        code: EventMalfunctionDiagnosticCode,
        description: EventMalfunctionDiagnosticDescription,
        fromDateTime: Long
    ): EventWithTypeCode? = malfunctions(companyId, driverId, code, description, fromDateTime).firstOrNull()?.withTypeCode()

    override fun observeMalfunctionById(
        companyId: Long?,
        driverId: Long?,
        code: EventMalfunctionDiagnosticCode,
        description: EventMalfunctionDiagnosticDescription,
        fromDateTime: Long
    ): Maybe<EventWithTypeCode> =
        RxRoom.createMaybe(database, true, false) { connection ->
            read(connection, MALFUNCTION_SQL, arrayOf<Any?>(companyId, companyId, driverId, driverId,
                converters.malfunctionCodeToString(code), converters.malfunctionDescriptionToString(description), fromDateTime))
                .firstOrNull()?.withTypeCode()
        }

    private suspend fun malfunctions(
        companyId: Long?,
        driverId: Long?,
        code: EventMalfunctionDiagnosticCode,
        description: EventMalfunctionDiagnosticDescription,
        fromDateTime: Long
    ): List<Event2> = list(MALFUNCTION_SQL, companyId, companyId, driverId, driverId,
        converters.malfunctionCodeToString(code), converters.malfunctionDescriptionToString(description), fromDateTime)

    /**
     * Removes the unidentified events older than the time.
     */
    override suspend fun deleteEvent(dateTime: Long) {
        execute("delete from Event where driverId is null and _datetime < ?", dateTime)
    }

    override suspend fun listEventsInRange(driverId: Long, companyId: Long, fromDateTime: Long): List<Event2> =
        list("select * from Event where driverId = ? and companyId = ? and _datetime >= ? and status = 1 order by _datetime", driverId, companyId, fromDateTime)

    /**
     * Stores the server id the event got when it was sent, and marks it sent.
     */
    override suspend fun updateEventKey(uuid: String, webId: Long) {
        execute("update Event set webId = ?, syncState = 1 where uuid = ?", webId, uuid)
    }

    override fun observeEventsInRange(driverId: Long, companyId: Long, fromDateTime: Long, toDateTime: Long): Flow<List<Event2>> =
        flow("select * from Event where driverId = ? and companyId = ? and _datetime >= ? and _datetime < ? order by _datetime", driverId, companyId, fromDateTime, toDateTime)

    override fun observeEventByType(companyId: Long?, driverId: Long?, type: EventType): Maybe<Event2> =
        maybe(
            "select * from Event where (companyId = ? or (? is null and companyId is null)) and (driverId = ? or (? is null and driverId is null)) and type = ? and status = 1 order by _datetime desc limit 1",
            companyId, companyId, driverId, driverId, type.code.toLong()
        )

    /**
     * The events recorded before a company was known.
     */
    override suspend fun listEvents(): List<Event2> = list("select * from Event where companyId is null order by _datetime")

    /**
     * The first active duty status event at or after the time.
     */
    override suspend fun findEventById(driverId: Long, companyId: Long, dateTime: Long): Event2? =
        list(
            "select * from Event where driverId = ? and companyId = ? and type = ? and status = 1 and _datetime >= ? order by _datetime limit 1",
            driverId, companyId, EventType.CHANGE_STATUS.code.toLong(), dateTime
        ).firstOrNull()

    /**
     * The last active duty status event before the time.
     */
    override suspend fun findEventByTime(driverId: Long, companyId: Long, dateTime: Long): Event2? =
        list(
            "select * from Event where driverId = ? and companyId = ? and type = ? and status = 1 and _datetime < ? order by _datetime desc limit 1",
            driverId, companyId, EventType.CHANGE_STATUS.code.toLong(), dateTime
        ).firstOrNull()

    /**
     * The last active event of the type at or before the time.
     */
    override suspend fun findEventByType(driverId: Long?, companyId: Long?, dateTime: Long, type: EventType): Event2? =
        list(
            "select * from Event where driverId = ? and companyId = ? and type = ? and status = 1 and _datetime <= ? order by _datetime desc limit 1",
            driverId, companyId, type.code.toLong(), dateTime
        ).firstOrNull()

    override suspend fun findEventByKey(key: String): Event2? = list("select * from Event where uuid = ?", key).firstOrNull()

    override fun observeEventByKey(eventKey: String): Maybe<Event2> = maybe("select * from Event where uuid = ?", eventKey)

    /**
     * The events of the log period, as shown in a Canadian inspection.
     */
    override suspend fun listDiagnosticDetails(
        driverId: Long,
        companyId: Long,
        logId: Long,
        fromDateTime: Long,
        toDateTime: Long
    ): List<DotInspectionCanadianEventForDisplay> =
        list(
            "select * from Event where driverId = ? and companyId = ? and _datetime >= ? and _datetime <= ? order by _datetime",
            driverId, companyId, fromDateTime, toDateTime
        ).map { it.forCanadianInspection() }

    /**
     * The active events between the two times.
     */
    override fun observeDiagnosticCodes(
        driverId: Long,
        companyId: Long,
        sequenceId: Long,
        fromDateTime: Long,
        toDateTime: Long
    ): Observable<List<EventForDisplay>> =
        observe(
            "select * from Event where driverId = ? and companyId = ? and _datetime >= ? and _datetime <= ? and status = 1 order by _datetime",
            driverId, companyId, fromDateTime, toDateTime
        ).map { events -> events.map { it.forDisplay() } }

    override suspend fun listDiagnosticCodes(
        driverId: Long,
        companyId: Long,
        logId: Long,
        fromDateTime: Long,
        toDateTime: Long
    ): List<EventForDisplay> =
        list(
            "select * from Event where driverId = ? and companyId = ? and _datetime >= ? and _datetime <= ? order by _datetime",
            driverId, companyId, fromDateTime, toDateTime
        ).map { it.forDisplay() }

    /**
     * The active events the hours of service are calculated from, since the time.
     */
    override fun observeDiagnosticDescriptions(driverId: Long, companyId: Long?, fromDateTime: Long): Flow<List<EventForHos>> =
        createFlow(database, false, arrayOf("Event")) { connection ->
            read(
                connection,
                "select * from Event where driverId = ? and companyId = ? and _datetime >= ? and status = 1 order by _datetime",
                arrayOf<Any?>(driverId, companyId, fromDateTime)
            ).map { EventForHos(it.uuid, it.code, it.type, it.datetime, it.offDutyTimeDeferred) }
        }

    override suspend fun listDiagnosticEvents(
        driverId: Long,
        companyId: Long,
        fromDateTime: Long,
        eventType: Long,
        eventCode: Long
    ): List<EventForDisplay> =
        list(
            "select * from Event where driverId = ? and companyId = ? and _datetime >= ? and type = ? and code = ? order by _datetime",
            driverId, companyId, fromDateTime, eventType, eventCode
        ).map { it.forDisplay() }

    override fun observeEventsByDriver(driverId: Long, companyId: Long): Flow<List<Event2>> =
        flow("select * from Event where driverId = ? and companyId = ? order by _datetime", driverId, companyId)

    /**
     * The active unidentified events of the company since the time.
     */
    override fun observeEventsByTrip(companyId: Long, fromDateTime: Long): Flow<List<Event2>> =
        flow("select * from Event where companyId = ? and driverId is null and _datetime >= ? and status = 1 order by _datetime", companyId, fromDateTime)

    override suspend fun listEventsByDriver(driverId: Long, companyId: Long, fromDateTime: Long): List<Event2> =
        list("select * from Event where driverId = ? and companyId = ? and _datetime >= ? and status = 1 order by _datetime", driverId, companyId, fromDateTime)

    override suspend fun deleteEventsByKeys(keys: List<String>) {
        val sql = StringBuilder("delete from Event where uuid in (")
        appendPlaceholders(sql, keys.size)
        sql.append(")")
        execute(sql.toString(), *keys.toTypedArray())
    }

    /**
     * The diagnostic and malfunction events with the code between the two times.
     */
    override suspend fun listMalfunctionDetails(
        driverId: Long,
        companyId: Long,
        code: Long,
        fromDateTime: Long,
        toDateTime: Long
    ): List<MalfunctionEvent> =
        list(
            "select * from Event where driverId = ? and companyId = ? and type = ? and code = ? and _datetime >= ? and _datetime <= ? order by _datetime",
            driverId, companyId, EventType.DIAGNOSTIC.code.toLong(), code, fromDateTime, toDateTime
        ).map { it.malfunction() }

    /**
     * The events recorded for the VIN since the time (none without a VIN), a null driver meaning
     * the unidentified ones.
     */
    override fun observeEventsByKey(vin: String?, driverId: Long?, fromDateTime: Long): Observable<List<Event2>> =
        observe(
            "select * from Event where vin = ? and (driverId = ? or (? is null and driverId is null)) and _datetime >= ? order by _datetime",
            vin, driverId, driverId, fromDateTime
        )

    /**
     * The events of the driver not yet sent to the server.
     */
    override suspend fun listEventsByRange(driverId: Long, companyId: Long): List<Event2> =
        list("select * from Event where driverId = ? and companyId = ? and syncState = 0 order by _datetime", driverId, companyId)

    override fun countEvents(driverId: Long, companyId: Long, fromDateTime: Long): Single<Int> =
        RxRoom.createSingle(database, true, false) { connection ->
            read(connection, "select * from Event where driverId = ? and companyId = ? and _datetime >= ?", arrayOf<Any?>(driverId, companyId, fromDateTime)).size
        }

    private fun observe(sql: String, vararg arguments: Any?): Observable<List<Event2>> =
        RxRoom.createObservable(database, false, arrayOf("Event")) { connection -> read(connection, sql, arguments) }

    private fun flow(sql: String, vararg arguments: Any?): Flow<List<Event2>> =
        createFlow(database, false, arrayOf("Event")) { connection -> read(connection, sql, arguments) }

    private fun maybe(sql: String, vararg arguments: Any?): Maybe<Event2> =
        RxRoom.createMaybe(database, true, false) { connection -> read(connection, sql, arguments).firstOrNull() }

    private suspend fun list(sql: String, vararg arguments: Any?): List<Event2> =
        performSuspending(database, true, false) { connection -> read(connection, sql, arguments) }

    private suspend fun execute(sql: String, vararg arguments: Any?) {
        performSuspending(database, false, true) { connection ->
            val statement = connection.prepare(sql)
            try {
                bindArguments(statement, *arguments)
                statement.step()
            } finally {
                statement.close()
            }
        }
    }

    private fun read(connection: SQLiteConnection, sql: String, arguments: Array<out Any?>): List<Event2> {
        val statement = connection.prepare(sql)
        try {
            bindArguments(statement, *arguments)
            val result = mutableListOf<Event2>()
            while (statement.step()) {
                result.add(readEvent(statement))
            }
            return result
        } finally {
            statement.close()
        }
    }

    private fun readEvent(statement: SQLiteStatement): Event2 {
        fun index(name: String) = getColumnIndexOrThrow(statement, name)
        fun long(name: String): Long? = index(name).let { if (statement.isNull(it)) null else statement.getLong(it) }
        fun text(name: String): String? = index(name).let { if (statement.isNull(it)) null else statement.getText(it) }
        fun double(name: String): Double? = index(name).let { if (statement.isNull(it)) null else statement.getDouble(it) }
        val ahnrColumns = listOf("ahnr_relatedLogId", "ahnr_beginningWorkShift", "ahnr_endWorkShift", "ahnr_loggedInOnDuty", "ahnr_loggedInOffDuty")
        // The embedded AhnrInfo is null only when all five of its columns are null.
        val ahnr = if (ahnrColumns.all { long(it) == null }) null else ahnrColumns.map { long(it) ?: 0L }.let {
            AhnrInfo(it[0], it[1], it[2], it[3], it[4])
        }
        return Event2(
            text("uuid")!!, long("webId"), long("companyId"), long("driverId"), text("sourceAppId")!!, text("agentId"),
            long("certificationVersion"), long("certifiedLogId"), text("checksumUsa"), text("checksumCanada"),
            text("cmvNumber"), text("vin"), long("code")!!.toInt(), text("comment"), text("commentOriginator"),
            long("dataDiagnosticIndicator") != 0L, long("_datetime")!!, long("editDateTime"),
            long("distanceSinceLastValidCoordinatesUsa")?.toInt(), long("distanceSinceLastValidCoordinatesCanada")?.toInt(),
            text("latitude"), text("longitude"), converters.parseEventLocationStatusCode(text("latitudeLongitudeStatus")),
            text("locationDescription"), converters.parseEventMalfunctionDiagnosticCode(text("malfunctionDiagnosticCode")),
            long("malfunctionIndicator") != 0L,
            converters.parseEventMalfunctionDiagnosticDescription(text("malfunctionDiagnosticDescription")),
            double("odometerStart"), double("odometerTotal"), long("engineHourStart"), long("engineHourTotal"),
            converters.parseEventOrigin(long("origin")?.toInt()), text("originator"), long("sequenceId"),
            text("shippingDocumentNumber"), converters.parseSortPriority(long("sortPriority")?.toInt()),
            converters.parseEventStatus(long("status")?.toInt()), long("syncState") != 0L, long("terminalTimeZoneId")!!,
            text("trailerNumbers"), converters.parseEventType(long("type")?.toInt()), long("version"),
            long("offDutyTimeDeferred"), ahnr, converters.parseOperatingZone(text("operatingZone")!!)!!
        )
    }

    private fun Event2.forDisplay() = EventForDisplay(
        uuid, code, type, status, datetime, certifiedLogId, origin, latitudeLongitudeStatus, locationDescription,
        latitude, longitude, vin, comment, syncState, malfunctionDiagnosticCode, malfunctionDiagnosticDescription,
        checksumUsa, terminalTimeZoneId, odometerStart, odometerTotal, engineHourStart, engineHourTotal
    )

    private fun Event2.forCanadianInspection() = DotInspectionCanadianEventForDisplay(
        uuid, sequenceId, status, origin, type, code, checksumCanada, vin, datetime, editDateTime, terminalTimeZoneId,
        cmvNumber, odometerStart, odometerTotal, engineHourStart, engineHourTotal, locationDescription,
        latitudeLongitudeStatus, latitude, longitude, distanceSinceLastValidCoordinatesCanada, malfunctionDiagnosticCode,
        malfunctionDiagnosticDescription, offDutyTimeDeferred, ahnr, comment, commentOriginator
    )

    private fun Event2.withTypeCode() = EventWithTypeCode(uuid, code, type, datetime)

    private fun Event2.malfunction() =
        MalfunctionEvent(uuid, code, type, datetime, malfunctionDiagnosticCode, malfunctionDiagnosticDescription)

    companion object {
        private const val MALFUNCTION_SQL =
            "select * from Event where (companyId = ? or (? is null and companyId is null)) and (driverId = ? or (? is null and driverId is null)) and malfunctionDiagnosticCode = ? and malfunctionDiagnosticDescription = ? and _datetime >= ? order by _datetime desc, rowid desc"

        fun getRequiredConverters(): List<KClass<*>> = emptyList()

        // Binds each argument by its type at positions 1, 2 and so on; booleans as 1 or 0.
        private fun bindArguments(statement: SQLiteStatement, vararg arguments: Any?) {
            arguments.forEachIndexed { i, argument ->
                when (argument) {
                    null -> statement.bindNull(i + 1)
                    is String -> statement.bindText(i + 1, argument)
                    is Double -> statement.bindDouble(i + 1, argument)
                    is Boolean -> statement.bindLong(i + 1, if (argument) 1L else 0L)
                    is Number -> statement.bindLong(i + 1, argument.toLong())
                    else -> throw IllegalArgumentException("Cannot bind $argument")
                }
            }
        }
    }
}
