package fmcsatasks

import app.eld.tasks.ApplicationRxTask
import com.galdanor.serverapi.eld.EldCommon
import com.galdanor.serverapi.eld.entities.FmcsaPing

class FmcsaPingTask : ApplicationRxTask<FmcsaPing>() {
    override val name: String
        get() = "FmcsaPingTask"

    override fun execute(): FmcsaPing = EldCommon.getFmcsaPingStatus()
}
