/*
 * Asks the server for the current geographic names version number for the US or Canada, with the
 * same country dispatch as the database download task.
 */
package app.serverapi.tasks

import com.galdanor.eld.objectutils.InvalidParameterException
import com.galdanor.eld.repository.Country
import com.galdanor.serverapi.eld.EldGeographicNames
import com.galdanor.serverapi.exceptions.NetworkException
import app.eld.tasks.ApplicationRxTask

internal class GeographicNamesVersionTask(private val country: Country) :
    ApplicationRxTask<Int>() {
    override val name: String
        get() = "GeographicNamesVersionTask for $country"

    @Throws(InvalidParameterException::class, NetworkException::class)
    public override fun execute(): Int {
        // Any country besides USA and CANADA throws InvalidParameterException without contacting
        // the server.
        return when (country) {
            Country.USA -> EldGeographicNames.getUsaVersion()
            Country.CANADA -> EldGeographicNames.getCanadaVersion()
            else -> throw InvalidParameterException(Exception("Unsupported country($country)"))
        }
    }
}
