package dvirtasks

import app.mapping.DvirInspectionMapper
import com.galdanor.serverapi.eld.EldDvir
import dvir.DvirInspection2
import task.ApiTask

/**
 * Syncs the inspections of one vehicle: the server answers with the reports that differ from the
 * versions sent, each with its uuid.
 */
class DvirListTask(
    driverId: Long,
    private val companyId: Long,
    private val cmvNumber: String,
    private val versions: List<EldDvir.InspectionVersion>,
) : ApiTask<List<Pair<String, DvirInspection2>>>(driverId) {
    override val name: String
        get() = "DvirListTask[driver=$taskDriverId]"

    override fun execute(): List<Pair<String, DvirInspection2>> =
        EldDvir.syncInspections(authSession, companyId, cmvNumber, versions).map {
            it.uuid!! to DvirInspectionMapper.toInspectionRecord(it.inspection!!)
        }
}
