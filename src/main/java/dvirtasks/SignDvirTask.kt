package dvirtasks

import com.galdanor.serverapi.eld.EldDvir
import org.apache.commons.io.FileUtils
import task.ApiTask
import java.io.File

/**
 * Downloads an inspection photo from its web link into the local file.
 */
class SignDvirTask(
    driverId: Long,
    private val photoPath: String,
    private val webLink: String,
) : ApiTask<Boolean>(driverId) {
    override val name: String
        get() = "SignDvirTask[$webLink]"

    override fun execute(): Boolean {
        FileUtils.copyInputStreamToFile(EldDvir.downloadFile(webLink), File(photoPath))
        return true
    }
}
