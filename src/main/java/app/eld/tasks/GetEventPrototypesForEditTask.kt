/*
 * Submits one edited event prototype for an existing log and returns the events the server reports
 * as updated or inserted, converted to local events using the company's terminal time zone. The
 * company id and the log's web id are both required, and either being null throws
 * IllegalStateException before any request is sent.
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
import app.eld.model.Company2
import app.eld.model.DriverInCompanyWithInfo
import app.eld.model.Log2

internal class GetEventPrototypesForEditTask(
    driver: DriverInCompanyWithInfo,
    private val eventPrototype: EventPrototype,
    private val log: Log2,
    private val company: Company2,
) : ApiTask<EventPrototypesResult>(driver.infoId) {
    /**
     * The name embeds the prototype's string form, so the name differs from task to task with the
     * prototype each one carries.
     */
    override val name: String
        get() = "GetEventPrototypesForEditTask[eventPrototype=$eventPrototype]"

    @Throws(ObjectMappingException::class, NetworkException::class)
    public override fun execute(): EventPrototypesResult {
        val companyId = checkNotNull(company.id) {
            "Company id null"
        }
        val webId = checkNotNull(log.webId) {
            "web id null"
        }
        // The log's changeVersion is passed so the server can check the edit against the log's
        // current version.
        val result = EldEvents.editEventPrototype(
            authSession,
            EventPrototypeMapper.toEventPrototype(eventPrototype),
            companyId,
            log.changeVersion,
            webId,
        )

        // Each event is converted with the company's terminal time zone id, so the local events
        // carry times for that zone rather than the device's.
        return EventPrototypesResult(
            updated = result.updated.map {
                EventMapper.toLocalEvent(it, company.terminalTimeZoneId)
            },
            inserted = result.inserted.map {
                EventMapper.toLocalEvent(it, company.terminalTimeZoneId)
            },
        )
    }
}
