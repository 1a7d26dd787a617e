/*
 * Downloads DTC definitions from /dtcDefinitions into a file and returns the version that the
 * server reports in a response header. Subclasses supply the api client through ApiHolder.
 * downloadDefinitions always writes the body. downloadDefinitionsIfNewer sends the current version
 * and writes only when the reported version is higher.
 */
package com.galdanor.serverapi.common

import com.galdanor.serverapi.RequestParams
import com.galdanor.serverapi.entities.auth.AuthSession
import com.galdanor.serverapi.exceptions.NetworkException
import util.IoUtils
import java.io.IOException
import java.util.Locale

abstract class BaseDtcDefinitionsApi : ApiHolder {
    @Throws(NetworkException::class)
    fun downloadDefinitions(authSession: AuthSession, filename: String): Int {
        val params = RequestParams()
        params.path = api.baseUrl + "/dtcDefinitions"
        params.authSession = authSession
        val response = api.executeChecked(params)
        try {
            response.body.writeToFile(filename)
        } catch (e: IOException) {
            // IOException from the write is rethrown as NetworkException, so callers see only the
            // declared exception type.
            throw NetworkException(e)
        } finally {
            IoUtils.closeQuietly(response.body)
        }
        // The header is read after the body is saved and closed, so a missing header (!! throws)
        // or a non-numeric one (toInt throws) fails only after the file is written.
        return response.headers[HEADER_DTC_DEFINITION_VERSION]!!.toInt()
    }

    // Saves the definitions only when the server reports a newer version; the body is closed either way
    @Throws(NetworkException::class)
    fun downloadDefinitionsIfNewer(authSession: AuthSession, version: Int, filename: String): Int {
        val params = RequestParams()
        // The current version goes in the query; for example, version 7 gives
        // /dtcDefinitions?version=7.
        params.path = String.format(
            Locale.US,
            api.baseUrl + "/dtcDefinitions?version=%s", version
        )
        params.authSession = authSession
        val response = api.executeChecked(params)
        val newVersion = response.headers[HEADER_DTC_DEFINITION_VERSION]!!.toInt()
        // An equal or lower version skips the write. With version 7, a reply of 7 returns 7 and
        // leaves the file alone, while a reply of 8 writes the file and returns 8.
        if (newVersion > version) {
            try {
                response.body.writeToFile(filename)
            } catch (e: IOException) {
                throw NetworkException(e)
            } finally {
                IoUtils.closeQuietly(response.body)
            }
        } else {
            IoUtils.closeQuietly(response.body)
        }
        return newVersion
    }

    companion object {
        private const val HEADER_DTC_DEFINITION_VERSION = "dtc-definition-version"
    }
}
