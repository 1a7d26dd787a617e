package dvirtasks

import app.eld.tasks.ApplicationRxTask
import app.mapping.DvirInspectionMapper
import com.galdanor.serverapi.eld.EldDvir
import dvir.DvirDefectType2

/**
 * Fetches the defect types an inspection can report.
 */
class DvirTemplatesTask : ApplicationRxTask<List<DvirDefectType2>>() {
    override val name: String
        get() = "DvirTemplatesTask"

    override fun execute(): List<DvirDefectType2> =
        DvirInspectionMapper.toDefectTypeRecords(EldDvir.getDefectTypes())
}
