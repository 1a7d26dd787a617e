package telematicstasks

import app.AppContextHolder
import com.galdanor.serverapi.eld.EldDtcDefinitions
import task.ApiTask
import telematics.TelematicsData
import java.io.File

/**
 * Downloads the DTC definitions when the server has a version newer than the given one.
 */
class TelematicsDataTask(driverId: Long, private val version: Int) : ApiTask<TelematicsData>(driverId) {
    override val name: String
        get() = "DtcDefinitionsTask[version=$version]"

    override fun execute(): TelematicsData {
        val file = File(AppContextHolder.context.cacheDir, "dtc_definitions")
        val newVersion = EldDtcDefinitions().downloadDefinitionsIfNewer(authSession, version, file.absolutePath)
        return TelematicsData(newVersion, file)
    }
}
