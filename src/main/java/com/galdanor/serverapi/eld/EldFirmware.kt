/*
 * Downloads firmware packages and queries for available firmware updates through EldApi.
 * downloadPackage writes the package into a given file and takes the file extension from the
 * content-disposition filename. It compares the body's MD5 digest with a response header and
 * repeats the download on mismatch before throwing ChecksumException. getFirmwareUpdates adds the
 * last known agent ids to the query and decodes the result as a FirmwareList.
 */
package com.galdanor.serverapi.eld

import android.net.Uri
import android.text.TextUtils
import com.galdanor.http.Request
import com.galdanor.serverapi.ApiUtils
import com.galdanor.serverapi.RequestParams
import com.galdanor.serverapi.eld.entities.firmware.FirmwareList
import com.galdanor.serverapi.entities.auth.AuthSession
import com.galdanor.serverapi.exceptions.ApiException
import com.galdanor.serverapi.exceptions.ChecksumException
import com.galdanor.serverapi.exceptions.NetworkException
import java.io.File
import java.util.Locale

object EldFirmware {
    private val api = EldApi()
    /**
     * This counts total attempts, not extra retries: with a value of 2, the download runs at most
     * twice.
     */
    private const val MAX_RELOAD_ATTEMPT_COUNT = 2
    private const val SIGN_ALGORITHM = "MD5"

    @Throws(ApiException::class, NetworkException::class)
    fun downloadPackage(firmwareId: Long, targetFile: File): String {
        for (i in 0 until MAX_RELOAD_ATTEMPT_COUNT) {
            // Reset on each attempt; it stays empty when no filename containing a dot is found.
            var extension = ""
            val response = api.executeChecked(RequestParams().apply {
                path = api.buildUrl(String.format(Locale.US, "/firmware/package?firmwareId=%d", firmwareId))
            })

            // The file extension is taken from the filename in the content-disposition header
            (response.headers["content-disposition"] as String?)?.let { contentDispositionValue ->
                for (header in contentDispositionValue.split(";".toRegex())) {
                    // Only the first part that mentions filename is used. For example, attachment;
                    // filename="pkg.v2.bin" gives the part filename="pkg.v2.bin". Stripping the
                    // quotes and splitting on dots yields [ filename=pkg, v2, bin], so the
                    // extension is bin.
                    if (header.contains("filename")) {
                        val filename = header.replace("\"".toRegex(), "")
                        val filenameSplit = filename.split("\\.".toRegex())
                        if (filenameSplit.size > 1) {
                            extension = filenameSplit[filenameSplit.size - 1]
                        }
                        break
                    }
                }
            }

            // Writes the response body to targetFile and returns its digest under SIGN_ALGORITHM,
            // which is then compared as a plain string with the header value.
            val md5Hash = ApiUtils.downloadAndHash(response, targetFile, SIGN_ALGORITHM)

            // A missing checksum header is accepted; a mismatch retries the download
            val providedMd5 = response.headers["x-content-md5-v2"] as String?
            if (providedMd5 == null || providedMd5 == md5Hash) {
                return extension
            }
        }

        // Reached only when every attempt got a checksum header whose value differed from the
        // computed digest.
        throw ChecksumException(Exception(String.format("MD5 check filed for firmware %s", firmwareId)))
    }

    @Throws(NetworkException::class)
    fun getFirmwareUpdates(
        authSession: AuthSession?,
        lastAutoAgentV2Id: String?,
        lastAutoAgentV3Id: String?
    ): FirmwareList {
        val uriBuilder = Uri.Builder()
            .appendPath("firmware")
            .appendPath("updates")

        // TextUtils.isEmpty treats null and an empty string alike, so in either case the id is
        // left out of the query.
        if (!TextUtils.isEmpty(lastAutoAgentV2Id)) {
            uriBuilder.appendQueryParameter("lastAutoAgentV2Id", lastAutoAgentV2Id)
        }

        if (!TextUtils.isEmpty(lastAutoAgentV3Id)) {
            uriBuilder.appendQueryParameter("lastAutoAgentV3Id", lastAutoAgentV3Id)
        }

        val path = uriBuilder.build().toString()

        return api.getObject(
            RequestParams().apply {
                this.path = api.buildUrl(path)
                method = Request.Method.GET
                // With a null session, RequestParams keeps its default session value.
                authSession?.let {
                    this.authSession = it
                }
            }, FirmwareList::class.java
        )
    }
}
