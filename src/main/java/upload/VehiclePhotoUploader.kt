package upload

import io.reactivex.Completable
import java.io.File
import java.io.FileNotFoundException

/**
 * The file of a new document travels with the request that creates the document; this checks
 * that the picked file is still there to be read.
 */
object VehiclePhotoUploader {
    fun doUpload(path: String, url: String): Completable = Completable.fromAction {
        val file = File(path)
        if (!file.canRead()) throw FileNotFoundException("$path for $url")
    }
}
