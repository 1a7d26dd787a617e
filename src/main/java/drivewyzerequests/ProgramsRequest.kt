package drivewyzerequests

import app.eld.tasks.ApplicationRxTask
import app.mapping.PridatraMapper
import app.pridatra.model.PridatraProgram
import com.galdanor.serverapi.eld.EldPridatra

/**
 * Fetches the Pridatra programs a bypass can be asked for.
 */
class ProgramsRequest : ApplicationRxTask<List<PridatraProgram>>() {
    override val name: String
        get() = "ProgramsRequest"

    override fun execute(): List<PridatraProgram> = PridatraMapper.toLocalPrograms(EldPridatra.getPrograms())
}
