package com.galdanor.eld.ui.log.certify

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.galdanor.eld.EldApplication
import com.galdanor.eld.R
import com.galdanor.eld.ui.dashboard.DemoDriver
import com.galdanor.eld.ui.log.LogJobs
import com.galdanor.eld.ui.log.certify.activity.CertifyActivity
import com.galdanor.eld.ui.log.certify.activity.CertifyViewModel
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import stubs.server.BackendServer

/** Job 19: Confirm with no signature asks for one; a signature drawn on the pad certifies the day here and on the server. */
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
        val intent = CertifyActivity.createIntent(RuntimeEnvironment.getApplication(), arrayListOf(jobs.logId))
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
