package com.galdanor.eld.ui.log.list

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.galdanor.eld.EldApplication
import com.galdanor.eld.R
import com.galdanor.eld.ui.dashboard.DemoDriver
import com.galdanor.eld.ui.events.EventsView
import com.galdanor.eld.ui.log.LogActivity
import com.galdanor.eld.ui.log.LogJobs
import com.galdanor.eld.ui.log.LogJobs.Companion.findAll
import com.galdanor.eld.ui.common.view.loggraph.LogGraphView
import graph.GraphDelegate.GraphItem
import graph.GraphSegment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.server.BackendServer
import time.Clock

/** Jobs 18 and 29: the log list shows today's log, opens its day with the graph up to now, and sends the logs to the server. */
@RunWith(RobolectricTestRunner::class)
@Config(application = EldApplication::class)
class LogsActivityTest {
    private val server = BackendServer.start()

    @After
    fun stop() = server.stop()

    @Test
    fun listsTheLogAndOpensTheDaysGraph() {
        LogJobs.signIn(server).goOnDuty("Yard, Springfield, IL")
        val logs = Robolectric.buildActivity(LogsActivity::class.java).setup().get()
        val list = logs.findViewById<RecyclerView>(R.id.logs_recycler)
        DemoDriver.waitFor { (list.adapter?.itemCount ?: 0) > 0 }
        list.measure(0, 0)
        list.layout(0, 0, 1000, 2000)
        list.getChildAt(0).performClick()

        val opened = shadowOf(logs).nextStartedActivity
        assertEquals(LogActivity::class.java.name, opened.component?.className)
        val day = Robolectric.buildActivity(LogActivity::class.java, opened).setup().get()
        val root = day.window.decorView
        DemoDriver.waitFor {
            root.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
            root.layout(0, 0, 1000, 2000)
            root.findAll(EventsView::class.java).any { view -> view.adapter.list.any { it is GraphItem } }
        }
        // Today's graph, and so its totals, runs to now, not to the day's end.
        val field = LogGraphView::class.java.getDeclaredField("activeSegments").apply { isAccessible = true }
        val segments = { root.findAll(LogGraphView::class.java).firstOrNull()?.let { field.get(it) as List<*> }.orEmpty() }
        DemoDriver.waitFor {
            root.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
            root.layout(0, 0, 1000, 2000)
            segments().isNotEmpty()
        }
        assertTrue(segments().all { (it as GraphSegment).endTime <= Clock.currentTimeMillis() })
    }

    @Test
    fun showingTheListSyncsTheLogsToTheServer() {
        val jobs = LogJobs.signIn(server)
        Robolectric.buildActivity(LogsActivity::class.java).setup()
        jobs.serverRows(server, "logs") { it["driverId"].asLong == jobs.driver.infoId && it["logId"].asLong == jobs.log.id }
    }
}
