/*
 * Converts a Uri to a File. It throws IllegalArgumentException unless the scheme is exactly "file"
 * and the path is not null.
 */
package uri

import android.net.Uri
import java.io.File

fun Uri.toFile(): File {
	if (scheme != "file") {
		throw IllegalArgumentException("Uri lacks 'file' scheme: " + this)
	}

	val path = path ?: throw IllegalArgumentException("Uri path is null: " + this)

	return File(path)
}
