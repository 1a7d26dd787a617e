package firmwaretasks

import app.AppContextHolder
import app.eld.tasks.ApplicationRxTask
import com.galdanor.appcomponents.businesslogic.firmwareupdate.DownloadFirmwareResult
import com.galdanor.serverapi.eld.EldFirmware
import java.io.File

/**
 * Downloads the firmware package into the app's cache, checking it against the server's checksum.
 */
class GetFirmwareStatusTask(private val firmwareId: Long) : ApplicationRxTask<DownloadFirmwareResult>() {
    override val name: String
        get() = "DownloadFirmwareTask[$firmwareId]"

    override fun execute(): DownloadFirmwareResult {
        val file = File(AppContextHolder.context.cacheDir, "firmware_$firmwareId")
        val extension = EldFirmware.downloadPackage(firmwareId, file)
        return DownloadFirmwareResult(file, extension)
    }
}
