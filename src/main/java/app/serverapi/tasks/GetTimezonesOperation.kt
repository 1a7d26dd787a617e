package app.serverapi.tasks

import app.eld.tasks.ApplicationRxTask
import com.galdanor.serverapi.eld.EldTimezones
import com.galdanor.serverapi.eld.entities.TimezonesData

class GetTimezonesOperation : ApplicationRxTask<TimezonesData>() {
    override val name: String
        get() = "GetTimezonesOperation"

    override fun execute(): TimezonesData = EldTimezones.getTimezones()
}
