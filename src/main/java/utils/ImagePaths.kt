package utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import java.io.File
import java.io.FileOutputStream
import logging.Logger

/**
 * Where the app keeps its images (signatures, DVIR photos) and how they are read and written.
 */
object ImagePaths {
    private const val TAG = "ImagePaths"
    private const val IMAGES_DIRECTORY = "images"

    /** The app's images directory, or a folder of it, created when missing. */
    @JvmStatic
    @JvmOverloads
    fun getImagesDirectoryPath(context: Context, folder: String? = null): String {
        val imagesDirectory = File(context.filesDir, IMAGES_DIRECTORY)
        val directory = if (folder != null) File(imagesDirectory, folder) else imagesDirectory
        directory.mkdirs()
        return directory.path
    }

    @JvmStatic
    fun buildPath(directoryPath: String, childPath: String): String = File(directoryPath, childPath).path

    /** The path of the image file saved under the child path of the directory. */
    @JvmStatic
    fun getPhotoPath(directoryPath: String, childPath: String): String = buildPath(directoryPath, childPath)

    /** The image in the file, or null when there is none; a mutable copy when asked, to draw on. */
    @JvmStatic
    fun loadBitmap(directoryPath: String, fileName: String, mutable: Boolean): Bitmap? {
        val file = File(directoryPath, fileName)
        if (!file.exists()) {
            return null
        }
        val bitmap = BitmapFactory.decodeFile(file.path) ?: return null
        return if (mutable && !bitmap.isMutable) bitmap.copy(Bitmap.Config.ARGB_8888, true) else bitmap
    }

    /** Writes the image as PNG under the child path; the file's path, or null when it failed. */
    @JvmStatic
    fun saveBitmap(directoryPath: String, bitmap: Bitmap, childPath: String): String? {
        val file = File(directoryPath, childPath)
        file.parentFile?.mkdirs()
        return try {
            FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            file.path
        } catch (e: Exception) {
            Logger.error(TAG, "Unable to save image $file", e)
            null
        }
    }

    /**
     * Writes the photo again as JPEG with the quality lowered in proportion to its size in MB, so
     * that it fits about 1 MB.
     */
    @JvmStatic
    fun compress(file: File, sizeMb: Long) {
        val bitmap = BitmapFactory.decodeFile(file.path) ?: return
        val quality = (100 / maxOf(sizeMb, 1L)).toInt().coerceIn(10, 100)
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.JPEG, quality, it) }
    }
}
