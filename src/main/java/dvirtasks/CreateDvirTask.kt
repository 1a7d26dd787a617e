package dvirtasks

import app.mapping.DvirInspectionMapper
import com.galdanor.serverapi.eld.EldDvir
import dvir.DvirInspection2
import task.ApiTask

class CreateDvirTask(
    driverId: Long,
    private val inspection: DvirInspection2,
) : ApiTask<DvirInspection2>(driverId) {
    override val name: String
        get() = "CreateDvirTask[driver=$taskDriverId]"

    override fun execute(): DvirInspection2 =
        DvirInspectionMapper.toInspectionRecord(
            EldDvir.uploadInspection(authSession, DvirInspectionMapper.toApiInspection(inspection))
        )
}
