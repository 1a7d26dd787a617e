package com.galdanor.eld.state.malfunction

import android.app.Activity
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.eld.model.DriverInCompanyWithInfo
import app.eld.model.MotionEntry
import app.eld.model.PositionEntry
import com.galdanor.eld.R
import com.galdanor.eld.repository.EventOrigin
import com.galdanor.eld.repository.EventType
import com.galdanor.eld.state.AppComponents
import com.galdanor.eld.state.datasync.EventWriter
import com.galdanor.eld.state.malfunction.datadiagnostic.DataDiagnostic
import com.galdanor.eld.state.malfunction.malfunctions.LocationMalfunctionDetector
import com.galdanor.eld.state.malfunction.malfunctions.Malfunction
import com.galdanor.eld.ui.dashboard.DemoDriver
import com.galdanor.eld.ui.settings.TestKeyStore
import com.galdanor.eld.ui.troubleshooting.datadiagnostic.DataDiagnosticActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import stubs.server.BackendServer
import java.time.ZoneOffset
import java.time.ZonedDateTime
import java.util.TimeZone

/**
 * Job 48, the detectors: 40 minutes of driving with no driver signed in raise the unidentified
 * driving diagnostic, which the troubleshooting screen lists; an hour of driving without a valid
 * position (the odometer moved 40 miles between two fixes) raises the positioning malfunction.
 */
@RunWith(RobolectricTestRunner::class)
class MalfunctionDetectorsTest {

    private fun texts(activity: Activity): List<String> {
        val list = activity.findViewById<RecyclerView>(R.id.recyclerView_3)
        DemoDriver.waitFor { (list.adapter?.itemCount ?: 0) > 1 }
        list.measure(0, 0)
        list.layout(0, 0, 1000, 2000)
        return (1 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.item_file_event_name).text.toString() }
    }

    @Test
    fun unidentifiedDrivingAndMissingPositionsAreDetected() {
        // The day's driving is counted from local midnight: the device's clock is put at midday.
        TimeZone.setDefault(TimeZone.getTimeZone("GMT%+d".format(12 - ZonedDateTime.now(ZoneOffset.UTC).hour)))
        TestKeyStore.install()
        val server = BackendServer.start()
        try {
            val c = AppComponents.getInstance()
            val now = System.currentTimeMillis()
            val minute = 60_000L
            DemoDriver.signIn(server)
            DemoDriver.waitFor { c.eldState.vin != null } // the emulated vehicle is connected

            val driving = c.reportManager.createEvent(EventType.CHANGE_STATUS, 3, EventOrigin.UNIDENTIFIED_DRIVER, null as DriverInCompanyWithInfo?)
                .setDateTime(now - 40 * minute).build()
            runBlocking(Dispatchers.IO) { EventWriter.createRealtimeEventSuspend(c.database, c.eldState, c.reportManager, driving) }
            DemoDriver.waitFor { c.eldState.getDataDiagnosticsSubject().value!!.any { it.type == DataDiagnostic.Type.UNIDENTIFIED_DRIVING } }
            val diagnostics = Robolectric.buildActivity(DataDiagnosticActivity::class.java).setup().get()
            assertTrue(texts(diagnostics).contains(diagnostics.getString(R.string.data_diagnostic_type_unidentified_driving)))

            // The positioning detector reads the motion and positions stored before it starts, as at
            // the app's start: 65 minutes of motion while the odometer moved 40 miles between fixes.
            val fleet = c.database.fleetDao()
            fleet.saveVehicle(MotionEntry(0, "1FUJGLDR0CLBP8834", now - 70 * minute, now - 5 * minute)).blockingAwait()
            fleet.saveFleet(PositionEntry(0, "1FUJGLDR0CLBP8834", 100.0, now - 75 * minute)).blockingAwait()
            fleet.saveFleet(PositionEntry(0, "1FUJGLDR0CLBP8834", 140.0, now - 5 * minute)).blockingAwait()
            val positioning = LocationMalfunctionDetector(c.database, c.eldState, c.connectedVehicleInfoProvider, c.driverManager, c.reportManager, c.settings)
            DemoDriver.waitFor { positioning.observeMalfunctions().blockingFirst().any { it.type == Malfunction.Type.POSITION } }
        } finally {
            server.stop()
        }
    }
}
