package com.galdanor.eld.ui.dot.send.ccmta

import android.os.Looper
import android.widget.Button
import androidx.lifecycle.ViewModelProvider
import app.eld.model.DriverInCompanyWithInfo
import com.galdanor.eld.EldApplication
import com.galdanor.eld.R
import com.galdanor.serverapi.entities.auth.PasswordCredentials
import com.galdanor.eld.state.AppComponents
import com.galdanor.eld.ui.dashboard.DemoDriver
import com.galdanor.eld.ui.dot.DotInspectionMainActivity
import com.galdanor.eld.ui.dot.DotInspectionMainViewModel
import com.galdanor.eld.ui.log.defer.toCanadaSouth
import com.google.android.material.textfield.TextInputLayout
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.server.BackendServer

/** Job 32: a Canadian inspection gets its authentication value, then the logs go to the CCMTA for the officer's email typed in the form. */
@RunWith(RobolectricTestRunner::class)
@Config(application = EldApplication::class)
class DotInspectionSendCcmtaTest {
    private val server = BackendServer.start()

    @After
    fun stop() = server.stop()

    /** A driver of a carrier that operates in Canada, signed in against the backend replacement. */
    private fun signIn(): DriverInCompanyWithInfo {
        server.addDriver("driver@border.invalid", "secret", "Border Freight")
        server.rows("companies").forEach { it.addProperty("operatingInCanada", true) }
        return DemoDriver.signInAs(server, PasswordCredentials("driver@border.invalid", "secret"))
    }

    @Test
    fun authenticationValueThenSend() {
        val driver = toCanadaSouth(signIn())
        val screen = Robolectric.buildActivity(DotInspectionMainActivity::class.java).setup().get()
        val main = ViewModelProvider(screen)[DotInspectionMainViewModel::class.java]
        DemoDriver.waitFor {
            if (main.beginInspectionEvent.value == null) main.onBeginInspectionClick()
            main.beginInspectionEvent.value == true
        }
        DemoDriver.waitFor { AppComponents.getInstance().eldState.getAuthValue() != null }
        main.onSendLogsClick()
        DemoDriver.waitFor { main.sendLogsFallbackEvent.value == true }

        val send = Robolectric.buildActivity(DotInspectionSendCcmtaActivity::class.java, shadowOf(screen).nextStartedActivity).setup().get()
        val viewModel = ViewModelProvider(send)[DotInspectionSendCcmtaViewModel::class.java]
        val email = send.findViewById<TextInputLayout>(R.id.fromLabel)
        val sendButton = send.findViewById<Button>(R.id.cmvSegmentSaveBtn)
        // Sent with no email: refused, the field tells why.
        sendButton.performClick()
        assertNotNull(email.error)
        email.editText!!.setText("officer@example.com")
        send.findViewById<TextInputLayout>(R.id.toLabel).editText!!.setText("Checked at the border")
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        sendButton.performClick()
        if (viewModel.disconnectedWarning.value == true) viewModel.sendLogs()

        DemoDriver.waitFor { viewModel.sendCompleted.value == true }
        val request = server.rows("transfers").single { it["type"].asString == "ccmta" }["request"].asJsonObject
        assertEquals("officer@example.com", request["targetEmail"].asString)
        assertEquals(driver.companyId, request["companyId"].asLong)
    }
}
