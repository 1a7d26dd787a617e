/*
 * Fetches a user guide over HTTP. The link is used as the full URL, the request asks for a PDF,
 * and the open body stream is returned without being closed here, so its caller owns it.
 */
package com.galdanor.serverapi

import com.galdanor.serverapi.exceptions.NetworkException
import java.io.InputStream

internal class UserGuidesRealApi : UserGuidesApi {
    private val api = GaldaNorApi()

    @Throws(NetworkException::class)
    override fun openGuide(webLink: String): InputStream {
        val params = RequestParams()
        params.url = webLink
        params.headers["Accept"] = "application/pdf"
        return api.executeChecked(params).body.stream
    }
}
