/*
 * Implements EventApi by turning each call into one log or document task and handing it to the
 * shared NetworkOperationHelper, which is the only state the class holds. Suspend methods go
 * through runOrAttachSuspended and either return the task result or drop it. The other methods
 * return the Single from runOrAttach, so callers see the outcome only by subscribing.
 * documentUploadUrl is the one method that builds no task and delegates to EldDocuments instead.
 */
package com.galdanor.eld.network.real

import app.brileria.PutLogTask
import app.brileria.RenameDocumentsTask
import app.brileria.SendLogToDriverTask
import app.brileria.SendLogsToCCMTATask
import app.brileria.SendLogsToFMCSATask
import app.brileria.UploadDocumentsTask
import app.eld.model.Document2
import app.eld.model.DriverInCompanyWithInfo
import com.galdanor.eld.network.EventApi
import com.galdanor.eld.state.LogId
import com.galdanor.serverapi.eld.EldDocuments
import io.reactivex.Single
import logdata.LogBundle
import logtasks.GetCcmtaAuthValueTask
import logtasks.SyncEventsTask
import java.io.File

/**
 * Each method maps one-to-one onto a task class, so adding an endpoint means adding a task and a
 * method that forwards its parameters.
 */
class LogsApiImpl(
    private val networkOperationHelper: NetworkOperationHelper
) : EventApi {
    override fun createDocuments(
        logId: LogId,
        documentsToUpload: List<Pair<File, String>>
    ): Single<List<Document2>> {
        // Each pair couples a File with a String. The list is passed unchanged by named argument,
        // and the Single emits the Document2 list the task produces.
        return networkOperationHelper.runOrAttach(
            UploadDocumentsTask(
                logId = logId,
                documentsToUpload = documentsToUpload
            )
        )
    }

    /**
     * The request sent is RenameDocumentsTask. Each pair holds a document id (Long) and a String,
     * passed as documentsToRename together with logId.
     */
    override fun renameDocuments(
        logId: Long,
        documentsToRename: List<Pair<Long, String>>
    ): Single<Boolean> {
        return networkOperationHelper.runOrAttach(
            RenameDocumentsTask(
                logId = logId,
                documentsToRename = documentsToRename
            )
        )
    }

    /**
     * Runs SendLogsToCCMTATask. The task result is discarded, so only completion or a thrown
     * failure reaches the caller.
     */
    override suspend fun submitEvent(
        driverId: Long,
        companyId: Long,
        targetEmail: String,
        recipientEmail: String?,
        requestLatitude: String?,
        requestLongitude: String?,
        requestLocationDescription: String?,
        odometer: Double?,
        engineHours: Long?,
        sendAsPdf: Boolean,
        dataDiagnosticCodes: List<String>,
        malfunctionCodes: List<String>,
        ccmtaEldId: String
    ) {
        // Arguments are positional, so their order must match SendLogsToCCMTATask's constructor.
        // Swapping two nullable Strings such as the latitude and longitude would still compile.
        networkOperationHelper.runOrAttachSuspended(
            SendLogsToCCMTATask(
                driverId,
                companyId,
                targetEmail,
                recipientEmail,
                requestLatitude,
                requestLongitude,
                requestLocationDescription,
                odometer,
                engineHours,
                sendAsPdf,
                dataDiagnosticCodes,
                malfunctionCodes,
                ccmtaEldId
            )
        )
    }

    /**
     * Takes a subset of submitEvent's fields, namely the location and the readings, and returns
     * the String produced by GetCcmtaAuthValueTask.
     */
    override suspend fun getEventCode(
        driverId: Long,
        requestLatitude: String?,
        requestLongitude: String?,
        requestOdometer: Double?,
        requestEngineHours: Long?
    ): String {
        // Also passed positionally, so the odometer and engine hours must stay fourth and fifth.
        return networkOperationHelper.runOrAttachSuspended(
            GetCcmtaAuthValueTask(
                driverId,
                requestLatitude,
                requestLongitude,
                requestOdometer,
                requestEngineHours
            )
        )
    }

    /**
     * logIds and eventUuids are forwarded as given, with no filtering or length check between the
     * two lists.
     */
    override fun syncEvents(
        driverId: Long,
        filePath: String,
        logIds: List<Long>,
        companyId: Long,
        eventUuids: List<String>
    ): Single<Boolean> {
        // The Single emits the Boolean the task reports. filePath is forwarded as a path string
        // and is not opened here.
        return networkOperationHelper.runOrAttach(
            SyncEventsTask(
                driverId,
                filePath,
                logIds,
                companyId,
                eventUuids
            )
        )
    }

    /**
     * Runs SendLogToDriverTask with the fields of submitEvent but the email. The result is
     * discarded.
     */
    override suspend fun sendCsvReport(
        logId: Long,
        companyId: Long,
        driverId: Long,
        requestLatitude: String,
        requestLongitude: String,
        requestLocationDescription: String,
        odometer: Double?,
        engineHours: Long?,
        sendAsPdf: Boolean,
        dataDiagnosticCodes: List<String>,
        malfunctionCodes: List<String>,
        ccmtaEldId: String
    ) {
        // Latitude, longitude and description are non-null here, unlike in submitEvent, so callers
        // must supply them. logId leads the positional argument list.
        networkOperationHelper.runOrAttachSuspended(
            SendLogToDriverTask(
                logId,
                companyId,
                driverId,
                requestLatitude,
                requestLongitude,
                requestLocationDescription,
                odometer,
                engineHours,
                sendAsPdf,
                dataDiagnosticCodes,
                malfunctionCodes,
                ccmtaEldId
            )
        )
    }

    /**
     * This is the only method whose result is a task-defined type, PutLogTask.Result, so its shape
     * follows that task.
     */
    override suspend fun putLogData(
        driver: DriverInCompanyWithInfo,
        driverId: Long,
        logData: LogBundle
    ): PutLogTask.Result {
        // Named arguments map logData to the task's data parameter, so reordering the parameters
        // here does not change what is sent.
        return networkOperationHelper.runOrAttachSuspended(
            PutLogTask(
                driver = driver,
                driverId = driverId,
                data = logData
            )
        )
    }

    /**
     * Runs SendLogsToFMCSATask. Unlike submitEvent, latitude and longitude are nullable here.
     */
    override fun sendDotLogs(
        logId: Long,
        driverId: Long,
        sendProtocolType: String,
        outputFileComment: String,
        requestLatitude: String?,
        requestLongitude: String?,
        odometer: Double?,
        engineHours: Long?
    ): Single<Boolean> {
        // sendProtocolType and outputFileComment are plain Strings passed through unvalidated. The
        // Single emits the task's Boolean result.
        return networkOperationHelper.runOrAttach(
            SendLogsToFMCSATask(
                logId,
                driverId,
                sendProtocolType,
                outputFileComment,
                requestLatitude,
                requestLongitude,
                odometer,
                engineHours
            )
        )
    }

    override fun documentUploadUrl(
        documentId: Long
    ): String {
        // Builds the URL locally from the id with no network request, so it returns immediately
        // and never goes through networkOperationHelper.
        return EldDocuments.getDocumentUrl(documentId)
    }
}
