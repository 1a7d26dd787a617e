/*
 * Fetches the current server events for a driver's logs in one bulk request and turns each
 * returned log into an EventSummary. Logs that belong to other drivers are dropped at
 * construction, so execute both asks about and matches against only this driver's logs. Each
 * request entry carries a log's web id and its local change version.
 */
package app.eld.tasks

import app.mapping.EventMapper
import com.galdanor.eld.objectutils.ObjectMappingException
import com.galdanor.serverapi.eld.EldEvents
import com.galdanor.serverapi.eld.EldEvents.BulkEventsRequest
import com.galdanor.serverapi.exceptions.NetworkException
import task.ApiTask
import logging.Logger
import eventdata.EventSummary
import app.eld.model.Company2
import app.eld.model.DriverInCompanyWithInfo
import app.eld.model.Log2

internal class GetEventsForLogsTask(
    private val driver: DriverInCompanyWithInfo,
    private val company: Company2,
    logs: List<Log2>,
) : ApiTask<List<EventSummary>>(driver.infoId) {

    companion object {
        private const val TAG = "GetEventsForLogsTask"
    }

    private val logs: List<Log2>

    override val name: String
        get() = "$TAG[driverId=${driver.infoId}]"

    init {
        // This runs at construction, so the stored list is fixed before execute; if no log
        // matches, the request is still sent with an empty log list.
        this.logs = filterLogsByDriver(logs)
    }

    // Keeps only the logs that belong to this task's driver.
    private fun filterLogsByDriver(logs: List<Log2>): List<Log2> {
        return logs.filter { it.driverId == driver.infoId }
    }

    @Throws(NetworkException::class)
    public override fun execute(): List<EventSummary> {
        val logsToCheck = ArrayList<EventSummary>()
        val logIdAndEditIds = logs
            .map {
                // Every kept log must already have a web id, because a null one throws
                // NullPointerException here.
                BulkEventsRequest.Log(it.webId!!, it.changeVersion)
            }
        val serverResponse = EldEvents.sendBulkEvents(
            authSession, BulkEventsRequest(
                company.id!!,
                logIdAndEditIds,
            )
        )

        for (log in serverResponse) {
            // Events that cannot be mapped are logged and skipped.
            val events = log.events.orEmpty()
                .map {
                    try {
                        EventMapper.toLocalEvent(it, company.terminalTimeZoneId)
                    } catch (ex: ObjectMappingException) {
                        Logger.logError(TAG, ex)
                        return@map null
                    }
                }
                .filterNotNull()
                .map { it.apply { syncState = true } }
            val logId = log.logId
            // A response log whose id matches none of the requested logs yields null and is left
            // out of the result; for a matched log, the certification fields must be non-null or
            // the call throws.
            val logToCheck = logs
                .firstOrNull { it.webId == logId }
                ?.let {
                    // The change version comes from the server response rather than the local log,
                    // so the summary reflects the server's current state.
                    EventSummary(
                        logId = it.webId!!,
                        changeVersion = log.changeVersion,
                        certificationVersion = log.certificationVersion!!,
                        isCertified = log.isLogCertified!!,
                        events = events,
                    )
                }
            if (logToCheck != null) {
                logsToCheck.add(logToCheck)
            }
        }

        return logsToCheck
    }
}
