package com.galdanor.eld.ui.dvir

import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.galdanor.eld.R
import com.galdanor.eld.ui.dashboard.DemoDriver.waitFor
import com.galdanor.eld.ui.dvir.list.InspectionsActivity
import com.galdanor.eld.ui.dvir.list.InspectionsViewModel
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import stubs.server.BackendServer

/** Job 33: the list shows the vehicle's reports after a sync, those of other devices too. */
@RunWith(RobolectricTestRunner::class)
class InspectionsActivityTest {
    private val server = BackendServer.start()

    @After
    fun stop() = server.stop()

    @Test
    fun listShowsTheInspectionsOfTheVehicleAfterASync() {
        val jobs = DvirJobs.signIn(server)
        val other = jobs.inspection()
        jobs.components.eldServer.dvirApi.uploadInspection(jobs.driver.infoId, other).blockingGet()

        val activity = Robolectric.buildActivity(InspectionsActivity::class.java).setup().get()
        val viewModel = ViewModelProvider(activity)[InspectionsViewModel::class.java]
        viewModel.reloadInspections()

        waitFor { viewModel.vehicleReportsValue.any { it.uuid == other.uuid } }
        assertTrue(viewModel.vehicleReportsValue.first().defects.isNotEmpty())
        // The list has the screen under its toolbar.
        assertTrue(activity.findViewById<View>(R.id.refreshList).height > 0)
    }
}
