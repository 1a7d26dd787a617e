package com.galdanor.eld.ui.log.certify

import android.graphics.Bitmap
import androidx.lifecycle.ViewModelProvider
import com.galdanor.eld.EldApplication
import com.galdanor.eld.ui.dashboard.DemoDriver
import com.galdanor.eld.ui.log.LogJobs
import com.galdanor.eld.ui.log.certify.activity.CertifyActivity
import com.galdanor.eld.ui.log.certify.activity.CertifyViewModel
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import stubs.server.BackendServer

/** Job 19: a signed certification marks the day certified here and on the server, with the signature sent. */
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
        viewModel.loadLogs()
        DemoDriver.waitFor { viewModel.certified.value != null }
        viewModel.saveSignature(Bitmap.createBitmap(60, 20, Bitmap.Config.ARGB_8888))

        DemoDriver.waitFor { screen.isFinishing }
        jobs.serverRows(server, "logs") { it["logId"].asLong == jobs.log.id && it["_certified"]?.asBoolean == true }
        assertTrue(viewModel.certified.value == true)
    }
}
