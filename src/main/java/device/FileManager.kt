package device

import io.reactivex.Observable
import java.io.File

/**
 * File transfer to and from the device; the observables emit the progress from 0 to 1.
 */
interface FileManager {

    fun upload(file: File, remoteFileName: String): Observable<Float>

    fun download(file: File, remoteFilePath: String): Observable<Float>
}
