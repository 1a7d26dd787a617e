package com.galdanor.eld.state.datasync

import android.app.Activity
import androidx.lifecycle.ViewModelProvider
import com.galdanor.eld.EldApplication
import com.galdanor.eld.state.LogId
import com.galdanor.eld.ui.log.LogActivity
import com.galdanor.eld.ui.log.LogViewModel
import com.galdanor.eld.state.AppComponents
import com.galdanor.eld.ui.dashboard.DemoDriver
import com.galdanor.serverapi.entities.auth.PasswordCredentials
import com.google.gson.JsonObject
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.server.BackendServer

/** Jobs 29 (download) and 18: a log the driver kept on another device, with no earlier event, comes to this one with its events and co-driver session, and its day (no vehicle connection) opens. */
@RunWith(RobolectricTestRunner::class)
@Config(application = EldApplication::class)
class LogDownloadTest {
    private val server = BackendServer.start()

    @After
    fun stop() = server.stop()

    private fun event(uuid: String, driverId: Long, companyId: Long, time: Long, code: Int) = JsonObject().apply {
        addProperty("uuid", uuid); addProperty("sourceAppId", "other-device"); addProperty("time", time)
        addProperty("driverId", driverId); addProperty("companyId", companyId); addProperty("type", 1); addProperty("code", code)
        addProperty("status", 1); addProperty("origin", 2); addProperty("version", 1); addProperty("operatingZone", "USA")
    }

    @Test
    fun theServersLogComesWithItsEventsAndCoDriverSession() {
        val account = server.addDriver("driver@other.invalid", "secret", "Fleet")
        val driverId = account["id"].asLong
        val companyId = account["driverInCompanyList"].asJsonArray[0].asJsonObject["companyId"].asLong
        val start = System.currentTimeMillis() - 3 * 86_400_000L
        val session = JsonObject().apply {
            addProperty("id", "session-1"); addProperty("driverId", driverId); addProperty("companyId", companyId)
            addProperty("coDriverId", driverId + 100); addProperty("sourceAppId", "other-device")
            addProperty("creationDateTime", start + 3_600_000); addProperty("lastUpdateDateTime", start + 7_200_000)
            addProperty("coDriverEmail", "co@other.invalid"); addProperty("coDriverEldUserId", "co")
        }
        server.addLog(companyId, driverId, 1L, start, start + 86_400_000L,
            arrayOf(event("driving", driverId, companyId, start + 3_600_000, 3)), session)

        DemoDriver.signInAs(server, PasswordCredentials("driver@other.invalid", "secret"))

        val database = AppComponents.getInstance().database
        // The log's change version is taken once its events are stored.
        DemoDriver.waitFor { runBlocking { database.ecmDao().findStatusRecord(driverId, companyId, 1L) }?.changeVersion == 1L }
        assertEquals(start + 3_600_000, runBlocking { database.eventDao().findEventByKey("driving") }!!.datetime)
        val sessions = runBlocking { database.routeDao().listInRange(companyId, driverId, start, start + 86_400_000L) }
        assertEquals(listOf("session-1"), sessions.map { it.id })

        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        LogActivity.start(host, LogId(runBlocking { database.ecmDao().findStatusRecord(driverId, companyId, 1L) }!!))
        val day = Robolectric.buildActivity(LogActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        val viewModel = ViewModelProvider(day)[LogViewModel::class.java]
        DemoDriver.waitFor { viewModel.logDisplayData.value?.log?.id == 1L }
    }
}
