package com.galdanor.eld.network.real

import app.eld.model.Company2
import app.eld.model.Document2
import app.eld.model.DriverInCompanyWithInfo
import logtasks.GetCcmtaAuthValueTask
import logtasks.GetEventDetailsTask
import logtasks.GetEventsPageTask
import logtasks.MarkEventReadTask
import app.brileria.PutLogTask
import app.brileria.RenameDocumentsTask
import app.brileria.SendLogToDriverTask
import app.brileria.SendLogsToCCMTATask
import app.brileria.SendLogsToFMCSATask
import logtasks.SyncEventsTask
import app.brileria.UploadDocumentsTask
import com.galdanor.eld.network.EldServer
import com.galdanor.eld.state.LogId
import com.galdanor.serverapi.eld.EldDocuments
import reactive.Observable2
import logdata.EventDetails
import logdata.LogBundle
import java.io.File

class LogsApiImpl(
    private val networkOperationHelper: NetworkOperationHelper
) : EldServer.EventApi {
    /**
     * Emits the Boolean produced by MarkEventReadTask for this company and event.
     */
    override fun markEventRead(companyId: Long, eventId: Long): Observable2<Boolean> {
        return networkOperationHelper.runOrAttach2(
            MarkEventReadTask(
                companyId = companyId,
                eventId = eventId
            )
        )
    }

    /**
     * Each pair holds a File to upload and an accompanying String. The emitted list holds the
     * Document2 results from UploadDocumentsTask.
     */
    override fun uploadEventFiles(
        logId: LogId,
        documentsToUpload: List<Pair<File, String>>
    ): Observable2<List<Document2>> {
        return networkOperationHelper.runOrAttach2(
            UploadDocumentsTask(
                logId = logId,
                documentsToUpload = documentsToUpload
            )
        )
    }

    /**
     * The request sent is RenameDocumentsTask. Each pair holds a document id (Long) and a String,
     * passed as documentsToRename together with companyId.
     */
    override fun deleteEvents(
        companyId: Long,
        documentsToRename: List<Pair<Long, String>>
    ): Observable2<Boolean> {
        return networkOperationHelper.runOrAttach2(
            RenameDocumentsTask(
                companyId = companyId,
                documentsToRename = documentsToRename
            )
        )
    }

    /**
     * pageNumber is forwarded unchanged. Its base and its range are set by GetEventsPageTask, not
     * checked here.
     */
    override suspend fun getLogs(
        company: Company2,
        user: DriverInCompanyWithInfo,
        pageNumber: Int
    ): GetEventsPageTask.Result {
        return networkOperationHelper.runOrAttachSuspended(
            GetEventsPageTask(
                company = company,
                user = user,
                pageNumber = pageNumber
            )
        )
    }

    /**
     * Fetches one event by eventId in the context of the given company and user.
     */
    override suspend fun getLog(
        company: Company2,
        user: DriverInCompanyWithInfo,
        eventId: Long
    ): EventDetails {
        return networkOperationHelper.runOrAttachSuspended(
            GetEventDetailsTask(
                company = company,
                user = user,
                eventId = eventId
            )
        )
    }

    /**
     * Runs SendLogsToCCMTATask. dualSubmission is a String here but a Long in updateEvent and
     * syncEvents, so the two overloads cannot share argument values without conversion. The task
     * result is discarded, so only completion or a thrown failure reaches the caller.
     */
    override suspend fun submitEvent(
        id: Long,
        eldId: Long,
        dualSubmission: String,
        dualEmailSubmission: String,
        correlationId: String,
        remark: String,
        gpsValue: String,
        engineHours: Double?,
        taskId: Long?,
        isCertified: Boolean,
        additionalRemark: List<String?>,
        more: List<String?>,
        zone: String
    ) {
        networkOperationHelper.runOrAttachSuspended(
            SendLogsToCCMTATask(
                id = id,
                eldId = eldId,
                dualSubmission = dualSubmission,
                dualEmailSubmission = dualEmailSubmission,
                correlationId = correlationId,
                remark = remark,
                gpsValue = gpsValue,
                engineHours = engineHours,
                taskId = taskId,
                isCertified = isCertified,
                additionalRemark = additionalRemark,
                more = more,
                zone = zone
            )
        )
    }

    /**
     * Takes a subset of submitEvent's fields, namely id, correlationId, remark, engineHours and
     * taskId, and returns the String produced by GetCcmtaAuthValueTask.
     */
    override suspend fun getCCMTAAuthValue(
        id: Long,
        correlationId: String,
        remark: String,
        engineHours: Double?,
        taskId: Long?
    ): String {
        return networkOperationHelper.runOrAttachSuspended(
            GetCcmtaAuthValueTask(
                id = id,
                correlationId = correlationId,
                remark = remark,
                engineHours = engineHours,
                taskId = taskId
            )
        )
    }

    /**
     * logIds and eventUUIDs may contain null elements. They are forwarded as given, with no
     * filtering or length check between the two lists.
     */
    override fun syncEvents(
        id: Long,
        filePath: String,
        logIds: List<Long?>,
        dualSubmission: Long,
        eventUUIDs: List<String?>
    ): Observable2<Boolean> {
        return networkOperationHelper.runOrAttach2(
            SyncEventsTask(
                id = id,
                filePath = filePath,
                logIds = logIds,
                dualSubmission = dualSubmission,
                eventUUIDs = eventUUIDs
            )
        )
    }

    /**
     * Runs SendLogToDriverTask with the same fields as submitEvent except gpsValue. dualSubmission
     * here is a Long. The result is discarded.
     */
    override suspend fun updateEvent(
        id: Long,
        eldId: Long,
        dualSubmission: Long,
        dualEmailSubmission: String,
        correlationId: String,
        remark: String,
        engineHours: Double?,
        taskId: Long?,
        isCertified: Boolean,
        additionalRemark: List<String?>,
        more: List<String?>,
        zone: String
    ) {
        networkOperationHelper.runOrAttachSuspended(
            SendLogToDriverTask(
                id = id,
                eldId = eldId,
                dualSubmission = dualSubmission,
                dualEmailSubmission = dualEmailSubmission,
                correlationId = correlationId,
                remark = remark,
                engineHours = engineHours,
                taskId = taskId,
                isCertified = isCertified,
                additionalRemark = additionalRemark,
                more = more,
                zone = zone
            )
        )
    }

    /**
     * Returns PutLogTask's own result type, so callers depend on that task's API.
     */
    override suspend fun putLogData(
        driver: DriverInCompanyWithInfo,
        vehicleId: Long,
        logData: LogBundle
    ): PutLogTask.PutLogResult {
        return networkOperationHelper.runOrAttachSuspended(
            PutLogTask(
                driver = driver,
                vehicleId = vehicleId,
                logData = logData
            )
        )
    }

    /**
     * Runs SendLogsToFMCSATask. Unlike submitEvent, correlationId and remark are nullable here,
     * and odometer replaces taskId.
     */
    override fun updateEventCategory(
        id: Long,
        eldId: Long,
        sendProtocolType: String,
        outputFileComment: String,
        correlationId: String?,
        remark: String?,
        engineHours: Double?,
        odometer: Long?
    ): Observable2<Boolean> {
        return networkOperationHelper.runOrAttach2(
            SendLogsToFMCSATask(
                id = id,
                eldId = eldId,
                sendProtocolType = sendProtocolType,
                outputFileComment = outputFileComment,
                correlationId = correlationId,
                remark = remark,
                engineHours = engineHours,
                odometer = odometer
            )
        )
    }

    /**
     * This is the only method that runs no task. It builds a document URL locally from id through
     * EldDocuments, so it needs no network and does not suspend.
     */
    override fun getEventDescription(
        id: Long
    ): String {
        return EldDocuments.getDocumentUrl(id)
    }
}
