package com.galdanor.eld.ui.troubleshooting

import android.app.Activity
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.room.RoomDatabase
import com.galdanor.eld.R
import com.galdanor.eld.state.AppComponents
import com.galdanor.eld.state.malfunction.datadiagnostic.DataDiagnostic
import com.galdanor.eld.state.malfunction.malfunctions.Malfunction
import com.galdanor.eld.ui.dashboard.DemoDriver
import com.galdanor.eld.ui.troubleshooting.datadiagnostic.DataDiagnosticActivity
import com.galdanor.eld.ui.troubleshooting.datadiagnostic.clear.DataDiagnosticClearActivity
import com.galdanor.eld.ui.troubleshooting.malfunction.MalfunctionActivity
import com.google.android.material.textfield.TextInputLayout
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.BackendServer
import time.Clock

/** Job 48: malfunctions are listed, and a data diagnostic is cleared with the driver's comment. */
@RunWith(RobolectricTestRunner::class)
class TroubleshootingTest {

    private fun rows(activity: Activity, count: Int): RecyclerView {
        val list = activity.findViewById<RecyclerView>(R.id.recyclerView_3)
        DemoDriver.waitFor { list.adapter?.itemCount == count }
        list.measure(0, 0)
        list.layout(0, 0, 1000, 2000)
        return list
    }

    @Test
    fun malfunctionsAreListedAndADiagnosticIsClearedWithTheDriversComment() {
        val server = BackendServer.start()
        try {
            DemoDriver.signIn(server)
            val eldState = AppComponents.getInstance().eldState
            val time = Clock.now()
            eldState.setMalfunctions(listOf(Malfunction(Malfunction.Type.DATA_RECORDING, time)))
            eldState.setDataDiagnostics(listOf(DataDiagnostic(DataDiagnostic.Type.POWER, time)))

            val malfunctions = Robolectric.buildActivity(MalfunctionActivity::class.java).setup().get()
            assertEquals(malfunctions.getString(R.string.malfunction_type_data_recording),
                rows(malfunctions, 2).getChildAt(1).findViewById<TextView>(R.id.log_event_type).text.toString())

            val diagnostics = Robolectric.buildActivity(DataDiagnosticActivity::class.java).setup().get()
            rows(diagnostics, 2).getChildAt(1).performClick()
            val intent = shadowOf(diagnostics).nextStartedActivity
            assertEquals(DataDiagnosticClearActivity::class.java.name, intent.component!!.className)

            val clear = Robolectric.buildActivity(DataDiagnosticClearActivity::class.java, intent).setup().get()
            clear.findViewById<TextInputLayout>(R.id.comment).editText!!.setText("Power cable fixed")
            shadowOf(clear).clickMenuItem(R.id.action_submit)
            DemoDriver.waitFor { clear.isFinishing }
            val db = (AppComponents.getInstance().database as RoomDatabase).openHelper.readableDatabase
            db.query("SELECT comment FROM Event WHERE comment IS NOT NULL").use { cursor ->
                cursor.moveToFirst()
                assertEquals("Power cable fixed", cursor.getString(0))
            }
        } finally {
            server.stop()
        }
    }
}
