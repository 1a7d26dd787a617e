/*
 * Opens a user guide by its link through the UserGuidesApi that PROVIDER returns, and passes
 * NetworkException or FileNotFoundException on to the caller.
 */
package com.galdanor.serverapi

import com.galdanor.serverapi.exceptions.NetworkException
import java.io.FileNotFoundException
import java.io.InputStream

object UserGuides {
    private val PROVIDER = ApiProvider<UserGuidesApi>(
        UserGuidesApi::class.java
    )

    @Throws(NetworkException::class, FileNotFoundException::class)
    fun openGuide(link: String): InputStream {
        return PROVIDER.get().openGuide(link)
    }
}
