/*
 * Forwards each LogApi call to networkOperationHelper as one task object built from the method's
 * arguments, so the class keeps no state beyond the helper. Methods returning Single go through
 * runOrAttach. Suspend methods go through runOrAttachSuspended, except getUnidentifiedEvents,
 * which uses runSuspended. Each result comes back from the helper unchanged.
 */
package com.galdanor.eld.network.real

import app.brileria.DeleteDocumentTask
import app.eld.model.Company2
import app.eld.model.DriverInCompanyWithInfo
import app.eld.model.Event2
import app.eld.model.Log2
import app.eld.tasks.AssignEventTask
import app.eld.tasks.GetEventPrototypesForBulkSendTask
import app.eld.tasks.GetEventPrototypesForEditTask
import app.eld.tasks.GetEventsForLogsTask
import app.eld.tasks.GetUnidentifiedEventsTask
import app.eld.tasks.SyncEventsTask
import com.galdanor.eld.network.LogApi
import eventdata.EventPrototype
import eventdata.EventPrototypesResult
import eventdata.EventSummary
import io.reactivex.Single

internal class EventsApiImpl(
    private val networkOperationHelper: NetworkOperationHelper
) : LogApi {
    /**
     * Despite its name, this builds a GetEventPrototypesForEditTask from one prototype, its log
     * and its company, and returns that task's EventPrototypesResult.
     */
    override fun getLogs(
        driver: DriverInCompanyWithInfo,
        eventPrototype: EventPrototype,
        log: Log2,
        company: Company2
    ): Single<EventPrototypesResult> {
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
     * driverId and companyId go straight to GetEventPrototypesForBulkSendTask. A zero, negative
     * or overflowing value is not caught here.
     */
    override fun getLogsForRange(
        driver: DriverInCompanyWithInfo,
        eventPrototypes: List<EventPrototype>,
        webId: Long?,
        lastUpdated: Long,
        driverId: Long,
        companyId: Long
    ): Single<EventPrototypesResult> {
        return networkOperationHelper.runOrAttach(
            GetEventPrototypesForBulkSendTask(
                driver,
                eventPrototypes,
                webId,
                lastUpdated,
                driverId,
                companyId
            )
        )
    }

    /**
     * Builds an AssignEventTask from the event uuid, webId and comment, then discards whatever the
     * helper returns, so this method returns Unit.
     */
    override suspend fun uploadLogSignature(
        driver: DriverInCompanyWithInfo,
        eventUuid: String,
        webId: Long,
        comment: String
    ) {
        networkOperationHelper.runOrAttachSuspended(
            AssignEventTask(
                driver,
                eventUuid,
                webId,
                comment
            )
        )
    }

    /**
     * Hands the whole event list to a single SyncEventsTask and returns that task's nested
     * SyncEventsResult as the helper gives it.
     */
    override suspend fun syncEvents(
        driver: DriverInCompanyWithInfo,
        events: List<Event2>
    ): SyncEventsTask.SyncEventsResult {
        return networkOperationHelper.runOrAttachSuspended(
            SyncEventsTask(
                driver,
                events
            )
        )
    }

    /**
     * All logs go into one GetEventsForLogsTask together with the company, and the summaries come
     * back as one list.
     */
    override suspend fun getEventsForLogs(
        driver: DriverInCompanyWithInfo,
        company: Company2,
        logs: List<Log2>
    ): List<EventSummary> {
        return networkOperationHelper.runOrAttachSuspended(
            GetEventsForLogsTask(
                driver,
                company,
                logs
            )
        )
    }

    /**
     * Several Long parameters sit between the lists (driverId, eldId, companyId), so their order
     * must match GetUnidentifiedEventsTask.
     */
    override suspend fun getUnidentifiedEvents(
        driver: DriverInCompanyWithInfo,
        driverId: Long,
        appId: String,
        eldId: Long,
        vins: List<String>,
        events: List<Event2>,
        companyId: Long
    ): List<Event2> {
        // This is the only call in this class made through runSuspended rather than
        // runOrAttachSuspended, so moving it to the other helper method changes which path handles
        // it.
        return networkOperationHelper.runSuspended(
            GetUnidentifiedEventsTask(
                driver,
                driverId,
                appId,
                eldId,
                vins,
                events,
                companyId
            )
        )
    }

    /**
     * Unlike the other methods, this one takes no DriverInCompanyWithInfo. DeleteDocumentTask gets
     * only the two ids, driverId first, and swapping them would still compile.
     */
    override fun deleteDocument(driverId: Long, documentId: Long): Single<Boolean> {
        return networkOperationHelper.runOrAttach(DeleteDocumentTask(driverId, documentId))
    }
}
