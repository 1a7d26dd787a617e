package com.galdanor.eld.network.real

import model.Company
import app.eld.model.DriverInCompanyWithInfo
import model.Event
import model.Log
import events.EventPrototype
import events.EventPrototypesResult
import events.EventSummary
import app.eld.tasks.AssignEventTask
import app.eld.tasks.GetEventPrototypesForBulkSendTask
import app.eld.tasks.GetEventPrototypesForEditTask
import app.eld.tasks.GetEventsForLogsTask
import app.eld.tasks.GetUnidentifiedEventsTask
import app.eld.tasks.SyncEventsTask
import com.galdanor.eld.network.EldServer
import k5.t_2

/**
 * Every call here passes through runOrAttach or runOrAttachSuspended except getUnidentifiedEvents,
 * which uses runSuspended.
 */
internal class EventsApiImpl(
    private val networkOperationHelper: NetworkOperationHelper
) : EldServer.LogApi {
    override fun getLogs(
        driver: DriverInCompanyWithInfo,
        eventPrototype: EventPrototype,
        log: Log,
        company: Company
    ): t_2<EventPrototypesResult> {
        return networkOperationHelper.runOrAttach(
            GetEventPrototypesForEditTask(
                driver,
                eventPrototype,
                log,
                company
            )
        )
    }

    /**
     * offset and standardLimit go straight to GetEventPrototypesForBulkSendTask. A zero, negative
     * or overflowing value is not caught here.
     */
    override fun getLogsForRange(
        driver: DriverInCompanyWithInfo,
        eventPrototypes: List<EventPrototype>,
        reason: Long?,
        pkId: Long,
        offset: Long,
        standardLimit: Long
    ): t_2<EventPrototypesResult> {
        return networkOperationHelper.runOrAttach(
            GetEventPrototypesForBulkSendTask(
                driver,
                eventPrototypes,
                reason,
                pkId,
                offset,
                standardLimit
            )
        )
    }

    /**
     * The Unit-returning suspend call discards whatever runOrAttachSuspended yields. Only
     * completion or a thrown failure reaches the caller.
     */
    override suspend fun uploadLogSignature(
        driver: DriverInCompanyWithInfo,
        companyId: String,
        id: Long,
        status: String
    ) {
        networkOperationHelper.runOrAttachSuspended(
            AssignEventTask(
                driver,
                companyId,
                id,
                status
            )
        )
    }

    override suspend fun syncEvents(
        driver: DriverInCompanyWithInfo,
        events: List<Event>
    ): SyncEventsTask.SyncEventsResult {
        return networkOperationHelper.runOrAttachSuspended(
            SyncEventsTask(
                driver,
                events
            )
        )
    }

    override suspend fun getEventsForLogs(
        driver: DriverInCompanyWithInfo,
        settings: Company,
        logs: List<Log>
    ): List<EventSummary> {
        return networkOperationHelper.runOrAttachSuspended(
            GetEventsForLogsTask(
                driver,
                settings,
                logs
            )
        )
    }

    /**
     * notDeleted and unidentifiedLogs may be null and are forwarded as null. Several Long
     * parameters sit between them (id, pkId, export), so their order must match
     * GetUnidentifiedEventsTask.
     */
    override suspend fun getUnidentifiedEvents(
        driver: DriverInCompanyWithInfo,
        id: Long,
        import: String,
        pkId: Long,
        notDeleted: List<String>?,
        unidentifiedLogs: List<Event>?,
        export: Long
    ): List<Event> {
        // This is the one call in this class run with runSuspended instead of
        // runOrAttachSuspended.
        return networkOperationHelper.runSuspended(
            GetUnidentifiedEventsTask(
                driver,
                id,
                import,
                pkId,
                notDeleted,
                unidentifiedLogs,
                export
            )
        )
    }
}
