/*
 * Uploads local events to the server and reports which ones were accepted, by uuid and assigned
 * web id, and which failed. A partial failure is not thrown: errors are logged and then returned
 * alongside the successes.
 */
package app.eld.tasks

import app.mapping.EventMapper
import com.galdanor.serverapi.eld.EldEvents
import com.galdanor.serverapi.exceptions.NetworkException
import task.ApiTask
import logging.Logger
import app.eld.model.DriverInCompanyWithInfo
import app.eld.model.Event2

class SyncEventsTask(
    driver: DriverInCompanyWithInfo,
    private val src: List<Event2>,
) : ApiTask<SyncEventsTask.SyncEventsResult>(driver.infoId) {

    override val name: String
        get() = "SyncEventsTask"

    @Throws(NetworkException::class)
    public override fun execute(): SyncEventsResult {
        val serverEvents = src.map { EventMapper.toServerEvent(it) }
        val response = EldEvents.updateEvents(authSession, serverEvents)
        val syncedEvents = response.events
            .map {
                SyncEventResult(
                    uuid = it.uuid,
                    webId = it.webId,
                )
            }

        // Logging happens only when errors exist, so a fully successful sync writes no message.
        if (response.errors.isNotEmpty()) {
            Logger.log("SyncEventsTask", "Events which is failed to sync: ${response.errors}")
        }

        return SyncEventsResult(
            syncedEvents = syncedEvents,
            failedEvents = response.errors,
        )
    }

    /**
     * failedEvents holds the server's error strings as received; nothing here ties them back to
     * particular events.
     */
    data class SyncEventsResult(
        val syncedEvents: List<SyncEventResult>,
        val failedEvents: List<String>,
    )

    /**
     * Pairs a local event uuid with the web id the server assigned to it.
     */
    data class SyncEventResult(val uuid: String, val webId: Long)
}
