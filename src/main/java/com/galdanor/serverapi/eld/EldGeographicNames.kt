/*
 * Fetches geographic-name files and their version numbers for Canada and the USA. Each public
 * function passes a fixed relative path to one of two private helpers. Both helpers send a GET
 * through EldApi and read the body either into a file or as a single integer.
 */
package com.galdanor.serverapi.eld

import com.galdanor.http.Request
import com.galdanor.serverapi.RequestParams
import com.galdanor.serverapi.exceptions.NetworkException
import java.io.File
import java.io.IOException

object EldGeographicNames {
    private val api = EldApi()

    @Throws(NetworkException::class)
    private fun downloadFile(url: String, file: File): File {
        val response = api.executeChecked(RequestParams().apply {
            this.path = api.buildUrl(url)
            this.method = Request.Method.GET
        })
        // An IOException from writing the body is rethrown as NetworkException, so callers handle
        // one exception type for both transfer and file errors.
        try {
            return response.body.writeToFile(file.absolutePath)
        } catch (e: IOException) {
            throw NetworkException(e)
        }
    }

    @Throws(NetworkException::class)
    private fun fetchVersion(url: String): Int {
        val response = api.executeChecked(RequestParams().apply {
            this.path = api.buildUrl(url)
            this.method = Request.Method.GET
        })
        try {
            // The version is read from the body as an int, and read failures are wrapped in
            // NetworkException the same way.
            return response.body.readInt()
        } catch (e: IOException) {
            throw NetworkException(e)
        }
    }

    @Throws(NetworkException::class)
    fun downloadCanadaNames(targetFile: File): File =
        downloadFile("/common/canada/geographic-names", targetFile)

    @Throws(NetworkException::class)
    fun getCanadaVersion(): Int =
        fetchVersion("/common/canada/geographic-names/version")

    @Throws(NetworkException::class)
    fun downloadUsaNames(targetFile: File): File =
        downloadFile("/common/usa/geographic-names", targetFile)

    @Throws(NetworkException::class)
    fun getUsaVersion(): Int =
        fetchVersion("/common/usa/geographic-names/version")
}
