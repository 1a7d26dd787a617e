package com.galdanor.eld.ui.log.info.edit

import android.app.Activity
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import com.galdanor.eld.EldApplication
import com.galdanor.eld.R
import com.galdanor.eld.state.AppComponents
import com.galdanor.eld.ui.dashboard.DemoDriver
import com.galdanor.eld.ui.log.LogJobs
import com.galdanor.eld.ui.log.info.edit.connection.EditVehicleConnectionViewModel
import com.galdanor.eld.ui.log.info.view.EditableLogInfoView
import com.galdanor.eld.ui.logdetails.editor.add.LogDetailsAddActivity
import com.galdanor.eld.ui.logdetails.editor.edit.LogDetailsEditActivity
import com.galdanor.eld.ui.logdetails.view.LogDetailsActivity
import com.google.android.material.textfield.TextInputLayout
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import stubs.server.BackendServer

/** Job 25: four trailer numbers are refused; a shipping document and trailers typed for the day reach the server and open again in the editor; a truck number typed for the day's vehicle connection is kept; so is a shipping document typed in the log details, and Confirm on the details added for a new vehicle closes that screen. */
@RunWith(RobolectricTestRunner::class)
@Config(application = EldApplication::class)
class LogInfoEditActivityTest {
    private val server = BackendServer.start()

    @After
    fun stop() = server.stop()

    private fun open(host: Activity, jobs: LogJobs): Activity {
        LogInfoEditActivity.start(host, jobs.logId)
        return Robolectric.buildActivity(LogInfoEditActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
    }

    @Test
    fun shippingDocumentReachesTheServer() {
        val jobs = LogJobs.signIn(server)
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        val screen = open(host, jobs)
        val info = screen.findViewById<EditableLogInfoView>(R.id.logInfo)
        DemoDriver.waitFor { ViewModelProvider(screen as AppCompatActivity)[LogInfoEditViewModel::class.java].viewState.value != null }
        info.shippingIdView.editText!!.setText("BOL-4471")
        info.trailerIdsView.editText!!.setText("TR1 TR2 TR3 TR4")
        shadowOf(screen).clickMenuItem(R.id.menu_save)
        assertNotNull(info.trailerIdsView.error)

        info.trailerIdsView.editText!!.setText("TR9 TR10")
        shadowOf(screen).clickMenuItem(R.id.menu_save)
        jobs.serverRows(server, "logs") { it["logId"].asLong == jobs.log.id && it["log"]?.asJsonObject?.let { l -> l["shippingDocumentNumber"]?.asString == "BOL-4471" && l["trailerNumbers"]?.asString == "TR9 TR10" } == true }
        DemoDriver.waitFor { screen.isFinishing }

        val again = open(host, jobs).findViewById<EditableLogInfoView>(R.id.logInfo)
        DemoDriver.waitFor { again.trailerIdsView.editText?.text?.toString() == "TR9 TR10" }
        assertEquals("BOL-4471", again.shippingIdView.editText!!.text.toString())
    }

    /** The vehicle connections screen, opened by a tap on the log info editor's truck number. */
    private fun connections(host: Activity, jobs: LogJobs): Activity {
        val editor = open(host, jobs)
        editor.findViewById<EditableLogInfoView>(R.id.logInfo).cmvNumberView.editText!!.performClick()
        val intent = shadowOf(editor).nextStartedActivity
        return Robolectric.buildActivity(Class.forName(intent.component!!.className).asSubclass(Activity::class.java), intent).setup().get()
    }

    private fun Activity.connectionsModel() = ViewModelProvider(this as AppCompatActivity)[EditVehicleConnectionViewModel::class.java]

    private fun Activity.entries() = connectionsModel().entriesLiveData.value!!.values

    /** Waits until the screen has loaded an entry that matches, and gives it. */
    private fun Activity.awaitEntry(match: (EditVehicleConnectionViewModel.Data) -> Boolean): EditVehicleConnectionViewModel.Data {
        var entry: EditVehicleConnectionViewModel.Data? = null
        DemoDriver.waitFor { entry = entries().firstOrNull(match); entry != null }
        return entry!!
    }

    @Test
    fun truckNumberOfTheDaysConnectionIsKept() {
        val jobs = LogJobs.signIn(server)
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        val screen = connections(host, jobs)
        // The emulated device's connection of the day is loaded as a recorded entry.
        screen.awaitEntry { !it.isManual }.vehicleIdEditData.text = "TRK-207"
        shadowOf(screen).clickMenuItem(R.id.submit)
        DemoDriver.waitFor { screen.isFinishing }

        val again = connections(host, jobs)
        DemoDriver.waitFor { again.entries().any { it.vehicleIdEditData.text == "TRK-207" } }
    }

    @Test
    fun aManualVinThatARecordedConnectionHasIsRefused() {
        val jobs = LogJobs.signIn(server)
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        val screen = connections(host, jobs)
        val recorded = screen.awaitEntry { !it.isManual }
        // A connection typed by hand earlier that day, under another VIN.
        val log = screen.connectionsModel().logId
        val logDao = AppComponents.getInstance().database.logDao()
        runBlocking {
            val row = logDao.observeRange(log.driverId, log.ownerId, log.startTime).first().first()
            logDao.insert(row.copy(vin = "2FMDK48C99BA12345", isManual = true))
        }
        val again = connections(host, jobs)
        again.awaitEntry { it.isManual }.vinEditData.text = recorded.vinEditData.text
        shadowOf(again).clickMenuItem(R.id.submit)
        DemoDriver.waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
        assertEquals(again.getString(R.string.label_connection_duplicate_vin_message),
            ShadowDialog.getLatestDialog().findViewById<android.widget.TextView>(android.R.id.message).text.toString())
    }

    @Test
    fun logDetailsShippingDocumentReachesTheServer() {
        val jobs = LogJobs.signIn(server)
        val details = Robolectric.buildActivity(LogDetailsActivity::class.java).setup().get()
        shadowOf(details).clickMenuItem(R.id.item_menu_log_details_show_all)
        val editor = Robolectric.buildActivity(LogDetailsEditActivity::class.java, shadowOf(details).nextStartedActivity).setup().get()
        val field = { id: Int -> editor.findViewById<TextInputLayout>(id).editText!! }
        DemoDriver.waitFor { field(R.id.company_info_carrier).text.isNotEmpty() }
        field(R.id.text_field_shipping_document_id).setText("BOL-5520")
        shadowOf(editor).clickMenuItem(R.id.save)
        jobs.serverRows(server, "logs") { it["log"]?.asJsonObject?.get("shippingDocumentNumber")?.asString == "BOL-5520" }
        DemoDriver.waitFor { editor.isFinishing }
    }

    @Test
    fun confirmOnAddedLogDetailsClosesTheScreen() {
        LogJobs.signIn(server)
        val screen = Robolectric.buildActivity(LogDetailsAddActivity::class.java).setup().get()
        val truck = screen.findViewById<TextInputLayout>(R.id.text_field_cmv_number).editText!!
        DemoDriver.waitFor { truck.text.isNotEmpty() }
        truck.setText("TRK-318")
        shadowOf(screen).clickMenuItem(R.id.save)
        DemoDriver.waitFor { screen.isFinishing }
    }
}
