package com.galdanor.eld.ui.settings

import app.eld.model.DriverInCompanyWithInfo
import com.galdanor.eld.ui.dashboard.DemoDriver
import com.google.gson.JsonObject
import org.junit.After
import org.junit.Before
import stubs.server.BackendServer

/** The settings tests run with the demo driver signed in against the backend replacement. */
abstract class SettingsServerTest {
    protected lateinit var server: BackendServer
    protected lateinit var driver: DriverInCompanyWithInfo

    @Before
    fun signIn() {
        server = BackendServer.start()
        driver = DemoDriver.signIn(server)
    }

    @After
    fun stopServer() = server.stop()

    /** The signed-in driver as the server holds it. */
    protected fun driverRow(): JsonObject = server.rows("drivers").first { it["id"].asLong == driver.infoId }

    protected fun waitFor(condition: () -> Boolean) = DemoDriver.waitFor(condition)
}
