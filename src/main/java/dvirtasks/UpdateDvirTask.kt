package dvirtasks

import app.mapping.DvirInspectionMapper
import com.galdanor.serverapi.eld.EldDvir
import dvir.DvirInspection2
import task.ApiTask

class UpdateDvirTask(
    driverId: Long,
    private val inspection: DvirInspection2,
) : ApiTask<DvirInspection2>(driverId) {
    override val name: String
        get() = "UpdateDvirTask[driver=$taskDriverId]"

    override fun execute(): DvirInspection2 =
        DvirInspectionMapper.toInspectionRecord(
            EldDvir.updateInspection(authSession, DvirInspectionMapper.toApiInspection(inspection))
        )
}
