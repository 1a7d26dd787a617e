package com.galdanor.eld.ui.log.certify

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.galdanor.eld.EldApplication
import com.galdanor.eld.R
import com.galdanor.eld.state.LogId
import com.galdanor.eld.ui.dashboard.DemoDriver
import com.galdanor.eld.ui.log.LogJobs
import com.galdanor.eld.ui.log.certify.activity.CertifyActivity
import com.galdanor.eld.ui.log.certify.activity.CertifyViewModel
import com.galdanor.eld.ui.log.certify.select_logs.SelectLogsActivity
import com.galdanor.eld.ui.log.certify.select_logs.SelectLogsViewModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import stubs.server.BackendServer

/** Job 19: Certify logs asks for at least one log, then opens the certify screen with those picked; Confirm with no signature asks for one; a signature drawn on the pad certifies the day here and on the server. */
@RunWith(RobolectricTestRunner::class)
@Config(application = EldApplication::class)
class CertifyActivityTest {
    private val server = BackendServer.start()

    @After
    fun stop() = server.stop()

    @Test
    fun signatureCertifiesTheLog() {
        val jobs = LogJobs.signIn(server)
        jobs.serverRows(server, "logs") { it["logId"].asLong == jobs.log.id }
        // Certify logs: Sign with nothing picked asks for a log; the select-all row picks them all.
        val select = Robolectric.buildActivity(SelectLogsActivity::class.java).setup().get()
        DemoDriver.waitFor { ViewModelProvider(select)[SelectLogsViewModel::class.java].uiData.value?.logsData?.isNotEmpty() == true }
        shadowOf(select).clickMenuItem(R.id.menu_id_sign)
        DemoDriver.waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
        assertEquals(select.getString(R.string.dialog_at_least_one_log_must_be_selected_msg),
            ShadowDialog.getLatestDialog().findViewById<TextView>(android.R.id.message).text.toString())
        select.findViewById<View>(R.id.formLayout).performClick()
        shadowOf(select).clickMenuItem(R.id.menu_id_sign)
        DemoDriver.waitFor { shadowOf(select).peekNextStartedActivity() != null }
        val intent = shadowOf(select).nextStartedActivity
        assertEquals(listOf(jobs.log.id), intent.getParcelableArrayListExtra<LogId>("EXTRA_LOG_IDS")!!.map { it.logDate })
        val screen = Robolectric.buildActivity(CertifyActivity::class.java, intent).setup().get()
        val viewModel = ViewModelProvider(screen)[CertifyViewModel::class.java]
        DemoDriver.waitFor { viewModel.certified.value == false }
        val root = screen.window.decorView
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2200, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, 1080, 2200)

        screen.findViewById<View>(R.id.certifySaveButton).performClick()
        DemoDriver.waitFor { viewModel.signatureRequired.value == true }
        assertFalse(screen.isFinishing)

        val pad = screen.findViewById<View>(R.id.signature_painting)
        val t = SystemClock.uptimeMillis()
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 40f, 60f, 0))
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 300f, 120f, 0))
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 500f, 60f, 0))
        screen.findViewById<View>(R.id.certifySaveButton).performClick()

        DemoDriver.waitFor { screen.isFinishing }
        jobs.serverRows(server, "logs") { it["logId"].asLong == jobs.log.id && it["_certified"]?.asBoolean == true }
        assertTrue(viewModel.certified.value == true)
    }
}
