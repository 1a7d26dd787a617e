package com.galdanor.eld.ui.events_constructor

import android.app.Activity
import androidx.lifecycle.ViewModelProvider
import com.galdanor.duty.businesslogic.EventForEdit
import com.galdanor.eld.EldApplication
import com.galdanor.eld.repository.EventType
import com.galdanor.eld.ui.dashboard.DemoDriver
import com.galdanor.eld.ui.events_constructor.add.AddDraftEventActivity
import com.galdanor.eld.ui.events_constructor.add.AddDraftEventViewModel
import com.galdanor.eld.ui.log.LogJobs
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.server.BackendServer

/** Job 21: an on-duty draft for unrecorded hours is drawn into the day and handed back to the caller. */
@RunWith(RobolectricTestRunner::class)
@Config(application = EldApplication::class)
class AddDraftEventActivityTest {
    private val server = BackendServer.start()

    @After
    fun stop() = server.stop()

    @Test
    fun draftOnDutyHoursAreReturned() {
        val jobs = LogJobs.signIn(server)
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        AddDraftEventActivity.start(host, jobs.logId, emptyList(), 7)
        val screen = Robolectric.buildActivity(AddDraftEventActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        val viewModel = ViewModelProvider(screen)[AddDraftEventViewModel::class.java]
        DemoDriver.waitFor { viewModel.graphInitialInfo.value != null }
        viewModel.setStatus(4, 0)
        viewModel.startTimeErrors.text = "Yard, Springfield, IL"
        viewModel.endTimeErrors.text = "Yard, Springfield, IL"
        viewModel.editData.text = "Pre-trip inspection"
        viewModel.trySave()

        DemoDriver.waitFor { screen.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        @Suppress("UNCHECKED_CAST", "DEPRECATION")
        val events = shadowOf(screen).resultIntent.getSerializableExtra(DraftEventActivity.EXTRA_EVENTS_RESULT) as List<EventForEdit>
        val draft = events.single { it.type == EventType.CHANGE_STATUS.code && it.code == 4 && it.comment == "Pre-trip inspection" }
        assertEquals(viewModel.startTimeLiveData.value!!.toInstant().toEpochMilli(), draft.startTime)
    }
}
