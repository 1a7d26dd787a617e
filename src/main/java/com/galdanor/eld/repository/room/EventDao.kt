/*
 * Turns abstract per-query selects into the EventDao2 contract. Observable lookups reduce each
 * list the subclass query emits to one OptionalValue through CollectionUtils.firstOrEmpty.
 * saveEvents awaits the subclass insert and then pushes the same list into an in-memory subject.
 * The two diagnostic list lookups skip the database entirely when no record ids are given.
 * Subclasses supply every protected abstract query, and this class only wires their results
 * together.
 */
package com.galdanor.eld.repository.room

import com.galdanor.common.utils.CollectionUtils
import com.galdanor.common.utils.OptionalValue
import com.galdanor.eld.repository.EventMalfunctionDiagnosticCode
import com.galdanor.eld.repository.EventMalfunctionDiagnosticDescription
import com.galdanor.eld.repository.EventType
import app.eventmodel.DotInspectionCanadianEventForDisplay
import app.eventmodel.EventForDisplay
import app.eventmodel.EventWithTypeCode
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject
import app.eld.model.Event2
import app.repository.EventDao2

abstract class EventDao : EventDao2 {

    /**
     * A PublishSubject keeps no last value, so a subscriber receives only lists saved after it
     * subscribed. saveEvents is its only producer here and observeAllEvents its only consumer.
     */
    private val eventSubject: Subject<List<Event2>> = PublishSubject.create()

    override fun observeSyncState(): Observable<OptionalValue<Event2>> {
        // Which event ends up in the OptionalValue depends on the row order that the subclass
        // query for selectAllEvents returns.
        return selectAllEvents()
            .map { CollectionUtils.firstOrEmpty(it) }
    }

    protected abstract fun selectAllEvents(): Observable<List<Event2>>

    // Observers of observeAllEvents() are notified once the events are stored.
    override suspend fun saveEvents(events: List<Event2>) {
        // The insert is awaited before the emit, so if insertEvents throws, onNext is never
        // reached and observers of observeAllEvents see nothing for that call.
        insertEvents(events)
        eventSubject.onNext(events)
    }

    override fun observeAllEvents(): Observable<List<Event2>> {
        // Hands out the subject rather than a database query, so rows written by any path other
        // than saveEvents on this instance never show up here.
        return eventSubject
    }

    protected abstract suspend fun insertEvents(events: List<Event2>)

    override fun observeTypedEvents(
        recordOwnerId: Long,
        eventRecordOrigin: Long?,
        eventType: EventType
    ): Observable<OptionalValue<Event2>> {
        // Applies the same OptionalValue reduction, filtered by owner, type and an optional
        // origin; a null eventRecordOrigin is forwarded unchanged to the subclass query.
        return selectEventsByType(recordOwnerId, eventRecordOrigin, eventType)
            .map { CollectionUtils.firstOrEmpty(it) }
    }

    override fun observeTypedEventsByKey(
        appId: String,
        eventRecordOrigin: Long?,
        eventType: EventType
    ): Observable<OptionalValue<Event2>> {
        // appId is passed into the slot that the subclass query names diagnosticLogRequestId, with
        // origin and type forwarded as given.
        return selectEventsByAppType(appId, eventRecordOrigin, eventType)
            .map { CollectionUtils.firstOrEmpty(it) }
    }

    override fun observeMalfunctions(
        recordOwnerId: Long,
        eventRecordOrigin: Long?,
        errorCode: EventMalfunctionDiagnosticCode,
        errorDescription: EventMalfunctionDiagnosticDescription,
        limit: Long
    ): Observable<OptionalValue<EventWithTypeCode>> {
        // Non-null code and description go to a query whose parameters also accept null, and limit
        // is forwarded unchanged; the result is reduced like the other lookups.
        return selectMalfunctionEvents(
            recordOwnerId,
            eventRecordOrigin,
            errorCode,
            errorDescription,
            limit
        )
            .map { CollectionUtils.firstOrEmpty(it) }
    }

    protected abstract fun selectEventsByType(
        recordOwnerId: Long,
        eventRecordOrigin: Long?,
        eventType: EventType
    ): Observable<List<Event2>>

    protected abstract fun selectEventsByAppType(
        diagnosticLogRequestId: String,
        eventRecordOrigin: Long?,
        eventType: EventType
    ): Observable<List<Event2>>

    protected abstract fun selectMalfunctionEvents(
        recordOwnerId: Long,
        eventRecordOrigin: Long?,
        malfunctionDiagnosticCode: EventMalfunctionDiagnosticCode?,
        malfunctionDiagnosticDescription: EventMalfunctionDiagnosticDescription?,
        limit: Long
    ): Observable<List<EventWithTypeCode>>

    /**
     * listDiagnosticLogs, the only caller shown, invokes this only with a non-empty recordIds
     * list.
     */
    protected abstract suspend fun queryReceipts(
        diagnosticLogRequestId: Long?,
        eventRecordDateTime: Long,
        eventRecordStart: Long,
        recordIds: List<String>
    ): List<DotInspectionCanadianEventForDisplay>

    override suspend fun listDiagnosticLogs(
        diagnosticLogRequestId: Long?,
        eventRecordDateTime: Long,
        eventRecordStart: Long,
        recordIds: List<String>
    ): List<DotInspectionCanadianEventForDisplay> {
        // An empty recordIds list returns emptyList() without calling queryReceipts, so no query
        // runs for it.
        return if (recordIds.isNotEmpty()) {
            queryReceipts(
                diagnosticLogRequestId,
                eventRecordDateTime,
                eventRecordStart,
                recordIds
            )
        } else {
            emptyList()
        }
    }

    /**
     * listDiagnosticCodes, the only caller shown, invokes this only with a non-empty recordIds
     * list.
     */
    protected abstract suspend fun queryReceiptsWithIds(
        diagnosticLogRequestId: Long?,
        eventRecordDateTime: Long,
        eventRecordStart: Long,
        recordIds: List<String>
    ): List<EventForDisplay>

    override suspend fun listDiagnosticCodes(
        diagnosticLogRequestId: Long?,
        eventRecordDateTime: Long,
        eventRecordStart: Long,
        recordIds: List<String>
    ): List<EventForDisplay> {
        // Same guard as listDiagnosticLogs: with no record ids the result is an empty list and
        // queryReceiptsWithIds is not called.
        return if (recordIds.isNotEmpty()) {
            queryReceiptsWithIds(
                diagnosticLogRequestId,
                eventRecordDateTime,
                eventRecordStart,
                recordIds
            )
        } else {
            emptyList()
        }
    }

    companion object
}
