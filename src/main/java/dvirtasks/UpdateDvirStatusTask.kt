package dvirtasks

import com.galdanor.serverapi.eld.EldDvir
import dvir.DvirPhoto2
import task.ApiTask
import java.io.File

/**
 * Uploads the local file of an inspection photo under the photo's uuid.
 */
class UpdateDvirStatusTask(
    driverId: Long,
    private val photo: DvirPhoto2,
) : ApiTask<Boolean>(driverId) {
    override val name: String
        get() = "UpdateDvirStatusTask[photo=${photo.uuid}]"

    override fun execute(): Boolean {
        EldDvir.uploadInspectionFile(authSession, File(photo.localLink!!), photo.uuid)
        return true
    }
}
