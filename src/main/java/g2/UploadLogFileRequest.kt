package g2

import com.galdanor.serverapi.eld.EldUsers
import task.ApiTask
import java.io.File

/**
 * Uploads the driver's photo and gives the id the server gave it.
 */
class UploadLogFileRequest(driverId: Long, private val file: File) : ApiTask<Long>(driverId) {
    override val name: String
        get() = "UploadLogFileRequest[driver=$taskDriverId]"

    override fun execute(): Long = EldUsers.uploadFile(authSession, file)
}
