package com.galdanor.eld.ui.settings.pridatra

import android.Manifest
import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModelProvider
import com.galdanor.eld.R
import com.galdanor.eld.state.AppComponents
import com.galdanor.eld.state.EldState
import com.galdanor.eld.ui.common.dictionarypicker.DictionaryItem
import com.galdanor.eld.ui.dashboard.eldstatus.EldStatusActivity
import com.galdanor.eld.ui.pridatra.bypassWaiting.BypassRecallWaitingActivity
import com.galdanor.eld.ui.pridatra.error.PridatraInternalErrorActivity
import com.galdanor.eld.ui.settings.SettingsServerTest
import com.galdanor.eld.ui.settings.pridatra.bypass.SendBypassRequestActivity
import com.galdanor.eld.ui.settings.pridatra.edit.EditEldVehicleActivity
import com.galdanor.eld.ui.settings.pridatra.edit.EditEldVehicleViewModel
import com.galdanor.eld.ui.settings.pridatra.view.ViewEldVehicleActivity
import com.google.android.material.textfield.TextInputLayout
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowSettings
import kotlinx.coroutines.runBlocking
import java.io.File
import java.net.URL

@RunWith(RobolectricTestRunner::class)
class PridatraTest : SettingsServerTest() {

    @Test
    fun vehicleIsShownEditedAndABypassRequestSent() {
        // The driver has let the app draw over other apps and use the location.
        ShadowSettings.setCanDrawOverlays(true)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION)
        // The log details the driver gives name the truck, so the app reports its connection.
        val logInformation = EldState.LogInformation(cmvNumber = CMV)
        AppComponents.getInstance().eldState.saveLogInformation(driver.infoId, logInformation)
        AppComponents.getInstance().eldState.updateLogInformation(logInformation)
        waitFor { server.rows("vehicles").isNotEmpty() }

        val view = Robolectric.buildActivity(ViewEldVehicleActivity::class.java).setup().get()
        waitFor { view.findViewById<TextView>(R.id.pridatraVehicleIdValue).text.toString() == CMV }
        assertEquals(VIN, view.findViewById<TextView>(R.id.vehicleVinValue).text.toString())

        val edit = Robolectric.buildActivity(EditEldVehicleActivity::class.java).setup().get()
        val editModel = ViewModelProvider(edit)[EditEldVehicleViewModel::class.java]
        waitFor { editModel.plateNumber.value == VIN }
        edit.findViewById<TextInputLayout>(R.id.fourthInputLayout_2).editText!!.setText("PLATE 42")
        val texas = runBlocking { AppComponents.getInstance().database.settingDao().listSettings() }.first { it.name == "TX" }
        editModel.licenseStatePicker.setSelectedItem(DictionaryItem(texas.id, "Texas"))
        val photo = File(edit.cacheDir, "truck.jpg").apply { writeBytes(ByteArray(64) { it.toByte() }) }
        editModel.photoPicker.cropper.onPhotoCropped(photo)
        shadowOf(edit).clickMenuItem(R.id.actionSave)
        waitFor { edit.isFinishing }
        val saved = server.rows("vehicles").single()
        assertEquals("PLATE 42", saved["licensePlateNumber"].asString)
        assertArrayEquals(photo.readBytes(), URL(saved["image"].asJsonObject["link"].asString).readBytes())
        // The vehicle screen names the plate's state.
        val shown = Robolectric.buildActivity(ViewEldVehicleActivity::class.java).setup().get()
        val plateState = shown.findViewById<TextView>(R.id.vehicleLicensePlateJurisdictionValue)
        waitFor { plateState.text.contains("Texas") }
        // The camera over the photo offers the sources this phone has; the first one listed, the gallery, is the one asked for.
        val again = Robolectric.buildActivity(EditEldVehicleActivity::class.java).setup().get()
        waitFor { again.findViewById<View>(R.id.iconImage).visibility == View.VISIBLE }
        click(again.findViewById(R.id.iconImage))
        val sources = (ShadowDialog.getLatestDialog() as AlertDialog).listView
        sources.performItemClick(sources.getChildAt(0), 0, 0)
        assertEquals(Intent.ACTION_GET_CONTENT, shadowOf(again).nextStartedActivityForResult.intent.action)

        val bypass = Robolectric.buildActivity(SendBypassRequestActivity::class.java).setup().get()
        val programs = bypass.findViewById<LinearLayout>(R.id.linear_layout)
        waitFor { programs.childCount > 0 }
        click(programs.findViewById(R.id.switchView))
        bypass.findViewById<TextInputLayout>(R.id.input_layout_3).editText!!.setText("PLATE 43")
        shadowOf(bypass).clickMenuItem(R.id.action_save)
        waitFor { server.rows("bypassRequests").isNotEmpty() }
        assertEquals(1L, server.rows("bypassRequests").single()["programs"].asJsonArray[0].asLong)
        // A request the server took closes the form.
        waitFor { bypass.isFinishing }
        // The vehicle's fields the form sends are kept with the request.
        assertEquals("PLATE 43", server.rows("vehicles").single()["licensePlateNumber"].asString)

        // Job 54: once the request is accepted, the bypass engine starts and the bypass recall's waiting screen closes by itself.
        server.answerBypassRequest(saved["id"].asLong, true)
        val waiting = Robolectric.buildActivity(BypassRecallWaitingActivity::class.java).setup().get()
        waitFor { waiting.isFinishing }
        assertTrue(AppComponents.getInstance().pridatraManager.isStarted())
    }

    @Test
    fun bypassRecallOpensTheEldStatusAndTheErrorScreenClosesWithoutAnError() {
        val waiting = Robolectric.buildActivity(BypassRecallWaitingActivity::class.java).setup().get()
        click(waiting.findViewById<Button>(R.id.action_button))
        val started = generateSequence { shadowOf(waiting).nextStartedActivity }.map { it.component?.className }.toList()
        assertTrue(started.contains(EldStatusActivity::class.java.name))

        val error = Robolectric.buildActivity(PridatraInternalErrorActivity::class.java).setup().get()
        waitFor { error.isFinishing }
    }

    private companion object {
        const val VIN = "1XKDD49X0CJ112233"
        const val CMV = "TRUCK-7"
    }
}
