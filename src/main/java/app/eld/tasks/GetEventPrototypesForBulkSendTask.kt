/*
 * Sends a batch of local event prototypes to the server for one company and log, then converts the
 * events the server reports as updated or inserted back into local events. Every prototype is
 * mapped to the bulk server form before the request is made, so a mapping failure throws
 * ObjectMappingException and no network call happens.
 */
package app.eld.tasks

import app.mapping.EventMapper
import app.mapping.EventPrototypeMapper
import com.galdanor.eld.objectutils.ObjectMappingException
import com.galdanor.serverapi.eld.EldEvents
import com.galdanor.serverapi.exceptions.NetworkException
import task.ApiTask
import eventdata.EventPrototype
import eventdata.EventPrototypesResult
import app.eld.model.DriverInCompanyWithInfo

internal class GetEventPrototypesForBulkSendTask(
    driver: DriverInCompanyWithInfo,
    private val eventPrototypes: List<EventPrototype>,
    private val webId: Long?,
    private val lastUpdated: Long,
    private val driverId: Long,
    private val companyId: Long,
) : ApiTask<EventPrototypesResult>(driver.infoId) {

    override val name: String
        get() = "GetEventPrototypesForBulkSendTask"

    @Throws(ObjectMappingException::class, NetworkException::class)
    public override fun execute(): EventPrototypesResult {
        val serverEventPrototypes = eventPrototypes.map {
            EventPrototypeMapper.toBulkEventPrototype(it)
        }
        // webId may be null and is passed through unchanged, together with the lastUpdated value
        // given at construction.
        val response = EldEvents.addEventPrototypes(
            authSession,
            serverEventPrototypes,
            companyId,
            webId,
            lastUpdated,
        )

        // Updated and inserted events are mapped separately, so the result keeps the server's
        // split between changed and newly created events.
        return EventPrototypesResult(
            updated = response.updated.map { EventMapper.toLocalEvent(it, companyId) },
            inserted = response.inserted.map { EventMapper.toLocalEvent(it, companyId) },
        )
    }
}
