package com.galdanor.eld.ui.dot

import android.os.Looper
import android.widget.Button
import android.widget.RadioButton
import androidx.lifecycle.ViewModelProvider
import app.eld.model.DriverInCompanyWithInfo
import com.galdanor.eld.R
import com.galdanor.eld.state.AppComponents
import com.galdanor.eld.state.EldStatePreferences
import com.galdanor.eld.ui.common.widget.TextInputLayout
import com.galdanor.eld.ui.dot.inspection.list.DotLogsActivity
import com.galdanor.eld.ui.dot.send.ccmta.DotInspectionSendCcmtaActivity
import com.galdanor.eld.ui.dot.send.ccmta.DotInspectionSendCcmtaViewModel
import com.galdanor.eld.ui.dot.send.fmcsa.DotInspectionSendFmcsaActivity
import com.galdanor.serverapi.ApiConfig
import com.galdanor.serverapi.entities.auth.PasswordCredentials
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.BackendServer

/**
 * The roadside inspection against the backend replacement: showing the logs to the officer and
 * sending them to the FMCSA and the CCMTA.
 */
@RunWith(RobolectricTestRunner::class)
class DotInspectionScreensTest {

    private lateinit var server: BackendServer
    private lateinit var driver: DriverInCompanyWithInfo
    private val components get() = AppComponents.getInstance()

    @Before
    fun signIn() {
        server = BackendServer.start()
        EldStatePreferences.setApiHost(server.baseUrl(), false)
        ApiConfig.setHost(server.baseUrl())
        server.addDriver(EMAIL, PASSWORD, "Acme Freight")
        val credentials = PasswordCredentials(EMAIL, PASSWORD)
        runBlocking {
            val data = components.eldServer.authApi.refreshSession(credentials, false)
            components.authorization.putCredentials(data.info.id, credentials)
            components.database.driverDao().saveDriver(data)
            driver = components.database.driverDao().findDriver(data.info.id)!!
            components.eldState.setCompany(components.database.driverDao().findLatest(driver.companyId!!)!!)
        }
        components.driverManager.login(driver)
    }

    @After
    fun stopServer() = server.stop()

    @Test
    fun beginningTheInspectionShowsTheDriversLogs() {
        val main = Robolectric.buildActivity(DotInspectionMainActivity::class.java).setup().get()
        waitUntil { main.findViewById<Button>(R.id.cancelBtn).performClick(); shadowOf(main).peekNextStartedActivity() != null }
        val started = shadowOf(main).nextStartedActivity
        assertEquals(DotLogsActivity::class.java.name, started.component!!.className)

        val logs = Robolectric.buildActivity(DotLogsActivity::class.java, started).setup().get()
        val list = logs.findViewById<android.widget.ListView>(R.id.listView)
        waitUntil { (list.adapter?.count ?: 0) > 0 }
    }

    @Test
    fun logsAreSentToTheFmcsaWithTheCommentTheOfficerGave() {
        val activity = Robolectric.buildActivity(DotInspectionSendFmcsaActivity::class.java).setup().get()
        activity.findViewById<TextInputLayout>(R.id.cmvSegmentInputLabel).editText!!.setText("ROUTE-42")
        activity.findViewById<RadioButton>(R.id.radioButtonWeb).isChecked = true

        activity.findViewById<Button>(R.id.cmvSegmentSaveBtn).performClick()

        waitUntil { server.rows("transfers").any { it.get("type").asString == "fmcsa" } }
        val request = server.rows("transfers").single().getAsJsonObject("request")
        assertEquals("ROUTE-42", request.get("outputFileComment").asString)
        assertEquals(activity.getString(R.string.send_dot_inspection_send_web), request.get("sendProtocolType").asString)
    }

    @Test
    fun logsAreSentToTheCcmtaForTheOfficersEmail() {
        val activity = Robolectric.buildActivity(DotInspectionSendCcmtaActivity::class.java).setup().get()
        val viewModel = ViewModelProvider(activity)[DotInspectionSendCcmtaViewModel::class.java]
        activity.findViewById<TextInputLayout>(R.id.fromLabel).editText!!.setText("officer@example.com")
        activity.findViewById<TextInputLayout>(R.id.toLabel).editText!!.setText("Checked at the border")

        activity.findViewById<Button>(R.id.logFormatConfigClearButton).performClick()
        // No vehicle is connected: the screen asks first, and Continue sends.
        waitUntil { viewModel.disconnectedWarning.value == true }
        viewModel.sendLogs()

        waitUntil { server.rows("transfers").any { it.get("type").asString == "ccmta" } }
        assertEquals("officer@example.com", server.rows("transfers").single().getAsJsonObject("request").get("targetEmail").asString)
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun waitUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (true) {
            idle()
            if (condition()) return
            if (System.currentTimeMillis() > end) throw AssertionError("condition not met in time")
            Thread.sleep(20)
        }
    }

    companion object {
        private const val EMAIL = "dot.driver@example.com"
        private const val PASSWORD = "secret-1"
    }
}
