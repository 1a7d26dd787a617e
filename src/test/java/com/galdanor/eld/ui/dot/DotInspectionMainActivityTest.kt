package com.galdanor.eld.ui.dot

import android.widget.Button
import android.widget.ListView
import android.widget.TextView
import com.galdanor.eld.R
import com.galdanor.eld.StartApp
import com.galdanor.eld.ui.dashboard.DemoDriver
import com.galdanor.eld.ui.dot.inspection.list.DotLogsActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.BackendServer

/** Job 30: the DOT screen's Begin inspection opens the driver's logs, today's log listed on screen. */
@RunWith(RobolectricTestRunner::class)
class DotInspectionMainActivityTest {
    private val server = BackendServer.start()

    @After
    fun stop() = server.stop()

    @Test
    fun beginInspectionListsTheDriversLogs() {
        StartApp.host()
        DemoDriver.signIn(server)
        val main = Robolectric.buildActivity(DotInspectionMainActivity::class.java).setup().get()
        val begin = main.findViewById<Button>(R.id.cancelBtn)
        assertEquals("Begin inspection", begin.text.toString())
        assertEquals("Send logs", main.findViewById<Button>(R.id.saveBtn).text.toString())

        begin.performClick()
        var opened: android.content.Intent? = null
        DemoDriver.waitFor { shadowOf(main).nextStartedActivity?.also { opened = it } != null }
        assertEquals(DotLogsActivity::class.java.name, opened!!.component!!.className)
        val logs = Robolectric.buildActivity(DotLogsActivity::class.java, opened).setup().get()
        // The driver's tab: the list has room under the toolbar, its row names today's log.
        val list = logs.findViewById<ListView>(R.id.note_list)
        DemoDriver.waitFor { list.childCount > list.headerViewsCount }
        assertTrue(list.height > 0)
        assertEquals("Today", list.getChildAt(list.headerViewsCount).findViewById<TextView>(R.id.log_datetime).text.toString())
    }
}
