package com.galdanor.eld.ui.settings.pridatra

import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import app.binding.ButtonToolbarBinding
import binding.ActivityViewEldVehicleBinding
import com.galdanor.eld.ui.dashboard.eldstatus.EldStatusActivity
import com.galdanor.eld.ui.pridatra.bypassWaiting.BypassRecallWaitingActivity
import com.galdanor.eld.ui.pridatra.error.PridatraInternalErrorActivity
import com.galdanor.eld.ui.settings.SettingsServerTest
import com.galdanor.eld.ui.settings.pridatra.bypass.SendBypassRequestActivity
import com.galdanor.eld.ui.settings.pridatra.bypass.SendBypassRequestViewModel
import com.galdanor.eld.ui.settings.pridatra.edit.EditEldVehicleActivity
import com.galdanor.eld.ui.settings.pridatra.edit.EditEldVehicleViewModel
import com.galdanor.eld.ui.settings.pridatra.view.ViewEldVehicleActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PridatraTest : SettingsServerTest() {

    @Test
    fun vehicleIsShownEditedAndABypassRequestSent() {
        val view = Robolectric.buildActivity(ViewEldVehicleActivity::class.java).setup().get()
        val shown = ActivityViewEldVehicleBinding.bind(view.findViewById<ViewGroup>(android.R.id.content).getChildAt(0))
        waitFor { shown.vehicleVinValue.text.toString() == VIN }

        val edit = Robolectric.buildActivity(EditEldVehicleActivity::class.java).setup().get()
        val editModel = ViewModelProvider(edit)[EditEldVehicleViewModel::class.java]
        waitFor { editModel.plateNumber.value == VIN }
        editModel.vehicleName.value = "PLATE 42"
        editModel.onSaveClick()
        waitFor { edit.isFinishing }
        assertEquals("PLATE 42", server.rows("vehicles").single()["licensePlateNumber"].asString)

        val bypass = Robolectric.buildActivity(SendBypassRequestActivity::class.java).setup().get()
        val bypassModel = ViewModelProvider(bypass)[SendBypassRequestViewModel::class.java]
        waitFor { bypassModel.cvorsLiveData.value != null }
        bypassModel.toggleVehicle(1L, true)
        bypassModel.onSendClick()
        waitFor { server.rows("bypassRequests").isNotEmpty() }
        assertEquals(1L, server.rows("bypassRequests").single()["programs"].asJsonArray[0].asLong)
    }

    @Test
    fun bypassRecallOpensTheEldStatusAndTheErrorScreenClosesWithoutAnError() {
        val waiting = Robolectric.buildActivity(BypassRecallWaitingActivity::class.java).setup().get()
        ButtonToolbarBinding.bind(waiting.findViewById<ViewGroup>(android.R.id.content).getChildAt(0)).actionButton.performClick()
        val started = generateSequence { shadowOf(waiting).nextStartedActivity }.map { it.component?.className }.toList()
        assertTrue(started.contains(EldStatusActivity::class.java.name))

        val error = Robolectric.buildActivity(PridatraInternalErrorActivity::class.java).setup().get()
        waitFor { error.isFinishing }
    }

    private companion object {
        const val VIN = "1XKDD49X0CJ112233"
    }
}
