package com.galdanor.eld.ui.dot.send.fmcsa

import app.eld.model.DriverInCompanyWithInfo
import com.galdanor.eld.EldApplication
import com.galdanor.eld.ui.dashboard.DemoDriver
import com.galdanor.serverapi.entities.auth.PasswordCredentials
import com.google.gson.JsonObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.server.BackendServer

/** Job 31: the logs go to FMCSA with the officer's routing code as comment, by the chosen method. */
@RunWith(RobolectricTestRunner::class)
@Config(application = EldApplication::class)
class DotInspectionSendViewModelTest {
    private val server = BackendServer.start()

    @After
    fun stop() = server.stop()

    /** A carrier's driver signed in against the backend replacement. */
    private fun signIn(): DriverInCompanyWithInfo {
        server.addDriver("driver@fleet.invalid", "secret", "Fleet")
        return DemoDriver.signInAs(server, PasswordCredentials("driver@fleet.invalid", "secret"))
    }

    @Test
    fun logsAreSentToFmcsaWithTheComment() {
        val driver = signIn()
        val viewModel = DotInspectionSendViewModel()
        viewModel.sendLogs("Web", "INSPECTION 7")

        var transfers = emptyList<JsonObject>()
        DemoDriver.waitFor { transfers = server.rows("transfers").filter { it["type"].asString == "fmcsa" }; transfers.isNotEmpty() }
        val request = transfers.single()["request"].asJsonObject
        assertEquals("INSPECTION 7", request["outputFileComment"].asString)
        assertEquals("Web", request["sendProtocolType"].asString)
        assertEquals(driver.companyId, request["companyId"].asLong)
        DemoDriver.waitFor { viewModel.sentEvent.value == true }
    }
}
