package g2

import app.mapping.DriverMapper
import com.galdanor.serverapi.eld.EldUsers
import com.galdanor.serverapi.eld.entities.Driver
import com.galdanor.serverapi.entities.auth.Credentials
import com.galdanor.serverapi.exceptions.NetworkException
import driver.DriverData
import task.ApiTask

/**
 * Signs in with the credentials, then fetches the driver they belong to and keeps the new session
 * for that driver. The driver is not known before the answer, so the session is fetched here
 * instead of being looked up by driver id.
 */
class LoginRequest(
    private val credentials: Credentials,
    private val forceLogin: Boolean,
) : ApiTask<DriverData>(NO_DRIVER_ID) {

    override val name: String
        get() = "LoginRequest"

    override fun call(): DriverData = execute()

    @Throws(NetworkException::class)
    override fun execute(): DriverData {
        serverAuthSession.ensureInitialized()
        val session = serverAuthSession.fetchSession(credentials, forceLogin, name)
        val driver = EldUsers.getCurrentDriver(session)
        sessionStore.putSession(driver.id, session)
        return driver.toDriverData()
    }

    private companion object {
        const val NO_DRIVER_ID = -1L
    }
}

internal fun Driver.toDriverData() = DriverData(
    info = DriverMapper.toDriverInfo(this),
    companies = DriverMapper.toCompanies(this),
    driverInCompanies = DriverMapper.toDriverInCompanies(this),
)
