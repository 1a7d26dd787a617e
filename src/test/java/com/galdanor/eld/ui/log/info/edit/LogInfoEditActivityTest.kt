package com.galdanor.eld.ui.log.info.edit

import androidx.lifecycle.ViewModelProvider
import com.galdanor.eld.EldApplication
import com.galdanor.eld.ui.dashboard.DemoDriver
import com.galdanor.eld.ui.log.LogJobs
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.server.BackendServer

/** Job 25: a shipping document and trailer entered for the day are saved to the log and sent to the server. */
@RunWith(RobolectricTestRunner::class)
@Config(application = EldApplication::class)
class LogInfoEditActivityTest {
    private val server = BackendServer.start()

    @After
    fun stop() = server.stop()

    @Test
    fun shippingDocumentReachesTheServer() {
        val jobs = LogJobs.signIn(server)
        val app = Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
        LogInfoEditActivity.start(app, jobs.logId)
        val screen = Robolectric.buildActivity(LogInfoEditActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        val viewModel = ViewModelProvider(screen)[LogInfoEditViewModel::class.java]
        DemoDriver.waitFor { viewModel.viewState.value != null }
        viewModel.shippingDocumentNumber.setText("BOL-4471")
        viewModel.trailerNumbers.setText("TR9")
        viewModel.saveChanges()

        jobs.serverRows(server, "logs") { it["logId"].asLong == jobs.log.id && it.toString().contains("BOL-4471") }
    }
}
