package com.galdanor.eld.ui.dvir

import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import androidx.viewpager2.widget.ViewPager2
import com.galdanor.eld.R
import com.galdanor.eld.ui.dvir.DvirJobs.Companion.CMV
import com.galdanor.eld.ui.dvir.DvirJobs.Companion.started
import com.galdanor.eld.ui.dashboard.DemoDriver.waitFor
import com.galdanor.eld.ui.dvir.photoviewer.PhotoViewerActivity
import com.galdanor.eld.ui.dvir.view.InspectionViewActivity
import com.galdanor.eld.ui.dvir.view.InspectionViewModel
import com.galdanor.eld.ui.dvir.view.sign.details.SignatureDetailsViewActivity
import org.junit.After
import dvir.DvirPhoto2
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.server.BackendServer

/** Job 36: a report shows its info, defects and signatures; a photo opens the viewer, a signature its details. */
@RunWith(RobolectricTestRunner::class)
class InspectionViewActivityTest {
    private val server = BackendServer.start()

    @After
    fun stop() = server.stop()

    @Test
    fun inspectionScreenShowsItsInfoDefectsAndSignatures() {
        val jobs = DvirJobs.signIn(server)
        val photo = File(RuntimeEnvironment.getApplication().cacheDir, "defect.jpg").apply { writeBytes(ByteArray(8)) }
        val stored = jobs.store(jobs.inspection().apply { defects.single().attachments = listOf(DvirPhoto2("p-1", photo.path, 1_000L, null)) })
        val activity = Robolectric.buildActivity(InspectionViewActivity::class.java, started { InspectionViewActivity.startMe(it, stored.uuid) }).setup().get()
        val viewModel = ViewModelProvider(activity)[InspectionViewModel::class.java]

        waitFor { viewModel.generalInfo.value != null && viewModel.defectsTab.defects.value != null && viewModel.signature.value != null }
        assertTrue(viewModel.generalInfo.value!!.infoItems.any { it.value(activity) == CMV })
        assertEquals("Brakes", viewModel.defectsTab.defects.value!!.single().name)
        assertTrue(viewModel.signState.value == true)
        assertTrue(activity.findViewById<View>(R.id.pager_2).height > 0)

        // The defects tab: a photo opens the viewer.
        activity.findViewById<ViewPager>(R.id.pager_2).currentItem = 1
        waitFor { activity.findViewById<View>(R.id.photoView) != null }
        activity.findViewById<View>(R.id.photoView).performClick()
        val viewer = Robolectric.buildActivity(PhotoViewerActivity::class.java, shadowOf(activity).nextStartedActivity).setup().get()
        assertEquals(1, viewer.findViewById<ViewPager2>(R.id.viewPager).adapter!!.itemCount)

        // The sign tab, then the driver's signature.
        activity.findViewById<ViewPager>(R.id.pager_2).currentItem = 2
        waitFor { activity.findViewById<View>(R.id.reporterLayout) != null }
        activity.findViewById<View>(R.id.reporterLayout).performClick()
        val details = shadowOf(activity).nextStartedActivity
        assertEquals(SignatureDetailsViewActivity::class.java.name, details.component!!.className)
    }
}
