/*
 * Copies the user guide stream opened from webLink into the file at filePath and answers true once
 * the copy ends; a failure surfaces as an exception, never as false.
 */
package app.serverapi.tasks

import com.galdanor.serverapi.UserGuides
import com.galdanor.serverapi.exceptions.NetworkException
import app.eld.tasks.ApplicationRxTask
import java.io.File
import java.io.IOException
import org.apache.commons.io.FileUtils

class DownloadUserGuideTask(private val filePath: String, private val webLink: String) :
    ApplicationRxTask<Boolean>() {
    override val name: String
        get() = String.format("DownloadUserGuide (webLink=%s)", *arrayOf(webLink))

    @Throws(NetworkException::class, IOException::class)
    override fun execute(): Boolean {
        // Commons IO creates missing parent folders, overwrites an existing file and closes the
        // input stream.
        FileUtils.copyInputStreamToFile(
            UserGuides.openGuide(webLink),
            File(filePath)
        )
        return true
    }
}
