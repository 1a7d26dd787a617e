/*
 * Sends the uuid and version of each known local event, together with the company, app id, ELD id
 * and VINs, to the server's unidentified-events sync. It returns the server's events converted to
 * local events. An empty events list still sends the request, with no event data.
 */
package app.eld.tasks

import app.mapping.EventMapper
import com.galdanor.eld.objectutils.ObjectMappingException
import com.galdanor.serverapi.eld.EldEvents
import com.galdanor.serverapi.eld.EldEvents.UnidentifiedEventsRequest
import com.galdanor.serverapi.exceptions.NetworkException
import task.ApiTask
import app.eld.model.DriverInCompanyWithInfo
import app.eld.model.Event2

internal class GetUnidentifiedEventsTask(
    driver: DriverInCompanyWithInfo,
    private val driverId: Long,
    private val appId: String,
    private val eldId: Long,
    private val vins: List<String>,
    private val events: List<Event2>,
    private val companyId: Long,
) : ApiTask<List<Event2>>(driver.infoId) {
    override val name: String
        get() = "GetUnidentifiedEventsTask[driverId=$taskDriverId]"

    @Throws(ObjectMappingException::class, NetworkException::class)
    public override fun execute(): List<Event2> {
        val eventsData = events
            .map {
                // A missing version is sent as 0 because the request field is not nullable.
                UnidentifiedEventsRequest.EventData(
                    it.uuid,
                    it.version ?: 0L,
                )
            }
        val request = UnidentifiedEventsRequest(
            companyId,
            appId,
            eldId,
            vins,
            eventsData,
        )

        // Conversion uses companyId, and a mapping failure propagates as ObjectMappingException,
        // which fails the whole task instead of skipping the event.
        return EldEvents.syncUnidentifiedEvents(authSession, request)
            .map { EventMapper.toLocalEvent(it, companyId) }
    }
}
