package download

import app.AppContextHolder
import java.io.File
import java.io.IOException

/**
 * Folders in the app's files directory for what is downloaded from the server or the device.
 */
class DownloadedFileManager {

    private val storage = FileStorage("downloads")

    /**
     * Operation logs read from the device for support logs.
     */
    val operationLogsDirectory = FileStorage("operation_logs")

    fun getStorage(): FileStorage = storage

    class FileStorage(private val name: String) {

        private val directory: File
            get() = File(AppContextHolder.get().filesDir, name)

        /**
         * The file of that name in this folder; the folder is created when missing.
         */
        @Throws(IOException::class)
        fun getFile(fileName: String): File {
            val directory = directory
            if (!directory.isDirectory && !directory.mkdirs()) {
                throw IOException("Unable to create directory $directory")
            }
            return File(directory, fileName)
        }

        val allFiles: List<File>
            get() = directory.listFiles()?.filter { it.isFile } ?: emptyList()

        fun clear() {
            directory.listFiles()?.forEach { it.deleteRecursively() }
        }
    }
}
