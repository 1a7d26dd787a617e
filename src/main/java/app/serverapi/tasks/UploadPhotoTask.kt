/*
 * Uploads the file behind a photo's link to the server under the photo's uuid, using authSession.
 */
package app.serverapi.tasks

import android.net.Uri
import app.eld.model.EldPhoto
import com.galdanor.serverapi.eld.EldCommon
import com.galdanor.serverapi.exceptions.NetworkException
import task.ApiTask
import java.io.File

class UploadPhotoTask(
    driverId: Long,
    private val photo: EldPhoto
) : ApiTask<Any>(driverId) {

    override val name: String
        get() = "UploadPhotoTask(photoId = " + photo.uuid + ")"

    @Throws(NetworkException::class)
    override fun execute(): Any {
        uploadPhoto()
        return Unit
    }

    @Throws(NetworkException::class)
    protected fun uploadPhoto() {
        val path = Uri.parse(photo.link).path
        // A null path is replaced by an empty string, so the upload call is reached either way.
        EldCommon.uploadPhoto(authSession, File(path ?: ""), photo.uuid)
    }
}
