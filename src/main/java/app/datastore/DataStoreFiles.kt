/*
 * Builds a path to a named file inside the application's datastore folder.
 */
package app.datastore

import android.content.Context
import java.io.File

fun Context.dataStoreFile(fileName: String): File =
  File(applicationContext.filesDir, "datastore/$fileName")
