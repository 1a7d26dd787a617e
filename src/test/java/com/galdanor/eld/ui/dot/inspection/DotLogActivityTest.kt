package com.galdanor.eld.ui.dot.inspection

import androidx.recyclerview.widget.RecyclerView
import com.cuttingedge.adapter2recycler.Adapter.ModularAdapter
import com.galdanor.eld.R
import com.galdanor.eld.repository.OperatingZone
import com.galdanor.eld.ui.dashboard.DemoDriver
import com.galdanor.eld.ui.log.LogJobs
import com.galdanor.serverapi.entities.auth.PasswordCredentials
import loginfo.AddDocumentModule
import loginfo.DotLogInfoModel
import loginfo.EmptyDocumentsModule
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.BackendServer
import java.util.concurrent.TimeUnit

/**
 * The officer opens one of the driver's logs: the info tab shows that log's info and, with no
 * add button, the placeholder of its empty documents section.
 */
@RunWith(RobolectricTestRunner::class)
class DotLogActivityTest {

    private val server = BackendServer.start()

    @After
    fun stopServer() = server.stop()

    /** Opens the log's DOT screen and waits for its info items. */
    private fun openInfo(jobs: LogJobs): List<*> {
        val app = Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
        DotLogActivity.launch(app, jobs.logId)
        val activity = Robolectric.buildActivity(DotLogActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        val items = (activity.findViewById<RecyclerView>(R.id.log_info_list).adapter as ModularAdapter<*, *>).list
        DemoDriver.waitFor { items.isNotEmpty() }
        return items
    }

    private fun signInCanadaSouth(): LogJobs {
        server.addDriver("driver@border.invalid", "secret", "Border Freight")
        server.rows("drivers").forEach { it.addProperty("operatingZone", "CanadaSouth") }
        return LogJobs.signIn(server) { DemoDriver.signInAs(server, PasswordCredentials("driver@border.invalid", "secret")) }
    }

    @Test
    fun theInfoTabShowsTheOpenedLog() {
        val jobs = LogJobs.signIn(server)
        val items = openInfo(jobs)

        assertEquals(jobs.log.id, items.filterIsInstance<DotLogInfoModel.DotLogInfoItem>().single().data.log.id)
        assertTrue(items.any { it is EmptyDocumentsModule.EmptyDocumentsItem })
        assertTrue(items.none { it is AddDocumentModule.AddDocumentItem })
    }

    @Test
    fun aCanadaSouthDriversLogIsInHisStoredZone() {
        val jobs = signInCanadaSouth()
        val items = openInfo(jobs)

        assertEquals(OperatingZone.CANADA_SOUTH, items.filterIsInstance<DotLogInfoModel.DotLogInfoItem>().single().data.logOperatingZone)
    }

    @Test
    fun theCanadaCardsHoursInTheShiftAreTheShiftsTimeSoFar() {
        val jobs = signInCanadaSouth()
        jobs.goOnDuty("Yard, Windsor, ON")
        val items = openInfo(jobs)

        // Minutes into the shift, not the shift's 16-hour limit.
        val hosData = items.filterIsInstance<DotLogInfoModel.DotLogInfoItem>().single().data.hosData!!
        assertTrue(hosData.totalInShift in 0 until TimeUnit.HOURS.toMillis(1))
    }
}
