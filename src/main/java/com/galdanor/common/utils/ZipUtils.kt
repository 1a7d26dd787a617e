/*
 * Builds ZIP archives from a list of files and extracts archives into a directory. zipFiles
 * streams each file into its own entry, optionally under a folder prefix; a file that can't be
 * read is logged and skipped, while a failure on the archive itself returns null. unzip creates
 * the target directory, rejects any entry that resolves outside it, writes out directories and
 * files, and returns the paths it extracted.
 */
package com.galdanor.common.utils

import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.util.zip.ZipEntry
import java.util.zip.ZipInputStream
import java.util.zip.ZipOutputStream
import logging.Logger

object ZipUtils {
  private const val TAG = "ZipUtils"

  /**
   * parent is a folder prefix inside the archive; null places the entry at the archive root.
   */
  data class ZipFileData(val file: File, val parent: String? = null)

  /**
   * Archive files using the ZIP format.
   *
   * @param filesData files to archive.
   * @param filename name of the file to generate.
   * @return the file that was generated, or null on failure.
   */
  @JvmStatic
  fun zipFiles(filesData: List<ZipFileData>, filename: String): File? {
    try {
      FileOutputStream(filename).use { outputStream ->
        BufferedOutputStream(outputStream).use { bufferedOutputStream ->
          ZipOutputStream(bufferedOutputStream).use { zos ->
            val buffer = ByteArray(8192)
            filesData.forEach { fileData ->
              val file = fileData.file
              try {
                FileInputStream(file).use { fileInputStream ->
                  BufferedInputStream(fileInputStream, 8192).use { bufferedInputStream ->
                    val parent = fileData.parent
                    val zipEntry = if (parent != null) {
                      // With file "a.txt", parent "docs" and parent "docs/" both give entry
                      // "docs/a.txt".
                      if (parent.endsWith("/")) ZipEntry(parent + file.name) else ZipEntry("$parent/${file.name}")
                    } else {
                      ZipEntry(file.name)
                    }
                    zos.putNextEntry(zipEntry)
                    var n: Int
                    while (bufferedInputStream.read(buffer, 0, 8192).also { n = it } != -1) {
                      zos.write(buffer, 0, n)
                    }
                  }
                }
              } catch (e: Exception) {
                Logger.error(TAG, "Unable to zip file %s", e, fileData)
              }
            }
          }
        }
      }
    } catch (e: Exception) {
      Logger.error(TAG, "Unable to zip files", e)
      return null
    }
    /**
     * Reached after use has closed every stream, so the archive on disk is complete.
     */
    return File(filename)
  }

  fun unzip(file: File, directory: String): List<String> {
    val buffer = ByteArray(8192)

    val dir = File(directory)
    if (!dir.exists()) {
      dir.mkdirs()
    }
    val result = ArrayList<String>()
    val zipInput = ZipInputStream(FileInputStream(file))
    var entry = zipInput.nextEntry
    while (entry != null) {
      val name = entry.name
      val entryFile = File(directory + File.separator + name)
      val canonicalPath = entryFile.canonicalPath
      // The entry must resolve to a path inside the target directory.
      if (!canonicalPath.startsWith(dir.canonicalPath + File.separator)) {
        throw Exception(String.format("Found Zip Path Traversal Vulnerability. Path %s", canonicalPath))
      }
      if (entry.isDirectory) {
        entryFile.mkdirs()
      } else {
        // Creates missing parent folders, since entries can list a file before its directory.
        File(entryFile.parent).mkdirs()
        val fout = FileOutputStream(entryFile)
        var count = 0
        while ((zipInput.read(buffer).also { count = it }) > 0) {
          fout.write(buffer, 0, count)
        }
        fout.close()
      }
      entry = zipInput.nextEntry

      // The recorded path joins the directory and the raw entry name with "/", and directory
      // entries are included.
      result.add(directory + "/" + name)
    }
    zipInput.closeEntry()
    zipInput.close()

    return result
  }
}
