/*
 * Implements UserGuidesApi without any network call: openGuide ignores the link and opens a
 * FileInputStream on a fixed path.
 */
package com.galdanor.serverapi

import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.InputStream

internal class UserGuidesMockApi : UserGuidesApi {
    @Throws(FileNotFoundException::class)
    override fun openGuide(webLink: String): InputStream {
        return FileInputStream("")
    }
}
