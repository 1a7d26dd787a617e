/*
 * Downloads the geographic names database for the US or Canada into targetFile and returns the
 * File the download call gives back; any other country fails at once.
 */
package app.serverapi.tasks

import com.galdanor.eld.objectutils.InvalidParameterException
import com.galdanor.eld.repository.Country
import com.galdanor.serverapi.eld.EldGeographicNames
import com.galdanor.serverapi.exceptions.NetworkException
import app.eld.tasks.ApplicationRxTask
import java.io.File

internal class GeographicNamesDatabaseTask(private val country: Country, private val targetFile: File) :
    ApplicationRxTask<File>() {
    override val name: String
        get() = "GeographicNamesDatabaseTask for $country"

    @Throws(InvalidParameterException::class, NetworkException::class)
    public override fun execute(): File {
        // Only USA and CANADA have a branch; other values throw InvalidParameterException wrapping
        // a plain Exception whose message names the country, before any network call.
        return when (country) {
            // The result is whatever the download returns for targetFile.
            Country.USA -> EldGeographicNames.downloadUsaNames(targetFile)
            Country.CANADA -> EldGeographicNames.downloadCanadaNames(targetFile)
            else -> throw InvalidParameterException(Exception("Unsupported country($country)"))
        }
    }
}
